/*
 * Wraps one MIDI resource for playback. The constructor loads and realizes the player and sets its
 * volume to 70. play starts it only while the shared soundEnabled flag is true. close stops,
 * deallocates and closes the player, then drops the reference.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class MidiPlayer {
    /**
     * Static, so one switch covers every MidiPlayer; it is checked only when a sound starts, so
     * clearing it does not stop a sound already playing.
     */
    public static boolean soundEnabled = true;
    private VolumeControl volumeControl;

    private Player player;

    public MidiPlayer(String name) {
        player = loadPlayer(name);
    }

    public void play() {
        startPlayer(player);
    }

    /**
     * Loads "/<filename>.mid" as MIDI and realizes it. Any failure prints the trace, closes the
     * player if one was made, and returns null, which startPlayer then skips.
     */
    public Player loadPlayer(String filename) {
        Player player = null;
        try {
            player  = Manager.createPlayer( getClass().getResourceAsStream( "/" + filename + ".mid"  ), "audio/midi");
            player.realize();

            // If getControl returns null, the setLevel call throws a NullPointerException, which
            // the catch below handles like any other load failure.
            volumeControl = (VolumeControl) player.getControl("VolumeControl");
            volumeControl.setLevel(70);
            return player;
        } catch (Exception e) {
            e.printStackTrace();
            if (player != null) {
                player.close();
            }
            return null;
        }
    }

    public void close() {
        if (player != null) {
            try {
                // Each release step has its own try, so a failing stop still lets deallocate and
                // close run.
                player.stop();
            } catch (Exception e) {
                System.out.println("Sounds.close() error0");
            }
            try {
                player.deallocate();
            } catch (Exception e) {
                System.out.println("Sounds.close() error1");
            }
            try {
                player.close();
            } catch (Exception e) {
                System.out.println("Sounds.close() error2");
            }

            // Once cleared, a second close does nothing, and play passes null to startPlayer,
            // which then skips it.
            player = null;
        }
    }

    public void startPlayer(Player snd) {
        if ((snd != null) && soundEnabled) {
            try {
                snd.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
