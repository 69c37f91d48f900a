// Stand-in for the commercial JIDE Charts class Chart (not on Maven Central): draws series of points on x and y axes with Java2D: grid, tick labels, lines, fills, point marks, highlights and overlays.
package com.jidesoft.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

import com.jidesoft.chart.axis.Axis;
import com.jidesoft.chart.axis.TimeAxis;
import com.jidesoft.chart.event.PointSelection;
import com.jidesoft.chart.model.ChartModel;
import com.jidesoft.chart.model.Chartable;
import com.jidesoft.chart.model.Highlight;
import com.jidesoft.chart.model.Highlightable;
import com.jidesoft.chart.render.DefaultLineRenderer;
import com.jidesoft.chart.render.DefaultPointRenderer;
import com.jidesoft.chart.render.LineRenderer;
import com.jidesoft.chart.render.PointRenderer;
import com.jidesoft.chart.style.ChartStyle;

public class Chart extends JPanel {

    private static final int TICKS = 8;

    private final Map<ChartModel, ChartStyle> models = new LinkedHashMap<>();
    private final Map<ChartModel, LineRenderer> lineRenderers = new HashMap<>();
    private final Map<Highlight, ChartStyle> highlightStyles = new HashMap<>();
    private final List<Drawable> drawables = new ArrayList<>();
    private final ChangeListener modelListener = e -> modelChanged();
    private Axis xAxis = new TimeAxis();
    private Axis yAxis = new Axis();
    private LineRenderer lineRenderer = new DefaultLineRenderer(this);
    private PointRenderer pointRenderer = new DefaultPointRenderer();
    private AutoRanger autoRanger = new DefaultAutoRanger();
    private boolean autoRanging;
    private Color panelBackground = Color.WHITE;
    private Color chartBackground = Color.WHITE;
    private Color gridColor = Color.LIGHT_GRAY;
    private Color tickColor = Color.DARK_GRAY;
    private Color labelColor = Color.DARK_GRAY;
    private boolean verticalGridLinesVisible = true;
    private boolean horizontalGridLinesVisible = true;
    private boolean repaintPending;

    public Chart() {
        setOpaque(true);
    }

    // ---- models

    public void addModel(ChartModel model, ChartStyle style) {
        models.put(model, style == null ? new ChartStyle() : style);
        model.addChartModelListener(modelListener);
        modelChanged();
    }

    public void addModel(ChartModel model) {
        addModel(model, new ChartStyle());
    }

    public void removeModel(ChartModel model) {
        if (models.remove(model) != null) {
            model.removeChartModelListener(modelListener);
            lineRenderers.remove(model);
            modelChanged();
        }
    }

    public void removeModels() {
        for (ChartModel model : new ArrayList<>(models.keySet())) {
            model.removeChartModelListener(modelListener);
        }
        models.clear();
        lineRenderers.clear();
        modelChanged();
    }

    public List<ChartModel> getModels() {
        return new ArrayList<>(models.keySet());
    }

    /** The model of this name, or null. */
    public ChartModel getModel(String name) {
        for (ChartModel model : models.keySet()) {
            if (name != null && name.equals(model.getName())) {
                return model;
            }
        }
        return null;
    }

