/*
 * Builds a modal, fixed-size properties dialog for an MQTT client. setClient picks the config
 * panel by feature flag, builds the layout around it and sets up the buttons and the auto-verify
 * radio group. The constructor then loads the panel's values and hides the radio row. OK verifies
 * through the panel, records any auto-verify change as an undoable action, and lets the panel save
 * its own changes.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.plc.MonitorSource;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.AdcDialog;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.plc.AdcMQTTClient;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import unnamed.FeatureMatrix;
import unnamed.HelpManager;
import unnamed.ValueButtonGroup;

public class MqttClientDialog extends AdcDialog {

	/**
	 * A MqttSettingsPanel when VCI1 is enabled, otherwise a plain BaseConfigPanel; both are
	 * built with this dialog and the client.
	 */
	private BaseConfigPanel clientPanel;
	private AdcMQTTClient mqttClient;

	private ValueButtonGroup autoVerifyGroup;
	private JRadioButton automaticVerifyRadio;
	private JButton cancelButton;
	private JButton helpButton;
	private JButton dataViewButton;
	private JRadioButton noVerifyRadio;
	private JButton okButton;
	private JPanel radioPanel;

	public MqttClientDialog(Window window, AdcMQTTClient adcMQTTClient) {
		super(window);
		setClient(adcMQTTClient);
		// Loading runs after setClient so the panel and radio group exist; the group is then set
		// again from the client once loading is done.
		clientPanel.setUpPanel();
		autoVerifyGroup.setValue2(adcMQTTClient.getAutoVerifyOption());
		HelpManager.bindHelpButton(getRootPane(), helpButton, "MQTT_Scanner_Config");
		this.automaticVerifyRadio.setVisible(false);
		this.noVerifyRadio.setVisible(false);
		this.radioPanel.setVisible(false);
		pack();
	}

	/**
	 * clientPanel must be assigned before buildLayout, because the data-view button's
	 * MonitorAction is created from it.
	 */
	private void setClient(AdcMQTTClient client) {
		mqttClient = client;
		if ( FeatureMatrix.Feature.VCI1.isEnabled() ){
			clientPanel = new MqttSettingsPanel(this, client);
		}
		else{
			clientPanel = new BaseConfigPanel(this, client);
		}
		buildLayout();
		setTitle("MQTT Client Properties");
		setModal(true);
		setDefaultButton(okButton);
		// OK is enabled only when the global mode is not 2 and project changes are allowed; the
		// data-view button has its own permission.
		okButton.setEnabled(
				PlcSessionManager.getDisplayState() != 2 &&
				!ProjectManager.isLocked());
		dataViewButton.setEnabled(!ProjectManager.isLocked());
		setCloseButton(cancelButton);
		getContentPane().add(clientPanel, BorderLayout.CENTER);
		setResizable(false);

		// Codes 0 and 1 are the automatic and no-verification options read from the client.
		autoVerifyGroup.onValuesChanged(
				Arrays.asList(automaticVerifyRadio, noVerifyRadio),
				Arrays.asList(0, 1)
			);
		autoVerifyGroup.setValue2(
			client.getAutoVerifyOption());
	}
	
	/**
	 * The decision rests entirely on the panel; onOk calls this before saving anything.
	 */
	public boolean verify() {
		return clientPanel.verify();
	}
	

	private void buildLayout() {
		this.autoVerifyGroup = new ValueButtonGroup();
		JPanel southPanel = new JPanel(new GridBagLayout());
		helpButton = new JButton("Help");
		cancelButton = new JButton("Cancel");
		okButton = new JButton("OK");
		dataViewButton = new JButton(new MonitorSource.MonitorAction(clientPanel));
		radioPanel = new JPanel(new BorderLayout(0, 3));
		automaticVerifyRadio = new JRadioButton("Automatic Module Verification");
		noVerifyRadio = new JRadioButton("No Verification and Enable Hot Swap");
		cancelButton.addActionListener(e -> dispose());
		okButton.addActionListener(e -> onOk());
		southPanel.add( dataViewButton,
				new GridBagConstraints(0,0,1,1,0d,0d, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(10,0,0,0),0,0));
		JPanel p_buttons = new JPanel(new GridLayout(1,0));
		southPanel.add(p_buttons, new GridBagConstraints(1,0,1,1,1d,0d, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(10,0,0,0),0,0));
		p_buttons.add(okButton);
		p_buttons.add(cancelButton);
		p_buttons.add(helpButton);
		getContentPane().add(southPanel, BorderLayout.SOUTH);

		autoVerifyGroup.add(automaticVerifyRadio);
		automaticVerifyRadio.setBorder(null);
		automaticVerifyRadio.setMargin(new Insets(0, 0, 0, 0));

		autoVerifyGroup.add(noVerifyRadio);
		noVerifyRadio.setBorder(null);
		noVerifyRadio.setMargin(new Insets(0, 0, 0, 0));

		// The two radios sit at the north and south of the panel, with 3 pixels between them.
		radioPanel.add(automaticVerifyRadio, BorderLayout.NORTH);
		radioPanel.add(noVerifyRadio, BorderLayout.SOUTH);

		getContentPane().add(radioPanel, BorderLayout.NORTH);
	}


	/**
	 * If verification fails, the dialog stays open. The original option is captured before execute
	 * so undo can restore it; the panel then saves its own fields before the dialog is accepted
	 * and disposed.
	 */
	private void onOk() {
		if (verify()) {
			
			if (autoVerifyGroup.isModified()) {
				int value = (Integer)autoVerifyGroup.getValue();
				
				int originalValue = 
						mqttClient.getAutoVerifyOption();
				EditManager.performAndRecordActions(
						() -> {
							mqttClient.setAutoVerifyOption(value);
						},
						() -> {
							mqttClient.setAutoVerifyOption(originalValue);
						}
					);
			}
			
			clientPanel.isComplete();
			setCommitted(true);
			dispose();
		}
	}

}
