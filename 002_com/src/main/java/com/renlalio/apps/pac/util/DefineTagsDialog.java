/*
 * Shows a modal table of operands whose tags are not yet defined, one row per operand, and on OK
 * creates or updates those tags through TagManager2 as a single undo group. The constructor fills
 * each row from its operand and the matching subscripts entry, and it can mark the dialog
 * cancelled before it is ever shown. Custom renderers and editors blank out and lock the cells
 * that do not apply to a row's data type, and a model listener repaints those cells when the type
 * changes. onOk checks every row and may first create a structure base tag from baseName. It then
 * runs a retentive-size check and the optional validator, and any failure cancels the undo group
 * and leaves the dialog open.
 */
package com.renlalio.apps.pac.util;

import com.renlalio.apps.pac.undoedits.SyncStatusEdit;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.ui.MixedNumberField;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.structures.StructElementDef;
import com.renlalio.common.model.tag.AdcBoolean;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcFloat32;
import com.renlalio.common.model.tag.AdcInt;
import com.renlalio.common.model.tag.AdcNumber;
import com.renlalio.common.model.tag.AdcString;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.List;
import java.util.Vector;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import unnamed.AppLogger;
import unnamed.CheckBoxEditor;
import unnamed.EditableTable;
import unnamed.HelpManager;
import unnamed.NumericField;
import unnamed.NumberTextField;
import unnamed.Operand;
import unnamed.ProjectValidator;
import unnamed.ResourceLoader;
import unnamed.TagManager2;
import unnamed.AppException;
import unnamed.TagUtils;
import unnamed.ValueComboBox;
import unnamed.ValueControl;
import unnamed.ValueTextField;

public class DefineTagsDialog extends BaseDialog {
   /**
    * Holds one operand per table row at the same index; DataTypeCellEditor reads it to find the
    * types a row may take.
    */
   private List<Operand> tagEntries;
   /**
    * Set by the Cancel button, or by the constructor when a tag name is rejected; setVisible and
    * callers read it through isCancelled.
    */
   private boolean cancelled = false;
   /**
    * Called with only the newly created tags after every row has been processed; a false result
    * cancels the whole undo group.
    */
   private Function<List<AdcTag>,Boolean> validator;
   private JButton cancelButton;
   private JButton helpButton;
   /**
    * May carry parenthesized subscripts such as "Arr(2)(3)", which are stripped before it is used
    * as a tag name or prefix.
    */
   private String baseName = "";
   private String structTypeName = "";
   /**
    * Becomes true if any row's tag name starts with the subscript-free base name plus a dot; onOk
    * creates a structure base tag only when it is set.
    */
   private boolean hasStructElements;
   private EditableTable tagTable;
   private JButton okButton;

