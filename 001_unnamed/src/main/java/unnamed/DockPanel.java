package unnamed;

import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.DockingManager;
import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.docking.event.DockableFrameListener;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * The Class DockPanel.
 */
public class DockPanel extends DockableFrame implements DockableFrameListener,  PropertyChangeListener {
		
	/** The tab index. */
	private Integer tabIndex= null;
	
	/** The run on tab hide. */
	private boolean runOnTabHide= false;
	
	/** The run on hide. */
	private boolean runOnHide= true;

	/** The init counter. */
	private static Integer initCounter = 1; 
	
	/** Guards initCounter. */
	private static final Object initCounterLock = new Object();
	
	private static int prime = 31;
	
	/**
	 * Instantiates a new dock panel.
	 *
	 * @param key the key
	 * @param frameTitle the frame title
	 * @param tabTitle the tab title
	 */
	public DockPanel(String key, String frameTitle, String tabTitle) {
		super(key);
		// The component name matches the frame key.
		this.setName(key);
		setTabTitle(tabTitle);
		setTitle(frameTitle);
		// Docking and floating are turned off for this frame.
		this.getContext().setDockable(false);
		this.getContext().setFloatable(false);
		this.setPreferredSize(new Dimension(300,400));
		this.setMaximumSize(new Dimension(300,400));
		// setup runs before the init index is assigned.
		setup();
		assignInitIndex();
	}

	/**
	 * Assign init index.
	 */
	protected void assignInitIndex() {
		synchronized (initCounterLock) {
			// Each panel takes the next counter value, e.g. the first panel gets 1 and the second
			// gets 2.
			Integer index = initCounter;
			initCounter += 1;
			setInitIndex(index);
		}
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent arg0) {
	}

	/* (non-Javadoc)
	 * @see com.jidesoft.docking.DockableFrame#setDockingManager(com.jidesoft.docking.DockingManager)
	 */
	public void setDockingManager(DockingManager dockingManager) {
		super.setDockingManager(dockingManager);
	}

	
	@Override
	public void dockableFrameActivated(DockableFrameEvent arg0) {
	}

	@Override
	public void dockableFrameAdded(DockableFrameEvent arg0) {
	}

	@Override
	public void dockableFrameAutohidden(DockableFrameEvent arg0) {
	}

	@Override
	public void dockableFrameAutohideShowing(DockableFrameEvent arg0) {
	}

	@Override
	public void dockableFrameDeactivated(DockableFrameEvent arg0) {
	}

	@Override
	public void dockableFrameDocked(DockableFrameEvent arg0) {
	}

	@Override
	public void dockableFrameFloating(DockableFrameEvent arg0) {
	}

	@Override
	public void dockableFrameMaximized(DockableFrameEvent arg0) {
	}

	@Override
	public void dockableFrameRemoved(DockableFrameEvent arg0) {
	}

	@Override
	public void dockableFrameRestored(DockableFrameEvent arg0) {
	}

	/**
	 * Dockable frame moved.
	 *
	 * @param e the e
	 */
	@Override
	public void dockableFrameMoved(DockableFrameEvent e) {
	}

	/**
	 * Dockable frame shown.
	 *
	 * @param e the e
	 */
	@Override
	public void dockableFrameShown(DockableFrameEvent e) {
		// Populate only when the content pane is still empty.
		if (this.getContentPane().getComponentCount() == 0) {
			populate();
		} 
		// Content is built on first show and rebuilt after clearContent; the hooks run after
		// populate, so they see the built content.
		onFrameShown();
		onAnyShown();
	}

	/**
	 * Dockable frame hidden.
	 *
	 * @param e the e
	 */
	@Override
	public void dockableFrameHidden(DockableFrameEvent e) {
		// The hooks run before clearContent, so they can still reach the content.
		onFrameHidden();
		onAnyHidden();
		// By default hiding the window discards the content, while hiding the tab keeps it because
		// runOnTabHide starts false.
		if (runOnHide)
			clearContent();
	}

	/**
	 * Dockable frame tab shown.
	 *
	 * @param e the e
	 */
	@Override
	public void dockableFrameTabShown(DockableFrameEvent e) {
		// Populate only when the content pane is still empty.
		if (this.getContentPane().getComponentCount() == 0) {
			populate();
		} 
		onTabShown();
		onAnyShown();
	}

	/**
	 * Dockable frame tab hidden.
	 *
	 * @param e the e
	 */
	@Override
	public void dockableFrameTabHidden(DockableFrameEvent e) {
		onTabHidden();
		onAnyHidden();
		if (runOnTabHide)
			clearContent();
	}

	/**
	 * Populate.
	 */
	protected void populate() {
	}

	/**
	 * Clear content.
	 */
	protected void clearContent() {
		this.getContentPane().removeAll();
		// Drops the remembered focus owner, which would otherwise point at a removed component.
		clearLastFocus();
	}
	

	/**
	 * Any of the events fired as a result of content being shown in either window or tab mode.
	 */
	protected void onAnyShown() {
		// Nothing to do in base
	}
	
	/**
	 * Any of the events fired as a result of content being hidden in either window or tab mode.
	 */
	protected void onAnyHidden() {
		// Nothing to do in base
	}
	
	/**
	 * The content is shown in window mode.
	 */
	protected void onFrameShown() {
		// Nothing to do in base
	}
	
	/**
	 * The content is no longer shown in window mode.
	 */
	protected void onFrameHidden() {
		// Nothing to do in base
	}
	
	/**
	 * The content is shown in tab mode.
	 */
	protected void onTabShown() {
		// Nothing to do in base
	}
	
	/**
	 * The content is no longer shown in tab mode.
	 */
	protected void onTabHidden() {
		// Nothing to do in base
	}

	/**
	 * Dockable frame transferred.
	 *
	 * @param e the e
	 */
	@Override
	public void dockableFrameTransferred(DockableFrameEvent e) {
	}
	
	/**
	 * Setup.
	 */
	private void setup() {
	}

	/**
	 * Clear last focus.
	 */
	public void clearLastFocus() {
		setLastFocusedComponent(null);
	}
	
}
