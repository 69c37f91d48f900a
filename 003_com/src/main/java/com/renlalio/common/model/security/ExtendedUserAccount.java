/*
 * Adds HMI access settings, a web server option and page permission data to AdcUserAccount, and
 * carries them through copying and equality. The copy constructor and copy both transfer the extra
 * fields. equals decides on the base account, the web server option and page permissions.
 */
package com.renlalio.common.model.security;

import com.renlalio.common.model.hmi.PagePermissionsData;
import com.renlalio.data.UserAccount;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.LinkedList;

public class ExtendedUserAccount extends AdcUserAccount {
	public static enum HmiRemoteAccessType
	{
		/**
		 * Each constant has a display label returned by toString, but getHmiRemoteAccessType
		 * reports the lowercased constant name instead: FULL shows as Full Control and is reported
		 * as full.
		 */
		NONE("Disabled"), VIEW("View Only"), PAGE("View and Page Control"), FULL("Full Control");

		private String label = null;

		HmiRemoteAccessType(String label)
		{
			this.label = label;
		}

		@Override
		public String toString()
		{
			return label;
		}
	};

	private String hmiRole;
	/**
	 * The mode is stored as an enum ordinal, so reordering HmiRemoteAccessType changes what stored
	 * values mean. A new account defaults to PAGE, one remote session and web server option 1.
	 */
	private int hmiRemoteAccessMode = HmiRemoteAccessType.PAGE.ordinal();
	private int hmiRemoteSessions = 1;
	private boolean hmiLocalAccessEnabled;
	private boolean hmiRemoteAccessEnabled;
	private boolean hmiRoleEnabled;
	private int webserverOption = 1;

	private LinkedList<PagePermissionsData> pagePermissionData;

	public ExtendedUserAccount()
	{
		super();
	}

	public ExtendedUserAccount(AdcUserAccount copy)
	{
		super(copy);

		// Only an ExtendedUserAccount source passes on its HMI fields; from a plain AdcUserAccount
		// they keep the defaults above.
		if(ExtendedUserAccount.class.isInstance(copy))
		{
			ExtendedUserAccount extendedUserAccount = (ExtendedUserAccount)copy;

			this.hmiRole = extendedUserAccount.hmiRole;
			this.hmiRemoteAccessMode = extendedUserAccount.hmiRemoteAccessMode;
			this.hmiRemoteSessions = extendedUserAccount.hmiRemoteSessions;
			this.hmiLocalAccessEnabled = extendedUserAccount.hmiLocalAccessEnabled;
			this.hmiRemoteAccessEnabled = extendedUserAccount.hmiRemoteAccessEnabled;
			this.hmiRoleEnabled = extendedUserAccount.hmiRoleEnabled;
			this.webserverOption = extendedUserAccount.webserverOption;
			// The page permission list reference is shared, not copied, so both accounts see later
			// changes to it; copy does the same.
			this.pagePermissionData = extendedUserAccount.pagePermissionData; 
		}
	}

	public boolean isHmiLocalAccessEnabled()
	{
		return hmiLocalAccessEnabled;
	}
	public boolean isHmiRemoteAccessEnabled()
	{
		return hmiRemoteAccessEnabled;
	}
	public int getHmiRemoteAccessMode()
	{
		return hmiRemoteAccessMode;
	}
	public int getHmiRemoteSessions() {
		return hmiRemoteSessions;
	}
	public String getHmiRole()
	{
		return hmiRole;
	}
	public boolean isHmiRoleEnabled()
	{
		return hmiRoleEnabled;
	}
	public int getWebserverOption() {
		return webserverOption;
	}
	public LinkedList<PagePermissionsData> getPagePermissionData() {
		return pagePermissionData;
	}

