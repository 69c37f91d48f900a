package com.renlalio.common.model.plc;

/**
 * A common interface for media port security configurations.
 */
public interface PortableMediaPort {

	/**
	 * Media Port Security option.
	 * @return Selected Media Port Security
	 */
	public boolean getPasswordOption();
	/**
	 * Media Port Security option.
	 * @param state Password Option state
	 */
	public void setPasswordOption(boolean state);

	/**
	 * Media Port Security Password
	 * @return the password
	 */
	public String getPassword();

	/**
	 * Media Port Security Password
	 * @param password the password
	 */
	public void setPassword(String password);

	/**
	 * Raw form of the password.
	 * @return Media Port Security Password
	 */
	public byte[] getRawPassword();

	/**
	 * Media Port Security Password option label
	 * @return name of the password option property
	 */
	public String getPasswordOptPropName();

	/**
	 * Media Port Security Password label
	 * @return name of the password property
	 */
	public String getPasswordPropName();

	/**
	 * Media Port Security Label
	 * @return Media description
	 */
	public String getDescription();
}
