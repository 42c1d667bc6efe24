/*
 * Loads the resources /sounds/s0.wav, /sounds/s1.wav and so on into Sound objects when
 * constructed, then plays one at a time, stopping every loaded sound before each play.
 */
package unnamed;

import com.nokia.mid.sound.Sound;

import java.io.InputStream;

public final class SoundEffects {
    public Sound[] sounds;

    private InputStream resourceStream;

    public SoundEffects(int nSounds) {
        sounds = new Sound[nSounds];
        for (int i = 0; i < nSounds; i++) {
            // Each file is read into a 50000-byte buffer, so longer files are cut off there, and
            // the Sound is given the whole buffer including its unused zero tail.
            byte[] array = new byte[50000];
            try {
                resourceStream = getClass().getResourceAsStream("/sounds/s" + i + ".wav");
                // A stream may hand over fewer bytes per read, so reading goes on until the end.
                int length = 0;
                int count;
                while (length < array.length && (count = resourceStream.read(array, length, array.length - length)) > 0) {
                    length += count;
                }
                sounds[i] = new Sound(array, Sound.FORMAT_WAV);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                sounds[i] = null;
            } catch (Exception e) {
                e.printStackTrace();
                sounds[i] = null;
            } finally {
                try {
                    resourceStream.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public SoundEffects() {
        this(4);
    }

    private void playSound(int index, int loopCount) {
        this.stopAll();
        if (sounds[index] != null) {
            sounds[index].play(loopCount);
        }
    }

    public final void playEffect(int index) {
        playSound(index, 1);
        try {
            // Blocks the calling thread for 20 ms after the effect starts.
            Thread.sleep(20L);
        } catch (Exception ex) {
        }
    }

    public final void stopAll() {
        for (int i = 0; i < sounds.length; ++i) {
            if (sounds[i] != null) {
                sounds[i].stop();
            }
        }
    }
}
