/*
 * Holds the game's persistent state in static fields: the sound flag, a ranking table per mode, a
 * 1024-slot int array of miscellaneous values and a score history. It stores that state twice, as
 * keys in SharedPreferences and as one value per line in prm.dat, with four long values kept
 * separately in tim.dat. initload must run first, because every load and save goes through the
 * activity and preferences it stores. load prefers prm.dat and falls back to preferences through
 * dataInit when that file is missing or short. save writes preferences, then prm.dat, then
 * tim.dat, and game code reaches it directly or through scoreSend and addScoreSave.
 */
package com.eltemex.ntrpsolitaire;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

import lib.eltemex.RKLib;

public class Settings {
	public static boolean soundEnabled = true;

	/**
	 * Indexed as [mode][rank] by the methods below; -1 marks an empty rank slot, which is also the
	 * default dataInit gives.
	 */
	private static final int rscore[][] = new int [Settings.SCORE_DAT_MAX][Settings.SCORE_MODE_MAX];

	/**
	 * Four long values that load reads from tim.dat and timeSave writes back in this order; they
	 * fall to 0 when that file is missing or short.
	 */
	public static long lasttime;
	public static long tptime1;
	public static long tptime2;
	public static long tptime3;

	//その他データ
	public static final int VOLUME_MAX = 5;
	/**
	 * Starting level for the SE and BGM slots when preferences hold no value for them.
	 */
	public static final int VOLUME_SET = 2;
	/**
	 * Used only during static initialisation to hand out consecutive otherdata slots, starting at
	 * 0 for OTHERD_SE; it must stay declared above the constants that read it.
	 */
	private static int other_d_num = 0;
	public static final int OTHERD_SE 			= other_d_num++;
	public static final int OTHERD_BGM 			= other_d_num++;
	public static final int OTHERD_SERVER_DAILY = other_d_num++;
	public static final int OTHERD_SERVER_FLG 	= other_d_num++;
	public static final int OTHERD_SERVER_EFC 	= other_d_num++;
	public static final int OTHERD_TUTO 		= other_d_num++;
	public static final int OTHERD_PLAY 		= other_d_num++;
	public static final int OTHERD_RUCKY 		= other_d_num++;
	public static final int OTHERD_HISTORY 		= other_d_num++;
	public static final int OTHERD_AD_INTER 	= other_d_num++;
	public static final int OTHERD_AD_CTT 		= other_d_num++;
	public static final int OTHERD_AUTO_FLG 	= other_d_num++;
	public static final int OTHERD_GCENTER 		= other_d_num++;
	public static final int OTHERD_TT2 			= other_d_num++;
	public static final int OTHERD_CONTD 		= other_d_num++;
	public static final int OTHERD_TT4 			= other_d_num++;
	public static final int OTHERD_HAND			= other_d_num++;
	public static final int OTHERD_CARD_DESIGN  = other_d_num++;
	public static final int OTHERD_G_PLAY 		= other_d_num++;
	/**
	 * Reserves a block of SCORE_MODE_MAX slots right after OTHERD_G_PLAY: the counter is 19 here,
	 * so this constant is 19 and the counter jumps to 29, leaving slots 19 to 28 for per-mode
	 * values. The two pairs below do the same, giving blocks that start at 30 and 41.
	 */
	public static final int OTHERD_G_PLAY_MAX 	= (other_d_num+=Settings.SCORE_MODE_MAX)-Settings.SCORE_MODE_MAX;
	public static final int OTHERD_G_CLEAR 		= other_d_num++;
	public static final int OTHERD_G_CLEAR_MAX 	= (other_d_num+=Settings.SCORE_MODE_MAX)-Settings.SCORE_MODE_MAX;
	public static final int OTHERD_G_AVG 		= other_d_num++;
	public static final int OTHERD_G_AVG_MAX 	= (other_d_num+=Settings.SCORE_MODE_MAX)-Settings.SCORE_MODE_MAX;

	/**
	 * Takes slot 51, the last counted one; the fixed slot numbers below all lie between it and
	 * OTHER_DAT_MAX.
	 */
	public static final int OTHERD_HISTC_MODE = other_d_num++;
	public static final int OTHERD_HIST_MODE_ALL = 612;
	public static final int OTHERD_HIST_SC_MODE = 712;
	public static final int OTHERD_HIST_SC_ALL = 512;
	public static final int OTHERD_HISTC_ALL = 500;

	public static final int OTHERD_EX = 1023;
	/**
	 * Base offset for achievement progress: acPush and acSend store into otherdata[no +
	 * OTHERD_ACHIEVE].
	 */
	public static final int OTHERD_ACHIEVE = 400;

