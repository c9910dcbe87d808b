/*
 * Runs UpdateChecker against the local HTTP server. The server compares the version a Checker
 * sends with the first line of latest-version.txt and answers with the installer address. A
 * Checker only supplies the base URL and version, and the tests go from checkForUpdate to download
 * and launchInstaller.
 */
package com.belmerex.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.StandInServer;

class UpdateCheckerTest {

  @TempDir
  Path site;

  HttpServer server;

  /** A caller's checker, as an application writes one. */
  class Checker extends UpdateChecker {
    final int major;
    final int minor;

    Checker(int major, int minor) {
      this.major = major;
      this.minor = minor;
    }

    @Override
    protected String getBaseUrl() {
      return "http://127.0.0.1:" + server.getAddress().getPort() + "/check";
    }

    @Override
    protected int getMajor() {
      return major;
    }

    @Override
    protected int getMinor() {
      return minor;
    }
  }

  @BeforeEach
  void startServer() throws Exception {
    server = StandInServer.start(0, site.toFile());
    // The line holds version 2.3.0, an installer path relative to the server root, and the
    // mandatory flag that shows up as required.
    Files.writeString(site.resolve("latest-version.txt"), "2.3.0 setup/installer.sh mandatory\n");
  }

  @AfterEach
  void stopServer() {
    server.stop(0);
  }

  @Test
  void checkForUpdateOffersTheInstallerOfANewerVersion() throws Exception {
    Optional<TextOption> update = new Checker(2, 2).checkForUpdate();

    assertTrue(update.isPresent());
    assertTrue(update.get().enabled);
    assertTrue(update.get().required);
    assertEquals("http://127.0.0.1:" + server.getAddress().getPort() + "/setup/installer.sh",
                 update.get().text);
    // 2.3 against 2.3.0 is not older, so no update is offered.
    assertFalse(new Checker(2, 3).checkForUpdate().isPresent());
  }

  @Test
  void downloadReportsProgressAndLaunchInstallerRunsIt() throws Exception {
    Path marker = site.resolve("installed");
    Files.createDirectories(site.resolve("setup"));
    StringBuilder script = new StringBuilder("#!/bin/sh\n");
    // About 2000 padding lines make the script large enough for download to report progress more
    // than once.
    for (int line = 0; line < 2000; line++) {
      script.append("# padding line ").append(line).append('\n');
    }
    script.append("echo installed > '").append(marker).append("'\n");
    Files.writeString(site.resolve("setup/installer.sh"), script);
    Checker checker = new Checker(1, 0);
    List<Integer> progress = new ArrayList<>();

    // The added query does not stop the saved file from ending in .sh.
    Path installer = checker.download(checker.checkForUpdate().get().text + "?build=7", progress::add);

    assertTrue(installer.toString().endsWith(".sh"));
    assertEquals(script.toString(), Files.readString(installer));
    assertTrue(progress.size() > 1);
    assertEquals(100, progress.get(progress.size() - 1));
    checker.launchInstaller(installer);
    // The script writes the marker in its own time, so this polls every 100 ms for up to 10
    // seconds.
    for (int wait = 0; wait < 100 && !Files.exists(marker); wait++) {
      Thread.sleep(100);
    }
    assertTrue(Files.exists(marker));
    Files.delete(installer);
  }
}
