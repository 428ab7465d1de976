// Stand-in for the androidgames framework's GL surface. It draws nothing: getGL() hands out a
// GL10 that takes every call and does no work. The size is in world units, always 640 wide
// (RKLib.gwidth) and as high as the display's aspect makes it.
package androidgames.framework.impl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import lib.eltemex.RKLib;

public class GLGraphics {
    private final int screenWidth;
    private final int screenHeight;
    private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] {GL10.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);

    public GLGraphics(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    public GL10 getGL() {
        return gl;
    }

    /**
     * The framework gives the view's pixel width; this stub always gives RKLib.gwidth.
     */
    public int getWidth() {
        return RKLib.gwidth;
    }

    public int getHeight() {
        return RKLib.gwidth * screenHeight / screenWidth;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }
}
