/*
 * Holds the settings of a high-speed I/O module: a timeout, error and ready operands, bit-level
 * option lists, and three vectors of status operands for inputs, outputs and registers. init
 * stores the point counts and creates the containers, and then the setters and the set*StatusTag
 * methods fill them. Lookups and table builders read the status vectors by zero-based index and
 * treat an operand whose tag is deleted as absent. The option maps that name each point come from
 * overridable methods that return empty maps here, so point names and function-code lookups give
 * results only when a subclass supplies those maps.
 */
package com.renlalio.common.model.plc.hsio;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.core.xml.CollectionMapAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

public abstract class AdcHsModuleOption implements Copyable {
	private int				moduleTimeout;

	private AdcDataOperand	moduleError;

	private AdcDataOperand	moduleReady;

	private ArrayList<AdcHsIoItem>		bitLevelInputOptions;

	private ArrayList<AdcHsIoItem>		bitLevelOutputOptions;

	private Vector<AdcDataOperand>			inputStatusTags;

	private Vector<AdcDataOperand>			outputStatusTags;

	private Vector<AdcDataOperand>			registerStatusTags;

	private int				numberOfInputPoints;

	private int				numberOfOutputPoints;

	private int				numberOfRegisters;

	/**
	 * Selector values for buildTableData; its switch cases 0, 1 and 2 match these three in order.
	 */
	private final int		inputTableType			= 0;

	private final int		outputTableType			= 1;

	private final int		registerTableType		= 2;

	public AdcHsModuleOption() {
		super();

		moduleTimeout = 0;
		moduleError = null;
		moduleReady = null;

		inputStatusTags = null;
		outputStatusTags = null;
		registerStatusTags = null;
	}

	/**
	 * Always replaces both bit-level lists with new empty ones, but creates a status vector only
	 * when its field is null, so calling init again keeps status operands already assigned. The
	 * counts are only initial capacities, and every collection starts empty.
	 */
	public void init(int inputPoints, int outputPoints, int registers) {
		numberOfInputPoints = inputPoints;
		numberOfOutputPoints = outputPoints;
		numberOfRegisters = registers;

		bitLevelInputOptions = new ArrayList(inputPoints);
		bitLevelOutputOptions = new ArrayList(outputPoints);

		if (inputStatusTags == null) {
			inputStatusTags = new Vector(inputPoints);
		}
		if (outputStatusTags == null) {
			outputStatusTags = new Vector(outputPoints);
		}
		if (registerStatusTags == null) {
			registerStatusTags = new Vector(registers);
		}
	}

	@XmlElement
	public int getModuleTimeout() {
		return moduleTimeout;
	}

	@XmlElement
	public AdcDataOperand getModuleError() {
		// Returns null instead of an operand whose tag has been deleted, so a removed tag is never
		// exposed or serialized.
		return (moduleError != null && !moduleError.getTag().isDeleted() ? moduleError : null);
	}

	@XmlElement
	public AdcDataOperand getModuleReady() {
		return (moduleReady != null && !moduleReady.getTag().isDeleted() ? moduleReady : null);
	}

	public ArrayList<AdcHsIoItem> getBitLevelInputOptions() {
		return bitLevelInputOptions;
	}

	public ArrayList<AdcHsIoItem> getBitLevelOutputOptions() {
		return bitLevelOutputOptions;
	}

	@XmlElement
	public ArrayList<Boolean> getBitLevelInvertInputOptions() {
		return null;
	}

	@XmlElement
	@XmlJavaTypeAdapter(CollectionMapAdapter.class)
	public Vector<AdcDataOperand> getInputStatusTags() {
		return inputStatusTags;
	}

	@XmlElement
	@XmlJavaTypeAdapter(CollectionMapAdapter.class)
	public Vector<AdcDataOperand> getOutputStatusTags() {
		return outputStatusTags;
	}

	@XmlElement
	@XmlJavaTypeAdapter(CollectionMapAdapter.class)
	public Vector<AdcDataOperand> getRegisterStatusTags() {
		return registerStatusTags;
	}

	public HsIoStatusPoint getZInputPoints() {
		HsIoStatusPoint status = null;

		status = new HsIoStatusPoint(0);

		return status;
	}

