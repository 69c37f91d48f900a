/*
 * Tag visitor that decrements each visited tag's reference count, forwarding the visit parameters.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.common.model.tag.AdcAbstractTag;

public class TagDecRefEdit extends TagDispatcher
{

	public TagDecRefEdit()
	{
	}

	@Override
	void visitTag(AdcAbstractTag t, Object... params)
	{
		t.decRefCount(params);
	}
}
