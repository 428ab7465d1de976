/*
 * Holds the game's textures, sprite regions and sound effects as static state, loaded in two
 * stages. f_load creates only a display texture with two regions. load sets firstload, then
 * creates the cover texture, the language-specific UI and rule textures, the card texture and
 * twelve sounds, and cuts every UI sprite out of gparts into gp_reg using the PTS_ index
 * constants. reload re-creates textures for whichever stage has run, and cardReload swaps the card
 * texture. The two indexed accessors map PTS_ and PTC_ indices to regions and fall back to index 0
 * when an index is out of range.
 */
package com.eltemex.ntrpsolitaire;

import androidgames.framework.Sound;
import androidgames.framework.gl.Texture;
import androidgames.framework.gl.TextureRegion;
import androidgames.framework.impl.GLGame;

import lib.eltemex.CRect;
import lib.eltemex.RKLib;

public class Assets {

	public static Texture disppts;	//ディスプレイ画像
	/**
	 * Created only by load() and reloaded only once firstload is true.
	 */
	public static Texture cover_parts;

	//ディスプレイ画像
	public static TextureRegion disp_reg[] = new TextureRegion[2];

	//load()が呼ばれたらtrue
	public static boolean firstload=false;

	/**
	 * Creates only disppts and its two regions and leaves firstload false, so until load() runs,
	 * reload() touches disppts and nothing else.
	 */
	public static void f_load(GLGame game) {
			disppts = new Texture(game, "default.png");
			//ディスプレイ画像
			disp_reg[0] = new TextureRegion(disppts,0f,0f, 1024f,1024f);
			// The arguments are origin then size, so this region is a 2x2 patch at (1,1), while
			// disp_reg[0] spans the whole 1024x1024 area from the origin.
			disp_reg[1] = new TextureRegion(disppts,1f,1f, 2f,2f);
	}
	
