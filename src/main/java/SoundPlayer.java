/*
 * Lazily builds a MIDI player from a bundled resource on the first start call and reuses it
 * afterwards, so stop pauses and a later start resumes; errors are printed, not thrown.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

// 循环播放的背景音乐
public final class SoundPlayer {
    public Player player;

    public void start() {
        try {
            if (player == null) {
                player = Manager.createPlayer(getClass().getResourceAsStream("/music.mid"), "audio/midi");
                // A loop count of -1 repeats playback indefinitely.
                player.setLoopCount(-1);
            }
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        try {
            // Does nothing if start never created the player.
            if (player != null) player.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
