/*
 * Hosts a ladder grid in a scroll pane, passes display settings to the grid's settings object and
 * redraws, and runs live tag monitoring for the rungs near the viewport. Setters that change the
 * layout first record the cell at the top-left of the viewport in savedViewCell. The next viewport
 * change, or a call to restoreViewPosition, scrolls back to that cell once. An inner controller
 * builds a session of status tags for a rung range, starts and stops polling, and counts nested
 * suspends. Each scroll step restarts a one-shot 500 ms timer, so the monitored range is
 * recomputed only after scrolling pauses.
 */
package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.apps.grid.GridCell;
import com.renlalio.apps.grid.GridModel;
import com.renlalio.apps.grid.GridPanel;
import com.renlalio.apps.grid.GridScrollPane;
import com.renlalio.apps.grid.GridStyle;
import com.renlalio.apps.grid.GridView;
import com.renlalio.apps.grid.LadderPanel;
import com.renlalio.apps.grid.RungCommentRow;
import com.renlalio.apps.grid.RungLabelView;
import com.renlalio.apps.pac.action.PasteAction;
import com.renlalio.apps.pac.desktop.DesktopFrame2;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.monitor.TagCallback;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.GuiRllRung;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcLocalTag;
import com.renlalio.common.model.tag.AdcTagList;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.InputMap;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import unnamed.AppLogger;
import unnamed.ConnectionState;
import unnamed.MonitorFacade;
import unnamed.ResourceLoader;

/**
 * ScrollPane derived class for the Ladder UI components.
 * 
 */
public class LadderEditorScrollPane extends GridScrollPane implements ChangeListener
{

	/**
	 * Starts true so the first capacity error shows a dialog; exchangeCapacityAlert swaps it under
	 * the class lock, so only one caller at a time can read true.
	 */
	private static boolean sCapacityAlertPending = true;
	private static synchronized boolean exchangeCapacityAlert(boolean newValue)
	{
		boolean oldValue = sCapacityAlertPending;
		sCapacityAlertPending = newValue;
		return oldValue;
	}

	/**
	 * Row-header cells that setSelectionMode switches between; primaryMode is the default set in
	 * the constructor.
	 */
	private GridCell primaryMode, secondaryMode;

	private MonitorController monitor = new MonitorController();
	private ScrollRestartListener scrollListener = new ScrollRestartListener();
	private Timer scrollTimer = null;

	// saved view position
	private int[] savedViewCell; // row, column
	
