/*
 * Base for one configured slot, either an I/O module or a solenoid, built from a catalog
 * definition. Each definition constructor sets only one of the two categories and derives byteSize
 * from it and the point count. The category tests below read those fields to classify the slot for
 * byte packing. Subclasses supply table-style parameter access by row and column, and the sort
 * priority. offset is assigned from outside and is the only field left out of equals and hashCode.
 */
package com.renlalio.apps.pac.desktop.eb80.slotconfiguration;

import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules.ModuleCatalog;
import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.solenoids.SolenoidCatalog;
import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.solenoids.Valve;

import java.util.LinkedList;

public abstract class Slot {

    private String partNumber;
    private String description;
    protected ModuleCatalog.Category moduleCategory;
    protected SolenoidCatalog.Category solenoidCategory;
    private int pointCount;
    private int offset;
    private int byteSize;
    
    private boolean isVisible;
    
    /**
     * Created only by the solenoid constructor; it stays null for module slots and for the
     * no-argument constructor.
     */
    protected LinkedList<Valve> valves = null;

    public SolenoidCatalog.Category getSolenoidCategory() {
        return solenoidCategory;
    }

    public Slot() {
    }

    /**
     * moduleCategory must be assigned before the byteSize tests, because they read it. The
     * 16-point test uses isDigital, so 16-point inputs and outputs both get 2 bytes before the
     * output-only cases are checked. Analog categories get 8 bytes and IIoT gets 1. Any other
     * combination, such as a digital module with another point count or a BLANK module, leaves
     * byteSize 0.
     */
    public Slot(ModuleCatalog.ModuleDefintion definition) {
        this.partNumber = definition.getName();
        this.description = definition.getDescription();
        this.moduleCategory = definition.getCategory();
        this.pointCount = definition.getPointCount();
        this.isVisible = definition.isVisible();
        if(isDigitalIn() && (this.getPointCount() == 8)){
            byteSize=1;
        }else if(isDigital() && (this.getPointCount() == 16)){
            byteSize=2;
        }else if(isDigitalOut() && (this.getPointCount() == 6)){
            byteSize=1;
        }else if(isDigitalOut() && (this.getPointCount() == 8)){
            byteSize=1;
        }else if(isAnalog()){
           byteSize=8;
        }else if(isIIoT()){
           byteSize=1;
        }
    }

    /**
     * Only solenoidCategory is set here, so every module test below is false for these slots. A V1
     * or V2 valve with 2 points takes 2 bytes and any other point count takes 1; other solenoid
     * categories leave byteSize 0.
     */
    public Slot(SolenoidCatalog.SolenoidDefintion definition) {
        this.partNumber = definition.getName();
        this.description = definition.getDescription();
        this.solenoidCategory = definition.getCategory();
        this.pointCount = definition.getPointCount();
        this.isVisible = definition.isVisible();
        this.valves = new LinkedList<Valve>();
        if(isValve() && (this.getPointCount() == 2)){
            byteSize= 2;
        }else if(isValve()){
            byteSize= 1;
        }
    }

    /**
     * Protected access also covers ModuleMapManager in this package, where this value drives
     * byte-ID packing.
     */
    protected int getByteSize() {
        return byteSize;
    }

    public abstract int getParameterCount();

    public abstract String[] getParameterNames();

    public abstract Class<?>[] getParameterClasses();

    public abstract Object getValueAt(int rowIndex, int columnIndex);

    public abstract void setValueAt(Object value, int rowIndex, int columnIndex);

    public abstract Class<?> getPointClass(int pointNumber);

    /**
     * ModuleMapManager compares these with Integer.compareTo when sorting, so a null here throws
     * during getAllSlots.
     */
    public abstract Integer getSlotSortPriority();

    public LinkedList<Valve> getValves() {
        return this.valves;
    }
    
    /**
     * Only the V1 and V2 solenoid categories count as valves. The module constructor leaves
     * solenoidCategory null, so module slots never match.
     */
    public boolean isValve(){
        return solenoidCategory == SolenoidCatalog.Category.SOLENOID_V1|| solenoidCategory == SolenoidCatalog.Category.SOLENOID_V2;
    }

