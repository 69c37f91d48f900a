package com.renlalio.apps.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class AlphaColorChooser extends JColorChooser {

	/**
	 * Choose color.
	 *
	 * @param root the root
	 * @param title the title
	 * @param init the init
	 * @param supportAlpha the support alpha
	 * @return the color
	 */
	public static Color chooseColor (Component root, String title, Color init, boolean supportAlpha) {
		AlphaColorChooser chooser =  init == null ? new AlphaColorChooser(supportAlpha): new AlphaColorChooser(init, supportAlpha);
		// An array lets the OK listener return the color. It stays null if the dialog is cancelled
		// or closed. The dialog is modal, so setVisible returns only after it closes.
		final Color[] result = new Color[1];
		JDialog dialog = JColorChooser.createDialog(root, 
			title, 
			true, 
			chooser, 
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					result[0] = chooser.getColor();               
				}
			}, 
			null);  
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.setVisible(true);
		return result[0];
	}
	
	/**
	 * Instantiates a new alpha color chooser.
	 */
	public AlphaColorChooser() {
		super();
	}
	
	/**
	 * Instantiates a new alpha color chooser.
	 *
	 * @param supportAlpha the support alpha
	 */
	public AlphaColorChooser (boolean supportAlpha) {
		super();
		if (!supportAlpha) {
			hideAlphaControls(this);
		}
	}
	
	/**
	 * Instantiates a new alpha color chooser.
	 *
	 * @param init the init
	 * @param supportAlpha the support alpha
	 */
	public AlphaColorChooser (Color init, boolean supportAlpha) {
		// With supportAlpha false, the alpha byte of init is dropped and the color becomes opaque:
		// ARGB 0x80FF0000 turns into 0xFFFF0000.
		super(new Color(init.getRGB(), supportAlpha));
		if (!supportAlpha) {
			hideAlphaControls(this);
		}
	}
	
	/**
	 * Hide alpha controls.
	 *
	 * @param parent the parent
	 */
	private void hideAlphaControls (Container parent) {
		// Finds, in one container, the label reading "Transparency" or "Alpha" and hides the
		// controls on that row. Buttons and labels share one list, counted by idx to give the row.
		// Other components are grouped by class, one per row. Without such a label the search
		// descends into child containers.
		if (parent.getComponentCount() > 0) {
			Map<Class, List<Component>> lmap = new HashMap<Class, List<Component>>();
			Component[] components = parent.getComponents();
			int idx = 0;
			int alphaRow = -1;
			for (Component comp: components) {
				Class key = comp instanceof AbstractButton || comp instanceof JLabel ? Component.class : comp.getClass();
				List<Component> list = lmap.get(key);
				if (list == null) {
					list = new ArrayList<Component>();
					lmap.put(key, list);
				}
				list.add(comp);
				if (comp instanceof JLabel) {
					String text = ((JLabel) comp).getText();
					if (text != null && (text.equalsIgnoreCase("Transparency") || text.equalsIgnoreCase("Alpha"))) {
						alphaRow = idx;
					}
				}
				if (key == Component.class) {
					++idx;
				}
			}
			if (alphaRow >= 0) {
				// each list holds the controls of one kind in row order;
				// hide the control at the alpha row in every list.
				for (Class clazz: lmap.keySet()) {
					List<Component> list = lmap.get(clazz);
					list.get(alphaRow).setVisible(false);
				}
			} else {
				for (Component comp: components) {
					if (comp instanceof Container) {
						hideAlphaControls((Container) comp);
					}
				}
			}
		}
	}

}
