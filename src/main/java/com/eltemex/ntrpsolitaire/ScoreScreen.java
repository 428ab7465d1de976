/*
 * Runs one screen whose mode is fixed at construction: score pages with records and graphs, the
 * settings page, or a rules image. Touches are handled in two passes. When an enabled button is
 * touched, its id is stored in btnb, its sound is played and waitSet(3) is called. On the next
 * updateEx pass, the stored action runs and btnb is cleared. btnPos supplies one point per button
 * id, used both for the hit rectangle in btnTouch and for drawing in renderEx. That keeps touch
 * areas and drawn buttons aligned. page and pmax drive score paging, and delf drives the delete
 * confirmation on the settings page.
 */
package com.eltemex.ntrpsolitaire;

import androidgames.framework.Game;

import javax.microedition.khronos.opengles.GL10;

import lib.eltemex.CPoint;
import lib.eltemex.CRect;
import lib.eltemex.RKGameState;
import lib.eltemex.RKGraphic;
import lib.eltemex.RKLib;

/**
 * One screen serves three modes picked by pic_st, taken from gDat.now_state at construction:
 * GMSTATE_SCORE shows records and graphs over pmax pages, GMSTATE_OPTION shows settings, and
 * GMSTATE_RULE shows a single image with a back button.
 */
public class ScoreScreen extends RKGameState{
    /**
     * Id of the button touched on the previous pass, or -1 when no action is pending; renderEx
     * draws that button as pressed while it is pending.
     */
    private	int	btnb=-1;
    /**
     * Fixed for the life of the screen, so every branch in updateEx and renderEx that switches on
     * it always takes the same path.
     */
    private	int	pic_st;
    /**
     * Settings-page dialog step: 0 is the normal layout, 1 asks yes or no after DELETE, and 2
     * shows the OK notice once data has been deleted. Any nonzero value replaces the whole
     * settings layout with the dialog.
     */
    private	int	delf;
    /**
     * Current score page, kept in 0..pmax-1 by wrapping: page 0 holds the records, and pages 1 to
     * 3 hold graphs.
     */
    private	int	page;
    private	int	pmax;

    // ボタンの表示位置を返す
    private	CPoint btnPos(int no){
        // Ids not listed in the switch fall back to the screen centre point (160,240).
        float	px=160,py=240;

        switch(no){
            case gDat.GBTN_1CARD:	py=	145;	break;
            case gDat.GBTN_3CARD:	py=278;	break;
            case gDat.GBTN_RHAND:	px=232;	py=54;	break;
            case gDat.GBTN_LHAND:	px=88;	py=54;	break;

            // 機能系のボタン
            case gDat.GBTN_BACK:	px=(pic_st ==gDat.GMSTATE_SCORE)?80:160;	py=	404;	break;	// 戻る
            case gDat.GBTN_DELETE:	px=160;	py=337;		break;	// 1行削除
            case gDat.GBTN_YN_NO:	px=160;	py=324;		break;	// キャンセル
            case gDat.GBTN_YN_YES:	px=160;	py=260;		break;	// すべて
            case gDat.GBTN_OK:	px=160;	py=300;		break;	// ＯＫ
            // GBTN_LEFT and GBTN_RIGHT are shared: on the score screen they page through records
            // along the bottom row, and on the option screen they step the sound effect level at
            // y=241.
            case gDat.GBTN_LEFT:	px=(pic_st ==gDat.GMSTATE_SCORE)?170:102;	py=	(pic_st ==gDat.GMSTATE_SCORE)?404:241;	break;	// 左矢印
            case gDat.GBTN_RIGHT:	px=(pic_st ==gDat.GMSTATE_SCORE)?286:218;	py=	(pic_st ==gDat.GMSTATE_SCORE)?404:241;	break;	// 右矢印
            case gDat.GBTN_LEFTC:	px=102;	py=	139;	break;	// 左矢印
            case gDat.GBTN_RIGHTC:	px=218;	py=	139;	break;	// 右矢印
            case gDat.GBTN_AC:	px=276;	py=28;		break;	// 戻るマーク
        }

        return new CPoint(px,py);
    }

