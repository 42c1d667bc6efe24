/*
 * Plays level one to a total better than the stored best, then checks the bytes written to record
 * 1 of the EDHScores record store. It also checks that GameCanvas's private loadScores reads those
 * bytes back into the best score, level and skill, and that the high-score screen opens from the
 * menu.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class BestResultTest {
    @Test
    public void aTotalThatBeatsTheBestIsStoredInRecordOneAndShown() throws Exception {
        GameCanvas canvas = DartsHost.start();
        assertEquals(0, canvas.record_bestscore);
        DartsHost.choose(canvas, 1);
        DartsHost.slowSweep(canvas);
        // treble 20
        DartsHost.throwDarts(canvas, 12, 0, 0, -33);
        assertTrue(DartsHost.flag(canvas, "levelWon"));

        RecordStore store = RecordStore.openRecordStore("EDHScores", false);
        assertArrayEquals(new byte[] {0, 7, 20, 0, 0, 1, 0, 0, 1}, store.getRecord(1));
        store.closeRecordStore();

        // The best fields are zeroed first, so the values asserted after loadScores can only come
        // from the stored record.
        canvas.record_bestscore = 0;
        canvas.record_bestlevel = 0;
        canvas.record_bestskill = 0;
        // loadScores is private, so it is reached through reflection.
        Method loadScores = GameCanvas.class.getDeclaredMethod("loadScores", new Class[0]);
        loadScores.setAccessible(true);
        loadScores.invoke(canvas, new Object[0]);
        assertEquals(720, canvas.record_bestscore);
        assertEquals(1, canvas.record_bestlevel);
        assertEquals(1, canvas.record_bestskill);

        // The left soft key leaves the level-won screen for the menu, from which openAndGoBack
        // picks item 2.
        canvas.keyPressed(DartsHost.LEFT_SOFT);
        DartsHost.openAndGoBack(canvas, 2, "highScoresVisible", DartsHost.RIGHT_SOFT);
    }
}
