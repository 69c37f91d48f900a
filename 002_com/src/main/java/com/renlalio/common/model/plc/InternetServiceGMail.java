/*
 * Sets up a preset SMTP service for Gmail with its own image key, title and default certificate
 * file. Because getServerURI always returns the fixed Gmail host, any stored server URI is ignored
 * when the address type is not 0.
 */
package com.renlalio.common.model.plc;

public class InternetServiceGMail extends InternetServiceSMTP {

    public InternetServiceGMail() {
        super(true);
    }

    @Override
    protected String getImageKey() {
        return "mail_google";
    }

    @Override
    public String getServerURI() { return "smtp.gmail.com"; }

    @Override
    public String getServiceTitle() {
        return "Gmail";
    }

    @Override
    public String getDefaultCertFileName() {
        return "gmail.cer";
    }
}
