/*
 * Fills a TabbedCardPanel with three buttons, clicks the second tab with the real pointer and
 * checks the item event and which card is visible, then removes the first card and selects a card
 * by name. It reads the panel's package-visible pos, tab and height fields to find where the tab
 * is drawn.
 */
package datarep.common;

import java.awt.Button;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TabbedCardPanelTest
{
  @Test
  void clickingATabShowsItsCard() throws Exception
  {
    TabbedCardPanel card = new TabbedCardPanel();
    Button one = new Button("One"), two = new Button("Two"), three = new Button("Three");
    card.add(one, "One");
    card.add(two, "Two");
    // Name and component are given in the other order here; both forms are expected to register
    // the card under its name.
    card.add("Three", three);
    Vector<ItemEvent> events = new Vector<>();
    card.addItemListener(events::add);
    Frame frame = Gui.show(card);
    // The click position is computed from pos, so the test waits until pos has been set.
    Gui.waitFor(() -> card.pos != null);

    Point at = card.getLocationOnScreen();
    // pos[1] and pos[2] are used as the left and right edges of the second tab and tab plus half
    // of height as its vertical middle, putting the pointer in the middle of the Two tab.
    Gui.robot().mouseMove(at.x + (card.pos[1] + card.pos[2]) / 2, at.y + card.tab + card.height / 2);
    Gui.robot().mousePress(InputEvent.BUTTON1_DOWN_MASK);
    Gui.robot().mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
    Gui.waitFor(() -> events.size() == 1);
    assertSame(two, events.get(0).getItem());
    assertTrue(two.isVisible());
    assertFalse(one.isVisible());

    card.remove(one);
    // Removing a card that is not selected must leave the selection on Two.
    assertSame(two, card.getSelectedCard());
    assertEquals("Two", card.getSelectedTab());
    card.show("Three");
    assertSame(three, card.getSelectedCard());
    assertTrue(three.isVisible());
    assertFalse(two.isVisible());
    frame.dispose();
  }
}
