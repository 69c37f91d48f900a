/*
 * Modal dialog that edits two range settings of a module panel. Each combo starts at the panel's
 * current value, with its selected index being the value itself. OK writes back only the values
 * that changed before closing, while Cancel or closing the window discards the choices. The panel
 * passed in must be a ModulePointsPanel, since initComponents and onOk both cast it.
 */
package unnamed;

import com.renlalio.apps.ui.BaseDialog;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

public class ConfigureModuleDialog extends BaseDialog {
	/**
	 * Panel being configured; set once in the constructor before initComponents, which reads it.
	 */
	private AbstractModulePanel module = null;
	
	
	/** Creates new form ConfigureModuleDialog */
	public ConfigureModuleDialog(Window parent, AbstractModulePanel module) {
		super(parent);
		
		this.module = module;
		
		// initComponents runs after the field is set and before pack, so the combos hold the
		// panel's values and the dialog is sized to the laid-out content.
		initComponents();
		
		setModal(true);
		setResizable(false);
		pack();
	}

	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        okButton = new JButton();
        cancelButton = new JButton();
        range13Combo = new JComboBox<>();
        channel13Label = new JLabel();
        range24Combo = new JComboBox<>();
        channel24Label = new JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Configure Module");
        okButton.setText("OK");
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                onOk(evt);
            }
        });

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                onCancel(evt);
            }
        });

        // Entry positions are the stored values: 0 is the 0-5V range through 3 for 0-20mA, and
        // index 4 is a blank entry.
        range13Combo.setModel(new DefaultComboBoxModel<>(
        	new String[] { "Range 0-5V", "Range 0-10V", "Range +/-10V", "Range 0-20mA", " " }));
        // The channel 1 and 3 combo is read from and written to the panel's force mode, so a force
        // mode of 2 shows "Range +/-10V".
        range13Combo.setSelectedIndex(((ModulePointsPanel) module).getForceMode());

        channel13Label.setText("Channel 1 and 3:");

        range24Combo.setModel(new DefaultComboBoxModel<>(
        	new String[] { "Range 0-5V", "Range 0-10V", "Range +/-10V", "Range 0-20mA", " " }));
        // The channel 2 and 4 combo maps to the panel's edit mode in the same way.
        range24Combo.setSelectedIndex(((ModulePointsPanel) module).getEditMode());

        channel24Label.setText("Channel 2 and 4:");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Each label sits left of its combo on one row; the buttons share a row aligned to the
        // trailing edge and inset 32 pixels at both ends.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(channel13Label)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(range13Combo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(layout.createSequentialGroup()
                .addComponent(channel24Label)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(range24Combo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(32, 32, 32)
                .addComponent(okButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cancelButton)
                .addGap(32, 32, 32))
        );
        // Rows stack with baseline alignment, with an 18-pixel gap above the button row.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(channel13Label)
                    .addComponent(range13Combo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(channel24Label)
                    .addComponent(range24Combo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(okButton)
                    .addComponent(cancelButton))
            )
        );
    }// </editor-fold>//GEN-END:initComponents

	private void onCancel(ActionEvent e) {
		dispose();
	}

	private void onOk(ActionEvent e) {
		ModulePointsPanel panel = (ModulePointsPanel)module;
		
		// Setters are called only on a change: choosing "Range 0-10V" (index 1) when the force
		// mode is already 1 makes no call.
		if (panel.getForceMode() != range13Combo.getSelectedIndex()) {
			panel.setForceMode(range13Combo.getSelectedIndex());
		}
		
		if (panel.getEditMode() != range24Combo.getSelectedIndex()) {
			panel.setEditMode(range24Combo.getSelectedIndex());
		}
		
		// dispose closes the modal dialog, which lets setVisible return in the caller.
		dispose();
	}

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton cancelButton;
    private JLabel channel13Label;
    private JLabel channel24Label;
    private JButton okButton;
    private JComboBox<String> range13Combo;
    private JComboBox<String> range24Combo;
    // End of variables declaration//GEN-END:variables

}
