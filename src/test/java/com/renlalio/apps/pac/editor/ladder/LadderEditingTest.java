package com.renlalio.apps.pac.editor.ladder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.renlalio.apps.action.RedoAction;
import com.renlalio.apps.action.UndoAction;
import com.renlalio.apps.grid.GridCell;
import com.renlalio.apps.grid.GridPanel;
import com.renlalio.apps.pac.action.ClipboardAction;
import com.renlalio.apps.pac.action.DownRungAction;
import com.renlalio.apps.pac.action.EditTaskLocationAction;
import com.renlalio.apps.pac.action.GoToAction;
import com.renlalio.apps.pac.action.ToOutputAction;
import com.renlalio.apps.pac.action.ToggleRungDisabledAction;
import com.renlalio.apps.pac.desktop.DesktopFrame2;
import com.renlalio.apps.pac.desktop.LayoutLoader;
import com.renlalio.apps.pac.desktop.TaskEditorFrame;
import com.renlalio.apps.pac.editor.ladder.keyactions.InsertRungAction;
import com.renlalio.apps.pac.print.PrintSettings;
import com.renlalio.apps.pac.print.RungPrintJob;
import com.renlalio.apps.pac.print.ScalePanel;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent;
import com.renlalio.apps.ui.BusyIndicator;
import com.renlalio.apps.pac.undoedits.AddInstructionUndoEdit;
import com.renlalio.apps.pac.undoedits.AddRungsEdit;
import com.renlalio.apps.pac.undoedits.RungCommentEdit;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_AFL;
import com.renlalio.common.model.instruction.AdcInst_EMAIL;
import com.renlalio.common.model.instruction.AdcInst_MATH;
import com.renlalio.common.model.instruction.AdcInst_NO;
import com.renlalio.common.model.instruction.AdcInst_OUT;
import com.renlalio.common.model.instruction.AdcInst_PID;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine.P3ModelDef;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.GuiRllRung;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcString;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.print.Printable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameEvent;

import unnamed.RungCommentsAction;
import unnamed.RungCommentsFrame;
import unnamed.SelectionComboBox;

import org.junit.jupiter.api.Test;

