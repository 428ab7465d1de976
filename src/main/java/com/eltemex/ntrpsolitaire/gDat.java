/*
 * Static helpers shared by the game's screens, covering screen switching, saved statistics and
 * drawing. pushState records a target state and starts a fade, and chgState later moves next_state
 * into now_state and builds the matching screen. A cleared game goes through scoreSend, which
 * updates the running average, the clear count, two score histories and the high-score table, all
 * in Settings.otherdata. The drawing helpers wrap RKGraphic.drawSprite with Assets regions, always
 * centred on the given point. Time values count ticks at RKLib.gfps per second.
 */
package com.eltemex.ntrpsolitaire;

import androidgames.framework.Game;
import androidgames.framework.impl.GLGame;

import lib.eltemex.CColor;
import lib.eltemex.CPoint;
import lib.eltemex.CRect;
import lib.eltemex.RKGraphic;
import lib.eltemex.RKLib;

public class gDat {
	
	/**
	 * Sound-effect codes go through btnSE together with the GBTN_ ids; starting at 700 keeps them
	 * apart from button ids 100–208.
	 */
	public static final int GSE_CSELE = 700;	//カードセレクト
	public static final int GSE_CREL  = 701;	//カードセレクトリリース
	public static final int GSE_CPUSH = 702;	//カードプッシュ
	public static final int GSE_CDEL1 = 703;	//カード削除1
	public static final int GSE_CDEL2 = 704;	//カード削除2
	public static final int GSE_CLEAR = 705;	//カードクリア
	public static final int GSE_CNON  = 706;	//クリア不可
	
	
	//ゲーム状態
	public static final int GMODE_1CARD = 0;
	public static final int GMODE_3CARD = 1;
	public static final int GMODE_MAX   = 10;
	
	/**
	 * Static current mode; the methods below take their own mode parameter, which hides this field
	 * inside them.
	 */
	public static int mode = GMODE_1CARD;
	public static int nextchg = 0;
	
	/**
	 * One tick under 100 seconds; with gfps of 30 this is 2999.
	 */
	public static final int MISS_SCORE = 100 * RKLib.gfps - 1;
	/**
	 * One tick under 100 minutes. picTime clamps to this, so with gfps of 30 (179999) the display
	 * stops at 99:59.9.
	 */
	public static final int GTIME_MAX  = (60 * RKLib.gfps * 100) - 1;
	
	
	//ゲーム状態
	public static final int GMSTATE_MAINMENU = 0;
	public static final int GMSTATE_GAME 	 = 1;
	public static final int GMSTATE_SCORE    = 2;
	public static final int GMSTATE_OPTION   = 3;
	public static final int GMSTATE_RULE	 = 4;
	
	/**
	 * now_state is the live screen, next_state the target set by pushState, and bef_state the
	 * state that chgState replaced.
	 */
	public static int now_state  = GMSTATE_MAINMENU;
	public static int next_state = GMSTATE_MAINMENU;
	public static int bef_state  = GMSTATE_MAINMENU;
	
	/**
	 * Slots per score history list in Settings.otherdata, per mode and for the all-mode list.
	 */
	public static final int HISTORY_MAX = 50;

	
	//ゲームボタン定義
	public static final int GBTNF_NOW = 0;
	public static final int GBTNF_ON  = 1;
	public static final int GBTNF_NOT = 2;
	public static final int GBTNF_PUT = 3;	//決定

	public static final int GBTN_NO = -1; //ボタンなし
	
