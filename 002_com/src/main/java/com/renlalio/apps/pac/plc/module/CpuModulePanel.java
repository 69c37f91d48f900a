/*
 * Builds the tabbed configuration editor for a CPU module: an Options tab with battery alarm, LCD
 * settings, portable-media password, scan watchdog and retentive update timers, an optional
 * hardware revision selector and status-bit tags, followed by Ethernet, remote access and serial
 * port tabs. The constructor creates the sub-panels first, then lays them out in initComponents,
 * and then loadValues fills the controls from the module and from the current project's PLC
 * control data. On apply, only modified controls are written into a shared propSetters map, keyed
 * by target object and then property name. That same map and undo edit are passed on to every
 * sub-panel. The Ethernet and remote access panels are created together, only when the module
 * reports Ethernet.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.PortableMediaPort;
import com.renlalio.common.model.project.AdcPlcControlData;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import unnamed.CheckBoxEditor;
import unnamed.AutoCompleteDictionary;
import unnamed.NumericField;
import unnamed.ValueButtonGroup;
import unnamed.ValueControl;

/**
 * Implements FocusListener so the password digit fields select their text on focus, and
 * ItemListener so it can check each hardware revision choice against the retentive tag size.
 */
public class CpuModulePanel extends TagTablePanel implements FocusListener, ItemListener {

  public CpuModulePanel() {
    initComponents();
  }

  /**
   * The sub-panels must exist before initComponents, because it places them on tabs; loadValues
   * must run after it, because it fills controls that initComponents creates.
   */
  public CpuModulePanel(AdcPlc plcProject, AdcModule module, ModuleConfigDialog.ModuleDialogListener listener,
      boolean isEditable) {
    super(isEditable);
    // The cast requires module to be an AdcCpuModule; any other type throws ClassCastException
    // here.
    cpuModule = (AdcCpuModule) module;
    // The same status-bit panel is shown on the Options tab and is also handed to the Ethernet
    // panel.
    tagPanel = new StatusBitsPanel(module, listener, isEditable);
    generalPanel = new LcdSettingsPanel(cpuModule);
    if (cpuModule.isEthernetAvailable()) {
      ethernetPanel = new EthernetPortsPanel(cpuModule, cpuModule.getEthernetPorts(), listener, tagPanel);
      remoteAccessPanel = new WebServerPanel(cpuModule.getEnetPort());
    }
    serialPortsPanel = new PortConfigPanel(cpuModule.getSerialPorts(), listener);

    initComponents();
    // Registered after the tabs are added, so the listener hears only later tab switches and not
    // the selection change made when the first tab is added.
    tabbedPane.addChangeListener(listener);
    loadValues();

    // If the options tab is taller than the tallest other tab, shrink the tag panel by the difference.
    int maxOtherTabHeight = IntStream.range(1, tabbedPane.getTabCount())
        .map(i -> tabbedPane.getComponent(i).getPreferredSize().height).max().orElse(400);
    // Example: an Options tab preferred height of 650 and a tallest other tab of 500 give 150, so
    // the tag panel's preferred height drops by 150; with no other tabs the comparison is against
    // 400.
    int adjustment = tabbedPane.getComponent(0).getPreferredSize().height - maxOtherTabHeight;
    if (adjustment > 0) {
      Dimension prefSize = tagPanel.getPreferredSize();
      tagPanel.setPreferredSize(
          new Dimension(prefSize.width, prefSize.height - adjustment));
    }
  }

  @Override
  public Map<AutoCompleteDictionary, AbstractMap.SimpleEntry<String, List<String>>> collectTagMap() {
    // Delegates to the inherited mergeTagMaps with the LCD settings, Ethernet and serial port
    // panels.
    return mergeTagMaps(this.generalPanel, this.ethernetPanel, this.serialPortsPanel);
  }

  @Override
  public List<AbstractMap.SimpleEntry<AdcAbstractTag, ValueControl>> getTagEntries() {
    // Reports only the status-bit panel's tag entries.
    return tagPanel.getTagEntries();
  }

  @Override
  public void onRefresh() {
    // Refreshes only the status-bit and serial port panels.
    tagPanel.onRefresh();
    serialPortsPanel.onRefresh();
  }

