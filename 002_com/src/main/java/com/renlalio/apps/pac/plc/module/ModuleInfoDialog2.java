/*
 * Modal dialog that shows a chassis on tabs: a Power Supply tab, plus a Base tab only when the
 * chassis has an icon. Each tab has an info button that opens a ModuleInfoDialog for that module,
 * keyed by slot and base number. The dialog listens to ConnectionState and enables both info
 * buttons only while online. It registers on construction and unregisters when the window closes.
 * openModuleDialog refuses to open anything when the firmware is older than the feature version.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.common.model.ModelItem;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcModuleKey;
import com.renlalio.common.model.plc.PowerSupply;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import unnamed.ConnectionState;
import unnamed.HelpManager;
import unnamed.VersionInfo2;

public class ModuleInfoDialog2 extends BaseDialog implements PropertyChangeListener {

	private JTabbedPane tabs = new JTabbedPane();
	private JButton moduleInfoButton = new JButton("Module Info");
	private JButton powerSupplyInfoButton = new JButton("Module Info");
    private JButton okButton = new JButton("OK");
	private JButton cancelButton = new JButton();
	private AdcBaseChassis chassis;
	private int slot;

	public ModuleInfoDialog2() {
		super();
		buildUi();
	}

	public ModuleInfoDialog2(Component parent, AdcBaseChassis chassis, int slot, boolean showOKCancel) {
		// The dialog is owned by the parent's root window, is titled with the chassis part number,
		// and is modal.
		super((Window) SwingUtilities.getRoot(parent), chassis.getPartNumber(), true);
		this.chassis = chassis;
		this.slot = slot;
		buildUi();

		ConnectionState.AddPropertyChangeListener(this);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosed(WindowEvent e) {
				// Both OK and Cancel/Close call dispose, which fires windowClosed, so the listener
				// is removed on every normal exit.
				ConnectionState.RemovePropertyChangeListener(ModuleInfoDialog2.this);
			}
		});
		// Seeds the button state from the current connection, since no change event may arrive
		// before the dialog is shown; when offline, both info buttons start disabled.
		propertyChange(new PropertyChangeEvent(this, "Online", null, ConnectionState.isOnline()));

		okButton.setVisible(showOKCancel);
		// With showOKCancel true, OK is visible and is the default button next to "Cancel";
		// otherwise only a "Close" button shows, and it becomes the default.
		cancelButton.setText(showOKCancel? "Cancel": "Close");
		makeDefaultButton(showOKCancel? okButton: cancelButton);
		bindCloseButton(cancelButton);
		setResizable(false);
		pack();
		// This is requested after pack, when the dialog is laid out. When showOKCancel is false,
		// the OK button is hidden, so the Close button takes the focus.
		(showOKCancel? okButton: cancelButton).requestFocusInWindow();	// grab focus for the default button
	}

	/**
	 * Handle connection status changes
	 *
	 * @param e  Property change event
	 */
	public void propertyChange(PropertyChangeEvent e) {
		if (e.getPropertyName().equals("Online")) {
			// Other property names are ignored; the new value must be a Boolean here or the
			// unboxing fails.
			boolean online = (Boolean) e.getNewValue();
			powerSupplyInfoButton.setEnabled(online);
			moduleInfoButton.setEnabled(online);
		}
	}

	/**
	 * Opens a module info dialog.
	 */
	protected void openModuleDialog(Class<? extends ModelItem> clazz, int moduleId) {
		// Older firmware gets an error message and no module dialog.
		if (VersionInfo2.getFirmwareVersion().compareTo(VersionInfo2.fwFeatureVersion0) < 0) {
			JOptionPane.showMessageDialog(this, "Not supported by this version of firmware.\n"+"Please upgrade the firmware.", "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The key pairs the module class with this dialog's slot, the chassis base number and a
		// trailing 0.
		final AdcModuleKey key = new AdcModuleKey(clazz, new int[] {slot, chassis.getBaseNumber(), 0});
		new ModuleInfoDialog(this, key, moduleId).show();
	}

	/**
	 * Builds UI
	 */
	private void buildUi() {
		// Power supply tab
		final JPanel powerSupplyPanel = new JPanel(new GridBagLayout());
		powerSupplyPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		tabs.addTab("Power Supply", powerSupplyPanel);
		final PowerSupply powerSupply = chassis.getPowerSupply();
		powerSupplyInfoButton.addActionListener(ev -> {
			// A chassis without a power supply still opens the dialog, with module id 0.
			openModuleDialog(PowerSupply.class, powerSupply != null? powerSupply.getModuleId(): 0);
		});
		// The icon spans both grid columns and leaves 20 pixels below it for the button row.
		powerSupplyPanel.add(new JLabel(chassis.getVisualPowerSupply().getIcon()), new GridBagConstraints(0, 0, 2, 1, 1, 1,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 20, 0), 0, 0));
		powerSupplyPanel.add(powerSupplyInfoButton, new GridBagConstraints(0, 1, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		Icon icon = chassis.getIcon();
		// A chassis without an icon gets no Base tab, so index 1 below refers to the Base tab only
		// when this branch runs.
		if (icon != null) {
			// Base tab
			final JPanel basePanel = new JPanel(new GridBagLayout());
			basePanel.setBorder(new EmptyBorder(10, 10, 10, 10));
			tabs.addTab("Base", basePanel);
			moduleInfoButton.addActionListener(ev -> {
				openModuleDialog(chassis.getClass(), chassis.getBaseId());
			});
			final AdcModuleDefine.ModelDef model = chassis.getModelDef();
			// Help is looked up by the enum constant name of the model; a null model leaves the
			// Help button with no action.
			final Action action = model == null? null: HelpManager.helpActionFor(((Enum) model).name());
			final JButton helpButton = new JButton("Help");
			helpButton.setAction(action);
			tabs.addChangeListener(ev -> {
				// The help key is bound only while the Base tab is selected and cleared on any
				// other tab.
				HelpManager.installHelpKey(getRootPane(), tabs.getSelectedIndex() == 1? action: null);
			});

			// Get image for base
			final int W = icon.getIconWidth(), H = icon.getIconHeight();
			final Image image = new BufferedImage(W, H, BufferedImage.TYPE_INT_ARGB);
			// The icon is painted into an ARGB image so it can be rescaled below.
			icon.paintIcon(this, image.getGraphics(), 0, 0);

			// Shrinks by 60/140; for example, a 280x140 icon becomes 120x60.
			final double scale = 60/140.0;
			basePanel.add(new JLabel(new ImageIcon(image.getScaledInstance((int)(W*scale), (int)(H*scale), Image.SCALE_DEFAULT))),
					new GridBagConstraints(0, 0, 2, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 20, 0), 0, 0));
			basePanel.add(moduleInfoButton, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			basePanel.add(helpButton, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		}

		// Button pane
		final JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		buttonPane.add(okButton);
		okButton.addActionListener(ev -> {
			dispose();
			setButtonBarEnabled(true);
		});
		buttonPane.add(cancelButton);
		cancelButton.addActionListener(ev -> {
			dispose();
		});

		getContentPane().setLayout(new BorderLayout(0, 5));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		getContentPane().add(tabs);
	}
}
