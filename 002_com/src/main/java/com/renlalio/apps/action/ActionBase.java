package com.renlalio.apps.action;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.ui.AppAction;

import java.awt.event.InputEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import unnamed.ResourceLoader;

/**
 * <p>
 * The ActionBase class is designed as a base class for the Actions of this
 * package.
 * </p>
 * 
 */
abstract class ActionBase extends AppAction {

	/**
	 * Constructs a base action with common values for Menu/Tool Items.
	 * @param labelKey The label string resource key.
	 * @param imageName The file name for the action Icon.
	 * @param mnemonic The main "mnemonic" character for the item.
	 * @param key The character to associate with the Ctrl key.
	 * @param descrKey The description for the tool tip popup.
	 */
	ActionBase(String labelKey, String imageName, int mnemonic, char key, String descrKey) {
		super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", labelKey),
		      new ImageIcon(ResourceLoader.loadImageResource("apps/images/" + imageName + ".png")));
		putValue(Action.MNEMONIC_KEY, mnemonic); // Shows only w/ Menu Item.
		// The char widens to an int key code, so the letter must be uppercase: 'Y' equals
		// KeyEvent.VK_Y, but 'y' would not.
		putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(key, InputEvent.CTRL_MASK)); // Control key.
		setShortDescription(ResourceLoader.getBundleString("apps/uilabels/AdcActions", descrKey)); // Tooltip.
		// Add the state-change listener.
		PlcSessionManager.addStateListener (
			event -> {
				// Only "State" events matter. The old value is tested first, so an event from 2 to
				// 2 resets the action instead of disabling it.
				if ( event.getPropertyName().equals("State") ) {
					// Leaving state 2 resets the action; entering it disables the action.
					if ( event.getOldValue().equals(2) ) {
						// equals(2) matches only a boxed Integer 2, not a Long or a String.
						resetState();
					}
					else if ( event.getNewValue().equals(2) ) {
						setEnabled(false);
					}
				}
			}
		);
	}

    /**
     * Resets state of a particular Action.
	 */
	abstract void resetState();

}
