/*
 * Shows a set of checkboxes and a spinner that edit a GridStyle, grouped into layout flags and
 * edit flags. The constructor builds the controls, hides the ones the caller disallows, and then
 * copies the style's values in through loadOptions. applyOptions writes the controls back through
 * setLayoutFlags and setEditFlags. The wrap tag checkbox is the only control with a listener, and
 * it enables or disables the line width controls.
 */
package com.renlalio.apps.pac.print;

import com.renlalio.apps.grid.GridStyle;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class WrapOptionsPanel extends JPanel implements ItemListener
{
	private JCheckBox wrapRungsBox;
	private JCheckBox trimEndBox;
	private JCheckBox wrapTagBox;
	private JLabel widthLabel;
	private JSpinner widthSpinner;
	private JLabel charactersLabel;
	private Component spacer;
	private JCheckBox blockDetailBox;
	private JCheckBox blockFillBox;

	//-----------------------------------------------------------------------
	public WrapOptionsPanel()
	{
		// Uses a fresh PrintSettings as the starting style, with every option shown and the HTML
		// markup removed from the labels.
		this(new PrintSettings(), true, true, true);
	}

	public WrapOptionsPanel(
		GridStyle style, boolean allowWrapAndFix, boolean allowTrimAndDetail, boolean removeHTML)
	{
		// Must run first, because every control field stays null until initComponents creates it.
		initComponents();

		// Show only the options the caller allows
		wrapRungsBox.setVisible(allowWrapAndFix);
		// The two flags each drive two boxes: allowWrapAndFix drives the rung wrap box and the
		// fill box, and allowTrimAndDetail drives the trim box and the detail box.
		trimEndBox.setVisible(allowTrimAndDetail);
		blockDetailBox.setVisible(allowTrimAndDetail);
		blockFillBox.setVisible(allowWrapAndFix);

		// Remove HTML if requested
		//
		if (removeHTML) {
			// Turns the two-line HTML labels into plain single-line text, so "<html>Wrap
			// Tag<br>Name" becomes "Wrap Tag Name".
			wrapTagBox.setText(wrapTagBox.getText().replace("<html>", "").replace("<br>", " "));
			widthLabel.setText(widthLabel.getText().replace("<html>", "").replace("<br>", " "));
		}

		// Connect the wrap selections
		wrapTagBox.addItemListener(this);

		// Runs after the listener is attached. If the style turns wrapping off, the box changes
		// from its initial checked state and fires itemStateChanged, which greys out the width
		// controls to match.
		loadOptions(style);
	}

	//-----------------------------------------------------------------------
	public void loadOptions(GridStyle style)
	{
		wrapRungsBox.setSelected(style.isWireRouted());
		trimEndBox.setSelected(style.isDisabledRowShaded());
		blockDetailBox.setSelected(style.isFocusable());
		blockFillBox.setSelected(style.isGridVisible());
		wrapTagBox.setSelected(style.isPopupEnabled());
		widthSpinner.setValue(style.getMarginX());
	}

	//-----------------------------------------------------------------------
	@Override
	public void itemStateChanged(ItemEvent event)
	{
		// Reads the box's current state rather than the event's, so the result is correct
		// whichever way the box changed.
		boolean enabled = wrapTagBox.isSelected();
		widthLabel        .setEnabled(enabled);
		widthSpinner      .setEnabled(enabled);
		charactersLabel   .setEnabled(enabled);
	}

	//-----------------------------------------------------------------------
	public void applyOptions(GridStyle style)
	{
		// Defaults for sections that are not visible
		//
		boolean wrapRungsSelected   = wrapRungsBox.isVisible()   ? wrapRungsBox.isSelected()   : style.isWireRouted();
		// A hidden box writes back the style's own current value. For example, with
		// allowTrimAndDetail false, the trim flag and the detail flag stay unchanged.
		boolean trimEndSelected     = trimEndBox.isVisible()     ? trimEndBox.isSelected()     : style.isDisabledRowShaded();
		boolean blockDetailSelected = blockDetailBox.isVisible() ? blockDetailBox.isSelected() : style.isFocusable();
		boolean blockFillSelected   = blockFillBox.isVisible()   ? blockFillBox.isSelected()   : style.isGridVisible();

		// Apply current options
		//
		style.setLayoutFlags(wrapRungsSelected,  trimEndSelected,  wrapTagBox.isSelected(), ((Integer)widthSpinner.getValue()).intValue());
		style.setEditFlags(blockDetailSelected, blockFillSelected);
	}

	//-----------------------------------------------------------------------
	private void initComponents()
	{
		setAlignmentX(Component.LEFT_ALIGNMENT);

		// Lays out rows 0 to 3: rung wrap, trim, then the detail and fill boxes side by side, then
		// the wrap panel.
		setLayout(new GridBagLayout());

		wrapRungsBox = new JCheckBox("Wrap Rungs");
		add(wrapRungsBox, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		trimEndBox = new JCheckBox("Trim END Rungs");
		add(trimEndBox, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		blockDetailBox = new JCheckBox("Block Detail");
		add(blockDetailBox, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

		blockFillBox = new JCheckBox("Block Fill");
		add(blockFillBox, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		//------------------------------------------------------------------------------------------
		JPanel panelWrap = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panelWrap.setAlignmentX(Component.LEFT_ALIGNMENT);
		panelWrap.setAlignmentY(Component.LEFT_ALIGNMENT);
		add(panelWrap, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		wrapTagBox = new JCheckBox("<html>Wrap Tag<br>Name", true);
		panelWrap.add(wrapTagBox);

		panelWrap.add(Box.createHorizontalStrut(15));

		widthLabel = new JLabel("<html>Calculate line<br>width with");
		panelWrap.add(widthLabel);

		panelWrap.add(Box.createHorizontalStrut(5));

		widthSpinner = new JSpinner();
		panelWrap.add(widthSpinner);
		// Integer constructor arguments give Integer values, which is why applyOptions can cast
		// the spinner value to Integer. The value starts at 8 and ranges from 1 to 32 in steps of
		// 1.
		widthSpinner.setModel(new SpinnerNumberModel(8, 1, 32, 1));

		spacer = Box.createHorizontalStrut(5);
		panelWrap.add(spacer);

		charactersLabel = new JLabel("characters");
		panelWrap.add(charactersLabel);
	}
}
