package datarep.common;

import java.awt.Component;
import java.awt.Label;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Shows the help message of a Helpable component in a small window just below it while the
 * pointer rests on it. The window goes when the pointer leaves or a mouse button is pressed.
 */
public class FlyoutHelpManager extends MouseAdapter
{
  /**
   * One shared listener serves every Helpable, and it holds a single flyout, so at most one help
   * window shows at a time.
   */
  static FlyoutHelpManager manager = new FlyoutHelpManager();

  /**
   * The help window now showing, or null.
   */
  Window flyout;

  /**
   * Registers a Helpable, which must be a Component. It may not have a parent yet.
   */
  public static void add(Helpable helpable)
  {
    ((Component) helpable).addMouseListener(manager);
  }

  public void mouseEntered(MouseEvent event)
  {
    // Any flyout left from an earlier component goes before a new one is made.
    hideHelp();

    Component comp = event.getComponent();
    // The cast holds only for components registered through add, which takes Helpables.
    String message = ((Helpable) comp).getHelpMessage();

    // A null or empty message shows nothing.
    if ((message == null) || message.equals(""))
      return;

    flyout = new Window(Util.getFrame(comp));

    Label label = new Label(message);
    label.setBackground(SystemColor.info);
    label.setForeground(SystemColor.infoText);
    flyout.add(label);
    // Packed before it is placed, so the window's size fits the label.
    flyout.pack();

    Point location = comp.getLocationOnScreen();
    // Below the component: e.g. screen y 100 and height 20 put the flyout at y 120.
    flyout.setLocation(location.x, location.y + comp.getSize().height);
    flyout.setVisible(true);
  }

  public void mouseExited(MouseEvent event)
  {
    hideHelp();
  }

  public void mousePressed(MouseEvent event)
  {
    hideHelp();
  }

  void hideHelp()
  {
    if (flyout != null)
    {
      flyout.dispose();
      flyout = null;
    }
  }
}
