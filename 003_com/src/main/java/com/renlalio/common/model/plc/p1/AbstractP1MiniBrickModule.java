/*
 * Models a P1 unit that builds on AdcModule_P1_622 and also carries its own built-in I/O module,
 * created by initIoModule and reached through getIoModule. Point counts, status size, function
 * locations and setLocation are all forced to the MiniBrickCpuModule defaults. Input and output
 * point data come from the built-in module through getProperty. Port bounds and colors reuse the
 * inherited layout passed through getNewArray, and the module block capacity is 4.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.comm.data.Location;
import com.renlalio.common.model.plc.AdcIoModule;
import com.renlalio.common.model.plc.AdcIoPoint;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.CommonInputModule;
import com.renlalio.common.model.plc.CommonOutputModule;
import com.renlalio.common.model.plc.FunctionalModule;

import jakarta.xml.bind.annotation.XmlElement;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Map;
import java.util.Vector;

@SuppressWarnings("serial")
abstract class AbstractP1MiniBrickModule extends AdcModule_P1_622 implements MiniBrickCpuModule {

    /**
     * Null until initIoModule or setIoModule runs; getModelDef dereferences it when asked about
     * the I/O function.
     */
    private AdcIoModule ioModule;

    @Override
    public int getModuleBlockCapacity() {
        return 4;
    }

    @Override
    public void initIoModule(Class<? extends AdcIoModule> moduleClass) {
        ioModule = createIoModule(moduleClass);
    }

    @Override
    @XmlElement
    public AdcModule getIoModule() {
        // The stored module must also implement AdcModule, otherwise this cast throws
        // ClassCastException.
        return (AdcModule) ioModule;
    }

    public void setIoModule(AdcModule ioModule) {
        this.ioModule = (AdcIoModule) ioModule;
    }

    @Override
    public AdcModuleDefine.ModelDef getModelDef(FunctionalModule.ModuleFunction function) {
        // Only the built-in I/O function reports the embedded module's definition; every other
        // function reports this module's own.
        return (function == getIoModuleFunction()) ? getIoModule().getModelDef() : getModelDef();
    }

    @Override
    public Rectangle[][] getPortBounds() {
        Rectangle[][] bounds = super.getPortBounds();
        // Bounds and colors both pass through getNewArray with the same 4, keeping their shapes
        // aligned by index.
        return getNewArray(Rectangle[][].class, bounds, 4);
    }

    @Override
    public Color[][] getPortColors() {
        Color[][] colors = super.getPortColors();
        return getNewArray(Color[][].class, colors, 4);
    }

    @Override
    public int getNumDiPoints() {
        // Each count calls the MiniBrickCpuModule default explicitly so it takes precedence over
        // any implementation inherited from AdcModule_P1_622.
        return MiniBrickCpuModule.super.getNumDiPoints();
    }

    @Override
    public int getNumDoPoints() {
        return MiniBrickCpuModule.super.getNumDoPoints();
    }

    @Override
    public int getNumAiPoints() {
        return MiniBrickCpuModule.super.getNumAiPoints();
    }

    @Override
    public int getNumAoPoints() {
        return MiniBrickCpuModule.super.getNumAoPoints();
    }

    public int getNumInputPoints() {
        // 0, or an empty Vector, is passed as the fallback; the output getters repeat the pattern
        // with CommonOutputModule.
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
        // Input and output data-type options share getDataTypeOption and differ only in the
        // interface and channel-data-type getter they pass.
        return getDataTypeOption(function, CommonInputModule.class, CommonInputModule::getInputChannelDataType);
    }

    @Override
    public AdcModule.IODataType getOutDataTypeOption(FunctionalModule.ModuleFunction function) {
        return getDataTypeOption(function, CommonOutputModule.class, CommonOutputModule::getOutputChannelDataType);
    }

    @Override
    public int getStatusDataSize(FunctionalModule.ModuleFunction function) {
        return MiniBrickCpuModule.super.getStatusDataSize(function);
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
    public Object getHelpTopic() {
        // Text between the first and the third underscore of the class name
        String className = getClass().getSimpleName();
        // Example: a name A_B_C_D yields B_C; a name with fewer than three underscores makes
        // substring throw StringIndexOutOfBoundsException.
        int startIndex = className.indexOf('_') + 1;
        int endIndex = className.indexOf('_', className.indexOf('_', startIndex) + 1);
        return className.substring(startIndex, endIndex);
    }

}
