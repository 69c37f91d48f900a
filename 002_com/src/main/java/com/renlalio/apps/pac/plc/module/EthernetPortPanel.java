/*
 * Builds a Swing panel that edits one Ethernet port of a module: for ports that support it, the
 * legacy or user-defined port mode, plus the port name, port security, IP mode with address, mask
 * and gateway, optional DNS settings, and the data query, Modbus TCP and heartbeat values. The
 * constructor builds every control from the port's getters, then wires a mode listener and calls
 * applyConfigMode, which decides which sections are visible and hands the mode to the inner
 * timeout panel. That panel keeps per-mode timeout values so that switching modes restores them.
 * applyValues records only modified controls into the caller's undo state keyed by the port,
 * acceptsModule validates the IP settings, and showCurrentIpSettings queries the connected device
 * on a background thread and shows its settings read-only.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.BusyIndicator;
import com.renlalio.comm.data.AdcProjectLink2;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcExternalCommModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.project.AdcProjectLink;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import unnamed.AutoCompleteDictionary;
import unnamed.CheckBoxEditor;
import unnamed.FeatureMatrix;
import unnamed.HmiDiscovery;
import unnamed.IpAddressField;
import unnamed.NumericField;
import unnamed.PortConfigFetcher;
import unnamed.ValueButtonGroup;
import unnamed.ValueControl;
import unnamed.ValueListener;
import unnamed.ValueTextField;

/**
 * A panel for configuring an Ethernet port.
 */
public class EthernetPortPanel extends TagTablePanel
{   
  /**
   * Source of every initial control value and of the isExternal and isUserDefCapable flags that
   * drive visibility; applyValues passes it as the outer key to putNestedValue rather than calling
   * its setters here.
   */
  private AdcEthernetPort port;
  /**
   * When non-null, acceptsModule reads this panel's user-defined flag, IP mode, address and mask
   * directly and validates against them; when null, the validator gets null, -1, null, null
   * instead.
   */
  private EthernetPortPanel siblingPanel;

  // configurable fields
  private ValueTextField portNameField;
  /**
   * Name restored into the name field when the mode switches to User Defined; switching back to
   * legacy first stores the current field text here before showing "CPU-ETH-Int".
   */
  private String savedPortName; // saved for mode swapping
  /**
   * Mapped to IP mode value 0 in ipModeGroup; only useStaticRadio (value 2) enables the address,
   * mask and gateway fields.
   */
  private JRadioButton useCurrentSettingsRadio;
  /**
   * Mapped to IP mode value 1 and shown only for external ports; selecting it enables the DNS
   * toggle.
   */
  private JRadioButton useDhcpRadio;
  private JRadioButton useStaticRadio;
  /**
   * Mapped to LEGACY_CONFIG_SETTINGS in configModeGroup; the mode listener selects it
   * programmatically to revert a rejected switch to User Defined.
   */
  private JRadioButton defaultModeRadio;
  private JRadioButton userDefinedModeRadio;
  /**
   * Registered with the dialog listener as an online-only component; pressing it runs
   * showCurrentIpSettings.
   */
  private JButton showCurrentSettingsButton;
  /**
   * Created only by buildDnsPanel, which runs only for external ports while the DNS feature is
   * enabled; otherwise this and the DNS fields and labels stay null, which is why acceptsModule
   * and applyValues check them for null.
   */
  private CheckBoxEditor dnsModeToggle;
  private IpAddressField ipAddressField;
  private IpAddressField subnetMaskField;
  private IpAddressField defaultGatewayField;
  private IpAddressField preferredDnsField;
  private IpAddressField alternateDnsField;

  /**
   * Holds an Integer IP mode: 0 for current settings, 1 for DHCP, 2 for static.
   */
  private ValueButtonGroup ipModeGroup = new ValueButtonGroup();
  /**
   * Holds a ConfigurationMode, set from the port in buildModePanel; the timeout panel reads it at
   * construction to seed its current mode.
   */
  private ValueButtonGroup configModeGroup = new ValueButtonGroup();
  /**
   * Read/Write maps to 0 and Read Only to 1, although Read Only is laid out first.
   */
  private ValueButtonGroup portSecurityGroup = new ValueButtonGroup();
  
  // labels
  private JLabel ipAddressLabel;
  private JLabel subnetMaskLabel;
  private JLabel defaultGatewayLabel;
  private JLabel preferredDnsLabel;
  private JLabel alternateDnsLabel;
  
  // layout only
  private JSeparator portNameSeparator = new JSeparator();
  /**
   * Added inside TimeoutSettingsPanel, not in this panel's own layout, and shown only for external
   * or user-def capable ports.
   */
  private JSeparator tcpSettingsSeparator = new JSeparator();
  private JPanel modePanel;
  private JPanel portNamePanel;
  private JPanel portSecurityPanel;
  private JPanel tcpIpPanel;
  private TimeoutSettingsPanel timeoutPanel;
  
  /**
   * @param module The module the specified port belongs to
   * @param port The port to configure
   * @param listener The listener that tracks the online-only components.
   * Cannot be {@code null}.
   */
  public EthernetPortPanel(AdcExternalCommModule module, AdcEthernetPort port,
    ModuleConfigDialog.ModuleDialogListener listener)
  {
    // Uses no sibling panel and no item listener, so acceptsModule validates without sibling data
    // and mode changes notify nobody.
    this(module, port, null, listener, null);
  }
  
