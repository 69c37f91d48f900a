/*
 * Provides a Swing panel of check boxes for choosing which tag categories to print, plus a
 * select-all box. typeBoxes fixes the order that maps each box to an index in the settings'
 * tag-type flag list, and both loadFrom and saveTo use that order. Clicking select-all sets every
 * type box, with updatingAll raised so the per-box listener does not recompute select-all on each
 * change. Any other change to a type box checks select-all only when every type box is checked.
 * buildUi must run before typeBoxes is filled, because the array holds the box references it
 * creates.
 */
package com.renlalio.apps.pac.print;

import com.renlalio.apps.grid.GridStyle;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * The Print Tags widget.
 */
@SuppressWarnings("serial")
public class TagListPanel extends JPanel implements ActionListener, ItemListener {
	private JCheckBox discreteInputBox;
	private JCheckBox discreteOutputBox;
	private JCheckBox analogInputBox;
	private JCheckBox analogOutputBox;
	private JCheckBox statusBox;
	private JCheckBox systemBox;
	private JCheckBox booleanBox;
	private JCheckBox integerBox;
	private JCheckBox floatBox;
	private JCheckBox stringBox;
	private JCheckBox array1DBox;
	private JCheckBox array2DBox;
	private JCheckBox structureBox;
	private JCheckBox selectAllBox;
	
	/**
	 * The position of each box here is its index in the tag-type flag list; there are 13 boxes.
	 */
	private JCheckBox[] typeBoxes;
	private boolean updatingAll; //Suppresses itemStateChanged while set
	
	/**
	 * No-arg constructor.
	 */
	public TagListPanel() {
		// Uses default settings and a fixed select-all title.
		this(new PrintSettings(), "Tag Database List");
	}
	
	/**
	 * Constructor that sets the default values to be used for the widget.
	 * @param settings The default print settings values
	 * @param boxTitle The "Select All" Checkbox title
	 */
	public TagListPanel(PrintSettings settings, String boxTitle) {
		// Before buildUi runs, the box fields are null, so the array below would hold only nulls.
		buildUi();
		typeBoxes = new JCheckBox[] {
				discreteInputBox, discreteOutputBox, analogInputBox, analogOutputBox,
				statusBox, systemBox, booleanBox, integerBox, floatBox, stringBox,
				array1DBox, array2DBox, structureBox };
		selectAllBox.setText(boxTitle);
		// Select-all reacts only to user clicks through ActionListener, while the type boxes use
		// ItemListener, which also fires on setSelected calls from code.
		selectAllBox.addActionListener(this);
		for (JCheckBox typeBox : typeBoxes) {
			typeBox.addItemListener(this);
		}
		// Called after the listeners are attached, so any box that loading changes fires
		// itemStateChanged and brings select-all into line with the loaded flags.
		loadFrom(settings);
	}
	

	/**
	 * Loads the tag type selections from the print settings
	 * @param settings
	 */
	public void loadFrom(GridStyle settings) {
		// settings must be a PrintSettings. A list shorter than 13 leaves the remaining boxes
		// unchanged, and a longer list runs past the end of typeBoxes.
		List<Boolean> flags = ((PrintSettings)settings).getTagTypeFlags();
		int size = flags.size();
		for (int i=0; i<size; ++i) {
			typeBoxes[i].setSelected(flags.get(i));
		}
	}

	/**
	 * Called when the Select All checkbox is clicked
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		boolean checked = selectAllBox.isSelected();
		// Raised while the loop runs so the item events it triggers do not recompute select-all,
		// which keeps the state the user clicked.
		updatingAll = true;
		for (JCheckBox typeBox : typeBoxes) {
			typeBox.setSelected(checked);
		}
		updatingAll = false;
	}

	/**
	 * Called when any of the type boxes changes
	 */
	@Override
	public void itemStateChanged(ItemEvent e) {
		if(updatingAll == false) {
			// Check if all types are selected and handle *Select All*
			boolean isSelected = true;
			for(JCheckBox typeBox : typeBoxes) {
				if(! typeBox.isSelected()) {
					isSelected = false;
					break;
				}
			}
			selectAllBox.setSelected(isSelected);
		}
	}

	/**
	 * Saves UI changes to the print settings
	 * @param settings
	 */
	public void saveTo(GridStyle settings) {
		PrintSettings printConfig = (PrintSettings)settings;
		// Builds a new list of 13 flags in typeBoxes order and replaces the list held by the
		// settings.
		List<Boolean> flags = new ArrayList<>();
		for (JCheckBox typeBox : typeBoxes) {
			flags.add(typeBox.isSelected());
		}
		printConfig.setTagTypeFlags(flags);
	}
	
	private void buildUi() {
		// Row 0 holds select-all and rows 1 to 4 hold up to four type boxes each; the first column
		// is indented by a 20-pixel left inset.
		setLayout(new GridBagLayout());

		selectAllBox = new JCheckBox();
		add(selectAllBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

		discreteInputBox = new JCheckBox("Discrete Input Tags");
		add(discreteInputBox, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 5), 0, 0));

		discreteOutputBox = new JCheckBox("Discrete Output Tags");
		add(discreteOutputBox, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

		analogInputBox = new JCheckBox("Analog Input Tags");
		add(analogInputBox, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

		analogOutputBox = new JCheckBox("Analog Output Tags");
		add(analogOutputBox, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		statusBox = new JCheckBox("Status Tags");
		add(statusBox, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 5), 0, 0));

		systemBox = new JCheckBox("System Tags");
		add(systemBox, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

		booleanBox = new JCheckBox("Boolean Tags");
		add(booleanBox, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 5), 0, 0));

		integerBox = new JCheckBox("Integer Tags");
		add(integerBox, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

		floatBox = new JCheckBox("Float Tags");
		add(floatBox, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

		stringBox = new JCheckBox("String Tags");
		add(stringBox, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		array1DBox = new JCheckBox("1D Array Tags");
		add(array1DBox, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 5), 0, 0));

		array2DBox = new JCheckBox("2D Array Tags");
		add(array2DBox, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

		structureBox = new JCheckBox("Structure Tags");
		add(structureBox, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
	}
	
}
