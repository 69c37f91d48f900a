/*
 * Changes one or more project properties as an undoable edit. Each property is an enum constant
 * that pairs a getter and a setter on the project. The constructor reads the current value of
 * every key in the new-value map as its old value. Undo or redo writes one map or the other
 * through the setters, then refreshes the views tied to the keys present.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.common.model.project.AdcProject;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

import unnamed.ExportUdiAction;
import unnamed.ImportUdiAction;
import unnamed.MainView;
import unnamed.ResourceLoader;
import unnamed.UDIManager;
import unnamed.UdsDefinitionsAction;
import unnamed.UdsDefinitionsView;

public class ProjectPropertyEdit extends SyncUndoEdit {
	private AdcProject project2;
	private Map<ProjectProperty, Object> newValues;
	private Map<ProjectProperty, Object> oldValues;
	
	/**
	 * Constants with null accessors, such as $LEAD and TAGDISPLAY_LENGTH, carry no model value:
	 * getValue returns null and setValue does nothing.
	 */
	public enum ProjectProperty {
		$LEAD(null, null),
		PROJ_NAME(AdcProject::getProjectName, AdcProject::setProjectName),
		PROJ_AUTHOR(AdcProject::getAuthor, AdcProject::setAuthor),
		AUTO_SAVE(AdcProject::getAutoSaveMode, AdcProject::setAutoSaveMode),
		SAVE_INTERVAL(AdcProject::getAutoSaveInterval, AdcProject::setAutoSaveInterval),
		PROJ_LOC(AdcProject::getPathName, AdcProject::setPathName),
		BACKUP(AdcProject::getAutoBackupMode, AdcProject::setAutoBackupMode),
		CPU_TYPE(AdcProject::getAssociatedPlcType, AdcProject::setAssociatedPlcType),
		LOG(AdcProject::getProtection, AdcProject::setProtection),
		TAGDISPLAY_LENGTH(null, null), // no getter needed, variable not saved to model
		BACKUP_LOC(AdcProject::getBackupDirectory, AdcProject::setBackupDirectory),
		ENABLE_BOW(AdcProject::isBitOfWordEnabled, AdcProject::setBitOfWordEnabled),
		BOW_TOKEN(AdcProject::getBitOfWordToken, AdcProject::setBitOfWordToken),
		ENABLE_STRUCTURES(AdcProject::isStructuresEnabled, AdcProject::setStructuresEnabled),
		PROJ_COMMENT(AdcProject::getComment, AdcProject::setComment),
		;
		
		private Function<AdcProject, Object> getter;
		private BiConsumer<AdcProject, Object> setter;
		<T> ProjectProperty(Function<AdcProject, T> getter, BiConsumer<AdcProject, T> setter) {
			// The generic constructor ties a getter and setter to one value type, then stores them
			// raw, so the type of a map value is only checked by a cast when the setter runs.
			this.getter = (Function)getter;
			this.setter = (BiConsumer)setter;
		}
		
		private Object getValue(AdcProject p) {
			return getter == null ? null : getter.apply(p);
		}
		
		private void setValue(AdcProject p, Object o) {
			if (setter != null) {
				setter.accept(p, o);
			}
		}
	}

	public ProjectPropertyEdit(AdcProject p, Map<ProjectProperty, Object> newValues) {
		this.project2 = p;
		this.newValues = newValues;
		// The old-value map holds exactly the keys of the new-value map, so undo restores only the
		// properties this edit sets.
		oldValues = new HashMap<>();
		newValues.forEach((key, value) -> oldValues.put(key, key.getValue(p)));
	}
	
	@Override
	public void undo() {
		oldValues.forEach((key, value) -> key.setValue(project2, value));
		refreshViews(oldValues);
		super.undo();
	}
	
	@Override
	public void redo() {
		newValues.forEach((key, value) -> key.setValue(project2, value));
		refreshViews(newValues);
		// Only redo marks the project modified here; undo leaves the dirty state to the
		// superclass.
		ProjectManager.markDirty();
		super.redo();
	}
	
	@Override
	public String getPresentationName() {
		return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "PROJ_PROPERTY");
	}
	
	private void refreshViews(Map<ProjectProperty, Object> values) {
		// ENABLE_STRUCTURES must map to a Boolean. It opens or closes the structure definitions
		// view and updates the related action, menu bar and import/export actions.
		if (values.containsKey(ProjectProperty.ENABLE_STRUCTURES)) {
			Boolean enabled = (Boolean)values.get(ProjectProperty.ENABLE_STRUCTURES);
			UdsDefinitionsView.getInstance().setViewOpen(enabled);
			UdsDefinitionsAction.getInstance().setEnabled(enabled);
			UDIManager.getInstance().refreshMenuBar();
			ImportUdiAction.getInstance().updateEnabled();
			ExportUdiAction.getInstance().updateEnabled();
			MainView.getInstance().repaint();
		}
		
		if (values.containsKey(ProjectProperty.PROJ_NAME)) {
			ViewDispatcher.dispatch(new ViewEvents.ProjectEvent(project2, ViewEvents.ProjectEvent.ProjectAction.RENAMED));
		}

		if (values.containsKey(ProjectProperty.AUTO_SAVE)) {
			ViewDispatcher.dispatch(new ViewEvents.AutoSaveEvent(project2,
					(Boolean)values.get(ProjectProperty.AUTO_SAVE)));
		}	
		
		// AUTO_SAVE must map to a Boolean and SAVE_INTERVAL to an Integer. The interval event is
		// posted only when AUTO_SAVE is absent, e.g. a map with both keys posts just the auto-save
		// event.
		if (values.containsKey(ProjectProperty.SAVE_INTERVAL) &&
				!values.containsKey(ProjectProperty.AUTO_SAVE)) {
			ViewDispatcher.dispatch(new ViewEvents.SaveIntervalEvent(project2,
					(Integer)values.get(ProjectProperty.SAVE_INTERVAL)));
		}	
	}

}
