/*
 * Builds a single shared Swing panel that charts tag values: a list of legends on the left and, on
 * the right, a chart under a row of option checkboxes and buttons. Tags arrive through addTags or
 * by drag and drop, no more than 64 are charted at once, and the chart creates one legend per tag.
 * The inner list model keeps legends in insertion order and shows only those whose isDeleted is
 * false. A legend that becomes deleted is stamped with the time and kept, up to 128, so it can be
 * shown again when a numcols or numrows value grows or a project opens. Each list model change
 * refreshes the pane, and styles pass from a legend to the chart through applyLegendStyle and
 * refreshChartStyles.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.common.chartfactory.charts.AbstractTagChart;
import com.renlalio.apps.pac.desktop.common.chartfactory.charts.TagLegend;
import com.renlalio.apps.pac.desktop.dataview2panel.DataViewOptionsAction;
import com.renlalio.apps.pac.desktop.dataview2panel.table.DataViewRow;
import com.renlalio.apps.pac.desktop.dataview2panel.table.VisibleTagMonitor.ListenerHolder;
import com.renlalio.apps.pac.desktop.dataview2panel.table.VisibleTagMonitor.TagRefreshListener;
import com.renlalio.apps.pac.desktop.dataview2panel.table.VisibleTagMonitor.TagSource;
import com.renlalio.apps.pac.util.ProjectEventListener;
import com.renlalio.apps.pac.util.TagEvent;
import com.renlalio.common.datatransfer.ClipboardDndHandler;
import com.renlalio.common.datatransfer.DataFlavors.FlavorType;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;
import com.jidesoft.chart.model.DefaultChartModel;
import com.jidesoft.swing.JideScrollPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;
import javax.swing.TransferHandler;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Also serves as its own TagSource and TagRefreshListener, so the visible-tag monitor reads tags
 * from this pane and calls back into it.
 */
public class TagChartPane extends JideScrollPane implements TagRefreshListener, ListenerHolder, TagSource {

    /**
     * Singleton
     */
    private static TagChartPane instance;
    /**
     * Creates the pane on first call and hands the same object to every caller after that;
     * synchronized so two threads cannot both see null and build two panes.
     */
    public static synchronized TagChartPane getInstance() {
        if ( instance == null ) {
            instance = new TagChartPane();
        }
        return instance;
    }

    /**
     * Legend list shared by tagList and the chart code; its indices are positions among legends
     * that are not deleted.
     */
    private LegendListModel legendModel;
    private AbstractTagChart chart;
    /**
     * Exposed to the monitor only through isActive and setActive; nothing in this class reads it
     * otherwise.
     */
    private boolean loading;
    /**
     * Held for the monitor through getRefreshTimer and setRefreshTimer; this class never starts or
     * stops it.
     */
    private Timer refreshTimer;

