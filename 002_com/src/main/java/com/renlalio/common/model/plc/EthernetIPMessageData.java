/*
 * Holds the settings of one connection data direction: enable and header flags, RPI timing,
 * connection point, size limits and a per-parameter table, exposed as XML elements through getter
 * and setter pairs. The template constructors fill everything from ranges and parameter bounds and
 * clear the generic flag, while the no-argument constructor stays generic. The table lives in
 * parallel lists indexed by row; getTableData turns them into rows with a ParamSize cell and
 * setTableData reads them back. Most per-row queries go through applyToRange, so a row without a
 * value range falls back to a caller-given default.
 */
package com.renlalio.common.model.plc;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.Describable;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.EthernetIPDeviceTemplate.DataType;
import com.renlalio.common.model.plc.EthernetIPDeviceTemplate.Parameter;
import com.renlalio.common.model.plc.EthernetIPDeviceTemplate.ParameterBounds;
import com.renlalio.common.model.plc.EthernetIPDeviceTemplate.Range;
import com.renlalio.core.xml.CollectionMapAdapter;
import com.renlalio.data.IpAddressUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import unnamed.TagDataTypeMap;
import unnamed.DataArrayKind;
import unnamed.FeatureMatrix;
import unnamed.TagUtils;

public class EthernetIPMessageData implements Describable {

  /**
   * Selects a direction for the per-direction methods below; UNKNOWN shares the CONFIG branch only
   * in getLeastMaxSize, not in getRPITime or getMostMinSize.
   */
  public enum MessageDataType { UNKNOWN, TARG_TO_ORIG, ORIG_TO_TARG, CONFIG }

  /**
   * Value for the size column of one table row; being an inner class, its editability and bits
   * text read the enclosing message's generic flag and value ranges at call time.
   */
  public class ParamSize implements Cloneable {

    private int index;
    private DataType dataType;
    /**
     * Starts false from the public constructor and is cleared whenever update(DataType) sets a
     * non-integral type.
     */
    private boolean inHex;

    /**
     * Takes the row's type and hex flag from the enclosing lists; dataTypes must hold an entry at
     * paramIndex, while a missing hex flag just reads as false.
     */
    private ParamSize(int paramIndex) {
      this.index    = paramIndex;
      this.dataType = getDataTypes().get(index);
      this.inHex    = isHexView(index);
    }

    /**
     * Leaves inHex false, so text from this object stays decimal until update(true) is called.
     */
    public ParamSize(int paramIndex, DataType dataType) {
      this.index    = paramIndex;
      this.dataType = dataType;
    }

    public boolean isValueEditable() {
      // Generic data is always editable; otherwise the row needs a value range with both min and
      // max set, and a row without a range is not editable.
      return (generic || applyToRange(index, r -> r.getMin() != null && r.getMax() != null, false));
    }

    public boolean isInHex() {
      return inHex;
    }

    public void update(boolean isInHex) {
      this.inHex = isInHex;
    }

    public void update(int paramIndex) {
      this.index = paramIndex;
    }

    public void update(DataType dataType) {
      this.dataType = dataType;
      // Switching to a non-integral type clears the hex flag, and switching back does not restore
      // it.
      inHex &= dataType.isIntegral();
    }

    public String getString(Object value) {
      // Null stays null; in hex mode IpAddressUtils.formatIntegral formats the value, otherwise
      // its own toString does.
      return value == null ? null : inHex ? IpAddressUtils.formatIntegral(value) : value.toString();
    }

    @Override
    public int hashCode() {
      // Sums the same three fields that equals compares, so equal objects hash alike.
      return index + (dataType == null ? 0 : dataType.hashCode()) + (inHex ? 1 : 0);
    }

    @Override
    public boolean equals(Object obj) {
      // Types are compared by reference, matching their use as enum constants elsewhere in this
      // class.
      return (this == obj) || (obj instanceof ParamSize) && index == ((ParamSize) obj).index &&
                                  dataType == ((ParamSize) obj).dataType && inHex == ((ParamSize) obj).inHex;
    }

    @Override
    public String toString() {
      // Gives the same text as the table's bits column, but with this object's own type and hex
      // flag.
      return getBitsString(index, dataType, inHex);
    }

