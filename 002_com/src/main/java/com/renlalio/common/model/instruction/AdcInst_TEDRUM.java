/*
 * Stores the settings of a time-and-event drum sequencer instruction: run, jog and reset flags, a
 * time base, a step count, five parallel per-step vectors (duration, condition, event, disable
 * flag, comment) and a map of per-step output tables. The per-step vectors share one index per
 * step. getDrumTable zips them into editor rows and setDrumTable splits such rows back into new
 * vectors, so both must use the same column order 2 to 6. Each step's condition code (0 to 3)
 * decides whether its duration, its event or both apply. getTunableOperands and
 * getLabeledAttributes both rely on that code.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.core.xml.CollectionMapAdapter;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

// AdcInst_TEDRUM - Time Event Drum Sequence Data
public class AdcInst_TEDRUM extends AdcFunctionBlock
{
    private boolean run = false;
    private boolean jog = false;
    private boolean reset = false;
    /**
     * Default time base of 100, measured in the unit selected by timeBaseType.
     */
    private int timeBase = 100;
    /**
     * Index into lengthTypeTexts through getLengthTypeText; the default 0 reads as "sec".
     */
    private int timeBaseType = 0;
    private int runMode = 0;
    /**
     * Default of 16 steps; getDrumTable also caps the row count at 200 whatever this holds.
     */
    private int numberOfSteps = 16;
    private AdcTimeEventDrumData drumData = null;
    private boolean initStepOption = false;
    private AdcDataOperand initStep = null;
    private AdcDataOperand curnStep = null;
    private AdcDataOperand curnSeqCount = null;
    private AdcDataOperand runCycles = null;
    private AdcDataOperand elapsedTime = null;
    private AdcDataOperand done = null;
    private boolean disableLowSteps = false;
    private boolean limitCycles = false;
    /**
     * The 200 here is only the initial capacity, matching the 200-row cap in getDrumTable; each
     * vector starts empty and setDrumTable replaces it with one sized to its input.
     */
    private Vector<String> commentsData = new Vector<String>(200);
    private Vector<Boolean> disableStepData = new Vector<Boolean>(200);
    private Vector<AdcDataOperand> durationValues = new Vector<AdcDataOperand>(200);
    /**
     * Each entry is an index into conditionTexts: 0 Duration, 1 Event, 2 D and E, 3 D or E.
     */
    private Vector<Integer> conditionData = new Vector<Integer>(200);
    private Vector<AdcDataOperand> eventValues = new Vector<AdcDataOperand>(200);
    /**
     * Keyed by step index as a string; getLabeledAttributes looks up "0" to "15" and labels them
     * Step 1 to Step 16. Each value is a vector of output vectors, and getOutputTableRow treats
     * element 0 of each output vector as its operand.
     */
    private HashMap<String, Vector < Vector < AdcDataOperand>>> outputTables = new HashMap<String, Vector <
 Vector < AdcDataOperand>>>();

    /**
     * Parallel to timeUnitTexts; each code is the lengthTypeTexts index of the same unit, so
     * "msec" maps to code 1 and lengthTypeTexts[1] is "msec".
     */
    public final static Integer timeUnitCodes[] = {1, 0, 2, 3};
    public final static String timeUnitTexts[] = {"msec", "sec", "min", "hour"};

    /**
     * Indexed directly by timeBaseType, so the array order here is the stored code order.
     */
    public final static String lengthTypeTexts[] = {"sec", "msec", "min", "hour"};
    public final static Integer lengthTypeCodes[] = {0, 1, 2, 3};

    /**
     * Indexed by the values held in conditionData.
     */
    public final static String conditionTexts[] = {"Duration",
                                                   "Event",
                                                   "D and E",
                                                   "D or E"
                                                  };

    /**
     * Used by clone, which fills every field through copy; unlike the named constructor it does
     * not call initRungPlacements.
     */
    public AdcInst_TEDRUM()
    {
    }

    /**
     * Uses three rung placements, the same count initNumRungs restores.
     */
    public AdcInst_TEDRUM(String name)
    {
        super(name);
        initRungPlacements(3);
    }

    @Override
    public void initNumRungs()
    {
        initRungPlacements(3);
    }

    public static AdcInst_TEDRUM DefaultInstance()
    {
        AdcInst_TEDRUM inst = new AdcInst_TEDRUM("Time Event Sequencer Drum");
        return(inst);
    }

    @XmlElement
    public boolean getRun()
    {
        return (run);
    }

    @XmlElement
    public boolean getJog()
    {
        return (jog);
    }

    @XmlElement
    public boolean getReset()
    {
        return (reset);
    }

    @XmlElement
    public boolean getLimitCycles()
    {
        return (limitCycles);
    }

    public String getLimitCyclesText()
    {
        String tempStr = "Don't Limit Number of Cycles";
        if (getLimitCycles() == true) {
            tempStr = "Limit Number of Cycles";
        }

        return (tempStr);
    }

    @XmlElement
    public int getTimeBase()
    {
        return (timeBase);
    }

    @XmlElement
    public int getTimeBaseType()
    {
        return (timeBaseType);
    }

    @XmlElement
    public int getNumberOfSteps()
    {
        return (numberOfSteps);
    }

    /**
     * A timeBaseType outside 0 to 3, such as 4 or -1, throws inside the try and leaves "Undefined"
     * as the result.
     */
    public String getLengthTypeText()
    {
        String str = "Undefined";
        try {
            str = lengthTypeTexts[getTimeBaseType()];
        }
        catch (ArrayIndexOutOfBoundsException e) {
        }

        return (str);
    }

    @XmlElement
    public int getRunMode()
    {
        return (runMode);
    }

    /**
     * Operand getters return the stored field passed through resolveOperand, so callers and the
     * XML output both receive that result rather than the raw field.
     */
    @XmlElement
    public AdcDataOperand getRunCycles()
    {
        return resolveOperand(runCycles);
    }

    @XmlElement
    public AdcTimeEventDrumData getDrumData()
    {
        return (drumData);
    }

    @XmlElement
    public boolean getInitStepOption()
    {
        return (initStepOption);
    }

    @XmlElement
    public AdcDataOperand getInitStep()
    {
        return resolveOperand(initStep);
    }

    @XmlElement
    public AdcDataOperand getCurnStep()
    {
        return resolveOperand(curnStep);
    }

    @XmlElement
    public AdcDataOperand getCurnSeqCount()
    {
        return resolveOperand(curnSeqCount);
    }

    @XmlElement
    public AdcDataOperand getElapsedTime()
    {
        return resolveOperand(elapsedTime);
    }

    @XmlElement
    public AdcDataOperand getDone()
    {
        return resolveOperand(done);
    }

    @XmlElement
    public boolean getDisableLowSteps()
    {
        return (disableLowSteps);
    }

    public String getDisableLowStepsText()
    {
        String tempStr = "Don't Disable Lower Number Steps";
        if (getDisableLowSteps() == true) {
            tempStr = "Disable Lower Number Steps";
        }

        return (tempStr);
    }

    /**
     * Returns the live vector, so a caller that changes it changes this instruction's step data
     * directly.
     */
    @XmlElement
    @XmlJavaTypeAdapter(CollectionMapAdapter.class)
    public Vector<AdcDataOperand> getDurationValues()
    {
        return (durationValues);
    }

    @XmlElement
    @XmlJavaTypeAdapter(CollectionMapAdapter.class)
    public Vector<AdcDataOperand> getEventValues()
    {
        return (eventValues);
    }

    @XmlElement
    @XmlJavaTypeAdapter(CollectionMapAdapter.class)
    public Vector<Integer> getConditionData()
    {
        return (conditionData);
    }

    @XmlElement
    public Vector<Boolean> getDisableStepData()
    {
        return disableStepData;
    }

    @XmlElement
    public Vector<String> getCommentsData()
    {
        return commentsData;
    }

    /**
     * Builds one row per step, up to the smaller of numberOfSteps and 200. Columns are: 0 the
     * 1-based step number, 1 the fixed text "Show", 2 the resolved duration, 3 the condition code,
     * 4 the resolved event, 5 the disable flag and 6 the comment. Example: numberOfSteps 3 with
     * only two durations stored gives a third row whose column 2 is null.
     */
    public Vector<Vector<Object>> getDrumTable()
    {
        Vector<Vector<Object>> compiledData = new Vector<Vector<Object>>();
        for (int i = 0; i < 200 && i < getNumberOfSteps(); i++) {
            Vector<Object> stepRow = new Vector<Object>();
            stepRow.add(i + 1);
            stepRow.add(new String("Show"));
            // Each per-step vector may be shorter than the step count; missing entries are padded
            // with null, 0, false or an empty string.
            if (getDurationValues().size() > i) {
                stepRow.add(resolveOperand(getDurationValues().get(i)));
            } else {
                stepRow.add(null);
            }
            if (getConditionData().size() > i) {
                stepRow.add(getConditionData().get(i));
            } else {
                // A missing condition defaults to 0, so the step reads as Duration.
                stepRow.add(0);
            }
            if (getEventValues().size() > i) {
                stepRow.add(resolveOperand(getEventValues().get(i)));
            } else {
                stepRow.add(null);
            }
            if (getDisableStepData().size() > i) {
                stepRow.add(getDisableStepData().get(i));
            } else {
                stepRow.add(false);
            }
            if (getCommentsData().size() > i) {
                stepRow.add(getCommentsData().get(i));
            } else {
                stepRow.add(new String(""));
            }
            compiledData.add(stepRow);
        }
        return compiledData;
    }

    @XmlElement
    @XmlJavaTypeAdapter(CollectionMapAdapter.class)
    public HashMap<String, Vector < Vector < AdcDataOperand>>> getOutputTables()
    {
        return (outputTables);
    }

    /**
     * The HashMap copy constructor gives a new map holding the same inner vectors. Adding or
     * removing keys leaves outputTables unchanged, but editing a row still changes the stored
     * table.
     */
    public HashMap<String, Vector < Vector < AdcDataOperand>>> getEditorOutputTables()
    {
        return new HashMap<String, Vector < Vector < AdcDataOperand>>>(outputTables);
    }

    /**
     * Returns null for an unknown key. Otherwise it replaces element 0 of each non-empty output
     * vector with its resolveOperand result in the stored table itself, and returns the stored row
     * rather than a copy.
     */
    public Vector < Vector < AdcDataOperand>> getOutputTableRow(String index)
    {
        Vector < Vector < AdcDataOperand>> outputTableRow = null;
        if (outputTables.containsKey(index)) {
            outputTableRow = outputTables.get(index);
            int numberOfOutputs = outputTableRow.size();
            for (int i = 0; i < numberOfOutputs; i++) {
                Vector<AdcDataOperand> stepOutput = outputTableRow.get(i);
                if (stepOutput != null && stepOutput.isEmpty() == false) {
                    stepOutput.setElementAt(resolveOperand(stepOutput.get(0)), 0);
                }
            }
        }

        return outputTableRow;
    }

    public void setRun(boolean run)
    {
        this.run = run;
    }

    public void setJog(boolean jog)
    {
        this.jog = jog;
    }

    public void setReset(boolean reset)
    {
        this.reset = reset;
    }

    public void setLimitCycles(boolean limitCycles)
    {
        this.limitCycles = limitCycles;
    }

    public void setTimeBase(int timeBase)
    {
        this.timeBase = timeBase;
    }

    public void setTimeBaseType(int timeBaseType)
    {
        this.timeBaseType = timeBaseType;
    }

    public void setRunMode(int runMode)
    {
        this.runMode = runMode;
    }

    public void setRunCycles(AdcDataOperand runCycles)
    {
        this.runCycles = runCycles;
    }

    public void setDrumData(AdcTimeEventDrumData drumData)
    {
        this.drumData = drumData;
    }

    public void setInitStepOption(boolean initStepOption)
    {
        this.initStepOption = initStepOption;
    }

    public void setInitStep(AdcDataOperand initStep)
    {
        this.initStep = initStep;
    }

    public void setCurnStep(AdcDataOperand curnStep)
    {
        this.curnStep = curnStep;
    }

    public void setCurnSeqCount(AdcDataOperand curnSeqCount)
    {
        this.curnSeqCount = curnSeqCount;
    }

    public void setElapsedTime(AdcDataOperand elapsedTime)
    {
        this.elapsedTime = elapsedTime;
    }

    public void setDone(AdcDataOperand done)
    {
        this.done = done;
    }

    public void setDisableLowSteps(boolean disableLowSteps)
    {
        this.disableLowSteps = disableLowSteps;
    }

    public void setDurationValues(Vector<AdcDataOperand> durationValues)
    {
        this.durationValues = durationValues;
    }

    public void setEventValues(Vector<AdcDataOperand> eventValues)
    {
        this.eventValues = eventValues;
    }

    public void setConditionData(Vector<Integer> conditionData)
    {
        this.conditionData = conditionData;
    }

    public void setDisableStepData(Vector<Boolean> disableStepData)
    {
        this.disableStepData = disableStepData;
    }

    public void setCommentsData(Vector<String> commentsData)
    {
        this.commentsData = commentsData;
    }

    public void setNumberOfSteps(int numberOfSteps)
    {
        this.numberOfSteps = numberOfSteps;
    }

    /**
     * Takes rows in the getDrumTable layout and ignores columns 0 and 1; numberOfSteps is left
     * unchanged. A row with fewer than 7 entries throws ArrayIndexOutOfBoundsException, and a cell
     * of the wrong type throws ClassCastException.
     */
    public void setDrumTable(Vector<Vector<Object>> compiledData)
    {
        int compiledDataSize = compiledData.size();

        // The per-step lists are rebuilt with room for exactly the incoming row count.
        durationValues = new Vector<AdcDataOperand>(compiledDataSize);
        conditionData = new Vector<Integer>(compiledDataSize);
        eventValues = new Vector<AdcDataOperand>(compiledDataSize);
        disableStepData = new Vector<Boolean>(compiledDataSize);
        commentsData = new Vector<String>(compiledDataSize);
        for (int i = 0; i < compiledDataSize; i++) {
            Vector<Object> rowData = compiledData.get(i);
            // add at index i appends here, because each vector holds exactly i entries when row i
            // is read.
            durationValues.add(i, (AdcDataOperand)rowData.get(2));
            conditionData.add(i, (Integer)rowData.get(3));
            eventValues.add(i, (AdcDataOperand)rowData.get(4));
            disableStepData.add(i, (Boolean)rowData.get(5));
            commentsData.add(i, (String)rowData.get(6));
        }
    }

    public void setOutputTables(HashMap<String, Vector < Vector < AdcDataOperand>>> outputTables)
    {
        this.outputTables = outputTables;
    }

    public void setEditorOutputTables(HashMap<String, Vector < Vector < AdcDataOperand>>> outputTables)
    {
        setOutputTables(outputTables);
    }

    /**
     * The step accessors delegate to drumData; without drumData the getters return null and the
     * setters do nothing.
     */
    public AdcTimeEventDrumStepData getDrumStep(int step)
    {
        AdcTimeEventDrumData drumData = getDrumData();
        if (drumData != null) {
            return (drumData.getDrumStep(step));
        }

        return (null);
    }

    public void setDrumStep(int step, AdcTimeEventDrumStepData drumStepData)
    {
        AdcTimeEventDrumData drumData = getDrumData();
        if (drumData != null) {
            drumData.setDrumStep(step, drumStepData);
        }
    }

    public AdcDrumStepActionData getStepEventAction(int step)
    {
        AdcTimeEventDrumData drumData = getDrumData();
        if (drumData != null) {
            return (drumData.getStepEventAction(step));
        }

        return (null);
    }

    public void setStepEventAction(int step, AdcDrumStepActionData drumStepActionData)
    {
        AdcTimeEventDrumData drumData = getDrumData();
        if (drumData != null) {
            drumData.setStepEventAction(step, drumStepActionData);
        }
    }

    public AdcDrumStepOutputData getStepOutput(int step, int index)
    {
        AdcTimeEventDrumData drumData = getDrumData();
        if (drumData != null) {
            return (drumData.getStepOutput(step, index));
        }

        return (null);
    }

    public void setStepOutput(int step, int index, AdcDrumStepOutputData drumStepOutputData)
    {
        AdcTimeEventDrumData drumData = getDrumData();
        if (drumData != null) {
            drumData.setStepOutput(step, index, drumStepOutputData);
        }
    }



    /**
     * Collects operands in this order: structure name, the six status operands, all durations, all
     * events, then every output table cell. The raw fields are added without resolveOperand, and
     * null entries are kept. The order of output tables follows HashMap iteration and so is not
     * fixed.
     */
    @Override
    public List<AdcDataOperand> getDataOperands()
    {
        ArrayList<AdcDataOperand> operands = new ArrayList<AdcDataOperand>();
        operands.add(getStructureName());

        operands.add(runCycles);
        operands.add(initStep);
        operands.add(curnStep);
        operands.add(curnSeqCount);
        operands.add(elapsedTime);
        operands.add(done);

        // Only the two operand-bearing step vectors are walked; conditions, flags and comments
        // hold no operands.
        Vector[] operandVectors = {
            durationValues, eventValues
        };

        for (Vector v : operandVectors) {
            if (v != null) {
                Iterator i = v.iterator();
                while (i.hasNext()) {
                    AdcDataOperand op = (AdcDataOperand)i.next();
                    operands.add(op);
                }
            }
        }

        if (outputTables != null) {
            Collection<Vector < Vector < AdcDataOperand>>> outputTableCollection = outputTables.values();
            Iterator<Vector < Vector < AdcDataOperand>>> outputTableRowIterators = outputTableCollection.iterator();
            while (outputTableRowIterators.hasNext()) {
                Vector < Vector < AdcDataOperand>> outputTableRowData = outputTableRowIterators.next();
                if (outputTableRowData != null) {
                    Iterator<Vector < AdcDataOperand>> outputTableRows = outputTableRowData.iterator();
                    while (outputTableRows.hasNext()) {
                        Vector<AdcDataOperand> outputTableRow = outputTableRows.next();
                        for (AdcDataOperand tableData : outputTableRow) {
                            operands.add(tableData);
                        }
                    }
                }
            }
        }

        return (operands);
    }

    /**
     * Creates an empty instance and lets copy fill both this class's fields and the superclass's
     * fields.
     */
    @Override
    public Object clone()
    {
        AdcInst_TEDRUM obj = new AdcInst_TEDRUM();

        return (copy(obj));
    }

    /**
     * When the target is not a TEDRUM, only the superclass part is copied. Otherwise each operand,
     * the drum data, every duration and event, and every output table cell is cloned, so the copy
     * shares no operand objects with this one. super.copy runs last to copy the base fields.
     */
    @Override
    public Object copy(Object objectIn)
    {
        if (objectIn instanceof AdcInst_TEDRUM != true) {
            return (super.copy(objectIn));
        }

        AdcInst_TEDRUM obj = (AdcInst_TEDRUM)objectIn;

        obj.curnSeqCount = (AdcDataOperand)((curnSeqCount != null) ? curnSeqCount.clone() : null);
        obj.curnStep = (AdcDataOperand)((curnStep != null) ? curnStep.clone() : null);
        obj.drumData = (AdcTimeEventDrumData)((drumData != null) ? drumData.clone() : null);
        obj.initStep = (AdcDataOperand)((initStep != null) ? initStep.clone() : null);
        obj.elapsedTime = (AdcDataOperand)((elapsedTime != null) ? elapsedTime.clone() : null);
        obj.done = (AdcDataOperand)((done != null) ? done.clone() : null);

        obj.durationValues = null;
        if (durationValues != null) {
            obj.durationValues = new Vector<AdcDataOperand>();
            for (AdcDataOperand ao : durationValues) {
                obj.durationValues.add(ao == null ? null : (AdcDataOperand)ao.clone());
            }
        }

        // Vector.clone is shallow, but sharing elements has no effect because Integer, String and
        // Boolean values cannot change.
        obj.conditionData = (Vector<Integer>)((conditionData != null) ? conditionData.clone() : null);

        obj.eventValues = null;
        if (eventValues != null) {
            obj.eventValues = new Vector<AdcDataOperand>();
            for (AdcDataOperand ao : eventValues) {
                obj.eventValues.add(ao == null ? null : (AdcDataOperand)ao.clone());
            }
        }

        obj.initStepOption = initStepOption;
        obj.disableLowSteps = disableLowSteps;
        obj.limitCycles = limitCycles;
        obj.jog = jog;
        obj.reset = reset;
        obj.run = run;
        obj.runCycles = (AdcDataOperand)((runCycles != null) ? runCycles.clone() : null);
        obj.runMode = runMode;
        obj.timeBase = timeBase;
        obj.timeBaseType = timeBaseType;
        obj.numberOfSteps = numberOfSteps;
        obj.commentsData = (Vector<String>)((commentsData != null) ? commentsData.clone() : null);
        obj.disableStepData = (Vector<Boolean>)((disableStepData != null) ? disableStepData.clone() : null);


        // Output tables are rebuilt three levels deep (map, row vector, output vector), and each
        // non-null operand is cloned.
        obj.outputTables = null;
        if (outputTables != null) {
            obj.outputTables = new HashMap<String, Vector < Vector < AdcDataOperand>>>();
            for (String rungIndex : outputTables.keySet()) {
                Vector < Vector < AdcDataOperand>> outputTableRow = outputTables.get(rungIndex);

                Vector < Vector < AdcDataOperand>> outputTableRowDuplicate = new Vector<Vector < AdcDataOperand>>();
                for (Vector<AdcDataOperand> stepRow : outputTableRow) {
                    Vector<AdcDataOperand> stepRowDuplicate = new Vector<AdcDataOperand>();
                    for (AdcDataOperand stepRowData : stepRow) {
                        stepRowDuplicate.add(stepRowData != null ? (AdcDataOperand)stepRowData.clone() : null);
                    }
                    outputTableRowDuplicate.add(stepRowDuplicate);
                }
                obj.outputTables.put(rungIndex, outputTableRowDuplicate);
            }
        }

        return (super.copy(obj));
    }

    /**
     * Entries appear as Initial Step, Number of Cycles, then Duration n and Event n with 1-based
     * step numbers.
     */
    @Override
    public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands()
    {
        Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> rv = new Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>>();
        AdcDataOperand operand = null;

        operand = getInitStep();
        if (operand != null) {
            rv.add(new AbstractMap.SimpleEntry<String, AdcDataOperand>("Initial Step", operand));
        }

        operand = getRunCycles();
        if (operand != null) {
            rv.add(new AbstractMap.SimpleEntry<String, AdcDataOperand>("Number of Cycles", operand));
        }

        // durations are skipped for event-only steps
        List loopList = getDurationValues();
        if (loopList != null) {
            for (int rungNumber = 0; rungNumber < loopList.size(); rungNumber++) {
                operand = (AdcDataOperand)loopList.get(rungNumber);
                // conditionData must hold at least as many entries as durationValues, or get
                // throws. Example: conditions [0, 1, 3] with all durations set yields Duration 1
                // and Duration 3.
                if (operand != null && conditionData.get(rungNumber) != 1) {
                    rv.add(new AbstractMap.SimpleEntry<String, AdcDataOperand>("Duration " + (rungNumber + 1), operand));
                }
            }
        }

        // events are skipped for duration-only steps
        loopList = getEventValues();
        if (loopList != null) {
            for (int rungNumber = 0; rungNumber < loopList.size(); rungNumber++) {
                operand = (AdcDataOperand)loopList.get(rungNumber);
                // With the same conditions [0, 1, 3] and all events set, this yields Event 2 and
                // Event 3.
                if (operand != null && conditionData.get(rungNumber) != 0) {
                    rv.add(new AbstractMap.SimpleEntry<String, AdcDataOperand>("Event " + (rungNumber + 1), operand));
                }
            }
        }

        return (rv);
    }

    @Override
    public String getInstructionName()
    {
        return ("TEDRUM");
    }

    /**
     * Returns the same text as getInstructionName.
     */
    public String generateCode()
    {
        return ("TEDRUM");
    }

    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("\nAdcInst_TEDRUM::");
        sb.append(super.toString());
        sb.append(", drumData=");
        sb.append(getDrumData());
        return (sb.toString());
    }

    /**
     * Returns the same six operands as getDataOperands, in the same order, but through the
     * resolving getters.
     */
    @Override
    public AdcDataOperand[] getStatusOperands()
    {
        return new AdcDataOperand[] {
                   getRunCycles(), getInitStep(), getCurnStep(),
                   getCurnSeqCount(), getElapsedTime(), getDone()
        };
    }

    /**
     * Adds the scalar settings first, then a step table built from the five per-step vectors, then
     * up to sixteen output rows. "Run Number of Cycles" appears only when cycles are limited.
     */
    @Override
    public LabeledAttributes getLabeledAttributes(AnalogyOptions options)
    {
        LabeledAttributes attrs = super.getLabeledAttributes(options);

        attrs.add("Time Unit", getLengthTypeText());
        // This local copy shadows the field of the same name; the value is identical.
        boolean limitCycles = getLimitCycles();
        attrs.add("Limit Number of Cycles", limitCycles);
        if (limitCycles) {
            attrs.add("Run Number of Cycles", getRunCycles());
        }
        attrs.add("Initial Step", getInitStep());
        boolean disableLowSteps = getDisableLowSteps();
        attrs.add("Disable Lower Number Steps", disableLowSteps);
        int numberOfSteps = getNumberOfSteps();
        attrs.add("Number of Steps", numberOfSteps);
        attrs.add("Current Step Number", getCurnStep());
        attrs.add("Current Cycle Number", getCurnSeqCount());
        attrs.add("Elapsed Time in Current Step", getElapsedTime());
        attrs.add("Done", getDone());

        // The anonymous converters below read this local and numberOfSteps, so both must stay
        // effectively final.
        Vector<Integer> conditionData = getConditionData();

        // Positions at or beyond numberOfSteps become null. Otherwise the code becomes its text,
        // so a stored value outside 0 to 3 throws.
        AttributeConverter conditionTextConverter = new AttributeConverter() {
            @Override
            public Object convert(Object value, int position) {
                return position < numberOfSteps ?
                        AdcInst_TEDRUM.conditionTexts[(Integer)value] :
                        null;
            }
        };
        // A step with condition 1 (Event) hides its duration. Example: numberOfSteps 2 with
        // conditions [1, 0] shows only step 2's duration.
        AttributeConverter durationConverter = new AttributeConverter() {
            @Override
            public Object convert(Object value, int position) {
                return position < numberOfSteps && conditionData.get(position) != 1 ?
                        value :
                        null;
            }
        };
        // A step with condition 0 (Duration) hides its event.
        AttributeConverter eventConverter = new AttributeConverter() {
            @Override
            public Object convert(Object value, int position) {
                return position < numberOfSteps && conditionData.get(position) != 0 ?
                        value :
                        null;
            }
        };
        AttributeConverter passThroughConverter = new AttributeConverter() {
            @Override
            public Object convert(Object value, int position) {
                return position < numberOfSteps ? value : null;
            }
        };

        // The five lists and the five converters are passed in matching order, so a list and the
        // converter at the same position belong together.
        attrs.add(createConvertedAttributes(
                "Step",
                Arrays.asList(
                        getDurationValues(),
                        conditionData,
                        getEventValues(),
                        getDisableStepData(),
                        getCommentsData()),
                Arrays.asList(
                        durationConverter,
                        conditionTextConverter,
                        eventConverter,
                        passThroughConverter,
                        passThroughConverter),
                options));

        // Only keys "0" to "15" are looked up, whatever numberOfSteps holds; steps without a table
        // are skipped.
        for (int i = 0; i < 16; i++) {
            Vector < Vector < AdcDataOperand>> outputTableRow = outputTables.get(String.valueOf(i));
            if (outputTableRow != null) {
                attrs.add(createRowAttributes(
                        "Step " + (i + 1) + " Output",
                        outputTableRow,
                        options));
            }
        }

        return attrs;
    }
}
