// Stand-in for the commercial JIDE class com.jidesoft.action.DockableBarManager (not on Maven Central): places a window's DockableBars in rows at its top (a row wider than the window goes on in a further line), shows and hides them from a popup menu, and saves which are shown.
package com.jidesoft.action;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.swing.BoxLayout;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.RootPaneContainer;

import com.jidesoft.swing.JideBoxLayout;

public class DockableBarManager {

    private final JPanel barArea = new JPanel();
    private final Map<String, DockableBar> bars = new LinkedHashMap<>();
    private final Map<String, Boolean> shown = new HashMap<>();
    private int laidOutWidth;
    private DockableBarPopupMenuCustomizer popupMenuCustomizer;
    private boolean rearrangable = true;
    private boolean floatable = true;
    private boolean hidable = true;
    private final MouseAdapter popupListener = new MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent e) {
            maybePopup(e);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            maybePopup(e);
        }
    };

    public DockableBarManager(RootPaneContainer holder, Container contentContainer) {
        barArea.setLayout(new BoxLayout(barArea, BoxLayout.Y_AXIS));
        barArea.addMouseListener(popupListener);
        contentContainer.add(barArea, BorderLayout.NORTH);
        // another width may move bars from one line to another
        barArea.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                if (barArea.getWidth() != laidOutWidth) {
                    relayout();
                }
            }
        });
    }

    public void addDockableBar(DockableBar bar) {
        bars.put(bar.getKey(), bar);
        bar.setDockableBarManager(this);
        shown.put(bar.getKey(), bar.getContext().getInitMode() != DockableBarContext.STATE_HIDDEN);
        bar.addMouseListener(popupListener);
        relayout();
    }

    public void removeDockableBar(String key) {
        DockableBar bar = bars.remove(key);
        if (bar != null) {
            bar.removeMouseListener(popupListener);
            shown.remove(key);
            relayout();
        }
    }

    public DockableBar getDockableBar(String key) {
        return bars.get(key);
    }

    public List<String> getAllDockableBarNames() {
        return new ArrayList<>(bars.keySet());
    }

    public boolean isDockableBarVisible(String key) {
        return Boolean.TRUE.equals(shown.get(key));
    }

    public void showDockableBar(String key) {
        if (bars.containsKey(key)) {
            shown.put(key, true);
            relayout();
        }
    }

    public void hideDockableBar(String key) {
        if (bars.containsKey(key)) {
            shown.put(key, false);
            relayout();
        }
    }

    /** Shows the bars that start shown and hides the others. */
    public void resetToDefault() {
        for (DockableBar bar : bars.values()) {
            shown.put(bar.getKey(), bar.getContext().getInitMode() != DockableBarContext.STATE_HIDDEN);
        }
        relayout();
    }

    /**
     * Puts the shown bars in rows by their row number, in the order they were added. A bar that
     * would run past the window's edge starts a new line of its row.
     */
    private void relayout() {
        barArea.removeAll();
        laidOutWidth = barArea.getWidth();
        int width = laidOutWidth > 0 ? laidOutWidth : Integer.MAX_VALUE;
        TreeMap<Integer, List<DockableBar>> rows = new TreeMap<>();
        for (DockableBar bar : bars.values()) {
            if (isDockableBarVisible(bar.getKey())) {
                rows.computeIfAbsent(bar.getContext().getInitIndex(), i -> new ArrayList<>()).add(bar);
            }
        }
        List<List<DockableBar>> lines = new ArrayList<>();
        for (List<DockableBar> row : rows.values()) {
            List<DockableBar> line = null;
            int used = 0;
            for (DockableBar bar : row) {
                int barWidth = bar.getPreferredSize().width;
                if (line == null || used > 0 && used + barWidth > width) {
                    line = new ArrayList<>();
                    lines.add(line);
                    used = 0;
                }
                line.add(bar);
                used += barWidth;
            }
        }
        for (List<DockableBar> row : lines) {
            JPanel panel = new JPanel();
            panel.setLayout(new JideBoxLayout(panel, JideBoxLayout.X_AXIS));
            panel.addMouseListener(popupListener);
            boolean stretched = false;
            for (DockableBar bar : row) {
                panel.add(bar, bar.isStretch() ? JideBoxLayout.VARY : JideBoxLayout.FIX);
                stretched |= bar.isStretch();
            }
            if (!stretched) {
                panel.add(new JPanel(), JideBoxLayout.VARY);
            }
            panel.setAlignmentX(Component.LEFT_ALIGNMENT);
            barArea.add(panel);
        }
        barArea.revalidate();
        barArea.repaint();
    }

    private void maybePopup(MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        Component clicked = e.getComponent();
        DockableBar clickedBar = clicked instanceof DockableBar ? (DockableBar) clicked : null;
        JPopupMenu popup = new JPopupMenu();
        for (DockableBar bar : bars.values()) {
            JCheckBoxMenuItem item = new JCheckBoxMenuItem(bar.getTitle(), isDockableBarVisible(bar.getKey()));
            item.setName(bar.getTitle());
            item.setEnabled(hidable && bar.isHidable());
            item.addActionListener(a -> {
                if (item.isSelected()) {
                    showDockableBar(bar.getKey());
                } else {
                    hideDockableBar(bar.getKey());
                }
            });
            popup.add(item);
        }
        if (clickedBar != null) {
            popup.addSeparator();
            popup.add(flagItem("Hidable", "DockableBar.hidable", clickedBar.isHidable(), clickedBar::setHidable));
            popup.add(flagItem("Rearrangeable", "DockableBar.rearrangeable", clickedBar.isRearrangable(), clickedBar::setRearrangable));
            popup.add(flagItem("Floatable", "DockableBar.floatable", clickedBar.isFloatable(), clickedBar::setFloatable));
        }
        if (popupMenuCustomizer != null) {
            popupMenuCustomizer.customizePopupMenu(popup, this, clicked);
        }
        if (popup.getComponentCount() > 0) {
            popup.show(clicked, e.getX(), e.getY());
        }
    }

    private JCheckBoxMenuItem flagItem(String text, String name, boolean value, java.util.function.Consumer<Boolean> setter) {
        JCheckBoxMenuItem item = new JCheckBoxMenuItem(text, value);
        item.setName(name);
        item.setEnabled(rearrangable);
        item.addActionListener(a -> setter.accept(item.isSelected()));
        return item;
    }

    public void setDockableBarPopupMenuCustomizer(DockableBarPopupMenuCustomizer customizer) {
        this.popupMenuCustomizer = customizer;
    }

    public DockableBarPopupMenuCustomizer getDockableBarPopupMenuCustomizer() {
        return popupMenuCustomizer;
    }

    public boolean isRearrangable() {
        return rearrangable;
    }

    /** Whether the bars' settings may be changed from the popup menu. */
    public void setRearrangable(boolean rearrangable) {
        this.rearrangable = rearrangable;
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

    /** Whether bars may be hidden from the popup menu. */
    public void setHidable(boolean hidable) {
        this.hidable = hidable;
    }

    /** Which bars are shown, as properties. */
    Properties layoutData() {
        Properties p = new Properties();
        for (Map.Entry<String, Boolean> e : shown.entrySet()) {
            p.setProperty("bar." + e.getKey(), String.valueOf(e.getValue()));
        }
        return p;
    }

    /** Shows the bars the properties name as shown and hides those named as hidden. */
    void applyLayoutData(Properties p) {
        for (String key : bars.keySet()) {
            String value = p.getProperty("bar." + key);
            if (value != null) {
                shown.put(key, Boolean.parseBoolean(value));
            }
        }
        relayout();
    }
}
