/*
 * Opens a modal MessageBox over a shown frame while another thread presses its Cancel button, then
 * checks that the pressed button's label is written into the first slot of the array passed in,
 * whose other entries name the buttons.
 */
package datarep.common;

import java.awt.Button;
import java.awt.Frame;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class MessageBoxTest
{
  @Test
  void theButtonPressedComesBackInSlotZero() throws Exception
  {
    Frame frame = Gui.show(new Spacer(50, 50));
    String[] results = {"result", "OK", "Cancel"};
    Gui.pressWhenShown(Button.class, "Cancel");

    // Modal: returns once a button closes it.
    new MessageBox(frame, "Title", "This is the message!", results);

    assertEquals("Cancel", results[0]);
    frame.dispose();
  }
}
