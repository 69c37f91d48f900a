/*
 * Describes a UDI device by a numeric type, a sub type and a name, plus a random UUID exposed as
 * getId. equals compares the name without case along with type and sub type, while isCompatible
 * ignores the name. Subclasses such as SerialPort override the data, naming and available-device
 * hooks; the defaults here report no data and a single empty choice.
 */
package com.renlalio.common.model.udi;

import com.renlalio.common.model.instruction.UDIDeviceInstruction;
import com.renlalio.common.model.plc.AdcPlc;

import jakarta.xml.bind.annotation.XmlElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public abstract class Peripheral implements Serializable, Cloneable {
	
	public static int NONE_ID = 0;
	public static int FIRST_ID = 1;
	
	/**
	 * Shared value stored for the empty choice entry in device lists.
	 */
	public static Object emptyValue = null;		// depending on type, values can be Integer or Peripheral
	public static String chooseDeviceLabel = "Choose Device";
	
	private String name = "";
	private int       type       = 0;
	private int       subType    = 0;
	/**
	 * Generated once per instance and not part of equals or hashCode; a clone shares it, because
	 * clone makes a shallow copy.
	 */
	private UUID uuid = UUID.randomUUID();
	
	public Peripheral(UDIDeviceInstruction.UDIDeviceTypes type) {
		setType(type.getId());
	}
	
	public Peripheral(
			UDIDeviceInstruction.UDIDeviceTypes type, 
			UDIDeviceInstruction.UDIDeviceSubTypes subType, 
			String name) {

		setType(type.getId());
		// A null or NONE sub type is stored as 0.
		setSubType(subType == null || subType == UDIDeviceInstruction.UDIDeviceSubTypes.NONE
				? 0
				: subType.getId());
		setName(name);
	}
	
	public void init() {
		;
	}
	
	@XmlElement
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	@XmlElement
	public int getType() {
		return type;
	}
	
	public void setType( int id )  {
		type = id;
	}
	
	@XmlElement
	public int getSubType() {
		return subType;
	}
	
	public void setSubType(int subid) {
		subType = subid;
	}
	
	/**
	 * @return		Java data types of the data this device needs; empty by default.
	 */
	public List<Class<?>> getDataClasses() {
		return Collections.emptyList();
	}
	
	/**
	 * @return				List which contains as many elements as the matching getDataClasses() list, in the same order.
	 */
	public List<Object> getData(Object values) {
		return Collections.emptyList();
	}

	/**
	 * @return				A name for the passed id, or empty if no id is passed.
	 */
	public String getDeviceName(
			AdcPlc plc, 
			Integer id) {
		
		// For example, id 7 gives "7".
		return id == null
				? ""
				: String.valueOf(id);
	}

	public boolean existsDevice(
			AdcPlc plc, 
			Object id) {
		return true;
	}
	
	@Override
	public int hashCode() {
		// Shift binds tighter than |, so type 3 with sub type 2 gives 0x20003 before the XOR with
		// the name's hash.
		// The name's hash folds case the same way equals compares it.
		int nameHash = 0;
		for (int i = 0; i < name.length(); ) {
			int cp = name.codePointAt(i);
			nameHash = 31 * nameHash + Character.toLowerCase(Character.toUpperCase(cp));
			i += Character.charCount(cp);
		}
		return (type | subType << 16 ) ^ nameHash;
	}
	
	/**
	 * The isCompatible method is more permissive than equals: the name is not compared.
	 * 
	 * @param addrObj
	 * @return 				True if the object has the same type and sub type
	 */
	public boolean isCompatible(Object addrObj)	{
		// A non-Peripheral argument throws ClassCastException; null returns false.
		Peripheral assumedPer = (Peripheral)addrObj;
		return assumedPer != null && getType()==assumedPer.getType() && getSubType()==assumedPer.getSubType();
	}
	
	/**
	 * @param addrObj
	 * @return 				True if the object has the same type, sub type and name (ignoring case)
	 */
	@Override
	public boolean equals(Object addrObj)	{
		return addrObj instanceof Peripheral 			// returns false for null
			   	&& (getName().equalsIgnoreCase(((Peripheral)addrObj).getName()) && getType()==((Peripheral)addrObj).getType()
			   			&& getSubType()==((Peripheral)addrObj).getSubType() );
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(getClass().getSimpleName()).append("::").append(name).append("/").append(type).append("/").append(subType);
		return sb.toString();
	}
	
	public String getId() {
		return uuid.toString();
	}
	
	public UDIDeviceInstruction.UDIDeviceTypes getTypeEnum() {
		return UDIDeviceInstruction.UDIDeviceTypes.GetDevice(type);
	}
	
	public UDIDeviceInstruction.UDIDeviceSubTypes getSubTypeEnum() {
		return UDIDeviceInstruction.UDIDeviceSubTypes.GetSubDevice(subType);
	}
	
	/**
	 * The List contains two entries: a list of display names and a list of the matching values in the same order.
	 * This default method provides a single "No Peripheral Found" entry.
	 * 
	 * @param plc
	 * @param definition
	 * @return			Two-item List of the names and the values.
	 */
	public List<List<?>> getAvailPeripherals(
			AdcPlc plc, 
			UDIDefinition definition) {
		
		List<List<?>> availPeripherals = new ArrayList<List<?>>();
		// Index 0 holds display names and index 1 the matching values; the null value stands for
		// no selection.
		availPeripherals.add(Arrays.asList("No Peripheral Found"));
		availPeripherals.add(Arrays.asList((Peripheral)null));
		
		return availPeripherals;
	}
	
	public int getIdNumber() {
		// Type sits above the low eight bits, which hold the sub type: type 3 with sub type 2
		// gives 0x302.
		return type << 8 | subType;
	}

	public int getHsChannelId(String name) {
		return 0;
	}

	@Override
	public Peripheral clone() { 
		try {
			return (Peripheral) super.clone();
		} catch (Exception e) { 
			// The class implements Cloneable, so the super call is not expected to fail; any
			// exception becomes an InternalError.
			throw new InternalError(); 
		} 
	}
	
}
