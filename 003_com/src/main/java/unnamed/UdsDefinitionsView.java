/*
 * Dockable window that shows user defined structure definitions in a UdsView inside a scroll pane,
 * with a DebugToolbar as its menu bar. It listens on the view event bus. A search-view OPENED
 * event builds a fresh UdsView, and a CLOSED event tears it down and empties the viewport.
 * withCurrentView forwards work to the UdsView only while one is installed, so structure updates,
 * import reloads and toolbar refreshes do nothing while the view is closed. Property changes named
 * "State" and run() both refresh the toolbar from the table's selection.
 */
package unnamed;

import com.renlalio.common.model.structures.UDSDefinitions;
import com.renlalio.apps.pac.desktop.DockableWindow;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ViewListener;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class UdsDefinitionsView
extends DockableWindow
implements ViewListener, PropertyChangeListener, Runnable
{
    private static UdsDefinitionsView instance;

    /**
     * Creates the single window lazily under synchronization. Its constructor also registers it
     * with the action registry and the event bus, so that happens once.
     */
    public static synchronized UdsDefinitionsView getInstance()
    {
        if (instance == null)
        {
            instance = new UdsDefinitionsView();
        }

        return instance;
    }


    private JScrollPane scrollPane = new JScrollPane();
    /**
     * Applies a UdsView operation to the installed view, or does nothing if there is none.
     */
    private Consumer<Consumer<UdsView>> viewConsumer = consumer -> withCurrentView(consumer, Function.identity());
    /**
     * Gives the installed view's selection model to the consumer, which relies on UdsView being a
     * JTable.
     */
    private Consumer<Consumer<ListSelectionModel>> selectionConsumer = consumer -> withCurrentView(consumer, JTable::getSelectionModel);


    /**
     * <code>UdsDefinitionsView</code>
     * Creates a new instance.
     */
    private UdsDefinitionsView()
    {
        super(
            "UDS Definitions", // Window title
            "UDS Definitions",
            "UDS Definitions"
        );

        HelpManager.installHelpKey(this, HelpManager.helpActionFor("DATA_VIEW"));

        // The toolbar is set as the menu bar, and later code gets it back by casting getJMenuBar.
        DebugToolbar toolbar = new DebugToolbar();
        setJMenuBar(toolbar);

        setInitMode(1);
        setFrameIcon(new ImageIcon(ResourceLoader.loadImageResource(
            "apps/images/uds/uds_icon.png")));
        setDockable(true);
        setRearrangable(true);
        setHidable(true);
        setPreferredSize(new Dimension(550, 200));
        setMinimumSize(new Dimension(200, 100));

        add(scrollPane);

        // Starts the toolbar with no selection, before any view exists.
        toolbar.updateToolbarState(null);

        PlcSessionManager.register(this);

        // Subscribes to search-view, user-security and structure events, all handled in
        // viewChanged.
        ViewDispatcher.addListener(ViewEvents.ProjectEvent.class, this);
        ViewDispatcher.addListener(
            ViewEvents.UserSecurityEvent.class, this);
        ViewDispatcher.addListener(
            ViewEvents.StructureEvent.class, this);
    }


    //==========================================================================
    // Helpers
    //==========================================================================

    //
    //  Method: buildContent()
    //          Sets up content of the window.
    //
    @Override
    protected void buildContent()
    {
        getContentPane().add(scrollPane);
    }


    //  Method: importUdsFile(file)
    public void importUdsFile(final File file)
    {
        // After importing, the view is reloaded so it shows the new definitions, unless no view is
        // open.
        UDSDefinitions.getInstance().importUDSs(file.getAbsolutePath());
        viewConsumer.accept(UdsView::reload);
    }


    //  Method: exportUdsFile(file)
    public void exportUdsFile(final File file)
    {
        // Export reads from the definitions directly and leaves the view untouched.
        UDSDefinitions.getInstance().exportUDSs(file.getPath());
    }


    //  Method: onStructureAdded()
    public void onStructureAdded()
    {
        // The structure callbacks only reach an installed view and are dropped while it is closed.
        viewConsumer.accept(UdsView::onStructureAdded);
    }


    //  Method: onStructureRemoved()
    public void onStructureRemoved()
    {
        viewConsumer.accept(UdsView::onStructureRemoved);
    }


    //  Method: onStructureChanged()
    public void onStructureChanged()
    {
        viewConsumer.accept(UdsView::onStructureChanged);
    }


    public void reloadViews()
    {
        viewConsumer.accept(UdsView::reload);
    }


    //==========================================================================
    // ViewListener Interface
    //==========================================================================
    @Override
    public void viewChanged(final ViewEvents.ViewEvent<?> event)
    {
        final Enum<?> state = event.getState();

        // On open, this window is also added as a notifier of the definitions.
        if (state == ViewEvents.ProjectEvent.ProjectAction.OPENED)
        {
            setViewOpen(true);
            UDSDefinitions.getInstance().addNotifier(this);
        }
        else if (state == ViewEvents.ProjectEvent.ProjectAction.CLOSED)
        {
            setViewOpen(false);
        }
        else if (state == ViewEvents.UserSecurityEvent.UserSecurityState.PROJECT)
        {
            // A project security change refreshes the toolbar from the table's current selection.
            selectionConsumer.accept(((DebugToolbar)getJMenuBar())::updateToolbarState);
        }
        else if (state == ViewEvents.StructureEvent.StructureState.USER_STRUCTURE)
        {
            // A user-structure event brings the window forward.
            showAndActivate();
        }
    }


    /**
     * On open, the new view must be in the viewport before its selection model gets the toolbar
     * listener, because selectionConsumer finds it there. On close, the listener is removed and
     * destruct runs before the viewport is cleared, since afterwards nothing is found.
     */
    public void setViewOpen(boolean viewOpen)
    {
        DebugToolbar toolbar = (DebugToolbar)getJMenuBar();

        if (viewOpen)
        {
            scrollPane.setViewportView(new UdsView());
            selectionConsumer.accept(s -> s.addListSelectionListener(toolbar));
        }

        // Runs both when opening and when closing, before any teardown.
        selectionConsumer.accept(((DebugToolbar)getJMenuBar())::updateToolbarState);

        if (!viewOpen)
        {
            selectionConsumer.accept(s -> s.removeListSelectionListener(toolbar));

            viewConsumer.accept(UdsView::destruct);

            toolbar.updateToolbarState(null);
            scrollPane.setViewportView(null);
        }

        revalidate();
        repaint();
    }


    /**
     * Casts the viewport's component to UdsView, so only a UdsView may ever be put in the
     * viewport. Does nothing when the viewport is empty.
     */
    private <T> void withCurrentView(Consumer<T> consumer, Function<UdsView, T> prop)
    {
        UdsView udsView = (UdsView)scrollPane.getViewport().getView();
        if (udsView != null)
        {
            consumer.accept(prop.apply(udsView));
        }
    }


    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        super.propertyChange(evt);

        // Only the "State" property triggers a toolbar refresh, after the superclass has handled
        // the event.
        if (evt.getPropertyName().equals("State"))
        {
            run();
        }
    }


    /**
     * Refreshes the toolbar from the current selection. It does nothing when no view is installed.
     */
    @Override
    public void run()
    {
        withCurrentView(((DebugToolbar)getJMenuBar())::updateToolbarState, JTable::getSelectionModel);
    }


}
