/*
 * Models a timer function block: plain settings (timer type, time base, auto reset and three
 * flags) plus six operand slots for the preset, reset and current values and the equal, greater
 * and less than preset bits. Each operand getter passes its stored slot through resolveOperand,
 * and the status, tunable and labeled attribute lists are all built from those getters rather than
 * from the raw fields. copy gives a target of this class every setting and a clone of each
 * non-null operand, then hands it to the superclass copy; clone applies that to a fresh instance.
 * The rung layout is fixed at three placements.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

/**
 * Timer function block instruction.
 */
public class AdcInst_TMR extends AdcFunctionBlock {

    /**
     * Stored as given; inside this class only the getter, the setter and copy touch it, so what
     * its values mean is decided elsewhere.
     */
    private int     timerType       = 1;
    private boolean resetAutomatically = false;
    /**
     * Time base id read by getTimeBaseText: 1 is minutes, 2 seconds, 3 milliseconds and any other
     * value hours, so the default of 2 shows as sec.
     */
    private int     timeBase         = 2;
    private boolean timeUp     = false;
    private boolean timeDown       = false;
    private boolean reset       = false;
    /**
     * The six operand slots start null and are filled through the setters or copy; readers should
     * go through the getters, which pass each slot through resolveOperand.
     */
    private AdcDataOperand resetValue 	    = null;
    private AdcDataOperand presetValue 		= null;
    private AdcDataOperand currentValue 	= null;
    private AdcDataOperand eqPresetBit 		= null;
    private AdcDataOperand gtPresetBit 		= null;
    private AdcDataOperand ltPresetBit 		= null;

    /**
     * Default Constructor
     */
    public AdcInst_TMR() {
    }

    /**
     * Unlike the no-argument constructor, this one runs init() first and sets the timer type last,
     * so the type given here is what the instance ends up with.
     */
    public AdcInst_TMR(int timerType) {
        super();
        init();
        this.setTimerType(timerType);
    }

    /**
     * @return timerType
     */
    public int getTimerType() {
        return timerType;
    }

    /**
     * @return resetAutomatically
     */
    @XmlElement
    public boolean getResetAutomatically() {
        return resetAutomatically;
    }

    /**
     * @return resetAutomatically in string format
     */
    public String getResetAutomaticallyText() {
        // Display text for the auto reset flag; false keeps the default text.
        String result = "Don't Auto Reset";
        if (getResetAutomatically()) {
            result = "Auto Reset";
        }
        return result;
    }

    /**
     * @return id of the time base
     */
    @XmlElement
    public int getTimeBase() {
        return timeBase;
    }

    /**
     * @return textual rendition of the time base
     */
    public String getTimeBaseText() {
        // Any id outside 1 to 3, including 0 or a negative value, falls through to hour; for
        // example id 3 gives msec and id 4 gives hour.
        String result = "hour";
        int id = getTimeBase();
        if (id == 1) {
            result = "min";
        } else if (id == 2) {
            result = "sec";
        } else if (id == 3) {
            result = "msec";
        }
        return result;
    }


    @XmlElement
    public boolean getTimeUp() {
        return timeUp;
    }

    @XmlElement
    public boolean getTimeDown() {
        return timeDown;
    }

    @XmlElement
    public boolean getReset() {
        return reset;
    }

    @XmlElement
    public AdcDataOperand getEqPresetBit() {
        return resolveOperand(eqPresetBit);
    }

    @XmlElement
    public AdcDataOperand getGtPresetBit() {
        return resolveOperand(gtPresetBit);
    }

    @XmlElement
    public AdcDataOperand getLtPresetBit() {
        return resolveOperand(ltPresetBit);
    }

    @XmlElement
    public AdcDataOperand getResetValue() {
        return resolveOperand(resetValue);
    }

    @XmlElement
    public AdcDataOperand getPresetValue() {
        return resolveOperand(presetValue);
    }

    @XmlElement
    public AdcDataOperand getCurrentValue() {
        return resolveOperand(currentValue);
    }

    /**
     * @param timerType 
     */
    public void setTimerType(int timerType) {
        this.timerType = timerType;
    }

    public void setResetAutomatically(boolean resetAutomatically) {
        this.resetAutomatically = resetAutomatically;
    }

    public void setTimeBase(int timeBase) {
        this.timeBase = timeBase;
    }

    public void setTimeUp(boolean timeUp) {
        this.timeUp = timeUp;
    }

    public void setTimeDown(boolean timeDown) {
        this.timeDown = timeDown;
    }

    public void setReset(boolean reset) {
        this.reset = reset;
    }

    public void setEqPresetBit(AdcDataOperand eqPresetBit) {
        this.eqPresetBit = eqPresetBit;
    }

    public void setGtPresetBit(AdcDataOperand gtPresetBit) {
        this.gtPresetBit = gtPresetBit;
    }

