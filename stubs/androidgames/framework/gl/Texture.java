// Stand-in for the androidgames framework's texture: the PNG is read from the assets and decoded
// (a missing file is an error); the decoded bitmap stands for the GL texture.
package androidgames.framework.gl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import androidgames.framework.impl.GLGame;

public class Texture {
    private final GLGame glGame;
    private final String fileName;
    private Bitmap bitmap;
    public int width;
    public int height;

    public Texture(GLGame glGame, String fileName) {
        this.glGame = glGame;
        this.fileName = fileName;
        load();
    }

    private void load() {
        try (InputStream in = glGame.getAssets().open(fileName)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load texture '" + fileName + "'", e);
        }
        if (bitmap == null) throw new RuntimeException("Couldn't decode texture '" + fileName + "'");
        width = bitmap.getWidth();
        height = bitmap.getHeight();
    }

    public void reload() {
        load();
    }

    public void dispose() {
        bitmap.recycle();
    }
}
