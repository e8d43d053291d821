/*
 * Checks the image components against PNG files the test writes itself, red on the left half and
 * blue on the right. ImageCanvas must take its preferred size from the image however it is given,
 * including a bare name resolved beside the class files. ImageHandler's scale, crop and gray
 * results are read back pixel by pixel through PixelGrabber, and ImageButton is driven with the
 * real pointer and keyboard while the commands it fires are counted. The png helper is also used
 * by FrameAnimatorTest.
 */
package datarep.common;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * ImageCanvas, ImageHandler and ImageButton.
 */
class ImagesTest
{
  @TempDir
  File dir;

  /** A top panel whose class has the resource image beside it. */
  static class ResourceFrame extends Frame
  {
  }

  /** Writes a width x height PNG, red on the left half and blue on the right. */
  static File png(File folder, String name, int width, int height) throws Exception
  {
    BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    Graphics g = image.getGraphics();
    g.setColor(Color.red);
    g.fillRect(0, 0, width / 2, height);
    g.setColor(Color.blue);
    // width - width / 2 covers an odd last column: for a width of 5 the red half is 2 wide and the
    // blue 3.
    g.fillRect(width / 2, 0, width - width / 2, height);
    File file = new File(folder, name);
    ImageIO.write(image, "png", file);
    return file;
  }

  static int[] pixels(ImageHandler handler, int width, int height) throws Exception
  {
    int[] pixels = new int[width * height];
    // The scan line is width long with offset 0, so pixel (x, y) lands at index y * width + x as a
    // default-RGB int.
    PixelGrabber grabber = new PixelGrabber(handler.getImage(), 0, 0, width, height, pixels, 0, width);
    // Waits up to five seconds for the pixels; the grabbed area must then be the width and height
    // asked for.
    grabber.grabPixels(5000);
    assertEquals(width, grabber.getWidth());
    assertEquals(height, grabber.getHeight());
    return pixels;
  }

  @Test
  void imageCanvasShowsAnImageAtItsSize() throws Exception
  {
    File file = png(dir, "canvas.png", 30, 20);
    Dimension size = new Dimension(30, 20);
    assertEquals(size, new ImageCanvas(file.getPath()).getPreferredSize());
    assertEquals(size, new ImageCanvas(file).getPreferredSize());
    assertEquals(size, new ImageCanvas(file.toURI().toURL()).getPreferredSize());
    assertEquals(size, new ImageCanvas(ImageIO.read(file)).getPreferredSize());

    // The folder holding the compiled test class, so a PNG written there can be loaded by its bare
    // name.
    File classes = new File(ImagesTest.class.getResource("ImagesTest.class").toURI()).getParentFile();
    png(classes, "resource-image.png", 30, 20);
    ImageCanvas canvas = new ImageCanvas("resource-image.png");
    ImageButton button = new ImageButton("resource-image.png", "Resource");
    // The canvas and button go into a ResourceFrame, whose class lies in that same folder.
    Frame frame = new ResourceFrame();
    frame.add("North", canvas);
    frame.add("South", button);
    frame.pack();
    frame.setVisible(true);
    // The image loads after the components are built, so the sizes are awaited rather than read
    // once; the button is expected 4 pixels larger each way than the 30-by-20 image, 34 by 24.
    Gui.waitFor(() -> canvas.getPreferredSize().equals(size)
        && button.getPreferredSize().equals(new Dimension(34, 24)));
    frame.dispose();
  }

  @Test
  void imageHandlerScalesCropsAndGreys() throws Exception
  {
    File file = png(dir, "handler.png", 40, 20);
    Canvas comp = new Canvas();
    Frame frame = Gui.show(comp);

    // Scaling the 40-by-20 image to 10 by 8 ignores its proportions; the pixels call checks only
    // that the result has that size.
    ImageHandler scaled = new ImageHandler(file, comp).scale(10, 8);
    pixels(scaled, 10, 8);
    ImageHandler handler = new ImageHandler(file.getPath(), comp);
    // The image is fully loaded through a MediaTracker before it is cropped and grayed.
    MediaTracker tracker = new MediaTracker(comp);
    tracker.addImage(handler.getImage(), 0);
    tracker.waitForAll();
    // Cropping 20 by 10 from x = 20 starts at the first blue column of the 40-wide image, so every
    // pixel must be opaque blue, 0xff0000ff.
    for (int pixel : pixels(handler.crop(20, 5, 20, 10), 20, 10))
      assertEquals(0xff0000ff, pixel);
    for (int pixel : pixels(handler.gray(), 40, 20))
    {
      // Splits each pixel into its red, green and blue bytes; a gray result needs all three equal.
      int red = (pixel >> 16) & 0xff, green = (pixel >> 8) & 0xff, blue = pixel & 0xff;
      assertEquals(red, green);
      assertEquals(green, blue);
    }
    frame.dispose();
  }

  @Test
  void imageButtonFiresItsCommandOnClickAndEnter() throws Exception
  {
    ImageButton button = new ImageButton(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "Press me");
    button.setActionCommand("pressed");
    Vector<String> commands = new Vector<>();
    button.addActionListener(e -> commands.add(e.getActionCommand()));
    Frame frame = Gui.show(button, new Canvas());

    Gui.moveTo(button);
    Gui.waitFor(() -> Gui.find(Label.class, "Press me") != null);
    Gui.click(button);
    Gui.waitFor(() -> commands.size() == 1);

    // Enter goes to whichever component has focus after the click; the button is expected to fire
    // again with the same command.
    Gui.robot().keyPress(KeyEvent.VK_ENTER);
    Gui.robot().keyRelease(KeyEvent.VK_ENTER);
    Gui.waitFor(() -> commands.size() == 2);
    assertEquals("pressed", commands.get(1));

    // A press released off the button, and a click after the button is disabled, must both leave
    // the count at two.
    Gui.moveTo(button);
    Gui.robot().mousePress(InputEvent.BUTTON1_DOWN_MASK);
    Gui.moveAway();
    Gui.robot().mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
    button.setEnabled(false);
    Gui.click(button);
    Gui.robot().delay(300);
    assertEquals(2, commands.size());
    frame.dispose();
  }
}
