/*
 * Contract for tags carrying index tags, optional constant indexes, a range check and text forms.
 */
package com.renlalio.common.model.tag;

public interface AdcIndexedTag {

	boolean hasConstIndex();

	int[] getConstIndex();

	boolean isIndexOutOfRange();

	AdcAbstractTag[] getIndexes();

	String getIndexStr();

	String getSuffix();
}
