/*
 * Models a MicroSD card as a removable file system that is always built as a preset client. Its
 * operand tags cover enable, root path, mount state, error, error code and maximum file size; they
 * are exposed as XML elements and appended to the base tag list in a fixed order. The device name
 * is stored here instead of being discarded as in the base class, and the structure reported is
 * MSDFILESYS.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.structures.PDSDefinitions;
import com.renlalio.common.model.structures.Structure;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.ArrayList;

public class FileSystemMicroSD extends FileSystemRemovable {

  private String deviceName = "MicroSD";

  private AdcDataOperand enable;
  private AdcDataOperand rootPath;
  private AdcDataOperand mounted;
  private AdcDataOperand error;
  private AdcDataOperand errorCode;
  private AdcDataOperand maxFileSize;

  public FileSystemMicroSD() {
    // Passing true makes this a preset client, so the base constructor starts it with certificate
    // type 1.
    super(true);
  }

  @Override
  protected String arg() {
    return "filesys/microsd";
  }

  /**
   * Both the server URI and the default certificate file name are the fixed string "local.host".
   */
  public String getServerURI() {
    return "local.host";
  }

  @Override
  public String getServiceTitle() {
    return "MicroSD";
  }

  @Override
  public String getDefaultCertFileName() {
    return "local.host";
  }

  @Override
  @XmlElement
  public String getDeviceName() {
    // Unlike the base class, which returns null and ignores the setter, this keeps an editable
    // name that starts as "MicroSD".
    return deviceName;
  }

  @Override
  public void setDeviceName(String deviceName) {
    this.deviceName = deviceName;
  }

  @XmlElement
  public AdcDataOperand getEnable() {
    return enable;
  }

  public void setEnable(AdcDataOperand enable) {
    this.enable = enable;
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

  @Override
  public ArrayList<AdcDataOperand> getTags() {
    // The six tags follow the base list in this order and are null entries until their setters are
    // called.
    ArrayList<AdcDataOperand> tags = super.getTags();
    tags.add(enable);
    tags.add(rootPath);
    tags.add(mounted);
    tags.add(error);
    tags.add(errorCode);
    tags.add(maxFileSize);
    return tags;
  }

  @Override
  public String toString() {
    // Lists and editors that show this object by its text see the device name.
    return getDeviceName();
  }

  @Override
  public Structure getStructure() {
    return PDSDefinitions.PDS.MSDFILESYS;
  }

}
