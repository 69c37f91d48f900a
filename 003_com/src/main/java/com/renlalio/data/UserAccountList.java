/*
 * Holds a project's security record: identity and version numbers, the project-wide
 * ProjectSecurity flags, the user accounts, runtime memory size entries and parallel lists of HMI
 * names, addresses and part numbers, bound to XML under the root "AList". At runtime it also
 * tracks the logged-in user and a transient session key. The key is set by the first successful
 * password or recovery check, or generated during the legacy upgrade in update. Most permission
 * queries return true when security is disabled; otherwise they consult the current user's role
 * or, for the change checks, whether a session key exists. clone and baseClone copy the
 * collections and the accounts.
 */
package com.renlalio.data;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import unnamed.SecurityUtil;
import unnamed.ErrorLog2;

@XmlRootElement(name = "AList")
/**
 * Holder for list of user accounts.
 */
public class UserAccountList implements Serializable, Cloneable {

	/**
	 * Checks if a user account list belongs to a secured project.
	 * @param userAccountList the list
	 * @return <code>true</code> if the project is secured and has one or more user accounts
	 */
	public static boolean isProjectSecure(UserAccountList userAccountList) {
		// A list with security enabled but no accounts counts as unsecured, so nobody has to log
		// in to it.
		return userAccountList != null && userAccountList.isSecurityEnabled() && !userAccountList.getUserAccounts().isEmpty();
	}
	
	/**
	 * Checks if user is logged in or not.
	 * @param userAccountList the project's user account list
	 * @return <code>true</code> if user is logged in, false otherwise
	 */
	public static boolean isLoggedIn(UserAccountList userAccountList) {
		// Example: a secured list with accounts and no current user gives false, while null or
		// unsecured lists always count as logged in.
		return userAccountList == null || !isProjectSecure(userAccountList) || userAccountList.getCurrentUser() != null;
	}

	private String projectName;
	private int projectVersion;
	private int securityVersion = 0x01000000;
	/**
	 * The upper 32 bits carry the project origin id; see the int constructor and
	 * getProjectOriginId.
	 */
	private long projectMagicNum;
	private int projectChecksum;
	private int projectLoadBlock;
	private ProjectSecurity securityContext = new ProjectSecurity();
	private Vector<UserAccount> userAccounts = new Vector<UserAccount>();
	private Vector<RuntimeMemSize> rtMemSizes = new Vector<>();
	private int projectDataSize;
	private int projectSyncId;
	private List<String> hmiIpAddrs = new ArrayList<>();
	private List<String> hmiPartNumbers = new ArrayList<>();
	private List<String> hmiNames = new ArrayList<>();
	private boolean securityEnabled;
	/**
	 * Transient, so Java serialization skips it. It is set by validateUserEntry or
	 * generateSessionKey and dropped by setCurrentStates when the user is cleared.
	 */
	private transient String sessionKey;

	/**
	 * Current logged in user if none user has not logged in, this is null.
	 */
	private UserAccount currentUser;

	public UserAccountList() {
	}
	
	/**
	 * Example: origin id 5 gives 5 << 32 = 21474836480. A zero id leaves the magic number at 0,
	 * which isValid reports as invalid.
	 */
	public UserAccountList(int projectOriginId) {
		projectMagicNum = ((long) projectOriginId) << 32;
	}
	
	/**
	 * Copies references, not contents: the new list shares its accounts, security context and
	 * other collections with the source, and currentUser is left null.
	 */
	public UserAccountList(UserAccountList source) {
		projectName = source.projectName;
		projectVersion = source.projectVersion;
		securityVersion = source.securityVersion;
		projectMagicNum = source.projectMagicNum;
		projectChecksum = source.projectChecksum;
		projectLoadBlock = source.projectLoadBlock;
		securityContext = source.securityContext;
		userAccounts = source.userAccounts;
		rtMemSizes = source.rtMemSizes;
		projectDataSize = source.projectDataSize;
		projectSyncId = source.projectSyncId;
		hmiIpAddrs = source.hmiIpAddrs;
		hmiPartNumbers = source.hmiPartNumbers;
		hmiNames = source.hmiNames;
		securityEnabled = source.securityEnabled;
		sessionKey = source.sessionKey;
	}