    /**
     * Returns whether a button is enabled; btnTouch ignores disabled buttons, and renderEx passes
     * this flag when drawing the hand and sound-level arrows.
     */
    private	boolean	btnFlg(int no){
        boolean	fg;

        fg=true;
        // On the option screen, the arrows are disabled at the ends of the 0..5 sound effect range, so the
        // level only leaves that range if it was stored outside it.
        if(pic_st !=gDat.GMSTATE_SCORE){
            if(no==gDat.GBTN_LEFT    &&Settings.getOther(Settings.OTHERD_SE)<=0)fg=false;
            if(no==gDat.GBTN_RIGHT    &&Settings.getOther(Settings.OTHERD_SE)>=Settings.VOLUME_MAX)fg=false;
        }

        // Only the hand button that is not currently selected is enabled, so either button that
        // can be touched switches the hand; both ids call the same handChange.
        if(no==gDat.GBTN_RHAND)	fg=!gDAct.handRight(); // 右手
        if(no==gDat.GBTN_LHAND)	fg=gDAct.handRight(); // 左手

        return fg;
    }

    /**
     * Hit-tests a button only when it is enabled, using the rectangle gDat.btnRect builds around
     * its btnPos point; disabled buttons always return false.
     */
    private	boolean	btnTouch(int no){
        boolean	fg;
        CPoint	pos;
        CRect	r;

        fg=false;
        if(btnFlg(no)){
            pos=btnPos(no);
            r=gDat.btnRect(no,pos);
            fg=touchCheck(r);
        }

        return fg;
    }

    @Override
    public	void	backpush(){}

    public ScoreScreen(Game game){
        super(game,384);

        btnb= -1;
        pic_st=gDat.now_state;
        delf=0;
        page=0;
        pmax=4;

        glGame.ShowAd(true);
    }

