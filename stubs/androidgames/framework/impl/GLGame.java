// Stand-in for the androidgames framework's game activity: a full-screen game view that takes the
// touches, and a frame loop on the main thread's Handler between onResume and onPause (a real one
// renders on the GL thread). Each time the loop starts, onSurfaceCreated and onSurfaceChanged run
// once, then onDrawFrame every 1000 / RKLib.gfps ms. ShowAd and showInter stand in for the ad
// service: they only note the banner's state and each interstitial asked for.
package androidgames.framework.impl;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import androidgames.framework.Audio;
import androidgames.framework.Game;
import androidgames.framework.Input;
import androidgames.framework.Screen;
import lib.eltemex.RKLib;

public abstract class GLGame extends Activity implements Game, GLSurfaceView.Renderer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GLGraphics glGraphics;
    private Input input;
    private Audio audio;
    private Screen screen;
    private boolean running = false;
    private boolean surface = false;
    private long lastFrame;
    public boolean adBanner = false;
    public int interCount = 0;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            GL10 gl = glGraphics.getGL();
            if (!surface) {
                surface = true;
                onSurfaceCreated(gl, null);
                onSurfaceChanged(gl, glGraphics.getScreenWidth(), glGraphics.getScreenHeight());
            }
            onDrawFrame(gl);
            handler.postDelayed(this, 1000 / RKLib.gfps);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View view = new View(this);
        input = new Input(view);
        audio = new Audio(this);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        glGraphics = new GLGraphics(dm.widthPixels, dm.heightPixels);
        setContentView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        running = true;
        surface = false;
        handler.post(frame);
    }

    @Override
    protected void onPause() {
        running = false;
        handler.removeCallbacks(frame);
        if (screen != null) screen.pause();
        super.onPause();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        lastFrame = SystemClock.uptimeMillis();
        if (screen == null) screen = getStartScreen();
        screen.resume();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        long now = SystemClock.uptimeMillis();
        float deltaTime = (now - lastFrame) / 1000.0f;
        lastFrame = now;
        screen.update(deltaTime);
        screen.present(deltaTime);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (screen != null && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU)) {
            input.onKey(event);
            if (keyCode == KeyEvent.KEYCODE_BACK) screen.backpush();
            else screen.menupush();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public GLGraphics getGLGraphics() {
        return glGraphics;
    }

    @Override
    public Input getInput() {
        return input;
    }

    @Override
    public Audio getAudio() {
        return audio;
    }

    @Override
    public void setScreen(Screen newScreen) {
        screen.pause();
        screen.dispose();
        newScreen.resume();
        newScreen.update(0);
        screen = newScreen;
    }

    @Override
    public Screen getCurrentScreen() {
        return screen;
    }

    public void ShowAd(boolean show) {
        adBanner = show;
    }

    public void showInter() {
        interCount++;
    }
}
