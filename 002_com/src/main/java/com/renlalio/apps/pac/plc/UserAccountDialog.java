/*
 * A modal Swing dialog that shows one user account's name, password, CPU transfer rights and HMI
 * access settings in editable controls and can write them back to that account. The constructor
 * builds three titled panels with GroupLayout and wires listeners that enable the remote-mode
 * radio buttons and the role combo box. It then calls populateFields to copy the account into the
 * controls. OK runs validateInputs, which checks name, uniqueness, password, confirmation and role
 * in turn, and closes the dialog only when all of them pass; Cancel just closes. applyChanges,
 * which nothing in the class calls, copies the control state into the same account object.
 * populateFields, hasChanges and applyChanges share one encoding of the controls, so a change to
 * one mapping has to be made in all three.
 */
package com.renlalio.apps.pac.plc;

import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.ui.FilteredDocument;
import com.renlalio.common.model.hmi.HMIPermissionsManager;
import com.renlalio.common.model.security.AdcUserAccount;
import com.renlalio.common.model.security.ExtendedUserAccount;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

import unnamed.FeatureMatrix;
import unnamed.PasswordHasher;
import unnamed.ResourceLoader;
import unnamed.LadderObjectMapDialog;

/**
 * Edits the passed account object in place rather than a copy, so every write in applyChanges
 * lands on the caller's instance.
 */
public class UserAccountDialog extends BaseDialog {

    private JRadioButton viewOnlyButton;
    private JRadioButton viewAndPageControlButton;
    private JRadioButton fullControlButton;
    private JCheckBox remoteAccessCheckBox;
    /**
     * Holds the same reference as the constructor's selectedUser; applyChanges mutates it and
     * returns it.
     */
    private ExtendedUserAccount extendedAccount = null;
    /**
     * Read only by the duplicate-name check in validateInputs.
     */
    private List<AdcUserAccount> existingAccounts = null;
    private JTextField userNameField;
    private JPasswordField passwordField;
    private JPasswordField confirmPasswordField;
    private JCheckBox transferFromCpuCheckBox;
    private JCheckBox transferToCpuCheckBox;
    /**
     * Keeps exactly one remote access mode selected once a button is selected, which the 1-based
     * mode index below relies on.
     */
    private ButtonGroup remoteModeGroup = new ButtonGroup();
    /**
     * The order of this list defines the remote access mode code: index plus one gives 1 for view
     * only, 2 for view and page control, and 3 for full control.
     */
    private List<ButtonModel> remoteModeModels;
    private JCheckBox localAccessCheckBox;
    private JCheckBox localAdminCheckBox;
    /**
     * Holds the number of concurrent remote sessions, bounded by its model to 1 through 8.
     */
    private JSpinner remoteSessionsSpinner;
    private JCheckBox enableRolesCheckBox;
    /**
     * Index 0 is the placeholder that stands for no role; every other entry is a key from the HMI
     * permissions data.
     */
    private JComboBox<String> roleComboBox;
    