	/**
	 * Button ids; btnRect picks a hit size and btnSE a sound from them.
	 */
	public static final int GBTN_1CARD  = 100;
	public static final int GBTN_3CARD  = 101;
	public static final int GBTN_RHAND  = 105;
	public static final int GBTN_LHAND  = 106;
	public static final int GBTN_SCORE  = 110;
	public static final int GBTN_RULE   = 111;
	public static final int GBTN_OPTION = 112;
	public static final int GBTN_BACK   = 113;
	public static final int GBTN_RETRY  = 114;
	public static final int GBTN_TITLE  = 115;
	public static final int GBTN_DELETE = 116;
	public static final int GBTN_YN_NO  = 117;
	public static final int GBTN_YN_YES = 118;
	public static final int GBTN_OK     = 119;
	public static final int GBTN_CONTG  = 120;
	public static final int GBTN_MENU   = 130;
	public static final int GBTN_UNDO   = 131;
	public static final int GBTN_HINT   = 132;
	public static final int GBTN_LD     = 140;
	public static final int GBTN_AC     = 141;
	public static final int GBTN_LEFT   = 142;
	public static final int GBTN_RIGHT  = 143;
	public static final int GBTN_LEFTC  = 144;
	public static final int GBTN_RIGHTC = 145;
	public static final int GBTN_SHARE  = 150;
	public static final int GBTN_RUCKY  = 160;
	
	public static final int GBTN_DECK   = 200;
	public static final int GBTN_DECKC  = 201;
	public static final int GBTN_DECKZ0 = 202;
	public static final int GBTN_DECKZ1 = 203;
	public static final int GBTN_DECKZ2 = 204;
	public static final int GBTN_GOAL1  = 205;
	public static final int GBTN_GOAL2  = 206;
	public static final int GBTN_GOAL3  = 207;
	public static final int GBTN_GOAL4  = 208;
	
	
	public static void init() {
	}
	
	
	
	
	//--------------------------------------------------------------------------
	//ゲーム状態制御
	//--------------------------------------------------------------------------
	//画面のステート移動-Sub
	static public void pushState(int state) {
		// Only records the target and starts the fade. The screen changes when a caller later runs
		// chgState(game).
		gDat.next_state = state;
		RKLib.FadeInit();
	}
	
	//画面のステート移動(次のステートで処理)
	static public void chgState(Game game) {
		// bef_state is saved before now_state is overwritten. An id not in the switch still
		// updates both fields but keeps the current screen. Score, option and rule share one
		// screen class, which is built after now_state is already set.
		gDat.bef_state = gDat.now_state;
		gDat.now_state = gDat.next_state;
		switch(gDat.now_state) {
		case GMSTATE_MAINMENU:
			game.setScreen(new MainMenuScreen(game));
			break;
		case GMSTATE_GAME:
			game.setScreen(new GameScreen(game));
			break;
		case GMSTATE_SCORE:
		case GMSTATE_OPTION:
		case GMSTATE_RULE:
			game.setScreen(new ScoreScreen(game));
			break;
		}
	}
	
	//画面のステート移動(すぐに移動処理)
	static public void chgState(Game game,int state) {
		// Skips pushState's fade and switches at once.
		gDat.next_state = state;
		chgState(game);
	}
	
	static public void adInterPush(GLGame gm) {
		// Trace, with addOther adding its amount: the counter goes 0→1 and 1%5==1 shows the
		// interstitial. With the reset below it never passes 4, so one push in three (one in four
		// on Japanese locales) shows an ad.
		Settings.addOther(Settings.OTHERD_AD_INTER,1);
		if(Settings.otherdata[Settings.OTHERD_AD_INTER] % 5 == 1) gm.showInter();
		if(RKLib.langJp()) {
			if(Settings.otherdata[Settings.OTHERD_AD_INTER] >= 4) {
				Settings.otherdata[Settings.OTHERD_AD_INTER] = 0;
			}
		}
		else {
			if(Settings.otherdata[Settings.OTHERD_AD_INTER] >= 3) {
				Settings.otherdata[Settings.OTHERD_AD_INTER] = 0;
			}
		}
		
	}
	//--------------------------------------------------------------------------
	
	
	//--------------------------------------------------------------------------
	//時間保存時の処理
	//--------------------------------------------------------------------------
	//終了時の処理
	static public void timep_save() {
		// Stores the time data through Settings.timeSave, then persists everything with save.
		Settings.timeSave();
		Settings.save();
	}
	
