package com.renlalio.apps.pac.editor.ladder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.renlalio.apps.action.RedoAction;
import com.renlalio.apps.action.UndoAction;
import com.renlalio.apps.grid.GridPanel;
import com.renlalio.apps.pac.action.ClipboardAction;
import com.renlalio.apps.pac.action.ToggleRungDisabledAction;
import com.renlalio.apps.pac.action.EditTaskLocationAction;
import com.renlalio.apps.pac.desktop.DesktopFrame2;
import com.renlalio.apps.pac.desktop.TaskEditorFrame;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent;
import com.renlalio.apps.pac.undoedits.AddInstructionUndoEdit;
import com.renlalio.apps.pac.undoedits.RungCommentEdit;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_NO;
import com.renlalio.common.model.instruction.AdcInst_OUT;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine.P3ModelDef;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The ladder editor's jobs on a task opened in its editor frame, through the editor's actions and
 * undo edits: insert rungs, place instructions, disable a rung, rung comment, copy / paste and
 * delete rungs, each undone and redone by the Edit menu's undo / redo.
 */
class LadderEditingTest {

    private AdcProject project;
    private GuiRllProgram program;
    private GridPanel grid;
    private AdcTag start;
    private AdcTag motor;

    /** A new P3-550 project (as CompileProjectTest makes it) with its first task open in an editor frame. */
    private LadderEditorScrollPane openEditor() throws Exception {
        // the edits find their editor in the main window's ladder desktop
        assumeFalse(GraphicsEnvironment.isHeadless(), "the ladder editor lives in the main window");
        AdcSystem.setVersionId(new AdcVersionId(4, 0, 0, 0));
        project = AdcProject.NewProject();
        AdcBaseChassis base = (AdcBaseChassis) P3ModelDef.P3_08B.createModelObject();
        project.getPlcConfig().getLocalBaseGroup().addBaseChassis(1, base);
        base.setAdminModule(0, (AdcModule) P3ModelDef.P3_550.createModelObject());
        ProjectManager.setProject(project);
        start = new AdcTag("Start", 14);
        motor = new AdcTag("Motor", 14);
        project.getTagnameDictionary().addTag(start);
        project.getTagnameDictionary().addTag(motor);
        AdcTask task = project.getTasks().get(0);
        program = (GuiRllProgram) task.getProgram();
        ViewDispatcher.dispatch(new ProjectEvent(project, ProjectEvent.ProjectAction.OPENED));
        // double click on the task in the task tree
        EditTaskLocationAction.getInstance().setTask(task);
        EditTaskLocationAction.getInstance().performAction(event());
        SwingUtilities.invokeAndWait(() -> { });
        LadderEditorPanel panel = DesktopFrame2.getInstance().getWorkspace2().getOpenEditors().stream()
                .filter(p -> p.getTask() == task).findFirst().get();
        TaskEditorFrame frame = (TaskEditorFrame) SwingUtilities.getAncestorOfClass(TaskEditorFrame.class, panel);
        // the frame the keyboard focus would make current for the Edit menu's clipboard actions
        Field focused = ClipboardAction.class.getDeclaredField("focusedWindow");
        focused.setAccessible(true);
        focused.set(null, frame);
        LadderEditorScrollPane editor = panel.getLadderView();
        grid = editor.getGridView2();
        EditManager.reset2();
        return editor;
    }

    /** An instruction as the Instructions panel hands it to the editor: initialised, one rung tall. */
    private static AdcInstruction placed(AdcInstruction instruction) {
        instruction.init();
        return instruction;
    }

    private long contacts() {
        return program.getRungs().stream().filter(r -> r.getInstruction(1) instanceof AdcInst_NO).count();
    }

    private static ActionEvent event() {
        return new ActionEvent(new Object(), ActionEvent.ACTION_PERFORMED, "test");
    }

    @Test
    void editRungsUndoAndRedo() throws Exception {
        LadderEditorScrollPane editor = openEditor();
        int rungs = program.sizeOfRungs();

        // Insert > Rungs After, 2 rungs, with the cursor on rung 1 (the dialog's OK step)
        grid.getEditor().selectCell(0, 1);
        Method insert = InsertRungsAction.class.getDeclaredMethod("insertRungs", LadderEditorScrollPane.class, int.class);
        insert.setAccessible(true);
        insert.invoke(InsertRungsAction.get2(false), editor, 2);
        assertEquals(rungs + 2, program.sizeOfRungs());
        UndoAction.getInstance().performAction(event());
        assertEquals(rungs, program.sizeOfRungs());
        RedoAction.getInstance().performAction(event());
        assertEquals(rungs + 2, program.sizeOfRungs());

        // place a contact and a coil on rung 1
        int out = ((com.renlalio.common.model.rll.GuiRllRung) program.getRung(0)).getLastElementIndex();
        assertTrue(EditManager.performAndRecord(new AddInstructionUndoEdit(program, 0, 1, placed(new AdcInst_NO(new AdcDataOperand(start))))));
        assertTrue(EditManager.performAndRecord(new AddInstructionUndoEdit(program, 0, out, placed(new AdcInst_OUT(new AdcDataOperand(motor))))));
        assertEquals("Start", ((AdcInst_NO) program.getRung(0).getInstruction(1)).getOperand().getTagName());
        UndoAction.getInstance().performAction(event());
        assertFalse(program.getRung(0).getInstruction(out) instanceof AdcInst_OUT);
        RedoAction.getInstance().performAction(event());
        assertTrue(program.getRung(0).getInstruction(out) instanceof AdcInst_OUT);

        // disable rung 1 from its context menu, then undo
        ToggleRungDisabledAction toggle = ToggleRungDisabledAction.forRungs(grid, new Integer[] {0});
        assertEquals("Disable Rung", toggle.getValue(javax.swing.Action.NAME));
        toggle.performAction(event());
        assertTrue(program.getRung(0).getDisabled());
        assertEquals("Enable Rung", ToggleRungDisabledAction.forRungs(grid, new Integer[] {0}).getValue(javax.swing.Action.NAME));
        UndoAction.getInstance().performAction(event());
        assertFalse(program.getRung(0).getDisabled());

        // rung comment
        assertTrue(EditManager.performAndRecord(new RungCommentEdit(program, program.getRung(0), "starts the motor")));
        assertEquals("starts the motor", program.getRung(0).getComment());
        UndoAction.getInstance().performAction(event());
        assertEquals("", program.getRung(0).getComment());
        RedoAction.getInstance().performAction(event());

        // copy rung 1, paste it on rung 3: the copy lands there with its instructions
        grid.getEditor().selectRow(0);
        ClipboardAction.getCopyAction().performAction(event());
        grid.getEditor().selectRow(2);
        int before = program.sizeOfRungs();
        ClipboardAction.getPasteAction().performAction(event());
        assertTrue(program.sizeOfRungs() > before, "paste adds the copied rung");
        assertEquals(2, contacts(), "the pasted rung holds the copied contact");
        UndoAction.getInstance().performAction(event());
        assertEquals(before, program.sizeOfRungs());
        assertEquals(1, contacts());

        // delete rung 1 and undo it: the rung comes back with its instructions and comment
        grid.getEditor().selectRow(0);
        DeleteRungAction.getInstance().performAction(event());
        assertFalse(program.getRung(0).getInstruction(1) instanceof AdcInst_NO);
        UndoAction.getInstance().performAction(event());
        assertTrue(program.getRung(0).getInstruction(1) instanceof AdcInst_NO);
        assertEquals("starts the motor", program.getRung(0).getComment());
    }
}
