/*
 * Builds a modal dialog for editing a webserver HMI module's advanced settings: the display name,
 * polling interval, page group and start page, the tag operands for control and status values, and
 * failed-login protection. The constructor binds the module to its Ethernet port, lays out the
 * components, configures them and loads their values, then sets which lockout controls are
 * enabled. Three index-aligned lists (labelNames, getFieldList, getFieldDescriptors) describe the
 * five operand fields, and getFieldProperties pairs each module property name with the component
 * that edits it. OK validates the structure name, runs ConfigVerifier over the operand fields and,
 * when anything changed, records one undoable ModuleEdit before closing.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.desktop.htmleditor.HtmlEditorFrame;
import com.renlalio.apps.pac.undoedits.ModuleEdit;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.util.ConfigVerifier;
import com.renlalio.apps.pac.view.events.ModuleChangeEvent;
import com.renlalio.apps.ui.AdcDialog;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.ModulePoints;
import com.renlalio.common.model.ModulePointsEditor;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.hmi.AdcModule_PHMI_Webserver;
import com.renlalio.common.model.system.AdcSystem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import unnamed.ValueComboBox;
import unnamed.NumericField;
import unnamed.CheckBox;
import unnamed.TagSelectorPanel;
import unnamed.DataArrayKind;
import unnamed.TagDataTypeMap;
import unnamed.Operand;
import unnamed.HelpManager;
import unnamed.ValueTextField;
import unnamed.ValueButtonGroup;
import unnamed.TagDictionary;
import unnamed.StructureComponent;
import unnamed.TagDictionary;
import unnamed.ValueControl;
import unnamed.ValueListener;

/**
 * The dialog is its own button listener, the value listener for its radio groups and the
 * ModulePointsEditor, so shared editing code reads its fields, labels and property map through the
 * overrides below.
 */
