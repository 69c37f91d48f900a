/*
 * Serial port peripheral whose device id is an Integer port location, resolved through the
 * PortKeyRegistry of the current AppContext. getData wraps the port id as the single Integer that
 * getDataClasses announces, and getAvailPeripherals offers ports either from a UDI definition or
 * from the registry.
 */
package com.renlalio.common.model.udi;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.instruction.UDIDeviceInstruction;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.AdcPortKey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import unnamed.PortKeyRegistry;
import unnamed.PortKeyType;

public class SerialPort extends Peripheral 
	{
	
	@SuppressWarnings("unused")	// for JAXB
	public SerialPort() {
		super(UDIDeviceInstruction.UDIDeviceTypes.SerialPort);
	}
	public SerialPort(String sd) {
		super(UDIDeviceInstruction.UDIDeviceTypes.SerialPort, null, sd);
	}
	
	@Override
	public String getDeviceName(
			AdcPlc plc, 
			Integer id) {
		
		// Returns the key of the first registry entry whose port location matches id, or "unknown"
		// when none does.
		return (String) PortKeyRegistry.of( ProjectManager.getCurrent() ).entrySet().stream()
					.filter( m -> m.getValue().getFwPortLocation() == id )
					.map(Map.Entry::getKey)
					.findFirst().orElse("unknown");
	}
	
	@Override
	public boolean existsDevice(
			AdcPlc plc, 
			Object id) {
		
		// id must be an Integer, or the cast throws ClassCastException.
		return PortKeyRegistry.of( ProjectManager.getCurrent() ).values().stream()
				.anyMatch( k -> k.getFwPortLocation() == (Integer)id );
	}
	
	@Override
	public List<Class<?>>  getDataClasses() {
		Class<?>[] dataArray = new Class<?>[] { Integer.class };
		return Arrays.asList(dataArray);
	}

	@Override
	public List<Object> getData(Object portId) {
		return Arrays.asList(portId);
	}
	
	@Override
	public List<List<?>> getAvailPeripherals(
			AdcPlc plc, 
			UDIDefinition definition) {
		
		List<List<?>> availPeripherals = new ArrayList<List<?>>();
		List<String> serialDeviceType = new ArrayList<String>();
		List<Object> serialDeviceDef = new ArrayList<>();
		// The first choice is always the choose-device label, paired with Peripheral.emptyValue.
		serialDeviceType.add( Peripheral.chooseDeviceLabel );
		serialDeviceDef.add( Peripheral.emptyValue );

		PortKeyRegistry port = PortKeyRegistry.of( ProjectManager.getCurrent() );
		boolean isSerialPort = definition != null;
		// With a definition, its own serial ports are offered as Peripheral values; otherwise
		// registry port keys of this port type are listed by port name, with their port location
		// as the value.
		final Collection<? extends Object> serialPorts = isSerialPort 
				? definition.getSerialPorts()	// serial ports of the definition
				: port.getValueList(new PortKeyType(2));
		for (Object serialPort : serialPorts)	{
			if (isSerialPort) {
				serialDeviceType.add( ((Peripheral)serialPort).getName() );
				serialDeviceDef.add( (Peripheral)serialPort );
			}
			else {
				serialDeviceType.add(((AdcPortKey)serialPort).getPort().getName());
				serialDeviceDef.add(((AdcPortKey)serialPort).getFwPortLocation());
			}
		}

		availPeripherals.add(serialDeviceType);
		availPeripherals.add(serialDeviceDef);
		
		return serialDeviceType.isEmpty() || serialDeviceDef.isEmpty() 
				? super.getAvailPeripherals(plc, definition)
				: availPeripherals;
	}
}
