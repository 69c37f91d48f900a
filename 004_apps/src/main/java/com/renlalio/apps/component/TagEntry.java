package com.renlalio.apps.component;

import com.renlalio.common.model.instruction.AdcDataOperand;

import unnamed.TagDataTypeMap;
import unnamed.TagDictionary;

/**
 * This interface <code>TagEntry</code> as part of ADT GUI components
 * provides the basic methods used by the auto-completion tag entry components
 * to retrieve name and type tag-related information.
 */

public interface TagEntry extends ValueChange {
	/**
	 * Gets the name of this entry field.
	 * @return the name of this entry field.
	 */
	public String getLabel();

	/**
	 * Access to the dictionary for the drop drop-down list content.
	 *
	 * @return The dictionary used for the drop drop-down list content.
	 */
	public TagDictionary getDictionary();

	/**
	 * Gets the data type allowed map for this tag entry component.
	 *
	 * @return the data type allowed map for this tag entry component.
	 */
	public TagDataTypeMap getDataTypeMap();

	/**
	 * Check to see if Constant is allowed for this entry.
	 *
	 * @return <code>True</code> if Constant is allowed for this entry.
	 */
	public boolean isConstantAllowed();

	/**
	 * Check to see if this is a Local Tag entry.
	 *
	 * @return <code>True</code> if this is a Local Tag entry.
	 */
	public boolean isLocalTag();

	/**
	 * Gets (creates) the AdcDataOperand represented by a String.
	 *
	 * @param tag A String representing a tag name.
	 * @return An <code>AdcDataOperand</code> for the given tag name.
	 */
	public AdcDataOperand getTagValue(String tag);
}
