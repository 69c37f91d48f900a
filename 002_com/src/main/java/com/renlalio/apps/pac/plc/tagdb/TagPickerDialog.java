/*
 * Modal dialog that fills a read-only table from an AutoCompleteDictionary's filtered completions.
 * It jumps the selection to the first tag name starting with the text typed in the search field,
 * and on OK or a double-click passes the chosen name to the ValueControl. Building runs in a fixed
 * order: the UI, then the control and modality, then a dictionary refresh before the completions
 * are read and turned into rows.
 */
package com.renlalio.apps.pac.plc.tagdb;

import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.text.Document;

import unnamed.AutoCompleteDictionary;
import unnamed.HelpManager;
import unnamed.TagNameProvider;
import unnamed.ValueControl;

/**
 * The {@link TagPickerDialog} class shows the available tags
 * in a searchable table.
 *
 * It also disables editing and only allows a double-click
 * or OK to select a new value.
 *
 */
public class TagPickerDialog extends BaseDialog
{
    /**
     * Row i of the table holds tagNames.get(i), since no sorter is installed. selectMatchingRow
     * binary-searches this list, so matches are only reliable when the names are in
     * case-insensitive order.
     */
    private List<String> tagNames;
    /**
     * Receives the chosen tag name through setDisplayValue when a selection is confirmed.
     */
    private ValueControl selectionListener;
    /**
     * Three columns, none of them editable. Reporting Boolean for "Used" lets JTable draw that
     * column with its default check-box renderer.
     */
    private JTable tagTable = new JTable(
            new DefaultTableModel(
                    new Object[][]{},
                    new String[]
                            {
                                    "Tag Name",
                                    "Data Type",
                                    "Used"
                            }
            )
            {
                public Class<?> getColumnClass(int column)
                {
                    return column < 2 ? String.class : Boolean.class;
                }

                public boolean isCellEditable(int row, int column)
                {
                    return false;
                }
            }
    );

    public TagPickerDialog(
            Frame parent, AutoCompleteDictionary terms,
            TagNameProvider tagNameProvider, ValueControl referenceControl)
    {
        super(parent);
        initDialog(terms, tagNameProvider, referenceControl);
    }

    public TagPickerDialog(
        Dialog parent, AutoCompleteDictionary terms,
            TagNameProvider tagNameProvider, ValueControl referenceControl)
    {
        super(parent);
        initDialog(terms, tagNameProvider, referenceControl);
    }

    private void initDialog(
            AutoCompleteDictionary terms,
            TagNameProvider tagNameProvider,
            ValueControl referenceControl)
    {
        buildUi();

        selectionListener = referenceControl;

        setModal(true);

        // The dictionary is refreshed before the completions are created, so they reflect its
        // current contents.
        terms.refresh();

        AutoCompleteDictionary.Completions
                completions = terms.createFilteredCompletions(tagNameProvider);

        populateTags(completions);
    }

