/*
 * Adds HMI access settings to a user account: a role with an enabled flag, local and remote access
 * flags, a remote access mode stored as an HmiRemoteAccessType ordinal, and a remote session
 * count. The copy constructor copies these settings only when the source is itself an
 * ExtendedUserAccount. getHmiRemoteAccessType combines the remote flag and the mode into a
 * lowercase type name.
 */
package com.renlalio.common.model.security;

import javax.xml.bind.annotation.XmlElement;

/**
 * This class adds HMI access properties to AdcUserAccount.
 */
public class ExtendedUserAccount extends AdcUserAccount
{
    private String hmiRole;
    /**
     * Defaults to PAGE's ordinal, 2, so new or wrapped accounts keep that mode until it is set.
     */
    private int hmiRemoteAccessMode = HmiRemoteAccessType.PAGE.ordinal();
    private int hmiRemoteSessions = 1;
    private boolean hmiLocalAccessEnabled;
    private boolean hmiRemoteAccessEnabled;
    private boolean hmiRoleEnabled;

    public ExtendedUserAccount()
    {
    }

    public ExtendedUserAccount (AdcUserAccount baseUserAccount)
    {
        super (baseUserAccount);
        // A source that is a plain AdcUserAccount leaves the HMI field defaults in place.
        if (ExtendedUserAccount.class.isInstance(baseUserAccount))
        {
            ExtendedUserAccount extendedUserAccount = (ExtendedUserAccount)baseUserAccount;
            this.hmiRole = extendedUserAccount.hmiRole;
            this.hmiRemoteAccessMode = extendedUserAccount.hmiRemoteAccessMode;
            this.hmiRemoteSessions = extendedUserAccount.hmiRemoteSessions;

            this.hmiLocalAccessEnabled = extendedUserAccount.hmiLocalAccessEnabled;
            this.hmiRemoteAccessEnabled = extendedUserAccount.hmiRemoteAccessEnabled;
            this.hmiRoleEnabled = extendedUserAccount.hmiRoleEnabled;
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

    public int getHmiRemoteSessions()
    {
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

    /**
     * The package uses XmlAccessType.NONE, so these annotations are what bind the HMI properties
     * for JAXB.
     */
    @XmlElement
    public void setHmiLocalAccessEnabled(boolean hmiLocalAccessEnabled)
    {
        this.hmiLocalAccessEnabled = hmiLocalAccessEnabled;
    }

    @XmlElement
    public void setHmiRemoteAccessEnabled(boolean hmiRemoteAccessEnabled)
    {
        this.hmiRemoteAccessEnabled = hmiRemoteAccessEnabled;
    }

    @XmlElement
    public void setHmiRemoteAccessMode(int hmiRemoteAccessMode)
    {
        this.hmiRemoteAccessMode = hmiRemoteAccessMode;
    }

    @XmlElement
    public void setHmiRemoteSessions(int hmiRemoteSessions)
    {
        this.hmiRemoteSessions = hmiRemoteSessions;
    }

    @XmlElement
    public void setHmiRole(String hmiRole)
    {
        this.hmiRole = hmiRole;
    }

    @XmlElement
    public void setHmiRoleEnabled(boolean hmiRoleEnabled)
    {
        this.hmiRoleEnabled = hmiRoleEnabled;
    }

    public boolean isHmiAccessEnabled()
    {
        return hmiLocalAccessEnabled || hmiRemoteAccessEnabled;
    }

    /**
     * For example, remote enabled with mode 2 gives PAGE and returns "page", while remote disabled
     * returns "none" whatever the mode is. With remote enabled, a mode outside 0 to 3 throws
     * ArrayIndexOutOfBoundsException. The method returns the enum name, not its label.
     */
    public String getHmiRemoteAccessType()
    {
        HmiRemoteAccessType type = hmiRemoteAccessEnabled ?
        		HmiRemoteAccessType.values()[hmiRemoteAccessMode] :
        		HmiRemoteAccessType.NONE;
        return type.name().toLowerCase();
    }

    /**
     * Modes are stored as ordinals, so reordering these constants changes the meaning of stored
     * mode values.
     */
    public enum HmiRemoteAccessType
	{
		NONE ("Disabled"),
		VIEW ("View Only"),
		PAGE ("View and Page Control"),
		FULL ("Full Control");

		private String label;

		private HmiRemoteAccessType(String label)
		{
			this.label = label;
		}

		/**
		 * Returns the display label, while getHmiRemoteAccessType uses the lowercase constant
		 * name.
		 */
		@Override
		public String toString()
		{
			return label;
		}
	}
}
