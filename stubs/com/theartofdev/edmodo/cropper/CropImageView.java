// Replacement for the image cropper's CropImageView (not served here): only its guideline setting.
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    public enum Guidelines {
        /**
         * Only ON exists here; the library's enum also has OFF and ON_TOUCH.
         */
        ON
    }
}
