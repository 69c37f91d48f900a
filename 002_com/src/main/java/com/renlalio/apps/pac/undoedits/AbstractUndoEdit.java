/*
 * Base for undo edits that keep the current PLC's dirty flag in step with undo and redo: the
 * constructor binds the edit to the session's current PLC and keeps that PLC's dirty flag for
 * undo, while redo initially marks it dirty, and the reset methods recompute both flags as a pass
 * hands one set through a run of edits. Subclasses also get a helper that carries custom names
 * from old identifiable parts to new ones, and a factory for a setter that toggles a module's auto
 * verify option.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcLinkModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

public abstract class AbstractUndoEdit extends SyncStatusEdit
  {
    private boolean undoDirty;
    private boolean redoDirty;
    protected AdcPlc plc;

    public AbstractUndoEdit()
      {
        super(true);
        this.plc = PlcSessionManager.getCurrentPlc();
        this.undoDirty = this.plc.getDirty();
        this.redoDirty = true;
      }

    @Override
    protected void resetSavedRedo(Set<Object> redone)
      {
        // The first edit of a pass to see this PLC gets false and every later one gets true,
        // because the PLC is added to the shared set right after the check.
        this.redoDirty = redone.contains(this.plc);
        this.undoDirty = true;
        redone.add(this.plc);
        super.resetSavedRedo(redone);
      }

    @Override
    protected void resetSavedUndo(Set<Object> undone)
      {
        // Same rule as resetSavedRedo, mirrored for the undo side.
        this.undoDirty = undone.contains(this.plc);
        this.redoDirty = true;
        undone.add(this.plc);
        super.resetSavedUndo(undone);
      }

    protected Map<Copyable.IdentifiablePart, List<CustomNameInstruction>> remapCustomNames(Map<Copyable.IdentifiablePart, List<CustomNameInstruction>> origNames, Copyable.CustomNameHolder src, Copyable.CustomNameHolder dst)
      {
        return this.remapCustomNames(origNames, src.getIdentifiableParts(), dst.getIdentifiableParts());
      }

    // Each old part hands its custom names to the first still unused compatible new part
    protected Map<Copyable.IdentifiablePart, List<CustomNameInstruction>> remapCustomNames(Map<Copyable.IdentifiablePart, List<CustomNameInstruction>> origNames, List<Copyable.IdentifiablePart> oldParts, List<Copyable.IdentifiablePart> newParts)
      {
        List<Copyable.IdentifiablePart> src = new ArrayList(newParts);
        // Null or empty names give an empty map. A compatible part is used up even when the old
        // part has no names, so it can't go to a later old part; old parts left without a match
        // are dropped by the null filter.
        return origNames != null && !origNames.isEmpty() ? (Map)oldParts.stream().map((old) -> {
            Iterator iterator = src.iterator();

            Copyable.IdentifiablePart part;
            do
              {
                if (!iterator.hasNext())
                  {
                    return null;
                  }

                part = (Copyable.IdentifiablePart)iterator.next();
              } while(!part.isCompatible(old));

            iterator.remove();
            List<CustomNameInstruction> cni = (List)origNames.get(old);
            return cni != null && !cni.isEmpty() ? new AbstractMap.SimpleEntry(part, cni) : null;
        }).filter(Objects::nonNull).collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue)) : Collections.emptyMap();
      }

    /**
     * Redo calls the setter with true and undo with false. Example: head option 1 and module
     * option 0 give a setter that writes 1 on redo and 0 on undo; link modules and all other cases
     * get a setter that does nothing.
     */
    protected Consumer<Boolean> createAutoVerifySetter(AdcModule module, AdcBaseGroup head)
      {
        if (!(module instanceof AdcLinkModule))
          {
            if (head.getHeadModule().getAutoVerifyOption() == 1)
              {
                if (module.getAutoVerifyOption() == 0)
                    return (autoEnabled) -> {
                        module.setAutoVerifyOption(autoEnabled ? 1 : 0);
                    };
              }
            else if (module.getAutoVerifyOption() == 1 && !module.isHotSwappable())
                return (autoEnabled) -> {
                    module.setAutoVerifyOption(autoEnabled ? 0 : 1);
                };
          }
        return (autoEnabled) -> {
        };
      }

    public void undo()
      {
        this.plc.setDirty(this.undoDirty);
        super.undo();
      }

    public void redo()
      {
        this.plc.setDirty(this.redoDirty);
        super.redo();
      }
  }
