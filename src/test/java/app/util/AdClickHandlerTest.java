/*
 * Checks that a click hands the handler's URL to the browser command, which the test expects to
 * log each URL it receives as a line in the file that BROWSER_LOG names.
 */
package app.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.net.MalformedURLException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class AdClickHandlerTest {

  static final Path LOG = Path.of(System.getenv("BROWSER_LOG"));

  /**
   * Polls at most 100 times, 100 ms apart, for the log to exist and hold count lines, then reads
   * it as it stands; if the log never appears, that last read throws.
   */
  private static List<String> waitForLines(int count) throws Exception {
    for (int wait = 0; wait < 100 && (!Files.exists(LOG) || Files.readAllLines(LOG).size() < count); wait++) {
      Thread.sleep(100);
    }
    return Files.readAllLines(LOG);
  }

  @Test
  void aClickHandsTheUrlToTheBrowserCommand() throws Exception {
    Files.deleteIfExists(LOG);
    AdClickHandler handler = new AdClickHandler("http://127.0.0.1/ad", "firefox");

    handler.mousePressed(null);
    assertEquals(List.of("http://127.0.0.1/ad"), waitForLines(1));

    // A rejected URL must leave the old one in place, so the second click logs the same URL again.
    assertThrows(MalformedURLException.class, () -> handler.setUrl("no scheme"));
    handler.mousePressed(null);
    assertEquals(List.of("http://127.0.0.1/ad", "http://127.0.0.1/ad"), waitForLines(2));
  }
}
