/*
 * Covers three kinds of ladder task results, a task comment, an instruction and a rung comment,
 * with one constructor for each that sets the kind last. Labels, selection, sorting and comment
 * replacement branch on the kind. Tag replacement runs only for instructions, as a TagReplaceEdit
 * over the instruction's data operands. Comment replacement reads the comment of the task,
 * instruction or rung for the kind, and after every undo or redo it refreshes the task's workspace
 * frame and dispatches a ladder selection event.
 */
package com.renlalio.apps.search;

import com.renlalio.apps.pac.desktop.DesktopFrame2;
import com.renlalio.apps.pac.undoedits.ProjectEdit;
import com.renlalio.apps.pac.undoedits.TagReplaceEdit;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.undo.AsyncUndoableEdit;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import unnamed.TagUtils;

public class TaskLocationItem extends TaskItem {
  private String instructionKey = null;
  private String rungComment = null;
  /**
   * Both stay -1 unless the rung comment constructor sets them.
   */
  private int rungNumber = -1;
  private int rungCommentRow = -1;
  private Kind kind = Kind.UNKNOWN;

  TaskLocationItem(String name, AdcTask task,
                   int tagCount, int roTagCount,
                   RootNode rootPane) {
    // Chains to the instruction constructor, which sets TASK_INSTRUCTION, so the kind has to be
    // overwritten after it.
    this(name, task, tagCount, roTagCount, null, null, -1, -1, null, rootPane);
    kind = Kind.TASK_COMMENT;
  }

  TaskLocationItem(String name,
                   AdcTask task,
                   int tagCount, int roTagCount,
                   AdcRllRung rung,
                   AdcInstruction instruction,
                   int row,
                   int col,
                   List<SearchCriteria> items,
                   RootNode rootPane) {
    super(name, task, rung, instruction, row, col, rootPane);
    // Tag counts go into count and readOnlyCount, which this class assigns and does not declare.
    this.count = tagCount;
    this.readOnlyCount = roTagCount;
    this.items = items;
    kind = Kind.TASK_INSTRUCTION;
  }

  TaskLocationItem(String name,
                   AdcTask task,
                   int tagCount, int roTagCount,
                   AdcRllRung rung,
                   int commentRow,
                   RootNode rootPane) {
    this(name, task, tagCount, roTagCount, rung, null, -1, -1, null, rootPane);
    // The rung number and comment are copied when the entry is built, so the label shows the rung
    // as it was when found.
    rungNumber = rung.getRungNumber();
    rungComment = rung.getComment();
    rungCommentRow = commentRow;
    kind = Kind.TASK_RUNGCOMMENT;
  }

  @Override
  public String getLabel() {
    String description = "";

    if (kind == Kind.TASK_COMMENT) {
      description = "Task Comment" + getOccurrenceSuffix();
    } else if (kind == Kind.TASK_INSTRUCTION) {
      // Rung number 4 with sub-rung 0 at col 6 gives "Rung 5, Column 4"; each display column spans
      // two grid columns, and a sub-rung above zero adds a suffix such as ".2".
      int subrung = rung.getSubRungNumber();
      description =
        "Rung " + (rung.getRungNumber() + 1) +
        (subrung > 0 ? "." + subrung : "") +
        ", Column " +
        (col / 2 + 1) + ", " +
        instructionName + " " + describeItems();
    } else if (kind == Kind.TASK_RUNGCOMMENT) {
      description = "Rung " + (rungNumber + 1) +
        " Comment" + getOccurrenceSuffix();
    }
    return description;
  }

