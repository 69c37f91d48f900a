/*
 * Models a high-speed input module whose module option and two channel setups drive its function
 * lookups. Function ids and names are found by scanning one of the option's maps for a point whose
 * index matches the request, giving 0 or an empty string when nothing matches or no option is set.
 * Available general-status inputs come from the option's bit-level input map when it has entries,
 * and from the parent's list otherwise. Feedback operands are gathered from the option and both
 * channel setups, so all three must be set first.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.hsio.AdcHsInputChannelOption;
import com.renlalio.common.model.plc.hsio.AdcHsInputChannelSetup;
import com.renlalio.common.model.plc.hsio.AdcHsInputModule;
import com.renlalio.common.model.plc.hsio.AdcHsInputModuleOption;
import com.renlalio.common.model.plc.hsio.AdcHsModuleOption;
import com.renlalio.common.model.plc.hsio.HsIoStatusPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

public class AdcModule_P3_HSI extends AdcHighSpeedIoModule implements AdcP3Module, AdcHsInputModule {

	private AdcHsInputModuleOption modOption			=	null;
	private AdcHsInputChannelSetup ch1Setup		=	null;
	private AdcHsInputChannelSetup ch2Setup		=	null;

	@XmlElement
	public AdcHsInputModuleOption getModOption() { return modOption; }
	@XmlElement
	public AdcHsInputChannelSetup getCh1Setup()	{ return ch1Setup; }
	@XmlElement
	public AdcHsInputChannelSetup getCh2Setup() { return ch2Setup; }

	/**
	 * Channel options are not kept: both getters return null and the matching setters discard
	 * their argument.
	 */
	public AdcHsInputChannelOption getCh1Option() { return null; }
	public AdcHsInputChannelOption getCh2Option() { return null; }

	/**
	 * initModOption runs only once the field already holds the new option.
	 */
	public void setModOption( AdcHsInputModuleOption modOption ) {
		this.modOption = modOption;
		initModOption();
	}

	public void setCh1Setup( AdcHsInputChannelSetup ch1Setup )	{ this.ch1Setup = ch1Setup; }
	public void setCh2Setup( AdcHsInputChannelSetup ch2Setup )	{ this.ch2Setup = ch2Setup; }

	public void setCh1Option( AdcHsInputChannelOption ch1Option ) {}
	public void setCh2Option( AdcHsInputChannelOption ch2Option ) {}

	/**
	 * Accepts every point, so getAvailableGSInputs keeps each entry of the bit-level map.
	 */
	private boolean isPointAllowed( AdcHsInputChannelSetup channel, HsIoStatusPoint point, int channelNumber) {
		return true;
	}

	@Override
	public int getChannel1ZInputFunctionId() {
		return getZInputFunctionId(1);
	}

	@Override
	public int getChannel2ZInputFunctionId() {
		return getZInputFunctionId(2);
	}

	/**
	 * Channel 1 maps to 105 and channel 2 to 106; any other channel number yields 0.
	 */
	public int getZInputFunctionId( int inChannel ) {
		int functionId = 0;
		switch ( inChannel ) {
		case 1: functionId = 105; break;
		case 2: functionId = 106; break;
		}
		return functionId;
	}

	@Override
	public boolean validateInputForUse( int fType, int fIndex) {
		return true;
	}

	@Override
	@SuppressWarnings("unchecked")
	public ArrayList<Vector<Integer>> getAvailableGSInputs() {
		ArrayList<Vector<Integer>> fullList = new ArrayList<Vector<Integer>>();
		Vector<Integer> subVec = null;

		// The module option must be set before this is called, since it is dereferenced here
		// without a check.
		HashMap<Integer, HsIoStatusPoint> gpBitLevelInputOptions = this.getModOption().getPossibleGPBitLevelInputOptions();
		if ( (gpBitLevelInputOptions != null) && (gpBitLevelInputOptions.size() > 0) ) {
			HsIoStatusPoint point = null;
			for ( Integer io 	: gpBitLevelInputOptions.keySet() ) {
				boolean filteredOut = false;
				point = gpBitLevelInputOptions.get(io);

				// Channels are passed as 0 and 1 here, while the Z-input lookup numbers them 1 and
				// 2.
				filteredOut = !isPointAllowed( getCh1Setup(), point, 0 );
				if ( !filteredOut ) {
					filteredOut = !isPointAllowed( getCh2Setup(), point, 1 );
				}
				if ( !filteredOut ) {
					// Each kept entry becomes a two-element vector of map key, then function code;
					// for example, key 5 whose point has code 12 gives [5, 12].
					subVec = new Vector<Integer>(2);
					subVec.add(0, io);
					subVec.add(1, point.getFunctionCode() );
					fullList.add(subVec);
				}
			}
		} else {
			// A null or empty map falls back to the parent's inputs, copied into the new list.
			fullList.addAll( this.getGSInputs() );
		}

		return fullList;
	}

	@Override
	public ArrayList<Vector<Integer>> getAvailableGSOutputs() { return this.getGSOutputs(); }

	@Override
	public ArrayList<Vector<Integer>> getAvailableRegisters() { return this.getRegisters(); }

	@Override
	public int getModuleFunction (int fType, int fIndex) {
		int functionId = 0;

		AdcHsInputModuleOption modOption = getModOption();
		// Without a module option the id stays 0.
		if ( modOption != null ) {
			functionId = getFunction( modOption, fType, fIndex );
		}
		return functionId;
	}

	// fType: 0 = inputs, 1 = outputs, 3 = registers
	private int getFunction( AdcHsModuleOption option, int fType, int fIndex ) {
		// Type 2, or any other unlisted type, leaves the map null and the result 0.
		int functionId = 0;

		if ( option != null ) {
			HashMap<Integer, HsIoStatusPoint> functions = null;

			switch ( fType ) {
				case 0:
					functions = option.getAllInputOptions();
					break;
				case 1:
					functions = option.getAllOutputOptions();
					break;
				case 3:
					functions = option.getAllRegisterOptions();
					break;
			}

			if ( functions != null ) {
				Iterator<Integer> iterator = functions.keySet().iterator();
				HsIoStatusPoint status = null;
				while ( iterator.hasNext() ) {
					status = functions.get( iterator.next() );
					// Matches on the point's own index, not the map key, and stops at the first
					// hit in the map's iteration order.
					if ( status.getIndex() == fIndex ) {
						functionId = status.getFunctionCode();
						break;
					}
				}
			}
		}
		return functionId;
	}

	@Override
	public String getModuleFunctionName( int fType, int fIndex) {
		String functionName = "";
		AdcHsInputModuleOption modOption = this.getModOption();
		if ( modOption != null ) {
			functionName = getFunctionName( modOption, fType, fIndex );
		}
		return functionName;
	}

	@Override
	public String getFunctionName ( AdcHsModuleOption option, int fType, int fIndex ) {
		String functionName = "";
		if ( option != null ) {
			HashMap<Integer, HsIoStatusPoint> functions = null;

			// Only inputs and outputs are handled here, so register type 3 gives an empty name.
			switch ( fType ) {
				case 0:
					functions = option.getAllInputOptions();
					break;
				case 1:
					functions = option.getAllOutputOptions();
					break;
			}

			if ( functions != null ) {
				Iterator<Integer> iterator = functions.keySet().iterator();
				HsIoStatusPoint status = null;
				while ( iterator.hasNext() ) {
					status = functions.get( iterator.next() );
					// There is no break, so if several points share the index, the last one
					// visited in iteration order supplies the name.
					if ( status.getIndex() == fIndex ) {
						functionName = status.getPointName();
					}
				}
			}
		}
		return functionName;
	}

	@Override
	public List<AdcDataOperand> getDataOperands() {
		// Returns a new empty list on each call, so callers may add to it without touching the
		// module.
		return new ArrayList<AdcDataOperand>();
	}

	@Override
	public List<AdcDataOperand> getFeedbackDataOperands() {
		List<AdcDataOperand> operands = new ArrayList<AdcDataOperand>(modOption.getTags());
		operands.addAll(ch1Setup.getFeedbackDataOperands());
		operands.addAll(ch2Setup.getFeedbackDataOperands());
		return operands;
	}

	@Override
	public String toString() {
		// Produces the class name, "::", the parent's text, then modOption, ch1Setup and ch2Setup
		// as name=value pairs.
		StringBuffer buffer = new StringBuffer();
		buffer.append(AdcModule_P3_HSI.class.getSimpleName()).append("::");
		buffer.append(super.toString());
		buffer.append(", modOption=").append(getModOption());
		buffer.append(", ch1Setup=").append(getCh1Setup());
		buffer.append(", ch2Setup=").append(getCh2Setup());
		return buffer.toString();
	}
}
