/*
 * Shows the HMI displays attached to the CPU as 120 by 90 cards in five columns, with each card
 * listing the display's name as its second row label. Undo edits come from two nested classes that
 * share HmiModuleOps. Its defaults turn the untyped ModuleUndoHandler calls into HMI-typed ones,
 * which add, remove and look up displays on the PLC and build ADDED or DELETED view events. No
 * instruction ever matches or binds to an HMI display, and there is no drive-renumbering undo.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.plc.module.HmiDialog;
import com.renlalio.apps.pac.undoedits.DriveModuleNodeUndoEdit;
import com.renlalio.apps.pac.undoedits.ModuleUndoEdit;
import com.renlalio.apps.pac.undoedits.ModuleUndoHandler;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.HmiViewEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.ui.AdcDialog;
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

public class HmiView extends PeripheralView<HmiModule>
{
static private final Dimension cardSize = new Dimension(120,90);

@Override
List<HmiModule> getDevices(AdcPlc cpu)
{
   return cpu.getHmiModules();
}

@Override
Dimension getCardSize () { return cardSize; }

@Override
Insets getCardInsets() { return new Insets(5,5,5,5); }

@Override
int getColumnCount() { return 5; }

@Override
List<String> getRowLabels (AdcPeripheralSlaveModule mod)
{
   // The base labels are copied before the insert, so the base list stays unchanged; the name goes
   // in at index 1, turning ["A","B"] into ["A", name, "B"]. The base must give at least one
   // label, or add(1, ...) throws IndexOutOfBoundsException.
   List<String> labels = new ArrayList<String>(super.getRowLabels(mod));
   HmiModule hmi = (HmiModule)mod;
   labels.add(1,hmi.getName());
   return labels;
}

@Override
FlavorType getDeviceType() { return FlavorType.HMI; }

@Override
AsyncUndoableEdit createEditUndo (AdcPlc cpu, AdcPeripheralSlaveModule device)
{
   return new HmiModuleUndo((HmiModule)device);
}

@Override
AsyncUndoableEdit createIndexUndo (AdcPlc cpu, int node)
{
   return new HmiModuleIndexUndo(node);
}

@Override
AsyncUndoableEdit createDriveUndo (int node)
{
   // HMI displays have no drive-node undo, so callers get null here.
   return null;
}

@Override
int getMaxDevices (AdcCpuModule cpu)
{
   // A CPU without the internet service interface gets a limit of 0 HMI displays.
   return (cpu instanceof AdcCpuModule.IntSvcInterface) ?
   ((AdcCpuModule.IntSvcInterface)cpu).getMaxNumHmiModules() : 0;
}

@Override
String getLabel() { return "HMI display"; }

@Override
AdcDialog createPropertiesDialog (Window parent, AdcPlc plc, AdcPeripheralSlaveModule device)
{
   return new HmiDialog(parent, plc, (HmiModule)device);
}

/** Removes this view's listener from the {@link ViewEventBus}.
 */
@Override
void destroy ()
{
   super.destroy();
   ViewDispatcher.removeListener(HmiViewEvent.class,this);
}

/** Passes the view event to the base class together with the HMI event class
 * and its DELETED change type.
 */
@Override
public void viewChanged (ViewEvent<?> edit)
{
   handleViewEvent(edit, HmiViewEvent.class, HmiViewEvent.ChangeType.DELETED);
}


/**
 * Adapts ModuleUndoHandler to HMI displays; both undo classes below take all their behaviour from
 * these defaults.
 */
private interface HmiModuleOps extends ModuleUndoHandler
{
   @Override
   default boolean matchesNode (AdcInstruction instruction, int node) { return false; }
   default void bindInstructionToModule (AdcInstruction instruction, HmiModule module) { }
   default HmiModule getModuleAt (AdcPlc cpu, int node) { return cpu.getHmiModule(node); }
   default ViewEvent<?> createAddedView (HmiModule module)
      { return new HmiViewEvent(module, HmiViewEvent.ChangeType.ADDED); }
   default ViewEvent<?> createDeletedView (HmiModule module)
      { return new HmiViewEvent(module, HmiViewEvent.ChangeType.DELETED); }
   default void addModule (AdcPlc cpu, HmiModule module) { cpu.addHmiModule(module); }
   default void removeModule (AdcPlc cpu, HmiModule module) { cpu.deleteHmiModule(module); }
   /**
    * Compares by reference: two distinct display objects count as different even when their
    * settings are equal.
    */
   default boolean isDifferent (HmiModule oldModule, HmiModule newModule) { return oldModule != newModule; }
   
   //ModuleUndoHandler methods, delegating to the HMI-typed ones above
   @Override
   default AdcPeripheralSlaveModule getModule (AdcPlc cpu, int slotNode) { return getModuleAt(cpu, slotNode); }
   @Override
   default void addModule (AdcPlc cpu, AdcPeripheralSlaveModule module) { addModule(cpu, (HmiModule)module); }
   @Override
   default void removeModule (AdcPlc cpu, AdcPeripheralSlaveModule module) { removeModule(cpu, (HmiModule)module); }
   @Override
   default boolean differsInType (AdcPeripheralSlaveModule oldModule, AdcPeripheralSlaveModule newModule) 
      { return isDifferent((HmiModule)oldModule, (HmiModule)newModule); }
   @Override
   default void bindInstructionToModule (AdcInstruction instruction, AdcPeripheralSlaveModule module) 
   { bindInstructionToModule(instruction, (HmiModule)module); }
   @Override
   default ViewEvent addedChange (AdcPeripheralSlaveModule module) 
      { return createAddedView((HmiModule)module); }
   @Override
   default ViewEvent deletedChange (AdcPeripheralSlaveModule module) 
      { return createDeletedView((HmiModule)module); }
}

/** Undo edit for an HMI display module.
 */
public static class HmiModuleUndo extends ModuleUndoEdit<HmiModule,AdcInstruction> implements HmiModuleOps
{
   /**
    * Wraps a single display; it is passed to ModuleUndoEdit with -1 and null as the other two
    * arguments.
    */
   public HmiModuleUndo (HmiModule module)
   {
      super(module, -1, null);
   }
}

/** Undo edit for the HMI display at a node.
 */
public static class HmiModuleIndexUndo 
extends DriveModuleNodeUndoEdit<HmiModule, AdcInstruction> implements HmiModuleOps
{
   /**
    * Undo keyed on a node number rather than a module object; the module is looked up through
    * getModuleAt.
    */
   public HmiModuleIndexUndo (int node) 
   {
      super(node, null);
   }
}

}