  @Override
  public boolean acceptsModule(AdcModule module) {
    // Because && binds tighter than ||, the Ethernet and remote access panels are consulted only
    // when the Ethernet tabs exist; the LCD panel must accept the module in every case.
    return generalPanel.acceptsModule(module)
        && (ethernetPanel == null
        || ethernetPanel.acceptsModule(module) && remoteAccessPanel.acceptsModule(module));
  }

  @Override
  public void applyValues(ModuleConfigDialog.TagNameUndoEdit undoEdit, HashMap<Object, HashMap<String, Object>> propSetters) {
    // Options-tab values (including LCD settings and status bits) go in first, then Ethernet and
    // remote access, then serial ports, all into the same undoEdit and propSetters.
    collectValues(undoEdit, propSetters);
    if (ethernetPanel != null) {
      ethernetPanel.applyValues(undoEdit, propSetters);
      remoteAccessPanel.applyValues(undoEdit, propSetters);
    }
    serialPortsPanel.applyValues(undoEdit, propSetters);
  }

  @Override
  protected void addDefaultTags() {
    tagPanel.addDefaultTags();
  }

  @Override
  protected void removeDefaultTags() {
    tagPanel.removeDefaultTags();
  }

  /**
   * Copies stored settings into the controls; afterwards each control's isModified state is what
   * collectValues uses to decide what to write back.
   */
  private void loadValues() {
    // Pairs Enable with value 0 and Disable with 1 in list order, before the module's stored
    // option is set into the group.
    batteryAlarmOption.onValuesChanged(Arrays.asList(enableButton, disableButton), Arrays.asList(0, 1));
    batteryAlarmOption.setValue2(cpuModule.getBatteryAlarmOption());

    // Scan watchdog range comes from the CPU module
    int[] wdRange = cpuModule.getScanWatchdogRange();
    scanWatchdogField.setRange(wdRange[0], wdRange[1]); // min and max (default value is wdRange[2])
    // Both timer values are stored on the current project's PLC control data, not on the CPU
    // module.
    AdcPlcControlData plcData = ProjectManager.getCurrentProject().getPlcControlData();
    scanWatchdogField.setValue2(plcData.getWatchdogTimer());

    // Matches the 1-10,000 msec range shown in the label built by initComponents.
    sramUpdateField.setRange(1, 10000);
    sramUpdateField.setValue2(plcData.getSramUpdateTimer());

    // Modules that do not implement PortableMediaInterface get a hidden password section and no
    // digit ranges or digit-to-digit focus movement.
    boolean isProgrammablePortable = cpuModule instanceof AdcCpuModule.PortableMediaInterface;
    passwordPanel.setVisible(isProgrammablePortable);
    if (isProgrammablePortable) {
      AdcCpuModule.PortableMediaInterface portableProgrammable = (AdcCpuModule.PortableMediaInterface) cpuModule;
      PortableMediaPort mediaPort = portableProgrammable.getPortableMediaPort();
      String text = projectTransferBox.getText();
      // Appends the port description to the checkbox label set in initComponents, which ends with
      // a space for this reason; doing this a second time would append the description twice.
      projectTransferBox.setText(text + mediaPort.getDescription());
      projectTransferBox.setValue2(mediaPort.getPasswordOption());
      // Sets the hint and digit fields to match the loaded checkbox state before the digits are
      // filled.
      updatePasswordState();

      // Each digit field takes a single character 0-9; focus moves to the next field as one is typed
      passwordDigit1.setRange(0, 9);
      passwordDigit2.setRange(0, 9);
      passwordDigit3.setRange(0, 9);
      passwordDigit4.setRange(0, 9);
      passwordDigit1.setMaxLength(1);
      passwordDigit2.setMaxLength(1);
      passwordDigit3.setMaxLength(1);
      passwordDigit4.setMaxLength(1);
      // Only insertions move focus, and removals leave focus in place; the next field is chosen
      // from the current keyboard focus owner, so text set from code while focus is elsewhere
      // moves nothing.
      DocumentListener documentListener = new DocumentListener() {
        @Override
        public void insertUpdate(DocumentEvent e) {
          Component ownerField = KeyboardFocusManager.getCurrentKeyboardFocusManager()
              .getFocusOwner();
          if (ownerField == passwordDigit1)
            passwordDigit2.requestFocusInWindow();
          else if (ownerField == passwordDigit2)
            passwordDigit3.requestFocusInWindow();
          else if (ownerField == passwordDigit3)
            passwordDigit4.requestFocusInWindow();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
        }
      };
      // The fourth digit gets no listener, since there is no field after it.
      passwordDigit1.getDocument().addDocumentListener(documentListener);
      passwordDigit2.getDocument().addDocumentListener(documentListener);
      passwordDigit3.getDocument().addDocumentListener(documentListener);

      // A non-null password is expected to hold at least four characters, one per field; for
      // example "1234" fills the fields with 1, 2, 3 and 4.
      String password = mediaPort.getPassword();
      if (password != null) {
        passwordDigit1.setValue2(password.substring(0, 1));
        passwordDigit2.setValue2(password.substring(1, 2));
        passwordDigit3.setValue2(password.substring(2, 3));
        passwordDigit4.setValue2(password.substring(3, 4));
      }
    }
    // All four fields get the select-all focus behaviour, whether or not the password section is
    // shown.
    passwordDigit1.addFocusListener(this);
    passwordDigit2.addFocusListener(this);
    passwordDigit3.addFocusListener(this);
    passwordDigit4.addFocusListener(this);
  }

