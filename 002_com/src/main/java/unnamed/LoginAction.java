/*
 * Provides the single "Login..." action, which opens the login dialog, and keeps its enabled state
 * in step with sync, project, login and connection events. Each listener recomputes enablement
 * from LoginManager and ConnectionState. The action is enabled only when login is required and
 * nobody is logged in; three of the four listeners also require the connection to be online.
 */
package unnamed;

import com.renlalio.apps.pac.ui.LoginManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent;
import com.renlalio.apps.pac.view.ViewEvents.SyncEvent;
import com.renlalio.apps.pac.view.ViewEvents.SyncEvent.SyncState;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

public class LoginAction extends AppAction {    
    private static LoginAction instance = null;
    
    /**
     * Synchronized lazy creation; each construction registers four listeners, so a second instance
     * would add its own full set.
     */
    public synchronized static LoginAction getInstance() {
        return instance == null 
                ? instance = new LoginAction() 
                        : instance;
    }

    protected LoginAction() {
        super("Login...");
        
        ViewDispatcher.addListener(SyncEvent.class, new ViewListener() {
            @Override
            public void viewChanged(ViewEvent<?> event) {
                // Only IN_SYNC events change the state, and this check does not consider whether
                // the connection is online.
                if (event.getNewState() == SyncState.IN_SYNC) {
                    if (!LoginManager.getInstance().isLoggedIn() && LoginManager.getInstance().requiresLogin()) {
                        setEnabled(true);
                    } else {
                        setEnabled(false);
                    }
                }
            }
        });

        ViewDispatcher.addListener(ProjectEvent.class, new ViewListener() {
            @Override
            public void viewChanged(ViewEvent<?> event) {				
                // Ignored while no project is current. The online state is checked here too.
                if (ProjectManager.getCurrentProject() != null) {
                    setEnabled(ConnectionState.isOnline() && !LoginManager.getInstance().isLoggedIn() && LoginManager.getInstance().requiresLogin());
                }
            }
        });
        
        LoginManager.getInstance().addPropertyChangeListener("loggedIn", new PropertyChangeListener() {
        	public void propertyChange(PropertyChangeEvent evt) {
        		if (LoginManager.getInstance().requiresLogin()) {        		
        			// Uses the event's new value rather than asking LoginManager; for example, a
        			// false new value while online enables the action.
        			setEnabled(ConnectionState.isOnline() && !(Boolean)evt.getNewValue());
        		}
        		else {
        			setEnabled(false);
        		}
        	}
        });
        
        ConnectionState.AddPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				// Deferred to the Swing event thread, so setEnabled and any logout run after this
				// connection event has been delivered.
				SwingUtilities.invokeLater(new Runnable(){
					@Override
					public void run() {
		        		if (LoginManager.getInstance().requiresLogin()) {        		
		        			if (!ConnectionState.isOnline()) {
		        				setEnabled(false);
		        				// Going offline while login is required also ends the current
		        				// session.
		        				LoginManager.getInstance().logout();
		        			}
		        			else if (LoginManager.getInstance().isLoggedIn()) {
		        				setEnabled(false);
		        			}
		        			else {
		        				setEnabled(true);
		        			}
		        		}
		        		else {
		        			setEnabled(false);
		        		}
					}
				});

			}
        });
    }
    
    @Override
    public void performAction(ActionEvent event) {
        try {
            // Any exception from the dialog is logged and not rethrown, so the triggering UI event
            // completes normally.
            LoginManager.getInstance().showLoginDialog();
        } catch (Exception e) {
            AppLogger.logError(e);
        }
    }
}
