/*
 * Drives StickerActivity on a blue 40 by 30 editor bitmap, which is placed on the application
 * before each activity is built. The tests then check what reaches the application's final bitmap
 * and FinalActivity. Placing, merging and dragging stickers all go through the static
 * StickerActivity.stickerView, and pixels are compared against the sticker/5.png asset.
 */
package com.mivavo.hajjcouplemeccaphotoeditor;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.mivavo.hajjcouplemeccaphotoeditor.sticker.StickerBtn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import util.AppConfig;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerActivityTest {

    private YunnikahApplication app;
    private StickerActivity a;
    private Bitmap sticker;

    @Before
    public void setUp() throws Exception {
        AppConfig.showAds = false;
        app = (YunnikahApplication) RuntimeEnvironment.getApplication();
        Bitmap editor = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        editor.eraseColor(Color.BLUE);
        // Stored before buildActivity so it is in place when the activity starts.
        app.setEditorBitmap(editor);
        a = Robolectric.buildActivity(StickerActivity.class).setup().get();
        sticker = BitmapFactory.decodeStream(app.getAssets().open("sticker/5.png"));
    }

    @Test
    public void gridStickerReachesFinal() {
        a.stickerClick(null);
        GridView grid = a.findViewById(R.id.gridView);
        // Lets the grid lay out its children, so getChildAt(5) finds a view to click.
        shadowOf(Looper.getMainLooper()).idle();
        grid.getChildAt(5).performClick();
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(1, StickerActivity.stickerView.getTotalSize());

        a.nextClick(null);
        Bitmap f = app.getFinalBitmap();
        // Pixel (32, 32) of the sticker is expected at the centre of the final image, where the
        // test expects the picked sticker to sit.
        assertEquals(sticker.getPixel(32, 32), f.getPixel(f.getWidth() / 2, f.getHeight() / 2));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(FinalActivity.class.getName(), next.getComponent().getClassName());
        FinalActivity fa = Robolectric.buildActivity(FinalActivity.class, next).setup().get();
        ImageView iv = fa.findViewById(R.id.ivFinal);
        // FinalActivity must show the very bitmap stored in the application, not a copy.
        assertSame(f, ((BitmapDrawable) iv.getDrawable()).getBitmap());
    }

    @Test
    public void nextWithoutStickerCopiesSnapshot() {
        a.nextClick(null);
        View c = a.findViewById(R.id.frameContainer);
        c.setDrawingCacheEnabled(true);
        Bitmap snap = c.getDrawingCache(), f = app.getFinalBitmap();
        // The pixels are equal but the objects differ, so the final image is a copy of the
        // container snapshot; with no sticker, its centre is the editor's blue.
        assertNotSame(snap, f);
        assertTrue(snap.sameAs(f));
        assertEquals(Color.BLUE, f.getPixel(f.getWidth() / 2, f.getHeight() / 2));
    }

    @Test
    public void dragMovesOnlyTouchedSticker() {
        StickerBtn s = StickerActivity.stickerView;
        s.addSticker(sticker, null);
        int w = s.getWidth(), h = s.getHeight();
        Bitmap before = merged(s);
        assertEquals(sticker.getPixel(32, 32), before.getPixel(w / 2, h / 2));
        // (2, 2) lies off the centred sticker, so this drag must change nothing.
        drag(s, 2, 2);
        assertTrue(merged(s).sameAs(before));
        drag(s, w / 2, h / 2);
        // After a drag from the centre by (100, 50), the new image from (100, 50) onward matches
        // the old one from (0, 0); for example, old pixel (10, 5) is now at (110, 55). This needs
        // w > 100 and h > 50.
        assertTrue(Bitmap.createBitmap(merged(s), 100, 50, w - 100, h - 50)
                .sameAs(Bitmap.createBitmap(before, 0, 0, w - 100, h - 50)));
    }

    private static Bitmap merged(StickerBtn s) {
        // Draws the stickers onto a fresh transparent bitmap the size of the view and returns what
        // mergeStickers gives back.
        return s.mergeStickers(Bitmap.createBitmap(s.getWidth(), s.getHeight(), Bitmap.Config.ARGB_8888));
    }

    // Finger down at (x, y), moved by (100, 50), lifted.
    private static void drag(View v, float x, float y) {
        // Down time, event time and meta state are all 0; only the action and the position matter.
        v.dispatchTouchEvent(obtain(0, 0, ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(obtain(0, 0, ACTION_MOVE, x + 100, y + 50, 0));
        v.dispatchTouchEvent(obtain(0, 0, ACTION_UP, x + 100, y + 50, 0));
    }
}
