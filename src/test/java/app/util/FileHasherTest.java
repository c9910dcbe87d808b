/*
 * Tests the hashing program end to end through its main method, in line mode and in binary mode
 * with -b, then checks the output file with decodeToText, unwrapFile and verifyFile. The -v flag
 * is expected to print nothing when the written file verifies and "Verification failed." when it
 * does not. printedBy, which other tests here also use, captures what a main prints.
 */
package app.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileHasherTest {

  @TempDir
  Path dir;

  /** What a program's main prints. */
  static String printedBy(Runnable main) {
    // System.out is swapped for a buffer and restored in the finally block even if main throws, so
    // later tests print to the real stream again.
    PrintStream saved = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed, true));
    try {
      main.run();
    } finally {
      System.setOut(saved);
    }
    return printed.toString();
  }

  static String runMain(String... args) {
    return printedBy(() -> FileHasher.main(args));
  }

  @Test
  void lineModeVerifiesQuietlyAndDecodesBack() throws Exception {
    Path in = Files.writeString(dir.resolve("in.txt"), "alpha\n\nbeta gamma\n");
    Path out = dir.resolve("out.bin");

    // With -v, matching output prints nothing, so an empty string means verification passed.
    assertEquals("", runMain(in.toString(), out.toString(), "-v"));

    FileHasher hasher = new FileHasher();
    Path text = dir.resolve("text.txt");
    assertTrue(hasher.decodeToText(out.toString(), text.toString()));
    assertEquals(List.of("alpha", "", "beta gamma"), Files.readAllLines(text));
    Path raw = dir.resolve("raw.bin");
    hasher.unwrapFile(out.toString(), raw.toString());
    // unwrapFile yields the line contents joined with no separators, and the empty line adds
    // nothing.
    assertEquals("alphabeta gamma", Files.readString(raw));
    assertTrue(hasher.verifyFile(in.toString(), out.toString()));
    // verifyFile must fail both on a changed line and on an input that has an extra line.
    Path other = Files.writeString(dir.resolve("other.txt"), "alpha\n\nbeta delta\n");
    assertFalse(hasher.verifyFile(other.toString(), out.toString()));
    Path longer = Files.writeString(dir.resolve("longer.txt"), "alpha\n\nbeta gamma\nmore\n");
    assertFalse(hasher.verifyFile(longer.toString(), out.toString()));
  }

  @Test
  void binaryModeWrapsRawChunks() throws Exception {
    byte[] data = new byte[1000];
    new Random(7).nextBytes(data);
    Path in = Files.write(dir.resolve("in.bin"), data);
    Path out = dir.resolve("out.bin");

    assertEquals("", runMain(in.toString(), out.toString(), "-b", "-v"));

    Path back = dir.resolve("back.bin");
    new FileHasher().unwrapFile(out.toString(), back.toString());
    assertArrayEquals(data, Files.readAllBytes(back));
  }

  @Test
  void mismatchPrintsVerificationFailed() throws Exception {
    // On a platform whose charset is not UTF-8 a non-ASCII line is read back differently.
    Path in = Files.write(dir.resolve("in.txt"), "caf\u00e9\n".getBytes(StandardCharsets.UTF_8));
    // A child JVM is started so that its default charset can be set to ISO-8859-1 without touching
    // this JVM's; it reuses this JVM's class path.
    String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    Process process = new ProcessBuilder(java, "-Dfile.encoding=ISO-8859-1",
        "-cp", System.getProperty("java.class.path"), FileHasher.class.getName(),
        in.toString(), dir.resolve("out.bin").toString(), "-v").redirectErrorStream(true).start();
    String printed = new String(process.getInputStream().readAllBytes());

    // A mismatch is reported in the printed output, not by the exit status, which stays 0.
    assertEquals(0, process.waitFor());
    assertEquals("Verification failed.", printed.trim());
  }

  @Test
  void fewerThanTwoArgumentsPrintUsage() {
    assertTrue(runMain("only-one").contains("Usage: HashFile [infile] [outfile] {-b,-v}"));
  }
}
