/*
 * Builds a Swing form for one SMTP service entry and moves values between the form and an
 * InternetServiceSMTP model. The constructor lays out the widgets through initComponents. Its
 * protected create*Field factories, together with the load, enable, has* and addChangedFields
 * hooks, let a subclass swap in other editors. commitChanges copies model values into the widgets,
 * isConfigured validates them and may import a certificate file, and buildChanges collects only
 * the modified values into a map keyed by property name. The radio groups and combo carry integer
 * codes that the listeners and the enable and validation logic compare against, and edited
 * certificate bytes are held apart from the model until buildChanges hands them over.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.ui.BusyIndicator;
import com.renlalio.apps.ui.DriveChooser;
import com.renlalio.apps.ui.FilteredDocument;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.plc.InternetService;
import com.renlalio.common.model.plc.InternetServiceSMTP;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.border.LineBorder;
import javax.swing.filechooser.FileFilter;

import unnamed.ResourceLoader;
import unnamed.IpAddressField;
import unnamed.NumericField;
import unnamed.Operand;
import unnamed.ValueButtonGroup;
import unnamed.ValueComboBox;
import unnamed.ValueTextField;

/**
 * Editor UI component for an SMTP service configuration
 */
public class SmtpServiceConfigPanel extends JPanel implements InternetServicesEditor {

    private ValueTextField accountNameField;
    private IpAddressField ipAddressField;
    private NumericField portField;
    private JLabel portLabel;
    private ValueComboBox encryptionCombo;
    private JLabel encryptionLabel;

    private JLabel userNameLabel;
    private JLabel passwordLabel;

    /**
     * Both groups exist before initComponents runs so it can bind buttons with onValuesChanged:
     * addressTypeGroup uses 0 for "Use IP Address" and 1 for "Use Server Name", authTypeGroup uses
     * 0 for no authentication and 1 for authentication.
     */
    private ValueButtonGroup authTypeGroup = new ValueButtonGroup();
    private ValueButtonGroup addressTypeGroup = new ValueButtonGroup();
    
    private ValueTextField userNameField;
    private JPasswordField passwordField;
    private JPanel authPanel;

    private ValueTextField serverUriField;

    /**
     * Built in initComponents with codes 0 for no verification, 1 for default CA and 2 for a user
     * CA certificate file.
     */
    private ValueButtonGroup certTypeGroup;
    private ValueTextField certFileField;
    private JButton browseButton;

    private NumericField timeoutField;

    protected InternetServiceSMTP smtpService;
    /**
     * Certificate bytes being edited: set from the model's getCertificate in commitChanges,
     * replaced by importCertificate in isConfigured, and compared by content against the model in
     * isModified and buildChanges.
     */
    private byte[] certificate;

    /**
     * The model must be assigned before initComponents, which reads isPresetClient from it while
     * building the layout.
     */
    public SmtpServiceConfigPanel(InternetServiceSMTP smtpService) {
        super();
        this.smtpService = smtpService;
        initComponents();
    }

    @Override
    public InternetService getInternetService() {
        return smtpService;
    }

    /**
     * Fills the widgets from the model. It sets the 32-character name limit and the encryption
     * choices first (0 None, 1 STARTTLS, 2 SMTPS) so the stored encryption code has an entry to
     * select. It then pushes each stored value and lets loadFieldValues fill the address, port and
     * credential editors. Last, it reapplies the enable states so they match the loaded radio
     * selections.
     */
    @Override
    public void commitChanges() {
        accountNameField.setMaxLength(32);
        encryptionCombo.onValuesChanged(Arrays.asList("None", "STARTTLS", "SMTPS"),
                                                      Arrays.asList(Integer.valueOf(0), 1, 2));

        accountNameField.setValue2(smtpService.getDeviceName());
        encryptionCombo.setValue2(smtpService.getEncryptionType());
        certTypeGroup.setValue2(smtpService.getCertificateType());
        certificate = smtpService.getCertificate();
        certFileField.setValue2(smtpService.getCertFileName());
        timeoutField.setValue2(smtpService.getSessionTimeout());
        authTypeGroup.setValue2(smtpService.getLoginType());
        addressTypeGroup.setValue2(smtpService.getAddressType());
        loadFieldValues();
        updateAddressFields();
        updateAuthFields();
    }