	/**
	 * Adds the raw error and ready fields, which are not filtered for deleted tags and may be
	 * null, then the input and output vectors, then the register vector if it exists. The input
	 * and output vectors must not be null here, so init or the setters must have run first.
	 */
	public List<AdcDataOperand> getTags() {
		ArrayList<AdcDataOperand> tags;

		tags = new ArrayList<AdcDataOperand>();

		tags.add(moduleError); 
		tags.add(moduleReady); 
		tags.addAll(getInputStatusTags());
		tags.addAll(getOutputStatusTags());
		if (getRegisterStatusTags() != null) {
			tags.addAll(getRegisterStatusTags());
		}

		return tags;
	}

	public void setModuleTimeout(int timeout) {
		moduleTimeout = timeout;
	}

	public void setBitLevelInputOptions(ArrayList<AdcHsIoItem> options) {
		bitLevelInputOptions = options;
	}

	public void setBitLevelOutputOptions(ArrayList<AdcHsIoItem> options) {
		bitLevelOutputOptions = options;
	}

	public void setBitLevelInvertInputOptions(ArrayList<Boolean> options) {
	}

	public void setModuleError(AdcDataOperand error) {
		moduleError = error;
	}

	public void setModuleReady(AdcDataOperand ready) {
		moduleReady = ready;
	}

	public void setInputStatusTags(Vector<AdcDataOperand> tags) {
		inputStatusTags = tags;
	}

	public void setOutputStatusTags(Vector<AdcDataOperand> tags) {
		outputStatusTags = tags;
	}

	public void setRegisterStatusTags(Vector<AdcDataOperand> tags) {
		registerStatusTags = tags;
	}

	public int getNumberOfInputPoints() {
		return numberOfInputPoints;
	}

	public int getNumberOfOutputPoints() {
		return numberOfOutputPoints;
	}

	public int getNumberOfRegisters() {
		return numberOfRegisters;
	}

	/**
	 * Takes the first input option whose function code is contained in functionCode and turns its
	 * one-based item number into a vector index, for example item 3 gives index 2; with no match
	 * the index is -1. The operand is returned only when the index lies inside the input vector
	 * and its tag is not deleted. With the empty map from getAllInputOptions in this class, the
	 * result is null.
	 */
	public AdcDataOperand getInputStatusTag(AdcHsFunctionDefine.FunctionCode functionCode) {
		AdcDataOperand tag = null;

		int index = getAllInputOptions().values().stream().filter(e -> functionCode.contains(e.getFunctionCode())).map(e -> e.getItem() - 1).findFirst().orElse(-1);

		Vector<AdcDataOperand> inputTags = getInputStatusTags();
		if (inputTags != null && index >= 0 && index < inputTags.size()) {
			tag = inputTags.get(index);
			if (tag == null || tag.getTag().isDeleted()) {
				tag = null;
			}
		}
		return tag;
	}

	/**
	 * Applies the same bounds and deleted-tag checks as getInputStatusTag, but the caller gives
	 * the zero-based position directly.
	 */
	public AdcDataOperand getOutputStatusTag(int index) {
		AdcDataOperand tag = null;

		Vector outputTags = getOutputStatusTags();
		if (outputTags != null && (index >= 0) && (index < outputTags.size())) {
			tag = (AdcDataOperand) outputTags.get(index);
			if (tag == null || tag.getTag().isDeleted()) {
				tag = null;
			}
		}
		return tag;
	}

	public AdcDataOperand getRegisterStatusTag(int index) {
		AdcDataOperand tag = null;

		Vector registerTags = getRegisterStatusTags();
		if (registerTags != null && index >= 0 && index < registerTags.size()) {
			tag = (AdcDataOperand) registerTags.get(index);
			if (tag == null || tag.getTag().isDeleted()) {
				tag = null;
			}
		}
		return tag;
	}

	/**
	 * Appends the operand at the end of the input vector, so its position comes from the vector's
	 * current size rather than from tagIndex. When the vector is null nothing is stored, but the
	 * operand is still returned.
	 */
	public AdcDataOperand setInputStatusTag(Integer tagIndex, AdcDataOperand operand) {
		AdcDataOperand tag = operand;

		Vector inputTags = getInputStatusTags();
		if (inputTags != null) {
			inputTags.add(tag);
		}
		return tag;
	}

