/*
 * Models one status bit reported by an I/O module, identified by reference type, reference name
 * and bit number. The wiring label takes no part in equality or hashing. getPointNumber exposes
 * the bit number, so the item can be used wherever an AdcIoComponent point number is expected.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.AdcComponent;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcIoStatusItem implements AdcComponent, AdcIoComponent{
	private int refType;
	private String refName = "";
	private int bitNumber;
	private String wiringLabel = "";
	
	
	public AdcIoStatusItem(){
		
	}
	
	public AdcIoStatusItem(int bitNumber){
		// Both numbered constructors fix the reference type to 180.
		setRefType(180);
		setBitNumber(bitNumber);
	}
	
	public AdcIoStatusItem(int bitNumber, String name){
		this(bitNumber);
		setRefName(name);
	}

	
	@Override
	@XmlElement
	public int getRefType() {
		return refType;
	}

	@Override
	@XmlElement
	public String getRefName() {
		return refName;
	}
	
	@XmlElement
	public int getBitNumber() {
		return bitNumber;
	}
	
	@Override
	public int getPointNumber() {
		return bitNumber;
	}
	
	public String getWiringLabel() {
		return wiringLabel;
	}

	@Override
	public void setRefType(int refType) {
		this.refType = refType;
	}

	@Override
	public void setRefName(String refName) {
		this.refName = refName;
	}

	public void setBitNumber(int bitNumber) {
		this.bitNumber = bitNumber;
	}
	
	public void setWiringLabel(String label) {
		this.wiringLabel = label;
	}

	@Override
	public String toString() {
		StringBuilder strBld = new StringBuilder();
		strBld.append("refType=");
		strBld.append(refType);
		strBld.append("refName=");
		strBld.append(refName);
		return strBld.toString();
	}
	
	@Override
	public boolean equals(Object obj) {
		if(obj instanceof AdcIoStatusItem) {
			AdcIoStatusItem point2 = (AdcIoStatusItem)obj;
			if(refType == point2.refType && 
				bitNumber == point2.bitNumber &&
				refName.equals(point2.refName)) {
				return true;
				
			}
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		// Packs the same three fields that equals compares, so equal items hash alike. For
		// example, an empty name, type 180 and bit 3 give (180<<8)|3 = 46083. Bit numbers above
		// 255 overlap the type bits.
		return ((refName.hashCode() << 10)|(refType << 8)|bitNumber);
	}

}
