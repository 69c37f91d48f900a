package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.util.TagValidator;
import com.renlalio.apps.pac.plc.MonitorSource;
import com.renlalio.common.model.ModbusDeviceObject;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.Component;
import java.util.AbstractMap.SimpleEntry;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.SwingUtilities;

import unnamed.Operand;
import unnamed.StructureChooser;
import unnamed.ValueControl;

/**
 * Defines a tag panel that can be verified within the context of a parent module dialog.
 *
 */
public interface OperandsVerifiable<T extends ModbusDeviceObject> extends MonitorSource
{
    /**
     * Returns {@code true} if the panel includes a set of tags which have been entered by the user which should be
     * verified and {@code false} otherwise.
     *
     * @return {@code true} if the panel includes a set of tags which have been entered by the user which should be
     *         verified and {@code false} otherwise.
     */
    public boolean isVerifiable();

    /**
     * Returns the list of tags to be verified
     *
     * @return the list of tags to be verified
     */
    public List<Operand> getOperands();

    /**
     * Returns {@code true} if all delayed initialization has been completed and {@code false} otherwise.
     *
     * @return true if the panel's values and state have been completely initialized
     */
    public boolean isComplete();

    /**
     * Returns the tag and operand pairs for this panel. Operands with no value are skipped.
     *
     * @return the tag and operand pairs for this panel, or {@code null} if there are no operands
     */
    @Override
    public default List<SimpleEntry<AdcAbstractTag, ValueControl>> getTagEntries()
    {
        // Each operand yields at most one entry, and operands whose value is null are dropped. A
        // non-null value must be an AdcDataOperand. The raw List cast adapts the element type to
        // the declared return type.
        List<Operand> operands = getOperands();
        return (operands == null)?null:(List)operands.stream().
                flatMap(t -> Stream.of((AdcDataOperand)t.getValue()).filter(r -> r != null).map(r -> new SimpleEntry<>(r.getTag(), t))).
                collect(Collectors.toList());
    }

    /**
     * Returns the structure selector used for verification.
     *
     * @return the structure selection component for this panel, {@code null} by default
     */
    public default StructureChooser getStructure()
    {
        return null;
    }

    /**
     * Returns an optional list of extra tags that must be validated.
     *
     * @return an optional list of tags that must be validated, {@code null} by default
     */
    public default List<Operand> getExtraOperands()
    {
        return null;
    }

    /**
     * Verifies that all required fields are specified and valid
     *
     * @return {@code true} if all required fields are specified and valid
     */
    public default boolean verify()
    {
        // Without a structure chooser, verification passes. Otherwise the checks short-circuit in
        // order: a valid structure name, then isVerifiable, then the TagValidator. Implementors
        // must be Components, because the validator is given this panel's window.
        StructureChooser structure = getStructure();
        return (structure == null) || (structure.isValidStructureName() && isVerifiable() && new TagValidator(SwingUtilities.getWindowAncestor((Component)this), structure.getStructureName(),
                structure.getStructName(), getOperands(), getExtraOperands()).verify());
    }

    /**
     * Returns {@code true} if delayed initialization has been completed and all operands are specified and validated.
     *
     * @return {@code true} if delayed initialization has been completed and all operands are specified and validated
     */
    @Override
    public default boolean canSaveChanges()
    {
        // verify runs first, so its checks happen even when delayed initialization is incomplete.
        // Saving requires both.
        return verify() && isComplete();
    }
}
