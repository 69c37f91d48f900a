/*
 * Panel holding a tabbed set of IO configuration tables for the open project, with a help button
 * below them. Tabs are built if a project is open at construction or when a ProjectEvent reports
 * OPENED, and they are all dropped on CLOSED. Registered as a ViewListener for eleven event types,
 * it routes each event to the single table it concerns and refreshes it. After runs and
 * configuration changes it re-enables tabs from the current CPU's capabilities. The PX, AMC and
 * VCI2 tabs exist only when their FeatureMatrix feature is on. cleanUp unregisters all eleven
 * listeners and empties the panel.
 */
package unnamed;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ViewEvents.CommentEvent;
import com.renlalio.apps.pac.view.ViewEvents.ConfigEvent;
import com.renlalio.apps.pac.view.ViewEvents.ConfigEvent.ConfigType;
import com.renlalio.apps.pac.view.ViewEvents.GroupEvent;
import com.renlalio.apps.pac.view.ViewEvents.GroupMarkerEvent;
import com.renlalio.apps.pac.view.ViewEvents.HardwareEvent;
import com.renlalio.apps.pac.view.ViewEvents.HardwareEvent.HardwareAction;
import com.renlalio.apps.pac.view.ViewEvents.LibraryEvent;
import com.renlalio.apps.pac.view.ViewEvents.ModuleEvent;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent;
import com.renlalio.apps.pac.view.ViewEvents.RunEvent.RunResult;
import com.renlalio.apps.pac.view.ViewEvents.SymbolEvent;
import com.renlalio.apps.pac.view.ViewEvents.TaskEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.px.PxGroup;
import com.renlalio.common.model.plc.px.PxSystem;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The main editor containing the IO configuration view table tabs if a project
 * is open.
 */
@SuppressWarnings("serial")
public class IoConfigPanel extends JPanel implements ViewListener {

	/** The main tab common to all controllers. */
	private IoModuleTable overviewTab;

	/** The drive/CPU config tab. */
	private DriveTable cpuTab;

	/** The configurable Ethernet adapter config tab. */
	private EipAdapterTable ethernetTab;

	/** The configurable port config tab. */
	private EipDeviceTable portTab;

	/** The PX config tab. */
	private ModuleListView pxTab;

	/** The AMC config tab. */
	private AmcModulesTable amcTab;

	/** The VCI2 config tab. */
	private ModbusTable vci2Tab;

	/**
	 * The tabbed pane.
	 */
	private JideTabbedPane tabbedPane;

	/**
	 * Builds the tabs if a project is open and registers for view events.
	 */
	public IoConfigPanel() {
		super(new GridBagLayout());

		// Without a project only the listeners are registered; the tabs appear on a later OPENED
		// event.
		if (ProjectManager.getCurrentProject() != null) {
			buildTabs();
		}

		ViewDispatcher.addListener(ViewEvents.ProjectEvent.class, this);
		ViewDispatcher.addListener(ViewEvents.HardwareEvent.class, this);
		ViewDispatcher.addListener(ViewEvents.GroupMarkerEvent.class, this);
		ViewDispatcher.addListener(ViewEvents.GroupEvent.class, this);
		ViewDispatcher.addListener(ViewEvents.TaskEvent.class, this);
		ViewDispatcher.addListener(ViewEvents.LibraryEvent.class, this);
		ViewDispatcher.addListener(ViewEvents.SymbolEvent.class, this);
		ViewDispatcher.addListener(ViewEvents.RunEvent.class, this);
		ViewDispatcher.addListener(ViewEvents.ConfigEvent.class, this);
		ViewDispatcher.addListener(ViewEvents.ModuleEvent.class, this);
		ViewDispatcher.addListener(ViewEvents.CommentEvent.class, this);

	}

