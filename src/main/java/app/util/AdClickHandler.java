package app.util;

import java.applet.Applet;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 
 * A MouseListener that handles clicks on an advertisement.  In an applet it
 * shows the URL through the applet context.  In a standalone application
 * window it runs the specified browser command with the specified URL. 
 * 
 * 
 */
public class AdClickHandler extends MouseAdapter {

   /**
    * When this target is specified in the Applet api it should attempt to 
    * launch the URL in a new browser window. 
    */
   private static final String BLANK_TARGET = "_blank";
   
   /**
    * Every constructor sets this, and a malformed string throws before the object exists.
    */
   private URL url;
   
   /**
    * A command that launches the user's browser.
    */
   private String browserCommand;
   
   private Applet applet;

   
   /**
    * Constructs an AdClickHandler for an Applet.
    */
   public AdClickHandler(String urlToLaunch, Applet applet) 
                                            throws MalformedURLException {
      // The URL is parsed first, so a bad URL fails before the applet is stored.
      this(urlToLaunch);
      this.applet = applet;
   }
   
   
   /**
    * Constructs an AdClickHandler that launches the URL with a browser
    * command (when there is no Applet). 
    */
   public AdClickHandler(String urlToLaunch, String browserCommand) 
                                                throws MalformedURLException {
      this(urlToLaunch);
      this.browserCommand = browserCommand;
   }
   
   
   public AdClickHandler(String urlToLaunch) throws MalformedURLException {
      url = new URL(urlToLaunch); 
   }
   
   
   /** 
    * Overrides {@link MouseAdapter#mousePressed(MouseEvent)} to launch the
    * web page.  
    */
   @Override
   public void mousePressed(MouseEvent e) {
      // When both are set, the applet is used instead of the browser command.
      if (url != null) {
         
         // handle a click in the applet
         if (applet != null) {
            // _blank asks the browser for a new window instead of replacing the applet's page.
            applet.getAppletContext().showDocument(url, BLANK_TARGET);
         }
         
         // handle a click in a standalone application
         else if (browserCommand != null) {
            try {  
               // Command and URL are joined with one space. Runtime.exec then splits the whole
               // string on whitespace, so a browser path containing spaces becomes several
               // arguments.
               Runtime.getRuntime().exec(browserCommand + " " + url);
            }
            catch (IOException ex) {   
               ex.printStackTrace();
            }         
         }
         else {
            // Neither an applet nor a command is set, so the click is only logged.
            System.out.println("AdClick: No browser, no applet.");
         }
      }      
   }
   
   
   /**
    * Handles the clicks inside an Applet by showing the web page through
    * the applet context. 
    */
   public void setApplet(Applet applet) {
      this.applet = applet;
   }
   
   
   /**
    * Handles the clicks inside a standalone application window by launching
    * the web page in a specified web browser.
    */
   public void setBrowserCommand(String newCommand) {
      browserCommand = newCommand;
   }
   
   
   /**
    * Specifies the URL to be launched in a web browser when the user clicks on
    * the ad.
    */
   public void setUrl(String urlToLaunch) throws MalformedURLException {
      // On a malformed string the exception leaves the previous URL in place.
      url = new URL(urlToLaunch); 
   }
   
}