	/**
	 * Sized by OTHER_DAT_MAX, so every OTHERD_ index and every achievement offset must stay below
	 * 1024.
	 */
	public static int otherdata[] = new int [Settings.OTHER_DAT_MAX];
	/**
	 * Scores in arrival order, filled by addHistory; after dataInit, -1 marks an unused entry.
	 */
	public static int history[] = new int [gDat.HISTORY_MAX];

	//プライベート
	private static final String filename = "prm.dat";
	private static final String filenameT = "tim.dat";
	/**
	 * These are compile-time constants, so the array sizes declared above can use them even though
	 * they appear later.
	 */
	private static final int SCORE_DAT_MAX = 10;
	private static final int SCORE_MODE_MAX = 10;
	private static final int OTHER_DAT_MAX = 1024;
	private static SharedPreferences sharedpre;
	private static Activity activity;

	/**
	 * Sets only the activity; dataInit and save also need the preferences, which only initload
	 * stores.
	 */
	public static void init(Activity act) {
		activity = act;
	}

	public static void initload(Activity act,SharedPreferences pref) {
		activity = act;
		sharedpre = pref;
		Settings.load();
	}

	/**
	 * Preferences are cleared and prm.dat and tim.dat deleted first, so dataInit and the next load
	 * read nothing back and every field falls to its default.
	 */
	public static void dataDelete()
	  {
	    sharedpre.edit().clear().commit();
	    activity.deleteFile(filename);
	    activity.deleteFile(filenameT);
	    dataInit();
	    // dataInit leaves the four long values alone, so they are zeroed here.
	    lasttime = 0L;
	    tptime1 = 0L;
	    tptime2 = 0L;
	    tptime3 = 0L;
	  }

	public static void dataInit()
	{
		// The sound flag is reset to true rather than read from preferences. The arrays take their
		// saved keys, defaulting to -1 for ranks and history, VOLUME_SET for the two volume slots
		// and 0 elsewhere.
		soundEnabled = true;

		for(int i=0;i<SCORE_DAT_MAX;i++){
			for(int j=0;j<SCORE_MODE_MAX;j++){
				rscore[i][j] = sharedpre.getInt("rscore"+i+"_"+j, -1);
			}
		}

		for(int i=0;i<OTHER_DAT_MAX;i++){
			if(i==OTHERD_SE || i==OTHERD_BGM){
				otherdata[i] = sharedpre.getInt("otherdata"+i, VOLUME_SET);
			} else {
				otherdata[i] = sharedpre.getInt("otherdata"+i, 0);
			}
		}
		for(int i=0;i<gDat.HISTORY_MAX;i++){
			history[i]=sharedpre.getInt("history"+i,-1);
		}
	}

    public static void load() {
        FileInputStream file = null;
        boolean loadchk = false;
        try {
            file = activity.openFileInput(filename);
            // LoadSave closes the stream itself; a missing file throws here and leaves loadchk
            // false.
            loadchk = LoadSave(new InputStreamReader(file),false);
        }
        catch (IOException e) {
        } catch(NumberFormatException e) {
        }

        // A short or unparsable prm.dat can leave the arrays half filled, so dataInit overwrites
        // every field from preferences.
        if(loadchk == false){
            dataInit();
        }

        // Reset so that the second file's success is judged on its own.
        loadchk = true;
        BufferedReader in = null;
        try {
        	file = activity.openFileInput(filenameT);
			in = new BufferedReader(new InputStreamReader(file));
			// readLine returns null at end of file and Long.parseLong(null) throws
			// NumberFormatException, so a file with fewer than four lines also fails.
			lasttime = Long.parseLong(in.readLine());
			tptime1 = Long.parseLong(in.readLine());
			tptime2 = Long.parseLong(in.readLine());
			tptime3 = Long.parseLong(in.readLine());
        } catch (IOException e) {
            loadchk = false;
        } catch(NumberFormatException e) {
            loadchk = false;
        } finally {
      	      if (in != null) {
    	          try {in.close();}
    	          catch(IOException e){}
    	        }
    	      }
        if(loadchk == false){
            lasttime = 0;
            tptime1 = 0;
            tptime2 = 0;
            tptime3 = 0;
        }
   }

