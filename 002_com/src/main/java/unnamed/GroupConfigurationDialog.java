/*
 * Modal, fixed-size dialog for editing the active HMI group's name, size and orientation in
 * HmiEditorWindow. The constructor builds the controls and layouts, then loadSettings copies the
 * editor's current values into them. OK and Apply both go through applySettings, which compares
 * the controls with the editor's values. Only when something differs does it give EditManager one
 * runnable that writes the new values and one that writes back the old ones. Afterwards OK
 * disposes the dialog, while Apply reloads the controls from the editor.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.hmi.HMI;
import com.jidesoft.swing.JideComboBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Toolkit;
import java.util.Arrays;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class GroupConfigurationDialog extends BaseDialog
{
	/**
	 * Created in the field initialiser rather than in the constructor body because
	 * configureWindow, the first constructor step, already sets its border and adds it to the
	 * content pane.
	 */
	private JPanel buttonPanel = new JPanel();
	private JPanel configPanel;
	private JLabel sizeLabel;
	private JideComboBox sizeComboBox;
	private JButton okButton;
	private JButton cancelButton;
	private JButton applyButton;
	private JRadioButton landscapeButton;
	private JRadioButton portraitButton;
	private JTextField groupNameField;
	private JLabel groupNameLabel;

	public GroupConfigurationDialog()
	{
		configureWindow();
		setBounds(100, 100, 317, 191);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		
		configPanel = new JPanel();
		configPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, new Color(255, 255, 255), new Color(160, 160, 160)), "Configuration Options", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		
		sizeLabel = new JLabel("Size:");
		
		sizeComboBox = new JideComboBox();
		// Only 4, 7 and 10 are offered, and applySettings casts the selected item to Integer, so
		// the model must hold Integer values.
		sizeComboBox.setModel(new DefaultComboBoxModel<Integer>(new Integer[] {4, 7, 10}));
		sizeComboBox.setName("");
		
		final ValueButtonGroup buttonGroup = new ValueButtonGroup();
		portraitButton = new JRadioButton("Portrait");
		buttonGroup.add(portraitButton);
		landscapeButton = new JRadioButton("Landscape");
		buttonGroup.add(landscapeButton);
		// The button and value arrays are parallel: portraitButton pairs with
		// HMI.ORIENTATION_PORTRAIT and landscapeButton with HMI.ORIENTATION_LANDSCAPE, so
		// reordering one array without the other mismatches them.
		final JRadioButton[] buttons = new JRadioButton[] {portraitButton, landscapeButton};
		final Integer[] buttonValues = new Integer[] {HMI.ORIENTATION_PORTRAIT, HMI.ORIENTATION_LANDSCAPE};
		buttonGroup.onValuesChanged(Arrays.asList(buttons), Arrays.asList(buttonValues));
		
		JLabel orientationLabel = new JLabel("Orientation:");
		
		groupNameField = new JTextField();
		groupNameField.setColumns(10);
		
		groupNameLabel = new JLabel("Group Name");
		GroupLayout gl_configPanel = new GroupLayout(configPanel);
		gl_configPanel.setHorizontalGroup(
			gl_configPanel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_configPanel.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_configPanel.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_configPanel.createSequentialGroup()
							.addComponent(groupNameLabel, GroupLayout.DEFAULT_SIZE, 67, Short.MAX_VALUE)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(groupNameField, GroupLayout.DEFAULT_SIZE, 129, Short.MAX_VALUE)
							.addGap(16))
						.addGroup(gl_configPanel.createSequentialGroup()
							.addComponent(sizeLabel, GroupLayout.DEFAULT_SIZE, 31, Short.MAX_VALUE)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(sizeComboBox, GroupLayout.DEFAULT_SIZE, 69, Short.MAX_VALUE)
							.addGap(112))
						.addGroup(gl_configPanel.createSequentialGroup()
							.addComponent(orientationLabel, GroupLayout.DEFAULT_SIZE, 62, Short.MAX_VALUE)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(portraitButton, GroupLayout.DEFAULT_SIZE, 61, Short.MAX_VALUE)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(landscapeButton, GroupLayout.DEFAULT_SIZE, 77, Short.MAX_VALUE))).addGap(48))
		);
		gl_configPanel.setVerticalGroup(
			gl_configPanel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_configPanel.createSequentialGroup()
					.addGroup(gl_configPanel.createParallelGroup(Alignment.BASELINE)
						.addComponent(groupNameLabel)
						.addComponent(groupNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_configPanel.createParallelGroup(Alignment.BASELINE)
						.addComponent(sizeLabel)
						.addComponent(sizeComboBox, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_configPanel.createParallelGroup(Alignment.BASELINE)
						.addComponent(orientationLabel)
						.addComponent(portraitButton, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
						.addComponent(landscapeButton, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE))
					.addGap(93))
		);
		configPanel.setLayout(gl_configPanel);
		
		okButton = new JButton("OK");
		// OK applies and then disposes; because it is also the root pane's default button,
		// pressing Enter in the dialog does the same.
		okButton.addActionListener(theEvent -> applySettings(() -> dispose()));
		getRootPane().setDefaultButton(okButton);
		
		applyButton = new JButton("Apply");
		applyButton.setVerticalAlignment(SwingConstants.TOP);
		// Apply keeps the dialog open and re-reads the editor afterwards, so the controls show the
		// values the editor actually holds after the updates.
		applyButton.addActionListener(theEvent -> applySettings(() -> loadSettings()));
		
		cancelButton = new JButton("Cancel");
		// Cancel disposes without calling applySettings, so nothing reaches the editor or
		// EditManager.
		cancelButton.addActionListener(theEvent -> dispose());
		bindCloseButton(cancelButton);
		
		GroupLayout gl_buttonPanel = new GroupLayout(buttonPanel);
		gl_buttonPanel.setHorizontalGroup(
			gl_buttonPanel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_buttonPanel.createSequentialGroup()
					.addGroup(gl_buttonPanel.createParallelGroup(Alignment.TRAILING)
						.addGroup(gl_buttonPanel.createSequentialGroup()
							.addComponent(okButton)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(applyButton)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(cancelButton))
						.addComponent(configPanel, GroupLayout.PREFERRED_SIZE, 270, GroupLayout.PREFERRED_SIZE))
					.addContainerGap(105, Short.MAX_VALUE))
		);
		gl_buttonPanel.setVerticalGroup(
			gl_buttonPanel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_buttonPanel.createSequentialGroup()
					.addComponent(configPanel, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_buttonPanel.createParallelGroup(Alignment.BASELINE)
						.addComponent(okButton)
						.addComponent(applyButton)
						.addComponent(cancelButton))
					.addContainerGap(99, Short.MAX_VALUE))
		);
		buttonPanel.setLayout(gl_buttonPanel);
		
		// Runs last because it writes into the combo box, text field and radio buttons, which are
		// only non-null once they have been built above.
		loadSettings();
	}
	
	private void configureWindow()
	{
		setResizable(false);
		setModal(true);
		setTitle("Group Configuration");
		setIconImage(Toolkit.getDefaultToolkit().getImage(GroupConfigurationDialog.class.getResource("/apps/images/htmleditor/settings.png")));
		getContentPane().setLayout(new BorderLayout());
		
		buttonPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(buttonPanel, BorderLayout.CENTER);
	}
	
	/**
	 * Copies the editor's active orientation, size and group name into the controls; any
	 * orientation other than HMI.ORIENTATION_LANDSCAPE selects Portrait.
	 */
	private void loadSettings()
	{
		final HmiEditorWindow editor = HmiEditorWindow.getInstance();
		if (editor.getActiveHMIOrientation() == HMI.ORIENTATION_LANDSCAPE) landscapeButton.setSelected(true);
		else portraitButton.setSelected(true);
		final Integer hmiSize = editor.getActiveHMISize();
		sizeComboBox.setSelectedItem(hmiSize);
		groupNameField.setText(editor.getActiveGroupName());
	}
	
	/**
	 * Reads the controls and captures the editor's current values. It records a change only if
	 * orientation, size or name differs, but it runs the callback in every case, even when nothing
	 * changed. newGroupName comes from getText and is not null, while a null oldGroupName counts
	 * as a change.
	 */
	private void applySettings(Runnable runnable)
	{
		HmiEditorWindow editor = HmiEditorWindow.getInstance();
		final int orientation = landscapeButton.isSelected() ? HMI.ORIENTATION_LANDSCAPE : HMI.ORIENTATION_PORTRAIT;
		final int size = ((Integer) sizeComboBox.getSelectedItem()).intValue();
		final int oldOrientation = editor.getActiveHMIOrientation();
		final int oldSize = editor.getActiveHMISize();
		final String oldGroupName = editor.getActiveGroupName();
		final String newGroupName = groupNameField.getText();
		// Example: with the editor in landscape, size 7, name "A", choosing Portrait alone makes
		// this test true, and all three update calls then run, re-sending size 7 and name "A"
		// unchanged.
		if (orientation != oldOrientation || size != oldSize || !newGroupName.equals(oldGroupName))
		{
			// The first runnable applies orientation, size and name in that order; the second
			// writes back the values captured above in the same order, returning the editor to its
			// state when the button was pressed.
			EditManager.performAndRecordActions(() ->
			{
				editor.updateOrientation(orientation);
				editor.updateHMISize(size);
				editor.updateGroupName(newGroupName);
			}, () ->
			{
				editor.updateOrientation(oldOrientation);
				editor.updateHMISize(oldSize);
				editor.updateGroupName(oldGroupName);
			});
		}
		// Runs after any recording, so Apply's reload sees the updated editor and OK disposes only
		// once the change has been passed on.
		runnable.run();
	}
}
