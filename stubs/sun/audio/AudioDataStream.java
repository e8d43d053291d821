/*
 * Stand-in for the JDK-internal class sun.audio.AudioDataStream, removed in Java 9: a small
 * replacement with only the members that datarep.common.ApplicationAudioClip uses.
 */
package sun.audio;

import java.io.ByteArrayInputStream;

/**
 * An input stream over the bytes of an AudioData, which AudioPlayer plays once.
 */
public class AudioDataStream extends ByteArrayInputStream
{
    AudioData data;

    public AudioDataStream(AudioData data)
    {
        super(data.buffer);
        this.data = data;
    }
}
