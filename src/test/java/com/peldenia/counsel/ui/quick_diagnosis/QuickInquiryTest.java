/*
 * Robolectric tests of the quick inquiry flow against TestBackend. The screen tests log in a new
 * user through OrderTestSupport, open QuickInquiryActivity once its hint title has loaded, pick a
 * tag from flow_root and write the question. They add picture files written to the cache dir and
 * answer the picker and client chooser with results. A non-VIP commit makes an unpaid order plus a
 * guidances record and starts OrderPaymentActivity, while a VIP's commit makes a paid order at
 * 0.00 and shows ServiceFinishDialog. Other tests call GuidanceDao directly, open
 * GuidanceDetailActivity for a seeded inquiry, and drive RecordManager through
 * RecordPlayImgListener.
 */
package com.peldenia.counsel.ui.quick_diagnosis;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.leley.consulation.entities.Patient;
import com.leley.exception.ResponseException;
import com.leley.http.Request;
import com.peldenia.counsel.R;
import com.peldenia.counsel.TestBackend;
import com.peldenia.counsel.api.GuidanceDao;
import com.peldenia.counsel.entities.guide.GuidanceOrderEntity;
import com.peldenia.counsel.entity.TransitionOrder;
import com.peldenia.counsel.entity.TransitionOrderToGuide;
import com.peldenia.counsel.entity.message.Message;
import com.peldenia.counsel.ui.message.ConsultHistoryActivity;
import com.peldenia.counsel.ui.guidance.record.RecordManager;
import com.peldenia.counsel.ui.order.OrderTestSupport;
import com.peldenia.counsel.ui.quick_diagnosis.quick_detail.GuidanceDetailActivity;
import com.peldenia.counsel.ui.quick_diagnosis.quick_detail.RecordPlayImgListener;
import com.peldenia.counsel.ui.quick_diagnosis.quick_inquiry.QuickInquiryActivity;
import com.peldenia.counsel.ui.quick_diagnosis.quick_inquiry.QuickInquiryFragment;
import com.peldenia.counsel.ui.quick_diagnosis.quick_inquiry.impl.QuickInquiryPresenterImpl;
import com.peldenia.counsel.ui.visitservice.dialog.ServiceFinishDialog;
import com.peldenia.counsel.view.editTextCounter.QuickInquiryEditText;
import com.peldenia.utils.StorageUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;
import rx.functions.Action1;

