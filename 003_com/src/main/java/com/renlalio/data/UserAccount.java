/*
 * Describes one project user: name, stored password, a two-bit access mask, a role, a
 * system-settings flag and ordered security questions, each bound to a short XML element name,
 * with the role written as its ordinal. Permission queries combine the role with the
 * system-settings flag, while the upload and download checks read bits of the access mask.
 * Password and recovery checks turn stored values into salt for SecurityUtil and yield null
 * instead of throwing when derivation fails. The copy constructor, copy and clone each leave the
 * copy with its own question map.
 */
package com.renlalio.data;

import jakarta.xml.bind.annotation.XmlElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.SecurityUtil;

/**
 * Project user account.
 */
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

	private String userName = "User 1";
	private String password;
	/**
	 * Bit 0x01 grants upload and monitoring, and bit 0x02 grants download, so the default 0x03
	 * grants both.
	 */
	private int accessMode = 0x03;
	private Role role = Role.FULL;
	private boolean systemSettings = true;
	private boolean passwordBypass;
	/**
	 * Maps each question to its stored value; LinkedHashMap keeps insertion order, which the
	 * index-based recovery methods rely on.
	 */
	private Map<String, String> securityQuestions = new LinkedHashMap<>();

	public UserAccount() {
	}

	public UserAccount(UserAccount source) {
		userName = source.userName;
		password = source.password;
		accessMode = source.accessMode;
		role = source.role;
		systemSettings = source.systemSettings;
		passwordBypass = source.passwordBypass;
		securityQuestions.putAll(source.securityQuestions);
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

	/**
	 * The role is written as its enum ordinal, so reordering the Role constants changes the
	 * meaning of saved data.
	 */
	@XmlElement(name="R")
	public int getRole() {
		return role.ordinal();
	}

	@XmlElement(name="S")
	public boolean getSystemSettings() {
		return systemSettings;
	}
	
	@XmlElement(name="B")
	public boolean isPasswordBypass() {
		return passwordBypass;
	}	

	@XmlElement(name="Q")
	public Map<String, String> getSecurityQuestions() {
		return securityQuestions;
	}	
	
	public void setUserName(String string) {
		userName = string;
	}

	public void setPassword(String string) {
		password = string;
	}

	public void setAccessMode(int i) {
		accessMode = i;
	}
	
	/**
	 * Restores a role from its ordinal; an index outside Role.values() throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void setRole(int i) {
		role = Role.values()[i];
	}
	
	public void setSystemSettings(boolean b) {
		systemSettings = b;
	}

	public void setSecurityQuestions(Map<String, String> questions) {
		securityQuestions = questions;
	}

	public void setPasswordBypass(boolean bypass) {
		passwordBypass = bypass;
	}

	public boolean canUpload() {
		// Example: mode 0x02 gives 0x02 & 0x01 = 0, so upload is refused while canDownload returns
		// true.
		return (getAccessMode() & 0x01) > 0;
	}

	public boolean canMonitor() {
		return canUpload();
	}

	public boolean canDownload() {
		return (getAccessMode() & 0x02) > 0;
	}
	
	public Role getRoleEnum() {
		return role;
	}
	
	public String getRoleDesc() {
		// The system suffix is added only for roles other than FULL, e.g. READ_WRITE with system
		// settings gives "Limited Monitor w/System".
		return role == null ? "No Security" : role.getDesc() + (systemSettings && role != Role.FULL ? " w/System" : "");
	}

	public String getRoleToolTip() {
		return role == null ? null : role.getToolTip() + (systemSettings && role != Role.FULL ? ", with system settings" : "");
	}
	
	public boolean allowsDataViewWrite() {
		return EnumSet.of(Role.FULL, Role.READ_WRITE_MODIFY, Role.READ_WRITE).contains(role);
	}
	
	public boolean allowsGeneralWrite() {
		return role == Role.FULL;
	}
	
	public boolean allowsSystemSettings() {
		// The flag alone is enough for any role, and FULL grants the right even when the flag is
		// false.
		return systemSettings || EnumSet.of(Role.FULL).contains(role);
	}
	
	public boolean allowsDataViewChange() {
		return EnumSet.of(Role.FULL, Role.READ_WRITE_MODIFY, Role.READ_MODIFY).contains(role);
	}
	
	public boolean allowsProjectChange() {
		return role == Role.FULL;
	}
	
	
	public boolean matches(UserAccount account) {
		// Compares name and password exactly; this account's name and password must be non-null,
		// or this throws NullPointerException.
		return account != null && userName.equals(account.userName) && password.equals(account.password);
	}

	public List<Map.Entry<String, String>> getSecurityQuestionList() {
		return new ArrayList<>(securityQuestions.entrySet());
	}
	
	public boolean isRecoverable() {
		return securityQuestions.size() > 0;
	}
	
	/**
	 * The stored password serves as salt for the entered password, so the result depends on both.
	 */
	byte[] deriveKey(String enteredPassword) {
		return deriveKeyBytes(password, enteredPassword);
	}
	
	byte[] deriveRecoveryKey(int question, String answer) {
		// The index follows question insertion order, and answers are lowercased so case is
		// ignored; an index at or past the question count yields null.
		return question < securityQuestions.size() ? deriveKeyBytes(getSecurityQuestionList().get(question).getValue(), answer.toLowerCase()) : null;
	}

	/**
	 * Appends each lowercased answer followed by "|", so {"Red","Paris"} becomes "red|paris|". The
	 * salt is the first question's stored value, so with no questions get(0) throws.
	 */
	byte[] deriveRecoveryKeys(String[] answers) {
		StringBuffer sb = new StringBuffer();
		for (String answer : answers) {
			sb.append(answer.toLowerCase());
			sb.append("|");			
		}
		return deriveKeyBytes(getSecurityQuestionList().get(0).getValue(), sb.toString());
	}
	
	/**
	 * Any exception from SecurityUtil is swallowed and becomes null, which validateUserEntry
	 * treats as a failed check.
	 */
	private byte[] deriveKeyBytes(String salt, String enteredPassword) {
		try {
			return SecurityUtil.deriveKey(salt, enteredPassword);
		} catch (Exception ex) {
		}
		return null;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("userName=");
		sb.append(userName);
		sb.append(" ,password=");
		sb.append(password == null ? null : "****");
		return sb.toString();
	}

	public void copy(UserAccount source) {
		userName = source.userName;
		password = source.password;
		accessMode = source.accessMode;
		role = source.role;
		systemSettings = source.systemSettings;
		passwordBypass = source.passwordBypass;
		// Clears and refills this account's own map rather than adopting the source map, so later
		// changes to the source's questions do not reach this account.
		securityQuestions.clear();
		securityQuestions.putAll(source.securityQuestions);
	}

	@Override
	public UserAccount clone() {
		try {
			UserAccount result = (UserAccount) super.clone();
			// Gives the clone its own question map; without this step both accounts would share
			// one map. The cast needs a HashMap, which the default LinkedHashMap is.
			result.securityQuestions = (Map<String, String>) ((HashMap<String, String>) result.securityQuestions).clone();
			return result;
		} catch (CloneNotSupportedException ex) {
			throw new InternalError();
		}
	}

	public int hashCode() {
		// Uses the same fields that equals compares, so equal accounts hash alike; userName and
		// password must be non-null here, as in equals.
		return userName.hashCode() ^ password.hashCode() ^ Integer.valueOf(accessMode) ^ role.ordinal() + Integer.valueOf(role.ordinal())
				+ (systemSettings ? 0 : 1) + (passwordBypass ? 0 : 1) + securityQuestions.hashCode();
	}

	public boolean equals(Object obj) {
		return obj == this ||
				obj instanceof UserAccount && userName.equals(((UserAccount)obj).userName) && password.equals(((UserAccount)obj).password) && accessMode == ((UserAccount)obj).accessMode &&
				role == ((UserAccount)obj).role && systemSettings == ((UserAccount)obj).systemSettings && passwordBypass == ((UserAccount)obj).passwordBypass &&
				securityQuestions.equals(((UserAccount)obj).securityQuestions);
	}

}
