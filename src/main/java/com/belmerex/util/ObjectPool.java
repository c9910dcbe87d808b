package com.belmerex.util;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Generic ObjectPool implementation. Begs to be extended as <i>HttpConnectionPool</i>,
 * <i>FtpConnectionPool</i>, etc.
 * <p/>
 * Important note is that the object pool is most effective at reducing system
 * load when there is a delta between the number of pooled objects and the number
 * of concurrent processes that are operating (each process <b>(thread)</b> acquires
 * an object for its work and then releases the object for reuse by another
 * process [thread].<br/>
 * <p/>
 * Clients of <i>ObjectPool</i> <b>MUST release the object</b> obtained via ObjectPool.acquire()
 * back to ObjectPool.release() when they are done with an object. This gives
 * reuse, as opposed to constructing a new instance each time further adding to
 * system load.
 * <p/>
 * Usage:
 * <p/>
 * ...<br />
 * ObjectPool<Connection> pool = new ObjectPool<Connection>( Connection.class );<br />
 * ...<br />
 */
public class ObjectPool<E> {

  private final LinkedList<E> pool;
  private final Class<E> itemClass;

  /**
   * How many items we have in this pool.
   */
  private final int initialSize;
  private int createdCount;
  private int releasedCount;
  private byte acquireMode;

  /**
   * Wait (a bounded number of times) for an object to be released to the pool.
   */
  public static final byte MODE_WAIT = 0;

  /**
   * Create a <i>new</i> instance.
   */
  static final byte MODE_CREATE = 1;

  /**
   * Default: create.
   */
  private static final byte DEFAULT_MODE = MODE_CREATE;

  /**
   * The default constructor; this will have 0 initial size.
   */
  public ObjectPool() {
    this.pool = new LinkedList<>();
    this.itemClass = null;
    this.initialSize = 0;
    reset();
  }

  /**
   * Create a new instance with zero initial size.
   *
   * @param itemClass the class of the items in the pool.
   * @throws IllegalAccessException for all illegal accesses.
   * @throws InstantiationException if the class has no default constructor.
   */
  ObjectPool(Class<E> itemClass) throws IllegalAccessException, InstantiationException {
    this(itemClass, 0);
  }

  /**
   * Create a new instance.
   *
   * @param itemClass   the class of the items in the pool.
   * @param initialSize the initial object size.
   * @throws IllegalAccessException for all illegal accesses.
   * @throws InstantiationException if the class has no default constructor.
   */
  public ObjectPool(Class<E> itemClass, int initialSize) throws IllegalAccessException, InstantiationException {
    reset();
    this.pool = new LinkedList<>();
    this.initialSize = initialSize;
    this.itemClass = itemClass;

    for (int i = 0; i < initialSize; ++i) {
      E item = itemClass.newInstance();
      ++this.createdCount;
      this.pool.add(item);
    }
  }

  /**
   * Reset the statistics for this pool.
   */
  protected void reset() {
    this.createdCount = 0;
    this.releasedCount = 0;
    this.acquireMode = DEFAULT_MODE;
  }

  /**
   * Set the acquire mode.
   *
   * @param acquireMode one of MODE_WAIT or MODE_CREATE.
   * @see ObjectPool#MODE_WAIT
   * @see ObjectPool#MODE_CREATE
   */
  public void setAcquireMode(byte acquireMode) {
    this.acquireMode = acquireMode;
  }

  /**
   * Return the acquire mode.
   *
   * @see ObjectPool#MODE_WAIT
   * @see ObjectPool#MODE_CREATE
   */
  public byte getAcquireMode() {
    return this.acquireMode;
  }

  /**
   * Return the item class for the pool.
   *
   * @return the item class for the pool.
   */
  Class<E> getItemClass() {
    return this.itemClass;
  }

  /**
   * Return the current size of this pool.
   *
   * @return the current size of this pool. Not necessarily the same
   * as the initial (or target) size.
   */
  public int getPoolSize() {
    return this.pool.size();
  }

  /**
   * Return the initial size of the pool; or rather the target pool size.
   *
   * @return the initial size of the pool.
   */
  public int getInitialSize() {
    return this.initialSize;
  }

  /**
   * Return the total number of objects that have been created by this pool;
   * generally over its lifetime.
   *
   * @return the total number of objects that have been created by this pool;
   * including the initial size (if > 0).
   */
  int getCreatedCount() {
    return this.createdCount;
  }

  /**
   * Return the total number of objects that have been released to this pool;
   * typically over this pool's lifetime.
   *
   * @return the total number of objects that have been released to this
   * pool.
   */
  public int getReleasedCount() {
    return this.releasedCount;
  }

  /**
   * Acquire an object using the configured/default mode.
   *
   * @return the acquired object.
   */
  public synchronized E acquire() {
    return acquireWithMode(this.acquireMode);
  }

  /**
   * Acquire an object in the given mode.
   *
   * @param mode one of MODE_WAIT or MODE_CREATE.
   * @return the acquired object; null if none could be obtained.
   */
  public synchronized E acquireWithMode(byte mode) {
    E item = null;
    int maxAttempts = 6;
    int waitMillis = 300;
    int attempts = 0;

    do {
      // Acquire method: non-blocking, exit if we have an
      // item in the table.
      Iterator<E> iterator = this.pool.iterator();

      while ((item == null) && iterator.hasNext()) {
        item = iterator.next();
        iterator.remove(); // remove the item from the queue
      }

      if (item == null) {
        switch (mode) {
          case MODE_CREATE:
            // If the pool is dynamically allocated (ie- there
            // is a defined class) and we don't have an object
            // then create a new object.
            if (this.itemClass != null) {
              try {
                item = itemClass.newInstance();
                ++this.createdCount;
              } catch (Exception e) {
                e.printStackTrace();
                item = null;
              }
            }
            break;

          default:
            // Mode: Wait
            if ((this.initialSize > 0) || (this.createdCount > 0) || (this.releasedCount > 0)) {
              try {
                wait(waitMillis);
              } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                item = null;
              }
            }
            break;
        }
      }

      ++attempts;
    } while ((item == null) && (attempts < maxAttempts));

    return item;
  }

  /**
   * Release the item back to the pool for reuse.
   *
   * @param item the item to release.
   */
  public synchronized void release(E item) {
    if (item != null) {
      this.pool.add(item);
      notify();
    }
  }

  /**
   * Release the item back to the pool for reuse. This accounts
   * for the release in the statistics.
   *
   * @param item the item to release.
   */
  public synchronized void releaseTracked(E item) {
    if (item != null) {
      ++this.releasedCount;
      this.pool.add(item);
      notify();
    }
  }

  /**
   * Clears this pool of its objects. This simply removes the elements in the
   * pool and it is assumed that any accounting is done externally.
   */
  public synchronized void clear() {
    this.pool.clear();
  }

  @Override
  protected void finalize() throws Throwable {
    clear();
    super.finalize();
  }
}
