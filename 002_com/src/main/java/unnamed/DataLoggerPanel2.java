/*
 * Desktop frame that hosts the data logger table in a scroll pane and follows project and
 * tool-window events. One frame is created lazily and shared, and each getInstance call also runs
 * showIfVisible. The scroll pane starts empty, gets the log view as its viewport when a project
 * opens and loses it again when the project closes. refresh and populateContent reload the table
 * from the project.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.DesktopFrame;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.ui.AppAction;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;

public class DataLoggerPanel2
    extends DesktopFrame
    implements ViewListener
{
    private static DesktopFrame instance;

    /**
     * Synchronized so that concurrent callers cannot create two frames.
     */
    public static synchronized DesktopFrame getInstance()
    {
        if (instance == null)
            instance = new DataLoggerPanel2();

        instance.showIfVisible();
        return instance;
    }

    private DataLoggerPanel logView;
    private JScrollPane scrollPane;

    private DataLoggerPanel2()
    {
        super("Data Logger", "Data Logger", "DLog");
        setFrameIcon(new ImageIcon(ResourceLoader.loadImageResource(
            "apps/images/data_logger.png")));
        setPreferredSize(new Dimension(690, 570));
        setMinimumSize(new Dimension(200, 100));
        logView = new DataLoggerPanel();
        scrollPane = new JScrollPane();
        getContentPane().add(scrollPane);
        ViewDispatcher.addListener(ViewEvents.ProjectEvent.class, this);
        ViewDispatcher.addListener(ViewEvents.HardwareEvent.class, this);
        ViewDispatcher.addListener(ViewEvents.ToolWindowEvent.class, this);

    }

    public static AppAction getMenu()
    {
        return DataLoggerAction.getInstance();
    }

    /**
     * Forwards to the log view to select the cell at the given row and column.
     */
    public void setRange(int startRow, int startCol)
    {
        logView.selectCell(startRow,startCol);
    }

    public void refresh()
    {
        logView.resetToProject();
    }

    @Override
    protected void populateContent()
    {
        logView.resetToProject();
        getContentPane().add(scrollPane);
    }

    @Override
    protected void clearContent()
    {
        super.clearContent();
        logView.clearTable();
        clearLastFocused();
    }

    @Override
    public void viewChanged(final ViewEvents.ViewEvent<?> event)
    {
        // A DATA_LOGGER tool event shows and activates the frame whether or not isStateChanged
        // reports a change. Other states are handled only when the state changed.
        Enum<?> state = event.getNewState();
        if (state == ViewEvents.ToolWindowEvent.ToolType.DATA_LOGGER)
        {
            // This is a special case, we only want to show the view for the ToolWindowEvent event.
            showAndActivate();
        }
        else if (event.isStateChanged())
        {
            if (state == ViewEvents.ProjectEvent.ProjectAction.OPENED)
            {
                logView.resetToProject();
                // The table is reloaded before it is placed in the viewport, so it shows the
                // opened project's data.
                scrollPane.setViewportView(logView);
            }
            else if (state == ViewEvents.ProjectEvent.ProjectAction.CLOSED)
            {
                logView.clearTable();
                // With no viewport view, the frame stays empty until the next project opens.
                scrollPane.setViewportView(null);
            }
        }
    }
}