	//起動時の復時処理
	static public int timep_chk() {
		// Returns ticks elapsed since Settings.lasttime. A clock behind lasttime gives 0 and
		// leaves lasttime unchanged. Milliseconds are cut to whole seconds before scaling, so 1999
		// ms at 30 fps gives 30. The result is capped at 99999999 so the int cast cannot overflow.
		long nowt;
		int t;
		nowt = System.currentTimeMillis();
		RKLib.Log(Settings.lasttime + " | " + nowt);
		if(Settings.lasttime > nowt) t = 0;
		else {
			long lt = ((nowt - Settings.lasttime) / 1000) * RKLib.gfps;
			if(lt < 0) t = 0;
			else if(lt >= 99999999) t = 99999999;
			else t = (int) lt;
			RKLib.Log("tt  " + t);
			
			//時間のリセット
			Settings.lasttime = System.currentTimeMillis();
		}
		return t;
	}
	
	//時間保存
	static public void timep_set() {
		// Stamps the current time and persists it, so the next timep_chk measures from here.
		Settings.lasttime = System.currentTimeMillis();
		timep_save();
	}
	//--------------------------------------------------------------------------
	
	
	//--------------------------------------------------------------------------
	//履歴の追加
	//--------------------------------------------------------------------------
	static public void addHistoryMode(int mode,int sc) {
		// Each mode owns a block of HISTORY_MAX slots; for mode 1 it starts 50 past
		// OTHERD_HIST_SC_MODE. While the count is below 50 the score is appended at the count.
		// Once the block is full, entries shift one slot toward the start, dropping the oldest,
		// and the new score takes the last slot.
		int scm = Settings.OTHERD_HIST_SC_MODE + mode * HISTORY_MAX;
		if(Settings.otherdata[Settings.OTHERD_HISTC_MODE + mode] < HISTORY_MAX) {
			int cc = Settings.otherdata[Settings.OTHERD_HISTC_MODE + mode];
			
			Settings.otherdata[scm + cc] = sc;
			Settings.addOther(Settings.OTHERD_HISTC_MODE + mode,1);
		}
		else {
			//履歴を一つ前へずらす
			for(int i = 0 ; i < HISTORY_MAX ; i++) {
				Settings.otherdata[scm + i] = Settings.otherdata[scm + i + 1];
			}
			Settings.otherdata[scm+HISTORY_MAX-1] = sc;
		}
	}
	
	static public void addHistoryAll(int mode,int sc) {
		// Two parallel lists, score and mode, share one count, so index i in both always describes
		// the same game.
		if(Settings.otherdata[Settings.OTHERD_HISTC_ALL] < HISTORY_MAX) {
			Settings.otherdata[Settings.otherdata[Settings.OTHERD_HISTC_ALL] + Settings.OTHERD_HIST_SC_ALL] = sc;
			Settings.otherdata[Settings.otherdata[Settings.OTHERD_HISTC_ALL] + Settings.OTHERD_HIST_MODE_ALL] = mode;
			Settings.addOther(Settings.OTHERD_HISTC_ALL,1);
		}
		else {
			//履歴を一つ前へずらす
			for(int i = 0 ; i < HISTORY_MAX ; i++) {
				Settings.otherdata[i + Settings.OTHERD_HIST_SC_ALL] = Settings.otherdata[i + Settings.OTHERD_HIST_SC_ALL + 1];
				Settings.otherdata[i + Settings.OTHERD_HIST_MODE_ALL] = Settings.otherdata[i + Settings.OTHERD_HIST_MODE_ALL + 1];
			}
			Settings.otherdata[Settings.OTHERD_HIST_SC_ALL + HISTORY_MAX - 1] = sc;
			Settings.otherdata[Settings.OTHERD_HIST_MODE_ALL + HISTORY_MAX - 1] = mode;
		}
	}
	//--------------------------------------------------------------------------
	
	
	
