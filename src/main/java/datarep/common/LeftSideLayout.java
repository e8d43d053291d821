/*
 * Lays out a container's children top to bottom at the left inset, each at its preferred height
 * with gap pixels between, with the column placed at the top, centre or bottom.
 * preferredLayoutSize measures the column and also serves as the minimum size; layoutContainer
 * calls it to find where the column starts. A width is the preferred width clamped to the
 * interior, or the full interior width when fill is set. The add and remove hooks do nothing,
 * because each pass reads the children straight from the container.
 */
package datarep.common;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.io.Serializable;

// A Layout manager -- arranges components in a single column along the
//    left side, optionally stretching them to the full available width
//    of the parent panel.
public class LeftSideLayout implements LayoutManager, Serializable
{
    public static final int TOP = 0;
    public static final int CENTER = 1;
    public static final int BOTTOM = 2;
    /**
     * Vertical space between neighbouring components only, not above the first or below the last;
     * defaults to 0.
     */
    int gap;
    /**
     * Any value other than TOP, CENTER or BOTTOM leaves the column starting at y = 0, ignoring the
     * top inset.
     */
    int alignment = TOP;
    boolean fill = false;
    
    public LeftSideLayout() {}
    public LeftSideLayout(int alignment) 
    {
        this.alignment = alignment;
    }
    public LeftSideLayout(int alignment, int gap) 
    {
        this.alignment = alignment;
        this.gap = gap;
    }
    public LeftSideLayout(boolean fill) 
    {
        this.fill = fill;
    }
    public LeftSideLayout(int alignment, int gap, boolean fill) 
    {
        this.alignment = alignment;
        this.gap = gap;
        this.fill = fill;
    }
    public void setAlignment(int alignment) {this.alignment = alignment;}
    public int getAlignment() {return alignment;}
    public void setVgap(int gap) {this.gap = gap;}
    public int getVgap() {return gap;}
    public void setFill(boolean fill) {this.fill = fill;}
    public boolean getFill() {return fill;}
    public void addLayoutComponent(String name, Component comp) {}
    public void removeLayoutComponent(Component comp) {}
    public Dimension minimumLayoutSize(Container parent) 
    {
       return preferredLayoutSize(parent);
    }
    public Dimension preferredLayoutSize(Container parent) 
    {
        int height = 0;
        int maxWidth = 0;
        int ncomponents = parent.getComponentCount();
        for (int ii=0; ii<ncomponents; ii++) 
        {
            Component cc = parent.getComponent(ii);
            Dimension dd = cc.getPreferredSize();
            // A gap follows each component and one is taken off at the end: heights 20 and 30 with
            // gap 5 give 20+5+30+5-5 = 55, plus insets. With no components the result is the
            // insets minus one gap.
            height += dd.height + gap;
            if (dd.width > maxWidth) maxWidth = dd.width;
        }
        Insets ii = parent.getInsets();
        int hGaps = ii.left + ii.right;
        int vGaps = ii.top + ii.bottom;
        return new Dimension(maxWidth + hGaps, height + vGaps - gap);
   }
   public void layoutContainer(Container parent) 
   {
        Insets ii = parent.getInsets();
        Dimension dd = parent.getSize();
        Dimension prefSize = preferredLayoutSize(parent);
        int top = 0;
        switch (alignment) 
        {
            case TOP: top = ii.top; break;
            // Centres the column inside the insets, e.g. height 200, insets 0, preferred 100 gives
            // top 50.
            // The preferred height already holds the insets.
            case CENTER: top = (dd.height - prefSize.height)/2
                               + ii.top; break;
            // The column ends at the bottom inset: height 200, insets 5 and 5 and content 90 give
            // a preferred 100, so top is 200-100+5 = 105 and the column ends at 195.
            case BOTTOM: top = dd.height - prefSize.height + ii.top; break;
            default: break;
        }
        int ncomponents = parent.getComponentCount();
        for (int j = 0 ; j < ncomponents ; j++) 
        {
            Component cc = parent.getComponent(j);
            Dimension csize = cc.getPreferredSize();
            int w = csize.width;
            // With width 100 and side insets 5 and 5, a component preferring 120 gets 90, and with
            // fill set every component gets 90.
            if (fill || w > dd.width - ii.left - ii.right) 
                w = dd.width - ii.left - ii.right;
            cc.setBounds(ii.left, top, w, csize.height);
            top += csize.height + gap;
        }
    }
}
