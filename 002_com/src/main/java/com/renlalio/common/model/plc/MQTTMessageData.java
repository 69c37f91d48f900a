package com.renlalio.common.model.plc;

import com.renlalio.common.model.DataTableSource;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.MQTTDeviceTemplate.Parameter;
import com.renlalio.common.model.plc.MQTTDeviceTemplate.ParameterBounds;
import com.renlalio.common.model.plc.MQTTDeviceTemplate.Range;
import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;
import com.renlalio.core.xml.CollectionMapAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * This class represents the data fields of an MQTT message.
 */
public class MQTTMessageData implements DataTableSource {
	/**
	 * Transfer message type.
	 */
	public enum MessageDataType {
		/**
		 * Unknown transfer type.
		 */
		UNKNOWN,
		/**
		 * Target to Originator (Input) transfer type.
		 */
		TARG_TO_ORIG,
		/**
		 * Originator to Target (Output) transfer type.
		 */
		ORIG_TO_TARG,
		/**
		 * Configration transfer type.
		 */
		CONFIG
	};

	/**
	 * Enable this message.
	 */
	private boolean enable = true;
	/**
	 * Indicates that the 4-byte controller status header is present.
	 */
	private boolean includeStatusHeader = true;
	/**
	 * Connection point selected for the message.
	 * Default equals connection point 0.
	 */
	private Integer connectionPoint;
	/**
	 * Number of elements selected.
	 */
	private int numberElements = 0;
	/**
	 * RPI time selected in milliseconds.
	 */
	private int rpiTime = 250;
	/**
	 * Minimum RPI time supported in milliseconds.
	 */
	private int minRpiTime;
	/**
	 * Maximum RPI time supported in milliseconds.
	 */
	private int maxRpiTime;
	/**
	 * Casting used: Multicast or Disabled.
	 */
	private int castingOption = AdcMQTTSession.DISABLED;
	/**
	 * Selectable Best Effort or Reliable transport type.
	 */
	private boolean deliverySelectable = true;
	/**
	 * The optional data array storage.
	 */
	private AdcDataOperand dataArray = null;
	/**
	 * The number of elements in an initial payload.
	 */
	private int initSize;
	/**
	 * The minimum number of elements supported in the payload.
	 */
	private int minSize;
	/**
	 * The maximum number of elements supported in the payload.
	 * The minimum does not have to be less than or equal to maximum.
	 */
	private int maxSize;
	/**
	 * The current size initialized to {@link #initSize}.
	 */
	private int size;
	/**
	 * The parameter names stored in the Controller Parameter table.
	 */
	private List<String> parameterNames = new ArrayList<String>();
	/**
	 * The parameter data types stored in the Controller Parameter table.
	 */
	private List<TagDataType> dataTypes = new ArrayList<TagDataType>();
	/**
	 * Parameters start bits. The bit offset is inferred base 0 start bit + 1.
	 */
	private List<Integer> startBits = new ArrayList<Integer>();
	/**
	 * Parameters sizes in bits.
	 */
	private List<Integer> sizesInBits = new ArrayList<Integer>();
	/**
	 * The valid range of values associated for each parameter.
	 */
	private List<Range> valueRanges = new ArrayList<Range>();
	/**
	 * The initial number value associated with each parameter.
	 * Value type is represented based on {@link #dataTypes}.
	 */
	private List<Number> inputValues = new ArrayList<Number>();
	/**
	 * Generic selectable parameters or bytes in the data field.
	 */
	private boolean generic = true;
	/**
	 * Selectable Array Optional Data.
	 */
	private boolean arraySelected = true;

	/**
	 * Used by JAXB XML format.
	 */
	public MQTTMessageData() {
		// Fields start with a null connection point, so instances built by JAXB default to
		// connection point 0 unless the XML supplies one.
		this.connectionPoint = 0;
	}

