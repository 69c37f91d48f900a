/*
 * Handles copy, move and drop of rows in the data view table, and drops of ladder instructions or
 * rungs onto it. Export wraps the selected model rows in a DataViewRowTransferable. On import,
 * data view rows are either reordered with moveRows or written over the table starting at the
 * first selected row, and instructions or rungs add their operand tags after validation. After a
 * move, doExport clears the dropped-on rows. The app-wide insert mode (0 means overwrite) chooses
 * the path in both importData and doExport. Both read the selected rows that getDnDLocation stores
 * in a DropRowSelection.
 */
package com.renlalio.apps.pac.desktop.dataview2panel.table;

import com.renlalio.apps.pac.editor.ladder.RungTransferHandler;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.datatransfer.ClipboardDndHandler;
import com.renlalio.common.datatransfer.DataFlavors;
import com.renlalio.common.datatransfer.DataFlavors.FlavorType;
import com.renlalio.common.datatransfer.InstructionsTransferable;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_NULL;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.GuiRllRung;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcBitOfWordTag;

import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import unnamed.AppLogger;
import unnamed.TagUtils;

public class DataViewRowTransferHandler extends ClipboardDndHandler
{
	private DataViewTable3 table;
	private DataViewTable4 model;

	public DataViewRowTransferHandler(DataViewTable3 table1)
		{
		table = table1;
		// The constructor needs the table's model to be a DataViewTable4; any other model type
		// fails this cast with a ClassCastException.
		model = (DataViewTable4)table.getTagTableModel();
		}

	public void getModel()
		{
		}

	///////////////////////
	//for drag and drop support
	@Override
	public boolean canImport(JComponent aComp, Transferable aTransferable, PointDropLocation pointDropLocation)
		{
		// Accepts data view rows, instructions or rungs, tested in that order. The drop point is
		// not looked at here, and the edit lock is checked only later in importData.
		DataFlavors.FlavorType flavor;
		if ((flavor = FlavorType.DATAVIEW).isSupported(aTransferable))
			{
			return true;
			}
		if ((flavor = FlavorType.INSTS).isSupported(aTransferable))
			{
			return true;
			}
		if ((flavor = FlavorType.RUNGS).isSupported(aTransferable))
			{
			return true;
			}
		return false;
		}

	@Override
	protected Transferable createExportData(JComponent comp, PointDropLocation selection)
		{
		return createRowTransferable();
		}

	/**
	 * Selected view rows are mapped to model rows with getActualRowAt, so sorting or filtering
	 * does not pick the wrong rows. Null rows are skipped, and when no row is found the result is
	 * null rather than an empty transferable.
	 */
	private DataViewRowTransferable createRowTransferable()
		{
		Vector<DataViewRow> vec = new Vector<>();
		for (int vrow : table.getSelectedRows())
			{
			DataViewRow row = model.getRowAt(table.getActualRowAt(vrow));
			if (row != null)
				{
				vec.add(row);
				}
			}
		return vec.isEmpty() ? null : new DataViewRowTransferable(vec);
		}

	@Override
	public int getSourceActions(JComponent comp)
		{
		return TransferHandler.MOVE | TransferHandler.COPY;
		}

