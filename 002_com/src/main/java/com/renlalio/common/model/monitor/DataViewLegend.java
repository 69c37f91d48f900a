/*
 * Describes how one tag's series is drawn in a chart: colour, offset, line thickness, point size,
 * stroke and shape names, and whether the area under the line is filled. JAXB writes and reads it
 * only through the annotated getters and their setters. The tag is converted by TagAdapter. The
 * drawing options are boxed, so a legend built by the no-argument constructor, or read from XML
 * without those elements, returns null from those getters. A legend built by the full constructor
 * never returns null for them.
 */
package com.renlalio.common.model.monitor;

import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.core.xml.TagAdapter;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

public class DataViewLegend {

	private AdcAbstractTag	tag;
	/**
	 * The colour as one int, read and written through getRGB and setRGB, so the XML property name
	 * comes from those accessors.
	 */
	private int				rgb;
	private int				offset;
	private Integer			lineThickness;
	private Integer			pointSize;
	private String			lineShapeName;
	private String			lineStrokeName;
	private Boolean			fillLine;
	
	// for JAXB
	public DataViewLegend()
	{}

	/**
	 * The primitive arguments are autoboxed into the Integer and Boolean fields. The stroke name
	 * comes before the shape name here, although the fields list them the other way round.
	 */
	public DataViewLegend(AdcAbstractTag tag, int rgb, int offset, 
			int lineThickness, int pointSize, 
			String lineStrokeName, String lineShapeName, boolean fillLine) 
	{
		this.tag = tag; 
		this.rgb = rgb;
		this.offset = offset;
		this.lineThickness = lineThickness;
		this.pointSize = pointSize;
		this.lineStrokeName = lineStrokeName;
		this.lineShapeName = lineShapeName;
		this.fillLine = fillLine;
	}
	
	@XmlElement @XmlJavaTypeAdapter(TagAdapter.class)
	public AdcAbstractTag getTag() {
		return tag;
	}

	@XmlElement
	public int getRGB() {
		return rgb;
	}

	@XmlElement
	public int getOffset() {
		return offset;
	}

	@XmlElement
	public Integer getLineThickness() {
		return lineThickness;
	}

	@XmlElement
	public Integer getPointSize() {
		return pointSize;
	}

	@XmlElement
	public String getLineShapeName() {
		return lineShapeName;
	}

	@XmlElement
	public String getLineStrokeName() {
		return lineStrokeName;
	}

	@XmlElement
	public Boolean getFillLine() {
		return fillLine;
	}
	
	public void setTag(AdcAbstractTag tag) {
		this.tag = tag;
	}

	public void setRGB(int rgb) {
		this.rgb = rgb;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setLineThickness(Integer lineThickness) {
		this.lineThickness = lineThickness;
	}

	public void setPointSize(Integer pointSize) {
		this.pointSize = pointSize;
	}

	public void setLineShapeName(String lineShapeName) {
		this.lineShapeName = lineShapeName;
	}

	public void setLineStrokeName(String lineStrokeName) {
		this.lineStrokeName = lineStrokeName;
	}

	public void setFillLine(Boolean fillLine) {
		this.fillLine = fillLine;
	}
}
