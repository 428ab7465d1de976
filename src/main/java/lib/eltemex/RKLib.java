/*
 * Static helper library shared by the game, with all state held in static fields: screen-layout
 * bounds, random and frame-time helpers, score-counter stepping, 2D hit tests on CPoint/CRect, a
 * frame-driven fade state machine, a daily server check that raises a "new" badge kept in
 * Settings, and a panel of up to four promoted-app icons cut from one sprite sheet. setGrpic must
 * run before the pH* bounds mean anything, and PackageSet must run before the icon picks so the
 * running app can be left out. The load methods must run before their reload and draw calls.
 * FadeLoop and serverRKPic advance counters on every call, so they expect one call per frame.
 */
package lib.eltemex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidgames.framework.gl.Texture;
import androidgames.framework.gl.TextureRegion;
import androidgames.framework.impl.GLGame;

import com.eltemex.ntrpsolitaire.Settings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Locale;
import java.util.Random;

public class RKLib {
	public static int gwidth = 640;
	public static int gheight = 960;
	public static int mwidth = gwidth;
	public static int mheight = gheight;
	public static int gfps = 30;
	public static boolean smalldisp = false;
	public static CColor gcolor = new CColor(1.0f,1.0f,1.0f,1.0f);
	public static boolean debug_flg = false;
	public static Random rnd = new Random();
	public static float disp_asp = 1.5f;
	public static Uri url = Uri.parse("market://search?q=pub:ElteMex");
	/**
	 * State of o_rand's generator, separate from rnd, so o_srand replays the same sequence.
	 */
	private static long rn_holder = 1;
	private static String this_package="";
	
	public static void PackageSet(String pkg,boolean dbg) {
		this_package = pkg;
		debug_flg = dbg;
	}
	public static int pHU() {
		// With mheight 960 this gives 0, and with 800 it gives 40, so taller displays move the top
		// bound up.
		return smalldisp?0:(240-(mheight/4));
	}
	public static int pHD() {
		return smalldisp?480:(240+(mheight/4));
	}
	public static int pHL() {
		// Used only on wide screens (h/w ≤ 1.5). For 640x800, 640*1.2=768, and -(768-640)/2/2
		// gives -32; pHR then gives 352.
		return smalldisp?(-((int)(mwidth * (960.0f/mheight)) - mwidth) / 2/2):0;
	}
	public static int pHR() {
		return smalldisp?(320+(((int)(mwidth * (960.0f/mheight)) - mwidth) / 2/2)):320;
	}
	public static void Log(String txt) {
		if (debug_flg) Log.d("dev","dev|"+txt);
	}
	public static int rand(int x) {
		// x must be positive, because Random.nextInt throws otherwise.
		return rnd.nextInt(x);
	}
	
	public static int abs(int chk) {
		return (chk < 0)?-chk:chk;
	}
	public static int mark(int chk) {
		return (chk < 0)?-1:1; 
	}
	public static float grndnp(int base) {
		// Magnitude lies in [0, 0.999*base] in steps of base/1000, and the sign is then chosen at
		// random.
		float ret = base * (rand(1000) *0.001f);
		return (rand(2) == 0?1:-1)*ret; 
	}
	public static float rndn() {
		return rand(1000)*0.001f;
	}
	public static float grndn(float base) {
		return rndn()*base;
		
	}
	public static int rndpm() {
		return rand(2) == 0?1:-1;
	}
	
	public static int gctim_chg(int ctt) {
		// Packs a frame count into minutes*6000 + seconds*100 + hundredths. At 30 fps, 3723 frames
		// gives 2*6000 + 4*100 + 3*100/30 = 12410, which tim_m, tim_s and tim_c split back into 2,
		// 4 and 10.
		return (ctt / 60 / gfps) * 60 * 100 + 
				(ctt / gfps % 60) * 100 +
				(ctt % gfps) * 100 / gfps;
	}
	public static int tim_m(int ctt) {
		return ctt / 60 / 100;
	}
	public static int tim_s(int ctt) {
		return ctt / 100 % 60;
	}
	public static int tim_c(int ctt) {
		return ctt % 100;
	}

