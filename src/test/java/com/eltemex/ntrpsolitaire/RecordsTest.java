/*
 * Checks what gDat.scoreSend keeps in Settings: the running average per mode, a ranking of the ten
 * best times per mode, and histories of the last fifty plays, both over all modes and per mode. It
 * also checks how often gDat.adInterPush asks the activity for an interstitial. Each test starts
 * from a new GameDriver; untouched slots read -1 for rankings and 0 for counters.
 */
package com.eltemex.ntrpsolitaire;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    private GameDriver d;

    @Before
    public void setUp() {
        d = new GameDriver();
    }

    @Test
    public void averageIsKeptInTenths() {
        gDat.scoreSend(gDat.GMODE_1CARD, 100, 3000);
        gDat.scoreSend(gDat.GMODE_1CARD, 100, 3101);
        // The mean of 3000 and 3101 is 3050.5, kept in tenths as 30505; the other mode's slot
        // stays 0.
        assertEquals(30505, Settings.getOther(Settings.OTHERD_G_AVG));
        assertEquals(0, Settings.getOther(Settings.OTHERD_G_AVG + 1));
    }

    @Test
    public void rankingKeepsTheTenBestTimes() {
        // Each time comes with whether scoreSend should report a new best: 500 and then 300 are,
        // 400 is not, and a second 300 equal to the best is not.
        int[] times = {500, 300, 400, 300, 900, 800, 700, 600, 550, 450, 1000, 200};
        boolean[] best = {true, true, false, false, false, false, false, false, false, false, false, true};
        for (int i = 0; i < times.length; i++) {
            assertEquals(best[i], gDat.scoreSend(gDat.GMODE_3CARD, 100, times[i]));
        }
        // Twelve times fill ten slots in ascending order: the two largest, 900 and 1000, drop out,
        // and the duplicate 300 keeps both places.
        int[] ranked = {200, 300, 300, 400, 450, 500, 550, 600, 700, 800};
        for (int i = 0; i < 10; i++) assertEquals(ranked[i], Settings.getScore(gDat.GMODE_3CARD, i));
        assertEquals(-1, Settings.getScore(gDat.GMODE_1CARD, 0));
        // The play counter counts all twelve plays, ranked or not.
        assertEquals(12, Settings.getOther(Settings.OTHERD_PLAY));
    }

    @Test
    public void historiesDropTheOldestAfterFifty() {
        // Time i in mode i % 2: the all-modes history keeps times 52 to 101, oldest first. Mode 0
        // holds the even times 2 to 100 at offsets 0 to 49, and mode 1 holds the odd times 3 to
        // 101 at offsets 50 to 99, after 1 is dropped.
        for (int i = 1; i <= 101; i++) gDat.scoreSend(i % 2, 100, i);
        assertEquals(50, Settings.getOther(Settings.OTHERD_HISTC_ALL));
        assertEquals(52, Settings.getOther(Settings.OTHERD_HIST_SC_ALL));
        assertEquals(101, Settings.getOther(Settings.OTHERD_HIST_SC_ALL + 49));
        assertEquals(0, Settings.getOther(Settings.OTHERD_HIST_MODE_ALL));
        assertEquals(1, Settings.getOther(Settings.OTHERD_HIST_MODE_ALL + 49));
        assertEquals(50, Settings.getOther(Settings.OTHERD_HISTC_MODE));
        assertEquals(2, Settings.getOther(Settings.OTHERD_HIST_SC_MODE));
        assertEquals(100, Settings.getOther(Settings.OTHERD_HIST_SC_MODE + 49));
        assertEquals(50, Settings.getOther(Settings.OTHERD_HISTC_MODE + 1));
        assertEquals(3, Settings.getOther(Settings.OTHERD_HIST_SC_MODE + 50));
        assertEquals(101, Settings.getOther(Settings.OTHERD_HIST_SC_MODE + 99));
        assertEquals(52, Settings.history[0]);
        assertEquals(101, Settings.history[49]);
    }

    @Test
    public void interstitialEveryThirdTime() {
        // The count after each call: the first call asks for an interstitial, then every third
        // call after it, so calls 1, 4 and 7 do.
        int[] shown = {1, 1, 1, 2, 2, 2, 3};
        for (int n : shown) {
            gDat.adInterPush(d.activity);
            assertEquals(n, d.activity.interCount);
        }
    }
}
