/*
 * Models one slot that holds two module references, an administrative one and an operational one,
 * each paired with a cached id. The module setters keep each id in step with its module, and an id
 * of 0 means no module. isConfigured, isEquipped and isMismatched work only on those ids, while
 * matches compares the model definitions of the admin modules. Only the slot number, admin id,
 * admin module (written through a module adapter) and position are marked as XML elements.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.AdcComponent;
import com.renlalio.core.xml.AdcModuleXmlAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

public class AdcSlot implements AdcComponent {
	
	private int slotNumber = 0;
    private int adminModuleId = 0;
    private int operModuleId = 0;
    private AdcModule adminModule = null;
    private AdcModule operModule = null;
    private int position;
    
    public AdcSlot(){    	
    }

    /**
     * Position starts out equal to the slot number, and both setters remain free to change one
     * without the other.
     */
    public AdcSlot(int slotNum){
    	setSlotNumber(slotNum);
    	setPosition(slotNum);
    }

    /**
     * Only ids are set here, never module objects, so containsModule stays false even when
     * adminModuleId is nonzero.
     */
    public AdcSlot(int slotNum, int adminModuleId,
    		int operModuleId) {
    	setSlotNumber(slotNum);
    	setPosition(slotNum);
    	setAdminModuleId(adminModuleId);
    	setOperModuleId(operModuleId);
    }
    
    @XmlElement
    public int getSlotNumber() {
        return slotNumber;
    }

    @XmlElement
    public int getAdminModuleId() {
        return adminModuleId;
    }

    public int getOperModuleId() {
        return operModuleId;
    }
    
    @XmlElement
    @XmlJavaTypeAdapter(value = AdcModuleXmlAdapter.class)
	public AdcModule getAdminModule() {
		return adminModule;
	}    
    
	public AdcModule getOperModule() {
		return operModule;
	}

    @XmlElement
	public int getPosition() {
		return position;
	}

	public void setSlotNumber(int snum) {
        this.slotNumber = snum;
    }

    public void setAdminModuleId(int adminModuleId) {
        this.adminModuleId = adminModuleId;
    }

    public void setOperModuleId(int operModuleId) {
        this.operModuleId = operModuleId;
    }

	/**
	 * Setting the module also rewrites the cached id, and a null module resets it to 0, so
	 * isConfigured follows the module.
	 */
	public void setAdminModule(AdcModule adminModule) {
    	if (adminModule != null) {
    		setAdminModuleId(adminModule.getModuleId());
    	}
    	else {
    		setAdminModuleId(0);
    	}
		this.adminModule = adminModule;
	}
	
	public void setOperModule(AdcModule operModule) {
    	if (operModule != null) {
    		setOperModuleId(operModule.getModuleId());
    	}
    	else {
    		setOperModuleId(0);
    	}
		this.operModule = operModule;
	}
    
	public void setPosition(int position) {
		this.position = position;
	}
	
	/**
	 * This checks the module object, whereas isConfigured checks the id, so the two can differ
	 * after the id-only constructor.
	 */
	public boolean containsModule() {
		return adminModule != null;
	}
	
	public boolean isConfigured() {
		return getAdminModuleId() != 0;
	}
	
	public boolean isEquipped() {
		return getOperModuleId() != 0;
	}
	
	/**
	 * Admin id 5 with oper id 0 gives true; both 0 gives false, so an empty slot is never
	 * mismatched.
	 */
	public boolean isMismatched() {
		return getAdminModuleId() != getOperModuleId();
	}
    
	public boolean matches(AdcSlot cmpSlot) {
		// Model definitions are compared by reference, and two slots with no admin module match; a
		// null cmpSlot throws NullPointerException.
		return adminModule == null ? cmpSlot.adminModule == null : cmpSlot.adminModule != null && adminModule.getModelDef() == cmpSlot.adminModule.getModelDef();
	}
	
	@Override
	public String toString() {
        StringBuffer buff = new StringBuffer();
        buff.append("\nslotNumber=");
        buff.append(getSlotNumber());
        buff.append(", adminModuleId=");
        buff.append(getAdminModuleId());
        buff.append(", operModuleId=");
        buff.append(getOperModuleId());
        return buff.toString();
    }

}
