/*
 * Edits one profile field of the signed-in user, chosen by the serializable "entity" extra: gender
 * through a radio group, and name, location, ID card or company through a text box, where the
 * company field can also carry an uploaded image. initView reads the extra, shows the views for
 * that field and pre-fills them; the right action-bar button runs sbumit, which checks and trims
 * the input, picks a type code and posts it to pusermodify. On a "000" reply the response handler
 * either sends a second post for the company image or writes the new value into the cached User
 * and preferences and closes. Images come from a picker or the camera through onActivityResult
 * into mAvatar, are re-encoded into a temp file by getImageList, and are uploaded; the returned
 * name lands in imgUrl and sets bEditCompanyImage, which the next submit reads.
 */
package com.peldenia.counsel.ui.user;

import android.Manifest;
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
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.leley.android.library.fresco.FrescoImageLoader;
import com.leley.android.library.fresco.ResizeOptionsUtils;
import com.leley.app.utils.ToastUtils;
import com.leley.view.widget.LeleySimpleDraweeView;
import com.llylibrary.im.utils.PrefUtils;
import com.peldenia.counsel.R;
import com.peldenia.counsel.base.BaseTextActionBarActivity;
import com.peldenia.counsel.constant.InterfaceUrl;
import com.peldenia.counsel.entities.UserSpaceInfoEntity;
import com.peldenia.counsel.entity.login.User;
import com.peldenia.counsel.entity.user.UserModifyRequestEntity;
import com.peldenia.counsel.ui.login.UserManager;
import com.peldenia.counsel.utils.BitmapHelper;
import com.peldenia.counsel.utils.CountUtil;
import com.peldenia.counsel.utils.ImageCompressUtil;
import com.peldenia.counsel.utils.StringUtil;
import com.peldenia.http.FileUploadTask;
import com.peldenia.http.HttpRequest;
import com.peldenia.http.entity.UploadResponse;
import com.peldenia.utils.ActivityUtils;
import com.peldenia.utils.StorageUtil;
import com.soundcloud.android.crop.Crop;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.util.NetworkUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import me.crosswall.photo.pick.PickConfig;

import pub.devrel.easypermissions.EasyPermissions;

public class UserInfoUpdateActivity extends BaseTextActionBarActivity implements EasyPermissions.PermissionCallbacks {
    private static final String TAG = "UserInfoActivity";
    private EditText mEditText;
    private RadioGroup mRadioGroup;
    private LinearLayout mLinearLayout;
    private RelativeLayout mRelativeLayout;
    private LinearLayout ll_yyzz_root;
    private LeleySimpleDraweeView iv_yyzz;

    private TextView tv_up_img;
    /**
     * onActivityResult resolves a REQUEST_ALBUM result from the URI in its data, while the
     * dialog's album choice goes through PickConfig, whose result is handled in the
     * PICK_REQUEST_CODE branch.
     */
    private static final int REQUEST_ALBUM = 1024;
    private static final int REQUEST_CAMERA = 1025;
    private static final int REQ_PERISSION_CAMERA = 101;
    /**
     * Local path of the picked or captured image; getImageList reads it, and uploadPhotos is only
     * reached after it is set.
     */
    private String mAvatar;
    /**
     * getImageList swaps in a new list on each call, so it only ever holds the one generated file
     * name.
     */
    private List<String> tempFileName = new ArrayList<>();//临时存放图像列表名称
    /**
     * Value that gets submitted: the radio listener sets it for gender, and sbumit copies the text
     * box into it for every other field; updateCache writes it into the User after success.
     */
    private String updateContent = "";
    private String mCurrentSubmitType;
    /**
     * getIntentDate replaces this default with the intent extra; getState names the field being
     * edited and getDate holds its current value.
     */
    private UserSpaceInfoEntity entity = new UserSpaceInfoEntity();
    /**
     * Path returned when the camera is launched; it is saved and restored with instance state
     * because the activity can be recreated while the camera app is in front.
     */
    private String sdCardPath = null;
    /**
     * Server name of the last uploaded image, sent as the value for the "companyImage" type and
     * cached by updateCache.
     */
    private String imgUrl;
    /**
     * Set on each company submit when the text differs from the original name; the response
     * handler clears it after the name request succeeds, so the image request can follow.
     */
    private boolean bEditCompanyNmae;
    /**
     * Set only by a successful upload; it lets a company submit go through even when the name is
     * unchanged.
     */
    private boolean bEditCompanyImage;

