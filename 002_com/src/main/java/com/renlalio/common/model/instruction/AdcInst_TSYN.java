/*
 * Models a time synchronization function block: five status tag operands plus a schedule made of
 * an enable flag, an interval code (the EVERY_ constants) and minute, hour, weekday and day of
 * month settings. getUpdateInterval and getUpdateOffset turn the schedule into an interval code
 * and an offset in seconds, both 0 while the interval is disabled. The tag getters pass slots
 * through resolveOperand and feed the status array and the labeled attributes, while
 * getDataOperands reads the raw fields. copy gives a target of this class every setting and the
 * same tag objects before the superclass copy.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

/**
 * Time synchronization function block instruction.
 */
public class AdcInst_TSYN extends AdcFunctionBlock {

    /**
     * Instance constant of 3600 × 24 = 86400 seconds, used by getUpdateOffset for whole days.
     */
    public final int secondsPerDay = 3600 * 24;

    /**
     * Interval codes stored in intervalType and matched by getUpdateOffset and
     * getIntervalTypeDescription.
     */
    public final static int EVERY_MINUTE  = 0;
    public final static int EVERY_HOUR    = 1;
    public final static int EVERY_DAY     = 2;
    public final static int EVERY_WEEK    = 3;
    public final static int EVERY_MONTH   = 4;

    private boolean    enableUpdateInterval     = false;
    private AdcDataOperand inprogressTag    	= null;
    private AdcDataOperand completeTag      	= null;
    private AdcDataOperand successTag          = null;
    private AdcDataOperand errorTag            = null;
    private AdcDataOperand exceptionResponseTag = null;
    /**
     * Schedule defaults: every minute, at minute 0, hour 0, weekday 0 and the 1st of the month.
     * dayOfTheWeek runs from 0 for Sunday to 6 for Saturday, as in
     * getDayOfWeekIntervalDescription.
     */
    private int            intervalType             = EVERY_MINUTE;
    private int            onMinute              = 0;
    private int            onHour                = 0;
    private int            dayOfTheWeek          = 0;
    private int            dayOfTheMonth         = 1;
    
    /**
     * Default Constructor.
     */
    public AdcInst_TSYN() {
    }

    /**
     * Default Constructor.
     *
     * @param mnemonic Instruction Name
     */
    public AdcInst_TSYN(String mnemonic) {
        super(mnemonic);
    }

    public static AdcInst_TSYN DefaultInstance() {
        return new AdcInst_TSYN("Time Synchronization");
    }

    @XmlElement
    public boolean getEnableUpdateInterval() {
        return enableUpdateInterval;
    }

    @XmlElement
    public AdcDataOperand getInprogressTag() {
        return resolveOperand(inprogressTag);
    }

    @XmlElement
    public AdcDataOperand getSuccessTag() {
        return resolveOperand(successTag);
    }

    @XmlElement
    public AdcDataOperand getErrorTag() {
        return resolveOperand(errorTag);
    }

    @XmlElement
    public AdcDataOperand getCompleteTag() {
        return resolveOperand(completeTag);
    }

    @XmlElement
    public AdcDataOperand getExceptionResponseTag() {
        return resolveOperand(exceptionResponseTag);
    }

    @XmlElement
    public int getIntervalType() {
        return intervalType;
    }

    @XmlElement
    public int getOnMinute() {
        return onMinute;
    }

    @XmlElement
    public int getOnHour() {
        return onHour;
    }

    @XmlElement
    public int getDayOfTheWeek() {
        return dayOfTheWeek;
    }

    @XmlElement
    public int getDayOfTheMonth() {
        return dayOfTheMonth;
    }

    public void setEnableUpdateInterval(boolean enableUpdateInterval) {
        this.enableUpdateInterval = enableUpdateInterval;
    }

    public void setInprogressTag(AdcDataOperand inprogressTag) {
        this.inprogressTag = inprogressTag;
    }

    public void setSuccessTag(AdcDataOperand successTag) {
        this.successTag = successTag;
    }

    public void setErrorTag(AdcDataOperand errorTag) {
        this.errorTag = errorTag;
    }

