/*
 * Checks the state after launch: the canvas is the current screen, the menu is shown with item 1
 * selected, BitmapFont has its image loaded and charWidths set to widths128, and the menu draws
 * off screen without error.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.AppManager;

import javax.microedition.lcdui.Display;

import org.junit.Test;

public class StartTest {
    @Test
    public void opensOnTheMenuWithNewGameSelectedAndTheFontLoaded() throws Exception {
        GameCanvas canvas = DartsHost.start();
        assertSame(canvas, Display.getDisplay(AppManager.midlet).getCurrent());
        assertTrue(DartsHost.flag(canvas, "menuVisible"));
        assertEquals(1, canvas.menuSelection);
        assertNotNull(BitmapFont.fontImage);
        assertSame(BitmapFont.widths128, BitmapFont.charWidths);
        DartsHost.paint(canvas);
    }
}
