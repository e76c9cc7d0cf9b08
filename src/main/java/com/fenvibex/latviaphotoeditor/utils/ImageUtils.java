package com.fenvibex.latviaphotoeditor.utils;

import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class ImageUtils {

    /**
     * A new, timestamp-named .jpg file in the app's folder under the public Pictures folder, for
     * the camera to write to; null when that folder can't be made.
     */
    public static Uri getOutputMediaUri() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "LatviaPhotoEditor");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        // Only the Uri is built; the file is not created here, and two calls within one
        // millisecond name the same file.
        return Uri.fromFile(new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg"));
    }
}
