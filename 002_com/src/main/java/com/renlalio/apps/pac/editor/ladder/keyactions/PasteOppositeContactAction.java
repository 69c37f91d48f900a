package com.renlalio.apps.pac.editor.ladder.keyactions;

import com.renlalio.apps.grid.GridPanel;
import com.renlalio.apps.pac.editor.ladder.LadderTransferHandler;
import com.renlalio.common.datatransfer.ClipboardDndHandler;
import com.renlalio.common.datatransfer.InstructionTransferable;
import com.renlalio.common.model.instruction.AdcContact;
import com.renlalio.common.model.instruction.AdcInst_NC;
import com.renlalio.common.model.instruction.AdcInst_NO;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.system.AdcSystem;

import javax.swing.TransferHandler;

/**
 * Replaces a normally open contact with a normally closed one or the reverse, keeping its operand
 * and comment. Made without a contact, it acts on the contact at the cursor.
 */
public class PasteOppositeContactAction extends KeyAction {

    private AdcContact contact;

    public PasteOppositeContactAction() {
    }

    public PasteOppositeContactAction(AdcInst_NO contact, GridPanel grid, GuiRllProgram program, int row, int column) {
        this((AdcContact) contact, grid, program, row, column);
    }

    public PasteOppositeContactAction(AdcInst_NC contact, GridPanel grid, GuiRllProgram program, int row, int column) {
        this((AdcContact) contact, grid, program, row, column);
    }

    private PasteOppositeContactAction(AdcContact contact, GridPanel grid, GuiRllProgram program, int row, int column) {
        this.contact = contact;
        this.grid = grid;
        this.program = program;
        this.row = row;
        this.column = column;
    }

    @Override
    public boolean execute() {
        AdcContact source = contact;
        if (source == null) {
            AdcRllRung rung = program.getRung(row);
            AdcRllElement element = rung != null ? rung.getElement(column + 1) : null;
            Object inst = element != null ? element.getInstruction() : null;
            if (!(inst instanceof AdcInst_NO) && !(inst instanceof AdcInst_NC)) {
                // Nothing to swap is no failure.
                return true;
            }
            source = (AdcContact) inst;
        }
        AdcContact opposite = source instanceof AdcInst_NO ? new AdcInst_NC() : new AdcInst_NO();
        opposite.init();
        opposite.setOperand(source.getOperand());
        opposite.setComment(source.getComment());

        InstructionTransferable tr = new InstructionTransferable(opposite, AdcSystem.getInstance().getTagnameDictionary());
        TransferHandler handler = grid.getTransferHandler();
        if (handler instanceof LadderTransferHandler) {
            ClipboardDndHandler dndHandler = (ClipboardDndHandler) handler;
            return dndHandler.canImport(grid, tr) && dndHandler.importData(grid, tr);
        }
        return false;
    }
}
