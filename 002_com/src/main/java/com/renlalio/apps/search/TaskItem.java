/*
 * Holds the task, rung, instruction and grid position shared by results found in ladder logic
 * tasks. The task name and the instruction's catalog name are taken once in the constructor. The
 * tree category, and so the grouping, is the task name, with the task number in front when the
 * show-task-numbers action is selected.
 */
package com.renlalio.apps.search;

import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.InstructionCatalog;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.AdcRllRung;

import unnamed.ShowTaskNumbersAction;

public abstract class TaskItem extends SearchNode2<TaskItem> {
  protected AdcTask task;
  protected String taskName;
  protected AdcRllRung rung;
  protected int row;
  protected int col;
  protected AdcInstruction instruction;
  protected String instructionName;

  TaskItem(String name, AdcTask task, AdcRllRung rung,
           AdcInstruction instruction, int row, int col, RootNode rootPane) {
    super(name,rootPane);
    this.task = task;
    this.taskName = task.getTaskName();
    this.rung = rung;
    this.instruction = instruction;
    this.row = row;
    // Instruction results get the catalog name for their class; task and rung comment results pass
    // a null instruction, which leaves the name null.
    this.instructionName = instruction == null ? null :
      InstructionCatalog.Instruction.getInstruction(instruction.getClass()).getName();
    this.col = col;
  }

  @Override
  void insertIntoTree() {
    // Grouped under a tree path built from the category, so results fall under their task.
    addToPath(true,getCategory());
  }

  @Override
  protected String getCategory() {
    // With the flag on, task number 3 named "Main" gives "3:Main"; with it off, just "Main".
    return ShowTaskNumbersAction.getInstance().getSelectedFlag().booleanValue() ?
      task.getTaskNumber() + ":" + taskName : taskName;
  }

  public String getTaskName() {
    return task.getTaskName();
  }

  public int getRow() {
    return row;
  }

  public int getCol() {
    return col;
  }

  public AdcTask getTask() {
    return task;
  }

  public AdcRllRung getRung() {
    return rung;
  }

  public AdcInstruction getInstruction() {
    return instruction;
  }
}
