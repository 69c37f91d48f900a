/*
 * Applies reference counting: each tag that TagApplier hands to applyToTag has its reference count
 * incremented with the given parameters.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.common.model.tag.AdcAbstractTag;

/**
 * An implementation of {@link TagApplier} for applying reference counts to tags through {@link AdcAbstractTag#incRefCount(Object...)}.
 */
public class TagRefCountUndo extends TagApplier {

    @Override
    void applyToTag(AdcAbstractTag tag, Object... params) {
        tag.incRefCount(params);
    }
}
