package unnamed;

import java.util.function.Function;

/**
 * An interface that can be used by clients to eliminate a separate try/catch block
 * when converting data between types.
 *
 * @param <T> expected type of parameter to the {@link #create(Object)} method
 * @param <R> expected return type of the {@link #create(Object)} method
 */
@FunctionalInterface
public interface SafeConverter<T, R> {
	/**
	 * Converts the provided object value into the return type.
	 * @param input object to be converted
	 * @return converted value
	 */
	R create(T input);
	
	/**
	 * A static method that combines a {@link SafeConverter} with
	 * an alternative return value if an exception occurs.
	 * <p>The parameters are provided by the caller, the first being a method
	 * that converts an input value, the second being the value to input to the
	 * first parameter, and finally the alternate value
	 * in case the first parameter throws an {@link Exception}.
	 * @param <T> type of the first, {@link SafeConverter} parameter's input value
	 * @param <R> type of the return value
	 * @param converter converter used in the {@code try/catch} block
	 * @param input value provided as input to {@code converter}
	 * @param backupResult alternate result if {@code converter} throws an
	 * {@link Exception}
	 * @return result of the successful operation, if success occurs; otherwise, {@code backupResult}
	 */
	static <T, R> R applyOrDefault(SafeConverter<T, R> converter, T input, R backupResult) {
		// Any Exception, including unchecked ones, yields backupResult, while Errors propagate.
		try {
			return converter.create(input);
		} catch (Exception e) {
			return backupResult;
		}
	}
	
	/**
	 * A static method that converts a safe converter into a function.
	 * <p>Calls {@link #applyOrDefault(SafeConverter, Object, Object)} with
	 * the provided {@code converter} and a {@code null} backup value.
	 * @param <T> value sent to the function
	 * @param <R> return value of the function
	 * @param converter converter used in the {@code try/catch} block
	 * @return function that applies {@code converter}, returning {@code null} on failure
	 */
	static <T, R> Function<T, R> toSafeFunction(SafeConverter<T, R> converter) {
		// The returned function gives null both on failure and when the converter itself returns
		// null, so callers cannot tell the two apart.
		return o -> applyOrDefault(converter, o, null);
	}
}
