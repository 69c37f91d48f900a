/*
 * Inserts an instruction of a fixed class at the grid cursor, or replaces a normally open contact
 * with a normally closed one and back when the cell holds the opposite contact. execute decides
 * from the cursor cell and its left neighbour whether to insert, flip or do nothing.
 * insertInstruction builds the instruction, optionally calls one configured method on it by
 * reflection, and pastes it through the grid's transfer handler. Each instance registers a PLC
 * session state listener on construction, which clearUserData removes.
 */
package com.renlalio.apps.pac.editor.ladder.keyactions;

import com.renlalio.apps.grid.GridPanel;
import com.renlalio.apps.pac.editor.ladder.LadderTransferHandler;
import com.renlalio.apps.pac.ui.InstructionChooser;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.common.datatransfer.ClipboardDndHandler;
import com.renlalio.common.datatransfer.InstructionTransferable;
import com.renlalio.common.model.instruction.AdcInst_NC;
import com.renlalio.common.model.instruction.AdcInst_NO;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.GuiRllRung;
import com.renlalio.common.model.system.AdcSystem;

import java.awt.Point;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.swing.TransferHandler;

import unnamed.LegacyErrorLogger;

public class InsertInstructionAction extends KeyAction {

    /**
     * A null type makes insertInstruction insert nothing and return false.
     */
    private Class<? extends AdcInstruction> instructionType;
    /**
     * Name of a public method called on each new instruction with methodArgs; null skips the call.
     */
    private String methodName;
    private Object[] methodArgs;
    private EnabledStateListener listener;

    public InsertInstructionAction(Class<? extends AdcInstruction> instructionType) {
        this(instructionType, null, (Object[]) null);
    }

    /**
     * The varargs arguments must all be non-null, because their runtime classes select the method
     * overload.
     */
    public InsertInstructionAction(Class<? extends AdcInstruction> instructionType,
                                   String methodName, Object... methodArgs) {
        super();
        this.instructionType = instructionType;
        this.methodName = methodName;
        this.methodArgs = methodArgs;

        listener = new EnabledStateListener();
        PlcSessionManager.addStateListener(listener);
    }

    @Override
    public void clearUserData() {
        PlcSessionManager.removeStateListener(listener);
    }

    @Override
    public boolean execute() {
        boolean ok = true;

        GuiRllRung rung = (GuiRllRung) program.getRung(row);
        if (rung != null) {
            // column is one less than the grid column, so column + 1 is the cursor cell and column
            // is the cell to its left.
            AdcRllElement element = rung.getElement(column + 1);
            if (element == null) {
                AdcRllElement prevElement = rung.getElement(column);
                // An empty cell takes the instruction only when its left neighbour is empty or a
                // control element; otherwise nothing happens and true is returned.
                if (prevElement == null || prevElement.isControlElement()) {
                    // insert instruction
                    ok = insertInstruction(instructionType, grid);
                }
            } else {
                AdcInstruction instr;
                // Asking for NO on an NC contact, or for NC on an NO contact, replaces it with the
                // opposite contact instead of inserting.
                if (((instr = element.getInstruction()) instanceof AdcInst_NC && instructionType == AdcInst_NO.class)
                        || (instr instanceof AdcInst_NO && instructionType == AdcInst_NC.class)) {

                    if (instr instanceof AdcInst_NO) {
                        PasteOppositeContactAction action = new PasteOppositeContactAction((AdcInst_NO) instr, grid, program, row, column);
                        ok = action.execute();
                    } else if (instr instanceof AdcInst_NC) {
                        PasteOppositeContactAction action = new PasteOppositeContactAction((AdcInst_NC) instr, grid, program, row, column);
                        ok = action.execute();
                    }
                } else {
                    if (instr != null ||
                            (element.getElementType() == 1 && element.getSubType() != 8)) {
                        // insert instruction
                        ok = insertInstruction(instructionType, grid);
                    }
                }
            }
        }
        return ok;
    }

    public boolean insertInstruction(Class<?> instrType, GridPanel grid) {
        boolean ok = false;

        try {
            if (instrType == null) {
                Point pt = grid.getEditorLocation();

                InstructionChooser selector = new InstructionChooser();
                selector.showAtPoint(pt, grid);
                AdcInstruction instruction = selector.getSelectedInstruction();
                if (instruction != null) {
                    instruction.getClass();
                }
            }
            if (instrType != null) {
                Object params = null;
                AdcInstruction instruction;
                // An AdcInstruction held as user data is pasted instead of a fresh instance; init
                // runs on it either way.
                if (getUserData() != null && getUserData() instanceof AdcInstruction) {
                    instruction = (AdcInstruction) getUserData();
                } else {
                    instruction = (AdcInstruction) instrType.newInstance();
                }
                instruction.init();
                if (methodName != null) {
                    try {
                        // Boxed numbers are mapped to their primitive types through the wrapper's
                        // TYPE field, so an Integer 5 looks up a method taking int; other argument
                        // classes stay as they are. Any failure here is logged, and the
                        // instruction is pasted without the call.
                        Class<?> pvectypes[] = new Class[methodArgs.length];
                        for (int i = 0; i < methodArgs.length; i++) {
                            pvectypes[i] = methodArgs[i].getClass();
                            if (Number.class.isAssignableFrom(pvectypes[i])) {
                                Field fd;
                                if ((fd = pvectypes[i].getField("TYPE")) != null) {
                                    pvectypes[i] = (Class<?>) fd.get(pvectypes[i]);
                                }
                            }
                        }
                        Method md = instruction.getClass().getMethod(methodName, pvectypes);
                        md.invoke(instruction, methodArgs);
                    } catch (Exception ex) {
                        LegacyErrorLogger.logError(ex);
                    }
                }

                // paste instr to last coordinates
                InstructionTransferable tr = new InstructionTransferable(instruction, AdcSystem.getInstance().getTagnameDictionary());
                TransferHandler handler = grid.getTransferHandler();
                // With any other kind of transfer handler nothing is pasted and false is returned.
                if (handler instanceof LadderTransferHandler) {
                    ClipboardDndHandler dndHandler = (ClipboardDndHandler) handler;
                    if (dndHandler.canImport(grid, tr)) {
                        ok = dndHandler.importData(grid, tr);
                    } else {
                        MessageDialogs.showError(getGrid(), "The instruction is not allowed at this location.", "Error");
                    }
                }
            }
        } catch (Exception ex) {
            // Exceptions, including those from newInstance, are logged and leave ok false.
            LegacyErrorLogger.logError(ex);
        }
        return ok;
    }
}
