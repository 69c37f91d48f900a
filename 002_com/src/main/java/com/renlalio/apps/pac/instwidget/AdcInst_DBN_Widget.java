/*
 * Draws a debounce coil instruction, adding On Time and Off Time text rows beneath the coil's own
 * operand area whenever the grid style has drag enabled. The two measure methods and
 * getOperandSize must stay in step. Width is the larger of the base width and the wider text row,
 * and height is the base height plus both text rows. getOperandSize paints the rows by moving the
 * graphics origin down and restores it before returning, so callers see an unchanged origin.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.apps.grid.GridStyle;
import com.renlalio.apps.util.AppSettings.Alignment;
import com.renlalio.common.model.instruction.AdcInst_DBN;

import java.awt.Dimension;
import java.awt.Graphics;

import unnamed.ResourceLoader;

/**
 * Paints a DBN instruction.
 */
public class AdcInst_DBN_Widget extends CoilWidget{
	
	/**
	 * Instantiates a new DBN widget.
	 */
	public AdcInst_DBN_Widget(){
		super(ResourceLoader.getBundleString("apps/uilabels/AdcInstructionLabel", "DBN"));
	}
	
	@Override
	public int measureOperandWidth(Graphics g, GridStyle gsr){
		AdcInst_DBN inst = (AdcInst_DBN)getInstruction();
		int width = super.measureOperandWidth(g, gsr);
		if (gsr.isDragEnabled()){
			GridStyle.TextStyle ts = gsr.getDefaultStyle();
			int onTimeWidth = measureTextWidth(g, ts, gsr, "On Time", inst.getDebounceOnTime());
			int offTimeWidth = measureTextWidth(g, ts, gsr, "Off Time", inst.getDebounceOffTime());
			// Padding is added to the text widths only. For example, a base of 80, texts of 50 and
			// 60, and padding of 10 give max(80, 70) = 80.
			width = Math.max(width, Math.max(onTimeWidth, offTimeWidth)+getPaddingWidth(gsr.getScale()));
		}
		return width;
	}
	
	@Override
	public int measureOperandHeight(Graphics g, GridStyle gsr, int width){
		AdcInst_DBN inst = (AdcInst_DBN)getInstruction();
		int height = super.measureOperandHeight(g, gsr, width);
		if (gsr.isDragEnabled()){
			GridStyle.TextStyle ts = gsr.getDefaultStyle();
			double scale = gsr.getScale();
			height += measureTextHeight(g, ts, scale, "On Time", inst.getDebounceOnTime(), width);
			height += measureTextHeight(g, ts, scale, "Off Time", inst.getDebounceOffTime(), width);
		}
		return height;
	}
	
	@Override
	public Dimension getOperandSize(Graphics g, GridStyle gsr, Dimension size){
		Dimension superSize = super.getOperandSize(g, gsr, size);
		int width = superSize.width, height = 0;
		if (gsr.isDragEnabled()){
			AdcInst_DBN inst = (AdcInst_DBN)getInstruction();
			int totalWidth = size.width;
			// On time
			g.translate(0, superSize.height);
			Alignment aln = gsr.getBaseStyle().alignment;
			Dimension textSize = paintTextCell(g, gsr, "On Time", gsr.getHighlightColor(), inst.getDebounceOnTime(), gsr.getErrorColor(), totalWidth, aln);
			g.translate(0, textSize.height);
			width = Math.max(width, textSize.width); height += textSize.height;
			// Off time
			textSize = paintTextCell(g, gsr, "Off Time", gsr.getHighlightColor(), inst.getDebounceOffTime(), gsr.getErrorColor(), totalWidth, aln);
			// Moves the origin back by the base height plus the first row's height, undoing both
			// earlier translations. The second row's height is added only afterwards, because no
			// translation was made for it.
			g.translate(0, -superSize.height-height);
			width = Math.max(width, textSize.width); height += textSize.height;
		}
		return new Dimension(width, superSize.height+height);
	}
	
}
