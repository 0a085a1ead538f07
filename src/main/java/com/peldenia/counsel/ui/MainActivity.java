/*
 * Runs the app's main screen: a four-page FixedViewPager paired with four ShadeTabView indicators
 * that share the index order home 0, guide 1, message 2, user 3. onCreate builds the adapter and
 * tabs, picks the start page from saved state or a VIEW intent's "index" query, registers for IM
 * notifications, and starts the location client, the contact setup and the update check. The
 * message and user tabs need a login; without one, LoginActivity opens for a result, and the
 * request code tells onActivityResult which tab to show on return. IM callbacks and onResume
 * refresh the unread system-message count, which switches tip flags in the pager's fragments.
 * Account data fetched through UserDao is kept here and broadcast on RxBus.
 */
package com.peldenia.counsel.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.growingio.android.sdk.collection.GrowingIO;
import com.leley.app.entity.ContactEntity;
import com.leley.app.utils.ContactUtils;
import com.leley.app.utils.ToastUtils;
import com.leley.base.api.ResonseObserver;
import com.leley.base.app.RxBus;
import com.llylibrary.im.IMMessageManager;
import com.llylibrary.im.IMPushClient;
import com.llylibrary.im.common.IMMessageType;
import com.llylibrary.im.entity.SessionEntity;
import com.peldenia.counsel.PTApplication;
import com.peldenia.counsel.R;
import com.peldenia.counsel.api.UserDao;
import com.peldenia.counsel.base.BaseTextActionBarActivity;
import com.peldenia.counsel.commons.Constants;
import com.peldenia.counsel.entity.user.UserSpaceBussiness;
import com.peldenia.counsel.receiver.IPushReceiver;
import com.peldenia.counsel.receiver.PushReceiver;
import com.peldenia.counsel.ui.home.i.IMainAction;
import com.peldenia.counsel.ui.login.LoginHelper;
import com.peldenia.counsel.ui.login.SupplementInfoActivity;
import com.peldenia.counsel.ui.login.UserManager;
import com.peldenia.counsel.ui.login2.LoginActivity;
import com.peldenia.counsel.ui.main.ActivitiesDialogFragment;
import com.peldenia.counsel.ui.main.i.IMainView;
import com.peldenia.counsel.ui.main.impl.MainPresenter;
import com.peldenia.counsel.ui.message.MessageMainFragment2;
import com.peldenia.counsel.ui.search.HospitalDoctorFreeListActivity;
import com.peldenia.counsel.utils.PrefUtils;
import com.peldenia.counsel.widget.ShadeTabView;
import com.peldenia.counsel.widget.guidance.dialog.HomeGuidanceDialog;
import com.tencent.bugly.beta.Beta;