import static backend.BackendServer.s;
import static com.peldenia.counsel.ui.order.OrderTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Asking a quick question with pictures and a client, its checks, and reading an inquiry's detail with its voice note. */
@RunWith(RobolectricTestRunner.class)
public class QuickInquiryTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = com.peldenia.counsel.TestBackend.start();
    }

    /**
     * Writes size zero bytes to a named cache file, replacing any earlier file of that name, and
     * returns its absolute path.
     */
    private static String file(String name, int size) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[size]);
        out.close();
        return f.getAbsolutePath();
    }

    /** Opens the screen logged in as a new user and waits for its start-up data. */
    private QuickInquiryActivity open(String phone, boolean vip) throws Exception {
        // vip is true only in the test whose question ends free.
        OrderTestSupport.login(server, phone, "100.00", vip);
        final QuickInquiryActivity activity = Robolectric.buildActivity(QuickInquiryActivity.class).setup().get();
        OrderTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The null check comes first because text() would throw on a view not yet present.
                return activity.findViewById(R.id.tv_hint_title) != null && text(activity, R.id.tv_hint_title).length() > 0;
            }
        });
        return activity;
    }

    /** Chooses a tag and writes the text. */
    private static void ask(Activity activity, int tag, String text) {
        ((ViewGroup) activity.findViewById(R.id.flow_root)).getChildAt(tag).performClick();
        ((QuickInquiryEditText) activity.findViewById(R.id.et_illness_desc)).setText(text);
    }

    /**
     * Lays the window out so the picture strip has children, then taps iv_add_photo in its last
     * child. The picker request is answered with n newly written 64-byte files.
     */
    private static void addPictures(QuickInquiryActivity activity, int n) throws Exception {
        OrderTestSupport.layout(activity.getWindow().getDecorView());
        RecyclerView strip = (RecyclerView) activity.findViewById(R.id.rv_illness_pic);
        strip.getChildAt(strip.getChildCount() - 1).findViewById(R.id.iv_add_photo).performClick();
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            paths.add(file("pic" + i + ".jpg", 64));
        }
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("extra_string_array_list", paths));
    }

    /**
     * The newest record of a server list; an empty list would throw.
     */
    private JsonObject last(String list) {
        JsonArray a = server.list(list);
        return a.get(a.size() - 1).getAsJsonObject();
    }

    @Test
    public void askingAQuestionUploadsThePicturesAndGoesToPayment() throws Exception {
        final QuickInquiryActivity activity = open("13700000301", false);
        assertEquals("律师承诺", text(activity, R.id.tv_hint_title));
        assertEquals("支付并下单", text(activity, R.id.btn_commit));
        int age = Calendar.getInstance().get(Calendar.YEAR) - 1990;
        // By default the client shown is the logged-in user: the name login built from the phone,
        // and an age computed from the seeded birth year, counted here the same way from the
        // current year.
        assertEquals("测试0301 男 " + age + "岁", text(activity, R.id.tv_quick_patient_name));

        // Tag 2, a question and two pictures. The client chooser is then answered with a Patient
        // parsed from lenient JSON, which replaces the client shown.
        ask(activity, 2, "我在国外的房产需要办理公证，需要准备哪些材料？");
        addPictures(activity, 2);
        activity.findViewById(R.id.ll_select_patient).performClick();
        Patient client = Request.GSON.fromJson("{rid:'p-1',name:'李四',sex:'女',age:'30'}", Patient.class);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("patient", client));
        assertEquals("李四 女 30岁", text(activity, R.id.tv_quick_patient_name));

        // Commit uploads the pictures and makes the order before starting payment. peek keeps the
        // intent queued for the read below.
        activity.findViewById(R.id.btn_commit).performClick();
        OrderTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        Intent pay = shadowOf(activity).getNextStartedActivity();
        // The payment intent names the guidance order, which waits unpaid at 30.00. The guidance
        // record shares its servicedetailid and holds service type 2, the client's id and both
        // picture names. The client is also stored locally, where getLocalPatient with 4 and the
        // userid returns it.
        assertEquals("OrderPaymentActivity/guidance", OrderTestSupport.name(pay) + "/" + pay.getStringExtra("orderType"));
        JsonObject order = server.find("orders", "rid", pay.getStringExtra("rid"));
        assertEquals("0/30.00", s(order, "orderstatus") + "/" + s(order, "price"));
        JsonObject guidance = last("guidances");
        assertEquals(s(order, "servicedetailid"), s(guidance, "servicedetailid"));
        assertEquals("2/p-1", s(guidance, "servicetype") + "/" + s(guidance, "patientid"));
        assertEquals(2, guidance.getAsJsonArray("photo").size());
        assertEquals("李四", GuidanceDao.getLocalPatient(activity, 4, s(order, "userid")).getName());
    }

    @Test
    public void aFreeQuestionEndsWithTheFinishDialog() throws Exception {
        // A VIP user's commit shows ServiceFinishDialog, starts no screen, and leaves a paid order
        // priced 0.00.
        QuickInquiryActivity activity = open("13700000302", true);
        ask(activity, 0, "劳动合同到期不续签有补偿吗？");
        activity.findViewById(R.id.btn_commit).performClick();
        OrderTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof ServiceFinishDialog;
            }
        });
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, OrderTestSupport.started(activity));
        assertEquals("1/0.00", s(last("orders"), "orderstatus") + "/" + s(last("orders"), "price"));

        // It waits for a lawyer in the consult history.
        TestBackend.imLogin();
        // Built after TestBackend.imLogin, the consult history should list this one inquiry, and
        // row 0's message_state should show the not-started status.
        final ListView history = (ListView) Robolectric.buildActivity(ConsultHistoryActivity.class).setup().get()
                .findViewById(R.id.consult_history_list);
        OrderTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return history.getAdapter().getCount() == 1;
            }
        });
        assertEquals("未开始", text(history.getAdapter().getView(0, null, history), R.id.message_state));
    }

    @Test
    public void aClearedTransferredOrderUploadsTheNewPictures() throws Exception {
        final QuickInquiryActivity activity = open("13700000305", false);
        // Drives the presenter directly on the activity's first fragment. It is loaded with a
        // transferred order holding an old picture and text, clearUIData then clears that, and the
        // newly chosen picture is committed instead.
        QuickInquiryPresenterImpl presenter = new QuickInquiryPresenterImpl(
                (QuickInquiryFragment) activity.getSupportFragmentManager().getFragments().get(0));
        presenter.initTransOrderData(new TransitionOrderToGuide(new TransitionOrder(), Arrays.asList("old.jpg"), "旧问题"));
        presenter.setPatient(null);
        presenter.getTransOrderPics(4);
        presenter.clearUIData();
        ask(activity, 0, "新问题");
        addPictures(activity, 1);
        presenter.commitQuickOrder();
        OrderTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        // The first stored photo must not be an absolute local path like the ones file() returns,
        // which shows the new picture was uploaded rather than passed on as a path.
        assertFalse(last("guidances").getAsJsonArray("photo").get(0).getAsString().startsWith("/"));
    }

    @Test
    public void aQuestionNeedsATagTextWithin200AndAtMostFourPictures() throws Exception {
        QuickInquiryActivity activity = open("13700000303", false);
        View commit = activity.findViewById(R.id.btn_commit);
        // The checks fire in order: no tag, then empty text, then over 200 characters. commit's
        // selected state follows validity, so 201 characters leave it unselected and 200 select
        // it.
        commit.performClick();
        assertEquals("请选择服务类型", ShadowToast.getTextOfLatestToast());
        ask(activity, 1, "");
        commit.performClick();
        assertEquals("请输入相关问题描述（文字和图片）", ShadowToast.getTextOfLatestToast());
        char[] text = new char[201];
        Arrays.fill(text, '问');
        ((QuickInquiryEditText) activity.findViewById(R.id.et_illness_desc)).setText(new String(text));
        assertFalse(commit.isSelected());
        commit.performClick();
        assertEquals("请保持问题描述在200字内", ShadowToast.getTextOfLatestToast());
        ((QuickInquiryEditText) activity.findViewById(R.id.et_illness_desc)).setText(new String(text, 0, 200));
        assertTrue(commit.isSelected());

        // After four pictures the strip holds four items and the fourth hides its add button, so
        // no fifth can be added from the screen.
        addPictures(activity, 4);
        OrderTestSupport.layout(activity.getWindow().getDecorView());
        RecyclerView strip = (RecyclerView) activity.findViewById(R.id.rv_illness_pic);
        assertEquals(4, strip.getAdapter().getItemCount());
        assertEquals(View.GONE, strip.getChildAt(3).findViewById(R.id.iv_add_photo).getVisibility());

        // The server keeps the same limits for a client that skips them.
        GuidanceOrderEntity order = Request.GSON.fromJson("{serviceType:'1',text:'问题'}", GuidanceOrderEntity.class);
        List<String> five = Arrays.asList("a", "b", "c", "d", "e");
        // GuidanceDao.commit is called directly with five names, as if already uploaded, and the
        // server answers with refusal code 3203.
        assertEquals("3203", errorOf(order, five));
    }

    /** The code of a commit's refusal (pictures already on the server: no upload). */
    private static String errorOf(GuidanceOrderEntity order, List<String> pictures) {
        // toBlocking().first() waits for the answer. A refusal arrives as ResponseException, whose
        // code is returned, and success gives "000"; any other exception escapes and fails the
        // test.
        try {
            GuidanceDao.commit(RuntimeEnvironment.getApplication(), order, pictures, "", 0, 4, pictures.size(), null, "0")
                    .toBlocking().first();
            return "000";
        } catch (ResponseException e) {
            return e.getCode();
        }
    }

    @Test
    public void anInquirysDetailShowsItsTextPicturesAndPlaysItsVoiceNote() throws Exception {
        JsonObject u = OrderTestSupport.login(server, "13700000304", "100.00", false);
        final List<String> names = new ArrayList<>();
        // Uploads a photo and a note file and waits for the returned names. The names are used in
        // order, photo first and note second.
        GuidanceDao.uploadAskImgs(RuntimeEnvironment.getApplication(), Arrays.asList(file("photo.jpg", 64), file("note.amr", 256)))
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> uploaded) {
                        names.addAll(uploaded);
                    }
                });
        OrderTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !names.isEmpty();
            }
        });
        // Seeds a GD-304 guidance record for this user with the uploaded photo, the note as
        // radioname and radiolen 12.
        JsonObject g = Request.GSON.fromJson("{servicedetailid:'GD-304',text:'继承的房产如何过户？',radiolen:'12'}", JsonObject.class);
        g.addProperty("userid", s(u, "userid"));
        g.add("photo", Request.GSON.toJsonTree(names.subList(0, 1)));
        g.addProperty("radioname", names.get(1));
        server.list("guidances").add(g);
        File note = new File(StorageUtil.getSoundFile(RuntimeEnvironment.getApplication()), names.get(1));
        // Registers a 5000 ms duration with ShadowMediaPlayer for the note's name under
        // StorageUtil's sound directory, the path the player is expected to open.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(note.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(5000, 0));

        Message message = Request.GSON.fromJson("{servicedetailid:'GD-304',patientname:'测试0304',date:'2026-12-01',price:'¥30'}", Message.class);
        // The screen opens with a Message for GD-304 and loads the rest itself; root_layout turns
        // visible once that has arrived.
        final GuidanceDetailActivity activity = Robolectric.buildActivity(GuidanceDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GuidanceDetailActivity.class).putExtra("DATA", message)).setup().get();
        OrderTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.root_layout).getVisibility() == View.VISIBLE;
            }
        });
        int[] ids = {R.id.patient_name, R.id.patient_time, R.id.patient_status, R.id.doctor_title, R.id.doctor_price,
                R.id.disease_des, R.id.record_time_text};
        // Joins seven views' shown texts with | so one assertion checks them all. A hidden view
        // adds an empty field, and radiolen 12 shows as 12 followed by a double quote.
        String shown = "";
        for (int id : ids) {
            shown += text(activity, id) + "|";
        }
        assertEquals("测试0304|2026-12-01|未接单|等待律师接单|¥30|继承的房产如何过户？|12\"|", shown);
        // Layout creates the image list's first child, and tapping it starts ImagePagerActivity.
        OrderTestSupport.layout(activity.getWindow().getDecorView());
        ((RecyclerView) activity.findViewById(R.id.guide_detail_images)).getChildAt(0).performClick();
        assertEquals("ImagePagerActivity", OrderTestSupport.started(activity));

        View voice = activity.findViewById(R.id.guide_voice_layout);
        // The AnimationDrawable is fetched once before the taps, so the same instance is checked
        // after each one. The first tap starts playback and the animation, the second stops both.
        AnimationDrawable animation = (AnimationDrawable) activity.findViewById(R.id.record_play_img).getBackground();
        voice.performClick();
        assertTrue(RecordManager.getInstance().isPlaying() && animation.isRunning());
        voice.performClick();
        assertFalse(RecordManager.getInstance().isPlaying() || animation.isRunning());
    }

    @Test
    public void tappingAnotherRecordingStopsTheOneThatPlaysAndPlaysIt() throws Exception {
        ImageView[] images = new ImageView[2];
        RecordPlayImgListener[] listeners = new RecordPlayImgListener[2];
        // Each listener starts its own recording in turn. Starting the second stops the first,
        // whose animation is no longer running, while the second plays.
        for (int i = 0; i < 2; i++) {
            String path = file("voice" + i + ".amr", 16);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(5000, 0));
            images[i] = new ImageView(RuntimeEnvironment.getApplication());
            images[i].setBackgroundResource(R.drawable.voice_play_anim);
            listeners[i] = new RecordPlayImgListener(path, images[i]);
            listeners[i].onClick(images[i]);
        }
        assertFalse(((AnimationDrawable) images[0].getBackground()).isRunning());
        assertTrue(RecordManager.getInstance().isPlaying() && ((AnimationDrawable) images[1].getBackground()).isRunning());
        // Stops the remaining playback so RecordManager is not left playing afterwards.
        listeners[1].stopPlayRecord();
    }
}
