package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.comm.data.Location;
import com.renlalio.common.model.Copyable.CustomNameHolder;
import com.renlalio.common.model.Copyable.IdentifiablePart;
import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcIoComponent;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagSystemId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Undoable move of one module to an empty slot of a fixed-slot chassis, possibly in another group
 * (the move branch beside SwapModuleEdit). Its IO tags and custom names follow it to the new
 * location.
 */
public class MoveModuleEdit extends AbstractUndoEdit
{
    private int[] from;

    private int[] to;

    private AdcModule module;

    private Map<IdentifiablePart, List<CustomNameInstruction>> customNameInstructions;

    /** Run with true on redo and false on undo. */
    private Consumer<Boolean> autoVerifySetter;

    /**
     * The module is read at the source slot here, so the edit must be built before the chassis
     * changes. A null customNameInstructions is read from the project, a null autoVerifySetter is
     * made for the destination group, as SwapModuleEdit does for each module.
     */
    public MoveModuleEdit(AdcPlc plc, int g1i, int ci1, int si1, int g2i, int ci2, int si2,
                          Map<IdentifiablePart, List<CustomNameInstruction>> customNameInstructions,
                          Consumer<Boolean> autoVerifySetter)
    {
        from = new int[] { g1i, ci1, si1 };
        to = new int[] { g2i, ci2, si2 };
        module = plc.getBaseGroup(g1i).getAdminModule(ci1, si1);

        this.customNameInstructions = customNameInstructions;
        if (this.customNameInstructions == null)
        {
            this.customNameInstructions = module instanceof CustomNameHolder
                ? project.getCustomNameInstructions((CustomNameHolder)module)
                : new HashMap<>();
        }
        this.autoVerifySetter = autoVerifySetter != null
            ? autoVerifySetter : createAutoVerifySetter(module, plc.getBaseGroup(g2i));
    }

    @Override
    public void undo()
    {
        autoVerifySetter.accept(false);
        moveModule(to, from);
        super.undo();
    }

    @Override
    public void redo()
    {
        autoVerifySetter.accept(true);
        moveModule(from, to);
        super.redo();
    }

    /**
     * Locations are { group, chassis, slot }. The source slot is left empty.
     */
    private void moveModule(int[] src, int[] dest)
    {
        List<AdcTag> tags = new ArrayList<>();
        List<Integer> prevTagIndexes = new ArrayList<>();
        List<String> prevTagNames = new ArrayList<>();
        List<String> tagSysIds = new ArrayList<>();

        for (AdcIoComponent ioComp : module.getIoComponents())
        {
            String name = ioComp.getRefName();
            tagSysIds.add(name);

            AdcTag tag = project.findTagBySysId(name);
            tags.add(tag);
            String oldName = tag.getTagName();
            prevTagNames.add(oldName);
            prevTagIndexes.add(project.findTagIndex(tag));

            // Prefix and channel are kept; only group, chassis and slot change.
            AdcTagSystemId tagSysId = tag.getTagSystemId();
            tagSysId.setId(tagSysId.getPrefix(), dest[0], dest[1], dest[2], tagSysId.getChannel());
            String newSysId = tagSysId.getSysId();
            ioComp.setRefName(newSysId);

            // Tags still named by their system ID follow the io comp and change their name with it
            if (oldName.equals(name))
                tag.basicSetTagName(newSysId);
            tag.basicSetIOAddress(newSysId);
        }

        AdcBaseGroup srcGroup = plc.getBaseGroup(src[0]);
        AdcBaseGroup destGroup = plc.getBaseGroup(dest[0]);
        srcGroup.setAdminModule(src[1], src[2], null);
        destGroup.setAdminModule(dest[1], dest[2], module);
        if (srcGroup != destGroup)
        {
            srcGroup.decModuleCount(module);
            destGroup.incModuleCount(module);
        }
        if (module instanceof CustomNameHolder)
        {
            ((CustomNameHolder)module).updateCustomNames(project, true, src, dest, customNameInstructions);
        }

        ViewDispatcher.dispatch(new ViewEvents.HardwareEvent(srcGroup, new Location(src), module,
                ViewEvents.HardwareEvent.HardwareAction.DELETED));
        ViewDispatcher.dispatch(new ViewEvents.HardwareEvent(destGroup, new Location(dest), module,
                ViewEvents.HardwareEvent.HardwareAction.ADDED));
        ViewDispatcher.dispatch(new ViewEvents.ValidationEvent2(this, ViewEvents.ValidationEvent2.ValidationAction.VALIDATED));
        project.getTagnameDictionary()
            .updateTags(tags, prevTagNames, tagSysIds, tagSysIds, prevTagIndexes);
    }

    @Override
    public String getPresentationName()
    {
        return "Move Module";
    }
}
