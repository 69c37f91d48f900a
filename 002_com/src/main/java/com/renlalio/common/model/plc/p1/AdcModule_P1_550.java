/*
 * Models a P1 550 CPU module with two Ethernet ports (a main one and a local one) and RS232 and
 * RS485 serial ports. init() passes each new port through its setter, which configures it and then
 * stores it, before super.init() runs. Unlike the 540 model, it allows group and system modules
 * and Px definitions. Its remote limits hang on the local port's configuration mode, and its Px
 * limits hang on a feature flag. Those remote getters read localEnetPort, so they depend on init()
 * having run first.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.plc.AdcCommInterfaceModule;
import com.renlalio.common.model.plc.AdcConfigInterfaceModule;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcHighSpeedIoModule;
import com.renlalio.common.model.plc.AdcIoStatusItem;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcP1Module;
import com.renlalio.common.model.plc.AdcSerialPort;
import com.renlalio.common.model.system.AdcSystem;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

import unnamed.FeatureMatrix;

/**
 * The AdcModule_P1_550 class is the POJO model class for P1 550
 * controller modules.
 */
public class AdcModule_P1_550 extends  AdcCpuModule implements AdcCpuModule.CpeInterface,
                                                               AdcCpuModule.EipInterface,
                                                               AdcCpuModule.IntSvcInterface,
                                                               AdcCpuModule.RemoteInterface,
                                                               AdcP1Module
{
    /**
     * Both fields stay null until init(). The remote limit getters dereference localEnetPort and
     * would throw NullPointerException before then.
     */
    private AdcEthernetPort enetPort = null,
                            localEnetPort = null;

    private AdcSerialPort   rs232Port = null,
                            rs485Port = null;

    /**
     * A vector of status items.
     */
    private Vector<AdcIoStatusItem> statusItems;

    @Override
    public void init() {
        setEnetPort   (new AdcEthernetPort(true));
        // The local port must be set here because getMaxNumRemoteGroups() and the other remote
        // limits read its configuration mode.
        setLocalEnetPort(new AdcEthernetPort(true));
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
    public AdcEthernetPort getLocalEnetPort() {
        return localEnetPort;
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
        initEnetPort(port, 0x0003, port.new CpuCommData(), port.new PortConfigData());
        this.enetPort = port;
    }

    @Override
    public void setLocalEnetPort(AdcEthernetPort port) {
        // The PORT2 flag is read once, when this setter runs, and passed on as a plain boolean.
        initLocalEnetPort(port, FeatureMatrix.Feature.PORT2.isEnabled());
        this.localEnetPort = port;
    }

    @Override
    public void setRs232Port(AdcSerialPort port) {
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
    public AdcSerialPort [] getSerialPorts() {
        return new AdcSerialPort [] {rs232Port, rs485Port};
    }

    @Override
    public AdcEthernetPort[] getEthernetPorts() {
        // The order is main port then local port, matching the two entries in row 1 of the bounds
        // and colors.
        return new AdcEthernetPort[] {enetPort, localEnetPort};
    }

    @Override
    public int getMaxNumBases() {
        return 1;
    }

    @Override
    public Rectangle[][] getPortBounds() {
        // Row 1 holds two rectangles here, one more than on the 540, and matches the two colors in
        // row 1 of getPortColors().
        return new Rectangle[][] {
            {},
            {new Rectangle(40, 141, 40, 48), new Rectangle(40, 191, 40, 48)},
            {},
            {new Rectangle(32, 100, 34, 40),new Rectangle(32, 52, 22, 45)}
        };
    }

    @Override
    public Color[][] getPortColors() {
        return new Color[][] {
            {},
            {Color.magenta, Color.green},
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
    public int getMaxNumGroupModules(Class <?> groupCls) {
        // 15 for every group class, whatever is passed.
        return 15;
    }

    @Override
    public int getMaxNumSystemModules(Class <?> groupCls) {
        // The classes are compared with ==, so only the exact classes match. For example, with
        // intest items hidden, a subclass of AdcHighSpeedIoModule does not match the first test
        // and gets 1500, not 0. With intest items visible, every class gets 1500.
        if (!AdcSystem.isIntestItemsVisible()) {
            if (groupCls == AdcHighSpeedIoModule.class)     return 0;
            if (groupCls == AdcCommInterfaceModule.class)   return 15;
            if (groupCls == AdcConfigInterfaceModule.class) return 22;
        }
        return 1500;
    }

    // Limits - CPE

    @Override
    public int getMaxNumCpeDevices() {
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
        // Accepts both P1 and Px definitions and, unlike the 540 model, does not exclude
        // RemotePlcComponent model classes.
        return (modelDef instanceof AdcModuleDefine.P1ModelDef) || (modelDef instanceof AdcModuleDefine.PxModelDef);
    }

    // Limits - remote

    @Override
    public int getMaxNumRemoteGroups() {
        // In LEGACY_CONFIG_SETTINGS mode four remote groups are allowed, and in any other mode
        // none. The next three limits use the same test with 16, 4 and 1.
        return localEnetPort.getConfigModeEnum() == AdcEthernetPort.ConfigurationMode.LEGACY_CONFIG_SETTINGS ?
            4 :
            0;
    }

    @Override
    public int getMaxNumGsDrives() {
        return localEnetPort.getConfigModeEnum() == AdcEthernetPort.ConfigurationMode.LEGACY_CONFIG_SETTINGS ?
            16 :
            0;
    }

    @Override
    public int getMaxNumNonStdRemoteScanGroups() {
        return localEnetPort.getConfigModeEnum() == AdcEthernetPort.ConfigurationMode.LEGACY_CONFIG_SETTINGS ?
            4 :
            0;
    }

    @Override
    public int getMaxAmcModules() {
        return localEnetPort.getConfigModeEnum() == AdcEthernetPort.ConfigurationMode.LEGACY_CONFIG_SETTINGS ?
            1 :
            0;
    }

    @Override
    public int getMaxNumPxGroups() {
        // The PX flag is read on every call, so the limit follows the flag's current state: 4 when
        // enabled, 0 otherwise.
        return FeatureMatrix.Feature.PX.isEnabled() ? 4 : 0;
    }

    @Override
    public int getMaxNumPxModules() {
        return FeatureMatrix.Feature.PX.isEnabled() ? 32 : 0;
    }
}
