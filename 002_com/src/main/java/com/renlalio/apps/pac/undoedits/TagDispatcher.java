/*
 * Recursively walks tags, data operands, collections and map values, passing each tag it reaches,
 * along with the same extra arguments, to the subclass's visitTag.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.Collection;
import java.util.Map;

/**
 * Walks operands, collections and map values and hands every tag found to visitTag
 */
public abstract class TagDispatcher {
    public void visit(Object o, Object... args) {
        if (o instanceof AdcAbstractTag) {
            visitTag((AdcAbstractTag)o, args);
        } else if (o instanceof AdcDataOperand) {
            AdcDataOperand op = (AdcDataOperand)o;
            // An operand that reports itself not usable is skipped, along with its data.
            if (op.isUsable()) {
                visit(op.getData(), args);
            }
        } else if (o instanceof Collection<?>) {
            for (Object q : ((Collection<?>)o)) {
                visit(q, args);
            }
        } else if (o instanceof Map<?,?>) {
            Map<?,?> map = (Map<?, ?>) o;
            // Only map values are visited and keys are ignored; objects of any other type fall
            // through with no effect.
            for (Object k : map.keySet()) {
                visit(map.get(k), args);
            }
        }
    }

    abstract void visitTag(AdcAbstractTag tag, Object... args);
}
