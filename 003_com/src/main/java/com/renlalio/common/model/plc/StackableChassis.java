/*
 * Models a chassis whose modules are stacked one after another, each in a slot whose slot number
 * and position are recomputed from the module in slot 0 whenever slots are inserted or removed.
 * The power supply is kept apart from the slot list and is addressed as index -1 by the getter,
 * the setters and deleteModule. The array constructor cuts the id list at the first zero and
 * checks every id through the subclass's isSlotAllowed, reporting all rejects at once. It then
 * builds one module per run of equal ids through createModule, appends each through addSlot, and
 * finally lets each module adapt to its neighbours. Subclasses supply the rules for ids, tags,
 * capacity and graphics.
 */
package com.renlalio.common.model.plc;

import com.renlalio.comm.data.DataLocation;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.Shape;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

import unnamed.ReferenceTable;

public abstract class StackableChassis extends AdcBaseChassis implements BlockResourceUsageKeeper {
    /**
     * Two kinds of card, whose toString gives the lower-case constant name, so MODULE prints as
     * "module".
     */
    public enum CardType {
        MODULE,
        TERMINAL; 

        @Override
        public String toString() {
            return super.toString().toLowerCase();
        }
    }

    public StackableChassis() {
    	super(true);
    }

    public StackableChassis(int[] adapterIds) {
    	super(true);
    	
        AdcModule module;
        int lastModuleNum;
        boolean baseAdapterAllowed;
        
    	try {
			init();
	        InvalidModuleIdInBaseException xx = new InvalidModuleIdInBaseException();

	        // Probes whether a zero id is accepted at module number 1; if so, the first zero id
	        // stays in the list, otherwise it is dropped.
	        baseAdapterAllowed = isSlotAllowed(0, 1, 1);
	
	        // Cut the ids off at the first zero id.
	        lastModuleNum = adapterIds.length - 1;
	        for(int i=0, imax=adapterIds.length; i < imax; ++i) {
	            if(adapterIds[i] == 0) {
	                // For ids {5,7,0,9} the first zero is at index 2: when zero is allowed,
	                // lastModuleNum becomes 2 and the copy keeps {5,7,0}; otherwise it becomes 1
	                // and the copy keeps {5,7}.
	                lastModuleNum = i - (baseAdapterAllowed ? 0 : 1);
	                break;
	            }
	        }
	        adapterIds = Arrays.copyOf(adapterIds, 1 + lastModuleNum);

	        // If the module ids are invalid, report them all.
	        for(int i=0; i < adapterIds.length; ++i) {
	            int adapterId = adapterIds[i];
	            // Each id is checked with its index and the last kept index, and failures are
	            // gathered by index instead of stopping at the first one.
	            if( !isSlotAllowed(adapterId, i, lastModuleNum)) {
	                xx.add(i, adapterId);
	            }
	        }
	
	        if( !xx.isEmpty()) {
	            throw xx;
	        }
	        
	        
	        // The index advances inside the body, because one module is made per id and then up to
	        // width-1 following equal ids are consumed as part of that same module.
	        for(int i=0, imax=adapterIds.length; i < imax;) {
	            int moduleId = adapterIds[i++];
	            
	            module = createModule(moduleId);
	            // The first module added becomes slot 0, and addSlot takes slot positions for
	            // every later slot from it.
	            addModule(module);
	            
	            // skip over connectors that this module
	            // might be using.
	            int moduleWidth = getModuleWidth(module);	
	            // The first is always the current module.
	            for(int j=1; j < moduleWidth && i < imax; ++j) {
	                // With width 2, ids {4,4,6} give modules 4 and 6; with {4,6} the 6 differs, so
	                // i steps back and 6 becomes its own module.
	                if(adapterIds[i++] != moduleId) {
	                    --i;
	                    break;
	                }
	            }
	        }
	
	        List modules = getModules();
	
	        // Adapt the modules, walking from the last to the first.
	        {
	            // Going from the last module down to the second, each one calls adapt with its
	            // predecessor and its successor (null for the last); the first module is only ever
	            // passed as a predecessor.
	            ListIterator iter = modules.listIterator(modules.size());
	            AdcModule mNext = null;
	            AdcModule mPrev;
	
	            module = iter.hasPrevious() ? (AdcModule)iter.previous() : null;
	
	            while(iter.hasPrevious()) {
	                mPrev = (AdcModule)iter.previous();
	                module.adapt(mPrev, mNext);
	                mNext = module;
	                module = mPrev;
	            }
	        }
    	}
    	catch (Throwable e) {
    		// Every failure, including the checked InvalidModuleIdInBaseException, leaves through
    		// sneakyThrow, so the constructor declares no exception.
    		throw sneakyThrow(e);
    	}
    }

    
    @Override
    public void init() {
        // The base number is always 1.
        setBaseNumber(1);
        
    	super.init();
    }
    
