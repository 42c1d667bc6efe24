package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.AppManager;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts the Darts MIDlet in MicroEmulator's headless host, once per test JVM, and presses keys on
 * its canvas the way a player does. Tests in one class share its start.
 */
public final class DartsHost {
    public static final int FIRE = 53;
    public static final int UP = 50;
    public static final int DOWN = 56;
    public static final int LEFT_SOFT = -6;
    public static final int RIGHT_SOFT = -7;
    public static final int HASH = 35;

    public static GameCanvas start() throws Exception {
        if (AppManager.canvas != null) {
            return (GameCanvas) AppManager.canvas;
        }
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "unnamed.Darts"});
        GameCanvas canvas = (GameCanvas) AppManager.canvas;
        // The host shows the canvas on its event thread, and showNotify opens the menu.
        Display display = Display.getDisplay(AppManager.midlet);
        for (int i = 0; i < 100 && (display.getCurrent() != canvas || !flag(canvas, "menuVisible")); i++) {
            Thread.sleep(20);
        }
        return canvas;
    }

    public static boolean flag(GameCanvas canvas, String name) throws Exception {
        return field(name).getBoolean(canvas);
    }

    public static int[] ints(GameCanvas canvas, String name) throws Exception {
        return (int[]) field(name).get(canvas);
    }

    private static Field field(String name) throws Exception {
        Field field = GameCanvas.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    public static int total(GameCanvas canvas) throws Exception {
        int[] levelScores = ints(canvas, "levelScores");
        return levelScores[0] + levelScores[1] + levelScores[2] + levelScores[3];
    }

    public static void press(GameCanvas canvas, int keyCode, int times) {
        for (int i = 0; i < times; i++) {
            canvas.keyPressed(keyCode);
        }
    }

    // Moves the menu selection to the item and picks it.
    public static void choose(GameCanvas canvas, int item) {
        press(canvas, UP, GameCanvas.menuItems.length);
        press(canvas, DOWN, item);
        canvas.keyPressed(FIRE);
    }

    // The animation thread then ticks once a second, so a position set between two Fire presses
    // holds.
    public static void slowSweep(GameCanvas canvas) throws InterruptedException {
        canvas.animationSpeed = 1000;
        Thread.sleep(100);
    }

    // One dart: Fire, then the crosshair is put dx, dy from the centre in the sector of path point
    // tp, then Fire lands it there.
    public static void throwAt(GameCanvas canvas, int tp, int dx, int dy) {
        canvas.keyPressed(FIRE);
        canvas.trajectoryPosition = tp;
        canvas.crosshairXPosition = GameCanvas.Q_CENTER_X + dx;
        canvas.crosshairYPosition = GameCanvas.Q_CENTER_Y + dy;
        canvas.keyPressed(FIRE);
    }

    // Throws count darts that all land dx, dy from the centre in the sector of path point tp.
    public static void throwDarts(GameCanvas canvas, int count, int tp, int dx, int dy) {
        for (int i = 0; i < count; i++) {
            throwAt(canvas, tp, dx, dy);
        }
    }

    // Draws the current screen off screen; a drawing error fails the test.
    public static void paint(GameCanvas canvas) {
        canvas.paint(Image.createImage(GameCanvas.Q_SCREEN_WIDTH, GameCanvas.Q_SCREEN_HEIGHT).getGraphics());
    }

    // Picks the menu item, whose screen must replace the menu and draw, then leaves it with the
    // back key.
    public static void openAndGoBack(GameCanvas canvas, int item, String screen, int backKey) throws Exception {
        choose(canvas, item);
        assertTrue(flag(canvas, screen));
        assertFalse(flag(canvas, "menuVisible"));
        paint(canvas);
        canvas.keyPressed(backKey);
        assertFalse(flag(canvas, screen));
        assertTrue(flag(canvas, "menuVisible"));
    }
}
