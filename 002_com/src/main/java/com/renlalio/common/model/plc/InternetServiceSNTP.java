package com.renlalio.common.model.plc;

import com.renlalio.apps.pac.plc.NamedUserDataProvider;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcConstTag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

/**
 * Network Time Protocol model
 */
public class InternetServiceSNTP extends InternetService implements NamedUserDataProvider {

    /**
     * Parallel lists: the label at index i names the minute value at index i.
     */
    public static final List<String> minuteLabels = Arrays.asList(":00", ":15", ":30", ":45");
    public static final List<Integer> minuteValues = Arrays.asList(0, 15, 30, 45);

    /**
     * Time zones are a discrete collection of values so this enum holds values
     * for each with a method to create a table of the valus used to populate a
     * GUI combo box.
     */
    public static enum TimeZone {
        BIT(-12, "BIT", "Baker Island Time"),
        NUT(-11, "NUT", "Niue Time"),
        USA_HST(-10, "HST", "Hawaii Standard Time"),
        USA_AKST(-9, "AKST", "Alaska Standard Time"),
        USA_PST(-8, "PST", "US, Pacific Standard Time"),
        USA_MST(-7, "MST", "US, Mountain Standard Time"),
        USA_CST(-6, "CST", "US, Central Standard Time"),
        USA_EST(-5, "EST", "US, Eastern Standard Time"),
        AST(-4, "AST", "Atlantic Standard Time"),
        WGT(-3, "WGT", "West Greenland Time"),
        GST(-2, "GST", "South Georgia/Sandwich Islands Time"),
        EGT(-1, "EGT", "Eastern Greenland Time"),
        GMT(0, "GMT", "Greenwich Mean Time"),
        CET(1, "CET", "Central European Time"),
        EET(2, "EET", "Eastern European Time"),
        IOC(3, "IOC", "Indian Ocean Time"),
        SCT(4, "SCT", "Seychelles Time"),
        YEKT(5, "YEKT", "Yekaterinburg Time"),
        BIOT(6, "BIOT", "British Indian Ocean Time"),
        THA(7, "THA", "Thailand Standard Time"),
        AWST(8, "AWST", "Austrialian Western Standard Time"),
        JST(9, "JST", "Japan Standard Time"),
        AEST(10, "AEST", "Austrialian Eastern Standard Time"),
        SBT(11, "SBT", "Solomon Islands Time"),
        NZST(12, "NZST", "New Zealand Standard Time"),
        /**
         * 99 lies outside the -12..12 hour range and marks a zone entered by hand.
         */
        Other(99, "?", "Other"),;
        private String strDescription;
        private String strAbbrivation;
        private Integer intOffset;

        TimeZone(Integer Offset, String Abbrivation, String Description) {
            this.intOffset = Offset;
            this.strAbbrivation = Abbrivation;
            this.strDescription = Description;
        }

        public Integer getOffset() {
            return this.intOffset;
        }

        public String getOffsetDescription() {
            // Positive offsets get an explicit "+" and negatives carry their own "-": " (+9)", "
            // (-5)", " (0)"; Other gets no suffix.
            return (isOther() ? "" : " (" + (getOffset() > 0 ? "+" : "") + Integer.toString(intOffset) + ")");
        }

        public String getAbbrDescription() {
            return this.strAbbrivation;
        }

        public String getDescription() {
            return this.strDescription;
        }

        public String getListDescription() {
            return getDescription() + getOffsetDescription();
        }

        public boolean isOther() {
            // Both sides are boxed Integers, so == compares references; it matches because
            // autoboxed values in -128..127 are shared instances, so offsets must stay in that
            // range.
            return getOffset() == Other.getOffset();
        }

        //fast lookup of description in map
        private static final TreeMap<Integer, TimeZone> offsetMap = new TreeMap<>();// create static maps for lookup
    

        static {
            for (TimeZone M : EnumSet.allOf(TimeZone.class)) {
                // Keyed by offset, so each offset must be unique; a duplicate would replace the
                // earlier constant.
                offsetMap.put(M.getOffset(), M);
            }
        }

        public static TimeZone GetTimeZone(Integer number) {
            // Any offset missing from the table maps to Other.
            TimeZone val = offsetMap.get(number);
            return (val == null ? TimeZone.Other : val);
        }

        /**
         * Returns two parallel lists for a combo box: index 0 holds the offsets in ascending order
         * (-12 first, Other's 99 last), index 1 the matching list descriptions.
         */
        public static Vector<List<?>> GetTimeZoneLists() {
            Vector<List<?>> lstLists = new Vector<>();

            ArrayList<Integer> lstOffsetsTz = new ArrayList<>(offsetMap.keySet());
            ArrayList<String> lstDescriptionsTz = new ArrayList<>();
            lstLists.add(lstOffsetsTz);
            for (Integer offset : lstOffsetsTz) {
                lstDescriptionsTz.add(offsetMap.get(offset).getListDescription());
            }
            lstLists.add(lstDescriptionsTz);
            return lstLists;
        }

    }

    /**
     * IP update interval in seconds
     */
    private int updateTime = 300; // Default to 5 mins
    /**
     * Standard timezone offset value in hours (Defaulted to EST)
     */
    private int standardTimeZoneOffset = TimeZone.USA_EST.getOffset();
    /**
     * Other timezone hour offset if Other timezone selected. (twos complement form for negative values)
     */
    private int otherTzHourOffset = 0;
    /**
     * Other timezone minute offset if Other timezone selected. (twos complement form for negative values)
     */
    private int otherTzMinOffset = 0;
    /**
     *  Timezone offset selection (standard list or manually entered time zone data)
     */
    private int offsetSelection = 0;
    /**
     * Is set to true when daylight savings time is to be adjusted
     */
    private boolean adjustDST = false;
    /**
     * Whether settings are applied from tag initializers
     */
    private boolean useTagInitializer = true;

