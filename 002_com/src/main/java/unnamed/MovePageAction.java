/*
 * Page action that asks the editor window singleton to move the current page. Its enabled state is
 * fixed by the constructor argument, and performAction and actionPerformed both end in the same
 * movePage call.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;
import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * HTML Editor Move Page Action
 */
public class MovePageAction extends AppAction
{
	public MovePageAction(boolean enabled)
	{
		super("Move...",
		      new ImageIcon(ResourceLoader.loadImageResource("apps/images/htmleditor/icons/move_page.png")));

		setEnabled(enabled);
	}

	@Override
	public void performAction(ActionEvent actionEvent)
	{
		actionPerformed(actionEvent);
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		HmiEditorWindow.getInstance().movePage();
	}
}
