/*
 * Help action that opens one fixed help topic through HelpManager when fired. getInstance lazily
 * builds a single shared instance under the class lock, but the public constructor still allows
 * other instances.
 */
package unnamed;

import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * Show module help
 */
public class HelpAction2 extends AppAction
{
	private static HelpAction2 instance = null;

	public static synchronized HelpAction2 getInstance()
	{
		return (instance == null) ? instance = new HelpAction2() : instance;
	}

	public HelpAction2()
	{
		super("HMI Help", new ImageIcon(ResourceLoader.loadImageResource("apps/images/common/help.png")));
	}

	@Override
	public void performAction(ActionEvent actionEvent)
	{
		HelpManager.showTopic("ProductivityHMI_Help");
	}
}
