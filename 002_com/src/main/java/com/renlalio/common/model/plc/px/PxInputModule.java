package com.renlalio.common.model.plc.px;

import com.renlalio.common.model.plc.CommonInputModule;
import com.renlalio.common.model.tag.AdcTag;

import java.util.List;

import unnamed.TagDictionary;

/**
 * Defines the interface needed to classify input modules.
 */
public interface PxInputModule extends CommonInputModule {
	/**
	 * Return a count of  the input tags for this module.
	 */
	int getInputTagCount();
	
	/**
	 * Return a list of tags kept by this module
	 * @param tagDict The tag dictionary to be used in looking up the tags
	 */
	List <AdcTag> getInputTags(TagDictionary tagDict);
}