  @Override
  public void select() {
   // The task is selected first so that the location event goes to its view; a task comment jumps
   // to cell 0,0 and a rung comment to its comment row.
   ProjectManager.selectTask(task);
   if (kind == Kind.TASK_COMMENT) {
     ViewDispatcher.dispatch(
       new ViewEvents.ControllerEvent(
         new int[]{0,0},
         ViewEvents.ControllerEvent.ControllerAction.LOCATION));
   } else if (kind == Kind.TASK_INSTRUCTION) {
     ViewDispatcher.dispatch(
       new ViewEvents.ControllerEvent(
         new int[]{row,col},
         ViewEvents.ControllerEvent.ControllerAction.LOCATION));
   } else if (kind == Kind.TASK_RUNGCOMMENT) {
     ViewDispatcher.dispatch(
       new ViewEvents.ControllerEvent(
         new int[]{rungCommentRow,0},
         ViewEvents.ControllerEvent.ControllerAction.LOCATION));
   }
  }

  @Override
  protected String verifyTagReplacement(AdcAbstractTag oldTag,
                                        String oldTagName,
                                        AdcAbstractTag newTag,
                                        String newTagName) {
    String result = null;

    // When both names resolve to exact tags, a structure replaced by one of the same type passes;
    // otherwise the instruction operand check in validateReplacement decides, and unresolved names
    // fall back to the base check.
    if (oldTagName != null && newTagName != null) {
      AdcAbstractTag exactMatchOldTag = TagUtils.getTagByName(oldTagName);
      AdcAbstractTag exactMatchNewTag = TagUtils.getTagByName(newTagName);
      if (exactMatchOldTag == null || exactMatchNewTag == null) {
        result = super.verifyTagReplacement(oldTag,oldTagName,newTag,newTagName);
      } else {
        // a structure replaced by a tag of the same type needs no further check
        if (exactMatchOldTag.isStructure() &&
          TagUtils.isSameType(exactMatchOldTag, exactMatchNewTag)) {
          result = null;
        } else {
          result = validateReplacement(newTag);
        }
      }
    } else {
      result = super.verifyTagReplacement(oldTag,oldTagName,newTag,newTagName);
    }
    return result;
  }

  @Override
  public String validateReplacement(AdcAbstractTag tag) {
    // Only instruction results can fail: the tag is refused with "Invalid search tag" when no tag
    // member of any enabled, non-null operand accepts it under verifyReplacement.
    return kind == Kind.TASK_INSTRUCTION &&
      !instruction
        .getDataOperands()
        .stream()
        .filter(o -> o != null && o.isEnabled())
        .anyMatch(
          o -> o.getMembers(AdcAbstractTag.class)
                .stream()
                .anyMatch(m -> verifyReplacement(m.getTag(), tag) == null))
             ? "Invalid search tag" : null;
  }

  @Override
  public boolean matchesFilter(AdcAbstractTag replaceTag,
                               String findStr,
                               String replaceStr,
                               boolean regex) {
    boolean result = false;
    if (kind == Kind.TASK_INSTRUCTION) {
      // The operand list is cast to ArrayList before it is given to the edit.
      ArrayList tags = (ArrayList) instruction.getDataOperands();
      AsyncUndoableEdit edit =
          new TagReplaceEdit(
              this,
              instruction,
              tags,
              replaceTag,
              findStr,
              replaceStr,
              regex);
      // Comment kinds always return false here, since their changes go through matchesComment.
      result = edit.isSignificant();
      if (result) {
        edit.performEdit();
        EditManager.recordEdit(edit);
      }
    }
    return result;
  }

  @Override
  public void onInsert() {
    // The task's frame is refreshed on insert and on remove, so the view follows the result list.
    DesktopFrame2.getInstance().getWorkspace2().refreshFrame(task);
  }

  @Override
  public void onRemove() {
    DesktopFrame2.getInstance().getWorkspace2().refreshFrame(task);
  }

  @Override
  public boolean matchesTag(AdcAbstractTag tag) {
    return matchesFilter(tag,null,null,true);
  }

