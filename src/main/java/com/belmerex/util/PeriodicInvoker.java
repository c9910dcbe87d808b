package com.belmerex.util;

import java.lang.reflect.Method;

/**
 * PeriodicInvoker invokes a member method on a given class, on a periodic basis. This
 * class can be set to "paused" and then unpaused.
 */
public class PeriodicInvoker extends Thread {

  /**
   * If true the thread will stop.
   */
  private boolean stopRequested = false;

  /**
   * If true, the invoker is paused.
   */
  private boolean paused = false;

  /**
   * The interval to invoke the given method at. This is user-settable.
   */
  private int intervalMillis = 1000;

  /**
   * The method to invoke on each iteration. This is specified by
   * the ctor arguments.
   */
  private Method method = null;

  /**
   * The instance that the method is tied to. Construction implies
   * that the method must come from this instance.
   */
  private Object target = null;

  /**
   * The arguments to the method (none).
   */
  private Object[] arguments = new Object[]{};

  private PeriodicInvoker(String name, int _intervalMillis) {
    super( name );
    this.intervalMillis = Math.max( _intervalMillis, 0 );
  }

  /**
   * Construct a new periodic invoker.
   *
   * @param name           the name of the Thread.
   * @param intervalMillis the interval to invoke the method.
   * @param methodName     the name of the method of the target that is called.
   * @param target         the target of the method (and its Object reference).
   * @throws NoSuchMethodException if the method cannot be resolved.
   */
  public PeriodicInvoker(String name, int intervalMillis, String methodName, Object target) throws NoSuchMethodException {
    this( name, intervalMillis );
    this.method = target.getClass().getMethod( methodName );
    this.target = target;
  }

  /**
   * Construct a new periodic invoker.
   *
   * @param name           the thread name.
   * @param intervalMillis the interval to invoke the given method.
   * @param method         the method to invoke periodically.
   * @param target         the instance of the method.
   */
  public PeriodicInvoker(String name, int intervalMillis, Method method, Object target) {
    this( name, intervalMillis );
    this.method = method;
    this.target = target;
  }

  /**
   * Set the invocation interval, in milliseconds. In effect, this is how
   * "fast" the delegate refreshes. With a validated minimum of zero (0!),
   * this can be thought of as a watchdog.
   * <p>
   * The routine notifies the thread.
   *
   * @param millis the interval for polling, in milliseconds.
   */
  public synchronized void setIntervalMillis(int millis) {
    this.intervalMillis = Math.max( millis, 0 );
    notify();
  }

  /**
   * Return the polling interval in milliseconds.
   *
   * @return the polling interval in milliseconds.
   */
  public int getIntervalMillis() {
    return this.intervalMillis;
  }

  /**
   * Attach and start()
   */
  @Override
  public void start() {
    stopRequested = false;
    super.start();
  }

  /**
   * Attach this to the destroy event.
   */
  public synchronized void requestStop() {
    this.stopRequested = true;
    notify();
  }

  /**
   * If on is true, force this instance into a paused (suspended) state.
   *
   * @param on if true, the instance pauses.
   */
  public synchronized void setPaused(boolean on) {
    if ( paused != on ) {
      paused = on;

      if ( !paused ) {
        notify(); // wake-up the thread...
      }
    }
  }

  /**
   * This is the thread implementation of the periodic invoker; the target
   * method is periodically invoked (if the thread isn't paused) until a
   * stop is requested via {@link #requestStop()}.
   */
  @Override
  public void run() {
    while ( !stopRequested ) {
      try {
        // Block (without notification needed) while we're asleep.
        synchronized ( this ) {
          wait( intervalMillis );
        }
      }
      catch ( InterruptedException ie ) {}

      if ( stopRequested ) {
        break;
      }

      if ( paused ) {
        try {
          synchronized ( this ) {
            wait( intervalMillis );
          }
        }
        catch ( InterruptedException ie ) {}
      }

      if ( method != null && !paused ) {
        try {
          method.invoke( target, arguments );
        }
        catch ( Exception e ) {
          System.out.println( e );
        }
      }
    }
  }
}
