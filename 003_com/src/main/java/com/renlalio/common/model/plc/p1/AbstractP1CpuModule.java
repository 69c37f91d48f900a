/*
 * Models a P1 CPU that carries one built-in I/O module, created by initIoModule, and a single
 * RS-232 port, which init configures through setRs232Port. The Ethernet and RS-485 getters return
 * nothing and their setters ignore input, so those ports can never be attached. Point counts,
 * status size and function locations go to the MiniBrickCpuModule defaults. Input and output point
 * data are read through getProperty, with the built-in module viewed as a CommonInputModule or
 * CommonOutputModule. Fixed limits allow one base and no group modules, system modules or peer
 * sync devices, while the MBus device limit depends on AdcSystem.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.comm.data.Location;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcIoModule;
import com.renlalio.common.model.plc.AdcIoPoint;
import com.renlalio.common.model.plc.AdcIoStatusItem;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcSerialPort;
import com.renlalio.common.model.plc.Arm2CpuModule;
import com.renlalio.common.model.plc.CommonInputModule;
import com.renlalio.common.model.plc.CommonOutputModule;
import com.renlalio.common.model.plc.FunctionalModule;
import com.renlalio.common.model.plc.RemotePlcComponent;
import com.renlalio.common.model.system.AdcSystem;

import jakarta.xml.bind.annotation.XmlElement;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Map;
import java.util.Vector;

@SuppressWarnings("serial")
abstract class AbstractP1CpuModule
        extends Arm2CpuModule
        implements AdcCpuModule.MBusInterface, MiniBrickCpuModule {

    /**
     * The only serial port, and the sole entry of getSerialPorts, so that array holds null until
     * init or setRs232Port has run.
     */
    private AdcSerialPort rs232Port;
    private Vector<AdcIoStatusItem> statusItems;
    /**
     * Built-in I/O module, null until initIoModule or setIoModule runs; getModelDef dereferences
     * it when asked about the I/O function.
     */
    private AdcIoModule ioModule;

    @Override
    public void init() {
        // The port is built and configured, and the battery alarm option set, before the inherited
        // init runs.
        setRs232Port(new AdcSerialPort(0, 1));
        setBatteryAlarmOption(1);
        super.init();
    }

    @Override
    public AdcEthernetPort getEnetPort() {
        // This CPU has no Ethernet or RS-485: those getters return null, getEthernetPorts is empty
        // and the matching setters are empty, so any port passed to them is dropped.
        return null;
    }

    @Override
    @XmlElement
    public AdcSerialPort getRs232Port() {
        return rs232Port;
    }

    @Override
    public AdcSerialPort getRs485Port() {
        return null;
    }

    @Override
    @XmlElement
    public Vector<AdcIoStatusItem> getStatusItems() {
        return statusItems;
    }

    @Override
    public void setEnetPort(AdcEthernetPort port) {
    }

    @Override
    public void setRs232Port(AdcSerialPort port) {
        // The port must be non-null because it is dereferenced here. The comm and config data are
        // inner instances bound to this same port, and the field is assigned only after init
        // returns.
        port.init(AdcSerialPort.SerialForm.RS232, 1, serialPortDefaults, port.new CpuCommData(), port.new PortConfigData(), false, false, true);
        rs232Port = port;
    }

    @Override
    public void setRs485Port(AdcSerialPort port) {
    }

    @Override
    public void setStatusItems(Vector<AdcIoStatusItem> statusItems) {
        this.statusItems = statusItems;
    }

    @Override
    public void initIoModule(Class<? extends AdcIoModule> moduleClass) {
        ioModule = createIoModule(moduleClass);
    }

    @Override
    @XmlElement
    public AdcModule getIoModule() {
        // The stored module must also be an AdcModule or this cast throws ClassCastException;
        // setIoModule applies the reverse cast to whatever it receives.
        return (AdcModule) ioModule;
    }

    public void setIoModule(AdcModule ioModule) {
        this.ioModule = (AdcIoModule) ioModule;
    }

    @Override
    public AdcModuleDefine.ModelDef getModelDef(FunctionalModule.ModuleFunction function) {
        // Only the built-in I/O function reports the embedded module's definition; every other
        // function reports the CPU's own, so one unit can answer with two different definitions.
        return (function == getIoModuleFunction()) ? getIoModule().getModelDef() : getModelDef();
    }

    @Override
    public int getNumDiPoints() {
        // Calling the MiniBrickCpuModule default explicitly makes it take precedence over any
        // implementation inherited from Arm2CpuModule, which Java would otherwise choose over an
        // interface default.
        return MiniBrickCpuModule.super.getNumDiPoints();
    }

    @Override
    public int getNumDoPoints() {
        return MiniBrickCpuModule.super.getNumDoPoints();
    }

    public int getNumInputPoints() {
        // Reads from the built-in module as a CommonInputModule with 0 passed as the fallback; the
        // input and output getters below repeat this pattern with an empty Vector or
        // CommonOutputModule.
        return getProperty(CommonInputModule.class, CommonInputModule::getNumInputPoints, 0);
    }

    public Vector<AdcIoPoint> getInputPoints() {
        return getProperty(CommonInputModule.class, CommonInputModule::getInputPoints, new Vector<>());
    }

    public int getInputChannelDataType() {
        return getProperty(CommonInputModule.class, CommonInputModule::getInputChannelDataType, 0);
    }

    public int getNumOutputPoints() {
        return getProperty(CommonOutputModule.class, CommonOutputModule::getNumOutputPoints, 0);
    }

    public Vector<AdcIoPoint> getOutputPoints() {
        return getProperty(CommonOutputModule.class, CommonOutputModule::getOutputPoints, new Vector<>());
    }

    public int getOutputChannelDataType() {
        return getProperty(CommonOutputModule.class, CommonOutputModule::getOutputChannelDataType, 0);
    }

    @Override
    public AdcModule.IODataType getInDataTypeOption(FunctionalModule.ModuleFunction function) {
        // The input and output options share getDataTypeOption and differ only in the interface
        // and the channel-data-type getter they pass.
        return getDataTypeOption(function, CommonInputModule.class, CommonInputModule::getInputChannelDataType);
    }

    @Override
    public AdcModule.IODataType getOutDataTypeOption(FunctionalModule.ModuleFunction function) {
        return getDataTypeOption(function, CommonOutputModule.class, CommonOutputModule::getOutputChannelDataType);
    }

    @Override
    public Map<FunctionalModule.ModuleFunction, Location> getFunctionLocations(Location baseLoc) {
        return MiniBrickCpuModule.super.getFunctionLocations(baseLoc);
    }

    @Override
    public void setLocation(Location loc) {
        MiniBrickCpuModule.super.setLocation(loc);
    }

    @Override
    public boolean isBatteryAvailable() {
        return false;
    }

    @Override
    public int getModuleBlockCapacity() {
        return 2;
    }

    @Override
    public int[] getScanWatchdogRange() {
        return new int[] { 5, 1000, 500 };
    }

    @Override
    public AdcSerialPort[] getSerialPorts() {
        return new AdcSerialPort[] { rs232Port };
    }

    @Override
    public AdcEthernetPort[] getEthernetPorts() {
        return new AdcEthernetPort[] {};
    }

    @Override
    public int getMaxNumBases() {
        return 1;
    }

    @Override
    public Rectangle[][] getPortBounds() {
        // Three groups with a single rectangle in the second. getPortColors has the same shape
        // with one magenta entry, and the two arrays must stay aligned by index.
        return new Rectangle[][] { new Rectangle[] {}, new Rectangle[] { new Rectangle(45, 200, 37, 42) }, new Rectangle[] {} };
    }

    @Override
    public Color[][] getPortColors() {
        return new Color[][]{new Color[]{}, new Color[]{Color.magenta}, new Color[]{}};
    }

    @Override
    public int getImageId() {
        return 50855936;
    }

    @Override
    public int getMaxNumGroupModules(Class<?> groupClass) {
        return 0;
    }

    @Override
    public int getMaxNumSystemModules(Class<?> systemClass) {
        return 0;
    }

    @Override
    public int getMaxNumPeerSyncDevices() {
        return 0;
    }

    @Override
    public int getMaxNumMBusDevices() {
        // Extended MBus raises the device limit from 32 to 99.
        return AdcSystem.allowsExtendedMBus() ? 99 : 32;
    }

    @Override
    public boolean supportsFileOps() {
        return false;
    }

    @Override
    public int getStatusDataSize(FunctionalModule.ModuleFunction function) {
        return MiniBrickCpuModule.super.getStatusDataSize(function);
    }

    @Override
    public int[] getUnknownStatusBits(AdcVersionId versionId) {
        return null;
    }

    @Override
    public boolean allowsModuleType(AdcModuleDefine.ModelDef modelDef) {
        // Accepts only P1 model definitions whose model class is not a RemotePlcComponent subtype;
        // a null definition fails instanceof and is rejected.
        return (modelDef instanceof AdcModuleDefine.P1ModelDef) && !RemotePlcComponent.class.isAssignableFrom(modelDef.getModelClass());
    }

    @Override
    public boolean supportsDataLogger() {
        return false;
    }

    @Override
    public Object getHelpTopic() {
        // Text between the first and the third underscore of the class name
        String className = getClass().getSimpleName();
        // Example: for a name A_B_C_D, startIndex is 2, the second underscore is at 3, and
        // endIndex becomes the third underscore at 5, giving B_C. A name with fewer than three
        // underscores makes substring throw StringIndexOutOfBoundsException.
        int startIndex = className.indexOf('_') + 1;
        int endIndex = className.indexOf('_', className.indexOf('_', startIndex) + 1);
        return className.substring(startIndex, endIndex);
    }

}
