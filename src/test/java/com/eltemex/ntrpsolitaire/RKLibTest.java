/*
 * Unit tests of the RKLib helper library run under Robolectric. The first test needs a running
 * activity: it checks the other-app icons, which icon a press hits, and the store and web links
 * they start. The remaining tests are plain arithmetic: digit counts and score and time
 * conversions, angle and hit tests, and the seeded random generator.
 */
package com.eltemex.ntrpsolitaire;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import androidgames.framework.gl.SpriteBatcher;

import lib.eltemex.CPoint;
import lib.eltemex.CRect;
import lib.eltemex.RKGameState;
import lib.eltemex.RKLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RKLibTest {
    @Test
    public void otherAppIconsAndLinks() {
        GameDriver d = new GameDriver();
        // Two icon slots, each placed, then one frame so that their sprites are in the captured
        // frame.
        RKLib.rkAppInit(2);
        RKLib.rkAppSetPos(0, new CPoint(60, 40));
        RKLib.rkAppSetPos(1, new CPoint(260, 40));
        RKLib.rkAppPic();
        d.frames(1);
        RKGameState screen = (RKGameState) d.screen();
        int icons = 0;
        for (SpriteBatcher.Sprite s : d.sprites()) if (s.region.texture == RKLib.rkapp_icon) icons++;
        assertEquals(2, icons);
        // A press on the second icon's position: rkAppTouch reports a hit and rk_tapno is that
        // icon's index, 1.
        d.press(260, 40);
        assertTrue(RKLib.rkAppTouch(screen));
        assertEquals(1, RKLib.rk_tapno);
        RKLib.rkAppUrlPush(d.activity);
        // The regex strips the trailing run of lowercase letters and digits, so only the store
        // prefix up to "com.eltemex." is compared, whatever app name follows.
        assertEquals("market://details?id=com.eltemex.", shadowOf(d.activity).getNextStartedActivity()
            .getDataString().replaceAll("[a-z0-9]+$", ""));
        RKLib.linkPush(d.activity, "http://games.example/");
        assertEquals("http://games.example/", shadowOf(d.activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void numberAndTimeHelpers() {
        // KetaGet counts digits without the sign: 0 has 1 and -999 has 3.
        assertEquals(1, RKLib.KetaGet(0));
        assertEquals(3, RKLib.KetaGet(-999));
        assertEquals(4, RKLib.KetaGet(1000));
        assertEquals(100, RKLib.PlusScore(573, 0));
        assertEquals(5, RKLib.PlusScore(5, 10));
        assertEquals(111, RKLib.ChgScore(250, 0));
        assertEquals(22, RKLib.ChgScore(150, 0));
        assertEquals(139, RKLib.ChgScore(0, 250));
        assertEquals(7, RKLib.ChgScore(7, 7));
        // The three parts read 6150 as hundredths of a second: 61.50 s is 1 minute, 1 second and
        // 50 hundredths; timeChg gives ten times that value.
        int c = RKLib.gctim_chg(1845);
        assertEquals(6150, c);
        assertEquals(1, RKLib.tim_m(c));
        assertEquals(1, RKLib.tim_s(c));
        assertEquals(50, RKLib.tim_c(c));
        assertEquals(61500, RKLib.timeChg(1845));
    }

    @Test
    public void geometry() {
        CPoint o = new CPoint(0, 0);
        // Angles grow counter-clockwise with y pointing down, so the point at (0, -5), straight up
        // on screen, is 90.
        assertEquals(0, RKLib.AngleGet(o, new CPoint(5, 0)));
        assertEquals(90, RKLib.AngleGet(o, new CPoint(0, -5)));
        assertEquals(180, RKLib.AngleGet(o, new CPoint(-5, 0)));
        assertEquals(270, RKLib.AngleGet(o, new CPoint(0, 5)));
        // (3, 4) is exactly 5 from the origin, so a point on the circle's edge counts as a hit,
        // and with radius 4 it misses.
        assertTrue(RKLib.CircleHit(o, 5, new CPoint(3, 4)));
        assertFalse(RKLib.CircleHit(o, 4, new CPoint(3, 4)));
        // Crossing diagonals meet, a shared end point counts, and two parallel segments do not.
        assertTrue(RKLib.LineCheck(o, new CPoint(4, 4), new CPoint(0, 4), new CPoint(4, 0)));
        assertTrue("touching counts", RKLib.LineCheck(o, new CPoint(4, 0), new CPoint(4, 0), new CPoint(4, 4)));
        assertFalse(RKLib.LineCheck(o, new CPoint(4, 0), new CPoint(0, 1), new CPoint(4, 1)));
        CRect r = new CRect(0, 0, 10, 10);
        // The point at x 10 is outside r, while BoxHitChk counts a rect starting at (10, 10) as
        // hitting r and one starting at x 11 as not.
        assertTrue(RKLib.BoxCheck(new CPoint(0, 0), r));
        assertFalse(RKLib.BoxCheck(new CPoint(10, 5), r));
        assertTrue(RKLib.BoxHitChk(r, new CRect(10, 10, 5, 5)));
        assertFalse(RKLib.BoxHitChk(r, new CRect(11, 0, 5, 5)));
    }

    @Test
    public void seededRandomRepeats() {
        // Reseeding with the same value restarts the same sequence.
        RKLib.o_srand(1);
        assertEquals(41, RKLib.o_rand());
        assertEquals(18467, RKLib.o_rand());
        RKLib.o_srand(1);
        assertEquals(41, RKLib.o_rand());
    }
}
