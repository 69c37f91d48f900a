/*
 * A single desktop frame that hosts a PlcConfigPanel inside a scroll pane and keeps it in step
 * with project and hardware events. The frame registers for both event types when it is created.
 * An OPENED project event builds a new panel and places it in the viewport, and CLOSED destroys
 * the panel and empties the viewport. A hardware IDENTIFIED event shows the frame and selects the
 * tab of the identified module, while CPU_ADDED refreshes which tabs are enabled for the current
 * PLC.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.DesktopFrame;
import com.renlalio.apps.pac.plc.view.PlcConfigPanel;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.common.model.ConnectionModel;
import com.renlalio.common.model.plc.AdcExternalDeviceModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.InternetServiceSNTP;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;

/**
 * Provides a view of the configuration of the CPU. The shared instance
	should be used to access this class.
 * 
 */
public class HardwareConfigFrame extends DesktopFrame implements ViewListener {

	// Static Members and Methods
	private static DesktopFrame instance = null;

	/**
	 * Gets the shared instance of the HardwareConfie frame. If it doesn't exist
	 * yet this method will create it.
	 * 
	 * @return
	 */
	public static synchronized DesktopFrame getInstance() {
		if (instance == null) {
			instance = new HardwareConfigFrame();
		}

		// Runs on every call, for a frame that was just created and for an existing one alike.
		instance.showIfVisible();
		
		return instance;
	}

	// /////////////////////////////////////////////////////////////////
	// Members
	// /////////////////////////////////////////////////////////////////
	private JScrollPane scrollPane = new JScrollPane();
	/**
	 * Stays null until the first OPENED project event, so the IDENTIFIED and CLOSED branches
	 * expect a project to have been opened already.
	 */
	private PlcConfigPanel configView = null;

	private HardwareConfigFrame() {
		super("Hardware Configuration", "Hardware Configuration", "Conf");
		setFrameIcon(new ImageIcon(ResourceLoader
				.loadImageResource("apps/images/hardware_config.png")));
		setPreferredSize(new Dimension(760, 635));
		setMinimumSize(new Dimension(200, 100));

		// Registration happens once, when the single instance is built, and is never removed in
		// this class.
		ViewDispatcher.addListener(ViewEvents.ProjectEvent.class, this);
		ViewDispatcher.addListener(ViewEvents.HardwareEvent.class, this);
	}

	/**
	 * Static access to shared toolbar.
	 * 
	 * @return
	 */
	public static AppAction getSharedToolbar() {
		return HardwareConfigAction.getInstance();
	}

	/** {@inheritDoc} */
	@Override
	protected void populateContent() {
		// The scroll pane starts empty; its view is filled in only when a project opens.
		getContentPane().add(scrollPane);
	}

	/**
	 * Reacts to hardware and project events.
	 * 
	 * @see com.renlalio.apps.pac.view.ViewListener#viewChanged(com.renlalio.apps.pac.view.ViewEvents.ViewEvent)
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void viewChanged(ViewEvents.ViewEvent<?> event) {

		// The raw enum is compared by identity against the action constants of whichever event
		// type arrived.
		Enum newState = event.getNewState();

		if (event instanceof ViewEvents.HardwareEvent) {
			if (newState == ViewEvents.HardwareEvent.HardwareAction.IDENTIFIED) {
				AdcModule itemToSelect = ((ViewEvents.HardwareEvent) event).getModule();

				// A connection model qualifies, and so does an external device module, except an
				// InternetServiceSNTP; an SNTP service is an external device module too but does
				// not open the frame.
				if (itemToSelect instanceof ConnectionModel
						|| (itemToSelect instanceof AdcExternalDeviceModule && !(itemToSelect instanceof InternetServiceSNTP))) {
					showAndActivate();
					configView.selectTabForModule(itemToSelect);

				}

			} else if (newState == ViewEvents.HardwareEvent.HardwareAction.CPU_ADDED) {
				// Guards the case of a CPU added before any project has opened, which then does
				// nothing.
				if (configView != null) {
					configView.refreshEnabledTabs(PlcSessionManager.getCurrentPlc());
				}
			}

		} else if (event instanceof ViewEvents.ProjectEvent) {

			if (newState == ViewEvents.ProjectEvent.ProjectAction.CLOSED) {
				// The panel is destroyed before it leaves the viewport; the field still refers to
				// it until the next OPENED event.
				configView.destroy();
				scrollPane.setViewportView(null);

			} else if (newState == ViewEvents.ProjectEvent.ProjectAction.OPENED) {

				// Each OPENED event builds a fresh panel that replaces whatever the viewport held.
				configView = new PlcConfigPanel();
				scrollPane.setViewportView(configView);

			}
		}
	}
}
