/*
 * Holds the login, encryption and certificate settings of a local file-system service and encodes
 * them into a binary configuration block through the inner MailConfigData. The VCI2 feature flag
 * is read once, at construction. It decides whether init marks the model as version 2 at once and
 * whether the user name and password tags join the tag list. update() upgrades models below
 * version 2 by building operand tags from the plain address, port and login values, then marks
 * them version 2. MailConfigData reads the outer instance through its getters, so getSize and
 * getBytes reflect the settings at the moment they are called.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.data.IpAddressUtils;

import jakarta.xml.bind.annotation.XmlElement;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.stream.IntStream;

import unnamed.DataArrayKind;
import unnamed.TagDataTypeMap;
import unnamed.TagUtils;
import unnamed.FeatureMatrix;

public class FileSystemLocal extends InternetService {
  private String loginUserName = "";
  private String loginPassword = "";
  private int encryptionType = 1;
  private int loginType = 1; // 1 = User name/pass
  private int certificateType = 0;
  private byte[] certificate;
  private String certFileName = "";

  /**
   * Fixed at construction; it also chooses the starting certificate type: 1 for a preset client, 0
   * otherwise.
   */
  private final boolean presetClient;
  /**
   * Captured once per instance, so a later change to the feature flag does not affect an existing
   * object.
   */
  private final boolean vci2Enabled;

  private AdcDataOperand userNameTag;
  private AdcDataOperand passwordTag;

  private int modelVersion;

  public FileSystemLocal() {
    this(false);
  }

  /**
   * With VCI2, a preset client gets a server name tag built from the current server URI in double
   * quotes, making it a string literal operand. Without VCI2, the port is set to 587 instead.
   */
  FileSystemLocal(boolean presetClient) {
    this.presetClient = presetClient;
    vci2Enabled = FeatureMatrix.Feature.VCI2.isEnabled();
    certificateType = presetClient ? 1 : 0;
    if (vci2Enabled) {
      if (presetClient) {
        setServerNameTag(TagUtils.create("\"" + getServerURI() + "\"", null,
                new TagDataTypeMap(DataArrayKind.STRING_IN), false));
      }
    } else {
      setPort(587);
    }
  }

  @XmlElement
  public int getModelVersion() {
    return modelVersion;
  }

  @XmlElement
  public String getLoginUserName() {
    return loginUserName;
  }

  @XmlElement
  public String getLoginPasswordString() {
    // A null password is reported as "", so the tag builder and the encoder never receive null
    // from here.
    return (loginPassword == null) ? "" : new String(loginPassword);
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
  public byte[] getCertificate() {
    return certificate;
  }

  @XmlElement
  public String getCertFileName() {
    return certFileName;
  }

  @XmlElement
  public AdcDataOperand getUserNameTag() {
    return userNameTag;
  }

  @XmlElement
  public AdcDataOperand getPasswordTag() {
    return passwordTag;
  }

  public void setModelVersion(int modelVersion) {
    this.modelVersion = modelVersion;
  }

  public void setLoginUserName(String loginUserName) {
    this.loginUserName = loginUserName;
  }

  public void setLoginPasswordString(String loginPassword){
    this.loginPassword = loginPassword;
  }

  public void setEncryptionType(int encryptionType) {
    this.encryptionType = encryptionType;
  }

  public void setLoginType(int loginType) {
    this.loginType = loginType;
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

  public void setUserNameTag(AdcDataOperand userNameTag) {
    this.userNameTag = userNameTag;
  }

  public void setPasswordTag(AdcDataOperand passwordTag) {
    this.passwordTag = passwordTag;
  }

  @Override
  public ArrayList<AdcDataOperand> getTags() {
    // Adds to the list built by the superclass. With VCI2 on, the two login tags are added as
    // held, so they are null entries until set.
    ArrayList<AdcDataOperand> tags = super.getTags();
    if (vci2Enabled) {
      tags.add(userNameTag);
      tags.add(passwordTag);
    }
    return tags;
  }

  @Override
  public boolean isPresetClient() {
    return presetClient;
  }

  /**
   * Certificate type 1 reads a file of this name under data/certs; this class gives no name.
   */
  public String getDefaultCertFileName() {
    return null;
  }

  @Override
  public String getTypeName() {
    return "Local File System";
  }

  @Override
  protected String arg() {
    return "local";
  }

  @Override
  public String getServiceTitle() {
    return "Local";
  }

  @Override
  public String getSlaveIpAddress() {
    // A preset client reports its service title. Otherwise, address type 0 gives the IP address
    // and any other value gives the server URI.
    return isPresetClient()
      ? getServiceTitle()
      : getAddressType() == 0 ? getIpAddress() : getServerURI();
  }

  @Override
  public ConfigData getConfigData() {
    return new MailConfigData();
  }

  @Override
  public void init() {
    if (vci2Enabled) {
      modelVersion = 2;
      setTcpPortTag(TagUtils.create(String.valueOf(587), null,
        new TagDataTypeMap(DataArrayKind.NUMBER_IN), false));
      return;
    }
    modelVersion = 0;
  }

  @Override
  public void update() {
    // Each tag is created only when absent, so tags already set or loaded are kept. String values
    // are wrapped in double quotes to form string literals, and the port becomes a bare integer
    // literal such as 587.
    if (modelVersion < 2) {
      if (getAddressType() == 0) {
        if (getIpAddressTag() == null) {
          setIpAddressTag(TagUtils.create("\"" + getIpAddress() + "\"", null,
            new TagDataTypeMap(DataArrayKind.STRING_IN), false));
        }
      } else {
        if (getServerNameTag() == null) {
          setServerNameTag(TagUtils.create("\"" + getServerURI() + "\"", null,
            new TagDataTypeMap(DataArrayKind.STRING_IN), false));
        }
      }
      if (getTcpPortTag() == null) {
        setTcpPortTag(TagUtils.create(String.valueOf(getPort()), null,
          new TagDataTypeMap(DataArrayKind.INTEGER_IN), false));
      }
      // Login tags exist only for login type 1, the user-name-and-password mode.
      if (loginType == 1) {
        if (getUserNameTag() == null) {
          setUserNameTag(TagUtils.create("\"" + loginUserName + "\"", null,
            new TagDataTypeMap(DataArrayKind.STRING_IN), false));
        }
        if (getPasswordTag() == null) {
          setPasswordTag(TagUtils.create("\"" + getLoginPasswordString() + "\"", null,
            new TagDataTypeMap(DataArrayKind.STRING_IN), false));
        }
      }
      // Setting version 2 makes a second call to update() do nothing.
      modelVersion = 2;
    }
  }

  public class MailConfigData extends ConfigData {

    @Override
    public int getSize() {
      // 8 bytes of fixed-size fields plus the address
      int size = (8 + ((getAddressType() == 0) ? 4 : encodedLength(getServerURI())));
      // Continuing the example, user "u" adds 3 and password "pw" adds 4, giving 20.
      if (getLoginType() == 1) {
        size += encodedLength(getLoginUserName());
        size += encodedLength(getLoginPasswordString());
      }

      try {
        int certType = getCertificateType();
        // A 100-byte certificate adds 102, giving 122. Type 2 uses the stored bytes; any other
        // non-zero type reads the default file.
        if (certType != 0) {
          byte[] data = (certType == 2) ? getCertificate()
            : FileSystemLocal.importCertificate(
            new File(new File("data", "certs"), getDefaultCertFileName()), s -> true);
          size += 2; // For length
          size += data.length;
        }
      } catch (Exception ex) {
        // An unreadable or missing certificate fails the block
        throw new IllegalStateException(ex);
      }

      return size;
    }

    @Override
    public byte[] getBytes() {
      var baos = new ByteArrayOutputStream();
      // DataOutputStream writes multi-byte values big-endian, and the field order must match the
      // size computed in getSize.
      try (var dos = new DataOutputStream(baos)) {
        int addressType = getAddressType();
        dos.writeByte(addressType);
        if (addressType == 0) {
          // The IPv4 address goes out as four bytes, cast to int from the value NetCodec returns.
          dos.writeInt((int) IpAddressUtils.ipToInt(getIpAddress()));
        } else {
          writeXorString(dos, getServerURI());
        }
        dos.writeShort(getPort());
        dos.writeShort(getSessionTimeout());
        dos.writeByte(getEncryptionType());
        var loginType = getLoginType();
        dos.writeByte(loginType);
        if (loginType == 1) {
          writeXorString(dos, getLoginUserName());
          writeXorString(dos, getLoginPasswordString());
        }
        var certType = getCertificateType();
        // Any non-zero certificate type is sent as flag 1; the distinction between types 1 and 2
        // stays local.
        dos.writeByte((certType == 0) ? 0 : 1);
        if (certType != 0) {
          byte[] data = (certType == 2) ? getCertificate()
            : FileSystemLocal.importCertificate(
            new File(new File("data", "certs"), getDefaultCertFileName()), s -> true);
          // writeShort keeps only the low 16 bits of the length.
          dos.writeShort(data.length);
          dos.write(data);
        }
      } catch (Exception ex) {
        throw new IllegalStateException(ex);
      }
      return baos.toByteArray();
    }

    private int encodedLength(String str) {
      // For a non-null string this matches writeXorString: one length byte, the string's encoded
      // bytes and a trailing zero, so "abc" counts 5; null still writes its length byte.
      return (str != null) ? str.getBytes().length + 2 : 1;
    }

    // Writes a length byte, then the string's bytes and a trailing zero, each XORed with 0xFF
    private void writeXorString(DataOutputStream dos, String str) throws IOException {
      // For "ab", len is 3 and the output is 0x03 followed by 'a'^0xFF, 'b'^0xFF and 0xFF. The
      // trailing zero that Arrays.copyOf pads in becomes 0xFF. The length byte itself is not
      // XORed.
      byte[] encoded = (str != null) ? str.getBytes() : null;
      int len = ((encoded != null) ? encoded.length + 1 : 0);
      dos.writeByte(len);
      if (len > 0) {
        byte[] raw = Arrays.copyOf(encoded, len);
        IntStream.range(0, len).forEach(i -> raw[i] = (byte) (raw[i] ^ 0xFF));
        dos.write(raw);
      }
    }
  }
}
