/*
 * Collects the profile details a newly registered user still lacks (name, sex, optional ID card,
 * birthday, city, company and avatar) and sends them to the server in one request. Choosing an
 * avatar leads through the album, the multi-picker or the camera into Crop. Crop writes a square
 * image, and its path is kept in croppedAvatarPath once the crop returns RESULT_OK. Save runs
 * uploadPhotos, which checks the network, runs verification, uploads the cropped avatar when there
 * is one, and then calls submit. submit fills the shared RegisterReqEntity and posts it. A "000"
 * reply caches the new login and restarts MainActivity in a fresh task; Back and the close icon
 * reach MainActivity the same way after a confirmation.
 */
package com.peldenia.counsel.ui.login;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.leley.android.library.fresco.BucketType;
import com.leley.view.datepicker.DatePickerDialog;
import com.leley.view.datepicker.DateTimePicker;
import com.peldenia.counsel.R;
import com.peldenia.counsel.base.BaseTextActionBarActivity;
import com.peldenia.counsel.commons.Constants;
import com.peldenia.counsel.constant.InterfaceUrl;
import com.peldenia.counsel.entities.RegisterReqEntity;
import com.peldenia.counsel.entities.UserSpaceInfoEntity;
import com.peldenia.counsel.entity.login.Login;
import com.peldenia.counsel.entity.login.User;
import com.peldenia.counsel.ui.MainActivity;
import com.peldenia.counsel.ui.guidance.ImagePagerActivity;
import com.peldenia.counsel.ui.search.CitySelectActivity;
import com.peldenia.counsel.ui.user.UserInfoUpdateActivity;
import com.peldenia.counsel.utils.CommonUtil;
import com.peldenia.counsel.utils.CountUtil;
import com.peldenia.counsel.utils.ImageCompressUtil;
import com.peldenia.counsel.utils.NetworkUtil;
import com.peldenia.counsel.utils.PrefUtils;
import com.peldenia.counsel.utils.StringUtil;
import com.peldenia.counsel.widgets.CustomImageView;
import com.peldenia.http.FileUploadTask;
import com.peldenia.http.HttpRequest;
import com.peldenia.http.entity.UploadResponse;
import com.peldenia.utils.ActivityUtils;
import com.peldenia.utils.StorageUtil;
import com.soundcloud.android.crop.Crop;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.crosswall.photo.pick.PickConfig;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Serves as the click listener for the sex, avatar, company and address rows and for the
 * background layout. It also receives the EasyPermissions callbacks for the camera permission
 * request.
 */
public class SupplementInfoActivity extends BaseTextActionBarActivity implements View.OnClickListener , EasyPermissions.PermissionCallbacks{
    /**
     * Fragment tag for the birthday picker. The isAdded check in initData keeps a second tap from
     * adding the same fragment again.
     */
    public static final  String DATEPICKER_TAG = "datepicker";
    private final static String TAG="SupplementInfoActivity";
    /**
     * Index order matters: selectSex maps dialog item 0 and item 1 to these two strings.
     */
    private static final String[] sex = {"男", "女"};
    private RelativeLayout rBir;
    private EditText mName, mIdCard;
    private TextView mSex,mBirthday, mAddress,tv_company;
    private CustomImageView mAvatar;
    private LinearLayout mSexChoiceLayout,ll_regist_company_choice;
    private LinearLayout mLayout;
    /**
     * Created empty in initView. clearTempFile deletes each file named here and then empties the
     * list.
     */
    private List<String> tempFileName = null;
    private Context context;
    private RelativeLayout mAddressChioceLayout;
    /**
     * File the camera app writes into, as returned by ActivityUtils.startTakePicActivity.
     * onSaveInstanceState keeps it because this activity can be recreated while the camera is in
     * front, and REQUEST_CAMERA needs it afterwards.
     */
    private String sdCardPath = null;
    /**
     * These request codes share one switch in onActivityResult with Crop.REQUEST_CROP and
     * PickConfig.PICK_REQUEST_CODE, so each must differ from all the others.
     */
    private static final int REQUEST_CITY=1026;
    private static final int REQUEST_ALBUM =1024;
    private static final int REQUEST_CAMERA = 1025;
    /**
     * Target file of the crop currently in progress. It becomes the avatar only when the
     * REQUEST_CROP branch copies it into croppedAvatarPath.
     */
    private String avatarPath = null;
    private String croppedAvatarPath = null;//上传
    /**
     * Request body built up over the screen's lifetime: sex comes from initView, initData or the
     * sex dialog, place from the city result, idcard from verification, and the remaining fields
     * from submit.
     */
    private RegisterReqEntity entity = new RegisterReqEntity();
    private DatePickerDialog datePickerDialog;
    private Calendar calendar;
    /**
     * The same key is used for the launch intent extra and for the saved instance state.
     */
    public static final String ARG_KEY1 = "arg_key1";