    /**
     * Alternate IP address of time server
     */
    private String altIpAddress = "";

    private AdcDataOperand timeOffsetTag = null;
    private AdcDataOperand urlTag = null;
    private AdcDataOperand applyDSTTag = null;
    /**
     * Cache for getTimeZoneOffset, replaced whenever the computed minute value changes.
     */
    private AdcDataOperand timeZoneOffsetTag;
    private boolean enabled; // enable/disable flag    

    public InternetServiceSNTP() {
        setDeviceName("Network Time Service");
        // Port 123 is the standard NTP port; address type 0 selects a literal IP address.
        setPort(123);
        setAddressType(0);
    }

    @XmlElement
    public int getUpdateTime() {
        return updateTime;
    }

    @XmlElement
    public int getStandardTimeZoneOffset() {
        return standardTimeZoneOffset;
    }

    @XmlElement
    public int getOtherTzHourOffset() {
        return otherTzHourOffset;
    }

    @XmlElement
    public int getOtherTzMinOffset() {
        return otherTzMinOffset;
    }

    @XmlElement
    public int getOffsetSelection() {
        return offsetSelection;
    }

    @XmlElement
    public boolean getAdjustDST() {
        return adjustDST;
    }

    @XmlElement
    public boolean getUseTagInitializer() {
        return useTagInitializer;
    }

    @XmlElement
    public String getAltIpAddress() {
        return altIpAddress;
    }

    @XmlElement
    public AdcDataOperand getTimeOffsetTag() {
        return timeOffsetTag;
    }

    @XmlElement
    public AdcDataOperand getURLTag() {
        return urlTag;
    }

    @XmlElement
    public AdcDataOperand getApplyDSTTag() {
        return applyDSTTag;
    }

    /**      
     * Time zone for the device. Take the Standard Time zone offset
     * Convert to minutes and add minutes if user selects a different Time zone.
     *
     * @return AdcDataOperand
     */
    @XmlElement
    public AdcDataOperand getTimeZoneOffset() {
        // Take the Standard Time zone offset
        int offset = standardTimeZoneOffset;
        // The result is in minutes: EST (-5) gives -300, and Other with hour 5 and minute 30 gives
        // 330.
        if (offset == TimeZone.Other.getOffset()) {         
            // convert to minutes and add minutes if the user selects a different Time zone.
            offset = otherTzHourOffset * 60;
            // The minutes take the hour's sign; e.g. -3 and 30 give -210.
            offset += otherTzHourOffset < 0 ? -otherTzMinOffset : otherTzMinOffset;
        } else {
            offset *= 60;
        }
        // Reuse the cached operand while its value is unchanged
        if ((timeZoneOffsetTag != null) && (((AdcConstTag) timeZoneOffsetTag.getTag()).getNumber().intValue() == offset)) {
            // The same instance comes back while the minute value is unchanged; the cast above
            // requires the cached tag to be an AdcConstTag, including one passed to
            // setTimeZoneOffset.
            return timeZoneOffsetTag;
        } else {
            timeZoneOffsetTag = new AdcDataOperand(new AdcConstTag(offset));
            return timeZoneOffsetTag;
        }
    }

    @XmlElement
    public boolean getEnabled() {
        return enabled;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public void setStandardTimeZoneOffset(int standardTimeZoneOffset) {
        this.standardTimeZoneOffset = standardTimeZoneOffset;
    }

    public void setOtherTzHourOffset(int otherTzHourOffset) {
        this.otherTzHourOffset = otherTzHourOffset;
    }

    public void setOtherTzMinOffset(int otherTzMinOffset) {
        this.otherTzMinOffset = otherTzMinOffset;
    }

    public void setOffsetSelection(int offsetSelection) {
        this.offsetSelection = offsetSelection;
    }

    public void setAdjustDST(boolean adjustDST) {
        this.adjustDST = adjustDST;
    }

    public void setUseTagInitializer(boolean useTagInitializer) {
        this.useTagInitializer = useTagInitializer;
    }

    public void setAltIpAddress(String altIpAddress) {
        this.altIpAddress = altIpAddress;
    }

    public void setTimeOffsetTag(AdcDataOperand timeOffsetTag) {
        this.timeOffsetTag = timeOffsetTag;
    }

    public void setURLTag(AdcDataOperand urlTag) {
        this.urlTag = urlTag;
    }

    public void setApplyDSTTag(AdcDataOperand applyDSTTag) {
        this.applyDSTTag = applyDSTTag;
    }

    public void setTimeZoneOffset(AdcDataOperand timeZoneOffsetTag) {
        this.timeZoneOffsetTag = timeZoneOffsetTag;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Initializes the model ancillary members
     */
    @Override
    public void init() {
        super.init();
    }

    @Override
    public String getTypeName() { 
        return "Network Time Service"; 
    }

    @Override
    protected String getImageKey() { 
        return "sntp_generic_svc"; 
    }

    @Override
    public String getServiceTitle() {
        return "Network Time Service";
    }

    /**
     * The time offset, URL and DST tags may be null and are added as they are; the time zone entry
     * is never null.
     */
    @Override
    public ArrayList<AdcDataOperand> getTags() {
        ArrayList<AdcDataOperand> tags = super.getTags();
        tags.add(getTimeOffsetTag());
        tags.add(getURLTag());
        tags.add(getApplyDSTTag());
        tags.add(getTimeZoneOffset());
        return tags;
    }
}
