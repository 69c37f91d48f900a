package unnamed;

import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules.EB80Module;
import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules.ModulePoint;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.ListSelectionModelGroup;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.swing.JideComboBox;
import com.jidesoft.tooltip.ExpandedTipUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.ParseException;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/**
 * table of the points of a module, with combo or spinner editors per column
 */
public class ModulePointTable extends HierarchicalTable {
	private ListSelectionModelGroup selectionGroup = new ListSelectionModelGroup();

	/**
	 * Instantiates a new module point table with a default model.
	 */
	public ModulePointTable() {
		super();
		initialize(new ModuleSlotTableModel());
	}

	/**
	 * Instantiates a new module point table with a specific table model.
	 *
	 * @param tableModel the table model
	 */
	public ModulePointTable(TableModel tableModel) {
		super();
		initialize(tableModel);
	}

	/**
	 * Initialize the table model and defaults.
	 *
	 * @param model    the model
	 */
	private void initialize(TableModel model) {
		ExpandedTipUtils.install(this);
		setDragEnabled(true);
		setSortable(false);
		setShowHorizontalLines(false);
		setShowVerticalLines(true);
		setTablePrinting(true);
		setGridColor(new Color(200, 200, 200));
		setMarginBackground(Color.white);
		setBackground(Color.GRAY.brighter());
		// The model is set before the selection settings and configureEditors, which read its
		// columns and module.
		setModel(model);
		setRowSelectionAllowed(true);
		getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setFocusable(true);
		setAlwaysRequestFocusForEditor(true);
		setDoubleClickEnabled(false);
		selectionGroup.add(getSelectionModel());
		// Ends an edit when the table loses focus instead of leaving the editor open.
		putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		configureEditors();
	}

	/**
	 * Gets the module of the underlying table model.
	 *
	 * @return the selected module
	 */
	public EB80Module getSelectedModule() {
		// The unwrapped model must be a ModuleParameterTableModel or this cast throws.
		// configureEditors calls this during construction.
		return ((ModuleParameterTableModel) getActualModel()).getModule();
	}
	/**
	 * Configure editors with the appropriate cell editor and accompanying cell
	 * renderer
	 */
	public void configureEditors() {
		// set up the cell editor
		final DefaultCellEditor comboCellEditor = new DefaultCellEditor(new JideComboBox()) {
			{
				// Combo cells open only on a double click.
				setClickCountToStart(2);
			}

			/**
			 * Stop cell editing.
			 *
			 * @return true, if successful
			 */
			@Override
			public boolean stopCellEditing() {
				// If the superclass throws IllegalArgumentException, the edit ends as a cancel and
				// the cell keeps its old value.
				try {
					return super.stopCellEditing();
				} catch (IllegalArgumentException iae) {
					// cancel the edit and give the focus back to the table
					cancelCellEditing();
					requestFocusInWindow();
					return false;
				}

			}

			/**
			 * Gets the table cell editor component.
			 *
			 * @param table      the relevant table
			 * @param value      the selected value
			 * @param isSelected the is selected
			 * @param row        the row
			 * @param column     the column
			 * @return the table cell editor component
			 */
			@Override
			public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
					int column) {
				JideComboBox editor;
				EB80Module module = getSelectedModule();
				// Options come from the point in this row for this column, so each cell can offer
				// its own list. The view row is used as the point index as it stands.
				editor = (JideComboBox) super.getTableCellEditorComponent(table, value, isSelected, row, column);
				((ModulePoint) module.getPoints().get(row)).getParameterOptions(column);
				editor.setModel(
						new DefaultComboBoxModel<>(((ModulePoint) module.getPoints().get(row)).getParameterOptions(column)));

				return editor;
			}
		};
		class SpinnerEditor extends DefaultCellEditor {
			private JSpinner spinner;
			private JSpinner.NumberEditor numberEditor;
			private boolean updating;
			int value = 0;
			String invalidText = null;

