/*
 * Lists the CPU's mail accounts in a single column on top of DeviceListView, with overrides for
 * the SMTP device class, drag format, node numbers and view events. getServiceSlots reports how
 * many internet service slots the CPU has, and the view is offered only for CPUs that support
 * internet services. Adding passes the service object to the PLC, while removing goes by its id
 * number.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.plc.module.InternetServiceDialog;
import com.renlalio.apps.pac.view.ViewEvents.InternetServiceViewEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.ui.AdcDialog;
import com.renlalio.common.datatransfer.DataFlavors.FlavorType;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcExternalDeviceModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.InternetService;
import com.renlalio.common.model.plc.InternetServiceSMTP;

import java.awt.Dimension;
import java.awt.Window;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

public class InternetServicesView extends DeviceListView
{
// constructor

InternetServicesView ()
{
   // Subscribes to add, delete and edit events for internet services.
   registerEvents(InternetServiceViewEvent.ChangeType.ADDED, InternetServiceViewEvent.ChangeType.DELETED,
                  InternetServiceViewEvent.ChangeType.EDITED);
}

@Override
int getMinCount() { return 1; }

@Override
AppAction createEditor ()
{
   // No editor action exists for mail accounts, so null is returned.
   return null;
}

@Override
Class<? extends AdcModuleDefine.ModelDef> getModelDefClass ()
{
   return AdcModuleDefine.InternetServicesModelDef.class;
}

@Override
public Class<? extends AdcExternalDeviceModule> getDeviceClass()
{
   // New entries are created as SMTP services.
   return InternetServiceSMTP.class;
}

@Override
Class<? extends ViewEvent<?>> getViewClass() { return InternetServiceViewEvent.class; }

@Override
String getTitle () { return "Mail Account"; }

@Override
List<Integer> getNodeNumbers(AdcPlc cpu)
{
   return cpu.getInternetServiceNodes();
}

@Override
FlavorType getDeviceType() { return FlavorType.INETSVC; }

@Override
List<? extends AdcExternalDeviceModule> getDevices(AdcPlc cpu)
{
   return cpu.getInternetServices();
}

@Override
void sortDevices(AdcPlc cpu) 
{
   cpu.sortInternetServices();
}

@Override
int getServiceSlots (AdcCpuModule mod)
{
   //use the CPU's number of internet service slots if it supports them, otherwise 0
   return mod.supportsIntSvc(null) ? ((AdcCpuModule.IntSvcInterface)mod).getMaxNumIntSvcDevices() : 0;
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
   InternetService ser = (InternetService)device;
   // The title is built from the service's own title; a service titled "Mail" gives "Mail
   // Properties".
   return new InternetServiceDialog(parent, ser, ser.getServiceTitle() + " Properties");
}

@Override
List<BiConsumer<AdcPlc,AdcExternalDeviceModule>> getAddRemoveActions ()
{
   // Removal goes by the module's id number rather than the object, so the PLC finds the service
   // by id; index 0 adds and index 1 removes, in the same order as the factories below.
   return Arrays.asList(
      (cpu, module) ->cpu.addInternetService((InternetService)module),
      (cpu, module) ->cpu.removeInternetService(module.getIdNumber()));
}

@Override
List<Function<AdcExternalDeviceModule,ViewEvent<?>>> getItemFactories ()
{
   return Arrays.asList(
      module ->new InternetServiceViewEvent(module, InternetServiceViewEvent.ChangeType.ADDED),
      module ->new InternetServiceViewEvent(module, InternetServiceViewEvent.ChangeType.DELETED));
}

@Override
String getKeyName () { return "INTERNET_SERVICE"; }

@Override
public boolean supportsDevice(AdcCpuModule cpuModule)
{
   // Shown only when the CPU supports internet services.
   return cpuModule.supportsIntSvc(null);
}

@Override
public boolean hasNoDevices(AdcPlc cpu)
{
   return cpu.getInternetServices().isEmpty();
}


}
