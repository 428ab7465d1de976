package lib.eltemex;

import android.os.SystemClock;

/**
 * Holds the frame rate at RKLib.gfps: waitFPS sleeps whatever is left of the frame since its
 * previous call.
 */
public class RKFps {
	private long last = 0;

	public void waitFPS() {
		long now = SystemClock.uptimeMillis();
		// At gfps 30 a frame is 33 ms, so 20 ms since the last call means a 13 ms sleep.
		long rest = 1000 / RKLib.gfps - (now - last);
		if (rest > 0) {
			SystemClock.sleep(rest);
			now += rest;
		}
		last = now;
	}
}