/**
 * The ladder editor's jobs on a task opened in its editor frame, through the editor's actions and
 * undo edits: insert rungs, place instructions, shift columns, wire down and to output, disable a
 * rung, rung comment, copy / paste and delete rungs, each undone or redone by the Edit menu; an
 * instruction's editor setting its operand; and print rungs. The editor tests need a display (the
 * edits find their editor in the main window).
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
        // the main window is on screen, as at the program's start: its grids lay out only then
        SwingUtilities.invokeAndWait(() -> DesktopFrame2.getInstance().setVisible(true));
        ViewDispatcher.dispatch(new ProjectEvent(project, ProjectEvent.ProjectAction.OPENED));
        // double click on the task in the task tree
        EditTaskLocationAction.getInstance().setTask(task);
        EditTaskLocationAction.getInstance().performAction(event());
        SwingUtilities.invokeAndWait(() -> { });
        LadderEditorPanel panel = DesktopFrame2.getInstance().getWorkspace2().getOpenEditors().stream()
                .filter(p -> p.getTask() == task).findFirst().get();
        TaskEditorFrame frame = (TaskEditorFrame) SwingUtilities.getAncestorOfClass(TaskEditorFrame.class, panel);
        // the user clicks into the editor frame
        panel.internalFrameActivated(new InternalFrameEvent(frame, InternalFrameEvent.INTERNAL_FRAME_ACTIVATED));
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

    /** Runs an editor action on the event thread, as the program's menus and keys do. */
    private static <T> T edt(Callable<T> action) throws Exception {
        FutureTask<T> task = new FutureTask<>(action);
        SwingUtilities.invokeLater(task);
        return task.get();
    }

    private static void edt(Runnable action) throws Exception {
        SwingUtilities.invokeAndWait(action);
    }

    private static ActionEvent event() {
        return new ActionEvent(new Object(), ActionEvent.ACTION_PERFORMED, "test");
    }

    @Test
    void editRungsUndoAndRedo() throws Exception {
        LadderEditorScrollPane editor = openEditor();
        int rungs = program.sizeOfRungs();

        // Insert > Rungs After, 2 rungs, with the cursor on rung 1 (the dialog's OK step)
        edt(() -> grid.getEditor().selectCell(0, 1));
        Method insert = InsertRungsAction.class.getDeclaredMethod("insertRungs", LadderEditorScrollPane.class, int.class);
        insert.setAccessible(true);
        edt(() -> insert.invoke(InsertRungsAction.get2(false), editor, 2));
        assertEquals(rungs + 2, program.sizeOfRungs());
        edt(() -> UndoAction.getInstance().performAction(event()));
        assertEquals(rungs, program.sizeOfRungs());
        edt(() -> RedoAction.getInstance().performAction(event()));
        assertEquals(rungs + 2, program.sizeOfRungs());

        // place a contact and a coil on rung 1
        int out = ((GuiRllRung) program.getRung(0)).getLastElementIndex();
        assertTrue(edt(() -> EditManager.performAndRecord(new AddInstructionUndoEdit(program, 0, 1, placed(new AdcInst_NO(new AdcDataOperand(start)))))));
        assertTrue(edt(() -> EditManager.performAndRecord(new AddInstructionUndoEdit(program, 0, out, placed(new AdcInst_OUT(new AdcDataOperand(motor)))))));
        assertEquals("Start", ((AdcInst_NO) program.getRung(0).getInstruction(1)).getOperand().getTagName());
        edt(() -> UndoAction.getInstance().performAction(event()));
        assertFalse(program.getRung(0).getInstruction(out) instanceof AdcInst_OUT);
        edt(() -> RedoAction.getInstance().performAction(event()));
        assertTrue(program.getRung(0).getInstruction(out) instanceof AdcInst_OUT);

        // Shift Rungs right at column 1: two columns open before the contact; undo closes them
        edt(() -> ShiftRungsAction.forColumns(0, true).performAction(event()));
        assertTrue(program.getRung(0).getInstruction(3) instanceof AdcInst_NO);
        edt(() -> UndoAction.getInstance().performAction(event()));
        assertTrue(program.getRung(0).getInstruction(1) instanceof AdcInst_NO);

        // Wire > Down from the cell after the contact: a branch row joins rung 1; undo removes it
        int rows = program.sizeOfRungs();
        edt(() -> grid.getEditor().selectCell(0, 3));
        edt(() -> DownRungAction.getDownRungAction().performAction(event()));
        assertEquals(rows + 1, program.sizeOfRungs());
        assertFalse(program.getRung(1).isMainRung());
        // Wire > To output on the branch row: the wire stops at the column before the output, the
        // grid keeps its width; undo takes the wire back
        int branchEnd = program.getRung(1).getLastProgrammedElementPosition();
        edt(() -> grid.getEditor().selectCell(1, 3));
        edt(() -> ToOutputAction.getToOutputAction().performAction(event()));
        assertEquals(out - 1, program.getRung(1).getLastProgrammedElementPosition());
        assertEquals(out, program.getMaxRungEndPosition());
        edt(() -> UndoAction.getInstance().performAction(event()));
        assertEquals(branchEnd, program.getRung(1).getLastProgrammedElementPosition());
        edt(() -> UndoAction.getInstance().performAction(event()));
        assertEquals(rows, program.sizeOfRungs());
        assertTrue(program.getRung(1).isMainRung());

        // disable rung 1 from its context menu, then undo
        ToggleRungDisabledAction toggle = ToggleRungDisabledAction.forRungs(grid, new Integer[] {0});
        assertEquals("Disable Rung", toggle.getValue(javax.swing.Action.NAME));
        edt(() -> toggle.performAction(event()));
        assertTrue(program.getRung(0).getDisabled());
        assertEquals("Enable Rung", ToggleRungDisabledAction.forRungs(grid, new Integer[] {0}).getValue(javax.swing.Action.NAME));
        edt(() -> UndoAction.getInstance().performAction(event()));
        assertFalse(program.getRung(0).getDisabled());

        // rung comment
        assertTrue(edt(() -> EditManager.performAndRecord(new RungCommentEdit(program, program.getRung(0), "starts the motor"))));
        assertEquals("starts the motor", program.getRung(0).getComment());
        edt(() -> UndoAction.getInstance().performAction(event()));
        assertEquals("", program.getRung(0).getComment());
        edt(() -> RedoAction.getInstance().performAction(event()));

        // copy rung 1, paste it on rung 3 twice: each paste lands there as a rung of its own
        edt(() -> grid.getEditor().selectRow(0));
        edt(() -> ClipboardAction.getCopyAction().performAction(event()));
        edt(() -> grid.getEditor().selectRow(2));
        int before = program.sizeOfRungs();
        edt(() -> ClipboardAction.getPasteAction().performAction(event()));
        edt(() -> ClipboardAction.getPasteAction().performAction(event()));
        assertEquals(before + 2, program.sizeOfRungs(), "each paste adds the copied rung");
        assertEquals(3, contacts(), "the pasted rungs hold the copied contact");
        assertNumberedInOrder();
        GuiRllRung copy = (GuiRllRung) program.getRung(2);
        assertNotSame(program.getRung(0).getInstruction(1), copy.getInstruction(1));
        assertNotSame(program.getRung(3).getInstruction(1), copy.getInstruction(1));
        // a comment on the copy leaves rung 1 as it was
        assertTrue(edt(() -> EditManager.performAndRecord(new RungCommentEdit(program, copy, "copy"))));
        assertEquals("starts the motor", program.getRung(0).getComment());
        for (int i = 0; i < 3; i++) {
            edt(() -> UndoAction.getInstance().performAction(event()));
        }
        assertEquals(before, program.sizeOfRungs());
        assertEquals(1, contacts());
        assertNumberedInOrder();

        // delete rung 1 and undo it: the rung comes back with its instructions and comment
        edt(() -> grid.getEditor().selectRow(0));
        edt(() -> DeleteRungAction.getInstance().performAction(event()));
        assertFalse(program.getRung(0).getInstruction(1) instanceof AdcInst_NO);
        edt(() -> UndoAction.getInstance().performAction(event()));
        assertTrue(program.getRung(0).getInstruction(1) instanceof AdcInst_NO);
        assertEquals("starts the motor", program.getRung(0).getComment());
    }

    @Test
    void insertASubrungAddsOnlyTheSubrung() throws Exception {
        openEditor();
        int rungs = program.sizeOfRungs();
        // Enter on rung 1 opens the Insert dialog (modal, so the key action runs on the event thread)
        edt(() -> grid.getEditor().selectCell(0, 1));
        FutureTask<Void> insert = new FutureTask<>(() -> new InsertRungAction().performAction(event()), null);
        SwingUtilities.invokeLater(insert);
        JDialog dialog = showing("Insert");
        edt(() -> {
            for (Component b : all(dialog.getContentPane())) {
                if (b instanceof JRadioButton && "Insert a subrung".equals(((JRadioButton) b).getText())) {
                    ((JRadioButton) b).doClick();
                }
            }
            buttons(dialog.getContentPane()).stream().filter(b -> "OK".equals(b.getText())).findFirst().get().doClick();
        });
        // no count of rungs is asked for; if it is, the default count is taken
        for (int i = 0; i < 20 && !insert.isDone(); i++) {
            Thread.sleep(100);
        }
        for (Window w : Window.getWindows()) {
            if (w.isShowing() && w instanceof JDialog && find(((JDialog) w).getContentPane(), JOptionPane.class) != null) {
                edt(() -> buttons(((JDialog) w).getContentPane()).stream().filter(b -> "OK".equals(b.getText())).findFirst().get().doClick());
            }
        }
        insert.get(10, TimeUnit.SECONDS);
        assertEquals(rungs + 1, program.sizeOfRungs());
        assertFalse(program.getRung(1).isMainRung());
        assertTrue(program.getRung(2).isMainRung());
    }

    /** The dialog with that title once it shows. */
    private static JDialog showing(String title) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && title.equals(((JDialog) w).getTitle()) && w.isShowing()) {
                    return (JDialog) w;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError(title + " did not show");
    }

    private static List<Component> all(Container c) {
        List<Component> list = new ArrayList<>();
        for (Component child : c.getComponents()) {
            list.add(child);
            if (child instanceof Container) {
                list.addAll(all((Container) child));
            }
        }
        return list;
    }

    @Test
    void rightPressOnAContactOpensItsMenuWithCopyEnabled() throws Exception {
        openEditor();
        assertTrue(edt(() -> EditManager.performAndRecord(new AddInstructionUndoEdit(program, 0, 1, placed(new AdcInst_NO(new AdcDataOperand(start)))))));
        List<String> enabled = new ArrayList<>();
        // the focus is in no component of the window, as after a dialog closed without a window manager
        edt(() -> KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner());
        for (int i = 0; i < 100 && KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner() != null; i++) {
            Thread.sleep(20);
        }
        edt(() -> {
            // the contact's cell (column 2); X11 reports the popup trigger on the press
            Point cell = grid.getCellLocation(0, 2);
            int x = cell.x + grid.getColumnWidths()[2] / 2, y = cell.y + grid.getRowPadding(0) + 5;
            grid.dispatchEvent(new MouseEvent(grid, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON3_DOWN_MASK, x, y, 1, true,
                    MouseEvent.BUTTON3));
            for (Component item : ((JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0]).getComponents()) {
                if (item instanceof JMenuItem && item.isEnabled()) {
                    enabled.add(((JMenuItem) item).getText());
                }
            }
            MenuSelectionManager.defaultManager().clearSelectedPath();
        });
        assertTrue(enabled.containsAll(List.of("Copy Tag Name", "Cut", "Copy", "Paste")), enabled.toString());
    }

    @Test
    void rungCommentTypedThenLadderClickedKeepsTheWindowLaidOut() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "the panels are docked in the main window");
        // the program's start as a new user's: the main window with its first layout
        Preferences.userRoot().node("com/jidesoft/action/layouts").removeNode();
        edt(LayoutLoader::getInstance);
        openEditor();
        // Edit > Rung comments: the Rung Comments panel docks beside the editor
        edt(() -> RungCommentsAction.getRungCommentsAction().performAction(event()));
        Thread.sleep(500);
        JTable comments = edt(() -> (JTable) find(RungCommentsFrame.getFrame(), JTable.class));
        Container docked = DesktopFrame2.getInstance().getDockingManager().getMainContainer();
        // twice (the first also changes the status bar's "Not Saved", which lays the window out again)
        for (int column : new int[] {2, 3}) {
            String text = "stops the pump " + column;
            // a double click on rung 3's comment and a text typed into it
            edt(() -> {
                comments.editCellAt(2, 0);
                ((JTextArea) find((Container) comments.getEditorComponent(), JTextArea.class)).setText(text);
            });
            // then a click on a ladder cell
            edt(() -> {
                Point cell = grid.getCellLocation(4, column);
                int x = cell.x + grid.getColumnWidths()[column] / 2, y = cell.y + grid.getRowPadding(4) + 5;
                grid.dispatchEvent(new MouseEvent(grid, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
                grid.dispatchEvent(new MouseEvent(grid, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
            });
            Thread.sleep(500);
            // then a press on rung 4's comment, which ends the open edit as a table does
            edt(() -> {
                Rectangle row = comments.getCellRect(3, 0, true);
                comments.dispatchEvent(new MouseEvent(comments, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, row.x + 60, row.y + 10, 1, false, MouseEvent.BUTTON1));
                comments.dispatchEvent(new MouseEvent(comments, MouseEvent.MOUSE_RELEASED, 0, 0, row.x + 60, row.y + 10, 1, false, MouseEvent.BUTTON1));
            });
            Thread.sleep(1000);
            assertEquals(text, program.getRung(2).getComment());
            // the docked parts fill the window below the toolbars; the editor and the panel keep their room
            edt(() -> {
                assertEquals(docked.getSize(), docked.getComponent(0).getSize());
                assertTrue(grid.isShowing() && grid.getWidth() > 0 && comments.isShowing() && comments.getWidth() > 0);
            });
        }
    }

    @Test
    void ladderClickedWithTheRungCommentsOpenKeepsTheFocusOnTheLadder() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "the panels are docked in the main window");
        Preferences.userRoot().node("com/jidesoft/action/layouts").removeNode();
        LayoutLoader loader = edt(LayoutLoader::getInstance);
        // the start dialog closed: it releases the main window's "Waiting for first command"
        Field wait = LayoutLoader.class.getDeclaredField("waitDialog");
        wait.setAccessible(true);
        BusyIndicator waiting = (BusyIndicator) wait.get(loader);
        edt(() -> BusyIndicator.releaseBusy(waiting));
        openEditor();
        // Edit > Rung comments: the panel docks as a tab beside the Instructions panel
        edt(() -> RungCommentsAction.getRungCommentsAction().performAction(event()));
        Thread.sleep(500);
        RungCommentsFrame frame = RungCommentsFrame.getFrame();
        JTabbedPane tabs = (JTabbedPane) frame.getParent();
        KeyboardFocusManager focus = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        // with the Rung Comments in front, then with the Instructions in front
        for (int front : new int[] {tabs.indexOfComponent(frame), tabs.indexOfTab("Inst")}) {
            edt(() -> tabs.setSelectedIndex(front));
            // a click on a ladder cell (each click shows the task's comments, setting the panel's title)
            edt(() -> {
                Point cell = grid.getCellLocation(1, 2);
                int x = cell.x + grid.getColumnWidths()[2] / 2, y = cell.y + grid.getRowPadding(1) + 5;
                grid.dispatchEvent(new MouseEvent(grid, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
                grid.dispatchEvent(new MouseEvent(grid, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
            });
            Thread.sleep(1000);
            assertSame(grid, focus.getFocusOwner());
            int column = grid.getEditor().getFirstColumn();
            // Right, typed into the focused component, moves the cursor one cell (a wire and an element column)
            edt(() -> focus.getFocusOwner().dispatchEvent(new KeyEvent(focus.getFocusOwner(), KeyEvent.KEY_PRESSED,
                    System.currentTimeMillis(), 0, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED)));
            assertEquals(column + 2, grid.getEditor().getFirstColumn());
            assertEquals("Rung Comments [New Task]", frame.getTitle());
            assertEquals("RCmt", tabs.getTitleAt(tabs.indexOfComponent(frame)));
        }
    }

    private static Component find(Container c, Class<?> type) {
        for (Component child : c.getComponents()) {
            Component found = type.isInstance(child) ? child : child instanceof Container ? find((Container) child, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    void goToMovesTheCursor() throws Exception {
        openEditor();
        // Edit > Go To: the dialog is modal, so it is opened on the event thread and filled from here
        SwingUtilities.invokeLater(() -> GoToAction.getInstance().performAction(event()));
        JDialog dialog = null;
        for (int i = 0; i < 50 && dialog == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && "Go To".equals(((JDialog) w).getTitle()) && w.isShowing()) {
                    dialog = (JDialog) w;
                }
            }
        }
        JDialog goTo = dialog;
        List<SelectionComboBox> combos = new ArrayList<>();
        collect(goTo.getContentPane(), combos);
        SwingUtilities.invokeAndWait(() -> {
            combos.get(0).setValue2("New Task");
            combos.get(0).setSelectedItem("New Task");
            combos.get(1).setValue2("5");
            combos.get(2).setValue2("2");
            for (JButton b : buttons(goTo.getContentPane())) {
                if ("OK".equals(b.getText())) {
                    b.doClick();
                }
            }
        });
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> { });
        assertFalse(goTo.isShowing());
        // rung 5, column 2 (element 3)
        assertEquals(4, grid.getEditor().getFirstRow());
        assertEquals(3, grid.getEditor().getFirstColumn());
    }

    @Test
    void printedFunctionBlocksShowTheirCaptionsAndValues() throws Exception {
        AdcSystem.setVersionId(new AdcVersionId(4, 0, 0, 0));
        project = AdcProject.NewProject();
        ProjectManager.setProject(project);
        AdcTask task = project.getTasks().get(0);
        // a PID loop, a Math and a FIFO/LIFO that peeks, from the Instructions panel, with what
        // their editors set
        AdcInst_PID pid = (AdcInst_PID) placed(new AdcInst_PID());
        pid.setLoopName("Boiler");
        AdcInst_MATH math = (AdcInst_MATH) placed(new AdcInst_MATH());
        math.setFormula(new Vector<>(List.of("Level * 2")));
        AdcInst_AFL fifo = (AdcInst_AFL) placed(new AdcInst_AFL());
        fifo.setPeekElementNum(new AdcDataOperand(new AdcTag("Slot", 14)));
        fifo.setCopyDataTo(new AdcDataOperand(new AdcTag("Peeked", 14)));
        GuiRllRung first = (GuiRllRung) task.getProgram().getRung(0);
        first.setInstruction(pid, first.getLastElementIndex());
        GuiRllRung second = (GuiRllRung) task.getProgram().getRung(1);
        second.setInstruction(math, second.getLastElementIndex());
        GuiRllRung third = (GuiRllRung) task.getProgram().getRung(2);
        third.setInstruction(fifo, third.getLastElementIndex());
        RungPrintJob job = new RungPrintJob(task, new PrintSettings(), "Project", null);
        BufferedImage page = new BufferedImage(850, 1100, BufferedImage.TYPE_INT_RGB);
        job.paintPage(page.createGraphics(), new PageFormat());
        // the texts each block shows, caption above value
        List<String> shown = new ArrayList<>();
        for (int row = 0; row < 4; row++) {
            for (int col = 1; col <= first.getLastElementIndex() + 1; col++) {
                GridCell cell = job.getDispatcher().getCell(row, col);
                if (cell != null && cell.getWidget() instanceof Container) {
                    texts((Container) cell.getWidget(), shown);
                }
            }
        }
        int loop = shown.indexOf("Loop Name");
        assertTrue(loop >= 0 && "Boiler".equals(shown.get(loop + 1)), shown.toString());
        int formula = shown.indexOf("Formula");
        assertTrue(formula >= 0 && shown.get(formula + 1).contains("Level * 2"), shown.toString());
        int peek = shown.indexOf("Element Number");
        assertTrue(shown.contains("Peek") && peek >= 0 && "Slot".equals(shown.get(peek + 1)), shown.toString());
    }

    @Test
    void mathFormulaLongerThanALineShowsAllItsText() {
        // a formula past the block's 70-character wrap, ending in a bracket: the block shows it
        // whole, broken into lines
        String text = "(Level_One + Level_Two) * (Level_Three - Level_Four) / (Level_Five + Level_Six)";
        AdcInst_MATH math = (AdcInst_MATH) placed(new AdcInst_MATH());
        math.setFormula(new Vector<>(List.of(text)));
        String shown = math.getDisplayFormula();
        assertTrue(shown.contains("<br>"), shown);
        assertEquals(text, shown.replaceAll("<[^>]*>", ""));
    }

    @Test
    void pidTuneOffersTheLoopOffsetOnlyWhenItIsSetByHand() {
        // the Tune Constant Values dialog lists what getTunableOperands gives
        AdcInst_PID pid = (AdcInst_PID) placed(new AdcInst_PID());
        pid.setLoopOffsetAuto(false);
        assertTrue(pid.getTunableOperands().stream().anyMatch(e -> e.getKey().equals("Loop Offset")));
        pid.setLoopOffsetAuto(true);
        assertFalse(pid.getTunableOperands().stream().anyMatch(e -> e.getKey().equals("Loop Offset")));
    }

    private static void texts(Container c, List<String> shown) {
        for (Component child : c.getComponents()) {
            if (!child.isVisible()) {
                continue;
            }
            if (child instanceof JLabel) {
                shown.add(((JLabel) child).getText());
            } else if (child instanceof Container) {
                texts((Container) child, shown);
            }
        }
    }

    /** The main rungs read 1, 2, 3... in order (numbered from 0). */
    private void assertNumberedInOrder() {
        int number = 0;
        for (Object rung : program.getRungs()) {
            if (((GuiRllRung) rung).isMainRung()) {
                assertEquals(number++, ((GuiRllRung) rung).getRungNumber());
            }
        }
    }

    private static void collect(Container c, List<SelectionComboBox> combos) {
        for (Component child : c.getComponents()) {
            if (child instanceof SelectionComboBox) {
                combos.add((SelectionComboBox) child);
            } else if (child instanceof Container) {
                collect((Container) child, combos);
            }
        }
    }

    private static List<JButton> buttons(Container c) {
        List<JButton> list = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (child instanceof JButton) {
                list.add((JButton) child);
            } else if (child instanceof Container) {
                list.addAll(buttons((Container) child));
            }
        }
        return list;
    }

    @Test
    void printRungsPaintsPages() throws Exception {
        AdcSystem.setVersionId(new AdcVersionId(4, 0, 0, 0));
        project = AdcProject.NewProject();
        ProjectManager.setProject(project);
        AdcTask task = project.getTasks().get(0);
        GuiRllRung rung = (GuiRllRung) task.getProgram().getRung(0);
        rung.setInstruction(new AdcInst_NO(new AdcDataOperand(new AdcTag("Start", 14))), 1);
        rung.setInstruction(new AdcInst_OUT(new AdcDataOperand(new AdcTag("Motor", 14))), rung.getLastElementIndex());
        // a Send Email from the Instructions panel on the next rung, with what its editor sets
        AdcInst_EMAIL email = (AdcInst_EMAIL) placed(new AdcInst_EMAIL());
        email.setSmtpIpAddress("127.0.0.1");
        email.setSubject(new AdcDataOperand(new AdcString(5, "Alarm")));
        email.setEmail1Tag(new AdcDataOperand(new AdcString(15, "ops@example.com")));
        GuiRllRung next = (GuiRllRung) task.getProgram().getRung(1);
        next.setInstruction(email, next.getLastElementIndex());
        // the print rungs dialog's job for a task laid out rung by rung
        RungPrintJob job = new RungPrintJob(task, new PrintSettings(), "Project", null);
        BufferedImage page = new BufferedImage(850, 1100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = page.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 850, 1100);
        PageFormat format = new PageFormat();
        // the preview lays the pages out first
        int pages = job.paintPage(g, format);
        assertTrue(pages > 0);
        assertEquals(Printable.PAGE_EXISTS, job.print(g, format, 0));
        assertEquals(Printable.NO_SUCH_PAGE, job.print(g, format, pages));
        // something was drawn on the first page
        boolean drawn = false;
        for (int y = 0; y < 1100 && !drawn; y += 2) {
            for (int x = 0; x < 850 && !drawn; x += 2) {
                drawn = page.getRGB(x, y) != Color.WHITE.getRGB();
            }
        }
        assertTrue(drawn);
    }

    @Test
    void printScaleSetInThePrintDialogIsReadBackAsSet() {
        // the print dialog's Scale set to 115 %, its settings saved as Print and Preview do
        PrintSettings settings = new PrintSettings();
        ScalePanel scale = new ScalePanel(settings);
        ((JSpinner) scale.getComponent(1)).setValue(115);
        scale.save(settings);
        settings.saveToPreferences();
        try {
            // the next print dialog reads the stored settings back
            assertEquals(1.15, new PrintSettings().getScale(), 1e-9);
        } finally {
            settings.setScale(1.0);
            settings.saveToPreferences();
        }
    }

    @Test
    void rungsAddedAtTheEndForATallInstructionAreAllThere() throws Exception {
        openEditor();
        // an instruction dropped on the last rungs that needs three more rungs adds all three,
        // numbered on; undo takes them back
        int rungs = program.sizeOfRungs();
        int last = program.getLastRung().getRungNumber();
        assertTrue(edt(() -> EditManager.performAndRecord(new AddRungsEdit(program, 3))));
        assertEquals(rungs + 3, program.sizeOfRungs());
        assertEquals(last + 3, program.getLastRung().getRungNumber());
        assertNumberedInOrder();
        edt(() -> UndoAction.getInstance().performAction(event()));
        assertEquals(rungs, program.sizeOfRungs());
    }
}
