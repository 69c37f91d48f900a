package unnamed;

import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

public class InstructionsPanelAction extends AppAction
{
	private static InstructionsPanelAction INSTANCE = null;
	
	/**
	 * Get or instantiate a Singleton instance of this action
	 */
	public static synchronized InstructionsPanelAction getInstance()
	{
		// Synchronized so that concurrent first calls still create a single instance.
		return (INSTANCE == null) ? INSTANCE = new InstructionsPanelAction() : INSTANCE;
	}
	
	/**
	 * Instantiate a new InstructionsPanelAction
	 */
	protected InstructionsPanelAction()
	{
		super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "INSTRUCTIONS_PANEL_MI"));
		// SHORTNAME holds the shorter button label, kept separate from the menu label.
		this.putValue("SHORTNAME", ResourceLoader.getBundleString("apps/uilabels/AdcActions", "INSTRUCTIONS_PANEL_BTN"));
	}
	
	/**
	 * Called when the user chooses the menu option to see the Instructions Panel. Causes the panel to be displayed and made active.
	 * 
	 * @see com.renlalio.apps.ui.AppAction#performAction(java.awt.event.ActionEvent)
	 */
	@Override
	public void performAction(ActionEvent e)
	{
		InstructionsPanel.getInstance().showAndActivate();
	}
}