    public void setLtPresetBit(AdcDataOperand ltPresetBit) {
        this.ltPresetBit = ltPresetBit;
    }

    public void setResetValue(AdcDataOperand resetValue) {
        this.resetValue = resetValue;
    }

    public void setPresetValue(AdcDataOperand presetValue) {
        this.presetValue = presetValue;
    }

    public void setCurrentValue(AdcDataOperand currentValue) {
        this.currentValue = currentValue;
    }

    /**
     * @return A complete copy of the object.
     */
    @Override
    public Object clone() {
        // The target comes from the no-argument constructor, which skips init, and copy then fills
        // in every field of this class.
        return copy(new AdcInst_TMR());
    }

    /**
     * @param o The object which will receive the isntruction properties.
     */
    @Override
    public Object copy(Object o) {
        // A target of another class gets none of these fields but is still passed on to the
        // superclass copy.
        if (o instanceof AdcInst_TMR) {
            AdcInst_TMR inst = (AdcInst_TMR) o;
            inst.reset          = this.reset;
            inst.resetAutomatically          = this.resetAutomatically;
            // Each non-null operand is cloned so source and copy hold separate operand objects; a
            // null slot stays null in the copy.
            inst.currentValue   = this.currentValue != null ? (AdcDataOperand) this.currentValue
                    .clone() : null;
            inst.eqPresetBit    = this.eqPresetBit != null ? (AdcDataOperand) this.eqPresetBit
                    .clone() : null;
            inst.gtPresetBit    = this.gtPresetBit != null ? (AdcDataOperand) this.gtPresetBit
                    .clone() : null;
            inst.ltPresetBit    = this.ltPresetBit != null ? (AdcDataOperand) this.ltPresetBit
                    .clone() : null;
            inst.presetValue    = this.presetValue != null ? (AdcDataOperand) this.presetValue
                    .clone() : null;
            inst.resetValue     = this.resetValue != null ? (AdcDataOperand) this.resetValue
                    .clone() : null;
            inst.timeBase       = this.timeBase;
            inst.timeDown       = this.timeDown;
            inst.timerType      = this.timerType;
            inst.timeUp			= this.timeUp;
        }
        return super.copy(o);
    }

    @Override
    public void initNumRungs() {
        // The timer always takes three rung placements.
        initRungPlacements(3);
    }
    
    @Override
    public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
        // Names and values are paired by position, so both lists must keep the same length and
        // order: Preset Value goes with the preset operand and Reset to Value with the reset
        // operand.
        List<String> nameList = Arrays.asList("Preset Value", "Reset to Value");
        List<AdcDataOperand>  valueList = Arrays.asList(getPresetValue(), getResetValue());
        return toConstOperandEntries(nameList, valueList);
    }

    @Override
    public String getInstructionName() {
        return "TMR";
    }

    public String generateCode() {
        return "TMR";
    }
    
    /**
     * @return The object properties as a string
     */
    @Override
    public String toString() {
        // Only a class prefix is added to the superclass text; the timer's own settings are not
        // printed.
        StringBuffer buf = new StringBuffer();
        buf.append("\nAdcInst_TMR::");
        buf.append(super.toString());
        return buf.toString();
    }

    /**
     * @return The status operands of the instruction.
     */
    @Override
    public AdcDataOperand[] getStatusOperands() {
        // Fixed order of six entries: preset, reset, current, then the equal, greater and less
        // than bits; code that indexes into this array relies on that order.
        AdcDataOperand status[] = { getPresetValue(), getResetValue(), getCurrentValue(),
                getEqPresetBit(), getGtPresetBit(), getLtPresetBit(), };
        return status;
    }

    /**
     * @param fw Code generation options
     * @return A list of attributes labeled for generic wiring.
     */
    @Override
    public LabeledAttributes getLabeledAttributes(AnalogyOptions fw) {
        // Timer labels come after the superclass attributes; the time base is added as text from
        // getTimeBaseText, and the comparison bits go in =, <, > order, which differs from the
        // equal, greater, less order of the status array.
        LabeledAttributes labeled = super.getLabeledAttributes(fw);
        labeled.add("Preset Value",         getPresetValue()        );
        labeled.add("Reset to Value", 	    getResetValue()     	);
        labeled.add("Reset when counter reaches preset value", 	getResetAutomatically()		);
        labeled.add("Time Base",     	    getTimeBaseText() 	);
        labeled.add("Current Value",        getCurrentValue()       );
        labeled.add("= Preset",         	getEqPresetBit()     	);
        labeled.add("< Preset",             getLtPresetBit()        );
        labeled.add("> Preset",             getGtPresetBit()        );
        return labeled;
    }

    /**
     * Always null, so callers must handle a missing overflow operand.
     */
    public AdcDataOperand getOverflowBit() {
        return null;
    }
    
}