	public static int KetaGet(final int num1) {
		// Counts decimal digits of the absolute value. Zero counts as one digit, and 999 returns 3
		// because 999 < 1000.
		int num = ((num1 < 0)?-num1:num1);
		if (num == 0) return 1;
		int keta = 0;
		int tmp = 1;
		while (keta < 20) {
			if (num < tmp) return keta;
			keta++;
			tmp *= 10;
		}
		return 0;
	}
	
	public static int PlusScore(int score,int pulse) {
		// Moves a displayed score toward the target by the largest power of ten that still fits.
		// Score 1234 from pulse 0 returns 1000, and score 5 returns 1; a score at or below pulse
		// is returned unchanged.
		if (score > pulse) {
			int temp = 1;
			while (score > pulse + (temp*10)) {
				temp *= 10;
			}
			if (pulse+temp <= score) {
				score = pulse+temp;
			}
		}
		return score;
	}
	
	public static int ChgScore(int sc,int nc) {
		if (sc==nc) return sc;
		int chgval = abs(sc - nc);
		int keta = KetaGet(chgval);
		int temp = 0;
		int temp2 = 1;
		// temp becomes the repunit (1, 11, 111…) for each power of ten not above the gap. For
		// sc=500 and nc=0, keta is 3 and temp is 111.
		for(int i=0;i<keta;i++,temp2 *= 10) {
			if (chgval < temp2) break;
			temp += temp2;
		}
		// large gaps keep the full step; small gaps shrink it
		if (chgval < (temp*2)) {
			// A gap of 167 is below 222, so its step becomes 111/5=22; a gap of 15 steps by
			// 11/5=2.
			temp = (temp>10)?(temp/5):temp;
		}
		return (sc>nc)?(nc+temp):(nc-temp);
	}
	
	public static void setGrpic(int w,int h) {
		mwidth = w;
		mheight =h;
		float dp = h*1.0f/w;
		// A 640x960 screen has ratio exactly 1.5 and counts as small; 1080x1920 (1.78) does not.
		if (dp <= 1.5f) {
			smalldisp = true;
		} else {
			smalldisp = false;
		}
		disp_asp = dp;
		Log("w:"+w+" h:"+h+" | dp "+dp+" boolean "+smalldisp);
		
	}
	
