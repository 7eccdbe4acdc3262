package com.mivavo.hajjcouplemeccaphotoeditor.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds stickers over the picture, each placed by its own matrix; a finger drags the topmost
 * sticker under it. Its coordinates are the pixels of the container it lies over.
 */
public class StickerBtn extends View {

    private final List<Sticker> stickers = new ArrayList<>();
    /**
     * The sticker the current touch moves. It is null between touches, or when the touch began off
     * every sticker.
     */
    private Sticker dragged;
    /**
     * Position of the previous event, so each move shifts by the difference only.
     */
    private float lastX;
    private float lastY;

    public StickerBtn(Context context) {
        super(context);
    }

    public StickerBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds a sticker placed by the matrix, or centred in the view when the matrix is null (once
     * the view has a size, if it has none yet).
     */
    public void addSticker(Bitmap bitmap, Matrix matrix) {
        // A given matrix is kept, not copied, so later drags also change the caller's matrix.
        Sticker sticker = new Sticker(bitmap, matrix == null ? new Matrix() : matrix);
        sticker.unplaced = matrix == null;
        // Before layout the width is 0, so centring waits for onSizeChanged.
        if (sticker.unplaced && getWidth() > 0) {
            centre(sticker);
        }
        stickers.add(sticker);
        invalidate();
    }

    public int getTotalSize() {
        return stickers.size();
    }

    /**
     * Returns a new mutable copy of the given bitmap with every sticker drawn where it stands.
     */
    public Bitmap mergeStickers(Bitmap bitmap) {
        // The source is left untouched, and the result is ARGB_8888 whatever the source format.
        // Stickers land at view coordinates, so they line up only if the source is the view's
        // size.
        Bitmap merged = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        drawStickers(new Canvas(merged));
        return merged;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only stickers still unplaced are centred; placed ones keep their position on resize.
        for (Sticker sticker : stickers) {
            if (sticker.unplaced) {
                centre(sticker);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawStickers(canvas);
    }

    /**
     * A touch that starts off every sticker is not taken, so it moves none.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            // Each new touch picks its sticker afresh.
            case MotionEvent.ACTION_DOWN:
                dragged = stickerAt(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragged != null) {
                    // The shift is in view pixels, applied after any scale or turn the matrix
                    // already holds.
                    dragged.matrix.postTranslate(x - lastX, y - lastY);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragged = null;
                // Returns before lastX and lastY are updated; the next DOWN sets them again.
                return true;
        }
        lastX = x;
        lastY = y;
        // Returning false on a DOWN that starts off every sticker passes the touch to views
        // beneath, and this view then gets no more of that gesture.
        return dragged != null;
    }

    // The topmost sticker whose bitmap contains the point, or null
    private Sticker stickerAt(float x, float y) {
        Matrix inverse = new Matrix();
        float[] point = new float[2];
        // Searches from last to first, because later stickers are drawn on top.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            Sticker sticker = stickers.get(i);
            point[0] = x;
            // Reset on each pass, because mapPoints overwrites the array.
            point[1] = y;
            sticker.matrix.invert(inverse);
            inverse.mapPoints(point);
            // The point is mapped back into bitmap space, so hits follow scale and turn.
            // Transparent pixels inside the bitmap's bounds count as hits.
            if (point[0] >= 0 && point[1] >= 0
                    && point[0] < sticker.bitmap.getWidth() && point[1] < sticker.bitmap.getHeight()) {
                return sticker;
            }
        }
        return null;
    }

    private void drawStickers(Canvas canvas) {
        for (Sticker sticker : stickers) {
            // List order is paint order: the last sticker added is on top.
            canvas.drawBitmap(sticker.bitmap, sticker.matrix, null);
        }
    }

    // Whole-pixel offsets, so the sticker's pixels land unfiltered
    private void centre(Sticker sticker) {
        // Integer division: a view 300 wide and a sticker 101 wide give an offset of 99. The
        // offset is negative when the sticker is larger than the view.
        sticker.matrix.setTranslate((getWidth() - sticker.bitmap.getWidth()) / 2,
                (getHeight() - sticker.bitmap.getHeight()) / 2);
        sticker.unplaced = false;
    }

    private static class Sticker {
        final Bitmap bitmap;
        final Matrix matrix;
        /**
         * True until the sticker is first centred. A sticker given a matrix is never centred.
         */
        boolean unplaced;

        Sticker(Bitmap bitmap, Matrix matrix) {
            this.bitmap = bitmap;
            this.matrix = matrix;
        }
    }
}
