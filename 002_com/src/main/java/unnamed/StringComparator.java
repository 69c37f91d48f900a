/*
 * Orders any objects by their toString text, case-sensitively unless built with ignoreCase true;
 * the no-argument form is case-sensitive.
 */
package unnamed;

import java.io.Serializable;
import java.util.Comparator;

public class StringComparator implements Serializable, Comparator<Object>
{

	private boolean ignoreCase;

	public StringComparator()
	{
	}

	public StringComparator(boolean ignoreCase)
	{
		this.ignoreCase = ignoreCase;
	}

	public boolean equals(Object obj)
	{
		return (obj instanceof StringComparator);
	}

	public int compare(Object o1, Object o2)
	{
		// A null argument throws NullPointerException here.
		String s1 = o1.toString();
		String s2 = o2.toString();

		if (ignoreCase)
		{
			return s1.compareToIgnoreCase(s2);
		}
		else
		{
			return s1.compareTo(s2);
		}
	}
}
