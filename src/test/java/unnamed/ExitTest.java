/*
 * Moves the menu to its last item and checks that Fire sets AppManager.exiting and that the
 * emulator's current MIDlet then stops being this one.
 */
package unnamed;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.AppManager;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
    @Test
    public void exitShutsTheProgramDown() throws Exception {
        final GameCanvas canvas = DartsHost.start();
        assertSame(AppManager.midlet, MIDletBridge.getCurrentMIDlet());
        // Down stops at item 6, so six presses reach it from any starting item.
        DartsHost.press(canvas, DartsHost.DOWN, 6);
        // The repaint after Exit waits for the host's event loop, which ends with the MIDlet.
        Thread exit = new Thread() {
            public void run() {
                canvas.keyPressed(DartsHost.FIRE);
            }
        };
        // A daemon thread cannot keep the JVM running if its keyPressed never returns.
        exit.setDaemon(true);
        exit.start();
        for (int i = 0; i < 100 && !AppManager.exiting; i++) {
            Thread.sleep(20);
        }
        assertTrue(AppManager.exiting);
        // Gives the host time to finish tearing down the MIDlet before the check.
        Thread.sleep(200);
        assertNotSame(AppManager.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
