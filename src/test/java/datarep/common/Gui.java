package datarep.common;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.util.function.BooleanSupplier;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * What the tests share for driving the display (Xvfb): showing components, the pointer, waiting.
 */
class Gui
{
  /**
   * Made on first use inside the synchronized getter, as the test thread and pressWhenShown's
   * thread both use it.
   */
  static Robot robot;

  static synchronized Robot robot() throws Exception
  {
    if (robot == null)
    {
      robot = new Robot();
      // A 30 ms pause after each robot event gives the event queue time to deliver it.
      robot.setAutoDelay(30);
    }
    return robot;
  }

  /** Shows the components in a packed Frame and waits until it is on the screen. */
  static Frame show(Component... components) throws Exception
  {
    Frame frame = new Frame("test");
    frame.setLayout(new java.awt.FlowLayout());
    for (Component c : components)
      frame.add(c);
    // At the top left: a location set before showing may be lost without a window manager.
    frame.pack();
    frame.setVisible(true);
    waitFor(() -> frame.isShowing());
    // Idle wait and a pause so the window is drawn before the pointer or finders use it.
    robot().waitForIdle();
    robot().delay(200);
    return frame;
  }

  static void waitFor(BooleanSupplier condition) throws Exception
  {
    // Up to 200 polls of 50 ms, about ten seconds, then the test fails with "timed out".
    for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
      Thread.sleep(50);
    // Checked once more, so a condition that turns true during the last sleep still passes.
    assertTrue(condition.getAsBoolean(), "timed out");
  }

  static void moveTo(Component c) throws Exception
  {
    Point p = c.getLocationOnScreen();
    // The centre: a 40 x 20 component at (100, 50) puts the pointer at (120, 60).
    robot().mouseMove(p.x + c.getWidth() / 2, p.y + c.getHeight() / 2);
    robot().waitForIdle();
  }

  /**
   * Presses the button with the label when it shows, from another thread, as its window's user
   * would. The press goes through the event queue, not the pointer: a window placed before it
   * shows may stand elsewhere than it says without a window manager.
   */
  static void pressWhenShown(Class<? extends Component> type, String label)
  {
    new Thread(() -> {
      try
      {
        // The caller goes on to open a modal dialog and blocks, so the waiting happens on this
        // thread.
        waitFor(() -> find(type, label) != null);
        Component button = find(type, label);
        // Gives the dialog time to finish showing before the press.
        robot().delay(300);
        if (button instanceof javax.swing.AbstractButton)
          EventQueue.invokeLater(((javax.swing.AbstractButton) button)::doClick);
        else
          button.getToolkit().getSystemEventQueue().postEvent(
              new ActionEvent(button, ActionEvent.ACTION_PERFORMED, label));
      }
      catch (Throwable e)
      {
        // Errors are only printed; they cannot reach the test thread.
        e.printStackTrace();
      }
    }).start();
  }

  /** Moves the pointer off every window the tests show. */
  static void moveAway() throws Exception
  {
    // Assumes the screen reaches (700, 700) and that the packed test frames at the top left end
    // before it.
    robot().mouseMove(700, 700);
    robot().waitForIdle();
  }

  static void click(Component c) throws Exception
  {
    moveTo(c);
    robot().mousePress(InputEvent.BUTTON1_DOWN_MASK);
    robot().mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
    robot().waitForIdle();
  }

  /** The first component of the class, or with the text, in the showing windows. */
  static <T extends Component> T find(Class<T> type, String text)
  {
    // Only showing windows count, so frames disposed by earlier tests are passed over.
    for (Window w : Window.getWindows())
      if (w.isShowing())
      {
        T found = find(w, type, text);
        if (found != null)
          return found;
      }
    return null;
  }

  static <T extends Component> T find(Container in, Class<T> type, String text)
  {
    for (Component c : in.getComponents())
    {
      // Depth first: a matching container is returned before its children are searched.
      if (type.isInstance(c) && (text == null || text.equals(label(c))))
        return type.cast(c);
      if (c instanceof Container)
      {
        T found = find((Container) c, type, text);
        if (found != null)
          return found;
      }
    }
    return null;
  }

  /**
   * AWT Buttons, Labels and Swing buttons have a text; any other component matches only a null
   * text.
   */
  private static String label(Component c)
  {
    if (c instanceof java.awt.Button)
      return ((java.awt.Button) c).getLabel();
    if (c instanceof java.awt.Label)
      return ((java.awt.Label) c).getText();
    if (c instanceof javax.swing.AbstractButton)
      return ((javax.swing.AbstractButton) c).getText();
    return null;
  }
}
