package com.renlalio.apps.pac.action;

import com.renlalio.apps.grid.GridPanel;
import com.renlalio.apps.pac.editor.instruction.BooleanInstructionDialog;
import com.renlalio.apps.pac.editor.instruction.InstructionEditDialog;
import com.renlalio.apps.pac.editor.ladder.keyactions.EditElementAction;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.instruction.AdcFunctionBlock;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.lang.reflect.Constructor;
import java.util.stream.Stream;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import unnamed.AppLogger;
import unnamed.ResourceLoader;

/**
 * Shows the property dialog for a specific instruction type.
 * The instruction is passed in as the UserData.
 * 
 *
 */
public class InstructionPropertiesAction extends AppAction {

	private static InstructionPropertiesAction instance = null;
	
	public synchronized static InstructionPropertiesAction getInstance() {
		if (instance == null)
			instance = new InstructionPropertiesAction();
		
		return instance;
	}

	/**
	 * Result of the last performAction or openEditor call; isCancelled reports its negation.
	 */
	private boolean accepted;
	private boolean forceApply;
	
	protected InstructionPropertiesAction() {
		super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "VIEW_INST_PROPS"));
	}
	
	/**
	 * Sets the instruction to edit; forceApply will be set to false.
	 */
	@Override
	public void setUserData(Object data) {
		// Plain setUserData always clears forceApply, so forcing must be requested again for each
		// target.
		this.setTargetForced(data, false);
	}

	/**
	 * Sets the instruction to edit.
	 * If forceApply is true, the dialog's edits are applied whenever the dialog is accepted.
	 * 
	 * @param data
	 * @param forceApply
	 */
	public void setTargetForced(Object data, boolean forceApply) {
		super.setUserData(data);
		this.forceApply = forceApply;
	}
	
	/**
	 * Checks to see if the dialog completed with a Cancel action.
	 */
	public boolean isCancelled() {
		return !this.accepted;
	}
	
	@Override
	public void performAction(ActionEvent e) {
		try {
			// Reset first, so an error below does not leave a cancel from an earlier run.
			accepted = true;
			Object source = e.getSource();
			JFrame parent = UiUtils.mainFrame();
			GridPanel grid = null;
			// userData must be an AdcInstruction; a wrong type is caught and logged below.
			AdcInstruction inst = (AdcInstruction)this.userData;
			
			// The grid comes from the source itself, from a GridPanel that opened the popup
			// holding the menu item, or from an EditElementAction. Any other source shows an
			// error.
			if (source instanceof GridPanel) {
				grid = (GridPanel)source;
			}
			else if (source instanceof JMenuItem) {
				JMenuItem item = (JMenuItem)source;
				Container parentObject = item.getParent();
				
				if (parentObject instanceof JPopupMenu) {
					JPopupMenu menu = (JPopupMenu)parentObject;
					Component invoker = menu.getInvoker();
					
					if (invoker instanceof GridPanel) {
						grid = (GridPanel)invoker;
					}
				}
			}
			else if (source instanceof EditElementAction) {
				final EditElementAction openPropertiesAction = (EditElementAction)source;
				grid = openPropertiesAction.getGrid();
			}

			if (grid != null)
				openEditor(parent, inst, grid, false);
			else 
				MessageDialogs.showError(parent, "Could not open instruction property dialog", "Error");
		}
		catch (Exception ex) {
			AppLogger.logError(ex);
		}
	}
	
	private InstructionEditDialog createEditor(JFrame parent, AdcInstruction inputData) {
		String className = inputData.getClass().getName();
		// Editors are found by name: an instruction class Xyz maps to
		// com.renlalio.apps.pac.editor.instruction.Xyz_Editor, which needs a (Frame, AdcInstruction)
		// constructor.
		String shortClassName = className.substring(className.lastIndexOf('.')+1);
		
		try {
			Class<?> editorClass = Class.forName("com.renlalio.apps.pac.editor.instruction." + shortClassName + "_Editor");
			Constructor<?> constructor = editorClass.getConstructor(Frame.class, AdcInstruction.class);
			return (InstructionEditDialog)constructor.newInstance(parent, inputData);
		}
		catch (Exception ex) {
			// Any lookup or construction failure falls back to BooleanInstructionDialog, so this
			// never returns null.
			return new BooleanInstructionDialog(parent, inputData);
		}
	}
	
	public boolean openEditor(JFrame parent, AdcInstruction instr, GridPanel grid, boolean ignoreDialogValidation) {
		InstructionEditDialog dlg = createEditor(parent, instr);
		// Unresolvable means a function block, or any null status operand.
		boolean isUnresolvable = instr instanceof AdcFunctionBlock 
				|| Stream.of(instr.getStatusOperands()).anyMatch(dc -> dc == null);
		
		if (dlg != null) {
			// The edits below are grouped so they undo as one step; keep this paired with
			// endGroup.
			EditManager.beginGroup();
			accepted = true;
			
			// show the dialog for valid instructions, or for function blocks and instructions with missing operands
			if (ignoreDialogValidation && 
				(instr.isValid() || (isUnresolvable && !dlg.validateWith(false,false)))) {
				dlg.setVisible(true);
				accepted = dlg.isAccepted();
			}
			else if (!ignoreDialogValidation && (instr.isValid() || isUnresolvable)) {
				dlg.setVisible(true);
				accepted = dlg.isAccepted();
			}
			
			// Edits apply on acceptance if forced, if the dialog asked for apply, or if the
			// instruction is resolvable.
			if (accepted && (forceApply || dlg.isApplyRequested() || !isUnresolvable)) {
				Point loc = grid.getEditorLocation();
				int row = grid.getRowAtPosition(loc.y);
				int column = grid.getColumnAt(loc.x);
	
				dlg.createUndoEdits(row, column).stream().forEach(edit -> {
					EditManager.performAndRecord(edit);
				});
				
				// at this point, the instruction has been added to the grid
				instr.setValid(true);
			}
	
			dlg.dispose();
			EditManager.endGroup();
		}
		
		return accepted;
	}
}
