package com.renlalio.apps.pac.desktop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.renlalio.apps.pac.action.WindowCascadeAction;
import com.renlalio.apps.pac.action.WindowTileHorizontalAction;
import com.renlalio.apps.pac.action.WindowTileVerticalAction;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.project.AdcProject;

import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.Set;
import java.util.prefs.Preferences;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import unnamed.InstructionsPanel;
import unnamed.InstructionsPanelAction;
import unnamed.ProblemReportAction;
import unnamed.ProblemReportPanel;

/**
 * Window ▸ Cascade / Tile vertically / Tile horizontally arrange the task windows of the desktop
 * pane; a minimised window keeps its place.
 */
class WindowArrangementTest {

    private static JInternalFrame frame(ArrangeableDesktopPane desktop, String title) {
        JInternalFrame frame = new JInternalFrame(title, true, true, true, true);
        frame.setBounds(5, 5, 100, 100);
        frame.setVisible(true);
        desktop.add(frame);
        return frame;
    }

    @Test
    void menuActionsArrangeTheOpenWindows() throws Exception {
        ArrangeableDesktopPane desktop = new ArrangeableDesktopPane();
        desktop.setSize(900, 600);
        JInternalFrame first = frame(desktop, "Task 1");
        JInternalFrame second = frame(desktop, "Task 2");
        JInternalFrame third = frame(desktop, "Task 3");
        JInternalFrame minimised = frame(desktop, "Task 4");
        minimised.setIcon(true);
        Rectangle iconBounds = minimised.getBounds();
        ActionEvent click = new ActionEvent(desktop, ActionEvent.ACTION_PERFORMED, "");

        WindowTileHorizontalAction.getInstance().actionPerformed(click);
        assertEquals(new Rectangle(0, 0, 300, 600), first.getBounds());
        assertEquals(new Rectangle(300, 0, 300, 600), second.getBounds());
        assertEquals(new Rectangle(600, 0, 300, 600), third.getBounds());

        WindowTileVerticalAction.getInstance().actionPerformed(click);
        assertEquals(new Rectangle(0, 0, 900, 200), first.getBounds());
        assertEquals(new Rectangle(0, 400, 900, 200), third.getBounds());

        WindowCascadeAction.getInstance().actionPerformed(click);
        // three quarters of the pane each, one step of 24 further down and right per window
        assertEquals(Set.of(new Rectangle(0, 0, 675, 450), new Rectangle(24, 24, 675, 450), new Rectangle(48, 48, 675, 450)),
                Set.of(first.getBounds(), second.getBounds(), third.getBounds()));
        assertEquals(iconBounds, minimised.getBounds());
    }

    @Test
    void instructionsPanelDockedAtStartShowsItsLabelsWhole() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        // a new user's start: no layout saved at the exit of an earlier run
        Preferences.userRoot().node("com/jidesoft/action/layouts").removeNode();
        // the desktop's start, as the splash screen begins it: the main window and its first layout
        SwingUtilities.invokeAndWait(LayoutLoader::getInstance);
        InstructionsPanel panel = InstructionsPanel.getInstance();
        for (int i = 0; i < 100 && !panel.isShowing(); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(1000);
        int[] dragged = new int[1];
        // its side dragged 100 px wider, then the panel closed with its title's X
        Runnable dragAndClose = () -> {
            JSplitPane split = (JSplitPane) panel.getParent();
            split.setDividerLocation(split.getDividerLocation() - 100);
            dragged[0] = split.getWidth() - split.getDividerLocation() - split.getDividerSize();
            panel.getCloseAction().actionPerformed(new ActionEvent(panel, ActionEvent.ACTION_PERFORMED, "close"));
        };
        SwingUtilities.invokeAndWait(() -> {
            // the category labels fit beside the vertical scroll bar: no horizontal one
            JScrollPane scroll = (JScrollPane) panel.getContentPane().getComponent(0);
            assertTrue(scroll.getVerticalScrollBar().isVisible() && !scroll.getHorizontalScrollBar().isVisible());
            dragAndClose.run();
        });
        // and shown again from Tool ▸ Instructions panel: labels whole, and its side as it was dragged
        SwingUtilities.invokeAndWait(() -> InstructionsPanelAction.getInstance().actionPerformed(new ActionEvent(panel, ActionEvent.ACTION_PERFORMED, "")));
        Thread.sleep(1000);
        SwingUtilities.invokeAndWait(() -> {
            JScrollPane scroll = (JScrollPane) panel.getContentPane().getComponent(0);
            assertTrue(scroll.getVerticalScrollBar().isVisible() && !scroll.getHorizontalScrollBar().isVisible());
            assertEquals(dragged[0], panel.getWidth());
            // dragged again: it comes back as it was dragged last
            dragAndClose.run();
        });
        SwingUtilities.invokeAndWait(() -> InstructionsPanelAction.getInstance().actionPerformed(new ActionEvent(panel, ActionEvent.ACTION_PERFORMED, "")));
        Thread.sleep(1000);
        SwingUtilities.invokeAndWait(() -> assertEquals(dragged[0], panel.getWidth()));
        // with a project open, Tool ▸ Problem Report opens beside it; its tab chosen and closed, the report keeps room for its row
        ProjectManager.setProject(AdcProject.NewProject());
        SwingUtilities.invokeAndWait(() -> ProblemReportAction.getInstance().actionPerformed(new ActionEvent(panel, ActionEvent.ACTION_PERFORMED, "")));
        Thread.sleep(1000);
        SwingUtilities.invokeAndWait(() -> ((JTabbedPane) panel.getParent()).setSelectedComponent(panel));
        SwingUtilities.invokeAndWait(() -> panel.getCloseAction().actionPerformed(new ActionEvent(panel, ActionEvent.ACTION_PERFORMED, "close")));
        Thread.sleep(1000);
        SwingUtilities.invokeAndWait(() -> {
            // the counts, the type filter and Close, side by side
            Container row = (Container) ((Container) ProblemReportPanel.getInstance().getContentPane().getComponent(0)).getComponent(0);
            assertTrue(row.getWidth() >= row.getPreferredSize().width);
        });
    }
}
