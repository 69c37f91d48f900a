/*
 * Shows a FIFO/LIFO buffer instruction in a six-row grid. The grid holds push and pop data fields,
 * a peek section, the push/pop type and buffer size, and a status list of element count and full,
 * empty and overflow bits. applyLayoutMode copies the cast instruction's operands into these
 * fields. It then derives the whole peek section's visibility from what the two peek fields show
 * after being set. reset refreshes the four expression fields and the status list, leaving the
 * type and buffer size alone.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_AFL;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;

public class AdcInst_AFL_Widget extends InstructionWidget
{
	private JLabel peekLabel;
	private ExpressionField inputPanel;
	private ExpressionField elementNumberPanel, copyDataPanel;
	private LabeledTextField2 pushPopTypePanel, bufferSizePanel;
	private ExpressionField readDataPanel;
	private InstructionListPanel statusPanel;

	public AdcInst_AFL_Widget ()
	{
		super("FIFO/LIFO");
		buildLayout();
	}

	@Override
	protected String[] getLabels ()
	{
		return new String[] {"Push", "Pop", "Peek", "Clear"};
	}

	@Override
	protected boolean[] getLabelStates ()
	{
		// Each entry reads the same one-shot flag from the instruction, casting it on every
		// access.
		return new boolean[] {
				((AdcInst_AFL)instruction).getOneShot(),
				((AdcInst_AFL)instruction).getOneShot(),
				((AdcInst_AFL)instruction).getOneShot()};
	}

	@Override
	protected void applyLayoutMode(boolean b) 
	{
		AdcInst_AFL inst = (AdcInst_AFL)instruction;
		// The push and pop operands are set first; the peek visibility test below does not depend
		// on them.
		inputPanel.setOperand(inst.getInsertDataFrom(), this, b);
		readDataPanel.setOperand(inst.getRemoveDataTo(), this, b);

		elementNumberPanel.setOperand(inst.getPeekElementNum(), this, b);
		copyDataPanel.setOperand(inst.getCopyDataTo(), this, b);

		// This is read after both setOperand calls, so it uses the visibility they leave. The Peek
		// title and both peek fields show when either the element number field or the copy field
		// is visible. Moving these lines above the setOperand calls would read the old
		// state.
		boolean isVisible = elementNumberPanel.isVisible() || copyDataPanel.isVisible();
		peekLabel.setVisible(isVisible);
		elementNumberPanel.setVisible(isVisible);
		copyDataPanel.setVisible(isVisible);

		pushPopTypePanel.setCaption(inst.getPushPopTypeTxt());
		// The buffer size is picked with selectOption using the instruction's element count, while
		// the type above is set as a caption.
		bufferSizePanel.selectOption(inst.getNumElements());

		// The four status operands follow the label order given in buildLayout: count, full,
		// empty, overflow/underflow.
		statusPanel.setOperandValues(this, b, 
				inst.getElementCount(), 
				inst.getBuffFullBit(), 
				inst.getBuffEmptyBit(), 
				inst.getBuffOverflowBit());
	}

	@Override
	public void reset()
	{
		inputPanel.refreshValue();
		readDataPanel.refreshValue();
		elementNumberPanel.refreshValue();
		copyDataPanel.refreshValue();

		statusPanel.refreshValues();
	}

	private void buildLayout ()
	{
		setLayout(new GridBagLayout());

		TitleLabel pushPopLabel = new TitleLabel("Push/Pop");
		// The Push/Pop title spans both columns of row 0, and the fields under it are indented by
		// 10 pixels.
		add(pushPopLabel, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		
		{
			inputPanel = new ExpressionField();
			inputPanel.setLabelText("Input Data From (Push)");
			add(inputPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
		}
		
		{
			readDataPanel = new ExpressionField();
			readDataPanel.setLabelText("Read Data To (Pop)");
			add(readDataPanel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
		}

		{
			peekLabel = new TitleLabel("Peek");
			add(peekLabel, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		}
		
		{
			elementNumberPanel = new ExpressionField();
			// Both peek fields set their enabled flag to false, which the push and pop fields do
			// not do.
			elementNumberPanel.setEnabledFlag(false);
			elementNumberPanel.setLabelText("Element Number");
			add(elementNumberPanel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
		}
		
		{
			copyDataPanel = new ExpressionField();
			copyDataPanel.setEnabledFlag(false);
			copyDataPanel.setLabelText("Copy Data To");
			add(copyDataPanel, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
		}
		
		{
			pushPopTypePanel = new LabeledTextField2();
			pushPopTypePanel.setLabelText("Type");

			add(pushPopTypePanel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		}
		
		{
			statusPanel = new InstructionListPanel();
			statusPanel.setLabels(new String[] {"Element Count", "Buffer Full", "Buffer Empty", "Overflow/Underflow"});
			// The status list sits in column 1 and spans three rows from row 4. This lines it up
			// beside the type and buffer size rows in column 0, with row 6 free below them.
			add(statusPanel, new GridBagConstraints(1, 4, 1, 3, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
		}
		
		{
			bufferSizePanel = new LabeledTextField2();
			bufferSizePanel.setLabelText("Buffer Size");
			add(bufferSizePanel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		}		
	}
}
