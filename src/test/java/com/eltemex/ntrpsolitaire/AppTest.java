/*
 * Launches the app through GameDriver and checks start-up loading, menu navigation, the fade
 * between screens, saving on pause and loading on restart, texture reload on resume, the news
 * check, and how screen taps map to game coordinates. Statics survive between tests in one
 * sandbox, so each test sets the preferences and flags it depends on before or after starting the
 * driver.
 */
package com.eltemex.ntrpsolitaire;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import androidgames.framework.Screen;
import androidgames.framework.gl.SpriteBatcher;
import androidgames.framework.impl.GLGraphics;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import lib.eltemex.CPoint;
import lib.eltemex.RKGameState;
import lib.eltemex.RKGraphic;
import lib.eltemex.RKLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private GameDriver d;

    @Test
    public void startLoadsSettingsArtAndSoundsAndShowsTheMenu() {
        // The preference is written before the driver builds the activity, so the first surface's
        // initload reads card design 2 and cardReload applies it.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE)
            .edit().putInt("otherdata" + Settings.OTHERD_CARD_DESIGN, 2).commit();
        d = new GameDriver();
        assertTrue(d.screen() instanceof MainMenuScreen);
        assertEquals(2, Settings.getOther(Settings.OTHERD_CARD_DESIGN));
        assertEquals("the saved card design is applied", 2, Assets.card_lno);
        assertEquals("card3.png", GameDriver.field(Assets.cparts.getClass(), Assets.cparts, "fileName"));
        assertEquals(2048, Assets.gparts.width);
        assertNotNull(Assets.GSOUND_HINT);
        assertTrue(d.activity.adBanner);
    }

    @Test
    public void mainMenuButtons() {
        d = new GameDriver();
        // Each row holds the tap y, the expected now_state, and the expected g_mode, or -1. A -1
        // row expects ScoreScreen as the current screen. For example, {256, 1, 1} means the
        // three-card button gives state 1 and mode 1.
        int[][] buttons = {{200, 1, 0}, {256, 1, 1}, {312, 2, -1}, {356, 4, -1}, {400, 3, -1}};
        for (int[] b : buttons) {
            d.tap(160, b[0]);
            assertEquals(b[1], gDat.now_state);
            if (b[2] >= 0) assertEquals(b[2], d.game().gm.g_mode);
            else assertTrue(d.screen() instanceof ScoreScreen);
            // Goes back to the menu and gives the change 30 frames before the next row's tap.
            gDat.pushState(gDat.GMSTATE_MAINMENU);
            d.frames(30);
            assertTrue(d.screen() instanceof MainMenuScreen);
        }
        // Without the news flag, the news button opens a market search intent.
        d.tap(260, 450);
        assertEquals("market://search?q=pub:ElteMex", shadowOf(d.activity).getNextStartedActivity().getDataString());

        // With the flag set, the menu draws the badge texture, the same button opens the news
        // page, and the flag is cleared.
        Settings.setOther(Settings.OTHERD_SERVER_FLG, 1);
        d.frames(1);
        boolean badge = false;
        for (SpriteBatcher.Sprite s : d.sprites()) badge |= s.region.texture == RKLib.rkserver_new;
        assertTrue("the news badge is shown", badge);
        d.tap(260, 450);
        assertEquals("http://www.games.example/an/", shadowOf(d.activity).getNextStartedActivity().getDataString());
        assertFalse(RKLib.serverRKNewFlg());
    }

    @Test
    public void screenChangeFadesSwitchesOnceAndWaits() {
        d = new GameDriver();
        Screen menu = d.screen();
        // The tap settles for only 4 frames, so the fade-in is still running. The menu remains for
        // 6 more frames, and the score screen is current 4 frames after that, with the fade turned
        // to fade-out.
        d.tap(160, 312, 4);
        assertTrue(RKLib.FadeCheck(RKLib.FADE_IN));
        d.frames(6);
        assertSame(menu, d.screen());
        d.frames(4);
        Screen score = d.screen();
        assertTrue(score instanceof ScoreScreen);
        assertTrue(RKLib.FadeCheck(RKLib.FADE_OUT));
        // A tap during the fade-out is ignored, so the screen stays the same object.
        d.tap(80, 404, 0);
        d.frames(30);
        assertSame("input waits during the fade", score, d.screen());
        assertTrue(RKLib.FadeCheck(RKLib.FADE_NONE));
    }

    @Test
    public void recordsAndSettingsSurviveARestart() throws Exception {
        d = new GameDriver();
        d.tap(160, 400);
        d.tap(218, 139);
        d.tap(160, 404);
        gDat.scoreSend(gDat.GMODE_3CARD, 120, 3000);
        Settings.setOther(Settings.OTHERD_SE, 4);
        // Pausing runs onPause, which calls gDat.timep_set once the first surface has been set up.
        // After that, prm.dat must exist and lasttime must be set.
        d.controller.pause();
        File prm = d.activity.getFileStreamPath("prm.dat");
        assertTrue("saved on pause", prm.exists());
        assertTrue(Settings.lasttime > 0);
        // SE is changed after the save, so the 4 read after the restart must come from storage.
        Settings.setOther(Settings.OTHERD_SE, 1);
        d.controller.stop().destroy();
        d.start();
        assertEquals(4, Settings.getOther(Settings.OTHERD_SE));
        assertEquals(3000, Settings.getScore(gDat.GMODE_3CARD, 0));
        assertEquals("the saved card design is applied again", "card2.png",
            GameDriver.field(Assets.cparts.getClass(), Assets.cparts, "fileName"));

        d.controller.pause().stop().destroy();
        // prm.dat is overwritten with content that does not parse. The restart must still find SE
        // 4 and the 3000 record through the preferences.
        try (FileOutputStream out = new FileOutputStream(prm)) {
            out.write("true\nbroken\n".getBytes());
        }
        Settings.setOther(Settings.OTHERD_SE, 1);
        d.start();
        assertEquals("an unreadable prm.dat falls back to the preferences", 4, Settings.getOther(Settings.OTHERD_SE));
        assertEquals(3000, Settings.getScore(gDat.GMODE_3CARD, 0));
    }

    @Test
    public void resumeReloadsTexturesAndPlayGoesOn() {
        d = new GameDriver();
        d.tap(160, 200);
        d.frames(40);
        GameScreen game = d.game();
        d.tap(292, 72);
        // The game time is recorded after a deck tap, so the check below shows whether frames ran
        // while paused.
        int time = game.gm.time;
        Object bitmap = GameDriver.field(Assets.gparts.getClass(), Assets.gparts, "bitmap");
        d.controller.pause();
        d.frames(30);
        assertEquals("no frames while paused", time, game.gm.time);
        d.controller.resume();
        d.frames(10);
        // A new bitmap object shows that Assets.reload ran for the new surface. The same screen
        // and the deck tap's deckchk of 0 show that the game state was kept.
        assertNotSame(bitmap, GameDriver.field(Assets.gparts.getClass(), Assets.gparts, "bitmap"));
        assertSame(game, d.screen());
        assertEquals(0, game.gm.deckchk);
        assertTrue(game.gm.time > time);
    }

    @Test
    public void newsCheckWithoutAnswerLeavesTheFlag() {
        d = new GameDriver();
        Settings.setOther(Settings.OTHERD_SERVER_DAILY, 7);
        Settings.setOther(Settings.OTHERD_SERVER_FLG, 1);
        // With no answer from a server in the sandbox, the check keeps both the stored day 7 and
        // the flag. Clearing the flag is enough to turn serverRKNewFlg off.
        RKLib.serverRKChk();
        assertEquals(7, Settings.getOther(Settings.OTHERD_SERVER_DAILY));
        assertTrue(RKLib.serverRKNewFlg());
        Settings.setOther(Settings.OTHERD_SERVER_FLG, 0);
        RKLib.serverRKChk();
        assertFalse(RKLib.serverRKNewFlg());

        // Answers only http requests, with a page that is not a number. The JVM accepts this
        // factory only once, so no other test may set it.
        URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("http") ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) {
                return new URLConnection(u) {
                    @Override
                    public void connect() {
                    }

                    @Override
                    public InputStream getInputStream() {
                        return new ByteArrayInputStream("<html>\n".getBytes());
                    }
                };
            }
        });
        RKLib.serverRKChk();
        assertEquals("an answer that is no number leaves the day", 7, Settings.getOther(Settings.OTHERD_SERVER_DAILY));
    }

    /**
     * Pressing the view's centre in pixels must read back through tpget as game point (160, 240),
     * within 1.
     */
    private void assertCentreTap(float x, float y) {
        d = new GameDriver();
        d.press(x, y);
        CPoint p = ((MainMenuScreen) d.screen()).tpget();
        assertEquals(160, p.x, 1);
        assertEquals(240, p.y, 1);
    }

    @Test
    public void centreTapOnASmallDisplay() {
        assertCentreTap(160, 240);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void centreTapOnATallDisplayAndBackIsKept() {
        // On a 360 by 640 dp display, the view's centre is (180, 320).
        assertCentreTap(180, 320);
        // A one-sprite batcher captures where a card at game point (100, 300) is drawn, in world
        // units.
        SpriteBatcher batcher = new SpriteBatcher(null, 1);
        RKGraphic.batchSet(batcher);
        gDat.picCard(0, new CPoint(100, 300));
        batcher.finalBatch();
        SpriteBatcher.Sprite card = batcher.lastFrame.get(0);
        // The batcher draws the card at its pixel width of 88, times scale 1.
        assertEquals("drawn at its pixel size", 88, card.width, 0);
        GLGraphics g = d.activity.getGLGraphics();
        // The sprite's world position is turned back into view pixels. x is scaled by width, and y
        // is flipped, because world y grows upward and view y grows downward.
        d.press(card.x / g.getWidth() * 360, (1 - card.y / g.getHeight()) * 640);
        RKGameState menu = (RKGameState) d.screen();
        assertEquals(100, menu.tpget().x, 1);
        assertEquals(300, menu.tpget().y, 1);
        // The press at game (100, 300) misses the one-card button at (160, 200) but lies inside a
        // button rectangle centred on the press point.
        assertFalse(menu.touchCheck(gDat.btnRect(gDat.GBTN_1CARD, new CPoint(160, 200))));
        assertTrue(menu.touchCheck(gDat.btnRect(gDat.GBTN_OPTION, new CPoint(100, 300))));
        // The back key on the menu must not finish the activity.
        d.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(d.activity.isFinishing());
    }
}
