// Stand-in for the androidgames framework: a rectangle of a texture, in pixels.
package androidgames.framework.gl;

public class TextureRegion {
    public final Texture texture;
    public final float x;
    public final float y;
    public final float width;
    public final float height;

    public TextureRegion(Texture texture, float x, float y, float width, float height) {
        this.texture = texture;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
