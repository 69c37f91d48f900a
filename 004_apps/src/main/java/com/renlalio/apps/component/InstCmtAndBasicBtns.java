/*
 * Builds the lower part of an instruction editor dialog: a check box that shows or hides a comment
 * text area, a Monitor button on the left, and a row of OK, Cancel and Help buttons on the right.
 * Every ValueChange method forwards to the comment text area, so callers read, seed and track the
 * instruction comment through this panel. setBtnActionListener must be called with the owning
 * editor to connect the buttons to that editor's listeners and help entry; until then the buttons
 * do nothing. Toggling the comment or hiding the Monitor button repacks the enclosing window so
 * the dialog resizes to fit.
 */
package com.renlalio.apps.component;

import com.renlalio.apps.pac.editor.instruction.InstructionEditor;
import com.renlalio.apps.pac.util.PlcSessionManager;

import java.awt.Component;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

import unnamed.HelpManager;

public class InstCmtAndBasicBtns extends JPanel implements ValueChange
{
	/**
	 * Static, so the check box choice is shared by every instance: a panel built later starts with
	 * the comment area shown or hidden as the last toggle left it.
	 */
	private static boolean showComment = false;
	private JButton cancelBtn;
	private JScrollPane cmtScrollPane;
	private JButton helpBtn;
	private ValueTextArea instCmtTextArea;
	private JPanel jPanel1;
	private JButton monitorBtn;
	private JButton okBtn;

	private JCheckBox showCmtCb;

	public InstCmtAndBasicBtns()
	{
		initComponents();
		
		// The check box and the scroll pane are synced to the shared flag here because
		// initComponents creates them with their defaults and does not read it.
		showCmtCb.setSelected(showComment);

		cmtScrollPane.setVisible(showComment);
		// OK starts disabled when the session manager reports CPU state 2 and enabled for any
		// other state; the state is read only at construction, so a later change is not reflected.
		okBtn.setEnabled(PlcSessionManager.getCpuState() != 2);
    }

	/**
	 * Adds the editor's listeners on top of any already present, so calling this twice makes each
	 * click fire twice. OK and Cancel are also handed to the editor through its register methods,
	 * while Monitor only gets a listener.
	 */
	public void setBtnActionListener(InstructionEditor instEditor)
	{
		okBtn.addActionListener(instEditor.getOkListener());
		cancelBtn.addActionListener(instEditor.getCancelListener());
		monitorBtn.addActionListener(instEditor.getMonitorListener());
		
		instEditor.registerOkButton(okBtn);
		instEditor.registerCancelButton(cancelBtn);
		
		// set help action.
		HelpManager.bindHelpButton(instEditor.getRootPane(), helpBtn, instEditor.getInstruction());
	}

	/**
	 * Requires the panel to be inside a window already, because the ancestor returned by
	 * getWindowAncestor is packed at once so the dialog drops the space the Monitor button took.
	 */
	public void hideMonitorButton()
	{
		monitorBtn.setVisible(false);
		
		Window dlg = SwingUtilities.getWindowAncestor(InstCmtAndBasicBtns.this);
		dlg.pack();
	}

	// ///////////////////////////////////////////////////////////////////
	//
	// ValueChange implementation
	//
	// ///////////////////////////////////////////////////////////////////
	public Object getValue()
	{
		// The ValueChange methods below forward unchanged to the comment area, so change tracking
		// covers only the comment text, not the buttons or the check box.
		return instCmtTextArea.getValue();
	}

	public Object getOldValue()
	{
		return instCmtTextArea.getOldValue();
	}

	public void setNewValue(Object value)
	{
		instCmtTextArea.setNewValue(value);
	}

	public void updateValue(Object value)
	{
		instCmtTextArea.updateValue(value);
	}

	public boolean isValueChanged()
	{
		return instCmtTextArea.isValueChanged();
	}

	public void setValueChangeListener(ValueChangeListener listener)
	{
		instCmtTextArea.setValueChangeListener(listener);
	}

	/**
	 * Accepts and drops the listener; action events from this panel come only from the buttons
	 * wired in setBtnActionListener.
	 */
	public void addActionListener(ActionListener l)
	{
	}
	
	/**
	 * No-op: the panel has no typed value of its own to check or revert, unlike the text fields
	 * that implement adjust.
	 */
	public void adjust()
	{
		
	}

