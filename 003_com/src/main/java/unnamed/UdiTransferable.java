/*
 * Transferable for a UDI definition or group that sets the UDIDataManager deserialization context
 * around both construction and each read. applyContext sets it while the superclass constructor
 * runs and the constructor clears it right after. getTransferData sets it again before returning
 * AdcComponent.copy of the payload and leaves it set, so the importing side must clear it.
 */
package unnamed;

import com.renlalio.common.datatransfer.DataFlavors.FlavorType;
import com.renlalio.common.datatransfer.FormatTransferable;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.udi.UDIDataManager;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class UdiTransferable extends FormatTransferable {

    private final Object payload;
    private final UDIDataManager manager;

    public UdiTransferable(Object transferData, FlavorType imFormat, UDIDataManager manager, Object... transferDataSupplement) {
        super(applyContext(transferData, manager), imFormat, transferDataSupplement);
        UDIDataManager.clearDeserializationContext();
        this.payload = transferData;
        this.manager = manager;
    }


    /**
     * Static because it runs inside the super(...) argument, the only place code can run before
     * the superclass constructor.
     */
    private static Object applyContext(Object transferData, UDIDataManager manager) {
        if (manager != null) {
            UDIDataManager.setDeserializationContext(manager);
        }
        return transferData;
    }

    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        if (isDataFlavorSupported(flavor)) {
            if (this.payload != null) {
                if (this.manager != null) {
                    UDIDataManager.setDeserializationContext(this.manager);
                }
                return Copyable.copy(this.payload);
            }
            // A supported flavor with a null payload is reported as an IOException.
            throw new IOException("No transfer data available");
        }

        throw new UnsupportedFlavorException(flavor);
    }

}
