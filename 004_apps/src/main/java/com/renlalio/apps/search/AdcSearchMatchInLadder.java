/*
 * Holds a search hit in a ladder rung: the task, the rung, the row and column, and the instruction
 * found there. The constructor caches the task name and the instruction's catalog name. The parent
 * name used when inserting the node adds the task number in front when the show-task-numbers
 * action is selected. Replacement is left to subclasses.
 */
package com.renlalio.apps.search;

import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.InstructionCatalog;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.AdcRllRung;

import unnamed.ShowTaskNumbersAction;

public abstract class AdcSearchMatchInLadder
    extends AdcSearchMatch<AdcSearchMatchInLadder>
{
    // Data
    protected AdcTask        mTask;
    protected String         mTaskName;
    protected AdcRllRung     mRung;
    protected int            mRow;
    protected int            mCol;
    protected AdcInstruction mInst;
    protected String         mInstName;

    
    // ----------------------------------------------------------------------
    // Package private constructor allows only the searcher package to
    // create these objects.

    AdcSearchMatchInLadder(AdcTask task,
                           AdcRllRung rung,
                           AdcInstruction inst,
                           int row,
                           int col,
                           SearchMatchGroup node)
    {
        // Uses empty match text.
        this("", task, rung, inst, row, col, node);
    }


    AdcSearchMatchInLadder(String text,
                           AdcTask task,
                           AdcRllRung rung,
                           AdcInstruction inst,
                           int row,
                           int col,
                           SearchMatchGroup node)
    {
        super(text, node);

        mTask = task;
        // task must be non-null, since its name is read here.
        mTaskName = task.getTaskName();
        mRung = rung;
        mInst = inst;
        mRow = row;
        // inst may be null, and then the instruction name is null too.
        mInstName = (inst == null) ? null :
             InstructionCatalog.Instruction.getInstruction(inst.getClass()).getName();

        mCol = col;
    }


    @Override
    void insertNode()
    {
        this.insertNode(Mark.none, getParentName());
    }


    protected String getParentName()
    {
        // Checked on each call. Example: task number 3 named Main gives "3:Main" when selected,
        // and "Main" otherwise.
        return ShowTaskNumbersAction.getInstance().getSelectedFlag()
                ? mTask.getTaskNumber() + ":" +mTaskName : mTaskName;
    }


    /**
     * Reads the name from the task on each call, while mTaskName keeps the name taken at
     * construction.
     */
    public String getTaskName() { return mTask.getTaskName(); }
    public int    getRow()      { return mRow; }
    public String getInstructionName() { return mInstName; }
    
    
    public int getCol() { return mCol; }
    
    
    public AdcTask getTask() { return mTask; }
    public AdcRllRung getRung() { return mRung; }
    public AdcInstruction getInstruction() { return mInst; }
}
