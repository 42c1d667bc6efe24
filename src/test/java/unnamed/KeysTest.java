/*
 * Checks two play keys, 57 and 55, the MIDP codes of 9 and 7: five presses of 9 skip to level 2,
 * and 7 doubles animationSpeed from 10 to 20.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class KeysTest {
    @Test
    public void fivePressesOfNineSkipTheLevelAndSevenSlowsTheSweep() throws Exception {
        GameCanvas canvas = DartsHost.start();
        DartsHost.choose(canvas, 1);
        DartsHost.throwAt(canvas, 0, 0, 0);
        // Four presses leave the level unchanged; only the fifth moves on.
        DartsHost.press(canvas, 57, 4);
        assertEquals(1, canvas.level);
        canvas.keyPressed(57);
        assertEquals(2, canvas.level);
        assertEquals(0, canvas.currentThrow);
        assertEquals(2, canvas.trajectoryIncrement);

        assertEquals(10, canvas.animationSpeed);
        canvas.keyPressed(55);
        assertEquals(20, canvas.animationSpeed);
    }
}