    /**
     * Runs on load and from both address radio buttons, so the address editors follow the selected
     * mode.
     */
    private void updateAddressFields() { setAddressEnabled(isIpAddressMode()); }
    
    /**
     * True if any tracked widget reports a change, if the held certificate bytes differ by content
     * from the model's, or if the overridable hasChanges sees an address, port or credential
     * change.
     */
    public boolean isModified() {
        return accountNameField.isModified()
            || encryptionCombo.isModified()
            || authTypeGroup.isModified()
            || addressTypeGroup.isModified()
            || certTypeGroup.isModified()
            || !Arrays.equals(smtpService.getCertificate(), certificate)
            || certFileField.isModified()
            || timeoutField.isModified()
            || hasChanges();
    }

    /**
     * Enables the user name and password editors and their labels only when authTypeGroup holds 1.
     */
    private void updateAuthFields() {
        boolean enabled = isAuthEnabled();
        setUserCredentialsEnabled(enabled);
        passwordLabel.setEnabled(enabled);
        userNameLabel.setEnabled(enabled);
    }

    @Override
    public boolean isConfigured() {
        // Checks run in a fixed order and stop at the first failure. The trimmed name must be
        // non-empty and unique among the current PLC's internet services, compared in lower case
        // and skipping entries with this service's id. So renaming "Mail" to "MAIL" on the same
        // service passes, but clashing with another service named "mail" fails.
        String deviceName = accountNameField.getText().trim().toLowerCase();

        if (!deviceName.isEmpty()
            && !PlcSessionManager.getCurrentPlc().getInternetServices()
                                                 .stream()
                                                 .anyMatch(service -> service.getIdNumber() != smtpService.getIdNumber()
                                                                      && service.getDeviceName().toLowerCase().equals(deviceName))) {
            // Address code 0 means IP mode; no message is shown here for a bad IP, so any message
            // has to come from hasIpAddress.
            if (addressTypeGroup.getValue().equals(0)) {
                // IP address mode
                if (!hasIpAddress()) return false;
            } else {
                // Server URI mode
                if (!hasServerUri()) {
                    showError("SERVICE_URI_REQUIRED");
                    return false;
                }
            }
            // A port is required in both address modes.
            if (!hasPort()) {
                showError("SERVICE_PORT_REQUIRED");
                return false;
            }

            // Credentials are only demanded when authentication is selected.
            if (isAuthEnabled() && !hasCredentials()) {
                showError("SERVICE_CREDS_REQUIRED");
                return false;
            }

            // A file is read only in user CA mode and only when no bytes are held yet or the file
            // name was edited, so validating an unchanged form again does not import again.
            if (certTypeGroup.getValue().equals(2) && (certificate == null || certFileField.isModified())) {
                String certPath = certFileField.getText().trim();
                // Existence is checked before the busy task, so a missing path gets a plain dialog
                // instead of an import failure.
                if (!new File(certPath).exists()) {
                    JOptionPane.showMessageDialog(this,
                                                  "The certificate file name is invalid.",
                                                  "Error",
                                                  JOptionPane.ERROR_MESSAGE);
                    return false;
                }

                try {
                    // Checked exceptions inside the task are wrapped in RuntimeException so they
                    // can leave the lambda and reach the catch below.
                    BusyIndicator.showBusyTask(UiUtils.windowOf(this), "Importing certificate...", true, () -> {
                        try {
                            // If the certificate cannot be verified, the callback first hides the
                            // busy indicator so the question is visible, then passes back true
                            // only when the user picks OK.
                            certificate = InternetServiceSMTP.importCertificate(new File(certPath), message -> {
                                BusyIndicator.hideBusy();
       
                                return JOptionPane.showConfirmDialog(this,
                                                                     message + "\nDo you still want to import from the file?",
                                                                     "Unverifiable Certificate",
                                                                     JOptionPane.OK_CANCEL_OPTION,
                                                                     JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION;
                            });
                        }
                        catch (Exception ex) {
                            throw new RuntimeException(ex);
                        }                        
                    });
                }
                catch (RuntimeException e) {
                    // Only an IOException cause gets a dialog with its message; other failures
                    // return false silently. Either way certificate keeps its earlier value, since
                    // the assignment never completed.
                    Throwable cause = e.getCause();

                    if (cause instanceof IOException) {
                        JOptionPane.showMessageDialog(this,
                                                      cause.getMessage(),
                                                      "Error",
                                                      JOptionPane.ERROR_MESSAGE);
                    }
                    return false;
                }
            }
            return true;
        }
        // Reached for an empty or duplicate account name.
        showError("SERVICE_NAME_REQUIRED");
        return false;
    }

    @Override
    public boolean requiresDnsCheck() {
        // True only in server name mode (address code 1).
        return addressTypeGroup.getValue().equals(1);
    }
    
    @Override
    public HashMap<InternetService, HashMap<String, Object>> buildChanges(HashMap<InternetService, HashMap<String, Object>> map) {
        // Adds at most one entry, for this service, to the given map and returns that same map.
        // The entry holds only changed values, keyed by model property name; when nothing is
        // modified no entry is added.
        HashMap<String, Object> fieldValues = new HashMap<>();

        if (isModified()) {
            if (accountNameField.isModified()) {
                fieldValues.put("DeviceName", ((String)accountNameField.getValue()).trim());
            }

            // Read even when unchanged, because the certificate type decides the Certificate entry
            // below.
            Integer value = (Integer)certTypeGroup.getValue();

            if (certTypeGroup.isModified()) {
                fieldValues.put("CertificateType", value);
            }
            // This local shadows the field: certificate here is the model's stored bytes, and
            // this.certificate is the edited bytes.
            byte[] certificate = smtpService.getCertificate();

            // Worked cases: user CA (2) with newly imported bytes puts them; user CA with equal
            // bytes puts nothing; switching to 0 or 1 while the model holds bytes puts a null
            // Certificate to clear them; 0 or 1 with nothing stored puts nothing.
            if (value == 2 || certificate == null) {
                if (value == 2 && !Arrays.equals(certificate, this.certificate)) {
                    fieldValues.put("Certificate", this.certificate);
                }
            }
            else {
                fieldValues.put("Certificate", null);
            }
            if (certFileField.isModified()) {
                fieldValues.put("CertFileName", certFileField.getValue());
            }
            if (timeoutField.isModified()) {
                fieldValues.put("SessionTimeout", timeoutField.getValue());
            }
            if (encryptionCombo.isModified()) {
                fieldValues.put("EncryptionType", encryptionCombo.getValue());
            }
            if (authTypeGroup.isModified()) {
                fieldValues.put("LoginType", authTypeGroup.getValue());
            }
            if (addressTypeGroup.isModified()) {
                fieldValues.put("AddressType", addressTypeGroup.getValue());
            }
            // Address, port and credential entries come from the overridable hook, so a subclass
            // can write its own property keys.
            addChangedFields(fieldValues);
            map.put(smtpService, fieldValues);
        }
        return map;
    }

    /**
     * Lays out rows 0 to 7: name, IP, server name, encryption, port, timeout, certificate box and
     * authentication box. For a preset client the IP radio and IP editor are hidden, the server
     * name row shows a plain label, and the encryption, port and authentication radios are
     * disabled. The default CA choice is enabled only for a preset client.
     */
    private void initComponents() {
        final boolean presetClient = smtpService.isPresetClient();
        
        setLayout(new GridBagLayout());

        // Account Name
        add(new JLabel("Account Name"), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
        accountNameField = new ValueTextField();
        accountNameField.setColumns(24);
        add(accountNameField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        final JRadioButton useIpButton = new JRadioButton("Use IP Address");
        add(useIpButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 3, 5), 0, 0));
        // Switching address mode re-runs the enable logic for the IP and server name editors.
        useIpButton.addActionListener(event -> updateAddressFields());
        useIpButton.setVisible(!presetClient);
        
        add(createIpField(!presetClient),
            new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 3, 0), 0, 0));

