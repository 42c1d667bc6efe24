/*
 * Throws two darts, leaves for the menu with the left soft key, and checks that menu item 0
 * resumes level 1 at the third dart with the earlier points kept.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ContinueTest {
    @Test
    public void continueReturnsToTheSameDart() throws Exception {
        GameCanvas canvas = DartsHost.start();
        DartsHost.choose(canvas, 1);
        DartsHost.slowSweep(canvas);
        // Two bulls at 50 each make the total of 100 checked after resuming.
        DartsHost.throwDarts(canvas, 2, 0, 0, 0);

        canvas.keyPressed(DartsHost.LEFT_SOFT);
        assertTrue(DartsHost.flag(canvas, "menuVisible"));
        DartsHost.choose(canvas, 0);
        assertFalse(DartsHost.flag(canvas, "menuVisible"));
        assertEquals(1, canvas.level);
        assertEquals(2, canvas.currentThrow);
        assertEquals(100, DartsHost.total(canvas));

        // The resumed dart scores 50 and lands in slot 2, after the two earlier ones.
        DartsHost.throwAt(canvas, 0, 0, 0);
        assertEquals(3, canvas.currentThrow);
        assertEquals(50, DartsHost.ints(canvas, "allScores")[2]);
    }
}
