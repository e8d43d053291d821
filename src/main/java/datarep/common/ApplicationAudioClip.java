/*
 * Wraps a sound read from a URL or a file so it can be played once, looped or stopped through the
 * AudioClip interface. Each constructor reads the whole sound into memory as AudioData and records
 * whether that worked. Play and loop each start a new stream over that data on the shared
 * AudioPlayer, and stop halts the latest stream of each kind.
 */
package datarep.common;

import java.applet.AudioClip;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

import sun.audio.AudioData;
import sun.audio.AudioDataStream;
import sun.audio.AudioPlayer;
import sun.audio.AudioStream;
import sun.audio.ContinuousAudioDataStream;

public class ApplicationAudioClip
    implements AudioClip
{

    /**
     * False when reading failed, and then play, loop and stop do nothing.
     */
    private boolean         loaded;
    private AudioData       audiodata;
    private AudioDataStream audiostream;
    private ContinuousAudioDataStream continuousaudiostream;

    public ApplicationAudioClip(URL url)
    {
        loaded = true;
        InputStream in = null;
        try {
            in = url.openStream();
            AudioStream audiostream = new AudioStream(in);
            audiodata = audiostream.getData();
        }
        catch (Exception e)  {
            loaded = false;
        }
        // The sound is in memory now, so the stream is closed, whether it loaded or not.
        try { in.close(); } catch (Exception e) {}
    }

    public ApplicationAudioClip(String filename)
    {
        loaded = true;
        FileInputStream is = null;
        try {
            is                        = new FileInputStream( filename );
            AudioStream   audiostream = new AudioStream(is);
            audiodata                 = audiostream.getData();
        }
        catch (Exception e) {
            loaded = false;
        }
        try { is.close(); } catch (Exception e) {}
    }

    public void play()
    {
        if (loaded) {
            // Each call makes a new stream that starts from the beginning of the data, and the
            // field keeps only the latest one for stop.
            audiostream = new AudioDataStream(audiodata);
            AudioPlayer.player.start(audiostream);
        }
    }

    public void loop()
    {
        if (loaded) {
            continuousaudiostream = new ContinuousAudioDataStream(audiodata);
            AudioPlayer.player.start(continuousaudiostream);
        }
    }

    public void stop()
    {
        if (loaded) {
            // Each field stays null until play or loop has been called once.
            if (audiostream != null)
                AudioPlayer.player.stop(audiostream);
            if (continuousaudiostream != null)
                AudioPlayer.player.stop(continuousaudiostream);
        }
    }
}
