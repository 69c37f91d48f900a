/*
 * Shows a modal dialog for editing an MQTT client's properties. It picks a settings panel based on
 * a feature flag and adds OK, Cancel and Help buttons plus a monitor action button. On OK it
 * verifies the panel, records a change to the auto-verify option as an undoable action pair, and
 * then lets the panel apply its own edits before closing. The verification radio group is built
 * and loaded from the client but kept hidden. Order matters: buildContent creates the panel before
 * buildComponents wraps it in the monitor action and before the constructor calls setUpPanel.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.plc.MonitorSource.MonitorAction;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.ui.BaseDialog;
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

public class MqttPropertiesDialog extends BaseDialog {
	/**
	 * Set in buildContent; verify(), the monitor action and applyAndClose all delegate to it.
	 */
	private BaseConfigPanel propertiesPanel;
    /**
     * Stored at the start of buildContent so that loading and applying the verify option both read
     * this same client.
     */
    private AdcMQTTClient mqttClient;

    // Auto verify options.
	private ValueButtonGroup verifyOptionGroup;
    private JRadioButton autoVerifyRadio;
    private JButton cancelButton;
    private JButton helpButton;
    private JButton actionButton;
    private JRadioButton hotSwapRadio;
    private JButton okButton;
    private JPanel verifyOptionsPanel;
    
	/**
	 * Calls setUpPanel only after buildContent, because the panel does not exist before then.
	 */
	public MqttPropertiesDialog(Window owner, AdcMQTTClient module) {
		super(owner);
		buildContent(module);
		propertiesPanel.setUpPanel();
		
        verifyOptionGroup.setValue2(mqttClient.getAutoVerifyOption());
		HelpManager.bindHelpButton(getRootPane(), helpButton, "MQTT_Scanner_Config");
		
        // Verify options are hidden.
        autoVerifyRadio.setVisible(false);
        hotSwapRadio.setVisible(false);
        verifyOptionsPanel.setVisible(false);
        // Packs after the verify widgets are hidden, so the dialog is sized to the components that
        // remain visible.
        pack();
	}

	private void buildContent(AdcMQTTClient mqttClient) {
		this.mqttClient = mqttClient;
	
		// Create appropriate configuration panel
		if (FeatureMatrix.Feature.VCI1.isEnabled()) {
			propertiesPanel = new MqttSettingsPanel(this, mqttClient);
		} else {
			propertiesPanel = new BaseConfigPanel(this, mqttClient);
		}
			
		buildComponents();
		
		setTitle("MQTT Client Properties");
		setModal(true);
		
		makeDefaultButton(okButton);

		// When the session display state is 2, OK starts disabled and nothing can be applied;
		// Cancel still closes the dialog.
		okButton.setEnabled(PlcSessionManager.getDisplayState() != 2);
        
		bindCloseButton(cancelButton);
        
		getContentPane().add(propertiesPanel, BorderLayout.CENTER);
		
		setResizable(false);

        // Pairs each radio with the value at the same position, so autoVerifyRadio stands for 0
        // and hotSwapRadio for 1.
        verifyOptionGroup.onValuesChanged(
        		Arrays.asList(autoVerifyRadio, hotSwapRadio),
                Arrays.asList(0, 1));	
        verifyOptionGroup.setValue2(mqttClient.getAutoVerifyOption());
	}
	
	public boolean verify() {
		return propertiesPanel.verify();
	}
	
	private void buildComponents () {
        verifyOptionGroup = new ValueButtonGroup();
        JPanel buttonPanel = new JPanel(new GridBagLayout());
        helpButton = new JButton("Help");
		cancelButton = new JButton("Cancel");
        okButton = new JButton("OK");
        // The monitor action is built on propertiesPanel, so this method must run after the panel
        // has been assigned.
        actionButton = new JButton(new MonitorAction(propertiesPanel));

        verifyOptionsPanel = new JPanel(new BorderLayout(0, 3));
        autoVerifyRadio = new JRadioButton("Automatic Module Verification");
        hotSwapRadio = new JRadioButton("No Verification and Enable Hot Swap");

        // Cancel disposes without touching the client or the panel's edits.
        cancelButton.addActionListener(e -> dispose());
		okButton.addActionListener(e -> applyAndClose());

        // The action button sits in column 0. The right-hand group takes column 1 with weightx
        // 1.0, so the extra width goes there and EAST keeps OK, Cancel and Help against the right
        // edge.
        buttonPanel.add(actionButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
        // A grid with one row gives the three buttons equal widths.
        JPanel rightButtons = new JPanel(new GridLayout(1, 0));
        buttonPanel.add(rightButtons, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
		rightButtons.add(okButton);
		rightButtons.add(cancelButton);
        rightButtons.add(helpButton);

        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        verifyOptionGroup.add(autoVerifyRadio);
        // Removing the border and margin lets the radio buttons pack tightly in the verify panel.
        autoVerifyRadio.setBorder(null);
        autoVerifyRadio.setMargin(new Insets(0, 0, 0, 0));
        
        verifyOptionGroup.add(hotSwapRadio);
        hotSwapRadio.setBorder(null);
        hotSwapRadio.setMargin(new Insets(0, 0, 0, 0));
        
        verifyOptionsPanel.add(autoVerifyRadio, BorderLayout.NORTH);
        verifyOptionsPanel.add(hotSwapRadio, BorderLayout.SOUTH);

        getContentPane().add(verifyOptionsPanel, BorderLayout.NORTH);
	}

	/**
	 * If verification fails, the dialog stays open and nothing is applied. The old option is read
	 * before the set runs, so the undo action restores the value shown when the dialog opened. The
	 * result of isComplete is ignored, so the dialog closes whether or not the panel had changes.
	 */
	private void applyAndClose() {
		// Verify current dialog entries.
        if (verify()) {
            if (verifyOptionGroup.isModified())
            {
                final int newVerifyOption = (int)verifyOptionGroup.getValue();
                final int oldVerifyOption = mqttClient.getAutoVerifyOption();
                
                EditManager.performAndRecordActions
                (
                    ()->mqttClient.setAutoVerifyOption(newVerifyOption),
                    ()->mqttClient.setAutoVerifyOption(oldVerifyOption)
                );
            }
            propertiesPanel.isComplete();
			setButtonBarEnabled(true);
			dispose();
		}
	}

}
