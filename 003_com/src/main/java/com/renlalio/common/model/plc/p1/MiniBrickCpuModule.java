/*
 * Lets a CPU module with built-in I/O act as an I/O module by delegating to one embedded
 * AdcIoModule held by the implementing class. initIoModule must set that module before the count,
 * point and status getters run, because they cast and call getIoModule without a null check.
 * Requests keyed by a module function are split two ways: comm is answered by the CPU module
 * itself, and the function from getIoModuleFunction, which is always aio or dio, goes to the
 * embedded module. Any other function gets an empty, zero or null answer.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.comm.data.Location;
import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.plc.AdcIoComponent;
import com.renlalio.common.model.plc.AdcIoModule;
import com.renlalio.common.model.plc.AdcIoPoint;
import com.renlalio.common.model.plc.AdcIoStatusItem;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.CommonInputModule;
import com.renlalio.common.model.plc.CommonOutputModule;
import com.renlalio.common.model.plc.FunctionalModule;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.Function;

import com.renlalio.apps.pac.plc.module.ModuleConfigDialog.TagNameUndoEdit;

/**
 * Partial implementation for all CPU expansion modules with embedded digital/analog input and output ports.
 *
 */
public interface MiniBrickCpuModule extends AdcIoModule, P1CpuModule
{
@Override
public default int
getModuleIndexOffset()
{
  return 1;
}

public default FunctionalModule.ModuleFunction
getIoModuleFunction()
{
  // Each code falls back to 0 when the embedded module lacks that side, and 0 matches neither 129
  // nor 130.
  final int iChannelDataTypeInp = getProperty(CommonInputModule.class, CommonInputModule::getInputChannelDataType, 0);
  final int iChannelDataTypeOut = getProperty(CommonOutputModule.class, CommonOutputModule::getOutputChannelDataType,
      0);

  // Either discrete code selects dio: input 129 or output 130 gives dio, while input 177 with
  // output 0 gives aio.
  return iChannelDataTypeInp != 129 && iChannelDataTypeOut != 130 ? FunctionalModule.ModuleFunction.aio
      : FunctionalModule.ModuleFunction.dio;
}

/** Creates and stores the embedded I/O module of the given class. */
public void
initIoModule(Class<? extends AdcIoModule> clsIoModule);

public AdcModule
getIoModule();

/**
 * Requires a public no-argument constructor and initialises the module before returning it; any
 * reflection failure, including an exception from the constructor, is rethrown wrapped in a
 * RuntimeException.
 */
public default AdcIoModule
createIoModule(Class<? extends AdcIoModule> clsIoModule)
{
  try
  {
    final AdcIoModule module = clsIoModule.getConstructor().newInstance();
    module.init();

    return module;
  }
  catch (NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e)
  {
    throw new RuntimeException(e);
  }
}

/**
 * A null or differently typed embedded module yields fallback, so callers need no type check of
 * their own.
 */
public default <T, M extends AdcIoModule> T
getProperty(Class<M> clsExpModule, Function<M, T> fnGet, T fallback)
{
  final AdcModule module = getIoModule();
  return clsExpModule.isInstance(module) ? fnGet.apply(clsExpModule.cast(module)) : fallback;
}

/**
 * Only dio and aio map a channel code; comm and any other function give none. Codes pair per
 * option, so 177 or 178 gives integral, and unknown codes or the 0 fallback give none.
 */
public default <M extends AdcIoModule> AdcModule.IODataType
getDataTypeOption(FunctionalModule.ModuleFunction iOModuleFunction, Class<M> clsExpModule,
    Function<M, Integer> fnGetDataType)
{
  switch (iOModuleFunction)
  {
    case dio:  case aio:
      final int iChannelDataType = getProperty(clsExpModule, fnGetDataType, 0);
      switch (iChannelDataType)
      {
        case 129:  case 130:
          return AdcModule.IODataType.discrete;
        case 177:  case 178:
          return AdcModule.IODataType.integral;
        case 179:  case 180:
          return AdcModule.IODataType.floating;
        default:
          return AdcModule.IODataType.none;
      }
    default:
      return AdcModule.IODataType.none;
  }
}

@Override
default int
getNumDiPoints()
{
  // This getter and the count, point and status getters below cast the embedded module, so
  // initIoModule must have run first.
  return ((AdcIoModule)getIoModule()).getNumDiPoints();
}

@Override
default int
getNumDoPoints()
{
  return ((AdcIoModule)getIoModule()).getNumDoPoints();
}

@Override
default int
getNumAiPoints()
{
  return ((AdcIoModule)getIoModule()).getNumAiPoints();
}

@Override
default int
getNumAoPoints()
{
  return ((AdcIoModule)getIoModule()).getNumAoPoints();
}

@Override
default int
getNumPoints()
{
  return ((AdcIoModule)getIoModule()).getNumPoints();
}

@Override
default List<AdcIoPoint>
getPoints()
{
  return ((AdcIoModule)getIoModule()).getPoints();
}

@Override
default int
getChannelDataType()
{
  return ((AdcIoModule)getIoModule()).getChannelDataType();
}

@Override
public default Vector<AdcIoComponent>
getIoComponents()
{
  // Appends the embedded module's status items to the inherited list; a null item list counts as
  // empty.
  final Vector<AdcIoComponent> list = AdcIoModule.super.getIoComponents();

  final Vector<AdcIoStatusItem> items = ((AdcIoModule)getIoModule()).getStatusItems();
  list.addAll(items == null ? Collections.emptyList() : items);

  return list;
}

@Override
public default List<? extends AdcIoComponent>
getIoComponents(FunctionalModule.ModuleFunction iIoModuleFunction)
{
  // comm returns this module's own status items, the embedded module's function returns its
  // components, and anything else gets an empty list.
  if (iIoModuleFunction == FunctionalModule.ModuleFunction.comm)
    return ((AdcModule)this).getStatusItems();
  else if (iIoModuleFunction == getIoModuleFunction())
    return getIoModule().getIoComponents();

  return Collections.emptyList();
}

@Override
default List<AdcIoStatusItem>
getChannelFaultStatus()
{
  return ((AdcIoModule)getIoModule()).getChannelFaultStatus();
}

@Override
default List<AdcIoStatusItem>
getChannelBurnoutStatus()
{
  return ((AdcIoModule)getIoModule()).getChannelBurnoutStatus();
}

@Override
default List<AdcIoStatusItem>
getChannelUnderRangeStatus()
{
  return ((AdcIoModule)getIoModule()).getChannelUnderRangeStatus();
}

@Override
default List<AdcIoStatusItem>
getChannelOverRangeStatus()
{
  return ((AdcIoModule)getIoModule()).getChannelOverRangeStatus();
}

@Override
public default Map<FunctionalModule.ModuleFunction, Location>
getFunctionLocations(Location location)
{
  // getIoModuleFunction never returns comm, so the two keys always differ, which Map.of requires.
  return Map.of(FunctionalModule.ModuleFunction.comm, location, getIoModuleFunction(),
      new Location(location.getGroup(), 1, 1));
}

/**
 * Copies as many elements as fit into a new array of cls's component type: a length-3 source with
 * newLength 5 keeps all three and leaves two default slots, while newLength 2 drops the last
 * element.
 */
public default <T> T
getNewArray(Class<T> cls, T src, int newLength)
{
  final Object newArray = Array.newInstance(cls.getComponentType(), newLength);
  System.arraycopy(src, 0, newArray, 0, Math.min(Array.getLength(src), newLength));

  return cls.cast(newArray);
}

@Override
public default int
getStatusDataSize(FunctionalModule.ModuleFunction iIoModuleFunction)
{
  if (iIoModuleFunction == FunctionalModule.ModuleFunction.comm)
  {
    final List<? extends AdcIoComponent> components = getIoComponents(iIoModuleFunction);

    if (components == null)
      return 0;

    // Takes the highest status bit number among the comm components, or 0 if there are none. A
    // maximum of 5 gives 32, 32 stays 32, and 33 gives 64.
    final int iMaxBitNumber = components.stream().filter(comp -> comp instanceof AdcIoStatusItem)
        .mapToInt(comp -> ((AdcIoStatusItem)comp).getBitNumber()).max().orElse(0);

    // Round up to a multiple of 32 bits.
    return (iMaxBitNumber + 31) / 32 * 32;
  }
  else if (iIoModuleFunction == getIoModuleFunction())
    return getIoModule().getStatusDataSize(iIoModuleFunction);

  return 0;
}

@Override
public default ConfigData
getConfigData(FunctionalModule.ModuleFunction iIoModuleFunction)
{
  // Same routing as getIoComponents, with null for any function other than comm or the I/O
  // function.
  if (iIoModuleFunction == FunctionalModule.ModuleFunction.comm)
    return getConfigData();
  else if (iIoModuleFunction == getIoModuleFunction())
    return getIoModule().getConfigData(iIoModuleFunction);

  return null;
}

@Override
public default ConfigData
getLocalConfigData(FunctionalModule.ModuleFunction iIoModuleFunction, TagNameUndoEdit configContext,
    Location base)
{
  if (iIoModuleFunction == FunctionalModule.ModuleFunction.comm)
    return getLocalConfigData(configContext, base);
  else if (iIoModuleFunction == getIoModuleFunction())
    return getIoModule().getLocalConfigData(iIoModuleFunction, configContext, base);

  return null;
}

}
