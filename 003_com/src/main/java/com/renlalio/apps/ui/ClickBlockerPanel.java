/*
 * Invisible, non-opaque overlay that, while blocking, is shown to consume mouse clicks on itself
 * and installs a key dispatcher that swallows every key event whose source lies inside this
 * panel's parent. Blocking is counted, so nested setBlocking(true) calls need the same number of
 * false calls before the panel hides and the dispatcher is removed.
 */
package com.renlalio.apps.ui;

import java.awt.Component;
import java.awt.KeyEventDispatcher;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.FocusManager;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ClickBlockerPanel extends JPanel {

    private ClickConsumer clickConsumer;
    private KeyBlocker keyBlocker;
    private int blockCount = 0;

    public ClickBlockerPanel() {
        clickConsumer = new ClickConsumer();
        keyBlocker = new KeyBlocker();
        setVisible(false);
        setOpaque(false);
        addMouseListener(clickConsumer);
    }

    public void setBlocking(boolean val) {
        if (val) {
            blockCount++;
            if (blockCount == 1) {
                setVisible(true);
                FocusManager.getCurrentManager().addKeyEventDispatcher(keyBlocker);
            }
        } else if (blockCount > 0) {
            blockCount--;
            if (blockCount == 0) {
                FocusManager.getCurrentManager().removeKeyEventDispatcher(keyBlocker);
                setVisible(false);
            }
        }
    }

    public void setVisible(boolean val) {
        // A change passes only when it matches the count: showing needs blockCount above zero,
        // hiding needs zero. With count 0, setVisible(true) gives true^true, which is false, and
        // is ignored; setVisible(false) gives false^true and applies.
        if (val^blockCount<=0) {
            super.setVisible(val);
        }
    }

    public boolean isBlocking() {
        return blockCount > 0;
    }

    private class KeyBlocker implements KeyEventDispatcher {

        public boolean dispatchKeyEvent(KeyEvent evt) {
            Component comp = evt.getComponent();
            if (comp != null && SwingUtilities.isDescendingFrom(comp, getParent())) {
                evt.consume();
                return true;
            }
            return false;
        }

    }

    private class ClickConsumer extends MouseAdapter {

        public void mouseClicked(MouseEvent e) {
            e.consume();
        }

    }

}
