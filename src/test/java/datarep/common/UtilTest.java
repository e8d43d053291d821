/*
 * Checks Util's static helpers one group per test: finding a component's enclosing frame, window
 * or top panel, centring drawn text, copying and backing up files, reading lines from System.in,
 * the clipboard, and small string, sorting, property and directory helpers. Each test builds its
 * own input, such as a component tree that is never shown, an offscreen image or a temporary
 * folder, and puts System.in and the working directory back afterwards.
 */
package datarep.common;

import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class UtilTest
{
  @TempDir
  File dir;

  @Test
  void lookupsFindTheEnclosingFrameOrNull()
  {
    Frame frame = new Frame();
    Panel panel = new Panel();
    Button button = new Button();
    panel.add(button);
    frame.add(panel);

    assertSame(frame, Util.getFrame(button));
    assertSame(frame, Util.getWindow(button));
    assertSame(frame, Util.getTopPanel(button));
    // A tree with no applet in it gives null from getApplet, and a component with no parent gives
    // null from every lookup below.
    assertNull(Util.getApplet(button));
    Button alone = new Button();
    assertNull(Util.getFrame(alone));
    assertNull(Util.getWindow(alone));
    assertNull(Util.getTopPanel(alone));
    frame.dispose();
  }

  @Test
  void drawCenteredStringCentresTheInkOnThePoint()
  {
    BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
    Graphics g = image.getGraphics();
    g.setFont(new Font("Dialog", Font.PLAIN, 40));
    g.setColor(Color.white);
    Util.drawCenteredString(g, "HHH", 100, 100);

    // Finds the bounding box of every non-black pixel; its middle must lie within 4 pixels of the
    // point given, (100, 100), both ways.
    int top = 200, bottom = -1, left = 200, right = -1;
    for (int y = 0; y < 200; y++)
      for (int x = 0; x < 200; x++)
        if ((image.getRGB(x, y) & 0xffffff) != 0)
        {
          top = Math.min(top, y);
          bottom = Math.max(bottom, y);
          left = Math.min(left, x);
          right = Math.max(right, x);
        }
    assertEquals(100, (top + bottom) / 2, 4);
    assertEquals(100, (left + right) / 2, 4);
  }

  @Test
  void fileCopyAndBackup() throws Exception
  {
    byte[] bytes = new byte[5000];
    for (int i = 0; i < bytes.length; i++)
      bytes[i] = (byte) i;
    File source = new File(dir, "source.bin");
    Files.write(source.toPath(), bytes);

    File copy = new File(dir, "copy.bin");
    assertTrue(Util.fileCopy(source, copy));
    assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
    // Copying a file onto itself must report success and leave its bytes unchanged.
    assertTrue(Util.fileCopy(source, source));
    assertArrayEquals(bytes, Files.readAllBytes(source.toPath()));
    File fromUrl = new File(dir, "url.bin");
    assertTrue(Util.fileCopy(source.toURI().toURL(), fromUrl));
    assertArrayEquals(bytes, Files.readAllBytes(fromUrl.toPath()));
    File fromStream = new File(dir, "stream.bin");
    assertTrue(Util.fileCopy(new ByteArrayInputStream(bytes), fromStream));
    assertArrayEquals(bytes, Files.readAllBytes(fromStream.toPath()));
    // A missing source makes fileCopy return false rather than throw.
    assertFalse(Util.fileCopy(new File(dir, "none"), new File(dir, "x")));

    // backup moves the file into a Backup folder beside it: the original is gone afterwards, and a
    // second backup under the same name replaces the first.
    File backup = new File(new File(dir, "Backup"), "copy.bin");
    Util.backup(copy);
    assertFalse(copy.exists());
    assertArrayEquals(bytes, Files.readAllBytes(backup.toPath()));
    Files.write(copy.toPath(), new byte[] {1, 2});
    Util.backup(copy);
    assertArrayEquals(new byte[] {1, 2}, Files.readAllBytes(backup.toPath()));
  }

  @Test
  void readlnDropsTheLineEnding()
  {
    InputStream in = System.in;
    try
    {
      // After abc, the expected results are an empty string, then def, then an empty string once
      // the input is used up.
      System.setIn(new ByteArrayInputStream("abc\r\ndef\n".getBytes()));
      assertEquals("abc", Util.readln(true));
      assertEquals("", Util.readln(true));
      assertEquals("def", Util.readln());
      assertEquals("", Util.readln());
    }
    finally
    {
      // System.in is put back even when an assertion fails, so later tests read the real input.
      System.setIn(in);
    }
  }

  @Test
  void clipboardRoundTrips()
  {
    Button button = new Button();
    Util.copyToClipboard(button, "clip text");
    assertEquals("clip text", Util.copyFromClipboard(button));
  }

  @Test
  void stringsAndProperties()
  {
    // CRLF and a lone CR both become LF and the NUL character is dropped, giving a\nb\ncd.
    assertEquals("a\nb\ncd", Util.stripLF("a\r\nb\rc\0d"));

    String[] items = {"pear", "apple", "fig", "banana"};
    Util.bubbleSort(items);
    assertArrayEquals(new String[] {"apple", "banana", "fig", "pear"}, items);

    System.setProperty("datarep.test", "old");
    // Both helpers return the old value, so passing it back to changeDirectory restores the
    // working directory.
    assertEquals("old", Util.changeProperty("datarep.test", "new"));
    assertEquals("new", System.getProperty("datarep.test"));
    String userDir = System.getProperty("user.dir");
    assertEquals(userDir, Util.changeDirectory(dir.getPath()));
    assertEquals(dir.getPath(), Util.changeDirectory(userDir));
  }
}
