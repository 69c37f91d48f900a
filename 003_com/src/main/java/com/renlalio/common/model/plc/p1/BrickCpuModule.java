/*
 * Models a brick-style CPU that carries its own digital points, one Ethernet and one serial port,
 * and two high-speed input and two high-speed output channels, and turns that setup into
 * configuration byte blocks. init must run first: it builds the point vectors, the per-point
 * option arrays and the HS channel maps that almost every other method reads. The @XmlElement
 * getters and their setters expose that state for XML binding, and duplicate copies it from
 * another module, checking the option bytes against the allowed type lists. An HS channel counts
 * as enabled when specific inputTypeOption or outputTypeOption bytes hold its marker value.
 * getConfigData picks one of the inner ConfigData classes by ModuleFunction, and each class
 * serializes the current arrays and channel settings when getBytes is called.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.comm.data.Location;
import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.Copyable.IdentifiablePart;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcHsConfigInterfaceModule;
import com.renlalio.common.model.plc.AdcIoComponent;
import com.renlalio.common.model.plc.AdcIoModule;
import com.renlalio.common.model.plc.AdcIoPoint;
import com.renlalio.common.model.plc.AdcIoStatusItem;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModule.IODataType;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcModuleDefine.ModelDef;
import com.renlalio.common.model.plc.AdcModuleDefine.P1ModelDef;
import com.renlalio.common.model.plc.AdcSerialPort;
import com.renlalio.common.model.plc.Arm2CpuModule;
import com.renlalio.common.model.plc.FunctionalModule.ModuleFunction;
import com.renlalio.common.model.plc.HsNamedChannelDictionaryIfc;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;
import com.renlalio.common.model.plc.RemotePlcComponent;
import com.renlalio.common.model.plc.hsio.AdcHsFunctionDefine;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcString;
import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;

import jakarta.xml.bind.annotation.XmlElement;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import com.renlalio.data.ByteUtils;
import com.renlalio.apps.pac.plc.module.ModuleConfigDialog.TagNameUndoEdit;
import unnamed.DictionaryLookup;
import unnamed.DictionaryResult;
import unnamed.FeatureMatrix;
import unnamed.UpdateException;

public abstract class BrickCpuModule
  extends Arm2CpuModule
  implements AdcCpuModule.CpeInterface, AdcCpuModule.EipInterface, AdcCpuModule.IntSvcInterface, AdcCpuModule.MBusInterface, AdcHsConfigInterfaceModule, AdcIoModule, HsNamedModuleDictionaryIfc, AdcHsFunctionDefine.P1BrickIdentifiable, P1CpuModule
{
  /**
   * Assigned only through setEnetPort, which configures the port before storing it.
   */
  private AdcEthernetPort    enetPort = null;
  private AdcSerialPort      serialPort = null;
  /**
   * Not created in this class; getCommonStatusItems, getStatusDataSize and getIoComponents(comm)
   * all read it, so it must be set before they are called.
   */
  protected Vector<AdcIoStatusItem> statusItems;
  private AdcConstTag        scanMemBlock = new AdcConstTag( new AdcString( 1024 ) );
  /**
   * Point vectors hold 1-based point numbers and are created in init; the analog pair is empty
   * rather than null when analog I/O is not supported.
   */
  private Vector<AdcIoPoint> diPoints;
  private Vector<AdcIoPoint> doPoints;
  private Vector<AdcIoPoint> aiPoints;
  private Vector<AdcIoPoint> aoPoints;
  private AdcDataOperand     motionReady;
  
  // String containing the current module name for the module this is associated with
  private String moduleName;
  
  /**
   * Input channel settings keyed by channel id; init fills keys 1 and 2, which are the only ids
   * getNamedInputChannels asks for.
   */
  private Map<Integer, BrickHSInputChannel> channelSettings;
  /**
   * A null map means output channels are not defined (isOutputChannelsDefined); update recreates
   * the map when it is null.
   */
  private Map<Integer, BrickHSOutputChannel> hsoChannelSettings;
  private Map<Integer, BrickInterruptAssignment> interruptAssignments;
  
  private int cmdId = 0;
  
  /**
   * Four stop-mode entries, zeroed by initInputDefaults and copied element by element in
   * duplicate.
   */
  private int[] stopModeValue = null;
  /**
   * One entry per DI point holding a DICutoffFreqStatus selection, not a raw count; DiDoConfigData
   * converts each entry through GetConfigValue.
   */
  private int[] inputFilterValue = null;  // in uSec
  private String[] inputCutoffFreqValue = null; // in Hertz
  
  /**
   * One byte per DI point taken from getDITypeValues; 2 on bytes 0-2 enables HS input channel 1
   * and 3 on bytes 4-6 enables channel 2.
   */
  private byte[] inputTypeOption = null;
  /**
   * One byte per DO point; DiDoConfigData treats 0 as a general-purpose output and any other value
   * as special, and isHSOutputChannelEnabled reads bytes 0-2 and 4-6.
   */
  private byte[] outputTypeOption = null;
  /**
   * Four bytes built in init, checked against getATypeValues in duplicate and written one byte
   * each by ChannelOptionData.
   */
  private byte[] channelOption = null;
  private byte[] channelAiOption = null;
  private byte[] channelAoOption = null;
  private byte[] edgeOption = null;
  
  /**
   * Maps an input filter selection to the value written into configuration and to a
   * cutoff-frequency text. Every config value is the selection divided by 4 in integer arithmetic,
   * for example 30000 gives 7500 and 48 gives 12, so GetConfigValue's multiply by 4 gives the
   * selection back for these entries.
   */
  public enum DICutoffFreqStatus
  {
    FS_30000( 30000, 7500 , "33.333"),
    FS_20000( 20000, 5000 , "50.0"),
    FS_10000( 10000, 2500 , "100.0"),
    FS_5000( 5000, 1250 , "200.0"),
    FS_3000( 3000, 750 , "333.333"),
    FS_2000( 2000, 500 , "500.0"),
    FS_1000( 1000, 250 , "1,000.0"),
    FS_500( 500, 125 , "2,000.0"),
    FS_300( 300, 75 , "3,333.333"),
    FS_200( 200, 50 , "5,000.0"),
    FS_100( 100, 25 , "10,000.0"),
    FS_80( 80, 20 , "12,500.0"),
    /**
     * The constant names FS_50 and FS_10 do not match their selections of 48 and 8; GetCutoffFreq
     * maps the names' numbers onto the real keys.
     */
    FS_50( 48, 12 , "20,833.333"),
    FS_20( 20, 5 , "50,000.0"),
    FS_10( 8, 2 , "125,000.0"),
    /**
     * The only entry built with the 1022 flag, so GetComboLists offers it only when asked for the
     * 1022 list.
     */
    FS_4( 4, 1 , "250,000.0", true),
    FS_0( 0, 0 , "No Filter")
    ;
    
    /**
     * Both maps are keyed by selection and filled in the static block below, which runs after
     * every constant has been built.
     */
    static Map<Integer, Integer>     m_fsToConfigVal = new HashMap<Integer, Integer>();
    static Map<Integer, DICutoffFreqStatus> m_fsToDICOFStatus = new HashMap<Integer, DICutoffFreqStatus>();
    
    Integer intFilterSelection;
    Integer intConfigValue;
    String strCuroffFreq;
    boolean bIs1022;
    
    static
    {
      for (DICutoffFreqStatus sts : DICutoffFreqStatus.values())
      {
        m_fsToDICOFStatus.put( sts.getSelection(), sts);
        m_fsToConfigVal.put( sts.getSelection(), sts.getConfigValue() );
      }      
    }

    DICutoffFreqStatus( int selection, int configValue, String cutoffFreq )
    {
      this (selection, configValue, cutoffFreq, false); 
    }
    
    DICutoffFreqStatus( int selection, int configValue, String cutoffFreq, boolean bIs1022 )
    {
      intFilterSelection = selection;
      intConfigValue = configValue;
      strCuroffFreq = cutoffFreq;
      this.bIs1022 = bIs1022; 
    }
    
    /**
     * Looks up the text through m_fsToDICOFStatus after turning 10 into 8 and 50 into 48; for
     * example 1000 gives "1,000.0". Any other key that is not a selection makes get return null,
     * and the call then throws NullPointerException.
     */
    public static String GetCutoffFreq( Integer selection)
    {
      Integer c = selection;
      
      if (selection == 10)
        c = 8;
      
      if (selection == 50)
        c = 48;
      
      return m_fsToDICOFStatus.get( c ).getCOFreq();
    }
    
    /**
     * Reads the stored config value and multiplies it by 4, so 1000 gives 250 * 4 = 1000 and 30000
     * gives 30000, which still fits in a short. The key must be an actual selection such as 8,
     * because a missing key unboxes null and throws.
     */
    public static short GetConfigValue( Integer selection)
    {
      short b = (short) (m_fsToConfigVal.get( (Integer) selection) * 4);
      return b;
    }
    
    public static List<?> GetComboLists()
    {
      return GetComboLists( false );
    }
    
    /**
     * Returns a two-element list: the labels, then the matching selection Integers, both in enum
     * order. Each label is the decimal selection, for example "48" for FS_50. Entries without the
     * 1022 flag are always included; FS_4 is included only when is1022 is true.
     */
    public static List GetComboLists( boolean is1022 )
    {
      List<Integer> selection = new ArrayList<Integer>();
      List<String>  text = new ArrayList<String>();
      
      for (DICutoffFreqStatus sts : DICutoffFreqStatus.values()) 
        if (!sts.bIs1022 || is1022 == sts.bIs1022)
        {
          selection.add(sts.getSelection());
          text.add("" + sts.getSelection());
        }
      
      return Arrays.asList(text, selection);
    }
    
    public int getSelection()
    {
      return intFilterSelection;
    }
    
    public int getConfigValue()
    {
      return intConfigValue;
    }
    
    public String getCOFreq()
    {
      return strCuroffFreq;
    }
  }
  
  /**
   * Builds the complete local state in order: ports, battery alarm option, point vectors, option
   * arrays, filter defaults, module name and HS channel maps. super.init() is called last, so the
   * superclass runs with all of this already in place.
   */
  @Override
  public void init()
  {
    setEnetPort( new AdcEthernetPort( true ) );
    setSerialPort( new AdcSerialPort( 0, 1 ) );
    
    setBatteryAlarmOption(1);
    
    // Converts the system type id into a tag type number, then creates points numbered 1 through
    // getNumDiPoints(), for example 1..16.
    int dataType = TagDataType.getEnumBySysIdType( getDiDataTypeId() ).getTypeNumber();
    diPoints   = IntStream.range( 1, getNumDiPoints()+1  ).mapToObj( k -> new AdcIoPoint( dataType, k ) ).collect( Collectors.toCollection( Vector<AdcIoPoint>::new ) );
    
    int doDataType = TagDataType.getEnumBySysIdType( getDoDataTypeId() ).getTypeNumber();
    doPoints   = IntStream.range( 1, getNumDoPoints()+1  ).mapToObj( k -> new AdcIoPoint( doDataType, k ) ).collect( Collectors.toCollection( Vector<AdcIoPoint>::new ) );
    
    // When analog I/O is supported, counts of zero still produce empty vectors, so the analog
    // fields are never left null.
    if ( this.supportsAnalogIO() )
    {
        int type = TagDataType.getEnumBySysIdType( getAiDataTypeId() ).getTypeNumber();
        if ( getNumAiPoints() > 0 )
          aiPoints = IntStream.range( 1, getNumAiPoints()+1  ).mapToObj( k -> new AdcIoPoint( type, k ) ).collect( Collectors.toCollection( Vector<AdcIoPoint>::new ) );
        else
          aiPoints = new Vector<>();
        
        int aoType = TagDataType.getEnumBySysIdType( getAoDataTypeId() ).getTypeNumber();
        if ( getNumAoPoints() > 0 )
          aoPoints = IntStream.range( 1, getNumAoPoints()+1  ).mapToObj( k -> new AdcIoPoint( aoType, k ) ).collect( Collectors.toCollection( Vector<AdcIoPoint>::new ) );
        else
          aoPoints = new Vector<>();
    } 
    else
    {
        initEmptyAnalogPoints();
    }
    
    // Option arrays are sized from the point counts, and the channel and edge arrays have four
    // entries each; a fill of 0 means "GP Input" or "GP Output" in the type lists.
    inputTypeOption = createByteData(getNumDiPoints(), (byte) 0 );
    outputTypeOption = createByteData(getNumDoPoints(), (byte) 0 );
    channelOption = createByteData(4, (byte) 0 );
    edgeOption = createByteData(4, (byte) 0 );
    
    inputFilterValue = new int[getNumDiPoints()];
    inputCutoffFreqValue = new String[getNumDiPoints()];
    stopModeValue = new int[4];
    
    // Must follow the array allocations above, because initInputDefaults writes into
    // inputFilterValue, inputCutoffFreqValue and stopModeValue.
    initInputDefaults();
    
    moduleName = "Brick-CPU";
    interruptAssignments = new HashMap<>();
    channelSettings = new HashMap<>();
    // Channel ids 1 and 2 match the cases handled by isHSInputChannelEnabled and
    // getNamedInputChannels.
    channelSettings.put( 1, new BrickHSInputChannel( 1 ) );
    channelSettings.put( 2, new BrickHSInputChannel( 2 ) );
    hsoChannelSettings = new HashMap<>();
    hsoChannelSettings.put( 1, new BrickHSOutputChannel(1));
    hsoChannelSettings.put( 2, new BrickHSOutputChannel(2));
    super.init();
  }
  
  /**
   * Rebuilds both output channels only when the map is null, so output settings that were already
   * loaded are kept.
   */
  public void createMissingOutputChannels() 
  {
      if( !this.isOutputChannelsDefined() )
      {
          this.hsoChannelSettings = new HashMap<>();
          this.hsoChannelSettings.put( 1, new BrickHSOutputChannel( 1 ) );
          this.hsoChannelSettings.put( 2, new BrickHSOutputChannel( 2 ) );
      }
  }
  
  /**
   * Runs the superclass update first, then secureWebPorts on the Ethernet port. The finally block
   * guarantees the output channel map exists even when securing the ports throws.
   */
  @Override
  public void update( AdcVersionId version ) throws UpdateException 
  {    
    super.update( version );
    try
    {
      secureWebPorts( enetPort, null );  
    }
    finally
    {
      createMissingOutputChannels();
    }
    
  }
  
  /**
   * Uses empty vectors rather than null so that point counting and streaming code can run without
   * analog points.
   */
  protected void initEmptyAnalogPoints()
  {
    aiPoints = new Vector<>();
    aoPoints = new Vector<>();
  }
  
  /**
   * Returns whether or not an HS channel is enabled 
   * 
   * @param channelNumber - channel # in question
   * @param type - HS type { 1 = in, 2 = out }
   * @return boolean
   */
  public boolean isHSChannelEnabled( int channelNumber, int type )
  {
      // Any type other than 1 or 2 gives false.
      switch(type)
      {
          case 1:
              return isHSInputChannelEnabled( channelNumber );
          case 2:
              return isHSOutputChannelEnabled( channelNumber );
      }
      
    return false;
  }
  
  /**
   * Returns whether or not an HS input channel is enabled 
   * 
   * @param channelNumber - channel # to check
   * @return boolean
   */
  public boolean isHSInputChannelEnabled( int channelNumber )
  {
    // A channel is enabled only when all three of its input bytes carry its marker; byte 3 is
    // never checked. For example, {2,2,2,0,3,3,1,...} enables channel 1 but not channel 2. The
    // array needs at least 7 entries, and other channel numbers give false.
    switch( channelNumber)
    {
        case 1:
            return inputTypeOption[0] == 2 && inputTypeOption[1] == 2 && inputTypeOption[2] == 2; 

        case 2:
            return inputTypeOption[4] == 3 && inputTypeOption[5] == 3 && inputTypeOption[6] == 3; 
    }
    
    return false;
  }
  
  /**
   * Returns whether or not an HS output channel is enabled 
   * 
   * @param channelNumber - channel # to check
   * @return boolean
   */
  public boolean isHSOutputChannelEnabled( int channelNumber )
  {
    // Same three-byte test on outputTypeOption: 1 on bytes 0-2 for channel 1 and 2 on bytes 4-6
    // for channel 2.
    switch( channelNumber)
    {
      case 1:
          return outputTypeOption[0] == 1 && outputTypeOption[1] == 1 && outputTypeOption[2] == 1; 
       
      case 2:
          return outputTypeOption[4] == 2 && outputTypeOption[5] == 2 && outputTypeOption[6] == 2; 
    }
    
    return false;
  }
  
  /**
   * Get all HS inputs and HS outputs configured for this module, including disabled ones.  HS outputs are only
   * included when the P1_1022 feature is enabled and output channels are defined.
   * 
   * @return HsNamedChannelDictionaryIfc[]
   */
  @Override
  public HsNamedChannelDictionaryIfc[] getNamedChannels()
  {
    // Both directions, disabled channels included.
    return getNamedChannels( true, 3 );
  }
  
  /**
   * Get the HS inputs and/or HS outputs configured for this module.  If false is sent in for includeDisabled, only 
   * enabled HS input/output will be returned.
   * 
   * 1 - HS Inputs Only
   * 2 - HS Outputs Only
   * 3 - HS Inputs and Outputs
   * 
   * @param includeDisabled - indicates if only enabled inputs/outputs should be returned or not.  False indicates enabled only.
   * @param type - 1 for inputs, 2 for outputs, 3 for both
   * @return HsNamedChannelDictionaryIfc[]
   */
  public HsNamedChannelDictionaryIfc[] getNamedChannels( boolean includeDisabled, int type)
  {
    // Inputs are added before outputs. The position in the returned array is the display number
    // that getChannelNameFromDisplayNumber uses.
    List<BrickHighSpeedIO> channels = new ArrayList<>();
    
    // Add HS Inputs (if appropriate)
    if( (type == 1 || type == 3) )
    {
      for( BrickHSInputChannel ch : channelSettings.values() )
      {
        if( includeDisabled || this.isHSInputChannelEnabled( ch.getChannelId() ))
        {
          channels.add( ch );
        }
      }
    }
    
    // Add HS Outputs (if appropriate)
    if( FeatureMatrix.Feature.P1_1022.isEnabled() && (type == 2 || type == 3) && isOutputChannelsDefined() )
    {
      for( BrickHighSpeedIO ch : hsoChannelSettings.values() )
      {
        if( includeDisabled || this.isHSOutputChannelEnabled( ch.getChannelId() ))
        {
          channels.add( ch );
        }
      }
    }
    
    // Copies the list into an array of the interface type in the same order.
    HsNamedChannelDictionaryIfc[] converted = new HsNamedChannelDictionaryIfc[channels.size()];
    int index = 0;
    
    for( BrickHighSpeedIO c : channels )
    {
      converted[index++] = c; 
    }
    
    return converted;
  }
  
  /**
   * The HTML wrapping lets a table header break the text over two lines.
   */
  public String[] getStopValueColNames()
  {
      return new String[] {"<html>Stop Mode<br>Value"};
  }
  
  public String[] getInputFilterColNames()
  {
      return new String[] {"Filter ( usec )"};
  }
  
  public String[] getInputCutoffFreqColNames()
  {
      return new String[] {"<html>Cutoff<br>Frequency ( Hz )"};
  }
  
  /**
   * Protected sys-id type numbers that init passes to TagDataType.getEnumBySysIdType; a subclass
   * can return other ids.
   */
  protected int getDiDataTypeId()
  {
    return 129;
  }
  
  protected int getDoDataTypeId()
  {
    return 130;
  }
  
  protected int getAiDataTypeId()
  {
    return 177;
  }
  
  protected int getAoDataTypeId()
  {
    return 178;
  }
  
  /**
   * The value 16 sizes diPoints, inputTypeOption, the filter arrays and the DiDoConfigData block.
   */
  @Override
  public int getNumDiPoints()
  {
    return 16;
  }
  
  @Override
  public int getNumDoPoints()
  {
    return 16;
  }
  
  /**
   * Zero analog points; together with supportsAnalogIO returning false, init sets the analog
   * vectors to empty.
   */
  @Override
  public int getNumAiPoints()
  {
    return 0;
  }
  
  @Override
  public int getNumAoPoints()
  {
    return 0;
  }
  
  public boolean supportsAnalogIO()
  {
    return false;
  }
  
  public boolean supportsHSDigitalInputs()
  {
      return true;
  }
  
  /**
   * When this is false, LocalHsConfigData leaves the output channel configuration out of the HS
   * block.
   */
  public boolean supportsHSDigitalOutputs()
  {
      return false;
  }
  
  /**
   * The annotated getters, paired with the setters below, are the properties XML binding reads and
   * writes.
   */
  @XmlElement
  public AdcConstTag getScanMemBlock()
  {
    return scanMemBlock;
  }
  
  @XmlElement
  public byte[] getChannelOption()
  {
    return this.channelOption;
  }
  
  @XmlElement
  public byte[] getChannelAiOption()
  {
    return this.channelAiOption;
  }
  
  @XmlElement
  public byte[] getChannelAoOption()
  {
    return this.channelAoOption;
  }
  
  @XmlElement
  public byte[] getEdgeOption()
  {
    return this.edgeOption;
  }
  
  @XmlElement
  public byte[] getInputTypeOption()
  {
    return this.inputTypeOption;
  }
  
  @XmlElement
  public byte[] getOutputTypeOption()
  {
    return this.outputTypeOption;
  }
  
  @Override
  @XmlElement
  public String getModuleName()
  {
    return moduleName;
  }
  
  @XmlElement
  public Map<Integer, BrickHSInputChannel> getChannelSettings()
  {
    return channelSettings;
  }
  
  @XmlElement
  public Map<Integer, BrickHSOutputChannel> getHSOChannelSettings()
  {
      return hsoChannelSettings;
  }
  
  @XmlElement
  public Map<Integer, BrickInterruptAssignment> getInterruptAssignments()
  {
    return interruptAssignments;
  }
  
  @XmlElement
  public Vector<AdcIoPoint> getDiPoints()
  {
    return diPoints;
  }
  
  @XmlElement
  public Vector<AdcIoPoint> getDoPoints()
  {
    return doPoints;
  }
  
  @XmlElement
  public Vector<AdcIoPoint> getAiPoints()
  {
    return aiPoints;
  }
  
  @XmlElement
  public Vector<AdcIoPoint> getAoPoints()
  {
    return aoPoints;
  }
  
  @Override
  @XmlElement
  public AdcEthernetPort getEnetPort()
  {
    return enetPort;
  }
  
  @XmlElement
  public AdcSerialPort getSerialPort()
  {
    return serialPort;
  }
  
  /**
   * @see com.renlalio.common.model.plc.AdcCpuModule#getRs232Port()
   */
  @Override
  public AdcSerialPort getRs232Port()
  {
    // on Brick CPU, RS-232 is serial port
    return getSerialPort();
  }
  
  /**
   * @see com.renlalio.common.model.plc.AdcCpuModule#getRs485Port()
   */
  @Override
  public AdcSerialPort getRs485Port()
  {
    // no RS-485 port on this model
    return null;
  }
  
  @Override
  @XmlElement
  public Vector<AdcIoStatusItem> getStatusItems()
  {
    return statusItems;
  }
  
  @XmlElement
  public AdcDataOperand getMotionReady()
  {
    return motionReady;
  }
  
  @XmlElement
  public int[] getStopModeValue()
  {
    return stopModeValue;
  }
  
  @XmlElement
  public int[] getInputFilterValue()
  {
    return inputFilterValue;
  }
  
  @XmlElement
  public String[] getInputCutoffFreqValue()
  {
    return inputCutoffFreqValue;
  }


  public int getSerialPortsPerPage()
  {
    return 1;
  }
  
  
  /**
   * Configures the port through initEnetPort before storing it. ep must not be null, because
   * creating ep.new CpuCommData() needs an enclosing instance.
   */
  @Override
  public void setEnetPort( AdcEthernetPort ep )
  {
    initEnetPort( ep, 3, ep.new CpuCommData(), 
                  ep.new PortConfigData(), false, true );
    enetPort = ep;
  }
  
  /**
   * Sets up the port as a TBLOCK form using the inherited serialCommSettings, then stores it; sp
   * must not be null.
   */
  public void setSerialPort( AdcSerialPort sp )
  {
    sp.init( AdcSerialPort.SerialForm.TBLOCK, 1, serialCommSettings, 
             sp.new CpuCommData(), sp.new PortConfigData( 3 ), false, false, true );
    serialPort = sp;
  }
  
  /**
   * The RS-232 port is the serial port on this model.
   */
  @Override
  public void setRs232Port( AdcSerialPort p )
  {
    setSerialPort( p );
  }
  
  /**
   * No RS-485 port on this model, so nothing is set.
   */
  @Override
  public void setRs485Port( AdcSerialPort p )
  {
  }
  
  /**
   * Stores the caller's array as is, without copying or checking its length.
   */
  public void setChannelOption(byte[] channelOption)
  {
    this.channelOption = channelOption;
  }

  public void setChannelAiOption(byte[] channelAiOption)
  {
  }

  public void setChannelAoOption(byte[] channelAoOption)
  {
  }

  public void setEdgeOption(byte[] edgeOption)
  {
  }

  /**
   * Stores the array as is; the HS enable checks later read indexes up to 6, and DiDoConfigData
   * uses every entry as a bit position.
   */
  public void setInputTypeOption(byte[] inputTypeOption)
  {
    this.inputTypeOption = inputTypeOption;
  }

  public void setOutputTypeOption(byte[] outputTypeOption)
  {
    this.outputTypeOption = outputTypeOption;
  }
  
  @Override
  public void setModuleName(String moduleName)
  {
    this.moduleName = moduleName;
  }
  
  /**
   * The replacement map should contain keys 1 and 2, because getNamedInputChannels returns null
   * entries for missing keys.
   */
  public void setChannelSettings(Map<Integer, BrickHSInputChannel> channelSettings)
  {
    this.channelSettings = channelSettings;
  }
  
  /**
   * Passing null makes isOutputChannelsDefined false until update or createMissingOutputChannels
   * rebuilds the map.
   */
  public void setHSOChannelSettings(Map<Integer, BrickHSOutputChannel> channelSettings)
  {
      this.hsoChannelSettings = channelSettings;
  }

  public void setInterruptAssignments(Map<Integer, BrickInterruptAssignment> interruptAssignments)
  {
    this.interruptAssignments = interruptAssignments;
  }

  @Override
  public void setStatusItems(Vector<AdcIoStatusItem> statusItems)
  {
    this.statusItems = statusItems;
  }
  
  public void setDiPoints(Vector<AdcIoPoint> diPoints)
  {
    this.diPoints = diPoints;
  }

  public void setDoPoints(Vector<AdcIoPoint> doPoints)
  {
    this.doPoints = doPoints;
  }

  public void setAiPoints(Vector<AdcIoPoint> aiPoints)
  {
    this.aiPoints = aiPoints;
  }

  public void setAoPoints(Vector<AdcIoPoint> aoPoints)
  {
    this.aoPoints = aoPoints;
  }

  public void setScanMemBlock(AdcConstTag scanMemBlock)
  {
    this.scanMemBlock = scanMemBlock;    
  }
  
  public void setMotionReady(AdcDataOperand motionReady)
  {
    this.motionReady = motionReady;
  }
  
  public void setStopModeValue(int[] stopModeValue )
  {
    this.stopModeValue = stopModeValue;
  }
  
  public void setInputFilterValue(int[] inputFilterValue )
  {
    this.inputFilterValue = inputFilterValue;
  }
  
  public void setInputCutoffFreqValue(String[] inputCutoffFreqValue )
  {
    this.inputCutoffFreqValue = inputCutoffFreqValue;
  }
  
  /**
   * Adds this module and then every named channel, disabled ones included, to the list the
   * superclass returns, so that module and channel names can be validated together.
   */
  @Override
  public List<IdentifiablePart> getIdentifiableParts()
  {
    List list = super.getIdentifiableParts();
    
    // add module so can validate module name or idents
    list.add( this );
    
    // add HS channels
    list.addAll( Arrays.asList( getNamedChannels() ) ); 
    
    return list;
  }
  
  /**
   * @see com.renlalio.common.model.plc.AdcCpuModule#getCommonStatusItems()
   */
  @Override
  public List<AdcIoStatusItem> getCommonStatusItems()
  {
    // Copies the status items into a new Vector; the Vector constructor throws
    // NullPointerException when statusItems is null.
    return new Vector< AdcIoStatusItem >( this.getStatusItems() );
  }
  
  /**
   * Finds the highest point number among the AdcIoStatusItem entries for the given function and
   * rounds it up to a multiple of 32. For example, a maximum of 33 gives (33+31)/32*32 = 64, 32
   * stays 32, and no items give 0.
   */
  @Override
  public int getStatusDataSize(ModuleFunction piModuleFunction)
  {
    int iMaxPointNr = 0;
    
    List<? extends AdcIoComponent> v = this.getIoComponents(piModuleFunction);

    for( AdcIoComponent c : v) 
    {
        if( c instanceof AdcIoStatusItem )
        {
            if( c.getPointNumber() > iMaxPointNr )
            {
                iMaxPointNr = c.getPointNumber();
            }
        }
    }
    
    // round up to a multiple of 32 points
    iMaxPointNr = ( ( iMaxPointNr + 31 )/32 ) *32;
    
    return( iMaxPointNr );
  }

  /**
   * Builds the data to replace existingValues.  If existingValues and newValues have the same length, a copy of
   * newValues is used; otherwise a copy of existingValues is kept.  Entries of that copy which are not contained
   * in validationValues are replaced with the 1st element of the validationValues.
   * 
   * @param existingValues - values that were loaded in at model construction
   * @param newValues - values to be used to check the existing values
   * @param validationValues - may be null, used to validate the resulting values
   * @return byte[]
   */
  protected byte[] sanitizeBytes( byte[] existingValues, byte[] newValues, List<Integer> validationValues )
  {
      // With no existing data, newValues is returned itself: not copied and not checked.
      if( existingValues == null )
      {
          return newValues;
      }
      
      int newSize = newValues.length;
      byte[] newData;
      
      // A length mismatch keeps a copy of the existing values and drops the new ones entirely; for
      // example, 16 existing and 8 new gives the 16 existing bytes.
      if( existingValues.length != newSize )
      {
          newData =  Arrays.copyOf( existingValues, existingValues.length );
      }
      else
      {
          newData =  Arrays.copyOf( newValues, newSize );
      } 
      
      
      // Each byte is widened to int with its sign, so 0xFF is checked as -1. An invalid byte
      // becomes the first allowed value: with [1, 2, 4], a 3 turns into 1. An empty validation
      // list throws as soon as one byte is invalid.
      if( validationValues != null )
      {
        // Check the values to make sure that they're OK
        for( int i = 0; i < newData.length; ++i )
        {
            byte val = newData[i];

            // Set the value if we're not valid
            if( !validationValues.contains( (int) val ) )
            {
                newData[i] = (byte) validationValues.get( 0 ).intValue();
            }
        }
      }
      
      return newData;
  }
  
  
  /**
   * Copies the Brick CPU settings of the given module into this module.
   * 
   * @param src - AdcModule
   */
  @Override
  public void duplicate( AdcModule src ) 
  {
    // The superclass state is copied first; the Brick-specific copy below runs only when src is a
    // BrickCpuModule.
    super.duplicate( src );
    
    if( src instanceof BrickCpuModule && this instanceof BrickCpuModule )
    {
        List<Integer> aTypeValues;
        List<Integer> diTypeValues;
        List<Integer> doTypeValues;
        List<Integer> edgeValues;
        
        BrickCpuModule other = (BrickCpuModule)src;
        BrickCpuModule cur = (BrickCpuModule)this;
        this.setModuleName( other.getModuleName() );
        // Using clone so that the source data is not shared
        cur.motionReady = (AdcDataOperand) ( ( other.motionReady != null ) ? other.motionReady.clone() : null );
        
        // Each map is rebuilt from copies (copy constructors or clone) so that the two modules
        // share no channel objects. When the source map is null, this module keeps its own map.
        if( other.channelSettings != null )
        {
          cur.channelSettings = new HashMap<>();
          
          if( !other.channelSettings.isEmpty() )
          {
            for( Integer key : other.channelSettings.keySet() )
            {
                cur.channelSettings.put( key, new BrickHSInputChannel( other.channelSettings.get( key ) ) );
            }
          }
        }
        
        if( other.hsoChannelSettings != null )
        {
            cur.hsoChannelSettings = new HashMap<>();
            
            if( !other.hsoChannelSettings.isEmpty() )
            {
              for( Integer key : other.hsoChannelSettings.keySet() )
              {
                  cur.hsoChannelSettings.put( key, new BrickHSOutputChannel( other.hsoChannelSettings.get( key ) ) );
              }
            }
          }
           
        if( other.interruptAssignments != null )
        {
          cur.interruptAssignments = new HashMap<>();
          
          if( !other.interruptAssignments.isEmpty() )
          {
            for( Integer key : other.interruptAssignments.keySet() )
            {
              cur.interruptAssignments.put( key, (BrickInterruptAssignment) other.interruptAssignments.get( key ).clone() );
            }
          }
        }
        
        // Config data, but using sanitization - if the size does not match OR the elements don't contain valid data, 
        // use the size and/or default values respectively.  Otherwise just pass the config data
        byte[] newData;
        
        // Each option array is checked against this module's allowed values: A types 0-4, DI types
        // 0-3 and DO types 0-2 from both channel lists, and edge values 1, 2 and 4.
        newData = other.getChannelOption();
        
        if( newData != null )
        {
            aTypeValues = this.getATypeValues();
            newData = this.sanitizeBytes( cur.getChannelOption(), newData, aTypeValues );
            cur.setChannelOption( newData );
        }
        
        newData = other.getInputTypeOption();
        
        if( newData != null )
        {
            diTypeValues = Stream.concat( this.getDITypeValues( 1 ).stream(), this.getDITypeValues( 2 ).stream() ).distinct().collect( Collectors.toList() );
            newData = this.sanitizeBytes( cur.getInputTypeOption(), newData, diTypeValues );
            cur.setInputTypeOption( newData );
        }
        
        newData = other.getOutputTypeOption();
        
        if( newData != null )
        {
            doTypeValues = Stream.concat( this.getDOTypeValues( 1 ).stream(), this.getDOTypeValues( 2 ).stream() ).distinct().collect( Collectors.toList() );
            newData = this.sanitizeBytes( cur.getOutputTypeOption(), newData, doTypeValues );
            cur.setOutputTypeOption( newData );
        }
         
        newData = other.getEdgeOption();
        
        if( newData != null )
        {
            edgeValues = this.getEdgeValues();
            newData = this.sanitizeBytes( cur.getEdgeOption(), newData, edgeValues );
            cur.setEdgeOption( newData );
        }
        
        // Copy raw data
        int[] otherArray = other.getStopModeValue();
        int[] curArray = cur.getStopModeValue();
        
        if( curArray != null && otherArray != null )
        {
            System.arraycopy( otherArray, 0, curArray, 0, Math.min( curArray.length, otherArray.length ) );
        }
        
        otherArray = other.getInputFilterValue();
        curArray = cur.getInputFilterValue();
        
        if( curArray != null && otherArray != null )
        {
            System.arraycopy( otherArray, 0, curArray, 0, Math.min( curArray.length, otherArray.length ) ); 
        }
    }
  }
  
  /**
   * Returns null for ids that are not keys in the map.
   */
  public BrickHSInputChannel getHSInputSettings( int idx )
  {
    return channelSettings.get( idx );
  }
  
  public BrickHSOutputChannel getHSOutputSettings( int idx )
  {
      return hsoChannelSettings.get( idx );
  }
  
  /**
   * Returns if output channels are defined 
   * 
   * @return boolean - True if output channels are defined
   */
  public boolean isOutputChannelsDefined() 
  {
      return this.hsoChannelSettings != null;
  }
  
  /**
   * Get the type column name.
   * 
   * @return String
   */
  public String getTypeColName()
  {
      return "Type";
  }
  
  @Override
  public boolean isBatteryAvailable()
  {
    return false;
  }
  
  @Override
  public int getModuleBlockCapacity()
  {
    return 4;
  }
  
  @Override
  public int[] getScanWatchdogRange()
  {
    return new int[]{5, 1000, 500};
  }
  
  /**
   * The chip argument is ignored; both methods return 32768 bytes.
   */
  public int getSramSize( int chip )
  {
    return 32768;
  }
  
  public int getMaxSramSize( int chip)
  {
    return 32*1024;
  }
  
  @Override
  public AdcSerialPort[] getSerialPorts()
  {
    return new AdcSerialPort[] {serialPort};
  }
  
  @Override
  public AdcEthernetPort[] getEthernetPorts()
  {
    // Always a one-element array, which holds null if the Ethernet port has not been set.
    return Arrays.asList(enetPort).toArray( new AdcEthernetPort[0] ); 
  }
  
  @Override
  public int getMaxNumBases()
  {
    return 1;
  }
  
  /**
   * Row index selects the port kind: row 1 is the Ethernet port and row 2 the serial port. The
   * rows must stay aligned with getPortColors.
   */
  @Override
  public Rectangle[][] getPortBounds()
  {
    return new Rectangle[][] 
    {
      new Rectangle[0],
      { new Rectangle( 328, 16, 35, 36 ) },   // enet port
      { new Rectangle( 397, 108, 24, 31 ) },  // serial port
      new Rectangle[0],
      new Rectangle[0],
      new Rectangle[0],
      new Rectangle[0]
    };
  }

  @Override
  public Color[][] getPortColors()
  {
    return new Color[][] 
    {
      new Color[0],
      { Color.magenta },      //enet
      { Color.magenta },       //serial
      new Color[0],
      new Color[0],
      new Color[0],
      new Color[0]
    };
  }

  @Override
  public int getImageId()
  {
    return 50855936;
  }
  
  /**
   * isAssignableFrom is called on the argument, so the result is 1 only when clazz is
   * AdcHsConfigInterfaceModule or one of its supertypes, such as Object. A class that implements
   * that interface gets 0.
   */
  @Override
  public int getMaxNumGroupModules( Class<?> clazz )
  {
    return clazz.isAssignableFrom( AdcHsConfigInterfaceModule.class ) ? 1 : 0;
  }
  
  @Override
  public int getMaxNumSystemModules( Class<?> clazz )
  {
    return getMaxNumGroupModules( clazz );
  }
  
  @Override
  public int getMaxNumCpeDevices()
  {
    // Device and connection limits depend on the global extended-capacity setting and are read
    // again on every call.
    return( AdcSystem.isExtendedCapacity() ? 99 : 8 );
  }
  
  @Override
  public int getMaxNumEipDevices()
  {
    return( AdcSystem.isExtendedCapacity() ? 99 : 8 );
  }
  
  @Override
  public int getMaxNumEipMulticastConnections()
  {
    return( AdcSystem.isExtendedCapacity() ? 128 : 32 );
  }
  
  @Override
  public int getMaxNumEipIOMessages()
  {
    return( AdcSystem.isExtendedCapacity() ? 256 : 128 );
  }
  
  @Override
  public int getMaxNumEipExpMessages()
  {
    return( AdcSystem.isExtendedCapacity() ? 256 : 128 );
  }
  
  @Override
  public int getMaxNumEipMessages()
  {
    return( AdcSystem.isExtendedCapacity() ? 256 : 128 );
  }
  
  @Override
  public int getMaxNumIntSvcDevices()
  {
    return(AdcSystem.isExtendedCapacity() ? 99 : 8);
  }

  @Override
  public int getMaxNumMBusDevices()
  {
    return(AdcSystem.isExtendedCapacity() ? 99 : 8);
  }
  
  @Override
  public int getMaxNumHmiModules()
  {
    return 4;
  }
  
  @Override
  public int[] getUnknownStatusBits( AdcVersionId version )
  {
    return null;
  }
  
  /**
   * Accepts any P1 model except those whose class is RemotePlcComponent or a subtype of it.
   */
  @Override
  public boolean allowsModuleType(ModelDef model)
  {
    return( model instanceof P1ModelDef &&
        !RemotePlcComponent.class.isAssignableFrom( model.getModelClass() ) );
  }
  
  /*----------------------------------------------------------------------------
   * I/O Module Methods
   *----------------------------------------------------------------------------*/
  public int getNumInputPoints()
  {
    return getNumDiPoints() + getNumAiPoints();
  }
  
  public int getNumOutputPoints()
  {
    return getNumDoPoints() + getNumAoPoints();
  }

  /**
   * Builds a new Vector on every call (digital first, then analog, skipping null vectors); it
   * holds the same point objects as the fields.
   */
  public Vector<AdcIoPoint> getInputPoints()
  {
    return Stream.of(diPoints, aiPoints)
                 .filter( Objects::nonNull )
                 .flatMap( List<AdcIoPoint>::stream )
                 .collect( Collectors.toCollection( Vector<AdcIoPoint>::new ) );
  }
  
  public Vector<AdcIoPoint> getOutputPoints()
  {
    return Stream.of(doPoints, aoPoints)
                 .filter( Objects::nonNull )
                 .flatMap( List<AdcIoPoint>::stream )
                 .collect( Collectors.toCollection( Vector<AdcIoPoint>::new ) );
  }
  
  /**
   * @see com.renlalio.common.model.plc.AdcIoModule#getNumPoints()
   */
  @Override
  public int getNumPoints()
  {
    return getNumDiPoints() + getNumDoPoints() + getNumAiPoints() + getNumAoPoints();
  }
  
  /**
   * @see com.renlalio.common.model.plc.AdcIoModule#getPoints()
   */
  @Override
  public List<AdcIoPoint> getPoints()
  {
    // Order is DI, DO, AI, AO, and null vectors are skipped.
    return Stream.of(diPoints, doPoints, aiPoints, aoPoints)
                 .filter( Objects::nonNull )
                 .flatMap( List<AdcIoPoint>::stream )
                 .collect( Collectors.toList() );
  }

  /**
   * @see com.renlalio.common.model.plc.AdcIoModule#getChannelDataType()
   */
  @Override
  public int getChannelDataType()
  {
    return 0;
  }
  
  /* (non-Javadoc)
   * @see com.renlalio.common.model.plc.AdcIoModule#getInDataTypeOption()
   */
  @Override
  public IODataType getInDataTypeOption(ModuleFunction moduleFunction)
  {
    // A function reports a data type only when it has points in that direction; other functions
    // report none.
    switch( moduleFunction )
    {
      case dio:
        return getNumDiPoints() > 0 ? IODataType.discrete : IODataType.none;
        
      case aio:
        return getNumAiPoints() > 0 ? IODataType.integral : IODataType.none;
        
      default:
        return IODataType.none;
    }
  }

  /* (non-Javadoc)
   * @see com.renlalio.common.model.plc.AdcIoModule#getOutDataTypeOption()
   */
  @Override
  public IODataType getOutDataTypeOption(ModuleFunction moduleFunction)
  {
    switch( moduleFunction )
    {
      case dio:
        return getNumDoPoints() > 0 ? IODataType.discrete : IODataType.none;
        
      case aio:
        return getNumAoPoints() > 0 ? IODataType.integral : IODataType.none;
        
      default:
        return IODataType.none;
    }
  }
  
  public int getInputChannelDataType()
  {
    return 0;
  }
  
  public int getOutputChannelDataType()
  {
    return 0;
  }
  
  /**
   * @see com.renlalio.common.model.plc.hsio.AdcHsFunctionDefine.P1BrickIdentifiable#getName()
   */
  @Override
  public String getName()
  {
    return getModuleName();
  }
  
  /**
   * @see com.renlalio.common.model.plc.hsio.AdcHsFunctionDefine.P1BrickIdentifiable#setName(java.lang.String)
   */
  @Override
  public void setName(String sName)
  {
    setModuleName( sName );
  }
  
  /**
   * @see com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc#getDictionary(com.renlalio.common.model.project.AdcProject)
   */
  @Override
  public DictionaryResult<HsNamedModuleDictionaryIfc> getDictionary(AdcProject project)
  {
    return DictionaryLookup.forProject( project );
  }
  
  
  
  @Override
  public ConfigData getHsIoConfigData()
  {
    return new HsIoConfigData();
  }
  
  public ConfigData getHsConfigData()
  {
    return new HsConfigData();
  }
  
  /**
   * Fixed 20-byte block: the first int holds 20, equal to getSize, and the second int is a fixed
   * value. The remaining bytes are whatever allocateBytes returns.
   */
  private class HsIoConfigData extends ConfigData
  {
    @Override
    public int getSize()
    {
      return 20;
    }

    @Override
    public byte[] getBytes()
    {
      byte[] cd = this.allocateBytes();
      ByteUtils.writeInt( 20, cd, 0 );
      ByteUtils.writeInt( 0x0208, cd, 4 );
      return cd;
    }
  }
  
  /**
   * Takes the channels' ConfigData objects once, at construction: inputs first, then outputs when
   * supported. A null cpu leaves only the header. Any missing channel in the named arrays makes
   * the constructor throw.
   */
  public abstract class LocalHsConfigData extends ConfigData
  {
    private List<ConfigData> configParts = new ArrayList<>();
    
    protected LocalHsConfigData( BrickCpuModule cpu )
    {
      if (cpu != null)
      {
        configParts.addAll( Stream.of( cpu.getNamedInputChannels() ).map( ch -> ch.getConfigData() ).collect( Collectors.toList() ) );
        if ( cpu.supportsHSDigitalOutputs() )
        {
          configParts.addAll( Stream.of( cpu.getNamedOutputChannels() ).map( ch -> ch.getConfigData() ).collect( Collectors.toList() ) );
        }
      }
    }
    
    protected abstract int getHeaderSize();
    
    protected abstract byte[] getHeaderBytes();

    @Override
    public int getSize()
    {
      // Header size plus the size of every part collected by the constructor.
      return getHeaderSize() + configParts.stream().mapToInt( c -> c.getSize() ).sum();
    }
    
    @Override
    public byte[] getBytes()
    {
      ByteArrayOutputStream commData = new ByteArrayOutputStream();
      byte[] headerBytes = getHeaderBytes();
      commData.write( headerBytes, 0, headerBytes.length );
      // Each part's bytes are streamed one byte at a time; available() gives the unread count of
      // that part's fresh stream, which caps the read loop at its length. Parts are appended in
      // collection order after the header.
      configParts.stream()
                 .map( c -> new ByteArrayInputStream( c.getBytes() ))
                 .flatMapToInt((s -> IntStream.generate(s::read).limit( s.available())))
                 .forEach( i -> commData.write( i ) );
      return commData.toByteArray();
    }
  }
  
  /**
   * Six-byte header that starts with the configuration version as an int; the remaining header
   * bytes stay zero from the new array.
   */
  private class HsConfigData extends LocalHsConfigData
  {
    private HsConfigData()
    {
      super(BrickCpuModule.this);
    }

    @Override
    protected int getHeaderSize()
    {
      return 6;
    }

    @Override
    protected byte[] getHeaderBytes()
    {
      byte[] data = new byte[this.getHeaderSize()];
      AdcVersionId version = BrickCpuModule.this.getConfigVersion();
      // Without a configuration version, the header falls back to 2.0.0.0.
      if (version == null)
      {
        version = AdcVersionId.valueOf("2.0.0.0");
      }
      ByteUtils.writeInt( version.getIntValue(), data, 0 );
      return data ;
    }
  }
  
  /**
   * Always two entries in id order; an entry is null when its key is missing from channelSettings.
   */
  public BrickHSInputChannel[] getNamedInputChannels()
  {
    return new BrickHSInputChannel[] {
        getHSInputSettings( 1 ),
        getHSInputSettings( 2 )
    };
  }
  
  public BrickHSOutputChannel[] getNamedOutputChannels()
  {
    return new BrickHSOutputChannel[] {
        getHSOutputSettings( 1 ),
        getHSOutputSettings( 2 )
    };
  }
  
  /**
   * Each I/O function reports its own model definition; any other function falls back to the
   * module's own definition.
   */
  @Override
  public AdcModuleDefine.ModelDef getModelDef(ModuleFunction mf)
  {
    switch (mf)
    {
      case dio:
        return P1ModelDef.P1_10XX_32CDR;
      case aio:
        return P1ModelDef.P1_10XX_4AD4DA;
      case hsi:
        return P1ModelDef.P1_10XX_HSI;
      case hso:
        return P1ModelDef.P1_10XX_HSO;
      default:
        return getModelDef();
    }
  }

  /**
   * comm returns the live statusItems vector, which may be null. dio and aio return new
   * unmodifiable lists (Stream.toList), and every other function gets an empty list.
   */
  @Override
  public List<? extends AdcIoComponent> getIoComponents(ModuleFunction moduleFunction)
  {
    if (moduleFunction == ModuleFunction.comm)
    {
      return statusItems;
    }
    else if (moduleFunction == ModuleFunction.dio)
    {
      return Stream.of( diPoints, doPoints ).filter( Objects::nonNull).flatMap( List::stream ).toList();
    }
    else if (moduleFunction == ModuleFunction.aio)
    {
      return Stream.of( aiPoints, aoPoints ).filter( Objects::nonNull ).flatMap( List::stream ).toList();
    }
    else
    {
      return Collections.emptyList();
    }
    
  }
  
  /**
   * hsi and hso both return a new combined HS block holding the input channels and, when
   * supported, the output channels. Functions not handled here return null.
   */
  @Override
  public ConfigData getConfigData(ModuleFunction moduleFunction)
  {
    if (moduleFunction == ModuleFunction.comm)
    {
      return getConfigData();
    }
    else if (moduleFunction == ModuleFunction.dio)
    {
      return new DiDoConfigData();
    }

    else if (moduleFunction == ModuleFunction.aio)
    {
      return new ChannelOptionData();
    }
    else if (moduleFunction == ModuleFunction.hsi)
    {
      return getHsConfigData();
    }
    else if (moduleFunction == ModuleFunction.hso)
    {
      return getHsConfigData();
    }
    else
    {
      return null;
    }
  }

  /**
   * Only comm has local configuration data; every other function returns null.
   */
  @Override
  public ConfigData getLocalConfigData(ModuleFunction moduleFunction, TagNameUndoEdit source, Location dl)
  {
    if (moduleFunction == ModuleFunction.comm)
    {
      return getLocalConfigData( source, dl);
    }
    else
    {
      return null;
    }
  }
  
  /**
   * Labels are parallel to getATypeValues: the label at index i names value i, for example
   * "Current In" is 4.
   */
  public List<String> getATypeLabels()
  {
    return Arrays.asList( "Disabled (HI-Z)", "Voltage Out", "Current Out", "Voltage In", "Current In" );
  }
  
  public List<Integer> getATypeValues()
  {
    return Arrays.asList( 0, 1, 2, 3, 4 );
  }
  
  public List<String> getDITypeLabels()
  {
      return this.getDITypeLabels( null );
  }
  
  /**
   * A non-null channel adds the HS choice: channel 1 gets "HS Input Chan 1" and any other number
   * gets channel 2's label.
   */
  public List<String> getDITypeLabels(Integer channel)
  {
      List<String> retVal = new ArrayList<String>();
      retVal.addAll( Arrays.asList( "GP Input", "Interrupt Input" ) );
      if( channel != null )
      {
          retVal.add( channel.intValue() == 1 ? "HS Input Chan 1" : "HS Input Chan 2" );
      }
      return retVal;
  }
  
  public List<Integer> getDITypeValues()
  {
      return this.getDITypeValues( null );
  }
  
  /**
   * Parallel to the labels: channel 1 adds 2 and any other non-null channel adds 3, which are the
   * markers isHSInputChannelEnabled tests.
   */
  public List<Integer> getDITypeValues(Integer channel)
  {
      List<Integer> retVal = new ArrayList<Integer>();
      retVal.addAll( Arrays.asList( 0, 1 ) );
      if( channel != null )
      {
          retVal.add( channel.intValue() == 1 ? 2 : 3 );
      }
      return retVal;
  }
  
  public List<String> getDOTypeLabels()
  {
      return this.getDOTypeLabels( null );
  }
  
  public List<String> getDOTypeLabels(Integer val)
  {
      List<String> retVal = new ArrayList<String>();
      retVal.addAll( Arrays.asList( "GP Output" ) );
      if( val != null )
      {
          retVal.add( val.intValue() == 1 ? "HS A/B Chan 1" : "HS A/B Chan 2" );
      }
      return retVal;
  }
  
  public List<Integer> getDOTypeValues()
  {
      return this.getDOTypeValues( null );
  }
  
  /**
   * Parallel to getDOTypeLabels: channel 1 adds 1 and any other non-null value adds 2.
   */
  public List<Integer> getDOTypeValues(Integer val)
  {
      List<Integer> retVal = new ArrayList<Integer>();
      retVal.addAll( Arrays.asList( 0 ) );
      if( val != null )
      {
          retVal.add( val.intValue() == 1 ? 1 : 2 );
      }
      
      return retVal;
  }
  
  public List<String> getEdgeLabels()
  {
      return Arrays.asList( "Edge Triggered", "HI Level Triggered", "LO Level Triggered" );
  }
  
  /**
   * Parallel to getEdgeLabels, with 1 for edge, 2 for high level and 4 for low level.
   */
  public List<Integer> getEdgeValues()
  {
      return Arrays.asList( 1, 2, 4 );
  }
  
  /**
   * Block layout: a 2-byte input mask, then 3 bytes per DI filter, then a 2-byte output mask. With
   * 16 inputs that is 2 + 48 + 2 = 52 bytes, and the output mask sits at offset 50.
   */
  private class DiDoConfigData extends ConfigData
  {
    @Override
    public int getSize()
    {
      return getNumDiPoints()*3 + 2 + 2;  /* input type bits, 3 bytes per input filter, output type bits */ 
    }
    
    @Override
    public byte[] getBytes()
    {
      byte[]  cd = this.allocateBytes();
      final int cpuSize = 2 ;
      final int filterSize = 3;
      
      Arrays.fill(cd, 0, cd.length, (byte)0);
      
      int type = 0;
      
      // one bit per input configured as HS input
      for (int i=0; i < inputTypeOption.length; ++i)
      {
          // Bit i is set when input i carries an HS marker (2 or 3); for example, inputs 0-2 set
          // to 2 give 0x0007.
          type  |= (( inputTypeOption[i] == 2 || inputTypeOption[i] == 3 ) ? 1 : 0) << i;
      }
      
      ByteUtils.writeShort( type, cd, 0 );
      for (int i=0; i < inputFilterValue.length; ++i)
      {
          // Filter i goes at offset 2 + 3*i as its config value, followed by a zero byte. For
          // example, selection 1000 writes 1000 at offsets 2-3 for input 0.
          ByteUtils.writeShort( DICutoffFreqStatus.GetConfigValue( inputFilterValue[i] ) , cd, cpuSize+filterSize*i ); 
          ByteUtils.writeByte(0, cd, cpuSize+filterSize*i + 2 );
      }
      
      type = 0;
      
      // one bit per output not configured as GP output
      for (int i=0; i < outputTypeOption.length; ++i)
      {
          // Bit i is set for every output whose type is not 0, so both HS output values are
          // counted.
          type  |= (( outputTypeOption[i] == 0 ? 0 : 1  )) << i;
      }
       
      ByteUtils.writeShort( type, cd, cpuSize+filterSize*inputFilterValue.length );

      return cd;
    }
  }
  
  /**
   * One byte per channelOption entry, so the size follows that array's length, which is four after
   * init.
   */
  private class ChannelOptionData extends ConfigData
  {
    
    @Override
    public int getSize()
    {
      return channelOption.length ;
    }
    
    @Override
    public byte[] getBytes()
    {
      
      byte[]  cd = this.allocateBytes();
      int size = 0 ;
      Arrays.fill(cd, size, cd.length, (byte)0);
        
      // one byte per channel option
      for (int i=0; i < channelOption.length; ++i)
      {
          ByteUtils.writeByte(channelOption[i], cd, size++); 
      }

      return cd;
    }
  }
  
  /**
   * Searches every named channel, disabled ones included, and returns false straight away for a
   * null or empty name.
   */
  @Override
