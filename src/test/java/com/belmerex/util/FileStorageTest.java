/*
 * Saves a byte stream through FileStorage and reads it back. It first uses an explicit chain of
 * bucket folders below the root, then a primary folder set on the storage.
 */
package com.belmerex.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileStorageTest {

  @TempDir
  Path dir;

  @Test
  void streamsAreSavedAndOpenedUnderTheRootAndBuckets() throws Exception {
    FileStorage storage = new FileStorage(dir + "/store/", true);
    byte[] data = { 1, 2, 3 };

    // The buckets are added below the root in the order given, so the file lands at
    // store/users/42/a.bin.
    storage.saveStream("a.bin", new ByteArrayInputStream(data), "users/", "42/");
    assertTrue(Files.exists(dir.resolve("store/users/42/a.bin")));
    try (InputStream in = storage.openInputStream("a.bin", "users/", "42/")) {
      assertArrayEquals(data, in.readAllBytes());
    }

    storage.setPrimaryDir("shared/");
    // With no buckets, the primary folder set just above is used, giving store/shared/b.bin.
    storage.saveStream("b.bin", new ByteArrayInputStream(data));
    try (InputStream in = storage.openInputStream("b.bin")) {
      assertArrayEquals(data, in.readAllBytes());
    }
    assertTrue(Files.exists(dir.resolve("store/shared/b.bin")));
    assertThrows(FileNotFoundException.class, () -> storage.openInputStream("none.bin"));
  }
}
