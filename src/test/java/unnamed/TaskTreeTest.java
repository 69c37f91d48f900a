package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.renlalio.apps.action.UndoAction;
import com.renlalio.apps.grid.GridPanel;
import com.renlalio.apps.pac.action.EditTaskLocationAction;
import com.renlalio.apps.pac.action.NewTaskAction;
import com.renlalio.apps.pac.action.NewTaskFolderAction;
import com.renlalio.apps.pac.desktop.DesktopFrame2;
import com.renlalio.apps.pac.desktop.LayoutLoader;
import com.renlalio.apps.pac.editor.ProjectTreeNode;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.ui.InputDialog;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent;
import com.renlalio.apps.pac.undoedits.ProjectEdit;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.undo.ProgressCompoundEdit;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.datatransfer.DataFlavors.FlavorType;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine.P3ModelDef;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.project.AdcTaskFileSystem.TaskPath;
import com.renlalio.common.model.project.TaskLibrary;
import com.renlalio.common.model.instruction.AdcDWXConfiguration;
import com.renlalio.common.model.instruction.AdcDWXMapping;
import com.renlalio.common.model.instruction.AdcDWXProcedure;
import com.renlalio.common.model.instruction.AdcInst_CPE;
import com.renlalio.common.model.instruction.AdcInst_DWX;
import com.renlalio.common.model.instruction.AdcInst_FCO;
import com.renlalio.common.model.rll.GuiRllRung;
import com.renlalio.common.model.tag.AdcTag;
import java.util.List;
import java.util.Vector;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.system.AdcSystem;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;
import javax.swing.undo.CannotRedoException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The task tree's jobs on a new project: new task, new folder, rename, move into the folder,
 * properties and delete, each through the tree's nodes and actions, with undo; a task copied from
 * its menu and pasted on a scan folder; and a task made a library task, kept over a restart and
 * made in another project.
 */
class TaskTreeTest {

    private AdcProject project;

    @BeforeAll
    static void currentFormat() {
        AdcSystem.setVersionId(new AdcVersionId(4, 0, 0, 0));
    }

    /** A new P3-550 project (as CompileProjectTest makes it), opened as the New Project action opens it. */
    private void newProject() throws Exception {
        project = AdcProject.NewProject();
        AdcBaseChassis base = (AdcBaseChassis) P3ModelDef.P3_08B.createModelObject();
        project.getPlcConfig().getLocalBaseGroup().addBaseChassis(1, base);
        base.setAdminModule(0, (AdcModule) P3ModelDef.P3_550.createModelObject());
        TaskManagementPanel.getInstance();
        ProjectManager.setProject(project);
        ViewDispatcher.dispatch(new ProjectEvent(project, ProjectEvent.ProjectAction.OPENED));
        SwingUtilities.invokeAndWait(() -> { });
        EditManager.reset2();
    }

