// Stand-in for the commercial JIDE class com.jidesoft.docking.DockingManager (not on Maven Central): lays a window's DockableFrames out round its workspace (docked in split panes and tabs, floating in dialogs, tucked away in side bars or hidden), and saves and loads that layout.
package com.jidesoft.docking;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.prefs.Preferences;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.swing.JideTabbedPane;

public class DockingManager implements LayoutPersistence {

    /** Changes each tabbed pane that holds frames sharing a side. */
    public interface TabbedPaneCustomizer {
        void customize(JideTabbedPane tabbedPane);
    }

    private enum Side {
        NORTH(DockContext.DOCK_SIDE_NORTH, BorderLayout.NORTH),
        SOUTH(DockContext.DOCK_SIDE_SOUTH, BorderLayout.SOUTH),
        EAST(DockContext.DOCK_SIDE_EAST, BorderLayout.EAST),
        WEST(DockContext.DOCK_SIDE_WEST, BorderLayout.WEST),
        CENTER(DockContext.DOCK_SIDE_CENTER, BorderLayout.CENTER);

        final int value;
        final String border;

        Side(int value, String border) {
            this.value = value;
            this.border = border;
        }

        static Side of(int value) {
            for (Side s : values()) {
                if (s.value == value) {
                    return s;
                }
            }
            return EAST;
        }

        boolean horizontal() {
            return this == EAST || this == WEST;
        }
    }

    private final RootPaneContainer holder;
    private final JPanel mainContainer = new JPanel(new BorderLayout());
    private final Workspace workspace = new Workspace();
    private final Map<String, DockableFrame> frames = new LinkedHashMap<>();
    private final Map<String, JDialog> floatingWindows = new HashMap<>();
    private final Map<Side, Integer> sideSizes = new EnumMap<>(Side.class);
    private final Map<Side, String> selectedTabs = new EnumMap<>(Side.class);
    private final Map<Side, JPanel> sideBars = new EnumMap<>(Side.class);
    /** Frames whose content is on screen, to tell them when that changes. */
    private final Map<String, Boolean> frameShown = new HashMap<>();
    private final Map<String, Boolean> tabShown = new HashMap<>();
    private TabbedPaneCustomizer tabbedPaneCustomizer;
    private PopupMenuCustomizer popupMenuCustomizer;
    private DockableFrame activeFrame;
    private DockableFrame maximizedFrame;
    private DockableFrame autohideShowingFrame;
    private boolean loading;
    private boolean initialShown;
    private boolean relayouting;
    private boolean showTitleBar = true;
    private boolean rearrangable = true;
    private boolean dockedFramesResizable = true;
    private boolean floatingFramesResizable = true;
    private boolean sidebarRollover = true;
    private boolean autohideAllTabs = true;
    private boolean groupAllowedOnSidePane = true;
    private boolean tabReorderAllowed = true;
    private boolean preserveStateOnDragging;
    private int doubleClickAction;
    private int unknownFrameBehaviorOnLoading;
    private int outlineMode;
    private int steps = 5;
    private int stepDelay = 10;
    private String profileKey;

    public DockingManager(RootPaneContainer holder, Container contentContainer) {
        this.holder = holder;
        this.profileKey = holder.getClass().getName();
        contentContainer.setLayout(new BorderLayout());
        contentContainer.add(mainContainer, BorderLayout.CENTER);
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("permanentFocusOwner", focusTracker);
        relayout();
    }

    private final PropertyChangeListener focusTracker = e -> {
        if (e.getNewValue() instanceof Component) {
            Component c = (Component) e.getNewValue();
            DockableFrame frame = (DockableFrame) SwingUtilities.getAncestorOfClass(DockableFrame.class, c);
            if (frame != null && frames.get(frame.getKey()) == frame) {
                frame.setLastFocusedComponent(c);
                setActive(frame);
            }
        }
    };

    // ---- frames

