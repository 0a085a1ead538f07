// Stand-in for the maker's ActivityUtils, which no registry serves. Starts the camera
// (MediaStore.ACTION_IMAGE_CAPTURE) with a new file in StorageUtil's camera folder as EXTRA_OUTPUT and
// returns that file's path, where the picture is found when the result comes back.
package com.peldenia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;

public class ActivityUtils {
    /** The request code of the Fragment variant, which the fragment's onActivityResult checks. */
    private static final int REQUEST_TAKE_PIC = 3001;

    public static String startTakePicActivity(Activity activity, int requestCode) {
        File file = newPicFile(activity);
        activity.startActivityForResult(captureIntent(file), requestCode);
        return file.getAbsolutePath();
    }

    public static String startTakePicActivity(Fragment fragment) {
        File file = newPicFile(fragment.getContext());
        fragment.startActivityForResult(captureIntent(file), REQUEST_TAKE_PIC);
        return file.getAbsolutePath();
    }

    private static File newPicFile(Context context) {
        return StorageUtil.getTempCameraPicFile(context, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    private static Intent captureIntent(File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        return intent;
    }
}
