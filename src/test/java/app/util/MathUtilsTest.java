/*
 * Checks factorials, plane distance and binomial coefficients, including the edge cases 0! = 1 and
 * choosing 0 or 1 items.
 */
package app.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class MathUtilsTest {

  @Test
  void factorialDistanceAndChoose() {
    assertEquals(120, MathUtils.factorial(5));
    assertEquals(1, MathUtils.factorial(0));
    assertEquals(2432902008176640000.0, MathUtils.factorialDouble(20));
    // From (1, 1) to (4, 5) the legs are 3 and 4, giving a distance of 5.
    assertEquals(5.0, MathUtils.distance(1, 1, 4, 5));
    assertEquals(10.0, MathUtils.choose(5, 2));
    assertEquals(1.0, MathUtils.choose(5, 0));
    assertEquals(5.0, MathUtils.choose(5, 1));
    assertEquals(19900.0, MathUtils.choose(200, 2));
    // Choosing 3 of 2 is refused with NumberFormatException.
    assertThrows(NumberFormatException.class, () -> MathUtils.choose(2, 3));
  }
}
