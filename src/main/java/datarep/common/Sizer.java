package datarep.common;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.SystemColor;

/**
* A layout-manager independent container for resizing
* the contained component and controlling spaces 
* around it.<p>
*
* A container that overrides its parent's layout manager
* with a basic BorderLayout, in order to encapsulate 
* setting its preferred size and insets for the
* enclosed component.<p>
*/

public class Sizer extends Container{
  /**
   * Preferred and minimum size when set; null means defer to the inherited Container behaviour.
   */
  Dimension size;
  Insets insets;
    	
  /**
  * Constructs a new, initially unsized container.
  */	
  public Sizer(){
    // The layout is set through super because this class's own setLayout ignores every call.
    super.setLayout(new BorderLayout());
  }
    
  /**
  * Constructs the container with a pre-defined size.
  */
  public Sizer(Dimension size){
    super.setLayout(new BorderLayout());
    setPreferredSize(size);
  }
    
  public Sizer(Insets insets ){
    super.setLayout(new BorderLayout());
    setInsets(insets);
  }
    
  public Sizer(Dimension size, Insets insets){
    super.setLayout(new BorderLayout());
    setPreferredSize(size);
    setInsets(insets);
  }
    	  

  /**
   * Ignored on purpose, so callers cannot replace the BorderLayout that add() relies on.
   */
  public void setLayout(LayoutManager aLayoutManager){/* empty */}
    
  /**
  * Replaces any contained component with the given one,
  * placed in the center, and returns it.
  */
  public Component add(Component aComponent){
    // At most one child is kept, so a new component replaces the old one instead of stacking in
    // the center.
    removeAll();
    return super.add(BorderLayout.CENTER, aComponent);	
  }
    
  public void setPreferredSize(int width, int height){
    size = new Dimension(width, height);
    invalidate();
  }
    
  public void setPreferredSize(Dimension size){
    this.size = size;
    invalidate();
  }
    

  public void setInsets(int top, int left, int bottom, int right){
    insets = new Insets(top, left, bottom, right);
    invalidate();
  }
    
  public void setInsets(Insets insets){
    this.insets = insets;
    invalidate();
  }
    

  public Insets getInsets(){
    // Returns the stored object itself, so a caller changing it alters this container's insets
    // without an invalidate.
    if (insets != null)return insets;
    else return super.getInsets();
  }
    
  public Dimension getPreferredSize(){
    if (size != null) return size;
    else return super.getPreferredSize();
  }
   
  public Dimension getMinimumSize(){
    if (size != null) return size;
    else return super.getMinimumSize();
  }
    

  public static void main(String[] args){
    Frame frame = new Frame("Test program for Sizer");
    Sizer sizer = new Sizer();
    frame.add(sizer);
    sizer.setBackground(SystemColor.control);

    sizer.add(new Button("Button"));
    // setSize sets the current bounds, not the preferred size, so pack() still sizes the frame
    // from the button.
    sizer.setSize(100, 100);
    sizer.setInsets(10, 10, 10, 10);
    frame.pack();
    frame.show();	
    frame.addWindowListener(new CloseListener());
  }
}
