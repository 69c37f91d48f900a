/*
 * Toolbar action whose handler discards the data view panel's edits and whose enabled state
 * follows a given set of tags.
 */
package com.renlalio.apps.pac.desktop.dataview2panel;

import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.event.ActionEvent;
import java.util.Collection;

import javax.swing.ImageIcon;

import unnamed.ResourceLoader;

public class GraphTagsAction extends DataViewAction2 {

    private static GraphTagsAction instance = null;

    public static synchronized GraphTagsAction getInstance() {
        if (instance == null) {
            instance = new GraphTagsAction();
        }
        return instance;
    }

    /**
     * Enables the shared action when at least one tag is non-null and not compound; an empty
     * collection, or one holding only nulls and compound tags, disables it. Returns the action so
     * the caller can use it directly.
     */
    public static synchronized GraphTagsAction updateEnabledForTags(Collection<AdcAbstractTag> tags) {
        GraphTagsAction action = getInstance();
        action.setEnabled(tags.stream().anyMatch(t -> t != null && !t.isCompound()));
        return action;
    }

    public GraphTagsAction() {
        super(ResourceLoader.getBundleString("apps/uilabels/AdcViewSpace", "GRAPH_TAGS"), new ImageIcon(ResourceLoader.loadImageResource("apps/images/dataview/graph_tags.png")), true);
    }

    @Override
    public void performAction(ActionEvent e) {
        DataViewPanel.getInstance().discardEdits();
    }
}
