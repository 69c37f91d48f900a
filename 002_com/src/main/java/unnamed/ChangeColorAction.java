package unnamed;

import com.renlalio.apps.pac.desktop.DesktopFrame2;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.common.model.instruction.InstructionCatalog;
import com.jidesoft.pane.CollapsiblePane;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.JColorChooser;

/**
 * AppAction that displays a color chooser Dialog so the user can change an instruction category color.
 *
 */
public class ChangeColorAction extends AppAction
{
	CollapsiblePane collapsiblePane = null;
	
	/**
	 * Instantiates a new ChangeColorAction
	 * @param collapsiblePane The collapsible pane whose category color is to be changed.
	 */
	protected ChangeColorAction(CollapsiblePane collapsiblePane)
	{
		super("Change Color...");
		this.collapsiblePane = collapsiblePane;
		// Enabled once, from the panel's coloring setting at construction.
		this.setEnabled(InstructionsPanel.getInstance().isColoringEnabled());
	}
	
	
	/**
	 * Called when the user chooses the menu option; shows the color chooser dialog and reflects the change
	 * in the color of the icon that highlights the category.
	 * 
	 * @see com.renlalio.apps.ui.AppAction#performAction(java.awt.event.ActionEvent)
	 */
	@Override
	public void performAction(ActionEvent e)
	{
		try {
			// The pane's icon must be a ColorIcon. Any other icon makes the cast throw, and that
			// is logged below.
			Color newColor = JColorChooser.showDialog(
					new JColorChooser(((ColorIcon) collapsiblePane.getIcon()).getColor()), 
					"Choose Category Color", ((ColorIcon) collapsiblePane.getIcon()).getColor());		
		
			// A null return means the user cancelled and nothing changes.
			if (newColor != null) {
				((ColorIcon) collapsiblePane.getIcon()).setColor(newColor);
				// The category is looked up by the pane's name, which must match a category name.
				InstructionCatalog.Category.getCategory(collapsiblePane.getName()).setColor(newColor);
				DesktopFrame2.getInstance().getWorkspace2().repaint();
				collapsiblePane.repaint();
				// Settings are saved only after the icon, the category and the views are updated.
				InstructionsPanel.getInstance().saveSettings();
			}
		} catch (Exception e1) {
		AppLogger.logError(e1);
		}
	}
}
