/*
 * Exercises the single-field profile editor. Each test opens it with a UserSpaceInfoEntity naming
 * the field in state and its current value in date, types into the text box and taps the right
 * title button. Checks then cover the toast, whether the screen finished, and the user record both
 * on the backend and in UserManager. Rejected input and unchanged values show a toast at once
 * without finishing, except the unchanged location case, which also finishes. Accepted edits are
 * awaited until the activity finishes.
 */
package com.peldenia.counsel.ui.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.peldenia.counsel.R;
import com.peldenia.counsel.entities.UserSpaceInfoEntity;
import com.peldenia.counsel.ui.login.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing one profile field, saved by "pusermodify" on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoUpdateActivityTest {

    /**
     * state carries the field label as the string resources give it, and date the current value;
     * null stands for a field never filled.
     */
    private static UserInfoUpdateActivity open(String state, String value) {
        UserSpaceInfoEntity entity = new UserSpaceInfoEntity();
        entity.setState(state);
        entity.setDate(value);
        return Robolectric.buildActivity(UserInfoUpdateActivity.class, new Intent().putExtra("entity", entity)).setup().get();
    }

    private static void save(UserInfoUpdateActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.userspace_update_info)).setText(text);
        // base_right is the save button: a click either toasts a rejection straight away or sends
        // the update.
        activity.findViewById(R.id.base_right).performClick();
    }

    private static void waitForFinish(final Activity activity) throws Exception {
        // Finishing is the sign that a save went through; the assert repeats the check because
        // waitFor returns quietly on timeout.
        MeTests.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertTrue(activity.isFinishing());
    }

    private static String string(int id) {
        // Labels come from resources so the tests use the same texts the app compares the field
        // label against.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void nameIsSavedOnTheServerAndKeptLocally() throws Exception {
        JsonObject user = MeTests.loginNewUser("周八");
        UserInfoUpdateActivity activity = open(string(R.string.Name), "周八");
        // The leading and trailing spaces are trimmed before sending, as the stored name shows.
        save(activity, "  周八八 ");
        waitForFinish(activity);
        assertEquals("周八八", BackendServer.s(user, "name"));
        assertEquals("周八八", UserManager.getInstance().getUser().getName());
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nameAndIdCardAreCheckedBeforeSaving() throws Exception {
        JsonObject user = MeTests.loginNewUser("吴九");
        UserInfoUpdateActivity name = open(string(R.string.Name), "吴九");
        // Input made only of spaces counts as an empty name.
        save(name, "   ");
        assertEquals("姓名不能为空!", ShadowToast.getTextOfLatestToast());
        EditText field = (EditText) name.findViewById(R.id.userspace_update_info);
        field.setText("吴九");
        field.setSelection(2);
        // An emoji, a surrogate pair here, typed at the caret is refused by the field itself: a
        // toast is shown and the text stays as it was.
        field.getText().insert(2, "\uD83D\uDE00");
        assertEquals("不支持输入Emoji表情符号", ShadowToast.getTextOfLatestToast());
        assertEquals("吴九", field.getText().toString());

        UserInfoUpdateActivity idCard = open("身份证", "");
        // This number is rejected and the screen stays open; the next one, ending in a lowercase
        // x, is accepted and stored upper-cased.
        save(idCard, "110105194912310021");
        assertEquals("身份证无效，不是合法的身份证号码。", ShadowToast.getTextOfLatestToast());
        assertFalse(idCard.isFinishing());
        save(idCard, "11010519491231002x");
        waitForFinish(idCard);
        assertEquals("11010519491231002X", BackendServer.s(user, "idcard"));

        // With no active network the save is refused before anything is sent, and the screen stays
        // open.
        shadowOf((ConnectivityManager) name.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        save(name, "吴九九");
        assertEquals("亲,你好像没有网络哦!", ShadowToast.getTextOfLatestToast());
        assertFalse(name.isFinishing());
    }

    @Test
    public void unchangedOrEmptyValuesAreNotSent() throws Exception {
        MeTests.loginNewUser("郑十");
        UserInfoUpdateActivity place = open(string(R.string.Location), "重庆");
        // An unchanged location toasts and still finishes, while an unchanged company below only
        // toasts and stays open.
        save(place, "重庆");
        assertEquals(string(R.string.Location) + "无变化", ShadowToast.getTextOfLatestToast());
        assertTrue(place.isFinishing());

        UserInfoUpdateActivity company = open(string(R.string.Company), "山城科技");
        // An empty company is rejected outright.
        save(company, "");
        assertEquals("公司不能为空", ShadowToast.getTextOfLatestToast());
        save(company, "山城科技");
        assertEquals("信息无变化", ShadowToast.getTextOfLatestToast());
        assertFalse(company.isFinishing());
    }

    @Test
    public void companyTypedOnTheWayFromProfileCompletionIsSentAsCompanyName() throws Exception {
        JsonObject user = MeTests.loginNewUser("冯一");
        // A null current value, as when the editor is reached during profile completion, still
        // sends the typed text as companyName.
        UserInfoUpdateActivity company = open(string(R.string.Company), null);
        save(company, "渝北律师事务所");
        waitForFinish(company);
        assertEquals("渝北律师事务所", BackendServer.s(user, "companyName"));
        assertEquals("渝北律师事务所", UserManager.getInstance().getUser().getCompanyName());
    }

    @Test
    public void companyNameAndLicenceImageAreBothSaved() throws Exception {
        JsonObject user = MeTests.loginNewUser("陈二");
        UserInfoUpdateActivity company = open(string(R.string.Company), "旧公司");
        ShadowActivity shadow = shadowOf(company);
        // The upload button opens a chooser; item 0 starts a picture picker for a result with
        // request code 10607.
        company.findViewById(R.id.tv_up_img).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(10607, pick.requestCode);
        // Feeding back a picked JPEG starts an upload under a progress dialog; the test waits for
        // that dialog to close so the image is saved before the name.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, MeTests.pickedPicture(company));
        final Dialog progress = ShadowDialog.getLatestDialog();
        MeTests.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !progress.isShowing();
            }
        });

        save(company, "新公司");
        waitForFinish(company);
        assertEquals("新公司", BackendServer.s(user, "companyName"));
        // The saved image is a path ending in .jpg, and the local user holds the same value.
        assertTrue(BackendServer.s(user, "companyImage").endsWith(".jpg"));
        assertEquals(BackendServer.s(user, "companyImage"), UserManager.getInstance().getUser().getCompanyImage());
    }
}
