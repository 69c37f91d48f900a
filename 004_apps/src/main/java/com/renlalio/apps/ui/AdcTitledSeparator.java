/*
 * Draws a horizontal rule broken by a label: a short line, the label in black, then a line to the
 * right edge, all at half the font's line height.
 */
package com.renlalio.apps.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JComponent;

public class AdcTitledSeparator extends JComponent
{
	private Color 	mLineColor;
	private String	mLabel;
	/**
	 * Its width in the paint font sets the length of the leading line, so the label always starts
	 * at the same offset.
	 */
	private	String	mDummy = "MMM";

	public AdcTitledSeparator(String label, Font font, Color lineColor)
	{
		setFont(font);
		mLabel = label;
		mLineColor = lineColor;
		setForeground(Color.darkGray);
		Dimension s = getSize();
		if (font != null)
		{
			FontMetrics	fm = getFontMetrics(font);
			// Only the preferred height comes from the font, added to the current size; the width
			// stays as getSize() returned it.
			s.height += fm.getHeight();
			setPreferredSize(s);
		}
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		Color oldcolor = g.getColor();
		Dimension s = getSize();

		FontMetrics	fm = g.getFontMetrics();
		int			labelWidth = fm.stringWidth(mLabel);
		int			startWidth = fm.stringWidth(mDummy);
		int			remainWidth = s.width-labelWidth-startWidth;

		g.setColor(mLineColor);
		g.drawLine(0, fm.getHeight()/2, startWidth, fm.getHeight()/2);
		g.setColor(Color.black);
		g.drawString(mLabel, startWidth+4, fm.getHeight()-fm.getDescent());
		g.setColor(mLineColor);
		g.drawLine(startWidth+labelWidth+8, fm.getHeight()/2, s.width, fm.getHeight()/2);
		g.setColor(oldcolor);
	}
}