			/**
			 * Instantiates a new spinner editor.
			 */
			public SpinnerEditor() {

				super(new JTextField()); // superclass uses a JTextField instead of a combobox 

				// Starts at 1 and allows -32768 to 32767, the range of a 16-bit signed value.
				spinner = new JSpinner(new SpinnerNumberModel(1, -32768,32767, 1));
				numberEditor = new JSpinner.NumberEditor(spinner, "#");
				spinner.setEditor(numberEditor);
				spinner.setBorder(null);

				((JSpinner.NumberEditor) spinner.getEditor()).getTextField().addKeyListener(new KeyAdapter() {
					@Override
					public void keyReleased(KeyEvent evt) {
						((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().getText();
						// Enter and Tab commit at once. The updating flag stops the focus listener
						// from committing a second time while this runs.
						if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_TAB) {
							updating = true;
							commitValue();
							updating = false;
						}
					}
				});
				((JSpinner.NumberEditor) spinner.getEditor()).getTextField().addFocusListener(new FocusAdapter() {
					@Override
					public void focusLost(FocusEvent evt) {
						// A temporary focus loss, such as to a popup, does not commit.
						if (!updating && !evt.isTemporary()) {
							updating = true;
							commitValue();
							updating = false;
						}
					}
				});
			}

			/**
			 * Commit value.
			 *
			 * @return true, if successful
			 */
			private boolean commitValue() {
				// Returns true only for a whole number inside the model's bounds. Out-of-range
				// text is replaced by the nearer bound, e.g. 40000 becomes 32767, and the field
				// keeps the focus.
				String numText = ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().getText();
				if (isValidInput(numText)) {
					try {
						int num = Integer.parseInt(numText);
						int min = (Integer)((SpinnerNumberModel) spinner.getModel()).getMinimum();
						int max = (Integer)((SpinnerNumberModel) spinner.getModel()).getMaximum();
						if (num < min || num > max) {

							if (num < min) {
									((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().setText(min + "");
							} else {
								
								((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().setText(max + "");
							}
							JOptionPane.showMessageDialog(null, "Invalid value - (" + min + " - " + max + ")");
						} else {
							value = num;
							return true;
						}

					} catch (NumberFormatException e) {
						// not a valid integer value restore old value and report the error
						restoreValue();
						if ("".equals(numText))
							JOptionPane.showMessageDialog(null, "A value must be entered");
						else
							JOptionPane.showMessageDialog(null, "Invalid value: " + numText);
					}

				} else {
					restoreValue();
					JOptionPane.showMessageDialog(null, "Invalid character entered: " + invalidText);
				}
				// not successful - give the control(s) focus
				numberEditor.getTextField().requestFocusInWindow();
				numberEditor.getTextField().selectAll();
				return false;
			}

			/**
			 * Restore value.
			 */
			private void restoreValue() {
				((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().setText(value + "");
			}

			/**
			 * Checks if is valid input.
			 *
			 * @param text the text
			 * @return true, if is valid input
			 */
			private boolean isValidInput(String text) {
				// Digits and '-' pass at any position, so "1-2" passes here and then fails in
				// parseInt. Empty text passes and is reported as missing.
				for (int i = 0; i < text.length(); i++) {
					char c = text.charAt(i);
					if (!Character.isDigit(c) && !("-".equals(c+"") )) {	// checking if the single char is not a digit, or - 
						// Kept for the message in commitValue; only the first bad character is
						// recorded.
						invalidText = c + "";
						return false;
					}
				}
				return true;
			}

			/**
			 * Gets the table cell editor component.
			 *
			 * @param table      the table
			 * @param value      the value
			 * @param isSelected the is selected
			 * @param row        the row
			 * @param column     the column
			 * @return the table cell editor component
			 */
			@Override
			public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
					int column) {
				spinner.setValue(value);
				return spinner;
			}

			/**
			 * Gets the cell editor value.
			 *
			 * @return the cell editor value
			 */
			@Override
			public Object getCellEditorValue() {
				return spinner.getValue();
			}

			/**
			 * Stop cell editing.
			 *
			 * @return true, if successful
			 */
			@Override
			public boolean stopCellEditing() {
				try {
					// Text that does not parse keeps the editor open and lets commitValue report
					// why.
					spinner.commitEdit();
					numberEditor.commitEdit();
				} catch (ParseException e) {
					commitValue();
					return false;
				}
				return super.stopCellEditing();
			}

		}

		// A single spinner editor is shared by every edit column.
		SpinnerEditor spinnerEditor = new SpinnerEditor();
		// This runs from the constructor, so the model must already hold a module; a null module
		// throws.
		EB80Module module = getSelectedModule();
		getColumnCount();
		for (int i=0; i < getColumnCount(); i++) {	
			// Every column gets the combo editor first; columns whose point class is not
			// JideComboBox then get the spinner.
			getColumnModel().getColumn(i).setCellEditor(comboCellEditor);
			if (module.getPointClass(i) == JideComboBox.class) {
				getColumnModel().getColumn(i).setCellEditor(comboCellEditor);
			} else {
				// otherwise assume it is an edit field
				getColumnModel().getColumn(i).setCellEditor(spinnerEditor);
			}
		}

		// renderer is used for both combo and edit columns, showing the point's parameter value
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer() {
			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
					boolean hasFocus, int row, int column) {
				// The value passed in is ignored; the text comes from the point's parameter for
				// this row and column.
				return super.getTableCellRendererComponent(table,
						((ModulePoint) getSelectedModule().getPoints().get(row)).getParameterValue(column), isSelected,
						hasFocus, row, column);
			}
		};
		for (int i=0; i < getColumnCount(); i++) {	
			getColumnModel().getColumn(i).setCellRenderer(renderer);
		}
	}

	/**
	 * Gets the scrollable tracks viewport height.
	 *
	 * @return the scrollable tracks viewport height
	 */
	@Override
	public boolean getScrollableTracksViewportHeight() {
		// Stretches the table to fill a taller viewport. getParent() must not be null when this is
		// called.
		return this.getPreferredSize().height < this.getParent().getHeight();
	}

	/**
	 * Gets the actual model.
	 *
	 * @return the actual model
	 */
	public TableModel getActualModel() {
		return TableModelWrapperUtils.getActualTableModel(getModel());
	}

	/**
	 * Gets the actual row at the specified location.
	 *
	 * @param row the row index
	 * @return the actual row at
	 */
	public int getActualRowAt(int row) {
		return TableModelWrapperUtils.getActualRowAt(getModel(), row);
	}
}
