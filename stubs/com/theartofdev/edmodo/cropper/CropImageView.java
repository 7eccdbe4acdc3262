package com.theartofdev.edmodo.cropper;

import android.net.Uri;

/**
 * Replacement for the Android Image Cropper library's CropImageView: there is no crop view
 * here, only the nested types the callers use.
 */
public class CropImageView {

    public enum Guidelines { OFF, ON }

    public static class CropResult {

        private final Uri uri;
        private final Exception error;

        CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        /** The cropped image's Uri. */
        public Uri getUri() {
            return uri;
        }

        /** The error, if the image could not be read. */
        public Exception getError() {
            return error;
        }
    }
}
