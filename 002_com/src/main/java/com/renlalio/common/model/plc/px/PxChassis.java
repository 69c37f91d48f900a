package com.renlalio.common.model.plc.px;

import com.renlalio.common.datatransfer.DataFlavors;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcModuleDefine.ModelDef;
import com.renlalio.common.model.plc.AdcModuleDefine.PxModelDef;
import com.renlalio.common.model.plc.AdcModuleDefine.PxModelDef.StackType;
import com.renlalio.common.model.plc.AdcSlot;
import com.renlalio.common.model.plc.BlockResourceUsageKeeper.BlockResourceUsage;
import com.renlalio.common.model.plc.ResourceUsageKeeper;
import com.renlalio.common.model.plc.ResourceUsageKeeper.ResourceCapacity;
import com.renlalio.common.model.plc.ResourceUsageKeeper.ResourceLimit;
import com.renlalio.common.model.plc.ResourceUsageKeeper.ResourceUsage;
import com.renlalio.common.model.plc.ResourceUsageKeeper.ResourceUsageException;
import com.renlalio.common.model.plc.StackableChassis;
import com.renlalio.common.model.plc.StackableModule;
import com.renlalio.common.model.plc.px.PxDataModule.DataUsage;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.Icon;

import unnamed.TagDictionary;

/**
 * Stackable chassis for a Protos X group, checking stacking with the three rule tables below and
 * inserting bridge modules where neighbours do not stack. Module 0 is expected to be the group
 * coupler, because getResourceLimit casts it to PxCouplerModule.
 */
public class PxChassis extends StackableChassis
{
	/**
	 * Keyed by the form type being placed, holding the types allowed directly in front of it.
	 * PX_NONE stands for the chassis edge or a non-px module, so PX_BC1 and PX_BC2 may only start
	 * a chassis.
	 */
	private static EnumMap<StackType, EnumSet<StackType>> predecessorRules
			= new EnumMap<StackType, EnumSet<StackType>>(StackType.class);
	static
	{
		predecessorRules.put(StackType.PX_NONE, EnumSet.copyOf(Arrays.asList(StackType.PX_BE)));
		EnumSet<StackType> anyFormType =
			EnumSet.copyOf(Arrays.asList(StackType.PX_A, StackType.PX_B, StackType.PX_C, StackType.PX_D,
				StackType.PX_E, StackType.PX_BC1, StackType.PX_BC2, StackType.PX_EC));
		predecessorRules.put(StackType.PX_A, anyFormType);
		predecessorRules.put(StackType.PX_B, anyFormType);
		predecessorRules.put(StackType.PX_C, anyFormType);
		predecessorRules.put(StackType.PX_D, EnumSet.copyOf(Arrays.asList(StackType.PX_A,
			StackType.PX_B, StackType.PX_C)));
		predecessorRules.put(StackType.PX_E, EnumSet.copyOf(Arrays.asList(StackType.PX_A,
			StackType.PX_B, StackType.PX_C, StackType.PX_BC1, StackType.PX_BC2, StackType.PX_EC)));
		predecessorRules.put(StackType.PX_BE, anyFormType);
		predecessorRules.put(StackType.PX_EE, EnumSet.copyOf(Arrays.asList(StackType.PX_A,
			StackType.PX_B, StackType.PX_C, StackType.PX_D, StackType.PX_E, StackType.PX_BC1,
			StackType.PX_BC2)));
		predecessorRules.put(StackType.PX_BC1, EnumSet.copyOf(Arrays.asList(StackType.PX_NONE)));
		predecessorRules.put(StackType.PX_BC2, EnumSet.copyOf(Arrays.asList(StackType.PX_NONE)));
		predecessorRules.put(StackType.PX_EC, EnumSet.copyOf(Arrays.asList(StackType.PX_BE,
			StackType.PX_EE)));
	}
	/**
	 * Keyed by the form type being placed, holding the types allowed directly behind it. Only
	 * PX_BE and PX_EC may be followed by PX_NONE, i.e. end the chassis.
	 */
	private static EnumMap<StackType, EnumSet<StackType>> successorRules
			= new EnumMap<StackType, EnumSet<StackType>>(StackType.class);
	static
	{
		successorRules.put(StackType.PX_NONE,
			EnumSet.copyOf(Arrays.asList(StackType.PX_BC1, StackType.PX_BC2)));
		EnumSet<StackType> anyFormType = EnumSet.copyOf(Arrays.asList(StackType.PX_A, StackType.PX_B,
			StackType.PX_C, StackType.PX_D, StackType.PX_E, StackType.PX_BE, StackType.PX_EE));
		successorRules.put(StackType.PX_A, anyFormType);
		successorRules.put(StackType.PX_B, anyFormType);
		successorRules.put(StackType.PX_C, anyFormType);
		successorRules.put(StackType.PX_D, EnumSet.copyOf(Arrays.asList(StackType.PX_A)));
		successorRules.put(StackType.PX_E, EnumSet.copyOf(Arrays.asList(StackType.PX_B)));
		successorRules.put(StackType.PX_BE, EnumSet.copyOf(Arrays.asList(StackType.PX_EC,
			StackType.PX_NONE)));
		successorRules.put(StackType.PX_EE, EnumSet.copyOf(Arrays.asList(StackType.PX_EC)));
		successorRules.put(StackType.PX_BC1, EnumSet.copyOf(Arrays.asList(StackType.PX_A,
			StackType.PX_B, StackType.PX_C, StackType.PX_E, StackType.PX_BE, StackType.PX_EE)));
		successorRules.put(StackType.PX_BC2, EnumSet.copyOf(Arrays.asList(StackType.PX_A,
			StackType.PX_B, StackType.PX_C, StackType.PX_E, StackType.PX_BE)));
		successorRules.put(StackType.PX_EC, EnumSet.copyOf(Arrays.asList(StackType.PX_A,
			StackType.PX_B, StackType.PX_C, StackType.PX_D, StackType.PX_E, StackType.PX_BE,
			StackType.PX_EC, StackType.PX_NONE)));
	}
	/**
	 * Keyed by the form type at a position, holding the types allowed directly in front of it.
	 * isStackValidAt, isAllowed and adjustModules read it in that direction.
	 */
	private static EnumMap<StackType, EnumSet<StackType>> stackRules
			= new EnumMap<StackType, EnumSet<StackType>>(StackType.class);
	static
	{
		stackRules.put(StackType.PX_NONE, EnumSet.copyOf(Arrays.asList(StackType.PX_BE)));
		stackRules.put(StackType.PX_A, EnumSet.copyOf(Arrays.asList(StackType.PX_A, StackType.PX_D,
			StackType.PX_BC1, StackType.PX_BC2, StackType.PX_EC)));
		stackRules.put(StackType.PX_B, EnumSet.copyOf(Arrays.asList(StackType.PX_B, StackType.PX_E)));
		EnumSet<StackType> anyFormType =
			EnumSet.copyOf(Arrays.asList(StackType.PX_A, StackType.PX_B, StackType.PX_C, StackType.PX_D,
				StackType.PX_E, StackType.PX_BC1, StackType.PX_BC2, StackType.PX_EC));
		stackRules.put(StackType.PX_C, anyFormType);
		stackRules.put(StackType.PX_D, anyFormType);
		stackRules.put(StackType.PX_E, anyFormType);
		stackRules.put(StackType.PX_BE, anyFormType);
		stackRules.put(StackType.PX_EE, EnumSet.copyOf(Arrays.asList(StackType.PX_A, StackType.PX_B,
			StackType.PX_C, StackType.PX_D, StackType.PX_E, StackType.PX_BC1, StackType.PX_BC2)));
		stackRules.put(StackType.PX_BC1, EnumSet.copyOf(Arrays.asList(StackType.PX_NONE)));
		stackRules.put(StackType.PX_BC2, EnumSet.copyOf(Arrays.asList(StackType.PX_NONE)));
		stackRules.put(StackType.PX_EC, EnumSet.copyOf(Arrays.asList(StackType.PX_BE,
			StackType.PX_EE)));
	}

