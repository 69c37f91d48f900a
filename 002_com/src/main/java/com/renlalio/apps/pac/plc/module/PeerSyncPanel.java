/*
 * Edits one peer-sync device, which acts as a publisher or a subscriber: its global id, enable
 * bit, one or two data arrays, and the status bits for its role. The constructor builds all
 * widgets but places only the ones for the device's role. initializeFields must then be called to
 * configure each tag selector and load the current values. Losing focus on a data field validates
 * it and refreshes the data type shown beside it. verify checks that the global id is unique and
 * that the tags are valid. isComplete gathers the modified fields into a property map and applies
 * them as one grouped undoable edit. The second-data checkbox controls whether the second array is
 * enabled, validated on focus loss and treated as required.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.undoedits.ModulePropertiesEdit;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.util.TagValidator;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.undo.AsyncUndoableEdit;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.SyncDevice;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.PeerSync;
import com.renlalio.common.model.plc.PeerSyncPublisher;
import com.renlalio.common.model.plc.PeerSyncSubscriber;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.Vector;
import java.util.stream.IntStream;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import unnamed.CheckBoxEditor;
import unnamed.ResourceLoader;
import unnamed.TagOperandEditor;
import unnamed.TagSelectorPanel;
import unnamed.TagUtils;
import unnamed.TagDictionary;
import unnamed.TagDataTypeMap;
import unnamed.DataArrayKind;
import unnamed.Operand;
import unnamed.ValueComboBox;

public class PeerSyncPanel extends JPanel implements OperandsVerifiable<SyncDevice> {
	/**
	 * The device being edited; its isPublisher and isSubscriber results decide which bit fields
	 * are shown, compared, validated and collected.
	 */
	private PeerSync peerSync;
	/**
	 * Taken from the project once and passed to every tag selector in initializeFields.
	 */
	private TagDictionary deviceModel;

    private JLabel globalIdLabel, enableLabel, dataArrayHint, dataArrayLabel, dataTypeValueLabel, dataTypeLabel,
    secondDataTypeLabel, secondDataTypeValueLabel, secondDataArrayLabel, secondDataHint;
    private ValueComboBox globalIdBox;
    private TagSelectorPanel statusField, enableField, dataMismatchField, secondDataField, dataArrayField, duplicatePublisherField;
    private CheckBoxEditor secondDataCheckBox;
    
    public PeerSyncPanel(PeerSync selected) {
    	peerSync = selected;
        deviceModel = ProjectManager.getTagDictionary();
        buildComponents();
    }
    
    /**
     * Attached only to the data array fields. It validates the field that lost focus and then
     * refreshes the shown data types.
     */
    FocusListener focusHandler = new FocusListener() {
        @Override
        public void focusGained(FocusEvent e) {
        }

        @Override
        public void focusLost(FocusEvent e) {
            // Skips validation on temporary focus loss and when focus moves to a button, so
            // pressing OK, Cancel or Help is not preceded by a field check.
            if (!e.isTemporary() && !(e.getOppositeComponent() instanceof JButton)) {
	            Component source = e.getComponent();
	            // The event's component sits inside a TagOperandEditor. That editor is matched
	            // against each selector's text field to find out which data field was left.
	            if(source.getParent() instanceof TagOperandEditor) {
	                TagOperandEditor imp = (TagOperandEditor)source.getParent();
	                if(imp.equals(dataArrayField.getTextField()))
	                    validateField(dataArrayField);
	                else if (imp.equals(secondDataField.getTextField())) {
	                    validateField(secondDataField);
					}
	            }
            }
        	// Runs on every focus loss, including temporary ones and moves to buttons, so the type
        	// labels follow whatever has been typed.
        	refreshDataTypes();
        }
    };

	/**
	 * Must run after construction and before the panel is verified or collected. Selectors are
	 * configured first so that loaded values land in typed selectors, and focus listeners are
	 * attached last.
	 */
	public void initializeFields() {
		// The enable bit uses the BOOLEAN_IN kind. Both data arrays share the PRIMITIVE_1D map,
		// and the three status-style bits share the BOOLEAN_OUT map.
		TagDataTypeMap boolInput = new TagDataTypeMap(DataArrayKind.BOOLEAN_IN, false, false);
		enableField.configure(deviceModel, boolInput);
		enableField.setName("Enable");
		
	    // Both data arrays use the same model.
		TagDataTypeMap anyIndirect = new TagDataTypeMap(DataArrayKind.PRIMITIVE_1D, false, false);
		dataArrayField.configure(deviceModel, anyIndirect);
		dataArrayField.setName("Data");
		secondDataField.configure(deviceModel, anyIndirect);
		secondDataField.setName("Data2");
		
		TagDataTypeMap booleans = new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT, false, false);

		statusField.configure(deviceModel, booleans);
		statusField.setName("Status");
		
		dataMismatchField.configure(deviceModel, booleans);
		dataMismatchField.setName("DataMismatch");
		
		duplicatePublisherField.configure(deviceModel, booleans);
		duplicatePublisherField.setName("DuplicatePublisher");
		
		loadFromPeerSync();
		
		// Applies the loaded checkbox state to the second-data widgets. When it is off, this also
		// clears the second hint.
		setSecondDataEnabled(secondDataCheckBox.isSelected());
				
		refreshDataTypes();
		
		dataArrayField.addFocusListener(focusHandler);
		// The second field only gets the focus listener when the loaded state has the block on;
		// the checkbox listener adds or removes it later.
		if (secondDataCheckBox.isSelected())
			secondDataField.addFocusListener(focusHandler);

	}

    /**
     * Validates a single field with no required list. The type label is updated only if
     * checkOperands passes, so an invalid entry leaves the previous type shown.
     */
    private void validateField(Operand field)
    {
		if (field != null) {
			TagValidator tv = new TagValidator(UiUtils.mainFrame(), Arrays.asList(field), null);
			if (tv != null && tv.checkOperands())
				updateDataType(field);
		}
    }
    
    /**
     * Shared fields are checked first. Role-specific bits are consulted only when nothing shared
     * changed and only for the device's role, so a publisher's hidden status fields never count.
     */
    private boolean hasChanges() {
    	boolean result = 
    			globalIdBox.isModified() ||
    			enableField.isModified() ||
	    	    dataArrayField.isModified() ||
    			secondDataField.isModified() ||
    			secondDataCheckBox.isModified()
    			;
		if (!result && peerSync.isSubscriber())
	    	result =
	    			statusField.isModified() ||
	    			dataMismatchField.isModified();
		if (!result && peerSync.isPublisher())
			result = duplicatePublisherField.isModified();

		return result;
    }

    /**
     * refreshDataTypes reads the checkbox itself, so callers pass the checkbox's current state;
     * otherwise enabling would not update the second type label.
     */
    private void setSecondDataEnabled(boolean enabled)
    {
    	secondDataTypeLabel.setEnabled(enabled);
    	secondDataTypeValueLabel.setEnabled(enabled);
    	secondDataHint.setEnabled(enabled);
    	
        if( !enabled)
            secondDataHint.setText("");
        else
            refreshDataTypes();

        secondDataArrayLabel.setEnabled(enabled);
        secondDataField.setEnabled(enabled);
    }
    
    /**
     * Checks if the global id passed is free in the current plc session and returns true if free. 
     */
    private boolean isGlobalIdFree(int globalId)
    {
    	boolean isFree = true;
    	// The device being edited is excluded, so keeping its own id counts as free. For example,
    	// if other devices use ids 3 and 5 and this one uses 5, then 5 is free and 3 is not.
    	Optional<? extends SyncDevice> win = PlcSessionManager.getCurrentPlc().getPeerSyncDevices()
    		.stream()
    		.filter(s -> s != peerSync && s.getGlobalId() == globalId)
    		.findFirst();
    	if(win.isPresent())
    		isFree = false;
    	
    	return isFree;
    }
    
    /**
     * The casts are guarded by the role checks, so each bit is read only from the matching
     * subclass.
     */
    private void loadFromPeerSync() {
	    enableField.setValue2(peerSync.getEnableBit());
	    dataArrayField.setValue2(peerSync.getData());
	    secondDataField.setValue2(peerSync.getSecondData());
	    
	    globalIdBox.setValue2(peerSync.getGlobalId());
	    
	    secondDataCheckBox.setValue2(peerSync.getUseSecondData());
	    
	    if (peerSync.isPublisher())
	    	duplicatePublisherField.setValue2(((PeerSyncPublisher)peerSync).getDuplicatePublisherBit());
	    if (peerSync.isSubscriber()) {
    		statusField.setValue2(((PeerSyncSubscriber)peerSync).getStatusBit());
    		dataMismatchField.setValue2(((PeerSyncSubscriber)peerSync).getDataMismatchBit());
	    }
    }

	/**
	 * Order is enable, data, optional second data, then the role bits. The global id box and
	 * checkbox are not operands, so they are not in this list.
	 */
	public List<Operand> getEditableFields () {
		ArrayList<Operand> fields = new ArrayList<>();
	    fields.add(enableField);
	    fields.add(dataArrayField);
	    if (secondDataCheckBox.isSelected())
	    	fields.add(secondDataField);
	    
    	if (peerSync.isSubscriber()) {
		    fields.add(statusField);
		    fields.add(dataMismatchField);
    	}
    	
    	if (peerSync.isPublisher())
    		fields.add(duplicatePublisherField);
		return fields;
	}
	
	/**
	 * A subset of the editable fields: role bits may be left empty, but enable, data and, when the
	 * checkbox is on, second data may not.
	 */
	private List<Operand> getRequiredFields () {
		ArrayList<Operand> fields = new ArrayList<>();
	    fields.add(enableField);
	    fields.add(dataArrayField);
	    if (secondDataCheckBox.isSelected())
	    	fields.add(secondDataField);
		return fields;
	}
	
	/**
	 * All edits are wrapped in one begin/end group. An edit is recorded only when performEdit
	 * returns true, so failed edits leave nothing to undo.
	 */
	private void applyEdits(AdcModule m, HashMap<SyncDevice, HashMap<String, Object>> edits) {
		EditManager.beginGroup();
		for (SyncDevice peerSync : edits.keySet()) {
			HashMap<String, Object> properties = edits.get(peerSync);
			AsyncUndoableEdit edit = new ModulePropertiesEdit(m, peerSync, properties);
			if (edit.performEdit())
				EditManager.recordEdit(edit);
		}
		EditManager.endGroup();
	}
    
    /**
     * Shows "-----" when the field holds no tag. The value must be an AdcDataOperand or null,
     * otherwise the cast throws. Fields other than the two data arrays change no label.
     */
    private void updateDataType(Operand operand) {
        String dataTypeName = "-----";
        AdcDataOperand tag = (AdcDataOperand) operand.getValue();
        if (tag != null)
        	dataTypeName = TagUtils.getDisplayDataTypeName(tag.getData().getDataType());

        if (operand.equals(dataArrayField))
            dataTypeValueLabel.setText(dataTypeName);
        else if (operand.equals(secondDataField))
            secondDataTypeValueLabel.setText(dataTypeName);
    }
    
    /**
     * The second label is refreshed only while the checkbox is on; otherwise setSecondDataEnabled
     * has already dimmed and cleared it.
     */
    private void refreshDataTypes() {
    	updateDataType(dataArrayField);
    	if (secondDataCheckBox.isSelected())
    		updateDataType(secondDataField);
    }

    /**
     * Verifies the changes made in the dialog and returns true if verified. 
     * @return true if verified
     */
    @Override
	public boolean verify () {
	    // Verify GlobalId
	    int globalId = (Integer) globalIdBox.getValue();
	    // The global id is checked first. On a conflict an error is shown and false is returned
	    // without running tag validation.
	    if(!isGlobalIdFree(globalId)) {
	    	MessageDialogs.showError(SwingUtilities.getWindowAncestor(this),
				ResourceLoader.getBundleString("apps/uilabels/AdcExternalDeviceConfig", "USED_GLOBALID_ERROR", globalId),
				ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ERROR"));
			
	    	return false;
	    }
	    
		// Validates every editable field and requires the required ones to be filled, so a bad
		// role bit or an empty data array both fail.
		return 	new TagValidator(SwingUtilities.getWindowAncestor(this), 
								 getEditableFields(), 
								 getRequiredFields()).verify();
	}

    /**
     * Collects and returns the changes made in the dialog. 
     * @param map collects the properties of this external device that are applied to it. 
     * @return collects the properties of  all the external devices on this module that are applied. 
     */
    public HashMap<SyncDevice, HashMap<String, Object>> collectEdits(HashMap<SyncDevice, HashMap<String, Object>> map) {
		// Only modified fields are put in, under the keys that ModulePropertiesEdit receives
		// through applyEdits. If nothing changed, the map is returned without an entry for this
		// device. For example, changing only the global id from 3 to 7 adds {GlobalId: 7} under
		// this device.
		HashMap<String, Object> s = new HashMap<> ();
		
		if (hasChanges()) {
		    if (globalIdBox.isModified())
		        s.put("GlobalId", globalIdBox.getValue());
		    
		    if (enableField.isModified())
		    	s.put("EnableBit", enableField.getValue());
		    
		    if (dataArrayField.isModified())
		    	s.put("Data", dataArrayField.getValue());

		    if (secondDataField.isModified())
		    	s.put("SecondData", secondDataField.getValue());

		    if (secondDataCheckBox.isModified())
		    	s.put("UseSecondData", secondDataCheckBox.getValue());
		    
		    if (peerSync.isPublisher() && duplicatePublisherField.isModified())
		    	s.put("DuplicatePublisherBit", duplicatePublisherField.getValue());
		    
		    // Get the changes if status bits are changed for subscriber
		    if (peerSync.isSubscriber()) {
			    if (statusField.isModified())
			    	s.put("StatusBit", statusField.getValue());
			    
			    if (dataMismatchField.isModified())
			    	s.put("DataMismatchBit", dataMismatchField.getValue());
		    }
		    
		    map.put(peerSync, s);
		}
		
		return map;
    }

	/**
	 * Checks if at least one of the required fields are empty 
	 * @return true if any of the required fields are empty
	 */
	@Override
	public boolean isVerifiable () {
		// Returns true as soon as one required field has a null value. For example, an empty
		// second array makes it true only while the checkbox is on.
		return getRequiredFields()
				.stream()
				.anyMatch(f -> f.getValue() == null);
	}

	/**
	 * @return list of operands in this panel
	 */
	@Override
	public List<Operand> getOperands () {
		return getEditableFields();
	}

	/**
	 * @return the peer sync module being edited
	 */
	@Override
	public AdcModule getModule () {
		// The PeerSync itself is the module returned.
		return peerSync;
	}

	/**
	 * @return name of the external device being edited
	 */
	@Override
	public String getDeviceName () {
		return peerSync.getDeviceName();
	}

	/**
	 * Applies changes made in the dialog 
	 * @return true if changes were applied
	 */
	@Override
	public boolean isComplete()
	{
		// A fresh map is passed in, so its size is above zero only when this panel produced
		// changes.
		HashMap<SyncDevice, HashMap<String, Object>> map = collectEdits(new HashMap<> () );
	    if (map.size() > 0) {
	    	applyEdits(peerSync, map);
	    	return true;
	    }
	    
	    return false;
    }

	/**
	 * Row 1 holds the global id and the subscriber status, row 2 the enable bit and one role bit,
	 * rows 3 and 4 the first data type and array, row 5 the checkbox, and rows 6 and 7 the second
	 * data. Every selector is created even when it is not placed, so other methods can call it
	 * without null checks.
	 */
	private void buildComponents () {
		setLayout(new GridBagLayout());
		setBorder(new EmptyBorder(5, 0, 15, 0));

	    globalIdLabel = new JLabel("Global Id");
	    if (peerSync.isSubscriber())
		    globalIdLabel.setText("Listen For Global Id");
	    add(globalIdLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
	    
	    // Offer ids 1..32 not used by other nodes, plus the current one.
	    Vector<Integer> used = PlcSessionManager.getCurrentPlc().getPeerSyncDeviceNodes();
	    // Offers ids 1 to 32 not already in use, then adds back this device's own id. For example,
	    // with used nodes {1, 2, 5} and an own id of 5, the list offers 3, 4 and 5 through 32.
	    Set<Integer> vals = IntStream.range(1, 33).filter(i -> !used.contains(i)).boxed().collect(java.util.stream.Collectors.toSet());
	    vals.add(peerSync.getGlobalId());
	    globalIdBox = new ValueComboBox(new ArrayList<> (vals));
	    // The prototype string fixes the combo's width instead of measuring each item.
	    globalIdBox.setPrototypeDisplayValue("MMM");
	    add(globalIdBox, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
	    
	    JLabel actionLabel = new JLabel("Activity");
	    // The label is always added but shown only for subscribers.
	    actionLabel.setVisible(peerSync.isSubscriber());
	    add(actionLabel, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
	    
	    statusField = new TagSelectorPanel();
	    statusField.setName("Status");
	    statusField.setVisible(peerSync.isSubscriber());
	    add(statusField, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

	    enableLabel = new JLabel("Enable");
	    add(enableLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 15, 5), 0, 0));
	    
	    enableField = new TagSelectorPanel();
	    enableField.setName("Enable");
	    add(enableField, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 15, 5), 0, 0));
	    
	    JLabel duplicatePublisher = new JLabel("Duplicate Publisher");
	    duplicatePublisher.setVisible(peerSync.isPublisher());
	    // The publisher and subscriber bits share the cells in row 2, columns 3 and 4; each is
	    // added only for its own role.
	    if (peerSync.isPublisher())
		    add(duplicatePublisher, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 15, 5), 0, 0));

	    duplicatePublisherField = new TagSelectorPanel();
	    duplicatePublisherField.setName("DuplicatePublisher");
	    duplicatePublisherField.setVisible(peerSync.isPublisher());
		if (peerSync.isPublisher())
		    add(duplicatePublisherField, new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));
		
	    JLabel dataMismatch = new JLabel("Datatype Mismatch");
	    dataMismatch.setVisible(peerSync.isSubscriber());
	    if (peerSync.isSubscriber())
	    	add(dataMismatch, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 15, 5), 0, 0));
	    
	    dataMismatchField = new TagSelectorPanel();
	    dataMismatchField.setName("DataMismatch");
	    dataMismatchField.setVisible(peerSync.isSubscriber());
	    if (peerSync.isSubscriber())
	    	add(dataMismatchField, new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));

	    dataTypeLabel = new JLabel("DataType:");
	    add(dataTypeLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
	    dataTypeValueLabel = new JLabel("-----");
	    add(dataTypeValueLabel, new GridBagConstraints(1, 3, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

	    dataArrayLabel = new JLabel("Data Array");
	    add(dataArrayLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

	    dataArrayField = new TagSelectorPanel();
	    dataArrayField.setName("Data Array");
	    add(dataArrayField, new GridBagConstraints(1, 4, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
	    
	    dataArrayHint = new JLabel();
	    // A weighty of 1.0 gives this row extra vertical space when the panel is taller than
	    // needed.
	    add(dataArrayHint, new GridBagConstraints(3, 4, 3, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

	    secondDataCheckBox = new CheckBoxEditor();
	    secondDataCheckBox.setText("Add a Second Data Block");
	    // Keeps the focus listener's attachment in step with the checkbox, so an unchecked second
	    // array is never validated on focus loss, and then updates the widgets.
	    secondDataCheckBox.addActionListener((ActionEvent e) -> {
	    	final boolean enabled = secondDataCheckBox.isSelected();
	    	if (enabled)
	    		secondDataField.addFocusListener(focusHandler);
	    	else
	    		secondDataField.removeFocusListener(focusHandler);
	    	setSecondDataEnabled(enabled);
	    });
	    add(secondDataCheckBox, new GridBagConstraints(0, 5, 5, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 5, 0), 0, 0));

	    secondDataTypeLabel = new JLabel("DataType:");
	    add(secondDataTypeLabel, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
	    secondDataTypeValueLabel = new JLabel("-----");
	    add(secondDataTypeValueLabel, new GridBagConstraints(1, 6, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

	    secondDataArrayLabel = new JLabel("Data Array");
	    add(secondDataArrayLabel, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
	    
	    secondDataField = new TagSelectorPanel();
	    secondDataField.setName("Data2 Array");
	    add(secondDataField, new GridBagConstraints(1, 7, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

	    secondDataHint = new JLabel();
	    add(secondDataHint, new GridBagConstraints(3, 7, 3, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
	}
}
