/*
 * Edits one EtherNet/IP message. The constructor builds the Swing controls and lets subclasses add
 * data groups; commitChanges then loads the message values into the controls and, when a subclass
 * supplies at least three tab panels, adds them as input, output and config tabs. Editing has two
 * phases: verify checks the enable tag and the RPI range, then hasChanges and collectChangedValues
 * report only the controls the user modified, keyed by attribute name under the message.
 * Subclasses steer the layout through getTabComponents and isRpiEditable; the base class returns
 * no tabs, so the application type choice is hidden. The static RPI warning flag is shared by
 * every panel in the running application.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.common.model.Describable;
import com.renlalio.common.model.InstructionModel;
import com.renlalio.common.model.ModelConfigEditor;
import com.renlalio.common.model.plc.AdcEthernetIPMessage;
import com.renlalio.apps.ui.DontShowAgainPanel;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.pac.util.ProjectManager;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

import unnamed.TagDataTypeMap;
import unnamed.CheckBoxEditor;
import unnamed.DataArrayKind;
import unnamed.NumericField;
import unnamed.Operand;
import unnamed.ResourceLoader;
import unnamed.StructureChooser;
import unnamed.TagDictionary;
import unnamed.TagSelectorPanel;
import unnamed.ValueButtonGroup;
import unnamed.ValueControl;
import unnamed.ValueListener;

/**
 * EtherNet/IP Message configuration panel.
 */
