/*
 * Adapts the generic peripheral module view to the HMI displays held in the PLC's HMI module list,
 * and adds each module's name as a second text line in its cell. Adding and deleting go through
 * two undoable edits that share HmiModuleOperations, whose default methods map the generic
 * slave-module calls onto the PLC's HMI get, add and delete methods and report changes as
 * BlockEvents. No instruction ever matches an HMI module, and no node-number edit is offered. The
 * view registers for BlockEvent when built and unregisters in destroy.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.plc.module.HmiDisplayConfigDialog;
import com.renlalio.apps.pac.undoedits.ModuleInstructionEdit;
import com.renlalio.apps.pac.undoedits.PeripheralSlaveEdit;
import com.renlalio.apps.pac.undoedits.PeripheralSlaveOps;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.BlockEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.undo.AsyncUndoableEdit;
import com.renlalio.common.datatransfer.DataFlavors.FlavorType;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcPeripheralSlaveModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.hmi.HmiModule;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

/**
 * Module view that shows the {@link HmiModule HMI modules} of a PLC.
 */
public class HmiModuleView extends PeripheralModuleView<HmiModule> {

    /**
     * A single 120 by 90 pixel instance returned as-is by getIconBoxSize, so changing it would
     * affect every HMI view.
     */
    private static final Dimension cellSize2 = new Dimension(120, 90);

    HmiModuleView() {
        super(false, 3);
        // Paired with the removal in destroy; without destroy the view stays registered.
        ViewDispatcher.addListener(BlockEvent.class, this);
    }

    @Override
    List<HmiModule> getModules(AdcPlc plc) {
        return plc.getHmiModules();
    }

    @Override
    Dimension getIconBoxSize() {
        return cellSize2;
    }

    @Override
    Insets getMargin() {
        return new Insets(5, 5, 5, 5);
    }

    @Override
    int getColumnCount() {
        return 5;
    }

    @Override
    List<String> getModuleTextLines(AdcPeripheralSlaveModule module) {
        // Copies the base lines so the insertion never alters the list the base returned. For
        // example, base lines [A, B] become [A, name, B]. The base must return at least one line,
        // because add at index 1 on an empty list throws IndexOutOfBoundsException.
        List<String> lines = new ArrayList<>(super.getModuleTextLines(module));
        lines.add(1, ((HmiModule) module).getName());
        return lines;
    }

    /**
     * Shared by both HMI undo edits. The typed defaults talk to the PLC, and the
     * PeripheralSlaveOps overrides below cast their generic module arguments to HmiModule before
     * delegating to them, so any non-HMI module passed in throws ClassCastException.
     */
    private interface HmiModuleOperations extends PeripheralSlaveOps {

        default HmiModule getModule(AdcPlc plc, int node) {
            return plc.getHmiModule(node);
        }

        default void addModule(AdcPlc plc, HmiModule module) {
            plc.addHmiModule(module);
        }

        default void removeModule(AdcPlc plc, HmiModule module) {
            plc.deleteHmiModule(module);
        }

        default boolean isChanged(HmiModule existing, HmiModule module) {
            // Compares by reference, so an equal but separate copy still counts as changed.
            return existing != module;
        }

        @Override
        default boolean matchesInstruction(AdcInstruction inst, int node) {
            // Reports no instruction as matching any node, whatever the node number.
            return false;
        }

        default void updateInstruction(AdcInstruction inst, HmiModule module) {
            // nothing to update
        }

        default ViewEvent<?> createAddChange(HmiModule module) {
            return new BlockEvent(module, BlockEvent.BlockAction.ADDED);
        }

        default ViewEvent<?> createDeleteChange(HmiModule module) {
            return new BlockEvent(module, BlockEvent.BlockAction.DELETED);
        }

        @Override
        @SuppressWarnings("rawtypes")
        default ViewEvent getViewItem(AdcPeripheralSlaveModule module) {
            // Maps the view item to the DELETED BlockEvent for the module.
            return createDeleteChange((HmiModule) module);
        }

        @Override
        @SuppressWarnings("rawtypes")
        default ViewEvent getEditView(AdcPeripheralSlaveModule editItem) {
            // Maps the edit view to the ADDED BlockEvent for the edited module.
            return createAddChange((HmiModule) editItem);
        }

        @Override
        default void updateInstruction(AdcInstruction inst, AdcPeripheralSlaveModule module) {
            // Casts and delegates to the typed overload, which does nothing.
            updateInstruction(inst, (HmiModule) module);
        }

        @Override
        default boolean isSameSlave(AdcPeripheralSlaveModule existing, AdcPeripheralSlaveModule module) {
            // The opposite of isChanged: true only when both arguments are the same object.
            return !isChanged((HmiModule) existing, (HmiModule) module);
        }

        @Override
        default void removeSlaveModule(AdcPlc plc, AdcPeripheralSlaveModule module) {
            removeModule(plc, (HmiModule) module);
        }

        @Override
        default void addSlaveModule(AdcPlc plc, AdcPeripheralSlaveModule module) {
            addModule(plc, (HmiModule) module);
        }

        @Override
        default AdcPeripheralSlaveModule getSlaveModule(AdcPlc plc, int node) {
            return getModule(plc, node);
        }
    }

    @Override
    FlavorType getTransferType() {
        return FlavorType.HMI;
    }

    @Override
    AsyncUndoableEdit createAddEdit(AdcPlc plc, AdcPeripheralSlaveModule module) {
        return new HmiModuleAddUndo((HmiModule) module);
    }

    @Override
    AsyncUndoableEdit createDeleteEdit(AdcPlc plc, int node) {
        return new HmiModuleRemoveUndo(node);
    }

    @Override
    AsyncUndoableEdit createNodeNumberEdit(int minNode) {
        // HMI displays have no node-number edit, so callers receive null.
        return null;
    }

    @Override
    int getMaxModuleCount(AdcCpuModule cpuModule) {
        // Any CPU that does not implement IntSvcInterface allows 0 HMI displays.
        return cpuModule instanceof AdcCpuModule.IntSvcInterface
            ? ((AdcCpuModule.IntSvcInterface) cpuModule).getMaxNumHmiModules()
            : 0;
    }

    @Override
    String getLabel() {
        return "HMI display"; //$NON-NLS-1$
    }

    @Override
    BaseDialog createEditDialog(Window owner, AdcPlc plc, AdcPeripheralSlaveModule editItem) {
        // Unlike the GS drive dialog, this dialog also receives the PLC.
        return new HmiDisplayConfigDialog(owner, plc, (HmiModule) editItem);
    }

    @Override
    void destroy() {
        super.destroy();
        ViewDispatcher.removeListener(BlockEvent.class, this);
    }

    @Override
    public void viewChanged(ViewEvent<?> e) {
        // Events are passed on with BlockEvent and its DELETED action, matching the registration
        // in the constructor.
        onStateChanged(e, BlockEvent.class, BlockEvent.BlockAction.DELETED);
    }

    /**
     * Undoable edit for deleting the HMI module at a node.
     */
    public static class HmiModuleRemoveUndo extends PeripheralSlaveEdit implements HmiModuleOperations {

        public HmiModuleRemoveUndo(int node) {
            // Built from the node alone, with null as the second base argument.
            super(node, null);
        }
    }

    /**
     * Undoable edit for adding an HMI module.
     */
    public static class HmiModuleAddUndo extends ModuleInstructionEdit implements HmiModuleOperations {

        public HmiModuleAddUndo(HmiModule module) {
            // The module is passed on with -1 and null as the other base arguments.
            super(module, -1, null);
        }
    }
}
