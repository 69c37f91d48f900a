package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcHsAxisKey;
import com.renlalio.common.model.plc.AdcHsChannelKey;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;
import com.renlalio.common.model.plc.AdcPeripherialHsModuleIfc;
import com.renlalio.common.model.plc.amc.AdcAmcAxisSetup;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
import com.renlalio.common.model.plc.hsio.AdcHsChannelSetup;
import com.renlalio.common.model.plc.hsio.AdcHsModule;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.Component;
import java.awt.Window;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import unnamed.EditableTable;
import unnamed.ModuleNames;
import unnamed.NamedValue;
import unnamed.TagSelectorPanel;
import unnamed.ValueComboBox;
import unnamed.ValueHolder;
import unnamed.ResourceLoader;

/**
 * Base class for instruction editor dialogs.
 */
public abstract class InstructionEditor extends InstructionEditDialog {
	
	/** slot numbers */
	protected final int slot0 = 0;
	protected final int slot1 = 1;
	protected final int slot2 = 2;
	protected final int slot3 = 3;
	protected final int slot4 = 4;
	protected final int slot5 = 5;
	protected final int slot6 = 6;	
	protected final int slot7 = 7;	
	protected final int slot8 = 8;
	protected final int slot9 = 9;
	protected final int slot10 = 10;
	
	/** label to indicate tag name not entered */
	private final String tagNotConfiguredText = "<Tag Not Configured>";
	
	/** label to indicate units not configured */
	private final String unitsNotConfiguredText = "<Units Not Configured>";
	
	/** Combo box that remembers a snapshot value to detect modification.
	 */
	public static class SnapshotValue extends ValueComboBox{
		
		private Object snapShot = null;
		
		public SnapshotValue(){super();
			// A fresh Object equals no combo value, so isModified() reports true until setSnapshot
			// or takeSnapshot is called.
			snapShot = new Object();
		}
		
		/** Check if the value has been modified */
		@Override
		public boolean isModified(){
			// Null-safe on both sides: a null current value counts as modified unless the
			// snapshot is null too.
			return !java.util.Objects.equals(this.snapShot, this.getValue());
		}
		
		/** set snapshot value. */
		public void setSnapshot(Object snapShotValue){
			this.snapShot = snapShotValue;
		}
		
		/** take the snapshot, assume snapshot of current value*/
		public void takeSnapshot(){
			this.setSnapshot(this.getValue());
		}
		
	} // end SnapshotValue

	/**
	 * @param owner
	 * @param inst
	 */
	public InstructionEditor(Window owner, AdcInstruction inst) {
		super(owner, inst);
		initialize(inst);
	}
	
	/** Initialization hook; currently does nothing.
	 */
	private void initialize(AdcInstruction inst){
		
	}
	
	/** Components showing the tag, its units and its position. */
	protected abstract Component getTagComponent();
	protected abstract Component getUnitsComponent();
	protected abstract Component getPositionComponent();
	
	/**
	 * specify the ValueComboBox holding the direction.
	 * @param valueHolder
	 */
	protected void setValueHolder(SnapshotValue valueHolder){
		this.valueHolder = valueHolder;
	}
	
	/**
	 * setup the tag and units
	 */
	protected void refreshTagDisplay(){
		
		// get the associated fields.
		Component tagComponent = this.getTagComponent();
		Component unitsComponent = this.getUnitsComponent();
		Component positionComponent = this.getPositionComponent();
		
		String tagName = "";
		int tagValue = 0;
		
		// The tag name stays empty unless the tag component is a ValueComboBox, which skips both
		// lookups below.
		if(tagComponent != null && tagComponent instanceof ValueComboBox){
			tagName = ((ValueComboBox)tagComponent).getSelectedText();
		}
		
		// only when a tag name is selected
		if(tagName.length() > 0){
			// look up the module that holds the channel or axis
			String units =ProjectManager.getMessageHelper().getModuleNameForAxis(tagName);
			
			// update the units component if known.
			if(unitsComponent != null && unitsComponent instanceof JTextField){
				((JTextField)unitsComponent).setText(units);
			}
			
			// the channel's or axis' number on that module
			HsNamedModuleDictionaryIfc module = ProjectManager.getMessageHelper().findModuleContainingAxis(tagName);
			tagValue = module != null ? module.getChannelDisplayNumber(tagName) : 0;
			// The position field shows the number as a plain decimal integer.
			if(positionComponent != null && 
			   positionComponent instanceof JTextField){
				((JTextField)positionComponent).setText(Integer.toString(tagValue));
			}
		}
	}
	
