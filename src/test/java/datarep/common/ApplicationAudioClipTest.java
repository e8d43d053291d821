/*
 * Writes a short WAVE clip into a temporary folder, plays it through ApplicationAudioClip and
 * checks the bytes that reach the file named by DATAREP_SOUND_FILE. One test expects a single play
 * to deliver the clip's samples exactly and a loop to keep writing until stop; the other expects
 * play, loop and stop on a file that does not exist to write nothing at all.
 */
package datarep.common;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Plays through the stand-in sound device, which writes every sample into DATAREP_SOUND_FILE.
 */
class ApplicationAudioClipTest
{
  /**
   * Read when the class loads; the variable must be set, since new File(null) throws a
   * NullPointerException.
   */
  static final File device = new File(System.getenv("DATAREP_SOUND_FILE"));

  @TempDir
  File dir;

  File writeClip(byte[] samples) throws Exception
  {
    // 8000 frames a second, 16-bit signed little-endian mono: two bytes a frame, so the frame
    // count is samples.length / 2, and 4000 bytes make 2000 frames, a quarter of a second.
    AudioFormat format = new AudioFormat(8000f, 16, 1, true, false);
    File clip = new File(dir, "clip.wav");
    AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(samples), format,
        samples.length / 2), AudioFileFormat.Type.WAVE, clip);
    return clip;
  }

  @Test
  void playSendsTheClipsSamplesAndLoopRepeatsUntilStop() throws Exception
  {
    byte[] samples = new byte[4000];
    for (int i = 0; i < samples.length; i++)
      samples[i] = (byte) (i * 7);
    File clip = writeClip(samples);

    // Deleted first so the length counted afterwards comes only from this play.
    device.delete();
    new ApplicationAudioClip(clip.getPath()).play();
    Gui.waitFor(() -> device.length() == samples.length);
    // Waits on past the moment the lengths match, so any bytes written after the clip's end would
    // make the comparison fail.
    Thread.sleep(300);
    assertArrayEquals(samples, Files.readAllBytes(device.toPath()));

    ApplicationAudioClip fromUrl = new ApplicationAudioClip(clip.toURI().toURL());
    fromUrl.loop();
    // More than twice the clip's length shows the loop has started the clip over at least twice.
    Gui.waitFor(() -> device.length() > 2 * samples.length);
    fromUrl.stop();
    // The length is read twice, half a second apart, after a first pause for bytes already under
    // way; equal readings show writing has ended.
    Thread.sleep(500);
    long stopped = device.length();
    Thread.sleep(500);
    assertEquals(stopped, device.length());
  }

  @Test
  void aMissingFileDoesNothing()
  {
    device.delete();
    ApplicationAudioClip missing = new ApplicationAudioClip(new File(dir, "none.wav").getPath());
    missing.play();
    missing.loop();
    missing.stop();
    assertTrue(!device.exists());
  }
}