    @Override
    public Object clone() {
      // Object.clone makes a shallow field copy; as the class is Cloneable the catch is not
      // expected to run and only turns a checked failure into an error.
      try {
        return super.clone();
      } catch (Exception e) {
        throw new InternalError();
      }
    }

  }

  private boolean enabled             = true;
  private boolean includeStatusHeader = true;

  /**
   * isStatusHeaderIncluded reads this flag for every direction except originator-to-target.
   */
  private boolean includeRunIdleHeader = false;

  /**
   * Null when a template constructor gets no connection point range, or when the VCI1 feature
   * stores the point as a tag instead.
   */
  private Integer connectionPoint;

  private Range connectionPointRange;

  private int numberElements = 0;

  /**
   * Defaults to 250; template ranges are divided by 1000, and with no RPI range rpiTime keeps 250
   * while min and max stay 0.
   */
  private int rpiTime        = 250;
  private int minRpiTime;
  private int maxRpiTime;
  private int castingOption  = AdcEthernetIPMessage.CASTING_MULTICAST;

  private boolean deliverySelectable = true;

  /**
   * Operands bound to this message; getTags collects the non-null ones.
   */
  private AdcDataOperand dataArray             = null;
  private AdcDataOperand runIdleStatusBit      = null;
  private AdcDataOperand numberElementsTag     = null;
  private AdcDataOperand connectionPointTag    = null;

  /**
   * Size limits from the template range; size starts equal to initSize and is changed separately
   * afterwards.
   */
  private int initSize;
  private int minSize;
  private int maxSize;

  private int size;

  /**
   * Row i of the parameter table is entry i of each of these lists; the template constructor
   * appends to all of them together to keep them aligned.
   */
  private List<String> parameterNames      = new ArrayList<>();  // may contain null entries
  private List<DataType> dataTypes         = new ArrayList<>();
  private List<Integer> startBits          = new ArrayList<>();
  private List<Integer> sizesInBits        = new ArrayList<>();

  private List<Range> valueRanges          = new ArrayList<>();

  private List<Object> inputValues         = new ArrayList<>();

  private List<Boolean> hexViews           = new ArrayList<>();

  /**
   * Starts true and the template constructors clear it; when true, widths come from the data type
   * and start bits are ignored.
   */
  private boolean generic                  = true;
  /**
   * Cleared only by the three-argument constructor.
   */
  private boolean arraySelected            = true;

  public EthernetIPMessageData() {
    // Only this constructor sets the point to 0 up front; the others leave it null unless a range
    // supplies it.
    connectionPoint = 0;
  }

  public EthernetIPMessageData(boolean enableT2O, boolean enableO2T,
                               Range rpiRange, Range connectionPointRange, Range sizeRange,
                                  List<ParameterBounds> consumedFields, boolean includeRunIdleHeader) {
    // Unicast only when just the originator-to-target direction is enabled, e.g. T2O false and O2T
    // true; every other pair gives multicast.
    this.castingOption = enableO2T && !enableT2O ? AdcEthernetIPMessage.CASTING_UNICAST : AdcEthernetIPMessage.CASTING_MULTICAST;
    // The casting choice is offered only when both directions are enabled.
    this.deliverySelectable = enableT2O && enableO2T;
    this.includeRunIdleHeader = includeRunIdleHeader;
    if (rpiRange != null) {
      Number rpiInit = (Number) rpiRange.getInit();
      // Integer division truncates, so a range value of 1500 becomes 1.
      rpiTime    = rpiInit.intValue() / 1000;
      minRpiTime = rpiRange.getMinOrElse().intValue() / 1000;
      maxRpiTime = rpiRange.getMaxOrElse().intValue() / 1000;
    }
    if (connectionPointRange != null) {

      // With VCI1 the initial point becomes a tag operand parsed from its decimal text and
      // connectionPoint stays null; without it the number is stored directly.
      if (FeatureMatrix.Feature.VCI1.isEnabled()) {
        connectionPointTag = TagUtils.parseOperand(String.valueOf(((Number)connectionPointRange.getInit()).intValue()), ProjectManager.getTagDictionary(), new TagDataTypeMap(
            DataArrayKind.INTEGER_IN), false);
      } else {
        this.connectionPoint = ((Number) connectionPointRange.getInit()).intValue();
      }
    }
    this.connectionPointRange = connectionPointRange;
    // sizeRange is read without a null check, so every template constructor needs a non-null size
    // range.
    initSize = ((Number)sizeRange.getInit()).intValue(); size = initSize;
    minSize  = sizeRange.getMinOrElse().intValue();
    maxSize  = sizeRange.getMaxOrElse().intValue();

    // A field without a parameter adds null name, type, range and input value and a false hex
    // flag, which getParameterName later labels as padding.
    for (ParameterBounds fm : consumedFields) {
      Parameter param = fm.getParameter();
      parameterNames.add(param != null ? param.getName() : null);
      dataTypes.add(param != null ? param.getDataType() : null);
      startBits.add(fm.getStart());
      sizesInBits.add(fm.getSize());
      Range vRange = param != null ? param.getValue() : null;
      valueRanges.add(vRange);
      inputValues.add(vRange != null ? vRange.getInit() : null);
      hexViews.add(vRange != null && vRange.isInHex());
    }
    generic = false;

    // Template data with no connection point range starts disabled.
    this.enabled = (connectionPointRange != null);
  }

