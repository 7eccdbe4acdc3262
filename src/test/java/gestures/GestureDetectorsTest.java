/*
 * Feeds MoveGestureDetector and RotationGestureDetector touch events built by ev and records each
 * value their listeners report, checking how the reported move and angle are derived.
 */
package gestures;

import static android.view.MotionEvent.ACTION_MOVE;
import static org.junit.Assert.assertEquals;

import android.graphics.PointF;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GestureDetectorsTest {

    /** A touch event with one pointer per (x, y) pair, ids 0, 1, ... */
    public static MotionEvent ev(int action, float... p) {
        // An odd count of values drops the last one.
        int n = p.length / 2;
        MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            pp[i] = new MotionEvent.PointerProperties();
            pp[i].id = i;
            pc[i] = new MotionEvent.PointerCoords();
            pc[i].x = p[2 * i];
            pc[i].y = p[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void moveVectorIsFocusShiftWithoutJumps() {
        List<PointF> moves = new ArrayList<>();
        MoveGestureDetector d = new MoveGestureDetector(null, new MoveGestureDetector.OnMoveGestureListener() {
            @Override
            public boolean onMove(MoveGestureDetector g) {
                moves.add(new PointF(g.getMoveVector().x, g.getMoveVector().y));
                return true;
            }
        });
        d.onTouchEvent(ev(0, 10, 10));
        d.onTouchEvent(ev(ACTION_MOVE, 14, 13));
        // 0x105 is ACTION_POINTER_DOWN for pointer index 1; adding a pointer reports no move, as
        // only three moves are recorded.
        d.onTouchEvent(ev(0x105, 14, 13, 34, 33));
        // The focus goes from (24, 23) to (26, 23) and is reported as (2, 0).
        d.onTouchEvent(ev(ACTION_MOVE, 16, 13, 36, 33));
        d.onTouchEvent(ev(MotionEvent.ACTION_POINTER_UP, 16, 13, 36, 33));
        // Pointer 0 was lifted, so the focus is pointer 1 alone at (36, 33); moving to (37, 33)
        // gives (1, 0), not a jump from (26, 23).
        d.onTouchEvent(ev(ACTION_MOVE, 37, 33));
        assertEquals(List.of(new PointF(4, 3), new PointF(2, 0), new PointF(1, 0)), moves);
    }

    @Test
    public void rotationIsPreviousLessCurrentWrapped() {
        List<Float> turns = new ArrayList<>();
        RotationGestureDetector d = new RotationGestureDetector(null, new RotationGestureDetector.OnRotationGestureListener() {
            @Override
            public boolean onRotate(RotationGestureDetector g) {
                turns.add(Math.round(g.getRotationDegrees() * 10) / 10f);
                return true;
            }
        });
        d.onTouchEvent(ev(0, 0, 0));
        d.onTouchEvent(ev(0x105, 0, 0, 10, 0));
        // Pointer 1 turns to 90, 170, -170, 170 degrees.
        float[][] to = {{0, 10}, {-100, 17.6327f}, {-100, -17.6327f}, {-100, 17.6327f}};
        for (float[] p : to) {
            d.onTouchEvent(ev(ACTION_MOVE, 0, 0, p[0], p[1]));
        }
        // Each value is the previous angle minus the current one, wrapped into range: 0 minus 90
        // is -90, 90 minus 170 is -80, 170 minus -170 is 340 which wraps to -20, and -170 minus
        // 170 is -340 which wraps to 20.
        assertEquals(List.of(-90f, -80f, -20f, 20f), turns);
    }
}