public abstract class EthernetIpConfigPanel extends JPanel implements ValueListener, ModuleDefaults,
                                                                        ModelConfigEditor {

    /**
     * The Input tab
     */
    protected static int INPUT_TAB = 0;

    /**
     * The Output tab
     */
    protected static int OUTPUT_TAB = 1;

    /**
     * The Config tab
     */
    protected static int CONFIG_TAB = 2;

    /**
     * Static, so ticking "don't show again" in any one panel silences the RPI warning for all
     * later panels too.
     */
    private static boolean showRpiWarning = true;	//Show warning on first change only for a session

    private AdcEthernetIPMessage message = null;
    /**
     * Taken from the project manager at construction and handed out by getTagSource.
     */
    private TagDictionary session = null;



    /**
     * Owning editor; instruction model and structure chooser requests are forwarded to it.
     */
    private ModelConfigEditor host;
    private CheckBoxEditor routingCheckBox;
    private JLabel slotLabel;
    /**
     * These five tag selectors are also this panel's operands, and each one maps to one message
     * attribute in loadFromMessage and collectChangedValues.
     */
    private TagSelectorPanel connectionActiveBox;
    private TagSelectorPanel enableBox;
    private TagSelectorPanel extendedStatusBox;
    private TagSelectorPanel generalStatusBox;
    private TagSelectorPanel statusDescriptionBox;
    private NumericField rpiTimeField;
    private NumericField slotNumberField;
    /**
     * Radio group whose value is an AdcEthernetIPMessage.ApplicationType.
     */
    private ValueButtonGroup applicationTypeGroup;
    /**
     * Hidden by commitChanges when isRpiEditable returns false.
     */
    private JPanel rpiPanel;
    /**
     * Hidden by commitChanges when there are no tab panels.
     */
    private JPanel applicationTypePanel;

    /**
     * When activate is true, the constructor also refreshes this panel's controls and the controls
     * of every panel in the tab list.
     */
    public EthernetIpConfigPanel(AdcEthernetIPMessage message, ModelConfigEditor host, boolean activate) {
    	this.host = host;
        this.message = message;

        session = ProjectManager.getTagDictionary();

        // Must run first, because every control that createDataGroups, commitChanges and
        // loadFromMessage use is created here.
        buildLayout();

        // Runs before commitChanges, which reads the tab panels through getTabComponents.
        createDataGroups();
        commitChanges();

        // If activate is true, activate the configuration panel and its editors
        if (activate) {
            refreshControls();
            // Stream.of wraps the single list, so a null from getTabComponents is filtered out
            // before flattening, and then each tab panel refreshes itself.
            Stream.of(getTabComponents())
                  .filter(list -> list != null)
                  .flatMap(List::stream)
                  .forEach(k -> k.refreshControls());
        }
    }

    /**
     * Creates the data panels of the message tabs before commitChanges builds the tabs; this panel
     * has none of its own, so it only gives its status operands their names and types.
     */
    protected void createDataGroups() {
        applyDefaults();
    }

    protected AdcEthernetIPMessage getMessage() {
        return message;
    }

    public String getMessageName() {
        // Returns placeholder text instead of failing when no message is bound.
        return (message != null) ? message.getName() : "<No Message Name>";
    }

    /**
     * The label and the field are toggled together so that the slot number reads as disabled
     * whenever routing is off.
     */
    private void setSlotFieldsEnabled(boolean enable) {
        slotLabel.setEnabled(enable);
        slotNumberField.setEnabled(enable);
    }

    /**
     * Return the tab components that will be used to build the message tabs.
     * If null is returned, the application type group will not be added.
     */
    protected List<EthernetIpMessagePanel> getTabComponents() {
        // commitChanges treats a list with fewer than three entries the same as null: no tabs are
        // built and the application type panel is hidden.
        return null;
    }

    /**
     * Return true if the RPI value should be visible.
     */
    protected boolean isRpiEditable() {
        // When this returns false, commitChanges hides the RPI panel, and verify, hasChanges and
        // collectChangedValues all ignore the RPI field.
        return true;
    }

    /**
     * Return true if routing is enabled.
     */
    protected boolean isRoutingEnabled() {
        // Reads the checkbox, so the result reflects unsaved edits rather than the stored message
        // value.
        return routingCheckBox.isSelected();
    }

    /**
     * Empty here; commitChanges calls it with the host's structure state after the tabs are built,
     * and a subclass can override it.
     */
    @Override
    public void setUsingStructure(boolean isStructured) {
	}

    @Override
    public TagDictionary getTagSource() {
        return session;
    }

    @Override
    public InstructionModel getInstructionModel() {
        return host.getInstructionModel();
	}

    @Override
	public StructureChooser getStructure() {
        return host.getStructure();
	}

    /**
     * Same list as getOperands; getAllComponents delegates here too.
     */
    public List<Operand> getFields() {
        return getOperands();
    }

	/**
	 * Returns a new mutable list on each call, in the same order as getOperands.
	 */
	public List<String> getStatusLabels() {
		return new ArrayList<String>(Arrays.asList("Enable", "Connection OnLine", "Extended Status",
                "General Status", "Status Description"));
	}

	/**
	 * Builds five new type maps on each call: boolean in and out, a filtered integer input,
	 * integer out and string out.
	 */
	public List<TagDataTypeMap> getSignalDefinitions() {
		TagDataTypeMap boolInput = new TagDataTypeMap(DataArrayKind.BOOLEAN_IN, false, false);
		TagDataTypeMap boolOutput = new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT, false, false);
        List<Integer> allIntegers = new ArrayList<>();
        // The removal below works on this local copy, not on the list returned by getDataTypes.
        allIntegers.addAll(DataArrayKind.INTEGER_1D.getDataTypes());

		// Remove data type 175 from the integer types
        int index = 0;
        // Removes only the first entry equal to 175, by position, since index is an int. The break
        // right after the removal stops the for-each before the changed list is advanced, which
        // would otherwise throw ConcurrentModificationException. If 175 is absent, the list is
        // unchanged.
        for (Integer type : allIntegers) {
            if (type.intValue() == 175) {
                allIntegers.remove(index);
                break;
            }
            index++;
        }

		TagDataTypeMap integerInput = new TagDataTypeMap(allIntegers);
		integerInput.setFallbackEnabled(false);
		integerInput.setDefaultType(35);

		TagDataTypeMap integerOutput = new TagDataTypeMap(DataArrayKind.INTEGER_OUT, false, false);
		TagDataTypeMap stringOutput = new TagDataTypeMap(DataArrayKind.STRING_OUT, false, false);

        return new ArrayList<>(Arrays.asList(boolInput, boolOutput, integerInput,
				                              integerOutput, stringOutput));
	}

    public Map<Integer, Operand> getOperandMap() {
        // Each message takes a block of five slots: message id 1 starts at 4, and id 2 starts at
        // (2-1)*5+4 = 9. Enable, connection, general status and status description sit at offsets
        // 0, 1, 3 and 4. Map.of builds an immutable map and rejects null values, so this needs the
        // selectors created by buildLayout.
        int index = ((getMessage().getMessageId() - 1) * 5) + 4;
        return Map.of(index, enableBox,
                      index + 1, connectionActiveBox,
                      index + 3, generalStatusBox,
                      index + 4, statusDescriptionBox);
    }

    /**
     * Loads the message into the controls first, so the tab and application type steps below see
     * the loaded selection.
     */
    public void commitChanges() {
        loadFromMessage();

		// Check the edit type
		List<EthernetIpMessagePanel> tabs = getTabComponents();

		// Three panels are needed because INPUT_TAB, OUTPUT_TAB and CONFIG_TAB read indexes 0, 1
		// and 2. Each entry is cast to Component, so every tab panel must be a Swing component.
		if (tabs != null && tabs.size() >= 3) {
	        // Add the appropriate tabs to the tabbed pane
	        JideTabbedPane tabbedPane = new JideTabbedPane();
	        tabbedPane.setTabPlacement(JideTabbedPane.TOP);
	        tabbedPane.add("T->O (INPUT)", (Component) tabs.get(INPUT_TAB));
	        tabbedPane.add("O->T (OUTPUT)", (Component) tabs.get(OUTPUT_TAB));
	        tabbedPane.add("CONFIG DATA", (Component) tabs.get(CONFIG_TAB));

	        add(tabbedPane, BorderLayout.CENTER);

			// Disable the other types
			if (!message.isGeneric()) {
				Stream.of(applicationTypePanel.getComponents())
	              .filter(c -> c instanceof JRadioButton)
	              .forEach(c -> c.setEnabled(false));
			}

			// Calls the listener directly with a null old value so the loaded selection is
			// processed once; valueChanged does nothing here unless overridden.
			valueChanged(applicationTypeGroup, null);

			// getStructure is forwarded to the host, so the host must already answer at this
			// point.
			setUsingStructure(getStructure().isUsingStructure());
		} else {
			applicationTypePanel.setVisible(false);
		}

		if (!isRpiEditable()) {
			rpiPanel.setVisible(false);
		}
    }

    /**
     * Slot fields are enabled from the routing value just loaded, so a message with routing off
     * opens with the slot number greyed out.
     */
    private void loadFromMessage() {
		applicationTypeGroup.setValue2(message.getApplicationType());
		routingCheckBox.setValue2(message.getRoutingEnable());
		setSlotFieldsEnabled(routingCheckBox.isSelected());
		slotNumberField.setValue2(message.getSlotNumber());
		rpiTimeField.setValue2(message.getRPITime());
        connectionActiveBox.setValue2(message.getConnectionActive());
		enableBox.setValue2(message.getEnable());
        generalStatusBox.setValue2(message.getGeneralStatus());
        statusDescriptionBox.setValue2(message.getStatusDescription());
        extendedStatusBox.setValue2(message.getExtendedStatus());
	}

	/**
	 * Returns true without asking once the warning has been dismissed with "don't show again";
	 * otherwise it returns true only when the user presses OK.
	 */
	protected boolean confirmRpiChange() {
		boolean confirmed = true;

		if (showRpiWarning) {
			DontShowAgainPanel panel = new DontShowAgainPanel(ResourceLoader.getString("apps/uilabels/AdcEthernetIPConfig", "WARN_RPI_VALUE"));

			int result = JOptionPane.showConfirmDialog(this, panel, "Warning - RPI Value Change", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);

			// Taken from the checkbox whichever button was pressed, so ticking it and then
			// pressing Cancel still suppresses later warnings.
			showRpiWarning = !panel.isDontShowChecked();				//Do not show if "don't show warning" was checked
			confirmed = result == JOptionPane.OK_OPTION;
		}

		return confirmed;
	}

    public void onActivated() {
    }

    @Override
    public boolean verify() {
		// Each check runs only if the earlier ones passed, so at most one error dialog appears.
		boolean isValid = true;

		// Verify that a value is defined for the enable tag
		if (enableBox.getValue() == null) {
			MessageDialogs.showError(this, ResourceLoader.getString("apps/uilabels/AdcEthernetIPConfig", "ENABLE_TAG_REQUIRED", message.getName()), ResourceLoader.getString("apps/uilabels/AdcEthernetIPConfig", "ERROR"));
			isValid = false;
		}

		// Verify RPI time is between 10ms and 1,000,000ms (1000sec)
		int value = 1000000;
		if (isValid && isRpiEditable()) {
			// The range is 10 to 1,000,000 inclusive. For example, 5 fails with the minimum error,
			// 1000001 fails with the maximum error, and 10 passes.
			value = Integer.parseInt(rpiTimeField.getText());
			if (value > 1000000) {
				MessageDialogs.showError(this, ResourceLoader.getString("apps/uilabels/AdcEthernetIPConfig", "MAX_RPITIME_EXCEEDED", message.getName(), 1000000), ResourceLoader.getString("apps/uilabels/AdcEthernetIPConfig", "ERROR"));
				isValid = false;
			} else if (value < 10) {
				MessageDialogs.showError(this, ResourceLoader.getString("apps/uilabels/AdcEthernetIPConfig", "MIN_RPITIME_EXCEEDED", message.getName(), 10), ResourceLoader.getString("apps/uilabels/AdcEthernetIPConfig", "ERROR"));
				isValid = false;
			}
		}

		// A valid RPI edited to any value other than 250 asks for confirmation, and pressing
		// Cancel makes verify return false.
		if (isValid && isRpiEditable() && rpiTimeField.isModified() && value != 250) {			//Display warning about changing RPI value
			isValid = confirmRpiChange();
		}

		return isValid;
	}

    public boolean hasChanges() {
		// RPI counts only while it is editable, matching collectChangedValues, so a hidden RPI
		// field never marks the panel as changed.
		return (applicationTypeGroup.isModified()
                  || routingCheckBox.isModified()
                  || slotNumberField.isModified()
                  || enableBox.isModified()
                  || connectionActiveBox.isModified()
                  || generalStatusBox.isModified()
                  || extendedStatusBox.isModified()
                  || statusDescriptionBox.isModified()
                  || (rpiTimeField.isModified() && isRpiEditable()));
    }

    @Override
    public boolean isVerifiable() {
        return true;
    }

    /**
     * Adds one entry keyed by the message, holding only the modified attributes by name. The
     * passed map is changed in place and returned. With no changes the map is left untouched, and
     * an existing entry for the same message is replaced, not merged.
     */
    public HashMap<Describable, HashMap<String, Object>> collectChangedValues(HashMap<Describable, HashMap<String, Object>> properties) {
        HashMap<String, Object> attributes = new HashMap<>();

        if (applicationTypeGroup.isModified()) {
			attributes.put("ApplicationType", applicationTypeGroup.getValue());
		}
		if (routingCheckBox.isModified()) {
			attributes.put("RoutingEnable", routingCheckBox.getValue());
		}
		if (slotNumberField.isModified()) {
			attributes.put("SlotNumber", slotNumberField.getValue());
		}
		if (enableBox.isModified()) {
			attributes.put("Enable", enableBox.getValue());
		}
        if (connectionActiveBox.isModified()) {
            attributes.put("ConnectionActive", connectionActiveBox.getValue());
        }
        if (generalStatusBox.isModified()) {
            attributes.put("GeneralStatus", generalStatusBox.getValue());
        }
        if (extendedStatusBox.isModified()) {
            attributes.put("ExtendedStatus", extendedStatusBox.getValue());
        }
        if (statusDescriptionBox.isModified()) {
            attributes.put("StatusDescription", statusDescriptionBox.getValue());
        }
		if (rpiTimeField.isModified() && isRpiEditable()) {
			attributes.put("RPITime", rpiTimeField.getValue());
		}

        if (!attributes.isEmpty()) {
            properties.put(message, attributes);
		}

        return properties;
    }

    /**
	 * Get the operands.
	 */
    @Override
    public List<Operand> getOperands() {
		// Fixed order: enable, connection, extended status, general status, status description. A
		// new list is built on each call.
		ArrayList<Operand> ops = new ArrayList<>();

		ops.add(enableBox);
        ops.add(connectionActiveBox);
        ops.add(extendedStatusBox);
		ops.add(generalStatusBox);
		ops.add(statusDescriptionBox);

		return ops;
	}


	@Override
	public void valueChanged(ValueControl control, Object oldValue) {
	}

    /**
     * Get the selected type.
     */
    AdcEthernetIPMessage.ApplicationType getApplicationType() {
		// The cast relies on buildLayout having built the group with ApplicationType values.
		return (AdcEthernetIPMessage.ApplicationType)applicationTypeGroup.getValue();
	}

    /**
     * Lays out the enable tag at the top left, with the RPI, application type and routing rows
     * stacked below it, and the four status selectors down the right side.
     */
    private void buildLayout() {
    	setBorder(new EmptyBorder(5, 5, 5, 5));
		setLayout(new BorderLayout(0, 5));

		JPanel top = new JPanel(new GridBagLayout());
		add(top, BorderLayout.NORTH);

		JLabel enableLabel = new JLabel("Enable");
		top.add(enableLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));

		enableBox = new TagSelectorPanel();
		top.add(enableBox, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));


		JLabel activeLabel = new JLabel("Connection Online");
		top.add(activeLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));


		connectionActiveBox = new TagSelectorPanel();
		top.add(connectionActiveBox, new GridBagConstraints(3, 0, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		connectionActiveBox.getAccessibleContext().setAccessibleName("Connection");
		connectionActiveBox.getAccessibleContext().setAccessibleDescription("");

		JLabel genStatusLabel = new JLabel("General Status");
		top.add(genStatusLabel, new GridBagConstraints(2, 1, 1, 1, 0.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));

		generalStatusBox = new TagSelectorPanel();
		top.add(generalStatusBox, new GridBagConstraints(3, 1, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		generalStatusBox.getAccessibleContext().setAccessibleName("GenStat");

        JLabel extStatusLabel = new JLabel("Extended Status");
        top.add(extStatusLabel, new GridBagConstraints(2, 2, 1, 1, 0.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));

        extendedStatusBox = new TagSelectorPanel();
        top.add(extendedStatusBox, new GridBagConstraints(3, 2, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        extendedStatusBox.getAccessibleContext().setAccessibleName("ExtStat");

        JLabel statusDescLabel = new JLabel("Status Description");
        top.add(statusDescLabel, new GridBagConstraints(2, 3, 1, 1, 0.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 20, 0, 5), 0, 0));

        statusDescriptionBox = new TagSelectorPanel();
        top.add(statusDescriptionBox, new GridBagConstraints(3, 3, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        statusDescriptionBox.getAccessibleContext().setAccessibleName("StatDesc");

		Box applicationBox = Box.createVerticalBox();
		// Spans columns 0-1 and rows 1-3, beside the status rows.
		top.add(applicationBox, new GridBagConstraints(0, 1, 2, 3, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

		JLabel rpiLabel = new JLabel("RPI Time (msec)");
		rpiTimeField = new NumericField(false, false, true, null, 1000000);
		rpiTimeField.getAccessibleContext().setAccessibleName("RPI");

		rpiPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		applicationBox.add(rpiPanel);
		rpiPanel.setAlignmentX(LEFT_ALIGNMENT);
		rpiPanel.add(rpiLabel);
		rpiPanel.add(rpiTimeField);

		applicationTypePanel = new JPanel(new GridBagLayout());
		applicationTypePanel.setAlignmentX(LEFT_ALIGNMENT);
		applicationBox.add(applicationTypePanel);

		JLabel typeLabel = new JLabel("Application Type");
		applicationTypePanel.add(typeLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		AdcEthernetIPMessage.ApplicationType[] applicationTypes = AdcEthernetIPMessage.ApplicationType.values();
		// Adds one radio button per ApplicationType, in enum order, in column 1 at row idx; the
		// type label added just before is child 0 of the panel. The negative vertical internal
		// padding tightens the rows.
		IntStream.range(0, applicationTypes.length)
		         .forEach(idx -> Stream.of(new JRadioButton(applicationTypes[idx].toString()))
		            .forEach(r -> applicationTypePanel.add(r, new GridBagConstraints(1, idx, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, -5))));

		// Child 0 is the type label, so indexes 1 and 2 are the first two radio buttons; they are
		// paired with the ApplicationType values in enum order.
		applicationTypeGroup = new ValueButtonGroup(IntStream.range(1, 3)
		                                     .mapToObj(i -> (JRadioButton)applicationTypePanel.getComponent(i))
		                                     .collect(Collectors.toList()),
		                                  Arrays.asList(applicationTypes));
		applicationTypeGroup.setListener(this);

		JPanel routingPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		routingPanel.setAlignmentX(LEFT_ALIGNMENT);
		applicationBox.add(routingPanel);

		routingCheckBox = new CheckBoxEditor("Enable Routing");
        routingCheckBox.setMargin(new Insets(2, 0, 2, 6));
        // Keeps the slot label and field enabled only while routing is checked.
        routingCheckBox.addActionListener(event -> onRoutingToggled(event));
		routingPanel.add(routingCheckBox);

		slotLabel = new JLabel("Slot Number");
		routingPanel.add(slotLabel);

		slotNumberField = new NumericField(false, 0, 255);
		routingPanel.add(slotNumberField);

		slotNumberField.setColumns(6);
		slotNumberField.getAccessibleContext().setAccessibleName("Slot");
    }

    private void onRoutingToggled(ActionEvent event) {
        setSlotFieldsEnabled(routingCheckBox.isSelected());
    }

    /**
     * Raw Collection of the same operands as getFields.
     */
    public Collection getAllComponents() {
        return getFields();
    }
}
