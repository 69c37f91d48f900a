/*
 * Describes a controller system made of Protos X groups. It supplies fixed UI texts, limits and
 * the module classes, and counts a model as a coupler only by its stack form type. The resource
 * keeper checks capacity against the CPU's group and terminal limits when its limit is built.
 * resolve rebuilds each group's first chassis into a new system, gathers failures per group, and
 * throws one collected exception if any group failed. organize and resolve cast every group to
 * PxGroup, so the system must hold only PxGroup objects.
 */
package com.renlalio.common.model.plc.px;

import com.renlalio.common.model.ConnectionModel;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.ControllerSystem;
import com.renlalio.common.model.plc.ResourceUsageKeeper;
import com.renlalio.common.model.plc.StackableChassis;
import com.renlalio.common.model.plc.StackableModule;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.SystemDiffs;
import com.renlalio.common.model.tag.AdcTag;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

/**
 * Represents a list of 0 or more Proto X {@link PxGroup} objects.
 *
 */
public class PxSystem extends ControllerSystem
{
	@Override
	public SystemDiffs.DiffSystem getDiscoveryType()
	{
		return SystemDiffs.DiffSystem.PX;
	}

	@Override
	public String getGroupNumQueryTitle()
	{
		return "Add Protos X Group";
	}

	@Override
	public String getDropAreaTitle()
	{
		return "Protos X Group [ ]";
	}

	@Override
	public String getDropAreaText()
	{
		return "[+] Drop Protos X Coupler Here";
	}

	@Override
	public int getDropAreaHeight()
	{
		return 340;
	}

	@Override
	public Class<? extends ConnectionModel> getModuleType()
	{
		return PxModule.class;
	}

	@Override
	public Class<? extends AdcModule> getCpuModuleType()
	{
		return PxCouplerModule.class;
	}

	@Override
	public Class<? extends AdcModule> getBlockEndModuleType()
	{
		return AdcModule_PX_901.class;
	}

	@Override
	public boolean containsMultiple()
	{
		return true;
	}

	@Override
	public boolean isNative()
	{
		return false;
	}

	@Override
	public boolean isHotSwappable()
	{
		return false;
	}

	@Override
	public boolean isOrganizable()
	{
		return true;
	}

	@Override
	public boolean isSupported(AdcCpuModule cpu)
	{
		return cpu.supportsPx();
	}

	@Override
	public boolean isCpuType(AdcModuleDefine.ModelDef modelDef)
	{
		// A model definition that is not a PxModelDef gives a null form type, which matches
		// neither constant, so the result is false.
		AdcModuleDefine.PxModelDef.StackType formType = modelDef instanceof AdcModuleDefine.PxModelDef ? ((AdcModuleDefine.PxModelDef) modelDef).getFormType() : null;
		return formType == AdcModuleDefine.PxModelDef.StackType.PX_BC1 || formType == AdcModuleDefine.PxModelDef.StackType.PX_BC2;
	}

	@Override
	public int getMinGroupNumber()
	{
		return 1;
	}

	@Override
	public int getMaxGroupNumber()
	{
		return 99;
	}

	@Override
	public int getMaxNumGroups(AdcCpuModule cpu)
	{
		// A CPU that is not a RemoteInterface allows zero Protos X groups.
		return cpu instanceof AdcCpuModule.RemoteInterface ? ((AdcCpuModule.RemoteInterface) cpu).getMaxNumPxGroups() : 0;
	}

	@Override
	public ResourceUsageKeeper getResourceUsageKeeper(AdcCpuModule cpu)
	{
		// Each call builds a fresh keeper, and each getResourceLimit call computes a new
		// CapacityLimit from the current groups. Usage is never kept: getResourceUsage returns
		// null and setResourceUsage discards its argument.
		return new ResourceUsageKeeper() {

			@Override
			public ResourceUsageKeeper.ResourceLimit getResourceLimit()
			{
				return new CapacityLimit(cpu);
			}

			@Override
			public ResourceUsageKeeper.ResourceUsage getResourceUsage()
			{
				return null;
			}

			@Override
			public void setResourceUsage(ResourceUsageKeeper.ResourceUsage usage)
			{
			}
		};
	}

	/**
	 * All checks run once in the constructor, so a limit reflects the system as it was when the
	 * limit was built. Both validate methods only report what the constructor found and ignore
	 * their arguments.
	 */
	private class CapacityLimit extends ResourceUsageKeeper.ResourceLimit
	{
		private SystemCapacityException capacityException = new SystemCapacityException();

