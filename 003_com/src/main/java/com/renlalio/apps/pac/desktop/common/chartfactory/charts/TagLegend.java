/*
 * Holds the display settings for one tag's line on a chart: the tag, colour, dash style,
 * thickness, point shape and size, fill flag, offset and the TimeSeries with its data. Settings
 * come either from a tag and colour or from a saved DataViewLegend, and are kept as plain values
 * and names. getStroke, getPointShape and getStrokePattern turn those names into drawing objects
 * when they are asked for.
 */
package com.renlalio.apps.pac.desktop.common.chartfactory.charts;

import com.renlalio.common.model.monitor.DataViewLegend;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcTag;
import com.jidesoft.chart.PointShape;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

import org.jfree.data.time.TimeSeries;

public class TagLegend extends JComponent implements Comparable<Object> {

	/**
	 * Each style's label is both its display text and the value kept in strokePatternName; the
	 * pattern lists dash and gap lengths for a stroke one unit thick, and SOLID has none.
	 */
	public enum LineStyle {

		SOLID("Solid", null), 
	 	DOTTED("Dotted", new float[] { 1, 3 }), 
	 	DASHED("Dashed", new float[] { 5, 9 }), 
	 	ALTERNATING("Alternating", new float[] { 1, 3, 5, 9 });

		private final String label;
		private final float[] pattern;

		private LineStyle(String label, float[] pattern) {
			this.label = label;
			this.pattern = pattern;
		}

		@Override
		public String toString() {
			return label;
		}

		/**
		 * Matches labels ignoring case, so "dotted" gives DOTTED; an unknown or null label gives
		 * null rather than a default.
		 */
		public static LineStyle fromLabel(String label) {
			for (LineStyle value : LineStyle.values()) {
				if (value.label.equalsIgnoreCase(label)) {
					return value;
				}
			}
			return null;
		}

	}

	private AdcAbstractTag tag;
	private Color color;
	private boolean legendEnabled = true;
	private boolean fillLine = true;
	private int index = 0;
	private int offset = 0;

	private TimeSeries series = null;

	/**
	 * The point shape is kept as a PointShape constant name, while the stroke pattern is kept as a
	 * LineStyle label, not a constant name.
	 */
	private String pointShapeName = PointShape.CIRCLE.name();
	private String strokePatternName = LineStyle.SOLID.label;

	private int strokeThickness = 1;
	private int pointSize = 3;

	public TagLegend() {
	}

	public TagLegend(AdcAbstractTag tag, Color color) {
		this.tag = tag;
		this.color = color;
	}

	/**
	 * Copies a saved legend; the tag goes through setProjTag, and a missing point size, thickness
	 * or fill falls back to 3, 1 and true, the same as the field defaults.
	 */
	public TagLegend(DataViewLegend dataViewLegend) {
		setProjTag(dataViewLegend.getTag());
		setLegendColor(dataViewLegend.getRGB());
		setOffset(dataViewLegend.getOffset());

		setPointShapeName(dataViewLegend.getLineShapeName());
		setStrokePatternName(dataViewLegend.getLineStrokeName());

		setPointSize(dataViewLegend.getPointSize() == null ? 3 : dataViewLegend.getPointSize());
		setStrokeThickness(dataViewLegend.getLineThickness() == null ? 1 : dataViewLegend.getLineThickness());
		setFillLine(dataViewLegend.getFillLine() == null ? true : dataViewLegend.getFillLine());
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
	}

	public int compareTo(Object obj) {
		return 0;
	}

	/**
	 * @return the tagName
	 */
	public String getTagName() {
		// Gives an empty string instead of null when no tag is set, so toString also yields text.
		return tag != null ? tag.getTagName() : "";
	}

	public boolean isBoolean() {
		return tag != null && tag.isBooleanTag();
	}

	/**
	 * @param series the series to set
	 */
	public void setSeries(TimeSeries series) {
		this.series = series;
	}

	/**
	 * @return the series
	 */
	public TimeSeries getSeries() {
		return series;
	}

	/**
	 * @param i the index to set
	 */
	public void setIndex(int i) {
		index = i;
	}

	/**
	 * @return the offset
	 */
	public Integer getOffset() {
		return this.offset;
	}

	/**
	 * @param offset the offset to set
	 */
	public void setOffset(int offset) {
		this.offset = offset;
	}

	/**
	 * @return the index
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * @return the tag
	 */
	public AdcAbstractTag getTag() {
		return tag;
	}

