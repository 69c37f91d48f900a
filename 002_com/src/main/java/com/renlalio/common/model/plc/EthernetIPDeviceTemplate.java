/*
 * Parses an EtherNet/IP EDS text file into one ConnectionStore holding the device identity and its
 * decoded connections, with JAXB setters so stores can be written out and read back (EdsStore
 * groups several of them). The constructor runs parseSections over the same file several times,
 * and each pass handles only some sections and keys: identity first, then parameters, their enums
 * and fixed bits, then assemblies, then connections. Later passes depend on earlier ones because
 * Reference looks members up in parametersById and assembliesById, so parameters must exist before
 * assemblies and both before connections. Problems are collected as strings in errors, each
 * prefixed by the shared lineNumber and currentKey fields that IllegalEdsFormatException reads.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.tag.AdcTagDefine;
import com.renlalio.core.xml.CollectionMapAdapter;
import com.renlalio.data.IpAddressUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BiFunction;
import java.util.function.BiPredicate;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import unnamed.VersionInfo2;
import unnamed.SafeConverter;

public class EthernetIPDeviceTemplate
  implements Serializable
{
  /**
   * Filled in place by the constructor's section handlers; getConnectionStore hands out this same
   * object.
   */
  private ConnectionStore connectionStore = new ConnectionStore();
  /**
   * Line counter of the pass in progress; parseSections resets it to 0 at the start of every pass,
   * and each IllegalEdsFormatException copies it when the exception is created.
   */
  private int lineNumber;
  /**
   * Keyed by the number in the entry key, so an entry "Param12" is stored under 12; Reference
   * resolves "ParamN" text against this map.
   */
  private Map<Integer, Parameter> parametersById = new HashMap();
  /**
   * Keyed like parametersById; assemblies whose member references cannot all be resolved are
   * removed again before connections are parsed.
   */
  private Map<Integer, Assembly> assembliesById = new HashMap();
  /**
   * Holds finished message strings, not exceptions; a non-empty list after the identity pass makes
   * the constructor stop.
   */
  private List<String> errors = new ArrayList();
  /**
   * Key text of the entry being handled, e.g. "Param3"; handlers read it to get the id, exception
   * messages include it, and it is null between entries.
   */
  private String currentKey;
  
  /**
   * JAXB root that collects several device stores together with the time and release version taken
   * when the object is created.
   */
  @XmlRootElement
  public static class EdsStore
    implements Serializable
  {
    /**
     * Set to the creation time by default; unmarshalling replaces it through setDateTime.
     */
    private String dateTime = LocalDateTime.now().toString();
    private AdcVersionId versionId = VersionInfo2.getReleaseVersion();
    private List<EthernetIPDeviceTemplate.ConnectionStore> connectionStores = new ArrayList();
    
    public void addConnectionStore(EthernetIPDeviceTemplate.ConnectionStore connectionStore)
    {
      this.connectionStores.add(connectionStore);
    }
    
    public String getDateTime()
    {
      return this.dateTime;
    }
    
    public AdcVersionId getVersionId()
    {
      return this.versionId;
    }
    
    public List<EthernetIPDeviceTemplate.ConnectionStore> getConnectionStores()
    {
      return this.connectionStores;
    }
    
    @XmlElement
    public void setDateTime(String dateTime)
    {
      this.dateTime = dateTime;
    }
    
    @XmlElement
    public void setVersionId(AdcVersionId versionId)
    {
      this.versionId = versionId;
    }
    
    @XmlElement
    @XmlJavaTypeAdapter(CollectionMapAdapter.class)
    public void setConnectionStores(List<EthernetIPDeviceTemplate.ConnectionStore> connectionStores)
    {
      this.connectionStores = connectionStores;
    }
    
    /**
     * Unmarshalled stores may lack identity fields, so placeholders are filled in before
     * matchesDevice or getUniqueDeviceKey call methods on them; a null list is left alone and the
     * boolean each store returns is not used here.
     */
    public void initMissingData()
    {
      if (this.connectionStores == null) {
        return;
      }
      for (EthernetIPDeviceTemplate.ConnectionStore connectionStore : this.connectionStores) {
        connectionStore.setDefaultsForMissingProps();
      }
    }
  }
  
  /**
   * Identity of one device plus the connections found in its file; the private constructor means
   * parsing through the template is how this code creates stores.
   */
  public static class ConnectionStore
    implements Serializable
  {
    private String name;
    private String description;
    private String vendorCode;
    private String vendorName;
    private String productTypeNumber;
    private String productType;
    private String productCode;
    private String productName;
    private String partNumber;
    private String majorRevision;
    private String minorRevision;
    private String revisionNumber;
    private String sourceFileName;
    private String edsArchiveFileName;
    private List<EthernetIPDeviceTemplate.Connection> connections = new ArrayList();
    
    private ConnectionStore() {}
    
    private void addConnection(EthernetIPDeviceTemplate.Connection connection)
    {
      this.connections.add(connection);
    }
    
    /**
     * Joins the numeric identity fields with underscores, using the decimal form of the type
     * number: vendor "1", type "0x0C", product "55", major "3" give "1_12_55_3". A store left on
     * defaults gives "x_-1_x_x".
     */
    public String getUniqueDeviceKey()
    {
      return getVendorCode() + "_" + getProductTypeNumberDecimal() + "_" + getProductCode() + "_" + getMajorRevision();
    }
    
    public String getName()
    {
      return this.name;
    }
    
    public String getDescription()
    {
      return this.description;
    }
    
    public String getVendorCode()
    {
      return this.vendorCode;
    }
    
    public String getVendorName()
    {
      return this.vendorName;
    }
    
    public String getProductCode()
    {
      return this.productCode;
    }
    
    public String getProductTypeNumber()
    {
      return this.productTypeNumber;
    }
    
    /**
     * The placeholder "x" maps to -1, a lower-case "0x" prefix is read as hex ("0x0C" gives 12)
     * and anything else is read as decimal; a null value throws, which is why
     * setDefaultsForMissingProps supplies "x".
     */
    public int getProductTypeNumberDecimal()
    {
      if (this.productTypeNumber.equalsIgnoreCase("x")) {
        return -1;
      }
      return this.productTypeNumber.startsWith("0x") ? Integer.parseInt(this.productTypeNumber.substring(2), 16) : Integer.parseInt(this.productTypeNumber);
    }
    
    /**
     * Falls back to the file's own type text with a marker prefix when the number has no known
     * name, e.g. "(Unrecognized) Custom Box".
     */
    public String getProductTypeOfficial()
    {
      String name = EthernetIPDeviceTypeMap.getTypeName(getProductTypeNumberDecimal());
      return name != null ? name : "(Unrecognized) " + this.productType;
    }
    
    public String getProductType()
    {
      return this.productType;
    }
    
    public String getProductName()
    {
      return this.productName;
    }
    
    public String getPartNumber()
    {
      return this.partNumber;
    }
    
    public String getMajorRevision()
    {
      return this.majorRevision;
    }
    
    public String getMinorRevision()
    {
      return this.minorRevision;
    }
    
    public String getRevisionNumber()
    {
      return this.revisionNumber;
    }
    
    public String getSourceFileName()
    {
      return this.sourceFileName;
    }
    
    public String getEdsArchiveFileName()
    {
      return this.edsArchiveFileName;
    }
    
    public List<EthernetIPDeviceTemplate.Connection> getConnections()
    {
      return this.connections;
    }
    
    @XmlElement
    public void setName(String name)
    {
      this.name = name;
    }
    
    @XmlElement
    public void setDescription(String description)
    {
      this.description = description;
    }
    
    @XmlElement
    public void setVendorCode(String vendorCode)
    {
      this.vendorCode = vendorCode;
    }
    
    @XmlElement
    public void setVendorName(String vendorName)
    {
      this.vendorName = vendorName;
    }
    
    @XmlElement
    public void setProductCode(String productCode)
    {
      this.productCode = productCode;
    }
    
    @XmlElement
    public void setProductTypeNumber(String productTypeNumber)
    {
      this.productTypeNumber = productTypeNumber;
    }
    
    @XmlElement
    public void setProductType(String productType)
    {
      this.productType = productType;
    }
    
    @XmlElement
    public void setProductName(String productName)
    {
      this.productName = productName;
    }
    
    @XmlElement
    public void setPartNumber(String partNumber)
    {
      this.partNumber = partNumber;
    }
    
    @XmlElement
    public void setMajorRevision(String majorRevision)
    {
      this.majorRevision = majorRevision;
    }
    
    @XmlElement
    public void setMinorRevision(String minorRevision)
    {
      this.minorRevision = minorRevision;
    }
    
    @XmlElement
    public void setRevisionNumber(String revisionNumber)
    {
      this.revisionNumber = revisionNumber;
    }
    
    public void setSourceFileName(String sourceFileName)
    {
      this.sourceFileName = sourceFileName;
    }
    
    @XmlElement
    public void setEdsArchiveFileName(String edsArchiveFileName)
    {
      this.edsArchiveFileName = edsArchiveFileName;
    }
    
    @XmlElement
    @XmlJavaTypeAdapter(CollectionMapAdapter.class)
    public void setConnections(List<EthernetIPDeviceTemplate.Connection> connections)
    {
      this.connections = connections;
    }
    
    /**
     * Null and empty count alike as missing; the messages use the EDS key names so the user can
     * find the entry, and any message here makes the constructor give up after the identity pass.
     */
    public void addErrorsForMissingProps(EthernetIPDeviceTemplate emds)
    {
      if ((getRevisionNumber() == null) || (getRevisionNumber().equals(""))) {
        emds.addFormatError("Revision is missing");
      }
      if ((getVendorName() == null) || (getVendorName().equals(""))) {
        emds.addFormatError("VendName is missing");
      }
      if ((getProductType() == null) || (getProductType().equals(""))) {
        emds.addFormatError("ProdTypeStr is missing");
      }
      if ((getProductName() == null) || (getProductName().equals(""))) {
        emds.addFormatError("ProdName is missing");
      }
    }
    
    /**
     * Fills identity placeholders so later key building and comparison do not meet null. Product
     * name and part number borrow from each other: ProdName empty and Catalog "1756-X" sets name,
     * product name and part number to "1756-X". The result is true only when one of the two stays
     * empty because the other was empty too.
     */
    public boolean setDefaultsForMissingProps()
    {
      boolean unBrowsable = false;
      if ((getRevisionNumber() == null) || (getRevisionNumber().equals(""))) {
        setRevisionNumber("x.x");
      }
      if ((getVendorName() == null) || (getVendorName().equals(""))) {
        setVendorName("Generic EtherNet/IP devices");
      }
      if ((getVendorCode() == null) || (getVendorCode().equals(""))) {
        setVendorCode("x");
      }
      if ((getProductCode() == null) || (getProductCode().equals(""))) {
        setProductCode("x");
      }
      if ((getProductType() == null) || (getProductType().equals(""))) {
        setProductType("Generic Device");
      }
      if ((getMajorRevision() == null) || (getMajorRevision().equals(""))) {
        setMajorRevision("x");
      }
      if ((getMinorRevision() == null) || (getMinorRevision().equals(""))) {
        setMinorRevision("x");
      }
      if ((getProductTypeNumber() == null) || (getProductTypeNumber().equals(""))) {
        setProductTypeNumber("x");
      }
      if ((getProductName() == null) || (getProductName().equals(""))) {
        // The borrowed part number also becomes the display name, matching what a ProdName entry
        // would have set.
        if ((getPartNumber() != null) && (!getPartNumber().equals(""))) {
          setName(getPartNumber());
          setProductName(getPartNumber());
        } else {
          unBrowsable = true;
        }
      }
      // Runs after the product-name step, so a part number copied into the product name above
      // already counts as present here.
      if ((getPartNumber() == null) || (getPartNumber().equals(""))) {
        if ((getProductName() != null) && (!getProductName().equals(""))) {
          setPartNumber(getProductName());
        } else {
          unBrowsable = true;
        }
      }
      return unBrowsable;
    }
    
    /**
     * Stores without archive names are compared by revision and descriptive text; stores that both
     * have one are compared by revision and numeric identity, with the type number compared in
     * decimal so "0x0C" and "12" agree. A mixed pair never matches. The fields compared are
     * dereferenced, so they must be non-null on this store.
     */
    public boolean matchesDevice(ConnectionStore connectionStore)
    {
      if ((getEdsArchiveFileName() == null) && (connectionStore.getEdsArchiveFileName() == null)) {
        return (getRevisionNumber().equals(connectionStore.getRevisionNumber())) && (getVendorName().equals(connectionStore.getVendorName())) && (getProductType().equals(connectionStore.getProductType())) && (getProductName().equals(connectionStore.getProductName()));
      }
      if ((getEdsArchiveFileName() != null) && (connectionStore.getEdsArchiveFileName() != null)) {
        return (getRevisionNumber().equals(connectionStore.getRevisionNumber())) && (getVendorCode().equals(connectionStore.getVendorCode())) && (getProductTypeNumberDecimal() == connectionStore.getProductTypeNumberDecimal()) && (getProductCode().equals(connectionStore.getProductCode())) && (getMajorRevision().equals(connectionStore.getMajorRevision()));
      }
      return false;
    }
  }
  
  /**
   * One entry of a connection section, decoded from its comma-separated fields: transport mask,
   * connection parameters, O->T RPI/size/format, T->O RPI/size/format, two configuration
   * size/format pairs, the name and the path.
   */
  public static class Connection
    implements Serializable
  {
    /**
     * Kept as the application kind whenever the mask's kind bits match none of the handled cases,
     * including when they are all zero.
     */
    private EthernetIPDeviceTemplate.Connection.ApplicationKind applicationType = EthernetIPDeviceTemplate.Connection.ApplicationKind.exclusiveOwner;
    private boolean otStatusHeaderIncluded;
    private boolean otMulticast;
    private boolean otUnicast;
    private boolean toStatusHeaderIncluded;
    private boolean toMulticast;
    private boolean toUnicast;
    private EthernetIPDeviceTemplate.Range otRpi;
    private EthernetIPDeviceTemplate.Range otSize;
    /**
     * Bit layout of the O->T data copied from the referenced assembly; empty when the format field
     * is empty.
     */
    private List<EthernetIPDeviceTemplate.ParameterBounds> otBitsParamPairs = new ArrayList();
    private EthernetIPDeviceTemplate.Range toRpi;
    private EthernetIPDeviceTemplate.Range toSize;
    private List<EthernetIPDeviceTemplate.ParameterBounds> toBitsParamPairs = new ArrayList();
    private String name;
    private EthernetIPDeviceTemplate.Range configSize;
    private List<EthernetIPDeviceTemplate.ParameterBounds> configBitsParamPairs = new ArrayList();
    /**
     * Filled only from the path field; left null when the path is empty or has another form.
     */
    private EthernetIPDeviceTemplate.Range configInstanceRange;
    private EthernetIPDeviceTemplate.Range otConnectionPointRange;
    private EthernetIPDeviceTemplate.Range toConnectionPointRange;
    
    public Connection() {}
    
    /**
     * Builds an exception for each rejected field; each exception is created while parseSections
     * still holds the entry's line number and key, so the message points at the entry.
     */
    private Connection(EthernetIPDeviceTemplate emds, List<String> targetParams)
    {
      BiFunction<String, String, String> fmt = (p, t) -> "Invalid " + p + ": " + t;
      Function<String, EthernetIPDeviceTemplate.IllegalEdsFormatException> formatError = s -> emds.new IllegalEdsFormatException(s);
      BiFunction<String, String, EthernetIPDeviceTemplate.IllegalEdsFormatException> invalid = (p, t) -> formatError.apply(fmt.apply(p, t));
      BiFunction<String, String, EthernetIPDeviceTemplate.IllegalEdsFormatException> unsupported = (p, t) -> formatError.apply(fmt.apply(p, t) + " is not supported");
      
      // Long.decode accepts "0x" hex, "#" hex and leading-zero octal, and taking intValue keeps
      // all 32 bits, so a mask with the top bit set such as 0x84010002 still decodes.
      String maskTrigger = targetParams.get(0);
      int maskTriggerNum;
      try
      {
        maskTriggerNum = Long.decode(maskTrigger).intValue();
      }
      catch (Exception ex)
      {
        throw invalid.apply("trigger/transport mask", maskTrigger);
      }
      // Bits 24-27 of the trigger/transport mask select the application type
      switch (maskTriggerNum & 0xF000000)
      {
      // The case values are 0x04000000, 0x02000000, 0x01000000 and 0x08000000, each a single bit
      // of that field; only one kind bit set selects a kind, and the last one is rejected
      // outright.
      case 67108864: 
        this.applicationType = EthernetIPDeviceTemplate.Connection.ApplicationKind.exclusiveOwner;
        break;
      case 33554432: 
        this.applicationType = EthernetIPDeviceTemplate.Connection.ApplicationKind.inputOnly;
        break;
      case 16777216: 
        this.applicationType = EthernetIPDeviceTemplate.Connection.ApplicationKind.listenOnly;
        break;
      case 134217728: 
        throw unsupported.apply("application type", "redundant-owner");
      default:
        break;
      }
      // Both checks need their bit set: 0x04010002 passes them and is an exclusive owner, while
      // 0x04000002 is rejected for the missing 0x10000 bit.
      if ((maskTriggerNum & 0x10000) == 0) {
        throw formatError.apply(String.format("Cyclic trigger not set in trigger/transport mask: 0x%08x", new Object[] { Integer.valueOf(maskTriggerNum) }));
      }
      if ((maskTriggerNum & 0x2) == 0) {
        throw formatError.apply(String.format("No class 1 connection found in trigger/transport mask: 0x%08x", new Object[] { Integer.valueOf(maskTriggerNum) }));
      }
      String connParams = targetParams.get(1);
      int connParamsNum;
      try
      {
        connParamsNum = Long.decode(connParams).intValue();
      }
      catch (Exception ex)
      {
        throw invalid.apply("connection parameters", connParams);
      }
      // For each direction the variable-size bit is 2 (O->T) or 8 (T->O) and the fixed-size bit is
      // half of it. Variable alone throws, both bits only record an error and parsing goes on, and
      // neither throws. Parameters 0x...05 pass cleanly; 0x...03 records the O->T error.
      Arrays.asList(new Map.Entry[] {Map.entry(Integer.valueOf(2), "O->T"), Map.entry(Integer.valueOf(8), "T->O") }).forEach((e) -> {
        int sizeTypeBit = ((Number)e.getKey()).intValue();
        String dir = (String)e.getValue();
        int sizeTypeHeaderBit = sizeTypeBit >> 1;
        if ((connParamsNum & sizeTypeBit) == sizeTypeBit)
        {
          EthernetIPDeviceTemplate.IllegalEdsFormatException sizeTypeErr = unsupported.apply("connection parameters", "variable sized " + dir);
          if ((connParamsNum & sizeTypeHeaderBit) == sizeTypeHeaderBit) {
            // Recorded rather than thrown, so the connection is still built and added even though
            // the error list is no longer empty.
            emds.addError(sizeTypeErr);
          } else {
            throw sizeTypeErr;
          }
        }
        else if ((connParamsNum & sizeTypeHeaderBit) == 0)
        {
          throw invalid.apply("connection parameters", "missing " + dir + " size type");
        }
      });
      // The three-bit field masked by 0x700 must hold exactly 4: parameters 0x0400 give true,
      // 0x0100 or 0x0500 give false.
      this.otStatusHeaderIncluded = ((connParamsNum & 0x700) == 1024);
      this.otMulticast = ((connParamsNum & 0x20000) != 0);
      this.otUnicast = ((connParamsNum & 0x40000) != 0);
      // At least one of the multicast bit 0x20000 and the point-to-point bit 0x40000 must be set
      // for O->T.
      if ((!this.otMulticast) && (!this.otUnicast)) {
        throw unsupported.apply("connection parameters", "O->T Null Forward Open");
      }
      // Same rule for T->O, one nibble higher: the field masked by 0x7000 must equal 0x4000, and
      // one of 0x200000 and 0x400000 must be set.
      this.toStatusHeaderIncluded = ((connParamsNum & 0x7000) == 16384);
      this.toMulticast = ((connParamsNum & 0x200000) != 0);
      this.toUnicast = ((connParamsNum & 0x400000) != 0);
      if ((!this.toMulticast) && (!this.toUnicast)) {
        throw unsupported.apply("connection parameters", "T->O Null Forward Open");
      }
      String otRpiRef = targetParams.get(2);
      // An empty field leaves the RPI null; a "ParamN" field takes that parameter's whole range
      // and a literal becomes a single-value range. Either must resolve now, or the Reference
      // constructor throws.
      this.otRpi = (otRpiRef.isEmpty() ? null : emds.new Reference(otRpiRef).getValue());
      String otSizeRef = targetParams.get(3);
      EthernetIPDeviceTemplate.Reference otSizeRefObj = otSizeRef.isEmpty() ? null : emds.new Reference(otSizeRef);
      String otAssem = targetParams.get(4);
      EthernetIPDeviceTemplate.Reference otAssemRef = otAssem.isEmpty() ? null : emds.new Reference(otAssem);
      // Only kinds that need output data apply this check: with no O->T format assembly, the size
      // must be given and its default must not be the Integer 0.
      if ((this.applicationType.isSizeRequired()) && (otAssemRef == null) && ((otSizeRefObj == null) || (otSizeRefObj.getValue().getInit().equals(Integer.valueOf(0))))) {
        throw invalid.apply("O->T size of 0", "output data is required");
      }
      // Size comes from the size field's range if present, else the format assembly's byte count,
      // else 0; an empty size with an assembly of 32 bytes gives a range whose default is 32.
      this.otSize = (otSizeRefObj != null ? otSizeRefObj.getSizeRange() : new EthernetIPDeviceTemplate.Range(Integer.valueOf(otAssemRef != null ? otAssemRef.getSize() : 0)));
      if (otAssemRef != null) {
        this.otBitsParamPairs.addAll(otAssemRef.getBitsParamPairs());
      }
      String toRpiRef = targetParams.get(5);
      this.toRpi = (toRpiRef.isEmpty() ? null : emds.new Reference(toRpiRef).getValue());
      String toSizeRef = targetParams.get(6);
      EthernetIPDeviceTemplate.Reference toSizeRefObj = toSizeRef.isEmpty() ? null : emds.new Reference(toSizeRef);
      String toAssem = targetParams.get(7);
      EthernetIPDeviceTemplate.Reference toAssemRef = toAssem.isEmpty() ? null : emds.new Reference(toAssem);
      // Unlike the O->T check, this one applies to every application kind.
      if ((toAssemRef == null) && ((toSizeRefObj == null) || (toSizeRefObj.getValue().getInit().equals(Integer.valueOf(0))))) {
        throw invalid.apply("T->O size of 0", "input data is required");
      }
      // Same precedence as the O->T size: size field, then format assembly, then 0.
      this.toSize = (toSizeRefObj != null ? toSizeRefObj.getSizeRange() : new EthernetIPDeviceTemplate.Range(Integer.valueOf(toAssemRef != null ? toAssemRef.getSize() : 0)));
      if (toAssemRef != null) {
        this.toBitsParamPairs.addAll(toAssemRef.getBitsParamPairs());
      }
      // Two configuration pairs are read, the first from fields 8 and 9 and the second from 10 and
      // 11, with index stepping by two after each.
      int index = 8;
      for (int i = 0; i < 2; index += 2)
      {
        String configSzRefStr = targetParams.get(index);
        EthernetIPDeviceTemplate.Range cfgVarRefSize = configSzRefStr.isEmpty() ? null : emds.new Reference(configSzRefStr).getSizeRange();
        
        String cfgAssemRefStr = targetParams.get(index + 1);
        EthernetIPDeviceTemplate.Reference configAssemRef = cfgAssemRefStr.isEmpty() ? null : emds.new Reference(cfgAssemRefStr);
        try
        {
          // Sizes of both pairs are summed by Range.merge: a size field of 10 plus an assembly of
          // 4 bytes gives a default of 14.0; an empty pair adds 0.
          EthernetIPDeviceTemplate.Range currentConfigSize = cfgVarRefSize != null ? cfgVarRefSize : new EthernetIPDeviceTemplate.Range(Integer.valueOf(configAssemRef != null ? configAssemRef.getSize() : 0));
          this.configSize = (this.configSize == null ? currentConfigSize : this.configSize.merge(currentConfigSize));
        }
        catch (Exception ex)
        {
          // Merge failures, such as a default that is not a number, are rethrown with the same
          // text as a format error for this entry.
          throw formatError.apply(ex.getMessage());
        }
        if (configAssemRef != null) {
          this.configBitsParamPairs.addAll(configAssemRef.getBitsParamPairs());
        }
        i++;
      }
      // Field 13 is not read; the path is taken from field 14.
      this.name = EthernetIPDeviceTemplate.unquote(targetParams.get(12));
      // Anything that fails while decoding the path, such as a path shorter than its opcodes
      // claim, leaves whatever fields were already set and records no error.
      try
      {
        // Connection path: class 0x20, 0x04 followed by segments of the form (type byte, value bytes...)
        List refList = (List)Stream.of(EthernetIPDeviceTemplate.unquote(targetParams.get(14)).trim().split("\\s+")).map(ref -> emds.new Reference(ref, 16)).collect(Collectors.toList());
        // Only paths whose first two items are 0x20 and 0x04 are decoded; any other path leaves
        // instance and connection points null.
        if ((((EthernetIPDeviceTemplate.Reference)refList.get(0)).matchesValue(Integer.valueOf(32))) && (((EthernetIPDeviceTemplate.Reference)refList.get(1)).matchesValue(Integer.valueOf(4))))
        {
          boolean configInstance = true;
          int size = refList.size();
          int i = 2;
          while (i < size)
          {
            // Each segment is an opcode item followed by its value; the low two bits of the opcode
            // are dropped to get the segment code.
            int opCode = ((EthernetIPDeviceTemplate.Reference)refList.get(i++)).resolveValue().intValue();
            int code = opCode & 0xFC;
            int j = i;
            boolean literal = ((EthernetIPDeviceTemplate.Reference)refList.get(i)).isLiteral();
            // A literal value spans 2 to the power of the opcode's low two bits items, so opcode
            // 0x2C takes one item and 0x2D two; a parameter reference always counts as one item.
            int count = literal ? (int)Math.pow(2.0D, opCode & 0x3) : 1;
            // Literal items are joined little-endian: "2D 64 00" yields 0x64 | 0x00 << 8 = 100. A
            // parameter reference contributes that parameter's whole range instead of one number.
            EthernetIPDeviceTemplate.Range value = literal ? new EthernetIPDeviceTemplate.Range(Integer.valueOf(IntStream.range(0, count).map(ii -> ((EthernetIPDeviceTemplate.Reference)refList.get(j + ii)).resolveValue().intValue() << 8 * ii).sum())) : ((EthernetIPDeviceTemplate.Reference)refList.get(j)).getValue();
            // Code 0x24 sets the configuration instance; the first 0x2C sets the O->T point and
            // every later 0x2C overwrites the T->O point, while other codes are stepped over by
            // their value length.
            if (code == 36) {
              this.configInstanceRange = value;
            } else if (code == 44) {
              if (configInstance)
              {
                this.otConnectionPointRange = value;
                configInstance = false;
              }
              else
              {
                this.toConnectionPointRange = value;
              }
            }
            i += count;
          }
        }
      }
      catch (Exception ignore) {}
    }
    
    /**
     * Both input-only and listen-only map to the same message type, so callers cannot tell them
     * apart through this getter.
     */
    public AdcEthernetIPMessage.ApplicationType getApplicationType()
    {
      return this.applicationType.getApplicationType();
    }
    
    /**
     * The ordinal is what gets stored and setAppTypeNumber indexes values() with it, so reordering
     * the enum constants changes the meaning of stored numbers; an out-of-range number throws on
     * load.
     */
    public int getAppTypeNumber()
    {
      return this.applicationType.ordinal();
    }
    
    public String getName()
    {
      return this.name;
    }
    
    public boolean isOTStatusHeaderIncluded()
    {
      return this.otStatusHeaderIncluded;
    }
    
    public boolean isOTMulticast()
    {
      return this.otMulticast;
    }
    
    public boolean isOTUnicast()
    {
      return this.otUnicast;
    }
    
    public EthernetIPDeviceTemplate.Range getOTRpi()
    {
      return this.otRpi;
    }
    
    /**
     * Exposes the default of the range, which for a literal path value is the decoded number.
     */
    public Integer getOTConnectionPoint()
    {
      return this.otConnectionPointRange == null ? null : (Integer)this.otConnectionPointRange.getInit();
    }
    
    public EthernetIPDeviceTemplate.Range getOTConnectionPointRange()
    {
      return this.otConnectionPointRange;
    }
    
    public EthernetIPDeviceTemplate.Range getOTSize()
    {
      return this.otSize;
    }
    
    public List<EthernetIPDeviceTemplate.ParameterBounds> getOTBitsParamPairs()
    {
      return this.otBitsParamPairs;
    }
    
    public boolean isTOStatusHeaderIncluded()
    {
      return this.toStatusHeaderIncluded;
    }
    
    public boolean isTOMulticast()
    {
      return this.toMulticast;
    }
    
    public boolean isTOUnicast()
    {
      return this.toUnicast;
    }
    
    public EthernetIPDeviceTemplate.Range getTORpi()
    {
      return this.toRpi;
    }
    
    public Integer getTOConnectionPoint()
    {
      return this.toConnectionPointRange == null ? null : (Integer)this.toConnectionPointRange.getInit();
    }
    
    public EthernetIPDeviceTemplate.Range getTOConnectionPointRange()
    {
      return this.toConnectionPointRange;
    }
    
    public EthernetIPDeviceTemplate.Range getTOSize()
    {
      return this.toSize;
    }
    
    public List<EthernetIPDeviceTemplate.ParameterBounds> getTOBitsParamPairs()
    {
      return this.toBitsParamPairs;
    }
    
    public Integer getConfigInstance()
    {
      return this.configInstanceRange == null ? null : (Integer)this.configInstanceRange.getInit();
    }
    
    public EthernetIPDeviceTemplate.Range getConfigInstanceRange()
    {
      return this.configInstanceRange;
    }
    
    public EthernetIPDeviceTemplate.Range getConfigSize()
    {
      return this.configSize;
    }
    
    public List<EthernetIPDeviceTemplate.ParameterBounds> getConfigBitsParamPairs()
    {
      return this.configBitsParamPairs;
    }
    
    @XmlElement
    public void setAppTypeNumber(int appType)
    {
      this.applicationType = EthernetIPDeviceTemplate.Connection.ApplicationKind.values()[appType];
    }
    
    @XmlElement
    public void setName(String name)
    {
      this.name = name;
    }
    
    @XmlElement
    public void setOTStatusHeaderIncluded(boolean otStatusHeaderIncluded)
    {
      this.otStatusHeaderIncluded = otStatusHeaderIncluded;
    }
    
    @XmlElement
    public void setOTMulticast(boolean otMulticast)
    {
      this.otMulticast = otMulticast;
    }
    
    @XmlElement
    public void setOTUnicast(boolean otUnicast)
    {
      this.otUnicast = otUnicast;
    }
    
    @XmlElement
    public void setOTRpi(EthernetIPDeviceTemplate.Range otRpi)
    {
      this.otRpi = otRpi;
    }
    
    /**
     * Fills the range only when none is set yet, so when both this element and the range element
     * are loaded, the range wins in either order.
     */
    @XmlElement
    public void setOTConnectionPoint(Integer otConnectionPoint)
    {
      if (this.otConnectionPointRange == null) {
        this.otConnectionPointRange = new EthernetIPDeviceTemplate.Range(otConnectionPoint);
      }
    }
    
    @XmlElement
    public void setOTConnectionPointRange(EthernetIPDeviceTemplate.Range otConnectionPointRange)
    {
      this.otConnectionPointRange = otConnectionPointRange;
    }
    
    @XmlElement
    public void setOTSize(EthernetIPDeviceTemplate.Range otSize)
    {
      this.otSize = otSize;
    }
    
    @XmlElement
    @XmlJavaTypeAdapter(CollectionMapAdapter.class)
    public void setOTBitsParamPairs(List<EthernetIPDeviceTemplate.ParameterBounds> otBitsParamPairs)
    {
      this.otBitsParamPairs = otBitsParamPairs;
    }
    
    @XmlElement
    public void setTOStatusHeaderIncluded(boolean toStatusHeaderIncluded)
    {
      this.toStatusHeaderIncluded = toStatusHeaderIncluded;
    }
    
    @XmlElement
    public void setTOMulticast(boolean toMulticast)
    {
      this.toMulticast = toMulticast;
    }
    
    @XmlElement
    public void setTOUnicast(boolean toUnicast)
    {
      this.toUnicast = toUnicast;
    }
    
    @XmlElement
    public void setTORpi(EthernetIPDeviceTemplate.Range toRpi)
    {
      this.toRpi = toRpi;
    }
    
    /**
     * Same precedence rule as the O->T point: an explicit range always ends up winning.
     */
    @XmlElement
    public void setTOConnectionPoint(Integer toConnectionPoint)
    {
      if (this.toConnectionPointRange == null) {
        this.toConnectionPointRange = new EthernetIPDeviceTemplate.Range(toConnectionPoint);
      }
    }
    
    @XmlElement
    public void setTOConnectionPointRange(EthernetIPDeviceTemplate.Range toConnectionPointRange)
    {
      this.toConnectionPointRange = toConnectionPointRange;
    }
    
    @XmlElement
    public void setTOSize(EthernetIPDeviceTemplate.Range toSize)
    {
      this.toSize = toSize;
    }
    
    @XmlElement
    @XmlJavaTypeAdapter(CollectionMapAdapter.class)
    public void setTOBitsParamPairs(List<EthernetIPDeviceTemplate.ParameterBounds> toBitsParamPairs)
    {
      this.toBitsParamPairs = toBitsParamPairs;
    }
    
    /**
     * Same precedence rule: the single instance value only stands in when no instance range is
     * set.
     */
    @XmlElement
    public void setConfigInstance(Integer configInstance)
    {
      if (this.configInstanceRange == null) {
        this.configInstanceRange = new EthernetIPDeviceTemplate.Range(configInstance);
      }
    }
    
    @XmlElement
    public void setConfigInstanceRange(EthernetIPDeviceTemplate.Range configInstanceRange)
    {
      this.configInstanceRange = configInstanceRange;
    }
    
    @XmlElement
    public void setConfigSize(EthernetIPDeviceTemplate.Range configSize)
    {
      this.configSize = configSize;
    }
    
    @XmlElement
    @XmlJavaTypeAdapter(CollectionMapAdapter.class)
    public void setConfigBitsParamPairs(List<EthernetIPDeviceTemplate.ParameterBounds> configBitsParamPairs)
    {
      this.configBitsParamPairs = configBitsParamPairs;
    }
    
    /**
     * Only the exclusive-owner kind requires O->T data; the constant order is also the stored
     * application type number.
     */
    private enum ApplicationKind
    {
      exclusiveOwner(AdcEthernetIPMessage.ApplicationType.EXCLUSIVE_OWNER, true),  inputOnly(AdcEthernetIPMessage.ApplicationType.INPUT_LISTEN_ONLY, false),  listenOnly(AdcEthernetIPMessage.ApplicationType.INPUT_LISTEN_ONLY, false);
      
      private AdcEthernetIPMessage.ApplicationType appType;
      private boolean sizeRequired;
      
      private ApplicationKind(AdcEthernetIPMessage.ApplicationType appType, boolean sizeRequired)
      {
        this.appType = appType;
        this.sizeRequired = sizeRequired;
      }
      
      private AdcEthernetIPMessage.ApplicationType getApplicationType()
      {
        return this.appType;
      }
      
      private boolean isSizeRequired()
      {
        return this.sizeRequired;
      }
    }
  }
  
  /**
   * One parameter entry: field 3 is the descriptor, 4 the type code, 5 the size in bytes, 6 the
   * name, and 9 to 11 the minimum, maximum and default.
   */
  public static class Parameter
    implements Serializable
  {
    private int id;
    private EthernetIPDeviceTemplate.DataType dataType;
    private int size;
    private String name;
    private EthernetIPDeviceTemplate.Range value;
    
    public Parameter() {}
    
    private Parameter(Number initValue)
    {
      this.dataType = EthernetIPDeviceTemplate.DataType.US32;
      this.size = 4;
      this.value = new EthernetIPDeviceTemplate.Range(initValue);
    }
    
    private Parameter(EthernetIPDeviceTemplate emds, int id, List<String> params)
    {
      this.id = id;
      try
      {
        int descriptor = Integer.decode(params.get(3).trim()).intValue();
        this.size = Integer.decode(params.get(5).trim()).intValue();
        this.name = EthernetIPDeviceTemplate.unquote(params.get(6));
        int typeCode = Integer.decode(params.get(4).trim()).intValue();
        this.dataType = EthernetIPDeviceTemplate.DataType.fromCode(typeCode);
        // Unregistered codes are rejected with a readable type name, e.g. "Data type 0xC5 (Signed
        // 64-Bit Integer) is not supported".
        if (this.dataType == null) {
          throw emds.new IllegalEdsFormatException("Data type " + EthernetIPDeviceTemplate.DataType.getTypeName(typeCode) + " is not supported");
        }
        // The declared size must equal the type's unit size exactly; a 4-byte size on a 2-byte
        // type is reported as "Data size of 32 bits".
        if (this.dataType.getUnitSizeInBytes() != this.size) {
          throw emds.new IllegalEdsFormatException("Data size of " + this.size * 8 + " bits for type " + EthernetIPDeviceTemplate.DataType.getTypeName(typeCode) + " is not supported.");
        }
        // Enum labels restrict the value only when descriptor bit 0x100 is clear; codes 209, 210
        // and 211 make the range a packed bit field of 8, 16 or 32 bits.
        this.value = new EthernetIPDeviceTemplate.Range(emds, params.get(9), params.get(10), params.get(11), this.dataType, typeCode, (descriptor & 0x100) == 0, EthernetIPDeviceTemplate.DataType.getPackedBitCount(typeCode));
      }
      catch (EthernetIPDeviceTemplate.IllegalEdsFormatException ex)
      {
        throw ex;
      }
      catch (Exception ex)
      {
        throw emds.new IllegalEdsFormatException(ex.getMessage());
      }
    }
    
    public int getId()
    {
      return this.id;
    }
    
    public EthernetIPDeviceTemplate.DataType getDataType()
    {
      return this.dataType;
    }
    
    public String getTypeName()
    {
      return this.dataType != null ? this.dataType.name() : null;
    }
    
    public int getSize()
    {
      return this.size;
    }
    
    public String getName()
    {
      return this.name;
    }
    
    public EthernetIPDeviceTemplate.Range getValue()
    {
      return this.value;
    }
    
    @XmlElement
    public void setId(int id)
    {
      this.id = id;
    }
    
    @XmlElement
    public void setTypeName(String typeName)
    {
      // Expects an enum constant name such as "US16"; an unknown name makes valueOf throw.
      this.dataType = (typeName != null ? EthernetIPDeviceTemplate.DataType.valueOf(typeName) : null);
    }
    
    @XmlElement
    public void setSize(int size)
    {
      this.size = size;
    }
    
    @XmlElement
    public void setName(String name)
    {
      this.name = name;
    }
    
    @XmlElement
    public void setValue(EthernetIPDeviceTemplate.Range value)
    {
      this.value = value;
    }
  }
  
  /**
   * Bounds and default of a value plus optional enum labels and fixed bits; both maps are sorted
   * by long value through NumberComparator, so an Integer key finds a Long entry of the same
   * value.
   */
  public static class Range
    implements Serializable
  {
    private Number min;
    private Number max;
    private Object init;
    private boolean inHex;
    private Map<Number, String> enumValues = new TreeMap(new EthernetIPDeviceTemplate.Range.NumberComparator());
    private Map<Number, Number> fixedValues = new TreeMap(new EthernetIPDeviceTemplate.Range.NumberComparator());
    private boolean enumConstrained;
    private int packedBitCount;
    
    /**
     * Missing or unparsable bounds fall back to the type's limits, while a default that will not
     * parse throws, which Parameter turns into a format error. Hex display is chosen for integral
     * types when any of the three strings starts with "0x" or "0X".
     */
    private Range(EthernetIPDeviceTemplate emds, String minimum, String maximum, String defaultVal, EthernetIPDeviceTemplate.DataType dataType, int dataTypeCode, boolean enumConstrained, int packedBitCount)
    {
      this.enumConstrained = enumConstrained;
      this.packedBitCount = packedBitCount;
      Number dataTypeMin = dataType.getMinValue();
      Number dataTypeMax = dataType.getMaxValue();
      this.min = ((Number)dataType.parseOrDefault(minimum.trim(), dataTypeMin));
      this.max = ((Number)dataType.parseOrDefault(maximum.trim(), dataTypeMax));
      this.init = dataType.parseOrDefault(defaultVal.trim(), null);
      this.inHex = ((dataType.isIntegral()) && (Stream.of(new String[] { minimum, maximum, defaultVal }).anyMatch((s) -> s.matches("0[xX].*"))));
      if (this.init == null) {
        throw new NumberFormatException("Invalid range/default values: " + minimum + "," + maximum + "," + defaultVal);
      }
      // Bounds outside the type are clamped to its limits and reported. The message reverses the
      // comma-separated type name, so "Integer, 32 Bit Unsigned" is shown as "32 Bit Unsigned
      // Integer".
      if ((this.min.doubleValue() < dataTypeMin.doubleValue()) || (this.max.doubleValue() > dataTypeMax.doubleValue()))
      {
        this.min = dataType.selectNumber(this.min, dataTypeMin, (a, b) -> a < b);
        this.max = dataType.selectNumber(this.max, dataTypeMax, (a, b) -> a > b);
        emds.addFormatError("Converting data type " + EthernetIPDeviceTemplate.DataType.getTypeName(dataTypeCode) + " to " + Stream.of(dataType.toString().split(", ")).reduce((s, b) -> b + " " + s).get() + " with range " + this.min + "," + this.max);
      }
      // validateInit may change the default; the message shows the file's text next to the value
      // now held.
      if (!validateInit()) {
        emds.addFormatError("Changing default value from " + defaultVal + " to " + this.init);
      }
    }
    
    public Range() {}
    
    /**
     * Single-value range with no bounds; getMinOrElse and getMaxOrElse then both fall back to this
     * value.
     */
    public Range(Number init)
    {
      this.init = init;
    }
    
    /**
     * Renders "(min, max)", e.g. "(0, 255)"; in hex mode both ends are formatted by
     * IpAddressUtils.formatIntegral.
     */
    public static String getRangeStr(Number min, Number max, boolean hex)
    {
      return "(" + (hex ? new StringBuilder().append(IpAddressUtils.formatIntegral(min)).append(", ").append(IpAddressUtils.formatIntegral(max)).toString() : new StringBuilder().append(min).append(", ").append(max).toString()) + ")";
    }
    
    public Number getMin()
    {
      return this.min;
    }
    
    public Number getMax()
    {
      return this.max;
    }
    
    public Object getInit()
    {
      return this.init;
    }
    
    public Map<Number, String> getEnumValues()
    {
      return this.enumValues;
    }
    
    public boolean isEnumConstrained()
    {
      return this.enumConstrained;
    }
    
    public int getPackedBitCount()
    {
      return this.packedBitCount;
    }
    
    public Map<Number, Number> getFixedValues()
    {
      return this.fixedValues;
    }
    
    @XmlElement
    @XmlJavaTypeAdapter(CollectionMapAdapter.PassThroughAdapter.class)
    public void setMin(Number min)
    {
      this.min = min;
    }
    
    @XmlElement
    @XmlJavaTypeAdapter(CollectionMapAdapter.PassThroughAdapter.class)
    public void setMax(Number max)
    {
      this.max = max;
    }
    
    @XmlElement
    @XmlJavaTypeAdapter(CollectionMapAdapter.PassThroughAdapter.class)
    public void setInit(Object init)
    {
      this.init = init;
    }
    
    @XmlElement
    @XmlJavaTypeAdapter(CollectionMapAdapter.class)
    public void setEnumValues(Map<Number, String> enumValues)
    {
      // Copies into the existing TreeMap rather than replacing it, which keeps the numeric
      // comparator; a null map is ignored.
      if (enumValues != null) {
        this.enumValues.putAll(enumValues);
      }
    }
    
    @XmlElement
    public void setEnumConstrained(boolean enumConstrained)
    {
      this.enumConstrained = enumConstrained;
    }
    
    @XmlElement
    public void setPackedBitCount(int packedBitCount)
    {
      this.packedBitCount = packedBitCount;
    }
    
    @XmlElement
    @XmlJavaTypeAdapter(CollectionMapAdapter.class)
    public void setFixedValues(Map<Number, Number> fixedValues)
    {
      this.fixedValues.putAll(fixedValues);
    }
    
    /**
     * Disabled when the enum allows exactly one choice, or when max is not above min, compared as
     * longs.
     */
    public boolean isEnabled()
    {
      return ((!this.enumConstrained) || (this.enumValues.size() != 1)) && (getMaxOrElse().longValue() > getMinOrElse().longValue());
    }
    
    /**
     * Packed bit fields are never directly editable; enum-restricted values are editable only
     * without labels, and others only when max exceeds min, so Range(5) with no bounds gives
     * false.
     */
    public boolean isEditable()
    {
      return (this.packedBitCount == 0) && ((this.enumConstrained ? this.enumValues.isEmpty() : getMaxOrElse().longValue() > getMinOrElse().longValue()));
    }
    
    public boolean isInHex()
    {
      return this.inHex;
    }
    
    /**
     * An empty string stands for null. For packed fields a number prints as binary digits, highest
     * bit first and grouped by four: value 5 with 8 bits gives "0000_0101". An array of labels
     * turns on the labelled bits instead; other values use an enum label, then the formatter, then
     * toString.
     */
    public String getDisplayValue(Object value, Function<Object, String> formatter)
    {
      if (value == null) {
        return "";
      }
      if (this.packedBitCount > 0)
      {
        StringBuilder display;
        if ((value instanceof Number))
        {
          StringBuilder packed = new StringBuilder();
          int intValue = ((Number)value).intValue();
          for (int i = 0; i < this.packedBitCount; i++)
          {
            // The separator goes in before the bit that starts each new group of four, so it lands
            // between nibbles once the higher bits are prepended.
            if ((i > 0) && (i % 4 == 0)) {
              packed.insert(0, '_');
            }
            packed.insert(0, (intValue & 0x1) == 0 ? '0' : '1');
            intValue >>>= 1;
          }
          return packed.toString();
        }
        if ((value instanceof String[]))
        {
          display = new StringBuilder(String.format("%0" + this.packedBitCount + "d", new Object[] { Integer.valueOf(0) }));
          
          String[] bitLabelsOn = (String[])value;
          if ((bitLabelsOn.length > 0) && (bitLabelsOn[0] != null) && (!bitLabelsOn[0].toString().isEmpty())) {
            // Bit i is printed at character packedBitCount - i - 1: with labels {0:"Run",
            // 1:"Fault"} and ["Fault"] the 8-bit result is "0000_0010".
            getBitIndexes(bitLabelsOn).map((i) -> Integer.valueOf(this.packedBitCount - i.intValue() - 1)).forEach((i) -> display.setCharAt(i.intValue(), '1'));
          }
          // Insert positions fall from right to left, so earlier insertions do not shift later
          // ones: 16 bits get separators at 12, 8 and 4.
          IntStream.range(1, this.packedBitCount / 4).forEach((i) -> display.insert(this.packedBitCount - i * 4, '_'));
          return display.toString();
        }
      }
      String enumLabel = (value instanceof Number) ? this.enumValues.get(value) : null;
      return enumLabel != null ? enumLabel : formatter != null ? formatter.apply(value) : value.toString();
    }
    
    /**
     * Inverse of the packed display: underscores are removed and each bounded bit whose character
     * is '1' yields its label, so "0000_0010" gives ["Fault"].
     */
    public String[] getSelectedBitLabels(String packedValue)
    {
      String bits = packedValue.replaceAll("_+", "");
      int packedSize = bits.length();
      return getBoundedEnumValues().entrySet().stream().filter((e) -> bits.charAt(packedSize - e.getKey().intValue() - 1) == '1').map(Map.Entry::getValue).toArray(i -> new String[i]);
    }
    
    /**
     * Maps each label to every bit index carrying that label; labels that match nothing within the
     * bounded bits are dropped.
     */
    public Stream<Integer> getBitIndexes(String[] bitLabels)
    {
      return Stream.of(bitLabels).flatMap((s) -> getBoundedEnumValues().entrySet().stream().filter((e) -> s.equals(e.getValue())).map((e) -> Integer.valueOf(e.getKey().intValue())));
    }
    
    /**
     * Without a minimum, a numeric default is used, a non-numeric default counts by its text
     * length ("abc" gives 3), and no default gives 0.
     */
    public Number getMinOrElse()
    {
      return this.min != null ? this.min : (this.init instanceof Number) ? (Number)this.init : Integer.valueOf(this.init == null ? 0 : this.init.toString().length());
    }
    
    public Number getMaxOrElse()
    {
      return this.max != null ? this.max : (this.init instanceof Number) ? (Number)this.init : Integer.valueOf(this.init == null ? 0 : this.init.toString().length());
    }
    
    /**
     * Adds the two defaults as doubles and widens min and max to cover the sum; when only one side
     * has a bound, that bound is kept. Range(10) merged with Range(4) gives default 14.0 and no
     * bounds. Both defaults must be numbers.
     */
    public Range merge(Range other)
    {
      if (other == null) {
        return this;
      }
      double newInit = ((Number)this.init).doubleValue() + ((Number)other.init).doubleValue();
      Range range = new Range(Double.valueOf(newInit));
      range.min = ((this.min != null) && (other.min != null) ? Double.valueOf(Math.min(Math.min(this.min.doubleValue(), other.min.doubleValue()), newInit)) : this.min != null ? this.min : other.min);
      
      range.max = ((this.max != null) && (other.max != null) ? Double.valueOf(Math.max(Math.max(this.max.doubleValue(), other.max.doubleValue()), newInit)) : this.max != null ? this.max : other.max);
      
      return range;
    }
    
    public String getRangeStr(boolean hex)
    {
      return getRangeStr(getMinOrElse(), getMaxOrElse(), hex);
    }
    
    @Override
    public String toString()
    {
      // Default followed by the range text, e.g. "5(0, 255)"; hex mode formats both parts.
      return (this.inHex ? IpAddressUtils.formatIntegral(this.init) : this.init) + getRangeStr(this.inHex);
    }
    
    /**
     * Lowest set bit of the minimum within the packed width, or 0 when none is set: a minimum of 4
     * gives 2.
     */
    public int getMinBit()
    {
      int minVal = getMinOrElse().intValue();
      return ((Integer)IntStream.range(0, this.packedBitCount).filter((i) -> (minVal >> i & 0x1) != 0).findFirst().orElse(Integer.valueOf(0))).intValue();
    }
    
    /**
     * Highest set bit of the maximum within the packed width, or the top bit when none is set: a
     * maximum of 0x0F in 8 bits gives 3.
     */
    public int getMaxBit()
    {
      int maxVal = getMaxOrElse().intValue();
      return ((Integer)IntStream.range(0, this.packedBitCount).map((i) -> this.packedBitCount - i - 1).filter((i) -> (maxVal & 0x1 << i) != 0).findFirst().orElse(Integer.valueOf(this.packedBitCount - 1))).intValue();
    }
    
    /**
     * Without enum labels every bit from the lowest to the highest allowed gets a generic label:
     * min 1 and max 6 give {0:"Bit 0", 1:"Bit 1", 2:"Bit 2"}. With labels, only those inside the
     * bit bounds are kept; the result map is unordered.
     */
    public Map<Number, String> getBoundedEnumValues()
    {
      int lowest = getMinBit();
      int highest = getMaxBit();
      if (this.enumValues.isEmpty()) {
        return (Map)IntStream.range(lowest, highest + 1).boxed().collect(Collectors.toMap((i) -> i, (i) -> "Bit " + i));
      }
      return (Map)this.enumValues.keySet().stream().map((n) -> Integer.valueOf(n.intValue())).filter((i) -> (i.intValue() >= lowest) && (i.intValue() <= highest)).collect(Collectors.toMap((i) -> i, (i) -> this.enumValues.get(i)));
    }
    
    /**
     * For a packed numeric default, every bit whose fixed value is non-zero is forced on: default
     * 0 with fixed {3:1.0, 5:0.0} becomes 8.
     */
    private void applyFixedValues(Map<Number, Number> fixedValues)
    {
      if (fixedValues == null) {
        return;
      }
      this.fixedValues.putAll(fixedValues);
      if ((this.packedBitCount > 0) && ((this.init instanceof Number))) {
        this.init = Integer.valueOf(((Number)this.init).intValue() | fixedValues.keySet().stream().filter((i) -> fixedValues.get(i).intValue() != 0).map(Number::intValue).reduce(Integer.valueOf(0), (aggr, i) -> Integer.valueOf(aggr.intValue() | 1 << i.intValue())).intValue());
      }
    }
    
    /**
     * Packed defaults lose bits outside the allowed bit span; other numeric defaults are clamped
     * into min and max, except that 0 is always left alone. Min 10, max 100 and default 5 give 10.
     * It returns false whenever it changed the value.
     */
    private boolean validateInit()
    {
      if ((this.init instanceof Number)) {
        if (this.packedBitCount > 0)
        {
          // Clear default bits that lie outside the allowed bit range
          int min = ((Number)this.init).intValue();
          int lowerMask = (1 << getMinBit()) - 1;
          int maximum = getMaxBit();
          // A top bit above 30 means no upper bits to clear; for bit 31 the shift would be by 32,
          // which Java reduces to 0 and would wrongly mask every bit.
          int upperMask = maximum > 30 ? 0 : ~((1 << maximum + 1) - 1);
          if (((min & lowerMask) != 0) || ((min & upperMask) != 0))
          {
            // Example in 8 bits with min 4 and max 0x3C (bits 2 to 5): default 0x41 has bits 0 and
            // 6 outside, so it becomes 0.
            this.init = Integer.valueOf(min & ~(lowerMask | upperMask));
            return false;
          }
        }
        else
        {
          double initVal = ((Number)this.init).doubleValue();
          if (initVal != 0.0D)
          {
            if (initVal < this.min.doubleValue())
            {
              this.init = this.min;
              return false;
            }
            if (initVal > this.max.doubleValue())
            {
              this.init = this.max;
              return false;
            }
          }
        }
      }
      return true;
    }
    
    /**
     * Compares by long value, so fractions are dropped and 1.2 and 1.7 count as the same key; it
     * is Serializable so the ranges holding it can be serialized.
     */
    private static class NumberComparator
      implements Serializable, Comparator
    {
      public int compareNumbers(Number a, Number b)
      {
        long aVal = a.longValue();
        long bVal = b.longValue();
        return aVal > bVal ? 1 : aVal < bVal ? -1 : 0;
      }
      
      @Override
      public int compare(Object a, Object b)
      {
        return compareNumbers((Number)a, (Number)b);
      }
    }
  }
  
  /**
   * One parameter's place in a data block: start is the bit offset (null when none was given) and
   * size is in bits.
   */
  public static class ParameterBounds
    implements Serializable
  {
    private Integer start;
    private Integer size;
    private EthernetIPDeviceTemplate.Parameter parameter;
    
    private ParameterBounds(Integer start, Integer size, EthernetIPDeviceTemplate.Parameter parameter)
    {
      this.start = start;
      this.size = size;
      this.parameter = parameter;
    }
    
    public ParameterBounds() {}
    
    public Integer getStart()
    {
      return this.start;
    }
    
    public Integer getSize()
    {
      return this.size;
    }
    
    public EthernetIPDeviceTemplate.Parameter getParameter()
    {
      return this.parameter;
    }
    
    @XmlElement
    public void setStart(Integer start)
    {
      this.start = start;
    }
    
    @XmlElement
    public void setSize(Integer size)
    {
      this.size = size;
    }
    
    @XmlElement
    public void setParameter(EthernetIPDeviceTemplate.Parameter parameter)
    {
      this.parameter = parameter;
    }
  }
  
  /**
   * Inner class so members can be resolved through the template's maps. Field 0 is the name, field
   * 2 the size, and from field 6 on the fields come in pairs of member size and member reference.
   */
  public class Assembly
    implements Serializable
  {
    private int id;
    private String name;
    private Integer size;
    private List<EthernetIPDeviceTemplate.Reference> references = new ArrayList();
    
    /**
     * Placeholder carrying only the id, created for a reference to an assembly not parsed yet;
     * resolveAssembly later swaps it for the real one.
     */
    private Assembly(Integer number)
    {
      this.id = number.intValue();
    }
    
    private Assembly(Integer number, List<String> params)
    {
      this.id = number.intValue();
      this.name = EthernetIPDeviceTemplate.unquote(params.get(0));
      try
      {
        // An empty or unparsable size leaves null, and getSize then derives the size from the
        // members.
        this.size = Integer.decode(params.get(2));
      }
      catch (Exception ex) {}
      int numMembers = params.size();
      for (int i = 6; i < numMembers; i += 2)
      {
        Integer memberSize = null;
        try
        {
          // An empty member size stays null, and the member's size then comes from what it
          // references.
          memberSize = Integer.decode(params.get(i));
        }
        catch (Exception ex) {}
        this.references.add(new Reference(memberSize, params.get(i + 1), true));
      }
    }
    
    public int getId()
    {
      return this.id;
    }
    
    public String getName()
    {
      return this.name;
    }
    
    /**
     * Without an explicit size, the members' sizes are summed and rounded up to whole bytes: 16, 8
     * and 1 give (25 + 7) / 8 = 4.
     */
    public int getSize()
    {
      return this.size != null ? this.size.intValue() : (this.references.stream().mapToInt(EthernetIPDeviceTemplate.Reference::getSize).sum() + 7) / 8;
    }
    
    /**
     * Flattens all members in order, expanding nested assemblies recursively into their own
     * parameter bounds.
     */
    public List<EthernetIPDeviceTemplate.ParameterBounds> getBitsParamPairs()
    {
      return (List)this.references.stream().flatMap((r) -> r.getBitsParamPairs().stream()).collect(Collectors.toList());
    }
    
    /**
     * allMatch stops at the first failure, so later members keep their placeholders and get no
     * error of their own.
     */
    private boolean allReferencesResolved()
    {
      return this.references.stream().allMatch(EthernetIPDeviceTemplate.Reference::resolveAssembly);
    }
  }
  
  /**
   * Points at an assembly, a parameter with optional bit offset, or a literal number; it is an
   * inner class so lookups see the template's maps.
   */
  public class Reference
    implements Serializable
  {
    private EthernetIPDeviceTemplate.Assembly assembly;
    private EthernetIPDeviceTemplate.Parameter parameter;
    private Integer value;
    private Integer bitOffset;
    private Integer size;
    private boolean literal;
    
    private Reference(String valueOrMemberId)
    {
      parseReference(valueOrMemberId, 10, false);
    }
    
    private Reference(String valueOrMemberId, int radix)
    {
      parseReference(valueOrMemberId, radix, false);
    }
    
    /**
     * Member references may point forward at assemblies. A parameter member whose bit offset plus
     * size exceeds the parameter's bits is rejected: "Param5:12" with size 8 on a 2-byte parameter
     * gives 20 > 16.
     */
    private Reference(Integer size, String valueOrMemberId, boolean allowForwardRef)
    {
      parseReference(valueOrMemberId, 10, allowForwardRef);
      this.size = size;
      
      int assemSize = this.assembly != null ? this.assembly.getSize() : this.parameter != null ? this.parameter.getSize() : 0;
      if ((this.bitOffset != null) && (size != null) && (this.bitOffset.intValue() + size.intValue() > assemSize * 8)) {
        throw new IllegalEdsFormatException("Size and bit offset overflow");
      }
    }
    
    /**
     * Brackets are stripped and the prefix is checked case-insensitively. A forward assembly
     * placeholder returns early, skipping the existence check. Anything else is a literal in the
     * given radix; if it fails to parse, the value stays null although literal is set. An empty
     * string raises no error and leaves every target null, which is how empty fields pass.
     */
    private void parseReference(String valueOrMemberId, int radix, boolean allowForwardRef)
    {
      if ((valueOrMemberId.startsWith("[")) && (valueOrMemberId.endsWith("]"))) {
        valueOrMemberId = valueOrMemberId.substring(1, valueOrMemberId.length() - 1);
      }
      if (valueOrMemberId.toLowerCase().startsWith("assem"))
      {
        Integer instance = EthernetIPDeviceTemplate.parseIdAndIndex(valueOrMemberId)[0];
        this.assembly = EthernetIPDeviceTemplate.this.assembliesById.get(instance);
        if ((this.assembly == null) && (allowForwardRef))
        {
          this.assembly = EthernetIPDeviceTemplate.this.new Assembly(instance);
          return;
        }
      }
      else if (valueOrMemberId.toLowerCase().startsWith("param"))
      {
        Integer[] idAndOffset = EthernetIPDeviceTemplate.parseIdAndIndex(valueOrMemberId);
        this.parameter = EthernetIPDeviceTemplate.this.parametersById.get(idAndOffset[0]);
        this.bitOffset = idAndOffset[1];
      }
      else
      {
        this.literal = true;
        try
        {
          this.value = Integer.valueOf(Long.valueOf(valueOrMemberId, radix).intValue());
        }
        catch (Exception ex) {}
      }
      // Text that resolved to nothing is rejected, whether an unknown id like "Param99" or a
      // literal that does not parse.
      if ((this.assembly == null) && (this.parameter == null) && (this.value == null) && (!valueOrMemberId.isEmpty())) {
        throw new IllegalEdsFormatException("Reference to a non-existent or invalid member '" + valueOrMemberId + "'");
      }
    }
    
    public int getId()
    {
      return this.assembly != null ? this.assembly.getId() : this.parameter != null ? this.parameter.getId() : 0;
    }
    
    /**
     * Precedence: explicit member size, then assembly bytes, then parameter bytes, then the unit
     * size of a 32-bit value for literals, else 0.
     */
    public int getSize()
    {
      return this.size != null ? this.size.intValue() : this.assembly != null ? this.assembly.getSize() : this.parameter != null ? this.parameter.getSize() : this.value != null ? EthernetIPDeviceTemplate.DataType.US32.getUnitSizeInBytes() : 0;
    }
    
    /**
     * A pure parameter reference yields the parameter's own range, so the size may vary within its
     * bounds; a literal or assembly gives a fixed one-value range, e.g. "32" gives Range(32).
     */
    public EthernetIPDeviceTemplate.Range getSizeRange()
    {
      return ((this.value == null) && (this.assembly == null)) && (this.parameter != null) ? this.parameter.getValue() : new EthernetIPDeviceTemplate.Range(Integer.valueOf(this.value != null ? this.value.intValue() : this.assembly != null ? this.assembly.getSize() : 0));
    }
    
    /**
     * Assembly references have no value and return null here.
     */
    public EthernetIPDeviceTemplate.Range getValue()
    {
      return this.parameter != null ? this.parameter.getValue() : this.value != null ? new EthernetIPDeviceTemplate.Range(this.value) : null;
    }
    
    public List<EthernetIPDeviceTemplate.ParameterBounds> getBitsParamPairs()
    {
      if (((this.assembly == null) && (this.parameter == null)) && (this.size == null) && (this.value == null)) {
        throw new IllegalEdsFormatException("Member size and reference cannot both be empty");
      }
      return this.assembly != null ? this.assembly.getBitsParamPairs() : Arrays.asList(new EthernetIPDeviceTemplate.ParameterBounds[] { new EthernetIPDeviceTemplate.ParameterBounds(this.bitOffset, Integer.valueOf(this.size != null ? this.size.intValue() : getSize() * 8), this.value != null ? new EthernetIPDeviceTemplate.Parameter(this.value) : this.parameter) });
    }
    
    /**
     * A parameter contributes its default, which is cast to Integer; an assembly reference has no
     * value.
     */
    private Integer resolveValue()
    {
      return this.parameter != null ? (Integer)this.parameter.getValue().getInit() : this.value != null ? this.value : null;
    }
    
    /**
     * Two nulls also count as a match.
     */
    private boolean matchesValue(Integer value)
    {
      Integer refValue = resolveValue();
      return (refValue == value) || ((refValue != null) && (refValue.equals(value)));
    }
    
    private boolean isLiteral()
    {
      return this.literal;
    }
    
    /**
     * Looks the id up again so a forward placeholder is replaced by the parsed assembly; literals
     * and non-assembly references are accepted as they are, and a missing id records an error and
     * fails.
     */
    private boolean resolveAssembly()
    {
      if ((this.assembly == null) || (this.literal)) {
        return true;
      }
      Integer id = Integer.valueOf(this.assembly.getId());
      this.assembly = EthernetIPDeviceTemplate.this.assembliesById.get(id);
      if (this.assembly == null)
      {
        EthernetIPDeviceTemplate.this.addFormatError("Reference to a non-existent assembly instance '" + id + "'");
        return false;
      }
      return true;
    }
  }
  
  /**
   * Supported parameter types; each constant registers the type codes it handles and knows how to
   * parse text, encode values to bytes and report sizes. BCD16 and BCD32 register no codes, so
   * fromCode never returns them.
   */
  public static enum DataType
  {
    /**
     * The Boolean parser yields 1 for "true" or any non-zero number and 0 for "0"; "false" fails
     * to decode and falls back to the default. US32 parses as Long with unsigned limits, and both
     * string types carry a length prefix sized by their second tag type.
     */
    C(str -> !Boolean.parseBoolean(str) && Integer.decode(str).intValue() == 0 ? 0 : 1, Arrays.asList(new Integer[] { Integer.valueOf(4), Integer.valueOf(193) }), AdcTagDefine.TagDataType.C, o -> new byte[] { o == null ? (byte)0 : Boolean.parseBoolean(o.toString()) ? (byte)1 : SafeConverter.applyOrDefault(s -> Integer.valueOf(Integer.decode(s).intValue() != 0 ? 1 : 0), o.toString(), Integer.valueOf(0)).byteValue() }),  US8(Arrays.asList(new Integer[] { Integer.valueOf(5), Integer.valueOf(8), Integer.valueOf(194), Integer.valueOf(198), Integer.valueOf(208), Integer.valueOf(209) }), AdcTagDefine.TagDataType.US8),  US16(Arrays.asList(new Integer[] { Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(199), Integer.valueOf(210) }), AdcTagDefine.TagDataType.US16),  S16(Arrays.asList(new Integer[] { Integer.valueOf(3), Integer.valueOf(195) }), AdcTagDefine.TagDataType.S16),  S32(Arrays.asList(new Integer[] { Integer.valueOf(6), Integer.valueOf(9), Integer.valueOf(196) }), AdcTagDefine.TagDataType.S32),  US32(str -> EthernetIPDeviceTemplate.parseNumber(str, Long.class), Arrays.asList(new Integer[] { Integer.valueOf(200), Integer.valueOf(211) }), AdcTagDefine.TagDataType.S32, "Integer, 32 Bit Unsigned", Long.valueOf(0L), Long.valueOf(4294967295L)),  BCD16(Collections.emptyList(), AdcTagDefine.TagDataType.BCD16),  BCD32(Collections.emptyList(), AdcTagDefine.TagDataType.BCD32),  F32(str -> Float.valueOf(str), Arrays.asList(new Integer[] { Integer.valueOf(11), Integer.valueOf(202) }), AdcTagDefine.TagDataType.F32),  STR(Arrays.asList(new Integer[] { Integer.valueOf(208) }), AdcTagDefine.TagDataType.STR, AdcTagDefine.TagDataType.US16),  CSTR(Arrays.asList(new Integer[] { Integer.valueOf(218) }), AdcTagDefine.TagDataType.STR, AdcTagDefine.TagDataType.US8);
    
    /**
     * Left without an initializer and created on first use because enum constants are built before
     * static initializers run; an initializer would wipe the codes the constants had already
     * registered.
     */
    private static Map<Integer, DataType> typeByCode;
    private static Map<Integer, String> nameByType;
    private Function<String, Object> parser;
    private int unitSizeInBytes;
    private int maxSizeInBytes;
    private Number min;
    private Number max;
    private String name;
    private boolean integral;
    /**
     * Default encoding: a Float is written as its raw IEEE bits, any other number by its int
     * value, little-endian over the unit size. A 2-byte unit and 0x1234 give {0x34, 0x12}; null
     * gives zeros.
     */
    private Function<Object, byte[]> bytesConverter = o -> Stream.of((o instanceof Float) ? Integer.valueOf(Float.floatToIntBits(((Float)o).floatValue())) : Integer.valueOf(o == null ? 0 : ((Number)o).intValue())).flatMap(i -> Stream.of(new byte[getUnitSizeInBytes()]).peek(b -> IntStream.range(0, b.length).forEach(j -> b[j] = ((byte)(i.intValue() >> j * 8))))).findFirst().get();
    private Function<Object, Integer> bitCountConverter = o -> Integer.valueOf(this.maxSizeInBytes * 8);
    
    /**
     * Built once on first use; position i in the three arrays belongs together, so each name is
     * keyed by both its number and its code, and a null number means the name is keyed only by its
     * code.
     */
    private static String lookupTypeName(int code)
    {
      if (nameByType == null)
      {
        Integer[] typeNumbers = { Integer.valueOf(4), Integer.valueOf(3), Integer.valueOf(5), Integer.valueOf(6), Integer.valueOf(7), Integer.valueOf(8), Integer.valueOf(2), Integer.valueOf(9), Integer.valueOf(10), Integer.valueOf(11), Integer.valueOf(12), null, Integer.valueOf(17), Integer.valueOf(18), Integer.valueOf(19), Integer.valueOf(20), Integer.valueOf(24), Integer.valueOf(1), Integer.valueOf(25), Integer.valueOf(26), Integer.valueOf(21), Integer.valueOf(15), Integer.valueOf(16), Integer.valueOf(13), Integer.valueOf(22), Integer.valueOf(23), Integer.valueOf(14), null, null, null };
        
        Integer[] typeCodes = { Integer.valueOf(193), Integer.valueOf(194), Integer.valueOf(195), Integer.valueOf(196), Integer.valueOf(197), Integer.valueOf(198), Integer.valueOf(199), Integer.valueOf(200), Integer.valueOf(201), Integer.valueOf(202), Integer.valueOf(203), Integer.valueOf(204), Integer.valueOf(205), Integer.valueOf(206), Integer.valueOf(207), Integer.valueOf(208), Integer.valueOf(209), Integer.valueOf(210), Integer.valueOf(211), Integer.valueOf(212), Integer.valueOf(213), Integer.valueOf(214), Integer.valueOf(215), Integer.valueOf(216), Integer.valueOf(217), Integer.valueOf(218), Integer.valueOf(219), Integer.valueOf(220), Integer.valueOf(221), Integer.valueOf(222) };
        
        String[] typeNames = { "Boolean", "Signed 8-Bit Integer", "Signed 16-Bit Integer", "Signed 32-Bit Integer", "Signed 64-Bit Integer", "Unsigned 8-Bit Integer", "Unsigned 16-Bit Integer", "Unsigned 32-Bit Integer", "Unsigned 64-Bit Integer", "32-Bit Float", "64-Bit Float", "Synchronous Time", "Date", "Time of Day", "Date and Time of Day", "Character String", "8-Bit Bit String", "16-Bit Bit String", "32-Bit Bit String", "64-Bit Bit String", "2-Byte Character String", "High Resolution Duration", "Long Duration", "Short Duration", "N-Byte Character String", "Short Character String", "Duration", "CIP Path Segments", "Engineering Units", "International Character String" };
        nameByType = (Map)IntStream.range(0, typeNames.length).boxed().flatMap(i -> Stream.of(typeNames[i.intValue()]).flatMap(n -> Stream.of(new Integer[] { typeNumbers[i.intValue()], typeCodes[i.intValue()] }).filter(c -> c != null).map(c -> new AbstractMap.SimpleEntry<>(c, n)))).collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
      }
      return nameByType.get(Integer.valueOf(code));
    }
    
    /**
     * A later registration replaces an earlier one, so code 208, claimed by both US8 and STR,
     * resolves to STR.
     */
    private static void registerCode(Integer code, DataType dt)
    {
      (typeByCode != null ? typeByCode : (typeByCode = new HashMap()))
        .put(code, dt);
    }
    
    private static DataType fromCode(int code)
    {
      return (typeByCode != null ? typeByCode : (typeByCode = new HashMap()))
        .get(Integer.valueOf(code));
    }
    
    /**
     * Codes above 128 print in hex, others in decimal, with the known name appended: 197 gives
     * "0xC5 (Signed 64-Bit Integer)".
     */
    private static String getTypeName(int dataTypeCode)
    {
      String typeName = lookupTypeName(dataTypeCode);
      return String.format((dataTypeCode > 128 ? "0x%02X" : "%d") + "%s", new Object[] { Integer.valueOf(dataTypeCode), typeName != null ? " (" + typeName + ")" : "" });
    }
    
    /**
     * Only codes 209, 210 and 211 are packed bit fields, of 8, 16 and 32 bits.
     */
    private static int getPackedBitCount(int code)
    {
      return (code > 208) && (code < 212) ? 8 * (int)Math.pow(2.0D, code - 209) : 0;
    }
    
    /**
     * String types take their unit size from sizeType, their limits from countType, and their
     * maximum byte count from countType's maximum value. The name comes from the first registered
     * code, and integral stays false.
     */
    private DataType(List<Integer> codes, AdcTagDefine.TagDataType sizeType, AdcTagDefine.TagDataType countType)
    {
      codes.stream().forEach(c -> registerCode(c, this));
      this.unitSizeInBytes = sizeType.getSizeInBytes(true, 1);
      this.min = countType.getMinValue();
      this.max = countType.getMaxValue();
      this.maxSizeInBytes = this.max.intValue();
      this.name = lookupTypeName(codes.get(0).intValue());
      // Quoted text is returned without its quotes; unquoted text is parsed as an Integer.
      this.parser = (str -> 
        !(str = str.trim()).startsWith("\"") ? parseNumber(str, Integer.class) : str.substring(1, str.length() - 1));
      
      int sizeBytes = countType.getSizeInBytes(true, 1);
      // Strings are prefixed with their length
      this.bytesConverter = (o -> 
      {
        // The encoded form is the byte length written little-endian in sizeBytes bytes, followed
        // by the ISO-8859-1 bytes; with a one-byte count, "AB" becomes {2, 'A', 'B'}.
        byte[] valueBytes = o == null ? new byte[0] : o.toString().getBytes(StandardCharsets.ISO_8859_1);
        byte[] sizedBytes = new byte[sizeBytes + valueBytes.length];
        
        IntStream.range(0, sizeBytes).forEach(i -> sizedBytes[i] = ((byte)(valueBytes.length >> i * 8)));
        System.arraycopy(valueBytes, 0, sizedBytes, sizeBytes, valueBytes.length);
        return sizedBytes;
      });
      // Bit count covers the text plus its length prefix: "AB" with a one-byte count gives (2 + 1)
      // * 8 = 24.
      this.bitCountConverter = (o -> Integer.valueOf(((o == null ? 0 : o.toString().length()) + sizeBytes) * 8));
    }
    
    private DataType(List<Integer> codes, AdcTagDefine.TagDataType tagDataType)
    {
      this(s -> EthernetIPDeviceTemplate.parseNumber(s, Integer.class), codes, tagDataType);
    }
    
    /**
     * Only the four listed tag types count as integral, which decides whether Range picks hex
     * display.
     */
    private DataType(Function<String, Object> parser, List<Integer> codes, AdcTagDefine.TagDataType tagDataType)
    {
      this.parser = parser;
      codes.stream().forEach(c -> registerCode(c, this));
      this.unitSizeInBytes = tagDataType.getSizeInBytes(true, 1);
      this.maxSizeInBytes = this.unitSizeInBytes;
      this.min = tagDataType.getMinValue();
      this.max = tagDataType.getMaxValue();
      this.name = tagDataType.toString();
      this.integral = Stream.of(new AdcTagDefine.TagDataType[] { AdcTagDefine.TagDataType.US8, AdcTagDefine.TagDataType.S16, AdcTagDefine.TagDataType.US16, AdcTagDefine.TagDataType.S32 }).anyMatch(t -> t == tagDataType);
    }
    
    /**
     * Lets a constant keep the byte size of one tag type while using its own name and limits, as
     * US32 does with the S32 size.
     */
    private DataType(Function<String, Object> parser, List<Integer> codes, AdcTagDefine.TagDataType tagDataTypeSize, String typeName, Number min, Number max)
    {
      this(parser, codes, tagDataTypeSize);
      this.name = typeName;
      this.min = min;
      this.max = max;
    }
    
    private DataType(Function<String, Object> parser, List<Integer> codes, AdcTagDefine.TagDataType tagDataTypeSize, Function<Object, byte[]> bytesConverter)
    {
      this(parser, codes, tagDataTypeSize);
      this.bytesConverter = bytesConverter;
    }
    
    /**
     * Returns the default when the selector holds for (value, default): with "a < b", a minimum of
     * -5 against a type minimum of 0 gives 0.
     */
    private Number selectNumber(Number value, Number defaultValue, BiPredicate<Double, Double> selector)
    {
      return selector.test(Double.valueOf(value.doubleValue()), Double.valueOf(defaultValue.doubleValue())) ? defaultValue : value;
    }
    
    /**
     * Any parse failure quietly yields the default; callers decide whether that is an error.
     */
    private Object parseOrDefault(String string, Number defaultValue)
    {
      try
      {
        return this.parser.apply(string);
      }
      catch (Exception ex) {}
      return defaultValue;
    }
    
    private int getUnitSizeInBytes()
    {
      return this.unitSizeInBytes;
    }
    
    public int getMaxSizeInBits()
    {
      return this.maxSizeInBytes * 8;
    }
    
    public int getSizeInBits(Object value)
    {
      return this.bitCountConverter.apply(value).intValue();
    }
    
    public Number getMinValue()
    {
      return this.min;
    }
    
    public Number getMaxValue()
    {
      return this.max;
    }
    
    public boolean isIntegral()
    {
      return this.integral;
    }
    
    public byte[] getBytes(Object value)
    {
      return this.bytesConverter.apply(value);
    }
    
    @Override
    public String toString()
    {
      return this.name;
    }
  }
  
  public EthernetIPDeviceTemplate(String edsFile)
  {
    Function<List<String>, String> deQuote = l -> unquote(l.get(0));
    // First pass reads only identity keys from the FILE and DEVICE sections, each taking the
    // unquoted first field; ProdName sets both the display name and the product name.
    parseSections(edsFile, 
      Map.of("FILE", 
      Map.of("DescText", l -> this.connectionStore.setDescription(deQuote.apply(l)), "Revision", l -> this.connectionStore.setRevisionNumber(deQuote.apply(l))), "DEVICE", 
      Map.of("VendCode", l -> this.connectionStore.setVendorCode(deQuote.apply(l)), "VendName", l -> this.connectionStore.setVendorName(deQuote.apply(l)), "ProdType", l -> this.connectionStore.setProductTypeNumber(deQuote.apply(l)), "ProdTypeStr", l -> this.connectionStore.setProductType(deQuote.apply(l)), "ProdCode", l -> this.connectionStore.setProductCode(deQuote.apply(l)), "MajRev", l -> this.connectionStore.setMajorRevision(deQuote.apply(l)), "MinRev", l -> this.connectionStore.setMinorRevision(deQuote.apply(l)), "Catalog", l -> this.connectionStore.setPartNumber(deQuote.apply(l)), "ProdName", l -> Stream.of(deQuote.apply(l)).forEach(s -> Stream.of(new Consumer[] { (Consumer<String>) name -> this.connectionStore.setName(name), (Consumer<String>) name -> this.connectionStore.setProductName(name) }).forEach(c -> c.accept(s))))));
    
    // Missing required identity stops construction with the errors recorded and no parameters,
    // assemblies or connections parsed.
    this.connectionStore.addErrorsForMissingProps(this);
    if (!this.errors.isEmpty()) {
      return;
    }
    this.connectionStore.setDefaultsForMissingProps();
    // Keys such as "Param12" match the "Param" handler by prefix, and the number after the prefix
    // becomes the id.
    parseSections(edsFile, 
      Map.of("PARAMS", 
      Map.of("Param", l -> Stream.of(new Integer[] { parseIdAndIndex(this.currentKey)[0] }).forEach(id -> this.parametersById.put(id, new Parameter(this, id.intValue(), l))))));
    
    // Enum fields come in value/label pairs: 0,"Off",1,"On" gives {0:"Off", 1:"On"}; an odd
    // trailing field is ignored.
    Map<Integer, Map<Long, String>> enumsByParamId = new HashMap();
    parseSections(edsFile, 
      Map.of("PARAMS", 
      Map.of("Enum", l -> enumsByParamId.put(parseIdAndIndex(this.currentKey)[0], (Map)IntStream.range(0, l.size() / 2).mapToObj(i -> Map.entry(Long.decode(l.get(i * 2)), unquote(l.get(i * 2 + 1)))).collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue))))));
    
    // Parameters without an Enum entry get null, which setEnumValues ignores.
    this.parametersById.values().stream().forEach(p -> p.getValue().setEnumValues((Map)enumsByParamId.get(Integer.valueOf(p.getId()))));
    
    Map<Integer, Map<Number, Number>> defaultsByParamId = new HashMap();
    // Fixed fields pair a bit index with a value; values are kept as doubles and only their being
    // non-zero matters to applyFixedValues.
    parseSections(edsFile, 
      Map.of("PARAMS", 
      Map.of("Fixed", l -> defaultsByParamId.put(parseIdAndIndex(this.currentKey)[0], (Map)IntStream.range(0, l.size() / 2).mapToObj(i -> Map.entry(Long.decode(l.get(i * 2)), Double.valueOf(Double.valueOf(l.get(i * 2 + 1)).doubleValue()))).collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue))))));
    
    this.parametersById.values().stream().forEach(p -> p.getValue().applyFixedValues((Map)defaultsByParamId.get(Integer.valueOf(p.getId()))));
    // Assemblies are parsed after all parameters so their members can reference them, while
    // references to other assemblies may point forward.
    parseSections(edsFile, 
      Map.of("ASSEMBLY", 
      Map.of("Assem", l -> Stream.of(new Integer[] { parseIdAndIndex(this.currentKey)[0] }).forEach(id -> this.assembliesById.put(id, new Assembly(id, l))))));
    
    // Iterates a copy so entries can be removed from the live map; connections that name a removed
    // assembly then fail with a non-existent member error.
    Map.copyOf(this.assembliesById).entrySet().stream().filter(e -> !e.getValue().allReferencesResolved()).forEach(e -> this.assembliesById.remove(e.getKey()));
    
    // The section header only has to contain "CONNECTION" once upper-cased, and keys like
    // "Connection1" match by prefix.
    parseSections(edsFile, 
      Map.of("CONNECTION", 
      Map.of("Connection", l -> this.connectionStore.addConnection(new Connection(this, l)))));
    this.connectionStore.sourceFileName = edsFile;
    // Built from the identity key and revision, e.g. "1_12_55_3_2.1.eds".
    this.connectionStore.edsArchiveFileName = buildArchiveFileName(edsFile);
  }
  
  private String buildArchiveFileName(String source)
  {
    // Gives the unique device key, an underscore, the revision and ".eds" appended.
    if (this.connectionStore != null) {
      return this.connectionStore.getUniqueDeviceKey() + "_" + this.connectionStore.getRevisionNumber() + ".eds";
    }
    return null;
  }
  
  public ConnectionStore getConnectionStore()
  {
    return this.connectionStore;
  }
  
  public List<String> getErrors()
  {
    return this.errors;
  }
  
  /**
   * "0b" or "0B" is parsed as binary through valueOf(String, int), so "0b101" gives 5; anything
   * else goes through decode. Failures become RuntimeException, which parseOrDefault turns into
   * the default.
   */
  private static <T extends Number> T parseNumber(String numStr, Class<T> cls)
  {
    try
    {
      if (numStr.toLowerCase().startsWith("0b")) {
        return cls.cast(cls.getMethod("valueOf", new Class[] { String.class, Integer.TYPE }).invoke(null, new Object[] { numStr.substring(2), Integer.valueOf(2) }));
      }
      return cls.cast(cls.getMethod("decode", new Class[] { String.class }).invoke(null, new Object[] { numStr }));
    }
    catch (Exception ex)
    {
      throw new RuntimeException(ex);
    }
  }
  
  /**
   * "Param12:3" gives [12, 3], "Assem100" gives [100, null] and non-matching text gives [null,
   * null]; decode reads a leading zero as octal, so "Param012" gives 10.
   */
  private static Integer[] parseIdAndIndex(String paramOrAssem)
  {
    Matcher m = Pattern.compile("^([a-zA-Z]+)([0-9]+):?([0-9]*)$").matcher(paramOrAssem.trim());
    if (m.matches())
    {
      Integer id = Integer.decode(m.group(2));
      String indexOrOffset = m.group(3);
      if (!indexOrOffset.isEmpty()) {
        return new Integer[] { id, Integer.decode(indexOrOffset) };
      }
      return new Integer[] { id, null };
    }
    return new Integer[] { null, null };
  }
  
  /**
   * Trims and strips one surrounding pair of double quotes; inner quotes stay.
   */
  private static String unquote(String line)
  {
    line = line.trim();
    if ((line.startsWith("\"")) && (line.endsWith("\""))) {
      line = line.substring(1, line.length() - 1);
    }
    return line;
  }
  
  /**
   * Routed through the exception type so the stored text carries the current line and key prefix.
   */
  private void addFormatError(String msg)
  {
    this.errors.add(new IllegalEdsFormatException(msg).getMessage());
  }
  
  private void addError(Exception ex)
  {
    this.errors.add(ex.getMessage());
  }
  
  /**
   * '$' starts a comment wherever it appears on a line. A header line starting with '[' activates
   * the first still-unused section whose name its upper-cased text contains; each section is used
   * only once, and reading stops at the next header once all are used. Entries may span lines
   * until ';'. A format exception from a handler is recorded and the pass continues; an unreadable
   * file records the I/O error.
   */
  private void parseSections(String edsFile, Map<String, Map<String, Consumer<List<String>>>> sections)
  {
    try (BufferedReader rdr = new BufferedReader(new FileReader(edsFile)))
    {
      List<String> sectionNames = new ArrayList(sections.keySet());
      Map<String, Consumer<List<String>>> currentHandlers = null;
      StringBuilder lineBuilder = new StringBuilder();
      this.lineNumber = 0;
      String line;
      while ((line = rdr.readLine()) != null)
      {
        this.lineNumber += 1;
        line = line.trim();
        int commentIdx = line.indexOf('$');
        if (commentIdx >= 0) {
          line = line.substring(0, commentIdx).trim();
        }
        if (line.startsWith("["))
        {
          if (sectionNames.isEmpty()) {
            break;
          }
          currentHandlers = null;
          for (Iterator<String> it = sectionNames.iterator(); it.hasNext();)
          {
            String name = it.next();
            if (line.toUpperCase().contains(name))
            {
              currentHandlers = (Map)sections.get(name);
              it.remove();
              break;
            }
          }
        }
        else if (currentHandlers != null)
        {
          // Entries may span several lines and end with ';'
          lineBuilder.append(line);
          if (line.endsWith(";"))
          {
            int len = lineBuilder.length();
            line = lineBuilder.delete(len - 1, len).toString().trim();
            // Splits at the first '=': text before it, trimmed, is the key, and the rest is the
            // value.
            Matcher keyValue = Pattern.compile("(.*?)\\s*=\\s*(.*)").matcher(line);
            keyValue.find();
            this.currentKey = keyValue.group(1);
            line = keyValue.group(2);
            List<String> params = new ArrayList();
            // Each field is unquoted text, a quoted string or blank space, followed by a comma,
            // and \G makes matches follow each other; the text after the last comma is the final
            // field. "a, \"x,y\" ,3" gives a, "x,y" and 3, and ",," gives empty fields.
            Matcher parms = Pattern.compile("\\G([^,\"].*?|\".*?\"|\\s*?)(\\s*,\\s*)").matcher(line);
            int pos = 0;
            while (parms.find())
            {
              pos = parms.end();
              params.add(parms.group(1));
            }
            params.add(line.substring(pos));
            try
            {
              // Keys containing a digit match handlers by case-insensitive prefix ("Param12"
              // reaches "Param"); other keys must match exactly, ignoring case ("VendCode").
              currentHandlers.forEach((key, value) -> Stream.of(key).filter(keyName -> this.currentKey.matches(".*\\d.*") ? this.currentKey.toLowerCase().startsWith(keyName.toLowerCase()) : this.currentKey.toLowerCase().equals(keyName.toLowerCase())).forEach(keyName -> value.accept(params)));
            }
            catch (IllegalEdsFormatException ex)
            {
              addError(ex);
            }
            finally
            {
              // Cleared even after an error so the next entry and any later messages do not carry
              // a stale key.
              this.currentKey = null;
            }
            lineBuilder.setLength(0);
          }
        }
      }
    }
    catch (IOException ex)
    {
      addError(ex);
    }
  }
  
  /**
   * Records the current line number when created; the key is read only when the message is built,
   * so messages must be taken while the entry is still being handled, as addError and
   * addFormatError do.
   */
  public class IllegalEdsFormatException
    extends RuntimeException
  {
    private int lineNumber = EthernetIPDeviceTemplate.this.lineNumber;
    
    private IllegalEdsFormatException(String msg)
    {
      super(msg);
    }
    
    @Override
    public String getMessage()
    {
      return "Line " + this.lineNumber + ": " + (EthernetIPDeviceTemplate.this.currentKey != null ? new StringBuilder().append(EthernetIPDeviceTemplate.this.currentKey).append(": ").toString() : "") + super.getMessage();
    }
  }
}
