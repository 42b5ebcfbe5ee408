/*
 * Keeps one prefetched MMAPI player per resource path in a table. playSound restarts that player
 * only while sound is enabled and the state is 1. Pausing (state 2), disabling sound and release()
 * all stop every player, and release() also closes them and empties the table.
 */
package start.core;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays the game's sounds through MMAPI. A sound whose player cannot be made (no audio device) is
 * skipped.
 */
public final class SoundPlayer {

    private Hashtable players = new Hashtable();
    private boolean soundEnabled = true;
    // 1 runs, 2 pauses
    private int state = 1;

    public final void add(String path) {
        try {
            // The content type is always WAV. Any Throwable while creating or prefetching leaves
            // the path out of the table, so later playSound calls for it return at once.
            Player player = Manager.createPlayer(getClass().getResourceAsStream(path), "audio/x-wav");
            player.realize();
            player.prefetch();
            players.put(path, player);
        } catch (Throwable e) {
        }
    }

    /**
     * The count is how many times the sound is played in a row.
     */
    public final void playSound(String path, byte count) {
        Player player = (Player) players.get(path);
        if (player == null || !soundEnabled || state != 1) {
            return;
        }
        try {
            // Stopping and rewinding first makes a sound that is still playing start over from the
            // beginning instead of carrying on.
            player.stop();
            player.setMediaTime(0);
            // In MMAPI a count of -1 loops indefinitely and 0 is rejected with an exception, which
            // the catch below swallows.
            player.setLoopCount(count);
            player.start();
        } catch (Throwable e) {
        }
    }

    public final void setState(int state) {
        this.state = state;
        // State 2 stops the players without closing them so they can start again. Setting state 1
        // resumes nothing until the next playSound.
        if (state == 2) {
            stopAll(false);
        }
    }

    public final void release() {
        stopAll(true);
        players.clear();
    }

    public final boolean isSoundEnabled() {
        return soundEnabled;
    }

    public final void setSoundEnabled(boolean enabled) {
        soundEnabled = enabled;
        if (!enabled) {
            stopAll(false);
        }
    }

    private void stopAll(boolean close) {
        for (Enumeration e = players.elements(); e.hasMoreElements();) {
            Player player = (Player) e.nextElement();
            try {
                player.stop();
                // Only release() closes; a closed player cannot be used again, which is why
                // release() also clears the table.
                if (close) {
                    player.close();
                }
            } catch (Throwable t) {
            }
        }
    }
}
