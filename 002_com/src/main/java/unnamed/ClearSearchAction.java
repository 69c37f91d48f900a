/*
 * Lazily creates one shared action, labelled and given an icon from the cross-reference label
 * bundle. The action resets the cross-reference window's view and logs any exception rather than
 * letting it escape the event handler.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class ClearSearchAction extends com.renlalio.apps.ui.AppAction {

    private static ClearSearchAction instance = null;

    protected static synchronized ClearSearchAction getInstance() {
        // The first call builds the instance. The method is synchronized, so two concurrent first
        // calls cannot create two actions.
        return instance == null ? (instance = new ClearSearchAction()) : instance;
    }

    private ClearSearchAction() {

        super(ResourceLoader.getBundleString("apps/uilabels/TagCrossRef","CLEAR_SEARCH_ACTION"), new ImageIcon(ResourceLoader.loadImageResource("apps/images/cross_reference/clear_search.png")));
        setShortDescription(ResourceLoader.getBundleString("apps/uilabels/TagCrossRef","CLEAR_SEARCH_ACTION"));
    }

    @Override
    public void performAction(ActionEvent ae) {

        try {
            ((TagCrossRefWindow)TagCrossRefWindow.getInstance()).resetView();

        } catch (Exception e) {
            AppLogger.logError(e);
        }
    }
}
