// Stand-in for the maker's StorageUtil, which no registry serves: the app's folders on external storage
// (created when missing). Camera pictures lie under the external storage root, which is how the app tells
// its own local pictures from uploaded ones (ImageGridViewMedicalRecord.getImagesUrl).
package com.peldenia.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtil {

    /** The file of that name in the app's camera-picture folder. */
    public static File getTempCameraPicFile(Context context, String fileName) {
        File dir = new File(Environment.getExternalStorageDirectory(), context.getPackageName() + "/camera");
        dir.mkdirs();
        return new File(dir, fileName);
    }

    /** The folder where downloaded voice recordings are cached. */
    public static File getSoundFile(Context context) {
        File dir = new File(context.getExternalCacheDir(), "sound");
        dir.mkdirs();
        return dir;
    }
}
