package unnamed;

import java.util.function.Consumer;

/**
 * Adapts calls that throw checked exceptions to the java.util.function interfaces used in streams.
 */
public final class Unchecked {

	/** A function that may throw a checked exception, e.g. Class::forName. */
	@FunctionalInterface
	public interface ThrowingFunction<T, R> {
		R apply(T t) throws Exception;
	}

	private Unchecked() {
	}

	/**
	 * @return a consumer that applies function to each element and drops the result; a checked
	 *         exception is rethrown wrapped in an IllegalStateException
	 */
	public static <T, R> Consumer<T> forNameConsumer(ThrowingFunction<T, R> function) {
		return t -> {
			try {
				function.apply(t);
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		};
	}
}
