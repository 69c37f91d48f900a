/*
 * Builds the Swing dialog that edits one NFS external device module. It covers the device name,
 * enable, IP address, TCP port, credentials, share name and the status outputs (connected, error,
 * error code, max file size). The constructor creates every widget and lays them out on the
 * content pane. The Monitor button sends every non-constant tag bound to a value field to the
 * shared data-view registry. The remaining overrides describe the same widgets to the superclass
 * in different shapes: changed values by property key, key-to-widget pairs by position, and
 * nine-column labels, types and index maps that must stay aligned with each other.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcExternalDeviceModule;
import com.renlalio.common.model.plc.FileSystemNFS;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.ModulePoints;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

import unnamed.ConstTagPanel;
import unnamed.TagSelectorPanel;
import unnamed.DataArrayKind;
import unnamed.TagDataTypeMap;
import unnamed.Operand;
import unnamed.IpAddressInput;
import unnamed.ValueTextField;
import unnamed.PasswordInput;
import unnamed.TagDictionary;
import unnamed.StructureComponent;
import unnamed.TagDictionary;
import unnamed.ValueControl;

public class NfsDeviceModulePanel extends DeviceModulePanel {

	/**
	 * Plain text field for the device name; it is the only editable value that is not a tag
	 * operand, so it appears in the property mapping but never in getAllValueFields or the Monitor
	 * scan.
	 */
	private ValueTextField deviceNameField;
	private TagSelectorPanel enableField;
	private ConstTagPanel<IpAddressInput> ipAddressField;
	/**
	 * Kept separately from ipAddressField because verify() validates the typed address directly on
	 * this input.
	 */
	private IpAddressInput ipAddressInput;
	private TagSelectorPanel usernameField;

	private ConstTagPanel<PasswordInput> passwordField;
	private TagSelectorPanel shareNameField;
	private TagSelectorPanel connectedField;
	private TagSelectorPanel errorField;
	private TagSelectorPanel errorCodeField;
	private TagSelectorPanel maxFileSizeField;
	private TagSelectorPanel tcpPortNumberField;
	
	/**
	 * Property keys shared by getChangedValues and getPropertyMapping; both places must use the
	 * same strings, or an edited value is saved under one name and loaded under another.
	 */
	private static String enableKey = "Enable";
	private static String deviceNameKey = "DeviceName";
	private static String ipAddressKey = "IpAddress";
	private static String usernameKey = "Username";
	private static String passwordKey = "Password";
	/**
	 * Paired with shareNameField, not with a field of a matching name.
	 */
	private static String rootPathKey = "RootPath";
	/**
	 * Paired with connectedField.
	 */
	private static String mountedKey = "Mounted";
	private static String errorKey = "Error";
	private static String errorCodeKey = "ErrorCode";
	private static String maxFileSizeKey = "MaxFileSize";
	private static String tcpPortNumberKey = "TcpPortNumber";

	/**
	 * Nine columns whose positions match getParameterTypes one for one and are the integer keys of
	 * getTagsByIndex; reordering one list without the others shifts every later column.
	 */
	private List<String> columnLabels = Arrays.asList("Enable", "IP Address", "Username", "Password", "Share Name",
							  "Connected", "Error", "Error Code", "Max File Size (kb)");

	public NfsDeviceModulePanel(Window parent, AdcExternalDeviceModule module, String titleText) {
		super(parent, module, titleText);
		setPreferredSize(new Dimension(720, 400));
		GroupLayout layout = new GroupLayout(this);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
		      			.addGap(0, 775, Short.MAX_VALUE)
    			); 
    			layout.setVerticalGroup(
    				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        		      		.addGap(0, 515, Short.MAX_VALUE)
   			); 
		JButton helpButton = new JButton("Help");

		JLabel ipAddressLabel = new JLabel("IP Address");
		// Stored in a field before wrapping so verify() can reach the raw input later.
		ipAddressInput = new IpAddressInput();
		ipAddressInput.setPreferredSize(new Dimension(175, 25));
		ipAddressField = new ConstTagPanel<IpAddressInput>(ipAddressInput, "IP");
		ipAddressField.setName("IP Address");
		ipAddressField.getTagPanel().setPreferredSize(new Dimension(175, 25));

		JLabel tcpPortNumberLabel = new JLabel("TCP Port Number");
		tcpPortNumberField = new TagSelectorPanel();
		tcpPortNumberField.setName("TCP Port Number");
		// Only this operand field is initialized here, with the app reference table and a numeric
		// input type.
		tcpPortNumberField.initialize(ProjectManager.getTagDictionary(),
				new TagDataTypeMap(DataArrayKind.NUMBER_IN));

		JLabel usernameLabel = new JLabel("Username");
		JLabel passwordLabel = new JLabel("Password");
		JLabel rootPathLabel = new JLabel("Share Name");
		usernameField = new TagSelectorPanel();
		usernameField.setName("Username");
		shareNameField = new TagSelectorPanel();
		shareNameField.setName("Share Name");
		passwordField = new ConstTagPanel<>(new PasswordInput(), "PW");
		passwordField.setName("Password");
		passwordField.getTagPanel().setPreferredSize(new Dimension(175, 25));
		JLabel deviceNameLabel = new JLabel("Device Name");
		deviceNameField = new ValueTextField();
		deviceNameField.setName("Device Name");
		JLabel enableLabel = new JLabel("Enable");
		enableField = new TagSelectorPanel();
		enableField.setName("Enable");
		JLabel connectedLabel = new JLabel("Connected");
		connectedField = new TagSelectorPanel();
		connectedField.setName("Connected");
		JLabel errorLabel = new JLabel("Error");
		JLabel errorCodeLabel = new JLabel("Error Code");
		errorCodeField = new TagSelectorPanel();
		errorCodeField.setName("Error Code");
		JLabel maxFileSizeLabel = new JLabel("Max File Size (kb)");
		maxFileSizeField = new TagSelectorPanel();
		maxFileSizeField.setName("File Size");
		// Assigns the inherited structureComponent; it must exist before the layout below adds it
		// and before getChangedValues or getStructurePanel read it.
		structureComponent = new StructureComponent(this);
		errorField = new TagSelectorPanel();
		errorField.setName("Error");
		

		JButton monitorButton = new JButton("Monitor");

		// On click, collects the tags behind the value fields and opens them in the data view, or
		// warns when none are bound.
		monitorButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Casts the registry singleton to its concrete type to reach monitorTags.
				DataViewPanel registry = (DataViewPanel) DataViewPanel.getInstance(); 
				AdcAbstractTag tag;
				Vector<AdcAbstractTag> v = new Vector<AdcAbstractTag>();

				for (Operand c : getAllValueFields()) {
					// Guards against a null entry in the widget collection.
					if (c == null) continue;

					// Assumes every widget's value is an AdcDataOperand; its tag is null when no
					// tag is bound.
					tag = ((AdcDataOperand) c.getValue()).getTag();
					// Constant tags hold fixed values, so only real tags are worth monitoring.
					if (tag != null && tag instanceof AdcConstTag == false) {
						v.add(tag);
					}
				}
				
				if (v.size() > 0) {
					// The device name text goes along with the collected tags.
					registry.monitorTags(v, (String) deviceNameField.getValue());
				}
				else {
					// Reached when every field is unbound or holds a constant, for example a
					// module that is configured only with literal values.
					MessageDialogs.showWarning("There are no tags to monitor.", "Monitor");
				}
			}
		}); // Adds an action listener to the new monitor button

		// Builds the real layout on the content pane. The left column has right-aligned labels
		// beside fields 175 pixels wide, with Error on the Enable row. The right side stacks the
		// structure panel, the status fields and the buttons. baseEdit and secondaryEdit are
		// inherited buttons.
		GroupLayout layout1 = new GroupLayout(getContentPane());
		layout1.setHorizontalGroup(
				layout1.createParallelGroup()
				.addGroup(layout1.createSequentialGroup()
						.addGroup(layout1.createParallelGroup()
								.addGroup(layout1.createSequentialGroup()
										.addGroup(layout1.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addGroup(layout1.createSequentialGroup()
														.addGroup(layout1.createParallelGroup(GroupLayout.Alignment.TRAILING)
																.addComponent(rootPathLabel)
																.addComponent(passwordLabel)
																.addComponent(usernameLabel)
																.addComponent(tcpPortNumberLabel)
																.addComponent(ipAddressLabel)
																.addComponent(deviceNameLabel)
																.addComponent(enableLabel))
														.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
														.addGroup(layout1.createParallelGroup(GroupLayout.Alignment.LEADING)
																.addComponent(shareNameField, GroupLayout.PREFERRED_SIZE, 175, GroupLayout.PREFERRED_SIZE)
																.addComponent(passwordField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
																.addComponent(tcpPortNumberField, GroupLayout.PREFERRED_SIZE, 175, GroupLayout.PREFERRED_SIZE)
																.addComponent(deviceNameField, GroupLayout.PREFERRED_SIZE, 175, GroupLayout.PREFERRED_SIZE)
																.addGroup(layout1.createSequentialGroup()
																		.addComponent(enableField, GroupLayout.PREFERRED_SIZE, 175, GroupLayout.PREFERRED_SIZE)
																		.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 91, Short.MAX_VALUE)
																		.addComponent(errorLabel)
																		.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(errorField, GroupLayout.PREFERRED_SIZE, 175, GroupLayout.PREFERRED_SIZE))
																.addComponent(ipAddressField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
																.addComponent(usernameField, GroupLayout.PREFERRED_SIZE, 174, GroupLayout.PREFERRED_SIZE)))
												.addComponent(monitorButton)))
								.addGroup(layout1.createSequentialGroup()
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addGroup(layout1.createParallelGroup(GroupLayout.Alignment.TRAILING)
												.addComponent(structureComponent, GroupLayout.PREFERRED_SIZE, 286, GroupLayout.PREFERRED_SIZE)
												.addGroup(layout1.createSequentialGroup()
														.addGroup(layout1.createParallelGroup(GroupLayout.Alignment.TRAILING)
																.addComponent(connectedLabel)
																.addComponent(errorCodeLabel)
																.addComponent(maxFileSizeLabel))
														.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
														.addGroup(layout1.createParallelGroup(GroupLayout.Alignment.TRAILING)
																.addComponent(maxFileSizeField, GroupLayout.PREFERRED_SIZE, 175, GroupLayout.PREFERRED_SIZE)
																.addComponent(errorCodeField, GroupLayout.PREFERRED_SIZE, 175, GroupLayout.PREFERRED_SIZE)
																.addComponent(connectedField, GroupLayout.PREFERRED_SIZE, 175, GroupLayout.PREFERRED_SIZE)))
												.addGroup(layout1.createSequentialGroup()
														.addComponent(baseEdit)
														.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
														.addComponent(secondaryEdit)
														.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
														.addComponent(helpButton)))))
						.addContainerGap(12, 12))
                		);
		// Vertically, the 54-pixel structure panel sits on top. Below it run two parallel stacks
		// of 25-pixel rows: configuration on the left, status on the right. The Share Name row
		// follows the taller stack, then a 19-pixel gap, then all four buttons aligned on one
		// baseline.
		layout1.setVerticalGroup(
				layout1.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout1.createSequentialGroup()
						.addComponent(structureComponent, GroupLayout.PREFERRED_SIZE, 54, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(layout1.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(layout1.createSequentialGroup()
										.addGroup(layout1.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(deviceNameLabel, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
												.addComponent(deviceNameField, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(layout1.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(enableLabel, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
												.addComponent(enableField, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(layout1.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(ipAddressLabel, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
												.addComponent(ipAddressField, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(layout1.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(tcpPortNumberLabel, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
												.addComponent(tcpPortNumberField, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(layout1.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(usernameLabel, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
												.addComponent(usernameField, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(layout1.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(passwordLabel, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
												.addComponent(passwordField, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)))
								.addGroup(layout1.createSequentialGroup()
										.addGroup(layout1.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(connectedField, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
												.addComponent(connectedLabel, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(layout1.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(errorLabel, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
												.addComponent(errorField, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(layout1.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(errorCodeField, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
												.addComponent(errorCodeLabel, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(layout1.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(maxFileSizeField, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
												.addComponent(maxFileSizeLabel, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))))
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(layout1.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addComponent(rootPathLabel, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
										.addComponent(shareNameField, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
								.addGap(19)
								.addGroup(layout1.createParallelGroup(GroupLayout.Alignment.BASELINE)
										.addComponent(monitorButton)
										.addComponent(baseEdit)
										.addComponent(secondaryEdit)
										.addComponent(helpButton))
								.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                	);
		// The layout must be installed before finishLayout and pack. Otherwise pack would size the
		// window from the previous layout.
		getContentPane().setLayout(layout1);
		this.finishLayout();
		// Sizes the window to the preferred sizes the group layout computes.
		this.pack();
	}

	@Override
	protected HashMap<AdcExternalDeviceModule, HashMap<String, Object>> getChangedValues() {
		// Only fields that report a change are copied, so an untouched dialog returns an empty
		// map. For example, if only the device name changed to " nas1 ", the result is {module:
		// {"DeviceName": "nas1"}}.
		HashMap<AdcExternalDeviceModule, HashMap<String, Object>> map;
		HashMap<String, Object> hm;

		map = new HashMap<AdcExternalDeviceModule, HashMap<String,Object>>();
		hm = new HashMap<String, Object>();

		if (enableField.isValueChanged()) {
			hm.put(enableKey, enableField.getValue());
		}
		if (deviceNameField.isValueChanged()) {
			// Casts the value to String and trims surrounding blanks before storing; other values
			// are stored as returned.
			hm.put(deviceNameKey, ((String) deviceNameField.getValue()).trim());
		}
		if (ipAddressField.isValueChanged()) {
			hm.put(ipAddressKey, ipAddressField.getValue());
		}
		if (usernameField.isValueChanged()) {
			hm.put(usernameKey, usernameField.getValue());
		}
		if (passwordField.isValueChanged()) {
			hm.put(passwordKey, passwordField.getValue());
		}
		if (shareNameField.isValueChanged()) {
			// Share name is saved under the RootPath key, matching getPropertyMapping.
			hm.put(rootPathKey, shareNameField.getValue());
		}
		if (connectedField.isValueChanged()) {
			// Connected is saved under the Mounted key.
			hm.put(mountedKey, connectedField.getValue());
		}
		if (errorField.isValueChanged()) {
			hm.put(errorKey, errorField.getValue());
		}
		if (errorCodeField.isValueChanged()) {
			hm.put(errorCodeKey, errorCodeField.getValue());
		}
		if (maxFileSizeField.isValueChanged()) {
			hm.put(maxFileSizeKey, maxFileSizeField.getValue());
		}
		if (tcpPortNumberField.isValueChanged()) {
			hm.put(tcpPortNumberKey, tcpPortNumberField.getValue());
		}
		if (structureComponent.isValueChanged()) {
			// Literal keys; "UsingStructure" must match the last entry of getPropertyMapping.
			hm.put("StructureName", structureComponent.getValue());
		}
		if (structureComponent.getUseStructureBox().isValueChanged()) {
			hm.put("UsingStructure", structureComponent.getUseStructureBox().getValue());
		}
		// The module is added only when something changed, so callers can test the returned map
		// for emptiness.
		if (!hm.isEmpty())
			map.put(module, hm);

		return map;
	}

	/**
	 * Ignores the sel argument and reads the state from the structure panel instead. The cast
	 * requires the module to be a FileSystemNFS, or a ClassCastException is thrown.
	 */
	@Override
	public void applyUsingStructure(boolean sel) {
		((FileSystemNFS) module).setUsingStructure(getStructurePanel().isUsingStructure());		
	}

	/**
	 * Returns the shared fixed-size list itself rather than a copy.
	 */
	@Override
	public List<String> getColumnLabels() {
		return columnLabels;
	}

	/**
	 * One operand type per column, matching columnLabels by position. Column 0 (Enable) and
	 * columns 5–6 are boolean outputs, columns 1–4 are string inputs, and columns 7–8 are integer
	 * outputs. strOut and numIn are built but not placed in the list. New objects are created on
	 * every call.
	 */
	@Override
	public List<TagDataTypeMap> getParameterTypes() {
                TagDataTypeMap strIn = new TagDataTypeMap (true, DataArrayKind.STRING_IN);
                TagDataTypeMap strOut = new TagDataTypeMap (DataArrayKind.STRING_OUT, false, false);
                TagDataTypeMap numIn = new TagDataTypeMap (DataArrayKind.INTEGER_IN, false, false);
                TagDataTypeMap numOut = new TagDataTypeMap (true, DataArrayKind.INTEGER_OUT);
                TagDataTypeMap boolOut = new TagDataTypeMap (DataArrayKind.BOOLEAN_OUT, false, false);

	        return Arrays.asList(boolOut, strIn, strIn, strIn, strIn, boolOut, boolOut, numOut, numOut);
	}

	/**
	 * Two lists paired by position: key i is loaded into and saved from widget i, twelve pairs in
	 * all. A new property needs an entry at the same position in both lists. The widgets must
	 * already exist, so this is only meaningful after the constructor has run.
	 */
	@Override
	public Map.Entry<List<String>, List<ValueControl>> getPropertyMapping() {
		return Map.entry(Arrays.asList(
					deviceNameKey,
					enableKey,
					ipAddressKey,
					usernameKey,
					passwordKey,
					rootPathKey,
					mountedKey,
					errorKey,
					errorCodeKey,
					maxFileSizeKey,
					tcpPortNumberKey,
					"UsingStructure"
					),
				Arrays.asList(
					deviceNameField,
					enableField,
					ipAddressField,
					usernameField,
					passwordField,
					shareNameField,
					connectedField,
					errorField,
					errorCodeField,
					maxFileSizeField,
					tcpPortNumberField,
					structureComponent.getUseStructureBox()
					)
				);
	}

	/**
	 * The eight tag-bound widgets in column order, without IP address and TCP port; these are
	 * exactly the values of getTagsByIndex.
	 */
	@Override
	public List<Operand> getTagValues() {
		return Arrays.asList(
				enableField,
				usernameField,
				passwordField,
				shareNameField,
				connectedField,
				errorField,
				errorCodeField,
				maxFileSizeField
				);
	}

	/**
	 * Keys are column positions in columnLabels. Column 1 (IP Address) has no entry, and no key
	 * goes beyond 8. Map.of returns an immutable map and would reject a duplicate key.
	 */
	@Override
	public Map<Integer, Operand> getTagsByIndex() {
		return Map.of(
			0, enableField,
			2, usernameField,
			3, passwordField,
			4, shareNameField,
			5, connectedField,
			6, errorField,
			7, errorCodeField,
			8, maxFileSizeField
				);
	}

	/**
	 * Every call returns the application-wide reference table, the same one used to initialize the
	 * port field.
	 */
	@Override
	public TagDictionary getTagFactory() {
		return ProjectManager.getTagDictionary();
	}

	@Override
	public StructureComponent getStructurePanel() {
		return structureComponent;
	}

	@Override
	public ModulePoints getModule() {
		return module;
	}

	/**
	 * The ten operand widgets the Monitor button scans, including IP address and TCP port but not
	 * the device name text field.
	 */
	@Override
	public Collection<Operand> getAllValueFields() {
		return Arrays.asList(
				enableField,
				ipAddressField,
				usernameField,
				passwordField,
				shareNameField,
				connectedField,
				errorField,
				errorCodeField,
				maxFileSizeField,
				tcpPortNumberField
				);
	}

	/**
	 * When the IP panel is not bound to a tag, the typed address must pass validation. A null
	 * result stops here and returns false without running the superclass checks. A tag-bound IP
	 * address skips this check.
	 */
	@Override
	protected boolean verify() {
		if (!ipAddressField.isTagSelected())
		  if (ipAddressInput.validate(this) == null)
		    return false;
		return super.verify();
	}

    /**
     * Returns the same reference table as getTagFactory. It compiles as a TagDictionary, so
     * ReferenceTable is assignable to that type.
     */
    @Override
    public TagDictionary getTagFactoryType() {
        return getTagFactory();
    }
}
