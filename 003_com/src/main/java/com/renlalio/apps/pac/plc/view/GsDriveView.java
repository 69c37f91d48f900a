/*
 * Shows the GS drives attached to the CPU as a grid of five card columns, each card using the
 * cloud image at 70 by 100 pixels. Its PeripheralView overrides supply the drive list, the drag
 * format, the properties dialog and the undo edits for adding, deleting and renumbering drives.
 * View events arrive through the bus listener registered in the constructor, and destroy removes
 * it. GsDriveUndo lets the base undo logic read and rewrite the drive node that each GS
 * instruction in the project refers to.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.plc.module.GsDriveDialog;
import com.renlalio.apps.pac.undoedits.AddGsDriveEdit;
import com.renlalio.apps.pac.undoedits.DeleteGsDriveUndoEdit;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.GsDriveViewEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewChangeEvent;
import com.renlalio.apps.ui.AdcDialog;
import com.renlalio.apps.undo.UndoEdit;
import com.renlalio.common.datatransfer.DataFlavors.DndFormats;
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

/** Implements the view that shows all of the GS drives connected to the CPU.
 * @see GsDriveSplitPane
 */
class GsDriveView extends PeripheralView<AdcGsDriveModule>
{

//constants
private static Icon cardIcon = new ImageIcon(GsDriveView.class.getResource("/apps/modules/cardimages/PAC_Cloud.png"));
/**
 * One fixed card size is shared by every instance and returned as is from getCardSize.
 */
private static final Dimension cardSize = new Dimension(70,100);



/** Creates the view and registers it on the {@link ViewEventBus} for GS drive view events.
 */
GsDriveView() { super(true,2); ViewEventBus.addListener(GsDriveViewEvent.class, this); }

@Override
Icon getIcon() { return cardIcon; }

@Override
List<AdcGsDriveModule> getDevices(AdcPlc cpu)
{
   return cpu.getEdrives();
}

@Override
Dimension getCardSize() { return cardSize; }

@Override
Insets getCardInsets() { return new Insets(12,0,12,0); }

@Override
int getColumnCount () { return 5; }

@Override
DndFormats getDeviceType() { return DndFormats.GS; }

@Override
UndoEdit createEditUndo (AdcPlc plc, AdcPeripheralSlaveModule module)
{
   // The node number is read from the new drive itself, so the module must already carry its node
   // before this edit is built.
   AdcGsDriveModule newDevice = (AdcGsDriveModule)module;
   return new AddGsDriveEdit(plc, plc.getCpuModule(), newDevice.getNodeNumber(), newDevice);
}

@Override
UndoEdit createIndexUndo (AdcPlc plc, int index)
{
   return new DeleteGsDriveUndoEdit(plc, plc.getCpuModule(), index);
}

@Override
UndoEdit createDriveUndo (int index)
{
   // The index is passed to PeripheralUndo as the node that the GS instructions are matched
   // against.
   return new GsDriveUndo(index);
}

@Override
int getMaxDevices (AdcCpuModule cpu)
{
   // A CPU without the remote interface gets a limit of 0 GS drives; otherwise the limit comes
   // from that CPU.
   return (cpu instanceof AdcCpuModule.RemoteInterface)
      ? ((AdcCpuModule.RemoteInterface)cpu).getMaxNumGsDrives() : 0;
}

@Override
String getLabel() { return "GS drive"; }

@Override
AdcDialog createPropertiesDialog (Window parent, AdcPlc cpu, AdcPeripheralSlaveModule module)
{
   // The module is cast to a GS drive, so only GS drive modules may be passed here.
   return new GsDriveDialog(parent, (AdcGsDriveModule)module);
}

/** Removes this view's listener from the {@link ViewEventBus}.
 */
@Override
void destroy ()
{
   super.destroy();
   ViewEventBus.removeListener(GsDriveViewEvent.class,this);
}

/** Passes the view event to the base class together with the GS drive event class
 * and its DELETED change type.
 * 
 * @param edit   the view event containing the module data.
 */
@Override
public void viewChanged (ViewChangeEvent<?> edit)
{
   // DELETED is the change type the base class is told about for GS drive events.
   handleViewEvent(edit, GsDriveViewEvent.class, GsDriveViewEvent.ChangeType.DELETED);
}


/** Undo edit that reads and sets the drive node of the project's GS instructions.
 */

private class GsDriveUndo extends PeripheralUndo
{
   GsDriveUndo (int node) { super(node); }
   
   @Override
   Collection<List<AdcGsInstruction>> getInstructions (AdcProject proj) 
      { return proj.getInstructions(AdcGsInstruction.class).values(); }
   int getDriveNode (AdcGsInstruction instruction) 
      { return instruction.getDriveNode(); }
   void setDriveNode (AdcGsInstruction instruction, int node) 
      { instruction.setDriveNode(node); }
   
   @Override
   ViewChangeEvent<?> createView (AdcPeripheralSlaveModule mod) 
      { return new GsDriveViewEvent(mod, GsDriveViewEvent.ChangeType.EDITED); }
   
   @Override
   void setNode (AdcInstruction instruction, int newNode)
      { setDriveNode((AdcGsInstruction)instruction,newNode); }
   
   @Override
   int getNode(AdcInstruction instruction)
      { return getDriveNode((AdcGsInstruction)instruction); }
      
}


}
