/*
 * Asks the user for the password of each UDI security key in a dialog and records whether all of
 * them were accepted. Both constructors end in buildUi, which lays out a name label and a password
 * field for each key, in key order, and then packs and shows the dialog. The first constructor
 * pairs every key with a single definition name, while the second takes a map from key name to the
 * definitions that use it. That map supplies each label's tooltip. OK calls checkPasswords, which
 * walks the keys and fields by the same index, and callers read the outcome through isAuthorized.
 */
package unnamed;

import com.renlalio.apps.ui.AdcDialog;
import com.renlalio.common.model.udi.UDISecurityContext;
import com.renlalio.common.model.udi.UDISecurityKey;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class SecurityAuthDialog extends AdcDialog {
    
    /**
     * This list runs parallel to passwordFields: buildUi adds exactly one field per key in the
     * same order, so index i of one belongs to index i of the other.
     */
    private List<UDISecurityKey> keys;
    private List<JPasswordField> passwordFields;
    private JPanel panel;
    /**
     * Set to true only when OK passes every password check; Cancel resets it to false.
     */
    private boolean authorized;
    
    /**
     * Each key is mapped to its own single-entry list holding definitionName, so every tooltip
     * names just that definition.
     */
    public SecurityAuthDialog(Window modalityParent, String definitionName, UDISecurityKey... keys) {
        super(modalityParent, "UDI Security Authentication", true);
        List<UDISecurityKey> keyList = new ArrayList<>();
        Map<String, List<String>> reverseMap = new HashMap<>();
        for (UDISecurityKey key : keys) {
            List<String> definitionNames = new ArrayList<>();
            keyList.add(key);
            definitionNames.add(definitionName);
            reverseMap.put(key.getName(), definitionNames);
        }
        this.buildUi(keyList, reverseMap);
    }
    
    public SecurityAuthDialog(Window modalityParent, List<UDISecurityKey> keys, Map<String, List<String>> reverseMap) {
        super(modalityParent, "UDI Security Authentication", true);
        this.buildUi(keys, reverseMap);
    }
    
    private void buildUi(List<UDISecurityKey> keys, Map<String, List<String>> reverseMap) {
        this.keys = keys;
        this.authorized = false;
        passwordFields = new ArrayList<>();

        this.setIconImage(Toolkit.getDefaultToolkit().getImage(SecurityAuthDialog.class.getResource("/apps/images/udi/secure.png")));
        // The height grows by 25 pixels per key: three keys give 150 + 75 = 225.
        this.setPreferredSize(new Dimension(375, 150 + (this.keys.size() * 25)));
        this.setResizable(false);
        this.panel = new JPanel(new GridBagLayout());
        this.getContentPane().add(panel, BorderLayout.CENTER);
        
        JButton okButton = new JButton("OK");
        okButton.addActionListener((ActionEvent e) -> {
            // On a failed check the dialog stays open with the fields as entered, so the user can
            // retry.
            if (checkPasswords()) {
                setCommitted(true);
                this.authorized = true;
                this.dispose();
            }
            else {
                JOptionPane.showMessageDialog(SecurityAuthDialog.this, 
                    ((this.keys.size() > 1) ? "One or more passwords are incorect." : "The password is incorrect.") + "\nPlease try again.",
                    "Incorrect Password", JOptionPane.ERROR_MESSAGE);
            }
        });
        
        addControlButton(okButton);
        setDefaultButton(okButton);
        
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener((ActionEvent e) -> {
            setCommitted(false);
            this.authorized = false;
            this.dispose();
        });
        addControlButton(cancelButton);
        
        this.panel.add(new JLabel("Please enter the password for the following UDI security key(s):"),
                new GridBagConstraints(0, 0, 2, 1, 0.3, 0.0, 
                    GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 15, 0), 0, 0));
        
        for (int i = 0; i < keys.size(); ++i) {
            UDISecurityKey key = keys.get(i);
            JLabel nameLabel = new JLabel(key.getName());
            
            StringBuffer tooltip = new StringBuffer("Used by UDI definition(s):");
            // The loop appends ' name,' for each definition, and the trailing comma is then
            // removed: definitions A and B give 'Used by UDI definition(s): A, B'.
            List<String> definitionNames = reverseMap.get(key.getName());
            Iterator<String> definitionNameItr = definitionNames.iterator();
            while (definitionNameItr.hasNext()) {
                String definitionName = definitionNameItr.next();
                tooltip.append(" " + definitionName + ",");
            }
            tooltip.deleteCharAt(tooltip.length()-1);
            nameLabel.setToolTipText(tooltip.toString());
            this.panel.add(nameLabel,
                new GridBagConstraints(0, i+1, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 10, 0));
            JPasswordField passwordField = new JPasswordField(20);
            this.passwordFields.add(passwordField);
            this.panel.add(passwordField, 
                new GridBagConstraints(1, i+1, 1, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 10), 0, 0));
        }
        
        pack();
        setVisible(true);
    }
    
    /**
     * Stops at the first key whose password fails validation and returns false. Keys checked
     * before that one have already been marked authorized in UDISecurityContext.
     */
    private boolean checkPasswords() {
        for (int i = 0; i < keys.size(); ++i) {
            UDISecurityKey key = keys.get(i);
            JPasswordField passwordField = passwordFields.get(i);
            if (!key.validateKey(new String(passwordField.getPassword())))
                return false;
            UDISecurityContext.markKeyAuthorized(key);
        }
        return true;
    }
    
    /**
     * Returns whether the dialog was confirmed and all keys were validated.
     */
    public boolean isAuthorized() {
        // Requires both the base dialog's confirmed flag and the authorized field, and OK sets
        // both only after every key has been validated.
        return isCommitted() && this.authorized;
    }
}