	//--------------------------------------------------------------------------
	//スコアの保存
	//--------------------------------------------------------------------------
	//クリア時の処理
	static public boolean scoreSend(int mode,int pt,int time) {
		//スコアの処理
		avgSet(mode,time);
		// avgSet must run before this increment, because it weights the old average by the
		// pre-increment clear count.
		Settings.addOther(Settings.OTHERD_G_CLEAR + mode,1);
		
		//ゲーム履歴に追加
		addHistoryAll(mode,time);
		// Both histories store the clear time, and the boolean returned below comes from
		// Settings.addScoreSave.
		addHistoryMode(mode,time);
		
		//ハイスコア登録
		return Settings.addScoreSave(mode,time);
	}
	
	//平均時間のセット
	static public void avgSet(int mode,int sc) {
		//提出スコア
		int avg    = Settings.otherdata[Settings.OTHERD_G_AVG + mode];
		// The stored average is ten times the mean, truncated: with avg 0, count 0 and sc 1800 it
		// becomes 18000; then sc 1200 with count 1 gives (18000+12000)/2 = 15000.
		int clctt = Settings.otherdata[Settings.OTHERD_G_CLEAR + mode];
		
		//平均値の変更
		Settings.otherdata[Settings.OTHERD_G_AVG + mode] = (avg * clctt + 10 * sc) / (clctt + 1); 
	}
	//--------------------------------------------------------------------------
	
	
	
