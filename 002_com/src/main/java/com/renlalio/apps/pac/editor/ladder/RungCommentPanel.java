/*
 * Panel with a single-column table of editable comments, one row per main rung of the active
 * ladder editor's task, and a help button below it. update attaches the panel to that editor's
 * task and moves the "RungsChanged" listener from the old program to the new one, so that
 * propertyChange rebuilds the rows. View events from ViewDispatcher select a row, refresh the
 * rows, or detach the panel when the project closes. An edited cell reaches tableChanged, which
 * records a RungCommentEdit through EditManager when the text differs. Selecting a row scrolls the
 * ladder grid to that rung.
 */
package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.apps.pac.undoedits.RungCommentEdit;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.pac.ui.StateSavable;
import com.renlalio.apps.pac.ui.TextAreaCellEditor;
import com.renlalio.apps.pac.ui.TextAreaCellRenderer;
import com.renlalio.apps.table.JoinedCellsTable;
import com.renlalio.apps.table.SortableTableModel2;
import com.renlalio.apps.table.TableRow;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.MouseAdapter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;

import unnamed.HelpManager;

public class RungCommentPanel extends JPanel implements StateSavable, ViewListener,
        PropertyChangeListener, ListSelectionListener, TableModelListener {

    /**
     * Holds CommentRow objects built by refreshRows. Each setRows or cell edit reaches
     * tableChanged through this panel's listener.
     */
    private JoinedCellsTable rungTable = null;
    private SortableTableModel2 rungModel = null;
    /**
     * The task whose program is currently being listened to, or null; changed only by update and
     * detachTask.
     */
    private AdcTask task = null;
    private JButton helpButton;

    /**
     * build GUI
     */
    public RungCommentPanel() {
        JScrollPane scrollPane;
        JPanel panel;

        setLayout(new BorderLayout());

        rungTable = new JoinedCellsTable();
        scrollPane = new JScrollPane(rungTable);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        add(scrollPane, BorderLayout.CENTER);

        helpButton = new JButton("Help");
        panel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        panel.add(helpButton);
        add(panel, BorderLayout.SOUTH);

        buildTable();

        HelpManager.bindHelpButton(this, helpButton, "RUNG_COMMENTS");

        // These listeners are added only in this constructor. After detachTask removes them, the
        // panel no longer reacts to view events.
        ViewDispatcher.addListener(ViewEvents.RangeEvent.class, this);
        ViewDispatcher.addListener(ViewEvents.SelectionEvent.class, this);
        ViewDispatcher.addListener(ViewEvents.ProjectEvent.class, this);
    }

    /**
     * save current editor state
     */
    @Override
    public void saveState() {
        // Stopping the edit commits the pending text to the model, which fires tableChanged and
        // records the undo edit before the panel is detached.
        if (rungTable.isEditing()) {
            rungTable.getCellEditor().stopCellEditing();
        }
    }

    /**
     * detach task (save state and remove listeners)
     */
    public void detachTask() {
        saveState();
        // The listener must come off the program while task still points at it; task is set to
        // null afterwards.
        if (task != null) {
            ((GuiRllProgram) task.getProgram()).removePropertyChangeListener("RungsChanged", this);
        }
        task = null;

        ViewDispatcher.removeListener(ViewEvents.RangeEvent.class, this);
        ViewDispatcher.removeListener(ViewEvents.SelectionEvent.class, this);
        ViewDispatcher.removeListener(ViewEvents.ProjectEvent.class, this);
    }

    /**
     * @return name of underlying task, or empty if no task exists
     */
    public String getTaskName() {
        return task != null ? task.getTaskName() : "";
    }

    private void buildTable() {
        rungTable.getSelectionModel().addListSelectionListener(this);
        rungModel = new SortableTableModel2();
        // One column with an empty name. The header is removed below, so the name is never shown.
        rungModel.setColumnNames(new Vector<>(Arrays.asList(""))); // one column
        rungModel.addTableModelListener(this);
        rungTable.setModel(rungModel);
        rungTable.setTableHeader(null);
        rungTable.setFocusable(true);
        rungTable.setHeaderMouseListenerEnabled(false);

        // build Renderer and setup Rows/Columns
        rungTable.setShowHorizontalLines(false);
        rungTable.setShowVerticalLines(false);
        rungTable.setBackground(getBackground());
        // 56 is also the minimum that updateRowHeights uses before adding its 5-pixel padding.
        rungTable.setRowHeight(56);

        // focus the table once it is displayed
        rungTable.addAncestorListener(new AncestorListener() {
            @Override
            public void ancestorRemoved(AncestorEvent ancestorEvent) {
            }

            @Override
            public void ancestorAdded(AncestorEvent ancestorEvent) {
                // Requests focus each time the table is added to a displayed hierarchy, not only
                // the first time.
                rungTable.requestFocusInWindow();
            }

            @Override
            public void ancestorMoved(AncestorEvent ancestorEvent) {
            }
        });

        TextAreaCellRenderer renderer = new TextAreaCellRenderer();
        // JTable picks default renderers and editors by column class, so these apply only when the
        // model reports String for the column.
        rungTable.setDefaultRenderer(String.class, renderer);
        // set TEXTAREA cell editor
        TextAreaCellEditor editor = new TextAreaCellEditor(rungTable,
                // MouseListener
                new MouseAdapter() {
                },
                // FocusListener
                new FocusAdapter() {
                },
                // CellEditorListener
                new CellEditorListener() {
                    // EmptyBody
                    @Override
                    public void editingStopped(ChangeEvent e) {
                    }

                    // EmptyBody
                    @Override
                    public void editingCanceled(ChangeEvent e) {
                    }
                });
        rungTable.setDefaultEditor(String.class, editor);
    }

    private void updateRowHeights() {
        TableCellRenderer renderer;
        Component renderedComponent;
        int h;
        // Each row gets the larger of 56 and the rendered text area's preferred height, plus 5.
        // For example, a preferred height of 80 gives 85, and 40 gives 61.
        for (int i = 0, rowcnt = rungTable.getRowCount(); i < rowcnt; i++) {
            // find preferred row height for row i
            h = 56;
            renderer = rungTable.getCellRenderer(i, 0);
            renderedComponent = rungTable.prepareRenderer(renderer, i, 0);
            h = Math.max(h, renderedComponent.getPreferredSize().height);
            rungTable.setRowHeight(i, h + 5);
        }
    }

    public JPanel getPanel() {
        return this;
    }

    /**
     * listen to tablemodel changes and record comment edits as undoable edits
     *
     * @param event tablemodel event
     */
    @Override
    public void tableChanged(TableModelEvent event) {
        int row = event.getFirstRow();
        int col = event.getColumn();
        // Whole-model changes such as setRows report ALL_COLUMNS or HEADER_ROW and are not
        // recorded. Only a single-cell update is treated as a comment edit.
        if (row != TableModelEvent.HEADER_ROW && col != TableModelEvent.ALL_COLUMNS) {
            // there will be only one "rung comment" cell
            String oldValue;
            // The model already holds the newly typed text. It is compared with the rung's stored
            // comment, which is looked up using the table row index.
            oldValue = String.valueOf(rungModel.getValueAt(row, 0));
            AdcRllRung rung = task.getProgram().findRung(row);
            if (!oldValue.equals(rung.getComment())) {
                EditManager.performAndRecord(
                        new RungCommentEdit((GuiRllProgram) task.getProgram(), rung, oldValue));
            }
        }
        // Deferred so that heights are measured after the table has finished handling the model
        // event.
        SwingUtilities.invokeLater(this::updateRowHeights);
    }

    /**
     * selection listener
     *
     * @param event selection event
     */
    @Override
    public void valueChanged(ListSelectionEvent event) {
        // Intermediate events from a drag are skipped.
        if (!event.getValueIsAdjusting() && task != null) {
            int row = rungTable.getSelectedRow();
            // With no selection, row is -1; the grid scrolls only when the mapped rung index is 0
            // or more.
            int rungIndex = task.getProgram().findRungIndex(row);
            if (rungIndex > -1) {
                LadderEditorPanel.getActiveEditor().getLadderView().getGrid().scrollToRow(rungIndex);
            }
        }
    }

    /**
     * update UI based on current active editor
     */
    public void update() {
        LadderEditorPanel editor;
        AdcTask atask;

        // get the active ladder editor
        editor = LadderEditorPanel.getActiveEditor();

        // now get the task of the editor
        atask = (editor == null ? null : editor.getTask());

        // task changed?
        if (task != atask) {
            // Editing is stopped while task still names the old task, so the committed text is
            // recorded against the rung it was typed for.
            if (rungTable.isEditing()) {
                rungTable.getCellEditor().stopCellEditing();
            }
            // remove listener from "old" program
            if (task != null) {
                ((GuiRllProgram) task.getProgram()).
                        removePropertyChangeListener("RungsChanged", this);
            }

            // listen for rung changes of the new task
            if (atask != null) {
                ((GuiRllProgram) atask.getProgram()).addPropertyChangeListener("RungsChanged", this);
            }
        }
        // Set on every call; the listeners above change only when the task differs.
        task = atask;

        // Rows are rebuilt even when the task is unchanged.
        refreshRows();
    }

    private void refreshRows() {
        Vector rows = new Vector();
        CommentRow rRow;
        if (task != null) {
            // Only main rungs get rows, in program order; with no task the list stays empty and
            // the table is cleared.
            for (AdcRllRung rung : task.getProgram().getMainRungs()) {
                rRow = new CommentRow(rung.getComment());
                rows.add(rRow);
            }
        }
        // updates the rows to the new task, or clears them if no task is selected
        rungModel.setRows(rows);
    }

    /**
     * selects a rung
     *
     * @param rnba index of rung
     */
    public void selectRung(int rnba) {
        // Out-of-range indexes are ignored, so an empty table never changes selection.
        if (rnba >= 0 && rnba < rungModel.getRowCount()) {
            rungTable.changeSelection(rnba, 0, false, false);
        }
    }

    /**
     * @param event property change event
     */
    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // Any "RungsChanged" notification rebuilds every row from the program.
        if (event.getPropertyName().equals("RungsChanged")) {
            refreshRows();
        }
    }

    /**
     * update the current rung panel
     *
     * @param event view event
     */
    @Override
    public void viewChanged(ViewEvents.ViewEvent<?> event) {
        Enum<?> newState = event.getNewState();
        // A CLOSED project state is checked first, whichever event class carries it.
        if (newState == ViewEvents.ProjectEvent.ProjectAction.CLOSED) {
            detachTask();
        } else if (event instanceof ViewEvents.RangeEvent) {
            if (event.getPayload() != null) {
                // we get the selected rung from RangeEvent
                ViewEvents.RangeEvent ce = (ViewEvents.RangeEvent) event;
                // The range start index picks a rung, and that rung's number is used as the table
                // row to select.
                selectRung(task.getProgram().getRung(ce.getStartIndex()).getRungNumber());
            }
        } else if (newState == ViewEvents.SelectionEvent.SelectionType.RUNG_COMMENT) {
            refreshRows();
        }
    }

    /**
     * A one-cell table row holding a rung comment string. Edits are stored here and are pushed to
     * the rung only by tableChanged.
     */
    private class CommentRow extends TableRow {

        private String comment = "";

        private CommentRow(String comment) {
            super();
            this.comment = comment;
        }

        @Override
        public int getColumnCount() {
            return 1;
        }

        @Override
        public Object getCellValue(int column) {
            return comment;
        }

        @Override
        public void setCellValue(Object value, int column) {
            // looking for column 0
            comment = String.valueOf(value);
        }

        @Override
        public boolean isCellEditable(int column) {
            // The row has one column, and it is always editable.
            return true; // column 0 is editable
        }
    }
}
