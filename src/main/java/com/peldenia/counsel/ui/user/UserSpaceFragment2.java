/*
 * Drives the signed-in user's profile tab inside MainActivity. It fills the header with the
 * avatar, a shortened name, a masked number and the company name, shows the balance and
 * reservation data that MainActivity holds, and routes row taps to other screens, sending
 * signed-out users to login instead. A new avatar comes from the album, the photo picker or the
 * camera, is cropped square, re-saved as a JPEG and uploaded, and the name the server returns is
 * posted as the user's head photo and copied into UserManager. One Volley queue tagged with TAG
 * fetches a QR ticket when the fragment is created and, on a card tap, fetches share text for that
 * ticket, which a share board then shows. mAvatar and sdCardPath carry the image path across the
 * separate activity results, so pick, crop and upload have to run in that order.
 */
package com.peldenia.counsel.ui.user;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.leley.android.consultation.pt.ui.patient.PatientListActivity;
import com.leley.android.library.fresco.FrescoImageLoader;
import com.leley.android.library.fresco.ResizeOptionsUtils;
import com.leley.base.app.RxBus;
import com.llylibrary.im.IMChatManager;
import com.peldenia.counsel.R;
import com.peldenia.counsel.base.BaseActionFragment;
import com.peldenia.counsel.commons.Config;
import com.peldenia.counsel.commons.Constants;
import com.peldenia.counsel.constant.InterfaceUrl;
import com.peldenia.counsel.entity.login.User;
import com.peldenia.counsel.entity.user.UserModifyRequestEntity;
import com.peldenia.counsel.entity.user.UserSpaceBussiness;
import com.peldenia.counsel.ui.MainActivity;
import com.peldenia.counsel.ui.appointment.AppointmentListActivity;
import com.peldenia.counsel.ui.doctor.MyDoctorActivity;
import com.peldenia.counsel.ui.guidance.ImagePagerActivity;
import com.peldenia.counsel.ui.home.i.IMainAction;
import com.peldenia.counsel.ui.home.i.IUserSpaceView;
import com.peldenia.counsel.ui.login.LoginHelper;
import com.peldenia.counsel.ui.login.UserManager;
import com.peldenia.counsel.ui.login2.LoginActivity;
import com.peldenia.counsel.ui.message.NoticeActivity;
import com.peldenia.counsel.ui.order.OrderActivity;
import com.peldenia.counsel.ui.payment.BalanceActivityNew;
import com.peldenia.counsel.ui.visit.ArrangeActivity;
import com.peldenia.counsel.utils.BitmapHelper;
import com.peldenia.counsel.utils.DensityUtil;
import com.peldenia.counsel.utils.ImageCompressUtil;
import com.peldenia.counsel.utils.LogUtil;
import com.peldenia.counsel.utils.PrefUtils;
import com.peldenia.http.FileUploadTask;
import com.peldenia.http.HttpRequest;
import com.peldenia.http.entity.UploadResponse;
import com.peldenia.utils.ActivityUtils;
import com.peldenia.utils.StorageUtil;
import com.soundcloud.android.crop.Crop;
import com.umeng.socialize.media.UMImage;

import dt.peldenia.com.basemodule.base.web.ShareWebViewActivity;
import dt.peldenia.com.basemodule.base.web.WebViewConfig;
import dt.peldenia.com.basemodule.manager.LLyTokenManager;
import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.util.LogDebug;
import dt.peldenia.com.basemodule.util.NetworkUtil;
import dt.peldenia.com.basemodule.util.ToastUtils;
import dt.peldenia.com.basemodule.view.share.CustomShareBoard;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.crosswall.photo.pick.PickConfig;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

import rx.functions.Action1;

/**
 * Expects a MainActivity host: several methods cast getActivity() to it, and the unread message
 * count is read from the host through IMainAction.
 */
public class UserSpaceFragment2 extends BaseActionFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks, IUserSpaceView {
    private static final String TAG = UserSpaceFragment2.class.getSimpleName();
    /**
     * Request code that onActivityResult checks for an album pick whose result data carries the
     * chosen image's Uri.
     */
    private static final int REQUEST_ALBUM = 0x400;
    private static final int REQUEST_CAMERA = 0x401;
    /**
     * Request code given to EasyPermissions for the camera permission; its answer comes back
     * through onPermissionsGranted or onPermissionsDenied with this same code.
     */
    private static final int REQ_PERISSION_CAMERA = 0x065;
    /**
     * Name the upload service returned for the new avatar; the header loads it once the profile
     * update reports success.
     */
    private String localAvatar;

