// Stand-in for android-crop's crop screen (see Crop): writes the source picture (its centred square when
// asked) to the output file as JPEG and answers RESULT_OK; an unreadable picture answers RESULT_CANCELED.
package com.soundcloud.android.crop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.IOException;

public class CropStandInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getData().getPath());
        setResult(RESULT_CANCELED);
        if (bitmap != null) {
            if (getIntent().getBooleanExtra(Crop.EXTRA_SQUARE, false)) {
                int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
                bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
            }
            try {
                FileOutputStream out = new FileOutputStream(output.getPath());
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                setResult(RESULT_OK, getIntent());
            } catch (IOException e) {
                setResult(RESULT_CANCELED);
            }
        }
        finish();
    }
}
