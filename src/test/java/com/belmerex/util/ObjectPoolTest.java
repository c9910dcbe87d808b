/*
 * Exercises ObjectPool in two acquire modes: creating a new object when none is free, and waiting
 * until another thread releases one.
 */
package com.belmerex.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class ObjectPoolTest {

  @Test
  void createModeMakesObjectsAndReusesReleasedOnes() throws Exception {
    StringBuilderPool pool = StringBuilderPool.createWithInitialSize(1);
    // getShared returns the pool just created.
    assertSame(pool, StringBuilderPool.getShared());
    StringBuilder first = pool.acquire();
    // The pool starts with one object, yet the second acquire still gets a new builder instead of
    // failing.
    StringBuilder second = pool.acquire();
    assertNotSame(first, second);

    first.append("x".repeat(500));
    pool.release(first);
    StringBuilder again = pool.acquire();
    assertSame(first, again);
    assertEquals(0, again.length());
    // The reused builder comes back empty, with capacity 0, even though it held 500 characters.
    assertEquals(0, again.capacity());
  }

  @Test
  void waitModeTakesAnObjectReleasedByAnotherThread() throws Exception {
    ObjectPool<StringBuilder> pool = new ObjectPool<>(StringBuilder.class, 1);
    pool.setAcquireMode(ObjectPool.MODE_WAIT);
    StringBuilder only = pool.acquire();
    Thread releaser = new Thread(() -> {
      try {
        Thread.sleep(200);
      } catch (InterruptedException e) {
        return;
      }
      pool.releaseTracked(only);
    });
    releaser.start();

    // This acquire blocks until the other thread releases the only builder, about 200 ms later.
    assertSame(only, pool.acquire());
    assertEquals(1, pool.getReleasedCount());
    // A pool built empty returns null in wait mode rather than blocking.
    assertNull(new ObjectPool<StringBuilder>().acquireWithMode(ObjectPool.MODE_WAIT));
  }
}
