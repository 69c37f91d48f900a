/*
 * Builds a Swing form that edits an Ethernet port's web server, session timeout, mobile access and
 * remote access password settings. The constructor lays out the controls through initLayout, which
 * seeds each one from the port's getters and gives every check box an action listener calling
 * updateEnabledState. That method keeps dependent controls enabled, disabled or hidden to match
 * the check boxes. acceptsModule checks the account and password entries, showing an error dialog
 * and returning false on the first problem. applyValues records modified settings into the shared
 * changes map under the port as key.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.ui.FilteredDocument;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcModule;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;

import unnamed.CheckBoxEditor;
import unnamed.NumericField;
import unnamed.ValueControl;
import unnamed.ValueTextField;

/**
 * The panel for configuring the web server, mobile access and remote access
 * password options of an AdcEthernetPort.
 */
public class WebServerPanel extends TagTablePanel {
    /**
     * The port whose getters seed every control in initLayout, and which applyValues passes to
     * putNestedValue as the owner of each changed setting.
     */
    private AdcEthernetPort port;

    // Cached references to the display components
    private JPanel passwordPanel;
    /**
     * Each of these check boxes calls updateEnabledState from its action listener, so dependent
     * controls follow its state at once.
     */
    private CheckBoxEditor webServerCheck;
    private CheckBoxEditor mobileCheck;
    private CheckBoxEditor passwordOptionCheck;

    private JLabel accountLabel;
    private ValueTextField accountField;
    private JLabel passwordLabel;
    private JPasswordField passwordField;
    private JLabel confirmLabel;
    private JPasswordField confirmPasswordField;

    /**
     * Controls that depend on the web server check; the timeout field and its unit label also
     * depend on the log-off check.
     */
    private JLabel portLabel;
    private NumericField portField;
    private CheckBoxEditor logOffCheck;
    private NumericField timeoutField;
    private JLabel minsLabel;

    /**
     * Creates the panel for given AdcEthernetPort.
     *
     * @param port the AdcEthernetPort to be configured
     */
    public WebServerPanel(AdcEthernetPort port) {
        this.setLayout(new GridBagLayout());
        this.setBorder(new EmptyBorder(5, 5, 5, 5));

        this.port = port;
        // initLayout must run before updateEnabledState, because that method reads every component
        // initLayout creates and would fail on the still-null fields.
        this.initLayout();

        // Applies the initial enabled and visible states from the values just loaded from the
        // port, since the listeners only fire on later user clicks.
        this.updateEnabledState();
    }

    /**
     * Update the enable/disable state of components based on their
     * dependencies.
     */
    private void updateEnabledState() {
        boolean enabled;

        enabled = this.webServerCheck.isSelected();

        this.portLabel.setEnabled(enabled);
        this.portField.setEnabled(enabled);
        this.logOffCheck.setEnabled(enabled);

        // The timeout needs both check boxes: web server on with log-off off gives false, so the
        // field and "mins" are disabled while the log-off check itself stays enabled.
        enabled = enabled && this.logOffCheck.isSelected();
        this.timeoutField.setEnabled(enabled);
        this.minsLabel.setEnabled(enabled);

        // Allow access to password configuration if web or mobile is enabled
        this.passwordPanel.setVisible(this.webServerCheck.isSelected() || this.mobileCheck.isSelected());

        // The account and password controls follow only the password option check, whatever the
        // web server state; when the password panel is hidden these states are simply not visible.
        enabled = this.passwordOptionCheck.isSelected();

        this.accountLabel.setEnabled(enabled);
        this.accountField.setEnabled(enabled);

        this.passwordLabel.setEnabled(enabled);
        this.passwordField.setEnabled(enabled);

        this.confirmLabel.setEnabled(enabled);
        this.confirmPasswordField.setEnabled(enabled);
    }

