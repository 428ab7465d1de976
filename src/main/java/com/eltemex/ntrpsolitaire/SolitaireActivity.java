package com.eltemex.ntrpsolitaire;

import android.content.Context;

import androidgames.framework.Screen;
import androidgames.framework.impl.GLGame;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import lib.eltemex.RKLib;

/**
 * The app's activity: loads the settings, the art and the sounds on its first surface, reloads
 * the textures on every later one, and saves when paused.
 */
public class SolitaireActivity extends GLGame {
    private boolean firstTimeCreate = true;

    @Override
    public Screen getStartScreen() {
        return new MainMenuScreen(this);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // This runs again for each new GL surface after a resume. Only the first surface loads
        // everything; later ones just rebuild the textures.
        if (firstTimeCreate) {
            Settings.initload(this, getSharedPreferences("settings", Context.MODE_PRIVATE));
            RKLib.PackageSet(getPackageName(), false);
            gDat.init();
            Assets.f_load(this);
            Assets.load(this);
            // This needs Settings loaded above, since it reads the saved card design.
            Assets.cardReload(this, Settings.getOther(Settings.OTHERD_CARD_DESIGN));
            gDat.timep_chk();
            firstTimeCreate = false;
        } else {
            Assets.reload();
        }
        super.onSurfaceCreated(gl, config);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Nothing is saved until the first surface has loaded the settings.
        if (!firstTimeCreate) gDat.timep_set();
    }
}