	/**
	 * Fetch the channel setup (AdcHsChannelSetup) or axis setup for a
	 * particular display number for the specified module.
	 * <p>
	 * If no entry is found for the display number then a null value is returned.
	 * <p>
	 * @param module
	 * @param _default display number of the channel or axis
	 * @return
	 */
	private Object lookupChannelObject(AdcModule module, int _default){
		
		Object channelObject = null;
		
		if(module != null){
			// AdcHsModule is tested first, so a module matching both types takes the channel path.
			if(module instanceof AdcHsModule){
				
				// get the channel name from the module helper
				String channelName = ((AdcHsModule)module).getChannelNameFromDisplayNumber(_default);
				
				// look in the project manager for the channel
				NamedValue entry = ProjectManager.getDeviceHelper().findByName(channelName);

				if(entry != null){
					// The dictionary entry for an HSIO channel name must hold an AdcHsChannelKey,
					// or this cast throws ClassCastException.
					channelObject = ((AdcHsChannelKey)entry.getValue()).getChannel();
				}
			}else if(module instanceof AdcPeripherialHsModuleIfc){

				// get the axis name from the module
				String axisName = ((AdcPeripherialHsModuleIfc)module).getChannelNameFromDisplayNumber(_default);
				// find the object in the project manager
				NamedValue entry = ProjectManager.getDeviceHelper().findByName(axisName);
				if(entry != null){
					channelObject = ((AdcHsAxisKey)entry.getValue()).getAxis();
				}
			}
		}
		
		return channelObject;
	}
	
	/**
	 * get units associated with the channels for this module.
	 * The 'positionUnits' is slot 0. The 'timeUnits' is slot 1.
	 * @param module
	 * @param _default
	 * @return
	 */
	private String[] lookupUnitNames(AdcModule module, int _default){
		
		// Always two entries, position units first and time units second; both stay empty when the
		// module type matches neither branch or no setup is found.
		String[] unitNames = {"", ""};
		
		if(module != null){
			
			if(module instanceof AdcHsModule){

				// fetch the channel object and then understand the units
				AdcHsChannelSetup chan = (AdcHsChannelSetup)lookupChannelObject(module, _default);
				if(chan != null){
					unitNames[0] = chan.getPosUnitName();
					unitNames[1] = chan.getTimeUnitName();
				}				
			}else if(module instanceof AdcPeripherialHsModuleIfc){

				// fetch the channel object and then understand the units
				AdcAmcAxisSetup axis = (AdcAmcAxisSetup)lookupChannelObject(module, _default);
				if(axis != null){
					unitNames[0] = axis.getPosUnitName();
					unitNames[1] = axis.getTimeUnitName();
				}
			}
		}
		return unitNames;
	}
		
	/**
	 * For some instructions the tag is not previously configured and
	 * units cannot be discovered. In this case, we supply a generic
	 * message.
	 * <p>
	 * @param module
	 * @param _default display number of the channel or axis
	 * @return
	 */
	protected Vector<String> buildUnitLabels(AdcModule module, int _default){
	
		// mark whether we want unknown units
		boolean unknownUnits = false;

		// build using a shorthand
		Vector<String> vec = new Vector<String>(Arrays.asList(new String[10]));
		
		// lookup the names
		String[] unitNames = lookupUnitNames(module, _default);
		
		// build up the labels will get overridden with 'unknown units'
		if(unitNames[0].isEmpty() || unitNames[1].isEmpty()){
			// If either unit name is empty, every unit slot gets the units-not-configured text
			// below; partial labels are never produced.
			unknownUnits = true;
		}else{
			
			// Example: units "mm" and "s" give "(mm)" for slots 0-2, "(mm/s)" for slot 3, mm/s²
			// and mm/s³ in HTML for slots 4 and 6, and "(s)" for slot 7.
			String position = "(" +unitNames[0]+ ")";
		
			// set the positions and positions.
			vec.set(this.slot0, position);
			vec.set(this.slot1, position);
			vec.set(this.slot2, position);
			vec.set(this.slot3, "(" +  unitNames[0] + "/" + unitNames[1] + ")");
			vec.set(this.slot4, "<html>(" + unitNames[0] + "/" + unitNames[1] + "<sup>2</sup>)</html/>");
			vec.set(this.slot6, "<html>(" + unitNames[0] + "/" + unitNames[1] + "<sup>3</sup>)</html/>");
			vec.set(this.slot7, "(" + unitNames[1] + ")");

			// Slot 5 carries the tag-not-configured text on both paths.
			vec.set(this.slot5, this.tagNotConfiguredText);
		}
			
		if(unknownUnits){
			vec.set(this.slot0, this.unitsNotConfiguredText);
			vec.set(this.slot1, this.unitsNotConfiguredText);
			vec.set(this.slot2, this.unitsNotConfiguredText);
			vec.set(this.slot3, this.unitsNotConfiguredText);
			vec.set(this.slot4, this.unitsNotConfiguredText);
			vec.set(this.slot5, this.tagNotConfiguredText);
			vec.set(this.slot6, this.unitsNotConfiguredText);
			vec.set(this.slot7, this.unitsNotConfiguredText);
			
		}
		return vec;
	}
	
