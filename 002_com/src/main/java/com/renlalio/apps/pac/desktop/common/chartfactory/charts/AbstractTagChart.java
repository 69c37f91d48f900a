/*
 * Plots live tag values as time-series lines, one chart model per tag legend, with stored display
 * options, rubber-band zoom and a hover tooltip. Samples flow from the dataView recorder's
 * property events through onValueUpdated onto the event dispatch thread. There appendPoint adds a
 * point to the model named after the tag and trims it to historyCount. The legends vector, the
 * models and the recorder's tag list are kept in step by addTags, addLegends, syncModels and
 * syncTags, and boolean tags get separate vertical offsets from nextOffset so they can be stacked.
 * Each setter of a display option stores its value in a field and then writes all options through
 * the ChartSettings helper, which also loads the first values before initChart runs.
 */
package com.renlalio.apps.pac.desktop.common.chartfactory.charts;

import com.renlalio.apps.util.PreferenceNodes;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTagList;
import com.jidesoft.chart.Chart;
import com.jidesoft.chart.DefaultAutoRanger;
import com.jidesoft.chart.Drawable;
import com.jidesoft.chart.axis.Axis;
import com.jidesoft.chart.event.ChartSelectionEvent;
import com.jidesoft.chart.event.PointSelection;
import com.jidesoft.chart.event.PointSelectionEvent;
import com.jidesoft.chart.event.RectangleSelectionEvent;
import com.jidesoft.chart.event.RubberBandZoomer;
import com.jidesoft.chart.event.ZoomFrame;
import com.jidesoft.chart.event.ZoomListener;
import com.jidesoft.chart.model.ChartModel;
import com.jidesoft.chart.model.ChartPoint;
import com.jidesoft.chart.model.Chartable;
import com.jidesoft.chart.model.DefaultChartModel;
import com.jidesoft.chart.model.Highlight;
import com.jidesoft.chart.model.Highlightable;
import com.jidesoft.chart.render.DefaultLineRenderer;
import com.jidesoft.chart.render.DefaultPointRenderer;
import com.jidesoft.chart.render.LineRenderer;
import com.jidesoft.chart.render.SmoothLineRenderer;
import com.jidesoft.chart.render.StepLineRenderer;
import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.range.NumericRange;
import com.jidesoft.range.Range;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.awt.print.Printable;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.security.AccessControlException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Stack;
import java.util.Vector;
import java.util.prefs.Preferences;
import java.util.stream.Collectors;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

import unnamed.AppLogger;
import unnamed.GraphOptionsDialog;
import unnamed.TagSample;
import unnamed.TagTrendRecorder;

public abstract class AbstractTagChart extends Chart implements Printable {

    /**
     * Legends in display order, matched to models by tag name; reorderModels also relies on each
     * legend's index matching the index of its chart model.
     */
    private Vector<TagLegend> legends;
    /**
     * Recorder that holds the chart's tag list and emits the value-updated and buffering events
     * handled in the constructor.
     */
    protected TagTrendRecorder dataView = new TagTrendRecorder("DataView.Chart");
    /**
     * Boolean Y offsets currently handed out, in steps of 5; nextOffset sorts it and looks for the
     * first gap.
     */
    private Vector<Integer> usedOffsets = new Vector<Integer>();

    private Color panelBackground = null;
    private Color gridColor = null;
    private Color labelColor = null;
    /**
     * Previous axis output ranges, pushed on each rectangle zoom and popped by a single click to
     * zoom back out one level; the context menu is offered only while it is empty.
     */
    private Stack<ZoomFrame> zoomStack = new Stack<>();

    /**
     * Display options; these initial values are overwritten by ChartSettings from stored
     * preferences when they can be read.
     */
    private boolean offsetBooleans = false;
    private boolean showBooleansOnly = false;
    private boolean autoScale = true;
    private boolean lineSmoothing = false;
    private boolean tooltipEnabled = false;
    private boolean lineFillEnabled = true;
    private double smoothingFactor = 0.7;
    /**
     * Maximum points kept per model; appendPoint drops the oldest point once the count goes above
     * it.
     */
    private int historyCount;
    /**
     * Scale applied to a boolean legend's offset when offsets are on: a value of 1 with offset 10
     * and multiplier 10 is plotted at 1 + 10 * 10 = 101.
     */
    private int offsetMultiplier;

    /**
     * Static, so shared by every chart and read by TooltipOverlay.draw; mouseMoved widens it for
     * long tag names.
     */
    public static int tooltipWidth = 100;
    public static int tooltipHeight = 50;

    protected static Color highlightColor = new Color (0, 75, 190);
    /**
     * Point currently highlighted under the mouse; its highlight is cleared before another point
     * takes it.
     */
    protected Chartable hoveredPoint;
    protected final Highlight selectionHighlight = new Highlight("selection");
    /**
     * Created on the first hover over a point and then added to the chart as a drawable.
     */
    protected TooltipOverlay tooltip;
    
