/*
 * Runs one deal of a solitaire game on an OpenGL ES screen. It deals 52 cards into a 24-card stock
 * and seven columns, turns taps and drags into moves between stock, columns and four goal piles,
 * and draws the board each frame. All game state lives in the shared GMC_DAT object gm; each card
 * slot stores a card number and a (px, py) location, and the py value says whether that is a
 * column row, the stock or a goal. updateEx runs a state machine: it deals on the first frame,
 * holds input while animations run, applies a pending button, and passes each move through
 * TR_MST_NEXT to refresh the hint, close the undo step and test for a win. Each move is recorded
 * as packed integers that undoBack replays backwards, and renderEx draws from the same state.
 */
package com.eltemex.ntrpsolitaire;

import androidgames.framework.Game;

import javax.microedition.khronos.opengles.GL10;

import lib.eltemex.CPoint;
import lib.eltemex.CRect;
import lib.eltemex.RKGameState;
import lib.eltemex.RKLib;

/**
 * Holds the rule constants, the layout arithmetic and the per-frame logic of one game screen. The
 * gm arrays are indexed by card slot, and cardCNo maps a location back to the slot that holds it,
 * so every move is done by rewriting card_px and card_py and then fixing the counters fieldn,
 * fieldb, goalc and decknum to match.
 */
public class GameScreen extends RKGameState {
    /**
     * Four marks of 13 ranks. A card number n in 0..51 has mark n / 13 and rank index n % 13.
     */
    public static final int CARD_MAX = 52;
    private static final int CNUM_MAX = 13;
    /**
     * Seven columns. The deal fills a triangle of 7 * 8 / 2 = 28 cards, which with DECK_MAX = 24
     * stock cards uses all 52.
     */
    public static final int FIELD_W = 7;
    public static final int MARK_MAX = 4;
    /**
     * Vertical anchor of the board: the stock and goal slots sit at FIELD_PY - 40 and column row 0
     * sits at FIELD_PY + 40.
     */
    public static final int FIELD_PY = 112;
    /**
     * Capacity in undo entries, not in moves; one move can use several entries, and undoRepush
     * drops the oldest entry when the buffer is full.
     */
    public static final int UNDO_MAX = 512;
    private final int CNUM_NO = -1;
    private final int CNUM_A = 0;
    private final int CNUM_2 = 1;
    private final int CNUM_3 = 2;
    private final int CNUM_4 = 3;
    private final int CNUM_5 = 4;
    private final int CNUM_6 = 5;
    private final int CNUM_7 = 6;
    private final int CNUM_8 = 7;
    private final int CNUM_9 = 8;
    private final int CNUM_10 = 9;
    private final int CNUM_J = 10;
    private final int CNUM_Q = 11;
    private final int CNUM_K = 12;
    /**
     * MARK_NO in goalm marks an empty goal pile that accepts an Ace of any mark.
     */
    private final int MARK_NO = -1;
    private final int MARK_S = 0;
    private final int MARK_C = 1;
    private final int MARK_H = 2;
    private final int MARK_D = 3;
    private final int CARDSZ_W = 44;
    private final int CARDSZ_H = 64;
    /**
     * Default vertical gap of 18 px between face-up cards in a column; cardPos narrows it for tall
     * columns.
     */
    private final int CARDSZ_Y = 72 / 4;
    /**
     * Shared sentinel for an empty card slot, a failed cardCNo lookup, no selected card and no
     * hint.
     */
    private final int CARD_NO = -1;
    private final int DECK_MAX = 24;
    /**
     * Equals -1 - 24 / 3 = -9, the py of every stock card. It stays below the goal values -1..-4,
     * so stock and goal locations never collide, and px is then the stock index.
     */
    private final int CCHKY_DECK = CARD_NO - DECK_MAX / 3;
    /**
     * Maps goal index 0..3 to py -1..-4; a goal card's px is its height in that pile.
     */
    private int CCHKY_GOAL(int n) {
        return -1 - n;
    }

    /**
     * Inverse of CCHKY_GOAL: py -3 gives goal index 2.
     */
    private int CCHKN_GOAL(int n) {
        return -n - 1;
    }
    /**
     * Starting score of 110. addScore keeps the score in 0..999.
     */
    private final int CDEFAULT_SCORE = 55 * 2;
    /**
     * Score changes: +13 for a goal push, +5 for playing a stock card and +4 for a flip. undoBack
     * subtracts these three again, then charges POINT_UNDOACT.
     */
    private final int POINT_GOALPUSH = 13;
    private final int POINT_DECKUSE = 5;
    private final int POINT_CARDREV = 4;
    private final int POINT_HINTACT = -1;
    private final int POINT_UNDOACT = -2;
    private final int POINT_GOALUSE = -5;
    private final int POINT_DECKEND = -10;
    private final int CPY_GOAL = -FIELD_W - 3;
    private final int CPY_DECK5 = -5;
    private final int CPY_DECK4 = -4;
    private final int CPY_DECK3 = -3;
    private final int CPY_DECK2 = -2;
    private final int CPY_DECK1 = -1;
    private final int CPY_DECK = CPY_DECK1;
    private final int CPY_NO = 0;
    /**
     * Hint glow length in frames, five times RKLib.gfps; with gfps 30 that is 150 frames.
     */
    private final int HINT_EFC_CTT = RKLib.gfps * 5;
    private final int CLEAR_EFFECT = 32;
    private final int CLEAR_EFCBTN = 8;
    /**
     * Kind codes kept in the thousands digit of an undo entry: FF column to column, FG column to
     * goal, DF stock to column, DG stock to goal, GF goal to column, DECKCHK a stock draw, DECKEND
     * a three-card stock emptied by play, REVERSE a card flipped face up.
     */
    private final int UNDO_F_NO = 0;
    private final int UNDO_F_MOVE_FF = 1;
    private final int UNDO_F_MOVE_FG = 2;
    private final int UNDO_F_MOVE_DF = 3;
    private final int UNDO_F_MOVE_DG = 4;
    private final int UNDO_F_MOVE_GF = 5;
    private final int UNDO_F_DECKCHK = 6;
    private final int UNDO_F_DECKEND = 7;
    private final int UNDO_F_REVERSE = 8;
    /**
     * card_flg animation kinds. Values CEFCF_GOAL + m (7..10) mean a card is flying to goal m, and
     * CEFCF_GOAL_MAX is the exclusive upper bound of that range.
     */
    private final int CEFCF_NO = 0;
    private final int CEFCF_MOVE = 1;
    private final int CEFCF_HINT = 2;
    private final int CEFCF_NEW = 3;
    private final int CEFCF_REV = 4;
    private final int CEFCF_DECKOUT = 5;
    private final int CEFCF_DECKIN = 6;
    private final int CEFCF_GOAL = 7;
    private final int CEFCF_GOAL_MAX = CEFCF_GOAL + 4;
    /**
     * A card animation ends when card_fctt counts up to 3. A negative start value delays the
     * visible part by that many frames.
     */
    private final int CEFC_CTT = 3;
    /**
     * A goal burst starts its counter at 13 in efcGoal. It plays its sound and is first drawn when
     * the counter reaches 10, then runs for 10 more frames.
     */
    private final int CEFC_GOAL = 10;
    /**
     * A release counts as a tap only if it comes within 8 frames of the pick-up and the finger
     * never moved more than 6 px.
     */
    private final int GOAL_TAPC = 8;
    /**
     * Number of frames a touch-down made during an animation stays buffered, so gmMove can still
     * treat it as a press once the animation ends.
     */
    private final int GTPFLG_CTT = 4;
    /**
     * Values of gm.m_state for the updateEx state machine.
     */
    private final int TR_MST_START = 0;
    private final int TR_MST_START2 = 1;
    private final int TR_MST_NEXT = 2;
    private final int TR_MST_MOVE = 3;
    private final int TR_MST_GOALPUSH = 4;
    private final int TR_MST_PAUSE = 5;
    private final int TR_MST_ENDWAIT = 6;
    private final int TR_MST_GOVER = 7;
    private final int TR_MST_CLEAR = 8;
    private final int EFC_FLASH_CTT = 30;
    private final int ENDC_CLEAR_TIME = 18 + EFC_FLASH_CTT + 7;
    private final int ENDC_GOVER_TIME = EFC_FLASH_CTT;
    public static final int EFC_MAX = 52;

    /**
     * Set from gDat.scoreSend at the clear; when true the clear screen also draws the new-record
     * part.
     */
    boolean hscore;
    boolean clearf;
    int end_ctt;
    /**
     * Four sparkles on the clear screen. A negative counter is a wait before the sparkle appears,
     * and 0..EFC_FLASH_CTT-1 is its visible life.
     */
    CPoint[] fls_pos = new CPoint[4];
    int[] fls_ctt = new int[4];

    int backb;
    CPoint tp_cpos;
    CPoint tp_lasp;
    /**
     * Screen position of the picked card at pick-up. After a drop it is reused as the offset from
     * the drop point to the card's final slot, which renderEx shrinks to zero while CEFCF_MOVE
     * runs.
     */
    CPoint tp_movp;
    /**
     * Touch point at pick-up. The drag offset is the current touch minus this point.
     */
    CPoint tp_mvtp;
    /**
     * Tap window countdown, loaded with GOAL_TAPC only for single top cards and zeroed once the
     * finger moves more than 6 px.
     */
    int tp_tapc;

    /**
     * All game data for the deal, shared by the logic and the renderer.
     */
    GMC_DAT gm = new GMC_DAT();

    /**
     * initdat must run before the play counter is bumped, because it copies gDat.mode into
     * gm.g_mode, which selects the counter.
     */
    public GameScreen(Game game) {
        super(game, 384);
        initdat();
        Settings.addOther(Settings.OTHERD_G_PLAY + gm.g_mode, 1);
        glGame.ShowAd(false);
    }

    /**
     * True for one-card stock draws; otherwise the stock is dealt three cards at a time, and the
     * stock, hint and undo code branch on this.
     */
    private boolean modeOne() {
        return gDat.mode == gDat.GMODE_1CARD;
    }

    private boolean optRev() {
        return true;
    }

    private boolean optAutoc() {
        return true;
    }

    /**
     * Left-hand layout puts the stock on the left and the goals from x = 160 rightwards.
     */
    private boolean optLeft() {
        return !gDAct.handRight();
    }

    /**
     * Resets every card slot to empty, the piles to zero, the score to its start and the undo
     * buffer to empty, and sets TR_MST_START so the first updateEx deals.
     */
    private void initdat() {
        hscore = false;
        clearf = false;
        tp_cpos = new CPoint(0, 0);
        tp_mvtp = new CPoint(0, 0);
        tp_lasp = new CPoint(0, 0);
        gm.g_tpflg = 0;

        int i;

        for (i = 0; i < GameScreen.CARD_MAX; i++) {
            gm.card_num[i] = CARD_NO;
            gm.card_px[i] = CARD_NO;
            gm.card_py[i] = CPY_NO;
            gm.card_rev[i] = false;
            gm.card_flg[i] = CEFCF_NO;
            gm.card_fctt[i] = 0;
        }
        for (i = 0; i < GameScreen.FIELD_W; i++) {
            gm.fieldn[i] = 0;
            gm.fieldb[i] = 0;
        }
        for (i = 0; i < MARK_MAX; i++) {
            gm.goalc[i] = 0;
            gm.goalm[i] = MARK_NO;
        }

        // Clears the goal burst effect slots.
        for (i = 0; i < GameScreen.CARD_MAX; i++) {
            gm.efc_flg[i] = 0;
            gm.efc_mark[i] = 0;
            gm.efc_px[i] = 0;
            gm.efc_py[i] = 0;
            gm.efc_pctt[i] = 0;
        }
        gm.score = CDEFAULT_SCORE;
        gm.pscore = gm.score;
        gm.hintpx1 = 0;
        gm.hintpy1 = 0;
        gm.hintpx2 = 0;
        gm.hintpy2 = 0;
        gm.hintctt = 0;
        gm.decknum = 0;
        // deckchk -1 means nothing has been drawn. Otherwise it is the index of the shown card in
        // one-card mode, or of the first card of the current group of three.
        gm.deckchk = -1;
        gm.deckefc = 0;
        // No card is being dragged.
        gm.movno = -1;
        gm.movnum = 0;
        gm.time = 0;
        gm.movec = 0;
        gm.m_state = TR_MST_START;
        gm.g_mode = gDat.mode;

        // undono is the step number packed into the low three digits of each entry; undoctt is the
        // number of entries in use.
        gm.undono = 0;
        gm.undoctt = 0;
        for (i = 0; i < UNDO_MAX; i++) {
            gm.undo[i] = -1;
            gm.undof[i] = 0;
        }

        flashInit();
    }

