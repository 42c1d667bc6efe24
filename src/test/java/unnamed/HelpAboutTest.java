package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HelpAboutTest {
    @Test
    public void helpAndAboutOpenFromTheMenuAndBackReturnsToIt() throws Exception {
        GameCanvas canvas = DartsHost.start();
        DartsHost.choose(canvas, 4);
        assertTrue(DartsHost.flag(canvas, "helpVisible"));
        assertFalse(DartsHost.flag(canvas, "menuVisible"));
        DartsHost.paint(canvas);
        canvas.keyPressed(DartsHost.RIGHT_SOFT);
        assertFalse(DartsHost.flag(canvas, "helpVisible"));
        assertTrue(DartsHost.flag(canvas, "menuVisible"));

        DartsHost.choose(canvas, 5);
        assertTrue(DartsHost.flag(canvas, "aboutVisible"));
        assertFalse(DartsHost.flag(canvas, "menuVisible"));
        DartsHost.paint(canvas);
        canvas.keyPressed(DartsHost.HASH);
        assertFalse(DartsHost.flag(canvas, "aboutVisible"));
        assertTrue(DartsHost.flag(canvas, "menuVisible"));
    }
}
