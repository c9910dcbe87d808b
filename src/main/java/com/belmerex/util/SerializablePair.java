package com.belmerex.util;

import java.io.Serializable;

/**
 * A Pair is a general container that can hold any two things as
 * in a keyed pair; typically one value is a key and the other
 * is a value. The pair itself is not strict or constrained about
 * what its first (E) or second (F) values represent.
 *
 * Note that {@link java.util.Hashtable} and {@link java.util.HashMap} provide
 * similar functionality; they are more restrictive.
 */
public class SerializablePair<E, F> implements Serializable {

  /** Serial version UID. */
  private static final long serialVersionUID = 1L;

  /**
   * The first value.
   */
  private E first = null;

  /**
   * The second value.
   */
  private F second = null;

  /**
   * Construct a new SerializablePair.
   */
  public SerializablePair() {
    first = null;
    second = null;
  }

  /**
   * Construct a new SerializablePair initialized to the given values.
   *
   * @param e the first value (may be null).
   * @param f the second value (may be null).
   */
  public SerializablePair(E e, F f) {
    this.first = e;
    this.second = f;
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
   * Set the first value.
   *
   * @param e the first value.
   */
  public void setFirst(E e) {
    this.first = e;
  }

  /**
   * Set the second value.
   *
   * @param f the second value.
   */
  public void setSecond(F f) {
    this.second = f;
  }
}
