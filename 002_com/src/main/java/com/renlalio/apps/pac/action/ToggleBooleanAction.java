package com.renlalio.apps.pac.action;

import com.renlalio.apps.grid.SelectionController;
import com.renlalio.apps.pac.desktop.dataview2panel.SendEditsThread;
import com.renlalio.apps.pac.editor.ladder.LadderEditorPanel;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.GuiRllRung;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcBoolean;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.KeyStroke;

import unnamed.ConnectionState;

/**
 * Ctrl+T in the ladder editor (and the ladder context menu): while online, writes the opposite of
 * the current value to each Boolean tag of the selected instructions.
 */
public class ToggleBooleanAction extends AppAction {

	private static ToggleBooleanAction instance = null;

	public static synchronized ToggleBooleanAction getInstance() {
		return (instance == null) ? instance = new ToggleBooleanAction() : instance;
	}

	/** The instructions given by the last updateEnabled, or null to use the editor's selection. */
	private List<AdcInstruction> instructions = null;

	protected ToggleBooleanAction() {
		super("Toggle Boolean");
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.CTRL_DOWN_MASK));
		putValue(SHORT_DESCRIPTION, "Write the opposite value to the Boolean tags of the selection");
	}

	/**
	 * Takes the instructions the next performAction works on, and enables the action when online
	 * with at least one Boolean tag among their operands.
	 */
	public void updateEnabled(Collection<? extends AdcInstruction> selected) {
		instructions = selected == null ? null : new ArrayList<>(selected);
		setEnabled(ConnectionState.isOnline() && !booleanTags(instructions).isEmpty());
	}

	@Override
	public void performAction(ActionEvent evt) {
		if (!ConnectionState.isOnline()) {
			return;
		}
		List<AdcInstruction> targets = instructions != null ? instructions : selectedInstructions();
		instructions = null;
		HashMap<AdcAbstractTag, AdcDataType> edits = new HashMap<>();
		for (AdcTag tag : booleanTags(targets)) {
			AdcDataType current = tag.getCurnValue();
			boolean on = current instanceof AdcBoolean && ((AdcBoolean) current).booleanValue();
			edits.put(tag, new AdcBoolean(!on));
		}
		if (!edits.isEmpty()) {
			new SendEditsThread(edits).start();
		}
	}

	/**
	 * The Boolean tags (not array elements) named by the operands of the instructions.
	 */
	private static Set<AdcTag> booleanTags(Collection<? extends AdcInstruction> list) {
		Set<AdcTag> tags = new LinkedHashSet<>();
		if (list != null) {
			for (AdcInstruction inst : list) {
				for (AdcDataOperand dop : inst.getDataOperands()) {
					if (dop != null && dop.getTag() instanceof AdcTag && dop.getTag().isBooleanTag()) {
						tags.add((AdcTag) dop.getTag());
					}
				}
			}
		}
		return tags;
	}

	/**
	 * The instructions in the selected cells of the active ladder editor.
	 */
	private static List<AdcInstruction> selectedInstructions() {
		List<AdcInstruction> list = new ArrayList<>();
		LadderEditorPanel editor = LadderEditorPanel.getActiveEditor();
		if (editor != null) {
			SelectionController selection = editor.getLadderView().getGrid().getEditor();
			for (int[] cell : selection.getSelectedCells()) {
				Object row = editor.getLadderView().getGrid().getGrid2().getRowData(cell[0]);
				if (row instanceof GuiRllRung) {
					AdcInstruction inst = ((GuiRllRung) row).getInstruction(cell[1]);
					if (inst != null) {
						list.add(inst);
					}
				}
			}
		}
		return list;
	}
}
