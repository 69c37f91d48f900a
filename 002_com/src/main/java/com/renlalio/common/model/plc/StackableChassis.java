/*
 * Models a chassis whose modules are stacked in a growing list of slots rather than fixed
 * positions. The card-code constructor validates a scanned code list, creates one module per run
 * of codes, and lets each module adapt to its neighbours. Afterwards, slot insertion, deletion and
 * module assignment keep slot numbers equal to list positions. A power supply is never stored in a
 * slot; it is kept as the visual power supply and addressed as slot -1.
 */
package com.renlalio.common.model.plc;

import com.renlalio.comm.data.Location;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.Shape;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

import lombok.SneakyThrows;
import unnamed.TagDictionary;

public abstract class StackableChassis extends AdcBaseChassis implements BlockResourceUsageKeeper {

	public static class ModuleChange {
		private boolean replacing;
		private StackableModule module;
		private Integer moduleIndex;

		public void clear() {
			replacing = false;
			module = null;
			moduleIndex = null;
		}

		/**
		 * setAdding and setDeleting leave the other fields as they are, so call clear() first;
		 * after setReplacing, setAdding still reads as replacing.
		 */
		public void setAdding(StackableModule m, int ix) {
			module = m;
			moduleIndex = ix;
		}

		public void setReplacing(StackableModule m, int ix) {
			replacing = true;
			module = m;
			moduleIndex = ix;
		}

		public void setDeleting(int ix) {
			moduleIndex = ix;
		}

		public boolean isAdding() {
			return !replacing && module != null;
		}

		public boolean isReplacing() {
			return replacing && module != null;
		}

		public boolean isDeleting() {
			return !replacing && module == null && moduleIndex != null;
		}

		public AdcModule getModule() {
			return (AdcModule)module;
		}

		public int getModuleIndex() {
			// Unboxing throws NullPointerException when no index is set, as after clear().
			return moduleIndex;
		}
	}

	public static enum CardType {
		MODULE, TERMINAL;

		@Override
		public String toString() {
			// Gives "module" and "terminal".
			return super.toString().toLowerCase();
		}
	}

	public StackableChassis() {
		super(true);
	}

	@SneakyThrows
	public StackableChassis(int[] cardCodes) throws InvalidModuleIdInBaseException {
		super(true);

		// Runs init, which sets base number 1, before any subclass check or module creation.
		init();

		InvalidModuleIdInBaseException e = new InvalidModuleIdInBaseException();

		// This probe decides whether the first zero code is kept.
		boolean canStartAtZero = isSlotValid(0, 1, 1);
		// Without a zero code every slot is kept; an empty array gives -1 and no slots, as does a
		// leading zero when starting at zero is not allowed.
		int lastSlotIx = cardCodes.length - 1;

		for (int i = 0, len = cardCodes.length; i < len; ++i) {
			if (cardCodes[i] == 0) {
				lastSlotIx = i - (canStartAtZero ? 0 : 1);
				break;
			}
		}

		// The first zero code ends the list. For {7,7,3,0,5}, the slots are {7,7,3,0} if starting
		// at zero is allowed, otherwise {7,7,3}. With no zero, every code is kept.
		int[] slots = Arrays.copyOf(cardCodes, lastSlotIx + 1);
		// Every invalid code is collected, keyed by index, before throwing, so the caller sees all
		// failures at once.
		for (int i = 0; i < slots.length; ++i) {
			int code = slots[i];
			if (!isSlotValid(code, i, lastSlotIx)) {
				e.add(i, code);
			}
		}
		
		if (!e.isEmpty()) {
			throw e;
		}

		// Creates one module per code, then takes up to width-1 following equal codes as the same
		// module: with width 2 for code 7, {7,7,7,3} gives modules 7 (slots 0-1), 7 (slot 2) and
		// 3.
		for (int i = 0, len = slots.length; i < len;) {
			int code = slots[i++];
			AdcModule module = createModule(code);
			addModule(module);

			int w = getModuleWidth(module);
			for (int seg = 1; seg < w && i < len; ++seg) {
				if (slots[i++] != code) {
					--i;
					break;
				}
			}
		}

		// walk backwards so each module adapts to its neighbours
		List<AdcModule> mods = getModules();
		ListIterator<AdcModule> iter = mods.listIterator(mods.size());
		AdcModule later = null;
		// For modules A, B and C this calls C.adapt(B, null) and then B.adapt(A, C); the first
		// module is never adapted, and neither is a lone module.
		AdcModule current = iter.hasPrevious() ? iter.previous() : null;
		while (iter.hasPrevious()) {
			AdcModule earlier = iter.previous();
			current.adapt(earlier, later);
			later = current;
			current = earlier;
		}
	}

