package app.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class ReadWriteLockTest {

  @Test
  void readersTogetherAndAWriterAlone() throws Exception {
    ReadWriteLock lock = new ReadWriteLock("test lock");
    lock.lockRead();

    CountDownLatch secondReader = new CountDownLatch(1);
    Thread reader = new Thread(() -> {
      lock.lockRead();
      secondReader.countDown();
      lock.unlockRead();
    });
    reader.start();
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
    assertFalse(written.await(300, TimeUnit.MILLISECONDS), "the writer enters while a reader holds");
    lock.unlockRead();
    assertTrue(written.await(5, TimeUnit.SECONDS));

    CountDownLatch lateReader = new CountDownLatch(1);
    Thread late = new Thread(() -> {
      lock.lockRead();
      lateReader.countDown();
      lock.unlockRead();
    });
    late.start();
    assertFalse(lateReader.await(300, TimeUnit.MILLISECONDS), "a reader enters while the writer holds");
    release.countDown();
    assertTrue(lateReader.await(5, TimeUnit.SECONDS));
  }
}
