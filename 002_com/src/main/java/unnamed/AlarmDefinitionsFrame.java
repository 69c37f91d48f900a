/*
 * Window that hosts the alarm list and its toolbar, kept as one shared instance. The constructor
 * builds both and registers for project events. viewChanged then adds them to the frame when a
 * project opens, and removes them after clearing alarm data when it closes. populateContent only
 * adds content while the frame is visible and a project is loaded.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.DesktopFrame;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent.ProjectAction;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.alarms.AlarmDataManager;
import com.renlalio.common.model.system.AdcSystem;

import java.awt.Dimension;

import javax.swing.ImageIcon;

@SuppressWarnings("serial")
public class AlarmDefinitionsFrame extends DesktopFrame implements ViewListener {

	private AlarmContainerPanel listPanel = null;
	private AlarmsToolbar menuBar = null;
	private static DesktopFrame instance;

	public static synchronized DesktopFrame getInstance() {
		if (instance == null) {
			instance = new AlarmDefinitionsFrame();
		}

		// Runs on every call, not only when the frame is first created.
		instance.showIfVisible();
		return instance;
	}

	private AlarmDefinitionsFrame() {
		super("Alarm Definitions", "Alarm Definitions", "Alarm Definitions");
		ImageIcon icon = new ImageIcon(ResourceLoader.loadImageResource("apps/images/alarms/alarm.png"));
		this.setFrameIcon(icon);
		this.setPreferredSize(new Dimension(770, 470));
		if (listPanel == null) {
			listPanel = new AlarmContainerPanel();
		}
		listPanel.setVisible(true);
		menuBar = new AlarmsToolbar(AppSettings.getEnableDvGraphing());
		// Registration happens once, since the constructor only runs when the shared instance is
		// created.
		ViewDispatcher.addListener(ProjectEvent.class, this);
	}

	/**
	 * Gets the action to launch the panel.
	 * 
	 * @return The action.
	 */
	public static AppAction getAction() {
		return AlarmDefinitionsAction.getInstance();
	}

	public void refresh() {
		listPanel.refresh();
	}

	/**
	 * Override to populate desktop frame with our content.
	 */
	@Override
	protected void populateContent() {
		// Without an open project nothing is added, so the frame stays empty until an OPENED event
		// arrives.
		if (isVisible() && AdcSystem.getProject() != null) {
			this.getContentPane().add(listPanel);
			this.setJMenuBar(menuBar);
		}
	}

	/**
	 * Override to clear desktop frame of our content.
	 */
	@Override
	protected void clearContent() {
		super.clearContent();
		setJMenuBar(null);
	}

	@Override
	public void viewChanged(ViewEvent<?> event) {

		Enum newState = event.getNewState();

		if (newState == ProjectAction.OPENED) {
			this.populateContent();
		}

		else if (newState == ProjectAction.CLOSED) {
			// Alarm data is cleaned up before the content is removed, then repaint refreshes the
			// emptied frame.
			AlarmDataManager.getInstance().cleanUp();
			this.clearContent();
			repaint();
		}
	}

}
