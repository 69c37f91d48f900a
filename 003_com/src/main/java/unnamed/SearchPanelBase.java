/*
 * Shared base for the individual search tabs. Subclasses supply the busy state, searching,
 * stopping, refreshing and clearing. The base offers fixed groups of command names, a helper that
 * toggles controls, and an action handler that maps a mode number onto those hooks. A
 * "SearchResultMark" property change and refreshResults both call updateResults with a null mark,
 * which does nothing unless a subclass overrides it.
 */
package unnamed;

import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.pac.view.events.ViewChangeEvent;
import com.renlalio.apps.ui.ActionBase;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Abstract base class for all search panels.
 */
public abstract class SearchPanelBase extends JPanel implements ViewListener, PropertyChangeListener {
	
	///////
	// Constants
	///////
	
	protected static final String mrxWriteCommands[] = new String[] {"MRX", "MWX", "RX", "WX", "DWX", "VMW"};
	protected static final String allCommands[] = new String[] { "AIN", "AOUT", "ACLR", "CPI", "CPO", "CPS", "MRX", "MWX", "RX", "WX", "VMW" };
	protected static final String readWriteCommands[] = new String[] { "MRX", "MWX", "RX", "WX" };
	protected static final String ioCommands[] = new String[] { "AIN", "AOUT", "CPI", "CPO" };
	protected static final String callCommands[] = new String[] { "CALL" };
	protected static final String homeCommands[] = new String[] { "WHSO", "HOME", "SPOS", "SMOV", "VMOV" };
	protected static final String positionCommands[] = new String[] { "WHSO", "SPOS", "PLS", "PST", "REG" };
	protected static final String motionCommands[] = new String[] { "AEN", "AREG", "FCO", "GEAR", "HOME", "MMSEQ", "MREG", "MSEQ", "PLS", "PST", "REG", "RTA", "SMOV", "SPOS", "VMOV", "WAMO", "WHSO" };
		
	public static final Integer modeZero = 0;
	public static final Integer modeOne = 1;
	public static final Integer modeTwo = 2;
	public static final Integer modeThree = 3;
	public static final Integer modeFour = 4;
	
	public static final Integer stateZero = 0;
	public static final Integer stateOne = 1;
	
    
	///////
	// Attributes
	///////
	
	protected boolean modified = false;
	private boolean updatesSuspended = false;
	
	
	///////
	// Methods
	///////
	

	protected abstract void setBusy(boolean busy);
	
	
	/**
	 * Takes a filter string; the base class itself never calls it.
	 */
	protected abstract void search(String filter);
	
	
	protected abstract void stopSearch();
	
	
    protected abstract void refresh();
    
    
    protected abstract void clear();
	
	
	/**
	 * Applies the same enabled flag and tooltip to each given component. With no components
	 * nothing happens, and a null tooltip removes any tooltip.
	 */
	protected void setControlsEnabled(boolean enabled, String toolTip, JComponent... components) {
		for (JComponent c : components) {
			c.setEnabled(enabled);
			c.setToolTipText(toolTip);
		}
	}
	
	
	protected void suspendUpdates() {
		this.updatesSuspended = true;
	}
	
	
	protected void resumeUpdates() {
		this.updatesSuspended = false;
	}
	
	
	/**
	 * Runs one of the base hooks, chosen by the mode fixed at construction.
	 */
	class ActionHandler extends ActionBase implements Runnable {
		
		private int mode = 0;
		
		///////
		// Constructor
		///////
		
		public ActionHandler(int mode) {
			this.mode = mode;
		}
		
		///////
		// Control Methods
		///////
		
	    @Override
	    public void handleAction(ActionEvent e) {

	    	// Mode 1 only marks the panel busy and mode 2 calls stopSearch. Any other mode,
	    	// including the default 0, is ignored.
	    	switch (mode) {
		    	case 1: // SEARCH
		    		setBusy(true);
		    		break;
		    		
		    	case 2: // STOP_SEARCH
		    		stopSearch();
		    		break;
		    		
		    	default:
		    		break;
	    	}

	    }
		
		///////
		// Threading Methods
		/////// 
		public void run() {
			// Leaves the work entirely to the run behaviour of ActionBase.
			super.run();
		}
	}
	
	/////////////////////////////////////////////////////////////////
	// PropertyChangeListener Section
	/////////////////////////////////////////////////////////////////
	
	protected void refreshResults() {
		// Passes a null mark, the same call that is made when a search result mark changes.
		updateResults(null);
	}
	
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		
		// Refresh the results when the search result mark changes ...
    	if (evt.getPropertyName().equals("SearchResultMark")) {
			updateResults(null);
    	}
	}
	
	
	/*
	 * Refresh search results only ...
	 */
	protected void updateResults(String newMark) {
	}
	
	
	/////////////////////////////////////////////////////////////////
	// ViewListener Section
	/////////////////////////////////////////////////////////////////

	@Override
	public void viewChanged(ViewChangeEvent<?> event) {
	}
	
	
	/**
	 * Does nothing here. SearchPanel calls it on its tag search tab when constructed with a tag,
	 * so that subclass decides its effect.
	 */
	public void reset() {
	}
	
	
}
