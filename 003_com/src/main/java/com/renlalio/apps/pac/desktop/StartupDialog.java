/*
 * Shows a modal startup dialog over the main window with buttons for a new project, an existing
 * project or a read from the CPU, plus a list of recent project paths. Every choice first disposes
 * the dialog, which also closes the launch busy dialog held in launchLock. It then runs the
 * matching action and finally calls enableActions. New, open and recent-project work runs on fresh
 * threads, while the CPU read goes through ResetCpuAction with a callback that finishes on the
 * event thread. openProject either loads a given path in the background without showing the
 * dialog, or shows the dialog.
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.pac.action.CloseProjectAction;
import com.renlalio.apps.pac.action.NewProjectAction;
import com.renlalio.apps.pac.action.OpenProjectAction;
import com.renlalio.apps.pac.action.RecentProjectAction;
import com.renlalio.apps.pac.action.ConnectPlcAction;
import com.renlalio.apps.pac.action.FileTransferFromPlcAction;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.util.RecentProjectList;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.PlainEvent;
import com.renlalio.apps.ui.AdcDialog;
import com.renlalio.apps.ui.BusyDialog;
import com.renlalio.apps.util.UiUtils;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import unnamed.PlcConnectListener;
import unnamed.ProjectExportFacade;

/**
 * <p>
 * Title: StartupDialog.<br>
 * Description: A modal dialog box that allows the user to choose whether to
 * open an existing project, a recent project, create a new project, read the
 * project from the CPU, or cancel.
 * <p>
 */
