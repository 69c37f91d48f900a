/*
 * Undoable move of an I/O module from one group, chassis and slot to another, carrying its tags
 * along. The constructor captures the module at the source slot, its module and status tags, the
 * tag names for each direction, its I/O components by reference name and, for custom name holders,
 * their custom name instructions. Undo and redo both run moveModule in opposite directions after
 * calling the auto verify setter. moveModule rewrites every tag's system id, name and I/O address
 * to the target location and then fires hardware events.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.comm.data.Location;
import com.renlalio.common.model.Copyable;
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

import unnamed.TagUtils;

public class MoveModuleWithTagsEdit extends AbstractUndoEdit
  {
    /**
     * PLC the module moves in; the dirty flag is kept on the session's current PLC held by the
     * superclass.
     */
    AdcPlc modulePlc;
    int srcGroup;
    int srcChassis;
    int srcSlot;
    int dstGroup;
    int dstChassis;
    int dstSlot;


    AdcModule module;
    Consumer<Boolean> autoVerifySetter;
    /**
     * I/O components keyed by reference name, rekeyed on each move to follow the tags' system ids.
     */
    TreeMap<String, AdcIoComponent> ioComponents;
    Map<Copyable.IdentifiablePart, List<CustomNameInstruction>> customNameInstructions;
    Vector<AdcTag> tags;
    /**
     * Names applied on undo and redo, by position in tags; filled only up to the shorter of the
     * module tags and the given tags.
     */
    Vector<String> oldNames;
    Vector<String> newNames;

    public MoveModuleWithTagsEdit(AdcPlc plc,int srcGroup,int srcChassis,int srcSlot, int dstGroup, int dstChassis, int dstSlot, List<AdcTag> srcTags, List<AdcTag> dstTags)
      {
        this.ioComponents = new TreeMap();
        this.modulePlc = plc;
        this.srcGroup = srcGroup;
        this.srcChassis = srcChassis;
        this.srcSlot = srcSlot;
        this.module = this.modulePlc.getBaseGroup(srcGroup).getBaseChassis(srcChassis).getAdminModule(srcSlot);
        this.dstGroup = dstGroup;
        this.dstChassis = dstChassis;
        this.dstSlot = dstSlot;
        // Auto verify is judged against the destination group's head module.
        this.autoVerifySetter = this.createAutoVerifySetter(this.module, this.modulePlc.getBaseGroup(dstGroup));
        this.tags = TagUtils.getModuleTags(this.project, this.module);
        this.tags.addAll(TagUtils.getModuleStatusTags(this.project, this.module));
        // Source tags then destination tags, paired with the module tags by position.
        Vector<AdcTag> newTags = new Vector<>();
        if (srcTags != null)
            newTags.addAll(srcTags);
        if(dstTags != null)
            newTags.addAll(dstTags);
        this.oldNames = new Vector<>();
        this.newNames = new Vector<>();
        int tagNum = Math.min(this.tags.size(), newTags.size());

        // A null entry means the tag still carries its system id as name
        for(int t = 0; t < tagNum; ++t)
          {
            AdcTag tag = this.tags.get(t);
            String s = tag.getTagName();
            this.oldNames.add(s.equals(tag.getSystemId()) ? null : s);
            AdcTag newtTag = newTags.get(t);
            s = newtTag.getTagName();
            this.newNames.add(s.equals(newtTag.getSystemId()) ? null : s);
          }

        for(AdcIoComponent component : this.module.getIoComponents())
          {
            this.ioComponents.put(component.getRefName(), component);
          }

        if (this.module instanceof Copyable.CustomNameHolder)
          {
            this.customNameInstructions = this.project.getCustomNameInstructions((Copyable.CustomNameHolder)this.module);
          }
      }

    private void moveModule(int fromGroup, int fromChassis, int fromSlot, int toGroup, int toChassis, int toSlot, List<String> names)
      {
        AdcBaseGroup fromBaseGroup = this.modulePlc.getBaseGroup(fromGroup);
        // The source slot is emptied before the tags change, and the module is placed at the
        // target only after the dictionary update.
        fromBaseGroup.getBaseChassis(fromChassis).setAdminModule(fromSlot, null);
        ArrayList<String> oldTagNames = new ArrayList();
        ArrayList<String> oldTagIds = new ArrayList();
        ArrayList<Integer> tagIndexes = new ArrayList();
        int tagNum = this.tags.size();

        for(int t = 0; t < tagNum; ++t)
          {
            AdcTag tag = tags.get(t);
            String tagName = tag.getTagName();
            oldTagNames.add(tagName);
            // Old names, indexes and system ids are taken before the tag is changed, so the
            // dictionary can be updated from them.
            tagIndexes.add(this.project.findTagIndex(tag));
            String systemId = tag.getSystemId();
            oldTagIds.add(systemId);
            AdcTagSystemId tagSystemId = tag.getTagSystemId();
            // Only group, chassis and slot change; prefix and channel are kept.
            tagSystemId.setId(tagSystemId.getPrefix(), toGroup, toChassis, toSlot, tagSystemId.getChannel());
            String sysId = tagSystemId.getSysId();
            // Beyond the names list, a tag named after its old system id takes the new one and any
            // other name is kept; e.g. with an empty list a tag named after its id follows it to
            // the new slot.
            tag.basicSetTagName(t < names.size() ? names.get(t) : (tagName.equals(systemId) ? sysId : tagName));
            tag.basicSetIOAddress(tagSystemId.getSysId());
            AdcIoComponent comp = this.ioComponents.get(systemId);
            if (comp != null)
              {
                this.ioComponents.remove(systemId);
                comp.setRefName(sysId);
                this.ioComponents.put(sysId, comp);
              }
          }

        this.project.getTagnameDictionary().updateTags(this.tags, oldTagNames, oldTagIds, oldTagIds, tagIndexes);
        AdcBaseGroup toBaseGroup = this.modulePlc.getBaseGroup(toGroup);
        toBaseGroup.getBaseChassis(toChassis).setAdminModule(toSlot, this.module);
        // Only custom name holders get their names rewritten for the new coordinates, their base
        // group module counts moved and a validation event.
        if (this.module instanceof Copyable.CustomNameHolder)
          {
            ((Copyable.CustomNameHolder)this.module).updateCustomNames(this.project, true, new int[]{fromGroup, fromChassis, fromSlot}, new int[]{toGroup, toChassis, toSlot}, this.customNameInstructions);
            fromBaseGroup.decModuleCount(this.module);
            toBaseGroup.incModuleCount(this.module);
            ViewDispatcher.dispatch(new ViewEvents.ValidationEvent2(this, ViewEvents.ValidationEvent2.ValidationAction.VALIDATED));
          }

        ViewDispatcher.dispatch(new ViewEvents.HardwareEvent(fromBaseGroup, new Location(fromGroup, fromChassis, fromSlot), this.module, ViewEvents.HardwareEvent.HardwareAction.DELETED));
        ViewDispatcher.dispatch(new ViewEvents.HardwareEvent(toBaseGroup, new Location(toGroup, toChassis, toSlot), this.module, ViewEvents.HardwareEvent.HardwareAction.ADDED));
      }

    public void undo()
      {
        // The setter runs before the move, with false, so the module's auto verify option returns
        // to what it was when the edit was built.
        this.autoVerifySetter.accept(false);
        this.moveModule(this.dstGroup, this.dstChassis, this.dstSlot, this.srcGroup, this.srcChassis, this.srcSlot, this.oldNames);
        super.undo();
      }

    public void redo()
      {
        this.autoVerifySetter.accept(true);
        this.moveModule(this.srcGroup, this.srcChassis, this.srcSlot, this.dstGroup, this.dstChassis, this.dstSlot, this.newNames);
        super.redo();
      }

    public String getPresentationName()
      {
        return "Move Module";
      }

    public String getUndoPresentationName()
      {
        return "Unmove Module";
      }

    public String getRedoPresentationName()
      {
        return "Move Module";
      }
  }
