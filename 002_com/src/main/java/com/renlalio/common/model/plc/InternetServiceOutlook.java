/*
 * Sets up a preset SMTP service for Outlook with its own image key, title and default certificate
 * file. Because getServerURI returns the fixed Outlook host, that host replaces any stored URI
 * whenever getSlaveIpAddress selects the server name.
 */
package com.renlalio.common.model.plc;

public class InternetServiceOutlook extends InternetServiceSMTP {

    public InternetServiceOutlook() {
        super(true);
    }

    @Override
    protected String getImageKey() {
        return "mail_outlook";
    }

    @Override
    public String getServerURI() { return "smtp-mail.outlook.com"; }

    @Override
    public String getServiceTitle() {
        return "Outlook";
    }

    @Override
    public String getDefaultCertFileName() {
        return "outlook.cer";
    }
}
