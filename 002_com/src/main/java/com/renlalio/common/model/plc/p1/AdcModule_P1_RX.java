/*
 * Models a P1 remote slave module. It has no ports of its own and keeps scan-base and time-base
 * I/O settings as plain int fields with XML-mapped getters. Its serial getters and setters do
 * nothing, and every port array it reports is null rather than empty. It returns fixed limits and
 * supplies a basic remote slave status provider. It implements RemotePlcComponent, which is what
 * makes the 540 CPU's allowsModuleType refuse its P1 model definition.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcCommPort;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcIoStatusItem;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcP1Module;
import com.renlalio.common.model.plc.AdcRemoteSlaveModule;
import com.renlalio.common.model.plc.AdcSerialPort;
import com.renlalio.common.model.plc.RemotePlcComponent;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

/**
 * The AdcModule_P1_RX class is the model class for P1 remote slave
 * modules.
 */
public class AdcModule_P1_RX extends AdcRemoteSlaveModule
                              implements AdcP1Module,
                                         RemotePlcComponent {

    /**
     * These defaults apply until the setters change them: both options are 0, both I/O numbers are
     * 10, and both offsets are 0. The setters store any int without a range check.
     */
    private int ioUpdateOption = 0;
    private int scanBaseOption = 0;
    private int scanBaseIONumber = 10;
    private int timeBaseIONumber = 10;
    private int scanBaseIOOffset = 0;
    private int timeBaseIOOffset = 0;

    /**
     * A vector of status items.
     */
    private Vector<AdcIoStatusItem> statusItems;

    // Getters and Setters

    @Override
    public AdcSerialPort getRs232Port() {
        // Always null, so callers must check the value before using it as a port.
        return null; // not supported
    }

    @Override
    public AdcSerialPort getRs485Port() {
        return null; // not supported
    }

    @Override
    @XmlElement
    public int getIOUpdateOption() {
        return ioUpdateOption;
    }

    @Override
    @XmlElement
    public int getScanBaseOption() {
        return scanBaseOption;
    }

    @Override
    @XmlElement
    public int getScanBaseIONumber() {
        return scanBaseIONumber;
    }

    @Override
    @XmlElement
    public int getTimeBaseIONumber() {
        return timeBaseIONumber;
    }

    @Override
    @XmlElement
    public int getScanBaseIOOffset() {
        return scanBaseIOOffset;
    }

    @Override
    @XmlElement
    public int getTimeBaseIOOffset() {
        return timeBaseIOOffset;
    }

    @Override
    @XmlElement
    public Vector <AdcIoStatusItem> getStatusItems() {
        return statusItems;
    }

    /**
     * Marked final and ignores its argument, so no subclass can make this model hold an RS232
     * port.
     */
    @Override
    public final void setRs232Port(AdcSerialPort port) {
        // not supported
    }

    @Override
    public final void setRs485Port(AdcSerialPort port) {
        // not supported
    }

    @Override
    public void setIOUpdateOption(int ioUpdateOption) { this.ioUpdateOption = ioUpdateOption; }

    @Override
    public void setScanBaseOption(int scanBaseOption) { this.scanBaseOption = scanBaseOption; }

    @Override
    public void setScanBaseIONumber(int scanBaseIONumber) { this.scanBaseIONumber = scanBaseIONumber; }

    @Override
    public void setTimeBaseIONumber(int timeBaseIONumber) { this.timeBaseIONumber = timeBaseIONumber; }

    @Override
    public void setScanBaseIOOffset(int scanBaseIOOffset) { this.scanBaseIOOffset = scanBaseIOOffset; }

    @Override
    public void setTimeBaseIOOffset(int timeBaseIOOffset) { this.timeBaseIOOffset = timeBaseIOOffset; }

    @Override
    public void setStatusItems(Vector <AdcIoStatusItem> statusItems) {
        this.statusItems = statusItems;
    }

    // identifiable interface

    @Override
    public List <Copyable.IdentifiablePart> getIdentifiableParts() {
        // Collections.emptyList() is immutable, so a caller that tries to add parts gets
        // UnsupportedOperationException.
        return Collections.emptyList();
    }

    @Override
    public Rectangle[][] getPortBounds() {
        // Null rather than empty arrays, here and in the other port getters below, so code that
        // iterates them must test for null first.
        return null;
    }

    @Override
    public Color[][] getPortColors() {
        return null;
    }

    @Override
    public AdcSerialPort[] getSerialPorts() {
        return null;
    }

    @Override
    public AdcEthernetPort[] getEthernetPorts() {
        return null;
    }

    @Override
    public AdcCommPort[] getCommPorts() {
        return null;
    }

    /**
     * Not an override, and it returns null rather than an empty list.
     */
    public ArrayList<AdcDataOperand> getTags(){
        return null;
    }

    @Override
    public int[] getUnknownStatusBits(AdcVersionId version) {
        return null;
    }

    @Override
    public int getMaxNumBases() {
        return 1;
    }

    @Override
    public int getMaxNumGroupModules(Class<?> groupCls) {
        // 8 for any group class, which matches the block capacity below.
        return 8;
    }

    @Override
    public int getScanMessageType() {
        return 1;
    }

    @Override
    public int getModuleBlockCapacity() {
        return 8;
    }


    @Override
    protected AdcModule.MstProvider createStatusProvider() {
        // A new MstBasicRemoteSlave is created on each call.
        return new AdcRemoteSlaveModule.MstBasicRemoteSlave();
    }
}
