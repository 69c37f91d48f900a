package com.renlalio.common.model;

import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcModuleKey;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine;
import com.renlalio.common.model.tag.AdcTagSystemId;
import com.renlalio.common.model.tag.IOAddress;

/**
 * A piece of PLC hardware of the project (module, chassis, device) made from a model definition.
 */
public interface ConnectionModel extends ModelItem, Copyable {

    /**
     * @return the definition this item was made from, or null when it has none
     */
    AdcModuleDefine.ModelDef getModelDef();

    /**
     * @return whether an item of the given definition may be placed in (or under) this item; an
     *         item that holds no others allows none
     */
    default boolean allowsModuleType(AdcModuleDefine.ModelDef modelDef) {
        return false;
    }

    /**
     * @return the address space of the I/O addresses of this item's points (Native unless its
     * definition names another)
     */
    default IOAddress.AddressSpace getIoAddressPrefix() {
        AdcModuleDefine.ModelDef def = getModelDef();
        return def instanceof AdcModuleDefine.ComponentModelDef && ((AdcModuleDefine.ComponentModelDef) def).getIoAddressSpace() != null
                ? ((AdcModuleDefine.ComponentModelDef) def).getIoAddressSpace() : IOAddress.AddressSpace.Native;
    }

    /**
     * Makes the tag of one I/O point of this item: named by and bound to the point's I/O address.
     *
     * @param placeholder true when the tag keeps its address as a placeholder name (default tag
     *                    names off)
     */
    default AdcTag createTag(int group, int base, int slot, AdcTagDefine.TagDataType dataType, AdcTagSystemId sysId,
            AdcDataType initValue, int point, String comment, boolean placeholder) {
        String ioAddress = new IOAddress(getIoAddressPrefix(), dataType, new AdcModuleKey(group, base, slot), point).getIOAddressString();
        AdcTag tag = new AdcTag(ioAddress, dataType.getTypeNumber(), sysId, initValue, comment);
        tag.basicSetIOAddress(ioAddress);
        tag.basicSetIOPlaceholder(placeholder);
        return tag;
    }

    /**
     * Thrown when an item can't be set up from its model definition.
     */
    class InitException extends RuntimeException {
        private static final long serialVersionUID = 1L;

        public InitException(String message) {
            super(message);
        }
    }

    /**
     * Thrown when the model definition of an item is missing or not available in this version.
     */
    class ModelUnavailableException extends InitException {
        private static final long serialVersionUID = 1L;

        public ModelUnavailableException(AdcModuleDefine.ModelDef modelDef) {
            super(modelDef == null ? "No model definition" : "Model " + modelDef.getPartNumber() + " is not available");
        }
    }
}
