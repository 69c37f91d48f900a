/*
 * Menu action, created lazily as one shared instance, that opens a LegendStyleDialog for the
 * legend currently selected in the tag chart pane, placed relative to the main frame.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.common.chartfactory.charts.TagLegend;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.util.UiUtils;

import java.awt.event.ActionEvent;

public class ChangeStyleAction
        extends AppAction
{
    private static ChangeStyleAction instance = null;

    protected static synchronized ChangeStyleAction getInstance()
    {
        return instance == null ? (instance = new ChangeStyleAction()) : instance;
    }

    private ChangeStyleAction()
    {
        super("Change Style...");
    }

    @Override
    public void performAction(ActionEvent e)
    {
        // Any exception while fetching the legend or building or showing the dialog is logged and
        // not rethrown.
        try
        {
            TagLegend legend = TagChartPane.getInstance().getSelectedLegend();
            LegendStyleDialog dialog = new LegendStyleDialog(legend);
            dialog.setLocationRelativeTo(UiUtils.mainFrame());
            dialog.setVisible(true);
        }
        catch (Exception ex)
        {
            AppLogger.logError(ex);
        }
    }
}
