/*
 * A mutable data holder for 21 numeric settings, each with a default, plus a pair of strings per
 * setting whose names end in RTag and WTag, all of which start as null. Every getter carries the
 * JAXB @XmlElement annotation, so an XML marshaller writes each value and tag as an element, and
 * the matching public setters let an unmarshaller fill them back in. Setters store their argument
 * as given, with no range check and no link between fields, so calls may come in any order.
 * toString renders only the 21 numeric values, never the tag strings.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;

import javax.xml.bind.annotation.XmlElement;

/**
 * Copyable is implemented here with no copying code of its own in this class, so every field shown
 * below is plain state that any copy would need to carry over.
 */
public class AdcGsRampsData implements Copyable {

    /**
     * The two stop-method codes are what the stopMethods field may be compared against; the field
     * itself starts at defaultStopMethods (0).
     */
    public static int defaultStopMethods  = 0;
    public static int altStopMethods      = 1;

    /**
     * Codes for decelTime2Sel, which starts at decelTime2SelOff (0); setDecelTime2Sel stores any
     * int, not only these two.
     */
    public static int decelTime2SelOff    = 0;
    public static int decelTime2SelOn     = 1;

    /**
     * The numeric values start here, and each one has a matching RTag and WTag string further down
     * with the same base name.
     */
    private int stopMethods                        = defaultStopMethods;
    /**
     * Time defaults are 10 for both acceleration times and 30 for both deceleration times, so a
     * fresh object already holds non-zero ramps in both the first and second sets.
     */
    private float accelTime1                       = 10f;
    private float decelTime1                       = 30f;
    /**
     * The S-curve settings are ints, unlike the float times around them, so their getters and
     * setters take and return int.
     */
    private int accelSCurve                        = 0;
    private int decelSCurve                        = 0;
    private float accelTime2                       = 10f;
    private float decelTime2                       = 30f;
    private int decelTime2Sel                      = decelTime2SelOff;
    /**
     * Both transition values start at 0, like every other remaining float below.
     */
    private float accelTrans                       = 0f;
    private float decelTrans                       = 0f;
    /**
     * There are five separate skip frequencies with one shared band value, each stored and exposed
     * on its own with no array.
     */
    private float skipFrequency1                   = 0f;
    private float skipFrequency2                   = 0f;
    private float skipFrequency3                   = 0f;
    private float skipFrequency4                   = 0f;
    private float skipFrequency5                   = 0f;
    private float skipFreqBand                     = 0f;
    /**
     * Amperage is declared before voltage here, but the tag fields, setters and toString all list
     * voltage first, so going by field order when matching names across sections gives the wrong
     * pairing.
     */
    private int dcInjAmperage                      = 0;
    private int dcInjVoltage                       = 0;
    /**
     * The two DC-injection times and the start frequency are floats, while amperage and voltage
     * above are ints.
     */
    private float dcInjStartSec                    = 0f;
    private float dcInjStopSec                     = 0f;
    private float dcInjStartHz                     = 0f;

    /**
     * Each RTag field is null until its setter is called, and it stays null after construction
     * with either constructor.
     */
    private String stopMethodsRTag                 = null;
    private String accelTime1RTag                  = null;
    private String decelTime1RTag                  = null;
    private String accelSCurveRTag                 = null;
    private String decelSCurveRTag                 = null;
    private String accelTime2RTag                  = null;
    private String decelTime2RTag                  = null;
    private String decelTime2SelRTag               = null;
    private String accelTransRTag                  = null;
    private String decelTransRTag                  = null;
    private String skipFrequency1RTag              = null;
    private String skipFrequency2RTag              = null;
    private String skipFrequency3RTag              = null;
    private String skipFrequency4RTag              = null;
    private String skipFrequency5RTag              = null;
    private String skipFreqBandRTag                = null;
    private String dcInjVoltageRTag                = null;
    private String dcInjAmperageRTag               = null;
    private String dcInjStartSecRTag               = null;
    private String dcInjStopSecRTag                = null;
    private String dcInjStartHzRTag                = null;