        // Server URI
        final JRadioButton useServerNameButton = new JRadioButton("Use Server Name");
        // A preset client gets a right-aligned label in place of the radio; useServerNameButton is
        // still created and grouped but never added to the panel.
        add(presetClient ? new JLabel("Service Name") : useServerNameButton,
            new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, (presetClient ? GridBagConstraints.EAST : GridBagConstraints.WEST),
                                   GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        useServerNameButton.addActionListener(event -> updateAddressFields());
        // Binds codes 0 and 1 to the two radios; isIpAddressMode and requiresDnsCheck test this
        // group's value.
        addressTypeGroup.onValuesChanged(Arrays.asList(useIpButton, useServerNameButton),
                                         Arrays.asList(Integer.valueOf(0), 1));
        add(createServerUriField(), new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        // Encryption field
        encryptionLabel = new JLabel("Encryption");
        add(encryptionLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        encryptionCombo = new ValueComboBox();
        // Every encryption change overwrites the port with that mode's default: for example
        // STARTTLS (1) gives 587, SMTPS (2) gives 465, anything else 25. A custom port has to be
        // entered after picking encryption.
        encryptionCombo.setListener((e, o2) -> {
            int intValue = (int)encryptionCombo.getValue();

            // Default port for SMTPS, STARTTLS or plain SMTP
            setPort(intValue == 2 ? 465 : intValue == 1 ? 587 : 25);
        });
        add(encryptionCombo, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        // Port field
        portLabel = new JLabel("Port Number");
        add(portLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        add(createPortField(),
            new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        // Timeout field
        JPanel timeoutPanel = new JPanel();
        
        add(timeoutPanel, new GridBagConstraints(0, 5, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        timeoutPanel.add(new JLabel("SMTP Server Response Timeout"));
        timeoutField = new NumericField(4);
        // Timeout is accepted only between 1 and 60 seconds.
        timeoutField.setRange(1, 60);
        timeoutPanel.add(timeoutField);
        timeoutPanel.add(new JLabel("seconds"));
       
        // Certificate field
        JPanel verifyPanel = new JPanel(new GridBagLayout());
        
        verifyPanel.setBorder(new LineBorder(Color.GRAY));
        add(verifyPanel, new GridBagConstraints(0, 6, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));

        JRadioButton noVerifyButton = new JRadioButton("No Verification");
        JRadioButton defaultCaButton = new JRadioButton("Default CA Certificate");

        // Default CA verification can be chosen only for a preset client.
        defaultCaButton.setEnabled(presetClient);
        JRadioButton userCaButton = new JRadioButton("User CA Certificate");
        certTypeGroup = new ValueButtonGroup(Arrays.asList(noVerifyButton, defaultCaButton, userCaButton),
                                             Arrays.asList(0, 1, 2));
        // The lambda reads certFileField and browseButton when it runs, not when it is created, so
        // it works even though both are still null at this point.
        Consumer<Boolean> certEnabler = enabled -> Stream.of(certFileField, browseButton).forEach(component -> ((JComponent)component).setEnabled(enabled));
       
        // The file field and Browse button are usable only when user CA (2) is selected.
        certTypeGroup.setListener((e, o2) -> {
                certEnabler.accept(certTypeGroup.getValue().equals(2));
            });
        verifyPanel.add(new JLabel("Verify Mail Server Certificate"), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 5), 0, 0));
        verifyPanel.add(noVerifyButton, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        verifyPanel.add(defaultCaButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        verifyPanel.add(userCaButton, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));

        certFileField = new ValueTextField(26, true);
        verifyPanel.add(certFileField, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 18, 5, 0), 0, 0));
        browseButton = new JButton("Browse");
        
        FileFilter certFilter = new FileFilter() {
                                    @Override
                                    public boolean accept(File file) {
                                        // Accepts directories so the user can navigate, plus files
                                        // whose name ends exactly in lower-case ".cer".
                                        return file.isDirectory() || file.getName().endsWith(".cer");
                                    }
                        
                                    @Override
                                    public String getDescription() {
                                        return "Certificate File (*.cer)";
                                    }
                                };

        browseButton.addActionListener(event -> {
                    // The chooser starts in the folder of the current path; File.getParent gives
                    // null for a bare or empty name, which leaves the start folder to
                    // DriveChooser.
                    DriveChooser chooser = new DriveChooser(new File(certFileField.getText()).getParent(),
                                                            ResourceLoader.loadImageResource("apps/images/open.png"));
                    
                    chooser.setFileFilter(certFilter);
            
                    // Only a result of 0 copies the chosen path into the field.
                    if (chooser.showDialog(this, "Select") == 0) {
                        certFileField.setDisplayValue(chooser.getSelectedFile().getPath());
                    }
                });

        verifyPanel.add(browseButton, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 10), 0, 0));
        
        // Authentication field
        authPanel = new JPanel(new GridBagLayout());
        authPanel.setBorder(new LineBorder(Color.GRAY));
        add(authPanel, new GridBagConstraints(0, 7, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 10, 0), 0, 0));
        authPanel.add(new JLabel("Authentication"), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 5), 0, 0));

