/*
 * Plays through level ends. At level 1, twelve bulls beat the target of 300, and the right soft
 * key goes on to level 2. There the total of 600 carries over, and sixteen misses end in game over
 * because 600 is not above 720. Then # restarts at level 1 with the total at 0, and exactly 300
 * there is also game over.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LevelEndTest {
    @Test
    public void aTotalAboveTheTargetGoesOnAndOneAtOrBelowItIsGameOver() throws Exception {
        GameCanvas canvas = DartsHost.start();
        DartsHost.choose(canvas, 1);
        DartsHost.slowSweep(canvas);

        // level 1: 12 bulls, 600 > 300
        DartsHost.throwDarts(canvas, 11, 0, 0, 0);
        assertFalse(DartsHost.flag(canvas, "levelWon"));
        DartsHost.throwDarts(canvas, 1, 0, 0, 0);
        assertTrue("Level Complete", DartsHost.flag(canvas, "levelWon"));
        DartsHost.paint(canvas);
        canvas.keyPressed(DartsHost.RIGHT_SOFT);
        assertEquals(2, canvas.level);
        assertEquals(0, canvas.currentThrow);
        assertFalse(DartsHost.flag(canvas, "levelWon"));

        // level 2: 16 misses, the total 600 carries over and is not above 720
        DartsHost.slowSweep(canvas);
        // Darts 60 above the centre score nothing, so the total stays 600 through all 16 darts of
        // level 2.
        DartsHost.throwDarts(canvas, 15, 0, 0, -60);
        assertFalse(DartsHost.flag(canvas, "gameOver"));
        DartsHost.throwDarts(canvas, 1, 0, 0, -60);
        assertEquals(600, DartsHost.total(canvas));
        assertTrue("Game Over", DartsHost.flag(canvas, "gameOver"));
        assertFalse(DartsHost.flag(canvas, "levelWon"));
        DartsHost.paint(canvas);
        canvas.keyPressed(DartsHost.HASH);
        assertEquals(1, canvas.level);
        assertEquals(0, DartsHost.total(canvas));
        assertFalse(DartsHost.flag(canvas, "gameOver"));

        // level 1 again: exactly 300 is not above the target
        DartsHost.slowSweep(canvas);
        DartsHost.throwDarts(canvas, 6, 0, 0, 0);
        // Six bulls make 300, and six misses add nothing, so the total equals the target and the
        // game ends.
        DartsHost.throwDarts(canvas, 6, 0, 0, -60);
        assertEquals(300, DartsHost.total(canvas));
        assertTrue("Game Over", DartsHost.flag(canvas, "gameOver"));

        // The left soft key leaves the game-over screen for the menu.
        canvas.keyPressed(DartsHost.LEFT_SOFT);
        assertTrue(DartsHost.flag(canvas, "menuVisible"));
    }
}
