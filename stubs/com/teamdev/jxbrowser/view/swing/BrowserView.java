// Stand-in for JxBrowser's Swing BrowserView (a commercial library no registry serves): shows a Browser's page in a scroll pane and hands key and mouse presses to its callbacks.
package com.teamdev.jxbrowser.view.swing;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.input.PressKeyCallback;
import com.teamdev.jxbrowser.browser.callback.input.PressMouseCallback;
import com.teamdev.jxbrowser.ui.KeyCode;
import com.teamdev.jxbrowser.ui.KeyModifiers;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.event.KeyPressed;
import com.teamdev.jxbrowser.ui.event.MousePressed;

public final class BrowserView extends JPanel {

    private final Browser browser;

    private BrowserView(Browser browser) {
        super(new BorderLayout());
        this.browser = browser;
        JScrollPane scroll = new JScrollPane(browser.editorPane());
        scroll.setBorder(null);
        add(scroll, BorderLayout.CENTER);
        browser.editorPane().addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                PressKeyCallback callback = browser.callback(PressKeyCallback.class);
                if (callback != null) {
                    KeyPressed pressed = new KeyPressed(KeyCode.of(e.getKeyCode()),
                            new KeyModifiers(e.isControlDown(), e.isShiftDown(), e.isAltDown()));
                    if (callback.on(new PressKeyCallback.Params(pressed)).isSuppressed()) {
                        e.consume();
                    }
                }
            }
        });
        browser.editorPane().addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                PressMouseCallback callback = browser.callback(PressMouseCallback.class);
                java.awt.Point at = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), BrowserView.this);
                if (callback != null && callback.on(new PressMouseCallback.Params(
                        new MousePressed(Point.of(at.x, at.y)))).isSuppressed()) {
                    e.consume();
                }
                forward(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                forward(e);
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                forward(e);
            }
        });
    }

    public static BrowserView newInstance(Browser browser) {
        return new BrowserView(browser);
    }

    public Browser getBrowser() {
        return browser;
    }

    /** Hands a mouse event over the page to the view's own mouse listeners. */
    private void forward(MouseEvent e) {
        MouseEvent converted = SwingUtilities.convertMouseEvent(e.getComponent(), e, this);
        for (MouseListener l : getMouseListeners()) {
            switch (e.getID()) {
                case MouseEvent.MOUSE_PRESSED: l.mousePressed(converted); break;
                case MouseEvent.MOUSE_RELEASED: l.mouseReleased(converted); break;
                default: l.mouseClicked(converted);
            }
        }
    }
}
