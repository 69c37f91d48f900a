package unnamed;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Comparator;
import java.util.function.Function;

/**
 * Orders objects by a text key in natural order: runs of digits compare as whole numbers, so
 * "FLC6" comes before "FLC13". Null keys sort last.
 *
 * @param <T> the type of the objects
 */
public class NaturalOrderComparator<T> implements Comparator<T>, Serializable
{
	private static final long serialVersionUID = 1L;

	private final Function<? super T, String> keyOf;
	private final boolean ignoreCase;

	/**
	 * Compares the objects' own text (toString()).
	 */
	public NaturalOrderComparator(boolean ignoreCase)
	{
		this(String::valueOf, ignoreCase);
	}

	/**
	 * @param keyOf      gives the text of an object
	 * @param ignoreCase true to compare the text ignoring case
	 */
	public NaturalOrderComparator(Function<? super T, String> keyOf, boolean ignoreCase)
	{
		this.keyOf = keyOf;
		this.ignoreCase = ignoreCase;
	}

	@Override
	public int compare(T o1, T o2)
	{
		String a = o1 == null ? null : keyOf.apply(o1);
		String b = o2 == null ? null : keyOf.apply(o2);
		if (a == null || b == null)
		{
			return a == b ? 0 : (a == null ? 1 : -1);
		}
		int i = 0;
		int j = 0;
		while (i < a.length() && j < b.length())
		{
			int endA = chunkEnd(a, i);
			int endB = chunkEnd(b, j);
			String chunkA = a.substring(i, endA);
			String chunkB = b.substring(j, endB);
			int cmp;
			if (Character.isDigit(chunkA.charAt(0)) && Character.isDigit(chunkB.charAt(0)))
			{
				cmp = new BigInteger(chunkA).compareTo(new BigInteger(chunkB));
				if (cmp == 0)
				{
					// "007" and "7" are the same number; the shorter form comes first
					cmp = chunkA.length() - chunkB.length();
				}
			}
			else
			{
				cmp = ignoreCase ? chunkA.compareToIgnoreCase(chunkB) : chunkA.compareTo(chunkB);
			}
			if (cmp != 0)
			{
				return cmp;
			}
			i = endA;
			j = endB;
		}
		return (a.length() - i) - (b.length() - j);
	}

	// End of the run of digits, or of other characters, that starts at from.
	private static int chunkEnd(String s, int from)
	{
		boolean digits = Character.isDigit(s.charAt(from));
		int end = from + 1;
		while (end < s.length() && Character.isDigit(s.charAt(end)) == digits)
		{
			end++;
		}
		return end;
	}
}
