/*
 * Stand-in for the JDK-internal class sun.audio.ContinuousAudioDataStream, removed in Java 9: a
 * small replacement with only the members that datarep.common.ApplicationAudioClip uses.
 */
package sun.audio;

/**
 * An AudioDataStream that starts again from the beginning at its end, so it never ends (unless
 * the sound is empty).
 */
public class ContinuousAudioDataStream extends AudioDataStream
{
    public ContinuousAudioDataStream(AudioData data)
    {
        super(data);
    }

    public synchronized int read()
    {
        if (pos >= count)
            reset();
        return super.read();
    }

    public synchronized int read(byte[] b, int off, int len)
    {
        if (pos >= count)
            reset();
        return super.read(b, off, len);
    }
}
