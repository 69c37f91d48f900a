package com.renlalio.apps.pac.editor;

import com.renlalio.common.datatransfer.ClipboardDndHandler;
import com.renlalio.common.datatransfer.DataFlavors;
import com.renlalio.common.datatransfer.TagImporter;
import com.renlalio.common.model.instruction.AdcDataOperand;

import java.awt.datatransfer.Transferable;
import java.util.List;

import javax.swing.JComponent;

/**
 * Parent class for editors that include support for importing data from the app clipboard or through
 * drag and drop.
 */
public abstract class TransferImportHandler extends ClipboardDndHandler implements TagImporter
{
	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("unchecked")
	@Override
	public final boolean importData(JComponent c, Transferable t, PointDropLocation dl, PointDropLocation start,
	                                ActionState actionState)
	{
		// Make sure the transferable is eligible for import.

		if (!canImport(c, t, start, actionState))
			return false;

		// Make sure the transfer data result is not resolved as part of the deserialization.

		boolean state = AdcDataOperand.setResolvesDeserializedTag(false);
		// setResolvesDeserializedTag returns the previous setting. The finally block restores it
		// on every exit, including the early false return and exceptions.
		try {

			// Grab the first handler for the transfer and read the data.

			Object data = getImportHandlers().stream().filter((h) -> h.accepts(t)).map((h) -> h.read(t)).findFirst().orElse(
					null);

			// The data comes from the first handler, in getImportHandlers() order, that accepts t;
			// if none does, data is null. acceptsTransferable is passed as a supplier and is not
			// evaluated here. A false result stops the import before importInto.
			if (!updateReferences(c, data, () -> acceptsTransferable(t, start)))
				return false;

			// Insert the new data into the receiving object.

			return importInto(c, data, dl, start, actionState.isMove());
		}
		finally {
			AdcDataOperand.setResolvesDeserializedTag(state);
		}
	}

	protected abstract List<DataFlavors.FlavorType> getImportHandlers();

	/**
	 * Completes the import procedure.
	 *
	 * @param container
	 * 		The receiving container.
	 * @param data
	 * 		The transfer data.
	 * @param dl
	 * 		The current drop location.
	 * @param start
	 * 		The start drop location.
	 * @param move
	 * 		Move data operation.
	 * @return true if the data was imported, false otherwise.
	 */
	protected abstract boolean importInto(JComponent container, Object data, PointDropLocation dl,
			PointDropLocation start, boolean move);

	/**
	 * Returns true if the transferable is acceptable in the given transfer, false
	 * otherwise.
	 */
	protected boolean acceptsTransferable(Transferable t, PointDropLocation start)
	{
		return true;
	}
}