	public abstract boolean isModuleEditable(AdcModule m);

	public abstract String getDeleteMessage(AdcModule m);

	public abstract List<Integer> getLinkedModuleNums(int slot);

	public abstract List<Integer> getBlockModuleNums(int slot);

	@Override
	public boolean hasFixedSlots() {
		return false;
	}

	@Override
	public void init() {
		setBaseNumber(1);
		super.init();
	}

	@Override
	public String getLabelText(AdcBaseGroup baseGroup) {
		return baseGroup.getLabelText() + ", Base " + getBaseNumber();
	}

	@Override
	public void setOperPsId(int psId) {
		operPsId = psId;
	}

	@Override
	public AdcModule getAdminModule(int slotNumber) {
		// Slot -1 addresses the visual power supply.
		return slotNumber == -1
			? getVisualPowerSupply()
			: super.getAdminModule(slotNumber);
	}

	public AdcModuleDefine.ModelDef getModuleModelDef(int slotNumber) {
		StackableModule m = (StackableModule)getAdminModule(slotNumber);
		return m == null ? null : m.getModelDef();
	}

	public abstract int getLastInsertModuleIndex(Transferable t);

	public int getModuleWidth(AdcModule m) {
		return 1;
	}

	@Override
	public int getNumModules() {
		// Counts slots only, so the visual power supply is not included.
		return getNumSlots();
	}

	public List<StackableModule> getStackableModules(int startSlot) {
		List<StackableModule> modules = new ArrayList<>();
		// Copies the modules from startSlot to the end; each must be a StackableModule or the cast
		// throws.
		for (AdcModule m : getModules().subList(startSlot, getModules().size())) {
			modules.add((StackableModule)m);
		}
		return modules;
	}

	public void addModule(AdcModule m) {
		int num = getNumSlots();
		// Appends after the last slot; a power supply goes to the visual power supply instead.
		addModule(num, m);
	}

	@Override
	public void addModule(int slotNumber, AdcModule m) {
		if (m instanceof PowerSupply) {
			setVisualPowerSupply((PowerSupply)m);
		}
		else {
			AdcSlot s = new AdcSlot();
			s.setAdminModule(m);
			s.setAdminModuleId(m.getModuleId());
			addSlot(slotNumber, s);
		}
	}

	@Override
	public AdcModule deleteModule(int slotNumber) {
		if (slotNumber == -1) {
			PowerSupply ps = getVisualPowerSupply();
			setVisualPowerSupply(null);
			return ps;
		}

		AdcModule m = null;
		Vector slots = getSlots();
		// An index past the end removes nothing and returns null; after a removal, the later slots
		// are renumbered to their new positions.
		if (slotNumber < slots.size()) {
			AdcSlot bs = (AdcSlot)slots.remove(slotNumber);
			setNumSlots(slots.size());
			m = bs.getAdminModule();

			int size = slots.size();
			for (int i = slotNumber; i < size; ++i) {
				((AdcSlot)slots.get(i)).setSlotNumber(i);
			}
		}
		return m;
	}

	public abstract List<AdcTag> getTags(AdcModule m, TagDictionary dict);

	@Override
	public void moveTagsIfPackingNeeded(int oldPacking, int start, int end,
			TagDictionary dict) {
		// Walks from start to end inclusive, downward when start > end; empty slots are skipped,
		// and each module's tags go to relocateModule with location (oldPacking, slotNum).
		boolean cards = start > end;
		for (int slotNum = start;
			cards ? slotNum >= end : slotNum <= end;
			slotNum += (cards ? -1 : 1)) {
			AdcModule m = getAdminModule(slotNum);
			if (m == null)
				continue;
			dict.relocateModule(m, getTags(m, dict), new Location(oldPacking, slotNum));
		}
	}

	public void setModule(int slotNumber, AdcModule m) {
		if (m instanceof PowerSupply) {
			setVisualPowerSupply((PowerSupply)m);
		}
		else {
			setAdminModule(slotNumber, m);
		}
	}

	@Override
	public void setAdminModule(int slotNumber, AdcModule m) {
		if (m instanceof PowerSupply) {
			setVisualPowerSupply((PowerSupply)m);
		}
		else if (getNumSlots() > slotNumber) {
			super.setAdminModule(slotNumber, m);
		}
	}

	@Override
	public void setAdminModuleId(int slotNumber, int moduleId) {
		// Negative slots are ignored; a slot at or past the end is created by insertion at
		// slotNumber, which throws if slotNumber is greater than the slot count.
		if (slotNumber >= 0) {
			if (getNumSlots() > slotNumber) {
				super.setAdminModuleId(slotNumber, moduleId);
			}
			else {
				AdcSlot s = new AdcSlot();
				s.setAdminModuleId(moduleId);
				addSlot(slotNumber, s);
			}
		}
	}