    protected Axis xAxis = null, yAxis = null;
    /**
     * Built at the end of initChart; setTooltipEnabled adds or removes it, so that call has to
     * come after initChart, as it does in the constructor.
     */
    private MouseMotionListener mouseMotionHandler = null;
    /**
     * Tooltip position during an animated move, advanced a fraction of the remaining distance on
     * each timer tick.
     */
    private Point2D lastTarget;
    /**
     * Shared by the move animation and the delayed hide; starting a new move stops whichever of
     * them is running.
     */
    private Timer animationTimer;
    
    /**
     * Settings are loaded first so initChart sees the stored colours and options; the three
     * setters then reapply tooltip, fill and renderer state, each saving settings again.
     */
    public AbstractTagChart(String name) {
        settings = new ChartSettings(name);

        initChart();

        setTooltipEnabled(this.tooltipEnabled);
        setLineFillEnabled(this.lineFillEnabled);
        setLineSmoothing(this.lineSmoothing);

        legends = new Vector<TagLegend>();


        // When not paused, drains the recorder's pending samples, re-fires each one to this
        // chart's own listeners and queues it for plotting; while paused nothing is drained.
        dataView.addPropertyChangeListener("prop.value.updated", new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                if (!updatesPaused) {
                    List<TagSample> newSamples = dataView.pollSnapshot();
                    Iterator<TagSample> it = newSamples.iterator();
                    while (it.hasNext()) {
                        TagSample s = it.next();
                        firePropertyChange("prop.value.updated", null, s);
                        onValueUpdated(s);
                    }
                }
            }
        });

        dataView.addPropertyChangeListener("prop.value.buffering", new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent st) {
                // A buffering value of 101 lifts a pause; every buffering event is then forwarded
                // unchanged to this chart's listeners.
                if ((int) st.getNewValue() == 101) {
                    resumeUpdates();
                }
                firePropertyChange("prop.value.buffering", st.getOldValue(), st.getNewValue());
            }
    });
}

    /**
     * Prints on a white background and restores the screen background in finally, so a failed
     * print does not leave the chart white.
     */
    @Override
    public void print (Graphics graphics) {
        Color c = getBackground();
        setBackground(Color.WHITE);
        try {
            super.print(graphics);
        } finally {
            setBackground(c);
        }
    }

    /**
     * Checked only by the value-updated listener; pausing stops new points being plotted but
     * leaves the recorder running.
     */
    private boolean updatesPaused = false;

    public void pauseUpdates() {
        this.updatesPaused = true;
    }

    public void resumeUpdates() {
        this.updatesPaused = false;
    }

    /**
     * Both resume variants also start a flush timer on the recorder; which timer each starts is
     * the only difference between them.
     */
    public void resumeAndReset() {
        this.updatesPaused = false;
        this.dataView.startFlushTimer();
    }

    public void resumeAndRefresh() {
        this.updatesPaused = false;
        this.dataView.startFastFlushTimer();
    }

    public void flushData() {
        this.dataView.showRecords();
    }

    public boolean isAutoScale(){
        return this.autoScale;
    }

    public boolean isShowBooleansOnly(){
        return this.showBooleansOnly;
    }

    public boolean isOffsetBooleans(){
        return this.offsetBooleans;
    }

    public Color getPanelBackground(){
        return this.panelBackground;
    }

    public Color getGridColor(){
        return this.gridColor;
    }

    public Color getLabelColor(){
        return this.labelColor;
    }

    /**
     * Each apply method changes the chart colour and then saves all settings in one call.
     */
    public void applyPanelBackground(Color cl){
        this.panelBackground = cl;
        setPanelBackground(this.panelBackground);
        setChartBackground(this.panelBackground);
        settings.saveState();
    }

    public void applyGridColor(Color cl){
        this.gridColor = cl;
        setGridColor(this.gridColor);
        settings.saveState();
    }

    public void applyLabelColor(Color cl){
        this.labelColor = cl;
        setTickColor(this.labelColor);
        setLabelColor(this.labelColor);
        settings.saveState();
    }

    /**
     * Handle persistent user settings.
     */
    private ChartSettings settings = null;

    /**
     * Manage chart settings, handling saving and restoring of user configured graph settings.
     */
    private class ChartSettings {

        /**
         * Preference node name plus the key under which each option is stored; the node is opened
         * through PreferenceNodes.userNode.
         */
        String nodeName;
        private String offsetBooleansKey;
        private String showBooleansOnlyKey;
        private String autoScaleKey;

        private String backgroundColorKey;
        private String gridColorKey;
        private String labelColorKey;

        private String lineSmoothingKey;
        private String smoothingFactorKey;

        private String historyCountKey;
        private String offsetMultiplierKey;
        private String tooltipEnabledKey;
        private String lineFillEnabledKey;

        public ChartSettings(String nodeName) {
            this.nodeName = nodeName;
            this.offsetBooleansKey = "offsetBooleans";
            this.showBooleansOnlyKey = "showBooleansOnly";
            this.autoScaleKey = "enableAutoScale";

            this.backgroundColorKey = "graphBackGroundColor";
            this.gridColorKey = "graphGridColor";
            this.labelColorKey = "graphLabelColor";

            this.lineSmoothingKey = "enableLineSmoothing";
            this.smoothingFactorKey = "lineSmoothingFactor";

            this.historyCountKey = "historyCount";
            this.offsetMultiplierKey = "offsetMultiplier";

            this.tooltipEnabledKey = "enableTooltip";
            this.lineFillEnabledKey = "enableLineFill";

            // Defaults when a key is missing: boolean offsets on, auto scale off, black
            // background, grey grid, white labels, no smoothing with factor 0.7, 60 points of
            // history, offset multiplier 10, tooltip off, line fill on.
            try {
                Preferences prefs = PreferenceNodes.userNode(this.nodeName);
                offsetBooleans = prefs.getBoolean(offsetBooleansKey, true);
                showBooleansOnly = prefs.getBoolean(showBooleansOnlyKey, false);
                autoScale = prefs.getBoolean(autoScaleKey, false);

                panelBackground = new Color(prefs.getInt(backgroundColorKey, Color.BLACK.getRGB()));
                gridColor = new Color(prefs.getInt(gridColorKey, 0xFF666666));
                labelColor = new Color(prefs.getInt(labelColorKey, Color.WHITE.getRGB()));

                lineSmoothing = prefs.getBoolean(lineSmoothingKey, false);
                smoothingFactor = prefs.getDouble(smoothingFactorKey, 0.7);

                historyCount = prefs.getInt(historyCountKey, 60);
                offsetMultiplier = prefs.getInt(offsetMultiplierKey, 10);

                tooltipEnabled = prefs.getBoolean(tooltipEnabledKey, false);
                lineFillEnabled = prefs.getBoolean(lineFillEnabledKey, true);

            } catch (AccessControlException ace) {
                // If preferences can't be read, the outer fields keep their initializer values,
                // since restoreState does nothing.
                restoreState();
            }
        }

        /**
         * Writes every option in one go, so each setter saves the whole state rather than only the
         * value it changed; the three colour fields are read with getRGB here.
         */
        public void saveState(){

            Preferences prefs = PreferenceNodes.userNode(this.nodeName);

            prefs.putBoolean(this.offsetBooleansKey, offsetBooleans);
            prefs.putBoolean(this.showBooleansOnlyKey, showBooleansOnly);
            prefs.putBoolean(this.autoScaleKey, autoScale);
            prefs.putInt(this.backgroundColorKey, panelBackground.getRGB());
            prefs.putInt(this.gridColorKey, gridColor.getRGB());
            prefs.putInt(this.labelColorKey, labelColor.getRGB());
            prefs.putBoolean(this.lineSmoothingKey, lineSmoothing);
            prefs.putDouble(this.smoothingFactorKey, smoothingFactor);

            prefs.putInt(this.historyCountKey, historyCount);
            prefs.putInt(this.offsetMultiplierKey, offsetMultiplier);
            prefs.putBoolean(this.tooltipEnabledKey, tooltipEnabled);
            prefs.putBoolean(this.lineFillEnabledKey, lineFillEnabled);
        }

        public void restoreState() {
            //TODO is this appropriate? Is restoring state by creating object settings OK?
        }
    }

    public double getSmoothingFactor() {
        return smoothingFactor;
    }

    /**
     * Replaces the line renderer at once; a changed smoothing factor only takes effect the next
     * time updateLineRenderer runs, which setSmoothingFactor does not call.
     */
    public void setLineSmoothing(boolean lineSmoothing) {
        this.lineSmoothing = lineSmoothing;
        updateLineRenderer();
        settings.saveState();
    }

    public void setSmoothingFactor(double smoothingFactor) {
        this.smoothingFactor = smoothingFactor;
        settings.saveState();
    }

    public int getHistoryCount() {
        return this.historyCount;
    }

    public boolean isTooltipEnabled() {
        return tooltipEnabled;
    }

    /**
     * Shrinking the history clears every model's points, because appendPoint removes only one old
     * point per new sample and would otherwise keep the excess; growing keeps the points already
     * there.
     */
    public void setHistoryCount(int historyCount) {
        if(this.historyCount > historyCount){
            clearPoints2();
        }
        this.historyCount = historyCount;
        settings.saveState();
    }

    public void setOffsetBooleans(boolean offsetBooleans) {
        this.offsetBooleans = offsetBooleans;
        this.settings.saveState();
    }

    public int getOffsetMultiplier(){
        return this.offsetMultiplier;
    }

    public void setOffsetMultiplier(int offsetMultiplier) {
        this.offsetMultiplier = offsetMultiplier;
        this.settings.saveState();
    }

    /**
     * Hides any visible tooltip, then attaches or detaches the hover listener built in initChart.
     */
    public void setTooltipEnabled(boolean tooltipEnabled) {
        this.tooltipEnabled = tooltipEnabled;

        if(this.tooltip != null){
            this.tooltip.setVisible(false);
        }

        if (this.tooltipEnabled) {
            addMouseMotionListener(mouseMotionHandler);  
        } else {
            removeMouseMotionListener(mouseMotionHandler);
        }
        this.settings.saveState();
    }

    /**
     * Redoes the fill of every existing model: with fill enabled, only legends whose own fill flag
     * is set get their colour at alpha 50; all others lose their fill. Each model is expected to
     * have a legend with the same name.
     */
    public void setLineFillEnabled(boolean lineFillEnabled) {
        this.lineFillEnabled = lineFillEnabled;
        this.settings.saveState();

        for(ChartModel model : getModels()){
            TagLegend legend = findLegend(model);
            if(lineFillEnabled && legend.isFillLine()){
                getStyle(model).setLineFill(new Color(legend.getColor().getRed(), legend.getColor().getGreen(), legend.getColor().getBlue(), 50));
            }else{
                getStyle(model).setLineFill(null);
            }
        }
    }

    public boolean isLineFillEnabled(){
        return this.lineFillEnabled;
    }

    public boolean isLineSmoothing() {
        return lineSmoothing;
    }

    /**
     * Linear search by tag name; returns null when no legend matches.
     */
    private TagLegend findLegend(ChartModel model){
        TagLegend legend = null;
        for (TagLegend l : legends) {
            if (l.getTagName().equals(model.getName())) {
                legend = l;
                break;
            }
        }
        return legend;
    }

    /** Clear tag data, models, legends and graph points */
    public void clearAll() {
        // Clears the recorder, all models and legends, frees every boolean offset and lifts any
        // pause.
        dataView.clear();
        resetModels();
        usedOffsets = new Vector<Integer>();
        maxOffset = 0;
        updatesPaused = false;
        for(ChartModel m :getModels()){
            DefaultChartModel dm = (DefaultChartModel)m;
            dm.clearPoints();
        };
    }

    public void refreshView() {
        dataView.takeSnapshot();
    }

    protected int maxOffset=0;

    /**
     * Rebuilds the recorder's tag list from scratch in legend order, so it matches the legends
     * vector after each change.
     */
    public void syncTags() {
        AdcTagList al = new AdcTagList();
        for (TagLegend l : legends)
            al.addTag(l.getTag());
        dataView.setTags(al);
    }

    public Integer nextOffset() {
        // Boolean points use multiples of 5 as Y offset; the first free one is taken
        Integer res = usedOffsets.size()==0?0 : maxOffset + 5;
        Integer t = 0;
        Collections.sort(usedOffsets);
        for (Integer i : usedOffsets) {
            if (t.intValue() == i.intValue())
                t+=5;
            else {
                res = t;
                break;
            }
        }
        if (res > maxOffset)
            maxOffset = res;
        return res;
    }

    // Move the given legends to the end and re-add their models in that order
    public void reorderModels(List<TagLegend> newList) {
        // Each legend in newList must already be in legends, and the model at the same index is
        // taken to be its model. Removing and re-adding that model with its saved style and
        // renderer puts it at the end of the chart's model order, like the legend.
        for (TagLegend l : newList) {
            int idx = legends.indexOf(l);
            legends.remove(idx);
            legends.add(l);
            DefaultChartModel cm = (DefaultChartModel) getModel(idx);
            if (cm != null) {
                ChartStyle cs = getStyle(cm);
                LineRenderer lr = getLineRenderer(cm);
                removeModel(cm);
                cm.setName(l.getTagName());
                addModel(cm, cs);
                if (lr != null) {
                    setLineRenderer(cm, lr);
                }
            }
        }
    }

    /**
     * Unlike clearAll, leaves usedOffsets as it is.
     */
    protected void resetModels() {
        removeModels();
        legends.clear();
        dataView.clear();
        maxOffset = 0;

        if(this.tooltip != null){
            this.tooltip.setVisible(false);
        }
    }

    /**
     * Removes the legend's model if there is one, then drops the legend and its tag from the
     * recorder's tag list.
     */
    public void removeLegend(TagLegend sl) {
        if (sl.isBoolean())
            usedOffsets.remove(sl.getOffset());

        ChartModel cm = getModel(sl.getTagName());
        if(cm != null){
            removeModel(cm);
        }

        legends.remove(sl);
        dataView.removeTag(sl.getTag());

        if(this.tooltip != null){
            this.tooltip.setVisible(false);
        }
    }

    /**
     * Adopts the given vector itself as the legend list, so later changes by either side are
     * shared; models are only created for legends that lack one, and none are removed.
     */
    public void setLegends(Vector<TagLegend> ll) {
        legends = ll;
        dataView.clear();
        Vector<Object> st = new Vector<Object>();
        for (TagLegend l : ll)
            st.add(l.getTag());
        syncTags();
        syncModels();
    }

    /**
     * Legends are made only for tags whose names aren't already present, each with a random
     * colour. The stream is sequential, so each boolean legend's offset is in usedOffsets before
     * the next asks nextOffset: three new booleans on an empty chart get 0, 5 and 10. The local
     * list hides the field, and the whole legend field is returned, not just the new ones.
     */
    public Vector<TagLegend> addTags(java.util.Vector<AdcAbstractTag> stags) {
        List<TagLegend> legends = stags.stream().
                filter(s -> !hasLegend(s.getTagName())).
                map(tag -> new TagLegend(tag, AbstractTagChart.this.getColor())).
                peek(l -> {
                    if (l.isBoolean()) {
                        Integer o = nextOffset();
                        l.setOffset(o);
                        usedOffsets.add(o);
                    }

                    if(showBooleansOnly && !l.isBoolean()){
                        l.setLegendEnabled(false);
                    }
                }).
                collect(Collectors.toList());
        if (!legends.isEmpty())
            addLegends(legends);

        return this.legends;
    }

    /**
     * Empty input does nothing; otherwise models are created before the recorder's tag list is
     * rebuilt.
     */
    public void addLegends(List<TagLegend> legendsToAdd) {
        if (!legendsToAdd.isEmpty()) {
            legends.addAll(legendsToAdd);
            syncModels();
            syncTags();
        }
    }

    /**
     * Walks every legend, adds a model for any tag name without one and raises maxOffset to the
     * largest legend offset seen.
     */
    private void syncModels() {
        for (int i = 0; i < legends.size(); i++) {
            TagLegend l = legends.elementAt(i);
            if (getModel(l.getTagName() ) == null)
                createModel(l);
            if (l.getOffset() > maxOffset)
                maxOffset = l.getOffset();
        }
    }

    /** Create new time series for tag légend */
    private void createModel(TagLegend tl) {

        DefaultChartModel model = new DefaultChartModel(tl.getTagName());

        // Boolean tags are drawn as steps with visible points; other tags use the chart-wide line
        // renderer.
        if (tl.isBoolean()) {
            ChartStyle chartStyle = new ChartStyle(tl.getColor(), true, true).withLines();

            // Fill is the legend colour at alpha 50 out of 255.
            if(lineFillEnabled){
            chartStyle.setLineFill(new Color(tl.getColor().getRed(), tl.getColor().getGreen(), tl.getColor().getBlue(), 50));
            }

            chartStyle.setLineWidth(1);
            chartStyle.setPointSize(4);
            chartStyle.setPointColor(tl.getColor());
            chartStyle.setPointsVisible(true);

            addModel(model, chartStyle);
            setLineRenderer(model, new StepLineRenderer(this));
        } else {
            final ChartStyle cs = new ChartStyle(tl.getColor(), true, true);
            if(lineFillEnabled){
                cs.setLineFill(new Color(tl.getColor().getRed(), tl.getColor().getGreen(), tl.getColor().getBlue(), 50));
            }

            cs.setLineWidth(1);
            cs.setPointSize(4);
            cs.setPointColor(tl.getColor());

            addModel(model, cs);
        }

        // In booleans-only mode a new non-boolean model is added hidden rather than skipped, so
        // turning the mode off can show it.
        if (this.showBooleansOnly && !tl.isBoolean()) {
            getStyle(model).setLinesVisible(false);
            getStyle(model).setPointsVisible(false);
        }

    }

    /**
     * Draws again until red is at least 100; for example (40, 200, 200) is rejected and another
     * colour is drawn.
     */
    private Color getColor() {
        Random rand = new Random();
        Color clr = new Color(rand.nextInt(256), rand.nextInt(256), rand.nextInt(256));
        while (clr.getRed() < 100)
            clr = new Color(rand.nextInt(256), rand.nextInt(256), rand.nextInt(256));
        return clr;
    }

    /**
     * Empties every model but keeps the models, legends and recorder tags.
     */
    public void clearPoints2(){

        for(ChartModel m : getModels()){
            DefaultChartModel dm = (DefaultChartModel)m;
            dm.clearPoints();
        };
    } 

    /**
     * Each setter below saves settings, so the defaults are stored too; the auto ranger set here
     * is replaced again by setAutoScale.
     */
    public void resetToDefaults(){
        enableAllLegends();
        setAutoRanger(new DefaultAutoRanger());
        setOffsetBooleans(false);
        setShowBooleansOnly(false);
        setAutoScale(true);
        setLineFillEnabled(false);
        setTooltipEnabled(false);
        setLineSmoothing(false);
    }

    protected void showSettingsDialog() {
        GraphOptionsDialog gsd = new GraphOptionsDialog(UiUtils.mainFrame(), this);
        gsd.setVisible(true);
    }

    private AbstractTagChart self(){
        return this;
    }

    /**
     * The Y axis is hidden; colours come from fields that ChartSettings has already filled.
     */
    protected void initChart() {

        ChartStyle hac = new ChartStyle(highlightColor, true, true);
        ChartStyle htc = new ChartStyle(hac);
        htc.setPointSize(10);
        setHighlightStyle(selectionHighlight, htc);
        
        getYAxis().setTicksVisible(false);
        getYAxis().setVisible(false);

        setPanelBackground(panelBackground);
        setChartBackground(panelBackground);
        setGridColor(gridColor);
        setTickColor(labelColor);
        setLabelColor(labelColor);

        setVerticalGridLinesVisible(true);
        setHorizontalGridLinesVisible(true);
        DefaultPointRenderer renderer = new DefaultPointRenderer();
        renderer.setAlwaysShowOutlines(true);
        renderer.setOutlineColor(Color.black);
        renderer.setOutlineWidth(1f);
        setPointRenderer(renderer);
        updateLineRenderer();
        setXAxis(xAxis);
        setYAxis(yAxis);
        // Rubber-band zoom: dragging a rectangle zooms in and a single click zooms back out.
        RubberBandZoomer zoomer = new RubberBandZoomer(this);
        addDrawable(zoomer);
        addMouseListener(zoomer);
        addMouseMotionListener(zoomer);
        zoomer.addZoomListener(new ZoomListener() {
            @Override
            public void zoomChanged(ChartSelectionEvent event) {
                if (event instanceof RectangleSelectionEvent) {
                    // The current output ranges are pushed before the new range is applied so that
                    // a later click can restore them.
                    Range oldXOutputRange = getXAxis().getOutputRange();
                    Range oldYOutputRange = getYAxis().getOutputRange();
                    ZoomFrame zoomFrame = new ZoomFrame(oldXOutputRange, oldYOutputRange);
                    zoomStack.push(zoomFrame);
                    RectangleSelectionEvent selection = (RectangleSelectionEvent) event;
                    Rectangle rect = selection.getLocation();
                    Point oldPoint1 = rect.getLocation();
                    // Pixel Y grows downward, so the top-left corner maps to the larger data Y,
                    // which is why the Y range runs from point2 up to point1. If
                    // calculateUserPoint returns null for either corner the axis ranges stay
                    // unchanged.
                    Point oldPoint2 = new Point(oldPoint1.x + rect.width, oldPoint1.y + rect.height);
                    assert oldPoint2.x >= oldPoint1.x;
                    Point2D point1 = calculateUserPoint(oldPoint1);
                    Point2D point2 = calculateUserPoint(oldPoint2);
                    if (point1 == null || point2 == null) {
                        // don't update
                        return;
                    }
                    assert point2.getX() >= point1.getX();
                    Range xRange = new NumericRange(point1.getX(), point2.getX());
                    assert point1.getY() >= point2.getY();
                    Range yRange = new NumericRange(point2.getY(), point1.getY());
                    xAxis.setRange(xRange);
                    yAxis.setRange(yRange);
                } else if (event instanceof PointSelectionEvent) {
                    // A click with nothing on the stack does nothing.
                    if (zoomStack.size() > 0) {
                        ZoomFrame zoomFrame = zoomStack.pop();
                        Range oldXOutputRange = zoomFrame.getXRange();
                        Range oldYOutputRange = zoomFrame.getYRange();
                        xAxis.setRange(oldXOutputRange);
                        yAxis.setRange(oldYOutputRange);
                    }
                }
            }
        });

        setAutoRanging(true);
        setAutoScale(this.autoScale);

        setAutoscrolls(true);

        // mousePressed forwards to mouseReleased because platforms differ in which event reports
        // isPopupTrigger.
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                mouseReleased(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    // The menu is offered only when not zoomed in.
                    if (zoomStack.isEmpty()) {
                        JPopupMenu rightClickMenu = new JPopupMenu();
                        AbstractTagChart.this.requestFocus();

                        rightClickMenu.add(new PrintGraphAction(self()));
                        rightClickMenu.add(SaveGraphAction.getInstance(self()));
                        rightClickMenu.add(CopyGraphAction.getInstance(self()));
                        rightClickMenu.addSeparator();
                        rightClickMenu.add(GraphOptionsAction.getInstance(self()));

                        rightClickMenu.show(AbstractTagChart.this, e.getX(), e.getY());
                    }
                }
            }
        });

        // Hover handler: picks the nearest model with visible lines and its nearest point, and
        // acts only when that point is within a distance of 50 and differs from the one already
        // highlighted.
        mouseMotionHandler = new MouseMotionListener() {
            @Override
            public void mouseDragged(MouseEvent e) {}

        @Override
        public void mouseMoved(MouseEvent e) {

            Point point = e.getPoint();
            ChartModel chartModel = nearestModel(point);

            if (chartModel != null && getStyle(chartModel).isLinesVisible()) {

                PointSelection pselection = nearestPoint(point, chartModel);

                if (pselection.getDistance() < 50) {
                    if (hoveredPoint != pselection.getSelected()) {

                        if(hoveredPoint != null){
                            ((Highlightable)hoveredPoint).setHighlight(null);
                        }

                        hoveredPoint = pselection.getSelected();
                        if (hoveredPoint instanceof Highlightable) {

                            ((Highlightable)hoveredPoint).setHighlight(selectionHighlight);

                            // Names over 18 characters widen the tooltip: a 30-character name
                            // gives 30 * 2 + 125 = 185.
                            if (chartModel.getName().length() > 18) {

                                tooltipWidth = (chartModel.getName().length() * 2) + 125;
                            } else {
                                tooltipWidth = 100;
                            }

                            if(tooltip == null){
                                tooltip = new TooltipOverlay();
                                addDrawable(tooltip);
                            }

                            tooltip.setText(chartModel.getName());
                            tooltip.setValue("Value: " + hoveredPoint.getY().position());
                            repaint();
                        }
                        // Reached only when the hovered point changes, so resting on one point
                        // does not restart the animation.
                        showTooltipAt(tooltipPosition(pselection));
                    }
                }
                pselection.getSelected();
            }
            }
        };

    }

    /**
     * Drawn by the chart as a rounded box with the tag name and value centred; it reads the static
     * tooltipWidth and tooltipHeight on each draw.
     */
    static class TooltipOverlay implements Drawable {

        private Color fillColor = Color.black;
        private Color textColor = Color.WHITE;
        private Font baseFont = UIManager.getFont("Label.font");
        private Font titleFont = baseFont.deriveFont(Font.BOLD, 10);
        private Font textFont = baseFont.deriveFont(Font.PLAIN, 10);

        private Point2D position;
        private boolean visible;
        private String title;
        private String value;

        public Point2D getPosition() {
            return position;
        }

        public void setPosition(Point2D position) {
            this.position = position;
        }

        public boolean isVisible() {
            return visible;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        public void setText(String title) {
            this.title = title;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public void draw(Graphics g) {

            int width = tooltipWidth;
            int height = tooltipHeight;

            // Nothing is drawn while hidden, before a position is set, or when either size is
            // zero.
            if (g == null || !visible || width == 0 || height == 0) {
                return;
            }

            Point2D pos = getPosition();
            if (pos == null) {
                return;
            }

            // The graphics copy is moved to the tooltip position and clipped to its size, so the
            // drawing below uses coordinates starting at 0.
            Graphics2D g2d = (Graphics2D) g.create((int) pos.getX(), (int) pos.getY(), width, height);

            g2d.setColor(fillColor);
            g2d.fillRoundRect(0, 0, width, height, 12, 12);
            g2d.setColor(textColor);

            FontMetrics titleMetrics = g2d.getFontMetrics(titleFont);
            FontMetrics valueMetrics = g2d.getFontMetrics(textFont);
            int titleWidth = titleMetrics.stringWidth(title);
            int valueWidth = valueMetrics.stringWidth(value);

            g2d.setFont(titleFont);
            g2d.setColor(Color.white);
            // Title and value are centred using tooltipWidth, with baselines 20 and 38 pixels from
            // the top.
            g2d.drawString(title, (tooltipWidth - titleWidth) / 2, 20);

            g2d.setFont(textFont);
            g2d.setColor(highlightColor.brighter());
            g2d.drawString(value, (tooltipWidth - valueWidth) / 2, 38);

            g2d.setColor(Color.gray);
            g2d.setStroke(new BasicStroke(3));
            g2d.drawRoundRect(0, 0, width - 1, height - 1, 12, 12);

            g2d.dispose();
        }
    }

    /**
     * Chooses the chart-wide line renderer from lineSmoothing, reading smoothingFactor only at
     * this moment.
     */
    private void updateLineRenderer() {
        if (lineSmoothing) {
            SmoothLineRenderer renderer = new SmoothLineRenderer(this);
            renderer.setSmoothness(smoothingFactor);
            setLineRenderer(renderer);
        } else {
            DefaultLineRenderer renderer = new DefaultLineRenderer(this);
            renderer.setUseDrawPolyline(true);
            setLineRenderer(renderer);
        }
    }

    /** Process update value on the event dispatch thread */
    public void onValueUpdated(TagSample tdr) {
        // Deferring keeps chart model changes on the Swing event dispatch thread, whatever thread
        // calls this.
        SwingUtilities.invokeLater(() -> {
            appendPoint(tdr);
        });
    }

    private void appendPoint(TagSample st) {

        // Samples for tags without a model, or with no data type, are ignored.
        DefaultChartModel model = (DefaultChartModel) getModel(st.tag.getTagName());

        if (model != null && st.value.dataType != null) {
            try {
                // Only the legend whose name matches the model is used, and the loop stops after
                // adding one point.
                for (TagLegend l : legends) {
                    if (!l.getTagName().equals(model.getName())) {
                        continue;
                    }

                    ChartPoint p = null;
                    // With offsets on, a boolean legend is plotted at its integer value plus
                    // offset * offsetMultiplier, which stacks booleans apart; otherwise booleans
                    // plot as their integer value, numbers as doubles and any other value as 0.0.
                    if(this.offsetBooleans && l.isBoolean()){
                        Number value = st.value.dataType.intValue() + (l.getOffset() * this.offsetMultiplier);
                        p = new ChartPoint(st.value.timestamp.getTime(), value.intValue());
                    }else{

                        double dValue = 0.0;
                        Object tagValue = st.value.dataType.getValue();

                        if (tagValue instanceof Boolean) {
                            dValue = st.value.dataType.intValue();
                        } else if (tagValue instanceof Number) {
                            dValue = ((Number) tagValue).doubleValue();
                        }
                        p = new ChartPoint(st.value.timestamp.getTime(), dValue);
                    }

                    model.addPoint(p);

                    break;
                }
            } catch (Exception e) {
                AppLogger.logError(e);
            }

            // At most one point is removed per sample, so with historyCount 60 the 61st point
            // pushes out the oldest.
            if(model.getPointCount() > this.historyCount){
                model.removePoint(0);
            }
        }
    }

    /**
     * A hidden tooltip, or one still at the origin, jumps straight to the target; a visible one
     * glides there.
     */
    public void showTooltipAt(final Point target) {
        if (animationTimer != null && animationTimer.isRunning()) {
            animationTimer.stop();
        }
        final Point2D current = tooltip.getPosition();
        if ((current != null && current.getX() == 0 && current.getY() == 0) || tooltip.isVisible()==false) {
            // If tooltip is currently hidden show immediately
            tooltip.setVisible(true);
            tooltip.setPosition(target);
        } else {
            // Otherwise animate moving the tooltip
            lastTarget = current == null ? null : new Point2D.Double(current.getX(), current.getY());

            ActionListener animatePopup = new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (lastTarget == null) {
                        return;
                    }
                    // Each tick moves one fifth of the remaining distance, so 100 pixels away
                    // leaves 80, then 64, and so on; once both gaps are under one pixel the timer
                    // stops and a delayed hide is scheduled.
                    double deltaX = target.x - lastTarget.getX();
                    double deltaY = target.y - lastTarget.getY();
                    if ((Math.abs(deltaX) < 1) && (Math.abs(deltaY) < 1)) {
                        animationTimer.stop();
                        hideTooltipLater();
                    } else {
                        double factor = 5;
                        double x = lastTarget.getX() + (deltaX / factor);
                        double y = lastTarget.getY() + (deltaY / factor);
                        lastTarget = new Point2D.Double(x, y);
                        tooltip.setPosition(lastTarget);
                        repaint();
                    }
                }
            };
            // 1000 / 33 is integer division, giving a 30 ms tick.
            animationTimer = new Timer(1000 / 33, animatePopup);
            animationTimer.start();
        }
    }

    private void hideTooltipLater(){
        ActionListener hidePopup = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                tooltip.setVisible(false);
                repaint();
            }
        };
        // Hides the tooltip one second after it settles, unless a new move stops this timer first.
        animationTimer = new Timer(1000, hidePopup);
        animationTimer.setRepeats(false);
        animationTimer.start();
    }

    /**
     * Places the tooltip 20 pixels right of and 25 above the point, kept within the chart height;
     * if it would pass getXEnd it flips to the left, so a point at x 300 with width 100 gets x 180
     * instead of 320.
     */
    public Point tooltipPosition(PointSelection pselection) {
        Chartable selected = pselection.getSelected();
        Point point = calculatePixelPoint(new Point2D.Double(selected.getX().position(), selected.getY().position()));
        Point newPoint = new Point(point.x + 20, point.y - 25);

        if (newPoint.y < 0) {
            newPoint.y = 0;
        }
        if (newPoint.y + tooltipHeight > getChartHeight()) {
            newPoint.y = getChartHeight() - tooltipHeight;
        }

        if (newPoint.x + tooltipWidth > getXEnd()) {
            newPoint.x = point.x - tooltipWidth - 20;
        }
        return newPoint;
    }

    /**
     * Exact, case-sensitive match on tag name.
     */
    private boolean hasLegend(String id) {
        boolean t = false;
        for (TagLegend l : legends) {
            if (l.getTagName().equals(id)) {
                t = true;
                break;
            }
        }
        return t;
    }

    /**
     * Both branches use 1% X margins and 5% Y margins.
     */
    public void setAutoScale(boolean toggled){

        this.autoScale = toggled;

        // Without auto scaling the Y range is fixed to the current axis bounds
        if(!toggled){
            // Passes the Y axis maximum and minimum as they are at this moment, with the other two
            // bounds null.
            DefaultAutoRanger derAutoRanger = new DefaultAutoRanger(null,
                    Double.valueOf(getYAxis().maximum()), null,
                    Double.valueOf(getYAxis().minimum()));

            derAutoRanger.setLeadingXMarginProportion(0.01);
            derAutoRanger.setTrailingXMarginProportion(0.01);
            derAutoRanger.setLeadingYMarginProportion(0.05);
            derAutoRanger.setTrailingYMarginProportion(0.05);
            this.setAutoRanger(derAutoRanger);
        }else{
            DefaultAutoRanger derAutoRanger = new DefaultAutoRanger();

            derAutoRanger.setLeadingXMarginProportion(0.01);
            derAutoRanger.setTrailingXMarginProportion(0.01);
            derAutoRanger.setLeadingYMarginProportion(0.05);
            derAutoRanger.setTrailingYMarginProportion(0.05);
            this.setAutoRanger(derAutoRanger);
        }

        this.settings.saveState();
    }

    /**
     * Only enabled non-boolean legends are toggled; disabled ones stay as they are, and boolean
     * models are never hidden here.
     */
    public void setShowBooleansOnly(boolean toggled){

        this.showBooleansOnly = toggled;

        for(TagLegend tl : this.legends){
            DefaultChartModel cm = (DefaultChartModel)getModel(tl.getTagName());

            if(!tl.isBoolean() && tl.getLegendEnabled()){
                getStyle(cm).setLinesVisible(!toggled);
                getStyle(cm).setPointsVisible(!toggled);
            }
        }
        this.settings.saveState();
    }

    /**
     * Used by resetToDefaults; it changes legend flags only, not model visibility.
     */
    private void enableAllLegends(){
        for (TagLegend tl : legends){
            tl.setLegendEnabled(true);
        }
    }
}
