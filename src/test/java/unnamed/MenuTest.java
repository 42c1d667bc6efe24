/*
 * Checks that the menu selection stops at both ends: Up reaches item 0 and stays there, six
 * presses of Down reach item 6, and a further Down stays there. The menu stays shown throughout.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MenuTest {
    @Test
    public void upAndDownMoveTheSelectionAndStopAtTheEnds() throws Exception {
        GameCanvas canvas = DartsHost.start();
        canvas.keyPressed(DartsHost.UP);
        assertEquals(0, canvas.menuSelection);
        canvas.keyPressed(DartsHost.UP);
        assertEquals(0, canvas.menuSelection);
        DartsHost.press(canvas, DartsHost.DOWN, 6);
        assertEquals(6, canvas.menuSelection);
        canvas.keyPressed(DartsHost.DOWN);
        assertEquals(6, canvas.menuSelection);
        assertTrue(DartsHost.flag(canvas, "menuVisible"));
    }
}
