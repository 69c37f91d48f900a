/*
 * Singleton that keeps one tag list for each ListenerHolder and asks the PLC monitoring facade to
 * watch all of their tags together. Each holder's TagRefreshListener works out its visible tags
 * from its viewport through a TagSource. A TableTagSource adds up row heights to find the rows on
 * screen. register replaces the holders' lists, starts monitoring on the active comm link and
 * records the PLC id that unregister later uses to stop it. flushPending sends the gathered tags
 * again after a pending stop. When the facade reports a tag list, every holder with tags gets
 * onTagsChanged.
 */
package com.renlalio.apps.pac.desktop.dataview2panel.table;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.common.model.monitor.TagCallback;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcTagList;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import unnamed.ConnectionState;
import unnamed.MonitorFacade;

/**
 * Class to monitor values of visible tags in a rectangular area, such
 * as the visible portion of tables.
 */
public class VisibleTagMonitor implements TagCallback {
    /**
     * Created eagerly, and the private constructor keeps it the only instance.
     */
    private static VisibleTagMonitor INSTANCE = new VisibleTagMonitor();

    @Deprecated
    private List<TimedEntry> recentEntries = new LinkedList<TimedEntry>();
    @Deprecated
    private final int MAX_ENTRIES = 256;

    @Deprecated
    private TimeComparator timeComparator = new TimeComparator();

    public static VisibleTagMonitor getInstance() {
        return INSTANCE;
    }

    private VisibleTagMonitor() {
    }
    
    /**
     * Only while online: stops monitoring for the active link's PLC and keeps the facade's result
     * in pending, so the next flushPending starts monitoring again.
     */
    public void initialize() {
        if (ConnectionState.isOnline()) {
            pending = new MonitorFacade().stopMonitoring(PlcSessionManager.getActiveCommLink().getPlcId(), this);
        }
    }

    /**
     * Set by initialize and cleared by flushPending and unregister.
     */
    public boolean pending;

    public boolean flushPending() {
        AdcTagList tags = collectAllTags();
        
        // A pending stop or any stored tag triggers a restart. For example, with pending false and
        // three stored tags, monitoring restarts with those three. The method reports wasPending
        // even when offline, and it never records plcId.
        boolean wasPending = pending || tags.sizeOfTags() > 0;
        pending = false;
        if (ConnectionState.isOnline() && wasPending) {
            MonitorFacade facade = new MonitorFacade();
            AdcProjectLink commLink = PlcSessionManager.getActiveCommLink();
            facade.startMonitoring(commLink, tags, this);
            facade.addMonitorCollection(commLink, tags.getTags());
        }
        return wasPending;
    }

    public void register(List<ListenerHolder> holders) {
        // Clears these holders' lists and stops monitoring recorded by an earlier register. The
        // restart below then covers the tags of all holders, including holders not passed here.
        unregister(holders);
        if (ConnectionState.isOnline()) {
            Map<ListenerHolder, List<AdcAbstractTag>> newTags = new HashMap<ListenerHolder, List<AdcAbstractTag>>();
            holders.forEach(holder -> {
                // A holder with a null listener gets no entry. getOrDefault then gives it an empty
                // list, so getTagList still creates its entry.
                Stream.of(holder.getListener()).filter(listener -> listener != null).forEach(listener -> {
                    newTags.put(holder, listener.getVisibleTags());
                });
            });
            // When these holders show no tags at all, no entries are created for them.
            if (newTags.values().stream().mapToInt(List::size).sum() > 0) {
                holders.forEach(holder -> {
                    getTagList(holder).addAll(newTags.getOrDefault(holder, Collections.emptyList()));
                });
            }
            AdcTagList tags = collectAllTags();
            // Monitoring starts, and plcId is recorded, only when at least one holder has a tag.
            if (tags.sizeOfTags() > 0) {
                AdcProjectLink commLink = PlcSessionManager.getActiveCommLink();
                plcId = commLink.getPlcId();
                MonitorFacade facade = new MonitorFacade();
                facade.startMonitoring(commLink, tags, this);
                facade.addMonitorCollection(commLink, tags.getTags());
            }
        }
    }
    
    /**
     * Monitoring is stopped only when a previous register recorded a plcId. This does not depend
     * on being online.
     */
    public synchronized void unregister(List<ListenerHolder> holders) {
        pending = false;
        holders.forEach(holder -> tagsByListener.remove(holder));
        if (plcId != null) {
            new MonitorFacade().stopMonitoring(plcId, this);
            plcId = null;
        }
    }
    
