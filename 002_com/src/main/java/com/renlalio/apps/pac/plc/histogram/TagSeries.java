package com.renlalio.apps.pac.plc.histogram;

import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.Color;
import java.io.Serializable;

/**
 * A tag shown as a histogram series.
 */
public class TagSeries implements Serializable {

	/** The tag. */
	AdcAbstractTag tag;

	/** The color. */
	Color color;

	/** The offset. */
	int offset;

	/**
	 * Instantiates a new tag series.
	 */
	public TagSeries() {

	}

	/**
	 * Instantiates a new tag series.
	 *
	 * @param tag the tag
	 * @param color the color
	 */
	public TagSeries(AdcAbstractTag tag, Color color) {
		this.tag = tag;
		this.color = color;
	}

	/**
	 * Instantiates a new tag series.
	 *
	 * @param tag the tag
	 */
	public TagSeries(AdcAbstractTag tag) {
		// Leaves color null, but encodeWithTags needs a color for every channel. The offset stays
		// 0 until set.
		this.tag = tag;
	}

	/**
	 * Gets the tag name.
	 *
	 * @return the tag name
	 */
	public String getTagName() {
		// A null tag gives an empty name, which is dropped when the encoded header is decoded.
		if (tag == null)
			return "";
		else
			return tag.getTagName();
	}

	/**
	 * Gets the color.
	 *
	 * @return the color
	 */
	public Color getColor() {
		return color;
	}

	/**
	 * Gets the offset.
	 *
	 * @return the offset
	 */
	public int getOffset() {
		return offset;
	}

	/**
	 * Sets the offset.
	 *
	 * @param value the new offset
	 */
	public void setOffset(int value) {
		this.offset = value;
	}

	/**
	 * Gets the tag.
	 *
	 * @return the tag
	 */
	public AdcAbstractTag getTag() {
		return tag;
	}
}
