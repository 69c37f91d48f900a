/*
 * Models the P1 backplane as a stackable chassis. Predicates decide which module kinds may sit
 * next to each other, and a module-count resource caps how many modules fit. ModuleCountUsage
 * counts every module except hubs and power supplies, and ModuleCountLimit checks that count
 * against a maximum taken from the power supply and the first admin module. The power supply is
 * kept only as the visual power supply, and ChassisGraphicInfo supplies the fixed guide widths
 * used to draw each slot.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcHubModule;
import com.renlalio.common.model.plc.AdcIoModule;
import com.renlalio.common.model.plc.AdcLinkModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcP1ModelObject;
import com.renlalio.common.model.plc.BlockResourceUsageKeeper;
import com.renlalio.common.model.plc.PowerSupply;
import com.renlalio.common.model.plc.ResourceUsageKeeper;
import com.renlalio.common.model.plc.StackableChassis;
import com.renlalio.common.model.plc.StackableModule;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.Shape;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import unnamed.DataTypeFactory;
import unnamed.ReferenceTable;

/**
 * Specific implementation for the P1 chassis. This class represents the P1 chassis (back plane).
 *
 */
public class P1Chassis extends StackableChassis implements AdcP1ModelObject
{
/**
 * Each of these three predicates is false for a null definition and true when the definition's
 * model class is, or extends, the named type.
 */
static private final Predicate<AdcModuleDefine.ModelDef> powerSupplyPredicate = defModel -> Stream.of(defModel)
    .filter(def -> def != null).map(def -> def.getModelClass())
    .anyMatch(cls -> PowerSupply.class.isAssignableFrom(cls));

static private final Predicate<AdcModuleDefine.ModelDef> hubPredicate = defModel -> Stream.of(defModel)
    .filter(def -> def != null).map(def -> def.getModelClass())
    .anyMatch(cls -> AdcHubModule.class.isAssignableFrom(cls));

static private final Predicate<AdcModuleDefine.ModelDef> ioModulePredicate = defModel -> Stream.of(defModel)
    .filter(def -> def != null).map(def -> def.getModelClass())
    .anyMatch(cls -> AdcIoModule.class.isAssignableFrom(cls));

/**
 * {@inheritDoc}
 */
@Override
public String
getGroupName()
{
  return "p1";
}

@Override
protected void
initPowerSupply(String groupName)
{ // Nothing to do for this chassis.
}

@Override
public boolean
allowsPowerSupply()
{
  return true;
}

@Override
public void
setPowerSupply(PowerSupply newPowerSupply)
{
  // The power supply is stored only as the visual power supply, so setter and getter share that
  // one field, and initPowerSupply has nothing to set up.
  setVisualPowerSupply(newPowerSupply);
}

@Override
public PowerSupply
getPowerSupply()
{
  return getVisualPowerSupply();
}

@Override
public boolean
isModuleEditable(AdcModule module)
{
  return !(module instanceof PowerSupply);
}

@Override
public String
getDeleteMessage(AdcModule module)
{
  return "Are you sure you want to delete the module?";
}

@Override
public List<Integer>
getLinkedModuleNums(int moduleNum)
{
  // Each module forms its own one-element link list, and likewise its own block list.
  return Arrays.asList(moduleNum);
}

@Override
public List<Integer>
getBlockModuleNums(int moduleNum)
{
  return Arrays.asList(moduleNum);
}

@Override
public String
getModuleTypeString(Transferable data)
{
  return "module";
}

@Override
public int
getLastInsertModuleIndex(Transferable data)
{
  // Insertion always appends after the last existing module.
  return getNumModules();
}

@Override
public int
getMaxNumIoSlots()
{
  // Builds a fresh limit each call, so the result reflects the current power supply and admin
  // module.
  return new ModuleCountLimit().getMaxModuleCount();
}

@Override
public boolean
isMovable(AdcModule module)
{
  // Power supplies and CPU modules stay fixed in place, and null is never movable.
  return module != null && !(module instanceof PowerSupply) && !(module instanceof AdcCpuModule);
}

/**
 * True for the CPU or remote slave category; null gives false.
 */
static private final Predicate<AdcModuleDefine.ModelDef> cpuOrRemoteSlavePredicate = defModel -> defModel != null
                                                                                 && (defModel.isCategoryCpu()
                                                                                     || defModel.isCategoryRemoteSlave());

@Override
public boolean
isConstructible(AdcModuleDefine.ModelDef modelDefExm, AdcModuleDefine.ModelDef modelDefExmLh,
    AdcModuleDefine.ModelDef modelDefExmRh)
{
  // The case is chosen by the left neighbour modelDefExmLh. After a power supply, the slot must be
  // empty and the right neighbour must be a hub in the CPU or remote slave category. After a hub,
  // the slot may be empty, or hold a power supply when that hub is a CPU or remote slave, and the
  // right neighbour must be empty or an I/O module. Otherwise the slot must hold a hub or an I/O
  // module, with an empty or I/O right neighbour.
  return powerSupplyPredicate.test(modelDefExmLh)
      ? modelDefExm == null && hubPredicate.test(modelDefExmRh) && cpuOrRemoteSlavePredicate.test(modelDefExmRh)
      : hubPredicate.test(modelDefExmLh)
          ? (modelDefExm == null
             || powerSupplyPredicate.test(modelDefExm) && cpuOrRemoteSlavePredicate.test(modelDefExmLh))
              && (modelDefExmRh == null || ioModulePredicate.test(modelDefExmRh))
          : (hubPredicate.test(modelDefExm) || ioModulePredicate.test(modelDefExm))
              && (modelDefExmRh == null || ioModulePredicate.test(modelDefExmRh));
}

@Override
public boolean
isAllowed(AdcModuleDefine.ModelDef modelDefBefore, AdcModuleDefine.ModelDef modelDefAfter)
{
  // Only a power supply or hub may come first, a power supply may only be followed by a hub, and
  // anything else may be followed by nothing or an I/O module. For example, power supply, hub, I/O
  // passes, but power supply then I/O fails.
  return modelDefBefore == null
      ? powerSupplyPredicate.test(modelDefAfter) || hubPredicate.test(modelDefAfter)
      : powerSupplyPredicate.test(modelDefBefore) ? hubPredicate.test(modelDefAfter)
          : modelDefAfter == null || ioModulePredicate.test(modelDefAfter);
}

@SuppressWarnings("unchecked")
@Override
public void
computeCapacity(List<? extends StackableModule> removed, int numRemoved, boolean performingSave,
    ResourceUsageKeeper.ResourceCapacity localCapacity)
{
  final List<StackableModule> listHub = new ArrayList<>();

  final AdcModule admin = getAdminModule(numRemoved);
  // The admin module counts as a hub only outside a save, and only when it is stackable.
  if (!performingSave && admin instanceof StackableModule)
    listHub.add((StackableModule)admin);

  List<StackableModule> listExpander = (List<StackableModule>)removed;
  // A null removal list becomes empty, so updateResourceUsage always gets a list.
  if (listExpander == null)
    listExpander = new ArrayList<>();

  localCapacity.updateResourceUsage(this, listHub, listExpander);
}

@Override
public void
adjustModules(AdcBaseGroup newGroup, int numUnaffected, ResourceUsageKeeper.ResourceCapacity localCapacity,
    ModuleChange changeType)
{ // Nothing to adjust for this chassis.
}

/**
 * {@inheritDoc}
 *
 * @see DataTypeFactory
 */
@Override
public List<AdcTag>
getTags(AdcModule moduleSlave, ReferenceTable referenceTable)
{
  final ArrayList<AdcTag> list = new ArrayList<>();
  list.addAll(DataTypeFactory.getTags(moduleSlave, referenceTable));
  list.addAll(DataTypeFactory.getExtraTags(moduleSlave, referenceTable));

  return list;
}

@Override
public ResourceUsageKeeper.ResourceLimit
getResourceLimit()
{
  return new ModuleCountLimit();
}

@Override
public ResourceUsageKeeper.ResourceUsage
getResourceUsage()
{
  return resourceUsage;
}

@Override
public void
setResourceUsage(ResourceUsageKeeper.ResourceUsage resource)
{
  resourceUsage = (ModuleCountUsage)resource;
}

private ModuleCountUsage resourceUsage;

/**
 * Establishes graphic, module, and chassis related information for the P1 chassis.
 */
public P1Chassis()
{
  resourceUsage = new ModuleCountUsage();
  setGraphicInfo(new ChassisGraphicInfo());
}

@Override
protected boolean
isSlotAllowed(int rack, int slotRow, int slot)
{
  // Only a nonzero rack whose definition list has exactly one entry is allowed. createModule
  // applies the same test and builds that single definition's object, or returns null.
  final List<AdcModuleDefine.ModelDef> refList = AdcModuleDefine.getModelDefList(rack);

  return rack != 0 && refList != null && refList.size() == 1;
}

@Override
public AdcModule
createModule(int rack)
{
  final List<AdcModuleDefine.ModelDef> refList = AdcModuleDefine.getModelDefList(rack);

  return rack == 0 || refList == null || refList.size() != 1
      ? null
      : (AdcModule)refList.get(0).createModelObject();
}

/**
 * Keeps track of the number of modules counted against the chassis capacity.
 */
class ModuleCountUsage extends BlockResourceUsageKeeper.BlockResourceUsage
{
private int moduleCount;
/**
 * Hubs and power supplies never count toward the limit.
 */
private Predicate<StackableModule> countableModulePredicate = m -> {
  return !(m instanceof AdcHubModule) && !(m instanceof PowerSupply);
};

@Override
public ResourceUsageKeeper.ResourceUsage
derive(List<? extends StackableModule> removed, List<? extends StackableModule> added)
{
  // Works on a clone so the receiver's count is left alone. For example, a count of 3, with one
  // I/O module removed and two I/O modules plus a hub added, gives 4.
  final ModuleCountUsage copy = (ModuleCountUsage)clone();

  removed.stream().filter(countableModulePredicate).forEach(m -> copy.moduleCount--);
  added.stream().filter(countableModulePredicate).forEach(m -> copy.moduleCount++);

  return copy;
}

@Override
public int
reset(List<? extends StackableModule> modules, int startPos)
{
  moduleCount = 0;

  final int numRemoved = modules.size();
  // Counts only from startPos to the end and returns how many positions it scanned: 6 modules from
  // startPos 2 gives 4, whatever their kinds.
  IntStream.range(startPos, numRemoved).mapToObj((int i) -> modules.get(i)).filter(countableModulePredicate)
      .forEach(m -> moduleCount++);

  return numRemoved - startPos;
}

@Override
public void
reset()
{
  // Recounts the whole stack from position 0.
  reset(getStackableModules(0), 0);
}

@Override
public String
toString()
{
  return "# of modules " + moduleCount;
}
}

/**
 * Limits the number of modules in the chassis.
 */
class ModuleCountLimit extends ResourceUsageKeeper.ResourceLimit
{
@Override
public void
validate(ResourceUsageKeeper.ResourceUsage resource)
{
  final ModuleCountUsage localResource = (ModuleCountUsage)resource;

  final int maxNumModules = getMaxModuleCount();
  // Only a count strictly above the maximum fails, and the exception is thrown unchecked through
  // uncheckedThrow.
  if (localResource.moduleCount > maxNumModules)
    throw uncheckedThrow(new ResourceUsageKeeper.ResourceUsageException("Number of modules",
        localResource.moduleCount, "exceeds the maximum of", maxNumModules));
}

@Override
public boolean
validate(ResourceUsageKeeper.ResourceUsage resource, StackableModule module)
{
  // CPU modules and power supplies are always accepted. Any other module needs room for one more,
  // so with a maximum of 8 a count of 7 passes and 8 fails.
  if (module instanceof AdcCpuModule || module instanceof PowerSupply)
    return true;

  final int maxNrModules = getMaxModuleCount();
  return ((ModuleCountUsage)resource).moduleCount + 1 <= maxNrModules;
}

private int
getMaxModuleCount()
{
  final PowerSupply ps = getPowerSupply();
  final AdcLinkModule lh = (AdcLinkModule)getAdminModule(0);

  // With neither a power supply nor an admin module the limit is 8. With one of them, its capacity
  // is used; with both, the smaller, so power supply 10 and block capacity 2 give 2. The admin
  // module must be an AdcLinkModule or null for the cast to succeed.
  return ps == null && lh == null ? 8
      : ps == null ? lh.getModuleBlockCapacity()
          : lh == null ? ps.getModuleCapacity() : Math.min(ps.getModuleCapacity(), lh.getModuleBlockCapacity());
}

// Throws the given exception without requiring it to be declared.
@SuppressWarnings("unchecked")
static private <T extends Throwable> RuntimeException
uncheckedThrow(Throwable thrown) throws T
{
  // The caller infers T as an unchecked type, so a checked exception escapes without a throws
  // clause. The method never returns; its return type only lets callers write throw in front of
  // the call.
  throw (T)thrown;
}
}

/**
 * Physical layouts, trims and slot specifications for chassis.
 *
 */
class ChassisGraphicInfo extends StackableGraphicInfo
{
ChassisGraphicInfo()
{
  super(false, 20, 250, null);
}

@Override
public Shape
getTrim(int trimType)
{
  return null;
}

@Override
public int
getFrontGuideWidth(AdcModule module)
{
  // Power supplies and hubs have no front guide; other modules get 6.
  return (module instanceof PowerSupply || module instanceof AdcHubModule) ? 0 : 6;
}

@Override
public int
getRearGuideWidth(AdcModule module)
{
  // Power supplies get a rear guide of 22, other modules 11.
  return module instanceof PowerSupply ? 22 : 11;
}

@Override
public int
getTailWidth(AdcModule module)
{
  return 0;
}

@Override
public int
getModuleExtent(AdcModule module)
{
  // Every module occupies a single slot extent.
  return 1;
}

}

}