  public EthernetIPMessageData(Range rpiRange, Range connectionPointRange, Range sizeRange,
                                  List<ParameterBounds> consumedFields, boolean includeStatusHeader) {
    // Passes false for both directions, so casting is multicast and not selectable, and the
    // run/idle header is on before the status header is set.
    this(false, false, rpiRange, connectionPointRange, sizeRange, consumedFields, true);
    this.includeStatusHeader = includeStatusHeader;
  }

  public EthernetIPMessageData(Range connectionPointRange, Range sizeRange,
                                  List<ParameterBounds> consumedFields) {
    // With no RPI range rpiTime stays 250 and its min and max stay 0, so the time reads as fixed.
    this(false, false, null, connectionPointRange, sizeRange, consumedFields, true);
    this.arraySelected = false;
  }

  @XmlElement
  public boolean getEnable() {
    return enabled;
  }

  @XmlElement
  public boolean getIncludeStatusHeader() {
    return includeStatusHeader;
  }

  @XmlElement
  public boolean getIncludeRunIdleHeader() {
    return includeRunIdleHeader;
  }

  @XmlElement
  public Integer getConnectionPoint() {
    return connectionPoint;
  }

  @XmlElement
  public Range getConnectionPointRange() {
    return connectionPointRange;
  }

  @XmlElement
  public int getNumberElements() {
    return numberElements;
  }

  @XmlElement
  public int getRPITime() {
    return rpiTime;
  }

  @XmlElement
  public int getMinRPITime() {
    return minRpiTime;
  }

  @XmlElement
  public int getMaxRPITime() {
    return maxRpiTime;
  }

  @XmlElement
  public int getCastingOption() {
    return castingOption;
  }

  @XmlElement
  public boolean isDeliverySelectable() {
    return deliverySelectable;
  }

  @XmlElement
  public AdcDataOperand getDataArray() {
    // Hides an operand whose tag is missing or deleted while the field keeps the reference;
    // getTags still reads the field directly.
    return dataArray != null && dataArray.getTag() != null && !dataArray.getTag().isDeleted() ? dataArray : null;
  }

  @XmlElement
  public AdcDataOperand getRunIdleStatusBit() {
    return runIdleStatusBit;
  }

  @XmlElement
  public AdcDataOperand getConnectionPointTag() {
    return connectionPointTag;
  }

  @XmlElement
  public AdcDataOperand getNumberElementsTag() {
    return numberElementsTag;
  }

  @XmlElement
  public int getInitSize() {
    return initSize;
  }

  @XmlElement
  public int getMinSize() {
    return minSize;
  }

  @XmlElement
  public int getMaxSize() {
    return maxSize;
  }

  @XmlElement
  public int getSize() {
    return size;
  }

  @XmlElement
  @XmlJavaTypeAdapter(CollectionMapAdapter.class)
  public List<String> getParameterNames() {
    return parameterNames;
  }

