/*
 * Supplies the GS drive details to the generic peripheral module view: which PLC list holds the
 * drives, the header icon, cell sizing and a five-column grid, the GS transfer flavor, and the
 * undoable edits for adding, deleting and renumbering drives. The view registers for TaskEvent
 * when built and unregisters in destroy, so destroy must be called once the view is discarded.
 * GsInstructionBinding lets the base node-number edit read and rewrite the drive node stored in
 * each GS instruction of a project.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.plc.module.GsDrivePropertiesDialog;
import com.renlalio.apps.pac.undoedits.AddGsDriveUndoEdit;
import com.renlalio.apps.pac.undoedits.GsDriveDeleteEdit;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.TaskEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.undo.AsyncUndoableEdit;
import com.renlalio.common.datatransfer.DataFlavors.FlavorType;
import com.renlalio.common.model.instruction.AdcGsInstruction;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.AdcPeripheralSlaveModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.project.AdcProject;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Window;
import java.util.Collection;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Module view that shows the {@link AdcGsDriveModule GS drives} of a PLC.
 */
class GsDriveView extends PeripheralModuleView<AdcGsDriveModule> {

    /**
     * Loaded once and shared by every instance; if the image is missing from the classpath,
     * getResource returns null and the icon cannot be built while the class initialises.
     */
    private static Icon driveIcon = new ImageIcon(GsDriveView.class.getResource("/apps/modules/cardimages/PAC_Cloud.png")); //$NON-NLS-1$
    /**
     * A single 70 by 100 pixel instance returned as-is by getIconBoxSize; Dimension is mutable, so
     * a caller that changed it would change it for every GS view.
     */
    private static final Dimension driveCellSize = new Dimension(70, 100);

    GsDriveView() {
        super(true, 2);
        // Undone only in destroy; a view that is never destroyed stays registered with the
        // dispatcher.
        ViewDispatcher.addListener(TaskEvent.class, this);
    }

    @Override
    Icon getHeaderIcon() {
        return driveIcon;
    }

    @Override
    List<AdcGsDriveModule> getModules(AdcPlc plc) {
        return plc.getEdrives();
    }

    @Override
    Dimension getIconBoxSize() {
        return driveCellSize;
    }

    @Override
    Insets getMargin() {
        return new Insets(12, 0, 12, 0);
    }

    @Override
    int getColumnCount() {
        return 5;
    }

    @Override
    FlavorType getTransferType() {
        return FlavorType.GS;
    }

    @Override
    AsyncUndoableEdit createAddEdit(AdcPlc plc, AdcPeripheralSlaveModule module) {
        // The node number is taken from the module itself, and the cast means only GS drive
        // modules may reach this method.
        return new AddGsDriveUndoEdit(plc, plc.getCpuModule(), module.getNodeNumber(), (AdcGsDriveModule) module);
    }

    @Override
    AsyncUndoableEdit createDeleteEdit(AdcPlc plc, int node) {
        return new GsDriveDeleteEdit(plc, plc.getCpuModule(), node);
    }

    @Override
    AsyncUndoableEdit createNodeNumberEdit(int minNode) {
        // Unlike the HMI view, this returns a real edit, built from minNode, that works on GS
        // instructions through GsInstructionBinding.
        return new GsInstructionBinding(minNode);
    }

    @Override
    int getMaxModuleCount(AdcCpuModule cpuModule) {
        // Any CPU that does not implement RemoteInterface gets a limit of 0 GS drives.
        return cpuModule instanceof AdcCpuModule.RemoteInterface
            ? ((AdcCpuModule.RemoteInterface) cpuModule).getMaxNumGsDrives()
            : 0;
    }

    @Override
    String getLabel() {
        return "GS drive"; //$NON-NLS-1$
    }

    @Override
    BaseDialog createEditDialog(Window owner, AdcPlc plc, AdcPeripheralSlaveModule editItem) {
        return new GsDrivePropertiesDialog(owner, (AdcGsDriveModule) editItem);
    }

    @Override
    void destroy() {
        super.destroy();
        // Base cleanup runs first, then the TaskEvent registration from the constructor is
        // removed.
        ViewDispatcher.removeListener(TaskEvent.class, this);
    }

    @Override
    public void viewChanged(ViewEvent<?> e) {
        // Each dispatched event goes to the base handler together with TaskEvent and its DELETED
        // action, the event type this view registered for.
        onStateChanged(e, TaskEvent.class, TaskEvent.TaskAction.DELETED);
    }

    /**
     * Gives the base node-number edit access to GS instructions, so the base never needs to know
     * that the node lives in the drive-node field.
     */
    private class GsInstructionBinding extends PeripheralModuleView<AdcGsDriveModule>.NodeNumberEdit<AdcGsInstruction> {

        GsInstructionBinding(int minNode) {
            super(minNode);
        }

        @Override
        Collection<List<AdcGsInstruction>> getInstructionLists(AdcProject project) {
            // The project keeps GS instructions grouped in a map; only the value lists are used,
            // so the keys play no part here.
            return project.getInstructions(AdcGsInstruction.class).values();
        }

        int readDriveNode(AdcGsInstruction inst) {
            return inst.getDriveNode();
        }

        @Override
        void setInstructionNodeNumber(AdcGsInstruction inst, int driveNode) {
            inst.setDriveNode(driveNode);
        }

        @Override
        ViewEvent<?> createChangeEvent(AdcPeripheralSlaveModule module) {
            // Every change is announced as a TaskEvent with the EDITED action for the affected
            // module.
            return new TaskEvent(module, TaskEvent.TaskAction.EDITED);
        }

        @Override
        int getNodeNumberOf(AdcGsInstruction inst) {
            // Reads through readDriveNode, so both paths return the same drive node.
            return readDriveNode(inst);
        }
    }
}
