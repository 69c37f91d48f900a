/*
 * Builds the Swing dialog that edits a GEAR instruction: the AMC module, the status, in-progress
 * and complete output tags, how many drivetrain segments are active, and for each segment a master
 * axis, a slave axis, a ratio tag and a disable tag. The constructor lays out the controls through
 * initComponents, configures the tag selectors, and fills the module list. It then gives
 * applyEntries name/control pairs so the base editor can move values between the instruction and
 * the controls. Four SegmentPanel instances live in segmentPanels under keys 1 to 4, and
 * SegmentTableModel presents them as the single SegmentTable value. Listeners on the module combo,
 * spinner and encoder checkbox keep panel enablement and axis lists in step with the module cached
 * in amcModule, and verify checks the active segments.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.common.model.instruction.AdcInst_GEAR;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.amc.AdcAmcAxisSetup;
import com.renlalio.common.model.plc.amc.AdcAmcModule;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import unnamed.TagDataTypeMap;
import unnamed.CheckBoxEditor;
import unnamed.DataArrayKind;
import unnamed.InstructionEditorPanel;
import unnamed.NumberSpinner;
import unnamed.NumericField;
import unnamed.Operand;
import unnamed.ResourceLoader;
import unnamed.TagSelectorPanel;
import unnamed.ValueComboBox;
import unnamed.ValueControl;
import unnamed.ValueListener;

public class AdcInst_GEAR_Editor extends InstructionEditor {

	/**
	 * Module whose name matches the combo's current text, looked up again by refreshTagDisplay;
	 * the spinner listener and verify read it, and the spinner listener does nothing while it is
	 * null.
	 */
	private AdcAmcModule amcModule;
	/**
	 * Read once in the constructor from the current PLC; an empty list makes the combo show a
	 * single placeholder label instead.
	 */
	private List<String> amcModuleNames = null;
	private AdcInst_GEAR instruction = null;
	
	/**
	 * Shared with SegmentTableModel; keys 1 to 4 are segment numbers and are compared against the
	 * spinner value to decide which segments count as active.
	 */
	private HashMap<Integer, SegmentPanel> segmentPanels = null;
	private SegmentTableModel segmentTableModel;
	
	/**
	 * Shared by the module combo and the encoder checkbox, which it tells apart by source type and
	 * by the name initComponents gives the combo.
	 */
	ActionListener actionListener = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent event) {
			if (event.getSource() instanceof ValueComboBox) {
				final ValueComboBox cb = (ValueComboBox) event.getSource();
				if ("cbModuleName".equals(cb.getName())) {
					// amcModule is refreshed first so that the spinner listener fired by
					// setValue(1) checks against the newly chosen module; after that every panel
					// reloads its axis list and falls back to the placeholder.
					refreshTagDisplay();
					driveSegmentsSpinner.setValue(1);
					updateSegmentAxes();
				}
			}
			else if (event.getSource() instanceof CheckBoxEditor) {
				final CheckBoxEditor CB = (CheckBoxEditor) event.getSource();
				final AdcAmcModule moduleObj = PlcSessionManager.getCurrentPlc().getAmcModule(moduleComboBox.getSelectedText());
				if (CB.equals(encoderAsPrimaryCheckBox)) {
					// When the checkbox is cleared while two segments are active and the module is
					// found, the spinner is set to the module's axis count minus one, e.g. 3 for a
					// four-axis module, and enablement is redone.
					if (! CB.isSelected() && (int)driveSegmentsSpinner.getValue() == 2 && moduleObj != null) {
						final int lastIdx = moduleObj.getNumberOfAxes();
						driveSegmentsSpinner.setValue(lastIdx - 1);
						updateSegmentEnablement();
					}
				}
			}
		}
	};
	
	private CheckBoxEditor encoderAsPrimaryCheckBox;
	private NumberSpinner driveSegmentsSpinner;
	private SpinnerModel spinnerModel;
	private ValueComboBox moduleComboBox;
	private InstructionEditorPanel commentPanel;
	private TagSelectorPanel completeField;
	private TagSelectorPanel inProgressField;
	private TagSelectorPanel statusField;
	private NumericField bottomPanel;

	public AdcInst_GEAR_Editor(Frame parent, AdcInstruction instruction) {
		super(parent, instruction);
		// Kept with its specific type so getOperandsForValidation can read the segment count
		// stored in the instruction.
		this.instruction=(AdcInst_GEAR)instruction;
		// Must run first, because everything below configures or listens on controls that
		// initComponents creates.
		initComponents();
		this.commentPanel.bindInstruction(this);
		
		// Status takes a numeric output tag, while In Progress and Complete below take boolean
		// output tags.
		statusField.configure(tagContext, new TagDataTypeMap(DataArrayKind.NUMBER_OUT));
		statusField.setName("Instruction Status");
		statusField.setLabel("Status");
		
		inProgressField.configure(tagContext, new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT));
		inProgressField.setName("In Progress");
		inProgressField.setLabel("InProgress");
		
		completeField.configure(tagContext, new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT));
		completeField.setName("Complete");
		completeField.setLabel("Complete");
		
		amcModuleNames = PlcSessionManager.getCurrentPlc().getAmcModuleNames();
		// With no modules there is nothing to look up, so refreshTagDisplay is skipped here and
		// the combo only shows the placeholder text.
		if (amcModuleNames.size()==0) {
			List<String> lst = new ArrayList<String>();
			lst.add("No AMC Modules Configured");
			moduleComboBox.setLabels(lst);
		}
		else {
			moduleComboBox.setLabels(amcModuleNames);
		    refreshTagDisplay();
		}
		moduleComboBox.addActionListener(actionListener);
		// Clamps the count to the module's axis count. Example with a two-axis module: choosing 3
		// sets the value back to 2, which fires this listener again, and 2 <= 2 then enables
		// panels 1 and 2.
		driveSegmentsSpinner.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent event) {
				if (amcModule != null) {
					if ((int)driveSegmentsSpinner.getValue() <= amcModule.getNumberOfAxes()) {
						updateSegmentEnablement();
					}
					else {
						driveSegmentsSpinner.setValue(amcModule.getNumberOfAxes());
					}
				}
			}
		});
		
		// Names and controls are paired by position, so both lists must keep the same length and
		// order; SegmentTable is served by segmentTableModel, which spreads the four segment rows
		// over the panels.
		applyEntries(
			Arrays.asList("Comment", "ModuleName", "MoveStatus", "InProgressBit", "CompleteBit", "NumDriveSegments", "EncoderAsPrimaryMasterOpt", "SegmentTable"),
			Arrays.asList(commentPanel, moduleComboBox, statusField, inProgressField, completeField, driveSegmentsSpinner, encoderAsPrimaryCheckBox, segmentTableModel)
		);
		// The checkbox listener is registered only after applyEntries, so actionListener is not
		// attached while applyEntries runs.
		encoderAsPrimaryCheckBox.addActionListener(actionListener);
		// Runs again after values are applied so that amcModule follows whichever module name the
		// combo now shows.
		refreshTagDisplay();
		pack();
	}
	
	@Override
	protected boolean verify() {
		boolean err = false;
		// Records each accepted slave axis with its master, so later segments can be checked for
		// duplicate, conflicting or two-way pairs.
		HashMap<Integer, Integer> masterSlaveMap = new HashMap<Integer, Integer>();
		
		final int segmentCount = (int)driveSegmentsSpinner.getValue();
		// Segments above the spinner count are skipped, so inactive panels may hold anything; the
		// first failing segment ends the loop after its own dialog.
		for (Integer segId : segmentPanels.keySet()) {
			if (segId > segmentCount) {
				continue;
			}
			final SegmentPanel panel = segmentPanels.get(segId);
			if (panel.verify() == false) {
				err = true;
				break;
			}

			final int masterAxisId = panel.getMasterAxis();
			final int slaveAxisId = panel.getSlaveAxis();
			// Only the primary segment checks the encoder option of its master's axis setup, and
			// only when the checkbox is ticked; other segments instead reject a slave that equals
			// its master.
			if (panel.isPrimarySegment()) {
				final AdcAmcAxisSetup ax = amcModule.getAxisSetup(masterAxisId);
				if (encoderAsPrimaryCheckBox.isSelected() && !ax.getEnableEncoderOpt()) {
					MessageDialogs.showError(
						this,
						ResourceLoader.getBundleString("apps/uilabels/AdcInstructionErrors", "AMC_ENCODER_OPTION_NOT_SELECTED"),
						ResourceLoader.getBundleString("apps/uilabels/AdcInstructionErrors", "ERROR")
					);
					err = true;
				}
			}
			else {
				if (slaveAxisId== masterAxisId) {
					JOptionPane.showMessageDialog(this, "A Slave Axis can not be its own Non-Encoder Master Axis.", "Error", JOptionPane.ERROR_MESSAGE);
					err=true;
				}
			}
			// Example: two segments both with master 2 and slave 3 give the duplicate message;
			// master 1/slave 3 followed by master 2/slave 3 give the unique-master message.
			if (!err && masterSlaveMap.containsKey(slaveAxisId)) {
				if (masterSlaveMap.get(slaveAxisId) == masterAxisId) {
					JOptionPane.showMessageDialog(this, "Duplicate Drivetrain Segments are not allowed.", "Error", JOptionPane.ERROR_MESSAGE);	
				}
				else {
					JOptionPane.showMessageDialog(this, "Slave axis can only have one unique Master axis.", "Error", JOptionPane.ERROR_MESSAGE);
				}
				err=true;
			}
			else if (!err && masterSlaveMap.containsKey(masterAxisId) && masterSlaveMap.get(masterAxisId) == slaveAxisId) {
				JOptionPane.showMessageDialog(this, "Master/Slave axes pair can not have a cyclic relationship.", "Error", JOptionPane.ERROR_MESSAGE);
				err=true;
			}

			if(err) {
				break;
			}
			// Only the first master seen for a slave is stored, since a different master for the
			// same slave has already failed above.
			if (!masterSlaveMap.containsKey(slaveAxisId)) {
				masterSlaveMap.put(slaveAxisId, masterAxisId);
			}
		}
		return (err == false);

	}

	@Override
	protected boolean usesTargetSign() {
		return true;
	}

	@Override
	public void setUsingStructure(boolean readOnly) {
	}

	@Override
	protected Component getTagComponent() {
		return moduleComboBox;
	}

	@Override
	protected Component getPositionComponent() {
		return bottomPanel;
	}

	@Override
	protected Component getUnitsComponent() {
		return null;
	}

	@Override
	protected void refreshTagDisplay() {
		super.refreshTagDisplay();
		// Looks up the module named by the combo's current text, so amcModule follows the combo
		// after every refresh.
		amcModule = PlcSessionManager.getCurrentPlc().getAmcModule(moduleComboBox.getSelectedText());
	}
	
	private void updateSegmentEnablement() {
		// Enables keys up to the count and disables the rest, e.g. count 2 enables Primary and
		// Secondary and greys out Third and Fourth.
		final int segCnt = (int)driveSegmentsSpinner.getValue();
		segmentPanels.keySet().forEach((idx) ->{
			segmentPanels.get(idx).setEnabled(idx <= segCnt);
		});
	}
	
	private void updateSegmentAxes() {
		// Passes the selected module name to each panel, which reloads that module's axes and
		// resets both combos to the placeholder.
		final String selAxis = moduleComboBox.getSelectedText();
		segmentPanels.keySet().forEach((idx) -> {
			segmentPanels.get(idx).populateAxes(selAxis);
		});
	}

	private void initComponents() {
		// Each row's last cell uses rowIdx++, so the header, module row, segment-count row, status
		// row, four segment panels and comment panel each take one grid row.
		int rowIdx = 0;
		getContentPane().setLayout(new GridBagLayout());
		

		segmentPanels = new HashMap<Integer, SegmentPanel>();
		// The model gets the same map object, which is filled further down, so it sees all four
		// panels.
		segmentTableModel = new SegmentTableModel(segmentPanels);
		
		getContentPane().add(createHeaderPanel(), new GridBagConstraints(0,rowIdx++,5,1,0,0,GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(0,0,15,0),0,0));
		
		JLabel moduleNameLabel = new JLabel("Module Name:");
		getContentPane().add(moduleNameLabel, new GridBagConstraints(0,rowIdx,1,1,0,0,GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(0,0,5,5),0,0));

		moduleComboBox = new ValueComboBox();
		moduleComboBox.setName("cbModuleName");
		getContentPane().add(moduleComboBox, new GridBagConstraints(1,rowIdx,1,1,1.0,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,5,5),0,0));

		JLabel inProgressLabel = new JLabel("In Progress");
		getContentPane().add(inProgressLabel, new GridBagConstraints(3,rowIdx,1,1,0,0,GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(0,0,5,5),0,0));

		inProgressField = new TagSelectorPanel();
		getContentPane().add(inProgressField, new GridBagConstraints(4,rowIdx++,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,0,5,0),0,0));
		

		JLabel drvDtSegmentsLabel = new JLabel("Number of Drivetrain Segments");
		getContentPane().add(drvDtSegmentsLabel, new GridBagConstraints(0,rowIdx,1,1,0,0,GridBagConstraints.EAST,GridBagConstraints.HORIZONTAL,new Insets(0,0,5,5),0,0));
	
		// Range 1 to AdcInst_GEAR.segmentCount in steps of 1; the change listener narrows this
		// further to the module's axis count.
		spinnerModel = new SpinnerNumberModel(1, 1, AdcInst_GEAR.segmentCount, 1);
		driveSegmentsSpinner = new NumberSpinner();
		driveSegmentsSpinner.setModel(spinnerModel);
		getContentPane().add(driveSegmentsSpinner, new GridBagConstraints(1,rowIdx,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,0,5,5),0,0));
	
		JLabel completeLabel = new JLabel("Complete");
		getContentPane().add(completeLabel, new GridBagConstraints(3,rowIdx,1,1,0,0,GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(0,0,5,5),0,0));

		completeField = new TagSelectorPanel();
		getContentPane().add(completeField, new GridBagConstraints(4,rowIdx++,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,0,5,0),0,0));

		// Not added to the content pane; it is passed to the primary SegmentPanel, which places it
		// above its own axis row.
		encoderAsPrimaryCheckBox = new CheckBoxEditor();
		encoderAsPrimaryCheckBox.setText("Use Encoder as Primary Master Axis");
		encoderAsPrimaryCheckBox.setName("encoderAsPrimaryMasterChkbx");
		
		JLabel statusLabel = new JLabel("Instruction Status");
		getContentPane().add(statusLabel, new GridBagConstraints(3,rowIdx,1,1,0,0,GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(0,20,0,5),0,0));

		statusField = new TagSelectorPanel();
		getContentPane().add(statusField, new GridBagConstraints(4,rowIdx++,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0));
		
		int segIdx=1;
		// The keys start at 1 because verify, isModified and getOperandsForValidation treat key 1 as the
		// primary and compare keys against the spinner count.
		segmentPanels.put(segIdx, new SegmentPanel(segIdx, "Primary", encoderAsPrimaryCheckBox));		
		// The post-increment inside add moves to the next key only after this panel is placed.
		getContentPane().add(segmentPanels.get(segIdx++), new GridBagConstraints(0,rowIdx++,5,1,0,0,GridBagConstraints.NORTH,GridBagConstraints.HORIZONTAL,new Insets(5,0,0,0),0,0));

		segmentPanels.put(segIdx, new SegmentPanel(segIdx, "Secondary"));		
		getContentPane().add(segmentPanels.get(segIdx++), new GridBagConstraints(0,rowIdx++,5,1,0,0,GridBagConstraints.NORTH,GridBagConstraints.HORIZONTAL,new Insets(5,0,0,0),0,0));

		segmentPanels.put(segIdx, new SegmentPanel(segIdx, "Third"));		
		getContentPane().add(segmentPanels.get(segIdx++), new GridBagConstraints(0,rowIdx++,5,1,0,0,GridBagConstraints.NORTH,GridBagConstraints.HORIZONTAL,new Insets(5,0,0,0),0,0));
		
		segmentPanels.put(segIdx, new SegmentPanel(segIdx, "Fourth"));		
		getContentPane().add(segmentPanels.get(segIdx++), new GridBagConstraints(0,rowIdx++,5,1,0,0,GridBagConstraints.NORTH,GridBagConstraints.HORIZONTAL,new Insets(5,0,0,0),0,0));

		commentPanel = new InstructionEditorPanel();
		getContentPane().add(commentPanel, new GridBagConstraints(0,rowIdx++,6,1,0,0,GridBagConstraints.NORTH,GridBagConstraints.HORIZONTAL,new Insets(5,0,0,0),0,0));
	}

	/**
	 * Ratio operands of the active segments, highest segment first and the
	 * primary segment last.
	 */
	@Override
	protected Collection<Operand> getOperandsForValidation() {
		final ArrayList<Operand> ops = new ArrayList<Operand>();
		// The cases fall through with no break, so a count of 3 adds the ratio controls of
		// segments 3, 2 and 1; any count outside 2 to 4 adds only the primary's. The count is read
		// from the instruction, not from the spinner.
		switch(this.instruction.getNumDriveSegments()) {
		case 4:
			ops.addAll(segmentPanels.get(4).getRatioControls());
		case 3:
			ops.addAll(segmentPanels.get(3).getRatioControls());
		case 2:
			ops.addAll(segmentPanels.get(2).getRatioControls());
		case 1:
		default:
			/*
			 * Primary segment is active hence adding regardless
			 */
			ops.addAll(segmentPanels.get(1).getRatioControls());
			break;
		}
		return ops;
	}

	@Override
	public Collection<Operand> getOperands() {
		final ArrayList<Operand> ops = new ArrayList<Operand>();
		ops.add(statusField);
		ops.add(completeField);
		ops.add(inProgressField);
		
		// All four panels contribute their ratio and disable tags, whether or not the spinner
		// makes them active.
		segmentPanels.keySet().forEach((k) -> {
			ops.addAll(segmentPanels.get(k).getSegmentControls());
		});
		return ops;
	}

	/**
	 * Presents the four panels as the single SegmentTable value; each row is a five-element vector
	 * (index text, master, slave, ratio, disable), and row n goes to the panel with key n.
	 */
	private class SegmentTableModel implements ValueControl {
		Vector<Vector<Object>> rows; 
		Vector<Vector<Object>> savedRows=null;
		HashMap<Integer, SegmentPanel> panelsByIndex=null;

		SegmentTableModel() {
			rows = new Vector<Vector<Object>>();
			
			// Default rows: empty index text, axis 0 (the placeholder position), and null ratio
			// and disable tags.
			for (int i=0; i<AdcInst_GEAR.segmentCount; i++) {
				/*
				 * Segment Index
				 * Master
				 * Slave
				 * Ratio
				 * Disable
				 */
				Vector<Object> vect = new Vector<Object>();
				vect.add("");
				vect.add(0);
				vect.add(0);
				vect.add(null);
				vect.add(null);
				rows.add(vect);
			}
		}
		
		SegmentTableModel(HashMap<Integer, SegmentPanel> panels) {
			this();
			// The outer segmentPanels map is passed in here, so panelsByIndex and segmentPanels
			// refer to the same panels.
			this.panelsByIndex = panels;
		}
		
		@Override
		public Object getValue() {
			// Rebuilds the rows from the panels' current contents each time, always four rows in
			// key order, so it does not return rows or savedRows.
			Vector<Vector<Object>> v = new Vector<Vector<Object>>();
		    v.add((Vector<Object>)segmentPanels.get(1).getValue());
		    v.add((Vector<Object>)segmentPanels.get(2).getValue());
		    v.add((Vector<Object>)segmentPanels.get(3).getValue());
		    v.add((Vector<Object>)segmentPanels.get(4).getValue());
		    return v;
		}

		@Override
		public Object getDisplayValue() {
			return savedRows;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void setValue2(Object row) {
		    // The row vector is also kept as savedRows, which getDisplayValue returns; rows go to
		    // keys 1, 2, ... in order, so there must be no more rows than the four panels.
		    rows = savedRows = (Vector<Vector<Object>>)row;
		    int idx=1;
		    for (Vector<Object> v: rows) {
		    	panelsByIndex.get(idx++).setValue2(v);
			}
		}

		@SuppressWarnings("unchecked")		
		@Override
		public void setDisplayValue(Object v) {
			// Display-only counterpart of setValue2; it leaves savedRows unchanged.
			rows = (Vector<Vector<Object>>) v;
			int idx=1;
		    for (Vector<Object> lst: rows) {
		    	panelsByIndex.get(idx++).setDisplayValue(lst);
			}
		}

		@Override
		public boolean isModified() {
			boolean modified=false;
			// Only active segments count, so edits in panels above the spinner value never mark
			// the table modified.
			final int segCnt = (int)driveSegmentsSpinner.getValue();
			for (Integer segIdx : segmentPanels.keySet()) {
				if (segIdx > segCnt) { 
					continue; 
				}
				if (segmentPanels.get(segIdx).isModified()) {
					modified = true;
					break;
				}
			}
			return modified;
		}

		@Override
		public void setListener(ValueListener listener) {
		}

		@Override
		public void addActionListener(ActionListener listener) {
		}

		@Override
		public void refresh() {
		}
	}
	
	/**
	 * One bordered row of master and slave combos plus ratio and disable tag selectors; it both
	 * edits a segment row vector and checks it in verify.
	 */
	private class SegmentPanel extends JPanel implements ValueControl {

		private int segmentIndex;
		private String segmentTitle;
		private TagSelectorPanel ratioField;
		private TagSelectorPanel disableField;
		private ValueComboBox masterCombo;
		private ValueComboBox slaveCombo;
		private JLabel masterLabel;
		private JLabel slaveLabel;
		private JLabel ratioLabel;
		private JLabel disableLabel;
		private TitledBorder titledBorder;
		
		public SegmentPanel(final int segmentIndex, final String title) {
			this(segmentIndex, title, null);
		}
		
		public SegmentPanel(final int segmentIndex, final String title, CheckBoxEditor encoderOpt) {
			this.segmentIndex = segmentIndex;
			segmentTitle = title;
			// Only key 1 is built as primary: it starts enabled and can carry the encoder
			// checkbox, while the others start disabled until updateSegmentEnablement turns them
			// on.
			buildLayout(this.segmentIndex == 1 ? true: false, encoderOpt);
		}
		
		/**
		 * Builds the layout as below...
		 * 
		 * <<TitledBorder: segment title>>
		 *   <<Checkbox>> (only when given)
		 *   Label--Master       Label--Slave       Label--Ratio        Label--Disable
		 *   ComboBox--Master    ComboBox--Slave    TagSelectPanel      TagSelectPanel
		 * 
		 * @param isPrimary
		 * @param encoderOpt
		 */
		private void buildLayout(final boolean isPrimary, final CheckBoxEditor encoderOpt) {
			int idx=0;
			String controlName;
			
			setLayout(new GridBagLayout());
				
			titledBorder = new TitledBorder(null,segmentTitle,TitledBorder.LEADING,TitledBorder.TOP,null,null);
			// Non-primary titles start grey to match their disabled start; setEnabled switches the
			// colour afterwards.
			if (! isPrimary) {
				titledBorder.setTitleColor(Color.GRAY);
			}
			setBorder(titledBorder);

			controlName="Ratio";
			ratioField = new TagSelectorPanel();
			// The ratio takes a float input tag and the disable below takes a boolean input tag;
			// names and labels carry the segment number, e.g. Ratio2 and Disable2.
			ratioField.configure(tagContext, new TagDataTypeMap(DataArrayKind.FLOAT_IN));
			ratioField.setName(controlName + this.segmentIndex);
			ratioField.setLabel(controlName + this.segmentIndex);
			ratioField.setEnabled(isPrimary);

			controlName="Disable";
			disableField = new TagSelectorPanel();
			disableField.configure(tagContext, new TagDataTypeMap(DataArrayKind.BOOLEAN_IN));
			disableField.setName(controlName + this.segmentIndex);
			disableField.setLabel(controlName + this.segmentIndex);
			disableField.setEnabled(isPrimary);

			if (encoderOpt != null) {
				add(encoderOpt, new GridBagConstraints(0, idx++, 4, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 10, 0), 0, 0));
			}
			
			masterCombo = new ValueComboBox();
			slaveCombo = new ValueComboBox();
			// Fills both combos before they are placed, so each has at least its placeholder
			// entry.
			populateAxes("");

			masterCombo.setEnabled(isPrimary);
			slaveCombo.setEnabled(isPrimary);
			
			masterLabel = new JLabel("Master");
			masterLabel.setEnabled(isPrimary);
			add(masterLabel, new GridBagConstraints(0, idx, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

			slaveLabel = new JLabel("Slave");
			slaveLabel.setEnabled(isPrimary);
			add(slaveLabel, new GridBagConstraints(1, idx, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

			ratioLabel = new JLabel("Ratio");
			ratioLabel.setEnabled(isPrimary);
			add(ratioLabel, new GridBagConstraints(2, idx, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

			disableLabel = new JLabel("Disable");
			disableLabel.setEnabled(isPrimary);
			add(disableLabel, new GridBagConstraints(3, idx++, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

			add(masterCombo, new GridBagConstraints(0, idx, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
			add(slaveCombo, new GridBagConstraints(1, idx, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
			add(ratioField, new GridBagConstraints(2, idx, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
			add(disableField, new GridBagConstraints(3, idx, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
		}

		@Override
		public void setEnabled(boolean enabled) {
			// Toggles every label, combo and tag selector one by one and recolours the title black
			// or grey to match.
			masterLabel.setEnabled(enabled);
			masterCombo.setEnabled(enabled);
			slaveLabel.setEnabled(enabled);
			slaveCombo.setEnabled(enabled);
			ratioLabel.setEnabled(enabled);
			ratioField.setEnabled(enabled);
			disableLabel.setEnabled(enabled);
			disableField.setEnabled(enabled);
			titledBorder.setTitleColor(enabled?Color.BLACK:Color.GRAY);
		}
		
		
		public boolean isPrimarySegment() {
			return (this.segmentIndex == 1);
		}
		
		public void populateAxes(final String moduleName) {
			// Builds parallel label and value lists with "Select axis"/0 first and then each axis
			// name with its id, e.g. a two-axis module gives three entries. If no module is found,
			// only the placeholder remains.
			final AdcAmcModule amcObj = PlcSessionManager.getCurrentPlc().getAmcModule(moduleName);
			List<Object> labels = new ArrayList<Object>();
			List<Integer> values = new ArrayList<Integer>();

			labels.add("Select axis");
			values.add(0);

			if (amcObj != null) {
				final Collection<AdcAmcAxisSetup> vals = amcObj.getAxesSetup().values();
				for (AdcAmcAxisSetup axis: vals) {
					labels.add(axis.getAxisName());
					values.add(axis.getAxisId());
				}
			}

			masterCombo.onValuesChanged(labels, values);
			// Both combos get the same lists and are reset to the placeholder, so any earlier
			// choice is cleared.
			masterCombo.setSelectedIndex(0);
			slaveCombo.onValuesChanged(labels, values);
			slaveCombo.setSelectedIndex(0);
		}
		
		public List<Operand> getSegmentControls() {
			// Both tags are offered to the base editor, while getRatioControls below gives only
			// the ratio for validation.
			return Arrays.asList(ratioField, disableField);
		}

		public List<Operand> getRatioControls() {
			return Arrays.asList((Operand)ratioField);
		}

		public int getMasterAxis() {
			// Returns the position in the list that populateAxes built, where 0 is the
			// placeholder; verify compares these positions.
			return masterCombo.getSelectedIndex();
		}
		
		public int getSlaveAxis() {
			return slaveCombo.getSelectedIndex();
		}
		
		public boolean verify() {
			// Three checks run in order and the first failure ends them with its own dialog: both
			// axes chosen, the primary's slave unequal to its master unless the encoder box is
			// ticked, and a ratio tag set.
			boolean result=true;
			
			if (masterCombo.getSelectedText().equals("Select axis") || slaveCombo.getSelectedText().equals("Select axis")) {
				JOptionPane.showMessageDialog(this, "BOTH axes must be defined for each segment.", "Error", JOptionPane.ERROR_MESSAGE);
				result = false;
			}
			if (result && this.segmentIndex == 1 && slaveCombo.getSelectedText().equals(masterCombo.getSelectedText()) && !encoderAsPrimaryCheckBox.isSelected()) {
				JOptionPane.showMessageDialog(this, "Primary axis cannot be a slave axis unless encoder is used for primary master axis.", "Error", JOptionPane.ERROR_MESSAGE);
				result = false;			
			}
			
			if (result && ratioField.getValue() == null) {
				JOptionPane.showMessageDialog(this, "A Ratio is required for Axis '" + segmentTitle + "'", "Error", JOptionPane.ERROR_MESSAGE);
				result = false;	
			}
			return result;
		}

		@Override
		public Object getValue() {
			// Uses the same five-slot layout as SegmentTableModel rows, with the index slot left
			// as empty text.
			Vector<Object> vect = new Vector<Object>();
			vect.add("");
			vect.add((Integer)masterCombo.getValue());
			vect.add((Integer)slaveCombo.getValue());
			vect.add(ratioField.getValue());
			vect.add(disableField.getValue());
			return vect;
		}

		@Override
		public Object getDisplayValue() {
			return null;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void setValue2(Object val) {
			// A null master or slave entry falls back to 0, the placeholder position.
			int masterAxis=0;
			int slaveAxis=0;
			Vector<Object> vect = (Vector<Object>)val;
			if(vect.get(1) != null) {
				masterAxis = (int)vect.get(1);
			}
			masterCombo.setValue2(masterAxis);
			if(vect.get(2) != null) {
				slaveAxis = (int)vect.get(2);
			}
			slaveCombo.setValue2(slaveAxis);
			ratioField.setValue2(vect.get(3));
			disableField.setValue2(vect.get(4));
		}

		@SuppressWarnings("unchecked")
		@Override
		public void setDisplayValue(Object val) {
			// Same unpacking as setValue2, but through the display setters of each control.
			int masterAxis=0;
			int slaveAxis=0;
			Vector<Object> vect = (Vector<Object>)val;
			if(vect.get(1) != null) {
				masterAxis = (int)vect.get(1);
			}
			masterCombo.selectIndex(masterAxis);
			
			if(vect.get(2) != null) {
				slaveAxis = (int)vect.get(2);
			}
			slaveCombo.selectIndex(slaveAxis);
			ratioField.setDisplayValue(vect.get(3));
			disableField.setDisplayValue(vect.get(4));
		}

		@Override
		public boolean isModified() {
			// The segment counts as modified as soon as any one of its four editing controls
			// reports a change.
			return masterCombo.isModified() || 
				   slaveCombo.isModified()  || 
				   ratioField.isModified() || 
				   disableField.isModified();
		}

		@Override
		public void setListener(ValueListener listener) { }

		@Override
		public void addActionListener(ActionListener listener) { }

		@Override
		public void refresh() { }
	}
}