	@SuppressWarnings("unchecked")
	@Override
	public boolean importData(JComponent aComp, Transferable aTransferable, PointDropLocation aSel, PointDropLocation aDrop,
			ActionState aState)
		{
		// Any insert mode other than 0 counts as insert.
		int insertMode = AppSettings.getInsertMode();
		boolean isInsert = true;
		if (insertMode == 0)
			{
			//overwrite
			isInsert = false;
			}
		else
			{
			//insert
			isInsert = true;
			}
		try
			{
			DataFlavors.FlavorType flavor;
			if ((flavor = FlavorType.DATAVIEW).isSupported(aTransferable))
				{
				//drag&drop for DataView between tables
				if (model.isEditLocked())
					{
					return false;
					}

				Vector<DataViewRow> vec = (Vector<DataViewRow>)flavor.getData(aTransferable);
				Vector<AdcAbstractTag> tags = new Vector<>();
				for (DataViewRow row : vec)
					{
					tags.add(row.getTag());
					}
				// Every dragged tag is checked first. One bad name shows a dialog and rejects the
				// whole drop, so no row changes.
				if (!validateTags(aComp, tags))
					{
					return false;
					}

				// The drop target is the first selected row. An empty selection throws an index
				// exception here, which the outer catch turns into false.
				int vrow = table.getSelectedRows()[0];

				// getRows() on a null aSel throws; only whether aSel is present matters here
				boolean is_null = false;
				try
					{
					((DropRowSelection)aSel).getRows();
					}
				catch (NullPointerException ne)
					{
					is_null = true;
					}
				
				// Rows are reordered only in insert mode and only when a drop selection was
				// captured. moveRows gets the target row and the rows stored by getDnDLocation.
				if (isInsert && !is_null)
					{
					// here we reorder the rows
					table.moveRows(vrow, ((DropRowSelection)aSel).getRows());
					}
				else
					{
					// Overwrite path: each row is linked again to its project tag by name, then
					// written into consecutive rows. For example, three rows dropped with row 5
					// selected fill rows 5, 6 and 7.
					for (DataViewRow row : vec)
						{
						row.setProjTag(TagUtils.getTagByName(row.getTagName()));
						table.setRowAt(row, vrow);
						vrow++;
						}
					}
				return true;

				}
			else if ((flavor = FlavorType.INSTS).isSupported(aTransferable))
				{
				InstructionsTransferable.InstructionsData insts = (InstructionsTransferable.InstructionsData)flavor.getData(aTransferable);
				// aComp must be a DataViewTable3. The tags go to that component, not to the table
				// field, and the method then reports false.
				addInstructionTags((DataViewTable3)aComp, insts);
				return false;
				}
			else if ((flavor = FlavorType.RUNGS).isSupported(aTransferable))
				{
				RungTransferHandler.RungClipboard rungs = (RungTransferHandler.RungClipboard)flavor.getData(aTransferable);
				addRowTags((DataViewTable3)aComp, rungs.getRungs());
				return false;
				}
			return false;

			}
		catch (Exception e)
			{
			// Any failure, including bad casts or flavor reads, is logged and the import reports
			// false.
			AppLogger.logError(e);
			return false;
			}
		}

	@Override
	protected void doExport(JComponent sourceC, Transferable data, PointDropLocation aRow, ActionState aState)
		{
		int insertMode = AppSettings.getInsertMode();
		boolean isInsert = true;
		if (insertMode == 0)
			{
			//overwrite
			isInsert = false;
			}
		else
			{
			//insert
			isInsert = true;
			}
		//remove transfer rows from model.
		if (!model.isEditLocked())
			{
			DataFlavors.FlavorType flavor;
			// Only moves of data view rows change the table, and only while it is not edit locked.
			// The copy branch does nothing.
			if (aState.isMove() && (flavor = FlavorType.DATAVIEW).isSupported(data))
				{
				int[] srcRows = table.getSelectedRows();
				int[] dropRows = ((DropRowSelection)aRow).getRows();
				// In insert mode a drag has already been reordered by moveRows in importData, so
				// nothing is cleared.
				if (isInsert && this.isExportDragging())
				    return;
				// Rows are cleared for a non-drag transfer, or for a drag whose stored rows differ
				// from the current selection. They are cleared from the highest stored index down,
				// and then the first through last currently selected rows are selected again.
				if (!isExportDragging() || !Arrays.equals(srcRows, dropRows))
					{
					for (int i = dropRows.length - 1; i >= 0; i--)
					    {
					    table.clearRowAt(dropRows[i]);
					    }
					table.getSelectionModel().setSelectionInterval(srcRows[0],srcRows[srcRows.length - 1]);
					}
				}
			else if (aState.isCopy() && (flavor = FlavorType.DATAVIEW).isSupported(data))
				{
				}
			}

		}

