/*
 * Keeps one repeating autosave task per open project and drives it from view events. initAutosaver
 * creates the single instance and subscribes it to project, boolean and index events. viewChanged
 * schedules on open, cancels on close, reschedules on save or an index event, and schedules or
 * cancels a boolean event by its flag. All tasks run on one named Timer thread, and a map from
 * project to task keeps at most one task per project.
 */
package com.renlalio.apps.pac.util;

import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.BooleanEvent;
import com.renlalio.apps.pac.view.ViewEvents.IndexEvent;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.project.AdcProject;

import java.util.HashMap;
import java.util.Timer;

import unnamed.LegacyErrorLogger;

public class ProjectAutosaver implements ViewListener{

	Timer timer;
	HashMap<AdcProject, ProjectSaveTask> scheduledTasks = new HashMap<AdcProject, ProjectSaveTask>();
	
	/**
	 * Only the first call creates the instance and registers it, so later calls add no duplicate
	 * listeners.
	 */
	public static void initAutosaver(){
		if (instance == null){
			instance = new ProjectAutosaver();
			ViewDispatcher.addListener(ProjectEvent.class, instance);
			ViewDispatcher.addListener(BooleanEvent.class, instance);
			ViewDispatcher.addListener(IndexEvent.class, instance);
			LegacyErrorLogger.logMessage(LegacyErrorLogger.finestLevel,"Project Autosaver Initialized");
		}
	}
	private ProjectAutosaver(){
		timer =  new Timer("AutoSave");
	}
	private static ProjectAutosaver instance;


	@Override
	public void viewChanged(ViewEvent<?> event) {
		
		Object payload = event.getPayload();
		
		if(event instanceof ProjectEvent){
			
			Enum<?> newState = event.getNewState();
			AdcProject proj  = (AdcProject)payload;
			
			if (newState == ProjectEvent.ProjectAction.OPENED){
				scheduleSave(proj);
			}else
				if (newState == ProjectEvent.ProjectAction.CLOSED){
					cancelSave(proj);
				}else
						if (newState == ProjectEvent.ProjectAction.SAVED){
							// Cancelling first removes the map entry, so scheduleSave is not
							// skipped and the period restarts from now with the current autosave
							// time.
							cancelSave(proj);
							scheduleSave(proj);
						}
		}else
			if (event instanceof BooleanEvent){
				boolean isFlagged = ((BooleanEvent)event).getBooleanValue();
				AdcProject proj = (AdcProject)payload;
				if (isFlagged){
					scheduleSave(proj);
				}else{
					cancelSave(proj);
				}
			}else
				if (event instanceof IndexEvent){
					AdcProject proj = (AdcProject)payload;
					cancelSave(proj);
					scheduleSave(proj);
				}	
		
	}//viewChanged
	

	
	private void scheduleSave(AdcProject proj) {
		
		if (AppSettings.getAutoSave()){
			// A project already in the map keeps its existing task, so repeated open or true-flag
			// events never stack tasks.
			if(!scheduledTasks.containsKey(proj)){
				LegacyErrorLogger.logMessage(LegacyErrorLogger.finestLevel,"Attempting to create save task for " + proj.getProjectName());
				ProjectSaveTask task = new ProjectSaveTask(proj);
				int minutes =  AppSettings.getAutoSaveTime();
				// For example, 5 minutes gives 300000 ms, used as both the first delay and the
				// repeat period.
				long milis = minutes*60000;
				try{
					// Timer.schedule throws for a zero or negative period; the exception is logged
					// and the project is not recorded, so a later event tries again.
					timer.schedule(task, milis, milis);
					LegacyErrorLogger.logMessage(LegacyErrorLogger.finestLevel,"Save Task will run every " + minutes + " minutes.");
					scheduledTasks.put(proj, task);
				}catch(Exception e){
					LegacyErrorLogger.logError(e);
				}
			}
		}
	}


	private void cancelSave(AdcProject proj) {
		
		// remove returns null when nothing was scheduled, so cancelling an unscheduled project
		// only logs.
		ProjectSaveTask task = scheduledTasks.remove(proj);

		LegacyErrorLogger.logMessage(LegacyErrorLogger.finestLevel,"Attempting to cancel save task for " + proj.getProjectName());
		if (task != null){
			try{
				// ProjectSaveTask.cancel also clears the task's project reference, so any later
				// run returns at once.
				task.cancel();
			}catch(Exception e){LegacyErrorLogger.logError(e);}
		}
	}
	
	
}
