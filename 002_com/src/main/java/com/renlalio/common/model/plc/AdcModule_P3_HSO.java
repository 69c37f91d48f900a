/*
 * Models a high-speed output module holding a module option and two channel setups, exposed as XML
 * elements. Function ids and names come from scanning the option's input or output map for a point
 * with the requested index, falling back to 0 or an empty string. General-status inputs and
 * outputs pass straight through from the parent. Channel names are looked up by zero-based index,
 * with a one-based entry point for display numbers.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.hsio.AdcHsModuleOption;
import com.renlalio.common.model.plc.hsio.AdcHsOutputChannelOption;
import com.renlalio.common.model.plc.hsio.AdcHsOutputChannelSetup;
import com.renlalio.common.model.plc.hsio.AdcHsOutputModule;
import com.renlalio.common.model.plc.hsio.AdcHsOutputModuleOption;
import com.renlalio.common.model.plc.hsio.HsIoStatusPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

public class AdcModule_P3_HSO extends AdcHighSpeedIoModule implements AdcP3Module, AdcHsOutputModule {

	private AdcHsOutputModuleOption modOption		=	null;
	private AdcHsOutputChannelSetup ch1Setup	=	null;
	private AdcHsOutputChannelSetup ch2Setup	=	null;

	@XmlElement
	public AdcHsOutputModuleOption getModOption() { return modOption; }
	@XmlElement
	public AdcHsOutputChannelSetup getCh1Setup() { return ch1Setup; }
	@XmlElement
	public AdcHsOutputChannelSetup getCh2Setup() { return ch2Setup; }

	/**
	 * Channel options are not stored; the getters return null and the setters ignore their
	 * argument.
	 */
	public AdcHsOutputChannelOption getCh1Option() { return null; }
	public AdcHsOutputChannelOption getCh2Option() { return null; }

	/**
	 * initModOption runs only once the field holds the new option.
	 */
	public void setModOption( AdcHsOutputModuleOption modOption ) {
		this.modOption = modOption;
		initModOption();
	}

	public void setCh1Setup( AdcHsOutputChannelSetup ch1 ) { ch1Setup = ch1; }
	public void setCh2Setup( AdcHsOutputChannelSetup ch2 ) { ch2Setup = ch2; }

	public void setCh1Option( AdcHsOutputChannelOption ch1Option ) {}
	public void setCh2Option( AdcHsOutputChannelOption ch2Option ) {}

	/**
	 * Index 0 reads channel 1's setup and index 1 reads channel 2's; an unset setup or any other
	 * index gives an empty string.
	 */
	private String getChannelName( int ch ) {
		String channelName = "";
		switch ( ch ) {
		case 0:	if ( getCh1Setup()!=null) channelName = getCh1Setup().getChannelName(); break;
		case 1:	if ( getCh2Setup()!=null) channelName = getCh2Setup().getChannelName(); break;
		}
		return channelName;
	}

	@Override
	public String getChannelNameFromDisplayNumber ( int ch ) {
		return getChannelName( ch - 1);
	}

	@Override
	public ArrayList<Vector<Integer>> getAvailableGSInputs() { return this.getGSInputs(); }
	@Override
	public ArrayList<Vector<Integer>> getAvailableGSOutputs() { return this.getGSOutputs(); }

	@Override
	public int getModuleFunction ( int fType, int fIndex) {
		int functionId = 0;

		AdcHsOutputModuleOption modOption = getModOption();
		if ( modOption != null ) {
			functionId = getFunction( modOption, fType, fIndex );
		}
		return functionId;
	}

	// fType: 0 = inputs, 1 = outputs
	private int getFunction( AdcHsModuleOption option, int fType, int fIndex) {
		// Types other than 0 and 1 leave the map null and return 0.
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
			}

			if ( functions != null ) {
				Iterator<Integer> iterator = functions.keySet().iterator();
				HsIoStatusPoint status = null;
				while ( iterator.hasNext() ) {
					status = functions.get( iterator.next() );
					// Unlike the input module there is no break, so when several points share the
					// index, the last one visited in iteration order wins.
					if ( status.getIndex() == fIndex ) {
						functionId = status.getFunctionCode();
					}
				}
			}
		}
		return functionId;
	}

	@Override
	public String getModuleFunctionName( int fType, int fIndex) {
		String functionName = "";
		AdcHsOutputModuleOption modOption = getModOption();
		if ( modOption != null ) {
			functionName = getFunctionName( modOption, fType, fIndex );
		}
		return functionName;
	}

	@Override
	public String getFunctionName ( AdcHsModuleOption option, int fType, int fIndex) {
		String functionName = "";
		if ( option != null ) {
			HashMap<Integer, HsIoStatusPoint> functions = null;

			switch ( fType ) {
				case 0:
					functions = option.getAllInputOptions();
					break;
				case 1:
					functions = option.getAllOutputOptions();
					break;
			}

			if ( functions != null ) {
				HsIoStatusPoint status;
				// Each key is unboxed only to fetch its point; the match is on the point's index,
				// not the key.
				for (int index : functions.keySet()) {
					status = functions.get(index);
					if(status.getIndex() == fIndex) {
						functionName = status.getPointName();
					}
				}
			}
		}
		return functionName;
	}
	
	@Override
	public List<AdcDataOperand> getFeedbackDataOperands() {
		// The module option and both channel setups must be set; the option's tags come first,
		// then channel 1's and channel 2's feedback operands.
		List<AdcDataOperand> operands = new ArrayList<AdcDataOperand>(modOption.getTags());
		operands.addAll(ch1Setup.getFeedbackDataOperands());
		operands.addAll(ch2Setup.getFeedbackDataOperands());
		return operands;
	}
	
	@Override
	public String toString() {
		// Same layout as the input module: class name, "::", the parent's text, then the three
		// parts as name=value pairs.
		StringBuffer buffer = new StringBuffer();
		buffer.append(AdcModule_P3_HSO.class.getSimpleName()).append("::");
		buffer.append(super.toString());
		buffer.append(", modOption=").append(getModOption());
		buffer.append(", ch1Setup=").append(getCh1Setup());
		buffer.append(", ch2Setup=").append(getCh2Setup());
		return buffer.toString();
	}
}
