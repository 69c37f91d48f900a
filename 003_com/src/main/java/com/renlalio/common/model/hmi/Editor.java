/*
 * Models one HMI editor page: a name, page number, UUID, shared-page flag, background colour,
 * optional disable-page operand and an ordered list of gadget data. Renaming fires a
 * "hmiEditorNameChange" property change through PropertyChangeRegistry, where the static
 * addPropertyChangeListener registers listeners. cloneData copies gadgets and the background
 * colour from another editor, and the colour is also available as a "#rrggbb" string.
 */
package com.renlalio.common.model.hmi;

import com.renlalio.common.model.AdcComponent;
import com.renlalio.common.model.instruction.AdcDataOperand;

import jakarta.xml.bind.annotation.XmlElement;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.util.LinkedList;
import java.util.UUID;

import unnamed.PropertyChangeRegistry;

public class Editor implements AdcComponent.ActionRecord {

    private UUID uuid = null;
    private int pageNumber = 0;
    private String name;
    private String oldName;
    private LinkedList<GadgetData> gadgets = new LinkedList<>();
    private boolean sharedPage = false;
    /**
     * Stored as a packed ARGB int; the default grey comes out of getBackGroundColorInHex as
     * "#999999".
     */
    private Integer backgroundColor = new Color(153, 153, 153).getRGB();
    private AdcDataOperand disablePageTag = null;

    /**
     * Leaves uuid and name null, so uuidsMatch returns false until setUuid is called.
     */
    public Editor() {
    }

    public Editor(int pageNumber, String name) {
        this();
        this.pageNumber = pageNumber;
        this.name = name;
        // Each editor built this way gets a fresh random UUID, which uuidsMatch later compares
        // against.
        this.uuid = UUID.randomUUID();
    }

    /**
     * Appends copies made with the GadgetData copy constructor to the current list without
     * clearing it, so an editor that already has gadgets keeps them. Name, page number, UUID,
     * shared flag and disable tag are not copied.
     */
    public void cloneData(Editor e) {
        for (GadgetData gd : e.getGadgets()) {
            this.gadgets.add(new GadgetData(gd));
        }

        this.backgroundColor = e.getBackgroundColor();
    }

    @Override
    @XmlElement
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        // The event fires only when a previous name existed, so the first assignment on an editor
        // built with the no-argument constructor is silent.
        oldName = this.name;
        this.name = name;
        if (oldName != null) {
            firePropertyChange("hmiEditorNameChange", oldName, name);
        }
    }

    public boolean isSharedPage() {
        return sharedPage;
    }

    @XmlElement
    public boolean getSharedPage() {
        return sharedPage;
    }

    public void setSharedPage(boolean isShared) {
        sharedPage = isShared;
    }

    @XmlElement
    public AdcDataOperand getDisablePageTag() {
        return disablePageTag;
    }

    public void setDisablePageTag(AdcDataOperand tag) {
        this.disablePageTag = tag;
    }

    public void addGadgetData(GadgetData gd) {
        this.gadgets.add(gd);
    }

    public void addGadgetData(int index, GadgetData gd) {
        // An index equal to the size appends; any index outside 0 to size is ignored without
        // error.
        if (index >= 0 && index <= gadgets.size()) {
            this.gadgets.add(index, gd);
        }
    }

    public void removeGadgetData(GadgetData gd) {
        this.gadgets.remove(gd);
    }

    public void clearData() {
        this.gadgets.clear();
    }

    /**
     * @return the gadgets
     */
    @XmlElement
    public synchronized LinkedList<GadgetData> getGadgets() {
        // Returns the live list, not a copy, so callers that add or remove through it change this
        // editor directly.
        return gadgets;
    }

    /**
     * @param gadgets the gadgets to set
     */
    public void setGadgets(LinkedList<GadgetData> gadgets) {
        this.gadgets = gadgets;
    }

    /**
     * @return the uuid
     */
    @Override
    @XmlElement
    public UUID getUuid() {
        return uuid;
    }

    /**
     * @param uuid the uuid to set
     */
    @Override
    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    /**
     * <p>
     * getTabTitle</p>
     *
     * @return a {@link String} object.
     */
    public String getTabTitle() {
        return getName();
    }

    /**
     * <p>
     * getTabTitleTooltip</p>
     *
     * @return a {@link String} object.
     */
    public String getTabTitleTooltip() {
        return "Page Number: " + pageNumber;
    }

    /**
     * @return the pageNumber
     */
    @XmlElement
    public int getPageNumber() {
        return pageNumber;
    }

    /**
     * <p>
     * Setter for the field <code>pageNumber</code>.</p>
     *
     * @param pageNumber a int.
     */
    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    /**
     * <p>
     * uuidsMatch</p>
     *
     * @param otherUuid a {@link UUID} object.
     * @return a boolean.
     */
    public boolean uuidsMatch(UUID otherUuid) {
        boolean match = false;
        if (this.uuid != null) {
            match = uuid.equals(otherUuid);
        }
        return match;
    }

    /**
     * <p>
     * intColorToHex</p>
     *
     * @param color a {@link Integer} object.
     * @return a {@link String} object.
     */
    private String intColorToHex(Integer color) {
        int strIntArray[] = new int[3];
        // Shifts out the red, green and blue bytes and drops alpha; 0xFF999999 becomes 153, 153,
        // 153 and then "#999999".
        strIntArray[0] = (color >> 16) & 0xFF;
        strIntArray[1] = (color >> 8) & 0xFF;
        strIntArray[2] = color & 0xFF;
        return String.format("#%02x%02x%02x", strIntArray[0], strIntArray[1], strIntArray[2]);
    }

    /**
     * <p>
     * getBackGroundColorInHex</p>
     *
     * @return a {@link String} object.
     */
    public String getBackGroundColorInHex() {
        return intColorToHex(this.backgroundColor);
    }

    /**
     * <p>
     * Setter for the field <code>backgroundColor</code>.</p>
     *
     * @param backgroundColor the backgroundColor to set
     */
    public void setBackgroundColor(Integer backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * <p>
     * Getter for the field <code>backgroundColor</code>.</p>
     *
     * @return the backgroundColor
     */
    @XmlElement
    public Integer getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * <p>
     * toString</p>
     *
     * @return a {@link String} object.
     */
    public String toString() {
        return getName();
    }

    /**
     * Registers with PropertyChangeRegistry under the Editor class rather than an instance,
     * whereas firePropertyChange passes the instance that fires.
     */
    public static void addPropertyChangeListener(String propName, PropertyChangeListener pcl) {

        PropertyChangeRegistry.addPropertyChangeListener(Editor.class, propName, pcl);

    }

    public void firePropertyChange(String propName, Object oldValue, Object newValue) {

        PropertyChangeRegistry.firePropertyChange(this, propName, oldValue, newValue);

    }
}
