/*
 * Modal dialog that asks for a row count from 1 to 100 and whether new rows go before or after the
 * selected row, then hands both to the DataViewTable3 given at construction. The constructor
 * builds the widgets, makes the spinner's text field refuse non-numeric typing, makes OK the
 * Enter-key button and packs the window. OK calls insertRows and then disposes the dialog. Cancel
 * and the window close box dispose it without calling the table.
 */
package com.renlalio.apps.pac.desktop.dataview2panel.table;

import com.renlalio.apps.ui.BaseDialog;

import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.WindowConstants;
import javax.swing.text.NumberFormatter;

public class InsertRowsDialog extends BaseDialog
{
	/**
	 * Receives the insertRows call on OK. onOk dereferences it without a null check, so a table
	 * must be passed to the constructor.
	 */
	private DataViewTable3 listener = null;

	private ButtonGroup insertModeGroup;
	private JButton cancelButton;
	private JRadioButton afterRadio;
	private JRadioButton beforeRadio;
	private JLabel rowCountLabel;
	private JLabel maxHintLabel;
	private JSpinner rowCountSpinner;
	private JButton okButton;

	/**
	 * Constructor
	 */
	public InsertRowsDialog(Window parent, DataViewTable3 listener)
	{
		super(parent);

		this.listener = listener;

		// Must run before the formatter lookup below, because rowCountSpinner and the other
		// widgets exist only after it.
		initComponents();
		
		// Reject anything typed into the spinner that is not a valid number
		NumberFormatter formatter = (NumberFormatter)((JSpinner.NumberEditor)rowCountSpinner.getEditor()).getTextField().getFormatter();
		// With invalid edits refused, a keystroke that would leave the text invalid for the
		// formatter is dropped as it is typed, not just rejected when the value is committed.
		formatter.setAllowsInvalid(false);
	
		initDefaults();
		
		// Pressing Enter in the dialog triggers OK, so the insert runs with the current
		// selections.
		getRootPane().setDefaultButton(okButton);
		// Modal, so a caller that shows the dialog is blocked until onOk or onCancel disposes it.
		setModal(true);
		setResizable(false);
		
		pack();
	}

	private void initDefaults()
	{
	}

	private void initComponents()
	{
		insertModeGroup = new ButtonGroup();
		beforeRadio = new JRadioButton();
		afterRadio = new JRadioButton();
		okButton = new JButton();
		cancelButton = new JButton();
		// Model starts at 1 with minimum 1, maximum 100 and step 1, all Integer values, which is
		// what makes the Integer cast in onOk valid. The maximum is repeated by hand in
		// maxHintLabel's text, so both must change together.
		rowCountSpinner = new JSpinner(new SpinnerNumberModel(1,1,100,1));
		rowCountLabel = new JLabel();
		maxHintLabel = new JLabel();

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Monitor in Dataview");

		// Grouping makes the two radios exclusive, and beforeRadio starts selected, so exactly one
		// mode is always chosen and onOk can read the mode from beforeRadio alone.
		insertModeGroup.add(beforeRadio);
		beforeRadio.setSelected(true);
		beforeRadio.setText("Insert Before Selected Row");

		insertModeGroup.add(afterRadio);
		afterRadio.setText("Insert After Selected Row");

		okButton.setText("OK");
		okButton.setDisplayedMnemonicIndex(0);
		okButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				onOk(e);
			}
		});

		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				onCancel(e);
			}
		});

		rowCountSpinner.setValue(1);

		rowCountLabel.setText("Number of Rows:");

		maxHintLabel.setFont(new Font("Segoe UI", Font.PLAIN, 9));
		maxHintLabel.setText("(max = 100)");

		// Horizontally the radios are indented 6 pixels, the label sits beside a 54-pixel spinner,
		// OK and Cancel are trailing-aligned, and the hint label sits below. Vertically each radio
		// is 15 pixels tall and the hint follows the spinner row with no gap.
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
						layout.createSequentialGroup().addGroup(
								layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
										layout.createSequentialGroup().addGap(6, 6, 6).addGroup(
												layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(beforeRadio)
												.addComponent(afterRadio))).addGroup(
														layout.createSequentialGroup().addContainerGap().addGroup(
																layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
																		layout.createSequentialGroup().addComponent(rowCountLabel)
																		.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(rowCountSpinner,
																				GroupLayout.PREFERRED_SIZE, 54, GroupLayout.PREFERRED_SIZE)).addGroup(
																						GroupLayout.Alignment.TRAILING,
																						layout.createSequentialGroup().addGap(14, 14, 14).addComponent(okButton)
																						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(cancelButton)
																						.addGap(15, 15, 15)))).addGroup(
																								layout.createSequentialGroup().addContainerGap().addComponent(
																										maxHintLabel))).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
						layout.createSequentialGroup().addContainerGap().addComponent(beforeRadio,
								GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(afterRadio,
								GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(
								layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(rowCountSpinner,
										GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(
												rowCountLabel)).addGap(0, 0, 0).addComponent(maxHintLabel).addGap(9, 9,
														9).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(
																okButton).addComponent(cancelButton)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
	}

	private void onCancel(ActionEvent e)
	{
		dispose();
	}

	private void onOk(ActionEvent e)
	{
		// true inserts before the selected row and false inserts after it. For example, choosing
		// After with 3 in the spinner calls insertRows(false, 3).
		listener.insertRows(this.beforeRadio.isSelected(), (Integer) rowCountSpinner.getValue());

		// Runs only after insertRows returns; if that call throws, the dialog stays open.
		dispose();
	}

}