	//--------------------------------------------------------------------------
	//ボタンのセット
	//--------------------------------------------------------------------------
	static public CRect btnRect(int no,CPoint pos) {
		CPoint sc;
		// 80x52 is the size for any id not matched below, such as GBTN_NO.
		sc = new CPoint(80,52);
		
		switch(no) {
		case GBTN_1CARD:
		case GBTN_3CARD:
			sc = new CPoint(192,44);
			break;
		case GBTN_RHAND:
		case GBTN_LHAND:
		case GBTN_BACK:
		case GBTN_RETRY:
		case GBTN_TITLE:
		case GBTN_DELETE:
		case GBTN_YN_NO:
		case GBTN_YN_YES:
		case GBTN_OK:
		case GBTN_CONTG:
			sc = new CPoint(132,38);
			break;
		case GBTN_MENU:
		case GBTN_UNDO:
		case GBTN_HINT:
			sc = new CPoint(100,40);
			break;
		case GBTN_LD:
		case GBTN_AC:
			sc = new CPoint(58,36);
			break;
		case GBTN_LEFT:
		case GBTN_LEFTC:
		case GBTN_RIGHT:
		case GBTN_RIGHTC:
			sc = new CPoint(40,32);
			break;
			
			
		case GBTN_SCORE:
		case GBTN_RULE:
		case GBTN_OPTION:
			sc = new CPoint(132,38);
			break;
		case GBTN_SHARE:
			sc = new CPoint(132,36);
			break;
		case GBTN_RUCKY:
			sc = new CPoint(110,56);
			break;
		case GBTN_DECK:
		case GBTN_DECKC:
		case GBTN_DECKZ0:
		case GBTN_DECKZ1:
		case GBTN_DECKZ2:
		case GBTN_GOAL1:
		case GBTN_GOAL2:
		case GBTN_GOAL3:
		case GBTN_GOAL4:
			sc = new CPoint(44,64);
			break;
		}
		// pos is the button centre. For GBTN_UNDO at (200,300), with size 100x40, the corner
		// passed is (150,280).
		return CRect.center(pos.x - sc.x / 2,pos.y - sc.y / 2,sc.x,sc.y);
	}
	
	
	static public void btnSE(int no) {
		// Ids not listed, such as GBTN_RUCKY, play nothing.
		switch(no) {
		case GBTN_BACK:
			Assets.playSound(Assets.GSOUND_BACK);
			break;
		case GBTN_1CARD:
		case GBTN_3CARD:
		case GBTN_SCORE:
		case GBTN_RULE:
		case GBTN_OPTION:
			Assets.playSound(Assets.GSOUND_OKY);
			break;
		case GBTN_RHAND:
		case GBTN_LHAND:
		case GBTN_MENU:
		case GBTN_UNDO:
		case GBTN_HINT:
		case GBTN_RETRY:
		case GBTN_TITLE:
		case GBTN_DELETE:
		case GBTN_YN_NO:
		case GBTN_YN_YES:
		case GBTN_OK:
		case GBTN_CONTG:
		case GBTN_AC:
		case GBTN_LEFT:
		case GBTN_LEFTC:
		case GBTN_RIGHT:
		case GBTN_RIGHTC:
		case GBTN_LD:
		case GBTN_SHARE:
			Assets.playSound(Assets.GSOUND_OKN);
			break;
		case GBTN_DECK:
		case GBTN_DECKC:
		case GBTN_DECKZ0:
		case GBTN_DECKZ1:
		case GBTN_DECKZ2:
		case GBTN_GOAL1:
		case GBTN_GOAL2:
		case GBTN_GOAL3:
		case GBTN_GOAL4:
			//SE
		case GSE_CSELE:
			// Deck and goal ids fall through to here and share the card-select sound.
			Assets.playSound(Assets.GSOUND_CSELE);
			break;
		case GSE_CREL:
			Assets.playSound(Assets.GSOUND_CREL);
			break;
		case GSE_CPUSH:
			Assets.playSound(Assets.GSOUND_CPUSH);
			break;
		case GSE_CDEL1:
			Assets.playSound(Assets.GSOUND_DEL1);
			break;
		case GSE_CDEL2:
			Assets.playSound(Assets.GSOUND_DEL2);
			break;
		case GSE_CLEAR:
			Assets.playSound(Assets.GSOUND_CLEAR);
			break;
		case GSE_CNON:
			Assets.playSound(Assets.GSOUND_CNON);
			break;
		}
	}
	//--------------------------------------------------------------------------
	
	
	//--------------------------------------------------------------------------
	//画像描画のセット
	//--------------------------------------------------------------------------
	static public void picCard(int no,CPoint pos,float sc,float rot,int col,float a) {
		// Out-of-range card numbers draw nothing. The sprite is centred on pos with the same scale
		// on both axes. The overloads below fill in scale 1, no rotation, colour 0xFFFFFF and
		// alpha 1.
		if(no < 0 || no >= Assets.PTC_MAX) return;
		
		RKGraphic.drawSprite(Assets.cardReg(no),CPoint.center(pos),new CPoint(sc,sc),new CColor(col,a),rot);
	}
	
	
	static public void picCard(int no,CPoint pos,float a) {
		picCard(no,pos,1.0f,0.0f,0xFFFFFF,a);
	}
	
	
	static public void picCard(int no,CPoint pos) {
		picCard(no,pos,1.0f,0.0f,0xFFFFFF,1.0f);
	}
	
	static public void picScCard(int no,CPoint pos,float sc,float a) {
		picCard(no,pos,sc,0.0f,0xFFFFFF,a);
	}
	
	static public void picScCard(int no,CPoint pos,float sc) {
		picCard(no,pos,sc,0.0f,0xFFFFFF,1.0f);
	}
	
	static public void picCCard(int no,CPoint pos,int col,float a) {
		picCard(no,pos,1.0f,0.0f,col,a);
	}
	
	static public void picParts(int no,CPoint pos,float a) {
		// Unlike picCard, no range check is done on no.
		RKGraphic.drawSprite(Assets.GpartsReg(no),CPoint.center(pos),a);
	}
	
	
	static public void picParts(int no,CPoint pos) {
		picParts(no,pos,1.0f);
	}
	
	static public void picCParts(int no,CPoint pos,int col) {
		RKGraphic.drawSprite(Assets.GpartsReg(no),CPoint.center(pos),new CColor(col,1.0f));
	}
	
	static public void picRotParts(int no,CPoint pos,float rot) {
		RKGraphic.drawSprite(Assets.GpartsReg(no),CPoint.center(pos),new CPoint(1,1),new CColor(1.0f),rot);
	}
	
