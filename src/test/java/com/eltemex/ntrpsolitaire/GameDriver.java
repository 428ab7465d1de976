package com.eltemex.ntrpsolitaire;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidgames.framework.Screen;
import androidgames.framework.gl.SpriteBatcher;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

import lib.eltemex.CPoint;
import lib.eltemex.RKGameState;
import lib.eltemex.RKLib;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app's activity under Robolectric and drives it the way a player does: frames of the
 * main looper, taps and drags in screen pixels, keys.
 */
public class GameDriver {
    public ActivityController<SolitaireActivity> controller;
    public SolitaireActivity activity;
    private View view;
    private long downTime;

    public GameDriver() {
        // One Robolectric sandbox keeps the statics between tests; a new process has no fade running.
        RKLib.FadeNo();
        start();
    }

    /** Builds and resumes a new activity, as a launch does, and plays its first frames. */
    public void start() {
        // setup() creates, starts and resumes the activity and makes it visible.
        controller = Robolectric.buildActivity(SolitaireActivity.class).setup();
        activity = controller.get();
        // The GL view is the first child of the content, and touches are sent to it.
        view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Twenty frames let the first screen settle before a test taps.
        frames(20);
    }

    public void frames(int n) {
        // Robolectric's main looper does not run by itself. idleFor runs every frame due in n
        // frame periods, which is 330 ms for ten frames at gfps 30.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((1000 / RKLib.gfps) * (long) n));
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Move and up events reuse the down time of their gesture, as MotionEvent expects.
        if (action == MotionEvent.ACTION_DOWN) downTime = now;
        MotionEvent e = MotionEvent.obtain(downTime, now, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Press, one frame, release, then frames until the screen has acted and settled. */
    public void tap(float x, float y) {
        tap(x, y, 30);
    }

    public void tap(float x, float y, int settle) {
        press(x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(settle);
    }

    /** Press and one frame: the screen sees the touch go down. */
    public void press(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frames(1);
    }

    /** Press, held frames while moving in steps, release, then frames to settle. */
    public void drag(float x1, float y1, float x2, float y2) {
        press(x1, y1);
        for (int i = 1; i <= 10; i++) {
            // Ten steps of one frame each, so the screen sees the drag move rather than jump.
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
            frames(1);
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
        frames(30);
    }

    public Screen screen() {
        return activity.getCurrentScreen();
    }

    public GameScreen game() {
        return (GameScreen) screen();
    }

    /** Screen centre of a card position of the game shown (GameScreen.cardPos). */
    public CPoint cardPos(int px, int py) {
        // Reached by reflection, matched by name and argument count.
        return (CPoint) call(game(), "cardPos", px, py);
    }

    /** The sprites of the last frame drawn. */
    public List<SpriteBatcher.Sprite> sprites() {
        return ((SpriteBatcher) field(RKGameState.class, screen(), "batcher")).lastFrame;
    }

    /**
     * Only fields declared on c itself are found, so the caller must pass the declaring class, as
     * sprites() passes RKGameState.
     */
    public static Object field(Class<?> c, Object o, String name) {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static Object call(Object o, String name, int... args) {
        try {
            for (Method m : o.getClass().getDeclaredMethods()) {
                // The first method with this name and argument count wins. The ints are boxed, so
                // the method must take int parameters.
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    m.setAccessible(true);
                    Object[] a = new Object[args.length];
                    for (int i = 0; i < args.length; i++) a[i] = args[i];
                    return m.invoke(o, a);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError(name);
    }
}
