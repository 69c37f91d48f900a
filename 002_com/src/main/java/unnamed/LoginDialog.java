/*
 * Modal login form that prefills email and password from the credential store and runs the login
 * call on a SwingWorker. The worker's done() either stores the token and closes the dialog, or
 * hands a server error to handleLoginError. That method shows the message, or asks for a one-time
 * password and starts a second worker with it. Callers show the dialog, which blocks while modal,
 * then read getToken(); null means no login succeeded.
 */
package unnamed;

import com.renlalio.comm.data.AdcUserToken;
import com.renlalio.comm.service.internal.IxonError;
import com.renlalio.comm.service.internal.AdcResponseException;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.concurrent.ExecutionException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingWorker;

public class LoginDialog extends JDialog {
	
	private JTextField emailField;
	private JPasswordField passwordField;
	private JCheckBox savePasswordBox;
	private JButton loginButton;
	/**
	 * Set only from a successful worker result in done(); null if the dialog closes without a
	 * login.
	 */
	private AdcUserToken userToken;

	public LoginDialog(Dialog parent) {
		super(parent, "StrideLinx Login", true);
		
		CredentialStore sessionManager = CredentialStore.getInstance();
		// Index 0 fills the email and index 1 the password, so the array needs at least two
		// non-null entries.
		String[] defaultFields = sessionManager.loadCredentials();
		
		
		JPanel contentPanel = new JPanel(new GridBagLayout());
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setPreferredSize(new Dimension(270, 130));
		
		JLabel emailLabel = new JLabel("Email");
		this.emailField = new JTextField(defaultFields[0]);
		emailField.setPreferredSize(new Dimension(180,25));
		JLabel passwordLabel = new JLabel("Password");
		this.passwordField = new JPasswordField(defaultFields[1]);
		passwordField.setPreferredSize(new Dimension(180,25));
		this.savePasswordBox = new JCheckBox("Save password");
		// Checked whenever a stored password was loaded.
		savePasswordBox.setSelected(defaultFields[1].length() > 0);
		
		this.loginButton = new JButton("Login");
		loginButton.addActionListener(event -> {
			attemptLogin();
		});
		
		getRootPane().setDefaultButton(loginButton);
		
		
		contentPanel.add(emailLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 0, 5, 5), 0, 0));
		contentPanel.add(emailField, new GridBagConstraints(1, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 10), 0, 0));
		contentPanel.add(passwordLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 0, 5, 5), 0, 0));
		contentPanel.add(passwordField, new GridBagConstraints(1, 1, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 10), 0, 0));
		contentPanel.add(savePasswordBox, new GridBagConstraints(0, 2, 2, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		contentPanel.add(loginButton, new GridBagConstraints(0, 3, 2, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));

		this.pack();
		this.setLocationRelativeTo(parent);
	}

	private void setFieldsEnabled(boolean enabled) {
		loginButton.setEnabled(enabled);
		emailField.setEnabled(enabled);
		passwordField.setEnabled(enabled);
		savePasswordBox.setEnabled(enabled);
	}
	
	private void attemptLogin() {
		String email = emailField.getText().trim();
		char[] password = passwordField.getPassword();

		// Email is trimmed first, so whitespace alone counts as empty; no login starts until both
		// fields have content.
		if (email.length() == 0 || password.length == 0) {
			JOptionPane.showMessageDialog(this, "Please enter an e-mail and password",
					"Missing Fields", JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		// Inputs stay disabled until done() re-enables them, so no second login can be started
		// from the form meanwhile.
		setFieldsEnabled(false);
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The first attempt carries no one-time password; handleLoginError starts the retry that
		// does.
		new LoginWorker(null).execute();
	}
	
	class LoginWorker extends SwingWorker<AdcUserToken, Void> {
		private String oneTimePassword; 
			
		LoginWorker(String oneTimePassword) {
			this.oneTimePassword = oneTimePassword;
		}
		
		protected AdcUserToken login() {
			String email = emailField.getText().trim();
			char[] password = passwordField.getPassword();
			boolean savePassword = savePasswordBox.isSelected();

			CredentialStore sessionManager = CredentialStore.getInstance();
			try {
				AdcUserToken token = sessionManager.login(email, new String(password),
						oneTimePassword, savePassword);
				return token;
			} finally {
				sessionManager.disconnect();
			}
		}

		@Override
		protected AdcUserToken doInBackground() {
			return login();
		}

		@Override
		protected void done() {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			// Stays true unless handleLoginError starts a retry, whose own done() must then
			// re-enable the fields.
			boolean enable = true;
			try {
				userToken = get();
			} catch (ExecutionException ee) {
				if (ee.getCause() instanceof AdcResponseException) {
					enable = handleLoginError((AdcResponseException) ee.getCause());
				} else {
					showError(ee);
				}
			} catch (Exception e) {
				showError(e);
			} finally {
				// A token means success, so the dialog closes with inputs still disabled;
				// returning inside finally ends done() here.
				if (userToken != null) {
					dispose();
					return;
				}
				setFieldsEnabled(enable);
			}
		}

	};
	
	public AdcUserToken getToken() {
		return userToken;
	}

	/**
	 * Reads only the first error. Returns true when inputs should be re-enabled: after a plain
	 * error box, or when the one-time-password prompt is cancelled. A message starting with
	 * 'One-Time Password required' plus a typed code starts a second LoginWorker and returns
	 * false.
	 */
	private boolean handleLoginError(AdcResponseException error) {
		IxonError[] errors = error.getResponseArray().getData();
		String errorMessage = errors[0].getMessage();
		if (errorMessage.startsWith("One-Time Password required")) {
			String oneTimePassword = JOptionPane.showInputDialog(this, "Please enter your one-time password.");
			if (oneTimePassword == null) {
				return true;
			}
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			new LoginWorker(oneTimePassword).execute();
		} else {
			JOptionPane.showMessageDialog(this,
					errorMessage + ".\nPlease check your credentials and try again.",
					"Unauthorized", JOptionPane.ERROR_MESSAGE);
			return true;
		}
		return false;
	}

	/**
	 * Prints the stack trace and shows the message; used for failures other than server responses.
	 */
	private void showError(Throwable throwable) {
		throwable.printStackTrace();
		JOptionPane.showMessageDialog(this, "Unexpected error: " + throwable.getMessage(),
				"Error", JOptionPane.ERROR_MESSAGE);
	}

}
