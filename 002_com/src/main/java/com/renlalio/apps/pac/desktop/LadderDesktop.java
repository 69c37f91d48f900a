/*
 * Hosts one internal ladder-editor frame per task and decides when to open, reuse, refresh, scroll
 * or destroy those frames. Frames are created on demand from window actions and from controller,
 * project and debug view events; a frame that the user closes is kept in closedFrames so a later
 * request for the same task adds that frame object back instead of building a new one. All
 * lookups, refreshes and teardowns go through getAllFrames plus closedFrames, so every internal
 * frame on this desktop is expected to be a TaskEditorFrame. The constructor installs desktop-wide
 * key bindings that route editing keys to shared actions. The desktop also keeps a list of tag
 * monitors, reporting changes to it as property changes, and a list of registration objects that
 * decides when a repaint happens.
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.pac.action.FileTransferFromPlcAction;
import com.renlalio.apps.pac.action.TransferProjectToCpuAction;
import com.renlalio.apps.pac.action.ClipboardAction;
import com.renlalio.apps.pac.action.WindowNewAction;
import com.renlalio.apps.pac.action.WindowNextAction;
import com.renlalio.apps.pac.action.WindowPrevAction;
import com.renlalio.apps.pac.action.MonitorInDataViewAction;
import com.renlalio.apps.pac.action.ToggleBooleanAction;
import com.renlalio.apps.pac.action.NewTaskAction;
import com.renlalio.apps.pac.action.EditTaskNewWindowAction;
import com.renlalio.apps.pac.action.DeleteUpAction;
import com.renlalio.apps.pac.action.LeftAction;
import com.renlalio.apps.pac.action.CutAction;
import com.renlalio.apps.pac.action.CopyMenuAction;
import com.renlalio.apps.pac.action.PasteAction;
import com.renlalio.apps.pac.action.DeleteLeftAction;
import com.renlalio.apps.pac.action.DeleteRightAction;
import com.renlalio.apps.pac.action.DeleteDownAction;
import com.renlalio.apps.pac.action.RightAction;
import com.renlalio.apps.pac.action.UpRungAction;
import com.renlalio.apps.pac.action.DownRungAction;
import com.renlalio.apps.pac.editor.ladder.LadderEditorPanel;
import com.renlalio.apps.pac.editor.ladder.DeleteAction;
import com.renlalio.apps.pac.editor.ladder.InsertRungsAction;
import com.renlalio.apps.pac.editor.ladder.ShortCutAction;
import com.renlalio.apps.pac.editor.ladder.keyactions.CursorMoveAction;
import com.renlalio.apps.pac.editor.ladder.keyactions.SelectProgramAction;
import com.renlalio.apps.pac.editor.ladder.keyactions.ShiftPageUpAction;
import com.renlalio.apps.pac.editor.ladder.keyactions.ShiftPageDownAction;
import com.renlalio.apps.pac.editor.ladder.keyactions.CtrlShiftHomeAction;
import com.renlalio.apps.pac.editor.ladder.keyactions.CtrlShiftEndAction;
import com.renlalio.apps.pac.editor.ladder.keyactions.SelectAllAction;
import com.renlalio.apps.pac.editor.ladder.keyactions.ShiftHomeAction;
import com.renlalio.apps.pac.editor.ladder.keyactions.ShiftEndAction;
import com.renlalio.apps.pac.editor.ladder.keyactions.ShiftDownAction;
import com.renlalio.apps.pac.editor.ladder.keyactions.ShiftLeftAction;
import com.renlalio.apps.pac.editor.ladder.keyactions.ShiftRightAction;
import com.renlalio.apps.pac.editor.ladder.keyactions.ShiftUpAction;
import com.renlalio.apps.pac.editor.ladder.keyactions.PasteOppositeContactAction;
import com.renlalio.apps.pac.editor.ladder.keyactions.EditElementAction;
import com.renlalio.apps.pac.editor.ladder.keyactions.InsertInstructionAction;
import com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.pac.view.ViewEvents.ControllerEvent;
import com.renlalio.apps.pac.view.ViewEvents.SelectionEvent;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent;
import com.renlalio.apps.ui.ActionExecutedListener;
import com.renlalio.apps.ui.ObjectEvent;
import com.renlalio.common.model.instruction.AdcInst_COMP;
import com.renlalio.common.model.instruction.AdcInst_NC;
import com.renlalio.common.model.instruction.AdcInst_NCE;
import com.renlalio.common.model.instruction.AdcInst_NO;
import com.renlalio.common.model.instruction.AdcInst_NOE;
import com.renlalio.common.model.instruction.AdcInst_OUT;
import com.renlalio.common.model.instruction.AdcInst_RST;
import com.renlalio.common.model.instruction.AdcInst_SET;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import com.renlalio.common.model.monitor.TagCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import unnamed.AppLogger;
import unnamed.DebugSession;
import unnamed.TaskManagementPanel;

/**
 * This class implements the user interface for program editing. The actual editing is done in individual <code>TaskEditorFrame</code>s.
 */