        JRadioButton noAuthButton = new JRadioButton("No Authentication");
        authPanel.add(noAuthButton, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        noAuthButton.addActionListener(event -> updateAuthFields());

        JRadioButton useAuthButton = new JRadioButton("Use Authentication");
        authPanel.add(useAuthButton, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        useAuthButton.addActionListener(event -> updateAuthFields());
        
        // Codes 0 for no authentication and 1 for authentication; isAuthEnabled tests for 1.
        authTypeGroup.onValuesChanged(Arrays.asList(noAuthButton, useAuthButton),
                                      Arrays.asList(Integer.valueOf(0), 1));
        userNameLabel = new JLabel("User Name");
        authPanel.add(userNameLabel,
                      new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 30, 5, 5), 0, 0));
        authPanel.add(createUserNameField(),
                      new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 10), 0, 0));
        passwordLabel = new JLabel("User Password");
        authPanel.add(passwordLabel,
                      new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 30, 5, 5), 0, 0));
        authPanel.add(createPasswordField(),
                      new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 10), 0, 0));
        // A preset client keeps its encryption, port and authentication settings read-only.
        Arrays.asList(portLabel,
                      encryptionCombo,
                      encryptionLabel,
                      noAuthButton,
                      useAuthButton).forEach(component -> component.setEnabled(!presetClient));
        // setPortEnabled also switches the server name editor, so for a preset client both port
        // and server name are read-only.
        setPortEnabled(!presetClient);         
    }

    /**
     * Each create*Field factory is called from the constructor through initComponents, before any
     * subclass field initializer runs; an override must store its editor in a field without an
     * initializer, or the assignment would be reset afterwards.
     */
    protected Component createIpField(boolean visible) {
        ipAddressField = new IpAddressField();
        ipAddressField.setColumns(16);
        ipAddressField.setVisible(visible);
        return ipAddressField;
    }
    
    protected Component createServerUriField() {
        serverUriField = new ValueTextField();
        serverUriField.setColumns(20);
        return serverUriField;
    }
    
    protected Component createPortField() {
        portField = new NumericField();
        portField.setColumns(5);
        return portField;
    }
    
    protected Component createUserNameField() {
        userNameField = new ValueTextField();
        userNameField.setColumns(16);
        return userNameField;
    }
    
    protected Component createPasswordField() {
        passwordField = new JPasswordField();
        passwordField.setDocument(new FilteredDocument(20));
        passwordField.setColumns(16);
        return passwordField;
    }

    protected boolean isIpAddressMode() {
        return addressTypeGroup.getValue().equals(0);
    }

    protected boolean isAuthEnabled() { return authTypeGroup.getValue().equals(1); }

    /**
     * Overridable hook called by commitChanges; the password goes in as plain text from the
     * model's string form.
     */
    protected void loadFieldValues() {
        ipAddressField.setValue2(smtpService.getSlaveIpAddress());
        serverUriField.setValue2(smtpService.getServerURI());
        portField.setValue2(smtpService.getPort());
        userNameField.setValue2(smtpService.getLoginUserName());
        passwordField.setText(smtpService.getLoginPasswordString());
    }

    /**
     * In IP mode the IP editor is enabled and the server name editor disabled, and the reverse in
     * server name mode. When the IP editor is hidden for a preset client, server name stays
     * disabled in both modes.
     */
    protected void setAddressEnabled(boolean enabled) {
        ipAddressField.setEnabled(enabled);
        serverUriField.setEnabled(ipAddressField.isVisible() && !enabled);
    }
    
    /**
     * Port and server name share one switch; initComponents uses it to lock both for preset
     * clients.
     */
    protected void setPortEnabled(boolean enabled) {
        portField.setEnabled(enabled);
        serverUriField.setEnabled(enabled);
    }

    /**
     * Changes only the displayed port; called by the encryption listener.
     */
    protected void setPort(int port) {
        portField.setDisplayValue(port);
    }
    
    protected void setUserCredentialsEnabled(boolean enabled) {
        userNameField.setEnabled(enabled);
        passwordField.setEnabled(enabled);
    }

    protected boolean hasPort() {
        return !portField.getText().isEmpty();
    }
    
    protected boolean hasIpAddress() {
        // A hidden IP editor counts as valid; otherwise validateText must return a non-null
        // result.
        return !ipAddressField.isVisible() || ipAddressField.validateText(this) != null;
    }
    
    protected boolean hasServerUri() {
        return !serverUriField.getText().isEmpty();
    }
    
    protected boolean hasCredentials() {
        return !userNameField.getText().isEmpty()
               && passwordField.getPassword().length != 0;
    }
    
    /**
     * The password field has no modified flag, so it is compared by text with the model's string;
     * a password edited and then restored counts as unchanged.
     */
    protected boolean hasChanges() {
        return ipAddressField.isModified()
               || portField.isModified()
               || serverUriField.isModified()
               || userNameField.isModified()
               || !(new String(passwordField.getPassword()).equals(smtpService.getLoginPasswordString()));
    }

    /**
     * Puts each modified editor's value under its model property name. The password uses the same
     * text comparison as hasChanges, so the two always agree.
     */
    protected void addChangedFields(HashMap<String, Object> fieldValues) {
        if (ipAddressField.isModified()) {
            fieldValues.put("IpAddress", ipAddressField.getValue());
        }
        if (serverUriField.isModified()) {
            fieldValues.put("ServerURI", serverUriField.getValue());
        }
        if (portField.isModified()) {
            fieldValues.put("Port", portField.getValue());
        }
        if (userNameField.isModified()) {
            fieldValues.put("LoginUserName", userNameField.getValue());
        }
        String password = new String(passwordField.getPassword());

        if (!password.equals(smtpService.getLoginPasswordString())) {
            fieldValues.put("LoginPasswordString", String.valueOf(password));
        }
    }

    @Override
    public List<Operand> getNameRules() {
        // The plain editor has no tag operands to report; the tag subclass returns its selectors
        // here.
        return Collections.emptyList();
    }

    @Override
    public List<Operand> getAddressRules() {
        return Collections.emptyList();
    }
}
