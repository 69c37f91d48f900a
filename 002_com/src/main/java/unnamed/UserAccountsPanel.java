/*
 * Edits a project's user accounts and its upload and download security options, staging every
 * change in a local table model until Apply. Loading clones the project's accounts into the inner
 * table model. Add, edit and delete go through UserAccountDialog and change only that staged copy,
 * and controlsEnabled marks unsaved changes. Apply validates, then records one grouped edit that
 * sets the options and the user list; the UserEvent it dispatches comes back through viewChanged
 * and reloads the panel from the project. Project and session-state events keep visibility and
 * button states in step, and destruct must be called to drop those listeners.
 */
package unnamed;

import com.renlalio.apps.pac.plc.RolePermissionsDialog;
import com.renlalio.apps.pac.plc.UserAccountDialog;
import com.renlalio.apps.pac.undoedits.ProjectSecurityEdit;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.hmi.HMIPermissionsManager;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectSecurity;
import com.renlalio.common.model.security.AdcUserAccount;
import com.renlalio.common.model.security.ExtendedUserAccount;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class UserAccountsPanel extends JPanel implements ViewListener, UiUtils.TableSupport, ActionListener, PropertyChangeListener, Destructible {

    private EditableTable accountTable = new EditableTable();
    private UserAccountTableModel accountModel = new UserAccountTableModel();
    /**
     * Project whose data is shown; null when no project is open or after destruct, and replaced
     * only by refreshProject.
     */
    private AdcProject project;

    private BooleanCheckBox
        uploadSecurityCheck,
        downloadSecurityCheck;

    private JButton addUserButton,
        editUserButton,
        deleteUsersButton,
        applyButton,
        resetButton,
        clearButton;

    private JButton hmiPermissionsButton;

    /**
     * Unsaved-changes flag: set true by any staged edit, false after load, reset or save;
     * updateButtonStates reapplies it to Apply, Reset and Clear.
     */
    private boolean controlsEnabled;

    public UserAccountsPanel() {
        super(new BorderLayout(5, 5));

        setBorder(new EmptyBorder(5, 5, 10, 5));

        accountTable.setModel(accountModel);
        // One class per model column; the model exposes only the first three unless the PROVISION
        // feature is enabled.
        accountTable.setColumnClasses(String.class, Boolean.class, Boolean.class, Boolean.class, String.class, String.class, Integer.class);
        TableCellRenderer renderer = accountTable.getDefaultRenderer(Boolean.class);
        ((Component) renderer).setEnabled(false);
        DefaultTableCellRenderer notApplRenderer = new DefaultTableCellRenderer();
        // Null Boolean values, from blank rows or from accounts that are not ExtendedUserAccount,
        // use a plain renderer so no check box is drawn.
        accountTable.setDefaultRenderer(Boolean.class, (table, value, isSelected, hasFocus, row, column)
                -> ( (value == null) ? notApplRenderer : renderer ).getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column));
        accountTable.setPaintBackground(false);
        accountTable.setIntercellSpacing(new Dimension(1, 1));

        accountTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                // Double-click edits only when exactly one row is selected and the display state
                // is not 2; editUser itself ignores blank rows.
                if ( (evt.getClickCount() == 2) && (accountTable.getSelectedRows().length == 1)
                        && (PlcSessionManager.getDisplayState() != 2) ) {
                    editUser();
                }
            }
        });

        accountTable.setRowSelectionAllowed(true);
        accountTable.getTableHeader().setReorderingAllowed(false);

        ListSelectionModel selectionModel = accountTable.getSelectionModel();
        selectionModel.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        selectionModel.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Skipping adjusting events updates the buttons once per selection gesture; in
                // display state 2 updateButtonStates keeps them disabled, so selection must not
                // re-enable them.
                if (!e.getValueIsAdjusting() && (PlcSessionManager.getDisplayState() != 2)) {
                    updateRowSelectionButtons();
                }
            }
        });

        // Registered here and removed in destruct, which the owning frame calls when it clears its
        // content.
        ViewDispatcher.addListener(ViewEvents.ProjectEvent.class, this);
        ViewDispatcher.addListener(ViewEvents.UserEvent.class, this);

        PlcSessionManager.addStateListener(this);

        Box securityCheckBox = Box.createVerticalBox();
        uploadSecurityCheck = new BooleanCheckBox(ResourceLoader.getString("apps/uilabels/AdcPlcTools", "ENABLE_UPLOAD_SECURITY"));
        uploadSecurityCheck.addActionListener(this);
        securityCheckBox.add(uploadSecurityCheck);
        downloadSecurityCheck = new BooleanCheckBox(ResourceLoader.getString("apps/uilabels/AdcPlcTools", "ENABLE_DOWNLOAD_SECURITY"));
        downloadSecurityCheck.addActionListener(this);
        securityCheckBox.add(downloadSecurityCheck);

        // Checkbox Panel
        JPanel securityBox = new JPanel(new BorderLayout(5, 5));
        securityBox.setBorder(new TitledBorder(null, ResourceLoader.getString("apps/uilabels/AdcPlcTools", "PROJ_SECURITY_TITLE"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        securityBox.add(securityCheckBox, BorderLayout.WEST);
        hmiPermissionsButton = new JButton("HMI Page Permissions");
        hmiPermissionsButton.addActionListener(this);
        JPanel hmiButtonPnl = new JPanel(new FlowLayout());
        hmiButtonPnl.add(hmiPermissionsButton);
        // The HMI permissions button, like the extra table columns, appears only with the
        // PROVISION feature.
        hmiButtonPnl.setVisible(FeatureMatrix.Feature.PROVISION.isEnabled());
        securityBox.add(hmiButtonPnl, BorderLayout.EAST);
        add(securityBox, BorderLayout.NORTH);

        applyButton = new JButton(ResourceLoader.getString("apps/uilabels/AdcPlcTools", "APPLY"));
        applyButton.addActionListener(this);
        applyButton.setActionCommand(ResourceLoader.getString("apps/uilabels/AdcPlcTools", "APPLY"));
        resetButton = new JButton(ResourceLoader.getString("apps/uilabels/AdcPlcTools", "RESET"));
        resetButton.addActionListener(this);
        resetButton.setActionCommand(ResourceLoader.getString("apps/uilabels/AdcPlcTools", "RESET"));
        clearButton = new JButton("Clear");
        clearButton.addActionListener(this);
        JButton helpButton = new JButton(ResourceLoader.getString("apps/uilabels/AdcPlcTools", "HELP"));
        HelpManager.bindHelpButton(this, helpButton, "USER_ACCTS");
        helpButton.setActionCommand(ResourceLoader.getString("apps/uilabels/AdcPlcTools", "HELP"));

        // Control panel
        JPanel controlPanel = new JPanel(new GridLayout(1, 0, 10, 5));
        controlPanel.setBorder(new EmptyBorder(0, 0, 0, 2));
        controlPanel.add(applyButton);
        controlPanel.add(resetButton);
        controlPanel.add(clearButton);
        controlPanel.add(helpButton);

        JPanel controlBox = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        controlBox.add(controlPanel);

        add(controlBox, BorderLayout.SOUTH);

        JScrollPane accountScroller = new JScrollPane(accountTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        accountScroller.setBorder(new LineBorder(Color.GRAY));
        accountScroller.setPreferredSize(new Dimension(500, 700));

        addUserButton = new JButton(ResourceLoader.getString("apps/uilabels/AdcPlcTools", "ADD_USER_BTN"));
        addUserButton.addActionListener(this);
        addUserButton.setText(ResourceLoader.getString("apps/uilabels/AdcPlcTools", "ADD_USER_BTN"));
        addUserButton.setActionCommand(ResourceLoader.getString("apps/uilabels/AdcPlcTools", "ADD_USER_BTN"));
        editUserButton = new JButton(ResourceLoader.getString("apps/uilabels/AdcPlcTools", "EDIT_USER_BTN"));
        editUserButton.addActionListener(this);
        editUserButton.setText(ResourceLoader.getString("apps/uilabels/AdcPlcTools", "EDIT_USER_BTN"));
        editUserButton.setActionCommand(ResourceLoader.getString("apps/uilabels/AdcPlcTools", "EDIT_USER_BTN"));
        editUserButton.setEnabled(false);
        deleteUsersButton = new JButton(ResourceLoader.getString("apps/uilabels/AdcPlcTools", "DELETE_USERS_BTN"));
        deleteUsersButton.addActionListener(this);
        deleteUsersButton.setText(ResourceLoader.getString("apps/uilabels/AdcPlcTools", "DELETE_USERS_BTN"));
        deleteUsersButton.setActionCommand(ResourceLoader.getString("apps/uilabels/AdcPlcTools", "DELETE_USERS_BTN"));
        deleteUsersButton.setEnabled(false);

        JPanel userButtons = new JPanel(new GridLayout(1, 0, 10, 5));
        userButtons.add(addUserButton);
        userButtons.add(editUserButton);
        userButtons.add(deleteUsersButton);
        JPanel buttonBox = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        buttonBox.add(userButtons);

        JPanel accountPanel = new JPanel(new BorderLayout(5, 5));
        accountPanel.setBorder(new CompoundBorder(
            new TitledBorder(null, ResourceLoader.getString("apps/uilabels/AdcPlcTools", "USER_SECURITY_TITLE"), TitledBorder.LEADING, TitledBorder.TOP, null, null),
            new EmptyBorder(5, 5, 5, 5)
        ));
        accountPanel.add(accountScroller, BorderLayout.CENTER);
        accountPanel.add(buttonBox, BorderLayout.SOUTH);

        add(accountPanel, BorderLayout.CENTER);

        // refreshProject must run first: it sets project and loads the data, and
        // updateButtonStates only enables controls once a project is present.
        refreshProject();
        updateButtonStates();

        setColumnWidths(computeColumnWidths());
        installHeaderTooltips();
    }

    @Override
    public JTable getTable() { return accountTable; }

    private JPanel getSelfPanel() { return this; }

    /**
     * Each selected security option needs at least one staged account with the matching
     * permission; both errors may show in one call, and any failure blocks Apply.
     */
    private boolean validateSecurityOptions() {
        Window parent = SwingUtilities.getWindowAncestor(this);
        boolean valid = true;

        if (!accountModel.getAccounts().stream().anyMatch((userAccount) -> userAccount.canUpload()) && uploadSecurityCheck.isSelected()) {
            MessageDialogs.showError(parent, ResourceLoader.getString("apps/uilabels/AdcPlcTools", "NO_UPLOAD_USER_ERROR"), ResourceLoader.getString("apps/uilabels/AdcPlcTools", "ERROR"));
            valid = false;
        }
        if (!accountModel.getAccounts().stream().anyMatch((userAccount) -> userAccount.canDownload()) && downloadSecurityCheck.isSelected()) {
            MessageDialogs.showError(parent, ResourceLoader.getString("apps/uilabels/AdcPlcTools", "NO_DOWNLOAD_USER_ERROR"), ResourceLoader.getString("apps/uilabels/AdcPlcTools", "ERROR"));
            valid = false;
        }

        return valid;
    }

    /**
     * Creates an account with a default name, lets the user edit it in the dialog, and stages it
     * only if the dialog reports its button bar enabled.
     */
    private void addUser() {
        Window parent = SwingUtilities.getWindowAncestor(this);
        AdcUserAccount newAccount = new ExtendedUserAccount();

        // Pick a new account name
        StringBuilder userName = new StringBuilder("User ");
        int index = 1;
        // setLength(5) trims back to the "User " prefix before each numbered try, and the
        // comparison ignores case; with "User 1" and "user 2" staged, the loop stops at "User 3".
        do {
            userName.setLength(5);
            userName.append(index++);
        } while (accountModel.getAccounts().stream().anyMatch((userAccount) ->
                userAccount.getUserName().equalsIgnoreCase(userName.toString()) ));
        newAccount.setUserName(userName.toString());

        // The dialog receives the staged accounts so it can compare against them; add passes mode
        // 0 while editUser passes 1.
        UserAccountDialog dialog = new UserAccountDialog(parent, newAccount,
            accountModel.getAccounts(), 0);
        dialog.setVisible(true);

        if (dialog.isButtonBarEnabled()) {
            // Accepted results go to their sorted position; the row buttons are refreshed because
            // the count may now reach the 16-account limit.
            accountModel.addAccount(dialog.applyChanges());
            setControlsEnabled(true);
            updateRowSelectionButtons();
            // When the first account is staged while both security options are off, the user is
            // told that security is not enabled.
            if ((accountModel.getAccounts().size() == 1) && !uploadSecurityCheck.isSelected() && !downloadSecurityCheck.isSelected()) {
                JOptionPane.showMessageDialog(parent, "Security is not enabled.", "User Security", JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }

    /**
     * Opens the dialog on the selected row; a blank row yields a null account and nothing happens.
     */
    private void editUser() {
        int row = accountTable.getSelectedRow();
        AdcUserAccount account = accountModel.getAccountAt(row);

        if (account != null) {
            UserAccountDialog dialog = new UserAccountDialog(SwingUtilities.getWindowAncestor(this),
                    account, accountModel.getAccounts(), 1);
            dialog.setVisible(true);

            if (dialog.isButtonBarEnabled()) {
                // The old row is removed and the dialog's result re-added, so a renamed account
                // moves to its sorted position.
                accountModel.removeAccounts(row);
                accountModel.addAccount(dialog.applyChanges());
                setControlsEnabled(true);
            }
        }
    }

    private void deleteSelectedUsers() {
        // Removes the accounts at the selected rows, then rechecks Edit and Delete against what is
        // left selected.
        accountModel.removeAccounts(accountTable.getSelectedRows());
        setControlsEnabled(true);
        updateRowSelectionButtons();
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        Object source = evt.getSource();
        // Toggling either security option only marks unsaved changes; the options reach the
        // project on Apply.
        if  ( source == uploadSecurityCheck ||
              source == downloadSecurityCheck ) {
            setControlsEnabled(true);
        } else if (source == addUserButton) {
            addUser();
        } else if (source == editUserButton) {
            editUser();
        } else if (source == deleteUsersButton) {
            deleteSelectedUsers();
        } else if (source == applyButton) {
            if (validateSecurityOptions()) {
                // The project receives a new Vector of per-account clones rather than the model's
                // own list, which stays editable here.
                saveUsers(uploadSecurityCheck.isSelected(), downloadSecurityCheck.isSelected(),
                    accountModel.getAccounts().stream().map((account) -> (AdcUserAccount)account.clone())
                        .collect(Collectors.toCollection(Vector::new)) );
            }
        } else if (source == resetButton) {
            // Reset restores options and accounts from the project without recording an edit, and
            // clears the unsaved flag.
            if (JOptionPane.showConfirmDialog(this, "This will restore from the saved data and discard the current changes.\nDo you want to continue?",
                    "Reset User Accounts", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION) {
                AdcProjectSecurity security = project.getSecurityContext();
                uploadSecurityCheck.setValue2(security.getUploadOption());
                downloadSecurityCheck.setValue2(security.getDownloadOption());
                accountModel.loadAccounts(project);
                setControlsEnabled(false);
            }
        } else if (source == clearButton) {
            if (JOptionPane.showConfirmDialog(this, "This will clear the saved data and discard the current changes.\nDo you want to continue?",
                    "Clear User Accounts", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION) {
                // Clear goes through the same grouped edit as Apply with both options off and no
                // users, then reloads the panel from the emptied project.
                saveUsers(false, false, new Vector<>());
                loadFromProject();
            }
        } else if (source == hmiPermissionsButton) {
            Window parentWindow = SwingUtilities.getWindowAncestor(getSelfPanel());
            RolePermissionsDialog rolePermDialog = new RolePermissionsDialog(parentWindow);
            // Centres the dialog over the panel's width, measured from the window's left edge,
            // with its top at the window's top; a 515-wide panel and a 315-wide dialog give an
            // offset of 100.
            int xPos = ((int)getSelfPanel ().getSize().getWidth () - (int)rolePermDialog.getSize().getWidth())/2;
            rolePermDialog.setLocation(
                    parentWindow.getLocation ().x + xPos,
                    parentWindow.getLocation ().y);
            rolePermDialog.setVisible(true);
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // The session manager reports state changes as the "State" property; other properties are
        // ignored.
        if (evt.getPropertyName().equals("State")) {
            updateButtonStates();
        }
    }

    @Override
    public void viewChanged(ViewEvents.ViewEvent<?> event) {
        Enum newState = event.getNewState();
        
        if (event instanceof ViewEvents.ProjectEvent) {
            // Opening or closing a project rebinds the panel; a security change or any user event,
            // including those dispatched by saveUsers, reloads the staged data and discards
            // unsaved changes.
            if ( (newState == ViewEvents.ProjectEvent.ProjectAction.OPENED) || (newState == ViewEvents.ProjectEvent.ProjectAction.CLOSED) ) {
                refreshProject();
            } else if (newState == ViewEvents.ProjectEvent.ProjectAction.SECURITY) {
                loadFromProject();
            }
        } else if (event instanceof ViewEvents.UserEvent) {
            loadFromProject();
        }
    }

    /**
     * Records the option change and, when the user list differs, the list swap in one edit group,
     * so a single undo reverts both.
     */
    private void saveUsers(boolean uploadSecurity, boolean downloadSecurity, Vector<AdcUserAccount> newUsers) {
        EditManager.beginGroup();

        EditManager.performAndRecord(new ProjectSecurityEdit(project, uploadSecurity, downloadSecurity));
        // The current list is captured before apply so undo restores it; each direction dispatches
        // a UserEvent that makes listening panels reload.
        Vector<AdcUserAccount> accounts = project.getUsers();
        // Vector.equals compares element by element, so an unchanged list records no user edit.
        if (!newUsers.equals(accounts)) {
            // A local copy keeps the actions targeting this project even after the field changes,
            // as destruct sets it to null.
            AdcProject editedProject = project;
            Runnable apply = () -> {
                editedProject.setUsers(newUsers);
                ViewDispatcher.dispatch(new ViewEvents.UserEvent(editedProject, ViewEvents.UserEvent.UserAction.EDITED));
            };
            Runnable undo = () -> {
                editedProject.setUsers(accounts);
                ViewDispatcher.dispatch(new ViewEvents.UserEvent(editedProject, ViewEvents.UserEvent.UserAction.EDITED));
            };
            EditManager.performAndRecordActions(apply::run, undo::run);
        }

        EditManager.endGroup();
        setControlsEnabled(false);
    }

    private void updateButtonStates() {
        // In display state 2 all eight editing controls are disabled with a tooltip; with no
        // project and any other state nothing changes.
        if (PlcSessionManager.getDisplayState() == 2) {
            Stream.of(uploadSecurityCheck, downloadSecurityCheck, addUserButton, editUserButton, deleteUsersButton, applyButton, resetButton, clearButton)
                .peek((button) -> button.setEnabled(false))
                .forEach((button) -> button.setToolTipText("Disabled in debug mode"));
        } else if (project != null) {
            Stream.of(uploadSecurityCheck, downloadSecurityCheck, addUserButton, editUserButton, deleteUsersButton, applyButton, resetButton, clearButton)
                .forEach((button) -> button.setToolTipText(null) );
            Stream.of(uploadSecurityCheck, downloadSecurityCheck).forEach((checkBox) -> checkBox.setEnabled(true) );
            // Otherwise the row buttons and the Apply, Reset and Clear buttons are recomputed from
            // the selection and the unsaved flag.
            updateRowSelectionButtons();
            setControlsEnabled(controlsEnabled);
        }
    }

    private void refreshProject() {
        AdcProject currentProject = ProjectManager.getCurrentProject();
        // No open project: the HMI permissions manager is reset and the panel hidden. Receiving
        // the same project again causes no reload, so unsaved changes survive.
        if (currentProject == null) {
            HMIPermissionsManager.getInstance().reset();
            project = null;
            setVisible(false);
        } else if (currentProject != project) {
            project = currentProject;
            loadFromProject();
            setVisible(true);
        }
        revalidate();
        repaint();
    }

    /**
     * Mirrors the project's saved options and accounts into the panel, then clears the unsaved
     * flag.
     */
    private void loadFromProject() {
        if (project != null) {
            AdcProjectSecurity security = project.getSecurityContext();
            uploadSecurityCheck.setValue2(security.getUploadOption());
            downloadSecurityCheck.setValue2(security.getDownloadOption());
            accountModel.loadAccounts(project);
            setControlsEnabled(false);
        }
    }

    private void updateRowSelectionButtons() {
        int[] selectedRows = accountTable.getSelectedRows();
        boolean rowsSelected = selectedRows.length > 0;
        // Edit and Delete need every selected row to hold an account, so a selection touching a
        // blank row disables both; Add stays enabled below 16 accounts, the table's fixed row
        // count.
        boolean execEnabled = IntStream.of(selectedRows).allMatch((index) -> accountModel.getAccountAt(index) != null);
        deleteUsersButton.setEnabled(execEnabled && rowsSelected);
        editUserButton.setEnabled(execEnabled && (selectedRows.length == 1));
        addUserButton.setEnabled(accountModel.getAccounts().size() < 16);
    }

    private void setControlsEnabled(boolean enabled) {
        controlsEnabled = enabled;
        applyButton.setEnabled(enabled);
        resetButton.setEnabled(enabled);
        // Clear stays enabled whenever anything could be cleared, whether saved in the project or
        // only staged here.
        AdcProjectSecurity security = project.getSecurityContext();
        clearButton.setEnabled(enabled ||
            security.canUpload() || security.canDownload() || !project.getUsers().isEmpty() ||
            uploadSecurityCheck.isSelected() || downloadSecurityCheck.isSelected() || !accountModel.getAccounts().isEmpty() );
    }

    @Override
    public void destruct() {
        // Drops the project reference and unregisters the two dispatcher listeners and the
        // session-state listener added in the constructor.
        project = null;
        ViewDispatcher.removeListener(ViewEvents.ProjectEvent.class, this);
        ViewDispatcher.removeListener(ViewEvents.UserEvent.class, this);

        PlcSessionManager.removeStateListener(this);
    }

    /**
     * Staging list of accounts kept in sorted order; getAccounts returns the live list, which the
     * panel reads from for validation and saving.
     */
    private class UserAccountTableModel extends AbstractTableModel {

        private final List<String> columnNames = Arrays.asList(
            ResourceLoader.getString("apps/uilabels/AdcPlcTools", "NAME_COL"),
            ResourceLoader.getString("apps/uilabels/AdcPlcTools", "UPLOAD_COL"),
            ResourceLoader.getString("apps/uilabels/AdcPlcTools", "DOWNLOAD_COL"),
            ResourceLoader.getString("apps/uilabels/AdcPlcTools", "LOCAL_HMI_PAGE_ACCESS"),
            ResourceLoader.getString("apps/uilabels/AdcPlcTools", "REMOTE_VIEW_COL"),
            ResourceLoader.getString("apps/uilabels/AdcPlcTools", "ROLE"),
            ResourceLoader.getString("apps/uilabels/AdcPlcTools", "NBR_REMOTE_SESSIONS_ALLOWED")
        );
        private ArrayList<AdcUserAccount> accounts = new ArrayList<>();

        public UserAccountTableModel() {}

        @Override
        public String getColumnName(int column) { return columnNames.get(column); }

        /**
         * Only the name, upload and download columns appear unless the PROVISION feature is
         * enabled.
         */
        @Override
        public int getColumnCount() { return (FeatureMatrix.Feature.PROVISION.isEnabled() ? columnNames.size() : 3); }

        /**
         * A fixed 16 rows are always shown; rows past the staged accounts return null in every
         * column and render blank.
         */
        @Override
        public int getRowCount() { return 16; }

        @Override
        public Object getValueAt(int row, int column) {
            if (row >= accounts.size()) return null;
            AdcUserAccount account = accounts.get(row);
            ExtendedUserAccount extendedUserAccount = null;
            if (account instanceof ExtendedUserAccount) {
                extendedUserAccount = (ExtendedUserAccount) account;
            }

            switch (column) {
                case 0: return account.getUserName();
                // Access mode bit 0 is upload and bit 1 is download: mode 3 shows both, mode 2
                // only download.
                case 1: return ((account.getAccessMode() & 1) != 0);
                case 2: return ((account.getAccessMode() & 2) != 0);
                // Columns 3 to 6 hold HMI settings and are null for accounts that are not
                // ExtendedUserAccount.
                case 3: return (extendedUserAccount == null) ? null : extendedUserAccount.isHmiLocalAccessEnabled();
                case 4: return (extendedUserAccount == null) ? null :
                            (extendedUserAccount.isHmiRemoteAccessEnabled()
                                ? ExtendedUserAccount.HmiRemoteAccessType.values()[extendedUserAccount.getHmiRemoteAccessMode()]
                                : ExtendedUserAccount.HmiRemoteAccessType.NONE);
                case 5: return (extendedUserAccount == null) ? null :
                        (extendedUserAccount.isHmiRoleEnabled() ? extendedUserAccount.getHmiRole() : "<N/A>");
                case 6: return (extendedUserAccount == null) ? null :
                        (extendedUserAccount.getHmiRemoteSessions());
            }

            return null;
        }

        private void addAccount(AdcUserAccount account) {
            // Keeps the list sorted by NaturalOrderComparator. A negative result n gives the insertion
            // point -1 - n; for example, -3 inserts at index 2. An account that compares equal to
            // an existing one is not added.
            int index = Collections.binarySearch(accounts, account, new NaturalOrderComparator(true));
            if (index < 0) {
                accounts.add(-1 - index, account);
                fireTableDataChanged();
            }
        }

        private void removeAccounts(int... rows) {
            // Rows are resolved to account objects before removal so indices cannot shift;
            // removing rows 1 and 3 one by one would take the account first at row 4.
            accounts.removeAll(IntStream.of(rows).mapToObj((row) -> accounts.get(row)).collect(Collectors.toList()) );
            fireTableDataChanged();
        }

        private AdcUserAccount getAccountAt(int row) { return ((row >= 0) && (row < accounts.size())) ? accounts.get(row) : null; }

        private List<AdcUserAccount> getAccounts() { return accounts; }

        private void loadAccounts(AdcProject project) {
            accounts.clear();
            // Each saved account is cloned into the list, replacing all staged accounts.
            project.getUsers().forEach((account) -> accounts.add( (AdcUserAccount) account.clone() ) );
            fireTableDataChanged();
        }
    }
}
