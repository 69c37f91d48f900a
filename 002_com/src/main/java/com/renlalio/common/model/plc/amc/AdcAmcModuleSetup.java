/*
 * Holds one module's setup for XML binding: a name, an integer enable-required value, status and
 * ready operand tags, and a default name given at construction. The two tag getters pass the
 * stored operands through resolveOperand, while getTags hands back the stored fields directly.
 * Setters store values as given with no checks.
 */
package com.renlalio.common.model.plc.amc;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.Copyable2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

public class AdcAmcModuleSetup implements Copyable2, AmcNamingIfc, Serializable {

    private String moduleName;
    /**
     * Starts at 0 and is stored as given; no range is checked.
     */
    private int moduleEnableRequired = 0;
    private AdcDataOperand moduleStatusTag = null;
    private AdcDataOperand moduleReadyTag = null;
    /**
     * Empty unless the one-argument constructor or setDefaultModuleName sets it.
     */
    private String defaultModuleName = "";


    public AdcAmcModuleSetup(String defaultModuleName) {
        this();
        this.defaultModuleName = defaultModuleName;
    }

    public AdcAmcModuleSetup() {
    }

    /**
     * Copies the name, both tags and the enable value through the getters, so the stored tags are
     * the resolved ones; the default name is not copied and stays empty.
     */
    public AdcAmcModuleSetup(AdcAmcModuleSetup other) {
        this();
        setModuleName(other.getModuleName());
        setModuleStatusTag(other.getModuleStatusTag());
        setModuleReadyTag(other.getModuleReadyTag());
        setModuleEnableRequired(other.getModuleEnableRequired());
    }

    @XmlElement
    public String getModuleName() {
        return moduleName;
    }

    @XmlElement
    public AdcDataOperand getModuleStatusTag() {
        return resolveOperand(moduleStatusTag);
    }

    @XmlElement
    public AdcDataOperand getModuleReadyTag() {
        return resolveOperand(moduleReadyTag);
    }

    @XmlElement
    public int getModuleEnableRequired() {
        return moduleEnableRequired;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setModuleStatusTag(AdcDataOperand moduleStatusTag) {
        this.moduleStatusTag = moduleStatusTag;
    }

    public void setModuleReadyTag(AdcDataOperand moduleReadyTag) {
        this.moduleReadyTag = moduleReadyTag;
    }

    public void setModuleEnableRequired(int moduleEnableRequired) {
        this.moduleEnableRequired = moduleEnableRequired;
    }

    @XmlElement
    public String getDefaultModuleName() {
        return defaultModuleName;
    }

    public void setDefaultModuleName(String moduleName) {
        this.defaultModuleName = moduleName;
    }

    /**
     * Returns the status and ready tags of this module setup.
     *
     * @return - a list of the tags used by the module setup.
     */
    public List<AdcDataOperand> getTags()
    {
        // Always two entries, status then ready, read straight from the fields, so an unset tag
        // appears in the list as null.
        List<AdcDataOperand> tags = new ArrayList<>();

        tags.add(this.moduleStatusTag);
        tags.add(this.moduleReadyTag);

        return tags;
    }

    @Override
    public String toString() {
        // Only the name is printed, so a module named Axis1 gives ModuleName=Axis1 and an unnamed
        // one gives ModuleName=null.
        StringBuffer buf = new StringBuffer();

        buf.append("ModuleName=");
        buf.append(moduleName);

        return buf.toString();
    }
}
