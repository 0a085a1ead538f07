/*
 * Robolectric tests of the phone reservation flow against a backend started by ClinicTestSupport.
 * ReservePhoneOrderEnableActivity is opened either with a ClinicInfoEntity parsed from CLINIC or
 * with only a service id. The tests pick a reply window, supply the description by answering the
 * edit screen's request with a result, and commit. Commit checks the window, then the description,
 * then its length, each failure shown as a toast, before an order is made and the screen moves to
 * payment or shows the finish dialog. Other tests cover ChooseTimeWindow alone,
 * ReservePhoneEditActivity's picture handling, DoctorPhoneListActivity's rows and
 * DoctorTeamDetailsActivity's members.
 */
package com.peldenia.counsel.ui.phone;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.peldenia.counsel.R;
import com.peldenia.counsel.entity.phone.PhoneConditionDesc;
import com.peldenia.counsel.entity.user.ClinicInfoEntity;
import com.peldenia.counsel.ui.doctor.ClinicTestSupport;
import com.peldenia.counsel.ui.payment.OrderPaymentActivity;
import com.peldenia.counsel.ui.team.DoctorTeamDetailsActivity;
import com.peldenia.counsel.ui.visitservice.dialog.ServiceFinishDialog;
import com.peldenia.counsel.widgets.iRecyclerView.RecyclerAndEmptyView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import backend.BackendServer;
import me.crosswall.photo.pick.PickConfig;

import static backend.BackendServer.s;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Reserving a phone consultation (reply window, description, checks, order), the phone list and a team page. */
@RunWith(RobolectricTestRunner.class)
public class PhoneTest {
    /**
     * A lawyer profile whose services include reservationCall, the catalog code byBean passes with
     * it as the serviceBean extra.
     */
    private static final String CLINIC = "{\"rid\":\"1\",\"name\":\"王建国\",\"title\":\"高级合伙人\",\"drespond\":\"2\","
            + "\"services\":[{\"code\":\"specialty\",\"rid\":\"1\"},{\"code\":\"reservationCall\",\"rid\":\"2\"}]}";
    private BackendServer server;

    @Before
    public void setUp() {
        server = ClinicTestSupport.start();
    }

