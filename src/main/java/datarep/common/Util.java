/*
 * Static helpers for AWT and plain Java code: climbing a component's parent chain, centring drawn
 * text, copying files from a file, URL or stream, changing system properties, reading lines from
 * standard input, clipboard text, sorting strings, moving a file into a Backup folder and
 * normalising line endings. The methods share no state and can be called in any order. Many of
 * them report failure by returning null, false or an empty string instead of throwing.
 */
package datarep.common;

import java.applet.Applet;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Properties;
import java.util.StringTokenizer;

public class Util
{
  /**
   * Climbs getParent, starting with comp itself, until it meets a Frame. Past the root, comp
   * becomes null, instanceof fails and getParent throws NullPointerException, which turns into a
   * null result. A null comp gives null the same way.
   */
  public static Frame getFrame(Component comp)
  {
    try
    {
      for (; !(comp instanceof Frame); comp = comp.getParent()) ;

      return (Frame) comp;
    }
    catch (NullPointerException e)
    {
      return null;
    }
  }

  public static Window getWindow(Component comp)
  {
    try
    {
      for (; !(comp instanceof Window); comp = comp.getParent()) ;

      return (Window) comp;
    }
    catch (NullPointerException e)
    {
      return null;
    }
  }

  public static Applet getApplet(Component comp)
  {
    try
    {
      for (; !(comp instanceof Applet); comp = comp.getParent()) ;

      return (Applet) comp;
    }
    catch (NullPointerException e)
    {
      return null;
    }
  }

  /**
   * Stops at the first component, comp included, that is either a Window or an Applet, whichever
   * comes first.
   */
  public static Component getTopPanel(Component comp)
  {
    try
    {
      for (; !(comp instanceof Window) && !(comp instanceof Applet);
           comp = comp.getParent()) ;

      return comp;
    }
    catch (NullPointerException e)
    {
      return null;
    }
  }

  public static void drawCenteredString(Graphics g, String text, int x, int y)
  {
    FontMetrics metrics = g.getFontMetrics();

    // Centres both ways: x is moved left by half the text width, and the baseline is placed so
    // that the text height is centred on y. With ascent 10 and descent 4, the baseline lands at
    // y + 10 - 7 = y + 3.
    g.drawString(text,
                 x - metrics.stringWidth(text) / 2,
                 y + metrics.getAscent()
                 - (metrics.getAscent() + metrics.getDescent()) / 2);
  }

  /**
   * Equal File objects return true without copying, because the stream overload deletes the
   * destination before writing and here source and destination would be one file.
   */
  public static boolean fileCopy(File source, File destination)
  {
    if (destination.equals(source))
      return true;

    try
    {
      InputStream in = new FileInputStream(source);

      boolean status = fileCopy(in, destination);

      in.close();

      return status;
    }
    catch (Exception e)
    {
      return false;
    }
  }

  public static boolean fileCopy(URL source, File destination)
  {
    try
    {
      InputStream in = source.openConnection().getInputStream();

      boolean status = fileCopy(in, destination);

      in.close();

      return status;
    }
    catch (Exception e)
    {
      return false;
    }
  }

  /**
   * Reads until read returns less than 1. The caller still owns the source and must close it. On
   * failure the output file may be left partly written, and is closed.
   */
  public static boolean fileCopy(InputStream source, File destination)
  {
    OutputStream out = null;

    try
    {
      if (destination.exists())
        destination.delete();

      byte[] buffer = new byte[1024];
      out = new FileOutputStream(destination);

      while (true)
      {
        int count = source.read(buffer, 0, buffer.length);

        if (count < 1)
          break;

        out.write(buffer, 0, count);
      }

      out.close();

      return true;
    }
    catch (Exception e)
    {
      // If opening the output failed, out is still null, and the NullPointerException from close
      // is swallowed.
      try
      {
        out.close();
      }
      catch (Exception f)
      {
      }

      return false;
    }
  }

  public static String changeDirectory(String newDir)
  {
    return changeProperty("user.dir", newDir);
  }

  /**
   * Returns the value previously stored under the key. It returns null if there was none, or if
   * System.setProperties throws SecurityException.
   */
  public static String changeProperty(String property, String value)
  {
    Properties p = System.getProperties();
    String oldValue = (String) p.put(property, value);
    try
    {
      System.setProperties(p);

      return oldValue;
    }
    catch (SecurityException e)
    {
      return null;
    }
  }

