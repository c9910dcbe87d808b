package com.belmerex.util;

/**
 * A {@link StringBuilderPool} provides an object (that extends) {@link StringBuilder} that
 * can dynamically grow. A max capacity can be specified which this uses
 * for later reuse to avoid pulling up a builder at some crazy large size.
 * <p/>
 * Note that for now this implements a pool-backed manager but it can be
 * specialized as needed; this <i>is not</i> a linked implementation, and
 * will not really take much advantage of thread spanning boundaries (ie-
 * being handed between threads).
 */
public class StringBuilderPool extends ObjectPool<StringBuilder> {

  /**
   * Default capacity above which released builders are trimmed.
   */
  static final int DEFAULT_CAPACITY = 100;

  /**
   * Capacity above which released builders are trimmed.
   */
  private int maxRetainedCapacity = DEFAULT_CAPACITY;

  /**
   * The current shared instance.
   */
  private static StringBuilderPool sharedInstance;

  /**
   * Construct a new instance with zero initial size.
   *
   * @throws IllegalAccessException for access exceptions.
   * @throws InstantiationException if the class has no default constructor.
   */
  public StringBuilderPool() throws IllegalAccessException, InstantiationException {
    this(0);
  }

  public StringBuilderPool(int initialSize) throws IllegalAccessException, InstantiationException {
    super(StringBuilder.class, initialSize);
  }

  /**
   * Construct, share and return a new pool with zero initial size.
   *
   * @return the instantiated instance.
   */
  public static StringBuilderPool createDefault() throws IllegalAccessException, InstantiationException {
    return createWithInitialSize(0);
  }

  /**
   * Construct, share and return a new pool given the initial size.
   *
   * @param initialSize the initial size or zero.
   * @return the instantiated instance.
   */
  public static StringBuilderPool createWithInitialSize(int initialSize) throws IllegalAccessException, InstantiationException {
    sharedInstance = new StringBuilderPool(initialSize);
    return sharedInstance;
  }

  /**
   * The method is provided to allow clients the ability to obtain the shared
   * allocator that the application has elected to use at startup.
   *
   * @return the shared (allocator) instance.
   */
  public static StringBuilderPool getShared() {
    return sharedInstance;
  }

  /**
   * Return the current max capacity.
   *
   * @return the current max capacity for this allocator.
   */
  public int getMaxRetainedCapacity() {
    return maxRetainedCapacity;
  }

  /**
   * Set the max capacity for the instance.
   *
   * @param maxCapacity the max capacity.
   */
  public void setMaxRetainedCapacity(int maxCapacity) {
    this.maxRetainedCapacity = maxCapacity;
  }

  @Override
  public void release(StringBuilder builder) {
    if (builder != null) {
      // Zero out the data for reuse and trim if above threshold.
      builder.delete(0, builder.length());
      if (builder.capacity() > maxRetainedCapacity) {
        // Trim the builder's capacity to the amount of
        // characters currently in the builder.
        builder.trimToSize();
      }
      super.release(builder);
    }
  }
}