    /**
     * Sends the stored tags to the monitor collection again without restarting monitoring. Nothing
     * is sent when no tags are stored.
     */
    public void writeAllTags() {
        AdcTagList tags = collectAllTags();
        if (tags.sizeOfTags() > 0) {
            new MonitorFacade().addMonitorCollection(PlcSessionManager.getActiveCommLink(), tags.getTags());
        }
    }
    
    /**
     * Set only by register and cleared by unregister.
     */
    private String plcId;

    /**
     * Accessed through the synchronized helpers. Different holders may list the same tag.
     */
    private Map<ListenerHolder, List<AdcAbstractTag>> tagsByListener = new HashMap<ListenerHolder, List<AdcAbstractTag>>();
    
    private synchronized List<AdcAbstractTag> getTagList(ListenerHolder holder) {
        List<AdcAbstractTag> list = tagsByListener.get(holder);
        if (list == null) {
            list = new ArrayList<AdcAbstractTag>();
            tagsByListener.put(holder, list);
        }
        return list;
    }
    
    /**
     * Joins the lists in map order. Duplicates are not removed here.
     */
    private synchronized AdcTagList collectAllTags() {
        return new AdcTagList(tagsByListener.values().stream().flatMap(List::stream).collect(Collectors.toList()));
    }
    
    /**
     * Returns a copy of the holder list, so onTagList calls the listeners after the lock is
     * released.
     */
    private synchronized List<ListenerHolder> listenersWithTags() {
        return tagsByListener.entrySet().stream().filter(e -> !e.getValue().isEmpty()).map(e -> e.getKey()).collect(Collectors.toList());
    }

    @Override
    public void onValue(int index, Object o) {
    }

    @Override
    public void onTagList(Object o, AdcTagList list) {
        // A null list is ignored. Otherwise every holder with a non-empty list is notified,
        // whatever the reported list contains.
        if (list != null) {
            listenersWithTags().forEach(holder -> holder.getListener().onTagsChanged());
        }

    }

    public static interface TagSource {
        Component getComponent();
        List<AdcAbstractTag> getTags();
        
        /**
         * Converts the rectangle's screen origin into component coordinates. It returns that point
         * when the rectangle overlaps the component's bounds, otherwise null. For example, a
         * 200x100 component and a 100x50 rectangle at local (-50,30) overlap, so (-50,30) is
         * returned.
         */
        default Point getVisiblePoint(Rectangle parentRect) {
            Component comp = getComponent();
            Point loc = parentRect.getLocation();
            SwingUtilities.convertPointFromScreen(loc, comp);
            return new Rectangle(0, 0, comp.getWidth(), comp.getHeight()).intersects(loc.x, loc.y, parentRect.width, parentRect.height) ? loc : null;
        }
        
        default List<AdcAbstractTag> filterTaggable(List<AdcAbstractTag> tags) {
            // Drops constant and compound tags, and a null list gives an empty list.
            return tags != null ? tags.stream().filter(t -> !(t instanceof AdcConstTag) && !t.isCompound()).collect(Collectors.toList()) : Collections.emptyList();
        }
        
        default List<AdcAbstractTag> getTagsInRect(Rectangle parentRect) {
            // All or nothing: the whole tag list counts if the component overlaps the rectangle at
            // all.
            return getVisiblePoint(parentRect) != null ? filterTaggable(getTags()) : Collections.emptyList();
        }
    }
    
    public static interface TableTagSource extends TagSource {
        JTable getTable();
        List<AdcAbstractTag> getRowTags(int modelRow);
        
        /**
         * Return a different source for the specified row. 
         * If null is returned, use getRowTags.
         */
        default TagSource getRowSource(int modelRow) {
            return null;
        }
        
        @Override
        default List<AdcAbstractTag> getTags() {
            // Table sources supply tags per row, so there is no whole-component list.
            return null;
        }
        
