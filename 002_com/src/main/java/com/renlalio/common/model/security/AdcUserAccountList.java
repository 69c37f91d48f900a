/*
 * Holds a project's user accounts along with project header values, a security context and a
 * runtime edit memory map. Every constructor and clone path ends with its own AdcProjectSecurity
 * and AdcRuntimeEditMemMap objects, so a copy never holds the same two objects as its source. Tag
 * memory queries are forwarded to the memory map.
 */
package com.renlalio.common.model.security;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectSecurity;
import com.renlalio.common.model.project.AdcRuntimeEditMemMap;
import com.renlalio.data.UserAccount;
import com.renlalio.data.UserAccountList;

import java.util.Vector;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

import unnamed.VersionInfo2;

/**
 * This class is used to hold a vector of user accounts. See superclass for
 * more detail.
 * @see                     com.renlalio.data.UserAccountList
 * @see                     com.renlalio.common.model.security.AdcUserAccount
 */
public class AdcUserAccountList extends UserAccountList implements Copyable
{
    /**
     * Constructor for AdcUserAccountList.
     */
    public AdcUserAccountList()
    {
        // New lists start at the latest project version and load block 1, with a fresh magic
        // number, security context and memory map.
        setProjectVersion(VersionInfo2.swProjVersionLatest.getIntValue());
        setProjectMagicNum((int)AdcProject.nextMagicInt());
        setProjectLoadBlock(1);
        setSecurityContext (new AdcProjectSecurity());
        setRuntimeEditMemMap(new AdcRuntimeEditMemMap(true));
    }

    public AdcUserAccountList(UserAccountList rhs)
    {
        this.setProjectName(rhs.getProjectName());
        this.setProjectVersion(rhs.getProjectVersion());
        this.setProjectMagicNum(rhs.getProjectMagicNum());
        this.setProjectChecksum(rhs.getProjectChecksum());
        this.setProjectLoadBlock(rhs.getProjectLoadBlock());
        // A new security object is built from the source's, rather than keeping the same
        // reference.
        this.setSecurityContext(new AdcProjectSecurity(rhs.getSecurityContext()));

        // Accounts that are already ExtendedUserAccount stay the same objects, shared with rhs.
        // Any other account is copied into an AdcUserAccount and wrapped, so it gets the default
        // HMI settings: mode PAGE, one session and the access flags off.
        this.setUserAccounts(rhs.getUserAccounts().stream()
                       .map(userAccount -> (userAccount instanceof ExtendedUserAccount) ?
                    		   (ExtendedUserAccount)userAccount :
                    		   new ExtendedUserAccount(new AdcUserAccount(userAccount)))
                       .collect(Collectors.toCollection(Vector::new)));

        this.setRuntimeEditMemMap(new AdcRuntimeEditMemMap(rhs.getRtMemSizes()));
        this.setProjectDataSize(rhs.getProjectDataSize());
        this.setProjectSyncId(rhs.getProjectSyncId());

        this.setHmiIpAddrs(rhs.getHmiIpAddrs());
        this.setHmiPartNumbers(rhs.getHmiPartNumbers());
        this.setHmiNames(rhs.getHmiNames());
    }

    @Override
    public AdcVersionId getVersionId()
    {
        return new AdcVersionId (getProjectVersion());
    }

    /**
     * The cast expects getRtMemSizes to return an AdcRuntimeEditMemMap; any other type throws
     * ClassCastException.
     */
    public AdcRuntimeEditMemMap getRuntimeEditMemMap ()
    {
        return (AdcRuntimeEditMemMap) getRtMemSizes();
    }

    /**
     * Merges the given entries into the current map with addAll and does not replace the map
     * object.
     */
    public void setRuntimeMemSizes(AdcRuntimeEditMemMap rtMemSizes)
    {
        getRuntimeEditMemMap().addAll(rtMemSizes);
    }

    public boolean tagMemOverflow (AdcProject project, String[] modeIds)
    {
        return getRuntimeEditMemMap().overflows(project, modeIds);
    }

    public void updateTagMemSizes(AdcProject project)
    {
        getRuntimeEditMemMap().updateRuntimeMemMap (project);
    }

    public int getMaxTagMemSize (int index)
    {
        return getRuntimeEditMemMap().getMaxTagMemSize(index);
    }

    @Override
    public UserAccountList baseClone ()
    {
        // Each account is rebuilt as a plain AdcUserAccount, so the cloned accounts are not
        // ExtendedUserAccount objects.
        return cloneWith2(acc -> new AdcUserAccount (acc));
    }

    protected AdcUserAccountList cloneWith2(UnaryOperator<UserAccount> create)
    {
        // The cast expects the superclass copy to be of this class. The security context and
        // memory map are then replaced, so the clone does not share them with this list.
        AdcUserAccountList clone = (AdcUserAccountList) super.cloneWith(create);

        clone.setSecurityContext(new AdcProjectSecurity(this.getSecurityContext()));
        clone.setRuntimeEditMemMap(new AdcRuntimeEditMemMap(this.getRtMemSizes()));

        return clone;
    }

    @Override
    protected UserAccountList cloneWith(UnaryOperator<UserAccount> create)
    {
        // Sends the superclass clone hook through cloneWith2, so clones made with any account
        // factory also get their own security context and memory map.
        return cloneWith2(create);
    }

	/**
	 * Adds no behaviour of its own; it only forwards the code and the writable and readable tag
	 * byte counts.
	 */
	public static class RuntimeMemSize extends UserAccountList.RuntimeMemSize
	{
		public RuntimeMemSize()
		{
			super();
		}
	
		public RuntimeMemSize(int code, int writableTagBytes, int readableTagBytes)
		{
			super (code, writableTagBytes, readableTagBytes);
		}
	}
}
