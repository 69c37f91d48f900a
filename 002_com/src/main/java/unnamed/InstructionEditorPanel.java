/*
 * Bottom panel of an instruction edit dialog: an optional comment area plus Monitor, OK, Cancel
 * and Help buttons. Construction builds the widgets, then bindInstruction must be called with the
 * dialog to attach its actions and set the default and close buttons. The value-control methods
 * all hand off to the comment text area, so this panel's value is the instruction comment. Whether
 * the comment area shows is kept in one static flag shared by every instance.
 */
package unnamed;

import com.renlalio.apps.pac.editor.instruction.InstructionEditDialog;
import com.renlalio.apps.pac.util.PlcSessionManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class InstructionEditorPanel extends JPanel implements ValueControl {

	/**
	 * Static so the checkbox choice carries over to the next panel created in this JVM; only
	 * onCommentToggled writes it.
	 */
	private static boolean commentShown = false;

	private JButton cancelButton;
	private JScrollPane commentScroll;
	private JButton helpButton;
	private ValueTextArea commentArea;
	private JButton monitorButton;
	private JButton okButton;
	private JCheckBox commentCheckBox;

	public InstructionEditorPanel() {
		this(true);
	}

	/**
	 * When comments are not allowed, both the checkbox and the area stay hidden whatever the
	 * remembered choice is.
	 */
	public InstructionEditorPanel(boolean allowsComment) {
		initComponents();
		commentCheckBox.setSelected(commentShown);
		commentCheckBox.setVisible(allowsComment);
		commentScroll.setVisible(allowsComment && commentShown);
		
		// 2: debug mode
		if (PlcSessionManager.getDisplayState() == 2) {
			// Nothing in this class re-enables OK, so it stays disabled for the life of this
			// panel.
			okButton.setEnabled(false);
			okButton.setToolTipText("Disabled in debug mode");
		}
	}

	public void bindInstruction(final InstructionEditDialog ied) {
		okButton.addActionListener(ied.getOkAction());
		cancelButton.addActionListener(ied.getCloseAction());
		monitorButton.addActionListener(ied.getMonitorAction());

		// An instruction that is not yet valid counts as new, and monitoring is turned off for it.
		boolean newInstruction = !ied.getInstruction().isValid();

		monitorButton.setEnabled(!newInstruction);
		if (newInstruction) {
			monitorButton.setToolTipText("Disabled in new instruction");
		}

		ied.makeDefaultButton(okButton);

		ied.bindCloseButton(cancelButton);

		HelpManager.bindHelpButton(ied.getRootPane(), helpButton, ied.getInstruction());
	}

	/**
	 * Packs only when the panel already sits in a window; called earlier, it just hides the
	 * button.
	 */
	public void hideMonitor() {
		monitorButton.setVisible(false);
		Window w = SwingUtilities.getWindowAncestor(this);
		if (w != null)
			w.pack();
	}

	@Override
	public Object getValue() {
		return commentArea.getValue();
	}
	
	@Override
	public Object getDisplayValue() {
		return commentArea.getDisplayValue();
	}
	
	@Override
	public void setValue2(Object val) {
		commentArea.setValue2(val);
	}
	
	@Override
	public void setDisplayValue(Object val) {
		commentArea.setDisplayValue(val);
	}

	@Override
	public boolean isModified() {
		return commentArea.isModified();
	}

	@Override
	public void setListener(ValueListener listener) {
		commentArea.setListener(listener);
	}

	/**
	 * Left empty: the panel raises no action events of its own, and refresh likewise does nothing.
	 */
	@Override
	public void addActionListener(ActionListener listener) {
	}

	@Override
	public void refresh() {
	}

	private void initComponents() {

		commentCheckBox = new JCheckBox("Show Instruction Comment");
		commentCheckBox.setBorder(null);
		// One row with as many columns as buttons and a 5-pixel gap, so OK, Cancel and Help get
		// equal widths.
		JPanel buttonPane = new JPanel(new GridLayout(1, 0, 5, 0));
		cancelButton = new JButton("Cancel");
		okButton = new JButton("OK");
		helpButton = new JButton("Help");
		commentScroll = new JScrollPane();
		commentArea = new ValueTextArea(true);
		monitorButton = new JButton("Monitor");

		setAlignmentX(0.0F);

		commentCheckBox.setMargin(new Insets(0, 0, 0, 0));
		commentCheckBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				onCommentToggled(evt);
			}
		});

		buttonPane.add(okButton);
		buttonPane.add(cancelButton);
		buttonPane.add(helpButton);

		commentArea.setColumns(20);
		commentArea.setLineWrap(true);
		commentArea.setRows(5);
		commentScroll.setViewportView(commentArea);

		setLayout(new GridBagLayout());

		add(commentCheckBox, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));

		// The comment area is the only cell with vertical weight, so it takes all extra height
		// when the window grows.
		add(commentScroll, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		add(monitorButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(15, 0, 0, 0), 0, 0));

		// Horizontal weight with an east anchor pushes the button row to the right edge while
		// Monitor stays at the left.
		add(buttonPane, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(15, 0, 0, 0), 0, 0));
	}

	private void onCommentToggled(ActionEvent evt) {
		// Updates the shared flag first so later panels open with the same choice, then repacks
		// the window to fit the shown or hidden area.
		commentShown = ((JCheckBox) evt.getSource()).isSelected();
		commentScroll.setVisible(commentShown);
		SwingUtilities.getWindowAncestor(this).pack();
	}

	public JButton getOkButton() {
		return okButton;
	}

	public JButton getHelpButton() {
		return helpButton;
	}

}
