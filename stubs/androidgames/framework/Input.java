// Stand-in for the androidgames framework's input: fed by the game view's MotionEvents and the
// activity's key events. Each pointer's frame flag moves on once a frame in touchLoop():
// 0 pressed this frame, 2 held, 1 released this frame, -1 none.
package androidgames.framework;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import lib.eltemex.CPoint;

public class Input implements View.OnTouchListener {
    private static final int MAX_TOUCH = 10;
    private final float[] touchX = new float[MAX_TOUCH];
    private final float[] touchY = new float[MAX_TOUCH];
    private final boolean[] down = new boolean[MAX_TOUCH];
    private final boolean[] pressed = new boolean[MAX_TOUCH];
    private final boolean[] released = new boolean[MAX_TOUCH];
    private final int[] flg = new int[MAX_TOUCH];
    private final List<KeyEvent> keys = new ArrayList<>();

    public Input(View view) {
        view.setOnTouchListener(this);
        for (int i = 0; i < MAX_TOUCH; i++) flg[i] = -1;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        for (int i = 0; i < event.getPointerCount(); i++) {
            int id = event.getPointerId(i);
            if (id >= MAX_TOUCH) continue;
            touchX[id] = event.getX(i);
            touchY[id] = event.getY(i);
            boolean actor = i == event.getActionIndex();
            if (action == MotionEvent.ACTION_DOWN || (action == MotionEvent.ACTION_POINTER_DOWN && actor)) {
                down[id] = true;
                pressed[id] = true;
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                    || (action == MotionEvent.ACTION_POINTER_UP && actor)) {
                down[id] = false;
                released[id] = true;
            }
        }
        return true;
    }

    public void onKey(KeyEvent event) {
        keys.add(event);
    }

    /** Hands over the key events since the last call and forgets them. */
    public List<KeyEvent> getKeyEvents() {
        List<KeyEvent> ret = new ArrayList<>(keys);
        keys.clear();
        return ret;
    }

    public void touchLoop() {
        for (int i = 0; i < MAX_TOUCH; i++) {
            if (pressed[i]) {
                flg[i] = 0;
                pressed[i] = false;
            } else if (released[i]) {
                flg[i] = 1;
                released[i] = false;
            } else if (flg[i] == 0) {
                flg[i] = 2;
            } else if (flg[i] == 1) {
                flg[i] = -1;
            }
        }
    }

    /** The pointer's last position in screen pixels, origin top-left. */
    public CPoint getTouchPos(int n) {
        return new CPoint(touchX[n], touchY[n]);
    }

    public int getTouchFlg(int n) {
        return flg[n];
    }

    public int getTouchCount() {
        int n = 0;
        for (int i = 0; i < MAX_TOUCH; i++) if (down[i]) n++;
        return n;
    }
}