	private PxResourceUsage resourceUsage = new PxResourceUsage();

	public PxChassis()
	{
		setGraphicInfo(new PxGraphicInfo());
	}

	public PxChassis(int[] dropNums) throws InvalidModuleIdInBaseException
	{
		super(dropNums);
		setGraphicInfo(new PxGraphicInfo());
	}

	@Override
	public String getGroupName()
	{
		return "px";
	}

	/*******************************************
	 * Extracts the px stack type from the specified module.
	 * 
	 * If the module is not PX then PX_NONE is returned.
	 */
	private PxModelDef.StackType getStackTypeAt(int index)
	{
		ModelDef mde = super.getModuleModelDef(index);
		return (mde instanceof PxModelDef) ? ((PxModelDef) mde).getFormType() : StackType.PX_NONE;
	}

	@Override
	public int getModuleWidth(AdcModule module)
	{
		return ((PxModule) module).getExtent();
	}

	@Override
	public boolean allowsPowerSupply()
	{
		return false;
	}

	@Override
	protected void initPowerSupply(String cons)
	{}

	@Override
	public String getLabelText(AdcBaseGroup grp)
	{
		return "Protos X Group " + grp.getGroupNumber();
	}

	/*******************************************
	 * Gets the index of the end module of the group containing the specified module. <p>
	 */
	public int getEndModuleIndex(int modIndex, boolean forward)
	{
		return findModuleIndex(modIndex, forward, PxEndModule.class, PxHeadModule.class);
	}

	/*******************************************
	 * Searches from the specified index for a module of findClazz, stopping at a
	 * module of excludeClazz. Returns the found index, otherwise the negated index
	 * where the search stopped.
	 */
		private <T,S> int findModuleIndex(int modIndex, boolean forward,
		                               Class<T> findClazz, Class<S> excludeClazz)
	{
		if (forward)
		{
			// Searches from modIndex itself, so a matching module at the start position is found
			// at once.
			ListIterator<AdcSlot> modIt = getSlots().listIterator(modIndex);
			while (modIt.hasNext())
			{
				Class<?> mClazz = ((PxModule) modIt.next().getAdminModule()).getClass();
				if (findClazz.isAssignableFrom(mClazz))
				{
					return modIndex;
				}
				if (excludeClazz.isAssignableFrom(mClazz))
					break;
				modIndex ++;
			}
		}
		else
		{
			// Starting the iterator one past modIndex makes the first previous() return the module
			// at modIndex. For example, modIndex 3 starts at 4 and yields slot 3 first.
			ListIterator<AdcSlot> modIt = getSlots().listIterator(modIndex + 1);
			while (modIt.hasPrevious())
			{
				Class<?> mClazz = ((PxModule) modIt.previous().getAdminModule()).getClass();
				if (findClazz.isAssignableFrom(mClazz))
				{
					return modIndex;
				}
				if (excludeClazz.isAssignableFrom(mClazz))
					break;
				modIndex --;
			}
		}
		// Negating the stop index tells a miss from a hit. A search that stops on an excluded
		// module reports that module's index, negated.
		return -modIndex;
	}

