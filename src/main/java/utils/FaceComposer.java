package utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

/**
 * Cuts a face out of the crop view using the face template as a mask.
 */
public class FaceComposer {

    /**
     * Returns a new faceWidth x faceHeight bitmap: the centred area of that size of image, kept
     * only where template, scaled to that size, is opaque, and transparent elsewhere.
     */
    public static Bitmap compose(Bitmap image, Bitmap template, int faceWidth, int faceHeight) {
        Bitmap face = Bitmap.createBitmap(faceWidth, faceHeight, Bitmap.Config.ARGB_8888);
        // The mask must be drawn before the image, because SRC_IN keeps new pixels only where the
        // canvas already has some.
        Canvas canvas = new Canvas(face);
        // The scaled template lays down the mask.
        canvas.drawBitmap(template, null, new Rect(0, 0, faceWidth, faceHeight), null);
        // SRC_IN keeps the image only where the mask is, with the mask's alpha.
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // No scaling. Example: a 300x400 image in a 200x260 face is drawn at (-50,-70), so the two
        // centres meet.
        canvas.drawBitmap(image, (faceWidth - image.getWidth()) / 2f, (faceHeight - image.getHeight()) / 2f, paint);
        return face;
    }
}
