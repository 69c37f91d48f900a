/*
 * A modal dialog for creating or editing one project connection. The connection is either a remote
 * link, typed in as an IP address and port, or a VPN link, picked as a company, a device and a PLC
 * address. The constructor fills the form from an existing list entry, or from a fresh link when
 * the index is negative, and the link-type box switches between two forms that share grid rows.
 * Company and device lists are fetched off the event thread by two SwingWorker subclasses that
 * share the user token, which a login dialog refreshes when it is missing or rejected. On OK the
 * form becomes a candidate link that is checked for duplicates; the caller then reads the updated
 * link with getResult once the modal dialog has closed.
 */
package unnamed;

import com.renlalio.comm.data.AdcAgent;
import com.renlalio.comm.data.AdcCompany;
import com.renlalio.comm.data.AdcProjectLink2;
import com.renlalio.comm.data.AdcUserToken;
import com.renlalio.comm.service.internal.AdcResponseException;
import com.renlalio.comm.service.internal.IxonError;
import com.renlalio.comm.service.internal.ServiceException;
import com.renlalio.data.IpAddressUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.border.EmptyBorder;

public class VpnConnectionDialog extends BusyDialog
    implements ActionListener
{

    /**
     * Link choices for the type box; the box shows each constant through its toString label.
     */
    private enum LinkType {
        STRIDE_LINX_VPN("StrideLinx Secure VPN"),
        REMOTE("Remote / User Defined");
        
        /**
         * Text the combo box renders for this constant.
         */
        private String label;
        
        private LinkType(String label) {
            this.label = label;
        }
        
        @Override
        public String toString() {
            return label;
        }
    }
    
    /**
     * Interface used as callback between methods.
     */
    private interface Callback {
        /**
         * Callback to perform some operation.
         */
        void doCallback();
    }
    
    /**
     * Position in connections of the entry being edited, or negative when adding; the OK handler
     * uses it to skip the entry's match with itself.
     */
    private int connectionIndex;
    /**
     * Link that getResult writes the form values into. It is either the list element itself or a
     * new link when adding.
     */
    private AdcProjectLink2 connection;
    
    /**
     * Items appear in enum declaration order, so the VPN type is listed first.
     */
    private JComboBox<LinkType> linkTypeBox = new JComboBox<>(LinkType.values());
    private JComboBox<AdcCompany> companyBox = new JComboBox<>();
    private JComboBox<AdcAgent> agentBox = new JComboBox<>();
    
    private JLabel companyLabel = new JLabel("Company Name");
    private JLabel deviceLabel = new JLabel("VPN Device Name");
    private JLabel plcLabel = new JLabel("PLC IP Address");
    private JLabel ipLabel = new JLabel("IP Address");
    private JLabel portLabel = new JLabel("Port Number");
    /**
     * HTML text so the label breaks onto two lines at the br tag.
     */
    private JLabel noteLabel = new JLabel(
            "<html>"
            +"Note: The default port number "+AdcProjectLink2.udpPort
                    +" will<br>"
            +"be used when the port number is left blank"
            +"</html>");
    
    private IpAddressField2 ipField = new IpAddressField2();
    private IpAddressField2 accessIpField = new IpAddressField2();
    /**
     * Built with the limits 0 and 65535 and the default UDP port that the note label mentions;
     * getPortNumber reads it only for remote links.
     */
    private BoundedIntegerField portField =
        new BoundedIntegerField(8,
                0, 65535, AdcProjectLink2.udpPort);
    
    private JButton browseButton;
    private JButton verifyButton;
    private JButton okButton;
    private JButton cancelButton;
    
    /** User token */
    private AdcUserToken token;
    /**
     * Source of the user token and of the company and device fetches; dispose disconnects it.
     */
    private CredentialStore service;
    
    /** Agents cache */
    private Map<String, AdcAgent[]> agentCache =
            Collections.synchronizedMap(new HashMap<>());
    /** Agent loader whose result is shown */
    private AgentLoader currentAgentLoader;
    /** List of existing connections */
    private List<? extends AdcProjectLink2> connections;
    /**
     * Set only after the OK checks pass; while false, getResult returns null.
     */
    private boolean accepted;

    public VpnConnectionDialog(
            Component owner,
            List<? extends AdcProjectLink2> connections,
            String title,
            int index)
    {
        // The owner's root is cast to Window, and application modality makes setVisible block the
        // caller until dispose.
        super(
                (Window)SwingUtilities.getRoot(owner),
                title,
                Dialog.ModalityType.APPLICATION_MODAL);
        this.setResizable(false);
        
        this.connections = connections;
        this.service = CredentialStore.getInstance();
        this.token = service.getUserToken();
        
        connectionIndex = index;
        
        // A negative index means "add": the form starts from an empty link instead of a list
        // element.
        connection = index < 0 ? new AdcProjectLink2() : connections.get(index);
        ipField.setColumns(14);
        // The remote IP field is also seeded from the access address, so both forms show the same
        // address when opened.
        ipField.setText(connection.getAccessIpAddress());
        accessIpField.setText(connection.getAccessIpAddress());
        portField.setText(String.valueOf(connection.getPortNumber()));
        
        linkTypeBox.setPreferredSize(new Dimension(220, 25));
        // link source 2 is a StrideLinx VPN link, 1 a remote one
        linkTypeBox.setSelectedItem(
            connection.getLinkSource() == 2 ?
                    LinkType.STRIDE_LINX_VPN :
                        LinkType.REMOTE);
        // Runs for both the deselect and select events of one change; each reads the current
        // selection, so the second call repeats the same layout.
        linkTypeBox.addItemListener(event -> {
            LinkType type = (LinkType)linkTypeBox.getSelectedItem();
            updateFormVisibility(type);
        });
        
        browseButton = new JButton("Browse");
        // Browse always shows the login dialog first, even when a token is held; a cancelled login
        // leaves the company list untouched.
        browseButton.addActionListener(
                event -> withLogin(() -> loadCompanies()));
        
        companyBox.setPreferredSize(new Dimension(180, 22));
        companyBox.setEnabled(false);
        // The stored company is added before the listener is attached, so opening the dialog
        // starts no device fetch.
        if (connection.getCompany() != null) {
            companyBox.addItem(connection.getCompany());
        }
        companyBox.addItemListener(event -> {
            // Only SELECTED events pass. Because adding the first item to an empty combo box
            // selects it, filling the list in CompanyLoader also starts loading devices for the
            // first company.
            if (event.getStateChange() == ItemEvent.SELECTED &&
                    event.getItem() != null)
            {
                loadAgents((AdcCompany)event.getItem());
            }
        });
        
        agentBox.setPreferredSize(new Dimension(180, 22));
        agentBox.setEnabled(false);
        if (connection.getAgent() != null) {
            agentBox.addItem(connection.getAgent());
        }
        // Also fires on deselection with the old item, so the PLC field stays enabled while a
        // device was or is chosen.
        agentBox.addItemListener(event -> {
            accessIpField.setEnabled(event.getItem() != null);
        });
        
        accessIpField.setColumns(14);
        accessIpField.setText(connection.getAccessIpAddress());
        // The PLC field and Verify start enabled only when the link already has a non-empty
        // address.
        accessIpField.setEnabled(connection.getAccessIpAddress() != null &&
                connection.getAccessIpAddress().length() > 0);
        
        verifyButton = new JButton("Verify");
        verifyButton.setEnabled(
                connection.getAccessIpAddress() != null &&
                connection.getAccessIpAddress().length() > 0);
        verifyButton.addActionListener(event -> verify());
        
        // Both forms use grid rows 2 to 5. For example, row 3 holds the company label and box and
        // also the port label and field, so updateFormVisibility must hide one set.
        JPanel dialogPane = new JPanel(new GridBagLayout());
        this.getContentPane().add(dialogPane, BorderLayout.CENTER);
        
        // Link type selection.
        dialogPane.add(new JLabel("Connection Type"), new GridBagConstraints
                    (0, 0, 2, 1, 0, 0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    new Insets(5, 0, 5, 0),
                    0, 0));
        dialogPane.add(linkTypeBox, new GridBagConstraints
                (0, 1, 2, 1, 0, 0,
                GridBagConstraints.CENTER,
                GridBagConstraints.NONE,
                new Insets(0, 0, 20, 0),
                0, 0));
        dialogPane.add(browseButton, new GridBagConstraints
                (0, 2, 2, 1, 0, 0,
                GridBagConstraints.CENTER,
                GridBagConstraints.NONE,
                new Insets(0, 0, 5, 10),
                0, 0));
        
        /*
         *  StrideLinx VPN form
         */
        dialogPane.add(companyLabel, new GridBagConstraints
                (0, 3, 1, 1, 0, 0,
                GridBagConstraints.EAST,
                GridBagConstraints.NONE,
                new Insets(0, 25, 5, 5),
                0, 0));
        dialogPane.add(companyBox, new GridBagConstraints
                (1, 3, 1, 1, 1.0, 0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(0, 0, 5, 10),
                0, 0));
        dialogPane.add(deviceLabel, new GridBagConstraints
                (0, 4, 1, 1, 0, 0,
                GridBagConstraints.EAST,
                GridBagConstraints.NONE,
                new Insets(0, 25, 5, 5),
                0, 0));
        dialogPane.add(agentBox, new GridBagConstraints
                (1, 4, 1, 1, 1.0, 0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(0, 0, 5, 10),
                0, 0));
        dialogPane.add(plcLabel, new GridBagConstraints
                (0, 5, 1, 1, 0, 0,
                GridBagConstraints.EAST,
                GridBagConstraints.NONE,
                new Insets(0, 25, 5, 5),
                0, 0));
        dialogPane.add(accessIpField, new GridBagConstraints
                (1, 5, 1, 1, 1.0, 0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(0, 0, 5, 10),
                0, 0));
        // Shares cell (1,5) with the PLC field; the east and west anchors place the button and the
        // field at opposite ends of that cell.
        dialogPane.add(verifyButton, new GridBagConstraints
                (1, 5, 1, 1, 1.0, 0,
                GridBagConstraints.EAST,
                GridBagConstraints.NONE,
                new Insets(0, 0, 5, 10),
                0, 0));
        
        /*
         *  Remote / User Defined form
         */
        dialogPane.add(ipLabel, new GridBagConstraints
                (0, 2, 1, 1, 0, 0,
                GridBagConstraints.EAST,
                GridBagConstraints.NONE,
                new Insets(5, 25, 5, 5),
                0, 0));
        dialogPane.add(ipField, new GridBagConstraints
                (1, 2, 1, 1, 0, 0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(5, 0, 5, 10),
                0, 0));
        
        dialogPane.add(portLabel, new GridBagConstraints
                (0, 3, 1, 1, 0, 0,
                GridBagConstraints.EAST,
                GridBagConstraints.NONE,
                new Insets(0, 25, 5, 5),
                0, 0));
        dialogPane.add(portField, new GridBagConstraints
                (1, 3, 1, 1, 0, 0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(0, 0, 5, 10),
                0, 0));
        
        dialogPane.add(noteLabel, new GridBagConstraints
                (0, 4, 2, 1, 0, 0,
                GridBagConstraints.EAST,
                GridBagConstraints.NONE,
                new Insets(0, 10, 0, 10),
                0, 0));
        
        okButton = new JButton("OK");
        okButton.addActionListener(this);
        cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(this);
        bindDialogButtons(okButton, cancelButton);
        
        JPanel buttonPane1 = new JPanel(new GridLayout(1, 0, 5, 0));
        buttonPane1.add(okButton);
        buttonPane1.add(cancelButton);

        JPanel buttonPane2 = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
        buttonPane2.setBorder(new EmptyBorder(15, 0, 5, 0));
        buttonPane2.add(buttonPane1);

        this.getContentPane().add(buttonPane2, BorderLayout.SOUTH);
        
        // Applied after every component is added, so the first pack sizes the dialog for the
        // selected type only.
        updateFormVisibility((LinkType)linkTypeBox.getSelectedItem());
    }
    
    /**
     * Updates the components visibility from the given link type.
     * 
     * @param type
     *      the link type
     */
    private void updateFormVisibility(LinkType type) {
        // True selects the VPN form; any other value, including null, shows the remote form.
        boolean svpn = type == LinkType.STRIDE_LINX_VPN;
        
        // Remote form
        ipLabel.setVisible(!svpn);
        ipField.setVisible(!svpn);
        portLabel.setVisible(!svpn);
        portField.setVisible(!svpn);
        noteLabel.setVisible(!svpn);
        
        // StrideLinx form
        browseButton.setVisible(svpn);
        companyLabel.setVisible(svpn);
        companyBox.setVisible(svpn);
        deviceLabel.setVisible(svpn);
        agentBox.setVisible(svpn);
        plcLabel.setVisible(svpn);
        accessIpField.setVisible(svpn);
        verifyButton.setVisible(svpn);
        
        // pack recomputes the size from the visible components, and recentring keeps the resized
        // dialog over its parent.
        this.pack();
        this.setLocationRelativeTo(this.getParent());
    }
    
    /**
     * Shows the login dialog and runs the callback only when a token comes back; a cancelled login
     * just returns and leaves the dialog open.
     */
    private void withLogin(Callback callback) {
        LoginDialog loginDlg = new LoginDialog(this);
        loginDlg.setVisible(true);
        
        // The token is replaced even by null, so after a cancelled login, loads and verifies ask
        // for a login again.
        token = loginDlg.getToken();
        if (token == null) {
            return;
        }
        
        callback.doCallback();
    }
    
    /**
     * Builds a throwaway link from the VPN form and hands it to a second dialog for testing; it
     * never touches connections.
     */
    private void verify() {
        if (accessIpField.getText().isEmpty()) {
            JOptionPane.showMessageDialog(this,
                    "Please enter a valid IP address",
                    "Invalid IP",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        
        // After a successful login, verify calls itself once more with the token set; a cancelled
        // login ends the chain because withLogin skips the callback.
        if (token == null) {
            withLogin(() -> verify());
            return;
        }
        
        // create a temporary link to test the connection
        AdcProjectLink2 link = new AdcProjectLink2();
        // The PLC address is used as both the IP and the access address, with the default UDP
        // port, whatever the port field holds.
        link.setIpAddress(accessIpField.getText());
        link.setAccessIpAddress(accessIpField.getText());
        link.setPortNumber(AdcProjectLink2.udpPort);
        link.setCompany((AdcCompany)companyBox.getSelectedItem());
        link.setAgent((AdcAgent)agentBox.getSelectedItem());
        
        (new VpnConnectionDialog2(this, token, link))
            .setVisible(true);
    }
    
    /**
     * Clears both lists before the fetch so results are never appended to old ones;
     * CompanyLoader.done restores the cursor.
     */
    private void loadCompanies() {
        if (token == null) {
            return;
        }

        companyBox.removeAllItems();
        agentBox.removeAllItems();
        
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        (new CompanyLoader()).execute();
    }
    
    /**
     * Records the new loader as current, so the done methods of earlier loaders that are still
     * running drop their results.
     */
    private void loadAgents(AdcCompany company) {
        if (company == null || token == null) {
            return;
        }
        
        agentBox.removeAllItems();
        // Stays disabled until a device list arrives or a device is selected.
        accessIpField.setEnabled(false);
        
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        currentAgentLoader = new AgentLoader(company);
        currentAgentLoader.execute();
    }

    /**
     * Handles only OK and Cancel, the two buttons registered with this listener.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        if (source == okButton) {
            AdcProjectLink2 formConnection = buildFormConnection();
            // An empty address means getIpAddress rejected the input, so the dialog stays open
            // without setting accepted.
            if (formConnection.getAccessIpAddress().isEmpty()) {
                return;
            }
            
            // Example: with 3 entries while editing index 1, a match at index 1 makes i 2; 2 < 3,
            // so only subList(2,3) is searched, and a match there gives 0, which is still a
            // duplicate. Editing the last entry makes i 3, which is not below 3, so i becomes -1.
            // A match before the edited index is reported at once.
            int i = connections.indexOf(formConnection);
            // self-check to exclude when editing
            if (i >= 0 && i == connectionIndex) {
                int capacity = connections.size();
                i = (++i) < capacity ? connections.subList(i, capacity).indexOf(formConnection) : -1;
            }

            if (i >= 0) {
                JOptionPane.showMessageDialog(this,
                    "Connection already exists.",
                    "Error",
                    JOptionPane.ERROR_MESSAGE);
                return;
            }

            accepted = true;

            dispose();
        } else if (source == cancelButton) {
            dispose();
        }
    }

    /**
     * Every close path, including OK, Cancel and a cancelled retry login, disconnects the
     * credential store before the window is released.
     */
    @Override
    public void dispose() {
        if (service != null) {
            service.disconnect();
        }
        super.dispose();
    }
    
    /**
     * Reads the field of the selected form and returns it only if IpAddressUtils accepts it, or an
     * empty string otherwise; the OK path calls it both in buildFormConnection and in getResult.
     */
    private String getIpAddress() {
        String ip = linkTypeBox.getSelectedItem() == LinkType.REMOTE ?
                ipField.getText() :
                accessIpField.getText();
        return IpAddressUtils.validateIpAndMask(
                this,
                ip,
                null,
                connection.isOpen(connection.getOriginator())) ? ip : "";
    }
    
    /**
     * Remote links use the port field's value; VPN links always get the default UDP port.
     */
    private int getPortNumber() {
        return linkTypeBox.getSelectedItem() == LinkType.REMOTE ?
                portField.getValue().intValue() : AdcProjectLink2.udpPort;
    }
    
    /**
     * Writes the form into the edited link and returns that same object, with link source 1 for
     * remote and 2 for VPN; the remote branch leaves company and device as they were.
     */
    public AdcProjectLink2 getResult() {
        if (accepted) {
            if (linkTypeBox.getSelectedItem() == LinkType.REMOTE) {
                connection.setLinkSource(1);
                connection.setAccessIpAddress(getIpAddress());
                connection.setPortNumber(getPortNumber());
                return connection;
            } else {
                connection.setLinkSource(2);
                connection.setCompany((AdcCompany)companyBox.getSelectedItem());
                connection.setAgent((AdcAgent)agentBox.getSelectedItem());
                connection.setAccessIpAddress(getIpAddress());
                connection.setPortNumber(getPortNumber());
                return connection;
            }
        }
        
        return null;
    }
    
    /**
     * Builds a separate link from the form for the duplicate check, so connection is not changed
     * until getResult.
     */
    private AdcProjectLink2 buildFormConnection() {
        AdcProjectLink2 formConnection = new AdcProjectLink2();
        if (linkTypeBox.getSelectedItem() == LinkType.REMOTE) {
            formConnection.setLinkSource(1);
            formConnection.setAccessIpAddress(getIpAddress());
            formConnection.setPortNumber(getPortNumber());
        } else {
            formConnection.setLinkSource(2);
            formConnection.setCompany((AdcCompany)companyBox.getSelectedItem());
            formConnection.setAgent((AdcAgent)agentBox.getSelectedItem());
            formConnection.setAccessIpAddress(getIpAddress());
            formConnection.setPortNumber(getPortNumber());
        }
        return formConnection;
    }
    
    /**
     * Shows the message of the first entry in the response's data array, followed by a prompt to
     * check the credentials.
     */
    private void showAuthError(AdcResponseException exception) {
            JOptionPane.showMessageDialog(this,
                    exception
                            .getResponseArray()
                            .getData()[0].getMessage() +
                    ".\nPlease check your credentials and try again.",
                    "Unauthorized",
                    JOptionPane.ERROR_MESSAGE);
    }
    
    /**
     * Unlike withLogin, cancelling here closes the whole dialog, because the failed fetch cannot
     * continue without a token.
     */
    private void retryWithLogin(Callback callback) {
        LoginDialog loginDlg = new LoginDialog(this);
        loginDlg.setVisible(true);
        
        this.token = loginDlg.getToken();
        if (this.token == null) {
            this.dispose();
            return;
        }
        
        // A null callback only refreshes the token.
        if (this.token != null && callback != null) {
            callback.doCallback();
        }
    }
    
    /**
     * Prints the stack trace and shows the throwable's message; for a wrapped failure that is the
     * ExecutionException's own message.
     */
    private void showError(Throwable throwable) {
        throwable.printStackTrace();
        JOptionPane.showMessageDialog(this,
                "Unexpected error: "+throwable.getMessage(),
                "Error",
                JOptionPane.ERROR_MESSAGE);
    }
    
    /**
     * Fetches the company list on a worker thread and fills companyBox on the event thread.
     */
    class CompanyLoader extends SwingWorker<AdcCompany[], Void> {
        
        /**
         * Runs on the worker thread and reads the shared service and token fields.
         */
        protected AdcCompany[] fetchCompanies() throws ServiceException {
            return service.getCompanies(token);
        }

        /**
         * Runs on the event thread; get returns the array or throws, with the fetch failure
         * wrapped in an ExecutionException.
         */
        @Override
        protected void done() {
            try {
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                AdcCompany[] companies = get();
                
                for (AdcCompany company : companies) {
                    companyBox.addItem(company);
                }
                
                browseButton.setEnabled(true);
                companyBox.setEnabled(companies.length > 0);
                
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            } catch (ExecutionException executionException) {
                // AdcResponseException is tested first and shows the credential message; any other
                // ServiceException asks for a new login and then reloads; anything else is
                // reported as unexpected.
                if (executionException.getCause() instanceof AdcResponseException) {
                    showAuthError((AdcResponseException)executionException.getCause());
                } else if (executionException.getCause() instanceof ServiceException) {
                    retryWithLogin(() -> loadCompanies());
                } else {
                    showError(executionException);
                }
            } catch (Exception exception) {
                showError(exception);
            }
        }

        @Override
        protected AdcCompany[] doInBackground() throws ServiceException {
            return fetchCompanies();
        }
    }
    
    /**
     * Fetches devices for one company on a worker thread; only the loader in currentAgentLoader
     * may change the form.
     */
    class AgentLoader extends SwingWorker<AdcAgent[], Void>
    {

        /**
         * Company whose devices are loaded; a retry after login reloads the same one.
         */
        private AdcCompany company;
        
        public AgentLoader(AdcCompany company) {
            super();
            this.company = company;
        }
        
        /**
         * Looks in agentCache by the company's public id and fetches from the service only on a
         * miss, storing the result. Because the map is shared with the event thread and other
         * loaders, it is a synchronized map.
         */
        protected AdcAgent[] fetchAgents() throws ServiceException {
            AdcAgent[] agents = null;

            if (!agentCache.containsKey(company.getPublicId())) {
                agents = service.getAgents(token, company);
                agentCache.put(company.getPublicId(), agents);
            }
            else {
                agents = agentCache.get(company.getPublicId());
            }

            return agents;
        }

        @Override
        protected void done() {
            // A stale loader returns before get, so a slow reply for a company chosen earlier
            // cannot fill the list for the current one.
            if (currentAgentLoader != this) {
                return;
            }
            try {
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                AdcAgent[] agents = get();
                
                for (AdcAgent agent : agents) {
                    agentBox.addItem(agent);
                }
                
                // With an empty array, both the device box and the PLC field stay disabled.
                agentBox.setEnabled(agents.length > 0);
                accessIpField.setEnabled(agents.length > 0);
                // Verify is enabled even when no device came back.
                verifyButton.setEnabled(true);
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
            catch (ExecutionException executionException) {
                if (executionException.getCause() instanceof AdcResponseException) {
                    showAuthError((AdcResponseException)executionException.getCause());
                } else if (executionException.getCause() instanceof ServiceException) {
                    // Retries the same company after login; this starts a new current loader
                    // through loadAgents.
                    retryWithLogin(() -> loadAgents(company));
                } else {
                    showError(executionException);
                }
            }
            catch (Exception exception) {
                showError(exception);
            }
        }

        /**
         * Delegates to fetchAgents, so a cached list returns without a service call.
         */
        @Override
        protected AdcAgent[] doInBackground() throws ServiceException {
            return fetchAgents();
        }
    }

}
