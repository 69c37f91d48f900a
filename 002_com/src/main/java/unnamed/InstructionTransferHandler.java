/*
 * Supplies drag-and-drop export of a single instruction: setInstruction stores it, and
 * createExportData wraps it, together with the current project's tagname dictionary, in an
 * InstructionTransferable. Only copy is offered as a source action, and canImport and importData
 * both answer false, so nothing can be dropped onto the component.
 */
package unnamed;

import com.renlalio.common.datatransfer.ClipboardDndHandler;
import com.renlalio.common.datatransfer.InstructionTransferable;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.system.AdcSystem;

import java.awt.datatransfer.Transferable;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * A transfer handler that exports an instruction for drag and drop. It accepts no imports.
 */
public class InstructionTransferHandler extends ClipboardDndHandler
{
	private AdcInstruction instruction;

	public void setInstruction(AdcInstruction ins)
	{
		instruction = ins;
	}
	
	@Override
	public boolean canImport(JComponent c, Transferable transferable, PointDropLocation dropLocation)
	{
		return false;
	}

	@Override
	protected void doExport(JComponent c, Transferable clip, PointDropLocation trgt, ActionState action)
	{
		if (c instanceof AbstractButton)
		{
		}
	}

	@Override
	protected Transferable createExportData(JComponent c, PointDropLocation trgt) 
	{
		InstructionTransferable ret = null;
		
		// With no instruction set, null is returned, so setInstruction must be called before a
		// drag begins.
		if (instruction == null) 			
		{
		} 
		else
		{
			ret = new InstructionTransferable(instruction, AdcSystem.getProject().getTagnameDictionary());
		}
		
		return ret;
	}

    @Override
    public int getSourceActions(JComponent c)
    {
		// Copy only, so the source keeps its instruction after the drop.
		return TransferHandler.COPY;
    }
	

	@Override
	public Icon getVisualRepresentation(Transferable t)
	{

		return null;
	}

	@Override
	public boolean importData(JComponent c, Transferable t, PointDropLocation src, 
			PointDropLocation trgt, ActionState action)
	{
		return false;			
	}
	
	@Override
	protected PointDropLocation getDnDLocation(JComponent c, TransferHandler.DropLocation loc)
	{
		return null;
	}
}
