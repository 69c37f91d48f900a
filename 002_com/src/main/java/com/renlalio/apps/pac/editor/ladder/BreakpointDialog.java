/*
 * Shows a modal dialog that lists breakpoint rows for the tasks of the current project. When "Show
 * Breakpoint" is pressed, it selects the chosen row's task and moves the ladder view to that
 * breakpoint's rung. showDialog builds the buttons and the table and stores them in fields, and
 * actionPerformed reads those fields, so showDialog must run first.
 * BreakpointTableModel.createRows builds the rows for each task; column 2 of a row holds the
 * AdcTask and column 3 holds the TaskIdentifier location.
 */
package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.table.JoinedCellsTable;
import com.renlalio.apps.table.SortableTableModel2;
import com.renlalio.apps.table.VisibleColumnModel;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.FormPanel;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import unnamed.TaskIdentifier;

public class BreakpointDialog implements ActionListener {

    /**
     * Assigned in showDialog and compared against the event source in actionPerformed; they stay
     * null until showDialog has run.
     */
    BaseDialog dialog;
    AbstractButton showButton;
    AbstractButton closeButton;
    JoinedCellsTable breakpointTable;

    public BreakpointDialog() {
    }

    public void showDialog() {
        dialog = new BaseDialog(UiUtils.mainFrame(), "Debug Breakpoints", true);
        FormPanel panel = new FormPanel(2);

        dialog.getContentPane().add(panel, BorderLayout.CENTER);

        showButton = new JButton("Show Breakpoint");
        showButton.addActionListener(this);
        dialog.addEastButton(showButton);

        closeButton = new JButton("Close");
        closeButton.addActionListener(this);
        dialog.addEastButton(closeButton);
        dialog.bindCloseButton(closeButton);

        // Rows from all tasks go into one list, in the order the project returns its tasks.
        Vector<BreakpointTableModel> rows = new Vector<>();
        Vector<AdcTask> tasks = new Vector<>();
        for (AdcTask adcTask : ProjectManager.getCurrentProject().getTasks()) {
            tasks.add(adcTask);
        }

        for (AdcTask task : tasks) {
            rows.addAll(BreakpointTableModel.createRows(task));
        }

        // SortableTableModel2 takes a raw Vector, so the typed row list is cast. The column names
        // array is copied into a new Vector.
        SortableTableModel2 model =
                new SortableTableModel2((Vector) rows, new Vector<>(java.util.Arrays.asList(BreakpointTableModel.columnNames)));
        breakpointTable = new JoinedCellsTable();
        breakpointTable.setModel(model);
        breakpointTable.setRowSelectionAllowed(true);
        VisibleColumnModel vcm = (VisibleColumnModel) breakpointTable.getColumnModel();
        // Only the column range 0..1 is made visible. actionPerformed reads columns 2 and 3
        // straight from the row object, so those columns do not need to be shown.
        vcm.setVisibleRange(0, 1);
        JScrollPane p = new JScrollPane(breakpointTable,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        dialog.add(p, BorderLayout.CENTER);
        dialog.setSize(400, 400);
        dialog.setVisible(true);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == closeButton) {
            dialog.dispose();
        } else if (e.getSource() == showButton) {
            // getSelectedRow returns -1 when nothing is selected, and then the button does
            // nothing.
            int sel = breakpointTable.getSelectedRow();
            if (sel > -1) {
                BreakpointTableModel row = (BreakpointTableModel)
                        ((SortableTableModel2) breakpointTable.getModel()).getRow(sel);
                TaskIdentifier rl = (TaskIdentifier) row.getCellValue(3);
                AdcTask task = (AdcTask) row.getCellValue(2);
                // select the task and jump to the breakpoint location
                if (task != null) {
                    ProjectManager.selectTask(task);
                    int pos;
                    int column = 0;
                    GuiRllProgram lp = (GuiRllProgram) task.getProgram();
                    AdcRllRung ri = lp.findRung(rl.getRungNumber());
                    // pos is the main rung's row position in the program. A positive sub-rung
                    // number is added on top of it; for example, a rung at index 10 with sub-rung
                    // 2 gives row 12. The offset is applied only when the rung was found.
                    pos = lp.indexOfRung(ri);
                    if (pos > -1) {
                        if (rl.getSubRungNumber() > 0) {
                            pos += rl.getSubRungNumber();
                        }
                    }
                    // The column is always 0, so the LOCATION event points at the first cell of
                    // row pos.
                    ViewDispatcher.dispatch(new ViewEvents.ControllerEvent(
                            new int[]{pos, column},
                            ViewEvents.ControllerEvent.ControllerAction.LOCATION));
                }
            }
        }
    }

}
