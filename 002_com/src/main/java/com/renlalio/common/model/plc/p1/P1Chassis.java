/*
 * Models a stackable chassis whose power supply is held as the visual power supply, and whose
 * placement rules come from three predicates that test whether a model definition is a power
 * supply, a hub or an IO module. isConstructible and isAllowed combine those predicates to decide
 * which definitions may sit next to each other. ModuleCountUsage counts every module that is
 * neither a hub nor a power supply. ModuleCountLimit checks that count against a maximum taken
 * from the supply and link module capacities. The constructor installs P1GraphicInfo, which
 * supplies the drawing widths.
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

import unnamed.TagDictionary;
import unnamed.TagUtils;

public class P1Chassis extends StackableChassis implements AdcP1ModelObject {

	@Override
	public String getGroupName() {
		return "p1";
	}

	/**
	 * Left empty, so the chassis has no supply until setPowerSupply stores one; maxModuleCount
	 * then reads it back through getPowerSupply.
	 */
	@Override
	protected void initPowerSupply(String name) {
		// no integral power supply
	}

	@Override
	public boolean allowsPowerSupply() {
		return true;
	}

	/**
	 * Setter and getter both go through the visual power supply, so a supply set here is the one
	 * the module limit sees.
	 */
	@Override
	public void setPowerSupply(PowerSupply newPowerSupply) {
		setVisualPowerSupply(newPowerSupply);
	}

	@Override
	public PowerSupply getPowerSupply() {
		return getVisualPowerSupply();
	}

	@Override
	public boolean isModuleEditable(AdcModule module) {
		// power supply is NOT editable
		return !(module instanceof PowerSupply);
	}

	@Override
	public String getDeleteMessage(AdcModule module) {
		return "Are you sure you want to delete the module?";
	}

	@Override
	public List<Integer> getLinkedModuleNums(final int moduleNum) {
		// P1s always bring the linked module, so just return this one
		return Arrays.asList(moduleNum);
	}

	/**
	 * Each block is a single module, so the block is just the given number.
	 */
	@Override
	public List<Integer> getBlockModuleNums(int moduleNum) {
		return Arrays.asList(moduleNum);
	}

	@Override
	public String getModuleTypeString(Transferable transfer) {
		return "module";
	}

	/**
	 * Returning the module count places an inserted module after all existing ones.
	 */
	@Override
	public int getLastInsertModuleIndex(Transferable transfer) {
		return getNumModules();
	}

	/**
	 * Builds a new limit on each call, so the result follows the current supply and link module.
	 */
	@Override
	public int getMaxNumIoSlots() {
		return new ModuleCountLimit().maxModuleCount();
	}

	/**
	 * A null module, a power supply or a CPU module cannot be moved; any other module can.
	 */
	@Override
	public boolean isMovable(AdcModule module) {
		return module != null && !(module instanceof PowerSupply) && !(module instanceof AdcCpuModule);
	}

	/**
	 * Wrapping the definition in a one-element stream lets a null definition be filtered out and
	 * yield false. Otherwise the result is true when the model class is PowerSupply or a subtype
	 * of it.
	 */
	private static final Predicate<AdcModuleDefine.ModelDef> powerSupplyFilter = definition
			-> Stream.of(definition)
			.filter(item -> item != null)
			.map(item -> item.getModelClass())
			.anyMatch(modelClass -> PowerSupply.class.isAssignableFrom(modelClass));

	/**
	 * Same shape as powerSupplyFilter, true for definitions whose model class is an AdcHubModule
	 * type.
	 */
	private static final Predicate<AdcModuleDefine.ModelDef> hubFilter = definition
			-> Stream.of(definition)
			.filter(item -> item != null)
			.map(item -> item.getModelClass())
			.anyMatch(modelClass -> AdcHubModule.class.isAssignableFrom(modelClass));

	/**
	 * Same shape again, true for definitions whose model class is an AdcIoModule type.
	 */
	private static final Predicate<AdcModuleDefine.ModelDef> ioFilter = definition
			-> Stream.of(definition)
			.filter(item -> item != null)
			.map(item -> item.getModelClass())
			.anyMatch(modelClass -> AdcIoModule.class.isAssignableFrom(modelClass));

	/**
	 * If the link is a supply, the block must be null and the last must be a hub. If the link is a
	 * hub, the block must be null or a supply, and the last must be null or IO. Otherwise the
	 * block must be a hub or IO, and the last null or IO. For example, a hub link with a null
	 * block and an IO last gives true.
	 */
	@Override
	public boolean isConstructible(AdcModuleDefine.ModelDef block, AdcModuleDefine.ModelDef link,
			AdcModuleDefine.ModelDef last) {
		// calculate this from properties of the module blocks
		return powerSupplyFilter.test(link)
				? block == null && hubFilter.test(last)
				: hubFilter.test(link)
				? (block == null || powerSupplyFilter.test(block)) && (last == null || ioFilter.test(last))
				: (hubFilter.test(block) || ioFilter.test(block))
				&& (last == null || ioFilter.test(last));
	}

	/**
	 * With nothing before, only a supply or hub may follow. After a supply, only a hub may follow.
	 * After anything else, the next must be null or IO. For example, a hub followed by a supply
	 * gives false.
	 */
	@Override
	public boolean isAllowed(AdcModuleDefine.ModelDef before, AdcModuleDefine.ModelDef after) {
		return before == null
				? powerSupplyFilter.test(after) || hubFilter.test(after)
				: powerSupplyFilter.test(before)
				? hubFilter.test(after)
				: after == null || ioFilter.test(after);
	}

	@Override
	public void computeCapacity(final List<? extends StackableModule> removeList, final int numRemove,
			final boolean skipLink, final ResourceUsageKeeper.ResourceCapacity resourceCapacity) {

		List<StackableModule> add = new ArrayList<>();
		// Whatever getAdminModule returns for numRemove is added only when it is a StackableModule
		// and skipLink is false.
		AdcModule linkModule = getAdminModule(numRemove); // LINK module
		// add the LINK module
		if (!skipLink && linkModule instanceof StackableModule) {
			add.add((StackableModule) linkModule);
		}

		// A null remove list is replaced by an empty one, so updateResourceUsage always gets a
		// list.
		final List<? extends StackableModule> safeRemoveList = removeList != null
		? removeList
				: new ArrayList<StackableModule>();

				resourceCapacity.updateResourceUsage(this, add, safeRemoveList);
	}

	/**
	 * Does nothing, so no modules are moved or revalidated by this chassis.
	 */
	@Override
	public void adjustModules(final AdcBaseGroup group, int shift,
			final ResourceUsageKeeper.ResourceCapacity capacity, ModuleChange type) {
	}

	@Override
	public List<AdcTag> getTags(AdcModule module, TagDictionary dictionary) {
		// IO tags come first, then status-bit tags, both taken from the same dictionary.
		ArrayList<AdcTag> allTags = new ArrayList<AdcTag>();
		allTags.addAll(TagUtils.getModuleIoTags(module, dictionary));
		allTags.addAll(TagUtils.getModuleStatusBitTags(module, dictionary));
		return allTags;
	}

	/**
	 * Usage kept by this chassis; setResourceUsage replaces it and reset recounts it.
	 */
	private P1Chassis.ModuleCountUsage resourceUsage = new P1Chassis.ModuleCountUsage();

	@Override
	public ResourceUsageKeeper.ResourceLimit getResourceLimit() {
		return new P1Chassis.ModuleCountLimit();
	}

	@Override
	public ResourceUsageKeeper.ResourceUsage getResourceUsage() {
		return this.resourceUsage;
	}

	@Override
	public void setResourceUsage(ResourceUsageKeeper.ResourceUsage resourceUsage) {
		// Any usage that is not a ModuleCountUsage fails here with a ClassCastException.
		this.resourceUsage = (P1Chassis.ModuleCountUsage) resourceUsage;
	}

	// only module ids with exactly one model definition can be created
	@Override
	protected boolean isSlotValid(int moduleId, int group, int slot) {
		List modelDefList = AdcModuleDefine.getModelDefList(moduleId);
		// moduleId 0 is rejected; group and slot are not consulted.
		return moduleId != 0 && modelDefList != null && modelDefList.size() == 1;
	}

	@Override
	public AdcModule createModule(int moduleId) {
		List modelDefList = AdcModuleDefine.getModelDefList(moduleId);
		// Uses the same test as isSlotValid and builds the object from the single definition.
		// Otherwise it returns null.
		return moduleId != 0 && modelDefList != null && modelDefList.size() == 1
				? (AdcModule) ((AdcModuleDefine.ModelDef) modelDefList.get(0)).createModelObject() : null;
	}

	/**
	 *  ResourceUsage holds the accountable resource usage.
	 */
	class ModuleCountUsage extends BlockResourceUsageKeeper.BlockResourceUsage {

		/**
		 * Number of counted modules. It can go below zero through derive, since removals are not
		 * checked.
		 */
		private int moduleCount;

		/**
		 * Every module that is neither a hub nor a power supply is counted, including CPU and link
		 * modules.
		 */
		private Predicate<StackableModule> countableFilter = module
				-> !(module instanceof AdcHubModule) && !(module instanceof PowerSupply) ;

		@Override
		public ResourceUsageKeeper.ResourceUsage derive(List<? extends StackableModule> removes, List<? extends StackableModule> additions) {
			// Adjusts the object returned by clone: minus one for each counted removal, plus one
			// for each counted addition. Removing a hub and one IO module while adding two IO
			// modules gives +1.
			ModuleCountUsage derived = (ModuleCountUsage) this.clone();

			removes.stream().filter(countableFilter).forEach(module -> derived.moduleCount--);
			additions.stream().filter(countableFilter).forEach(module -> derived.moduleCount++);
			return derived;
		}

		@Override
		public int reset(List<? extends StackableModule> moduleList, int skipNum) {
			moduleCount = 0;
			int numModules = moduleList.size();

			// Counts only from index skipNum to the end. With five modules, skipNum 1 and one hub
			// among the rest, the count is 3 and the return is 4.
			IntStream.range(skipNum, numModules)
			.mapToObj(num -> (StackableModule) moduleList.get(num))
			.filter(countableFilter)
			.forEach(module -> moduleCount++);

			// Returns how many modules were examined, counted or not. A skipNum larger than the
			// list makes the range empty and the return negative.
			return numModules - skipNum;
		}

		@Override
		public void reset() {
			// Recounts from the start of the list that getStackableModules(0) returns.
			reset(P1Chassis.this.getStackableModules(0), 0);
		}

		@Override
		public String toString() {
			return "# of modules " + moduleCount;
		}
	}

	class ModuleCountLimit extends ResourceUsageKeeper.ResourceLimit {

		@Override
		public void validate(ResourceUsageKeeper.ResourceUsage usage) {
			// A count of 7 against a maximum of 6 throws ResourceUsageException. Any throwable
			// raised inside, including a failed cast, is rethrown unchanged by sneakyThrow.
			try {
				ModuleCountUsage countUsage = (ModuleCountUsage)usage;
				int maxModules = maxModuleCount();

				if (countUsage.moduleCount > maxModules) {
					throw new ResourceUsageKeeper.ResourceUsageException("Number of modules", countUsage.moduleCount, "exceeds the maximum of", maxModules);
				}
			} catch (Throwable thrown) {
				// sneakyThrow throws itself, so this outer throw never completes; it only
				// satisfies the compiler.
				throw sneakyThrow(thrown);
			}
		};

		@Override
		public boolean validate(ResourceUsageKeeper.ResourceUsage usage, StackableModule additionSegment) {
			// Adding a CPU or power supply always passes. Any other module passes only if the
			// count plus one fits; a count of 6 against a maximum of 6 gives false.
			boolean ok = additionSegment instanceof AdcCpuModule || additionSegment instanceof PowerSupply;
			if (!ok) {
				int maxModules = maxModuleCount();

				int newModuleCount = ((ModuleCountUsage) usage).moduleCount + 1;

				ok = newModuleCount <= maxModules;
			}
			return ok;
		}

		/**
		 * Returns 8 when there is neither a power supply nor a link module, the link capacity
		 * when there is no supply, and the supply capacity when there is no link module. Otherwise
		 * it returns the smaller of the two: a supply of 6 with a link of 8 gives 6.
		 */
		private int maxModuleCount() {
			PowerSupply ps = P1Chassis.this.getPowerSupply();
			// Admin module 0 is cast to AdcLinkModule, so any other non-null type there throws
			// ClassCastException.
			AdcLinkModule lm = (AdcLinkModule) P1Chassis.this.getAdminModule(0);

			return ps == null && lm == null
					? 8
							: ps == null
							? lm.getModuleBlockCapacity()
									: lm == null
									? ps.getModuleCapacity()
									: Math.min(ps.getModuleCapacity(), lm.getModuleBlockCapacity());
		}

		// rethrows a checked exception without declaring it
		@SuppressWarnings("unchecked")
		private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
			throw (T) thrown;
		}
	}

	class P1GraphicInfo extends StackableChassis.StackableGraphicInfo {

		P1GraphicInfo() {
			super(false, 20, 250, null);
		}

		@Override
		public Shape getTrim(int x) {
			return null;
		}

		@Override
		public int getFrontGuideWidth(AdcModule module) {
			// Six for every module except power supplies and hubs, which get none.
			return !(module instanceof PowerSupply) && !(module instanceof AdcHubModule)? 6 : 0;
		}

		@Override
		public int getRearGuideWidth(AdcModule module) {
			// A power supply gets a rear guide of 22, every other module 11.
			return module instanceof PowerSupply ? 22 : 11;
		}

		@Override
		public int getTailWidth(AdcModule module) {
			return 0;   // none at the tail end of P1s
		}

		@Override
		public int getModuleExtent(AdcModule module) {
			// Every module takes an extent of 1.
			return 1;
		}
	}

	public P1Chassis() {
		// The graphic info is installed at construction, so drawing code finds it before any
		// module is added.
		setGraphicInfo(new P1GraphicInfo());
	}
}
