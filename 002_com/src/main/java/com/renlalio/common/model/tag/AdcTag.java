/*
 * Keeps one PLC tag's model in step with the edit, dictionary, Modbus and event subsystems. Each
 * public setter builds a TagUndoEdit and passes it to EditManager.performAndRecord. The edit's
 * redo and undo callbacks call private apply* methods, which change the BasicTag state and then
 * fire propertyChanged to this tag's listeners and to class-wide listeners. The class also keeps
 * per-index reference counts in a nested map and keeps Modbus address ranges allocated in the
 * project's AdcModbusAddress. Init, edit and init-force values are kept matching the tag's type
 * and dimensions, and the TagDictionary is updated on renames and type changes. Edits that change
 * size reset the static retentive listeners first and check them afterwards.
 */
package com.renlalio.common.model.tag;

import com.renlalio.apps.pac.undoedits.GadgetTagEdit;
import com.renlalio.apps.undo.AsyncUndoableEdit;
import com.renlalio.apps.undo.AsyncUndoableEdit.RedoCallback;
import com.renlalio.apps.undo.AsyncUndoableEdit.UndoCallback;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.structures.StructElementDef;
import com.renlalio.common.model.structures.UDSDefinitions;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcDataType.DisplayFormat;

import java.beans.PropertyChangeListener;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.swing.undo.CannotRedoException;

import unnamed.AppLogger;
import unnamed.ChangeEvents;
import unnamed.TagDatabaseChecker;
import unnamed.TagDictionary;
import unnamed.TagManager2;
import unnamed.TagUtils;

public class AdcTag extends BasicTag {

    /**
     * When set to true, ensureValuesPresent prints a caller trace each time it has to recreate a
     * missing init or force value, or one of the wrong class. It is false by default and no setter
     * is shown.
     */
    private boolean debugLogging = false;
    /**
     * Static, so it is shared by every tag. Edits that change a tag's size use these listeners to
     * check the retentive total. ArrayList allows duplicates, so a listener added twice is called
     * twice.
     */
    private static final ArrayList<RetentiveSizeListener> retentiveSizeListeners = new ArrayList<RetentiveSizeListener>();
    /**
     * A nested map with one level per array dimension. Interior values are maps for the next
     * dimension, and leaf values are Integer counts. The key -1 is the padding that
     * normalizeIndices inserts for missing leading dimensions. Example for rank 2: incRefCount(new
     * int[]{3,5}) leaves {3: {5: 1}}.
     */
    private Map<Integer,Object> refCounts = new HashMap<Integer,Object>(); // ref counts for each array index

    /**
     * Register a listener to calculate retentive size on application
     * of edits.
     */
    public static void addRetentiveSizeListener(RetentiveSizeListener listener) {
        // Registration lasts until removeRetentiveSizeListener is called, because the list is
        // static.
        retentiveSizeListeners.add(listener);
    }

    /**
     * Unregister a retentive listener.
     */
    public static void removeRetentiveSizeListener(RetentiveSizeListener listener) {
        // List.remove drops only the first occurrence, so a listener registered twice stays
        // registered once.
        retentiveSizeListeners.remove(listener);
    }

    /**
     * Reset the state of each retentive listener before applying an edit.
     */
    public static void resetRetentiveStatus() {
        // Called at the start of each size-changing redo callback, before the change is applied,
        // so each listener starts its check from a fresh state.
        for (RetentiveSizeListener listener : retentiveSizeListeners) {
            listener.resetRetentiveStatus();
        }
    }

