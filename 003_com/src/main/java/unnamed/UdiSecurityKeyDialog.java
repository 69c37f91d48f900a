/*
 * Dialog that adds a UDI security key (none given) or edits one (key given), then leaves the
 * outcome in getSecurityKey. The constructor builds the form and shows it itself. OK runs
 * validateInput and then isKeyChanged: a changed key is replaced by a new UDISecurityKey built
 * from the fields and confirmed, while an unchanged one clears the result. Cancel disposes without
 * touching the field, so after Cancel in edit mode getSecurityKey still returns the key that was
 * passed in.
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

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.bouncycastle.util.Arrays;

public class UdiSecurityKeyDialog extends AdcDialog
{
   private static Insets zeroInsets = new Insets(0, 0, 0, 0);

   /**
    * Holds the key being edited, null when adding; after OK it holds the result, either a new key
    * or null when nothing changed.
    */
   private UDISecurityKey securityKey;
   /**
    * Fixed at construction; decides which labels and the old-password field appear and which
    * validation branch runs.
    */
   private boolean editMode;

   private JTextField keyNameField;
   private JPasswordField passwordField;
   private JPasswordField confirmPasswordField;
   private JPasswordField oldPasswordField;

   public UdiSecurityKeyDialog(Window parent)
   {
      this(parent, null);
   }

   public UdiSecurityKeyDialog(Window parent, UDISecurityKey securityKey)
   {
      super(parent, (securityKey == null ? "Add" : "Edit") + " UDI Security Key", true);

      java.net.URL url = UdiSecurityKeyDialog.class.getResource("/apps/images/useraccounts/user_edit.png");
      setIconImage(Toolkit.getDefaultToolkit().getImage(url));

      setMinimumSize(new Dimension(315, 180));
      setResizable(false);

      editMode = (securityKey != null);
      this.securityKey = editMode ? securityKey : null;

      JPanel panel = new JPanel(new GridBagLayout());
      getContentPane().add(panel, BorderLayout.LINE_START);

      JButton okButton = new JButton("OK");
      okButton.addActionListener((ActionEvent ae) ->
      {
         if (validateInput())
         {
            if (!isKeyChanged())
            {
               // An edit that changes nothing yields no key and no confirmation.
               this.securityKey = null;
               setCommitted(false);
               dispose();
            }
            else
            {
               char pwd[] = passwordField.getPassword();
               // In edit mode an empty new password keeps the old one, so a rename alone builds
               // the key from the old password. In add mode pwd is always used, and validateInput
               // has made sure it is not empty.
               char oldPwd[] = editMode && pwd.length == 0 ? oldPasswordField.getPassword() : pwd;
               this.securityKey = new UDISecurityKey(keyNameField.getText(), new String(oldPwd));

               setCommitted(true);
               dispose();
            }
         }
      });
      addControlButton(okButton);
      setDefaultButton(okButton);

      JButton cancelButton = new JButton("Cancel");
      cancelButton.addActionListener((ActionEvent ae) ->
      {
         dispose();
      });
      addControlButton(cancelButton);
      setCloseButton(cancelButton);

      // Column 0 holds name and password, column 1 the old password and confirmation, each label
      // in the row above its field.
      panel.add(new JLabel("Key Name"), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, zeroInsets, 0, 0));

      keyNameField = new JTextField(15);
      // Only the name is pre-filled; password fields always start empty.
      keyNameField.setText(editMode ? this.securityKey.getName() : "");

      panel.add(keyNameField, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, zeroInsets, 0, 0));

      // Only edit mode creates oldPasswordField; in add mode it stays null, and the code reads it
      // only on edit-mode paths.
      if (editMode)
      {
         panel.add(new JLabel("Old Password"), new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));

         oldPasswordField = new JPasswordField(15);
         panel.add(oldPasswordField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));
      }

      panel.add(new JLabel(editMode ? "New Password" : "Password"), new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));

      passwordField = new JPasswordField(15);
      panel.add(passwordField, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, zeroInsets, 0, 0));

      panel.add(new JLabel(editMode ? "Confirm New Password" : "Confirm Password"), new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));

      confirmPasswordField = new JPasswordField(15);
      panel.add(confirmPasswordField, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));

      pack();
      // Shown from the constructor, so creating the dialog also displays it.
      setVisible(true);
   }

   public boolean validateInput()
   {
      // Checks run in order and stop at the first failure, each showing its own error box.
      if (keyNameField.getText().length() == 0)
      {
         JOptionPane.showMessageDialog(this, "Key name must not be empty", "Missing Value", JOptionPane.ERROR_MESSAGE);
         return false;
      }
      else if (keyNameField.getText().length() < 1 || keyNameField.getText().length() > 32)
      {
         JOptionPane.showMessageDialog(this, "Key name must be between 1 and 32 characters long", "Invalid Key Name", JOptionPane.ERROR_MESSAGE);
         return false;
      }
      else if (UDISecurityContext.getInstance().isKeyNameExisting(keyNameField.getText(), securityKey))
      {
         JOptionPane.showMessageDialog(this, "Key name is already in use", "Duplicate Name", JOptionPane.ERROR_MESSAGE);
         return false;
      }
      else if (editMode)
      {
         // Edit mode requires the correct old password for any change, even a rename.
         String oldPassword = new String(oldPasswordField.getPassword());

         if (oldPassword.length() == 0)
         {
            JOptionPane.showMessageDialog(this, "Old password is required when making changes", "Missing Password", JOptionPane.ERROR_MESSAGE);
            return false;
         }
         else if (!securityKey.validateKey(oldPassword))
         {
            JOptionPane.showMessageDialog(this, "Old password is incorrect. Please try again.", "Incorrect Password", JOptionPane.ERROR_MESSAGE);
            return false;
         }
         else
         {
            char newPasswordChars[] = passwordField.getPassword();
            char confirmPasswordChars[] = confirmPasswordField.getPassword();

            // The new password is optional when editing: both fields empty skips these checks, but
            // if either has text both must match and be 8 to 128 characters; "abc" typed twice
            // fails the length check.
            if (newPasswordChars.length > 0 || confirmPasswordChars.length > 0)
            {
               if (newPasswordChars.length == 0 || confirmPasswordChars.length == 0 || !Arrays.areEqual(newPasswordChars, confirmPasswordChars))
               {
                  JOptionPane.showMessageDialog(this, "New passwords do not match", "Mismatched Passwords", JOptionPane.ERROR_MESSAGE);
                  return false;
               }
               else if (newPasswordChars.length < 8 || newPasswordChars.length > 128)
               {
                  JOptionPane.showMessageDialog(this, "New password must be between 8 and 128 characters long", "Invalid Password", JOptionPane.ERROR_MESSAGE);
                  return false;
               }
            }
         }
      }
      else
      {
         // Adding needs both fields filled, equal and 8 to 128 characters long.
         if (passwordField.getPassword().length == 0 || confirmPasswordField.getPassword().length == 0)
         {
            JOptionPane.showMessageDialog(this, "Password fields must not be empty", "Missing Value", JOptionPane.ERROR_MESSAGE);
            return false;
         }

         if (!Arrays.areEqual(passwordField.getPassword(), confirmPasswordField.getPassword()))
         {
            JOptionPane.showMessageDialog(this, "Passwords do not match", "Mismatched Passwords", JOptionPane.ERROR_MESSAGE);
            return false;
         }

         if (passwordField.getPassword().length < 8 || passwordField.getPassword().length > 128)
         {
            JOptionPane.showMessageDialog(this, "New password must be between 8 and 128 characters long", "Invalid Password", JOptionPane.ERROR_MESSAGE);
            return false;
         }
      }

      return true;
   }

   private boolean isKeyChanged()
   {
      if (securityKey == null)
         return true;

      // Changed when the name differs, or when a new password is given that differs from the
      // old-password field; the same name with a new password equal to the typed old one counts as
      // unchanged.
      return !(keyNameField.getText().equals(securityKey.getName())) || (passwordField.getPassword().length > 0 && !Arrays.areEqual(oldPasswordField.getPassword(), passwordField.getPassword()));
   }

   public UDISecurityKey getSecurityKey()
   {
      return securityKey;
   }
}
