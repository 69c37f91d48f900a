/*
 * Links a peripheral to the device it is assigned to. The assigned device is given either as an
 * Integer id or as a Peripheral object, and JAXB exposes all three fields.
 */
package com.renlalio.common.model.udi;

import com.renlalio.common.model.Copyable;

import jakarta.xml.bind.annotation.XmlElement;

public class UDIDeviceAssignment implements Copyable {

    private Integer assignedDeviceId = -1;
    private Peripheral assignedDevice;

    private Peripheral peripheral;

    public UDIDeviceAssignment() {

    }

    public UDIDeviceAssignment(Object assignment, Peripheral peripheral) {
        // Any argument that is not an Integer is cast to Peripheral, so other types throw
        // ClassCastException. In that case assignedDeviceId keeps its default of -1.
        if (assignment instanceof Integer) {
            this.assignedDeviceId = (Integer) assignment;
        } else {
            this.assignedDevice = (Peripheral) assignment;
        }
        this.peripheral = peripheral;
    }

    @XmlElement
    public Integer getAssignedDeviceId() {
        return assignedDeviceId;
    }

    @XmlElement
    public Peripheral getAssignedDevice() {
        return assignedDevice;
    }

    @XmlElement
    public Peripheral getPeripheral() {
        return peripheral;
    }

    public void setAssignedDeviceId(Integer assignedDeviceId) {
        this.assignedDeviceId = assignedDeviceId;
    }

    public void setAssignedDevice(Peripheral assignedDevice) {
        this.assignedDevice = assignedDevice;
    }

    public void setPeripheral(Peripheral peripheral) {
        this.peripheral = peripheral;
    }

}