    //カードを変更する
    private	void	cardChg(int	pls){
        // Steps the card design index with wraparound: from 0 with pls -1 it becomes
        // CARD_DESIGN_MAX-1, and from CARD_DESIGN_MAX-1 with +1 it becomes 0. The index is then
        // stored and the card assets are reloaded for it.
        int		cdn;

        cdn=Settings.getOther(Settings.OTHERD_CARD_DESIGN);
        cdn+=pls;
        if(cdn <0)	cdn=gDAct.CARD_DESIGN_MAX-1;
        if(cdn >=gDAct.CARD_DESIGN_MAX)	cdn=0;
        Settings.setOther(Settings.OTHERD_CARD_DESIGN,cdn);

        // Card assets are reloaded here, so the preview card that renderEx draws on the settings
        // page shows the new design.
        Assets.cardReload(glGame,cdn);
    }
    // ////////////////////////////////////////////////////////
    // アップデート
    // ////////////////////////////////////////////////////////
    @Override
    public void updateEx(){
        int		scn,md;

        // 押されたボタンがあるならばボタンのアクションを実行し、クリアする
        if(btnb != -1){
            if(btnb ==gDat.GBTN_BACK){	// 戻る
                // Settings.save() runs before the main menu state is pushed, so changes made here
                // are saved on leaving: the sound level, card design, hand and deleted data.
                Settings.save();
                gDat.pushState(gDat.GMSTATE_MAINMENU);
            }
            else
            if(btnb ==gDat.GBTN_LEFT){ // 前のページ
                // On the option screen, the same ids changed the sound effect level at touch time, so no page
                // action is taken here.
                if(pic_st==gDat.GMSTATE_SCORE)	{
                    // Wraps backwards, e.g. page 0 becomes -1 and then pmax-1, which is 3.
                    page--;	if(page <0)	page=pmax-1;
                }
            }
            else
            if(btnb ==gDat.GBTN_RIGHT){ // 次のページ
                if(pic_st==gDat.GMSTATE_SCORE)	{
                    page++;	if(page >=pmax)	page=0;
                }
            }
            else
            if(btnb ==gDat.GBTN_DELETE){	delf=1;	}  // 1行削除
            else
            if(btnb ==gDat.GBTN_YN_YES){	delf=2;	  // すべて
                // delf is set to 2 before the data is deleted, so the next frame shows the OK
                // notice in place of the yes/no question.
                Settings.dataDelete();
            }
            else
            if(btnb ==gDat.GBTN_YN_NO){	delf=0;	} // キャンセル
            else
            if(btnb ==gDat.GBTN_OK){	delf=0;	} // ＯＫ

            // カードデザイン変更
            else
            if(btnb ==gDat.GBTN_LEFTC){	cardChg(-1);	}
            else
            if(btnb ==gDat.GBTN_RIGHTC){	cardChg(1);	}
            // 持ち方変更
            else
            if(btnb ==gDat.GBTN_RHAND){	gDAct.handChange();	}
            else
            if(btnb ==gDat.GBTN_LHAND){	gDAct.handChange();	}

            // Clearing btnb ends the pending action. Touches are only read in the else branch, so
            // a touch during an action pass is not handled.
            btnb= -1;
        }
        else{
            // (debug control)
            if(RKLib.debug_flg){
                // With debug on, touching the 64x64 area centred on the origin of the score screen
                // sends a score record. The record has a random mode from RKLib.rand(2), scn as 2
                // and a time of gfps*60*5 plus RKLib.rand(100).
                scn=0;
                if(pic_st ==gDat.GMSTATE_SCORE) if(touchDown())	if(touchCheck(CRect.center(0,0,64,64))){
                    scn+=2;
                    if(scn >52)	scn=0;

                    md=RKLib.rand(2);
                    gDat.scoreSend(md,scn,RKLib.gfps*60*5+RKLib.rand(100));
                }
            }
            //(end of debug control)

            switch(pic_st){
                // The score screen accepts only back and the two page arrows. When areas overlap,
                // the first match in this order wins.
                case gDat.GMSTATE_SCORE:
                    if(touchDown()){
                        if(btnTouch(gDat.GBTN_BACK)){	  // 戻る
                            btnb=gDat.GBTN_BACK;
                        }
                        else
                        if(btnTouch(gDat.GBTN_LEFT)){	  // 前のページ
                            btnb=gDat.GBTN_LEFT;
                        }
                        else
                        if(btnTouch(gDat.GBTN_RIGHT)){	  // 次のページ
                            btnb=gDat.GBTN_RIGHT;
                        }
                    }
                    break;

                case gDat.GMSTATE_OPTION:
                    if(touchDown()){
                        // While a dialog is open, only its own buttons are tested, so the settings
                        // rows drawn under the dialog cannot be touched.
                        if(delf ==0){
                            if(btnTouch(gDat.GBTN_BACK)){	btnb=gDat.GBTN_BACK;	}	// 戻る
                            else
                            if(btnTouch(gDat.GBTN_DELETE)){	btnb=gDat.GBTN_DELETE;	}	// 1行削除
                            else
                            if(btnTouch(gDat.GBTN_LEFTC)){	btnb=gDat.GBTN_LEFTC;			}// カードデザイン
                            else
                            if(btnTouch(gDat.GBTN_RIGHTC)){	btnb=gDat.GBTN_RIGHTC;			}
                            else
                            if(btnTouch(gDat.GBTN_LEFT)){	btnb=gDat.GBTN_LEFT;	Settings.otherdata[Settings.OTHERD_SE]--;	}	// SE
                            else
                            if(btnTouch(gDat.GBTN_RIGHT)){	btnb=gDat.GBTN_RIGHT;	Settings.otherdata[Settings.OTHERD_SE]++;	}
                            else
                            if(btnTouch(gDat.GBTN_RHAND)){	btnb=gDat.GBTN_RHAND;	}	// 持ち方
                            else
                            if(btnTouch(gDat.GBTN_LHAND)){	btnb=gDat.GBTN_LHAND;	}
                        }
                        else
                        if(delf ==1){	  // 1行削除
                            // YES leads on to deleting all data and the OK notice; NO returns delf
                            // to 0 without deleting anything.
                            if(btnTouch(gDat.GBTN_YN_YES)){	btnb=gDat.GBTN_YN_YES;	}	// すべて
                            else
                            if(btnTouch(gDat.GBTN_YN_NO)){	btnb=gDat.GBTN_YN_NO;	}	// キャンセル
                        }
                        else
                        if(delf ==2){	  // すべて
                            if(btnTouch(gDat.GBTN_OK)){	btnb=gDat.GBTN_OK;	}	// ＯＫ
                        }
                    }
                    break;

                case gDat.GMSTATE_RULE:
                    if(touchDown()){
                        if(btnTouch(gDat.GBTN_BACK)){	  // 戻る
                            btnb=gDat.GBTN_BACK;
                        }
                    }
                    break;
            }
        }

        // SE を鳴らす
        if(btnb != -1){

            // The sound and waitSet(3) run on the touch pass, before the action itself runs on the
            // following pass.
            gDat.btnSE(btnb);

            waitSet(3);
        }
    }