    public void setCompleteTag(AdcDataOperand completeTag) {
        this.completeTag = completeTag;
    }

    public void setExceptionResponseTag(AdcDataOperand exceptionResponseTag) {
        this.exceptionResponseTag = exceptionResponseTag;
    }

    public void setIntervalType(int intervalType) {
        this.intervalType = intervalType;
    }

    public void setOnMinute(int onMinute) {
        this.onMinute = onMinute;
    }

    public void setOnHour(int onHour) {
        this.onHour = onHour;
    }

    public void setDayOfTheWeek(int dayOfTheWeek) {
        this.dayOfTheWeek = dayOfTheWeek;
    }

    public void setDayOfTheMonth(int dayOfTheMonth) {
        this.dayOfTheMonth = dayOfTheMonth;
    }

    public int getUpdateInterval() {
        // Returns the interval code only while enabled; disabled gives 0, the same value as
        // EVERY_MINUTE, so this result alone does not tell the two apart.
        int result = 0;
        if (enableUpdateInterval) {
            result = intervalType;
        }
        return result;
    }

    /**
     * Converts the minute, hour, day and week to seconds.
     * @return Offset in seconds
     */
    public int getUpdateOffset() {
        // Stays 0 when the interval is disabled or the interval type matches no case.
        int result = 0;
        if (enableUpdateInterval) {
            int newResult = 0;
            // Cases fall through without break: each interval adds its own part, then drops into
            // the shorter ones below, and only the EVERY_MINUTE case writes result. Example:
            // EVERY_MONTH with day 3, hour 2, minute 30 gives (3 - 1) × 86400 + 2 × 3600 + 30 × 60
            // = 181800.
            switch (intervalType) {
                case EVERY_MONTH :
                    // Day of month counts from 1, so the 1st adds no days.
                    newResult += (dayOfTheMonth - 1) * secondsPerDay;
                case EVERY_WEEK  :
                    // The guard keeps the weekday term out of the month case, which falls into
                    // this one.
                    if (intervalType == EVERY_WEEK) {
                        // Weekday 0 counts as 7 days, not 0; for example weekday 1, hour 0, minute
                        // 5 gives 86400 + 300 = 86700.
                        newResult += (dayOfTheWeek == 0 ? 7 : dayOfTheWeek) * secondsPerDay;
                    }
                case EVERY_DAY   :
                    newResult += onHour * 3600;
                case EVERY_HOUR  :
                    newResult += onMinute * 60;
                case EVERY_MINUTE:
                    // Reached by fall-through or a direct EVERY_MINUTE match; EVERY_MINUTE adds
                    // nothing itself, so its offset is 0.
                    result = newResult;
                default:
                    break;
            }
        }
        return result;
    }

    @Override
    public List<AdcDataOperand> getDataOperands() {
        // The structure name always comes first, then each non-null tag in the order complete, in
        // progress, success, error, exception response; the raw fields are read here, not the
        // resolveOperand getters.
        List<AdcDataOperand> dependencies = new ArrayList<>();
        dependencies.add(getStructureName());
        if (completeTag != null) {
            dependencies.add(completeTag);
        }
        if (inprogressTag != null) {
            dependencies.add(inprogressTag);
        }
        if (successTag != null) {
            dependencies.add(successTag);
        }
        if (errorTag != null) {
            dependencies.add(errorTag);
        }
        if (exceptionResponseTag != null) {
            dependencies.add(exceptionResponseTag);
        }
        return dependencies;
    }

    /**
     * @return A complete copy of the object.
     */
    @Override
    public Object clone() {
        // The target comes from the no-argument constructor and copy fills in every field of this
        // class.
        return copy(new AdcInst_TSYN());
    }

