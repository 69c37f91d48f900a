/*
 * Shows one desktop frame holding an SNTP configuration panel for the current PLC, and keeps that
 * panel in step with project, hardware and tag events. The frame is a lazily created singleton.
 * Its constructor subscribes it to project and hardware view events, to tag renames on every
 * AdcTag, and to tag open and close notices. Opening a project builds the panel and closing one
 * tears it down. Tag events commit the panel again only when the SNTP service refers to the
 * affected tag, and identifying an SNTP module in hardware brings the frame forward.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.DesktopFrame;
import com.renlalio.apps.pac.plc.module.SntpConfigPanel;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.util.TagEvent;
import com.renlalio.apps.pac.util.ProjectEventListener;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.pac.view.ViewEvents.HardwareEvent;
import com.renlalio.apps.pac.view.ViewEvents.HardwareEvent.HardwareAction;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent.ProjectAction;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.common.model.plc.InternetServiceSNTP;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

public class NetworkTimePanel extends DesktopFrame
		implements ProjectEventListener, ViewListener
{

	/**
	 * Created on the first getInstance call and reused after that, so the listener registrations
	 * in the constructor run only once.
	 */
	private static NetworkTimePanel instance;

	/**
	 * Get the single instance of this class
	 * 
	 * @return The single instance of this class
	 */
	public static synchronized NetworkTimePanel getInstance()
	{
		if (instance == null)
		{
			instance = new NetworkTimePanel();
		}
		return instance;
	}

	/**
	 * Static, so it belongs to the class rather than to the frame object; refreshForTag and
	 * clearContent test it for null before using it.
	 */
	private static SntpConfigPanel servicePanel = null;

	private NetworkTimePanel()
	{
		super("SNTP", "Network Time Service", "Time Service");

		this.setFrameIcon(new ImageIcon(ResourceLoader.loadImageResource("apps/images/network_time.png")));

		// Register for view events
		ViewDispatcher.addListener(ProjectEvent.class, this);

		// Register for view events
		ViewDispatcher.addListener(HardwareEvent.class, this);

		// listen for any tag renaming operations
		AdcTag.classAddPropertyChangeListener("tagname", this);

		// listen for any tag opens/closes
		TagManager2.getInstance().addTagListener(this);
	}

	public static AppAction createAction()
	{
		// The instance initializer sets the label, icon, short name and tooltip from one title
		// string; invoking the action creates the frame on first use and then shows it.
		return new AppAction()
		{
			{
				String name = /* title */"Network Time Service";
				setName(name);
				setSmallIcon(new ImageIcon(ResourceLoader.loadImageResource("apps/images/network_time.png")));
				putValue("SHORTNAME", name);
				putValue(AbstractAction.SHORT_DESCRIPTION, name);
			}

			@Override
			public void performAction(ActionEvent e)
			{
				NetworkTimePanel.getInstance().showAndActivate();
			}
		};
	}

	/**
	 * @see com.renlalio.apps.pac.desktop.DesktopFrame#populateContent()
	 */
	@Override
	protected void populateContent()
	{
		if (ProjectManager.getCurrentProject() != null)
		{
			// Reached only with a project open; the panel edits the SNTP service of whichever PLC
			// the session manager reports as current, and gets the same commitChanges call that
			// refreshForTag makes later.
			servicePanel = new SntpConfigPanel(PlcSessionManager.getCurrentPlc().getSntpService());
			servicePanel.commitChanges();

			getContentPane().add(servicePanel);
		}
	}

	/**
	 * @see com.renlalio.apps.pac.desktop.DesktopFrame#clearContent()
	 */
	@Override
	protected void clearContent()
	{
		// After destruct, nulling the field makes refreshForTag ignore tag events until a project
		// opens again.
		super.clearContent();

		// Remove listeners
		if (servicePanel != null)
		{
			servicePanel.destruct();
			servicePanel = null;
		}
	}

	/**
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		if (evt.getPropertyName().equals("tagname"))
		{
			// The source is cast to AdcTag because this listener was registered on the AdcTag
			// class for the tagname property.
			refreshForTag((AdcTag) evt.getSource());
		}
		else
		{
			super.propertyChange(evt);
		}
	}

	/**
	 * @see com.renlalio.apps.pac.util.TagListener#onOpened(com.renlalio.apps.pac.util.TagEvent)
	 */
	@Override
	public void onOpened(TagEvent tagEvent)
	{
		refreshForTag(tagEvent.getTag());
	}

	/**
	 * @see com.renlalio.apps.pac.util.TagListener#onClosed(com.renlalio.apps.pac.util.TagEvent)
	 */
	@Override
	public void onClosed(TagEvent tagEvent)
	{
		refreshForTag(tagEvent.getTag());
	}

	private void refreshForTag(AdcTag tag)
	{
		if (servicePanel != null)
		{
			InternetServiceSNTP sntpService = (InternetServiceSNTP) servicePanel.getInternetService();
			// Compares by object identity, so only the exact tag instance held by one of the
			// service's operands triggers a new commit; null operands are skipped.
			boolean needsRefresh = sntpService.getTags().stream().anyMatch(
					(operand) -> (operand != null && operand.getTag() == tag));

			if (needsRefresh)
			{
				servicePanel.commitChanges();
			}
		}
	}

	/**
	 * @see com.renlalio.apps.pac.view.ViewListener#viewChanged(com.renlalio.apps.pac.view.ViewEvent)
	 */
	@Override
	public void viewChanged(ViewEvent<?> ve)
	{
		Enum<?> action = ve.getNewState();
		// OPENED and CLOSED arrive as ProjectEvent, IDENTIFIED as HardwareEvent; the cast to
		// HardwareEvent runs only once the action is IDENTIFIED, because && stops at the first
		// false test.
		if (action == ProjectAction.OPENED)
		{
			populateContent();
			validate();
		}
		else if (action == ProjectAction.CLOSED)
		{
			clearContent();
			getContentPane().repaint();
		}
		else if (action == HardwareAction.IDENTIFIED
				&& ((HardwareEvent) ve).getModule() instanceof InternetServiceSNTP)
		{
			showAndActivate();
		}
	}
}