    @Override
    public String getLabelText(AdcBaseGroup baseGroup) {
    	// Gives the group's label followed by ", Base " and this chassis's base number, which init
    	// sets to 1.
    	return baseGroup.getLabelText() + ", Base " + getBaseNumber();
    }

    public abstract boolean isModuleEditable(AdcModule module);
    
    public abstract String getDeleteMessage(AdcModule module);
    public abstract List<Integer> getLinkedModuleNums(int index);

    public abstract List<Integer> getBlockModuleNums(int config005Version);
    
    @Override
    public void setOperPsId(int id) {
        this.operPsId = id;
    }
    
    @Override
    public AdcModule getAdminModule(int n) {
        // Index -1 means the power supply, which is held outside the slot list; deleteModule
        // treats -1 the same way.
        if(n == -1) {
            return getVisualPowerSupply();
        }
        return super.getAdminModule(n);
    }
    
    
    public AdcModuleDefine.ModelDef getModuleModelDef(int n) {
    	// A module at n that is not a StackableModule throws ClassCastException; an empty index
    	// yields null.
    	StackableModule module = (StackableModule)getAdminModule(n);
        return (module == null) ? null : module.getModelDef();
    }
    
    
    // By default each module occupies a single slot.
    public int getModuleWidth(AdcModule module) {
        // Subclasses widen this so that the constructor folds up to that many equal consecutive
        // ids into one module.
        return 1;
    }
    
    @Override
    public int getNumModules() {
        // Counts slots only, so the separately held power supply is not included.
        return getNumSlots();
    }
    
    public List<StackableModule> getStackableModules(int startIndex) {
        List all = getModules();
        // The modules from startIndex to the end are copied into a new list; a startIndex equal to
        // the size gives an empty list, and a larger one makes subList throw
        // IndexOutOfBoundsException.
        List subList = all.subList(startIndex, all.size());
        
        List sublist = new ArrayList();
        Iterator iter = subList.iterator();
        while(iter.hasNext()) {
        	sublist.add((StackableModule)iter.next());
        }
        return sublist;
    }
    
    public void addModule(AdcModule module) {
        addModule(getNumSlots(), module);
    }
    
    @Override
    public void addModule(int index, AdcModule module) {
        if(module instanceof PowerSupply) {
            setVisualPowerSupply((PowerSupply)module);
        }
        else {
	        // Any other module gets a new slot carrying both the module and its id, and addSlot
	        // renumbers that slot and every later one.
	        AdcSlot slot = new AdcSlot();
	        slot.setAdminModule(module);
	        slot.setAdminModuleId(module.getModuleId());
	        addSlot(index, slot);
        }
    }
    
    @Override
    public AdcModule deleteModule(int index) {
        if(index == -1) {
        	PowerSupply powerSupply = getVisualPowerSupply();
        	setVisualPowerSupply(null);
        	return powerSupply;
        }
        
        // Keep slot numbers and positions in sync after the removal.
        List<AdcSlot> adminModules = getSlots();
        if(index < adminModules.size()) {
        	// Removal shifts later slots down, so from index on each slot gets its new index as
        	// its slot number and a position from slot 0's module, or the index itself when slot 0
        	// has no module; with four slots, deleting 1 renumbers the old slots 2 and 3 as 1 and
        	// 2.
        	AdcSlot slot = adminModules.remove(index);
        	
        	int size = adminModules.size();
        	setNumSlots(size);
        	if(size > 0) {
	        	int position;
	        	AdcModule generator = adminModules.get(0).getAdminModule();
	        	size = adminModules.size();
	        	for(int i=index; i < size; ++i) {
	        		AdcSlot current = adminModules.get(i);
	        		current.setSlotNumber(i);
	        		position = (generator != null) ? generator.getSlotPosition(i) : i;
	        		current.setPosition(position);
	        	}
        	}
            // The returned module may be null if the slot held only an id; an index at or past the
            // end removes nothing and returns null.
            return slot.getAdminModule();
        }
        return null;
    }
    