	static public void picScParts(int no,CPoint pos,CPoint sc,float a) {
		RKGraphic.drawSprite(Assets.GpartsReg(no),CPoint.center(pos),sc,new CColor(a));
	}
	
	static public void picScCParts(int no,CPoint pos,CPoint sc,int col,float a) {
		RKGraphic.drawSprite(Assets.GpartsReg(no),CPoint.center(pos),sc,new CColor(col,a));
	}
	
	static public void picScRParts(int no,CPoint pos,CPoint sc,float rot,float a) {
		RKGraphic.drawSprite(Assets.GpartsReg(no),CPoint.center(pos),sc,new CColor(a),rot);
	}
	
	static public void picScCRParts(int no,CPoint pos,CPoint sc,float rot,int col,float a) {
		RKGraphic.drawSprite(Assets.GpartsReg(no),CPoint.center(pos),sc,new CColor(col,a),rot);
	}
	
	
	static public void picNum(int num,CPoint pos,int pat,int ex,int col,float a) {
		int i,n,j,kt;
		float szn,szc;
		// Digits are drawn from the units digit leftward, with a separator after every third. pos
		// is moved in place. For 12345 at medium size with pat -1 (digit count 5), pos.x first
		// moves +48 to the units digit. Digits 5, 4 and 3 land at +48, +37 and +26, the separator
		// at +18.5, then 2 at +11 and 1 at +0.
		kt = RKLib.KetaGet(num);
		int p_num,p_ct;
		p_num = Assets.PTS_MNUM; p_ct = Assets.PTS_MN_C;

		szn = 11;
		szc =  4;
		// ex/10 selects the size: 1 is large glyphs with their own separator, 2 is small digits
		// with the medium separator, and anything else is medium.
		if(ex / 10 == 1) {szn = 28; szc = 12; p_num = Assets.PTS_LNUM; p_ct = Assets.PTS_LN_C;}
		if(ex / 10 == 2) {szn =  8; szc =  3; p_num = Assets.PTS_SNUM;}
		// pat 0 centres the number on pos and -1 treats pos as its left edge; any other value
		// leaves pos at the units digit, so the number ends there.
		if(pat == 0) pos.x += (kt-1) * (szn/2) + ((kt-1)/3) * (szc/2);
		if(pat == -1) pos.x += (kt-1) * szn + ((kt-1)/3) * szc;
		for(i = j = 0,n = 1;j < kt;i++,j++,n *= 10) {
			if(j % 3 == 0 && j > 0) {
				pos.x += szn / 2 - szc / 2;
				picParts(p_ct,pos);
				pos.x -= szn / 2 + szc / 2;
			}
			picParts(p_num + (num / n) % 10,pos);
			pos.x -= szn;
		}
	}
	
	static public void picMLNum(int num,CPoint pos) {
		picNum(num,pos,-1,0,0xFFFFFF,1.0f);
	}
	
	static public void picMCNum(int num,CPoint pos) {
		picNum(num,pos,0,0,0xFFFFFF,1.0f);
	}
	
	static public void picMRNum(int num,CPoint pos) {
		picNum(num,pos,1,0,0xFFFFFF,1.0f);
	}
	
	static public void picLLNum(int num,CPoint pos) {
		picNum(num,pos,-1,10,0xFFFFFF,1.0f);
	}
	
	static public void picLCNum(int num,CPoint pos) {
		picNum(num,pos,0,10,0xFFFFFF,1.0f);
	}
	
	static public void picLRNum(int num,CPoint pos) {
		picNum(num,pos,1,10,0xFFFFFF,1.0f);
	}
	
	static public void picSLNum(int num,CPoint pos) {
		picNum(num,pos,-1,20,0xFFFFFF,1.0f);
	}
	
	static public void picSCNum(int num,CPoint pos) {
		picNum(num,pos,0,20,0xFFFFFF,1.0f);
	}
	
	static public void picSRNum(int num,CPoint pos) {
		picNum(num,pos,1,20,0xFFFFFF,1.0f);
	}
	
