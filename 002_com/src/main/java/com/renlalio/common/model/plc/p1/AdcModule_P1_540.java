/*
 * Models a P1 540 CPU module: it owns one Ethernet port and two serial ports (RS232 and RS485) and
 * reports fixed hardware and capacity limits for it. init() builds each port and hands it to its
 * setter, and each setter configures the port before storing it in a field, so the getters and the
 * port arrays only ever expose configured ports. The device limits switch between two values on
 * AdcSystem.isIntestItemsVisible(). allowsModuleType keeps remote components off this CPU.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcIoStatusItem;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcP1Module;
import com.renlalio.common.model.plc.AdcSerialPort;
import com.renlalio.common.model.plc.RemotePlcComponent;
import com.renlalio.common.model.system.AdcSystem;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

/**
 * The AdcModule_P1_540 class is the POJO model class for P1 540
 * controller modules.
 */
public class AdcModule_P1_540 extends AdcCpuModule implements AdcCpuModule.CpeInterface,
                                                              AdcCpuModule.EipInterface,
                                                              AdcCpuModule.IntSvcInterface,
                                                              AdcP1Module {
    /**
     * Set only through setEnetPort. It stays null until init() runs, so getEthernetPorts() returns
     * a one-element array holding null before then.
     */
    private AdcEthernetPort enetPort  = null;

    /**
     * Both serial fields start null and are filled only by their setters. getSerialPorts() can
     * therefore hold nulls if it is read before init().
     */
    private AdcSerialPort   rs232Port = null,
                            rs485Port = null;

    /**
     * A vector of status items.
     */
    private Vector <AdcIoStatusItem> statusItems;

    @Override
    public void init() {
        // All three ports are in place before super.init() is called, and each setter configures
        // its port before assigning the field.
        setEnetPort   (new AdcEthernetPort(true));
        setRs232Port    (new AdcSerialPort(0, 1));
        setRs485Port    (new AdcSerialPort(1, 0));

        super.init();
    }

    // Getters and Setters

    @Override
    @XmlElement
    public AdcEthernetPort getEnetPort() {
        return enetPort;
    }

    @Override
    @XmlElement
    public AdcSerialPort getRs232Port() {
        return rs232Port;
    }

    @Override
    @XmlElement
    public AdcSerialPort getRs485Port() {
        return rs485Port;
    }

    @Override
    @XmlElement
    public Vector <AdcIoStatusItem> getStatusItems() {
        return statusItems;
    }

    @Override
    public void setEnetPort(AdcEthernetPort port) {
        // The port must not be null: the qualified port.new expressions throw NullPointerException
        // while the arguments are evaluated, before initEnetPort is reached. The CpuCommData and
        // PortConfigData objects are inner instances bound to this same port.
        initEnetPort(port, 0x0003, port.new CpuCommData(), port.new PortConfigData());
        this.enetPort = port;
    }

    @Override
    public void setRs232Port(AdcSerialPort port) {
        // The RS232 and RS485 setups differ only in the serial form, the number (1 here, 2 for
        // RS485) and the last flag (true here, false there). Both share the inherited
        // timeoutRange.
        port.init(AdcSerialPort.SerialForm.RS232, 1, timeoutRange, port.new CpuCommData(),
            port.new PortConfigData(), false, false, true);
        this.rs232Port = port;
    }

    @Override
    public void setRs485Port(AdcSerialPort port) {
        port.init(AdcSerialPort.SerialForm.RS485, 2, timeoutRange, port.new CpuCommData(),
            port.new PortConfigData(), false, false, false);
        this.rs485Port = port;
    }

    @Override
    public void setStatusItems(Vector <AdcIoStatusItem> statusItems) {
        this.statusItems = statusItems;
    }

    @Override
    public int getModuleBlockCapacity() {
        return 15;
    }

    @Override
    public int[] getScanWatchdogRange() {
        // A new array is built on each call, so a caller that changes it does not affect later
        // results.
        return new int[] {5, 1000, 500};
    }

    @Override
    public AdcSerialPort [] getSerialPorts() {
        // The order is fixed as RS232 then RS485.
        return new AdcSerialPort [] {rs232Port, rs485Port};
    }

    @Override
    public AdcEthernetPort [] getEthernetPorts() {
        return new AdcEthernetPort [] {enetPort};
    }

    @Override
    public int getMaxNumBases() {
        return 1;
    }

    @Override
    public Rectangle[][] getPortBounds() {
        // Each row lines up entry for entry with the same row of getPortColors(). Rows 0 and 2 are
        // empty, row 1 holds one rectangle and row 3 holds two, each given as x, y, width, height.
        return new Rectangle[][] {
            {},
            {new Rectangle(38, 145, 40, 47)},
            {},
            {new Rectangle(32, 104, 37, 39),
             new Rectangle(33, 56, 22, 44)}
        };
    }

    @Override
    public Color[][] getPortColors() {
        return new Color[][] {
            {},
            {Color.magenta},
            {},
            {Color.magenta, Color.green}
        };
    }

    @Override
    public int getImageId() {
        return 0x03080000;
    }

    // Limits

    @Override
    public int getMaxNumGroupModules(Class<?> groupCls) {
        // Zero for every group class, where the 550 model allows 15.
        return 0;
    }

    @Override
    public int getMaxNumSystemModules(Class<?> groupCls) {
        return 0;
    }

    // Limits - CPE

    @Override
    public int getMaxNumCpeDevices() {
        // With AdcSystem.isIntestItemsVisible() true the limit is 99, otherwise 32. The EIP and
        // INTSVC limits below follow the same pattern with their own pairs of values.
        return AdcSystem.isIntestItemsVisible() ? 99 : 32;
    }

    // Limits - EIP

    @Override
    public int getMaxNumEipDevices() {
        return AdcSystem.isIntestItemsVisible() ? 99 : 32;
    }

    @Override
    public int getMaxNumEipMulticastConnections() {
        return AdcSystem.isIntestItemsVisible() ? 128 : 32;
    }

    @Override
    public int getMaxNumEipIOMessages(){
        return AdcSystem.isIntestItemsVisible() ? 256 : 128;
    }

    @Override
    public int getMaxNumEipExpMessages(){
        return AdcSystem.isIntestItemsVisible() ? 256 : 128;
    }

    @Override
    public int getMaxNumEipMessages() {
        return AdcSystem.isIntestItemsVisible() ? 256 : 128;
    }

    // Limits - INTSVC

    @Override
    public int getMaxNumIntSvcDevices() {
        return AdcSystem.isIntestItemsVisible() ? 99 : 4;
    }

    @Override
    public int[] getUnknownStatusBits(AdcVersionId version) {
        return null;
    }

    @Override
    public boolean allowsModuleType(AdcModuleDefine.ModelDef modelDef) {
        // Accepts only P1 model definitions whose model class does not implement
        // RemotePlcComponent. For example, a P1ModelDef whose model class is AdcModule_P1_RX is
        // refused here, since that class implements the interface, though the 550 model would
        // accept it.
        return modelDef instanceof AdcModuleDefine.P1ModelDef && !RemotePlcComponent.class.isAssignableFrom(modelDef.getModelClass());
    }

}
