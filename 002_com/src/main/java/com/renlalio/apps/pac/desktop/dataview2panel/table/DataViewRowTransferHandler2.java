package com.renlalio.apps.pac.desktop.dataview2panel.table;

import com.renlalio.common.datatransfer.ClipboardDndHandler;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.datatransfer.Transferable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * Exports the selected rows of a DataViewTable2; imports are not accepted.
 * 
 */
public class DataViewRowTransferHandler2 extends ClipboardDndHandler {

	private DataViewTable2 table;
	private DataViewTableModel tableModel;

	public DataViewRowTransferHandler2(DataViewTable2 table) {
		super();
		this.table = table;
		this.tableModel = (DataViewTableModel)table.getTagTableModel();
	}
	
	/**
	 *  Create the data to be exported.
	 */
	@Override
	protected Transferable createExportData(JComponent source, PointDropLocation dropLocation) {
		// The drop location is not used; the export is always built from the current selection.
		return createTransferable2();
	}

	/**
	 * Set the source actions that are available to be reported. Right now,
	 * this is copying or moving.
	 * @param c JComponent The component holding the data to be transfered
	 * @return int Describes the allowable actions
	 */
	 @Override
	public int getSourceActions(JComponent c) {

	  // Both copy and move are offered to the transfer system.
	  return TransferHandler.COPY_OR_MOVE;
	} 
	 
	 /**
	  * Nothing is done after an export, so a MOVE removes no rows from this table.
	  */
	 @Override
	protected void doExport(JComponent source, Transferable data, PointDropLocation dropLocation, ActionState actionState) {

	} 

	/**
	 * Create a Transferable object holding a new row for the tag of each selected row
	 * @return DataViewRowTransferable The Transferable object
	 */
	private DataViewRowTransferable createTransferable2() {
		 int [] selectedRows = table.getSelectedRows();
		 Vector v = new Vector();
		 for (int index = 0; index < selectedRows.length; ++index) {
			 // The view index is mapped to the model index because the table can be sorted.
			 int actualIndex = table.getActualRowAt(selectedRows[index]);
			 DataViewRow selectedRow = tableModel.getRow(actualIndex);
			 AdcAbstractTag selectedTag = selectedRow.getTag();
			 // A new row is built from each tag, so the transferable does not share the table's
			 // own row objects.
			 v.add(new DataViewRow(selectedTag));
		 }
		 return new DataViewRowTransferable(v);
	 }

	@Override
	public PointDropLocation getDnDLocation(JComponent dropComponent, TransferHandler.DropLocation dropLocation) {
		return null;
	}

	/**
	 * Imports are always refused, for paste and drop alike.
	 */
	@Override
	public boolean canImport(JComponent dropTargetComponent, Transferable content, PointDropLocation dropLocation) {
		return false;
	}

	@Override
	public boolean importData(JComponent dropTargetComponent, Transferable content, PointDropLocation dropLocation, PointDropLocation lastDropLocation, ActionState actionState) {
		return false;
	}
}
