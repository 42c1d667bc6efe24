/*
 * Stand-in for the Nokia sound API class com.nokia.mid.sound.Sound, which no registry serves. It
 * hands the WAV bytes on to the MIDP media API (MMAPI) of the host; only the members the game calls
 * are provided.
 */
package com.nokia.mid.sound;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class Sound {
    public static final int FORMAT_WAV = 1;

    private Player player;

    // Throws when the host can make no player for the bytes, for example with no audio line.
    public Sound(byte[] data, int type) throws IOException, MediaException {
        this.player = Manager.createPlayer(new ByteArrayInputStream(data), "audio/x-wav");
    }

    public void play(int loop) {
        try {
            this.player.setLoopCount(loop);
            this.player.start();
        } catch (MediaException e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        try {
            this.player.stop();
        } catch (MediaException e) {
            e.printStackTrace();
        }
    }
}