    /**
     * Maps a button or board-slot id to its screen centre. The deck and goal ids move to the other
     * side of the screen for the left-hand layout. GBTN_DECK is the closed deck, GBTN_DECKC to
     * GBTN_DECKZ2 are the open deck slots, and GBTN_GOAL1 to GBTN_GOAL4 are the four goal piles.
     */
    private CPoint btnPos(int no) {
        CPoint pos;

        switch (no) {
        case gDat.GBTN_BACK:
            pos = new CPoint(160, 372);
            break;
        case gDat.GBTN_RETRY:
            // Retry and title move with the screen that shows them: the pause menu, the clear
            // screen, or the default layout.
            if (gm.m_state == TR_MST_PAUSE) pos = new CPoint(160, 160);
            else if (gm.m_state == TR_MST_CLEAR) pos = new CPoint(160, 244);
            else pos = new CPoint(160, 284);
            break;
        case gDat.GBTN_TITLE:
            if (gm.m_state == TR_MST_PAUSE) pos = new CPoint(160, 248);
            else if (gm.m_state == TR_MST_CLEAR) pos = new CPoint(160, 340);
            else pos = new CPoint(160, 327);
            break;
        case gDat.GBTN_MENU:
            pos = new CPoint(36, 16);
            break;
        case gDat.GBTN_UNDO:
            pos = new CPoint(290, 16);
            break;
        case gDat.GBTN_HINT:
            pos = new CPoint(226, 16);
            break;
        case gDat.GBTN_SHARE:
            pos = new CPoint(160, 292);
            break;
        case gDat.GBTN_DECK:
            // Stock slot 28 px in from the left edge, or from the right edge of a 320-wide layout.
            pos = optLeft() ? new CPoint(28, FIELD_PY - 40) : new CPoint(320 - 28, FIELD_PY - 40);
            break;
        case gDat.GBTN_DECKC:
            pos = optLeft() ? new CPoint(28 + CARDSZ_W, FIELD_PY - 40)
                            : new CPoint(320 - 28 - CARDSZ_W, FIELD_PY - 40);
            break;
        case gDat.GBTN_DECKZ0:
            pos = optLeft() ? new CPoint(28 + CARDSZ_W, FIELD_PY - 40 - 6)
                            : new CPoint(320 - 28 - CARDSZ_W - 20, FIELD_PY - 40 - 6);
            break;
        case gDat.GBTN_DECKZ1:
            pos = optLeft() ? new CPoint(28 + CARDSZ_W * 1 + 10, FIELD_PY - 40 + 4)
                            : new CPoint(320 - 28 - CARDSZ_W * 1 - 10, FIELD_PY - 40 + 4);
            break;
        case gDat.GBTN_DECKZ2:
            pos = optLeft() ? new CPoint(28 + CARDSZ_W + 20, FIELD_PY - 40 + 14)
                            : new CPoint(320 - 28 - CARDSZ_W, FIELD_PY - 40 + 14);
            break;
        // With the left layout the goals start at x = 160; cardPx subtracts 3 columns (160 / 44 =
        // 3) to map a drag x to a goal index.
        case gDat.GBTN_GOAL1:
            pos = optLeft() ? new CPoint(160, FIELD_PY - 40)
                            : new CPoint(28, FIELD_PY - 40);
            break;
        case gDat.GBTN_GOAL2:
            pos = optLeft() ? new CPoint(160 + CARDSZ_W, FIELD_PY - 40)
                            : new CPoint(28 + CARDSZ_W, FIELD_PY - 40);
            break;
        case gDat.GBTN_GOAL3:
            pos = optLeft() ? new CPoint(160 + CARDSZ_W * 2, FIELD_PY - 40)
                            : new CPoint(28 + CARDSZ_W * 2, FIELD_PY - 40);
            break;
        case gDat.GBTN_GOAL4:
            pos = optLeft() ? new CPoint(160 + CARDSZ_W * 3, FIELD_PY - 40)
                            : new CPoint(28 + CARDSZ_W * 3, FIELD_PY - 40);
            break;
        default:
            pos = new CPoint(160, 240);
            break;
        }

        return pos;
    }

    /**
     * The hint button is off when hintSet found nothing, undo is off before the first recorded
     * step, and the stock button is off when the stock is empty.
     */
    private boolean btnFlg(int no) {
        boolean flg = true;

        if (no == gDat.GBTN_HINT) {
            if (gm.hintpx1 == CARD_NO)
                flg = false;
        }
        else if (no == gDat.GBTN_UNDO) {
            if (gm.undono <= 0)
                flg = false;
        }
        else if (no == gDat.GBTN_DECK) {
            if (gm.decknum <= 0)
                flg = false;
        }
        return flg;
    }

    /**
     * Disabled buttons never report a touch, even inside their rectangle.
     */
    private boolean btnTouch(int no) {
        boolean flg = false;

        if (btnFlg(no)) {
            CPoint pos = btnPos(no);
            flg = touchCheck(gDat.btnRect(no, pos));
        }
        return flg;
    }

    /**
     * Gives each sparkle a random negative start. For example, if rand returns 10 the counter is
     * -1 - 5 = -6, so the sparkle appears after six frames.
     */
    private void flashInit() {
        for (int i = 0; i < 4; i++) {
            fls_pos[i] = new CPoint(0, 0);
            fls_ctt[i] = -1 - RKLib.rand(EFC_FLASH_CTT) / 2;
        }
    }

    /**
     * Advanced from renderEx, so the sparkles step once per drawn frame while the clear screen
     * shows.
     */
    private void flashLoop() {
        for (int i = 0; i < 4; i++) {
            fls_ctt[i]++;
            // When a sparkle's wait reaches 0, pick a new position before it is drawn.
            if (fls_ctt[i] == 0) {
                CPoint ctp = new CPoint(160, 180);
                do {
                    // Candidate point in a 160 x 96 box centred on (160, 180).
                    CPoint pos = new CPoint(ctp.x - 80 + RKLib.rand(160), ctp.y - 48 + RKLib.rand(96));
                    // Points inside the central 128 x 48 box, where the clear part is drawn, are
                    // rejected and redrawn.
                    if (!RKLib.BoxCheck(pos, new CRect(ctp.x - 64, ctp.y - 24, 128, 48))) {
                        for (int z = 0; z < 4; z++) {
                            if (z != i && fls_ctt[z] >= 0) {
                                // Points whose 40 x 40 box overlaps a visible sparkle are rejected
                                // as well.
                                if (RKLib.BoxHitChk(new CRect(pos.x - 20, pos.y - 20, 40, 40),
                                    new CRect(fls_pos[z].x - 20, fls_pos[z].y - 20, 40, 40))) {
                                    // A negative x marks the candidate as rejected, so the check
                                    // below fails and the do loop draws again.
                                    pos.x = -10;
                                    break;
                                }
                            }
                        }
                        if (pos.x >= 0) {
                            fls_pos[i] = pos;
                            break;
                        }
                    }
                } while (true);
            }
            else if (fls_ctt[i] >= EFC_FLASH_CTT)
                fls_ctt[i] = -5 - RKLib.rand(EFC_FLASH_CTT);
        }
    }

    /**
     * Clamps the running score to 0..999, so a penalty never makes it negative.
     */
    private void addScore(int num) {
        gm.score += num;
        if (gm.score < 0)
            gm.score = 0;
        if (gm.score >= 999)
            gm.score = 999;
    }

    /**
     * Frees one entry when the buffer is full by shifting everything left by one.
     */
    private void undoRepush() {
        if (gm.undoctt >= UNDO_MAX) {
            boolean minus = false;
            // If the first two entries have different step numbers, dropping the first removes a
            // whole step. The remaining entries are then renumbered down by one by decrementing
            // each packed value, whose low digits hold the step, and undono follows.
            if (gm.undo[0] % 1000 != gm.undo[1] % 1000) {
                minus = true;
            }
            for (int i = 0; i < UNDO_MAX - 1; i++) {
                gm.undo[i] = gm.undo[i + 1];
                gm.undof[i] = gm.undof[i + 1];
                if (minus) {
                    gm.undo[i]--;
                }
            }
            if (minus) {
                gm.undono--;
            }
            gm.undoctt--;
        }
    }

    /**
     * Entry layout is num * 1000000 + nx * 100000 + px * 10000 + kind * 1000 + step. For example,
     * moving 3 cards from column 2 to column 5 at step 17 gives 3521017, which undoBack splits
     * back with / and %.
     */
    private void undoPushMoveFF(int px, int nx, int num) {
        undoRepush();
        gm.undo[gm.undoctt] = UNDO_F_MOVE_FF * 1000 
            + num * 1000000 + nx * 100000 + px * 10000
            + gm.undono;
        gm.undoctt++;
    }

    /**
     * px is the source column and nx the goal index.
     */
    private void undoPushMoveFG(int px, int nx) {
        undoRepush();
        gm.undo[gm.undoctt] = UNDO_F_MOVE_FG * 1000 
            + nx * 100000 + px * 10000
            + gm.undono;
        gm.undoctt++;
    }

    /**
     * num is the stock index the card came from and nx the target column.
     */
    private void undoPushMoveDF(int num, int nx) {
        undoRepush();
        gm.undo[gm.undoctt] = UNDO_F_MOVE_DF * 1000 
            + num * 1000000 + nx * 100000
            + gm.undono;
        gm.undoctt++;
    }

    /**
     * num is the stock index and nx the goal index.
     */
    private void undoPushMoveDG(int num, int nx) {
        undoRepush();
        gm.undo[gm.undoctt] = UNDO_F_MOVE_DG * 1000 
            + num * 1000000 + nx * 100000
            + gm.undono;
        gm.undoctt++;
    }

    /**
     * px is the source goal and nx the target column.
     */
    private void undoPushMoveGF(int px, int nx) {
        undoRepush();
        gm.undo[gm.undoctt] = UNDO_F_MOVE_GF * 1000 
            + nx * 100000 + px * 10000
            + gm.undono;
        gm.undoctt++;
    }

    /**
     * num is decknum at the press. In three-card mode undof gets bit i set for each stock index i
     * that still holds a card, so undoing a stock recycle can undo actDeckEnd's compaction.
     */
    private void undoPushDeckchk(int num) {
        undoRepush();
        gm.undo[gm.undoctt] = UNDO_F_DECKCHK * 1000 
            + num * 1000000
            + gm.undono;
        if (!modeOne()) {
            gm.undof[gm.undoctt] = 0;
            for (int i = 0; i < num; i++) {
                if (cardCNo(i, CCHKY_DECK) != CARD_NO) {
                    gm.undof[gm.undoctt] += 1 << i;
                }
            }
        }
        gm.undoctt++;
    }

    /**
     * deckchk is split into digits: 21 is stored as tens 2 in the nx field and units 1 in the px
     * field.
     */
    private void undoPushDeckEnd(int num, int chk) {
        undoRepush();
        gm.undo[gm.undoctt] = UNDO_F_DECKEND * 1000 
            + num * 1000000 + (chk / 10) * 100000 + (chk % 10) * 10000
            + gm.undono;
        gm.undoctt++;
    }

    private void undoPushReverse(int px) {
        undoRepush();
        gm.undo[gm.undoctt] = UNDO_F_REVERSE * 1000 
            + px * 10000
            + gm.undono;
        gm.undoctt++;
    }

    /**
     * Closes the current step. It is called once per pass through TR_MST_NEXT, so every entry
     * pushed during one move shares a step number.
     */
    private void undoPushEnd() {
        gm.undono++;
    }

