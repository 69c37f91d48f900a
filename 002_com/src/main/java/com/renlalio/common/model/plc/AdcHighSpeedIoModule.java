package com.renlalio.common.model.plc;

import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.hsio.AdcHsChannelSetup;
import com.renlalio.common.model.plc.hsio.AdcHsInputModule;
import com.renlalio.common.model.plc.hsio.AdcHsModule;
import com.renlalio.common.model.plc.hsio.AdcHsModuleOption;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcString;
import com.renlalio.data.ByteUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

import unnamed.FeatureMatrix;
import unnamed.TagDictionary;

/**
 * Base class for high-speed I/O modules. Most hooks here return null, 0, "" or true. Subclasses
 * supply the real module option and channel setups.
 */
public abstract class AdcHighSpeedIoModule extends AdcModule implements AdcHsConfigInterfaceModule, HsConstantsIfc, AdcHsModule {

  private String moduleName = null;
  /**
   * Each instance builds its own scan block. setScanMemBlock replaces it without a null check.
   */
  private AdcConstTag scanMemBlock = new AdcConstTag(new AdcString(1024));
  private int cmdId = 0;

  /**
   * No-arg constructor.
   */
  public AdcHighSpeedIoModule() {
    super();
  }

  /**
   * Constructor.
   *
   * @param moduleName the name to be assigned to the high-speed module
   */
  public AdcHighSpeedIoModule(final String moduleName) {
    // this() runs first, so AdcModule construction finishes before the name is set.
    this();
    setModuleName(moduleName);
  }

  /**
   * {@inheritDoc}
   *
   * Does additional initialization by calling the {@link AdcHsModule#init()} method.
   */
  @Override
  public void init() {
    // A method inherited from a superclass wins over an interface default, so AdcHsModule's init
    // only runs because it is called here. AdcModule's init runs first.
    super.init();
    AdcHsModule.super.init();
  }

  /**
   * @return the moduleName
   */
  @Override
  @XmlElement
  public String getModuleName() {
    return moduleName;
  }

  /**
   * @return scan memory block configuration data
   */
  @Override
  @XmlElement
  public AdcConstTag getScanMemBlock() {
    return scanMemBlock;
  }

  /**
   * @return the cmdId
   */
  @Override
  public int getCmdId() {
    return cmdId;
  }

  @Override
  public void setModuleName(final String moduleName) {
    this.moduleName = moduleName;
  }

  /**
   * @param scanMemBlock the scanMemBlock to set
   */
  @Override
  public void setScanMemBlock(final AdcConstTag scanMemBlock) {
    this.scanMemBlock = scanMemBlock;
  }

  /**
   * @param cmdId the cmdId to set
   */
  @Override
  public void setCmdId(final int cmdId) {
    this.cmdId = cmdId;
  }

  /**
   * Subclasses should override this method and return the active HS Module Option
   * for that subclass.
   *
   * @return <code>null</code>
   */
  @Override
  public AdcHsModuleOption getModOption() {
    return null;
  }

  /**
   * Returns the Channel 1 setup objects for this module.
   *
   * @return <code>null</code>
   */
  @Override
  public AdcHsChannelSetup getCh1Setup() {
    return null;
  }

  /**
   * Returns the Channel 2 setup objects for this module.
   *
   * @return <code>null</code>
   */
  @Override
  public AdcHsChannelSetup getCh2Setup() {
    return null;
  }

  /**
   * Returns the IO points for the possible GP bit level output options
   * of the module option.
   */
  public ArrayList<Vector<Integer>> getGSOutputs() {
    // Requires a subclass to return a non-null getModOption(). With the base version this throws
    // NullPointerException.
    return getIOPoints(getModOption().getPossibleGPBitLevelOutputOptions());
  }

