/*
 * One shared toggle action that stores in AppSettings whether new modules get default IO tag
 * names. The constructor loads one icon and builds a partly greyed copy; the icon paints the
 * original when selected and the copy when not. performAction copies the button's state into the
 * setting and back through setSelected, which also rewrites the tooltip.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.ui.ActionToggleButton;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.util.AppSettings;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.util.stream.IntStream;

import javax.swing.GrayFilter;
import javax.swing.Icon;

import unnamed.ResourceLoader;

public class DefaultIoTagsAction extends AppAction {
	private static DefaultIoTagsAction instance = null;
	/**
	 * Created lazily under the class lock, so the image work and the settings read happen once, on
	 * the first call.
	 */
	public static synchronized DefaultIoTagsAction getInstance() {
		return instance == null ? (instance = new DefaultIoTagsAction()) : instance; 
	}
	private DefaultIoTagsAction() {
		super("Default IO Tags for New Modules");
		Image image = ResourceLoader.loadImageResource("apps/images/default_io_tags.png");
		int width = image.getWidth(null), height = image.getHeight(null);
		final BufferedImage grayImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		grayImage.getGraphics().drawImage(image, 0, 0, null);
		GrayFilter filter = new GrayFilter(true, 70);
		// Greys only coloured pixels. For each pixel the three low bytes (blue, green, red) are
		// compared cyclically, and a difference above 9 sends the pixel through GrayFilter.
		// Example: R=200, G=195, B=190 gives 5, 5 and 10, so it is greyed. Near-grey pixels stay
		// as drawn, and alpha is not compared.
		IntStream.range(0, width).forEach(x -> 
			IntStream.range(0, height).forEach(y -> 
				IntStream.of(grayImage.getRGB(x, y)).filter(rgb -> 
					IntStream.range(0, 3).anyMatch(i -> Math.abs(((rgb >> i*8) & 0xff) - ((rgb >> ((i+1)%3) * 8) & 0xff)) > 9))
					.forEach(rgb -> grayImage.setRGB(x, y, filter.filterRGB(x, y, rgb)))));
		setSmallIcon(new Icon() {
			@Override
			public void paintIcon(Component c, Graphics g, int x, int y) {
				// Reads the selection on every paint, so the icon follows setSelected without
				// being replaced.
				g.drawImage(getSelectedFlag() ? image : grayImage, x, y, c);
			}
			@Override
			public int getIconWidth() {
				return width;
			}
			@Override
			public int getIconHeight() {
				return height;
			}
		});
		putValue("SHORTNAME", "Default IO Tags");
		setSelected(AppSettings.getDefaultTagnames());
	}
	@Override
	public void performAction(ActionEvent e) {
		// Takes the new state from the button itself, which must be an ActionToggleButton or the
		// cast fails.
		boolean selected = ((ActionToggleButton)e.getSource()).isSelected();
		AppSettings.setDefaultTagnames(selected);		
		setSelected(selected);
	}
	@Override
	public void setSelected(boolean newValue) {
		super.setSelected(newValue);
		// The tooltip shows the state on a second line, so it has to be rebuilt on every change of
		// selection.
		setShortDescription("<html>Default IO Tags<br>" + (newValue ? "Enabled" : "Disabled"));
	}
}