	/*******************************************
	 * Returns group text for the modules group coupler.
	 * Returns null if the module is not a group coupler.
	 */
	public String getGroupLabelText(AdcModule mod)
	{
		return (mod instanceof PxCouplerModule) ? "Protos X Group " + ((PxCouplerModule) mod).getGroupNumber() : null;
	}

	@Override
	public boolean isModuleEditable(AdcModule mod)
	{
		return ! (mod instanceof PxAnonymousModule);
	}

	@Override
	public String getDeleteMessage(AdcModule mod)
	{
		String message = "Are you sure you want to delete the module?";
		if (mod instanceof PxCouplerModule)
			message += "\nThis will delete the entire module group.";
		else if (mod instanceof PxExpHeadModule)
			message += "\nThis will delete the the expansion assembly.";
		return message;
	}

	/*******************************************
	 * For Protos X, group modules are linked together.
	 */
	@Override
	public List<Integer> getLinkedModuleNums(int index)
	{
		AdcModule mod = getAdminModule(index);
		List<Integer> linkedModuleNums = new ArrayList<Integer>();
		// The coupler stands for the whole group, so every module in the chassis is linked to it.
		if (mod instanceof PxCouplerModule)
		{
			int moduleCount = getNumModules();
			for (int i=0; i<moduleCount; ++i)
				linkedModuleNums.add(i);
		}
		else
		{
			if (mod instanceof PxExpHeadModule)
			{
				// Relies on a PxEndModule following the expansion head. Nothing else bounds this
				// loop.
				while (! (getAdminModule(index) instanceof PxEndModule))
					linkedModuleNums.add(index++);
			}
			linkedModuleNums.add(index);
		}
		return linkedModuleNums;
	}

	/*******************************************
	 * If the module is a head module, the block spans the following modules up to
	 * and including the end module.
	 */
	@Override
	public List<Integer> getBlockModuleNums(int index)
	{
		List<Integer> blockModuleNums = new ArrayList<Integer>();
		blockModuleNums.add(index);
		if (getAdminModule(index) instanceof PxHeadModule)
		{
			index ++;
			int moduleCount = getNumModules();
			while (index < moduleCount && !(getAdminModule(index) instanceof PxEndModule))
				blockModuleNums.add(	index++);
			blockModuleNums.add(index);
		}
		return blockModuleNums;
	}

	@Override
	public String getModuleTypeString(Transferable model)
	{
		ModelDef mdef = DataFlavors.getModelDef(model);
		StackType st = (mdef instanceof PxModelDef) ? ((PxModelDef) mdef).getFormType() : null;
		return ((st == StackType.PX_BC1) || (st == StackType.PX_BC2) || (st == StackType.PX_EC)) ? "expansion assembly" : "terminal";
	}

	/*******************************************
	 * Returns the number of modules for an expansion coupler (PX_EC), otherwise
	 * the index of the last module.
	 */
	@Override
	public int getLastInsertModuleIndex(Transferable model)
	{
		ModelDef mdef = DataFlavors.getModelDef(model);
		StackType st = (mdef instanceof PxModelDef) ? ((PxModelDef) mdef).getFormType() : null;
		return (st == StackType.PX_EC) ? getNumModules() : (getNumModules() - 1);
	}

	@Override
	public boolean isMovable(AdcModule mod)
	{
		return (mod != null) && !(mod instanceof PxCouplerModule) && !(mod instanceof PxEndModule);
	}

	/*******************************************
	 * Implements connectivity logic of modules in the group.
	 */
	@Override
	public boolean isConstructible(ModelDef sourceMdef, ModelDef movingMdef, ModelDef targetMdef)
	{
		// A null source or target is an open end and is treated as PX_NONE. movingMdef must be a
		// PxModelDef.
		StackType ssType = (sourceMdef == null) ? StackType.PX_NONE : ((PxModelDef) sourceMdef).getFormType();
		StackType mfType = ((PxModelDef) movingMdef).getFormType();
		StackType tsType = (targetMdef == null) ? StackType.PX_NONE : ((PxModelDef) targetMdef).getFormType();
		EnumSet<StackType> allowedSourceTypes = predecessorRules.get(mfType);
		EnumSet<StackType> allowedTargetTypes = successorRules.get(mfType);
		// is the connection at source and target allowed?
		boolean allowed = allowedSourceTypes.contains(ssType) && allowedTargetTypes.contains(tsType);
		// apply additional rules
		if (allowed)
		{
			switch (mfType)
			{
				case PX_BC2 :
					// allow PX_BC2 only if there is no exp coupler in chassis
					for (int i=0, n=getNumModules(); allowed && (i<n); ++i)
					{
						if (getStackTypeAt(i) == StackType.PX_EC)
							allowed = false;
					}
					break;
				case PX_EC :
					// don't allow PX_EC if the chassis starts with a PX_BC2
					allowed = (getStackTypeAt(0) != StackType.PX_BC2);
				break;
				default :
				break;
			}
		}
		return allowed;
	}

