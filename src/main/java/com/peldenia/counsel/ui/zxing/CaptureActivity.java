/*
 * The scan loop runs on a Handler. onResume posts decodeFrame at once, onPause and handleDecode
 * remove it, and restartPreviewAfterDelay posts it again. Each decode reads the frame bitmap,
 * copies its pixels into an RGBLuminanceSource and runs a QRCodeReader. A hit goes to handleDecode
 * with the bitmap in the bundle under BARCODE_BITMAP. The content view is only a centered hint
 * text.
 */
package com.peldenia.counsel.ui.zxing;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.leley.base.utils.DialogUtils;
import com.peldenia.counsel.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 扫一扫：用 ZXing 从取景画面中解码二维码，解出后交给 handleDecode；handleDecode 之后暂停取景，
 * 直到 restartPreviewAfterDelay。相机是设备，这里不驱动它：取景画面由一张图片文件代替，
 * 路径放在 EXTRA_FRAME 里，每次（重新）取景时读一次。没有画面或画面里没有二维码，就什么也不做。
 */
public class CaptureActivity extends AppCompatActivity {
    public static final String EXTRA_FRAME = "frame";
    public static final String BARCODE_BITMAP = "barcode_bitmap";

    /**
     * Created with the activity on its main thread, so decodeFrame runs on that thread too.
     */
    private final Handler handler = new Handler();
    private final Runnable decodeFrame = new Runnable() {
        @Override
        public void run() {
            decodeFrame();
        }
    };
    private Dialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView hint = new TextView(this);
        hint.setGravity(Gravity.CENTER);
        hint.setText(R.string.capture_hint);
        setContentView(hint);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A delay of 0 starts a decode as soon as the activity resumes.
        restartPreviewAfterDelay(0);
    }

    @Override
    protected void onPause() {
        // Removed before super.onPause, so no decode runs while the activity is paused.
        handler.removeCallbacks(decodeFrame);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Closes any progress dialog, so it does not outlive the activity.
        hideProgress();
        super.onDestroy();
    }

    private void decodeFrame() {
        Bitmap frame = readFrame(getIntent().getStringExtra(EXTRA_FRAME));
        if (frame == null) {
            return;
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        // One int per pixel: a 640 x 480 frame needs 307200 ints.
        int[] pixels = new int[width * height];
        // The stride equals width because the rows are copied packed, with no padding.
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
            Bundle bundle = new Bundle();
            // The whole frame is passed, not a crop, so handleDecode gets the picture the code
            // came from.
            bundle.putParcelable(BARCODE_BITMAP, frame);
            handleDecode(result, bundle);
        } catch (ReaderException e) {
            // 画面里没有可识别的二维码
        }
    }

    /**
     * Returns null for a missing extra, a file that can't be opened, or data that BitmapFactory
     * can't decode.
     */
    private static Bitmap readFrame(String path) {
        if (path == null) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(path);
            Bitmap frame = BitmapFactory.decodeStream(in);
            in.close();
            return frame;
        } catch (IOException e) {
            return null;
        }
    }

    /** 解出一个码：暂停取景。子类处理内容后用 restartPreviewAfterDelay 继续扫。 */
    public void handleDecode(Result rawResult, Bundle bundle) {
        handler.removeCallbacks(decodeFrame);
    }

    public void restartPreviewAfterDelay(long delayMS) {
        // Removing first keeps at most one decode pending, so repeated calls don't stack up.
        handler.removeCallbacks(decodeFrame);
        handler.postDelayed(decodeFrame, delayMS);
    }

    public void showProgress() {
        // Any earlier dialog is closed first, so only one is tracked in progressDialog.
        hideProgress();
        progressDialog = DialogUtils.progressIndeterminateDialog(this);
    }

    public void hideProgress() {
        DialogUtils.dismiss(progressDialog);
        progressDialog = null;
    }
}