    /**
     * Pops entries from the end while they belong to the last step, so they are reversed in the
     * opposite order of recording; a flip recorded after the move that exposed it is undone before
     * the move.
     */
    private void undoBack() {
        int uno = gm.undono - 1;
        while (gm.undoctt > 0) {
            gm.undoctt--;
            int c = gm.undoctt;
            int ff = gm.undof[c];
            int no = gm.undo[c] % 1000;
            int flg = gm.undo[c] / 1000 % 10;
            int px = gm.undo[c] / 10000 % 10;
            int nx = gm.undo[c] / 100000 % 10;
            int num = gm.undo[c] / 1000000 % 100;

            // An entry from an earlier step is pushed back and ends the loop.
            if (no != uno) {
                gm.undoctt++;
                break;
            }
            if (flg == UNDO_F_MOVE_FF) {
                for (int i = 0; i < num; i++) {
                    // The moved run is the top num cards of column nx. Each returns, bottom first,
                    // to the rows just above px's current top.
                    int cno = cardCNo(nx, gm.fieldn[nx] - num + i);
                    gm.card_px[cno] = px;
                    gm.card_py[cno] = gm.fieldn[px] + i;
                }
                gm.fieldn[nx] -= num;
                gm.fieldn[px] += num;
            }
            else if (flg == UNDO_F_MOVE_FG) {
                // The top card of goal nx goes back onto column px, and the goal mark is cleared
                // if the pile becomes empty.
                int cno = cardCNo(gm.goalc[nx] - 1, CCHKY_GOAL(nx));
                gm.card_px[cno] = px;
                gm.card_py[cno] = gm.fieldn[px];
                gm.goalc[nx]--;
                if (gm.goalc[nx] <= 0) {
                    gm.goalm[nx] = MARK_NO;
                }
                gm.fieldn[px]++;
                addScore(POINT_GOALPUSH * -1);
            }
            else if (flg == UNDO_F_MOVE_DF) {
                // One-card mode closed the gap when the card left, so the later stock cards shift
                // up by one to reopen index num, and deckchk and decknum are restored.
                if (modeOne()) {
                    for (int i = gm.decknum - 1; i >= num; i--) {
                        gm.card_px[cardCNo(i, CCHKY_DECK)]++;
                    }
                    gm.deckchk++;
                    gm.decknum++;
                }
                int cno = cardCNo(nx, gm.fieldn[nx] - 1);
                gm.card_px[cno] = num;
                gm.card_py[cno] = CCHKY_DECK;
                gm.fieldn[nx]--;
                addScore(POINT_DECKUSE * -1);
            }
            else if (flg == UNDO_F_MOVE_DG) {
                if (modeOne()) {
                    for (int i = gm.decknum - 1; i >= num; i--) {
                        gm.card_px[cardCNo(i, CCHKY_DECK)]++;
                    }
                    gm.deckchk++;
                    gm.decknum++;
                }
                int cno = cardCNo(gm.goalc[nx] - 1, CCHKY_GOAL(nx));
                gm.card_px[cno] = num;
                gm.card_py[cno] = CCHKY_DECK;

                gm.goalc[nx]--;
                if (gm.goalc[nx] <= 0) {
                    gm.goalm[nx] = MARK_NO;
                }

                addScore(POINT_DECKUSE * -1);
                addScore(POINT_GOALPUSH * -1);
            }
            else if (flg == UNDO_F_MOVE_GF) {
                int cno = cardCNo(nx, gm.fieldn[nx] - 1);
                gm.card_px[cno] = gm.goalc[px];
                gm.card_py[cno] = CCHKY_GOAL(px);
                gm.goalc[px]++;
                gm.goalm[px] = markGet(gm.card_num[cno]);
                gm.fieldn[nx]--;
            }
            else if (flg == UNDO_F_DECKCHK) {
                // In one-card mode a value below -1 means the undone press wrapped the stock, so
                // the last card is shown again.
                if (modeOne()) {
                    gm.deckchk--;
                    if (gm.deckchk < -1) {
                        gm.deckchk = gm.decknum - 1;
                    }
                }
                else {
                    // Three-card mode steps back one group, and from group 0 back to nothing
                    // drawn.
                    if (gm.deckchk > 0) {
                        gm.deckchk -= 3;
                    }
                    else {
                        gm.deckchk--;
                    }
                    // Below -1 only when the undone press recycled the stock. Going down the saved
                    // bits, the highest remaining card at or below each set index i moves to i.
                    // Example: bits 0 and 2 set with cards now at 0 and 1; at i = 2 the card at 1
                    // moves to 2, and at i = 0 the card stays.
                    if (gm.deckchk < -1) {
                        for (int i = num - 1; i >= 0; i--) {
                            int z = 1 << i;
                            if ((ff & z) > 0) {
                                for (int j = i; j >= 0; j--) {
                                    int cno = cardCNo(j, CCHKY_DECK);
                                    if (cno != CARD_NO) {
                                        gm.card_px[cno] = i;
                                        break;
                                    }
                                }
                            }
                        }
                        gm.decknum = num;
                        // Shows the last group again: with 7 cards, (7 - 1) / 3 * 3 = 6.
                        gm.deckchk = (gm.decknum - 1) / 3 * 3;
                    }
                }
            }
            else if (flg == UNDO_F_DECKEND) {
                gm.decknum = num;
                gm.deckchk = nx * 10 + px;
            }
            else if (flg == UNDO_F_REVERSE) {
                // Turns the exposed column top face down again and restores fieldb.
                gm.card_rev[cardCNo(px, gm.fieldn[px] - 1)] = true;
                gm.fieldb[px]++;
                addScore(POINT_CARDREV * -1);
            }
        }
        // Undo costs 2 points on top of the reversed gains, and the step counter drops so btnFlg
        // can disable undo at 0.
        addScore(POINT_UNDOACT);
        gm.undono--;
    }

    /**
     * Rank index 0..12 with Ace 0; for example, card 27 has rank index 1 and mark 2.
     */
    private int cnumGet(int num) {
        return num % CNUM_MAX;
    }
    private int markGet(int num) {
        return num / CNUM_MAX;
    }

    private void cardInit(int cno) {
        gm.card_num[cno] = CARD_NO;
        gm.card_px[cno] = CARD_NO;
        gm.card_py[cno] = CARD_NO;
        gm.card_rev[cno] = false;
        gm.card_flg[cno] = CEFCF_NO;
    }

    private void cardPush(int num, int px, int py) {
        for (int i = 0; i < CARD_MAX; i++) {
            if (gm.card_num[i] == CARD_NO) {
                gm.card_num[i] = num;
                gm.card_px[i] = px;
                gm.card_py[i] = py;
                gm.card_rev[i] = false;
                gm.card_flg[i] = CEFCF_NO;
                break;
            }
        }
    }

    /**
     * Screen centre for a location. Stock and goal locations use the button slots, and column rows
     * are laid out from the column's face-down and face-up counts.
     */
    private CPoint cardPos(int px, int py) {
        CPoint pos;

        if (py == CCHKY_DECK) {
            if (modeOne()) {
                pos = btnPos(gDat.GBTN_DECKC);
            }
            else {
                // In three-card mode stock index % 3 picks one of the three fanned slots.
                pos = btnPos(gDat.GBTN_DECKZ0 + (px % 3));
            }
        }
        else if (py < 0) {
            pos = btnPos(gDat.GBTN_GOAL1 + CCHKN_GOAL(py));
        }
        else {
            int fb = gm.fieldb[px];
            int fw = gm.fieldn[px] - gm.fieldb[px];
            float x = px * CARDSZ_W + 28;
            // Face-down rows are packed 8 px apart, and face-up rows start below the last
            // face-down row.
            float y = (fb > py) ? py * 8 : fb * 8;

            if (fb <= py) {
                float wy = CARDSZ_Y;
                // Narrows the face-up gap by 2 px until the column fits in 256 px. Example: 3
                // face-down and 15 face-up cards give y = 24; 14 * 18 + 24 = 276 is too tall, and
                // 14 * 16 + 24 = 248 fits, so the gap is 16. The gap never drops below 2.
                for (int i = 0; wy >= 4; i++) {
                    if ((fw - 1) * wy + y < 256) break;
                    wy -= 2;
                }
                y += (py - fb) * wy;
            }
            pos = new CPoint(x, FIELD_PY + 40 + y);
        }

        return pos;
    }

    /**
     * Column from x / 44, clamped to 0..6. A negative py asks for a goal index, which in the left
     * layout is shifted by 3; for example, x = 204 gives column 4 and goal 1.
     */
    private int cardPx(float x, int py) {
        int px = (int)x / CARDSZ_W;
        if (px < 0) px = 0;
        if (px >= FIELD_W) px = FIELD_W - 1;
        if (optLeft() && py < 0) px -= 3;
        return px;
    }