   /**
    * Column 2 stores an Integer type code, and this renderer shows its display name instead; it
    * casts without a null check, so every row must hold a type code.
    */
   private static class DataTypeCellRenderer extends DefaultTableCellRenderer {
      @Override
      public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
         return super.getTableCellRendererComponent(table, AdcTag.getDisplayDataType(((Integer)value).intValue()),
               isSelected, hasFocus, row, column);
      }
   }

   /**
    * Combo-box editor for the Data Type column that offers only the types allowed by the row's
    * operand source, and converts the row's initial value when the type changes.
    */
   private class DataTypeCellEditor extends TagCellEditor {
      /**
       * Remembered from getTableCellEditorComponent so that getCellEditorValue can rewrite the
       * initial value of the same row.
       */
      private int row;

      private DataTypeCellEditor() {
         super(new ValueComboBox());
      }

      @Override
      public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
         ValueComboBox c = (ValueComboBox)super.getTableCellEditorComponent(table, value, isSelected, row, column);
         this.row = row;
         Operand entry = tagEntries.get(row);
         boolean modified = entry.isModified();
         // Drops structure types, drops simple types once the operand is modified, and drops timer
         // or counter types unless they also count as non-primitive.
         List<Integer> dataTypes = entry.getSource().getDataTypes().stream().filter(
               n -> !TagUtils.isStructureType(n) && !(modified && TagUtils.isSimpleType(n))
                     && (TagUtils.isNonPrimitiveType(n) || !TagUtils.isTimerOrCounterType(n))
         ).collect(Collectors.toList());
         // Display names and type codes are passed as parallel lists in the same order, so the
         // chosen entry maps back to its code.
         c.onValuesChanged(dataTypes.stream().map(AdcTag::getDisplayDataType).collect(Collectors.toList()), dataTypes);
         c.setValue2(value);
         return c;
      }

      @Override
      public Object getCellEditorValue() {
         ValueComboBox c = (ValueComboBox)editorComponent;
         int dataType = ((Integer)c.getValue()).intValue();
         // Column 7 holds the row's current initial value, which is read before the type code is
         // committed.
         AdcDataType initValue = (AdcDataType)tagTable.getValueAt(row, 7);
         // Auto-convert the init value's datatype
         if (c.isModified() && initValue != null) {
            // Builds a fresh value of the new type; for integer targets the old value is clamped
            // instead of copied as text.
            AdcDataType init = TagUtils.createDataTypeNoSize(dataType, null);
            if (init instanceof AdcInt) {
               int val = initValue.intValue();
               AdcInt iv = (AdcInt)init;
               Number maxV = iv.getMax();
               // out-of-range values are clamped to the new type's max or min
               init.setValue(val <= maxV.intValue() && val >= (maxV = iv.getMin()).intValue() ? Integer.valueOf(val) : maxV);
            } else {
               // all other types can be set from the string value
               init.setValue(initValue.toString());
            }
            init.setRaw(null);      // clear out raw
            // Writing column 7 directly keeps the initial value's class in step with the new type
            // before the type code itself is stored.
            tagTable.setValueAt(init, row, 7);
         }
         // Storing this Integer in column 2 fires the model listener set up in the constructor,
         // which repaints columns 4 to 7.
         return dataType;
      }
   }

   /**
    * Single shared renderer for most columns, so the alignment is reset on every call rather than
    * left from the previous cell.
    */
   private class TagCellRenderer extends DefaultTableCellRenderer {
      /**
       * Non-editable cells are painted in the dialog's background so they look disabled, while
       * editable cells get a null background and fall back to the table's own.
       */
      private Color defaultBackground = DefineTagsDialog.this.getBackground();
      private CheckBoxEditor booleanRenderer = new CheckBoxEditor();

      private TagCellRenderer() {
         booleanRenderer.setHorizontalAlignment(SwingConstants.CENTER);
      }

      @Override
      public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
         // AdcBoolean initial values are unwrapped so that they render as the same centered check
         // box as the Retentive column.
         if (value instanceof AdcBoolean) {
            value = ((AdcBoolean)value).booleanValue();
         }
         Component c;
         if (value instanceof Boolean) {
            booleanRenderer.setValue2(value);
            c = booleanRenderer;
         } else {
            int dataType = ((Integer)table.getValueAt(row, 2)).intValue();
            // Blanks the string length for non-string types, columns for non-arrays, rows for
            // non-2D arrays and the initial value for arrays, matching the model's isCellEditable
            // rules.
            if ((column == 4 && !TagUtils.isStringType(dataType) ||
                  column == 6 && !TagUtils.isAnyArrayType(dataType) ||
                  column == 5 && !TagUtils.is2DArrayType(dataType)) ||
                  (column == 7 && TagUtils.isAnyArrayType(dataType))) {
               value = "";
            }
            c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // Right-aligns the count columns and numeric initial values; text values stay
            // left-aligned.
            setHorizontalAlignment(column == 4 || column == 6 || column == 5 || (column == 7 && value instanceof AdcNumber) ? RIGHT : LEFT);
         }
         if (!isSelected) {
            c.setBackground(table.isCellEditable(row, column) ? null : defaultBackground);
         }
         return c;
      }
   }

   /**
    * Editor for the Initial Value column that picks a control from the runtime class of the value
    * being edited and writes the result back into that same object.
    */
   private class TagValueEditor extends javax.swing.AbstractCellEditor implements ActionListener,
         javax.swing.table.TableCellEditor {
      private CheckBoxEditor booleanEditor = new CheckBoxEditor();
      private NumberTextField floatEditor = new NumberTextField(false, Float.valueOf(-Float.MAX_VALUE),
            Float.valueOf(Float.MAX_VALUE));
      private NumericField intEditor = new NumericField();
      private ValueTextField stringEditor = new ValueTextField();
      private ValueControl activeEditor;
      /**
       * The object being edited; it is mutated in place and returned, so the table keeps the same
       * instance.
       */
      private AdcDataType currentValue;

      private TagValueEditor() {
         booleanEditor.setHorizontalAlignment(SwingConstants.CENTER);
         booleanEditor.setBackground(null);
         // The limit of 128 matches the upper bound that the String Length column and onOk allow.
         stringEditor.setMaxLength(128);
         // Any action from a control, such as Enter or a check-box toggle, ends editing and
         // commits the value.
         Stream.of(booleanEditor, floatEditor, stringEditor, intEditor).forEach(c -> ((ValueControl)c).addActionListener(this));
         ((MixedNumberField)floatEditor.getDocument()).useDecimalOnly();
      }

      public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
         currentValue = (AdcDataType)value;
         // AdcInt and any other value class fall through to the integer field.
         activeEditor = value instanceof AdcBoolean ? booleanEditor :
            value instanceof AdcFloat32 ? floatEditor :
            value instanceof AdcString ? stringEditor : intEditor;
         if (value instanceof AdcInt) {
            AdcInt v = (AdcInt)value;
            // The integer field is limited to the bounds of the value's own type.
            intEditor.setRange(v.getMin(), v.getMax());
         }
         activeEditor.setValue2(((AdcDataType)value).getValue());
         return (Component)activeEditor;
      }

      /**
       * If setValue throws, the exception is discarded and the object keeps its previous value, so
       * the cell shows the old value again.
       */
      public Object getCellEditorValue() {
         try {
            currentValue.setValue(activeEditor.getValue());
         } catch (Exception e) { }
         return currentValue;
      }

      /**
       * Editing starts on any key press or on a single click.
       */
      public boolean isCellEditable(EventObject anEvent) {
         return anEvent instanceof KeyEvent ||
            anEvent instanceof MouseEvent && ((MouseEvent)anEvent).getClickCount() == 1;
      }

      public void actionPerformed(ActionEvent evt) {
         stopCellEditing();
      }
   }

   /**
    * General text or combo editor that returns a new object of the same class as the cell's
    * original value, so a cell keeps its class after editing.
    */
   private class TagCellEditor extends DefaultCellEditor {
      private Object originalValue;

      private TagCellEditor(javax.swing.JTextField textField) {
         super(textField);
      }

      private TagCellEditor(javax.swing.JComboBox<Object> comboBox) {
         super(comboBox);
      }

      @Override
      public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
         // Remembered so that getCellEditorValue can rebuild the result with this value's class.
         originalValue = value;
         return super.getTableCellEditorComponent(table, value, isSelected, row, column);
      }

      @Override
      public Object getCellEditorValue() {
         Component c = getComponent();
         if (c instanceof ValueControl) {
            ((ValueControl)c).refresh();
         }
         Object val = super.getCellEditorValue();
         if (val != null) {
            try {
               // Looks up a constructor of the original class that takes the editor value's class,
               // for example String from String; if there is none or it throws, the original value
               // is returned unchanged.
               return originalValue.getClass().getConstructor(val.getClass()).newInstance(val);
            } catch (Exception e) { }
         }
         return originalValue;
      }

      public boolean isCellEditable(java.util.EventObject anEvent) {
         return anEvent instanceof KeyEvent || anEvent instanceof MouseEvent && ((MouseEvent) anEvent).getClickCount() == 1;
      }
   }

   /**
    * subscripts must have an entry for each operand, at the same index; a non-null entry gives
    * rows at [0] and columns at [1], and a null entry means 1 by 1.
    */
   public DefineTagsDialog(Window owner, List<Operand> tagEntries, List<int[]> subscripts,
                           String baseName, String structTypeName,
                           Function<List<AdcTag>,Boolean> validator) {
      super(owner, "Define Tags", true);
      this.validator = validator;
      this.baseName = baseName;
      this.structTypeName = structTypeName;

      // The lines that follow use tagTable, okButton and cancelButton, which are only created in
      // buildLayout.
      buildLayout();    // must be called first
      makeDefaultButton(okButton);
      bindCloseButton(cancelButton);
      tagTable.setPaintBackground(false);

      int i, count;
      this.tagEntries = tagEntries;
      JTableHeader tableHeader = tagTable.getTableHeader();
      tableHeader.setReorderingAllowed(false);
      TableColumnModel colMdl = tagTable.getColumnModel();
      TableColumn tc0 = colMdl.getColumn(0),
            tc1 = colMdl.getColumn(1),
            tc2 = colMdl.getColumn(2),
            tc3 = colMdl.getColumn(3),
            tc4 = colMdl.getColumn(4),
            tc5 = colMdl.getColumn(5),
            tc6 = colMdl.getColumn(6),
            tc7 = colMdl.getColumn(7),
            tc8 = colMdl.getColumn(8);
      // Column 7 has class AdcDataType, so it gets the value editor; String columns fall back to
      // the Object editor.
      tagTable.setDefaultEditor(AdcDataType.class, new TagValueEditor());
      tagTable.setDefaultEditor(Object.class, new TagCellEditor(new ValueTextField(true)));
      TagCellRenderer renderer = new TagCellRenderer();
      // One renderer instance serves all of these classes, including the Integer columns through
      // Number; column 2 is overridden just below.
      tagTable.setDefaultRenderer(AdcDataType.class, renderer);
      tagTable.setDefaultRenderer(Number.class, renderer);
      tagTable.setDefaultRenderer(Boolean.class, renderer);
      tagTable.setDefaultRenderer(Object.class, renderer);
      tc2.setCellEditor(new DataTypeCellEditor());
      tc2.setCellRenderer(new DataTypeCellRenderer());
      // String length is limited to 1..128 here and checked again in onOk.
      tc4.setCellEditor(new TagCellEditor(new NumericField(false, Integer.valueOf(1), Integer.valueOf(128))));
      // One editor is shared by Rows and Columns, each limited to 1..65535; onOk separately limits
      // their product.
      TagCellEditor intCellEditor = new TagCellEditor(new NumericField(false, Integer.valueOf(1), Integer.valueOf(65535)));
      tc5.setCellEditor(intCellEditor);
      tc6.setCellEditor(intCellEditor);
      tc4.setHeaderRenderer(tableHeader.getDefaultRenderer());
      // Set relative column sizes
      int colLength = tableHeader.getPreferredSize().width;
      tc0.setPreferredWidth((int)((double)colLength * 0.14));
      tc1.setPreferredWidth((int)((double)colLength * 0.14));
      tc2.setPreferredWidth((int)((double)colLength * 0.18));
      tc3.setPreferredWidth((int)((double)colLength * 0.08));
      tc4.setPreferredWidth((int)((double)colLength * 0.06));
      tc5.setPreferredWidth((int)((double)colLength * 0.06));
      tc6.setPreferredWidth((int)((double)colLength * 0.06));
      tc7.setPreferredWidth((int)((double)colLength * 0.1));
      tc8.setPreferredWidth((int)((double)colLength * 0.18));

      DefaultTableModel model = (DefaultTableModel)tagTable.getModel();
      // Removes the placeholder row created in buildLayout before the real rows are added.
      model.setRowCount(0);
      // Columns 4 to 7 depend on the row's type for both display and editability, so they are
      // repainted when column 2 changes; their own updates have other columns, so they do not fire
      // this again.
      model.addTableModelListener(e -> {
         if (e.getType() == TableModelEvent.UPDATE && e.getColumn() == 2) {
            int row = e.getFirstRow();
            IntStream.of(4, 5, 6, 7).forEach(col -> model.fireTableCellUpdated(row, col));
         }
      });

      // check to see if this is part of a structure definition
      StructElementDef structElemDef = structTypeName.isEmpty() ? null : AdcTag.getStructElementDef(structTypeName);
      // The lazy pattern removes each parenthesized group with its surrounding spaces, so
      // "Arr(2)(3)" becomes "Arr".
      String baseStructName = baseName.replaceAll(" *\\(.*?\\) *", "");
      for(count = this.tagEntries.size(), i = 0; i < count; i++) {
         Vector<Object> v = new Vector<>();
         Operand tag = this.tagEntries.get(i);
         String tagName = ((AdcDataOperand)tag.getValue()).getTagName();
         // Only names that pass this check get a row; otherwise an error is shown and the
         // constructor returns early, skipping the help binding and pack.
         if (TagUtils.isUntypedOrSame(tagName, "")) {
            v.add(tag.getLabel());
            v.add(tagName);
            // Accumulates across all rows, so a single element name is enough to turn it on.
            hasStructElements |= tagName.startsWith(baseStructName + ".");
            int type = tag.getSource().getDefaultType();
            if (!tag.getSource().getDataTypes().contains(type)) {
               type = tag.getSource().getDataTypes().toArray(Integer[]::new)[0];      // default type is not allowed, so take the first valid type
            }
            v.add(Integer.valueOf(type));
            v.add(Boolean.valueOf(AppSettings.getDefaultRetentiveTags()));
            // The default length is 15 unless the structure element definition gives a positive
            // length for this name.
            int strSize = 15;
            if (structElemDef != null) {
               int n = structElemDef.getElementStrLength(tagName);
               if (n > 0) {
                  strSize = n;
               }
            }
            v.add(Integer.valueOf(strSize));
            int[] subs = subscripts.get(i);
            v.add(Integer.valueOf(subs != null ? subs[0] : 1));
            v.add(Integer.valueOf(subs != null ? subs[1] : 1));
            // The nine values added here match the nine columns: description, name, type,
            // retentive, string length, rows, columns, initial value and an empty comment.
            v.add(TagUtils.createDataTypeNoSize(type, null));
            v.add("");
            model.addRow(v);
         } else {
            MessageDialogs.showError(this,
                  ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", "TAGNAME_IS_SYSID", tagName),
                  ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", "ERROR"));
            cancelled = true;
            return;
         }
      }
      addWindowListener(new WindowAdapter() {
         @Override
         public void windowOpened(WindowEvent e) {
            // Moves focus off the table when the dialog opens.
            tagTable.transferFocus();
         }
      });

      HelpManager.bindHelpButton(getRootPane(), helpButton, "DEFINE_TAGS");
      pack();
   }

   @Override
   public void setVisible(boolean b) {
      // Keeps a dialog that was rejected in its constructor from ever appearing; callers can tell
      // by isCancelled.
      if (!isCancelled()) {
         super.setVisible(b);
      }
   }

   public boolean isCancelled() { return cancelled; }

   /**
    * Lays out three grid rows: a heading label, the scrollable table, and a right-aligned row of
    * OK, Cancel and Help buttons.
    */
   private void buildLayout() {
      getContentPane().setLayout(new GridBagLayout());
      JLabel topLabel = new JLabel("The following tags need to be defined:");
      getContentPane().add(topLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 5, 10), 0, 0));

      javax.swing.JScrollPane tagTablePane = new javax.swing.JScrollPane();
      tagTablePane.setPreferredSize(new Dimension(800, 200));
      tagTable = new EditableTable();
      // The placeholder row has eight nulls for nine columns; the constructor clears it before
      // adding real rows.
      tagTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {{null, null, null, null, null, null, null, null}},
            new String [] {"Description", "Tag Name", "Data Type", "Retentive",  "<html>String<br>Length</html>", "Rows", "Columns", "Initial Value", "Comment"}
      )  {
         // Column 3 is Boolean, 7 is AdcDataType, 2 and 4 to 6 are Integer, and 0, 1 and 8 are
         // String; these classes choose the default renderers and editors registered in the
         // constructor.
         public Class<?> getColumnClass(int columnIndex) { return columnIndex == 3 ? Boolean.class :
            columnIndex == 7 ? AdcDataType.class :
            columnIndex >= 2 && columnIndex <= 7 ? Integer.class : String.class; }
         // Retentive and Comment are locked only for dotted names with an array type; String
         // Length only for strings; Rows and Columns only for undotted names of a fitting array
         // type; Initial Value only for non-arrays; Data Type always; Description and Tag Name
         // never.
         public boolean isCellEditable(int rowIndex, int columnIndex) {
            String tn = (String)tagTable.getValueAt(rowIndex, 1);     // Tag Name column
            int type = ((Integer)tagTable.getValueAt(rowIndex, 2)).intValue();     // Data Type column
            return columnIndex == 3 || columnIndex == 8 ? !tn.contains(".") || !TagUtils.isArrayType(type) :
               columnIndex == 4 ? TagUtils.isStringType(type) :
               columnIndex == 5 || columnIndex == 6 ? !tn.contains(".") && (columnIndex == 6 && TagUtils.isAnyArrayType(type) || columnIndex == 5 && TagUtils.is2DArrayType(type)) :
               columnIndex == 7 ? !TagUtils.isAnyArrayType(type) : columnIndex == 2;
         }
      });
      tagTablePane.setViewportView(tagTable);
      getContentPane().add(tagTablePane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 5, 10), 0, 0));

      javax.swing.JPanel buttonPanel = new javax.swing.JPanel(new java.awt.GridLayout(1, 0, 10, 0));
      okButton = new JButton("OK");
      buttonPanel.add(okButton);
      cancelButton = new JButton("Cancel");
      buttonPanel.add(cancelButton);
      helpButton = new JButton("Help");
      buttonPanel.add(helpButton);
      cancelButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            // Cancel closes the dialog without touching any tags.
            cancelled = true;
            dispose();
         }
      });
      okButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            // The dialog closes only if onOk gets through every check.
            onOk(evt);
         }
      });
      getContentPane().add(buttonPanel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 10, 10, 10), 0, 0));
   }

   private void onOk(ActionEvent evt) {
      if (tagTable.isEditing()) {
         tagTable.getCellEditor().stopCellEditing();     // needed in case cell editor is still in edit mode!
      }
      // Every early return below calls cancelGroup first, so the group is always either ended or
      // cancelled.
      com.renlalio.apps.undo.EditManager.beginGroup();
      TagManager2 tm = TagManager2.getInstance();
      // If this is part of a structure definition, then ensure that the base tag exists
      AdcTag baseTag = null;
      String baseStructName = null;
      List<String> structElements = null;
      // A base tag is needed only when some row is a structure element and both the base name and
      // the structure type are known.
      if (hasStructElements && baseName.length() > 0 && structTypeName.length() > 0) {
         StringBuilder str = new StringBuilder(baseName);
         int[] subs = new int[0];
         int i = 0, end;
         // Each pass removes one "(n)", plus a directly following comma, and puts n in front;
         // "Arr(2)(3)" leaves "Arr" with subs [3, 2].
         while ((i = str.indexOf("(", i)) >= 0 && (end = str.indexOf(")", i)) > i) {
            String sTemp = str.substring(i+1, end);
            // each new subscript is put in front of the ones found so far
            subs = Arrays.copyOf(subs, subs.length + 1);
            System.arraycopy(subs, 0, subs, 1, subs.length - 1);
            try {
               // Integer.decode also accepts forms such as hex; text that cannot be parsed becomes
               // 1.
               subs[0] = Integer.decode(sTemp).intValue();
            } catch (Exception e) {
               subs[0] = 1;
            }
            str.delete(i, (end+1) < str.length() && str.charAt(end+1) == ',' ? end+2 : end+1);
         }
         String sTemp = str.toString();
         baseTag = tm.getTagByName(sTemp);
         if (baseTag == null) {
            try {
               // The flag value depends on whether the base name carried any subscripts.
               int flags = sTemp.equals(baseName) ? 200 : 205;
               baseTag = new AdcTag(sTemp, flags, structTypeName, false, subs);
               tm.addTag2(baseTag);
            } catch (AppException e) {
               System.out.println(AppLogger.getCallerTrace() + e.getMessage());
               JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
               com.renlalio.apps.undo.EditManager.cancelGroup();
               return;
            }
         }
         // Prefix such as "Motor." used to match rows against the structure's element names.
         baseStructName = baseName.replaceAll(" *\\(.*?\\) *", "") + '.';
         structElements = AdcTag.getStructElementDef(structTypeName).getElementNames();
      }
      String tagName;
      AdcTag.resetRetentiveStatus();
      com.renlalio.apps.undo.EditManager.performAndRecord(new SyncStatusEdit.UndoSyncEdit());
      // Starts from the project's free data memory minus the data already used; newTagsDataSize
      // grows with each new tag, so every row's space check includes the tags added before it in
      // this pass.
      int freeDataMem = ProjectValidator.getFreeDataMemory(ProjectManager.getCurrentProject()) - TagManager2.getInstance().getTotalDataSize();
      int newTagsDataSize = 0;
      List<AdcTag> newTags = new ArrayList<>();
      for(int i = 0, count = tagTable.getRowCount(); i < count; i++) {
         tagName = (String)DefineTagsDialog.this.tagTable.getValueAt(i, 1);   // tag name
         int dataType = ((Integer)DefineTagsDialog.this.tagTable.getValueAt(i, 2)).intValue();
         boolean isRetentive = ((Boolean)tagTable.getValueAt(i, 3)).booleanValue();
         int strLen = ((Integer)DefineTagsDialog.this.tagTable.getValueAt(i, 4)).intValue();
         int rows = ((Integer)DefineTagsDialog.this.tagTable.getValueAt(i, 5)).intValue();
         int cols = ((Integer)DefineTagsDialog.this.tagTable.getValueAt(i, 6)).intValue();
         String comment = (String)tagTable.getValueAt(i, 8);
         AdcDataType initValue = null;
         String initVal = null;
         // Only scalar rows (1 by 1) take an initial value, and an empty text is treated as no
         // value.
         if (rows == 1 && cols == 1) {
            initValue = (AdcDataType)DefineTagsDialog.this.tagTable.getValueAt(i, 7);
            initVal = initValue == null ? null : initValue.toString();
            if (initVal != null && initVal.isEmpty()) {
               initVal = null;
            }
         }
         try {
            if (dataType == 0) {
               throw new IllegalArgumentException("A valid datatype is required.");
            }
            // The product is computed in long so that values up to 65535 by 65535 cannot overflow;
            // the total must be 1..65535.
            boolean validSize = (long)rows * cols > 0L && (long)rows * cols <= 65535L;
            if (!validSize) {
               MessageDialogs.showError(this, "<html>In array '" + tagName + "', the total number of cells (rows times columns) " +
                        "must be between 1 and 65535</html>",
                  ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", "OUT_OF_RANGE"));
               com.renlalio.apps.undo.EditManager.cancelGroup();
               return;
            }
            if (TagUtils.isStringType(dataType) && (strLen < 1 || strLen > 128)) {
               MessageDialogs.showError(this, "String length of '" + tagName + "' must be between 1 and 128",
                  ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", "OUT_OF_RANGE"));
               com.renlalio.apps.undo.EditManager.cancelGroup();
               return;
            }
            // cols * rows cannot overflow here, because the size check above already holds it to
            // at most 65535.
            if (!tm.checkTagSpace(dataType, cols * rows, strLen, null, freeDataMem, newTagsDataSize)) {
               com.renlalio.apps.undo.EditManager.cancelGroup();
               return;
            }
            AdcTag tag = tm.getTagByName(tagName);
            if (tag != null) {
               // tag exists, set its type, and update the init value and/or comment
               tag.setDataType(dataType);
               tag.setRetentiveMode(isRetentive);
               if (tag.isRetentiveMode() != isRetentive) {
                  com.renlalio.apps.undo.EditManager.cancelGroup();
                  return;
               }
               if (tag.isStringTag()) {
                  tag.basicSetStrLength(strLen);
               }
               if (tag.isArrayTag()) {
                  tag.basicSetNumCols(cols);
               }
               if (tag.is2DArrayTag()) {
                  tag.basicSetNumRows(rows);
               }
               // The initial value is rebuilt from the new type and dimensions, so an array row
               // gets a value built with a null initial text.
               tag.basicSetInitValue(TagUtils.createArrayDataType(dataType, rows, cols, initVal, strLen));
               tag.basicSetComment(comment);
            } else {
               // not an existing tag; create new (and make this a struct element if necessary)
               tag = new AdcTag(tagName, dataType, initVal, strLen, Boolean.valueOf(isRetentive), 0, new int[] { cols, rows });
               tag.basicSetComment(comment);
               // baseStructName and structElements are set only together with baseTag, so the null
               // test guards both; "Motor.Speed" becomes an element when "Speed" is among the
               // element names.
               if (baseTag != null && tagName.startsWith(baseStructName) && structElements.contains(tagName.substring(baseStructName.length()))) {
                  tag.setStructureElement(true);
                  tag.setStructureTypeName(structTypeName);
                  baseTag.getStructureElements().add(tag);
               }
               // Only newly created tags count toward the memory total and are passed to the
               // validator; updated tags are not.
               newTagsDataSize += tag.getDataSize();
               newTags.add(tag);
               tm.addTag2(tag);
            }
         } catch (AppException e) {
            JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            com.renlalio.apps.undo.EditManager.cancelGroup();
            return;
         } catch (IllegalArgumentException e) {
            MessageDialogs.showError(this, "<html>Error creating tag '" + tagName + "', " + e.getMessage() + "</html>",
               ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", "CANNOT_CREATE_TAG"));
            com.renlalio.apps.undo.EditManager.cancelGroup();
            return;
         }
      }
      // Runs after all rows so that the retentive size and the validator see the complete set of
      // changes.
      if (!AdcTag.verifyRetentiveSize() || validator != null && !validator.apply(newTags)) {
         com.renlalio.apps.undo.EditManager.cancelGroup();
         return;
      }
      com.renlalio.apps.undo.EditManager.performAndRecord(new SyncStatusEdit.RedoSyncEdit());
      com.renlalio.apps.undo.EditManager.endGroup();
      // The dialog is disposed only after the group has been ended, and cancelled stays false, so
      // the caller can tell the tags were defined.
      dispose();
   }
}
