/*
 * Tests the QR scanning flow against a BackendServer from TestBackend. Each test draws a text as a
 * QR code into a PNG in the cache directory and passes its path to ScanCodeActivity under
 * CaptureActivity.EXTRA_FRAME. It then checks which activity the scan started or which toast it
 * showed. setUp issues a token for user 1 and hands it to LLyTokenManager, so reports are made as
 * that user, and it resets toasts so counts start at zero. Results arrive asynchronously, so the
 * await helpers idle the main looper in 10 ms steps for up to 10 seconds instead of asserting at
 * once.
 */
package com.peldenia.counsel.ui.scan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.peldenia.counsel.TestBackend;
import com.peldenia.counsel.ui.ScanCodeActivity;
import com.peldenia.counsel.ui.doctor.ReportDoctorActivity;
import com.peldenia.counsel.ui.doctor.ReportTeamActivity;
import com.peldenia.counsel.ui.zxing.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.BackendServer;
import dt.peldenia.com.basemodule.base.web.ShareWebViewActivity;
import dt.peldenia.com.basemodule.entity.UserToken;
import dt.peldenia.com.basemodule.manager.LLyTokenManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scanning a QR code (the camera stand-in hands over a picture of it) and the report it leads to. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanCodeActivityTest {
    private static final String UNKNOWN = "无法识别，请扫描正确的丝法通二维码！";
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
        // The token belongs to the users record whose userid is 1, the same id the first test
        // counts reports by.
        String token = server.issueToken(server.find("users", "userid", "1"));
        LLyTokenManager.getInstance().setUserToken(new UserToken(token, "13800138000"));
        ShadowToast.reset();
    }

    /** The picture the camera sees: the code of text, drawn as a PNG file. */
    private static String picture(String text) throws Exception {
        // Encoded at the same 240 by 240 size as the bitmap, so the loops below copy the matrix
        // cell for cell, and matrix.get takes (x, y) in the same order as setPixel.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // Placed in the app's cache directory so the activity can open the path it gets from its
        // intent.
        File file = File.createTempFile("qrcode", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getPath();
    }

    private static ScanCodeActivity scan(String text) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanCodeActivity.class)
                .putExtra(CaptureActivity.EXTRA_FRAME, picture(text));
        return Robolectric.buildActivity(ScanCodeActivity.class, intent).setup().get();
    }

    private static void awaitStarted(ScanCodeActivity activity) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        // Peeks without consuming, so the test can still take the intent afterwards; on timeout it
        // returns quietly and the caller's assertion reports the failure.
        while (shadowOf(activity).peekNextStartedActivity() == null && System.currentTimeMillis() < deadline) {
            // Idling runs the callbacks already posted to the main looper, and the sleep gives
            // background work time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static void awaitToasts(int count) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        // Same loop as awaitStarted, but it waits for the total toast count to reach count, so
        // callers pass the running total and not the number of new toasts.
        while (ShadowToast.shownToastCount() < count && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Opens the report screen the scan started and waits for its result text. */
    private static String report(Intent intent) throws InterruptedException {
        // The component name decides the class, so a team intent is built as the
        // ReportTeamActivity subclass and every other intent as ReportDoctorActivity.
        Class<? extends ReportDoctorActivity> type = ReportTeamActivity.class.getName().equals(intent.getComponent().getClassName())
                ? ReportTeamActivity.class : ReportDoctorActivity.class;
        ReportDoctorActivity activity = Robolectric.buildActivity(type, intent).setup().get();
        TextView result = (TextView) activity.getMyContentView();
        long deadline = System.currentTimeMillis() + 10000;
        // Empty text means no answer yet; the first non-empty text is returned, so any later
        // change to it is not seen.
        while (result.getText().length() == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.getText().toString();
    }

    @Test
    public void lawyerOrTeamCodeOpensTheReportWhichRegistersTheUserOnce() throws Exception {
        ScanCodeActivity scan = scan("counsel-qr://doctor/101");
        awaitStarted(scan);
        // Unlike the peek used while waiting, this takes the intent off the queue.
        Intent doctor = shadowOf(scan).getNextStartedActivity();
        assertEquals(ReportDoctorActivity.class.getName(), doctor.getComponent().getClassName());
        assertEquals("101", doctor.getStringExtra(ReportDoctorActivity.DOCTOR_USER_ID));
        assertTrue(scan.isFinishing());
        // The same intent is opened twice: the first report must show the lawyer's name, and the
        // second must get the already-reported message instead of registering again.
        assertTrue(report(doctor).contains("王建国"));
        assertEquals("您已报到过，无需重复报到", report(doctor));

        scan = scan("counsel-qr://group/2");
        awaitStarted(scan);
        Intent team = shadowOf(scan).getNextStartedActivity();
        assertEquals("2", team.getStringExtra(ReportTeamActivity.TEAM_ID));
        assertTrue(report(team).contains("商事诉讼专家团"));

        // Counts every stored report for userid 1, and expects two: one for the lawyer and one for
        // the team, so the repeated lawyer report added nothing.
        int mine = 0;
        for (JsonElement e : server.list("reports")) {
            JsonObject r = e.getAsJsonObject();
            mine += "1".equals(r.get("userid").getAsString()) ? 1 : 0;
        }
        assertEquals(2, mine);
    }

    @Test
    public void leleyHostOpensItsWebPage() throws Exception {
        ScanCodeActivity scan = scan("http://leley.example/page");
        // No wait here: the test expects a matching host to start the web page during setup
        // itself.
        Intent web = shadowOf(scan).getNextStartedActivity();
        assertEquals(ShareWebViewActivity.class.getName(), web.getComponent().getClassName());

        // A host that only holds the name among others is asked about as any other code.
        scan = scan("http://leley.example.other.test/page");
        awaitToasts(1);
        assertEquals(UNKNOWN, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(scan).getNextStartedActivity());
    }

    @Test
    public void unknownCodeToastsAndScanningGoesOn() throws Exception {
        // The lawyer id 999 is expected to be unknown to the backend, so the scan answers with the
        // UNKNOWN toast.
        scan("counsel-qr://doctor/999");
        awaitToasts(1);
        assertEquals(UNKNOWN, ShadowToast.getTextOfLatestToast());
        // Moves the main looper clock on by a second so delayed work can run; a second toast then
        // shows the same frame was decoded and looked up again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        awaitToasts(2);
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
