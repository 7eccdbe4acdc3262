package gestures;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Reports, on each move, how far the focus point (the mean of the pointers down) has shifted
 * since the previous event.
 */
public class MoveGestureDetector {

    /**
     * Receives each move; getMoveVector gives the shift.
     */
    public static class OnMoveGestureListener {
        public boolean onMove(MoveGestureDetector detector) {
            return true;
        }
    }

    private final OnMoveGestureListener listener;
    private final PointF focus = new PointF();
    /**
     * Reused on every event; getMoveVector returns this same object.
     */
    private final PointF moveVector = new PointF();

    /**
     * The context is not used.
     */
    public MoveGestureDetector(Context context, OnMoveGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // A pointer going up still appears in its event, but no longer counts for the focus.
        int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float x = 0;
        float y = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) {
                x += event.getX(i);
                y += event.getY(i);
                count++;
            }
        }
        // count is never zero: a POINTER_UP event has at least two pointers, and only one is
        // skipped.
        x /= count;
        y /= count;

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // Example: the focus was at (100,100) and the fingers now average (130,150), so
                // the vector is (30,50).
                moveVector.set(x - focus.x, y - focus.y);
                focus.set(x, y);
                // The listener's return value is ignored.
                listener.onMove(this);
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // A finger going down or up starts a new baseline, so the focus does not jump.
                focus.set(x, y);
                break;
        }
        // Always true, so the caller keeps receiving the gesture.
        return true;
    }

    public PointF getMoveVector() {
        return moveVector;
    }
}
