/*
 * Shows a modal dialog for editing the active group's orientation, size and name, and commits
 * those edits to the editor as one undoable step. The constructor builds the controls and layouts
 * and then calls loadSettings, which copies the current values from the HtmlEditorFrame singleton
 * into the controls. OK and Apply both go through applyWithUndo. That method compares the dialog's
 * values with the editor's and records a change only when they differ. It then runs a follow-up
 * action: OK closes the dialog, while Apply reloads the controls and leaves the dialog open.
 */
package unnamed;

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

@SuppressWarnings("serial")
public class GroupConfigDialog extends com.renlalio.apps.ui.BaseDialog {
	/**
	 * Created at declaration because field initializers run before the constructor body, so the
	 * panel already exists when configureFrame adds it to the content pane.
	 */
	private JPanel contentPanel = new JPanel();
	private JPanel optionsPanel;
	private JLabel sizeLabel;
	private JideComboBox sizeComboBox;
	private JButton okButton;
	private JButton cancelButton;
	private JButton applyButton;
	private JRadioButton landscapeButton;
	private JRadioButton portraitButton;
	private JTextField groupNameField;
	private JLabel groupNameLabel;
	
	public GroupConfigDialog() {
		configureFrame();
		
		setBounds(100, 100, 317, 191);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		
		optionsPanel = new JPanel();
		optionsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, new Color(0xff, 0xff, 0xff), new Color(0xa0, 0xa0, 0xa0)), "Configuration Options", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		
		sizeLabel = new JLabel("Size:");
		
		sizeComboBox = new JideComboBox();
		// Only 4, 7 and 10 can be chosen, and applyWithUndo unboxes the selected item to an int,
		// so the model must hold Integer values.
		sizeComboBox.setModel(new DefaultComboBoxModel<Integer>(new Integer[] {Integer.valueOf(4), Integer.valueOf(7), Integer.valueOf(10)}));
		sizeComboBox.setName("");
		
		ValueButtonGroup radioGroup = new ValueButtonGroup();
		portraitButton = new JRadioButton("Portrait");
		radioGroup.add(portraitButton);
		landscapeButton = new JRadioButton("Landscape");
		radioGroup.add(landscapeButton);
		JRadioButton[] buttons = new JRadioButton[] { portraitButton, landscapeButton };
		Integer[] integers = new Integer[] { HMI.ORIENTATION_PORTRAIT, HMI.ORIENTATION_LANDSCAPE };
		// Both lists are built in matching order, so index 0 pairs the portrait button with
		// ORIENTATION_PORTRAIT and index 1 pairs the landscape button with ORIENTATION_LANDSCAPE.
		radioGroup.onValuesChanged(Arrays.asList(buttons), Arrays.asList(integers));
		
		JLabel orientationLabel = new JLabel("Orientation:");
		
		groupNameField = new JTextField();
		groupNameField.setColumns(10);
		
