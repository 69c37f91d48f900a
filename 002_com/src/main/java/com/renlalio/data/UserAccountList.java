/*
 * Root element AList carrying a project's identity values, its ProjectSecurity flags, user
 * accounts, runtime memory sizes per data type and three HMI lists. The login-required checks
 * combine the security flags with whether any account exists. The HMI lists are index-aligned and
 * joined by name into ordered maps. cloneWith copies every nested object. clone clears each
 * account's login state, and baseClone keeps it.
 */
package com.renlalio.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import unnamed.AppLogger;

@XmlRootElement(name="AList")
public class UserAccountList implements Serializable, Cloneable  {

	private String projectName;
	private int projectVersion;
	private long projectMagicNum;
	private int projectChecksum;
	private int projectLoadBlock;
	private ProjectSecurity securityContext = new ProjectSecurity();
	private Vector<UserAccount> userAccounts = new Vector<UserAccount>();
	private Vector<RuntimeMemSize> rtMemSizes = new Vector<RuntimeMemSize>();
	private int projectDataSize;
	private int projectSyncId;
	/**
	 * hmiIpAddrs, hmiPartNumbers and hmiNames are parallel: entry i of each describes the same
	 * HMI, which the by-name maps rely on.
	 */
	private List<String> hmiIpAddrs = new ArrayList<String>();
	private List<String> hmiPartNumbers = new ArrayList<String>();
	private List<String> hmiNames = new ArrayList<String>();


	/**
	 * One entry per data type with base and runtime memory sizes, written as T, B and R; a field
	 * copy is enough to clone it.
	 */
	public static class RuntimeMemSize implements Cloneable {
		private int dataType;
		private int baseMemSize;
		private int rtMemSize;

		public RuntimeMemSize() {}

		public RuntimeMemSize(int dataType, int baseSize, int rtSize) {
			this.dataType = dataType;
			this.baseMemSize = baseSize;
			this.rtMemSize = rtSize;
		}

		@XmlElement(name="T")
		public int getDataType() {
			return dataType;
		}

		@XmlElement(name="B")
		public int getBaseMemSize() {
			return baseMemSize;
		}

		@XmlElement(name="R")
		public int getRtMemSize() {
			return rtMemSize;
		}

		public void setDataType(int val) {
			this.dataType = val;
		}

		public void setBaseMemSize(int val) {
			this.baseMemSize = val;
		}

		public void setRtMemSize(int val) {
			this.rtMemSize = val;
		}

		@Override
		public RuntimeMemSize clone() {
			try {
				return (RuntimeMemSize)super.clone();
			} catch (Exception e) {
				throw new InternalError();
			}
		}
	}


	@XmlElement(name="Name")
	public String getProjectName() {
		return projectName;
	}

	@XmlElement(name="Ver")
	public int getProjectVersion() {
		return projectVersion;
	}

	@XmlElement(name="MagicNum")
	public long getProjectMagicNum() {
		return projectMagicNum;
	}

	@XmlElement(name="Checksum")
	public int getProjectChecksum() {
		return projectChecksum;
	}

	@XmlElement(name="LB")
	public int getProjectLoadBlock() {
		return projectLoadBlock;
	}

	@XmlElement(name="SC")
	public ProjectSecurity getSecurityContext() {
		return securityContext;
	}

	@XmlElement(name="UA")
	public Vector<UserAccount> getUserAccounts() {
		return userAccounts;
	}

	@XmlElement(name="RM")
	public Vector<RuntimeMemSize> getRtMemSizes() {
		return rtMemSizes;
	}

	@XmlElement(name="DS")
	public int getProjectDataSize() {
		return projectDataSize;
	}

	@XmlElement(name="SID")
	public int getProjectSyncId() {
		return projectSyncId;
	}

	/** The IP addresses of the HMIs */
	@XmlElement(name="HIP")
	public List<String> getHmiIpAddrs() {
		return hmiIpAddrs;
	}

	/** The part numbers of the HMIs */
	@XmlElement(name="HPN")
	public List<String> getHmiPartNumbers() {
		return hmiPartNumbers;
	}

