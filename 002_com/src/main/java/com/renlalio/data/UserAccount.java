/*
 * A user account with a name, password, access-mode bit field and role number, written as N, P, M
 * and R. A static field holds the process-wide current account. Equality and hashing compare the
 * name case-insensitively, plus password, mode and role. The logged-in flag takes no part in
 * equality, is kept by the copy constructor and is cleared by clone.
 */
package com.renlalio.data;

import java.io.Serializable;
import java.util.Objects;

import javax.xml.bind.annotation.XmlElement;

public class UserAccount implements Serializable, Cloneable {

	/**
	 * Role settings.
	 */
	public enum Role {
		/** Full access rights. */
		FULL("Full Control", "All rights"),
		/** RWM data view access rights. */
		READ_WRITE_MODIFY("Full Monitor", "Data view read, write and change, no project change, copy, save or transfer"),
		/** RW data view access rights. */
		READ_WRITE("Limited Monitor", "Data view read and write, no project change, copy, save or transfer"),
		/** R data view access rights. */
		READ_MODIFY("Read Only", "Data view read and change, no project change, copy, save or transfer"),
		/** W webserver all access rights. */
		WEBSERVER_ONLY("Webserver Only", "View webserver only, no project change, copy, save or transfer");

		private String desc;
		private String toolTip;

		private Role(String desc, String toolTip) {
			this.desc = desc;
			this.toolTip = toolTip;
		}

		public String getDesc() {
			return desc;
		}

		public String getToolTip() {
			return toolTip;
		}
	}

	/**
	 * Stays null until SetCurrentUser is called.
	 */
	private static UserAccount currentUser = null;
	public static UserAccount CurrentUser() { return currentUser; }
	public static synchronized void SetCurrentUser(UserAccount value) { currentUser = value; }

	private String userName = "User 1";
	private String password = null;
	/**
	 * 3 sets bit 1 (upload/monitor) and bit 2 (download), so a new account has both rights.
	 */
	private int accessMode = 3;
	private int role = 0;
	private boolean loggedIn = false;

	public UserAccount() {}

	/**
	 * Copies every field, including loggedIn, unlike clone, which clears it.
	 */
	public UserAccount(UserAccount src) {
		userName = src.userName;
		password = src.password;
		accessMode = src.accessMode;
		role = src.role;
		loggedIn = src.loggedIn;
	}

	@XmlElement(name="N")
	public String getUserName() {
		return userName;
	}

	@XmlElement(name="P")
	public String getPassword() {
		return password;
	}

	@XmlElement(name="M")
	public int getAccessMode() {
		return accessMode;
	}

	@XmlElement(name="R")
	public int getRole() {
		return role;
	}

	public boolean getIsLoggedIn() {
		return loggedIn;
	}

	public void setUserName(String val) {
		this.userName = val;
	}

	public void setPassword(String val) {
		this.password = val;
	}

	public void setAccessMode(int val) {
		this.accessMode = val;
	}

	public void setRole(int val) {
		this.role = val;
	}

	public void setIsLoggedIn(boolean val) {
		this.loggedIn = val;
	}

	public int getPriviledge() { return getAccessMode(); }

	/**
	 * ORs the bits in, so this can only add rights: mode 1 with setPriviledge(2) gives 3. Use
	 * setAccessMode to clear bits.
	 */
	public void setPriviledge(int priv) { setAccessMode(getAccessMode() | priv);	}

	/**
	 * Bit 1 grants upload, bit 2 grants download, and monitoring follows upload.
	 */
	public boolean canUpload() { return (getAccessMode() & 1) > 0; }
	public boolean canMonitor() { return canUpload(); }
	public boolean canDownload() { return (getAccessMode() & 2) > 0; }

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("userName=").append(userName);
		// The password is masked as "****"; a null password prints as "null".
		buf.append(" ,password=").append(password == null ? null : "****");

		return buf.toString();
	}

	@Override
	public UserAccount clone() {
		try {
			// The clone is never logged in.
			UserAccount clone = (UserAccount)super.clone();
			clone.loggedIn = false;
			return clone;
		} catch (CloneNotSupportedException e) {
			// This won't happen
			throw new InternalError();
		}
	}

	@Override
	public int hashCode() {
		// Folds each code point to lower case after upper case, matching the case-insensitive name
		// test in equals, so "ADMIN" and "admin" give the same hash.
		int nameHash = userName.codePoints().map(c -> Character.toLowerCase(Character.toUpperCase(c))).reduce(0, (h, c) -> 31 * h + c);
		// loggedIn is left out so that hashing agrees with equals.
		return nameHash^Objects.hashCode(password)^accessMode^role;
	}

	@Override
	public boolean equals(Object other) {
		if (other instanceof UserAccount) {
			UserAccount that = (UserAccount)other;
			return this.userName.equalsIgnoreCase(that.userName) && Objects.equals(this.password, that.password) &&
				(this.accessMode == that.accessMode) && (this.role == that.role);
		}
		return false;
	}
}