	static public void picPerNum(int num,CPoint pos) {
		int i,n,j,kt;
		float szn,szc;
		// num is in tenths. The digit count of num/10 plus one gives the digits to draw, with a
		// decimal point after the first. For 875 (three digits), the % sign goes at +18.5, then 5
		// at +7.5, the point at +11, 7 at +3.5 and 8 at −7.5.
		kt = RKLib.KetaGet(num/10);
		kt++;
		
		int p_num,p_ct;
		p_num = Assets.PTS_MNUM; p_ct = Assets.PTS_MN_P;

		szn = 11;
		szc =  4;
		pos.x += (kt-1) * (szn/2) + szc / 2;
		pos.x += szn / 2;
		picParts(Assets.PTS_MN_PER,pos);
		pos.x -= szn;
		for(i = j = 0,n = 1;j < kt;i++,j++,n *= 10) {
			if(j == 1) {
				pos.x += szn / 2 - szc / 2;
				picParts(p_ct,new CPoint(pos.x,pos.y));
				pos.x -= szn / 2 + szc / 2;
			}
			picParts(p_num + (num / n) % 10,pos);
			pos.x -= szn;
		}
	}
	
	
	static public void picTBtn(int no,CPoint pos,int type) {
		// Types 1 and 3 draw a green tint, type 2 a grey tint, and any other value draws the
		// sprite untinted.
		if(type == 1 || type == 3) picCParts(no,pos,0x99FFC7);
		else if(type == 2) picCParts(no,pos,0xA0A0A0);
		else picParts(no,pos);
	}
	
	
	static public void picBtn(int no,CPoint pos,boolean on) {
		picTBtn(no,pos,(on) ? 1 : 0);
	}
	
	
	static public void picBtn(int no,CPoint pos,boolean on,boolean flg) {
		// A false flg greys the button whatever on says.
		if(flg == false) picTBtn(no,pos,2);
		else picTBtn(no,pos,(on) ? 1 : 0);
	}
	
	
	static public void picNBtn(int no,CPoint pos) {
		picTBtn(no,pos,2);
	}
	
	
	static public void picTime(int tim,CPoint pos) {
		int m,s,ms;
		// Out-of-range input, negative included, shows as the maximum. With gfps of 30, tim 5475
		// gives m=3, s=2 and hundredths 50, cut below to the single tenth digit 5: 03:02.5.
		if(tim < 0 || tim >= GTIME_MAX) tim = GTIME_MAX;
		m  = tim / 60 / RKLib.gfps;
		s  = tim / RKLib.gfps % 60;
		ms = (tim % RKLib.gfps * 100 / RKLib.gfps);
		
		if(m >= 100) {m = 99;s = 59;ms = 99;}
		ms /= 10;
		float szn,szc;
		szn =  8;
		szc =  4;
		// Moves to the first digit so the row of four digits and two separators centres on pos.
		pos.x -= (4*szn + 2*szc) / 2;
		picScParts(Assets.PTS_MNUM + m / 10,pos,new CPoint(0.8f,0.8f),1.0f);               pos.x += szn;
		picScParts(Assets.PTS_MNUM + m % 10,pos,new CPoint(0.8f,0.8f),1.0f);               pos.x += (szn/2 + szc/2);
		picScParts(Assets.PTS_MN_M,pos,new CPoint(0.8f,0.8f),1.0f);                        pos.x += (szn/2 + szc/2);
		picScParts(Assets.PTS_MNUM + s / 10,pos,new CPoint(0.8f,0.8f),1.0f);               pos.x += szn;
		picScParts(Assets.PTS_MNUM + s % 10,pos,new CPoint(0.8f,0.8f),1.0f);               pos.x += (szn/2 + szc/2);
		picScParts(Assets.PTS_MN_P,pos,new CPoint(0.8f,0.8f),1.0f);                        pos.x += (szn/2 + szc/2);
		picScParts(Assets.PTS_MNUM + ms,pos,new CPoint(0.8f,0.8f),1.0f);
	}
	//--------------------------------------------------------------------------
	
	
	//--------------------------------------------------------------------------
	//背景描画
	//--------------------------------------------------------------------------
	static public void picBg() {
		// Upper and lower halves meet at y 240, where a one-pixel-high line is drawn.
		picScParts(Assets.PTS_BGU,new CPoint(160,    0),new CPoint(640,480),1.0f);
		picScParts(Assets.PTS_BGD,new CPoint(160,  480),new CPoint(640,480),1.0f);
		picScParts(Assets.PTS_BGLINE,new CPoint(160,240),new CPoint(640,1),1.0f);
	}
	
	