		groupNameLabel = new JLabel("Group Name");
		GroupLayout gl_optionsPanel = new GroupLayout(optionsPanel);
		gl_optionsPanel.setHorizontalGroup(
			gl_optionsPanel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_optionsPanel.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_optionsPanel.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_optionsPanel.createSequentialGroup()
							.addComponent(groupNameLabel, GroupLayout.DEFAULT_SIZE, 67, Short.MAX_VALUE)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(groupNameField, GroupLayout.DEFAULT_SIZE, 129, Short.MAX_VALUE)
							.addGap(16))
						.addGroup(gl_optionsPanel.createSequentialGroup()
							.addComponent(sizeLabel, GroupLayout.DEFAULT_SIZE, 31, Short.MAX_VALUE)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(sizeComboBox, GroupLayout.DEFAULT_SIZE, 69, Short.MAX_VALUE)
							.addGap(112))
						.addGroup(gl_optionsPanel.createSequentialGroup()
							.addComponent(orientationLabel, GroupLayout.DEFAULT_SIZE, 62, Short.MAX_VALUE)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(portraitButton, GroupLayout.DEFAULT_SIZE, 61, Short.MAX_VALUE)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(landscapeButton, GroupLayout.DEFAULT_SIZE, 77, Short.MAX_VALUE)))
					.addGap(48))
		);
		gl_optionsPanel.setVerticalGroup(
			gl_optionsPanel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_optionsPanel.createSequentialGroup()
					.addGroup(gl_optionsPanel.createParallelGroup(Alignment.BASELINE)
						.addComponent(groupNameLabel)
						.addComponent(groupNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_optionsPanel.createParallelGroup(Alignment.BASELINE)
						.addComponent(sizeLabel)
						.addComponent(sizeComboBox, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_optionsPanel.createParallelGroup(Alignment.BASELINE)
						.addComponent(orientationLabel)
						.addComponent(portraitButton, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
						.addComponent(landscapeButton, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE))
					.addGap(93))
		);
		optionsPanel.setLayout(gl_optionsPanel);
		
		okButton = new JButton("OK");
		// OK first applies any differences as one undoable step and then disposes the dialog.
		// Because it is the root pane's default button, pressing Enter does the same.
		okButton.addActionListener(e -> applyWithUndo(() -> {
			dispose();
		}));
		getRootPane().setDefaultButton(okButton);
		
		applyButton = new JButton("Apply");
		applyButton.setVerticalAlignment(SwingConstants.TOP);
		// Apply commits and then re-reads the editor, so the fields show what the editor now
		// reports while the dialog stays open.
		applyButton.addActionListener(e -> applyWithUndo(this::loadSettings));
		
		cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(e -> dispose());
		bindCloseButton(cancelButton);
		
		GroupLayout gl_contentPanel = new GroupLayout(contentPanel);
		gl_contentPanel.setHorizontalGroup(
			gl_contentPanel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_contentPanel.createSequentialGroup()
					.addGroup(gl_contentPanel.createParallelGroup(Alignment.TRAILING)
						.addGroup(gl_contentPanel.createSequentialGroup()
							.addComponent(okButton)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(applyButton)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(cancelButton))
						.addComponent(optionsPanel, GroupLayout.PREFERRED_SIZE, 270, GroupLayout.PREFERRED_SIZE))
					.addContainerGap(105, Short.MAX_VALUE))
		);
		gl_contentPanel.setVerticalGroup(
			gl_contentPanel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_contentPanel.createSequentialGroup()
					.addComponent(optionsPanel, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE)
						.addComponent(okButton)
						.addComponent(applyButton)
						.addComponent(cancelButton))
					.addContainerGap(99, Short.MAX_VALUE))
		);
		contentPanel.setLayout(gl_contentPanel);

		// Runs last because it writes into the radio buttons, combo box and text field, which must
		// already be constructed.
		loadSettings();
	}
	
	private void configureFrame() {
		setResizable(false);
		setModal(true);
		setTitle("Group Configuration"); 
        setIconImage(Toolkit.getDefaultToolkit().getImage(GroupConfigDialog.class.getResource("/apps/images/htmleditor/settings.png")));
        
        getContentPane().setLayout(new BorderLayout());
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(contentPanel, BorderLayout.CENTER);
	}

	/**
	 * Fills the controls from the editor singleton. Any orientation other than landscape selects
	 * portrait, so exactly one button ends up selected.
	 */
	private void loadSettings() {
		com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow htmlEditorFrame = com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow.getInstance();
		if (htmlEditorFrame.getActiveHMIOrientation() == HMI.ORIENTATION_LANDSCAPE) {
			landscapeButton.setSelected(true);
		} else {
			portraitButton.setSelected(true);
		}

		Integer integer = htmlEditorFrame.getActiveHMISize();
		sizeComboBox.setSelectedItem(integer);
		
		groupNameField.setText(htmlEditorFrame.getActiveGroupName());
	}
	
	/**
	 * Captures both the dialog's values and the editor's current values before changing anything.
	 * The comparison and the undo step depend on that snapshot.
	 */
	private void applyWithUndo(Runnable runnable) {
		com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow htmlEditorFrame = com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow.getInstance();
		int orientation = landscapeButton.isSelected()? HMI.ORIENTATION_LANDSCAPE: HMI.ORIENTATION_PORTRAIT;
		int intValue = (int) sizeComboBox.getSelectedItem();
		int activeHMIOrientation = htmlEditorFrame.getActiveHMIOrientation();
		int activeHMISize = htmlEditorFrame.getActiveHMISize();
		String activeGroupName = htmlEditorFrame.getActiveGroupName();
		String groupName = groupNameField.getText();
		// A change in any one of the three values updates all three. For example, if only the name
		// goes from "A" to "B", orientation and size are also rewritten with their unchanged
		// values. If nothing differs, no undo entry is recorded.
		if (orientation != activeHMIOrientation || intValue != activeHMISize || !groupName.equals(activeGroupName)) {
			// Two runnables are handed over: the first applies the new values, and the second
			// restores the captured old ones. Because the old values were copied into locals
			// earlier, the second runnable still puts back the pre-change state after the editor
			// holds the new values.
			com.renlalio.apps.undo.EditManager.performAndRecordActions(() -> {
				htmlEditorFrame.updateOrientation(orientation);
				htmlEditorFrame.updateHMISize(intValue);
				htmlEditorFrame.updateGroupName(groupName);
			}, () -> {
				htmlEditorFrame.updateOrientation(activeHMIOrientation);
				htmlEditorFrame.updateHMISize(activeHMISize);
				htmlEditorFrame.updateGroupName(activeGroupName);
			});
		}
		// Runs whether or not anything changed, so OK always closes the dialog and Apply always
		// reloads it.
		runnable.run();
	}
	
	

}
