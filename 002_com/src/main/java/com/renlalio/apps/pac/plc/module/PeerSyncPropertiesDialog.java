/*
 * Shows a modal dialog that wraps PeerSyncPanel with OK, Cancel and Help buttons and a monitor
 * action button. The constructor must create the panel before buildComponents, because the monitor
 * action takes it. init adds the panel, loadValues fills it through initializeFields, and then the
 * auto-verify option is loaded into the hidden radio group. On OK the panel is verified and a
 * changed verify option is recorded as an undoable action pair. The panel's isComplete then
 * applies the remaining edits before the dialog closes.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.plc.MonitorSource.MonitorAction;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.plc.PeerSync;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import unnamed.HelpManager;
import unnamed.ValueButtonGroup;

public class PeerSyncPropertiesDialog extends BaseDialog {

    private PeerSyncPanel panel;
    private PeerSync peerSync;
    private ValueButtonGroup verifyOptionGroup;
    private JRadioButton autoVerifyRadio;
    private JButton cancelButton;
    private JButton helpButton;
    private JRadioButton hotSwapRadio;
    private JButton okButton;
    private JPanel verifyOptionsPanel;

    public PeerSyncPropertiesDialog(Window owner, PeerSync peerSync)
    {
        super(owner, peerSync.getTypeName() + " Properties", true, false);
        this.peerSync = peerSync;
        // Created before buildComponents, which builds the monitor action on it.
        panel = new PeerSyncPanel(this.peerSync);
        buildComponents();
        init();
        loadValues();
        HelpManager.bindHelpButton(getRootPane(), helpButton, "PNET");
        
        // Verify options are hidden.
        verifyOptionsPanel.setVisible(false);
        pack();
    }

    private void init () {
        // Make ok button hitting enter
        makeDefaultButton(okButton);
        
        // When the session display state is 2, OK starts disabled; Cancel still closes the dialog.
        okButton.setEnabled(PlcSessionManager.getDisplayState() != 2);

        bindCloseButton(cancelButton);
        
        getContentPane().add(panel, BorderLayout.CENTER);

        // Pairs each radio with the value at the same position: autoVerifyRadio stands for 0 and
        // hotSwapRadio for 1.
        verifyOptionGroup.onValuesChanged(
            Arrays.asList(autoVerifyRadio, hotSwapRadio),
            Arrays.asList(0, 1));
    }
    
    private void loadValues ()
    {
    	// Configures the selectors and loads the device's values; this must happen before the user
    	// can verify or apply.
    	panel.initializeFields();
    	
        verifyOptionGroup.setValue2(peerSync.getAutoVerifyOption());
    }

    private void buildComponents () {
        verifyOptionGroup = new ValueButtonGroup();
        JPanel buttonPanel = new JPanel(new BorderLayout(0, 0));
        JButton ma = new JButton(new MonitorAction(panel));
 
        // A single column with a 5-pixel vertical gap stacks the two radios.
        verifyOptionsPanel = new JPanel(new GridLayout(0, 1, 0, 5));
        autoVerifyRadio = new JRadioButton("Automatic Module Verification");
        hotSwapRadio = new JRadioButton("No Verification and Enable Hot Swap");

        // One row of equal-width buttons with 5-pixel gaps.
        JPanel rightButtons = new JPanel(new GridLayout(1, 0, 5, 0));

        okButton = new JButton("OK");
        rightButtons.add(okButton);
        okButton.addActionListener(e -> applyAndClose());

        cancelButton = new JButton("Cancel");
        rightButtons.add(cancelButton);

        helpButton = new JButton("Help");
        rightButtons.add(helpButton);
        
        cancelButton.addActionListener(e -> dispose());

        // The monitor button sits at the left edge and the OK, Cancel and Help group at the right.
        buttonPanel.add(ma, BorderLayout.WEST);

        buttonPanel.add(rightButtons, BorderLayout.EAST);

        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        
        verifyOptionGroup.add(autoVerifyRadio);
        autoVerifyRadio.setBorder(null);
        autoVerifyRadio.setMargin(new Insets(0, 0, 0, 0));
        
        verifyOptionGroup.add(hotSwapRadio);
        hotSwapRadio.setBorder(null);
        hotSwapRadio.setMargin(new Insets(0, 0, 0, 0));

        verifyOptionsPanel.add(autoVerifyRadio);
        verifyOptionsPanel.add(hotSwapRadio);

        getContentPane().add(verifyOptionsPanel, BorderLayout.NORTH);
    }

    /**
     * If verification fails, the dialog stays open. The old option is read before the set, so undo
     * restores the value the dialog opened with. The panel applies its own edits as a separate
     * group, and the dialog closes whether or not there were any.
     */
    private void applyAndClose()
    {
        if (panel.verify())
        {
            if (verifyOptionGroup.isModified())
            {
                final int newVerifyOption = (int)verifyOptionGroup.getValue();
                final int oldVerifyOption = peerSync.getAutoVerifyOption();
                
                EditManager.performAndRecordActions
                (
                    ()->peerSync.setAutoVerifyOption(newVerifyOption),
                    ()->peerSync.setAutoVerifyOption(oldVerifyOption)
                );
            }
            panel.isComplete();
            setButtonBarEnabled(true);
            dispose();
        }
    }
}
