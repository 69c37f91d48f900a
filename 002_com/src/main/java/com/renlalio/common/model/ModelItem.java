package com.renlalio.common.model;

import java.io.Serializable;

/**
 * An item of the project model that is created empty (e.g. from a model definition or by the XML
 * reader) and then set up.
 */
public interface ModelItem extends Cloneable, Serializable {
    /**
     * Completes the set-up that the constructor leaves out, e.g. default operands or status bits.
     */
    void init();
}
