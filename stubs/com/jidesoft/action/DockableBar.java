// Stand-in for the commercial JIDE class com.jidesoft.action.DockableBar (not on Maven Central): a bar of buttons and menus that a DockableBarManager places in rows at the top of its window.
package com.jidesoft.action;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JMenuBar;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class DockableBar extends JMenuBar {

    private String key;
    private String title;
    private final DockableBarContext context = new DockableBarContext();
    private boolean floatable = true;
    private boolean hidable = true;
    private boolean rearrangable = true;
    private boolean stretch;
    private boolean paintBackground = true;
    private boolean chevronAlwaysVisible;
    private DockableBarManager dockableBarManager;

    public DockableBar() {
        this("");
    }

    public DockableBar(String key) {
        this.key = key;
        this.title = key;
        setName(key);
        setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 2));
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public DockableBarContext getContext() {
        return context;
    }

    public void setInitMode(int mode) {
        context.setInitMode(mode);
    }

    public void setInitSide(int side) {
        context.setInitSide(side);
    }

    public void setInitIndex(int index) {
        context.setInitIndex(index);
    }

    public boolean isFloatable() {
        return floatable;
    }

    public void setFloatable(boolean floatable) {
        this.floatable = floatable;
    }

    public boolean isHidable() {
        return hidable;
    }

    /** Whether the user may hide the bar from the bars' popup menu. */
    public void setHidable(boolean hidable) {
        this.hidable = hidable;
    }

    public boolean isRearrangable() {
        return rearrangable;
    }

    public void setRearrangable(boolean rearrangable) {
        this.rearrangable = rearrangable;
    }

    public boolean isStretch() {
        return stretch;
    }

    /** Whether the bar takes the whole width of its row. */
    public void setStretch(boolean stretch) {
        this.stretch = stretch;
        if (getParent() != null) {
            getParent().revalidate();
        }
    }

    public boolean isPaintBackground() {
        return paintBackground;
    }

    public void setPaintBackground(boolean paintBackground) {
        this.paintBackground = paintBackground;
        setOpaque(paintBackground);
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (paintBackground) {
            super.paintComponent(g);
        }
    }

    public boolean isChevronAlwaysVisible() {
        return chevronAlwaysVisible;
    }

    public void setChevronAlwaysVisible(boolean visible) {
        this.chevronAlwaysVisible = visible;
    }

    public DockableBarManager getDockableBarManager() {
        return dockableBarManager;
    }

    public void setDockableBarManager(DockableBarManager manager) {
        this.dockableBarManager = manager;
    }

    /** Adds a vertical line between groups of items. */
    public void addSeparator() {
        addSeparator(new Dimension(6, 18));
    }

    /** Adds a vertical line taking the given room. */
    public void addSeparator(Dimension size) {
        JSeparator separator = new JSeparator(SwingConstants.VERTICAL);
        separator.setPreferredSize(size);
        separator.setMaximumSize(new Dimension(size.width, Math.max(size.height, 24)));
        add(separator);
    }

    /** Adds a button made from the action, as a tool bar does, and returns it. */
    public javax.swing.AbstractButton add(javax.swing.Action action) {
        javax.swing.JButton button = new javax.swing.JButton(action);
        button.setHideActionText(action.getValue(javax.swing.Action.SMALL_ICON) != null);
        button.setFocusable(false);
        add(button);
        return button;
    }

    /** Adds stretchable space, pushing the items after it to the far end. */
    public void addExpansion() {
        add(javax.swing.Box.createHorizontalGlue());
    }
}