	/*******************************************
	 * Returns true if the specified target can accept a px module of the
	 * specified type.
	 */
	@Override
	public boolean isAllowed(ModelDef ssrc, ModelDef tgt)
	{
		StackType ss = (ssrc == null) ? StackType.PX_NONE : ((PxModelDef) ssrc).getFormType();
		StackType ts = (tgt == null) ? StackType.PX_NONE : ((PxModelDef) tgt).getFormType();
		// A PX_NONE source is always accepted. PX_BE and PX_EE may also go in front of an open
		// end, which stackRules alone would not allow.
		return ((ss == StackType.PX_NONE) || (((ss == StackType.PX_BE) || (ss == StackType.PX_EE)) && (ts == StackType.PX_NONE)) || stackRules.get(ts).contains(ss));
	}

	/*******************************************
	 * Returns true if the chassis stack is valid at the specified index.
	 */
	private boolean isStackValidAt(int index)
	{
		StackType lo = getStackTypeAt(index);
		// At index 0 this asks for position -1, so the first module is checked against whatever
		// getModuleModelDef reports there.
		StackType po = getStackTypeAt(index-1);
		boolean isValid = stackRules.get(lo).contains(po);
		// for PX_BE and PX_EE, also check the next module
		if (isValid && ((lo == StackType.PX_BE) || (lo == StackType.PX_EE)))
		{
			StackType no = getStackTypeAt(index+1);
			// A supplier is used because a stream can be consumed only once, and each branch below
			// needs a fresh stream over the modules in front of index.
			Supplier<Stream<StackType>> types = () -> IntStream.range(0, index).
					mapToObj((i) -> getStackTypeAt(i));
			isValid = (lo == StackType.PX_BE)
				// PX_BE valid if followed by NONE or by a PX_EC with a PX_EE before it
				? ((no == StackType.PX_NONE) || (no == StackType.PX_EC) && types.get().anyMatch((t) -> t == StackType.PX_EE))
				// PX_EE valid if followed by a PX_EC not preceded by PX_{BE|EE}
				: ((no == StackType.PX_EC) && types.get().noneMatch((t) -> (t == StackType.PX_BE) || (t == StackType.PX_EE)));
		}
		return isValid;
	}

	/*******************************************
	 * Updates the specified resource capacity, by adding resource usage of the
	 * specified source modules targeted at the specified target module number or
	 * by removing resource usage of the specified source modules from the capacity.
	 */
	@Override
	public void computeCapacity(List<? extends StackableModule> sources, int posint,
		boolean exclude, ResourceCapacity rescap)
	{
		if (rescap == null) return;
		// ensure source modules are not null
		List<? extends StackableModule> ss = (sources == null) ? Collections.emptyList() : sources;
		// index of the first head module in the sources
		int moduleCount = ss.size();
		// The first head module splits the sources. Modules before it join the target's block, and
		// modules from it on form their own block. For example, sources [X, Y, H, Z] give
		// endGroupIndex 2, lead [X, Y], and H with [Z].
		int endGroupIndex = IntStream.range(0, moduleCount).filter((i) -> ss.get(i) instanceof PxHeadModule).
			// if there is no head module, all sources are taken as one group
			findFirst().orElse(moduleCount);
		// the sources in front of the first head module
		List<? extends StackableModule> lead = ss.subList(0, endGroupIndex);
		// the modules of the target block, unless excluded
		List<StackableModule> tail = exclude ? Collections.emptyList()
			: getBlockModuleNums(posint).stream().map((i) -> (StackableModule) getAdminModule(i)).collect(Collectors.toList());
		// if the first module in the tail is a head module then add resource usage
		//of the entire block
		StackableModule head;
		if (!tail.isEmpty() && ((head = tail.get(0)) instanceof PxHeadModule))
			rescap.updateResourceUsage((PxHeadModule)head, tail.subList(1, tail.size()), lead);
		else
		{
			// otherwise (insert mode for instance), find the head module and add resource usage
			IntStream.range(0, posint).mapToObj((i) -> getAdminModule(posint - i - 1)).
				filter((m) -> m instanceof PxHeadModule).
				peek((m) -> rescap.updateResourceUsage((PxHeadModule) m, tail, lead)).
				findFirst();
		}
		if (endGroupIndex < moduleCount)
			// add resource usage of the sources from the first head module on
			rescap.updateResourceUsage((PxHeadModule) ss.get(endGroupIndex), Collections.emptyList(),
				(List<? extends StackableModule>) ss.subList(endGroupIndex+1, moduleCount));
		// The chassis-level usage is updated last, with all sources, after the block usages.
		rescap.updateResourceUsage(this, tail, (List<? extends StackableModule>) ss);
	}

