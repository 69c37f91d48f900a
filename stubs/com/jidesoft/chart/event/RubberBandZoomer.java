// Stand-in for the commercial JIDE Charts class RubberBandZoomer (not on Maven Central): drags out a rectangle on a chart to zoom into, a click asking to zoom back.
package com.jidesoft.chart.event;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

import com.jidesoft.chart.Chart;
import com.jidesoft.chart.Drawable;

public class RubberBandZoomer implements Drawable, MouseListener, MouseMotionListener {

    private final Chart chart;
    private final EventListenerList listeners = new EventListenerList();
    private Point start;
    private Rectangle band;

    public RubberBandZoomer(Chart chart) {
        this.chart = chart;
    }

    public void addZoomListener(ZoomListener l) {
        listeners.add(ZoomListener.class, l);
    }

    public void removeZoomListener(ZoomListener l) {
        listeners.remove(ZoomListener.class, l);
    }

    private void fire(ChartSelectionEvent e) {
        for (ZoomListener l : listeners.getListeners(ZoomListener.class)) {
            l.zoomChanged(e);
        }
        chart.repaint();
    }

    public void draw(Graphics g) {
        if (band != null) {
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setColor(new Color(128, 128, 255, 60));
            g2.fill(band);
            g2.setColor(Color.LIGHT_GRAY);
            g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f, new float[]{4f, 4f}, 0f));
            g2.draw(band);
            g2.dispose();
        }
    }

    public void mousePressed(MouseEvent e) {
        if (SwingUtilities.isLeftMouseButton(e)) {
            start = e.getPoint();
            band = null;
        }
    }

    public void mouseDragged(MouseEvent e) {
        if (start != null) {
            band = new Rectangle(Math.min(start.x, e.getX()), Math.min(start.y, e.getY()),
                    Math.abs(e.getX() - start.x), Math.abs(e.getY() - start.y));
            chart.repaint();
        }
    }

    public void mouseReleased(MouseEvent e) {
        if (start == null) {
            return;
        }
        Rectangle done = band;
        Point at = start;
        start = null;
        band = null;
        if (done != null && done.width > 3 && done.height > 3) {
            fire(new RectangleSelectionEvent(chart, done));
        } else if (SwingUtilities.isLeftMouseButton(e)) {
            fire(new PointSelectionEvent(chart, at));
        }
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
    }
}
