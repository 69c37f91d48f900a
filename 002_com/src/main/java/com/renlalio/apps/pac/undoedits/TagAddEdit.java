/*
 * Undoable addition of a tag to the project tag dictionary. Redo reserves the tag's explicit
 * Modbus range, gives the tag a new system id and adds it to the dictionary, then reports the
 * opening to the optional listener. Undo frees the range, removes the tag, clears its id and
 * reports the closing. Both directions send a retentive-change event for tags in retentive mode.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.util.ProjectEventListener;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.util.TagEvent;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcTag;

import unnamed.ResourceLoader;
import unnamed.TagDictionary;

public class TagAddEdit extends GadgetTagEdit
{
	private ProjectEventListener tagListener;
	
	public TagAddEdit(AdcTag tag, ProjectEventListener tagListener)
	{
		this(tag, tagListener, false);
	}
	
	public TagAddEdit(AdcTag tag, ProjectEventListener tagListener, boolean exposed)
	{
		super(tag, exposed);
		
		this.tagListener = tagListener;
		// A new tag starts with a use count of zero and is not marked as on the CPU.
		tag.basicSetUseCount(0);
		tag.setOnCpu(false);
	}
	
	@Override public void undo()
	{
		// A start address of 0 or less means the tag has no explicit Modbus range, so nothing is
		// freed.
		if (tag.getModbusStartAddr() > 0)
		{
			ProjectManager.getCurrentProject().getModbusAddrOption().deallocateExplicitRange(tag.getDataType(), tag.getModbusStartAddr(), tag.getModbusLastAddr());
		}
		
		TagDictionary tagDict = AdcSystem.getTagnameDictionary();
		// The index is read before removal, because the listener event needs the position the tag
		// held.
		int tagIndex = tagDict.getProject().findTagIndex(tag);
		
		tagDict.removeTag(tag);
		
		tag.getTagSystemId().clear();
		tag.setOnCpu(null);
		
		super.undo();
		
		if (tagListener != null)
		{
			tagListener.onClosed(new TagEvent(this, tag, tagIndex));
		}
		
		if (tag.isRetentiveMode())
		{
			ViewEvents.TagEvent action = new ViewEvents.TagEvent(this, ViewEvents.TagEvent.TagAction.RETENTIVE_CHANGED);
			
			ViewDispatcher.dispatch(action);
		}
	}
	
	@Override public void redo()
	{
		if (tag.getModbusStartAddr() > 0)
		{
			ProjectManager.getCurrentProject().getModbusAddrOption().allocateExplicitRange(tag.getDataType(), tag.getModbusStartAddr(), tag.getModbusLastAddr());
		}
		
		tag.getTagSystemId().setId();
		
		TagDictionary tagDict = AdcSystem.getTagnameDictionary();
		
		// The rest of redo runs only when the dictionary accepts the tag; otherwise no listener or
		// view event is sent.
		if (tagDict.addTag(tag))
		{
			int tagIndex = ProjectManager.getCurrentProject().findTagIndex(tag);
			
			super.redo();
			
			if (tagListener != null)
			{
				tagListener.onOpened(new TagEvent(this, tag, tagIndex));
			}
			
			if (tag.isRetentiveMode())
			{
				ViewEvents.TagEvent action = new ViewEvents.TagEvent(this, ViewEvents.TagEvent.TagAction.RETENTIVE_CHANGED);
				
				ViewDispatcher.dispatch(action);
			}
		}
	}
	
	@Override
	public String getPresentationName()
	{
		return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "ADD_TAG");
	}
}
