/*
 * Opens a modal dialog on the main frame that holds a UdiDefinitionEditor, titled for adding when
 * given null and for editing otherwise. The editor gets the same one-slot array the dialog keeps,
 * so once the dialog closes, getDefinition returns whatever the editor left in that slot.
 */
package unnamed;

import com.renlalio.apps.ui.AdcDialog;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.udi.UDIDefinition;

import java.awt.BorderLayout;
import java.awt.Toolkit;

/**
 * Dialog for adding or editing a UDI definition.
 * <p>
 * Handles both Add and Edit modes:
 * <ul>
 *   <li>Add mode: Creates a new UDI definition (no definition on construction)</li>
 *   <li>Edit mode: Opens an existing UDI definition (provide "definition" on construction)</li>
 * </ul>
 */
public class UdiDefinitionDialog extends AdcDialog
{
	// Null value if not editing	
	private UDIDefinition[] definitionHolder = new UDIDefinition[1];	// Single element array to pass by reference
	
	/**
	 * Constructor for Add mode (create a new UDI definition).
	 * Creates an empty dialog ready for user to enter definition details.
	 */
	public UdiDefinitionDialog()
	{
		this(null); // Add mode
	}

	/**
	 * Constructor for Edit mode (edit an existing UDI definition).
	 * Creates a dialog with the specified definition loaded for editing.
	 *
	 * @param definition the definition to edit, or null to add a new one
	 */
	public UdiDefinitionDialog(UDIDefinition definition)
	{
		super(UiUtils.mainFrame(), (definition == null) ? "Add UDI Definition" : "Edit UDI Properties", true);
		definitionHolder[0] = definition;
		
		setIconImage(Toolkit.getDefaultToolkit().getImage(UdiDefinitionDialog.class.getResource("/apps/images/udi/udi_icon.png")));
				
		// The editor receives the array itself rather than its element, so a definition it stores
		// in slot 0 is what getDefinition returns.
		UdiDefinitionEditor definitionEditor = new UdiDefinitionEditor(this, definitionHolder);
		getContentPane().add(definitionEditor, BorderLayout.CENTER);
		
		pack();
	}

	public UDIDefinition getDefinition() 
	{
		// Stays null in Add mode unless the editor has stored a definition.
		return definitionHolder[0];
	}	
}
