package unnamed;

/**
 * Waiting and notifying based on a flag.
 * <p>This interface provides lock support using a {@code boolean} array;
 * the flag is held at index 0 and the implementing object is the monitor.
 */
public interface BoolFlagLock {
	
	/**
	 * Marks the flag as held.
	 * @param cond boolean array that provides the condition at index 0
	 */
	default void setHeld(boolean[] cond) {
		// The flag is written without holding the monitor, so it should be set before other
		// threads start waiting.
		cond[0] = true;
	}

	/**
	 * Waits until the flag is cleared.
	 * @param cond boolean array that provides the condition at index 0
	 */
	default void awaitReleased(boolean[] cond) {
		synchronized (this) {
			// The flag is rechecked after every wakeup, which covers spurious wakeups. An
			// interrupt is swallowed and waiting resumes, leaving the interrupt status cleared.
			for (; cond[0]; )
				try {
					this.wait();
				} catch (InterruptedException e) {
					continue;   // with while loop
				}
		}
	}

	/**
	 * Waits until the flag is cleared, with a timeout set.
	 * <p>If the flag is never cleared before the timeout, returns
	 * normally.
	 * @param cond boolean array that provides the condition at index 0
	 * @param timeout timeout, in milliseconds
	 */
	default void awaitReleasedTimeout(boolean[] cond, int timeout) {
		synchronized (this) {
			for (; cond[0]; )
				try {
					long started = System.currentTimeMillis();
					this.wait(timeout);
					// A timeout of 0 waits with no limit. Otherwise the remaining time shrinks
					// after each wakeup, e.g. 100 ms with 40 ms elapsed leaves 60. An interrupt
					// does not reduce the remaining time.
					if (timeout > 0 && (timeout -= (System.currentTimeMillis() - started)) <= 0)
						break;
				} catch (InterruptedException e) {
					continue;   // with while loop
				}
		}
	}

	/**
	 * Clears the flag and notifies every waiting thread.
	 * @param cond boolean array that provides the condition at index 0
	 */
	default void release(boolean[] cond) {
		synchronized (this) {
			cond[0] = false;
			// notifyAll wakes every waiting thread.
			this.notifyAll();
		}
	}
}
