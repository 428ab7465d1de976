/*
 * Reads and changes the hand option stored in Settings.otherdata, and builds the share text for a
 * cleared game.
 */
package com.eltemex.ntrpsolitaire;

import lib.eltemex.RKLib;

public class gDAct {
	public static final int CARD_DESIGN_MAX = 4;

	/**
	 * true means the right hand: the hand setting is 0, which is the default value that dataInit
	 * uses.
	 */
	public static boolean handRight(){
		return Settings.otherdata[Settings.OTHERD_HAND] == 0;
	}

	public static void handChange(){
		// Toggles between 0 and 1; any other stored value counts as left and becomes 0.
		if(handRight()){
			Settings.otherdata[Settings.OTHERD_HAND] = 1;
		} else {
			Settings.otherdata[Settings.OTHERD_HAND] = 0;
		}
	}

//シェアメッセージ
	public static String shareMsg(int sc,int time,int mode){
		String str = "";
		String url = "http://games.example/app/?info=app&ano=157&type=an";//android
		String hash = "#solitaire";
		// Modes other than the two checked below keep this name.
		String mdname = "Easy";

		// time is split using RKLib.gfps: with gfps 60 and time 4530, m is 1, s is 15 and ms is
		// 50. Only ms/10%10, here 5, is printed, giving 1:15.5.
		int m = (time/60/RKLib.gfps);
		int s = (time/RKLib.gfps%60);
		int ms = ((time%RKLib.gfps)*100/RKLib.gfps);

		if(mode == gDat.GMODE_1CARD){
			mdname = "1Card";
		} else if(mode == gDat.GMODE_3CARD){
			mdname = "3Card";
		}

		if(RKLib.langJp()){
			str = String.format("%s クリア! [%d:%02d.%d / %d] ", mdname, m, s, ms/10%10, sc);
		} else {
			str = String.format("%s CLEARED! [%d:%02d.%d / %d] ", mdname, m, s, ms/10%10, sc);
		}

		str += " "+hash+" "+url+" ";
		return str;
	}

}