    /**
     * Extra keys under which the wallet tap passes the cached balance and coupon count to
     * BalanceActivityNew.
     */
    public static final String ARG_USER_BALANCE = "arg_user_balance";
    public static final String ARG_USER_COUPON = "arg_user_coupon";

    /**
     * Set each time the camera is launched, both directly and after the permission is granted; the
     * camera result then crops this same file in place.
     */
    private String sdCardPath = null;// 原图片的路径
    /**
     * pnameBean holds the head-photo change being posted, and its value is read back when the
     * reply succeeds; bean is only ever reset to null in that reply handler.
     */
    private UserModifyRequestEntity bean, pnameBean;
    /**
     * Path of the image in flight: first the picked or captured file, then the crop target, then
     * the source that getImageList compresses for upload.
     */
    private String mAvatar;

    /**
     * Names of the compressed files written for the latest upload; getImageList replaces the whole
     * list on every call.
     */
    private List<String> tempFileName = new ArrayList<>();
    private TextView tvTotalBalance;
    private TextView tvUserReservation;
    private TextView tvUserName;
    private TextView tvPhoneNumber;
    private TextView vipStatus;
    /**
     * Set in onAttach only when the host implements IMainAction; obtainUnreadSystemMessageCount
     * depends on it having been set.
     */
    private IMainAction mIMainAction;
    private SimpleDraweeView civUserspaceHeadimage;
    private View badgeView;
    /**
     * Created lazily by whichever ticket or share request runs first and then shared by both;
     * onDestroy cancels the TAG requests and stops it.
     */
    private RequestQueue requestQueue;
    /**
     * Latest data taken from MainActivity; the wallet and member taps read it, and null means none
     * has arrived yet.
     */
    private UserSpaceBussiness userSpaceBussiness;
    private static final int REQUEST_SESSION = 0x1111;
    /**
     * Ticket from the QR request; it stays empty until that request succeeds, and the card tap
     * asks for it again while it is empty.
     */
    private String shareTicket;

    @Override
    protected int getLayoutRes() {
        return R.layout.user_fragment_new_2;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IMainAction) {
            mIMainAction = (IMainAction) context;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound before the unread count is read, so the badge view exists when
        // showMessageTip runs.
        initWidgetView();
        obtainUnreadSystemMessageCount();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the ticket request at creation so that a later card tap usually finds shareTicket
        // already filled.
        obtainQrcodeResponse();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereads the stored user each time the screen comes back, so the header follows any
        // change made to that user while away.
        if (isLogin()) {
            setUserInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ticket and share requests end with the screen, so no answer reaches it afterwards.
        if (requestQueue != null) {
            requestQueue.cancelAll(TAG);
            requestQueue.stop();
        }
    }

    public static UserSpaceFragment2 newInstance() {
        return new UserSpaceFragment2();
    }

    /**
     * 设置用户信息
     */
    private void setUserInfo() {
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            // The avatar is decoded at the view's layout width and height in pixels rather than at
            // the image's own size.
            FrescoImageLoader.displayImagePublic(civUserspaceHeadimage, user.getHeadphoto(),
                    ResizeOptionsUtils.createWithPX(civUserspaceHeadimage.getLayoutParams().width, civUserspaceHeadimage.getLayoutParams().height));
            String name = user.getName();
            if (!TextUtils.isEmpty(name)) {
                // Names of up to five characters show whole; longer ones pass only their first
                // five to name_format, so "ABCDEFG" shows the format applied to "ABCDE".
                if (name.length() < 6) {
                    tvUserName.setText(name);
                } else {
                    tvUserName.setText(getString(R.string.name_format, name.substring(0, 5)));
                }
            } else {
                tvUserName.setText(name);
            }
            // The user id is what gets masked and shown as the phone number.
            String phoneNumber = user.getUid();
            tvPhoneNumber.setText(contrlPhoneNumber(phoneNumber));
            vipStatus.setText(user.getCompanyName());
        } else {
            // With no stored user the header falls back to a not-signed-in label and blank number
            // and company fields.
            tvUserName.setText("未登录");
            tvPhoneNumber.setText("");
            vipStatus.setText("");
        }
    }

    /**
     * 控制phonenumber样式
     *
     * @param phoneNumber phonenumber
     * @return phoneNumberStr
     */
    private String contrlPhoneNumber(String phoneNumber) {
        // Only an 11-character value is masked, keeping its first three and last four characters:
        // "12345678901" becomes "123****8901". Null or any other length gives an empty string.
        StringBuilder sbPhoneNumber = new StringBuilder();
        if (phoneNumber != null && phoneNumber.length() == 11) {
            sbPhoneNumber.append(phoneNumber.substring(0, 3));
            sbPhoneNumber.append("****");
            sbPhoneNumber.append(phoneNumber.substring(7, phoneNumber.length()));
            return sbPhoneNumber.toString();
        }
        return sbPhoneNumber.toString();
    }