    /**
     * Creates new form TagChartPane
     */
    private TagChartPane() {
        // The model must exist before initComponents, which builds tagList on top of it.
        legendModel = new LegendListModel();
        // The chart is created before initComponents because the layout places it inside the Chart
        // Data panel.
        chart = ChartFactory2.getInstance().createChart( 0, "com.renlalio.apps.pac.desktop.dataview2panel.jidechartpane" );
        initComponents();
        // Any add, remove or change in the legend list refreshes the whole pane.
        legendModel.addListDataListener( new ListDataListener() {
            @Override public void intervalAdded( ListDataEvent e ) { TagChartPane.this.refresh(); }
            @Override public void intervalRemoved( ListDataEvent e ) { TagChartPane.this.refresh(); }
            @Override public void contentsChanged( ListDataEvent e ) { TagChartPane.this.refresh(); }
        } );
        tagList.setCellRenderer( new LegendCellRenderer() );
        setTransferHandler( new LegendTransferHandler() );
        tagList.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
        tagList.addMouseListener( new MouseAdapter() {
            @Override
            public void mousePressed( MouseEvent e ) {
                // A right-click on an unselected row selects only that row, while a right-click
                // inside the current selection keeps it, so the popup acts on what the user sees.
                // locationToIndex returns the nearest row even below the last one, so the bounds
                // check clears the selection for clicks in the empty area. On an empty list the
                // index is -1 and the bounds check is never reached.
                if ( e.getButton() == MouseEvent.BUTTON3 ) {
                    Point pt = e.getPoint();
                    int index = tagList.locationToIndex( pt );
                    if ( index < 0 || !tagList.getCellBounds( 0, legendModel.getSize() - 1 ).contains( pt )  ) {
                        tagList.clearSelection();
                    }
                    else {
                        if ( IntStream.of( tagList.getSelectedIndices() ).noneMatch( i -> i == index) ) {
                            tagList.setSelectedIndex( index );
                        }
                    }
                }
                // Popup triggers arrive on press on some platforms and on release on others, so
                // the press handler also runs the release logic.
                mouseReleased( e );
            }
            @Override
            public void mouseReleased( MouseEvent e ) {
                int selectedCount = getSelectedCount();
                JPopupMenu popup = new JPopupMenu();
                // With nothing selected the menu offers only Remove All. Any selection gets
                // Enable/Disable and Remove, and Change Style is added only when exactly one
                // legend is selected.
                if (e.isPopupTrigger()) {
                    if ( selectedCount == 0 ) {
                        popup.add( RemoveAllAction.getInstance() );
                    }
                    else {
                        popup.add( EnableDisableAction.getInstance() );
                        if ( selectedCount == 1 ) {
                            popup.add( ChangeStyleAction.getInstance() );
                        }
                        popup.add( RemoveAction.getInstance() );
                    }
                    popup.show( tagList, e.getX(), e.getY() );
                }
            }
        });
        // When any tag is renamed, the legends whose tag has a member with the new name are
        // collected and handed to the chart to reorder. Collecting them also fires a change event
        // per legend so the list repaints the new name.
        AdcTag.classAddPropertyChangeListener( "tagname", e -> {
            chart.reorderModels( legendModel.collectLegendsByTagName( (String)e.getNewValue() ) );
        } );
        // Brings back legends that were pruned but are no longer deleted, then reapplies the
        // Booleans Only setting to them.
        Runnable addNewLegends = () -> {
            chart.addLegends( legendModel.takeChangedLegends() );
            refreshChartStyles();
        };
        // Removes from the chart each legend the model has just marked as pruned.
        Runnable removeOldLegends = () -> {
            legendModel.pruneLegends().forEach( l -> chart.removeLegend( l ) );
        };
        // Growing a numcols or numrows value may bring deleted tags back, so it restores legends.
        // Shrinking or an equal value prunes instead. For example, 4 to 6 adds and 6 to 4 removes.
        PropertyChangeListener resizeListener = e -> {
            ((int)e.getNewValue() > (int)e.getOldValue() ? addNewLegends : removeOldLegends ).run();
        };
        AdcTag.classAddPropertyChangeListener( "numcols", resizeListener );
        AdcTag.classAddPropertyChangeListener( "numrows", resizeListener );
        // Opening a project restores legends whose tags exist again, and closing one prunes the
        // legends that are now deleted.
        TagManager2.getInstance().addTagListener( new ProjectEventListener() {
            @Override
            public void onOpened( TagEvent e ) {
                addNewLegends.run();
            }
            @Override
            public void onClosed( TagEvent e ) {
                removeOldLegends.run();
            }
        } );
        // Right-clicking the Options panel shows the data view options menu; focus is requested
        // first so the action applies to this pane.
        controlPanel.addMouseListener( new MouseAdapter() {
            @Override
            public void mousePressed( MouseEvent e ) {
                mouseReleased( e );
            }
            @Override
            public void mouseReleased( MouseEvent e ) {
                if ( e.isPopupTrigger() ) {
                    JPopupMenu menu = new JPopupMenu();
                    TagChartPane.this.requestFocus();
                    menu.add( DataViewOptionsAction.getInstance() );
                    menu.show( controlPanel, e.getX(), e.getY() );
                }
            }
        } );
        // The checkboxes are set from the chart's current settings so the two agree from the
        // start; this must come after initComponents, which creates the boxes.
        offsetBooleansBox.setSelected( chart.isOffsetBooleans() );
        autoscaleBox.setSelected( chart.isAutoScale() );
        booleansOnlyBox.setSelected( chart.isShowBooleansOnly() );
        toolTipBox.setSelected( chart.isTooltipEnabled() );
        lineFillBox.setSelected( chart.isLineFillEnabled() );
        lineSmoothingBox.setSelected( chart.isLineSmoothing() );
        // Each resize refreshes the pane.
        addComponentListener( new ComponentAdapter() {
            @Override public void componentResized( ComponentEvent e ) { refresh(); }
        } );
    }

    /**
     * This and the next four methods each forward to one chart call (pauseUpdates, resumeUpdates,
     * resumeAndReset, resumeAndRefresh and flushData) and keep no state in the pane.
     */
    public void resetZoom() {
        chart.pauseUpdates();
    }

    public void zoomIn() {
        chart.resumeUpdates();
    }

    public void zoomOut() {
        chart.resumeAndReset();
    }

    public void panLeft() {
        chart.resumeAndRefresh();
    }

    public void panRight() {
        chart.flushData();
    }

    public AbstractTagChart getChart() {
        return chart;
    }
    /**
     * Returns a new Vector of the legends that are not deleted, in insertion order.
     */
    public Vector<TagLegend> getLegends() {
        return legendModel.getAllLegends();
    }
    public void onOffsetBooleans( ActionEvent evt ) {
        chart.setOffsetBooleans(((JCheckBox) evt.getSource()).isSelected());
    }