	/**
	 * Must run before any accessor, sound or reload of the full set: gp_reg, cparts, the GSOUND_
	 * fields and gparts stay unset until this completes.
	 */
	public static void load(GLGame game) {

		// Set before anything is loaded, so from here on reload() switches from disppts to the
		// textures created below.
		firstload=true;

		cover_parts = new Texture(game, "andcover.png");

		// Both the Japanese and the "_en" sheets are cut with the same grect coordinates below, so
		// the two sheets must share one layout.
		if (RKLib.langJp()) {
			tutopts = new Texture(game, "rule.png");
			gparts = new Texture(game, "gmparts.png");			
		}
		else {
			tutopts = new Texture(game, "rule_en.png");
			gparts= new Texture(game, "gmparts_en.png");			
		}

		// Positional table: entry i becomes gp_reg[i] for the PTS_ constant whose value is i. It
		// has 107 entries, matching PTS_MAX, so inserting or removing one shifts the image of
		// every later constant. For example, PTS_MNUM is 59 and gets (640,512,28,36); PTS_P_CL4 is
		// 106 and gets (920,312,104,104).
		CRect[] grect =
		{new CRect( 682f,524f,2f,2f),

			new CRect (1024f, 0f,264f, 72f),
			new CRect (1024f, 72f,264f, 72f),
			new CRect (1024f, 144f,264f, 72f),
			new CRect (1024f, 216f,264f, 72f),
			new CRect (1024f, 720f,264f, 72f),
			new CRect (1024f, 360f,264f, 72f),
			new CRect (1024f, 432f,264f, 72f),
			new CRect (1024f, 504f,264f, 72f),
			new CRect (1024f, 576f,264f, 72f),
			new CRect (1024f, 648f,264f, 72f),
			new CRect (1024f, 288f,264f, 72f),

			new CRect (1504f, 0f,152f, 72f),
			new CRect (1504f, 72f,152f, 72f),
			new CRect (1504f, 144f,152f, 72f),
			new CRect (1288f, 144f,116f, 88f),
			new CRect (1288f, 232f,116f, 88f),
			new CRect (1288f, 320f,80f, 56f),
			new CRect (1288f, 376f,80f, 56f),
			new CRect (1656f, 0f,392f, 72f),
			new CRect (1656f, 72f,392f, 72f),

			new CRect (1024f, 952f,264f, 72f),
			new CRect (1024f, 880f,264f, 72f),
			new CRect (1024f, 808f,264f, 72f),

			new CRect (1288f, 880f,72f, 72f),

			new CRect (2041f, 1073f,2f, 2f),
			new CRect (2041f, 1061f,2f,2f),
			new CRect (2041f, 1049f,2f,2f),
			new CRect (2041f, 1084f,2f,960f),

			new CRect (864f, 624f,136f,56f),

			new CRect (852f, 1976f,520f,72f),
			new CRect (852f, 1892f,520f,84f),
			new CRect (916f, 1868f,456f,24f),

			new CRect (988f, 1808f,384f,60f),

			new CRect (1216f, 1024f,576f,64f),
			new CRect (1216f, 1088f,576f,96f),
			new CRect (1216f, 1184f,576f,64f),

		
			new CRect (1376f, 2024f, 616f,24f),
			new CRect (1376f, 2024f, 136f,24f),
			new CRect (1656f, 1972f, 336f,52f),
			new CRect (1656f, 1920f, 336f,52f),
			new CRect (1656f, 1868f, 336f,52f),
			new CRect (1656f, 1816f, 336f,52f),
			new CRect (1656f, 1764f, 336f,52f),
			new CRect (1568f, 1936f, 88f,88f),
			new CRect (1656f, 1712f, 336f,52f),
			new CRect (1656f, 1660f, 336f,52f),
			new CRect (1404f, 1984f, 164f, 40f),
			new CRect (1404f, 1944f, 164f, 40f),
			new CRect (1444f, 1904f, 124f, 40f),

			new CRect (1576f, 1612f, 460f, 48f),
			new CRect (640f, 1520f, 120f, 528f),
			new CRect (765f, 1520f, 2f, 528f),
			new CRect (772f, 1520f, 40f, 528f),
			new CRect (824f, 1520f, 124f, 20f),
			new CRect (816f, 1552f,8f, 8f),
			new CRect (816f, 1584f,8f, 8f),
			new CRect (812f, 1540f,120f, 32f),
			new CRect (812f, 1572f,120f, 32f),

		
			new CRect (640f,512f,28f, 36f),
			new CRect (668f,512f,28f, 36f),
			new CRect (696f,512f,28f, 36f),
			new CRect (724f,512f,28f, 36f),
			new CRect (752f,512f,28f, 36f),
			new CRect (780f,512f,28f, 36f),
			new CRect (808f,512f,28f, 36f),
			new CRect (836f, 512f,28f, 36f),
			new CRect (864f,512f,28f, 36f),
			new CRect (892f,512f,28f, 36f),
			new CRect (920f,512f,12f, 36f),
			new CRect (932f,512f,16f, 36f),
			new CRect (948f,512f,28f, 36f),
			new CRect (976f,512f,28f, 36f),
			new CRect (1004f,512f,16f, 36f),

		
			new CRect (920f,548f,56f, 76f),
			new CRect (640f,548f,56f, 76f),
			new CRect (696f,548f,56f, 76f),
			new CRect (752f,548f,56f, 76f),
			new CRect (808f,548f,56f, 76f),
			new CRect (864f,548f,56f, 76f),
			new CRect (640f,624f,56f, 76f),
			new CRect (696f,624f,56f, 76f),
			new CRect (752f,624f,56f, 76f),
			new CRect (808f,624f,56f, 76f),
			new CRect (976f,548f,28f, 76f),

		
			new CRect (640f,700f,22f,28f),
			new CRect (662f, 700f, 22f, 28f),	
			new CRect (684f, 700f, 22f, 28f),
			new CRect (706f, 700f, 22f, 28f),	
			new CRect (728f, 700f, 22f, 28f),
			new CRect (750f, 700f, 22f, 28f),	
			new CRect (772f, 700f, 22f, 28f),
			new CRect (794f, 700f, 22f, 28f),	
			new CRect (816f, 700f, 22f, 28f),
			new CRect (838f, 700f, 22f, 28f),
			new CRect (0f,1832f,564f,216f),
			new CRect (640f, 1448f, 176f, 72f),
			new CRect (0f, 0f, 632f,672f),
			new CRect (160f, 672f, 160f, 160f),
			new CRect (0f, 672f, 160f, 160f),

			new CRect (664f, 0f, 256f, 64f),
			new CRect (0f, 1680f, 564f,152f),
			new CRect (0f, 1628f, 228f,52f),

			new CRect (920f, 0f, 104f,104f),
			new CRect (920f, 104f, 104f,104f),
			new CRect (920f, 208f, 104f,104f),
			new CRect (920f, 312f, 104f,104f),
		};
		
		// Bounded by PTS_MAX rather than grect.length, so grect must hold at least PTS_MAX entries
		// or the loop throws ArrayIndexOutOfBoundsException. The regions keep references to this
		// gparts object, so a different gparts assigned later would not reach them.
		for (int i=0;i<PTS_MAX;i++ )
			gp_reg[i] = new TextureRegion(
					gparts, grect[i].x , grect[i].y, grect[i].w, grect[i].h);

		cparts = new Texture(game, "card1.png");
		// Records that design 0 ("card1.png") is loaded, so a later cardReload(game, 0) skips the
		// reload.
		card_lno = 0;

		GSOUND_PI = game.getAudio().newSound("se/pi.ogg");
		GSOUND_OKN = game.getAudio().newSound("se/ok1.ogg");
		GSOUND_OKY = game.getAudio().newSound("se/ok2.ogg");
		GSOUND_BACK = game.getAudio().newSound("se/back.ogg");
		GSOUND_CNON= game.getAudio().newSound("se/cardnon.ogg");
		GSOUND_CPUSH= game.getAudio().newSound("se/cardpush.ogg");
		GSOUND_CREL= game.getAudio().newSound("se/cardrel.ogg");
		GSOUND_CSELE= game.getAudio().newSound("se/cardsele.ogg");
		GSOUND_CLEAR = game.getAudio().newSound("se/clear.ogg");
		GSOUND_DEL1 = game.getAudio().newSound("se/del1.ogg");
		GSOUND_DEL2 = game.getAudio().newSound("se/del2.ogg");
		GSOUND_HINT = game.getAudio().newSound("se/hint.ogg");
		
		// The RKLib loads run after the game's own assets; reload() calls the matching RKLib
		// reload pair in the same order.
		RKLib.rkAppLoad(game);
		RKLib.serverRKLoad(game);
		
	}



