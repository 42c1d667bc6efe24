/*
 * Keeps the MIDlet's shared static state and helpers. It holds a guard that starts and shuts down
 * GameCore only once, a history stack of screens, and a base64 alphabet with its reverse table. It
 * also has small helpers for full-screen mode, URL requests, error alerts and byte streams.
 * shutdown() does nothing until start() has run, and setScreen() and goBack() share currentScreen,
 * screenDepth and the stack.
 */
package app;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Stack;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.Darts;

public class AppManager {
    public static MIDlet midlet;
    public static int appCode = 10487;
    public static GameView canvas;
    /**
     * Holds screens pushed by setScreen while screenDepth is above zero; goBack pops them and
     * expects an Alert to sit directly above the screen it returns to.
     */
    private static Stack screenStack = new Stack();
    public static AppManager instance = new AppManager();
    public static boolean started = false;
    public static boolean exiting = false;
    private static Displayable currentScreen = null;
    private static int screenDepth = 0;
    private static boolean screenSet = false;
    private static byte[] skipBuffer = new byte[32];

    private static boolean isSonyEricsson = false;

    public static final char[] base64Chars;
    public static final byte[] base64Lookup;

    static {
        String s = System.getProperty("microedition.platform");
        // Read by openUrl, which ends the MIDlet after any request when this flag is set.
        if (s != null && s.startsWith("SonyEricsson")) {
            isSonyEricsson = true;
        }

        base64Chars = new char[64];
        int i = 0;
        for (char c = 'A'; c <= 'Z'; c++)
            base64Chars[i++] = c;
        for (char c = 'a'; c <= 'z'; c++)
            base64Chars[i++] = c;
        for (char c = '0'; c <= '9'; c++)
            base64Chars[i++] = c;
        base64Chars[i++] = '+';
        base64Chars[i++] = '/';

        // Reverse table indexed by character code: 'A' maps to 0, 'a' to 26, '0' to 52 and '/' to
        // 63, and every code outside the alphabet keeps 0xFF, which is -1 as a byte.
        base64Lookup = new byte[128];
        for (i = 0; i < base64Lookup.length; i++)
            base64Lookup[i] = (byte) 0xFF;
        for (i = 0; i < 64; i++)
            base64Lookup[base64Chars[i]] = (byte) i;
    }

    public static void initGame() {
        GameCore.init();
    }

    public static void startGame() {
        GameCore.start();
    }

    public static synchronized void shutdown() {
        // Runs GameCore.shutdown at most once and never before start() has run; the method is
        // synchronized so two callers cannot both pass this check.
        if (started && !exiting) {
            exiting = true;
            GameCore.shutdown();
        }
    }

    public static Displayable getCurrentScreen(Display d) {
        // Returns null until setScreen has been called at least once; the Display argument is
        // ignored.
        return (screenSet ? currentScreen : null);
    }

    public static void setScreen(Display d, Displayable s) {
        screenSet = true;
        if (screenDepth == 0) {
            currentScreen = s;
            Display.getDisplay(midlet).setCurrent(s);
        } else {
            screenStack.push(s);
        }

    }

    public static void reset() {
        screenDepth = 0;
        currentScreen = null;
        screenStack.removeAllElements();
    }

    public static void goBack() {
        Display d = Display.getDisplay(midlet);
        currentScreen = null;

        if (!screenStack.empty()) {
            currentScreen = (Displayable) screenStack.pop();
            if (currentScreen instanceof Alert) {
                Alert alert = (Alert) currentScreen;
                // The Alert is shown over the screen popped beneath it, and that screen becomes
                // current once the alert is dismissed.
                currentScreen = (Displayable) screenStack.pop();
                d.setCurrent(alert, currentScreen);
            } else {
                d.setCurrent(currentScreen);
            }
        }

        if (screenDepth > 0) {
            screenDepth--;
        }
    }

    public static boolean enableFullScreen(Canvas c) {
        String s = System.getProperty("microedition.platform");
        // Platforms whose name contains this model string get no full-screen request, and any
        // Throwable from setFullScreenMode also yields false.
        if (s != null && s.indexOf("Nokia6600") != -1) {
            return false;
        } else {
            try {
                c.setFullScreenMode(true);
                return true;
            } catch (Throwable e) {
                return false;
            }
        }
    }

    public static boolean openUrl(String url) {
        try {
            // platformRequest returns true when the MIDlet must exit before the request is served,
            // so notifyDestroyed follows; when isSonyEricsson is set, the MIDlet exits either way.
            if (midlet.platformRequest(url) || isSonyEricsson) {
                midlet.notifyDestroyed();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void showError(String title, Throwable t) {
        Alert alert = new Alert("error", title, null, AlertType.ERROR);
        alert.setTimeout(Alert.FOREVER);
        Display.getDisplay(midlet).setCurrent(alert);
    }

    public static DataInputStream createInputStream(byte[] data, int offset,
            int length) {
        return new DataInputStream(new ByteArrayInputStream(data, offset,
                length));
    }

    public void start() {
        // Guarded so initGame always runs before startGame and each runs only once.
        if (!started) {
            started = true;
            initGame();
            startGame();
        }
    }

    public void runGame() {
        ((Darts) midlet).runGame();
    }

    // Reads and discards the given number of bytes.
    public static final void skipFully(DataInput in, int bytes)
            throws IOException {
        while (bytes > 0) {
            // Chunks are at most 32 bytes, read through the shared skipBuffer, so skipping 70
            // bytes reads 32, 32, then 6. Zero or negative counts read nothing, and a stream that
            // ends early surfaces as the IOException from readFully.
            int numBytes = Math.min(bytes, skipBuffer.length);
            in.readFully(skipBuffer, 0, numBytes);
            bytes -= numBytes;
        }
    }
}
