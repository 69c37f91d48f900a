/*
 * Models the RTCA instruction block. It holds command flags and integer settings stored as small
 * codes (directions, station count, output action), plus the module and channel it drives and
 * eleven AdcDataOperand slots. Each operand getter passes its stored operand through
 * resolveOperand, and the @XmlElement getters with their matching setters form the bound
 * properties. clone builds an empty instance and hands it to copy, which fills every field here,
 * cloning the operands, before deferring to the superclass copy. getLabeledAttributes turns this
 * state into labelled rows, and adds the jerk and output rows only when their option flags are
 * set.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import java.util.AbstractMap;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

import unnamed.ModuleNames;

public class AdcInst_RTCA extends AdcFunctionBlock implements HsModelIfc, HsModelIfc.AmcNameInstruction {
    /**
     * These four command flags are only stored, copied and exposed as properties here;
     * getLabeledAttributes does not list them.
     */
    private boolean enable = false;
    private boolean incStation = false;
    private boolean decStation = false;
    private boolean moveAbs = false;
    /**
     * These two option flags gate rows in getLabeledAttributes: the jerk rate appears only when
     * enableJerkOpt is true, and the whole output section only when enableUseOutputOpt is true.
     */
    private boolean enableJerkOpt = false;
    private boolean enableUseOutputOpt = false;

    /**
     * Coded settings: tableDirection is 0 for default and anything else for reverse,
     * absMoveDirection is 0, 1 or other, and outputType is 0 to 3; the matching Text getters map
     * these codes to display strings.
     */
    private int numberOfStations = 0;
    private int tableDirection = 0;
    private int absMoveDirection = 0;
    private int outputType = 0;
    private int outputId = 0;
    /**
     * outputSelect, not outputId, is the value passed with the module name to look up the output
     * description.
     */
    private int outputSelect = 0;

    /**
     * moduleName starts as an empty string while channelName starts null, so an unset channel
     * shows as null in the Axis Name row.
     */
    private String moduleName = "";
    private String channelName = null;
    private int channelNbr = 0;

    /**
     * Input operands for the move; each is null until set, and copy keeps null as null.
     */
    private AdcDataOperand distPerRev = null;
    private AdcDataOperand indexSpeed = null;
    private AdcDataOperand rampRate = null;
    private AdcDataOperand jerkRate = null;
    private AdcDataOperand absmoveTarget = null;
    private AdcDataOperand outputPulseTime = null;
    private AdcDataOperand atStationDwellTime = null;

    /**
     * Status operands; getStatusOperands returns these four first, followed by the seven input
     * operands above.
     */
    private AdcDataOperand moveStatus = null;
    private AdcDataOperand inProgressBit = null;
    private AdcDataOperand completeBit = null;
    private AdcDataOperand currentStation = null;

    public AdcInst_RTCA() { }

    public AdcInst_RTCA(String name) {
        super(name);
    }

    @Override
    public void initNumRungs() {
        // The count passed is the constant 4 and does not depend on any setting of this block.
        initRungPlacements(4);
    }

    public static AdcInst_RTCA DefaultInstance() {
        // Factory for a fresh block named "Rotary Table App" with all defaults: flags false, ints
        // 0, operands null.
        return new AdcInst_RTCA("Rotary Table App");
    }


    // ------------------------------------------------------------------------------------------------
    // Getters
    // ------------------------------------------------------------------------------------------------

    @XmlElement public boolean getEnable() { return enable; }
    @XmlElement public boolean getIncStation() { return incStation; }
    @XmlElement public boolean getDecStation() { return decStation; }
    @XmlElement public boolean getMoveAbs() { return moveAbs; }
    @XmlElement public boolean getEnableJerkOpt() { return enableJerkOpt; }
    @XmlElement public boolean getEnableUseOutputOpt() { return enableUseOutputOpt; }

    @XmlElement public int  getNumberOfStations() { return numberOfStations; }
    @XmlElement public int  getTableDirection() { return tableDirection; }
    public String getTableDirectionText()
    {
        // Any nonzero code, including a negative one, maps to Reverse.
        int dir = getTableDirection();
        return (dir==0? "Default":"Reverse");
    }
    @XmlElement public int  getAbsMoveDirection() { return absMoveDirection; }
    public String getAbsMoveDirectionText()
    {
        int dir = getAbsMoveDirection();
        // Nested choice: 0 gives Shortest Path, 1 gives Always Move Forward, and any other value,
        // for example 2 or -1, gives Always Move Reverse.
        return (dir==0?"Shortest Path":(dir==1? "Always Move Forward":"Always Move Reverse"));
    }

    @XmlElement public int  getOutputType() { return outputType; }
    public String getOutputTypeText() {
        // Codes outside 0 to 3 fall through the switch and leave the "<?>" placeholder.
        String opType = "<?>";
        switch(getOutputType())
        {
        case 0: opType = "Turn On"; break;
        case 1: opType = "Turn Off"; break;
        case 2: opType = "Pulse On"; break;
        case 3: opType = "Pulse Off"; break;
        }
        return opType;
    }
    @XmlElement public int getOutputId() { return outputId; }
    @XmlElement public int getOutputSelect() { return outputSelect; }
    @XmlElement public int getChannelNbr() { return channelNbr; }
    private String getOutputReference()
    {
         // Built from the module name and outputSelect; getLabeledAttributes uses it only for the
         // Using Output row.
         return ModuleNames.getOutputPointDescription( getModuleName(),getOutputSelect() );
    }
    @Override
    @XmlElement public String getModuleName()
    {
        return moduleName;
    }
    @Override
    @XmlElement public String getChannelName() { return channelName; }


    /**
     * Every operand getter returns the resolveOperand result rather than the raw field, so
     * getStatusOperands and getLabeledAttributes also see resolved operands.
     */
    @XmlElement public AdcDataOperand getInProgressBit() { return resolveOperand(inProgressBit); }
    @XmlElement public AdcDataOperand getCompleteBit() {  return resolveOperand(completeBit); }
    @XmlElement public AdcDataOperand getCurrentStation() { return resolveOperand(currentStation); }
    @XmlElement public AdcDataOperand getMoveStatus() { return resolveOperand(moveStatus); }

    @XmlElement public AdcDataOperand getDistPerRev() { return resolveOperand(distPerRev); }
    @XmlElement public AdcDataOperand getIndexSpeed() { return resolveOperand(indexSpeed); }
    @XmlElement public AdcDataOperand getRampRate() { return resolveOperand(rampRate); }
    @XmlElement public AdcDataOperand getJerkRate() { return resolveOperand(jerkRate); }
    @XmlElement public AdcDataOperand getAbsmoveTarget() { return resolveOperand(absmoveTarget); }
    @XmlElement public AdcDataOperand getOutputPulseTime() { return resolveOperand(outputPulseTime); }
    @XmlElement public AdcDataOperand getAtStationDwellTime() { return resolveOperand(atStationDwellTime); }

    // ------------------------------------------------------------------------------------------------
    // Setters
    // ------------------------------------------------------------------------------------------------

    public void setEnable(boolean b) { enable = b; }
    public void setIncStation(boolean incStation) { this.incStation = incStation; }
    public void setDecStation(boolean decStation) { this.decStation = decStation; }
    public void setMoveAbs(boolean moveAbs) { this.moveAbs = moveAbs; }
    public void setEnableJerkOpt(boolean enableJerkOpt) { this.enableJerkOpt = enableJerkOpt; }
    public void setEnableUseOutputOpt(boolean enableUseOutputOpt) { this.enableUseOutputOpt = enableUseOutputOpt; }

    public void setNumberOfStations(int numberOfStations) { this.numberOfStations = numberOfStations; }
    public void setTableDirection(int tableDirection) { this.tableDirection = tableDirection; }
    public void setAbsMoveDirection(int absMoveDirection) { this.absMoveDirection = absMoveDirection; }

    public void setOutputType(int outputType) { this.outputType = outputType; }
    public void setOutputId(int outputId) { this.outputId = outputId; }
    public void setOutputSelect(int outputSelect) { this.outputSelect = outputSelect; }
    public void setChannelNbr(int channelNbr) { this.channelNbr = channelNbr; }
    @Override
    public void setModuleName(String moduleName)
    {
        this.moduleName = moduleName;
    }
    @Override
    public void setChannelName(String channelName) { this.channelName = channelName; }

    public void setInProgressBit(AdcDataOperand inProgressBit) { this.inProgressBit = inProgressBit; }
    public void setCompleteBit(AdcDataOperand completeBit) { this.completeBit = completeBit; }
    public void setCurrentStation(AdcDataOperand currentStation) { this.currentStation = currentStation; }
    public void setMoveStatus(AdcDataOperand moveStatus) { this.moveStatus = moveStatus; }

    public void setDistPerRev(AdcDataOperand distPerRev) { this.distPerRev = distPerRev; }
    public void setIndexSpeed(AdcDataOperand indexSpeed) { this.indexSpeed = indexSpeed; }
    public void setRampRate(AdcDataOperand rampRate) { this.rampRate = rampRate; }
    public void setJerkRate(AdcDataOperand jerkRate) { this.jerkRate = jerkRate; }
    public void setAbsmoveTarget(AdcDataOperand absmoveTarget) { this.absmoveTarget = absmoveTarget; }
    public void setOutputPulseTime(AdcDataOperand outputPulseTime) { this.outputPulseTime = outputPulseTime; }
    public void setAtStationDwellTime(AdcDataOperand atStationDwellTime) { this.atStationDwellTime = atStationDwellTime; }

    // ------------------------------------------------------------------------------------------------
    // Interface methods
    // ------------------------------------------------------------------------------------------------

    @Override
    public Object clone() {
        // Starts from the no-arg constructor, so the name and other inherited state come only from
        // the super.copy call inside copy.
        AdcInst_RTCA inst = new AdcInst_RTCA();
        return copy(inst);
    }

    @Override
    public Object copy(Object tar)
    {
        // Fields here are copied only when the target is an AdcInst_RTCA; any other target still
        // goes through super.copy. A field added to this class must also be copied here, or clones
        // will lose it.
        if( tar instanceof AdcInst_RTCA)
        {
            AdcInst_RTCA t = (AdcInst_RTCA)tar;
            t.enable = enable;
            t.incStation = incStation;
            t.decStation = decStation;
            t.moveAbs = moveAbs;
            t.enableJerkOpt = enableJerkOpt;
            t.enableUseOutputOpt = enableUseOutputOpt;

            t.tableDirection = tableDirection;
            t.numberOfStations = numberOfStations;
            t.absMoveDirection = absMoveDirection;

            t.outputType = outputType;
            t.outputId = outputId;
            t.outputSelect = outputSelect;
            t.channelNbr = channelNbr;

            t.moduleName = moduleName;
            t.channelName = channelName;

            // Each non-null operand is replaced by the result of its own clone() rather than by
            // the shared reference; null stays null.
            t.inProgressBit = (AdcDataOperand)( (inProgressBit!=null) ? inProgressBit.clone() : null );
            t.completeBit = (AdcDataOperand)( (completeBit!=null) ? completeBit.clone() : null );
            t.currentStation = (AdcDataOperand)( (currentStation!=null) ? currentStation.clone() : null );
            t.moveStatus = (AdcDataOperand)( (moveStatus!=null) ? moveStatus.clone() : null );

            t.distPerRev = (AdcDataOperand)( (distPerRev!=null) ? distPerRev.clone() : null );
            t.indexSpeed = (AdcDataOperand)( (indexSpeed!=null) ? indexSpeed.clone() : null );
            t.rampRate = (AdcDataOperand)( (rampRate!=null) ? rampRate.clone() : null );
            t.jerkRate = (AdcDataOperand)( (jerkRate!=null) ? jerkRate.clone() : null );

            t.absmoveTarget = (AdcDataOperand)( (absmoveTarget!=null) ? absmoveTarget.clone() : null );
            t.outputPulseTime = (AdcDataOperand)( (outputPulseTime!=null) ? outputPulseTime.clone() : null );
            t.atStationDwellTime = (AdcDataOperand)( (atStationDwellTime!=null) ? atStationDwellTime.clone() : null );
        }

        // Returns whatever the superclass copy returns, after that copy handles the inherited
        // state.
        return super.copy( tar );
    }

    @Override
    public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
        // Builds a new empty Vector on each call, so this block lists no tunable operands.
        return new Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>>();
    }

    @Override
    public String getInstructionName() {
        return "RTCA";
    }

    /**
     * generateCode and getInstructionName both return the plain tag RTCA, with no settings
     * included.
     */
    public String generateCode() { return "RTCA"; }

    @Override
    public String toString()
    {
        StringBuffer out = new StringBuffer();
        // Writes only the class tag; unlike AdcInst_RTN, no super.toString() text is appended.
        out.append("\nAdcInst_RTCA::");
        return out.toString();
    }


    @Override
    public AdcDataOperand[] getStatusOperands() {
        // Fixed order: inProgressBit, completeBit, currentStation and moveStatus, then distPerRev,
        // indexSpeed, rampRate and jerkRate, then absmoveTarget, outputPulseTime and
        // atStationDwellTime.
        return new AdcDataOperand[]
        {
             getInProgressBit(),
             getCompleteBit(),
             getCurrentStation(),
             getMoveStatus(),

             getDistPerRev(),
             getIndexSpeed(),
             getRampRate(),
             getJerkRate(),

             getAbsmoveTarget(),
             getOutputPulseTime(),
             getAtStationDwellTime()
        };
    }

    @Override
    public LabeledAttributes getLabeledAttributes(AnalogyOptions ao) {
        // Rows are appended after whatever the superclass added; Axis Name comes from channelName,
        // and Pulses Per Table Rev shows the distPerRev operand.
        LabeledAttributes ps = super.getLabeledAttributes(ao);

        ps.add("Axis Name:", getChannelName() );
        ps.add("In Progress", getInProgressBit());
        ps.add("Complete", getCompleteBit());
        ps.add("Current Station", getCurrentStation());
        ps.add("Instruction Status", getMoveStatus());

        ps.add("Abs Move Direction", getAbsMoveDirectionText());
        ps.add("Number of Stations", getNumberOfStations());
        ps.add("Pulses Per Table Rev", getDistPerRev());
        ps.add("Index Speed", getIndexSpeed());
        ps.add("Ramp Rate", getRampRate());

        ps.add("Absolute Station", getAbsmoveTarget());
        ps.add("At Station Dwell Time", getAtStationDwellTime());

        // Read once so the Use Jerk row and the condition agree; when it is false the row shows
        // false and no Jerk row follows.
        boolean doUseJerk = getEnableJerkOpt();

        ps.add("Use Jerk", doUseJerk);
        if( doUseJerk )
            ps.add("Jerk", getJerkRate());

        // The whole output section is skipped unless the output option is enabled. The action text
        // here comes from ModuleNames.describeOutputAction, not getOutputTypeText.
        if( getEnableUseOutputOpt())
        {
            ps.add("Enable Output", true);
            ps.add("Output Action", ModuleNames.describeOutputAction(getOutputType()));
            ps.add("Using Output:", getOutputReference());

            // pulse output types (2 and 3) also have a pulse time
            if( getOutputType() == 2 || getOutputType()  ==3 )
                ps.add("Output Pulse Time", getOutputPulseTime());
        }

        return ps;
    }
}
