/*
 * Runs the updater against a local HTTP server that serves version.txt and a zip named for that
 * version. It checks the local folder the updater changes and the sequence of UpdateEvent codes
 * its observer receives.
 */
package com.belmerex.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.StandInServer;

class AppUpdaterTest {

  @TempDir
  Path site;
  @TempDir
  Path local;

  HttpServer server;
  final List<Integer> codes = new ArrayList<>();

  @BeforeEach
  void startServer() throws Exception {
    server = StandInServer.start(0, site.toFile());
  }

  @AfterEach
  void stopServer() {
    server.stop(0);
  }

  private AppUpdater updater() {
    // The updater is given host and port with no scheme, and the local path is passed with a
    // trailing slash appended.
    AppUpdater updater = new AppUpdater("127.0.0.1:" + server.getAddress().getPort());
    updater.setLocalNewDir(local + "/");
    updater.addObserver((source, event) -> codes.add(((UpdateEvent) event).code));
    return updater;
  }

  private static void addEntry(ZipOutputStream zip, String name, String text) throws Exception {
    zip.putNextEntry(new ZipEntry(name));
    zip.write(text.getBytes(StandardCharsets.UTF_8));
    zip.closeEntry();
  }

  @Test
  void runBringsTheLocalFolderToTheRemoteVersion() throws Exception {
    Files.writeString(site.resolve("version.txt"), "6\n");
    try (OutputStream out = Files.newOutputStream(site.resolve("6.zip"));
         ZipOutputStream zip = new ZipOutputStream(out)) {
      zip.putNextEntry(new ZipEntry("data/"));
      addEntry(zip, "data/new.txt", "new data");
      // The control entry lists a deletion and a rename; the test expects old.txt to be gone,
      // a.txt moved to b.txt, and _control.txt itself not left behind.
      addEntry(zip, "_control.txt", "d old.txt\nr a.txt b.txt\n");
    }
    // Local version 5 stands against the remote "6\n"; after the run, the local file must hold "6"
    // with no newline.
    Files.writeString(local.resolve("version.txt"), "5");
    Files.writeString(local.resolve("old.txt"), "old");
    Files.writeString(local.resolve("a.txt"), "renamed");

    updater().run();

    assertEquals(List.of(10, 11, 12, 7, 7, 7, 8, 9, 2), codes);
    assertEquals("new data", Files.readString(local.resolve("data/new.txt")));
    assertFalse(Files.exists(local.resolve("old.txt")));
    assertEquals("renamed", Files.readString(local.resolve("b.txt")));
    assertFalse(Files.exists(local.resolve("_control.txt")));
    assertEquals("6", Files.readString(local.resolve("version.txt")));

    codes.clear();
    // A second run, now at the same version, gives the same first three codes and then code 1.
    updater().run();
    assertEquals(List.of(10, 11, 12, 1), codes);
  }

  @Test
  void aMissingLocalVersionStopsTheRun() {
    // With no local version.txt, the run reports only code 3.
    updater().run();
    assertEquals(List.of(3), codes);
  }
}
