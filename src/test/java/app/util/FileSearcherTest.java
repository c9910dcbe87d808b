/*
 * Checks the folder search on a small tree built before each test: matching ignores case, foundAll
 * decides whether the first match ends the search, and cancel stops it whether it is called from
 * the observer or from another thread. Observers are handed each found File and, as the first test
 * shows, folder paths as strings.
 */
package app.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileSearcherTest {

  @TempDir
  Path dir;

  @BeforeEach
  void makeTree() throws Exception {
    // Two names match target.txt in different case, one file does not match, and d/e/f holds a
    // non-matching file three folders down.
    for (String name : new String[] { "a/target.txt", "b/deeper/TARGET.TXT", "c/other.txt", "d/e/f/none.txt" }) {
      Path file = dir.resolve(name);
      Files.createDirectories(file.getParent());
      Files.writeString(file, name);
    }
  }

  @Test
  void foundAllCollectsTheMatchesOfEverySubfolder() {
    FileSearcher searcher = FileSearcher.create();
    List<Object> told = new ArrayList<>();
    searcher.addObserver((source, item) -> told.add(item));

    Vector<File> found = searcher.searchDirectory(dir.toFile(), new String[] { "target.txt" }, true);

    Set<File> expected = Set.of(dir.resolve("a/target.txt").toFile(), dir.resolve("b/deeper/TARGET.TXT").toFile());
    assertEquals(expected, new HashSet<>(found));
    // Only the File items among the notifications are compared; other items, such as the d/e/f
    // path string, are left out.
    assertEquals(expected, new HashSet<>(told.stream().filter(File.class::isInstance).toList()));
    assertTrue(told.contains(dir.resolve("d/e/f").toString()));
  }

  @Test
  void withoutFoundAllTheFirstMatchEndsTheSearch() {
    Vector<File> found = FileSearcher.create().searchDirectory(dir.toFile(), new String[] { "target.txt" }, false);

    assertEquals(1, found.size());
  }

  @Test
  void aCancelStopsASearchThatGoesDownFolders() {
    FileSearcher searcher = FileSearcher.create();
    List<File> told = new ArrayList<>();
    searcher.addObserver((source, item) -> {
      if (item instanceof File) {
        told.add((File) item);
        // Cancelling inside the first File notification must stop the search before it reaches the
        // second match in another folder.
        searcher.cancel();
      }
    });

    Vector<File> found = searcher.searchDirectory(dir.toFile(), new String[] { "target.txt" }, true);

    assertEquals(1, found.size());
    assertEquals(told, found);
    assertTrue(searcher.isCancelled());
  }

  @Test
  void aCancelFromAnotherThreadStopsTheSearchInAnyFolder() throws Exception {
    // 2000 empty subfolders give the other thread time to cancel while the search is still
    // running.
    for (int index = 0; index < 2000; index++) {
      Files.createDirectories(dir.resolve("many/" + index));
    }
    for (int round = 0; round < 10; round++) {
      FileSearcher searcher = FileSearcher.create();
      AtomicInteger entered = new AtomicInteger();
      CountDownLatch started = new CountDownLatch(1);
      searcher.addObserver((source, item) -> {
        if (entered.incrementAndGet() == 10) {
          started.countDown();
        }
      });
      // The canceller waits until the observer has been handed ten items, so the cancel arrives
      // after the search has started.
      Thread canceller = new Thread(() -> {
        try {
          started.await();
        } catch (InterruptedException e) {
          return;
        }
        searcher.cancel();
      });
      canceller.start();

      searcher.searchDirectory(dir.resolve("many").toFile(), new String[] { "none.txt" }, true);
      canceller.join();

      // 2001 items, the root and all 2000 subfolders, would mean the search entered every folder
      // despite the cancel.
      assertTrue(entered.get() < 2001, "round " + round + " entered every folder");
    }
  }
}
