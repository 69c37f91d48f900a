/*
 * Context action that ungroups the selected widget in the HMI editor; it starts disabled when
 * several objects are selected, and performAction simply forwards to actionPerformed.
 */
package unnamed;

import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;

import java.awt.event.ActionEvent;

public class UngroupAction extends AppAction 
{

	public UngroupAction() 
	{
		super("Ungroup Object");
		setEnabled(!HmiEditorWindow.getInstance().areMultipleSelected());
	}
	

	@Override
	public void performAction(ActionEvent e)
	{
		this.actionPerformed(e);
	}


	
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		HmiEditorWindow.getInstance().unGroupSingleWidget();
	}
}