	public AdcDataOperand setOutputStatusTag(Integer tagIndex, AdcDataOperand operand) {
		AdcDataOperand tag = operand;

		Vector outputTags = getOutputStatusTags();
		if (outputTags != null) {
			outputTags.add(tag);
		}
		return tag;
	}

	public Vector<Vector<Object>> getInputTableData() {
		return buildTableData(numberOfInputPoints, inputTableType);
	}

	public Vector<Vector<Object>> getOutputTableData() {
		return buildTableData(numberOfOutputPoints, outputTableType);
	}

	public Vector<Vector<Object>> getRegisterTableData() {
		return buildTableData(numberOfRegisters, registerTableType);
	}

	/**
	 * Builds one two-cell row per point: the point name, then the status operand. Option maps are
	 * keyed from 1, so row i reads key i+1. Cells past the end of the map or the vector are null;
	 * for example, 3 points with 2 operands give a third row with a null operand. An unknown
	 * tableType or a null vector gives no rows.
	 */
	private Vector<Vector<Object>> buildTableData(int numberOfPoints, int tableType) {
		HashMap<Integer, HsIoStatusPoint> statusPoints = null;
		Vector pointStatus = null;
		Vector tableRows = null;
		Vector row = null;
		Object pointName = null;
		Object tag = null;

		tableRows = new Vector();

		switch (tableType) {
			case 0:
				pointStatus = getInputStatusTags();
				statusPoints = getAllInputOptions();
				break;
			case 1:
				pointStatus = getOutputStatusTags();
				statusPoints = getAllOutputOptions();
				break;
			case 2:
				pointStatus = getRegisterStatusTags();
				statusPoints = getAllRegisterOptions();
				break;
			default:
				break;
		}

		if (pointStatus != null && statusPoints != null) {
			for (int i = 0; i < numberOfPoints; i++) {
				row = new Vector();

				// Add the pointName value
				if (statusPoints.size() > i) {
					pointName = statusPoints.get(i + 1).getPointName();
				} else {
					pointName = null;
				}
				row.add(pointName);

				// Add the status operand if its tag still exists
				if (pointStatus.size() > i) {
					// An operand whose tag is missing or deleted becomes an empty cell instead of
					// being skipped, so each row stays aligned with its point number.
					AdcDataOperand statusOp = (AdcDataOperand) pointStatus.get(i);
					if (statusOp != null) {
						tag = statusOp.getTag();
						if (tag == null || ((AdcAbstractTag) tag).isDeleted()) {
							tag = null;
						} else {
							tag = statusOp;
						}
					} else {
						tag = null;
					}
				} else {
					tag = null;
				}
				row.add(tag);

				tableRows.add(row);
			}
		}

		return tableRows;
	}

	public void initBitLevelInvertInputOptions() {
	}

	/**
	 * Each option-map provider returns a new empty map in this class.
	 */
	public HashMap<Integer, HsIoStatusPoint> getPossibleGPBitLevelOutputOptions() {
		return new HashMap<Integer, HsIoStatusPoint>();
	}

	public HashMap<Integer, HsIoStatusPoint> getAllOutputOptions() {
		return new HashMap<Integer, HsIoStatusPoint>();
	}

	public HashMap<Integer, HsIoStatusPoint> getPossibleGPBitLevelInputOptions() {
		return new HashMap<Integer, HsIoStatusPoint>();
	}

	public HashMap<Integer, HsIoStatusPoint> getAllInputOptions() {
		return new HashMap<Integer, HsIoStatusPoint>();
	}

	public HashMap<Integer, HsIoStatusPoint> getPossibleRegisterOptions() {
		return new HashMap<Integer, HsIoStatusPoint>();
	}

	public HashMap<Integer, HsIoStatusPoint> getAllRegisterOptions() {
		return new HashMap<Integer, HsIoStatusPoint>();
	}

	/**
	 * Never resolves a point, so createStatusPoint receives -1 as the index here.
	 */
	protected int getPointIndex(int functionCode) {
		int pointIndex = -1;

		return pointIndex;
	}

