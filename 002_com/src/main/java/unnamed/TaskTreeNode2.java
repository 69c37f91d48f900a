/*
 * Tree node for a task run-mode group. Its label comes from the run mode kept as its user object,
 * and its popup offers new task, new folder, paste and a task-number toggle. The nested undo edit
 * records the constant tags used by a task's rungs together with their names. Redo sets those
 * names to null, and undo puts the recorded names back.
 */
package unnamed;

import com.renlalio.apps.pac.action.NewTaskAction;
import com.renlalio.apps.pac.action.NewTaskFolderAction;
import com.renlalio.apps.pac.action.PasteAction;
import com.renlalio.apps.pac.undoedits.ProjectEdit;
import com.renlalio.apps.ui.SelectableMenuItem;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JPopupMenu;
import javax.swing.JTree;

class TaskTreeNode2 extends TaskFolderNode {
	
	/**
	 * Built once per class. Collectors.toMap rejects duplicate keys, so each mode may appear only
	 * once.
	 */
	static Map<Integer, String> runModeNames = 
		Stream.of(new Object[][] { 
			{ Integer.valueOf(3), "Disable Task" }, 
			{ Integer.valueOf(0), "Run Every Scan" }, 
			{ Integer.valueOf(1), "Run Every Second" }, 
			{ Integer.valueOf(4), "Run When Called" }, 
			{ Integer.valueOf(2), "Run First Scan Only" }, 
		}).collect(Collectors.toMap(data -> (Integer)data[0], data -> (String)data[1]));
	
	TaskTreeNode2(int runMode, String name, boolean readOnly) {
		super(name, false, readOnly, true);
		// The run mode is stored as the user object, which toString looks up.
		setUserObject(runMode);
	}
	
	@Override 
	public JPopupMenu createPopupMenu(JTree tree) {
        JPopupMenu popup = new JPopupMenu();
        popup.add(NewTaskAction.getInstance());
        popup.addSeparator();
        popup.add(NewTaskFolderAction.getInstance());
        popup.addSeparator();
        popup.add(PasteAction.getPasteAction());
        popup.addSeparator();
        popup.add(new SelectableMenuItem(ShowTaskNumbersAction.getInstance()));
        
        return popup;
    }
    
	@Override 
	public String toString() {
		// A run mode missing from the map yields a null label.
		return runModeNames.get(getUserObject());
    }

	public static class TagNameUndoEdit extends ProjectEdit {
        
        private List<AdcConstTag> tags = new ArrayList<>();
        private List<String> tagNames = new ArrayList<>();
        
        /**
         * Walks every element of every rung, skipping null elements, instructions and operands.
         * Each constant tag is kept with its name at the same index in the two lists.
         */
        public TagNameUndoEdit(AdcTask target, int i) {
        	// collect the constant tags of all rungs with their current names.
        	Iterator iterator = target.getProgram().getRungs().iterator();
        	while (iterator.hasNext()) {
        		for (AdcRllElement nt : ((AdcRllRung) iterator.next()).getElements()) {
        			if (nt != null) {
        				AdcInstruction ins = nt.getInstruction();
        				if (ins == null) {
        					continue;
        				}
        				
        				for (AdcDataOperand op : ins.getDataOperands()) {
        					if (op != null) {
        						AdcAbstractTag tag = op.getTag();
        						if (tag instanceof AdcConstTag) {
        							tags.add((AdcConstTag)tag);
        							tagNames.add(tag.getTagName());
        						}
        					}
        				}
        			}
        		}
        	}
        }

        @Override
        public void undo() {
        	// Restores the names by index, which relies on tags and tagNames having been filled in
        	// step.
        	final int size = tags.size();
        	for (int i = 0; i < size; i++) {
        		tags.get(i).setTagName(tagNames.get(i));
        	}
        }

        @Override
        public void redo() {
        	// Clears the name of every recorded tag.
        	for (AdcConstTag tag : tags) {
        		tag.setTagName(null);
        	}
        }
    }
}
