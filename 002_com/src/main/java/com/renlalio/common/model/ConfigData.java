package com.renlalio.common.model;

import java.io.Serializable;

/**
 * Configuration bytes that a module, port or channel sends to the PLC: a block of getSize()
 * bytes built by getBytes().
 */
public abstract class ConfigData implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * @return the number of bytes getBytes() returns
     */
    public abstract int getSize();

    /**
     * @return the configuration block
     */
    public abstract byte[] getBytes();

    /**
     * @return the size of the module memory that the block takes: the block size, unless the data
     *         is sent without an address of its own
     */
    public int getAddressSize() {
        return getSize();
    }

    /**
     * @return a zeroed buffer of getSize() bytes for getBytes() to fill
     */
    protected byte[] allocateBytes() {
        return new byte[getSize()];
    }
}
