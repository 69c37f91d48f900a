package com.renlalio.apps.search;

import com.renlalio.common.model.tag.AdcAbstractTag;

/** Intermediate node. Does not represent a tag match. */
class SearchMatchGroup extends SearchResultMarkable
{
	private String	name;

	/** Creates the instance. */
	SearchMatchGroup(String name)
	{
		this.name = name;
	}

	/**
	 * Creates the instance and adds it to the {@code parent}.
	 */
	SearchMatchGroup(String name, SearchMatchGroup parent, int index)
	{
		this.name = name;
		// insert also sets this node's parent, so getHierarchicalLocation and resetAncestors can
		// reach it. The index must be between 0 and the parent's child count.
		parent.insert(this, index);
	}

	public boolean
	isGroupNode()
	{
		return true;
	}

	// Groups cannot have a tag replacement.
	public boolean
	replace(AdcAbstractTag tag)
	{
		return false;
	}

	// Groups cannot have a tag replacement.
	public boolean
	replace(AdcAbstractTag newTag, String strSearchPrefix,
			String strReplacementPrefix, boolean bClearNode)
	{
		return false;
	}
	
	// Groups cannot have a tag replacement.
	public boolean
	replaceComment(String strReplace)
	{
		return false;
	}

	/**
	 * This method returns the label of the tree node.
	 */
	public String
	toString()
	{
		// This name is the node's label, and getHierarchicalLocation joins these labels.
		return name;
	}
}