	/**
	 * Creates a ladder grid document view, row/col/column header and scroll pane.
	 * 
	 * @param grid - the ladder grid document
	 * 
	 */
	public LadderEditorScrollPane(GridModel grid)
	{
		GridPanel gridView = new GridPanel(grid, this);
		RungLabelView rowHeader = new LadderPanel(gridView);
		// Both cells wrap the same row header, so switching modes only swaps the cell the header
		// holds.
		primaryMode = new ExportIconCell(rowHeader);
		secondaryMode = new RungStatusCell(rowHeader);
		rowHeader.setCell(primaryMode); // default mode

		setViews(gridView, rowHeader, new RungCommentRow(gridView));
		// The popup menu and the position restore are wired only for a mutable grid, so on a
		// read-only grid a saved position is applied only by an explicit restoreViewPosition call.
		if (grid.isMutable())
		{
			JViewport viewPort = getViewport();
			viewPort.addMouseListener(new MouseAdapter()
			{
				@Override
				public void mousePressed(MouseEvent e)
				{
					mouseReleased(e);
				}

				@Override
				public void mouseReleased(MouseEvent e)
				{
					if (e.isPopupTrigger())
					{
						JPopupMenu pop = new JPopupMenu();
						pop.add(InsertRungAfterLastAction.getInstance());
						pop.add(PasteAction.getPasteAction());
						pop.show((Component) e.getSource(), e.getX(), e.getY());
					}
				}
			});

			// Every viewport change, such as the resize after a zoom, applies a pending saved
			// position; with none saved it does nothing.
			viewPort.addChangeListener(new ChangeListener()
			{
				@Override
				public void stateChanged(ChangeEvent e)
				{
					restoreViewPosition();
				}
			});
		}

		// ScrollRestartListener restarts this one-shot timer on each scroll step, so refreshRange
		// runs once, 500 ms after the last adjustment.
		scrollTimer = new Timer(500, new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				monitor.refreshRange();
			}
		});
		scrollTimer.setRepeats(false);
		// The UI input map may be absent, hence the null check; removing these strokes stops the
		// scroll pane from acting on them.
		InputMap map = SwingUtilities.getUIInputMap(this, WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		if (map != null)
		{	// remove the arrow key and ctrl+home/end bindings
			map.remove(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0));
			map.remove(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0));
			map.remove(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0));
			map.remove(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0));
			map.remove(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, KeyEvent.CTRL_DOWN_MASK));
			map.remove(KeyStroke.getKeyStroke(KeyEvent.VK_END, KeyEvent.CTRL_DOWN_MASK));
		}
	}
	
	public void setGridFlag(boolean flag)
	{
		getGridView2().setEditing(flag);
	}
	
	public boolean isGridFlag()
	{
		return getGridView2().isEditing();
	}

	/**
	 * @return the first rung in the view port
	 */
	public int getFirstVisibleRung()
	{
		return getGridView2().firstVisibleRow();
	}

	/**
	 * @return the last rung within the viewport
	 */
	public int getLastVisibleRung()
	{
		return getGridView2().lastVisibleRow();
	}

	public GridPanel getGridView2()
	{
		return (GridPanel)super.getGridView();
	}
	
	public LadderDisplaySettings getLadderGrid()
	{
		return (LadderDisplaySettings)super.getSettings();
	}
	
	public LadderGridModel getLadderDocument()
	{
		return (LadderGridModel)getGridView2().getGrid2();
	}
	
	public GuiRllProgram getProgram3()
	{
		return (GuiRllProgram)getLadderDocument().getProgram();
	}

	/** The same as {@link #getProgram3()}. */
	public GuiRllProgram getProgram()
	{
		return getProgram3();
	}

	/** The same as {@link #getGridView2()}. */
	public GridPanel getGrid()
	{
		return getGridView2();
	}
	
	public void setLadderFlag(boolean flag)
	{
		getLadderGrid().setUseBlockFillContactStates(flag);
		getGridView2().update();
	}
	
	public void setSelectionMode(int mode)
	{
		// Only mode 2 selects the secondary cell; every other value, including 0 and 1, selects
		// the primary one.
		boolean breakpoints = (mode == 2);
		getRowHeaderView().setCell(breakpoints?secondaryMode:primaryMode);
		getGridView2().update();
	}

	@Override
	public void setZoomLevel(double newZoom)
	{
		// Saving before scaling measures the row and column in the old scale, so the same cell can
		// be brought back after the grid resizes.
		saveViewPosition();
		getLadderGrid().setScale(newZoom);
		getGridView2().update(true);
	}
	
	public void setRowNumbers(int style)
	{
		// Only style 1 turns this setting on; any other value turns it off.
		getLadderGrid().setLadderLineStyle(style == 1);
		getGridView2().update();
	}
	
	public void setLineStyle(int style)
	{
		getLadderGrid().setLadderLineThickness(style);
		getGridView2().update(true);
	}
	
	public void setWrap(boolean flag)
	{
		getLadderGrid().setWrapsTagName(flag);
		getGridView2().update(true);
	}
	
	public void setCellSpacing(int value)
	{
		getLadderGrid().setTagNameCharsPerLine(value);
		getGridView2().update(true);
	}

	public void addGridOption(GridStyle.TextStyle value)
	{
		getLadderGrid().setDefaultTypeface(value);
		getGridView2().update(true);
	}
	
	public void removeGridOption(GridStyle.TextStyle value)
	{
		getLadderGrid().setTagNameTypeface(value);
		getGridView2().update(true);
	}
	
	public void updateGridOption(GridStyle.TextStyle value)
	{
		getLadderGrid().setTaskCommentTypeface(value);
		getGridView2().update(true);
	}
	
	public void clearGridOption(GridStyle.TextStyle value)
	{
		getLadderGrid().setRungCommentTypeface(value);
		getGridView2().update();
	}
	
	public void enableGridOption(GridStyle.TextStyle value)
	{
		getLadderGrid().setInstCommentTypeface(value);
		getGridView2().update(true);
	}
	
	public void disableGridOption(GridStyle.TextStyle value)
	{
		getLadderGrid().setTagCommentTypeface(value);
		getGridView2().update(true);
	}
	
	public void toggleGridOption(GridStyle.TextStyle value)
	{
		getLadderGrid().setTagSystemIdTypeface(value);
		getGridView2().update(true);
	}

	public void resetGridOption(GridStyle.TextStyle value)
	{
		getLadderGrid().setTagWiringTypeface(value);
		getGridView2().update(true);
	}

	public void setBackgroundAndWireColor(Color background, Color wire)
	{
		// The background goes to the pane, viewport, grid, both headers and the settings so all
		// painted areas match; the wire colour goes only to the settings.
		setBackground(background);
		getViewport().setBackground(background);
		getGridView2().setBackground(background);
		LadderDisplaySettings ladderGrid = getLadderGrid();
		ladderGrid.setBackgroundColor(background);
		ladderGrid.setWireColor(wire);
		getRowHeader().setBackground(background);
		getColumnHeader().setBackground(background);
	}

	public void setGridLinesVisible(boolean flag)
	{
		getLadderGrid().setAlternateBackground(flag);
		getGridView2().update();
	}

	/**
	 * Updates all the visuals.
	 * 
	 */
	public void update()
	{
		getGridView2().update();
	}

	/**
	 * Overridden to schedule a screen refresh.
	 */
	@Override
	public void stateChanged(ChangeEvent e)
	{
		// The event source is compared with the strings "size" and "draw"; any other source is
		// ignored. A size change refreshes both headers and queues a monitor refresh.
		if (e.getSource().equals("size"))
		{
			getRowHeaderView().update();
			getColumnHeaderView().update();
			scheduleRefresh();
		}
		else if (e.getSource().equals("draw"))
		{
			repaint();
		}
	}
	
	public void scheduleRefresh()
	{
		// Deferred with invokeLater so the header toggle and the workspace notice run on the event
		// dispatch thread, whichever thread calls this, including the tag-list callback.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				getGridView2().setHeadersVisible(monitor.isMonitoring());
				DesktopFrame2.getInstance().getWorkspace2().notifyMonitorUpdate(monitor);
			}
		});
	}

	private void saveViewPosition()
	{
		// The pixel position is turned into a cell so it stays meaningful when cell sizes change;
		// a view whose top is inside row 10 is brought back to row 10's new location after
		// zooming.
		Point point = getViewport().getViewPosition();
		int row = getGridView2().getRowAtPosition(point.y);
		int column = getGridView2().getColumnAt(point.x);
		savedViewCell = new int[]{row, column};
	}

	public void restoreViewPosition()
	{
		if (savedViewCell != null)
		{
			GridPanel grid = getGridView2();
			int row = savedViewCell[0];
			int column = savedViewCell[1];
			savedViewCell = null; // expires
			Point point = grid.getCellLocation(row, column);
			getViewport().setViewPosition(point);
		}
	}
	
	@Override
	public void refreshLayout()
	{
		saveViewPosition();
		GridPanel grid = getGridView2();
		grid.markViewportChanged();
		grid.update();
	}
	
	@Override
	public void refreshContent()
	{
		saveViewPosition();
		GridPanel grid = getGridView2();
		grid.resetColumnWidths();
		grid.update();
	}
	
	@Override
	public void setShowGrid(boolean flag)
	{
		saveViewPosition();
		getLadderGrid().setShowTaskComment(flag);
		getGridView2().update(true);
	}
	
	
	@Override
	public void setShowRungNumbers(boolean flag)
	{
		saveViewPosition();
		getLadderGrid().setShowRungComment(flag);
		getGridView2().update();
	}
	
	@Override
	public void setShowBreakpoints(boolean flag)
	{
		saveViewPosition();
		getLadderGrid().setShowInstComment(flag);
		getGridView2().update(true);
	}
	
	@Override
	public void setShowHeaders(boolean flag)
	{
		saveViewPosition();
		getLadderGrid().setShowTagName(flag);
		getGridView2().update(true);
	}
	
	@Override
	public void setShowLabels(boolean flag)
	{
		saveViewPosition();
		LadderDisplaySettings settings = getLadderGrid();
		settings.setShowTagDetail(flag);
		settings.setShowSystemTagDetail(flag);
		settings.setShowRemoteTagDetail(flag);
		getGridView2().update(true);
	}
	
	@Override
	public void setShowComments(boolean flag)
	{
		saveViewPosition();
		getLadderGrid().setShowBlockDetail(flag);
		getGridView2().update();
	}
	
	@Override
	public void setShowTooltips(boolean flag)
	{
		// Monitor mode is set on the document first. The scroll listener is added only if
		// monitoring really began: it does not begin offline and is deferred when the pane is not
		// showing.
		getLadderDocument().setMonitorMode(flag); // enable/disable monitoring
		saveViewPosition();
		if (flag)
		{
			monitor.requestStart();
			if (monitor.isMonitoring())
			{
				getVerticalScrollBar().addAdjustmentListener(scrollListener);
			}
		}
		else
		{
			monitor.cancelMonitoring();
			// Once monitoring is cancelled, scrolling no longer restarts the range timer.
			getVerticalScrollBar().removeAdjustmentListener(scrollListener);
		}
		getGridView2().update(true);
	}

	public boolean isMonitorSuspended()
	{
		return monitor.isSuspended();
	}
	
	public void suspendMonitor()
	{
		monitor.suspend();
		// The listener is removed so that scrolling while suspended does not fire refreshRange
		// against a stopped session.
		getVerticalScrollBar().removeAdjustmentListener(scrollListener);
	}
	
	public void resumeMonitor()
	{
		monitor.resume();
		if (monitor.isMonitoring())
		{
			getVerticalScrollBar().addAdjustmentListener(scrollListener);
		}
	}

	@Override
	public GridStyle getSettings()
	{
		return getLadderGrid();
	}
	
	@Override
	public GridView getGridView()
	{
		return getGridView2();
	}
	
	private class ScrollRestartListener implements AdjustmentListener
	{
		public void adjustmentValueChanged(AdjustmentEvent e)
		{
			// Restarting a running timer pushes its deadline back another 500 ms, so continuous
			// scrolling keeps postponing the refresh.
			if (scrollTimer.isRunning())
			{
				scrollTimer.restart();
			}
			else
			{
				scrollTimer.start();
			}
		}
	}
	
	/**
	 * Owns the monitored rung range fStart..fEnd and the current session. Its state-changing
	 * methods are synchronized on the controller because they are reached from the timer, the UI
	 * and callbacks.
	 */
	private class MonitorController implements TagCallback, PropertyChangeListener
	{
		private int fStart = 0;
		private int fEnd = 0;
		private boolean monitoring = false;
		private MonitorSession session;
		/**
		 * Depth of nested suspend calls; pendingStart records whether monitoring should start when
		 * the depth returns to zero.
		 */
		private int suspendCount = 0;
		private boolean pendingStart = false;
		
		public synchronized void requestStart()
		{
			if (!monitoring)
			{
				if (isShowing())
				{

					updateRange();
					start();
				}
				else
				{	// schedule an update for later
					// Without a visible viewport the rung range cannot be measured, so the start
					// is held as pending under one suspend level; the matching resume starts it
					// with the range last computed.
					pendingStart = true;
					suspendCount = 1; // start suspended
				}
			}
		}
		
		public synchronized void refreshRange()
		{
			if (monitoring)
			{
				// The session is rebuilt only when updateRange moved the range, because a restart
				// rebuilds the tag list and registers polling again.
				if (updateRange())
				{
					stop();
					start();
				}
			}
		}
		
		public synchronized void cancelMonitoring()
		{
			// Clearing the depth and the pending flag keeps a later resume from restarting
			// monitoring.
			suspendCount = 0;
			pendingStart = false;
			if (monitoring)
			{
				stop();
			}
		}

		public synchronized void suspend()
		{
			// Only the outermost suspend records whether monitoring was running. Two suspends
			// while monitoring give depth 2 and pendingStart true, and only the second resume
			// restarts it.
			if (suspendCount == 0)
			{
				pendingStart = monitoring;
			}
			suspendCount++;
			if (monitoring)
			{
				stop();
			}
		}
		
		public synchronized void resume()
		{
			if (suspendCount > 0)
			{
				suspendCount--;
				if (suspendCount == 0)
				{
					if (pendingStart && !monitoring)
					{
						start();
					}
				}
			}
		}
		
		public synchronized boolean isMonitoring()
		{
			return monitoring;
		}

		public synchronized boolean isSuspended()
		{
			return (suspendCount > 0);
		}
		
		private synchronized void start()
		{
			// Offline, nothing is created and monitoring stays false, so callers that check
			// isMonitoring skip adding the scroll listener.
			if (ConnectionState.isOnline())
			{
				session = new MonitorSession(getProgram3(), fStart, fEnd);
				session.startPolling(fStart, fEnd);
				monitoring = true;
				PlcSessionManager.addStateListener(this);
			}
		}
		
		private synchronized void stop()
		{
			try
			{
				session.stopPolling();
				session = null;
				monitoring = false;

			}
			catch (Exception ee)
			{
				AppLogger.logError(ee);
				MessageDialogs.showError(UiUtils.mainFrame(),
						ResourceLoader.getBundleString("apps/uilabels/AdcEditorPanel", "STOP_MONITOR_ERROR"),
						ResourceLoader.getBundleString("apps/uilabels/AdcEditorPanel", "ERROR"));
			}
			// Placed after the try, so the state listener is detached even when stopping the
			// session fails and the error dialog is shown.
			PlcSessionManager.removeStateListener(this);
		}
		
		// TagCallback implementation
		@Override
		public void onTagList(Object source, AdcTagList tList)
		{
			// A null or empty tag list triggers no refresh.
			if (tList != null && tList.sizeOfTags() > 0)
			{
				scheduleRefresh();
			}
		}

		@Override
		public void onValue(int errCode, Object data)
		{
			// Only error code 703 is handled; other codes are ignored.
			if (errCode == 703)
			{
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						// The flag stays false while the modal dialog is open, so further 703
						// errors handled in that time skip the dialog; it is set true again once
						// the dialog closes. The zoom controller is deactivated for every such
						// error.
						if (exchangeCapacityAlert(false))
						{
							JOptionPane.showMessageDialog(LadderEditorScrollPane.this, "Maximum monitor capacity has been reached and monitoring is unavailable.", "Error", JOptionPane.ERROR_MESSAGE);
							exchangeCapacityAlert(true);
						}
						getZoomController().setActive(false);
					}
				});
			}
		}
		
		// implement PropertyChangeListener
		public void propertyChange(PropertyChangeEvent evn)
		{
			if (evn.getPropertyName().equals("State"))
			{
				int oldState = ((Integer) evn.getOldValue()).intValue();
				int newState = ((Integer) evn.getNewValue()).intValue();
				// Any real change of the State property to a value other than 3 re-reads the
				// session's tags; both values are cast to Integer.
				if (newState != oldState && newState != 3)
				{
					session.readTagsAsync();
				}
			}
		}

		private boolean updateRange()
		{
			boolean _update = false;
			int fVisibleStart = getFirstVisibleRung();
			int fVisibleEnd = getLastVisibleRung();
			int count = getProgram3().sizeOfRungs();
			// The range is recomputed when the visible rungs leave it or it reaches the rung
			// count. With 100 rungs and fStart=fEnd=0, visible rungs 20..35 give 15..40 and return
			// true. Visible 22..38 stays inside, so nothing changes. Visible 97..99 gives 92..100
			// after clamping.
			if (fVisibleStart - fStart < 0 || fVisibleEnd - fEnd > 0 || fEnd >= count)
			{
				int oldStart = fStart;
				// A margin of five rungs on each side, clamped to 0..count.
				fStart = fVisibleStart - 5;
				fStart = (fStart < 0 ? 0 : (fStart > count ? count : fStart));
				int oldEnd = fEnd;
				fEnd = fVisibleEnd + 5;
				fEnd = (fEnd < 0 ? 0 : (fEnd > count ? count : fEnd));
				_update = (fStart != oldStart || fEnd != oldEnd);
			}
			return _update;
		}

		private class MonitorSession
		{
			private AdcTagList monitoredTags = new AdcTagList();
			/**
			 * The link is captured when the session is built; stopPolling clears it, so a second
			 * stop does nothing.
			 */
			private AdcProjectLink projectLink = PlcSessionManager.getActiveCommLink();
			
			private MonitorSession(GuiRllProgram program, int fStart, int fEnd)
			{
				// Both bounds are inclusive; rungs that getRung returns as null, and disabled
				// rungs, add no tags.
				for (int rung = fStart; rung <= fEnd; ++rung)
				{
					GuiRllRung fRung = (GuiRllRung) program.getRung(rung);
					if (fRung != null && !fRung.getDisabled())
					{
						for (AdcInstruction inst : fRung.getInstructions())
						{
							if (inst != null)
							{
								AdcDataOperand[] statusList = inst.getStatusOperands();
								for (int t = 0; t < statusList.length; ++t)
								{
									collectTags(statusList[t]);
								}
							}
						}
					}
				}
			}

			private void collectTags(AdcDataOperand operand)
			{
				if (operand != null)
				{
					switch (operand.getDataType())
					{
					case 7: // local tag: follow its reference when mapped
						AdcLocalTag fLocal = (AdcLocalTag)operand.getTag();
						// The recursion follows references until it reaches an operand that is
						// null or is not a local tag in map mode 2.
						if (fLocal.getMapMode() == 2)
						{
							collectTags(fLocal.getTagRef());
						}
						break;
					default: // collect only if the data is an AdcAbstractTag
						if (operand.getData() instanceof AdcAbstractTag)
						{
							monitoredTags.addTag(operand.getTag());
						}
						break;
					}
				}
			}
			
			private void startPolling(int fStart, int fEnd)
			{
				// With no tags, nothing is registered, and stopPolling later skips its removal as
				// well.
				if (monitoredTags.sizeOfTags() > 0)
				{
					DesktopFrame2.getInstance().getWorkspace2().addMonitorCallback(MonitorController.this);
					// Monitoring is started later on the event dispatch thread, while
					// readTagsAsync at once requests a read of the same collection.
					SwingUtilities.invokeLater(() -> new MonitorFacade().startMonitoring(projectLink, monitoredTags, MonitorController.this));
					readTagsAsync();
				}
			}

			private void stopPolling()
			{
				if (projectLink != null && monitoredTags.sizeOfTags() > 0)
				{
					DesktopFrame2.getInstance().getWorkspace2().removeMonitorCallback(MonitorController.this);
					new MonitorFacade().stopMonitoring(projectLink.getPlcId(), MonitorController.this);
					// Clearing the tags makes any later start or read on this session a no-op.
					monitoredTags.getTags().clear();
					projectLink = null;
				}
			}

			private void readTagsAsync()
			{
				if (monitoredTags.sizeOfTags() > 0)
				{	// read on a background thread
					(new Thread()
					{
						@Override
						public void run()
						{
							// Uses the link that is active when the thread runs rather than the
							// session's projectLink.
							new MonitorFacade().addMonitorCollection(PlcSessionManager.getActiveCommLink(), monitoredTags.getTags());
						}
					}).start();
				}
			}

		}
	}

}
