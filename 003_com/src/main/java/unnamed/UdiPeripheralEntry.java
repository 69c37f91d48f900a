/*
 * A NamedPanel entry for a UDI device that holds the device type and subtype given at construction
 * and keeps the first Peripheral reported to it.
 */
package unnamed;

import com.renlalio.common.model.instruction.UDIDeviceInstruction;
import com.renlalio.common.model.udi.Peripheral;

public class UdiPeripheralEntry extends NamedPanel
{
	private Peripheral peripheral = null;
	private UDIDeviceInstruction.UDIDeviceTypes deviceType; 
	private UDIDeviceInstruction.UDIDeviceSubTypes deviceSubtype;
	

	public UdiPeripheralEntry(String name, UDIDeviceInstruction.UDIDeviceTypes deviceType,
			UDIDeviceInstruction.UDIDeviceSubTypes deviceSubType, DevicesPanel parent, String adcVersion)
	{
		super(name, parent, adcVersion);
		
		this.deviceType = deviceType;
		this.deviceSubtype = deviceSubType;
	}	

	// Only the first peripheral assigned is kept.
	@Override
	public void peripheralChanged(Peripheral peripheral)
	{
		// A null argument leaves the slot empty, so a later non-null peripheral can still be
		// stored.
		if (this.peripheral == null)
		{
			this.peripheral = peripheral;
		}	
	}
}
