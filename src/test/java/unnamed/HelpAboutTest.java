/*
 * Opens Help as item 4 and About as item 5 from the menu, leaving Help with the right soft key and
 * About with #.
 */
package unnamed;

import org.junit.Test;

public class HelpAboutTest {
    @Test
    public void helpAndAboutOpenFromTheMenuAndBackReturnsToIt() throws Exception {
        GameCanvas canvas = DartsHost.start();
        DartsHost.openAndGoBack(canvas, 4, "helpVisible", DartsHost.RIGHT_SOFT);
        DartsHost.openAndGoBack(canvas, 5, "aboutVisible", DartsHost.HASH);
    }
}
