/*
 * Panel that shows the rung comments of the active ladder editor's task, starting at the editor's
 * top visible rung. It loads at construction and reloads or updates when a ladder selection event
 * arrives. Closing detaches the task, empties the panel and stops listening for selection events.
 */
package unnamed;

import com.renlalio.apps.pac.editor.ladder.LadderEditorPanel;
import com.renlalio.apps.pac.editor.ladder.RungCommentPanel;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.pac.view.ViewEvents.SelectionEvent;
import com.renlalio.apps.pac.view.ViewEvents.SelectionEvent.SelectionType;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class RungCommentsPanel extends JPanel implements ViewListener
{

	/**
	 * Null whenever no active ladder editor was found at load time, or after the ladder is
	 * unloaded.
	 */
	RungCommentPanel ladderPanel = null;

	public RungCommentsPanel()
	{
		super(new BorderLayout());
		loadLadder();
	}

	public String getLadderTitle()
	{
		return (ladderPanel == null) ? "" : ladderPanel.getTaskName();
	}

	public void closeLadder()
	{
		unloadLadder();
	}

	public void refreshLadder()
	{
		if (ladderPanel == null)
		{
			// With no ladder loaded, a refresh tries a fresh load instead of an update.
			loadLadder();
			return;
		}

		ladderPanel.update();
	}

	private void loadLadder()
	{
		LadderEditorPanel ladderEditor = LadderEditorPanel.getActiveEditor();
		if (ladderEditor != null)
		{
			ladderPanel = new RungCommentPanel();
			add(ladderPanel.getPanel());
			ladderPanel.update();
			// Starts at the rung shown at the top of the active editor.
			ladderPanel.selectRung(ladderEditor.getTopRow());
			revalidate();
			repaint();
		}

		// The panel listens even when no editor was active, so a later ladder selection can still
		// load the comments.
		ViewDispatcher.addListener(SelectionEvent.class, this);
	}

	private void unloadLadder()
	{
		if (ladderPanel != null)
		{
			ladderPanel.detachTask();
			ladderPanel = null;
		}

		// The panel is emptied even if ladderPanel was already null, as long as components remain.
		if (getComponentCount() > 0)
		{
			removeAll();
			revalidate();
			repaint();
		}

		ViewDispatcher.removeListener(SelectionEvent.class, this);
	}

	@Override
	public void viewChanged(ViewEvent<?> e)
	{
		// Only ladder selections are acted on. Other selection types are ignored.
		if (e.getNewState() == SelectionType.LADDER)
		{
			refreshLadder();
			repaint();
		}
	}
}
