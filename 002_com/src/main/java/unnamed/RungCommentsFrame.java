/*
 * Single shared desktop frame that hosts a rung comments panel. It listens for project and range
 * view events. A closed project or a range event without a payload unloads the comments, and a
 * range event with a payload refreshes them. The panel exists only between populateContent and
 * clearContent, so the load and refresh paths check for null. The title carries the current
 * ladder's name in brackets.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.DesktopFrame;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent.ProjectAction;
import com.renlalio.apps.pac.view.ViewEvents.RangeEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.ui.AppAction;

import java.awt.Dimension;

import javax.swing.ImageIcon;

public class RungCommentsFrame extends DesktopFrame implements ViewListener
{
	private static RungCommentsFrame instance;
	private RungCommentsPanel commentsPanel = null;

	public static synchronized RungCommentsFrame getFrame()
	{
		if (instance == null)
		{
			instance = new RungCommentsFrame();
		}
		return instance;
	}

	private RungCommentsFrame()
	{
		super("Rung Comments","Rung Comments", "RCmt");
		setFrameIcon(new ImageIcon(ResourceLoader.loadImageResource("apps/images/form_green_edit.png")));
		setPreferredSize(new Dimension(800, 400));
		setMinimumSize(new Dimension(200, 100));
		// Both listeners are added once, when the single frame is built.
		ViewDispatcher.addListener(ProjectEvent.class, this);
		ViewDispatcher.addListener(RangeEvent.class, this);
	}

	private void setTitleSuffix( String suffix )
	{
		String blank = "";
		// An empty suffix leaves the bare title. "Main" gives "Rung Comments [Main]".
		if (!suffix.isEmpty())
			blank = " [" + suffix + "]";

		setTitle("Rung Comments" + blank);
	}

	public static AppAction getAction()
	{
		return RungCommentsAction.getRungCommentsAction();
	}

	public void unloadComments()
	{
		// The panel stays in place. Only its ladder is closed and the title is reset.
		if( commentsPanel != null )
		{
			commentsPanel.closeLadder();
			setTitleSuffix("");
		}
	}

	public void refreshComments()
	{
		if( commentsPanel != null )
		{
			commentsPanel.refreshLadder();
			// The title is updated after the refresh, so it shows the ladder that is now loaded.
			setTitleSuffix( commentsPanel.getLadderTitle() );
		}
	}

	@Override
	public void viewChanged(ViewEvent<?> e)
	{
		if (e instanceof ProjectEvent)
		{
			if(e.getNewState() == ProjectAction.CLOSED )
				unloadComments();

		} else if (e instanceof RangeEvent)
		{
			if (e.getPayload() != null)
			{
				refreshComments();
			} else
			{
				unloadComments();
			}
		}
	}

	@Override
	protected void populateContent()
	{
		this.commentsPanel = new RungCommentsPanel();
		getContentPane().add(commentsPanel);
	}

	@Override
	protected void onShownHook()
	{
		// This needs populateContent to have already created the panel. Otherwise it throws.
		setTitleSuffix( commentsPanel.getLadderTitle() );
	}

	@Override
	protected void clearContent()
	{
		if (commentsPanel != null)
		{
			// The ladder is closed before the reference is dropped, so the panel stops listening
			// for selection events.
			commentsPanel.closeLadder();
			commentsPanel = null;
		}

		super.clearContent();
	}

}
