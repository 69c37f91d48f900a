/*
 * Base for analog modules that records how many analog input and output data bytes a module type
 * occupies, and adds or removes them from a shared DataUsage tally. Each point carries exactly one
 * value. Data status tags are found by looking up each point's reference name as an I/O address in
 * a tag dictionary.
 */
package com.renlalio.common.model.plc.px;

import com.renlalio.common.model.plc.AdcIoPoint;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcInt32;
import com.renlalio.common.model.tag.AdcTag;

import java.util.ArrayList;
import java.util.List;

import unnamed.TagDictionary;

public abstract class PxAnalogModule extends PxDataModule {

	/**
	 * Set only by the constructors; the no-argument constructor leaves both at 0, so such a module
	 * changes no usage.
	 */
	private int analogInputDataBytes;
	private int analogOutputDataBytes;

	public PxAnalogModule() {
	}
	
	protected PxAnalogModule(int numPoints, int typeCode,
			int analogInputDataBytes, int analogOutputDataBytes) {
		super(numPoints, typeCode);
		this.analogInputDataBytes = analogInputDataBytes;
		this.analogOutputDataBytes = analogOutputDataBytes;
	}
	
	protected PxAnalogModule(int numPoints, int typeCode,
			int inputBytes, int outputBytes, int dataBytesPerPoint) {
		super(numPoints, typeCode, dataBytesPerPoint);
		this.analogInputDataBytes = inputBytes;
		this.analogOutputDataBytes = outputBytes;
	}
	
	@Override
	protected int getValuesPerPoint() {
		return 1;
	}
	
	/**
	 * Pairs with decreaseDataUsage using the same field values, so adding and then removing a
	 * module restores the tally. For example, a type with 16 and 16 bytes adds 16 to each count
	 * and later subtracts 16.
	 */
	@Override
	public void increaseDataUsage(DataUsage dataUsage) {
		dataUsage.incAnalogInputDataBytes(analogInputDataBytes);
		dataUsage.incAnalogOutputDataBytes(analogOutputDataBytes);
	}
	
	@Override
	public void decreaseDataUsage(DataUsage dataUsage) {
		dataUsage.decAnalogInputDataBytes(analogInputDataBytes);
		dataUsage.decAnalogOutputDataBytes(analogOutputDataBytes);
	}

	@Override
	public int getSysIdType() {
		return 43;
	}

	@Override
	public AdcDataType getDefaultValue() {
		return new AdcInt32(0);
	}

	/**
	 * Steps through tag indices by getValuesPerPoint(), which is 1 here, and looks up each visited
	 * point's reference name as an I/O address. With 4 data tags it reads points 0 to 3. The
	 * points list must hold that many entries or get throws, and a failed lookup adds whatever the
	 * dictionary returns.
	 */
	public List<AdcTag> getDataStatusTags(TagDictionary tagDictionary) {
		ArrayList<AdcTag> statusTags = new ArrayList<AdcTag>();
		List<AdcIoPoint> points = getPoints();
		int numDataTags = getTotalTagCount();
		int valuesPerPoint = getValuesPerPoint();
		for (int i = 0; i < numDataTags; i += valuesPerPoint) {
			statusTags.add(tagDictionary.getTagByIoAddress(
					points.get(i).getRefName()));
		}
		return statusTags;
	}

}