    /**
     * Drops the first legend whose tag name matches the tag's name and removes it from the chart.
     * When no legend matches, the model returns null and that null is passed to
     * chart.removeLegend.
     */
    public void removeTag( AdcAbstractTag tag ) {
        TagLegend l = legendModel.removeTagLegend( tag );
        chart.removeLegend(l);
    }
    /**
     * Indices are removed from highest to lowest so that each removal leaves the positions still
     * to be removed unchanged. For example, for selection {1, 3} row 3 goes first, then row 1.
     * Once the list is empty the chart is cleared completely.
     */
    protected void removeSelectedLegends() {
        LegendListModel model = (LegendListModel)tagList.getModel();
        int[] indices = tagList.getSelectedIndices();
        Arrays.sort(indices);
        for( int i = indices.length -1; i >= 0; i-- ) {
            TagLegend removed = model.removeLegend(indices[i]);
            chart.removeLegend(removed);
        }
        if ( tagList.getModel().getSize() == 0 ) {
            chart.clearAll();
        }
    }

    /**
     * Clears the model only when tagList still uses a LegendListModel, and then clears the chart
     * as well.
     */
    protected void clearLegends() {
        if ( tagList.getModel() instanceof LegendListModel ) {
            ((LegendListModel)tagList.getModel()).clear();
            chart.clearAll();
        }
    }

    /**
     * For each selected legend, reads whether its series lines are visible and flips lines, points
     * and the legend's enabled flag together. A hidden series is then drawn grey in the list by
     * LegendCellRenderer.
     */
    protected void toggleLineVisibility() {
        int selectedCount = getSelectedCount();
        int[] indices = tagList.getSelectedIndices();
        for ( int i = 0; i < selectedCount; i++ ) {
            int index = indices[i];
            TagLegend l = legendModel.getLegend(index);
            DefaultChartModel model = (DefaultChartModel)chart.getModel(l.getTagName());
            boolean visible = chart.getStyle(model).isLinesVisible();
            chart.getStyle( model).setLinesVisible( !visible );
            chart.getStyle( model).setPointsVisible( !visible );
            l.setLegendEnabled( !visible );
        }
    }
    /**
     * With no selection, getSelectedIndex is -1 and getLegend throws IndexOutOfBoundsException.
     * When several rows are selected, this uses the first one.
     */
    protected TagLegend getSelectedLegend() {
        return legendModel.getLegend(tagList.getSelectedIndex());
    }

    /**
     * This and the next five setters change only the legend; applyLegendStyle is what copies
     * legend settings onto the chart style.
     */
    public void applyStrokeThickness( TagLegend tagLegend, int thickness ) {
        tagLegend.setStrokeThickness(thickness);
    }
    public void applyPointSize( TagLegend tagLegend, int size ) {
        tagLegend.setPointSize( size );
    }
    public void applyColor( TagLegend tagLegend, Color color ) {
        tagLegend.setColor(color);
    }
    public void applyStrokePattern( TagLegend tagLegend, String pattern ) {
        tagLegend.setStrokePatternName(pattern);
    }
    public void applyPointShape( TagLegend tagLegend, String shape ) {
        tagLegend.setPointShapeName( shape );
    }
    public void applyFillLine( TagLegend tagLegend, boolean fillLine ) {
        tagLegend.setFillLine(fillLine);
    }
    /**
     * Looks up the chart model by the legend's tag name and copies color, width, stroke, point
     * shape and point size onto its style. Points are shown only when the size is above 0.
     */
    public void applyLegendStyle( TagLegend tagLegend ) {
        DefaultChartModel model = (DefaultChartModel)chart.getModel(tagLegend.getTagName());
        if( chart.isLineFillEnabled() ) {
            Color fill = new Color( tagLegend.getColor().getRed(), tagLegend.getColor().getGreen(), tagLegend.getColor().getBlue(), 50 );
            chart.getStyle(model).setLineFill(fill);
        }
        chart.getStyle(model).setLineColor(tagLegend.getColor());
        chart.getStyle(model).setPointColor( tagLegend.getColor() );
        chart.getStyle(model).setLineWidth(tagLegend.getStrokeThickness());
        chart.getStyle(model).setLineStroke(tagLegend.getStroke());
        chart.getStyle(model).setPointShape(tagLegend.getPointShape());
        chart.getStyle(model).setPointSize(tagLegend.getPointSize());
        chart.getStyle(model).setPointsVisible( tagLegend.getPointSize() > 0 );
        // The fill uses the legend color with alpha 50 out of 255. It is set only when the chart
        // has line fill on and the legend asks for it; otherwise null clears any earlier fill.
        Color lineFill =
                chart.isLineFillEnabled() && tagLegend.isFillLine() ?
                        new Color( tagLegend.getColor().getRed(), tagLegend.getColor().getGreen(), tagLegend.getColor().getBlue(), 50 ) :
                        null;
        chart.getStyle(model).setLineFill( lineFill );
    }
    /**
     * filterTags drops deleted tags and returns null when the count would pass 64, which leads to
     * an error dialog instead of adding anything. For example, 60 charted plus 5 new gives 65, so
     * the call is refused, while 60 plus 4 is accepted. An empty result is ignored.
     */
    public void addTags( Vector<AdcAbstractTag> tags ) {
        Vector<AdcAbstractTag> fileredTags = legendModel.filterTags( tags );
        if ( fileredTags == null  ) {
            JOptionPane.showMessageDialog( this, "The charted tags exceeds the maximum of " + 64, "Error", JOptionPane.ERROR_MESSAGE );
        }
        else if ( ! fileredTags.isEmpty() ) {
            // The chart builds the legends; they go into the model before the styles are refreshed
            // so refreshChartStyles walks the new entries too.
            Vector<TagLegend> legends = chart.addTags(fileredTags);
            legendModel.addLegends(legends);
            refreshChartStyles();
        }
    }
    /**
     * Registers the given legends with both the model and the chart, then pushes each legend's
     * stored style onto its chart series.
     */
    public void setLegends( Vector<TagLegend> legends ) {
        legendModel.addLegends( legends );
        chart.setLegends( legends );
        for( TagLegend l : legends ) {
            applyLegendStyle(l);
        }
    }
    protected void printChart() {
        chart.print( chart.getGraphics() );
    }

