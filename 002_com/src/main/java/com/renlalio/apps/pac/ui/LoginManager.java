/*
 * Tracks whether a user is logged in to the connected CPU and which of three actions (monitoring,
 * upload, download) the session user may perform, and builds the login dialog that changes that
 * state. Permission answers come from checkPermissions, which rereads the CPU's account list from
 * PlcSessionManager, asks requiresLogin whether any login applies, and then runs PermissionCheck
 * objects against the session user held by ProjectManager. Going online, a SyncEvent, login and
 * logout all recompute three cached flags and fire property changes that other components
 * subscribe to by name. A successful login stores the account in ProjectManager before
 * recomputing, and login and logout both dispatch a UserEvent.
 */
package com.renlalio.apps.pac.ui;

import com.renlalio.apps.formline.PasswordLine;
import com.renlalio.apps.formline.FormTextField;
import com.renlalio.apps.pac.action.SetFactoryAction;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.SyncEvent;
import com.renlalio.apps.pac.view.ViewEvents.UserEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.FormPanel;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.security.AdcUserAccount;
import com.renlalio.data.UserAccount;
import com.renlalio.data.UserAccountList;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import unnamed.ConnectionState;
import unnamed.HelpManager;
import unnamed.PasswordHasher;
import unnamed.ResourceLoader;

/**
 * Lazily created singleton that also acts as the action listener for the buttons of every login
 * dialog it builds.
 */
public class LoginManager implements ActionListener
{
    /**
     * Resource bundle for the dialog's own texts and its input errors; toolsLabelsPath below
     * supplies the login-failed and warning texts shown after a login attempt.
     */
    private final String         loginLabelsPath = "apps/uilabels/AdcUserLogin";
    private final String         toolsLabelsPath = "apps/uilabels/AdcPlcTools";

    /**
     * Fires "loggedIn", "monitorPerm", "uploadPerm" and "downloadPerm"; listeners register for one
     * property name at a time.
     */
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    /**
     * Replaced by each showLoginDialog call, so actionPerformed disposes whichever dialog was
     * created last.
     */
    private BaseDialog loginDialog;

    private FormTextField     usernameField;
    private PasswordLine passwordField;
    private JButton           loginButton;
    private JButton           cancelButton;
    private JButton helpButton;
    private JButton getPasswordButton;

    /**
     * Reassigned from PlcSessionManager before nearly every check, so it follows the CPU's current
     * account list; null means no list could be read.
     */
    private UserAccountList         userAccountList;

    /**
     * Overwritten by every checkPermissions call, so it only holds the checks for the call in
     * progress.
     */
    private List<? extends PermissionCheck> permissionChecks;

    /**
     * Changed through login() and logout(), which fire "loggedIn", apart from the silent reset in
     * actionPerformed.
     */
    private boolean                 loggedIn          = false;
    
    /**
     * Cached results of the last updatePermissions; they start true and return to true while
     * offline, so the first online update fires changes only for permissions that are denied.
     */
    private boolean monitorPerm = true;
    private boolean uploadPerm = true;
    private boolean downloadPerm = true;

    private static LoginManager instance = null;

    /**
     * Synchronized lazy creation keeps a single instance, so the constructor's listeners are
     * registered only once.
     */
    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * Stateless shared checks; each caller wraps one in a single-element list.
     */
    public static final MonitorPermissionCheck monitorCheck = new MonitorPermissionCheck();
    public static final DownloadPermissionCheck downloadCheck = new DownloadPermissionCheck();
    public static final UploadPermissionCheck uploadCheck = new UploadPermissionCheck();
    