	/*******************************************
	 * Adds, replaces or deletes the bridge modules required for stitching the
	 * module at the specified position into the stack.
	 */
	@Override
	public void adjustModules(AdcBaseGroup group, int posint, ResourceCapacity rescap, StackableChassis.ModuleChange mchng)
	{
		int source = posint - 1;
		StackType ssType = getStackTypeAt(source);
		StackType targetType = getStackTypeAt(posint);
		StackableModule bridge = null;
		switch (targetType)
		{
			// Only the nearest PX_BC1, PX_BC2 or PX_EC in front decides the bridge; both branches
			// return there. If none is found nothing changes.
			case PX_EC :
				// look back for the nearest coupler or expansion coupler
				for (int i=source; i>=0; --i)
				{
					switch (getStackTypeAt(i))
					{
						case PX_BC2 :
						case PX_BC1 :
							// Behind a coupler, a PX_BE source is replaced by a PX_902 at the
							// source position, so its capacity is computed against the source
							// block.
							if (ssType == StackType.PX_BE)
							{
								bridge = new AdcModule_PX_902();
								bridge.init();
								computeCapacity(Arrays.asList(bridge), source, false, rescap);
								mchng.setReplacing(bridge, source);
							}
							return;
						case PX_EC :
							// Behind another expansion coupler, a PX_901 is inserted at posint
							// unless the source is a PX_BE. The target block is excluded because
							// the bridge goes in front of it.
							if (ssType != StackType.PX_BE)
							{
								bridge = new AdcModule_PX_901();
								bridge.init();
								computeCapacity(Arrays.asList(bridge), posint, true, rescap);
								mchng.setAdding(bridge, posint);
							}
							return;
						default :
							break;
					}
				}
			break;
			case PX_NONE :
			case PX_A :
			case PX_B:
				// A PX_NONE source needs no bridge, and neither does a source the target already
				// stacks on.
				if ((ssType != StackType.PX_NONE) && !stackRules.get(targetType).contains(ssType))
				{
					// add the appropriate bridge
					StackType ppType = getStackTypeAt(source-1);
					// PX_NONE gets a PX_901, PX_A a PX_940 and PX_B a PX_970. A PX_D or PX_E
					// source is dropped instead when the module before it suits the target.
					bridge = (targetType == StackType.PX_NONE) ? new AdcModule_PX_901()
						//no bridge if the PX-D|PX-E source follows a module the target
						//stacks on, the source is deleted instead
						: ((ssType == StackType.PX_D) || (ssType == StackType.PX_E)) && (stackRules.get(targetType).contains(ppType)) ? null
						: (targetType == StackType.PX_A) ? new AdcModule_PX_940()
						: new AdcModule_PX_970();
					if (bridge == null)
					{
						computeCapacity(null, source, false, rescap);
						mchng.setDeleting(source);
					}
					else if ((targetType == StackType.PX_NONE) && (ssType == StackType.PX_EE))
					{
						bridge.init();
						computeCapacity(Arrays.asList(bridge), source, false, rescap);
						mchng.setReplacing(bridge, source);
					}
					else
					{
						bridge.init();
						computeCapacity(Arrays.asList(bridge), posint, true, rescap);
						mchng.setAdding(bridge, posint);
					}
				}
			break;
			case PX_D :
			// No break here: execution falls through so that a PX_D or PX_E target also gets the
			// check below for a PX_D or PX_E in front of it.
			case PX_E :
				// a PX-D directly behind a coupler or expansion coupler is deleted
				if ((targetType == StackType.PX_D) && ((ssType == StackType.PX_BC1)
					|| (ssType == StackType.PX_BC2) || (ssType == StackType.PX_EC)))
				{
					computeCapacity(null, posint, false, rescap);
					mchng.setDeleting(posint);
				}
			case PX_BE :
			case PX_C :
			case PX_EE :
				// a PX-D|PX-E in front of the target is deleted
				if ((ssType == StackType.PX_D) || (ssType == StackType.PX_E))
				{
					computeCapacity(null, source, false, rescap);
					mchng.setDeleting(source);
				}
			break;
			default :
			break;
		}
	}

	/*******************************************
	 * Returns a reorganized copy of the chassis, with bridge modules inserted
	 * in front of the I/O handling modules as needed.
	 */
	public PxChassis organize(boolean inService)
	{
		// Builds a fresh chassis with its own resource usage instance, which is recounted over
		// the copy's modules once they are in place.
		PxChassis org = new PxChassis();
		org.init();
		int moduleCount = getNumModules();
		for (int i=0; i<moduleCount; ++i)
		{
			AdcModule m = getAdminModule(i);
			org.addModule(m);
			// now iterate over I/O handling modules and add them to the chassis
			List<PxModule> modules = getHandlingModules(i, inService);
			for (PxModule ioModule : modules)
			{
				// The bridge is appended at the current end of the copy, between the last module
				// added and the I/O module that follows.
				insertBridgeModule(org,
					(PxModule) org.getModules().get(org.getNumModules()-1), ioModule, org.getNumModules());
				org.addModule(ioModule);
			}
			// end module
			while (i < moduleCount)
			{
				i ++;
				if ((m = getAdminModule(i)) instanceof PxEndModule)
					break;
			}
			org.addModule(m);
		}
		org.resetResourceUsage();
		return org;
	}

	/*******************************************
	 * Returns modules that "handle I/O".
	 */
	private List<PxModule> getHandlingModules(int start, boolean inService)
	{
		List<PxModule> modules = new ArrayList<PxModule>();
		int modCount = getNumModules();
		for (int i=start; i<modCount; ++i)
		{
			PxModule m = (PxModule) getAdminModule(i);
			if (m instanceof PxEndModule)
				break;
			if (m.handlesIo())
				modules.add(m);
		}
		// When in service, I/O modules are ordered by form type and then by part number. The
		// result therefore depends on the declaration order of StackType.
		if (inService)
		{
			Collections.sort(modules, new Comparator<AdcModule>()
			{
				@Override
				/*******************************************
				 * Sorts against the px form type, modules of the same form type
				 * sort against part number.
				 */
				public int compare(AdcModule obj1, AdcModule obj2)
				{
					PxModule m1 = (PxModule) obj1;
					PxModule m2 = (PxModule) obj2;
					StackType st1 = m1.getFormType();
					StackType st2 = m2.getFormType();
					// Ordinal differences are small, so the subtraction cannot overflow.
					return (st1 != st2) ? (st1.ordinal() - st2.ordinal())
						: (m1.getPartNumber().compareTo(m2.getPartNumber()));
				}
			});
		}
		return modules;
	}