    /**
     * Opens the reservation screen with the parsed profile already in hand, as a caller holding it
     * would.
     */
    private static ReservePhoneOrderEnableActivity byBean() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReservePhoneOrderEnableActivity.class)
                .putExtra("serviceBean", new Gson().fromJson(CLINIC, ClinicInfoEntity.class))
                .putExtra("catalogCode", "reservationCall");
        return Robolectric.buildActivity(ReservePhoneOrderEnableActivity.class, intent).setup().get();
    }

    /**
     * Returns the latest toast after tapping commit. If that commit shows no toast, this returns
     * the previous one, so callers assert only on commits expected to toast.
     */
    private static String commit(Activity activity) {
        activity.findViewById(R.id.btn_commit).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Opens the reply-window dialog, taps the first option in its flow_root and confirms with
     * tv_ok. The chosen window then shows in patient_name.
     */
    private static void chooseFirstWindow(Activity activity) {
        activity.findViewById(R.id.patient_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(R.id.flow_root)).getChildAt(0).performClick();
        dialog.findViewById(R.id.tv_ok).performClick();
    }

    /**
     * The description is not typed here. Tapping detail_layout must start
     * ReservePhoneEditActivity, and the test answers that request with RESULT_OK and a
     * PhoneConditionDesc whose image list is empty.
     */
    private static void describe(Activity activity, String text) {
        activity.findViewById(R.id.detail_layout).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReservePhoneEditActivity.class.getName(), edit.getComponent().getClassName());
        PhoneConditionDesc detail = new PhoneConditionDesc();
        detail.setConditiondesc(text);
        detail.setImages(new ArrayList<String>());
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("detail", detail));
    }

    @Test
    public void paidReservationByBeanIsCheckedThenGoesToPayment() throws Exception {
        ClinicTestSupport.login(server, "13600000501");
        final ReservePhoneOrderEnableActivity activity = byBean();
        // The checks fire in order: no window first, then no description, then a too long
        // description, and only then is the order made.
        assertEquals("请选择期望的回复时间", commit(activity));
        chooseFirstWindow(activity);
        assertEquals("2小时内", ((TextView) activity.findViewById(R.id.patient_name)).getText().toString());
        assertEquals("请简要描述您的问题", commit(activity));
        // new String(new char[201]) is 201 NUL characters, each replaced by the same character,
        // which gives a 201-character text, one over the 200 limit.
        describe(activity, new String(new char[201]).replace('\0', '字'));
        assertEquals("问题描述请保持在200字以内", commit(activity));
        describe(activity, "房东不退押金怎么办");
        commit(activity);
        // The order request is asynchronous, so the test waits for the screen to finish before
        // reading the payment intent.
        ClinicTestSupport.awaitFinishing(activity);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderPaymentActivity.class.getName(), pay.getComponent().getClassName());
        String rid = pay.getStringExtra("rid");
        // The rid passed to payment names the new server order. It stored hours 2, the accepted
        // description, and status 0, since payment is still ahead.
        assertEquals("2", s(server.find("orders", "rid", rid), "hours"));
        assertEquals("房东不退押金怎么办", s(server.find("orders", "rid", rid), "conditiondesc"));
        assertEquals("0", s(server.find("orders", "rid", rid), "orderstatus"));
    }

    @Test
    public void freeReservationByIdShowsTheFinishDialog() throws Exception {
        ClinicTestSupport.login(server, "13600000502");
        // As ClinicActivity.gotoReservePhonePage starts it, with only the service id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReservePhoneOrderEnableActivity.class)
                .putExtra("serviceid", "7");
        // Only serviceid 7 is passed, so the screen loads the lawyer itself. awaitText waits for
        // doctor_name to fill, and the name comes from the server, not from CLINIC.
        final ReservePhoneOrderEnableActivity activity = Robolectric.buildActivity(ReservePhoneOrderEnableActivity.class, intent).setup().get();
        ClinicTestSupport.awaitText(activity, R.id.doctor_name);
        assertEquals("李晓梅", ((TextView) activity.findViewById(R.id.doctor_name)).getText().toString());
        chooseFirstWindow(activity);
        describe(activity, "加班费怎么算");
        commit(activity);
        // The free reservation starts no payment. The test waits until ServiceFinishDialog is the
        // latest dialog, then checks it is showing.
        ClinicTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof ServiceFinishDialog;
            }
        });
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void timeWindowBuiltWithAThemeShows() throws Exception {
        // Builds ChooseTimeWindow with an explicit style on a plain Activity to check that this
        // constructor shows without error.
        ChooseTimeWindow window = new ChooseTimeWindow(Robolectric.buildActivity(Activity.class).setup().get(), R.style.DialogTheme);
        window.show();
        assertTrue(window.isShowing());
    }

    @Test
    public void refusedOrderToastsTheServerMessage() throws Exception {
        // Unlike the other reservation tests, this one logs no user in. The commit is refused, the
        // server's message is toasted and the screen does not finish.
        final ReservePhoneOrderEnableActivity activity = byBean();
        chooseFirstWindow(activity);
        describe(activity, "问题");
        commit(activity);
        ClinicTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editAddsAPictureReturnsTheDescriptionAndRemovesATappedPicture() throws Exception {
        // Native graphics mode lets Bitmap.compress below write a real PNG. The edit screen starts
        // with a URL picture first and a local one, and networkcount 1.
        PhoneConditionDesc detail = new PhoneConditionDesc();
        detail.setImages(new ArrayList<String>(Arrays.asList("http://x/a.jpg", "/sdcard/b.jpg")));
        detail.setNetworkcount(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReservePhoneEditActivity.class).putExtra("detail", detail);
        ReservePhoneEditActivity activity = Robolectric.buildActivity(ReservePhoneEditActivity.class, intent).setup().get();
        // A real 4 by 4 PNG in the cache dir becomes the picture returned by the picker.
        File picture = new File(activity.getCacheDir(), "c.png");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Tapping add starts the picker, which the test answers with the file's path under
        // PickConfig's list extra.
        activity.findViewById(R.id.edit_add_image).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PickConfig.EXTRA_STRING_ARRAY_LIST, new ArrayList<>(Arrays.asList(picture.getPath()))));
        ((EditText) activity.findViewById(R.id.edit_desc)).setText(" 合同纠纷 ");
        ((ViewGroup) activity.findViewById(R.id.edit_images)).getChildAt(0).performClick();
        // clickMyRightView returns the result. The description loses the spaces around it, the
        // tapped first picture (the URL) is gone, the new picture follows the local one, and
        // networkcount falls from 1 to 0.
        activity.clickMyRightView();
        PhoneConditionDesc result = shadowOf(activity).getResultIntent().getParcelableExtra("detail");
        assertEquals("合同纠纷", result.getConditiondesc());
        assertEquals(Arrays.asList("/sdcard/b.jpg", picture.getPath()), result.getImages());
        assertEquals(0, result.getNetworkcount());
    }

    @Test
    public void phoneListRowsOpenTheClinicAndTeamMembersTheirs() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorPhoneListActivity.class).putExtra("calltype", "oncall");
        final DoctorPhoneListActivity activity = Robolectric.buildActivity(DoctorPhoneListActivity.class, intent).setup().get();
        // The list loads asynchronously. The wait needs the recycler view to exist and its adapter
        // to hold the six entries expected for calltype oncall.
        ClinicTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.recycler_empty_view) != null && adapter(activity).getData().size() == 6;
            }
        });
        BaseQuickAdapter adapter = adapter(activity);
        // The row is created and bound through the adapter by hand, with fl_repace as parent and
        // view type 0, rather than waiting for RecyclerView layout. Position 0 is the first
        // lawyer.
        BaseViewHolder holder = (BaseViewHolder) adapter.onCreateViewHolder((ViewGroup) activity.findViewById(R.id.fl_repace), 0);
        adapter.onBindViewHolder(holder, 0);
        View row = holder.itemView;
        assertEquals("王建国", ClinicTestSupport.text(row, R.id.text_name));
        assertEquals("擅长：婚姻家庭、合同纠纷", ClinicTestSupport.text(row, R.id.text_good_at));
        assertEquals("平均2小时回复", ClinicTestSupport.text(row, R.id.tv_average_tag));
        // The second child of rl_service holds the service label, which begins with a space.
        assertEquals(" 免费图文咨询", ((TextView) ((ViewGroup) row.findViewById(R.id.rl_service)).getChildAt(1)).getText().toString());
        // Tapping the row starts the clinic screen with doctorId 1 and fromWhere 2.
        row.performClick();
        Intent clinic = shadowOf(activity).getNextStartedActivity();
        assertEquals("1", clinic.getStringExtra("doctorId"));
        assertEquals(2, clinic.getIntExtra("fromWhere", 0));

        intent = new Intent(RuntimeEnvironment.getApplication(), DoctorTeamDetailsActivity.class).putExtra("rid", "2");
        // The team page for rid 2 fills its member list once an adapter is set. performItemClick
        // at position 1 with a null view starts the screen for doctorId 4.
        final DoctorTeamDetailsActivity team = Robolectric.buildActivity(DoctorTeamDetailsActivity.class, intent).setup().get();
        final ListView members = (ListView) team.findViewById(R.id.team_members);
        ClinicTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return members.getAdapter() != null;
            }
        });
        assertEquals("商事诉讼专家团", ((TextView) team.findViewById(R.id.team_name)).getText().toString());
        members.performItemClick(null, 1, 1);
        assertEquals("4", shadowOf(team).getNextStartedActivity().getStringExtra("doctorId"));
    }

    /**
     * The adapter sits in RecyclerAndEmptyView's inner RecyclerView. The raw BaseQuickAdapter cast
     * lets getData and the view-holder calls be made without type arguments.
     */
    private static BaseQuickAdapter adapter(DoctorPhoneListActivity activity) {
        return (BaseQuickAdapter) ((RecyclerAndEmptyView) activity.findViewById(R.id.recycler_empty_view)).getRecyclerView().getAdapter();
    }

}
