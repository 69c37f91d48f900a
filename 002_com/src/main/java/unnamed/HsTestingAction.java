/*
 * Menu action that opens the high-speed module testing view and tracks whether the connected CPU
 * can use it. One lazily created instance registers for hardware events when it is constructed.
 * When a CPU is added, the action is enabled only if that CPU supports high-speed output modules;
 * otherwise the view is hidden.
 */
package unnamed;

import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.pac.view.ViewEvents.HardwareEvent;
import com.renlalio.apps.pac.view.ViewEvents.HardwareEvent.HardwareAction;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.hsio.AdcHsOutputModule;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

@SuppressWarnings("serial")
public class HsTestingAction extends AppAction implements ViewListener
{
    private static HsTestingAction instance = null;

    /**
     * Creates the instance on first call. It is synchronized so two threads cannot both construct
     * one and register two hardware listeners.
     */
    public static synchronized HsTestingAction getInstance ( )
    {
        return ( instance == null ? instance = new HsTestingAction( ) : instance );
    }

    protected HsTestingAction ( )
    {
        super( "HS Testing", new ImageIcon( ResourceLoader.loadImageResource( "apps/images/hs_testing.png")) );
        putValue( "SHORTNAME", "HS Module Testing" );
        putValue( "ShortDescription", "HS Testing" );
        
		ViewDispatcher.addListener(HardwareEvent.class, this);
    }

    @Override
    public void performAction ( ActionEvent a_event )
    {
		HsTestingView.getInstance().showAndActivate();
    }

	@Override
	public void viewChanged(ViewEvent<?> event)
	{
		// Only CPU_ADDED hardware events are handled, so every other event leaves the enabled flag
		// as it was.
		if (event instanceof HardwareEvent && event.getNewState() == HardwareAction.CPU_ADDED)
		{
			HardwareEvent de = (HardwareEvent) event;
			AdcCpuModule cpu = (AdcCpuModule)de.getModule();

			boolean enable = cpu.supportsModuleClass(AdcHsOutputModule.class);
			setEnabled(enable);
			if (!enable)
			{
				// The view is reached through getInstance, which builds the frame first if it does
				// not exist yet.
				HsTestingView.getInstance().hideFrame();
			}
		}
	}
}
