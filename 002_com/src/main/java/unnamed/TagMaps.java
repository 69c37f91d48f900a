/*
 * Builds maps from tag name to tag; tagMap and nonLocalTagMap both delegate to buildTagMap with
 * local tags left out, while buildTagMap keeps them only when addLocal is true.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcLocalTag;

import java.util.Collection;
import java.util.HashMap;

public class TagMaps {
	public static HashMap<String, AdcAbstractTag> tagMap(Collection<? extends AdcAbstractTag> tags) {
		return nonLocalTagMap(tags);
	}

	public static HashMap<String, AdcAbstractTag> nonLocalTagMap(Collection<? extends AdcAbstractTag> tags) {
		return buildTagMap(tags, false);
	}

	public static HashMap<String, AdcAbstractTag> buildTagMap(Collection<? extends AdcAbstractTag> tags, boolean addLocal) {
		HashMap<String, AdcAbstractTag> tagMap = new HashMap<String,AdcAbstractTag>();
		for (AdcAbstractTag tag : tags) {
			if (addLocal || !(tag instanceof AdcLocalTag)) {
				String tagName = tag.getTagName();
				// Tags with a null name are skipped, and a later tag with the same name replaces
				// the earlier entry.
				if (tagName != null) tagMap.put(tagName, tag);
			}
		}
		return tagMap;
	}
}
