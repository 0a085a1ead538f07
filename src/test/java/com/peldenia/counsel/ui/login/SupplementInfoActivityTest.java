/*
 * Tests the profile-completion screen for a newly logged-in user: fields it pre-fills from the
 * stored user, the birthday derived from the ID number, the city and avatar pickers, the order of
 * checks on save, and what the save writes to the backend and the device. loginNewUser adds a user
 * to the TestBackend data, gets a token for it, and writes the login and a User carrying sex,
 * company and licence to the device, so the screen opens as that user. The city list, album,
 * camera and cropper are played by answering their start intents with receiveResult. Screen.logout
 * in tearDown destroys opened screens and clears login state between tests.
 */
package com.peldenia.counsel.ui.login;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.peldenia.counsel.R;
import com.peldenia.counsel.TestBackend;
import com.peldenia.counsel.entity.login.Login;
import com.peldenia.counsel.entity.login.User;
import com.peldenia.counsel.ui.MainActivity;
import com.peldenia.counsel.ui.guidance.ImagePagerActivity;
import com.peldenia.counsel.ui.search.CitySelectActivity;
import com.soundcloud.android.crop.CropStandInActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import backend.BackendServer;

import static com.peldenia.counsel.ui.login.Screen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SupplementInfoActivityTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        Screen.logout();
    }

    /** Logs in a new user of the stand-in, stored on the device with the given sex, company and licence. */
    private JsonObject loginNewUser(String phone, String sex, String company, String licence) {
        // The user record returned here is the backend's own JSON object, so the save's changes
        // can be read straight from it afterwards.
        JsonObject user = Screen.addUser(server, phone, "X");
        Login login = new Login();
        // The token comes from the backend, tying the screen's later save call to this user's
        // record.
        login.setToken(server.issueToken(user));
        login.setUid(phone);
        login.setUserid(user.get("userid").getAsString());
        LoginHelper.setLoginInfo(login);
        // Reads back the User that setLoginInfo stored, edits it, and stores it again, so the
        // screen opens with these three fields already set.
        User stored = UserManager.getInstance().getUser();
        stored.setSex(sex);
        stored.setCompanyName(company);
        stored.setCompanyImage(licence);
        UserManager.getInstance().setUser(stored);
        return user;
    }

    @Test
    public void completedProfileIsSavedThenMain() throws Exception {
        JsonObject user = loginNewUser("13900006501", "女", "示例律所", "lic.png");
        SupplementInfoActivity info = Screen.open(SupplementInfoActivity.class).get();
        assertEquals("女", text(info, R.id.regist_sex));
        assertEquals("示例律所", text(info, R.id.tv_company));
        // A leading space is typed, and the field reads back without it, so the screen trims the
        // name as it changes.
        type(info, R.id.regist_Name, " 李四");
        assertEquals("李四", text(info, R.id.regist_Name));
        type(info, R.id.regist_IDCard, "110101199003071233");
        // The birthday comes from the ID number's digits 7 to 14: 19900307 shows as 1990-03-07.
        assertEquals("1990-03-07", text(info, R.id.birthday));

        tap(info, R.id.ll_regist_address_choice);
        Intent city = untilStarted(info, CitySelectActivity.class);
        // Answers the city screen's start intent as if a city were chosen; the screen shows the
        // city extra it gets back.
        shadowOf(info).receiveResult(city, Activity.RESULT_OK, new Intent().putExtra("city", "成都市"));
        assertEquals("成都市", text(info, R.id.regist_address));

        // Avatar from the album stand-in, then cropped.
        tap(info, R.id.regist_avatar);
        // Item 0 of the avatar dialog starts the album; item 1 (the camera) and item 2 (viewing
        // the avatar) are used further on.
        AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choices).clickOnItem(0);
        Intent album = shadowOf(info).getNextStartedActivity();
        File picture = new File(info.getCacheDir(), "avatar.png");
        FileOutputStream out = new FileOutputStream(picture);
        // A 160 by 120 PNG in the cache directory serves as the picked picture, so the width
        // checks below can tell the crop from its source.
        Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getPath());
        // The album's reply lists the picked paths under this extra, and the screen then starts
        // the cropper.
        shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("extra_string_array_list", picked));
        Intent crop = shadowOf(info).getNextStartedActivity();
        // Only create() is run, which is enough for the cropper to set its result; that result is
        // handed back to the screen as the crop's answer.
        CropStandInActivity cropper = Robolectric.buildActivity(CropStandInActivity.class, crop).create().get();
        shadowOf(info).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        tap(info, R.id.regist_avatar);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        // Item 2 now shows the current avatar in the image pager.
        Intent view = untilStarted(info, ImagePagerActivity.class);
        // The square crop is shown and sent; the picked 160×120 picture stays as it was.
        String shown = view.getStringArrayExtra("images")[0];
        assertEquals(120, BitmapFactory.decodeFile(shown).getWidth());
        assertEquals(160, BitmapFactory.decodeFile(picture.getPath()).getWidth());
        ImagePagerActivity pager = Screen.open(ImagePagerActivity.class, view).get();
        // The pager is the first child of the content view; a page count of one means the one crop
        // path was passed.
        assertEquals(1, ((ViewPager) ((ViewGroup) pager.findViewById(android.R.id.content)).getChildAt(0)).getAdapter().getCount());

        // base_right is the save action; afterwards the backend record is checked field by field.
        tap(info, R.id.base_right);
        untilToast("资料补全成功！");
        Intent main = untilStarted(info, MainActivity.class);
        // Main is started with the task cleared, so going back from main cannot return to this
        // screen.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("李四", user.get("name").getAsString());
        assertEquals("女", user.get("sex").getAsString());
        assertEquals("110101199003071233", user.get("idcard").getAsString());
        assertEquals("1990-03-07", user.get("birthdate").getAsString());
        assertEquals("成都市", user.get("place").getAsString());
        // Only the .jpg ending of the head photo is checked, since the test cannot know the name
        // the upload gets.
        assertTrue(user.get("headphoto").getAsString().endsWith(".jpg"));
        User kept = UserManager.getInstance().getUser();
        // Joins four fields so that the device copy of the user is checked in one assertion.
        assertEquals("李四 女 110101199003071233 成都市", kept.getName() + " " + kept.getSex() + " " + kept.getIdcard() + " " + kept.getPlace());
        assertTrue(LoginHelper.isLogin());
    }

    @Test
    public void cancelledCameraCropsNothing() {
        loginNewUser("13900006503", "", "", "");
        SupplementInfoActivity info = Screen.open(SupplementInfoActivity.class).get();
        // Camera permission is granted first so that item 1 can start the camera without a
        // permission request.
        shadowOf(info.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(info, R.id.regist_avatar);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent camera = shadowOf(info).getNextStartedActivity();
        // A cancelled camera reply carries no data, and the screen must then start no cropper,
        // which the empty start queue shows.
        shadowOf(info).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    @Test
    public void saveChecksNameCompanyLicenceAndIdCard() {
        loginNewUser("13900006502", "", "", "");
        ActivityController<SupplementInfoActivity> controller = Screen.open(SupplementInfoActivity.class);
        SupplementInfoActivity info = controller.get();
        // With an empty stored sex, the screen shows 男.
        assertEquals("男", text(info, R.id.regist_sex));
        tap(info, R.id.base_right);
        // Save checks name, then company, then business licence, then ID card; each tap stops at
        // the first failing check and shows its message.
        assertEquals(info.getString(R.string.NameEmpty), toast());
        type(info, R.id.regist_Name, "李四");
        tap(info, R.id.base_right);
        assertEquals(info.getString(R.string.CompanyEmpty), toast());

        User stored = UserManager.getInstance().getUser();
        stored.setCompanyName("示例律所");
        UserManager.getInstance().setUser(stored);
        // Pausing and resuming makes the screen read the stored user again, so it sees the new
        // company name.
        controller.pause().resume();
        tap(info, R.id.base_right);
        assertEquals(info.getString(R.string.BusinessEmpty), toast());

        stored.setCompanyImage("lic.png");
        UserManager.getInstance().setUser(stored);
        // The same number as in the first test but with last digit 4; the check digit no longer
        // matches, so the ID check refuses it.
        type(info, R.id.regist_IDCard, "110101199003071234");
        tap(info, R.id.base_right);
        assertEquals("身份证无效，不是合法的身份证号码。", toast());
        assertTrue(!info.isFinishing());
        // Runs any work left on the main looper before tearDown destroys the screen.
        Screen.idle();
    }
}