	/** The HMI names */
	@XmlElement(name="HNM")
	public List<String> getHmiNames() {
		return hmiNames;
	}


	public void setProjectName(String s) {
		this.projectName = s;
	}

	public void setProjectVersion(int i) {
		this.projectVersion = i;
	}

	public void setProjectMagicNum(long l) {
		this.projectMagicNum = l;
	}

	public void setProjectChecksum(int i) {
		this.projectChecksum = i;
	}

	public void setProjectLoadBlock(int i) {
		this.projectLoadBlock = i;
	}

	public void setSecurityContext(ProjectSecurity ps) {
		this.securityContext = ps;
	}

	public void setUserAccounts(Vector<UserAccount> v) {
		this.userAccounts = v;
	}

	public void setRtMemSizes(Vector<RuntimeMemSize> sizes) {
		// Appends to the current vector rather than replacing it: 2 existing entries plus 3 given
		// ones leave 5. setRuntimeEditMemMap replaces instead.
		rtMemSizes.addAll(sizes);
	}

	public void setProjectDataSize(int val) {
		this.projectDataSize = val;
	}

	public void setProjectSyncId(int val) {
		this.projectSyncId = val;
	}

	public void setHmiIpAddrs(List<String> ipAddrs) {
		this.hmiIpAddrs = ipAddrs;
	}

	public void setHmiPartNumbers(List<String> partNumbers) {
		this.hmiPartNumbers = partNumbers;
	}

	public void setHmiNames(List<String> hmiNames) {
		this.hmiNames = hmiNames;
	}

	public void setRuntimeEditMemMap(Vector<RuntimeMemSize> sizes) {
		// Stores the caller's vector itself, so later changes to it show here.
		this.rtMemSizes = sizes;
	}


	public VersionId getVersionId() {
		return new VersionId(getProjectVersion());
	}

	public void setVersionId(VersionId verId) {
		setProjectVersion(verId.getIntValue());
	}

	public int getProjectOriginId() {
		// The upper 32 bits of the magic number, e.g. 0x0000000500000009 gives 5.
		return (int)(projectMagicNum >>> 32);
	}

	public int sizeOfUserAccounts() {
		return getUserAccounts().size();
	}

	public boolean isLoginRequiredToUpload() {
		boolean isLoginReq = false;

		// With no accounts, login is never required, even when the upload flag is set.
		if ((getUserAccounts() != null) && (sizeOfUserAccounts() > 0) ) {
			ProjectSecurity ps = getSecurityContext();

			if (ps != null) isLoginReq = ps.getUploadOption();
		}

		return isLoginReq;
	}

	public boolean isLoginRequiredToMonitor() {
		// Monitoring follows the upload rule, as in ProjectSecurity.
		return isLoginRequiredToUpload();
	}

	public boolean isLoginRequiredToDownload() {
		boolean isLoginReq = false;

		if ((getUserAccounts() != null) && (sizeOfUserAccounts() > 0) ) {
			ProjectSecurity ps = getSecurityContext();

			if (ps != null) isLoginReq = ps.getDownloadOption();
		}

		return isLoginReq;
	}

