/*
 * Checks the file helpers: byte sums, copying streams and files, appending, overwriting, and
 * reading a file as lines or as text.
 */
package app.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.channels.Channels;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileUtilsTest {

  @TempDir
  Path dir;

  @Test
  void sumsAreUnsignedByteTotals() throws Exception {
    // Bytes are summed unsigned, so the byte -1 counts as 255: 1 + 2 + 255 = 258.
    assertEquals(1 + 2 + 255, FileUtils.sumBytes(new ByteArrayInputStream(new byte[] { 1, 2, -1 })));
    Path file = Files.writeString(dir.resolve("sum.txt"), "ab");
    assertEquals('a' + 'b', FileUtils.sumFileBytes(file.toString()));
    // A sum of 3 shows that both bytes were read from a stream of this kind.
    assertEquals(1 + 2, FileUtils.sumBytes(notYetAvailable(new byte[] { 1, 2 })));
  }

  /** Like a pipe or a socket, this stream reports no bytes available before it is read. */
  static InputStream notYetAvailable(byte[] data) {
    return Channels.newInputStream(Channels.newChannel(new ByteArrayInputStream(data)));
  }

  @Test
  void streamsAreCopiedWholeThoughNoBytesAreAvailableYet() throws Exception {
    ByteArrayOutputStream copy = new ByteArrayOutputStream();
    FileUtils.copyStream(notYetAvailable("piped".getBytes()), copy);
    assertEquals("piped", copy.toString());
  }

  @Test
  void filesAreCopiedAppendedAndOverwritten() throws Exception {
    Path source = Files.writeString(dir.resolve("source.txt"), "one\n");
    Path target = dir.resolve("target.txt");

    FileUtils.copyFile(source.toFile(), target.toFile());
    // appendFile adds to the copy instead of replacing it; overwriteFile then leaves a single
    // copy.
    FileUtils.appendFile(source.toString(), target.toString());
    assertEquals("one\none\n", Files.readString(target));
    FileUtils.overwriteFile(source.toString(), target.toString());
    assertEquals("one\n", Files.readString(target));
  }

  @Test
  void linesAndTextAreRead() throws Exception {
    File file = Files.writeString(dir.resolve("lines.txt"), "a\nb\r\nc").toFile();

    // Both \n and \r\n end a line, and a last line with no terminator still counts.
    assertEquals(List.of("a", "b", "c"), FileUtils.readLines(file));
    assertEquals("abc", FileUtils.readText(file));
    String separator = System.lineSeparator();
    // With true, the platform separator follows every line, the last one included; readText joins
    // the lines with nothing between them.
    assertEquals("a" + separator + "b" + separator + "c" + separator, FileUtils.readTextWithSeparators(file, true));
  }
}
