package com.renlalio.apps.pac.ui;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.renlalio.apps.pac.action.HelpAboutAction;
import com.renlalio.apps.ui.HtmlPane;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Help > About: a click on each licence link opens a License dialog with the licence's text.
 */
class AboutDialogTest {

    @Test
    void licenceLinksOpenTheirTexts() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "the about box is a window");
        SwingUtilities.invokeLater(() -> HelpAboutAction.getInstance().performAction(
                new ActionEvent(new Object(), ActionEvent.ACTION_PERFORMED, "About")));
        JDialog about = showing(AboutDialog.class.getSimpleName(), null);
        HtmlPane pane = find(about, HtmlPane.class);
        String[][] links = {{"Apache License Version 2.0", "Apache License"},
                {"LGPL Version 3.0", "GNU LESSER GENERAL PUBLIC LICENSE"}, {"ImageMagick", "ImageMagick"}};
        for (String[] link : links) {
            String text = pane.getDocument().getText(0, pane.getDocument().getLength());
            Rectangle r = pane.modelToView2D(text.indexOf(link[0]) + 1).getBounds();
            SwingUtilities.invokeLater(() -> pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_CLICKED,
                    System.currentTimeMillis(), 0, r.x, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1)));
            JDialog licence = showing(null, "License");
            String shown = find(licence, JTextArea.class).getText();
            SwingUtilities.invokeAndWait(licence::dispose);
            assertTrue(shown.contains(link[1]), link[0] + " opens its text");
        }
        SwingUtilities.invokeAndWait(about::dispose);
    }

    /** The dialog of that class or title once it is on screen. */
    private static JDialog showing(String className, String title) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && (className != null
                        ? w.getClass().getSimpleName().equals(className) : title.equals(((JDialog) w).getTitle()))) {
                    return (JDialog) w;
                }
            }
            Thread.sleep(100);
        }
        return fail((className != null ? className : title) + " is shown");
    }

    private static <T> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            T found = child instanceof Container ? find((Container) child, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