  @Override
  public boolean matchesComment(String findStr, String replaceStr,
                                boolean[] props) {
    int newPos = 0;

    AsyncUndoableEdit edit =
      new ProjectEdit() {
        boolean changed = false;
        String comment = null;

        {
          // The comment is captured by kind when the edit is built; UNKNOWN leaves it null for
          // matchesWithFlags.
          if (kind == Kind.TASK_COMMENT) {
            comment = getTask().getComment();
          } else if (kind == Kind.TASK_INSTRUCTION) {
            comment = getInstruction().getComment();
          } else if (kind == Kind.TASK_RUNGCOMMENT) {
            comment = getRung().getComment();
          }
          changed = SearchBase.matchesWithFlags(findStr, comment, props);

          if (changed) {
            // A match disables this entry and refreshes the parent state as soon as the edit is
            // built, before performEdit runs.
            TaskLocationItem.this.setState(CheckState.disabled);
            TaskLocationItem.this.updateParentState();
          }
        }

        @Override
        public boolean isSignificant() { return changed; }

        @Override
        public void undo() {
          if (kind == Kind.TASK_COMMENT) {
            getTask().setComment(comment);
          } else if (kind == Kind.TASK_INSTRUCTION) {
            getInstruction().setComment(comment);
          } else if (kind == Kind.TASK_RUNGCOMMENT) {
            getRung().setComment(comment);
          }
          // The frame is refreshed and the selection event fired before super.undo.
          DesktopFrame2.getInstance().getWorkspace2().refreshFrame(task);
          ViewDispatcher.dispatch(
            new ViewEvents.SelectionEvent(
              this,
              ViewEvents.SelectionEvent.SelectionType.LADDER));
          super.undo();
        }

        @Override
        public void redo() {
          // The replacement text is always computed from the captured original, so redo after undo
          // gives the same result.
          Matcher m = SearchBase.matcherFor(findStr,comment,props);
          if (m != null) {
            String newComment = m.replaceAll(replaceStr);
            if (kind == Kind.TASK_COMMENT) {
              getTask().setComment(newComment);
            } else if (kind == Kind.TASK_INSTRUCTION) {
              getInstruction().setComment(newComment);
            } else if (kind == Kind.TASK_RUNGCOMMENT) {
              getRung().setComment(newComment);
            }
          }
          DesktopFrame2.getInstance().getWorkspace2().refreshFrame(task);
          ViewDispatcher.dispatch(
            new ViewEvents.SelectionEvent(
              this,
              ViewEvents.SelectionEvent.SelectionType.LADDER));
          super.redo();
        }
      };
    boolean result = edit.isSignificant();
    if (result) {
      edit.performEdit();
      EditManager.recordEdit(edit);
    }
    return result;
  }

  public int compareWith(TaskItem s) {
    TaskLocationItem other = (TaskLocationItem) s;
    // Entries of different kinds sort by enum order; within a kind the task name comes first, then
    // the kind's own position fields.
    int result = kind.compareTo(other.kind);
    if (other.kind == kind) {
      if (kind == Kind.TASK_COMMENT) {
        result =
          compareKeys(
            new Comparable[]{
              taskName,
              other.taskName,
              instructionKey,
              other.instructionKey});
      } else if (kind == Kind.TASK_INSTRUCTION) {
        result =
          compareKeys(
            new Comparable[]{
              taskName,
              other.taskName,
              row,
              other.row,
              col,
              other.col});
      } else if (kind == Kind.TASK_RUNGCOMMENT) {
        result =
          compareKeys(
            new Comparable[]{
              taskName,
              other.taskName,
              rungCommentRow,
              other.rungCommentRow});
      }
    }
    return result;
  }

  @Override
  public int compareTo(TaskItem o) {
    return compareWith(o);
  }

  /**
   * Declaration order sets the sort order that compareWith uses across kinds.
   */
  protected enum Kind {
    UNKNOWN,
    TASK_COMMENT,
    TASK_INSTRUCTION,
    TASK_RUNGCOMMENT
  }
}
