/*
 * Wraps an AWT Image with the component used as its image observer and as the source of offscreen
 * images, and derives new images from it. A constructor loads or accepts the image; scale, crop
 * and gray each build a fresh ImageHandler around a derived image and leave this one untouched, so
 * calls can be chained. setScalingType only sets the hint that later scale calls pass to
 * getScaledInstance. When crop or gray cannot build its image, it returns this handler itself.
 */
package datarep.common;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.URL;

//   To use this class, request an image, use setScalingType() to set
//   what scaling method to use, then call getImage() to
//   retrieve the image.  
public class ImageHandler {
    Image original;
    Component comp;
    /**
     * Only setScalingType changes this, and only to one of the five Image scaling constants it
     * accepts.
     */
    int scalingType = Image.SCALE_SMOOTH;
    
    public ImageHandler(Image src, Component comp) 
    {
        this.original = src;
        this.comp = comp;
    }
    public ImageHandler(String path, String name, Component comp) 
    {
        this(path + File.separator + name, comp);
    }
    public ImageHandler(String fullname, Component comp) 
    {
        // Tries, in order, the name as a URL, a class resource read into bytes, the applet's
        // document base, its code base, the name as a file path and the name under user.dir; the
        // first non-null image wins. Backslashes become slashes for the URL, resource and applet
        // lookups. A plain name is not a valid URL, so new URL throws and the next step runs.
        this.comp = comp;
        try {
            URL url = new URL(fullname.replace('\\', '/'));
            original =  Toolkit.getDefaultToolkit().getImage(url);
            if (original != null) return;
        }
        catch (Exception e) {}
        try {
            // getResourceAsStream gives null when the resource is absent, so in.read throws and
            // the catch moves on.
            InputStream in = comp.getClass().getResourceAsStream(fullname.replace('\\', '/'));
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int by;
            while ((by = in.read()) >= 0) 
                bos.write(by);
            in.close();
            original =  Toolkit.getDefaultToolkit().createImage(bos.toByteArray());
            if (original != null) return;
        }
        catch (Exception e) {}
        Applet a = getApplet(comp);
        if (a != null) {
            try {
                original = a.getImage(a.getDocumentBase(), fullname.replace('\\', '/'));
                if (original != null) return;
            }
            catch (Exception e) {}
        }
        if (a != null) {
            try {
                original = a.getImage(a.getCodeBase(), fullname.replace('\\', '/'));
                if (original != null) return;
            }
            catch (Exception e) {}
        }
        try {
            File file = new File(fullname);
            if (file.exists()) {
                original = Toolkit.getDefaultToolkit().getImage(file.getAbsolutePath());
                if (original != null) return;
            }
            file = new File(System.getProperty("user.dir") + File.separator + fullname);
            if (file.exists()) {
                original = Toolkit.getDefaultToolkit().getImage(file.getAbsolutePath());
                if (original != null) return;
            }
        }
        catch (Exception e) {}
        // The last fallback is a blank 40x40 offscreen image, which is itself null if comp is not
        // yet displayable.
        if (original == null) original =  comp.createImage(40,40);
    }
    public ImageHandler(File file, Component comp)
    {
        // A missing file gets the blank 40x40 image directly, with no other lookup.
        if (!file.exists())
            original =  comp.createImage(40,40);
        else
            original =  Toolkit.getDefaultToolkit().getImage(file.getAbsolutePath());
        this.comp = comp;
    }
    public ImageHandler(URL url, Component comp) 
    {
        original =  Toolkit.getDefaultToolkit().getImage(url);
        this.comp = comp;
    }
    /**
     * Climbs parents until it meets an Applet; past the top, parent is null and getParent()
     * throws, so the catch checks comp's direct children instead, printing each one, and returns
     * null if none is an Applet.
     */
    private static Applet getApplet(Component comp) 
    {
        Component parent = comp;
        try {
            while (!(parent instanceof Applet)) parent = parent.getParent();
            return (Applet)parent;
        }
        catch (NullPointerException e) {
            if (comp instanceof Container) {
                Component[] c = ((Container)comp).getComponents();
                for (int ii=0; ii<c.length; ii++) {
                    System.out.println(c[ii]);
                    if (c[ii] instanceof Applet)
                        return (Applet)c[ii];
                }
                return null;
            }
            else
                return null;
        }
    }
    
    public ImageHandler setScalingType(int method) 
    {
        // Unknown values keep the previous type; returning this allows chaining, as in
        // setScalingType(Image.SCALE_FAST).scale(32, 32).
        switch (method) {
            case Image.SCALE_DEFAULT:
            case Image.SCALE_SMOOTH:
            case Image.SCALE_FAST:
            case Image.SCALE_REPLICATE:
            case Image.SCALE_AREA_AVERAGING:
                scalingType = method;
                break;
            default: break;
        }
        return this;
    }
    public int getScalingType() 
    {
        return scalingType;
    }
    public Image getImage() 
    {
        return original;
    }
    public int getWidth()
    {
        // Image.getWidth gives -1 while the width is not yet known, so this can be -1 for an image
        // still loading.
        return original.getWidth(comp);
    }
    public int getHeight()
    {
        return original.getHeight(comp);
    }
    public Dimension getSize()
    {
        return new Dimension(original.getWidth(comp), original.getHeight(comp));
    }
    public ImageHandler scale(Dimension dim) 
    {
        return scale(dim.width, dim.height);
    }
    public ImageHandler scale(int w, int h) 
    {
        return new ImageHandler(original.getScaledInstance(w, h, scalingType), comp);
    }
    public ImageHandler crop(Rectangle r)
    {
        return crop(r.x, r.y, r.width, r.height);
    }
    /**
     * crop(10, 5, 20, 20) makes a 20x20 image filled with comp's background and draws the original
     * at (-10, -5), so source pixels 10..29 by 5..24 land at the origin. createImage gives null
     * while comp is not displayable, and then this handler is returned.
     */
    public ImageHandler crop(int x, int y, int w, int h)
    {
        try {
            Image img = comp.createImage(w,h);
            if (img == null) return this;
            Graphics g = img.getGraphics();
            g.setColor(comp.getBackground());
            g.fillRect(0,0,w,h);
            g.drawImage(original,-x,-y,comp);
            g.dispose();
            return new ImageHandler(img, comp);
        }
        catch (Exception e) {}
        return this;
    }
    public ImageHandler gray()
    {
        return gray(true, 50);
    }
    public ImageHandler gray(boolean makeBrighter, int percent)
    {
        try {
            // GrayFilter is found by name and built by reflection, so if the class or its
            // (boolean, int) constructor is unavailable, the catch returns this handler unchanged.
            Class cls = Class.forName("javax.swing.GrayFilter");
            Constructor cns = cls.
                getConstructor(new Class[] {Boolean.TYPE, Integer.TYPE});
            ImageFilter grayFilter = (ImageFilter)cns.
                newInstance(new Object[] { new Boolean(makeBrighter),
                                           new Integer(percent)});
            FilteredImageSource fis = new FilteredImageSource(
                original.getSource(), grayFilter);
            Image img = Toolkit.getDefaultToolkit().createImage(fis);
            return new ImageHandler(img, comp);    
        }
        catch (Exception e) {}
        return this;
    }

}
