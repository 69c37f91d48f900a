/*
 * Presets the SMTP mail service for one provider, fixing its server name and default certificate
 * file instead of taking them from the user.
 */
package com.renlalio.common.model.plc;

/**
 * Yahoo SMTP customization
 *
 */
public class InternetServiceYahoo extends InternetServiceSMTP {

    public InternetServiceYahoo() {
        // A preset client starts with certificate type 1, so its config data loads the certificate
        // file named below from data/certs.
        super(true);
    }
    
    @Override
    protected String getImageKey() { return "mail_yahoo"; }

    @Override
    public String getServerURI() {
        // The parent constructor also reads this, to seed the server name tag when VCI2 is
        // enabled.
        return "smtp.mail.yahoo.com";
    }

    @Override
    public String getServiceTitle() {
        return "Yahoo";
    }
    
    @Override
    public String getDefaultCertFileName() {
        return "yahoo.cer";
    }

}