	public static int timeChg(int ctt) {
		// Same split as gctim_chg but in milliseconds, so 3723 frames at 30 fps becomes 124100.
		return (ctt / 60 / gfps) * 60 * 1000 + 
				(ctt / gfps % 60) * 1000 +
				(ctt % gfps) * 1000 / gfps;
	}
	public static boolean langJp() {
	    Locale locale = Locale.getDefault();
	    return locale.getLanguage().compareTo("ja") == 0;
	}
	public static void sharePush(Activity act,String txt) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT,txt);
		act.startActivity(intent);		
	}
	public static void linkPush(Activity act,String lnk) {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(lnk));
		act.startActivity(i);
	}
	public static float getNonf(int ctt,int max) {
		return ctt*1.0f / max;
	} 
	public static float getSinf360(int ctt,int max) {
		// The angle is truncated to whole degrees and then halved in radians, so ctt running
		// 0..max traces sin 0→π: 0 up to 1 and back to 0. getSinf180 rises 0→1, and getSinf90
		// rises 0→about 0.707.
		return (float)Math.sin(((ctt*360/max) * Math.PI) / 360);
	}
	public static float getSinf180(int ctt,int max) {
		return (float)Math.sin(((ctt*180/max) * Math.PI) / 360);
	}
	public static float getSinf90(int ctt,int max) {
		return (float)Math.sin(((ctt*90/max) * Math.PI) / 360);
	}
	public static float getSinf(int angle) {
		return (float)Math.sin((((angle % 360) * Math.PI) / 180));
	}
	public static float getCosf(int angle) {
		return (float)Math.cos((((angle % 360) * Math.PI) / 180));
	}
	public static int AngleGet(CPoint pos1,CPoint pos2) {
		double x = pos2.x - pos1.x;
		// y is negated so that a smaller y reads as "up". A target straight right gives 0,
		// straight up gives 90 and straight down gives 270.
		double y = -1* (pos2.y - pos1.y);
		double angle = Math.atan2(y,x);
		if (angle > 0 && y < 0) angle -= Math.PI;
		else if (angle < 0 && y > 0) angle += Math.PI;
		int ret = (int)(180*angle / Math.PI);
		// atan2 returns up to ±180 degrees; adding 360 keeps results in [0,360).
		if (ret < 0) ret += 360;
		return ret;
	}
	public static boolean CircleHit(CPoint pos1,int l,CPoint pos2) {
		// Compares squared distance against l², so no square root is needed; a point exactly on
		// the circle counts as a hit.
		return 
			(pos1.x - pos2.x) * (pos1.x - pos2.x) + (pos1.y - pos2.y) * (pos1.y - pos2.y)
			<= (l * l);
	}
	public static float DistanseGet(CPoint pos1,CPoint pos2) {
		return (float)Math.sqrt((pos2.x - pos1.x)*(pos2.x - pos1.x)+(pos2.y - pos1.y)*(pos2.y - pos1.y)); 
	}
	public static CPoint CgpCenter(CPoint pos1,CPoint pos2) {
		return new CPoint(pos1.x - (pos1.x - pos2.x) / 2,pos1.y - (pos1.y - pos2.y) / 2);
	}
	// segment-to-segment intersection test
	public static boolean LineCheck(CPoint L1p1,CPoint L1p2,CPoint L2p1,CPoint L2p2) {
		// Each factor is a cross product giving the side of one segment's line on which an
		// endpoint of the other falls. A product ≤ 0 means the endpoints straddle or touch that
		// line, and both segments must pass.
		return  (((L1p1.x - L1p2.x) * (L2p1.y - L1p1.y) + (L1p1.y - L1p2.y) * (L1p1.x - L2p1.x)) *
		((L1p1.x - L1p2.x) * (L2p2.y - L1p1.y) + (L1p1.y - L1p2.y) * (L1p1.x - L2p2.x)) <= 0) &&
		(((L2p1.x - L2p2.x) * (L1p1.y - L2p1.y) + (L2p1.y - L2p2.y) * (L2p1.x - L1p1.x)) *
		((L2p1.x - L2p2.x) * (L1p2.y - L2p1.y) + (L2p1.y - L2p2.y) * (L2p1.x - L1p2.x)) <= 0);
	}
	public static boolean BoxLineCheck(CRect rect,CPoint pos1,CPoint pos2) {
		// Tests the segment against the four edges only, so a segment lying wholly inside the
		// rectangle returns false.
		return 
			LineCheck(new CPoint(rect.x,rect.y),new CPoint(rect.x + rect.w,rect.y),pos1,pos2) ||
			LineCheck(new CPoint(rect.x,rect.y),new CPoint(rect.x,rect.y + rect.h),pos1,pos2) ||
			LineCheck(new CPoint(rect.x + rect.w,rect.y + rect.h),new CPoint(rect.x + rect.w,rect.y),pos1,pos2) ||
			LineCheck(new CPoint(rect.x + rect.w,rect.y + rect.h),new CPoint(rect.x,rect.y + rect.h),pos1,pos2);
	}
	public static boolean BoxCheck(CPoint pos,CRect rect) {
		// Left and top edges are inclusive and right and bottom are exclusive, so adjacent boxes
		// never both claim a point.
		return (rect.x <= pos.x && pos.x < rect.x+rect.w && rect.y <= pos.y && pos.y < rect.y+rect.h);
	}
	public static boolean BoxHitChk(CRect r1,CRect r2) {
		// Edges are inclusive here, so rectangles that only share a border count as overlapping.
		return !(r2.x > r1.x+r1.w || r1.x>r2.x+r2.w || r2.y>r1.y+r1.h || r1.y>r2.y+r2.h);
	}
	
	public static int o_rand() {
		rn_holder = ((rn_holder * 214013L + 2531011L)) ;
		// Keeps bits 16–30 of the state, so results range 0..32767.
		return (int)(rn_holder >> 16) & 0x7fff;
	}
	public static void o_srand(long seed) {
		rn_holder = seed;
	}
		
	// fade control
	public static final int FADE_NONE = 0;
	/**
	 * FadeLoop steps through IN → WAIT → CHG → OUT → NONE, one transition per call outside the
	 * timed phases.
	 */
	public static final int FADE_IN = 1;
	public static final int FADE_OUT = 2;
	public static final int FADE_WAIT = 3;
	public static final int FADE_CHG = 4;
	private static int fade_count = 0;
	private static int fade_max = 8;
	private static int fade_flg = 0;
	public static void FadeInit(int max) {
		// A call made while a fade is already running is ignored, so the running fade keeps its
		// count and length.
		if (fade_flg == FADE_NONE) {
			fade_flg = FADE_IN;
			fade_count = 0;
			fade_max = max;
		}
	}
	public static void FadeInit() {
		FadeInit(8);
	}
	public static void FadeNo() {
		fade_flg = FADE_NONE;
	}
	public static boolean FadeCheck(int no) {
		return fade_flg == no;
	}
	public static float FadeLoop() {
		float a = 0.0f;
		if (fade_flg == FADE_NONE) return a;
		fade_count++;
		if (fade_flg == FADE_IN) {
			// With max 8, FADE_IN returns 0.875 … 0, then the WAIT and CHG calls return 0 once
			// each, then FADE_OUT returns 0.125 … 1.0. FadeCheck(FADE_CHG) is true for exactly one
			// call between the halves.
			a = 1.0f - fade_count*1.0f/fade_max;
		} else if (fade_flg == FADE_OUT) {
			a = fade_count*1.0f/fade_max;
		}
		switch (fade_flg) {
		case FADE_IN:
			if (fade_count >= fade_max) {
				fade_flg = FADE_WAIT;
				fade_count = 0;
			}
			break;
		case FADE_WAIT:
			fade_flg = FADE_CHG;
			fade_count = 0;
			break;
		case FADE_CHG:
			fade_flg = FADE_OUT;
			fade_count = 0;
			break;
		case FADE_OUT:
			if (fade_count >= fade_max) {
				fade_flg = FADE_NONE;
				fade_count = 0;
			}
			break;
		}
		return a;
	}
	
	// server news check
	public static Texture rkserver_new = null;
	public static void serverRKChk() {
		int nowday = 0;
		URL url;
		BufferedReader br = null;
		try{			
			url = new URL("http://info.example/appinfo/dailya.txt");
			br = new BufferedReader(new InputStreamReader(url.openStream()));
			// Only the first line is read. A failed read, or a null or non-numeric line, leaves
			// nowday at 0.
			nowday = Integer.parseInt(br.readLine());
		}catch (IOException | NumberFormatException e1){
			Log("error "+e1);
		}finally {
			Log("fin.");
			try {
				if (br != null) br.close();
			} catch (IOException e2) {
					
			}
		}	
		Log(nowday+"|day chk|"+Settings.getOther(Settings.OTHERD_SERVER_DAILY));
		// The badge is raised only when the server day is larger than the stored one. It also
		// restarts the pulse counter, so a repeated or failed check changes nothing.
		if (nowday > Settings.getOther(Settings.OTHERD_SERVER_DAILY)) {
			Settings.setOther(Settings.OTHERD_SERVER_DAILY,nowday);
			Settings.setOther(Settings.OTHERD_SERVER_FLG,1);
			Settings.setOther(Settings.OTHERD_SERVER_EFC,0);
		}		
	}
	public static void serverRKLoad(GLGame game) {
		// The texture must exist before serverRKReload or serverRKPic is used; serverRKPic skips
		// drawing while it is null.
		rkserver_new = new Texture(game,"rucky_new.png");
		serverRKChk();
	}
	public static void serverRKReload() {
		rkserver_new.reload();		
	}
	public static boolean serverRKNewFlg() {
		return Settings.getOther(Settings.OTHERD_SERVER_FLG) > 0;
	}
	public static void serverRKNewOk() {
		// Settings are saved only when the flag was actually set.
		if (serverRKNewFlg()) {
			Settings.setOther(Settings.OTHERD_SERVER_FLG,0);
			Settings.save();			
		}
	}
	public static void serverRKPic(CPoint pos) {
		if (rkserver_new != null) {
			if (serverRKNewFlg()) {
				int cc = Settings.getOther(Settings.OTHERD_SERVER_EFC);
				float sc,a;
				// The pulse lasts 25 calls, and cc is read before the stored counter is advanced
				// or wrapped back to 0.
				if ((cc+1) >= 25){
					Settings.setOther(Settings.OTHERD_SERVER_EFC,0);
				} else Settings.addOther(Settings.OTHERD_SERVER_EFC,1);
				if (cc < 10) {
					// For cc 0–9, scale grows 0.2→0.92 and alpha 0→0.9. For cc 10–24, scale grows
					// 1.0→about 1.19 while alpha falls 1→about 0.07.
					sc = 0.2f+0.8f * getNonf(cc,10);
					a = 0 + (getNonf(cc,10)) * 1.0f;
				} else {
					sc = 1.0f + getNonf(cc-10,15)*0.2f;
					a = 1.0f - (getNonf(cc-10,15)) * 1.0f;
				}
				RKGraphic.drawSprite(new TextureRegion(rkserver_new, 0, 0, 64, 64), 
					CPoint.center(new CPoint(pos.x+35,pos.y-10)),new CPoint(sc,sc),new CColor(a));
			}
		}
	}
	public static void serverRKPush(Activity act) {
		// Opening the news page clears the badge first; otherwise the store search URI is opened.
		if (serverRKNewFlg()) {
			serverRKNewOk();
			Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.games.example/an/"));
			act.startActivity(i);
		} else {
			Intent i = new Intent(Intent.ACTION_VIEW,url);
			act.startActivity(i);
		}
		
	}
	// other-app icons
	public static Texture rkapp_icon;
	public static final int ruckyapp_icon = 48;
	public static final int ruckyapp_now = 49;
	public static final int ruckyapp_other = 47;
    /**
     * Indexes into this list also select cells of the icon sheet; duplicate names are distinct
     * entries.
     */
    private static final String rk_appn[] = 
       	{"ntrp104","ntrpdfugo","ntrpspeed","nrevboard","crossw1","ntrpspidersol","nmine","nnikaku",
    	"ntrpseven","nnumpre1","nnumpre2","nnumpre1","nnumpre1","nnumpre1","mynumberplace",
    	"trpspidersol","spidersol","solitaire","freecell","pyramid","nnumpre1",
    	"yadayada","helpme","gunmaapps","tousan","bowgun","cardcollect","ufoget","gmchanpzl","elementc","gunmax",
    	"pentblk","sfactory","powspot","washjump","nume","usaapps","etomonkey","jpdice",
    	"nnumpre1","nnumpre1","nnumpre1","nnumpre1","nnumpre1","nnumpre1","nnumpre1","nnumpre1",
    	"jp02aom","jp03iwt"};
    /**
     * Weights for rkAppRndNo. A zero weight means the entry is never picked, because the running
     * total has already reached rn at an earlier index.
     */
    private static final int rk_pri[] = {
    	100,100,100,100,100,100,100,100,100,100,0,0,0,0,
    	10,10,10,10,10,10,0,
    	1,1,1,1,1,1,1,1,1,1,1,1,1,1,
    	5,1,5,0,0,0,0,0,0,0,0,0,0};     	
    private final static int rk_tapno_e = -1;
    /**
     * Index of the touched icon slot, or -1 when none is touched; that slot is drawn at 0.9 scale.
     */
    public static int rk_tapno = rk_tapno_e;
	public static int ruckyapp_pnum = 0;
	public static int ruckyapp_rnd[] = new int[4];
	public static CPoint ruckyapp_pos[] = new CPoint[4];
	public static void rkAppLoad(GLGame game) {
		rkapp_icon = new Texture(game,"rkicon.png");	
	}
	public static void rkAppReload() {
		rkapp_icon.reload();
	}
	public static void rkAppPic() {
		for(int i=0;i<ruckyapp_pnum;i++) {
			if (ruckyapp_rnd[i] == -1) continue;
			// The sheet is 7 cells wide with 72-pixel cells, so entry 10 is cut from x=216, y=72.
			RKGraphic.drawSprite(new TextureRegion(rkapp_icon, (ruckyapp_rnd[i] % 7) * 72, (ruckyapp_rnd[i] / 7) * 72, 72,72), 
				CPoint.center(new CPoint(ruckyapp_pos[i])),(rk_tapno == i)?new CPoint(0.9f,0.9f):new CPoint(1.0f,1.0f),new CColor(1.0f));
		}
	}
	public static int rkAppRndNo() {
		int max = 0;
		// Weighted pick. With rn=150 and the first weights 100 and 100, subtracting gives 50 and
		// then -50, so index 1 is returned.
		for(int i=0;i<ruckyapp_other;i++)max += rk_pri[i];
		int rn = rand(max);
		for(int i=0;i<ruckyapp_other;i++) {
			rn -= rk_pri[i];
			if (rn <= 0) {
				return i;
			}			
		}
		return 1;
		
	}
	public static void rkAppNoChg() {
		int thisno = rkAppGetNameNo(this_package); 
		// Fills all four slots, even when fewer are shown. Decrementing i retries a slot that
		// matched the running app or an earlier slot, so the slots end up distinct.
		for(int i=0;i<4;i++) {
			ruckyapp_rnd[i] = rkAppRndNo();
			if (thisno == ruckyapp_rnd[i]) {
				i--;
				continue;
			}
			for(int j=i-1;j>=0;j--) {
				if (ruckyapp_rnd[i] == ruckyapp_rnd[j]) {
					i--;
					break;
				}
			}
		}
	}
	public static void rkAppInit(int pnum) {
		int pn = (pnum >= 4)?4:pnum;
		// Shown-icon count is clamped to 1..4.
		pn = (pn <= 1)?1:pn;
		rk_tapno = rk_tapno_e;
		ruckyapp_pnum = pn;
		rkAppNoChg();
		// Every slot gets a placeholder position until rkAppSetPos or rkAppSetNoPos replaces it.
		for(int i=0;i<4;i++) ruckyapp_pos[i] = new CPoint(-240,0); 
	}
	public static void rkAppInit() {
		rkAppInit(4);
	}
	public static void rkAppSetNo(int pos,int no) {
		ruckyapp_rnd[pos] = no;
	}
	public static void rkAppSetNoRnd(int pos) {
		int thisno = rkAppGetNameNo(this_package); 
		// A one-pass loop where i-- forces a retry until the pick differs from the running app and
		// from every other shown slot.
		for(int i=0;i<1;i++) {
			ruckyapp_rnd[pos] = rkAppRndNo();
			if (thisno == ruckyapp_rnd[pos]) {
				i--;
				continue;
			}
			for(int j=0;j<ruckyapp_pnum;j++) {
				if (j == pos) continue;
				if (ruckyapp_rnd[pos] == ruckyapp_rnd[j]) {
					i--;
					break;
				}
			}
		}
	}
	public static void rkAppSetPos(int pos,CPoint chgpos) {
		ruckyapp_pos[pos] = new CPoint(chgpos); 
	}
	public static void rkAppSetNoPos(int pos,int no,CPoint chgpos) {
		ruckyapp_rnd[pos] = no;
		ruckyapp_pos[pos] = new CPoint(chgpos); 
	}
	public static int rkAppGetNameNo(String name) {
		for(int i=0;i<ruckyapp_other;i++)
			if (name.equals("com.eltemex."+rk_appn[i])) {
				return i;
			}		
		return -1;
	}
	public static int rkAppGetMax() {
		return ruckyapp_now;
	}	
	public static int rkAppGetPNum() {
		return ruckyapp_pnum;
	}
	public static int rkAppGetNo(int pos) {
		// The untapped value -1 maps to entry 0.
		return (pos == -1)?0:ruckyapp_rnd[pos];
	}
	public static CPoint rkAppGetPos(int pos) {
		return ruckyapp_pos[pos];
	}
	public static CRect rkAppGetRect(int pos) {
		CPoint tp = rkAppGetPos(pos);
		// A 72x72 box centred on the slot position, matching the sheet's cell size.
		return new CRect(tp.x - 72 / 2,tp.y-72/2,72,72);
	}
	public static Uri rkAppGetUrl(int no) {
		// An out-of-range number is replaced by a random listed entry.
		int n = (no < 0 || no >= ruckyapp_other)?rand(ruckyapp_other):no;
		String url_txt = "market://details?id=com.eltemex."+rk_appn[n];
		Log(url_txt);
		return Uri.parse(url_txt);
	}
	public static void rkAppUrlPush(Activity act) {
		// Uses the slot recorded by rkAppTouch, or entry 0 when no slot was tapped.
		Intent i = new Intent(Intent.ACTION_VIEW,rkAppGetUrl(rkAppGetNo(rk_tapno)));
		act.startActivity(i);
	               	
	}
	public static boolean rkAppTouch(RKGameState gs) {
		// Reacts only to touch-down; the first slot whose box contains the touch wins and is
		// recorded in rk_tapno.
		if (gs.touchDown()) {
			for(int i=0;i<rkAppGetPNum();i++) 
				if (gs.touchCheck(CRect.center(rkAppGetRect(i)))) {
					rk_tapno = i;
					return true;
				}
		}
		return false;
	}
	
}