	/**
	 * Returns the index of the first point with the given function code, or -1 when the map is
	 * null or has no match. HashMap iteration order is unspecified, so if two points share a code,
	 * the one chosen is not fixed.
	 */
	private int findIndexByFunctionCode(HashMap<Integer, HsIoStatusPoint> options, int functionCode) {
		int pointIndex = -1;

		if (options != null) {
			for (Integer key : options.keySet()) {
				HsIoStatusPoint ioPoint = options.get(key);
				if (ioPoint != null){
					if (ioPoint.getFunctionCode() == functionCode) {
						pointIndex = ioPoint.getIndex();
						break;
					}
				}
			}
		}

		return pointIndex;
	}

	public int getInputStatusTagIndex(Integer functionCode) {
		return findIndexByFunctionCode(getPossibleGPBitLevelInputOptions(), functionCode);
	}

	public int getOutputStatusTagIndex(Integer functionCode) {
		return findIndexByFunctionCode(getPossibleGPBitLevelOutputOptions(), functionCode);
	}

	/**
	 * The index comes from getPointIndex and the name from getFunctionName, both keyed by
	 * functionType.
	 */
	protected HsIoStatusPoint createStatusPoint(int pointNum, int functionType) {
		HsIoStatusPoint ioOption = null;

		ioOption = new HsIoStatusPoint(pointNum, getPointIndex(functionType), functionType,
				getFunctionName(functionType));

		return ioOption;
	}

	/**
	 * Produces "[a, b]" with <null> for a null element, <empty> for an empty vector and <null> for
	 * a null vector.
	 */
	private String describeTags(Vector<AdcDataOperand> tags) {
		StringBuffer buffer = new StringBuffer();
		if (tags != null) {
			if (!tags.isEmpty()) {
				buffer.append("[");
				Iterator<AdcDataOperand> iter = tags.iterator();
				while (iter.hasNext()) {
					AdcDataOperand o = iter.next();
					buffer.append((o != null ? o.getTagName() : "<null>"));
					if (iter.hasNext()) {
						buffer.append(", ");
					}
				}
				buffer.append("]");
			} else {
				buffer.append("<empty>");
			}
		} else {
			buffer.append("<null>");
		}
		return buffer.toString();
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();

		buffer.append("moduleTimeout=");
		buffer.append(moduleTimeout);
		buffer.append(", moduleError=");
		buffer.append(moduleError);
		buffer.append(", moduleReady=");
		buffer.append(moduleReady);

		buffer.append("\nInputStatusTags=");
		buffer.append(describeTags(inputStatusTags));
		buffer.append("\nOutputStatusTags=");
		buffer.append(describeTags(outputStatusTags));
		buffer.append("\nRegisterStatusTags=");
		buffer.append(describeTags(registerStatusTags));

		return buffer.toString();
	}

	protected String getFunctionName(int functionCode) {
		return AdcHsFunctionDefine.GetFunctionName(AdcHsFunctionDefine.GetFunctionName(functionCode));
	}

	/**
	 * The copy gets its own list and vector containers, so adding or removing entries does not
	 * affect this object, but the elements are shared. Any failure, including copying a null
	 * collection, is raised as InternalError.
	 */
	@Override
	public AdcHsModuleOption clone() {
		try {
			AdcHsModuleOption option = (AdcHsModuleOption) super.clone();
			option.bitLevelInputOptions = new ArrayList(bitLevelInputOptions);
			option.bitLevelOutputOptions = new ArrayList(bitLevelOutputOptions);
			option.inputStatusTags = new Vector(inputStatusTags);
			option.outputStatusTags = new Vector(outputStatusTags);
			option.registerStatusTags = new Vector(registerStatusTags);

			return option;
		} catch (Exception ex) {
			throw new InternalError("Cannot duplcate HS Module Option");
		}
	}

	/**
	 * Shares the other object's status vectors by reference, so later edits through either object
	 * show in both; the bit-level option lists are left as they are.
	 */
	public void duplicate(AdcHsModuleOption other) {
		moduleTimeout = other.moduleTimeout;
		moduleError = other.moduleError;
		moduleReady = other.moduleReady;
		inputStatusTags = other.inputStatusTags;
		outputStatusTags = other.outputStatusTags;
		registerStatusTags = other.registerStatusTags;
		numberOfInputPoints = other.numberOfInputPoints;
		numberOfOutputPoints = other.numberOfOutputPoints;
		numberOfRegisters = other.numberOfRegisters;
	}

}