	/**
	 * Whether the direction mechanism uses Target Sign, which
	 * opens up the shortest option. False by default.
	 */
	protected boolean usesTargetSign(){
		return false;
	}
	
	/**
	 * Whether sign selection is supported. False by default.
	 */
	protected boolean supportsSignSelection(){
		return false;
	}
	
	/**
	 * Some instructions require a channel that is configured.
	 * @return
	 */
	protected boolean checkChannelConfigured(String channelName, boolean alert){
		boolean isConfigured = true;
		
		if(!ModuleNames.hasChannelOrAxis(channelName)){
			if(alert){
				// With alert set, the warning is shown but isConfigured stays true; only a call
				// with alert clear returns false for an unconfigured channel.
				MessageDialogs.showWarning(this, "<html>The channelname selected is not a configured channel.<br><br>Add at least one HSO module to the configuration.</html>", "Channel Not Configured");
			}else{
				isConfigured = false;
			}
		}
		return isConfigured;
	}
	
	protected boolean requireConfiguredChannel(String channelName){
		// Because alert is passed as true, this returns true in every case and only shows the
		// warning.
		return checkChannelConfigured(channelName, true);
		
	}
	
	/** populate the direction options on the held value combo box.
	 */
	protected void refreshDirectionOptions(){
		// set the options
		this.populateDirectionOptions(this.valueHolder, false);
	}
	
	/**
	 * Populate direction options -- 
	 * 
	 * @param box to be populated
	 * @param hideSign means leave out the 'negative' and 'positive' values.
	 */
	protected void populateDirectionOptions(ValueComboBox box, boolean hideSign){
		
		// the values and codes are parallel lists
		java.util.List<Object> values = new java.util.ArrayList<Object>();
		java.util.List<Integer> codes = new java.util.ArrayList<Integer>();
		
		// add always codes (-1, 2, 3)
		codes.add(-1);
		if(!hideSign){
			// Codes and values are parallel lists, so each code must sit at the same position as
			// its label. Full list: codes -1, 0, 1, 2, 3 for N/A, Negative, Positive, sign option,
			// Shortest; with hideSign, -1, 2, 3.
			codes.add(0);
			codes.add(1);
		}

		// given target sign option
		if(this.usesTargetSign()){
			// Both branches add code 2; only the label chosen below differs.
			codes.add(2);
		}else{
			codes.add(2);
		}
		
		// shortest
		codes.add(3);
		
		// values -- some may be dropped
		values.add("N/A");
		if(!hideSign){
			values.add("Negative");
			values.add("Positive");
		}
		
		if(this.usesTargetSign()){
			values.add("Use Target Sign");
		}else{
			values.add("Use Velocity Sign");
		}
		
		values.add("Shortest");

		// set the values
		box.onValuesChanged(values, codes);		
	}
	
	/**
	 * Populate the sign options, including the target sign option.
	 * @param showPositions true means show the 'shortest' option
	 */
	protected void populateSignOptions(boolean showPositions){
		// Maps to showShortest = showPositions, showTargetSign = true, hideSign = false on the
		// held box.
		this.populateOptions(showPositions, true);
		
	}
	
	protected void populateOptions(boolean showShortest, boolean showPosition){
		this.populateSignOptionsList(this.valueHolder, showShortest, showPosition,false);
	}
	