public class LadderDesktop extends ArrangeableDesktopPane implements ViewListener {

	/** The monitors of the ladder editors that poll tag values. */
	private final java.util.List<TagCallback> monitorCallbacks = new CopyOnWriteArrayList<>();

	/**
	 * Last maximum state reported by any frame, through the "maximum" listener added in
	 * createFrame; it is passed to activate whenever a frame is shown. It starts as true, so the
	 * first frame is activated with true.
	 */
	private boolean maximized = true;

	// FOR REFRESH OF UPDATES ..........................
	private ArrayList<Object> registrations = new ArrayList<Object>();

	/**
	 * Frames whose internalFrameClosed event has fired, keyed by their task. findFrame falls back
	 * to this map, and the CLOSED controller and project events are the only places that remove
	 * entries.
	 */
	private HashMap<AdcTask, TaskEditorFrame> closedFrames = new HashMap<AdcTask, TaskEditorFrame>();

	/**
	 * Constructor of LadderDesktop registers all desired event listeners.
	 */
	public LadderDesktop() {
		// The desktop itself does not take focus; the bindings in initKeyBindings use
		// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so they fire while a component inside one of the
		// editor frames has focus.
		setFocusable(false);
		initKeyBindings();

		// "New window" shows the task of the active editor; when the project has no tasks, it
		// starts task creation instead (see showCurrentTask).
		WindowNewAction.getInstance().addExecutionListener(
				new ActionExecutedListener() {

					@Override
					public void actionExecuted(ObjectEvent event) {
						showCurrentTask();
					}
				});

		// Opens the task that EditTaskNewWindowAction holds at the moment it reports execution.
		EditTaskNewWindowAction.getInstance().addExecutionListener(
				new ActionExecutedListener() {

					@Override
					public void actionExecuted(ObjectEvent event) {
						showTask(EditTaskNewWindowAction.getInstance()
								.getTask());
					}
				});

		// true steps to the next frame and false to the previous one.
		WindowNextAction.getInstance().addExecutionListener(
				new ActionExecutedListener() {
					@Override
					public void actionExecuted(ObjectEvent event) {
						selectFrame(true);
					}
				});

		WindowPrevAction.getInstance().addExecutionListener(
				new ActionExecutedListener() {
					@Override
					public void actionExecuted(ObjectEvent event) {
						selectFrame(false);
					}
				});
		AppLogger.useBarIndent = false;

		// One listener is shared by the four tag properties below, so deleting a tag or changing
		// its name, comment or wiring label on any tag repaints the ladder view of every open,
		// non-iconified frame.
		PropertyChangeListener tagListener = new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				refreshAllFrames();
			}
		};
		AdcTag.classAddPropertyChangeListener("deleted", tagListener);
		AdcTag.classAddPropertyChangeListener("tagname", tagListener);
		AdcTag.classAddPropertyChangeListener("comment", tagListener);
		AdcTag.classAddPropertyChangeListener("wiringlabel", tagListener);

		// Registers for exactly three event classes, which are the cases viewChanged handles.
		ViewDispatcher.addListener(ControllerEvent.class, this);
		ViewDispatcher.addListener(ProjectEvent.class, this);
		ViewDispatcher.addListener(SelectionEvent.class, this);
	}

	/**
	 * Looks first among the frames on the desktop and then in closedFrames, so a closed frame can
	 * still be found and reused; it returns null when neither has the task. Tasks are matched by
	 * identity (==), not equals. The cast fails if a frame of another type is ever added to this
	 * desktop.
	 */
	private TaskEditorFrame findFrame(AdcTask task) {
		TaskEditorFrame frame = null;
		JInternalFrame[] frames = getAllFrames();
		for (JInternalFrame f : frames) {
			if (((TaskEditorFrame) f).getEditor().getTask() == task) {
				frame = (TaskEditorFrame) f;
				break;
			}
		}
		if (frame == null) {
			frame = closedFrames.get(task);
		}
		return frame;
	}

	/**
	 * Builds and adds a frame without checking for an existing one; callers that want reuse go
	 * through getOrCreateFrame. newTask is only handed on to the TaskEditorFrame constructor.
	 */
	private TaskEditorFrame createFrame(final AdcTask task, boolean newTask) {
		final TaskEditorFrame frame = new TaskEditorFrame(task, newTask);
		frame.addInternalFrameListener(new InternalFrameAdapter() {
			@Override
			public void internalFrameClosed(InternalFrameEvent e) {
				// Recording the frame on close is what lets findFrame and getOrCreateFrame reuse
				// it later.
				closedFrames.put(task, frame);
			}
		});
		// Keeps maximized in step with the user's last maximize or restore, so the next activated
		// frame matches it.
		frame.addPropertyChangeListener("maximum", event -> maximized = (Boolean)event.getNewValue());
		// When the desktop holds no components, cascade placement is restarted before the new
		// frame is placed.
		if (getComponentCount() == 0) {
			resetCascade();
		}
		add(frame);
		cascadeFrame(frame);
		return frame;
	}

	/**
	 * Only frames now on the desktop are updated; frames held only in closedFrames and iconified
	 * frames are skipped, as are frames whose editor is null.
	 */
	public void refreshAllFrames() {
		LadderEditorPanel editor;
		for (JInternalFrame frame : getAllFrames()) {
			if (!frame.isIcon()
					&& (editor = ((TaskEditorFrame) frame).getEditor()) != null) {
				editor.getLadderView().update();
			}
		}
	}

	/**
	 * findFrame may return a frame from closedFrames, so the isClosed check is needed to skip it.
	 * Iconified frames are skipped too.
	 */
	public void refreshFrame(AdcTask task) {
		TaskEditorFrame frame = findFrame(task);
		if (frame != null && !frame.isIcon() && !frame.isClosed()) {
			frame.getEditor().getLadderView().update();
		}
	}

	/**
	 * Three cases: a project without tasks fires the new-task action; with tasks but no active
	 * editor, only the task tree is refreshed; otherwise the active editor's task gets a new
	 * frame.
	 */
	private void showCurrentTask() {
		if (ProjectManager.getCurrentProject().getTasks().isEmpty()) {
			NewTaskAction.getInstance().fireActionPerformed2();
		} else {
			if (LadderEditorPanel.getActiveEditor() == null)
				TaskManagementPanel.getInstance().refreshTree();
			else
				showTask(LadderEditorPanel.getActiveEditor().getTask());
		}
	}

	/**
	 * Always builds a fresh frame via createFrame, then activates it with the current maximized
	 * state.
	 */
	private void showTask(AdcTask task) {
		createFrame(task, false).activate(maximized);
	}

	/**
	 * Three outcomes: no frame exists, so one is created; a closed frame exists, so it is added
	 * back to the desktop; an open frame exists, so it is only activated. In every case the
	 * returned frame is activated.
	 */
	private TaskEditorFrame getOrCreateFrame(AdcTask task, boolean newTask) {
		TaskEditorFrame frame = findFrame(task);
		if (frame==null) {
			frame = createFrame(task, newTask);
		} else if (frame.isClosed()) {
			add(frame);
		}
		frame.activate(maximized);
		return frame;
	}

	/**
	 * A set is used because a frame that was closed and then added back is both on the desktop and
	 * still in closedFrames; the set keeps it once.
	 */
	private Set<TaskEditorFrame> getAllKnownFrames() {
		Set<TaskEditorFrame> frames = new HashSet<TaskEditorFrame>();
		JInternalFrame f[] = getAllFrames();
		for (JInternalFrame aF : f) {
			frames.add((TaskEditorFrame)aF);
		}
		frames.addAll(closedFrames.values());
		return frames;
	}

	/**
	 * Registers the monitor of a ladder editor that polls tag values; the desktop fires
	 * "MonitorCount" with the new number of monitoring editors.
	 */
	public void addMonitorCallback(TagCallback callback) {
		// null and callbacks already present are ignored. Going from 2 to 3 monitors fires
		// "MonitorCount" with old 2 and new 3. Because old and new always differ here, listeners
		// always receive the event.
		if (callback != null && !monitorCallbacks.contains(callback)) {
			int old = monitorCallbacks.size();
			monitorCallbacks.add(callback);
			firePropertyChange("MonitorCount", old, monitorCallbacks.size());
		}
	}

	/**
	 * Fires only when the callback was actually in the list, so removing an unknown or null
	 * callback is silent.
	 */
	public void removeMonitorCallback(TagCallback callback) {
		int old = monitorCallbacks.size();
		if (monitorCallbacks.remove(callback)) {
			firePropertyChange("MonitorCount", old, monitorCallbacks.size());
		}
	}

	/**
	 * Fires "MonitorUpdate" with the monitor whose values or range changed.
	 */
	public void notifyMonitorUpdate(TagCallback callback) {
		// An old value of null means a property change event is delivered on every call, even when
		// the same callback is passed twice in a row.
		firePropertyChange("MonitorUpdate", null, callback);
	}

	/**
	 * Collects editors from frames on the desktop and from closedFrames, so editors of closed
	 * frames are included too. The order follows the HashSet and is not defined.
	 */
	public Vector<LadderEditorPanel> getOpenEditors() {
		Vector<LadderEditorPanel> ret = new Vector<>();
		Set<TaskEditorFrame> frames = getAllKnownFrames();
		for (TaskEditorFrame frame : frames) {
			ret.add(frame.getEditor());
		}
		return ret;
	}

	/**
	 * Maps key strokes to action keys, and action keys to actions, on this desktop. The action
	 * keys are mixed: boxed key codes, strings and Class objects. Each pair must use the same key
	 * object. InputMap.put replaces an earlier entry for the same KeyStroke, so a later line wins
	 * if a key is bound twice.
	 */
	private void initKeyBindings() {
		InputMap inputMap = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		ActionMap actionMap = getActionMap();

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), KeyEvent.VK_LEFT);
		actionMap.put(KeyEvent.VK_LEFT, new CursorMoveAction(KeyEvent.VK_LEFT));

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), KeyEvent.VK_RIGHT);
		actionMap.put(KeyEvent.VK_RIGHT, new CursorMoveAction(
				KeyEvent.VK_RIGHT));

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), KeyEvent.VK_UP);
		actionMap.put(KeyEvent.VK_UP, new CursorMoveAction(KeyEvent.VK_UP));

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), KeyEvent.VK_DOWN);
		actionMap.put(KeyEvent.VK_DOWN, new CursorMoveAction(KeyEvent.VK_DOWN));

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0), KeyEvent.VK_HOME);
		actionMap.put(KeyEvent.VK_HOME, new CursorMoveAction(KeyEvent.VK_HOME));

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_END, 0), KeyEvent.VK_END);
		actionMap.put(KeyEvent.VK_END, new CursorMoveAction(KeyEvent.VK_END));

		// Plain Home and End above move the cursor; with Ctrl they map to the program-begin and
		// program-end actions, whose name is also the action's constructor argument.
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, InputEvent.CTRL_DOWN_MASK), "Select Program Begin");
		actionMap.put("Select Program Begin", new SelectProgramAction("Select Program Begin"));

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_END, InputEvent.CTRL_DOWN_MASK), "Select Program End");
		actionMap.put("Select Program End", new SelectProgramAction("Select Program End"));

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK), CtrlShiftHomeAction.class);
		actionMap.put(CtrlShiftHomeAction.class, new CtrlShiftHomeAction());

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_END,InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK), CtrlShiftEndAction.class);
		actionMap.put(CtrlShiftEndAction.class, new CtrlShiftEndAction());

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP,	InputEvent.SHIFT_DOWN_MASK), ShiftUpAction.class);
		actionMap.put(ShiftUpAction.class, new ShiftUpAction());

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.SHIFT_DOWN_MASK), ShiftDownAction.class);
		actionMap.put(ShiftDownAction.class, new ShiftDownAction());

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.SHIFT_DOWN_MASK), ShiftLeftAction.class);
		actionMap.put(ShiftLeftAction.class, new ShiftLeftAction());

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.SHIFT_DOWN_MASK), ShiftRightAction.class);
		actionMap.put(ShiftRightAction.class, new ShiftRightAction());

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, InputEvent.SHIFT_DOWN_MASK), ShiftHomeAction.class);
		actionMap.put(ShiftHomeAction.class, new ShiftHomeAction());

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_END, InputEvent.SHIFT_DOWN_MASK), ShiftEndAction.class);
		actionMap.put(ShiftEndAction.class, new ShiftEndAction());

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, InputEvent.SHIFT_DOWN_MASK), ShiftPageUpAction.class);
		actionMap.put(ShiftPageUpAction.class, new ShiftPageUpAction());

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, InputEvent.SHIFT_DOWN_MASK), ShiftPageDownAction.class);
		actionMap.put(ShiftPageDownAction.class, new ShiftPageDownAction());

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_DOWN_MASK), "SelectAll");
		actionMap.put("SelectAll", new SelectAllAction());

		// Plain Enter inserts a rung using the get2(false) variant.
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), InsertRungsAction.class);
		actionMap.put(InsertRungsAction.class,InsertRungsAction.get2(false));

		// The map keys are the CutAction, CopyMenuAction and PasteAction classes, but the actions
		// stored under them come from ClipboardAction.
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_DOWN_MASK), CutAction.class);
		actionMap.put(CutAction.class, ClipboardAction.getCutAction());
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK), CopyMenuAction.class);
		actionMap.put(CopyMenuAction.class, ClipboardAction.getCopyAction());
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK), PasteAction.class);
		actionMap.put(PasteAction.class, ClipboardAction.getPasteAction());

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "Delete");
		actionMap.put("Delete", DeleteAction.getInstance());

		// Ctrl+Shift with an arrow key runs a directional delete, while Ctrl alone with an arrow
		// key (below) runs the left, right, up-rung and down-rung actions.
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK), DeleteLeftAction.class);
		actionMap.put(DeleteLeftAction.class,DeleteLeftAction.getDeleteLeftAction());

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK), DeleteRightAction.class);
		actionMap.put(DeleteRightAction.class,DeleteRightAction.getDeleteRightAction());

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK), DeleteUpAction.class);
		actionMap.put(DeleteUpAction.class, DeleteUpAction.getDeleteUpAction());

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK), DeleteDownAction.class);
		actionMap.put(DeleteDownAction.class, DeleteDownAction.getDeleteDownAction());

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.CTRL_DOWN_MASK), LeftAction.class);
		actionMap.put(LeftAction.class, LeftAction.getLeftAction());

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.CTRL_DOWN_MASK), RightAction.class);
		actionMap.put(RightAction.class, RightAction.getRightAction());

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.CTRL_DOWN_MASK), UpRungAction.class);
		actionMap.put(UpRungAction.class, UpRungAction.getUpRungAction());

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.CTRL_DOWN_MASK), DownRungAction.class);
		actionMap.put(DownRungAction.class,	DownRungAction.getDownRungAction());

		// The key strokes for inserting before and after come from each action's own
		// ACCELERATOR_KEY, so menus and keyboard share one key; the cast assumes the action stores
		// a KeyStroke there.
		Action insertRungBeforeAction = InsertRungsAction.get2(true);
		inputMap.put((KeyStroke) insertRungBeforeAction.getValue(Action.ACCELERATOR_KEY), "InsertRungBefore");
		actionMap.put("InsertRungBefore",insertRungBeforeAction);

		Action insertRungAfterAction = InsertRungsAction.get2(false);
		inputMap.put((KeyStroke) insertRungAfterAction.getValue(Action.ACCELERATOR_KEY), "InsertRungAfter");
		actionMap.put("InsertRungAfter", insertRungAfterAction);

		// The third argument true makes the F2 to F5 and compare bindings fire on key release
		// rather than on key press.
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0, true),	AdcInst_NO.class);
		actionMap.put(AdcInst_NO.class, new InsertInstructionAction(
				AdcInst_NO.class));

		// Shift inserts the edge-contact class with no extra setting; Ctrl inserts the same class
		// and also calls setEdgeType with 1.
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, InputEvent.SHIFT_DOWN_MASK, true), "NOERising");
		actionMap.put("NOERising", new InsertInstructionAction(AdcInst_NOE.class));

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, InputEvent.CTRL_DOWN_MASK, true), "NOEFalling");
		actionMap.put("NOEFalling", new InsertInstructionAction(AdcInst_NOE.class, "setEdgeType", 1));

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0, true),AdcInst_NC.class);
		actionMap.put(AdcInst_NC.class, new InsertInstructionAction(AdcInst_NC.class));

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, InputEvent.SHIFT_DOWN_MASK, true), "NCERising");
		actionMap.put("NCERising", new InsertInstructionAction(AdcInst_NCE.class));

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, InputEvent.CTRL_DOWN_MASK, true), "NCEFalling");
		actionMap.put("NCEFalling", new InsertInstructionAction(AdcInst_NCE.class, "setEdgeType", 1));

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0, true),AdcInst_OUT.class);
		actionMap.put(AdcInst_OUT.class, new InsertInstructionAction(
				AdcInst_OUT.class));

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0, true),AdcInst_SET.class);
		actionMap.put(AdcInst_SET.class, new InsertInstructionAction(
				AdcInst_SET.class));

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, InputEvent.SHIFT_DOWN_MASK, true),AdcInst_RST.class);
		actionMap.put(AdcInst_RST.class, new InsertInstructionAction(
				AdcInst_RST.class));

		// All six compare bindings insert AdcInst_COMP. The plain equals key passes no setting;
		// each of the others passes its own value to setCompareType, so the binding name and that
		// number must be kept paired when editing.
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_EQUALS, 0, true),"CompareEQ");
		actionMap.put("CompareEQ", new InsertInstructionAction(AdcInst_COMP.class));

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_1, InputEvent.SHIFT_DOWN_MASK, true),"CompareNE");
		actionMap.put("CompareNE", new InsertInstructionAction(AdcInst_COMP.class,"setCompareType", 1));

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_COMMA, InputEvent.SHIFT_DOWN_MASK, true), "CompareLT");
		actionMap.put("CompareLT", new InsertInstructionAction(AdcInst_COMP.class, "setCompareType", 4));

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_PERIOD, InputEvent.SHIFT_DOWN_MASK, true), "CompareGT");
		actionMap.put("CompareGT", new InsertInstructionAction(AdcInst_COMP.class, "setCompareType", 2));

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_COMMA, InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK,	true), "CompareLE");
		actionMap.put("CompareLE", new InsertInstructionAction(AdcInst_COMP.class, "setCompareType", 5));

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_PERIOD, InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK,	true), "CompareGE");
		actionMap.put("CompareGE", new InsertInstructionAction(AdcInst_COMP.class, "setCompareType", 3));

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_SLASH, 0, true),PasteOppositeContactAction.class);
		actionMap.put(PasteOppositeContactAction.class, new PasteOppositeContactAction());

		// Ctrl+Enter and Space both open the element editor through one shared action.
		inputMap.put(KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, InputEvent.CTRL_DOWN_MASK, true), EditElementAction.class);
		inputMap.put(KeyStroke.getKeyStroke( KeyEvent.VK_SPACE, 0, true), EditElementAction.class);
		actionMap.put(EditElementAction.class, new EditElementAction());

		// Binds a to z, plain and with Shift, to the single ShortCutAction. Keys held with Ctrl
		// are bound separately, so Ctrl+A, Ctrl+X and the like are not affected.
		char keyCodes[] = new char[] { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j','k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x','y', 'z' };

		for (int k = 0; k < keyCodes.length; k++) {
			// getExtendedKeyCodeForChar turns the lowercase letter into its key code, for example
			// 'a' into KeyEvent.VK_A.
			int keyCode = KeyEvent.getExtendedKeyCodeForChar(Character.valueOf(keyCodes[k]).charValue());
			inputMap.put(KeyStroke.getKeyStroke(keyCode, 0), ShortCutAction.class);
			inputMap.put(KeyStroke.getKeyStroke(keyCode, InputEvent.SHIFT_DOWN_MASK), ShortCutAction.class);
		}

		actionMap.put(ShortCutAction.class, new ShortCutAction());

		// The stored action object is the default data view panel itself.
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK), DataViewPanel.class);
		actionMap.put(DataViewPanel.class, DataViewPanel.getDefaultPanel());

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F9, InputEvent.SHIFT_DOWN_MASK), TransferProjectToCpuAction.class);
		actionMap.put(TransferProjectToCpuAction.class, TransferProjectToCpuAction.getInstance());

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F9, InputEvent.CTRL_DOWN_MASK), FileTransferFromPlcAction.class);
		actionMap.put(FileTransferFromPlcAction.class, FileTransferFromPlcAction.getInstance());

		// No action-map entries are added for these five names; the lookup falls through to the
		// action map's parent, where the Swing desktop pane UI supplies actions under these names.
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK), "close");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK), "restore");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F9, InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK), "minimize");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F10, InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK), "maximize");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK), "selectPreviousFrame");

		MonitorInDataViewAction monitorAction = MonitorInDataViewAction.getInstance();

		// Like the insert-rung bindings, the monitor key comes from the action's own accelerator.
		inputMap.put((KeyStroke) monitorAction.getValue(Action.ACCELERATOR_KEY), MonitorInDataViewAction.class);
		actionMap.put(MonitorInDataViewAction.class, monitorAction);

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.CTRL_DOWN_MASK), ToggleBooleanAction.class);
		actionMap.put(ToggleBooleanAction.class, ToggleBooleanAction.getInstance());
	}

	@Override
	public void viewChanged(ViewEvent<?> e) {
		// newState is compared by identity with enum constants from all three event kinds, so each
		// branch first checks the event class.
		Enum<?> newState = e.getNewState();
		if (e instanceof ControllerEvent) {
			final Object obj = e.getPayload();
			// ADDED marks a freshly created task and is the only state that passes true as newTask
			// to getOrCreateFrame.
			final boolean newTask = newState == ControllerEvent.ControllerAction.ADDED;
			if (newState == ControllerEvent.ControllerAction.LOCATION
					|| newTask
					|| newState == ControllerEvent.ControllerAction.RESTORED) {

				// The frame is always for the project's current task, not for any task carried in
				// the event.
				final TaskEditorFrame frame = getOrCreateFrame(ProjectManager.getCurrentTask(), newTask);

				// An int[] payload of two or more entries means row then subrung, for example {12,
				// 3} scrolls to row 12, subrung 3; any other payload only opens the frame.
				// Scrolling is posted with invokeLater, so it runs after the events already queued
				// by adding and activating the frame.
				if (obj instanceof int[] && ((int[]) obj).length >= 2) {
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							int row = ((int[]) obj)[0];
							int subrung = ((int[]) obj)[1];
							frame.getEditor().setScrollPosition(row, subrung);
						}
					});
				}
			} else if (newState == ControllerEvent.ControllerAction.CLOSED) {
				// For CLOSED the payload must be the AdcTask itself. Every known frame for that
				// task is destroyed, closed ones included. The map entry is then dropped so that
				// findFrame cannot return a destroyed frame.
				AdcTask task = (AdcTask)obj;
				Set<TaskEditorFrame> frames = getAllKnownFrames();
				for (TaskEditorFrame frame : frames) {
					if (frame.getEditor().getTask() == task) {
						frame.destroy();
					}
				}
				closedFrames.remove(task);
			}
		} else if (e instanceof ProjectEvent) {
			if (newState == ProjectEvent.ProjectAction.CLOSED) {
				// The teardown is deferred to the event queue. It destroys every frame, open or
				// closed, empties closedFrames and then asks for the next frame to be selected.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						Set<TaskEditorFrame> frames = getAllKnownFrames();
						for (TaskEditorFrame frame : frames) {
							frame.destroy();
						}
						closedFrames.clear();
						selectFrame(true);
					}
				});
			}
		} else if (newState == SelectionEvent.SelectionType.DEBUG) {
			// When the DEBUG selection arrives and no debug session is active, the current task's
			// frame is opened. Afterwards each editor frame selects the rung at its task's program
			// counter. While a session is active, only the current task's editor is repainted, and
			// only if a frame for that task exists.
			AdcTask task = ProjectManager.getCurrentTask();
			if (!DebugSession.isDebugActive()) {
				getOrCreateFrame(task, false);
				SwingUtilities.invokeLater(new Runnable() {

					@Override
					public void run() {
						// Unlike most of this class, this loop checks the frame type before
						// casting.
						for (JInternalFrame frame : getAllFrames()) {
                            if (frame instanceof TaskEditorFrame) {
                                LadderEditorPanel editorPanel = ((TaskEditorFrame) frame).getEditor();
                                editorPanel.selectRung(editorPanel.getTask().getProgramCounter());
                            }
                        }
					}
				});
			} else {
				TaskEditorFrame frame = findFrame(task);
				if (frame != null) {
					frame.getEditor().repaint();
				}
			}
		}
	}

	/**
	 * Add a registration object to the list of registrations that are used to check if the desktop needs to be refreshed.
	 * 
	 * @param registration
	 */
	public synchronized void addRegistration(Object registration) {
		// Duplicates, by equals, are ignored, so a registration is held at most once.
		if (!registrations.contains(registration)) {
			registrations.add(registration);
		}
	}

	/**
	 * Remove a registration object from the list of registrations that are used to check if the desktop needs to be refreshed.
	 * 
	 * @param registration
	 */
	public synchronized void removeRegistration(Object registration) {
		// Removes the first match by equals; an object that is not registered is ignored.
		registrations.remove(registration);
	}

	/**
	 * If a registration is left, check if it is the first registration. If so, refresh desktop.
	 * 
	 * @param registration
	 */
	public synchronized void repaintIfFirst(Object registration) {
		// Only the registration at index 0 triggers a repaint, and it is matched by identity. With
		// registrations [A, B], A repaints and B does nothing. An empty list never repaints.
		if (!registrations.isEmpty() && registration == registrations.get(0)) {
			repaint();
		}
	}

}
