/*
 * Base for discrete modules that hold one vector of I/O points. init creates that vector from the
 * subclass's point count and channel data type, then runs the inherited init.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.tag.AdcTagDefine;

import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

public abstract class AdcDiscreteModule extends AdcModule 
		implements CommonDiscreteModule {
	/**
	 * Stored and serialised on its own, since init sizes points from getNumPoints and not from
	 * this field.
	 */
	private int pointNumber = 0;
	private Vector<AdcIoPoint> points = null;
	
	// Method implementations
	
	@XmlElement
	public int getPointNumber() {
		return pointNumber;
	}

	@Override
	@XmlElement
	public abstract int getNumPoints();

	@Override
	@XmlElement
	public Vector<AdcIoPoint> getPoints() {
		return points;
	}
	

	public void setPointNumber(int pointNumber) {
		this.pointNumber = pointNumber;
	}

	/**
	 * Ignores its argument, because the count always comes from getNumPoints.
	 */
	public void setNumPoints(int num) { 
	}

	public void setPoints(Vector<AdcIoPoint> points) {
		this.points = points;
	}

	@Override
	public void init() {
		// Replaces any previous vector, including one given through setPoints. Each point gets the
		// converted data type and a number from 1, so 4 points are numbered 1 to 4.
		points = new Vector<AdcIoPoint>();
		
		int pntDataType = 
			AdcTagDefine.TagDataType.getEnumBySysIdType(getChannelDataType()).getTypeNumber();
		
		int pntNumber = getNumPoints();
		
		for (int i = 0; i < pntNumber; i++) {
			points.add(i, new AdcIoPoint(pntDataType, 1+i));
		}
		
		super.init();
	}
	
	@Override
	public Object getHelpTopic() {
		return "Discrete_IO";
	}

}