    /** What the OK button of the action's name dialog runs. */
    private static Object onOk(Object action, String method, String name) throws Throwable {
        Method m = action.getClass().getDeclaredMethod(method, String.class);
        m.setAccessible(true);
        try {
            return m.invoke(action, name);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    private static JTree tree(Container c) {
        for (Component child : c.getComponents()) {
            JTree t = child instanceof JTree ? (JTree) child : child instanceof Container ? tree((Container) child) : null;
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** An entry of a popup menu or of its submenus. */
    private static JMenuItem item(MenuElement menu, String text) {
        for (MenuElement e : menu.getSubElements()) {
            JMenuItem found = e instanceof JMenuItem && text.equals(((JMenuItem) e).getText()) ? (JMenuItem) e : item(e, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void flush() throws Exception {
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    void newTaskNameRules() throws Throwable {
        newProject();
        // the name checks run before anything changes: a taken name, then a malformed one
        String exists = assertThrows(IllegalArgumentException.class,
                () -> onOk(NewTaskAction.getInstance(), "createTask", "new task")).getMessage();
        assertTrue(exists.contains("new task"), exists);
        assertThrows(IllegalArgumentException.class, () -> onOk(NewTaskAction.getInstance(), "createTask", "Pump#1"));
        assertEquals(1, project.getTasks().size());
        // the properties dialog refuses a malformed name and changes nothing
        AdcTask first = project.getTasks().get(0);
        assertFalse(first.setBoundProperties("Main/1", first.getScanOption(), "c", "a", Color.WHITE, Color.BLACK));
        assertEquals("New Task", first.getTaskName());
        assertEquals("", first.getComment());
    }

    @Test
    void taskTreeJobs() throws Throwable {
        assumeFalse(GraphicsEnvironment.isHeadless(), "the task tree is a drag-enabled JTree");
        newProject();
        TaskManagementPanel panel = TaskManagementPanel.getInstance();
        panel.refreshTree();
        flush();
        JTree tree = tree(panel);
        assertNotNull(tree);
        // the tree's selection enables New Task and New Task Folder; no selection disables them
        assertTrue(NewTaskAction.getInstance().isEnabled());
        assertTrue(NewTaskFolderAction.getInstance().isEnabled());
        tree.clearSelection();
        assertFalse(NewTaskAction.getInstance().isEnabled());
        assertFalse(NewTaskFolderAction.getInstance().isEnabled());
        panel.refreshTree();
        flush();

        // Insert > New Task with "New Task" selected: the task joins the project and the tree
        AdcTask pump = (AdcTask) onOk(NewTaskAction.getInstance(), "createTask", "Pump");
        flush();
        assertEquals(2, project.getTasks().size());
        TaskPath pumpPath = project.getPathForTaskName("Pump");
        assertNotNull(panel.findNode(pumpPath));

        // New Task Folder "Motors" beside the tasks
        onOk(NewTaskFolderAction.getInstance(), "createFolder", "Motors");
        flush();
        TaskPath folderPath = new TaskPath(pumpPath.getPath(), "Motors", true);
        TaskFolderNode folder = (TaskFolderNode) panel.findNode(folderPath);
        assertNotNull(folder);

        // rename the task in the tree, then undo
        TaskTreeNode pumpNode = (TaskTreeNode) panel.findNode(pumpPath);
        pumpNode.applyProperties(tree, pumpNode.new NodeProperties("Pump2", ""));
        assertEquals("Pump2", pump.getTaskName());
        assertNull(project.findTask("Pump"));
        UndoAction.getInstance().performAction(null);
        assertEquals("Pump", pump.getTaskName());

        // drag the task into the folder
        pumpNode = (TaskTreeNode) panel.findNode(project.getPathForTaskName("Pump"));
        TreePath pumpTreePath = new TreePath(pumpNode.getPath());
        folder.dropTask(tree, pump, folder, -1, pumpTreePath, true);
        flush();
        assertEquals("Motors", project.getPathForTaskName("Pump").getParentAsPath().getNodeName());

        // task properties: comment and author
        assertTrue(pump.setBoundProperties("Pump", pump.getScanOption(), "fills the tank", "me", Color.WHITE, Color.BLACK));
        assertEquals("fills the tank", pump.getComment());

        // delete the task (the tree node's own removal), then undo brings it back
        ((TaskTreeNode) panel.findNode(project.getPathForTaskName("Pump"))).startEditingAt(null, null);
        flush();
        assertNull(project.findTask("Pump"));
        assertEquals(1, project.getTasks().size());
        UndoAction.getInstance().performAction(null);
        flush();
        assertNotNull(project.findTask("Pump"));
        assertNotNull(project.getPathForTaskName("Pump"));
    }

    @Test
    void newTaskFolderDialogTakesAnUnusedName() throws Throwable {
        assumeFalse(GraphicsEnvironment.isHeadless(), "the folder name is asked in a dialog");
        newProject();
        TaskManagementPanel panel = TaskManagementPanel.getInstance();
        panel.refreshTree();
        flush();
        TaskPath taskPath = project.getPathForTaskName("New Task");
        // Insert > New Task Folder, "Valves" typed and OK pressed: a name not yet used is taken
        SwingUtilities.invokeLater(() -> NewTaskFolderAction.getInstance().performAction(null));
        try {
            InputDialog dialog = null;
            for (int i = 0; i < 50 && dialog == null; i++) {
                Thread.sleep(100);
                for (Window w : Window.getWindows()) {
                    if (w instanceof InputDialog && w.isShowing()) {
                        dialog = (InputDialog) w;
                    }
                }
            }
            assertNotNull(dialog);
            Field ok = InputDialog.class.getDeclaredField("okButton");
            ok.setAccessible(true);
            JButton button = (JButton) ok.get(dialog);
            InputDialog shown = dialog;
            SwingUtilities.invokeAndWait(() -> textField(shown).setText("Valves"));
            SwingUtilities.invokeLater(button::doClick);
            for (int i = 0; i < 50 && shown.isDisplayable(); i++) {
                Thread.sleep(100);
            }
            flush();
            assertNotNull(panel.findNode(new TaskPath(taskPath.getPath(), "Valves", true)));
        } finally {
            SwingUtilities.invokeLater(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof Dialog) {
                        w.dispose();
                    }
                }
            });
        }
    }

    private static JTextComponent textField(Container c) {
        for (Component child : c.getComponents()) {
            JTextComponent t = child instanceof JTextComponent ? (JTextComponent) child
                    : child instanceof Container ? textField((Container) child) : null;
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** A press of the given button at (x, y), which X11 reports as the popup trigger for the right button. */
    private static void press(Component c, int x, int y, int button) {
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, button == MouseEvent.BUTTON3 ? MouseEvent.BUTTON3_DOWN_MASK
                : MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, button == MouseEvent.BUTTON3, button));
    }

    /** A right press on a node of the tree; returns the menu's entry of the given text and closes the menu. */
    private static JMenuItem menuItem(JTree tree, TaskPath node, String text) {
        Rectangle row = tree.getPathBounds(new TreePath(((ProjectTreeNode) TaskManagementPanel.getInstance().findNode(node)).getPath()));
        press(tree, row.x + 5, row.y + 5, MouseEvent.BUTTON3);
        JMenuItem found = item((JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0], text);
        MenuSelectionManager.defaultManager().clearSelectedPath();
        return found;
    }

    @Test
    void rightPressOnATaskCopiesItWhereverTheFocusWas() throws Throwable {
        assumeFalse(GraphicsEnvironment.isHeadless(), "the menu opens on the tree in the main window");
        // a new user's start (no layout saved by an earlier run), as the splash screen begins it: the main window and its first layout
        Preferences.userRoot().node("com/jidesoft/action/layouts").removeNode();
        SwingUtilities.invokeAndWait(LayoutLoader::getInstance);
        newProject();
        EditTaskLocationAction.getInstance().setTask(project.getTasks().get(0));
        EditTaskLocationAction.getInstance().performAction(null);
        flush();
        GridPanel grid = DesktopFrame2.getInstance().getWorkspace2().getOpenEditors().get(0).getLadderView().getGridView2();
        JTree tree = tree(TaskManagementPanel.getInstance());
        for (int i = 0; i < 100 && !tree.isShowing(); i++) {
            Thread.sleep(50);
        }
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(""), null);
        SwingUtilities.invokeAndWait(() -> {
            // a left click on an empty ladder cell, then Copy in the menu of a right press on the task
            Point cell = grid.getCellLocation(1, 3);
            press(grid, cell.x + 5, cell.y + 5, MouseEvent.BUTTON1);
            JMenuItem copy = menuItem(tree, project.getPathForTaskName("New Task"), "Copy");
            assertTrue(copy.isEnabled());
            copy.doClick();
        });
        assertTrue(Toolkit.getDefaultToolkit().getSystemClipboard().isDataFlavorAvailable(FlavorType.TASK.getFlavor()),
                "Copy puts the task on the clipboard");
        // Paste on the Run Every Second folder makes its copy there, behind a busy indicator
        TaskPath scanFolder = new TaskPath("~Project~Tasks~", "Run Every Second", true);
        SwingUtilities.invokeAndWait(() -> menuItem(tree, scanFolder, "Paste").doClick());
        for (int i = 0; i < 100 && project.getTasks().size() < 2; i++) {
            Thread.sleep(50);
        }
        assertEquals(2, project.getTasks().size());
        assertEquals("Run Every Second", project.getPathForTaskName(project.getTasks().get(1).getTaskName()).getParentAsPath().getNodeName());
    }

    @Test
    void newTaskAndFolderOnEachScanFolder() throws Throwable {
        assumeFalse(GraphicsEnvironment.isHeadless(), "the task tree is a drag-enabled JTree");
        newProject();
        TaskManagementPanel panel = TaskManagementPanel.getInstance();
        panel.refreshTree();
        flush();
        JTree tree = tree(panel);
        for (int option : TaskTreeNode2.runModeNames.keySet()) {
            String folder = AdcProject.getFolderPathForScanOption(option);
            TaskPath scanFolder = new TaskPath("~Project~Tasks~", TaskTreeNode2.runModeNames.get(option), true);
            tree.setSelectionPath(new TreePath(((TaskFolderNode) panel.findNode(scanFolder)).getPath()));
            AdcTask task = (AdcTask) onOk(NewTaskAction.getInstance(), "createTask", "Pump_Ctrl");
            flush();
            assertEquals(option, task.getScanOption());
            assertEquals(folder, project.getPathForTaskName("Pump_Ctrl").getPath());
            tree.setSelectionPath(new TreePath(((TaskFolderNode) panel.findNode(scanFolder)).getPath()));
            onOk(NewTaskFolderAction.getInstance(), "createFolder", "Pumps");
            flush();
            assertNotNull(panel.findNode(new TaskPath(folder, "Pumps", true)));
            // each is one undo step
            UndoAction.getInstance().performAction(null);
            UndoAction.getInstance().performAction(null);
            flush();
            assertNull(panel.findNode(new TaskPath(folder, "Pumps", true)));
            assertNull(project.findTask("Pump_Ctrl"));
        }
    }

    @Test
    void libraryTaskIsKeptAndMadeInAnotherProject(@TempDir Path dir) throws Throwable {
        assumeFalse(GraphicsEnvironment.isHeadless(), "the task tree is a drag-enabled JTree");
        TaskManagementPanel panel = TaskManagementPanel.getInstance();
        Preferences prefs = AppSettings.getPreferences(AppSettings.PrefScope.export);
        String stores = prefs.get("TASK_LIBRARY_STORES", null);
        String folder = TaskLibrary.getLastStoreFolder();
        try {
            // a first start: the library is the "Default" group, stored in dir
            prefs.remove("TASK_LIBRARY_STORES");
            TaskLibrary.setLastStoreFolder(dir.toString());
            TaskTreePanel.loadTaskLibrary();
            newProject();
            ((GuiRllProgram) project.getTasks().get(0).getProgram()).getRung(0).setComment("kept");
            JTree tree = tree(panel);
            TaskTreeNode task = (TaskTreeNode) panel.findNode(project.getPathForTaskName("New Task"));
            item(item(task.createPopupMenu(tree), "Make Library Task in"), "Default").doClick();

            // a restart reads the library back from its store
            TaskTreePanel.loadTaskLibrary();
            assertEquals("New Task", TaskLibrary.getInstance().getTaskGroups().get(0).getLibraryTasks().get(0).getTaskName());

            // another project: "Create Task in" > Run When Called makes the task there
            newProject();
            LibraryTaskNode libTask = (LibraryTaskNode) panel.findNode(new TaskPath("~Project~Task Library~Default~", "New Task", false));
            item(item(libTask.createPopupMenu(tree(panel)), "Create Task in"), "Run When Called").doClick();
            flush();
            AdcTask made = project.findTask("New Task_1");
            assertEquals("kept", ((GuiRllProgram) made.getProgram()).getRung(0).getComment());
            assertEquals("Run When Called", project.getPathForTaskName("New Task_1").getParentAsPath().getNodeName());
        } finally {
            TaskLibrary.setLastStoreFolder(folder);
            if (stores == null) {
                prefs.remove("TASK_LIBRARY_STORES");
            } else {
                prefs.put("TASK_LIBRARY_STORES", stores);
            }
            TaskTreePanel.loadTaskLibrary();
        }
    }

    /** A grouped edit (as the task renumbering performs it) whose second step fails undoes the first and no other. */
    @Test
    void failedStepOfAGroupedEditUndoesTheStepsBeforeIt() {
        List<String> done = new ArrayList<>();
        ProgressCompoundEdit group = new ProgressCompoundEdit("Renumber");
        group.addEdit(new ProjectEdit.ProjectEditImpl(() -> done.add("first"), () -> done.remove("first")));
        group.addEdit(new ProjectEdit.ProjectEditImpl(() -> { throw new CannotRedoException(); }, () -> { }));
        group.addEdit(new ProjectEdit.ProjectEditImpl(() -> done.add("third"), () -> done.add("third undone")));

        assertFalse(group.performEdit());
        assertEquals(List.of(), done);
    }

    @Test
    void libraryCopyOfATaskKeepsItsFunctionBlockSettings() throws Throwable {
        newProject();
        project.getTagnameDictionary().addTag(new AdcTag("Level", 43));
        AdcInst_CPE cpe = new AdcInst_CPE();
        cpe.setByteSwapOption(true);
        AdcInst_FCO fco = new AdcInst_FCO();
        fco.setChannelNbr(2);
        AdcDWXMapping field = new AdcDWXMapping();
        field.setFieldAlias("Level");
        field.setSystemID("Level");
        AdcDWXProcedure procedure = new AdcDWXProcedure();
        procedure.setProcedureID(1);
        procedure.setAdcMappings(new Vector<>(List.of(field)));
        procedure.setAdcWhereMappings(new Vector<>());
        AdcDWXConfiguration config = new AdcDWXConfiguration();
        config.setAdcProcedures(new Vector<>(List.of(procedure)));
        AdcInst_DWX dwx = new AdcInst_DWX();
        dwx.setAdcDWXConfiguration(config);
        dwx.setProcedureID(1);
        assertEquals(1, dwx.getMappingTagField().size());
        AdcTask task = project.getTasks().get(0);
        GuiRllRung rung = (GuiRllRung) ((GuiRllProgram) task.getProgram()).getRung(0);
        rung.setInstruction(cpe, 1);
        rung.setInstruction(fco, 2);
        rung.setInstruction(dwx, 3);

        // "Make Library Task in" copies the task this way
        GuiRllRung copied = (GuiRllRung) ((GuiRllProgram) new TaskLibrary.LibraryTask(task).getProgram()).getRung(0);
        assertTrue(((AdcInst_CPE) copied.getInstruction(1)).getByteSwapOption(), "byte swap");
        assertEquals(2, ((AdcInst_FCO) copied.getInstruction(2)).getChannelNbr(), "channel");
        assertEquals(1, ((AdcInst_DWX) copied.getInstruction(3)).getMappingTagField().size(), "one tag per DataWorx field");
    }
}