import dt.peldenia.com.basemodule.app.LocationDelegate;
import dt.peldenia.com.basemodule.util.LogDebug;
import dt.peldenia.com.basemodule.view.FixedViewPager;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseTextActionBarActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener, MessageMainFragment2.OnMessageCountListener, IMMessageManager.OnIMMessageListener,
        EasyPermissions.PermissionCallbacks, IMainAction, IMainView {
    /**
     * Indices shared by the pager and mTabIndicator; index 0 is the home tab, and request codes 1
     * to 3 in onActivityResult reuse these values.
     */
    private static final int POSITION_ONE = 1;
    private static final int POSITION_TWO = 2;
    private static final int POSITION_THREE = 3;
    public static final String INTENT_ACTION_MSG = "msg";
    public static final String INTENT_SERVICEID = "serviceId";
    //通知点击进入
    private static final String FROM_NOTIFY = "FROM_NOTIFY";
    /**
     * Extra whose string payload actionNotifyClick passes to IPushReceiver.action.
     */
    private static final String FROM_NOTIFY_DATA = "NOTIFY_DATA";
    /**
     * Extra read by onNewIntent; the value "ServiceFinishDialogToAsk" switches to the message tab.
     */
    private static final String FROM_WHERE_DATA = "NOTIFY_WHERE";
    /**
     * Used both as the saved-state key for the current page and as the intent extra read by
     * onNewIntent.
     */
    public static final String PAGE_INDEX = "PAGE_INDEX";
    public static final String ARG_NEED_LOGIN = "arg_need_login";
    private static final String IS_FIRST = "PT_IS_FIRST_RUN";
    /**
     * Request code for a login started by gotoLoginPage; on RESULT_OK it reloads the activities
     * data, and it stays clear of the tab codes 1 to 3 and the contact permission code 8.
     */
    private static final int NEW_USER = 4;
    private static final String TIPS = "have_show_new_version_tips_phone";


    private FixedViewPager mViewPager;
    private TextView badgeView;
    /**
     * Tab views fetched in initTabIndicator; performTabButton clicks them by index.
     */
    private ShadeTabView home, message, guide, user;
    private MainPagerAdapter mAdapter;
    private UserSpaceBussiness mUserSpaceBussiness;
    /**
     * Filled in pager order, which differs from the field order above: home, guide, message, user.
     */
    private List<ShadeTabView> mTabIndicator = new ArrayList<ShadeTabView>();
    /**
     * Reloaded from preferences on every onResume, then read by infoCompletion.
     */
    private boolean goUserInfo = false;
    private IPushReceiver iPushReceiver;
    /**
     * Starts at 0; onCreate, onNewIntent and loadIntentIndex overwrite it before the tabs are
     * highlighted.
     */
    int pageIndex = 0;
    private MainPresenter presenter ;
    private LocationDelegate mLocationDelegate;
    /**
     * Preference flag set after the sample contact is written or the contact permission is denied;
     * while it is true, addContact does nothing.
     */
    private static final String NOT_WRITE_CONTACT = "not_write_contact";
    private static final int REQ_PERMISSION_CONTACT=8;

    /**
     * Builds the intent for a notification click; FROM_NOTIFY marks it so that actionNotifyClick
     * forwards the data on non-HuaWei devices.
     */
    public static Intent getNotifyIntent(Context context, String data) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(FROM_NOTIFY, true);
        intent.putExtra(FROM_NOTIFY_DATA, data);
        return intent;
    }

    /**
     * Builds an intent whose FROM_WHERE_DATA extra onNewIntent inspects when this activity is
     * already running.
     */
    public static Intent getIntent(Context context, String data) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(FROM_WHERE_DATA, data);
        return intent;
    }

    @Override
    protected void initParam() {
        super.initParam();
        presenter = new MainPresenter(this);
        presenter.registerRxBus();
        if (iPushReceiver == null) {
            iPushReceiver = new PushReceiver();
        }
        presenter.loadGoodAt();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mViewPager = (FixedViewPager) findViewById(R.id.id_viewpager);
        // Swiping is locked while logged out; onResume repeats this check, so a login made
        // elsewhere unlocks the pager on return.
        if (LoginHelper.isLogin()) {
            mViewPager.setLocked(false);
        } else {
            mViewPager.setLocked(true);
        }
        // Must run before setAdapter, because it creates mAdapter and fills mTabIndicator, which
        // the lines below index.
        initDatas();
        // With four pages, a limit of 3 keeps every page's fragment alive beside the current one.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mAdapter);

        mViewPager.addOnPageChangeListener(this);

        // A NullPointerException thrown during IM registration is printed, and startup carries on
        // without notifications.
        try {
            IMMessageManager.getInstance().registerNotify(this);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        checkforUpdate();
        // Order matters: the restored index is read first, and a VIEW intent's "index" query then
        // overrides it. For example, a saved 3 and a URI with index=1 open page 1.
        if (savedInstanceState != null) {
            pageIndex = savedInstanceState.getInt(PAGE_INDEX, 0);
        }
        loadIntentIndex(getIntent());
        resetOtherTabs();
        mTabIndicator.get(pageIndex).setTabView(1.0f);
        mViewPager.setCurrentItem(pageIndex, false);
        // The message-stack handling is posted to run on the main thread 1000 ms later, not during
        // onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((PTApplication) getApplication()).handleMsgStack();
            }
        }, 1000);

        // Handles a notification tap that launched the activity; onNewIntent does the same for
        // intents delivered later.
        actionNotifyClick(getIntent());

        mLocationDelegate = new LocationDelegate(this);
        mLocationDelegate.initBaiduMapPre();


        initContact();
        // The activities data is loaded now only when no home guidance is due.
        if(!HomeGuidanceDialog.isNeedHomeGuidance(MainActivity.this)){
            loadActivities();
        }
        // mLocationClient is created only here; onDestroy stops it.
        initBaiduMap();
    }

    @Override
    public void loadActivities() {
        presenter.loadActivities();
    }

    @Override
    public void showActivitiesDialog() {
        // Shows the activities dialog under the tag "Activity" in the support fragment manager.
        ActivitiesDialogFragment dialogFragment = new ActivitiesDialogFragment();
        dialogFragment.show(getSupportFragmentManager(), "Activity");
    }

    @Override
    public void acceptNewUserReward() {
        // The presenter gets this activity and handles the reward request itself.
        presenter.acceptNewUserReward(this);
    }

    @Override
    public void gotoLoginPage() {
        Intent intent = new Intent(this,LoginActivity.class);
        // Uses NEW_USER so that a successful login reloads the activities data in
        // onActivityResult.
        startActivityForResult(intent,NEW_USER);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.makeTextOnceShow(this,msg);
    }

    @Override
    public void gotoVipServiceListPage() {
        HospitalDoctorFreeListActivity.startVIPActivity(this);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public int obtainUnreadSystemMessageCount() {
        // Reads the notification session under a fixed key; when no such session exists, the count
        // is 0.
        SessionEntity remind = IMMessageManager.getInstance().obtainNotifycationMessage("S1&");
        return remind == null ? 0 : remind.getUnreadMessageCount();
    }

    private void handleConversationIntent(Intent intent) {
        String serviceId = intent.getStringExtra(INTENT_SERVICEID);
        String msg = intent.getStringExtra(INTENT_ACTION_MSG);
        if (!TextUtils.isEmpty(msg) && !TextUtils.isEmpty(serviceId)) {
        }
    }

    private void initContact(){
        // Both contact permissions must already be held to write at once; otherwise the request
        // result comes back through onRequestPermissionsResult to onPermissionsGranted or
        // onPermissionsDenied with code 8.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)) {
            addContact();
        } else {
            EasyPermissions.requestPermissions(this, "获取联系人权限", REQ_PERMISSION_CONTACT, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        }
    }

    /**
     * Writes one fixed contact with two numbers and the launcher icon; the flag is stored only
     * when ContactUtils reports success, so a failed write is tried again on the next start.
     */
    private void addContact() {
        boolean not_write_contact = PrefUtils.getBoolean(this, NOT_WRITE_CONTACT);
        if(not_write_contact==false){
            ArrayList<String> list = new ArrayList<>();
            list.add("01000000001");
            list.add("02800000002");
            ContactEntity entity = new ContactEntity();
            entity.setName("示例热线");//姓名
            entity.setPhone(list);
            if(ContactUtils.addContact(this,entity,R.mipmap.ic_launcher)) {
                PrefUtils.putBoolean(this,NOT_WRITE_CONTACT,true);
            }
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing PAGE_INDEX extra gives 0, so an intent without it returns to home unless its
        // VIEW URI names another tab.
        pageIndex = intent.getIntExtra(PAGE_INDEX, 0);
        loadIntentIndex(intent);
        LogDebug.d(">>" + pageIndex);
        resetOtherTabs();
        mTabIndicator.get(0).setTabView(0);
        mTabIndicator.get(pageIndex).setTabView(1);
        mViewPager.setCurrentItem(pageIndex, false);
        // Notification data and a "router_action" extra are handled after the tab switch.
        actionNotifyClick(intent);
        actionRouter(intent);

        String service_finish_dialog_msg = intent.getStringExtra(FROM_WHERE_DATA);
        // performTabButton clicks the message tab, so the login check in onClick still applies.
        if (service_finish_dialog_msg != null && service_finish_dialog_msg.equals("ServiceFinishDialogToAsk")) {
            performTabButton(POSITION_TWO);
        }
    }

    private void loadIntentIndex(Intent intent) {
        // Only VIEW intents with data are parsed; any other intent leaves pageIndex unchanged.
        if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_VIEW)) {
            Uri uri = intent.getData();
            if (uri != null) {
                String index = uri.getQueryParameter("index");
                // Only a tab's index, 0..3, is taken; any other value keeps the tab.
                if (!TextUtils.isEmpty(index) && index.matches("[0-3]")) {
                    pageIndex = Integer.parseInt(index);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location delegate made in onCreate is stopped, and so is the LocationClient, which
        // its listener stops after the first fix.
        mLocationDelegate.stop();
        mLocationClient.stop();
        IMMessageManager.getInstance().unregisterNotify(this);
    }
    /**
     * Every permission result goes to both EasyPermissions and the location delegate; the
     * EasyPermissions callbacks here act only on code 8.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode,permissions,grantResults,this);
        mLocationDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initDatas() {
        // The adapter gets the support fragment manager, whose fragments also receive
        // onActivityResult calls below.
        mAdapter = new MainPagerAdapter(getSupportFragmentManager());
        initTabIndicator();
    }

    private void checkforUpdate() {
        // Asks Bugly's Beta module for an upgrade check at startup.
        Beta.checkUpgrade(false, false);
    }

    private void initTabIndicator() {
        home = (ShadeTabView) findViewById(R.id.id_indicator_home);
        message = (ShadeTabView) findViewById(R.id.id_indicator_message);
        guide = (ShadeTabView) findViewById(R.id.id_indicator_guide);
        user = (ShadeTabView) findViewById(R.id.id_indicator_user);

        // The unread badge stays hidden until setOnMessageCount gets a positive count.
        badgeView = (TextView) findViewById(R.id.message_count);
        badgeView.setVisibility(View.GONE);

        mTabIndicator.add(home);
        mTabIndicator.add(guide);
        mTabIndicator.add(message);
        mTabIndicator.add(user);
        home.setOnClickListener(this);
        message.setOnClickListener(this);
        guide.setOnClickListener(this);
        user.setOnClickListener(this);
        // Only home starts highlighted; onCreate highlights the chosen page after this.
        home.setTabView(1.0f);
    }

    /**
     * Clicks the tab instead of switching pages directly, so the login rules in onClick are kept;
     * an index outside 0 to 3 does nothing.
     */
    public void performTabButton(int index) {
        switch (index) {
            case 0:
                home.performClick();
                break;
            case POSITION_ONE:
                guide.performClick();
                break;
            case POSITION_TWO:
                message.performClick();
                break;
            case POSITION_THREE:
                user.performClick();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Home and guide open directly; message and user open only when logged in, and otherwise
        // start LoginActivity with request code 2 or 3, which onActivityResult maps back to that
        // tab.
        switch (v.getId()) {
            case R.id.id_indicator_home:
                resetOtherTabs();
                mTabIndicator.get(0).setTabView(1);
                mViewPager.setCurrentItem(0, false);
                break;
            case R.id.id_indicator_guide:
                resetOtherTabs();
                mTabIndicator.get(POSITION_ONE).setTabView(1);
                mViewPager.setCurrentItem(POSITION_ONE, false);
                break;
            case R.id.id_indicator_message:
                if (LoginHelper.isLogin()) {
                    resetOtherTabs();
                    mTabIndicator.get(POSITION_TWO).setTabView(1);
                    mViewPager.setCurrentItem(POSITION_TWO, false);
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, 2);
                }
                break;
            case R.id.id_indicator_user:
                if (LoginHelper.isLogin()) {
                    resetOtherTabs();
                    mTabIndicator.get(POSITION_THREE).setTabView(1);
                    mViewPager.setCurrentItem(POSITION_THREE, false);
                } else {
                    startActivityForResult(new Intent(this, LoginActivity.class), 3);
                }
                break;
        }
    }

    /**
     * Clears all four tabs, including the current one; each caller then sets its chosen tab to 1.
     */
    private void resetOtherTabs() {
        for (int i = 0; i < mTabIndicator.size(); i++) {
            mTabIndicator.get(i).setTabView(0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Cross-fades the two tabs on either side of a drag; for example, position 1 at offset
        // 0.25 gives guide 0.75 and message 0.25. An offset of 0 means the page has settled, and
        // skipping it also keeps position + 1 within the list on the last page.
        if (positionOffset > 0) {
            ShadeTabView left = mTabIndicator.get(position);
            ShadeTabView right = mTabIndicator.get(position + 1);
            left.setImageView(1 - positionOffset);
            left.setTextView(1 - positionOffset);
            right.setImageView(positionOffset);
            right.setTextView(positionOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Hides the soft keyboard when any page other than the message tab is selected, using
        // home's window token because all the tabs share this window.
        if (position != POSITION_TWO) {//获取输入法
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            boolean isOpen = imm.isActive();
            if (isOpen) {
                imm.hideSoftInputFromWindow(home.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void OnMessageCount(int count) {
        setOnMessageCount(count);
    }

    /**
     * The count goes to the presenter first, then drives the badge: 5 shows "5", 42 shows "42",
     * 150 shows "99", and 0 or less hides it.
     */
    public void setOnMessageCount(int mCount) {

        presenter.showShoutCutBadge(mCount);

        Log.d(TAG, "mCount=" + mCount);
        if (mCount > 0 && mCount < 10) {
            badgeView.setText("" + mCount);
            badgeView.setVisibility(View.VISIBLE);
        } else if (mCount >= 10 && mCount < 100) {
            badgeView.setText("" + mCount);
            badgeView.setVisibility(View.VISIBLE);
        } else if (mCount >= 100) {
            badgeView.setText("99");
            badgeView.setVisibility(View.VISIBLE);
        } else {
            badgeView.setVisibility(View.GONE);
        }
    }

    @Override
    protected View setMyContentView() {
        // Returns null; the layout is set with setContentView in onCreate instead.
        return null;
    }

    @Override
    public void onNotify(String msgId, String sessionId, String type) {
        // Every notification refreshes the system-message tip; types 10_50 and 10_51 also trigger
        // the follow-up count, and all six listed types refetch the account data. An empty type
        // does only the refresh.
        setRemindData();

        if (!(TextUtils.isEmpty(type))) {
            if (IMMessageType.MSG_TYPE_10_50.equals(type) || IMMessageType.MSG_TYPE_10_51.equals(type)) {
                getFollowUpCount();
            }
            if (IMMessageType.MSG_TYPE_10_50.equals(type)
                    || IMMessageType.MSG_TYPE_10_51.equals(type)
                    || IMMessageType.MSG_TYPE_10_52.equals(type)) {
                obtainUserInfo();
            } else if (IMMessageType.MSG_TYPE_10_60.equals(type)
                    || IMMessageType.MSG_TYPE_10_63.equals(type)
                    || IMMessageType.MSG_TYPE_10_75.equals(type)) {
                obtainUserInfo();
            }
        }
    }

    @Override
    public void onReceiveMessage(String sessionId, IMMessageManager.MessageType type) {
    }

    @Override
    public void onPollMessage(boolean hasOfflineMessage) {
        // Polling refreshes the tip state whether or not offline messages arrived.
        setRemindData();
        getFollowUpCount();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (LoginHelper.isLogin()) {
            mViewPager.setLocked(false);
            addGIOcs1();
        } else {
            mViewPager.setLocked(true);
        }
        goUserInfo = PrefUtils.getBoolean(this, "goUserInfo");
        // A "history" flag forces the user tab once; the flag is cleared straight away so later
        // resumes keep the current tab.
        String flag = PrefUtils.getString(this, "main_flag");
        if ("history".equals(flag)) {
            resetOtherTabs();
            mTabIndicator.get(POSITION_THREE).setTabView(1);
            mViewPager.setCurrentItem(POSITION_THREE, false);
            PrefUtils.putString(this, "main_flag", "");
        }
        Log.d(TAG, "-goUserInfo1=" + goUserInfo);
        // Runs on every resume, so SupplementInfoActivity reopens until the "goUserInfo"
        // preference turns false.
        infoCompletion();
        obtainUserInfo();
        // The follow-up count and tip refresh are posted 200 ms after the resume.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getFollowUpCount();
                setRemindData();
            }
        }, 200);
    }

    private void addGIOcs1() {
        // CS1 is set only when a user id exists. getLoginUserId returns "" when there is no manager
        // or user.
        if (!TextUtils.isEmpty(getLoginUserId())) {
            GrowingIO growingIO = GrowingIO.getInstance();
            growingIO.setCS1("user_id", getLoginUserId());
        }
    }

    /**
     * Returns "" unless the user manager and its user both exist.
     */
    private String getLoginUserId() {
        String userId = "";
        if (com.peldenia.counsel.ui.login.UserManager.getInstance() != null && com.peldenia.counsel.ui.login.UserManager.getInstance().getUser() != null) {
            userId = UserManager.getInstance().getUser().getUserid();
        }
        return userId;
    }

    private void infoCompletion() {
        Log.d(TAG, "-infoCompletion--goUserInfo=" + goUserInfo);
        if (goUserInfo) {
            Intent intent = new Intent(this, SupplementInfoActivity.class);
            startActivity(intent);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back moves the whole task behind other apps instead of finishing this activity, and
            // the key is reported as handled.
            moveTaskToBack(true);
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    private void setRemindData() {
        // Stores the count in systemMsgCount, which showMsgNotify reads.
        systemMsgCount = obtainUnreadSystemMessageCount();
        showMsgNotify();
    }

    private int systemMsgCount = 0;

    private void getFollowUpCount() {
    }

    /**
     * Each fragment getter is null-checked, because the adapter may not have created that page
     * yet; every one receives the same flag, which is true when the count is above 0.
     */
    private void showMsgNotify() {
        if (mAdapter.getHomeFragment() != null) {
            mAdapter.getHomeFragment().showMessageTip(systemMsgCount > 0);
        }
        if (mAdapter.getHealthyFragment() != null) {
            mAdapter.getHealthyFragment().showMessageTip(systemMsgCount > 0);
        }
        if (mAdapter.getUserSpaceFragment() != null) {
            mAdapter.getUserSpaceFragment().showMessageTip(systemMsgCount > 0);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mViewPager != null) {
            // The current pager item is read back both in onCreate and in onRestoreInstanceState.
            outState.putInt(PAGE_INDEX, mViewPager.getCurrentItem());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // This local pageIndex hides the field, so the field keeps the value onCreate gave it.
            int pageIndex = savedInstanceState.getInt(PAGE_INDEX, 0);
            if (mTabIndicator != null && mViewPager != null) {
                mTabIndicator.get(pageIndex).setTabView(1);
                mViewPager.setCurrentItem(pageIndex, false);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 1 to 3 show their tab only if the login succeeded and then return early, so the
        // fragments never see them; NEW_USER, other codes and non-OK results all reach the
        // fragment loop.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                if (LoginHelper.isLogin()) {
                    resetOtherTabs();
                    mTabIndicator.get(POSITION_ONE).setTabView(1);
                    mViewPager.setCurrentItem(POSITION_ONE, false);
                }
                return;
            } else if (requestCode == 2) {
                if (LoginHelper.isLogin()) {
                    resetOtherTabs();
                    mTabIndicator.get(POSITION_TWO).setTabView(1);
                    mViewPager.setCurrentItem(POSITION_TWO, false);
                }
                return;
            } else if (requestCode == 3) {
                if (LoginHelper.isLogin()) {
                    resetOtherTabs();
                    mTabIndicator.get(POSITION_THREE).setTabView(1);
                    mViewPager.setCurrentItem(POSITION_THREE, false);
                }
                return;
            }else if(requestCode == NEW_USER){
                loadActivities();
            }
        }
        FragmentManager fm = getSupportFragmentManager();
        // Every non-null fragment in the support manager gets the result, since results for
        // requests they started arrive here.
        if (fm != null && fm.getFragments() != null && fm.getFragments().size() != 0) {
            List<Fragment> fragments = fm.getFragments();
            for (Fragment mFragment : fragments) {
                if (mFragment != null) {
                    mFragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    private void actionNotifyClick(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            // On HuaWei, any non-empty notification data is acted on; other devices also need the
            // FROM_NOTIFY flag to be true.
            if (IMPushClient.isHuaWei()) {
                String notifyData = intent.getExtras().getString(FROM_NOTIFY_DATA);
                if (intent.getExtras() != null && !TextUtils.isEmpty(notifyData)) {
                    iPushReceiver.action(getApplicationContext(), notifyData);
                }
            } else {
                if (intent.getBooleanExtra(FROM_NOTIFY, false)) {
                    String data = intent.getStringExtra(FROM_NOTIFY_DATA);
                    iPushReceiver.action(getApplicationContext(), data);
                }
            }
        }
    }

    private void actionRouter(Intent data) {
        // A non-empty "router_action" is opened as a VIEW URI, limited to this app's own package.
        String router_action = data.getStringExtra("router_action");

        if (!TextUtils.isEmpty(router_action)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(router_action));
            intent.setPackage(getPackageName());
            startActivity(intent);
        }
    }

    @Override
    public void obtainUserInfo() {
        // Runs only when logged in; the subscription goes to the base class through
        // addSubscription.
        if (LoginHelper.isLogin()) {//首先判断是否已经登陆
            addSubscription(UserDao.myaccountmain().subscribe(new ResonseObserver<UserSpaceBussiness>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onNext(UserSpaceBussiness userSpaceBussiness) {
                    if (userSpaceBussiness != null) {
                        mUserSpaceBussiness = userSpaceBussiness;
                        // A non-empty VIP URL is kept under FREE_VIP_URL; then the whole object is
                        // broadcast on RxBus for listeners elsewhere.
                        if (!TextUtils.isEmpty(mUserSpaceBussiness.getVipurl())) {
                            PrefUtils.putString(MainActivity.this, Constants.FREE_VIP_URL, mUserSpaceBussiness.getVipurl());
                        }
                        RxBus.getDefault().send(mUserSpaceBussiness);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            }));
        }
    }

    /**
     * Returns null until the first successful obtainUserInfo.
     */
    public UserSpaceBussiness getUserSpaceBussiness() {
        return mUserSpaceBussiness;
    }

    private void initBaiduMap() {
        // Requests high-accuracy bd09ll fixes every 5000 ms with address, device direction and
        // GPS; because the listener stops the client after the first non-null fix, the interval
        // matters only until then.
        mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        int span = 5000;//定位间隔5秒
        option.setScanSpan(span);//设置发起定位请求的间隔
        option.setIsNeedAddress(true);//设置需要地址信息
        option.setNeedDeviceDirect(true);//设置需要设备方向结果
        option.setOpenGps(true);//设置使用gps
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(myListener);    //注册监听函数
        mLocationClient.start();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // A grant for code 8 writes the contact now; other codes are ignored here.
        if (requestCode == REQ_PERMISSION_CONTACT) {
            addContact();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if(requestCode == REQ_PERMISSION_CONTACT){
            // A denial sets the same flag as a successful write, so addContact skips the contact
            // even if permission is granted later.
            PrefUtils.putBoolean(this,NOT_WRITE_CONTACT,true);
        }
    }

    @Override
    public void gotoHealtyFragment() {
        if(mViewPager!=null) {
            // Uses the smooth-scroll form, so the tab highlights move through onPageScrolled
            // rather than by setTabView.
            mViewPager.setCurrentItem(POSITION_ONE);
        }
    }

    /**
     * Sets the application's local city id only when the reported city matches the fixed literal,
     * and logs the id either way.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            //Receive Location
            if (location != null) {
                if (!TextUtils.isEmpty(location.getCity())) {
                    if (location.getCity().equals("重庆市")) {
                        ((PTApplication) getApplication()).setLocalcid(location.getCityCode());
                        Log.v("localcidXXXXXX", "MainActivity1111:   " + ((PTApplication) getApplication()).getLocalcid());
                    }

                }
                Log.v("localcidXXXXXX", "MainActivity2222:   " + ((PTApplication) getApplication()).getLocalcid());
                mLocationClient.stop();
            }
        }
    }

    /**
     * Declared after use but set at construction; initBaiduMap registers myListener on the client
     * it creates.
     */
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();

    /**
     * Starts a fresh MainActivity in a new task with no transition, then finishes this instance.
     */
    public void startActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
        overridePendingTransition(0, 0);
        // 把自己关闭了
        finish();
    }

}
