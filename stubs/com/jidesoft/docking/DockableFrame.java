// Stand-in for the commercial JIDE class com.jidesoft.docking.DockableFrame (not on Maven Central): a titled panel a DockingManager docks, floats, hides or tucks away at a side of its window.
package com.jidesoft.docking;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.docking.event.DockableFrameListener;

public class DockableFrame extends JPanel {

    /** Title bar button that hides the frame. */
    public static final int BUTTON_CLOSE = 1;
    /** Title bar button that tucks the frame away at its side, or docks it back. */
    public static final int BUTTON_AUTOHIDE = 2;
    /** Title bar button that floats the frame in its own window, or docks it back. */
    public static final int BUTTON_FLOATING = 4;
    /** Title bar button that hides a tucked-away frame shown over the window. */
    public static final int BUTTON_HIDE_AUTOHIDE = 8;
    /** Title bar button that fills the window with the frame, or restores it. */
    public static final int BUTTON_MAXIMIZE = 16;
    /** Title bar button that opens the frame's menu. */
    public static final int BUTTON_MENU = 32;

    private String key;
    private String title;
    private String tabTitle;
    private Icon frameIcon;
    private Color tabBackground;
    private int availableButtons = BUTTON_CLOSE | BUTTON_AUTOHIDE | BUTTON_FLOATING | BUTTON_HIDE_AUTOHIDE
            | BUTTON_MAXIMIZE | BUTTON_MENU;
    private boolean showTitleBar = true;
    private boolean active;
    private boolean maximized;
    private final DockContext context = new DockContext();
    private DockingManager dockingManager;
    private Component lastFocusedComponent;
    private Action closeAction = new CloseAction(this);

    private final JPanel titleBar = new JPanel(new BorderLayout());
    private final JLabel titleLabel = new JLabel();
    private final JPanel buttonRow = new JPanel(new FlowLayout(FlowLayout.RIGHT, 1, 0));
    private final JPanel body = new JPanel(new BorderLayout());
    private Container contentPane = new JPanel(new BorderLayout());
    private JComponent menuBar;
    private boolean building = true;

    public DockableFrame() {
        this("");
    }

    public DockableFrame(String key) {
        this(key, null);
    }