  /**
   * Each setting is recorded through putNestedValue only when its control reports a change, so
   * unchanged settings add nothing to propSetters.
   */
  private void collectValues(ModuleConfigDialog.TagNameUndoEdit undoEdit,
      HashMap<Object, HashMap<String, Object>> propSetters) {
    if (batteryAlarmOption.isModified())
      putNestedValue(propSetters, cpuModule, "BatteryAlarmOption",
          batteryAlarmOption.getValue());
    // The LCD settings panel is applied here as part of the Options tab, not in applyValues.
    generalPanel.applyValues(undoEdit, propSetters);

    if (cpuModule instanceof AdcCpuModule.PortableMediaInterface) {
      AdcCpuModule.PortableMediaInterface portableProgrammable = (AdcCpuModule.PortableMediaInterface) cpuModule;
      PortableMediaPort mediaPort = portableProgrammable.getPortableMediaPort();
      // Both password property names are taken from the media port itself rather than fixed
      // strings.
      if (projectTransferBox.isModified())
        putNestedValue(propSetters, mediaPort, mediaPort.getPasswordOptPropName(),
            projectTransferBox.getValue());
      // A change to any single digit writes all four digits joined together; for example, fields
      // 1, 2, 3 and 9 give "1239".
      if (passwordDigit1.isModified() || passwordDigit2.isModified() || passwordDigit3.isModified()
          || passwordDigit4.isModified()) {
        String password = passwordDigit1.getValue().toString()
            + passwordDigit2.getValue().toString()
            + passwordDigit3.getValue().toString()
            + passwordDigit4.getValue().toString();
        putNestedValue(propSetters, mediaPort, mediaPort.getPasswordPropName(), password);
      }
    }

    // The timers are recorded against the project's PLC control data object as their target.
    AdcPlcControlData plcData = ProjectManager.getCurrentProject().getPlcControlData();
    if (scanWatchdogField.isModified())
      putNestedValue(propSetters, plcData, "WatchdogTimer", scanWatchdogField.getValue());

    if (sramUpdateField.isModified())
      putNestedValue(propSetters, plcData, "SramUpdateTimer", sramUpdateField.getValue());

    // The combo box exists only when the module offers revisions.
    if (revisionComboBox != null) {
      Object value = revisionComboBox.getSelectedItem();
      // The selection is compared by identity with the module's current revision, and only a
      // different object is recorded.
      if (value != cpuModule.getRevision())
        putNestedValue(propSetters, cpuModule, "Revision", value);
    }

    // Status-bit tags are applied last among the Options-tab values.
    tagPanel.applyValues(undoEdit, propSetters);
  }

  /**
   * Called after loading and on every click of the project transfer checkbox, so the hint and
   * digit fields are enabled exactly when the checkbox is ticked.
   */
  private void updatePasswordState() {
    boolean isSelected = projectTransferBox.isSelected();
    passwordHintLabel.setEnabled(isSelected);
    passwordDigit1.setEnabled(isSelected);
    passwordDigit2.setEnabled(isSelected);
    passwordDigit3.setEnabled(isSelected);
    passwordDigit4.setEnabled(isSelected);
  }