    /**
     * Clears the chart data and then the legend list.
     */
    public void clearChart() {
        if (chart != null) {
            chart.clearAll();
            clearLegends();
        }
    }
    private void onAutoscale( ActionEvent e ) {
        chart.setAutoScale(autoscaleBox.isSelected());
    }

    /**
     * Applies the Booleans Only box. Non-boolean legends lose their lines and points while it is
     * on and get both back when it is off, which also re-shows any that toggleLineVisibility had
     * hidden. Boolean legends are left as they are.
     */
    private void refreshChartStyles() {
        chart.setShowBooleansOnly( booleansOnlyBox.isSelected() );
        boolean showBooleansOnly = booleansOnlyBox.isSelected();
        int legendListSize = legendModel.getSize();
        for( int i = 0; i < legendListSize; i++ ) {
            TagLegend legend = legendModel.getLegend(i);
            DefaultChartModel model = (DefaultChartModel)chart.getModel(legend.getTagName());
            if ( ! legend.isBoolean() ) {
                chart.getStyle(model).setLinesVisible(!showBooleansOnly);
                chart.getStyle(model).setPointsVisible(!showBooleansOnly);
            }
        }
        tagList.repaint();
    }

    private int getSelectedCount() {
        return tagList.getSelectedIndices().length;
    }

    /**
     * The monitor uses this component to find the pane on screen.
     */
    @Override
    public Component getComponent() {
        return this;
    }

    @Override
    public Timer getRefreshTimer() {
        return refreshTimer;
    }
    @Override
    public void setRefreshTimer( Timer timer ) {
        refreshTimer = timer;
    }
    /**
     * Reports and stores the loading flag.
     */
    @Override
    public boolean isActive() {
        return loading;
    }
    @Override
    public void setActive( boolean b ) {
        loading = b;
    }

    @Override
    public TagSource getTagSource() {
        return this;
    }
    @Override
    public TagRefreshListener getListener() {
        return this;
    }
    /**
     * Maps each legend that is not deleted to its tag, in list order.
     */
    @Override
    public List<AdcAbstractTag> getTags() {
        return legendModel.getAllLegends().stream().map( l -> l.getTag() ).collect( Collectors.toList() );
    }
    /**
     * Called by the monitor when tag values change; it only asks the chart to redraw.
     */
    @Override
    public void onTagsChanged() {
        chart.refreshView();
    }


    // Inner Classes

    class LegendCellRenderer implements ListCellRenderer {

        JPanel legendPanel;
        JPanel colorSwatch;
        JLabel nameLabel;

        LegendCellRenderer() {
            this.legendPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            this.colorSwatch = new JPanel();
            this.nameLabel = new JLabel();
            colorSwatch.setPreferredSize(new Dimension(16, 16));
            colorSwatch.setBorder(BorderFactory.createLineBorder(Color.WHITE));
            legendPanel.add(colorSwatch);
            legendPanel.add(nameLabel);
        }

        /**
         * Enabled legends show black text on white, or on the list's selection color when
         * selected. Disabled legends always show white text on light grey, and selection is shown
         * through a border in the selection color instead of the background.
         */
        public Component renderLegend(JList<? extends TagLegend> list, TagLegend legend, int index,
                                      boolean isSelected, boolean cellHasFocus) {

            colorSwatch.setBackground(legend.getColor());
            nameLabel.setText(legend.getTagName());
            nameLabel.setForeground( isSelected || ! legend.isLegendEnabled() ? Color.white : Color.black );
            if ( ! legend.isLegendEnabled() ) {
                legendPanel.setBorder(BorderFactory.createLineBorder(isSelected ? list.getSelectionBackground() : Color.white));
                legendPanel.setBackground(Color.LIGHT_GRAY);
            }
            else {
                legendPanel.setBorder(BorderFactory.createEmptyBorder());
                legendPanel.setBackground(isSelected ? list.getSelectionBackground() : Color.white);
            }
            return legendPanel;
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus) {
            return renderLegend( list, (TagLegend)value, index, isSelected, hasFocus);
        }

    }

