/*
 * Registers two HelpTest components with FlyoutHelpManager beside an ImageButton built from an
 * image alone, then moves the real pointer to check that a help Label appears over one, goes when
 * the pointer leaves, and does not appear for the unlabelled button.
 */
package datarep.common;

import java.awt.Frame;
import java.awt.Label;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertNull;

class FlyoutHelpManagerTest
{
  @Test
  void helpShowsWhileThePointerRestsOnAHelpable() throws Exception
  {
    HelpTest one = new HelpTest("One");
    HelpTest three = new HelpTest("Three");
    FlyoutHelpManager.add(one);
    FlyoutHelpManager.add(three);
    ImageButton unlabelled = new ImageButton(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB));
    Frame frame = Gui.show(one, three, unlabelled);

    Gui.moveTo(three);
    Gui.waitFor(() -> Gui.find(Label.class, "Three") != null);

    Gui.moveAway();
    // A null text matches any Label in a showing window, so this waits until no help window is
    // left.
    Gui.waitFor(() -> Gui.find(Label.class, null) == null);

    Gui.moveTo(unlabelled);
    Gui.robot().delay(500);
    assertNull(Gui.find(Label.class, null));
    frame.dispose();
  }
}
