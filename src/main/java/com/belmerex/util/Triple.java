package com.belmerex.util;

import java.io.Serializable;

/**
 * A Triple is a general container that can hold any three things.
 * The triple itself is not strict or constrained about
 * what its first (E) or second (F) or third (G) values represent.
 */
public class Triple<E, F, G> implements Serializable {

  /** Serial version UID. */
  private static final long serialVersionUID = 1L;

  /**
   * The first value.
   */
  protected E first = null;
  /**
   * The second value.
   */
  protected F second = null;
  /**
   * The third value.
   */
  protected G third = null;

  /**
   * Construct a new triple.
   */
  public Triple() {
    // Default (null) values.
  }

  /**
   * Construct a new triple initialized to the given values.
   *
   * @param _e the first value (may be null).
   * @param _f the second value (may be null).
   * @param _g the third value (may be null).
   */
  public Triple(E _e, F _f, G _g) {
    this.first = _e;
    this.second = _f;
    this.third = _g;
  }

  /**
   * Return the first value.
   *
   * @return the first value.
   */
  public E getFirst() {
    return first;
  }

  /**
   * Return the second value.
   *
   * @return the second value.
   */
  public F getSecond() {
    return second;
  }

  /**
   * Return the third value.
   *
   * @return the third value.
   */
  public G getThird() {
    return third;
  }

  /**
   * Set the first value.
   *
   * @param _e the first value.
   */
  public void setFirst(E _e) {
    this.first = _e;
  }

  /**
   * Set the second value.
   *
   * @param _f the second value.
   */
  public void setSecond(F _f) {
    this.second = _f;
  }

  /**
   * Set the third value.
   *
   * @param _g the third value.
   */
  public void setThird(G _g) {
    this.third = _g;
  }
}
