// Stand-in for the androidgames framework: a screen of a GLGame.
package androidgames.framework.impl;

import androidgames.framework.Game;
import androidgames.framework.Screen;

public abstract class GLScreen extends Screen {
    protected final GLGraphics glGraphics;
    protected final GLGame glGame;

    public GLScreen(Game game) {
        super(game);
        glGame = (GLGame) game;
        glGraphics = glGame.getGLGraphics();
    }
}
