package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

import com.renlalio.apps.ui.AppAction;

/**
 * HardwareConfigAction is an AppAction implementation that brings forward the hardware
 * configuration frame when it is executed.
 */
public class HardwareConfigAction extends AppAction
{
	//-------------------------------------------------------------
	// Data Members
	//-------------------------------------------------------------
	/** An instance to use these actions in multiple views */
	private static HardwareConfigAction instance = null;


	//-------------------------------------------------------------
	// Constructor and Methods
	//-------------------------------------------------------------

	/**
	 * Build and return a single shared instance.
	 * @return The single instance
	 */
	synchronized public static HardwareConfigAction getInstance()
	{
		if (instance == null)
		{
			instance = new HardwareConfigAction();
		}

		return instance;
	}

	/**
	 * Construct the action with its label and icon.
	 */
	protected HardwareConfigAction()
	{
		super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "HARDWARE_CONFIG_MI"), new ImageIcon( ResourceLoader.loadImageResource("apps/images/hardware_config.png")));
		// The short name and the tooltip both reuse the menu label key.
		this.putValue("SHORTNAME", ResourceLoader.getBundleString("apps/uilabels/AdcActions", "HARDWARE_CONFIG_MI"));
		this.putValue(Action.SHORT_DESCRIPTION, ResourceLoader.getBundleString("apps/uilabels/AdcActions", "HARDWARE_CONFIG_MI"));
	}

	/**
	 * Shows and activates the hardware configuration frame.
	 */
	@Override
	public void performAction(ActionEvent ae)
	{
		// Showing goes through the HardwareConfigFrame singleton, so repeated actions bring back
		// the same frame.
		HardwareConfigFrame.getInstance().showAndActivate();
	}
}
