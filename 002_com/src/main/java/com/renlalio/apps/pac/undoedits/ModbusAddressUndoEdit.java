/*
 * Records a change to the project's Modbus address options, together with the tag address
 * adjustments it causes, so both can be undone and redone as one step. Each option field stays
 * null unless its setter is called. Only non-null options are written to the shared options
 * object: redo writes the given value and undo writes its opposite. The first redo also walks the
 * tags, highest Modbus start address first, and builds and applies one range-adjustment edit per
 * affected tag. Later redos replay that recorded list, undo reverses it, and every change ends
 * with a counter view event.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.undo.AsyncUndoableEdit;
import com.renlalio.common.model.tag.AdcModbusAddress;
import com.renlalio.common.model.tag.AdcTag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ListIterator;

import unnamed.TagUtils;

public class ModbusAddressUndoEdit extends AbstractUndoEdit {
    private AdcModbusAddress modbusAddress;

    /**
     * Null means the option is not part of this edit; a non-null value is what redo writes and
     * what undo inverts.
     */
    private Boolean exceptionOption;
    private Boolean wordSwap;
    private Boolean analogInputMapSingleOption;
    private Boolean analogOutputMapSingleOption;
    private Boolean int32MapSingleOption;
    private Boolean int32ArrayMapSingleOption;

    /**
     * Holds the adjustment edits in the order they were first applied, so undo can walk them
     * backwards.
     */
    private ArrayList<AsyncUndoableEdit> adjustUndos = new ArrayList<>();
    private ArrayList<AdcTag> sortedTags;
    /**
     * Limits the tag scan to the first redo; later redos replay adjustUndos instead of building
     * new edits.
     */
    private boolean adjustUndosRecorded;

    public ModbusAddressUndoEdit() {
        super();

        modbusAddress = project.getModbusAddrOption();

        // The tags are copied into a new list, so the removeAll and addAll below change only this
        // working list.
        ArrayList<AdcTag> all = new ArrayList<>(project.getTags());

        all.removeAll(TagUtils.getSystemTags());
        all.addAll(TagUtils.getUserTags());

        // Sort the list from highest to lowest
        Collections.sort(all, new Comparator<AdcTag>() {
            public int compare(AdcTag a, AdcTag b) {
                // Gives descending order: for start addresses 100 and 40, compare(100, 40) returns
                // 40 - 100 = -60, so 100 sorts first.
                return b.getModbusStartAddr() - a.getModbusStartAddr();
            }
        });

        sortedTags = all;
    }

    private void recordAdjustUndos() {
        adjustUndosRecorded = true;

        for (AdcTag tag : sortedTags) {
            int type = tag.getDataType();

            // Skip tags without a Modbus address
            if (tag.getModbusStartAddr() == 0) {
                continue;
            }

            // A tag is adjusted only when its data type matches an option that is set in this
            // edit; types 45 and 46 both follow the int32 array option.
            if ((analogInputMapSingleOption != null && type == 41) ||
                (analogOutputMapSingleOption != null && type == 42) ||
                (int32MapSingleOption != null && type == 43) ||
                (int32ArrayMapSingleOption != null && (type == 45 || type == 46))) {
                AsyncUndoableEdit adjustUndo = tag.getAdjustModbusRangeUndoEdit(modbusAddress);
                // The edit is applied immediately because recording happens inside this edit's own
                // first redo; the same edit is then kept for later replay and undo.
                adjustUndo.redo();
                adjustUndos.add(adjustUndo);
            }
        }
    }

    /**
     * Returns false when no setter received a non-null value, which marks an edit that changes
     * nothing.
     */
    @Override public boolean isSignificant() {
        return exceptionOption != null || wordSwap != null || analogInputMapSingleOption != null ||
               analogOutputMapSingleOption != null || int32MapSingleOption != null || int32ArrayMapSingleOption != null;
    }

    public void setExceptionOption(Boolean option) {
        this.exceptionOption = option;
    }

    public void setWordSwap(Boolean swap) {
        this.wordSwap = swap;
    }

    public void setAnalogInputMapSingleOption(Boolean option) {
        this.analogInputMapSingleOption = option;
    }

    public void setAnalogOutputMapSingleOption(Boolean option) {
        this.analogOutputMapSingleOption = option;
    }

    public void setInt32MapSingleOption(Boolean option) {
        this.int32MapSingleOption = option;
    }

    public void setInt32ArrayMapSingleOption(Boolean option) {
        this.int32ArrayMapSingleOption = option;
    }

    @Override
    public void redo() {
        super.redo();

        // The options are written before the adjustments, because each adjustment is built from
        // modbusAddress with the new options already in place.
        if (exceptionOption != null) {
            modbusAddress.setExceptionOption(exceptionOption);
        }
        if (wordSwap != null) {
            modbusAddress.setWordSwap(wordSwap);
        }
        if (analogInputMapSingleOption != null) {
            modbusAddress.setAnalogInputMapSingleOption(analogInputMapSingleOption);
        }
        if (analogOutputMapSingleOption != null) {
            modbusAddress.setAnalogOutputMapSingleOption(analogOutputMapSingleOption);
        }
        if (int32MapSingleOption != null) {
            modbusAddress.setInt32MapSingleOption(int32MapSingleOption);
        }
        if (int32ArrayMapSingleOption != null) {
            modbusAddress.setInt32ArrayMapSingleOption(int32ArrayMapSingleOption);
        }

        // Adjust the modbus addresses. The first redo records each adjustment under the new
        // options and applies it before the next tag's range is computed.
        if (!adjustUndosRecorded) {
            recordAdjustUndos();
        } else {
            for (AsyncUndoableEdit adjustUndo : adjustUndos) {
                adjustUndo.redo();
            }
        }

        ViewDispatcher.dispatch(new ViewEvents.CounterEvent(this));
    }

    @Override
    public void undo() {
        super.undo();

        // Undo writes the opposite of the recorded value, not a value saved before the edit.
        if (exceptionOption != null) {
            modbusAddress.setExceptionOption(!exceptionOption);
        }
        if (wordSwap != null) {
            modbusAddress.setWordSwap(!wordSwap);
        }
        if (analogInputMapSingleOption != null) {
            modbusAddress.setAnalogInputMapSingleOption(!analogInputMapSingleOption);
        }
        if (analogOutputMapSingleOption != null) {
            modbusAddress.setAnalogOutputMapSingleOption(!analogOutputMapSingleOption);
        }
        if (int32MapSingleOption != null) {
            modbusAddress.setInt32MapSingleOption(!int32MapSingleOption);
        }
        if (int32ArrayMapSingleOption != null) {
            modbusAddress.setInt32ArrayMapSingleOption(!int32ArrayMapSingleOption);
        }

        // Undo all the modbus adjustments
        ListIterator<AsyncUndoableEdit> edits = adjustUndos.listIterator(adjustUndos.size());

        // Undoing from the last adjustment back to the first lets each edit see the addresses that
        // were current when it was built.
        while (edits.hasPrevious()) {
            edits.previous().undo();
        }

        ViewDispatcher.dispatch(new ViewEvents.CounterEvent(this));
    }
}
