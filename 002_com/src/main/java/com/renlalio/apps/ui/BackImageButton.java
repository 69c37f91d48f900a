package com.renlalio.apps.ui;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.UIManager;
import javax.swing.plaf.ButtonUI;

/** A JButton whose size is defined by the size of its back image.
 */
public class BackImageButton extends JButton {

	private Icon backImage;

	/**
	 * Gets the width.
	 *
	 * @return the width
	 */
	@Override
	public int getWidth() {
		// Width and height come from the back image, not from the bounds set by the layout, so the
		// button reports its image's size whenever it has one.
		return backImage != null ? backImage.getIconWidth() : super.getWidth();
	}

	/**
	 * Gets the height.
	 *
	 * @return the height
	 */
	@Override
	public int getHeight() {
		return backImage != null ? backImage.getIconHeight() : super.getHeight();
	}

	/**
	 * Gets the preferred size.
	 *
	 * @return the preferred size
	 */
	@Override
	public Dimension getPreferredSize() {
		if (backImage == null) {
			return super.getPreferredSize();
		}
		return new Dimension (getWidth(), getHeight());
	}

	/**
	 * Gets the back image.
	 *
	 * @return the back image
	 */
	public Icon getBackImage() {
		return backImage;
	}

	/**
	 * Gets the UI class ID.
	 *
	 * @return the UI class ID
	 */
	@Override
	public String getUIClassID() {
		// UIManager.getUI looks up the delegate registered under this ID instead of the standard
		// button UI.
		return "BackImageButtonUI";
	}

	/**
	 * updateUI.
	 */
	@Override
	public void updateUI() {
		setUI((ButtonUI) UIManager.getUI(this));
	}

}
