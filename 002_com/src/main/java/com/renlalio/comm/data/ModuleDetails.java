/*
 * Holds descriptive data for one module: a numeric module id and version id plus strings such as
 * revision level, date codes, lot number, location code, MAC id and part number. The two ids are
 * fixed by the constructor, while the strings are filled one by one through setters. A populated
 * object is therefore built by constructing it and then calling whichever setters the caller has
 * data for.
 */
package com.renlalio.comm.data;

public class ModuleDetails {

    /**
     * String fields start empty rather than null, so getters return "" for anything never set.
     */
    private int versionId = 0;
    private String revisionLevel = "";
    private String dateCode = "";
    private String lotNumber = "";
    private String mfgLocationCode = "";
    private String repairDateCode = "";
    private String macId = "";

    // core info
    private int moduleId;
    private String partNumber = "";

    // ---------------------------------------------------------------------

    public ModuleDetails() {
    }

    /**
     * The no-argument constructor leaves both moduleId and versionId at 0.
     */
    public ModuleDetails(int moduleId, int versionId) {
        this.moduleId = moduleId;
        this.versionId = versionId;
    }

    // ---------------------------------------------------------------------

    public int getVersionId() {
        return this.versionId;
    }

    public String getRevisionLevel() {
        return this.revisionLevel;
    }

    public String getDateCode() {
        return this.dateCode;
    }

    public String getLotNumber() {
        return this.lotNumber;
    }

    public String getMfgLocationCode() {
        return this.mfgLocationCode;
    }

    public String getRepairDateCode() {
        return this.repairDateCode;
    }

    public String getMacId() {
        return this.macId;
    }

    public int getModuleId() {
        return this.moduleId;
    }

    public String getPartNumber() {
        return this.partNumber;
    }

    // ---------------------------------------------------------------------

    public void setRevisionLevel(String value) {
        this.revisionLevel = value;
    }

    public void setDateCode(String value) {
        this.dateCode = value;
    }

    public void setLotNumber(String value) {
        this.lotNumber = value;
    }

    public void setMfgLocationCode(String value) {
        this.mfgLocationCode = value;
    }

    public void setRepairDateCode(String value) {
        this.repairDateCode = value;
    }

    public void setMacId(String value) {
        this.macId = value;
    }

    /**
     * Surrounding whitespace is trimmed, so "  ab12  " is stored as "ab12"; a null value throws
     * NullPointerException here, whereas the other setters store null as given.
     */
    public void setPartNumber(String value) {
        this.partNumber = value.trim();
    }

    // ---------------------------------------------------------------------

    @Override
    public String toString() {
        // The output covers the version id and the six descriptive strings only; moduleId and
        // partNumber are not included, so a fresh object prints "versionId=0, revisionLevel=,
        // dateCode=" and so on with empty values.
        StringBuffer buf = new StringBuffer();

        buf.append("versionId=");
        buf.append(this.versionId);
        buf.append(", revisionLevel=");
        buf.append(this.revisionLevel);
        buf.append(", dateCode=");
        buf.append(this.dateCode);
        buf.append(", lotNumber=");
        buf.append(this.lotNumber);
        buf.append(", mfgLocationCode=");
        buf.append(this.mfgLocationCode);
        buf.append(", repairDateCode=");
        buf.append(this.repairDateCode);
        buf.append(", macId=");
        buf.append(this.macId);

        return buf.toString();
    }

}