	@Override
	public PointDropLocation getDnDLocation(JComponent comp, TransferHandler.DropLocation location)
		{
		// Stores the selection as it is when the location is requested. importData and doExport
		// read these rows back later.
		int[] selectedRows = table.getSelectedRows();
		return new DropRowSelection(location, selectedRows);
		}

	//INSTRUCTIONS
	// Adds the tags used by the dropped instructions to the tag table.
	private void addInstructionTags(DataViewTable3 table, InstructionsTransferable.InstructionsData instsData)
		{
		// Walks the rows map, where each value is a SortedMap of instructions. Null instructions
		// are skipped, and every non-null operand tag is collected, duplicates included. All tags
		// are validated before any is added.
		Vector<AdcAbstractTag> tags = new Vector<>();
		Iterator<?> itInstsMap = instsData.getRows().values().iterator();
		while (itInstsMap.hasNext())
			{
			SortedMap<?, ?> rowInsts = (SortedMap<?, ?>) itInstsMap.next();
			Iterator<?> itInst = rowInsts.values().iterator();
			while (itInst.hasNext())
				{
				AdcInstruction inst = (AdcInstruction) itInst.next();
				if (!(inst instanceof AdcInst_NULL))
					{
					int size = inst.getDataOperands().size();
					for (int i = 0; i < size; i++)
						{
						AdcDataOperand op = inst.getDataOperands().get(i);
						if (op != null && op.getTag() != null)
							{
							tags.add(op.getTag());
							}
						}
					}
				}
			}
		if (validateTags(table, tags))
			{
			table.addTags(tags);
			}
		}

	private void addRowTags(DataViewTable3 table, Vector<?> rungs)
		{
		// Same collection as for instructions, but over each non-null rung's instructions, with no
		// AdcInst_NULL filter.
		Vector<AdcAbstractTag> tags = new Vector<>();
		for (int i = 0; i < rungs.size(); i++)
			{
			GuiRllRung rung = (GuiRllRung) rungs.get(i);
			if (rung != null)
				{
				if (rung.getInstructions().size() > 0)
					{
					for (Object inst : rung.getInstructions())
						{
						for (AdcDataOperand op : ((AdcInstruction) inst).getDataOperands())
							{
							if (op != null && op.getTag() != null)
								{
								tags.add(op.getTag());
								}
							}
						}
					}
				}
			}
		if (validateTags(table, tags))
			{
			table.addTags(tags);
			}
		}
	
	/**
	 * A tag fails if resolveTag gives null in its first element, unless it is a bit-of-word tag.
	 * The first failure shows an error dialog over the root window and stops the check. An empty
	 * list passes.
	 */
	private boolean validateTags(JComponent comp, List<AdcAbstractTag> tags) {
	    for (AdcAbstractTag tag : tags) {
	        String tagName = tag.getTagName();
	        if (TagUtils.resolveTag(tagName, false)[0] == null && (tag instanceof AdcBitOfWordTag == false)) {
	            JOptionPane.showMessageDialog(SwingUtilities.getRoot(comp),"Invalid tag name '" + tagName + "'","Error",JOptionPane.ERROR_MESSAGE);
	            return false;
	        }
	    }
	    return true;
	}

	/////////////////
	class DropRowSelection extends PointDropLocation
		{
		/**
		 * Carries the selected view rows together with the drop point. A null location gives the
		 * origin point (0,0).
		 */
		private int[] rows;

		DropRowSelection(TransferHandler.DropLocation aLoc, int[] aRows)
			{
			super(aLoc == null ? new Point() : aLoc.getDropPoint());
			rows = aRows;
			}

		int[] getRows()
			{
			return rows;
			}
		}

	}