    /** The model at this position in the order added, or null. */
    public ChartModel getModel(int index) {
        List<ChartModel> list = getModels();
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    public ChartStyle getStyle(ChartModel model) {
        return models.get(model);
    }

    public void setStyle(ChartModel model, ChartStyle style) {
        if (models.containsKey(model)) {
            models.put(model, style);
            repaint();
        }
    }

    public void setHighlightStyle(Highlight highlight, ChartStyle style) {
        highlightStyles.put(highlight, style);
    }

    public ChartStyle getHighlightStyle(Highlight highlight) {
        return highlightStyles.get(highlight);
    }

    public void addDrawable(Drawable drawable) {
        drawables.add(drawable);
        repaint();
    }

    public void removeDrawable(Drawable drawable) {
        drawables.remove(drawable);
        repaint();
    }

    /** Data changes may come fast and from any thread: the chart is ranged and repainted once on the event thread. */
    private void modelChanged() {
        if (repaintPending) {
            return;
        }
        repaintPending = true;
        SwingUtilities.invokeLater(() -> {
            repaintPending = false;
            if (autoRanging) {
                autoRange();
            }
            repaint();
        });
    }

    // ---- renderers

    public LineRenderer getLineRenderer() {
        return lineRenderer;
    }

    public void setLineRenderer(LineRenderer renderer) {
        this.lineRenderer = renderer;
        repaint();
    }

    /** The renderer of one model; null when it uses the chart's. */
    public LineRenderer getLineRenderer(ChartModel model) {
        return lineRenderers.get(model);
    }

    public void setLineRenderer(ChartModel model, LineRenderer renderer) {
        lineRenderers.put(model, renderer);
        repaint();
    }

    public PointRenderer getPointRenderer() {
        return pointRenderer;
    }

    public void setPointRenderer(PointRenderer renderer) {
        this.pointRenderer = renderer;
        repaint();
    }

    // ---- axes and ranging

    public Axis getXAxis() {
        return xAxis;
    }

    public void setXAxis(Axis axis) {
        if (axis != null) {
            this.xAxis = axis;
            modelChanged();
        }
    }

    public Axis getYAxis() {
        return yAxis;
    }

    public void setYAxis(Axis axis) {
        if (axis != null) {
            this.yAxis = axis;
            modelChanged();
        }
    }

    public boolean isAutoRanging() {
        return autoRanging;
    }

    /** Whether the axes follow the data, except an axis given a range of its own. */
    public void setAutoRanging(boolean autoRanging) {
        this.autoRanging = autoRanging;
        modelChanged();
    }

    public AutoRanger getAutoRanger() {
        return autoRanger;
    }

    public void setAutoRanger(AutoRanger autoRanger) {
        this.autoRanger = autoRanger;
        modelChanged();
    }

    /** Ranges the axes to the points of the models whose lines or points show. */
    public void autoRange() {
        Rectangle2D data = null;
        for (Map.Entry<ChartModel, ChartStyle> e : models.entrySet()) {
            if (!e.getValue().isLinesVisible() && !e.getValue().isPointsVisible()) {
                continue;
            }
            for (Chartable c : e.getKey()) {
                double x = c.getX().position();
                double y = c.getY().position();
                if (data == null) {
                    data = new Rectangle2D.Double(x, y, 0, 0);
                } else {
                    data.add(x, y);
                }
            }
        }
        Rectangle2D r = autoRanger.ranges(data);
        if (!xAxis.isManualRange()) {
            xAxis.setAutoRange(xAxis.createRange(r.getMinX(), r.getMaxX()));
        }
        if (!yAxis.isManualRange()) {
            yAxis.setAutoRange(yAxis.createRange(r.getMinY(), r.getMaxY()));
        }
    }

    // ---- colours

    public void setPanelBackground(Color color) {
        this.panelBackground = color;
        repaint();
    }

    public Color getPanelBackground() {
        return panelBackground;
    }

    public void setChartBackground(Color color) {
        this.chartBackground = color;
        repaint();
    }

    public Color getChartBackground() {
        return chartBackground;
    }

    public void setGridColor(Color color) {
        this.gridColor = color;
        repaint();
    }

    public Color getGridColor() {
        return gridColor;
    }

    public void setTickColor(Color color) {
        this.tickColor = color;
        repaint();
    }

    public Color getTickColor() {
        return tickColor;
    }

    public void setLabelColor(Color color) {
        this.labelColor = color;
        repaint();
    }

    public Color getLabelColor() {
        return labelColor;
    }

    public void setVerticalGridLinesVisible(boolean visible) {
        this.verticalGridLinesVisible = visible;
        repaint();
    }

    public void setHorizontalGridLinesVisible(boolean visible) {
        this.horizontalGridLinesVisible = visible;
        repaint();
    }

    // ---- geometry

    /** The plot area, inside the room kept for the tick labels. */
    public Rectangle getPlotArea() {
        Insets in = getInsets();
        FontMetrics fm = getFontMetrics(getFont());
        int left = in.left + 4 + (yAxis.isVisible() ? fm.stringWidth("-00000.0") + 6 : 0);
        int bottom = in.bottom + 4 + (xAxis.isVisible() ? fm.getHeight() + 4 : 0);
        int top = in.top + 6;
        int right = in.right + 10;
        return new Rectangle(left, top, Math.max(1, getWidth() - left - right), Math.max(1, getHeight() - top - bottom));
    }

    public int getChartHeight() {
        Rectangle plot = getPlotArea();
        return plot.y + plot.height;
    }

    /** The right end of the plot area, in pixels. */
    public int getXEnd() {
        Rectangle plot = getPlotArea();
        return plot.x + plot.width;
    }

    /** The pixel showing a point given in the axes' values. */
    public Point calculatePixelPoint(Point2D user) {
        Point2D p = pixel(user.getX(), user.getY(), getPlotArea());
        return new Point((int) Math.round(p.getX()), (int) Math.round(p.getY()));
    }

    private Point2D pixel(double x, double y, Rectangle plot) {
        double xs = xAxis.maximum() - xAxis.minimum();
        double ys = yAxis.maximum() - yAxis.minimum();
        double px = plot.x + (xs == 0 ? 0 : (x - xAxis.minimum()) / xs * plot.width);
        double py = plot.y + plot.height - (ys == 0 ? 0 : (y - yAxis.minimum()) / ys * plot.height);
        return new Point2D.Double(px, py);
    }

    /** The axes' values at a pixel, or null when the pixel is outside the plot area. */
    public Point2D calculateUserPoint(Point pixel) {
        Rectangle plot = getPlotArea();
        if (!plot.contains(pixel) && !(pixel.x == plot.x + plot.width || pixel.y == plot.y + plot.height)) {
            return null;
        }
        double x = xAxis.minimum() + (pixel.x - plot.x) / (double) plot.width * (xAxis.maximum() - xAxis.minimum());
        double y = yAxis.minimum() + (plot.y + plot.height - pixel.y) / (double) plot.height * (yAxis.maximum() - yAxis.minimum());
        return new Point2D.Double(x, y);
    }

    /** The point of the model nearest the pixel, with its distance in pixels. */
    public PointSelection nearestPoint(Point pixel, ChartModel model) {
        Rectangle plot = getPlotArea();
        Chartable best = null;
        double distance = Double.MAX_VALUE;
        for (Chartable c : model) {
            double d = pixel(c.getX().position(), c.getY().position(), plot).distance(pixel);
            if (d < distance) {
                distance = d;
                best = c;
            }
        }
        return new PointSelection(best, distance);
    }

    /** The shown model with a point nearest the pixel, or null. */
    public ChartModel nearestModel(Point pixel) {
        ChartModel best = null;
        double distance = Double.MAX_VALUE;
        for (Map.Entry<ChartModel, ChartStyle> e : models.entrySet()) {
            if (!e.getValue().isLinesVisible() && !e.getValue().isPointsVisible() || e.getKey().getPointCount() == 0) {
                continue;
            }
            double d = nearestPoint(pixel, e.getKey()).getDistance();
            if (d < distance) {
                distance = d;
                best = e.getKey();
            }
        }
        return best;
    }

    // ---- painting

    @Override
    protected void paintComponent(Graphics graphics) {
        Graphics2D g = (Graphics2D) graphics.create();
        try {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setColor(panelBackground != null ? panelBackground : getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
            Rectangle plot = getPlotArea();
            g.setColor(chartBackground != null ? chartBackground : getBackground());
            g.fill(plot);
            paintGridAndTicks(g, plot);
            Graphics2D clipped = (Graphics2D) g.create();
            clipped.clip(plot);
            for (Map.Entry<ChartModel, ChartStyle> e : new ArrayList<>(models.entrySet())) {
                paintModel(clipped, e.getKey(), e.getValue(), plot);
            }
            clipped.dispose();
            for (Drawable d : new ArrayList<>(drawables)) {
                d.draw(g);
            }
        } finally {
            g.dispose();
        }
    }

    private void paintGridAndTicks(Graphics2D g, Rectangle plot) {
        FontMetrics fm = g.getFontMetrics(getFont());
        g.setFont(getFont());
        g.setStroke(new BasicStroke(1f));
        int labelWidth = Math.max(fm.stringWidth(xAxis.format(xAxis.minimum())), fm.stringWidth(xAxis.format(xAxis.maximum())));
        int xTicks = Math.max(1, Math.min(TICKS, plot.width / (labelWidth + 16)));
        for (int i = 0; i <= xTicks; i++) {
            double fx = xAxis.minimum() + i * (xAxis.maximum() - xAxis.minimum()) / xTicks;
            int x = plot.x + i * plot.width / xTicks;
            if (verticalGridLinesVisible && gridColor != null) {
                g.setColor(gridColor);
                g.drawLine(x, plot.y, x, plot.y + plot.height);
            }
            if (xAxis.isVisible()) {
                if (xAxis.isTicksVisible()) {
                    g.setColor(tickColor);
                    g.drawLine(x, plot.y + plot.height, x, plot.y + plot.height + 3);
                }
                String label = xAxis.format(fx);
                g.setColor(labelColor);
                g.drawString(label, Math.min(getWidth() - fm.stringWidth(label), Math.max(0, x - fm.stringWidth(label) / 2)),
                        plot.y + plot.height + 4 + fm.getAscent());
            }
        }
        for (int i = 0; i <= TICKS / 2; i++) {
            double fy = yAxis.minimum() + i * (yAxis.maximum() - yAxis.minimum()) / (TICKS / 2);
            int y = plot.y + plot.height - i * plot.height / (TICKS / 2);
            if (horizontalGridLinesVisible && gridColor != null) {
                g.setColor(gridColor);
                g.drawLine(plot.x, y, plot.x + plot.width, y);
            }
            if (yAxis.isVisible()) {
                if (yAxis.isTicksVisible()) {
                    g.setColor(tickColor);
                    g.drawLine(plot.x - 3, y, plot.x, y);
                }
                String label = yAxis.format(fy);
                g.setColor(labelColor);
                g.drawString(label, plot.x - 5 - fm.stringWidth(label), y + fm.getAscent() / 2);
            }
        }
    }

    private void paintModel(Graphics2D g, ChartModel model, ChartStyle style, Rectangle plot) {
        List<Point2D> pixels = new ArrayList<>();
        List<Chartable> points = new ArrayList<>();
        for (Chartable c : model) {
            pixels.add(pixel(c.getX().position(), c.getY().position(), plot));
            points.add(c);
        }
        if (pixels.isEmpty()) {
            return;
        }
        if (style.isLinesVisible()) {
            LineRenderer renderer = lineRenderers.getOrDefault(model, lineRenderer);
            double baseline = pixel(0, Math.max(yAxis.minimum(), Math.min(yAxis.maximum(), 0)), plot).getY();
            renderer.renderLine(g, pixels.toArray(new Point2D[0]), style, baseline);
        }
        for (int i = 0; i < points.size(); i++) {
            Chartable c = points.get(i);
            Highlight highlight = c instanceof Highlightable ? ((Highlightable) c).getHighlight() : null;
            ChartStyle highlighted = highlight == null ? null : highlightStyles.get(highlight);
            if (highlighted != null) {
                pointRenderer.renderPoint(g, pixels.get(i).getX(), pixels.get(i).getY(), highlighted);
            } else if (style.isPointsVisible()) {
                pointRenderer.renderPoint(g, pixels.get(i).getX(), pixels.get(i).getY(), style);
            }
        }
    }
}