    /**
     * Seeds the account list and subscribes to connection and sync changes, so the permission
     * flags follow the CPU without callers asking.
     */
    private LoginManager() {
        userAccountList = PlcSessionManager.getUserAccounts();
        
        ConnectionState.AddPropertyChangeListener(new PropertyChangeListener() {
            
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                if ("Online".equals(evt.getPropertyName())) {
                    // The new value is unboxed, so the "Online" property must carry a non-null
                    // Boolean.
                    if ((Boolean)evt.getNewValue()) { // connected to CPU
                        updatePermissions();
                    } else { // disconnected from CPU
                        resetPermissions();
                    }
                }
            }
        });
        // Any SyncEvent, whatever it carries, triggers a full recompute.
        ViewDispatcher.addListener(SyncEvent.class, new ViewListener() {
            
            @Override
            public void viewChanged(ViewEvent<?> event) {
                updatePermissions();
            }
        });
    }
    
    /**
     * Returns true when no login applies; otherwise it needs a logged-in session user who passes
     * every check in the list. Example: login required and loggedIn false gives false whatever the
     * checks would say.
     */
    private boolean checkPermissions(List<? extends PermissionCheck> permChecks) {
        setPermissionChecks(permChecks);
        if (!requiresLogin()) {
            if (loggedIn) {
                // logout clears loggedIn before calling updatePermissions, so the nested
                // checkPermissions calls cannot reach logout again.
                logout(); // ensure logout
            }
            return true;
        } else if (loggedIn) {
            return hasRequiredPermissions();
        } else {
            return false;
        }
    }
    
    /**
     * Each flag is computed on its own and fires only when it differs from the cached value; since
     * checkPermissions may log out along the way, a "loggedIn" event can arrive before these.
     */
    private void updatePermissions() {
    	boolean monitor = checkPermissions(Arrays.asList(monitorCheck));
    	if (monitorPerm != monitor) {
    		boolean oldMonitorPerm = this.monitorPerm;
        	monitorPerm = monitor;
        	changeSupport.firePropertyChange("monitorPerm", oldMonitorPerm, monitorPerm);
    	}
    	
    	boolean upload = checkPermissions(Arrays.asList(uploadCheck));
    	if (uploadPerm != upload) {
    		boolean oldUploadPerm = this.uploadPerm;
        	uploadPerm = upload;
        	changeSupport.firePropertyChange("uploadPerm", oldUploadPerm, uploadPerm);
    	}
    	
    	boolean download = checkPermissions(Arrays.asList(downloadCheck));
    	if (downloadPerm != download) {
    		boolean oldDownloadPerm = downloadPerm;
        	downloadPerm = download;
        	changeSupport.firePropertyChange("downloadPerm", oldDownloadPerm, downloadPerm);
    	}
    }
    
    /**
     * Restores the defaults without firing events, so listeners keep their last value until the
     * next updatePermissions.
     */
    private void resetPermissions() {
    	monitorPerm = true;
    	uploadPerm = true;
    	downloadPerm = true;
    }
    
    /**
     * PropertyChangeSupport drops events whose old and new values are equal, so "loggedIn" fires
     * only if a session was active.
     */
    public void logout() {
        boolean oldLogin = loggedIn;
        loggedIn = false;
        changeSupport.firePropertyChange("loggedIn", oldLogin, loggedIn);
        updatePermissions();
        // A UserEvent with a null account announces that no user is active.
        ViewDispatcher.dispatch(new UserEvent(this, (AdcUserAccount) null));
    }

    /**
     * Login applies only if the list is missing or requires login for at least one action, and a
     * freshly read list then holds at least one account. Example: a list with all three flags
     * false gives false without a reread; a list that stays null after three reads also gives
     * false.
     */
    public boolean requiresLogin() {
        boolean requiresLogin = false;
        
        userAccountList = PlcSessionManager.getUserAccounts();
        if (userAccountList == null || userAccountList.isLoginRequiredToDownload() ||
                userAccountList.isLoginRequiredToMonitor() || userAccountList.isLoginRequiredToUpload()) {
            // Clearing forces ensureUserAccountLoaded to read the list again instead of keeping
            // the one just fetched.
            userAccountList = null; // reset
            if (ensureUserAccountLoaded() && userAccountList != null && userAccountList.sizeOfUserAccounts() > 0) {
                requiresLogin = true;
            }
        }
        
        return requiresLogin;
    }
    
    /**
     * True when at least one cached flag is false; the login path uses it to decide on the
     * warning.
     */
    private boolean hasMissingPermission() {
    	return !(uploadPerm && monitorPerm && downloadPerm);
    }

    /**
     * Makes at most three reads, none if a list is already held, and reports whether a list is now
     * present.
     */
    public boolean ensureUserAccountLoaded() {
        int tryCount = 0;
        boolean success = false;

        while (tryCount < 3 && (userAccountList == null)) {
            tryCount++;
            userAccountList = PlcSessionManager.getUserAccounts();
        }

        if (userAccountList != null) {
            success = true;
        }

        return success;
    }
    
    /**
     * Returns what AdcUserAccount.CurrentUser() reports; the permission checks instead use the
     * user stored in ProjectManager.
     */
    public AdcUserAccount getCurrentUser() {
        final AdcUserAccount currentUser = (AdcUserAccount) AdcUserAccount.CurrentUser();

        return currentUser;
    }
    
    private void setPermissionChecks(List<? extends PermissionCheck> permChecks) {
        userAccountList = PlcSessionManager.getUserAccounts();
        permissionChecks = permChecks;
    }

    /**
     * Builds a new dialog each time; being modal, setVisible blocks until a button disposes it.
     */
    public void showLoginDialog() {
        loginDialog = createLoginDialog();
        loginDialog.setVisible(true);
    }
    
    public boolean isLoggedIn() {
        return loggedIn;
    }

    public boolean canMonitor()
    {
        return checkPermissions(Arrays.asList(monitorCheck));
    }

    public boolean canUpload()
    {
        return checkPermissions(Arrays.asList(uploadCheck));
    }

    public boolean canDownload()
    {
        return checkPermissions(Arrays.asList(downloadCheck));
    }

    /**
     * Sets the flag, fires the change and recomputes the flags against the session user, who must
     * already be stored in ProjectManager.
     */
    private void login()
    {
        boolean oldLogin = loggedIn;
        loggedIn = true;
        changeSupport.firePropertyChange("loggedIn", oldLogin, loggedIn);
        updatePermissions();
    }

    /**
     * Reached only after requiresLogin returned true, which leaves userAccountList non-null and
     * not empty.
     */
    private boolean hasRequiredPermissions()
    {
        // The session user is looked up again by name in the freshly read list, so rights changed
        // on the CPU apply and a user missing from the list fails.
        final AdcUserAccount sessionUser = ProjectManager.getCurrentUser();

        // reload user from session
        final AdcUserAccount user = (sessionUser != null) ? (AdcUserAccount) userAccountList
                .findUserAccount(sessionUser.getUserName()) : null;

        if (user != null) {
            // Every check must pass; the first refusal returns false.
            for (PermissionCheck currCheck : permissionChecks) {
                if (!currCheck.isAllowed(userAccountList, user)) {
                    return false;
                }
            }
        } else {
            return false;
        }

        return true;
    }
    
    private String getUserName() {
        return String.valueOf(usernameField.getValue());
    }
    
    private String getPassword() {
        return String.valueOf(passwordField.getValue());
    }

    /**
     * Buttons are added as help, get-password, cancel, login; Enter triggers login and closing the
     * window acts as cancel.
     */
    private BaseDialog createLoginDialog() {

        BaseDialog dialog = new BaseDialog(UiUtils.mainFrame());

        dialog.setTitle(ResourceLoader.getBundleString(loginLabelsPath, "PLC_LOGIN_TITLE"));

        dialog.setModal(true);

        helpButton = new JButton(ResourceLoader.getBundleString(loginLabelsPath, "HELP"));

        dialog.addEastButton(helpButton);
        
        HelpManager.bindHelpButton(dialog.getRootPane(),helpButton,"LOGIN");

        getPasswordButton = new JButton(ResourceLoader.getBundleString(loginLabelsPath, "GET_PASSWORD"));

        getPasswordButton.addActionListener(this);

        dialog.addEastButton(getPasswordButton);

        cancelButton = new JButton(ResourceLoader.getBundleString(loginLabelsPath, "CANCEL"));
        cancelButton.addActionListener(this);
        dialog.addEastButton(cancelButton);

        loginButton = new JButton(ResourceLoader.getBundleString(loginLabelsPath, "LOGIN"));
        loginButton.addActionListener(this);
        dialog.addEastButton(loginButton);

        dialog.makeDefaultButton(loginButton);
        dialog.bindCloseButton(cancelButton);

        // North : warnings

        JPanel warnings = new JPanel(new GridBagLayout());
        // One constraints object is reused: the red heading sits at row 0, and the warning text at
        // row 1 fills its cell with 12 pixels of space below.
        GridBagConstraints c;
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.FIRST_LINE_START;

        JLabel label = new JLabel(ResourceLoader.getBundleString(loginLabelsPath, "WARNING"));
        label.setForeground(Color.red);
        label.setFont(label.getFont().deriveFont(16.0f));

        warnings.add(label, c);

        c.gridy++;
        c.fill = GridBagConstraints.BOTH;
        c.insets.bottom = 12;

        warnings.add(new JLabel(ResourceLoader.getBundleString(loginLabelsPath, "WARN_TEXT")), c);

        dialog.getContentPane().add(warnings, BorderLayout.NORTH);

        // Center : data

        FormPanel dataPanel = new FormPanel();

        usernameField = new FormTextField();
        usernameField.setLabel(ResourceLoader.getBundleString(loginLabelsPath, "USERNAME"));

        JComponent usernameComponent = usernameField.getPanel();
        usernameComponent.setName("Username");
        dataPanel.addRow(usernameField.getLabelComponent(), usernameComponent);

        passwordField = new PasswordLine();
        passwordField.setLabel(ResourceLoader.getBundleString(loginLabelsPath, "PASSWORD"));

        JComponent passwordComponent = passwordField.getPanel();
        passwordComponent.setName("Password");
        dataPanel.addRow(passwordField.getLabelComponent(), passwordComponent);

        dialog.getContentPane().add(dataPanel, BorderLayout.CENTER);

        dialog.pack();

        return dialog;
    }
    
    /**
     * Use one of the four property names that changeSupport fires.
     */
    public void addPropertyChangeListener(String property, PropertyChangeListener pcl) {
        changeSupport.addPropertyChangeListener(property, pcl);
    }
    
    public void removePropertyChangeListener(String property, PropertyChangeListener pcl) {
        changeSupport.removePropertyChangeListener(property, pcl);
    }
    
    /**
     * Compares the source with the current dialog's buttons; the help button has no listener here.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == loginButton) {
            // Reread so the login is checked against the CPU's current accounts; validateInput
            // still runs first, and with no list the click then does nothing.
            userAccountList = PlcSessionManager.getUserAccounts();
            if (validateInput() && userAccountList != null) {

                AdcUserAccount account = (AdcUserAccount) userAccountList.findUserAccount(getUserName());

                if (account != null) {
                    // verify passwords
                    String encPassword = PasswordHasher.hash(getPassword());
                    // Only the hash of the typed password is compared with the stored value; an
                    // unknown user name and a wrong password show the same error.
                    if (encPassword.equals(account.getPassword())) {
                        // Stored before login() so updatePermissions evaluates this account rather
                        // than the previous one.
                        ProjectManager.setCurrentUser(account);

                        // Cleared without an event, so login() always fires "loggedIn" from false to
                        // true, even if a user was already logged in.
                        loggedIn = false;
                        login();

                        loginDialog.dispose();

                        // login() has just recomputed the flags, so the warning lists what this
                        // account is denied.
                        if (hasMissingPermission()) {
                            MessageDialogs.showWarning(UiUtils.activeWindow(),
                                    buildPermissionMessage(), ResourceLoader.getBundleString(
                                            toolsLabelsPath, "WARNING"));
                            loginDialog.dispose();
                        }

                        // Sent last, after the flag and "loggedIn" listeners and any warning have
                        // already run.
                        ViewDispatcher.dispatch(new UserEvent(this, account));
                    } else {

                        MessageDialogs.showError(UiUtils.activeWindow(),
                                ResourceLoader.getBundleString(toolsLabelsPath, "LOGIN_FAILED"),
                                ResourceLoader.getBundleString(toolsLabelsPath, "ERROR"));
                    }
                } else {

                    MessageDialogs.showError(UiUtils.activeWindow(),
                            ResourceLoader.getBundleString(toolsLabelsPath, "LOGIN_FAILED"),
                            ResourceLoader.getBundleString(toolsLabelsPath, "ERROR"));
                }

            }
        } else if (event.getSource() == cancelButton) {
            // Cancelling also ends an existing session, not only the dialog.
            if (loggedIn) {
                logout();
            }
            loginDialog.dispose();
        } else if (event.getSource() == getPasswordButton) {
            // Closed first so the confirmation does not sit over the login form.
            loginDialog.dispose();

            int result = JOptionPane
                    .showConfirmDialog(
                            UiUtils.activeWindow(),
                            "<html>You will have to reset the password by removing the CPU project.<br><br><font size=4 color=\"red\">Warning:</font> Remove CPU project as the last resort.</html>",
                            "Warning", JOptionPane.OK_CANCEL_OPTION);

            // Only an explicit OK triggers the action; cancelling or closing the confirmation does
            // nothing more.
            if (result == JOptionPane.OK_OPTION) {
                SetFactoryAction.getInstance().fireActionPerformed2();
            }
        }
    }
    
    /**
     * Lines follow the order upload, monitoring, download. Example: only monitoring denied gives
     * the header line followed by "- CPU Data Monitoring".
     */
    private String buildPermissionMessage()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("You do not have permissions for the following:\n");
        if (!uploadPerm)
            sb.append("- Project Upload from CPU\n");
        if (!monitorPerm)
            sb.append("- CPU Data Monitoring\n");
        if (!downloadPerm)
            sb.append("- Project Download to CPU");

        return sb.toString();
    }
    
    /**
     * The user name is checked before the password and only the first problem is shown, with the
     * error anchored to the login button.
     */
    private boolean validateInput() {
        if (String.valueOf(usernameField.getValue()).length() == 0) {
            MessageDialogs.showError(loginButton, ResourceLoader.getBundleString(loginLabelsPath,
                    "NO_USERNAME_ENTERED"), ResourceLoader.getBundleString(loginLabelsPath,
                    "ERROR"));
            return false;
        } else if (String.valueOf(passwordField.getValue()).length() == 0) {
            MessageDialogs.showError(loginButton, ResourceLoader.getBundleString(loginLabelsPath,
                    "NO_PASSWORD_ENTERED"), ResourceLoader.getBundleString(loginLabelsPath,
                    "ERROR"));
            return false;
        }

        return true;
    }
    
    /**
     * isAllowed decides for an account list and user together; hasRight reads only the user's own
     * right.
     */
    public abstract static class PermissionCheck {
        abstract boolean isAllowed(UserAccountList loginManagement, AdcUserAccount currentUser);
        abstract boolean hasRight(UserAccount user);
    }
    
    public static class MonitorPermissionCheck extends PermissionCheck {
        @Override
        boolean isAllowed(UserAccountList loginManagement, AdcUserAccount currentUser) {
            // Allowed with no list, when this list does not require login to monitor, or when the
            // user has the monitor right. Example: a list requiring monitor login and a user
            // without that right gives false.
            return (loginManagement == null || !(loginManagement.isLoginRequiredToMonitor()) || hasRight(currentUser));
        }
        
        @Override
        boolean hasRight(UserAccount user) {
            return (user != null && user.canMonitor());
        }
    }
    
    public static class DownloadPermissionCheck extends PermissionCheck {
        @Override
        boolean isAllowed(UserAccountList loginManagement, AdcUserAccount currentUser) {
            // Same rule as the monitor check, applied to the download login flag and right.
            return (loginManagement == null || !(loginManagement.isLoginRequiredToDownload()) || hasRight(currentUser));
        }
        
        @Override
        boolean hasRight(UserAccount user) {
            return (user != null && user.canDownload());
        }
    }
    
    public static class UploadPermissionCheck extends PermissionCheck {
        @Override
        boolean isAllowed(UserAccountList loginManagement, AdcUserAccount currentUser) {
            // Same rule again for upload; a null user passes only through the first two
            // conditions.
            return (loginManagement == null || !(loginManagement.isLoginRequiredToUpload()) || hasRight(currentUser));
        }
        
        @Override
        boolean hasRight(UserAccount user) {
            return (user != null && user.canUpload());
        }
    }
}
