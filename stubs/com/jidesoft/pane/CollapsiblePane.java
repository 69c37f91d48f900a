// Stand-in for the commercial JIDE class com.jidesoft.pane.CollapsiblePane (not on Maven Central): a titled pane whose content opens and closes when its title is clicked.
package com.jidesoft.pane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import com.jidesoft.pane.event.CollapsiblePaneEvent;
import com.jidesoft.pane.event.CollapsiblePaneListener;

public class CollapsiblePane extends JPanel {

    /** A filled title bar with the open or closed mark on the right. */
    public static final int DROPDOWN_STYLE = 0;
    /** A tree-like mark left of the title. */
    public static final int TREE_STYLE = 1;
    /** The title alone. */
    public static final int PLAIN_STYLE = 2;
    /** The title followed by a line. */
    public static final int SEPARATOR_STYLE = 3;

    private final JLabel titleLabel = new JLabel();
    private final JPanel titleBar = new JPanel(new BorderLayout()) {
        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            if (style == SEPARATOR_STYLE) {
                int x = titleLabel.getX() + titleLabel.getPreferredSize().width + 6;
                g.setColor(Color.GRAY);
                g.drawLine(x, getHeight() / 2, getWidth() - 2, getHeight() / 2);
            }
        }
    };
    private final JLabel markLabel = new JLabel();
    private Container contentPane = new JPanel(new BorderLayout());
    private Icon icon;
    private boolean collapsed;
    private boolean emphasized;
    private boolean contentAreaFilled = true;
    private int style = DROPDOWN_STYLE;

    public CollapsiblePane() {
        this(null);
    }

    public CollapsiblePane(String title) {
        super(new BorderLayout());
        titleLabel.setText(title);
        titleBar.setBorder(BorderFactory.createEmptyBorder(3, 4, 3, 4));
        titleBar.add(titleLabel, BorderLayout.CENTER);
        titleBar.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        // On the pane, so that the pane's own mouse listeners hear its title too.
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (isEnabled() && e.getButton() == MouseEvent.BUTTON1 && e.getY() < titleBar.getHeight()) {
                    try {
                        setCollapsed(!collapsed);
                    } catch (PropertyVetoException ex) {
                        // a listener kept the pane as it is
                    }
                }
            }
        });
        add(titleBar, BorderLayout.NORTH);
        add(contentPane, BorderLayout.CENTER);
        updateTitleBar();
    }

    /** As tall as it needs, as wide as it is given, so that panes stack rather than stretch. */
    @Override
    public java.awt.Dimension getMaximumSize() {
        return new java.awt.Dimension(Integer.MAX_VALUE, getPreferredSize().height);
    }

    public String getTitle() {
        return titleLabel.getText();
    }

    public void setTitle(String title) {
        titleLabel.setText(title);
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
        titleLabel.setIcon(icon);
    }

    public Container getContentPane() {
        return contentPane;
    }

    public void setContentPane(Container content) {
        remove(contentPane);
        contentPane = content;
        add(content, BorderLayout.CENTER);
        content.setVisible(!collapsed);
        revalidate();
        repaint();
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
        updateTitleBar();
    }

    public boolean isEmphasized() {
        return emphasized;
    }

    /** Shows the title in bold on a stronger background. */
    public void setEmphasized(boolean emphasized) {
        this.emphasized = emphasized;
        updateTitleBar();
    }

    public boolean isContentAreaFilled() {
        return contentAreaFilled;
    }

    /** Whether the title bar and content are painted with their background. */
    public void setContentAreaFilled(boolean filled) {
        this.contentAreaFilled = filled;
        if (contentPane instanceof JComponent) {
            ((JComponent) contentPane).setOpaque(filled);
        }
        setOpaque(filled);
        updateTitleBar();
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    /** Opens or closes the content; a vetoable change listener of "collapsed" may refuse. */
    public void setCollapsed(boolean collapse) throws PropertyVetoException {
        if (collapse == collapsed) {
            return;
        }
        fireVetoableChange("collapsed", collapsed, collapse);
        fire(collapse ? CollapsiblePaneEvent.PANE_COLLAPSING : CollapsiblePaneEvent.PANE_EXPANDING);
        collapsed = collapse;
        contentPane.setVisible(!collapse);
        updateTitleBar();
        revalidate();
        repaint();
        firePropertyChange("collapsed", !collapse, collapse);
        fire(collapse ? CollapsiblePaneEvent.PANE_COLLAPSED : CollapsiblePaneEvent.PANE_EXPANDED);
    }

    /** Opens or closes the content, ignoring a refusal. */
    public void collapse(boolean collapse) {
        try {
            setCollapsed(collapse);
        } catch (PropertyVetoException e) {
            // refused by a listener: the pane stays as it is
        }
    }

    public void addCollapsiblePaneListener(CollapsiblePaneListener l) {
        listenerList.add(CollapsiblePaneListener.class, l);
    }

    public void removeCollapsiblePaneListener(CollapsiblePaneListener l) {
        listenerList.remove(CollapsiblePaneListener.class, l);
    }

    private void fire(int id) {
        CollapsiblePaneEvent event = new CollapsiblePaneEvent(this, id);
        for (CollapsiblePaneListener l : listenerList.getListeners(CollapsiblePaneListener.class)) {
            switch (id) {
                case CollapsiblePaneEvent.PANE_EXPANDING:
                    l.paneExpanding(event);
                    break;
                case CollapsiblePaneEvent.PANE_EXPANDED:
                    l.paneExpanded(event);
                    break;
                case CollapsiblePaneEvent.PANE_COLLAPSING:
                    l.paneCollapsing(event);
                    break;
                default:
                    l.paneCollapsed(event);
            }
        }
    }

    private void updateTitleBar() {
        Icon mark = UIManager.getIcon(collapsed ? "Tree.collapsedIcon" : "Tree.expandedIcon");
        titleBar.remove(markLabel);
        markLabel.setIcon(style == PLAIN_STYLE || style == SEPARATOR_STYLE ? null : mark);
        if (style == TREE_STYLE) {
            titleBar.add(markLabel, BorderLayout.WEST);
        } else if (style == DROPDOWN_STYLE) {
            titleBar.add(markLabel, BorderLayout.EAST);
        }
        markLabel.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 4));
        titleLabel.setHorizontalAlignment(SwingConstants.LEADING);
        Font font = UIManager.getFont("Label.font");
        titleLabel.setFont(font == null ? null : font.deriveFont(emphasized || style == DROPDOWN_STYLE ? Font.BOLD : Font.PLAIN));
        Color base = UIManager.getColor("Panel.background");
        if (base == null) {
            base = Color.LIGHT_GRAY;
        }
        titleBar.setOpaque(contentAreaFilled && style == DROPDOWN_STYLE);
        titleBar.setBackground(emphasized ? base.darker() : base);
        titleBar.revalidate();
        titleBar.repaint();
    }
}
