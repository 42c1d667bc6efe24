package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RulesTest {
    @Test
    public void eachRingScoresTheSectorOfThePathPoint() throws Exception {
        GameCanvas canvas = DartsHost.start();
        DartsHost.choose(canvas, 1);
        DartsHost.slowSweep(canvas);
        // path point, offset from the centre, score; path points 2, 5, 59 and 30 lie in the
        // sectors 1, 18, 20 and 3
        int[][] darts = new int[][] {
            {2, 0, -3, 50}, {2, 4, 0, 25}, {2, 0, 8, 25}, {2, 0, -9, 1},
            {5, -29, 0, 18}, {5, 0, -30, 54}, {59, 36, 0, 60}, {59, 0, 37, 20},
            {30, 0, -50, 3}, {30, 0, -51, 6}, {30, 0, 56, 6}, {30, 57, 0, 0}};
        for (int i = 0; i < darts.length; i++) {
            DartsHost.throwAt(canvas, darts[i][0], darts[i][1], darts[i][2]);
            assertEquals("dart " + i, darts[i][3], DartsHost.ints(canvas, "allScores")[i]);
        }
    }

    @Test
    public void markersAddNoWidthAndDrawLinesCountsItsBreaks() throws Exception {
        DartsHost.start();
        assertEquals(12, BitmapFont.measureWidth("AB", 1, false));
        assertEquals(12, BitmapFont.measureWidth("|+A|-B", 1, false));
        assertEquals(8, BitmapFont.measureWidth("ij", 0, true));
        // "AB" is 10 wide: the third word wraps in a width of 30, then "\n" breaks again.
        String[] words = new String[] {"AB", "AB", "AB", "\n", "AB"};
        assertEquals(2, BitmapFont.drawLines(words, 0, 0, null, 0, 0, 0, 0, 30));
        // A "\n" made at runtime breaks too, and so does one that ends the words.
        assertEquals(1, BitmapFont.drawLines("AB \n AB".split(" "), 0, 0, null, 0, 0, 0, 0, 30));
        assertEquals(1, BitmapFont.drawLines(new String[] {"AB", "\n"}, 0, 0, null, 0, 0, 0, 0, 30));
    }
}
