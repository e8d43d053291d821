/*
 * Builds a FrameAnimator from three 20-by-10 PNG frames and samples its current frame every 5 ms
 * for one second. It checks that the frames follow in order and wrap to the first, that the frame
 * holds while stopped and moves again on start, and that a rate change while stopped does not
 * restart it.
 */
package datarep.common;

import java.io.File;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class FrameAnimatorTest
{
  @TempDir
  File dir;

  @Test
  void framesAdvanceWrapStopAndResume() throws Exception
  {
    String[] files = new String[3];
    for (int i = 0; i < files.length; i++)
      files[i] = ImagesTest.png(dir, "frame" + i + ".png", 20, 10).getPath();
    FrameAnimator animator = new FrameAnimator(files, 20);
    assertEquals(20, animator.getPreferredSize().width);
    // The assertion expects a zero rate to be refused, leaving the 20 given to the constructor.
    animator.setFrameRate(0);
    assertEquals(20.0, animator.getFrameRate());

    animator.start();
    Vector<Integer> seen = new Vector<>();
    long begin = System.currentTimeMillis();
    while (System.currentTimeMillis() - begin < 1000)
    {
      int frame = animator.getCurrentFrame();
      // Only changes are recorded, so a frame seen over several samples counts once and seen lists
      // the frames in the order shown.
      if (seen.isEmpty() || seen.lastElement() != frame)
        seen.add(frame);
      Thread.sleep(5);
    }
    // About 20 steps in a second, each to the next frame, and from the last back to the first.
    assertTrue(seen.size() > 10);
    for (int i = 1; i < seen.size(); i++)
      assertEquals((seen.get(i - 1) + 1) % 3, seen.get(i));

    animator.stop();
    int held = animator.getCurrentFrame();
    Thread.sleep(300);
    assertEquals(held, animator.getCurrentFrame());
    animator.start();
    Gui.waitFor(() -> animator.getCurrentFrame() != held);
    animator.stop();

    // A new rate while stopped starts nothing; it is used on the next start.
    animator.setFrameRate(40);
    int stopped = animator.getCurrentFrame();
    Thread.sleep(300);
    assertEquals(stopped, animator.getCurrentFrame());
    assertFalse(animator.isRunning());
  }
}