        @Override
        default List<AdcAbstractTag> getTagsInRect(Rectangle parentRect) {
            Point loc = getVisiblePoint(parentRect);
            if (loc == null) {
                return Collections.emptyList();
            }
            JTable table = getTable();
            // First finds the row whose bottom edge reaches loc.y, then adds rows until the
            // heights cover loc.y plus the rectangle height. With 20-pixel rows, loc.y 50 and
            // height 60, the first loop stops at row 2 (spacing 60), and the second adds rows 3 to
            // 5 until spacing reaches 120. The result is rows 2 to 5. When loc.y lies below every
            // row, both bounds equal the row count and no rows are used.
            int rowMin = table.getRowCount();
            int endRow = 0;
            int spacing = 0;
            for (; endRow < rowMin; ) {
                if ((spacing += table.getRowHeight(endRow)) >= loc.y) {
                    break;
                }
                endRow++;
            }
            int startRow = endRow < rowMin ? endRow++ : endRow;
            for (int tableLen = loc.y + parentRect.getSize().height; endRow < rowMin && spacing < tableLen; ) {
                spacing += table.getRowHeight(endRow++);
            }
            List<AdcAbstractTag> tags = new ArrayList<AdcAbstractTag>();
            for (int r = startRow; r < endRow; r++) {
                // Maps each view row to its model row through the wrapper models, so sorted or
                // filtered tables read the right data.
                int modelRow = TableModelWrapperUtils.getActualRowAt(table.getModel(), r);
                TagSource subSource = getRowSource(modelRow);
                // A row source is asked again with the same screen rectangle, so only its own
                // visible part counts.
                tags.addAll(subSource != null ? subSource.getTagsInRect(parentRect) : filterTaggable(getRowTags(modelRow)));
            }
            return tags;
        }
        
        @Override
        default Component getComponent() {
            return getTable();
        }
    }
    
    public static interface TagRefreshListener extends ChangeListener {
        TagSource getTagSource();
        Timer getRefreshTimer();
        void setRefreshTimer(Timer timer);
        boolean isActive();
        void setActive(boolean active);
        void onTagsChanged();
        
        @Override
        default void stateChanged(ChangeEvent e) {
            refresh();
        }
        
        /**
         * Marks the listener active but restarts the refresh timer only while online.
         */
        default void refresh() {
            setActive(true);
            if (ConnectionState.isOnline()) {
                getRefreshTimer().restart();
            }
        }
        
        default List<AdcAbstractTag> getVisibleTags() {
            // The implementation must be a Component, or this cast fails. The holder is either
            // this component or its nearest ancestor that implements ListenerHolder.
            Component comp = (Component)this;
            Component holderComp = comp instanceof ListenerHolder ? comp
                : SwingUtilities.getAncestorOfClass(ListenerHolder.class, comp);
            // Nothing is visible without a showing holder, or when the holder's bounds fall
            // outside its parent's area.
            if (holderComp == null || !holderComp.isShowing()) {
                return Collections.emptyList();
            }            
            Component parent = holderComp.getParent();
            if (parent != null && !holderComp.getBounds().intersects(0D, 0D, parent.getWidth(), parent.getHeight())) {
                return Collections.emptyList();
            }
            Point loc = new Point();
            Dimension dim = comp.getSize();
            JViewport viewport = (JViewport)SwingUtilities.getAncestorOfClass(JViewport.class, comp);
            // Inside a JViewport only the scrolled-in extent counts, with the view position
            // treated as a point in comp's coordinates. The point is turned into screen
            // coordinates for TagSource to convert back.
            if (viewport != null) {
                loc = viewport.getViewPosition();
                dim = viewport.getExtentSize();
            }
            SwingUtilities.convertPointToScreen(loc, comp);
            return getTagSource().getTagsInRect(new Rectangle(loc, dim));
        }
    }
    
    /**
     * Each default forwards to the listener and does nothing, or reports false, when there is no
     * listener.
     */
    public static interface ListenerHolder {
        TagRefreshListener getListener();
        
        default void setRefreshTimer(Timer timer) {
            TagRefreshListener listener = getListener();
            if (listener != null) {
                listener.setRefreshTimer(timer);
            }
        }
        
        default boolean isActive() {
            TagRefreshListener listener = getListener();
            return listener != null && listener.isActive();
        }
        
        default void setActive(boolean active) {
            TagRefreshListener listener = getListener();
            if (listener != null) {
                listener.setActive(active);
            }
        }
        
        default void refreshNow() {
            TagRefreshListener listener = getListener();
            if (listener != null) {
                listener.refresh();
            }
        }
    }
    
    @Deprecated
    private class TimedEntry {
        public Date timestamp;
    }

    @Deprecated
    private class TimeComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareTimestamps((TimedEntry)o1, (TimedEntry)o2);
        }

        public int compareTimestamps(TimedEntry o1, TimedEntry o2) {
            if (o1.timestamp.getTime() < o2.timestamp.getTime()) {
                return -1;
            } else {
                return 1; // never returns zero, even for equal timestamps
            }
        }
    }
}
