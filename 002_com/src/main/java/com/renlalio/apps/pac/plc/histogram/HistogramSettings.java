package com.renlalio.apps.pac.plc.histogram;

import com.renlalio.common.model.instruction.AdcDataOperand;

import org.jfree.data.xy.XYSeriesCollection;

/**
 * Data set and settings of a histogram.
 */
public class HistogramSettings {
	/**
	 * These defaults stay in effect when decoded bytes carry no settings line.
	 */
	private XYSeriesCollection dataset = null;
	private AdcDataOperand operand = null;
	private int startOffset = 0;
	private int interval = 2;
	private int scale = 1;
	private int sampleCount = 128;

	/**
	 * Instantiates new histogram settings.
	 */
	public HistogramSettings() {
		this(new XYSeriesCollection());
	}

	/**
	 * Instantiates new histogram settings.
	 *
	 * @param dataset the dataset
	 */
	public HistogramSettings(XYSeriesCollection dataset) {
		this.dataset = dataset;
	}

	/**
	 * Gets the dataset.
	 *
	 * @return the dataset
	 */
	public XYSeriesCollection getDataset() {
		// Returns the live collection, which encodeWithTags clears and refills.
		return dataset;
	}

	/**
	 * Gets the active operand returning null if the tag is deleted.
	 * 
	 * @return the operand
	 */
	public AdcDataOperand getActiveOperand() {
		// Returns null when the operand's data is marked deleted.
		AdcDataOperand activeOperand =  operand;
		if(activeOperand != null){
			activeOperand = activeOperand.getData().isDeleted() ? null : activeOperand;
		}
		return activeOperand;
	}
	
	/**
	 * Gets the operand returns a reference even if the tag is deleted.
	 * 
	 * @return the operand
	 */
	public AdcDataOperand getRawOperand() {
		return operand;
	}

	/**
	 * Gets the start offset.
	 *
	 * @return the start offset
	 */
	public int getStartOffset() {
		return startOffset;
	}

	/**
	 * Gets the interval.
	 *
	 * @return the interval
	 */
	public int getInterval() {
		return interval;
	}

	/**
	 * Gets the scale.
	 *
	 * @return the scale
	 */
	public int getScale() {
		return scale;
	}

	/**
	 * Gets the sample count.
	 *
	 * @return the sample count
	 */
	public int getSampleCount() {
		return sampleCount;
	}

	/**
	 * Sets the operand.
	 *
	 * @param operand the new operand
	 */
	public void setOperand(AdcDataOperand operand) {
		this.operand = operand;
	}

	/**
	 * Sets the start offset.
	 *
	 * @param startOffset the new start offset
	 */
	public void setStartOffset(int startOffset) {
		this.startOffset = startOffset;
	}

	/**
	 * Sets the interval.
	 *
	 * @param interval the new interval
	 */
	public void setInterval(int interval) {
		this.interval = interval;
	}

	/**
	 * Sets the scale.
	 *
	 * @param scale the new scale
	 */
	public void setScale(int scale) {
		this.scale = scale;
	}

	/**
	 * Sets the sample count.
	 *
	 * @param sampleCount the new sample count
	 */
	public void setSampleCount(int sampleCount) {
		this.sampleCount = sampleCount;
	}

	/**
	 * Builds the header.
	 *
	 * @return the string
	 */
	public String buildHeader() {
		// Build header information
		//  ,<StartOffset>,<Interval>,<SampleCount>,<Scale>,<Tag>
		String returnValue = new String();

		// The decoders trim the leading " ," to "," and treat a third line starting with a comma
		// as settings. Keep the field order in step with their parsing.
		returnValue = " ,";
		returnValue += Integer.toString(getStartOffset()) + ",";
		returnValue += Integer.toString(getInterval()) + ",";
		returnValue += Integer.toString(getSampleCount()) + ",";
		returnValue += Integer.toString(getScale()) + ",";
		// With no operand the line ends in a comma and the decoders read no tag.
		returnValue += operand == null  ? "" : operand.getTagName();

		return returnValue;
	}
}