	@Override
	public void setOperModuleId(int slotNumber, int moduleId) {
		// Same rule as setAdminModuleId, but the new slot gets the operating module id.
		if (slotNumber >= 0) {
			if (getNumSlots() > slotNumber) {
				super.setOperModuleId(slotNumber, moduleId);
			}
			else {
				AdcSlot s = new AdcSlot();
				s.setOperModuleId(moduleId);
				addSlot(slotNumber, s);
			}
		}
	}

	@Override
	public void addSlot(int slotNum, AdcSlot s) {
		Vector slots = getSlots();
		// Insertion shifts the later slots up; renumbering from slotNum keeps each slot's number
		// equal to its index.
		slots.add(slotNum, s);
		setNumSlots(slots.size());

		int size = slots.size();
		for (int i = slotNum; i < size; ++i) {
			((AdcSlot)slots.get(i)).setSlotNumber(i);
		}
	}

	public abstract boolean isMovable(AdcModule m);

	public abstract boolean isConstructible(AdcModuleDefine.ModelDef mCode, AdcModuleDefine.ModelDef conCode,
			AdcModuleDefine.ModelDef group);

	public abstract boolean isAllowed(AdcModuleDefine.ModelDef base, AdcModuleDefine.ModelDef module);

	public abstract void computeCapacity(List<? extends StackableModule> ms,
			int moduleNum, boolean flag, ResourceUsageKeeper.ResourceCapacity rc);

	public abstract String getModuleTypeString(Transferable t);

	public abstract void adjustModules(AdcBaseGroup group, int operation,
			ResourceUsageKeeper.ResourceCapacity rc, ModuleChange mc);

	protected abstract boolean isSlotValid(int code, int num, int last);

    public abstract AdcModule createModule(int cardCode);

    /**
     * Inner class, so each instance belongs to a chassis instance; getTrim returns no shape unless
     * overridden.
     */
    public abstract class StackableGraphicInfo extends GraphicInfo {
	private boolean frontGuideFlag;
	private int insertSpan;
	private int viewSpan;
	private String tailLabel;

	public StackableGraphicInfo(boolean frontGuideFlag, int insertSpan,
			int viewSpan, String tailLabel) {
		this.frontGuideFlag = frontGuideFlag;
		this.insertSpan = insertSpan;
		this.viewSpan = viewSpan;
		this.tailLabel = tailLabel;
	}

	public boolean isFrontGuideVisible() {
		return frontGuideFlag;
	}

	public abstract int getFrontGuideWidth(AdcModule m);

	public abstract int getRearGuideWidth(AdcModule m);

	public abstract int getTailWidth(AdcModule m);

	public abstract int getModuleExtent(AdcModule m);

	public int getInsertWidth() {
		return insertSpan;
	}

	public String getTailText() {
		return tailLabel;
	}

	public int getViewHeight() {
		return viewSpan;
	}

	public Shape getTrim(int y) {
		return null;
	}
    }

    private abstract class ModuleNumListException extends Exception {
	private List<Integer> moduleNums = new ArrayList<Integer>();

	public void add(int num) {
		moduleNums.add(num);
	}

	public boolean isEmpty() {
		return moduleNums.isEmpty();
	}

	public List<Integer> getModuleNums() {
		return moduleNums;
	}
    }

    public class IllegalStackingInBaseException extends ModuleNumListException {
    } 

    public class UnresolvedBaseException extends ModuleNumListException {
    }

    @SuppressWarnings("serial")
    public class InvalidModuleIdInBaseException extends Exception {
	/**
	 * Keyed by module number, so a repeated number keeps the last id and the map lists numbers in
	 * ascending order.
	 */
	TreeMap<Integer, Integer> moduleIdMap = new TreeMap<Integer, Integer>();

	public void add(int moduleNum, int moduleId) {
		moduleIdMap.put(moduleNum, moduleId);
	}

	public boolean isEmpty() {
		return moduleIdMap.isEmpty();
	}

	public SortedMap<Integer, Integer> getMooduleNum2IdMap() {
		return moduleIdMap;
	}
    }

    public class BaseResourceUsageException extends Exception {
	private List<String> messages = new ArrayList<String>();

	public void add(int rackIndex, String message) {
		// add(2, "x") stores " assembly 2: x", while add("x") stores ": x".
		messages.add(" assembly " + rackIndex + ": " + message);
	}

	public void add(String message) {
		messages.add(": " + message);
	}

	public boolean isEmpty() {
		return messages.isEmpty();
	}

	public List<String> getMessageList() {
		return messages;
	}
    }
}
