/*
 * Extends UserAccountList with a project security context, a runtime-edit memory map, and
 * password, security-answer and stream encryption keyed by the session key. The memory-map methods
 * delegate to the AdcRuntimeEditMemMap stored as the base list's runtime memory sizes. Cloning
 * goes through copy, which gives each clone its own security context and map, built from this
 * list's ones.
 */
package com.renlalio.common.model.security;

import com.renlalio.common.model.AdcComponent;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectSecurity;
import com.renlalio.common.model.project.AdcRuntimeEditMemMap;
import com.renlalio.data.UserAccount;
import com.renlalio.data.UserAccountList;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

import javax.crypto.NoSuchPaddingException;

import unnamed.AppVersion;
import unnamed.PasswordCrypt;
import unnamed.ChecksumSigner;

public class AdcUserAccountList extends UserAccountList implements AdcComponent {

    public static AdcUserAccountList newInstance()
    {
    	AdcUserAccountList obj = new AdcUserAccountList();
    	// Unlike the plain constructor, the factory also calls update and then generateSessionKey
    	// before returning the list.
    	obj.update();
    	obj.generateSessionKey();
    	return obj;
    }

    @Override
    public AdcVersionId getVersionId()
    {
    	return new AdcVersionId(getProjectVersion());
    }

    public AdcUserAccountList() {
    	super();

    	// A new list is stamped with the running application version, a fresh magic number from
    	// AdcProject and load block 1, and gets its own security context and memory map.
    	setProjectVersion(AppVersion.CURRENT.getIntValue());
		setProjectMagicNum((int) AdcProject.nextMagicInt());
		setProjectLoadBlock(1);
    	setSecurityContext(new AdcProjectSecurity());
    	setRuntimeEditMemMap(new AdcRuntimeEditMemMap(true));
    }

    public AdcUserAccountList(int projectLoadRole) {
		super(projectLoadRole);
	}

    public AdcUserAccountList(UserAccountList userAccountList) {
    	super(userAccountList);

    	setSecurityContext(new AdcProjectSecurity(userAccountList.getSecurityContext()));
    	// Accounts that are already ExtendedUserAccount are kept as they are. Any other account is
    	// wrapped first in AdcUserAccount and then in ExtendedUserAccount, so the resulting Vector
    	// holds only ExtendedUserAccount entries.
    	setUserAccounts(userAccountList.getUserAccounts().stream().map(ua -> ua instanceof ExtendedUserAccount ? (ExtendedUserAccount)ua : new ExtendedUserAccount(new AdcUserAccount(ua))).collect(Collectors.toCollection(Vector::new)));
    	setRuntimeEditMemMap(new AdcRuntimeEditMemMap(userAccountList.getRtMemSizes()));
    }

    public AdcRuntimeEditMemMap getRuntimeEditMemMap()
    {
    	// The cast requires the stored runtime memory sizes to be an AdcRuntimeEditMemMap, as the
    	// no-argument and list constructors and copy set them.
    	return (AdcRuntimeEditMemMap)getRtMemSizes();
    }
	
	public void setRuntimeMemSizes(AdcRuntimeEditMemMap memSize )
	{
		// Merges the given entries into the current map through addAll instead of replacing it.
		getRuntimeEditMemMap().addAll(memSize);
	}

	public boolean tagMemOverflow( AdcProject project, String tagName[]){
		return getRuntimeEditMemMap().overflows(project, tagName);
    }

	public int computeMaxTagMemSize( int rteBlocks, boolean skipSubFunc, AdcProject project ) {
		return getRuntimeEditMemMap().computeMaxTagMemSize(rteBlocks, skipSubFunc, project);
	}

	public void savePassword(UserAccount ua, String userPassword)
	{
		// The account receives only the encrypted form, made with this list's session key bytes.
		ua.setPassword(PasswordCrypt.encrypt(generateSessionKeyBytes(), userPassword));
	}

	public void saveSecurityQuestions(UserAccount ua, Map<String, String> mapQAs)
	{
		Map<String, String> insertQuestions = new LinkedHashMap<>(mapQAs);
		StringBuffer sb = new StringBuffer();
		for(String key:mapQAs.keySet())
		{
			String answer = mapQAs.get(key);
			// Answers are lowercased and joined in the map's key order, each followed by a bar,
			// and a null answer becomes an empty slot: Q1 Blue and Q2 null give blue||.
			sb.append(answer != null ? answer.toLowerCase() : "");		//security questions are not case sensitive
			sb.append("|");
		}
		String encrytedQuestions = PasswordCrypt.encrypt(generateSessionKeyBytes(), sb.toString());
		// The single encrypted string holding all answers is stored under every question key.
		for(String key:mapQAs.keySet())
			insertQuestions.put(key, encrytedQuestions);

		ua.setSecurityQuestions(insertQuestions);
	}

	public void encryptWithSessionKey(InputStream inputStream, OutputStream outputStream)  throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException
	{
		// Both stream methods take their key from generateSessionKey at call time.
		ChecksumSigner.encrypt(inputStream, outputStream, generateSessionKey());
	}

	public void decryptWithSessionKey(InputStream inputStream, OutputStream outputStream)  throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException
	{
		ChecksumSigner.decrypt(inputStream, outputStream, generateSessionKey());
	}

	@Override
	public UserAccountList baseClone()
	{
		// Each account is copied as a new AdcUserAccount, so a base clone holds AdcUserAccount
		// entries even where this list held ExtendedUserAccount ones.
		return copy(copyObj -> new AdcUserAccount(copyObj));
	}

	@Override
	protected AdcUserAccountList copy(UnaryOperator<UserAccount> copyOperation)
	{
		// The cast requires super.copy to return an AdcUserAccountList. The security context and
		// memory map are then replaced with new objects built from this list's ones, so the clone
		// does not hold these same objects.
		final AdcUserAccountList adcClone = (AdcUserAccountList)super.copy(copyOperation);
		adcClone.setSecurityContext(new AdcProjectSecurity(getSecurityContext()));
		adcClone.setRuntimeEditMemMap(new AdcRuntimeEditMemMap(getRtMemSizes()));
		return adcClone;
	}

	static public class RuntimeMemSize extends UserAccountList.RuntimeMemSize {

		public RuntimeMemSize() {
			super();
		}

		public RuntimeMemSize(int userLimit, int dataMemSize, int totalEdits ) {
			super(userLimit, dataMemSize, totalEdits );
		}
	}

}
