/*
 * Runs the game under Robolectric as a scripted player and prints a text snapshot after each
 * recognised step. Each step is either handed to the shared GameDriver (taps, drags, frames) or
 * drives the activity's lifecycle through its controller. The snapshot is built from static game
 * state (gDat, Settings, gDAct) and from the driver's current screen. On the game screen it also
 * lists the deck, the hint, the goals and the columns, each face-up card with the screen position
 * that cardPos gives it.
 */
package com.eltemex.ntrpsolitaire;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Random;

import lib.eltemex.CPoint;
import lib.eltemex.RKLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): starts the activity, plays the steps given in -Dsteps and prints
 * what is shown after each. Steps, split by ';' (or one a line from the file named by -Dsteps=@FILE,
 * which may be a named pipe): tap X Y, drag X1 Y1 X2 Y2 (screen pixels, which
 * on this 320 x 480 display are the game's coordinates), wait FRAMES, back, resume (pause and come
 * back), restart (close the activity and launch it again), seed N (the next deals repeat).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    /**
     * One driver for the whole run; restart relaunches through d.start() on this same object
     * instead of making a new one.
     */
    private GameDriver d;

    @Test
    public void run() throws IOException {
        d = new GameDriver();
        show("start");
        // With no property the script is empty: the StringReader over "" yields null at once, so
        // only the "start" snapshot is printed.
        String steps = System.getProperty("steps", "");
        // Turning ';' into newlines lets one readLine loop serve both forms; on a named pipe
        // readLine blocks until the writer sends a line or closes its end.
        BufferedReader in = new BufferedReader(steps.startsWith("@") ? new FileReader(steps.substring(1))
            : new StringReader(steps.replace(';', '\n')));
        for (String step; (step = in.readLine()) != null; ) {
            // A blank line splits to a single empty word, which falls to default and is skipped; a
            // command missing an argument throws ArrayIndexOutOfBoundsException and ends the run.
            String[] a = step.trim().split("\\s+");
            switch (a[0]) {
                case "tap": d.tap(f(a[1]), f(a[2])); break;
                case "drag": d.drag(f(a[1]), f(a[2]), f(a[3]), f(a[4])); break;
                case "wait": d.frames(Integer.parseInt(a[1])); break;
                case "seed": RKLib.rnd = new Random(Long.parseLong(a[1])); break;
                // Only a key-down event is sent; dispatchKeyEvent routes it to onKeyDown, where
                // GLGame passes it to the screen's backpush, then 30 frames run before the
                // snapshot.
                case "back": d.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); d.frames(30); break;
                // Pausing and resuming makes GLGame set surface to false, so the next frame calls
                // onSurfaceCreated again and with it the screen's resume.
                case "resume": d.controller.pause().resume(); d.frames(5); break;
                case "restart": d.controller.pause().stop().destroy(); d.start(); break;
                // Unknown commands print nothing, unlike every other step.
                default: continue;
            }
            show(step.trim());
        }
    }

    /**
     * A malformed number throws NumberFormatException, which ends the run.
     */
    private static float f(String s) {
        return Float.parseFloat(s);
    }

    private void show(String step) {
        StringBuilder sb = new StringBuilder("> " + step + "\n");
        // Names for gDat.now_state 0 to 4 in this order; any larger value throws here.
        String[] states = {"main menu", "game", "score", "option", "rule"};
        // Any screen that is neither of these two is printed as the game, and game() reads it
        // through d.game().
        if (d.screen() instanceof MainMenuScreen) sb.append("MainMenuScreen");
        else if (d.screen() instanceof ScoreScreen) sb.append("ScoreScreen: ").append(states[gDat.now_state]);
        else sb.append(game());
        // The stored card design counts from 0 and is printed from 1, so a stored 3 shows as "card
        // design 4".
        sb.append("  [sound ").append(Settings.getOther(Settings.OTHERD_SE)).append(", card design ")
            .append(Settings.getOther(Settings.OTHERD_CARD_DESIGN) + 1).append(", hand ")
            .append(gDAct.handRight() ? "right" : "left").append(", ad banner ").append(d.activity.adBanner)
            .append(", interstitials ").append(d.activity.interCount).append("]");
        // m*2+1 labels mode 0 as "1 card" and mode 1 as "3 card".
        for (int m = 0; m < 2; m++) {
            sb.append("\n  ").append(m * 2 + 1).append(" card: best ").append(Settings.getScore(m, 0))
                .append(" clears ").append(Settings.getOther(Settings.OTHERD_G_CLEAR + m))
                .append(" plays ").append(Settings.getOther(Settings.OTHERD_G_PLAY + m));
        }
        // The shadow hands out each started intent once, so an intent appears only in the first
        // snapshot after it was started.
        Intent i = shadowOf(d.activity).getNextStartedActivity();
        // Prints the intent's URI when there is one, otherwise its EXTRA_TEXT.
        if (i != null) sb.append("\n  started: ").append(i.getAction()).append(" ")
            .append(i.getData() != null ? i.getData() : i.getStringExtra(Intent.EXTRA_TEXT));
        System.out.println(sb);
    }

    private String card(int n) {
        // n % 13 gives the rank and n / 13 the suit, so 14 prints as "2C"; n must be 0 to 51,
        // since n / 13 = 4 makes substring throw.
        return "A23456789TJQK".charAt(n % 13) + "SCHD".substring(n / 13, n / 13 + 1);
    }

    private String game() {
        GameScreen g = d.game();
        GMC_DAT gm = g.gm;
        // Any mode other than GMODE_1CARD is printed as 3-card.
        StringBuilder sb = new StringBuilder("GameScreen: " + (gm.g_mode == gDat.GMODE_1CARD ? 1 : 3) + "-card");
        sb.append(", state ").append(gm.m_state).append(", score ").append(gm.score).append(", time ")
            .append(gm.time / RKLib.gfps).append("s, undo steps ").append(gm.undono);
        // The deck pile's position is written as fixed numbers that depend only on the hand
        // setting, not read from cardPos.
        sb.append("\n  deck: ").append(gm.decknum).append(" cards at (").append(gDAct.handRight() ? 292 : 28)
            .append(",72), turned up to ").append(gm.deckchk).append(":");
        for (int c = 0; c < GameScreen.CARD_MAX; c++) {
            // A card_py of -9 marks a deck card; this prints the turned-up ones from deckchk to
            // deckchk (1-card) or deckchk + 2 (3-card), so with deckchk 6 in 3-card mode px 6, 7
            // and 8 are shown, and a negative deckchk shows none.
            if (gm.card_py[c] == -9 && gm.deckchk >= 0 && gm.card_px[c] >= gm.deckchk && gm.card_px[c] <= gm.deckchk + (gm.g_mode == gDat.GMODE_1CARD ? 0 : 2)) {
                CPoint p = d.cardPos(gm.card_px[c], -9);
                sb.append(" ").append(gm.card_px[c]).append("=").append(card(gm.card_num[c]))
                    .append("(").append((int) p.x).append(",").append((int) p.y).append(")");
            }
        }
        // A hintpx1 of -1 means there is no hint; a hintpx2 of -1 makes the target the same point
        // as the source.
        if (gm.hintpx1 != -1) {
            CPoint h1 = d.cardPos(gm.hintpx1, gm.hintpy1);
            CPoint h2 = gm.hintpx2 == -1 ? h1 : d.cardPos(gm.hintpx2, gm.hintpy2);
            sb.append("\n  hint: ").append(gm.hintpy1 == -9 ? "deck " + gm.hintpx1 : "card").append(" (").append((int) h1.x).append(",").append((int) h1.y).append(") to (")
                .append((int) h2.x).append(",").append((int) h2.y).append(")");
        }
        sb.append("\n  goals:");
        for (int m = 0; m < GameScreen.MARK_MAX; m++) {
            // Goal m lies in row -1 - m, so goal 0 is row -1 and goal 1 is row -2.
            CPoint p = d.cardPos(0, -1 - m);
            sb.append(" ").append(gm.goalc[m]).append("(").append((int) p.x).append(",").append((int) p.y).append(")");
        }
        for (int x = 0; x < GameScreen.FIELD_W; x++) {
            sb.append("\n  col").append(x).append(":");
            // For each row, every card is checked for the one at (x, y): a row with no match
            // prints nothing, and two matches would both print.
            for (int y = 0; y < gm.fieldn[x]; y++) {
                for (int c = 0; c < GameScreen.CARD_MAX; c++) {
                    if (gm.card_px[c] != x || gm.card_py[c] != y) continue;
                    CPoint p = d.cardPos(x, y);
                    // Face-down cards print as "##" with no position.
                    sb.append(" ").append(gm.card_rev[c] ? "##" : card(gm.card_num[c]))
                        .append(gm.card_rev[c] ? "" : "(" + (int) p.x + "," + (int) p.y + ")");
                }
            }
        }
        return sb.toString();
    }
}
