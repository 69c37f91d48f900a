package com.renlalio.common.model;

/**
 * An item of the project model that is created empty (e.g. from a model definition or by the XML
 * reader) and then set up.
 */
public interface ModelItem extends Cloneable {
    /**
     * Completes the set-up that the constructor leaves out, e.g. default operands or status bits.
     */
    void init();
}
