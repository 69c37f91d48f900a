/*
 * Panel that fills its whole area with a gradient from a second color at the top or left edge to
 * the background color at the middle, repeating past the middle when asked.
 */
package com.renlalio.apps.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.Paint;

import javax.swing.JPanel;

@SuppressWarnings("serial")
public class AdcGradientPanel extends JPanel
{
	/**
	 * Any direction other than VERTICAL is painted horizontally, including the default 0.
	 */
	public static final int HORZIONTAL = 0;
	public static final int VERTICAL = 1;

	private Color mC2 = Color.white;
	private int   mDirection;
	private boolean mRepeat;

	public AdcGradientPanel()
	{
		super();
	}

	public AdcGradientPanel(boolean db)
	{
		super(db);
	}

	public AdcGradientPanel(LayoutManager lm)
	{
		super(lm);
	}

	public AdcGradientPanel(LayoutManager lm, boolean db)
	{
		super(lm, db);
	}

	public void setSecondColor(Color c2)
	{
		mC2 = c2;
	}

	public void setDirection(int direction)
	{
		mDirection = direction;
	}

	public void setRepeat(boolean r)
	{
		mRepeat = r;
	}

	protected void paintComponent(Graphics gc)
	{
		Dimension size = getSize();
		Color c1 = getBackground();
		Graphics2D gc2d = (Graphics2D)gc;
		Paint op = gc2d.getPaint();
		GradientPaint np = null;

		if (mDirection == VERTICAL)
		{
			// The gradient spans half the height: for a 200-pixel panel it runs from y=0 to y=100,
			// then holds the background color or cycles back if repeat is on.
			np = new GradientPaint(0, 0, mC2, 0, size.height/2, c1, mRepeat);
		}
		else
		{
			np = new GradientPaint(0, 0, mC2, size.width/2, 0, c1, mRepeat);
		}
		gc2d.setPaint(np);
		gc.fillRect(0, 0, size.width, size.height);
		// The previous paint is restored so later painting on this Graphics does not use the
		// gradient.
		gc2d.setPaint(op);
	}
}
