/*
 * Output-side analog module whose output accessors forward to the generic point and tag members of
 * its base. It also keeps one stop value per data tag, serialized through its getter. Modbus
 * address assignment calls back into the assignment object's analog output handler.
 */
package com.renlalio.common.model.plc.px;

import com.renlalio.common.model.plc.AdcCommonAoModule;
import com.renlalio.common.model.plc.AdcIoPoint;
import com.renlalio.common.model.tag.AdcTag;

import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

import unnamed.TagDictionary;

public abstract class PxAnalogOutputModule extends PxAnalogModule
		implements AdcCommonAoModule, PxOutputModule {

	/**
	 * Length equals getTotalTagCount() as of the last init; setStopValues stores any array as
	 * given, with no length check.
	 */
	private int[] stopValues;
	
	public PxAnalogOutputModule() {
	}
	
	protected PxAnalogOutputModule(int numPoints, int typeCode,
			int inputBytes, int outputBytes) {
		super(numPoints, typeCode, inputBytes, outputBytes);
	}
	
	protected PxAnalogOutputModule(int numPoints, int typeCode,
			int inputBytes, int outputBytes, int dataBytesPerPoint) {
		super(numPoints, typeCode, inputBytes, outputBytes, dataBytesPerPoint);
	}

	@Override
	public void init() {
		// Base init runs first, then the array is reallocated zero-filled, so any stop values set
		// earlier are discarded.
		super.init();
		stopValues = new int[getTotalTagCount()];
	}

	@Override
	public int getOutputTagCount() {
		return getTotalTagCount();
	}
	
	@Override
	public List<AdcTag> getOutputTags(TagDictionary tagDictionary) {
		return getDataTags(tagDictionary);
	}
	
	@XmlElement
	public int[] getStopValues() {
		return stopValues;
	}

	public void setStopValues(int[] stopValues) {
		this.stopValues = stopValues;
	}
	
	@Override
	public int getChannelDataType() {
		return 178;
	}
	
	@Override
	public int getNumOutputPoints() {
		return getNumPoints();
	}
	
	/**
	 * Returns a new Vector copy of the point list on each call.
	 */
	@Override
	public Vector<AdcIoPoint> getOutputPoints() {
		return new Vector<AdcIoPoint>(getPoints());
	}
	
	@Override
	public int getOutputChannelDataType() {
		return getChannelDataType();
	}
	
	@Override
	public void assignModbusAddrs(PxModbusAddrAssignment assignment) {
		assignment.assignAnalogOutputs(this);
	}
	
}
