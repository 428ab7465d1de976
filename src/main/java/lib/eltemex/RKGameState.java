/*
 * Base class for game screens. The constructors build a camera and sprite batcher, enlarging the
 * virtual view on small displays. Each update polls input and calls the subclass's updateEx only
 * when no fade is running and the wait count is zero. Each present clears to the global color,
 * lets renderEx draw, flushes the batch, draws the fade overlay, waits on the frame-rate limiter,
 * and changes state once a fade-change is flagged. The touch helpers map touches into camera world
 * space and read per-pointer flags.
 */
package lib.eltemex;

import androidgames.framework.Game;
import androidgames.framework.gl.Camera2D;
import androidgames.framework.gl.SpriteBatcher;
import androidgames.framework.gl.TextureRegion;
import androidgames.framework.impl.GLScreen;

import com.eltemex.ntrpsolitaire.Assets;
import com.eltemex.ntrpsolitaire.gDat;

import javax.microedition.khronos.opengles.GL10;

public abstract class RKGameState extends GLScreen {
    protected Camera2D guiCam;
    protected SpriteBatcher batcher;
    private RKFps rfps;
    private int wait=0;

    public RKGameState(Game game) {
        super(game);
        init_st(256);
    }

    public RKGameState(Game game, int sprnum) {
        super(game);
        init_st(sprnum);
    }

    private void init_st(int sprnum){
        rfps = new RKFps();
        RKLib.setGrpic(glGraphics.getWidth(), glGraphics.getHeight());
        int cw = glGraphics.getWidth(), ch = glGraphics.getHeight();
        int mvw=0,mvh=0;
        if (RKLib.smalldisp){
            // Scales the view so its height becomes 960; a 480x800 display gives asp 1.2, so the
            // view is 576x960 with mvw 96 and mvh 160 passed to the camera.
            float asp=960.0f / ch;
            cw = (int)(cw*asp);
            ch = (int)(ch*asp);
            mvw=cw-glGraphics.getWidth();
            mvh=ch-glGraphics.getHeight();
        }
        guiCam = new Camera2D(glGraphics, cw,ch,mvw,mvh);
        batcher = new SpriteBatcher(glGraphics, sprnum);
        RKGraphic.batchSet(batcher);
    }

    //update
    @Override
    public void update(float deltaTime) {
        game.getInput().getKeyEvents();
        game.getInput().touchLoop();
        //update
        if (RKLib.FadeCheck(RKLib.FADE_NONE)){
            // Frames are skipped one per update while the fade is idle, so updateEx resumes only
            // after waitSet's count runs out.
            if (wait>0){
                wait--;
            }else{
                updateEx();
            }
        }
    }

    public abstract void updateEx();

    //present
    @Override
    public void present(float deltaTime) {
        GL10 gl = glGraphics.getGL();
        gl.glClearColor(RKLib.gcolor.r,RKLib.gcolor.g,RKLib.gcolor.b,RKLib.gcolor.a);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        guiCam.setViewportAndMatrices();
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        renderEx(gl);
        // cover sprite drawn over the screen on small displays
        if (RKLib.smalldisp){
            if (Assets.cover_parts!=null){
                TextureRegion tr = new TextureRegion(Assets.cover_parts,0,0,1024,1024);
                RKGraphic.drawSprite(tr,CPoint.center(160,240));
            }
        }
        // The batch is flushed before the fade rectangle so the fade is drawn over every sprite.
        batcher.finalBatch();
        if (!RKLib.FadeCheck(RKLib.FADE_NONE)){
            float fade = RKLib.FadeLoop();
            // The rectangle spans from minus half to one and a half times the screen size, and its
            // alpha rises as the fade value falls.
            RKGraphic.drawRect(gl, new CRect(-glGraphics.getWidth()/2, -glGraphics.getHeight()/2, glGraphics.getWidth()*2, glGraphics.getHeight()*2), new CColor(RKLib.gcolor, 1.0f-fade));
        }
        gl.glDisable(GL10.GL_BLEND);
        rfps.waitFPS();
        // Checked only after the frame is drawn, so the fully faded frame is shown before the
        // state changes.
        if (RKLib.FadeCheck(RKLib.FADE_CHG)){
            gDat.chgState(game);
        }
    }

    public abstract void renderEx(GL10 gl);

    @Override
    public void pause() {}

    @Override
    public void resume() {}

    @Override
    public void dispose() {}

    @Override
    public void backpush() {

    }

    @Override
    public void menupush() {

    }

    public void waitSet(int t){
        wait=t;
    }

    private CPoint tpChange(CPoint pos){
        // touchToWorld changes the passed point in place, so the same object is returned.
        guiCam.touchToWorld(pos);
        return pos;
    }

    public CPoint tpget(int n){
        CPoint pos=tpChange(game.getInput().getTouchPos(n));
        // Flips y so it grows downward, removes half the gap between mheight and gheight, then
        // halves both axes.
        return new CPoint(pos.x/2,(RKLib.mheight-pos.y-(RKLib.mheight-RKLib.gheight)/2)/2);
    }

    public boolean touchDown(int n){
        // Flag 0 is a new press, 2 a held touch, 1 a release and -1 no touch.
        return (game.getInput().getTouchFlg(n)==0);
    }

    public boolean touchOn(int n){
        return (game.getInput().getTouchFlg(n)==0)||(game.getInput().getTouchFlg(n)==2);
    }

    public boolean touchUp(int n){
        return (game.getInput().getTouchFlg(n)==1);
    }

    public boolean touchNone(int n){
        return (game.getInput().getTouchFlg(n)==-1);
    }

    public boolean touchCheck(int n,CRect rect){
        CPoint pos=tpChange(game.getInput().getTouchPos(n));
        // Uses unhalved world coordinates; rect.y is the top edge, and the box runs half-open from
        // y-h up to y.
        return (rect.x<=pos.x&&pos.x<rect.x+rect.w&&rect.y-rect.h<=pos.y&&pos.y<rect.y);
    }

    public int touchCount(){
        return game.getInput().getTouchCount();
    }

    public CPoint tpget(){return tpget(0);}

    public boolean touchDown(){return touchDown(0);}

    public boolean touchOn(){return touchOn(0);}

    public boolean touchUp(){return touchUp(0);}

    public boolean touchNone(){return touchNone(0);}

    public boolean touchCheck(CRect rect){return touchCheck(0,rect);}

}