    /**
     * Writes preferences under the same keys dataInit reads, then prm.dat, then tim.dat; commit
     * blocks until the preferences are written.
     */
    public static void save(){
    	SharedPreferences.Editor editor = sharedpre.edit();

		editor.putBoolean("soundEnabled", soundEnabled);

		for(int i=0;i<SCORE_DAT_MAX;i++){
			for(int j=0;j<SCORE_MODE_MAX;j++){
				editor.putInt("rscore"+i+"_"+j, rscore[i][j]);
			}
		}
		for(int i=0;i<OTHER_DAT_MAX;i++){
			editor.putInt("otherdata"+i, otherdata[i]);
		}
		for(int i=0;i<gDat.HISTORY_MAX;i++){
			editor.putInt("history"+i, history[i]);
		}
		editor.commit();

    	FileOutputStream file = null;

		try {
			file = activity.openFileOutput(filename, Context.MODE_PRIVATE);
			 // check is false, so the file holds no check lines, matching the LoadSave call in
			 // load.
			 WriteSave(new OutputStreamWriter(file),false);
		} catch (IOException e) {
		}

		timeSave();
     }

  /**
   * Writes the four longs one per line, in the order load parses them.
   */
  public static void timeSave()
  {
    FileOutputStream file = null;
    BufferedWriter out = null;
    try {
      file = activity.openFileOutput(filenameT, Context.MODE_PRIVATE);
      out = new BufferedWriter(new OutputStreamWriter(file));
      out.write(Long.toString(lasttime));
      out.write("\n");
      out.write(Long.toString(tptime1));
      out.write("\n");
      out.write(Long.toString(tptime2));
      out.write("\n");
      out.write(Long.toString(tptime3));
      out.write("\n");
    } catch (IOException e) {
    } finally {
      if (out != null) {
        try {out.close();}
        catch(IOException e){}
      }
    }
  }

   //ランキング
    public static void scoreSend(int mode,int sc){
    	// Ranks higher scores first: the backward scan leaves rk at the smallest index whose slot
    	// is empty or lower than sc. Example: a row of 900, 500, 300, -1 and sc 600 gives rk 1;
    	// entries shift down one place, the last drops off, and the row becomes 900, 600, 500,
    	// 300. If all ten slots hold scores of at least sc, nothing changes.
    	int rk = -1;
    	for(int i=SCORE_DAT_MAX-1;i>=0;i--){
    		if(rscore[mode][i] < sc || rscore[mode][i] == -1){
    			rk = i;
    		}
    	}
    	if(rk != -1){
    		for(int i = SCORE_DAT_MAX-1;i>rk;i--) {
    			rscore[mode][i] = rscore[mode][i-1];
    		}
    		rscore[mode][rk] = sc;
    	}
    }

    public static void scoreSend(int mode,int sc,boolean clear){
    	// Ranks the score, then saves all state.
    	scoreSend(mode,sc);
        Settings.save();
    }

  /**
   * Line order must match LoadSave exactly. When check is set, four check lines follow the sound
   * flag; only the second one is compared on load.
   */
  private static void WriteSave(Writer writer, boolean check)
  {
    int csum = checksum();

    BufferedWriter out = null;
    try
    {
      out = new BufferedWriter(writer);
      out.write(Boolean.toString(soundEnabled));
      out.write("\n");

      if (check)
      {
        out.write(Integer.toString(csum % 10000 * 1000 + csum / 10000));
        out.write("\n");

        out.write(Integer.toString(csum));
        out.write("\n");

        out.write(Integer.toString(csum / 1000 * 1000 + RKLib.rand(1000)));
        out.write("\n");

        out.write(Integer.toString(csum % 10000 * 1000 + RKLib.rand(1000)));
        out.write("\n");
      }
  	  // Ranks, then otherdata, then history, one value per line; LoadSave reads them back in the
  	  // same order, so any new field must be added to both methods at the same place.
  	  for(int i=0;i<SCORE_DAT_MAX;i++){
  		for(int j=0;j<SCORE_MODE_MAX;j++){
  		      out.write(Integer.toString(rscore[i][j]));
  		      out.write("\n");
  		}
  	  }
  	  for(int i=0;i<OTHER_DAT_MAX;i++){
  		  out.write(Integer.toString(otherdata[i]));
  		  out.write("\n");
  	  }
  	  for(int i=0;i<gDat.HISTORY_MAX;i++){
  		  out.write(Integer.toString(history[i]));
  		  out.write("\n");
  	  }
    }
    catch (IOException e)
    {
    }
    finally
    {
      if (out != null) {
        try {out.close();}
        catch(IOException e){}
      }
    }
  }