	private boolean insertBridgeModule(StackableChassis org, PxModule prevModule, PxModule ioModule, int modPos)
	{
		StackableModule bridge = null;
		StackType tType = ioModule.getFormType();
		StackType bType = prevModule.getFormType();
		// A PX_A needs a PX_940 in front unless it follows a head or another PX_A. A PX_B needs a
		// PX_970 after anything but a PX_B, heads included.
		if ((tType == StackType.PX_A) && !(prevModule instanceof PxHeadModule) && (bType != StackType.PX_A))
		 bridge = new AdcModule_PX_940();
		else if ((tType == StackType.PX_B) && (bType != StackType.PX_B))
		 bridge = new AdcModule_PX_970();
		if (bridge != null)
		{
			bridge.init();
			org.addModule(modPos, (AdcModule) bridge);
			return true;
		}
		return false;
	}

	@Override
	public List<AdcTag> createTags
	(int modNum, int tagStart, AdcModule module, boolean createDefaults, TagDictionary tagLib)
	{
		return ((PxModule) module).createTags(modNum, tagStart, createDefaults);
	}

	@Override
	public List<AdcTag> getTags(AdcModule module, TagDictionary tagLib)
	{
		return ((PxModule) module).getTags(tagLib);
	}

	@Override
	public ResourceLimit getResourceLimit()
	{
		// Limits always come from module 0, cast to PxCouplerModule.
		return new PxResourceLimit((PxCouplerModule) getAdminModule(0));
	}

	/*******************************************
	 * Returns the px resource usage instance.
	 */
	@Override
	public ResourceUsage getResourceUsage()
	{
		return resourceUsage;
	}

	@Override
	/*******************************************
	 * Sets a px resource usage instance.
	 */
	public void setResourceUsage(ResourceUsage usage)
	{
		resourceUsage = (PxResourceUsage) usage;
	}

	/*******************************************
	 * Compares two group lists. If the checkAll flag is true, all of the modules
	 * in the groups have to match. If false, only head and data modules have
	 * to match.
	 */
	public boolean matches(AdcBaseChassis object, boolean checkAll)
	{
		// compare each module in the group with the current group
		@SuppressWarnings("unchecked")
		Iterator<AdcSlot>[] chassisSlotIters = new Iterator[]
			{ getSlots().iterator(), object.getSlots().iterator() };
		// When checkAll is false, each side skips modules that are neither head nor data modules,
		// so only those are paired and compared.
		while (chassisSlotIters[0].hasNext() && chassisSlotIters[1].hasNext())
		{
			AdcSlot[] slots = new AdcSlot[2];
			for (int i=0; i<2; ++i)
			{
				while (true)
				{
					slots[i] = chassisSlotIters[i].hasNext() ? chassisSlotIters[i].next() : null;
					// no more slots
					if (slots[i] == null)
						break;
					AdcModule mod = slots[i].getAdminModule();
					// break if we want all modules or just a head or a data module
					if (checkAll || (mod instanceof PxHeadModule) || (mod instanceof PxDataModule))
					 break;
				}
			}
			// if both slots are valid compare the two modules
			if (!((slots[0] == null) ? (slots[1] == null) : ((slots[1] != null) && slots[0].matches(slots[1]))))
			 return false;

		}
		// if we have reached this point then both groups are exhausted, i.e. if one contains
		//more modules than the other the slot iterator will not yet be exhausted
		return !chassisSlotIters[0].hasNext() && !chassisSlotIters[1].hasNext();
	}

	@Override
	protected boolean isSlotValid(int dropNum, int slotNum, int slotCount)
	{
		if (dropNum == 0)
		{
			// On drop 0, slot 0 and any slot below slotCount are rejected.
			if ((slotNum == 0) || (slotNum < slotCount))
			 return false;
		}
		List<? extends ModelDef> mdefs = AdcModuleDefine.getModelDefList(dropNum);
		return (mdefs != null) && !mdefs.isEmpty();
	}
	/*******************************************
	 * Creates the module for the specified number, a proxy module if more than
	 * one model definition exists.
	 */
	@Override
	public AdcModule createModule(int modNum)
	{
		List<? extends ModelDef> mdefs = AdcModuleDefine.getModelDefList(modNum);
		// The list must be non-empty, which isSlotValid checks. With several definitions, a proxy
		// defers the choice until resolve.
		return (mdefs.size() > 1) ? new PxProxyModule(mdefs)
			: (AdcModule) mdefs.get(0).createModelObject();
	}

	public boolean needsResolution()
	{
		for (AdcModule m : getModules())
		{
			if (m instanceof PxProxyModule)
				return true;
		}
		return false;
	}