    /**
     * The WTag strings mirror the RTag set one for one, with the same 21 base names in the same
     * order as the RTag fields.
     */
    private String stopMethodsWTag                 = null;
    private String accelTime1WTag                  = null;
    private String decelTime1WTag                  = null;
    private String accelSCurveWTag                 = null;
    private String decelSCurveWTag                 = null;
    private String accelTime2WTag                  = null;
    private String decelTime2WTag                  = null;
    private String decelTime2SelWTag               = null;
    private String accelTransWTag                  = null;
    private String decelTransWTag                  = null;
    private String skipFrequency1WTag              = null;
    private String skipFrequency2WTag              = null;
    private String skipFrequency3WTag              = null;
    private String skipFrequency4WTag              = null;
    private String skipFrequency5WTag              = null;
    private String skipFreqBandWTag                = null;
    private String dcInjVoltageWTag                = null;
    private String dcInjAmperageWTag               = null;
    private String dcInjStartSecWTag               = null;
    private String dcInjStopSecWTag                = null;
    private String dcInjStartHzWTag                = null;

    /**
     * A public no-argument constructor is what JAXB needs to build an instance before calling the
     * setters while reading XML.
     */
    public AdcGsRampsData() {
    }

    // the argument is ignored; all fields keep their defaults
    public AdcGsRampsData( int x ) {
    }

    /**
     * Because the annotation sits on the getter and a public setter with the same property name
     * exists, JAXB reads and writes through these methods rather than the private fields.
     */
    @XmlElement
    public int getStopMethods() {
        return stopMethods;
    }

    @XmlElement
    public float getAccelTime1() {
        return accelTime1;
    }

    @XmlElement
    public float getDecelTime1() {
        return decelTime1;
    }

    @XmlElement
    public int getAccelSCurve() {
        return accelSCurve;
    }

    /**
     * The remaining getters follow the same one-line pattern, each returning its field unchanged.
     */
    @XmlElement public int getDecelSCurve() {
        return decelSCurve;
    }

    @XmlElement public float getAccelTime2() {
        return accelTime2;
    }

    @XmlElement public float getDecelTime2() {
        return decelTime2;
    }

    @XmlElement public int getDecelTime2Sel() {
        return decelTime2Sel;
    }

    @XmlElement public float getAccelTrans() {
        return accelTrans;
    }

    @XmlElement public float getDecelTrans() {
        return decelTrans;
    }

    @XmlElement public float getSkipFrequency1() {
        return skipFrequency1;
    }

    @XmlElement public float getSkipFrequency2() {
        return skipFrequency2;
    }

    @XmlElement public float getSkipFrequency3() {
        return skipFrequency3;
    }

    @XmlElement public float getSkipFrequency4() {
        return skipFrequency4;
    }

    @XmlElement public float getSkipFrequency5() {
        return skipFrequency5;
    }

    @XmlElement public float getSkipFreqBand() {
        return skipFreqBand;
    }

    /**
     * Returns int, so XML for this value holds a whole number, whereas the DC-injection times and
     * start frequency below are written as floats.
     */
    @XmlElement public int getDcInjAmperage() {
        return dcInjAmperage;
    }

    @XmlElement public int getDcInjVoltage() {
        return dcInjVoltage;
    }

    @XmlElement public float getDcInjStartSec() {
        return dcInjStartSec;
    }

    @XmlElement public float getDcInjStopSec() {
        return dcInjStopSec;
    }

    @XmlElement public float getDcInjStartHz() {
        return dcInjStartHz;
    }

    /**
     * Tag getters return null for any tag never set, and JAXB by default omits an element for a
     * null property when writing XML.
     */
    @XmlElement public String getStopMethodsRTag() {
        return stopMethodsRTag;
    }

    @XmlElement public String getAccelTime1RTag() {
        return accelTime1RTag;
    }

    @XmlElement public String getDecelTime1RTag() {
        return decelTime1RTag;
    }

    @XmlElement public String getAccelSCurveRTag() {
        return accelSCurveRTag;
    }

    @XmlElement public String getDecelSCurveRTag() {
        return decelSCurveRTag;
    }

    @XmlElement public String getAccelTime2RTag() {
        return accelTime2RTag;
    }

    @XmlElement public String getDecelTime2RTag() {
        return decelTime2RTag;
    }

    @XmlElement public String getDecelTime2SelRTag() {
        return decelTime2SelRTag;
    }