    @Override
    public void moveTagsIfPackingNeeded(int baseNumber, int srcIndex, int targetIndex, ReferenceTable xRefs) {
    	boolean backward = srcIndex > targetIndex;
        AdcModule generator = getAdminModule(0);
    	// Walks from srcIndex to targetIndex inclusive, downward when the source comes after the
    	// target, so src 3 and target 1 visit 3, 2, 1.
    	for(int i=srcIndex, j; backward ? i >= targetIndex : i <= targetIndex; i += (backward ? -1 : +1)) {
            AdcModule module = getAdminModule(i);
            if(module != null) {
                List<AdcTag> tags = getTags(module, xRefs);
                // Tags move to this base number and the position that slot 0's module gives for
                // index i, so slot 0 must hold a module whenever a visited slot does.
                j = generator.getSlotPosition(i);
                DataLocation newLocn = new DataLocation(baseNumber, j);
                xRefs.relocateTags(module, tags, newLocn);
            }
        }
    }
    
    public void setModule(int n, AdcModule module) {
        if(module instanceof PowerSupply) {
            setVisualPowerSupply((PowerSupply)module);
        }
        else {
        	setAdminModule(n, module);
        }
    }
    

    
    public abstract List<AdcTag> getTags(AdcModule module, ReferenceTable xRefs);

    @Override
    public void setAdminModule(int index, AdcModule module) {
        if(module instanceof PowerSupply) {
            setVisualPowerSupply((PowerSupply)module);
        }
        else {
			// Unlike setAdminModuleId, an index at or past the slot count is ignored here instead
			// of adding a slot.
			if(getNumSlots() > index) {
				super.setAdminModule(index, module);
			}
        }
    }
    

    /**
     * The constructor calls this with each kept id, its index and the last kept index, and once
     * with id 0 at index 1 to decide whether a zero id is kept.
     */
    protected abstract boolean isSlotAllowed(int moduleId, int moduleNum, int lastModuleNum);
    

    @Override
    public void setAdminModuleId(int index, int moduleId) {
        // Negative indexes are ignored; an index past the slot count adds a slot holding only the
        // id, which works only for an index equal to the count, because Vector.add throws for a
        // larger one.
        if(index >= 0) {
	        if(getNumSlots() > index) {
	        	super.setAdminModuleId(index, moduleId);
	        }
	        else {
		        AdcSlot slot = new AdcSlot();
		        slot.setAdminModuleId(moduleId);
		        addSlot(index, slot);
	        }
        }
    }
    

    @Override
    public void setOperModuleId(int index, int moduleId) {
    	// Follows the same rules as setAdminModuleId, but the new slot records the operating
    	// module id.
    	if(index >= 0) {
	        if(getNumSlots() > index) {
	        	super.setOperModuleId(index, moduleId);
	        }
	        else {
		        AdcSlot slot = new AdcSlot();
		        slot.setOperModuleId(moduleId);
		        addSlot(index, slot);
	        }
        }
    }
    

    @Override
    public void addSlot(int index, AdcSlot slot) {
        // insert at correct index
        // update slotNum and position for all indexed at or greater than index.
        Vector slots = getSlots();
        slots.add(index, slot);
    	setNumSlots(slots.size());
    	
        // From index to the end, each slot takes its index as its slot number and a position from
        // slot 0's module; when slot 0 has no module, numbers and positions are left as they were.
        AdcModule generator = ((AdcSlot)slots.get(0)).getAdminModule();

    	if(generator != null) {
	    	for(int i=index, j, imax=slots.size(); i < imax; ++i) {
	    		slot = (AdcSlot)slots.get(i);
	    		slot.setSlotNumber(i);
	    		j = generator.getSlotPosition(i);
	    		slot.setPosition(j);
	    	}
    	}
    }
    
    @Override
    public boolean hasFixedSlots() {
        return false;
    }
    
    public abstract boolean isMovable(AdcModule module);
    
    public abstract boolean isConstructible(AdcModuleDefine.ModelDef moduleModelDef, AdcModuleDefine.ModelDef terminalModelDef, AdcModuleDefine.ModelDef hubModelDef);
    public abstract boolean isAllowed(AdcModuleDefine.ModelDef modelDef, AdcModuleDefine.ModelDef terminalModelDef);

    public abstract String getModuleTypeString(Transferable transferable);
    public abstract int getLastInsertModuleIndex(Transferable transferable);

    public abstract void computeCapacity(List<? extends StackableModule> modules, int hubId, boolean is005v2, ResourceUsageKeeper.ResourceCapacity capacity);
    
