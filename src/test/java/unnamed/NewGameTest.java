/*
 * Starts a new game and checks both phases of a throw. While the crosshair sweeps,
 * trajectoryPosition changes. Fire freezes it and slides the crosshair to within 68 of the board
 * centre. A second Fire lands the dart at the crosshair and scores it in slot 0 and in the total.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NewGameTest {
    @Test
    public void fireStopsTheSweepAndSlidesInThenFireLandsTheDart() throws Exception {
        GameCanvas canvas = DartsHost.start();
        DartsHost.choose(canvas, 1);
        assertFalse(DartsHost.flag(canvas, "menuVisible"));
        assertEquals(1, canvas.level);

        // The sweep runs at its normal speed here, so 300 ms is enough for the path point to move.
        int before = canvas.trajectoryPosition;
        Thread.sleep(300);
        assertTrue("the crosshair sweeps", canvas.trajectoryPosition != before);

        canvas.keyPressed(DartsHost.FIRE);
        int stopped = canvas.trajectoryPosition;
        Thread.sleep(200);
        assertEquals(stopped, canvas.trajectoryPosition);
        int dx = canvas.crosshairXPosition - GameCanvas.Q_CENTER_X;
        int dy = canvas.crosshairYPosition - GameCanvas.Q_CENTER_Y;
        // Squared distances are compared, so no square root is needed: 68 squared is 4624.
        assertTrue("the crosshair slides in", dx * dx + dy * dy < 68 * 68);

        // The sweep is slowed before the fields are set, so the animation thread cannot move the
        // crosshair before Fire lands it.
        DartsHost.slowSweep(canvas);
        canvas.trajectoryPosition = 0;
        canvas.crosshairXPosition = GameCanvas.Q_CENTER_X;
        // Path point 0 aims at sector 20, and 33 above the centre is in the treble ring, so the
        // dart scores 3 times 20, which is 60.
        canvas.crosshairYPosition = GameCanvas.Q_CENTER_Y - 33;
        canvas.keyPressed(DartsHost.FIRE);
        assertEquals(GameCanvas.Q_CENTER_Y - 33, canvas.dartHitY);
        assertEquals(1, canvas.currentThrow);
        assertEquals(60, DartsHost.ints(canvas, "allScores")[0]);
        assertEquals(60, DartsHost.total(canvas));
        DartsHost.paint(canvas);
    }
}