	/**
	 * @param box
	 * @param showShortest
	 * @param showTargetSign
	 * @param hideSign means leave out the 'negative' and 'positive' values.
	 */
	protected void populateSignOptionsList(ValueComboBox box,
			boolean showShortest, boolean showTargetSign, boolean hideSign){		
		try{
			java.util.List<Object> values = new java.util.ArrayList<Object>();
			java.util.List<Integer> codes = new java.util.ArrayList<Integer>();
			
			// negative and positive codes
			if(!hideSign){
				codes.add(0);
				codes.add(1);
			}

			// given target sign option
			if(this.usesTargetSign()){
				if(showTargetSign){
					codes.add(2);
				}
				if(showShortest){
					codes.add(3);
				}
			}else{
				// Without target sign the show flags are ignored and the list is always Negative,
				// Positive, Use Velocity Sign (codes 0, 1, 2), or code 2 alone with hideSign.
				codes.add(2);
			}
			
			// values -- some may be dropped
			if(!hideSign){
				values.add("Negative");
				values.add("Positive");
			}
			
			if(this.usesTargetSign()){
				if(showTargetSign){
					values.add("Use Target Sign");
				}
				if(showShortest){
					values.add("Shortest");
				}
			}else{
				values.add("Use Velocity Sign");
			}

			// Any exception from building or loading the lists is discarded without a message.
			box.onValuesChanged(values, codes);
			
		} catch (Exception ex) {
		}
	}
	
	/**
	 * Populate the direction options with the default flags.
	 */
	protected void populateDefaultOptions(){
		populateOptionsWithFlags(false, false);
	}
	
	/**
	 * Populate the direction options of the held value combo box.
	 * @param shortest
	 * @param target
	 */
	protected void populateOptionsWithFlags(boolean shortest, boolean target){
		this.populateDirectionOptionsWithFlags(this.valueHolder, shortest,target);
	}
	
	/**
	 * Populate the direction options, restoring the prior selection.
	 */
	protected void populateDirectionOptionsWithFlags(ValueComboBox checkBox, boolean shortest, boolean target){
		// Always restores the prior selection and keeps the sign entries.
		populateEnabledOptions(checkBox, shortest, target, true, false);
	}
	
	/**
	 * set the options according to the target/shortest flags; with
	 * only 'shortest' set the box shows "N/A" and is disabled.
	 * @param box
	 * @param shortest
	 * @param target
	 * @param preSelect restore the prior selection
	 * @param hideSign leave out the 'negative' and 'positive' values
	 */
	protected void populateEnabledOptions(ValueComboBox box, boolean shortest, boolean target, boolean preSelect, boolean hideSign){
		// remember the current selection
		String priorSelection = box.getSelectedText();

		// The prior selection is read before the box is repopulated so it can be restored by text
		// afterwards.
		try{
			if(target){
				// populate by hand
				this.populateSignOptionsList(box, shortest, !shortest || !target, hideSign);
				if(preSelect){
					box.selectMatching(priorSelection);
				}
				// reenable options
				box.setEnabled(true);
			}else if(shortest){
				/// populate exclusively --
				java.util.List<Object> list = new java.util.ArrayList<Object>();
				list.add("N/A");
				java.util.List<Integer>codes = new java.util.ArrayList<Integer>();
				// Code -1 is the same N/A code used by populateDirectionOptions; the box is left
				// disabled so this stays the only value.
				codes.add(-1);
				
				// set values
				box.removeAllItems();
				box.onValuesChanged(list, codes);
				box.selectIndex(0);

				// disable
				box.setEnabled(false);
			}else{
				this.populateSignOptionsList(box, false, true, hideSign);
				if(preSelect){
					box.selectMatching(priorSelection);
				}

				box.setEnabled(true);
			}

		} catch (Exception ex) {
			// On failure the first entry is selected and the box re-enabled, whichever branch was
			// running.
			box.selectIndex(0);
			box.setEnabled(true);
		}
	}
	
	/**
	 * Populate the input selectors 
	 * <p>
	 * @param inputs parallel list of SnapshotValue (ValueComboBox)
	 */
	protected void populateInputSelectors(String channelName, java.util.Vector<ValueComboBox> inputs){
		fillInputSelectors(channelName, inputs, false);
	}
	