	//--------------------------------------------------------------------------
	//画像：グラフの描画
	//--------------------------------------------------------------------------
	static public void picGraph(CPoint grc,CPoint grp,int mode) {
		// mode below 0 plots the all-mode list, marking each point by its stored mode; otherwise
		// it plots that mode's block.
		float dx,dy,a = 1;
		int i,ctt,nn,hist_sc = Settings.OTHERD_HIST_SC_ALL;
		int md;
		if(mode < 0) {
			ctt = Settings.otherdata[Settings.OTHERD_HISTC_ALL];
		}
		else {
			ctt = Settings.otherdata[Settings.OTHERD_HISTC_MODE + mode];
			hist_sc = Settings.OTHERD_HIST_SC_MODE + mode * HISTORY_MAX;
		}
		// The y axis spans 60 to 300 seconds and clamps outside it; with gfps of 30, a time of
		// 5400 ticks (180 s) sits halfway.
		int min_time = 60 * RKLib.gfps;
		int max_time = 300 * RKLib.gfps;

		
		// A count that is corrupt or at the limit is treated as a full history, and an empty one
		// draws nothing.
		if(ctt >= HISTORY_MAX || ctt < 0) ctt = HISTORY_MAX;
		if(ctt ==0) return;
		
		// grc is the graph centre and grp its size; dx,dy is the top-left corner.
		dx = grc.x - grp.x/2; dy = grc.y - grp.y/2;

		//線の描画
		CPoint pp = new CPoint(0,0);
		CPoint bb = new CPoint(0,0);
		// Lines are drawn in a first pass so the markers of the second pass sit on top. A −1 entry
		// ends the plot early.
		for(i = 0;i < ctt;i++) {
			nn = Settings.otherdata[hist_sc+i];
			if(nn == -1) break;
			if(nn >= max_time) pp.y = dy + grp.y;
			else if(nn <= min_time) pp.y = dy;
			else {
				pp.y = dy + grp.y * (nn - min_time) / (max_time - min_time);
			}
			// x uses a fixed step of 1/HISTORY_MAX of the width, so a short history fills only the
			// left part.
			pp.x = dx + grp.x * i / HISTORY_MAX;
			
			if(i != 0) {
				// Each segment is a white part stretched to the point distance, tinted black,
				// rotated to the pair's angle and centred at their midpoint.
				picScCRParts(Assets.PTS_WHT,RKLib.CgpCenter(pp,bb),new CPoint(RKLib.DistanseGet(pp,bb),1),RKLib.AngleGet(pp,bb),0x000000,a);
			}
			
			bb.x = pp.x; bb.y = pp.y;
		}
		
		//点の描画
		for(i = 0;i < ctt;i++) {
			nn = Settings.otherdata[hist_sc+i];
			if(nn == -1)break;
			if(nn >= max_time) pp.y = dy + grp.y;
			else if(nn <= min_time) pp.y = dy;
			else {
				pp.y = dy + grp.y * (nn - min_time) / (max_time - min_time);
			}
			pp.x = dx + grp.x * i / HISTORY_MAX;
			
			if(mode < 0) md = Settings.otherdata[i+Settings.OTHERD_HIST_MODE_ALL];
			else md = mode;
			// Marker sprites follow PTS_GRH_RECT1 in mode order.
			picParts(Assets.PTS_GRH_RECT1 + md,pp);
		}
	}

}
