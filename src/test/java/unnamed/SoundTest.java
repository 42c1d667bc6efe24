/*
 * Picks menu item 3, which leaves sound off and the item reading "Sound: off". A second Fire turns
 * sound back on and changes the item to "Sound: on", while the menu stays shown.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SoundTest {
    @Test
    public void theMenuItemSwitchesTheEffectsOffAndOn() throws Exception {
        GameCanvas canvas = DartsHost.start();
        DartsHost.choose(canvas, 3);
        assertFalse(canvas.soundEnabled);
        assertEquals("Sound: off", GameCanvas.menuItems[3]);
        canvas.keyPressed(DartsHost.FIRE);
        assertTrue(canvas.soundEnabled);
        assertEquals("Sound: on", GameCanvas.menuItems[3]);
        assertTrue(DartsHost.flag(canvas, "menuVisible"));
    }
}
