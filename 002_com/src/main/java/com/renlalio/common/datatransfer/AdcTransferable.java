/*
 * Clipboard and drag payload that takes a copy of the given object at construction and offers it
 * under the flavors that the FlavorType builds from the extra arguments. Every supported flavor
 * returns the same stored object.
 */
package com.renlalio.common.datatransfer;

import com.renlalio.common.datatransfer.DataFlavors.FlavorType;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.instruction.AdcDataOperand;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import unnamed.AppLogger;

public class AdcTransferable implements Transferable {

    private DataFlavor[] flavors;
    private Object data;

    public AdcTransferable(Object d, FlavorType type, Object... args) {

        flavors = type.getFlavors(args);

        // Resolving deserialized tags is switched off while copying, and the earlier setting is
        // put back in finally, which also runs when the copy fails.
        boolean origPref = AdcDataOperand.setResolvesDeserializedTag(false);

        try {
            data = Copyable.copy(d);
        } catch (Exception ex) {
            AppLogger.logError(ex);
            // If copying fails, the original object is kept, so the transfer still works but
            // shares state with the source.
            data = d;
            return;
        } finally {
            AdcDataOperand.setResolvesDeserializedTag(origPref);
        }
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        return flavors;
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {

        // Linear scan using DataFlavor.equals; the array usually holds only a few entries.
        for (DataFlavor df : flavors) {
            if (df.equals(flavor)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object getTransferData(DataFlavor flavor)
            throws UnsupportedFlavorException, IOException {

        // Unsupported flavors are rejected before the stored data is looked at.
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }

        if (data != null) {

            return data;

        } else {
            // data could not be constructed.
            throw new IOException("No transfer data available");
        }
    }
}
