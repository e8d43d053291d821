package datarep.common;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.ScrollPane;
import java.awt.SystemColor;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
The GroupBoxPanel class displays a titled border around the container. This
class is <b>not</b> a heavy Panel. The border is drawn after the children are
painted, but heavy components overlaid on it may still draw over the border,
so use them with caution.
*/
public class GroupBoxPanel extends Container implements AdjustmentListener {

String text = "";
Insets insets = new Insets(0, 0, 0, 0);

   /**
    The constructor for the GroupBoxPanel() class.
   */
   public GroupBoxPanel() {
      this("", new FlowLayout());
   }

   /**
    Another constructor.
   */
   public GroupBoxPanel(String title) {
      this(title, new FlowLayout());
   }

   /**
    Another constructor.
   */
   public GroupBoxPanel(String title, LayoutManager lm) {
      setLayout(lm);

      setText(title);
   }

   /**
    The setText() method sets the text which appears at the top of the
    GroupBoxPanel.
   */
   public void setText(String s) {
      if(s != null) {
         text = s;
      }
      else {
         text = "";
      }
   }

   /**
    The getText() method gets the text which appears at the top of the
    GroupBoxPanel.
   */
   public String getText() {
      return text;
   }

   /**
    The getPreferredSize() method takes the insets into account and adjusts the
    width, if needed, to display the control's title. Squished groupboxes are
    ugly.
   */
   public Dimension getPreferredSize() {
      Dimension dim = super.getPreferredSize();

      if(getFont() == null) {
         return dim;
      }

      FontMetrics fm = getFontMetrics(getFont());

      // try your best to display the title
      if(fm.stringWidth(text) + 20 > dim.width) {
         dim.width = fm.stringWidth(text) + 20;
      }
      return dim;
   }

   /**
    The paint() method displays the titled border.
   */
   public void paint(Graphics g) {
      // Children are painted first and the border is drawn on top, so lightweight children cannot
      // cover it.
      super.paint(g);

      Dimension dim = getSize();
      FontMetrics fm = g.getFontMetrics();
      int ascent = fm.getAscent();
      int titleWidth;

      if(text.equals("")) {
         titleWidth = 0;
      }
      else {
         // The top line stops at x = 8 and starts again 4 pixels past the title, which leaves a
         // gap behind the text; with no title there is no gap.
         titleWidth = fm.stringWidth(text) + 4;
      }

      g.setColor(SystemColor.controlHighlight);
      // The top line sits at 3/5 of the ascent, so it runs through the middle of the title. For
      // example, an ascent of 10 puts it at y = 2 + 6 = 8.
      g.drawLine(2, 2 + (ascent * 3) / 5, 8, 2 + (ascent * 3) / 5);
      g.drawLine(8 + titleWidth, 2 + (ascent * 3) / 5, dim.width - 3,
         2 + (ascent * 3) / 5);
      g.drawLine(2, 2 + (ascent * 3) / 5, 2, dim.height - 3);
      g.drawLine(dim.width - 1, 1 + (ascent * 3) / 5, dim.width - 1,
         dim.height - 1);
      g.drawLine(1, dim.height - 1, dim.width - 1, dim.height - 1);

      g.setColor(SystemColor.controlShadow);
      g.drawLine(1, 1 + (ascent * 3) / 5, 8, 1 + (ascent * 3) / 5);
      g.drawLine(8 + titleWidth, 1 + (ascent * 3) / 5, dim.width - 2,
         1 + (ascent * 3) / 5);
      g.drawLine(1, 1 + (ascent * 3) / 5, 1, dim.height - 2);
      g.drawLine(dim.width - 2, 2 + (ascent * 3) / 5, dim.width - 2,
         dim.height - 2);
      g.drawLine(2, dim.height - 2, dim.width - 2, dim.height - 2);

      if(!text.equals("")) {
         g.setColor(getForeground());
         g.drawString(text, 10, ascent + 1);
      }
   }

   /**
    Return a reference to the insets value.
   */
   public Insets getInsets() {
      // The live field is returned rather than a copy, so a caller that changes it alters this
      // panel's layout.
      return insets;
   }

   /**
    When the GroupBoxPanel is added to a container it sets its insets from the
    font metrics and registers with any enclosing ScrollPane.
   */
   public void addNotify() {
      super.addNotify();

      try {
         FontMetrics fm = getFontMetrics(getFont());
         int width = fm.stringWidth("n");
         // The insets set here use height + 1, while validate() later uses height + the width of
         // "n". The top inset can therefore change after the first layout.
         insets = new Insets(fm.getHeight() + 1, width, width, width);

         Component p = this;
         while(p != null) {
            p = p.getParent();
            if(p instanceof java.awt.ScrollPane) {
               ((ScrollPane)p).getHAdjustable().addAdjustmentListener(this);
               ((ScrollPane)p).getVAdjustable().addAdjustmentListener(this);
            }
         }
      }
      catch(Exception e) { }
   }

   /**
    Unhook from the ScrollPane, so we will have no more events
   */
   public void removeNotify() {
      try {
         Component p = this;
         while(p != null) {
            p = p.getParent();
            if(p instanceof java.awt.ScrollPane) {
               ((ScrollPane)p).getHAdjustable().removeAdjustmentListener(this);
               ((ScrollPane)p).getVAdjustable().removeAdjustmentListener(this);
            }
         }
      }
      catch(Exception e) {
      }
      super.removeNotify();
   }

   /**
    Handle the event generated when the ScrollPane changes, so we can renew our
    display.
   */
   public void adjustmentValueChanged(AdjustmentEvent ae) {
      repaint();
   }

   /**
    The validate() updates the insets as well.
   */
   public void validate() {
      super.validate();

      try {
         FontMetrics fm = getFontMetrics(getFont());
         int width = fm.stringWidth("n");
         // The top inset leaves room for the title line, and one "n" width pads the other sides.
         insets = new Insets(fm.getHeight() + width, width,
            width, width);
      }
      catch(Exception e) {
      }
   }

   /**
    A simple test case.
   */
   public static void main(String args[]) {
      Frame frame = new Frame("Test program for GroupBoxPanel");
      GroupBoxPanel gbp = new GroupBoxPanel("Test");
      frame.add(gbp);
      gbp.setBackground(SystemColor.control);
      gbp.add(new Button("Button"));
      frame.pack();
      frame.show();
      frame.addWindowListener(new CloseListener());
   }
}