  /**
   * Returns the IO points for the possible register options of the module option.
   */
  public ArrayList<Vector<Integer>> getRegisters() {
    // Has the same non-null getModOption() precondition as getGSOutputs.
    return getIOPoints(getModOption().getPossibleRegisterOptions());
  }

  public int getZInputFunctionId() {
    return 0;
  }

  public int getChannel1ZInputFunctionId() {
    return 0;
  }

  public int getChannel2ZInputFunctionId() {
    return 0;
  }

  @Override
  public List<AdcDataOperand> getDataOperands() {
    return new ArrayList<>();
  }

  public abstract List<AdcDataOperand> getFeedbackDataOperands();

  public String getModuleFunctionName(final int channelSelect, final int index) {
    return "";
  }

  public String getFunctionName(final AdcHsModuleOption option, final int channelSelect, final int index) {
    return "";
  }

  public int getChannelFunction(final int maxNumFunc, final int channelSelect, final int channelStartIdx) {
    return 0;
  }

  public String getChannelFunctionName(final int maxNumFunc, final int channelSelect, final int channelStartIdx) {
    return "";
  }

  public boolean validateInputForUse(final int min, final int max) {
    return true;
  }

  @Override
  public void duplicate(final AdcModule module) {
    // A module of any other type is ignored, and not even the AdcModule part is copied.
    if (module instanceof AdcHighSpeedIoModule) {
      super.duplicate(module);
      AdcHsModule.super.duplicate((AdcHighSpeedIoModule) module, AdcHighSpeedIoModule.class);
    }
  }

  @Override
  public String toString() {

    final StringBuffer buf = new StringBuffer();

    buf.append("moduleName=");
    buf.append(getModuleName());

    return buf.toString();
  }

  @Override
  public List<? extends AdcAbstractTag> getTags(final TagDictionary tList) {
    // Calls the AdcHsModule default explicitly, so that version is the one used.
    return AdcHsModule.super.getTags(tList);
  }

  @Override
  public ConfigData getConfigData() {
    // Returns a new object on every call; nothing is cached.
    return new ConfigVersionData();
  }

  @Override
  public ConfigData getInputConfigData() {
    return new FixedConfigData();
  }

  @Override
  public ConfigData getOutputConfigData() {
    return new FixedConfigData();
  }

  @Override
  public Object getHelpTopic() {
    // Any module that is not an AdcHsInputModule gets the output topic.
    return (this instanceof AdcHsInputModule) ? "P_HSI" : "P_HSO";
  }

  /**
   * Fixed-size config data used for the input and output configuration.
   */
  private class FixedConfigData extends ConfigData {

    @Override
    public int getSize() {
      // 4 + 8 + 8 = 20 bytes. getBytes writes this same total as its first int, so change both
      // together.
      return 4 + 8 + 8;
    }

    @Override
    public byte[] getBytes() {
      final byte[] data = allocateBytes();
      ByteUtils.writeInt(4 + 8 + 8, data, 0);
      ByteUtils.writeInt(520, data, 4);
      return data;
    }
  }

  /**
   * Config data carrying the module's configuration version.
   */
  private class ConfigVersionData extends AdcHsModule.HsConfigData {

    private ConfigVersionData() {
      // As an inner class it needs the enclosing module, which it hands on to HsConfigData.
      super(AdcHighSpeedIoModule.this);
    }

    @Override
    protected int getFixedSize() {
      // 6 bytes: a 4-byte version int followed by 2 bytes left at zero.
      return 4 + 2;
    }

    @Override
    protected byte[] getFixedBytes() {
      final byte[] data = new byte[4 + 2];
      AdcVersionId version = AdcHighSpeedIoModule.this.getConfigVersion();
      // If no config version is set, fall back to FeatureMatrix.lastVersion for this module's id.
      if (version == null) {
        version = FeatureMatrix.lastVersion(AdcHighSpeedIoModule.this.getModuleId());
      }
      ByteUtils.writeInt(version.getIntValue(), data, 0);
      return data;
    }
  }
}
