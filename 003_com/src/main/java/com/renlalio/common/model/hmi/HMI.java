/*
 * Models a whole HMI project: an ordered list of editor pages plus display settings such as
 * resolution mode, a fixed-resolution table, manual width and height, aspect ratio, scaling,
 * orientation, size and default-webserver options. It also manages widget group ids.
 * getNextAvailableGroupId hands out the lowest free positive id and records it in widgetGroups.
 * The validate methods dissolve groups used by at most one gadget, resetting those gadgets and
 * releasing the id. Group usage is counted across every editor into a shared map, which
 * validateAllGroupIds fills first and clears last.
 */
package com.renlalio.common.model.hmi;

import com.renlalio.apps.pac.desktop.htmleditor.HTMLEditorContent;
import com.renlalio.apps.pac.desktop.htmleditor.HtmlEditorFrame;
import com.renlalio.common.model.AdcComponent;
import com.renlalio.core.xml.IntegerListXmlAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.UUID;

public class HMI implements AdcComponent.ActionRecord {

    /**
     * Scratch counts of gadgets per group id across all editors. It is filled by
     * getGroupUsageCountForAllEditors and emptied at the end of validateAllGroupIds, so between
     * those calls it is normally empty.
     */
    HashMap<Integer, Integer> groupUsageCounts = new HashMap<Integer, Integer>();

    public static int ORIENTATION_PORTRAIT = 0;
    public static int ORIENTATION_LANDSCAPE = 1;

    private UUID uuid = null;
    private String name = null;

    private LinkedList<Editor> editors = new LinkedList<Editor>();

    public static int RESOLUTION_FIXED = 0;
    public static int RESOLUTION_MANUAL = 1;
    /**
     * isManualResolution compares this against RESOLUTION_MANUAL; the fixed choice is read through
     * getFixedResolutionSelection.
     */
    private int resolutionMode = RESOLUTION_FIXED;
    private HashMap<Integer, Dimension> fixedResolutions = new HashMap<Integer, Dimension>();
    private int manualResolutionWidth = 1920;
    private int manualResolutionHeight = 1080;

    private boolean maintainAspectRatio = false;
    private boolean defaultWebserverOption = false;

    public static int ASPECT_RATIO_OPTION_0 = 0;
    public static int ASPECT_RATIO_OPTION_1 = 1;
    public static int ASPECT_RATIO_OPTION_2 = 2;
    public static int ASPECT_RATIO_OPTION_3 = 3;
    private int aspectRatio = ASPECT_RATIO_OPTION_2;

    public static int SCALING_OPTION_0 = 0;
    public static int SCALING_OPTION_1 = 1;
    public static int SCALING_OPTION_2 = 2;
    private int scalingOption = SCALING_OPTION_0;

    /**
     * Key into fixedResolutions; the default 0 selects 3840 by 2160.
     */
    private int fixedResolutionOption = 0;

    private int orientation = ORIENTATION_LANDSCAPE;

    /**
     * HMI Size setting
     */
    private int hmiSize = 7;

    /**
     * Group ids currently in use by widget groups.
     */
    private LinkedList<Integer> widgetGroups = new LinkedList<Integer>();

    /**
     * This is a list of names of HMI pages from the default webserver
     */
    private LinkedList<String> defaultWebserverPages = new LinkedList<String>();

    /**
     * Leaves uuid and name null and orientation landscape, but still fills the fixed-resolution
     * table.
     */
    public HMI() {
        init();
    }

    public HMI(String name) {
        this.name = name;
        uuid = UUID.randomUUID();

        // Orientation follows the editor frame's preview type: mobile and tablet give portrait,
        // desktop gives landscape, and any other type keeps the landscape default.
        if (HTMLEditorContent.mobileCategory.equals(HtmlEditorFrame.getInstance().getPreviewType())) {
            orientation = ORIENTATION_PORTRAIT;
        } else if (HTMLEditorContent.tabletCategory.equals(HtmlEditorFrame.getInstance().getPreviewType())) {
            orientation = ORIENTATION_PORTRAIT;
        } else if (HTMLEditorContent.desktopCategory.equals(HtmlEditorFrame.getInstance().getPreviewType())) {
            orientation = ORIENTATION_LANDSCAPE;
        }

        init();
    }

    /**
     * Maps option numbers 0 to 17 to screen sizes, largest first; both constructors call it, and
     * without it getFixedResolution would return null for every key.
     */
    private void init() {
        fixedResolutions.put(0, new Dimension(3840, 2160));
        fixedResolutions.put(1, new Dimension(1920, 1200));
        fixedResolutions.put(2, new Dimension(1920, 1080));
        fixedResolutions.put(3, new Dimension(1680, 1050));
        fixedResolutions.put(4, new Dimension(1600, 1200));
        fixedResolutions.put(5, new Dimension(1600, 900));
        fixedResolutions.put(6, new Dimension(1440, 900));
        fixedResolutions.put(7, new Dimension(1366, 768));
        fixedResolutions.put(8, new Dimension(1360, 768));
        fixedResolutions.put(9, new Dimension(1280, 1024));
        fixedResolutions.put(10, new Dimension(1280, 960));
        fixedResolutions.put(11, new Dimension(1280, 800));
        fixedResolutions.put(12, new Dimension(1280, 768));
        fixedResolutions.put(13, new Dimension(1280, 720));
        fixedResolutions.put(14, new Dimension(1280, 600));
        fixedResolutions.put(15, new Dimension(1152, 864));
        fixedResolutions.put(16, new Dimension(1024, 768));
        fixedResolutions.put(17, new Dimension(800, 600));
    }