		private CapacityLimit(AdcCpuModule cpu)
		{
			// For a CPU without the RemoteInterface limits, nothing is recorded and both
			// validations pass.
			if (cpu instanceof AdcCpuModule.RemoteInterface)
			{
				int maxNumGroups = ((AdcCpuModule.RemoteInterface) cpu).getMaxNumPxGroups();
				int numGroups = PxSystem.this.size();
				// The test is strictly greater, so reaching the maximum is allowed. For example, 3
				// groups against a maximum of 2 records one violation.
				if (numGroups > maxNumGroups)
					capacityException.addElement(new ResourceUsageKeeper.ResourceUsageException("Number of Proto X groups", numGroups, "exceeds the maximum of", maxNumGroups));

				int maxNumTerminals = ((AdcCpuModule.RemoteInterface) cpu).getMaxNumPxModules();
				// Only PxDataModule instances count as terminals, summed over all groups. For
				// example, one group with a coupler and 4 data modules plus another with 3 gives
				// 7.
				int numTerminals = PxSystem.this.stream().mapToInt(group -> (int) group.getModules().stream()
						.filter(m -> m instanceof PxDataModule).count()).sum();
				if (numTerminals > maxNumTerminals)
					capacityException.addElement((new ResourceUsageKeeper.ResourceUsageException("Number of Proto X terminals", numTerminals, "exceeds the system maximum of", maxNumTerminals)));
			}
		}

		@Override
		@SneakyThrows
		public void validate(ResourceUsageKeeper.ResourceUsage usage)
		{
			// Throws the single aggregated exception that holds every violation. SneakyThrows lets
			// it leave a method that declares no throws clause.
			if (capacityException.getNumElements() > 0)
				throw capacityException;
		}

		@Override
		public boolean validate(ResourceUsageKeeper.ResourceUsage usage, StackableModule module)
		{
			// Any recorded violation rejects every module, whichever module is passed.
			return capacityException.getNumElements() == 0;
		}
	}

	/**
	 * Collects several usage violations into one exception whose message joins theirs line by
	 * line.
	 */
	public static class SystemCapacityException extends ResourceUsageKeeper.ResourceUsageException
	{
		private List<ResourceUsageKeeper.ResourceUsageException> elements = new ArrayList<>();

		public SystemCapacityException()
		{
		}

		private void addElement(ResourceUsageKeeper.ResourceUsageException exception)
		{
			elements.add(exception);
		}

		public int getNumElements()
		{
			return elements.size();
		}

		public ResourceUsageKeeper.ResourceUsageException getElement(int index)
		{
			return elements.get(index);
		}

		public String getKey(int i)
		{
			// An index at or past the count gives null. A negative index still reaches the list
			// and throws IndexOutOfBoundsException.
			if (i < elements.size())
			{
				String msg = elements.get(i).getMessage();
				// text from the first 'P' up to " ex"
				return msg.substring(msg.indexOf('P'), msg.indexOf(" ex"));
			}

			return null;
		}

		@Override
		public String getMessage()
		{
			// With no elements the message is an empty string.
			return elements.stream().map(ResourceUsageKeeper.ResourceUsageException::getMessage).collect(Collectors.joining("\n"));
		}
	}

	@Override
	public SortedMap<Integer, AdcTag> getTags(AdcModule module, AdcProject project)
	{
		// The module must be a PxModule, or the cast throws ClassCastException. Tags are keyed by
		// their project tag index, so the map iterates in index order, and a later tag with the
		// same index replaces an earlier one.
		PxModule dataModule = (PxModule) module;
		TreeMap<Integer, AdcTag> moduleTags = new TreeMap<>();
		for (AdcTag tag : dataModule.getTags(project.getTagnameDictionary()))
			moduleTags.put(project.findTagIndex(tag), tag);
		return moduleTags;
	}

	@Override
	public PxSystem organize(boolean byType)
	{
		// Builds a new system from organized copies of each group and leaves this system's group
		// list unchanged.
		PxSystem organized = new PxSystem();
		for (AdcBaseGroup group : this)
			organized.add(((PxGroup) group).organize(byType));

		return organized;
	}

	@Override
	public void submit(AdcPlc plc)
	{
		plc.setPxSystem(this);
	}

	public boolean needsResolution()
	{
		// Returns true at the first group that needs resolution. An empty system returns false.
		for (AdcBaseGroup group : this)
			if (((PxGroup) group).needsResolution())
				return true;

		return false;
	}

