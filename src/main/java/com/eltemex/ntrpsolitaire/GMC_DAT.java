/*
 * Holds the whole state of one game in public parallel arrays and counters, with no behaviour of
 * its own. Each array's length comes from a GameScreen constant, and GameTest writes these fields
 * directly to lay out a board.
 */
package com.eltemex.ntrpsolitaire;

/**
 * The whole state of one game, read and written by GameScreen through gm.
 */
public class GMC_DAT {
	//カード
	public int card_num[] = new int[GameScreen.CARD_MAX];
	public int card_px[] = new int[GameScreen.CARD_MAX];
	public int card_py[] = new int[GameScreen.CARD_MAX];
	public boolean card_rev[] = new boolean[GameScreen.CARD_MAX];
	public int card_flg[] = new int[GameScreen.CARD_MAX];
	public int card_fctt[] = new int[GameScreen.CARD_MAX];

	//場
	public int fieldn[] = new int[GameScreen.FIELD_W];
	public int fieldb[] = new int[GameScreen.FIELD_W];

	//ゴール
	public int goalc[] = new int[GameScreen.MARK_MAX];
	public int goalm[] = new int[GameScreen.MARK_MAX];

	//演出
	public int efc_flg[] = new int[GameScreen.EFC_MAX];
	public int efc_mark[] = new int[GameScreen.EFC_MAX];
	public int efc_px[] = new int[GameScreen.EFC_MAX];
	public int efc_py[] = new int[GameScreen.EFC_MAX];
	public int efc_pctt[] = new int[GameScreen.EFC_MAX];

	//アンドゥ
	public int undo[] = new int[GameScreen.UNDO_MAX];
	public int undof[] = new int[GameScreen.UNDO_MAX];
	public int undono;
	public int undoctt;

	public int score;
	public int pscore;
	public int hintpx1;
	public int hintpy1;
	public int hintpx2;
	public int hintpy2;
	public int hintctt;
	public int decknum;
	public int deckchk;
	public int deckefc;
	public int movno;
	public int movnum;
	public int time;
	public int movec;
	public int m_state;
	public int g_mode;
	public int g_tpflg;
	public boolean gact;
	public int endactctt;
	public boolean endactflg;
	public int clearctt;
}
