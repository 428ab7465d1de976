// Stand-in for the androidgames framework's sprite batcher. Nothing is rendered: it takes the
// sprites of a frame, and finalBatch() ends the frame, keeping its sprites in lastFrame.
package androidgames.framework.gl;

import java.util.ArrayList;
import java.util.List;

import androidgames.framework.impl.GLGraphics;

public class SpriteBatcher {
    /** One sprite: centre, size and angle in world units and degrees, tint as r, g, b, a. */
    public static class Sprite {
        public final TextureRegion region;
        public final float x, y, width, height, angle;
        public final float[] color;

        Sprite(TextureRegion region, float x, float y, float width, float height, float angle, float[] color) {
            this.region = region;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.angle = angle;
            this.color = color;
        }
    }

    private List<Sprite> sprites = new ArrayList<>();
    public List<Sprite> lastFrame = new ArrayList<>();

    public SpriteBatcher(GLGraphics glGraphics, int maxSprites) {
    }

    public void drawSprite(float x, float y, float width, float height, float angle,
                           float r, float g, float b, float a, TextureRegion region) {
        sprites.add(new Sprite(region, x, y, width, height, angle, new float[] {r, g, b, a}));
    }

    public void finalBatch() {
        lastFrame = sprites;
        sprites = new ArrayList<>();
    }
}
