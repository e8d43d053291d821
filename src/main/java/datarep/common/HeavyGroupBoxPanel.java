package datarep.common;

import java.awt.Button;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.SystemColor;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
The HeavyGroupBoxPanel class displays a titled border around a heavyweight
Panel.
*/
public class HeavyGroupBoxPanel extends Panel implements AdjustmentListener {

String text = "";
Insets insets = new Insets(0, 0, 0, 0);

   /**
    The constructor for the HeavyGroupBoxPanel class.
   */
   public HeavyGroupBoxPanel() {
      this("", new FlowLayout());
   }

   /**
    Another constructor.
   */
   public HeavyGroupBoxPanel(String title) {
      this(title, new FlowLayout());
   }

   /**
    Another constructor.
   */
   public HeavyGroupBoxPanel(String title, LayoutManager lm) {
      setLayout(lm);

      setText(title);
   }

   /**
    The setText() method sets the text which appears at the top of the
    HeavyGroupBoxPanel.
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
    HeavyGroupBoxPanel.
   */
   public String getText() {
      return text;
   }

   /**
    The paint() method displays the titled border.
   */
   public void paint(Graphics g) {
      Dimension dim = getSize();
      FontMetrics fm = g.getFontMetrics();
      int ascent = fm.getAscent();

      g.setColor(getBackground().brighter());
      g.drawRect(2, 2 + (ascent * 3) / 5, dim.width - 3,
         dim.height - 3 - (ascent * 3) / 5);

      g.setColor(getBackground().darker());
      g.drawRect(1, 1 + (ascent * 3) / 5, dim.width - 3,
         dim.height - 3 - (ascent * 3) / 5);

      if(!text.equals("")) {
         g.setColor(getBackground());
         // The background is filled behind the title to erase the rectangle's top edge, because
         // here the border is drawn before the children.
         g.fillRect(8, 0, fm.stringWidth(text) + 4, ascent);
         g.setColor(getForeground());
         g.drawString(text, 10, ascent + 1);
      }

      // The children are painted after the border, so they can cover the border.
      super.paint(g);
   }

   /**
    Return a reference to the insets value.
   */
   public Insets getInsets() {
      return insets;
   }

   /**
    When the HeavyGroupBoxPanel is added to a container it sets its insets from
    the font metrics and registers with any enclosing ScrollPane.
   */
   public void addNotify() {
      super.addNotify();

      try {
         FontMetrics fm = getFontMetrics(getFont());
         int width = fm.stringWidth("n");
         // The insets depend on the font, so they can only be set once a peer supplies font
         // metrics.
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
      Frame frame = new Frame("Test program for HeavyGroupBoxPanel");
      HeavyGroupBoxPanel gbp = new HeavyGroupBoxPanel("Test");
      frame.add(gbp);
      gbp.setBackground(SystemColor.control);
      gbp.add(new Button("Button"));
      frame.pack();
      frame.show();
      frame.addWindowListener(new CloseListener());
   }
}
