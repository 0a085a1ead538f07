package com.peldenia.counsel.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.peldenia.utils.StorageUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Compresses pictures for upload and keeps them as temporary files named fileName in
 * StorageUtil's camera folder.
 */
public class ImageCompressUtil {
    private static final int MAX_BYTES = 200 * 1024;

    /**
     * The picture at path, upright and sampled down towards 1280 x 1280 px, as JPEG bytes; the
     * quality is lowered in steps of 10 (down to 30) until it fits in 200 KB.
     */
    public static byte[] bitmapToByteArray(String path) {
        Bitmap bitmap = BitmapHelper.compressBitmap(path, 1280, 1280);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > MAX_BYTES && quality > 30) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
        return out.toByteArray();
    }

    public static void saveFile(Bitmap bitmap, String fileName, Context context) throws IOException {
        FileOutputStream out = new FileOutputStream(StorageUtil.getTempCameraPicFile(context, fileName));
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
    }

    public static void deleteFileByName(Context context, String fileName) {
        StorageUtil.getTempCameraPicFile(context, fileName).delete();
    }
}