  /**
   * The cast relies on only the four password digit fields registering this listener.
   */
  @Override
  public void focusGained(FocusEvent focusEvent) {
    // Select all text in the focused field
    ((JTextField) focusEvent.getSource()).selectAll();
  }

  @Override
  public void focusLost(FocusEvent focusEvent) {
  }

  @Override
  public void itemStateChanged(ItemEvent itemEvent) {
    // A hardware revision whose SRAM cannot hold the retentive tags is rejected, unless it has more SRAM
    // than the previously selected revision, in which case it is accepted with a warning.
    AdcCpuModule.Revision rev = (AdcCpuModule.Revision) itemEvent.getItem();
    // A JComboBox fires DESELECTED for the old item before SELECTED for the new one, so by the
    // time the new choice is checked, selectedRevision holds the revision that was replaced.
    if (itemEvent.getStateChange() == ItemEvent.DESELECTED) {// remember the previous selection
      selectedRevision = rev;
      return;
    }

    revisionDescriptionLabel.setText(rev.getSramDescription());

    // Example: 70,000 bytes of retentive tags against a new revision with 65,536 bytes does not
    // fit; if the previous revision had 32,768 bytes, a warning is shown and the choice is kept;
    // if it had 131,072 bytes, an error is shown and the choice is reverted.
    int retainedSize = ProjectManager.getCurrentProject().getSizeOfRetentiveTags();
    int sramSize = rev.getSramSize();
    if (retainedSize <= sramSize) // Let it go if it will fit
      return;

    boolean largerThanPrevious = sramSize > selectedRevision.getSramSize();
    JOptionPane.showMessageDialog(this, // parent component
        "The size of retentive tags at " + String.format("%,d", retainedSize)
            + " bytes exceeds the maximum\nof " + String.format("%,d", sramSize)
            + " bytes for the selected hardware revision.", //message
        largerThanPrevious ? "Warning" : "Error", //title
        largerThanPrevious ? JOptionPane.WARNING_MESSAGE : JOptionPane.ERROR_MESSAGE);

    if (largerThanPrevious)
      return; // Permit the user selection

    // The listener is detached while reverting, so the programmatic reselection neither re-runs
    // this check nor sets selectedRevision to the rejected item through its DESELECTED event.
    revisionComboBox.removeItemListener(this);
    revisionComboBox.setSelectedItem(selectedRevision);
    revisionComboBox.addItemListener(this); // reset to previously selected item
    // Restores the description that was changed to the rejected revision's text earlier in this
    // method.
    revisionDescriptionLabel.setText(selectedRevision.getSramDescription());
  }