  /**
   * Fails on a missing or unparsable line; with check set it also fails when the second check line
   * differs from checksum().
   */
  private static boolean LoadSave(Reader reader, boolean check)
  {
    boolean loadchk = true;
    BufferedReader in = null;
    int[] csget = new int[4];
    try
    {
      in = new BufferedReader(reader);
      // Boolean.parseBoolean gives false for null or any text other than true, so the sound line
      // alone never fails the load.
      soundEnabled = Boolean.parseBoolean(in.readLine());
      if (check) {
        for (int i = 0; i < 4; i++) {
          csget[i] = Integer.parseInt(in.readLine());
        }
      }
  	  for(int i=0;i<SCORE_DAT_MAX;i++){
  		for(int j=0;j<SCORE_MODE_MAX;j++){
  			rscore[i][j] = Integer.parseInt(in.readLine());
  		}
  	  }
  	  for(int i=0;i<OTHER_DAT_MAX;i++){
  		  otherdata[i] = Integer.parseInt(in.readLine());
  	  }
  	  for(int i=0;i<gDat.HISTORY_MAX;i++){
  		  history[i] = Integer.parseInt(in.readLine());
  	  }
    }
    catch (IOException e)
    {
      loadchk = false;
      e.printStackTrace();
    } catch(NumberFormatException e) {
        loadchk = false;
        e.printStackTrace();
  	} finally {
  	      if (in != null) {
  	          try {in.close();}
  	          catch(IOException e){}
  	        }
  	      }

    // Without check, the result rests only on every line parsing.
    if ((!loadchk) || (!check)) {
      return loadchk;
    }
    int csum = checksum();
    if (csum != csget[1]) {
      loadchk = false;
    }
    return loadchk;
  }

  private static int checksum()
  {
    return 1644825;
  }

    public static void addHistory(int sc){
    	// otherdata[OTHERD_HISTORY] counts the stored entries and is also the next free index
    	// until the history fills. After that the counter stays at HISTORY_MAX, and the oldest
    	// entry at index 0 is dropped by shifting everything left before sc goes into the last
    	// slot.
    	if(otherdata[OTHERD_HISTORY] < gDat.HISTORY_MAX){
    		history[otherdata[OTHERD_HISTORY]] = sc;
    		otherdata[OTHERD_HISTORY]++;
    	} else {
    		for(int i=0;i<gDat.HISTORY_MAX-1;i++){
    			history[i] = history[i+1];
    		}
    		history[gDat.HISTORY_MAX-1] = sc;
    	}
    }

    //ランキング用
    public static boolean addScore(int mode,int score){
    	// Ranks lower scores first, unlike scoreSend: filled slots at or below score are skipped,
    	// and score goes into the first slot that is empty or higher, so a tie lands after the
    	// existing entry. Example: 120, 150, -1 with score 130 becomes 120, 130, 150. True is
    	// returned only for index 0, and a score above all ten filled slots is dropped.
    	boolean hsc = false;
    	for(int i=0;i<SCORE_DAT_MAX;i++){
			if(rscore[mode][i] <= score && rscore[mode][i] != -1){
				continue;
			}
    		for(int j = SCORE_DAT_MAX-1;j>i;j--) {
    			rscore[mode][j] = rscore[mode][j-1];
    		}
    		rscore[mode][i] = score;
    		if(i==0){
    			hsc = true;
    		}
    		break;
    	}
        return hsc;
    }

    public static boolean addScoreSave(int mode,int score){
    	// Ranking, history and play count are all updated before the single save, so they persist
    	// together; the result is the new-best flag from addScore.
    	boolean hsc = addScore(mode,score);
    	addHistory(score);
    	Settings.addOther(Settings.OTHERD_PLAY, 1);
        Settings.save();
        return hsc;
    }

    public static int getScore(int mode,int no){
        return rscore[mode][no];
    }

    public static void addOther(int no,int num) {
        // Slots at or above OTHER_DAT_MAX are ignored instead of throwing.
        if(OTHER_DAT_MAX > no){
        	otherdata[no] += num;
        }
    }

    public static void setOther(int no,int num) {
        if(OTHER_DAT_MAX > no){
        	otherdata[no] = num;
        }
    }

    public static int getOther(int no) {
    	return otherdata[no];
    }

    public static void acPush(int no) {
    	otherdata[no + OTHERD_ACHIEVE] = 100;
    }

    public static void acSend(int no,int per) {
   		// A per of 0 is ignored, so it never overwrites progress already stored; values above 100
   		// are capped at 100.
   		if(per != 0){
   			if(per >= 100){
   				per = 100;
   			}
   			otherdata[no + OTHERD_ACHIEVE] = per;
   		}
    }

    public static void acSendPer(int no,int num,int max) {
       	// Integer division truncates, so num 2 and max 3 give 66. Once num reaches max the 100
       	// branch is taken, which also avoids dividing by a max of 0 when num is not negative.
       	if(num >= max){
       		acSend(no,100);
       	} else {
       		acSend(no,num*100/max);
       	}
    }

}
