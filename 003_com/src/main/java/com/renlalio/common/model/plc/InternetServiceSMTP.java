/*
 * Configures an SMTP mail account and encodes it as the byte record produced by MailConfigData.
 * The constructor fixes whether the account is a preset client and caches the VCI2 feature flag.
 * init then sets port 587 and a model version. update brings models below version 2 up to date by
 * creating literal operand tags from the stored address, port and login values. MailConfigData
 * reads the enclosing account each time it is called, and getSize predicts the length that
 * getBytes writes.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.data.NetCodec;

import jakarta.xml.bind.annotation.XmlElement;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.stream.IntStream;

import unnamed.DataOperandKind;
import unnamed.DataOperandType;
import unnamed.DataTypeFactory;
import unnamed.FeatureFlags;

/**
 * A configuration for reaching a generic smtp server (email)
 */

public class InternetServiceSMTP extends InternetService
{
	private String loginUserName = "";
	private String loginPasswordString = "";
	private int encryptionType = 1;
	private int loginType = 1;
	private int certificateType;
	private int systemType = 0;
	private byte[] certificate;
	private String certFileName = "";

	/**
	 * Fixed at construction: true for the provider subclasses, and false through the public
	 * no-argument constructor.
	 */
	private final boolean presetClient;
	/**
	 * Read once in the constructor, so this instance keeps its choice even if the feature flag
	 * changes later.
	 */
	private final boolean vci2Enabled;

	private AdcDataOperand userNameTag;
	private AdcDataOperand passwordTag;

	private int modelVersion;

	public InternetServiceSMTP()
	{
		this(false);
	}
	
	InternetServiceSMTP(boolean presetClient)
	{
		this.presetClient = presetClient;
 		vci2Enabled = FeatureFlags.Feature.VCI2.isEnabled();

 		// Preset clients start at certificate type 1, which makes MailConfigData load the default
 		// certificate file; generic accounts start with no certificate.
 		certificateType = presetClient ? 1 : 0;

 		if (vci2Enabled)
 		{
 			// getServerURI is called here from the constructor, and the provider subclasses return
 			// a literal from their override. The tag therefore gets the provider host, for example
 			// smtp.gmail.com wrapped in double quotes.
 			if (presetClient)
 				setServerNameTag (DataTypeFactory.createOperand('"' + this.getServerURI() + '"', null, new DataOperandKind(DataOperandType.STRING_IN), false));
 		}
 		else
 		{
 			this.setPort (587);
 		}
	}

	@XmlElement
	public int getModelVersion()
	{
		return modelVersion;
	}

	@XmlElement
	public String getLoginUserName() {
		return loginUserName;
	}

	@XmlElement
	public String getLoginPasswordString() {
		if (this.loginPasswordString == null)
			return "";
		
		return new String(loginPasswordString);
	}

	@XmlElement
	public int getEncryptionType() {
		return encryptionType;
	}

	@XmlElement
	public int getLoginType() {
		return loginType;
	}

	@XmlElement
	public int getCertificateType() {
		return certificateType;
	}

	@XmlElement
	public int getSystemType() {
		return systemType;
	}

	@XmlElement
	public byte [] getCertificate()
	{
		return certificate;
	}

	@XmlElement
	public String getCertFileName()
	{
		return certFileName;
	}

	@XmlElement
	public AdcDataOperand getUserNameTag()
	{
		return userNameTag;
	}

	@XmlElement
	public AdcDataOperand getPasswordTag()
	{
		return passwordTag;
	}

	public void setModelVersion(int modelVersion)
	{
		this.modelVersion = modelVersion;
	}

	public void setLoginUserName(String loginUserName) {
		this.loginUserName = loginUserName;
	}

	public void setLoginPasswordString(String loginPasswordString) {
		this.loginPasswordString = loginPasswordString;
	}

