/*
 * Internal frame that hosts a ladder editor for one task and keeps its title in step with the task
 * name. The constructor builds the editor, uses its task controller as the menu bar, registers the
 * editor as an internal-frame listener, calls setup, and listens for "TaskName" changes. activate
 * brings the frame back from an icon and selects it. destroy undoes the registrations, tears the
 * editor down and disposes the frame unless it is already closed; after that, getEditor returns
 * null.
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.pac.editor.ladder.LadderEditorPanel;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.common.model.project.AdcTask;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;

import unnamed.ResourceLoader;

/**
 * TaskEditorFrame simply wraps a {@link LadderEditorPanel} in a JInternalFrame
 */
public class TaskEditorFrame extends JInternalFrame {

    LadderEditorPanel editor;
    AdcTask task;

    /**
     * Every rename updates the title. A RENAMED controller event is dispatched only while this
     * frame is selected.
     */
    PropertyChangeListener taskNameListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            String name = (String) evt.getNewValue();
            setTitle(name);
            if (isSelected()) {
                ViewDispatcher.dispatch(new ViewEvents.ControllerEvent(editor.getTask(),
                        ViewEvents.ControllerEvent.ControllerAction.RENAMED));
            }
        }
    };

    public TaskEditorFrame(AdcTask task, boolean createAdjacentFbdEditor) {
        super(task.getTaskName(),
                true, // resizable,
                true, // closable,
                true, // maximizable,
                true // iconifiable
        );

        setOpaque(true);
        this.task = task;
        editor = new LadderEditorPanel(task, createAdjacentFbdEditor);
        // The task controller must be a JMenuBar, or this cast throws.
        setJMenuBar((JMenuBar) editor.getTaskController());
        addInternalFrameListener(editor);
        // setup runs after the editor is registered as a frame listener.
        editor.setup();
        setFrameIcon(new ImageIcon(ResourceLoader.loadImageResource("apps/images/task_editor.png")));
        task.addPropertyChangeListener("TaskName", taskNameListener);
        add(editor, BorderLayout.CENTER);
    }

    public LadderEditorPanel getEditor() {
        return editor;
    }

    public void addNotify() {
        // Clearing isClosed when the frame is added again lets destroy dispose a frame that was
        // closed and then reopened.
        isClosed = false;
        super.addNotify();
    }

    /*
     * Make sure the minimized window is un-minimized
     */
    public void activate(boolean maximize) {
        setVisible(true);
        try {
            // The frame is restored from an icon before it is selected and maximized. A veto skips
            // the remaining steps and is printed, but moveToFront still runs.
            if (isIcon) setIcon(false);
            setSelected(true);
            setMaximum(maximize);
        } catch(PropertyVetoException e) {
            e.printStackTrace();
        }
        moveToFront();
    }

    void destroy() {

        // Listeners are removed before teardown, so no rename event reaches a torn-down editor.
        // Nulling the fields drops the task and editor references.
        removeInternalFrameListener(editor);
        task.removePropertyChangeListener("TaskName", taskNameListener);
        editor.teardown();
        task = null;
        editor = null;
        if (!isClosed) dispose();
    }
}
