package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.desktop.ShowDesktopAction;
import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ImageIcon;

import unnamed.ResourceLoader;

/**
 * Toggles whether the desktop layout is locked.
 * <p>
 * A toggle button shows whether the layout is currently
 * locked.
 *
 */
public class LayoutLockAction extends AppAction implements PropertyChangeListener {

	private boolean unlocked = true;
	
	private static LayoutLockAction instance = null;
	
	/**
	 * Creates or retrieves the instance of this class.
	 */
	public synchronized static LayoutLockAction getInstance() {
		// Lazily creates the single instance; synchronized so that concurrent first calls still
		// build and initialize it only once.
		if (instance == null) {
			instance = new LayoutLockAction();
			// Listener registration lives in initialize, not the constructor, so an instance built
			// by the constructor alone never follows the desktop action.
			instance.initialize();
		}
		
		return instance;
	}
	
	protected LayoutLockAction() {
		super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "LAYOUT_UNLOCK_MI"),
				new ImageIcon(ResourceLoader.loadImageResource("apps/images/unlocked_desktop.png")));
	}
	
	protected LayoutLockAction initialize() {
		this.putValue("SHORTNAME", ResourceLoader.getBundleString("apps/uilabels/AdcActions","LAYOUT_UNLOCK_MI"));
		this.putValue(Action.SHORT_DESCRIPTION, ResourceLoader.getBundleString("apps/uilabels/AdcActions","LAYOUT_UNLOCK_MI"));
		// Starts selected to match unlocked = true, so bound toggle buttons begin in the unlocked
		// position.
		this.putValue("selected", Boolean.TRUE);
		this.unlocked = true;
		
		ShowDesktopAction.getInstance().addPropertyChangeListener(this);
		
		return this;
	}

	@Override
	public void performAction(ActionEvent e) {
		// The source must be an AbstractButton; its selected state becomes the unlocked state.
		AbstractButton button = (AbstractButton)e.getSource();
		this.setUnlocked(button.isSelected());		
	}
	
	/**
	 * Checks the layout lock state
	 */
	public boolean isUnlocked() {
		return unlocked;
	}

	/**
	 * Sets the layout lock state to true or false.
	 * 
	 * @param unlocked
	 */
	public void setUnlocked(boolean unlocked) {
		this.unlocked = unlocked;
		
		if (unlocked) {
			this.setSmallIcon(new ImageIcon(ResourceLoader.loadImageResource("apps/images/unlocked_desktop.png")));
			this.setShortDescription("Lock Layout");
		}
		else {
			this.setSmallIcon(new ImageIcon(ResourceLoader.loadImageResource("apps/images/locked_desktop.png")));
			this.setShortDescription("Unlock layout");
		}
		
		// Keeps "selected" in step with unlocked, so buttons follow calls made outside
		// performAction.
		this.putValue("selected", unlocked);
	}

	/**
	 * Disables this action while the desktop action is selected.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		String property = evt.getPropertyName();
		
		if ("selected".equals(property)) {
			// Unboxing throws if the new value is null.
			boolean flag = (Boolean)evt.getNewValue();
			this.setEnabled(!flag);
		}
	}
	
}
