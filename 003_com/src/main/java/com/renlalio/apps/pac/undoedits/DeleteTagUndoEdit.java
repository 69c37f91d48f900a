/*
 * Deletes a tag from the tagname dictionary and restores it on undo, along with its Modbus range,
 * its I/O address assignment and its place among a parent structure's elements. The constructor
 * records the Modbus start, an I/O address undo edit and the structure index. Redo records the
 * tag's dictionary index just before removing it, and undo reinserts the tag at that index.
 * Listeners and retentive views are notified after the base class has run.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.util.AppContext;
import com.renlalio.apps.pac.util.TagChangeEvent;
import com.renlalio.apps.pac.util.TagListener;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.undo.UndoEdit;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcModbusAddress;
import com.renlalio.common.model.tag.AdcTag;

import unnamed.DataTypeFactory;
import unnamed.ResourceLoader;

/**
 * This class defines the UndoEdit class for deleting a tag from
 * a tagname dictionary.
 *
 */
public class DeleteTagUndoEdit extends TagEditBase {
    TagListener tagListener;
    AdcModbusAddress modbusAddrOption;
    int modbusStartAddr;
    /**
     * Null until the first redo, which records it before any undo can use it.
     */
    Integer tagIndex;
    UndoEdit ioAddressUndoEdit;
    AdcAbstractTag parentTag;
    int structIndex;

    /**
     * Create an UndoEdit object for the removal of the passed tag, saving
     * the I/O address, if assigned.
     *
     */
    public DeleteTagUndoEdit(AdcTag tag, TagListener listener) {
        this(tag, listener, true);
    }

    /**
     * Create an UndoEdit object for the removal of the passed tag, saving
     * the I/O address, if indicated.
     *
     */
    public DeleteTagUndoEdit(AdcTag tag, TagListener listener, boolean saveIOAddress) {
        // The second argument tells the base class whether the tag is protected or a system tag.
        super(tag, DataTypeFactory.isProtectedTag((AdcAbstractTag)tag) || DataTypeFactory.isSystemTag(tag), true);
        tagListener = listener;
        modbusAddrOption = AppContext.getProject().getModbusAddrOption();
        modbusStartAddr = this.tag.getModbusStartAddr();
        String ioAddress = this.tag.getIOAddress();
        // The address is saved only for a non-placeholder tag with a non-empty address, and only
        // when the caller asks for it. Otherwise the field stays null and both directions skip it.
        if (!this.tag.isIOPlaceholder() && ioAddress.length() > 0 && saveIOAddress) {    // if tag is assigned an address
            // Records setting the address to empty, so this edit's redo clears the assignment and
            // its undo brings the old address back.
            ioAddressUndoEdit = this.tag.getSetIOAddressUndoEdit("", true);    // record the disassociation
        }
        parentTag = tag.getParentTag();
        if (parentTag != null) {
            structIndex = parentTag.getStructElementTags().indexOf(tag);
        }
    }

    @Override
    public void undo() {
        // A start address of 0 or less means the tag holds no explicit Modbus range.
        if (modbusStartAddr > 0) {    // if the tag has a modbus address
            // The range is reserved before the tag is added back to the dictionary.
            modbusAddrOption.allocateExplicitRange(tag.getDataType(), tag.getModbusStartAddr(), tag.getModbusLastAddr());
        }
        if (ioAddressUndoEdit != null && ioAddressUndoEdit.isSignificant()) {    // if there was a savedIOAddr
            ioAddressUndoEdit.undo();            // restore the previous IO address
        }

        AppContext.getTagService().addTag(tag, tagIndex);            // insert the tag where it was
        if (parentTag != null) {
            // The tag returns to its old element position in the parent structure.
            parentTag.addStructElementAt(tag, structIndex);
        }

        super.undo();

        if (tagListener != null) {
            tagListener.onTagAdded(new TagChangeEvent(this, tag, tagIndex));
        }
        if (tag.isRetentiveMode()) {
            ViewEventBus.post(new ViewEvents.RetentiveEvent(this, ViewEvents.RetentiveEvent.Type.RETENTIVE_CHANGED));
        }
    }

    @Override
    public void redo() {
        // The index is read before removal, since it is needed to reinsert the tag on undo.
        tagIndex = AppContext.getProject().findTagIndex(tag);        // find where tag is
        AppContext.getTagService().removeTag(tag);    // remove it
        if (parentTag != null) {
            parentTag.removeStructElement(tag);
        }
        if (modbusStartAddr > 0) {    // if tag has an explicit modbus range
            modbusAddrOption.deallocateExplicitRange(tag.getDataType(), tag.getModbusStartAddr(), tag.getModbusLastAddr());
        }
        if (ioAddressUndoEdit != null && ioAddressUndoEdit.isSignificant()) {    // if I/O address was significant, remove io assignment
            ioAddressUndoEdit.redo();
        }

        super.redo();

        if (tagListener != null) {
            tagListener.onTagRemoved(new TagChangeEvent(this, tag, tagIndex));
        }
        if (tag.isRetentiveMode()) {
            ViewEventBus.post(new ViewEvents.RetentiveEvent(this, ViewEvents.RetentiveEvent.Type.RETENTIVE_CHANGED));
        }
    }

    @Override
    public String getPresentationName() {
        return ResourceLoader.getText("apps/uilabels/AdcUndoEdits", "DELETE_TAG");
    }
}
