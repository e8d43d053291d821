/*
 * Provides a focusable AWT push button that shows an image inside a two-pixel 3D bevel and
 * notifies ActionListeners when a press is released over it or Enter is pressed. Each setImage
 * overload stores an image and runs setupImage, which waits for the image to load, records its
 * size and resizes the component. A name that matches no file is kept in filename and loaded as a
 * class resource on a later paint. Mouse and focus events set the pushed and hasFocus flags, and
 * paint draws from those flags and isEnabled.
 */
package datarep.common;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.ScrollPane;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.net.URL;
import java.util.Vector;

public class ImageButton extends Component implements
        MouseListener, AdjustmentListener, FocusListener, Helpable
{
    private transient Image image;
    /**
     * Also returned as the help message, so a button built without a label has null help text.
     */
    String label;
    /**
     * Copied into every ActionEvent this button fires; it stays null unless setActionCommand is
     * called.
     */
    String actionCommand;
    /**
     * Holds each listener at most once, in the order added; addActionListener skips null and
     * duplicates.
     */
    Vector actionListeners = new Vector(2, 1);
    /**
     * Image size from setupImage; both stay 0 until an image has loaded and been measured.
     */
    int w, h;
    /**
     * Set by a press and cleared by release or exit, so leaving the button before releasing
     * cancels the action.
     */
    boolean pushed = false;
    boolean hasFocus = false;
    private transient Image up, down;
    
    public ImageButton()
    {
        FlyoutHelpManager.add(this);
        addMouseListener(this);
        addFocusListener(this);
        // Enables key events so processKeyEvent runs even when no KeyListener is registered.
        enableEvents(AWTEvent.KEY_EVENT_MASK);
    }
    public ImageButton(String name)
    {
        this();
        setImage(name);
    }
    public ImageButton(File file)
    {
        this();
        setImage(file);
    }
    public ImageButton(URL url)
    {
        this();
        setImage(url);
    }
    public ImageButton(Image image)
    {
        this();
        setImage(image);
    }
    public ImageButton(String name, String label)
    {
        this();
        setImage(name);
        setLabel(label);
    }
    public ImageButton(File file, String label)
    {
        this();
        setImage(file);
        setLabel(label);
    }
    public ImageButton(URL url, String label)
    {
        this();
        setImage(url);
        setLabel(label);
    }
    public ImageButton(Image image, String label)
    {
        this();
        setImage(image);
        setLabel(label);
    }
    /**
     * Lookup order is the path as given, then the same name under user.dir, and last a class
     * resource. The resource lookup has to wait for paint because it needs the top panel.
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
        // No file was found, so setupImage runs with the previous image, or a 20x20 blank one if
        // none was set yet. paint swaps in the resource later.
        tryLoadingAsResource = true;
        filename = name;
        setupImage();
    }
    public void setImage(URL url)
    {
        image = getToolkit().getImage(url);
        setupImage();
        // Clearing the flag drops any resource load still pending from an earlier string name, so
        // paint will not replace this image.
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
     * Blocks the calling thread until the MediaTracker reports the image done; if the wait is
     * interrupted, the old size is kept.
     */
    private void setupImage()
    {
        // createImage returns null while the component is not displayable, so before addNotify no
        // blank image is made and the size stays unchanged.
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
        try {
            invalidate();
            // With no parent yet, getParent() is null and the call throws, so the repaint after it
            // is skipped too.
            getParent().validate();
            repaint();
        }
        catch (Exception ex) {}
    }
    public Image getImage() 
    {
        return image;
    }
    public void setEnabled(boolean e)
    {
        // Repaint is needed because paint draws a flat, unbevelled frame when disabled.
        super.setEnabled(e);
        repaint();
    }
    public boolean isFocusTraversable() {return true;}
    public void focusGained(FocusEvent e)
    {
        hasFocus = true;
        repaint();
    }
    public void focusLost(FocusEvent e)
    {
        hasFocus =  false;
        repaint();
    }
    public void addNotify()
    {
        super.addNotify();
        // Retries setupImage here because the blank fallback image could not be created before the
        // component was displayable.
        if (image == null) setupImage();
        // Hook up to listen to any scroll pane scrolling
        Component p = this;
        // find out if we're inside a ScrollPane; hook up to adjustment events
        // if so
        while (p != null)
        {
            // Walks every ancestor, not only the nearest, so a button nested in two ScrollPanes
            // listens to all four scrollbars.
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
            // Mirrors addNotify so each adjustment listener added there is removed again.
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
     * The image is centred, e.g. size 30x20 with image 26x16 draws at (2,2). Pressed shifts it 2px
     * down-right and swaps light and dark edges. Only the raised state shows the XOR focus ring.
     * A failed resource lookup keeps the flag set, so the load is retried on every paint until it
     * succeeds.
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
        // Disabled: the image is drawn centred with an etched double rectangle, a lighter one
        // offset one pixel from a darker one, and no focus ring.
        if (!isEnabled())
        {
            gr.drawImage(image, (sw - w)/2, (sh - h)/2, this);
            gr.setColor(getBackground().brighter());
            gr.drawRect(1, 1, sw - 1, sh - 2);
            gr.setColor(getBackground().darker());
            gr.drawRect(0, 0, sw - 1, sh-2);
        }
        else if (pushed)
        {
            gr.drawImage(image, (sw - w)/2 + 2, (sh - h)/2 + 2, this);
            gr.setColor(SystemColor.controlDkShadow);
            gr.drawLine(0, 0, sw, 0);
            gr.drawLine(0, 0, 0, sh);
            gr.setColor(SystemColor.controlShadow);
            gr.drawLine(1, 1, sw, 1);
            gr.drawLine(1, 1, 1, sh);
            gr.setColor(SystemColor.controlLtHighlight);
            gr.drawLine(sw-1, 0, sw-1, sh-1);
            gr.drawLine(0, sh-1, sw-1, sh-1);
            gr.setColor(SystemColor.controlHighlight);
            gr.drawLine(sw-2, 1, sw-2, sh-2);
            gr.drawLine(1, sh-2, sw-2, sh-2);
        }
        else
        {
            gr.drawImage(image, (sw - w)/2, (sh - h)/2, this);
            gr.setColor(SystemColor.controlLtHighlight);
            gr.drawLine(0, 0, sw, 0);
            gr.drawLine(0, 0, 0, sh);
            gr.setColor(SystemColor.controlHighlight);
            gr.drawLine(1, 1, sw, 1);
            gr.drawLine(1, 1, 1, sh);
            gr.setColor(SystemColor.controlDkShadow);
            gr.drawLine(sw-1, 0, sw-1, sh-1);
            gr.drawLine(0, sh-1, sw-1, sh-1);
            gr.setColor(SystemColor.controlShadow);
            gr.drawLine(sw-2, 1, sw-2, sh-2);
            gr.drawLine(1, sh-2, sw-2, sh-2);
            if (hasFocus) {
                gr.setXORMode(Color.white);
                gr.drawRoundRect(2, 2, sw - 5, sh - 5, 5, 5);
                gr.setPaintMode();
            }
        }
    }
    public Dimension getPreferredSize()
    {
        // The extra 4 leaves a 2px band on each side for the two-line bevel; with no image
        // measured yet this is 4x4.
        return new Dimension(w + 4, h + 4);
    }
    public Dimension getMinimumSize()
    {
        return new Dimension(w + 4, h + 4);
    }
    
    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e)
    {
        if (pushed)
        {
            pushed = false;
            repaint();
        }
    }
    public void mouseClicked(MouseEvent e)
    {
        if (!isEnabled()) return;
    }
    public void mouseReleased(MouseEvent e)
    {
        if (!isEnabled()) return;
        // Fires only if the press is still active, so a press, exit and release sequence fires
        // nothing, and the mouse modifiers go into the event.
        if (pushed) postAction(e.getModifiers());
        pushed = false;
        repaint();
    }
    public void mousePressed(MouseEvent e)
    {
        if (!isEnabled()) return;
        pushed = true;
        // Taking focus on press lets Enter fire the button afterwards.
        requestFocus();
        repaint();
    }
    protected void processKeyEvent(KeyEvent e)
    {
        // super runs first so any KeyListeners see the event; only the press of Enter fires, not
        // its release.
        super.processKeyEvent(e);
        if (e.getID() == KeyEvent.KEY_PRESSED && 
            e.getKeyCode() == KeyEvent.VK_ENTER)
            postAction(e.getModifiers());
    }
    private void postAction(int modifiers) 
    {
        // Each listener gets its own ActionEvent with the same command and modifiers, called in
        // insertion order.
        for (int i=0; i<actionListeners.size(); i++)
            ((ActionListener)actionListeners.elementAt(i)).
               actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                                              actionCommand, modifiers));
    }
    public synchronized void addActionListener(ActionListener l) 
    {
        if ((l != null) && (!actionListeners.contains(l)))
            actionListeners.addElement(l);
    }
    public synchronized void removeActionListener(ActionListener l) 
    {
        actionListeners.removeElement(l);
    }
    public void setLabel(String s) {label = s;}
    public String getLabel() {return label;}
    public String getHelpMessage() {return label;}
    public void setActionCommand(String s) {actionCommand = s;}
    public String getActionCommand() {return actionCommand;}
}
