package unnamed;

import com.renlalio.apps.pac.desktop.DesktopFrame;
import com.renlalio.apps.ui.AppAction;
import com.jidesoft.swing.JideScrollPane;

import java.awt.Dimension;

import javax.swing.JList;
import javax.swing.JScrollPane;

/**
* FunctionsPanel is the desktop frame that lists the available functions.
*/
public class FunctionsPanel extends DesktopFrame
{
	//------------------------------------------
	// Data Members
	//------------------------------------------

	/** The single instance of this frame */
	private static DesktopFrame instance;

	//------------------------------------------
	// Accessors
	//------------------------------------------

	/**
	* Returns the single instance, creating it on first use.
	*/
	public static synchronized DesktopFrame getFunctionsPanel()
	{
		if (instance == null )
		{
			instance = new FunctionsPanel();
		}

		// Runs on every call, not only on creation.
		instance.showIfVisible();
		return instance;
	}

	//------------------------------------------
	// Constructors and methods
	//------------------------------------------

	/** Private Constructor called by (Factory) getFunctionsPanel... should be the one and only caller */
	private FunctionsPanel()
	{
		super("Functions", "Functions", "Func");
		// Both init values are 4, stored as passed.
		this.setInitMode(4);
		this.setInitSide(4);
		// Preferred size 175x200 and minimum 100x100.
		this.setPreferredSize( new Dimension(175,200));
		this.setMinimumSize( new Dimension(100,100));
	}

	/**
	 * Returns the shared FunctionsAction singleton.
	 */
	public static AppAction getFunctionsAction()
	{
		return FunctionsAction.getInstance();
	}

	// Builds this frame's content pane.
	@Override
	protected void populateContent()
	{
		// put a placeholder list in as the component
		JList editor =new JList(new String[]{"( Work In Progress )",
																				"Pallet Weight", "Flight Speed", "Send Status EMail", "Viscosity Compensation"});
		editor.setToolTipText("tooltip for the instructions");
		JScrollPane s1 = new JideScrollPane(editor);
		// The scroll pane is not focusable, so keyboard focus goes to the list.
		s1.setFocusable(false);

		this.getContentPane().add(s1);
	}
} // end of FunctionsPanel class
