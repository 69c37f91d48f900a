/*
 * Device assignment that also carries a numeric address, serialized as its own XML element.
 */
package com.renlalio.common.model.udi;

import jakarta.xml.bind.annotation.XmlElement;

public class UDILocalDevice extends UDIDeviceAssignment {

    private long address;

    public UDILocalDevice() {

    }

    public UDILocalDevice(Object assignment, Peripheral peripheral) {
        super(assignment, peripheral);
    }

    @XmlElement
    public long getAddress() {
        return address;
    }

    public void setAddress(long address) {
        this.address = address;
    }

}
