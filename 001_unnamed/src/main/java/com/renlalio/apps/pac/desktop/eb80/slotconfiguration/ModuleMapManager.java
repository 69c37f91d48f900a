/*
 * Keeps one shared set of configured I/O modules and solenoids, gives each an offset when it is
 * added or removed, and builds the byte-ID map for the whole layout. Module offsets come from
 * per-category counts in moduleUsageMap, so the order of adds within a category decides each
 * module's offset. Solenoid offsets are a running sum that is rebuilt on every add or remove, and
 * the total is held in the static solenoidOffset. Call getAllSlots before getByteListforSlot,
 * because getAllSlots rebuilds calculatedSlots from the sorted union of both lists.
 */
package com.renlalio.apps.pac.desktop.eb80.slotconfiguration;

import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules.EB80Module;
import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules.ModuleCatalog;
import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.solenoids.Solenoid;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedList;

import javax.swing.JOptionPane;

import unnamed.SlotPanel;
import unnamed.ProductVariant;
import unnamed.BrowsePanel;

public class ModuleMapManager {

    public static int DI8 = 0;
    public static int AI4 = 1;
    public static int I40 = 2;
    public static int DI16 = 3;
    public static int AIT4 = 4;
    public static int SOLENOIDS = 5;
    public static int DO8 = 6;
    public static int DO6 = 7;
    public static int AO4 = 8;
    public static int DO16 = 9;
    
    private LinkedList<EB80Module> modules = null;
    private LinkedList<Solenoid> solenoids = null;
    /**
     * Filled only by calculateData and looked up by object identity. Each value holds, in order,
     * the byte ID used by each byte of that slot.
     */
    private IdentityHashMap<Slot,LinkedList<Integer>> calculatedSlots = null;
    /**
     * Count of placed modules per category. Every category starts at 0, and the current count is
     * the multiplier for the next module's offset.
     */
    private HashMap<ModuleCatalog.Category, Integer> moduleUsageMap = new HashMap<ModuleCatalog.Category, Integer>();

    private static ModuleMapManager instance = null;

    /**
     * Static, so it is shared across instances. After each solenoid add or remove it holds the
     * summed getSolenoidOffset of all solenoids, which getValves returns.
     */
    private static int solenoidOffset = 0;

    private ModuleMapManager() {
        for (ModuleCatalog.Category moduleCategory : ModuleCatalog.Category.values())
            moduleUsageMap.put(moduleCategory, 0);

        modules = new LinkedList<EB80Module>();
        solenoids = new LinkedList<Solenoid>();
        calculatedSlots = new IdentityHashMap<Slot,LinkedList<Integer>>();
    }

    public void clearModulesAndSolenoids() {
        moduleUsageMap = new HashMap<ModuleCatalog.Category, Integer>();
        for (ModuleCatalog.Category moduleCategory : ModuleCatalog.Category.values())
            moduleUsageMap.put(moduleCategory, 0);

        solenoidOffset = 0;
        modules = new LinkedList<EB80Module>();
        solenoids = new LinkedList<Solenoid>();
        calculatedSlots = new IdentityHashMap<Slot,LinkedList<Integer>>();
    }
    
    /**
     * Replaces the shared instance and zeroes the static solenoid total. A reference taken earlier
     * from getInstance keeps its old lists.
     */
    public static ModuleMapManager newInstance() {
        solenoidOffset = 0;
        instance = new ModuleMapManager();
        return instance;
    }
    
    public static ModuleMapManager getInstance() {
        if (instance == null)
            instance = new ModuleMapManager();
        return instance;
    }

    public int getModuleCount(){
        return (modules.size() + solenoids.size());
    }
    
    /**
     * A module with no category only raises the error dialog, and a BLANK module is not stored,
     * yet both still trigger the panel reload. Otherwise offset = initialOffset + count *
     * increment, with the count read before it is bumped. With initial offset 10 and increment 4,
     * the third module of a category gets 10 + 2*4 = 18, whatever row it is inserted at. The row
     * must be between 0 and the list size.
     */
    public void addModule(int row, EB80Module module) {
        int usage = 0;

        ModuleCatalog.Category moduleCategory = module.getModuleCategory();
        if (moduleCategory == null)
        {
            if (ProductVariant.isDebug())
                JOptionPane.showMessageDialog(BrowsePanel.setup(), "Incompatible File:  Only Configuration files created by the EB80 Configuration Tool are supported.", "Error", JOptionPane.ERROR_MESSAGE);
            else
                JOptionPane.showMessageDialog(BrowsePanel.setup(), "Incompatible File:  Only Configuration files created by the NITRA Pneumatic Automation Link Configuration Tool are supported.", "Error", JOptionPane.ERROR_MESSAGE);
        }
        
        if (moduleCategory != null && moduleCategory != ModuleCatalog.Category.BLANK) {
            usage = moduleUsageMap.get(moduleCategory);
            module.setOffset(moduleCategory.getInitialOffset() + (moduleUsageMap.get(moduleCategory) * moduleCategory.getOffsetIncrement()));
            moduleUsageMap.put(moduleCategory, ++usage);
            modules.add(row, module);
        }

        SlotPanel.reloadAndCollapse();
    }
    
