/*
 * Serves as the base of the removable file-system devices and carries the same login, encryption
 * and certificate settings as FileSystemLocal, plus a structure switch and structure name. Its
 * device identity members are placeholders. The device name and slave address are null, the id is
 * 0, their setters discard what they receive, and the tag list is empty. Subclasses override these
 * to store real values and add their own tags. Subclasses read and write the protected structure
 * fields directly.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.ConfigurableItem;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.structures.PDSDefinitions;
import com.renlalio.common.model.structures.Structure;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.ArrayList;

import unnamed.FeatureMatrix;

public class FileSystemRemovable extends AdcExternalDeviceModule implements
  ConfigurableItem {

  private String loginUserName = "";
  private String loginPassword = "";
  private int encryptionType = 1;
  private int loginType = 1;
  private int certificateType = 0;
  private byte[] certificate;
  private String certFileName = "";

  private final boolean presetClient;
  private final boolean vci2Enabled;
  /**
   * Protected so subclasses can re-expose it; getUsingStructure and isUsingStructure both return
   * this one field.
   */
  protected boolean usingStructure = false;
  protected AdcDataOperand structureName;

  private AdcDataOperand userNameTag;
  private AdcDataOperand passwordTag;

  private int modelVersion;

  public FileSystemRemovable() {
    this(false);
  }

  /**
   * A preset client starts with certificate type 1 and any other client with 0; the feature flag
   * is read once here.
   */
  FileSystemRemovable(boolean presetClient) {
    this.presetClient = presetClient;
    vci2Enabled = FeatureMatrix.Feature.VCI2.isEnabled();
    certificateType = presetClient ? 1 : 0;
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
    // A null password is reported as "" so callers never receive null.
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

  public boolean getUsingStructure() {
    return usingStructure;
  }

  @Override
  public AdcDataOperand getStructureName() {
    return structureName;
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

  public void setStructureName(AdcDataOperand structureName) {
    this.structureName = structureName;
  }

  @XmlElement
  public void setUsingStructure(boolean usingStructure) {
    this.usingStructure = usingStructure;
  }

  @Override
  public ArrayList<AdcDataOperand> getTags() {
    // Returns a new list on every call, so subclasses can append to super.getTags() without
    // changing what the next call returns.
    return new ArrayList<>();
  }

  public boolean isPresetClient() {
    return presetClient;
  }

  public String getDefaultCertFileName() {
    return null;
  }

  @Override
  public String getTypeName() {
    return "Removable File System";
  }

  @Override
  public String getDeviceName() { return null; }

  @Override
  public void setDeviceName(String pdsDeviceName) { }

  @Override
  public int getIdNumber() {
    // Always 0; setIdNumber below discards its value unless a subclass overrides both.
    return 0;
  }

  @Override
  public void setIdNumber(int idNumber) { }

  @Override
  public String getSlaveIpAddress() {
    return null;
  }

  @Override
  protected String arg() {
    return "local";
  }

  public String getServiceTitle() {
    return "Local";
  }

  @Override
  public Structure getStructure() {
    // The default structure; FileSystemNFS overrides it with NFSFILESYS.
    return PDSDefinitions.PDS.MSDFILESYS;
  }

  @Override
  public boolean isUsingStructure() {
    // Returns the same field as getUsingStructure.
    return usingStructure;
  }

}
