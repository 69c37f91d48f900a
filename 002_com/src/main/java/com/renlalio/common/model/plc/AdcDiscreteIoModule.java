/*
 * Base for discrete modules with both inputs and outputs, keeping separate point and status-item
 * vectors for each direction. init fills each point vector from the subclass's point counts and
 * the per-direction channel data types, then runs the inherited init. getPoints then presents the
 * inputs followed by the outputs as one list.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.tag.AdcTagDefine;

import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

public abstract class AdcDiscreteIoModule extends AdcDiscreteModule
				implements CommonDiscreteComboModule {

	private Vector<AdcIoPoint> inputPoints = null;
	private Vector<AdcIoPoint> outputPoints = null;
	
	private Vector<AdcIoStatusItem> inputStatusItems = null;
	private Vector<AdcIoStatusItem> outputStatusItems = null;
	
	/**
	 * Default input and output channel data types. init converts each one through
	 * AdcTagDefine.TagDataType before building points, so the setters must run before init to take
	 * effect there.
	 */
	private int inChannelDataType = 129;
	private int outChannelDataType = 130;
	
	// Init overrides method in AdcDiscreteModule as implementation uses
	// different info as does the input and output channels
	@Override
	public void init() {
		// Points are numbered from 1 in each direction, so with 8 inputs and 8 outputs both
		// vectors hold points 1 to 8.
		inputPoints = new Vector<AdcIoPoint>();
		
		int inDataType = 
			AdcTagDefine.TagDataType.getEnumBySysIdType(getInputChannelDataType()).getTypeNumber();
		
		int inputBoolNumber = getNumInputPoints();
		
		for (int i = 0; i < inputBoolNumber; i++) {
			inputPoints.add(i, new AdcIoPoint(inDataType, 1+i));
		}
		
		outputPoints = new Vector<AdcIoPoint>();
		
		int outDataType = AdcTagDefine.TagDataType.getEnumBySysIdType(getOutputChannelDataType()).getTypeNumber();
		
		int outputBoolNumber = getNumOutputPoints();
		
		for (int i = 0; i < outputBoolNumber; i++) {
			outputPoints.add(i, new AdcIoPoint(outDataType, 1+i));
		}
		
		// Runs last. The inherited init builds its own points vector using getChannelDataType,
		// which returns 0 here, and the combined count. Because getPoints is overridden below,
		// that vector is not what callers of getPoints receive.
		super.init();
	}
	
	
	@Override
	@XmlElement
	public abstract int getNumInputPoints();

	@Override
	@XmlElement
	public Vector<AdcIoPoint> getInputPoints() {
		return inputPoints;
	}

	@Override
	@XmlElement
	public abstract int getNumOutputPoints();

	@Override
	@XmlElement
	public Vector<AdcIoPoint> getOutputPoints() {
		return outputPoints;
	}
	
	@XmlElement
	public Vector<AdcIoStatusItem> getInputStatusItems() {
		return inputStatusItems;
	}
	
	@XmlElement
	public Vector<AdcIoStatusItem> getOutputStatusItems() {
		return outputStatusItems;
	}

	@Override
	public int getInputChannelDataType() {
		return inChannelDataType;
	}

	@Override
	public int getOutputChannelDataType() {
		return outChannelDataType;
	}

	/**
	 * The value is discarded, and the input count always comes from the subclass's
	 * getNumInputPoints.
	 */
	public void setNumInputPoints(int num) {
	}

	public void setInputPoints(Vector<AdcIoPoint> points) {
		inputPoints = points;
	}

	/**
	 * Discards its argument, just as setNumInputPoints does.
	 */
	public void setNumOutputPoints(int num) { 
	}

	public void setOutputPoints(Vector<AdcIoPoint> points) {
		outputPoints = points;
	}

	public void setInputStatusItems(Vector<AdcIoStatusItem> items) {
		inputStatusItems = items;
	}

	public void setOutputStatusItems(Vector<AdcIoStatusItem> items) {
		outputStatusItems = items;
	}

	public void setInChannelDataType(int type) {
		inChannelDataType = type;
	}

	public void setOutChannelDataType(int type) {
		outChannelDataType = type;
	}

	@Override
	public IODataType getInDataTypeOption() {
		return AdcModule.IODataType.discrete;
	}

	@Override
	public IODataType getOutDataTypeOption() {
		return AdcModule.IODataType.discrete;
	}

	@Override
	public int getNumPoints() {
		// For example, 8 inputs plus 8 outputs give 16.
		return getNumInputPoints() + getNumOutputPoints();
	}

	@Override
	public Vector<AdcIoPoint> getPoints() {
		// Builds a fresh vector on each call, inputs first, and skips either stored vector if it
		// is null. Adding or removing entries in the result leaves the stored vectors unchanged,
		// though the point objects themselves are shared.
		Vector<AdcIoPoint> allPoints = new Vector<AdcIoPoint>();
		if (inputPoints != null) 
			allPoints.addAll(inputPoints);
		if (outputPoints != null)
			allPoints.addAll(outputPoints);
		return allPoints;
	}

	@Override
	public int getChannelDataType() {
		// Not implemented
		return 0;
	}
}