public boolean containsNamedAxis(String axisName)
{
    if ( axisName == null || axisName.isEmpty() )
        return false;
  
    HsNamedChannelDictionaryIfc[] channels = getNamedChannels();
  
    for ( HsNamedChannelDictionaryIfc ch : channels )
    {
        if ( ((HsNamedChannelDictionaryIfc)ch).getChannelName().equals( axisName ) )
            return true;
    }
    
    return false;
}

  /**
   * Returns the channel id of the first channel whose name matches; inputs are searched before
   * outputs. Returns 0 for no match or an empty name.
   */
  @Override 
  public int getChannelDisplayNumber( String axisName )
  {
      if (axisName == null || axisName.isEmpty())
        return 0;
      
      HsNamedChannelDictionaryIfc[] channels = getNamedChannels();
      HsNamedChannelDictionaryIfc ch = null;
      for (int i=0; i < channels.length; ++i)
      {
        ch = channels[i];
        if (ch.getChannelName().equals( axisName ))
        {
            return ((BrickHighSpeedIO) ch).getChannelId();
        }
      }
      return 0;
  }
  
  /**
   * dispNum is a 1-based position in getNamedChannels(), not a channel id. It must lie within the
   * array, and the entry there is cast to an input channel.
   */
  @Override
public String getChannelNameFromDisplayNumber( int dispNum )
  {
    BrickHSInputChannel module = (BrickHSInputChannel) getNamedChannels()[dispNum-1];
    String axisName = module != null ? module.getChannelName() : "";
    
    return axisName;
  }
  
  @Override
public int getHsType()
  {
    return 4;
  }
  
  /**
   * A new DataLocation is built on every call, so callers can change it freely.
   */
  public Location getHSILocation()
  {
    Location newLocation = new Location();
    newLocation.setLocation(0, 0, 5);
    return newLocation;
  }
  
  public Location getHS0Location()
  {
    Location newLocation = new Location();
    newLocation.setLocation(0, 0, 6);
    return newLocation;
  }
  
  
  @Override
  public int getCmdId()
  {
    return cmdId;
  }
  
  public void setCmdId( int id )
  {
    cmdId = id;
  }
  
  /**
   * Sets every filter to selection 1000, whose cutoff text is "1,000.0", and clears all four stop
   * modes. The arrays must already be allocated with getNumDiPoints() and 4 entries.
   */
  private void initInputDefaults()
  {
      int def = 1000;
      
      for( int i = 0; i < this.getNumDiPoints(); i++)
      {
          inputFilterValue[ i ] = def;
          inputCutoffFreqValue[ i ] = DICutoffFreqStatus.GetCutoffFreq( def );
      }
      
      for( int i = 0; i < 4; i++ )
        this.stopModeValue[ i ] = 0;
  }
}
