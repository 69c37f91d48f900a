package com.renlalio.apps.pac.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.renlalio.apps.pac.action.ExitAction;
import com.renlalio.apps.pac.desktop.DesktopFrame2;
import com.renlalio.apps.pac.desktop.DesktopStatusBar;
import com.renlalio.apps.pac.desktop.StartProductivityDialog;
import com.renlalio.apps.util.AppBootstrap;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The program starts as main starts it, in demo mode: the desktop opens with its menus, bars, status
 * bar and views, the start dialog offers a new project, an open project and the recent ones, and
 * File > Exit closes the desktop and ends main. Needs a display (xvfb-run); skipped without one.
 */
class AdcSplashScreenStartTest {

    @Test
    void desktopOpensWithStartDialogAndExits() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        // the program's own test mode: main waits for the end instead of the exit ending the JVM
        System.setProperty("borg.test", "true");
        assumeTrue(borgTestMode(), "AppBootstrap was loaded outside test mode");

        Thread main = new Thread(() -> {
            try {
                AdcSplashScreen.main(new String[0]);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, "main under test");
        main.start();

        StartProductivityDialog dialog = await(() -> Stream.of(Window.getWindows())
                .filter(w -> w instanceof StartProductivityDialog && w.isShowing())
                .map(w -> (StartProductivityDialog) w).findFirst().orElse(null));
        DesktopFrame2 desk = DesktopFrame2.getInstance();
        assertTrue(desk.isShowing());

        List<String> menus = new ArrayList<>();
        collect(desk.getRootPane(), JMenu.class).forEach(m -> menus.add(m.getText()));
        assertTrue(menus.containsAll(List.of("File", "Edit", "Setup", "PLC", "Tool", "Window", "Help")), menus.toString());
        assertTrue(desk.getDockableBarManager().getAllDockableBarNames().size() >= 9, "menu bar and 8 toolbars");
        assertTrue(DesktopStatusBar.getInstance().isShowing());
        assertTrue(desk.getDockingManager().getAllFrameNames().size() >= 25, desk.getDockingManager().getAllFrameNames().toString());
        assertTrue(desk.getDockingManager().getAllFrameNames().stream()
                .anyMatch(n -> desk.getDockingManager().getFrame(n).isShowing()), "no view shown");

        List<String> buttons = new ArrayList<>();
        collect(dialog.getContentPane(), AbstractButton.class).forEach(b -> buttons.add(b.getText()));
        assertTrue(buttons.contains("Start a New Project") && buttons.contains("Open an Existing Project"), buttons.toString());
        assertEquals(1, collect(dialog.getContentPane(), JList.class).size(), "recent projects list");

        SwingUtilities.invokeAndWait(() -> {
            dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
            ExitAction.getInstance().performAction(new ActionEvent(desk, ActionEvent.ACTION_PERFORMED, "Exit"));
        });
        main.join(60000);
        assertFalse(main.isAlive(), "main did not end after exit");
        assertFalse(desk.isDisplayable());
    }

    private static boolean borgTestMode() throws ReflectiveOperationException {
        java.lang.reflect.Field f = AppBootstrap.class.getDeclaredField("borgTestMode");
        f.setAccessible(true);
        return f.getBoolean(null);
    }

    private static <T> T await(Supplier<T> probe) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            T t = probe.get();
            if (t != null) {
                return t;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("the start dialog did not show");
    }

    private static <T extends Component> List<T> collect(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(collect((Container) c, type));
            }
        }
        return found;
    }
}
