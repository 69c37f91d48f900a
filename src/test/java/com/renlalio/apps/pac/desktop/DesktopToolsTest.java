package com.renlalio.apps.pac.desktop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.renlalio.apps.pac.action.ConnectSimulatorAction;
import com.renlalio.apps.pac.action.LayoutLockAction;
import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;
import com.renlalio.apps.pac.ui.OptionsDialog;
import com.renlalio.apps.ui.ActionButton;
import com.renlalio.apps.ui.ActionToggleButton;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.ui.SelectableMenuItem;
import com.renlalio.apps.util.AppSettings;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import unnamed.AlarmDefinitionsFrame;
import unnamed.AlarmViewer;
import unnamed.AppToolsWindow;
import unnamed.ProblemReportAction;
import unnamed.ProblemReportPanel;

/**
 * The desktop's tools: the application tools tree, the layout lock with the initial layout, and
 * the options dialog. They live in the main window, so they need a display.
 */
class DesktopToolsTest {

    private DesktopFrame2 desktop;

    private static <T> List<T> find(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) {
                found.add(type.cast(k));
            }
            if (k instanceof Container) {
                found.addAll(find((Container) k, type));
            }
        }
        return found;
    }

    @BeforeEach
    void mainWindow() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "the tools live in the main window");
        SwingUtilities.invokeAndWait(() -> desktop = DesktopFrame2.getInstance());
    }

    @Test
    void applicationToolsListTheShownToolsAndRunTheChosenOne() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JTree tree = find(AppToolsWindow.getInstance(), JTree.class).get(0);
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
            List<Object> tools = new ArrayList<>();
            DefaultMutableTreeNode problems = null;
            for (Object node : Collections.list(root.depthFirstEnumeration())) {
                Object tool = ((DefaultMutableTreeNode) node).getUserObject();
                tools.add(tool);
                if (tool == ProblemReportAction.getInstance()) {
                    problems = (DefaultMutableTreeNode) node;
                }
            }
            // HMI editor, alarms and the simulator stay hidden behind their feature flags
            for (Object hidden : new Object[] { HmiEditorWindow.getEditorAction(), AlarmDefinitionsFrame.getAction(),
                    AlarmViewer.getAction(), ConnectSimulatorAction.getInstance() }) {
                assertFalse(tools.contains(hidden));
            }

            desktop.getDockingManager().hideFrame(ProblemReportPanel.getInstance().getKey());
            tree.setSelectionPath(new TreePath(problems.getPath()));
            tree.dispatchEvent(new KeyEvent(tree, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
            assertFalse(ProblemReportPanel.getInstance().isHidden());
            assertTrue(tree.isSelectionEmpty());
        });
    }

    @Test
    void layoutLockFreezesTheDockingAndTheInitialLayoutComesBack() throws Exception {
        File initial = new File("defaultLayout3");
        boolean existed = initial.exists();
        try {
            SwingUtilities.invokeAndWait(() -> {
                AbstractButton lock = new JToggleButton();
                lock.setSelected(false);
                LayoutLockAction.getInstance().actionPerformed(new ActionEvent(lock, ActionEvent.ACTION_PERFORMED, ""));
                assertFalse(desktop.getDockingManager().isRearrangable());
                lock.setSelected(true);
                LayoutLockAction.getInstance().actionPerformed(new ActionEvent(lock, ActionEvent.ACTION_PERFORMED, ""));
                assertTrue(desktop.getDockingManager().isRearrangable());

                String key = ProblemReportPanel.getInstance().getKey();
                desktop.getDockingManager().showFrame(key);
                SaveInitLayoutAction.getInstance().actionPerformed(new ActionEvent(desktop, ActionEvent.ACTION_PERFORMED, ""));
                desktop.getDockingManager().hideFrame(key);
                LoadInitLayoutAction.getInstance().actionPerformed(new ActionEvent(desktop, ActionEvent.ACTION_PERFORMED, ""));
                assertFalse(ProblemReportPanel.getInstance().isHidden());
            });
        } finally {
            if (!existed) {
                initial.delete();
            }
        }
    }

    @Test
    void optionsAreStoredOnOk() throws Exception {
        int before = AppSettings.getRecentProjectsCount();
        try {
            SwingUtilities.invokeAndWait(() -> {
                OptionsDialog options = new OptionsDialog(desktop);
                find(options.getContentPane(), JSpinner.class).get(0).setValue(before == 7 ? 6 : 7);
                find(options.getContentPane(), JButton.class).stream().filter(b -> "OK".equals(b.getText())).findFirst().get().doClick();
                assertEquals(before == 7 ? 6 : 7, AppSettings.getRecentProjectsCount());
                assertFalse(options.isDisplayable());
            });
        } finally {
            AppSettings.setRecentProjectsCount(before);
        }
    }

    @Test
    void aToggleActionMadePlainAgainLeavesItsButtonsUnselected() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            AppAction lock = AppAction.create("Lock", e -> { }, "selected", true);
            ActionToggleButton toolbarButton = new ActionToggleButton(lock);
            ActionButton button = new ActionButton(lock);
            SelectableMenuItem menuItem = new SelectableMenuItem(lock);
            lock.setToggle(false);
            assertFalse(toolbarButton.isSelected() || button.isSelected() || menuItem.isSelected());
        });
    }
}
