/*
 * Base for task edits that holds the task, its index and a type code choosing which project list
 * it belongs to: 0 for tasks, 1 for subtasks. Any other code makes isTaskPresent false and
 * getTasks an empty list.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.common.model.project.AdcTask;

import java.util.Vector;

public abstract class TaskEdit extends ProjectEdit
{
	// <editor-fold defaultstate="collapsed" desc="Member Variables">
	protected AdcTask task;
	protected int index;
	protected int taskType;
	// </editor-fold>

	protected TaskEdit(AdcTask t, int i, int type)
	{
		task = t;
		index = i;
		taskType = type;
	}

	protected boolean isTaskPresent()
	{
		String name = task.getTaskName();
		if( (taskType == 0) && (project.findTask(name) != null) || 
			(taskType == 1) && (project.findSubtask(name) != null) )
		{
			return true;
		}

		return false;
	}

	protected Vector<AdcTask> getTasks()
	{
		if(taskType == 0)
		{
			return project.getTasks();
		}
		else if(taskType == 1)
		{
			return project.getSubtasks();
		}
		return new Vector<AdcTask>();
	}
}