    /**
     * True for any of the five digital categories. The solenoid constructor leaves moduleCategory
     * null, so solenoid slots return false.
     */
    public boolean isDigital() {
        return (moduleCategory == ModuleCatalog.Category.DIGITAL_IN_8 || 
                moduleCategory == ModuleCatalog.Category.DIGITAL_IN_16 || 
                moduleCategory == ModuleCatalog.Category.DIGITAL_OUT_6 || 
                moduleCategory == ModuleCatalog.Category.DIGITAL_OUT_8 || 
                moduleCategory == ModuleCatalog.Category.DIGITAL_OUT_16);
    }
    
    public boolean isDigitalIn() {
        return (moduleCategory == ModuleCatalog.Category.DIGITAL_IN_8 || moduleCategory == ModuleCatalog.Category.DIGITAL_IN_16);
    }

    public boolean isDigitalOut() {
        return (moduleCategory == ModuleCatalog.Category.DIGITAL_OUT_6 || 
                moduleCategory == ModuleCatalog.Category.DIGITAL_OUT_8 ||
                moduleCategory == ModuleCatalog.Category.DIGITAL_OUT_16);
    }

    public boolean isAnalog() {
        return (moduleCategory == ModuleCatalog.Category.ANALOG_IN_4 || 
                moduleCategory == ModuleCatalog.Category.ANALOG_IN_4TEMP || 
                moduleCategory == ModuleCatalog.Category.ANALOG_OUT_4);
    }

    public boolean isAnalogIn() {
        return (moduleCategory == ModuleCatalog.Category.ANALOG_IN_4);
    }
    
    public boolean isTemperatureIn() {
        return (moduleCategory == ModuleCatalog.Category.ANALOG_IN_4TEMP);
    }
    
    public boolean isIIoT(){
        return (moduleCategory == ModuleCatalog.Category.IIOT);
    }
    
    public boolean isAnalogOut() {
        return (moduleCategory == ModuleCatalog.Category.ANALOG_OUT_4);
    }

    public String getPartNumber() {
        return this.partNumber;
    }

    public String getDescription() {
        return this.description;
    }

    public ModuleCatalog.Category getModuleCategory() {
        return this.moduleCategory;
    }

    public boolean isVisible() {
        return this.isVisible;
    }
    
    public int getPointCount() {
        return this.pointCount;
    }

    /**
     * Value-based over every field except offset, including the mutable valves list, so the hash
     * changes whenever that list changes. 1231 and 1237 are the values Boolean.hashCode uses.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + byteSize;
        result = prime * result + ((description == null) ? 0 : description.hashCode());
        result = prime * result + (isVisible ? 1231 : 1237);
        result = prime * result + ((moduleCategory == null) ? 0 : moduleCategory.hashCode());
        result = prime * result + ((partNumber == null) ? 0 : partNumber.hashCode());
        result = prime * result + pointCount;
        result = prime * result + ((solenoidCategory == null) ? 0 : solenoidCategory.hashCode());
        result = prime * result + ((valves == null) ? 0 : valves.hashCode());
        return result;
    }

    /**
     * Two slots of the same concrete class built from the same definition are equal even at
     * different offsets. As a result, LinkedList.remove(Object) on a list of them removes the
     * first equal slot, not necessarily the same object. Categories are compared by reference;
     * strings and valves are compared by value.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        Slot other = (Slot) obj;
        if (byteSize != other.byteSize) {
            return false;
        }
        if (description == null) {
            if (other.description != null) {
                return false;
            }
        } else if (!description.equals(other.description)) {
            return false;
        }
        if (isVisible != other.isVisible) {
            return false;
        }
        if (moduleCategory != other.moduleCategory) {
            return false;
        }
        if (partNumber == null) {
            if (other.partNumber != null) {
                return false;
            }
        } else if (!partNumber.equals(other.partNumber)) {
            return false;
        }
        if (pointCount != other.pointCount) {
            return false;
        }
        if (solenoidCategory != other.solenoidCategory) {
            return false;
        }
        if (valves == null) {
            if (other.valves != null) {
                return false;
            }
        } else if (!valves.equals(other.valves)) {
            return false;
        }
        return true;
    }

    /**
     * Set through setOffset by ModuleMapManager: a category-based offset for modules and a running
     * sum for solenoids.
     */
    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
    
}
