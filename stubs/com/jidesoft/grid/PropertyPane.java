// Stand-in for the commercial JIDE Grids class PropertyPane (not on Maven Central): a PropertyTable with a toolbar to group, sort, open and close it and a description of the chosen property.
package com.jidesoft.grid;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

public class PropertyPane extends JPanel {

    private final PropertyTable table;
    private final JTextArea description = new JTextArea(3, 20);

    public PropertyPane(PropertyTable table) {
        super(new BorderLayout());
        this.table = table;
        JComponent toolBar = createToolBarComponent();
        ButtonGroup group = new ButtonGroup();
        AbstractButton categorized = new JToggleButton("Categorized");
        AbstractButton alphabetic = new JToggleButton("Alphabetic");
        group.add(categorized);
        group.add(alphabetic);
        PropertyTableModel<Property> model = table.getPropertyTableModel();
        (model == null || model.isCategorized() ? categorized : alphabetic).setSelected(true);
        categorized.addActionListener(e -> setCategorized(true));
        alphabetic.addActionListener(e -> setCategorized(false));
        JButton expand = new JButton("Expand All");
        expand.addActionListener(e -> table.expandAll());
        JButton collapse = new JButton("Collapse All");
        collapse.addActionListener(e -> table.collapseAll());
        for (AbstractButton b : new AbstractButton[]{categorized, alphabetic, expand, collapse}) {
            b.setFocusable(false);
            toolBar.add(b);
        }
        add(toolBar, BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
        description.setEditable(false);
        description.setLineWrap(true);
        description.setWrapStyleWord(true);
        description.setOpaque(false);
        description.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        add(description, BorderLayout.SOUTH);
        table.getSelectionModel().addListSelectionListener(e -> showDescription());
    }

    private void setCategorized(boolean categorized) {
        PropertyTableModel<Property> model = table.getPropertyTableModel();
        if (model != null) {
            if (table.isEditing()) {
                table.getCellEditor().stopCellEditing();
            }
            model.setCategorized(categorized);
        }
    }

    private void showDescription() {
        int row = table.getSelectedRow();
        Property p = row < 0 ? null : table.getPropertyAt(row);
        if (p == null) {
            description.setText("");
        } else {
            description.setFont(description.getFont().deriveFont(Font.PLAIN));
            description.setText(p.getDisplayName() + (p.getDescription() == null ? "" : "\n" + p.getDescription()));
        }
    }

    public PropertyTable getPropertyTable() {
        return table;
    }

    /** The bar the pane's buttons go on; by default a plain tool bar. */
    protected JComponent createToolBarComponent() {
        JToolBar bar = new JToolBar();
        bar.setFloatable(false);
        return bar;
    }
}
