/*
 * Holds the display settings for one tag's series in a chart: color, offset, point shape and size,
 * line style and thickness, a fill flag and the TimeSeries itself. A legend can be built empty,
 * from a tag and a color, or from a saved DataViewLegend, with missing values falling back to the
 * field defaults. The point shape and line style are stored as strings and turned into a
 * PointShape, LineStyle or BasicStroke only when asked for.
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

@SuppressWarnings("serial")
public class TagLegend extends JComponent implements Comparable<Object>{

	private AdcAbstractTag tag;
	private Color color;
	private boolean legendEnabled = true;
	private boolean fillLine = true;
	private int index = 0;
	private int offset = 0;
	private TimeSeries series = null;
	/**
	 * The shape default is stored as an enum constant name because lookupPointShape uses valueOf.
	 * The pattern default is stored as a label because lookups go through LineStyle.fromLabel.
	 */
	private String pointShapeName = PointShape.CIRCLE.name();
	private String strokePatternName = LineStyle.SOLID.label;
	private int strokeThickness = 1;
	private int pointSize = 3;
	
	public TagLegend(){
		
	}
	
	/**
	 * Each pattern gives dash and gap lengths in units of one stroke thickness, and a null pattern
	 * means a solid line.
	 */
	public enum LineStyle{
		SOLID ("Solid", null), 
		DOTTED ("Dotted", new float[]{1.0f, 3.0f}), 
		DASHED ("Dashed", new float[]{5.0f, 9.0f}), 
		ALTERNATING ("Alternating", new float[]{1.0f, 3.0f, 5.0f, 9.0f});
		
		private final String label;
		private final float[] pattern;
		
		LineStyle(String label, float[] pattern){
			this.label = label;
			this.pattern = pattern;
		}
		
		@Override
		public String toString(){
			return label;
		}
		
		/**
		 * The match ignores case, so "dashed" finds DASHED. No match, including a null label,
		 * returns null.
		 */
		public static LineStyle fromLabel(String label) {
			for(LineStyle lineStyle : values()) {
				if(lineStyle.label.equalsIgnoreCase(label)) return lineStyle;
			}
			
			return null;
		}
		
	}
	
	/**
	 * Creates a legend for the given tag and color
	 * @param tag
	 * @param color
	 */
	public TagLegend(AdcAbstractTag tag, Color color){
		this.tag = tag;
		this.color = color;
	}
	
	/**
	 * A null point size, line thickness or fill flag falls back to 3, 1 and true, the same values
	 * the fields start with.
	 */
	public TagLegend(DataViewLegend legend) {
		setProjTag(legend.getTag());
		setLegendColor(legend.getRGB());
		setOffset(legend.getOffset());
		setPointShapeName(legend.getLineShapeName());
		setStrokePatternName(legend.getLineStrokeName());
		setPointSize(legend.getPointSize()==null?3:legend.getPointSize());
		setStrokeThickness(legend.getLineThickness()==null?1:legend.getLineThickness());
		setFillLine(legend.getFillLine()==null?true:legend.getFillLine());
	}
	
	@Override
	public void paint(Graphics g){
		super.paint(g);
	}
	
	public String getTagName(){
		return (this.tag != null) ? tag.getTagName() : "";
	}
	
	public boolean isBoolean() {
		return this.tag != null && this.tag.isBooleanTag();
	}
	
	public void setSeries(TimeSeries series) {
		this.series = series;
	}

	public TimeSeries getSeries() {
		return series;
	}
	
	public void setIndex(int index){
		this.index = index;
	}
	
	public Integer getOffset(){
		return offset;
	}
	
	public void setOffset(int offset){
		this.offset =  offset ;
	}
	
	public int getIndex(){
		return index;
	}
	
	public AdcAbstractTag getTag(){
		return tag;
	}
	
	public void setTagName(String tagName){
		// A name missing from the tag dictionary leaves tag null, after which isDeleted is true
		// and getTagName returns "".
		this.tag = (AdcAbstractTag) AdcSystem.getTagnameDictionary().get(tagName);
	}

	public Object getProjTag() {
		return tag;
	}
	
	/**
	 * An AdcTag is swapped for the dictionary's entry under its name, while an AdcArrayTag is kept
	 * as given. Any other object, or null, leaves tag unchanged.
	 */
	public void setProjTag(Object tagName) {
		if( tagName instanceof AdcTag )
			this.tag = (AdcAbstractTag) AdcSystem.getTagnameDictionary().get(((AdcTag)tagName).getTagName());
		else if(tagName instanceof AdcArrayTag)
			this.tag = (AdcArrayTag)tagName;
	}
	
	
	public Color getColor(){
		return color;
	}

	public void setColor(Color color){
		this.color = color;
	}
	
	public Integer getLegendColor() {
		return color.getRGB();
	}
	
	public void setLegendColor(Integer rgb) {
		// the alpha value in rgb is ignored
		this.color = new Color(rgb);
	}
	
	public void setLegendEnabled(boolean legEnabled){
		this.legendEnabled = legEnabled;
	}
	
	public boolean getLegendEnabled(){
		return this.legendEnabled;
	}
	
	public boolean isLegendEnabled() {
		return this.legendEnabled;
	}
	
	public boolean isDeleted() {
		return this.tag == null || this.tag.isDeleted();
	}
	
	
	/**
	 * The pattern is scaled by the thickness. For example, DASHED at thickness 2 becomes dashes of
	 * 10 and gaps of 18, drawn with butt caps and bevel joins. A null or empty name, or SOLID,
	 * gives a plain stroke of that width.
	 */
	public BasicStroke getStroke(){
		if(strokePatternName != null && strokePatternName.length() > 0) {
			float[] pattern = LineStyle.fromLabel(strokePatternName).pattern;
			if(pattern != null) {
				float[] scaledPattern = new float[pattern.length];
				for(int i = 0; i < pattern.length; i++){
					scaledPattern[i] = pattern[i] * strokeThickness;
				}
				return new BasicStroke(strokeThickness, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 1, scaledPattern, 0);
			}
		}
		return new BasicStroke(strokeThickness);
	}
	
	public void setStrokePatternName(String strokePatternName){
		this.strokePatternName = strokePatternName;
	}
	
	public String getStrokePatternName(){
		return this.strokePatternName;
	}
	
	public void setStrokeThickness(int strokeThickness){
		this.strokeThickness = strokeThickness;
	}
	
	
	public int getStrokeThickness(){
		return this.strokeThickness;
	}
	
	public void setFillLine(boolean fillLine){
		this.fillLine = fillLine;
	}
	
	public boolean isFillLine(){
		return this.fillLine;
	}
	
	public void setPointShapeName(String pointShapeName){
		this.pointShapeName = pointShapeName;
	}

	public String getPointShapeName(){
		return this.pointShapeName;
	}
	
	public void setPointSize(int pointSize){
		this.pointSize = pointSize;
	}
	
	public int getPointSize(){
		return this.pointSize;
	}
	
	/**
	 * The point shape is looked up by exact enum constant name, unlike the line style, which is
	 * looked up by case-insensitive label.
	 */
	public PointShape getPointShape() {
		return this.pointShapeName == null ? PointShape.CIRCLE : 
			lookupPointShape(this.pointShapeName);
	}
	
	/**
	 * Only a null name defaults to SOLID; an unknown label returns null.
	 */
	public LineStyle getStrokePattern(){
		return this.strokePatternName == null ? LineStyle.SOLID : 
			lookupStrokePattern(this.strokePatternName);  
	}
	
	LineStyle lookupStrokePattern(String strokePatternName) {
		return LineStyle.fromLabel(strokePatternName);
	}
	
	PointShape lookupPointShape(String pointShapeName) {
		return PointShape.valueOf(pointShapeName);
	}
	
	@Override
	public String toString() {

		return getTagName();
	}

	/**
	 * Because every comparison returns 0, a stable sort such as Collections.sort leaves legends in
	 * their existing order.
	 */
	@Override
	public int compareTo(Object o) {
		// all legends compare as equal
		return 0;
	}
}
