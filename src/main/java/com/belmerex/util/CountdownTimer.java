package com.belmerex.util;

import java.util.Vector;

/**
 * Simple countdown timer thread that notifies its listeners once per second
 * and again when the count has finished.
 */
public class CountdownTimer extends Thread {
  /**
   * The remaining seconds.
   */
  protected int remainingSeconds;
  /**
   * True if this timer has been stopped.
   */
  protected volatile boolean stopped;
  /**
   * The list of timer listeners.
   */
  protected final Vector<CountdownListener> listeners = new Vector<>();

  /**
   * Construct a countdown timer using the given minutes/seconds.
   *
   * @param minutes the minutes.
   * @param seconds the seconds.
   */
  public CountdownTimer(int minutes, int seconds) {
    remainingSeconds = (minutes * 60) + seconds;

    if (remainingSeconds > 0) {
      stopped = false;
      start();
    }
  }

  /**
   * Add a new listener.
   *
   * @param listener the listener to add.
   */
  public void addListener(CountdownListener listener) {
    listeners.addElement(listener);
  }

  /**
   * Remove the listener.
   *
   * @param listener the listener to remove.
   */
  public void removeListener(CountdownListener listener) {
    listeners.removeElement(listener);
  }

  /**
   * The timer has finished; notify listeners.
   */
  protected void fireFinished() {
    fireTick(false, 0, 0);
  }

  /**
   * Notify listeners of the countdown timer tick.
   *
   * @param tick true for tick, false for finished.
   * @param minutes the minutes.
   * @param seconds the seconds.
   */
  protected void fireTick(boolean tick, int minutes, int seconds) {
    synchronized (listeners) {
      for (CountdownListener countdownListener : listeners) {
        if (tick) {
          countdownListener.onTick(this, minutes, seconds);
        } else {
          countdownListener.onFinished(this);
        }
      }
    }
  }

  /**
   * Cancel this timer.
   */
  public void cancel() {
    stopped = true;
  }

  /**
   * Format the minutes/seconds into a friendly label.
   *
   * @param minutes the minutes.
   * @param seconds the seconds.
   * @return a friendly time label.
   */
  protected String formatTime(int minutes, int seconds) {
    return " " + minutes + ":" + ((seconds < 10) ? "0" : "") + seconds;
  }

  /**
   * Return the label that displays the remaining minutes/seconds.
   *
   * @param minutes the minutes.
   * @param seconds the seconds.
   * @return a friendly time remaining label.
   */
  public String getRemainingLabel(int minutes, int seconds) {
    return Messages.getString("TIMEREMAINING") + ": " + formatTime(minutes, seconds);
  }

  /**
   * The thread main; once started this counts down and accounts for cancellation.
   */
  @Override
  public void run() {
    do {
      try {
        // Sleep for one second per tick.
        sleep(1000);

        if (stopped) {
          return;
        }

        --remainingSeconds;
        fireTick(true, (remainingSeconds / 60), (remainingSeconds % 60));
      } catch (InterruptedException e) {
        System.out.println("Timer thread interrupted!");
        break;
      }
    } while (remainingSeconds > 0);

    if (0 == remainingSeconds) {
      fireFinished();
    }
  }
}
