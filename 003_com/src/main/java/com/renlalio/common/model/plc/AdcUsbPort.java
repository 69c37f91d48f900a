/*
 * Holds the USB drive port's password flag and password string, which defaults to "0000". The
 * PortableMediaPort accessors read and write the same two fields as the pen-drive-named getters
 * and setters.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.AdcComponent;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcUsbPort implements AdcComponent, PortableMediaPort {

	private boolean penDrivePasswordOption = false;
	private String penDrivePassword = "0000";

	public AdcUsbPort() {
	}
	
	@XmlElement
	public boolean getPenDrivePasswordOption() {
		return penDrivePasswordOption;
	}
	@XmlElement
	public String getPenDrivePassword() {
		return penDrivePassword;
	}
	
	public void setPenDrivePasswordOption(boolean penDrivePasswordOption) {
		this.penDrivePasswordOption = penDrivePasswordOption;
	}
	public void setPenDrivePassword(String penDrivePassword) {
		this.penDrivePassword = penDrivePassword;
	}
	
	/**
	 * The password is parsed as an integer and split into four decimal digits, thousands first.
	 * For example, "1234" gives {1,2,3,4} and "42" gives {0,0,4,2}. Text that does not parse,
	 * including null, which the Integer constructor also rejects with NumberFormatException, fills
	 * all four bytes with 255.
	 */
	public byte[] getRawPenDrivePassword() {
		byte[] raw = new byte[4];
		
		try {
			int pswd = new Integer(getPenDrivePassword()).intValue();
			raw[0] = (byte)(pswd / 1000);
			pswd %= 1000;
			raw[1] = (byte)(pswd / 100);
			pswd %= 100;
			raw[2] = (byte)(pswd / 10);
			pswd %= 10;
			raw[3] = (byte)pswd;
		} catch (NumberFormatException nfe) {
			// Not a number: mark every digit as unset
			for (int ii=0; ii < raw.length; ii++) {
				raw[ii] = (byte)255; // 255 wraps to -1 as a signed byte
			}
		}
		
		return raw;
	}
	
	@Override
	public boolean getPasswordOption() {
		return penDrivePasswordOption;
	}
	@Override
	public void setPasswordOption(boolean flag) {
		penDrivePasswordOption = flag;
	}
	@Override
	public String getPassword() {
		return penDrivePassword;
	}
	@Override
	public void setPassword(String password) {
		penDrivePassword = password;
	}
	@Override
	public byte[] getRawPassword() {
		return getRawPenDrivePassword();
	}
	/**
	 * These return the property names for the flag and the password, paired with the generic
	 * getters and setters above.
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
    
	@Override
	public String toString() {
        StringBuffer buff = new StringBuffer();
        buff.append("\nAdcUsbPort::");
        buff.append("penDrivePassword=");
        buff.append(getPenDrivePassword());
        return buff.toString();
    }
	
}