	@XmlElement(name = "Name")
	public String getProjectName() {
		return projectName;
	}

	@XmlElement(name = "Ver")
	public int getProjectVersion() {
		return projectVersion;
	}

	@XmlElement(name = "SecVer")
	public int getSecurityVersion() {
		return securityVersion;
	}

	@XmlElement(name = "MagicNum")
	public long getProjectMagicNum() {
		return projectMagicNum;
	}

	@XmlElement(name = "Checksum")
	public int getProjectChecksum() {
		return projectChecksum;
	}

	@XmlElement(name = "LB")
	public int getProjectLoadBlock() {
		return projectLoadBlock;
	}

	@XmlElement(name = "SC")
	public ProjectSecurity getSecurityContext() {
		return securityContext;
	}

	@XmlElement(name = "UA")
	public Vector<UserAccount> getUserAccounts() {
		return userAccounts;
	}

	@XmlElement(name = "RM")
	public Vector<RuntimeMemSize> getRtMemSizes() {
		return rtMemSizes;
	}

	@XmlElement(name = "DS")
	public int getProjectDataSize() {
		return projectDataSize;
	}
		
	@XmlElement(name = "SID")
	public int getProjectSyncId() {
		return projectSyncId;
	}

	@XmlElement(name = "HIP")
	public List<String> getHmiIpAddrs() {
		return hmiIpAddrs;
	}

	@XmlElement(name = "HPN")
	public List<String> getHmiPartNumbers() {
		return hmiPartNumbers;
	}

	@XmlElement(name = "HNM")
	public List<String> getHmiNames() {
		return hmiNames;
	}

	@XmlElement(name = "SEC")
	public boolean isSecurityEnabled() {
		return securityEnabled;
	}

	public boolean isOldAnswerFormat() {
		return getVersionId().compareTo(new VersionId(4, 5, 0, 1)) < 0;
	}
	
	public void setProjectName(String string) {
		projectName = string;
	}

	public void setProjectVersion(int i) {
		projectVersion = i;
	}

	public void setSecurityVersion(int securityVersion) {
		this.securityVersion = securityVersion;
	}
	
	public void setProjectMagicNum(long l) {
		projectMagicNum = l;
	}

	public void setProjectChecksum(int i) {
		projectChecksum = i;
	}

	public void setProjectLoadBlock(int i) {
		projectLoadBlock = i;
	}

	public void setSecurityContext(ProjectSecurity projectSecurity) {
		securityContext = projectSecurity;
	}

	public void setUserAccounts(Vector<UserAccount> vector) {
		userAccounts = vector;
	}

	public void setRtMemSizes(Vector<RuntimeMemSize> memSizes) {
		// Appends to the current vector rather than replacing it, unlike setRuntimeEditMemMap,
		// which adopts the given vector.
		rtMemSizes.addAll(memSizes);
	}

	public void setProjectDataSize(int dataSize) {
		projectDataSize = dataSize;
	}

	public void setProjectSyncId(int syncId) {
		this.projectSyncId = syncId;
	}
	
	public void setHmiIpAddrs(List<String> hmiIpAddrs) {
		this.hmiIpAddrs = hmiIpAddrs;
	}
	
	public void setHmiPartNumbers(List<String> hmiPartNumbers) {
		this.hmiPartNumbers = hmiPartNumbers;
	}

	public void setHmiNames(List<String> hmiNames) {
		this.hmiNames = hmiNames;
	}

	public void setSecurityEnabled(boolean securityEnabled) {
		this.securityEnabled = securityEnabled;
	}
	
	public void setRuntimeEditMemMap(Vector<RuntimeMemSize> rtMemSizes) {
		this.rtMemSizes = rtMemSizes;
	}
	
	public VersionId getVersionId() {
		return new VersionId(getProjectVersion());
	}
	
