/*
 * Serves a manifest and its files from a temporary folder through the local HTTP server. It then
 * checks that ManifestDownloader reads the manifest, compares versions and fetches only the listed
 * files whose checksum differs from the local copy. The manifest holds a version line, then a name
 * line and a checksum line for each file.
 */
package com.belmerex.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.util.FileUtils;

import com.sun.net.httpserver.HttpServer;

import java.io.FileNotFoundException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.StandInServer;

class ManifestDownloaderTest {

  @TempDir
  Path site;

  @Test
  void downloadsOnlyTheFilesWhoseSumDiffers() throws Exception {
    // Manifest names are paths relative to the working folder and to the base URL alike.
    String same = "target/manifest-test/same.txt";
    String changed = "target/manifest-test/changed.txt";
    String lost = "target/manifest-test/lost.txt";  // listed, but not on the server
    Path files = Files.createDirectories(site.resolve("files/target/manifest-test"));
    Files.writeString(files.resolve("same.txt"), "same text");
    Files.writeString(files.resolve("changed.txt"), "new text");
    Files.createDirectories(Path.of("target/manifest-test"));
    Files.writeString(Path.of(same), "same text");
    Files.writeString(Path.of(changed), "old text");
    Files.writeString(Path.of(lost), "my local lost.txt");
    // same.txt has the same text on both sides and changed.txt differs. lost.txt is given checksum
    // 0 and exists only locally.
    Files.writeString(site.resolve("files/index.html"), "1.0.2\n"
        + same + "\n" + FileUtils.sumFileBytes(files.resolve("same.txt").toString()) + "\n"
        + changed + "\n" + FileUtils.sumFileBytes(files.resolve("changed.txt").toString()) + "\n"
        + lost + "\n0\n");

    HttpServer server = StandInServer.start(0, site.toFile());
    try {
      String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/";
      ManifestDownloader downloader = new ManifestDownloader();
      List<Object> told = new ArrayList<>();
      downloader.addObserver((source, url) -> told.add(url));
      downloader.setBaseUrl(base);

      assertTrue(downloader.fetchManifest());
      assertEquals(3, downloader.getFileCount());
      // Manifest version 1.0.2 is newer than 1.0.1 but not newer than itself.
      assertTrue(downloader.isNewerThan(1, 0, 1));
      assertFalse(downloader.isNewerThan(1, 0, 2));
      // lost.txt is missing on the server, so the download throws, yet changed.txt is still
      // fetched, as the checks below show.
      assertThrows(FileNotFoundException.class, downloader::downloadChangedFiles);

      // Only the changed file is reported to the observer: same.txt is skipped and lost.txt adds
      // no entry.
      assertEquals(List.of(new URL(base + changed)), told);
      assertEquals("new text", Files.readString(Path.of(changed)));
      // The failed download leaves the local lost.txt as it was.
      assertEquals("my local lost.txt", Files.readString(Path.of(lost)));
    } finally {
      server.stop(0);
    }
  }

  @Test
  void aManifestWithABadChecksumIsNotRead() throws Exception {
    // The third line, where a checksum belongs, is not a number, so fetchManifest returns false.
    Files.writeString(site.resolve("index.html"), "2.0\nfile.txt\nnot a number\n");
    HttpServer server = StandInServer.start(0, site.toFile());
    try {
      ManifestDownloader downloader = new ManifestDownloader();
      downloader.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
      assertFalse(downloader.fetchManifest());
    } finally {
      server.stop(0);
    }
  }
}
