/*
 * Pins what main prints for v = (1, 2, 3) and w = (-1, 2, -3).
 */
package app.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class Vector3DTest {

  @Test
  void mainPrintsTheArithmeticOfItsTwoVectors() {
    String printed = FileHasherTest.printedBy(() -> Vector3D.main(new String[0]));

    // v x w = (2*-3 - 3*2, 3*-1 - 1*-3, 1*2 - 2*-1) = (-12, 0, 4); the empty last element makes
    // the output end with a separator.
    assertEquals(String.join(System.lineSeparator(),
        "First vector: (1.0i + 2.0j + 3.0k) ",
        "Second vector: (-1.0i + 2.0j + -3.0k) ",
        "v + w = (0.0i + 4.0j + 0.0k) ",
        "v - w = (2.0i + 0.0j + 6.0k) ",
        "v . w = -6.0",
        "v x w = (-12.0i + 0.0j + 4.0k) ",
        "v/5 = (0.2i + 0.4j + 0.6k) ",
        "w * 3 = (-3.0i + 6.0j + -9.0k) ", ""), printed);
  }
}
