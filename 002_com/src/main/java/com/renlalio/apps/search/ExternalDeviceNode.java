/*
 * Search-result node for an external device module whose tags include a match. It is labelled by
 * device type and name, and selecting it opens the hardware configuration frame. It raises no
 * replacement objections. Replacement is delegated to a TagReplaceEdit over the device's tag list,
 * which EditManager performs and records.
 */
package com.renlalio.apps.search;

import com.renlalio.apps.pac.undoedits.TagReplaceEdit;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.plc.AdcExternalDeviceModule;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.List;

import unnamed.HardwareConfigFrame;

public class ExternalDeviceNode extends SearchNode2
{
	private AdcExternalDeviceModule device;
	
	ExternalDeviceNode(String description, AdcExternalDeviceModule dm, RootNode n)
	{
		this(description, dm, null, n);
	}
	
	ExternalDeviceNode(String tagName, AdcExternalDeviceModule dm, List<SearchCriteria> criteria, RootNode partialNode)
	{
		super(tagName, partialNode);
		device = dm;
		items = criteria;
	}
	
	@Override
	void insertIntoTree()
	{
		addToPath(true);
	}

	@Override
	public String getLabel()
	{
		// Example: type "Drive" and device name "Axis1" give "Drive 'Axis1' " followed by the
		// criteria and occurrence suffix.
		String label = device.getTypeName() + " '" + device.getDeviceName() + "' ";
		label += describeItems();
		return label;
	}
	
	@Override
	public void select()
	{
		((HardwareConfigFrame)HardwareConfigFrame.getInstance()).showAndActivate();
	}

	@Override
	public String validateReplacement(AdcAbstractTag replacementTag)
	{
		// Any replacement is accepted; a null reason means no objection.
		return null;
	}

	@Override
	public boolean matchesFilter(AdcAbstractTag replacementTag, final String tagRemainder, final String altTagRemainder, final boolean checkReplacement)
	{
		boolean result = false;
		List tags = device.getTags();
		// A device without a tag list reports no replacement and records no edit.
		if (tags != null)
		{
			result = EditManager.performAndRecord(new TagReplaceEdit(this, device, tags, replacementTag, tagRemainder, altTagRemainder, checkReplacement, true));
		}
		return result;
	}

	@Override
	public boolean matchesTag(AdcAbstractTag replacementTag)
	{
		return matchesFilter(replacementTag, null, null, true);
	}

	public int compareWith(ExternalDeviceNode other)
	{
		// Sorted by device name, then by type name.
		return compareKeys(new Comparable<?>[]{device.getDeviceName(), other.device.getDeviceName(), device.getTypeName(), other.device.getTypeName()});
	}
	
	@Override
	public int compareTo(Object rhs)
	{
		return compareWith((ExternalDeviceNode)rhs);
	}
}
