/*
 * Modal dialog for editing how the alarm log is written: the file name, whether a new CSV file is
 * started on a schedule, and the interval and start time for that schedule. The constructor builds
 * the controls, and configure loads their values from the shared AlarmDataManager.
 * updateEnabledState and updateIntervalControls then enable only the fields the chosen interval
 * uses. OK may warn when no alarms log, then saveSettings writes every value back through
 * EditManager with a matching undo; Cancel closes without writing.
 */
package unnamed;

import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.DontShowAgainPanel;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.alarms.AlarmDataManager;
import com.jidesoft.swing.LabeledTextField;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Vector;
import java.util.function.Consumer;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

@SuppressWarnings("serial")
public class AlarmLogConfigDialog extends BaseDialog {

	private JPanel logPanel;
	private LabeledTextField fileNameField;

	/**
	 * Its selected state decides whether any interval or start-time control is enabled, and it is
	 * saved as the file option.
	 */
	private BooleanCheckBox scheduleToggle;
	/**
	 * Holds the four interval radio buttons and reports the number paired with the selected one.
	 */
	private ValueButtonGroup intervalGroup;
	private JButton okButton;
	private JButton cancelButton;
	private JLabel intervalLabel;
	private JRadioButton hourlyButton;
	private JRadioButton dailyButton;
	private JRadioButton weeklyButton;
	private JRadioButton monthlyButton;
	private JLabel dayOfMonthLabel;
	private NumericField dayOfMonthSpinner;
	private JLabel dayLabel;
	private ValueComboBox dayOfWeekCombo;
	private NumericField hourSpinner;
	private JLabel hourLabel;
	private JLabel minuteLabel;
	private NumericField minuteSpinner;
	private JLabel startTimeLabel;

	/**
	 * Shared singleton that both supplies the initial values in configure and receives the saved
	 * ones in saveSettings.
	 */
	private AlarmDataManager dataManager = null;

