/*
 * Popup editor for a gadget's list of multistate entries, each with an ID, a message, text and
 * background colours, and a text size. The constructor lays out a table over the gadget's
 * multistate list, a state count field, Add and Delete buttons, and Import, Export, Help and Close
 * buttons. Close ends any cell edit and passes the table's rows to setSelectedObject. Import reads
 * comma- or tab-separated lines into the model, optionally clearing it first and skipping IDs
 * already present. Export writes one CSV line per row. Inner renderers paint the colour cells,
 * draw message cells in their row's colours and grey the text size column when the gadget uses
 * automatic font size.
 */
package unnamed;

import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.hmi.MultiStateData;
import com.jidesoft.combobox.PopupPanel;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.swing.JideScrollPane;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedList;
import java.util.Scanner;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class MultiStateEditor extends PopupPanel {

  private MultiStateTable table = null;
  private GadgetBase project = null;
  /**
   * Handed to the table model. Add and Delete show its size as the state count, while import shows
   * the table's row count instead.
   */
  private LinkedList<MultiStateData> multiStateValues = null;
  private JTextField stateCountField;

  /**
   * Set by the file chooser handlers just before importFromCsv or exportToCsv runs; those methods
   * read these fields rather than taking parameters.
   */
  private File importFile = null;
  private File exportFile = null;
  private JCheckBox allowDuplicatesBox;
  private JCheckBox appendBox;

  /**
   * Create the panel.
   */
  public MultiStateEditor(GadgetBase gadget) {

    project = gadget;
    setNeedButtons(false);
    setTitle("MultiState Values");
    JPanel gadgetPanel = new JPanel();
    gadgetPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"),
      "MultiState Values", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));

    JButton btnClose = new JButton("Close");
    btnClose.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(final ActionEvent e) {
        // Commits a cell still being edited so the typed value is in the rows that getValues
        // returns.
        if(MultiStateEditor.this.table.isEditing()) {
          MultiStateEditor.this.table.getCellEditor().stopCellEditing();
        }
        setSelectedObject(getValues());
      }
    });

    JButton btnImport = new JButton("Import...");
    btnImport.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(final ActionEvent e) {
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle("Open File");
        chooser.setApproveButtonText("Open");
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setFileFilter(new FileNameExtensionFilter("Comma Delimited (*.csv), Tab Delimited (*.txt)", "csv", "txt"));
        int returnVal = chooser.showOpenDialog(UiUtils.mainFrame());
        if (returnVal == JFileChooser.APPROVE_OPTION) {
          importFile = chooser.getSelectedFile();
          // A typed name that does not exist, or a directory, leaves the table unchanged.
          if (importFile.exists() && !importFile.isDirectory()) {
            importFromCsv();
          }
        }
      }
    });

    appendBox = new JCheckBox("Append");
    // Append starts on, so an import adds to the current rows unless it is unchecked. Allow
    // Duplicates starts off, so IDs already in the table are skipped.
    appendBox.setSelected(true);
    allowDuplicatesBox = new JCheckBox("Allow Duplicates");

    JButton btnExport = new JButton("Export...");
    btnExport.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(final ActionEvent e) {
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle("Save File");
        chooser.setApproveButtonText("Save");
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setFileFilter(new FileNameExtensionFilter("Comma Delimited (*.csv)", "csv"));
        // An open dialog with Save wording. Any chosen path that is not a directory is exported
        // whether or not it exists, and exportToCsv adds the .csv extension if it is missing.
        int returnVal = chooser.showOpenDialog(UiUtils.mainFrame());
        if (returnVal == JFileChooser.APPROVE_OPTION) {
          exportFile = chooser.getSelectedFile();
          if (!exportFile.isDirectory()) {
            exportToCsv();
          }
        }
      }
    });

    JButton btnHelp = new JButton("Help");

    GroupLayout groupLayout = new GroupLayout(this);
    groupLayout.setHorizontalGroup(groupLayout.createParallelGroup(Alignment.LEADING)
      .addGroup(groupLayout.createSequentialGroup()
        .addGap(1)
        .addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
          .addGroup(groupLayout.createSequentialGroup()
            .addComponent(btnExport, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE)
            .addContainerGap())
          .addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(groupLayout.createSequentialGroup()
              .addComponent(btnImport)
              .addPreferredGap(ComponentPlacement.UNRELATED)
              .addComponent(appendBox)
              .addPreferredGap(ComponentPlacement.RELATED)
              .addComponent(allowDuplicatesBox)
              .addPreferredGap(ComponentPlacement.RELATED, 259, Short.MAX_VALUE)
              .addComponent(btnHelp, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)
              .addPreferredGap(ComponentPlacement.RELATED)
              .addComponent(btnClose)
              .addContainerGap())
            .addComponent(gadgetPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))));
    groupLayout.setVerticalGroup(groupLayout.createParallelGroup(Alignment.LEADING)
      .addGroup(groupLayout.createSequentialGroup()
        .addComponent(gadgetPanel, GroupLayout.PREFERRED_SIZE, 264, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(ComponentPlacement.RELATED)
        .addComponent(btnExport)
        .addGap(5)
        .addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
          .addComponent(btnClose)
          .addComponent(btnImport)
          .addComponent(appendBox)
          .addComponent(allowDuplicatesBox)
          .addComponent(btnHelp))
        .addContainerGap())
    );

    JideScrollPane scrollPane = new JideScrollPane();
    JLabel stateCountLabel = new JLabel("State Count");
    stateCountField = new JTextField();
    stateCountField.setHorizontalAlignment(SwingConstants.RIGHT);
    // Display-only; the count changes through Add, Delete and import.
    stateCountField.setEnabled(false);
    stateCountField.setColumns(10);
    JButton deleteButton = new JButton("Delete");
    deleteButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(final ActionEvent e) {
        int[] selectedRows = table.getSelectedRows();
        // Walks the selection from the end so each removal cannot shift the indices still to be
        // removed. JTable returns selected rows in ascending order, so rows 1 and 3 are removed as
        // 3, then 1.
        for(int i = selectedRows.length; i > 0; i--) {
          table.removeRow(selectedRows[i - 1]);
        }
        table.refresh();
        stateCountField.setText("" + multiStateValues.size());
      }
    });
    JButton addButton = new JButton("Add");
    addButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(final ActionEvent e) {
        table.addRow();
        table.refresh();
        stateCountField.setText("" + multiStateValues.size());
      }
    });
    GroupLayout gl_gadgetPanel = new GroupLayout(gadgetPanel);
    gl_gadgetPanel.setHorizontalGroup(gl_gadgetPanel.createParallelGroup(Alignment.LEADING)
      .addGroup(gl_gadgetPanel.createSequentialGroup()
        .addComponent(stateCountLabel)
        .addPreferredGap(ComponentPlacement.UNRELATED)
        .addComponent(stateCountField, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(ComponentPlacement.RELATED, 391, Short.MAX_VALUE)
        .addComponent(addButton, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(ComponentPlacement.RELATED)
        .addComponent(deleteButton))
      .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 630, Short.MAX_VALUE)
    );
    gl_gadgetPanel.setVerticalGroup(gl_gadgetPanel.createParallelGroup(Alignment.TRAILING)
      .addGroup(gl_gadgetPanel.createSequentialGroup()
        .addContainerGap()
        .addComponent(scrollPane, GroupLayout.PREFERRED_SIZE, 199, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(ComponentPlacement.RELATED, 9, Short.MAX_VALUE)
        .addGroup(gl_gadgetPanel.createParallelGroup(Alignment.BASELINE)
          .addComponent(stateCountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(stateCountLabel)
          .addComponent(deleteButton)
          .addComponent(addButton))
      )
    );
    // The count is taken from the gadget's list before the table exists. The same list and the
    // gadget data then back the table model.
    multiStateValues = project.getGadgetData().getMultiStateValues();
    stateCountField.setText("" + multiStateValues.size());
    table = new MultiStateTable();
    MultiStateTableModel model = new MultiStateTableModel(multiStateValues, project.getGadgetData());
    table.setModel(model);
    table.setGridColor(new Color(200, 200, 200));
    table.setBackground(Color.WHITE);
    table.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    // Fixed column indices 0, 2, 3 and 4 are capped here, while the renderers below find their
    // columns by MultiStateTableModel.Column ordinal, so both assume the model's column order.
    table.getColumnModel().getColumn(0).setMaxWidth(40);
    table.getColumnModel().getColumn(2).setMaxWidth(60);
    table.getColumnModel().getColumn(3).setMaxWidth(60);
    table.getColumnModel().getColumn(4).setMaxWidth(60);
    // Editing starts on a double click, so a single click only selects rows for Delete.
    table.setClickCountToStart(2);

    // setup renderers

    ColorCellRenderer renderer = new ColorCellRenderer(true);
    // One renderer instance serves both colour columns. It caches its borders, which depend only
    // on the table's colours.
    table.getColumnModel().getColumn(MultiStateTableModel.Column.BG_COLOR.ordinal()).setCellRenderer(renderer);
    table.getColumnModel().getColumn(MultiStateTableModel.Column.TEXT_COLOR.ordinal()).setCellRenderer(renderer);
    TextCellRenderer textRenderer = new TextCellRenderer();
    table.getColumnModel().getColumn(MultiStateTableModel.Column.MESSAGE.ordinal()).setCellRenderer(textRenderer);
    AutoFontSizeRenderer autoFontRenderer = new AutoFontSizeRenderer();
    table.getColumnModel().getColumn(MultiStateTableModel.Column.TEXT_SIZE.ordinal()).setCellRenderer(autoFontRenderer);


    scrollPane.setViewportView(table);
    gadgetPanel.setLayout(gl_gadgetPanel);
    setLayout(groupLayout);
  }

  /**
   * Writes a header, then one CRLF-terminated line per table row in the order ID, message, text
   * colour hex, background hex, text size, with fields joined by plain commas. An IOException is
   * logged and stops the export, leaving whatever was already written.
   */
  private void exportToCsv() {
    try {
      String path = exportFile.getPath();
      // Example: a chosen name 'states' is written to 'states.csv', while 'states.csv' is kept as
      // is.
      if (!path.endsWith(".csv")) {
        path = path + ".csv";
      }
      try (FileWriter fw = new FileWriter(path)) {
      fw.append("ID,Message,Text Color,Background Color,Text Size\r\n");
      for (MultiStateData it : table.getValues()) {
        fw.append(it.getId() + "," + it.getMessage() + "," + it.getTextColorInHEX() + "," + it.getBgColorInHEX() + "," + it.getTextSize() + "\r\n");
      }
      fw.flush();
      fw.close();
      }
    } catch (IOException e) {
      AppLogger.logError(e);
    }

  }

  /**
   * The imported list holds the IDs to skip. It starts with the table's IDs unless Allow
   * Duplicates is checked, and each accepted line adds its ID, so a repeated ID within one file is
   * taken only once even with duplicates allowed.
   */
  private void importFromCsv() {
    try {
      Vector<Integer> imported = new Vector<Integer>();
      if (!appendBox.isSelected()) {
        // Cleared before the IDs are read, so with Append off the skip list starts empty
        // regardless of Allow Duplicates.
        table.clearRows();
      }
      if (!allowDuplicatesBox.isSelected()) {
        imported.addAll(table.getIds());
      }

      try (Scanner sc = new Scanner(importFile)) {
      String line = "";
      while (sc.hasNext()) {
        line = sc.nextLine();
        String[] entry = null;
        // The file's extension, not its content, picks the separator: tabs for .txt and commas for
        // anything else.
        if (importFile.getPath().endsWith(".txt")) {
          entry = line.split("\t");
        } else {
          entry = line.split(",");
        }
        try {
          // The header line whose first field is ID is skipped. A blank line or a non-numeric
          // first field throws NumberFormatException, and only that line is dropped.
          if (!"ID".equals(entry[0])) {
            Integer id = Integer.valueOf(entry[0]);
            // The ID is recorded before the length check, so a line holding only '7' adds no row
            // yet still blocks a later '7,...' line.
            if (!imported.contains(id)) {
              imported.add(id);
              if (entry.length > 1) {
                table.importRow(entry);
              }
            }
          }
        } catch (NumberFormatException e) {
          //skip row
        }
      }
      sc.close();
      }
      // Shows the table's row count here rather than the size of multiStateValues.
      stateCountField.setText("" + table.getRowCount());
    } catch (Exception e) {
      AppLogger.logError(e);
    }

  }

  /**
   * The popup's result, taken from the table model's rows each time it is requested.
   */
  public Object getSelectedObject() {
    return getValues();
  }

  private LinkedList<MultiStateData> getValues() {
    return table.getValues();
  }

  /**
   * Helpers unwrap the JIDE table model with TableModelWrapperUtils before acting, so they reach
   * MultiStateTableModel even when the table's model is a wrapper.
   */
  class MultiStateTable extends HierarchicalTable {

    @Override
    protected Component configureEditorComponent(int row, int column, Component component) {
      // For the background colour combo: typing is turned off, list items are drawn through the
      // existing renderer with icons removed and opaque backgrounds, and the combo is tinted with
      // the cell's colour.
      if (column == MultiStateTableModel.Column.BG_COLOR.ordinal()) {
        JComboBox cb = (JComboBox) component;
        cb.setEditable(false);
        ListCellRenderer renderer = cb.getRenderer();
        cb.setRenderer((list, value, index, isSelected, cellHasFocus) -> {
          JLabel comp = (JLabel) renderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
          comp.setIcon(null);
          comp.setOpaque(true);
          return comp;

        });
        Color bg = (Color) getValueAt(row, column);
        cb.setBackground(bg);
        // Foreground equals background, so the closed combo shows a plain swatch with its text
        // hidden.
        cb.setForeground(bg);
        return cb;
      }
      return super.configureEditorComponent(row, column, component);
    }

    @Override
    public String getTableHeaderToolTipText(int column) {
      switch (column) {
        case 2:
          //color
        case 3:
          return "Hex (#XXXXXX)";
        default:
          return super.getTableHeaderToolTipText(column);
      }

    }


    public Vector<Integer> getIds() {
      return getTableModel().getRowIds();
    }

    public void addRow() {
      getTableModel().addDefaultRow();
    }

    public void importRow(String[] entry) {
      getTableModel().addRowFromStrings(entry);
    }

    public void removeRow(int row) {
      getTableModel().removeRow(row);
    }

    public void clearRows() {
      getTableModel().clearRows();

    }

    public void refresh() {
      getTableModel().fireTableDataChanged();
    }

    public LinkedList<MultiStateData> getValues() {
      return getTableModel().getRows();
    }

    /**
     * Every helper above goes through this cast, which throws if the unwrapped model is not a
     * MultiStateTableModel.
     */
    public MultiStateTableModel getTableModel() {
      return (MultiStateTableModel) TableModelWrapperUtils.getActualTableModel(getModel());
    }

  }


  /**
   * Draws a colour cell as a swatch of the value with a #RRGGBB tooltip; for example,
   * Color(255,128,0) gives '#FF8000'.
   */
  class ColorCellRenderer extends JLabel implements TableCellRenderer {

    Border unselectedBorder = null;
    Border selectedBorder = null;
    boolean showBorder = true;

    public ColorCellRenderer(boolean showBorder) {
      this.showBorder = showBorder;
      setOpaque(true);
    }

    @Override
    public Component getTableCellRendererComponent(
      JTable table, Object color,
      boolean isSelected, boolean hasFocus,
      int row, int column) {
      // When showBorder is set, a matte border in the selection or table background colour insets
      // the swatch: 2 pixels at top and bottom and 5 at the sides. Each border is created once and
      // reused.
      if (showBorder) {
        if (isSelected) {
          if (selectedBorder == null) {
            selectedBorder = BorderFactory.createMatteBorder(2, 5, 2,
              5, table.getSelectionBackground());
          }
          setBorder(selectedBorder);
        } else {
          if (unselectedBorder == null) {
            unselectedBorder = BorderFactory.createMatteBorder(2, 5, 2,
              5, table.getBackground());
          }
          setBorder(unselectedBorder);
        }
      }

      Color newColor = (Color) color;
      if (newColor != null) {
        setBackground(newColor);
        setToolTipText(String.format("#%02X%02X%02X", newColor.getRed(), newColor.getGreen(), newColor.getBlue()));
      } else {
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        setToolTipText(null);
      }
      return this;
    }
  }

  /**
   * Draws the message in its own row's text and background colours, read from the colour columns
   * of the same row.
   */
  class TextCellRenderer extends JTextField implements TableCellRenderer {

    Border unselectedBorder = null;
    Border selectedBorder = null;

    public TextCellRenderer() {
      setOpaque(true);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
      if (isSelected) {
        if (selectedBorder == null) {
          selectedBorder = BorderFactory.createMatteBorder(1, 1, 1,
            1, table.getSelectionBackground());
        }
        setBorder(selectedBorder);
      } else {
        if (unselectedBorder == null) {
          unselectedBorder = BorderFactory.createMatteBorder(1, 1, 1,
            1, table.getBackground());
        }
        setBorder(unselectedBorder);
      }

      // Reads the editor's table by the given row rather than the table parameter. Both are the
      // same table, since this renderer is installed only there.
      Color textColor = (Color) MultiStateEditor.this.table.getValueAt(row, MultiStateTableModel.Column.TEXT_COLOR.ordinal());
      Color backgroundColor = (Color) MultiStateEditor.this.table.getValueAt(row, MultiStateTableModel.Column.BG_COLOR.ordinal());
      // Row colours are used only when a background colour is set, and the text colour is then
      // applied even if it is null. Otherwise the normal table colours are used.
      if (backgroundColor != null) {
        setForeground(textColor);
        setBackground(backgroundColor);
      } else {
        setForeground(table.getForeground());
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
      }


      // The value must be a String or null, or this cast throws.
      setText((String) value);
      return this;
    }
  }

  /**
   * Greys unselected text size cells while the gadget's auto font size flag is on. The flag is
   * read on every paint, so a change shows on the next repaint.
   */
  class AutoFontSizeRenderer extends DefaultTableCellRenderer {
    private final Color autoFontSizeBackground = new Color(220, 220, 220);

    Color defaultBackground = getBackground();

    @Override
    public Component getTableCellRendererComponent(
      JTable table,
      Object value,
      boolean isSelected,
      boolean hasFocus,
      int row,
      int column) {
      Component comp = super.getTableCellRendererComponent(
        table, value, isSelected, hasFocus, row, column);
      // DefaultTableCellRenderer's setForeground and setBackground also store the colours it uses
      // for later unselected cells. Both are therefore set explicitly on every call, which stops
      // the grey from leaking into other rows.
      comp.setForeground(isSelected ?
        table.getSelectionForeground() :
        table.getForeground());
      if (MultiStateEditor.this.project.getGadgetData().isAutoFontSize() && !isSelected) {
        comp.setBackground(autoFontSizeBackground);
      } else {
        comp.setBackground(isSelected ?
          table.getSelectionBackground() :
          table.getBackground());
      }


      return comp;
    }
  }

}
