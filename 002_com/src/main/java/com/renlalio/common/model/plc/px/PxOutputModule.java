package com.renlalio.common.model.plc.px;

import com.renlalio.common.model.plc.CommonOutputModule;
import com.renlalio.common.model.tag.AdcTag;

import java.util.List;

import unnamed.TagDictionary;

/**
 * Defines the interface for output modules.
 */
public interface PxOutputModule extends CommonOutputModule {
	/**
	 * Return a count of  the output tags for this module.
	 */
	int getOutputTagCount();

	/**
	 * Return a list of tags kept by this module
	 * @param tagDict The tag dictionary to be used in looking up the tags
	 */
	List <AdcTag> getOutputTags (TagDictionary tagDict);
}
