package com.renlalio.comm.data;

import com.renlalio.data.VersionId;

//
// This class represents a module identified at runtime.
//
// This class is immutable except for the version and status fields.
//
public class ModuleInfo implements Comparable {

    /**
     * Each status renders as its symbol through toString, so INITIAL prints as an empty string.
     */
    public enum ModuleStatus {
        INITIAL(""),
        SUCCEEDED("\u2713"),        // checkmark
        FAILED("\u2717");           // X mark

        private String symbol;

        private ModuleStatus(String symbol) {
            this.symbol = symbol;
        }

        @Override
        public String toString() {
            return this.symbol;
        }
    }

    private String moduleName;

    private ModuleAddress location;

    private int moduleId;

    private VersionId installedVersion;
    private VersionId availableVersion;

    /**
     * A new module starts as INITIAL until setStatus changes it.
     */
    private ModuleStatus status = ModuleStatus.INITIAL;

    public ModuleInfo(String moduleName, ModuleAddress location, int moduleId) {
        this.moduleName = moduleName;
        this.location = location;
        this.moduleId = moduleId;
    }

    //----------------------------------------------------------------------
    //
    // Getters.
    //
    //----------------------------------------------------------------------
    public String getModuleName() {
        return this.moduleName;
    }

    public ModuleAddress getLocation() {
        return this.location;
    }

    public int getModuleId() {
        return this.moduleId;
    }

    public VersionId getInstalledVersion() {
        return this.installedVersion;
    }

    public VersionId getAvailableVersion() {
        return this.availableVersion;
    }

    public ModuleStatus getStatus() {
        return this.status;
    }

    //----------------------------------------------------------------------
    //
    // Setters.
    //
    //----------------------------------------------------------------------
    public void setInstalledVersion(VersionId value) {
        this.installedVersion = value;
    }

    public void setAvailableVersion(VersionId value) {
        this.availableVersion = value;
    }

    public void setStatus(ModuleStatus value) {
        this.status = value;
    }

    //----------------------------------------------------------------------
    //
    // Compares two module info objects to determine equality; only
    // the location and module id values are compared.
    //
    //----------------------------------------------------------------------
    @Override
    public boolean equals(Object obj) {
        boolean result = false;

        if (obj instanceof ModuleInfo) {
            ModuleInfo another = (ModuleInfo) obj;

            // Name, versions and status play no part in equality; a null location throws
            // NullPointerException here.
            return this.location.equals(another.location) && this.moduleId == another.moduleId;
        }

        return result;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal objects always share a hash.
        return this.moduleId + this.location.hashCode();
    }

    /**
     * Compares two module info objects to determine the location
     * order; only the route values are compared.
     * @param obj represents another module info object.
     * @return 0 for equal, otherwise the difference of the first
     *         differing route component.
     */
    public int compareRoute(ModuleInfo obj) {
        // Compares group, then logical base, then slot, and returns the first nonzero difference;
        // routes 1-0-3 and 1-2-1 give -2.
        int result = 0;

        int[] value1 = this.location.getRoute();
        int[] value2 = obj.location.getRoute();

        // Reads exactly three components, which is the length getRoute returns.
        for (int i = 0; i < 3; i++) {
            result = value1[i] - value2[i];

            if (result != 0) {
                break;
            }
        }

        return result;
    }

    //----------------------------------------------------------------------
    //
    // Render the module info object to a simple string.
    //
    //----------------------------------------------------------------------
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.moduleName);
        sb.append("/");
        sb.append(this.location.getGroup());
        sb.append("-");
        sb.append(this.location.getBase());
        sb.append("-");
        sb.append(this.location.getSlot());
        sb.append("/");
        // The width of eight includes the 0x prefix, so id 255 renders as 0x0000ff.
        sb.append(String.format("%1$#08x", this.moduleId));
        return sb.toString();
    }

    //----------------------------------------------------------------------
    //
    // @see java.lang.Comparable#compareTo(java.lang.Object)
    //
    //----------------------------------------------------------------------
    @Override
    public int compareTo(Object obj) {
        // Ordering uses the route only, so modules at one route with different ids compare as 0; a
        // non-ModuleInfo argument throws ClassCastException.
        return this.compareRoute((ModuleInfo) obj);
    }

}