    // ////////////////////////////////////////////////////////
    // 画面表示
    // ////////////////////////////////////////////////////////
    @Override
    public	void	renderEx(GL10 gl){
        int		i,win,play,per;
        CPoint	pos;

        // The background is drawn first, so every part drawn after it in this method lies above
        // it.
        gDat.picBg(); // 背景書き

        switch(pic_st){
            case gDat.GMSTATE_SCORE:
                if(page ==0){
                    // 成績
                    for(i=0;i<2;i++){
                        // i is 0 or 1 and selects the game-type row. It is used as the offset into
                        // the button ids, the score and other-data slots, and the label assets.
                        pos=btnPos(i+gDat.GBTN_1CARD);

                        // Negative stored values are shown as 0. The average is stored times ten
                        // and divided with truncation, e.g. a stored 1234 shows as 123.
                        int hsc= Settings.getScore(i, 0); if(hsc <0)	hsc=0;
                        int avg= Settings.getOther(Settings.OTHERD_G_AVG+i)/10; if(avg <0)	avg=0;
                        win=Settings.getOther(Settings.OTHERD_G_CLEAR+i);
                        play=Settings.getOther(Settings.OTHERD_G_PLAY+i);
                        if(play >0){
                            // The clear rate is in thousandths and capped at 1000; e.g. 3 clears
                            // in 7 plays gives 3*1000/7 = 428. When play is 0, the rate is set to
                            // 0 so there is no division by zero.
                            per=(win*1000/play); if(per >=1000)per=1000;
                        }
                        else	per=0;

                        // 仕切り線
                        gDat.picParts(Assets.PTS_LINE,new CPoint(160,pos.y-43));
                        // The divider and the game-type label share one point 43 above the row's
                        // y.
                        gDat.picParts(Assets.PTS_MJ_1CARD+i,new CPoint(160,pos.y-43));

                        // Rows take their y position from btnPos(GBTN_1CARD) and btnPos(GBTN_3CARD),
                        // with x fixed at 123 for the column layout.
                        pos.x=123;
                        gDat.picParts(Assets.PTS_MJ_HSCORE,new CPoint(pos.x+31,pos.y-21));
                        gDat.picTime(hsc,new CPoint(pos.x+2,pos.y-21));
                        gDat.picTime(avg,new CPoint(pos.x+117,pos.y-21));

                        gDat.picParts(Assets.PTS_MJ_CLEAR_NUM,new CPoint(pos.x-43,pos.y));
                        gDat.picParts(Assets.PTS_MJ_PLAY_CTT,new CPoint(pos.x + 40,pos.y));
                        gDat.picParts(Assets.PTS_MJ_CLEAR_PER,new CPoint(pos.x + 115,pos.y));
                        gDat.picMCNum(win,new CPoint(pos.x-43,pos.y+18));
                        gDat.picMCNum(play,new CPoint(pos.x + 40,pos.y+18));
                        gDat.picPerNum(per,new CPoint(pos.x + 115,pos.y+18));
                    }
                }
                else {
                    // グラフ
                    gDat.picScParts(Assets.PTS_GRH_CENTER,new CPoint(165,218),new CPoint(244,1),1);
                    gDat.picParts(Assets.PTS_GRH_LEFT,new CPoint(32,218));
                    gDat.picParts(Assets.PTS_GRH_RIGHT,new CPoint(295,218));

                    gDat.picParts(Assets.PTS_GRH_RECORD,new CPoint(272,315));
                    if(page ==1){
                        gDat.picParts(Assets.PTS_GRH_1CARD,new CPoint(92,330));
                        gDat.picParts(Assets.PTS_GRH_3CARD,new CPoint(228,330));
                    }
                    else
                    if(page ==2){
                        gDat.picParts(Assets.PTS_GRH_1CARD,new CPoint(160,330));
                    }
                    else
                    if(page ==3){
                        gDat.picParts(Assets.PTS_GRH_3CARD,new CPoint(160,330));
                    }

                    // The last argument is -1 on page 1, where both legends are drawn. It is
                    // page-2 (0 or 1) on pages 2 and 3, which each show the single legend for one
                    // game type.
                    gDat.picGraph(new CPoint(185,203),new CPoint(230,200),(page ==1)?-1:page-2);
                    }

                // The page counter shows the page 1-based next to pmax, e.g. page 0 shows 1 and 4.
                gDat.picParts(Assets.PTS_BGPAGE,new CPoint(228,404));
                gDat.picSCNum(1+page,new CPoint(212,404));
                gDat.picSCNum(pmax,new CPoint(244,404));

                // 機能
                gDat.picBtn(Assets.PTS_B_LEFT,btnPos(gDat.GBTN_LEFT),btnb ==gDat.GBTN_LEFT);
                gDat.picBtn(Assets.PTS_B_RIGHT,btnPos(gDat.GBTN_RIGHT),btnb ==gDat.GBTN_RIGHT);
                gDat.picBtn(Assets.PTS_B_BACK,btnPos(gDat.GBTN_BACK),btnb ==gDat.GBTN_BACK);
                break;

            case gDat.GMSTATE_OPTION:
                // Any dialog step replaces the entire settings layout. Only the window and the
                // buttons that updateEx tests for that step are drawn.
                if(delf >0){
                    gDat.picScParts(Assets.PTS_WINDOW,new CPoint(160,234),new CPoint(256,228),1);

                    gDat.picParts(Assets.PTS_BG_WINU,new CPoint(160,120));
                    gDat.picParts(Assets.PTS_BG_WIND,new CPoint(160,348));

                    gDat.picParts(Assets.PTS_MJ_DELETE,new CPoint(160,116));

                    if(delf ==1){
                        gDat.picParts(Assets.PTS_MJ_DEL2,new CPoint(160,184));

                        // 表示
                        gDat.picBtn(Assets.PTS_B_NO,btnPos(gDat.GBTN_YN_NO),btnb ==gDat.GBTN_YN_NO);
                        gDat.picBtn(Assets.PTS_B_YES,btnPos(gDat.GBTN_YN_YES),btnb ==gDat.GBTN_YN_YES);
                    }
                    else{
                        gDat.picParts(Assets.PTS_MJ_DEL3,new CPoint(160,184));

                        // 機能
                        gDat.picBtn(Assets.PTS_B_OK,btnPos(gDat.GBTN_OK),btnb ==gDat.GBTN_OK);
                    }
                }
                else{
                    // 持ち方
                    gDat.picParts(Assets.PTS_LINE,new CPoint(160, 20));
                    gDat.picParts(Assets.PTS_MJ_HAND,new CPoint(160, 20));
                    // The enabled flag is passed, so the selected hand button, which btnFlg
                    // disables, is drawn in its disabled form.
                    gDat.picBtn(Assets.PTS_B_LHAND,btnPos(gDat.GBTN_LHAND),btnb ==gDat.GBTN_LHAND,btnFlg(gDat.GBTN_LHAND));
                    gDat.picBtn(Assets.PTS_B_RHAND,btnPos(gDat.GBTN_RHAND),btnb ==gDat.GBTN_RHAND,btnFlg(gDat.GBTN_RHAND));
                    // The check mark sits 42 to the left of whichever hand button matches the
                    // current hand.
                    pos=(gDAct.handRight())?btnPos(gDat.GBTN_RHAND):btnPos(gDat.GBTN_LHAND);
                    gDat.picParts(Assets.PTS_B_CHK,new CPoint(pos.x-42,pos.y));

                    // カードデザイン
                    gDat.picParts(Assets.PTS_LINE,new CPoint(160, 92));
                    gDat.picParts(Assets.PTS_MJ_CARDD,new CPoint(160, 92));

                    gDat.picCard(6,new CPoint(160, 139));
                    gDat.picCard(Assets.PTC_NAME,new CPoint(160, 179));
                    gDat.picBtn(Assets.PTS_B_LEFT,btnPos(gDat.GBTN_LEFTC),btnb ==gDat.GBTN_LEFTC);	// カード
                    gDat.picBtn(Assets.PTS_B_RIGHT,btnPos(gDat.GBTN_RIGHTC),btnb ==gDat.GBTN_RIGHTC);


                    // 効果音
                    gDat.picParts(Assets.PTS_LINE,new CPoint(160, 205));
                    gDat.picParts(Assets.PTS_MJ_SE,new CPoint(160, 205));

                    gDat.picParts(Assets.PTS_SEBG,new CPoint(160, 241));
                    // The current sound level is drawn at y=241, the same row btnPos gives the
                    // sound arrows on this page.
                    gDat.picLCNum(Settings.getOther(Settings.OTHERD_SE),new CPoint(160, 241));
                    gDat.picBtn(Assets.PTS_B_LEFT,btnPos(gDat.GBTN_LEFT),btnb ==gDat.GBTN_LEFT,btnFlg(gDat.GBTN_LEFT));
                    // The arrows take the enabled flag, so each one is drawn disabled at its end
                    // of the 0..VOLUME_MAX range.
                    gDat.picBtn(Assets.PTS_B_RIGHT,btnPos(gDat.GBTN_RIGHT),btnb ==gDat.GBTN_RIGHT,btnFlg(gDat.GBTN_RIGHT));

                        // 1行削除
                    gDat.picParts(Assets.PTS_LINE,new CPoint(160, 281));
                    gDat.picParts(Assets.PTS_MJ_DELETE,new CPoint(160, 281));

                    gDat.picParts(Assets.PTS_MJ_DEL1,new CPoint(160, 304));
                    // Touching this button only sets delf to 1, which opens the yes/no dialog;
                    // nothing is deleted until YES.
                    gDat.picBtn(Assets.PTS_B_DELETE,btnPos(gDat.GBTN_DELETE),btnb ==gDat.GBTN_DELETE);

                    // 戻る
                    gDat.picParts(Assets.PTS_LINE2,new CPoint(160, 370));
                    gDat.picBtn(Assets.PTS_B_BACK,btnPos(gDat.GBTN_BACK),btnb ==gDat.GBTN_BACK);
                }
                break;

            case gDat.GMSTATE_RULE:
                // The tutorial image is drawn after the back button, so it lies above the button
                // wherever the two overlap.
                gDat.picBtn(Assets.PTS_B_BACK,btnPos(gDat.GBTN_BACK),btnb ==gDat.GBTN_BACK);
                RKGraphic.drawSprite(Assets.tutoReg(), CPoint.center(160, 240));
                break;
        }

    }
}
