/*
 * Tag visitor that increments each visited tag's reference count, forwarding the visit parameters.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.common.model.tag.AdcAbstractTag;

public class TagIncRefEdit extends TagDispatcher
{

	public TagIncRefEdit()
	{
	}

	@Override
	void visitTag(AdcAbstractTag t, Object... params)
	{
		t.incRefCount(params);
	}
}