    /**
     * Offsets of the remaining modules in that category are reassigned in list order, so they
     * close up. With increment 4, removing the first of three moves the others from +4 and +8 to
     * +0 and +4, and the count ends equal to the number left.
     */
    public void removeModule(EB80Module module) {
        int usage = 0;

        ModuleCatalog.Category moduleCategory = module.getModuleCategory();
        usage = moduleUsageMap.get(moduleCategory);
        moduleUsageMap.put(moduleCategory, --usage);
        modules.remove(module);

        //Recalculate the offset values of remaining modules
        moduleUsageMap.put(moduleCategory, 0);
        int i = 0;
        for (EB80Module m : modules) {
            if (m.getModuleCategory() == moduleCategory) {
                m.setOffset(moduleCategory.getInitialOffset() + (moduleUsageMap.get(moduleCategory) * moduleCategory.getOffsetIncrement()));
                moduleUsageMap.put(moduleCategory, ++i);
            }
        }
    }

    /**
     * Inserts at row, then walks the whole list so each solenoid's offset is the sum of
     * getSolenoidOffset over those before it. Values 2, 1, 2 give offsets 0, 2, 3 and a total of
     * 5, and a middle insert shifts every later solenoid.
     */
    public void addSolenoid(int row, Solenoid sol) {
        int usage = 0;

        ModuleCatalog.Category moduleCategory = ModuleCatalog.Category.SOLENOID;
        usage = moduleUsageMap.get(moduleCategory);
        solenoids.add(row, sol);
        moduleUsageMap.put(moduleCategory, ++usage);

        solenoidOffset = 0;

        for (Solenoid dso : solenoids) {
            dso.setOffset(solenoidOffset);
            solenoidOffset += dso.getSolenoidOffset();
        }

        SlotPanel.reloadAndCollapse();
    }

    public void removeSolenoid(Solenoid sol) {
        int usage = 0;

        ModuleCatalog.Category moduleCategory = ModuleCatalog.Category.SOLENOID;
        usage = moduleUsageMap.get(moduleCategory);
        moduleUsageMap.put(moduleCategory, --usage);
        solenoids.remove(sol);

        solenoidOffset = 0;

        for (Solenoid dso : solenoids) {
            dso.setOffset(solenoidOffset);
            solenoidOffset += dso.getSolenoidOffset();
        }
    }

    public HashMap<ModuleCatalog.Category, Integer> getModuleUsageMap(){
        return moduleUsageMap;
    }
    
    /**
     * Empties both lists but keeps the usage counts, the solenoid total and calculatedSlots;
     * clearModulesAndSolenoids resets all of them.
     */
    public void clear() {
        modules.clear();
        solenoids.clear();
    }
    
    public int getValves() {
        return(solenoidOffset);
    }
    
    public LinkedList<EB80Module> getModules(){
        return modules;
    }
    
    public LinkedList<Solenoid> getSolenoids(){
        return solenoids;
    }

    /**
     * Modules are added ahead of solenoids. The sort in calculateData is stable, so slots with
     * equal priority keep that order.
     */
    public LinkedList<Slot> getAllSlots() {
        LinkedList<Slot> slots = new LinkedList<Slot>();
        slots.addAll(modules);
        slots.addAll(solenoids);
        calculatedSlots.clear();
        calculateData(slots);
        return slots;
    }

    /**
     * Returns null for a slot not seen by the last getAllSlots. Lookup is by identity, so
     * equal-valued slots keep their own entries.
     */
    public LinkedList<Integer> getByteListforSlot(Slot slot) {
        return calculatedSlots.get(slot);
    }
    
    /**
     * IDs start at 1 and are handed out in sorted order. Six- and eight-point digital slots take
     * one ID. Other non-valve slots take one new ID per byte: an analog slot takes eight, a
     * 16-point digital slot takes two, and a zero-byte slot gets an empty list.
     */
    private void calculateData(LinkedList<Slot> slots) {
       
        Collections.sort(slots, new Comparator<Slot>() {

            @Override
            public int compare(Slot arg0, Slot arg1) {
                return arg0.getSlotSortPriority().compareTo(arg1.getSlotSortPriority());
            }
        });

        Integer nextID = new Integer(1);
        int j = 0;
        int currentCellByteSum = 0;
        for (Slot slot : slots) {
            LinkedList<Integer> byteListforSlot = new LinkedList<Integer>();
            if ((slot.isDigital() && slot.getPointCount()== 6) ||(slot.isDigital() && slot.getPointCount()== 8)) {
                byteListforSlot.add(nextID);
                calculatedSlots.put(slot, byteListforSlot);
                nextID++;
            } else if (slot.isValve()) {
                // Valves share one byte ID until it is full or the next slot would not fit
                currentCellByteSum += slot.getByteSize();
                // Both checks run after each byte is added. The ID advances when the cell reaches
                // 8, or when the next slot's byteSize, whatever its kind, would push the cell past
                // 8. Example: seven one-byte valves share ID n, and 7 + 2 > 8 for a following
                // two-byte valve, so that valve gets n+1 for both bytes.
                for (int q = 0; q<slot.getByteSize();q++){
                    byteListforSlot.add(nextID);
                   if (currentCellByteSum == 8){
                       nextID++;
                       currentCellByteSum = 0;
                   }
                   else if ((slots.size() > j +1)&&(slots.get((j +1)).getByteSize() + currentCellByteSum > 8)){
                       currentCellByteSum = 0;
                       nextID++;
                   }
                }
                calculatedSlots.put(slot, byteListforSlot);
            } else {
                for (int i = 0; i < slot.getByteSize(); i++) {
                    byteListforSlot.add(nextID);
                    nextID++;
                }
                calculatedSlots.put(slot, byteListforSlot);
            }
            j++;
        }
    }
}
