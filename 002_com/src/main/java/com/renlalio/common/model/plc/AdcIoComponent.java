package com.renlalio.common.model.plc;

import com.renlalio.comm.data.Location;
import com.renlalio.common.model.ConnectionModel;
import com.renlalio.common.model.tag.IOAddress;

public interface AdcIoComponent {
    /**
     * return the Instruction Operand Type
     *
     * @return the Instruction Operand Type
     */
    int getRefType();

    /**
     * return the bitNumber or pointNumber
     *
     * @return bitNumber or pointNumber
     */
    int getPointNumber();

    /**
     * return the Instruction Operand Name
     *
     * @return Instruction Operand Name
     */
    String getRefName();

    void setRefType(int refType);

    void setRefName(String sysId);

    /**
     * A null or empty reference name gives null instead of an address.
     */
    default IOAddress getIoAddress() {
        String refName = getRefName();
        return refName == null || refName.isEmpty() ? null : new IOAddress(getRefName());
    }

    /**
     * Rebuilds the reference name from the prefix, ref type, module key and point number. Set the
     * ref type and point number before calling this.
     */
    default void setLocation(Location location, ConnectionModel connectionModel) {
        AdcModuleKey moduleKey = new AdcModuleKey(location, true);
        setRefName(new IOAddress(connectionModel.getIoAddressPrefix(), getRefType(), moduleKey, getPointNumber()).getIOAddressString());
    }
}