	private void initComponents()
    {//GEN-BEGIN:initComponents
		showCmtCb = new JCheckBox();
		jPanel1 = new JPanel();
		cancelBtn = new JButton();
		okBtn = new JButton();
		helpBtn = new JButton();
		cmtScrollPane = new JScrollPane();
		instCmtTextArea = new ValueTextArea();
		monitorBtn = new JButton();

		setAlignmentX(0.0F);
		showCmtCb.setText("Show Instruction Comment");
		// The check box gets no border and no margin, so its text lines up with the left edge of
		// the comment area below it.
		showCmtCb.setBorder(BorderFactory
		        .createEmptyBorder(0, 0, 0, 0));
		showCmtCb.setMargin(new Insets(0, 0, 0, 0));
		showCmtCb.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				showComment(evt);
			}
		});

		jPanel1.setAlignmentX(0.0F);
		cancelBtn.setText("Cancel");
		okBtn.setText("OK");
		helpBtn.setText("Help");
		// Button row: a sequential group with zero gaps at both ends and the platform's related
		// spacing between OK, Cancel and Help.
		GroupLayout jPanel1Layout = new GroupLayout(
		        jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout
		        .setHorizontalGroup(jPanel1Layout
		                .createParallelGroup(
		                        GroupLayout.Alignment.LEADING)
		                .addGroup(
		                        GroupLayout.Alignment.TRAILING,
		                        jPanel1Layout
		                                .createSequentialGroup()
		                                .addGap(0, 0, 0)
		                                .addComponent(
		                                        okBtn)
		                                .addPreferredGap(
		                                        LayoutStyle.ComponentPlacement.RELATED)
		                                .addComponent(
		                                        cancelBtn)
		                                .addPreferredGap(
		                                        LayoutStyle.ComponentPlacement.RELATED)
		                                .addComponent(
		                                        helpBtn)
		                                .addGap(0, 0, 0)));
		// Axis 0 is SwingConstants.HORIZONTAL, so the three buttons are forced to one common
		// width, that of the widest.
		jPanel1Layout
		        .linkSize(
		                0,
		                new Component[] { cancelBtn, helpBtn, okBtn });
		// All three buttons share one baseline so their labels line up.
		jPanel1Layout
		        .setVerticalGroup(jPanel1Layout
		                .createParallelGroup(
		                        GroupLayout.Alignment.LEADING)
		                .addGroup(
		                        jPanel1Layout
		                                .createParallelGroup(
		                                        GroupLayout.Alignment.BASELINE)
		                                .addComponent(
		                                        cancelBtn)
		                                .addComponent(okBtn)
		                                .addComponent(helpBtn)));
		// 20 columns by 5 rows sets the text area's preferred size; line wrap keeps long comments
		// from scrolling sideways.
		instCmtTextArea.setColumns(20);
		instCmtTextArea.setLineWrap(true);
		instCmtTextArea.setRows(5);
		cmtScrollPane.setViewportView(instCmtTextArea);
		monitorBtn.setText("Monitor");
		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		// Horizontally the check box and the comment area span the panel, while Monitor sits at
		// the left and the button row at the right, pushed apart by a gap that may grow to
		// Short.MAX_VALUE. In size arguments -1 is GroupLayout.DEFAULT_SIZE and -2 is
		// GroupLayout.PREFERRED_SIZE, so the button row keeps its preferred width.
		layout
		        .setHorizontalGroup(layout
		                .createParallelGroup(
		                        GroupLayout.Alignment.LEADING)
		                .addComponent(showCmtCb)
		                .addGroup(
		                        GroupLayout.Alignment.TRAILING,
		                        layout
		                                .createSequentialGroup()
		                                .addComponent(
		                                        monitorBtn)
		                                .addPreferredGap(
		                                        LayoutStyle.ComponentPlacement.RELATED,
		                                        -1,
		                                        Short.MAX_VALUE)
		                                .addComponent(
		                                        jPanel1,
		                                        -2,
		                                        -1,
		                                        -2))
		                .addComponent(
		                        cmtScrollPane,
		                        GroupLayout.Alignment.TRAILING,
		                        -1, 282, Short.MAX_VALUE));
		// Vertically: the check box is fixed at 15 pixels, then a 2 pixel gap, then the comment
		// area starting at 86 pixels and taking any extra height, then an 18 pixel gap, then the
		// buttons aligned on their bottom edges. GroupLayout by default gives a hidden component
		// no space, which is what lets pack shrink the dialog when the comment is hidden.
		layout
		        .setVerticalGroup(layout
		                .createParallelGroup(
		                        GroupLayout.Alignment.LEADING)
		                .addGroup(
		                        layout
		                                .createSequentialGroup()
		                                .addComponent(
		                                        showCmtCb,
		                                        -2,
		                                        15,
		                                        -2)
		                                .addGap(2, 2, 2)
		                                .addComponent(
		                                        cmtScrollPane,
		                                        -1,
		                                        86,
		                                        Short.MAX_VALUE)
		                                .addGap(18, 18, 18)
		                                .addGroup(
		                                        layout
		                                                .createParallelGroup(
		                                                        GroupLayout.Alignment.TRAILING)
		                                                .addComponent(
		                                                        jPanel1,
		                                                        -2,
		                                                        -1,
		                                                        -2)
		                                                .addComponent(
		                                                        monitorBtn))));
	}//GEN-END:initComponents

	/**
	 * Stores the new state in the shared flag first, so panels opened later follow it. It then
	 * shows or hides the comment area and repacks the window so the dialog's height follows.
	 */
	private void showComment(ActionEvent evt)//GEN-FIRST:event_showComment
	{//GEN-HEADEREND:event_showComment
		showComment = ((JCheckBox) evt.getSource())
		        .isSelected();
		cmtScrollPane.setVisible(showComment);
		Window dlg = SwingUtilities.getWindowAncestor(InstCmtAndBasicBtns.this);
		dlg.pack();
	}//GEN-LAST:event_showComment

	/**
	 * Get ok button.
	 * 
	 */
	public JButton getOk()
	{
		// Returns the live button, so enabling, relabelling or adding listeners through it changes
		// this panel directly.
		return okBtn;
	}

	/**
	 * Get cancel button
	 * 
	 */
	public JButton getCancel()
	{
		return cancelBtn;
	}

	/**
	 * Get help button
	 * 
	 */
	public JButton getHelp()
	{
		return helpBtn;
	}
}
