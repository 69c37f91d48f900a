/*
 * Replaces the current project's PLC configuration with a new local base group holding one base
 * and a user-chosen CPU, as a single undoable step. The action asks for confirmation and then a
 * CPU choice. It opens an edit group, checks tag references on the existing groups, performs and
 * records the edit, and commits the group only if the project validates. The inner edit snapshots
 * every existing base group up front and builds the CPU and base once. It replays its sub-edits in
 * opposite orders for redo and undo, dispatching an I/O config event after each.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.action.NewProjectAction;
import com.renlalio.apps.pac.undoedits.AbstractUndoEdit;
import com.renlalio.apps.pac.undoedits.AddChassisUndoEdit;
import com.renlalio.apps.pac.undoedits.AddModuleUndoEdit2;
import com.renlalio.apps.pac.undoedits.BaseGroupUndoEdit;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.ConfigEvent;
import com.renlalio.apps.pac.view.ViewEvents.ConfigEvent.ConfigType;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcLocalBaseGroup;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.project.AdcProject;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import unnamed.TagReferenceSearch;

class NewConfigAction extends AbstractAction {
	NewConfigAction() {
		super("New Configuration", new ImageIcon(
				NewConfigAction.class.getResource("/apps/images/new_config.png")));
		// The tooltip reuses the action name.
		putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
	}

	@Override public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        // A source that is not a component yields null, and that null is what gets passed to
        // windowOf.
        Component comp = (source instanceof Component) ? (Component)source : null;
        Window window = UiUtils.windowOf(comp);

        int response = JOptionPane.showConfirmDialog(
        		window,
				"All the existing base groups, bases, and modules will be deleted before\n" + 
            	"new configuration is created.\n" + 
            	"In addition, the I/O and status tags for the existing modules will be deleted\n" + 
            	"if they are not in use, or converted to internal tags otherwise. The converted\n"+ 
            	"tag names will either be prefixed with 'Was_' if they have default names, or\n" +
            	"stay the same if they have custom names.\n" + 
                "Are you sure you want to continue?", "Warning",
                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
        // Any answer other than yes, including closing the dialog, leaves the configuration
        // untouched.
        if (response != JOptionPane.YES_OPTION) {
            return;
        }

        NewProjectAction.ModuleChoice sel = NewProjectAction.getInstance().selectCpu(window);
        // A null choice stops here, before any edit group is opened.
        if (sel == null) return;

		AdcProject currentProject = ProjectManager.getCurrentProject();
		AdcPlc plc = currentProject.getPlcConfig();
		
		// keep all the undo/redo edits in one group
		EditManager.beginGroup();

		// Runs while the old base groups are still in the plc, since the edit has not been
		// performed yet.
		TagReferenceSearch.hasGroupTagReferences(window, plc.getBaseGroups(), currentProject);

		NewConfigEdit edit = new NewConfigEdit(plc, sel);
		
		// Only a successful edit is recorded, but the group below is still ended or cancelled
		// either way.
		if (edit.performEdit()) {
			EditManager.recordEdit(edit);
		}
		// Validation decides whether everything grouped since beginGroup is kept or dropped.
		if (ProjectManager.validateProject(currentProject)) {
			EditManager.endGroup();
		} else {
			EditManager.cancelGroup();
		}
	}
	
	private class NewConfigEdit extends AbstractUndoEdit {
		private AdcPlc plc;
		private Deque<BaseGroupUndoEdit> groupEdits =
				new ArrayDeque<BaseGroupUndoEdit>();
		/**
		 * Created once, so every redo installs the same group object.
		 */
		private AdcBaseGroup localGroup = new AdcLocalBaseGroup();
		private AdcBaseChassis chassis;
		private AdcCpuModule cpuModule;
		/**
		 * Both sub-edits are created on the first redo and reused after that; undo depends on redo
		 * having run, or they are still null.
		 */
		private AddChassisUndoEdit chassisEdit;
		private AddModuleUndoEdit2 moduleEdit;
		
		private NewConfigEdit(AdcPlc plc, NewProjectAction.ModuleChoice sel) {
			this.plc = plc;
			for (AdcBaseGroup group: plc.getBaseGroups()) {
				// save the base group so we can restore it if needed
				groupEdits.add(new BaseGroupUndoEdit(plc, group.getGroupNumber()));
			}
			// The CPU and base are built once here, so repeated redo calls add the same objects.
			cpuModule = sel.createCpu();
			chassis = sel.createBase();
		}

		@Override public void undo() {
			// order matters for undo!
			moduleEdit.undo();
			chassisEdit.undo();
			// Undo is the reverse of redo: module first, then chassis, then base groups in forward
			// order, while redo walks them backwards.
			groupEdits.forEach(edit -> edit.undo());
			super.undo();

            ViewDispatcher.dispatch(new ConfigEvent(plc, ConfigType.IO_CONFIG));
		}
		
		@Override public void redo() {
			// order matters for redo!
            groupEdits.descendingIterator().forEachRemaining(edit -> edit.redo());
			plc.setLocalBaseGroup(localGroup);
			if (chassisEdit == null)
				chassisEdit = new AddChassisUndoEdit(localGroup, 1, chassis, false);
			chassisEdit.redo();
			if (moduleEdit == null)
				moduleEdit = new AddModuleUndoEdit2(plc, localGroup, chassis, 0, cpuModule, false);
			moduleEdit.redo();
			super.redo();

            // Listeners are told the I/O configuration changed after the state is rebuilt, just as
            // undo does after restoring it.
            ViewDispatcher.dispatch(new ConfigEvent(plc, ConfigType.IO_CONFIG));
		}
	}
}
