/*
 * Preset Gmail mail client: passing true makes the SMTP base treat it as a preset client, while
 * server name, key, title and certificate file are fixed.
 */
package com.renlalio.common.model.plc;

/**
 * A configuration for reaching the Gmail smtp server (email)
 */

public class InternetServiceGMail extends InternetServiceSMTP
{
	public InternetServiceGMail()
	{
		super(true);
	}

	@Override
	protected String getServiceKey()
	{
		return "mail_google";
	}

	@Override
	public String getServerURI()
	{
		return "smtp.gmail.com";
	}

	@Override
	public String getServiceTitle()
	{
		return "Gmail";
	}

	@Override
	public String getDefaultCertFileName()
	{
		return "gmail.cer";
	}
}
