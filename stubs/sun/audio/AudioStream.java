/*
 * Stand-in for the JDK-internal class sun.audio.AudioStream, removed in Java 9: a small replacement
 * with only the members that datarep.common.ApplicationAudioClip uses.
 */
package sun.audio;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * Reads a sound file (AU, WAV, AIFF: whatever javax.sound.sampled decodes) from a stream.
 */
public class AudioStream
{
    AudioInputStream sound;

    public AudioStream(InputStream in) throws IOException, UnsupportedAudioFileException
    {
        // AudioSystem needs mark and reset to find the file type.
        sound = AudioSystem.getAudioInputStream(new BufferedInputStream(in));
    }

    /**
     * Reads the rest of the sound into memory.
     */
    public AudioData getData() throws IOException
    {
        return new AudioData(sound.getFormat(), sound.readAllBytes());
    }
}