    /**
     * The module argument is not used; every check reads this panel's own controls.
     */
    @Override
    public boolean acceptsModule(AdcModule module) {
        // Validate the remote access account and password if remote access
        // is enabled together with the password option
        if ((this.mobileCheck.isSelected() || this.webServerCheck.isSelected())
                && this.passwordOptionCheck.isSelected()) {

            // Account name must not be empty
            if (((String) this.accountField.getValue()).length() == 0) {
                // Checks run in order (account, password, confirmation) and the first failure
                // shows one message and returns false, so only one error is reported at a time.
                JOptionPane.showMessageDialog(this,
                        "Remote access account cannot be empty",
                        "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }

            // getPassword returns the field contents as char arrays, which Arrays.equals below
            // compares element by element.
            char[] password = this.passwordField.getPassword();
            char[] confirm = this.confirmPasswordField.getPassword();

            // Password must not be empty
            if (password.length == 0) {
                // With both password fields empty, this message appears rather than the mismatch
                // one, because the empty check comes first.
                JOptionPane.showMessageDialog(this,
                        "Remote access password cannot be empty",
                        "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }

            // Password and confirmation must match
            if (!Arrays.equals(password, confirm)) {
                // Example: "abc" against "abcd" fails here because Arrays.equals also requires
                // equal lengths.
                JOptionPane.showMessageDialog(this,
                        "Remote access password and confirmation do not match",
                        "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }

        return true;
    }

    /**
     * Writes only what changed: each control flagged as modified adds one key and value to the
     * changes map, and unmodified controls add nothing.
     */
    @Override
    public void applyValues(ModuleConfigDialog.TagNameUndoEdit editUndo, HashMap<Object, HashMap<String, Object>> changes) {
        // Save the configuration parameters
        Object[][] fields = {
                {"WebServerOption", this.webServerCheck},
                {"WebServerPort", this.portField},
                {"LogOffOption", this.logOffCheck},
                {"WebTimeOutInMin", this.timeoutField},

                {"MobileOption", this.mobileCheck},
                {"WebServerAccount", this.accountField},
                {"WebServerPasswordOption", this.passwordOptionCheck},
        };
        // Each row pairs the property name used as the map key with the control whose value is
        // stored under it.
        for (Object[] field: fields) {
            String fieldName = (String) field[0];
            ValueControl control = (ValueControl) field[1];

            // Save the value if the field was modified
            if (control.isModified()) {
                this.putNestedValue(changes, this.port, fieldName, control.getValue());
            }
        }

        // Password is special in that it is stored as a character array, not
        // a string
        char[] password = this.passwordField.getPassword();
        // The password is compared with the stored array rather than tracked through isModified;
        // if the stored password is null, even an empty field gives a non-null array that differs,
        // so an empty array gets written.
        if (!Arrays.equals(password, this.port.getWebServerPassword())) {
            // Only the main password field is saved; the confirmation field serves solely the
            // match check in acceptsModule.
            this.putNestedValue(changes, this.port, "WebServerPassword", password);
        }
    }

    /**
     * Initializes the graphic components in the panel and automatically lays
     * them out using {@link GridBagLayout}.
     */
    private void initLayout() {
        JPanel panel;

        // Web Server Configuration
        panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 2));

        // Row 0 holds the web server check, the port label and the port field in one left-aligned
        // flow panel.
        this.add(panel, new GridBagConstraints(
                0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 0, 0, 5), 0, 0));

        // Web Server Function and Port
        this.webServerCheck = new CheckBoxEditor("Web Server Function");
        this.webServerCheck.setValue2(this.port.getWebServerOption());
        this.webServerCheck.addActionListener(event -> updateEnabledState());
        panel.add(this.webServerCheck);

        this.portLabel = new JLabel("Port (1-65535)");
        panel.add(this.portLabel);

        this.portField = new NumericField();
        this.portField.setRange(1, 65535);
        // Seeds the port number within the 1 to 65535 range set above, the range the label shows.
        this.portField.setValue2(this.port.getWebServerPort());
        panel.add(this.portField);

        // Log Off Option and Web Server Timeout
        panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 2));

        // The larger left inset indents the timeout row under the web server check it depends on.
        this.add(panel, new GridBagConstraints(
                0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 30, 0, 5), 0, 0));

        // The "(1-20)" in the label matches the range given to the timeout field below.
        this.logOffCheck = new CheckBoxEditor("Session Timeout (1-20)");
        this.logOffCheck.setValue2(this.port.getLogOffOption());
        this.logOffCheck.addActionListener(event -> updateEnabledState());
        panel.add(this.logOffCheck);

        this.timeoutField = new NumericField();
        this.timeoutField.setRange(1, 20);
        this.timeoutField.setValue2(this.port.getWebTimeOutInMin());
        panel.add(this.timeoutField);

        this.minsLabel = new JLabel("mins");
        panel.add(this.minsLabel);

        // Mobile Function
        this.mobileCheck = new CheckBoxEditor("Mobile Function");
        this.mobileCheck.setValue2(this.port.getMobileOption());
        this.mobileCheck.addActionListener(event -> updateEnabledState());

        // The mobile check sits in row 2; row 3 is left empty and the password panel takes row 4.
        this.add(this.mobileCheck, new GridBagConstraints(
                0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 5, 0, 5), 0, 0));

        // Password options panel
        this.passwordPanel = new JPanel(new GridBagLayout());

        // Wrapping the password controls in one panel lets updateEnabledState hide them all with a
        // single setVisible call.
        this.add(this.passwordPanel, new GridBagConstraints(
                0, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 0, 5), 0, 0));

