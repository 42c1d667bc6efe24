package app;

import unnamed.BitmapFont;

/**
 * The game's entry points, called by AppManager: init and start once from start(), shutdown once
 * from shutdown().
 */
public class GameCore {
    public static void init() {
        BitmapFont.loadFont();
    }

    public static void start() {
        AppManager.instance.runGame();
    }

    public static void shutdown() {
        AppManager.midlet.notifyDestroyed();
    }
}
