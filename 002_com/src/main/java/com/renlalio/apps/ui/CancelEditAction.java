package com.renlalio.apps.ui;

import java.awt.event.ActionEvent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Cancels the current cell editing of a JTable.
 *
 */
public class CancelEditAction extends AppAction {

    JTable table;

    /**
     * Instantiates a new cancel edit action.
     *
     * @param table the table
     */
    public CancelEditAction(JTable table) {
        this.table = table;
    }

    @Override
    public void performAction(ActionEvent e) {
        // Both entry points post the same deferred cancel.
        actionPerformed(e);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Deferred to the EDT with invokeLater, so it runs after the current event and may be
        // invoked from any thread.
        SwingUtilities.invokeLater(new CancelEditTask(table));
    }

    /**
     * The Class CancelEditTask.
     */
    class CancelEditTask implements Runnable {

        /** The table. */
        JTable table;

        /**
         * Instantiates a new cancel edit task.
         *
         * @param table the table
         */
        public CancelEditTask(JTable table) {
            this.table = table;
        }

        /**
         * Run.
         */
        // called from Swing EDT only.
        public void run() {
            // getCellEditor is null when no cell is being edited, hence the check.
            if (table.isEditing()) {
                table.getCellEditor().cancelCellEditing();
            }
        }
    }
}
