// Stand-in for the androidgames framework that the game is built on (not in this repository and
// served by no registry): the game as its screens see it.
package androidgames.framework;

public interface Game {
    Input getInput();

    Audio getAudio();

    void setScreen(Screen screen);

    Screen getCurrentScreen();

    Screen getStartScreen();
}
