/*
 * Tests the user's tab inside MainActivity. Each test logs a new user in, or clears the login,
 * then builds MainActivity and reads the tab fragment's views as backend replies arrive on the
 * main looper. openTab runs the account refresh MainActivity performs on account-change notices,
 * then drops any activities started during setup. That way each later check sees only the start a
 * click produced. Card sharing depends on a ticket the fragment logs under its own tag, which the
 * tests poll for.
 */
package com.peldenia.counsel.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.leley.android.consultation.pt.ui.patient.PatientListActivity;
import com.peldenia.counsel.R;
import com.peldenia.counsel.TestBackend;
import com.peldenia.counsel.commons.Config;
import com.peldenia.counsel.ui.MainActivity;
import com.peldenia.counsel.ui.appointment.AppointmentListActivity;
import com.peldenia.counsel.ui.doctor.MyDoctorActivity;
import com.peldenia.counsel.ui.guidance.ImagePagerActivity;
import com.peldenia.counsel.ui.login.LoginHelper;
import com.peldenia.counsel.ui.login.UserManager;
import com.peldenia.counsel.ui.login2.LoginActivity;
import com.peldenia.counsel.ui.message.NoticeActivity;
import com.peldenia.counsel.ui.order.OrderActivity;
import com.peldenia.counsel.ui.payment.BalanceActivityNew;
import com.peldenia.counsel.ui.visit.ArrangeActivity;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropStandInActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import backend.BackendServer;
import dt.peldenia.com.basemodule.base.web.ShareWebViewActivity;
import dt.peldenia.com.basemodule.entity.UserToken;
import dt.peldenia.com.basemodule.manager.LLyTokenManager;
import me.crosswall.photo.pick.PickPhotoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "me" tab in the main screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserSpaceFragment2Test {
    private BackendServer server;
    /**
     * Kept so a test can drive lifecycle steps, such as pause and resume, on the same
     * MainActivity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * Shadow of main; activities it starts are queued here and taken off one at a time.
     */
    private ShadowActivity shadow;
    /**
     * Root view of the tab fragment, set again on each openTab.
     */
    private View tab;

    @Before
    public void setUp() {
        server = TestBackend.start();
    }

    private void openTab() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        shadow = shadowOf(main);
        // MeTests.tab returns null when no tab fragment is attached, which fails the test here.
        tab = MeTests.tab(main).getView();
        // What MainActivity does on the IM notices of an account change (10_52, 10_60, ...).
        main.obtainUserInfo();
        // Empties the queue of started activities so each later startedClass call returns the
        // start its click produced.
        while (shadow.getNextStartedActivity() != null) {
        }
    }

    private String text(int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    private void waitForText(final int id, final String expected) throws Exception {
        MeTests.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(text(id));
            }
        });
        // Repeated because waitFor returns quietly on timeout; this makes a failure show both
        // values.
        assertEquals(expected, text(id));
    }

    private String startedClass() {
        // Throws if nothing was started, so a click that should open a screen but does not fails
        // right here.
        return shadow.getNextStartedActivity().getComponent().getClassName();
    }

    private void addReservation(JsonObject user, int days) {
        // The days are multiplied as a long: 3 days adds 259200000 ms to now, then the date is
        // formatted as yyyy-MM-dd in the default time zone.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86400000L));
        server.list("reservations").add(MeTests.entry(user, "date", date));
    }

    private void waitForTicket() throws Exception {
        MeTests.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The fragment logs the fetched share ticket under its own tag, and "ticket=" in
                // those logs is the only sign the test has that the card can be shared.
                return ShadowLog.getLogsForTag("UserSpaceFragment2").toString().contains("ticket=");
            }
        });
    }

    @Test
    public void tabShowsTheAccountOfTheLoggedInUser() throws Exception {
        JsonObject user = MeTests.loginNewUser("欧阳明月清风");
        UserManager.getInstance().getUser().setCompanyName("山城科技有限公司");
        addReservation(user, 3);
        openTab();

        waitForText(R.id.tv_user_space_total_balance, "30.50");
        // Names longer than five characters are cut to five plus an ellipsis.
        assertEquals("欧阳明月清…", text(R.id.tv_user_name));
        String phone = BackendServer.s(user, "uid");
        // The phone is masked from index 3 to 7; the first user, 13777000000, shows as
        // 137****0000.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(R.id.tv_user_phone_number));
        // With a company name set, vip_status shows that name.
        assertEquals("山城科技有限公司", text(R.id.vip_status));
        // A reservation three days ahead shows as a three-days-later label.
        assertEquals("3天后", text(R.id.tv_user_iv_user_my_reservation));
    }

    @Test
    public void reminderAndNameFollowTheirRules() throws Exception {
        JsonObject user = MeTests.loginNewUser("李四");
        openTab();
        waitForText(R.id.tv_user_space_total_balance, "30.50");
        assertEquals("李四", text(R.id.tv_user_name));
        assertEquals("no reservation (-1) hides the reminder", View.GONE, tab.findViewById(R.id.tv_user_iv_user_my_reservation).getVisibility());

        addReservation(user, 0);
        // Running the account refresh again picks up the new reservation; a same-day date shows
        // the today label.
        main.obtainUserInfo();
        waitForText(R.id.tv_user_iv_user_my_reservation, "今天");
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_user_iv_user_my_reservation).getVisibility());

        UserManager.getInstance().getUser().setName("ABCDEF");
        // Pausing and resuming the same activity refreshes the name from UserManager, and six
        // characters exceed the five-character limit.
        controller.pause().resume();
        assertEquals("ABCDE…", text(R.id.tv_user_name));
    }

    @Test
    public void loggedOutEveryEntryOpensLogin() {
        // With the login cleared, all fourteen entries must start LoginActivity instead of their
        // own screens.
        LoginHelper.clearUserInfo(true);
        openTab();
        int[] entries = {R.id.civ_userspace_headimage, R.id.ll_user_base_info, R.id.rl_user_patient_wallet,
                R.id.rl_user_my_reservation, R.id.rl_user_order, R.id.rl_user_suggestion, R.id.rl_user_appointment,
                R.id.rl_user_setting, R.id.rl_seek_card, R.id.rl_user_card, R.id.rl_user_equipment,
                R.id.rl_user_health_doc, R.id.line_followup, R.id.iv_message};
        for (int id : entries) {
            tab.findViewById(id).performClick();
            // startedClass takes one queued start per click, so every click must queue its own
            // start for the next check to line up.
            assertEquals(LoginActivity.class.getName(), startedClass());
        }
    }

    @Test
    public void entriesOpenTheirScreensAndSeekCardOpensTheMessageTab() throws Exception {
        MeTests.loginNewUser("王五");
        openTab();
        // Waiting for the balance first ensures the figures the wallet entry passes on have
        // arrived.
        waitForText(R.id.tv_user_space_total_balance, "30.50");
        Object[][] entries = {{R.id.ll_user_base_info, UserInfoActivity.class},
                {R.id.rl_user_my_reservation, AppointmentActivity.class}, {R.id.rl_user_order, OrderActivity.class},
                {R.id.rl_user_suggestion, ForYourAdviseActivity.class}, {R.id.rl_user_appointment, AppointmentListActivity.class},
                {R.id.rl_user_equipment, EquipmentActivity.class}, {R.id.rl_user_health_doc, PatientListActivity.class},
                {R.id.line_followup, ArrangeActivity.class}, {R.id.iv_message, NoticeActivity.class},
                {R.id.rl_my_doctor, MyDoctorActivity.class}, {R.id.line_vip, ShareWebViewActivity.class}};
        for (Object[] entry : entries) {
            tab.findViewById((Integer) entry[0]).performClick();
            assertEquals(((Class<?>) entry[1]).getName(), startedClass());
        }
        tab.findViewById(R.id.rl_user_patient_wallet).performClick();
        Intent wallet = shadow.getNextStartedActivity();
        assertEquals(BalanceActivityNew.class.getName(), wallet.getComponent().getClassName());
        // The wallet receives the shown balance and a coupon count of "0" as string extras.
        assertEquals("30.50", wallet.getStringExtra(UserSpaceFragment2.ARG_USER_BALANCE));
        assertEquals("0", wallet.getStringExtra(UserSpaceFragment2.ARG_USER_COUPON));
        tab.findViewById(R.id.rl_user_setting).performClick();
        ShadowActivity.IntentForResult setting = shadow.getNextStartedActivityForResult();
        assertEquals(SettingActivity.class.getName(), setting.intent.getComponent().getClassName());
        // Masked to the low 16 bits because a start from a support fragment keeps the fragment's
        // index in the upper bits of the request code.
        assertEquals(1012, setting.requestCode & 0xffff);

        tab.findViewById(R.id.rl_seek_card).performClick();
        // The seek-card entry starts no activity; it switches the main pager to page index 2.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.id_viewpager)).getCurrentItem());
    }

    @Test
    public void vipPageTellsMembersAndNonMembersWhichTheyAre() throws Exception {
        JsonObject user = MeTests.loginNewUser("周九");
        openTab();
        waitForText(R.id.tv_user_space_total_balance, "30.50");
        tab.findViewById(R.id.line_vip).performClick();
        // openWeb turns the started web activity into its URL; fetching the page again after
        // setting vip shows it reflects the user's flag at each request.
        String url = TestBackend.openWeb(shadow.getNextStartedActivity());
        assertTrue(TestBackend.get(url).contains("您还不是会员。"));
        user.addProperty("vip", "1");
        assertTrue(TestBackend.get(url).contains("您已是会员。"));
    }

    @Test
    public void avatarFromTheAlbumIsCroppedUploadedAndViewable() throws Exception {
        final JsonObject user = MeTests.loginNewUser("赵六");
        openTab();
        tab.findViewById(R.id.civ_userspace_headimage).performClick();
        // Item 2 of the avatar menu is viewing the photo; with no head photo yet it only shows a
        // toast.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("还没有头像", ShadowToast.getTextOfLatestToast());

        tab.findViewById(R.id.civ_userspace_headimage).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Item 0 picks from the album; the picker's answer is fed back below as a one-path list
        // under extra_string_array_list.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(PickPhotoActivity.class.getName(), pick.intent.getComponent().getClassName());
        Intent picked = MeTests.pickedPicture(main);
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, picked);

        // The picked file then goes out as a crop request; the cropping activity is built from
        // that intent and its result handed back as the crop's answer.
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(Crop.REQUEST_CROP, crop.requestCode);
        CropStandInActivity cropper = Robolectric.buildActivity(CropStandInActivity.class, crop.intent).create().get();
        shadow.receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The square crop is a file of its own: the picked 160×120 picture stays as it was.
        assertEquals(160, BitmapFactory.decodeFile(picked.getStringArrayListExtra("extra_string_array_list").get(0)).getWidth());
        // The upload finishes asynchronously; the server's headphoto becomes non-empty once the
        // image is stored.
        MeTests.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BackendServer.s(user, "headphoto").length() > 0;
            }
        });
        String headphoto = BackendServer.s(user, "headphoto");
        assertTrue(headphoto.endsWith(".jpg"));
        MeTests.waitForToast("图片上传成功");
        assertEquals(headphoto, UserManager.getInstance().getUser().getHeadphoto());

        tab.findViewById(R.id.civ_userspace_headimage).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Intent view = shadow.getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), view.getComponent().getClassName());
        // Viewing now opens the image pager on the image base URL from Config plus the stored
        // path, flagged public.
        assertEquals(Config.getOSSImageBaseUrl() + headphoto, view.getStringArrayExtra("images")[0]);
        assertTrue(view.getBooleanExtra("IS_PUBLIC", false));
    }

    @Test
    public void cardIsSharedWithTheTextsOfItsTicket() throws Exception {
        MeTests.loginNewUser("孙七");
        // Logs are cleared first so an earlier ticket line cannot satisfy waitForTicket.
        ShadowLog.clear();
        openTab();
        waitForTicket();
        tab.findViewById(R.id.rl_user_card).performClick();
        // The share board is a popup window whose first child is a title built from the user's
        // name.
        MeTests.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
            }
        });
        PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(board.isShowing());
        assertEquals("孙七的法律服务名片", ((TextView) ((android.view.ViewGroup) board.getContentView()).getChildAt(0)).getText().toString());
    }

    @Test
    public void cardWithoutTicketOrShareTextsAsksToShareAgain() throws Exception {
        JsonObject user = MeTests.loginNewUser("钱八");
        // With an expired token the ticket request fails, so tapping the card only toasts and asks
        // to share again.
        LLyTokenManager.getInstance().setUserToken(new UserToken("expired", BackendServer.s(user, "uid")));
        openTab();
        tab.findViewById(R.id.rl_user_card).performClick();
        assertEquals("无法获取分享信息,请点击重新分享!", ShadowToast.getTextOfLatestToast());

        // The ticket's account is gone by the time the card is tapped: no share texts come back.
        LoginHelper.restoreLogin();
        // Logs are cleared so only the ticket fetched by the next tap counts.
        ShadowLog.clear();
        tab.findViewById(R.id.rl_user_card).performClick();
        waitForTicket();
        // Removing the user after the ticket arrives leaves no share texts for the next tap, so
        // the toast changes and no popup appears.
        server.list("users").remove(user);
        tab.findViewById(R.id.rl_user_card).performClick();
        MeTests.waitForToast("分享失败,请点击重新分享!");
        assertEquals("分享失败,请点击重新分享!", ShadowToast.getTextOfLatestToast());
        // The null check holds only because no popup has been shown at any point in this test.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
