/*
 * Lays out Canvases of fixed preferred size in the custom layouts and containers and compares the
 * exact bounds and sizes that result. LeftSideLayout is checked without any window, in a
 * 200-by-200 container with insets of 10 at top and bottom and 5 at each side. Sizer and
 * GroupBoxPanel are shown in a frame so they get real sizes and fonts, WrapLabel is measured
 * through its preferred size alone, and HeavyGroupBoxPanel's demo main is run and its window found
 * and closed.
 */
package datarep.common;

import java.awt.Button;
import java.awt.Canvas;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The layouts and containers: LeftSideLayout, Sizer, WrapLabel, GroupBoxPanel, HeavyGroupBoxPanel.
 */
class LayoutsTest
{
  static Component sized(int width, int height)
  {
    Canvas canvas = new Canvas();
    canvas.setPreferredSize(new Dimension(width, height));
    return canvas;
  }

  static Container column(LeftSideLayout layout, Component... components)
  {
    // An anonymous Container overriding getInsets gives fixed insets without a window, so doLayout
    // can run straight after setSize.
    Container parent = new Container()
    {
      public Insets getInsets()
      {
        return new Insets(10, 5, 10, 5);
      }
    };
    parent.setLayout(layout);
    for (Component c : components)
      parent.add(c);
    parent.setSize(200, 200);
    parent.doLayout();
    return parent;
  }

  @Test
  void leftSideLayoutStacksInsideTheInsets()
  {
    Component alone = sized(50, 100);
    // CENTER: the inner height 200 - 10 - 10 = 180 less the child's 100 leaves 80, half of it
    // below the top inset, so y = 10 + 40 = 50; x is the left inset, 5.
    column(new LeftSideLayout(LeftSideLayout.CENTER), alone);
    assertEquals(new Rectangle(5, 50, 50, 100), alone.getBounds());

    Component first = sized(50, 20), second = sized(300, 30);
    Container parent = column(new LeftSideLayout(LeftSideLayout.TOP, 5), first, second);
    // TOP with a gap of 5: the first child starts at the top inset, y = 10, the second at 10 + 20
    // + 5 = 35; the 300-wide child is cut to the inner width 190, while the 50-wide one keeps its
    // width.
    assertEquals(new Rectangle(5, 10, 50, 20), first.getBounds());
    assertEquals(new Rectangle(5, 35, 190, 30), second.getBounds());
    // Widest child 300 plus 5 + 5 of side insets gives 310; heights 20 + 5 + 30 = 55 plus 10 + 10
    // of insets give 75.
    assertEquals(new Dimension(310, 75), parent.getPreferredSize());

    column(new LeftSideLayout(LeftSideLayout.BOTTOM, 5, true), first, second);
    // BOTTOM with true: the stack ends at 200 - 10 = 190, so the second child starts at 160 and
    // the first at 160 - 5 - 20 = 135, and every child is widened to 190.
    assertEquals(new Rectangle(5, 135, 190, 20), first.getBounds());
    assertEquals(new Rectangle(5, 160, 190, 30), second.getBounds());
  }

  @Test
  void sizerHoldsOneChildInsideItsInsets() throws Exception
  {
    Sizer sizer = new Sizer();
    sizer.add(new Button("old"));
    Button button = new Button("Button");
    // The second add replaces the first child, so only this button remains.
    sizer.add(button);
    sizer.setPreferredSize(120, 80);
    sizer.setInsets(10, 10, 10, 10);
    Frame frame = Gui.show(sizer);

    assertEquals(1, sizer.getComponentCount());
    assertEquals(new Dimension(120, 80), sizer.getSize());
    // The 120-by-80 size less 10 on each side leaves the child 100 by 60 at (10, 10).
    assertEquals(new Rectangle(10, 10, 100, 60), button.getBounds());
    frame.dispose();
    assertEquals(new Dimension(120, 80), new Sizer(new Dimension(120, 80)).getPreferredSize());
  }

  @Test
  void wrapLabelWrapsAtItsWidth()
  {
    String text = "one two three four five six seven eight nine ten eleven twelve";
    int longest = new WrapLabel(text).getPreferredSize().height;
    int wrapped = new WrapLabel(text, 80).getPreferredSize().height;
    // At a width of 80 the text must wrap: the height has to exceed one and a half times that of
    // the label built without a width.
    assertTrue(wrapped > 3 * longest / 2);
    assertEquals(80, new WrapLabel(text, 80).getPreferredSize().width);

    // One row's height is the difference between two lines and one; three lines must add exactly
    // two such rows.
    int row = new WrapLabel("a\nb").getPreferredSize().height
        - new WrapLabel("a").getPreferredSize().height;
    assertTrue(row > 0);
    assertEquals(2 * row, new WrapLabel("a\nb\nc").getPreferredSize().height
        - new WrapLabel("a").getPreferredSize().height);
  }

  @Test
  void groupBoxPanelLeavesRoomForItsTitle() throws Exception
  {
    String title = "A rather long title for a small box";
    GroupBoxPanel box = new GroupBoxPanel(title);
    box.add(new Button("B"));
    Frame frame = Gui.show(box);

    Insets insets = box.getInsets();
    int height = box.getFontMetrics(box.getFont()).getHeight();
    // The top inset must be taller than a line of the font and the width at least the title's
    // width plus 20, so the title fits above and across the content.
    assertTrue(insets.top > height);
    assertTrue(box.getPreferredSize().width
        >= box.getFontMetrics(box.getFont()).stringWidth(title) + 20);
    assertTrue(box.getComponent(0).getY() > height);
    frame.dispose();
  }

  @Test
  void heavyGroupBoxPanelDemoShowsOne() throws Exception
  {
    HeavyGroupBoxPanel.main(new String[0]);
    // The demo's panel is found by searching the showing windows.
    Gui.waitFor(() -> Gui.find(HeavyGroupBoxPanel.class, null) != null);
    HeavyGroupBoxPanel box = Gui.find(HeavyGroupBoxPanel.class, null);
    assertEquals("Test", box.getText());
    assertNotNull(Gui.find(box, Button.class, "Button"));
    Window frame = Util.getWindow(box);
    // The exact class is compared, so a subclass of Frame would fail.
    assertSame(Frame.class, frame.getClass());
    frame.dispose();
  }
}
