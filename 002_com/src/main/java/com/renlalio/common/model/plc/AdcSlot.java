/*
 * Models one shelf slot that holds two modules, admin and oper, each kept both as an object and as
 * a numeric id. Setting a module object also overwrites its id, and null gives id 0. The id
 * setters alone leave the object untouched. The configured, equipped and mismatch checks read only
 * the ids, while matches compares the admin module objects. The slot number, admin id and admin
 * module are bound to XML, the admin module through ProjectObjectAdapter.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;
import com.renlalio.core.xml.ProjectObjectAdapter;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

public class AdcSlot implements Copyable{
    private int slotNumber = 0;        // shelf slot number of the module
    /**
     * Zero means no module here; isConfigured and isMismatched depend on that.
     */
    private int adminModuleId = 0;
    private int operModuleId = 0;
    private AdcModule adminModule = null;
    private AdcModule operModule = null;

    public AdcSlot(){
        // implementation not required
    }


    public AdcSlot(int slotNumber){
        setSlotNumber(slotNumber);
    }

    public AdcSlot(int sn, int adminModuleId, int operModuleId) {
        setSlotNumber(sn);
        setAdminModuleId(adminModuleId);
        setOperModuleId(operModuleId);
    }

    @XmlElement
    public int getSlotNumber() {
        return slotNumber;
    }

    @XmlElement
    public int getAdminModuleId() {
        return this.adminModuleId;
    }

    public int getOperModuleId() {
        return this.operModuleId;
    }

    @XmlElement
    @XmlJavaTypeAdapter(ProjectObjectAdapter.class)
    public AdcModule getAdminModule() {
        return this.adminModule;
    }
    
    public AdcModule getOperModule() {
        return this.operModule;
    }
    
    public void setSlotNumber(int val) {
        this.slotNumber = val;
    }

    public void setAdminModuleId(int val){
        this.adminModuleId = val;
    }
    
    public void setOperModuleId(int val) {
        this.operModuleId = val;
    }

    /**
     * The object's module id is copied first, so getAdminModuleId agrees with the object set here,
     * and null clears the id to 0.
     */
    public void setAdminModule(AdcModule moduleId) {
        if(moduleId != null){
            setAdminModuleId(moduleId.getModuleId());
        }
        else{
            setAdminModuleId(0);
        }
        this.adminModule = moduleId;
    }
    
    /**
     * Same as setAdminModule but for the oper side: the id follows the object, and null gives 0.
     */
    public void setOperModule(AdcModule moduleId) {
        if (moduleId != null){
            setOperModuleId(moduleId.getModuleId());
        }
        else{
            setOperModuleId(0);
        }
        this.operModule = moduleId;
    }

    public boolean isConfigured(){
        return getAdminModuleId() != 0;
    }

    public boolean isEquipped(){
        return getOperModuleId() != 0;
    }

    /**
     * True whenever the ids differ, including one empty side: admin 5 and oper 0 gives true, while
     * both 0 gives false.
     */
    public boolean isMismatched(){
        if(getAdminModuleId() != getOperModuleId())
            return true;
        else
            return false;
    }

    /**
     * Only admin modules are compared, and their model definitions by identity, so oper modules
     * are ignored; slot must not be null, since its field is read directly.
     */
    public boolean matches(AdcSlot slot){
        if(this.adminModule == null){
            return (slot.adminModule == null);
        }
        else {
            return (slot.adminModule != null
                    && this.adminModule.getModelDef() == slot.adminModule.getModelDef());
        }
    }

    /**
     * Each slot starts on a new line when several are appended together; module objects are not
     * printed.
     */
    public String toString(){
        StringBuffer sb = new StringBuffer();
        sb.append("\nslotNumber=");
        sb.append(getSlotNumber());
        sb.append(", adminModuleId=");
        sb.append(getAdminModuleId());
        sb.append(", operModuleId=");
        sb.append(getOperModuleId());
        return sb.toString();
    }
}