    @XmlElement public String getAccelTransRTag() {
        return accelTransRTag;
    }

    @XmlElement public String getDecelTransRTag() {
        return decelTransRTag;
    }

    @XmlElement public String getSkipFrequency1RTag() {
        return skipFrequency1RTag;
    }

    @XmlElement public String getSkipFrequency2RTag() {
        return skipFrequency2RTag;
    }

    @XmlElement public String getSkipFrequency3RTag() {
        return skipFrequency3RTag;
    }

    @XmlElement public String getSkipFrequency4RTag() {
        return skipFrequency4RTag;
    }

    @XmlElement public String getSkipFrequency5RTag() {
        return skipFrequency5RTag;
    }

    @XmlElement public String getSkipFreqBandRTag() {
        return skipFreqBandRTag;
    }

    @XmlElement public String getDcInjVoltageRTag() {
        return dcInjVoltageRTag;
    }

    @XmlElement public String getDcInjAmperageRTag() {
        return dcInjAmperageRTag;
    }

    @XmlElement public String getDcInjStartSecRTag() {
        return dcInjStartSecRTag;
    }

    @XmlElement public String getDcInjStopSecRTag() {
        return dcInjStopSecRTag;
    }

    @XmlElement public String getDcInjStartHzRTag() {
        return dcInjStartHzRTag;
    }

    /**
     * The WTag getters follow the same pattern as the RTag getters and are likewise annotated for
     * XML output.
     */
    @XmlElement public String getStopMethodsWTag() {
        return stopMethodsWTag;
    }

    @XmlElement public String getAccelTime1WTag() {
        return accelTime1WTag;
    }

    @XmlElement public String getDecelTime1WTag() {
        return decelTime1WTag;
    }

    @XmlElement public String getAccelSCurveWTag() {
        return accelSCurveWTag;
    }

    @XmlElement public String getDecelSCurveWTag() {
        return decelSCurveWTag;
    }

    @XmlElement public String getAccelTime2WTag() {
        return accelTime2WTag;
    }

    @XmlElement public String getDecelTime2WTag() {
        return decelTime2WTag;
    }

    @XmlElement public String getDecelTime2SelWTag() {
        return decelTime2SelWTag;
    }

    @XmlElement public String getAccelTransWTag() {
        return accelTransWTag;
    }

    @XmlElement public String getDecelTransWTag() {
        return decelTransWTag;
    }

    @XmlElement public String getSkipFrequency1WTag() {
        return skipFrequency1WTag;
    }

    @XmlElement public String getSkipFrequency2WTag() {
        return skipFrequency2WTag;
    }

    @XmlElement public String getSkipFrequency3WTag() {
        return skipFrequency3WTag;
    }

    @XmlElement public String getSkipFrequency4WTag() {
        return skipFrequency4WTag;
    }

    @XmlElement public String getSkipFrequency5WTag() {
        return skipFrequency5WTag;
    }

    @XmlElement public String getSkipFreqBandWTag() {
        return skipFreqBandWTag;
    }

    @XmlElement public String getDcInjVoltageWTag() {
        return dcInjVoltageWTag;
    }

    @XmlElement public String getDcInjAmperageWTag() {
        return dcInjAmperageWTag;
    }

    @XmlElement public String getDcInjStartSecWTag() {
        return dcInjStartSecWTag;
    }

    @XmlElement public String getDcInjStopSecWTag() {
        return dcInjStopSecWTag;
    }

    @XmlElement public String getDcInjStartHzWTag() {
        return dcInjStartHzWTag;
    }

    /**
     * Stores any int, including values other than defaultStopMethods and altStopMethods; nothing
     * here checks the argument.
     */
    public void setStopMethods(int arg) {
        stopMethods = arg;
    }

    /**
     * Float setters accept negative, NaN or infinite values unchanged, since no validation is
     * done.
     */
    public void setAccelTime1(float arg) {
        accelTime1 = arg;
    }

    public void setDecelTime1(float arg) {
        decelTime1 = arg;
    }

    public void setAccelSCurve(int arg) {
        accelSCurve = arg;
    }

    public void setDecelSCurve(int arg) {
        decelSCurve = arg;
    }

    public void setAccelTime2(float arg) {
        accelTime2 = arg;
    }

