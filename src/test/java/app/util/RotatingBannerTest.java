/*
 * Serves a 100 by 20 red PNG from a local HTTP server and runs the banner on its own thread until
 * it has loaded that image. It then paints the banner on a 468 by 60 canvas and checks that the
 * image sits centred.
 */
package app.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.StandInServer;

class RotatingBannerTest {

  @TempDir
  Path site;

  @Test
  void runLoadsTheImageAndPaintCentresIt() throws Exception {
    BufferedImage picture = new BufferedImage(100, 20, BufferedImage.TYPE_INT_RGB);
    Graphics pen = picture.getGraphics();
    pen.setColor(Color.RED);
    pen.fillRect(0, 0, 100, 20);
    ImageIO.write(picture, "png", Files.createDirectories(site.resolve("banners")).resolve("belmerex").toFile());
    HttpServer server = StandInServer.start(0, site.toFile());
    try {
      RotatingBanner banner = new RotatingBanner(
          "http://127.0.0.1:" + server.getAddress().getPort() + "/banners/",
          "http://127.0.0.1/ad", 1, false, "firefox");
      Thread thread = new Thread(banner);
      thread.start();
      // Polls up to 100 times, 100 ms apart, for an image 100 pixels wide, because run loads it on
      // the other thread.
      for (int wait = 0; wait < 100
           && (banner.currentImage == null || banner.currentImage.getWidth(null) != 100); wait++) {
        Thread.sleep(100);
      }
      // The join waits at most 5 s, so a thread that does not end cannot block the test.
      banner.stop();
      thread.join(5000);
      assertNotNull(banner.currentImage);

      banner.setSize(banner.getPreferredSize());
      BufferedImage canvas = new BufferedImage(468, 60, BufferedImage.TYPE_INT_RGB);
      banner.paint(canvas.getGraphics());

      // (468 - 100) / 2 = 184 and (60 - 20) / 2 = 20.
      assertEquals(Color.RED.getRGB(), canvas.getRGB(184, 20));
      // The last red pixel is at 184 + 99 and 20 + 19; the pixels just outside either corner stay
      // black.
      assertEquals(Color.RED.getRGB(), canvas.getRGB(283, 39));
      assertEquals(Color.BLACK.getRGB(), canvas.getRGB(183, 20));
      assertEquals(Color.BLACK.getRGB(), canvas.getRGB(284, 40));
    } finally {
      server.stop(0);
    }
  }
}
