/*
 * Hosts the ladder editor for one task. The constructor selects the task, builds the grid model
 * and scroll pane, attaches a TaskViewController and puts the cursor at cell 0,0. Global listeners
 * are registered in setup and removed in teardown, so each setup needs a matching teardown.
 * Internal-frame and ancestor events switch the grid flag, which gates keyboard instruction
 * insertion and zoom. They also suspend or resume monitoring and record the last activated editor
 * in a static field. Option, controller, connection and login events are routed to the scroll pane
 * or to the task controller.
 */
package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.apps.grid.GridStyle;
import com.renlalio.apps.grid.SelectionController;
import com.renlalio.apps.pac.action.CopyMenuAction;
import com.renlalio.apps.pac.action.CutAction;
import com.renlalio.apps.pac.action.InsertAction;
import com.renlalio.apps.pac.action.PasteAction;
import com.renlalio.apps.pac.editor.ladder.keyactions.InsertInstructionAction;
import com.renlalio.apps.pac.ui.LoginManager;
import com.renlalio.apps.pac.ui.StateSavable;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.ui.ActionExecutedListener;
import com.renlalio.apps.ui.ObjectEvent;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import unnamed.TaskViewController;
import unnamed.ToggleableLevel;
import unnamed.ConnectionState;
import unnamed.TaskIdentifier;

/**
 * Ladder logic editor panel for a single task.
 */
