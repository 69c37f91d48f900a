/*
 * Provides the single "Logout" action, which ends the LoginManager session and is enabled only
 * while online and logged in. A loggedIn listener and a connection listener each recompute that
 * state. The connection listener also logs out when the link goes offline while login is required.
 */
package unnamed;

import com.renlalio.apps.pac.ui.LoginManager;
import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

public class LogoutAction extends AppAction {
	
    private static LogoutAction instance = null;
    
    public synchronized static LogoutAction getInstance() {
        return instance == null 
                ? instance = new LogoutAction() 
                        : instance;
    }

    protected LogoutAction() {
        super("Logout");
        
        LoginManager.getInstance().addPropertyChangeListener("loggedIn", new PropertyChangeListener() {
        	public void propertyChange(PropertyChangeEvent evt) {
        		// Unlike LoginAction, this ignores requiresLogin, so any logged-in online session
        		// enables logout.
        		setEnabled(ConnectionState.isOnline() && (Boolean)evt.getNewValue());
        	}
        });
        
        ConnectionState.AddPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				// Runs on the Swing event thread with the same decision order as LoginAction, but
				// with the logged-in test inverted.
				SwingUtilities.invokeLater(new Runnable(){
					@Override
					public void run() {
		        		if (LoginManager.getInstance().requiresLogin()) {        		
		        			if (!ConnectionState.isOnline()) {
		        				setEnabled(false);
		        				LoginManager.getInstance().logout();
		        			}
		        			else if (!LoginManager.getInstance().isLoggedIn()) {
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
            LoginManager.getInstance().logout();
        } catch (Exception e) {
            AppLogger.logError(e);
        }
    }
}
