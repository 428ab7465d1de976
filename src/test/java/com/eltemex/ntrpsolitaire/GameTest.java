/*
 * Tests the game rules through GameScreen's controls. Each test starts a game from the menu,
 * replaces the deal by writing GMC_DAT fields directly, and then taps and drags at the points
 * GameScreen.cardPos gives. It then checks the cards, score, undo, hint and clear records. Cards
 * are named by rank and suit letter, with "#" marking a card that lies face down.
 */
package com.eltemex.ntrpsolitaire;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import lib.eltemex.CPoint;
import lib.eltemex.RKLib;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * The card_py row that board gives deck cards, and that tapCard uses to reach a shown deck
     * card.
     */
    private static final int DECK = -9;
    private GameDriver d;
    private GMC_DAT gm;

    @Before
    public void setUp() {
        d = new GameDriver();
    }

    /**
     * menuY picks the menu button: 200 for one-card and 256 for three-card. The 40 frames let the
     * screen change finish before gm is read from the new GameScreen.
     */
    private void start(int menuY) {
        d.tap(160, menuY);
        d.frames(40);
        gm = d.game().gm;
    }

    private static int num(String c) {
        // Computes the suit index in SCHD times 13, plus the rank index in A to K, from the last
        // two characters only. For example, "QH" gives 2*13+11 = 37, and "#9C" gives 1*13+8 = 21.
        return "SCHD".indexOf(c.charAt(c.length() - 1)) * 13 + "A23456789TJQK".indexOf(c.charAt(c.length() - 2));
    }

    private static String[] split(String s) {
        // A blank string yields no cards instead of one empty name.
        return s.trim().isEmpty() ? new String[0] : s.trim().split(" ");
    }

    private int put(int slot, int num, int px, int py, boolean rev) {
        gm.card_num[slot] = num;
        gm.card_px[slot] = px;
        gm.card_py[slot] = py;
        gm.card_rev[slot] = rev;
        // Returns the next free slot, so board can chain calls.
        return slot + 1;
    }

    /**
     * Lays out the shown game: the deck in order, each goal filled from its ace up to the card
     * named ("-" empty), each column bottom-up ("#" marks a face-down card). With the deck empty
     * and no card face down, the next move starts the auto-finish, which needs all 52 cards.
     */
    private void board(String deck, String goals, String... cols) {
        int slot = 0;
        // Clears every slot first, so any slot not filled below stays -1 and counts as no card.
        for (int i = 0; i < GameScreen.CARD_MAX; i++) {
            gm.card_num[i] = -1;
            gm.card_flg[i] = 0;
        }
        String[] ds = split(deck);
        // Deck cards are placed face up, in order, at columns 0, 1, 2 and so on of the DECK row.
        for (int i = 0; i < ds.length; i++) slot = put(slot, num(ds[i]), i, DECK, false);
        gm.decknum = ds.length;
        gm.deckchk = -1;
        String[] gs = split(goals);
        for (int m = 0; m < GameScreen.MARK_MAX; m++) {
            gm.goalc[m] = 0;
            gm.goalm[m] = -1;
            if (m >= gs.length || gs[m].equals("-")) continue;
            int top = num(gs[m]);
            // Fills goal m from its ace up to the named card at row -1-m, with the column equal to
            // the rank. For example, "TH" in goal 1 puts cards 26 to 35 in columns 0 to 9 of row
            // -2, and sets goalc 10 and goalm 2.
            for (int r = 0; r <= top % 13; r++) slot = put(slot, top - top % 13 + r, r, -1 - m, false);
            gm.goalc[m] = top % 13 + 1;
            gm.goalm[m] = top / 13;
        }
        for (int x = 0; x < GameScreen.FIELD_W; x++) {
            String[] cs = split(x < cols.length ? cols[x] : "");
            gm.fieldn[x] = cs.length;
            gm.fieldb[x] = 0;
            for (int y = 0; y < cs.length; y++) {
                boolean rev = cs[y].startsWith("#");
                // fieldb counts the "#" cards of the column.
                if (rev) gm.fieldb[x]++;
                slot = put(slot, num(cs[y]), x, y, rev);
            }
        }
        // The undo history is emptied along with the board, so the first undo has nothing to
        // revert.
        gm.undono = 0;
        gm.undoctt = 0;
        // The hint is recomputed for the new board, so hintpx1 and hintpy1 can be read without
        // tapping.
        GameDriver.call(d.game(), "hintSet");
    }

    /**
     * Runs a linear search over the occupied slots and returns -1 when no card is at that place.
     */
    private int slot(int px, int py) {
        for (int i = 0; i < GameScreen.CARD_MAX; i++) {
            if (gm.card_num[i] != -1 && gm.card_px[i] == px && gm.card_py[i] == py) return i;
        }
        return -1;
    }

    private int at(int px, int py) {
        int i = slot(px, py);
        return i == -1 ? -1 : gm.card_num[i];
    }

    private void tapCard(int px, int py) {
        CPoint p = d.cardPos(px, py);
        d.tap(p.x, p.y);
    }

    private void dragCard(int px, int py, int tx, int ty) {
        CPoint p = d.cardPos(px, py);
        CPoint t = d.cardPos(tx, ty);
        d.drag(p.x, p.y, t.x, t.y);
    }

    private void tapDeck() {
        // The deck pile's screen point, used for drawing a card and for turning the deck over.
        d.tap(292, 72);
    }

    @Test
    public void oneCardDraw() {
        start(200);
        assertEquals(gDat.GMODE_1CARD, gm.g_mode);
        assertEquals(24, gm.decknum);
        for (int x = 0; x < 7; x++) {
            assertEquals(x + 1, gm.fieldn[x]);
            for (int i = 0; i < 52; i++) {
                // In the deal, column x holds x+1 cards, and only its top card is face up.
                if (gm.card_px[i] == x && gm.card_py[i] >= 0) assertEquals(gm.card_py[i] < x, gm.card_rev[i]);
            }
        }
        // Every game in these tests starts at 110.
        assertEquals(110, gm.score);
        tapDeck();
        assertEquals(0, gm.deckchk);

        board("AH 3C", "-", "#9C 8D", "9S", "2S");
        dragCard(0, 1, 1, 0);
        assertEquals(num("8D"), at(1, 1));
        assertFalse("the card under the run turns over", gm.card_rev[slot(0, 0)]);
        // The score moves 110 → 114 for the column move that turns a card, then → 132 (+18) for
        // the ace to a goal. It then goes → 127 (−5) for taking the ace back to a column, and →
        // 117 (−10) for turning the deck over.
        assertEquals(114, gm.score);
        tapDeck();
        tapCard(0, DECK);
        assertEquals(num("AH"), at(0, -1));
        assertEquals(132, gm.score);
        dragCard(0, -1, 2, 0);
        assertEquals(num("AH"), at(2, 1));
        assertEquals(127, gm.score);
        tapDeck();
        assertEquals(num("3C"), at(gm.deckchk, DECK));
        tapDeck();
        assertEquals(-1, gm.deckchk);
        assertEquals(117, gm.score);
        assertTrue(gm.time > 0);
    }

    @Test
    public void columnAndFoundationRules() {
        start(200);
        board("9H", "-", "KS", "QS", "JH", "", "5D", "AD", "2S 2D");
        // Three moves are refused here: same colour, not one rank lower, and a non-king onto an
        // empty column.
        dragCard(1, 0, 0, 0);
        dragCard(2, 0, 0, 0);
        dragCard(4, 0, 3, 0);
        assertEquals("same colour, not one lower, not a king: refused", 1, gm.fieldn[0]);
        assertEquals(0, gm.fieldn[3]);
        dragCard(0, 0, 3, 0);
        assertEquals(num("KS"), at(3, 0));
        dragCard(2, 0, 1, 0);
        assertEquals(num("JH"), at(1, 1));
        tapCard(4, 0);
        assertEquals("a goal starts with an ace", num("5D"), at(4, 0));
        tapCard(5, 0);
        // The ace of diamonds opens goal 0, so the 2D tapped next counts there.
        tapCard(6, 1);
        assertEquals(2, gm.goalc[0]);
        // The 2S does not fit the diamond goal, so it stays in its column.
        tapCard(6, 0);
        assertEquals("same suit upwards", num("2S"), at(6, 0));
    }

    @Test
    public void scoreStaysInBounds() {
        start(200);
        board("AH", "-", "KS", "#2C 9D");
        gm.score = 5;
        // The first deck tap shows AH, and the second turns the deck over for −10. From 5 this
        // would go below 0, so the score stops at 0.
        tapDeck();
        tapDeck();
        assertEquals(0, gm.score);
        tapDeck();
        // 995 plus 18 for a goal would go above 999, so the score stops at 999.
        gm.score = 995;
        tapCard(0, DECK);
        assertEquals(999, gm.score);
    }

    @Test
    public void threeCardDraw() {
        start(256);
        assertEquals(gDat.GMODE_3CARD, gm.g_mode);
        board("AH 2S AS 5D 6D", "-", "KC");
        tapDeck();
        // This tap hits a shown deck card that is not the top one.
        d.tap(210, 38);
        assertEquals("only the top shown card can be taken", 0, gm.goalc[0]);
        tapCard(2, DECK);
        tapCard(1, DECK);
        // The taps take AS, then 2S, then AH, from the top down.
        tapCard(0, DECK);
        assertEquals(2, gm.goalc[0]);
        assertEquals(1, gm.goalc[1]);
        // Cards taken from the deck leave their places empty, so decknum stays at 5.
        assertEquals("used cards leave gaps", 5, gm.decknum);
        tapDeck();
        assertEquals(num("6D"), at(4, DECK));
        // The turn-over closes the gaps: 5D and 6D move to columns 0 and 1. The score is 110 +
        // 3*18 − 10 = 154.
        tapDeck();
        assertEquals(2, gm.decknum);
        assertEquals(num("5D"), at(0, DECK));
        assertEquals(num("6D"), at(1, DECK));
        assertEquals(110 + 18 * 3 - 10, gm.score);
        // (290, 16) is the undo button in every test.
        d.tap(290, 16);
        assertEquals("undo reopens the gaps", 5, gm.decknum);
        assertEquals(num("5D"), at(3, DECK));
        assertEquals(num("6D"), at(4, DECK));
        assertEquals(3, gm.deckchk);
    }

    @Test
    public void undoRevertsEachKindOfStep() {
        start(200);
        board("AH 7C", "-", "#9C 8D", "9S", "2S");
        d.tap(290, 16);
        assertEquals("nothing to undo", 110, gm.score);
        dragCard(0, 1, 1, 0);
        d.tap(290, 16);
        assertEquals(num("8D"), at(0, 1));
        assertTrue(gm.card_rev[slot(0, 0)]);
        assertEquals(1, gm.fieldb[0]);
        // The move gave 114. Undo removes its +4 and costs 2 more, so the score ends at 108.
        assertEquals(108, gm.score);
        tapDeck();
        d.tap(290, 16);
        assertEquals(-1, gm.deckchk);
        // Undoing a deck tap costs 2, giving 106.
        assertEquals(106, gm.score);
        tapDeck();
        tapCard(0, DECK);
        d.tap(290, 16);
        assertEquals(num("AH"), at(0, DECK));
        assertEquals(0, gm.goalc[0]);
        assertEquals(0, gm.deckchk);
        // The ace to a goal gave 124. The undo takes away 18 + 2, giving 104.
        assertEquals(104, gm.score);
        tapDeck();
        tapDeck();
        assertEquals(-1, gm.deckchk);
        d.tap(290, 16);
        assertEquals("the turn-over is undone", 1, gm.deckchk);
        tapDeck();
        tapDeck();
        tapCard(0, DECK);
        dragCard(0, -1, 2, 0);
        assertEquals(2, gm.fieldn[2]);
        d.tap(290, 16);
        assertEquals(num("AH"), at(0, -1));
        assertEquals(1, gm.fieldn[2]);
    }

    @Test
    public void hintSuggestsOneMove() {
        start(200);
        board("", "-", "KS", "QH", "AD");
        // (226, 16) is the hint button, and a hint costs 1 point.
        d.tap(226, 16);
        assertEquals(109, gm.score);
        // Slot 2 holds AD because board fills slots in layout order.
        assertEquals("a goal move comes first", 2, gm.card_flg[2]);
        board("", "-", "KS", "QH");
        d.tap(226, 16);
        assertEquals(2, gm.card_flg[1]);
        board("9H AS", "-", "KS", "#2C 9D");
        // board already ran hintSet. With no column move, the hint points at AS in deck column 1.
        assertEquals("then the deck", DECK, gm.hintpy1);
        assertEquals(1, gm.hintpx1);
        board("", "-", "KS", "KH");
        d.tap(226, 16);
        // With no move available, the hint costs nothing: the score stays at 108 after 110 → 109 →
        // 108.
        assertEquals("no move: hint disabled", 108, gm.score);
    }

    @Test
    public void pauseMenu() {
        start(200);
        d.tap(36, 16);
        // (36, 16) opens the pause menu. The later taps at y 372, 160 and 248 give m_state 3, a
        // new GameScreen, and the main menu.
        assertEquals(5, gm.m_state);
        d.tap(160, 372);
        assertEquals(3, gm.m_state);
        GameScreen first = d.game();
        d.tap(36, 16);
        d.tap(160, 160);
        assertNotSame(first, d.screen());
        assertTrue(d.screen() instanceof GameScreen);
        d.frames(40);
        d.tap(36, 16);
        d.tap(160, 248);
        assertTrue(d.screen() instanceof MainMenuScreen);
    }

    @Test
    public void autoFinishAndClear() {
        start(200);
        // The deck is empty and no card lies face down, so moving JH to its goal starts the
        // auto-finish. Its 60 frames fill all four goals.
        board("", "QS TH KC KD", "KS QH", "KH", "JH");
        tapCard(2, 0);
        d.frames(60);
        for (int m = 0; m < GameScreen.MARK_MAX; m++) assertEquals(13, gm.goalc[m]);
        assertEquals(8, gm.m_state);
        assertTrue(d.game().hscore);
        int time = gm.time;
        assertEquals(time, Settings.getScore(0, 0));
        assertEquals(1, Settings.getOther(Settings.OTHERD_G_CLEAR));
        assertEquals(10 * time, Settings.getOther(Settings.OTHERD_G_AVG));
        assertEquals(time, Settings.getOther(Settings.OTHERD_HIST_SC_ALL));
        assertEquals(time, Settings.getOther(Settings.OTHERD_HIST_SC_MODE));
        // Starts the next game, which raises the activity's interCount to 1.
        d.tap(160, 244);
        d.frames(40);
        assertEquals(1, d.activity.interCount);
        gm = d.game().gm;
        board("", "QS KH KC KD", "KS");
        gm.time = time + 100;
        tapCard(0, 0);
        // The slower clear leaves the first record in place and lands in place 1.
        assertFalse("slower than the best: no new record", d.game().hscore);
        assertEquals(time, Settings.getScore(0, 0));
        assertTrue(Settings.getScore(0, 1) > time);
        // Going back to the menu leaves interCount at 1.
        d.tap(160, 340);
        assertTrue(d.screen() instanceof MainMenuScreen);
        assertEquals(1, d.activity.interCount);
    }

    @Test
    public void shareSendsTheClearMessage() {
        start(256);
        board("", "QS KH KC KD", "KS");
        // 75 seconds in frames. A few frames pass before the message is built, so the test accepts
        // 1:15 or 1:16.
        gm.time = RKLib.gfps * 75;
        tapCard(0, 0);
        d.tap(160, 292);
        Intent i = shadowOf(d.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, i.getAction());
        String text = i.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.matches("3Card CLEARED! \\[1:1[56]\\.\\d / " + gm.score + "\\] .*"));
    }
}
