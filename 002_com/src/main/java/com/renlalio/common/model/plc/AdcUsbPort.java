/*
 * Holds the USB drive password option and password, exposed under pen-drive accessor names and
 * through PortableMediaPort. Both sets of accessors read and write the same two fields. The option
 * starts off, and the password is kept as a string that becomes four digit bytes on request.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;

import javax.xml.bind.annotation.XmlElement;

public class AdcUsbPort implements Copyable, PortableMediaPort {
	private boolean penDrivePasswordOption;
	private String penDrivePassword;
	
	public AdcUsbPort(){
		this.penDrivePasswordOption = false;
		this.penDrivePassword = "0000";
	}

	@XmlElement
	public boolean getPenDrivePasswordOption(){
		return this.penDrivePasswordOption;
	}

	@XmlElement
	public String getPenDrivePassword(){
		return this.penDrivePassword;
	}

	public void setPenDrivePasswordOption(boolean bool){
		this.penDrivePasswordOption = bool;
	}

	public void setPenDrivePassword(String val){
		this.penDrivePassword = val;
	}

	/**
	 * Splits the number into four decimal digits, most significant first: "1234" gives 1,2,3,4 and
	 * "56" gives 0,0,5,6. A non-numeric string, or null, which Integer parsing also rejects, fills
	 * all four bytes with 255.
	 */
	public byte[] getRawPenDrivePassword() {
		byte[] values = new byte[4];
		try{
			int data = new Integer(getPenDrivePassword());
			values[0] = (byte)(data/1000);
			data = data%1000;
			values[1] = (byte)(data/100);
			data = data%100;
			values[2] = (byte)(data/10);
			values[3] = (byte)(data%10);
		}catch(NumberFormatException ex){
			for (int i = 0; i < values.length; i++) {
				values[i] = (byte)255; // 0xFF
			}
		}
		return values;
	}
	
	@Override
	public boolean getPasswordOption() {
		return this.penDrivePasswordOption;
	}

	@Override
	public void setPasswordOption(boolean bool) {
		this.penDrivePasswordOption = bool;
	}

	@Override
	public String getPassword() {
		return this.penDrivePassword;
	}

	@Override
	public void setPassword(String val) {
		this.penDrivePassword = val;
	}

	@Override
	public byte[] getRawPassword() {
		return getRawPenDrivePassword();
	}

	/**
	 * Matches the property name behind getPenDrivePasswordOption; getPasswordPropName does the
	 * same for the password.
	 */
	@Override
	public String getPasswordOptPropName() {
		return "PenDrivePasswordOption";
	}

	@Override
	public String getPasswordPropName() {
		return "PenDrivePassword";
	}

	@Override
	public String getDescription() {
		return "USB drive";
	}
	
	/**
	 * Only the password is printed, after a leading newline.
	 */
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("\nAdcUsbPort::");
		sb.append("penDrivePassword=");
		sb.append(getPenDrivePassword());
		return sb.toString();
	}
}