    public void setDecelTime2(float arg) {
        decelTime2 = arg;
    }

    /**
     * Accepts any int; only 0 and 1 have named constants.
     */
    public void setDecelTime2Sel(int arg) {
        decelTime2Sel = arg;
    }

    public void setAccelTrans(float arg) {
        accelTrans = arg;
    }

    public void setDecelTrans(float arg) {
        decelTrans = arg;
    }

    public void setSkipFrequency1(float arg) {
        skipFrequency1 = arg;
    }

    public void setSkipFrequency2(float arg) {
        skipFrequency2 = arg;
    }

    public void setSkipFrequency3(float arg) {
        skipFrequency3 = arg;
    }

    public void setSkipFrequency4(float arg) {
        skipFrequency4 = arg;
    }

    public void setSkipFrequency5(float arg) {
        skipFrequency5 = arg;
    }

    public void setSkipFreqBand(float arg) {
        skipFreqBand = arg;
    }

    /**
     * Voltage's setter comes before amperage's, following the order of the tag fields rather than
     * the value fields.
     */
    public void setDcInjVoltage(int arg) {
        dcInjVoltage = arg;
    }

    public void setDcInjAmperage(int arg) {
        dcInjAmperage = arg;
    }

    public void setDcInjStartSec(float arg) {
        dcInjStartSec = arg;
    }

    public void setDcInjStopSec(float arg) {
        dcInjStopSec = arg;
    }

    public void setDcInjStartHz(float arg) {
        dcInjStartHz = arg;
    }

    /**
     * Tag setters accept null, which puts a tag back into its initial state.
     */
    public void setStopMethodsRTag(String arg) {
        stopMethodsRTag = arg;
    }

    public void setAccelTime1RTag(String arg) {
        accelTime1RTag = arg;
    }

    public void setDecelTime1RTag(String arg) {
        decelTime1RTag = arg;
    }

    public void setAccelSCurveRTag(String arg) {
        accelSCurveRTag = arg;
    }

    public void setDecelSCurveRTag(String arg) {
        decelSCurveRTag = arg;
    }

    public void setAccelTime2RTag(String arg) {
        accelTime2RTag = arg;
    }

    public void setDecelTime2RTag(String arg) {
        decelTime2RTag = arg;
    }

    public void setDecelTime2SelRTag(String arg) {
        decelTime2SelRTag = arg;
    }

    public void setAccelTransRTag(String arg) {
        accelTransRTag = arg;
    }

    public void setDecelTransRTag(String arg) {
        decelTransRTag = arg;
    }

    public void setSkipFrequency1RTag(String arg) {
        skipFrequency1RTag = arg;
    }

    public void setSkipFrequency2RTag(String arg) {
        skipFrequency2RTag = arg;
    }

    public void setSkipFrequency3RTag(String arg) {
        skipFrequency3RTag = arg;
    }

    public void setSkipFrequency4RTag(String arg) {
        skipFrequency4RTag = arg;
    }

    public void setSkipFrequency5RTag(String arg) {
        skipFrequency5RTag = arg;
    }

    public void setSkipFreqBandRTag(String arg) {
        skipFreqBandRTag = arg;
    }

    public void setDcInjVoltageRTag(String arg) {
        dcInjVoltageRTag = arg;
    }

    public void setDcInjAmperageRTag(String arg) {
        dcInjAmperageRTag = arg;
    }

    public void setDcInjStartSecRTag(String arg) {
        dcInjStartSecRTag = arg;
    }

    public void setDcInjStopSecRTag(String arg) {
        dcInjStopSecRTag = arg;
    }

    public void setDcInjStartHzRTag(String arg) {
        dcInjStartHzRTag = arg;
    }

    /**
     * The WTag setters mirror the RTag setters and are independent of them, so setting one tag of
     * a pair leaves the other unchanged.
     */
    public void setStopMethodsWTag(String arg) {
        stopMethodsWTag = arg;
    }

    public void setAccelTime1WTag(String arg) {
        accelTime1WTag = arg;
    }

    public void setDecelTime1WTag(String arg) {
        decelTime1WTag = arg;
    }

    public void setAccelSCurveWTag(String arg) {
        accelSCurveWTag = arg;
    }

