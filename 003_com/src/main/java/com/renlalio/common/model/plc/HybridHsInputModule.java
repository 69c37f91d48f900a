/*
 * Models a hybrid module that acts as a high-speed input module. It reports no ordinary points,
 * registers or status items of its own. Its status comes from a custom provider that builds eight
 * inhibit items and a ready item, plus the inherited diagnostic-failed item. Channel setups,
 * module option, command id and scan memory block are kept here and reached through the
 * AdcHsInputModule contract. Config data is a fixed four-byte HS block.
 */
package com.renlalio.common.model.plc;

import com.renlalio.comm.data.DataLocation;
import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.plc.hsio.AdcHsChannelSetup;
import com.renlalio.common.model.plc.hsio.AdcHsInputChannelSetup;
import com.renlalio.common.model.plc.hsio.AdcHsInputModule;
import com.renlalio.common.model.plc.hsio.AdcHsInputModuleOption;
import com.renlalio.common.model.plc.hsio.AdcHsModule;
import com.renlalio.common.model.plc.hsio.CompactHsInputChannelSetup;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcString;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import unnamed.ReferenceTable;

public abstract class HybridHsInputModule extends HybridIOModule implements AdcHsInputModule {
    
    private AdcIoStatusItem diagFailedStatus;
    private AdcIoStatusItem moduleReadyStatus;
    private Vector<AdcIoStatusItem> inhibitStatus;
    
    private String moduleName = null;
    /**
     * Starts as a const tag wrapping a 1024-length AdcString; the setter can replace it.
     */
    private AdcConstTag scanMemBlock = new AdcConstTag(new AdcString(1024));
    
    private int cmdId = 0;
    private AdcHsInputModuleOption modOption;
    private AdcHsInputChannelSetup ch1Setup;
    private AdcHsInputChannelSetup ch2Setup;



    @Override
    public void init() {
    	// setup() runs before the inherited initialization; keep this order when changing init.
    	setup();
        super.init();
    }
    
    
	@Override
	protected MstProvider createMstProvider() {
		return new ModuleStatusProvider();
	}

	@Override
	public Object getModuleDiagFailedStatus() {
		return this.diagFailedStatus;
	}

	@Override
	@XmlElement
	public void setModuleDiagFailedStatus(Object m) {
		// A value that is not an AdcIoStatusItem throws ClassCastException here.
		this.diagFailedStatus = (AdcIoStatusItem) m;
	}

	public AdcIoStatusItem getModuleReadyStatus() {
		return this.moduleReadyStatus;
	}

	@XmlElement
	public void setModuleReadyStatus(AdcIoStatusItem m) {
		this.moduleReadyStatus = m;
	}
	
    public Vector<AdcIoStatusItem> getInhibitStatus() {
		return inhibitStatus;
	}

	@XmlElement
	public void setInhibitStatus(Vector<AdcIoStatusItem> inhibits) {
		this.inhibitStatus = inhibits;
	}

	/**
	 * This module reports zero plain IO points, tag points, output points and registers; its IO
	 * lives in the inherited point vectors and in the HS status items.
	 */
	@Override
	public int getNumPoints() {
		return 0;
	}


	@Override
	public int getNumTagPoints(ModuleFunction mf) {
		return 0;
	}

	@Override
	public List<AdcIoPoint> getPoints() {
		return Collections.emptyList();
	}
	
	@Override
	public Vector<AdcIoStatusItem> getStatusItems() {		
		// Returns a new empty vector each time, so the interface's default component queries see
		// no status items for this module.
		return new Vector<AdcIoStatusItem>();
	}

	@Override
	public int getNumberOutputPoints() {
		return 0;
	}


	@Override
	public int getNumberRegisters() {
		return 0;
	}


	@Override
	public int getHsType() {
	    return 2;
	}

	


	@Override
	public int getCmdId() {
		return this.cmdId;
	}
	
	@Override
	@XmlElement
	public void setCmdId(int cmdId) {
		this.cmdId = cmdId;
	}
	
    @Override
	public AdcConstTag getScanMemBlock() {
		return scanMemBlock;
	}

    @Override
    @XmlElement
	public void setScanMemBlock(AdcConstTag scanMemBlock) {
		this.scanMemBlock = scanMemBlock;
	}

	@Override
	public String getModuleName() {
	    return this.moduleName;
	}
    
    @Override
	@XmlElement
    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

	    
	@Override
	@XmlElement
	public void setModOption(AdcHsInputModuleOption modOption) {
		this.modOption = modOption;
		// Replacing the option, including during unmarshalling, re-runs initModOption so that
		// dependent state follows the new option.
		initModOption();
	}
	
