/*
 * Table model with one row per bit of a single tag. Each row is built on demand as an
 * AdcBitOfWordTag with a 1-based bit number. There are three fixed columns: a short name, a
 * constant type and an editable comment. Comment edits are wrapped in an EditManager group with
 * table refreshes. A per-model TagManager2 drives row events and full refreshes until destruct
 * removes the listeners. No row has children, so the hierarchical table never expands below this
 * level.
 */
package unnamed;

import com.renlalio.apps.pac.util.ProjectEventListener;
import com.renlalio.apps.pac.util.TagEvent;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcBitOfWordTag;
import com.renlalio.common.model.tag.AdcString;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine;
import com.jidesoft.grid.ToolTipSupport;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.List;

public class TagTableModel3 extends ArrayModelBase implements ProjectEventListener, ToolTipSupport, Destructible {
    private AdcAbstractTag tag = null;
    private boolean dirty = false;

    /**
     * Column indices equal enum ordinals; every lookup below uses Column.values()[column].
     */
    List<Column> columns = Arrays.asList(Column.values());

    public List<Column> getColumns() {
        return columns;
    }

    public enum Column {
        /**
         * Headings and tooltips are read from the resource bundle once, when the enum is first
         * loaded.
         */
        Tagname(ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", "USER_TAGNAME"),
                ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", "USER_TAGNAME_TIP"), AdcString.class),
        TypeName(ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", "TYPE_NAME"),
                ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", "TYPE_NAME_TIP"), AdcString.class),
        Comment(ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", "COMMENT"),
                ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", "COMMENT_TIP"), AdcString.class);

        private final String ColumnHeading;
        private final String ColumnTip;
        private final Class<?> ColumnClass;

        private Column(String columnHeading, String columnTip, Class<?> columnClass) {
            ColumnHeading = columnHeading;
            ColumnTip = columnTip;
            ColumnClass = columnClass;
        }

        public Class<?> getColumnClass() {
            return ColumnClass;
        }

        public String getColumnHeading() {
            return ColumnHeading;
        }

        public String getColumnTip() {
            return ColumnTip;
        }
    }

    TagManager2 tagsNotifier = new TagManager2();

    /**
     * Constructs a model listing the bits of the given tag.
     */
    public TagTableModel3(AdcAbstractTag tag) {
        this.tag = tag;
        tagsNotifier.addTagListener(this);

        tagsNotifier.addPropertyChangeListener("tags", tagsListener);
    }

    // Refresh when the tag list changes.
    private PropertyChangeListener tagsListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // Only "tags" changes are registered, but the name is checked again before firing a
            // full refresh.
            if ("tags".equals(evt.getPropertyName())) {
                fireTableDataChanged();
            }
        }
    };

    @Override
    public List<AdcAbstractTag> getRowTags(int row) {
        // Row 0 maps to bit 1. A new bit tag is created on every call, so two calls for the same
        // row never return the same object.
        return Arrays.asList(new AdcBitOfWordTag(tag, row + 1));
    }

    @Override
    public List<Integer> findRows(String tagName) {
        return matchRows(tagName, tag.getTagName(), getRowCount());
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return Column.values()[column].getColumnClass();
    }

    @Override
    public int getColumnCount() {
        return Column.values().length;
    }

    @Override
    public String getColumnName(int column) {
        return Column.values()[column].getColumnHeading();
    }

    @Override
    public int getRowCount() {
        // Example: a non-array tag with a bit size of 16 gives 16 rows; for an array tag the
        // per-element bit count is used instead.
        return tag.isArrayTag() ? tag.getElementNumBits() : tag.getBitSize();
    }

    @Override
    public Object getValueAt(int row, int column) {
        LegacyErrorLogger.showIndentDepth = false;

        Object value = null;
        // This local shadows the field: it is the per-bit tag for the row, not the parent tag.
        AdcAbstractTag tag = getRowTags(row).get(0);

        switch (Column.values()[column]) {
            case Tagname:
                String tagName = tag.getTagName();
                // Only the part after the last dot is shown. For example, "A.B" shows "B", and a
                // name with no dot is shown whole.
                int lastIndexOf = tagName.lastIndexOf(".");
                value = lastIndexOf < 0 ? tagName : tagName.substring(lastIndexOf + 1);
                break;
            case TypeName:
                value = AdcTagDefine.TagDataType.C;
                break;
            case Comment:
                // A bit tag's comment is stored as its element 0 comment; setValueAt writes to the
                // same slot.
                value = tag.getElementComment(0);
                break;
        }

        return value;
    }

    @Override
    public void setValueAt(Object newValue, int row, int column) {
        try {
            AdcAbstractTag tag = getRowTags(row).get(0);

            switch (Column.values()[column]) {
                case Comment:
                    // Re-entering the existing comment records nothing and leaves the undo history
                    // unchanged.
                    if (!newValue.toString().equals(tag.getElementComment(0))) {
                        EditManager.beginGroup();
                        try {
                            // The first call records a refresh only for undo. The comment is
                            // changed only when that call returns true, and then a refresh is
                            // recorded for redo.
                            if (EditManager.performAndRecordActions(null, () -> fireTableDataChanged())) {
                                tag.setElementComment(newValue.toString(), 0);
                                EditManager.performAndRecordActions(() -> fireTableDataChanged(), null);
                            }
                        } catch (IllegalArgumentException e) {
                            // The group is cancelled instead of ended, and the exception is
                            // rethrown to the outer handler, which shows it as an error dialog.
                            EditManager.cancelGroup();
                            throw e;
                        }
                        EditManager.endGroup();
                    }
                    break;
                default:
                    break;
            }
        }
        catch (IllegalArgumentException e) {
            MessageDialogs.showError(UiUtils.mainFrame(), e.getMessage(),
                    ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", "ERROR"));
        }
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        boolean editable;

        // Only Comment is editable; the default branch is not reached with the current three
        // columns.
        switch (Column.values()[column]) {
            case Tagname:
                editable = false;
                break;
            case TypeName:
                editable = false;
                break;
            case Comment:
                editable = true;
                break;
            default:
                editable = true;
        }

        return editable;
    }

    @Override
    public void onOpened(TagEvent event) {
        // The event's index is used directly as a single inserted row; onClosed does the same for
        // deletions.
        int row = event.getIndex();
        fireTableRowsInserted(row, row);
    }

    @Override
    public void onClosed(TagEvent event) {
        int row = event.getIndex();
        fireTableRowsDeleted(row, row);
    }

    @Override
    public void onSaved(TagEvent event) {
        fireTableDataChanged();
    }

    @Override
    public void destruct() {
        // Removes the listeners added in the constructor so a collapsed child stops firing events.
        // ChildComponentFactory.destroyChildComponent calls this when the row is closed.
        tagsNotifier.removeTagListener(this);
        tagsNotifier.removePropertyChangeListener("tags", tagsListener);
        AdcTag.classRemovePropertyChangeListener(tagsListener);
        tagsNotifier.removeTagListener(this);
    }

    public String getToolTipText(int column) {
        return Column.values()[column].getColumnTip();
    }

    public Object getChildValueAt(int rowIndex) {
        return null;
    }

    /**
     * Every row is a leaf.
     */
    @Override
    public boolean hasChild(int rowIndex) {
        return false;
    }

    public boolean isExpandable(int rowIndex) {
        return false;
    }

    public boolean isHierarchical(int rowIndex) {
        return false;
    }
}
