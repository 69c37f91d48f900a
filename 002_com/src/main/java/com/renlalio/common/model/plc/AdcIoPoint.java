/*
 * Binds an I/O point to a tag by its system-id name and type, with setters that fill in missing
 * data from the name. setRefName derives the type when none is set, and setPointNumber derives a
 * zero point number from the name's GBSP data. Tag name and system id are read from the current
 * project on each call rather than stored.
 */
package com.renlalio.common.model.plc;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.tag.AdcTagDefine;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import java.util.Objects;

/**
 * Links an I/O point to a tag operand by its reference type, reference name and point number,
 * and holds a read and a write value for the point.
 */
@XmlType(propOrder = {"refType","refName", "pointNumber"})
public class AdcIoPoint implements Copyable, AdcIoComponent {

    private int                      refType;
    private String                   refName = "";
    private int readValue;
    private int writeValue;
    private int pointNumber;


    public AdcIoPoint() {
        super();
    }

    public AdcIoPoint(int refType, int pointNumber) {
        setRefType(refType);
        setPointNumber(pointNumber);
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

    public String getTagName() {
        // Looks up the tag whose system id equals refName in whichever project is current at call
        // time; getSysId repeats the same lookup.
        return ProjectManager.getCurrentProject().findTagBySysId(getRefName()).getTagName();
    }

    public String getSysId() {
        return ProjectManager.getCurrentProject().findTagBySysId(getRefName()).getSystemId();
    }

    public int getReadValue() {
        return readValue;
    }
    public int getWriteValue() {
        return writeValue;
    }

    /**
     * return the point number
     *
     * @return the point number
     */
    @Override
    @XmlElement
    public int getPointNumber() {
        return pointNumber;
    }

    @Override
    public void setRefType(int refType) {
        this.refType = refType;
    }

    // The XML order puts refType before refName, so a type read from XML is already in place and
    // is not overwritten here.
    @Override
    public void setRefName(String refName) {
        this.refName = refName;
        // Only a still-zero type is inferred; for example, a point built with a nonzero refType
        // keeps that type whatever name is set later.
        if (this.refType == 0 && refName != null && !refName.isEmpty()) {
            this.refType = AdcTagDefine.TagDataType.getEnum(refName).getTypeNumber();
        }
    }

    public void setReadValue(int readValue) {
        this.readValue = readValue;
    }

    public void setWriteValue(int writeValue) {
        this.writeValue = writeValue;
    }

    public void setPointNumber(int pointNumber) {
        // The name must already be set for inference, so the constructor, where refName is still
        // empty, stores 0 as given. A later call after setRefName can take the number from index 3
        // of the GBSP array when that array has more than three entries.
        if(pointNumber==0 && !refName.isEmpty()){
            int[] addrBitPos = AdcTagDefine.TagDataType.getEnum(refName).getGBSP(refName);
            if(addrBitPos.length>3)
                pointNumber = addrBitPos[3];
        }

        this.pointNumber = pointNumber;
    }

    @Override
    public String toString(){
        StringBuilder ioPoint = new StringBuilder();
        ioPoint.append("refType=");
        ioPoint.append(refType);
        ioPoint.append("refName=");
        ioPoint.append(refName);
        ioPoint.append("readValue=");
        ioPoint.append(readValue);
        ioPoint.append("writeValue=");
        ioPoint.append(writeValue);


        return ioPoint.toString();
    }

    @Override
    public boolean equals(Object object) {
        boolean result = false;
        if(object instanceof AdcIoPoint){
            AdcIoPoint compareTo = (AdcIoPoint)object;
            // readValue and writeValue are left out, so live values never change identity;
            // hashCode covers the same three fields.
            result = refType == compareTo.refType && pointNumber == compareTo.pointNumber && refName.equals(compareTo.refName);
        }
        return result;
    }

    @Override
    public int hashCode() {
        return Objects.hash(refType, pointNumber, refName);
    }
}