	public static void reload() {
		// False means only f_load() has run. Once load() has run, disppts is not reloaded by this
		// method.
		if (firstload==false)
			disppts.reload();
		else {
			cover_parts.reload();
			gparts.reload();
			tutopts.reload();
			cparts.reload();
			RKLib.rkAppReload();
			RKLib.serverRKReload();
		}
	}

	public static void playSound(Sound sound) {
		// Volume is the SE setting divided by VOLUME_MAX, so a setting equal to VOLUME_MAX plays
		// at 1.0 and half of it plays at 0.5. Multiplying by 1.0f first makes the division
		// float-valued. Nothing plays when sound is disabled in Settings.
		if (Settings.soundEnabled)
			sound.play(Settings.getOther(Settings.OTHERD_SE)*1.0f/Settings.VOLUME_MAX);
	}

	public static void playMusic(int mno) {
	}

	public static void chgVolMusic() {
	}

	public static void resumeMusic() {
	}

	public static void stopMusic() {
	}

	public static void pauseMusic() {
	}

	//################################################

	public static TextureRegion tutoReg() {
		// Builds a new region on every call, covering 1024x1024 from the origin of whichever
		// tutopts the last load() picked.
		return new TextureRegion(tutopts, 0f,0f, 1024f,1024f);
	}

