/*
 * Drives the score, option and rule screens by taps on a new GameDriver's menus. It checks what is
 * drawn by counting the sprites of the last frame that use a given texture region. It also checks
 * the Settings values and files that those screens change. The options test also swaps in a
 * recording sound to observe the volume that is played.
 */
package com.eltemex.ntrpsolitaire;

import static org.junit.Assert.*;

import androidgames.framework.Sound;
import androidgames.framework.gl.SpriteBatcher;
import androidgames.framework.gl.TextureRegion;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ScoreScreenTest {
    private GameDriver d;

    @Before
    public void setUp() {
        d = new GameDriver();
    }

    /**
     * Matches by region identity, so the same image reached through another TextureRegion object
     * is not counted.
     */
    private int drawn(int part) {
        TextureRegion r = Assets.GpartsReg(part);
        int n = 0;
        for (SpriteBatcher.Sprite s : d.sprites()) if (s.region == r) n++;
        return n;
    }

    @Test
    public void scorePagesAndGraphs() {
        // Three 1-card records and one 3-card record, which give the bar counts expected below.
        for (int i = 0; i < 3; i++) gDat.scoreSend(gDat.GMODE_1CARD, 100, 3000 + i);
        gDat.scoreSend(gDat.GMODE_3CARD, 100, 4000);
        d.tap(160, 312);
        assertEquals(2, drawn(Assets.PTS_MJ_HSCORE));
        // Expected counts of RECT1 and RECT2 bars after each tap at (286, 404): first three and
        // one, then three and zero, then zero and one.
        int[][] pages = {{3, 1}, {3, 0}, {0, 1}};
        for (int[] p : pages) {
            d.tap(286, 404);
            assertEquals(p[0], drawn(Assets.PTS_GRH_RECT1));
            assertEquals(p[1], drawn(Assets.PTS_GRH_RECT2));
        }
        d.tap(286, 404);
        assertEquals("the pages go round", 2, drawn(Assets.PTS_MJ_HSCORE));
        d.tap(170, 404);
        assertEquals(1, drawn(Assets.PTS_GRH_RECT2));
        d.tap(80, 404);
        assertTrue(d.screen() instanceof MainMenuScreen);
        // Returning to the main menu has written prm.dat into the app's files directory.
        assertTrue(d.activity.getFileStreamPath("prm.dat").exists());
    }

    @Test
    public void options() {
        List<Float> volumes = new ArrayList<>();
        // A Sound with no pool would fail in play, so this subclass only records each volume it is
        // asked to play.
        Assets.GSOUND_OKN = new Sound(null, 0) {
            @Override
            public void play(float volume) {
                volumes.add(volume);
            }
        };
        gDat.scoreSend(gDat.GMODE_1CARD, 100, 3000);
        d.tap(160, 400);
        d.tap(88, 54);
        assertFalse("left hand", gDAct.handRight());
        // Taps past either end leave the sound setting at 0 and at 5.
        for (int i = 0; i < 3; i++) d.tap(102, 241);
        assertEquals("disabled at 0", 0, Settings.getOther(Settings.OTHERD_SE));
        for (int i = 0; i < 6; i++) d.tap(218, 241);
        assertEquals("disabled at 5", 5, Settings.getOther(Settings.OTHERD_SE));
        assertEquals(1.0f, volumes.get(volumes.size() - 1), 0);
        d.tap(218, 139);
        assertEquals(1, Assets.card_lno);
        // From design 1 two steps back pass 0 and wrap to 3, whose image file is card4.png;
        // fileName is private to Texture, so it is read by reflection.
        d.tap(102, 139);
        d.tap(102, 139);
        assertEquals("designs wrap", 3, Settings.getOther(Settings.OTHERD_CARD_DESIGN));
        assertEquals("card4.png", GameDriver.field(Assets.cparts.getClass(), Assets.cparts, "fileName"));
        d.tap(160, 404);
        // Starts a game; 40 frames later the left-hand layout has 7 cards in column 0 and the deck
        // at x 72.
        d.tap(160, 200);
        d.frames(40);
        assertEquals("the left hand mirrors the table", 7, d.game().gm.fieldn[0]);
        assertEquals("the deck lies on the left", 72, d.cardPos(0, -9).x, 0);

        // Opens the option state directly; the two taps that follow delete the data, so the
        // record, the play count, the sound setting and the hand all return to their start values.
        gDat.pushState(gDat.GMSTATE_OPTION);
        d.frames(30);
        d.tap(160, 337);
        d.tap(160, 260);
        assertEquals(-1, Settings.getScore(gDat.GMODE_1CARD, 0));
        assertEquals(0, Settings.getOther(Settings.OTHERD_G_PLAY));
        assertEquals(Settings.VOLUME_SET, Settings.getOther(Settings.OTHERD_SE));
        assertTrue(gDAct.handRight());
        d.tap(160, 300);
        d.tap(160, 404);
        assertTrue(d.screen() instanceof MainMenuScreen);

        // A new record is made and deleted again, and the activity is launched anew before any
        // other tap.
        gDat.scoreSend(gDat.GMODE_1CARD, 100, 3000);
        d.tap(160, 400);
        d.tap(160, 337);
        d.tap(160, 260);
        d.start();
        assertEquals("a launch before the next save keeps the data deleted", -1, Settings.getScore(gDat.GMODE_1CARD, 0));
    }

    private void assertRule(String file) {
        d.tap(160, 356);
        assertEquals(gDat.GMSTATE_RULE, gDat.now_state);
        boolean shown = false;
        // The rule page is recognised as a sprite from the tutorial texture whose region is 1024
        // pixels wide.
        for (SpriteBatcher.Sprite s : d.sprites()) shown |= s.region.texture == Assets.tutopts && s.region.width == 1024;
        assertTrue(shown);
        assertEquals(file, GameDriver.field(Assets.tutopts.getClass(), Assets.tutopts, "fileName"));
        d.tap(160, 404);
        assertTrue(d.screen() instanceof MainMenuScreen);
    }

    @Test
    public void ruleInEnglish() {
        assertRule("rule_en.png");
    }

    @Test
    @Config(qualifiers = "ja")
    public void ruleInJapanese() {
        assertRule("rule.png");
    }
}
