/*
 * Base for simple CPU modules that keep one embedded I/O module in a field and expose it through
 * the MiniBrickCpuModule defaults. initIoModule creates that module by reflection, while the
 * getter and setter pair serves XML binding, and both paths fill the same field. The input and
 * output getters read through getProperty and fall back to 0 or an empty Vector when the embedded
 * module lacks that side. Several overrides only call the interface defaults; without them, a
 * method inherited from AdcModule_P1_412 would take precedence over the interface default.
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

/**
 * Partial implementation for all simple CPU expansion modules with embedded digital/analog output/input ports.
 *
 */
@SuppressWarnings("serial")
public abstract class SimpleMiniBrickCpuModule extends AdcModule_P1_412 implements MiniBrickCpuModule {

    private AdcIoModule ioModule;

    @Override
    public int getModuleBlockCapacity() {
        return 2;
    }

    @Override
    public void initIoModule(Class<? extends AdcIoModule> clsIoModule) {
        this.ioModule = createIoModule(clsIoModule);
    }

    @Override
    @XmlElement
    public AdcModule getIoModule() {
        return (AdcModule) ioModule;
    }

    public void setIoModule(AdcModule ioModule) {
        // The module passed in must also be an AdcIoModule, or the cast throws ClassCastException.
        this.ioModule = (AdcIoModule) ioModule;
    }

    @Override
    public AdcModuleDefine.ModelDef getModelDef(FunctionalModule.ModuleFunction iIoModuleFunction) {
        // The embedded module's definition answers for the I/O function; every other function,
        // comm included, gets this module's own definition.
        return iIoModuleFunction == getIoModuleFunction() ? getIoModule().getModelDef() : getModelDef();
    }

    @Override
    public Rectangle[][] getPortBounds() {
        // Only the third row has ports. getPortColors has the same shape and gives these two ports
        // magenta and green, in order.
        return new Rectangle[][] {
          {},
          {},
          {
            new Rectangle(45, 200, 37, 42),
            new Rectangle(60, 150, 20, 46)
          },
          { }
        };
    }

    @Override
    public Color[][] getPortColors() {
        return new Color[][]{
          {},
          {},
          {Color.magenta, Color.green},
          {}
        };
    }

    @Override
    public int getNumDiPoints() {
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
        getNumPoints(); // called for its side effects before the AO count is read
        return MiniBrickCpuModule.super.getNumAoPoints();
    }

    public int getNumInputPoints() {
        return getProperty(CommonInputModule.class, CommonInputModule::getNumInputPoints, 0);
    }

    public Vector<AdcIoPoint> getInputPoints() {
        // The fallback Vector is built on every call, so a missing input side always returns a new
        // empty Vector.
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
    public AdcModule.IODataType getInDataTypeOption(FunctionalModule.ModuleFunction iIoModuleFunction) {
        // comm, or any function other than aio and dio, gives none; otherwise the input channel
        // code is mapped.
        return getDataTypeOption(iIoModuleFunction, CommonInputModule.class,
                CommonInputModule::getInputChannelDataType);
    }

    @Override
    public AdcModule.IODataType getOutDataTypeOption(FunctionalModule.ModuleFunction iIoModuleFunction) {
        return getDataTypeOption(iIoModuleFunction, CommonOutputModule.class,
                CommonOutputModule::getOutputChannelDataType);
    }

    @Override
    public int getStatusDataSize(FunctionalModule.ModuleFunction iIoModuleFunction) {
        return MiniBrickCpuModule.super.getStatusDataSize(iIoModuleFunction);
    }

    @Override
    public Map<FunctionalModule.ModuleFunction, Location> getFunctionLocations(Location base) {
        return MiniBrickCpuModule.super.getFunctionLocations(base);
    }

    @Override
    public void setLocation(Location location) {
        MiniBrickCpuModule.super.setLocation(location);
    }

    @Override
    public Object getHelpTopic() {
            // Takes the text between the first and third underscore of the simple class name, so
            // A_P1_412_B gives P1_412. A name with fewer than three underscores leaves endIndex at
            // -1, and substring then throws.
            String className = getClass().getSimpleName();
            int startIndex = className.indexOf('_') + 1;
            int endIndex = className.indexOf('_', className.indexOf('_', startIndex) + 1);

            return className.substring(startIndex, endIndex);
        }

}