  /**
   * @param module The module the specified port belongs to
   * @param port The port to configure
   * @param siblingPanel The other port panel for the same module, {@code null}
   * if none exists
   * @param listener The listener that tracks the online-only components.
   * Cannot be {@code null}.
   * @param itemListener Notified of config mode changes, may be {@code null}
   */
public EthernetPortPanel(AdcExternalCommModule module, AdcEthernetPort port,
  EthernetPortPanel siblingPanel, ModuleConfigDialog.ModuleDialogListener listener,
  ItemListener itemListener)
{
  // The port has to be assigned before buildLayout, because every builder reads its initial values
  // from it.
  this.port = port;
  setSiblingPanel(siblingPanel);
  
  // Creates all controls and groups; the mode listener, the online tracking and
  // updateIpFieldsEnabled below all dereference fields that exist only after this call.
  buildLayout();
  
  // Only user-def capable ports get the mode listener; for other ports the mode radios are never
  // shown, because applyConfigMode hides modePanel.
  if (port.isUserDefCapable())
  {
    // The group already holds the port's saved mode here, so a port saved as User Defined keeps
    // its own name, while a legacy port offers "CPU-ETH-Remote" the first time the user switches
    // to User Defined.
    savedPortName = configModeGroup.getValue() ==
      AdcEthernetPort.ConfigurationMode.USER_DEFINED_CONFIG_SETTINGS ?
      port.getName() : "CPU-ETH-Remote";
    
    configModeGroup.setListener(new ValueListener()
    {  
      @Override
      public void valueChanged(ValueControl control, Object newValue)
      {
        // The cast holds because configModeGroup maps its two radios only to ConfigurationMode
        // constants.
        AdcEthernetPort.ConfigurationMode mode = (AdcEthernetPort.ConfigurationMode)
          configModeGroup.getValue();
        
        if (mode == AdcEthernetPort.ConfigurationMode.USER_DEFINED_CONFIG_SETTINGS)
        {
          // Remote port can't be user defined if there are remote devices defined
          AdcPlc plc = PlcSessionManager.getCurrentPlc();
          // A PLC with remote devices cannot use the User Defined mode, so the user is warned and
          // the selection is reverted to Default.
          if (plc.hasRemoteDevices())
          {
            String message = "<html>The Remote port cannot be configured as 'User Defined' when there are<BR>" +
              plc.getRemoteDeviceDescription() + " defined in the project.</html/>";
            
            JOptionPane.showMessageDialog(getParent(), message,
              "Warning", JOptionPane.WARNING_MESSAGE);
            
            // The listener is detached while the Default radio is reselected, so the revert does
            // not re-enter this method; "this" then reattaches this same anonymous listener. The
            // early return skips the name swap, applyConfigMode and the item listener, leaving the
            // legacy layout untouched.
            configModeGroup.setListener(null);
            defaultModeRadio.setSelected(true);
            
            configModeGroup.setListener(this);
            // terminate event - reverted back to legacy mode
            return;
          }

          // Switching to User Defined puts back the name remembered from the last switch to
          // legacy, or the initial value chosen above.
          portNameField.setDisplayValue(savedPortName);
        }
        else
        {
            // Leaving User Defined keeps whatever the user typed so that a later switch back
            // restores it, then shows the fixed internal name.
            savedPortName = portNameField.getText();
            portNameField.setDisplayValue("CPU-ETH-Int");
        }
        
        // Runs after the name swap so the visibility and the timeout fields match the new mode.
        applyConfigMode(mode);
        
        // The event names userDefinedModeRadio as source and item and reports SELECTED or
        // DESELECTED from its current state, so one event describes either direction of the
        // change.
        if (itemListener != null)
        {
          // Notify the item listener of the config mode change
          itemListener.itemStateChanged(new ItemEvent(userDefinedModeRadio,
            ItemEvent.ITEM_STATE_CHANGED, userDefinedModeRadio,
            userDefinedModeRadio.isSelected() ? ItemEvent.SELECTED :
                                                ItemEvent.DESELECTED));
        }
      }
    });
  }
  
  // Lets the dialog listener manage this button together with the other online-only components.
  listener.trackOnlineComponent(showCurrentSettingsButton);
  
  // Passing false keeps the DNS toggle at the value loaded from the port instead of resetting it
  // from the selected IP mode.
  updateIpFieldsEnabled(false);
  
  
  // Defer mode update for CPU ethernet port(s) until the panel is showing.

  final AdcEthernetPort.ConfigurationMode savedMode = port.getConfigModeEnum();
  // Ports that are not user-def capable, and capable ports saved as User Defined, get their saved
  // mode applied at once.
  if (!port.isUserDefCapable() ||
      savedMode == AdcEthernetPort.ConfigurationMode.USER_DEFINED_CONFIG_SETTINGS)
  {
    applyConfigMode(savedMode);
  }
  else
  {
    // Deferred port mode initialization case
    applyConfigMode(AdcEthernetPort.ConfigurationMode.USER_DEFINED_CONFIG_SETTINGS);
    
    // For a capable port saved as legacy, the panel is first laid out as User Defined and switches
    // to the saved mode only when shown. Trace: the timeout panel starts in LEGACY; applying
    // USER_DEFINED stores the port's timeout values under LEGACY and loads the USER_DEFINED
    // defaults; the later LEGACY call stores those under USER_DEFINED and restores the port's own
    // values.
    addHierarchyListener(new HierarchyListener()
    {
      @Override
      public void hierarchyChanged(HierarchyEvent evt)
      {
        // Reacts only to a showing change of this panel itself, not of its children; removing the
        // listener afterwards makes the switch happen once.
        if (evt.getChanged() == EthernetPortPanel.this &&
            evt.getID() == HierarchyEvent.HIERARCHY_CHANGED &&
            (evt.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0)
        {
          // Only set port mode when dialog is made visible.
          applyConfigMode(savedMode);
          removeHierarchyListener(this);
        }
      }
    });
  }
}
  
  /**
   * Sets a the sibling port panel for the same module. Interdependent port
   * settings may be validated with the sibling.
   * @param siblingPanel The sibling panel (optional parameter)
   */
  void setSiblingPanel(EthernetPortPanel siblingPanel)
  {
    this.siblingPanel = siblingPanel;
  }
  
  /**
   * Called from the constructor, the deferred show handler and the mode listener. Example: for an
   * internal port in legacy mode, showTags is false, so the name, security and TCP/IP sections are
   * hidden and only the mode panel and timeouts stay; for an external port every section shows,
   * including DHCP and gateway. modePanel's visibility here is also what getUserDefinedFlag reads.
   */
  private void applyConfigMode(AdcEthernetPort.ConfigurationMode configMode)
  {     
    boolean userDefCapable = port.isUserDefCapable();
    modePanel.setVisible(userDefCapable);
    
    boolean external = port.isExternal();
    boolean showTags = external || 
      configMode == AdcEthernetPort.ConfigurationMode.USER_DEFINED_CONFIG_SETTINGS;
    
    portNamePanel.setVisible(showTags);
    portNameSeparator.setVisible(!external);
    portSecurityPanel.setVisible(showTags);
    tcpIpPanel.setVisible(showTags);
    useDhcpRadio.setVisible(external);
    defaultGatewayLabel.setVisible(external);
    defaultGatewayField.setVisible(external);
    
    // Draw TCP Settings separator for external ports or when the user-def option is available
    
    tcpSettingsSeparator.setVisible(external || userDefCapable);
    // The timeout panel always stays visible; only its labels, ranges, stored values and the
    // Modbus row depend on the mode.
    timeoutPanel.updateForMode(configMode);
  }
  
/**
 * Returns at most one entry, keyed by the dictionary from ProjectManager.getRungHelper(), pairing
 * the section label "Ethernet port" with a single-element list holding the port name. The entry is
 * added only when the name section is shown, that is for external ports or User Defined mode;
 * otherwise the map is empty.
 */
@Override
public Map<AutoCompleteDictionary, AbstractMap.SimpleEntry<String, List<String>>>
  collectTagMap()
{
  Map<AutoCompleteDictionary, AbstractMap.SimpleEntry<String, List<String>>> tagMap =
    new HashMap<AutoCompleteDictionary, AbstractMap.SimpleEntry<String, List<String>>>();
  
  if (port.isExternal() || configModeGroup.getValue() ==
      AdcEthernetPort.ConfigurationMode.USER_DEFINED_CONFIG_SETTINGS)
  {
    String portNameTag = (String)portNameField.getValue();
    AbstractMap.SimpleEntry<String, List<String>> sectionEntry =
      new AbstractMap.SimpleEntry<String, List<String>>("Ethernet port", Arrays.asList(portNameTag));
    tagMap.put(ProjectManager.getRungHelper(), sectionEntry);
  }
  
  return tagMap;
}
  
  /**
   * Builds a validator from this panel's current entries; when the DNS controls were never
   * created, the DNS mode is null and both DNS addresses are empty strings. The result depends
   * only on the IP settings, not on the module argument.
   */
  @Override
  public boolean acceptsModule(AdcModule module)
  {
    PortConfigFetcher.EthernetPortValidator portValidator = new PortConfigFetcher.EthernetPortValidator(
      (Integer)ipModeGroup.getValue(), ipAddressField.getText(),
      subnetMaskField.getText(), defaultGatewayField.getText(),
      dnsModeToggle != null ? (Integer)dnsModeToggle.getValue() : null,
      preferredDnsField != null ? preferredDnsField.getText() : "",
      alternateDnsField != null ? alternateDnsField.getText() : "",
      getUserDefinedFlag(), this);
    
    // With a sibling panel, its user-defined flag, IP mode, address and mask are passed so the
    // validator can compare both ports of the module; without one, null, -1 and nulls are passed.
    boolean valid = siblingPanel != null ?
      portValidator.validateIpSettings(siblingPanel.getUserDefinedFlag(),
        ((Integer)siblingPanel.ipModeGroup.getValue()).intValue(),
        siblingPanel.ipAddressField.getText(), siblingPanel.subnetMaskField.getText()) :
      portValidator.validateIpSettings(null, -1, null, null);
    return valid;
  }
  
  /**
   * Returns a three-state value: null for external ports, TRUE only when the mode panel is visible
   * and User Defined is selected, and FALSE otherwise. Because applyConfigMode shows modePanel
   * only for user-def capable ports, a non-capable internal port always yields FALSE.
   */
  private Boolean getUserDefinedFlag()
  {
    if (port.isExternal()) return null;
    return Boolean.valueOf(modePanel.isVisible() && 
    configModeGroup.getValue() == AdcEthernetPort.ConfigurationMode.USER_DEFINED_CONFIG_SETTINGS);
  }
  
/**
 * Each row pairs a property name with the control holding its value; only non-null controls
 * reporting isModified are written, via putNestedValue, into undoState under the port and that
 * name. The DNS rows are skipped when the DNS controls were never created.
 */
@Override
public void applyValues(ModuleConfigDialog.TagNameUndoEdit undoEdit,
  HashMap<Object, HashMap<String, Object>> undoState)
{
  Object[][] guiValues = new Object[][]
  {
    {"Name", portNameField},
    {"PortSecurity", portSecurityGroup},
    {"IpMode", ipModeGroup},
    {"IpAddress", ipAddressField},
    {"SubnetMask", subnetMaskField},
    {"DefaultGateway", defaultGatewayField},
    {"ConfigModeEnum", configModeGroup},
    {"ModbusTcpPort", timeoutPanel.getModbusTcpPortField()},
    {"DataQueryTimeout", timeoutPanel.getDataQueryTimeoutField()}, 
    {"DnsMode", dnsModeToggle},
    {"DnsPrefIpAddress", preferredDnsField},
    {"DnsAltIpAddress", alternateDnsField},
  };
  
  for (Object[] guiValue : guiValues)
  {
    ValueControl control = (ValueControl)guiValue[1];
    
    if (control != null && control.isModified())
    {
      putNestedValue(undoState, port, (String)guiValue[0], control.getValue());
    }
  }

  // Apply Heartbeat field data
  NumericField field = timeoutPanel.getHeartbeatTimeoutField();
  // An empty heartbeat field means the option is off, so the option flag and the value are stored
  // together. Example: 500 stores true and 500, while empty stores false and 0. This mirrors the
  // constructor, which shows an empty field whenever the port's option is off.
  if (field.isModified())
  {
    Object valueObj = field.getValue();
    putNestedValue(undoState, port, "HeartbeatTimeoutOption", Boolean.valueOf(valueObj != null));
    putNestedValue(undoState, port, "HeartbeatTimeout", valueObj == null ? Integer.valueOf(0) : valueObj);
  }
}

  /**
   * Address, mask and gateway are enabled only when Use the following is selected. The flag is
   * true when called from the IP mode radios, so the DNS toggle's checked state follows the chosen
   * mode; it is false at construction so the port's stored DNS mode is kept.
   */
  private void updateIpFieldsEnabled(boolean updateDnsButton)
  {
    boolean useStatic = useStaticRadio.isSelected();
    
    ipAddressLabel.setEnabled(useStatic);
    ipAddressField.setEnabled(useStatic);
    subnetMaskLabel.setEnabled(useStatic);
    subnetMaskField.setEnabled(useStatic);
    defaultGatewayLabel.setEnabled(useStatic);
    defaultGatewayField.setEnabled(useStatic);
    
    // Same condition under which buildTcpIpPanel created the DNS controls, so they are non-null
    // inside this block.
    if (port.isExternal() && FeatureMatrix.Feature.DNS.isEnabled())
    {
      boolean obtainDns = useDhcpRadio.isSelected();
      
      dnsModeToggle.setEnabled(obtainDns);
      
      // Choosing DHCP checks the toggle (value 1); choosing either other mode unchecks it (value
      // 2).
      if (updateDnsButton)
      {
        // 1 = DNS from DHCP, 2 = user defined DNS
        dnsModeToggle.setDisplayValue(obtainDns ? 1 : 2);
      }
      
      // The && binds tighter, so DNS fields are enabled for static mode, or for DHCP with the
      // toggle unchecked. Example: Use current settings gives false || (false && ...), so the
      // fields, and the toggle itself, are disabled.
      updateDnsFieldsEnabled(useStatic || obtainDns && !dnsModeToggle.isSelected());
    }
  }
  
  /**
   * Sets the enabled state only; the alternate DNS row may still be hidden when the port has no
   * alternate DNS.
   */
  private void updateDnsFieldsEnabled(boolean enabled)
  {
    preferredDnsLabel.setEnabled(enabled);
    preferredDnsField.setEnabled(enabled);
    alternateDnsLabel.setEnabled(enabled);
    alternateDnsField.setEnabled(enabled);
  }
  
  /**
   * Queries the IP settings for the selected port and shows them to the user.
   */
  private void showCurrentIpSettings()
  {
    // The scan runs on a new thread so the dialog's event thread is not held up; the result panel
    // is built later on the event thread through invokeLater.
    new Thread()
    {
      @Override
      public void run()
      {
        // The communication link currently active for the PLC session is the one scanned.
        final AdcProjectLink link = PlcSessionManager.getActiveCommLink();
        
        final Window parent = (Window)SwingUtilities.getRoot(EthernetPortPanel.this);
        BusyIndicator bi = BusyIndicator.showBusy(parent,
          "Retrieving IP Info");
        
        // Only the first device returned is used; an empty result leaves portLink null and leads
        // to the error message below.
        List<AdcProjectLink2> links = HmiDiscovery.getInstance5().scanDevices(link, true, link.isUsb(), null);
        
        final AdcProjectLink2 portLink = links.isEmpty() ?
          null : links.get(0);
        
        // Released before any message is shown, so the busy indicator never stays up over a result
        // or error dialog.
        BusyIndicator.releaseBusy(bi);

        if (portLink == null)
        {
          JOptionPane.showMessageDialog(parent,
            "Failed to retrieve IP information", "Error",
            JOptionPane.ERROR_MESSAGE);
        }
        else
        {
          // The device's port id list is indexed 0 for the external port and 1 otherwise, and that
          // port's extended settings are fetched.
          final boolean external = port.isExternal();
          final AdcProjectLink2.EthernetPort ethernetPort = portLink.getExtendedEthernetPort(
            portLink.getEthernetPortIds().get(external ? 0 : 1));
          
          // A null port means the device has no extended settings for this port, so a warning is
          // shown and nothing more is displayed.
          if (ethernetPort == null)
          {
            JOptionPane.showMessageDialog(parent,
              "The settings cannot be displayed because the port is not\n" +
              "currently configured as user defined on CPU.",
              "Current TCP/IP Settings", JOptionPane.WARNING_MESSAGE);
            return;
          }

          // The && binds tighter: hasSettings is true for external ports, or for an internal port
          // with User Defined selected here; an internal port in legacy mode gets a panel whose
          // value fields are empty.
          final boolean hasSettings = external || 
          configModeGroup.getValue() ==
            AdcEthernetPort.ConfigurationMode.USER_DEFINED_CONFIG_SETTINGS &&
          ethernetPort != null;
          
          SwingUtilities.invokeLater(new Runnable()
          {
            @Override
            public void run()
            {
              // Two columns with any number of rows, so each label is followed by its read-only
              // value.
              JPanel panel = new JPanel(new GridLayout(0, 2, 0, 4));
              
              // DHCP, gateway and DNS rows appear only for the external port, matching what the
              // editable panel shows for that port.
              if (external)
              {
                panel.add(new JLabel("DHCP Enabled"));
                panel.add(new JLabel(!hasSettings ? "" :
                  ethernetPort.getDhcpMode2() ? "Yes" : "No"));
              }

              panel.add(new JLabel("IP Address"));
              JTextField ipAddrField = new JTextField(
                hasSettings ? ethernetPort.getIpAddress() : "", 8);
              ipAddrField.setEditable(false);
              panel.add(ipAddrField);

              panel.add(new JLabel("Subnet Mask"));
              JTextField subnetMaskField2 = new JTextField(
                hasSettings ? ethernetPort.getSubnetMask() : "", 8);
              subnetMaskField2.setEditable(false);
              panel.add(subnetMaskField2);
              
              if (external)
              {
                panel.add(new JLabel("Default Gateway"));
                JTextField gatewayField = new JTextField(
                  hasSettings ? ethernetPort.getDefaultGateway() : "", 8);
                gatewayField.setEditable(false);
                panel.add(gatewayField);
                
                if (FeatureMatrix.Feature.DNS.isEnabled())
                {
                  // The "Obtain DNS from DHCP" row is added only when the device reports a message
                  // format above 0; the DNS address rows are shown regardless.
                  if (portLink.getMessageFormat() > 0)
                  {
                    panel.add(new JLabel("Obtain DNS from DHCP"));
                    panel.add(new JLabel(!hasSettings ? "" :
                      ethernetPort.getDnsDhcpMode() ? "Yes" : "No"));
                  }
                
                  panel.add(new JLabel("Preferred DNS"));
                  JTextField prefDnsField = new JTextField(
                    hasSettings ? ethernetPort.getPrefDnsAddress2() : "", 8);
                  prefDnsField.setEditable(false);
                  panel.add(prefDnsField);
                  panel.add(new JLabel("Alternate DNS"));
                  JTextField altDnsField = new JTextField(
                    hasSettings ? ethernetPort.getAltDnsAddress2() : "", 8);
                  altDnsField.setEditable(false);
                  panel.add(altDnsField);
                }
              }
              
              JOptionPane.showMessageDialog(parent, panel, "Current IP Settings",
                JOptionPane.PLAIN_MESSAGE);
            }
          });
        }
      }
      
    }.start();
  }
  
  /**
   * The two radios map to the legacy and user-defined modes, and the group is set from the port's
   * saved mode. The timeout panel reads the group when constructed, so this builder has to run
   * before it.
   */
  private JPanel buildModePanel()
  {
    JPanel panel = new JPanel(new GridBagLayout());
    
    panel.add(new JLabel("Port Mode:"), new GridBagConstraints(0, 0, 1, 1, 0, 0,
      GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    
    defaultModeRadio = new JRadioButton("Default (Legacy Setting)");
    panel.add(defaultModeRadio, new GridBagConstraints(1, 0, 1, 1, 1, 0,
      GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    defaultModeRadio.setToolTipText("<html>-Allows Remote Slaves and GS Drive support<br>" +
    "on this Ethernet port.</html/>");

    userDefinedModeRadio = new JRadioButton("User Defined");
    panel.add(userDefinedModeRadio, new GridBagConstraints(1, 1, 1, 1, 0, 0,
      GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
    userDefinedModeRadio.setToolTipText("<html>-Removes Remote Slaves and GS Drive support<br>" +
    "-Allows Modbus TCP, EtherNet/IP, and web access features<br>" +
    "on this Ethenet port.</html/>");

    configModeGroup.onValuesChanged(Arrays.asList(defaultModeRadio,
      userDefinedModeRadio), Arrays.asList(AdcEthernetPort.ConfigurationMode.LEGACY_CONFIG_SETTINGS,
      AdcEthernetPort.ConfigurationMode.USER_DEFINED_CONFIG_SETTINGS));
    configModeGroup.setValue2(port.getConfigModeEnum());
    
    return panel;
  }
  
  private JPanel buildPortNamePanel()
  {
    JPanel panel = new JPanel(new GridBagLayout());
    
    panel.add(portNameSeparator, new GridBagConstraints(0, 0, 2, 1, 1, 0,
      GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    
    panel.add(new JLabel("Port Name"), new GridBagConstraints(0, 1, 1, 1, 0, 0,
      GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 10), 0, 0));
    
    portNameField = new ValueTextField();
    String tagName = port.getName();
    // The limit is 32 characters, or the existing name's length when longer, so a stored name is
    // never cut off: a 40-character name gives a limit of 40.
    portNameField.setMaxLength(Math.max(tagName.length(), 32));
    portNameField.setValue2(tagName);
    panel.add(portNameField, new GridBagConstraints(1, 1, 1, 1, 1, 0,
      GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
    portNameField.setColumns(12);
        
    return panel;
  }
  
  private JPanel buildPortSecurityPanel()
  {
    JPanel panel = new JPanel(new GridBagLayout());

    panel.add(new JSeparator(), new GridBagConstraints(0, 0, 2, 1, 1, 0,
      GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
      
    panel.add(new JLabel("Port Security Option:"), new GridBagConstraints(0, 1, 1, 1, 0, 0,
      GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
    
    JRadioButton readOnlyButton = new JRadioButton("Read Only");
    panel.add(readOnlyButton, new GridBagConstraints(1, 1, 1, 1, 0, 0,
      GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    
    JRadioButton readWriteButton = new JRadioButton("Read/Write");
    panel.add(readWriteButton, new GridBagConstraints(1, 2, 1, 1, 0, 0,
      GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    
    // The button lists and value lists pair by position: Read/Write becomes 0 and Read Only
    // becomes 1.
    portSecurityGroup.onValuesChanged(Arrays.asList(readWriteButton, readOnlyButton), Arrays.asList(0, 1));
    portSecurityGroup.setValue2(port.getPortSecurity());
    
    return panel;
  }
  
  private JPanel buildTcpIpPanel()
  {
    JPanel panel = new JPanel(new GridBagLayout());
    
    panel.add(new JSeparator(), new GridBagConstraints(0, 0, 2, 1, 1, 0,
      GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    
    panel.add(new JLabel("TCP/IP Settings"), new GridBagConstraints(0, 1, 1, 1, 0, 0,
      GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));  
    
    useCurrentSettingsRadio = new JRadioButton("Use current settings");
    panel.add(useCurrentSettingsRadio, new GridBagConstraints(0, 2, 1, 1, 0, 0,
      GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 25, 0, 0), 0, 0));
    // Each of the three IP mode radios passes true, so picking a mode both updates the enabled
    // fields and resets the DNS toggle for that mode.
    useCurrentSettingsRadio.addActionListener(e -> updateIpFieldsEnabled(true));
    
    showCurrentSettingsButton = new JButton("Show Current Settings");
    showCurrentSettingsButton.addActionListener(e -> showCurrentIpSettings());
    panel.add(showCurrentSettingsButton, new GridBagConstraints(1, 2, 1, 1, 0, 0,
      GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
  
    useDhcpRadio = new JRadioButton("Use DHCP");
    useDhcpRadio.addActionListener(e -> updateIpFieldsEnabled(true));
    panel.add(useDhcpRadio, new GridBagConstraints(0, 3, 1, 1, 0, 0,
      GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 25, 0, 0), 0, 0));
    
    useStaticRadio = new JRadioButton("Use the following");
    useStaticRadio.addActionListener(e -> updateIpFieldsEnabled(true));
    panel.add(useStaticRadio, new GridBagConstraints(0, 4, 1, 1, 0, 0,
      GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 25, 0, 0), 0, 0));
  
    // Pairs by position: current settings is 0, DHCP 1, static 2; the port's stored IP mode then
    // selects the matching radio.
    ipModeGroup.onValuesChanged(Arrays.asList(useCurrentSettingsRadio, useDhcpRadio, useStaticRadio),
    Arrays.asList(0, 1, 2));
    ipModeGroup.setValue2(port.getIpMode());
    
    ipAddressLabel = new JLabel("IP Address");
    panel.add(ipAddressLabel, new GridBagConstraints(0, 5, 1, 1, 0, 0,
      GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 80, 5, 0), 0, 0));
    ipAddressLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    
    ipAddressField = new IpAddressField();
    ipAddressField.setValue2(port.getIpAddress());
    panel.add(ipAddressField, new GridBagConstraints(1, 5, 1, 1, 0, 0,
      GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 0), 0, 0));
    
    subnetMaskLabel = new JLabel("Subnet Mask");
    panel.add(subnetMaskLabel, new GridBagConstraints(0, 6, 1, 1, 0, 0,
      GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 80, 5, 0), 0, 0));
    
    subnetMaskField = new IpAddressField();
    subnetMaskField.setValue2(port.getSubnetMask());
    panel.add(subnetMaskField, new GridBagConstraints(1, 6, 1, 1, 0, 0,
      GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 0), 0, 0));
    
    defaultGatewayLabel = new JLabel("Default Gateway");
    panel.add(defaultGatewayLabel, new GridBagConstraints(0, 7, 1, 1, 0, 0,
      GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 80, 5, 0), 0, 0));
    
    defaultGatewayField = new IpAddressField();
    defaultGatewayField.setValue2(port.getDefaultGateway());
    panel.add(defaultGatewayField, new GridBagConstraints(1, 7, 1, 1, 0, 0,
      GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 0), 0, 0));
    
    // The DNS subpanel is built only for external ports with the DNS feature enabled, which leaves
    // the DNS fields null in every other case.
    if (port.isExternal() && FeatureMatrix.Feature.DNS.isEnabled())
    {
      panel.add(buildDnsPanel(), new GridBagConstraints(0, 8, 2, 1, 0, 0,
        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 30, 5, 0), 0, 0));
    }
    
    return panel;
  }
  
  private JPanel buildDnsPanel()
  {
    JPanel panel = new JPanel(new GridBagLayout());
    panel.setBorder(BorderFactory.createEtchedBorder());

    // Maps the check box state to the DNS mode: 1 = DNS from DHCP, 2 = user defined
    dnsModeToggle = new CheckBoxEditor("Obtain DNS from DHCP")
    {
      // The check box holds a Boolean but callers see integers: checked reads as 1 (DNS from DHCP)
      // and unchecked as 2 (user-defined DNS), for both the current and the original value.
      @Override
      public Object getValue()
      {
        return((Boolean)super.getValue()).booleanValue() ? 1 : 2;
      }
      
      @Override
      public Object getOriginalValue()
      {
        return((Boolean)super.getOriginalValue()).booleanValue() ? 1 : 2;
      }
      
      @Override
      public void setValue2(Object value)
      {
        // Only the Integer 1 checks the box; 2, null or any other value leaves it unchecked.
        super.setValue2(Boolean.valueOf(value != null && value.equals(Integer.valueOf(1))));
      }
      
      @Override
      public void setDisplayValue(Object value)
      {
        // Unlike setValue2, this also accepts a Boolean as is, and otherwise applies the same
        // integer rule.
        super.setDisplayValue(value instanceof Boolean ? value : Boolean.valueOf(value != null &&
          value.equals(Integer.valueOf(1))));
      }
    };
    
    // Toggling the box by hand enables the DNS address fields exactly when the box is unchecked,
    // that is when DNS is user defined.
    dnsModeToggle.addActionListener(e -> updateDnsFieldsEnabled(!dnsModeToggle.isSelected()));
    panel.add(dnsModeToggle, new GridBagConstraints(0, 1, 2, 1, 1, 0,
      GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    dnsModeToggle.setValue2(port.getDnsMode());
    
    preferredDnsLabel = new JLabel("Preferred DNS address");
    panel.add(preferredDnsLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0,
      GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 55, 5, 0), 0, 0));
    preferredDnsField = new IpAddressField();
    preferredDnsField.setValue2(port.getDnsPrefIpAddress());
    panel.add(preferredDnsField, new GridBagConstraints(1, 2, 1, 1, 0, 0,
      GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 0), 0, 0));
    
    // Hides the alternate DNS label and field when the port reports no alternate DNS; the field is
    // still created, so acceptsModule and applyValues read it anyway.
    boolean showAltDns = port.isAltDnsAvailable();
    
    alternateDnsLabel = new JLabel("Alternate DNS address");
    alternateDnsLabel.setVisible(showAltDns);
    panel.add(alternateDnsLabel, new GridBagConstraints(0, 3, 1, 1, 0, 0,
      GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 55, 5, 0), 0, 0));
    alternateDnsField = new IpAddressField();
    alternateDnsField.setVisible(showAltDns);
    alternateDnsField.setValue2(port.getDnsAltIpAddress());
    panel.add(alternateDnsField, new GridBagConstraints(1, 3, 1, 1, 0, 0,
      GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 0), 0, 0));
    
    return panel;
  }

  /**
   * Stacks the sections in a single column in the order mode, name, security, TCP/IP and timeouts.
   */
  private void buildLayout()
  {  
    setAlignmentY(JComponent.TOP_ALIGNMENT);
    setLayout(new GridBagLayout());
    
    // Built first because TimeoutSettingsPanel's constructor reads configModeGroup, which
    // buildModePanel fills.
    modePanel = buildModePanel();
    add(modePanel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
      GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), 0, 0));
    
    portNamePanel = buildPortNamePanel();
    add(portNamePanel, new GridBagConstraints(0, 1, 1, 1, 0, 0,
      GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 0, 0));
    
    portSecurityPanel = buildPortSecurityPanel();
    add(portSecurityPanel, new GridBagConstraints(0, 2, 1, 1, 0, 0,
      GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 0, 0));
    
    tcpIpPanel = buildTcpIpPanel();
    add(tcpIpPanel, new GridBagConstraints(0, 3, 1, 1, 0, 0,
      GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 0, 0));
    
    timeoutPanel = new TimeoutSettingsPanel();
    add(timeoutPanel, new GridBagConstraints(0, 4, 1, 1, 0, 0,
      GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 0, 0));
    
    // The glue in the last row takes all extra space, keeping the sections packed at the top of
    // the panel.
    add(Box.createGlue(), new GridBagConstraints(0, 5, 1, 1, 1, 1,
      GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
  }

  /**
   * Shows the data query timeout, Modbus TCP port and heartbeat rows, whose labels, ranges and
   * nullability come from the port's timeout info for the active mode. It remembers the values
   * entered for each mode, so that switching modes and back brings them back.
   */
  private class TimeoutSettingsPanel extends JPanel
  {
    private NumericField dataQueryTimeoutField;
    private NumericField modbusTcpPortField;
    private NumericField heartbeatTimeoutField;

    private JLabel dataQueryTimeoutLabel;
    private JLabel dataQueryUnitLabel;
    private JLabel modbusTcpPortLabel;
    private JLabel heartbeatTimeoutLabel;
    private JLabel heartbeatUnitLabel;
    /**
     * Per mode, the data query value last shown; seeded with null when empty is allowed, else the
     * mode's default.
     */
    private Map<AdcEthernetPort.ConfigurationMode, Object> dataQueryTimeoutValues =
      new HashMap<AdcEthernetPort.ConfigurationMode, Object>();
    /**
     * Same per-mode memory for the heartbeat value; null entries stand for an empty field.
     */
    private Map<AdcEthernetPort.ConfigurationMode, Object> heartbeatTimeoutValues =
      new HashMap<AdcEthernetPort.ConfigurationMode, Object>();
    /**
     * Mode whose values the fields currently hold; updateForMode saves the fields under it before
     * switching.
     */
    private AdcEthernetPort.ConfigurationMode currentMode;
    
    private TimeoutSettingsPanel()
    {
      // Reads the group that buildModePanel set from the port, so the first updateForMode call
      // saves the port's loaded values under the port's saved mode.
      this.currentMode = (AdcEthernetPort.ConfigurationMode)configModeGroup.getValue();
      
      setLayout(new GridBagLayout());
      
      // The outer panel's separator is placed in this panel's top row, across all three columns.
      add(tcpSettingsSeparator, new GridBagConstraints(0, 0, 3, 1, 1, 0,
        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
      
      dataQueryTimeoutLabel = new JLabel();
      add(dataQueryTimeoutLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
      
      dataQueryTimeoutField = new NumericField();
      add(dataQueryTimeoutField, new GridBagConstraints(1, 1, 1, 1, 0, 0,
        GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
      dataQueryTimeoutField.setColumns(10);
      dataQueryTimeoutField.setValue2(port.getDataQueryTimeout());
      
      dataQueryUnitLabel = new JLabel();
      add(dataQueryUnitLabel, new GridBagConstraints(2, 1, 1, 1, 1, 0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
      
      modbusTcpPortLabel = new JLabel("Modbus TCP Port (1-65535)");
      add(modbusTcpPortLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
      
      modbusTcpPortField = new NumericField();
      modbusTcpPortField.setRange(1, 65535);
      modbusTcpPortField.setValue2(port.getModbusTcpPort());
      add(modbusTcpPortField, new GridBagConstraints(1, 2, 1, 1, 0, 0,
        GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
      modbusTcpPortField.setColumns(10);
      
      heartbeatTimeoutLabel = new JLabel();
      add(heartbeatTimeoutLabel, new GridBagConstraints(0, 3, 1, 1, 0, 0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
        
      heartbeatTimeoutField = new NumericField();
      // An empty heartbeat field stands for the option being off, matching how applyValues stores
      // the option and value.
      heartbeatTimeoutField.setValue2(port.getHeartbeatTimeoutOption() ? (Integer)port.getHeartbeatTimeout() : null);
      heartbeatTimeoutField.setColumns(10);
      add(heartbeatTimeoutField, new GridBagConstraints(1, 3, 1, 1, 0, 0,
        GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
      
      heartbeatUnitLabel = new JLabel();
      add(heartbeatUnitLabel, new GridBagConstraints(2, 3, 1, 1, 0, 0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));  
        
      // Seeds every mode that has timeout info; a mode with null info gets no entry, so
      // updateForMode leaves that field unchanged when switching to it.
      for (AdcEthernetPort.ConfigurationMode configMode : AdcEthernetPort.ConfigurationMode.values())
      {
        AdcEthernetPort.EnetTimeoutInfo dqTimeout = port.getDataQueryTimeoutInfo(configMode);
        if (dqTimeout != null)
        {
          dataQueryTimeoutValues.put(configMode, dqTimeout.allowsEmpty() ?
            null : dqTimeout.getDefaultValue());
        }
        
        AdcEthernetPort.EnetTimeoutInfo hbTimeout = port.getHeartbeatTimeoutInfo(configMode);
        if (hbTimeout != null)
        {
          heartbeatTimeoutValues.put(configMode, hbTimeout.allowsEmpty() ?
            null : hbTimeout.getDefaultValue());
        }
      }
    }
    
    private NumericField getDataQueryTimeoutField()
    {
      return dataQueryTimeoutField;
    }
    
    private NumericField getModbusTcpPortField()
    {
      return modbusTcpPortField;
    }
    
    private NumericField getHeartbeatTimeoutField()
    {
      return heartbeatTimeoutField;
    }
    
    /**
     * Called by applyConfigMode each time a mode is applied; when the mode is unchanged, it saves
     * and reloads the same values, so the field keeps its content.
     */
    private void updateForMode(AdcEthernetPort.ConfigurationMode configMode)
    {
      AdcEthernetPort.EnetTimeoutInfo dqtInfo = port.getDataQueryTimeoutInfo(configMode);
      AdcEthernetPort.EnetTimeoutInfo hbtInfo = port.getHeartbeatTimeoutInfo(configMode);
      
      dataQueryTimeoutLabel.setText(String.format("<html>Timeout between " +
        "data query and<br>response (%s)", dqtInfo.getRangeText()));
      dataQueryUnitLabel.setText(dqtInfo.getUnitText());
      
      heartbeatTimeoutLabel.setText(
        String.format("Comm Heartbeat Value (%s)", hbtInfo.getRangeText()));
      heartbeatUnitLabel.setText(hbtInfo.getUnitText());
      
      // The Modbus TCP port row uses the same rule as the outer sections: shown for external ports
      // or User Defined mode.
      boolean showModbus = port.isExternal() || configMode ==
        AdcEthernetPort.ConfigurationMode.USER_DEFINED_CONFIG_SETTINGS;
      modbusTcpPortLabel.setVisible(showModbus);
      modbusTcpPortField.setVisible(showModbus);

      // Saves what is in the fields under the outgoing mode before switching, so a later switch
      // back restores it.
      if (currentMode != null)
      {
        dataQueryTimeoutValues.put(currentMode, dataQueryTimeoutField.getValue());
        heartbeatTimeoutValues.put(currentMode, heartbeatTimeoutField.getValue());
      }
      
      currentMode = configMode;
      
      // Evaluate field properties before loading raw value in case field contents
      // are out of range.
      boolean allowsEmpty = dqtInfo.allowsEmpty();
      // Nullability and range are set before loading a value, so a stored value that suits the new
      // mode is not checked against the old mode's limits.
      dataQueryTimeoutField.setNullable(allowsEmpty);
      int[] range = dqtInfo.getRange();
      dataQueryTimeoutField.setRange(range[0], range[1]);
      
      if (dataQueryTimeoutValues.containsKey(configMode))
      {
        Object rawValue = dataQueryTimeoutValues.get(configMode);
        // A remembered empty value is replaced by the mode's default when this mode does not allow
        // empty data query timeouts.
        if (rawValue == null && !allowsEmpty)
        {
         rawValue = dqtInfo.getDefaultValue();
        }
        dataQueryTimeoutField.setDisplayValue(rawValue);
      }
      
      allowsEmpty = hbtInfo.allowsEmpty();
      heartbeatTimeoutField.setNullable(allowsEmpty);
      range = hbtInfo.getRange();
      heartbeatTimeoutField.setRange(range[0], range[1]);
      
      // The heartbeat value is restored as stored, with no default substituted for an empty value.
      if (heartbeatTimeoutValues.containsKey(configMode))
      {
        heartbeatTimeoutField.setDisplayValue(heartbeatTimeoutValues.get(configMode));
      }
    }
  }
}
