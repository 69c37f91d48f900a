/*
 * Records changes to the project's Modbus address options and replays them. Each option is a
 * nullable Boolean, where null means this edit leaves that option alone. redo writes the stored
 * value and undo writes its negation, so the previous value is taken to be the opposite one. Tag
 * range adjustment edits gathered as the map options are set run forward on redo and backward on undo.
 * Both directions post a ModbusOptionChangeEvent carrying this edit.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.undo.AsyncUndoableEdit;
import com.renlalio.common.model.tag.AdcModbusAddress;
import com.renlalio.common.model.tag.AdcTag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ListIterator;

import unnamed.TagUtils;

/**
 * Undo edit for the project's Modbus address options.  Redo applies each option that was set; undo applies its
 * inverse.
 */
public class ModbusOptionUndoEdit extends PlcDirtyEdit {

	private AdcModbusAddress modbusAddressOption;
	private Boolean exceptionOption;
	private Boolean wordSwap;
	private Boolean analogInputMapSingle;
	private Boolean analogOutputMapSingle;
	private Boolean int32MapSingle;
	private Boolean int32ArrayMapSingle;

	/**
	 * Kept in descending Modbus start address order, the order in which they are added.
	 */
	private ArrayList<AsyncUndoableEdit> adjustUndoEdits = new ArrayList<>();
	private ArrayList<AdcTag> allTags;

	public ModbusOptionUndoEdit() {
		modbusAddressOption = project.getModbusAddrOption();

		// Sort the combined tags/generated tags by descending Modbus start address
		allTags = new ArrayList<>(project.getTags());
		// Excluded tags are dropped before generated tags are added, so a tag that is in both sets
		// stays in the list.
		allTags.removeAll(TagUtils.getExcludedTags());
		allTags.addAll(TagUtils.getGeneratedTags());
		Collections.sort(allTags, new Comparator<AdcTag>() {
			@Override
			public int compare(AdcTag o1, AdcTag o2) {
				// Subtracting o1 from o2 sorts in descending order; start addresses 100 and 40
				// come out as 100, then 40.
				return o2.getModbusStartAddr() - o1.getModbusStartAddr();
			}
		});
		collectAdjustUndoEdits();
	}

	private void collectAdjustUndoEdits() {
		adjustUndoEdits.clear();

		// Add undo/redo handlers to adjust modbus address start where necessary
		for (AdcTag tag : allTags) {
			int datatype = tag.getDataType();
			// A tag can get an adjustment edit only if it has a nonzero start address and the
			// option tied to its data type code is non-null at this point.
			if (tag.getModbusStartAddr() != 0) {
				if ((analogInputMapSingle != null && datatype == 41)
						|| (analogOutputMapSingle != null && datatype == 42)
						|| (int32MapSingle != null &&  datatype == 43)
						|| (int32ArrayMapSingle != null && (datatype == 45 || datatype == 46))) {
					adjustUndoEdits.add(tag.getAdjustModbusRangeUndoEdit(modbusAddressOption));
				}
			}
		}

	}

	@Override
	public boolean isSignificant() {
		// Any non-null option makes the edit significant, including exceptionOption or wordSwap
		// alone, which have no adjustment edits.
		return exceptionOption != null || wordSwap != null || analogInputMapSingle != null ||
				analogOutputMapSingle != null || int32MapSingle != null || int32ArrayMapSingle != null;
	}

	public void setExceptionOption(Boolean option) {
		exceptionOption = option;
	}

	public void setWordSwap(Boolean swap) {
		wordSwap = swap;
	}

	public void setAnalogInputMapSingleOption(Boolean option)	{	analogInputMapSingle = option;	collectAdjustUndoEdits();	}
	public void setAnalogOutputMapSingleOption(Boolean option) 	{	analogOutputMapSingle = option;	collectAdjustUndoEdits();	}
	public void setInt32MapSingleOption(Boolean option) 		{	int32MapSingle = option;	collectAdjustUndoEdits();	}
	public void setInt32ArrayMapSingleOption(Boolean option) 	{	int32ArrayMapSingle = option;	collectAdjustUndoEdits();	}

	@Override
	public void redo() {
		super.redo();

		if (exceptionOption != null) {
			modbusAddressOption.setExceptionOption(exceptionOption);
		}
		if (wordSwap != null) {
			modbusAddressOption.setWordSwap(wordSwap);
		}
		if (analogInputMapSingle != null) {
			modbusAddressOption.setAnalogInputMapSingleOption(analogInputMapSingle);
		}
		if (analogOutputMapSingle != null) {
			modbusAddressOption.setAnalogOutputMapSingleOption(analogOutputMapSingle);
		}
		if (int32MapSingle != null) {
			modbusAddressOption.setInt32MapSingleOption(int32MapSingle);
		}
		if (int32ArrayMapSingle != null) {
			modbusAddressOption.setInt32ArrayMapSingleOption(int32ArrayMapSingle);
		}
		// Replayed highest start address first, in the stored order.
		for (AsyncUndoableEdit addUndo : adjustUndoEdits) {
			addUndo.redo();
		}
		ViewDispatcher.dispatch(new ViewEvents.ModbusOptionChangeEvent(this));
	}

	@Override
	public void undo() {
		super.undo();

		if (exceptionOption != null) {
			modbusAddressOption.setExceptionOption(!exceptionOption);
		}
		if (wordSwap != null) {
			modbusAddressOption.setWordSwap(!wordSwap);
		}
		if (analogInputMapSingle != null) {
			modbusAddressOption.setAnalogInputMapSingleOption(!analogInputMapSingle);
		}
		if (analogOutputMapSingle != null) {
			modbusAddressOption.setAnalogOutputMapSingleOption(!analogOutputMapSingle);
		}
		if (int32MapSingle != null) {
			modbusAddressOption.setInt32MapSingleOption(!int32MapSingle);
		}
		if (int32ArrayMapSingle != null) {
			modbusAddressOption.setInt32ArrayMapSingleOption(!int32ArrayMapSingle);
		}
		//  Reverse-iterate and undo the set of existing adjusted address
		for (ListIterator<AsyncUndoableEdit> iter = adjustUndoEdits.listIterator(adjustUndoEdits.size()); iter.hasPrevious(); ) {
			// Each adjustment is undone in the opposite order from redo, lowest start address
			// first.
			iter.previous().undo();
		}
		ViewDispatcher.dispatch(new ViewEvents.ModbusOptionChangeEvent(this));
	}

}
