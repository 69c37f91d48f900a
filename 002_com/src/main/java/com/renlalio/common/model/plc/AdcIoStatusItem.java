package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;

import javax.xml.bind.annotation.XmlElement;

/**
 * I/O status bit linked to a tag operand. Its bit number also serves as its point number.
 */
public class AdcIoStatusItem implements Copyable, AdcIoComponent {
    private int refType;
    private String             refName = "";
    private int bitNumber;
    private String wiringLabel = "";

    public AdcIoStatusItem() {
        super();
    }

    public AdcIoStatusItem(int bitNumber) {
        // Status items start with reference type 180. Setting a name later does not change this
        // type.
        setRefType(180);
        setBitNumber(bitNumber);
    }

    public AdcIoStatusItem(int bitNumber, String sysId) {
        this(bitNumber);
        setRefName(sysId);
    }

    /**
     * return the Instruction Operand Type
     *
     * @return the Instruction Operand Type
     */
    @Override
    @XmlElement
    public int getRefType() {
        return refType;
    }

    /**
     * return the Instruction Operand Name
     *
     * @return Instruction Operand Name
     */
    @Override
    @XmlElement
    public String getRefName() {
        return refName;
    }

    /**
     * Status item bit number
     *
     * @return bit number of the item
     */
    @XmlElement
    public int getBitNumber() {
        return bitNumber;
    }

    /**
     * This returns always the bit number.
     * @return getBitNumber().
     */
    @Override
    public int getPointNumber() { return bitNumber;}

    public String getWiringLabel() {
        return wiringLabel;
    }

    @Override
    public void setRefType(int refType) {
        this.refType = refType;
    }

    @Override
    public void setRefName(String refName) {
        this.refName = refName;
    }

    public void setBitNumber(int bitNumber) {
        this.bitNumber = bitNumber;
    }

    public void setWiringLabel(String wiringLabel) {
        this.wiringLabel = wiringLabel;
    }

    @Override
    public String toString() {
        return "refType=" + refType + "refName=" + refName;
    }

    @Override
    public boolean equals(Object object) {
        boolean result = false;
        if(object instanceof AdcIoStatusItem) {
            AdcIoStatusItem compareTo = (AdcIoStatusItem)object;
            // The wiring label is not compared.
            result = refType == compareTo.refType && bitNumber == compareTo.bitNumber && refName.equals(compareTo.refName);
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Combines name, type and bit number into one hash.
        return (refName.hashCode() << 10) | (refType << 8) | bitNumber;
    }
}
