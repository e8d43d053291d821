package datarep.common;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.MediaTracker;
import java.awt.ScrollPane;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.io.File;
import java.net.URL;

/**
The FrameAnimator is a component which displays a series of images in sequence
at a given frame rate. Its preferred size is the size of the first image.
*/

public class FrameAnimator extends Component implements Runnable,
    AdjustmentListener {

   double fps = 10;
   int w, h;

   Image[] images;
   int current;
   int frames;

   transient Thread animate;

   /**
    The running flag determines if the animation is currently running or not.
   */
   boolean running = false;

/**
Another constructor which demos FrameAnimator. Calls the demo() method.
@see FrameAnimator#demo
@param frameCount	Number of frames in the demo animation
@param frameRate	Number of frames per second in the demo
@param component	An AWT component used to work with fonts
*/
public FrameAnimator(int frameCount, int frameRate, Component component) {
   demo(frameCount, frameRate, component);
}

   /**
    The constructor for the FrameAnimator class. The default frame rate is set
    to 10 frames per second, but the images are not set.
    @see FrameAnimator#setFrames
    @see FrameAnimator#setFrameRate
   */
   public FrameAnimator() {
   }

   /**
    An alternate constructor which sets the frame file names and frame rate
    immediately.
    @see FrameAnimator#setFrames
    @see FrameAnimator#setFrameRate
    @param files The array of filenames to display in animation (String)
    @param fps The desired frame rate.
   */
   public FrameAnimator(String[] files, double fps) {
      setFrames(files);
      setFrameRate(fps);
   }

   /**
    An alternate constructor which sets the frames and frame rate
    immediately from File objects.
    @see FrameAnimator#setFrames
    @see FrameAnimator#setFrameRate
    @param files The array of File objects.
    @param fps The desired frame rate.
   */
   public FrameAnimator(File[] files, double fps) {
      setFrames(files);
      setFrameRate(fps);
   }

   /**
    An alternate constructor which sets the frames and frame rate immediately.
    @see FrameAnimator#setFrames
    @see FrameAnimator#setFrameRate
    @param urls The array of URL links where images are.
    @param fps The desired frame rate.
   */
   public FrameAnimator(URL[] urls, double fps) {
      setFrames(urls);
      setFrameRate(fps);
   }

   /**
    An alternate constructor which sets the frames and frame rate immediate.
    @see FrameAnimator#setFrames
    @see FrameAnimator#setFrameRate
    @param images The array of images which are displayed in sequence
    @param fps The desired frame rate.
   */
   public FrameAnimator(Image[] images, double fps) {
      setFrames(images);
      setFrameRate(fps);
   }

   /**
    The setFrames method sets from an array of filenames. For each name the
    FrameAnimator first tries the filename as it appears in the argument; if no
    file exists there, it tries the current directory followed by the filename;
    otherwise the name is looked up as a resource of the top panel's class.
   */
   public void setFrames(String[] files) {
      // The animation is halted first so run() never steps through a half-built images array.
      stop();

      // An empty array gives zero frames, and determineSize() then leaves the size unchanged when
      // reading images[0] throws.
      frames = files.length;
      images = new Image[frames];

      for(int counter = 0; counter < frames; counter++) {
         // try to load from an existing file reference
         try {
            File fileToOpen;

            fileToOpen = new File(files[counter]);
            if(fileToOpen.exists()) {
               images[counter] = getToolkit().getImage(
                  fileToOpen.getAbsolutePath());
               continue;
            }
         }
         catch(Exception e) {
         }

         // try concatenating system.getProperty("user.dir")
         try {
            File fileToOpen;

            fileToOpen = new File(System.getProperty("user.dir") +
               File.separator +
               files[counter]);
            if(fileToOpen.exists()) {
               images[counter] = getToolkit().getImage(
                  fileToOpen.getAbsolutePath());
               continue;
            }
         }
         catch(Exception e) {
         }

         // at this point, treat as a class resource
         try {
            // This is the last resort and depends on Util.getTopPanel(this). If the lookup throws,
            // this frame stays null, and paint() then draws nothing for it.
            URL imageURL = Util.getTopPanel(this).getClass().getResource(
               files[counter]);
            images[counter] = getToolkit().getImage(imageURL);
         }
         catch(Exception e) {
         }
      }

      current = 0;
      determineSize();
   }

   /**
    The setFrames method sets from an array of File objects.
   */
   public void setFrames(File[] files) {
      stop();

      frames = files.length;
      images = new Image[frames];

      for(int counter = 0; counter < frames; counter++) {
         images[counter] = getToolkit().getImage(files[counter].toString());
      }

      current = 0;
      determineSize();
   }

   /**
    The setFrames method sets from an array of URL file references.
   */
   public void setFrames(URL[] urls) {
      stop();

      frames = urls.length;
      images = new Image[frames];

      for(int counter = 0; counter < frames; counter++) {
         images[counter] = getToolkit().getImage(urls[counter]);
      }

      current = 0;
      determineSize();
   }

   /**
    The setFrames method sets the frames from an array of images.
   */
   public void setFrames(Image[] images) {
      stop();

      // The caller's array is kept as given, so changes the caller makes to it later show up in
      // the animation.
      this.images = images;
      current = 0;
      frames = images.length;

      determineSize();
   }

   /**
    The getFrameRate() method just returns the current frame rate in frames per
    second.
    @return the current frame rate.
   */
   public double getFrameRate() {
      return fps;
   }

   /**
    The getCurrentFrame() method just returns the current frame of the animator.
    @return the current frame of the animation
   */
   public int getCurrentFrame() {
      return current;
   }

   /**
    The getNumberOfFrames() method just returns the number of frames.
    @return the total number of frames of this animation
   */
   public int getNumberOfFrames() {
      return frames;
   }

   /**
    The isRunning() method determines if the FrameAnimator is currently
    animating or not.
   */
   public boolean isRunning() {
      return running;
   }

   /**
    The determineSize() method determines the size of the images for layout
   */
   private void determineSize() {
      MediaTracker tracker;

      // find out the size of the image data
      tracker = new MediaTracker(this);
      for(int counter = 0; counter < frames; counter++) {
         if(images[counter] != null) {
            tracker.addImage(images[counter], 0);
         }
      }

      try {
         // This blocks until every image has loaded, so the width and height read below are real
         // values rather than -1.
         tracker.waitForAll();
      }
      catch(Exception e) {
      }

      try {
         // The preferred and minimum sizes come from the first image only; later frames are drawn
         // at 0,0 and may be clipped or leave gaps.
         h = images[0].getHeight(this);
         w = images[0].getWidth(this);

         invalidate();
         // This throws when the component has no parent yet, as in the constructors. The catch
         // then skips the repaint, but w and h are already set.
         getParent().validate();
         repaint();
      }
      catch(Exception e) {
      }
   }

   /**
    Return the preferred size for this frame component as determined by the size
    of the images set.
    @return a Dimension indicating the preferred size
   */
   public Dimension getPreferredSize() {
      return new Dimension(w, h);
   }

   /**
    Return the minimum size for this frame component as determined by the size
    of the images set.
    @return a Dimension indicating the minimum size to prevent forced clipping
   */
   public Dimension getMinimumSize() {
      return new Dimension(w, h);
   }

   /**
    The setFrameRate() method sets the frame rate for the animation.
   */
   public synchronized void setFrameRate(double rate) {
      // Zero and negative rates are ignored, because run() divides by fps.
      if(rate <= 0) {
         return;
      }

      fps = rate;
      // The animation thread is replaced only while the animation runs, so a new rate reaches a
      // running loop. After stop() there is no thread, and the new rate is read on the next
      // start().
      if((animate != null) && (animate.isAlive())) {
         try {
            animate.interrupt();
            animate = new Thread(this);
            animate.start();
         }
         catch(Exception e) {
         }
      }
   }

   /**
    The setCurrentFrame() method simply sets which frame of your animation you
    want to display.
   */
   public synchronized void setCurrentFrame(int new_frame) {
      // An index outside 0 to frames - 1 is ignored, so current always stays a valid index when
      // there is at least one frame.
      if((new_frame < 0) ||
            (new_frame > frames - 1)) {
         return;
      }

      current = new_frame;
      repaint();
   }

   /**
    The setLayout() method does nothing; the FrameAnimator has no layout.
   */
   public void setLayout(LayoutManager lm) {
   }

   /**
    The update() method just won't clear the screen. It just calls paint().
   */
   public void update(Graphics g) {
      // The background is not cleared, which avoids flicker between frames. This relies on frames
      // of equal size that fully cover one another.
      paint(g);
   }

   /**
    The paint method simply displays the current frame's image.
   */
   public void paint(Graphics g) {
      try {
         g.drawImage(images[current], 0, 0, this);
      }
      catch(Exception e) {
      }
   }

   /**
    The run method is used for threading, our animation.
   */
   public void run() {
      // Any exception ends the loop and lets the thread die silently, and that includes the
      // interrupt that sleep() throws.
      try {
         while(true) {
            // The delay is truncated to whole milliseconds: 10 fps gives 100 ms, 3 fps gives 333
            // ms. A rate above 1000 fps gives a delay of 0, so the loop redraws with no pause.
            Thread.sleep((long)(1000 / fps));
            synchronized(this) {
               // A thread that stop() or setFrameRate() has let go of ends here, without a step.
               if(animate != Thread.currentThread()) {
                  return;
               }
               // This wraps back to frame 0 after the last frame. With zero frames, frames - 1 is
               // -1, so current stays 0 on every tick.
               if(current >= frames - 1) {
                  current = 0;
               }
               else {
                  current++;
               }
            }
            repaint();
         }
      }
      catch(Exception e) {
      }
   }

   /**
    The start method starts the animation.
   */
   public synchronized void start() {
      if(animate == null) {
         animate = new Thread(this, "FrameAnimator Thread");
      }
      try {
         // A thread that is already running is left to run, since a Thread cannot be started twice.
         if(!animate.isAlive()) {
            animate.start();
         }
         running = true;
      }
      catch(Exception e) {
      }
   }

   /**
    The stop method stops the animation.
   */
   public synchronized void stop() {
      // No thread runs, as none was started or stop() has ended it, so running is left as it is.
      if(animate == null) {
         return;
      }
      try {
         // Stopping ends the thread; start() makes a new one, which goes on from the same frame.
         animate.interrupt();
         animate = null;
         running = false;
      }
      catch(Exception e) {
      }
   }

   /**
    The demo() sets up a demo.
   */
   public void demo(int frames, double frameRate, Component c) {
      validate();

      Image images[] = new Image[frames];
      Font font = new Font("SansSerif", Font.BOLD, 150);
      FontMetrics fm = c.getFontMetrics(font);
      // The font height is used for both sides, so each frame is a square that fits one line of
      // the 150-point font.
      int size = fm.getHeight();

      // draw each frame number centered on a square image
      for(int counter = 0; counter < frames; counter++) {
         images[counter] = c.createImage(size, size);
         Graphics g = images[counter].getGraphics();

         g.setFont(font);

         g.setColor(Color.blue);
         g.fillRect(0, 0, size, size);

         g.setColor(Color.red);
         int x = (size - fm.stringWidth(String.valueOf(counter))) / 2;
         // This centres the digits vertically. For example, ascent 140, descent 30 and size 180
         // give y = 140 + (180 - 170) / 2 = 145.
         int y = fm.getAscent() + (size - (fm.getAscent() + fm.getDescent())) /
            2;
         g.drawString(String.valueOf(counter), x, y);

         g.dispose();
      }
      // The rate is set before the frames, while no thread is running, so setFrameRate only stores
      // it.
      setFrameRate(frameRate);
      setFrames(images);
   }

   /**
    The main routine just invokes demo().
    @param args The number of frames and frame rate in frames per second of the
    animation. Both must be integer numbers.
   */
   public static void main(String[] args) {
      int frames;
      int frameRate;

      if(args.length != 2) {
         System.out.println("Usage: java FrameAnimator frames fps");
         System.exit(1);
      }

      frames = Integer.parseInt(args[0]);
      frameRate = Integer.parseInt(args[1]);

      Frame demo = new Frame("Test of FrameAnimator");
      demo.pack();

      FrameAnimator fa = new FrameAnimator(frames, frameRate, demo);
      demo.add(fa);
      demo.pack();
      demo.show();
      fa.start();
   }

   /**
    Hook into the AdjustmentListenerEvent source to update ourselves
   */
   public void addNotify() {
      super.addNotify();

      Component p = this;
      // This climbs every ancestor, so each enclosing ScrollPane, however deep, triggers a repaint
      // when it scrolls.
      while(p != null) {
         p = p.getParent();
         if(p instanceof java.awt.ScrollPane) {
            ((ScrollPane)p).getHAdjustable().addAdjustmentListener(this);
            ((ScrollPane)p).getVAdjustable().addAdjustmentListener(this);
         }
      }
   }

   /**
    Remove our listeners again.
   */
   public void removeNotify() {
      Component p;

      p = this;
      while(p != null) {
         p = p.getParent();
         if(p instanceof java.awt.ScrollPane) {
            ((ScrollPane)p).getHAdjustable().removeAdjustmentListener(this);
            ((ScrollPane)p).getVAdjustable().removeAdjustmentListener(this);
         }
      }
      // The listeners are removed while the parent chain still exists, because
      // super.removeNotify() may detach the peer.
      super.removeNotify();
   }

   /**
    Handle the event generated when the ScrollPane changes, so we can renew our
    display.
   */
   public void adjustmentValueChanged(AdjustmentEvent ae) {
      repaint();
   }
}
