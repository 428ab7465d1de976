// Stand-in for the androidgames framework's audio: sound effects from the assets in a SoundPool.
package androidgames.framework;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

import java.io.IOException;

public class Audio {
    private final Activity activity;
    private final SoundPool soundPool = new SoundPool.Builder().setMaxStreams(20).build();

    public Audio(Activity activity) {
        this.activity = activity;
    }

    public Sound newSound(String fileName) {
        try (AssetFileDescriptor afd = activity.getAssets().openFd(fileName)) {
            return new Sound(soundPool, soundPool.load(afd, 1));
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load sound '" + fileName + "'", e);
        }
    }
}
