/*
 * A modal dialog that edits an analog module's two input ranges: one shared by channels 1 and 3,
 * the other by channels 2 and 4. Combo indices act directly as range codes. The module's stored
 * range selects the item on open, and on OK the selected index is written back. Cancel or closing
 * the window disposes the dialog without writing anything. Every access casts the module to
 * AnalogSlotHeader, so only such modules can be passed.
 */
package unnamed;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.WindowConstants;

import com.renlalio.apps.ui.AdcDialog;

/**
 * The ConfigureModuleDialog class provides a dialog for configuring module range information.
 */
public class ConfigureModuleDialog extends AdcDialog {
  
  private SlotHeader module = null;
  
  /**
   * Create configure module dialog.
   */
  public ConfigureModuleDialog(Window aParent, SlotHeader module) {
    super(aParent);
    // The module must be stored before buildUi, because buildUi reads its ranges to preselect the
    // combos.
    this.module = module;
    buildUi();
    // As a modal dialog, setVisible in the caller blocks until OK or Cancel disposes it.
    setModal(true);
    setResizable(false);
    pack();
  }
  
  private void buildUi() {
    okButton = new JButton();
    cancelButton = new JButton();
    rangeCombo13 = new JComboBox<String>();
    channel13Label = new JLabel();
    rangeCombo24 = new JComboBox<String>();
    channel24Label = new JLabel();

    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("Configure Module");

    okButton.setText("OK");
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        confirm(evt);
      }
    });

    cancelButton.setText("Cancel");
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cancel(evt);
      }
    });

    // Item order defines the codes: 0 is 0-5V, 1 is 0-10V, 2 is +/-10V, 3 is 0-20mA, and 4 is
    // blank. The stored range must lie in -1..4. A value of -1 leaves nothing selected, and
    // anything outside that range makes setSelectedIndex throw IllegalArgumentException.
    rangeCombo13.setModel(new DefaultComboBoxModel<String>(new String[] { "Range 0-5V", "Range 0-10V", "Range +/-10V", "Range 0-20mA", " " }));
    rangeCombo13.setSelectedIndex(((AnalogSlotHeader)module).getChannel13Range());

    channel13Label.setText("Channel 1 and 3:");

    // This uses the same item list as the first pair, so one code means the same range for both
    // channel pairs.
    rangeCombo24.setModel(new DefaultComboBoxModel<String>(new String[] { "Range 0-5V", "Range 0-10V", "Range +/-10V", "Range 0-20mA", " " }));
    rangeCombo24.setSelectedIndex(((AnalogSlotHeader)module).getChannel24Range());

    channel24Label.setText("Channel 2 and 4:");

    GroupLayout layout = new GroupLayout(getContentPane());
    getContentPane().setLayout(layout);
    // Each label and combo row is left-aligned. The OK and Cancel pair is right-aligned, with
    // 32-pixel gaps on both sides.
    layout.setHorizontalGroup(
      layout.createParallelGroup(Alignment.LEADING)
        .addGroup(
          layout.createSequentialGroup()
            .addComponent(channel13Label)
            .addPreferredGap(ComponentPlacement.RELATED)
            .addComponent(rangeCombo13, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addGroup(
          layout.createSequentialGroup()
            .addComponent(channel24Label)
            .addPreferredGap(ComponentPlacement.RELATED)
            .addComponent(rangeCombo24, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addGroup(
          Alignment.TRAILING,
          layout.createSequentialGroup()
            .addGap(32, 32, 32)
            .addComponent(okButton)
            .addPreferredGap(ComponentPlacement.RELATED)
            .addComponent(cancelButton)
            .addGap(32, 32, 32)));
    // Label and combo are baseline-aligned within each row, with an 18-pixel gap before the
    // buttons.
    layout.setVerticalGroup(
      layout.createParallelGroup(Alignment.LEADING)
        .addGroup(
          layout.createSequentialGroup()
            .addGroup(
              layout.createParallelGroup(Alignment.BASELINE)
                .addComponent(channel13Label)
                .addComponent(rangeCombo13, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(ComponentPlacement.RELATED)
            .addGroup(
              layout.createParallelGroup(Alignment.BASELINE)
                .addComponent(channel24Label)
                .addComponent(rangeCombo24, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGap(18, 18, 18)
            .addGroup(
              layout.createParallelGroup(Alignment.BASELINE)
                .addComponent(okButton)
                .addComponent(cancelButton))));
  }

  private void cancel(ActionEvent evt) {
    dispose();
  }

  private void confirm(ActionEvent evt) {
    AnalogSlotHeader config = (AnalogSlotHeader)module;
    // A setter is called only when the selection differs from the stored value, so an unchanged
    // range is never written.
    if (config.getChannel13Range() != rangeCombo13.getSelectedIndex()) {
      config.setChannel13Range(rangeCombo13.getSelectedIndex());
    }
    if (config.getChannel24Range() != rangeCombo24.getSelectedIndex()) {
      config.setChannel24Range(rangeCombo24.getSelectedIndex());
    }
    dispose();
  }
  
  private JButton cancelButton;
  private JLabel channel13Label;
  private JLabel channel24Label;
  private JButton okButton;
  private JComboBox<String> rangeCombo13;
  private JComboBox<String> rangeCombo24;
}
