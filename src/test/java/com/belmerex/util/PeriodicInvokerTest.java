/*
 * Runs PeriodicInvoker against a Target whose tick method is given by name. The call count shows
 * that calls go on, stop while paused, resume, and end after requestStop.
 */
package com.belmerex.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class PeriodicInvokerTest {

  public static class Target {
    final AtomicInteger calls = new AtomicInteger();

    public void tick() {
      calls.incrementAndGet();
    }
  }

  /**
   * Polls every 10 ms for up to about 2 seconds and returns early once the count is reached. It
   * never fails itself; the caller's assertion does.
   */
  private static void waitFor(AtomicInteger calls, int count) throws InterruptedException {
    for (int wait = 0; wait < 200 && calls.get() < count; wait++) {
      Thread.sleep(10);
    }
  }

  @Test
  void callsPeriodicallyPausesResumesAndStops() throws Exception {
    Target target = new Target();
    PeriodicInvoker invoker = new PeriodicInvoker("ticker", 10, "tick", target);
    invoker.start();
    waitFor(target.calls, 3);
    assertTrue(target.calls.get() >= 3);

    invoker.setPaused(true);
    // The count is taken 50 ms after pausing and must not change over the next 100 ms.
    Thread.sleep(50);
    int paused = target.calls.get();
    Thread.sleep(100);
    assertEquals(paused, target.calls.get());

    invoker.setPaused(false);
    waitFor(target.calls, paused + 2);
    assertTrue(target.calls.get() >= paused + 2);

    invoker.requestStop();
    invoker.join(2000);
    assertFalse(invoker.isAlive());
  }
}
