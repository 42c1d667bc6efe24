/*
 * Exercises AppManager inside the running headless host: setScreen and goBack switching screens,
 * showError raising an alert, and createInputStream with skipFully reading a window of a byte
 * array. The host applies setScreen on its own thread, so each check of a new screen goes through
 * next, which is given the screen that must be replaced first.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.DataInputStream;
import java.io.EOFException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.junit.Test;

import unnamed.DartsHost;

public class AppManagerTest {
    // The host shows a screen on its own event thread: waits until it replaces the one given.
    private static Displayable next(Display display, Displayable before) throws InterruptedException {
        // Polls at most 50 times 20 ms apart, about one second, then returns whatever is current,
        // so a screen that never appears fails the assertSame that follows instead of hanging the
        // test.
        for (int i = 0; i < 50 && display.getCurrent() == before; i++) {
            Thread.sleep(20);
        }
        return display.getCurrent();
    }

    @Test
    public void screensStackErrorsShowAndStreamsSkip() throws Exception {
        Displayable canvas = DartsHost.start();
        Display display = Display.getDisplay(AppManager.midlet);

        Form first = new Form("first");
        Form second = new Form("second");
        AppManager.reset();
        AppManager.setScreen(display, first);
        assertSame(first, next(display, canvas));
        assertSame(first, AppManager.getCurrentScreen(display));
        // A goBack with nothing to go back to still leaves the next screen shown.
        AppManager.goBack();
        AppManager.setScreen(display, second);
        assertSame(second, next(display, first));
        assertSame(second, AppManager.getCurrentScreen(display));

        AppManager.showError("broken", new RuntimeException());
        // next waits past second, so the alert from showError must have replaced it, and the cast
        // fails if anything other than an Alert is shown.
        Alert error = (Alert) next(display, second);
        assertEquals("broken", error.getString());
        assertSame(AlertType.ERROR, error.getType());
        assertEquals(Alert.FOREVER, error.getTimeout());

        // Each byte equals its index, so a value read tells where the stream is: the window starts
        // at index 5 and is 40 long, covering 5 to 44, and skipping 35 lands on index 40.
        byte[] data = new byte[50];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        DataInputStream in = AppManager.createInputStream(data, 5, 40);
        AppManager.skipFully(in, 35);
        assertEquals(40, in.readByte());
        AppManager.skipFully(in, 0);
        assertEquals(41, in.readByte());
        // After 41 is read only 42, 43 and 44 remain, so skipping 4 must throw EOFException, and
        // available then shows the stream at its end.
        try {
            AppManager.skipFully(in, 4);
            fail("skipped past the end");
        } catch (EOFException e) {
            assertEquals(0, in.available());
        }
    }
}
