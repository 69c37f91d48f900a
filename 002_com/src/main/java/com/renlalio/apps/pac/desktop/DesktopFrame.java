package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.pac.action.CompileProjectAction;
import com.renlalio.apps.pac.action.FileTransferFromPlcAction;
import com.renlalio.apps.pac.action.HelpIndexAction;
import com.renlalio.apps.pac.action.LayoutLockAction;
import com.renlalio.apps.pac.action.PrintAction;
import com.renlalio.apps.pac.action.SaveProjectAction;
import com.renlalio.apps.pac.action.TransferProjectToCpuAction;
import com.renlalio.apps.pac.desktop.dataview2panel.DataViewAction;
import com.renlalio.apps.util.UiUtils;
import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.DockingManager;
import com.jidesoft.docking.event.DockableFrameAdapter;
import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.docking.event.DockableFrameListener;

import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

import unnamed.FindReplaceAction;
import unnamed.TagCrossRefAction;

/**
 * Base class for the dockable frames of the PAC desktop.
 */
public class DesktopFrame extends DockableFrame implements DockableFrameListener, 
		PropertyChangeListener {

	/**
	 * Button set captured when the layout is last unlocked and restored when it is locked again;
	 * null until the first unlock.
	 */
	private Integer savedButtons = null;
	private boolean hideContentOnTabHide = false;
	private boolean hideContentOnHide = true;
	
	/**
	 * Next init index to hand out, starting at 1, so frames are numbered in creation order.
	 */
	private static Integer frameCounter = 1;
	
	/* Buttons cleared from the frame when not running on a Mac */
	private static int buttonMask = 31;


	/** Create a frame with the specified title, removing the hide button. */
	public DesktopFrame(String title) {
		this(title, title, title);
	}

	/** Create a frame with the specified key and titles, removing the hide button. */
	public DesktopFrame(String key, String title, String tabTitle) {
		super(key);
		setName(key);
		setTabTitle(tabTitle);
		setTitle(title);
		getContext().setDockable(true);
		getContext().setHidable(true);
		addDockableFrameListener(this);
		addDockableFrameListener(new DockableFrameAdapter()
		{
			@Override
			public void dockableFrameShown(DockableFrameEvent event)
			{
				getContentPane().setVisible(true);
			}
		});
		
		setInitMode(1);
		int buttons = getAvailableButtons();
		// Clears only the bit valued 8 and keeps every other button the frame already had.
		buttons &= ~8;
		setAvailableButtons(buttons);
		
		/* Add listener for LayoutLockAction property changes */
		LayoutLockAction.getInstance().addPropertyChangeListener(this);
		
		registerKeyBindings();
		// Runs last, so the index is taken only after the rest of construction has completed.
		assignInitIndex();
		
	}
	
	/** 
	 * Show this frame through the docking manager if it is visible.
	 */
	public void showIfVisible() {
		// Does nothing until a docking manager is set, or while the frame is not visible.
		if (getDockingManager() != null) {
			if (isVisible()) {
				getDockingManager().showFrame(getName());
			}
		}
	}
	
	/** Hooks up the listener unless it is an anonymous class declared in DockableFrame */
	@Override
	public void addFocusListener(FocusListener listener) {
		// A null listener throws NullPointerException here. Only anonymous listeners declared
		// directly in DockableFrame are dropped; all others are added.
		Class listenerClass = listener.getClass();
		if ((!listenerClass.isAnonymousClass()) ||  //OR named class
			(listenerClass.getEnclosingClass() != DockableFrame.class)) { //OR enclosing
			                                                              //class not frame
			super.addFocusListener(listener);
		}
	}
	
	/** Assign an initialization index based on the order the frame was created */
	protected void assignInitIndex() {
		synchronized(frameCounter) {
			setInitIndex(frameCounter++);
		}
	}
	
	/** Clears the given popup menu */
	public void clearPopup(JPopupMenu popup, DockingManager dockingManager, boolean floating) {
		// The docking manager and floating flag are not used; the popup is always left empty.
		popup.removeAll();
	}
	
	/** Add/Remove buttons depending on layout lock */
	private void updateAvailableButtons(boolean isLocked) {
		
		// Locking restores the set saved at the last unlock; if the layout was never unlocked, the
		// current buttons stay as they are.
		if (isLocked) {
			if (savedButtons != null) {
				setAvailableButtons(savedButtons);
			}
			return;
		}
		int buttons = getAvailableButtons();
		// Saved before any change, so a later lock brings back the unlocked-time set.
		savedButtons = buttons; //Save off toolbar state
		
		/* If Mac, add button 1 to the available buttons */
		if (UiUtils.isMac()) {
			setAvailableButtons(buttons | 1);
		/* If not Mac, set button visibility based on dock status */
		} else {
			// Example: buttons 46 (0b101110) & ~31 gives 32; a floating frame then gets 33, a
			// docked or autohidden one stays 32.
			setAvailableButtons(
			 (buttons & ~buttonMask) |
			  ((!isDocked() && !isAutohide() && !isAutohideShowing()) ? 1 : 0));
		}
	}
	
	/** Sets the menu bar for this frame. */
	public void setMenuBar(StyledToolbar toolbar) {
		setJMenuBar(toolbar);
	}
	
	/** Handler for LayoutLockAction property changes */
	public void propertyChange(PropertyChangeEvent evt) {
		Object source = evt.getSource();
		// Exact class match, so events from a subclass of LayoutLockAction are ignored.
		if ((source != null) && (source.getClass() == LayoutLockAction.class)) {
			if ("selected".equals(evt.getPropertyName())) {
				Boolean isLocked = (Boolean) evt.getNewValue();
				// A null new value is treated as unlocked.
				updateAvailableButtons((isLocked != null) && isLocked);
			}
		}
	}
	

	@Override
	public void setDockingManager(DockingManager dockingManager) {
		super.setDockingManager(dockingManager);
	}


	public void dockableFrameActivated(DockableFrameEvent event) {
	}


	public void dockableFrameAdded(DockableFrameEvent event) {
	}


	public void dockableFrameAutohidden(DockableFrameEvent event) {
	}


	public void dockableFrameAutohideShowing(DockableFrameEvent event) {
	}


	public void dockableFrameDeactivated(DockableFrameEvent event) {
	}


	public void dockableFrameDocked(DockableFrameEvent event) {
	}


	public void dockableFrameFloating(DockableFrameEvent event) {
	}


	public void dockableFrameMaximized(DockableFrameEvent event) {
	}


	public void dockableFrameRemoved(DockableFrameEvent event) {
	}


	public void dockableFrameRestored(DockableFrameEvent event) {
	}
	
	
	public void dockableFrameMoved(DockableFrameEvent dockableFrameEvent)
	{
	}
	
	
	public void dockableFrameShown(DockableFrameEvent event)
	{
		// Content is built lazily and rebuilt only when the pane is empty, e.g. after clearContent
		// ran on a hide.
		if (getContentPane().getComponentCount() == 0)
		{
			populateContent();
		}
		
		// Content is populated before the hooks run, so the hooks can rely on it.
		onFrameShown();
		onShownHook();
	}
	
	
	public void dockableFrameHidden(DockableFrameEvent event)
	{
		onFrameHidden();
		onHiddenHook();
		
		// By default a full hide discards content, while hiding only the tab keeps it.
		if (hideContentOnHide)
			clearContent();
	}
	
	
	public void dockableFrameTabShown(DockableFrameEvent event)
	{
		if (getContentPane().getComponentCount() == 0)
		{
			populateContent();
		}
		
		onTabShown();
		onShownHook();
	}
	
	
	public void dockableFrameTabHidden(DockableFrameEvent event)
	{
		onTabHidden();
		onHiddenHook();
		
		if (hideContentOnTabHide)
			clearContent();
	}
	
	/** This method should be overridden to populate the content pane of the frame. */ 
	protected void populateContent() {
	}
	
	
	/** Clears the content pane of the frame and the last focused component. */ 
	protected void clearContent()
	{
		getContentPane().removeAll();
		// Content was just removed, so the frame must not keep a removed child as its last focused
		// component.
		clearLastFocused();
	}
	
	
	/** This method should be overridden to respond to events requiring component adjustments
	 * after the component has been shown. 
	 *  
	 */
	protected void onShownHook()
	{
	}
	
	
	/** This method should be overridden to respond to events requiring component adjustments
	 * after the component has been hidden. 
	 *  
	 */
	protected void onHiddenHook()
	{
	}
	
	/** This method should be overridden to respond to events that the frame has been shown. */ 
	protected void onFrameShown()
	{
	}
	
	/** This method should be overridden to respond to events that the frame has been hidden. */ 
	protected void onFrameHidden()
	{
	}
	
	/** This method should be overridden to respond to events that the frame tab has been shown. */ 
	protected void onTabShown()
	{
	}
	
	/** This method should be overridden to respond to events that the frame tab has been hidden. */ 
	protected void onTabHidden()
	{
	}
	
	

	public void dockableFrameTransferred(DockableFrameEvent event) {
	}
	
	
	/**
	 * Makes the frame visible. The current implementation uses the docking
	 * manager to show the frame and activates it.
	 */
	public void showAndActivate()
	{
		// Needs a docking manager; with none set this throws NullPointerException. The frame is
		// shown and kept on screen before it is activated.
		getDockingManager().showFrame(getName());
		UiUtils.keepOnScreen(this);
		getDockingManager().activateFrame(getName());
	}
	
	
	/** Hides this frame (using the docking manager instance for this instance). */
	public void hideFrame()
	{
		// Needs a docking manager; with none set this throws NullPointerException.
		getDockingManager().hideFrame(getName());
	}
	
	
	/**
	 * Registers key bindings available to this frame.
	 */
	private void registerKeyBindings()
	{
		// These bindings fire while focus is anywhere inside the frame; a focused child's own
		// binding for the same key takes precedence.
		InputMap inputMap = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		ActionMap actionMap = getActionMap();
		
		// Each input map name must match its action map key exactly, or the key stroke does
		// nothing.
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_DOWN_MASK),
				"Save Project");
		actionMap.put("Save Project",
				SaveProjectAction.getInstance4());

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0),
				"Compile Project");
		actionMap.put("Compile Project",
				CompileProjectAction.getInstance());

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F9, KeyEvent.SHIFT_DOWN_MASK),
				"Transfer To CPU");
		actionMap.put("Transfer To CPU",
				TransferProjectToCpuAction.getInstance());

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F9, KeyEvent.CTRL_DOWN_MASK),
				"Transfer From CPU");
		actionMap.put("Transfer From CPU",
				FileTransferFromPlcAction.getInstance());

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.CTRL_DOWN_MASK),
				"Print");
		actionMap.put("Print", PrintAction.getInstance());
		
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_DOWN_MASK),
				"Find");
		actionMap.put("Find", FindReplaceAction.getInstance());
		
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0),
				"Help");
		actionMap.put("Help", HelpIndexAction.getInstance());
		
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_Q, KeyEvent.CTRL_DOWN_MASK),
				"Tag Cross Reference");
		actionMap.put("Tag Cross Reference", TagCrossRefAction.getInstance());

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, KeyEvent.SHIFT_DOWN_MASK
				| KeyEvent.CTRL_DOWN_MASK), 
				"Data View");
		actionMap.put("Data View", DataViewAction.getInstance());

	}
	
	
	public void clearLastFocused()
	{
		setLastFocusedComponent(null);
	}
}
