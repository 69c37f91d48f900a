/*
 * Models one I/O point that refers to a tag by system id, with a reference type, a point number
 * and the last read and write values. JAXB writes refType, refName and pointNumber in that order.
 * setRefName can infer the type and setPointNumber can infer the number from the reference name,
 * so each inference works only when refName is set before the setter that needs it.
 */
package com.renlalio.common.model.plc;

import com.renlalio.apps.pac.util.AppContext;
import com.renlalio.common.model.AdcComponent;
import com.renlalio.common.model.tag.AdcTagDefine;

import java.util.Objects;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(propOrder={"refType","refName","pointNumber"})
public class AdcIoPoint implements AdcComponent, AdcIoComponent{
	private int refType;
	private String refName = "";
	private int readValue;
	private int writeValue;
	private int pointNumber;
	
	
	public AdcIoPoint() {
		
	}

	public AdcIoPoint(int refType, int pointNumber) {
		setRefType(refType);
		setPointNumber(pointNumber);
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
	
	// Both getters resolve refName as a system id through AppContext and rely on that lookup
	// finding a tag.
	public String getTagName(){
		return AppContext.getInstance().findTagBySysId(getRefName()).getTagName();
	}
	
	public String getSysId() {
		return AppContext.getInstance().findTagBySysId(getRefName()).getSystemId();
	}

	@XmlTransient
	public int getReadValue() {
		return readValue;
	}
	
	@XmlTransient
	public int getWriteValue() {
		return writeValue;
	}

	@Override
	@XmlElement
	public int getPointNumber() {
		return pointNumber;
	}

	@Override
	public void setRefType(int refType) {
		this.refType = refType;
	}

	@Override
	public void setRefName(String refName) {
		this.refName = refName;
		// A type is inferred only while it is still 0, so an explicit type set earlier is kept.
		if(this.refType == 0 && refName!=null && !refName.isEmpty()) {
			this.refType = AdcTagDefine.TagDataType.getEnum(refName).getTypeNumber();
		}
	}

	public void setReadValue(int readValue) {
		this.readValue = readValue;
	}
	
	public void setWriteValue(int writeValue) {
		this.writeValue = writeValue;
	}

	public void setPointNumber(int number) {
		// Without a point number, derive it from the reference name.
		if(number == 0) {
			// In the two-argument constructor refName is still empty at this point, so a 0 number
			// stays 0 unless setPointNumber is called again after setRefName.
			if(!refName.isEmpty()) {
				int[] dataInfo = AdcTagDefine.TagDataType.getEnum(refName).getGBSP(refName);
				// The fourth entry of the getGBSP result is taken as the point number; a shorter
				// result leaves the number at 0.
				if(dataInfo.length>3) {
					number = dataInfo[3];
				}
			}
		}
		this.pointNumber = number;
	}

	@Override
	public String toString() {
		StringBuilder strBld = new StringBuilder();
		strBld.append("refType=");
		strBld.append(refType);
		strBld.append("refName=");
		strBld.append(refName);
		strBld.append("readValue=");
		strBld.append(readValue);
		strBld.append("writeValue=");
		strBld.append(writeValue);
		return strBld.toString();
	}
	
	@Override
	public boolean equals(Object obj) {
		// Read and write values are left out, so points with the same type, name and number are
		// equal whatever values they carry.
		if(obj instanceof AdcIoPoint) {
			AdcIoPoint point2 = (AdcIoPoint)obj;
			if(refType == point2.refType && pointNumber==point2.pointNumber &&
					refName.equals(point2.refName)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		return Objects.hash(refType, refName, pointNumber);
	}

}