  @XmlElement
  @XmlJavaTypeAdapter(CollectionMapAdapter.class)
  public List<Integer> getStartBits() {
    return startBits;
  }

  @XmlElement
  @XmlJavaTypeAdapter(CollectionMapAdapter.class)
  public List<Integer> getSizesInBits() {
    return sizesInBits;
  }

  /**
   * Not an XML element itself; the types travel as enum names through getTypeNames and
   * setTypeNames.
   */
  public List<DataType> getDataTypes() {
    return dataTypes;
  }

  @XmlElement
  @XmlJavaTypeAdapter(CollectionMapAdapter.class)
  public List<String> getTypeNames() {
    // Null types map to null names so the list stays aligned with the other row lists.
    return dataTypes.stream().map(t -> t != null ? t.name() : null).collect(Collectors.toList());
  }

  @XmlElement
  @XmlJavaTypeAdapter(CollectionMapAdapter.class)
  public List<Range> getValueRanges() {
    return valueRanges;
  }

  @XmlElement
  @XmlJavaTypeAdapter(CollectionMapAdapter.class)
  public List<Object> getInputValues() {
    return inputValues;
  }

  @XmlElement
  @XmlJavaTypeAdapter(CollectionMapAdapter.class)
  public List<Boolean> getHexViews() {
    return hexViews;
  }

  @XmlElement
  public boolean isGeneric() {
    return generic;
  }

  @XmlElement
  public boolean getArraySelected() {
    return arraySelected;
  }

  public void setEnable(boolean enabled) {
    this.enabled = enabled;
  }

  public void setIncludeStatusHeader(boolean includeStatusHeader) {
    this.includeStatusHeader = includeStatusHeader;
  }

  public void setIncludeRunIdleHeader(boolean includeRunIdleHeader) {
    this.includeRunIdleHeader = includeRunIdleHeader;
  }

  public void setConnectionPoint(Integer connectionPoint) {
    this.connectionPoint = connectionPoint;
  }

  public void setConnectionPointRange(Range connectionPointRange) {
    this.connectionPointRange = connectionPointRange;
  }

  public void setNumberElements(int numberElements) {
    this.numberElements = numberElements;
  }

  public void setRPITime(int rpiTime) {
    this.rpiTime = rpiTime;
  }

  public void setMinRPITime(int minRpiTime) {
    this.minRpiTime = minRpiTime;
  }

  public void setMaxRPITime(int maxRpiTime) {
    this.maxRpiTime = maxRpiTime;
  }

  public void setCastingOption(int castingOption) {
    this.castingOption = castingOption;
  }

  public void setDeliverySelectable(boolean deliverySelectable) {
    this.deliverySelectable = deliverySelectable;
  }

  public void setDataArray(AdcDataOperand dataArray) {
    this.dataArray = dataArray;
  }

  public void setRunIdleStatusBit(AdcDataOperand runIdleStatusBit) {
    this.runIdleStatusBit = runIdleStatusBit;
  }

  public void setConnectionPointTag(AdcDataOperand connectionPointTag) {
    this.connectionPointTag = connectionPointTag;
  }

  public void setNumberElementsTag(AdcDataOperand numberElementsTag) {
    this.numberElementsTag = numberElementsTag;
  }

  public void setInitSize(int initSize) {
    this.initSize = initSize;
  }

  public void setMinSize(int minSize) {
    this.minSize = minSize;
  }

  public void setMaxSize(int maxSize) {
    this.maxSize = maxSize;
  }

  public void setSize(int size) {
    this.size = size;
  }

  public void setParameterNames(List<String> parameterNames) {
    this.parameterNames = parameterNames;
  }

  public void setStartBits(List<Integer> startBits) {
    this.startBits = startBits;
  }

  public void setSizesInBits(List<Integer> sizesInBits) {
    this.sizesInBits = sizesInBits;
  }

  public void setTypeNames(List<String> typeNames) {
    // Replaces the type list with a new one; a name that matches no constant makes
    // DataType.valueOf throw IllegalArgumentException.
    this.dataTypes = typeNames.stream().map(s -> s != null ? DataType.valueOf(s) : null).collect(Collectors.toList());
  }