	/*******************************************
	 * If a proxy module exists then an appropriate selection is replaces the
	 * proxy module.
	 */
	public PxChassis resolve() throws UnresolvedBaseException, IllegalStackingInBaseException, BaseResourceUsageException
	{
		try
		{
			UnresolvedBaseException base = new UnresolvedBaseException();
			IllegalStackingInBaseException stack = new IllegalStackingInBaseException();
			List<AdcModule> modules = getModules();
			int moduleCount = modules.size();
			// i runs one past the last module so that the open end behind it is checked by
			// isStackValidAt too. Reported positions are capped at lastPos: with 3 modules, i = 3
			// reports position 2.
			for (int i=0, posStart=0, lastPos=moduleCount-1; i<=moduleCount; posStart=Math.min(++i, lastPos))
			{
				// check if first module is base, and whether the group is stacked correctly
				AdcModule m = getAdminModule(i);
				String partNum = (m == null) ? "" : m.getPartNumber();
				// The empty-string default only stands in for a null module so that the missing
				// part-number check can run. Only real positions are counted as unresolved bases.
				if ((i < moduleCount) && partNum.isEmpty())
				 base.add(posStart);
				if (!isStackValidAt(i))
				 stack.add(posStart);
			}
			// Every bad position is collected before throwing. Unresolved bases are reported ahead
			// of stacking errors.
			if (!base.isEmpty())
			 throw base;
			if (!stack.isEmpty())
			 throw stack;
			// all is fine, prepare the alternative
			PxChassis alt = new PxChassis();
			alt.init();
			for (int i=0; i<moduleCount; ++i)
			{
				PxModule m = (PxModule) modules.get(i);
				if (m instanceof PxProxyModule)
					m = (PxModule) m.getModelDef().createModelObject();
				alt.addModule(m);
			}
			// populate the resource usage instance
			alt.resetResourceUsage();
			BaseResourceUsageException usage = new BaseResourceUsageException();
			// Positions count resource usage keepers from 1, not chassis indices.
			int startStackable = 1;
			for (AdcModule m : alt.getModules())
			{
				if (m instanceof ResourceUsageKeeper)
				{
					try
					{
						((ResourceUsageKeeper) m).validateResourceUsage();
					}
					catch (Exception ex)
					{
						// Only ResourceUsageException is collected. Any other exception propagates
						// at once.
						if (!(ex instanceof ResourceUsageException))
							throw ex;
						usage.add(startStackable, ex.getMessage());
					}
					startStackable ++;
				}
			}
			try
			{
				alt.validateResourceUsage();
			}
			catch (Exception ex)
			{
				if (!(ex instanceof ResourceUsageException))
					throw ex;
				usage.add(ex.getMessage());
			}
			if (!usage.isEmpty())
			 throw usage;
			return alt;
		}
		catch (Throwable thrown)
		{
			// Every throwable, checked or not, leaves resolve as it was thrown, without a wrapper.
			throw sneakyThrow(thrown);
		}
	}

	/*******************************************
	 * Rethrows the specified throwable without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// T is inferred as RuntimeException at the call site and the cast is unchecked, so the
		// original throwable is thrown as it is. The return type lets callers write "throw
		// sneakyThrow(...)" so the compiler sees that the path ends.
		throw (T) thrown;
	}
	/*******************************************
	 * Keeps track of the resource usage of a px chassis.
	 */
	class PxResourceUsage extends BlockResourceUsage
	{
		private int terminalCount, assemblyCount;
		private DataUsage dataUsage = new DataUsage();

		@Override
		public PxResourceUsage clone()
		{
			PxResourceUsage clone = (PxResourceUsage) super.clone();
			// Data usage is copied separately so that changes made by derive to the copy do not
			// reach the receiver.
			clone.dataUsage = dataUsage.clone();
			return clone;
		}

		public int getTerminalCount()
		{
			return terminalCount;
		}

		public int getAssemblyCount()
		{
			return assemblyCount;
		}

		public DataUsage getDataUsage()
		{
			return dataUsage;
		}

		@Override
		/*******************************************
		 * Returns a copy of the receiver with usage of the removed modules taken
		 * out and usage of the added modules put in.
		 */
		public ResourceUsage derive
		(List<? extends StackableModule> removedModules, List<? extends StackableModule> addedModules)
		{
			// The receiver is left unchanged. Removed modules are taken out before added ones are
			// put in, and a module can count both as a terminal and as an assembly.
			PxResourceUsage usage = clone();
			DataUsage du = usage.getDataUsage();
			if (removedModules != null)
			{
				for (StackableModule m : removedModules)
				{
					if (m instanceof PxDataModule)
					{
						usage.terminalCount --;
						((PxDataModule) m).decreaseDataUsage(du);
					}
					if (m instanceof PxHeadModule)
						usage.assemblyCount --;
				}
			}
			if (addedModules != null)
			{
				for (StackableModule m : addedModules)
				{
					if (m instanceof PxDataModule)
					{
						usage.terminalCount ++;
						((PxDataModule) m).increaseDataUsage(du);
					}
					if (m instanceof PxHeadModule)
						usage.assemblyCount ++;
				}
			}
			return usage;
		}

		@Override
		public int reset(List<? extends StackableModule> modules, int startAt)
		{
			terminalCount = 0;
			assemblyCount = 0;
			dataUsage.clear();
			int modCount = modules.size();
			for (int i=startAt; i<modCount; ++i)
			{
				StackableModule m = modules.get(i);
				// A proxy is counted through its prototype module, so unresolved slots still add
				// to the usage.
				if (m instanceof PxProxyModule)
				 m = ((PxProxyModule) m).createPrototypeModule();
				if (m instanceof PxHeadModule)
				 assemblyCount ++;
				if (m instanceof PxDataModule)
				{
					terminalCount ++;
					((PxDataModule) m).increaseDataUsage(dataUsage);
				}
			}
			// This is the number of modules consumed, so a caller's walk over the list jumps past
			// them.
			return modCount - startAt;
		}

