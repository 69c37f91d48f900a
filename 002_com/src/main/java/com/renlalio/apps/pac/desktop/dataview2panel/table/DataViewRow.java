package com.renlalio.apps.pac.desktop.dataview2panel.table;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.monitor.DataViewEntry;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArray;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcBitOfWordTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcDataType.DisplayFormat;

import java.awt.Color;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ChangeEvents;
import unnamed.TagDictionary;

/**
 * One row of a data view table: a tag with the value the user typed for it, its force state and
 * display format. Arrays, structures and words shown as bits have child rows, built when first
 * asked for: the elements, the members or the bits.
 */
public class DataViewRow {

    public static final Color defaultColor = Color.white;
    public static final Color forcedColor = new Color(255, 200, 200);
    public static final Color dirtyColor = new Color(255, 255, 200);
    public static final Color errorColor = Color.yellow;
    public static final Color deletedColor = Color.lightGray;
    public static final Color lightGray = new Color(230, 230, 230);
    public static final Color green = new Color(0, 128, 0);
    public static final Color lightGreen = new Color(200, 255, 200);

    private AdcAbstractTag tag;
    // The name the row was made from, kept while no tag of that name exists
    private final String tagName;
    private boolean edited;
    private boolean bitField;
    private DisplayFormat displayFormat;
    private final Map<Integer, DataViewRow> children = new HashMap<>();
    // Element indices within the parent array, and the array's size; 0 outside an array
    private int row;
    private int column;
    private int maxRow;
    private int maxColumn;

    public DataViewRow(AdcAbstractTag tag) {
        this.tag = tag;
        this.tagName = tag != null ? tag.getTagName() : "";
    }

    /**
     * A row for the tag of that name (or Modbus address) in the current project's dictionary.
     */
    public DataViewRow(String name) {
        TagDictionary dictionary = ProjectManager.getTagDictionary();
        this.tag = dictionary != null && name != null ? dictionary.getTag(name) : null;
        this.tagName = name != null ? name : "";
    }

    /**
     * A row for a saved entry, at the entry's place in its array.
     */
    public DataViewRow(DataViewEntry entry) {
        this(entry.getTag());
        this.row = entry.getRow();
        this.column = entry.getColumn();
        this.maxRow = entry.getMaxRow();
        this.maxColumn = entry.getMaxColumn();
    }

    public AdcAbstractTag getTag() {
        return tag;
    }

    /**
     * Points the row at the project's tag, e.g. after a paste.
     */
    public void setProjTag(AdcAbstractTag tag) {
        if (tag != null) {
            this.tag = tag;
        }
    }

    public String getTagName() {
        return tag != null ? tag.getTagName() : tagName;
    }

    public String getComment() {
        return tag != null ? tag.getComment() : null;
    }

    public String getDisplayDataType() {
        return tag != null ? tag.getDisplayDataType() : null;
    }

    public Integer getModbusStartAddr() {
        return tag != null ? tag.getModbusStartAddr() : null;
    }

    public AdcDataType getCurnValue() {
        return tag != null ? tag.getCurnValue() : null;
    }

    public AdcDataType getEditValue() {
        return tag != null ? tag.getEditValue() : null;
    }

    /**
     * @return true when the value was taken, which needs a tag whose value can be edited
     */
    public boolean setEditValue(AdcDataType value) {
        if (!isValueEditable()) {
            return false;
        }
        tag.setEditValue(value);
        edited = value != null;
        return true;
    }

    public void resetEditValue() {
        if (tag != null) {
            tag.setEditValue((AdcDataType) null);
        }
        edited = false;
    }

    public boolean isEdited() {
        return edited;
    }

    public void setEdited(boolean edited) {
        this.edited = edited;
    }

    public boolean isDirty() {
        return tag != null && tag.isDirty();
    }

    /**
     * A row whose tag is gone from the project, or was never found, counts as deleted.
     */
    public boolean isDeleted() {
        return tag == null || tag.isDeleted();
    }

    public boolean isValueEditable() {
        return tag != null && tag.isValueEditable();
    }

    public boolean canEditValue() {
        return !isDeleted() && isValueEditable();
    }