    /**
     * Fires list events and refreshes the pane itself on adds and removes, so callers do not fire
     * events of their own.
     */
    class LegendListModel extends AbstractListModel {

        // 0 for shown legends, otherwise the time the legend was pruned
        private LinkedHashMap<TagLegend, Long> legendTimestamps;

        LegendListModel() {
            legendTimestamps = new LinkedHashMap<>();
        }

        /**
         * Counts the legends that are not deleted; this streams the whole map on every call.
         */
        @Override
        public int getSize() {
            return (int)legendTimestamps.keySet().stream().filter( l -> ! l.isDeleted() ).count();
        }
        /**
         * Rebuilds the visible array on each call, so a loop over all indices costs time that
         * grows with the square of the map size. An index outside 0 to size-1 throws.
         */
        public TagLegend getLegend( int index ) {
            int size = getSize();
            if ( index >= 0 && index < size ) {
                return legendTimestamps.keySet().stream().filter( l -> ! l.isDeleted() ).toArray( TagLegend[]::new )[index];
            }
            throw new IndexOutOfBoundsException( "indexing " + index + " of " + size );
        }
        Vector<TagLegend> getAllLegends() {
            return legendTimestamps.keySet().stream().filter( l -> ! l.isDeleted() ).collect( Collectors.toCollection(Vector::new) );
        }
        /**
         * Duplicates of legends already charted still count toward the limit of 64. Returns null
         * rather than an empty Vector when the limit would be passed.
         */
        Vector<AdcAbstractTag> filterTags( Vector<AdcAbstractTag> tags ) {
            Vector<AdcAbstractTag> filteredTags = tags.stream().filter( t -> ! t.isDeleted() ).collect( Collectors.toCollection(Vector::new) );
            int totalTags = getSize() + filteredTags.size();
            return totalTags <= 64 ? filteredTags : null;
        }
        /**
         * Legends already in the map, whether shown or pruned, are skipped and keep their
         * timestamp. Only the growth in visible size is announced. For example, with 3 shown and 2
         * new legends, positions 3 to 4 are reported as added.
         */
        void addLegends( Vector<TagLegend> legends ) {
            int oldSize = getSize();
            legends.stream().filter( l -> ! legendTimestamps.containsKey(l) ).forEach( l -> legendTimestamps.put( l, 0l ) );
            int newSize = getSize();
            if ( newSize > oldSize ) {
                notifyIntervalAdded( oldSize, newSize - 1);
            }
        }
        /**
         * index counts the legends that are not deleted seen so far, so for a shown legend it is
         * its list position. The removal is announced only when that count is at least 0. Returns
         * null when no name matches.
         */
        TagLegend removeTagLegend( AdcAbstractTag tag ) {
            String tagName = tag.getTagName();
            Iterator<TagLegend> iterator = legendTimestamps.keySet().iterator();
            int index = -1;
            while( iterator.hasNext() ) {
                TagLegend l = iterator.next();
                index += l.isDeleted() ? 0 : 1;
                if ( tagName.equals( l.getTagName() ) ) {
                    iterator.remove();
                    if ( index >= 0 ) {
                        notifyIntervalRemoved(index, index);
                    }
                    return l;
                }
            }
            return null;
        }
        /**
         * getLegend resolves the visible position to its map key, so the index must be in range or
         * this throws before anything is removed.
         */
        TagLegend removeLegend( int index ) {
            TagLegend l = getLegend(index);
            legendTimestamps.remove(l);
            notifyIntervalRemoved(index, index);
            return l;
        }
        /**
         * Announces every row that was visible as removed, as one interval; nothing is fired when
         * the list was already empty.
         */
        void clear() {
            int oldSize = getSize();
            legendTimestamps.clear();
            if ( oldSize > 0 ) {
                notifyIntervalRemoved( 0, oldSize - 1);
            }
        }

