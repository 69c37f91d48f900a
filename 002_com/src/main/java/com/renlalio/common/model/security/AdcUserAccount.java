package com.renlalio.common.model.security;

import com.renlalio.data.UserAccount;

/**
 * This class describes a user account.
 */
public class AdcUserAccount extends UserAccount
{
    /**
     * Constructor for AdcUserAccount.
     */
    public AdcUserAccount()
    {
        super();
    }

    /**
     * Copies the base UserAccount fields, and is used to wrap a plain account before it is
     * extended.
     */
    public AdcUserAccount (UserAccount account)
    {
        super(account);
    }
}