	public void setEncryptionType(int encryptionType) {
		this.encryptionType = encryptionType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public void setSystemType(int systemType) {
		this.systemType = systemType;
	}

	public void setCertificateType(int certificateType) {
		this.certificateType = certificateType;
	}

	public void setCertificate(byte[] certificate) {
		this.certificate = certificate;
	}

	public void setCertFileName(String certFileName) {
		this.certFileName = certFileName;
	}

	public void setUserNameTag(AdcDataOperand userNameTag)
	{
		this.userNameTag = userNameTag;
	}

	public void setPasswordTag(AdcDataOperand passwordTag)
	{
		this.passwordTag = passwordTag;
	}

	@Override
	public ArrayList<AdcDataOperand> getTags()
	{
		ArrayList<AdcDataOperand> list = super.getTags();

		// Uses the cached flag; when it is on, the user name and password tags are appended after
		// whatever the base list holds.
		if (vci2Enabled)
		{
			list.add(userNameTag);
			list.add(passwordTag);
		}

		return list;
	}

	@Override
	public boolean isPresetClient()
	{
		return presetClient;
	}

	public String getDefaultCertFileName()
	{
		return null;
	}

	@Override
	public String getTypeName()
	{
		return "Mail Account";
	}

	@Override
	protected String getServiceKey()
	{
		return "mail_generic";
	}

	@Override
	public String getServiceTitle()
	{
		return "Generic SMTP";
	}

	@Override
	public String getSlaveIpAddress()
	{
		if (isPresetClient())
			return getServiceTitle();

		return getAddressType() == 0 ? getIpAddress() : getServerURI();
	}

	@Override
	public ConfigData getConfigData()
	{
		return new MailConfigData();
	}

	@Override
	public void init()
	{
		// Both branches set port 587. Only the VCI2 branch also creates a numeric port tag and
		// sets version 2, which makes update skip migration.
		if (vci2Enabled)
		{
			modelVersion = 2;
			setTcpPortTag (DataTypeFactory.createOperand(String.valueOf(587), null, new DataOperandKind(DataOperandType.NUMBER_IN), false));
			this.setPort (587);
		}
		else
		{
			modelVersion = 0;
			this.setPort (587);
		}
	}

	@Override
	public void update()
	{
		// Models below version 2 are migrated once. Each missing tag is built as a quoted literal
		// from the stored value, existing tags are kept, and the version is then set to 2 so later
		// calls do nothing.
		if (modelVersion < 2)
		{
			if (this.getAddressType() == 0) // hardwired IP address
			{
				if (this.getIpAddressTag() == null)
					this.setIpAddressTag (DataTypeFactory.createOperand('"' + this.getIpAddress() + '"', null, new DataOperandKind(DataOperandType.STRING_IN), false));
			}
			else
			{
				if (this.getServerNameTag() == null)
					this.setServerNameTag (DataTypeFactory.createOperand('"' + this.getServerURI() + '"', null, new DataOperandKind(DataOperandType.STRING_IN), false));
			}

			if (this.getTcpPortTag() == null)
				this.setTcpPortTag (DataTypeFactory.createOperand(String.valueOf(getPort()), null, new DataOperandKind(DataOperandType.INTEGER_IN), false));

			if (this.loginType == 1) // using authentication
			{
				if (this.getUserNameTag() == null)
					this.setUserNameTag (DataTypeFactory.createOperand('"' + this.loginUserName + '"', null, new DataOperandKind(DataOperandType.STRING_IN), false));
				
				if (this.getPasswordTag() == null)
					this.setPasswordTag (DataTypeFactory.createOperand('"' + this.getLoginPasswordString() + '"', null, new DataOperandKind(DataOperandType.STRING_IN), false));
			}

			modelVersion = 2;
		}
	}

	public class MailConfigData extends ConfigData
	{
		@Override
		public int getSize()
		{
			// The 8 fixed bytes are address type 1, port 2, timeout 2, encryption 1, login type 1
			// and certificate flag 1. Example: server smtp.gmail.com (14 characters) adds 16, and
			// login ann with password pw adds 5 and 4, giving 33 before any certificate.
			int sizeVal = 8;
			sizeVal += (getAddressType() == 0) ? 4 : encodedLength (getServerURI()); // IP address segment is hardwired as 4 bytes

			if (getLoginType() == 1) // using authentication
				sizeVal += encodedLength (getLoginUserName()) + encodedLength (getLoginPasswordString());

			int certType = 0;

			try
			{
				certType = getCertificateType();

				if (certType != 0)
				{
					// Type 2 uses the stored bytes; other nonzero types import the default file
					// under data/certs with a filter that always returns true. The extra 2 counts
					// the length short. A failure leaves the certificate part out of the
					// size.
					byte [] certificate = (certType==2) ? getCertificate() :
												importCertificate(new File(new File ("data", "certs"), getDefaultCertFileName()), x->{return true;});
					sizeVal += 2 + certificate.length;
				}
			}
			catch (Exception e)
			{
				// eat it
			}

			return sizeVal;
		}

		@Override
		public byte[] getBytes()
		{
			byte[] byteArray = null;

			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			try (DataOutputStream daos = new DataOutputStream (baos))
			{
				// Written in this order: address type byte, then 4 IP bytes or a masked server
				// name, then port and timeout shorts and the encryption and login bytes. With
				// login type 1, the masked user name and password follow. Last come a certificate
				// flag byte and, if set, a length short and the certificate bytes.
				int addressType = getAddressType();
				daos.writeByte (addressType);

				if (addressType == 0) // hardwired IP address
					daos.writeInt((int) NetCodec.ipToLong(getIpAddress()));
				else
					writeMaskedString (daos, getServerURI());

				daos.writeShort (getPort());
				daos.writeShort (getSessionTimeout());

				daos.writeByte (getEncryptionType());

				int loginType = getLoginType();
				daos.writeByte (loginType); // 1 means use authentication

				if (loginType == 1) // using authentication
				{
					writeMaskedString (daos, getLoginUserName());
					writeMaskedString(daos, getLoginPasswordString());
				}

				int certificateType = getCertificateType();
				// Only presence is recorded: types 1 and 2 both write 1, so the record does not
				// carry the type itself.
				daos.writeByte(certificateType == 0 ? 0 : 1);

				if (certificateType != 0)
				{
					byte [] certBytes = (certificateType == 2) ? getCertificate() :
																		importCertificate (new File (new File("data", "certs"), getDefaultCertFileName()), x->{return true;});

					daos.writeShort (certBytes.length);
					daos.write(certBytes);
				}
			}
			catch(Exception e) // eat it
			{
			}

			byteArray = baos.toByteArray();

			return byteArray;
		}

		private int encodedLength(String s)
		{
			int count = 1; // a null string still writes its length byte

			if (s != null)
				count = s.getBytes().length + 2; // 1 byte for the length + the string + 1 terminating byte

			return count;
		}

		// writes a length byte followed by the string and a terminating byte, each byte inverted
		private void writeMaskedString(DataOutputStream daos, String s) throws IOException
		{
			// len counts the terminator. Arrays.copyOf pads past the string's bytes with 0, which
			// the inversion turns into 0xff. Example: "ab" writes 3, then 0x9e 0x9d 0xff; null
			// writes a single 0 byte.
			int len = s == null ? 0 : s.getBytes().length + 1;
			daos.writeByte(len);

			if (len > 0)
			{
				byte[] bytes = Arrays.copyOf(s.getBytes(), len);
				IntStream.range(0, len).forEach(i -> bytes[i] ^= 0xff);

				daos.write(bytes);
			}
		}
	}
}