	public void setVersionId(VersionId versionId) {
		setProjectVersion(versionId.getIntValue());
	}

	public int getProjectOriginId() {
		// The unsigned shift takes the upper 32 bits and undoes the constructor's shift, even when
		// the top bit is set.
		return (int)(projectMagicNum >>> 32);
	}
	
	public int sizeOfUserAccounts() {
		return getUserAccounts().size();
	}

	public boolean isValid() {
		return projectMagicNum != 0;
	}
	
	public UserAccount getCurrentUser() {
		return currentUser;
	}
	
	public void setCurrentUser(UserAccount user) {
		setCurrentStates(user, null);
	}
	
	/**
	 * Sets the user and keeps the session key in step: a missing key is inherited from oldList
	 * when one is given, and an existing key is dropped when the user is cleared. Example: with a
	 * key present and user null, the key becomes null, so isChangeAllowed then returns false.
	 */
	public void setCurrentStates(UserAccount user, UserAccountList oldList) {
		currentUser = user;
		if (sessionKey == null) {
			if (oldList != null) {
				sessionKey = oldList.sessionKey;
			}
		} else if (user == null) {
			sessionKey = null;
		}
	}	
	
	public Map<String, String> getHmiIpAddrByName() {
		// Pairs names and addresses by index. A duplicate name keeps its first address, Map.entry
		// throws on a null name or address, and an address list shorter than the name list throws
		// IndexOutOfBoundsException.
		return IntStream.range(0, hmiNames.size()).mapToObj(ind -> Map.entry(hmiNames.get(ind), hmiIpAddrs.get(ind))).collect(
				Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (v1, v2) -> v1, LinkedHashMap::new));
	}

	public Map<String, String> getHmiPartNumberByName() {
		// Uses the same index pairing and duplicate rule as getHmiIpAddrByName, but with part
		// numbers.
		return IntStream.range(0, hmiNames.size()).mapToObj(ind -> Map.entry(hmiNames.get(ind), hmiPartNumbers.get(ind))).collect(
				Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (v1, v2) -> v1, LinkedHashMap::new));
	}

	public boolean addUserAccount(UserAccount userAccount) {
		return getUserAccounts().add(userAccount);
	}
	
	public void addUserAccount(int index, UserAccount userAccount) {
		try {
			// An invalid index is logged through ErrorLog2 and swallowed, and the list is left
			// unchanged.
			getUserAccounts().add(index, userAccount);
		} catch (Exception ex) {
			ErrorLog2.log(ex);
		}
	}
	
	public UserAccount getUserAccount(int index) {
		// Out-of-range indexes give null here, while removeUserAccount(int) throws for them.
		return index >= 0 && index < sizeOfUserAccounts() ? getUserAccounts().get(index) : null;
	}

	public UserAccount getUserAccount(String userName) {
		// Returns the first account whose name matches exactly, or null.
		return getUserAccounts().stream().filter(e -> (e.getUserName().equals(userName))).findFirst().orElse(null);
	}

	public UserAccount getUserAccount(UserAccount ua) {
		// Matches on both name and password through UserAccount.matches; a null ua finds nothing.
		return getUserAccounts().stream().filter(e -> (e.matches(ua))).findFirst().orElse(null);
	}
	
	public UserAccount removeUserAccount(int index) {		
		return getUserAccounts().remove(index);
	}

	public boolean removeUserAccount(UserAccount userAccount) {
		return getUserAccounts().remove(userAccount);

	}

	public boolean validateUserAccount(UserAccount userAccount, String enteredPassword) {
		return validateUserEntry(() -> userAccount.deriveKey(enteredPassword));
	}

	public boolean validateRecoveryAnswer(UserAccount userAccount, int question, String answer) {
		return validateUserEntry(() -> userAccount.deriveRecoveryKey(question, answer));
	}	

	public boolean validateRecoveryAnswers(UserAccount userAccount, String[] answers) {
		return validateUserEntry(() -> userAccount.deriveRecoveryKeys(answers));
	}	
	
	/**
	 * Any non-null key counts as a valid entry, and the first one also becomes the session key,
	 * which lets isChangeAllowed pass when no user is current. A null key, from a failed
	 * derivation or an out-of-range question, returns false and leaves the session key untouched.
	 */
	private boolean validateUserEntry(Supplier<byte[]> userEntry) {
		byte[] key = userEntry.get();
		if (key == null) {
			return false;
		}
		
		if (sessionKey == null) {
			sessionKey = new String(key, StandardCharsets.UTF_8);
		}
		
		// valid password
		return true;
	}

	public boolean isPasswordChanged(UserAccount user, String enteredPassword) {
		String currentPwd = user.getPassword();
		// && binds before ||, so this is true when no password is stored, or when the entry
		// differs from the stored value and key derivation fails. An entry equal to a stored
		// non-null value never counts as a change.
		return currentPwd == null || !currentPwd.equals(enteredPassword) && user.deriveKey(enteredPassword) == null;
	}

	public boolean isModifiable() { 
		// Unlike isProjectChangeAllowed, this does not short-circuit when security is disabled, so
		// with no user and no session key it returns false.
		return isChangeAllowed(UserAccount::allowsProjectChange);
	}
	
	public boolean isDataViewWriteAllowed() {
		return !securityEnabled || currentUser != null && currentUser.allowsDataViewWrite();
	}
	
	public boolean isGeneralWriteAllowed() {
		return !securityEnabled || currentUser != null && currentUser.allowsGeneralWrite();
	}
	
	public boolean isSystemSettingsAllowed() {
		return !securityEnabled || currentUser != null && currentUser.allowsSystemSettings();		
	}
	
	public boolean isDataViewChangeAllowed() {
		return !securityEnabled || isChangeAllowed(UserAccount::allowsDataViewChange);
	}

	public boolean isProjectChangeAllowed() {
		return !securityEnabled || isChangeAllowed(UserAccount::allowsProjectChange);
	}

	private boolean isChangeAllowed(Predicate<UserAccount> predicate) {
		// With no current user, permission falls back to whether a session key exists, so a
		// successful password check alone grants it.
		return currentUser != null ? predicate.test(currentUser) : sessionKey != null;
	}
	
	public boolean isAnyAccountRecoverable() {
		for (UserAccount userAccount : userAccounts) {
			if (userAccount.isRecoverable()) {
				return true;
			}
		}
		return false;
	}
	
	public UserAccountList clone() {
		// Each account is cloned here, while baseClone rebuilds accounts with the copy
		// constructor; both go through copy below.
		return copy(UserAccount::clone);
	}
	
	public UserAccountList baseClone() {
		return copy(UserAccount::new);
	}
	
	protected UserAccountList copy(UnaryOperator<UserAccount> op) {
		try {
			// super.clone copies every field, including currentUser and sessionKey; the steps
			// below replace the shared collections with new ones. currentUser still refers to the
			// source's user object.
			UserAccountList result = (UserAccountList)super.clone();
			result.securityContext = securityContext.clone();
			result.userAccounts = new Vector<>();
			for (UserAccount userAccount : userAccounts) {
				result.userAccounts.add(op.apply(userAccount));
			}
			// A null rtMemSizes stays null in the copy, and null entries are kept as null.
			if (rtMemSizes != null) {
				result.rtMemSizes = new Vector<>();
				for (RuntimeMemSize memSize : rtMemSizes) {
					result.rtMemSizes.add(memSize == null ? null : memSize.clone());
				}
			}
			result.hmiIpAddrs = hmiIpAddrs == null ? null : new ArrayList<>(hmiIpAddrs);
			result.hmiPartNumbers = hmiPartNumbers == null ? null : new ArrayList<>(hmiPartNumbers);
			result.hmiNames = hmiNames == null ? null : new ArrayList<>(hmiNames);
			return result;
		} catch (CloneNotSupportedException ex) {
			throw new InternalError();
		}
	}
	
	public void update() {
		final int START_VER = 0x04010002;
		int version = getProjectVersion();
		// Only projects with a positive version below START_VER are upgraded; version 0 and newer
		// versions are left alone.
		if (version > 0 && version < START_VER) {
			List<UserAccount> userAccounts = getUserAccounts();
			ProjectSecurity security = getSecurityContext();
			boolean uploadOption = security.canDownload();
			boolean downloadOption = security.canUpload();
			// Security ends up enabled only when there are accounts and at least one of the two
			// flags read above is set.
			setSecurityEnabled(!userAccounts.isEmpty() && (uploadOption || downloadOption));
			byte[] key = generateSessionKeyBytes();
			for (UserAccount user : userAccounts) {				
				// Example: with uploadOption true and an account that can download, the role is
				// FULL. Otherwise downloadOption plus an upload right gives READ_WRITE_MODIFY, and
				// anything else gives READ_MODIFY.
				UserAccount.Role role = uploadOption && user.canDownload() ? UserAccount.Role.FULL:
					downloadOption && user.canUpload() ? UserAccount.Role.READ_WRITE_MODIFY : UserAccount.Role.READ_MODIFY;
				user.setRole(role.ordinal());
				try {
					// Each stored password is decoded and re-encrypted with the session key
					// generated above. A failure throws SecurityException, and accounts earlier in
					// the loop stay converted.
					user.setPassword(SecurityUtil.encrypt(key, SecurityUtil.decode(user.getPassword())));
				} catch (Exception ex) {
					throw new SecurityException(ex);
				}
			}
		}
	}
	
	public boolean isSecurityVersionCurrent() {
		// The default of 0x01000000 is below this threshold, so a new list is not current until
		// updateSecurityVersion runs.
		return securityVersion >= 0x01010000;
	}
	
	public boolean updateSecurityVersion() {
		// Raises the version at most once and returns true only when it made a change.
		if (securityVersion < 0x01010000) {
			securityVersion = 0x01010000;
			return true;
		}
		return false;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("projectName=");
		sb.append(projectName);
		sb.append(", projectVersion=");
		sb.append(projectVersion);
		sb.append(", securityVersion=");
		sb.append(securityVersion);
		sb.append(", projectLoadBlock=");
		sb.append(projectLoadBlock);
		sb.append(", securityContext=");
		sb.append(securityContext);
		sb.append(" ,userAccounts=");
		sb.append(userAccounts);
		return sb.toString();
	}

	protected String generateSessionKey() {
		// Creates a 16-character random key only when none exists, so a key set by an earlier
		// login is reused.
		if (sessionKey == null) {
			sessionKey = SecurityUtil.randomString(16);
		}
		return sessionKey;
	}

	protected byte[] generateSessionKeyBytes() {
		return generateSessionKey().getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * Runtime edit memory size mapping info.
	 */
	public static class RuntimeMemSize implements Cloneable {

		private int dataType;
		private int baseMemSize;
		private int rtMemSize;

		public RuntimeMemSize() {
		}

		public RuntimeMemSize(int dataType, int baseMemSize, int rtMemSize) {
			this.dataType = dataType;
			this.baseMemSize = baseMemSize;
			this.rtMemSize = rtMemSize;
		}

		@XmlElement(name = "T")
		public int getDataType() {
			return dataType;
		}

		@XmlElement(name = "B")
		public int getBaseMemSize() {
			return baseMemSize;
		}

		@XmlElement(name = "R")
		public int getRtMemSize() {
			return rtMemSize;
		}

		public void setDataType(int dataType) {
			this.dataType = dataType;
		}

		public void setBaseMemSize(int baseMemSize) {
			this.baseMemSize = baseMemSize;
		}

		public void setRtMemSize(int rtMemSize) {
			this.rtMemSize = rtMemSize;
		}

		/**
		 * All fields are primitives, so the field copy from super.clone is complete.
		 */
		public RuntimeMemSize clone() {
			try {
				return (RuntimeMemSize) super.clone();
			} catch (Exception ex) {
				throw new InternalError();
			}
		}
	}
}