    @Override
    protected View setMyContentView() {
        // Inflated with a null root, so the base activity decides how the view is attached.
        return getLayoutInflater().inflate(R.layout.userspace_userinfo_update_layout, null);
    }

    @Override
    protected void initView() {
        // Order matters: getIntentDate must fill entity before initViewLocal reads its state for
        // the title and visibility, and setContent needs the views that initViewLocal finds.
        super.initView();
        CountUtil.getInstance().OnStartCount(this);
        getIntentDate();
        initViewLocal();
        setContent();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera output path across recreation so the REQUEST_CAMERA result can still
        // find the photo.
        outState.putString("sdCardPath", sdCardPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        sdCardPath = savedInstanceState.getString("sdCardPath");
    }

    private void initViewLocal() {
        // The title is the field name from the extra followed by the "Update" string.
        setMyActionBarTitle(entity.getState() + getString(R.string.Update));
        setMyTextViewRight(getString(R.string.Save));
        mEditText = (EditText) findViewById(R.id.userspace_update_info);
        mRadioGroup = (RadioGroup) findViewById(R.id.userspace_update_sexgroup);
        mLinearLayout = (LinearLayout) findViewById(R.id.userspace_update_layout);
        mRelativeLayout = (RelativeLayout) findViewById(R.id.userspace_update_sex);
        ll_yyzz_root = (LinearLayout) findViewById(R.id.ll_yyzz_root);
        iv_yyzz = (LeleySimpleDraweeView) findViewById(R.id.iv_yyzz);
        tv_up_img = (TextView) findViewById(R.id.tv_up_img);
        tv_up_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePhotoDialog();
            }
        });
        mRelativeLayout = (RelativeLayout) findViewById(R.id.userspace_update_sex);


        // Gender shows only the radio row; every other field hides it and shows the text box
        // container instead.
        if (entity != null && entity.getState().equals(getString(R.string.Gender))) {
            mLinearLayout.setVisibility(View.GONE);
        } else {
            mRelativeLayout.setVisibility(View.GONE);
        }

        // The licence-image row is shown only for the Company field.
        if (entity != null && entity.getState().equals(getString(R.string.Company))) {
            ll_yyzz_root.setVisibility(View.VISIBLE);

        } else {
            ll_yyzz_root.setVisibility(View.GONE);

        }

        // RadioGroup.check also fires this listener, so the value pre-filled in setContent already
        // sets updateContent, and an unchanged gender is caught by the no-change check in sbumit.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.userspace_update_male:
                        updateContent = "男";
                        break;

                    case R.id.userspace_update_female:
                        updateContent = "女";
                        break;

                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void clickMyRightView() {
        // The Save button in the action bar starts validation and submission.
        sbumit();
    }

    private void setContent() {
        // Views are only pre-filled when the extra carries a non-empty value; otherwise they stay
        // blank. For gender, any stored value other than "男" selects the female button.
        if (entity == null || !TextUtils.isEmpty(entity.getDate())) {
            if (entity != null && entity.getState().equals(getString(R.string.Gender))) {//如果是性别
                if (entity.getDate().equals("男")) {
                    mRadioGroup.check(R.id.userspace_update_male);
                } else {
                    mRadioGroup.check(R.id.userspace_update_female);
                }
            } else if (entity != null && entity.getState().equals(getString(R.string.Company))) {
                mEditText.setText(entity.getDate());

                // The company image comes from the cached User, not from the extra, and is
                // displayed only when present.
                String companyImage = UserManager.getInstance().getUser().getCompanyImage();
                if (!TextUtils.isEmpty(companyImage)) {
                    setImg(companyImage);
                }

            } else if (entity != null && entity.getState().equals(getString(R.string.Name))) {
                // Name is capped at 20 characters and gets the emoji watcher. Location and ID card
                // are capped at 18 characters. Company sets no filter here.
                mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});//最多20个字
                mEditText.setText(entity.getDate());
                //监听输入变化
                mEditText.addTextChangedListener(mTextWatcher);
            } else {
                //其他字段最多18个字
                mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
                mEditText.setText(entity.getDate());
            }
        }
    }

    /**
     * Without a network a toast is shown and nothing is sent. Each early return below leaves the
     * screen open, except the unchanged-value case, which finishes.
     */
    private void sbumit() {
        if (!NetworkUtil.isConnected(this)) {
            showToast("亲,你好像没有网络哦!", Toast.LENGTH_SHORT);
        } else {
            // Gender keeps the radio value, and every other field reads the text box at submit
            // time.
            if (entity != null && !entity.getState().equals(getString(R.string.Gender))) {
                updateContent = mEditText.getText().toString();
            }
            // Empty names are rejected here. Whitespace-only names are caught below after
            // trimming, and the trimmed text is written back to the box, so "  Li " is both shown
            // and sent as "Li".
            if (TextUtils.isEmpty(updateContent) && entity != null && entity.getState().equals(getString(R.string.Name))) {
                showToast("姓名不能为空!", Toast.LENGTH_SHORT);
            } else {

                if (entity != null && entity.getState().equals(getString(R.string.Name))) {
                    if (TextUtils.isEmpty(updateContent.trim())) {
                        showToast("姓名不能为空!", Toast.LENGTH_SHORT);
                        mEditText.setText(updateContent.trim());
                        updateContent = updateContent.trim();
                        return;
                    } else {
                        mEditText.setText(updateContent.trim());
                        updateContent = updateContent.trim();
                    }
                }
                // For an 18-character ID ending in lowercase 'x', String.replace swaps every 'x'
                // in the string for 'X'. A message from IDCardValidate other than the "" constant
                // is shown and stops the submit. A ParseException is only logged, and submission
                // continues.
                if (entity != null && entity.getState().equals("身份证") && !TextUtils.isEmpty(updateContent)) {//如果是身份证号码
                    try {
                        if (updateContent.length() == 18) {
                            if (updateContent.charAt(17) == 'x') {
                                updateContent = updateContent.replace(updateContent.charAt(17), 'X');
                            }
                        }
                        if (StringUtil.IDCardValidate(updateContent) != "") {//验证身份证号码
                            showToast(StringUtil.IDCardValidate(updateContent), Toast.LENGTH_SHORT);
                            return;
                        }
                    } catch (ParseException e) {
                        Log.i(TAG, "idcard parse exception");
                    }
                }
                // An empty company name is refused. If neither the name nor the image changed, a
                // toast is shown and the screen stays open.
                if (entity != null && entity.getState().equals(getString(R.string.Company))) {
                    if (TextUtils.isEmpty(updateContent)) {
                        ToastUtils.makeText(this, "公司不能为空");
                        return;
                    }
                    bEditCompanyNmae = !updateContent.equals(entity.getDate());

                    if (bEditCompanyNmae || bEditCompanyImage) {
                        //do nothing 
                    } else {
                        ToastUtils.makeText(this, "信息无变化");
                        return;
                    }

                } else if (entity != null && !TextUtils.isEmpty(entity.getDate()) && entity.getDate().equals(updateContent)) {//校验是否改变
                    showToast(entity.getState() + "无变化", Toast.LENGTH_SHORT);
                    finish();
                    return;
                }
                // Each field maps to a server type code. Company asks getCompanySumbitType, which
                // gives the name priority when both the name and the image changed.
                String submitType = null;
                if (entity != null && entity.getState().equals(getString(R.string.Name))) {
                    submitType = "nme";
                } else if (entity != null && entity.getState().equals(getString(R.string.Gender))) {
                    submitType = "sex";
                } else if (entity != null && entity.getState().equals(getString(R.string.Location))) {
                    submitType = "plc";
                } else if (entity != null && entity.getState().equals("身份证")) {
                    submitType = "idc";
                } else if (entity != null && entity.getState().equals(getString(R.string.Company))) {
                    submitType = getCompanySumbitType();
                }

                showLoadingView();
                UserModifyRequestEntity bean = new UserModifyRequestEntity();
                Log.d(TAG, "submitType=" + submitType);
                bean.setType(submitType);
                // Only the image type sends the uploaded image name. Every other type sends the
                // edited text or gender.
                if (submitType.equals("companyImage")) {
                    bean.setValue(imgUrl);
                } else {
                    bean.setValue(updateContent);
                }

                Type responseType = new TypeToken<UserModifyRequestEntity>() {
                }.getType();
                // The reply arrives in the response handler below, which may chain a second
                // request for the company image.
                httpPost(InterfaceUrl.PUSER, "pusermodify", bean, responseType, response);
            }
        }
    }


    /**
     * Name wins when both changed, for example name=true and image=true gives "companyName". The
     * "" branch is not reached from sbumit, which returns early when neither flag is set.
     */
    private String getCompanySumbitType() {
        return bEditCompanyNmae ? "companyName" : bEditCompanyImage ? "companyImage" : "";
    }

    /**
     * Runs only after a "000" reply. It updates the cached User and the matching preference keys,
     * except for ID card, which only updates the User. For company the name is always rewritten;
     * when only the image changed, updateContent still equals the old name.
     */
    private void updateCache() {
        UserManager manager = UserManager.getInstance();
        User user = manager.getUser();
        if (entity.getState().equals(getString(R.string.Name))) {
            user.setName(updateContent);
            PrefUtils.putString(this, "com.peldenia.pt.guideActivity_name", updateContent);
        } else if (entity.getState().equals(getString(R.string.Gender))) {
            user.setSex(updateContent);
            PrefUtils.putString(this, "com.peldenia.pt.guideActivity_sex", updateContent);
        } else if (entity.getState().equals(getString(R.string.Location))) {
            user.setPlace(updateContent);
            PrefUtils.putString(this, "place", user.getPlace());
        } else if (entity.getState().equals("身份证")) {
            user.setIdcard(updateContent);
        } else if (entity.getState().equals(getString(R.string.Company))) {
            user.setCompanyName(updateContent);
            PrefUtils.putString(this, "companyName", user.getCompanyName());

            if (bEditCompanyImage) {
                user.setCompanyImage(imgUrl);
                PrefUtils.putString(this, "companyImage", user.getCompanyImage());
            }
        }
        manager.setUser(user);
    }

    private void getIntentDate() {
        Intent intent = getIntent();
        // Assumes the launching intent carries extras with an "entity" entry.
        entity = (UserSpaceInfoEntity) intent.getExtras().getSerializable("entity");
    }

    /**
     * Shared by both the first submit and the chained image request, which posts with this same
     * handler.
     */
    private HttpResponseHandler response = new HttpResponseHandler<ResponseParams<UserModifyRequestEntity>>() {
        @Override
        public void onSuccess(String responseCode, ResponseParams<UserModifyRequestEntity> data) {
            super.onSuccess(responseCode, data);
            // Trace for a change to both company name and image: the first "000" sees both flags,
            // clears the name flag and posts "companyImage". The second "000" sees name=false and
            // image=true, so it takes the else branch, caches both values and closes.
            if ("000".equals(data.getCode())) {
                if (bEditCompanyNmae && bEditCompanyImage) {
                    bEditCompanyNmae = false;

                    UserModifyRequestEntity bean = new UserModifyRequestEntity();
                    Type responseType = new TypeToken<UserModifyRequestEntity>() {
                    }.getType();
                    bean.setType("companyImage");
                    bean.setValue(imgUrl);
                    httpPost(InterfaceUrl.PUSER, "pusermodify", bean, responseType, response);
                } else {
                    hideLoadingView();
                    // When the "rid" preference exists, the raw box text is stored as the name;
                    // updateCache then overwrites the same key with the trimmed value.
                    if (PrefUtils.getString(UserInfoUpdateActivity.this, "com.peldenia.pt.guideActivity_rid") != null && entity.getState().equals(getString(R.string.Name))) {
                        PrefUtils.putString(UserInfoUpdateActivity.this, "com.peldenia.pt.guideActivity_name", mEditText.getText().toString());
                    }
                    updateCache();
                    finish();
                    showToast("更新成功", Toast.LENGTH_SHORT);
                }
            } else if ("10001".equals(data.getCode())) {
                showToast("服务器异常!", Toast.LENGTH_SHORT);
                hideLoadingView();
            } else if ("10002".equals(data.getCode())) {
                showToast("请求接口未找到!", Toast.LENGTH_SHORT);
                hideLoadingView();
            } else if ("10003".equals(data.getCode())) {
                showToast("解密失败!", Toast.LENGTH_SHORT);
                hideLoadingView();
            } else if ("10004".equals(data.getCode())) {
                showToast("加密失败!", Toast.LENGTH_SHORT);
                hideLoadingView();
            } else if ("10005".equals(data.getCode())) {
                showToast("协议内容不存在!", Toast.LENGTH_SHORT);
                hideLoadingView();
            } else if ("10006".equals(data.getCode())) {
                showToast("用户id或者用户id为空!", Toast.LENGTH_SHORT);
                hideLoadingView();
            } else if ("99999".equals(data.getCode())) {
                hideLoadingView();
                showToast("服务器异常!", Toast.LENGTH_SHORT);
            } else {
                hideLoadingView();
                showToast(data.getMsg(), Toast.LENGTH_SHORT);
            }
        }

        @Override
        public void onFailure(VolleyError error) {
            super.onFailure(error);
            showErrorView();
            hideLoadingView();
        }
    };

    //监听EditText输入
    private TextWatcher mTextWatcher = new TextWatcher() {
        // Snapshot of the text and cursor end taken just before each edit, used to undo a rejected
        // insertion.
        private String inputAfterText;
        private int cursorPos;
        // True while the watcher itself is resetting the text, so that change is not checked
        // again.
        private boolean resetText;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Snapshots are skipped during a reset so the pre-emoji text is not overwritten by the
            // intermediate state.
            if (!resetText) {
                cursorPos = mEditText.getSelectionEnd();
                inputAfterText = s.toString();
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!resetText) {
                // A single inserted char is never checked, because a supplementary character takes
                // at least two chars. The inserted chunk is assumed to start at the cursor saved
                // before the change, and the catch covers ranges outside the text.
                if (count >= 2) {//表情符号的长度最少为两个
                    try {
                        CharSequence input = s.subSequence(cursorPos, cursorPos + count);
                        if (containsEmoji(input.toString())) {
                            // The flag is set before setText. That setText calls onTextChanged
                            // again, and there the else branch clears the flag, so the next real
                            // edit is checked normally.
                            resetText = true;
                            Toast.makeText(UserInfoUpdateActivity.this.getApplicationContext(), "不支持输入Emoji表情符号", Toast.LENGTH_SHORT).show();
                            //删除掉刚刚输入的表情
                            mEditText.setText(inputAfterText);
                            CharSequence text = mEditText.getText();
                            //光标移动到最后
                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable) text;
                                // After the reset the cursor moves to the end of the restored
                                // text.
                                Selection.setSelection(spanText, text.length());
                            }
                        }
                    } catch (IndexOutOfBoundsException e) {
                        resetText = false;
                    }
                }
            } else {
                resetText = false;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        //验证输入的是否是Emoji表情符号
        public boolean containsEmoji(String source) {
            int len = source.length();
            for (int i = 0; i < len; i++) {
                char codePoint = source.charAt(i);
                if (!isEmojiCharacter(codePoint)) {
                    return true;
                }
            }
            return false;
        }

        //验证单个字符是否不是表情符号
        private boolean isEmojiCharacter(char codePoint) {
            // A Java char never exceeds 0xFFFF, so only the first ranges can match. Surrogate
            // halves (0xD800 to 0xDFFF) and 0xFFFE to 0xFFFF fall outside every range and are
            // treated as emoji.
            return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD)
                    || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                    || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
        }
    };


    /**
     * Without a network only a toast is shown. Otherwise the re-encoded temp file is uploaded, and
     * a successful reply sets imgUrl, shows the image and marks the image as changed for the next
     * submit.
     */
    private void uploadPhotos() {
        if (!NetworkUtil.isConnected(this)) {
            showToast("亲,你好像没有网络哦!", Toast.LENGTH_SHORT);
        } else {
            List<File> files = getImageList();
            HttpRequest.uploadAvatar(files, new FileUploadTask.ProgressImageListener() {
                @Override
                public void onPreExecute() {
                    // onPreExecute and onFinish bracket the upload with the progress dialog.
                    // Errors and progress updates have no handling here.
                    showProgressDialog("正在上图片！");
                }

                @Override
                public void onProgressUpdate(Integer integer) {

                }

                @Override
                public void onError(String result) {

                }

                @Override
                public void onFinish() {
                    removeProgressDialog();
                }

                @Override
                public void onSuccess(UploadResponse list) {
                    // Only the first returned name is used. An empty or missing list is reported
                    // as a failed upload, and the image flag is left as it was.
                    if (list != null && list.pname != null && list.pname.size() > 0) {
                        imgUrl = list.getPname().get(0);
                        setImg(imgUrl);

                        bEditCompanyImage = true;
                    } else {
                        showToast("图片上传失败, 请重试", Toast.LENGTH_SHORT);
                    }
                }
            });
        }
    }

    /**
     * Index 0 opens the single-pick gallery picker, whose result is read in the PICK_REQUEST_CODE
     * branch, and index 1 goes through the camera permission check.
     */
    private void updatePhotoDialog() {
        new AlertDialog.Builder(this).setItems(new String[]{getString(R.string.Album), getString(R.string.TakePhoto)},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                dialog.dismiss();
                                new PickConfig.Builder(UserInfoUpdateActivity.this)
                                        .pickMode(PickConfig.MODE_SINGLE_PICK)
                                        .spanCount(3)
                                        .toolbarColor(R.color.colorPrimary)
                                        .build();
                                break;
                            case 1:
                                dialog.dismiss();
                                startCamera();
                                break;
                        }
                    }
                }
        ).show();
    }

    /**
     * Without the camera permission it asks for it first. onPermissionsGranted then launches the
     * camera and stores the output path in the same way.
     */
    private void startCamera() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            sdCardPath = ActivityUtils.startTakePicActivity(this, REQUEST_CAMERA);
        } else {
            EasyPermissions.requestPermissions(this, "获取拍照权限", REQ_PERISSION_CAMERA, Manifest.permission.CAMERA);
        }

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (REQ_PERISSION_CAMERA == requestCode) {
            sdCardPath = ActivityUtils.startTakePicActivity(this, REQUEST_CAMERA);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // The camera branch uploads the file at sdCardPath, the path returned when the camera
            // was launched; a cancelled camera uploads nothing.
            case REQUEST_CAMERA:
                // The camera branch uploads the file at sdCardPath, the path returned when the
                // camera was launched; a cancelled camera uploads nothing.
                if (resultCode != RESULT_OK) {
                    break;
                }
                mAvatar = sdCardPath;
                uploadPhotos();
                break;
            case REQUEST_ALBUM:
                if (data != null) {
                    Uri uri = data.getData();
                    String uri2str = uri.toString();
                    Log.d(TAG, "URI=" + uri2str);
                    String albumPath = null;
                    if (uri2str.contains("file://")) {
                        albumPath = uri2str
                                .substring(7, uri2str.length());
                    } else if (Build.VERSION.SDK_INT < 17) {
                        albumPath = getPath(uri);
                    } else {
                        //4.2及其以上
                        albumPath = getRealPathFromURI(this, uri);
                    }
                    Log.d(TAG, "albumPath=" + albumPath);
                    mAvatar = albumPath;
                    if (mAvatar == null) {
                        Toast toast = Toast.makeText(getBaseContext(), "图片选择失败！", Toast.LENGTH_SHORT);
                        // The value is always a Toast here, so this check sends the toast through
                        // VdsAgent.showToast.
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast(toast);
                        }
                        return;
                    }
                    uploadPhotos();
                }
                break;
            case PickConfig.PICK_REQUEST_CODE:
                // The picker returns a list of paths, and only the first one is uploaded; an empty
                // list does nothing.
                if (data != null && data.getStringArrayListExtra("extra_string_array_list") != null) {
                    ArrayList<String> pick = data.getStringArrayListExtra("extra_string_array_list"); // 选择列表
                    if (pick != null && pick.size() != 0) {
                        String albumPath = pick.get(0);
                        mAvatar = albumPath;

                        if (mAvatar == null) {
                            Toast toast = Toast.makeText(getBaseContext(), "图片选择失败！", Toast.LENGTH_SHORT);
                            if (!(toast instanceof Toast)) {
                                toast.show();
                            } else {
                                VdsAgent.showToast(toast);
                            }
                            return;
                        }
                        uploadPhotos();
                    }
                }
                break;
        }
    }

    @Deprecated
    public String getPath(Uri uri) {
        String path = null;
        if (TextUtils.isEmpty(uri.getAuthority())) {
            return null;
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        path = cursor.getString(column_index);
        return path;
    }


    /**
     * For a document URI on API 19 and above, the part after ':' in the document id is the
     * MediaStore row id, so "image:42" is looked up as _ID=42 in external images. Other URIs are
     * queried directly. If no row matches, the result stays null.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        String result = null;

        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, contentUri)) {
            //如果是4.4及以上版本
            String id = DocumentsContract.getDocumentId(contentUri).split(":")[1];

            String[] column = {MediaStore.Images.Media.DATA};
            String sel = MediaStore.Images.Media._ID + "=?";
            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    column, sel, new String[]{id}, null);
            int columnIndex = cursor.getColumnIndex(column[0]);

            if (cursor.moveToFirst()) {
                result = cursor.getString(columnIndex);
            }
            cursor.close();
        } else {
            //一般情况
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);

            if (cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                result = cursor.getString(column_index);
            }
            cursor.close();
        }

        return result;
    }

    /**
     * Decodes the image at mAvatar, saves it under a millisecond timestamp name such as
     * "1700000000000.jpg", and returns that temp file. Any exception is only printed, and the list
     * comes back empty.
     */
    private List<File> getImageList() {
        List<File> lists = new ArrayList<File>();
        try {
            tempFileName = new ArrayList<String>();
            byte datas[] = ImageCompressUtil.bitmapToByteArray(mAvatar);
            Bitmap bitmap = BitmapFactory.decodeByteArray(datas, 0, datas.length);
            String fileName = System.currentTimeMillis() + ".jpg";
            ImageCompressUtil.saveFile(bitmap, fileName, this);
            tempFileName.add(fileName);
            File mFile = StorageUtil.getTempCameraPicFile(this, fileName);
            lists.add(mFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lists;
    }

    /**
     * In the background it compresses the image at mAvatar into sdCardPath at quality 50, then
     * starts a square crop that writes over the same file.
     */
    private void rotateBitmap() {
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
                new Crop(Uri.fromFile(new File(sdCardPath))).output(Uri.fromFile(new File(sdCardPath))).asSquare().start(UserInfoUpdateActivity.this);
            }

            @Override
            protected String doInBackground(String... strings) {
                BitmapHelper.compressBitmap(sdCardPath, new File(mAvatar).getAbsolutePath(), 50, false);
                return null;
            }
        }.execute();
    }

    /**
     * Loads a local path or an uploaded image name into the licence view, resized to 114×78 dp.
     */
    private void setImg(String imgUrl) {
        FrescoImageLoader.displayImagePublic(iv_yyzz, imgUrl,
                ResizeOptionsUtils.createWithDP(iv_yyzz.getContext(), 114, 78));
    }

}
