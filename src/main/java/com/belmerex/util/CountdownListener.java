package com.belmerex.util;

/**
 * Interface that is to be implemented by clients that wish to
 * be notified of countdown timers.
 */
public interface CountdownListener {
	/**
	 * The method called at each (second) tick.
	 *
	 * @param timer   the timer responsible for the tick.
	 * @param minutes the remaining minutes.
	 * @param seconds the remaining seconds.
	 */
	void onTick(CountdownTimer timer, int minutes, int seconds);

	/**
	 * The method called when the timer has finished.
	 *
	 * @param timer the timer that has finished its count.
	 */
	void onFinished(CountdownTimer timer);
}
