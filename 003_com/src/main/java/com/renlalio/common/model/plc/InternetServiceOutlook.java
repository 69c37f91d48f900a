/*
 * Preset Outlook mail client: passing true makes the SMTP base treat it as a preset client, while
 * server name, key, title and certificate file are fixed.
 */
package com.renlalio.common.model.plc;

/**
 * A configuration for reaching the Outlook smtp server (email)
 */

public class InternetServiceOutlook extends InternetServiceSMTP
{
	public InternetServiceOutlook()
	{
		super(true);
	}

	@Override
	protected String getServiceKey()
	{
		return "mail_outlook";
	}

	@Override
	public String getServerURI()
	{
		return "smtp-mail.outlook.com";
	}

	@Override
	public String getServiceTitle()
	{
		return "Outlook";
	}

	@Override
	public String getDefaultCertFileName()
	{
		return "outlook.cer";
	}
}
