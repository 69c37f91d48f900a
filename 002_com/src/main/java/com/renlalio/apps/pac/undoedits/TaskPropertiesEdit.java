/*
 * Records changes to a task's properties, given as a map from property name to value. The
 * constructor reads the current value of each named property through its get method to form the
 * undo map, and for a subtask rename it also finds the calls that name the old subtask. Undo and
 * redo share applyValues, which invokes the matching set methods, renames the task path and
 * subtask calls on a name change, and dispatches a view event for each property.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_CALL;
import com.renlalio.common.model.project.AdcTask;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.AppLogger;
import unnamed.ResourceLoader;
import unnamed.RetentiveValueHelper;
import unnamed.TaskManagementPanel;

/**
 *  Change Task properties
 *
 *
 */
public class TaskPropertiesEdit extends ProjectEdit
{
	/// <editor-fold defaultstate="collapsed" desc="Member Variables">
	AdcTask task;
	int scanResult;
	HashMap<String,Object> oldValues;
	HashMap<String, ? extends Object> newValues;
	Map<AdcTask, List<AdcInst_CALL>> affectedTasks;
	/// </editor-fold>

	public TaskPropertiesEdit(AdcTask t, HashMap<String, ? extends Object> newValues)
	{
		super();

		task = t;
		oldValues = new HashMap<>();
		this.newValues = newValues;

		Class c = task.getClass();
		String s;
		Method m;
		Object result;
		for (Iterator<String> i = this.newValues.keySet().iterator(); i.hasNext();)
		{
			s = i.next();
			try
			{
				m = c.getMethod("get" + s, (Class[])null);
				result = m.invoke(task, (Object[])null);
				oldValues.put(s, result);
				// A rename gathers affected calls only when the scan option is 4 and the name
				// really changes; otherwise affectedTasks stays null and applyValues skips call
				// renaming.
				if (s.equals("TaskName") && t.getScanOption() == 4 && !result.equals(newValues.get(s)))
				{
					affectedTasks = RetentiveValueHelper.findCallsBySubtask((String)result);
				}
				else if (s.equals("ScanOption"))
				{
					scanResult = TaskManagementPanel.getInstance().indexOfTask(t);
				}
			}
			catch (Exception e)
			{
				AppLogger.logError(e);
			}
		}
	}

	/**
	 *
	 * Undo the edit.
	 */
	@Override
	public void undo()
	{
		applyValues(oldValues, true);
		super.undo();
	}

	/**
	 *
	 * Redo the edit.
	 */
	@Override
	public void redo()
	{
		applyValues(newValues, false);
		super.redo();
	}

	@Override
	public String getPresentationName()
	{
		return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "EDIT_TASK");
	}

	private void applyValues(HashMap<String, ? extends Object> values, boolean flip)
	{
		Object[] params = new Object[1];
		Class[] types = new Class[1];

		for (String method : values.keySet())
		{
			params[0] = values.get(method);
			// Boxed values map to primitive parameter types so that setters taking int, long,
			// boolean or char are found; for example, a Long 500 looks up setX(long).
			if (params[0] instanceof Integer)
			{
				types[0] = Integer.TYPE;
			}
			else if (params[0] instanceof Long)
			{
				types[0] = Long.TYPE;
			}
			else if (params[0] instanceof Boolean)
			{
				types[0] = Boolean.TYPE;
			}
			else if (params[0] instanceof Character)
			{
				types[0] = Character.TYPE;
			}
			else if (params[0] != null)
			{
				// Other values use their exact runtime class, because getMethod matches parameter
				// types exactly; a null value is sent to a setter taking AdcDataOperand.
				types[0] = params[0].getClass();
			}
			else
			{
				types[0] = AdcDataOperand.class;
			}
			try
			{
				task.getClass().getMethod("set" + method, types).invoke(task, params);
			}
			catch (Exception e)
			{
				AppLogger.logError(e);
			}

			//notify the views of the change
			if (method.equals("TaskName"))
			{
				//rename the task path
				if (flip)
				{
					project.renameTaskPath((String)newValues.get(method), (String)oldValues.get(method));
				}
				else
				{
					project.renameTaskPath((String)oldValues.get(method), (String)newValues.get(method));
				}
				ViewDispatcher.dispatch(new ViewEvents.ControllerEvent(task, ViewEvents.ControllerEvent.ControllerAction.RENAMED));
				if (affectedTasks != null)
				{
					// params[0] holds the name being applied, so calls are renamed to the old name
					// on undo and to the new name on redo.
					RetentiveValueHelper.renameSubtaskCalls((String)params[0], affectedTasks);
					for (AdcTask t : affectedTasks.keySet())
					{
						ViewDispatcher.dispatch(new ViewEvents.ControllerEvent(t, ViewEvents.ControllerEvent.ControllerAction.EDITED));
					}
				}
			}
			else if (method.equals("ScanOption"))
			{
				ViewDispatcher.dispatch(new ViewEvents.ControllerEvent(task, ViewEvents.ControllerEvent.ControllerAction.SCAN_STATE));
			}
			else
			{
				ViewDispatcher.dispatch(new ViewEvents.ControllerEvent(task, ViewEvents.ControllerEvent.ControllerAction.EDITED));
			}
		}
	}
}
