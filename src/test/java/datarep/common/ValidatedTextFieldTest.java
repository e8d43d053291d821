/*
 * Types keys with the real keyboard into a shown ValidatedTextField of each type and checks the
 * text and value left behind, with a backspace written as \b. The type helper shows a 12-column
 * field in its own frame, clicks it, waits for focus and sets the caret on the event thread before
 * typing, then disposes the frame and returns the field for checking.
 */
package datarep.common;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ValidatedTextFieldTest
{
  /** Types the keys into a shown field of the type, its caret first put at caret. */
  static ValidatedTextField type(int type, int caret, String keys) throws Exception
  {
    ValidatedTextField field = new ValidatedTextField(type, 12);
    Frame frame = Gui.show(field);
    Gui.click(field);
    Gui.waitFor(() -> field.hasFocus());
    // invokeAndWait puts the caret in place before the first key is pressed.
    EventQueue.invokeAndWait(() -> field.setCaretPosition(caret));
    for (char c : keys.toCharArray())
    {
      // \b maps to VK_BACK_SPACE; every other character is pressed through its extended key code.
      int code = c == '\b' ? KeyEvent.VK_BACK_SPACE : KeyEvent.getExtendedKeyCodeForChar(c);
      Gui.robot().keyPress(code);
      Gui.robot().keyRelease(code);
    }
    Gui.robot().waitForIdle();
    Gui.robot().delay(100);
    frame.dispose();
    return field;
  }

  @Test
  void keysThatBreakTheTypeAreRefused() throws Exception
  {
    // The a is refused and the backspace erases the 3, leaving 12 as both text and integer value.
    ValidatedTextField integer = type(ValidatedTextField.INTEGER, 0, "12a3\b");
    assertEquals("12", integer.getText());
    assertEquals(12, integer.getValue());

    ValidatedTextField zip = type(ValidatedTextField.ZIP, 0, "12x3\b");
    // With x refused and 3 erased, the value is expected as 12000: the two digits typed, followed
    // by zeros to five places.
    assertEquals("12000", zip.getValue());
    // A time field typed at caret 2 turns 3 into 00:30am, while a 1 typed at caret 5 leaves
    // 00:00am unchanged.
    assertEquals("00:30am", type(ValidatedTextField.TIME, 2, "3").getText());
    assertEquals("00:00am", type(ValidatedTextField.TIME, 5, "1").getText());

    ValidatedTextField dollar = type(ValidatedTextField.DOLLAR, 1, "12.5\b");
    assertEquals("$120.00", dollar.getValue());

    ValidatedTextField bool = type(ValidatedTextField.BOOLEAN, 0, "f\bt");
    assertEquals(Boolean.TRUE, bool.getValue());

    ValidatedTextField identifier = type(ValidatedTextField.IDENTIFIER, 0, "1a-b2\b");
    // The leading digit and the dash are refused and the trailing 2 is erased, leaving ab.
    assertEquals("ab", identifier.getValue());
  }
}
