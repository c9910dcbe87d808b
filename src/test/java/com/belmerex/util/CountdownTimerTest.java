/*
 * Checks CountdownTimer through its listeners. Recorder logs each tick as "minutes:seconds" and
 * the end as "finished", and each test compares that log after the countdown ends or is cancelled.
 * The label test also sets the static Messages bundle and locale that getRemainingLabel reads.
 */
package com.belmerex.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;

import org.junit.jupiter.api.Test;

class CountdownTimerTest {

  static class Recorder implements CountdownListener {
    final List<String> events = new ArrayList<>();

    @Override
    public synchronized void onTick(CountdownTimer timer, int minutes, int seconds) {
      events.add(minutes + ":" + seconds);
    }

    @Override
    public synchronized void onFinished(CountdownTimer timer) {
      events.add("finished");
    }
  }

  @Test
  void ticksEachSecondThenFinishes() throws Exception {
    Recorder recorder = new Recorder();
    // Two seconds give one tick after each second, "0:1" then "0:0", and then the finish.
    CountdownTimer timer = new CountdownTimer(0, 2);
    timer.addListener(recorder);
    timer.join(5000);

    assertEquals(List.of("0:1", "0:0", "finished"), recorder.events);
  }

  @Test
  void aCancelledTimerNeitherTicksNorFinishes() throws Exception {
    Recorder recorder = new Recorder();
    CountdownTimer timer = new CountdownTimer(1, 0);
    timer.addListener(recorder);
    timer.cancel();
    timer.join(3000);

    assertEquals(List.of(), recorder.events);
  }

  @Test
  void theLabelComesFromTheCallersBundle() {
    List<Locale> changes = new ArrayList<>();
    // The listener is removed in finally, so the static listener list does not keep it after this
    // test.
    LocaleListener listener = changes::add;
    Messages.addListener(listener);
    try {
      Messages.setBundleName("TestMessages");
      Messages.setLocale(Locale.ENGLISH);
      CountdownTimer timer = new CountdownTimer(0, 0);
      // Seconds are padded to two digits and minutes are not: (1, 5) gives "1:05".
      assertEquals("Time remaining:  1:05", timer.getRemainingLabel(1, 5));

      Messages.setLocale(Locale.GERMAN);
      assertEquals("Restzeit:  0:30", timer.getRemainingLabel(0, 30));
      assertEquals(List.of(Locale.ENGLISH, Locale.GERMAN), changes);
      assertEquals("fallback", Messages.getStringOrDefault("NO_SUCH_KEY", "fallback"));
      assertThrows(MissingResourceException.class, () -> Messages.getString("NO_SUCH_KEY"));
    } finally {
      Messages.removeListener(listener);
    }
  }
}
