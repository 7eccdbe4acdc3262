/*
 * Holds two bitmaps, the man's photo and the woman's. Both start null and are set and read only
 * through the accessors.
 */
package utils;

import android.graphics.Bitmap;

/**
 * Holds the two photos being edited: the man's and the woman's.
 */
public class ImageEditor {

    private Bitmap manBitmap;
    private Bitmap womanBitmap;

    /**
     * Each call returns a new, empty holder.
     */
    public static ImageEditor create() {
        return new ImageEditor();
    }

    public Bitmap getManBitmap() {
        return manBitmap;
    }

    public void setManBitmap(Bitmap manBitmap) {
        this.manBitmap = manBitmap;
    }

    public Bitmap getWomanBitmap() {
        return womanBitmap;
    }

    public void setWomanBitmap(Bitmap womanBitmap) {
        this.womanBitmap = womanBitmap;
    }
}
