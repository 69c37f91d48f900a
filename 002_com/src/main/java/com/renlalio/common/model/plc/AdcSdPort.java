/*
 * Holds the SD card port's password option flag and password text, which default to off and
 * "0000", and gives their property names, a description and a four-byte raw form of the password.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;

import javax.xml.bind.annotation.XmlElement;

/**
 * This class contains data specific to the SD card port.
 */

public class AdcSdPort
        implements Copyable, PortableMediaPort {

    private boolean passwordOption = false;
    private String password = "0000";

    public AdcSdPort() {
    }

    @Override
    public boolean getPasswordOption() {
        return passwordOption;
    }

    @Override
    @XmlElement
    public String getPassword() {
        return password;
    }

    @Override
    @XmlElement
    public void setPasswordOption(boolean passwordOption) {
        this.passwordOption = passwordOption;
    }

    @Override
    public void setPassword(String password) {
        this.password = password;
    }

    // One byte per decimal digit; all 0xFF when the password is not a number
    @Override
    public byte[] getRawPassword() {
        byte[] arr = new byte[] { (byte)0xFF, (byte)0xFF, (byte)0xFF,
                (byte)0xFF };
        try {
            // For example, "1234" gives 1, 2, 3, 4. A null password also raises
            // NumberFormatException and so keeps the 0xFF bytes. Values above 9999 put more than
            // one digit into the first byte, so 12345 gives 12 there.
            int passwordVal = Integer.valueOf(password);
            arr[0] = (byte)(passwordVal / 1000);
            arr[1] = (byte)((passwordVal / 100) % 10);
            arr[2] = (byte)((passwordVal / 10) % 10);
            arr[3] = (byte)(passwordVal % 10);
        } catch (NumberFormatException e) {
        }
        return arr;
    }

    @Override
    public String getPasswordOptPropName() {
        return "PasswordOption";
    }

    @Override
    public String getPasswordPropName() {
        return "Password";
    }

    @Override
    public String getDescription() {
        return "SD card";
    }
}
