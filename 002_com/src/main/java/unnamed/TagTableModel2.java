/*
 * Adapts the tags held by a TagManager2 to a Swing table: each row is the tag at that index in the
 * store, and each column is the TagColumn constant at that position in the columns list. Reads go
 * through getValueAt, which returns null to blank cells that do not apply to a tag's kind.
 * isCellEditable decides which cells accept input, and setValueAt validates that input, shows
 * error dialogs and writes accepted values into the tag. Changes flow back as TagChangeEvent table
 * events, built from the store's tag listener, its "tags" property and a class-wide AdcTag
 * property listener. The constructors register these listeners and destruct removes them again.
 */
package unnamed;

import com.renlalio.apps.pac.util.ProjectEventListener;
import com.renlalio.apps.pac.util.TagEvent;
import com.renlalio.apps.ui.BusyIndicator;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcInteger;
import com.renlalio.common.model.tag.AdcString;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine;
import com.renlalio.common.model.tag.IOAddress;
import com.renlalio.data.IpAddressUtils;
import com.jidesoft.grid.ToolTipSupport;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

import javax.swing.event.TableModelEvent;

/**
 * Table model to display and edit the tags of a {@link TagManager2}.
 */
public class TagTableModel2 extends TableSelectionSource
        implements ProjectEventListener, ToolTipSupport, Destructible {

    ////////////////////////////////////////////////////////////////////////////////
    //                                   Fields
    ////////////////////////////////////////////////////////////////////////////////

    // Columns of the table to be displayed.  Manipulate this to change what is shown.
    List<TagColumn> columns = Arrays.asList(TagColumn.values());
    /**
     * Returns the live list, not a copy. The default list comes from Arrays.asList, so it is
     * fixed-size: set can reorder columns, but add or remove throws, and shrinking the view means
     * assigning a new list.
     */
    public List<TagColumn> getColumns() {
        return this.columns;
    }

    /**
     * Assigned once by a constructor. It supplies the row count, the tag at each row and row
     * lookup by tag, and it is the source of the tag and "tags" events this model listens to.
     */
    TagManager2 tagStore;       // the tag model

    ////////////////////////////////////////////////////////////////////////////////
    //                                 Constructors
    ////////////////////////////////////////////////////////////////////////////////

    // Default constructor uses an empty tag store
    public TagTableModel2() {
        // Without an argument the model owns a fresh store. Rows appear only once tags are added
        // to that store.
        this.tagStore = new TagManager2();
        this.tagStore.addTagListener(this);
        // The listener fields are instance initializers, so they are built before this constructor
        // body runs and are never null when registered here.
        this.tagStore.addPropertyChangeListener("tags",
                this.tagListListener);
        // The registration is on the AdcTag class, not on single tags, so tagPropertyListener
        // hears property changes from tags of any store and has to filter them by row.
        AdcTag.classAddPropertyChangeListener(this.tagPropertyListener);
    }

    /**
     * Shares a caller's store. Other views of the same store see the same tags and events, and the
     * store is not emptied or replaced here.
     */
    public TagTableModel2(TagManager2 tagStore) {
        this.tagStore = tagStore;
        this.tagStore.addTagListener(this);
        AdcTag.classAddPropertyChangeListener(this.tagPropertyListener);
        this.tagStore.addPropertyChangeListener("tags",
                this.tagListListener);
    }

    ////////////////////////////////////////////////////////////////////////////////
    //                               Listener utilities
    ////////////////////////////////////////////////////////////////////////////////

    private PropertyChangeListener tagPropertyListener = new PropertyChangeListener() {
                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    // Only AdcTag sources are expected here; any other source type would fail this
                    // cast.
                    AdcTag tag = (AdcTag) evt.getSource();
                    // A tag outside this model's store yields a negative index and its event is
                    // ignored, because the listener is class-wide.
                    int row = TagTableModel2.this.tagStore.indexOfTag(tag);
                    if (row >= 0) {
                        if ("initvalue".equals(evt.getPropertyName())) {
                            // Column indices are TagColumn ordinals. They match positions in
                            // columns only while that list holds every constant in declaration
                            // order, as the default does.
                            updateCell(row, TagColumn.InitValue.ordinal(), tag);
                        } else if ("retentivemode".equals(evt.getPropertyName())) {
                            updateCell(row, TagColumn.Retentive.ordinal(), tag);
                        } else if ("modbuslastaddr".equals(evt.getPropertyName())) {
                            updateCell(row, TagColumn.ModBusEnd.ordinal(), tag);
                        } else if ("modbusstartaddr".equals(evt.getPropertyName())) {
                            updateCell(row, TagColumn.ModBusStart.ordinal(), tag);
                        } else if ("numcols".equals(evt.getPropertyName())) {
                            // A change in row or column count alters the tag's shape, so the whole
                            // row is refreshed with a structural event instead of one cell.
                            updateRow(row, tag);
                        } else if ("numrows".equals(evt.getPropertyName())) {
                            updateRow(row, tag);
                        } else if ("usecount".equals(evt.getPropertyName())) {
                            updateCell(row, TagColumn.Used.ordinal(), tag);
                        } else if ("strlength".equals(evt.getPropertyName())) {
                            updateCell(row, TagColumn.StrLength.ordinal(), tag);
                        } else if ("tagdatatype".equals(evt.getPropertyName())) {
                            updateCell(row, TagColumn.TypeName.ordinal(), tag);
                        } else if ("tagname".equals(evt.getPropertyName())) {
                            updateCell(row, TagColumn.Tagname.ordinal(), tag);
                        } else if ("wiringlabel".equals(evt.getPropertyName())) {
                            updateCell(row, TagColumn.WiringLabel.ordinal(), tag);
                        } else if ("forceable".equals(evt.getPropertyName())) {
                            updateCell(row, TagColumn.Forceable.ordinal(), tag);
                        } else if ("comment".equals(evt.getPropertyName())) {
                            updateCell(row, TagColumn.Comment.ordinal(), tag);
                        } else if ("remoteaccess".equals(evt.getPropertyName())) {
                            updateCell(row, TagColumn.RemoteAccess.ordinal(), tag);
                        } else if ("defaultformat".equals(evt.getPropertyName())) {
                            updateCell(row, TagColumn.DefaultFormat.ordinal(), tag);
                        } else if ("initforced".equals(evt.getPropertyName())) {
                            updateCell(row, TagColumn.InitForced.ordinal(), tag);
                        } else if ("initforcevalue".equals(evt.getPropertyName())) {
                            updateCell(row, TagColumn.InitForceValue.ordinal(), tag);
                        } else if ("ioaddress".equals(evt.getPropertyName())) {
                            updateCell(row, TagColumn.IOAddress.ordinal(), tag);
                        } else if ("systemid".equals(evt.getPropertyName())) {
                            updateCell(row, TagColumn.SysId.ordinal(), tag);
                        }
                    }
                }
            };

    // Watch for tag creates and deletes.
    private PropertyChangeListener tagListListener = new PropertyChangeListener() {
                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    // Only the "tags" property is handled, and it marks tags added to or removed
                    // from the store.
                    if ("tags".equals(evt.getPropertyName())) {
                        // A full data change makes the table re-read getRowCount and every cell,
                        // because row indices may have shifted.
                        fireTableDataChanged();
                    }
                }
            };

    ////////////////////////////////////////////////////////////////////////////////
    //                   Table model overriding and generics
    ////////////////////////////////////////////////////////////////////////////////

    public Class<?> getColumnClass(int column) {
        // JTable uses this class to choose the cell renderer and editor for the column.
        return this.columns.get(column).getColumnType();
    }

    public int getColumnCount() {
        return this.columns.size();
    }

    public String getColumnName(int column) {
        return this.columns.get(column).getColumnHeading();
    }

    public int getRowCount() {
        // Rows map one-to-one to store indices, so row n always shows getTagAt(n).
        return this.tagStore.getTagCount();
    }

    // Access to selected items.
    @Override
    public int[] getSelectedRows() {
        // No selection is tracked here, so the selection is reported as the single row -1.
        return new int[] { -1 };
    }
    @Override
    public int[] getSelectedColumns() {
        // The reported selected column is always the Tagname column, given by its ordinal.
        return new int[] { TagColumn.Tagname.ordinal() };
    }

    @Override
    public List<AdcAbstractTag> getRowTags(int row) {
        // Always one element: the store's tag at the row. The list is fixed-size.
        List<AdcAbstractTag> result = Arrays.asList(new AdcAbstractTag[] {
            this.tagStore.getTagAt(row)
        });
        return result;
    }

    // Finds the row of the tag named by the text up to its first punctuation symbol.
    @Override
    public List<Integer> findRows(String editText) {
        List<Integer> result;
        // For example, if the first symbol is at index 5, only the first five characters are
        // looked up as the tag name; text with no symbol is used whole.
        int punctIndex =
                IpAddressUtils.Punctuation.indexOfSymbol(editText);
        String baseTagname = (punctIndex < 0) ?
            editText :
            editText.substring(0, punctIndex);
        AdcTag tag = this.tagStore.getTagByName(baseTagname);
        // The result always has exactly one entry, which is the store's index for the tag found by
        // name.
        result = Arrays.asList(new Integer[] {
            this.tagStore.indexOfTag(tag)
        });
        return result;
    }

    ////////////////////////////////////////////////////////////////////////////////
    //                   Manipulation and mutator utilities
    ////////////////////////////////////////////////////////////////////////////////

    public Object getValueAt(int row, int column) {
        Object result;

        // A row the store has no tag for gives null in every column.
        AdcTag tag = this.tagStore.getTagAt(row);
        if (tag == null) {
            result = null;
        } else {
            // The data type code is read once and checked by the StrLength case.
            int type = tag.getDataType();
            result = null;

            // The view position is mapped to its TagColumn, so the switch follows the columns list
            // and not the raw index.
            switch (columns.get(column)) {
            case Tagname:
                // I/O placeholders show an empty name even when they have one.
                result = tag.isIOPlaceholder() ? "" : tag.getTagName();
                break;

            case TypeName:
                // The store's dictionary is passed so the tag can resolve its compound type for
                // display.
                result = tag.getCompoundType(this.tagStore.getDictionary());
                break;

            case SysId:
                result = tag.getSystemId();
                break;

            case Rows:
                // Rank 0 means a scalar tag, so its Rows and Columns cells stay blank.
                if (tag.getRank() != 0) {
                    result = new AdcInteger(tag.getNumRows());
                }
                break;

            case Columns:
                if (tag.getRank() != 0) {
                    result = new AdcInteger(tag.getNumCols());
                }
                break;

            case IOAddress:
                result = tag.getIOAddressObj();
                break;

            case StrLength:
                // A length is shown only for these four data type codes; every other type leaves
                // the cell blank.
                if ((type == 113) ||
                    (type == 115) ||
                    (type == 116) ||
                    (type == 160)) {
                    result = new AdcInteger(tag.getStrLength());
                }
                break;

            case Retentive:
                // Module, system and structure tags show no retentive flag.
                if (!tag.isModuleTag() && !tag.isSysTag() && !tag.isStructure()) {
                    result = tag.isRetentiveMode();
                }
                break;

            case InitValue:
                // An initial value is shown only when the tag honors one and is neither an array
                // nor a structure.
                if (tag.honorsInitValue() && !tag.isArrayTag() && !tag.isStructure()) {
                    result = tag.getInitValue();
                }
                break;

            case WiringLabel:
                result = tag.getWiringLabel();
                break;

            case ModBusStart:
                // A start address of 0 is shown as a blank cell instead of the number 0.
                if (tag.getModbusStartAddr() == 0) {
                    result = null;
                } else {
                    result = tag.getModbusStartAddr();
                }
                break;

            case ModBusEnd:
                // The last address follows the same rule: 0 is shown as blank.
                if (tag.getModbusLastAddr() == 0) {
                    result = null;
                } else {
                    result = tag.getModbusLastAddr();
                }
                break;

            case Comment:
                result = tag.getComment();
                break;

            case Forceable:
                // Placeholders leave the force columns blank. For other tags the getter's own
                // value is shown, null included.
                result = tag.isIOPlaceholder() ? null : tag.isForceable();
                break;

            case InitForced:
                result = tag.isIOPlaceholder() ? null : tag.getInitForced();
                break;

            case InitForceValue:
                result = tag.isIOPlaceholder() ? null : tag.getInitForceValue();
                break;

            case DefaultFormat:
                result = tag.getDefaultFormat();
                break;

            case RemoteAccess:
                // Remote access applies only to scalar, non-structure, non-placeholder tags.
                if (!tag.isArrayTag() && !tag.isStructure() && !tag.isIOPlaceholder()) {
                    result = tag.isRemoteAccess();
                }
                break;

            case Used:
                // The Used cell reuses the enum's getValue, which ORs the two usage flags.
                result = tag.isIOPlaceholder() ? null : TagColumn.Used.getValue(tag);
                break;
            }
        }
        return result;
    }

    public void setValueAt(Object aValue, int row, int column) {
        AdcTag tag;         // tag of interest
        boolean isColumns;  // true iff we're editing numRows or numCols

        // The tag is fetched before the switch; every case edits this same tag.
        tag = this.tagStore.getTagAt(row);

        try {
            TagColumn col = columns.get(column);

            switch (col) {
            case Tagname:
                {
                    String newTagName;
                    // The name editor may return either an AdcString or a plain String, and both
                    // are trimmed before any check.
                    if (aValue instanceof AdcString)
                        newTagName = ((AdcString)aValue).getValue().trim();
                    else
                        newTagName = ((String)aValue).trim();

                    // Don't set to a blank.
                    if (newTagName.length() == 0) {
                        // An empty or all-blank name is dropped silently and the old name stays.
                        return;
                    }

                    // If it's a valid name and different from I/O address then
                    // check for uniqueness.
                    if (! tag.isIoTag() ||
                        ! tag.getSystemId().equals(newTagName)) {

                        // Valid tag name? Do not allow editing to new invalid tags.
                        if (! TagUtils.isValidTagName(newTagName)) {
                            // Each rejection shows a dialog on the main frame and returns, so the
                            // tag keeps its old name.
                            String errFormat =
                                ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb",
                                    "TAGNAME_BAD_FORMAT_ERROR");
                            String errTitle =
                                ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb",
                                    "ERROR");
                            MessageDialogs.showError(
                                UiUtils.mainFrame(),
                                errFormat,
                                errTitle);
                            return;
                        }

                        // Reject tag name equal to another's I/O address.
                        if (! TagUtils.isUntypedOrSame(newTagName, tag.getSystemId())) {
                            String errFormat =
                                ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb",
                                    "TAGNAME_SPOOFS_SYSID");
                            String errTitle =
                                ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb",
                                    "ERROR");
                            MessageDialogs.showError(
                                UiUtils.mainFrame(),
                                errFormat,
                                errTitle);
                            return;
                        }

                        // If tag name has changed then check for uniqueness.
                        if (! tag.getTagName().equalsIgnoreCase(newTagName)) {

                            // If new tag name is not available then we must not permit editing.
                            if (! this.tagStore.isTagNameAvailable(newTagName)) {
                                String errFormat =
                                    ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb",
                                        "TAGNAME_EXISTS_ERROR", newTagName);
                                String errTitle =
                                    ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb",
                                        "ERROR");
                                MessageDialogs.showError(
                                    UiUtils.mainFrame(),
                                    errFormat,
                                    errTitle);
                                return;
                            }
                        }
                    }

                    // Reached only after every applicable check has passed.
                    tag.setTagName(newTagName);
                }
                break;
            case TypeName:
                // The type editor supplies a CompoundType. Only its type number is passed on, and
                // the tag converts itself to that type.
                tag.castDataType(((AdcTagDefine.CompoundType)aValue).getType().getTypeNumber());
                break;
            case Rows:
            case Columns:
                // Rows and Columns share one path; isColumns picks which dimension is being
                // changed.
                isColumns = (col == TagColumn.Columns);
                int newElMult = (aValue instanceof AdcInteger) ? ((AdcInteger)aValue).intValue()
                                                               : ((Integer)aValue).intValue();
                // The delta is new element count minus current. For a 3 by 4 tag (12 elements),
                // setting columns to 6 gives 6*3-12 = 6, and setting rows to 2 gives 4*2-12 = -4.
                int delta = isColumns ? (newElMult * tag.getNumRows() -
                                         tag.getElementCount()) :
                                        (tag.getNumCols() * newElMult -
                                         tag.getElementCount());
                // Only growth is checked against the store's free space. Shrinking is always
                // allowed, and if the space check fails the edit is dropped.
                if (delta > 0  // only evaluate growth
                    && !this.tagStore.checkTagSpace(tag.getDataType(), delta, tag.getStrLength(),
                                            tag.getStructureTypeName(), null, null)) {
                    return;
                }

                // Lambdas may capture only effectively final locals, and newElMult is assigned
                // again in the StrLength case, so final copies are passed into the task.
                final boolean
                        finalIsColumns = isColumns;
                final int
                        finalnewElMult = newElMult;
                final AdcTag
                        finaltag = tag;

                String
                        type = isColumns ? "columns" : "rows",
                        desc = "setting number of " + type;
                // The resize runs as an abortable busy task with a description such as "setting
                // number of rows".
                BusyIndicator.showBusyTask(null, desc, true /* abortable */,
                                           () -> {
                    // Opening a named edit group before the setter and closing it afterwards
                    // records the resize, and whatever it changes, as one group named "Tag rows"
                    // or "Tag columns".
                    EditManager.beginNamedGroupWithCallbacks("Tag " + type, desc, null, null);
                    (finalIsColumns
                     ? (Runnable) ( () -> finaltag.setNumCols(finalnewElMult) )
                     : (Runnable) ( () -> finaltag.setNumRows(finalnewElMult) ))
                            .run();
                    EditManager.endGroup();
                });
                break;
            case IOAddress:
                // The IOAddress editor supplies an IOAddress object.
                IOAddress newAddr = (IOAddress)aValue;
                // Setting the address the tag already has does nothing.
                if (!tag.getIOAddressObj().equals(newAddr)) {
                    // Only a valid address needs the alias checks. An address that is not valid is
                    // stored without them.
                    if (newAddr.isValid()) {
                        // Valid I/O address, proposed alias must be good.
                        String proposedAlias = tag.getTagName();

                        // Valid alias? Do not allow editing to new invalid tags.
                        if (! TagUtils.isValidTagName(proposedAlias)) {
                            String errFormat =
                                ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb",
                                    "TAGNAME_BAD_FORMAT_ERROR");
                            String errTitle =
                                ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb",
                                    "ERROR");
                            MessageDialogs.showError(
                                UiUtils.mainFrame(),
                                errFormat,
                                errTitle);
                            return;
                        }

                        // Reject tag name equal to another's I/O address.
                        if (! TagUtils.isUntypedOrSame(proposedAlias, tag.getSystemId())) {
                            String errFormat =
                                ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb",
                                    "TAGNAME_SPOOFS_SYSID");
                            String errTitle =
                                ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb",
                                    "ERROR");
                            MessageDialogs.showError(
                                UiUtils.mainFrame(),
                                errFormat,
                                errTitle);
                            // The break leaves the whole switch, so the new address is not stored,
                            // just as with the return in the check above.
                            break;
                        }
                    }
                    // If checks are OK then acceptable.
                    tag.setIOAddressObj(newAddr);
                }
                break;
            case StrLength:
                // Reuses the variables declared in the Rows case, since all cases share one switch
                // scope.
                newElMult = ((AdcInteger)aValue).intValue();
                delta = newElMult - tag.getStrLength();
                // Growth here is in characters per element. Going from 10 to 16 checks 6 more
                // characters for each of the tag's elements.
                if (delta > 0  // only evaluate growth
                    && !this.tagStore.checkTagSpace(tag.getDataType(), tag.getElementCount(), delta,
                                            tag.getStructureTypeName(), null, null)) {
                    return;
                }
                tag.setStrLength(newElMult);
                break;
            case Retentive:
                // Retentive goes through setRetentiveModeUndoable, which is given a one-tag list,
                // the view column and the new flag.
                setRetentiveModeUndoable(Arrays.asList(new AdcTag[] {
                    tag
                }), column, (Boolean)aValue);
                break;
            case InitValue:
                tag.setInitValue((AdcDataType)aValue);
                break;
            case WiringLabel:
                tag.setWiringLabel((String)aValue);
                break;
            case ModBusStart:
                // A null start address, such as a cleared cell, is ignored and the old address is
                // kept.
                if (aValue != null) {
                    tag.setModbusStartAddr((Integer)aValue);
                }
                break;
            case Comment:
                // The comment is stored as the value's string form, whatever type the editor
                // returned.
                tag.setComment(aValue.toString());
                break;
            case Forceable:
                tag.setForceable((Boolean)aValue);
                break;
            case InitForced:
                tag.setInitForced((Boolean)aValue);
                break;
            case InitForceValue:
                tag.setInitForceValue((AdcDataType)aValue);
                break;
            case DefaultFormat:
                tag.setDefaultFormat((AdcDataType.DisplayFormat)aValue);
                break;
            case RemoteAccess:
                tag.setRemoteAccess((Boolean)aValue);
                break;
            }
        } catch (IllegalArgumentException iae) {
            // Setters and checks above that throw IllegalArgumentException have their message
            // shown in an error dialog. The steps after the throw do not run.
            MessageDialogs.showError(
                UiUtils.mainFrame(),
                iae.getMessage(),
                ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb",
                    "ERROR"));
        }
    }

    // Not all cells are editable, so tell that to JTable
    public boolean isCellEditable(int row, int column) {
        // Rows without a tag are never editable.
        AdcTag tag = this.tagStore.getTagAt(row);
        if (tag == null) {
            return false;
        } else {
            // Most columns are editable.... turn false for non-editable ones
            boolean editable = true;
            // The type code is read once for the Tagname and StrLength rules.
            int type = tag.getDataType();

            switch (columns.get(column)) {
            case Tagname:
                // Tag name not editable for some data types.
                editable = (type != 141);
                // Tags with any of these five data type codes keep a fixed name.
                editable = editable && (type != 142);
                editable = editable && (type != 151);
                editable = editable && (type != 152);
                editable = editable && (type != 160);
                break;
            case TypeName:
                // A type change is refused for placeholders, strings, system tags, structures and
                // boolean arrays.
                editable = !tag.isIOPlaceholder();
                editable = editable && !tag.isStringTag();
                editable = editable && !tag.isSysTag();
                editable = editable && !tag.isStructure();
                editable = editable && !(tag.isBooleanTag() && tag.isArrayTag());
                break;
            case SysId:
                editable = false;
                break;
            case Rows:
                // Only rank-2 tags may change their row count, while any non-scalar tag may change
                // its column count, so one-dimensional arrays are resized through Columns.
                editable = (tag.getRank() == 2);
                break;
            case Columns:
                editable = (tag.getRank() != 0);
                break;
            case IOAddress:
                // An I/O address can be set only on non-placeholder tags of a simple type.
                editable = !tag.isIOPlaceholder() && TagUtils.isSimpleType(tag.getDataType());
                break;
            case StrLength:
                // Three codes are editable here. The fourth code for which getValueAt shows a
                // length stays read-only.
                editable = (type == 113) ||
                    (type == 115) ||
                    (type == 116);
                break;
            case Retentive:
                editable = !tag.isIOPlaceholder() && !tag.isModuleTag() &&
                           !tag.isSysTag() && !tag.isStructure();
                break;
            case InitValue:
                // A null initial value marks the column as not applicable, so the cell stays
                // read-only.
                editable = tag.getInitValue() != null &&
                           !tag.isModuleTag() && !tag.isSysTag() &&
                           !tag.isArrayTag() && !tag.isStructure();
                break;
            case WiringLabel:
                // Wiring labels belong only to module tags.
                editable = !tag.isIOPlaceholder() && tag.isModuleTag();
                break;
            case ModBusStart:
                editable = !tag.isIOPlaceholder() && !tag.isStructure();
                break;
            case ModBusEnd:
                // The last Modbus address is read-only here; setValueAt has no case for it.
                editable = false;
                break;
            case Forceable:
                // A null flag from the tag means the setting does not apply to that tag, so the
                // cell is locked.
                editable = !tag.isIOPlaceholder() && (tag.isForceable() != null);
                break;
            case InitForced:
                editable = !tag.isIOPlaceholder() && (tag.getInitForced() != null);
                break;
            case InitForceValue:
                editable = !tag.isIOPlaceholder() && tag.getInitForceValue() != null &&
                           !tag.isArrayTag();
                break;
            case Used:
                editable = false;
                break;
            case Comment:
                editable = !tag.isIOPlaceholder();
                break;
            case RemoteAccess:
                editable = !tag.isIOPlaceholder() && !tag.isArrayTag() && !tag.isStructure();
                break;
            case DefaultFormat:
                // Editable wherever the tag reports a display format, placeholders included.
                editable = tag.getDefaultFormat() != null;
                break;
            }

            return editable;
        }
    }

    public void refreshRow(int row) {
        // Removes the tag at this row from the store itself, not only from the view.
        this.tagStore.removeTagAt(row);
    }

    ////////////////////////////////////////////////////////////////////////////////
    //                   ProjectEventListener Implementation
    ////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onOpened(TagEvent event){
        // The event's index is used as both first and last row, so each notification covers
        // exactly one row.
        int index = event.getIndex();
        // An opened tag arrives as an inserted row.
        fireTableChanged(new TagChangeEvent(event.getTag(), index, index, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
    }
    @Override
    public void onClosed(TagEvent event){
        int index = event.getIndex();
        // A closed tag arrives as a deleted row.
        fireTableChanged(new TagChangeEvent(event.getTag(), index, index, TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE));
    }
    @Override
    public void onSaved(TagEvent event){
        int index = event.getIndex();
        // UPDATE makes this a non-structural change of the whole row.
        fireTableChanged(new TagChangeEvent(event.getTag(), index, index, TableModelEvent.ALL_COLUMNS, TableModelEvent.UPDATE));
    }

    private void
    updateCell(int firstRow,
               int column,
               AdcTag tag) {
        // A single-cell, non-structural update that carries the changed tag for listeners.
        this.fireTableChanged(new TagChangeEvent(tag, firstRow, firstRow, column, TableModelEvent.UPDATE));
    }
    private void
    updateRow(int row,
              AdcTag tag) {
        // Flags the whole-row update as structural even though its table event type is UPDATE.
        this.fireTableChanged(new TagChangeEvent(tag, row));
    }

    /**
     * A TableModelEvent that also carries the tag it concerns and a structural flag, so listeners
     * can tell shape changes from plain value updates.
     */
    public class TagChangeEvent extends TableModelEvent {

        private AdcTag tag;
        /**
         * True for row inserts and deletes and for row reshapes; false for plain cell or row value
         * updates.
         */
        private boolean structural;

        private TagChangeEvent(AdcTag tag, int firstRow, int lastRow, int column, int type) {
            super(TagTableModel2.this, firstRow, lastRow, column, type);
            this.tag = tag;
            // INSERT and DELETE count as structural, and UPDATE does not.
            structural = (type != TableModelEvent.UPDATE);
        }
        private TagChangeEvent(AdcTag tag, int row) {
            super(TagTableModel2.this, row, row, TableModelEvent.ALL_COLUMNS, TableModelEvent.UPDATE);
            this.tag = tag;
            // This form is used when a tag's row or column count changes, so the row's shape may
            // differ even though the event type is UPDATE.
            this.structural = true;
        }
        public AdcTag getTag() {
            return tag;
        }

        public boolean isStructural() {
            return this.structural;
        }
    }

    ////////////////////////////////////////////////////////////////////////////////
    //                   ArrayChildTableModel Implementation
    ////////////////////////////////////////////////////////////////////////////////

    public Object getChildValueAt(int row) {
        // Returns null when the row has no child, otherwise a nested model chosen by the tag's
        // kind.
        ArrayModelBase result = null;
        if (hasChild(row)) {
            AdcTag tag = this.tagStore.getTagAt(row);
            // The checks run in order, so a tag that is both an array and a structure gets the
            // array model.
            if (tag.isArrayTag()) {
                result = new ArrayElementTableModel(tag);
            } else if (tag.isStructure()) {
                result = new StructTagTreeModel(tag, row);
            } else if (tag.showsBitsOfWord()) {
                result = new TagTableModel3(tag);
            }
        }
        return result;
    }

    @Override
    public boolean hasChild(int row) {
        AdcTag tag = this.tagStore.getTagAt(row);
        // Uses the same three conditions as getChildValueAt, so a row that reports a child always
        // gets a non-null child model.
        return (tag != null) &&
               (tag.isArrayTag() ||
                tag.isStructure() ||
                tag.showsBitsOfWord());
    }

    public boolean isExpandable(int row) {
        return hasChild(row);
    }
    public boolean isHierarchical(int row) {
        // Every row counts as hierarchical; only isExpandable depends on the tag.
        return true;
    }

    ////////////////////////////////////////////////////////////////////////////////
    //                              Callback Methods
    ////////////////////////////////////////////////////////////////////////////////

    @Override
    public void destruct() {
        // Undoes the registrations made by the constructors, so the model stops receiving store
        // and tag events.
        this.tagStore.removeTagListener(this);
        this.tagStore.removePropertyChangeListener("tags",
                this.tagListListener);
        AdcTag.classRemovePropertyChangeListener(this.tagPropertyListener);
        AdcTag.classRemovePropertyChangeListener(this.tagListListener);
        this.tagStore.removeTagListener(this);
    }

    ////////////////////////////////////////////////////////////////////////////////
    //                            ToolTipSupport Methods
    ////////////////////////////////////////////////////////////////////////////////

    /**
     * @param col the column index
     * @return the tip
     */
    public String getToolTipText(int col) {
        // The tip follows the columns list, so it stays correct when the view columns are
        // reordered.
        return this.columns.get(col).getColumnTip();
    }


    ////////////////////////////////////////////////////////////////////////////////
    //                    Tag Browser Column Enumeration
    ////////////////////////////////////////////////////////////////////////////////

    public enum TagColumn {
        /**
         * Each constant takes the bundle key for its heading, the bundle key for its tooltip, and
         * the class reported to JTable for its column.
         */
        Tagname("USER_TAGNAME","USER_TAGNAME_TIP",String.class){
            @Override
            public Object getValue(AdcTag tag){
                return tag.getTagName();
            }
        },
        /**
         * getValue gives the display data type, while getValueAt shows the compound type for this
         * column.
         */
        TypeName("TYPE_NAME", "TYPE_NAME_TIP",AdcTagDefine.CompoundType.class){
            @Override
            public Object getValue(AdcTag tag){
                return tag.getDisplayDataType();
            }
        },
        SysId("SYS_ID", "SYS_ID_TIP",String.class){
            @Override
            public Object getValue(AdcTag tag){
                return tag.getSystemId();
            }
        },
        IOAddress("IO_ADDRESS", "IO_ADDRESS_TIP",IOAddress.class){
            @Override
            public Object getValue(AdcTag tag){
                return tag.getIOAddressObj();
            }
        },
        Rows("NUM_ROWS", "NUM_ROWS_TIP",Integer.class){
            @Override
            public Object getValue(AdcTag tag){
                return tag.getNumRows();
            }
        },
        Columns("NUM_COLS", "NUM_COLS_TIP",Integer.class){
            @Override
            public Object getValue(AdcTag tag){
                return tag.getNumCols();
            }
        },
        StrLength("NUM_CHARS", "NUM_CHARS_TIP",AdcInteger.class){
            @Override
            public Object getValue(AdcTag tag){
                return tag.getStrLength();
            }
        },
        Retentive("RETENTIVE", "RETENTIVE_TIP",Boolean.class){
            @Override
            public Object getValue(AdcTag tag){
                return tag.isRetentiveMode();
            }
        },
        InitValue("INIT_VALUE", "INIT_VALUE_TIP",AdcDataType.class){
            @Override
            public Object getValue(AdcTag tag){
                return tag.getInitValue();
            }
        },
        WiringLabel("WIRING_LBL", "WIRING_LBL_TIP",String.class){
            @Override
            public Object getValue(AdcTag tag){
                return tag.getWiringLabel();
            }
        },
        ModBusStart("START_ADDR", "START_ADDR_TIP",Integer.class){
            @Override
            public Object getValue(AdcTag tag){
                return tag.getModbusStartAddr();
            }
        },
        ModBusEnd("LAST_ADDR", "LAST_ADDR_TIP",Integer.class){
            @Override
            public Object getValue(AdcTag tag){
                return tag.getModbusLastAddr();
            }
        },
        Forceable("FORCEABLE", "FORCEABLE_TIP",Boolean.class){
            @Override
            public Object getValue(AdcTag tag){
                return tag.isForceable();
            }
        },
        InitForced("INITFORCED", "INITFORCED_TIP",Boolean.class){
            @Override
            public Object getValue(AdcTag tag){
                return tag.getInitForced();
            }
        },
        InitForceValue("INITFORCEVALUE", "INITFORCEVALUE_TIP",AdcDataType.class){
            @Override
            public Object getValue(AdcTag tag){
                return tag.getInitForceValue();
            }
        },
        Comment("COMMENT", "COMMENT_TIP",String.class){
            @Override
            public Object getValue(AdcTag tag){
                return tag.getComment();
            }
        },
        RemoteAccess("REMOTEACCESS", "REMOTEACCESS_TIP",Boolean.class){
            @Override
            public Object getValue(AdcTag tag){
                return tag.isRemoteAccess();
            }
        },
        DefaultFormat("DEFAULTFORMAT", "DEFAULTFORMAT_TIP",AdcDataType.DisplayFormat.class){
            @Override
            public Object getValue(AdcTag tag){
                return tag.getDefaultFormat();
            }
        },
        /**
         * Counts as used if the tag is used directly or by gadgets.
         */
        Used("USED", "USED_TIP",Boolean.class){
            @Override
            public Object getValue(AdcTag tag){
                return tag.isUsed() || tag.isUsedByGadgets();
            }
        };

        ////////////////////////////////////////////////////////////////////////////////
        //                              Enum Constructs
        ////////////////////////////////////////////////////////////////////////////////

        private final String
                ColumnHeading;                 // the column's heading
        /**
         * Resolved from the resource bundle when the enum is first loaded, not on every call.
         */
        private final String
                ColumnTip;                 // the column's tooltip
        /**
         * Class reported to JTable through getColumnClass.
         */
        private final Class<?>
                ColumnClass;                // class of the getter return

        // All columns except DefaultFormat and Used
        public static EnumSet<TagColumn> getVisibleColumns(){
            // Returns 17 of the 19 constants, leaving out DefaultFormat and Used.
            return EnumSet.complementOf(
                    EnumSet.of(DefaultFormat, Used));
        }

        TagColumn(String heading,
                  String tip,
                  Class<?> returnClass) {
            // Both keys are looked up once, in the same bundle the error dialogs use.
            this.ColumnHeading = ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb",
                    heading);
            this.ColumnTip = ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb",
                    tip);
            this.ColumnClass = returnClass;
        }

        public Class<?> getColumnType() {
            return this.ColumnClass;
        }

        public String getColumnHeading() {
            return this.ColumnHeading;
        }

        public String getColumnTip() {
            return this.ColumnTip;
        }

        /**
         * Fallback for a constant without its own getter; every constant declared above overrides
         * it.
         */
        public Object getValue(AdcTag tag){
            return null;
        }
    }

}