		@Override
		public void reset()
		{
			List<? extends StackableModule> mlist = PxChassis.this.getStackableModules(0);
			int moduleCount = mlist.size();
			for (int i=0; i<moduleCount; )
			{
				AdcModule mod = PxChassis.this.getAdminModule(i);
				if (mod instanceof ResourceUsageKeeper)
				{
					ResourceUsageKeeper keeper = (ResourceUsageKeeper) mod;
					// Each keeper resets from its own position, and the count it returns advances
					// i past what it consumed.
					i += keeper.getResourceUsage().reset(mlist, i);
				}
				else
				 ++ i;
			}
			// The chassis totals are then recounted over the whole list.
			reset(mlist, 0);
		}

		@Override
		public String toString()
		{
			return "# group terminals: " + terminalCount + ", # assemblies: " + assemblyCount + ", " + dataUsage;
		}
	}
	/*******************************************
	 * Resource limits of a px group, taken from its group coupler.
	 */
	class PxResourceLimit extends ResourceLimit
	{
		private int maxTerminals, maxAssemblies;
		private int maxInputDataBytes, maxOutputDataBytes;

		PxResourceLimit(PxCouplerModule grpCoupler)
		{
			maxTerminals = grpCoupler.getMaxNumGroupTerminals();
			maxAssemblies = grpCoupler.getMaxNumAssemblies();
			maxInputDataBytes = grpCoupler.getMaxNumInputDataBytes();
			maxOutputDataBytes = grpCoupler.getMaxNumOutputDataBytes();
		}

		@Override
		public void validate(ResourceUsage usage)
		{
			// Limits are checked in the order terminals, assemblies, input bytes, output bytes.
			// Only the first one exceeded is reported.
			try
			{
				PxResourceUsage pu = (PxResourceUsage) usage;
				int termCount = pu.getTerminalCount();
				if (termCount > maxTerminals)
					throw new ResourceUsageException("Number of terminals", termCount, "exceeds the group maximum of", maxTerminals);
				int assemblyCount = pu.getAssemblyCount();
				if (assemblyCount > maxAssemblies)
					throw new ResourceUsageException("Number of assemblies", assemblyCount, "exceeds the group maximum of", maxAssemblies);
				DataUsage du = pu.getDataUsage();
				int totalInput = du.getTotalInputDataBytes();
				if (totalInput > maxInputDataBytes)
					throw new ResourceUsageException("The input data usage", totalInput, "exceeds the group maximum of", maxInputDataBytes, "bytes");
				int totalOutput = du.getTotalOutputDataBytes();
				if (totalOutput > maxOutputDataBytes)
					throw new ResourceUsageException("The output data usage", totalOutput, "exceeds the group maximum of", maxOutputDataBytes, "bytes");
			}
			catch (Throwable thrown)
			{
				throw sneakyThrow(thrown);
			}
		}

		@Override
		/*******************************************
		 * Returns true if the usage stays within the limits after adding the
		 * specified module.
		 */
		public boolean validate(ResourceUsage usage, StackableModule module)
		{
			PxResourceUsage pu = (PxResourceUsage) usage;
			// Works on a copy of the data usage, so checking a candidate never changes the usage
			// passed in.
			PxDataModule.DataUsage du = pu.getDataUsage().clone();
			boolean dataAdded = false;
			if (module instanceof PxDataModule)
			{
				((PxDataModule) module).increaseDataUsage(du);
				dataAdded = true;
			}
			// For example, with 9 terminals and a maximum of 10, one more data module gives 10,
			// which is still allowed.
			return ((pu.getTerminalCount() + (dataAdded ? 1 : 0)) <= maxTerminals)
				&& (!(module instanceof PxHeadModule) || ((pu.getAssemblyCount() + 1) <= maxAssemblies))
				&& (du.getTotalInputDataBytes() <= maxInputDataBytes)
				&& (du.getTotalOutputDataBytes() <= maxOutputDataBytes);
		}
	}
	/*******************************************
	 * Graphic layout of a px chassis.
	 */
	class PxGraphicInfo extends StackableGraphicInfo
	{
		PxGraphicInfo()
		{
			super(true, 20, 340, "[+] Drop Bus Expansion Here");
		}

		@Override
		public Icon getHotSwapIcon()
		{
			return null;
		}

		@Override
		public int getFrontGuideWidth(AdcModule module)
		{
			// Head modules have no front guide. All other modules have a 10-wide guide.
			return (module instanceof PxHeadModule) ? 0 : 10;
		}

		@Override
		public int getRearGuideWidth(AdcModule module)
		{
			return 0;
		}

		@Override
		public int getTailWidth(AdcModule module)
		{
			// The 24-wide tail is drawn only on end modules, and only when the chassis starts with
			// a PX_BC1.
			return ((((PxModule) PxChassis.this.getAdminModule(0)).getFormType() == StackType.PX_BC1)
				&& (module instanceof PxEndModule)) ? 24 : 0;
		}

		@Override
		/*******************************************
		 * Returns the extent of the px module.
		 */
		public int getModuleExtent(AdcModule mod)
		{
			return ((PxModule) mod).getExtent();
		}
	}
}