	/**
	 * Looks up crect, which has 67 entries, one per PTC_ index. Each suit has 13 cards: the first
	 * 11 come from one 88x128 row and the last two from a lower row. For example, 0 gives (0,0),
	 * 11 gives (0,512) and 13, the first clover, gives (0,128).
	 */
	public static TextureRegion cardReg(int no) {
		// An index of -1 or of PTC_MAX (67) and above is replaced by 0, so a bad index draws the
		// first spade instead of throwing.
		if (no < 0 || no >= PTC_MAX) no = 0;
		// A new region is built from the current cparts on every call, so callers get the new
		// design right after cardReload without rebuilding anything.
		return new TextureRegion(cparts,
				crect[no].x , crect[no].y, crect[no].w, crect[no].h);
	}

	/**
	 * -1 until load() sets it to 0. It is only compared against cno, so any value not yet used
	 * forces the next cardReload to load a texture.
	 */
	public static int card_lno=-1;

	/**
	 * Swaps in a new card image set only when the index changes, which avoids reloading the same
	 * texture. card_lno starts at -1 and load() sets it to 0 with card1.png, so a call after load()
	 * loads only another design. The file name is one-based:
	 * cno 0 loads "card1.png".
	 */
	public static void cardReload(GLGame game, int cno) {
		if (card_lno != cno) {
			// The test is on cno, not on the previous design, so for every cno except -1 the
			// current cparts is disposed and must already be non-null.
			if (cno != -1)
				cparts.dispose();
			card_lno = cno;
			RKLib.Log("card"+ (cno+1) + ".png");
			// Worked example: cno 2 builds "card3.png" and sets card_lno to 2, so a repeated call
			// with 2 does nothing.
			cparts= new Texture(game, "card"+ (cno+1) + ".png");
		}
	}

	public static TextureRegion GpartsReg(int no) {
		// Unlike cardReg, this returns the shared region built in load() rather than a new one.
		// Out-of-range indices fall back to PTS_WHT, the 2x2 patch at (682,524). Before load() it
		// returns null.
		if (no < 0 || no >= PTS_MAX) no = 0;
		return gp_reg[no];
	}

	//#######################################

	//GAME SE
	public static Sound GSOUND_PI;
	public static Sound GSOUND_OKN; //通常OK
	public static Sound GSOUND_OKY; //クリア用OK
	public static Sound GSOUND_BACK; //BACK
	public static Sound GSOUND_CNON; //カード，非選択
	public static Sound GSOUND_CPUSH; //カード，選択
	public static Sound GSOUND_CREL; //カード，非選択
	public static Sound GSOUND_CSELE; //カード，選択
	public static Sound GSOUND_CLEAR; //クリア
	public static Sound GSOUND_DEL1; //削除
	public static Sound GSOUND_DEL2; //削除
	public static Sound GSOUND_HINT; //HINT

	public static Texture gparts; //UI部品

	public static Texture cparts; //カード部品

	public static Texture tutopts; //説明書

	//#############################################
 	// カード画像の切り出し位置
 	
