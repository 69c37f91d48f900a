/*
 * Base for CPUs that use the ARM_A scan library. After the base setup it sets each Ethernet port's
 * web server to port 443, and it can force existing ports onto 443, throwing to report the change.
 * addMstStatusItem adds status bit 4 when a serial port supplies voltage and creates the matching
 * reference-table tag if none exists. ArmMstProvider extends the base fault list with a 5V failure
 * fault for each such port and slots it into the fault order.
 */
package com.renlalio.common.model.plc;

import com.renlalio.apps.util.AppPreferences;
import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine;
import com.renlalio.common.model.tag.AdcTagSystemId;

import java.util.Arrays;
import java.util.Vector;

import unnamed.DataTypeFactory;
import unnamed.PortUpdateException;
import unnamed.ReferenceTable;

public abstract class ArmCpuModule extends AdcCpuModule {

    static {
        ScanModule.addScanLib(ArmCpuModule.class, ScanModule.ScanLib.ARM_A);
    }

    private static final int WEB_SSL_PORT = 443;

    @Override
    public boolean isLegacy() {
        return false;
    }

    /**
     * Same rule as in the ARM_M base: enetPort3 may be null, changes happen first, and the
     * exception only signals that a port moved to 443.
     */
    protected void secureWebPorts(AdcEthernetPort enetPort2, AdcEthernetPort enetPort3) throws PortUpdateException {
        boolean portsUpdated = false;

        if (enetPort2.getWebServerPort() != WEB_SSL_PORT) {
            enetPort2.setWebServerPort(WEB_SSL_PORT);
            portsUpdated = true;
        }
        if (enetPort3 != null && enetPort3.getWebServerPort() != WEB_SSL_PORT) {
            enetPort3.setWebServerPort(WEB_SSL_PORT);
            portsUpdated = true;
        }
        if ( portsUpdated )
            throw new PortUpdateException("Web server port(s) updated to secure port " + WEB_SSL_PORT + ".");
    }

    @Override
    public void initEnetPort(AdcEthernetPort enetPort, 
            int portNumber, 
            ConfigData plcOpts,
            ConfigData webOpts,
            boolean mbOpts,
            boolean fipOpts) {
    	
        // The base setup must run first so the web port set afterwards replaces whatever value it
        // assigned.
        super.initEnetPort(enetPort, portNumber, plcOpts, webOpts, mbOpts, fipOpts);
        // ARM controllers default to the secure web server port
        enetPort.setWebServerPort(WEB_SSL_PORT);
    }

    @Override
    protected AdcModule.MstProvider createMstProvider() {
        return new ArmMstProvider();
    }

    /**
     * Adds the MST status item and its tag for serial ports that provide voltage.
     */
    protected void addMstStatusItem() {
    	// New items are gathered separately and appended to the vector returned by getStatusItems
    	// only after the scan, so the vector is not changed while it is being iterated.
    	Vector<AdcIoStatusItem> statusItems = getStatusItems();
    	Vector<AdcIoStatusItem> newItems = new Vector<AdcIoStatusItem>();
        
    	// Add MST point for each serial port that provides voltage.
		AdcSerialPort[] serialPorts = getSerialPorts();
		if (serialPorts != null) {
			for (AdcSerialPort port : serialPorts) {
				if (port.isVoltageAvailable()) {
					// First check if we already have this point.
					for (AdcIoStatusItem item : statusItems) {
						// If any status item already uses bit 4, the whole method returns, so no
						// item and no tag are added for any port.
						if (item.getBitNumber() == 4) {
							return;
						}
					}
					newItems.add(new AdcIoStatusItem(4, "MST-0.0.0.4"));
				}
			}
		}

		for (AdcIoStatusItem item : newItems) {
			// Only add tags to the reference table that weren't already defined.
			statusItems.add(item);
			int refType = item.getRefType();
			AdcDataType dataType = DataTypeFactory.getDataType(refType);
			// The tag's system id uses group, chassis and slot 0 together with the item's point
			// number, so the tag is tied to the CPU itself.
			int groupnum = 0;
			int chasnum = 0;
			int slotnum = 0;
			int subnum = 0;
			int ordinal = item.getPointNumber();
			AdcTagSystemId sysId = new AdcTagSystemId(refType, groupnum, chasnum, slotnum, ordinal);
			String systemKey = sysId.getSysId();
			ReferenceTable referenceTable = AdcSystem.getReferenceTable();
			// The tag is looked up by system key, and an existing tag is kept unchanged rather
			// than replaced.
			AdcTag tag = referenceTable != null ? referenceTable.getTag(systemKey) : null;
			if (tag == null) {
				AdcTagDefine.TagDataType type = AdcTagDefine.TagDataType.getEnum(refType);
				// The label comes from getStatusBitLabel only for the MST data type and is
				// otherwise empty. The last argument is the opposite of the default-tag-names
				// preference.
				AdcTag newTag = createTag(groupnum, chasnum, slotnum, type,
						sysId, dataType, ordinal, type == AdcTagDefine.TagDataType.MST ? getStatusBitLabel(ordinal) : "", !AppPreferences
						.isDefaultTagnames());
				if (referenceTable != null) {
					referenceTable.addTag(newTag);
				}
			}
		}
    }

	/**
	 * Subclass MstCpu from AdcCpuModule so that we can override the addSerialPortFaults method.
	 */
	protected class ArmMstProvider extends AdcCpuModule.MstCpu {
		protected ArmMstProvider() {
			super();
		}

		@Override
		protected void addSerialPortFaults() {
			super.addSerialPortFaults();
			
			int portIndex = 0;
			if (ArmCpuModule.this.getSerialPorts() == null) {
				return;
			}
			for (AdcSerialPort port : ArmCpuModule.this.getSerialPorts()) {
				if (port.isVoltageAvailable()) {
					// Each port has a block of 32 bits.
					// Add MST-related faults, providing a string for each port's fault.
					int bit = portIndex * 32 + 4;
					faultLabels.put(bit, port.getSerialForm().getTypeStr() + " 5V Failed or Overloaded");
					// The array grows by one, entries from dest onward shift right, and the bit
					// goes in at dest = (portIndex+1)*3. For example, with length 6 and port index
					// 0, the array becomes length 7, entries 3 to 5 move to 4 to 6, and
					// faultOrder[3] = 4. This needs the grown array to be longer than dest.
					faultOrder = Arrays.copyOf(faultOrder, faultOrder.length + 1);
					int dest = (portIndex+1) * 3;
					System.arraycopy(faultOrder, dest, faultOrder, dest+1, faultOrder.length - dest-1);
					faultOrder[dest] = bit;
				}
				portIndex++;
			}
		}
	}

    @Override
    public boolean isIPv6Supported() {
        return false;
    }
}