    /**
     * Check that the retentive size is under the allowed maximum
     */
    public static boolean verifyRetentiveSize() {
        // Stops at the first listener that reports a failure. With no listeners registered, the
        // result is true.
        for (RetentiveSizeListener listener : retentiveSizeListeners) {
            if (!listener.verifyRetentiveSizeIfNecessary()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Check that the retentive size is under the allowed maximum
     * and throw an exception if not.
     */
    private static void checkRetentiveSize() {
        // Runs inside redo callbacks after the new size is applied. The runtime exception from
        // javax.swing.undo therefore propagates out of the edit being performed.
        if (!verifyRetentiveSize()) {
            throw new CannotRedoException();
        }
    }

    /**
     * Determine whether the specified structure contains a element with the
     * specified name
     */
    public static boolean structureContainsElement(String structureName, String elementName) {
        // Looks the definition up in the UDSDefinitions singleton on every call; nothing is cached
        // here.
        return UDSDefinitions.getInstance().getDefinition(structureName).containsElementName(elementName);
    }

    /**
     * Leaves the name, type and system id at BasicTag's defaults; every other constructor except
     * the copy and all-fields ones starts here through this().
     */
    public AdcTag() {
        super();
    }

    /**
     * Only the name is set. The default format and forcing flags are therefore derived from
     * whatever data type BasicTag starts with.
     */
    public AdcTag(String tagName) {
        this();

        super.setTagName(tagName);
        initDefaultFormatForType();
        initForceable();
        initInitForced();
    }

    /**
     * Each call creates a new AdcTagSystemId for the data type.
     */
    public AdcTag(String tagName, int dataType) {
        this(tagName, dataType, new AdcTagSystemId(dataType));
    }

    public AdcTag(String tagName, int dataType, AdcTagSystemId tagSysId) {
        this();

        super.setTagName(tagName);
        super.setDataType(dataType);
        super.setTagSystemId(tagSysId);

        // Array-structure types skip the format, forcing and init-force setup here. The structure
        // constructor that delegates here fills its values in afterwards.
        if (!TagUtils.isArrayStructureType(dataType)) {
            initDefaultFormatForType();
            initForceable();
            initInitForced();
            
            // Create InitForce value that is the same but not linked.
            setInitForceValueIfSupported(TagUtils.createArrayDataType(dataType, getNumRows(), getNumCols(), null, getStrLength()));
        }
    }

    /**
     * Creates a new system id for the data type and resolves the structure by its name.
     */
    public AdcTag(String tagName, int dataType, String stru, boolean retentive, int... dimension) {
        this(tagName, dataType, stru, new AdcTagSystemId(dataType), retentive, dimension);
    }

    /**
     * Resolves the structure definition by name from UDSDefinitions before delegating to the
     * private constructor.
     */
    public AdcTag(String tagName, int dataType, String stru, AdcTagSystemId tagSysId, boolean retentive, int... dimension) {
        this(tagName, dataType, stru, UDSDefinitions.getInstance().getDefinition(stru), tagSysId, retentive, dimension);
    }

    public AdcTag(String tagName, int dataType, String stru, StructElementDef structElemDef, boolean retentive, int... dimension){
        this(tagName,dataType, stru, structElemDef,new AdcTagSystemId(dataType),retentive, dimension);
    }

    /**
     * The order matters here. Base setup comes first, then retentive mode and the structure type
     * name. Next an init value is built as an array, then resetInitValue links its elements to
     * this tag, and finally the definition adjusts the element tags.
     */
    private AdcTag(String tagName, int dataType, String stru, StructElementDef structElem, AdcTagSystemId tagSysId, boolean retentive, int... dimension) {
        this(tagName, dataType, tagSysId);
        super.setRetentiveMode(retentive);
        super.setStructureTypeName(stru);
        // dimension[0] gives the column count and dimension[1] the row count, and each missing
        // entry becomes 1. For example, dimension {4} gives 1 row of 4 columns, and no dimensions
        // give 1×1.
        super.setInitValue(TagUtils.createArrayDataType(dataType, dimension.length > 1 ? dimension[1] : 1, dimension.length > 0 ? dimension[0] : 1, null, 0));
        resetInitValue();
        // structElem is dereferenced here, so a null definition (for example, from a failed lookup
        // by name) ends construction with a NullPointerException.
        structElem.adjustElementTags(this);
    }

    /**
     * Walks every element of the init value. Each AdcStructure element is bound to this tag at its
     * indices through setValue(this, indices). Elements of other types are left as they are.
     */
    public void resetInitValue() {
        getInitValue().apply(
            (adcDataType, elementIndices) -> {
                if (adcDataType instanceof AdcStructure){
                    ((AdcStructure) adcDataType).setValue(this,elementIndices);
                }
            }
        );
    }


    /**
     * Retrieve the structure definition for the specified tag
     */
    public static StructElementDef getStructElementDef(AdcTag tag) {
        String structName = null;
        // structName is assigned inside the condition, so it is read only for structure tags. An
        // empty name falls through to the exception.
        if (TagUtils.isStructureTag(tag) && !(structName = tag.getStructureTypeName()).isEmpty()) {
            return getStructElementDef(structName);
        }

        // Thrown both for tags that are not structures and for structure tags whose type name is
        // empty.
        throw new IllegalArgumentException("Tag '" + tag.getTagName() + "' is not of structure type");
    }
    
    /**
     * Retrieve the structure definition for the specified structure type name
     */
    public static StructElementDef getStructElementDef(String structName){
        return UDSDefinitions.getInstance().getDefinition(structName);
    }

    /**
     * Unlike most constructors, the init value is stored exactly as given rather than built from
     * dimensions. A null tagSysId is replaced by a new id for dataType.
     */
    public AdcTag(String tagName, int dataType, AdcTagSystemId tagSysId, AdcDataType initValue) {
        this();

        super.setTagName(tagName);
        super.setDataType(dataType);

        if (tagSysId != null) {
            super.setTagSystemId(tagSysId);
        } else {
            super.setTagSystemId(new AdcTagSystemId(dataType));
        }

        super.setInitValue(initValue);
        initDefaultFormatForType();
        initForceable();
        initInitForced();

        // Create InitForce value that is the same but not linked.
        setInitForceValueIfSupported(TagUtils.createArrayDataType(dataType, getNumRows(), getNumCols(), null, getStrLength()));
    }

    /**
     * applyComment stores the comment without an undo record, truncation or event, which is what
     * construction needs.
     */
    public AdcTag(String tagName, int dataType, AdcTagSystemId tagSysId, AdcDataType initValue, String comment) {
        this(tagName, dataType, tagSysId, initValue);

        applyComment(comment);
    }

    /**
     * Builds a tag whose Modbus range is allocated straight away. It throws
     * IllegalArgumentException if that range is already taken.
     */
    public AdcTag(String tagName, int dataType, String addrOption, int strlen, Boolean retentive, int modbusAddr, int... dimension) {
        this();

        super.setTagName(tagName);
        super.setDataType(dataType);

        // The tag keeps the requested dataType, but its system id may be created with a different,
        // shared type code.
        int derivedDataType = dataType;

        // Codes 11, 12 and 180 share the system-id type 14, 41 and 42 share 43, and 61 and 62
        // share 63. Any other code is used unchanged.
        switch(derivedDataType) {
            case 11:
            case 12:
            case 180:
              derivedDataType = 14;
              break;
            case 41:
            case 42:
              derivedDataType = 43;
              break;
            case 61:
            case 62:
              derivedDataType = 63;
              break;
        }

        super.setTagSystemId(new AdcTagSystemId(derivedDataType));
        super.setRetentiveMode(retentive);

        // Create InitValue based on the conditions 
        int cols = dimension.length > 0 ? dimension[0] : 1;
        // dimension[0] is the column count and dimension[1] the row count. For example, {8, 2}
        // gives 2 rows of 8 columns, and an empty dimension gives 1×1.
        int rows = dimension.length > 1 ? dimension[1] : 1;
        // addrOption is passed only when building the init value. The init-force value below is
        // built with null instead.
        super.setInitValue(TagUtils.createArrayDataType(dataType, rows, cols, addrOption, strlen));

        // Assign the given Modbus address range to the tag.
        allocateModbusAddressRange(modbusAddr);

        // Modbus allocation has already run by this point. If the range was unavailable, the
        // constructor threw before any of these defaults were set.
        initDefaultFormatForType();
        initForceable();
        initInitForced();

        // Create InitForce value that is the same but not linked.
        setInitForceValueIfSupported(TagUtils.createArrayDataType(dataType, rows, cols, null, strlen));
    }

    /**
     * Constructor taking all of the tag fields.
     */
    public AdcTag(boolean assign_modbus_addr,
                  String tagname, AdcTagSystemId sysid, int datatype, int ary_numrow, int ary_numcol, AdcDataType init_val, int strnglen,
                  boolean retentiveRegion, int modbus_startaddr, int io_swap_method, String wiringLabel, String comment, Boolean forceable,
                  int marker_offset, Boolean initForced, AdcDataType initForceValue, Boolean remoteAccess, String io_addr) {
        // This constructor does not chain to this(). The type is stored before the name, and
        // tagname is trimmed, so it must not be null.
        super.setDataType(datatype);
        super.setTagName(tagname.trim());

        // The dimensions are applied only when no system id is supplied and the type is an array
        // type. In that case they reach the values present at that moment, before init_val
        // replaces the init value.
        if (sysid != null) {
            super.setTagSystemId(sysid);
        } else {
            super.setTagSystemId(new AdcTagSystemId(datatype));

            if (TagUtils.isArrayTag(this)) {
                basicSetNumCols(ary_numcol);
                basicSetNumRows(ary_numrow);
                basicSetStrLength(strnglen);
            }
        }

        // The init value is stored as supplied. The init-force value built below takes its shape
        // from ary_numrow, ary_numcol and strnglen instead.
        super.setInitValue(init_val);
        initDefaultFormatForType();
        initForceable();
        initInitForced();

        // Create InitForce value that is the same but not linked.
        setInitForceValueIfSupported(TagUtils.createArrayDataType(datatype, ary_numrow, ary_numcol, null, strnglen));

        // getInitForced returns null for tags that cannot be forced, so the supplied flag is
        // applied only to forceable types.
        if (getInitForced() != null && initForced != null) {
            super.setInitForced(initForced);
        }

        // These super calls bypass this class's undoable overrides, so building a tag records no
        // edits and fires no events through AdcTag.
        super.setRetentiveMode(retentiveRegion);

        super.setWiringLabel(wiringLabel);

        super.setRemoteAccess(remoteAccess);

        super.setComment(comment);

        // Same rule as for initForced: isForceable is null when forcing is unsupported, so the
        // flag is ignored for those types.
        if (isForceable() != null && forceable != null) {
            super.setForceable(forceable);
        }

        // getInitForceValue is null here when setInitForceValueIfSupported cleared it, so the
        // supplied value is dropped for types that cannot be forced.
        if (getInitForceValue() != null && initForceValue != null) {
            super.setInitForceValue(initForceValue);
        }

        // When the flag is true, the range is registered in the project's address space, and an
        // occupied range throws. When it is false, the start is only recorded and the last address
        // is computed without allocating. Example: start 100 with getNumAddresses returning 4
        // records 100..103.
        if (assign_modbus_addr) {
            allocateModbusAddressRange(modbus_startaddr);
        } else {
            super.setModbusStartAddr(modbus_startaddr);
            super.setModbusLastAddr(CalculateModbusLastAddress());
        }

        // Uses BasicTag's setter, not the override below that builds a name-converting undo edit.
        super.setIOAddress(io_addr);
    }

    /**
     * The field initializers still run, so the copy starts with an empty refCounts map and a null
     * onCpu.
     */
    public AdcTag(AdcTag tag) {
        super(tag);
    }

    public AdcTag(BasicTag tag) {
        super(tag);
    }


    /**
     * A linear search over the structure elements, where the first element with an equal element
     * name wins. It returns null for a tag that is not a structure or when no name matches.
     */
    public AdcTag getElementByName(String elementName){
        AdcTag element = null;
        
        if(this.isStructure()){
            for (AdcTag adcTag : this.getStructureElements()) {
                if (adcTag.getElementTagName().equals(elementName)) {
                    element = adcTag;
                    break;
                }
            }
        }
       
        return element;
    }

    @Override
    public void setCurnValue(AdcDataType value) {
        // The tag's display format is stamped onto the new current value; a null value is stored
        // without stamping.
        super.setCurnValue(value);

        if (value != null) {
            value.setDefaultFormat(this.getDefaultFormat());
        }
    }

    @Override
    public void setEditValue(AdcDataType value) {
        // When the type check returns false, nothing is stored.
        if (assertIsMatchingDataType(value, "Edit")) {
            super.setEditValue(value);

            if (value != null) {
                value.setDefaultFormat(getDefaultFormat());
            }
        }
    }

    @Override
    public void setUseCount(int count) {
        // Reads the old count before storing, so the event carries both the previous and the new
        // count.
        int origCount = getUseCount();
        super.setUseCount(count);
        propertyChanged("usecount", origCount, count);
    }

    @Override
    public boolean isUsed(int... indices) {
         // With no indices, the answer comes from BasicTag's whole-tag check and the nested map is
         // not consulted.
         if (indices.length == 0) {
             return super.isUsed(indices);
         }
         
         // Descends one map level per index. At each level the exact index is tried first and then
         // the -1 padding key. Example: refCounts {-1: {5: 2}} gives isUsed(3,5) as true, because
         // 3 falls back to -1 and 5 holds count 2. isUsed(3,4) is false.
         Map level = refCounts;
         
         for (int j = 0; j < indices.length; ++j) {
             int idx = indices[j];
             
             Object val = level.get(idx);
             if (val == null) 
                 val = level.get(-1);
             
             // An Integer leaf ends the search at once, and zero or a negative count counts as
             // unused.
             if (val instanceof Integer) 
                 return (((Integer)val) > 0);
             
             // A missing entry, even after the -1 fallback, means this index path has never been
             // counted.
             if (!(val instanceof Map)) 
                 return false;
                 
             level = (Map)val;
         }
         
         // All the indices were consumed while still inside maps, so some deeper index under this
         // path holds a count.
         return true;
    }

    @Override
    public void incRefCount(Object... rest) {

        TagDictionary dict = getDictionary();
        // Every call, with or without indices, raises the use count of each AdcTag that
        // getReferencedTags returns from the dictionary.
        getReferencedTags(AdcTag.class,dict).forEach(tag -> tag.setUseCount(tag.getTagUseCount() + 1));

        // Per-index counts change only when the first argument is an int[]. The indices are first
        // normalized to this tag's rank. For a rank-0 tag, the normalized array is empty and
        // nothing is recorded.
        if (rest.length > 0 && rest[0] instanceof int[]) {
            Map level = refCounts;
            // Example for rank 2: {3} becomes {-1,3}. The first call stores {-1: {3: 1}} and a
            // second call makes the leaf 2.
            int[] indices = normalizeIndices((int[])rest[0]);
            int len = indices.length;
            
            for (int j = 0; j < len; ++j) {
                int idx = indices[j];                
                Object val = level.get(idx);
                
                // The last index holds the count; a missing count starts from 0. The method
                // returns here, so the loop never runs to its end.
                if (j == len-1) {
                    level.put(idx, (val == null) ? 1 : ((Integer)val).intValue() + 1);
                    return;
                }
                
                // Interior levels are created on demand, so a first count for a new path builds
                // every map along it.
                if (val == null) {
                    val = new HashMap<Integer,Object>();
                    level.put(idx, val);
                }
                
                level = (Map)val;
            }
        }
    }
    @Override
    public void decRefCount(Object... rest) {
        TagDictionary dict = getDictionary();
        // Mirrors incRefCount by lowering the use count of every tag that getReferencedTags
        // returns.
        getReferencedTags(AdcTag.class,dict).forEach(tag -> tag.setUseCount(tag.getTagUseCount() - 1));

        if (rest.length > 0 && rest[0] instanceof int[]) {
            Map level = refCounts;
            // levels records the map visited at each depth so that emptied maps can be pruned from
            // the leaf upwards once a count reaches zero.
            List<Map> levels = new ArrayList<Map>();
            int[] indices = normalizeIndices((int[])rest[0]);
            int len = indices.length;
            
            for (int j = 0; j < len; ++j) {
                levels.add(level);
                int idx = indices[j];                
                Object val = level.get(idx);
                
                // A path that was never counted leaves everything unchanged.
                if (val == null) return;
                
                if (j == len-1) {
                    int useCount = ((Integer)val).intValue() - 1;
                    
                    // When the count reaches zero, the leaf is removed rather than kept at 0, and
                    // then empty parent maps are removed. Example: from {-1: {3: 1}}, decrementing
                    // {3} removes 3, leaving {-1: {}}; at p=0 that empty child is removed, leaving
                    // {}.
                    if (useCount <= 0) {
                        level.remove(idx);
                        
                        // Walks from the leaf's parent towards the root. For each depth p, the map
                        // at depth p+1 is dropped from its parent under key indices[p] when it has
                        // become empty.
                        for (int p = j-1; p >= 0; --p) {
                            Map curLevel = levels.get(p+1);
                            if (curLevel.isEmpty()) {
                                Map parent = levels.get(p);
                                parent.remove(indices[p]);
                            }
                        }
                    } else {
                        level.put(idx, useCount);
                    }
                    
                    return;
                }
                
                level = (Map)val;
            }
        }
    }
    
    /**
     * normalize the index array
     */
    private int[] normalizeIndices(int[] indices) {
        // Shorter arrays are right-aligned and padded at the front with -1, the key that isUsed
        // falls back to. Longer arrays keep only their leading entries. Examples: rank 3 turns
        // {2,7} into {-1,2,7}, and rank 1 turns {4,9} into {4}.
        int rank = getRank();
        if (indices.length < rank) {
            int[] original = indices;
            indices = new int[rank];
            Arrays.fill(indices, -1);
            System.arraycopy(original, 0, indices, rank - original.length, original.length);
        } else if (indices.length > rank) {
            indices = Arrays.copyOf(indices, rank);
        }
        return indices;
    }
    
    @Override
    public void incHmiRefCount() {
         // The HMI count is the gadget use count, kept apart from the use count and the per-index
         // map.
         setGadgetUseCount(getGadgetUseCount() + 1);
    }
    
    @Override
    public void decHmiRefCount() {
         int count = getGadgetUseCount();
         
         // The gadget count never drops below zero; a decrement at 0 is ignored.
         if (count > 0) {
             setGadgetUseCount(count-1);
         }
    }

    @Override
    public void setTagSystemId(AdcTagSystemId sysId)
    {
        // The old id is captured first. Undo restores it through basicSetTagSystemId, while redo
        // goes through BasicTag's setTagSystemId.
        AdcTagSystemId oldSysId = getTagSystemId();
        executeUndoable(sysId, () -> super.setTagSystemId(sysId), getTagSystemId(), () -> basicSetTagSystemId(oldSysId));
    }

    /**
     * Returns the maximum tag length for this tag.
     */
    public int getMaxTagnameLength(){
        // Allows 32 characters per dot-separated segment of the current name. Example:
        // "Motor.Speed" gives 64 and "A" gives 32. String.split drops trailing empty parts, so
        // "A." also gives 32.
        String tagname = getTagName();
        String[] strArr = tagname.split("[.]");
        return strArr.length * 32;
    }

    public void setElementTagName(String tagname) {
        String oldTagName = getTagName();
        // Keeps everything up to and including the last dot and replaces only the final segment.
        // Example: "Pump.Flow" with "Rate" becomes "Pump.Rate". Without a dot the prefix is empty,
        // so the whole name is replaced.
        String tmp = oldTagName.substring(0, oldTagName.lastIndexOf(".") + 1);
        String newFullTagName = tmp + tagname.substring(0, Math.min(tagname.length(), getMaxTagnameLength()));
        Boolean wasIOPlaceholder = isIOPlaceholder();

        // Passes swcommit as true so that renameTo still proceeds for a structure element. Undo
        // also restores the IO-placeholder flag, because renameTo clears it.
        executeTagUndoable(newFullTagName, () -> renameTo(newFullTagName, true), oldTagName, () -> {
            renameTo(oldTagName, true);
            setIOPlaceholder(wasIOPlaceholder);
        }, false, true);
    }

    /**
     * Set the tag name.
     */
    @Override
    public void setTagName(String tagname) {
        // With EditManager disabled, the name is stored directly, with no truncation, dictionary
        // update, event or undo record.
        if (!EditManager.isEnabled()) {
            basicSetTagName(tagname);
        } else {
            String oldTagName = getTagName();
            // Truncated to the limit derived from the current name. Example: while the tag is
            // named "A.B", a new name keeps at most 64 characters.
            String newTagName = tagname.substring(0, Math.min(tagname.length(), getMaxTagnameLength()));
            Boolean wasIOPlaceholder = isIOPlaceholder();

            executeTagUndoable(newTagName, () -> renameTo(newTagName, false), oldTagName, () -> {
                renameTo(oldTagName, false);
                setIOPlaceholder(wasIOPlaceholder);
            }, false, true);
        }
    }

    /**
     * Rename this tag and all of its structure elements, if any.
     */
    private void renameTo(String newTagName, boolean swcommit) {
        boolean isTagNameChange = !getTagName().equals(newTagName);

        // Returns early unless the tag is an IO placeholder or the name really changes. A
        // structure element also returns early when swcommit is false. Placeholders always
        // continue, so their flag is cleared and the dictionary updated even when the name is the
        // same.
        if (!isIOPlaceholder() && (!isTagNameChange ||
                                    (isStructureElement() && !swcommit))) {
            return;
        }

        TagManager2 tag_manager = TagManager2.getInstance();
        // A different tag already holding the name stops the rename before anything changes.
        // Renaming to this tag's own name passes.
        AdcTag dupTag = tag_manager.getTagByName(newTagName);

        if (dupTag != null && dupTag != this) {
            throw new IllegalArgumentException("Tag name \"" + newTagName + "\" already exists.");
        }

        // Elements are renamed before the structure itself, each to the new name plus "." plus its
        // element name, and this recurses through nested structures. Example: "Tank" to "Tank2"
        // renames "Tank.Level" to "Tank2.Level".
        if (isStructure()) {
            // First rename all of the elements
            for (AdcTag element : super.getStructureElements()) {
                String elementNewName = newTagName + "." + element.getElementTagName();
                element.renameTo(elementNewName, true);
            }
        }

        TagDictionary dict = getDictionary();

        TagDatabaseChecker tagChecker = new TagDatabaseChecker();

        // The duplicate check is made while the tag still has its old name; its result chooses
        // between reloading the sample words and updating the dictionary entry.
        final boolean hasDuplicate = tagChecker.hasDuplicate(this);

        // Change the name.
        String oldTag = getTagName();
        super.setTagName(newTagName);

        assert newTagName != null && newTagName.length() > 0;

        // After any successful rename the tag is no longer treated as an IO placeholder.
        setIOPlaceholder(false);

        if (hasDuplicate) {
            // If there is a duplicate tag found then we will just regenerate the sample list which
            // will result in eliminating the duplicate and assigning unique name.
            dict.loadSampleWords(dict.getProject());
        } else {
            // Re-insert the tag in the dictionary with the new name.
            dict.updateTagFields(this, oldTag, null, null);
        }

        // Fire a property change event.
        if (oldTag != null && oldTag.length() > 0) {
            // No event is fired when the old name was null or empty, as on a tag's first naming.
            propertyChanged("tagname", oldTag, newTagName);
        }
    }

    public boolean hasIOAddress() {
        return getIOAddress().length() > 0;
    }

    @Override
    public void setIOAddress(String io_addr) {
        // The single address edit runs inside a named group. finishGroup receives whether
        // performAndRecord succeeded, and receives false if it threw.
        EditManager.beginNamedGroup("setIOAddress");
        boolean committed = false;
        try {
            AsyncUndoableEdit addrEdit = getSetIOAddressUndoEdit(io_addr, true);
            committed = EditManager.performAndRecord(addrEdit);

        } finally {
            EditManager.finishGroup(committed);
        }
    }
    
    public String convertTagName() {
        String address = getIOAddress();
        String tagName = getTagName();
        
        // Only a tag named exactly after its IO address gets a new name; any other name is
        // returned unchanged.
        if (!tagName.equals(address)) {
            return tagName;
        }
        
        TagManager2 tagm = TagManager2.getInstance();
        
        // Tries "Was_" plus the address, then "Was_001_" through "Was_999_" plus the address, and
        // the first name unknown to TagManager2 wins. Example: with "Was_X1" taken, the result is
        // "Was_001_X1". It returns null when all 1000 names are taken.
        for (int j = 0; j <= 999; ++j) {
            String numberPart = (j == 0) ? "" : String.format("%03d_",j);
            String nextTagName = "Was_" + numberPart + address;

            if (tagm.getTagByName(nextTagName) == null) {
                return nextTagName;
            } 
        }
        
        return null;
    }

    @Override
    public void basicSetIOAddress(String address) {
        super.basicSetIOAddress(address);
    }

    final String getStatusBitLabelForAddress(String address) {
        String[] parts = address.split("-");
        String type = parts[0];
        
        String[] addr = parts[1].split("\\.");        
        int remote = Integer.valueOf(addr[0]);
        int rack = Integer.valueOf(addr[1]);
        int slot = Integer.valueOf(addr[2]);
        int bit = Integer.valueOf(addr[3]);
        
        AdcProject project = AdcSystem.getProject();
        AdcPlc plcConfig = project.getPlcConfig();
        
        // Types starting with "PX" are looked up in the PX system and all others in the PLC
        // system. A rack of 0 is looked up as rack 1.
        AdcModule module = (type.startsWith("PX") ? plcConfig.getPxSystem() : plcConfig.getPlcSystem())
                .getAdminModule(remote, (rack == 0) ? 1 : rack, slot);
        
        // Returns null when no admin module exists at that position.
        return (module == null) ? null : module.getStatusBitLabel(bit);
    }

    /**
     * Set the data type of this tag.
     */
    @Override
    public void setDataType(int dataType) {
        boolean okData = false;

        // With EditManager disabled, the type is stored directly without converting values or
        // touching the system id or Modbus range. Otherwise nothing happens when the type is
        // unchanged or fails validation.
        if (!EditManager.isEnabled()) {
            basicSetDataType(dataType);
        } else if (getDataType() != dataType && assertIsValidDataTypeNum(dataType)) {
            EditManager.beginGroup();

            try {
            int oldDataType = getDataType();
            AdcTagSystemId oldSysId = getTagSystemId(); 
            
            // When the current type is primitive, the new type is the base type of the requested
            // type; otherwise it is the requested type itself.
            int newDataType = (TagUtils.isPrimitiveType(oldDataType)) ? TagUtils.toBaseType(dataType) : dataType;
            // A new id object is made for the target type; applyDataType gives it an id and clears
            // the old one, and undo does the reverse.
            AdcTagSystemId newSysId = new AdcTagSystemId(newDataType,false);
            
            boolean retentive = isRetentiveMode();
            // Primitive target types always lose retentive mode; undo restores the mode captured
            // before the change.
            boolean newRetentive = TagUtils.isPrimitiveType(newDataType) ? false : retentive;

            // Both callbacks call applyDataType with the ids swapped and run through the
            // dictionary's updateTag.
            okData = executeUndoableWithDictionary(newDataType, () -> applyDataType(newDataType, oldSysId, newSysId, newRetentive), oldDataType, () -> applyDataType(oldDataType, newSysId, oldSysId, retentive), false);

            } catch (IllegalArgumentException iae) {
                throw iae;
            } finally {
                // Closes the group whether the edit succeeded, failed or threw.
                EditManager.finishGroup(okData);
            }
        }

    }

    private void applyDataType(int dataType, AdcTagSystemId oldSysId, AdcTagSystemId newSysId, boolean retentive) {
        // The old id is cleared and the new one assigned before anything else, so every later step
        // sees the new identity.
        oldSysId.clear();
        newSysId.setId();

        int oldDataType = getDataType();

        super.basicSetDataType(dataType);

        // Values are converted after the new type is stored. A value that cannot be converted
        // throws IllegalArgumentException out of the redo, with the type already stored.
        convertInitValue(dataType);
        convertEditValue(dataType);

        super.setTagSystemId(newSysId);
        
        resetDefaultFormatForType();
        defaultForceable();
        defaultInitForced();
        applyRetentiveMode(retentive);

        // The Modbus range is recalculated once the new type, values and retentive mode are in
        // place.
        AdjustModbusRange();

        propertyChanged("tagdatatype", oldDataType, dataType);
    }

    @Override
    public void setTagType(AdcTagDefine.TagDataType TagType) {
        // Goes through castDataType, which unlike setDataType renames, clears the address and
        // reallocates Modbus.
        castDataType(TagType.getTypeNumber());
    }

    public void castDataType(int dataType) {
        // Does nothing when the type is unchanged. A type that is neither 0 nor a valid type
        // number is ignored.
        if (getDataType() == dataType)
            return;
        
        if (dataType == 0 || AdcTagDefine.TagDataType.isValidTypeNumber(dataType)) {
            int oldDataType = getDataType();
            AdcTagSystemId oldSysId = getTagSystemId();
            int basicDataType = TagUtils.toBaseType(dataType);
            AdcTagSystemId newSysId = new AdcTagSystemId(basicDataType,false);
            
            String address = getIOAddress();
            // The address is handed to a recreated tag only when the old type is simple and the
            // tag has an address. That tag is built from the old id, old type and address; its
            // comment is carried over only when isMstTag is true.
            boolean addIndex = TagUtils.isSimpleType(oldDataType) && address != null && !address.isEmpty();
            TagManager2.AddTagEdit ioEdit = addIndex ? TagManager2.getInstance().createAddTagEdit(oldSysId, oldDataType, address, isMstTag() ? getComment() : null) : null;
            String tagName = getTagName();
            // A tag named exactly after its address is renamed to "Was_" plus the address.
            // Example: tag "X5" at "X5" becomes "Was_X5", leaving "X5" free for the recreated tag.
            String newTagName = (!addIndex || !tagName.equals(address)) ? tagName : "Was_" + address;

            boolean retentive = isRetentiveMode();
            boolean newRetentive = TagUtils.isPrimitiveType(dataType) ? false : retentive;

            boolean okEdit = false;
            
            try {
                EditManager.beginGroup();
                
                // The project is captured once, so redo and undo work in the same Modbus address
                // space.
                AdcProject project = getDictionary().getProject();
                
                // Redo clears the address and then runs the add-tag edit's redo; undo restores the
                // name and address and runs its undo. Notification is asked for only for string or
                // array tags, as judged before the change.
                okEdit = executeUndoableWithDictionary(dataType, () -> applyCastDataType(project, newTagName, oldDataType, dataType, oldSysId, newSysId, newRetentive, "", ioEdit == null ? null : () -> ioEdit.redo()),
                        oldDataType, () -> applyCastDataType(project, tagName, dataType, oldDataType, newSysId, oldSysId, retentive, address, ioEdit == null ? null : () -> ioEdit.undo()), isStringTag() || isArrayTag());

                
            } catch (IllegalArgumentException iae) {
                throw iae;
            } finally {
                EditManager.finishGroup(okEdit);
            }
        }
    }

    // called for cast data type
    private void applyCastDataType(AdcProject project, String tagName, int oldDataType, int dataType, AdcTagSystemId oldSysId, AdcTagSystemId newSysId, boolean retentive, String address, Runnable ioEdit) {
          // The rename runs first, so a duplicate name throws before any other field changes.
          renameTo(tagName, false);
          
          oldSysId.clear();                
          newSysId.setId();
          
          applyRetentiveMode(retentive);
          basicSetIOAddress(address);
          
          basicSetDataType(dataType);
          basicSetTagSystemId(newSysId);
          
          // The add-tag edit runs only after this tag has released the old address and id, so the
          // recreated tag can take them.
          if (ioEdit != null) {
               ioEdit.run();
          }
          
          convertInitValue(dataType);
          convertInitForceValue(dataType);
          // The current value is dropped rather than converted; the init, init-force and edit
          // values are converted.
          setCurnValue(null);
          convertEditValue(dataType);
          
          // The display format is kept when it is still valid for the new type, and reset
          // otherwise.
          repairDefaultFormat();
          defaultForceableUndoable();
          
          // Passing the old type means the previous range is freed under the old type, while the
          // new range is taken under the current type.
          allocateModbusRange(oldDataType, getModbusStartAddr(), project.getModbusAddrOption());

          propertyChanged("tagdatatype", oldDataType, dataType);
    }

    /**
     * Retrieve the tagsystemid with the base type
     */
    public AdcTagSystemId getCompatibleSysId() {
        AdcTagSystemId sysId = getTagSystemId();
        int cdt = sysId.getDataType();
        // The base type is taken from the id's own data type rather than from the tag's.
        int bdt = TagUtils.toBaseType(cdt);
        
        // For a non-primitive base type, a new id object is returned. Otherwise the tag's own id
        // object is returned, not a copy.
        if (TagUtils.isNonPrimitiveType(bdt))
            sysId = new AdcTagSystemId(bdt);
        
        return sysId;
    }
    
    /**
     * Convert the init value from one data type to another data type.
     */
    private void convertInitValue(int newDataType) {
        try {
            AdcDataType initValue = getInitValue();
            // For array types, the init value must already be an AdcArray. Each element is
            // converted in place within that same array object.
            if (TagUtils.isAnyArrayType(newDataType)) {
                AdcArray av = (AdcArray) initValue;
                av.setElementDataType(newDataType);
                
                for (int[] element = av.getFirstIndex(); element != null; element = av.getNextIndex(element)) {
                    AdcDataType newElementValue = convertValue(newDataType, av.getElementValue(element));
                    av.setElementValue(newElementValue, element);
                }
                
            } else {
                initValue = convertValue(newDataType, initValue);
            }
            
            // For arrays, the object stored is the same one, so the event reports the same value
            // as both old and new.
            applyInitValue(initValue);
            
        } catch (IllegalArgumentException iae) {
            // Only IllegalArgumentException is wrapped with this message; other exceptions, such
            // as a failed cast, pass through unchanged.
            throw new IllegalArgumentException("Cannot convert Init Value to new type", iae);
        }
    }

    /**
     * Convert the edit value from one data type to another data type.
     */
    private void convertEditValue(int newDataType) {
        try {
            // getEditValue creates an edit value when none exists, so there is always something to
            // convert.
            AdcDataType editValue = getEditValue();
            if (TagUtils.isAnyArrayType(newDataType)) {
                AdcArray av = (AdcArray)editValue;
                av.setElementDataType(newDataType);
                
                for (int[] element = av.getFirstIndex(); element != null; element = av.getNextIndex(element)) {
                    AdcDataType newElementValue = convertValue(newDataType, av.getElementValue(element));
                    av.setElementValue(newElementValue, element);
                }
                
            } else {
                editValue = convertValue(newDataType, editValue);
            }
            
            // Stored through setEditValue, so its type check applies and a value it rejects is not
            // stored.
            setEditValue(editValue);
            
        } catch (IllegalArgumentException iae) {
            throw new IllegalArgumentException("Cannot convert Edit Value to new type", iae);
        }
    }

    /**
     * Convert the init force value from one data type to another data type.
     */
    private void convertInitForceValue(int newDataType) {
        try {
            AdcDataType initForceValue = getInitForceValue();
            // A null init-force value stays null, but applyInitForceValue below still runs and
            // fires its event.
            if (initForceValue != null) {
                if (TagUtils.isAnyArrayType(newDataType)) {
                    AdcArray av = (AdcArray) initForceValue;
                    av.setElementDataType(newDataType);
                    
                    for (int[] element = av.getFirstIndex(); element != null; element = av.getNextIndex(element)) {
                        AdcDataType newElementValue = convertValue(newDataType, av.getElementValue(element));
                        av.setElementValue(newElementValue, element);
                    }
                    
                } else {
                    initForceValue = convertValue(newDataType, initForceValue);
                }
            }
            
            applyInitForceValue(initForceValue);
            
        } catch (IllegalArgumentException iae) {
            throw new IllegalArgumentException("Cannot convert Initial Force Value to new type", iae);
        }
    }

    /**
     * Convert the specified value to the specified new data type.
     */
    private AdcDataType convertValue(int newDataType, AdcDataType source) {
        if (TagUtils.isFloatType(newDataType)) {
            // Convert to float32 from the integer bits of the source.
            int bits = source.intBits();
            return new AdcFloat32((double) bits);
            
        } else {
            // Convert the value and not the bits. 
            AdcDataType result = TagUtils.createDataTypeFromValue(newDataType, source.intValue());

            try {
                result.setValue(String.valueOf(source.intValue()));
                return result;
            } catch (RuntimeException exc) {
                // A runtime failure from setValue is reported as IllegalArgumentException, which
                // the convert* callers wrap again with the name of the value.
                throw new IllegalArgumentException("Cannot convert value to new type.", exc);
            }
        }
    }

    public int getStrLength() {
        // For string tags, the element size is the string length; every other type reports 0.
        return isStringTag() ? getElementSize() : 0;
    }

    public void setStrLength(AdcInteger value) {
        setStrLength(value.intValue());
    }

    public void setStrLength(int strLength) {
        EditManager.beginGroup();
        
        boolean success = false;
        
        try {
        
            int oldStrLength = getStrLength();
            // Redo resets the retentive listeners, applies the new length and then checks the
            // total, throwing CannotRedoException when it is too large. Undo reapplies the old
            // length without a check.
            success = executeTagUndoable(strLength, () -> {
                resetRetentiveStatus();
    
                applyStrLength(strLength);
    
                checkRetentiveSize();
    
            }, oldStrLength, () -> applyStrLength(oldStrLength), true, false);
        } catch (IllegalArgumentException iae) {
            throw iae;
        }finally {
            EditManager.finishGroup(success);   
        }
    }

    private void applyStrLength(int strLength) {
        int oldStrLength = getStrLength();
        basicSetStrLength(strLength);

        // The string length changes each element's Modbus size through AdcString.ModbusSize, so
        // the range is recalculated.
        AdjustModbusRange();

        propertyChanged("strlength", oldStrLength, strLength);
        // The false/true pair always differs, so listeners of "retentivesize" are always told to
        // recompute.
        propertyChanged("retentivesize", false, true);
    }

    public void basicSetStrLength(int strLength) {
        AdcDataType initValue = getInitValue();
        
        // A single string has its init, edit and current values resized, each only when it is
        // present and is an AdcString.
        if (initValue instanceof AdcString) {
            AdcString sv = (AdcString) initValue;
            sv.setStrLength(strLength);
            
            AdcDataType editValue = super.getEditValue();
            if (editValue != null && editValue instanceof AdcString) {
                sv = (AdcString) editValue;
                sv.setStrLength(strLength); 
            }
            
            AdcDataType curnValue = super.getCurnValue();
            if (curnValue != null && curnValue instanceof AdcString) {
                sv = (AdcString) curnValue;
                sv.setStrLength(strLength);
            }
            
        } else if (initValue instanceof AdcArray && isStringTag()) {
            AdcArray av = (AdcArray) initValue;
            Iterator itr = av.iterator(AdcString.class);
            while (itr.hasNext()) {
                AdcString sv = (AdcString) itr.next();
                sv.setStrLength(strLength);
            }
        }

        AdjustModbusRange();
    }

    @Override
    public void setDeleted(boolean deleted) {
        // Not undoable; only the event is fired.
        boolean oldDeleted = isDeleted();
        super.setDeleted(deleted);
        propertyChanged("deleted", oldDeleted, deleted);
    }

    /**
     * Set the retentive mode to the specified state.
     */
    public void setRetentiveMode(Boolean retentive) {
        // This tag's edit and one edit for each structure element are recorded in the same group.
        // The elements repeat the call recursively with the same flag.
        EditManager.beginGroup();
        Boolean oldRetentive = isRetentiveMode();
        // Redo resets the retentive listeners, applies the mode and then checks the total. Undo
        // only restores the old mode.
        executeUndoable(retentive, () -> {
            resetRetentiveStatus();
            applyRetentiveMode(retentive);
            checkRetentiveSize();

        }, oldRetentive, () -> applyRetentiveMode(oldRetentive));
        
        if (isStructure()) {
            getStructureElements().stream().forEach(e -> e.setRetentiveMode(retentive));
        }
        
        EditManager.endGroup();
    }

    private void applyRetentiveMode(Boolean retentive) {
        Boolean oldRetentive = isRetentiveMode();
        super.setRetentiveMode(retentive);

        // "retentivesize" is fired alongside the mode change because retentive mode changes the
        // retentive total.
        propertyChanged("retentivemode", oldRetentive, retentive);
        propertyChanged("retentivesize", false, true);
    }

    /**
     * Set the identification of the wiring address or wiring position.
     */
    @Override
    public void setWiringLabel(String s) {
        String oldWiringLabel = getWiringLabel();
        // The old label is captured before the edit, so undo reapplies it through the same
        // event-firing path.
        executeUndoable(s, () -> applyWiringLabel(s), oldWiringLabel, () -> applyWiringLabel(oldWiringLabel));
    }

    private void applyWiringLabel(String wiringLabel) {
        String oldWiringLabel = getWiringLabel();
        super.setWiringLabel(wiringLabel);
        propertyChanged("wiringlabel", oldWiringLabel, wiringLabel);
    }

    @Override
    public int getDefaultModbusStartAddr() {
        int start_addr = getModbusStartAddr();

        // A start of 0 means no address has been assigned, so the lowest free start is reported
        // instead.
        return (start_addr != 0) ? start_addr : getMinimumModbusStartAddr();
    }

    public int getModbusAddressUnits() {
        // Strings count AdcString.ModbusSize of their length per element, and every other type
        // counts one unit. Example: a 10-element array of a type other than string needs 10 units.
        int multiple = isStringTag() ? AdcString.ModbusSize(getStrLength()) : 1;
        return getElementCount() * multiple;
    }

    /**
     * Adjust the size of this tag in modbus addresses to match the current size of tag definition
     */
    public void AdjustModbusRange() {
        // A structure never reallocates a range of its own; only the leaf element tags hold Modbus
        // ranges.
        if (isStructure()) {
            getStructureElements().forEach(e -> e.AdjustModbusRange());
        } else {
            // Reapplying the current start recomputes the last address for the current size and
            // reallocates the range.
            applyModbusStartAddr(getModbusStartAddr());
        }
    }
    
    // for nested editing
    private void applyModbusStartAddr(Integer modbusStartAddr) {
        // Uses the current project's address option. When it is null, allocateModbusRange stores
        // only the start.
        AdjustModbusRange(modbusStartAddr, AdcSystem.getProject().getModbusAddrOption());
    }

    /**
     * Adjust this tags's modbus start address.
     */
    public void AdjustModbusRange(Integer startaddr, AdcModbusAddress addressBase) {
        // The current type is used both to free the old range and to take the new one.
        allocateModbusRange(getDataType(), startaddr, addressBase);
    }

    private void allocateModbusRange(int oldDataType, Integer startaddr, AdcModbusAddress addressBase) {
        // Without an address space, only the start is stored; the last address and allocations are
        // left unchanged.
        if (addressBase == null) {
            this.setModbusStartAddrRaw(startaddr);
            return;
        }

        int reservedStartAddress = AdcModbusAddress.getBaseAddress(getDataType());

        // A nonzero start at or below the type's base address is rejected. Example: with a base of
        // 1000, start 1000 throws, while 1001 goes on to the availability check. A start of 0
        // passes both checks, and since its last address calculates as 0, it records 0..0.
        if (startaddr != 0 && startaddr <= reservedStartAddress) {
            // Request is for a range beginning within the reserved range
            throw new IllegalArgumentException(
                    "Modbus address " + startaddr +
                            " must be greater than " + reservedStartAddress +
                            " for tag named \"" + getTagName() + "\"" + ", ID " + getSystemId());
        } else if (!isModbusRangeAvailable(startaddr, addressBase)) {
            int lastAddr = CalculateModbusLastAddress(startaddr);
            
            // Equal start and last means a single address, which only changes the wording of the
            // message.
            if (startaddr == lastAddr) {
                throw new IllegalArgumentException(
                                "Tag named \"" + getTagName() + "\"" +
                                    ", ID " + getSystemId() +
                                    " needs modbus address " + startaddr +
                                    ", but it is already in use.");
            } else {
                throw new IllegalArgumentException(
                                "Tag named \"" + getTagName() + "\"" +
                                    ", ID " + getSystemId() +
                                    " needs modbus addresses " + startaddr +
                                    " through " + lastAddr +
                                    ", but some or all of these are already in use.");
            }
        } else {
            int oldStart = getModbusStartAddr();
            int oldLast = getModbusLastAddr();

            int newStart = startaddr;
            int newLast = CalculateModbusLastAddress(newStart);
            
            int oldSize = oldLast - oldStart + 1;
            int newSize = newLast - newStart + 1;
            
            // Deallocate the old range and take the new range
            addressBase.deallocateExplicitNum(oldDataType, oldStart, oldSize);
            addressBase.allocateExplicitNum(getDataType(), newStart, newSize);
            
            // Set the new range for the tag.
            this.setModbusStartAddrRaw(startaddr);
            this.setModbusLastAddrRaw(newLast);
        }
    }
    
    public AsyncUndoableEdit getAdjustModbusRangeUndoEdit(AdcModbusAddress addressBase) {
        Integer oldStartAddr    = getModbusStartAddr();
        Integer oldLastAddr     = getModbusLastAddr();

        // The current start is kept if its recalculated range is free. Otherwise the tag moves to
        // the lowest free start.
        boolean avail = isModbusRangeAvailable(oldStartAddr, addressBase);
        Integer newStartAddr    = avail ? oldStartAddr : getMinimumModbusStartAddr();
        Integer newLastAddr     = CalculateModbusLastAddress(newStartAddr);

        // Sizes are fixed when the edit is built; redo and undo swap exactly these ranges, using
        // the data type current at the time they run.
        int oldSize = oldLastAddr - oldStartAddr + 1;
        int newSize = newLastAddr - newStartAddr + 1;

        // The edit is only returned; the caller performs and records it.
        return new TagUndoEdit(new Integer[] { oldStartAddr, oldLastAddr }, new Integer[] { newStartAddr, newLastAddr }) {

            @Override
            public void redo() {
                super.redo();

                // Deallocate the old range and take the new range
                addressBase.deallocateExplicitNum(AdcTag.this.getDataType(), oldStartAddr, oldSize);
                addressBase.allocateExplicitNum(AdcTag.this.getDataType(), newStartAddr, newSize);

                // Set the new range for the tag.
                AdcTag.this.setModbusStartAddrRaw(newStartAddr);
                AdcTag.this.setModbusLastAddrRaw(newLastAddr);
            }

            @Override
            public void undo() {
                super.undo();

                // Deallocate the new range and take the original range
                addressBase.deallocateExplicitNum(AdcTag.this.getDataType(), newStartAddr, newSize);
                addressBase.allocateExplicitNum(AdcTag.this.getDataType(), oldStartAddr, oldSize);

                // Set the original range for the tag.
                AdcTag.this.setModbusStartAddrRaw(oldStartAddr);
                AdcTag.this.setModbusLastAddrRaw(oldLastAddr);
            }
        };
    }

    @Override
    public int getMinimumModbusStartAddr() {
        // The result is the type's base address plus the first free offset that fits this tag's
        // units. The search is made with this tag's own range temporarily freed, so it may return
        // the tag's current start.
        return computeModbusOffset((addrOption) -> addrOption.nextAvailOffsetNoAlloc(getDataType(), getModbusAddressUnits()));
    }

    @Override
    public int getMaximumModbusStartAddr() {
        // Uses the same temporary release of this tag's range as the minimum.
        return computeModbusOffset((addrOption) -> addrOption.lastAvailOffsetNoAlloc(this));
    }

    private int computeModbusOffset(Function<AdcModbusAddress,Integer> offsetFunction) {
        AdcModbusAddress addrOption = AdcSystem.getProject().getModbusAddrOption();
        int start = getModbusStartAddr();
        int size = getModbusLastAddr() - start + 1;
        // A start of 0 means nothing is allocated, so nothing is freed or taken back.
        if (start > 0)
            addrOption.deallocateExplicitNum(getDataType(), start, size);
        
        // Example: with base address B and the function returning offset 7, the result is B + 7.
        int offset = AdcModbusAddress.getBaseAddress(getDataType()) + offsetFunction.apply(addrOption);
        // Takes back the exact range freed above, so the address space ends unchanged.
        if (start > 0)
            addrOption.allocateExplicitNum(getDataType(), start, size);
        return offset;
    }

    public AsyncUndoableEdit getSetIOAddressUndoEdit(String newIOAddr, boolean convertName) {
        String oldIOAddress = getIOAddress();
        // Everything the edit needs is computed once in the instance initializer below, at
        // construction. newDataType stays 0 unless the address is being cleared.
        return new TagUndoEdit(oldIOAddress, newIOAddr, false, true) {
            String oldTagName = AdcTag.this.getTagName();
            String newTagName = oldTagName;
            AdcTagSystemId oldSystemId = AdcTag.this.getTagSystemId();
            AdcTagSystemId newSystemId = oldSystemId;
            int newDataType;
            boolean wasIOPlaceholder = AdcTag.this.isIOPlaceholder();
            String oldComment = AdcTag.this.getComment();
            String newComment = oldComment;
            TagDictionary dict = AdcTag.this.getDictionary();
            AdcTag conflictTag = null;
            AdcTag placeHolderTag = null;
            
            {
                // Nothing is precomputed for a null address or one equal to the old address; redo
                // then rewrites the current values unchanged.
                if (newIOAddr != null && !newIOAddr.equals(oldIOAddress)) {
                    conflictTag = dict.getTagByIoAddress(newIOAddr);
                    // A tag named after its old address gets a "Was_" name, so that name can pass
                    // to the placeholder.
                    newTagName = AdcTag.this.convertTagName();
                    
                    // Clearing the address moves the tag to its base-type-compatible id, whose
                    // type is kept so that redo can assign it.
                    if (newIOAddr.isEmpty()) {
                        newSystemId = AdcTag.this.getCompatibleSysId();
                        newDataType = newSystemId.getDataType();
                    } else if (conflictTag != null) {
                        newSystemId = conflictTag.getTagSystemId();
                    }
                      
                    if (convertName) {
                        // When the old address was set, a placeholder tag is built for it, using
                        // the old id and a default value. When isMstTag is true, its comment is
                        // the status-bit label for that address. This tag's comment is then
                        // cleared.
                        if (!oldIOAddress.isEmpty()) {
                            AdcDataType initValue = TagUtils.createDefaultDataType(AdcTag.this.getDataType());
                            placeHolderTag = new AdcTag(oldIOAddress, AdcTag.this.getDataType(), oldSystemId, initValue);
                            placeHolderTag.basicSetIOAddress(oldIOAddress);
                            placeHolderTag.basicSetComment(AdcTag.this.isMstTag() ? AdcTag.this.getStatusBitLabelForAddress(oldIOAddress) : null);
                            placeHolderTag.setIOPlaceholder(true);
                            newComment = "";
                        } else {
                            // With no previous address, when a tag that isMstTag moves onto an
                            // occupied address, it takes over that tag's comment.
                            if (conflictTag != null && AdcTag.this.isMstTag()) {
                                newComment = conflictTag.getComment();
                            }
                        }
                    }
                }
            }
            
            @Override
            public boolean isSignificant() {
                // Clearing the placeholder flag is a change in itself, so the edit counts as
                // significant even when the address is unchanged.
                return wasIOPlaceholder || super.isSignificant();
            }
            
            @Override
            public void redo() {
                super.redo();
                
                // The conflicting tag leaves the dictionary before this tag takes its address, and
                // on undo comes back only after this tag has released it.
                if (conflictTag != null) {
                    dict.removeTag(conflictTag);
                }
                
                // These calls go straight to BasicTag, so no nested edits are recorded while the
                // edit is being applied.
                AdcTag.super.setTagName(newTagName);
                
                if (newDataType > 0) {
                    newSystemId.setId(newDataType);
                }
                
                AdcTag.super.setTagSystemId(newSystemId);
                AdcTag.super.setIOAddress(newIOAddr);
                AdcTag.super.setIOPlaceholder(false);
                AdcTag.super.setComment(newComment);
                
                // The dictionary entry is rekeyed from the old name, id and address to the new
                // ones.
                dict.updateTagFields(AdcTag.this, oldTagName, oldSystemId.getSysId(), oldIOAddress);
                
                // The placeholder is added only after this tag has released the old address.
                if (placeHolderTag != null) {
                    dict.addTag(placeHolderTag);
                }
                
                AdcTag.this.propertyChanged("tagname", oldTagName, newTagName);
                AdcTag.this.propertyChanged("systemid", oldSystemId, newSystemId);
                AdcTag.this.propertyChanged("ioaddress", oldIOAddress, newIOAddr);
                AdcTag.this.propertyChanged("comment", oldComment, newComment);
            }
            
            @Override
            public void undo() {
                super.undo();
                
                // Undo runs in the reverse order: the placeholder is removed, the fields restored,
                // the dictionary rekeyed, any id assigned on redo cleared and the conflicting tag
                // restored.
                if (placeHolderTag != null) {
                    dict.removeTag(placeHolderTag);
                }
                
                AdcTag.super.setTagName(oldTagName);
                AdcTag.super.setTagSystemId(oldSystemId);
                AdcTag.super.setIOAddress(oldIOAddress);
                AdcTag.super.setIOPlaceholder(wasIOPlaceholder);
                AdcTag.super.setComment(oldComment);
                
                dict.updateTagFields(AdcTag.this, newTagName, newSystemId.getSysId(), newIOAddr);
                
                if (newDataType > 0) {
                    newSystemId.clear();
                }
                
                if (conflictTag != null) {
                    dict.addTag(conflictTag);
                }
                
                AdcTag.this.propertyChanged("tagname", newTagName, oldTagName);
                AdcTag.this.propertyChanged("systemid", newSystemId, oldSystemId);
                AdcTag.this.propertyChanged("ioaddress", newIOAddr, oldIOAddress);
                AdcTag.this.propertyChanged("comment", newComment, oldComment);
            }
        };
    }

    private boolean isModbusRangeAvailable(int modbusStartAddr, AdcModbusAddress addressBase) {
        boolean avail = true;
        // A start of 0 is always available. Otherwise this tag's own range is freed during the
        // check, so overlap with itself does not count. Example: a tag at 10..11 moving to 11..12
        // is not blocked by its own address 11.
        if (modbusStartAddr != 0) {
            int newStart = modbusStartAddr;
            int newLast = CalculateModbusLastAddress(modbusStartAddr);
            int oldStart = getModbusStartAddr();
            int oldLast = getModbusLastAddr();
            
            int oldSize = oldLast - oldStart + 1;
            int newSize = newLast - newStart + 1;
            addressBase.deallocateExplicitNum(getDataType(), oldStart, oldSize);
            
            avail = addressBase.isAvailable(getDataType(), newStart, 0, newSize);
            // Takes back the old range, so the address space ends unchanged.
            addressBase.allocateExplicitNum(getDataType(), oldStart, oldSize);
        }
        
        return avail;
    }
    
    /**
     * Register the start address within the modbus space.
     */
    private void allocateModbusAddressRange(int modbusStartAddr) {
        // Uses the dictionary's project rather than AdcSystem's current project.
        TagDictionary dict = getDictionary();
        AdcProject proj = dict.getProject();
        AdcModbusAddress addressBase = proj.getModbusAddrOption();
        
        // The check frees this tag's current range first. Callers such as allocateModbusAddresses
        // reset that range beforehand so that nothing stale is involved.
        if (!isModbusRangeAvailable(modbusStartAddr, addressBase)) {
            int lastAddr = CalculateModbusLastAddress(modbusStartAddr);
            if (modbusStartAddr == lastAddr) {
                throw new IllegalArgumentException(
                        "Tag named \"" + getTagName() + "\"" + ", ID " + getSystemId() +
                            " needs modbus address " + modbusStartAddr +
                            ", but it is already in use.");
            } else {
                throw new IllegalArgumentException(
                        "Tag named \"" + getTagName() + "\"" + ", ID " + getSystemId() +
                            " needs modbus addresses " + modbusStartAddr +
                            " through " + lastAddr +
                            ", but some or all of these are already in use.");
            }
        } else {
            int newStart = modbusStartAddr;
            int newLast = CalculateModbusLastAddress(newStart);
            
            // Take the new range.
            addressBase.allocateExplicitNum(getDataType(), newStart, newLast - newStart + 1);
            
            // Set the new range
            super.setModbusStartAddr(modbusStartAddr);
            super.setModbusLastAddr(newLast);
        }
    }

    /**
     * Claim modbus addresses for this tag based on its modbus start address.
     */
    public void allocateModbusAddresses() {
        int startaddr = getModbusStartAddr();

        // Reset the range so that the current start address is allocated afresh.
        basicSetModbusStartAddr(0);
        basicSetModbusLastAddr(-1);

        allocateModbusAddressRange(startaddr);
    }

    /**
     * Set the modbus start address for this tag.
     */
    @Override
    public void setModbusStartAddr(int modbusStartAddr) {
        AdcProject project = AdcSystem.getProject();
        // Without a project, the start is stored directly and no edit is recorded.
        if (project == null) {
            this.setModbusStartAddrRaw(modbusStartAddr);
        } else {
            int oldStartAddr = getModbusStartAddr();

            // When both are 0, the old value is recorded as null, so the edit counts as
            // significant and its redo still reallocates.
            Integer oldValue = (oldStartAddr == 0 && modbusStartAddr == 0) ? null : Integer.valueOf(oldStartAddr);

            // Redo and undo both reallocate through applyModbusStartAddr, so the address space
            // follows the start.
            executeUndoable(Integer.valueOf(modbusStartAddr), () -> applyModbusStartAddr(modbusStartAddr), oldValue, () -> applyModbusStartAddr(oldStartAddr));
        }
    }

    // for nested editing
    final void setModbusStartAddrRaw(Integer modbusStartAddr) {
        int oldModbusStartAddr = getModbusStartAddr();
        // A null start is stored as 0.
        int intModbusStartAddr = (modbusStartAddr == null) ? 0 : modbusStartAddr;

        super.setModbusStartAddr(intModbusStartAddr);
        propertyChanged("modbusstartaddr", oldModbusStartAddr, intModbusStartAddr);
    }

    /**
     * Set the last modbus address to the supplied value.
     */
    @Override
    @Deprecated
    public void setModbusLastAddr(int modbusLastAddr) {
        int oldModbusLastAddr = getModbusLastAddr();
        // Undoable, but it only records the value; no address space is updated.
        executeUndoable(modbusLastAddr, () -> setModbusLastAddrRaw(modbusLastAddr), oldModbusLastAddr, () -> setModbusLastAddrRaw(oldModbusLastAddr));
    }

    // for nested editing
    final void setModbusLastAddrRaw(int modbusLastAddr) {
        // Fires "modbuslastaddr" with the previous and new values.
        int oldModbusLastAddr = getModbusLastAddr();
        super.setModbusLastAddr(modbusLastAddr);
        propertyChanged("modbuslastaddr", oldModbusLastAddr, modbusLastAddr);
    }

    /**
     * Calculate the last modbus address for the given start address.
     */
    public Integer CalculateModbusLastAddress(int startaddr) {
        int lastaddr = 0;

        // A start of 0, or no open project, gives 0. Otherwise the last address is start +
        // getNumAddresses(this) - 1. Example: start 100 needing 4 addresses gives 103.
        if (startaddr != 0) {
            AdcProject project = AdcSystem.getProject();
            if (project != null) {
                AdcModbusAddress addressBase = project.getModbusAddrOption();
                lastaddr = startaddr + addressBase.getNumAddresses(this) - 1;
            }
        }
        
        return Integer.valueOf(lastaddr);
    }

    public Integer CalculateModbusLastAddress() {
        return CalculateModbusLastAddress(getModbusStartAddr());
    }

    int getBasicModbusSpan() {
        AdcProject project = AdcSystem.getProject();
        // Returns 0 when no project is open.
        return (project != null) ? project.getModbusAddrOption().getBasicNumAddresses(this) : 0;
    }
    
    @Override
    public AdcDataType getInitValue() {
        // A missing or wrong-class init value is repaired before it is returned.
        ensureValuesPresent();
        return super.getInitValue();
    }
    
    public boolean honorsInitValue() {
        int dataType = getDataType();
        // For the type codes listed, the init value is not honored, and ensureValuesPresent leaves
        // it as it is.
        return dataType != 11
                && dataType != 12
                && dataType != 21
                && dataType != 22
                && dataType != 31
                && dataType != 32
                && dataType != 41
                && dataType != 42
                && dataType != 51
                && dataType != 52
                && dataType != 141
                && dataType != 142
                && dataType != 151
                && dataType != 152
                && dataType != 61
                && dataType != 62
                && dataType != 160
                && dataType != 180
                && dataType != 200
                && dataType != 300;
    }
    
    
    @Override
    public AdcDataType getDefaultValue() {
        ensureValuesPresent();
        // Same repair as getInitValue before delegating.
        return super.getDefaultValue();
    }
    
    // Edit value is conditionally created from init value, or from scratch if null, if not present
    @Override
    public AdcDataType getEditValue() {
        // Reads the raw values, so no init-value repair happens here.
        AdcDataType initValue = super.getInitValue();
        AdcDataType editValue = super.getEditValue();
        
        if (editValue == null) {
            // A missing edit value is a clone of the init value or, without one, a new value
            // shaped by the tag's rows, columns and string length. It is stored through
            // setEditValue, whose type check applies.
            editValue = initValue != null ?
                (AdcDataType)initValue.clone(): 
                TagUtils.createArrayDataType(getDataType(), getNumRows(), getNumCols(),null, getStrLength());
            setEditValue(editValue);
        } 
        
        if (initValue != null) {
            // Keep numrow and numcol up-to-date in the other values
            int rank = editValue.getRank();
            // Dimension 0 tracks the column count and dimension 1 the row count, each taken from
            // the init value.
            if (rank > 0 && editValue.getDimension(0) != initValue.getDimension(0))
                editValue.setDimension(0,getNumCols());
            if (rank > 1 && editValue.getDimension(1) != initValue.getDimension(1))
                editValue.setDimension(1,getNumRows());
        }
        
        return editValue;
    }
    
    @Override
    public void setInitValue(AdcDataType initValue) {
        // Ignored when the tag does not support init values or the type check fails.
        if(isInitValueSupported() && assertIsMatchingDataType(initValue,"Init")) {
            // getInitValue may repair the stored value, so undo restores the repaired value.
            AdcDataType oldInitValue = getInitValue();
              executeUndoable(initValue, () -> applyInitValue(initValue), oldInitValue, () -> applyInitValue(oldInitValue));
        }   
    }

    private void applyInitValue(AdcDataType initValue) {
        AdcDataType oldInitValue = getInitValue();
        super.setInitValue(initValue);
        
        if (initValue != null) {
            // The tag's display format is stamped on the new value so that it displays the same as
            // the others.
            initValue.setDefaultFormat(getDefaultFormat());   
        }
        
        propertyChanged("initvalue", oldInitValue, initValue);
    }

    /**
     * Set the init value of the specified element of an array tag.
     */
    public void setElementInitValue(AdcDataType initValue, int... indices) {
        AdcDataType initialValue = getInitValue();
        
        // Only array init values take per-element edits; for any other value the call does
        // nothing.
        if (initialValue instanceof AdcArray) {
            AdcArray av = (AdcArray) initialValue;
            // Old and new elements are swapped within the same array object; no new array is
            // stored.
            AdcDataType oldInitValue = av.getElementValue(indices);
            executeUndoable(initValue, () -> {
                av.setElementValue(initValue, indices);
                propertyChanged("initvalue", oldInitValue, initValue);
            }, oldInitValue, () -> {
                av.setElementValue(oldInitValue, indices);
                propertyChanged("initvalue", initValue, oldInitValue);
            });
        }   
    }

    @Override
    public void setInitForceValue(AdcDataType initForceValue) {
        // When the type check fails, nothing is recorded.
        if (assertIsMatchingDataType(initForceValue, "Init Forced")) {
            AdcDataType oldInitForceValue = getInitForceValue();
            executeUndoable(initForceValue, () -> applyInitForceValue(initForceValue), oldInitForceValue, () -> applyInitForceValue(oldInitForceValue));
        }
    }

    private void applyInitForceValue(AdcDataType initForceValue) {
        AdcDataType oldInitForceValue = getInitForceValue();
        super.setInitForceValue(initForceValue);
        
        if (initForceValue != null) {
            // The tag's display format is stamped on the new value, as for the init value.
            initForceValue.setDefaultFormat(getDefaultFormat());
        }
        
        propertyChanged("initforcevalue", oldInitForceValue, initForceValue);
    }

    private void ensureValuesPresent() {
        // Runs only when init values are honored and a system id exists.
        if (honorsInitValue() && getTagSystemId() != null) {
            Class valueClass = TagUtils.getDataTypeClass(getDataType());
            AdcDataType initValue = super.getInitValue();
            
            // A missing value is replaced by a 1×1 default with string length -1, so any earlier
            // array shape is lost.
            if (initValue == null) {
                AdcDataType reCreatedInitValue = TagUtils.createArrayDataType(getDataType(), 1, 1, null, -1);
                if (debugLogging) System.out.println(AppLogger.getCallerTrace() + "init value is null for tag " + getTagName() + " sysid " + getTagSystemId() + ".  Recreating default.");
                basicSetInitValue(reCreatedInitValue);
            
            } else if (initValue.getClass() != valueClass) {
                AdcDataType reCreatedInitValue = TagUtils.createArrayDataType(getDataType(), 1, 1, null, -1);
                if (debugLogging) System.out.println(AppLogger.getCallerTrace() + "init value is wrong type (" + initValue.getClass().getSimpleName() + ") for tag " + getTagName() + " sysid " + getTagSystemId() + ".  Recreating default.");
                basicSetInitValue(reCreatedInitValue);
            }
        }
        
        // The force value is checked only for types that support forcing. Its expected class is
        // taken from a freshly built default.
        if (supportsForcing() && getTagSystemId() != null) {
            AdcDataType reCreatedInitForceValue = TagUtils.createArrayDataType(getDataType(), 1, 1, null, -1);
            AdcDataType initForceValue = super.getInitForceValue();
            
            if (initForceValue == null) {
                if (debugLogging) System.out.println(AppLogger.getCallerTrace() + "init Force Value is null for tag " + getTagName() + " sysid " + getTagSystemId() + ".  Recreating default.");
                basicSetInitForceValue(reCreatedInitForceValue);
            
            } else if (initForceValue.getClass() != reCreatedInitForceValue.getClass()) {
                if (debugLogging) System.out.println(AppLogger.getCallerTrace() + "init Force Value is wrong type (" + initForceValue.getClass().getSimpleName() + ") for tag " + getTagName() + " sysid " + getTagSystemId() + ".  Recreating default.");
                basicSetInitForceValue(reCreatedInitForceValue);
            }
        }
    }

    @Override
    public void setRemoteAccess(boolean remote) {
        boolean oldRemoteAccess = isRemoteAccess();
        // The old flag is captured first, so undo reapplies it, passing the limit check again.
        executeUndoable(remote, () -> applyRemoteAccess(remote), oldRemoteAccess, () -> applyRemoteAccess(oldRemoteAccess));
    }

    private void applyRemoteAccess(Boolean remoteAccess) {
        Boolean oldRemoteAccess = isRemoteAccess();
        TagManager2 tag_manager = TagManager2.getInstance();
        // Only a change from false to true is checked against the 10000 limit, counted over the
        // current remote-access tags; a null on either side skips the check.
        if (remoteAccess != null && oldRemoteAccess != null && remoteAccess && !oldRemoteAccess && tag_manager.countRemoteAccess() >= 10000) {
            throw new IllegalArgumentException("There cannot be more than 10000 Remote Access tags");
        }
        super.setRemoteAccess(remoteAccess);
        propertyChanged("remoteaccess", oldRemoteAccess, remoteAccess);
    }

    /**
     * Set the remote access flag of the specified element of an array tag.
     */
    public void setElementRemoteAccess(boolean remoteAccess, int... indices) {
        AdcDataType initValue = getInitValue();

        // Only array init values take per-element flags; for any other value nothing happens.
        if (initValue instanceof AdcArray) {
            AdcArray av = (AdcArray) initValue;
            AdcDataType elementValue = av.getElementValue(indices);
            // The flag lives on the element object itself, which both redo and undo modify in
            // place.
            boolean oldRemoteAccess = elementValue.isRemoteAccess();
            executeUndoable(remoteAccess, () -> {
                elementValue.setRemoteAccess(remoteAccess);
                propertyChanged("remoteaccess", oldRemoteAccess, remoteAccess);
            }, oldRemoteAccess, () -> {
                elementValue.setRemoteAccess(oldRemoteAccess);
                propertyChanged("remoteaccess", remoteAccess, oldRemoteAccess);
            });
        }
    }

    private void applyComment(String comment) {
        // No truncation, undo record or event; only the constructors use this.
        super.setComment(comment);
    }

    /**
     * Set the comment for this tag. Use setElementComment(String comment, String elementName)
     * for a structure element.
     */
    @Override
    public void setComment(String comment) {
        String oldComment = getComment();
        // Cut to 512 characters; for example, a 600-character comment keeps its first 512. The
        // comment must not be null, since its length is read.
        comment = truncateText(comment, 512);
        String newComment = comment;
        executeUndoable(newComment, () -> updateComment(newComment), oldComment, () -> updateComment(oldComment));
    }

    @Override
    void setElementComment(String comment, String elementName) {
        try {
            // A null or empty element name sets the whole tag's comment instead.
            if (elementName != null && !elementName.isEmpty()) {
                String oldComment = getCommentElements().get(elementName);
                comment = truncateText(comment, 512);
                String newComment = comment;
                executeUndoable(newComment, () -> applyElementComment(newComment, elementName), oldComment, () -> applyElementComment(oldComment, elementName));
            } else {
                setComment(comment);
            }

        } catch (Exception e) {
            // Any exception, including an IllegalArgumentException raised by the edit, is logged
            // here and not rethrown.
            AppLogger.logError(e);
        }
    }

    public void updateComment(String comment) {
        String oldComment = getComment();
        // Fires "comment" with the old and new text.
        super.setComment(comment);
        propertyChanged("comment", oldComment, comment);
    }

    private void applyElementComment(String comment, String elementName) {
        String oldComment = getCommentElements().get(elementName);
        // Fires the same "comment" event as a whole-tag comment change.
        super.setElementComment(comment, elementName);
        
        propertyChanged("comment", oldComment, comment);
    }

    private void applyElementComments(HashMap<String,String> comments) {
        // Replaces all element comments at once, without an event.
        super.setElementComments(comments);   
    }
    
    @Override
    public void setForceable(Boolean forceable) {
        // Tracks the tag's dirty flag along with the forceable value, so undo and redo put back
        // the dirty state as well as the value.
        class ForceableUndoEdit extends TagUndoEdit {
            AdcTag editedTag;
            boolean dirtyBeforeEdit;
            boolean dirtyAfterRedo;

            ForceableUndoEdit() {
                // The old and new flags feed TagUndoEdit's isSignificant check.
                super(AdcTag.this.isForceable(), forceable);
                editedTag = AdcTag.this;
                dirtyBeforeEdit = AdcTag.this.isDirty();
                dirtyAfterRedo = true;
            }

            @Override
            public void redo() {
                // The value is applied first and the dirty flag set afterwards, so the flag
                // reflects this edit and not events from applyForceable.
                AdcTag.this.applyForceable(forceable);
                AdcTag.this.setDirty(dirtyAfterRedo);
                super.redo();
            }

            @Override
            public void undo() {
                AdcTag.this.applyForceable((Boolean) oldValue);
                AdcTag.this.setDirty(dirtyBeforeEdit);
                super.undo();
            }

            @Override
            protected void resetSavedUndo(Set<Object> dirtied) {
                // When the set holds no ForceableUndoEdit for the same tag, this edit clears the
                // tag's dirty flag and adds itself. A later edit for the same tag then finds a
                // match and keeps its redo state dirty.
                dirtyBeforeEdit = true;
                dirtyAfterRedo = dirtied.stream()
                        .anyMatch(e -> e instanceof ForceableUndoEdit && ((ForceableUndoEdit) e).editedTag == editedTag);
                if (!dirtyAfterRedo) {
                    editedTag.setDirty(false);
                    dirtied.add(this);
                }
                super.resetSavedUndo(dirtied);
            }

            @Override
            protected void resetSavedRedo(Set<Object> undirtied) {
                dirtyAfterRedo = true;
                // The mirror of resetSavedUndo: the first edit found for a tag clears its dirty
                // flag and adds itself to the set.
                dirtyBeforeEdit = undirtied.stream()
                        .anyMatch(e -> e instanceof ForceableUndoEdit && ((ForceableUndoEdit) e).editedTag == editedTag);
                if (!dirtyBeforeEdit) {
                    editedTag.setDirty(false);
                    undirtied.add(this);
                }
                super.resetSavedRedo(undirtied);
            }
        }

        // Recorded directly rather than through executeUndoable, because of the dirty-flag
        // handling above.
        EditManager.performAndRecord(new ForceableUndoEdit());
    }
    
    @Override
    public void setForced(boolean forced) {
        // Not undoable; the event reports the value as read back after storing.
        boolean oldForced = isForced();
        super.setForced(forced);
        propertyChanged("forced",oldForced,isForced());
    }

    final void applyForceable(Boolean forceable) {
        // Types that cannot be forced always hold null, and no event is fired for them.
        if(!supportsForcing()) {
            super.setForceable(null);
        } else {
            Boolean oldForceable = isForceable();
            TagManager2 tag_manager = TagManager2.getInstance();
            // Only a change from false to true is checked against the limit of 64 forceable tags;
            // a null on either side skips the check.
            if (forceable != null && oldForceable != null && forceable && !oldForceable && tag_manager.countForceable() >= 64) {
                throw new IllegalArgumentException("There cannot be more than 64 forceable tags");
            }
            super.setForceable(forceable);
            propertyChanged("forceable",oldForceable,forceable);
        }
    }
    
    private void defaultForceable() {
        // An existing flag is kept; only a missing one is filled in with false.
        if (!supportsForcing()) {
            super.setForceable(null);
        } else if (isForceable() == null) {
            super.setForceable(Boolean.valueOf(false));
        }
    }

    private void initForceable() {
        // Unlike defaultForceable, this always resets the flag to false, for a newly built tag.
        if (!supportsForcing()) {
            super.setForceable(null);
        } else {
            super.setForceable(Boolean.valueOf(false));
        }
        
    }

    private void defaultForceableUndoable() {
        // Goes through applyForceable, so the limit check and the event apply during a cast.
        if (!supportsForcing()) {
            applyForceable(null);
        } else if (isForceable() == null) {
            applyForceable(Boolean.valueOf(false));
        }
    }
    
    /**
     * Return whether the tag is forceable or not. Returns null if the tag cannot be forced.
     */
    @Override
    public Boolean getForceable() {
        Boolean forceable = super.isForceable();
        
        // For types that cannot be forced, the stored flag is ignored and null returned.
        return supportsForcing() ? forceable : null;
    }
    
    private boolean supportsForcing() {
        // Only single values that are not system tags, strings, arrays or structures can be
        // forced.
        return (!isSysTag() && !isArrayTag() && !isStructure() && !isStringTag());
    }
    
    @Override
    public void setInitForced(Boolean forced) {
        Boolean oldForced = getInitForced();
        // Undo reapplies the old flag, which stays null for types that cannot be forced.
        executeUndoable(forced, () -> applyInitForced(forced), oldForced, () -> applyInitForced(oldForced));
    }
    
    private void defaultInitForced() {
        // An existing flag is kept; only a missing one is filled in with false.
        if (!supportsForcing()) {
            super.setInitForced(null);
        } else if (getInitForced() == null) {
            super.setInitForced(Boolean.valueOf(false));
        }
    }

    private void applyInitForced(Boolean forced) {
        // Types that cannot be forced always hold null, and no event is fired for them.
        if (!supportsForcing()) {
            super.setInitForced(null);
        } else {
            Boolean oldInitForced = getInitForced();
            super.setInitForced(forced);
            propertyChanged("initforced", oldInitForced, forced);
        }
    }
    
    /**
     * Initialize the InitForced flag, or clear it if the tag cannot be forced.
     */
    private void initInitForced() {
        if (!supportsForcing()) {
            super.setInitForced(null);
        } else {
            super.setInitForced(Boolean.valueOf(false));
        }
    }

    @Override
    public Boolean getInitForced() {
        Boolean initForced = super.getInitForced();
        
        // For types that cannot be forced, the stored flag is ignored and null returned.
        return supportsForcing() ? initForced : null;
    }

    /**
     * Set the InitForce Value to the specified AdcDataType but only if
     * forcing is supported. Otherwise set to null.
     */
    private void setInitForceValueIfSupported(AdcDataType initForceValue) {
        // Keeps the rule that types which cannot be forced have no init-force value.
        if (!supportsForcing()) {
            super.setInitForceValue(null);
        } else {
            super.setInitForceValue(initForceValue);
        }
    }

    public void initDefaultFormat(DisplayFormat format) {
        // Writes through the raw getters, so no value is repaired or created, and no event or undo
        // record is produced.
        super.setDefaultFormat(format);
        
        if (super.getInitValue() != null) {
            super.getInitValue().setDefaultFormat(format);
        }
        
        if (super.getCurnValue() != null) {
            super.getCurnValue().setDefaultFormat(format);
        }
        
        if (super.getEditValue() != null) {
            super.getEditValue().setDefaultFormat(format);
        }
        
        if (super.getInitForceValue() != null) {
            super.getInitForceValue().setDefaultFormat(format);
        }
    }

    @Override
    public void setDefaultFormat(DisplayFormat format) {
         DisplayFormat oldFormat = getDefaultFormat();
         executeUndoable(format, () -> applyDefaultFormat(format), oldFormat, () -> applyDefaultFormat(oldFormat));
    }

    private void applyDefaultFormat(DisplayFormat format) {
        DisplayFormat oldFormat = getDefaultFormat();
        // Uses this class's getters, so the init value may be repaired and an edit value created
        // before the format is stamped.
        super.setDefaultFormat(format);

        AdcDataType value;

        if ((value = getInitValue()) != null) {
            value.setDefaultFormat(format);
        }

        if ((value = getCurnValue()) != null) {
            value.setDefaultFormat(format);
        }

        if ((value = getEditValue()) != null) {
            value.setDefaultFormat(format);
        }

        if ((value = getInitForceValue()) != null) {
            value.setDefaultFormat(format);
        }
        
        propertyChanged("defaultformat", oldFormat, format);
    }

    private void initDefaultFormatForType() {
        int dataType = getDataType();

        // Tests in this order and the first match wins: byte types, then BCD, then other numeric,
        // then string. Structure types keep whatever format they had.
        if (TagUtils.isByteType(dataType)) {
            initDefaultFormat(DisplayFormat.Hex);
        } else if (TagUtils.isBcdType(dataType)) {
            initDefaultFormat(null);
        } else if (TagUtils.isOtherNumericType(dataType)) {
            initDefaultFormat(DisplayFormat.Decimal);
        } else if (TagUtils.isStringType(dataType)) {
            initDefaultFormat(DisplayFormat.ASCII);
        } else if (!TagUtils.isStructureType(dataType)) {
            initDefaultFormat(null);
        }
    }

    private void resetDefaultFormatForType() {
        int dataType = getDataType();

        // Unlike the constructor version, strings and structures both end with no format.
        if (TagUtils.isByteType(dataType)) {
            applyDefaultFormat(DisplayFormat.Hex);
        } else if (TagUtils.isBcdType(dataType)) {
            applyDefaultFormat(null);
        } else if (TagUtils.isOtherNumericType(dataType)) {
            applyDefaultFormat(DisplayFormat.Decimal);
        } else {
            applyDefaultFormat(null);
        }
    }

    private void repairDefaultFormat() {
        int dataType = getDataType();
        boolean found = false;
        
        // The current format is kept when getAvailableDisplayFormats lists it; a null format is
        // kept only when the list contains null.
        DisplayFormat format = getDefaultFormat();
        DisplayFormat[] availFormats = getAvailableDisplayFormats();
        for (DisplayFormat fmt : availFormats) {
            if (fmt == format) {
                found = true;
                break;
            }
        }
        
        // Otherwise the same mapping is used as in resetDefaultFormatForType.
        if (!found) {
            if (TagUtils.isByteType(dataType)) {
                applyDefaultFormat(DisplayFormat.Hex);
            } else if (TagUtils.isBcdType(dataType)) {
                applyDefaultFormat(null);
            } else if (TagUtils.isOtherNumericType(dataType)) {
                applyDefaultFormat(DisplayFormat.Decimal);
            } else {
                applyDefaultFormat(null);
            }
        }
    }
    
    /**
     * Return the default display format of this tag, or null if it has none.
     */
    @Override
    public DisplayFormat getDefaultFormat() {
        DisplayFormat format = super.getDefaultFormat();
        
        // The stored format is hidden as null for types without a display format.
        return hasDisplayFormat() ? format : null;
    }

    private boolean hasDisplayFormat() {
        int dataType = getDataType();
        // True for strings, and for other numeric types that are neither BCD nor array-structure
        // types. The & operator evaluates all three tests, but the result is the same as with &&.
        return (TagUtils.isOtherNumericType(dataType) & !(TagUtils.isBcdType(dataType)) & !(TagUtils.isArrayStructureType(dataType))) || TagUtils.isStringType(dataType);
    }
    
    @Deprecated
    public int getRows(){
        return getNumRows();
     } 
   
    @Deprecated
    public int getCols() {
        return getNumCols();  
    }
    
    public int getNumRows() {
        AdcDataType initValue = getInitValue();
        // Rows come from dimension 1 of the init value; without an init value the count is 1.
        return initValue != null ? initValue.getDimension(1): 1;
    }

    public void setNumRows(AdcInteger value) {
        setNumRows(value.intValue());
    }
    
    public void setNumRows(int numrows){
        EditManager.beginGroup();
        boolean success = false;
        
        try {
            int oldNumRows = getNumRows();
            // Redo resets the retentive listeners, applies the rows, reallocates Modbus and then
            // checks the total. Undo restores the rows and reallocates. The new column and row
            // counts are passed as the edit's indices.
            success =  executeTagUndoable(numrows, () -> {
                resetRetentiveStatus();
                applyNumRows(numrows);
                AdjustModbusRange();
                checkRetentiveSize();
            }, oldNumRows, () -> {
                applyNumRows(oldNumRows);
                AdjustModbusRange();
            }, true, true, getNumCols(), numrows);
            
            // Each structure element gets its own recorded edit in the same group, with the same
            // row count.
            if (isStructure()) {
                getStructureElements().forEach(e -> e.setNumRows(numrows));
            }

        } catch (IllegalArgumentException iae) {
            throw iae;
        } finally {
            EditManager.finishGroup(success);
        }
        
    } 
    
    private void applyNumRows(int numRows) {
        // The previous count is read straight from the init value's dimension 1.
        int oldNumRows = getInitValue().getDimension(1);
        basicSetNumRows(numRows);
        
        propertyChanged("numrows",oldNumRows,numRows);
        // Fired every time, since the row count changes the retentive total.
        propertyChanged("retentivesize", false, true);
    }
    
    public void basicSetNumRows(int numRows) {
        AdcDataType initValue = getInitValue();
        AdcDataType initForceValue = getInitForceValue(); 
        // getEditValue may create an edit value, so it is resized too.
        AdcDataType editValue = getEditValue();
        
        // Only values with at least two dimensions have rows; values of lower rank are left
        // unchanged.
        if (initForceValue != null && initForceValue.getRank() > 1) {
            initForceValue.setDimension(1, numRows);
        }
        
        if (initValue != null && initValue.getRank() > 1) {
            initValue.setDimension(1, numRows);
        }
        
        if (editValue != null && editValue.getRank() > 1) {
            editValue.setDimension(1, numRows);
        }
    }
    
    public int getNumCols() {
        AdcDataType initValue = getInitValue();
        // Columns come from dimension 0 of the init value; without an init value the count is 1.
        return initValue != null ? initValue.getDimension(0) : 1;
    }  
    
    public void setNumCols(AdcInteger value) {
        setNumCols(value.intValue());
    }
    
    public void setNumCols(int numCols){
        EditManager.beginGroup();
        boolean success = false;
        
        try {
            int oldNumCols = getNumCols();
            // Same sequence as setNumRows, with the new column count and the current row count
            // passed as indices.
            success = executeTagUndoable(numCols, () -> {
                resetRetentiveStatus();
                applyNumCols(numCols);
                AdjustModbusRange();
                checkRetentiveSize();
            }, oldNumCols, () -> {
                applyNumCols(oldNumCols);
                AdjustModbusRange();
            }, true, true, numCols, getNumRows());

            if (isStructure()) {
                int rank = getRank();
                
                getStructureElements().forEach(e -> {
                    int er = e.getRank();
                    // Elements of the structure's own rank get the column count, and other
                    // elements get it as their row count. Example: for a rank-1 structure, an
                    // element of rank 2 has its rows set to numCols.
                    Runnable run = (er == rank) ? () -> e.setNumCols(numCols) : () -> e.setNumRows(numCols);
                    run.run();
                });
            }
        } catch (IllegalArgumentException iae) {
            throw iae;
        } finally {
            EditManager.finishGroup(success);
        }
    } 
    
    private void applyNumCols(int numCols) {
        // The previous count is read straight from the init value's dimension 0.
        int oldNumCols = getInitValue().getDimension(0);
        basicSetNumCols(numCols);
        
        propertyChanged("numcols",oldNumCols, numCols);
        propertyChanged("retentivesize", false, true);
    }
    
    public void basicSetNumCols(int numCols) {
        AdcDataType initValue = getInitValue();
        AdcDataType initForceValue = getInitForceValue();
        AdcDataType editValue = getEditValue();
        
        // Only values with at least one dimension have columns.
        if (initForceValue != null && initForceValue.getRank() > 0) {
            initForceValue.setDimension(0, numCols);
        }
        
        if (initValue != null && initValue.getRank() > 0) {
            initValue.setDimension(0, numCols);
        }
        
        if (editValue != null && editValue.getRank() > 0) {
            editValue.setDimension(0, numCols);
        }         
    }
    
    /**
     * A copy method that copies the field information and conditionally modifies the
     * addressing for the tag.
     */
    public void setAll(AdcTag tag){
        // A single edit holds the whole copy, including edits for matching structure elements, so
        // one undo reverses all of it.
        SetAllUndoEdit edit = new SetAllUndoEdit(tag);
        EditManager.performAndRecord(edit);
    }
    
    
    /**
     * A copy method that copies the field information and conditionally modifies the
     * addressing for the tag.
     */
    private void copyFrom(AdcProject proj,AdcTag tag, AdcTagSystemId tagSysId, String address, boolean latent) {
        // Applied to both source and target of a SetAllUndoEdit, at the top level and for matching
        // structure elements.
        assert(isStructure() == tag.isStructure());
      
        // A latent copy, used for structure elements, keeps this tag's type and system id and
        // copies everything else.
        if (!latent) {
            basicSetDataType(tag.getDataType());
            basicSetTagSystemId(tagSysId);
        }
        
        basicSetIOAddress(address);
        basicSetTagName(tag.getTagName());
        basicSetRetentiveMode(tag.isRetentiveMode());
        super.setWiringLabel(tag.getWiringLabel());
        // Modbus fields are stored raw. The address space is reallocated separately by the
        // SetAllUndoEdit that calls this method.
        basicSetModbusStartAddr(tag.getModbusStartAddr());
        basicSetModbusLastAddr(tag.getModbusLastAddr());
        basicSetInitValue(tag.getInitValue());    
        basicSetComment(tag.getComment());
        // These go through the apply methods, so their limit checks and events apply during the
        // copy.
        applyForceable(tag.getForceable());
        applyInitForced(tag.getInitForced());
        applyInitForceValue(tag.getInitForceValue());
        applyRemoteAccess(tag.isRemoteAccess());
        applyDefaultFormat(tag.getDefaultFormat());
        applyElementComments(tag.getCommentElements());
        super.setShowBOWDetails(tag.getShowBOWDetails());
        super.setShowBOWMap(tag.getShowBOWMap());
    }

    /**
     * Returns all direct and indirect members of this variable as separate data operands.
     */
    @Override
    public List<AdcDataOperand> getMembers(Class<? extends AdcAbstractTag> dependencyType) {
        // BasicTag's members come first, then the members of each non-null element, collected
        // recursively and depth-first in element order.
        ArrayList<AdcDataOperand> tagList = new ArrayList<AdcDataOperand>(super.getMembers(dependencyType));

        if (isStructure()) {
            getStructureElements().stream().
                filter(t -> t != null).
                forEach(t -> tagList.addAll(t.getMembers(dependencyType)));
            
            return tagList;
            
        } else { 
            return tagList;
        }
    }


    /**
     * Returns all direct and indirect members of this variable as separate data operands.
     */
    @Override
    public<T extends AdcAbstractTag> List<T> getMemberTags(Class<T> dependencyType) {
        // Same traversal as getMembers, collecting tags of the requested type.
        ArrayList<T> tagList = new ArrayList(super.getMemberTags(dependencyType));

        if (isStructure()) {
             getStructureElements().stream().
                    filter(t -> t != null).
                    forEach(t -> tagList.addAll(t.getMemberTags(dependencyType)));
        }

        return tagList;
    }

    /**
     * Compares this object with the specified object for order.
     */
    @Override
    public int compareTo(Object obj) {
        // AdcTags are ordered by system id and then by name; any other object is compared by name
        // only.
        if (obj instanceof AdcTag) {
            AdcTag tag = (AdcTag) obj;
            int result = getSystemId().compareTo(tag.getSystemId());
            return (result == 0) ? compareTagName(tag) : result;
        }
        return compareTagName(obj);
        
    }
    
    private String truncateText(String text, int len) {
        // Text at or under the limit, or a limit of zero or less, is returned unchanged.
        if (len <= 0 || text.length() <= len) {
            return text;
        }
        
         text = text.substring(0, len);
         return text;
    }

    // Online state of the tag
    private Boolean onCpu;

    public Boolean isOnCpu() {
        // Not read or written by any other code in this class; null until setOnCpu is called.
        return onCpu;
    }

    public void setOnCpu(Boolean onCpu) {
        this.onCpu = onCpu;
    }
  
    /**
     * Method for property change firing
     */
    final void propertyChanged(String prop,Object oldVal, Object newVal){
        // Notifies this instance's listeners first, then class-wide listeners registered through
        // ChangeEvents.
        super.firePropertyChange(prop, oldVal, newVal);
        ChangeEvents.firePropertyChange(this, prop, oldVal, newVal);
    }

    public static void classAddPropertyChangeListener(PropertyChangeListener listener) {
        // Class-wide listeners hear events from every AdcTag instance.
        ChangeEvents.addListener(AdcTag.class, listener);
    }
    
    public static void classAddPropertyChangeListener(String property, PropertyChangeListener listener) {
        ChangeEvents.addListener(AdcTag.class, property, listener);
    }
    
    public static void classRemovePropertyChangeListener(PropertyChangeListener listener) {
        ChangeEvents.removeListener(AdcTag.class, listener);
    }

    public static void classRemovePropertyChangeListener(String property, PropertyChangeListener listener) {
        ChangeEvents.removeListener(AdcTag.class, property, listener);
    }

    /**
     * Execute an undoable edit on the tag using the given new and old values,
     * running the callbacks through the dictionary.
     * 
     * @param newValue new value
     * @param oldValue old value
     * @return whether the edit was performed
     */
    private <T> boolean executeUndoableWithDictionary(T newValue, RedoCallback rc, T oldValue, UndoCallback uc, boolean doNotify) {
        // The dictionary is looked up each time the edit is redone or undone, not when it is
        // created. Each callback runs inside updateTag, and updateDict is set to true.
        return executeTagUndoable(newValue, () -> getDictionary().updateTag(this, () -> rc.redo()), oldValue, () -> getDictionary().updateTag(this, () -> uc.undo()), doNotify, true);
    }

    /**
     * Execute an undoable edit on the tag using the given new and old values
     * 
     * @param newValue new value
     * @param oldValue old value
     * @return whether the edit was performed
     */
    private <T> boolean executeUndoable(T newValue, RedoCallback rc, T oldValue, UndoCallback uc) {
        // No notification and no dictionary update; this suits changes that do not affect how the
        // tag is indexed.
        return executeTagUndoable(newValue, rc, oldValue, uc, false, false);
    }
    
    private <T> boolean executeTagUndoable(T newValue, RedoCallback rc, T oldValue, UndoCallback uc, boolean doNotify, boolean updateDict, int... indices) {
         // Returns performAndRecord's result. The indices are passed on to GadgetTagEdit.
         return EditManager.performAndRecord(new TagUndoEdit(oldValue, newValue, doNotify, updateDict, rc, uc, indices));
    }

    public class TagUndoEdit extends GadgetTagEdit {
        /**
         * The old and new values are used by isSignificant and by subclasses, for example as the
         * original and source tags in SetAllUndoEdit.
         */
        Object oldValue;
        Object newValue;

        public TagUndoEdit(Object oldValue, Object newValue) {
            this(oldValue, newValue, false, false);
        }

        public TagUndoEdit(Object oldValue, Object newValue, boolean doNotify, boolean updateDict, int... indices) {
            super(AdcTag.this, doNotify, updateDict, indices);
            this.oldValue = oldValue;
            this.newValue = newValue;
        }
        
        public TagUndoEdit(Object oldValue, Object newValue, boolean doNotify, boolean updateDict, RedoCallback rc, UndoCallback uc, int... indices) {
            this(oldValue, newValue, doNotify, updateDict, indices);
            setCallbacks(rc, uc);
        }

        @Override
        public boolean isSignificant() {
            // Null to null is not significant, and null to any value or any value to null is. Two
            // Object[] values are compared deeply, everything else with equals. Example: two
            // separate arrays {5,10} and {5,10} are not significant.
            return oldValue == null ? newValue != null : (newValue == null || (oldValue instanceof Object[] && newValue instanceof Object[] ? !Arrays.deepEquals((Object[])oldValue, (Object[])newValue) : !oldValue.equals(newValue)));
        }
    }
    

    private class SetAllUndoEdit extends TagUndoEdit {
        AdcTag original;
        AdcTag source;
        AsyncUndoableEdit typeUndoEdit;
        boolean wasIOPlaceholder;
        String oldIOAddress;
        AdcTagSystemId newSystemId;
        boolean resetSystemId;
        List<SetAllUndoEdit> elementEdits;
        TagDictionary dict;
        AdcProject proj;

        SetAllUndoEdit(AdcTag source) {
            // The clone made at construction is the snapshot that undo restores.
            super(AdcTag.this.clone(), source);
            dict = AdcTag.this.getDictionary();
            proj = dict.getProject();
            original = (AdcTag)oldValue;
            this.source = source;

            // If the data type changes and either tag is not a user tag, then create an add-tag edit.
            // Otherwise, just change the data type inline without adding a new tag in the edit list

            typeUndoEdit = (source.getDataType() == AdcTag.this.getDataType()
                            || source.isUserTag() && AdcTag.this.isUserTag()) ? null
                           : TagManager2.getInstance().createAddTagEdit(AdcTag.this.getTagSystemId(), AdcTag.this.getDataType(),
                                                                        AdcTag.this.getIOAddress(), AdcTag.this.isMstTag() ? AdcTag.this.getComment() : "");

            // The placeholder flag is tracked only when the source's name differs from its
            // address.
            this.wasIOPlaceholder = AdcTag.this.isIOPlaceholder() && !source.getTagName().equals(source.getIOAddress());
            // With an add-tag edit, this tag's address becomes empty, because the recreated tag
            // takes it.
            this.oldIOAddress = (typeUndoEdit == null) ? AdcTag.this.getIOAddress() : "";
            // With no add-tag edit, the source's id object is reused. Otherwise this tag's
            // base-type-compatible id is used when its id type matches its data type, and a new id
            // for the source type in any other case.
            this.newSystemId = (typeUndoEdit == null) ? source.getTagSystemId() : ((AdcTag.this.getTagSystemId().getDataType() == AdcTag.this.getDataType()) ? AdcTag.this.getCompatibleSysId()
                               : new AdcTagSystemId(source.getDataType()));
            // True when the id is neither the source's nor this tag's, or its sys id string is
            // empty. Undo then clears it after restoring.
            this.resetSystemId = (newSystemId != source.getTagSystemId() && newSystemId != AdcTag.this.getTagSystemId()) || newSystemId.getSysId().isEmpty();

            if (AdcTag.this.isStructure() && source.isStructure()) {
                // Each element is paired with the source element of the same element name. Pairs
                // with no match or comparing equal, meaning the same system id and name, are
                // skipped. Each remaining element gets its own edit, built on that element.
                elementEdits = AdcTag.this.getStructureElements().stream().map(t1 -> new AbstractMap.SimpleEntry<>(t1, source.getElementByName(t1.getElementTagName()))).
                                            filter(e -> e.getValue() != null && e.getKey().compareTo(e.getValue()) != 0).map(e -> e.getKey().new SetAllUndoEdit(e.getValue())).collect(Collectors.toList());
            }
        }

        @Override
        public boolean isSignificant() {
            // Significant when a type edit, placeholder change or id reset is pending, or when any
            // copied field differs between the snapshot and the source.
            return typeUndoEdit != null || wasIOPlaceholder || resetSystemId
                    || differs(t2 -> t2.getDataType())
                    || differs(t2 -> t2.getTagName())
                    || !oldIOAddress.equals(original.getIOAddress())
                    || differs(t2 -> t2.isRetentiveMode())
                    || differs(t2 -> t2.getWiringLabel())
                    || differs(t2 -> t2.getModbusStartAddr())
                    || differs(t2 -> t2.getInitValue())
                    || differs(t2 -> t2.getComment())
                    || differs(t2 -> t2.isForceable())
                    || differs(t2 -> t2.getInitForced())
                    || differs(t2 -> t2.getInitForceValue())
                    || differs(t2 -> t2.isRemoteAccess())
                    || differs(t2 -> t2.getDefaultFormat())
                    || differs(t2 -> t2.getCommentElements())
                    || differs(t2 -> t2.getShowBOWDetails())
                    || differs(t2 -> t2.getShowBOWMap());
        }

        private boolean differs(Function<AdcTag,Object> getter) {
            Object v2 = getter.apply(source);
            Object v1 = getter.apply(original);
            // Null-safe comparison, with the source value on the left.
            return (v2 != null) ? !v2.equals(v1) : v1 != null;
        }

        private void reallocateModbusRange(AdcTag oldTag, AdcTag newTag) {
            AdcModbusAddress addrOption = proj.getModbusAddrOption();
            // Frees the old tag's range under its own type, then takes the new tag's range under
            // its type.
            addrOption.deallocateExplicitRange(oldTag.getDataType(), oldTag.getModbusStartAddr(), oldTag.getModbusLastAddr());
            addrOption.allocateExplicitRange(newTag.getDataType(), newTag.getModbusStartAddr(), newTag.getModbusLastAddr());
        }
        
        @Override
        public void redo() {
            super.redo();
            
            // The id is assigned before copyFrom stores it, so the tag never holds an id that has
            // not been assigned.
            newSystemId.setId();
            
            // Copy the fields of the source tag
            copyFrom(proj, source, newSystemId, oldIOAddress, AdcTag.this.isStructureElement());
            
            reallocateModbusRange(original, source);
            
            // Rekeys the dictionary entry from the snapshot's name, id and address.
            dict.updateTagFields(AdcTag.this, original.getTagName(), original.getSystemId(), original.getIOAddress());

            // The recreated tag is added only after this tag has taken its new address.
            if (typeUndoEdit != null) {
                typeUndoEdit.redo();
            } else if (wasIOPlaceholder) {
                AdcTag.this.setIOPlaceholder(false);
            }

            // Element edits run after the parent, so each sees the parent's new fields.
            if (elementEdits != null) {
                elementEdits.forEach(e -> e.redo());
            }

            AdcTag.this.propertyChanged("tagdatatype", original.getDataType(), source.getDataType());
            AdcTag.this.propertyChanged("tagname", original.getTagName(), source.getTagName());
            AdcTag.this.propertyChanged("systemid", original.getTagSystemId(), newSystemId);
            AdcTag.this.propertyChanged("ioaddress", original.getIOAddress(), oldIOAddress);
            AdcTag.this.propertyChanged("comment", original.getComment(), source.getComment());

        }

        @Override
        public void undo() {
            super.undo();
            
            // The recreated tag is removed before the snapshot gives its address back to this tag.
            if (typeUndoEdit != null) {
                typeUndoEdit.undo();
            } else if (wasIOPlaceholder) {
                AdcTag.this.setIOPlaceholder(true);
            }
            
            AdcTagSystemId restoreId = original.getTagSystemId();
            copyFrom(proj, original, restoreId, original.getIOAddress(), AdcTag.this.isStructureElement());
            
            reallocateModbusRange(source, original);
            
            // Rekeys the dictionary entry from the source's name, the new id and the address used
            // on redo.
            dict.updateTagFields(AdcTag.this, source.getTagName(), newSystemId.getSysId(), oldIOAddress);

            if (elementEdits != null) {
                elementEdits.forEach(e -> e.undo());
            }

            AdcTag.this.propertyChanged("tagdatatype", source.getDataType(), original.getDataType());
            AdcTag.this.propertyChanged("tagname", source.getTagName(), original.getTagName());
            AdcTag.this.propertyChanged("systemid", newSystemId, restoreId);
            AdcTag.this.propertyChanged("ioaddress", oldIOAddress, original.getIOAddress());
            AdcTag.this.propertyChanged("comment", source.getComment(), original.getComment());

            // The id is cleared last, after every event has reported it.
            if (resetSystemId) {
                newSystemId.clear();
            }
        }
    }
}