public class StartupDialog
    extends AdcDialog
{
    /** Busy dialog shown during launch; closed once this dialog is done with it. */
    private BusyDialog launchLock;
    
    /**
     * Constructor.
     * 
     * @param busyDialog the busy dialog shown during launch
     */
    public StartupDialog(BusyDialog busyDialog)
    {
        super(UiUtils.activeWindow(), "Start Productivity", true);
        this.launchLock = busyDialog;
        // Closing from the window frame is handled only by the listener below, so cancelling also
        // runs enableActions before disposing.
        setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );
        addWindowListener( new WindowAdapter(){
            @Override
            public void windowClosing(WindowEvent e) {
                enableActions();
                dispose();
            }
        });

        JButton newButton = new JButton( "Start a New Project",
                               new ImageIcon( this.getClass().getResource( "/apps/images/new_data_view.png" ) ) );
        // The action runs on a new thread rather than the event thread, so this listener returns
        // at once; dispose comes first so the dialog is gone before createProject starts, and
        // enableActions runs only after it returns.
        newButton.addActionListener( event ->  new Thread(() -> {
                dispose();
                NewProjectAction.getInstance().handleNewProject(event);
                enableActions();
        } ).start() );
        
        JButton openButton = new JButton( "Open an Existing Project", 
                                   new ImageIcon( this.getClass().getResource( "/apps/images/folderOpened.gif" ) ) );
        openButton.addActionListener( event -> new Thread( () -> {
            dispose();
            OpenProjectAction.getInstance().performAction(event);
            enableActions();
        } ).start() );
        
        JButton readButton = new JButton( "<html>Read the Project<br>from the CPU</html/>",
                                   new ImageIcon( this.getClass().getResource( "/apps/images/plug.gif" ) ) );
        readButton.addActionListener( new ActionListener() {
            @Override
            public void actionPerformed( ActionEvent event ) {
                // No thread is started here: the dialog is disposed, then ResetCpuAction gets a
                // callback. The transfer runs only if the user chose OK and ActionRegistry has an
                // active entry, while enableActions runs in every case, queued to the event
                // thread.
                dispose();
                PlcConnectListener onCloseWindow = ( dialog, result, choice ) -> {
                    SwingUtilities.invokeLater( () -> {
                        if( choice == JOptionPane.OK_OPTION
                            && PlcSessionManager.getActiveCommLink() != null ){
                            FileTransferFromPlcAction.getInstance().transferProject( event );
                        }
                        enableActions();
                    } );
                };
                ConnectPlcAction.getInstance().connectPlc( event, onCloseWindow );
            }
        } );

        // The list holds the recent paths as read when the dialog is built, so later changes to
        // RecentProjects do not show; entries are cast to String when opened.
        final JList recentList = new JList( RecentProjectList.getInstance().toArray() );
        recentList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        recentList.addMouseListener( new MouseAdapter() {
            @Override
            public void mouseClicked( MouseEvent e ) {
                // Only a double-click opens a project; locationToIndex returns -1 for an empty
                // list, and the path opened is the current selection rather than the cell at
                // index.
                if( e.getClickCount() == 2 ) {
                    JList item = (JList) e.getSource();
                    int index = item.locationToIndex( e.getPoint() );
                    if( index >= 0 ) {
                        openRecentProject( (String) item.getSelectedValue() );
                    }
                }
            }
        } );
        recentList.addKeyListener( new KeyAdapter() {
            @Override
            public void keyPressed( KeyEvent e ) {
                if( e.getKeyCode() == KeyEvent.VK_ENTER ) {
                    JList item = (JList) e.getSource();
                    // With nothing selected getSelectedIndex is -1, so Enter is ignored.
                    int index = item.getSelectedIndex();
                    if( index >= 0 ) {
                        openRecentProject( (String) item.getSelectedValue() );
                    }
                }
            }
        } );
        JPanel buttonPanel = new JPanel( new GridLayout( 1, 0, 10, 0 ) );
        buttonPanel.add( newButton );
        buttonPanel.add( openButton );
        buttonPanel.add( readButton );
        
        Container cp = getContentPane();
        cp.setLayout( new GridBagLayout() );
        // A column of four rows: the buttons with 20 extra pixels of internal height, the
        // separator, the label, and the recent list, which is the only row with weight for extra
        // space.
        cp.add( buttonPanel, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 10, 0, 15, 0 ), 0, 20 ) );
        cp.add( new JSeparator( SwingConstants.HORIZONTAL ), new GridBagConstraints( 0, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 10, 0 ), 0, 0 ) );
        cp.add( new JLabel( "Or, Open a Recent Project..." ), new GridBagConstraints( 0, 2, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 2, 0 ), 0, 0 ) );
        cp.add( new JScrollPane( recentList ), new GridBagConstraints( 0, 3, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        
        setResizable( false );
        pack();
    }


    /***************************************************************************
     * Opens a recent project by doing the equivalent of instantiating an
     * OpenProjectFileAction, then calling actionPerformed() on it.
     */
    private void openRecentProject( final String projectPath )
    {
        new Thread(){
            @Override
            public void run(){
                // Inside run, this is the Thread itself, so the ActionEvent below has the thread,
                // not the dialog, as its source.
                dispose();
                RecentProjectAction openAction = new RecentProjectAction(projectPath);
                openAction.actionPerformed(new ActionEvent(this, 0, projectPath));
                enableActions();
            }
        }.start();
    }
    
    
    /***************************************************************************
     * This method overrides dispose() so that the startup dialog also closes
     * the launch busy dialog and drops its reference to it.
     */
    @Override
    public void dispose()
    {
        // Every choice path calls dispose, so the busy dialog is closed here; clearing launchLock
        // means later calls, such as the one in enableActions, pass null rather than the same
        // dialog again.
        super.dispose();
        // take the lock off the launch having begun
        BusyDialog.closeBusy(launchLock);
        launchLock = null;
    }


    /***************************************************************************
     * Re-enables the core PAC UI actions in order to allow them to be performed
     * when appropriate.
     */
    private void enableActions()
    {
        NewProjectAction.getInstance().setEnabled(true);
        OpenProjectAction.getInstance().setEnabled(true);
        // CurrentProjectAction is re-enabled only when a project is loaded, while the other two
        // actions are always enabled.
        if( ProjectManager.getCurrentProject() != null ){
            CloseProjectAction.getInstance().setEnabled(true);
        }
        // take the lock off the launch complete
        BusyDialog.closeBusy(launchLock);
        launchLock = null;
    }


    /***************************************************************************
     * Opens an existing project in a new thread (if the given path is not null).
     * Otherwise, pops up the initial launch dialog.
     */
    public void openProject(
            final String projectPath )
    {
        // The view change event fires first in both branches, before either the load or the
        // dialog.
        ViewDispatcher.dispatch( new PlainEvent(this) );
        
        if( projectPath != null ){
            // okay, launch completed, unlock the window
            BusyDialog.closeBusy( launchLock );
            launchLock = null;
            
            new Thread(){
                @Override
                public void run(){
                    // Loading runs off the event thread, and enableActions follows only after load
                    // returns.
                    new ProjectExportFacade().clearOutput( projectPath );
                    enableActions();
                }
            }.start();
        }else{
            // The dialog is modal, so this call blocks until one of the choices or a window close
            // disposes it.
            setVisible(true);
        }
    }
}
