/*
 * Draws the title menu and turns a button press into a game in one- or three-card mode, a push of
 * the score, rule or option state, or the news push. A touch only marks the button, plays its
 * sound and calls waitSet(3). A later updateEx acts on the mark and clears it, and until then
 * renderEx draws that button pressed.
 */
package com.eltemex.ntrpsolitaire;

import androidgames.framework.Game;

import javax.microedition.khronos.opengles.GL10;

import lib.eltemex.CPoint;
import lib.eltemex.RKGameState;
import lib.eltemex.RKLib;

/**
 * Title screen: starts a game in either mode and opens the score, rule and option screens and
 * the news page.
 */
public class MainMenuScreen extends RKGameState {
    /**
     * renderEx reads this array and BTN_PARTS together by index, so entry i of one must match
     * entry i of the other.
     */
    private static final int[] BTN_LIST = {gDat.GBTN_1CARD, gDat.GBTN_3CARD, gDat.GBTN_SCORE,
        gDat.GBTN_RULE, gDat.GBTN_OPTION, gDat.GBTN_RUCKY};
    private static final int[] BTN_PARTS = {Assets.PTS_B_1CARD, Assets.PTS_B_3CARD, Assets.PTS_B_SCORE,
        Assets.PTS_B_TUTO, Assets.PTS_B_OPTION, Assets.PTS_RUCKY};
    /**
     * -1 while no press is pending; otherwise it holds the button that was hit, kept until
     * updateEx acts on it.
     */
    private int btnb = -1;

    // ボタンの表示位置を返す
    private CPoint btnPos(int no) {
        // Positions are game coordinates, centred at 160 across. Each listed button sets its own
        // y, and the news button also moves right to 260.
        float px = 160, py = 240;

        switch (no) {
            case gDat.GBTN_1CARD:	py = 200;	break;
            case gDat.GBTN_3CARD:	py = 256;	break;
            case gDat.GBTN_SCORE:	py = 312;	break;
            case gDat.GBTN_RULE:	py = 356;	break;
            case gDat.GBTN_OPTION:	py = 400;	break;
            case gDat.GBTN_RUCKY:	px = 260;	py = 450;	break;
        }
        return new CPoint(px, py);
    }

    private boolean btnTouch(int no) {
        return touchCheck(gDat.btnRect(no, btnPos(no)));
    }

    public MainMenuScreen(Game game) {
        super(game);
        glGame.ShowAd(true);
    }

    @Override
    public void updateEx() {
        if (btnb != -1) {
            switch (btnb) {
                case gDat.GBTN_1CARD:
                    gDat.mode = gDat.GMODE_1CARD;
                    gDat.pushState(gDat.GMSTATE_GAME);
                    break;
                case gDat.GBTN_3CARD:
                    gDat.mode = gDat.GMODE_3CARD;
                    gDat.pushState(gDat.GMSTATE_GAME);
                    break;
                case gDat.GBTN_SCORE:	gDat.pushState(gDat.GMSTATE_SCORE);	break;
                case gDat.GBTN_RULE:	gDat.pushState(gDat.GMSTATE_RULE);	break;
                case gDat.GBTN_OPTION:	gDat.pushState(gDat.GMSTATE_OPTION);	break;
                case gDat.GBTN_RUCKY:	RKLib.serverRKPush(glGame);	break;
            }
            // Cleared after acting, so one press triggers a single push.
            btnb = -1;
        }
        else if (touchDown()) {
            for (int no : BTN_LIST) {
                if (btnTouch(no)) {
                    btnb = no;
                    gDat.btnSE(btnb);
                    waitSet(3);
                    // Only the first button hit in BTN_LIST order is taken.
                    break;
                }
            }
        }
    }

    @Override
    public void renderEx(GL10 gl) {
        gDat.picBg();
        gDat.picParts(Assets.PTS_TITLE, new CPoint(160, 90));
        for (int i = 0; i < BTN_LIST.length; i++) {
            gDat.picBtn(BTN_PARTS[i], btnPos(BTN_LIST[i]), btnb == BTN_LIST[i]);
        }
        // The news mark is drawn at the news button's position, the same point its touch check
        // uses.
        RKLib.serverRKPic(btnPos(gDat.GBTN_RUCKY));
    }
}
