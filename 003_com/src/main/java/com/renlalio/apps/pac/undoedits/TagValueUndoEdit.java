/*
 * Holds the old and new value of one tag, optionally with indices into it, as immutable fields for
 * the base class to apply in either direction. It also decides whether the change is worth
 * recording as an edit.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.undo.AsyncUndoableEdit;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;

import java.util.Arrays;

public class TagValueUndoEdit extends GadgetTagEdit {
    final AdcAbstractTag tag;
    final Object oldValue;
    final Object newValue;

    public TagValueUndoEdit(AdcAbstractTag tag, Object oldValue, Object newValue) {
        // Defaults to an edit that is neither from online nor direct, with no indices.
        this(tag, oldValue, newValue, false, false);
    }

    public TagValueUndoEdit(
            AdcAbstractTag tag, Object oldValue, Object newValue,
            boolean fromOnline, boolean direct,
            int... indices
    ) {
        super((AdcTag) tag, fromOnline, direct, indices);
        this.tag = tag;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public TagValueUndoEdit(
            AdcTag tag, Object oldValue, Object newValue,
            boolean fromOnline, boolean direct,
            AsyncUndoableEdit.UndoCallback undoHook, AsyncUndoableEdit.RedoCallback redoHook,
            int... indices
    ) {
        this(tag, oldValue, newValue, fromOnline, direct, indices);
        // Hooks are set after the base constructor has finished.
        setCallbacks(redoHook, undoHook);
    }

    public Object getOldValue() {
        return oldValue;
    }

    /**
     * Two nulls count as no change, and null against non-null counts as a change. Object[] values
     * are compared deeply, so {1, {2}} against {1, {2}} is not significant. An int[] is not an
     * Object[], so it reaches equals, which compares arrays by identity.
     */
    @Override
    public boolean isSignificant() {
        if (oldValue == null) {
            return newValue != null;
        } else if (newValue == null) {
            return true;
        } else if (oldValue instanceof Object[] && newValue instanceof Object[]) {
            return !Arrays.deepEquals((Object[]) oldValue, (Object[]) newValue);
        }
        return !oldValue.equals(newValue);
    }
}
