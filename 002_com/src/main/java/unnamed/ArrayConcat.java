/*
 * Returns a new array with the elements of p_first followed by those of p_second, typed like
 * p_first.
 */
package unnamed;

import java.util.Arrays;

public class ArrayConcat
{
	public static <T> T[] concat(T[] p_first, T[] p_second)
	{
		T[] result = Arrays.copyOf(p_first, p_first.length + p_second.length);
		System.arraycopy(p_second, 0, result, p_first.length, p_second.length);
		return result;
	}
}
