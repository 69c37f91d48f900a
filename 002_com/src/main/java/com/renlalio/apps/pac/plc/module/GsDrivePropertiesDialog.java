/*
 * Modal dialog for a GS drive module: the node number and two verification radio buttons at the
 * top, a DriveConfigPanel in the centre, and Read Configuration with OK, Cancel and Help at the
 * bottom. buildComponents must run before initialize uses the fields it creates, and both must
 * finish before the constructor binds Help and hides the radio buttons. OK stores the verification
 * option if it changed and closes only when the drive panel applies its edits. Read Configuration
 * is enabled only while a communication link exists, kept current through "Online" events from
 * ConnectionState, whose listener is removed when the window closes.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.common.model.plc.AdcGsDriveModule;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import unnamed.ConnectionState;
import unnamed.HelpManager;
import unnamed.ValueButtonGroup;

public class GsDrivePropertiesDialog  extends BaseDialog implements PropertyChangeListener
{
	private DriveConfigPanel drivePanel;
	private AdcGsDriveModule driveModule;
	private ValueButtonGroup verifyOptionGroup;
	private JRadioButton autoVerifyButton;
	private JButton cancelButton;
	private JLabel nodeNumberLabel;
	private JButton helpButton;
	private JRadioButton noVerifyButton;
	private JButton okButton;
	private JButton readConfigButton;

	public GsDrivePropertiesDialog(Window owner, AdcGsDriveModule driveModule)
	{
		super(owner);
		this.initialize(driveModule);
		HelpManager.bindHelpButton(getRootPane(), helpButton, "GS_PROPERTIES");
		// The radio buttons are still built, grouped and set from the module; they are only kept
		// out of view.
		autoVerifyButton.setVisible(false);
		noVerifyButton.setVisible(false);   
	}

	private void initialize(AdcGsDriveModule driveModule)
	{
		this.driveModule = driveModule;
		this.buildComponents();

		this.setTitle("GS Drive Properties");
		this.setModal(true);
		this.makeDefaultButton(this.okButton);
		// Enablement of OK is decided once here from the session display state and is not updated
		// while the dialog is open.
		this.okButton.setEnabled(PlcSessionManager.getDisplayState() != 2);
		this.bindCloseButton(this.cancelButton);

		this.nodeNumberLabel.setText(String.valueOf(driveModule.getNodeNumber()));

		// The drive panel is added after buildComponents, so it takes the centre between the North
		// and South panels built there.
		this.drivePanel = new DriveConfigPanel(driveModule);
		this.getContentPane().add(this.drivePanel, "Center");
		this.readConfigButton.setEnabled(PlcSessionManager.getActiveCommLink() != null);

		this.setResizable(false);
		this.pack();
		this.readConfigButton.setEnabled(PlcSessionManager.getActiveCommLink() != null);
		// ConnectionState keeps this listener until windowClosed, which fires after dispose; OK
		// and Cancel both dispose the dialog.
		ConnectionState.AddPropertyChangeListener(this);
		this.addWindowListener(
				new WindowAdapter()
				{
					public void windowClosed(WindowEvent e)
					{
						ConnectionState.RemovePropertyChangeListener((PropertyChangeListener)GsDrivePropertiesDialog.this);
					}
				});

		// Binds autoVerifyButton to 0 and noVerifyButton to 1, so the module's auto-verify option
		// selects the matching button and getValue returns the same numbers.
		this.verifyOptionGroup.onValuesChanged(
				Arrays.asList(new JRadioButton[] { this.autoVerifyButton, this.noVerifyButton }),
				Arrays.asList(new Integer[] { Integer.valueOf(0), Integer.valueOf(1) }));
		this.verifyOptionGroup.setValue2(Integer.valueOf(driveModule.getAutoVerifyOption()));    
	}

	public void propertyChange(PropertyChangeEvent e)
	{
		if(e.getPropertyName().equals("Online")) {
			// Only an "Online" event whose new value is true enables the button; any other new
			// value disables it.
			this.readConfigButton.setEnabled(e.getNewValue().equals(Boolean.valueOf(true)));
		}
	}

	private void buildComponents()
	{
		this.verifyOptionGroup = new ValueButtonGroup();
		JPanel ivjJDialogContentPane = null;
		JPanel ivjJPanel1 = null;

		ivjJDialogContentPane = new JPanel(new GridBagLayout());
		ivjJPanel1 = new JPanel(new GridBagLayout());
		this.getContentPane().add(ivjJDialogContentPane, "South");

		// One row with any number of columns and a 5-pixel gap, so the three buttons get equal
		// widths.
		JPanel ivjButtonBar = new JPanel(new GridLayout(1, 0, 5, 0));
		this.okButton = new JButton("OK");
		ivjButtonBar.add(this.okButton);
		this.cancelButton = new JButton("Cancel");
		ivjButtonBar.add(this.cancelButton);
		this.helpButton = new JButton("Help");
		ivjButtonBar.add(this.helpButton);

		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				GsDrivePropertiesDialog.this.dispose();
			}
		});

		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The option is written only when the selection changed; the cast relies on the
				// Integer values bound in initialize.
				if(verifyOptionGroup.isModified()) {
					driveModule.setAutoVerifyOption((Integer)verifyOptionGroup.getValue());
				}
				// If the drive panel rejects its edits, the dialog stays open so they can be
				// corrected.
				if(drivePanel.applyEdits())
				{
					setButtonBarEnabled(true);
					GsDrivePropertiesDialog.this.dispose();
				}
			}
		});

		this.readConfigButton = new JButton("Read Configuration");
		this.readConfigButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				GsDrivePropertiesDialog.this.drivePanel.showDriveTools();
			}
		});
		// Read Configuration sits at the left, and the button
		// bar takes the spare width (weightx 1) and sits at the right.
		ivjJDialogContentPane.add(this.readConfigButton, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
		ivjJDialogContentPane.add(ivjButtonBar, new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		this.getContentPane().add(ivjJPanel1, "North");
		JPanel ivjJPanel_Node = new JPanel();
		ivjJPanel1.add(ivjJPanel_Node, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

		JLabel ivjJLabel_Node = new JLabel("GS Drive #");
		ivjJPanel_Node.add(ivjJLabel_Node);
		ivjJLabel_Node.setFont(new Font("Tahoma", Font.BOLD, 11));

		this.nodeNumberLabel = new JLabel("Number");
		ivjJPanel_Node.add(this.nodeNumberLabel);
		this.nodeNumberLabel.setFont(new Font("Tahoma", Font.BOLD, 11));

		this.autoVerifyButton = new JRadioButton("Automatic Module Verification");
		this.verifyOptionGroup.add(this.autoVerifyButton);
		this.autoVerifyButton.setBorder(null);
		this.autoVerifyButton.setMargin(new Insets(0, 0, 0, 0));
		ivjJPanel1.add(this.autoVerifyButton, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

		this.noVerifyButton = new JRadioButton("No Verification and Enable Hot Swap");
		this.verifyOptionGroup.add(this.noVerifyButton);
		this.noVerifyButton.setBorder(null);
		this.noVerifyButton.setMargin(new Insets(0, 0, 0, 0));
		// The last row takes the spare width, so the rows above keep their left alignment.
		ivjJPanel1.add(this.noVerifyButton, new GridBagConstraints(0, 2, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	}
}
