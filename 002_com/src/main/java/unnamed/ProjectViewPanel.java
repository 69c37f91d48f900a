package unnamed;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Shows a tag database view while a project is open, and an empty panel with a tooltip otherwise.
 * It follows project open and close events until destruct() is called.
 */
@SuppressWarnings("SerializableHasSerializationMethods")
public class ProjectViewPanel extends JPanel implements ViewListener, Destructible
{
    /** The current project view to display */
    private TagDatabasePanel currentView = null;
    /** Checks the project database for changes */
    private TagDatabaseChecker projectController = new TagDatabaseChecker();
    /** Selects which view class is created when a project is open */
    private boolean compactView = false;
    /** Helps protect against memory leaks */
    private boolean destructed = false;

    
    public ProjectViewPanel()
    {
        this(false);
    }
    public ProjectViewPanel(boolean showEditIcons)
    {
        super(new BorderLayout());
        
        // True creates a TagDatabasePanel for the open project and false creates a
        // BasicTagDatabasePanel.
        compactView = showEditIcons;
        
        // Display the project view
        boolean hasProject = ProjectManager.getCurrentProject() != null;
        // The first view has to match the project state now, because the listener is only
        // registered after this point.
        if (hasProject) showProjectView();
        else            showNoProjectView();
        
        // register for events
        ViewDispatcher.addListener(ProjectEvent.class, this);
    }

    @Override
    public void viewChanged(ViewEvent<?> ev)
    {
        Enum<?> state = ev.getNewState();

        // Only state changes switch the view; other project events are ignored.
        if (ev.isStateChanged())
        {
            // Refresh Project View whenever the open project changes
            
            if (state == ProjectEvent.ProjectAction.OPENED)
                showProjectView();
            
            else if (state == ProjectEvent.ProjectAction.CLOSED)
                showNoProjectView();
        }
    }
    
    /** Passes the given filter text to the current view */
    protected void showMessage(String filter)
    {
        currentView.applyFilter(filter);
    }
    
    /** Switch to project mode, creates a new view for the open project */
    private void showProjectView()
    {
        // Kill the existing view
        if (currentView != null)
        {
            // The old view is destructed before its reference is dropped, the same contract this
            // panel follows itself.
            currentView.destruct();
            currentView = null;
        }

        // Set up new view
        removeAll();
        if (compactView)
        {
            currentView = new TagDatabasePanel();   
        }
        else
        {
            currentView = new BasicTagDatabasePanel();
        }
        add(currentView);
        setToolTipText(null);   // use the tag table panel tooltips instead
        refreshLayout();
        
        // Start checking for changes in the project database
        projectController.validateAndShow(true);
    }
    
    /** 
     * Switch to non-project mode, removes the view and shows a tooltip
     * letting the user know that no project is open.
     */
    private void showNoProjectView()
    {
        // Remove the old view
        if (currentView != null)
        {
            currentView.destruct();
            currentView = null;
        }
        
        // Stop checking for changes in the project database
        projectController.close();

        // Display the message
        removeAll();
        setToolTipText("No project is open");
        refreshLayout();
    }
    
    private void refreshLayout()
    {
        revalidate();
        repaint();
    }

    @SuppressWarnings("FinalizeDeclaration")
    @Override
    protected void finalize() throws Throwable 
    {
        // With assertions enabled, this flags panels that were dropped without destruct() being
        // called.
        assert destructed;
        super.finalize();
    }
     
    @Override
    public void destruct()
    {
        // Stops the database checker and destructs the view before the listener is unregistered.
        showNoProjectView();
        ViewDispatcher.removeListener(ProjectEvent.class, this);
        
        destructed = true;
    }
}
