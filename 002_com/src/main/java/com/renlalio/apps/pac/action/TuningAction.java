/*
 * Offers a Tuning action that opens a modal dialog for changing the constant operands of one
 * ladder instruction. updateEnabled must run before the action fires: it stores the instruction as
 * user data and keeps the rung, and the dialog and its undo edit read both later. The dialog shows
 * one field per named constant operand. Write sends the edited values through MonitorFacade, with
 * the dialog as the callback. On close, the user chooses to keep the new values in the project as
 * an undoable rung edit, or to send the project's constant texts back. The callback passes the
 * tags it did not return to a second monitor call and then refreshes the ladder editor.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.editor.ladder.LadderEditorScrollPane;
import com.renlalio.apps.pac.undoedits.LadderRungEdit;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.monitor.TagCallback;
import com.renlalio.common.model.monitor.TagVectorCallback;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.rll.GuiRllRung;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcBoolean;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcString;
import com.renlalio.common.model.tag.AdcTagList;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import unnamed.MonitorFacade;
import unnamed.NumberTextField;
import unnamed.NumericField;
import unnamed.TagUtils;
import unnamed.ValueControl;
import unnamed.ValueTextField;

public class TuningAction extends AppAction
{
    private static TuningAction instance = null;
	/**
	 * Set by updateEnabled and later used as the target rung of the constants undo edit.
	 */
	private GuiRllRung rung = null;

	public static synchronized TuningAction getTuningAction()
	{
		if(instance == null)
		{
			instance = new TuningAction();
		}

		return instance;
	}

	protected TuningAction()
	{
		super("Tuning");
	}

	/**
	 * Enables the action only when there is an instruction, a tunable-operand list and a writable
	 * rung, and at least one operand's tag has a name. The loop stops at the first named tag. For
	 * example, operands [unnamed, named] enable the action on the second entry.
	 */
	public void updateEnabled(AdcInstruction instr, GuiRllRung rung)
	{
		setUserData(instr);
		this.rung = rung;
		boolean enable = false;

		Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> tunableOperands =
			(instr == null) ? null : instr.getTunableOperands();

		if((instr != null) && (tunableOperands != null) && !rung.isReadOnly())
		{
	        for(AbstractMap.SimpleEntry<String, AdcDataOperand> entry : tunableOperands)
	        {
	            AdcDataOperand op = entry.getValue();
	            AdcAbstractTag tag = op.getTag();

	            if(tag.getTagName() != null)
	            {
	            	enable = true;
	                break;
	            }
	        }
		}

		setEnabled(enable);
	}

	@Override
    public void performAction(ActionEvent e)
    {
		Object src = e.getSource();
		LadderEditorScrollPane editorScrollPane = null;

        // A popup menu item is not inside the editor itself, so the search starts from the
        // component that invoked the popup. Any other source gives a null editor, and the later
        // refresh is then skipped.
        if(src instanceof JMenuItem)
        {
            JPopupMenu pmenu = (JPopupMenu)((JMenuItem)src).getParent();
            editorScrollPane = (LadderEditorScrollPane)SwingUtilities.getAncestorOfClass(LadderEditorScrollPane.class, pmenu.getInvoker());
        }
        else if(src instanceof Component)
        {
            editorScrollPane = (LadderEditorScrollPane)SwingUtilities.getAncestorOfClass(LadderEditorScrollPane.class, (Component)(src));
        }

		TuneConstantsDialog dialog = new TuneConstantsDialog(editorScrollPane);
		dialog.setVisible(true);
    }

	/**
	 * The dialog is the callback for the monitor write, so onTagVector runs after a Write, or
	 * after the No choice in close.
	 */
	class TuneConstantsDialog extends BaseDialog implements TagVectorCallback
	{
		/**
		 * Read from the instruction stored by updateEnabled when the dialog is built.
		 */
		private Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> tunableOperands;
		/**
		 * Holds one field per named constant operand, in operand order. buildEditedTags relies on
		 * that order when it pairs fields with tags by index.
		 */
		private Vector<ValueControl> valueFields = new Vector<ValueControl>();
		/**
		 * Set on the Swing thread before a write starts and taken by the callback; volatile so the
		 * callback thread sees the latest list.
		 */
		volatile List<? extends AdcAbstractTag> tagsToWrite = null;
		LadderEditorScrollPane ladderEditor = null;

		protected TuneConstantsDialog(LadderEditorScrollPane editor)
		{
			super(UiUtils.mainFrame(), "Tune Constant Values", true);
			super.setResizable(false);
			super.setMinimumSize(new Dimension(250, 100));
			super.setMaximumSize(new Dimension(400, 600));
			tunableOperands =
				((AdcInstruction)userData).getTunableOperands();
			ladderEditor = editor;

			JPanel bPanel = new JPanel(
				new FlowLayout(FlowLayout.RIGHT));

			// With nothing to tune, only a message and the Close button are shown.
			if((tunableOperands == null) || (tunableOperands.isEmpty() == true))
			{
				getContentPane().add(
					new JLabel("Nothing to tune"), BorderLayout.CENTER);
			}
			else
			{
				JPanel tunePanel = new JPanel(new GridBagLayout());
				GridBagConstraints c = new GridBagConstraints();
				c.gridx = 0;
				c.gridy = 0;
				c.insets.left = 4;
				c.insets.right = 4;
				c.insets.top = 4;
				c.insets.bottom = 4;

				// Header row: an empty cell over the name column and "New Value" over the field
				// column. The anchor is set afterwards, so only operand rows are left-aligned.
				JLabel label = new JLabel();
				tunePanel.add(label, c);
				c.gridx++;
				label = new JLabel("New Value");
				tunePanel.add(label, c);
				c.anchor = GridBagConstraints.LINE_START;

				for(AbstractMap.SimpleEntry<String, AdcDataOperand> entry : tunableOperands)
	            {
	                AdcDataOperand op = entry.getValue();
	                AdcAbstractTag tag = (op == null) ? null : op.getTag();
	                String key = null;

	                // Every constant operand gets a name label, but only named constants get a
	                // field and a valueFields entry. An unnamed constant therefore shows a label
	                // with no field beside it.
	                if(tag instanceof AdcConstTag)
	                {
	                	key = entry.getKey();
	                    c.gridx = 0;
	                    c.gridy++;
	                    label = new JLabel((key == null) ? "" : key);
	                    tunePanel.add(label, c);

	                    ValueTextField vc = null;
	                    AdcConstTag ct = (AdcConstTag)tag;

	                    // String tags get a plain text field, float tags a number field, and all
	                    // other constants a numeric field.
	                    if(TagUtils.isStringTag(ct))
						{
							vc = new ValueTextField();
						}
						else if(TagUtils.isFloatTag(ct))
						{
							vc = new NumberTextField();
						}
						else
						{
							vc = new NumericField();
						}

	                    if(ct.getTagName() != null)
	                    {
		                    AdcDataType constValue = ct.getConstValue();
		                    // Booleans are shown as "1" or "0", other types as their getValue(). A
		                    // null constant value leaves the field empty.
		                    vc.setValue2((constValue == null) ? null:
			                    (!(constValue instanceof AdcBoolean) ?
				                	constValue.getValue():
					                (((AdcBoolean)constValue).getValue().booleanValue() ?
						                "1":"0")));
		                    c.gridx++;
	                        tunePanel.add(vc, c);
	                        valueFields.add(vc);
	                    }
	                }
	            }

				JScrollPane scrollPane = new JScrollPane(tunePanel);

				// gridy starts at 0 for the header and rises by one per constant, so a value above
				// 15 means at least 16 constant rows. Those get a fixed 280 by 444 viewport.
				if(c.gridy > 15)
				{
					//When there are more than 15 parameters, force the size of the
					//scrollpane.
					scrollPane.setPreferredSize(new Dimension(280, 444));
				}

				getContentPane().add(scrollPane, BorderLayout.CENTER);

				JButton button = new JButton("Write Tunable Changes");
				button.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
						{
							writeTunableChanges();
						}
					});
				bPanel.add(button);
			}

			JButton button = new JButton("Close");
			button.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						close();
					}
				});

			makeDefaultButton(button);
			bindCloseButton(button);
			bPanel.add(button);

			getContentPane().add(bPanel, BorderLayout.SOUTH);
			pack();
		}

		/**
		 * Only values that differ from the current constants are sent. If none differ, nothing is
		 * written and the cursor stays normal.
		 */
		private void writeTunableChanges()
		{
			AdcTagList editTagList = buildEditedTags();

			if(editTagList.sizeOfTags() > 0)
			{
				// Stored before the monitor call so the callback can always find the list. The
				// wait cursor stays until onTagVector resets it.
				tagsToWrite = editTagList.getTags();
				MonitorFacade mf = new MonitorFacade();
				mf.addMonitorTagsWithFilter(PlcSessionManager.getActiveCommLink(),
					editTagList, this);
				this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			}
		}

        /**
         * With no edited constants, the dialog simply closes. Yes records the new values in the
         * project as an undo edit; No sends the project's constant texts back to the controller.
         * Cancel returns and keeps the dialog open. In debug mode only a warning is shown, and the
         * dialog then closes without either update.
         */
        private void close()
        {
			Vector<AdcConstTag> changedList = getChangedConstants();

			if(changedList.size() > 0)
			{
				// display state 2 is the debug mode
				if(PlcSessionManager.getDisplayState() == 2)
					JOptionPane.showMessageDialog(this,
						"The PC project cannot be updated with the new values in debug mode.",
						"Warning", JOptionPane.WARNING_MESSAGE);
				else
				{
					int answ = JOptionPane.showConfirmDialog(this,
						"Do you want to update the PC project with the new values?",
						"Update Tunable Change", JOptionPane.YES_NO_CANCEL_OPTION);

					if(answ == JOptionPane.YES_OPTION)
						applyChanges(changedList);
					else if(answ == JOptionPane.NO_OPTION)
					{
						AdcTagList buildList = buildTagList(changedList);
						tagsToWrite = buildList.getTags();
						MonitorFacade mf = new MonitorFacade();
						mf.addMonitorTagsWithFilter(PlcSessionManager.getActiveCommLink(),
							buildList, this);
						this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					}
					else
						return;
				}
			}

			dispose();
        }

        /**
         * Edit values are set only by buildEditedTags or buildTagList, so this finds constants
         * changed by a previous Write. A tag counts when its edit value exists and differs from
         * its constant value by equals.
         */
        private Vector<AdcConstTag> getChangedConstants()
        {
			Vector<AdcConstTag> list = new Vector<AdcConstTag>();

			if(tunableOperands != null)
			{
				for(AbstractMap.SimpleEntry<String, AdcDataOperand> entry : tunableOperands)
		        {
		            AdcDataOperand op = entry.getValue();
		            AdcAbstractTag tag = op.getTag();
	            	AdcDataType oldType, editType;

		            if(!(tag instanceof AdcConstTag))
		            	continue;

		            AdcConstTag ctag = (AdcConstTag)tag;
	            	oldType = ctag.getConstValue();
	            	editType = ctag.getEditValue();

	            	if((editType != null) && !editType.equals(oldType))
	                	list.add((AdcConstTag)tag);
				}
			}

			return list;
        }

        private void applyChanges(Vector<AdcConstTag> list)
        {
			// Snapshots the old constant texts and the new ones when it is built. undo and redo
			// then set each tag's text and reparse its value. New string texts are wrapped in
			// quotes, for example abc becomes "abc". constValueText strips the quotes again before
			// the value is set.
			class ChangeConstantsUndoEdit extends LadderRungEdit
			{
				HashMap<AdcConstTag, String> originalTexts =
					new HashMap<AdcConstTag, String>();
				HashMap<AdcConstTag, String> newTexts =
					new HashMap<AdcConstTag, String>();

				ChangeConstantsUndoEdit(GuiRllRung rung, Vector<AdcConstTag> list)
				{
					super(rung);

					for(AdcConstTag tag : list)
					{
						originalTexts.put(tag, tag.getConstText());
						AdcDataType edit = tag.getEditValue();
						String newText = edit.toFormattedString();
						if(edit instanceof AdcString)
							newText = "\"" + newText + "\"";
						newTexts.put(tag, newText);
					}
				}

				@Override
                public void undo()
				{
					for(AdcConstTag tag : originalTexts.keySet())
					{
						String origtext = originalTexts.get(tag);
						tag.setConstText(origtext);
						tag.getConstValue().setValue(constValueText(tag, origtext));
					}

					super.undo();
				}

				@Override
                public void redo()
				{
					for(AdcConstTag tag : newTexts.keySet())
					{
						String newtext = newTexts.get(tag);
						tag.setConstText(newtext);
						tag.getConstValue().setValue(constValueText(tag, newtext));
					}

					super.redo();
				}
			}

			// Built from the rung saved by updateEnabled, then recorded with EditManager after
			// performEdit.
			ChangeConstantsUndoEdit undoEdit = new ChangeConstantsUndoEdit(rung,
				list);
			undoEdit.performEdit();
			EditManager.recordEdit(undoEdit);
        }

		/**
		 * Returns null texts and texts for non-string constants unchanged. For strings it drops at
		 * most one leading and one trailing quote: "ab" (with quotes) becomes ab, and a lone quote
		 * becomes empty, since after the first cut nothing is left to end with a quote.
		 */
		private String constValueText(AdcConstTag tag, String text)
		{
			if((text == null) || !(tag.getConstValue() instanceof AdcString))
				return text;

			if(text.startsWith("\""))
				text = text.substring(1);

			if(text.endsWith("\""))
				text = text.substring(0, text.length() - 1);

			return text;
		}

		/**
		 * Builds a list of the tags whose new value in the dialog differs
		 * from their constant value, with the new value set as edit value.
		 */
		protected AdcTagList buildEditedTags()
		{
			// i indexes valueFields and advances only for named constant tags, the same tags that
			// got a field in the constructor. Tags of data type 141 or 151 are never written but
			// still advance i, so later tags stay paired with the right field.
			AdcTagList tagList = new AdcTagList();
			int i = 0;

			for(AbstractMap.SimpleEntry<String, AdcDataOperand> entry : tunableOperands)
            {
                AdcDataOperand op = entry.getValue();
                AdcAbstractTag tag = op.getTag();

				if((tag instanceof AdcConstTag) && (tag.getTagName() != null) &&
					(tag.getDataType() != 141) && (tag.getDataType() != 151))
				{
					Object editVal = valueFields.get(i).getValue();
		            AdcDataType constType = ((AdcConstTag)tag).getConstValue();

		            // Values are compared by their string forms. For example, a field showing 10
		            // for a constant of 10 is not added.
		            if((editVal != null) && (constType != null) &&
		            	!editVal.toString().equals(constType.toString()))
					{
						tag.setEditValue(editVal.toString());
						tagList.addTag(tag);
					}
				}

				if((tag instanceof AdcConstTag) && (tag.getTagName() != null))
					i++;
			}

			return tagList;
		}

		/**
		 * Builds a list of the given tags with their constant text set
		 * as edit value.
		 */
		protected AdcTagList buildTagList(Vector<AdcConstTag> list)
		{
			AdcTagList tagList = new AdcTagList();
			String constText;
			AdcDataType constValue;
			AdcDataType newType;

			for(AdcConstTag constTag : list)
			{
				constText = constTag.getConstText();
				constValue = constTag.getConstValue();
				// Non-string constants are sent as a clone of their current value. Strings are
				// rebuilt with the same character count and the unquoted constant text.
				newType = (AdcDataType)constValue.clone();

				if(newType instanceof AdcString)
				{
					//Remove starting quote.
					if(constText.startsWith("\""))
						constText = constText.substring(1);

					//Remove end quote.
					if(constText.endsWith("\""))
						constText = constText.substring(0,
							constText.length() - 1);

					newType = new AdcString(((AdcString)newType).getNumChars(),
						constText);
				}

				constTag.setEditValue(newType);
				tagList.addTag(constTag);
			}

			return tagList;
		}

		@Override
		public void onTagVector(final Object projectLink, final int status,
			final Vector<AdcAbstractTag> tags)
		{
			// Runs once per monitor response; the cursor is reset even when there is nothing
			// pending.
			final List<? extends AdcAbstractTag> pending;

			// Taken and cleared together so that a later callback with no new write does nothing.
			synchronized(this)
			{
				pending = tagsToWrite;
				tagsToWrite = null;
			}

			if((pending != null) && !pending.isEmpty())
			{
				// Done on a new thread, so the second monitor call does not run on the callback's
				// thread.
				new Thread()
				{
					public void run()
					{
						// Tags returned by this callback are removed, and only the rest go to
						// addMonitorTagList. When that list arrives, the ladder editor, if any,
						// schedules a refresh.
						if(tags != null)
							pending.removeAll(tags);

						MonitorFacade mf = new MonitorFacade();
						mf.addMonitorTagList((AdcProjectLink)projectLink,
							pending, new TagCallback()
							{
								public void onTagList(Object userData, AdcTagList tagList)
								{
									if(ladderEditor != null)
										ladderEditor.scheduleRefresh();
								}

								public void onValue(int status, Object userData)
								{;}
							});
					}
				}.start();
			}

			setCursor(Cursor.getDefaultCursor());
		}
	}
}
