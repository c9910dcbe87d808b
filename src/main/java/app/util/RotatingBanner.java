/*
 * Shows a banner image on an AWT canvas and, when run on its own thread, reloads it every
 * intervalSeconds from imageBaseUrl plus a fixed or random suffix until stop() is called. Each
 * public constructor registers an AdClickHandler as mouse listener, routed through the applet or a
 * browser command, so a press opens linkUrl. run() loads each image with a MediaTracker and
 * repaints on success, and paint() centres currentImage, or fallbackImage until run() has set
 * currentImage.
 */
package app.util;

import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

/**
 * 
 * Downloads a random banner from a server.  A hyperlink is 
 * associated with the user clicking on the banner.
 * 
 */
public class RotatingBanner extends Canvas implements Runnable {
   
   private static final long serialVersionUID = 1L;
   
   Applet applet;
   String imageBaseUrl;
   String linkUrl;
   Image currentImage;
   boolean randomize;
   int intervalSeconds;
   Random random;
   Dimension size;
   AdClickHandler clickHandler;
   /**
    * Written by stop() from another thread and read by the run() loop; it is checked only after
    * each sleep, so a stop takes effect at the end of the current interval.
    */
   volatile boolean stopped;
   Image fallbackImage;
   

   protected RotatingBanner(String newImageBaseUrl, String newLinkToLaunch,
                            int newIntervalSeconds, boolean newRandomize) {
      intervalSeconds = newIntervalSeconds;
      randomize = newRandomize;
      imageBaseUrl = newImageBaseUrl;
      linkUrl = newLinkToLaunch;
      random = new Random();
      // Preferred and minimum size, 468 by 60 pixels; nothing else in this class changes it.
      size = new Dimension(468, 60);
      stopped = false;
   }
   
   /**
    * Constructor from an Applet
    */
   public RotatingBanner(String newImageBaseUrl, String newLinkToLaunch,
                         int newIntervalSeconds, boolean newRandomize,
                         Applet newApplet) throws MalformedURLException {
      this(newImageBaseUrl, newLinkToLaunch, newIntervalSeconds, newRandomize);
      applet = newApplet;
      clickHandler = new AdClickHandler(newLinkToLaunch, newApplet);
      addMouseListener(clickHandler);
   }
   
   
   /**
    * Constructor from a Class (when there is no Applet). 
    */
   public RotatingBanner(String newImageBaseUrl, String newLinkToLaunch,
                         int newIntervalSeconds, boolean newRandomize,
                         String newBrowserCommand) throws MalformedURLException {
      this(newImageBaseUrl, newLinkToLaunch, newIntervalSeconds, newRandomize);
      clickHandler = new AdClickHandler(newLinkToLaunch, newBrowserCommand);
      addMouseListener(clickHandler);
   }
   
   
   /**
    * A fallback so that something is painted.
    */
   public void setFallbackImage(Image fallbackImage) {
      this.fallbackImage = fallbackImage;
   }
   
   public void setBrowserCommand(String newBrowserCommand) {
      clickHandler.setBrowserCommand(newBrowserCommand);
   }
   
   @Override
   public Dimension getPreferredSize() {
      return size;
   }

   @Override
   public Dimension getMinimumSize() {
      return getPreferredSize();
   }
   
   
   /** 
    * Overrides {@link Runnable#run()} to download a banner every
    * intervalSeconds seconds until stopped. 
    */
   public void run() {
      // Cleared at the start, so a stop() issued before run() begins is overwritten and the loop
      // still runs.
      stopped = false;
      
      do {
         // With randomize the suffix is the absolute value of a random int modulo 100, e.g.
         // 1234567 gives 67 and a URL of imageBaseUrl + "67"; otherwise the same fixed name is
         // used on every pass.
         String topName = ((randomize) ? 
               String.valueOf(Math.abs(random.nextInt()) % 100)
               : "belmerex");         
         String newUrl = imageBaseUrl + topName;
         
         try {
            URL url = new URL(newUrl);
            MediaTracker tracker = new MediaTracker(this);
            currentImage = Toolkit.getDefaultToolkit().getImage(url);
            tracker.addImage(currentImage, 0);
            
            try {
               // waitForID blocks until image 0 finishes loading or fails, and the loop repeats
               // until checkID reports it complete.
               while (!tracker.checkID(0)) {
                  tracker.waitForID(0);
               }
            } catch (Exception e) {           	
               e.printStackTrace();            
               // Restoring the interrupt flag makes the Thread.sleep below throw
               // InterruptedException at once, which ends run().
               if (e instanceof InterruptedException) Thread.currentThread().interrupt();
            }
            
            // A failed load skips the repaint, but currentImage still holds the failed image, so
            // paint() does not fall back to fallbackImage.
            if (!tracker.isErrorAny()) {
               repaint();
               clickHandler.setUrl(linkUrl);
            }
            else {
               System.out.println("Error encountered - skipping.");
            }
           
            tracker.removeImage(currentImage);
            
            // Interval in milliseconds, e.g. 30 seconds sleeps 30000 ms.
            Thread.sleep(intervalSeconds * 1000);
         } 
         catch (MalformedURLException ex) {
            // applet is null for the browser-command constructor, so there the error is only
            // printed.
            if (applet != null) {
               applet.showStatus(ex.toString());
            }
            ex.printStackTrace();
            return;
         } 
         catch (InterruptedException ex) {
            ex.printStackTrace();
            return;
         }
         catch (Exception ex) {
            ex.printStackTrace();
            return;
         }
      } while (!stopped);
   }


   public void stop() {
      stopped = true;
   }
   

   @Override
   public void paint(Graphics g) {
      Image image = currentImage != null ? currentImage : fallbackImage;
      if (image != null) {
         // The subtraction binds before >> 1, so each offset is half the spare space: a 468-wide
         // canvas and a 400-wide image give (468 - 400) >> 1 = 34.
         g.drawImage(image, 
                  getSize().width - image.getWidth(this) >> 1, 
                  getSize().height - image.getHeight(this) >> 1, 
                  this);
      }
   }
}
