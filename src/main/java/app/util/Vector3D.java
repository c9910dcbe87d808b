/*
 * Mutable three-component double vector. add, subtract, scale, negate and cross build new
 * instances, and divide does too unless the divisor is zero, while the setters change this
 * instance in place. main prints a sample of each operation.
 */
package app.util;

import java.io.Serializable;

public class Vector3D implements Serializable {

   double x;
   double y;
   double z;
   
   private static final long serialVersionUID = 1L;

   public Vector3D() {

      x = y = z = 0.0;
   }

   public Vector3D(double a, double b, double c) {
      
      x = a;
      y = b;
      z = c;

   }

   /**
    * Copies the three components, so later setter calls on either vector leave the other
    * unchanged.
    */
   public Vector3D(Vector3D vector) {
      
      x = vector.x;
      y = vector.y;
      z = vector.z;
   }

   @Override
   public String toString() {

      return "(" + x + "i + " + y + "j + " + z + "k) ";
   }

   public double length() {
      
      return Math.sqrt(x * x + y * y + z * z);
   }

   /**
    * Right-handed cross product; for (1,2,3) x (-1,2,-3) it gives i = 2*-3 - 3*2 = -12, j = 3*-1 -
    * 1*-3 = 0, k = 1*2 - 2*-1 = 4.
    */
   public Vector3D cross(Vector3D v) {

      double i, j, k;

      i = y * v.z - z * v.y;        
      j = z * v.x - x * v.z;
      k = x * v.y - y * v.x;

      return new Vector3D(i, j, k);
   }

   /**
    * For the sample in main: 1*-1 + 2*2 + 3*-3 = -6.
    */
   public double dot(Vector3D v) {           

      return x * v.x + y * v.y + z * v.z;
   }

   /**
    * A zero-length vector comes back unchanged, as the same object, because divide skips a zero
    * divisor.
    */
   public Vector3D normalize() {

      double length = length();
      return divide(length);
   }

   public Vector3D scale(double scalar) {

      return new Vector3D(
            x * scalar,
            y * scalar,
            z * scalar
           );
   }
   
   
   public Vector3D divide(double scalar) {
      
      // Dividing by 0.0 returns this rather than a copy, so a caller that mutates the result also
      // mutates the original.
      return (scalar != 0.0)
         ? new Vector3D(x/scalar, y/scalar, z/scalar)
         : this;
   }

   public Vector3D negate() {

      return new Vector3D(-x, -y, -z);
   }

   public Vector3D add(Vector3D vector) {

      return new Vector3D(
            x + vector.x,
            y + vector.y,
            z + vector.z
          );
   }

   public Vector3D subtract(Vector3D vector) {
      
     return new Vector3D(
           x - vector.x,
           y - vector.y,
           z - vector.z
         );
   }

   public double getX() {

      return x;
   }

   public double getY() {

      return y;
   }
   
   public double getZ() {
      
      return z;
   }

   public void setX(double a) {
      
      x = a;
   }
   
   public void setY(double a) {

      y = a;
   }
   
   public void setZ(double a) {
      
      z = a;
   }
   
   public void set(double a, double b, double c) {
      
      x = a;
      y = b;
      z = c;
   }
   
   
   public static void main(String args[]) {

      Vector3D v1 = new Vector3D(1.0, 2.0, 3.0);
      Vector3D v2 = new Vector3D(-1.0, 2.0, -3.0);
      
      System.out.println("First vector: " + v1);
      System.out.println("Second vector: " + v2);
      System.out.println("v + w = " + v1.add(v2));
      System.out.println("v - w = " + v1.subtract(v2));
      System.out.println("v . w = " + v1.dot(v2));   
      System.out.println("v x w = " + v1.cross(v2));   
      System.out.println("v/5 = " + v1.divide(5));   
      System.out.println("w * 3 = " + v2.scale(3));        
   }
}
