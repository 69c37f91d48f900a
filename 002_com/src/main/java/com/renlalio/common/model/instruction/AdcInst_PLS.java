/*
 * Holds the configuration of one PLS instruction: channel and module identity, an optional input
 * trigger, a step count, three status operands and a step table of up to maxSteps rows. The table
 * is stored column-wise in ten parallel vectors where index i is step i+1. getStepTable turns
 * these columns into rows and fills defaults for short columns, and setStepTable rebuilds every
 * column from such rows, so the two share one column layout. The limit operands feed
 * getDataOperands, getStatusOperands and getTunableOperands, while getLabeledAttributes renders
 * each column through converters that hide steps at or beyond numberSteps. clone and copy
 * duplicate the whole state before super.copy adds the inherited part.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.core.xml.CollectionMapAdapter;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import unnamed.ModuleNames;

//Pulse Table ------------------------------------------------------------------------------------
public class AdcInst_PLS extends AdcFunctionBlock implements HsModelIfc, HsModelIfc.HsInputNameInstruction {
	//--------------------------------------------------------------------------------------------

	public static int maxSteps = 16; // 16 rows in table
	private boolean enable = false;
	private int channelNbr = 0;
	/**
	 * Starts as an empty string, unlike channelName which starts null; getTriggerInputText passes
	 * it to ModuleNames together with the trigger input number.
	 */
	private String moduleName = "";
	private String channelName = null;

	private boolean enableInputTriggerOpt = false;
	// Input trigger will not used if enableInputTriggerOpt==false
	private int triggerInput = 0;
	// Use Input trigger rising edge if triggerEdge==0
	// otherwise use falling edge
	private int triggerEdge = 0;
	/**
	 * Counted from 1. getLabeledAttributes shows table indexes 0 to numberSteps-1 and masks the
	 * rest, while getStepTable and setStepTable ignore it and work with maxSteps.
	 */
	private int numberSteps = 1;

	
	/**
	 * Status operands, read through resolveOperand by their getters and cloned one by one in copy;
	 * getStatusOperands and getDataOperands add whatever those getters return, null or not.
	 */
	private AdcDataOperand commandStatus = null;
	private AdcDataOperand inProgressBit = null;
	private AdcDataOperand currentStep = null;
	
	
	
	
	// Step table - maps to Pulse Table
	// arrays are tied together been arrayIndex+1=stepNbr
	private Vector<AdcDataOperand> lowerLimitValues = new Vector<AdcDataOperand>(maxSteps);
	/**
	 * Both limit vectors start with capacity maxSteps but size zero, so until values are set every
	 * getStepTable row has null limits.
	 */
	private Vector<AdcDataOperand> upperLimitValues = new Vector<AdcDataOperand>(maxSteps);
	
	// 0=DIS, 1=ENA (see getActionDescription)
	private Vector<Integer> actionValues = new Vector<Integer>(maxSteps);

	// <registerNbr>REG15/16 0=NONE,1=REG1 ... 15=REG15, 16=REG16
	private Vector<Integer> registerValues = new Vector<Integer>(maxSteps);

	// 0=INC, 1=DEC, 2=ZERO (see getRegisterActionDescription)
	private Vector<Integer> registerActionValues = new Vector<Integer>(maxSteps);

	// Should Register be value Zeroed before performing Action
	private Vector<Boolean> zeroRegisterValues = new Vector<Boolean>(maxSteps);

	
	// see getOutputDescription
  // Output 1	
	private Vector<Integer> output1ActionValues = new Vector<Integer>(maxSteps);

	// Outputs 2,3,4
	private Vector<Integer> output2ActionValues = new Vector<Integer>(maxSteps);
	private Vector<Integer> output3ActionValues = new Vector<Integer>(maxSteps);
	private Vector<Integer> output4ActionValues = new Vector<Integer>(maxSteps);

	


	//---------------------------------------------------------------
	public AdcInst_PLS() {
						
		super();
	}
		
	//---------------------------------------------------------------
	public AdcInst_PLS(String structureName) {
		super(structureName);
	}
	
	//---------------------------------------------------------------
	public static AdcInst_PST DefaultInstance() {
		
		AdcInst_PST ptblInst = new AdcInst_PST("Preset Table");
	
		return(ptblInst);
		
	}
	
	//---------------------------------------------------------------
	@XmlElement
	public boolean getEnable() {
		return enable;
	}
	
	//---------------------------------------------------------------
	@XmlElement
	public int getChannelNbr() {
		return (channelNbr);
	}
	
	//---------------------------------------------------------------
	@XmlElement
	public int getTriggerInput() {
		return(triggerInput);
	}
	
	//---------------------------------------------------------------
	@XmlElement
	public int getTriggerEdge() {
		return(triggerEdge);
	}
	
	//---------------------------------------------------------------
	@XmlElement
	public int getNumberSteps() {
		return(numberSteps);
	}
	
	//---------------------------------------------------------------
	public String getTriggerInputText() {
		return ModuleNames.getInputPointDescription(getModuleName(), getTriggerInput());
	}
		
	//---------------------------------------------------------------	
	public String getTriggerEdgeText() {

		// Only 0 reads as Rising; 1 or any other value reads as Falling.
		return((this.getTriggerEdge() == 0) ? "Rising" : "Falling");
	}
	

	//---------------------------------------------------------------
	@Override
	@XmlElement
	public String getModuleName() {
		return(moduleName);
	}
	
	//---------------------------------------------------------------
	@Override
	@XmlElement
	public String getChannelName() {
		return(channelName);
	}
		
	//---------------------------------------------------------------
	@XmlElement
	public boolean getEnableInputTriggerOpt() {
		return enableInputTriggerOpt;
	}

	
	//---------------------------------------------------------------
	@XmlElement	
	public AdcDataOperand getCommandStatus() {
		return resolveOperand(commandStatus);

	}

	//---------------------------------------------------------------
	@XmlElement
	public AdcDataOperand getCurrentStep() {
		return resolveOperand(currentStep);
	
	}

	//---------------------------------------------------------------
	@XmlElement
	public AdcDataOperand getInProgressBit() {
		return resolveOperand(inProgressBit);
	}


		
	
	
  //---------------------------------------------------------------
	@XmlElement
	@XmlJavaTypeAdapter(CollectionMapAdapter.class)
	public Vector<AdcDataOperand> getLowerLimitValues() {
		// These getters return the live vectors, so a caller that changes one changes this
		// instance; only copy hands out separate vector objects.
		return(lowerLimitValues);
	}
	
	//---------------------------------------------------------------
	@XmlElement
	@XmlJavaTypeAdapter(CollectionMapAdapter.class)
	public Vector<AdcDataOperand> getUpperLimitValues() {
		return(upperLimitValues);
	}
	
	
	//---------------------------------------------------------------
	@XmlElement
	public Vector<Integer> getActionValues() {
		return(actionValues);
	}

  //---------------------------------------------------------------
	@XmlElement
	public Vector<Integer> getRegisterValues() {
		return(registerValues);
	}
	
	//---------------------------------------------------------------
	@XmlElement
	public Vector<Integer> getRegisterActionValues() {
		return(registerActionValues);
	}
	
	//---------------------------------------------------------------
	@XmlElement
	public Vector<Boolean> getZeroRegisterValues() {
		return(zeroRegisterValues);
	}
		
	//---------------------------------------------------------------	
	@XmlElement
	public Vector<Integer> getOutput1ActionValues() {
		return(output1ActionValues);
	}

	//---------------------------------------------------------------
	@XmlElement
	public Vector<Integer> getOutput2ActionValues() {
		return(output2ActionValues);
	}
	
	//---------------------------------------------------------------
	@XmlElement
	public Vector<Integer> getOutput3ActionValues() {
		return(output3ActionValues);
	}
	
	//---------------------------------------------------------------	
	@XmlElement
	public Vector<Integer> getOutput4ActionValues() {
		return(output4ActionValues);
	}
	
	
	//----------------------------------------------------------
	// Step table as rows of column values
	//----------------------------------------------------------
	public Vector<Vector<Object>> getStepTable() {
		// Builds exactly maxSteps rows, whatever the column lengths. Each row has eleven cells:
		// the step number from 1, lower limit, upper limit, action, register, register action,
		// zero flag and outputs 1 to 4.
		Vector<Vector<Object>> stepTable = new Vector<Vector<Object>>();

		// loop through rows
		for ( int row=0; row<maxSteps; row++ ) {

			Vector<Object> rowVector = new Vector<Object>();

				// Row Count
				rowVector.add(Integer.valueOf(row+1));

				// Short columns are padded with defaults rather than failing: with three lower
				// limits stored, steps 4 to 16 get a null lower limit. The other defaults are
				// action 1, register 0, register action 0, zero flag false and output code 7.
				if ( this.getLowerLimitValues().size() > row )
					rowVector.add(resolveOperand(this.getLowerLimitValues().get(row)));
				else
					rowVector.add(null);

				if (this.getUpperLimitValues().size() > row)
					rowVector.add(resolveOperand(this.getUpperLimitValues().get(row)));
				else
					rowVector.add(null);

				if (this.getActionValues().size() > row)
					rowVector.add(this.getActionValues().get(row));
				else
					rowVector.add(Integer.valueOf(1)); // enable

				if (this.getRegisterValues().size() > row)
					rowVector.add(this.getRegisterValues().get(row));
				else
					rowVector.add(Integer.valueOf(0));

				if (this.getRegisterActionValues().size() > row)
					rowVector.add(this.getRegisterActionValues().get(row));
				else
					rowVector.add(Integer.valueOf(0));

				if (this.getZeroRegisterValues().size() > row)
					rowVector.add(this.getZeroRegisterValues().get(row));
				else
					rowVector.add(new Boolean(false));

				if (this.getOutput1ActionValues().size() > row)
					rowVector.add(this.getOutput1ActionValues().get(row));
				else
					rowVector.add(Integer.valueOf(7));


				if (this.getOutput2ActionValues().size() > row)
					rowVector.add(this.getOutput2ActionValues().get(row));
				else
					rowVector.add(Integer.valueOf(7));

				if (this.getOutput3ActionValues().size() > row)
					rowVector.add(this.getOutput3ActionValues().get(row));
				else
					rowVector.add(Integer.valueOf(7));

				if (this.getOutput4ActionValues().size() > row)
					rowVector.add(this.getOutput4ActionValues().get(row));
				else
					rowVector.add(Integer.valueOf(7));


				stepTable.add(rowVector);

			}

		return (stepTable);
	}

	//---------------------------------------------------------------
	public void setStepTable(Vector<Vector<?>> table) {
		
				// Every column is replaced by a new empty vector before copying. Values set
				// earlier through the single-column setters are therefore dropped, and steps past
				// the end of the table stay empty rather than keeping old values.
				lowerLimitValues = new Vector<AdcDataOperand>(maxSteps);
				upperLimitValues = new Vector<AdcDataOperand>(maxSteps);
				
				// 0=DIS, 1=ENA (see getActionDescription)
				actionValues = new Vector<Integer>(maxSteps);

				// <registerNbr>REG15/16 0=NONE,1=REG1 ... 15=REG15, 16=REG16
				registerValues = new Vector<Integer>(maxSteps);

				// 0=INC, 1=DEC, 2=ZERO (see getRegisterActionDescription)
				registerActionValues = new Vector<Integer>(maxSteps);

				// Should Register be value Zeroed before performing Action
				zeroRegisterValues = new Vector<Boolean>(maxSteps);

				// see getOutputDescription
				// Output 1
				output1ActionValues = new Vector<Integer>(maxSteps);

				// Outputs 2,3,4
				output2ActionValues = new Vector<Integer>(maxSteps);
				output3ActionValues = new Vector<Integer>(maxSteps);
				output4ActionValues = new Vector<Integer>(maxSteps);


				// Copies at most maxSteps rows, so a 20-row table keeps rows 0 to 15. Cell 0, the
				// step number written by getStepTable, is ignored. Cells 1 to 10 must hold the
				// types cast here or a ClassCastException is thrown, and a row with fewer than
				// eleven cells throws on get.
				for ( int row=0; row<table.size() && row<maxSteps; row++ ) {
					Vector<?> tableRow = table.get(row);
					
						// add(row, ...) on a vector that already holds row elements appends, so
						// index row stays tied to step row+1.
						lowerLimitValues.add(row, (AdcDataOperand)tableRow.get(1));


						upperLimitValues.add(row, (AdcDataOperand)tableRow.get(2));


					actionValues.add(row
							, (Integer)tableRow.get(3));

					registerValues.add(row
							, (Integer)tableRow.get(4));

					registerActionValues.add(row
							, (Integer)tableRow.get(5));

					zeroRegisterValues.add(row
							, (Boolean)tableRow.get(6));

					output1ActionValues.add(row
							, (Integer)tableRow.get(7));

					output2ActionValues.add(row
							, (Integer)tableRow.get(8));

					output3ActionValues.add(row
							, (Integer)tableRow.get(9));

					output4ActionValues.add(row
							, (Integer)tableRow.get(10));

				}
				
				
			}

	
	//---------------------------------------------------------------
	public void setEnable(boolean enable) {
		this.enable = enable;
	}
	
	
	//---------------------------------------------------------------
	public void setLowerLimitValues(Vector<AdcDataOperand> lowerLimitValues) {
		this.lowerLimitValues = lowerLimitValues;
	}
	
	//---------------------------------------------------------------
	public void setUpperLimitValues(Vector<AdcDataOperand> upperLimitValues) {
		this.upperLimitValues = upperLimitValues;
	}
		
	//---------------------------------------------------------------
	public void setActionValues(Vector<Integer> actionValues) {
		this.actionValues = actionValues;
	}
		
	//---------------------------------------------------------------
	public void setRegisterValues(Vector<Integer> registerValues) {
		this.registerValues = registerValues;
	}

	//---------------------------------------------------------------	
	public void setRegisterActionValues(Vector<Integer> registerActionValues) {
		this.registerActionValues = registerActionValues;
	}

	//---------------------------------------------------------------
	public void setZeroRegisterValues(Vector<Boolean> zeroRegisterValues) {
		this.zeroRegisterValues = zeroRegisterValues;
	}

	//---------------------------------------------------------------	
	public void setOutput1ActionValues(Vector<Integer> output1ActionValues) {
		this.output1ActionValues = output1ActionValues;
	}

	//---------------------------------------------------------------	
	public void setOutput2ActionValues(Vector<Integer> output2ActionValues) {
		this.output2ActionValues = output2ActionValues;
	}

	//---------------------------------------------------------------
	public void setOutput3ActionValues(Vector<Integer> output3ActionValues) {
		this.output3ActionValues = output3ActionValues;
	}

	//---------------------------------------------------------------	
	public void setOutput4ActionValues(Vector<Integer> output4ActionValues) {
		this.output4ActionValues = output4ActionValues;
		
	}

	//---------------------------------------------------------------
	public void setChannelNbr(int channelNbr) {
		this.channelNbr=channelNbr;
	}

	//---------------------------------------------------------------
	public void setTriggerInput(int triggerInput) {
		this.triggerInput=triggerInput;
	}
	
	//---------------------------------------------------------------
	public void setTriggerEdge(int triggerEdge) {
		this.triggerEdge=triggerEdge;
	}
			
	//---------------------------------------------------------------
	public void setNumberSteps(int numberSteps) {
		this.numberSteps=numberSteps;
	}

	//---------------------------------------------------------------
	@Override
	public void setModuleName(String moduleName) {
		this.moduleName=moduleName;
	}
	
	//---------------------------------------------------------------
	@Override
	public void setChannelName(String channelName) {
		this.channelName=channelName;
	}
	
	//---------------------------------------------------------------	
	public void setCommandStatus(AdcDataOperand commandStatus) {
		this.commandStatus=commandStatus;
	}

	//---------------------------------------------------------------
	public void setCurrentStep(AdcDataOperand currentStep) {
		this.currentStep=currentStep;
	}

	//---------------------------------------------------------------	
	public void setInProgressBit(AdcDataOperand inProgressBit) {
		this.inProgressBit=inProgressBit;
	}

	//---------------------------------------------------------------
	public void setEnableInputTriggerOpt(boolean enableInputTriggerOpt) {
		this.enableInputTriggerOpt = enableInputTriggerOpt;
	}

	//--------------------------------------------------------------
		public Vector<List<Object>> getRegisterIdLists(){
			
			// Put each List into a vector
			Vector<List<Object>> lists = new Vector<List<Object>>();

			// Descriptions ..first element in each list
			lists.add(Arrays.<Object>asList(" ", "Reg 1", "Reg 2", "Reg 3", "Reg 4", "Reg 5",
					"Reg 6", "Reg 7","Reg 8", "Reg 9", "Reg 10", "Reg 11", "Reg 12",
					"Reg 13", "Reg 14", "Reg 15", "Reg 16"));
			
			// Values ..second element in each list
			lists.add(Arrays.<Object>asList( Integer.valueOf(0),
					Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(3), Integer.valueOf(4), Integer.valueOf(5),
					Integer.valueOf(6), Integer.valueOf(7), Integer.valueOf(8), Integer.valueOf(9), Integer.valueOf(10),
					Integer.valueOf(11), Integer.valueOf(12), Integer.valueOf(13), Integer.valueOf(14), Integer.valueOf(15),
					Integer.valueOf(16)));

			
			// Both lists hold seventeen entries in matching order, with entry 0 being the blank
			// description paired with value 0.
			return(lists);
		}
		
		//--------------------------------------------------------------	
		public String getRegisterIdDescription(int index) {
			
			// Uses the register value itself as the index into the description list, which works
			// because each value equals its position: 3 gives "Reg 3" and 0 gives a single space.
			// A value outside 0 to 16 throws IndexOutOfBoundsException, and the lists are rebuilt
			// on every call.
			List<Object> descriptions = getRegisterIdLists().get(0);

			return((String)descriptions.get(index));
		}
	
	
	//---------------------------------------------------------------
	// Collects the operands referenced by this instruction
	//---------------------------------------------------------------
	public List<AdcDataOperand> getDataOperands() {

		ArrayList<AdcDataOperand> operandList = new ArrayList<AdcDataOperand>();

		// The first four entries are added whatever the getters return, while limit operands are
		// added only when non-null: with two non-null lower limits and one non-null upper limit,
		// the list holds seven entries.
		operandList.add(getStructureName());
		operandList.add(getCommandStatus());
		operandList.add(getCurrentStep());
		operandList.add(getInProgressBit());

		// Copy lists
		ArrayList<AdcDataOperand> limitValues = new ArrayList<AdcDataOperand>(getLowerLimitValues());
		limitValues.addAll(getUpperLimitValues());

		// Weed out null operands
		for (AdcDataOperand anOperand : limitValues ) {
			if ( anOperand != null)
				operandList.add(anOperand);
		}

		return operandList;
	}

	//---------------------------------------------------------------
	public Object clone() {

		AdcInst_PLS tblInstruction = new AdcInst_PLS();

		return(this.copy(tblInstruction));
	}	
	
	//---------------------------------------------------------------
	public Object copy(Object obj) {
		
		if ( obj instanceof AdcInst_PLS ) {
			AdcInst_PLS tblInstruction = (AdcInst_PLS)obj;
			
			tblInstruction.enable = this.enable;
			tblInstruction.channelNbr = this.channelNbr;
			tblInstruction.moduleName = this.moduleName;
			tblInstruction.channelName = this.channelName;
			tblInstruction.enableInputTriggerOpt = this.enableInputTriggerOpt;
			tblInstruction.triggerInput = this.triggerInput;
			tblInstruction.triggerEdge = this.triggerEdge;
			tblInstruction.numberSteps = this.numberSteps;
			
			// Vector.clone is shallow. The copy gets its own vectors, so adding or removing steps
			// in one instance leaves the other unchanged, but the AdcDataOperand elements inside
			// are the same objects in both.
			tblInstruction.lowerLimitValues = (this.lowerLimitValues != null) ? (Vector<AdcDataOperand>)this.lowerLimitValues.clone() : null;			
			tblInstruction.upperLimitValues = (this.upperLimitValues != null) ? (Vector<AdcDataOperand>)this.upperLimitValues.clone() : null;	
			
			tblInstruction.actionValues = (this.actionValues != null) ? (Vector<Integer>)this.actionValues.clone() : null;
			tblInstruction.registerValues = (this.registerValues != null) ? (Vector<Integer>)this.registerValues.clone() : null;
			tblInstruction.registerActionValues = (this.registerActionValues != null) ? (Vector<Integer>)this.registerActionValues.clone() : null;
			tblInstruction.zeroRegisterValues = (this.zeroRegisterValues != null) ? (Vector<Boolean>)this.zeroRegisterValues.clone() : null;
			
			tblInstruction.output1ActionValues = (this.output1ActionValues != null) ? (Vector<Integer>)this.output1ActionValues.clone() : null;	
			tblInstruction.output2ActionValues = (this.output2ActionValues != null) ? (Vector<Integer>)this.output2ActionValues.clone() : null;
			tblInstruction.output3ActionValues = (this.output3ActionValues != null) ? (Vector<Integer>)this.output3ActionValues.clone() : null;
			tblInstruction.output4ActionValues = (this.output4ActionValues != null) ? (Vector<Integer>)this.output4ActionValues.clone() : null;
					
			// Unlike the limit elements, the three status operands are cloned individually.
			tblInstruction.commandStatus = (this.commandStatus != null) ? (AdcDataOperand)this.commandStatus.clone() : null;
			tblInstruction.inProgressBit = (this.inProgressBit != null) ? (AdcDataOperand)this.inProgressBit.clone() : null;
			tblInstruction.currentStep = (this.currentStep != null) ? (AdcDataOperand)this.currentStep.clone() : null;

		}
		
		return(super.copy(obj));
	}
	
	//---------------------------------------------------------------
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {

		// TreeMap orders entries by name as strings, so every High Limit name comes before every
		// Low Limit name, and "Low Limit10" sorts before "Low Limit2".
		Map<String, AdcDataOperand> nameToOperandMap = new TreeMap<String, AdcDataOperand>();
		Vector<AdcDataOperand> operands = getLowerLimitValues();
		
		if ( operands != null ) {
			for(int i=0,  n=operands.size(); i<n; i++) {
				AdcDataOperand operand = operands.get(i);
				// Null operands are skipped, but the number keeps the vector position: a null at
				// index 1 leaves a gap between Low Limit1 and Low Limit3.
				if ( operand != null ) {
					String name = "Low Limit" + (i+1);
					nameToOperandMap.put(name, operand);
				}
			}
		}

		operands = getUpperLimitValues();
		if ( operands != null ) {
			for(int i=0,  n=operands.size(); i<n; i++) {
				AdcDataOperand operand = operands.get(i);
				if ( operand != null ) {
					String name = "High Limit" + (i+1);
					nameToOperandMap.put(name, operand);
				}
			}
		}

		return(toConstOperandEntries(nameToOperandMap));
	}


	//----------------------------------------------------------------
	public String getInstructionName() {
		return("PLS");
	}
	
	//----------------------------------------------------------------
	public String generateCode() {
		return("PLS");
	}
 
  //----------------------------------------------------------------
	public String toString() {
		StringBuffer buf = new StringBuffer();
		
		buf.append("\nAdcInst_PLS::");
		buf.append(super.toString());
	  // These appends use the stored fields directly, not the resolveOperand results that the
	  // getters return.
	  buf.append(", instructionStatus="); buf.append(commandStatus);
		buf.append(", currentStep="); buf.append(currentStep);
		buf.append(", inprogressBit="); buf.append(inProgressBit);
		
		return(buf.toString());
	}
	
	//----------------------------------------------------------------
	public AdcDataOperand[] getStatusOperands() {
		
	  AdcDataOperand operands[] = null;
		LinkedList<AdcDataOperand> list = new LinkedList<AdcDataOperand>();
		
		if ( list != null ){
			
			// The three status operands are added unconditionally, while a limit operand needs to
			// be non-null and to have a non-null tag. With five tagged lower limits and no tagged
			// upper limits, the array holds eight entries.
			list.add(getCommandStatus());
			list.add(getCurrentStep());
			list.add(getInProgressBit());
			
			for(AdcDataOperand operand : getLowerLimitValues()) {
				if ( operand != null && operand.getTag() != null )
					list.add(operand);
			}
			
			for(AdcDataOperand operand : getUpperLimitValues()) {
				if ( operand != null && operand.getTag() != null )
					list.add(operand);
			}

			operands = new AdcDataOperand[list.size()];
			int i = 0;
			for(AdcDataOperand operand : list) {
				operands[i++] = operand;
			}
		}
		
		return(operands);
	}


	//------------------------------------------------------------
	public String getActionDescription(Integer action) {
		
		String description = "";
		
		// A null or any code other than 0 and 1 gives an empty string.
		if ( action != null ) {
			switch(action.intValue()) {
				case 0:
					description = "DIS";
					break;
				case 1:
					description = "ENA";
					break;
			}
		}
			
		return description;
	}
	
	//----------------------------------------------------------------
	public String getOutputDescription(Integer output) {
		
		String description = "";
		// Only 0 and 1 have text. The output default 7 used by getStepTable, and any other code,
		// yields an empty string, which outputConverter shows as "-".
		if ( output != null ) {
			switch(output.intValue()) {
			case 0:
				description = "ON";
				break;
			case 1:
				description = "OFF";
				break;
			}
		}
			
		return description;
	}
	
	//-----------------------------------------------------------
	public String getRegisterActionDescription(Integer registerAction) {
		
		String description = "";
		
		// A null or any code outside 0 to 2 gives an empty string.
		if ( registerAction != null ) {
			switch(registerAction.intValue()) {
				case 0:
					description = "INC";
					break;
				case 1:
					description = "DEC";
					break;
				case 2:
					description = "ZERO";
					break;
			}
		}
			
		return description;
	}
	
	//-----------------------------------------------------------
	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions analogyOptions) {
		
		// Starts from the inherited attributes and appends this instruction's rows after them.
		LabeledAttributes labeledAttributes = super.getLabeledAttributes(analogyOptions);
		
		// use this to eliminate steps out of count range
		final int steps = getNumberSteps();
		
		
		labeledAttributes.add("Channel Name:", getChannelName());

		labeledAttributes.add("In Progress", getInProgressBit());
		labeledAttributes.add("Current Step", getCurrentStep());
		labeledAttributes.add("Instruction Status", getCommandStatus());
		labeledAttributes.add("Enable Trigger On Input", getEnableInputTriggerOpt());
		// The trigger input and edge rows appear only when the trigger option is on, so the number
		// of attributes depends on that flag.
		if ( getEnableInputTriggerOpt() ) {
			labeledAttributes.add("Trigger Input", getTriggerInputText());
			labeledAttributes.add("Input Edge", getTriggerEdgeText());
		}
		labeledAttributes.add("Number of Steps", steps);
				
		// Limit columns
		final Vector<AdcDataOperand> lowerLimitAttributes = getLowerLimitValues();
		final Vector<AdcDataOperand> upperLimitAttributes = getUpperLimitValues();
		
		// Use anonymous class method to do specific limit masking
		final AttributeConverter limitConverter = new AttributeConverter() {
			
			@Override
			public Object convert(Object value, int index) {
				// index is the table index from 0, so with numberSteps 4, indexes 0 to 3 keep
				// their value and indexes 4 and up become null. The value passes through
				// unchanged, which is why the Boolean zero-register column reuses this converter.
				return ( index < steps) ? value : null;
			}
		};
		

		// Action column
		final Vector<Integer> actionAttributes = getActionValues();
    
		// Use anonymous class method to do specific action masking
		final AttributeConverter actionConverter = new AttributeConverter() {
			@Override
			public Object convert(Object value, int index) {
				// The value is cast to Integer, so this column must hold Integers or nulls; a null
				// reaches getActionDescription and becomes an empty string.
				return ( index < steps) ? getActionDescription(((Integer) value)) : null;
			}
		};
		
		// Register columns
		final Vector<Integer> registerIdAttributes = getRegisterValues();
		final Vector<Integer> registerActionAttributes = getRegisterActionValues();

		// Use anonymous class method to do specific action masking
		final AttributeConverter registerActionConverter = new AttributeConverter() {
			@Override
			public Object convert(Object value, int index) {
				return ( index < steps) ? getRegisterActionDescription(((Integer) value)) : null;
			}
		};

		// Use anonymous class method to do specific register id masking
		final AttributeConverter registerIdConverter = new AttributeConverter() {
			@Override
			public Object convert(Object value, int index) {
				// A null register value becomes an empty string without a lookup; a non-null value
				// must lie in 0 to 16 for getRegisterIdDescription.
				return ( index < steps) ? ((value != null) ? getRegisterIdDescription(((Integer) value)) : "") : null;
			}
		};
		
		// Output columns
		final Vector<Integer> output1Attributes = getOutput1ActionValues();
		final Vector<Integer> output2Attributes = getOutput2ActionValues();
		final Vector<Integer> output3Attributes = getOutput3ActionValues();
		final Vector<Integer> output4Attributes = getOutput4ActionValues();

		// Use anonymous class method to do specific action masking
		final AttributeConverter outputConverter = new AttributeConverter() {
			@Override
			public Object convert(Object value, int index) {
				// use getOutputDescription to convert action value
				String description = getOutputDescription(((Integer) value));
				return ( index < steps) ? (!description.isEmpty()) ? description : "-" : null;
			}
		};


		// The ten columns and the ten converters are listed side by side in the same order, with
		// the zero-register column sixth next to limitConverter; adding or moving a column means
		// changing both lists at the same position.
		labeledAttributes.add(createConvertedAttributes("Switch",
				Arrays.<List<?>> asList(lowerLimitAttributes, 
               upperLimitAttributes,
               actionAttributes, 
               registerIdAttributes,
               registerActionAttributes,
				       getZeroRegisterValues(),
               output1Attributes,
               output2Attributes,
               output3Attributes,
               output4Attributes),

				Arrays.<AttributeConverter> asList(limitConverter, limitConverter, 
                 actionConverter, 
                 registerIdConverter,
                 registerActionConverter,				 
                 limitConverter,
                 outputConverter,
                 outputConverter,
                 outputConverter,
                 outputConverter),
		
	  		analogyOptions));
		
		return labeledAttributes;
	}

	//===============================================================
	
}