	/**
	 * Putting choice 0 as "Select Input" may not work in all instructions.
	 * @param inputs
	 */
	protected void fillInputSelectors(String channelName, java.util.Vector<ValueComboBox> inputs, boolean use){
		
		// nothing to populate
		if(inputs == null) return;
		
		// for each input update the inputs on the module
		for(ValueComboBox input:inputs){
			
			// mapped labels
			java.util.Vector<String> labels = new java.util.Vector<String>();
			labels.add("Select Input");
			
			// mapped codes
			java.util.Vector<Integer> codes = new java.util.Vector<Integer>();
			// Code 0 marks the placeholder; validateInputSelected treats a value of 0 as nothing
			// chosen, so a map key of 0 could not be told apart from it.
			codes.add(0);
			
			// The map is rebuilt for every box; entries follow the map's key iteration order.
			java.util.Map<Integer, String> map = ModuleNames.getInputPointMap(channelName, use);
			
			// do the necessary buildup
			for(Integer integer:map.keySet()){
				codes.add(integer);
				labels.add(map.get(integer));
			}
			
			// now load up the combo box
			try{	

				// position of the current selection in the codes
				int selectedValue = codes.indexOf(input.getValue());
				
				// set he values
				input.onValuesChanged(labels, codes);
				
				// now fix the selected items.
				input.setValue2(codes.get(selectedValue));
			} catch (Exception ex) {
				
				// just zero it out... A box filled without values fails on getValue before the
				// new list is in.
				input.onValuesChanged(labels, codes);
				input.selectIndex(0);
			}
		}		
	}
	
	/**
	 * Populate the capture input selectors.
	 * @param inputs
	 */
	protected void populateCaptureInputs(java.util.Vector<ValueComboBox> inputs){
		java.util.Vector<Object> labels = new java.util.Vector<Object>();
		java.util.Vector<Integer> codes = new java.util.Vector<Integer>();

		// for stand alone - AMC configuration
		java.util.Map<Integer, String> map = AdcAmcModule.AMC_INFO.GetCaptureInputPointDescriptions();
		
		// do the necessary buildup
		for(Integer integer:map.keySet()){
			codes.add(integer);
			labels.add(map.get(integer));
		}
		
		// update the combo-boxes
		for(ValueComboBox input:inputs){
			try{
				
				// this will determine code value
				String selectedValue = input.getSelectedText();
				// set he values
				input.onValuesChanged(labels, codes);
				
				// select the matching item
				input.selectMatching(selectedValue);
			} catch (Exception ex) {
				
				// just zero it out...
				input.selectIndex(0);
			}
		}		
	}
	
	/**
	 * @param outputs
	 */
	protected void populateOutputPoints(java.util.Vector<ValueComboBox> outputs){
		java.util.Vector<Object> labels = new java.util.Vector<Object>();
		java.util.Vector<Integer> codes = new java.util.Vector<Integer>();

		// for stand alone - AMC configuration
		java.util.Map<Integer, String> map = AdcAmcModule.AMC_INFO.getOutputPointDescriptionsMap();
		
		// do the necessary buildup
		for(Integer integer:map.keySet()){
			codes.add(integer);
			labels.add(map.get(integer));
		}
		
		// update the combo-boxes
		for(ValueComboBox output:outputs){
			
			try{
				
				// this will determine code value
				String selectedValue = output.getSelectedText();
				// set he values
				output.onValuesChanged(labels, codes);
				
				// select the matching item
				output.selectMatching(selectedValue);
				
			} catch (Exception ex) {
				
				// just zero it out...
				output.selectIndex(0);
			}
		}		
	}
	
	/**
	 * Populate the output options
	 * @param outputs
	 */
	protected void populateOutputSelectors(String channelName, java.util.Vector<ValueComboBox> outputs){
		populateOutputSelectorsWith(channelName, outputs, true);
	}
	
	/**
	 * @param outputs
	 */
	protected void populateOutputSelectorsWith(String channelName, java.util.Vector<ValueComboBox> outputs, boolean use){
		fillOutputSelectors(channelName, outputs, use, false);
	}
	
