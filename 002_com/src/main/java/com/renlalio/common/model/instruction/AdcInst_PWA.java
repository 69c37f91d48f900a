/*
 * Holds the operands of an array conversion instruction: source and destination arrays, source
 * start and end columns, destination start column, an overflow operand, and an integer pack type
 * whose codes 0 to 2 have text descriptions. getArrayStatusOperands keeps a one-entry cache for
 * each array field, keyed by operand identity, and reuses the superclass result while the same
 * operand object is asked for again. getStatusOperands joins the column and overflow operands with
 * both arrays' status operands. copy clones each operand into the destination before the
 * superclass copy.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

public class AdcInst_PWA extends AdcArrayInstruction {

	private boolean enable = false;

	private AdcDataOperand sourceArray = null;

	private AdcDataOperand destinationArray = null;

	private AdcDataOperand sourceStartColumn = null;

	private AdcDataOperand sourceEndColumn = null;

	private AdcDataOperand destinationStartColumn = null;

	private AdcDataOperand overFlow = null;

	private int packType = 0;

	/**
	 * Cached superclass result for sourceArrayOperand. It is valid only while sourceArrayOperand
	 * is the same object as the operand asked for.
	 */
	private AdcDataOperand[] sourceArrayStatus = null;

	/**
	 * Identity key for the source cache; null means nothing is cached.
	 */
	private AdcDataOperand sourceArrayOperand = null;

	private AdcDataOperand[] destinationArrayStatus = null;

	private AdcDataOperand destinationArrayOperand = null;

	public AdcInst_PWA() {
		super();
	}

	public AdcInst_PWA(String structureName) {
		super(structureName);
	}

	@XmlElement()
	public boolean getEnable() {
		return enable;
	}

	@Override
	@XmlElement()
	public AdcDataOperand getSourceArray() {
		return resolveOperand(sourceArray);
	}

	@Override
	@XmlElement()
	public AdcDataOperand getDestinationArray() {
		return resolveOperand(destinationArray);
	}

	@Override
	@XmlElement()
	public AdcDataOperand getSourceStartColumn() {
		return resolveOperand(sourceStartColumn);
	}

	@Override
	@XmlElement()
	public AdcDataOperand getSourceEndColumn() {
		return resolveOperand(sourceEndColumn);
	}

	@Override
	@XmlElement()
	public AdcDataOperand getDestinationStartColumn() {
		return resolveOperand(destinationStartColumn);
	}

	@XmlElement()
	public AdcDataOperand getOverFlow() {
		return resolveOperand(overFlow);
	}

	@XmlElement()
	public int getPackType() {
		return packType;
	}

	/**
	 * Matches the argument by reference against the raw sourceArray and destinationArray fields,
	 * not by value. An equal but distinct operand, or any other operand, falls through to the
	 * one-element fallback.
	 */
	@Override
	public AdcDataOperand[] getArrayStatusOperands(AdcDataOperand arrayOperand) {
		AdcDataOperand[] _status = null;
		if (arrayOperand == sourceArray) {
			// On a miss, the old entry is dropped before asking the superclass. Only a non-null
			// result is stored, so a null result is asked for again on the next call.
			if (sourceArrayOperand != arrayOperand) {
				if (sourceArrayOperand != null) {
					sourceArrayOperand = null;
					sourceArrayStatus = null;
				}
				_status = super.getArrayStatusOperands(arrayOperand);
				if (_status != null) {
					sourceArrayOperand = arrayOperand;
					sourceArrayStatus = _status;
				}
			} else {
				// A hit returns the same cached array each time, so a caller that writes into it
				// changes later results.
				_status = sourceArrayStatus;
			}
			if (_status == null) {
				sourceArrayOperand = null;
			}
		} else if (arrayOperand == destinationArray) {
			if (destinationArrayOperand != arrayOperand) {
				if (destinationArrayOperand != null) {
					destinationArrayOperand = null;
					destinationArrayStatus = null;
				}
				_status = super.getArrayStatusOperands(arrayOperand);
				if (_status != null) {
					destinationArrayOperand = arrayOperand;
					destinationArrayStatus = _status;
				}
			} else {
				_status = destinationArrayStatus;
			}
			if (_status == null) {
				destinationArrayOperand = null;
			}
		}
		// Without a status list, the result is a one-element array holding the argument itself,
		// which may be null, so callers always get at least one element.
		if (_status == null) {

			_status = new AdcDataOperand[] { arrayOperand };
		}
		return _status;
	}

	/**
	 * @param enable
	 *            the enable to set
	 */
	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	/**
	 * @param sourceArray
	 *            the sourceArray to set
	 */
	public void setSourceArray(AdcDataOperand sourceArray) {
		// The status cache is not cleared here. The next lookup with the new operand fails the
		// identity check and refreshes the cache.
		this.sourceArray = sourceArray;
	}

	/**
	 * @param destinationArray
	 *            the destinationArray to set
	 */
	public void setDestinationArray(AdcDataOperand destinationArray) {
		this.destinationArray = destinationArray;
	}

	/**
	 * @param sourceStartColumn
	 *            the sourceStartColumn to set
	 */
	public void setSourceStartColumn(AdcDataOperand sourceStartColumn) {
		this.sourceStartColumn = sourceStartColumn;
	}

	/**
	 * @param sourceEndColumn
	 *            the sourceEndColumn to set
	 */
	public void setSourceEndColumn(AdcDataOperand sourceEndColumn) {
		this.sourceEndColumn = sourceEndColumn;
	}

	/**
	 * @param destinationStartColumn
	 *            the destinationStartColumn to set
	 */
	public void setDestinationStartColumn(
			AdcDataOperand destinationStartColumn) {
		this.destinationStartColumn = destinationStartColumn;
	}

	/**
	 * @param overFlow
	 *            the overFlow to set
	 */
	public void setOverFlow(AdcDataOperand overFlow) {
		this.overFlow = overFlow;
	}

	/**
	 * @param packType
	 *            the packType to set
	 */
	public void setPackType(int packType) {
		this.packType = packType;
	}

	/**
	 * @return PackType Description
	 */
	public String getPackTypeDescription() {
		String packDesc = "<unknown>";
		// Codes other than 0, 1 and 2 give "<unknown>".
		switch (getPackType()) {
		case 0:
			packDesc = "Byte to DWord";
			break;
		case 1:
			packDesc = "Byte to Word";
			break;
		case 2:
			packDesc = "Word to DWord";
			break;
		default:
			break;
		}

		return packDesc;
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		AdcDataOperand[] statusOperands = null;
		LinkedList<AdcDataOperand> operandList = new LinkedList<AdcDataOperand>();
		if (operandList != null) {
			// The four column and overflow operands are added even when null, then the source
			// array's status operands, then the destination's. Each array adds at least one
			// element.
			operandList.add(getSourceStartColumn());
			operandList.add(getSourceEndColumn());
			operandList.add(getOverFlow());
			operandList.add(getDestinationStartColumn());

			operandList.addAll(Arrays.asList(getArrayStatusOperands(getSourceArray())));
			operandList.addAll(Arrays.asList(getArrayStatusOperands(getDestinationArray())));

			statusOperands = new AdcDataOperand[operandList.size()];
			int i = 0;
			for (AdcDataOperand operand : operandList) {

				statusOperands[i++] = operand;
			}
		}
		return statusOperands;
	}

	@Override
	public Object clone() {

		return copy(new AdcInst_PWA());
	}

	@Override
	public Object copy(Object dstObject) {

		// The cache fields are not copied, so the destination fills its own cache on its first
		// lookup.
		if (dstObject instanceof AdcInst_PWA) {
			AdcInst_PWA dstInstruction = (AdcInst_PWA) dstObject;

			dstInstruction.enable = enable;
			dstInstruction.packType = packType;

			dstInstruction.sourceEndColumn = (sourceEndColumn != null) ? (AdcDataOperand) sourceEndColumn
					.clone() : null;
			dstInstruction.sourceStartColumn = (sourceStartColumn != null) ? (AdcDataOperand) sourceStartColumn
					.clone() : null;
			dstInstruction.sourceArray = (sourceArray != null) ? (AdcDataOperand) sourceArray
					.clone() : null;
			dstInstruction.destinationArray = (destinationArray != null) ? (AdcDataOperand) destinationArray
					.clone() : null;
			dstInstruction.destinationStartColumn = (destinationStartColumn != null) ? (AdcDataOperand) destinationStartColumn
					.clone() : null;
			dstInstruction.overFlow = (overFlow != null) ? (AdcDataOperand) overFlow
					.clone() : null;

		}
		return super.copy(dstObject);
	}

	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		// The three column operands are labeled in the same order they are listed.
		return toConstOperandEntries(
				Arrays.asList(new String[] { "Source Start Column",
						"Source End Column", "Destination Start Column" }),
						Arrays.asList(new AdcDataOperand[] { getSourceStartColumn(),
								getSourceEndColumn(),
								getDestinationStartColumn() }));
	}

	@Override
	public String getInstructionName() {
		return "PWA";
	}

	public String generateCode() {
		return "PWA";
	}

	@Override
	public String toString() {
		StringBuffer text = new StringBuffer();
		text.append("\nAdcInst_PWA::");
		text.append(super.toString());

		return text.toString();
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {

		LabeledAttributes std = super.getLabeledAttributes(options);

		// The pack type is shown as its raw number. getPackTypeDescription gives the text form.
		std.add("Pack Type", Integer.valueOf(getPackType()));
		std.add("Source Array", getSourceArray());
		std.add("Source Start Column", getSourceStartColumn());
		std.add("Source End Column", getSourceEndColumn());
		std.add("Destination Array", getDestinationArray());
		std.add("Destination Start Column",
				getDestinationStartColumn());
		std.add("Overflow", getOverFlow());

		return std;
	}

}
