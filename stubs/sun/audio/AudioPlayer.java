/*
 * Stand-in for the JDK-internal class sun.audio.AudioPlayer, removed in Java 9: a small replacement
 * with only the members that datarep.common.ApplicationAudioClip uses.
 */
package sun.audio;

import java.io.InputStream;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.SourceDataLine;

/**
 * Plays AudioDataStreams in the background, each on its own SourceDataLine, until the stream ends
 * or stop is called for it. Several streams may play at once.
 */
public class AudioPlayer
{
    public static final AudioPlayer player = new AudioPlayer();

    private Vector playing = new Vector();

    public synchronized void start(final InputStream in)
    {
        playing.addElement(in);
        new Thread("AudioPlayer") {
            public void run() {
                play((AudioDataStream) in);
            }
        }.start();
    }

    public synchronized void stop(InputStream in)
    {
        playing.removeElement(in);
    }

    private synchronized boolean isPlaying(InputStream in)
    {
        return playing.contains(in);
    }

    private void play(AudioDataStream in)
    {
        AudioFormat format = in.data.format;
        try {
            SourceDataLine line = AudioSystem.getSourceDataLine(format);
            line.open(format);
            line.start();
            // Whole frames only, about a tenth of a second at a time.
            int frameSize = Math.max(format.getFrameSize(), 1);
            byte[] buffer = new byte[Math.max((int) (format.getFrameRate() / 10), 1) * frameSize];
            int count;
            long written = 0;
            long begin = System.currentTimeMillis();
            while (isPlaying(in) && (count = in.read(buffer, 0, buffer.length)) > 0) {
                line.write(buffer, 0, count);
                written += count;
                // Keeps to the sound's own rate, with one buffer in hand, as a sound card would
                // even where the line takes bytes faster.
                long ahead = (long) (written * 1000 / (format.getFrameRate() * frameSize))
                    - (System.currentTimeMillis() - begin);
                if (ahead > 100)
                    Thread.sleep(ahead - 100);
            }
            // A stream that ended plays out; a stopped one is cut off.
            if (isPlaying(in))
                line.drain();
            line.close();
        }
        catch (Exception e) {
        }
        stop(in);
    }
}