  public void setValueRanges(List<Range> valueRanges) {
    this.valueRanges = valueRanges;
  }

  public void setInputValues(List<Object> inputValues) {
    this.inputValues = inputValues;
  }

  public void setHexViews(List<Boolean> hexViews) {
    this.hexViews = hexViews;
  }

  public void setGeneric(boolean generic) {
    this.generic = generic;
  }

  public void setArraySelected(boolean arraySelected) {
    this.arraySelected = arraySelected;
  }

  public boolean isRpiTimeVariable() {
    // With no RPI range both bounds are 0, so the time counts as fixed.
    return maxRpiTime > minRpiTime;
  }

  public boolean isSizeVariable() {
    return maxSize > minSize;
  }

  public boolean isHexView(int index) {
    // An index past the end reads as false instead of throwing.
    return index < hexViews.size() && hexViews.get(index);
  }

  public int getMostMinSize(MessageDataType msgDataType) {
    // Template data uses its own minimum; generic data allows 0 for configuration and 1 for every
    // other direction.
    return !generic ? minSize : (msgDataType == MessageDataType.CONFIG) ? 0 : 1;
  }

  public int getLeastMaxSize(MessageDataType msgDataType, boolean endsInInt32) {
    // Per-direction cap: 500 for input, 496 for output, 400 for configuration and UNKNOWN; this
    // local shadows the maxSize field.
    int maxSize = (msgDataType == MessageDataType.TARG_TO_ORIG) ?  500 :
                  (msgDataType == MessageDataType.ORIG_TO_TARG) ?  496 :
                                                                   400;
    // Four less when the data ends in a 32-bit integer, e.g. 496 becomes 492.
    if (endsInInt32) maxSize -= 4;
    // Template data is capped by its own maximum, raised to at least its minimum: output with
    // minSize 8 and maxSize 600 gives min(496, 600) = 496, and with maxSize 4 gives min(496, 8) =
    // 8.
    return !generic ? Math.min(maxSize, Math.max(getMostMinSize(msgDataType), this.maxSize)) : maxSize;
  }

  public ArrayList<AdcDataOperand> getTags() {
    ArrayList<AdcDataOperand> tags = new ArrayList<>();

    if (dataArray != null) tags.add(dataArray);
    if (runIdleStatusBit != null) tags.add(runIdleStatusBit);

    // Connection point and element count tags are collected only while the VCI1 feature is
    // enabled.
    if (FeatureMatrix.Feature.VCI1.isEnabled()) {
      if (connectionPointTag != null) tags.add(connectionPointTag);
      if (numberElementsTag != null) tags.add(numberElementsTag);
    }

    return tags;
  }

  public int getNumTableRows() {
    return parameterNames.size();
  }

  public List<List<Object>> getTableData() {
    // Each row is name, type, a ParamSize for the size column, an empty fourth cell and the input
    // value; setTableData reads the same positions.
    return IntStream.range(0, parameterNames.size()).mapToObj(
        i -> Arrays.asList(parameterNames.get(i), dataTypes.get(i), new ParamSize(i), null, inputValues.get(i))).collect(Collectors.toList());
  }

  public void setTableData(List<List<Object>> data) {
    // Only these four lists are rebuilt; start bits, sizes and value ranges stay as they were, so
    // incoming rows must keep their original count and order for the indexes to match.
    parameterNames.clear(); dataTypes.clear(); inputValues.clear(); hexViews.clear();

    data.forEach(d -> {
      parameterNames.add((String) d.get(0)); dataTypes.add((DataType) d.get(1));
      // Only the hex flag is kept from the ParamSize; its type and index are not stored.
      hexViews.add(((ParamSize) d.get(2)).inHex);
      inputValues.add(d.get(4));
    });
  }

  public int getRPITime(MessageDataType msgDataType) {
    // Configuration data reports an RPI of 0.
    return (msgDataType != MessageDataType.CONFIG) ? rpiTime : 0;
  }

  public int getCastingOption(MessageDataType msgDataType) {
    // Only input data carries a casting option; other directions report 0.
    return (msgDataType == MessageDataType.TARG_TO_ORIG) ? castingOption : 0;
  }

