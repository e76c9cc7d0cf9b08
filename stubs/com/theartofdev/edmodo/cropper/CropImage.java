// A small working replacement for the image cropper's CropImage (not served here): start()
// opens CropImageActivity, which crops the source to the fixed aspect ratio.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    static final String EXTRA_ASPECT_X = "aspectX";

    static final String EXTRA_ASPECT_Y = "aspectY";

    static final String EXTRA_FIX_ASPECT_RATIO = "fixAspectRatio";

    static final String EXTRA_ERROR = "error";

    public static ActivityBuilder activity(Uri source) {
        return new ActivityBuilder(source);
    }

    // null when the crop sent no data, as a cancelled crop does
    public static ActivityResult getActivityResult(Intent data) {
        return data == null ? null
                : new ActivityResult(data.getData(), (Exception) data.getSerializableExtra(EXTRA_ERROR));
    }

    public static class ActivityBuilder {

        private final Intent intent = new Intent();

        ActivityBuilder(Uri source) {
            intent.setData(source);
        }

        /**
         * Ignored here; the library shows the guidelines on its crop screen.
         */
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        /**
         * Stores the ratio only. The library's setAspectRatio also turns the fixed ratio on, so
         * there a call without setFixAspectRatio still crops to that ratio.
         */
        public ActivityBuilder setAspectRatio(int aspectX, int aspectY) {
            intent.putExtra(EXTRA_ASPECT_X, aspectX).putExtra(EXTRA_ASPECT_Y, aspectY);
            return this;
        }

        // Without a fixed ratio the whole image is kept.
        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
            intent.putExtra(EXTRA_FIX_ASPECT_RATIO, fixAspectRatio);
            return this;
        }

        // a(int) and b(int) are colour resources of the crop screen; this replacement has no screen
        // to colour.
        public ActivityBuilder a(int colorRes) {
            return this;
        }

        public ActivityBuilder b(int colorRes) {
            return this;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(new Intent(intent).setClass(activity, CropImageActivity.class),
                    CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static class ActivityResult {

        private final Uri uri;

        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        // the cropped image's Uri
        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
