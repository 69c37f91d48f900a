// Stand-in for the commercial JIDE class com.jidesoft.tooltip.BalloonTip (not on Maven Central): shows a component in a balloon pointing at a spot of another component.
package com.jidesoft.tooltip;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import com.jidesoft.tooltip.shapes.RoundedRectangularBalloonShape;

public class BalloonTip extends JPanel {

    private BalloonShape balloonShape = new RoundedRectangularBalloonShape();
    private Popup popup;

    public BalloonTip(JComponent content) {
        super(new BorderLayout());
        setOpaque(false);
        add(content, BorderLayout.CENTER);
        content.setOpaque(false);
        updateInsets();
    }

    public BalloonShape getBalloonShape() {
        return balloonShape;
    }

    public void setBalloonShape(BalloonShape shape) {
        this.balloonShape = shape;
        updateInsets();
        repaint();
    }

    private void updateInsets() {
        java.awt.Insets in = balloonShape.getInsets();
        setBorder(BorderFactory.createEmptyBorder(in.top, in.left, in.bottom, in.right));
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Shape outline = balloonShape.createOutline(new Rectangle(0, 0, getWidth(), getHeight()));
        Color fill = UIManager.getColor("ToolTip.background");
        g2.setColor(fill != null ? fill : new Color(255, 255, 225));
        g2.fill(outline);
        g2.setColor(Color.GRAY);
        g2.draw(outline);
        g2.dispose();
    }

    /** Shows the balloon with its pointer at (x, y) of the owner. */
    public void show(Component owner, int x, int y) {
        hide();
        Point p = new Point(x, y);
        SwingUtilities.convertPointToScreen(p, owner);
        setSize(getPreferredSize());
        popup = PopupFactory.getSharedInstance().getPopup(owner, this, p.x - balloonShape.getInsets().left, p.y);
        popup.show();
    }

    public void hide() {
        if (popup != null) {
            popup.hide();
            popup = null;
        }
    }

    public boolean isShowing() {
        return popup != null && super.isShowing();
    }
}