	/**
	 * Unregister from the ViewDispatcher.
	 */
	protected void cleanUp() {
		ViewDispatcher.removeListener(ViewEvents.ProjectEvent.class, this);
		ViewDispatcher.removeListener(ViewEvents.TaskEvent.class, this);
		ViewDispatcher.removeListener(ViewEvents.HardwareEvent.class, this);
		ViewDispatcher.removeListener(ViewEvents.GroupMarkerEvent.class, this);
		ViewDispatcher.removeListener(ViewEvents.GroupEvent.class, this);
		ViewDispatcher.removeListener(ViewEvents.LibraryEvent.class, this);
		ViewDispatcher.removeListener(ViewEvents.SymbolEvent.class, this);
		ViewDispatcher.removeListener(ViewEvents.RunEvent.class, this);
		ViewDispatcher.removeListener(ViewEvents.ConfigEvent.class, this);
		ViewDispatcher.removeListener(ViewEvents.ModuleEvent.class, this);
		ViewDispatcher.removeListener(ViewEvents.CommentEvent.class, this);
		// Leaves the component count at zero, which is the condition buildTabs checks before
		// rebuilding.
		removeAll();
	}

	/**
	 * Add tabs to the editor panel.
	 */
	private void buildTabs() {
		// Testing for an empty panel keeps repeated OPENED events from adding a second tab set;
		// this relies on CLOSED or cleanUp having called removeAll.
		if (getComponentCount() == 0) {
			// The bottom button runs the help action for the IO_OVERVIEW topic.
			JButton closeButton = new JButton(HelpManager.helpActionFor("IO_OVERVIEW")); 
			tabbedPane = new JideTabbedPane(SwingConstants.TOP);
			tabbedPane.setTabEditingAllowed(false);
			tabbedPane.setShowCloseButton(false);
			tabbedPane.setShowCloseButtonOnTab(false);
			tabbedPane.setRightClickSelect(true);

			// Each table is refreshed before it is added so it first appears with current data.
			// Tab order is overview, CPU, PX, Ethernet, port, AMC, VCI2, with disabled features
			// left out.
			overviewTab = new IoModuleTable();
			overviewTab.refresh();
			tabbedPane.addTab(overviewTab.getTitle(), overviewTab);

			cpuTab = new DriveTable();
			cpuTab.refresh();
			tabbedPane.addTab(cpuTab.getTitle(), cpuTab);

			if (FeatureMatrix.Feature.PX.isEnabled()) {
				pxTab = new ModuleListView();
				pxTab.refresh();
				tabbedPane.addTab(pxTab.getTitle(), pxTab);
			}

			ethernetTab = new EipAdapterTable();
			ethernetTab.refresh();
			tabbedPane.addTab(ethernetTab.getTitle(), ethernetTab);

			portTab = new EipDeviceTable();
			portTab.refresh();
			tabbedPane.addTab(portTab.getTitle(), portTab);

			if (FeatureMatrix.Feature.AMC.isEnabled()) {
				amcTab = new AmcModulesTable();
				amcTab.refresh();
				tabbedPane.addTab(amcTab.getTitle(), amcTab);
			}

			if (FeatureMatrix.Feature.VCI2.isEnabled()) {
				vci2Tab = new ModbusTable();
				vci2Tab.refresh();
				tabbedPane.addTab(vci2Tab.getTitle(), vci2Tab);
			}

			// This must run after all tabs exist, because it looks them up by title.
			updateTabEnablement();

			// The tabbed pane fills row 0 and takes all extra space; the button sits at the east
			// end of row 1 at its preferred size.
			add(tabbedPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

			add(closeButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 10, 10), 0, 0));

			// Needed because components are added after the panel may already be on screen.
			revalidate();
			repaint();
		}
	}

	/**
	 * Respond to view change events from the dispatcher and update the UI
	 * accordingly.
	 */
	@Override
	public void viewChanged(ViewEvent<?> event) {
		// newState is kept for the final enablement check, which runs for every event whichever
		// branch below was taken.
		final Enum newState = event.getNewState();
		if (event instanceof ProjectEvent) {
			if (newState == ProjectEvent.ProjectAction.OPENED) {
				buildTabs();
			} else if (newState == ProjectEvent.ProjectAction.CLOSED) {
				// Nulling the fields makes the null-checked refresh branches skip the gone tables,
				// and makes updateTabEnablement return early.
				removeAll();
				overviewTab = null;
				cpuTab = null;
				ethernetTab = null;
				portTab = null;
				pxTab = null;
				amcTab = null;
				tabbedPane = null;
				vci2Tab = null;
				repaint();
			}
		} else if (event instanceof GroupMarkerEvent || event instanceof GroupEvent || event instanceof HardwareEvent 
				|| event instanceof ConfigEvent) {
			
			/* refresh the overview or PX tab */
			Object payload = event.getPayload();
			
			// An array payload is judged by its first element; an empty array would throw
			// ArrayIndexOutOfBoundsException here.
			if (payload instanceof Object[]) {
				payload = ((Object[])payload)[0];
			}
			
			// PxGroup or PxSystem payloads pick pxTab, which is null when PX is off, so those
			// events then refresh nothing. Any other payload, null included, refreshes the
			// overview.
			AbstractTablePane toRefresh = (payload instanceof PxGroup || payload instanceof PxSystem) ? pxTab : overviewTab;
			if (toRefresh != null) {
				toRefresh.refresh();
			}
		} else if (event instanceof TaskEvent) {
			if (cpuTab != null) {
				cpuTab.refresh();
			}
		} else if (event instanceof LibraryEvent) {
			if (ethernetTab != null) {
				ethernetTab.refresh();
			}
		} else if (event instanceof SymbolEvent) {
			if (portTab != null) {
				portTab.refresh();
			}
		} else if (FeatureMatrix.Feature.AMC.isEnabled() && event instanceof ModuleEvent) {
			if (amcTab != null) {
				amcTab.refresh();
			}
		} else if (FeatureMatrix.Feature.VCI2.isEnabled() && event instanceof CommentEvent) {
			if (vci2Tab != null) {
				vci2Tab.refresh();
			}

		}

		/* update the tab enablement when the controller configuration changes */
		if (newState == RunResult.COMPLETED || newState == ConfigType.IO_CONFIG || newState == HardwareAction.CPU_ADDED
				 || newState == ConfigType.LEGACY_PORT || newState == ConfigType.USER_DEFINED_PORT) {
			// newState may come from any event type, so it is compared against constants of
			// several enums. For example, a RunEvent with COMPLETED or a HardwareEvent with
			// CPU_ADDED re-checks the tabs.
			updateTabEnablement();
		}
	}

	/**
	 * Enable the tabs according to the capabilities of the current CPU.
	 */
	private void updateTabEnablement() {
		// overviewTab marks that the tabs exist. tabbedPane, cpuTab, ethernetTab and portTab are
		// always built with it, which is why they are used below without their own null checks.
		if (overviewTab != null) {

			/* enable tabs based on the CPU capabilities */
			AdcPlc plc = PlcSessionManager.getCurrentPlc();
			if (plc != null) {
				AdcCpuModule cpu = plc.getCpuModule();
				if (cpu != null) {

					// Tabs are found by title, so every title must be present and unique within
					// the pane; indexOfTab returns -1 for a missing one.
					int idx = tabbedPane.indexOfTab(cpuTab.getTitle());
					tabbedPane.setEnabledAt(idx, cpu.supportsGs());

					idx = tabbedPane.indexOfTab(ethernetTab.getTitle());
					// One EIP capability flag controls both the Ethernet and port tabs.
					boolean eipSupported = cpu.supportsEip();
					tabbedPane.setEnabledAt(idx, eipSupported);

					idx = tabbedPane.indexOfTab(portTab.getTitle());
					tabbedPane.setEnabledAt(idx, eipSupported);

					// The feature check guards the pxTab lookup, because pxTab is null when PX is
					// off.
					if (FeatureMatrix.Feature.PX.isEnabled()) {
						idx = tabbedPane.indexOfTab(pxTab.getTitle());
						tabbedPane.setEnabledAt(idx, cpu.supportsPx());
					}

					if (FeatureMatrix.Feature.AMC.isEnabled()) {
						idx = tabbedPane.indexOfTab(amcTab.getTitle());
						tabbedPane.setEnabledAt(idx, cpu.supportsAmc());
					}

					if (FeatureMatrix.Feature.VCI2.isEnabled()) {
						idx = tabbedPane.indexOfTab(vci2Tab.getTitle());
						tabbedPane.setEnabledAt(idx, cpu.supportsMBusDevices());
					}
				}
			}
		}
	}

}