        /**
         * A legend matches when any of its tag's member tags has the given name. Each match fires
         * a change at its position, and the loop stops checking members after the first match.
         */
        public List<TagLegend> collectLegendsByTagName( String tagName ) {
            List<TagLegend> legends = new ArrayList<>();
            int size = getSize();
            for( int i = 0; i < size; i++ ) {
                TagLegend legend = getLegend(i);
                for( AdcAbstractTag t : legend.getTag().getMemberTags( AdcAbstractTag.class) ) {
                    if( tagName.equals(t.getTagName()) ) {
                        legends.add(legend);
                        notifyLegendChanged(i);
                        break;
                    }
                }
            }
            return legends;
        }
        /**
         * Finds legends that carry a prune timestamp but are no longer deleted, resets them to 0
         * and returns them. Each is announced as added at its position among visible legends. For
         * example, a pruned legend at visible position 2 fires an add for 2 to 2.
         */
        List<TagLegend> takeChangedLegends() {
            TagLegend[] legendArray = legendTimestamps.keySet().stream()
                    .filter( l -> ! l.isDeleted() )
                    .toArray( TagLegend[]::new );
            return IntStream.range( 0, legendArray.length )
                    .filter( i -> legendTimestamps.get(legendArray[i]) != 0 )
                    .peek( i -> notifyIntervalAdded( i, i ) )
                    .mapToObj( i -> legendArray[i] )
                    .peek( l -> legendTimestamps.put( l, 0l ) )
                    .peek( l -> legendTimestamps.put( l, 0l ) )
                    .collect( Collectors.toList() );
        }
        /**
         * Entries at 0 are scanned from last to first. Those whose legend is now deleted get the
         * current time and are returned and announced as removed at their position in that list of
         * 0 entries. Higher positions are announced first so that lower ones stay valid.
         */
        List<TagLegend> pruneLegends() {
            List<Map.Entry<TagLegend, Long>> zeros =
                    legendTimestamps.entrySet().stream().filter( e -> e.getValue() == 0 ).collect( Collectors.toList() );
            int zeroSize = zeros.size();
            List<TagLegend> prunedLegends =
                    IntStream.range( 0, zeroSize )
                    .map( i -> zeroSize - i - 1 )
                    .filter( i -> zeros.get(i).getKey().isDeleted() )
                    .peek( i -> notifyIntervalRemoved( i, i ) )
                    .mapToObj( i -> zeros.get(i).getKey() )
                    .peek( l -> legendTimestamps.put( l, System.currentTimeMillis() ) )
                    .collect( Collectors.toList() );
            // At most 128 pruned legends are kept. For example, with 130 the list is sorted by
            // timestamp, oldest first, and the first 2 are dropped from the map for good.
            List<Map.Entry<TagLegend, Long>> positives =
                    legendTimestamps.entrySet().stream().filter( e -> e.getValue() != 0 ).collect( Collectors.toList() );
            int positiveSize = positives.size();
            if ( positiveSize > 128 ) {
                Collections.sort( positives, (e1, e2) -> (int)(e1.getValue() - e2.getValue() ));
                IntStream.range( 0, positiveSize - 128).forEach( i -> {
                    legendTimestamps.remove( positives.get(i).getKey() );
                } );
            }
            return prunedLegends;
        }

        void notifyLegendChanged( int index ) {
            fireContentsChanged( this, index, index );
        }
        /**
         * Both notifiers also refresh the owning pane right after firing.
         */
        void notifyIntervalAdded( int start, int end ) {
            fireIntervalAdded( this, start, end );
            TagChartPane.this.refresh();
        }
        void notifyIntervalRemoved( int start, int end ) {
            fireIntervalRemoved( this, start, end );
            TagChartPane.this.refresh();
        }

        /**
         * Delegates to getLegend, so it indexes visible legends only.
         */
        @Override
        public Object getElementAt( int index ) {
            return getLegend( index );
        }

    }
    /**
     * Import only: export builds no data, and drops are accepted without a location.
     */
    class LegendTransferHandler extends ClipboardDndHandler {

        @Override protected Transferable createExportData( JComponent component, PointDropLocation loc ) { return null; }
        @Override protected void doExport( JComponent com, Transferable t, PointDropLocation loc, ActionState ia ) { }

        /**
         * Accepts data view rows, but refuses when the transfer also offers the collection flavor.
         */
        @Override
        public boolean canImport( JComponent component, Transferable transferable, PointDropLocation location ) {
            return FlavorType.DATAVIEW.isSupported(transferable) && ! FlavorType.COLLECTION.isSupported(transferable);
        }
        /**
         * Each non-null row's tag name is parsed again against the project dictionary, with the
         * row's data type. String, array and structure results are skipped. Returns true when at
         * least one tag was kept, even if addTags then refuses it for passing the limit.
         */
        @Override
        public boolean importData( JComponent component, Transferable transferable, PointDropLocation location,
                                   PointDropLocation recomputed, ActionState action ) {
            Vector<AdcAbstractTag> tags = new Vector<>();
            for ( Object obj : (List<?>)FlavorType.DATAVIEW.getData(transferable) ) {
                if ( obj != null ) {
                    AdcAbstractTag tag = ((DataViewRow)obj).getTag();
                    AdcAbstractTag op = TagUtils.parseOperand(tag.getTagName(),
                            AdcSystem.getProject().getTagnameDictionary(), new TagDataTypeMap( Arrays.asList(tag.getDataType() ) ),
                            false ).getTag();
                    if ( ! (op.isStringTag() || op.isArrayTag() || op.isStructure() ) ) {
                        tags.add( op );
                    }
                }
            }
            boolean retData = ! tags.isEmpty();
            if ( retData ) {
                addTags( tags );
            }
            return retData;
        }
        @Override protected PointDropLocation getDnDLocation( JComponent column, TransferHandler.DropLocation location ) { return null; }

    }