	public PxSystem resolve() throws UnresolvedSystemException, IllegalStackingInSystemException, SystemResourceUsageException
	{
		// The three collectors gather failures across all groups, so a single call reports every
		// failing group instead of stopping at the first one.
		UnresolvedSystemException archivedException = new UnresolvedSystemException();
		IllegalStackingInSystemException archivedStacking = new IllegalStackingInSystemException();
		SystemResourceUsageException archivedUsage = new SystemResourceUsageException();

		PxSystem newSystem = new PxSystem();
		for (AdcBaseGroup group : this)
		{
			int groupNum = group.getGroupNumber();
			// Only chassis 0 of each group is resolved.
			PxChassis chassis = (PxChassis) group.getChassis(0);
			try
			{
				PxChassis newBase = chassis.resolve();
				((PxCouplerModule) newBase.getAdminModule(0)).setGroupNumber(groupNum);
				PxGroup newGroup = (PxGroup) group.emptyCopy();
				newGroup.addBaseChassis(1, newBase);
				// Failed groups are not added, but any failure causes a throw below, so a new
				// system is returned only when every group resolved.
				newSystem.add(newGroup);
			} catch (StackableChassis.UnresolvedBaseException ex)
			{
				archivedException.add(groupNum, ex.getModuleNums());
			} catch (StackableChassis.IllegalStackingInBaseException ex)
			{
				archivedStacking.add(groupNum, ex.getModuleNums());
			} catch (StackableChassis.BaseResourceUsageException ex)
			{
				archivedUsage.add(groupNum, ex.getMessageList());
			}
		}

		// Only one exception is thrown, in the order unresolved, then stacking, then usage. For
		// example, if group 1 is unresolved and group 2 is illegally stacked, only the unresolved
		// exception surfaces.
		if (!archivedException.isEmpty())
			throw archivedException;
		if (!archivedStacking.isEmpty())
			throw archivedStacking;
		if (!archivedUsage.isEmpty())
			throw archivedUsage;

		return newSystem;
	}

	public class InvalidModuleIdInSystemException extends Exception
	{
		/**
		 * Maps each group number to its zero-based terminal index and ID pairs. A null value marks
		 * a group whose IDs could not be read.
		 */
		TreeMap<Integer, SortedMap<Integer, Integer>> terminalIds = new TreeMap<>();

		public void add(int groupNum)
		{
			// Adding the same group again replaces its earlier entry.
			terminalIds.put(groupNum, null);
		}

		public void add(int groupNum, SortedMap<Integer, Integer> terms)
		{
			terminalIds.put(groupNum, terms);
		}

		public boolean isEmpty()
		{
			return terminalIds.isEmpty();
		}

		@Override
		public String getMessage()
		{
			// For example, group 2 mapped to null and group 3 mapped to {0: 0x12} produce "Cannot
			// retrieve terminal IDs from group 2", a newline, then "Invalid Protos X terminal IDs
			// at" and "group 3 terminal 1 - 0x0012". Terminal numbers are shown one-based, and IDs
			// as four zero-padded hex digits.
			boolean cannotGet = false;
			String out = "Cannot retrieve terminal IDs from group ";
			boolean invalid = false;
			String errMsg = "Invalid Protos X terminal IDs at";
			for (Integer group : terminalIds.keySet())
			{
				Map<Integer, Integer> terms = terminalIds.get(group);
				if (terms == null)
				{
					out += (cannotGet ? ", " : "") + group;
					cannotGet = true;
				} else
				{
					for (Integer index : terms.keySet())
						errMsg = errMsg + "\ngroup " + group + " terminal " + (index + 1) + " - " + String.format("0x%04x", terms.get(index));
					invalid = true;
				}
			}

			// A part with no entries is left out, and the separating newline appears only when
			// both parts are present.
			return (cannotGet ? out : "") + (cannotGet && invalid ? "\n" : "") + (invalid ? errMsg : "");
		}
	}

	private abstract class TerminalException extends Exception
	{
		/**
		 * Maps group numbers, in ascending order, to lists of zero-based terminal indexes.
		 */
		TreeMap<Integer, List<Integer>> terminals = new TreeMap<>();

		public void add(int groupNum, List<Integer> terms)
		{
			terminals.put(groupNum, terms);
		}

		public boolean isEmpty()
		{
			return terminals.isEmpty();
		}

		String formatMessage(String systemMessage)
		{
			// For example, group 2 with [0, 3] gives the message, " at", then "group 2 terminal 1"
			// and "group 2 terminal 4" on separate lines. With no terminals, only the message and
			// " at" remain.
			String out = systemMessage + " at";
			if (!terminals.isEmpty())
			{
				for (Integer groupNum : terminals.keySet())
				{
					for (Integer terminalIndex : terminals.get(groupNum))
						out = out + "\ngroup " + groupNum + " terminal " + (terminalIndex + 1);
				}
			}
			return out;
		}
	}

	public class UnresolvedSystemException extends TerminalException
	{
		public UnresolvedSystemException()
		{
			super();
		}

		@Override
		public String getMessage()
		{
			return formatMessage("Unresolved Protos X terminals");
		}
	}

	public class IllegalStackingInSystemException extends TerminalException
	{
		public IllegalStackingInSystemException()
		{
			super();
		}

		@Override
		public String getMessage()
		{
			return formatMessage("Illegal Protos X terminal position");
		}
	}

	public class SystemResourceUsageException extends Exception
	{
		private List<String> limitMessages = new ArrayList<>();

		public void add(int groupNum, List<String> messages)
		{
			for (String message : messages)
				limitMessages.add("Group " + groupNum + message);
		}

		public boolean isEmpty()
		{
			return limitMessages.isEmpty();
		}

		@Override
		public String getMessage()
		{
			String out = "Protos X resource limits exceeded:";
			for (String message : limitMessages)
				out = out + (out.isEmpty() ? "" : "\n") + message;

			return out;
		}
	}
}
