/*
 * Shows Ethernet module settings as combo boxes, IP fields and refresh-time spinners, and keeps
 * them in step with a ConfigSettings map keyed by small integer codes. Each control's listener
 * writes into the map through setParam or the IP setters, and these fire the configuration dirty
 * property on the enclosing panel. refreshFields pushes map values back into the controls.
 * collectValues and applyValues convert between the settings and a pair of parallel key and value
 * lists, so the two methods must agree on list order. buildUi reads settings while building, so
 * the constructor must create the map first.
 */
package unnamed;

import com.jidesoft.field.IPTextField;
import com.jidesoft.swing.JideComboBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.LinkedList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

@SuppressWarnings("serial")
public class EthernetConfigPanel extends JPanel {

	/**
	 * Each instance of the panel works on its own settings, created by the constructor and replaced
	 * by resetSettings.
	 */
	private ConfigSettings settings = null;

	/**
	 * Holds combo indices and millisecond values by code (0 slot count, 1 fault mode, 2 store
	 * mode, 3 endianness, 4 data mode, 6 and 7 refresh times), while the three IP values sit
	 * outside the map as IPTextField objects. Its firePropertyChange calls reach the enclosing
	 * panel, since HashMap has no such method.
	 */
	private class ConfigSettings extends HashMap<Integer, Integer> {
		private IPTextField ipAddress = new IPTextField();
		private IPTextField subnetMask = new IPTextField();
		private IPTextField gateway = new IPTextField();

		// default values
		public ConfigSettings() {
			// The defaults select the first entry for slot count, fault mode and data mode, and
			// "Store Parameters" and "Intel / Little Endian" for store mode and endianness. Both
			// refresh times start at 10 ms, the spinner minimum.
			put(0, 0);
			put(1, 0);
			put(2, 1);
			put(3, 1);
			put(4, 0);
			put(5, 0);
			put(6, 10);
			put(7, 10);
		}

		public IPTextField getIpAddress() {
			return ipAddress;
		}

		public void setIpAddress(IPTextField ipAddress) {
			// Old and new values are fixed as false and true, so every call notifies listeners
			// even when the address is unchanged.
			firePropertyChange(ConfigurationPanel.DIRTY_PROPERTY, false, true);
			this.ipAddress = ipAddress;
		}

		public IPTextField getSubnetMask() {
			return subnetMask;
		}

		public void setSubnetMask(IPTextField subnetMask) {
			firePropertyChange(ConfigurationPanel.DIRTY_PROPERTY, false, true);
			this.subnetMask = subnetMask;
		}

		public IPTextField getGateway() {
			return gateway;
		}

		public void setGateway(IPTextField gateway) {
			firePropertyChange(ConfigurationPanel.DIRTY_PROPERTY, false, true);
			this.gateway = gateway;
		}

		/**
		 * The value is stored before the event fires, so a listener reacting to the dirty property
		 * already sees the new value. Any key is accepted.
		 */
		public void setParam(int key, int value) {
			put(key, value);
			firePropertyChange(ConfigurationPanel.DIRTY_PROPERTY, false, true);
		}

		/**
		 * A key that was never stored gives null from get, and unboxing it throws
		 * NullPointerException.
		 */
		public int getParam(int key) {
			return get(key);
		}
	}

	private JideComboBox slotCountCombo;
	private IPTextField ipAddressField;
	private IPTextField subnetMaskField;
	private IPTextField gatewayField;
	private JideComboBox faultModeCombo;
	private JideComboBox storeModeCombo;
	private JideComboBox endiannessCombo;
	private JideComboBox dataModeCombo;
	private JSpinner valvesRefreshSpinner;
	private JSpinner ioRefreshSpinner;

	/**
	 * Create the panel.
	 */
	public EthernetConfigPanel() {
		settings = new ConfigSettings();
		buildUi();
	}

	protected JComponent asComponent() {
		return this;
	}

	/**
	 * Returns the live map itself, so direct put calls by a caller skip the dirty property and do
	 * not update the controls.
	 */
	public HashMap<Integer, Integer> getSettings() {
		return settings;
	}

	/**
	 * Builds two parallel lists, each holding ten entries in matching order with every value as a
	 * string. Combo indices are stored under codes 0 to 4, spinner numbers under 6 and 7, and IP
	 * texts under 8 to 10. Example: "Hold Last State" with an IO refresh of 250 gives key 1 with
	 * "1" and key 7 with "250".
	 */
	public Object[] collectValues() {
		LinkedList<Integer> keys = new LinkedList<Integer>();
		LinkedList<String> values = new LinkedList<String>();

		keys.add(0);
		values.add(slotCountCombo.getSelectedIndex() + "");
		keys.add(1);
		values.add(faultModeCombo.getSelectedIndex() + "");
		keys.add(2);
		values.add(storeModeCombo.getSelectedIndex() + "");
		keys.add(3);
		values.add(endiannessCombo.getSelectedIndex() + "");
		keys.add(4);
		values.add(dataModeCombo.getSelectedIndex() + "");

		keys.add(6);
		values.add(valvesRefreshSpinner.getValue() + "");
		keys.add(7);
		values.add(ioRefreshSpinner.getValue() + "");

		keys.add(8);
		values.add(ipAddressField.getText());
		keys.add(9);
		values.add(subnetMaskField.getText());
		keys.add(10);
		values.add(gatewayField.getText());

		Object[] rslt = { keys, values };
		return rslt;
	}

