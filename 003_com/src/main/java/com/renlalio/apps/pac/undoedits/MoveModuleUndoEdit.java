/*
 * Records moving one module between group/chassis/slot locations of a PLC and replays the move in
 * either direction, readdressing the module's tags each time. The constructor captures the module
 * at the source location, its primary and secondary tags, and an old and a new name per tag. It
 * also keys the module's I/O components by reference name and collects custom-name instructions
 * for dictionary-context modules. relocateModule performs the move in one place: it empties the
 * old slot, rewrites each tag's system id, name and I/O address, updates the tag name dictionary
 * and places the module. undo and redo call it with the locations swapped and with the old or new
 * name list.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.comm.data.DataLocation;
import com.renlalio.common.model.AdcComponent;
import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcIoComponent;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagSystemId;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import java.util.function.Consumer;

import unnamed.DataTypeFactory;

public class MoveModuleUndoEdit extends PlcDirtyEdit
{
    AdcPlc plc;
    int sourceGroupNumber,
        sourceChassisNumber,
        sourceSlotNumber,
        targetGroupNumber,
        targetChassisNumber,
        targetSlotNumber;
    AdcModule module;
    Consumer<Boolean> notifier;
    /**
     * Order matters: index j here pairs with index j of oldTagNames and newTagNames.
     */
    Vector<AdcTag>   tags;
    Vector<String>   oldTagNames;
    Vector<String>   newTagNames;
    TreeMap<String, AdcIoComponent> ioComponents=new TreeMap<>();
    Map<AdcComponent.ActionRecord, List<CustomNameInstruction>> customNameInstructions;

    public MoveModuleUndoEdit(
        AdcPlc plc,
        int sourceGroupNumber,
        int sourceChassisNumber,
        int sourceSlotNumber,
        int targetGroupNumber,
        int targetChassisNumber,
        int targetSlotNumber,
        List<AdcTag> oldTags,
        List<AdcTag> newTags
    ) {
      this.plc                = plc;
      this.sourceGroupNumber   = sourceGroupNumber;
      this.sourceChassisNumber = sourceChassisNumber;
      this.sourceSlotNumber    = sourceSlotNumber;
      this.module              = plc.getBaseGroup(sourceGroupNumber)
        .getBaseChassis(sourceChassisNumber)
        .getAdminModule(sourceSlotNumber);
      this.targetGroupNumber   = targetGroupNumber;
      this.targetChassisNumber = targetChassisNumber;
      this.targetSlotNumber    = targetSlotNumber;
      this.notifier            = autoVerifyToggle(module, plc.getBaseGroup(targetGroupNumber));

      // The vector returned for the primary tags is extended in place with the secondary tags.
      tags=DataTypeFactory.getPrimaryTags(project, module);
      tags.addAll(DataTypeFactory.getSecondaryTags(project, module));

      // oldTags come first, then newTags, and either may be null. Entry i of this vector is paired
      // with tags.get(i).
      Vector<AdcTag> newTagVect = new Vector();
      if (oldTags != null) {
          newTagVect.addAll(oldTags);
      }
      if (newTags != null) {
          newTagVect.addAll(newTags);
      }

      oldTagNames = new Vector<String>();
      newTagNames = new Vector<String>();
      int i, s;
      // The loop stops at the shorter list. For example, with 4 module tags and 3 supplied, only 3
      // names are recorded per direction, and the fourth tag falls back to the default rule in
      // relocateModule.
      for (i = 0, s = Math.min(tags.size(), newTagVect.size()); i < s; ++i) {
        AdcTag tag = tags.get(i);
        String tagName = tag.getTagName();
        // null records a name that equals the tag's system id.
        oldTagNames.add(tagName.equals(tag.getSystemId()) ? null: tagName);

        tag = newTagVect.get(i);
        tagName = tag.getTagName();
        newTagNames.add(tagName.equals(tag.getSystemId()) ? null: tagName);
      }

      // Keyed by reference name, which relocateModule matches against each tag's old system id.
      for (AdcIoComponent ioComponent: module.getIoComponents()) {
        ioComponents.put(ioComponent.getRefName(),ioComponent);
      }

      if (module instanceof AdcComponent.DictionaryContext) {
          customNameInstructions = project.getCustomNameInstructions(
                  (AdcComponent.DictionaryContext) module
          );
      }
    }

    private void relocateModule(
        int oldGrp,
        int oldChas,
        int oldSlot,
        int newGrp,
        int newChas,
        int newSlot,
        List<String> tagRenames
    ) {
        AdcBaseGroup oldBaseGroup = plc.getBaseGroup(oldGrp);

        // The old slot is emptied before the tags are readdressed and the module is placed at the
        // new slot.
        oldBaseGroup.getBaseChassis(oldChas).setAdminModule(oldSlot, null);

        int j, t;
        ArrayList<String> oldTagnames = new ArrayList(),
            oldIds = new ArrayList();
        ArrayList oldSequence = new ArrayList();

        // For each tag, the old name, old id and current dictionary index are recorded before
        // anything is changed, for the dictionary update below.
        for (j = 0, t = tags.size(); j < t; ++j) {
            AdcTag tag = tags.get(j);
            String oldTagname = tag.getTagName();
            oldTagnames.add(oldTagname);
            oldSequence.add(project.findTagIndex(tag));

            String oldId = tag.getSystemId();
            oldIds.add(oldId);

            // Prefix and channel are kept, and only group, chassis and slot are replaced.
            AdcTagSystemId newId = tag.getTagSystemId();
            newId.setId(
                newId.getPrefix(),
                newGrp,
                newChas,
                newSlot,
                newId.getChannel()
            );

            String newIdStr = newId.getSysId();

            // A recorded name wins when the list covers index j, and a recorded null takes the new
            // id string. Otherwise a tag whose name equals its old id takes the new id string, so
            // default names follow the address, and any other name is kept.
            tag.basicSetTagName(j < tagRenames.size()
                ? (tagRenames.get(j) != null ? tagRenames.get(j) : newIdStr)
                : oldTagname.equals(oldId) ? newIdStr : oldTagname);
            tag.basicSetIOAddress(newId.getSysId());

            // The I/O component is re-keyed under the new id so that the next relocation finds it.
            AdcIoComponent ioComponent = ioComponents.get(oldId);
            if (ioComponent != null) {
              ioComponents.remove(oldId);
              ioComponent.setRefName(newIdStr);
              ioComponents.put(newIdStr, ioComponent);
            }
        }

        // The dictionary receives the readdressed tags together with their old names, old ids and
        // original indices.
        project.getTagnameDictionary().updateTagNames(tags, oldTagnames, oldIds, oldIds, oldSequence);

        AdcBaseGroup newBaseGroup = plc.getBaseGroup(newGrp);

        newBaseGroup.getBaseChassis(newChas).setAdminModule(newSlot, module);

        if (module instanceof AdcComponent.DictionaryContext) {
            ((AdcComponent.DictionaryContext) module).relocate(
                project, true, new int[] { oldGrp, oldChas, oldSlot },
                new int[] { newGrp, newChas, newSlot }, customNameInstructions
            );

            // Module counts are moved only for dictionary-context modules, together with the
            // VALIDATED event.
            oldBaseGroup.decModuleCount(module);
            newBaseGroup.incModuleCount(module);

            // Report this edit as validated.
            ViewEventBus.post(new ViewEvents.EditEvent(
                this, ViewEvents.EditEvent.Type.VALIDATED
            ));
        }

        // Dispatch a notification that the module has been deleted
        // and added, so that all views subscribed to this event will get
        // the change in the model.
        ViewEventBus.post(
            new ViewEvents.ModuleEvent(oldBaseGroup,
                new DataLocation(oldGrp, oldChas, oldSlot), module,
                ViewEvents.ModuleEvent.Type.DELETED
            )
        );
        ViewEventBus.post(
            new ViewEvents.ModuleEvent(newBaseGroup,
                new DataLocation(newGrp, newChas, newSlot), module,
                ViewEvents.ModuleEvent.Type.ADDED
            )
        );
    }

    @Override
    public void undo() {
        // The toggle fires before the module is relocated, in both directions.
        notifier.accept(false);

        // Undo moves the module from target back to source and restores the old names.
        relocateModule(
            targetGroupNumber,
            targetChassisNumber,
            targetSlotNumber,
            sourceGroupNumber,
            sourceChassisNumber,
            sourceSlotNumber,
            oldTagNames
        );

        super.undo();
    }

    @Override
    public void redo() {
        notifier.accept(true);

        relocateModule(
            sourceGroupNumber,
            sourceChassisNumber,
            sourceSlotNumber,
            targetGroupNumber,
            targetChassisNumber,
            targetSlotNumber,
            newTagNames
        );

        super.redo();
    }

    @Override
    public String getPresentationName() {
        return "Move Module";
    }

    @Override
    public String getUndoPresentationName() {
        return "Unmove Module";
    }

    @Override
    public String getRedoPresentationName() {
        return "Move Module";
    }
}
