package com.belmerex.util;

/**
 * A Pair is a general container that can hold any two things as
 * in a keyed pair; typically one value is a key and the other
 * is a value. The pair itself is not strict or constrained about
 * what its first (F) or second (E) values represent.
 *
 * Note that {@link java.util.Hashtable} and {@link java.util.HashMap} provide
 * similar functionality; they are more restrictive.
 */
public class Pair<E, F> {

  /**
   * The first value.
   */
  protected F first = null;
  /**
   * The second value.
   */
  protected E second = null;

  /**
   * Construct a new pair.
   */
  public Pair() {
    first = null;
    second = null;
  }

  /**
   * Construct a new pair initialized to the given values.
   *
   * @param _f the first value.
   * @param _e the second value.
   */
  public Pair(F _f, E _e) {
    this.second = _e;
    this.first = _f;
  }

  /**
   * Return the first value.
   *
   * @return the first value.
   */
  public F getFirst() {
    return first;
  }

  /**
   * Return the second value.
   *
   * @return the second value.
   */
  public E getSecond() {
    return second;
  }

  /**
   * Set the first value.
   *
   * @param _f the first value.
   */
  public void setFirst(F _f) {
    this.first = _f;
  }

  /**
   * Set the second value.
   *
   * @param _e the second value.
   */
  public void setSecond(E _e) {
    this.second = _e;
  }
}