        // Separator bar
        this.passwordPanel.add(new JSeparator(), new GridBagConstraints(
                0, 0, 3, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 0, 0, 0), 0, 0));

        // Password enable flag
        this.passwordOptionCheck = new CheckBoxEditor("Password Option");
        this.passwordOptionCheck.setValue2(this.port.getWebServerPasswordOption());
        this.passwordOptionCheck.addActionListener(event -> updateEnabledState());

        this.passwordPanel.add(this.passwordOptionCheck, new GridBagConstraints(
                0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 0, 5, 5), 0, 0));

        // Account label and field
        this.accountLabel = new JLabel("Account");
        this.accountLabel.setHorizontalAlignment(JLabel.RIGHT);

        this.passwordPanel.add(this.accountLabel, new GridBagConstraints(
                1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(5, 0, 5, 5), 0, 0));

        this.accountField = new ValueTextField();
        this.accountField.setColumns(12);
        // Caps the account name at 20 characters, the same limit the password documents apply.
        this.accountField.setMaxLength(20);
        this.accountField.setValue2(this.port.getWebServerAccount());

        this.passwordPanel.add(this.accountField, new GridBagConstraints(
                2, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 0, 5, 5), 0, 0));

        // Password: document limited to 20 characters
        this.passwordLabel = new JLabel("Password");
        this.passwordLabel.setHorizontalAlignment(JLabel.RIGHT);

        this.passwordPanel.add(this.passwordLabel, new GridBagConstraints(
                1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 5), 0, 0));

        this.passwordField = new JPasswordField();
        this.passwordField.setColumns(12);

        // A null stored password is shown as empty text rather than failing in String.valueOf.
        char[] chars = this.port.getWebServerPassword();
        String text = (chars == null) ? "" : String.valueOf(chars);
        // The limited document is installed before setText, because setDocument replaces the model
        // and would discard any text set earlier.
        this.passwordField.setDocument(new FilteredDocument(20));
        this.passwordField.setText(text);

        this.passwordPanel.add(this.passwordField, new GridBagConstraints(
                2, 2, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 5), 0, 0));

        // Confirm password: document limited to 20 characters
        this.confirmLabel = new JLabel("Confirm Password");
        this.confirmLabel.setHorizontalAlignment(JLabel.RIGHT);

        this.passwordPanel.add(this.confirmLabel, new GridBagConstraints(
                1, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 5), 0, 0));

        this.confirmPasswordField = new JPasswordField();
        this.confirmPasswordField.setColumns(12);
        this.confirmPasswordField.setDocument(new FilteredDocument(20));
        // The confirmation starts with the same text as the password, so an untouched form passes
        // the match check in acceptsModule.
        this.confirmPasswordField.setText(text);

        this.passwordPanel.add(this.confirmPasswordField, new GridBagConstraints(
                2, 3, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 5), 0, 0));

        // Pad the remaining space with empty component
        this.add(Box.createGlue(), new GridBagConstraints(
                0, 5, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
    }
}