    public DockableFrame(String key, Icon icon) {
        super(new BorderLayout());
        this.key = key;
        this.title = key;
        this.tabTitle = key;
        this.frameIcon = icon;
        setName(key);
        titleLabel.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        titleBar.add(titleLabel, BorderLayout.CENTER);
        buttonRow.setOpaque(false);
        titleBar.add(buttonRow, BorderLayout.EAST);
        titleBar.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (dockingManager != null) {
                    if (e.isPopupTrigger()) {
                        dockingManager.showFramePopup(DockableFrame.this, titleBar, e.getX(), e.getY(), false);
                    } else if (SwingUtilities.isLeftMouseButton(e)) {
                        dockingManager.activateFrame(getKey());
                    }
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                if (dockingManager != null && e.isPopupTrigger()) {
                    dockingManager.showFramePopup(DockableFrame.this, titleBar, e.getX(), e.getY(), false);
                }
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                if (dockingManager != null && e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
                    dockingManager.titleDoubleClicked(DockableFrame.this);
                }
            }
        });
        body.add(contentPane, BorderLayout.CENTER);
        super.addImpl(titleBar, BorderLayout.NORTH, -1);
        super.addImpl(body, BorderLayout.CENTER, -1);
        building = false;
        updateTitleBar();
    }

    // ---- what goes in the frame

    /** Components added to the frame go into its content pane. */
    @Override
    protected void addImpl(Component comp, Object constraints, int index) {
        if (building) {
            super.addImpl(comp, constraints, index);
        } else {
            contentPane.add(comp, constraints, index);
        }
    }

    @Override
    public void setLayout(LayoutManager layout) {
        if (building || contentPane == null) {
            super.setLayout(layout);
        } else {
            contentPane.setLayout(layout);
        }
    }

    @Override
    public void remove(Component comp) {
        if (comp.getParent() == contentPane) {
            contentPane.remove(comp);
        } else {
            super.remove(comp);
        }
    }

    public Container getContentPane() {
        return contentPane;
    }

    public void setContentPane(Container content) {
        body.remove(contentPane);
        contentPane = content;
        body.add(content, BorderLayout.CENTER);
        body.revalidate();
    }

    /** A bar, such as a tool bar, shown above the content. */
    public void setJMenuBar(JComponent bar) {
        if (menuBar != null) {
            body.remove(menuBar);
        }
        menuBar = bar;
        if (bar != null) {
            body.add(bar, BorderLayout.NORTH);
        }
        body.revalidate();
    }

    public JComponent getJMenuBar() {
        return menuBar;
    }

    // ---- names and looks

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
        updateTitleBar();
        if (dockingManager != null) {
            dockingManager.frameTitleChanged(this);
        }
    }

    public String getTabTitle() {
        return tabTitle != null ? tabTitle : title;
    }

    public void setTabTitle(String tabTitle) {
        this.tabTitle = tabTitle;
        if (dockingManager != null) {
            dockingManager.frameTitleChanged(this);
        }
    }

    public Icon getFrameIcon() {
        return frameIcon;
    }

    public void setFrameIcon(Icon icon) {
        this.frameIcon = icon;
        updateTitleBar();
    }

    public Color getTabBackground() {
        return tabBackground;
    }

    /** The background of the frame's tab where it shares a side with other frames. */
    public void setTabBackground(Color color) {
        this.tabBackground = color;
        if (dockingManager != null) {
            dockingManager.frameTitleChanged(this);
        }
    }

    public boolean isShowTitleBar() {
        return showTitleBar;
    }

    public void setShowTitleBar(boolean show) {
        this.showTitleBar = show;
        updateTitleBar();
    }

    public int getAvailableButtons() {
        return availableButtons;
    }

    /** The title bar buttons, as a sum of the BUTTON_ values. */
    public void setAvailableButtons(int buttons) {
        this.availableButtons = buttons;
        updateTitleBar();
    }

    public DockContext getContext() {
        return context;
    }

    public void setInitMode(int mode) {
        context.setInitMode(mode);
    }

    public int getInitMode() {
        return context.getInitMode();
    }

    public void setInitSide(int side) {
        context.setInitSide(side);
    }

    public int getInitSide() {
        return context.getInitSide();
    }

    public void setInitIndex(int index) {
        context.setInitIndex(index);
    }

    public int getInitIndex() {
        return context.getInitIndex();
    }

    /** Whether the frame may be docked. */
    public void setDockable(boolean dockable) {
        context.setDockable(dockable);
        updateTitleBar();
    }

    /** Whether the frame may be floated in a window of its own. */
    public void setFloatable(boolean floatable) {
        context.setFloatable(floatable);
        updateTitleBar();
    }

    /** Whether the frame may be hidden. */
    public void setHidable(boolean hidable) {
        context.setHidable(hidable);
        updateTitleBar();
    }

    /** Whether the frame may be floated, tucked away or docked elsewhere. */
    public void setRearrangable(boolean rearrangable) {
        context.setFloatable(rearrangable);
        context.setAutohidable(rearrangable);
        updateTitleBar();
    }

    /** Shows the frame and gives it the focus, through its docking manager. */
    public void activate() {
        if (dockingManager != null) {
            dockingManager.activateFrame(getKey());
        }
    }

    // ---- state

    public DockingManager getDockingManager() {
        return dockingManager;
    }

    public void setDockingManager(DockingManager dockingManager) {
        this.dockingManager = dockingManager;
        updateTitleBar();
    }

    public boolean isDocked() {
        return context.isDocked();
    }

    public boolean isFloated() {
        return context.isFloated();
    }

    public boolean isAutohide() {
        return context.getCurrentMode() == DockContext.STATE_AUTOHIDE;
    }

    public boolean isAutohideShowing() {
        return context.isAutohideShowing();
    }

    public boolean isHidden() {
        return context.isHidden();
    }

    public boolean isMaximized() {
        return maximized;
    }

    void setMaximized(boolean maximized) {
        this.maximized = maximized;
        updateTitleBar();
    }

    public boolean isActive() {
        return active;
    }

    void setActive(boolean active) {
        this.active = active;
        updateTitleBar();
    }

    public Component getLastFocusedComponent() {
        return lastFocusedComponent;
    }

    /** The component given the focus when the frame is activated. */
    public void setLastFocusedComponent(Component component) {
        this.lastFocusedComponent = component;
    }

    public Action getCloseAction() {
        return closeAction;
    }

    /** What the close button does; by default it hides the frame. */
    public void setCloseAction(Action closeAction) {
        this.closeAction = closeAction;
    }

    // ---- listeners

    public void addDockableFrameListener(DockableFrameListener l) {
        listenerList.add(DockableFrameListener.class, l);
    }

    public void removeDockableFrameListener(DockableFrameListener l) {
        listenerList.remove(DockableFrameListener.class, l);
    }

    public DockableFrameListener[] getDockableFrameListeners() {
        return listenerList.getListeners(DockableFrameListener.class);
    }

    /** Tells every listener of the frame about an event of the given id. */
    public void fireDockableFrameEvent(int id) {
        DockableFrameEvent event = new DockableFrameEvent(this, id);
        for (DockableFrameListener l : getDockableFrameListeners()) {
            switch (id) {
                case DockableFrameEvent.DOCKABLE_FRAME_ADDED: l.dockableFrameAdded(event); break;
                case DockableFrameEvent.DOCKABLE_FRAME_REMOVED: l.dockableFrameRemoved(event); break;
                case DockableFrameEvent.DOCKABLE_FRAME_SHOWN: l.dockableFrameShown(event); break;
                case DockableFrameEvent.DOCKABLE_FRAME_HIDDEN: l.dockableFrameHidden(event); break;
                case DockableFrameEvent.DOCKABLE_FRAME_DOCKED: l.dockableFrameDocked(event); break;
                case DockableFrameEvent.DOCKABLE_FRAME_FLOATING: l.dockableFrameFloating(event); break;
                case DockableFrameEvent.DOCKABLE_FRAME_AUTOHIDDEN: l.dockableFrameAutohidden(event); break;
                case DockableFrameEvent.DOCKABLE_FRAME_AUTOHIDE_SHOWING: l.dockableFrameAutohideShowing(event); break;
                case DockableFrameEvent.DOCKABLE_FRAME_ACTIVATED: l.dockableFrameActivated(event); break;
                case DockableFrameEvent.DOCKABLE_FRAME_DEACTIVATED: l.dockableFrameDeactivated(event); break;
                case DockableFrameEvent.DOCKABLE_FRAME_TABSHOWN: l.dockableFrameTabShown(event); break;
                case DockableFrameEvent.DOCKABLE_FRAME_TABHIDDEN: l.dockableFrameTabHidden(event); break;
                case DockableFrameEvent.DOCKABLE_FRAME_MAXIMIZED: l.dockableFrameMaximized(event); break;
                case DockableFrameEvent.DOCKABLE_FRAME_RESTORED: l.dockableFrameRestored(event); break;
                case DockableFrameEvent.DOCKABLE_FRAME_MOVED: l.dockableFrameMoved(event); break;
                default: l.dockableFrameTransferred(event);
            }
        }
    }

    // ---- title bar

    /** Rebuilds the title bar for the frame's title, state and buttons. */
    void updateTitleBar() {
        if (building) {
            return;
        }
        titleBar.setVisible(showTitleBar && (dockingManager == null || dockingManager.isShowTitleBar()));
        titleLabel.setText(title);
        titleLabel.setIcon(frameIcon);
        Color selection = UIManager.getColor("InternalFrame.activeTitleBackground");
        Color inactive = UIManager.getColor("InternalFrame.inactiveTitleBackground");
        titleBar.setBackground(active && selection != null ? selection : inactive != null ? inactive : Color.LIGHT_GRAY);
        Color fg = UIManager.getColor(active ? "InternalFrame.activeTitleForeground" : "InternalFrame.inactiveTitleForeground");
        titleLabel.setForeground(fg);
        titleLabel.setFont(titleLabel.getFont().deriveFont(active ? Font.BOLD : Font.PLAIN));
        buttonRow.removeAll();
        boolean rearrangable = dockingManager == null || dockingManager.isRearrangable();
        if ((availableButtons & BUTTON_MENU) != 0 && dockingManager != null) {
            buttonRow.add(titleButton(TitleIcon.MENU, "Options", e -> {
                JButton b = (JButton) e.getSource();
                dockingManager.showFramePopup(this, b, 0, b.getHeight(), false);
            }));
        }
        if ((availableButtons & BUTTON_FLOATING) != 0 && rearrangable && context.isFloatable() && !isAutohideShowing()) {
            buttonRow.add(titleButton(isFloated() ? TitleIcon.DOCK : TitleIcon.FLOAT, isFloated() ? "Dock" : "Float", e -> {
                if (isFloated()) {
                    dockingManager.dockFrame(getKey());
                } else {
                    dockingManager.floatFrame(getKey());
                }
            }));
        }
        if ((availableButtons & BUTTON_AUTOHIDE) != 0 && rearrangable && context.isAutohidable() && !isFloated()) {
            buttonRow.add(titleButton(context.isAutohidden() ? TitleIcon.DOCK : TitleIcon.AUTOHIDE, context.isAutohidden() ? "Dock" : "Auto Hide", e -> {
                if (context.isAutohidden()) {
                    dockingManager.dockFrame(getKey());
                } else {
                    dockingManager.autohideFrame(getKey());
                }
            }));
        }
        if ((availableButtons & BUTTON_HIDE_AUTOHIDE) != 0 && isAutohideShowing()) {
            buttonRow.add(titleButton(TitleIcon.HIDE, "Hide", e -> dockingManager.hideAutohideShowing()));
        }
        if ((availableButtons & BUTTON_MAXIMIZE) != 0 && isDocked() && context.isMaximizable()) {
            buttonRow.add(titleButton(maximized ? TitleIcon.RESTORE : TitleIcon.MAXIMIZE, maximized ? "Restore" : "Maximize",
                    e -> dockingManager.toggleMaximizeFrame(getKey())));
        }
        if ((availableButtons & BUTTON_CLOSE) != 0 && context.isHidable()) {
            buttonRow.add(titleButton(TitleIcon.CLOSE, "Close", e -> closeAction.actionPerformed(
                    new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "close"))));
        }
        for (Component b : buttonRow.getComponents()) {
            b.setEnabled(dockingManager != null);
        }
        titleBar.revalidate();
        titleBar.repaint();
    }

    private JButton titleButton(TitleIcon icon, String tip, java.awt.event.ActionListener action) {
        JButton button = new JButton(icon);
        button.setToolTipText(tip);
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setFocusable(false);
        button.setBorderPainted(false);
        button.setContentAreaFilled(false);
        button.setPreferredSize(new Dimension(18, 16));
        button.addActionListener(action);
        return button;
    }

    /** The small marks on the title bar buttons. */
    private enum TitleIcon implements Icon {
        MENU, FLOAT, DOCK, AUTOHIDE, HIDE, MAXIMIZE, RESTORE, CLOSE;

        public void paintIcon(Component c, java.awt.Graphics g, int x, int y) {
            java.awt.Graphics2D g2 = (java.awt.Graphics2D) g.create();
            g2.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(c.isEnabled() ? c.getForeground() : Color.GRAY);
            g2.translate(x, y);
            switch (this) {
                case MENU:
                    g2.fillPolygon(new int[]{2, 10, 6}, new int[]{4, 4, 9}, 3);
                    break;
                case FLOAT:
                    g2.drawRect(1, 3, 7, 6);
                    g2.drawRect(4, 1, 7, 6);
                    break;
                case DOCK:
                    g2.fillRect(1, 1, 10, 3);
                    g2.drawRect(1, 1, 10, 9);
                    break;
                case AUTOHIDE:
                    g2.drawRect(3, 1, 5, 6);
                    g2.drawLine(1, 7, 10, 7);
                    g2.drawLine(6, 8, 6, 11);
                    break;
                case HIDE:
                    g2.drawLine(2, 9, 10, 9);
                    break;
                case MAXIMIZE:
                    g2.drawRect(1, 1, 10, 9);
                    g2.drawLine(1, 2, 11, 2);
                    break;
                case RESTORE:
                    g2.drawRect(1, 4, 7, 6);
                    g2.drawRect(4, 1, 7, 6);
                    break;
                default:
                    g2.drawLine(2, 2, 10, 10);
                    g2.drawLine(10, 2, 2, 10);
            }
            g2.dispose();
        }

        public int getIconWidth() {
            return 12;
        }

        public int getIconHeight() {
            return 12;
        }
    }

    /** Hides its frame through the frame's docking manager. */
    public static class CloseAction extends AbstractAction {
        private final DockableFrame frame;

        public CloseAction(DockableFrame frame) {
            super("Close");
            this.frame = frame;
        }

        public void actionPerformed(ActionEvent e) {
            if (frame.getDockingManager() != null) {
                frame.getDockingManager().hideFrame(frame.getKey());
            }
        }
    }
}
