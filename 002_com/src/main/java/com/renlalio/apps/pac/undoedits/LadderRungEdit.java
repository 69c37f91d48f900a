/*
 * Base for ladder undo edits that snapshot per-rung lock and read-only flags, task validity and
 * dirty state, and the ladder editor's selection, then reapply them: undo restores the captured
 * values and redo applies a second set of maps. Subclasses use a constructor that captures one
 * rung, a rung list or nothing, and can capture more through captureRungOrBlock or
 * captureRungList. The resetTransferred and resetSaved overrides rewrite those map values from a
 * set of objects that grows as it is passed from edit to edit. Both undo and redo refresh rung
 * counts and any open editor before calling the superclass.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.desktop.DesktopFrame2;
import com.renlalio.apps.pac.editor.ladder.LadderEditorPanel;
import com.renlalio.apps.pac.editor.ladder.LadderEditorScrollPane;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.GuiRllRung;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;

public abstract class LadderRungEdit extends ProjectEdit
{
    protected GuiRllProgram ladder;
    
    /**
     * Each captured rung's isLocked value at capture time; undo writes it back with setLocked, and
     * resetSavedUndo and resetSavedRedo overwrite it.
     */
    private HashMap<GuiRllRung, Boolean> originalRungFlags = new HashMap<>();
    
    /**
     * Starts true for each captured rung; redo applies it through setLocked.
     */
    private HashMap<GuiRllRung, Boolean> originalRungMarks = new HashMap<>();
    
    /**
     * Each captured rung's isReadOnly value at capture time; undo writes it back with setReadOnly.
     */
    private HashMap<GuiRllRung, Boolean> originalRungLocks = new HashMap<>();
    
    /**
     * Starts true for each captured rung; redo applies it through setReadOnly.
     */
    private HashMap<GuiRllRung, Boolean> rungMarks = new HashMap<>();
    
    // Is the task initially dirty?
    private boolean wasDirty;
    
    /**
     * Dirty flag that redo puts on the task; true once a task is found, later set by
     * resetSavedUndo from whether the shared set already held this ladder.
     */
    private boolean redoDirty2;

    // sorted rung sets shared with the ladder editor
    private ArrayList<SortedSet<Integer>> sortedRungSets = new ArrayList<>();
    /**
     * Filled together with sortedRungSets by the editor's saveSelection and handed back by
     * releaseLadderSets.
     */
    private ArrayList<SortedSet<int[]>> sortedRungRanges = new ArrayList<>();

    private AdcTask task;
    
    private boolean wasInvalid;
    
    private boolean scanEnabled;
    
    public LadderRungEdit(GuiRllProgram pgm, GuiRllRung rung)
    {
        this(pgm);
        captureRungOrBlock(rung);
    }

    public LadderRungEdit(GuiRllRung rung)
    {
        this(ProjectManager.getCurrentProgram(), rung);
    }

    public LadderRungEdit(GuiRllProgram pgm, List<? extends AdcRllRung> rungs)
    {
        this(pgm);
        captureRungList(rungs);
    }

    public LadderRungEdit(GuiRllProgram pgm)
    {
        ladder = pgm;
        // Without a current task nothing is captured, and undo and redo skip the task.
        task = ProjectManager.getCurrentTask();
        if (task != null)
        {
            wasInvalid = task.isInvalid();
            scanEnabled = task.getScanOption() != 3;
            wasDirty = task.getDirty();
            redoDirty2 = true;

            // The selection is saved only when a task exists and an editor shows this ladder;
            // otherwise both lists stay empty and releaseLadderSets does nothing.
            LadderEditorScrollPane scroller = findLadderEditor(); //null if no editor shows this ladder
            if (scroller != null)
                scroller.getGridView2().getEditor().saveSelection(sortedRungSets, sortedRungRanges);
        }
    }
    
    protected void releaseLadderSets()
    {
        LadderEditorScrollPane scroller = findLadderEditor(); //null if no editor shows this ladder
        if (scroller != null && !sortedRungSets.isEmpty())
            scroller.getGridView2().getEditor().restoreSelection(sortedRungSets, sortedRungRanges);
    }
    
    /**
     * A rung that belongs to this ladder pulls in every rung of its block, found through
     * getRungBlock at its index; a rung outside the ladder is captured alone.
     */
    protected void captureRungOrBlock(GuiRllRung aRung)
    {
        if (ladder.getRungs().contains(aRung))
        {
            int index = ladder.indexOfRung(aRung);
            for(AdcRllRung blockRung : ladder.getRungBlock(index))
                captureRung((GuiRllRung)blockRung);
        }
        else
            captureRung(aRung);
    }
    
    protected void captureRungList(List<? extends AdcRllRung> rungs)
    {
        HashSet<AdcRllRung> rungBlocks = new HashSet<>();
        // Only the first rung's membership decides: if it is in the ladder, each listed rung is
        // expanded to its block, otherwise all rungs are taken as given. Example: A and B share a
        // block and both are listed; A's block adds B, so B is not expanded again.
        if (rungs.size() > 0 && ladder.getRungs().contains(rungs.get(0)))
        {
            for(AdcRllRung aRung : rungs)
            {
                if (!rungBlocks.contains(aRung))
                {
                    int index = ladder.indexOfRung(aRung);
                    for(AdcRllRung blockRung : ladder.getRungBlock(index))
                        rungBlocks.add(blockRung);
                }
            }
        }
        else
            rungBlocks.addAll(rungs);
        // The HashSet makes each rung captured once even when blocks overlap.
        for(AdcRllRung aRung : rungBlocks)
            captureRung((GuiRllRung)aRung);
    }
    
    private void captureRung(GuiRllRung aRung)
    {
        // The first capture of a rung wins; later calls leave its stored values unchanged.
        if (!originalRungFlags.containsKey(aRung))
            originalRungFlags.put(aRung, aRung.isLocked());
        if (!originalRungMarks.containsKey(aRung))
            originalRungMarks.put(aRung, true);
        if (!originalRungLocks.containsKey(aRung))
            originalRungLocks.put(aRung, aRung.isReadOnly());
        if (!rungMarks.containsKey(aRung))
            rungMarks.put(aRung, true);
    }
    
    @Override
    protected void resetTransferredUndo(Set<Object> undos)
    {
        // rungMarks becomes true only for rungs an edit handled earlier already put in the set;
        // originalRungLocks goes all true, and these rungs join the set for edits handled after
        // this one.
        rungMarks.entrySet().forEach(e -> e.setValue(undos.contains(e.getKey())));
        originalRungLocks.entrySet().forEach(e -> e.setValue(true));
        undos.addAll(originalRungLocks.keySet());
    }

    @Override
    protected void resetTransferredRedo(Set<Object> undos)
    {
        // Mirror of resetTransferredUndo with the roles of rungMarks and originalRungLocks
        // exchanged.
        originalRungLocks.entrySet().forEach(e -> e.setValue(undos.contains(e.getKey())));
        rungMarks.entrySet().forEach(e -> e.setValue(true));
        undos.addAll(rungMarks.keySet());
    }
    
    @Override
    protected void clearTransferredStatus()
    {
        // Both read-only maps go false, so undo and redo then clear read-only on every captured
        // rung.
        rungMarks.entrySet().forEach(e -> e.setValue(false));
        originalRungLocks.entrySet().forEach(e -> e.setValue(false));
    }

    @Override
    protected void resetSavedUndo(Set<Object> undos)
    {
        // originalRungMarks becomes true only for rungs already in the set; the ladder's presence
        // decides redoDirty2, and then the ladder and every captured rung are added for the edits
        // that follow.
        originalRungMarks.entrySet().forEach(e -> e.setValue(undos.contains(e.getKey())));
        
        redoDirty2 = undos.contains(ladder);
        undos.add(ladder);
        
        originalRungFlags.entrySet().forEach(e -> 
        {
            e.setValue(true);
            undos.add(e.getKey());
        });
        
        // Undo now leaves the task dirty.
        wasDirty = true;
        super.resetSavedUndo(undos);
    }

    @Override
    protected void resetSavedRedo(Set<Object> undos)
    {
        originalRungFlags.entrySet().forEach(e -> e.setValue(undos.contains(e.getKey())));
        
        // wasDirty follows whether the ladder was already in the set, while redo's lock values and
        // dirty flag are forced true.
        wasDirty = undos.contains(ladder);
        undos.add(ladder);
        
        originalRungMarks.entrySet().forEach(e -> 
        {
            e.setValue(true);
            undos.add(e.getKey());
        });

        redoDirty2 = true;
        super.resetSavedRedo(undos);
    }
    
    /**
     * Scans the open editors for one whose program is this exact ladder object; returns null when
     * there is no desktop frame or no match.
     */
    protected LadderEditorScrollPane findLadderEditor()
    {
        DesktopFrame2 frame2 = DesktopFrame2.getInstance();
        if (frame2 != null)
        {
            for(LadderEditorPanel ladderPanel : frame2.getWorkspace2().getOpenEditors())
            {
                LadderEditorScrollPane view = ladderPanel.getLadderView();
                if (view.getProgram3() == ladder)
                    return view;
            }
        }
        return null;
    }
    
    @Override
    public void undo()
    {
        // Flags are restored before the task state and the refresh, so updateRungCounts and the
        // editor update see the restored rungs.
        for(Map.Entry<GuiRllRung, Boolean> entry : originalRungFlags.entrySet())
            entry.getKey().setLocked(entry.getValue());
        for(Map.Entry<GuiRllRung, Boolean> entry : originalRungLocks.entrySet())
            entry.getKey().setReadOnly(entry.getValue());
        
        if (task != null)
        {
            // Task state as captured at construction, or as rewritten by resetSavedUndo.
            task.setInvalid(wasInvalid);
            task.setDirty(wasDirty);
        }
        
        ladder.updateRungCounts();
        
        LadderEditorScrollPane scroller = findLadderEditor(); //null if no editor shows this ladder
        if (scroller != null)
                scroller.update();
 
        // The superclass undo runs last, after this ladder's state is restored.
        super.undo();
    }
    
    @Override
    public void redo()
    {
        for(Map.Entry<GuiRllRung, Boolean> entry : originalRungMarks.entrySet())
            entry.getKey().setLocked(entry.getValue());
        for(Map.Entry<GuiRllRung, Boolean> entry : rungMarks.entrySet())
            entry.getKey().setReadOnly(entry.getValue());
        
        if (task != null)
        {
            // Redo always leaves the task valid, whatever wasInvalid holds.
            task.setInvalid(false);
            task.setDirty(redoDirty2);
        }
    
        ladder.updateRungCounts();

        LadderEditorScrollPane scroller = findLadderEditor(); //null if no editor shows this ladder
        if (scroller != null)
            scroller.update();
        
        super.redo();
    }
}