@SuppressWarnings("serial")
public class LadderEditorPanel extends JPanel implements StateSavable, ViewListener,
        PropertyChangeListener, AncestorListener, InternalFrameListener {

    private LadderEditorScrollPane ladderView; //The view showing the ladder editor
    /**
     * Static and shared by every instance: set when any frame is activated and set back to null on
     * any deactivation.
     */
    private static LadderEditorPanel activeEditor; //Last activated ladder editor

    private TaskViewController taskController; //handles monitoring and display options
    // of this task
    
    private PropertyChangeListener defaultFormatListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent pe) {
            // isActive returns a Boolean that may be null; only an explicit true redraws the view
            // when the default tag format changes.
            Boolean active = taskController.isActive();
            if (active != null && active) {
                ladderView.update();
            }
        }
    };

    private ActionExecutedListener actionListener = new ActionExecutedListener() {
        @Override
        public void actionExecuted(ObjectEvent e) {
            // Ignored unless the grid flag is set. The event source must be an InstructionAction,
            // or the cast fails. A new insert action for the instruction's class runs with a null
            // event, and its user data is then cleared.
            if (isEditorReady()) {
                InstructionAction action = (InstructionAction) e.getSource();
                AdcInstruction instruction = action.getAdcInstruction();
                InsertInstructionAction insAction = new InsertInstructionAction(
                        instruction.getClass());
                insAction.performAction((ActionEvent) null);
                insAction.clearUserData();
            }
        }
    };

    /**
     * @return Ladder Editor that was activated last, or null
     */
    public static LadderEditorPanel getActiveEditor() {
        return activeEditor;
    }

    public LadderEditorPanel(AdcTask task, boolean isDiffWindow) {
        super(new BorderLayout(0, 0));

        assert task != null;
        // The task is selected in the project before any view objects are built for it.
        ProjectManager.selectTask(task);

        //Desktop listeners
        addAncestorListener(this);

        LadderGridModel model = new LadderGridModel(task);
        // The task's program counter becomes the marked row, the same mark that selectRung moves
        // later.
        model.setBreakPointRow(task.getProgramCounter());
        ladderView = new LadderEditorScrollPane(model);
        ladderView.setBackgroundAndWireColor(task.getBackgroundColor(),
                            task.getWireColor());

        add(ladderView, BorderLayout.CENTER);

        // The controller is built from the grid and task, then linked back to the scroll pane and
        // installed as its zoom controller before the first update.
        taskController = new TaskViewController(ladderView.getLadderGrid(),
                                   task, isDiffWindow);
        taskController.setLadderView(ladderView);

        ladderView.setZoomController(taskController);
        ladderView.update();
        // Starts with the cursor at the top-left cell.
        ladderView.getGridView2().getEditor().selectCell(0, 0);
    }

    public LadderEditorScrollPane getLadderView() {
        return ladderView;
    }

    public int getTopRow() {
        // Element 0 of the anchor array from the selection controller.
        return ladderView.getGridView2().getEditor().getAnchorRung()[0];
    }

    public Map<String, TaskIdentifier> getBreakPoints2() {
        return ladderView.getLadderDocument().getBreakPoints();
    }

    @Override
    public void saveState() {
    }

    /**
     * Enables the clipboard and insert actions and registers every listener that teardown removes.
     * Call it once for each teardown, because teardown is its only counterpart.
     */
    public void setup() {

        CutAction.getCutAction().setEnabled(true);
        CopyMenuAction.getInstance().setEnabled(true);
        PasteAction.getPasteAction().setEnabled(true);
        InsertAction.getInsertAction().setEnabled(true);

        AdcTag.classAddPropertyChangeListener("defaultformat", defaultFormatListener);

        // Keyboard and palette instruction events reach actionListener from here on.
        InstructionAction.addListener(actionListener);
        ViewDispatcher.addListener(ViewEvents.ProjectViewEvent.class, this);
        ViewDispatcher.addListener(ViewEvents.ProjectEvent.class, this);
        ViewDispatcher.addListener(ViewEvents.FloatEvent.class, this);
        ViewDispatcher.addListener(ViewEvents.ValidationEvent2.class, this);
        ViewDispatcher.addListener(ViewEvents.ControllerEvent.class, this);
        ConnectionState.AddPropertyChangeListener(this);
        PlcSessionManager.addStateListener(this);
        // Only the monitorPerm property is watched on the login manager; propertyChange handles it
        // along with the connection and session events.
        LoginManager.getInstance().addPropertyChangeListener("monitorPerm", this);

    }

    /**
     * Undoes setup: the ViewDispatcher registrations for all five event types are dropped in a
     * single call, and the task controller is destroyed.
     */
    public void teardown() {
        AdcTag.classRemovePropertyChangeListener("defaultformat", defaultFormatListener);
        InstructionAction.removeListener(actionListener);
        ViewDispatcher.removeListenerFromAll(this);
        ConnectionState.RemovePropertyChangeListener(this);
        PlcSessionManager.removeStateListener(this);
        taskController.destroy();

        LoginManager.getInstance().removePropertyChangeListener("monitorPerm", this);

    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        // The property name is compared with equals, so events with a null name must not reach
        // this listener.
        String type = e.getPropertyName();

        // Online and monitorPerm both set monitoring from the new value, which must be a Boolean;
        // State re-derives the selection mode, and any other name is ignored.
        if (type.equals("Online") || "monitorPerm".equals(type)) {
            taskController.setMonitoring(
                    (Boolean) e.getNewValue(), false);

        } else if (type.equals("State")) {
            refreshEditMode();
        }
    }

    @Override
    public void viewChanged(ViewEvents.ViewEvent<?> event) {
        Object payload = event.getPayload();
        Enum<?> newState = event.getNewState();
        // Validation and controller events are handled even when the editor is not ready; zoom
        // events are handled only when it is.
        if (event instanceof ViewEvents.ValidationEvent2) {
            if (newState == ViewEvents.ValidationEvent2.ValidationAction.STYLE) {
                // A STYLE event carries a map of option names to values; any other validation
                // action just redraws.
                applyOptions((Map<?, ?>) event.getPayload());
            } else {
                ladderView.update();
            }
            
        } else if (event instanceof ViewEvents.ControllerEvent) {
            if (newState == ViewEvents.ControllerEvent.ControllerAction.EDITED) {
                // Reference comparison: only the editor whose own task was edited updates its
                // colors.
                if (payload == getTask()) {
                    AdcTask task = getTask();
                    ladderView.setBackgroundAndWireColor(task.getBackgroundColor(),
                            task.getWireColor());
                    ladderView.update();
                }
            }
        } else if (!isEditorReady()) {
            //Ignored while the editor is not ready
        } else if (event instanceof ViewEvents.FloatEvent && payload instanceof LadderEditorScrollPane) {
            // Zoom applies only when the payload is a LadderEditorScrollPane.
            Float value = ((ViewEvents.FloatEvent) event).getFloatValue();
            ladderView.setZoomLevel(value.doubleValue());
        }
    }

    /**
     * Applies the named display options from the given map.
     * Unknown names are ignored.
     *
     * @param source Map&lt;name,newValue&gt; of option values
     */
    @SuppressWarnings("unchecked")
	private void applyOptions(Map<?, ?> source) {
        // USE_BLOCKFILL_CONTACT_STATES has its own if ahead of the else-if chain, and each other
        // key matches at most one branch. Each value is cast to the type its setter takes, so a
        // value of the wrong type throws ClassCastException.
        for (Object field : source.keySet()) {
            Object value = source.get(field);

            if (field.equals("USE_BLOCKFILL_CONTACT_STATES")) {
                ladderView.setLadderFlag((Boolean) value);
            }
            if (field.equals("LADDER_LINE_STYLE")) {
                ladderView.setRowNumbers((Integer) value);
            } else if (field.equals("LADDER_LINE_THICKNESS")) {
                ladderView.setLineStyle((Integer) value);
            } else if (field.equals("WRAPS_TAG_NAME")) {
                ladderView.setWrap((Boolean) value);
            } else if (field.equals("TAG_NAME_CHARS_PER_LINE")) {
                ladderView.setCellSpacing((Integer) value);
            } else if (field.equals("SHOW_TASK_COMMENT")) {
                taskController.setShowTaskComment((Boolean) value);
            } else if (field.equals("SHOW_RUNG_COMMENT")) {
                taskController.setShowRungComment((Boolean) value);
            } else if (field.equals("SHOW_INST_COMMENT")) {
                taskController.setShowInstComment((Boolean) value);
            } else if (field.equals("SHOW_TAG_NAME")) {
                taskController.setShowTagName((Boolean) value);
            } else if (field.equals("SHOW_BLOCK_DETAIL")) {
                taskController.setShowBlockDetail((Boolean) value);
            } else if (field.equals("SHOW_TAG_DETAIL")) {
                taskController.setShowTagDetail((Boolean) value);
            } else if (field.equals("ENABLE_MONITOR")) {
                // Passes true as the second argument, while the property and frame-open paths pass
                // false.
                taskController.setMonitoring((Boolean) value, true);
            } else if (field.equals("ALT_BACKGROUND")) {
                ladderView.setGridLinesVisible((Boolean) value);
            } else if (field.equals("DEFAULT_TYPEFACE")) {
                ladderView.getLadderGrid().setDefaultTypeface((GridStyle.TextStyle) value);
            } else if (field.equals("TAG_NAME_TYPEFACE")) {
                ladderView.getLadderGrid().setTagNameTypeface((GridStyle.TextStyle) value);
            } else if (field.equals("TASK_COMMENT_TYPEFACE")) {
                ladderView.getLadderGrid().setTaskCommentTypeface((GridStyle.TextStyle) value);
            } else if (field.equals("RUNG_COMMENT_TYPEFACE")) {
                ladderView.getLadderGrid().setRungCommentTypeface((GridStyle.TextStyle) value);
            } else if (field.equals("INST_COMMENT_TYPEFACE")) {
                ladderView.getLadderGrid().setInstCommentTypeface((GridStyle.TextStyle) value);
            } else if (field.equals("TAG_COMMENT_TYPEFACE")) {
                ladderView.getLadderGrid().setTagCommentTypeface((GridStyle.TextStyle) value);
            } else if (field.equals("TAG_SYSTEM_ID_TYPEFACE")) {
                ladderView.getLadderGrid().setTagSystemIdTypeface((GridStyle.TextStyle) value);
            } else if (field.equals("TAG_WIRING_TYPEFACE")) {
                ladderView.getLadderGrid().setTagWiringTypeface((GridStyle.TextStyle) value);
            }
        }
    }

    /**
     * @return controller that handles monitoring and display options of this task
     */
    public ToggleableLevel getTaskController() {
        return taskController;
    }

    /**
     * Sets the anchor row and anchor column.
     * @param downRungs anchor row
     * @param acrossCells anchor column
     */
    public void setScrollPosition(int downRungs, int acrossCells) {
        // Moves the cursor to the given rung and cell through the selection controller.
        ladderView.getGridView2().getEditor().selectCell(downRungs,
                acrossCells);
    }

    /**
     * Marks the given rung and scrolls to it.
     * 
     * @param rung destination to scroll to
     */
    public void selectRung(int rung) {
        // The mark is set even for a negative rung, but scrolling happens only for rung >= 0; the
        // header repaint shows the new mark.
        ladderView.getLadderDocument().setBreakPointRow(rung);
        if (rung >= 0) {
            ladderView.getGridView2().scrollToRow(rung);
        }
        ladderView.getRowHeader().repaint();
    }

    /**
     * @return true if the editor panel is ready for operation
     */
    public boolean isEditorReady() {
        // The grid flag is what frame activation, deactivation and icon events switch on and off.
        return ladderView.isGridFlag();
    }

    /**
     * Suspends rung state monitoring
     */
    public void suspend() {
        ladderView.suspendMonitor();
    }

    /**
     * Resumes rung state monitoring; when offline the controller is deactivated first
     */
    public void resume() {
        // If monitoring was suspended and the connection is offline, the controller is deactivated
        // before monitoring resumes.
        if (ladderView.isMonitorSuspended()) {
            if (!ConnectionState.isOnline()) {
                taskController.setActive(false);
            }
        }
        ladderView.resumeMonitor();
    }

    /**
     * @return program of the current task, or null if there is no task
     */
    public GuiRllProgram getProgram2() {
        return getTask() == null ? null : (GuiRllProgram) getTask().getProgram();
    }

    /**
     * @return the task shown in this editor
     */
    public AdcTask getTask() {
        // Casts the document's program source, so that source must be an AdcTask.
        return (AdcTask)ladderView.getLadderDocument().getProgramSource();
    }

    @Override
    public void ancestorAdded(AncestorEvent arg0) {
        // When the panel is shown again, monitoring resumes and the selection mode is derived
        // again.
        ladderView.resumeMonitor();
        refreshEditMode();
    }

    @Override
    public void ancestorMoved(AncestorEvent arg0) {
    }

    @Override
    public void ancestorRemoved(AncestorEvent arg0) {
        ladderView.suspendMonitor();
    }

    @Override
    public void internalFrameActivated(InternalFrameEvent arg0) {
        //cursor and selection management for this editor instance
        activeEditor = this;
        // An iconified frame leaves the grid flag off, so instruction insertion and zoom stay off;
        // the current selection bounds are then broadcast together with the task.
        ladderView.setGridFlag(!arg0.getInternalFrame().isIcon());
        SelectionController sc = ladderView.getGridView2().getEditor();
        ViewDispatcher.dispatch(new ViewEvents.RangeEvent(getTask(),
                sc.getFirstRow(),
                sc.getLastRow(),
                sc.getFirstColumn(),
                sc.getLastColumn()));
    }

    @Override
    public void internalFrameClosed(InternalFrameEvent arg0) {
    }

    @Override
    public void internalFrameClosing(InternalFrameEvent arg0) {
    }

    @Override
    public void internalFrameDeactivated(InternalFrameEvent arg0) {
        activeEditor = null;
        ladderView.setGridFlag(false);
        // A RangeEvent with no arguments is dispatched when this editor loses focus.
        ViewDispatcher.dispatch(new ViewEvents.RangeEvent());
    }

    @Override
    public void internalFrameDeiconified(InternalFrameEvent arg0) {
        // A deiconified frame gets the grid flag back only if it is also selected.
        ladderView.setGridFlag(arg0.getInternalFrame().isSelected());
    }

    @Override
    public void internalFrameIconified(InternalFrameEvent arg0) {
        ladderView.setGridFlag(false);
    }

    @Override
    public void internalFrameOpened(InternalFrameEvent arg0) {
        // Opening the frame asks the controller to start monitoring.
        taskController.setMonitoring(true, false);
    }
    
    /**
     * Chooses the grid's selection mode: the session display state for an editable task, otherwise
     * 3. Example: editable task, display state 2, scan option 3 gives no call, so the previous
     * mode stays; display state 1 with scan option 3 applies mode 1.
     */
    private void refreshEditMode() {
        AdcTask task = getTask();
        
        // A task that is not editable always uses mode 3.
        int browsedMode = task.isEditable() ? PlcSessionManager.getDisplayState() : 3;
        
        boolean restrictedScan = task.getScanOption() == 3;
        
        // Mode 2 is not applied to tasks with scan option 3.
        if (!(browsedMode == 2) || !restrictedScan) {
            ladderView.setSelectionMode(browsedMode);
        } 
    }

}
