/*
 * Holds one access entry: a user name plus logon and logoff date and time values kept as plain
 * longs, set one by one or all at once through the five-argument constructor.
 */
package com.renlalio.common.model.security;

import com.renlalio.common.model.AdcComponent;

public class AdcAccessLogRec implements AdcComponent {

	private String userName = null;
	/**
	 * All four date and time fields stay 0 until set, and nothing here gives them a unit or
	 * format, so their meaning comes from callers.
	 */
	private long logondate = 0;
	private long logonTime = 0;
	private long logoffdate = 0;
	private long logoffTime = 0;

	/**
	 * AdcAccessLogRec constructor.
	 */
	public AdcAccessLogRec() {
		super();
	}

	/**
	 * AdcAccessLogRec constructor.
	 *
	 * @param userName
	 * @param logondate
	 * @param logontime
	 * @param logoffdate
	 * @param logofftime
	 */
	public AdcAccessLogRec(String userName, long logondate, long logontime, long logoffdate, long logofftime) {
		super();
		// Arguments pass through the setters in parameter order: name, logon date, logon time,
		// logoff date, logoff time.
		setUserName(userName);
		setLogondate(logondate);
		setLogonTime(logontime);
		setLogoffdate(logoffdate);
		setLogoffTime(logofftime);

	}

	/**
	 *
	 * @return the user name for the access record
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 *
	 * @return the log on date
	 */
	public long getLogonDate() {
		return logondate;
	}

	/**
	 *
	 * @return the log on time
	 */
	public long getLogonTime() {
		return logonTime;
	}

	/**
	 *
	 * @return the logoff date
	 */
	public long getLogoffDate() {
		return logoffdate;
	}

	/**
	 *
	 * @return the logoff time
	 */
	public long getLogoffTime() {
		return logoffTime;
	}

	/**
	 *
	 * @param name the user name .
	 */
	public void setUserName(String name) {
		userName = name;
	}

	/**
	 *
	 * @param logondate - the date logged on
	 */
	public void setLogondate(long logondate) {
		this.logondate = logondate;
	}

	/**
	 *
	 * @param longonTime - the time logged on
	 */
	public void setLogonTime(long longonTime) {
		this.logonTime = longonTime;
	}

	/**
	 *
	 * @param longoffdate - the date logged off
	 */
	public void setLogoffdate(long longoffdate) {
		this.logoffdate = longoffdate;
	}

	/**
	 *
	 * @param longoffTime - the time logged off.
	 */
	public void setLogoffTime(long longoffTime) {
		this.logoffTime = longoffTime;
	}

	@Override
	public String toString() {
		// Only the user name is printed, for example userName=null for a blank record; the date
		// and time fields never appear.
		StringBuffer buf = new StringBuffer();
		buf.append("userName=");
		buf.append(userName);
		return buf.toString();

	}

}