    public Dimension getFixedResolution(int resolution) {
        // Returns null for any key outside 0 to 17.
        return fixedResolutions.get(resolution);
    }

    public Dimension getFixedResolutionSelection() {
        return getFixedResolution(fixedResolutionOption);
    }

    @Override
    @XmlElement
    public UUID getUuid() {
        return uuid;
    }

    @Override
    public void setUuid(UUID uuid) {
        this.uuid = uuid;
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
     * Example: with widgetGroups holding 3, 1 and 4, the sort gives 1, 3, 4, the scan finds 2
     * missing, and 2 is appended. With 1, 2 and 3 nothing is missing, so 4 is returned. An empty
     * list yields 1.
     */
    public Integer getNextAvailableGroupId() {
        Integer id = 1;

        //check for empty entries
        if (widgetGroups.size() == 0) {
            widgetGroups.add(id);
            return id;
        } else {
            //make sure the list is ordered lowest to highest
            Collections.sort(widgetGroups);

            //get the highest used ID
            int highest = widgetGroups.getLast();

            boolean idFound = false;

            //check if there are any ids missing
            for (int i = 1; i <= highest; i++) {
                // The in-place sort also reorders the stored list, which is why getLast gave the
                // highest id; each candidate from 1 upward is checked with a linear contains.
                if (!widgetGroups.contains(i)) {
                    id = i;
                    idFound = true;
                    break;
                }
            }

            //if no missing ids then add 1 to the last id since it is the next highest number.
            if (!idFound) {
                id = highest + 1;
            }

            // The id is recorded before returning, so a repeated call picks a different id unless
            // this one has been released in between.
            widgetGroups.add(id);
        }

        return id;
    }

    public void clearUnusedIds(ArrayList<Integer> ids) {
        for (Integer id : ids) {
            // Because id is an Integer, this calls remove(Object) and drops the first entry with
            // that value, not the entry at that position.
            widgetGroups.remove(id);
        }
    }

    /**
     * Counts group usage across all editors before checking, and clears the counts afterwards. A
     * group used by at most one gadget has its gadgets in this editor reset and the id released.
     */
    public void validateGroupId(Editor editor, int groupId) {
        getGroupUsageCountForAllEditors();
        //remove all widgets that do not have matching groupIds
        validateGroup(editor.getGadgets(), groupId);
        editor = null;
        groupUsageCounts.clear();
    }

    /**
     * Adds to the existing counts rather than starting fresh, which is why validateAllGroupIds
     * clears the map afterwards; running it twice without clearing doubles every count.
     */
    private void getGroupUsageCountForAllEditors() {
        for (Editor editor : editors) {
            for (GadgetData g : editor.getGadgets()) {
                Integer gid = g.getGadgetGroupId();
                if (groupUsageCounts.containsKey(gid)) {
                    int count = groupUsageCounts.get(gid);
                    count++;

                    groupUsageCounts.put(gid, count);
                } else {
                    groupUsageCounts.put(gid, 1);
                }
            }
        }
    }

    /**
     * Usage is counted over all editors, while only the given editor's gadgets are checked and
     * reset; every id in widgetGroups is tested.
     */
    public void validateAllGroupIds(Editor editor) {
        //make a usage count for each used group id (one time instead of everytime a validate is called)
        getGroupUsageCountForAllEditors();

        //remove stale IDs
        LinkedList<Integer> clone = new LinkedList<Integer>(widgetGroups);
        // Iterates a copy because validateGroup removes ids from widgetGroups, and changing the
        // live list during iteration would throw ConcurrentModificationException.
        for (int groupId : clone) {
            validateGroup(editor.getGadgets(), groupId);
        }
        clone = null;
        editor = null;

        //clear the group usage hashmap
        groupUsageCounts.clear();
    }

    private void validateGroup(LinkedList<GadgetData> gadgets, int groupId) {
        int count = 0;

        LinkedList<GadgetData> matchingGadgets = new LinkedList<GadgetData>();

        for (GadgetData g : gadgets) {
            int id = groupId;
            if (id == g.getGadgetGroupId()) {
                matchingGadgets.add(g);
            }
        }

        if (groupUsageCounts.containsKey(groupId)) {
            count = groupUsageCounts.get(groupId);
        }

        // Example: a group id used by one gadget across all editors has count 1, so that gadget's
        // group id is reset and the id leaves widgetGroups; with a count of 2 or more the group is
        // kept.
        if (count == 0 || count == 1) {
            //a group used at most once is dissolved: reset its widgets and release the id
            for (GadgetData g : (LinkedList<GadgetData>) matchingGadgets) {
                g.resetGadgetGroupId();
            }
            // Integer.valueOf forces remove(Object); passing the int would remove by position
            // instead.
            widgetGroups.remove(Integer.valueOf(groupId));
        }
        matchingGadgets = null;
    }

    /**
     * Scans every editor's gadgets and returns matches in editor order, then gadget order; an
     * unused id gives an empty list.
     */
    public ArrayList<GadgetData> getWidgetsByGroupId(int bid) {
        ArrayList<GadgetData> results = new ArrayList<GadgetData>();

        for (Editor editor : editors) {
            for (GadgetData gd : editor.getGadgets()) {
                if (gd.getGadgetGroupId() == bid) {
                    results.add(gd);
                }
            }
        }

        return results;
    }

    @XmlJavaTypeAdapter(IntegerListXmlAdapter.class)
    @XmlElement
    public LinkedList<Integer> getWidgetGroups() {
        return widgetGroups;
    }

    public void setWidgetGroups(LinkedList<Integer> widgetGroups) {
        this.widgetGroups = widgetGroups;
    }

    /**
     * @return the value of hmiSize
     */
    @XmlElement
    public int getHMISize() {
        return hmiSize;
    }

    /**
     * @param hmiSize the value to set for hmiSize
     */
    public void setHMISize(int hmiSize) {
        this.hmiSize = hmiSize;
    }

    /**
     * @return the name
     */
    @Override
    @XmlElement
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    @Override
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the editors
     */
    @XmlElement
    public LinkedList<Editor> getEditors() {
        return editors;
    }

    /**
     * <p>
     * clearData</p>
     */
    public void clearData() {
        for (Editor editor : editors) {
            // Each editor's gadget list is emptied before the editors are dropped, so Editor
            // objects still referenced elsewhere end up empty as well.
            editor.clearData();
        }
        editors.clear();
    }

    /**
     * <p>
     * getEditorIndexByName</p>
     *
     * @param name a {@link String} object.
     * @return a {@link Integer} object.
     */
    public Integer getEditorIndexByName(String name) {
        Editor targetEditor = null;
        for (Editor e : getEditors()) {
            if (e.getName().equals(name)) {
                targetEditor = e;
                break;
            }
        }
        // When no name matches, the target stays null and indexOf returns -1; with duplicate names
        // the first editor wins.
        return getEditors().indexOf(targetEditor);
    }

    public Editor getEditor(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to size minus 1, as
        // LinkedList.get does.
        return editors.get(index);
    }

    public void addEditor(Editor editor) {
        this.editors.add(editor);
    }

    public void addEditor(int index, Editor editor) {
        this.editors.add(index, editor);
    }

    public void removeEditor(Editor editor) {
        this.editors.remove(editor);
    }

    public void removeEditor(int index) {
        // This int overload removes by position; the Editor overload removes the first equal
        // element.
        this.editors.remove(index);
    }

    public int getEditorCount() {
        return editors.size();
    }

    public boolean isManualResolution() {
        return resolutionMode == RESOLUTION_MANUAL;
    }

    @XmlElement
    public int getResolutionMode() {
        return resolutionMode;
    }

    @XmlElement
    public int getFixedResolutionOption() {
        return fixedResolutionOption;
    }

    @XmlElement
    public int getManualResolutionWidth() {
        return manualResolutionWidth;
    }

    @XmlElement
    public int getManualResolutionHeight() {
        return manualResolutionHeight;
    }

    @XmlElement
    public boolean getMaintainAspectRatio() {
        return maintainAspectRatio;
    }

    @XmlElement
    public int getAspectRatio() {
        return aspectRatio;
    }

    @XmlElement
    public int getScalingOption() {
        return scalingOption;
    }

    @XmlElement
    public boolean getDefaultWebserverOption() {
        return defaultWebserverOption;
    }

    @XmlElement
    public LinkedList<String> getDefaultWebserverPages() {
        return defaultWebserverPages;
    }

    //Setters for above fields
    public void setResolutionMode(int resolutionMode) {
        this.resolutionMode = resolutionMode;
    }

    public void setFixedResolutionOption(int fixedResolutionOption) {
        this.fixedResolutionOption = fixedResolutionOption;
    }

    public void setManualResolutionWidth(int manualResolutionWidth) {
        this.manualResolutionWidth = manualResolutionWidth;
    }

    public void setManualResolutionHeight(int manualResolutionHeight) {
        this.manualResolutionHeight = manualResolutionHeight;
    }

    public void setMaintainAspectRatio(boolean maintainAspectRatio) {
        this.maintainAspectRatio = maintainAspectRatio;
    }

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setScalingOption(int scalingOption) {
        this.scalingOption = scalingOption;
    }

    public void setDefaultWebserverOption(boolean defaultWebserverOption) {
        this.defaultWebserverOption = defaultWebserverOption;
    }

    protected void setDefaultWebserverPages(LinkedList<String> defaultWebserverPages) {
        this.defaultWebserverPages = defaultWebserverPages;
    }

    public void setEditors(LinkedList<Editor> editors) {
        this.editors = editors;
    }

    @XmlElement
    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public String toString() {
        return getName();
    }
}