	@XmlElement public void setHmiLocalAccessEnabled(boolean hmiLocalAccessEnabled)
	{
		this.hmiLocalAccessEnabled = hmiLocalAccessEnabled;
	}
	@XmlElement public void setHmiRemoteAccessEnabled(boolean hmiRemoteAccessEnabled)
	{
		this.hmiRemoteAccessEnabled = hmiRemoteAccessEnabled;
	}
	@XmlElement public void setHmiRemoteAccessMode(int hmiRemoteAccessMode)
	{
		this.hmiRemoteAccessMode = hmiRemoteAccessMode;
	}
	@XmlElement public void setHmiRemoteSessions(int hmiRemoteSessions) {
		this.hmiRemoteSessions = hmiRemoteSessions;
	}
	@XmlElement public void setHmiRole(String hmiRole)
	{
		this.hmiRole = hmiRole;
	}
	@XmlElement public void setHmiRoleEnabled(boolean hmiRoleEnabled)
	{
		this.hmiRoleEnabled = hmiRoleEnabled;
	}
	@XmlElement public void setWebserverOption(int webserverOption) {
		this.webserverOption = webserverOption;
	}
	@XmlElement public void setPagePermissionData(LinkedList<PagePermissionsData> pagePermissionData) {
		this.pagePermissionData = pagePermissionData;
	}

	@XmlElement public boolean isHmiAccessEnabled()
	{
		return hmiLocalAccessEnabled || hmiRemoteAccessEnabled;
	}

	public String getHmiRemoteAccessType()
	{
		// Remote access disabled always gives none. Otherwise the mode indexes values(), so mode 3
		// gives full, and a mode outside 0 to 3 throws ArrayIndexOutOfBoundsException.
		HmiRemoteAccessType type = hmiRemoteAccessEnabled ? HmiRemoteAccessType.values()[hmiRemoteAccessMode] : HmiRemoteAccessType.NONE;
		return type.name().toLowerCase();
	}

	@Override
	public boolean equals(Object object)
	{
		if(!(object instanceof ExtendedUserAccount) || !super.equals(object))
			return false;
		ExtendedUserAccount obj = (ExtendedUserAccount) object;
		if(object == this)
			return true;
		return webserverOption == obj.webserverOption && matchesPagePermissions(obj.pagePermissionData);
	}

	private boolean matchesPagePermissions(LinkedList<PagePermissionsData> newPagePermData)
	{
		boolean result = true;
		// If either list is null the accounts are unequal, even when both lists are null.
		if(pagePermissionData == null || newPagePermData == null)
			return false;

		int index = 0;
		for(PagePermissionsData curPagePermData : pagePermissionData)
		{
			// Entries are compared by position while walking this account's list, and the first
			// differing allowed flag ends the loop with false. Extra entries in the other list are
			// not checked.
			if(index >= newPagePermData.size() || !curPagePermData.isAllowed() == newPagePermData.get(index).isAllowed())
			{
				result = false;
				break;
			}
			index++;
		}
		return result;
	}

	@Override
	public ExtendedUserAccount clone()
	{
		super.clone();

		ExtendedUserAccount copy = (ExtendedUserAccount) super.clone();
		this.webserverOption = Integer.valueOf(copy.webserverOption);
		this.pagePermissionData = copy.pagePermissionData;

		return copy;
	}

	@Override
	public void copy(UserAccount copyObj)
	{
		// The argument must be an ExtendedUserAccount, or the cast throws ClassCastException
		// before anything is copied.
		ExtendedUserAccount extendedUserAccount = (ExtendedUserAccount)copyObj;
		super.copy(extendedUserAccount);

		this.hmiRole = extendedUserAccount.hmiRole;
		this.hmiRemoteAccessMode = extendedUserAccount.hmiRemoteAccessMode;
		this.hmiRemoteSessions = extendedUserAccount.hmiRemoteSessions;
		this.hmiLocalAccessEnabled = extendedUserAccount.hmiLocalAccessEnabled;
		this.hmiRemoteAccessEnabled = extendedUserAccount.hmiRemoteAccessEnabled;
		this.hmiRoleEnabled = extendedUserAccount.hmiRoleEnabled;
		this.webserverOption = extendedUserAccount.webserverOption;
		this.pagePermissionData = extendedUserAccount.pagePermissionData;
	}
}
