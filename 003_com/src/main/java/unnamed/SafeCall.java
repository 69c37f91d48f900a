package unnamed;

import java.util.concurrent.Callable;

/**
 * Runs a call whose failure is an expected outcome, such as a reflective lookup of a name that
 * may not exist, and answers a fallback value instead of an exception.
 */
public final class SafeCall {

	private SafeCall() {
	}

	/**
	 * @return what call returns, or fallback when it throws (the failure is logged at fine level)
	 */
	public static <T> T call(Callable<T> call, T fallback) {
		try {
			return call.call();
		} catch (Exception e) {
			AppLogger.logFinest("SafeCall: " + e);
			return fallback;
		}
	}
}