	/**
	 * Get a mapping of all the IP addresses by associated HMI names.
	 *
	 * @return A Map of IP addresses keyed by HMI name.
	 */
	public Map<String, String> getHmiIpAddrByName()
	{
		// Indexes run over hmiNames, so hmiIpAddrs must be at least as long or get throws.
		// Map.entry rejects null names or addresses. A repeated name keeps its first address:
		// names [A,B,A] with addresses [1,2,3] give {A=1, B=2} in that order.
		return IntStream.range(0, hmiNames.size())
			.mapToObj(i -> Map.entry(hmiNames.get(i), hmiIpAddrs.get(i)))
			.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (e1, e2) -> e1, LinkedHashMap::new));
	}

	/**
	 * Get a mapping of all the part numbers by associated HMI names.
	 *
	 * @return A Map of part numbers keyed by HMI name.
	 */
	public Map<String, String> getHmiPartNumberByName()
	{
		// The same pairing as above, with part numbers in place of addresses.
		return IntStream.range(0, hmiNames.size())
			.mapToObj(i -> Map.entry(hmiNames.get(i), hmiPartNumbers.get(i)))
			.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (e1, e2) -> e1, LinkedHashMap::new));
	}

	public boolean addUserAccount(UserAccount ua) {
		return getUserAccounts().add(ua);
	}

	public void addUserAccount(int idx, UserAccount ua) {
		// An out-of-range index is logged, not thrown, and nothing is added: with 2 accounts,
		// index 5 leaves the list unchanged.
		try {
			getUserAccounts().add(idx, ua);
		} catch (Exception sioobe) {
			AppLogger.logError(sioobe);
		}
	}

	public UserAccount getUserAccount(int idx) {
		// Returns null when out of range, whereas removeUserAccount(int) lets Vector throw.
		if (idx < 0 || idx >= sizeOfUserAccounts()) return null;

		return getUserAccounts().get(idx);
	}

	public UserAccount removeUserAccount(int idx) {
		return getUserAccounts().remove(idx);
	}

	public boolean removeUserAccount(UserAccount ua) {
		// Removes the first account that is equal by UserAccount.equals, which means the same name
		// in any case and the same password, mode and role.
		return getUserAccounts().remove(ua);
	}

	public int findIndexOfUserAccount(String uid) {
		int ret = -1;

		for (int i=0; i<sizeOfUserAccounts(); i++) {
			UserAccount ua = getUserAccount(i);
			// The name match is case-sensitive, unlike UserAccount.equals; the first match wins,
			// and -1 means none.
			if (ua != null && ua.getUserName().equals(uid)) {
				ret = i;
				break;
			}
		}

		return ret;
	}

	public UserAccount findUserAccount(String uid) {
		// The -1 from a miss falls outside the range in getUserAccount, so a miss returns null.
		return getUserAccount(findIndexOfUserAccount(uid));
	}


	@Override
	public UserAccountList clone() {
		// Each copied account has its logged-in flag cleared.
		return cloneWith(UserAccount::clone);
	}

	/** Clone whose accounts are plain copies that keep their logged-in state */
	public UserAccountList baseClone() {
		return cloneWith(UserAccount::new);
	}

	protected UserAccountList cloneWith(UnaryOperator<UserAccount> uaCloner) {
		try {
			// super.clone copies references only, so each mutable member is replaced below to keep
			// changes to the clone away from the original.
			UserAccountList clone = (UserAccountList)super.clone();
			clone.securityContext = securityContext.clone();
			clone.userAccounts = new Vector<>();
			for (UserAccount ua : userAccounts)
				clone.userAccounts.add(uaCloner.apply(ua));
			// A null vector stays null in the clone, and null entries are copied as null.
			if (rtMemSizes != null) {
				clone.rtMemSizes = new Vector<>();
				for (RuntimeMemSize rm : rtMemSizes)
					clone.rtMemSizes.add(rm == null ? null : rm.clone());
			}
			// New lists are enough here because the String elements are immutable.
			clone.hmiIpAddrs = (hmiIpAddrs == null) ? null : new ArrayList<>(hmiIpAddrs);
			clone.hmiPartNumbers = (hmiPartNumbers == null) ? null : new ArrayList<>(hmiPartNumbers);
			clone.hmiNames = (hmiNames == null) ? null : new ArrayList<>(hmiNames);
			return clone;
		} catch (CloneNotSupportedException e) {
			// This can never happen, since we are cloneable
			throw new InternalError();
		}
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("projectName=").append(projectName);
		buf.append(", projectVersion=").append(projectVersion);
		buf.append(", projectLoadBlock=").append(projectLoadBlock);
		buf.append(", securityContext=").append(securityContext);
		// Each account prints through UserAccount.toString, so passwords appear masked.
		buf.append(" ,userAccounts=").append(userAccounts);

		return buf.toString();
	}
}