	/**
	 * @param tagName the tag to set
	 */
	public void setTagName(String tagName) {
		// Replaces the tag with whatever the system tag registry holds under that name.
		this.tag = AdcSystem.getTags().get(tagName);
	}

	public Object getProjTag() {
		return this.tag;
	}

	/**
	 * A plain AdcTag is swapped for the registry's instance of the same name, an AdcArrayTag is
	 * kept as passed, and any other object, including null, leaves the tag unchanged.
	 */
	public void setProjTag(Object tag) {
		if (tag instanceof AdcTag) {
			this.tag = AdcSystem.getTags().get(((AdcTag) tag).getTagName());
		} else if (tag instanceof AdcArrayTag) {
			this.tag = (AdcArrayTag) tag;
		}
	}

	/**
	 * @return the color
	 */
	public Color getColor() {
		return color;
	}

	/**
	 * @param color the color to set
	 */
	public void setColor(Color color) {
		this.color = color;
	}

	/**
	 * Returns the colour packed into one ARGB int, the form setLegendColor reads back.
	 */
	public Integer getLegendColor() {
		return this.color.getRGB();
	}

	/**
	 * new Color(int) ignores the top byte, so the colour is always opaque whatever alpha was
	 * stored.
	 */
	public void setLegendColor(Integer rgb) {
		this.color = new Color(rgb.intValue());
	}

	/**
	 * @param legendEnabled the legendEnabled to set
	 */
	public void setLegendEnabled(boolean legendEnabled) {
		this.legendEnabled = legendEnabled;
	}

	/**
	 * @return the legendEnabled
	 */
	public boolean getLegendEnabled() {
		return legendEnabled;
	}

	/**
	 * @return the legendEnabled
	 */
	public boolean isLegendEnabled() {
		return legendEnabled;
	}

	public boolean isDeleted() {
		return tag == null || tag.isDeleted();
	}

	public String toString() {
		return getTagName();
	}

	public BasicStroke getStroke() {

		// A null or empty pattern name skips to the plain solid stroke below.
		if (this.strokePatternName != null && this.strokePatternName.length() > 0) {
			LineStyle linestyle = LineStyle.fromLabel(this.strokePatternName);
			float[] linePattern = linestyle.pattern;
			if (linePattern != null) {
				// Dash lengths grow with the line thickness
				float[] scaledPattern = new float[linePattern.length];
				for (int i = 0; i < linePattern.length; i++)
					scaledPattern[i] = linePattern[i] * this.strokeThickness;
				// For DASHED at thickness 2 the pattern becomes 10 on, 18 off; butt caps keep each
				// dash exactly that long, and a phase of 0 starts on a dash.
				return new BasicStroke(this.strokeThickness, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 1, scaledPattern, 0);
			}
		}

		// Reached for SOLID, whose pattern is null, or when no pattern name is set.
		return new BasicStroke(this.strokeThickness);

	}

	public void setStrokePatternName(String strokePatternName) {
		this.strokePatternName = strokePatternName;
	}

	public String getStrokePatternName() {
		return this.strokePatternName;
	}

	public void setStrokeThickness(int strokeThickness) {
		this.strokeThickness = strokeThickness;
	}

	public int getStrokeThickness() {
		return this.strokeThickness;
	}

	public void setFillLine(boolean fill) {
		this.fillLine = fill;
	}

	public boolean isFillLine() {
		return fillLine;
	}

	public void setPointShapeName(String shapeName) {
		this.pointShapeName = shapeName;
	}

	public String getPointShapeName() {
		return this.pointShapeName;
	}

	public void setPointSize(int pointSize) {
		this.pointSize = pointSize;
	}

	public int getPointSize() {
		return this.pointSize;
	}

	public PointShape getPointShape() {
		// A null name means the default circle; any other name must be an exact PointShape
		// constant name, since valueOf rejects others with an exception.
		if (this.pointShapeName == null) {
			return PointShape.CIRCLE;
		}

 		return parsePointShape(this.pointShapeName);
	}

	public LineStyle getStrokePattern() {
		// Null means solid, but an unrecognised label yields null from fromLabel.
		if (this.strokePatternName == null) {
			return LineStyle.SOLID;
		}

		return parseLineStyle(this.strokePatternName);
	}

	LineStyle parseLineStyle(String value) {
		return LineStyle.fromLabel(value);

	}

	PointShape parsePointShape(String value) {
		return PointShape.valueOf(value);
	}

}