    /**
     * Initializes a new instance of this Dialog to display the details
     * of a specific user account.
     * @param owner The parent Window which created this Dialog.
     * @param selectedUser The user account to display.
     * @param currentUsers A list of all current user accounts.
     * @param selectedIndex Not used.
     */
    public UserAccountDialog(Window owner, AdcUserAccount selectedUser, List<AdcUserAccount> currentUsers,
            @SuppressWarnings("unused") int selectedIndex) {
        super(owner);
        // The cast throws ClassCastException if the selected account is any other AdcUserAccount
        // type.
        this.extendedAccount = (ExtendedUserAccount)selectedUser;
        this.existingAccounts = currentUsers;
        // Because the dialog is modal, showing it blocks the caller until dispose is called by OK
        // or Cancel.
        this.setModal(true);
        this.setResizable(false);
        this.setTitle("Add/Edit User Account");
        // The taller height leaves room for the HMI panel, which is placed in the layout only when
        // the PROVISION feature is enabled.
        this.setPreferredSize(new Dimension(418,
                FeatureMatrix.Feature.PROVISION.isEnabled() ? 510 : 310));
        // Loads the icon as a classpath resource through the class loader of
        // LadderObjectMapDialog, using an absolute path.
        this.setIconImage(Toolkit.getDefaultToolkit().getImage(
                LadderObjectMapDialog.class.getResource("/apps/images/useraccounts/user_edit.png")));
        
        JPanel userOptionsPanel = new JPanel();
        userOptionsPanel.setBorder(new TitledBorder(null, "User Account", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        JPanel cpuOptionsPanel = new JPanel();
        cpuOptionsPanel.setBorder(new TitledBorder(null, "CPU Options", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        JPanel hmiAccessPanel = new JPanel();
        hmiAccessPanel.setBorder(new TitledBorder(null, "ProductivityHMI Options", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        JButton okButton = new JButton("OK");

        okButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(@SuppressWarnings("unused") ActionEvent e) {
                // On failure, validateInputs has already shown its own message, and the dialog
                // stays open so the user can correct the input.
                if (validateInputs()) {
                    // Passes whether any control differs from the account; the account itself is
                    // not modified here, since only applyChanges writes to it.
                    setButtonBarEnabled(hasChanges());
                    dispose();
                }
            }
        });

        JButton cancelButton = new JButton("Cancel");
        
        cancelButton.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(@SuppressWarnings("unused") ActionEvent e) {
                dispose();
            }
        });
        GroupLayout groupLayout = new GroupLayout(getContentPane());
        
        // The two layouts differ only in hmiAccessPanel. When the feature is off, that panel is
        // never added to the content pane, but its controls are still created, filled by
        // populateFields and read by applyChanges.
        if (FeatureMatrix.Feature.PROVISION.isEnabled()) {
            groupLayout.setHorizontalGroup(
                groupLayout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(userOptionsPanel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 379, Short.MAX_VALUE)
                    .addComponent(cpuOptionsPanel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 379, Short.MAX_VALUE)
                    .addGroup(groupLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(okButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(cancelButton))
                    .addComponent(hmiAccessPanel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            );
            groupLayout.setVerticalGroup(
                groupLayout.createParallelGroup(Alignment.LEADING)
                    .addGroup(groupLayout.createSequentialGroup()
                        .addComponent(userOptionsPanel, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(cpuOptionsPanel, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(hmiAccessPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(okButton)
                            .addComponent(cancelButton))
                        .addGap(33))
            );
        } else {
            groupLayout.setHorizontalGroup(
                groupLayout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(userOptionsPanel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 379, Short.MAX_VALUE)
                    .addComponent(cpuOptionsPanel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 379, Short.MAX_VALUE)
                    .addGroup(groupLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(okButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(cancelButton))
            );
            groupLayout.setVerticalGroup(
                groupLayout.createParallelGroup(Alignment.LEADING)
                    .addGroup(groupLayout.createSequentialGroup()
                        .addComponent(userOptionsPanel, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(cpuOptionsPanel, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(okButton)
                            .addComponent(cancelButton))
                        .addGap(33))
            );
        }
        
        localAccessCheckBox = new JCheckBox("Allow Local Access");
        
        localAdminCheckBox = new JCheckBox("Allow Local HMI Adminstration");
        localAdminCheckBox.setVisible(false);
        
        remoteAccessCheckBox = new JCheckBox("Allow Remote Access");
        
        // The lambda reads the three button fields when it runs, not when it is created, so it
        // must not run before they are assigned a few lines below; its first call comes after
        // that.
        Consumer<Boolean> enableRemoteRadioButtons = enabled ->
            Stream.of(new JRadioButton[] {viewOnlyButton, viewAndPageControlButton, fullControlButton}).forEach(b -> b.setEnabled(enabled));
            
        // The item listener fires only when the state actually changes. When populateFields ticks
        // this box for an account with remote access on, the buttons become enabled. An account
        // with remote access off leaves them disabled.
        remoteAccessCheckBox.addItemListener(e -> {
            enableRemoteRadioButtons.accept(e.getStateChange() == ItemEvent.SELECTED);
        });
        viewOnlyButton = new JRadioButton("View Only");
        viewAndPageControlButton = new JRadioButton("View and Page Control Only");
        // Gives the group a selection before populateFields runs, so the index computed from
        // getSelection is at least 1 from the start.
        viewAndPageControlButton.setSelected(true);
        fullControlButton = new JRadioButton("Full Control");
        remoteModeGroup.add(viewOnlyButton);
        remoteModeGroup.add(viewAndPageControlButton);
        remoteModeGroup.add(fullControlButton);
        // Collects the button models in the fixed order that encodes the remote mode; getSelection
        // on the group returns one of these models.
        remoteModeModels = 
            Stream.of(new JRadioButton[] {viewOnlyButton, viewAndPageControlButton, fullControlButton})
                .map(AbstractButton::getModel)
                .collect(Collectors.toList());
        
        // Remote access modes start disabled until remote access is allowed
        boolean disabled = false;
        // Passing false disables all three radio buttons.
        enableRemoteRadioButtons.accept(disabled);
        
        JLabel remoteSessionsLabel = new JLabel("Number of concurrent remote sessions allowed to this user:");
        // Uses an initial value of 1, a minimum of 1, a maximum of 8 and a step of 1; getValue
        // therefore yields Integer, which the casts below depend on.
        SpinnerNumberModel sessionsModel =
                new SpinnerNumberModel(1, 1, 8, 1);
        remoteSessionsSpinner = new JSpinner(sessionsModel);
        
        HashMap<String, ?> permissionsData =
                HMIPermissionsManager.getInstance().getPermissionsData();
        // The role names come from a HashMap key set, so their order follows HashMap iteration and
        // is not sorted.
        ArrayList<String> keys = new ArrayList<String>(permissionsData.keySet());
        
        // The placeholder sits at index 0. applyChanges maps index 0 to a null role, and
        // validateRoleSelection rejects it while roles are enabled.
        keys.add(0, "<Select Role>");
        roleComboBox = new JComboBox<String>(keys.toArray(size -> new String[size]));
        // The combo box stays disabled until enableRolesCheckBox is selected, either by the user
        // or by populateFields through the listener below.
        roleComboBox.setEnabled(false);
        
        enableRolesCheckBox = new JCheckBox("Enable Roles");
        enableRolesCheckBox.addItemListener(e ->
            roleComboBox.setEnabled(e.getStateChange() == ItemEvent.SELECTED));
        
        GroupLayout hmiPanelLayout = new GroupLayout(hmiAccessPanel);
        hmiPanelLayout.setHorizontalGroup(
            hmiPanelLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(hmiPanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(hmiPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(hmiPanelLayout.createSequentialGroup()
                            .addComponent(remoteSessionsLabel)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(remoteSessionsSpinner, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE))
                        .addComponent(localAccessCheckBox, GroupLayout.PREFERRED_SIZE, 251, GroupLayout.PREFERRED_SIZE)
                        .addComponent(remoteAccessCheckBox, GroupLayout.PREFERRED_SIZE, 251, GroupLayout.PREFERRED_SIZE)
                        .addGroup(hmiPanelLayout.createSequentialGroup()
                            .addGap(21)
                            .addGroup(hmiPanelLayout.createParallelGroup(Alignment.LEADING)
                                .addComponent(viewAndPageControlButton)
                                .addComponent(viewOnlyButton)
                                .addComponent(fullControlButton)))
                        .addGroup(hmiPanelLayout.createSequentialGroup()
                            .addComponent(enableRolesCheckBox)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(roleComboBox, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)))
                    .addContainerGap(20, Short.MAX_VALUE))
        );
        hmiPanelLayout.setVerticalGroup(
            hmiPanelLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(hmiPanelLayout.createSequentialGroup()
                    .addGroup(hmiPanelLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(remoteSessionsLabel)
                        .addComponent(remoteSessionsSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGap(1)
                    .addComponent(localAccessCheckBox)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(remoteAccessCheckBox)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(viewOnlyButton)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(viewAndPageControlButton)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(fullControlButton)
                    .addPreferredGap(ComponentPlacement.RELATED, 11, Short.MAX_VALUE)
                    .addGroup(hmiPanelLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(enableRolesCheckBox)
                        .addComponent(roleComboBox, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap())
        );
        // Each panel layout must be built with its own panel as host and installed on that same
        // panel; GroupLayout rejects use on any other container.
        hmiAccessPanel.setLayout(hmiPanelLayout);
        
        transferFromCpuCheckBox = new JCheckBox("Allow Transfer Project from CPU / Monitor Data");
        
        transferToCpuCheckBox = new JCheckBox("Allow Transfer Project to CPU");

        GroupLayout cpuPanelLayout = new GroupLayout(cpuOptionsPanel);
        cpuPanelLayout.setHorizontalGroup(
            cpuPanelLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(cpuPanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(cpuPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(transferFromCpuCheckBox)
                        .addComponent(transferToCpuCheckBox, GroupLayout.PREFERRED_SIZE, 251, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap(77, Short.MAX_VALUE))
        );
        cpuPanelLayout.setVerticalGroup(
            cpuPanelLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(cpuPanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(transferFromCpuCheckBox)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(transferToCpuCheckBox)
                    .addContainerGap(62, Short.MAX_VALUE))
        );
        cpuOptionsPanel.setLayout(cpuPanelLayout);
        // The user name and password fields take a FilteredDocument as their model; the confirm
        // field below keeps the default document.
        userNameField = new JTextField(new FilteredDocument(), null, 0);
        
        userNameField.setColumns(10);
        
        JLabel userNameLabel = new JLabel("User Name");
        
        JLabel passwordLabel = new JLabel("Password");
        
        JLabel confirmPasswordLabel = new JLabel("Confirm Password");
        passwordField = new JPasswordField(new FilteredDocument(), null, 0);
        
        passwordField.setColumns(10);
        confirmPasswordField = new JPasswordField();
        confirmPasswordField.setColumns(10);

        GroupLayout panel1Layout = new GroupLayout(userOptionsPanel);
        panel1Layout.setHorizontalGroup(
            panel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(panel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(panel1Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(panel1Layout.createSequentialGroup()
                            .addGroup(panel1Layout.createParallelGroup(Alignment.LEADING)
                                .addGroup(panel1Layout.createSequentialGroup()
                                    .addGap(10)
                                    .addComponent(userNameField, GroupLayout.PREFERRED_SIZE, 103, GroupLayout.PREFERRED_SIZE))
                                .addComponent(passwordLabel, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                                .addGroup(panel1Layout.createSequentialGroup()
                                    .addGap(10)
                                    .addComponent(passwordField, GroupLayout.PREFERRED_SIZE, 127, GroupLayout.PREFERRED_SIZE)))
                            .addGroup(panel1Layout.createParallelGroup(Alignment.LEADING)
                                .addGroup(panel1Layout.createSequentialGroup()
                                    .addGap(13)
                                    .addComponent(confirmPasswordLabel))
                                .addGroup(panel1Layout.createSequentialGroup()
                                    .addGap(18)
                                    .addComponent(confirmPasswordField, GroupLayout.PREFERRED_SIZE, 127, GroupLayout.PREFERRED_SIZE))))
                        .addComponent(userNameLabel))
                    .addContainerGap(60, Short.MAX_VALUE))
        );
        panel1Layout.setVerticalGroup(
            panel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(panel1Layout.createSequentialGroup()
                    .addGroup(panel1Layout.createParallelGroup(Alignment.TRAILING)
                        .addGroup(panel1Layout.createSequentialGroup()
                            .addComponent(confirmPasswordLabel)
                            .addGap(31))
                        .addGroup(panel1Layout.createSequentialGroup()
                            .addComponent(userNameLabel)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(userNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(passwordLabel)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(panel1Layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(passwordField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(confirmPasswordField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addGap(5)))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        userOptionsPanel.setLayout(panel1Layout);
        getContentPane().setLayout(groupLayout);
        // Runs after every control exists, since it touches all of them. Its setSelected calls
        // fire the item listeners registered above, which enables the dependent controls to match
        // the account.
        populateFields();
        // pack uses the preferred size set earlier, so the window ends up 418 wide and either 510
        // or 310 high.
        this.pack();
    }

    // To detect changes in the controls
    private boolean hasChanges() {
        // Compares each control against the account using the same encodings as applyChanges. For
        // example, with access mode 3 and the transfer-from box unticked, 3 & 1 gives 1 against 0,
        // which counts as a change. A null role counts as unchanged only while the placeholder at
        // index 0 is selected.
        String role = extendedAccount.getHmiRole();
        int accessMode = extendedAccount.getAccessMode();
        
        // The password field holds the stored value until the user edits it, so the plain string
        // comparison detects an edit without any hashing.
        return (!userNameField.getText().equals(extendedAccount.getUserName()) ||
                !(String.valueOf(passwordField.getPassword())).equals(extendedAccount.getPassword()) ||
                ((accessMode & 0x1) != (transferFromCpuCheckBox.isSelected() ? 1 : 0)) ||
                ((accessMode & 0x2) != (transferToCpuCheckBox.isSelected() ? 2 : 0)) ||
                extendedAccount.isHmiLocalAccessEnabled() != localAccessCheckBox.isSelected() ||
                extendedAccount.isHmiRemoteAccessEnabled() != remoteAccessCheckBox.isSelected() ||
                extendedAccount.getHmiRemoteAccessMode() != (remoteModeModels.indexOf(remoteModeGroup.getSelection()) + 1) ||
                extendedAccount.getHmiRemoteSessions() != (Integer)remoteSessionsSpinner.getValue() ||
                extendedAccount.isHmiRoleEnabled() != enableRolesCheckBox.isSelected() ||
                ((role == null) ? 
                    roleComboBox.getSelectedIndex() > 0 :
                    !role.equals(roleComboBox.getSelectedItem())));
    }

    /**
     * Applies the changes to the currently viewed user account.
     * @return Returns an <code>AdcUserAccount</code> object.
     */
    public AdcUserAccount applyChanges() {
        // Does no validation of its own; it writes whatever the controls hold, which is why OK
        // calls validateInputs first.
        extendedAccount.setUserName(userNameField.getText());
        // An unedited field still equals the stored value, so that value is kept as is. Any edited
        // text is replaced by the hash of the password field, element 0 of hashPasswords.
        if (!(String.valueOf(passwordField.getPassword()).equals(extendedAccount.getPassword())))
            extendedAccount.setPassword(hashPasswords()[0]);
        
        // Bit 0, value 1, is the transfer-from-CPU right. Clearing it masks with 0xfffe, so an
        // access mode of 3 becomes 2.
        if (transferFromCpuCheckBox.isSelected())
            extendedAccount.setAccessMode(extendedAccount.getAccessMode() | 1);
        else
            extendedAccount.setAccessMode(extendedAccount.getAccessMode() & 0xfffe);
        
        // Bit 1, value 2, is the transfer-to-CPU right. Clearing it masks with 0xfffd, so an
        // access mode of 3 becomes 1. The two steps are independent, so their order does not
        // matter.
        if (transferToCpuCheckBox.isSelected())
            extendedAccount.setAccessMode(extendedAccount.getAccessMode() | 2);
        else
            extendedAccount.setAccessMode(extendedAccount.getAccessMode() & 0xfffd);
        
        extendedAccount.setHmiLocalAccessEnabled(localAccessCheckBox.isSelected());
        extendedAccount.setHmiRemoteAccessEnabled(remoteAccessCheckBox.isSelected());
        // Converts the selected model back to the 1-based mode code. For example, Full Control
        // sits at index 2 and is stored as 3.
        extendedAccount.setHmiRemoteAccessMode(remoteModeModels.indexOf(remoteModeGroup.getSelection()) + 1);
        extendedAccount.setHmiRemoteSessions((Integer)remoteSessionsSpinner.getValue());
        extendedAccount.setHmiRoleEnabled(enableRolesCheckBox.isSelected());
        // The placeholder at index 0 is stored as a null role. Any other selection is stored by
        // name, even when roles are disabled.
        extendedAccount.setHmiRole(roleComboBox.getSelectedIndex() == 0 ? null :
            (String)roleComboBox.getSelectedItem());
        return extendedAccount;
    }
    
    private void populateFields() {
        // Both password fields receive the stored password value, which applyChanges writes as a
        // hash, so an untouched pair matches and compares equal to the account in hasChanges.
        userNameField.setText(extendedAccount.getUserName());
        passwordField.setText(extendedAccount.getPassword());
        confirmPasswordField.setText(extendedAccount.getPassword());
        // The CPU rights are read here through canUpload and canDownload, while hasChanges and
        // applyChanges work directly on bits 0 and 1 of the access mode.
        transferFromCpuCheckBox.setSelected(extendedAccount.canUpload());
        transferToCpuCheckBox.setSelected(extendedAccount.canDownload());
        enableRolesCheckBox.setSelected(extendedAccount.isHmiRoleEnabled());
        // A non-editable JComboBox ignores an item that is not in its list, so a role missing from
        // the permissions data leaves the placeholder selected. hasChanges then reports that role
        // as changed.
        roleComboBox.setSelectedItem(
            extendedAccount.getHmiRole() == null ? "<Select Role>" : extendedAccount.getHmiRole());
        localAccessCheckBox.setSelected(extendedAccount.isHmiLocalAccessEnabled());
        remoteAccessCheckBox.setSelected(extendedAccount.isHmiRemoteAccessEnabled());
        // Expects a mode from 1 to 3; any other value makes get throw IndexOutOfBoundsException.
        // For example, mode 2 selects View and Page Control Only.
        remoteModeGroup.setSelected(remoteModeModels.get(extendedAccount.getHmiRemoteAccessMode() - 1), true);
        remoteSessionsSpinner.setValue(extendedAccount.getHmiRemoteSessions());
    }
    
    /**
     * Returns the hash of the password field at index 0 and the hash of the confirm field at index
     * 1. validateInputs compares the two, and applyChanges stores index 0.
     */
    private String[] hashPasswords() {
        String password = PasswordHasher.hash(String.valueOf(passwordField.getPassword()));
        String confirmPassword = PasswordHasher.hash(String.valueOf(confirmPasswordField.getPassword()));
        return new String[] {password, confirmPassword};
    }
    
    /**
     * Runs its checks in a fixed order; the first failing check shows a message and returns false,
     * so the user sees at most one message per OK click.
     */
    private boolean validateInputs() {
        if (userNameField.getText().length() == 0) {
            MessageDialogs.showWarning(this, ResourceLoader.getBundleString(
                    "apps/uilabels/AdcPlcTools", "EMPTY_NAME_ERROR"),
                    ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "ERROR"));
            return false;
        }
        
        String newName = userNameField.getText();
        
        // Matching ignores case and skips the edited account by identity, so renaming "admin" to
        // "Admin" is allowed, while a new account named "ADMIN" is rejected if "admin" exists.
        if (existingAccounts.stream().anyMatch(
                u -> u != extendedAccount && u.getUserName().equalsIgnoreCase(newName))) {
            MessageDialogs.showError(this, ResourceLoader.getBundleString(
                    "apps/uilabels/AdcPlcTools", "EXIST_USER"),
                    ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "ERROR"));
            return false;
        }
        
        // Tests the length of the raw character array, so any non-empty password passes this
        // check.
        if (passwordField.getPassword().length == 0) {
            MessageDialogs.showWarning(this, ResourceLoader.getBundleString(
                    "apps/uilabels/AdcPlcTools", "EMPTY_PASSWORD_ERROR"),
                    ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "ERROR"));
            return false;
        }
            
        String[] hashedPasswords = hashPasswords();
        
        // Compares the two hashes rather than the raw text, so a mismatch is found without
        // converting both fields to strings here.
        if (!hashedPasswords[0].equals(hashedPasswords[1])) {
            MessageDialogs.showWarning(this, ResourceLoader.getBundleString(
                    "apps/uilabels/AdcPlcTools", "PASSWORD_MISMATCH_ERROR"),
                    ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "ERROR"));
            return false;
        }
            
        if (!validateRoleSelection()) return false;
        
        return true;
    }
    
    /**
     * Only an enabled role feature left on the placeholder is rejected; while roles are disabled,
     * any combo box state passes.
     */
    private boolean validateRoleSelection() {
        if (enableRolesCheckBox.isSelected() && "<Select Role>".equals(roleComboBox.getSelectedItem())) {
            MessageDialogs.showWarning(this, ResourceLoader.getBundleString(
                    "apps/uilabels/AdcPlcTools", "NO_ROLE_SELECTED"),
                    ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "ERROR"));
            return false;
        }
        return true;
    }
}