	private static CRect[] crect =
		{
			new CRect (0f, 0f,88f, 128f),
			new CRect (88f, 0f,88f, 128f),
			new CRect (176f, 0f,88f, 128f),
			new CRect (264f, 0f,88f, 128f),
			new CRect (352f, 0f,88f, 128f),
			new CRect (440f, 0f,88f, 128f),
			new CRect (528f, 0f,88f, 128f),
			new CRect (616f, 0f,88f, 128f),
			new CRect (704f, 0f,88f, 128f),
			new CRect (792f, 0f,88f, 128f),
			new CRect (880f, 0f,88f, 128f),
		
			new CRect (0f, 512f,88f, 128f),
			new CRect (88f, 512f,88f, 128f),
		
			new CRect (0f, 128f,88f, 128f),
			new CRect (88f, 128f,88f, 128f),
			new CRect (176f, 128f,88f, 128f),
			new CRect (264f, 128f,88f, 128f),
			new CRect (352f, 128f,88f, 128f),
			new CRect (440f, 128f,88f, 128f),
			new CRect (528f, 128f,88f, 128f),
			new CRect (616f, 128f,88f, 128f),
			new CRect (704f, 128f,88f, 128f),
			new CRect (792f, 128f,88f, 128f),
			new CRect (880f, 128f,88f, 128f),
		
			new CRect (0f, 640f,88f, 128f),
			new CRect (88f, 640f,88f, 128f),
		
			new CRect (0f, 256f,88f, 128f),
			new CRect (88f, 256f,88f, 128f),
			new CRect (176f, 256f,88f, 128f),
			new CRect (264f, 256f,88f, 128f),
			new CRect (352f, 256f,88f, 128f),
			new CRect (440f, 256f,88f, 128f),
			new CRect (528f, 256f,88f, 128f),
			new CRect (616f, 256f,88f, 128f),
			new CRect (704f, 256f,88f, 128f),
			new CRect (792f, 256f,88f, 128f),
			new CRect (880f, 256f,88f, 128f),
		
			new CRect (0f, 768f,88f, 128f),
			new CRect (88f, 768f,88f, 128f),
		
			new CRect (0f, 384f,88f, 128f),
			new CRect (88f, 384f,88f, 128f),
			new CRect (176f, 384f,88f, 128f),
			new CRect (264f, 384f,88f, 128f),
			new CRect (352f, 384f,88f, 128f),
			new CRect (440f, 384f,88f, 128f),
			new CRect (528f, 384f,88f, 128f),
			new CRect (616f, 384f,88f, 128f),
			new CRect (704f, 384f,88f, 128f),
			new CRect (792f, 384f,88f, 128f),
			new CRect (880f, 384f,88f, 128f),
		
			new CRect (0f, 896f,88f, 128f),
			new CRect (88f, 896f,88f, 128f),
		
			new CRect (176f, 640f,88f, 128f),
		
			new CRect (176f, 640f,88f, 128f),
			new CRect (176f, 512f,88f, 128f),
			new CRect (880f, 512f,88f, 128f),
			new CRect (880f, 640f,68f, 100f),
			new CRect (176f, 896f,88f, 128f),

			new CRect (264f, 512f,120f, 160f),
			new CRect (384f, 512f,120f, 160f),
			new CRect (504f, 512f,120f, 160f),
			new CRect (624f, 512f,120f, 160f),

			new CRect (264f, 672f,120f, 160f),
			new CRect (384f, 672f,120f, 160f),
			new CRect (504f, 672f,120f, 160f),
			new CRect (624f, 672f,120f, 160f),

			//文字

			new CRect (736f, 992f,288f, 32f),

		};

	
	//タイトル画面
	public	final static int PTS_WHT = 0;
	public	final static int PTS_B_SCORE= PTS_WHT+1;
	public	final static int PTS_B_TUTO= PTS_B_SCORE+1;
	public	final static int PTS_B_OPTION= PTS_B_TUTO+1;
	
	//下側のアイコン
	public	final static int PTS_B_BACK= PTS_B_OPTION+1;
	public	final static int PTS_B_RETRY= PTS_B_BACK+1;
	public	final static int PTS_B_TITLE= PTS_B_RETRY+1;
	public	final static int PTS_B_DELETE= PTS_B_TITLE+1;
	public	final static int PTS_B_NO= PTS_B_DELETE+1;
	public	final static int PTS_B_YES= PTS_B_NO+1;
	public	final static int PTS_B_OK= PTS_B_YES+1;
	public	final static int PTS_B_CONTG= PTS_B_OK+1;
	public	final static int PTS_B_MENU= PTS_B_CONTG+1;
	public	final static int PTS_B_UNDO= PTS_B_MENU+1;
	public	final static int PTS_B_HINT= PTS_B_UNDO+1;
	public	final static int PTS_B_LD= PTS_B_HINT+1;
	public	final static int PTS_B_AC= PTS_B_LD+1;
	public	final static int PTS_B_LEFT= PTS_B_AC+1;
	public	final static int PTS_B_RIGHT= PTS_B_LEFT+1;
	public	final static int PTS_B_1CARD= PTS_B_RIGHT+1;
	public	final static int PTS_B_3CARD= PTS_B_1CARD+1;
	public	final static int PTS_B_SHARE= PTS_B_3CARD+1;
	public	final static int PTS_B_RHAND= PTS_B_SHARE+1;
	public	final static int PTS_B_LHAND= PTS_B_RHAND+1;
	public	final static int PTS_B_CHK= PTS_B_LHAND+1;