	protected void fillOutputSelectors(String channelName, java.util.Vector<ValueComboBox> outputs, boolean use, boolean hidden){
		
		// for non-null outputs
		if(outputs == null) return;
		
		// for each output update the outputs on the module
		for(ValueComboBox output:outputs){

			// labels
			java.util.Vector<String> labels = new java.util.Vector<String>();
			// use only chooses the placeholder text; the code stays 0, which
			// validateOutputSelected rejects. The map is always built with false as its second
			// argument.
			labels.add(use?"Select Output":" ");

			// mapped codes
			java.util.Vector<Integer> codes = new java.util.Vector<Integer>();
			codes.add(0);
			
			java.util.Map<Integer, String> map = ModuleNames.buildOutputPointMap(channelName, false, hidden);
			
			// do the necessary buildup
			for(Integer integer:map.keySet()){
				codes.add(integer);
				labels.add(map.get(integer));
			}
			
			// now load up the combo box
			try{
				
				// position of the current selection in the codes
				int selectedValue = codes.indexOf(output.getValue());
				
				// set he values
				output.onValuesChanged(labels, codes);
				
				// now fix the selected items.
				output.setValue2(codes.get(selectedValue));
			} catch (Exception ex) {
				
				// just zero it out...
				output.onValuesChanged(labels, codes);
				output.selectIndex(0);
			}
		}
	}
	
	/**
	 * Check if there is a valid input. Standard message is
	 * used.
	 * @param box
	 */
	protected boolean isInputSelected(ValueComboBox box){
		return this.validateInputSelected(box, null);
	}
	
	/**
	 * Check if there is a valid input. Standard message is
	 * used if no message string is given.
	 * @param box
	 * @param message
	 */
	protected boolean validateInputSelected(ValueComboBox box, String message){
		
		// default return 
		boolean ok = false;
		
		if(box != null){
			// A null box returns false without a message; the value is unboxed, so the box must
			// hold an Integer code.
			int v = (Integer) box.getValue();
			
			// check it for real.
			if(v != 0){
				ok = true;
			}else{
				
				// A null message falls back to the bundle's input-not-selected text.
				if(message == null){
					message = ResourceLoader.getBundleString("apps/uilabels/AdcInstructionErrors", "REG_ERR_INPUT_NOT_SELECTED");
				}

				MessageDialogs.showError(
						this,
						message,
						ResourceLoader.getBundleString("apps/uilabels/AdcInstructionErrors", "ERROR"));			
			}
		}		
		
		// return status
		return ok;
	}
	
	/**
	 * Check if there is a valid output 
	 * @param box
	 */
	protected boolean validateOutputSelected(ValueComboBox box){
		
		// default return 
		boolean ok = false;
		
		if(box != null){
			int v = (Integer) box.getValue();
			
			// check it for real.
			if(v != 0){
				ok = true;
			}else{
				MessageDialogs.showError(
						this,
						ResourceLoader.getBundleString("apps/uilabels/AdcInstructionErrors", "REG_ERR_OUTPUT_NOT_SELECTED"),
						ResourceLoader.getBundleString("apps/uilabels/AdcInstructionErrors", "ERROR"));			
			}
		}		
		
		// return status
		return ok;
	}
	
	/**
	 * Check that all constant S-Curve entries in the column are in the range 0-100.
	 * @param table
	 * @param col
	 */
	protected boolean validateSCurveConstants(EditableTable table, int col){
		
		// default return 
		boolean ok = false;
		// Check if all of the constants of S-Curve table are in range 
		TableModel model = table.getModel();
		int count;
		Object value = null;
		for (count = 0; count < model.getRowCount(); count++){
			TableCellEditor cellEditor = table.getCellEditor(count, col);
			value = model.getValueAt(count, col);
			// Only the type of this component is used below.
			Component comp = cellEditor.getTableCellEditorComponent(table, null, false, count, col);
			
			AdcDataOperand aO = null;

			// AO Constant Values
			if(value instanceof ValueHolder){
				aO = (AdcDataOperand) ((ValueHolder)value).getValue();
			}else if(value instanceof AdcDataOperand){
				aO = (AdcDataOperand) value;
			}else if(value instanceof TagSelectorPanel){
				aO = (AdcDataOperand) ((TagSelectorPanel)value).getValue();
			}
			
			if(comp instanceof TagSelectorPanel && aO != null){
				AdcAbstractTag null_tag = aO.getData();
				if (null_tag instanceof AdcConstTag){
					String value_text =((AdcConstTag) null_tag).getConstText();
					Number aCoeffN;
					try{
						// Integer.decode also accepts hex and octal forms, e.g. "0x40" gives 64;
						// text it rejects, such as "100.5", goes to Float.valueOf, and a
						// NumberFormatException from there leaves this method.
						aCoeffN = Integer.decode(value_text);
					} catch (Exception ex) {
						aCoeffN = Float.valueOf(value_text);
					}
					
					if ( aCoeffN.floatValue() >= 0 && aCoeffN.floatValue() <= 100.0){
						continue;
					}else{
						// The first out-of-range constant stops the loop, leaving count below the
						// row count; the range is inclusive, so 0 and 100 pass and 100.5 fails.
						break;
					}
				} else if (null_tag instanceof AdcTag){
					continue;
				} 
			}
		}
		// if all of the coefficients are in range then enable the Next
		if (count == model.getRowCount()){
			ok = true;
		}else {
			JOptionPane.showMessageDialog(this, "S-Curve constant entry is outside the range of 0-100.", "Error", JOptionPane.ERROR_MESSAGE);
		}
		
		// return status
		return ok;
	}
	
