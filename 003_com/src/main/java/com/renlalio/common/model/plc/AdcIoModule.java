/*
 * Describes an I/O module whose points come from getPoints and whose per-function counts come from
 * the digital and analog point counts, which all default to zero. getIoComponents puts the
 * module's own points ahead of whatever FunctionalModule supplies. getNumChannels divides
 * getNumPoints by getChannelWidth.
 */
package com.renlalio.common.model.plc;

import java.util.List;
import java.util.Vector;

public interface AdcIoModule extends FunctionalModule{
	int getNumPoints();
	
	List<AdcIoPoint> getPoints();

	int getChannelDataType();
	
	default int getNumDiPoints() {return 0;}
	default int getNumDoPoints() {return 0;}
	default int getNumAiPoints() {return 0;}
	default int getNumAoPoints() {return 0;}


	/**
	 * Functions other than dio and aio, and null, fall through both branches and give 0.
	 */
	default int getNumTagPoints(ModuleFunction function) {
		int numPoints = 0;
		if(function == ModuleFunction.dio) {
			numPoints = getNumDiPoints() + getNumDoPoints();
		}
		else if(function == ModuleFunction.aio) {
			numPoints = getNumAiPoints() + getNumAoPoints();
		}
		return numPoints;
	}
	
	default int getChannelWidth() {
		return 1;
	}

	/**
	 * Integer division drops any remainder: 7 points at width 2 give 3 channels. An override
	 * returning width 0 makes this throw ArithmeticException.
	 */
	default int getNumChannels() {
		return getNumPoints()/getChannelWidth();
	}
	
	default String[] getTagColNames(){
		String[] names = new String[] {"User Tagname"};
		return names;
	}
	
	@Override
	default Vector<AdcIoComponent> getIoComponents(){
		Vector<AdcIoComponent> ioPoints = new Vector<AdcIoComponent>(getPoints());
		ioPoints.addAll(FunctionalModule.super.getIoComponents());
		return ioPoints;
	}
	
	/**
	 * Each status list defaults to null rather than an empty list, so callers must check before
	 * iterating.
	 */
	default List<AdcIoStatusItem> getChannelFaultStatus(){return null;}

	default List<AdcIoStatusItem> getChannelBurnoutStatus(){return null;}

	default List<AdcIoStatusItem> getChannelUnderRangeStatus(){return null;}

	default List<AdcIoStatusItem> getChannelOverRangeStatus(){return null;}
	
	
	
	default byte[] createByteData(int length, byte value) {
		byte[] result = new byte[length];
		for(int i=0; i<length; i++) {
			result[i] = value;
		}
		return result;
	}

}