public class AdvancedWebserverDialog extends AdcDialog
	implements ValueListener, ModulePointsEditor, ActionListener
{
	private AdcModule_PHMI_Webserver webserverModule;
	/**
	 * Created with this dialog as owner, shown at the top of the layout, and consulted by verify
	 * and saveChanges for the structure name.
	 */
	private StructureComponent structureEditor;
	
	/**
	 * Limits the display name to 15 characters.
	 */
	protected ValueTextField nameField =
		new ValueTextField(15);
	
	protected ValueComboBox pageGroupBox
		= new ValueComboBox();
	protected ValueComboBox startPageBox
		= new ValueComboBox();
	protected TagSelectorPanel goToPageField
		= new TagSelectorPanel();
	protected TagSelectorPanel disableRemoteField
		= new TagSelectorPanel();
	protected TagSelectorPanel remoteConnectionsField
		= new TagSelectorPanel();
	protected TagSelectorPanel failedRemoteConnField
		= new TagSelectorPanel();
	protected TagSelectorPanel maxRemoteAttemptsField
		= new TagSelectorPanel();
	/**
	 * Lockout time in seconds, bounded to 1 through 1000000.
	 */
	protected NumericField lockoutTimeField
		= new NumericField(false, 1, 1000000);
	/**
	 * Update rate in steps of 100 ms, bounded to 1 through 60, so a value of 5 means 500 ms, as
	 * the label next to it reads.
	 */
	protected NumericField pollingIntervalField
		= new NumericField(false, 1, 60);
	protected CheckBox failedLoginProtectionBox =
		new CheckBox("Automatic Failed Login Protection");
	
	private ValueButtonGroup pageGroupValue = new ValueButtonGroup();
	private ValueButtonGroup startPageValue = new ValueButtonGroup();
	
	private JButton cancelButton = new JButton("Cancel");
	private JButton helpButton = new JButton("Help");
	private JButton okButton = new JButton("OK");
	
	/**
	 * Captions for the five operand fields, in the same order as getFieldList and
	 * getFieldDescriptors; buildLayout also reads entries 0 to 3 by index for its labels.
	 */
	private List<String> labelNames = Arrays.asList(
			"Go To Page",
			"Disable Remote Connection",
			"Max Attempted Connections",
			"Remote Connections",
			"Failed Remote Connections"
		);
	private AdcEthernetPort ethernetPort;
	/**
	 * Created in buildLayout and toggled by updateEnabledState, so they are null until the layout
	 * has been built.
	 */
	private JLabel maxAttemptsLabel;
	private JLabel lockoutTimeLabel;
	private JLabel secLabel;

	
	/**
	 * Order matters: buildLayout creates the labels that updateEnabledState dereferences, and init
	 * loads the stored values before updateEnabledState reads the checkbox, so the lockout
	 * controls start out matching the module's setting.
	 */
	public AdvancedWebserverDialog(
			Window owner,
			AdcModule_PHMI_Webserver module,
			AdcEthernetPort port
		)
	{
		super(owner,
			"Advanced Webserver Configuration",
			true
		);
		setResizable(false);
		
		this.webserverModule = module;
		this.ethernetPort = port;
		// Ties the module to the port passed in; the same port is kept in ethernetPort for the
		// undo edit built in saveChanges.
		this.webserverModule.setModel(port);
		this.structureEditor = new StructureComponent(this);
		
		buildLayout();
		init();
		updateEnabledState();
		pack();
	}
	
	/**
	 * Returns the global reference table from AdcSystem; getPanelType hands out the same table as
	 * the tag dictionary.
	 */
	public TagDictionary getSystem() {
		return AdcSystem.getReferenceTable();
	}

	/**
	 * ConfigVerifier in saveChanges checks exactly these five operand fields.
	 */
	@Override
	public Collection<Operand>
			getEditableValues() 
	{
		return getFieldList();
	}

	@Override
	public void setModified(boolean value) {
		// do nothing
	}

	@Override
	public List<String> getLabelNames() {
		return labelNames;
	}


	/**
	 * One descriptor per operand field, index-aligned with getFieldList: only Disable Remote
	 * Connection at index 1 is a boolean output, and the other four are integer inputs sharing one
	 * dataType instance at indices 0, 2, 3 and 4.
	 */
	@Override
	public List<TagDataTypeMap>
			getFieldDescriptors()
	{
		TagDataTypeMap dataType = new TagDataTypeMap(
				DataArrayKind.INTEGER_IN, false, false);
		TagDataTypeMap booleanType = new TagDataTypeMap(
				DataArrayKind.BOOLEAN_OUT, false, false);
		
		return Arrays.asList(
				dataType, booleanType, dataType, dataType, dataType
			);
	}


	/**
	 * Two parallel 11-element lists: the property name at index i is edited by the component at
	 * index i, so WebTimeoutOption, for example, is bound to the failed-login checkbox. Adding a
	 * property means inserting into both lists at the same position.
	 */
	@Override
	public Map.Entry<List<String>, List<ValueControl>> 
			getFieldProperties()
	{
		return Map.entry(
			Arrays.asList(
				"DisplayName",
				"PollingInterval",
				"GoToPage",
				"DisableRemote",
				"WebTimeoutOption",
				"RemoteConnections",
				"MaxRemoteAttempts",
				"WebServerLockoutTime",
				"FailedRemoteConn",
				"PageGroup",
				"StartPage"
			),
			Arrays.asList(
				nameField,
				pollingIntervalField,
				goToPageField,
				disableRemoteField,
				failedLoginProtectionBox,
				remoteConnectionsField,
				maxRemoteAttemptsField,
				lockoutTimeField,
				failedRemoteConnField,
				pageGroupBox,
				startPageBox
			)
		);
	}
	

	@Override
	public ModulePoints getModule() {
		return webserverModule;
	}

	@Override
	public StructureComponent getStructureEditor() {
		return structureEditor;
	}
	

	/**
	 * The order must match labelNames and getFieldDescriptors, because all three are read by
	 * position.
	 */
	@Override
	public List<Operand> getFieldList() {
		return Arrays.asList(
				goToPageField,
				disableRemoteField,
				maxRemoteAttemptsField,
				remoteConnectionsField,
				failedRemoteConnField
			);
	}
	

	/**
	 * Runs after buildLayout and before updateEnabledState; it finishes by loading the module's
	 * stored values into the components.
	 */
	private void init() {
		// These names must match the entries given to the same fields in getFieldProperties.
		goToPageField.setPropertyName("GoToPage");
		remoteConnectionsField.setPropertyName("RemoteConnections");
		maxRemoteAttemptsField.setPropertyName("MaxRemoteAttempts");
		failedRemoteConnField.setPropertyName("FailedRemoteConn");
		disableRemoteField.setPropertyName("DisableRemote");
		
		// The prototype string fixes the combo width instead of sizing it to its longest item.
		pageGroupBox.setPrototypeDisplayValue("MMMMMMMMM");
		pageGroupBox.setItems(
				HtmlEditorFrame.getInstance().getGroupNames());
		// The page group list starts with no selection and is disabled, so it cannot be changed
		// from this dialog.
		pageGroupBox.setSelection(null);
		pageGroupBox.setEnabled(false);
		
		startPageBox.setPrototypeDisplayValue("MMMMMMMMM");
		List<String> groupToEditorPageList = HtmlEditorFrame.getInstance().getGroupPages();
		// Keeps only the text after the last slash, so "Main/home.htm" becomes "home.htm"; a name
		// with no slash stays whole, because lastIndexOf returns -1 and the substring starts at 0.
		List<String> pageNameList =  groupToEditorPageList.stream().map( s1 -> {
			int index = s1.lastIndexOf("/");
			return s1.substring(index+1, s1.length());
		}).collect(Collectors.toList());
		startPageBox.setItems(pageNameList);
		
		//		 Set listeners
		pageGroupValue.setValueChangeListener(this);
		startPageValue.setValueChangeListener(this);
		// OK is enabled only when the global mode is not 2 and the application allows project
		// changes; otherwise the dialog can be viewed but not saved.
		okButton.setEnabled(
			PlcSessionManager.getDisplayState() != 2
				&& !ProjectManager.isLocked()
		);
		
		// Help is not routed through actionPerformed; HelpLinks below binds it to its help topic.
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		
		registerButton(okButton);
		registerButton(cancelButton);
		registerButton(helpButton);
		
		setDefaultButton(okButton);
		setCloseButton(cancelButton);
		
		HelpManager.bindHelpButton(this.getRootPane(), helpButton,
				"HMI_PROPERTIES");
		
		// Re-evaluates the dependent lockout controls each time the checkbox is toggled.
		failedLoginProtectionBox.addActionListener(
				new ActionListener()
				{
					@Override
					public void actionPerformed(ActionEvent e) {
						updateEnabledState();
					}
				}
			);
		
		// Runs last so the property names and combo items set above are in place when values are
		// loaded.
		loadValues();
	}
	
	/**
	 * Enables the max-attempts and lockout-time controls only while failed-login protection is
	 * checked. buildLayout must have run first, because the labels used here are created there.
	 */
	private void updateEnabledState() {
		boolean selected = failedLoginProtectionBox.isSelected();
		
		maxAttemptsLabel.setEnabled(selected);
		maxRemoteAttemptsField.setEnabled(selected);
		
		lockoutTimeLabel.setEnabled(selected);
		lockoutTimeField.setEnabled(selected);
		secLabel.setEnabled(selected);
	}


	/**
	 * Lays out one GridBag panel: the structure editor in row 0, the name, page group and start
	 * page in row 1, and in row 4 the Control panel in column 0 beside the Status panel in column
	 * 1.
	 */
	private void buildLayout() {
//		GROUP PANEL
		JPanel cmbPanel = new JPanel( new GridBagLayout() );
		cmbPanel.setBorder( new LineBorder( Color.WHITE, 2 ) );
		getContentPane().add(cmbPanel, BorderLayout.CENTER);
//			TITLE
		cmbPanel.add( structureEditor,
			new GridBagConstraints(0, 0, 2, 1, 0d, 0d,
					GridBagConstraints.EAST, GridBagConstraints.NONE,
					new Insets(5, 0, 10, 5), 0, 0));
		
//			NAME
		JPanel namePanel = new JPanel( new FlowLayout( FlowLayout.LEFT, 5, 5 ) );
		cmbPanel.add( namePanel, new GridBagConstraints(0, 1, 2, 1, 0d, 0d,
		 				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		namePanel.add( new JLabel("Name")); namePanel.add(nameField );
		namePanel.add(Box.createHorizontalStrut(30));
		namePanel.add( new JLabel("Page Group"));
		namePanel.add( pageGroupBox );
		namePanel.add(Box.createHorizontalStrut(30));
		namePanel.add( new JLabel("Start Page"));
		namePanel.add( startPageBox );
		
		
		cmbPanel.add( new JPanel(new GridBagLayout()),
				new GridBagConstraints(0, 2, 2, 1, 0d, 0d,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 0), 0, 0));
		
//			CONTROL
		JPanel controlPanel = new JPanel(new GridBagLayout());
		cmbPanel.add(controlPanel, new GridBagConstraints(0, 4, 1, 1, 0d, 0d,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
		controlPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), "Control"));
		
//		Update Rate
		controlPanel.add( new JLabel("Update Rate") ,
				new GridBagConstraints(0,0,1,1,0d,0d, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets( 0,0,5,5 ),0,0 ));
		
		controlPanel.add( pollingIntervalField ,
				new GridBagConstraints(1,0,1,1,0d,0d, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets( 0,0,5,0 ),0,0 ));
		
		// Shares cell (1,0) with the polling field; the 72-pixel left inset pushes the unit text
		// past the field so both are visible.
		controlPanel.add(new JLabel("x100 msec (1-60)") ,
				new GridBagConstraints(1, 0, 1,1,0d,0d, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets( 0,72,5,0 ),0,0 ));
		
//		Go To Page
		controlPanel.add( new JLabel( labelNames.get(0) ) ,
				new GridBagConstraints(0,1,1,1,0d,0d, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets( 0,0,5,5 ),0,0 ));

		controlPanel.add( goToPageField ,
				new GridBagConstraints(1,1,1,1,0d,0d, GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets( 0,0,5,0 ),0,0 ));
		
//		Disable Remote Connection
		controlPanel.add( new JLabel( labelNames.get(1) ) ,
				new GridBagConstraints(0,2,1,1,1d,0d, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets( 0,0,5,5 ),0,0 ));

		controlPanel.add( disableRemoteField ,
				new GridBagConstraints(1,2,1,1,0d,0d, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
						new Insets( 0,0,5,0 ),0,0 ));
		
//		Max Attempted Connections
		controlPanel.add( new JLabel( labelNames.get(2) ) ,
				new GridBagConstraints(0,3,1,1,1d,0d, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets( 0,0,5,5 ),0,0 ));
	
		controlPanel.add( maxRemoteAttemptsField,
				new GridBagConstraints(1,3,1,1,0d,0d, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
						new Insets( 0,0,5,0 ),0,0 ));
		
//		Automatic Failed Login Protection
		controlPanel.add(failedLoginProtectionBox,
				new GridBagConstraints(0,4,1,1,0d,0d, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets( 0,0,5,5),0,0));
		
		
//		Max. Connection Attempts
		maxAttemptsLabel = new JLabel("Max. Connection Attempts");
		// The 25-pixel left inset indents the dependent options under the protection checkbox.
		controlPanel.add(maxAttemptsLabel,
				new GridBagConstraints(0,5,1,1,1d,0d, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets( 0, 25,5,5),0,0));

		controlPanel.add(maxRemoteAttemptsField,
				new GridBagConstraints(1,5,1,1,0d,0d, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets( 0,0,5,0 ),0,0 ));
		
//		Web Server Lockout Time
		lockoutTimeLabel = new JLabel("Web Server Lockout Time");
		controlPanel.add(lockoutTimeLabel,
				new GridBagConstraints(0,6,1,1,1d,0d, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets( 0,25,5,5),0,0));
		controlPanel.add(lockoutTimeField,
				new GridBagConstraints(1,6,1,1,0d,0d, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets( 0,0,5,0 ),0,0 ));
		
		secLabel = new JLabel("sec");		
		// Placed in the lockout field's cell with a 72-pixel inset, like the update-rate units, so
		// it reads after the field.
		controlPanel.add(secLabel,
				new GridBagConstraints(1,6,1,1,0d,0d, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets( 0,72,5,0 ),0,0 ));		
		
//			STATUS
		JPanel statusPanel = new JPanel(new GridBagLayout());
		cmbPanel.add(statusPanel, new GridBagConstraints(1, 4, 1, 1, 0d, 0d,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		statusPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), "Status"));
		
		statusPanel.add(new JLabel(labelNames.get(3)),
				new GridBagConstraints(0,0,1,1,1d,0d, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets( 0,0,5,0),0,0));
		
		statusPanel.add(remoteConnectionsField,
				new GridBagConstraints(1,0,1,1,0d,0d, GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets( 0,0,5,0 ),0,0 ));
		
		
		statusPanel.add(new JLabel("Failed Remote Connection Attempts"),
				new GridBagConstraints(0,1,1,1,1d,0d, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets( 0,0,5,0),0,0));
		
		statusPanel.add(failedRemoteConnField,
				new GridBagConstraints(1,1,1,1,0d,0d, GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets( 0,5,5,0 ),0,0 ));

	}
	
	/**
	 * Only OK and Cancel are wired here. verify runs first and short-circuits, so no undo edit is
	 * opened when the structure check fails; the dialog closes on OK only when both steps succeed.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		
		if (source == okButton) {
			if (this.verify() && this.saveChanges()) {
				setCommitted(true);
				this.dispose();
			}
		} else if (source == cancelButton) {
			this.dispose();
		}
	}

	@Override
	public void valueChanged(ValueControl component, Object value) {
	}
	
	/**
	 * Only the structure editor's validation happens here; the operand fields are checked
	 * afterwards by ConfigVerifier in saveChanges.
	 */
	private boolean verify() {
		if (!structureEditor.validateStructure())
			return false;
		
		return true;
	}
	

	/**
	 * Opens an undo edit that every path must close: endEdit when changes are recorded, cancelEdit
	 * otherwise. A verified dialog with no changes returns true and closes without an undo entry;
	 * a failed check returns false and the dialog stays open.
	 */
	private boolean saveChanges() {
		EditManager.beginGroup();
		ConfigVerifier verifier = new ConfigVerifier(this,
			structureEditor.getStructureName(),
			structureEditor.getSavedStructureName(),
			getEditableValues(), null);
	
		boolean isVerified = verifier.verify();
		
		if (isVerified) {
			// An empty map means nothing changed, so no edit is recorded.
			Map changes = collectChanges();
			
			if (!changes.isEmpty()) {
				// The lambda is the factory ModuleEdit uses to build an EDITED ModuleChangeEvent
				// for the module.
				EditManager.recordEdit(
						new ModuleEdit<AdcModule_PHMI_Webserver,
						AdcEthernetPort, ModuleChangeEvent>(webserverModule,
								ethernetPort,
								changes,
								mod -> new ModuleChangeEvent(mod,
													ModuleChangeEvent.Type.EDITED)
						)
					);
				EditManager.endGroup();
				return true;
			}
		}
		
		EditManager.cancelGroup();
		return isVerified;
	}

	/**
	 * Returns the reference table; the declared return type means ReferenceTable is a
	 * TagDictionary.
	 */
	@Override
	public TagDictionary getPanelType() {
		return getSystem();
	}
	

}
