package datarep.common;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Window listener for the demos: closing the window disposes it and ends the program.
 */
public class CloseListener extends WindowAdapter
{
  public void windowClosing(WindowEvent event)
  {
    Window window = event.getWindow();

    // The window is disposed first; exit status 0 then reports a normal end.
    window.dispose();
    System.exit(0);
  }
}
