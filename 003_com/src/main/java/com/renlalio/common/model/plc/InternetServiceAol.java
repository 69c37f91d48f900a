/*
 * Preset AOL mail client: passing true makes the SMTP base treat it as a preset client, while
 * server name, key, title and certificate file are fixed.
 */
package com.renlalio.common.model.plc;

/**
 * A configuration for reaching the AOL smtp server (email)
 */

public class InternetServiceAol extends InternetServiceSMTP
{
	public InternetServiceAol()
	{
		super(true);
	}

	@Override
	protected String getServiceKey()
	{
		return "mail_aol";
	}

	@Override
	public String getServerURI()
	{
		return "smtp.aol.com";
	}

	@Override
	public String getServiceTitle()
	{
		return "AOL";
	}

	@Override
	public String getDefaultCertFileName()
	{
		return "aol.cer";
	}
}
