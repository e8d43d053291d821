package datarep.common;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.ScrollPane;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.io.File;
import java.net.URL;

/**
 * Static image component. It uses the same loading and deferred-resource rules as ImageButton but
 * has no border or input handling, and its preferred size is exactly the image size.
 */
public class ImageCanvas extends Component implements AdjustmentListener
{
    private transient Image image;
    int w, h;
    
    public ImageCanvas()
    {
    }
    public ImageCanvas(String name)
    {
        setImage(name);
    }
    public ImageCanvas(URL url)
    {
        setImage(url);
    }
    public ImageCanvas(File file)
    {
        setImage(file);
    }
    public ImageCanvas(Image image)
    {
        setImage(image);
    }
    /**
     * Order is the path as given, then under user.dir, then a class resource loaded on the first
     * paint.
     */
    public void setImage(String name)
    {
        // A file found below cancels a resource load still pending from an earlier name.
        tryLoadingAsResource = false;
        try {
            File file = new File(name);
            if (file.exists())
            {
                image = getToolkit().getImage(file.getAbsolutePath());
                setupImage();
                return;
            }
        }
        catch (Exception e) {}
        try {
            File file = new File(System.getProperty("user.dir") + 
                        File.separator + name);
            if (file.exists())
            {
                image = getToolkit().getImage(file.getAbsolutePath());
                setupImage();
                return;
            }
        }
        catch (Exception e) {}
        tryLoadingAsResource = true;
        filename = name;
        setupImage();
    }
    public void setImage(URL url)
    {
        image = getToolkit().getImage(url);
        setupImage();
        tryLoadingAsResource = false;
    }
    public void setImage(File file)
    {
        image = getToolkit().getImage(file.getAbsolutePath());
        setupImage();
        tryLoadingAsResource = false;
    }
    public void setImage(Image img)
    {
        image = img;
        setupImage();
        tryLoadingAsResource = false;
    }
    /**
     * Waits for the full load, so w and h are the real image size. createImage gives null before
     * the peer exists, and addNotify retries then.
     */
    private void setupImage()
    {
        if (image == null) 
            image = createImage(20, 20);
        if (image == null)
            return;
        MediaTracker trk = new MediaTracker(this);
        trk.addImage(image, 0);
        try {
            trk.waitForAll();
        } catch (Exception e) {return;}
        h = image.getHeight(this);
        w = image.getWidth(this);
        setSize(getPreferredSize());
        // Throws when there is no parent yet. The exception is ignored so constructors still work.
        try {
            invalidate();
            getParent().validate();
            repaint();
        }
        catch (Exception ex) {}
    }
    public Image getImage() 
    {
        return image;
    }
    /**
     * Registers with every enclosing ScrollPane so scrolling repaints the image.
     */
    public void addNotify()
    {
        super.addNotify();
        if (image == null) setupImage();
        // Hook up to listen to any scroll pane scrolling
        Component p = this;
        // find out if we're inside a ScrollPane; hook up to adjustment events
        // if so
        while (p != null)
        {
            p = p.getParent();
            if (p instanceof ScrollPane)
            {
                ((ScrollPane)p).getHAdjustable().addAdjustmentListener(this);
                ((ScrollPane)p).getVAdjustable().addAdjustmentListener(this);
            }
        }
    }
    public void removeNotify()
    {
        Component p = this;
        // find out if we're inside a ScrollPane; unhook from adjustment events
        // if so
        while (p != null)
        {
            p = p.getParent();
            if (p instanceof ScrollPane)
            {
                ((ScrollPane)p).getHAdjustable().removeAdjustmentListener(this);
                ((ScrollPane)p).getVAdjustable().removeAdjustmentListener(this);
            }
        }
        super.removeNotify();
    }
    public void adjustmentValueChanged(AdjustmentEvent e)
    {
        repaint();
    }
    boolean tryLoadingAsResource = false;
    String filename;
    /**
     * The resource stays pending and is retried on each paint until it is found.
     */
    public void paint(Graphics gr)
    {
        // Resource loading is deferred until the first paint, when there is a top panel.
        if (tryLoadingAsResource)
        {
            try {
                // Load the resource through the class of the top panel.
                URL url = Util.getTopPanel(this).getClass().getResource(filename);
                image = getToolkit().getImage(url);
                tryLoadingAsResource = false;
                setupImage();
            }
            catch (Exception e) {}
        }
        int sw = getSize().width, sh = getSize().height;
        // Centred over the background colour, which fills any transparent pixels.
        gr.drawImage(image, (sw - w)/2, (sh - h)/2, getBackground(), this);
    }
    public Dimension getPreferredSize()
    {
        return new Dimension(w, h);
    }
    public Dimension getMinimumSize()
    {
        return new Dimension(w, h);
    }
}
