/*
 * Models a time sequencer drum instruction and its settings: time base, run mode and cycles, step
 * count, start-step options, and operand bindings for 16 outputs, elapsed time, step number and
 * done. Per-step data lives in shared state: the outputValues map, keyed by step and output, plus
 * three parallel vectors of duration operands, condition codes and event operands. getDrumTable
 * and setDrumTable turn that state into a 200-row grid and back, and getLabeledAttributes reads
 * the same state to build a display limited to numberOfSteps. The rest feeds the function block
 * framework: operand lists, tunable entries, deep copy and clone.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.core.xml.CollectionMapAdapter;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

public class AdcInst_TDRUM extends AdcFunctionBlock
{
    // ==================== Constants ====================
    public static final Integer[] timeBaseTypeCodes  = { 1, 0, 2, 3 };
    /**
     * Entry i is the name timeBaseNames gives to type code timeBaseTypeCodes[i]; e.g. i = 0 has
     * code 1, and timeBaseNames[1] is "msec". Reordering one of these arrays without the others
     * breaks that pairing.
     */
    public static final String[]  timeBaseNamesMsecFirst = { "msec", "sec", "min", "hour" };
    /**
     * Indexed directly by timeBaseType in getLengthTypeText, so the position is the stored type
     * code: 0 is "sec", 1 is "msec".
     */
    public static final String[]  timeBaseNames      = { "sec", "msec", "min", "hour" };
    public static final Integer[] timeBaseIndices    = { 0, 1, 2, 3 };
    /**
     * Indexed by the per-step codes in conditionData. getLabeledAttributes uses code 0 (Duration)
     * to hide the event cell and code 1 (Event) to hide the duration cell; codes 2 and 3 show
     * both.
     */
    public static final String[]  conditionNames    = { "Duration", "Event", "D and E", "D or E" };
    
    // ==================== JAXB persistent data ====================
    private boolean       run           = false;
    private boolean       jog           = false;
    private boolean       reset         = false;
    private int           timeBase      = 100;
    private int           timeBaseType  = 0;
    private int           runMode       = 0;
    private int           runCycles     = 1;
    /**
     * Bounds only the rows getLabeledAttributes shows and scans; getDrumTable always builds 200
     * rows whatever this value is.
     */
    private int           numberOfSteps = 16;
    private AdcTimeDrumData drumData    = null;
    private boolean       initStepOption = false;
    private AdcDataOperand initStep     = null;
    private AdcDataOperand curnStep     = null;
    private AdcDataOperand curnSeqCount = null;
    private boolean   disableLowSteps = false;
    private AdcDataOperand stepNumber = null;
    private AdcDataOperand elapsedTime = null;
    private AdcDataOperand done       = null;
    /**
     * Keys pack step and output as (step << 16) + output, with output 0..15; e.g. step 2, output 5
     * gives 131077. A missing key reads as false in getDrumTable and as disabled in
     * getLabeledAttributes.
     */
    private HashMap<Integer, Boolean> outputValues = new HashMap<Integer, Boolean>();
    /**
     * One slot per drum output, indexed 0..15 by setOutput1..setOutput16; slots stay null until
     * set.
     */
    private AdcDataOperand[] outputs = new AdcDataOperand[16];
    /**
     * Capacity 200 matches the 200 rows getDrumTable builds. The vectors may hold fewer entries,
     * and the missing rows then read as null operands or condition 0.
     */
    private Vector<AdcDataOperand> durationValues = new Vector<AdcDataOperand>(200);
    private Vector<Integer>        conditionData  = new Vector<Integer>(200);
    private Vector<AdcDataOperand> eventValues    = new Vector<AdcDataOperand>(200);

    // ==================== Constructor ====================
    public AdcInst_TDRUM()
    {
    }
    
    /**
     * Unlike the no-arg constructor, which leaves every field at its declared default, this one
     * runs the superclass constructor with the name and then init().
     */
    public AdcInst_TDRUM(String instanceName)
    {
        super(instanceName);
        init();
    }

    @Override
    public void initNumRungs() { initRungPlacements(3); }

    // ==================== Factory ====================
    public static AdcInst_TDRUM DefaultInstance()
    {
        return new AdcInst_TDRUM("Time Sequencer Drumn");
    }
        
    // ==================== JAXB default getters ====================
    @XmlElement public boolean getRun()                   { return this.run; }
    @XmlElement public boolean getJog()                   { return this.jog; }
    @XmlElement public boolean getReset()                 { return this.reset; }
    @XmlElement public int getTimeBase()                  { return this.timeBase; }
    @XmlElement public int getTimeBaseType()              { return this.timeBaseType; }
    /**
     * Maps timeBaseType through timeBaseNames. A type outside 0..3, negative or too large, lands
     * in the catch and the method returns "Undefined"; e.g. type 1 gives "msec", type 4 gives
     * "Undefined".
     */
    public String getLengthTypeText() {
    	String lenString = "Undefined";
    	try {
    		lenString = timeBaseNames[getTimeBaseType()];
    	} catch (ArrayIndexOutOfBoundsException e) {
    		//Do nothing, lenString is already initialized
    	}
    	return lenString;
    }
    @XmlElement public int getRunMode()                   { return this.runMode; }
    @XmlElement public int getRunCycles()                 { return this.runCycles; }
    @XmlElement public int getNumberOfSteps()             { return this.numberOfSteps; }
    @XmlElement public AdcTimeDrumData getDrumData()      { return this.drumData; }
    @XmlElement public boolean getInitStepOption()        { return this.initStepOption; }
    /**
     * Operand getters return the stored field passed through the inherited resolveOperand, while
     * the matching setters store the argument unchanged.
     */
    @XmlElement public AdcDataOperand getInitStep()       { return resolveOperand(this.initStep); }
    @XmlElement public AdcDataOperand getCurnStep()       { return resolveOperand(this.curnStep); }
    @XmlElement public AdcDataOperand getCurnSeqCount()   { return resolveOperand(this.curnSeqCount); }
    @XmlElement public boolean getDisableLowSteps()       { return this.disableLowSteps; }
    @XmlElement public AdcDataOperand getStepNumber()     { return resolveOperand(this.stepNumber); }
    @XmlElement public AdcDataOperand getElapsedTime()    { return resolveOperand(this.elapsedTime); }
    @XmlElement public AdcDataOperand getDone()           { return resolveOperand(this.done); }
    /**
     * getOutputN reads slot N-1 of outputs.
     */
    @XmlElement public AdcDataOperand getOutput1()        { return resolveOperand(this.outputs[0]); }
    @XmlElement public AdcDataOperand getOutput2()        { return resolveOperand(this.outputs[1]); }
    @XmlElement public AdcDataOperand getOutput3()        { return resolveOperand(this.outputs[2]); }
    @XmlElement public AdcDataOperand getOutput4()        { return resolveOperand(this.outputs[3]); }
    @XmlElement public AdcDataOperand getOutput5()        { return resolveOperand(this.outputs[4]); }
    @XmlElement public AdcDataOperand getOutput6()        { return resolveOperand(this.outputs[5]); }
    @XmlElement public AdcDataOperand getOutput7()        { return resolveOperand(this.outputs[6]); }
    @XmlElement public AdcDataOperand getOutput8()        { return resolveOperand(this.outputs[7]); }
    @XmlElement public AdcDataOperand getOutput9()        { return resolveOperand(this.outputs[8]); }
    @XmlElement public AdcDataOperand getOutput10()       { return resolveOperand(this.outputs[9]); }
    @XmlElement public AdcDataOperand getOutput11()       { return resolveOperand(this.outputs[10]); }
    @XmlElement public AdcDataOperand getOutput12()       { return resolveOperand(this.outputs[11]); }
    @XmlElement public AdcDataOperand getOutput13()       { return resolveOperand(this.outputs[12]); }
    @XmlElement public AdcDataOperand getOutput14()       { return resolveOperand(this.outputs[13]); }
    @XmlElement public AdcDataOperand getOutput15()       { return resolveOperand(this.outputs[14]); }
    @XmlElement public AdcDataOperand getOutput16()       { return resolveOperand(this.outputs[15]); }
    /**
     * The three per-step vectors are serialized through CollectionMapAdapter; outputValues,
     * already a map, has no adapter.
     */
    @XmlElement
    @XmlJavaTypeAdapter(CollectionMapAdapter.class)
    public Vector<AdcDataOperand> getDurationValues()     { return this.durationValues; }
    @XmlElement
    @XmlJavaTypeAdapter(CollectionMapAdapter.class)
    public Vector<Integer> getConditionData()             { return this.conditionData; }
    @XmlElement 
    @XmlJavaTypeAdapter(CollectionMapAdapter.class)
    public Vector<AdcDataOperand> getEventValues()        { return this.eventValues; }
    @XmlElement public HashMap<Integer, Boolean> getOutputValues() { return this.outputValues; }

    /**
     * Builds a grid of 200 rows whatever numberOfSteps is, each with 20 columns: the step number
     * (row + 1), 16 output flags, the resolved duration operand, the condition code and the
     * resolved event operand. These column positions must match setDrumTable, which reads columns
     * 1..16, 17, 18 and 19.
     */
    public Vector< Vector<Object> > getDrumTable()
    {
        Vector< Vector<Object> > drumTable = new Vector< Vector<Object> >();
        for (int row = 0; row < 200; row++)
        {
            Vector<Object> curRow = new Vector<Object>();
            curRow.add(row + 1);
            for (int col = 0; col < 16; col++)
            {
                // Example: row 3, col 0 looks up key 196608. An absent key or a null value becomes
                // FALSE, so the grid never holds null flags.
                Boolean val = this.outputValues.get( (row << 16) + col );
                curRow.add( ((val == null) ? Boolean.FALSE : val) );
            }
            // Rows past the end of a vector get null for the operands and 0 ("Duration") for the
            // condition, so short vectors still give full rows.
            if (this.getDurationValues().size() > row) curRow.add(resolveOperand(this.getDurationValues().get(row)));
            else curRow.add(null);
            if (this.getConditionData().size() > row) curRow.add(this.getConditionData().get(row));
            else                                      curRow.add(0);
            if (this.getEventValues().size() > row) curRow.add(resolveOperand(this.getEventValues().get(row)));
            else                                    curRow.add(null);
            drumTable.add(curRow);
        }
        return drumTable;
    }

    // ==================== JAXB default setters ====================
    public void setRun(boolean run)               { this.run = run; }
    public void setJog(boolean jog)               { this.jog = jog; }
    public void setReset(boolean reset)           { this.reset = reset; }
    public void setTimeBase(int timeBase)         { this.timeBase = timeBase; }
    public void setTimeBaseType(int timeBaseType) { this.timeBaseType = timeBaseType; }
    public void setRunMode(int runMode)           { this.runMode = runMode; }
    public void setRunCycles(int runCycles)       { this.runCycles = runCycles; }
    public void setNumberOfSteps(int numberOfSteps)  {this.numberOfSteps = numberOfSteps; }
    public void setDrumData(AdcTimeDrumData drumData) { this.drumData = drumData; }
    public void setInitStepOption(boolean initStepOption) { this.initStepOption = initStepOption; }
    public void setInitStep(AdcDataOperand initStep) { this.initStep = initStep; }
    public void setCurnStep(AdcDataOperand curnStep) { this.curnStep = curnStep; }
    public void setCurnSeqCount(AdcDataOperand curnSeqCount) { this.curnSeqCount = curnSeqCount; }
    public void setDisableLowSteps(boolean disableLowSteps) { this.disableLowSteps = disableLowSteps; }
    public void setStepNumber(AdcDataOperand stepNumber) { this.stepNumber = stepNumber; }
    public void setElapsedTime(AdcDataOperand elapsedTime) { this.elapsedTime = elapsedTime; }
    /**
     * Unlike the other setters, returns the operand it stored.
     */
    public AdcDataOperand setDone(AdcDataOperand done)    { this.done = done; return done; }
    public void setOutput1(AdcDataOperand output1)        { this.outputs[0] = output1; }
    public void setOutput2(AdcDataOperand output2)        { this.outputs[1] = output2; }
    public void setOutput3(AdcDataOperand output3)        { this.outputs[2] = output3; }
    public void setOutput4(AdcDataOperand output4)        { this.outputs[3] = output4; }
    public void setOutput5(AdcDataOperand output5)        { this.outputs[4] = output5; }
    public void setOutput6(AdcDataOperand output6)        { this.outputs[5] = output6; }
    public void setOutput7(AdcDataOperand output7)        { this.outputs[6] = output7; }
    public void setOutput8(AdcDataOperand output8)        { this.outputs[7] = output8; }
    public void setOutput9(AdcDataOperand output9)        { this.outputs[8] = output9; }
    public void setOutput10(AdcDataOperand output10)      { this.outputs[9] = output10; }
    public void setOutput11(AdcDataOperand output11)      { this.outputs[10] = output11; }
    public void setOutput12(AdcDataOperand output12)      { this.outputs[11] = output12; }
    public void setOutput13(AdcDataOperand output13)      { this.outputs[12] = output13; }
    public void setOutput14(AdcDataOperand output14)      { this.outputs[13] = output14; }
    public void setOutput15(AdcDataOperand output15)      { this.outputs[14] = output15; }
    public void setOutput16(AdcDataOperand output16)      { this.outputs[15] = output16; }
    public void setDurationValues(Vector<AdcDataOperand> durationValues) { this.durationValues = durationValues; }
    public void setEventValues(Vector<AdcDataOperand> eventValues)       { this.eventValues = eventValues; }
    public void setConditionData(Vector<Integer> conditionData)          { this.conditionData = conditionData; }
    public void setOutputValues(HashMap<Integer, Boolean> outVals)       { this.outputValues = outVals; }
    /**
     * Replaces the three per-step vectors with new ones sized to the grid, but writes the output
     * flags into the existing outputValues map, so entries for rows past the grid's end keep their
     * earlier values. Cells are cast without checks: each row needs at least 20 cells, with
     * Boolean, AdcDataOperand and Integer values in the positions getDrumTable uses, or a
     * ClassCastException or IndexOutOfBoundsException is thrown.
     */
    public void setDrumTable(Vector< Vector<Object> > drumTable)
    {
        int numRows = drumTable.size();
        this.durationValues = new Vector<AdcDataOperand>(numRows);
        this.conditionData  = new Vector<Integer>(numRows);
        this.eventValues    = new Vector<AdcDataOperand>(numRows);
        for (int row = 0; row < numRows; row++)
        {
            Vector<Object> curRow = drumTable.get(row);
            for (int col = 0; col < 16; col++)
            {
                // Column 0 holds the step number and is skipped, so output col is read from column
                // col + 1.
                this.outputValues.put( (row << 16) + col, (Boolean) curRow.get(col + 1) );
            }
            this.durationValues.add(row, (AdcDataOperand) curRow.get(17));
            this.conditionData.add(row,  (Integer)         curRow.get(18));
            this.eventValues.add(row,    (AdcDataOperand) curRow.get(19));
        }
    }

    // ==================== Drum data setters and getters ====================
    
    public AdcTimeDrumStepData getDrumStep(int stepIndex)
    {
        // This method and the next three hand step and output access to drumData, which is
        // separate from the outputValues grid. When no drum data is attached, the getters return
        // null and the setters do nothing.
        AdcTimeDrumStepData stepData = null;
        AdcTimeDrumData     drum = this.getDrumData();
        if (drum != null) stepData = drum.getDrumStep(stepIndex);
        return stepData;
    }
    
    public void setDrumStep(int stepIndex, AdcTimeDrumStepData stepData)
    {
        AdcTimeDrumData drum = this.getDrumData();
        if (drum != null) drum.setDrumStep(stepIndex, stepData);
    }
    
    public AdcDrumStepOutputData getStepOutput(int stepIndex, int outputIndex)
    {
        AdcDrumStepOutputData outputData = null;
        AdcTimeDrumData       drum       = this.getDrumData();
        if (drum != null) outputData = drum.getStepOutput(stepIndex, outputIndex);
        return outputData;
    }
    
    public void setStepOutput(int stepIndex, int outputIndex, AdcDrumStepOutputData data)
    {
    	AdcTimeDrumData drum = this.getDrumData();
    	if (drum != null) drum.setStepOutput(stepIndex, outputIndex, data);
    }

    // ==================== Function Block methods ====================
    
    @Override
    public List<AdcDataOperand> getDataOperands()
    {
        // Order of the result: the structure name, then elapsedTime, stepNumber and done, the 16
        // output slots, every duration operand and then every event operand. Fields are added
        // directly, without resolveOperand, and null entries are kept. Condition codes are plain
        // integers and are left out.
        List<AdcDataOperand> retArray = new ArrayList<AdcDataOperand>();
        retArray.add(this.getStructureName());
        // Add struct members to array:
        retArray.add(this.elapsedTime);
        retArray.add(this.stepNumber);
        retArray.add(this.done);
        if (this.outputs != null) {
        	for (AdcDataOperand ao : this.outputs) {
        		retArray.add(ao);
        	}
        }
        // Groups both vectors so one loop walks them, durations first; a null vector is skipped.
        Vector<List<AdcDataOperand>> optionalOperands = new Vector<List<AdcDataOperand>>(2);
        optionalOperands.add(this.durationValues);
        optionalOperands.add(this.eventValues);
        for (List<AdcDataOperand> list : optionalOperands) {
            if (list != null) {
                for (AdcDataOperand ao : list) {
                    retArray.add(ao);
                }
            }
        }
        return retArray;
    }
    
    /**
     * Copies into a blank instance from the no-arg constructor, so init() is not run on the clone.
     * Each field that copy() sets replaces the default.
     */
    @Override
    public Object clone() { return this.copy( new AdcInst_TDRUM() ); }
    
    @Override    
    public Object copy(Object inst)
    {
    	// For an AdcInst_TDRUM target, each operand field, drumData, each operand in the two
    	// vectors and each output slot is cloned on its own, so the copy shares none of those
    	// objects with the source. For any other object only the ancestor's copy runs. super.copy
    	// is called last in both cases, and its result is returned.
    	if (inst instanceof AdcInst_TDRUM)
    	{
    		AdcInst_TDRUM toInst = (AdcInst_TDRUM) inst;
    		//Copy all retentive data members
    		toInst.curnSeqCount = (this.curnSeqCount != null) ? (AdcDataOperand)this.curnSeqCount.clone() : null;
    		toInst.curnStep     = (this.curnStep != null) ? (AdcDataOperand)this.curnStep.clone() : null;
    		toInst.drumData     = (this.drumData != null) ? (AdcTimeDrumData)this.drumData.clone() : null;
    		toInst.initStep     = (this.initStep != null) ? (AdcDataOperand)this.initStep.clone() : null;
    		//Copy status members too
    		toInst.stepNumber   = (this.stepNumber != null) ? (AdcDataOperand)this.stepNumber.clone() : null;
    		toInst.elapsedTime  = (this.elapsedTime != null) ? (AdcDataOperand)this.elapsedTime.clone() : null;
    		toInst.done         = (this.done != null) ? (AdcDataOperand)this.done.clone() : null;
    		
    		//Copy tables
    		toInst.durationValues = null;
    		if (this.durationValues != null)
    		{
    			toInst.durationValues = new Vector<>();
    			for (AdcDataOperand aod : durationValues) {
    				toInst.durationValues.add( (aod != null) ? (AdcDataOperand)aod.clone() : null );
    			}
    		}
    		// Vector.clone copies element references, which is enough here because Integer is
    		// immutable; the same holds for the Boolean values in the outputValues clone below.
    		toInst.conditionData  = (this.conditionData != null) ? (Vector)this.conditionData.clone() : null;
    		toInst.eventValues = null;
    		if (this.eventValues != null)
    		{
    			toInst.eventValues = new Vector<>();
    			for (AdcDataOperand aod : eventValues) {
    				toInst.eventValues.add( (aod != null) ? (AdcDataOperand)aod.clone() : null );
    			}
    		}
    		//Copy member variables (JAXB getters and setters)
    		toInst.initStepOption  = this.initStepOption;
    		toInst.disableLowSteps = this.disableLowSteps;
    		toInst.jog             = this.jog;
    		toInst.reset           = this.reset;
    		toInst.run             = this.run;
    		toInst.runCycles       = this.runCycles;
    		toInst.numberOfSteps   = this.numberOfSteps;
    		toInst.runMode         = this.runMode;
    		toInst.timeBase        = this.timeBase;
    		toInst.timeBaseType    = this.timeBaseType;
    		toInst.outputValues    = (this.outputValues != null) ? (HashMap<Integer,Boolean>) this.outputValues.clone() : null;
    		toInst.outputs = null;
    		if (this.outputs != null)
    		{
    			toInst.outputs = new AdcDataOperand[this.outputs.length];
    			for (int i = 0; i < this.outputs.length; i++)
    			{
    				toInst.outputs[i] = (this.outputs[i] != null) ? (AdcDataOperand)this.outputs[i].clone() : null;
    			}
    		}
    	}
    	//And make the call to the ancestor's copy method
    	return super.copy(inst);
    }

    @Override
    public Vector< AbstractMap.SimpleEntry<String, AdcDataOperand> > getTunableOperands()
    {
        // Durations come first and events second. Only the first 16 of each are taken, to match
        // the 32 names below, so shorter vectors will not line up with these names.
        List<AdcDataOperand> operands = new ArrayList<AdcDataOperand>(
                this.getDurationValues().subList(0, Math.min(16, this.getDurationValues().size())));
        operands.addAll(this.getEventValues().subList(0, Math.min(16, this.getEventValues().size())));
        List<String> nlist = Arrays.asList(
        		"Duration 1",
        		"Duration 2",
        		"Duration 3",
        		"Duration 4",
        		"Duration 5",
        		"Duration 6",
        		"Duration 7",
        		"Duration 8",
        		"Duration 9",
        		"Duration 10",
        		"Duration 11",
        		"Duration 12",
        		"Duration 13",
        		"Duration 14",
        		"Duration 15",
        		"Duration 16",
        		"Event 1",
        		"Event 2",
        		"Event 3",
        		"Event 4",
        		"Event 5",
        		"Event 6",
        		"Event 7",
        		"Event 8",
        		"Event 9",
        		"Event 10",
        		"Event 11",
        		"Event 12",
        		"Event 13",
        		"Event 14",
        		"Event 15",
        		"Event 16");
        // operands holds at most 32 entries, durations at positions 0..15 and events after them.
        // With 10 durations, for example, the first event sits at position 10, the same position
        // as "Duration 11" in nlist.
        return toConstOperandEntries(nlist, operands);
    }
    
    /**
     * Returns the same mnemonic as generateCode.
     */
    @Override
    public String getInstructionName() { return "TDRUM"; }
    public String generateCode() { return "TDRUM"; }
    @Override
    public String toString()
    {
        // Prefixes the ancestor's text with a newline and the class tag.
        StringBuffer strBuf = new StringBuffer();
        strBuf.append("\nAdcInst_TDRUM::")
              .append(super.toString());
        return strBuf.toString();
    }

    @Override
    public AdcDataOperand[] getStatusOperands() {
    	// Nineteen entries in fixed order: outputs 1..16 at 0..15, elapsed time at 16, step number
    	// at 17 and done at 18. Unlike getDataOperands, each entry comes through its getter and so
    	// through resolveOperand.
    	AdcDataOperand[] ops = new AdcDataOperand[] {
    			getOutput1(),
    			getOutput2(),
    			getOutput3(),
    			getOutput4(),
    			getOutput5(),
    			getOutput6(),
    			getOutput7(),
    			getOutput8(),
    			getOutput9(),
    			getOutput10(),
    			getOutput11(),
    			getOutput12(),
    			getOutput13(),
    			getOutput14(),
    			getOutput15(),
    			getOutput16(),
    			getElapsedTime(),
    			getStepNumber(),
    			getDone()
    	};
    	return ops;
    }

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attrs = super.getLabeledAttributes(options);
		
		//Include top-level scalar attributes
        attrs.add("Time Unit", this.getLengthTypeText());
		int numSteps = this.getNumberOfSteps();
		attrs.add("Number of Steps", numSteps);
		
		//Put together outputs for each step
		List<String> enabledOutputNames = new ArrayList<>();
		HashMap<Integer,Boolean> outputValues = this.getOutputValues();
		// For each shown step, builds a space-separated list of the zero-based indices of enabled
		// outputs; e.g. outputs 0, 3 and 7 on give "0 3 7", and a step with none gives null.
		for(int i = 0; i < numSteps; ++i) {
			String enabledNames = "";
			boolean firstEnabled = true;
			// Same (step << 16) + output key packing as outputValues.
			int stepKeyBase = i <<16;
			for(int j = 0; j < 16; ++j) {
				Boolean outputValue = outputValues.get(stepKeyBase + j);
				if (outputValue != null && outputValue) {
					enabledNames += firstEnabled ? j : " " + j;
					firstEnabled = false;
				}
			}
			enabledOutputNames.add(enabledNames.isEmpty() ? null : enabledNames);
		}
		
		//Make up the configuration table
		final Vector<Integer> conditionTypes = this.getConditionData(); 
		// Each converter gets a cell value and its row index and returns null for rows at or past
		// numSteps, which hides unused steps.
		AttributeConverter numericMuter = new AttributeConverter() {
			
			@Override
			public Object convert(Object value, int index) {
				return index < numSteps ? value : null;
			}
		};
		// Keeps the duration unless the step's condition is 1 (Event); e.g. condition 3 (D or E)
		// keeps it.
		AttributeConverter correspondingDurationMuter = new AttributeConverter() {
			
			@Override
			public Object convert(Object value, int index) {
				return index < numSteps 
						&& conditionTypes.get(index) != 1 ? value : null;
			}
		};
		// Keeps the event unless the step's condition is 0 (Duration).
		AttributeConverter correspondingEventMuter = new AttributeConverter() {
			
			@Override
			public Object convert(Object value, int index) {
				return index < numSteps
						&& conditionTypes.get(index) != 0 ? value : null;
			}
		};
		// Turns the stored code into its name; e.g. 2 gives "D and E". A code outside 0..3 throws
		// ArrayIndexOutOfBoundsException.
		AttributeConverter mapConditionFromIndex = new AttributeConverter() {
			
			@Override
			public Object convert(Object value, int index) {
				return index < numSteps ? conditionNames[(Integer) value] : null;
			}
		};
		
		// The converter list follows the same order as the column list: output names, durations,
		// conditions, events. Reordering one list without the other applies the wrong converter to
		// a column.
		LabeledAttributes table = createConvertedAttributes("Step",  Arrays.asList(enabledOutputNames, 
                                                                                  this.getDurationValues(),
                                                                                  conditionTypes,
                                                                                  this.getEventValues()),
                                                                     Arrays.asList(numericMuter,
                                                                                   correspondingDurationMuter,
                                                                                   mapConditionFromIndex,
                                                                                   correspondingEventMuter),
                                                                     options);
		attrs.add(table);
		// Status operands here come through their getters, so they are resolved.
		attrs.add("Current Step Number", this.getStepNumber());
		attrs.add("Elapsed Time in Current Step", this.getElapsedTime());
		attrs.add("Done", this.getDone());
		
		//Now include outputs
		attrs.add(createAttributes("Output", Arrays.asList(this.outputs), options));
		return attrs;
	}
}
