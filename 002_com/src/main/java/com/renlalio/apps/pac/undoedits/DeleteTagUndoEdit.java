/*
 * Deletes a tag from the project's tag dictionary on redo and puts it back at its earlier position
 * on undo. The constructor records the Modbus start address and, when the tag has an I/O address,
 * an edit that clears it. Redo removes the tag, frees its explicit Modbus range and clears the I/O
 * address. Undo reserves the range, restores the address and re-adds the tag, in roughly the
 * reverse order. Both directions notify the optional listener and send a retentive-change event
 * for retentive tags.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.util.ProjectEventListener;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.util.TagEvent;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.undo.AsyncUndoableEdit;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcModbusAddress;
import com.renlalio.common.model.tag.AdcTag;

import unnamed.ResourceLoader;
import unnamed.TagUtils;

public class DeleteTagUndoEdit extends GadgetTagEdit {
    ProjectEventListener listener2;
    AdcModbusAddress modbusAddressOption;
    int modbusStartAddr;
    /**
     * Set by redo just before removal, so undo can reinsert the tag at the same position.
     */
    Integer tagIndex;
    AsyncUndoableEdit ioAddressUndoEdit;

    public DeleteTagUndoEdit(AdcTag tag, ProjectEventListener listener2) {
        this(tag, listener2, true);
    }

    public DeleteTagUndoEdit(AdcTag tag, ProjectEventListener listener2, boolean recordIoAddress) {
        super(tag, (TagUtils.isArrayTag(tag) || TagUtils.isStringTag((AdcAbstractTag) tag)), true);
        this.listener2 = listener2;

        modbusAddressOption = ProjectManager.getCurrentProject().getModbusAddrOption();
        // Read once at construction; only a positive value leads to range allocation or
        // deallocation.
        modbusStartAddr = this.tag.getModbusStartAddr();

        String ioAddress = this.tag.getIOAddress();

        // Edit that clears the I/O address; redone on delete and undone on restore
        if (!this.tag.isIOPlaceholder() && (ioAddress.length() > 0) && recordIoAddress) {
            ioAddressUndoEdit = this.tag.getSetIOAddressUndoEdit("", true);
        }
    }

    @Override
    public void undo() {
        if (modbusStartAddr > 0) {
            // The range is reserved before the tag is re-added, using the tag's current first and
            // last Modbus addresses.
            modbusAddressOption.allocateExplicitRange(tag.getDataType(), tag.getModbusStartAddr(), tag.getModbusLastAddr());
        }

        if ((ioAddressUndoEdit != null) && ioAddressUndoEdit.isSignificant()) {
            ioAddressUndoEdit.undo();
        }

        ProjectManager.getTagDictionary().addTagAt(tag, tagIndex);

        super.undo();

        if (listener2 != null) {
            listener2.onOpened(new TagEvent(this, tag, tagIndex));
        }

        if (tag.isRetentiveMode()) {
            ViewDispatcher.dispatch(new ViewEvents.TagEvent(this, ViewEvents.TagEvent.TagAction.RETENTIVE_CHANGED));
        }
    }

    @Override
    public void redo() {
        // The index must be taken while the tag is still in the dictionary; after removeTag it can
        // no longer be found.
        tagIndex = ProjectManager.getCurrentProject().findTagIndex(tag);
        ProjectManager.getTagDictionary().removeTag(tag);

        if (modbusStartAddr > 0) {
            modbusAddressOption.deallocateExplicitRange(tag.getDataType(), tag.getModbusStartAddr(), tag.getModbusLastAddr());
        }

        if ((ioAddressUndoEdit != null) && ioAddressUndoEdit.isSignificant()) {
            ioAddressUndoEdit.redo();
        }

        super.redo();

        if (listener2 != null) {
            // The listener receives the index the tag had before removal.
            listener2.onClosed(new TagEvent(this, tag, tagIndex));
        }

        if (tag.isRetentiveMode()) {
            ViewDispatcher.dispatch(new ViewEvents.TagEvent(this, ViewEvents.TagEvent.TagAction.RETENTIVE_CHANGED));
        }
    }

    @Override
    public String getPresentationName() {
        return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "DELETE_TAG");
    }
}