	//ポップアップウィンドウ
	public	final static int PTS_BGU= PTS_B_CHK+1;
	public	final static int PTS_BGD= PTS_BGU+1;
	public	final static int PTS_WINDOW= PTS_BGD+1;
	public	final static int PTS_BGLINE= PTS_WINDOW+1;
	public	final static int PTS_BGPAGE= PTS_BGLINE+1;
	public	final static int PTS_BG_WIND= PTS_BGPAGE+1;
	public	final static int PTS_BG_WINU= PTS_BG_WIND+1;
	public	final static int PTS_BG_WINBAR= PTS_BG_WINU+1;

	////MJ//////////////////////////////////

	//ゲーム上部ボタン
	public	final static int PTS_MJB_MENU= PTS_BG_WINBAR+1;

	//消去マーク
	public	final static int PTS_MJ_DEL1= PTS_MJB_MENU+1;
	public	final static int PTS_MJ_DEL2= PTS_MJ_DEL1+1;
	public	final static int PTS_MJ_DEL3= PTS_MJ_DEL2+1;

	//線
	public	final static int PTS_LINE= PTS_MJ_DEL3+1;
	public	final static int PTS_LINE2= PTS_LINE+1;

	//カードバック１枚
	public	final static int PTS_MJ_CARDD= PTS_LINE2+1;

	//特殊効果カード用
	public	final static int PTS_MJ_SE= PTS_MJ_CARDD+1;
	public	final static int PTS_MJ_DELETE= PTS_MJ_SE+1;
	public	final static int PTS_MJ_RULE= PTS_MJ_DELETE+1;
	public	final static int PTS_MJ_HAND= PTS_MJ_RULE+1;

	public	final static int PTS_SEBG= PTS_MJ_HAND+1;

	//１枚引き／３枚引き
	public	final static int PTS_MJ_1CARD= PTS_SEBG+1;
	public	final static int PTS_MJ_3CARD= PTS_MJ_1CARD+1;

	//クリア率表示用
	public	final static int PTS_MJ_CLEAR_NUM= PTS_MJ_3CARD+1;
	public	final static int PTS_MJ_PLAY_CTT= PTS_MJ_CLEAR_NUM+1;
	public	final static int PTS_MJ_CLEAR_PER= PTS_MJ_PLAY_CTT+1;
	public	final static int PTS_MJ_HSCORE= PTS_MJ_CLEAR_PER+1;

	//勝利画面
	public	final static int PTS_GRH_LEFT= PTS_MJ_HSCORE+1;
	public	final static int PTS_GRH_CENTER= PTS_GRH_LEFT+1;
	public	final static int PTS_GRH_RIGHT= PTS_GRH_CENTER+1;
	public	final static int PTS_GRH_RECORD= PTS_GRH_RIGHT+1;
	public	final static int PTS_GRH_RECT1= PTS_GRH_RECORD+1;
	public	final static int PTS_GRH_RECT2= PTS_GRH_RECT1+1;

	//スコア画面
	public	final static int PTS_GRH_1CARD= PTS_GRH_RECT2+1;
	public	final static int PTS_GRH_3CARD= PTS_GRH_1CARD+1;
	
	//制限時間，残り手の枚数，スコア用数字
	public	final static int PTS_MNUM= PTS_GRH_3CARD+1;
	/**
	 * Adding 1*10 reserves ten consecutive slots: PTS_MNUM is 59, so 59..68 hold the ten narrow
	 * 28x36 glyphs and PTS_MN_M lands on 69.
	 */
	public	final static int PTS_MN_M= PTS_MNUM+1*10;
	public	final static int PTS_MN_C= PTS_MN_M+1;
	public	final static int PTS_MN_PER= PTS_MN_C+1;
	public	final static int PTS_MN_BAR= PTS_MN_PER+1;
	public	final static int PTS_MN_P= PTS_MN_BAR+1;

