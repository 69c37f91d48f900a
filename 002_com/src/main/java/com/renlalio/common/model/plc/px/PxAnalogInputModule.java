/*
 * Input-side analog module whose input accessors all forward to the generic point and tag members
 * of its base. As a result, a module's inputs are all of its points and all of its data tags.
 * Modbus address assignment calls back into the assignment object's analog input handler with this
 * module.
 */
package com.renlalio.common.model.plc.px;

import com.renlalio.common.model.plc.AdcCommonAiModule;
import com.renlalio.common.model.plc.AdcIoPoint;
import com.renlalio.common.model.tag.AdcTag;

import java.util.List;
import java.util.Vector;

import unnamed.TagDictionary;

public abstract class PxAnalogInputModule extends PxAnalogModule
		implements AdcCommonAiModule, PxInputModule {

	public PxAnalogInputModule() {
	}
	
	protected PxAnalogInputModule(int numPoints, int typeCode,
			int inputBytes, int outputBytes) {
		super(numPoints, typeCode, inputBytes, outputBytes);
	}
	
	protected PxAnalogInputModule(int numPoints, int typeCode,
			int inputBytes, int outputBytes, int dataBytesPerPoint) {
		super(numPoints, typeCode, inputBytes, outputBytes, dataBytesPerPoint);
	}
	
	/**
	 * Fixed value 177, which getInputChannelDataType also reports.
	 */
	@Override
	public int getChannelDataType() {
		return 177;
	}
	
	@Override
	public int getNumInputPoints() {
		return getNumPoints();
	}
	
	/**
	 * Returns a new Vector copied from getPoints(), so adding or removing entries leaves the
	 * module's own point list unchanged.
	 */
	@Override
	public Vector<AdcIoPoint> getInputPoints() {
		return new Vector<AdcIoPoint>(getPoints());
	}
	
	@Override
	public int getInputChannelDataType() {
		return getChannelDataType();
	}
	
	@Override
	public int getInputTagCount() {
		return getTotalTagCount();
	}
	
	@Override
	public List<AdcTag> getInputTags(TagDictionary tagDictionary) {
		return getDataTags(tagDictionary);
	}
	
	@Override
	public void assignModbusAddrs(PxModbusAddrAssignment assignment) {
		assignment.assignAnalogInputs(this);
	}
	
}
