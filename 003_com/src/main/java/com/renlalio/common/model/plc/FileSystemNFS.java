/*
 * Models a network drive as a removable file system, always built as a preset client. Unlike the
 * base class, it stores its own device name, address type and id number. It holds eleven operand
 * tags covering enable state, address, server name, credentials, root path, mount and error state,
 * file size limit and TCP port. These are exposed as XML elements and appended to the base tag
 * list in a fixed order. Only the port operand has a starting value; every other tag stays null
 * until set. It reports the NFSFILESYS structure instead of the base class default.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.structures.PDSDefinitions;
import com.renlalio.common.model.structures.Structure;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.ArrayList;

public class FileSystemNFS extends FileSystemRemovable {

  /**
   * Starts as "Network Drive" and can be changed, whereas the base class returns null and ignores
   * the setter.
   */
  private String deviceName = "Network Drive";
  /**
   * Kept here with its own XML element, starting at 0.
   */
  private int addressType = 0;
  /**
   * Starts at 1 and is stored, whereas the base class always reports 0 and discards the setter's
   * value.
   */
  private int idNumber = 1;

  private AdcDataOperand enable;
  private AdcDataOperand ipAddress;
  private AdcDataOperand serverName;
  private AdcDataOperand username;
  private AdcDataOperand password;
  private AdcDataOperand rootPath;
  private AdcDataOperand mounted;
  private AdcDataOperand error;
  private AdcDataOperand errorCode;
  private AdcDataOperand maxFileSize;
  /**
   * The only tag with a starting value, an operand built from 445, so it is never null in getTags
   * unless set to null.
   */
  private AdcDataOperand tcpPortNumber = new AdcDataOperand(445);

  public FileSystemNFS() {
    // Passing true makes this a preset client, so the base constructor starts it with certificate
    // type 1.
    super(true);
  }

  @Override
  protected String arg() {
    return "filesys/nfs";
  }

  public String getServerURI() {
    // Both the server URI and the default certificate file name are the fixed string "local.host",
    // as in FileSystemMicroSD.
    return "local.host";
  }

  @Override
  public String getServiceTitle() {
    return "Network Drive";
  }

  @Override
  public String getDefaultCertFileName() {
    return "local.host";
  }

  @Override
  @XmlElement
  public String getDeviceName() {
    return deviceName;
  }

  @Override
  public void setDeviceName(String deviceName) {
    this.deviceName = deviceName;
  }

  @Override
  @XmlElement
  public int getIdNumber() {
    return idNumber;
  }

  @Override
  public void setIdNumber(int idNumber) {
    this.idNumber = idNumber;
  }

  @XmlElement
  public int getAddressType() {
    return addressType;
  }

  public void setAddressType(int addressType) {
    this.addressType = addressType;
  }

  @XmlElement
  public AdcDataOperand getEnable() {
    return enable;
  }

  public void setEnable(AdcDataOperand enable) {
    this.enable = enable;
  }

  @XmlElement
  public AdcDataOperand getIpAddress() {
    return ipAddress;
  }

  public void setIpAddress(AdcDataOperand ipAddress)
  {
    this.ipAddress = ipAddress;
  }

  @XmlElement
  public AdcDataOperand getServerName() {
    return serverName;
  }

  public void setServerName(AdcDataOperand serverName) {
    this.serverName = serverName;
  }

  @XmlElement
  public AdcDataOperand getUsername() {
    return username;
  }

  public void setUsername(AdcDataOperand username) {
    this.username = username;
  }

  @XmlElement
  public AdcDataOperand getPassword() {
    return password;
  }

  public void setPassword(AdcDataOperand password) {
    this.password = password;
  }

  @XmlElement
  public AdcDataOperand getRootPath() {
    return rootPath;
  }

  public void setRootPath(AdcDataOperand rootPath) {
    this.rootPath = rootPath;
  }

  @XmlElement
  public AdcDataOperand getMounted() {
    return mounted;
  }

  public void setMounted(AdcDataOperand mounted) {
    this.mounted = mounted;
  }

  @XmlElement
  public AdcDataOperand getError() {
    return error;
  }

  public void setError(AdcDataOperand error) {
    this.error = error;
  }

  @XmlElement
  public AdcDataOperand getErrorCode() {
    return errorCode;
  }

  public void setErrorCode(AdcDataOperand errorCode) {
    this.errorCode = errorCode;
  }

  @XmlElement
  public AdcDataOperand getMaxFileSize() {
    return maxFileSize;
  }

  @Override
  @XmlElement
  public boolean getUsingStructure() {
    // Reads the protected flag inherited from FileSystemRemovable, the same value isUsingStructure
    // returns.
    return usingStructure;
  }

  @Override
  @XmlElement
  public AdcDataOperand getStructureName() {
    return structureName;
  }

  @Override
  public void setStructureName(AdcDataOperand structureName) {
    this.structureName = structureName;
  }

  @Override
  public void setUsingStructure(boolean usingStructure) {
    this.usingStructure = usingStructure;
  }

  public void setMaxFileSize(AdcDataOperand maxFileSize) {
    this.maxFileSize = maxFileSize;
  }

  @XmlElement
  public AdcDataOperand getTcpPortNumber() {
    return tcpPortNumber;
  }

  public void setTcpPortNumber(AdcDataOperand tcpPortNumber) {
    this.tcpPortNumber = tcpPortNumber;
  }

  @Override
  public ArrayList<AdcDataOperand> getTags() {
    // The eleven tags follow the base list in this order. All but the port are null entries until
    // their setters are called.
    ArrayList<AdcDataOperand> tags = super.getTags();
    tags.add(enable);
    tags.add(ipAddress);
    tags.add(serverName);
    tags.add(username);
    tags.add(password);
    tags.add(rootPath);
    tags.add(mounted);
    tags.add(error);
    tags.add(errorCode);
    tags.add(maxFileSize);
    tags.add(tcpPortNumber);
    return tags;
  }

  @Override
  public String toString() {
    return getDeviceName();
  }

  @Override
  public Structure getStructure() {
    // Overrides the base default of MSDFILESYS.
    return PDSDefinitions.PDS.NFSFILESYS;
  }
}
