/*
 * Builds an editable table of structure fields whose rows come from a UdsFieldTableModel wrapped
 * in a filtering layer and a sorting layer. The constructor sizes the columns and installs the
 * editors and renderers. setDefinition loads a definition into the model. getFields, isModified,
 * getErrorMessages and hasRemovedFields then read the unwrapped model through getFieldModel. Since
 * the filter can hide rows, row indices passed between the table and the model are converted with
 * TableModelWrapperUtils. The hasInstances flag and the definition stored by setDefinition decide
 * which choices the type editor offers.
 */
package unnamed;

import com.renlalio.apps.ui.FilteredDocument;
import com.renlalio.common.model.structures.PDSDefinitions;
import com.renlalio.common.model.structures.UDS;
import com.renlalio.common.model.structures.UDSDefinitions;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine;
import com.jidesoft.filter.AbstractFilter;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.tooltip.ExpandedTipUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.OptionalInt;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class FieldDefinitionTable extends HierarchicalTable {

   /**
    * Definition being edited, null until setDefinition is called; its name is excluded from the
    * type editor's list of user structures.
    */
   private UDS selectedDefinition = null;
   /**
    * True when tags of the loaded definition exist; together with the row kind it narrows the type
    * editor's choices.
    */
   private boolean hasInstances;

   /**
    * Lighter shade that getCellStyleAt gives only to the lead cell of the selection.
    */
   private final Color selectedRowColor = getSelectionBackground().brighter();

   /**
    * A single style object reused and mutated on every getCellStyleAt call, so each call
    * overwrites what the previous one returned.
    */
   private CellStyle cellStyle = new CellStyle();

   /**
    * Tag data type codes offered by the type editor and measured for the type column width,
    * gathered from the boolean, numerical and string categories in that order.
    */
   private List<Integer> allowedTypes;

   public FieldDefinitionTable() {
      this(false);
   }

   public FieldDefinitionTable(boolean isRecipes) {
      super(new SortableTableModel(
              new FilterableTableModel(new UdsFieldTableModel(isRecipes))
      ));

      allowedTypes = Stream.of(AdcTagDefine.TagDataTypeCategory.BOOLEAN, AdcTagDefine.TagDataTypeCategory.NUMERICAL,
              AdcTagDefine.TagDataTypeCategory.STRING)
              .flatMap(category -> category.getTypes(false).stream())
              .collect(Collectors.toList());

      // The filter layer is found by unwrapping the model chain. Its filter hides every row whose
      // column 1 value is null, and setFiltersApplied turns filtering on.
      FilterableTableModel filterableModel = (FilterableTableModel) TableModelWrapperUtils
              .getActualTableModel(getModel(), FilterableTableModel.class);
      filterableModel.addFilter(1, new AbstractFilter<Object>() {
         public boolean isValueFiltered(Object value) {
            return value == null;
         }
      });
      filterableModel.setFiltersApplied(true);

      ExpandedTipUtils.install(this);
      setSortable(false);
      setDoubleClickEnabled(false);
      setShowHorizontalLines(false);
      setShowVerticalLines(true);
      setGridColor(new Color(200, 200, 200));
      setMarginBackground(Color.white);
      setBackground(Color.white);

      getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      getTableHeader().setReorderingAllowed(false);

      setupColumnEditors();

      cellStyle.setBackground(Color.white);

      TableColumnModel columnModel = getColumnModel();

      // Preferred width for the Datatype column
      int i = UdsFieldTableModel.FieldColumn.TypeName.ordinal();
      // The renderer is cast to JLabel and used as a ruler: each candidate text is set on it and
      // its preferred width is read. The widest type name, system structure display string or
      // definition name, plus 5 pixels, becomes the column width; for example, widths 80, 112 and
      // 97 give 117.
      TableCellRenderer cellRenderer = columnModel.getColumn(i).getCellRenderer();
      JLabel cellLabel = (JLabel) cellRenderer;
      OptionalInt max = Stream.of(allowedTypes.stream().map(AdcTag::getDisplayDataType),
              Arrays.stream(PDSDefinitions.getAllPDSs()).map(pds -> PDSDefinitions.PDS.getPDSDisplayString(pds.getName())),
              UDSDefinitions.getInstance().getDefinitionList().stream().map(UDS::getName))
              .flatMap(stream -> stream)
              .peek(text -> cellLabel.setText(text))
              .mapToInt(text -> cellLabel.getPreferredSize().width)
              .max();
      columnModel.getColumn(i).setPreferredWidth(max.getAsInt() + 5);

      TableCellRenderer headerRenderer = getTableHeader().getDefaultRenderer();
      // Measures a header by asking the header renderer for its component with that text and
      // reading its preferred width.
      Function<String, Integer> headerWidth = text -> ((JComponent) headerRenderer
              .getTableCellRendererComponent(this, text, false, false, 0, 0)).getPreferredSize().width;

      BiConsumer<List<UdsFieldTableModel.FieldColumn>, Integer> columnPref
              = (columns, w) -> columns.stream()
                 .forEach(col -> columnModel.getColumn(col.ordinal()).setPreferredWidth(headerWidth.apply(col.getColumnHeading()) + w));

      // Each column gets its header width plus extra room: 90 pixels for names, 60 for comments
      // and none for the narrow count and flag columns.
      columnPref.accept(Arrays.asList(UdsFieldTableModel.FieldColumn.Tagname), 90);
      columnPref.accept(Arrays.asList(UdsFieldTableModel.FieldColumn.Comment), 60);
      columnPref.accept(Arrays.asList(UdsFieldTableModel.FieldColumn.Array,
              UdsFieldTableModel.FieldColumn.Elements, UdsFieldTableModel.FieldColumn.Retentive, UdsFieldTableModel.FieldColumn.StrLength), 0);

      addMouseListener(new PopupListener(this));

   }

   @Override
   public Dimension getPreferredScrollableViewportSize() {
      // Keeps the full width but caps the visible height at 200 pixels, so a table 350 pixels tall
      // scrolls inside a 200 pixel viewport while one 120 pixels tall shows whole.
      Dimension defaultSize = getPreferredSize();
      return new Dimension(defaultSize.width, Math.min(defaultSize.height, 200));
   }

   public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {

      // A cell gets the brighter colour only when both the lead row and the lead column match it;
      // null for every other cell leaves the default selection background.
      cellStyle.setSelectionBackground(selectionModel.getLeadSelectionIndex() == rowIndex
              && columnModel.getSelectionModel().getLeadSelectionIndex() == columnIndex
              ? selectedRowColor : null);
      // Read-only cells take the parent's background so they stand apart from the white editable
      // cells; this relies on the table having a parent container.
      cellStyle.setBackground(isCellEditable(rowIndex, columnIndex) ? Color.white : getParent().getBackground());
      // The view column index is used directly as a FieldColumn ordinal, which holds because
      // column reordering is disabled in the constructor.
      UdsFieldTableModel.FieldColumn col = UdsFieldTableModel.FieldColumn.values()[columnIndex];
      cellStyle.setHorizontalAlignment((col == UdsFieldTableModel.FieldColumn.Elements || col == UdsFieldTableModel.FieldColumn.StrLength) ? SwingConstants.RIGHT
              : (col == UdsFieldTableModel.FieldColumn.Array || col == UdsFieldTableModel.FieldColumn.Retentive) ? SwingConstants.CENTER : SwingConstants.LEFT);

      return cellStyle;
   }

   @Override
   protected void customizeEditorComponent(int row, int column, Component editor, CellStyle cellStyle) {
   }

   public String getErrorMessages() {
      TableModel model = getModel();
      UdsFieldTableModel fieldModel = getFieldModel();
      String crlf = System.lineSeparator();
      // Each error pairs an optional model row with a message. The row is mapped to its visible
      // position and shown 1-based, so an error whose row is displayed at view index 2 reads "...
      // at row 3". A null row gives the bare message. Lines are joined with the platform
      // separator, which yields an empty string when there are no errors.
      return fieldModel.getErrors().stream()
              .map(entry -> entry.getValue() + ((entry.getKey() == null) ? ""
                      : (" at row " + (TableModelWrapperUtils.getRowAt(model, entry.getKey()) + 1)))
              ).collect(Collectors.joining(crlf));
   }

   public void setDefinition(UDS definition, boolean hasInstances) {
      selectedDefinition = definition;
      this.hasInstances = hasInstances;
      UdsFieldTableModel fieldModel = getFieldModel();
      // The flag is also kept in the field above because the type editor reads it later when a
      // cell is edited.
      fieldModel.loadUds(selectedDefinition, this.hasInstances);
   }

   public boolean isModified() {
      UdsFieldTableModel model = getFieldModel();
      return model.isModified();
   }

   public void deleteSelectedRows() {
      UdsFieldTableModel model = getFieldModel();
      int[] rows = getSelectedRows();
      // Selected view rows come back in ascending order, and with sorting disabled view order
      // follows model order. Removing the higher rows first therefore leaves the lower model
      // indices still pointing at the same fields.
      for (int row = rows.length - 1; row >= 0; row--) {   // remove from the bottom to preserve row number
         model.removeField(TableModelWrapperUtils.getActualRowAt(getModel(), rows[row]));
      }
   }

   public boolean hasRemovedFields() {
      return getFieldModel().hasNullFields();
   }

   public List<UDS.UDSField> getFields() {
      return getFieldModel().getFields();
   }

   final UdsFieldTableModel getFieldModel() {
      // Strips the sorting and filtering layers to reach the field model; it is package-visible so
      // the popup's delete action can use it.
      return (UdsFieldTableModel) TableModelWrapperUtils.getActualTableModel(getModel());
   }

   public void setupColumnEditors() {

      setCellRendererManagerEnabled(false);
      setCellEditorManagerEnabled(false);

      // The comment editor's document caps comments at 512 characters.
      getColumnModel().getColumn(UdsFieldTableModel.FieldColumn.Comment
              .ordinal()).setCellEditor(new TextFieldCellEditor2(new JTextField(new FilteredDocument(512, true), null, 0), 1));
      getColumnModel().getColumn(UdsFieldTableModel.FieldColumn.Comment
              .ordinal()).setCellRenderer(new DefaultTableCellRenderer());

      new NullSafeCellRenderer(UdsFieldTableModel.FieldColumn.TypeName.
              ordinal(), this);

      // Names are capped at 32 characters, the same limit the dialog's name field uses; content
      // validation is switched off on this document.
      FilteredDocument nameDocument = new FilteredDocument(32);
      nameDocument.setValidateContent(false);
      getColumnModel().getColumn(UdsFieldTableModel.FieldColumn.Tagname
              .ordinal()).setCellEditor(new TextFieldCellEditor2(new JTextField(nameDocument, null, 0), 1));
      getColumnModel().getColumn(UdsFieldTableModel.FieldColumn.Tagname
              .ordinal()).setCellRenderer(new DefaultTableCellRenderer() {
         @Override
         public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                        boolean hasFocus, int row, int column) {
            String nullAlternative = null;
            // Null or empty names show a prompt instead of a blank cell; only the displayed text
            // changes, not the model value.
            if ((value == null) || "".equals(value)) {
               nullAlternative = "Enter Name...";
            } else {
               nullAlternative = (String) value;
            }
            return super.getTableCellRendererComponent(table, nullAlternative, isSelected, hasFocus, row, column);
         }
      });

      getColumnModel().getColumn(UdsFieldTableModel.FieldColumn.TypeName
              .ordinal()).setCellRenderer(new DefaultTableCellRenderer() {
         @Override
         public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                        boolean hasFocus, int row, int column) {
            String nullAlternative = null;
            // A type cell holds either a structure name as a String, shown by that structure's
            // display string, or an Integer type code. Null and code 0 both show the prompt, and 0
            // is the placeholder value the editor lists first.
            if (value instanceof String) {    // UDS name
               nullAlternative = UDSDefinitions.getInstance().getStructure((String) value).getDisplayString();
            } else if (value instanceof Integer && ((Integer) value != 0)) {
               nullAlternative = AdcTag.getDisplayDataType((Integer) value);
            } else {
               nullAlternative = "Select Type...";
            }

            return super.getTableCellRendererComponent(table, nullAlternative, isSelected, hasFocus, row, column);
         }
      });

      ValueComboBox typePopup = new ValueComboBox() {

         private boolean keyInProgress;

         @Override
         public boolean selectWithKeyChar(char keyChar) {
            // prevents firing an action event each time a key is entered
            keyInProgress = true;
            boolean result = super.selectWithKeyChar(keyChar);
            keyInProgress = false;
            return result;
         }

         @Override
         protected void fireActionEvent() {
            if (!keyInProgress) {
               super.fireActionEvent();
            }
         }
      };

      getColumnModel().getColumn(UdsFieldTableModel.FieldColumn.TypeName
              .ordinal()).setCellEditor(new EditableTable.EditorAdapter(typePopup) {
         @Override
         public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

            final int[] index = {0};  // array holders so the lambda can update them
            final int[] count = {0};
            // The consumer is called once per candidate in list order: count tracks the position
            // and index records where the cell's current value was found. If the value is never
            // found, index stays 0 and the first item is selected.
            Consumer<Object> consumer = (v) -> {
               if (value != null && value.equals(v)) {
                  index[0] = count[0];
               }
               count[0]++;
            };
            List<Object> valueList = new ArrayList<Object>();   // for value
            List<String> textList = new ArrayList<>();   // for display text

            int modelrow = TableModelWrapperUtils.getActualRowAt(FieldDefinitionTable.this.getModel(), row);
            boolean isMember = FieldDefinitionTable.this.getFieldModel().isMemberRow(modelrow);	// is member in UDS
            // Rows that are not members get a narrowed list while instances exist. A
            // structure-typed row is offered only its own structure, and a plain-typed row only
            // the types of its current category; for example, a numerical field can switch to
            // another numerical type but not to string.
            if (hasInstances && !isMember) {
               if (value instanceof String) {   // UDS name
                  String udsname = (String) value;
                  valueList.add(udsname);
                  textList.add(PDSDefinitions.isPDS(udsname) ? PDSDefinitions.PDS.getPDSDisplayString(udsname) : udsname);
               } else {
                  AdcTagDefine.TagDataType.getEnum((Integer) value).getCategory().getTypes(false)
                     .stream().peek(i -> consumer.accept(i)).peek(i -> valueList.add(i))
                     .forEach(i -> textList.add(AdcTag.getDisplayDataType(i)));
               }
            } else {
               // Placeholder 0 becomes item 0; count is advanced by hand because the consumer
               // never sees it, which keeps index aligned with the list positions.
               valueList.add(0);
               textList.add("Select Type...");
               count[0] = count[0] + 1;
               allowedTypes.stream().peek(i -> consumer.accept(i)).peek(i -> valueList.add(i))
                      .forEach(i -> textList.add(AdcTag.getDisplayDataType(i)));
               // System structures and then user definitions follow, each sorted by name. The
               // values stay as raw names, while the texts for system structures use their display
               // strings.
               Arrays.stream(PDSDefinitions.getAllPDSs())
                      .map(PDSDefinitions.PDS::getName)
                      .sorted((s1, s2) -> s1.compareTo(s2))
                      .peek(text -> consumer.accept(text)).peek(text -> valueList.add(text))
                      .forEach(text -> textList.add(PDSDefinitions.PDS.getPDSDisplayString(text)));
              String exclude = (selectedDefinition != null) ? selectedDefinition.getName() : "";
              UDSDefinitions.getInstance().getFilteredDefinitionList(exclude).stream()
                    .map(UDS::getName)
                    .sorted((s1, s2) -> s1.compareTo(s2))
                    .peek(text -> consumer.accept(text)).peek(text -> valueList.add(text))
                    .forEach(text -> textList.add(text));
            }
            // One combo box serves every row, so its items are cleared and refilled with this
            // row's lists before the recorded index is selected.
            typePopup.removeAllItems();
            typePopup.onValuesChanged(textList, valueList);
            typePopup.setSelectedIndex(index[0]);
            super.getTableCellEditorComponent(table, value, isSelected, row, column);

            return typePopup;
         }

      });

      // The numeric editors limit element counts to 1 through 65535 and string lengths to 1
      // through 128.
      getColumnModel().getColumn(UdsFieldTableModel.FieldColumn.Elements
              .ordinal()).setCellEditor(new EditableTable.EditorAdapter(new NumericField(false, 1, 65535)));

      getColumnModel().getColumn(UdsFieldTableModel.FieldColumn.StrLength
              .ordinal()).setCellEditor(new EditableTable.EditorAdapter(new NumericField(false, 1, 128)));
   }
}