	/**
	 * Convenience method
	 * @param operand
	 * @param fieldName
	 * @return
	 */
	protected boolean validateNonNegative(AdcDataOperand operand, String fieldName){
		return this.validateConstantNotNegative(operand, fieldName, false);
	}
	
	/**
	 * Check that the constant operand is not negative -- but if the value is a tag we
	 * cannot do this.
	 * @param operand
	 * @return true is OK, false is problem
	 */
	protected boolean validateConstantNotNegative(AdcDataOperand operand, String fieldName, boolean rotaryCheck){
		boolean ok = true;
		
		// quick check that the operand is not null.
		if(operand != null){
			AdcAbstractTag tag = operand.getTag();
			// Only constant operands are checked; a tag's value is not known while editing, so
			// tags pass, as does a null operand.
			if(tag instanceof AdcConstTag){
				// is the value negative?
				double value = AdcDataType.ParseNumber(((AdcConstTag)tag).getConstText()).doubleValue();
				if(value < 0){
					ok = false;
				}
			}
			
			if(!ok){
				// With no field name the failure is returned without a message; rotaryCheck only
				// picks the alternate message key.
				if(fieldName != null){
					if(rotaryCheck){
						MessageDialogs.showError(
								this,
								ResourceLoader.getBundleString("apps/uilabels/AdcInstructionErrors", "CONSTANT_VALUE_LESS_THAN_ZERO_ROTARY", fieldName),
								ResourceLoader.getBundleString("apps/uilabels/AdcInstructionErrors", "ERROR"));			
					}else{
						MessageDialogs.showError(
								this,
								ResourceLoader.getBundleString("apps/uilabels/AdcInstructionErrors", "CONSTANT_VALUE_LESS_THAN_ZERO", fieldName),
								ResourceLoader.getBundleString("apps/uilabels/AdcInstructionErrors", "ERROR"));			
					}
				}
			}
		}
		
		return ok;
	}
	
	/** add icons */
	protected void applyIcons(java.util.List<JComponent> widgets){
		
		if(widgets != null && !widgets.isEmpty()){
			for(JComponent widget:widgets){
				applyIcon(widget);
			}
		}
	}
	
	/** add icon */
	protected JComponent applyIcon(JComponent widget){
		
		// check on null
		JComponent comp = widget;
		
		if(comp != null){
			
			// coerce into type.
			ImageIcon icon = new ImageIcon( 
					this.getClass().getClassLoader().getResource("apps/images/onthefly.png"));

			if(comp instanceof JLabel){
				((JLabel)comp).setIcon(icon);
			}else if(comp instanceof AbstractButton){
				((AbstractButton)comp).setIcon(icon);
			}
		}	
		return comp;
	}
	
	/** hold the snapshot value */
	private SnapshotValue valueHolder;
	
	/**
	 * Labels and codes are parallel, each label's code equal to its index.
	 */
	protected final String[] operationLabels = {"Turn On", "Turn Off", "Pulse On", "Pulse Off"};
	protected final Integer[] operationCodes = {0, 1, 2, 3};
	
	protected final String risingEdgeLabel = "Rising Edge";
	protected final String fallingEdgeLabel = "Falling Edge";
	protected final String[] edgeLabels = {risingEdgeLabel, fallingEdgeLabel};
	protected final int index0 = 0;
	protected final int index1 = 1;
	/**
	 * index0 and index1 are the positions of the rising and falling edge entries, matching their
	 * codes.
	 */
	protected final Integer[] edgeCodes = {0, 1};
}
