/*
 * Wraps a TextEditorPanel for one TextTask in a closable, resizable, maximizable and iconifiable
 * internal frame, and forwards the EditorHandle calls to that panel. The frame listens to the
 * task's TaskName property to keep its title current. Selecting or deselecting the frame turns the
 * shared editor actions on or off.
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.pac.action.EditorActions;
import com.renlalio.apps.pac.editor.ProgramEditor;
import com.renlalio.apps.pac.editor.ladder.EditorHandle;
import com.renlalio.apps.pac.editor.stext.EditorTextArea;
import com.renlalio.apps.pac.editor.stext.TextEditorPanel;
import com.renlalio.common.model.project.ProgramSource;
import com.renlalio.common.model.project.TextTask;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;

import unnamed.ResourceLoader;

public class TextTaskFrame extends JInternalFrame implements EditorHandle, PropertyChangeListener {
    /**
     * Created once in the constructor and never replaced; every delegating method relies on it
     * being set.
     */
    private TextEditorPanel editor = null;

    public TextTaskFrame(TextTask taskDoc) {
        super(taskDoc.getTaskName(), true, true, true, true);

        // The title-bar close button neither hides nor disposes the frame on its own.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setOpaque(true); // content panes must be opaque

        setFrameIcon(new ImageIcon(ResourceLoader.loadImageResource("apps/images/task_editor.png")));

        // Registered for TaskName only, so propertyChange receives no other properties from this
        // task.
        taskDoc.addPropertyChangeListener("TaskName", this);

        editor = new TextEditorPanel(taskDoc);
        add( editor, BorderLayout.CENTER );
        // The panel also receives this frame's internal-frame events.
        addInternalFrameListener( editor );
    }

    @Override
    public boolean canClose(Boolean inquiry) {
        return editor.canClose(inquiry);
    }

    @Override
    public void commitEdits() {
        editor.commitEdits();
    }

    @Override
    public com.renlalio.common.model.project.ProgramSource getProgramSource() {
        return editor.getProgramSource();
    }

    /**
     * The super call runs first, so a veto throws before the editor actions are toggled; once it
     * succeeds, the actions are enabled while selected and disabled when deselected.
     */
    @Override
    public void setSelected(boolean b) throws PropertyVetoException {
        super.setSelected(b);
        EditorActions.getInstance().setEnabled(b);
    }

    @Override
    public void gotoPosition(int row, int col) {
        editor.gotoPosition(row, col);
    }

    @Override
    public ProgramEditor getEditor() {
        return editor;
    }

    public EditorTextArea getTextEditor() {
        return editor.getTextArea();
    }

    /**
     * Linking happens only between two text frames; other EditorHandle kinds are ignored.
     */
    @Override
    public void linkWith(EditorHandle aThat) {
        if( aThat instanceof TextTaskFrame ) {
            TextTaskFrame that = (TextTaskFrame) aThat;
            this.editor.linkWith(that.editor);
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent pce) {
        if ( pce.getPropertyName() == "TaskName")
            setTitle((String) pce.getNewValue());
    }
}