    private String mParam1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getIntent().getExtras();
        if (args != null) {
            mParam1 = args.getString(ARG_KEY1);
        }
        // A saved state, when present, overrides the value passed in the launch intent, and keeps
        // the path of a photo the camera is taking.
        if (savedInstanceState != null) {
            mParam1 = savedInstanceState.getString(ARG_KEY1);
            sdCardPath = savedInstanceState.getString("sdCardPath");
        }
        // Kept so that the success callback in getRegisterInfo can pass it to the event counter.
        context = this;
        CountUtil.getInstance().OnStartCount(context);
        Log.d(TAG,"infoCompletion--SupplementInfoActivity=");
        // The "goUserInfo" flag is reset to false on entry, in onDestroy and after a successful
        // submit.
        PrefUtils.putBoolean(this,"goUserInfo",false);
        initData();
    }

    /**
     * Reads views that initView assigns, such as rBir and mAvatar, so it must run after initView
     * has set them.
     */
    private void initData(){
        calendar = Calendar.getInstance();

        datePickerDialog = DatePickerDialog.newDateInstance();
        datePickerDialog.setOnDateTimeChangedListener(onDateTimeChangedListener);
        //设置年份限制
        final int mYear = calendar.get(Calendar.YEAR);
        // Allows only the last hundred years. If the current year is Y, the picker offers Y-100
        // through Y.
        datePickerDialog.setYearRange(mYear - 100, mYear + 0);
        //只能选择当前日期之前的
        datePickerDialog.setNoMoreThanNow();


        // The picker opens on 1 January 1980. Calendar months count from zero, so month 1 becomes
        // 0.
        Calendar mDate = Calendar.getInstance();
        mDate.set(Calendar.YEAR, Integer.valueOf(1980));
        mDate.set(Calendar.MONTH, Integer.valueOf(1) - 1);
        mDate.set(Calendar.DAY_OF_MONTH, Integer.valueOf(1));
        datePickerDialog.setTimeDetail(mDate.getTimeInMillis());
        rBir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!datePickerDialog.isAdded()) {
                    VdsAgent.showDialogFragment(datePickerDialog,getSupportFragmentManager(),DATEPICKER_TAG);
                }
            }
        });
        // Prefills the form from the stored user. Sex is also copied into entity, so a stored sex
        // is submitted even if the dialog is never opened. The birthday is derived from the stored
        // ID card, but mIdCard itself stays empty.
        User user = UserManager.getInstance().getUser();
        if(user!=null){
            if(!TextUtils.isEmpty(user.getName())){
                mName.setText(user.getName());
            }
            if(!TextUtils.isEmpty(user.getSex())){
                mSex.setText(user.getSex());
                entity.setSex(user.getSex());
            }
            if(!TextUtils.isEmpty(user.getIdcard())){
                setBirthdayText(user.getIdcard());
            }
            mAvatar.loadImageFromURL(user.getHeadphoto(),R.drawable.ic_default_avatar);
        }
    }

    /**
     * Derives the birthday from the eight digits at positions 6 to 13 of a string that
     * StringUtil.isIDCard accepts. Example: if those positions hold 19900215, the text becomes
     * "1990-02-15". Because substrings are used directly, the zero padding from the card is kept.
     * Empty or rejected input leaves mBirthday unchanged.
     */
    private void setBirthdayText(String idcard){
        if (TextUtils.isEmpty(idcard) || !StringUtil.isIDCard(idcard)){
            return ;
        }
        String tempyear = idcard.substring(6, 10);
        String tempmonth = idcard.substring(10, 12);
        String tempdate = idcard.substring(12, 14);
        Calendar mDate = Calendar.getInstance();
        mDate.set(Calendar.YEAR, Integer.valueOf(tempyear));
        mDate.set(Calendar.MONTH, Integer.valueOf(tempmonth) - 1);
        mDate.set(Calendar.DAY_OF_MONTH, Integer.valueOf(tempdate));

        mBirthday.setText(tempyear + "-" + tempmonth + "-" + tempdate);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mParam1 is saved only when it is non-empty, while sdCardPath is saved even when null.
        if(!TextUtils.isEmpty(mParam1)) {
            outState.putString(ARG_KEY1, mParam1);
        }
        outState.putString("sdCardPath", sdCardPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Holds the source image path for the album and multi-picker branches.
        String albumPath = null;
        switch (requestCode){
            case REQUEST_ALBUM://相册
                if(data!=null){
                    Uri uri = data.getData();
                    String uri2str=uri.toString();
                    Log.d(TAG,"URI="+uri2str);
                    // 直接获取图片对应的路径
                    if(uri2str.contains("file://")){
                        albumPath=uri2str.substring(7,uri2str.length());
                    }else{
                        if(Build.VERSION.SDK_INT<17){
                            albumPath = getPath(uri);
                        }else{
                            albumPath = getRealPathFromURI(this,uri);
                        }
                    }
                    Log.d(TAG, "albumPath=" + albumPath);
                    avatarPath=StorageUtil.getTempCameraPicFile(this, "IMG_" + System.currentTimeMillis() + ".jpg").getPath();
                    // Crop writes its output to a new file in the app's picture folder, so the picked
                    // picture stays as it is. avatarPath, that file, is set first so that the
                    // REQUEST_CROP branch can adopt it only once the crop returns RESULT_OK.
                    new Crop(Uri.fromFile(new File(albumPath))).output(Uri.fromFile(new File(avatarPath))).asSquare().start(this);
                }
                break;
            case REQUEST_CAMERA://相机
                // A cancelled camera leaves no photo to crop.
                if(resultCode!=Activity.RESULT_OK){
                    break;
                }
                // In the camera case the crop input and output are the same file, so the cropped
                // square overwrites the photo. avatarPath points at that file so that REQUEST_CROP
                // can adopt it.
                avatarPath=sdCardPath;
                new Crop(Uri.fromFile(new File(sdCardPath))).output(Uri.fromFile(new File(sdCardPath))).asSquare().start(this);
                break;
            case REQUEST_CITY:
                if(data!=null){
                    // CitySelectActivity returns the chosen city under the "city" extra. It goes
                    // into the request body and onto the screen.
                    entity.setPlace(data.getExtras().getString("city"));
                    mAddress.setText(data.getExtras().getString("city"));
                }
                break;
            case Crop.REQUEST_CROP:
                if(resultCode== Activity.RESULT_OK){
                    // croppedAvatarPath is set only after a successful crop. It is the file uploadPhotos
                    // sends and the one the "查看" option shows, so a cancelled crop leaves the
                    // previous avatar in use.
                    croppedAvatarPath=avatarPath;
                    mAvatar.loadImageFromURL(BucketType.NONE, Uri.fromFile(new File(croppedAvatarPath)).toString(), R.drawable.default_portrait_ic);
                }
                break;
            case PickConfig.PICK_REQUEST_CODE:
                // Only the first picked path is used. An empty list returns without cropping. A
                // new IMG_ file name is made from the current time on each pick, so every crop
                // writes to its own output file.
                if (data != null) {
                    if (data.getStringArrayListExtra("extra_string_array_list") != null) {
                        ArrayList<String> pick = data.getStringArrayListExtra("extra_string_array_list");
                        if (pick == null || pick.size() == 0) {
                            return;
                        }
                        albumPath = pick.get(0);
                        avatarPath=StorageUtil.getTempCameraPicFile(this, "IMG_" + System.currentTimeMillis() + ".jpg").getPath();
                        if(albumPath==null){
                            VdsAgent.showToast(Toast.makeText(getBaseContext(), "图片选择失败！", Toast.LENGTH_SHORT));
                            return;
                        }
                        new Crop(Uri.fromFile(new File(albumPath))).output(Uri.fromFile(new File(avatarPath))).asSquare().start(this);
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CountUtil.getInstance().OnResumeCount(this);
        // Reread on every resume, so the company name set in UserInfoUpdateActivity shows once
        // that screen closes. This assumes UserManager holds a user.
        tv_company.setText(UserManager.getInstance().getUser().getCompanyName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        CountUtil.getInstance().OnPauseCount(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PrefUtils.putBoolean(this,"goUserInfo",false);
    }

    @Override
    public void onClick(View view) {
        Intent intent =null;
        switch (view.getId()) {
            // Tapping the background only hides the soft keyboard.
            case R.id.regist_layout:
                CommonUtil.hideInput(this);

                break;
            case R.id.ll_regist_sex_choice:
                selectSex();
                break;
            case R.id.regist_avatar:
                selectPictrue();
                break;
            case R.id.ll_regist_company_choice:{
                // Opens the company editor without waiting for a result; onResume picks up the
                // change instead. The local entity here shadows the request-body field, so the
                // request body is not changed.
                intent = new Intent(SupplementInfoActivity.this, UserInfoUpdateActivity.class);
                Bundle bundle = new Bundle();
                UserSpaceInfoEntity entity = new UserSpaceInfoEntity();
                entity.setState(getString(R.string.Company));
                bundle.putSerializable("entity",entity);
                intent.putExtras(bundle);
                startActivity(intent);
                break;}

            case R.id.ll_regist_address_choice:
                intent = new Intent(this, CitySelectActivity.class);
                startActivityForResult(intent, REQUEST_CITY);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back asks whether to give up. Confirming starts MainActivity with NEW_TASK and
        // CLEAR_TASK, which removes this screen and the rest of the task, then shows a "not
        // supplemented" toast and finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showPromptDialog("", getString(R.string.GiveUpInfo), getString(R.string.Determine), getString(R.string.Cancelled), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hidePromptDialog();
                    Intent intent = new Intent(SupplementInfoActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    VdsAgent.showToast(Toast.makeText(SupplementInfoActivity.this, "未补充资料！", Toast.LENGTH_SHORT));
                    startActivity(intent);
                    finish();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hidePromptDialog();
                }
            });
            return true;
        }
        // Only Back is consumed; every other key gets the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void clickMyRightView() {
        // The right action-bar text, "Save", starts the validate, upload and submit chain.
        super.clickMyRightView();
        uploadPhotos();
    }

    @Override
    public void clickMyLeftView()
    {
        // The close icon shows the same give-up confirmation as the Back key.
        showPromptDialog("", getString(R.string.GiveUpInfo), getString(R.string.Determine), getString(R.string.Cancelled), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePromptDialog();
                Intent intent = new Intent(SupplementInfoActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                VdsAgent.showToast(Toast.makeText(SupplementInfoActivity.this, "未补充资料！", Toast.LENGTH_SHORT));
                startActivity(intent);
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePromptDialog();
            }
        });
    }

    @Override
    protected void initView() {
        // Binds the views and registers this activity as their click listener. The ID card and
        // name watchers are attached here.
        super.initView();

        tempFileName = new ArrayList<String>();



        setMyActionBarTitle(getString(R.string.PerfectInformation));
        setMyTextViewRight(getString(R.string.Save));
        setMyImageViewLeft(R.drawable.ic_close);

        
        mName = (EditText)findViewById(R.id.regist_Name);

        mIdCard = (EditText)findViewById(R.id.regist_IDCard);
        mBirthday = (TextView)findViewById(R.id.birthday);
        rBir = (RelativeLayout)findViewById(R.id.bir_r);


        mAddress =(TextView)findViewById(R.id.regist_address);
        mAvatar = (CustomImageView)findViewById(R.id.regist_avatar);
        mSex = (TextView) findViewById(R.id.regist_sex);
        tv_company = (TextView) findViewById(R.id.tv_company);
        mLayout = (LinearLayout)findViewById(R.id.regist_layout);
        mSexChoiceLayout = (LinearLayout) findViewById(R.id.ll_regist_sex_choice);
        ll_regist_company_choice = (LinearLayout) findViewById(R.id.ll_regist_company_choice);
        mAddressChioceLayout=(RelativeLayout) findViewById(R.id.ll_regist_address_choice);


        mIdCard.addTextChangedListener(textWatcher);
        mName.addTextChangedListener(nameWatcher);
        mAddressChioceLayout.setOnClickListener(this);
        mAvatar.setOnClickListener(this);
        mSexChoiceLayout.setOnClickListener(this);
        mLayout.setOnClickListener(this);
        ll_regist_company_choice.setOnClickListener(this);
        // The default sex is written to both the label and entity, so the sex check in
        // verification passes even if the dialog is never opened. initData may then replace it
        // with the stored sex.
        mSex.setText("男");
        entity.setSex("男");
    }

    @Override
    protected View setMyContentView() {
        // Inflated with no parent; the base activity places the returned view.
        return  getLayoutInflater().inflate(R.layout.supplement_info_activity, null);
    }

    private void selectSex() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.PleaseChoose).setIcon(android.R.drawable.ic_dialog_info).setItems(sex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di,int i) {
                        // Dismisses the dialog and writes the chosen sex to both the label and the
                        // request body. A tap on Cancel changes nothing.
                        switch (i) {
                            case 0:
                                di.dismiss();
                                mSex.setText("男");
                                entity.setSex("男");
                                break;
                            case 1:
                                di.dismiss();
                                mSex.setText("女");
                                entity.setSex("女");
                                break;
                            default:
                                break;
                        }
                    }
                })
                .setNegativeButton(getString(R.string.Cancelled), null);
        VdsAgent.showAlertDialogBuilder(builder);
    }

    /**
     * Runs its checks in a fixed order: name, sex label, company label, company image held by
     * UserManager, then the ID card. The first failure shows a toast and returns false. The name
     * is trimmed in place, and the cursor is moved to the end.
     */
    private boolean verification() {
        if (TextUtils.isEmpty(mName.getText().toString())) {
            showToast(getString(R.string.NameEmpty),Toast.LENGTH_SHORT);
            mName.requestFocus();
            return false;
        }
        mName.setText(mName.getText().toString().trim());
        mName.setSelection(mName.getText().toString().length());
        if(TextUtils.isEmpty(mSex.getText().toString())) {
            showToast(getString(R.string.GenderEmpty),Toast.LENGTH_SHORT);
            return false;
        }
        if(TextUtils.isEmpty(tv_company.getText().toString())) {
            showToast(getString(R.string.CompanyEmpty),Toast.LENGTH_SHORT);
            return false;
        }
        if(TextUtils.isEmpty(UserManager.getInstance().getUser().getCompanyImage())) {
            showToast(getString(R.string.BusinessEmpty),Toast.LENGTH_SHORT);
            return false;
        }
        try {
            // The ID card is optional and is checked only when filled in. IDCardValidate returns
            // an empty message for a valid number, and only then is the number stored in entity.
            // An exception thrown during this check is printed and the form still passes.
            if (!TextUtils.isEmpty(mIdCard.getText().toString())) {
                String msg = StringUtil.IDCardValidate(mIdCard.getText().toString());
                if (!TextUtils.isEmpty(msg)) {
                    showToast(msg,Toast.LENGTH_SHORT);
                    return false;
                }else {
                    entity.setIdcard(mIdCard.getText().toString());
                }
            }
        }catch (Exception e){e.printStackTrace();}
        return true;
    }

    /**
     * Fills the remaining request fields and posts them. A null or empty pname leaves any pname
     * already set on entity in place. idcard is written again here, as an empty string when the
     * field is blank. The birthday is sent in the label's yyyy-MM-dd text or as empty. The company
     * fields come from UserManager, not from tv_company.
     */
    private void submit( String pname) {
        entity.setName(mName.getText().toString().toString().trim());
        if(!TextUtils.isEmpty(pname)){
            entity.setPname(pname);
        }
        entity.setIdcard(mIdCard.getText().toString());
        entity.setLogintime(getLogintime());
        entity.setBirthday(mBirthday.getText().toString());
        entity.setCtype(Constants.TERMINAL_TYPE);
        entity.setCompanyName(UserManager.getInstance().getUser().getCompanyName());
        entity.setCompanyImage(UserManager.getInstance().getUser().getCompanyImage());
        getRegisterInfo(entity);
    }

    private void getRegisterInfo(RegisterReqEntity entity){
        // Posts to the PUSER interface with action "pregisterfinish" and parses obj as Login.
        // "000" means success. Each listed error code has a fixed toast, and any other code shows
        // the server's own msg.
        httpPost(InterfaceUrl.PUSER, "pregisterfinish", entity, new TypeToken<Login>() {}.getType(), new HttpResponseHandler<ResponseParams<Login>>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseParams<Login> response) {
                super.onSuccess(response);
                if ("000".equals(response.getCode())) {
                    PrefUtils.putBoolean(SupplementInfoActivity.this,"goUserInfo",false);
                    // The login is cached before MainActivity starts, so the new screen reads the
                    // updated user.
                    setCache(response.getObj());
                    /**
                     * 完成提交保存功能次数，统计结束
                     */
                    CountUtil.getInstance().OnEventCount(context, "base_register_finish");
                    // NEW_TASK with CLEAR_TASK leaves MainActivity as the only screen; finish()
                    // closes this one.
                    Intent intent=new Intent(SupplementInfoActivity.this,MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    VdsAgent.showToast(Toast.makeText(SupplementInfoActivity.this, "资料补全成功！", Toast.LENGTH_SHORT));
                    startActivity(intent);
                    finish();
                } else if ("10001".equals(response.getCode())) {
                    showToast("服务器异常!",Toast.LENGTH_SHORT);
                } else if ("10002".equals(response.getCode())) {
                    showToast("请求接口未找到!",Toast.LENGTH_SHORT);
                } else if ("10003".equals(response.getCode())) {
                    showToast("解密失败!",Toast.LENGTH_SHORT);
                } else if ("10004".equals(response.getCode())) {
                    showToast("加密失败!",Toast.LENGTH_SHORT);
                } else if ("10005".equals(response.getCode())) {
                    showToast("协议内容不存在!",Toast.LENGTH_SHORT);
                } else if ("10006".equals(response.getCode())) {
                    showToast("用户id或者用户id为空!",Toast.LENGTH_SHORT);
                } else if ("99999".equals(response.getCode())) {
                    showToast("服务器异常!",Toast.LENGTH_SHORT);
                } else {
                    showToast(response.getMsg(),Toast.LENGTH_SHORT);
                }

            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                showToast("资料上传失败!",Toast.LENGTH_SHORT);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish dismisses the progress dialog that uploadPhotos shows, on both success
                // and failure.
                removeProgressDialog();
            }
        });
    }

    /**
     * Assumes UserManager currently holds a user.
     */
    private String getLogintime() {

        User user=UserManager.getInstance().getUser();
        return user.getLogintime();
    }

    private DateTimePicker.OnDateTimeChangedListener onDateTimeChangedListener = new DateTimePicker.OnDateTimeChangedListener() {
        @Override
        public void onDateTimeChanged(DateTimePicker view, int year, int month, int day, long timeInMillis) {

            // Pads the month and the day to two digits. Example: year 1990, month 2, day 5 gives
            // "1990-02-05". The values are used as the picker passes them.
            String MONTH = "";
            String DAY = "";
            if (month < 10) {
                MONTH = "0" + month;
            } else {
                MONTH = month + "";
            }
            if (day < 10) {
                DAY = "0" + day;
            } else {
                DAY = day + "";
            }
            mBirthday.setText(year + "-" + MONTH + "-" + DAY);
        }
    };

    /**
     * Derives a birthday from the ID card only while the birthday label is empty. Once the picker
     * or a derivation has filled it, later edits to the card leave it alone. A length over 15
     * tries setBirthdayText, whose isIDCard check has the final say; a shorter value clears the
     * label, which is already empty.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            String birthday = mBirthday.getText().toString();
            if(TextUtils.isEmpty(birthday)){
                if(s.length()>15){
                    setBirthdayText(s.toString());
                }else {
                    mBirthday.setText("");
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // When the text starts with a space, every space in the name is removed, inner ones
            // too. Example: " Li Na" becomes "LiNa". The watcher removes itself first because
            // setText would call afterTextChanged again, and it re-adds itself afterwards. The
            // cursor is moved to the end.
            if (!TextUtils.isEmpty(s) && " ".equals(s.toString().substring(0, 1))) {
                mName.removeTextChangedListener(this);
                mName.setText(s.toString().replace(" ", ""));
                if (!TextUtils.isEmpty(mName.getText())) {
                    mName.setSelection(mName.getText().length());
                }
                mName.addTextChangedListener(nameWatcher);
            }
        }
    };

    /**
     * Resolves a content URI to a file path through MediaStore's DATA column. From API 19, a
     * document URI's id, such as "image:42", is split on ':' and "42" is looked up as the _ID in
     * external images. Other URIs are queried directly. The result is null when the cursor has no
     * rows.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        String result = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            if(DocumentsContract.isDocumentUri(context, contentUri)) {
                String wholdID = DocumentsContract.getDocumentId(contentUri);
                String id = wholdID.split(":")[1];
                String[] column = { MediaStore.Images.Media.DATA };
                String sel= MediaStore.Images.Media._ID + "=?";
                Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        column, sel, new String[]{id}, null);
                int columnIndex = cursor.getColumnIndex(column[0]);
                if (cursor.moveToFirst()) {
                    result = cursor.getString(columnIndex);
                }
                cursor.close();
            }else{
                String[] projection = { MediaStore.Images.Media.DATA };
                Cursor cursor = context.getContentResolver().query(contentUri, projection, null, null, null);
                if (cursor.moveToFirst()) {
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    result = cursor.getString(column_index);
                }
                cursor.close();
            }
        }else{
            String[] column = { MediaStore.Images.Media.DATA };
            Cursor cursor = context.getContentResolver().query(contentUri, column, null, null, null);
            if (cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                result = cursor.getString(column_index);
            }
            cursor.close();
        }
        return result;
    }

    /**
     * 通过uri获取文件的绝对路径
     * @param uri
     * @return
     */
    @Deprecated
    public String getPath(Uri uri) {
        // Returns null for a URI with no authority. managedQuery ties the cursor to the activity's
        // lifecycle, so this method does not close it.
        String path = null;
        if (!TextUtils.isEmpty(uri.getAuthority())) {
            String[] projection = { MediaStore.Images.Media.DATA };
            Cursor cursor = managedQuery(uri, projection, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            path = cursor.getString(column_index);
        }
        return path;
    }

    /**
     * 选择补充资料方式
     */
    private void selectPictrue() {

        // Item order matters: 0 opens the multi-picker, 1 the camera and 2 the viewer for the
        // cropped avatar.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setItems(new String[]{"相册", "拍照","查看"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di,int i) {
                        switch (i) {
                            case 0:
                                di.dismiss();
                                // Configured for a single pick in a three-column grid. The chosen
                                // path comes back through the PickConfig.PICK_REQUEST_CODE branch
                                // of onActivityResult.
                                new PickConfig.Builder(SupplementInfoActivity.this)
                                        .pickMode(PickConfig.MODE_SINGLE_PICK)
                                        .spanCount(3)
                                        .toolbarColor(R.color.colorPrimary)
                                        .build();
                                break;
                            case 1:
                                takePhotos();
                                di.dismiss();
                                break;
                            case 2:
                                // The avatar can be viewed only after a successful crop has set
                                // croppedAvatarPath.
                                if(!TextUtils.isEmpty(croppedAvatarPath)){
                                    Intent mIntent = new Intent(SupplementInfoActivity.this, ImagePagerActivity.class);
                                    // 图片下标，从0开始
                                    mIntent.putExtra("position", 0);
                                    mIntent.putExtra("images", new String[]{croppedAvatarPath});
                                    startActivity(mIntent);
                                }else{
                                    VdsAgent.showToast(Toast.makeText(SupplementInfoActivity.this, "还没有头像", Toast.LENGTH_SHORT));
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
        VdsAgent.showAlertDialogBuilder(builder);
    }

    /**
     * 拍照
     */
    private void takePhotos(){
        // Without the CAMERA permission, the call only asks for it under RC_CAMERA_PERM, and
        // onPermissionsGranted calls this method again. With the permission, the camera starts and
        // the photo's path is kept for the REQUEST_CAMERA result.
        if(!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)){
            EasyPermissions.requestPermissions(SupplementInfoActivity.this, "获取拍照权限", RC_CAMERA_PERM, Manifest.permission.CAMERA);
        }else{
            sdCardPath = ActivityUtils.startTakePicActivity(SupplementInfoActivity.this, REQUEST_CAMERA);
        }
    }

    /**
     * Returns true only when the text parses to a JSON object. An empty string, a syntax error, or
     * a parsed array or primitive gives false.
     */
    public boolean isValidJson(String jsonStr) {
        if (jsonStr.equals("")) {
            Log.d("GsonUtil", "json数据为空！！！");
            return false;
        } else {
            boolean b = true;
            try {
                JsonElement element = new JsonParser().parse(jsonStr);
                b = element.isJsonObject();
            } catch (JsonSyntaxException e) {
                Log.d("GsonUtil", jsonStr + "is invalid json str", e);
                b = false;
            }
            return b;
        }
    }

    /**
     * 上传补充资料
     */
    private void uploadPhotos(){
        // The network is checked before verification, so an offline user sees only the network
        // toast.
        if (!NetworkUtil.isNetWorkAvailable(SupplementInfoActivity.this)) {
            showToast("亲,你好像没有网络哦!",Toast.LENGTH_SHORT);
            return;
        }
        if (verification()) {
            CommonUtil.hideInput(this);
            // With no new cropped avatar, the stored headphoto (or null) is passed on as pname,
            // and no upload happens.
            if(TextUtils.isEmpty(croppedAvatarPath)){
                User user = UserManager.getInstance().getUser();
                if(user!=null && !TextUtils.isEmpty(user.getHeadphoto())){
                    submit(user.getHeadphoto());
                }else {
                    submit(null);
                }
            }else {
                // The dialog is dismissed in getRegisterInfo's onFinish, after submit completes, or
                // at once when the upload names no file.
                showProgressDialog("请稍候...");
                File file = new File(croppedAvatarPath);
                if(file!=null && file.isFile() && file.exists()){
                    // Uploads the cropped square file. onError still submits with a null pname, so
                    // the profile is saved without the new avatar.
                    HttpRequest.uploadAvatar(file, new FileUploadTask.ProgressImageListener() {

                        @Override
                        public void onPreExecute() {
                        }

                        @Override
                        public void onProgressUpdate(Integer progress) {

                        }

                        @Override
                        public void onSuccess(UploadResponse list) {
                            // Only the first returned pname is used. An empty or missing list
                            // closes the dialog, shows a toast and submits nothing.
                            if(list!=null && list.pname!=null && list.pname.size()>0){
                                // Only the first returned name is stored in entity and then
                                // submitted.
                                entity.setPname(list.getPname().get(0));
                                Log.d(TAG,"pname="+entity.getPname());
                                submit(entity.getPname());
                            }else {
                                removeProgressDialog();
                                showToast("头像上传失败",Toast.LENGTH_SHORT);
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            submit(null);
                        }

                        @Override
                        public void onFinish() {
                        }
                    });
                }
            }
        }

    }

    /**
     * 清除缓存
     */
    private void clearTempFile()
    {
        // Deletes each listed file on a background thread, empties the list, then broadcasts a
        // media scan of the external storage root so the gallery index drops the deleted files. It
        // does nothing when the list was never created.
        if (tempFileName != null)
        {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < tempFileName.size(); i++)
                    {
                        ImageCompressUtil.deleteFileByName(SupplementInfoActivity.this, tempFileName.get(i));
                        Log.d(TAG,"i="+i);
                    }
                    tempFileName.clear();
                    SupplementInfoActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                            .parse("file://" + Environment.getExternalStorageDirectory())));
                }
            }).start();
        }
    }

    /**
     * 设置登录信息
     * @param user
     */
    private void setCache(Login user){
        // Reads the current token and phone (the phone becomes the uid) from LoginHelper before
        // clearUserInfo(true) wipes them, then stores the merged login. A null reply still clears
        // the stored info and stores null.
        if(user!=null){
            user.setToken(LoginHelper.getToken());
            user.setUid(LoginHelper.getPhone());
        }
        LoginHelper.clearUserInfo(true);
        LoginHelper.setLoginInfo(user);
    }

    /**
     * Request code shared by requestPermissions in takePhotos and the two permission callbacks.
     */
    private static final int RC_CAMERA_PERM = 1;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into a call to onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, SupplementInfoActivity.this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case RC_CAMERA_PERM:
                // Calling takePhotos again now passes the permission check and opens the camera.
                ToastUtils.makeTextOnceShow(SupplementInfoActivity.this, "获取拍照权限成功");
                takePhotos();
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case RC_CAMERA_PERM:
                // A denial only shows a toast, and no photo is taken.
                ToastUtils.makeTextOnceShow(SupplementInfoActivity.this, "获取拍照权限失败");
                break;
        }

    }
}
