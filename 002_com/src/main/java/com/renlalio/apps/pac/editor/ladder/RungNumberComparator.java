package com.renlalio.apps.pac.editor.ladder;

import java.util.Comparator;

/**
 * Orders breakpoint keys of the form "rung.subrung" numerically.
 */
class RungNumberComparator implements Comparator {

	@Override
	public boolean equals(Object obj) {
		// The comparator is stateless, so all instances are equal.
		return obj instanceof RungNumberComparator;
	}

	public int compareRungNumbers(String one, String two) {
		int rung1 = -1;
		int rung2 = -1;
		int subrung1 = -1;
		int subrung2 = -1;
		int idx1 = one.indexOf('.');
		int idx2 = two.indexOf('.');
		//No period in one or both strings?
		if (idx1 < 0 || idx2 < 0) {
			// one, two
			return -1;
		}
		//Both have a period character.  Compare by rungs.
		try {
			rung1 = Integer.parseInt(one.substring(0, idx1));
			rung2 = Integer.parseInt(two.substring(0, idx2));
			if (rung1 < rung2) {
				// one, two
				return -1;
			}
			else if (rung1 > rung2) {
				// two, one
				return 1;
			}
			else {
				//Same rung, compare subrungs
				subrung1 = Integer.parseInt(one.substring(idx1 + 1));
				subrung2 = Integer.parseInt(two.substring(idx2 + 1));
				// Subrungs are compared by difference.
				return subrung1 - subrung2;
			}
		}
		catch (Throwable any) {
		}
		return -1;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareRungNumbers((String)o1, (String)o2);
	}

}