		//クリア要件ノルマ用
	public	final static int PTS_LNUM= PTS_MN_P+1;
	/**
	 * Same reservation for the larger 56x76 set: PTS_LNUM 74 covers 74..83 and PTS_LN_C becomes
	 * 84, the 28-wide glyph.
	 */
	public	final static int PTS_LN_C= PTS_LNUM+1*10;

	//S進数用
	public	final static int PTS_SNUM= PTS_LN_C+1;

	//####################################
	public	final static int PTS_TITLE= PTS_SNUM+1*10;
	/**
	 * PTS_SNUM is 85 and PTS_TITLE sits ten past it at 95, leaving 85..94 for the 22x28 glyphs;
	 * PTS_RUCKY is then 96.
	 */
	public	final static int PTS_RUCKY= PTS_TITLE+1;


	//ルール画面
	public	final static int PTS_P_BG = PTS_RUCKY+1;
	public	final static int PTS_P_BG_C1=	PTS_P_BG+1;
	public	final static int PTS_P_BG_C3=	PTS_P_BG_C1+1;
	public	final static int PTS_P_PARAM =PTS_P_BG_C3+1;
	public	final static int PTS_P_CLEAR	= PTS_P_PARAM+1;
	public	final static int PTS_P_NRECORD= PTS_P_CLEAR+1;
	public	final static int PTS_P_CL1 = PTS_P_NRECORD+1;
	public	final static int PTS_P_CL2 = PTS_P_CL1+1;
	public	final static int PTS_P_CL3 = PTS_P_CL2+1;
	/**
	 * This is the last UI index at 106, so PTS_MAX is 107, which is both the length of gp_reg and
	 * the number of grect entries load() reads.
	 */
	public	final static int PTS_P_CL4 = PTS_P_CL3+1;

	//##########################

	//リソース数
	public static int PTS_MAX = PTS_P_CL4+1;
	//############
	public static TextureRegion[] gp_reg = new TextureRegion[PTS_MAX];
	




	//カード
	public	final static int PTC_SPADE = 0;
	/**
	 * Each suit takes 13 consecutive indices: spades 0..12, clovers 13..25, hearts 26..38,
	 * diamonds 39..51.
	 */
	public	final static int PTC_CLOVER = PTC_SPADE + 13;
	public	final static int PTC_HEART =PTC_CLOVER + 13;
	public	final static int PTC_DIAMOND = PTC_HEART + 13;
	public	final static int PTC_CARD_MAX = PTC_DIAMOND + 13;
	/**
	 * Equal to PTC_CARD_MAX (52), so the standard cards end just before the jokers. crect gives
	 * both 52 and 53 the same (176,640) image.
	 */
	public	final static int PTC_JOKER = PTC_CARD_MAX;
	public	final static int PTC_JOKER2 = PTC_CARD_MAX+1;
	
	//カードの裏面
	public	final static int PTC_CBACKL = PTC_JOKER2+1;
	public	final static int PTC_CBACKD1 = PTC_CBACKL+1;
	/**
	 * The backs are 54 at (176,512), 55 at (880,512) and 56 at (880,640); 56 is smaller, at 68x100
	 * instead of 88x128.
	 */
	public	final static int PTC_CBACKD2 = PTC_CBACKD1+1;

	//演出（左，黒，縦
	public	final static int PTC_CEFCW =PTC_CBACKD2+1;
	public	final static int PTC_CEFCB = PTC_CEFCW+1;
	/**
	 * PTC_CEFCW (57) has one region, the 88x128 patch at (176,896). PTC_CEFCB (58) heads four
	 * 120x160 regions on row 512 (58..61), and the step of 4 puts PTC_CEFCZ at 62, heading the
	 * four on row 672.
	 */
	public	final static int PTC_CEFCZ = PTC_CEFCB+4;

	//名前画像
	public	final static int PTC_NAME = PTC_CEFCZ+4;

	/**
	 * Equals 67, the number of crect entries; cardReg clamps against it, so a new card region
	 * needs both a crect entry and a constant placed before PTC_NAME or after it.
	 */
	public static int PTC_MAX = PTC_NAME+1;

}
