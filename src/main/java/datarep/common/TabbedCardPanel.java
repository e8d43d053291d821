package datarep.common;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.LayoutManager;
import java.awt.ScrollPane;
import java.awt.SystemColor;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Vector;

/**
* A TabbedCardPanel contains a set of components each of which
* is represented by a tab that can be selected by clicking, causing
* the corresponding component to be displayed in its entirety.<p>
*
* This component's minimum size is the same as its preferred size.
* <p>
*/
public class TabbedCardPanel extends Container 
                             implements MouseListener, AdjustmentListener, 
			                     ItemSelectable{

  /**
   * Tab labels, kept index-aligned with the child components; every add and remove changes both.
   */
  Vector names = new Vector(6, 3);
  /**
   * Tab x boundaries from the last paint; tab i spans pos[i] to pos[i+1], and it stays null until
   * the first paint.
   */
  int[] pos;
  /**
   * Tab row height and a unit spacing of one "n" width, both taken from the last paint and also
   * used for hit testing.
   */
  int height, tab;
  int num;
  int currentPage;
  int hgap, vgap;


  /**
   * Creates a new TabbedCardPanel without borders
   */
  public TabbedCardPanel(){
    this(0, 0);
  }
	
  /**
  * Creates a new TabbedCardPanel with the specified distance
  * as a border.
  */	
  public TabbedCardPanel(int hgap_, int vgap_){
    setBackground(SystemColor.control);
    setForeground(SystemColor.controlText);
    // A null layout is set through super; doLayout places every card itself, and setLayout below
    // ignores callers.
    super.setLayout(null);
    addMouseListener(this);
    hgap=hgap_;
    vgap=vgap_;
  }	
  
  /**
  * overrides internal layout manager.
  */
  public void setLayout(LayoutManager mgr){/**/}
    
  /** adds the specified component to the card panel */
  public synchronized Component add(Component comp, 
                                    String name, 
	                            int where){
    // The name goes in first at the same index as the component, so an index out of range fails
    // here before the child is added.
    names.insertElementAt(name, where);
    super.add(comp, where);
    comp.invalidate();
    validate();
    repaint();
    return comp;
  }

  /**
    * Adds the specified component to the card panel
    * at the given position.
    */
  public synchronized Component add(String name, Component comp, int where){
    return add(comp, name, where);
  }
	
  /** adds the specified component to the card panel */
  public synchronized Component add(Component comp, String name){
    return add(comp, name, names.size());
  }


  /**
    * adds the specified component to the card panel.
    * Name is added to the end of the ordering.
    */
   public synchronized Component add(String name, Component comp){
     return add(comp, name, names.size());
   }
 
   /** removes the page */
   public void remove(Component comp){
     Component comps[] = getComponents();
     for (int i = 0; i < comps.length; i++) {
       if (comps[i] == comp) {
         remove(i);
         return;
       }
     }
   }

   /** removes the page */
   public void remove(String name){
     for (int index = 0; index < names.size(); index++) {
       if (((String)names.elementAt(index)).equals(name)) {
         remove(index);
         return;
       }
     }		
   }

   /**
   * removes the component and its label specified by index.
   * if the currently selected component is removed, the first
   * component is selected.
   */
   public synchronized void remove(int where){
     if ((where < 0) || (where >= names.size())) return;	
     super.remove(where);
     names.removeElementAt(where);
     // Keeps the same card selected when an earlier tab is removed; removing the selected card
     // falls back to the first.
     if (where < currentPage) currentPage--;
     else if (where == currentPage) currentPage = 0;
     repaint();
   }	
 
   /** removes all the components from the card panel */
   public synchronized void removeAll(){
     names.removeAllElements();
     super.removeAll();
     currentPage = 0;
     repaint();
   }

   /**
    * Returns an array (length 1) containing the currently visible
    * Component in this TabbedCardPanel. 
    */
   public Object[] getSelectedObjects(){
     Object[] selected = new Component[1];
     selected[0] = getSelectedCard();
     return selected;
   }

   /**
    * Gets the current visible component.
    */
   public Component getSelectedCard(){
     // Fails when the panel is empty, because currentPage is still 0 with no child at that index.
     return getComponent(currentPage);
   }

   /** Returns the name of the current visible component */
   public String getSelectedTab(){
     return (String)names.elementAt(currentPage);
   }

   /** returns the index of the currently selected item */
   public int getSelectedIndex(){
     return currentPage;
   }
	
   /** 
   * makes the selected page visible, when the index, name, or
   * component is specified.
   */
   public void show(String name){
     for (int i = 0; i < names.size(); i++) {
       if (((String)names.elementAt(i)).equals(name)) {
         show(i);
         return;
       }
     }
   }

   public void show(Component c){
     int n = this.getComponentCount();
     for (int i = 0; i < n; i++) {
       if (c == getComponent(i)) {
         show(i);
         return;
       }
     }
   }

   public void show(int where){
     // Out-of-range indexes are ignored, so no event is posted and the selection does not change.
     if (where < 0 || where >= names.size()) return;
     currentPage = where;

     invalidate();
     validate();
     repaint();
     requestFocus();
		
     // have to post item selected event, too
     if (itemListeners.size() > 0) postItemStateChanged();	
   }
	
   /**
    * cards components are positioned according to the
    * tabs.
    */
   public void doLayout() {
     int i, k = getComponentCount();
     Component comp;
     Insets ins_ = getInsets();
     for (i = 0; i < k; i++) {
       comp = getComponent(i);
       comp.setBounds(ins_.left, ins_.top, 
	              getSize().width - ins_.left - ins_.right,
		      getSize().height - ins_.top - ins_.bottom);
       // All cards get the same bounds and only the selected one is visible, which is what makes
       // this a card stack.
       comp.setVisible(i == currentPage);
     }
   }

   public void mouseEntered(MouseEvent evt){/* empty */}
   public void mouseExited(MouseEvent evt){/* empty */}
   public void mouseClicked(MouseEvent evt){/* empty */}
   public void mouseReleased(MouseEvent evt){/* empty */}
  
   /** shows the page whose tab was pressed */
   public void mousePressed(MouseEvent evt){
     // pos is null until the first paint, so a press before then throws; only presses above the
     // card area choose a tab.
     if (evt.getY() < height + tab) {
       for (int i = 0; i < pos.length - 1; i++) {
         // Strict comparisons, so a press exactly on a boundary selects no tab.
         if (evt.getX() > pos[i] && evt.getX() < pos[i+1]) {
           show(i);
           return;
         }
       }
     }
  }

  /**
   * Paints the tabs and the cards
   */
  public void paint(Graphics g){
    // num is refreshed here and drawThePages relies on it.
    num = names.size();
    if (num == 0) return;
    drawThePages(g);
    super.paint(g);
  }

  public Dimension getMinimumSize(){
    // Minimum equals preferred, so the panel is never laid out smaller than its largest card plus
    // the tab insets.
    return getPreferredSize();
  }

  public Dimension getPreferredSize(){
    int w = 0, h = 0;
    Component comps_[] = getComponents();
    for(int i = 0; i < comps_.length; i++){
      Dimension d = comps_[i].getPreferredSize();
      w = (w > d.width) ? w : d.width;
      h = (h > d.height) ? h : d.height;
    }
    Insets ins =  getInsets();
    return new Dimension(w + ins.left + ins.right, 
                         h + ins.top +ins.bottom);
  }

  public void setVgap(int vgap_){
    vgap = vgap_;
  }

  public int getVgap(){
    return vgap;
  }


  public void setHgap(int hgap_){
    hgap = hgap_;
  }

  public int getHgap(){
    return hgap;
  }

  /**
   * The top inset leaves room for the tab row; with a 12-pixel "n" and 16-pixel font height it is
   * 24 + 24 + vgap.
   */
  public Insets getInsets(){
    FontMetrics fm;
    int tab_height;
    int tab_length;

    try{
      fm = getFontMetrics(getFont());
      tab_length = 2 * fm.stringWidth("n");
      tab_height = fm.getHeight() * 3 / 2;
      return new Insets(tab_height + tab_length + vgap, tab_length + hgap, 
                        tab_length + vgap, tab_length + hgap);
    }
    catch(NullPointerException e){
      return new Insets( 20  + vgap, 8 + hgap, 8 + vgap, 8 + hgap);
    }
  }

   private String getCutName(int where, int len, boolean bigFlag){
     String oldTabName = (String)names.elementAt(where);
     // Names no longer than len come back unchanged; with bigFlag a cut name such as "Orange" at 3
     // becomes "Ora...".
     if (len >= oldTabName.length()) return oldTabName;
     if (bigFlag)
       return new StringBuffer(oldTabName.substring(0, len)).
	            append("...").toString();
     else return oldTabName.substring(0, len);
   }

   /**
    * draws the pages, shortening the tab names until all tabs fit
    */
   private void drawThePages(Graphics g){
     FontMetrics fm = g.getFontMetrics();

     Dimension d = getSize();
     tab = fm.stringWidth("n");
     height = fm.getHeight() * 3 / 2;
	
     int maxlen = 0;
     for (int i = 0; i < num; i++) {
       maxlen = Math.max(((String)names.elementAt(i)).length(), maxlen);
     }
     // Each pass shortens every label by one character until the tabs fit within width - tab; at
     // maxlen 0 it stops anyway.
     do {
       pos = new int[num + 1];
       // Each tab is its cut text width plus 4 * tab wide, starting tab + 6 pixels from the left
       // edge.
       pos[0] = tab + 6;
       for (int i = 1; i < num + 1; i++) {
         pos[i] = fm.
	   stringWidth(getCutName(i - 1, maxlen, false)) + 4 * tab + pos[i - 1];
       }
       if (pos[num] < d.width - tab || maxlen == 0) {
	 // all fits

	 // draw the tabs
	for (int j = num - 1; j > -1; j--) {
          g.setColor(getForeground());
	  g.drawString(getCutName(j, maxlen, true), pos[j] + 2 * tab, 
	               height * 2 / 3 + tab + 1);

	  // top
	  g.setColor(getBackground().brighter());
	  g.drawLine(pos[j], height + tab, pos[j] + tab, 2 + tab);
	  g.drawLine(pos[j] + tab, 2 + tab, pos[j + 1] - tab, 2 + tab);
	
	  // right
	  g.setColor(getBackground().darker());
	  g.drawLine(pos[j + 1] - tab, 2 + tab, 
	             pos[j + 1], height - 1 + tab);
	  g.setColor(Color.black);
	  g.drawLine(pos[j + 1] - tab + 1, 3 + tab, 
	             pos[j + 1] + 1, height - 1 + tab);	
	}

	// erase the line
        g.setColor(getBackground());
	// Clears the card border under the selected tab so that tab looks joined to its card.
	g.fillRect(pos[currentPage], height - 4 + tab, tab, 5);
	
	// draw the container
	g.setColor(getBackground().brighter());
	g.drawLine(tab, height + tab, tab, d.height - tab);
	g.drawLine(pos[currentPage], height + tab, pos[currentPage] + tab, 2 + tab);
	g.drawLine(tab, height + tab, pos[currentPage], height + tab);
	g.drawLine(pos[currentPage + 1], height + tab, d.width - tab, height + tab);

	g.setColor(getBackground().darker());
	g.drawLine(d.width - tab, height + tab, d.width - tab, d.height - tab);
	g.drawLine(tab, d.height - tab, d.width - tab, d.height - tab);
	
	g.setColor(Color.black);
	g.drawLine(d.width - tab + 1, height + 1 + tab, d.width - tab + 1, d.height - tab + 1);
	g.drawLine(tab + 1, d.height - tab + 1, d.width - tab + 1, d.height - tab + 1);				
	break;
      }
      else{
        maxlen--;	
      }
    } while(true);
  }

  public void addNotify(){
    super.addNotify();
    // Every ScrollPane among the ancestors is tracked, so scrolling repaints the hand-drawn tabs.
    Container parent = this;
    while (parent != null) {
      parent = parent.getParent();
      if (parent instanceof ScrollPane) {
        ((ScrollPane)parent).getHAdjustable().addAdjustmentListener(this);
        ((ScrollPane)parent).getVAdjustable().addAdjustmentListener(this);
      }
    }
  }

  /**
   * Listeners are detached before super.removeNotify, while the parent chain is still in place.
   */
  public void removeNotify(){
    Container parent = this;
    while (parent != null) {
      parent = parent.getParent();
      if (parent instanceof ScrollPane) {
        ((ScrollPane)parent).getHAdjustable().removeAdjustmentListener(this);
        ((ScrollPane)parent).getVAdjustable().removeAdjustmentListener(this);
      }
    }
    super.removeNotify();
  }

  public void adjustmentValueChanged(AdjustmentEvent evt){
    repaint();
  }

  /** for debugging purposes */
  public String toString(){
    String str = super.toString();
    for (int i = 0; i < names.size(); i++) {
      str = new StringBuffer(str).
	append("\n").append((String)names.elementAt(i)).toString();
    }
    return str;
  }

  /**
   * all the item listeners that have been registered with this
   * card panel
   */
  Vector itemListeners = new Vector(2, 1);

  /**
   * notifies all registered item listeners that the selected card changed
   */
  private void postItemStateChanged(){
    // The selected card is the event item, not its tab name.
    ItemEvent ie = 
      new ItemEvent
        (this, 
       	 ItemEvent.ITEM_STATE_CHANGED, 
	 getSelectedCard(), 
	 ItemEvent.SELECTED);

    Enumeration e = itemListeners.elements();
    while (e.hasMoreElements()) {
      ItemListener l = (ItemListener) e.nextElement();
      l.itemStateChanged(ie);
    }	
  }

  public void addItemListener(ItemListener l){
    itemListeners.addElement(l);
  }

  public void removeItemListener(ItemListener l){
    itemListeners.removeElement(l);
  }


 public static void main(String[] args){
   Frame f = new Frame("Test of TabbedCardPanel");
   f.setLayout(new BorderLayout());
   TabbedCardPanel card = new TabbedCardPanel();
   card.add(new Button("One"), "One");
   card.add(new Button("Two"), "Two");
   card.add(new Button("Three"), "Three");
   f.add(BorderLayout.CENTER, card);
   f.pack();
   f.show();
 }
}