    public abstract void adjustModules(AdcBaseGroup owner, int startIndex, ResourceUsageKeeper.ResourceCapacity capacity, ModuleChange moduleChange);

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the original throwable is thrown unchanged; the RuntimeException
        // return type lets callers write throw sneakyThrow(e), although the method never returns.
        throw (T) thrown;
    }


    /**
     * Gathers messages prefixed with an assembly number or just a colon, so every problem can be
     * reported together; as an inner class it needs a chassis instance.
     */
    public class BaseResourceUsageException extends Exception {
        private List<String> messages = new ArrayList<String>();
        public BaseResourceUsageException() {
        }
        public void add(int baseNum, String message) {
            messages.add(" assembly " + baseNum + ": " + message);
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
    
    /**
     * Keeps module numbers in insertion order, duplicates included; the two subclasses differ only
     * in their type.
     */
    private abstract class ModuleNumberException extends Exception {
        private List<Integer> moduleNums = new ArrayList<Integer>();
        public ModuleNumberException() {
        }
        public void add(int moduleNum) {
            moduleNums.add(moduleNum);
        }
        public boolean isEmpty() {
            return moduleNums.isEmpty();
        }
        public List<Integer> getModuleNums() {
            return moduleNums;
        }
    }
    
    public class UnresolvedBaseException extends ModuleNumberException {
        public UnresolvedBaseException() {
        }
    }
    public class IllegalStackingInBaseException extends ModuleNumberException {
        public IllegalStackingInBaseException() {
        }
    }
    
    /**
     * Used to validate a base's modules during construction.
     */
    public class InvalidModuleIdInBaseException extends Exception {
    	/**
    	 * Keyed by module number, so the getter lists failures in ascending order and hands out
    	 * this live map.
    	 */
    	TreeMap<Integer, Integer> moduleNumToIdMap = new TreeMap<Integer, Integer>();
        public void add(int moduleNum, int moduleId) {
            moduleNumToIdMap.put(moduleNum, moduleId);
        }
        public boolean isEmpty() {
            return moduleNumToIdMap.isEmpty();
        }
        public SortedMap<Integer, Integer> getMooduleNum2IdMap() {
            return moduleNumToIdMap;
        }
    }
    
    /**
     * Describes one pending add, replace or delete for adjustModules; the kind is derived from the
     * fields rather than stored.
     */
    public static class ModuleChange {
    	private boolean replacing;
    	private StackableModule module;
    	private Integer moduleIndex;
    	public void clear() {
    		replacing = false;
        	this.module = null;
        	this.moduleIndex = null;
    	}

    	/**
    	 * Leaves replacing as it was, so clear() must come first after a replace, or the change
    	 * still reads as replacing.
    	 */
    	public void setAdding(StackableModule module, int moduleIndex) {
        	this.module = module;
        	this.moduleIndex = moduleIndex;
    	}
    	public void setReplacing(StackableModule module, int moduleIndex) {
    		replacing = true;
        	this.module = module;
        	this.moduleIndex = moduleIndex;
    	}

    	/**
    	 * Sets only the index, so isDeleting holds only when no module is set and replacing is
    	 * false, which clear() ensures.
    	 */
    	public void setDeleting(int moduleIndex) {
        	this.moduleIndex = moduleIndex;
    	}

    	public boolean isAdding() {
    		return !replacing && (module != null);
    	}
    	public boolean isReplacing() {
    		return replacing && (module != null);
    	}
    	public boolean isDeleting() {
    		return !replacing && (module == null) && (moduleIndex != null);
    	}

    	public AdcModule getModule() {
    		return (AdcModule) module;
    	}
    	/**
    	 * Unboxes moduleIndex, so calling this before any index is set throws
    	 * NullPointerException.
    	 */
    	public int getModuleIndex() {
    		return moduleIndex;
    	}
    }
    

    public abstract AdcModule createModule(int moduleId);

    
    
    /**
     * Holds layout values fixed at construction, while subclasses give the guide, tail and extent
     * widths per module.
     */
    public abstract class StackableGraphicInfo extends AdcBaseChassis.GraphicInfo {
        private String tailText;
        private int viewHeight;
        private boolean frontGuideVisible;
    	private int insertWidth;
        
        
        public StackableGraphicInfo(boolean frontGuideVisible, int insertWidth, int viewHeight, String tailText) {
            this.frontGuideVisible = frontGuideVisible;
        	this.insertWidth = insertWidth;
            this.viewHeight = viewHeight;
            this.tailText = tailText;
        }

        public boolean isFrontGuideVisible() {
            return frontGuideVisible;
        }
        
        public int getInsertWidth() {
        	return insertWidth;
        }

        public String getTailText() {
            return tailText; 
        }
        
        public int getViewHeight() {
            return viewHeight;
        }

        /**
         * Returns null for every base number unless a subclass overrides it.
         */
        public Shape getTrim(int baseNum) {
            return null;
        }
        
        public abstract int getFrontGuideWidth(AdcModule module);
        public abstract int getRearGuideWidth(AdcModule module);
        public abstract int getTailWidth(AdcModule module);
        public abstract int getModuleExtent(AdcModule module);
    }
}
