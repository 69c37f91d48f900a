/*
 * Undoable swap of two modules between slots, possibly in different base groups. The constructor
 * stores both locations and modules, builds two setters from createAutoVerifySetter each with the
 * other module's group, and collects the project's custom-name instructions for either module that
 * holds custom names. Undo and redo both call swapModules, which moves the modules, rewrites their
 * IO tags' system IDs, updates custom names and module counts, notifies views and updates the tag
 * name dictionary. The two differ only in the setter flag and in which location each module is
 * sent to.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.Copyable.CustomNameHolder;
import com.renlalio.common.model.Copyable.IdentifiablePart;
import com.renlalio.comm.data.Location;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcIoComponent;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagSystemId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public class SwapModuleEdit extends AbstractUndoEdit
{
    private int group1Index;
    
    private int chassis1Index;
    
    private int slot1Index;
    
    private AdcModule module1;
    
    private int group2Index;
    
    private int chassis2Index;
    
    private int slot2Index;
    
    private AdcModule module2;
    
    private List<Consumer<Boolean>> moduleSwaps;
    
    /**
     * Merged from both modules with putAll; a key returned for both keeps the second module's
     * list.
     */
    private Map<IdentifiablePart, List<CustomNameInstruction>> customNameInstructions
                    = new HashMap<>();
    
    public SwapModuleEdit(AdcPlc plc, int g1i, int ci1, int si1, int g2i, int ci2, int si2)
    {
        group1Index = g1i;
        chassis1Index = ci1;
        slot1Index = si1;
        AdcBaseGroup g1 = plc.getBaseGroup(group1Index);
        module1 = g1.getAdminModule(ci1, si1);
        
        group2Index = g2i;
        chassis2Index = ci2;
        slot2Index = si2;
        AdcBaseGroup g2 = plc.getBaseGroup(group2Index);
        module2 = g2.getAdminModule(ci2, si2);
        
        moduleSwaps = Arrays.asList(
            createAutoVerifySetter(module1, g2),
            createAutoVerifySetter(module2, g1));
        
        Stream.of(module1, module2)
            .filter(m -> m instanceof CustomNameHolder)
                .forEach(m -> customNameInstructions.putAll(
                    project
                    .getCustomNameInstructions((CustomNameHolder)m)));
    }

    @Override
    public void undo()
    {
        // Undo sends each module back to its own recorded location.
        moduleSwaps.forEach(c -> c.accept(false));
        
        swapModules(
            new AdcModule[] {module1, module2},
            new int[] {group1Index, group2Index},
            new int[] {chassis1Index, chassis2Index},
            new int[] {slot1Index, slot2Index});
        
        super.undo();
    }

    @Override
    public void redo()
    {
        moduleSwaps.forEach(c -> c.accept(true));
        
        // Redo sends module1 to location 2 and module2 to location 1; module1 at group 0 chassis 1
        // slot 2 and module2 at group 1 chassis 3 slot 4 leave module1 at group 1 chassis 3 slot
        // 4.
        swapModules(
            new AdcModule[] {module1, module2},
            new int[] {group2Index, group1Index},
            new int[] {chassis2Index, chassis1Index},
            new int[] {slot2Index, slot1Index});
        
        super.redo();
    }

    public void swapModules(AdcModule[] modules, int[] newGroups, int[] newChassisIndexes, int[] newSlots)
    {
        // Four parallel lists with one entry per IO component in visiting order, handed to the tag
        // name dictionary at the end.
        List<AdcTag> tags = new ArrayList<>();
        List<Integer> prevTagIndexes = new ArrayList<>();
        List<String> prevTagNames = new ArrayList<>();
        List<String> tagSysIds = new ArrayList<>();
    
        // Change the system IDs
        for(int m = 0; m < modules.length; ++m)
        {
            AdcModule aModule = modules[m];
            
            int newGroup   = newGroups[m];
            int newChassis = newChassisIndexes[m];
            int newSlot    = newSlots[m];

            // Index 1 - m relies on exactly two modules; the other module's destination is this
            // module's present group.
            int oldGroup   = newGroups[1 - m];
            
            for(AdcIoComponent ioComp : aModule.getIoComponents())
            {
                // The component's ref name is the system ID used to look up its tag.
                String name = ioComp.getRefName();
                tagSysIds.add(name);
                
                AdcTag tag = project.findTagBySysId(name);
                tags.add(tag);
                
                String oldName = tag.getTagName();
                prevTagNames.add(oldName);
    
                int oldIndex = project.findTagIndex(tag);
                prevTagIndexes.add(oldIndex);
                
                // Only group, chassis and slot change; prefix and channel are kept.
                AdcTagSystemId tagSysId = tag.getTagSystemId();
                tagSysId.setId(
                    tagSysId.getPrefix(),
                    newGroup,
                    newChassis,
                    newSlot,
                    tagSysId.getChannel());
                String newSysId = tagSysId.getSysId();
                ioComp.setRefName(newSysId);
                
                //Tags still named by their system ID follow the io comp and change their name with it
                if (oldName.equals(name))
                    tag.basicSetTagName(newSysId);
                // The IO address always follows the new system ID, whatever the tag's name.
                tag.basicSetIOAddress(newSysId);
            }
            
            AdcBaseGroup newBaseGroup = plc.getBaseGroup(newGroup);
            newBaseGroup.setAdminModule(newChassis, newSlot, aModule);
            // Custom names are first updated here without locations, then again in the display
            // pass with source and destination.
            if (aModule instanceof CustomNameHolder)
            {
                ((CustomNameHolder)aModule).updateCustomNames(
                    project,
                    true,
                    null,
                    null,
                    customNameInstructions);
                // For custom-name holders the counts move between the new group and the other
                // module's destination group.
                newBaseGroup.decModuleCount(aModule);
                plc.getBaseGroup(oldGroup).incModuleCount(aModule);
            }
        }
        
        //Now update the display
        IntStream
            .range(0, modules.length)
            .forEach(m ->
            {
                // Runs after both modules are placed; the source location for custom names is the
                // other module's destination, which is this module's previous slot.
                int[] destLoc = new int[]
                    { newGroups[m], newChassisIndexes[m], newSlots[m] };
                AdcBaseGroup destGroup = plc.getBaseGroup(destLoc[0]);
                if (modules[m] instanceof CustomNameHolder)
                {
                    int[] srcLoc = new int[]
                        { newGroups[1 - m], newChassisIndexes[1 - m], newSlots[1 - m] };
                    ((CustomNameHolder)modules[m]).updateCustomNames(
                        project,
                        true,
                        srcLoc,
                        destLoc,
                        customNameInstructions);
                }
                // One EDITED hardware event per module, at its destination.
                ViewDispatcher.dispatch(
                        new ViewEvents.HardwareEvent(
                                destGroup,
                                new Location(destLoc),
                                modules[m],
                                ViewEvents.HardwareEvent.HardwareAction.EDITED));
            });
        
        // After both modules, one validation event is sent, then the dictionary gets the old names
        // and indexes.
        ViewDispatcher.dispatch(new ViewEvents.ValidationEvent2(this, ViewEvents.ValidationEvent2.ValidationAction.VALIDATED));
        project.getTagnameDictionary()
            .updateTags(tags, prevTagNames, tagSysIds, tagSysIds, prevTagIndexes);
    }
    
    /**
     * Fixed labels, not taken from the resource bundle.
     */
    @Override
    public String getPresentationName() {
        return "Swap Module";
    }
    
    @Override
    public String getUndoPresentationName() {
        return "Unswap Module";
    }

    @Override
    public String getRedoPresentationName() {
        return "Swap Module";
    }
}
