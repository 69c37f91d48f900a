package com.renlalio.apps.ui;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * The AdcJPanel is just like a regular JPanel but can be given a random
 * background color.
 * The static function switches the random color on or off for all
 * panels created afterwards.
 */
public class AdcJPanel extends JPanel {

	/**
	 * Only the constructors read this flag, so changing it affects panels created afterwards, not
	 * existing ones.
	 */
	private static boolean randomColor = false;
	
	public AdcJPanel() {
		super();
		init();
	}
	
	public AdcJPanel(LayoutManager layout) {
		super(layout);
		init();
	}

	public AdcJPanel(boolean isDoubleBuffered) {
		super(isDoubleBuffered);
		init();
	}

	public AdcJPanel(LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
		init();
	}
	
	public static void setRandomColor(boolean val) {
		randomColor = val;
	}
	
	private void init() {
		if (randomColor) {
			// Each panel gets its own RColor instance.
			setBackground(new RColor());
		}
	}
}
