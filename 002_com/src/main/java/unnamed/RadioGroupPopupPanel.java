/*
 * Popup that shows the host gadget's radio button group names in a one-column table and lets the
 * user pick one. The table model subclasses DefaultTableModel but redirects row count, cell reads,
 * cell writes, row removal and row addition to the options list taken from the gadget data, so
 * edits change the gadget's list in place. OK and Cancel both pass the selected row's name to
 * setSelectedObject, which selects that name in the table and forwards it to PopupPanel.
 * getSelectedObject reads the selected row and also writes it back to the gadget data as the radio
 * button selection.
 */
package unnamed;

import com.jidesoft.combobox.PopupPanel;
import com.jidesoft.grid.JideTable;
import com.jidesoft.swing.JideScrollPane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

/**
 * Popup listing the host gadget's radio button group names. The table reads, edits, adds and
 * removes through the list returned by getRadioButtonGroups, not through DefaultTableModel's own
 * data.
 */
public class RadioGroupPopupPanel extends PopupPanel {
    private JideTable table = null;
    private GadgetBase host = null;
    private LinkedList<String> options = null;

    /**
     * Builds the whole layout and model here; the table field is assigned later in this
     * constructor, which is safe because the button listeners only read it when clicked.
     */
    public RadioGroupPopupPanel(GadgetBase host) {
        this.host = host;
        // The popup draws its own OK and Cancel buttons instead of the PopupPanel ones.
        setNeedButtons(false);

        JPanel panel_1 = new JPanel();
        panel_1.setBorder(new TitledBorder(null, "Radio Button Groups", TitledBorder.LEADING, TitledBorder.TOP, null, null));

        JButton ok = new JButton("OK");
        ok.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Selecting through setSelectedObject keeps the table highlight and the
                // PopupPanel's stored value in step.
                setSelectedObject(getSelectedRowValue());
            }
        });

        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Cancel does exactly what OK does: it keeps the current selection instead of
                // discarding it.
                setSelectedObject(getSelectedRowValue());
            }
        });
        // Outer layout: the titled panel at a preferred size of 208 by 264 pixels, with OK and
        // Cancel aligned to the right below it.
        GroupLayout groupLayout = new GroupLayout(this);
        groupLayout.setHorizontalGroup(
                groupLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(groupLayout.createSequentialGroup()
                                .addGap(1)
                                .addGroup(groupLayout.createParallelGroup(Alignment.TRAILING)
                                        .addGroup(groupLayout.createSequentialGroup()
                                                .addComponent(ok)
                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                .addComponent(cancel))
                                        .addComponent(panel_1, GroupLayout.PREFERRED_SIZE, 208, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        groupLayout.setVerticalGroup(
                groupLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(groupLayout.createSequentialGroup()
                                .addComponent(panel_1, GroupLayout.PREFERRED_SIZE, 264, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED, 11, Short.MAX_VALUE)
                                .addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(cancel)
                                        .addComponent(ok)))
        );

        JideScrollPane scrollPane = new JideScrollPane();

        JButton del_btn = new JButton("Delete");
        del_btn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Removing from the highest index down keeps the lower indexes valid; the
                // overridden removeRow fires no event, hence the explicit fireTableDataChanged
                // afterwards.
                int[] selectedRowIndexes = table.getSelectedRows();
                // traverse backwards to remove selected rows
                for (int i = selectedRowIndexes.length; i > 0; i--) {
                    ((DefaultTableModel) table.getModel()).removeRow(selectedRowIndexes[i - 1]);
                }
                ((DefaultTableModel) table.getModel()).fireTableDataChanged();
            }
        });

        JButton add_btn = new JButton("Add");
        // The Add button is built and wired but hidden, so users can only delete rows.
        add_btn.setVisible(false);
        add_btn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                ((DefaultTableModel) table.getModel()).addRow(new String[]{""});
                ((DefaultTableModel) table.getModel()).fireTableDataChanged();
                // The appended row is last, so its index is the new row count minus one; for
                // example, three groups plus one gives index 3.
                table.setEditingRow(((DefaultTableModel) table.getModel()).getRowCount() - 1);
            }
        });

        GroupLayout gl_panel_1 = new GroupLayout(panel_1);
        gl_panel_1.setHorizontalGroup(
                gl_panel_1.createParallelGroup(Alignment.TRAILING)
                        .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 215, Short.MAX_VALUE)
                        .addGroup(gl_panel_1.createSequentialGroup()
                                .addComponent(add_btn)
                                .addPreferredGap(ComponentPlacement.RELATED, 101, Short.MAX_VALUE)
                                .addComponent(del_btn))
        );
        gl_panel_1.setVerticalGroup(
                gl_panel_1.createParallelGroup(Alignment.TRAILING)
                        .addGroup(gl_panel_1.createSequentialGroup()
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(scrollPane, GroupLayout.PREFERRED_SIZE, 199, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(gl_panel_1.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(del_btn)
                                        .addComponent(add_btn))
                                .addContainerGap())
        );

        table = new JideTable();
        // Single selection means the Delete loop removes at most one row.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The same list instance as the gadget data's, not a copy; it must be assigned before the
        // model is constructed because DefaultTableModel's constructor already calls the
        // overridden getRowCount.
        options = host.getGadgetData().getRadioButtonGroups();
        // This data vector only satisfies the base constructor; every read goes through the
        // overrides to options.
        Vector rowData = new Vector();
        rowData.add(new Vector(host.getGadgetData().getRadioButtonGroups()));
        // One entry here gives the model its single column; the header is removed below, so the
        // column name is never shown.
        Vector columnNames = new Vector();
        columnNames.add(new Vector(Arrays.asList(new String[]{"Name"})));
        DefaultTableModel model = new DefaultTableModel(rowData, columnNames) {
            @Override
            public int getRowCount() {
                // The row count tracks the live list, so changes made to it elsewhere show up
                // after the next table refresh.
                return options.size();
            }

            @Override
            public Object getValueAt(int row, int column) {
                return options.get(row);
            }

            @Override
            public void setValueAt(Object value, int row, int column) {
                options.set(row, (String) value);
            }

            @Override
            public void removeRow(int row) {
                // The int argument picks List.remove(int), which removes by position rather than
                // by value.
                options.remove(row);
            }

            @Override
            public void addRow(Object[] rowData) {
                // Only the first cell of the added row is kept.
                options.add((String) rowData[0]);
            }

            @Override
            public boolean isCellEditable(int row, int column) {
                return true;
            }

        };

        table.setModel(model);
        // Hides the header so the table shows just the names under the panel's titled border.
        table.setTableHeader(null);
        scrollPane.setViewportView(table);

        panel_1.setLayout(gl_panel_1);
        setLayout(groupLayout);
    }

    /**
     * Has a side effect: each call stores the selected name in the gadget data as its radio button
     * selection.
     */
    public Object getSelectedObject() {
        String option = getSelectedRowValue();
        host.getGadgetData().setRadioButtonSelection(option);
        return option;
    }

    @Override
    public void setSelectedObject(Object value) {
        // A null value leaves the table selection as it is and is still passed to the superclass.
        int index = 0;
        if (value != null) {
            // Accepts either a plain name or a string array whose first element is the name.
            if (value instanceof String[])
                index = options.indexOf(((String[])value)[0]);
            else
                index = options.indexOf((String)value);
            table.setRowSelectionInterval(index, index);
        }
        super.setSelectedObject(value);
    }

    private String getSelectedRowValue() {
        // getSelectedRow returns -1 when nothing is selected, and that index goes to getValueAt
        // unchanged.
        int row = table.getSelectedRow();
        return (String) table.getValueAt(row, 0);
    }
}
