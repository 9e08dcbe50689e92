/*
 * Load builds the players indexed like its path array, and Play, Stop and UnloadAll address them
 * by that same index. Every failure, including a null slot or an index out of range, is swallowed,
 * so calls on a sound that failed to load do nothing.
 */
package component;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * One Player per loaded sound. A sound the phone cannot play is skipped quietly.
 */
public class CSoundPlayer {

    private Player players[] = new Player[0];

    public void Load(final String paths[]) {
        players = new Player[paths.length];
        for (int i = 0; i < paths.length; i++) {
            try {
                // The MIME type comes from the extension: ".mid" is MIDI, ".amr" is AMR, anything
                // else is WAV. Realizing here leaves Play only to start the player.
                players[i] = Manager.createPlayer(getClass().getResourceAsStream(paths[i]), getType(paths[i]));
                players[i].realize();
            } catch (final Throwable e) {
                players[i] = null;
            }
        }
    }

    public void Play(final int index, final boolean loop) {
        try {
            players[index].stop();
            // A started Player rejects setLoopCount, so it is stopped first; -1 loops forever and
            // 1 plays once.
            players[index].setLoopCount(loop ? -1 : 1);
            players[index].start();
        } catch (final Throwable e) {
        }
    }

    public void Stop(final int index) {
        try {
            players[index].stop();
        } catch (final Throwable e) {
        }
    }

    public void UnloadAll() {
        for (int i = 0; i < players.length; i++) {
            try {
                players[i].close();
            } catch (final Throwable e) {
            }
            // The slot is nulled even when close threw, so a later Play on it throws inside its
            // try and does nothing.
            players[i] = null;
        }
    }

    private static String getType(final String path) {
        if (path.endsWith(".mid")) {
            return "audio/midi";
        }
        if (path.endsWith(".amr")) {
            return "audio/amr";
        }
        return "audio/x-wav";
    }
}
