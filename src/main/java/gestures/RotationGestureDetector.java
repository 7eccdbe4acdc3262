package gestures;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Reports, on each move while two pointers are down, how far the line between pointers 0 and 1
 * has turned since the previous event.
 */
public class RotationGestureDetector {

    /**
     * Receives each turn; getRotationDegrees gives the angle.
     */
    public static class OnRotationGestureListener {
        public boolean onRotate(RotationGestureDetector detector) {
            return true;
        }
    }

    private final OnRotationGestureListener listener;
    /**
     * True from a second pointer going down until any pointer goes up.
     */
    private boolean active;
    private float previousAngle;
    private float rotationDegrees;

    public RotationGestureDetector(Context context, OnRotationGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second (or later) pointer is down: the line between pointers 0 and 1 exists.
                active = true;
                previousAngle = angle(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (active) {
                    float angle = angle(event);
                    // Previous less current, brought into -180..180.
                    float degrees = previousAngle - angle;
                    // Example: previous 170 and current -170 give 340, which becomes -20. The
                    // value is positive when the line turns anticlockwise on screen, since y grows
                    // downward.
                    if (degrees > 180) {
                        degrees -= 360;
                    } else if (degrees < -180) {
                        degrees += 360;
                    }
                    rotationDegrees = degrees;
                    previousAngle = angle;
                    // The listener's return value is ignored.
                    listener.onRotate(this);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Any pointer going up ends the turn, even with two others still down. The turn
                // resumes only on the next pointer down.
                active = false;
                break;
        }
        return true;
    }

    /**
     * Angle in degrees of the line from pointer 0 to pointer 1.
     */
    private static float angle(MotionEvent event) {
        // Indices 0 and 1 are the first two pointers in the event, whatever their ids.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    public float getRotationDegrees() {
        return rotationDegrees;
    }
}