    public void addFrame(DockableFrame frame) {
        String key = frame.getKey();
        if (frames.containsKey(key)) {
            return;
        }
        frames.put(key, frame);
        frame.setDockingManager(this);
        applyInitState(frame);
        frame.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_ADDED);
        relayout();
    }

    public void removeFrame(String key) {
        DockableFrame frame = frames.remove(key);
        if (frame != null) {
            closeFloating(key);
            relayout();
            frame.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_REMOVED);
            frame.setDockingManager(null);
        }
    }

    public DockableFrame getFrame(String key) {
        return frames.get(key);
    }

    /** The keys of all frames, in the order they were added. */
    public List<String> getAllFrames() {
        return new ArrayList<>(frames.keySet());
    }

    public List<String> getAllFrameNames() {
        return getAllFrames();
    }

    public Workspace getWorkspace() {
        return workspace;
    }

    public DockableFrame getActiveFrame() {
        return activeFrame;
    }

    private void applyInitState(DockableFrame frame) {
        DockContext c = frame.getContext();
        c.setCurrentDockSide(c.getInitSide());
        c.setIndex(c.getInitIndex());
        c.setCurrentMode(c.getInitMode());
    }

    /** Shows a frame where it was last, or where it starts when it has never been shown. */
    public void showFrame(String key) {
        DockableFrame frame = frames.get(key);
        if (frame == null) {
            return;
        }
        DockContext c = frame.getContext();
        boolean hidden = c.isHidden();
        if (hidden) {
            int mode = c.getLastMode();
            c.setCurrentMode(mode == DockContext.STATE_HIDDEN ? DockContext.STATE_FRAMEDOCKED : mode);
            // the room its side had without it, given back when it is hidden again
            frame.putClientProperty("sideSize", sideSizes.get(Side.of(c.getCurrentDockSide())));
        }
        bringToFront(frame);
        relayout();
        // a frame fills its contents once it is told it is shown: its side gets room for them as they are then
        bringToFront(frame);
        relayout();
        if (hidden) {
            // the room it was shown with: a side dragged or grown since keeps its size when the frame is hidden
            frame.putClientProperty("shownSize", sideSizes.get(Side.of(c.getCurrentDockSide())));
        }
    }

    /** Makes the frame its side's front tab and gives the side room for the frame's contents. */
    private void bringToFront(DockableFrame frame) {
        Side side = Side.of(frame.getContext().getCurrentDockSide());
        selectedTabs.put(side, frame.getKey());
        if (frame.isDocked()) {
            sideSizes.computeIfPresent(side, (s, size) -> Math.max(size, preferred(frame, s)));
        }
    }

    public void hideFrame(String key) {
        DockableFrame frame = frames.get(key);
        if (frame == null || frame.getContext().isHidden()) {
            return;
        }
        if (frame == autohideShowingFrame) {
            hideAutohideShowing();
        }
        if (frame == maximizedFrame) {
            maximizedFrame.setMaximized(false);
            maximizedFrame = null;
        }
        Side side = Side.of(frame.getContext().getCurrentDockSide());
        if (frame.isDocked() && frame.getClientProperty("sideSize") != null && java.util.Objects.equals(sideSizes.get(side), frame.getClientProperty("shownSize"))) {
            // its side gets back the room it had before the frame was shown; one the frame was laid out in keeps its size
            sideSizes.put(side, (Integer) frame.getClientProperty("sideSize"));
        }
        frame.getContext().setCurrentMode(DockContext.STATE_HIDDEN);
        relayout();
    }

    /** Shows a frame, brings its tab to the front and gives it the focus. */
    public void activateFrame(String key) {
        DockableFrame frame = frames.get(key);
        if (frame == null) {
            return;
        }
        if (frame.getContext().isHidden()) {
            showFrame(key);
        }
        DockContext c = frame.getContext();
        if (c.getCurrentMode() == DockContext.STATE_AUTOHIDE) {
            showAutohide(frame);
        } else if (c.isDocked() && !key.equals(selectedTabs.get(Side.of(c.getCurrentDockSide())))) {
            bringToFront(frame);
            relayout();
        }
        JDialog dialog = floatingWindows.get(key);
        if (dialog != null) {
            dialog.toFront();
        }
        setActive(frame);
        Component focus = frame.getLastFocusedComponent();
        if (focus != null && SwingUtilities.isDescendingFrom(focus, frame) && focus.isShowing()) {
            focus.requestFocusInWindow();
        } else if (!frame.hasFocus() && frame.isShowing()) {
            frame.requestFocusInWindow();
        }
    }

    private void setActive(DockableFrame frame) {
        if (frame == activeFrame) {
            return;
        }
        DockableFrame old = activeFrame;
        activeFrame = frame;
        if (old != null) {
            old.setActive(false);
            old.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_DEACTIVATED);
        }
        if (frame != null) {
            frame.setActive(true);
            frame.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_ACTIVATED);
        }
    }

    public void dockFrame(String key) {
        setMode(key, DockContext.STATE_FRAMEDOCKED);
    }

    public void floatFrame(String key) {
        DockableFrame frame = frames.get(key);
        if (frame != null && frame.getContext().isFloatable()) {
            setMode(key, DockContext.STATE_FLOATING);
        }
    }

    public void autohideFrame(String key) {
        DockableFrame frame = frames.get(key);
        if (frame == null || !frame.getContext().isAutohidable()) {
            return;
        }
        if (autohideAllTabs && frame.isDocked()) {
            int side = frame.getContext().getCurrentDockSide();
            for (DockableFrame f : frames.values()) {
                if (f.isDocked() && f.getContext().getCurrentDockSide() == side && f.getContext().isAutohidable()) {
                    f.getContext().setCurrentMode(DockContext.STATE_AUTOHIDE);
                }
            }
            relayout();
        } else {
            setMode(key, DockContext.STATE_AUTOHIDE);
        }
    }

    /** Tucks every docked frame away at its side. */
    public void autohideAll() {
        for (DockableFrame f : frames.values()) {
            if (f.isDocked() && f.getContext().isAutohidable() && f.getContext().getCurrentDockSide() != DockContext.DOCK_SIDE_CENTER) {
                f.getContext().setCurrentMode(DockContext.STATE_AUTOHIDE);
            }
        }
        relayout();
    }

    private void setMode(String key, int mode) {
        DockableFrame frame = frames.get(key);
        if (frame == null) {
            return;
        }
        if (frame == autohideShowingFrame) {
            hideAutohideShowing();
        }
        frame.getContext().setCurrentMode(mode);
        relayout();
    }

    /** Fills the window with the frame, or puts the layout back. */
    public void toggleMaximizeFrame(String key) {
        DockableFrame frame = frames.get(key);
        if (frame == null) {
            return;
        }
        if (maximizedFrame == frame) {
            maximizedFrame = null;
            frame.setMaximized(false);
            relayout();
            frame.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_RESTORED);
        } else if (frame.isDocked()) {
            if (maximizedFrame != null) {
                maximizedFrame.setMaximized(false);
            }
            maximizedFrame = frame;
            frame.setMaximized(true);
            relayout();
            frame.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_MAXIMIZED);
        }
    }

    void titleDoubleClicked(DockableFrame frame) {
        if (doubleClickAction == 0 && frame.isDocked()) {
            toggleMaximizeFrame(frame.getKey());
        } else if (doubleClickAction == 1 && rearrangable) {
            if (frame.isFloated()) {
                dockFrame(frame.getKey());
            } else {
                floatFrame(frame.getKey());
            }
        }
    }

    void frameTitleChanged(DockableFrame frame) {
        JDialog dialog = floatingWindows.get(frame.getKey());
        if (dialog != null) {
            dialog.setTitle(frame.getTitle());
        }
        // the new text is put where it shows; nothing is built again, so no component loses the focus
        if (frame.getParent() instanceof JTabbedPane) {
            JTabbedPane tabs = (JTabbedPane) frame.getParent();
            int index = tabs.indexOfComponent(frame);
            tabs.setTitleAt(index, frame.getTabTitle());
            tabs.setBackgroundAt(index, frame.getTabBackground());
        }
        for (JPanel bar : sideBars.values()) {
            for (Component c : bar.getComponents()) {
                if (((JComponent) c).getClientProperty(DockableFrame.class) == frame) {
                    ((JButton) c).setText(frame.getTabTitle());
                }
            }
        }
    }

    // ---- layout

    /** Starts a layout load: frames are not laid out until the load or a reset ends it. */
    public void beginLoadLayoutData() {
        loading = true;
    }

    /** Puts every frame back where it starts. */
    public void resetToDefault() {
        for (DockableFrame frame : frames.values()) {
            applyInitState(frame);
            frame.getContext().setFloatingBounds(null);
            // the sides' sizes start again: none is given back when the frame is hidden
            frame.putClientProperty("sideSize", null);
        }
        sideSizes.clear();
        selectedTabs.clear();
        loading = false;
        relayout();
        showInitial();
    }

    /**
     * The first layout load or reset shows the holder's window, filling the screen when it has no
     * size yet; later ones leave it as it is.
     */
    public void showInitial() {
        if (!initialShown && holder instanceof Window) {
            initialShown = true;
            Window window = (Window) holder;
            if (window.getWidth() == 0 || window.getHeight() == 0) {
                window.setBounds(java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
            }
            window.setVisible(true);
        }
    }

    private List<DockableFrame> framesIn(int mode, Side side) {
        List<DockableFrame> list = new ArrayList<>();
        for (DockableFrame f : frames.values()) {
            DockContext c = f.getContext();
            int m = c.getCurrentMode() == DockContext.STATE_AUTOHIDE_SHOWING ? DockContext.STATE_AUTOHIDE : c.getCurrentMode();
            if (m == mode && (side == null || Side.of(c.getCurrentDockSide()) == side)) {
                list.add(f);
            }
        }
        list.sort(Comparator.comparingInt(f -> f.getContext().getIndex()));
        return list;
    }

    /** Builds the window's layout again from each frame's state and tells frames what changed. */
    private void relayout() {
        if (loading) {
            return;
        }
        relayouting = true;
        try {
            buildLayout();
        } finally {
            relayouting = false;
        }
        updateFloating();
        mainContainer.revalidate();
        // laid out at once: built again within a layout pass, it would be marked valid unlaid when
        // that pass ends, and the window left blank
        mainContainer.validate();
        mainContainer.repaint();
        notifyVisibility();
    }

    private void buildLayout() {
        mainContainer.removeAll();
        sideBars.clear();
        Component center;
        if (maximizedFrame != null && maximizedFrame.isDocked()) {
            center = maximizedFrame;
        } else {
            center = buildCenter();
            for (Side side : new Side[]{Side.NORTH, Side.SOUTH, Side.WEST, Side.EAST}) {
                List<DockableFrame> docked = framesIn(DockContext.STATE_FRAMEDOCKED, side);
                if (docked.isEmpty()) {
                    continue;
                }
                Component area = group(side, docked);
                JSplitPane split = side.horizontal()
                        ? new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, side == Side.WEST ? area : center, side == Side.WEST ? center : area)
                        : new JSplitPane(JSplitPane.VERTICAL_SPLIT, side == Side.NORTH ? area : center, side == Side.NORTH ? center : area);
                split.setBorder(null);
                split.setContinuousLayout(true);
                split.setEnabled(dockedFramesResizable);
                split.setResizeWeight(side == Side.WEST || side == Side.NORTH ? 0 : 1);
                split.putClientProperty(Side.class, side);
                int size = sideSizes.getOrDefault(side, preferred(area, side));
                split.putClientProperty("size", size);
                split.setDividerLocation(side == Side.WEST || side == Side.NORTH ? size
                        : Math.max(0, (side.horizontal() ? split.getPreferredSize().width : split.getPreferredSize().height) - size));
                final JSplitPane s = split;
                split.addHierarchyListener(e -> {
                    if ((e.getChangeFlags() & java.awt.event.HierarchyEvent.SHOWING_CHANGED) != 0 && s.isShowing()) {
                        placeDivider(s, side);
                    }
                });
                split.addComponentListener(new java.awt.event.ComponentAdapter() {
                    @Override
                    public void componentResized(java.awt.event.ComponentEvent e) {
                        placeDivider(s, side);
                    }
                });
                center = split;
            }
        }
        mainContainer.add(center, BorderLayout.CENTER);
        for (Side side : new Side[]{Side.NORTH, Side.SOUTH, Side.WEST, Side.EAST}) {
            List<DockableFrame> hidden = framesIn(DockContext.STATE_AUTOHIDE, side);
            if (!hidden.isEmpty()) {
                JPanel bar = sideBar(side, hidden);
                sideBars.put(side, bar);
                mainContainer.add(bar, side.border);
            }
        }
    }

    /** The side's size for the area's preferred size, leaving at least a quarter of the window to the rest. */
    private int preferred(Component area, Side side) {
        Dimension d = area.getPreferredSize();
        int size = side.horizontal() ? d.width : d.height;
        // a frame may be given a preferred size smaller than its contents need: the contents count too,
        // with a vertical scroll bar beside them when they are taller than the frame asks to be
        for (Component c : area instanceof DockableFrame ? new Component[]{area} : ((Container) area).getComponents()) {
            if (c instanceof DockableFrame) {
                Dimension n = ((DockableFrame) c).getLayout().preferredLayoutSize((DockableFrame) c);
                int bar = n.height > c.getPreferredSize().height ? UIManager.getInt("ScrollBar.width") : 0;
                size = Math.max(size, side.horizontal() ? n.width + bar : n.height);
            }
        }
        int room = side.horizontal() ? mainContainer.getWidth() : mainContainer.getHeight();
        return Math.max(120, Math.min(size, room > 0 ? room * 3 / 4 : 400));
    }

    private void placeDivider(JSplitPane split, Side side) {
        int size = (Integer) split.getClientProperty("size");
        int total = side.horizontal() ? split.getWidth() : split.getHeight();
        // a split still being laid out may be narrower than its side: Swing would clamp the divider
        if (total < size + split.getDividerSize() || Boolean.TRUE.equals(split.getClientProperty("placed"))) {
            return;
        }
        split.putClientProperty("placed", true);
        // the side keeps its size when the layout is built again
        sideSizes.put(side, size);
        split.setDividerLocation(side == Side.WEST || side == Side.NORTH ? size : Math.max(0, total - size - split.getDividerSize()));
        split.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, e -> rememberSize(split, side));
    }

    private void rememberSize(JSplitPane split, Side side) {
        int total = side.horizontal() ? split.getWidth() : split.getHeight();
        // until placeDivider has run the divider sits where the preferred sizes put it
        if (total <= 0 || !Boolean.TRUE.equals(split.getClientProperty("placed"))) {
            return;
        }
        int location = split.getDividerLocation();
        sideSizes.put(side, side == Side.WEST || side == Side.NORTH ? location : total - location - split.getDividerSize());
    }

    private void rememberSizes() {
        rememberSizesIn(mainContainer);
    }

    private void rememberSizesIn(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JSplitPane && ((JSplitPane) child).getClientProperty(Side.class) instanceof Side) {
                rememberSize((JSplitPane) child, (Side) ((JSplitPane) child).getClientProperty(Side.class));
            }
            if (child instanceof Container && !(child instanceof DockableFrame)) {
                rememberSizesIn((Container) child);
            }
        }
    }

    /** The workspace and any frames docked in the centre. */
    private Component buildCenter() {
        List<DockableFrame> centered = framesIn(DockContext.STATE_FRAMEDOCKED, Side.CENTER);
        if (centered.isEmpty()) {
            return workspace;
        }
        Component group = group(Side.CENTER, centered);
        if (!workspace.isAcceptDockableFrame() || workspace.getComponentCount() == 0) {
            return group;
        }
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, workspace, group);
        split.setResizeWeight(0.7);
        split.setBorder(null);
        return split;
    }

    /** One frame alone, or several as tabs. */
    private Component group(Side side, List<DockableFrame> docked) {
        if (docked.size() == 1) {
            selectedTabs.put(side, docked.get(0).getKey());
            return docked.get(0);
        }
        JideTabbedPane tabs = new JideTabbedPane(side == Side.NORTH ? SwingConstants.TOP : SwingConstants.BOTTOM);
        int selected = 0;
        for (int i = 0; i < docked.size(); i++) {
            DockableFrame f = docked.get(i);
            tabs.addTab(f.getTabTitle(), f.getFrameIcon(), f);
            if (f.getTabBackground() != null) {
                tabs.setBackgroundAt(i, f.getTabBackground());
            }
            if (f.getKey().equals(selectedTabs.get(side))) {
                selected = i;
            }
        }
        tabs.setSelectedIndex(selected);
        selectedTabs.put(side, docked.get(selected).getKey());
        tabs.addChangeListener(e -> {
            Component c = tabs.getSelectedComponent();
            if (!relayouting && c instanceof DockableFrame && SwingUtilities.isDescendingFrom(tabs, mainContainer)) {
                selectedTabs.put(side, ((DockableFrame) c).getKey());
                // told once the tab's press is handled: a frame that has the layout built again empties this pane
                SwingUtilities.invokeLater(this::notifyVisibility);
            }
        });
        tabs.addMouseListener(new MouseAdapter() {
            private void popup(MouseEvent e) {
                int index = tabs.indexAtLocation(e.getX(), e.getY());
                if (e.isPopupTrigger() && index >= 0) {
                    showFramePopup((DockableFrame) tabs.getComponentAt(index), tabs, e.getX(), e.getY(), true);
                }
            }

            @Override
            public void mousePressed(MouseEvent e) {
                popup(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                popup(e);
            }
        });
        if (tabbedPaneCustomizer != null) {
            tabbedPaneCustomizer.customize(tabs);
        }
        return tabs;
    }

    /** A strip of buttons, one for each frame tucked away at the side. */
    private JPanel sideBar(Side side, List<DockableFrame> hidden) {
        JPanel bar = new JPanel();
        bar.setLayout(side.horizontal() ? new BoxLayout(bar, BoxLayout.Y_AXIS) : new FlowLayout(FlowLayout.LEFT, 2, 0));
        for (DockableFrame f : hidden) {
            JButton button = new JButton(f.getTabTitle(), f.getFrameIcon());
            button.putClientProperty(DockableFrame.class, f);
            button.setFocusable(false);
            button.setMargin(new java.awt.Insets(1, 3, 1, 3));
            button.addActionListener(e -> {
                if (autohideShowingFrame == f) {
                    hideAutohideShowing();
                } else {
                    showAutohide(f);
                }
            });
            button.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseEntered(MouseEvent e) {
                    if (sidebarRollover && autohideShowingFrame != f) {
                        showAutohide(f);
                    }
                }
            });
            bar.add(button);
        }
        return bar;
    }

    /** Shows a tucked-away frame over the window, next to its side bar. */
    private void showAutohide(DockableFrame frame) {
        if (autohideShowingFrame != null && autohideShowingFrame != frame) {
            hideAutohideShowing();
        }
        JRootPane root = holder.getRootPane();
        if (root == null) {
            return;
        }
        JLayeredPane layers = root.getLayeredPane();
        Side side = Side.of(frame.getContext().getCurrentDockSide());
        JPanel bar = sideBars.get(side);
        Rectangle area = SwingUtilities.convertRectangle(mainContainer.getParent(), mainContainer.getBounds(), layers);
        int size = sideSizes.getOrDefault(side, preferred(frame, side));
        Rectangle r;
        int barSize = bar == null ? 0 : (side.horizontal() ? bar.getWidth() : bar.getHeight());
        switch (side) {
            case WEST: r = new Rectangle(area.x + barSize, area.y, size, area.height); break;
            case EAST: r = new Rectangle(area.x + area.width - barSize - size, area.y, size, area.height); break;
            case NORTH: r = new Rectangle(area.x, area.y + barSize, area.width, size); break;
            default: r = new Rectangle(area.x, area.y + area.height - barSize - size, area.width, size); break;
        }
        frame.getContext().setCurrentMode(DockContext.STATE_AUTOHIDE_SHOWING);
        autohideShowingFrame = frame;
        frame.putClientProperty("DockingManager.border", frame.getBorder() == null ? "none" : frame.getBorder());
        frame.setBorder(javax.swing.BorderFactory.createRaisedBevelBorder());
        layers.add(frame, JLayeredPane.PALETTE_LAYER);
        frame.setBounds(r);
        frame.updateTitleBar();
        layers.revalidate();
        layers.repaint();
        frame.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_AUTOHIDE_SHOWING);
        notifyVisibility();
    }

    /** Tucks the frame shown over the window away again. */
    public void hideAutohideShowing() {
        DockableFrame frame = autohideShowingFrame;
        if (frame == null) {
            return;
        }
        autohideShowingFrame = null;
        Container parent = frame.getParent();
        if (parent != null) {
            parent.remove(frame);
            parent.repaint();
        }
        Object border = frame.getClientProperty("DockingManager.border");
        frame.setBorder(border instanceof javax.swing.border.Border ? (javax.swing.border.Border) border : null);
        if (frame.getContext().isAutohideShowing()) {
            frame.getContext().setCurrentMode(DockContext.STATE_AUTOHIDE);
        }
        frame.updateTitleBar();
        notifyVisibility();
    }

    /** Opens a dialog for each floating frame and closes those of frames no longer floating. */
    private void updateFloating() {
        for (String key : new ArrayList<>(floatingWindows.keySet())) {
            DockableFrame f = frames.get(key);
            if (f == null || !f.isFloated()) {
                closeFloating(key);
            }
        }
        Window owner = holder instanceof Window ? (Window) holder : SwingUtilities.getWindowAncestor(holder.getRootPane());
        for (DockableFrame f : framesIn(DockContext.STATE_FLOATING, null)) {
            JDialog dialog = floatingWindows.get(f.getKey());
            if (dialog == null) {
                dialog = new JDialog(owner, f.getTitle());
                dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
                dialog.getContentPane().add(f, BorderLayout.CENTER);
                dialog.setResizable(floatingFramesResizable);
                dialog.addWindowListener(new WindowAdapter() {
                    @Override
                    public void windowClosing(WindowEvent e) {
                        hideFrame(f.getKey());
                    }
                });
                dialog.addComponentListener(new java.awt.event.ComponentAdapter() {
                    @Override
                    public void componentMoved(java.awt.event.ComponentEvent e) {
                        f.getContext().setFloatingBounds(e.getComponent().getBounds());
                    }

                    @Override
                    public void componentResized(java.awt.event.ComponentEvent e) {
                        f.getContext().setFloatingBounds(e.getComponent().getBounds());
                    }
                });
                Rectangle bounds = f.getContext().getFloatingBounds();
                if (bounds != null) {
                    dialog.setBounds(bounds);
                } else {
                    dialog.pack();
                    dialog.setSize(Math.max(200, dialog.getWidth()), Math.max(150, dialog.getHeight()));
                    dialog.setLocationRelativeTo(owner);
                }
                floatingWindows.put(f.getKey(), dialog);
            } else if (f.getParent() != dialog.getContentPane()) {
                dialog.getContentPane().add(f, BorderLayout.CENTER);
            }
            if (owner == null || owner.isShowing()) {
                dialog.setVisible(true);
            }
        }
    }

    private void closeFloating(String key) {
        JDialog dialog = floatingWindows.remove(key);
        if (dialog != null) {
            DockableFrame f = frames.get(key);
            if (f != null && f.getParent() == dialog.getContentPane()) {
                dialog.getContentPane().remove(f);
            }
            dialog.dispose();
        }
    }

    /** Tells frames that came into view, or left it, and whose tab came to the front or went back. */
    private void notifyVisibility() {
        for (DockableFrame f : new ArrayList<>(frames.values())) {
            DockContext c = f.getContext();
            boolean shown = !c.isHidden();
            boolean front;
            if (c.isDocked()) {
                front = f.getKey().equals(selectedTabs.get(Side.of(c.getCurrentDockSide())))
                        && (maximizedFrame == null || maximizedFrame == f);
            } else {
                front = c.isFloated() || c.isAutohideShowing();
            }
            // a hidden frame is an invisible component; a tabbed pane shows only its front tab
            if (!shown || !(f.getParent() instanceof JTabbedPane)) {
                f.setVisible(shown);
            }
            boolean wasShown = frameShown.getOrDefault(f.getKey(), false);
            boolean wasFront = tabShown.getOrDefault(f.getKey(), false);
            frameShown.put(f.getKey(), shown);
            tabShown.put(f.getKey(), front);
            if (shown && !wasShown) {
                f.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_SHOWN);
            } else if (!shown && wasShown) {
                f.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_HIDDEN);
            }
            if (shown && wasShown && front != wasFront) {
                f.fireDockableFrameEvent(front ? DockableFrameEvent.DOCKABLE_FRAME_TABSHOWN : DockableFrameEvent.DOCKABLE_FRAME_TABHIDDEN);
            }
            int mode = c.getCurrentMode();
            Object last = f.getClientProperty(DockingManager.class);
            if (last != null && !last.equals(mode) && shown) {
                if (mode == DockContext.STATE_FRAMEDOCKED) {
                    f.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_DOCKED);
                } else if (mode == DockContext.STATE_FLOATING) {
                    f.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_FLOATING);
                } else if (mode == DockContext.STATE_AUTOHIDE && !Integer.valueOf(DockContext.STATE_AUTOHIDE_SHOWING).equals(last)) {
                    f.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_AUTOHIDDEN);
                }
            }
            f.putClientProperty(DockingManager.class, mode);
            f.updateTitleBar();
        }
    }

    // ---- popup menu

    /** Shows a frame's menu: hide, float, dock, auto hide, then what the customizer changes. */
    void showFramePopup(DockableFrame frame, Component invoker, int x, int y, boolean onTab) {
        JPopupMenu popup = new JPopupMenu();
        DockContext c = frame.getContext();
        if (c.isHidable()) {
            JMenuItem hide = new JMenuItem("Hide");
            hide.addActionListener(e -> hideFrame(frame.getKey()));
            popup.add(hide);
        }
        if (c.isFloatable() && !c.isFloated()) {
            JMenuItem floating = new JMenuItem("Floating");
            floating.setEnabled(rearrangable);
            floating.addActionListener(e -> floatFrame(frame.getKey()));
            popup.add(floating);
        }
        if (c.isDockable() && !c.isDocked()) {
            JMenuItem dock = new JMenuItem("Docked");
            dock.setEnabled(rearrangable);
            dock.addActionListener(e -> dockFrame(frame.getKey()));
            popup.add(dock);
        }
        if (c.isAutohidable() && c.isDocked()) {
            JMenuItem autohide = new JMenuItem("Auto Hide");
            autohide.setEnabled(rearrangable);
            autohide.addActionListener(e -> autohideFrame(frame.getKey()));
            popup.add(autohide);
        }
        if (popupMenuCustomizer != null) {
            popupMenuCustomizer.customizePopupMenu(popup, this, frame, onTab);
        }
        if (popup.getComponentCount() > 0) {
            popup.show(invoker, x, y);
        }
    }

    // ---- settings

    public void setTabbedPaneCustomizer(TabbedPaneCustomizer customizer) {
        this.tabbedPaneCustomizer = customizer;
        relayout();
    }

    public TabbedPaneCustomizer getTabbedPaneCustomizer() {
        return tabbedPaneCustomizer;
    }

    public void setPopupMenuCustomizer(PopupMenuCustomizer customizer) {
        this.popupMenuCustomizer = customizer;
    }

    public PopupMenuCustomizer getPopupMenuCustomizer() {
        return popupMenuCustomizer;
    }

    public boolean isShowTitleBar() {
        return showTitleBar;
    }

    public void setShowTitleBar(boolean showTitleBar) {
        this.showTitleBar = showTitleBar;
        frames.values().forEach(DockableFrame::updateTitleBar);
    }

    public boolean isRearrangable() {
        return rearrangable;
    }

    /** Whether frames may be floated, docked or tucked away by the user. */
    public void setRearrangable(boolean rearrangable) {
        this.rearrangable = rearrangable;
        frames.values().forEach(DockableFrame::updateTitleBar);
    }

    /** Whether the dividers between docked frames can be dragged. */
    public void setDockedFramesResizable(boolean resizable) {
        this.dockedFramesResizable = resizable;
        relayout();
    }

    /** Whether floating frames' windows can be resized. */
    public void setFloatingFramesResizable(boolean resizable) {
        this.floatingFramesResizable = resizable;
        floatingWindows.values().forEach(d -> d.setResizable(resizable));
    }

    /** Whether pointing at a side bar button shows its frame, rather than clicking it. */
    public void setSidebarRollover(boolean rollover) {
        this.sidebarRollover = rollover;
    }

    /** Whether tucking a frame away takes the frames sharing its tabs with it. */
    public void setAutohideAllTabs(boolean all) {
        this.autohideAllTabs = all;
    }

    /** What a double click on a title does: 0 maximizes or restores, 1 floats or docks, any other value nothing. */
    public void setDoubleClickAction(int action) {
        this.doubleClickAction = action;
    }

    public int getDoubleClickAction() {
        return doubleClickAction;
    }

    /** With 1, frames a loaded layout does not name are hidden; otherwise they start as they would. */
    public void setUnknownFrameBehaviorOnLoading(int behavior) {
        this.unknownFrameBehaviorOnLoading = behavior;
    }

    public void setGroupAllowedOnSidePane(boolean allowed) {
        this.groupAllowedOnSidePane = allowed;
    }

    public boolean isGroupAllowedOnSidePane() {
        return groupAllowedOnSidePane;
    }

    public void setTabReorderAllowed(boolean allowed) {
        this.tabReorderAllowed = allowed;
    }

    public boolean isTabReorderAllowed() {
        return tabReorderAllowed;
    }

    public void setPreserveStateOnDragging(boolean preserve) {
        this.preserveStateOnDragging = preserve;
    }

    public boolean isPreserveStateOnDragging() {
        return preserveStateOnDragging;
    }

    public void setOutlineMode(int mode) {
        this.outlineMode = mode;
    }

    public int getOutlineMode() {
        return outlineMode;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public int getSteps() {
        return steps;
    }

    public void setStepDelay(int delay) {
        this.stepDelay = delay;
    }

    public int getStepDelay() {
        return stepDelay;
    }

    public String getProfileKey() {
        return profileKey;
    }

    /** The name the saved layouts are kept under. */
    public void setProfileKey(String profileKey) {
        this.profileKey = profileKey;
    }

    // ---- saving and loading

    /** The layout as properties: each frame's state, and the docked sides' sizes and front tabs. */
    public Properties getLayoutData() {
        rememberSizes();
        Properties p = new Properties();
        int i = 0;
        for (DockableFrame f : frames.values()) {
            DockContext c = f.getContext();
            String prefix = "frame." + i++ + ".";
            p.setProperty(prefix + "key", f.getKey());
            int mode = c.getCurrentMode() == DockContext.STATE_AUTOHIDE_SHOWING ? DockContext.STATE_AUTOHIDE : c.getCurrentMode();
            p.setProperty(prefix + "mode", String.valueOf(mode));
            p.setProperty(prefix + "lastMode", String.valueOf(c.getLastMode()));
            p.setProperty(prefix + "side", String.valueOf(c.getCurrentDockSide()));
            p.setProperty(prefix + "index", String.valueOf(c.getIndex()));
            Rectangle b = c.getFloatingBounds();
            if (b != null) {
                p.setProperty(prefix + "bounds", b.x + "," + b.y + "," + b.width + "," + b.height);
            }
        }
        for (Map.Entry<Side, Integer> e : sideSizes.entrySet()) {
            p.setProperty("size." + e.getKey(), String.valueOf(e.getValue()));
        }
        for (Map.Entry<Side, String> e : selectedTabs.entrySet()) {
            p.setProperty("front." + e.getKey(), e.getValue());
        }
        return p;
    }

    /** Puts the frames as the properties say and lays them out. */
    public void setLayoutData(Properties p) {
        Map<String, Boolean> named = new HashMap<>();
        for (int i = 0; p.getProperty("frame." + i + ".key") != null; i++) {
            String prefix = "frame." + i + ".";
            DockableFrame f = frames.get(p.getProperty(prefix + "key"));
            if (f == null) {
                continue;
            }
            named.put(f.getKey(), true);
            DockContext c = f.getContext();
            try {
                c.setCurrentDockSide(Integer.parseInt(p.getProperty(prefix + "side")));
                c.setIndex(Integer.parseInt(p.getProperty(prefix + "index")));
                c.setCurrentMode(Integer.parseInt(p.getProperty(prefix + "lastMode")));
                c.setCurrentMode(Integer.parseInt(p.getProperty(prefix + "mode")));
                String bounds = p.getProperty(prefix + "bounds");
                if (bounds != null) {
                    String[] v = bounds.split(",");
                    c.setFloatingBounds(new Rectangle(Integer.parseInt(v[0]), Integer.parseInt(v[1]), Integer.parseInt(v[2]), Integer.parseInt(v[3])));
                }
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                applyInitState(f);
            }
        }
        for (DockableFrame f : frames.values()) {
            // the sides' sizes are the loaded ones: none is given back when the frame is hidden
            f.putClientProperty("sideSize", null);
            if (!named.containsKey(f.getKey())) {
                if (unknownFrameBehaviorOnLoading == 1) {
                    f.getContext().setCurrentMode(DockContext.STATE_HIDDEN);
                } else {
                    applyInitState(f);
                }
            }
        }
        sideSizes.clear();
        selectedTabs.clear();
        for (Side side : Side.values()) {
            String size = p.getProperty("size." + side);
            if (size != null) {
                try {
                    sideSizes.put(side, Integer.parseInt(size));
                } catch (NumberFormatException e) {
                    // keeps the default size
                }
            }
            String front = p.getProperty("front." + side);
            if (front != null) {
                selectedTabs.put(side, front);
            }
        }
        if (autohideShowingFrame != null) {
            hideAutohideShowing();
        }
        if (maximizedFrame != null) {
            maximizedFrame.setMaximized(false);
            maximizedFrame = null;
        }
        loading = false;
        relayout();
        showInitial();
    }

    private static String toText(Properties p) {
        StringWriter w = new StringWriter();
        try {
            p.store(w, null);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return w.toString();
    }

    private static Properties fromText(String text) {
        Properties p = new Properties();
        try {
            p.load(new StringReader(text));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return p;
    }

    Preferences layoutNode() {
        return Preferences.userRoot().node("com/jidesoft/docking/layouts").node(String.valueOf(profileKey.hashCode() & 0x7fffffff));
    }

    public void saveLayoutDataAs(String layoutName) {
        layoutNode().put(layoutName, toText(getLayoutData()));
    }

    public void loadLayoutDataFrom(String layoutName) {
        String text = layoutNode().get(layoutName, null);
        if (text == null) {
            loading = false;
            relayout();
            showInitial();
            return;
        }
        setLayoutData(fromText(text));
    }

    public boolean isLayoutAvailable(String layoutName) {
        return layoutNode().get(layoutName, null) != null;
    }

    public void saveLayoutDataToFile(String fileName) {
        try {
            Files.write(Paths.get(fileName), toText(getLayoutData()).getBytes(StandardCharsets.ISO_8859_1));
        } catch (IOException e) {
            throw new IllegalStateException("cannot write layout " + fileName, e);
        }
    }

    public void loadLayoutDataFromFile(String fileName) {
        try {
            setLayoutData(fromText(new String(Files.readAllBytes(Paths.get(fileName)), StandardCharsets.ISO_8859_1)));
        } catch (IOException e) {
            loading = false;
            relayout();
            throw new IllegalStateException("cannot read layout " + fileName, e);
        }
    }

    /** The component that holds the frames and workspace, placed in the holder's content. */
    public JComponent getMainContainer() {
        return mainContainer;
    }
}
