/*
 * Checks that both the static launch and a launcher thread pass the URL to the browser command,
 * reading what it logged once the launch is over.
 */
package com.belmerex.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The build puts the browser stand-in of stubs/browser on PATH; it logs to BROWSER_LOG. */
class BrowserLauncherTest {

  static final Path LOG = Path.of(System.getenv("BROWSER_LOG"));

  @BeforeEach
  void clearLog() throws Exception {
    Files.deleteIfExists(LOG);
  }

  @Test
  void launchBrowserHandsTheUrlToTheBrowserAndWaits() throws Exception {
    // Passing true makes the call wait, so the log is complete when it is read.
    BrowserLauncher.launchBrowser("http://127.0.0.1/launched", true);

    assertEquals(List.of("http://127.0.0.1/launched"), Files.readAllLines(LOG));
  }

  @Test
  void aLauncherThreadRunsTheCommandWithTheUrl() throws Exception {
    BrowserLauncher launcher = new BrowserLauncher("firefox", "http://127.0.0.1/threaded", true);
    // join is called without start, so the test depends on the constructor having started the
    // thread.
    launcher.join(10000);

    assertEquals(List.of("http://127.0.0.1/threaded"), Files.readAllLines(LOG));
  }
}
