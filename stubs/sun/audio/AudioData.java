/*
 * Stand-in for the JDK-internal class sun.audio.AudioData, removed in Java 9: a small replacement
 * with only the members that datarep.common.ApplicationAudioClip uses.
 */
package sun.audio;

import javax.sound.sampled.AudioFormat;

/**
 * A whole sound held in memory: its format and its sample bytes.
 */
public class AudioData
{
    AudioFormat format;
    byte[] buffer;

    public AudioData(AudioFormat format, byte[] buffer)
    {
        this.format = format;
        this.buffer = buffer;
    }
}
