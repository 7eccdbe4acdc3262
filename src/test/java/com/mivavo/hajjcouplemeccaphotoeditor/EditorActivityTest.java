/*
 * Drives EditorActivity under Robolectric with native graphics. Photos are added through the crop
 * flow, drag and pinch gestures move and scale them, a face crop is masked into the man view, and
 * Next hands a snapshot on. Each test starts from a new activity whose picker answer is a 60x40
 * solid red PNG written to the cache folder.
 */
package com.mivavo.hajjcouplemeccaphotoeditor;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static android.graphics.Bitmap.Config.ARGB_8888;
import static gestures.GestureDetectorsTest.ev;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.applovin.mediation.ads.MaxAdView;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import util.AppConfig;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = EditorActivityTest.RealMedia.class)
public class EditorActivityTest {

    /** Drops Robolectric's fake MediaStore getBitmap (a blank 100x100) for the real one. */
    @Implements(MediaStore.Images.Media.class)
    public static class RealMedia {
    }

    private YunnikahApplication app;
    private EditorActivity a;
    private Uri picked;

    @Before
    public void setUp() throws Exception {
        // AppConfig fields are static and last from one test to the next, so ads are switched off
        // here and only the banner test turns them back on.
        AppConfig.showAds = false;
        EditorActivity.pickerSource = 0;
        app = (YunnikahApplication) RuntimeEnvironment.getApplication();
        app.setOriginalBitmap(Bitmap.createBitmap(30, 40, ARGB_8888));
        File f = new File(app.getCacheDir(), "picked.png");
        Bitmap b = Bitmap.createBitmap(60, 40, ARGB_8888);
        b.eraseColor(0xFFFF0000);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        picked = Uri.fromFile(f);
        // Built last, because setup runs the activity's creation, which happens after the statics
        // and the picked file above are in place.
        a = Robolectric.buildActivity(EditorActivity.class).setup().get();
    }

    /** Runs the cropper the button started on the picked image, or a cancelled pick. */
    private Bitmap addPhoto(boolean man, int pick) {
        if (man) a.addImageMen(null); else a.addImageWoman(null);
        // The add button starts the cropper for a result. Its intent is replayed into a real
        // CropImageActivity, which in turn starts a picker.
        ShadowActivity.IntentForResult start = shadowOf(a).getNextStartedActivityForResult();
        ShadowActivity c = shadowOf(Robolectric.buildActivity(CropImageActivity.class, start.intent).setup().get());
        // The picker's answer, OK or cancelled, carries the red PNG. The cropper's own result is
        // then fed back to the editor as if the cropper had finished.
        c.receiveResult(c.getNextStartedActivityForResult().intent, pick, new Intent().setData(picked));
        shadowOf(a).receiveResult(start.intent, c.getResultCode(), c.getResultIntent());
        return shown(man ? R.id.ivMan : R.id.ivWoman);
    }

    private Bitmap shown(int id) {
        BitmapDrawable d = (BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable();
        return d == null ? null : d.getBitmap();
    }

    @Test
    public void croppedPhotoGoesToChosenViewCancelChangesNothing() {
        // A cancelled first pick leaves the man view empty.
        assertNull(addPhoto(true, RESULT_CANCELED));
        Bitmap man = addPhoto(true, RESULT_OK);
        // The 60x40 picture comes back 40 wide, so the cropper has trimmed it, and its middle is
        // still red.
        assertEquals(40, man.getWidth());
        assertEquals(0xFFFF0000, man.getPixel(20, 20));
        Bitmap woman = addPhoto(false, RESULT_OK);
        assertEquals(40, woman.getWidth());
        // A cancelled pick keeps the very same bitmap instance, and the woman's picks never touch
        // the man view.
        assertSame(woman, addPhoto(false, RESULT_CANCELED));
        assertSame(man, shown(R.id.ivMan));
    }

    @Test
    public void dragMovesAndPinchScalesAddedPhoto() {
        addPhoto(true, RESULT_OK);
        View frame = a.findViewById(R.id.ivFrame);
        ImageView man = a.findViewById(R.id.ivMan);
        // The touches go to the frame view, yet it is the man photo's matrix that changes.
        // Dragging from (100,100) to (130,150) gives a pure translation of (30,50).
        frame.dispatchTouchEvent(ev(0, 100, 100));
        frame.dispatchTouchEvent(ev(2, 130, 150));
        Matrix m = new Matrix();
        m.setTranslate(30, 50);
        assertEquals(m, man.getImageMatrix());
        // Pointers at (130,150) and (230,150) are 100 apart and spread to 80 and 280, 200 apart.
        // That is a scale of 2 about their midpoint (180,150), applied after the translation.
        frame.dispatchTouchEvent(ev(0x105, 130, 150, 230, 150));
        frame.dispatchTouchEvent(ev(2, 80, 150, 280, 150));
        m.postScale(2, 2, 180, 150);
        assertEquals(m, man.getImageMatrix());
    }

    @Test
    public void cropDialogPutsOvalFaceIntoMan() {
        a.findViewById(R.id.btManFace).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(3, pick.requestCode);
        shadowOf(a).receiveResult(pick.intent, RESULT_OK, new Intent().setData(picked));
        assertTrue(a.cropDialog.isShowing());
        // Runs the work posted to the main thread, so the dialog is ready before crop is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        a.cropDialog.findViewById(R.id.bt_crop).performClick();
        Bitmap face = shown(R.id.ivMan);
        // The face is 200x260, with a fully transparent corner (the top byte, alpha, is 0) and a
        // red centre, so the picture was masked rather than copied whole.
        assertEquals(200, face.getWidth());
        assertEquals(260, face.getHeight());
        assertEquals(0, face.getPixel(0, 0) >>> 24);
        assertEquals(0xFFFF0000, face.getPixel(100, 130));
        assertFalse(a.cropDialog.isShowing());
    }

    @Test
    public void nextHandsSnapshotToStickers() {
        a.nextClick(null);
        View c = a.findViewById(R.id.frameContainer);
        // The snapshot passed on has exactly the frame container's size.
        assertEquals(c.getWidth(), app.getEditorBitmap().getWidth());
        assertEquals(c.getHeight(), app.getEditorBitmap().getHeight());
        assertEquals(StickerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedAdmobBannerFallsBackToMax() {
        AppConfig.showAds = true;
        FrameLayout ads = Robolectric.buildActivity(EditorActivity.class).setup().get().findViewById(R.id.adViewContainer);
        // Idling lets the banner loading run. Afterwards the container must hold the MAX view
        // alone, with no second banner beside it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ads.getChildCount());
        assertTrue(ads.getChildAt(0) instanceof MaxAdView);
    }
}