    @SuppressWarnings("unchecked")
   private void initComponents() {

      printButton = new JButton();
      tagsPanel = new JPanel();
      // tagList is built on legendModel, which the constructor creates before calling this method.
      tagList = new JList<>(legendModel);
      contentPanel = new JPanel();
      controlPanel = new JPanel();
      optionsPanel = new JPanel();
      offsetBooleansBox = new JCheckBox();
      autoscaleBox = new JCheckBox();
      booleansOnlyBox = new JCheckBox();
      // The tool tip box is a BooleanCheckBox, unlike the other option boxes.
      toolTipBox = new BooleanCheckBox();
      lineFillBox = new JCheckBox();
      lineSmoothingBox = new JCheckBox();
      resetButton = new JButton();
      clearGraphButton = new JButton();

      printButton.setText( "Print Chart" );
      printButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            onPrint(evt);
         }
      });

      tagsPanel.setBorder(BorderFactory.createTitledBorder("Tags"));

      // The list scrolls inside its own scroll pane, nested within this pane's viewport.
      JScrollPane tagListScrollPane = new JScrollPane(tagList);

      GroupLayout tagsPanelLayout = new GroupLayout(tagsPanel);
      tagsPanel.setLayout(tagsPanelLayout);
      tagsPanelLayout.setHorizontalGroup(
         tagsPanelLayout.createParallelGroup(Alignment.LEADING)
            .addComponent(tagListScrollPane, GroupLayout.DEFAULT_SIZE, 114, Short.MAX_VALUE)
      );
      tagsPanelLayout.setVerticalGroup(
         tagsPanelLayout.createParallelGroup(Alignment.LEADING)
            .addComponent(tagListScrollPane, GroupLayout.DEFAULT_SIZE, 244, Short.MAX_VALUE)
      );

      JPanel chartDataPanel = new JPanel(new BorderLayout());
      chartDataPanel.setBorder(BorderFactory.createTitledBorder("Chart Data"));
      chartDataPanel.add(chart, BorderLayout.CENTER);

      controlPanel.setBorder(BorderFactory.createTitledBorder("Options"));

      offsetBooleansBox.setText("Offset Booleans");
      offsetBooleansBox.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            onOffsetBooleans(evt);
         }
      });

      autoscaleBox.setText("Autoscale");
      autoscaleBox.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            onAutoscale(evt);
         }
      });

      booleansOnlyBox.setText("Booleans Only");
      booleansOnlyBox.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            onBooleansOnly(evt);
         }
      });

      toolTipBox.setText("Tool Tip");
      toolTipBox.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            onToolTip(evt);
         }
      });

      lineFillBox.setText("Line Fill");
      lineFillBox.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            onLineFill(evt);
         }
      });

      lineSmoothingBox.setText("Line Smoothing");
      lineSmoothingBox.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            onLineSmoothing(evt);
         }
      });

      // The option checkboxes sit in three columns of two: Autoscale and Offset Booleans, Tool Tip
      // and Booleans Only, then Line Fill and Line Smoothing.
      GroupLayout optionsPanelLayout = new GroupLayout(optionsPanel);
      optionsPanel.setLayout(optionsPanelLayout);
      optionsPanelLayout.setHorizontalGroup(
         optionsPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(optionsPanelLayout.createSequentialGroup()
               .addGroup(optionsPanelLayout.createParallelGroup(Alignment.LEADING)
                  .addComponent(autoscaleBox)
                  .addComponent(offsetBooleansBox))
               .addPreferredGap(ComponentPlacement.RELATED)
               .addGroup(optionsPanelLayout.createParallelGroup(Alignment.LEADING)
                  .addComponent(toolTipBox, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                  .addComponent(booleansOnlyBox))
               .addGap(4, 4, 4)
               .addGroup(optionsPanelLayout.createParallelGroup(Alignment.LEADING)
                  .addComponent(lineFillBox)
                  .addComponent(lineSmoothingBox))
               .addGap(87, 87, 87))
      );
      optionsPanelLayout.setVerticalGroup(
         optionsPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(optionsPanelLayout.createSequentialGroup()
               .addGroup(optionsPanelLayout.createParallelGroup(Alignment.LEADING)
                  .addComponent(autoscaleBox, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                  .addGroup(optionsPanelLayout.createParallelGroup(Alignment.BASELINE)
                     .addComponent(booleansOnlyBox, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                     .addComponent(lineFillBox, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)))
               .addPreferredGap(ComponentPlacement.RELATED)
               .addGroup(optionsPanelLayout.createParallelGroup(Alignment.BASELINE)
                  .addComponent(offsetBooleansBox, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                  .addComponent(toolTipBox, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                  .addComponent(lineSmoothingBox, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE))
            )
      );

      resetButton.setText("Reset to Defaults");
      resetButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            onResetDefaults(evt);
         }
      });

      clearGraphButton.setText("Clear Graph");
      clearGraphButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            onClearGraph(evt);
         }
      });

      GroupLayout controlPanelLayout = new GroupLayout(controlPanel);
      controlPanel.setLayout(controlPanelLayout);
      // The options keep a fixed width of 321 on the left; the stretchable gap pushes the two
      // buttons to the right edge.
      controlPanelLayout.setHorizontalGroup(
         controlPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, controlPanelLayout.createSequentialGroup()
               .addComponent(optionsPanel, GroupLayout.PREFERRED_SIZE, 321, GroupLayout.PREFERRED_SIZE)
               .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
               .addComponent(clearGraphButton)
               .addPreferredGap(ComponentPlacement.RELATED)
               .addComponent(resetButton))
      );
      controlPanelLayout.setVerticalGroup(
         controlPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(controlPanelLayout.createParallelGroup(Alignment.BASELINE)
               .addComponent(resetButton)
               .addComponent(clearGraphButton))
            .addComponent(optionsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
      );

      GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
      contentPanel.setLayout(contentPanelLayout);
      contentPanelLayout.setHorizontalGroup(
         contentPanelLayout.createParallelGroup(Alignment.LEADING)
            .addComponent(controlPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(chartDataPanel, GroupLayout.DEFAULT_SIZE, 559, Short.MAX_VALUE)
      );
      // The control panel keeps its preferred height, and the chart takes any extra vertical
      // space.
      contentPanelLayout.setVerticalGroup(
         contentPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(contentPanelLayout.createSequentialGroup()
               .addComponent(controlPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
               .addPreferredGap(ComponentPlacement.RELATED)
               .addComponent(chartDataPanel, GroupLayout.DEFAULT_SIZE, 201, Short.MAX_VALUE))
      );

      // This pane's viewport holds a plain panel, so the whole form scrolls when the window is too
      // small.
      JPanel viewPanel = new JPanel();
      setViewportView( viewPanel);

      GroupLayout viewPanelLayout = new GroupLayout(viewPanel);
      viewPanel.setLayout(viewPanelLayout);
      viewPanelLayout.setHorizontalGroup(
         viewPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(viewPanelLayout.createSequentialGroup()
               .addComponent(tagsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
               .addPreferredGap(ComponentPlacement.RELATED)
               .addComponent(contentPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      );
      viewPanelLayout.setVerticalGroup(
         viewPanelLayout.createParallelGroup(Alignment.LEADING)
            .addComponent(tagsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(contentPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      );
   }

    private void onLineSmoothing(ActionEvent evt) {
        chart.setLineSmoothing(lineSmoothingBox.isSelected());
    }

    private void onLineFill(ActionEvent evt) {
        chart.setLineFillEnabled(lineFillBox.isSelected());
    }

    private void onToolTip(ActionEvent evt) {
        chart.setTooltipEnabled( toolTipBox.isSelected() );
    }
    /**
     * setSelected does not fire ActionEvents, so the boxes only mirror the defaults restored by
     * chart.resetToDefaults and send nothing back to the chart.
     */
    private void onResetDefaults(ActionEvent evt) {
        chart.resetToDefaults();
        autoscaleBox.setSelected(true);
        offsetBooleansBox.setSelected(false);
        booleansOnlyBox.setSelected(false);
        toolTipBox.setSelected(false);
        lineFillBox.setSelected(false);
        lineSmoothingBox.setSelected(false);
    }

    /**
     * The box state is read inside refreshChartStyles, so the event itself is not used.
     */
    private void onBooleansOnly(ActionEvent evt) {
        refreshChartStyles();
    }
    private void onPrint(ActionEvent evt) {
        printChart();
    }
    /**
     * Unlike clearChart, this leaves the legend list as it is.
     */
    private void onClearGraph(ActionEvent evt) {
        chart.clearPoints2();
    }

   // Variables declaration
   private JCheckBox autoscaleBox;
   private JCheckBox booleansOnlyBox;
   private JButton clearGraphButton;
   private JPanel contentPanel;
   private JPanel controlPanel;
   private JCheckBox lineFillBox;
   private JCheckBox lineSmoothingBox;
   private JCheckBox offsetBooleansBox;
   private JPanel optionsPanel;
   private JButton printButton;
   private JButton resetButton;
   /**
    * Its indices are positions among legends that are not deleted, which are the indices the model
    * methods expect.
    */
   private JList<TagLegend> tagList;
   private JPanel tagsPanel;
   private BooleanCheckBox toolTipBox;
   // End of variables declaration


}
