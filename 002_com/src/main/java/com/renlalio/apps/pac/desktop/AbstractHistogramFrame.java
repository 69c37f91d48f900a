/*
 * Shows a histogram panel inside a scroll pane and keeps the stored histogram settings in step
 * when any tag is renamed. The constructor registers the frame as a class-wide listener for
 * "tagname" changes on AdcTag. When a rename arrives, propertyChange walks every entry that
 * getHistograms returns, points each operand member that used the old name at the renamed tag, and
 * rewrites the matching series keys. Each entry that changed is then passed to updateHistogram.
 * Subclasses supply the title prefix, the chart, the histogram map, the update step and the tag
 * filter used to parse series keys.
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.pac.plc.histogram.AbstractHistogramPanel2;
import com.renlalio.apps.pac.plc.histogram.HistogramPanel;
import com.renlalio.apps.pac.plc.histogram.HistogramSettings;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.util.List;
import java.util.Map;

import javax.swing.JScrollPane;

import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

import unnamed.TagDataTypeMap;
import unnamed.TagUtils;
import unnamed.DataArrayKind;

public abstract class AbstractHistogramFrame extends DesktopFrame {

    /**
     * Two slots: the subclass prefix, then the caller's text. For example, prefix "Bit" and text
     * "X1" give "Bit [ X1 ]".
     */
    protected final String titleFormat = "%s [ %s ]";

    private HistogramPanel histogramPanel;

    public AbstractHistogramFrame(String title, String preferredLocation, String preferredDock) {
        super(title, preferredLocation, preferredDock);

        setPreferredSize(new Dimension(1015, 705));
        setMinimumSize(new Dimension(200, 100));

        histogramPanel = new HistogramPanel(this);
        JScrollPane scrollpane = new JScrollPane();
        scrollpane.setViewportView(histogramPanel);
        getContentPane().add(scrollpane);

        new AdcTag();
        // Registers for renames of every AdcTag, not of one instance. Nothing in this class
        // removes the registration.
        AdcTag.classAddPropertyChangeListener("tagname", this);
    }


    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        String prop = evt.getPropertyName();
        if (prop.equals("tagname")) {
            String oldTagName = (String) evt.getOldValue();
            String newTagName = (String) evt.getNewValue();
            // null to a name counts as a change, and so does a name to null; null to null does
            // not. The check is case-sensitive, so "abc" to "ABC" counts, while the matches below
            // ignore case.
            boolean hasChanged = (oldTagName == null && newTagName != null) || (oldTagName != null && !oldTagName.equals(newTagName));
            if (hasChanged) {
                //first update the dataset as an operand, update the SERIES if the operand has a new name
                AdcProject project = ProjectManager.getCurrentProject();
                Map<String, HistogramSettings> histogramMap = getHistograms(project);
                // modified collects changes to both the raw operand and the series keys of one
                // entry, so updateHistogram runs at most once per entry and only when something
                // changed.
                for (String key : histogramMap.keySet()) {
                    boolean modified = false;
                    HistogramSettings histogramSettings = histogramMap.get(key);
                    if (histogramSettings == null)
                        continue;
                    AdcDataOperand opRawDataOperand = histogramSettings.getRawOperand();
                    if (opRawDataOperand != null) {
                        // Every AdcTag member whose name equals the old name, ignoring case, is
                        // rebound to the event source, which is the renamed tag.
                        for (AdcDataOperand triggerOperand : opRawDataOperand.getMembers(AdcTag.class)) {
                            String tagName = triggerOperand.getTagName();
                            if (tagName != null && tagName.equalsIgnoreCase(oldTagName)) {
                                triggerOperand.setData((AdcAbstractTag) evt.getSource());
                                modified = true;
                            }
                        }
                    }
                    XYSeriesCollection dataSet = histogramSettings.getDataset();
                    int seriesCount = dataSet.getSeriesCount();
                    for (int ix = 0; ix < seriesCount; ++ix) {
                        XYSeries series = dataSet.getSeries(ix);
                        // A series key holds operand text. It is parsed against the project's tag
                        // dictionary with the subclass filter, so that its tag members can be
                        // rebound like those of the raw operand.
                        AdcDataOperand seriesOperand = TagUtils.parseOperand((String) (series.getKey()), project.getTagnameDictionary(), new TagDataTypeMap(createTagFilter()), false);
                        boolean nameWasChanged = false;
                        for (AdcDataOperand triggerOperand : seriesOperand.getMembers(AdcTag.class)) {
                            String tagName = triggerOperand.getTagName();
                            if (tagName != null && tagName.equalsIgnoreCase(oldTagName)) {
                                triggerOperand.setData((AdcAbstractTag) evt.getSource());
                                nameWasChanged = true;
                            }
                        }
                        if (nameWasChanged) {
                            // The key is rebuilt from the rebound operand, so it now carries the
                            // new tag name.
                            series.setKey(seriesOperand.getTagName());
                            modified = true;
                        }
                    }
                    if (modified) {
                        updateHistogram(project, key, histogramSettings);
                    }
                }
            }
        } else if (prop.equals("title")) {
            String newTitle = (String) evt.getNewValue();
            // Goes through the setTitle override, so the new text is wrapped with the prefix.
            setTitle(newTitle);
        }
        // The superclass sees every event, including handled tag renames.
        super.propertyChange(evt);
    }

    public List<AdcAbstractTag> getTags() {
        return histogramPanel.getTags();
    }

    public abstract String getTitlePrefix();

    @Override
    public void setTitle(String tagname) {
        // All titles, including the one passed by the superclass constructor, are formatted
        // through titleFormat and getTitlePrefix.
        super.setTitle(String.format(titleFormat, getTitlePrefix(), tagname));
    }

    public void setFilter(String tagFilter) {
        histogramPanel.setTagFilter(tagFilter);
    }

    public abstract AbstractHistogramPanel2 getChart();

    public abstract Map<String, HistogramSettings> getHistograms(AdcProject currentProject);

    public abstract void updateHistogram(AdcProject project, String key, HistogramSettings histogramSettings);

    protected abstract DataArrayKind createTagFilter();

    @Override
    protected void clearContent() {
    }

    @Override
    protected void onShownHook() {
        // The histogram is shown only when a project is open, but it is hidden unconditionally.
        if (ProjectManager.getCurrentProject() != null) histogramPanel.showHistogram();
    }

    @Override
    protected void onHiddenHook() {
        histogramPanel.hideHistogram();
    }

}