  /**
   * Reads cpuModule and the sub-panels, so they must be assigned first. Options is added as tab 0,
   * which the constructor's height adjustment assumes, followed by Ethernet and Remote Access when
   * present, and Serial Ports last.
   */
  private void initComponents() {
    setLayout(new BorderLayout());
    setBorder(new LineBorder(Color.WHITE));
    tabbedPane.setBorder(new EmptyBorder(5, 5, 5, 5));
    JPanel optionsPanel = new JPanel(new GridBagLayout());
    tabbedPane.addTab("Options", optionsPanel);

    JPanel optionGroup = new JPanel(new GridBagLayout());
    optionGroup.add(new JLabel("CPU Battery Alarm"),
        new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 5), 0, 0));
    enableButton = new JRadioButton("Enable");
    enableButton.setMargin(new Insets(0, 0, 0, 0));
    enableButton.setBorder(null);
    optionGroup.add(enableButton,
        new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 10, 0, 0), 0, 0));
    disableButton = new JRadioButton("Disable");
    disableButton.setMargin(new Insets(0, 0, 0, 0));
    disableButton.setBorder(null);
    // The 1.0 horizontal weight on the Disable column takes all spare width, keeping both radio
    // buttons packed to the left.
    optionGroup.add(disableButton,
        new GridBagConstraints(2, 0, 1, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 15, 0, 0), 0, 0));
    optionsPanel.add(optionGroup,
        new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(5, 5, 5, 5), 0, 0));
    optionsPanel.add(generalPanel,
        new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 5, 5, 5), 0, 0));

    // The password section sits in row 2 of the Options tab; loadValues hides it for modules
    // without portable media.
    passwordPanel = new JPanel(new GridBagLayout());
    JSeparator separator = new JSeparator();
    optionsPanel.add(passwordPanel,
        new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 5, 5, 5), 0, 0));
    // The separator spans six columns, covering the icon and the label column as well as the four
    // digit fields.
    passwordPanel.add(separator,
        new GridBagConstraints(0, 0, 6, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 5, 0), 0, 0));
    JLabel shieldIcon = new JLabel();
    shieldIcon.setOpaque(true);
    shieldIcon.setBackground(Color.MAGENTA);
    shieldIcon.setPreferredSize(new Dimension(22, 22));
    passwordPanel.add(shieldIcon,
        new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 5, 5), 0, 0));
    // The label ends with a space because loadValues appends the media port description to it.
    projectTransferBox = new CheckBoxEditor("Enable project transfer to/from ");
    projectTransferBox.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent event) {
        updatePasswordState();
      }
    });
    projectTransferBox.setMargin(new Insets(0, 0, 0, 0));
    projectTransferBox.setBorder(null);
    passwordPanel.add(projectTransferBox,
        new GridBagConstraints(1, 1, 6, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 5, 5), 0, 0));
    passwordHintLabel = new JLabel("Enter a 4 digit password");
    passwordPanel.add(passwordHintLabel,
        new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 20, 0, 5), 0, 0));
    // The four digit fields occupy columns 2 to 5 of the password row, to the right of the hint
    // label.
    passwordDigit1 = new NumericField();
    passwordDigit1.setColumns(1); // single password digit
    passwordPanel.add(passwordDigit1,
        new GridBagConstraints(2, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 5), 0, 0));
    passwordDigit2 = new NumericField();
    passwordDigit2.setColumns(1);
    passwordPanel.add(passwordDigit2,
        new GridBagConstraints(3, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 5), 0, 0));
    passwordDigit3 = new NumericField();
    passwordDigit3.setColumns(1);
    passwordPanel.add(passwordDigit3,
        new GridBagConstraints(4, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 5), 0, 0));
    passwordDigit4 = new NumericField();
    passwordDigit4.setColumns(1);
    passwordPanel.add(passwordDigit4,
        new GridBagConstraints(5, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));

    JPanel watchdogPanel = new JPanel(new GridBagLayout());
    optionsPanel.add(watchdogPanel,
        new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 5, 5, 5), 0, 0));
    // The range array holds the minimum at [0], the maximum at [1] and the default at [2], as used
    // by this label and by the Default button.
    int[] watchdog = cpuModule.getScanWatchdogRange();
    JSeparator separator2 = new JSeparator();
    watchdogPanel.add(separator2,
        new GridBagConstraints(0, 0, 4, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 5, 0), 0, 0));
    // Example: a range of {10, 30000, 100} shows "(10-30,000 msec) (default 100 msec)".
    JLabel label3 = new JLabel(
        String.format("<html>Maximum Scan Interval<br>(%d-%,d msec) (default %d msec)",
            watchdog[0], watchdog[1], watchdog[2]));
    watchdogPanel.add(label3,
        new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 5, 5), 0, 0));
    scanWatchdogField = new NumericField();
    watchdogPanel.add(scanWatchdogField,
        new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 5, 3), 0, 0));
    JLabel label4 = new JLabel("msec");
    watchdogPanel.add(label4,
        new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 5, 5), 0, 0));
    // Each click re-reads the module's range and puts its default ([2]) into the field, which then
    // counts as modified if it differs from the loaded value.
    defaultButton = new JButton("Default");
    defaultButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent event) {
        scanWatchdogField.setValue2(cpuModule.getScanWatchdogRange()[2]);
      }
    });
    watchdogPanel.add(defaultButton,
        new GridBagConstraints(3, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(1, 0, 5, 0), 0, 0));
    JLabel label5 = new JLabel("<html>Retentive Value Update Rate<br>(1-10,000 msec)</html>");
    watchdogPanel.add(label5,
        new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 5), 0, 0));
    sramUpdateField = new NumericField();
    watchdogPanel.add(sramUpdateField,
        new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 3), 0, 0));
    JLabel label6 = new JLabel("msec");
    watchdogPanel.add(label6,
        new GridBagConstraints(2, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 5), 0, 0));

    // The hardware revision selector is shown only when the module offers revisions
    Collection<? extends AdcCpuModule.Revision> availableRevisions = cpuModule.getAvailableRevisions();
    // When the module returns null, no revision row is built, and revisionComboBox and
    // revisionDescriptionLabel stay null.
    if (availableRevisions != null) {
      JPanel revPanel = new JPanel(new GridBagLayout());
      optionsPanel.add(revPanel,
          new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
              new Insets(0, 5, 5, 5), 0, 0));
      revPanel.add(new JSeparator(),
          new GridBagConstraints(0, 0, 3, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
              new Insets(0, 0, 0, 0), 0, 0));
      revPanel.add(new JLabel("Hardware Revision"),
          new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
              new Insets(5, 0, 0, 0), 0, 0));
      revisionComboBox = new JComboBox<>();
      revisionComboBox.setModel(new DefaultComboBoxModel<>(
          availableRevisions.toArray(new AdcCpuModule.Revision[0])));
      revPanel.add(revisionComboBox,
          new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
              new Insets(5, 10, 0, 0), 0, 0));
      AdcCpuModule.Revision currentRevision = cpuModule.getRevision();
      // The current revision is selected before the listener is attached, so this initial
      // selection triggers no size check.
      revisionComboBox.setSelectedItem(currentRevision);
      revisionComboBox.addItemListener(this);
      revisionDescriptionLabel = new JLabel(currentRevision.getSramDescription());
      revPanel.add(revisionDescriptionLabel,
          new GridBagConstraints(2, 1, 1, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
              new Insets(5, 5, 0, 0), 0, 0));
    }

    optionsPanel.add(new JSeparator(),
        new GridBagConstraints(0, 5, 1, 1, 1.0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 5, 5, 5), 0, 0));
    optionsPanel.add(new TagTablePanel.DefaultTagsPanel(),
        new GridBagConstraints(0, 6, 1, 1, 1.0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 5, 5, 5), 0, 0));
    // The only row with vertical weight, so any extra height in the Options tab goes to the tag
    // panel.
    optionsPanel.add(tagPanel,
        new GridBagConstraints(0, 7, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 5, 5, 5), 0, 0));

    if (ethernetPanel != null) {
      tabbedPane.addTab(ethernetPanel.getTitle(), ethernetPanel);
      tabbedPane.addTab("Remote Access", remoteAccessPanel);
    }
    tabbedPane.addTab("Serial Ports", serialPortsPanel);
    // "Center" is the string value of BorderLayout.CENTER.
    this.add(tabbedPane, "Center");

    descriptionLabel = new JLabel(cpuModule.getDescription());
    descriptionLabel.setBorder(new EmptyBorder(6, 6, 0, 6));
    this.add(descriptionLabel, BorderLayout.NORTH);
  }

  // Instance variables
  private AdcCpuModule cpuModule;
  private EthernetPortsPanel ethernetPanel;
  private WebServerPanel remoteAccessPanel;
  private PortConfigPanel serialPortsPanel;
  private LcdSettingsPanel generalPanel;
  private StatusBitsPanel tagPanel;
  private CheckBoxEditor projectTransferBox;
  private JRadioButton disableButton, enableButton;
  private JLabel passwordHintLabel;
  private JLabel descriptionLabel;
  private JLabel revisionDescriptionLabel;
  private NumericField passwordDigit1;
  private NumericField passwordDigit2;
  private NumericField passwordDigit3;
  private NumericField passwordDigit4;
  private NumericField scanWatchdogField;
  private NumericField sramUpdateField;
  /**
   * Created at declaration so it exists before loadValues links the radio buttons to their values.
   */
  private ValueButtonGroup batteryAlarmOption = new ValueButtonGroup();
  private JPanel passwordPanel;
  private JComboBox<AdcCpuModule.Revision> revisionComboBox;
  private JButton defaultButton;
  /**
   * Created at declaration because initComponents adds tabs to it and the constructor then
   * measures them.
   */
  private JTabbedPane tabbedPane = new JTabbedPane();
  /**
   * The revision that was selected before the current change; it is updated on every DESELECTED
   * event and restored when a new choice is rejected.
   */
  private AdcCpuModule.Revision selectedRevision;
}
