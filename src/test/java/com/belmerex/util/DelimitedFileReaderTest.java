/*
 * Feeds small files from a temporary folder through DelimitedFileReader and CommaDelimiter. Every
 * listener callback is logged as text, so one list shows the split fields, their line numbers, the
 * end and any error, in order.
 */
package com.belmerex.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DelimitedFileReaderTest {

  @TempDir
  Path dir;

  /**
   * JUnit makes a new test instance for each method, so each test starts with an empty log.
   */
  final List<String> events = new ArrayList<>();

  final LineListener listener = new LineListener() {
    @Override
    public void onLine(String[] parts, int lineNumber) {
      events.add(lineNumber + ":" + String.join("|", parts));
    }

    @Override
    public void onError(IOException ex, int lineNumber) {
      events.add("error " + lineNumber);
    }

    @Override
    public void onEnd(int lineNumber) {
      events.add("end " + lineNumber);
    }
  };

  @Test
  void linesAreSplitTrimmedAndNumbered() throws Exception {
    Path file = Files.writeString(dir.resolve("data.csv"), " a , b ,c\n\n1;2,3\n,,\n");
    CommaDelimiter reader = new CommaDelimiter();
    reader.addListener(listener);
    reader.setReplacement(new SerializablePair<>(";", ","));

    reader.readFile(file.toString());

    assertEquals(List.of("1:a|b|c", "3:1|2|3", "end 5"), events);
  }

  @Test
  void untrimmedFieldsKeepTheirSpaces() throws Exception {
    Path file = Files.writeString(dir.resolve("data.txt"), " a | b\n");
    DelimitedFileReader reader = new DelimitedFileReader("\\|", false);
    reader.addListener(listener);

    reader.readFile(file.toString());

    assertEquals(List.of("1: a | b", "end 2"), events);
  }

  @Test
  void aMissingFileIsReportedThenThrown() {
    DelimitedFileReader reader = new DelimitedFileReader(",");
    reader.addListener(listener);

    assertThrows(FileNotFoundException.class, () -> reader.readFile(dir.resolve("none.csv").toString()));
    // The open failure is reported with line -1 before the exception is thrown.
    assertEquals(List.of("error -1"), events);
  }
}