	public void applyValues(Object[] aArr) {
		// Takes the first seven pairs as integer settings and positions 7 to 9 as IP texts, the
		// layout collectValues produces; there index 7 holds key 8 because code 5 is skipped. A
		// non-numeric value makes Integer.valueOf throw NumberFormatException. Fewer than ten
		// entries throw IndexOutOfBoundsException, and either failure happens before refreshFields
		// runs.
		LinkedList<Integer> keys = (LinkedList<Integer>) aArr[0];
		LinkedList<String> values = (LinkedList<String>) aArr[1];
		int key;
		int val;

		for (int i = 0; i < 7; i++) {
			key = keys.get(i);
			val = Integer.valueOf(values.get(i));
			// Each call fires the dirty property, so applying stored values reports the panel as
			// changed.
			settings.setParam(key, val);
		}

		// The settings keep these new detached field objects, and refreshFields then copies their
		// values into the visible fields.
		settings.setIpAddress(new IPTextField(values.get(7)));
		settings.setSubnetMask(new IPTextField(values.get(8)));
		settings.setGateway(new IPTextField(values.get(9)));

		refreshFields();
	}

	/**
	 * Setting a control can trigger its listener, which writes the same value back into settings
	 * and fires the dirty property again. Each stored combo index must lie inside that combo's
	 * model, or setSelectedIndex throws IllegalArgumentException.
	 */
	private void refreshFields() {
		slotCountCombo.setSelectedIndex(settings.getParam(0));
		faultModeCombo.setSelectedIndex(settings.getParam(1));
		storeModeCombo.setSelectedIndex(settings.getParam(2));
		endiannessCombo.setSelectedIndex(settings.getParam(3));
		dataModeCombo.setSelectedIndex(settings.getParam(4));

		ipAddressField.setValue(settings.getIpAddress().getValue());
		subnetMaskField.setValue(settings.getSubnetMask().getValue());
		gatewayField.setValue(settings.getGateway().getValue());

		valvesRefreshSpinner.setValue(settings.getParam(6));
		ioRefreshSpinner.setValue(settings.getParam(7));
	}

	/**
	 * Replacing the map rather than clearing it restores the constructor defaults. The listeners
	 * from buildUi read the outer field on each event, so afterwards they write into the new map.
	 */
	public void resetSettings() {
		settings = new ConfigSettings();
		refreshFields();
	}

