package app.util;

/**
 * A collection of math functions.
 */

public final class MathUtils {

   private MathUtils() {
   }

   /**
    * Overflows int from 13! on, since 13! = 6227020800. Zero and negatives return 1.
    */
   public static int factorial(int value) {
      int answer = 1;
      while (value > 1) {
         answer *= value--;
      }
      return answer;
   }
   
   
   /**
    * Gives Infinity above 170!. Zero and negatives return 1.
    */
   public static double factorialDouble(int value) {
      double answer = 1;
      while (value > 1) {
         answer *= value--;
      }
      return answer;
   }
   
   
   /**
    * Distance between the points (a1, b1) and (a2, b2).
    */
   public static double distance(double a1, double b1, double a2, double b2) {
      return Math.sqrt(Math.pow((a1 - a2), 2) + Math.pow((b1 - b2), 2));
   }
   
   
   /**
    * A function that works out n! / (k! * (n - k)!), the division
    * required to determine a chance of x numbers happening in z tries; i.e.,
    * choose function.
    * @param n number of tries
    * @param k number for attempting to choose
    * @return choose number in double form
    */
   public static double choose(int n, int k) {
     double chooseAnswer;
     // Throws for k outside 0..n or for n below 1. Otherwise it multiplies k factors, so no
     // factorial overflows: choose(5, 2) = (4 / 1) * 5 / 2 = 10.
     if (k > n || k < 0 || n < 1)
        throw new NumberFormatException("Invalid inputs: cannot calculate choose.");
     else if (k == 0 || k == n)
        chooseAnswer = 1;
     else if (k == 1)
        chooseAnswer = n;
     else {
        chooseAnswer = 1;
        for (int i = 1; i <= k; i++)
           chooseAnswer = chooseAnswer * (n - k + i) / i;
     }
     return chooseAnswer;
   }
}