    /**
     * @param o The object which will receive the isntruction properties.
     */
    @Override
    public Object copy(Object o) {
        if (o instanceof AdcInst_TSYN) {
            AdcInst_TSYN inst = (AdcInst_TSYN) o;
            inst.intervalType           = this.intervalType;
            inst.onMinute               = this.onMinute;
            inst.onHour                 = this.onHour;
            inst.dayOfTheWeek           = this.dayOfTheWeek;
            inst.dayOfTheMonth          = this.dayOfTheMonth;
            inst.enableUpdateInterval   = this.enableUpdateInterval;
            // The tags are assigned, not cloned as in the timer and trim blocks, so the copy
            // shares the same operand objects as the source; each null check yields the field
            // value either way.
            inst.inprogressTag        	= this.inprogressTag           != null ? this.inprogressTag        : null;
            inst.successTag             = this.successTag              != null ? this.successTag           : null;
            inst.errorTag               = this.errorTag                != null ? this.errorTag             : null;
            inst.completeTag         	= this.completeTag             != null ? this.completeTag          : null;
            inst.exceptionResponseTag   = this.exceptionResponseTag    != null ? this.exceptionResponseTag : null;
        }
        return super.copy(o);
    }

    @Override
    public String getInstructionName() {
        return "TSYN";
    }

    public String generateCode() {
        return "TSYN";
    }
    
    /**
     * @return The object properties as a string
     */
    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("\nAdcInst_TSYN:");
        buf.append(super.toString());
        return buf.toString();
    }

    /**
     * @return The status operands of the instruction.
     */
    @Override
    public AdcDataOperand[] getStatusOperands() {
        // Five entries in fixed order: complete, in progress, success, error, exception response;
        // the labeled attributes instead start with in progress.
        AdcDataOperand status[] = { getCompleteTag(), getInprogressTag(),
                getSuccessTag(), getErrorTag(), getExceptionResponseTag() };
        return status;
    }

    /**
     * Used to display the interval type
     * @return Interval Type Label
     */
    public String getIntervalTypeDescription(int intervalType) {
        // Reads its argument, not the field, so any code can be described; values outside 0 to 4
        // give Not Recognized.
        String result = "Not Recognized";
        switch (intervalType) {
            case AdcInst_TSYN.EVERY_MINUTE: result =  "Every Minute"    ;break;
            case AdcInst_TSYN.EVERY_HOUR:   result =  "Every Hour"      ;break;
            case AdcInst_TSYN.EVERY_DAY:    result =  "Once per Day"    ;break;
            case AdcInst_TSYN.EVERY_WEEK:   result =  "Once per Week"   ;break;
            case AdcInst_TSYN.EVERY_MONTH:  result =  "Once per Month"  ;break;
        }
        return result;
    }

    /**
     * Used to display the day of the week
     * @return Day of Week Label
     */
    public String getDayOfWeekIntervalDescription(int dayOfWeek) {
        // 0 is Sunday through 6 Saturday, and anything else gives Not Recognized; getUpdateOffset
        // counts 0 as seven days rather than zero.
        String result = "Not Recognized";
        switch (dayOfWeek) {
            case 0: result =  "Sunday";    break;
            case 1: result =  "Monday";    break;
            case 2: result =  "Tuesday";    break;
            case 3: result =  "Wednesday";    break;
            case 4: result =  "Thursday";    break;
            case 5: result =  "Friday";    break;
            case 6: result =  "Saturday";    break;
        }
        return result;
    }    

    /**
     * @param fw Code generation options
     * @return A list of attributes labeled for generic wiring.
     */
    @Override
    public LabeledAttributes getLabeledAttributes(AnalogyOptions fw) {
        // Only the enable flag and interval type of the schedule are labeled; minute, hour,
        // weekday and day of month are not. The exception response label is wrapped in html tags
        // with a line break so it shows on two lines.
        LabeledAttributes labeled = super.getLabeledAttributes(fw);
        labeled.add("In Progress",   		getInprogressTag()          	);
        labeled.add("Complete",            	getCompleteTag()            	);
        labeled.add("Success",             	getSuccessTag()            		);
        labeled.add("Error",            	getErrorTag()               	);
        labeled.add("<html>Exception<br>Response</html>", getExceptionResponseTag());
        labeled.add("Enable Update Interval", 	getEnableUpdateInterval()		);
        labeled.add("Interval Type",             getIntervalTypeDescription(getIntervalType())				 );
        return labeled;
    }
    
}