	private void buildUi() {
		// The launch button and the subnet mask and gateway rows are built but hidden, yet their
		// fields still feed settings and collectValues.
		JButton launchBtn = new JButton("Launch Ethernet Config");
		launchBtn.setVisible(false);
		JLabel ipAddressLbl = new JLabel("IP Address:");
		JLabel subnetMaskLbl = new JLabel("Subnet Mask:");
		subnetMaskLbl.setVisible(false);
		JLabel gatewayLbl = new JLabel("Default Gateway:");
		gatewayLbl.setVisible(false);
		JLabel lblMappingVersion = new JLabel("Mapping Version:");
		JLabel lblFailsafeByte = new JLabel("Fail Safe Byte:");
		JLabel lblSystemStart = new JLabel("System Start:");
		JLabel lblEndianess = new JLabel("Endianness:");
		JLabel lblValvesRefreshTime = new JLabel("Valves Data Refresh Time (ms):");
		JLabel lblIoRefreshTime = new JLabel("IO Modules Data Refresh Time (ms):");

		slotCountCombo = new JideComboBox();
		slotCountCombo.setEnabled(false);
		// The slot count model has the single entry "4" and the combo is disabled, so 0 is the
		// only valid stored index for code 0.
		slotCountCombo.setModel(new DefaultComboBoxModel<String>(new String[] { "4" }));
		// Each control's initial value is set before its listener is attached, so building the
		// panel fires no dirty property.
		slotCountCombo.setSelectedIndex(settings.getParam(0));
		slotCountCombo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				settings.setParam(0, slotCountCombo.getSelectedIndex());

			}
		});

		faultModeCombo = new JideComboBox();
		// The index is the stored value (0 Reset, 1 Hold Last State, 2 Fault Mode), so reordering
		// these entries changes what saved configurations mean.
		faultModeCombo.setModel(new DefaultComboBoxModel<String>(new String[] { "Reset", "Hold Last State", "Fault Mode" }));
		faultModeCombo.setSelectedIndex(settings.getParam(1));
		faultModeCombo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				settings.setParam(1, faultModeCombo.getSelectedIndex());
			}
		});

		storeModeCombo = new JideComboBox();
		storeModeCombo.setModel(new DefaultComboBoxModel<String>(new String[] { "External", "Store Parameters" }));
		storeModeCombo.setSelectedIndex(settings.getParam(2));
		storeModeCombo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				settings.setParam(2, storeModeCombo.getSelectedIndex());
			}
		});

		endiannessCombo = new JideComboBox();
		// Index 0 is big endian and 1 is little endian; the ConfigSettings default is 1.
		endiannessCombo.setModel(new DefaultComboBoxModel<String>(new String[] { "Motorola / Big Endian", "Intel / Little Endian" }));
		endiannessCombo.setSelectedIndex(settings.getParam(3));
		endiannessCombo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				settings.setParam(3, endiannessCombo.getSelectedIndex());

			}
		});

		dataModeCombo = new JideComboBox();
		dataModeCombo.setModel(new DefaultComboBoxModel<String>(new String[] { "16 bit", "Linear" }));
		dataModeCombo.setSelectedIndex(settings.getParam(4));
		dataModeCombo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				settings.setParam(4, dataModeCombo.getSelectedIndex());
			}
		});

		ipAddressField = new IPTextField();
		ipAddressField.setValue(settings.getIpAddress().getValue());
		ipAddressField.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				// The listener stores the on-screen field itself, so settings and the panel then
				// share one object and getIpAddress returns its current value.
				settings.setIpAddress(ipAddressField);
			}
		});

		subnetMaskField = new IPTextField();
		subnetMaskField.setVisible(false);
		subnetMaskField.setValue(settings.getSubnetMask().getValue());
		subnetMaskField.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				settings.setSubnetMask(subnetMaskField);
			}
		});

		gatewayField = new IPTextField();
		gatewayField.setVisible(false);
		gatewayField.setValue(settings.getGateway().getValue());
		gatewayField.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				settings.setGateway(gatewayField);
			}
		});

		valvesRefreshSpinner = new JSpinner();
		// The model limits refresh times to 10 through 65535 ms in steps of 1; it starts at 10 and
		// is then set from settings.
		valvesRefreshSpinner.setModel(new SpinnerNumberModel(10, 10, 65535, 1));
		valvesRefreshSpinner.setValue(settings.getParam(6));
		valvesRefreshSpinner.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				// The cast holds because a SpinnerNumberModel built from int arguments produces
				// Integer values.
				settings.setParam(6, (Integer) valvesRefreshSpinner.getValue());
			}
		});

		ioRefreshSpinner = new JSpinner();
		ioRefreshSpinner.setModel(new SpinnerNumberModel(10, 10, 65535, 1));
		ioRefreshSpinner.setValue(settings.getParam(7));
		ioRefreshSpinner.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				settings.setParam(7, (Integer) ioRefreshSpinner.getValue());
			}
		});

		// Labels form one column and controls a second column that can stretch. Vertically each
		// label shares a baseline with its control, and the combos are held at 18 pixels high.
		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(launchBtn)
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(gatewayLbl)
							.addGap(10)
							.addComponent(gatewayField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(ipAddressLbl)
							.addGap(10)
							.addComponent(ipAddressField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(subnetMaskLbl)
							.addGap(10)
							.addComponent(subnetMaskField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addGroup(groupLayout.createSequentialGroup()
							.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(lblMappingVersion)
								.addComponent(lblFailsafeByte)
								.addComponent(lblSystemStart)
								.addComponent(lblEndianess)
								.addComponent(lblValvesRefreshTime)
								.addComponent(lblIoRefreshTime))
							.addPreferredGap(ComponentPlacement.RELATED, 32, Short.MAX_VALUE)
							.addGroup(groupLayout.createParallelGroup(Alignment.LEADING, false)
								.addComponent(endiannessCombo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(storeModeCombo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(faultModeCombo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addGroup(groupLayout.createSequentialGroup()
									.addComponent(slotCountCombo, GroupLayout.DEFAULT_SIZE, 130, Short.MAX_VALUE)
									.addPreferredGap(ComponentPlacement.RELATED))
								.addGroup(groupLayout.createParallelGroup(Alignment.TRAILING, false)
									.addComponent(ioRefreshSpinner, Alignment.LEADING)
									.addComponent(valvesRefreshSpinner, Alignment.LEADING)))))
					.addContainerGap(104, GroupLayout.PREFERRED_SIZE))
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(launchBtn)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(ipAddressLbl)
						.addComponent(ipAddressField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addGap(3)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(subnetMaskLbl)
						.addComponent(subnetMaskField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addGap(3)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(gatewayLbl)
						.addComponent(gatewayField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addGap(29)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblMappingVersion)
						.addComponent(slotCountCombo, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE))
					.addGap(3)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblFailsafeByte)
						.addComponent(faultModeCombo, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE))
					.addGap(3)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblSystemStart)
						.addComponent(storeModeCombo, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE))
					.addGap(3)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblEndianess)
						.addComponent(endiannessCombo, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE))
					.addGap(3)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblValvesRefreshTime)
						.addComponent(valvesRefreshSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addGap(3)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblIoRefreshTime)
						.addComponent(ioRefreshSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addContainerGap(45, Short.MAX_VALUE))
		);
		setLayout(groupLayout);
	}
}