    /**
     * getNames() and getValues() are read as parallel lists by index, and each value is cast to
     * AdcTag.
     */
    private void populateTags(AutoCompleteDictionary.Completions completions)
    {
        tagNames = completions.getNames();
        List tags = completions.getValues();

        DefaultTableModel tableModel = (DefaultTableModel)tagTable.getModel();

        int size = tagNames.size();
        for (int i = 0; i < size; i++)
        {
            String name = tagNames.get(i);
            AdcTag tag = (AdcTag)tags.get(i);
            String dataType = tag.getDisplayDataType();

            // "Used" is true when the tag's use count is above zero.
            tableModel.addRow(new Object[]{name, dataType, tag.getUseCount() > 0});
        }

        // getTotalColumnWidth() returns an int, so the division truncates before the float
        // conversion. For example, 375 gives 3, and the columns get 132, 132 and 21.
        float width = tagTable.getColumnModel().getTotalColumnWidth() / 100;
        TableColumnModel columnModel = tagTable.getColumnModel();
        columnModel.getColumn(0).setPreferredWidth((int)(44 * width));
        columnModel.getColumn(1).setPreferredWidth((int)(44 * width));
        columnModel.getColumn(2).setPreferredWidth((int)(7 * width));

        JTableHeader tableHeader = tagTable.getTableHeader();
        // Fixed widths and order keep column 0 as the name column that confirmSelection reads.
        tableHeader.setResizingAllowed(false);
        tableHeader.setReorderingAllowed(false);

        tagTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // A double-click confirms whatever row is selected at that moment, which the first click
        // of the pair has already set.
        tagTable.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                if (e.getClickCount() == 2)
                    confirmSelection();
            }
        });
    }

    /**
     * Runs on every edit of the search field and finds where the typed text falls among the names,
     * ignoring case.
     */
    private void selectMatchingRow(Document doc)
    {
        try
        {
            String searchString = doc.getText(0, doc.getLength());

            int index = Collections.binarySearch(
                    tagNames,
                    searchString,
                    new Comparator()
                    {
                        @Override
                        public int compare(Object o1, Object o2)
                        {
                            return compareIgnoreCase((String)o1, (String)o2);
                        }

                        @SuppressWarnings({"UnusedDeclaration"})
                        public int compareIgnoreCase(String s1, String s2)
                        {
                            return s1.compareToIgnoreCase(s2);
                        }
                    });

            // binarySearch returns -(insertion point) - 1 on a miss, so -3 becomes 2, the first
            // name that sorts after the typed text.
            if (index < 0) index = -index - 1;

            // The index equals the list size when the text sorts after every name, and no row is
            // selected then.
            if (index < tagNames.size())
            {
                String tag = tagNames.get(index);
                // A row is selected only when its name starts with the text. Empty text gives
                // index 0, which always matches, so the first row is selected.
                if (tag.toLowerCase().startsWith(  searchString.toLowerCase() ))
                {
                    tagTable.changeSelection(index, 0, false, false);
                }
            }
        }
        catch (Exception ex)
        {
            // a failed lookup leaves the selection unchanged
        }
    }

    private void buildUi()
    {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("Tag Picker");

        tagTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

        JScrollPane scrollPane = new JScrollPane(tagTable);
        scrollPane.setPreferredSize
            (new Dimension(scrollPane.getPreferredSize().width, 330));

        // The table takes the scroll pane's background, so the area below the last row blends in.
        tagTable.setBackground(scrollPane.getBackground());

        /* Autocomplete area */

        JPanel autoCompleteArea = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 5));
        autoCompleteArea.add(new JLabel("Search string"));
        autoCompleteArea.add(Box.createHorizontalStrut(5));
        JTextField completionField = new JTextField(10);
        completionField.setColumns(10);
        autoCompleteArea.add(completionField);

        // All three document events re-run the search, so typing, deleting and attribute changes
        // each update the selection.
        DocumentListener docListener = new DocumentListener()
        {
            public void insertUpdate(DocumentEvent e)
            {
                selectMatchingRow(e.getDocument());
            }

            public void removeUpdate(DocumentEvent e)
            {
                selectMatchingRow(e.getDocument());
            }

            public void changedUpdate(DocumentEvent e)
            {
                selectMatchingRow(e.getDocument());
            }
        };
        completionField.getDocument().addDocumentListener(docListener);

        /* Buttons */

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 5));

        JPanel buttonAligner = new JPanel(new GridLayout(1, 0, 5, 5));
        buttonPanel.add(buttonAligner);

        final JButton okButton = new JButton("OK");
        // makeDefaultButton later makes this button the default, so Enter also confirms.
        okButton.addActionListener(evt -> confirmSelection());
        buttonAligner.add(okButton);

        JButton cancelButton = new JButton("Cancel");
        // Cancel closes the dialog without calling the ValueControl.
        cancelButton.addActionListener(evt -> dispose());
        buttonAligner.add(cancelButton);

        final JButton helpButton = new JButton("Help");
        HelpManager.bindHelpButton(getRootPane(), helpButton, "TAG_PICKER");
        buttonAligner.add(helpButton);

        /* Core dialog ui */

        JPanel panel = (JPanel)getContentPane();
        panel.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
        panel.add(scrollPane, BorderLayout.CENTER);
        panel.add(autoCompleteArea, BorderLayout.NORTH);
        panel.add(buttonPanel, BorderLayout.SOUTH);

        makeDefaultButton(okButton);
        bindCloseButton(cancelButton);

        pack();
    }

    /**
     * Does nothing while no row is selected, leaving the dialog open. Otherwise it sends the
     * column 0 name, whose view row equals the model row here, and closes.
     */
    private void confirmSelection()
    {
        int selectedRow = tagTable.getSelectedRow();
        if (selectedRow >= 0)
        {
            selectionListener.setDisplayValue(tagTable.getValueAt(selectedRow, 0));
            dispose();
        }
    }

}
