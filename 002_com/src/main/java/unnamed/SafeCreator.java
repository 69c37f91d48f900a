package unnamed;

import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

/**
 * An interface that can be used by clients to eliminate a separate try/catch block.
 *
 * @param <T> type to be produced by the {@link #create()} method
 */
@FunctionalInterface
public interface SafeCreator<T> {
	/**
	 * Creates an instance of the produced type.
	 * <p>May throw any of the declared checked exceptions.
	 * @return newly created instance
	 */
	T create() throws UnsupportedFlavorException, IOException,
		IllegalAccessException, InstantiationException, NoSuchMethodException,
		InvocationTargetException;

	/**
	 * A static method that combines a {@link SafeCreator} with
	 * an alternative return value if an exception occurs.
	 * @param <F> type produced by first parameter
	 * @param r safe creator
	 * @param impl value returned if {@code r} throws an exception
	 * @return result of the successful operation, if success occurs; otherwise, {@code impl}
	 */
	static <F> F createOrDefault(SafeCreator<F> r, F impl) {
		// Any Exception, including unchecked ones, yields impl, while Errors propagate. A null
		// result from create is returned as is.
		try {
			return r.create();
		} catch (Exception ex) {
			return impl;
		}
	}
}
