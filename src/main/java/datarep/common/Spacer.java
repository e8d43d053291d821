package datarep.common;

/**
 * An empty component that only takes up room: its preferred and minimum size are the given width
 * and height.
 */
public class Spacer extends Sizer
{
  public Spacer(int width, int height)
  {
    // The Sizer gets no child, so only this size counts.
    setPreferredSize(width, height);
  }
}
