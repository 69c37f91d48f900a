/*
 * Models a high-speed input module on top of the hybrid I/O base that reports no points, registers
 * or output points through its own getters. Instead it carries a module option, two channel
 * setups, a scan memory block, and status items for module ready, diagnostic failure and eight
 * inhibits. Its status provider creates the ready and inhibit items in its own init and puts them
 * ahead of the parent's status list. Copying from another high-speed input module takes that
 * module's settings and then empties the option's output and register status tags. The
 * configuration bytes come from a high-speed config block with four fixed zero bytes.
 */
package com.renlalio.common.model.plc;

import com.renlalio.comm.data.Location;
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

import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.xml.bind.annotation.XmlElement;

import unnamed.TagDictionary;

public abstract class HybridHsInputModule extends HybridIOModule implements AdcHsInputModule {

	private String moduleName = null;
	/**
	 * Defaults to a constant tag wrapping a string sized 1024, until XML binding or a caller
	 * replaces it.
	 */
	private AdcConstTag scanMemBlock = new AdcConstTag(new AdcString(1024));
	private int cmdId = 0;
	private AdcIoStatusItem moduleDiagFailedStatus;
	private AdcIoStatusItem moduleReadyStatus;
	private Vector<AdcIoStatusItem> inhibitStatus;
	
	private AdcHsInputModuleOption modOption;
	private AdcHsInputChannelSetup ch1Setup;
	private AdcHsInputChannelSetup ch2Setup;

    @Override
	public void init() {
		// setup is called before the parent init, so the order of these two calls is kept as
		// written.
		setup();
		super.init();
	}

	protected MstProvider createStatusProvider() { return new HsInputMstFail(); }
	public Object getModuleDiagFailedStatus() { return moduleDiagFailedStatus; }
	@XmlElement public void setModuleDiagFailedStatus(Object moduleDiagFailedStatus) { this.moduleDiagFailedStatus = (AdcIoStatusItem) moduleDiagFailedStatus; }

    public AdcIoStatusItem getModuleReadyStatus() {
		return moduleReadyStatus;
	}

    @XmlElement
	public void setModuleReadyStatus(AdcIoStatusItem moduleReadyStatus) {
		this.moduleReadyStatus = moduleReadyStatus;
	}

	public Vector<AdcIoStatusItem> getInhibitStatus() {
		return inhibitStatus;
	}

    @XmlElement
	public void setInhibitStatus(Vector<AdcIoStatusItem> inhibitStatus) {
		this.inhibitStatus = inhibitStatus;
	}

	/**
	 * These overrides report zero points and empty lists, although the base class still builds its
	 * point vectors; setLocation reaches those through super.
	 */
	public int getNumPoints() {
		return 0;
	}

	public List<AdcIoPoint> getPoints() {
		return Collections.emptyList();
	}

	public Vector<AdcIoStatusItem> getStatusItems() {
		return new Vector<AdcIoStatusItem>();
	}

	public int getNumberOutputPoints() {
		return 0;
	}

	public int getNumberRegisters() {
		return 0;
	}

	public int getHsType() {
		return 2;
	}

	public int getCmdId() {
		return cmdId;
	}

    @XmlElement
	public void setCmdId(int cmdId) {
		this.cmdId = cmdId;
	}

	public AdcConstTag getScanMemBlock() {
		return scanMemBlock;
	}

    @XmlElement
	public void setScanMemBlock(AdcConstTag scanMemBlock) {
		this.scanMemBlock = scanMemBlock;
	}

	public String getModuleName() {
		return moduleName;
	}

    @XmlElement
	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	private class HsInputMstFail extends AdcCommonAoModule.MstFail {
		private HsInputMstFail() {
			super(HybridHsInputModule.this);
		}

		public Vector<AdcIoStatusItem> getStatusItems() {
			Vector<AdcIoStatusItem> sv = super.getStatusItems();
			// The ready item goes in at index 0, then the eight inhibit items are inserted at 0
			// ahead of it, giving inhibit items 0 through 7, ready, then the parent's items. This
			// provider's init must have run first, since addAll on a null inhibit vector throws.
			sv.add(0, HybridHsInputModule.this.getModuleReadyStatus());
			sv.addAll(0, HybridHsInputModule.this.getInhibitStatus());

			return sv;
		}

		protected void init() {
			super.init();

			// Ready is constructed with 8, following the eight inhibit items built from 0 through
			// 7 into a new Vector.
			HybridHsInputModule.this.setModuleReadyStatus(new AdcIoStatusItem(8));
			HybridHsInputModule.this.setInhibitStatus(IntStream.range(0, 8)
                    .mapToObj(AdcIoStatusItem::new)
                    .collect(Collectors.toCollection(Vector::new)));
		}
	}
	
	@XmlElement
	public void setModOption(AdcHsInputModuleOption modOption) {
		this.modOption = modOption;
		// The option is initialised as soon as it is set, including when XML binding sets it.
		initModOption();
	}
	
	public AdcHsInputModuleOption getModOption() {
		return modOption;
	}
	
	@XmlElement
	public void setCh1Setup(AdcHsInputChannelSetup ch1Setup) {
		this.ch1Setup = ch1Setup;
	}
	
	public AdcHsInputChannelSetup getCh1Setup() {
		return ch1Setup;
	}
	
	@XmlElement
	public void setCh2Setup(AdcHsInputChannelSetup ch2Setup) {
		this.ch2Setup = ch2Setup;
	}
	
	public AdcHsInputChannelSetup getCh2Setup() {
		return ch2Setup;
	}
	
	public List<? extends AdcAbstractTag> getTags(TagDictionary tagDict) {
        // Chooses the interface's default getTags explicitly over any version inherited through
        // the class hierarchy.
        return AdcHsInputModule.super.getTags(tagDict);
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
    public void setLocation(Location location) {
        // Uses super.getPoints and super.getStatusItems to reach the base class's real points and
        // status items, bypassing this class's empty overrides.
        super.getPoints().forEach(point -> point.setLocation(location, this));
        super.getStatusItems().forEach(item -> item.setLocation(location, this));
    }

    @Override
    public void duplicate(AdcModule srcModule) {
        super.duplicate(srcModule);
        if (srcModule instanceof AdcHsInputModule) {
            final AdcHsInputModule m = (AdcHsInputModule) srcModule;
            duplicate(m, AdcHsInputModule.class);
            // After copying, the option must be non-null; its output and register status tag lists
            // are emptied so the copy starts without them.
            final AdcHsInputModuleOption modOption = this.getModOption();
            modOption.getOutputStatusTags().clear();
            modOption.getRegisterStatusTags().clear();
        }
    }

    @Override
    public int getStatusDataSize() {
        // Rounds the diagnostic-failed bit number up to a multiple of 8 with integer division: bit
        // 8 gives 15 / 8 * 8 = 8, and bit 12 gives 19 / 8 * 8 = 16. The status item must be set
        // before this is called.
        return (7 + moduleDiagFailedStatus.getBitNumber()) / 8 * 8;
    }

    @Override
	public ConfigData getConfigData() {
		return new HybridHsInputModule.HsInputConfigData();
	}
	
	private class HsInputConfigData extends AdcHsModule.HsConfigData {
		private HsInputConfigData() {
			super(HybridHsInputModule.this);
		}

		protected int getFixedSize() { return 4; }
		protected byte[] getFixedBytes() {
			return new byte[] { 0, 0, 0, 0 };
		}
	}
}
