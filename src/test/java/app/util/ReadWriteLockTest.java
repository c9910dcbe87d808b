/*
 * Checks that readers share the lock while a writer waits for them and then shuts readers out,
 * stepping the threads through with latches.
 */
package app.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class ReadWriteLockTest {

  /** A reader thread that counts the latch down while it holds read access. */
  private static CountDownLatch startReader(ReadWriteLock lock) {
    CountDownLatch reading = new CountDownLatch(1);
    new Thread(() -> {
      lock.lockRead();
      reading.countDown();
      lock.unlockRead();
    }).start();
    return reading;
  }

  @Test
  void readersTogetherAndAWriterAlone() throws Exception {
    ReadWriteLock lock = new ReadWriteLock("test lock");
    lock.lockRead();

    CountDownLatch secondReader = startReader(lock);
    // The main thread still holds read access here, so this passes only if readers share the lock.
    assertTrue(secondReader.await(5, TimeUnit.SECONDS), "a second reader waits for the first");

    CountDownLatch written = new CountDownLatch(1);
    CountDownLatch release = new CountDownLatch(1);
    Thread writer = new Thread(() -> {
      lock.lockWrite();
      written.countDown();
      try {
        release.await();
      } catch (InterruptedException e) {
        return;
      }
      lock.unlockWrite();
    });
    writer.start();
    // A 300 ms wait that times out is taken to mean that the held read lock is blocking the
    // writer.
    assertFalse(written.await(300, TimeUnit.MILLISECONDS), "the writer enters while a reader holds");
    lock.unlockRead();
    assertTrue(written.await(5, TimeUnit.SECONDS));

    CountDownLatch lateReader = startReader(lock);
    // The writer holds the lock until release counts down, so the late reader must stay blocked
    // until then.
    assertFalse(lateReader.await(300, TimeUnit.MILLISECONDS), "a reader enters while the writer holds");
    release.countDown();
    assertTrue(lateReader.await(5, TimeUnit.SECONDS));
  }
}
