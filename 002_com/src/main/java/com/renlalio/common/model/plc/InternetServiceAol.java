/*
 * Sets up a preset SMTP service for AOL with its own image key, title and default certificate
 * file. Its getServerURI override always returns the fixed AOL host, so getSlaveIpAddress uses
 * that host whenever the address type is not 0.
 */
package com.renlalio.common.model.plc;

public class InternetServiceAol extends InternetServiceSMTP {

    public InternetServiceAol() {
        super(true);
    }

    @Override
    protected String getImageKey() {
        return "mail_aol";
    }

    @Override
    public String getServerURI() { return "smtp.aol.com"; }

    @Override
    public String getServiceTitle() {
        return "AOL";
    }

    @Override
    public String getDefaultCertFileName() {
        return "aol.cer";
    }
}