    public void updateUserSpaceBussinessData() {
        // Pulls the data MainActivity currently holds; runs at view setup and again on each
        // UserSpaceBussiness event seen on RxBus.
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            updateUserSpaceBussiness(mainActivity.getUserSpaceBussiness());
        }
    }

    public void updateUserSpaceBussiness(UserSpaceBussiness userSpaceBussiness) {
        // A null argument leaves both the cache and the views unchanged.
        if (userSpaceBussiness != null) {
            this.userSpaceBussiness = userSpaceBussiness;
            // The coupon count is also kept in preferences under coupon_number, outside this
            // fragment's own cache.
            PrefUtils.putString(getContext(), "coupon_number", userSpaceBussiness.getCardnum());
            showReservation(userSpaceBussiness.getReservationremind(), tvUserReservation);
            tvTotalBalance.setText(userSpaceBussiness.getBalance());
        }
    }

    private void showReservation(String reservationStatus, TextView tvUserReservation) {
        // Reservation codes: "0" shows today, "-1" and "-2" hide the label, and any other value n
        // shows as n days later, so "3" gives "3天后".
        if ("0".equals(reservationStatus)) {
            tvUserReservation.setText("今天");
            tvUserReservation.setVisibility(View.VISIBLE);
        } else if ("-2".equals(reservationStatus) || "-1".equals(reservationStatus)) {
            tvUserReservation.setVisibility(View.GONE);
            tvUserReservation.setText("");
        } else {
            tvUserReservation.setText(String.format("%s天后", reservationStatus));
            tvUserReservation.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Every tap handled here needs a signed-in user first; otherwise the login screen opens
        // and the IM session is logged out.
        if (!isLogin()) {
            jumpLoginActivity();
            IMChatManager.getInstance().logout();
        } else {
            switch (v.getId()) {
                case R.id.civ_userspace_headimage:
                    //选择头像
                    avatarControl();
                    break;
                case R.id.rl_user_health_doc:
                    startActivity(PatientListActivity.INTENT_PROVIDER.provideIntent(v.getContext(), PatientListActivity.Type.VIEW_MODIFY));
                    break;
                case R.id.ll_user_base_info:
                    Intent startIntent = new Intent(getActivity(), UserInfoActivity.class);
                    startActivity(startIntent);
                    break;
                case R.id.rl_user_patient_wallet:
                    startIntent = new Intent(getActivity(), BalanceActivityNew.class);
                    // Extras are added only once data has arrived; before that the wallet screen
                    // opens without them.
                    if (userSpaceBussiness != null) {
                        startIntent.putExtra(ARG_USER_BALANCE, userSpaceBussiness.getBalance());
                        startIntent.putExtra(ARG_USER_COUPON, userSpaceBussiness.getCardnum());
                    }
                    startActivity(startIntent);
                    break;
                case R.id.rl_user_my_reservation:
                    startIntent = new Intent(getActivity(), AppointmentActivity.class);
                    startActivity(startIntent);
                    break;
                case R.id.rl_user_order:
                    startIntent = new Intent(getActivity(), OrderActivity.class);
                    startActivity(startIntent);
                    break;
                case R.id.rl_user_suggestion:
                    startIntent = new Intent(getActivity(), ForYourAdviseActivity.class);
                    startActivity(startIntent);
                    break;
                case R.id.rl_user_appointment:
                    startIntent = new Intent(getActivity(), AppointmentListActivity.class);
                    startActivity(startIntent);
                    break;
                case R.id.rl_user_setting:
                    startIntent = new Intent(getActivity(), SettingActivity.class);
                    startActivityForResult(startIntent, 1012);
                    break;
                case R.id.rl_seek_card:
                    ((MainActivity) getActivity()).performTabButton(2);
                    break;
                case R.id.rl_user_card:
                    // Shares only once a ticket is known; otherwise the ticket request is sent
                    // again and a toast asks the user to tap once more.
                    if (!TextUtils.isEmpty(shareTicket)) {
                        obtainShareResponse(shareTicket);
                    } else {
                        obtainQrcodeResponse();
                        ToastUtils.makeText(getContext(), "无法获取分享信息,请点击重新分享!");
                    }
                    break;
                case R.id.rl_user_equipment:
                    startIntent = new Intent(getActivity(), EquipmentActivity.class);
                    startActivity(startIntent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 头像控制
     */
    private void avatarControl() {
        // The item order fixes the which index below: 0 opens the photo picker, 1 the camera, 2
        // shows the current avatar.
        new AlertDialog.Builder(getActivity()).setItems(new String[]{"相册", "拍照", "查看"}, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    // 本地相册选择
                    case 0:
                        dialog.dismiss();
                        new PickConfig.Builder(UserSpaceFragment2.this.getActivity())
                                .pickMode(PickConfig.MODE_SINGLE_PICK)
                                .spanCount(3)
                                .toolbarColor(R.color.colorPrimary)
                                .build();
                        break;
                    // 拍照
                    case 1:
                        dialog.dismiss();
                        // Without the camera permission it is requested first;
                        // onPermissionsGranted then launches the camera and sets sdCardPath.
                        if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CAMERA)) {
                            sdCardPath = ActivityUtils.startTakePicActivity(UserSpaceFragment2.this);
                        } else {
                            EasyPermissions.requestPermissions(UserSpaceFragment2.this, "获取拍照权限", REQ_PERISSION_CAMERA, Manifest.permission.CAMERA);
                        }
                        break;
                    // 查看
                    case 2:
                        if (!TextUtils.isEmpty(UserManager.getInstance().getUser().getHeadphoto())) {
                            // The stored head photo is appended to the OSS image base URL and
                            // shown alone, at position 0, in the image pager.
                            String imageUrl = Config.getOSSImageBaseUrl() + (UserManager.getInstance().getUser().getHeadphoto());
                            Intent mIntent = new Intent(getActivity(), ImagePagerActivity.class);
                            int currentItem = 0;
                            mIntent.putExtra("position", currentItem);
                            mIntent.putExtra("images", new String[]{imageUrl});
                            mIntent.putExtra("IS_PUBLIC", true);
                            startActivity(mIntent);
                        } else {
                            Toast.makeText(getActivity(), "还没有头像", Toast.LENGTH_SHORT).show();

                        }
                        break;
                }
            }
        }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_ALBUM:
                // 相册
                if (data != null) {
                    Uri mImageCaptureUri = data.getData(); // 照片的原始资源地址
                    String str = mImageCaptureUri.toString();
                    Log.d(TAG, "URI=" + str);
                    if (str.contains("file://")) {
                        mAvatar = str.substring(7, str.length());
                    } else if (Build.VERSION.SDK_INT < 17) {
                        mAvatar = getPath(mImageCaptureUri);
                    } else {
                        mAvatar = getRealPathFromURI(getActivity(), mImageCaptureUri);
                    }
                    Log.d(TAG, "albumPath=" + mAvatar);

                    // A null path means the Uri could not be resolved to a file, so no crop
                    // starts.
                    if (mAvatar == null) {
                        Toast.makeText(getActivity(), "图片选择失败！", Toast.LENGTH_SHORT).show();
                    } else {
                        // The crop goes to a new file in the app's picture folder, so the picked
                        // image stays as it is; mAvatar becomes that file, the one uploaded.
                        File picked = new File(mAvatar);
                        mAvatar = StorageUtil.getTempCameraPicFile(getContext(), "IMG_" + System.currentTimeMillis() + ".jpg").getPath();
                        Crop crop = new Crop(Uri.fromFile(picked)).output(Uri.fromFile(new File(mAvatar))).asSquare();
                        startPic(crop);
                    }
                }

                break;
            case 3001:
                //拍照
                // A cancelled camera leaves no photo to crop or upload.
                if (resultCode != Activity.RESULT_OK) {
                    break;
                }
                // The camera wrote to sdCardPath; mAvatar is pointed at it so the later upload
                // reads this same file.
                mAvatar = sdCardPath;
                // With no rotation recorded the photo is cropped in place straight away; otherwise
                // rotateBitmap reworks the file on a background thread before the same crop.
                int degree = BitmapHelper.getDegress(mAvatar);
                if (degree == 0) {
                    Crop crop = new Crop(Uri.fromFile(new File(sdCardPath))).output(Uri.fromFile(new File(sdCardPath))).asSquare();
                    startPic(crop);
                } else {
                    rotateBitmap();
                }
                break;
            case PickConfig.PICK_REQUEST_CODE:
                // The picker returns the chosen paths as a string list, and only the first entry
                // is used.
                if (data != null && data.getStringArrayListExtra("extra_string_array_list") != null) {
                    ArrayList<String> mSelectPath = data.getStringArrayListExtra("extra_string_array_list");

                    if (mSelectPath != null && mSelectPath.size() != 0) {
                        mAvatar = mSelectPath.get(0);

                        if (mAvatar == null) {
                            Toast.makeText(getActivity(), "图片选择失败！", Toast.LENGTH_SHORT).show();
                        } else {
                            // As for the album: the picked image stays, the crop is a new file.
                            File picked = new File(mAvatar);
                            mAvatar = StorageUtil.getTempCameraPicFile(getContext(), "IMG_" + System.currentTimeMillis() + ".jpg").getPath();
                            new Crop(Uri.fromFile(picked)).output(Uri.fromFile(new File(mAvatar))).asSquare().start(getActivity());
                        }
                    }
                }

                break;
            case Crop.REQUEST_CROP:
                // Only a finished crop starts the upload; a cancelled crop leaves the current
                // avatar as it was.
                if (resultCode == Activity.RESULT_OK) {
                    uploadPhotos();
                }
                break;
        }
    }

    private void startPic(Crop crop) {
        // Launched from the fragment, so the result comes back to this fragment's onActivityResult
        // under Crop.REQUEST_CROP.
        startActivityForResult(crop.getIntent(getActivity()), Crop.REQUEST_CROP);
    }

    /**
     * 旋转图片
     */
    private void rotateBitmap() {
        // Shows a progress dialog, runs BitmapHelper.compressBitmap from sdCardPath to mAvatar's
        // path with 50 and false off the main thread, then closes the dialog and crops sdCardPath
        // in place. Both paths name the same file here, since the camera result set mAvatar to
        // sdCardPath before calling this.
        new AsyncTask<String, String, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("正在处理图片...");
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                removeProgressDialog();
                Crop crop = new Crop(Uri.fromFile(new File(sdCardPath))).output(Uri.fromFile(new File(sdCardPath))).asSquare();
                startPic(crop);
            }

            @Override
            protected String doInBackground(String... params) {
                BitmapHelper.compressBitmap(sdCardPath, new File(mAvatar).getAbsolutePath(), 50, false);
                return null;
            }
        }.execute();
    }

    @SuppressLint("NewApi")
    public String getRealPathFromURI(Context context, Uri contentUri) {
        String result = null;
        // DocumentProvider
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, contentUri)) {
            // ExternalStorageProvider
            // TODO: 需要根据不同的provider进行Uri的解析
            String docId = DocumentsContract.getDocumentId(contentUri);
            // A document Uri on KitKat and later carries an id of the form type:id; the part after
            // the colon is looked up as an image _ID in external MediaStore to read its DATA path.
            // An id without a colon makes split[1] throw.
            String[] split = docId.split(":");
            String id = split[1];

            String[] column = {MediaStore.Images.Media.DATA};
            String sel = MediaStore.Images.Media._ID + "=?";

            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    column, sel, new String[]{id}, null);
            int columnIndex = 0;
            if (cursor != null)
                columnIndex = cursor.getColumnIndex(column[0]);

            // result stays null when the query returns no cursor or no matching row.
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getString(columnIndex);
            }

            if(cursor != null)
            {
                cursor.close();
            }
        } else {
            // Any other Uri is queried directly for its DATA column.
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                result = cursor.getString(column_index);
            }
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    @SuppressWarnings("deprecation")
    @Deprecated
    public String getPath(Uri uri) {
        // Used below API 17: a Uri with an authority is queried through managedQuery for its DATA
        // column, while one without an authority gives null.
        String path = null;
        if (!TextUtils.isEmpty(uri.getAuthority())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = getActivity().managedQuery(uri, projection, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            path = cursor.getString(column_index);
        }
        return path;
    }

    private void uploadPhotos() {
        // With no network nothing is sent; only a toast shows.
        if (!NetworkUtil.isConnected(getActivity())) {
            ToastUtils.makeText(getActivity(), "亲,你好像没有网络哦!");
        } else {
            // getImageList re-saves mAvatar as a new JPEG; the list comes back empty if that step
            // threw.
            List<File> files = getImageList();
            HttpRequest.uploadAvatar(files, new FileUploadTask.ProgressImageListener() {

                @Override
                public void onPreExecute() {
                    showProgressDialog("正在上传头像！");
                }

                @Override
                public void onProgressUpdate(Integer values) {
                }

                @Override
                public void onError(String error_msg) {
                    ToastUtils.makeText(getContext(), "图片上传失败~");
                }

                @Override
                public void onFinish() {
                    removeProgressDialog();
                }

                @Override
                public void onSuccess(UploadResponse result) {
                    // Only a reply naming exactly one stored file goes on to the profile update;
                    // any other reply leaves the avatar unchanged.
                    if (result != null && result.pname != null && result.pname.size() == 1) {
                        UserSpaceFragment2.this.uploadAvatar(result.pname.get(0));
                    }
                }
            });
        }
    }

    private void uploadAvatar(String pname) {
        LogDebug.d(">>" + pname);
        // The profile change is typed head with the stored name as its value; localAvatar keeps
        // the name so the header can load it once the server accepts.
        pnameBean = new UserModifyRequestEntity();
        pnameBean.setType("head");
        pnameBean.setValue(pname);
        localAvatar = pname;
        // The anonymous TypeToken subclass keeps the generic type, so the reply can be read as
        // UserModifyRequestEntity.
        Type responseType = new TypeToken<UserModifyRequestEntity>() {
        }.getType();
        // httpPost belongs to the base fragment; its reply arrives in responseHead.
        httpPost(InterfaceUrl.PUSER, "pusermodify", pnameBean, responseType, responseHead);

    }

    protected void initWidgetView() {
        // From Lollipop on the toolbar gets a 20dp top margin, converted to pixels through
        // DensityUtil.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RelativeLayout toolbar = (RelativeLayout) findViewById(R.id.mine_toolbar);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
            layoutParams.setMargins(0, DensityUtil.dip2px(getActivity(), 20), 0, 0);
            toolbar.setLayoutParams(layoutParams);
        }

        badgeView = findViewById(R.id.iv_message_badge);

        RelativeLayout rlSeekCard = (RelativeLayout) findViewById(R.id.rl_seek_card);
        rlSeekCard.setOnClickListener(this);
        findViewById(R.id.iv_message).setOnClickListener(mOnMessageClickListener);
        tvTotalBalance = (TextView) findViewById(R.id.tv_user_space_total_balance);
        View layoutSetting = findViewById(R.id.rl_user_setting);
        layoutSetting.setOnClickListener(UserSpaceFragment2.this);
        civUserspaceHeadimage = (SimpleDraweeView) findViewById(R.id.civ_userspace_headimage);
        civUserspaceHeadimage.setOnClickListener(UserSpaceFragment2.this);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvPhoneNumber = (TextView) findViewById(R.id.tv_user_phone_number);
        LinearLayout llUserBaseInfo = (LinearLayout) findViewById(R.id.ll_user_base_info);
        llUserBaseInfo.setOnClickListener(UserSpaceFragment2.this);
        findViewById(R.id.rl_user_patient_wallet).setOnClickListener(UserSpaceFragment2.this);
        RelativeLayout rlUseReservation = (RelativeLayout) findViewById(R.id.rl_user_my_reservation);
        rlUseReservation.setOnClickListener(UserSpaceFragment2.this);
        RelativeLayout rlUerMyCard = (RelativeLayout) findViewById(R.id.rl_user_card);
        rlUerMyCard.setOnClickListener(UserSpaceFragment2.this);
        tvUserReservation = (TextView) findViewById(R.id.tv_user_iv_user_my_reservation);
        RelativeLayout rlUserOrder = (RelativeLayout) findViewById(R.id.rl_user_order);
        rlUserOrder.setOnClickListener(UserSpaceFragment2.this);
        findViewById(R.id.rl_user_appointment).setOnClickListener(UserSpaceFragment2.this);
        findViewById(R.id.rl_user_health_doc).setOnClickListener(UserSpaceFragment2.this);
        RelativeLayout rlUserSuggestion = (RelativeLayout) findViewById(R.id.rl_user_suggestion);
        rlUserSuggestion.setOnClickListener(UserSpaceFragment2.this);
        RelativeLayout rlUserEquipment = (RelativeLayout) findViewById(R.id.rl_user_equipment);
        rlUserEquipment.setOnClickListener(UserSpaceFragment2.this);
        findViewById(R.id.line_vip).setOnClickListener(vipStatusClickListener);
        findViewById(R.id.line_followup).setOnClickListener(followUpListener);
        vipStatus = (TextView) findViewById(R.id.vip_status);
        // Any UserSpaceBussiness event makes the fragment reread MainActivity's copy rather than
        // use the event object itself; the subscription is handed to the base fragment through
        // addSubscription.
        addSubscription(RxBus.getDefault().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof UserSpaceBussiness) {
                    updateUserSpaceBussinessData();
                }
            }
        }));
        // Shows whatever data MainActivity may already hold, before any event has arrived.
        updateUserSpaceBussinessData();
        findViewById(R.id.rl_my_doctor).setOnClickListener(myDoctorClickListener);
    }

    @NonNull
    private List<File> getImageList() {
        // Reads mAvatar into bytes, decodes them to a Bitmap and saves it through
        // ImageCompressUtil under a name of the current milliseconds plus .jpg, then lists the
        // File that StorageUtil gives for that same name. Any exception is printed and leaves the
        // list empty.
        List<File> lists = new ArrayList<>();
        try {
            tempFileName = new ArrayList<>();
            byte[] byteData = ImageCompressUtil.bitmapToByteArray(mAvatar);
            Bitmap bitmap = BitmapFactory.decodeByteArray(byteData, 0, byteData.length);
            String fileName = System.currentTimeMillis() + ".jpg";
            ImageCompressUtil.saveFile(bitmap, fileName, getActivity());
            tempFileName.add(fileName);
            File mFile = StorageUtil.getTempCameraPicFile(getContext(), fileName);
            lists.add(mFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lists;
    }

    private boolean isLogin() {
        return LoginHelper.isLogin();
    }

    private void jumpLoginActivity() {
        Intent mIntent = new Intent(getActivity(), LoginActivity.class);
        startActivity(mIntent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case REQ_PERISSION_CAMERA:
                // The camera starts only once the permission arrives, and the returned output path
                // is kept for the camera result.
                sdCardPath = ActivityUtils.startTakePicActivity(this);
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case REQ_PERISSION_CAMERA:
                ToastUtils.makeTextOnceShow(getActivity(), "获取拍照权限失败");
                break;
        }
    }

    /**
     * 消息图标新消息提示
     *
     * @param show
     */
    @Override
    public void showMessageTip(boolean show) {
        // badgeView is null until initWidgetView runs, and a call made before then is ignored.
        if (badgeView != null) {
            badgeView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private final View.OnClickListener vipStatusClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Log.d(TAG, "onClick: vip_status");
            String vipUrl;
            // Before any data arrives, the member page URL comes from preferences under
            // FREE_VIP_URL.
            if (userSpaceBussiness == null) {
                vipUrl = PrefUtils.getString(getContext(), Constants.FREE_VIP_URL);
            } else {
                vipUrl = userSpaceBussiness.getVipurl();
            }
            // Opens the member page in the shared web screen with sharing off and the WebView's
            // default cache mode.
            WebViewConfig webViewConfig = new WebViewConfig()
                    .setUrl(vipUrl)
                    .setTitle("我的会员")
                    .setNeedShare(false)
                    .setCacheMode(WebSettings.LOAD_DEFAULT);
            ShareWebViewActivity.startWeb(getContext(), webViewConfig);
        }
    };
    private View.OnClickListener followUpListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The follow-up and message listeners check login themselves, since they are not
            // routed through onClick.
            if (LoginHelper.isLogin()) {
                startActivity(new Intent(v.getContext(), ArrangeActivity.class));
            } else {
                startActivity(new Intent(v.getContext(), LoginActivity.class));
            }
        }
    };
    /**
     * 请求头像的返回数据
     */
    private HttpResponseHandler<ResponseParams<UserModifyRequestEntity>> responseHead = new HttpResponseHandler<ResponseParams<UserModifyRequestEntity>>() {
        @Override
        public void onSuccess(String responseCode, ResponseParams<UserModifyRequestEntity> data) {
            super.onSuccess(responseCode, data);
            removeProgressDialog();
            // "000" marks success: the new name becomes the stored user's head photo, is saved
            // back through setUser, and the header reloads from localAvatar. Each listed error
            // code maps to a fixed message, and any other code shows the server's own message.
            if ("000".equals(data.getCode())) {
                ToastUtils.makeText(getActivity(), "图片上传成功");
                UserManager userManager = UserManager.getInstance();
                userManager.getUser().setHeadphoto(pnameBean.getValue());
                userManager.setUser(userManager.getUser());
                Log.i(TAG, pnameBean.getValue());
                FrescoImageLoader.displayImagePublic(civUserspaceHeadimage, localAvatar);
            } else if ("10001".equals(data.getCode())) {
                ToastUtils.makeText(getActivity(), "服务器异常!");
            } else if ("10002".equals(data.getCode())) {
                ToastUtils.makeText(getActivity(), "请求接口未找到!");
            } else if ("10003".equals(data.getCode())) {
                ToastUtils.makeText(getActivity(), "解密失败!");
            } else if ("10004".equals(data.getCode())) {
                ToastUtils.makeText(getActivity(), "加密失败!");
            } else if ("10005".equals(data.getCode())) {
                ToastUtils.makeText(getActivity(), "协议内容不存在!");
            } else if ("10006".equals(data.getCode())) {
                ToastUtils.makeText(getActivity(), "用户id或者用户id为空!");
            } else if ("99999".equals(data.getCode())) {
                ToastUtils.makeText(getActivity(), "服务器异常!");
            } else {
                ToastUtils.makeText(getActivity(), data.getMsg());
            }

            if (bean != null) {
                bean = null;
            }
        }

        @Override
        public void onFailure(VolleyError error) {
            // A failed request only closes the progress dialog; no message is shown.
            super.onFailure(error);
            removeProgressDialog();
        }
    };

    /**
     * 我的医生点击监听
     */
    private final View.OnClickListener myDoctorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            startActivity(new Intent(view.getContext(), MyDoctorActivity.class));
        }
    };

    /**
     * 消息点击监听器
     */
    private View.OnClickListener mOnMessageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (LoginHelper.isLogin()) {
                startActivity(new Intent(getActivity(), NoticeActivity.class));
            } else {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        }
    };

    /**
     * 获取未读系统消息数量
     */
    private void obtainUnreadSystemMessageCount() {
        // Requires the host to implement IMainAction; any count above zero shows the badge.
        int count = mIMainAction.obtainUnreadSystemMessageCount();
        showMessageTip(count > 0);
    }

    /**
     * 微信二维码ticket响应返回
     */
    private void obtainQrcodeResponse() {
        final MainActivity activity = (MainActivity) getActivity();
        activity.showLoadingView();
        activity.hideErrorView();
        // The request carries the user token and user id as query parameters, so it needs a
        // signed-in user and a MainActivity host.
        String url = Config.getWeixinBaseUrl() + "lelewx/ptqr/user/qrcodetemp?token=" + LLyTokenManager.getInstance().getUserToken().getToken() + "&userId=" + UserManager.getInstance().getUser().getUserid();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                activity.hideLoadingView();
                // A reply shaped {"data":{"ticket":...}} stores the ticket in shareTicket; an
                // empty body, bad JSON or a missing field shows the host's error view instead.
                if (!TextUtils.isEmpty(response)) {
                    LogUtil.d(TAG, response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        String ticket = jsonData.getString("ticket");
                        shareTicket = ticket;
                        String shareUrl = "https://mp.weixin.qq.com/cgi-bin/showqrcode?ticket=" + ticket;
                        User user = UserManager.getInstance().getUser();
                        LogUtil.d(TAG, "ticket=" + ticket);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        activity.showErrorView();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        activity.showErrorView();
                    }
                } else {
                    activity.showErrorView();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                activity.hideLoadingView();
                activity.showErrorView();
            }
        });
        // The queue is made once and reused by the share request, and the TAG lets onDestroy
        // cancel both kinds.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(activity);
        }
        stringRequest.setTag(TAG);
        requestQueue.add(stringRequest);
    }

    private void obtainShareResponse(String ticket) {
        final MainActivity activity = (MainActivity) getActivity();
        activity.showLoadingView();
        // The ticket is passed to the share-parameter request as a query parameter.
        String url = Config.getWeixinBaseUrl() + "lelewx/ptqr/snsparam?ticket=" + ticket;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                activity.hideLoadingView();
                if (!TextUtils.isEmpty(response)) {
                    LogUtil.d(TAG, "share=" + response);
                    try {
                        // The data object must hold snsUrl, snsIconUrl, snsTitle and snsContents;
                        // a missing field or a bad body ends in the retry toast instead of the
                        // share board.
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        String shareUrl = jsonData.getString("snsUrl");
                        String shareThumb = jsonData.getString("snsIconUrl");
                        String shareTitle = jsonData.getString("snsTitle");
                        String shareDescription = jsonData.getString("snsContents");
                        postShare(shareTitle, shareDescription, shareThumb, shareUrl);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.makeText(getContext(), "分享失败,请点击重新分享!");
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        ToastUtils.makeText(getContext(), "分享失败,请点击重新分享!");
                    }
                } else {
                    ToastUtils.makeText(getContext(), "分享失败,请点击重新分享!");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                activity.hideLoadingView();
                ToastUtils.makeText(getContext(), "分享失败,请点击重新分享!");
            }
        });
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(activity);
        }
        stringRequest.setTag(TAG);
        requestQueue.add(stringRequest);
    }

    private void postShare(String title, String content, String thumb, String url) {
        // The thumbnail URL becomes a UMImage, and the board opens at the bottom of the window's
        // decor view.
        UMImage umImage = new UMImage(getActivity(), thumb);
        CustomShareBoard customShareBoard = new CustomShareBoard(getActivity(), title, content, umImage, url);
        View rootView = getActivity().getWindow().getDecorView();
        customShareBoard.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }
}
