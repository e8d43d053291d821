/*
 * Draws a block of text that wraps at spaces to the component's width, and reports a size that
 * fits that wrapping. paint and getMinimumSize run the same word-by-word layout. Explicit newlines
 * start a new line, runs of spaces collapse to one space width, a word that would pass the right
 * margin moves to the next line, and one space width serves as the margin on each side. The width
 * field decides the reported size, and addNotify hooks the label to enclosing ScrollPanes so that
 * scrolling repaints it.
 */
package datarep.common;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.ScrollPane;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.StringTokenizer;

public class WrapLabel extends Component
        implements AdjustmentListener
{
  public static final int SIZE_TO_LONGEST_LINE = -1;

  private String text;
  /**
   * getMinimumSize treats any negative value like SIZE_TO_LONGEST_LINE. In that case it sizes to
   * the widest explicit line, without wrapping.
   */
  private int width = SIZE_TO_LONGEST_LINE;

  public WrapLabel()
  {
    text = "";
  }

  public WrapLabel(String text)
  {
    this.text = text;
  }

  public WrapLabel(String text, int width)
  {
    this.text = text;
    this.width = width;
  }

  public String getText()
  {
    return text;
  }

  public synchronized void setText(String text)
  {
    this.text = text;

    invalidate();
    validate();

    repaint();
  }

  public int getPreferredWidth()
  {
    return width;
  }

  /**
   * Sets preferred width and adjusts minimal size.
   *
   * @param width width in pixels for text (0=screen size/3, SIZE_TO_LONGEST_LINE)
   */
  public synchronized void setPreferredWidth(int width)
  {
    this.width = width;

    invalidate();
    validate();

    repaint();
  }

  public void paint(Graphics g)
  {
    Font font = getFont();

    if (font == null)
      font = new Font("Dialog", Font.PLAIN, 12);

    FontMetrics fm = getFontMetrics(font);
    Dimension size = getSize();

    g.setFont(getFont());
    g.setColor(getForeground());

    // Wrapping uses the component's current width, not the width field: a word goes on the current
    // line unless its end would pass the width minus one space. Example with a 100 pixel width and
    // 4 pixel spaces: the limit is 96, a first word of 50 starts at 4 and moves left to 58, and a
    // next word of 40 would end at 98, so it starts a new line at 4.
    int top = 0;
    int left = 0;
    int lineHeight = fm.getHeight();
    int rightMargin = fm.stringWidth(" ");
    int spaceWidth = rightMargin;
    left += rightMargin;
    rightMargin = size.width - rightMargin;
    // The first baseline sits one space width plus the ascent below the top, which gives a top
    // margin of one space.
    top += spaceWidth + fm.getAscent();
    left = spaceWidth;
    StringTokenizer st = new StringTokenizer(text, "\n ", true);
    while (st.hasMoreTokens())
    {
      String nextToken = st.nextToken();
      if (nextToken.equals("\n"))
      {
        left = spaceWidth;
        top += lineHeight;
      }
      else if (nextToken.equals(" "))
        ;
      else
      {
        int tokenWidth = fm.stringWidth(nextToken);
        if ((left + tokenWidth) > rightMargin)
        {
          left = spaceWidth;
          top += lineHeight;
        }
        g.drawString(nextToken, left, top);
        left += tokenWidth + spaceWidth;
      }
    }
  }

  public Dimension getPreferredSize()
  {
    return getMinimumSize();
  }

  public Dimension getMinimumSize()
  {
    Font font = getFont();

    if (font == null)
      font = new Font("Dialog", Font.PLAIN, 12);

    FontMetrics fm = getFontMetrics(font);
    Dimension minimumSize = new Dimension(0, 0);

    // In longest-line mode only newlines split the text. Width is the widest line plus a space on
    // each side. Height is one line per newline, one more line for the last, plus two spaces. For
    // ab LF cd that is two line heights plus two space widths.
    if (width < 0)
    {
      StringTokenizer stPass1 = new StringTokenizer(text, "\n", true);
      while (stPass1.hasMoreTokens())
      {
        String nextToken = stPass1.nextToken();
        if (nextToken.equals("\n"))
        {
          minimumSize.height += fm.getHeight();
        }
        else
        {
          int tokenWidth = fm.stringWidth(nextToken);

          if (tokenWidth > minimumSize.width)
            minimumSize.width = tokenWidth;
        }
      }

      minimumSize.height += 2 * fm.stringWidth(" ") + fm.getHeight();
      minimumSize.width += 2 * fm.stringWidth(" ");
    }
    else
    {
      // Otherwise the paint layout is replayed at the chosen width. top starts at the top margin
      // and gains a line height at each line break, so the height is the margin, then the lines,
      // then a bottom margin of one space.
      if (width == 0)
        minimumSize.width = getToolkit().getScreenSize().width / 3;
      else
        minimumSize.width = width;

      int lineHeight = fm.getHeight();
      int rightMargin = fm.stringWidth(" ");
      int spaceWidth = rightMargin;
      int left = rightMargin;
      rightMargin = minimumSize.width - rightMargin;
      int top = left;
      left = spaceWidth;
      StringTokenizer st = new StringTokenizer(text, "\n ", true);
      while (st.hasMoreTokens())
      {
        String nextToken = st.nextToken();
        if (nextToken.equals("\n"))
        {
          left = spaceWidth;
          top += fm.getHeight();
        }
        else if (nextToken.equals(" "))
          ;
        else
        {
          int tokenWidth = fm.stringWidth(nextToken);
          if ((left + tokenWidth) > rightMargin)
          {
            left = spaceWidth;
            top += fm.getHeight();
          }
          left += tokenWidth + spaceWidth;
        }
      }
      minimumSize.height = top + fm.getHeight() + spaceWidth;
    }

    return minimumSize;
  }

  public void addNotify()
  {
    super.addNotify();

    // Registers with every ScrollPane among the ancestors, not only the nearest one. The loop ends
    // when getParent returns null past the root.
    Component comp = this;
    while (comp != null)
    {
      comp = comp.getParent();
      if (comp instanceof ScrollPane)
      {
        ((ScrollPane) comp).getHAdjustable().addAdjustmentListener(this);
        ((ScrollPane) comp).getVAdjustable().addAdjustmentListener(this);
      }
    }
  }

  public void removeNotify()
  {
    // Mirrors addNotify, removing the listener from the same ScrollPanes before super.removeNotify
    // runs.
    Component comp = this;
    while (comp != null)
    {
      comp = comp.getParent();
      if (comp instanceof ScrollPane)
      {
        ((ScrollPane) comp).getHAdjustable().removeAdjustmentListener(this);
        ((ScrollPane) comp).getVAdjustable().removeAdjustmentListener(this);
      }
    }

    super.removeNotify();
  }

  public void adjustmentValueChanged(AdjustmentEvent event)
  {
    repaint();
  }

  /*************************************************************************************
   * 
   * Name: main
   * 
   * Description: Main test method for WrapLabel.
   * 
   *************************************************************************************
   */

  public static void main(String[] args)
  {
    String testMessage = "Hello There!\nThis is the second line.\n\nThis is the fourth.";

    Frame f = new Frame("Test of WrapLabel");
    f.add(new WrapLabel(testMessage));
    f.addWindowListener(new CloseListener());
    f.pack();
    f.show();
  }

  public String toString()
  {
    return getClass().getName() + " text=" + text;
  }
}