  public boolean isStatusHeaderIncluded(MessageDataType msgDataType) {
    // Output data uses the status header flag; every other direction, configuration included, uses
    // the run/idle flag.
    return (msgDataType == MessageDataType.ORIG_TO_TARG) ? includeStatusHeader : includeRunIdleHeader;
  }

  public String getParameterName(int index) {
    // A stored name wins; generic rows then get a 1-based label, e.g. index 0 gives Parameter 1,
    // and template rows are labelled by whether valueRanges holds a range at that index, which
    // must exist.
    String name = (index < parameterNames.size()) ? parameterNames.get(index) : null;
    if (name != null) return name;
    if (generic) return "Parameter " + (index + 1);
    else if (valueRanges.get(index) == null) return "<Padding>"; else return "<Fixed Value>";
  }

  public boolean isFormatMutable(int index) {
    // With no range the answer is the generic flag; with a range, only rows without enum values or
    // packed bits can change format.
    return applyToRange(index, r -> r.getEnumValues().isEmpty() && r.getPackedBitCount() == 0, generic);
  }

  public String getDisplayValue(int index, Object value, Function<Object, String> valStrMaker) {
    // Template rows without a range give null.
    return generic ? valStrMaker.apply(value) : applyToRange(index, r -> r.getDisplayValue(value, valStrMaker), null);
  }

  public int getPackedBitCount(int index) {
    // Rows without a range report 0 packed bits.
    return applyToRange(index, r -> r.getPackedBitCount(), 0);
  }

  public String getBitsString(int index) {
    // Uses the row's stored type and hex flag.
    return getBitsString(index, dataTypes.get(index), hexViews.get(index));
  }

  public String getBitsString(int index, DataType dataType, boolean inHex) {
    // Generic rows show just the type's maximum width; template rows show stored width, a 1-based
    // start bit when non-zero and the range text, e.g. width 8 at bit 16 gives 8[17] then the
    // range.
    Integer startBit = generic ? Integer.valueOf(0) : startBits.get(index);
    return (generic ? dataType.getMaxSizeInBits() : sizesInBits.get(index)) +
           ((generic || startBit == null || startBit == 0) ? "" : "[" + (startBit + 1) + "]") +
           (generic ? "" : applyToRange(index, r -> " " + r.getRangeStr(inHex), ""));
  }

  public String getOffsetString(int index) {
    // Gives the 1-based position within a group of eight and the 1-based group, e.g. index 0 gives
    // 1 (1), index 8 gives 1 (2) and index 9 gives 2 (2).
    return (index % 8) + 1 + " (" + ((index / 8) + 1) + ")";
  }

  public int getNumBits(int index, DataType dataType) {
    // Same width rule as getBitsString.
    return generic ? dataType.getMaxSizeInBits() : sizesInBits.get(index);
  }

  // Message type descriptions:

  public static String getMessageTypeDescription(MessageDataType msgDataType) {
    // UNKNOWN keeps the fallback with its ordinal, e.g. <Unknown> 0.
    String desc = "<Unknown> " + msgDataType.ordinal();
    switch (msgDataType) {
      case TARG_TO_ORIG : desc = "Target To Originator (INPUT) Data"; break;
      case ORIG_TO_TARG : desc = "Originator To Target (OUTPUT) Data"; break;
      case CONFIG       : desc = "Configuration Data"; break;
      default           : break;
    }
    return desc;
  }

  public static String getEnableDescription(MessageDataType msgDataType) {
    // UNKNOWN leaves the plain word Enable.
    String desc = "Enable";
    switch (msgDataType) {
      case TARG_TO_ORIG : desc += " T->O (INPUT)"; break;
      case ORIG_TO_TARG : desc += " O->T (OUTPUT)"; break;
      case CONFIG       : desc += " Configuration Data"; break;
      default           : break;
    }
    return desc;
  }

  // Private methods:

  private <T, S> T applyToRange(int index, Function<Range, T> applyFunc, T defaultValue) {
    // An index past the list or a null entry yields defaultValue without calling applyFunc.
    Range range = (index < valueRanges.size()) ? valueRanges.get(index) : null;
    return range != null ? applyFunc.apply(range) : defaultValue;
  }
}
