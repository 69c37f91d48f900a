package com.renlalio.apps.pac.undoedits;

import com.renlalio.common.model.hmi.HMIDataManager;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcTag;

import java.util.stream.IntStream;
import java.util.stream.Stream;

/**
 * Adds functionality to a tag edit handling project sync Ids that is specific
 * to Gadget Tag editing.
 */
public abstract class GadgetTagEdit extends ProjectEdit
{
    protected AdcTag tag;
    
    /**
     * Zero means no ID was recorded; undo and redo then leave the sync ID alone.
     */
    private int originalSyncId;
    
    private int magicSyncId;
    
    public GadgetTagEdit(AdcTag tag, boolean allowTagDelete)
    {
    	super(allowTagDelete);
    	this.tag = tag;
    }
    /**
     * - If the array dimension is altered, the tag is used by gadgets and
     *   either no indexes are given or a gadget refers to an array element
     *   beyond one of the given indexes, remember the current Project Sync ID
     *   and a new one.
     * - On undo, restore the original Project Sync ID. On redo, set the new
     *   Project Sync ID.
     * 
     * @param indexes The elements (indexes) of the array being deleted or shifted.
     */
    public GadgetTagEdit(
            AdcTag tag,
            boolean allowTagDelete,
            boolean isArrayDimensionAltered,
            int...indexes)
    {
        this(tag, allowTagDelete);

        // An empty indexes list always records. Otherwise it records only if a given index is
        // below a gadget's constant index in the same dimension, e.g. index 2 against a gadget
        // using [5]. Only the shorter length is compared.
        if (isArrayDimensionAltered && tag.isUsedByGadgets() && (indexes.length == 0 ? true :
            HMIDataManager.getInstance().getHMIs().stream().anyMatch(
                hmi -> hmi.getEditors().stream().anyMatch(
                    editor -> editor.getGadgets().stream().anyMatch(
                        gadgetData -> gadgetData.getDataOperands().stream()
                        // Filter out the array Tags
                        .filter(o -> o.getTag() instanceof AdcArrayTag)
                        .map(o -> (AdcArrayTag)o.getTag())
                        .anyMatch(at -> Stream.of(at.getConstIndex())
                                .anyMatch(indexValues ->
                                    IntStream
                                        .range(0, Math.min(indexes.length,indexValues.length))
                                        .anyMatch(i -> indexes[i] < indexValues[i])))))))
        )
        {
            // The current ID is captured before this edit changes anything.
            originalSyncId = project.getUserAccountList().getProjectSyncId();
            magicSyncId = (int)AdcProject.nextMagicInt();
        }
    }

    /**
     * If recorded, restore the original project sync ID
     * 
     * @see com.renlalio.apps.pac.undoedits.ProjectEdit#undo()
     */
    @Override
    public void undo()
    {
        super.undo();
        // Restored after the base undo has run.
        if (originalSyncId != 0) {
            project.getUserAccountList().setProjectSyncId(originalSyncId);
        }
    }
    
    /**
     * If recorded, set the new project sync ID
     * 
     * @see com.renlalio.apps.pac.undoedits.ProjectEdit#redo()
     */
    @Override
    public void redo()
    {
        super.redo();
        if (magicSyncId != 0)
        {
            project.getUserAccountList().setProjectSyncId(magicSyncId);
        }
    }
}
