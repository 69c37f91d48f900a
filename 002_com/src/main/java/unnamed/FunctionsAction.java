package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import com.renlalio.apps.ui.AppAction;

/**
 * FunctionsAction is an AppAction implementation that brings forward the Functions panel
 * when it is executed.
 */
public class FunctionsAction extends AppAction
{
	//-------------------------------------------------------------
	// Data Members
	//-------------------------------------------------------------
	/** An instance to use these actions in multiple views */
	private static FunctionsAction instance = null;


	//-------------------------------------------------------------
	// Constructor and Methods
	//-------------------------------------------------------------

	/**
	 * Build and return a single shared instance.
	 * @return The single instance
	 */
	public synchronized static FunctionsAction getInstance()
	{
		if (instance == null)
		{
			instance = new FunctionsAction();
		}

		return instance;
	}

	/**
	 * Construct the action with its label and icon.
	 */
	protected FunctionsAction()
	{
		super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "FUNCTIONS_PANEL_MI"), new ImageIcon(ResourceLoader.loadImageResource("apps/images/classysmiley.png")));
		// The short name uses its own button label key, separate from the menu label.
		this.putValue("SHORTNAME", ResourceLoader.getBundleString("apps/uilabels/AdcActions", "FUNCTIONS_PANEL_BTN"));
	}

	/**
	 * Shows and activates the Functions panel.
	 */
	@Override
	public void performAction(ActionEvent ae)
	{
		FunctionsPanel.getFunctionsPanel().showAndActivate();
	}

} // end of FunctionsAction class
