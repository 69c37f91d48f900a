/*
 * Desktop frame that hosts the high-speed test tabs, with one frame and one tab panel held in
 * static fields. Showing the frame reloads the module tabs and then updates monitoring. Hiding the
 * frame or clearing its content stops every tab, so tests do not keep polling while the frame is
 * closed.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.DesktopFrame;
import com.renlalio.apps.ui.AppAction;

import javax.swing.ImageIcon;

public class HsTestingView extends DesktopFrame
{
	private static DesktopFrame instance;					// singleton
	
	private static HighSpeedTestTabs panel = null;
	
	public static synchronized DesktopFrame getInstance ( )
	{
		if ( instance == null )
		{
			instance = new HsTestingView( );
		}
		instance.showIfVisible();
		return instance;
	}
	
	private HsTestingView()
	{
		super( "HS Testing", "High Speed Module Testing", "HSMod" );
	        
		//for icon
		setFrameIcon(new ImageIcon(ResourceLoader.loadImageResource( "apps/images/hs_testing.png")));

		// The panel is static, so any later frame reuses the same tab panel instead of building a
		// new one.
		if (null == panel)
		{
			panel = new HighSpeedTestTabs();
		}
		panel.setVisible(true);
	}
	public String getDescription ( )
	{
		return "High Speed Module Testing";
	}
	
	private void refreshView ( )
	{
		runTests();
	}
	
	public void deleteCurrentTab ( )
	{
		panel.confirmDeleteTab();
	}
	
	public void runTests()
	{
		panel.loadModuleTabs();
	}

	public static AppAction getAction()
	{
		return HsTestingAction.getInstance();
	}

	@Override
	protected void populateContent()
	{
		getContentPane().add(panel);
	}
	@Override
	protected void clearContent()
	{	
		// Make sure all tabs are stopped.
		panel.stopAllTabs();
	}
	@Override
	protected void onShownHook()
	{
		refreshView();
		panel.updateMonitorState();
	}
	@Override
	protected void onHiddenHook()
	{
		panel.stopAllTabs();
	}
}