  /**
   * Reads only the bytes System.in reports as available, so it does not wait for input. Each byte
   * is cast to a char, and a line ends at end of stream, LF (10) or CR (13), none of which are
   * included. After a CR LF pair the LF stays unread, so the next call returns an empty string.
   */
  public static String readln()
  {
    String ret = "";
    try
    {
      while (System.in.available() > 0)
      {
        int nextChar = System.in.read();

        if ((nextChar != -1) && (nextChar != 10) && (nextChar != 13))
          ret += (char) nextChar;
        else
          return ret;
      }
    }
    catch (IOException e)
    {
      return ret;
    }

    return ret;
  }

  /**
   * When waitForInput is true, blocks on System.in.read until a line end or end of stream. On
   * IOException it returns what was read so far.
   */
  public static String readln(boolean waitForInput)
  {
    if (!waitForInput)
      return readln();

    String ret = "";
    try
    {
      while (true)
      {
        int nextChar = System.in.read();

        if ((nextChar != -1) && (nextChar != 10) && (nextChar != 13))
          ret += (char) nextChar;
        else
          return ret;
      }
    }
    catch (IOException e)
    {
      return ret;
    }
  }

  public static void copyToClipboard(Component comp, String text)
  {
    try
    {
      Clipboard clipBrd = comp.getToolkit().getSystemClipboard();
      StringSelection ss = new StringSelection(text);
      clipBrd.setContents(ss, ss);
    }
    catch (Exception e)
    {
    }
  }

  public static String copyFromClipboard(Component comp)
  {
    try
    {
      Clipboard clipBrd = comp.getToolkit().getSystemClipboard();
      Transferable contents = clipBrd.getContents(comp);

      return (String) contents.getTransferData(DataFlavor.stringFlavor);
    }
    catch (Exception e)
    {
      return "";
    }
  }

  /**
   * Sorts in place by String.compareTo. Each pass bubbles the smallest remaining item down to
   * index i, and a pass without swaps ends the sort. Example: [c, a, b] becomes [a, c, b], then
   * [a, b, c], and the third pass swaps nothing.
   */
  public static void bubbleSort(String[] items)
  {
    for (int i = 0; i < items.length; i++)
    {
      boolean swapped = false;
      for (int j = items.length - 2; j >= i; j--)
        if (items[j].compareTo(items[j + 1]) > 0)
        {
          String temp = items[j];
          items[j] = items[j + 1];
          items[j + 1] = temp;
          swapped = true;
        }
      if (!swapped)
        break;
    }

    return;
  }

  /**
   * Moves an existing file into a Backup directory beside it, replacing an older backup of the
   * same name, so afterwards the file is gone from its original path. Failures only print a
   * warning.
   */
  public static void backup(File file)
  {
    if (file.exists())
    {
      try
      {
        File backupDir = new File(file.getParent(), "Backup");

        if (!backupDir.isDirectory())
          backupDir.mkdirs();

        File backupFile = new File(backupDir, file.getName());

        if (backupFile.exists() && backupFile.isFile())
          backupFile.delete(); // Delete Backup file so it can be overwritten

        if (!file.renameTo(backupFile))
          System.out.println("Warning: Failed to backup " + file);
      }
      catch (Exception x)
      {
        System.out.println("Warning: Failed to backup " + file);
        System.out.println(x.getClass().getName() + ": " + x.getMessage());
      }
    }
  }

  /**
   * Turns CR and CR LF into a single LF and drops NUL characters. A CR sets a flag that swallows
   * an LF right after it, and any other token clears the flag. So a CR LF b gives a LF b, while a
   * CR NUL LF b gives a LF LF b.
   */
  public static String stripLF(String s)
  {
    StringTokenizer st = new StringTokenizer(s, "\n\r\0", true);
    StringBuffer sb = new StringBuffer("");
    boolean stripNextLF = false;
    while (st.hasMoreTokens())
    {
      String token = st.nextToken();
      if (token.equals("\n"))
      {
        if (!stripNextLF)
          sb.append("\n");
        stripNextLF = false;
      }
      else if (token.equals("\r"))
      {
        sb.append("\n");
        stripNextLF = true;
      }
      else if (token.equals("\0"))
        stripNextLF = false;
      else
      {
        sb.append(token);
        stripNextLF = false;
      }
    }

    return sb.toString();
  }
}