	public AlarmLogConfigDialog() {
		super(UiUtils.mainFrame());
		dataManager = AlarmDataManager.getInstance();
		// Only the position survives: pack at the end of the constructor resizes the dialog to its
		// layout's preferred size.
		setBounds(100, 100, 285, 289);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		logPanel = new JPanel();
		logPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, new Color(255, 255, 255), new Color(160, 160, 160)), "Alarm Log", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		JLabel fileLabel = new JLabel("Log File Name (with _YYMMDDhhmmss.csv extension):");
		fileNameField = new LabeledTextField();
		// Placeholder only; configure overwrites it with the stored filename.
		fileNameField.getTextField().setText("alarm_log_data");
		scheduleToggle = new BooleanCheckBox("Schedule interval to create new CSV file:");
		// Toggling the schedule re-runs the enable logic so the interval controls follow the
		// checkbox immediately.
		scheduleToggle.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				updateEnabledState();
			}
		});

		intervalLabel = new JLabel("<html><u>Interval</u></html>");

		startTimeLabel = new JLabel("<html><u>Start Time</u></html>");

		hourlyButton = new JRadioButton("Every Hour");
		// Each interval button re-runs updateIntervalControls so the fields it needs become
		// enabled as soon as it is picked.
		hourlyButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				updateIntervalControls();
			}
		});

		dailyButton = new JRadioButton("Once per Day");
		dailyButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				updateIntervalControls();
			}
		});
		weeklyButton = new JRadioButton("Once per Week");
		weeklyButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				updateIntervalControls();
			}
		});
		monthlyButton = new JRadioButton("Once per Month");
		monthlyButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				updateIntervalControls();
			}
		});
		// Adding the buttons to one group makes them mutually exclusive, which
		// updateIntervalControls relies on when it checks them in order.
		intervalGroup = new ValueButtonGroup();
		intervalGroup.add(hourlyButton);
		intervalGroup.add(dailyButton);
		intervalGroup.add(weeklyButton);
		intervalGroup.add(monthlyButton);
		// Pairs each button with the number at the same position, so choosing Once per Week makes
		// getValue return 5. That number is what saveSettings stores as the interval option and
		// what configure passes back to select a button.
		intervalGroup.onValuesChanged(Arrays.asList(new Object[] { hourlyButton, dailyButton, weeklyButton, monthlyButton }), 
				  Arrays.asList(new Object[] { 3, 4, 5, 6 }));
		minuteLabel = new JLabel("Minute");
		minuteSpinner = new NumericField();
		// Minute accepts 0 to 59. The hour field below accepts 0 to 23.
		minuteSpinner.setMin(0);
		minuteSpinner.setMax(59);
		hourLabel = new JLabel("Hour");

		dayLabel = new JLabel("Day");
		dayOfMonthLabel = new JLabel("Day of Month");
		hourSpinner = new NumericField();
		hourSpinner.setMin(0);
		hourSpinner.setMax(23);
		// Day of month is limited to 1 through 31.
		dayOfMonthSpinner = new NumericField();
		dayOfMonthSpinner.setMin(1);
		dayOfMonthSpinner.setMax(31);
		dayOfWeekCombo = new ValueComboBox();

		// A fixed English list is set here; configure later calls populateDays, which supplies
		// bundle labels paired with day numbers.
		dayOfWeekCombo.setModel(new DefaultComboBoxModel<Object>(
				new String[] { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" }));
		GroupLayout groupLayout = new GroupLayout(logPanel);
		// Two columns: the radio buttons on the left and the start-time fields on the right, each
		// field row right-aligned by flexible gaps.
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(scheduleToggle)
						.addGroup(groupLayout.createSequentialGroup()
							.addGap(10)
							.addComponent(fileNameField, GroupLayout.PREFERRED_SIZE, 179, GroupLayout.PREFERRED_SIZE))
						.addComponent(fileLabel)
						.addGroup(groupLayout.createSequentialGroup()
							.addGap(21)
							.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(monthlyButton)
								.addGroup(groupLayout.createParallelGroup(Alignment.TRAILING)
									.addGroup(groupLayout.createSequentialGroup()
										.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
											.addComponent(intervalLabel)
											.addComponent(hourlyButton))
										.addGap(1))
									.addGroup(groupLayout.createSequentialGroup()
										.addComponent(dailyButton)
										.addGap(32))
									.addGroup(groupLayout.createSequentialGroup()
										.addComponent(weeklyButton)
										.addGap(24))))
							.addGap(1)
							.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
								.addGroup(groupLayout.createSequentialGroup()
									.addComponent(dayLabel, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
									.addGap(14)
									.addComponent(dayOfWeekCombo, GroupLayout.PREFERRED_SIZE, 66, GroupLayout.PREFERRED_SIZE))
								.addGroup(groupLayout.createSequentialGroup()
									.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
										.addGroup(groupLayout.createSequentialGroup()
											.addComponent(dayOfMonthLabel)
											.addPreferredGap(ComponentPlacement.RELATED)
											.addComponent(dayOfMonthSpinner, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE))
										.addGroup(groupLayout.createSequentialGroup()
											.addComponent(hourLabel, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
											.addPreferredGap(ComponentPlacement.RELATED, 49, Short.MAX_VALUE)
											.addComponent(hourSpinner, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE))
										.addGroup(groupLayout.createSequentialGroup()
											.addComponent(startTimeLabel, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE)
											.addPreferredGap(ComponentPlacement.RELATED, 49, Short.MAX_VALUE))
										.addGroup(groupLayout.createSequentialGroup()
											.addComponent(minuteLabel)
											.addPreferredGap(ComponentPlacement.RELATED, 49, Short.MAX_VALUE)
											.addComponent(minuteSpinner, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE)))
									.addGap(30)))))
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		// Each radio row shares a baseline with one field row: hourly with minute, daily with
		// hour, weekly with day of week and monthly with day of month. This matches the field each
		// interval adds in updateIntervalControls.
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addComponent(fileLabel)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(fileNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(12)
					.addComponent(scheduleToggle, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
					.addGap(6)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(intervalLabel)
						.addComponent(startTimeLabel))
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(hourlyButton, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
						.addComponent(minuteLabel)
						.addComponent(minuteSpinner, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
					.addGap(4)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(dailyButton, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
						.addComponent(hourLabel)
						.addComponent(hourSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addGap(4)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(weeklyButton, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
						.addComponent(dayLabel)
						.addComponent(dayOfWeekCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addGap(3)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(monthlyButton, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
						.addComponent(dayOfMonthLabel)
						.addComponent(dayOfMonthSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addContainerGap(12, Short.MAX_VALUE))
		);

		logPanel.setLayout(groupLayout);

		// Must run after every control above exists, because it fills them and updateEnabledState
		// touches all of them.
		configure();
		okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The warning appears only while the static flag on AlarmsPanel is set and the
				// data manager reports no alarms logging; it does not stop the save.
				if (AlarmsPanel.logWarningEnabled && !dataManager.areAlarmsLogging()) {
					String message = "No alarms are configured to log.";
					String title = "Alarm Logging";

					DontShowAgainPanel panel = new DontShowAgainPanel(message);

					JOptionPane.showMessageDialog(UiUtils.activeWindow(), panel, title, JOptionPane.WARNING_MESSAGE);

					// Ticking the panel's checkbox clears the static flag, which silences this
					// warning for later dialogs as well.
					AlarmsPanel.logWarningEnabled = !panel.isDontShowChecked();
				}
				// saveSettings applies the dialog values through EditManager, with a second
				// callback that restores the values read beforehand, so one undo returns all seven
				// settings together.
				saveSettings();
				dispose();
			}
		});
		makeDefaultButton(okButton);
		cancelButton = new JButton("Cancel");
		// Cancel, like closing the window, disposes without calling saveSettings, so the data
		// manager keeps its old values.
		cancelButton.addActionListener(e -> dispose());
		bindCloseButton(cancelButton);
		// The OK and Cancel buttons sit right-aligned beneath the log panel, which is fixed at 295
		// pixels wide.
		GroupLayout groupLayout_1 = new GroupLayout(getContentPane());
		groupLayout_1.setHorizontalGroup(
			groupLayout_1.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout_1.createSequentialGroup()
					.addGap(1)
					.addGroup(groupLayout_1.createParallelGroup(Alignment.TRAILING)
						.addGroup(groupLayout_1.createSequentialGroup()
							.addComponent(okButton)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(cancelButton)
							.addPreferredGap(ComponentPlacement.RELATED))
						.addComponent(logPanel, GroupLayout.PREFERRED_SIZE, 295, GroupLayout.PREFERRED_SIZE))
					.addContainerGap(1, Short.MAX_VALUE))
		);
		groupLayout_1.setVerticalGroup(
			groupLayout_1.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout_1.createSequentialGroup()
					.addComponent(logPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(groupLayout_1.createParallelGroup(Alignment.BASELINE)
						.addComponent(okButton)
						.addComponent(cancelButton))
		));
		getContentPane().setLayout(groupLayout_1);
		pack();
	}

	/**
	 * Applies the window properties and loads every control from the data manager, then sets the
	 * enabled states to match.
	 */
	private void configure() {
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setResizable(false);
		// Because the dialog is modal, setVisible on it blocks its caller until dispose.
		setModal(true);
		setTitle("Alarm Log Configuration");
		setIconImage(
				Toolkit.getDefaultToolkit().getImage(AlarmLogConfigDialog.class.getResource("/apps/images/htmleditor/settings.png")));
		// The day combo gets its label and value lists before setValue2 below selects the stored
		// day.
		populateDays(dayOfWeekCombo);
		fileNameField.setText(dataManager.getFilename());
		// The toggle is set before updateEnabledState runs at the end, since that method reads its
		// selected state.
		scheduleToggle.setValue2(dataManager.getFileOption());
		intervalGroup.setValue2(dataManager.getFileIntervalOption());
		dayOfMonthSpinner.setValue2(dataManager.getFileDom());
		dayOfWeekCombo.setValue2(dataManager.getFileDay());
		hourSpinner.setValue2(dataManager.getFileHour());
		minuteSpinner.setValue2(dataManager.getFileMinute());
		updateEnabledState();
	}

	/**
	 * Populate the day-of-week combo box.
	 * 
	 * @param cmb ComboBox to be populated with the days of the week.
	 */
	private void populateDays(ValueComboBox cmb) {
		// Builds two parallel lists and hands both to the combo: display names from the
		// AdcDataLogger resource bundle and day numbers. Entries are matched by index.
		Vector<String> labels = new Vector<String>();
		labels.add(ResourceLoader.getBundleString("apps/uilabels/AdcDataLogger", "SUNDAY"));
		labels.add(ResourceLoader.getBundleString("apps/uilabels/AdcDataLogger", "MONDAY"));
		labels.add(ResourceLoader.getBundleString("apps/uilabels/AdcDataLogger", "TUESDAY"));
		labels.add(ResourceLoader.getBundleString("apps/uilabels/AdcDataLogger", "WEDNESDAY"));
		labels.add(ResourceLoader.getBundleString("apps/uilabels/AdcDataLogger", "THURSDAY"));
		labels.add(ResourceLoader.getBundleString("apps/uilabels/AdcDataLogger", "FRIDAY"));
		labels.add(ResourceLoader.getBundleString("apps/uilabels/AdcDataLogger", "SATURDAY"));

		Vector<Integer> ret = new Vector<Integer>();
		// Calendar numbers days from SUNDAY = 1 to SATURDAY = 7, so subtracting 1 gives 0 for
		// Sunday through 6 for Saturday; a stored file day of 2 therefore lines up with Tuesday.
		ret.add(Calendar.SUNDAY - 1);
		ret.add(Calendar.MONDAY - 1);
		ret.add(Calendar.TUESDAY - 1);
		ret.add(Calendar.WEDNESDAY - 1);
		ret.add(Calendar.THURSDAY - 1);
		ret.add(Calendar.FRIDAY - 1);
		ret.add(Calendar.SATURDAY - 1);

		cmb.onValuesChanged(labels, ret);
	}

	/**
	 * Sets the enabled state of each interval component from the schedule toggle.
	 */
	private void updateEnabledState() {
		// Sets every interval and start-time control to the checkbox state. When scheduling is on,
		// it then narrows them to what the selected interval needs; when off, all stay disabled
		// regardless of the chosen button.
		boolean enabled = scheduleToggle.isSelected();

		intervalLabel.setEnabled(enabled);
		startTimeLabel.setEnabled(enabled);
		hourlyButton.setEnabled(enabled);
		dailyButton.setEnabled(enabled);
		weeklyButton.setEnabled(enabled);
		monthlyButton.setEnabled(enabled);

		minuteLabel.setEnabled(enabled);
		minuteSpinner.setEnabled(enabled);
		hourLabel.setEnabled(enabled);
		dayLabel.setEnabled(enabled);
		dayOfMonthLabel.setEnabled(enabled);

		hourSpinner.setEnabled(enabled);
		dayOfMonthSpinner.setEnabled(enabled);
		dayOfWeekCombo.setEnabled(enabled);

		// Running this only after the blanket enable is what lets it disable fields; if it ran
		// first, its choices would be overwritten.
		if (enabled) {
			updateIntervalControls();
		}
	}

	/**
	 * Updates the interval controls depending on selected radio button.
	 */
	private void updateIntervalControls() {
		// Each interval enables the fields of the one before plus one more: hourly uses only the
		// minute, daily adds the hour, and weekly adds the day of week. Monthly swaps the day of
		// week for the day of month. With no button selected nothing changes, so all fields stay
		// enabled as updateEnabledState left them.
		if (hourlyButton.isSelected()) {
			minuteLabel.setEnabled(true);
			minuteSpinner.setEnabled(true);
			hourLabel.setEnabled(false);
			hourSpinner.setEnabled(false);
			dayLabel.setEnabled(false);
			dayOfWeekCombo.setEnabled(false);
			dayOfMonthLabel.setEnabled(false);
			dayOfMonthSpinner.setEnabled(false);
		}

		else if (dailyButton.isSelected()) {
			minuteLabel.setEnabled(true);
			minuteSpinner.setEnabled(true);
			hourLabel.setEnabled(true);
			hourSpinner.setEnabled(true);
			dayLabel.setEnabled(false);
			dayOfWeekCombo.setEnabled(false);
			dayOfMonthLabel.setEnabled(false);
			dayOfMonthSpinner.setEnabled(false);
		}

		else if (weeklyButton.isSelected()) {
			minuteLabel.setEnabled(true);
			minuteSpinner.setEnabled(true);
			hourLabel.setEnabled(true);
			hourSpinner.setEnabled(true);
			dayLabel.setEnabled(true);
			dayOfWeekCombo.setEnabled(true);
			dayOfMonthLabel.setEnabled(false);
			dayOfMonthSpinner.setEnabled(false);
		}

		else if (monthlyButton.isSelected()) {
			minuteLabel.setEnabled(true);
			minuteSpinner.setEnabled(true);
			hourLabel.setEnabled(true);
			hourSpinner.setEnabled(true);
			dayLabel.setEnabled(false);
			dayOfWeekCombo.setEnabled(false);
			dayOfMonthLabel.setEnabled(true);
			dayOfMonthSpinner.setEnabled(true);
		}
	}

	/**
	 * Saves the form settings as an undoable edit.
	 * 
	 */
	private void saveSettings() {

		// First copy all the old settings so we can reset on undo.
		Object[] oldValues = new Object[] { dataManager.getFilename(), dataManager.getFileOption(),
				dataManager.getFileIntervalOption(), dataManager.getFileDom(), dataManager.getFileDay(),
				dataManager.getFileHour(), dataManager.getFileMinute() };

		// Now copy the settings entered in the dialog.
		Object[] newValues = new Object[] { fileNameField.getText().trim(), scheduleToggle.isSelected(),
				intervalGroup.getValue(), dayOfMonthSpinner.getValue(), dayOfWeekCombo.getValue(),
				hourSpinner.getValue(), minuteSpinner.getValue() };

		// This callback records the necessary settings.
		Consumer<Object[]> storeSettings = config -> {
			// Indexes must match the order of the oldValues and newValues arrays: 0 filename, 1
			// schedule flag, 2 interval, 3 day of month, 4 day of week, 5 hour, 6 minute. The
			// casts expect String, Boolean and Integer in those slots, so an element of another
			// type would throw ClassCastException. The filename was trimmed when captured, so "
			// log " is stored as "log".
			dataManager.setFilename((String) config[0]);
			dataManager.setFileOption((Boolean) config[1]);
			dataManager.setFileIntervalOption((Integer) config[2]);
			dataManager.setFileDom((Integer) config[3]);
			dataManager.setFileDay((Integer) config[4]);
			dataManager.setFileHour((Integer) config[5]);
			dataManager.setFileMinute((Integer) config[6]);
		};

		// Use this to perform an undoable action.
		EditManager.performAndRecordActions(() -> storeSettings.accept(newValues), () -> storeSettings.accept(oldValues));
	}
}
