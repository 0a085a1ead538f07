// Stand-in for the maker's upload entry point (no registry serves it): posts files to <base>/upload,
// the base being the app's one server setting (Config).
package com.peldenia.http;

import com.peldenia.counsel.commons.Config;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class HttpRequest {

    public static void uploadAvatar(File file, FileUploadTask.ProgressImageListener listener) {
        uploadAvatar(Collections.singletonList(file), listener);
    }

    public static void uploadAvatar(List<File> files, FileUploadTask.ProgressImageListener listener) {
        new FileUploadTask(Config.getBaseUrl() + "upload", files, listener).execute();
    }
}
