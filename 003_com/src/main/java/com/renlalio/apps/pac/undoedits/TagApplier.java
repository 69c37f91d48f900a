/*
 * Walks an operand object graph recursively and calls applyToTag on every tag it reaches, passing
 * the same extra arguments down unchanged. Tags are applied directly and data operands are
 * followed only when usable. Tag hosts are followed through their data operands, collections
 * element by element and maps by value. Anything else, including null, is ignored, and subclasses
 * decide what applying means.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.common.model.OperandProvider;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.Collection;
import java.util.Map;

public abstract class TagApplier {
    public void applyToTags(Object rootOperandObject, Object ... tagArgs) {
        if (rootOperandObject instanceof AdcAbstractTag) {
            applyToTag((AdcAbstractTag) rootOperandObject, tagArgs);
        } else if (rootOperandObject instanceof AdcDataOperand) {
            AdcDataOperand rootOperand = (AdcDataOperand) rootOperandObject;

            if (rootOperand.isUsable()) {
                applyToTags(rootOperand.getData(), tagArgs);
            }
        } else if (rootOperandObject instanceof OperandProvider) {
            applyToTags(((OperandProvider) rootOperandObject).getDataOperands(), tagArgs);
        } else if (rootOperandObject instanceof Collection) {
            Collection<?> collection = (Collection<?>) rootOperandObject;
            for (Object inD : collection) {
                applyToTags(inD, tagArgs);
            }
        } else if (rootOperandObject instanceof Map) {
            Map<?, ?> params = (Map<?, ?>) rootOperandObject;

            // Keys are only used to fetch values; a tag held as a map key is never visited.
            for (Object d : params.keySet()) {
                applyToTags(params.get(d), tagArgs);
            }
        }
    }

    /**
     * Package-private, so only subclasses in this package can implement it.
     */
    abstract void applyToTag(
            AdcAbstractTag tagRoot, Object ... args
    );
}