	@Override
	public AdcHsInputModuleOption getModOption() {
		return this.modOption;
	}

	@Override
	@XmlElement
	public void setCh1Setup(AdcHsInputChannelSetup ch1Setup) {
		this.ch1Setup = ch1Setup;
	}
	
	@Override
	public AdcHsInputChannelSetup getCh1Setup() {
		return this.ch1Setup;
	}

	@Override
	@XmlElement
	public void setCh2Setup(AdcHsInputChannelSetup ch2Setup) {
		this.ch2Setup = ch2Setup;
	}

	@Override
	public AdcHsInputChannelSetup getCh2Setup() {
		return this.ch2Setup;
	}


	


	@Override
	public List<? extends AdcAbstractTag> getTags(ReferenceTable values) {
		// The superclass and AdcHsInputModule both supply getTags(ReferenceTable); this picks the
		// interface version explicitly.
		return AdcHsInputModule.super.getTags(values);
	}

	@Override
	public AdcHsChannelSetup createChannel1Setup() {
		return new CompactHsInputChannelSetup("CHAN-1");
	}

	@Override
	public AdcHsChannelSetup createChannel2Setup() {
		return new CompactHsInputChannelSetup("CHAN-2");
	}

	@Override
	public void setLocation(DataLocation loc) {
		// Uses the inherited getPoints and getStatusItems, bypassing this class's empty overrides,
		// and gives every point and item the same location without going through
		// getFunctionLocations.
		super.getPoints().forEach(pt->pt.setLocation(loc, this));
		super.getStatusItems().forEach(item->item.setLocation(loc, this));
	}

	
	@Override
	public void duplicate(AdcModule module) {
		super.duplicate(module);
		
		if (module instanceof AdcHsInputModule) {
			// Copies the HS-specific state from the source; the copy then drops its option's
			// output and register status tags. This needs getModOption() to be non-null after the
			// copy.
			duplicate((AdcHsInputModule)module, AdcHsInputModule.class);
			AdcHsInputModuleOption itsOpt = this.getModOption();
			itsOpt.getOutputStatusTags().clear();
			itsOpt.getRegisterStatusTags().clear();
		}
	}
	
	
	@Override
	public int getStatusDataSize(ModuleFunction mf) {
		// Sizes from the diagnostic-failed item alone, rounded up to 32 bits, so bit 9 gives 32;
		// diagFailedStatus must be set, and a function the module lacks gives 0.
		return getFunctionLocations(new DataLocation()).keySet().contains(mf) ? 
				((diagFailedStatus.getBitNumber() + 31) >> 5) << 5 : 0;
	}
	
	@Override
    public ConfigData getConfigData() {
        return new HsFixedConfigData();
    }
	
    @Override
    public ConfigData getConfigData(ModuleFunction mf) {
        // Defers to the interface default, which returns the HsFixedConfigData from
        // getConfigData() only when mf is one of this module's functions.
        return super.getConfigData(mf);
    }
    
    private class HsFixedConfigData extends AdcHsModule.HsConfigData {
       
        private HsFixedConfigData() {
            super(HybridHsInputModule.this);
        }
        
        @Override
        protected int getDataSize() {
            // Four data bytes, all zero by default.
            return 4;
        }
        
        @Override
        protected byte[] getDefaultBytes() {
            return new byte[] {0, 0, 0, 0};
        }
    }
	

    private class ModuleStatusProvider extends AdcCommonAoModule.MstFail {
		
		private ModuleStatusProvider() {
			super(HybridHsInputModule.this);
		}
		
		@Override
		public Vector<AdcIoStatusItem> getStatusItems() {
			Vector<AdcIoStatusItem> items = super.getStatusItems();

			// The ready item is inserted first, then the inhibits are inserted ahead of it. The
			// final order is inhibit 1..8, ready, and then the inherited items.
			items.add(0, getModuleReadyStatus());		
			items.addAll(0, getInhibitStatus());
			
			return items;
		}
		
		@Override
		protected void init() {
			super.init();
			// Ready uses bit 9; IntStream.range(1, 9) excludes 9, so the inhibits use bits 1 to 8.
			HybridHsInputModule.this.setModuleReadyStatus(new AdcIoStatusItem(9));
			HybridHsInputModule.this.setInhibitStatus(IntStream.range(1, 9)
					.mapToObj(i->new AdcIoStatusItem(i))
					.collect(Collectors.toCollection(Vector::new)));
		}
		
	}
}
