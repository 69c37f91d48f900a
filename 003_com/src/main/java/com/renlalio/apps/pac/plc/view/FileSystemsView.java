/*
 * Presents the CPU's file systems as a single-column device list on top of DeviceListView, with
 * overrides that supply the model definitions, drag format, node numbers, add/remove actions and
 * view events for that kind of device. Before each refresh it renames MicroSD entries to suit the
 * CPU: a P3-622 CPU shows them as "Portable Memory Device" and any other CPU as "MicroSD". It then
 * marks the tree nodes of those entries as changed so their new text is drawn. Property dialogs
 * depend on the device type: NFS, MicroSD and USB each get one, and other types get none.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.plc.MonitorSource;
import com.renlalio.apps.pac.plc.module.MicroSdFileSystemPanel;
import com.renlalio.apps.pac.plc.module.NfsDeviceModulePanel;
import com.renlalio.apps.pac.view.ViewEvents.FileSystemViewEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.ui.AdcDialog;
import com.renlalio.common.datatransfer.DataFlavors.FlavorType;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcExternalDeviceModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcModule_P3_622;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.FileSystemMicroSD;
import com.renlalio.common.model.plc.FileSystemNFS;
import com.renlalio.common.model.plc.FileSystemRemovable;
import com.renlalio.common.model.plc.FileSystemUSB;

import java.awt.Dimension;
import java.awt.Window;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class FileSystemsView extends DeviceListView
{
   /**
    * True only when the CPU module is a P3-622; both the renaming in refreshView and the MicroSD
    * dialog title depend on this test.
    */
   static boolean isP3622Cpu(AdcCpuModule module)
   {
      return module instanceof AdcModule_P3_622;
   }
   
   
//constructor
FileSystemsView ()
{
   // Subscribes to add, delete and edit events for file systems, so any of the three reaches this
   // view.
   registerEvents(FileSystemViewEvent.ChangeType.ADDED, FileSystemViewEvent.ChangeType.DELETED,
                  FileSystemViewEvent.ChangeType.EDITED);
}


@Override
public void refreshView (AdcPlc cpu)
{
   // The rename runs before super.refreshView so the rebuilt list already carries the new names.
   // Only a name that starts with the other prefix is touched: on a P3-622, "MicroSD 1" becomes
   // "Portable Memory Device 1", and a second pass leaves it as it is. Null names are skipped.
   boolean isP3622 = isP3622Cpu(cpu.getCpuModule());
   for(AdcExternalDeviceModule device : cpu.getFileSystems()) {
      if(device instanceof FileSystemMicroSD) {
         String name = device.getDeviceName();
         if(isP3622 && name != null && name.startsWith("MicroSD")) {
           device.setDeviceName(name.replace("MicroSD", "Portable Memory Device"));
         }
         else if(!isP3622 && name != null && name.startsWith("Portable Memory Device")) {
            device.setDeviceName(name.replace("Portable Memory Device", "MicroSD"));
         }
      }
   }
   
   super.refreshView(cpu);
   //text may have changed
   for(DeviceTree tree : this.trees) {
      DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
      // The depth-first walk visits every node, the root included; nodeChanged is fired only for
      // MicroSD module entries, so the tree re-reads and re-measures their labels after the
      // rename.
      Enumeration<?> e = ((DefaultMutableTreeNode)model.getRoot()).depthFirstEnumeration();
      while(e.hasMoreElements()) {
         DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.nextElement();
         if(node.getUserObject() instanceof ModulePalette.ModuleEntry && 
            ((ModulePalette.ModuleEntry)node.getUserObject()).isOfType(FileSystemMicroSD.class)) {
            model.nodeChanged(node);
         }
      }
   }
}

/**
 * At least one file system entry is kept in the list.
 */
@Override
int getMinCount() { return 1; }

@Override
AppAction createEditor ()
{
   return new MonitorSource.MonitorAction(this, true);
}

@Override
Class<? extends AdcModuleDefine.ModelDef> getModelDefClass ()
{
   return AdcModuleDefine.FileSystemsModelDef.class;
}

@Override
public Class<? extends AdcExternalDeviceModule> getDeviceClass()
{
   return FileSystemRemovable.class;
}

@Override
Class<? extends ViewEvent<?>> getViewClass() { return FileSystemViewEvent.class; }

@Override
String getTitle () { return "File Systems"; }

@Override
List<Integer> getNodeNumbers(AdcPlc cpu)
{
   return cpu.getFileSystemNodes();
}

@Override
FlavorType getDeviceType() { return FlavorType.FILESYS; }

@Override
List<? extends AdcExternalDeviceModule> getDevices(AdcPlc cpu)
{
   return cpu.getFileSystems();
}

@Override
void sortDevices(AdcPlc cpu) 
{
   cpu.sortInternetServices();
}

@Override
int getServiceSlots (AdcCpuModule mod)
{
   //10 slots if the CPU supports internet services, otherwise 0
   return mod.supportsIntSvc(null) ? 10 : 0;
}

@Override
protected Dimension getDefaultSize()
{
   return new Dimension(200,400);
}

@Override
int getMaxCount() { return 99; }

@Override
int getColumnCount () { return 1; }

@Override
AdcDialog createPropertiesDialog (Window parent, AdcExternalDeviceModule device)
{
   // The service title read from this cast is used in both dialog titles below.
   FileSystemRemovable ser = (FileSystemRemovable)device;
   // NFS devices get the NFS panel, MicroSD and USB share the MicroSD panel, and any other file
   // system type gets null, meaning no dialog.
   if(!(device instanceof FileSystemMicroSD) && 
         !(device instanceof FileSystemUSB)) {
      if(device instanceof FileSystemNFS) {
         return new NfsDeviceModulePanel(parent, device, 
                                         ser.getServiceTitle() + " Properties");
      }
      return null;   //no dialog for other file system types
   }
   // A MicroSD device on a P3-622 CPU is always titled "Portable Memory Device Properties",
   // whatever its service title; currentPlc must be set here, since its CPU module is read.
   String title = (device instanceof FileSystemMicroSD) && 
                  (isP3622Cpu(currentPlc.getCpuModule())) ? 
      "Portable Memory Device" : ser.getServiceTitle(); 
      
   return new MicroSdFileSystemPanel(
      parent, device, title + " Properties");
}

@Override
List<BiConsumer<AdcPlc,AdcExternalDeviceModule>> getAddRemoveActions ()
{
   // Index 0 adds and index 1 removes, in the same order as the ADDED and DELETED factories in
   // getItemFactories.
   return Arrays.asList(
      (cpu, module) ->cpu.addFileDevice((FileSystemRemovable)module),
      (cpu, module) ->cpu.removeFileDevice((FileSystemRemovable)module));
}

@Override
List<Function<AdcExternalDeviceModule,ViewEvent<?>>> getItemFactories ()
{
   return Arrays.asList(
      module ->new FileSystemViewEvent(module, FileSystemViewEvent.ChangeType.ADDED),
      module ->new FileSystemViewEvent(module, FileSystemViewEvent.ChangeType.DELETED));
}

@Override
String getKeyName () { return "FILE_SYSTEMS"; }

@Override
public boolean supportsDevice(AdcCpuModule cpuModule)
{
   // The view is offered only for CPUs that support file operations.
   return cpuModule.supportsFileOps();
}

@Override
public boolean hasNoDevices(AdcPlc cpu)
{
   return cpu.getFileSystems().isEmpty();
}

}
