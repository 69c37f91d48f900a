/*
 * Holds the single alarm viewer desktop frame, created on the first getInstance call, which wraps
 * an AlarmViewerPanel and uses a toolbar as its menu bar. It listens for project events. Opening a
 * project fills the frame, but only while it is visible, by adding the panel, installing the
 * toolbar and reloading data; closing one removes the toolbar, closes the panel and repaints.
 * refresh, showAlarm and reloadData forward to the panel built in the constructor.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.DesktopFrame;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.common.model.system.AdcSystem;

import java.awt.Dimension;

import javax.swing.ImageIcon;

public class AlarmViewer extends DesktopFrame implements ViewListener {

    /**
     * Typed as DesktopFrame, so callers cast it to AlarmViewer to reach its own methods.
     */
    private static DesktopFrame instance;
    private AlarmViewerPanel panel = null;
    private AlarmViewerToolbar menuBar = null;

    public void refresh() {
        panel.refresh();
    }

    public void showAlarm( int alarmId ) {
       panel.showAlarm( alarmId );
    }

    public void reloadData() {
        panel.reloadData();
    }

    public static AppAction getAction() {
        return AlarmViewerAction.getInstance();
    }

    /**
     * Get an instance of <code>AlarmViewer</code>
     */
    public static synchronized DesktopFrame getInstance() {
        // Synchronized lazy creation means concurrent first calls still build only one frame;
        // showIfVisible runs on every call, not just the first.
        if(instance == null)
            instance = new AlarmViewer();
            
        instance.showIfVisible();

        return  instance;
    }

    /**
     * Private constructor to prevent instantiation
     */
    private AlarmViewer() {
        super("Alarm Event Viewer", "Alarm Event Viewer", "Alarm Event Viewer");

        setFrameIcon(new ImageIcon(ResourceLoader.loadImageResource("apps/images/alarms/alarmviewer.png")));

        setPreferredSize( new Dimension(770, 470) );

        // initialize the panel only one time
        if( panel == null )
            panel = new AlarmViewerPanel();

        panel.setVisible( true );

        menuBar = new AlarmViewerToolbar();
        
        // listen for project open/close events
        ViewDispatcher.addListener(ViewEvents.ProjectEvent.class, this);
    }

    @Override
    protected void populateContent() {
        // Needs both a visible frame and an open project; otherwise nothing is added and no data
        // is loaded.
        if(isVisible() && AdcSystem.getProject() != null) {
            getContentPane().add(panel);

            setJMenuBar(menuBar);
            panel.reloadData();
        }
    }

    @Override
    protected void clearContent() {
        super.clearContent();

        setJMenuBar(null);
        panel.close();
    }

    /*
     * implements ViewListener
     */
    @Override
    public void viewChanged(ViewEvents.ViewEvent<?> event) {
        Enum state = event.getNewState();

        if(state == ViewEvents.ProjectEvent.ProjectAction.OPENED)
            populateContent();
        else if (state == ViewEvents.ProjectEvent.ProjectAction.CLOSED) {
            clearContent();
            repaint();
        }
    }

}
