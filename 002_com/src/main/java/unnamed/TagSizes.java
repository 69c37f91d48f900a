package unnamed;

import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArray;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcBitOfWordTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcString;
import com.renlalio.common.model.tag.AdcTag;

/*
 * Utility class to size the variable.
 */
public class TagSizes{

	/**
	 * Answer the size of the tag: 8 for an array tag plus the number of string characters.
	 * @param at com.renlalio.common.model.tag.AdcAbstractTag
	 * @return int
	 */
	public static int sizeOf(AdcAbstractTag at) {

		// Example: an array tag whose first element is a 10-character string gives 8 + 10 = 18. A
		// non-string tag gives 0, or 8 if it is an array.
		int l=0;
		AdcTag tag = null; 
		
		// A bit-of-word tag is sized by its base tag, which may itself be an array tag.
		if (at instanceof AdcBitOfWordTag) {
			at = ((AdcBitOfWordTag)at).getBaseTagRef().getTag();
		}
		if (at instanceof AdcArrayTag) {
			at = ((AdcArrayTag)at).getArrayTagRef().getTag();
			l += 8;
		}
		if (at instanceof AdcTag)
			tag = (AdcTag)at;
		
		AdcDataType value = null;
		if (tag != null)
			value = tag.getInitValue();
		if (value instanceof AdcArray)
			value = ((AdcArray)value).getElement(0,0);
		if (value instanceof AdcString)
			l += ((AdcString)value).getNumChars();

		return l;
	}
}
