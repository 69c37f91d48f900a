/*
 * Shared base for the force actions. updateState walks from the active ladder editor through the
 * selection, rung, element, instruction and operand down to a tag. It stores that tag and sets the
 * enabled state and tooltip from the first failure message, or from the subclass's
 * getStatusMessage at the end. applyForce hands the stored tag, its forced flag and its boolean
 * value to ForceTagUpdateTask, passing this object as the callback. onTagVector then adds the tag
 * to monitoring on a new thread. The selected tag is shared between the UI calls and that thread.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.grid.SelectionController;
import com.renlalio.apps.pac.desktop.dataview2panel.ForceTagUpdateTask;
import com.renlalio.apps.pac.editor.ladder.LadderEditorPanel;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.monitor.TagVectorCallback;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.GuiRllRung;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcBoolean;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcForceTagEntry;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagList;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import unnamed.MonitorFacade;

abstract public class ForceTagAction extends AppAction implements TagVectorCallback, PopupMenuListener
{
	/**
	 * Set only by updateState. It is null when the selection does not reach a tag, but it can stay
	 * set while the action is disabled as "Not forcible", because it is assigned before the
	 * force-data check.
	 */
	private volatile AdcTag selectedTag;

	/**
	 * A null isForceable counts as not forceable. The tag must also appear in the project's force
	 * data.
	 */
	private static boolean isInForceData(AdcTag tag)
	{
		Boolean isForceable = tag.isForceable();
		if (isForceable != null && isForceable)
		{
			for (AdcForceTagEntry entry : ProjectManager.getCurrentProject().getForceData())
			{
				// Compares object identity, not equals, so the entry must hold the same tag
				// instance.
				if (entry.getForceTag()==tag)
					return true;
			}
		}
		return false;
	}

	protected ForceTagAction(String name)
	{
		super(name);
	}

	/**
	 *  Get the message explaining why the action is unavailable, or
	 *  <code>null</code> if it is available.
	 * @param isForced <code>true</code> iff tag selected in ladder is forced
	 * @param isOn <code>true</code> iff tag selected in ladder is on
	 */
	public abstract String getStatusMessage(boolean isForced, boolean isOn);

	/**
	 *  Refreshes the enabled state before the popup menu is shown.
	 */
	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent e)
	{
		updateState();
	}

	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
	{
		// ignore
	}

	@Override
	public void popupMenuCanceled(PopupMenuEvent e)
	{
		// ignore
	}

	/**
	 *  Adds the selected tag to monitoring on a background thread.
	 */
	@Override
	public void onTagVector(Object source, int error, Vector<AdcAbstractTag> monitoredTags)
	{
		// Read once before the thread starts, so a later updateState that clears the field does
		// not affect this thread.
		final AdcTag tag = selectedTag;
		(new Thread()
		{
			@Override
			public void run()
			{
				MonitorFacade facade = new MonitorFacade();
				// The comm link is looked up when the thread runs, not when the callback arrives.
				facade.addMonitorTags(PlcSessionManager.getActiveCommLink(), new AdcTagList(Arrays.asList(tag)));
			}
		}).start();
	}

	protected void applyForce(boolean forced, boolean value)
	{
		if (selectedTag != null)
		{
			// Both maps are keyed by the selected tag: tagMap holds the forced flag and valueMap
			// holds the value to force.
			HashMap tagMap = new HashMap<>();
			HashMap valueMap = new HashMap<>();
			tagMap.put(selectedTag, forced);
			valueMap.put(selectedTag, new AdcBoolean(value));
			// The tag's own edit value is set to the same boolean as the value map.
			selectedTag.setEditValue(new AdcBoolean(value));
			(new ForceTagUpdateTask(valueMap, tagMap, this)).run();
		}
	}

	protected void updateState()
	{
		String failMessage = null;
		// Cleared first so that each early failure leaves no tag from an earlier selection.
		selectedTag = null;
		LadderEditorPanel editor = LadderEditorPanel.getActiveEditor();
		if (editor == null)
		{
			failMessage = "Invalid selection";
		}
		else
		{
			if (!editor.getTaskController().isActive())
			{
				failMessage = "Not monitored";
			}
			else
			{
				SelectionController controller2 = editor.getLadderView().getGrid().getEditor();
				int rowNdx = controller2.getFirstRow();
				int columnNdx = controller2.getFirstColumn();
				// The selection must be a single row covering at most two columns: first column 3
				// with last column 4 passes, while 3 to 5 fails.
				if (controller2.getLastRow()!=rowNdx || (controller2.getLastColumn()-columnNdx>1))
				{
					failMessage = "Invalid selection";
				}
				else
				{
					GuiRllRung rung = (GuiRllRung) editor.getTask().getProgram().getRung(rowNdx);
					if (rung == null)
					{
						failMessage = "Invalid selection";
					}
					else if (rung.getDisabled())
					{
						failMessage = "Rung disabled";
					}
					else if (rung.isReadOnly())
					{
						// A read-only rung is reported as "Not monitored".
						failMessage = "Not monitored";
					}
					else
					{
						AdcRllElement element = rung.getElement(columnNdx);
						if (element == null)
						{
							failMessage = "Invalid selection";
						}
						else
						{
							AdcInstruction instruction = element.getInstruction();
							if (instruction == null)
							{
								failMessage = "Invalid selection";
							}
							else if (!instruction.isForcible())
							{
								failMessage = "Invalid instruction";
							}
							else
							{
								AdcDataOperand operand = instruction.getOperand();
								if (operand == null)
								{
									failMessage = "Invalid tag";
								}
								else
								{
									AdcAbstractTag operandTag = operand.getTag();
									if (!(operandTag instanceof AdcTag))
									{
										failMessage = "Invalid tag";
									}
									else
									{
										selectedTag = (AdcTag)operandTag;
										if (!isInForceData(selectedTag))
										{
											failMessage = "Not forcible";
										}
										else
										{
											AdcDataType value = selectedTag.getCurnValue();
											// A current value that is not boolean counts as off.
											boolean isOn = (value instanceof AdcBoolean) && ((AdcBoolean)value).booleanValue();
											failMessage = getStatusMessage(selectedTag.isForced(), isOn);
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// Enabled only when no message was found, and the tooltip shows the message, or null when
		// the action is available.
		setEnabled(failMessage==null);
		setShortDescription(failMessage);
	}
}