    public Boolean getForceable() {
        return tag != null ? tag.isForceable() : null;
    }

    public boolean isForced() {
        return tag != null && tag.isForced();
    }

    public void setForced(boolean forced) {
        if (tag != null) {
            tag.setForced(forced);
        }
    }

    /**
     * Sends the force state, with the edit value, to the CPU: DataViewTabs hears the row edit
     * and sends it through the shown tab.
     */
    public void startForceWrite(Boolean forced) {
        if (tag != null && Boolean.TRUE.equals(getForceable())) {
            ChangeEvents.firePropertyChange(this, "prop.row.edited", null, new Object[] {tag, getEditValue(), Boolean.TRUE, forced});
        }
    }

    /**
     * Takes the force off this row and its child rows.
     */
    public void clearForced() {
        setForced(false);
        children.values().forEach(DataViewRow::clearForced);
    }

    public DisplayFormat getCurnDisplayFormat() {
        if (displayFormat != null || tag == null) {
            return displayFormat;
        }
        return tag.getDefaultFormat();
    }

    public void setDisplayFormat(DisplayFormat format) {
        this.displayFormat = format;
    }

    public boolean hasMultipleDisplayFormats() {
        return tag != null && tag.getAvailableDisplayFormats() != null && tag.getAvailableDisplayFormats().length > 1;
    }

    public boolean isStructure() {
        return tag != null && tag.isStructure();
    }

    public boolean isArray() {
        return tag != null && tag.isArrayTag();
    }

    public boolean isBoolean() {
        return tag != null && tag.isBooleanTag();
    }

    public boolean isBitOfWordTag() {
        return tag instanceof AdcBitOfWordTag;
    }

    /**
     * Whether a word is shown with its bits as child rows.
     */
    public boolean isBitField() {
        return bitField;
    }

    public void setBitField(boolean bitField) {
        if (this.bitField != bitField) {
            children.clear();
        }
        this.bitField = bitField;
    }

    public boolean hasSubElements() {
        return isStructure() || isArray() || isBitField();
    }

    /**
     * Whether the row can be expanded into child rows.
     */
    public boolean hasSVarSubElements() {
        return !isDeleted() && hasSubElements();
    }

    public boolean hasChildren() {
        return !children.isEmpty();
    }

    public int getChildCount() {
        if (tag == null) {
            return 0;
        }
        if (isStructure()) {
            return tag.getStructElementTags().size();
        }
        if (isArray()) {
            return tag.getElementCount();
        }
        return isBitField() ? tag.getElementNumBits() : 0;
    }

    /**
     * The child row at the index: the element, member or bit; made on first use and kept.
     */
    public DataViewRow addChildAt(int index) {
        DataViewRow child = children.get(index);
        if (child == null && index >= 0 && index < getChildCount()) {
            if (isStructure()) {
                List<AdcAbstractTag> members = tag.getStructElementTags();
                child = new DataViewRow(members.get(index));
            } else if (isArray()) {
                AdcArray array = (AdcArray) tag.getInitValue();
                int[] indices = array.getFirstIndex();
                for (int i = 0; i < index && indices != null; i++) {
                    indices = array.getNextIndex(indices);
                }
                child = new DataViewRow(new AdcArrayTag(tag, indices));
                child.column = indices[0];
                child.row = indices.length > 1 ? indices[1] : 0;
                child.maxColumn = tag.getDimension(0);
                child.maxRow = indices.length > 1 ? tag.getDimension(1) : 0;
            } else {
                child = new DataViewRow(new AdcBitOfWordTag(tag, index));
            }
            children.put(index, child);
        }
        return child;
    }

    /**
     * A row of the same tag that holds the child rows of an expanded table.
     */
    public DataViewRow addCopyChild() {
        DataViewRow copy = new DataViewRow(tag);
        copy.bitField = bitField;
        copy.displayFormat = displayFormat;
        return copy;
    }

    /**
     * Lets go of the tag and the child rows.
     */
    public void destruct() {
        children.values().forEach(DataViewRow::destruct);
        children.clear();
        tag = null;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public int getMaxRowFromXML() {
        return maxRow;
    }

    public int getMaxColumnFromXML() {
        return maxColumn;
    }
}
