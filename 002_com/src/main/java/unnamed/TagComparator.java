package unnamed;

import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.Comparator;

public class TagComparator<T extends AdcAbstractTag> implements Comparator {
	//sort by display name
	public int compareByDisplayName(T tag1, T tag2) {
		return tag1.getDisplayTagName().compareTo(tag2.getDisplayTagName());
	}

	//All TagComparator instances order alike
	@Override
	public boolean equals(Object o) {
		// Any two instances count as equal because they all order alike.
		return o instanceof TagComparator;
	}

	//Use display name
	@Override
	public int compare(Object o1, Object o2) {
		// Both arguments must be tags, or the cast throws ClassCastException.
		return compareByDisplayName((T) o1, (T) o2);
	}
}