    /**
     * Linear search over all slots; returns -1 (same as CARD_NO) when no card is at the location.
     */
    private int cardCNo(int px, int py) {
        int ret = -1;
        for (int i = 0; i < CARD_MAX; i++) {
            if (gm.card_num[i] != CARD_NO) {
                if (gm.card_px[i] == px &&
                    gm.card_py[i] == py) {
                    ret = i;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * Goal rule: numu is the card being placed and numd the goal top; it fits only if it has the
     * same mark and is one rank higher. Example: 13 on 14 fails, 14 on 13 succeeds.
     */
    private boolean cardChkUD(int numu, int numd) {
        boolean ret = false;
        if (numu != CARD_NO && numd != CARD_NO) {
            if (markGet(numu) == markGet(numd)) {
                if (cnumGet(numu) != CNUM_A) {
                    if (numu - 1 == numd) {
                        ret = true; 
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Column rule: numu is the column top and numd the moving card. Marks must be in different
     * halves (0-1 versus 2-3), and the moving rank must be one lower. Example: top 24 (mark 1,
     * rank index 11) takes 36 (mark 2, rank index 10).
     */
    private boolean cardChkUD_NM(int numu, int numd) {
        boolean ret = false;
        if (numu != CARD_NO && numd != CARD_NO) {
            if (markGet(numu) / 2 != markGet(numd) / 2) {
                if (cnumGet(numu) != CNUM_A) {
                    if (cnumGet(numu) - 1 == cnumGet(numd)) {
                        ret = true; 
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Tells whether a card may be placed on column px. A card already on that column counts as
     * fitting, so dropping it there is a valid no-op that the callers filter out.
     */
    private boolean cardChkSet(int cno, int px) {
        boolean ret = true;

        if (gm.card_px[cno] != px || gm.card_py[cno] < 0) {
            // An empty column takes only a King.
            if (gm.fieldn[px] == 0) {
                if (cnumGet(gm.card_num[cno]) != CNUM_K) {
                    ret = false;
                }
            }
            else {
                ret = cardChkUD_NM(gm.card_num[cardCNo(px, gm.fieldn[px] - 1)], gm.card_num[cno]);
            }
        }

        return ret;
    }

    /**
     * Picks the drop column for a dragged card centred at pos. It tries column nx and its
     * neighbour on the side the card leans toward, keeping only columns that accept the card. A
     * generous box around the face-up part wins first, and among hits the column with more face-up
     * cards is preferred; otherwise a full-height strip of the column is used.
     */
    private int hitCardChk(int cno, int nx, CPoint pos, int num) {
        int[] nc = {0, 0};
        CPoint p = cardPos(nx, 0);

        // nc[0] = 0 tests nx itself, and nc[1] tests the neighbour toward pos.
        if (p.x < pos.x) nc[1] = 1;
        else nc[1] = -1;

        int pt = -9;
        int retx = -1;
        int pt2 = -9;
        int retx2 = -1;

        for (int i = 0; i < 2; i++) {
            int x = nx + nc[i];
            if (x < 0 || x >= FIELD_W) continue;
            if (cardChkSet(cno, x)) {
                // The number of face-down cards in column x.
                int chky = gm.fieldb[x];
                CRect rec;

                // An all-face-up or empty column uses a box from row 0 down 384 px; otherwise the
                // box runs from 128 px above the first face-up card to 256 px below the last.
                if (chky <= 0) {
                    p = cardPos(x, 0);
                    rec = new CRect(p.x - CARDSZ_W / 2, p.y - CARDSZ_H / 2, CARDSZ_W, 384);
                }
                else {
                    CPoint p1 = cardPos(x, chky);
                    CPoint p2 = cardPos(x, gm.fieldn[x] - 1);
                    rec = new CRect(p1.x - CARDSZ_W / 2, p1.y - CARDSZ_H / 2 - 128, CARDSZ_W, (p2.y - p1.y) + CARDSZ_H + 256);
                }
                if (RKLib.BoxHitChk(rec, new CRect(pos.x - CARDSZ_W / 2, pos.y - CARDSZ_H / 2, CARDSZ_W, CARDSZ_H))) {
                    // Score is the face-up count, reduced by the moving cards when the card
                    // already sits in this column.
                    int cpt = gm.fieldn[x] - chky;
                    if (x == gm.card_px[cno] && gm.card_py[cno] >= 0) {
                        cpt -= num;
                    }
                    if (pt < cpt) {
                        pt = cpt;
                        retx = x;
                    }
                }
                // Second pass: a 480 px high strip at the column's x, used only if the first pass
                // found nothing.
                if (chky < 0) {
                    p = cardPos(x, 0);
                    rec = new CRect(p.x - CARDSZ_W / 2, 0, CARDSZ_W, 480);
                }
                else {
                    CPoint p1 = cardPos(x, chky);
                    rec = new CRect(p1.x - CARDSZ_W / 2, 0, CARDSZ_W, 480);
                }
                if (RKLib.BoxHitChk(rec, new CRect(pos.x - CARDSZ_W / 2, pos.y - CARDSZ_H / 2, CARDSZ_W, CARDSZ_H))) {
                    int cpt = gm.fieldn[x] - chky;
                    if (x == gm.card_px[cno] && gm.card_py[cno] >= 0) {
                        cpt -= num;
                    }
                    if (pt2 < cpt) {
                        pt2 = cpt;
                        retx2 = x;
                    }
                }
            }
        }

        if (retx == -1) retx = retx2;

        return retx;
    }

    /**
     * Only cards on a column or in the stock may go to a goal, so a goal card is never moved
     * between goals. An empty goal needs an Ace.
     */
    private boolean goalChkSet(int cno, int px) {
        boolean ret = false;

        if (px < MARK_MAX && px >= 0 && (gm.card_py[cno] >= 0 || gm.card_py[cno] == CCHKY_DECK)) {
            if (gm.goalc[px] <= 0) {
                if (cnumGet(gm.card_num[cno]) == CNUM_A) {
                    ret = true;
                }
            }
            else {
                int nc = cardCNo(gm.goalc[px] - 1, CCHKY_GOAL(px));
                ret = cardChkUD(gm.card_num[cno], gm.card_num[nc]);
            }
        }

        return ret;
    }

    /**
     * Same neighbour search as hitCardChk for goals, but it returns the first legal goal whose
     * card-sized box overlaps the dragged card.
     */
    private int hitGoalChk(int cno, int nx, CPoint pos) {
        int ret = -1;
        if (nx >= 0 && nx < MARK_MAX) {
            int[] nc = {0, 0};
            CPoint p = btnPos(gDat.GBTN_GOAL1 + nx);

            if (p.x < pos.x) nc[1] = 1;
            else nc[1] = -1;

            for (int i = 0; i < 2; i++) {
                int x = nx + nc[i];
                if (x < 0 || x >= MARK_MAX) continue;
                if (goalChkSet(cno, x)) {
                    p = btnPos(gDat.GBTN_GOAL1 + x);
                    CRect rec = new CRect(p.x - CARDSZ_W / 2, p.y - CARDSZ_H / 2, CARDSZ_W, CARDSZ_H);
                    if (RKLib.BoxHitChk(rec, new CRect(pos.x - CARDSZ_W / 2, pos.y - CARDSZ_H / 2, CARDSZ_W, CARDSZ_H))) {
                        ret = x;
                        break;
                    }
                }
            }
        }

        return ret;
    }

    /**
     * Win test: every goal holds 13 cards.
     */
    private boolean allGoalChk() {
        for (int i = 0; i < MARK_MAX; i++) {
            if (gm.goalc[i] != CNUM_MAX) return false;
        }
        return true;
    }

    /**
     * Auto-finish is allowed when the stock is empty and no column has face-down cards.
     */
    private boolean allGoalAutoChk() {
        if (optAutoc() && gm.decknum == 0) {
            for (int i = 0; i < FIELD_W; i++) {
                if (gm.fieldb[i] != 0) return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Schedules the remaining cards to fly to the goals, working on copies of the goal counts,
     * goal marks and column heights. The real moves happen later in efcLoop when each animation
     * ends.
     */
    private void actAutoGoal() {
        int[] glc = new int[MARK_MAX];
        int[] glm = new int[MARK_MAX];
        int[] flx = new int[FIELD_W];
        int max = CARD_MAX;
        int x;

        for (x = 0; x < FIELD_W; x++) flx[x] = gm.fieldn[x];
        for (int i = 0; i < MARK_MAX; i++) {
            glc[i] = gm.goalc[i];
            glm[i] = gm.goalm[i];
            // max becomes the number of cards not yet on goals.
            max -= glc[i];
        }

        // Each pass picks a random goal. If it is full or no column top is its next card, the pass
        // is retried without counting.
        for (int i = 0; i < max; i++) {
            int xok = -1;
            int m = RKLib.rand(MARK_MAX);
            if (glc[m] != CNUM_MAX) {
                for (x = 0; x < FIELD_W; x++) {
                    if (flx[x] <= 0) continue;
                    int cno = cardCNo(x, flx[x] - 1);
                    // Needs the goal's mark (or any mark for an empty goal) and a rank index equal
                    // to the goal count, which is the next rank the goal needs.
                    if ((glm[m] == markGet(gm.card_num[cno]) || glm[m] == MARK_NO) && glc[m] == cnumGet(gm.card_num[cno])) {
                        xok = x;
                        break;
                    }
                }
                if (xok == -1) {
                    i--;
                    continue;
                }
                int cno = cardCNo(xok, flx[xok] - 1);
                // Delay of 2 frames per card (0, -2, -4, ...), so the flights leave one after
                // another.
                efcCard(CEFCF_GOAL + m, cno, i * -2);
                flx[xok]--;
                glm[m] = markGet(gm.card_num[cno]);
                glc[m]++;
            }
            else i--;
        }
    }

    /**
     * Flips the top card of a column that has only face-down cards left, records the flip and adds
     * 4 points.
     */
    private void actRev(int px) {
        if (gm.fieldn[px] == gm.fieldb[px] && gm.fieldb[px] > 0) {
            int cno = cardCNo(px, gm.fieldb[px] - 1);
            if (gm.card_rev[cno]) {
                gm.card_rev[cno] = false;
                efcCard(CEFCF_REV, cno, 0);
                gm.fieldb[px]--;
                undoPushReverse(px);
                addScore(POINT_CARDREV);
            }
        }
    }

    /**
     * Called after a stock card has been moved out. In three-card mode the hole stays, and once no
     * stock card remains the stock is reset and the emptying is recorded for undo.
     */
    private void actDeckUse() {
        if (!modeOne()) {
            boolean allc = false;
            for (int i = 0; i < gm.decknum; i++) {
                if (cardCNo(i, CCHKY_DECK) != CARD_NO) {
                    allc = true;
                    break;
                }
            }
            if (!allc) {
                undoPushDeckEnd(gm.decknum, gm.deckchk);
                gm.decknum = 0;
                gm.deckchk = -1;
            }
        }
        else {
            // One-card mode closes the gap by shifting later cards down one index, and shows the
            // previous card.
            for (int i = gm.deckchk + 1; i < gm.decknum; i++) {
                gm.card_px[cardCNo(i, CCHKY_DECK)]--;
            }
            gm.deckchk--;
            gm.decknum--;
        }
        addScore(POINT_DECKUSE);
    }

    /**
     * Runs when the stock recycle animation ends. In three-card mode it compacts the holes left by
     * played cards. Example: holes at indices 1 and 3 in a stock of 5 move card 2 to 1 and card 4
     * to 2, and decknum becomes 3.
     */
    private void actDeckEnd() {
        gm.gact = false;
        if (modeOne()) {
            gm.deckchk = -1;
        }
        else {
            int nn = 0;
            for (int i = 0; i < gm.decknum; i++) {
                int cno = cardCNo(i, CCHKY_DECK);
                if (cno == CARD_NO) {
                    nn++;
                }
                else {
                    gm.card_px[cno] -= nn;
                }
            }
            gm.decknum -= nn;
            gm.deckchk = -1;
        }
    }

    /**
     * Bookkeeping for a card that the caller has already moved off goal no; costs 5 points.
     */
    private void actGoalUse(int no) {
        gm.goalc[no]--;
        if (gm.goalc[no] <= 0) {
            gm.goalm[no] = MARK_NO;
        }
        addScore(POINT_GOALUSE);
    }

    /**
     * Puts card cno on goal no and starts the burst. The undo entry is pushed before actRev so the
     * flip, recorded later, is undone first.
     */
    private void actGoalPush(int no, int cno) {
        int mx = gm.card_px[cno];
        int my = gm.card_py[cno];

        gm.card_px[cno] = gm.goalc[no];
        gm.card_py[cno] = CCHKY_GOAL(no);

        gm.goalc[no]++;
        gm.goalm[no] = markGet(gm.card_num[cno]);

        // Burst drawn at the goal slot; cardPos ignores px for goal locations.
        efcGoal(markGet(gm.card_num[cno]), gm.goalc[no], CCHKY_GOAL(no));

        if (my == CCHKY_DECK) {
            undoPushMoveDG(mx, no);
            actDeckUse();
        }
        else {
            undoPushMoveFG(mx, no);
            gm.fieldn[mx]--;
            if (optRev()) {
                actRev(mx);
            }
        }
        addScore(POINT_GOALPUSH);
    }

    private boolean chkGover() {
        return false;
    }

    /**
     * Takes the first idle burst slot; if all 52 are busy the burst is skipped.
     */
    private void efcGoal(int mark, int px, int py) {
        for (int i = 0; i < CARD_MAX; i++) {
            if (gm.efc_flg[i] <= 0) {
                gm.efc_flg[i] = 1;
                gm.efc_mark[i] = mark;
                gm.efc_px[i] = px;
                gm.efc_py[i] = py;
                gm.efc_pctt[i] = 13;
                break;
            }
        }
    }

    /**
     * ex is the starting counter; a negative value delays the visible animation. A negative cno,
     * such as a failed lookup, does nothing.
     */
    private void efcCard(int flg, int cno, int ex) {
        if (cno >= 0) {
            gm.card_flg[cno] = flg;
            gm.card_fctt[cno] = ex;
        }
    }

    /**
     * Any new touch cancels the hint glow.
     */
    private void efcEndHint() {
        for (int i = 0; i < CARD_MAX; i++) {
            if (gm.card_flg[i] == CEFCF_HINT) {
                gm.card_flg[i] = CEFCF_NO;
                gm.card_fctt[i] = CEFCF_NO;
            }
        }
        gm.hintctt = 0;
    }

    /**
     * Advances every animation by one frame. Returns true while something that must block input is
     * running: the stock recycle, goal bursts during the end sequence, or any card animation other
     * than a hint.
     */
    private boolean efcLoop() {
        boolean ret = false;

        if (gm.hintctt < 0) gm.hintctt++;

        if (gm.deckefc > 0) {
            gm.deckefc--;
            ret = true;
            // The stock compacts only after the 3-frame recycle animation.
            if (gm.deckefc <= 0) actDeckEnd();
        }
        for (int i = 0; i < CARD_MAX; i++) {
            if (gm.efc_flg[i] != 0) {
                if (gm.efc_pctt[i] == CEFC_GOAL) {
                    // Sound at counter 10, three frames after efcGoal started the burst at 13.
                    Assets.playSound(Assets.GSOUND_DEL1);
                }
                gm.efc_pctt[i]--;
                if (gm.endactflg) ret = true;
                if (gm.efc_pctt[i] <= 0) {
                    gm.efc_flg[i] = 0;
                }
            }
        }
        for (int i = 0; i < CARD_MAX; i++) {
            if (gm.card_flg[i] != CEFCF_NO) {
                if (gm.card_flg[i] != CEFCF_HINT) {
                    ret = true;
                }
                // A dealt or flipped card plays its sound on the frame its delayed counter reaches
                // 0.
                if (gm.card_fctt[i] == 0) {
                    if (gm.card_flg[i] == CEFCF_NEW || gm.card_flg[i] == CEFCF_REV ) {
                        Assets.playSound(Assets.GSOUND_CPUSH);
                    }
                }
                gm.card_fctt[i]++;
                if (gm.card_fctt[i] >= CEFC_CTT) {
                    // A finished goal flight (from actAutoGoal) now makes the real goal push.
                    if (gm.card_flg[i] >= CEFCF_GOAL && gm.card_flg[i] < CEFCF_GOAL_MAX) {
                        actGoalPush(gm.card_flg[i] - CEFCF_GOAL, i);
                    }
                    gm.card_flg[i] = CEFCF_NO;
                    gm.card_fctt[i] = 0;
                }
            }
        }

        return ret;
    }

    /**
     * Finds one suggested move and stores it as source (hintpx1, hintpy1) and target (hintpx2,
     * hintpy2). Checks in order: a flippable column, a column top to a goal, a column's first
     * face-up card onto another column, then stock cards. hintpx1 stays -1 when nothing is found.
     */
    private void hintSet() {
        gm.hintpx1 = -1;
        gm.hintpy1 = -1;
        gm.hintpx2 = -1;
        gm.hintpy2 = -1;

        int x, m, z, d, i, j;
        int cno;

        if (!optRev()) {
            for (x = 0; x < FIELD_W; x++) {
                if (gm.fieldn[x] == gm.fieldb[x] && gm.fieldb[x] > 0) {
                    gm.hintpx1 = x;
                    gm.hintpy1 = gm.fieldn[x] - 1;
                    return;
                }
            }
        }

        for (m = 0; m < MARK_MAX; m++) {
            int mk = gm.goalm[m];
            int cc = gm.goalc[m];
            for (x = 0; x < FIELD_W; x++) {
                if (gm.fieldn[x] <= 0) continue;
                cno = cardCNo(x, gm.fieldn[x] - 1);
                if ((mk == markGet(gm.card_num[cno]) || mk == MARK_NO) && cc == cnumGet(gm.card_num[cno])) {
                    gm.hintpx1 = x;
                    gm.hintpy1 = gm.fieldn[x] - 1;
                    gm.hintpx2 = m;
                    gm.hintpy2 = CCHKY_GOAL(m);
                    return;
                }
            }
        }

        for (x = 0; x < FIELD_W; x++) {
            if (gm.fieldn[x] == 0) continue;
            // Only the bottom face-up card of each column is tried, so the hint moves whole runs.
            cno = cardCNo(x, gm.fieldb[x]);
            for (z = 0; z < FIELD_W; z++) {
                if (x == z) continue;
                // Skips moving a column that has no face-down cards into an empty column.
                if (gm.fieldb[x] == 0 && gm.fieldb[z] == 0 && gm.fieldn[z] == 0) continue;
                if (cardChkSet(cno, z)) {
                    gm.hintpx1 = x;
                    gm.hintpy1 = gm.fieldb[x];
                    gm.hintpx2 = z;
                    // An empty target column is hinted at row 0, where renderEx draws the
                    // empty-slot glow.
                    gm.hintpy2 = (gm.fieldn[z] == 0) ? 0 : gm.fieldn[z] - 1;
                    return;
                }
            }
        }

        if (gm.decknum > 0) {
            if (modeOne()) {
                // One-card mode walks the whole stock once, starting after the shown card and
                // wrapping, testing goals first and then columns.
                d = (gm.deckchk < 0) ? -1 : gm.deckchk - 1;
                for (i = 0; i < gm.decknum; i++) {
                    d++;
                    if (d >= gm.decknum) d = 0;
                    cno = cardCNo(d, CCHKY_DECK);
                    if (cno == CARD_NO) continue;
                    for (m = 0; m < MARK_MAX; m++) {
                        int mk = gm.goalm[m];
                        int cc = gm.goalc[m];
                        if ((mk == markGet(gm.card_num[cno]) || mk == MARK_NO) && cc == cnumGet(gm.card_num[cno])) {
                            gm.hintpx1 = d;
                            gm.hintpy1 = CCHKY_DECK;
                            gm.hintpx2 = m;
                            gm.hintpy2 = CCHKY_GOAL(m);
                            return;
                        }
                    }
                    for (x = 0; x < FIELD_W; x++) {
                        if (cardChkSet(cno, x)) {
                            gm.hintpx1 = d;
                            gm.hintpy1 = CCHKY_DECK;
                            gm.hintpx2 = x;
                            gm.hintpy2 = (gm.fieldn[x] == 0) ? 0 : gm.fieldn[x] - 1;
                            return;
                        }
                    }
                }
            }
            else {
                // Three-card mode first walks back through earlier groups only while the next
                // group's first slot is empty, testing each group's highest remaining card. The
                // break after one card means only that card of a group is tried.
                for (i = gm.deckchk / 3 - 1; i >= 0; i--) {
                    if (cardCNo((i + 1) * 3, CCHKY_DECK) != CARD_NO) break;
                    for (j = 2; j >= 0; j--) {
                        cno = cardCNo(i * 3 + j, CCHKY_DECK);
                        if (cno == CARD_NO) continue;
                        for (m = 0; m < MARK_MAX; m++) {
                            int mk = gm.goalm[m];
                            int cc = gm.goalc[m];
                            if ((mk == markGet(gm.card_num[cno]) || mk == MARK_NO) && cc == cnumGet(gm.card_num[cno])) {
                                gm.hintpx1 = i * 3 + j;
                                gm.hintpy1 = CCHKY_DECK;
                                gm.hintpx2 = m;
                                gm.hintpy2 = CCHKY_GOAL(m);
                                return;
                            }
                        }
                        for (x = 0; x < FIELD_W; x++) {
                            if (cardChkSet(cno, x)) {
                                gm.hintpx1 = i * 3 + j;
                                gm.hintpy1 = CCHKY_DECK;
                                gm.hintpx2 = x;
                                gm.hintpy2 = (gm.fieldn[x] == 0) ? 0 : gm.fieldn[x] - 1;
                                return;
                            }
                        }
                        break;
                    }
                }
                // Then tests the top remaining card of each group from the current one up to the
                // last.
                i = (gm.deckchk < 0) ? 0 : gm.deckchk / 3;
                for (; i <= gm.decknum / 3; i++) {
                    for (j = 2; j >= 0; j--) {
                        cno = cardCNo(i * 3 + j, CCHKY_DECK);
                        if (cno == CARD_NO) continue;
                        for (m = 0; m < MARK_MAX; m++) {
                            int mk = gm.goalm[m];
                            int cc = gm.goalc[m];
                            if ((mk == markGet(gm.card_num[cno]) || mk == MARK_NO) && cc == cnumGet(gm.card_num[cno])) {
                                gm.hintpx1 = i * 3 + j;
                                gm.hintpy1 = CCHKY_DECK;
                                gm.hintpx2 = m;
                                gm.hintpy2 = CCHKY_GOAL(m);
                                return;
                            }
                        }
                        for (x = 0; x < FIELD_W; x++) {
                            if (cardChkSet(cno, x)) {
                                gm.hintpx1 = i * 3 + j;
                                gm.hintpy1 = CCHKY_DECK;
                                gm.hintpx2 = x;
                                gm.hintpy2 = (gm.fieldn[x] == 0) ? 0 : gm.fieldn[x] - 1;
                                return;
                            }
                        }
                        break;
                    }
                }
            }
        }

    }

    /**
     * Deals: slots 0..23 go to the stock and 24..51 to the column triangle. Then numbers 0..51 are
     * scattered over the slots at random, by retrying a slot that already has a number, which
     * relies on initdat having cleared card_num.
     */
    private void gmStart() {
        int n = 0;
        int ctt = 0;

        for (int i = 0; i < DECK_MAX; i++) {
            gm.card_px[n] = i;
            gm.card_py[n] = CCHKY_DECK;
            gm.card_rev[n] = false;
            n++;
        }

        if (optLeft()) {
            // for left hand.
            for (int y = 0; y < FIELD_W; y++) {
                for (int x = 0; x < FIELD_W; x++) {
                    // Left layout: column x gets 7 - x cards, with only the last one face up.
                    if (y > FIELD_W - 1 - x) {
                        continue;
                    }
                    gm.card_px[n] = x;
                    gm.card_py[n] = y;
                    gm.card_rev[n] = ((FIELD_W - 1 - x) != y);
                    // Each dealt card starts one frame later than the previous one (0, -1, -2,
                    // ...).
                    efcCard(CEFCF_NEW, n, ctt--);
                    n++;
                }
            }
            for (int x = 0; x < FIELD_W; x++) {
                gm.fieldn[x] = FIELD_W - x;
                gm.fieldb[x] = FIELD_W - 1 - x;
            }
        }
        else {
            // for right hand.
            for (int y = 0; y < FIELD_W; y++) { 
                for (int x = 0; x < FIELD_W; x++) {
                    // Right layout: column x gets x + 1 cards, with only row x face up.
                    if (y > x) {
                        continue;
                    }
                    gm.card_px[n] = x;
                    gm.card_py[n] = y;
                    gm.card_rev[n] = (x != y);
                    efcCard(CEFCF_NEW, n, ctt--);
                    n++;
                }
            }
            for (int x = 0; x < FIELD_W; x++) {
                gm.fieldn[x] = x + 1;
                gm.fieldb[x] = x;
            }
        }

        for (int i = 0; i < CARD_MAX; i++) {
            n = RKLib.rand(CARD_MAX);
            if (gm.card_num[n] != CARD_NO) {
                i--; continue;
            }
            gm.card_num[n] = i;
        }
        gm.decknum = DECK_MAX;
    }

    /**
     * Handles one frame of play input. A touch-down (or a buffered one) selects a button, the
     * stock, a stock card, a goal top or a column run. A release of a selected card either sends a
     * quick tap to a goal or drops the card on the column or goal under it, and a legal move sets
     * TR_MST_NEXT.
     */
    private void gmMove() {
        if (gm.g_tpflg > 0 || touchDown()) {
            gm.g_tpflg = 0;
            efcEndHint();
            if (btnTouch(gDat.GBTN_MENU)) {
                btnb = gDat.GBTN_MENU;
                waitSet(5);
                gDat.btnSE(btnb);
            }
            else if (btnTouch(gDat.GBTN_HINT)) {
                btnb = gDat.GBTN_HINT;
                waitSet(2);
                gDat.btnSE(btnb);
            }
            else {
                // Undo does not end the press handling, so the checks below run on the same touch.
                if (btnTouch(gDat.GBTN_UNDO)) {
                    btnb = gDat.GBTN_UNDO;
                    waitSet(2);
                    gDat.btnSE(btnb);
                }
                if (btnTouch(gDat.GBTN_DECK)) {
                    if (modeOne()) {
                        // One-card mode shows the next card; three-card mode starts at 0 or jumps
                        // a group of three.
                        gm.deckchk++;
                    }
                    else {
                        if (gm.deckchk < 0) {
                            gm.deckchk = 0;
                        }
                        else {
                            gm.deckchk = gm.deckchk + 3;
                        }
                    }
                    // Drawing past the end starts the 3-frame recycle and costs 10 points;
                    // actDeckEnd finishes it.
                    if (gm.decknum <= gm.deckchk) {
                        gm.deckefc = 3;
                        addScore(POINT_DECKEND);
                    }
                    else {
                        if (modeOne()) {
                            efcCard(CEFCF_DECKOUT, cardCNo(gm.deckchk, CCHKY_DECK), 0);
                        }
                        else {
                            for (int i = 0; i < 3; i++) {
                                efcCard(CEFCF_DECKOUT, cardCNo(gm.deckchk + i, CCHKY_DECK), 0);
                            }
                        }
                    }
                    // Recorded for every press, including the recycling one, which undoBack
                    // recognises by deckchk falling below -1.
                    undoPushDeckchk(gm.decknum);
                    gm.m_state = TR_MST_NEXT;
                    Assets.playSound(Assets.GSOUND_CPUSH);
                }

                if (gm.deckchk >= 0 && gm.decknum > 0) {
                    int dcno = -1;
                    if (!modeOne()) {
                        // In three-card mode only the highest remaining card among those shown can
                        // be picked, at its fanned slot.
                        for (int i = gm.deckchk + 2; i >= 0; i--) {
                            int cn = cardCNo(i, CCHKY_DECK);
                            if (cn == -1) continue;
                            if (btnTouch(gDat.GBTN_DECKZ0 + i % 3)) {
                                dcno = cn;
                            }
                            break;
                        }
                    }
                    else {
                        if (btnTouch(gDat.GBTN_DECKC)) {
                            dcno = cardCNo(gm.deckchk, CCHKY_DECK);
                        }
                    }
                    if (dcno != CARD_NO) {
                        // deck only one card.
                        gm.movno = dcno;
                        gm.movnum = 1;
                        tp_mvtp = tpget();
                        tp_movp = cardPos(gm.card_px[gm.movno], gm.card_py[gm.movno]);
                        tp_tapc = GOAL_TAPC;
                        Assets.playSound(Assets.GSOUND_CSELE);
                    }
                }
                for (int i = 0; i < MARK_MAX; i++) {
                    if (gm.goalc[i] > 0 && btnTouch(gDat.GBTN_GOAL1 + i)) {
                        // A goal top can be dragged but not tapped, because tp_tapc is not loaded
                        // here and goalChkSet rejects goal cards anyway.
                        gm.movno = cardCNo(gm.goalc[i] - 1, CCHKY_GOAL(i));
                        // goal only one card.
                        gm.movnum = 1;
                        tp_mvtp = tpget();
                        tp_movp = btnPos(gDat.GBTN_GOAL1 + i);
                        Assets.playSound(Assets.GSOUND_CSELE);
                    }
                }
                for (int x = 0; x < FIELD_W; x++) {
                    int cno;
                    if (!optRev() && gm.fieldn[x] == gm.fieldb[x] && gm.fieldb[x] > 0) {
                        CPoint pos = cardPos(x, gm.fieldb[x] - 1);
                        if (touchCheck(CRect.center(pos.x - CARDSZ_W / 2, pos.y - CARDSZ_H / 2, CARDSZ_W, CARDSZ_H))) {
                            actRev(x);
                            gm.m_state = TR_MST_NEXT;
                            gDat.btnSE(gDat.GSE_CPUSH);
                            return;
                        }
                    }
                    else {
                        // Scans from the top row down to the first face-up row, so the topmost
                        // card under the finger wins. Face-down and still-animating cards are
                        // skipped.
                        for (int y = gm.fieldn[x] - 1; y >= gm.fieldb[x]; y--) {
                            cno = cardCNo(x, y);
                            if (gm.card_rev[cno] || gm.card_flg[cno] != CEFCF_NO) {
                                continue;
                            }
                            CPoint pos = cardPos(x, y);
                            // The lowest face-up card's hit box is extended upward by a quarter
                            // card height (16 px).
                            float bnsy = (y <= gm.fieldb[x]) ? CARDSZ_H / 4 : 0;
                            if (touchCheck(CRect.center(pos.x - CARDSZ_W / 2, pos.y - CARDSZ_H / 2 - bnsy, CARDSZ_W, CARDSZ_H + bnsy))) {
                                Assets.playSound(Assets.GSOUND_CSELE);
                                gm.movno = cno;
                                // The run is the picked card plus every card above it.
                                gm.movnum = gm.fieldn[x] - y;
                                tp_mvtp = tpget();
                                tp_movp = pos;
                                if (y == gm.fieldn[x] - 1) {
                                    tp_tapc = GOAL_TAPC;
                                }
                                return;
                            }
                        }
                    }
                }
            }
        }
        else {
            if (gm.movno != CARD_NO) {
                CPoint tp = tpget();
                int cno = gm.movno;
                int mx = gm.card_px[cno];
                int my = gm.card_py[cno];

                if (tp_tapc > 0) tp_tapc--;
                if (touchOn()) {
                    // Moving more than 6 px on either axis turns the tap into a drag.
                    if (RKLib.abs((int)(tp.x - tp_mvtp.x)) > 6 || RKLib.abs((int)(tp.y - tp_mvtp.y)) > 6) {
                        tp_tapc = 0;
                    }
                }
                else {

                    do {
                        // A tap sends the card to the first goal that accepts it, sliding it from
                        // its old place; if no goal fits, the selection is just dropped.
                        if (tp_tapc > 0) {
                            int ok = -1;
                            cno = cardCNo(mx, my);
                            for (int i = 0; i < MARK_MAX; i++) {
                                if (goalChkSet(cno, i)) {
                                    ok = i;
                                    break;
                                }
                            }
                            if (ok != -1) {
                                efcCard(CEFCF_MOVE, cno, 0);
                                CPoint p1 = cardPos(gm.card_px[cno], gm.card_py[cno]);
                                CPoint p2 = btnPos(gDat.GBTN_GOAL1 + ok);
                                tp_movp = new CPoint(p1.x - p2.x, p1.y - p2.y);
                                actGoalPush(ok, cno);
                                gm.m_state = TR_MST_NEXT;
                            }
                            tp_tapc = 0;
                            gm.movno = CARD_NO;
                            return;
                        }
                    } while (false);

                    gDat.btnSE(gDat.GSE_CREL);
                    cno = gm.movno;
                    // Passing CARD_NO as py makes cardPx return a goal index.
                    int  nx = cardPx(tp_movp.x + tp.x - tp_mvtp.x, CARD_NO);
                    int hitx = hitGoalChk(gm.movno, nx, new CPoint(tp_movp.x + tp.x - tp_mvtp.x, tp_movp.y + tp.y - tp_mvtp.y));

                    do {
                        // Only a single card can be dropped on a goal.
                        if (gm.movnum == 1 && hitx != -1) {
                            // one card movment.
                            nx = hitx;
                            efcCard(CEFCF_MOVE, cno, 0);
                            CPoint pos = btnPos(gDat.GBTN_GOAL1 + nx);
                            tp_movp = new CPoint(tp_movp.x + tp.x - tp_mvtp.x - pos.x, tp_movp.y + tp.y - tp_mvtp.y - pos.y);
                            actGoalPush(nx, cno);
                            gm.movno = CARD_NO;
                            gm.m_state = TR_MST_NEXT;
                            break;
                        }
                        nx = cardPx(tp_movp.x + tp.x - tp_mvtp.x, 0);
                        hitx = hitCardChk(gm.movno, nx, new CPoint(tp_movp.x + tp.x - tp_mvtp.x, tp_movp.y + tp.y - tp_mvtp.y), gm.movnum);
                        // A drop back on the card's own column is treated as no move.
                        if (hitx != -1 && (gm.card_px[gm.movno] != hitx || gm.card_py[gm.movno] < 0)) {
                            // normal card movement.
                            nx = hitx;

                            for (int i = 0; i < gm.movnum; i++) {
                                cno = cardCNo(mx, my + i);
                                gm.card_px[cno] = nx;
                                // Cards are appended above the target column's current top in
                                // their run order.
                                gm.card_py[cno] = gm.fieldn[nx] + i;
                                efcCard(CEFCF_MOVE, cno, 0);
                                if (i == 0) {
                                    CPoint pos = cardPos(gm.card_px[cno], gm.card_py[cno]);
                                    tp_movp = new CPoint(tp_movp.x + tp.x - tp_mvtp.x - pos.x, tp_movp.y + tp.y - tp_mvtp.y - pos.y);
                                }
                            }

                            gm.fieldn[nx] += gm.movnum;
                            // Bookkeeping depends on where the run came from: the stock, a goal
                            // (any other negative py), or a column, whose exposed card may then be
                            // flipped.
                            if (my == CCHKY_DECK) {
                                undoPushMoveDF(mx, nx);
                                actDeckUse();
                            } else if (my < 0) {
                                undoPushMoveGF(CCHKN_GOAL(my), nx);
                                actGoalUse(CCHKN_GOAL(my));
                            } else {
                                undoPushMoveFF(mx, nx, gm.movnum);

                                gm.fieldn[mx] -= gm.movnum;
                                if (optRev()) {
                                    actRev(mx);
                                }
                            }
                            gm.movec++;

                            gm.movno = CARD_NO;
                            gm.m_state = TR_MST_NEXT;
                        } else {
                            // Invalid drop: the cards slide back from the drop point to their own
                            // slots.
                            for (int i = 0; i < gm.movnum; i++) {
                                // not change position.
                                cno = cardCNo(mx, my + i);
                                efcCard(CEFCF_MOVE, cno, 0);
                                if (i == 0) {
                                    CPoint pos = cardPos(gm.card_px[cno], gm.card_py[cno]);
                                    tp_movp = new CPoint(tp_movp.x + tp.x - tp_mvtp.x - pos.x, tp_movp.y + tp.y - tp_mvtp.y - pos.y);
                                }
                            }
                            gm.movno = CARD_NO;
                        }
                    } while (false);
                }
            }
        }
    }

    int btnb = -1;

    @Override
    public void backpush() {
    }

    /**
     * Per-frame update. The timer runs only in play states. While efcLoop reports animation,
     * touches are only buffered; a pending button runs once; otherwise the state machine advances.
     */
    @Override
    public void updateEx() {

        if ((gm.m_state == TR_MST_NEXT || gm.m_state == TR_MST_MOVE || gm.m_state == TR_MST_GOALPUSH) && gDat.GTIME_MAX > gm.time) {
            gm.time++;
        }

        if (efcLoop()) {
            // A touch-down during an animation is kept for GTPFLG_CTT frames while held and
            // dropped on release.
            if (touchDown()) {
                gm.g_tpflg = GTPFLG_CTT;
            }
            else if (touchOn()) {
                if (gm.g_tpflg > 0) gm.g_tpflg--;
            }
            else if (touchUp()) {
                gm.g_tpflg = 0;
            }
        }
        else if (btnb != -1) {
            switch (btnb) {
            case gDat.GBTN_BACK:
                gm.m_state = TR_MST_MOVE;
                break;
            case gDat.GBTN_RETRY:
                gDat.pushState(gDat.GMSTATE_GAME);
                break;
            case gDat.GBTN_TITLE:
                gDat.pushState(gDat.GMSTATE_MAINMENU);
                break;
            case gDat.GBTN_MENU:
                gm.m_state = TR_MST_PAUSE;
                break;
            case gDat.GBTN_UNDO:
                // hintSet runs directly because undo does not pass through TR_MST_NEXT, which
                // keeps undoBack's step decrement.
                undoBack();
                hintSet();
                break;
            case gDat.GBTN_HINT:
                // The glow and both cards' counters start at -HINT_EFC_CTT + 3, so the card effect
                // ends at CEFC_CTT exactly HINT_EFC_CTT frames later.
                gm.hintctt = -HINT_EFC_CTT + 3;
                efcCard(CEFCF_HINT, cardCNo(gm.hintpx1, gm.hintpy1), -HINT_EFC_CTT + 3);
                efcCard(CEFCF_HINT, cardCNo(gm.hintpx2, gm.hintpy2), -HINT_EFC_CTT + 3);
                addScore(POINT_HINTACT);
                // The board is unchanged, so the same hint is found again.
                hintSet();
                break;
            case gDat.GBTN_SHARE:
                RKLib.sharePush(glGame, gDAct.shareMsg(gm.score, gm.time, gm.g_mode));
                break;
            }
            btnb = -1;
        }
        else {

            switch(gm.m_state) {
            case TR_MST_START:
                gmStart();
                hintSet();
                gm.m_state = TR_MST_MOVE;
                return;
            case TR_MST_NEXT:
                // The hint is refreshed before the win checks, and the undo step is closed for the
                // entries the move just recorded.
                hintSet();

                undoPushEnd();
                if (allGoalChk()) {
                    gm.endactctt = 0;
                    gm.m_state = TR_MST_ENDWAIT;
                    gm.endactflg = true;
                    gDat.btnSE(gDat.GSE_CLEAR);
                }
                else if (allGoalAutoChk()) {
                    // Auto-finish starts the goal flights; ENDWAIT is reached only after efcLoop
                    // stops reporting them, because endactflg keeps goal bursts blocking.
                    actAutoGoal();
                    gm.endactflg = true;
                    gm.m_state = TR_MST_ENDWAIT;
                }
                else if (chkGover()) {
                    gm.endactctt = 0;
                    gm.endactflg = true;
                    gm.m_state = TR_MST_GOVER;
                }
                else {
                    gm.m_state = TR_MST_MOVE;
                }
                break;
            case TR_MST_PAUSE:
                if (touchDown()) {
                    if (btnTouch(gDat.GBTN_RETRY)) {
                        btnb = gDat.GBTN_RETRY;
                    }
                    else if (btnTouch(gDat.GBTN_TITLE)) {
                        btnb = gDat.GBTN_TITLE;
                    }
                    else if (btnTouch(gDat.GBTN_BACK)) {
                        btnb = gDat.GBTN_BACK;
                    }
                    if (btnb != -1) {
                        gDat.btnSE(btnb);
                        waitSet(5);
                    }
                }
                return;
            case TR_MST_MOVE:
                break;
            case TR_MST_ENDWAIT:
                gm.endactctt = 0;
                gm.m_state = TR_MST_CLEAR;
                // Score and time are sent once, on the switch to the clear screen.
                hscore = gDat.scoreSend(gDat.mode, gm.score, gm.time);
                gDat.btnSE(gDat.GSE_CLEAR);
                return;
            case TR_MST_CLEAR:
            case TR_MST_GOVER:
                if (touchDown()) {
                    if (btnTouch(gDat.GBTN_RETRY)) {
                        btnb = gDat.GBTN_RETRY;
                    }
                    else if (btnTouch(gDat.GBTN_TITLE)) {
                        btnb = gDat.GBTN_TITLE;
                    }
                    else if (btnTouch(gDat.GBTN_SHARE)) {
                        btnb = gDat.GBTN_SHARE;
                    }
                    if (btnb != -1) {
                        if (btnb == gDat.GBTN_RETRY || btnb == gDat.GBTN_TITLE) {
                            gDat.adInterPush(glGame);
                        }
                        gDat.btnSE(btnb);
                        waitSet(5);
                    }
                }
                return;
            default:
                return;
            }
            // With RKLib.debug_flg set, a touch in the 32 x 32 box at the top centre jumps
            // straight to the clear screen.
            if (RKLib.debug_flg && touchDown() && touchCheck(CRect.center(144, 0, 32, 32))) {
                gm.clearctt = 0;
                gm.m_state = TR_MST_CLEAR;
                gDat.btnSE(gDat.GSE_CLEAR);
            }
            else {
                gmMove();
            }
        }
    }

    /**
     * Draws the frame in layers: background, stock, goals, columns, goal bursts, flying and
     * sliding cards, the dragged run with its landing ghost, the buttons, then the pause or clear
     * overlays.
     */
    @Override
    public void renderEx(GL10 gl) {
        CPoint pos;
        CPoint mp;
        CPoint tp;
        CPoint tepos;
        float a = 1;
        float sc = 1;

        gDat.picBg();

        if (gm.m_state == TR_MST_PAUSE) {
            gDat.picScParts(Assets.PTS_WINDOW, new CPoint(160, 228), new CPoint(256, 320), 1f);
            gDat.picParts(Assets.PTS_BG_WINU, new CPoint(160, 72));
            gDat.picParts(Assets.PTS_BG_WIND, new CPoint(160, 388));
            gDat.picParts(Assets.PTS_MJB_MENU, new CPoint(160, 68));
            gDat.picParts(Assets.PTS_BG_WINBAR, new CPoint(160, 336));

            gDat.picBtn(Assets.PTS_B_RETRY, btnPos(gDat.GBTN_RETRY), btnb == gDat.GBTN_RETRY);
            gDat.picBtn(Assets.PTS_B_TITLE, btnPos(gDat.GBTN_TITLE), btnb == gDat.GBTN_TITLE);
            gDat.picBtn(Assets.PTS_B_BACK,  btnPos(gDat.GBTN_BACK),  btnb == gDat.GBTN_BACK);
        }
        else {
            gDat.picParts(Assets.PTS_P_BG, new CPoint(160, 271));

            if (modeOne()) {
                gDat.picParts(Assets.PTS_P_BG_C1, btnPos(gDat.GBTN_DECKC));
            }
            else {
                gDat.picParts(Assets.PTS_P_BG_C3, btnPos(gDat.GBTN_DECKZ1));
            }
            gDat.picParts(Assets.PTS_P_BG_C1, btnPos(gDat.GBTN_DECK));
            for (int i = 0; i < MARK_MAX; i++) {
                gDat.picParts(Assets.PTS_P_BG_C1, btnPos(gDat.GBTN_GOAL1 + i));
            }

            gDat.picParts(Assets.PTS_P_PARAM, new CPoint(134, 16));
            gDat.picTime(gm.time, new CPoint(108, 22));
            gDat.picMCNum(gm.score, new CPoint(160, 22));

            int i;
            int cno, cno2;

            if (modeOne()) {
                // deck 1 mode.
                if (gm.deckefc > 0) {
                    // Recycle in one-card mode: the last stock card slides back toward the closed
                    // pile and fades as the counter goes 3, 2, 1.
                    a = gm.deckefc * 1f / 3;
                    cno = cardCNo(gm.decknum - 1, CCHKY_DECK);
                    pos = btnPos(gDat.GBTN_DECK);
                    mp = btnPos(gDat.GBTN_DECKC);
                    gDat.picCard(gm.card_num[cno], new CPoint(pos.x + (mp.x - pos.x) * a, pos.y), a);
                    gDat.picCard(Assets.PTC_CBACKL, pos, 1 - a);
                }
                else {
                    if (gm.decknum > 0 && gm.deckchk < gm.decknum - 1) {
                        gDat.picCard(Assets.PTC_CBACKL, btnPos(gDat.GBTN_DECK));
                    }
                    // The closed pile glows when the hinted stock card is not the one currently
                    // shown.
                    if (gm.hintpx1 != gm.deckchk && gm.hintpy1 == CCHKY_DECK && gm.hintctt < 0) {
                        gDat.picCard(Assets.PTC_CEFCW, btnPos(gDat.GBTN_DECK));
                    }
                    if (gm.deckchk >= 0) {
                        cno = cardCNo(gm.deckchk, CCHKY_DECK);
                        if (cno != CARD_NO) {
                            if (cno != gm.movno && (gm.card_flg[cno] == CEFCF_NO || gm.card_flg[cno] == CEFCF_HINT)) {
                                gDat.picCard(gm.card_num[cno], btnPos(gDat.GBTN_DECKC));
                                if (gm.card_flg[cno] == CEFCF_HINT)
                                    gDat.picCard(Assets.PTC_CEFCW, btnPos(gDat.GBTN_DECKC));
                            }
                            else {
                                // While the shown card is dragged or animating, the card below it
                                // is drawn in the slot.
                                cno2 = cardCNo(gm.deckchk - 1, CCHKY_DECK);
                                if (cno2 != CARD_NO) gDat.picCard(gm.card_num[cno2], btnPos(gDat.GBTN_DECKC));
                            }
                            if (gm.card_flg[cno] == CEFCF_DECKOUT) {
                                // Draw animation: the back slides out of the closed pile and fades
                                // while the face fades in.
                                a = gm.card_fctt[cno] * 1f / CEFC_CTT;
                                pos = btnPos(gDat.GBTN_DECKC);
                                mp = btnPos(gDat.GBTN_DECK);
                                gDat.picCard(Assets.PTC_CBACKL, new CPoint(mp.x + (pos.x - mp.x) * a, pos.y), 1 - a);
                                gDat.picCard(gm.card_num[cno], pos, a);
                            }
                        }
                    }
                }
            }
            else {
                // deck 3 mode.
                if (gm.deckefc > 0) {
                    a = gm.deckefc * 1f / 3;

                    pos = btnPos(gDat.GBTN_DECK);
                    for (i = 0; i < gm.decknum; i++) {
                        cno = cardCNo(i, CCHKY_DECK);
                        if (cno != CARD_NO) {
                            mp = cardPos(i, CCHKY_DECK);
                            gDat.picCard(gm.card_num[cno], new CPoint(pos.x + (mp.x - pos.x) * a, pos.y + (mp.y - pos.y) * a), a);
                        }
                    }
                    gDat.picCard(Assets.PTC_CBACKL, pos, 1 - a);
                }
                else {
                    // The closed pile shows while undrawn cards remain past the current group, or
                    // before the first draw.
                    if (gm.decknum > 0 && (gm.deckchk + 2 < gm.decknum - 1 || gm.deckchk == -1)) {
                        gDat.picCard(Assets.PTC_CBACKL, btnPos(gDat.GBTN_DECK));
                    }
                    // The closed pile glows when the hinted stock card lies beyond the groups
                    // drawn so far.
                    if (gm.hintpx1 >= gm.deckchk + 3 && gm.hintpy1 == CCHKY_DECK && gm.hintctt < 0) {
                        gDat.picCard(Assets.PTC_CEFCW, btnPos(gDat.GBTN_DECK));
                    }
                    if (gm.deckchk >= 0) {
                        // Every drawn card up to the current group's end is drawn in index order,
                        // so later groups cover earlier ones in the three fanned slots.
                        for (i = 0; i < gm.deckchk + 3; i++) {
                            cno = cardCNo(i, CCHKY_DECK);
                            if (cno == CARD_NO) continue;
                            if (cno != gm.movno && (gm.card_flg[cno] == CEFCF_NO || gm.card_flg[cno] == CEFCF_HINT) && cno != CARD_NO) {
                                pos = cardPos(i, CCHKY_DECK);
                                gDat.picCard(gm.card_num[cno], pos);
                                if (gm.card_flg[cno] == CEFCF_HINT) {
                                    gDat.picCard(Assets.PTC_CEFCW, pos);
                                }
                            }
                            if (gm.card_flg[cno] == CEFCF_DECKOUT) {
                                a = gm.card_fctt[cno] * 1f / CEFC_CTT;
                                pos = cardPos(i, CCHKY_DECK);
                                mp = btnPos(gDat.GBTN_DECK);
                                gDat.picCard(Assets.PTC_CBACKL, new CPoint(mp.x + (pos.x - mp.x) * a, mp.y + (pos.y - mp.y) * a), 1 - a);
                                gDat.picCard(gm.card_num[cno], pos, a);
                            }
                        }
                    }
                }
            }
            for (i = 0; i < MARK_MAX; i++) {
                int pn;
                pos = btnPos(gDat.GBTN_GOAL1 + i);
                if (gm.goalc[i] <= 0) {
                    pn = -1;
                }
                else {
                    cno = cardCNo(gm.goalc[i] - 1, CCHKY_GOAL(i));
                    pn = gm.card_num[cno];
                    // When the goal top is being dragged or is sliding away, the card under it is
                    // shown instead.
                    if (cno == gm.movno || gm.card_flg[cno] == CEFCF_MOVE) {
                        int cn = cardCNo(gm.goalc[i] - 2, CCHKY_GOAL(i));
                        if (cn == -1) pn = -1;
                        else pn = gm.card_num[cn];
                    }
                }

                if (pn != CARD_NO) {
                    gDat.picCard(pn, pos);
                }
                if (gm.hintpx2 == i && gm.hintpy2 == CCHKY_GOAL(i) && gm.hintctt < 0) {
                    gDat.picCard(Assets.PTC_CEFCW, pos);
                }
            }

            int x;
            for (x = 0; x < FIELD_W; x++) {
                if (gm.fieldn[x] == 0) {
                    if ((gm.hintpx1 == x && gm.hintpy1 == 0) || (gm.hintpx2 == x && gm.hintpy2 == 0)) {
                        if (gm.hintctt < 0) {
                            gDat.picCard(Assets.PTC_CEFCW, cardPos(x, 0));
                        }
                    }
                }
                else {
                    int hflg = 0;
                    for (int y = 0; y < gm.fieldn[x]; y++) {
                        cno = cardCNo(x, y);
                        if (cno < 0 || gm.card_num[cno] == CARD_NO) continue;
                        // Cards from the dragged one upward are drawn later with the drag.
                        if (cno == gm.movno) break;
                        pos = cardPos(x, y);
                        if (gm.card_flg[cno] == CEFCF_NO || gm.card_flg[cno] == CEFCF_HINT) {
                            gDat.picCard(gm.card_rev[cno] ? Assets.PTC_CBACKL : gm.card_num[cno], pos);
                            // Once a hinted card is drawn, every card above it in the column also
                            // glows, marking the whole run.
                            if (gm.card_flg[cno] == CEFCF_HINT || hflg > 0) {
                                hflg = 1;
                                gDat.picCard(Assets.PTC_CEFCW, pos);
                            }
                        }
                        else {
                            int ctt = gm.card_fctt[cno];
                            a = ctt * 1f / CEFC_CTT;
                            // Sliding cards are drawn in a later pass so they appear above the
                            // columns.
                            if (gm.card_flg[cno] == CEFCF_MOVE) {
                            }
                            else if (gm.card_flg[cno] == CEFCF_NEW) {
                                // A dealt card stays hidden until its delayed counter reaches 0,
                                // then fades in over CEFC_CTT frames.
                                if (ctt >= 0) {
                                    gDat.picCard(gm.card_rev[cno] ? Assets.PTC_CBACKL : gm.card_num[cno], pos, a);
                                }
                            }
                            else if (gm.card_flg[cno] == CEFCF_REV) {
                                gDat.picCard(gm.card_num[cno], pos, a);
                                gDat.picCard(Assets.PTC_CBACKL, pos, 1 - a);
                            }
                        }
                    }
                }
            }

// goal animation.
            for (i = 0; i < CARD_MAX; i++) {
                if (gm.efc_flg[i] != 0) {
                    if (gm.efc_pctt[i] > CEFC_GOAL) continue;
                    int cc = gm.efc_pctt[i];
                    if (cc > CEFC_GOAL) continue;
                    // cc counts 0..9 from the first visible frame: frames 0-2 grow the burst, and
                    // frames 3-9 enlarge it further while it fades out.
                    cc = CEFC_GOAL - cc;
                    pos = cardPos(gm.efc_px[i], gm.efc_py[i]);
                    if (cc < 3) {
                        a = cc * 1f / 2;
                        sc = 1f + 0.2f * a;
                        gDat.picScCard(Assets.PTC_CEFCB + gm.efc_mark[i], pos, sc, 1f);
                        sc = 0f + 1.0f * a;
                        gDat.picScCard(Assets.PTC_CEFCZ + gm.efc_mark[i], pos, sc, 1f);
                    }
                    else {
                        a = (cc - 3) * 1f / 7;
                        sc = 1.2f + 0.2f * a;
                        gDat.picScCard(Assets.PTC_CEFCB + gm.efc_mark[i], pos, sc, 1f - a);
                        sc = 1f + 0.4f * a;
                        gDat.picScCard(Assets.PTC_CEFCZ + gm.efc_mark[i], pos, sc, 1f - a);
                    }
                }
            }

            for (x = 0; x < FIELD_W; x++) {
                for (int y = 0; y < gm.fieldn[x]; y++) {
                    cno = cardCNo(x, y);
                    if (cno < 0 || gm.card_num[cno] == CARD_NO || gm.card_flg[cno] == CEFCF_NO) continue;
                    pos = cardPos(x, y);
                    int ctt = gm.card_fctt[cno];
                    a = ctt * 1f / CEFC_CTT;
                    if (gm.card_flg[cno] != CEFCF_MOVE) {
                        if (gm.card_flg[cno] >= CEFCF_GOAL && gm.card_flg[cno] < CEFCF_GOAL_MAX) {
                            if (ctt < 0) {
                                gDat.picCard(gm.card_num[cno], pos);
                            }
                            else {
                                tp = cardPos(gm.card_flg[cno] - CEFCF_GOAL, CCHKY_GOAL(gm.card_flg[cno] - CEFCF_GOAL));
                                // A goal flight moves linearly from the column slot to the goal
                                // slot as a goes from 0 to 1; before its counter reaches 0 the
                                // card stays in place.
                                tepos = new CPoint(pos.x - (pos.x - tp.x) * a, pos.y - (pos.y - tp.y) * a);
                                gDat.picCard(gm.card_num[cno], tepos);
                                gDat.picCard(Assets.PTC_CEFCB + markGet(gm.card_num[cno]), tepos);
                            }
                        }
                    }
                    else {
                        // Every sliding card uses the single shared offset tp_movp, which shrinks
                        // to 0 as a reaches 1.
                        gDat.picCard(gm.card_rev[cno] ? Assets.PTC_CBACKL : gm.card_num[cno], new CPoint(pos.x + tp_movp.x * (1 - a), pos.y + tp_movp.y * (1 - a)));
                    }
                }
            }

            for (i = 0; i < CARD_MAX; i++) {
                // Sliding cards that end in the stock or a goal are not in any column, so they are
                // drawn here.
                if (gm.card_num[i] == CARD_NO || gm.card_py[i] >= 0 || gm.card_flg[i] != CEFCF_MOVE) continue;
                pos = cardPos(gm.card_px[i], gm.card_py[i]);
                a = gm.card_fctt[i] * 1f / CEFC_CTT;
                gDat.picCard(gm.card_rev[i] ? Assets.PTC_CBACKL : gm.card_num[i], new CPoint(pos.x + tp_movp.x * (1 - a), pos.y + tp_movp.y * (1 - a)));
            }

            if (gm.movno != CARD_NO) {
                CPoint p1;
                CPoint p2;

                tp = tpget();
                cno = gm.movno;
                p1 = new CPoint(tp_movp.x + tp.x - tp_mvtp.x, tp_movp.y + tp.y - tp_mvtp.y);

                // During a drag (not a pending tap) a faint ghost shows where the card would land,
                // or its current place if the drop would fail.
                if (tp_tapc <= 0) {
                    boolean hitc = false;
                    int px = cardPx(p1.x, CARD_NO);
                    int hitx = hitGoalChk(cno, px, p1);
                    if (hitx != -1) {
                        hitc = true;
                        p2 = cardPos(0, CCHKY_GOAL(hitx));
                        gDat.picCard(gm.card_num[cno], p2, 0.3f);
                    } else {
                        px = cardPx(p1.x, 0);
                        int hitx1 = hitCardChk(cno, px, p1, gm.movnum);
                        if (hitx1 != -1 && (gm.card_px[cno] != hitx1 || gm.card_py[cno] < 0)) {
                            p2 = cardPos(hitx1, gm.fieldn[hitx1]);
                            hitc = true;
                            gDat.picCard(gm.card_num[cno], p2, 0.3f);
                        }
                    }
                    if (!hitc) {
                        gDat.picCard(gm.card_num[cno], cardPos(gm.card_px[cno], gm.card_py[cno]), 0.3f);
                    }
                }
                p1 = new CPoint(tp_movp.x + tp.x - tp_mvtp.x, tp_movp.y + tp.y - tp_mvtp.y);
                // The dragged run is drawn at the finger offset with the default face-up gap.
                for (i = 0; i < gm.movnum; i++) {
                    int cn = cardCNo(gm.card_px[cno], gm.card_py[cno] + i);
                    gDat.picCard(gm.card_num[cn], new CPoint(p1.x, p1.y + i * CARDSZ_Y));
                    gDat.picCard(Assets.PTC_CEFCB, new CPoint(p1.x, p1.y + i * CARDSZ_Y));
                }
            }

            // Buttons are active only in the play states; otherwise they are drawn inactive.
            if (gm.m_state == TR_MST_NEXT || gm.m_state == TR_MST_MOVE || gm.m_state == TR_MST_GOALPUSH) {
                gDat.picBtn(Assets.PTS_B_MENU, btnPos(gDat.GBTN_MENU), btnb == gDat.GBTN_MENU);
                gDat.picBtn(Assets.PTS_B_UNDO, btnPos(gDat.GBTN_UNDO), btnb == gDat.GBTN_UNDO, btnFlg(gDat.GBTN_UNDO));
                gDat.picBtn(Assets.PTS_B_HINT, btnPos(gDat.GBTN_HINT), btnb == gDat.GBTN_HINT, btnFlg(gDat.GBTN_HINT));
            }
            else {
                gDat.picTBtn(Assets.PTS_B_MENU, btnPos(gDat.GBTN_MENU), 2);
                gDat.picTBtn(Assets.PTS_B_UNDO, btnPos(gDat.GBTN_UNDO), 2);
                gDat.picTBtn(Assets.PTS_B_HINT, btnPos(gDat.GBTN_HINT), 2);
            }

            switch(gm.m_state) {
                case TR_MST_ENDWAIT:

                    if (end_ctt < 15) {
                        a = 0.5f + 0.5f * RKLib.getSinf180(end_ctt, 15);
                    }
                    else if (end_ctt < 30) {
                        a = 1;
                    }
                    else if (end_ctt < 55) {
                        a = 1 - 1 * RKLib.getSinf180(end_ctt - 30, 25);
                    }

                    if (end_ctt < 10) {
                        sc = 0.8f + 0.25f * RKLib.getSinf180(end_ctt, 10);
                    }
                    else if (end_ctt < 15) {
                        sc = 1.05f - 0.05f * RKLib.getSinf180(end_ctt - 10, 5);
                    }
                    else if (end_ctt < 30) {
                        sc = 1;
                    }
                    else if (end_ctt < 40) {
                        sc = 1 + 0.2f * RKLib.getSinf180(end_ctt - 30, 10);
                    }
                    else if (end_ctt < 55) {
                        sc = 1.2f + 0.05f * RKLib.getSinf180(end_ctt - 40, 15);
                    }

                    if (clearf) {
                        gDat.picScParts(Assets.PTS_P_CLEAR, new CPoint(160, 148), new CPoint(sc, sc), a);
                    }
                    break;
                case TR_MST_CLEAR:
                case TR_MST_GOVER:
                    if (gm.m_state == TR_MST_GOVER) {
                        gDat.picBtn(Assets.PTS_B_RETRY, btnPos(gDat.GBTN_RETRY), btnb == gDat.GBTN_RETRY);
                        gDat.picBtn(Assets.PTS_B_TITLE, btnPos(gDat.GBTN_TITLE), btnb == gDat.GBTN_TITLE);
                        break;
                    }
                        gDat.picParts(Assets.PTS_P_CLEAR, new CPoint(160, 148));

                        if (hscore) {
                            gDat.picParts(Assets.PTS_P_NRECORD, new CPoint(160, 100));
                        }
                        gDat.picBtn(Assets.PTS_B_CONTG, btnPos(gDat.GBTN_RETRY), btnb == gDat.GBTN_RETRY);
                        gDat.picBtn(Assets.PTS_B_SHARE, btnPos(gDat.GBTN_SHARE), btnb == gDat.GBTN_SHARE);
                        gDat.picBtn(Assets.PTS_B_TITLE, btnPos(gDat.GBTN_TITLE), btnb == gDat.GBTN_TITLE);

                        // The sparkles advance here, so their timing follows drawn frames.
                        flashLoop();
                        for (i = 0; i < 4; i++) {
                            if (fls_ctt[i] < 0) continue;
                            pos = fls_pos[i];
                            // Each sparkle grows in over 5 frames, swells slightly for 10 frames,
                            // then grows and fades out over the last 15.
                            if (fls_ctt[i] < 5) {
                                float nc = RKLib.getNonf(fls_ctt[i], 5);
                                sc = 0.1f + 0.9f * nc;
                                a = 0.1f + 0.9f * nc;
                            } else if (fls_ctt[i] < 15) {
                                float nc = RKLib.getNonf(fls_ctt[i] - 5, 10);
                                sc = 1f + 0.1f * nc;
                                a = 1;
                            } else {
                                float nc = RKLib.getNonf(fls_ctt[i] - 15, 15);
                                sc = 1.1f + 0.1f * nc;
                                a = 1 - 1 * nc;
                            }
                            gDat.picScParts(Assets.PTS_P_CL1 + i, pos, new CPoint(sc, sc), a);
                        }
                    break;
                default:
                    break;
            }
        }
    }

}
