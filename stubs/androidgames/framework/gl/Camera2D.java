// Stand-in for the androidgames framework's 2D camera: a frustumWidth x frustumHeight view of the
// world (y up), centred on ((frustumWidth - mvw) / 2, (frustumHeight - mvh) / 2).
package androidgames.framework.gl;

import javax.microedition.khronos.opengles.GL10;

import androidgames.framework.impl.GLGraphics;
import lib.eltemex.CPoint;

public class Camera2D {
    private final GLGraphics glGraphics;
    private final float frustumWidth;
    private final float frustumHeight;
    private final float centerX;
    private final float centerY;

    public Camera2D(GLGraphics glGraphics, float frustumWidth, float frustumHeight, float mvw, float mvh) {
        this.glGraphics = glGraphics;
        this.frustumWidth = frustumWidth;
        this.frustumHeight = frustumHeight;
        this.centerX = (frustumWidth - mvw) / 2;
        this.centerY = (frustumHeight - mvh) / 2;
    }

    public void setViewportAndMatrices() {
        GL10 gl = glGraphics.getGL();
        gl.glViewport(0, 0, glGraphics.getScreenWidth(), glGraphics.getScreenHeight());
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        gl.glOrthof(centerX - frustumWidth / 2, centerX + frustumWidth / 2,
                centerY - frustumHeight / 2, centerY + frustumHeight / 2, 1, -1);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
    }

    /** Turns a screen pixel (origin top-left) into world coordinates, in place. */
    public void touchToWorld(CPoint touch) {
        touch.x = touch.x / glGraphics.getScreenWidth() * frustumWidth + centerX - frustumWidth / 2;
        touch.y = (1 - touch.y / glGraphics.getScreenHeight()) * frustumHeight + centerY - frustumHeight / 2;
    }
}
