package app;

/**
 * The type of the game's canvas, as AppManager.canvas holds it.
 */
public interface GameView {
}