	/**
	 * Create data for parameters which support the full private data fields.
	 * @param isLast2 indicates if reliable delivery is supported.
	 * @param isCpu indicates if transport type is selectable.
	 * @param rpi time parameter spec.
	 * @param connPoint the selected connection point.
	 * @param msgSize message data size field.
	 * @param spec list of input class parameters.
	 */
	public MQTTMessageData(boolean isLast2, boolean isCpu, Range rpi,
							Integer connPoint, Range msgSize,
							List<ParameterBounds> spec) {
		// Multicast is enabled only for a CPU when isLast2 is false, and delivery is selectable
		// only when both flags are true. This constructor therefore never turns on both.
		this.castingOption = isCpu && !isLast2 ? AdcMQTTSession.ENABLED : AdcMQTTSession.DISABLED;
		this.deliverySelectable = isLast2 && isCpu;
		if (rpi != null) {
			// Spec values are divided by 1000 to give the stored millisecond fields, for example
			// 250000 becomes 250. Integer division truncates, so 1999 becomes 1.
			this.rpiTime = ((Number) rpi.getInit()).intValue() / 1000;
			this.minRpiTime = rpi.getMinOrElse().intValue() / 1000;
			this.maxRpiTime = rpi.getMaxOrElse().intValue() / 1000;
		}
		this.connectionPoint = connPoint;
		// msgSize is dereferenced without a null check, unlike rpi. Its init value must be a
		// Number or the cast throws.
		this.initSize = ((Number) msgSize.getInit()).intValue();
		this.minSize = msgSize.getMinOrElse().intValue();
		this.maxSize = msgSize.getMaxOrElse().intValue();
		this.size = this.initSize;
		// Each bounds entry appends exactly one element to all six per-parameter lists, so index i
		// names the same parameter everywhere. A null Parameter still records its start and size,
		// with null name, type, range and value.
		for (ParameterBounds bounds : spec) {
			Parameter param = bounds.getParameter();
			parameterNames.add(param != null ? param.getName() : null);
			dataTypes.add(param != null ? param.getDataType() : null);
			startBits.add(bounds.getStart());
			sizesInBits.add(bounds.getSize());
			Range value = param != null ? param.getValue() : null;
			valueRanges.add(value);
			Object data = value != null ? value.getInit() : null;
			// A non-numeric initial value is stored as null rather than rejected, which keeps the
			// list aligned.
			inputValues.add(data instanceof Number ? (Number) data : null);
		}
		// Template-built data is not generic, so names, bit layout and size limits come from the
		// spec.
		this.generic = false;
		// A message built without a connection point starts disabled.
		this.enable = connPoint != null;
	}
	/**
	 * Create data for composite date assemblies. Packet size is selectable.
	 * @param rpi time parameter spec.
	 * @param connPoint the selected connection point.
	 * @param size message data size field.
	 * @param spec list of both input and output Composite parameters.
	 * @param isReadfull whether the status header is included.
	 */
	public MQTTMessageData(Range rpi, Integer connPoint, Range size,
			List<ParameterBounds> spec, boolean isReadfull) {
		// Both flags are false, so a composite message gets neither multicast nor selectable
		// delivery.
		this(false, false, rpi, connPoint, size, spec);
		// This must run after the delegated constructor, which leaves the header flag at its
		// default of true.
		this.includeStatusHeader = isReadfull;
	}
	/**
	 * Create data for configuration. The casting type is always disabled.
	 * @param connPoint the selected connection point.
	 * @param msgSize message data size field.
	 * @param spec list of configuration class parameters.
	 */
	public MQTTMessageData(Integer connPoint, Range msgSize,
							List<ParameterBounds> spec) {
		// With no rpi, rpiTime stays at 250 and min/max stay 0, so the RPI is never variable.
		// getRPITime(CONFIG) reports 0 anyway.
		this(false, false, null, connPoint, msgSize, spec);
		// Set after the delegated call, because the field defaults to true.
		this.arraySelected = false;
	}
	/**
	 * Enable this message.
	 * @return this message enabled
	 */
	@XmlElement
	public boolean getEnable() {
		return this.enable;
	}
	/**
	 * Indicates that the 4-byte controller status header is present.
	 * @return status header indicated
	 */
	@XmlElement
	public boolean getIncludeStatusHeader() {
		return this.includeStatusHeader;
	}
	/**
	 * Connection point selected for the message.
	 * Default equals connection point 0.
	 * @return the connection point
	 */
	@XmlElement
	public Integer getConnectionPoint() {
		return this.connectionPoint;
	}
	/**
	 * Number of elements selected.
	 * @return the elements.
	 */
	@XmlElement
	public int getNumberElements() {
		return this.numberElements;
	}
	/**
	 * RPI time selected in milliseconds.
	 * @return the RPI time in ms
	 */
	@XmlElement
	public int getRPITime() {
		return this.rpiTime;
	}
	/**
	 * Minimum RPI time supported in milliseconds.
	 * @return the minimum RPI time in ms
	 */
	@XmlElement
	public int getMinRPITime() {
		return this.minRpiTime;
	}
	/**
	 * Maximum RPI time supported in milliseconds.
	 * @return the maximum RPI time in ms
	 */
	@XmlElement
	public int getMaxRPITime() {
		return this.maxRpiTime;
	}
	/**
	 * Casting used: Multicast or Disabled.
	 * @return multicast or disabled
	 */
	@XmlElement
	public int getCastingOption() {
		return this.castingOption;
	}
	/**
	 * Selectable Best Effort or Reliable transport type.
	 * @return selectable or disabled
	 */
	@XmlElement
	public boolean isDeliverySelectable() {
		return this.deliverySelectable;
	}
	/**
	 * The tag selected for the optional array storage.
	 * Returns null when no tag is assigned or the tag is deleted.
	 * @return the data array operand
	 */
	@XmlElement
	public AdcDataOperand getDataArray() {
		// Returns null for a missing or deleted tag, but the field keeps the operand, and
		// getTags() still lists it.
		return this.dataArray != null
				? (this.dataArray.getTag() != null
					? (this.dataArray.getTag().isDeleted() == false ? this.dataArray : null)
					: null)
				: null;
	}
	/**
	 * The number of elements in an initial payload.
	 * @return the initial size
	 */
	@XmlElement
	public int getInitSize() {
		return this.initSize;
	}
	/**
	 * The minimum number of elements supported in the payload.
	 * @return the minimum size
	 */
	@XmlElement
	public int getMinSize() {
		return this.minSize;
	}
	/**
	 * The maximum number of elements supported in the payload.
	 * The minimum does not have to be less than or equal to maximum.
	 * @return the maximum size
	 */
	@XmlElement
	public int getMaxSize() {
		return this.maxSize;
	}
	/**
	 * The selected size field.
	 * @return the current size
	 */
	@XmlElement
	public int getSize() {
		return this.size;
	}
	/**
	 * The parameter names stored in the Controller Parameter table.
	 * @return the parameter names.
	 */
	@XmlElement
	@XmlJavaTypeAdapter(CollectionMapAdapter.class)
	public List<String> getParameterNames() {
		return this.parameterNames;
	}
	/**
	 * Parameters start bits. The bit offset is inferred base 0 start bit + 1.
	 * @return the start bits
	 */
	@XmlElement
	@XmlJavaTypeAdapter(CollectionMapAdapter.class)
	public List<Integer> getStartBits() {
		return this.startBits;
	}
	/**
	 * Parameters sizes in bits.
	 * @return the sizes in bits
	 */
	@XmlElement
	@XmlJavaTypeAdapter(CollectionMapAdapter.class)
	public List<Integer> getSizesInBits() {
		return this.sizesInBits;
	}
	/**
	 * The parameter data types stored in the Controller Parameter table.
	 * @return the parameter data types
	 */
	public List<TagDataType> getDataTypes() {
		return this.dataTypes;
	}
	/**
	 * The data type names mapped from {@link #getDataTypes()}.
	 * Must match {@link TagDataType#name()}
	 * @return the data type names
	 */
	@XmlElement
	@XmlJavaTypeAdapter(CollectionMapAdapter.class)
	public List<String> getTypeNames() {
		// Null types map to null names so the exported list stays index-aligned with the other
		// parameter lists.
		return this.dataTypes.stream()
				.map(t -> t != null ? t.name() : null).collect(Collectors.toList());
	}
	/**
	 * The valid range of values associated per parameter. If the parameter is
	 * not known this range element is null.
	 * @return the value ranges
	 */
	@XmlElement
	@XmlJavaTypeAdapter(CollectionMapAdapter.class)
	public List<Range> getValueRanges() {
		return valueRanges;
	}
	/**
	 * A static input value per parameter to be transmitted with this message
	 * payload.
	 * @return the input values per field
	 */
	@XmlElement
	@XmlJavaTypeAdapter(CollectionMapAdapter.class)
	public List<Number> getInputValues() {
		return this.inputValues;
	}
	/**
	 * Generic selectable parameters or bytes in the data field.
	 * @return Generic type or Bytes array
	 */
	@XmlElement
	public boolean isGeneric() {
		return this.generic;
	}
	/**
	 * Selectable Array Optional Data.
	 * @return true when selected
	 */
	@XmlElement
	public boolean getArraySelected() {
		return this.arraySelected;
	}
	/**
	 * Enable this message.
	 * @param state this message enabled
	 */
	public void setEnable(boolean state) {
		this.enable = state;
	}
	/**
	 * Indicates that the 4-byte controller status header is present.
	 * @param state status header indicated
	 */
	public void setIncludeStatusHeader(boolean state) {
		this.includeStatusHeader = state;
	}
	/**
	 * Connection point selected for the message.
	 * @param point the connection point
	 */
	public void setConnectionPoint(Integer point) {
		this.connectionPoint = point;
	}
	/**
	 * Number of elements selected.
	 * @param state the elements.
	 */
	public void setNumberElements(int state) {
		this.numberElements = state;
	}
	/**
	 * RPI time selected in milliseconds.
	 * @param point the RPI time in ms
	 */
	public void setRPITime(int point) {
		this.rpiTime = point;
	}
	/**
	 * Minimum RPI time supported in milliseconds.
	 * @param point the minimum RPI time in ms
	 */
	public void setMinRPITime(int point) {
		this.minRpiTime = point;
	}
	/**
	 * Maximum RPI time supported in milliseconds.
	 * @param point the maximum RPI time in ms
	 */
	public void setMaxRPITime(int point) {
		this.maxRpiTime = point;
	}
	/**
	 * Casting used: Multicast or Disabled.
	 * @param state multicast or disabled
	 */
	public void setCastingOption(int state) {
		this.castingOption = state;
	}
	/**
	 * Selectable Best Effort or Reliable transport type.
	 * @param state selectable or disabled
	 */
	public void setDeliverySelectable(boolean state) {
		this.deliverySelectable = state;
	}
	/**
	 * The tag selected for the optional array storage.
	 * @param tagName the data array operand
	 */
	public void setDataArray(AdcDataOperand tagName) {
		this.dataArray = tagName;
	}
	/**
	 * The number of elements in an initial payload.
	 * @param state the initial size
	 */
	public void setInitSize(int state) {
		this.initSize = state;
	}
	/**
	 * The minimum number of elements supported in the payload.
	 * @param state the minimum size
	 */
	public void setMinSize(int state) {
		this.minSize = state;
	}
	/**
	 * The maximum number of elements supported in the payload.
	 * The minimum does not have to be less than or equal to maximum.
	 * @param state the maximum size
	 */
	public void setMaxSize(int state) {
		this.maxSize = state;
	}
	/**
	 * The selected size field.
	 * @param state the current size
	 */
	public void setSize(int state) {
		this.size = state;
	}
	/**
	 * The parameter names stored in the Controller Parameter table.
	 * @param state the parameter names.
	 */
	public void setParameterNames(List<String> state) {
		this.parameterNames = state;
	}
	/**
	 * Parameters start bits. The bit offset is inferred base 0 start bit + 1.
	 * @param state the start bits
	 */
	public void setStartBits(List<Integer> state) {
		this.startBits = state;
	}
	/**
	 * Parameters sizes in bits.
	 * @param state the sizes in bits
	 */
	public void setSizesInBits(List<Integer> state) {
		this.sizesInBits = state;
	}
	/**
	 * The parameter data types stored in the Controller Parameter table.
	 * @param state the parameter data type names
	 */
	public void setTypeNames(List<String> state) {
		// valueOf throws IllegalArgumentException for a name that matches no TagDataType constant.
		// Null entries stay null.
		this.dataTypes = state.stream().map(n -> n != null ? TagDataType.valueOf(n) : null)
				.collect(Collectors.toList());
	}
	/**
	 * The valid range of values associated per parameter. If the parameter is
	 * not known this range element is null.
	 * @param state the value ranges
	 */
	public void setValueRanges(List<Range> state) {
		this.valueRanges = state;
	}
	/**
	 * A static input value per parameter to be transmitted with this message
	 * payload.
	 * @param state the input values per field
	 */
	public void setInputValues(List<Number> state) {
		this.inputValues = state;
	}
	/**
	 * Generic selectable parameters or bytes in the data field.
	 * @param state Generic type or Bytes array
	 */
	public void setGeneric(boolean state) {
		this.generic = state;
	}
	/**
	 * Selectable Array Optional Data.
	 * @param state true when selected
	 */
	public void setArraySelected(boolean state) {
		this.arraySelected = state;
	}
	/**
	 * Determine if the RPI time is variable. If true then the RPI time is
	 * selectable otherwise it is fixed.
	 * @return true is RPI is selectable
	 */
	public boolean isRpiTimeVariable() {
		// Strictly greater, so equal bounds, or the 0/0 left when no rpi was given, mean a fixed
		// RPI.
		return maxRpiTime > minRpiTime;
	}
	/**
	 * Determine if the {@link #size} is variable. If true then the packet size
	 * is selectable otherwise it is fixed.
	 * @return true is size is selectable
	 */
	public boolean isSizeVariable() {
		// A minimum above the maximum is allowed and counts as fixed, not variable.
		return maxSize > minSize;
	}
	/**
	 * This returns the minimum size per message type.
	 * @param msgType the message type
	 * @return the minimum size
	 */
	public int getMostMinSize(MessageDataType msgType) {
		// Non-generic data uses the template minimum. Generic configuration may be empty, while
		// other generic messages need at least 1 element.
		return !generic ? minSize : msgType == MessageDataType.CONFIG ? 0 : 1;
	}
	/**
	 * This returns the maximum size per message type.
	 * @param msgType the message type
	 * @param status the status header
	 * @return the maximum size
	 */
	public int getLeastMaxSize(MessageDataType msgType, boolean status) {
		// Absolute caps are 500 for input, 496 for output, and 400 for configuration or unknown.
		// The status header takes 4 of them, so output with the header allows 492.
		int absMax = msgType == MessageDataType.TARG_TO_ORIG ? 500 :
				msgType == MessageDataType.ORIG_TO_TARG ? 496 : 400;
		if (status) {
			absMax -= 4;
		}
		// Non-generic data raises the template maximum to at least the minimum and then caps it.
		// For example, input with minSize 10 and maxSize 6 gives min(500, max(10, 6)) = 10.
		return generic ? absMax
				: Math.min(absMax, Math.max(getMostMinSize(msgType), maxSize));
	}
	/**
	 * Get all associated IO Data Array tag name operand objects.
	 * @return the operands of associated tag names. Never null, but can be empty.  
	 */
	public ArrayList<AdcDataOperand> getTags() {
		// Uses the raw field, not getDataArray(), so an operand whose tag is deleted is still
		// returned.
		ArrayList<AdcDataOperand> tableOperands = new ArrayList<>();
		if (dataArray != null) {
			tableOperands.add(dataArray);
		}
		return tableOperands;
	}
	/**
	 * Current row count of the Controller Parameters table.
	 * @return Current number of table rows. 
	 */
	public int getNumTableRows() {
		return parameterNames.size();
	}
	/**
	 * Collection of data values for the display table. These values are not validated.
	 * @return the data values in a specific column order by row.
	 */
	public List<List<Object>> getTableData() {
		// Column order is name, type, two null placeholders, then the input value at index 4;
		// setTableData reads the same positions. dataTypes and inputValues must be at least as
		// long as parameterNames.
		return IntStream.range(0, parameterNames.size())
				.mapToObj(i -> Arrays.asList(new Object[] {
						parameterNames.get(i),
						dataTypes.get(i), null, null, inputValues.get(i)}))
				.collect(Collectors.toList());
	}
	/**
	 * Table data update for model object. It is expected that the
	 * {@link #getNumTableRows()} matches the number of rows.
	 * @param data the table data for model update
	 * @see #getTableData()
	 */
	public void setTableData(List<List<Object>> data) {
		// Only the name, type and value lists are rebuilt. The start bits, sizes and ranges are
		// left as they are, so the row count must stay equal to getNumTableRows() to keep indices
		// aligned.
		parameterNames.clear();
		dataTypes.clear();
		inputValues.clear();
		data.forEach(row -> {
			parameterNames.add((String) row.get(0));
			dataTypes.add((TagDataType) row.get(1));
			inputValues.add((Number) row.get(4));
		});
	}
	/**
	 * Get the RPI time in [ms].
	 * For Configuration message it is 0.
	 * @param msgType the message type
	 * @return the RPI time in ms
	 */
	public int getRPITime(MessageDataType msgType) {
		return msgType != MessageDataType.CONFIG ? rpiTime : 0;
	}
	/**
	 * Get the casting option. For anything other than target to originator it is disabled.
	 * @param msgType the message type
	 * @return the casting option
	 */
	public int getCastingOption(MessageDataType msgType) {
		// Only input messages report the stored casting option; every other type returns 0.
		return msgType == MessageDataType.TARG_TO_ORIG ? castingOption : 0;
	}
	/**
	 * Is the controller status header present.
	 * @param msgType the message type
	 * @return {@code true} if the status header is present
	 */
	public boolean isStatusHeaderIncluded(MessageDataType msgType) {
		// Only output messages can carry the status header.
		return msgType == MessageDataType.ORIG_TO_TARG ? includeStatusHeader : false;
	}
	/**
	 * Get the parameter name. This will return a generic name if it does not have a predefined one.
	 * @param i the parameter index
	 * @return generic or predefined parameter name
	 */
	public String getParameterName(int i) {
		// An index past the list or a null name falls back. Index 2 gives "Parameter 3" when
		// generic and "<Padding>" otherwise.
		String name = i < parameterNames.size() ? parameterNames.get(i) : null;
		return name != null ? name : (generic ? "Parameter " + (i + 1) : "<Padding>");
	}
	/**
	 * Get parameter size description and optional position in bits or array.
	 * @param i the parameter index
	 * @param dataType the data type
	 * @return the bits size description
	 */
	public String getBitsString(int i, TagDataType dataType) {
		// Generic data ignores the per-parameter lists and needs a non-null dataType. Non-generic
		// data needs i to be within startBits, sizesInBits and valueRanges.
		Integer start = generic ? Integer.valueOf(0) : startBits.get(i);
		int numBits = generic ? dataType.getSizeInBits(1) : sizesInBits.get(i);
		// The start bit is shown 1-based. A 16-bit field at start 3 gives "16[4]", followed by the
		// range string when one exists.
		return numBits
				// Add start bit index when it is not zero
				+ (generic || start == null || start == 0 ? "" : ("[" + (start + 1) + "]"))
				// Add optional value range
				+ (generic ? "" : ((valueRanges.get(i) != null ? " " + valueRanges.get(i).getRangeStr() : "")));
	}
	/**
	 * Get the offset in position from left and byte.
	 * @param i the parameter index
	 * @return Offset string description
	 */
	public String getOffsetString(int i) {
		// The position within a group of 8 and the group number are both 1-based. Index 10 gives
		// "3 (2)".
		return ((i % 8) + 1) + " (" + ((i / 8) + 1) + ")";
	}
	/**
	 * Get the number of bits for either a generic or a specific bit map parameter.
	 * @param i the parameter index
	 * @return the number of bits for a single element
	 */
	public int getNumBits(int i, TagDataType dataType) {
		// dataType is consulted only for generic data and must then be non-null.
		return generic ? dataType.getSizeInBits(1) : sizesInBits.get(i);
	}
	/**
	 * Get type label based on a message type.
	 * @param msgType the message type
	 * @return the transfer type string
	 */
	public static String getMessageTypeDescription(MessageDataType msgType) {
		// The fallback covers UNKNOWN, for example "<Unknown> 0". A null msgType throws in the
		// switch.
		String msgTypeName = "<Unknown> " + msgType.ordinal();
		switch (msgType) {
		case TARG_TO_ORIG:
			msgTypeName = "Target To Originator (INPUT) Data";
			break;
		case ORIG_TO_TARG:
			msgTypeName = "Originator To Target (OUTPUT) Data";
			break;
		case CONFIG:
			msgTypeName = "Configuration Data";
			break;
		default:
			break;
		}
		return msgTypeName;
	}
	/**
	 * Get enable description based on a message type.
	 * @param msgType the message type
	 * @return the enable type string
	 */
	public static String getEnableDescription(MessageDataType msgType) {
		String msgTypeEnable = "Enable";
		switch (msgType) {
		case TARG_TO_ORIG:
			msgTypeEnable += " T->O (INPUT)";
			break;
		case ORIG_TO_TARG:
			msgTypeEnable += " O->T (OUTPUT)";
			break;
		case CONFIG:
			msgTypeEnable += " Configuration Data";
			break;
		default:
			break;
		}
		return msgTypeEnable;
	}
}