    public void setDecelSCurveWTag(String arg) {
        decelSCurveWTag = arg;
    }

    public void setAccelTime2WTag(String arg) {
        accelTime2WTag = arg;
    }

    public void setDecelTime2WTag(String arg) {
        decelTime2WTag = arg;
    }

    public void setDecelTime2SelWTag(String arg) {
        decelTime2SelWTag = arg;
    }

    public void setAccelTransWTag(String arg) {
        accelTransWTag = arg;
    }

    public void setDecelTransWTag(String arg) {
        decelTransWTag = arg;
    }

    public void setSkipFrequency1WTag(String arg) {
        skipFrequency1WTag = arg;
    }

    public void setSkipFrequency2WTag(String arg) {
        skipFrequency2WTag = arg;
    }

    public void setSkipFrequency3WTag(String arg) {
        skipFrequency3WTag = arg;
    }

    public void setSkipFrequency4WTag(String arg) {
        skipFrequency4WTag = arg;
    }

    public void setSkipFrequency5WTag(String arg) {
        skipFrequency5WTag = arg;
    }

    public void setSkipFreqBandWTag(String arg) {
        skipFreqBandWTag = arg;
    }

    public void setDcInjVoltageWTag(String arg) {
        dcInjVoltageWTag = arg;
    }

    public void setDcInjAmperageWTag(String arg) {
        dcInjAmperageWTag = arg;
    }

    public void setDcInjStartSecWTag(String arg) {
        dcInjStartSecWTag = arg;
    }

    public void setDcInjStopSecWTag(String arg) {
        dcInjStopSecWTag = arg;
    }

    public void setDcInjStartHzWTag(String arg) {
        dcInjStartHzWTag = arg;
    }

    /**
     * Builds a single line of name=value pairs for the 21 numeric settings; the 42 tag strings are
     * left out, so two objects differing only in tags print the same text.
     */
    @Override
    public String toString() {
        // StringBuffer is used only locally here, so its synchronization adds nothing beyond what
        // a StringBuilder would give.
        StringBuffer sb = new StringBuffer();

        // Each pair after the first starts with a comma and space; for a new object the text
        // begins stopMethods=0, accelTime1=10.0, decelTime1=30.0, accelSCurve=0 because floats are
        // rendered by Float.toString.
        sb.append("stopMethods=");
        sb.append(getStopMethods());
        sb.append(", accelTime1=");
        sb.append(getAccelTime1());
        sb.append(", decelTime1=");
        sb.append(getDecelTime1());
        sb.append(", accelSCurve=");
        sb.append(getAccelSCurve());
        sb.append(", decelSCurve=");
        sb.append(getDecelSCurve());
        sb.append(", accelTime2=");
        sb.append(getAccelTime2());
        sb.append(", decelTime2=");
        sb.append(getDecelTime2());
        sb.append(", decelTime2Sel=");
        sb.append(getDecelTime2Sel());
        sb.append(", accelTrans=");
        sb.append(getAccelTrans());
        sb.append(", decelTrans=");
        sb.append(getDecelTrans());
        sb.append(", skipFrequency1=");
        sb.append(getSkipFrequency1());
        sb.append(", skipFrequency2=");
        sb.append(getSkipFrequency2());
        sb.append(", skipFrequency3=");
        sb.append(getSkipFrequency3());
        sb.append(", skipFrequency4=");
        sb.append(getSkipFrequency4());
        sb.append(", skipFrequency5=");
        sb.append(getSkipFrequency5());
        sb.append(", skipFreqBand=");
        sb.append(getSkipFreqBand());
        // Voltage is printed before amperage here, matching the setter order rather than the order
        // in which the fields are declared.
        sb.append(", dcInjVoltage=");
        sb.append(getDcInjVoltage());
        sb.append(", dcInjAmperage=");
        sb.append(getDcInjAmperage());
        sb.append(", dcInjStartSec=");
        sb.append(getDcInjStartSec());
        sb.append(", dcInjStopSec=");
        sb.append(getDcInjStopSec());
        sb.append(", dcInjStartHz=");
        sb.append(getDcInjStartHz());

        // The result has no braces or class name and no trailing separator, and it ends with
        // dcInjStartHz=0.0 for a new object.
        return sb.toString();
    }
}
