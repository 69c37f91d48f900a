/*
 * Builds the "Web Server" section of a module editor and keeps its controls consistent with each
 * other. Per-port web server and mobile checkboxes come in from the caller, while the port,
 * timeout, password and server-type controls are single and seeded from the first port in the map.
 * Every checkbox and radio change reruns updateEnabledState, which derives the enabled states from
 * the current selections. validate checks the password entries before saving, and saveSettings
 * then writes each port's values into the data map.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.util.ActionRegistry;
import com.renlalio.apps.pac.util.AppContext;
import com.renlalio.apps.ui.TextDocumentModel;
import com.renlalio.apps.util.PageSelection;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.hmi.AdcModule_PHMI_Webserver;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import unnamed.FeatureFlags;
import unnamed.ImageCheckBox;
import unnamed.LimitedPasswordField;
import unnamed.RadioGroup;
import unnamed.UserAccountsAction;
import unnamed.ValueComponent;
import unnamed.BoundedIntField;
import unnamed.MaxLengthTextField;

public class WebServerPanel extends ModulePanel
{
	private RadioGroup serverTypeOption = new RadioGroup();

	/**
	 * Index 0 is the web server checkbox and index 1 the mobile checkbox, matching the order
	 * buildUi fills them; an empty map yields false.
	 */
	private Predicate<Integer> isSelectedAt = i -> this.portOptions.values()	// NOTE: true if the option at the given index is selected on any port
			.stream()
			.map(l -> l.toArray(new ImageCheckBox[0])[i])
			.anyMatch(b -> b.isSelected());

	private MaxLengthTextField accountField;
	private BoundedIntField portField;
	private BoundedIntField timeoutField;
	private LimitedPasswordField passwordField;
	private LimitedPasswordField confirmPasswordField;

	private JRadioButton defaultRadio;
	private JRadioButton advancedRadio;

	private JLabel accountLabel;
	private JLabel passwordLabel;
	private JLabel portLabel;
	private JLabel minsLabel;
	private JLabel confirmPasswordLabel;

	private JButton configureServerButton;
	private JButton configureAccountsButton;

	private ImageCheckBox passwordOption;
	private ImageCheckBox logOffOption;

	/**
	 * Each port's list must hold at least two checkboxes, and the map at least one port, or
	 * buildUi fails when indexing into them.
	 */
	private Map<AdcEthernetPort, List<ImageCheckBox>> portOptions;

	/**
	 * Created only when the PROVISION feature is on; saveSettings includes its fields only when it
	 * is non-null.
	 */
	private AdvancedWebserverDialog webServerDialog;

	//=====================================================================
	public WebServerPanel(final Map<AdcEthernetPort, List<ImageCheckBox>> portOptions)
	{
		super();

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		setAlignmentX(Component.LEFT_ALIGNMENT);

		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3), BorderFactory.createTitledBorder("Web Server")));

		this.portOptions = portOptions;

		// buildUi must run before updateEnabledState, which dereferences the labels, fields and
		// radios created there.
		buildUi();

		updateEnabledState();
	}

	//=====================================================================
	private void updateEnabledState()
	{
		boolean webEnabled = isSelectedAt.test(0);

		portLabel.setEnabled(webEnabled);
		// The port number stays editable only for a legacy CPU, even when the web server is on.
		portField.setEnabled(webEnabled && ActionRegistry.getProject().getCpuModule().isLegacy());

		logOffOption.setEnabled(webEnabled);

		// Example: web server on but log-off unchecked disables the timeout field and its "mins"
		// label.
		boolean timeoutEnabled = webEnabled && logOffOption.isSelected();

		timeoutField.setEnabled(timeoutEnabled);
		minsLabel.setEnabled(timeoutEnabled);

		// The password option applies when either the web server or the mobile function is
		// selected on any port.
		boolean pwdEnabled = webEnabled || isSelectedAt.test(1);

		boolean useAdvancedServer = false;
		
		defaultRadio.setEnabled(webEnabled);

		
		if(FeatureFlags.Feature.PROVISION.isEnabled())
		{
			// With the feature on, the radio selection is recomputed here on every call, so a
			// stored choice is replaced by what the CPU and security state allow.
			useAdvancedServer = !ActionRegistry.getProject().getCpuModule().isLegacy() && AppContext.getInstance().getUserAccountList().isSecurityEnabled();
			defaultRadio.setSelected(!useAdvancedServer);

			advancedRadio.setEnabled(webEnabled && useAdvancedServer);
			// When useAdvancedServer is true, defaultRadio was just deselected, so the button
			// follows webEnabled; when false it stays disabled.
			configureServerButton.setEnabled(webEnabled && useAdvancedServer && !defaultRadio.isSelected());
			configureAccountsButton.setEnabled(webEnabled);
		}

		passwordOption.setEnabled(pwdEnabled);

		// Clearing the checkbox here means a disabled password option is also saved as unselected.
		if (!pwdEnabled)
		{
			passwordOption.setSelected(false);
		}

		boolean passwordEnabled = passwordOption.isSelected();

		// Account and password widgets follow the checkbox alone, not webEnabled, because
		// pwdEnabled already forced it off when neither function is selected.
		Stream.of(accountLabel, accountField, passwordLabel, passwordField, confirmPasswordLabel, confirmPasswordField).forEach(c -> c.setEnabled(passwordEnabled));
	}

	//=====================================================================
	@Override
	public boolean validate(AdcModule module)
	{
		// Checks run only when the password is in use; otherwise any account or password text is
		// accepted. The account is checked first, so only the first failure is reported.
		if ((isSelectedAt.test(0) || isSelectedAt.test(1)) && passwordOption.isSelected())
		{
			if (((String)accountField.getValue()).length() == 0)
			{
				JOptionPane.showMessageDialog(this, "Remote access account cannot be empty", "Error", JOptionPane.ERROR_MESSAGE);

				return false;
			}

			char[] password = passwordField.getPassword();
			char[] confirmPassword = confirmPasswordField.getPassword();

			// An empty password fails before the match check, so two empty fields report emptiness
			// rather than a match.
			if (password.length == 0)
			{
				JOptionPane.showMessageDialog(this, "Remote access password cannot be empty", "Error", JOptionPane.ERROR_MESSAGE);

				return false;
			}
			else if (!Arrays.equals(password, confirmPassword))
			{
				JOptionPane.showMessageDialog(this, "Remote access password and confirmation do not match", "Error", JOptionPane.ERROR_MESSAGE);

				return false;
			}
		}

		return true;
	}

	//=====================================================================
	@Override
	public void saveSettings(ModuleEditor.ConfigContext context, HashMap<Object, HashMap<String, Object>> dataMap)
	{
		// Shared controls such as the port, account and password are written for every port, not
		// only the first one they were seeded from.
		for(AdcEthernetPort port : portOptions.keySet())
		{
			List<ImageCheckBox> checkBoxes = portOptions.get(port);
			ImageCheckBox optWebServer = checkBoxes.get(0);
			ImageCheckBox optMobile = checkBoxes.get(1);

			Map<String, ValueComponent> cmpMap = new HashMap<>();

			cmpMap.put("WebServerOption", optWebServer);
			cmpMap.put("WebServerPort", portField);
			cmpMap.put("LogOffOption", logOffOption);
			cmpMap.put("WebTimeOutInMin", timeoutField);
			cmpMap.put("MobileOption", optMobile);
			cmpMap.put("WebServerAccount", accountField);
			cmpMap.put("WebServerPasswordString", passwordField);
			cmpMap.put("WebServerPasswordOption", passwordOption);

			if(FeatureFlags.Feature.PROVISION.isEnabled())
			{
				cmpMap.put("WebServerTypeOption", serverTypeOption);
			}
			// The advanced dialog's fields are added under their own keys so one change test
			// covers both the panel and the dialog.
			if(webServerDialog!=null)
			{
				cmpMap.put("PollingInterval", webServerDialog.pollingIntervalField);
				cmpMap.put("GoToPage", webServerDialog.goToPageField);
				cmpMap.put("RemoteConnectionEnabled", webServerDialog.disableRemoteField);
				cmpMap.put("RemoteConnections", webServerDialog.remoteConnectionsField);
				cmpMap.put("DisplayName", webServerDialog.nameField);
				cmpMap.put("FailedRemoteConnChooser", webServerDialog.failedRemoteConnField);
				cmpMap.put("MaxRemoteAttemptsChooser", webServerDialog.maxRemoteAttemptsField);
				cmpMap.put("WebServerLockoutTime", webServerDialog.lockoutTimeField);
				cmpMap.put("WebTimeoutOption", webServerDialog.failedLoginProtectionBox);
			}

			// A change in any single component writes the whole set for that port; for example,
			// changing only the timeout with two ports writes every key for both ports.
			if (cmpMap.values().stream().anyMatch(c -> c.isValueChanged()))
			{
				cmpMap.forEach((k, c) -> putValue(dataMap, port, k, c.getValue()));
			}
		}
	}

	//=====================================================================
	private void buildUi()
	{
		// The supplier order matches the checkbox index order that isSelectedAt and saveSettings
		// rely on.
		List<Function<AdcEthernetPort, Integer>> valSuppliers = Arrays.asList(AdcEthernetPort::getWebServerOption, AdcEthernetPort::getMobileOption);
		ActionListener optionListener = e -> updateEnabledState();

		for (AdcEthernetPort port : portOptions.keySet())
		{
			List<ImageCheckBox> checkBoxes = portOptions.get(port);

			for (int i = 0; i < 2; ++i)
			{
				ImageCheckBox checkBox = checkBoxes.get(i);

				// setNewValue seeds each checkbox from the port's stored setting, presumably as
				// the baseline isValueChanged compares against.
				checkBox.setNewValue(valSuppliers.get(i).apply(port));
				checkBox.addActionListener(optionListener);
			}
		}
			add(Box.createVerticalStrut(5));
			
			JPanel webServerSettingsPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));

			webServerSettingsPane.setAlignmentX(Component.LEFT_ALIGNMENT);
			add(webServerSettingsPane);
			
			{
				portLabel = new JLabel("Web Server Port (1-65535)");

				webServerSettingsPane.add(portLabel);

				// The map's key order decides which port seeds the shared fields; every later seed
				// uses the same first entry.
				AdcEthernetPort port = portOptions.keySet().toArray(new AdcEthernetPort[0])[0];

				portField = new BoundedIntField();

				portField.setRange(1, 65535);
				portField.setNewValue(port.getWebServerPort());
				// Enabling is set again in updateEnabledState once all controls exist; this is
				// only the initial state.
				portField.setEnabled(ActionRegistry.getProject().getCpuModule().isLegacy());

				webServerSettingsPane.add(portField);

				webServerSettingsPane.add(Box.createHorizontalStrut(10));

				logOffOption = new ImageCheckBox("Session Timeout (1-20)");
				logOffOption.setMargin(new Insets(0, 0, 0, 0));
				logOffOption.setNewValue(port.getLogOffOption());
				logOffOption.addActionListener(e -> updateEnabledState());

				webServerSettingsPane.add(logOffOption);

				timeoutField = new BoundedIntField();

				// The range matches the "1-20" shown in the checkbox label.
				timeoutField.setRange(1, 20);
				timeoutField.setNewValue(port.getWebTimeOutInMin());
				webServerSettingsPane.add(timeoutField);

				minsLabel = new JLabel("mins");

				webServerSettingsPane.add(minsLabel);
			}

		{
			// PANEL w/server type radios, password check box & password fields
			
			JPanel passwordPanel = new JPanel(new GridBagLayout());

			passwordPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
			add(passwordPanel);

			passwordOption = new ImageCheckBox("<html>Web Server/Mobile<br>Function Password");

			passwordOption.setMargin(new Insets(0, 0, 0, 0));
			passwordOption.setNewValue(portOptions.keySet().toArray(new AdcEthernetPort[0])[0].getWebServerPasswordOption());
			passwordOption.addActionListener(e -> updateEnabledState());

			defaultRadio = new JRadioButton("Default Webserver");
			passwordPanel.add(defaultRadio, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
			
			passwordPanel.add(passwordOption, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 25, 5, 5), 0, 0));

			accountLabel = new JLabel("Account");

			passwordPanel.add(accountLabel, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));

			accountField = new MaxLengthTextField();

			accountField.setColumns(12);
			accountField.setMaxLength(20);

			accountField.setNewValue(portOptions.keySet().toArray(new AdcEthernetPort[0])[0].getWebServerAccount());
			passwordPanel.add(accountField, new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));

			passwordLabel = new JLabel("Password");

			passwordPanel.add(passwordLabel, new GridBagConstraints(3, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

			String password = portOptions.keySet().toArray(new AdcEthernetPort[0])[0].getWebServerPasswordString();

			// Both password fields start with the stored password, so an untouched pair passes the
			// match check in validate.
			passwordField = new LimitedPasswordField(new TextDocumentModel(20), password, 12);

			passwordPanel.add(passwordField, new GridBagConstraints(4, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

			confirmPasswordLabel = new JLabel("Confirm Password");

			passwordPanel.add(confirmPasswordLabel, new GridBagConstraints(3, 2, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

			confirmPasswordField = new LimitedPasswordField(new TextDocumentModel(20), password, 12);

			passwordPanel.add(confirmPasswordField, new GridBagConstraints(4, 2, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
			
			defaultRadio.addActionListener(e -> updateEnabledState());
			
			if(FeatureFlags.Feature.PROVISION.isEnabled())
			{
				advancedRadio = new JRadioButton("Advanced Webserver (requires defined User Account)");
				passwordPanel.add(advancedRadio, new GridBagConstraints(0, 3, 3, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

				configureAccountsButton = new JButton("Configure User Accounts");
				configureAccountsButton.addActionListener(new ActionListener()
				{
					@Override public void actionPerformed(final ActionEvent e)
					{

						UserAccountsAction.getInstance().showUserAccounts();
						// The user accounts view opens before this panel's window is closed.
						WebServerPanel.this.getWindow().dispose();

					}
				});
				
				configureServerButton = new JButton("Configure Webserver");
				passwordPanel.add(configureServerButton, new GridBagConstraints(0, 4, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 25, 0, 5), 0, 0));
				
				passwordPanel.add(configureAccountsButton, new GridBagConstraints(0, 4, 4, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 175, 0, 5), 0, 0));

				// Maps the default radio to server type 0 and the advanced radio to 1, the values
				// saved under "WebServerTypeOption".
				serverTypeOption.setButtons(Arrays.asList(defaultRadio, advancedRadio), Arrays.asList(0,1));
				
				serverTypeOption.setNewValue(portOptions.keySet().toArray(new AdcEthernetPort[0])[0].getWebServerTypeOption());
				
				// Selects the radio matching the stored type, though updateEnabledState may change
				// the selection immediately after construction.
				if (portOptions.keySet().toArray(new AdcEthernetPort[0])[0].getWebServerTypeOption() == 0)
				{
					defaultRadio.setSelected(true);
				}
				else
				{
					advancedRadio.setSelected(true);
				}
						
				advancedRadio.addActionListener(e -> updateEnabledState());			

				configureServerButton.addActionListener(new ActionListener()
				{
					@Override
					public void actionPerformed(ActionEvent e)
					{
						// The dialog is created a few lines below, before any click can reach this
						// listener.
						webServerDialog.setVisible(true);
						
					}
				});			

				// The dialog reads and edits settings of the first port, like the other shared
				// fields.
				webServerDialog = new AdvancedWebserverDialog(PageSelection.getMainFrame(), new AdcModule_PHMI_Webserver(), portOptions.keySet().toArray(new AdcEthernetPort[0])[0]);
			} 
			else
			{
				// Without the feature, only the default server exists and advancedRadio,
				// configureServerButton and configureAccountsButton stay null.
				defaultRadio.setSelected(true);
			}
		}
	}

	//=====================================================================
	private Window getWindow()
	{
		// Assumes the panel sits exactly seven containers below its window; any other nesting
		// makes this cast fail or dispose the wrong component.
		return ((Window)(this.getParent().getParent().getParent().getParent().getParent().getParent().getParent()));
	}
}
