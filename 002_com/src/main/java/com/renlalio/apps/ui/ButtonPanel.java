package com.renlalio.apps.ui;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class ButtonPanel extends JPanel {

	private JPanel buttonHolder;
	private GridLayout buttonLayout;
	
	private boolean prepend = false;  //true: new components are inserted before the existing ones
	
	/**
	 * Instantiates a new button panel.
	 *
	 * @param alignment the alignment
	 * @param comp the comp
	 */
	public ButtonPanel(int alignment, JButton ...comp) {
		super();
		setLayout(new FlowLayout(alignment, 5, 0));
		setBorder(new EmptyBorder(15, 0, 0, 0));
		// One row of equal-size cells with 5 px gaps. The outer FlowLayout keeps the group at its
		// preferred size and applies the alignment.
		buttonLayout = new GridLayout(1, 0, 5, 0);
		buttonHolder = new JPanel(buttonLayout);
		buttonHolder.setOpaque(false);
		add(buttonHolder);
		addButtons(comp);
	}
	
	/**
	 * Instantiates a new button panel.
	 *
	 * @param comp the comp
	 */
	public ButtonPanel(JButton ...comp) {
		this(FlowLayout.CENTER, comp);
	}

	/**
	 * Adds the buttons.
	 *
	 * @param buttons the buttons
	 */
	public void addButtons (AbstractButton ...buttons) {
		// cc is the count before this call. The column count is raised to cover the existing
		// buttons plus the new ones.
		int cc = buttonHolder.getComponentCount();
        buttonLayout.setColumns(cc + buttons.length);
		for (AbstractButton comp: buttons) {
			if (prepend) {
				buttonHolder.add(comp, cc - buttons.length);
			} else {
				buttonHolder.add(comp);
			}
		}
	}
	
}
