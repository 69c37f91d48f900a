package unnamed;

import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules.EB80Module;
import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules.ModuleCatalog;
import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules.TemperatureIn;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.HierarchicalTableComponentFactory;
import com.jidesoft.grid.ListSelectionModelGroup;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TreeLikeHierarchicalPanel;
import com.jidesoft.swing.JideComboBox;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.tooltip.ExpandedTipUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseWheelListener;
import java.util.Comparator;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/** HierarchicalTable extension - used to display EB80 slots. Each row holds one module and expands
 * to the module's parameter table
 */
public class ModuleSlotTable extends HierarchicalTable {

	private JideComboBox moduleCombo;

	private ListSelectionModelGroup selectionGroup = new ListSelectionModelGroup();

	private ChildComponentFactory childFactory = null;

	private String label = null;

	private boolean ready = false;

	// table model

	private ModuleSlotTableModel tableModel = new ModuleSlotTableModel();

	public ModuleSlotTable() {
		super();
		configure(tableModel);
	}

	public ModuleSlotTableModel getTableModel() {
		return tableModel;
	}

	protected Object[] getTableState() {
		return ((ModuleSlotTableModel) getActualModel()).saveState();
	}

	/**
	 * saveState drops the trailing blank row, so one is added back after restoring.
	 */
	protected void setTableState(Object[] stateArray) {
		((ModuleSlotTableModel) getActualModel()).restoreState(stateArray);
		((ModuleSlotTableModel) getActualModel()).addBlankModule();
	}

	/**
	 * Rows are collapsed before the modules are cleared, so child tables built from the old
	 * modules are torn down first.
	 */
	protected void resetTable() {
		collapseAllRows();
		childFactory.collapseAllChildren();
		((ModuleSlotTableModel) getActualModel()).clearModules();
	}

	/** configures static table elements and table model
	 * @param model - TableModel to use in this table
	 */
	private void configure(TableModel model) {
		ExpandedTipUtils.install(this);
		setDragEnabled(true);
		setSortable(false);
		setShowHorizontalLines(false);
		setShowVerticalLines(true);
		setTablePrinting(true);
		setGridColor(new Color(200, 200, 200));
		setMarginBackground(Color.white);
		setBackground(Color.GRAY.brighter());
		setModel(model);
		setRowSelectionAllowed(true);
		getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		setFocusable(true);
		setAlwaysRequestFocusForEditor(true);
		setDoubleClickEnabled(false);

		selectionGroup.add(getSelectionModel());

		moduleCombo = new JideComboBox();

		// set column width

		getColumnModel().getColumn(0).setPreferredWidth(75);
		// The model has exactly three columns, one per ModuleSlotTableModel.ColumnType.
		getColumnModel().getColumn(1).setPreferredWidth(200);
		getColumnModel().getColumn(2).setPreferredWidth(500);

		installEditors();

		childFactory = new ChildComponentFactory();
		setComponentFactory(childFactory);

		/* setup custom delete action */

		final KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0);
		getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(keyStroke, "DeleteRows");
		getActionMap().put("DeleteRows", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				int[] rowIndexes = getSelectedRows();
				// Removes from the highest selected row down, so each removal leaves the indexes
				// still to be removed unchanged.
				for (int i = rowIndexes.length - 1; i >= 0; i--) {
					collapseAllRows();
					((ModuleSlotTableModel) getActualModel()).removeModuleAt(rowIndexes[i]);
				}
			}
		});

	}

	public void installEditors() {

		// sets cell editor for unit of measure/noise field cell

		UomNoiseCellEditor uomNoiseCellEditor = new UomNoiseCellEditor(new JTextField());
		// Column 2 is editable only for TemperatureIn rows, and this editor relies on that when it
		// casts the row's module.
		getColumnModel().getColumn(2).setCellEditor(uomNoiseCellEditor);

		// sets cell editor for module assignment cell

		getColumnModel().getColumn(ModuleSlotTableModel.ColumnType.ModuleName.ordinal()).setCellEditor(
				new DefaultCellEditor(moduleCombo) {

					{
						// starts editing on double click; single click is used by parent container
						// to expand or contract data row of selected row

						setClickCountToStart(2);
					}

					/** override stopcellediting to re-expand the edited row if it was expanded
					 * @return result of stopping the edit
					 */
					@Override
					public boolean stopCellEditing() {
						try {
							int treeRow = self().getEditingRow();
							// Collapsing and re-expanding an expanded row rebuilds its child table
							// for the newly chosen module.
							boolean wasExpanded = isActualRowExpanded(treeRow);
							boolean result = super.stopCellEditing();
							if (wasExpanded) {
								collapseRow(treeRow);
								expandRow(treeRow);
							}
							return result;
						} catch (IllegalArgumentException ex) {
							// If committing throws IllegalArgumentException, the edit is
							// discarded, focus goes back to the table and false is returned.
							cancelCellEditing();
							self().requestFocusInWindow();
							return false;
						}
					}

					@Override
					public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
							int column) {
						JideComboBox comboBox = (JideComboBox) super.getTableCellEditorComponent(table, value, isSelected,
								getActualRowAt(row), column);
						// The combo model is rebuilt on every edit so it lists the catalog's
						// currently visible modules. The cell shows "<part number> - <description>"
						// or the prompt, so the longest entry it starts with is selected, and
						// leaving the list without a choice keeps the cell's module.
						comboBox.setModel(new DefaultComboBoxModel<>(ModuleCatalog.getVisibleModules()));
						comboBox.getModel().setSelectedItem(value);
						ModuleCatalog.getVisibleModules().stream().filter(((String) value)::startsWith)
								.max(Comparator.comparingInt(String::length)).ifPresent(comboBox::setSelectedItem);
						return comboBox;
					}

				});

		// Set renderer for module name cell

		getColumnModel().getColumn(ModuleSlotTableModel.ColumnType.ModuleName.ordinal()).setCellRenderer(new DefaultTableCellRenderer() {

			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
					int row, int column) {

				JideComboBox comboBox = new JideComboBox(ModuleCatalog.getVisibleModules());
				String text = null;
				// Null or empty values show a prompt instead of a blank cell.
				if (value == null || "".equals(value)) {
					text = "Choose Module";
				} else {
					text = (String) value;
				}

				return super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
			}

		});
	}

	public EB80Module getModuleAt(int row) {
		return ((ModuleSlotTableModel) getActualModel()).getModuleAt(row);
	}

	@Override
	public void expandRow(int row) {
		// Any open edit is committed before the row's child component is created or destroyed.
		if (self().getCellEditor() != null) {
			self().getCellEditor().stopCellEditing();
		}
		super.expandRow(row);
	}

	@Override
	public void collapseRow(int row) {
		if (self().getCellEditor() != null) {
			self().getCellEditor().stopCellEditing();
		}
		super.collapseRow(row);
	}

	@Override
	public boolean getScrollableTracksViewportHeight() {
		// The table stretches to fill a taller viewport and scrolls once its preferred height
		// exceeds the viewport. It needs a parent.
		return getPreferredSize().height < getParent().getHeight();
	}

	public TableModel getActualModel() {
		return TableModelWrapperUtils.getActualTableModel(getModel());
	}

	public int getActualRowAt(int row) {
		return TableModelWrapperUtils.getActualRowAt(getModel(), row);
	}

	private ModuleSlotTable self() {
		return this;
	}

	public class ChildComponentFactory implements HierarchicalTableComponentFactory {

		/**
		 * Keyed by actual model row, not by view row.
		 */
		private HashMap<Integer, ModulePointTable> childTables = new HashMap<Integer, ModulePointTable>();

		/**
		 * Creates a child component for a row in the parent table.
		 *
		 * @param table  the parent table.
		 * @param value  the value under cursor.
		 * @param row    the row index.
		 * @return the child component for a row in the parent table.
		 */
		@Override
		public Component createChildComponent(HierarchicalTable table, Object value, int row) {
			Component component;
			// A row without a child model gets an empty panel.
			if (value == null) {
				component = new JPanel();
			} else {
				// Creates a JTable as the child component for a row in the parent table.

				TableModel model = (TableModel) value;
				ModulePointTable childComponent = new ModulePointTable(model);

				// This is a workaround to end editing of the parent table when its child table gains the focus.

				childComponent.addFocusListener(new FocusListener() {
					@Override
					public void focusLost(FocusEvent e) {
					}

					@Override
					public void focusGained(FocusEvent e) {
						if (self().getCellEditor() != null) {
							self().getCellEditor().stopCellEditing();
						}
					}
				});

				// An edit in another row is committed; an edit in this same row stays open.
				if (self().isEditing()) {
					int editingRow = self().getEditingRow();
					if (editingRow != row) {
						self().getCellEditor().stopCellEditing();
					}
				}

				childTables.put(getActualRowAt(row), childComponent);

				// Makes sure the selection of the child component is handled by the ListSelectionModelGroup.

				selectionGroup.add(childComponent.getSelectionModel());

				TreeLikeHierarchicalPanel treeLikeHierarchicalPanel = new TreeLikeHierarchicalPanel(
						new AutoSizeScrollPane(childComponent));
				// Matches the child table's margin colour so the panel blends with it.
				treeLikeHierarchicalPanel.setBackground(childComponent.getMarginBackground());
				treeLikeHierarchicalPanel.setOpaque(true);
				component = treeLikeHierarchicalPanel;
			}
			return component;
		}

		/**
		 * Destroys the child component.
		 *
		 * @param table     the parent table.
		 * @param component the child component.
		 * @param row       the row.
		 */
		@Override
		public void destroyChildComponent(HierarchicalTable table, Component component, int row) {
			Component treeLike = JideSwingUtilities.getFirstChildOf(JTable.class, component);
			if (treeLike instanceof ModulePointTable) {
				ModulePointTable childTable = (ModulePointTable) treeLike;
				selectionGroup.remove(childTable.getSelectionModel());

			}
		}

		protected void collapseAllChildren() {
			for (int i = 0; i < getRowCount(); i++) {
				collapseRow(i);
			}
			childTables.clear();
		}
	}

	/**
	 * Shows the whole child table with no scroll bars. Its height follows the view's preferred
	 * height, and wheel events pass to the enclosing scroll pane.
	 */
	static class AutoSizeScrollPane extends JScrollPane implements ComponentListener {

		public AutoSizeScrollPane() {
			super();
			setupScrollPane();
		}

		public AutoSizeScrollPane(Component component) {
			super(component);
			setupScrollPane();
		}

		private void setupScrollPane() {
			setBorder(BorderFactory.createLineBorder(Color.GRAY));
			setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

			getViewport().getView().addComponentListener(this);

			removeWheelListeners();
		}

		private void removeWheelListeners() {
			MouseWheelListener[] l = getMouseWheelListeners();
			for (int i = 0; i < l.length; i++) {
				removeMouseWheelListener(l[i]);
			}
		}

		public void updateUI() {
			// Installing a look and feel adds a wheel listener again, so the listeners are removed
			// after every UI update.
			super.updateUI();
			removeWheelListeners();
		}

		public void componentResized(ComponentEvent e) {
			Dimension v = getSize();
			Dimension p = getPreferredSize();
			// Keeps the current width and resets the height to the preferred height whenever the
			// view is resized.
			setSize(v.width, p.height);
		}

		public void componentMoved(ComponentEvent e) {
		}

		public void componentShown(ComponentEvent e) {
		}

		public void componentHidden(ComponentEvent e) {
		}

		public Dimension getPreferredSize() {
			// Sizes the viewport to the whole view, so the preferred size includes every child
			// row.
			getViewport().setPreferredSize(getViewport().getView().getPreferredSize());
			return super.getPreferredSize();
		}
	}

	public class UomNoiseCellEditor extends DefaultCellEditor {

		private NoiseEditorPanel panel = null;

		public UomNoiseCellEditor(JTextField textField) {
			super(textField);
			// A double click starts editing, as in the module column.
			setClickCountToStart(2);
		}

		public Component getTableCellEditorComponent(JTable table,
				Object value,
				boolean isSelected,
				int row,
				int column) {

			JTextField editor = (JTextField) super.getTableCellEditorComponent(
					table, value,
					isSelected, row, column);

			JLabel uomLabel = new JLabel("UOM: ");
			JideComboBox uomCombo = new JideComboBox();
			JLabel noiseLabel = new JLabel("Noise Suppression: ");
			JideComboBox noiseCombo = new JideComboBox();


			panel = new NoiseEditorPanel();
			panel.setBackground(new Color(245, 245, 245));
			panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
			TemperatureIn module = (TemperatureIn) getModuleAt(row);

			// DefaultComboBoxModel selects its first item, so both combos start at the first
			// option rather than the module's current unit and noise setting.
			uomCombo.setModel(new DefaultComboBoxModel<>(module.getUnit_desc()));
			noiseCombo.setModel(new DefaultComboBoxModel<>(module.getNoise_supp_desc()));

			// The add order fixes the indexes getNoiseSettings reads: glue at 0, labels at 1 and
			// 3, combos at 2 and 4.
			panel.add(Box.createHorizontalGlue());
			panel.add(uomLabel);
			panel.add(uomCombo);
			panel.add(noiseLabel);
			panel.add(noiseCombo);

			return panel;
		}

		public Object getCellEditorValue() {

			// Returns {unit, noise}, the order ModuleSlotTableModel.setValueAt expects for column 2.
			// It is valid only after getTableCellEditorComponent has built the panel.
			return panel.getNoiseSettings();
		}

		public class NoiseEditorPanel extends JPanel {

			protected NoiseEditorPanel() {
			}

			// the combo boxes sit at component indexes 2 and 4

			public String[] getNoiseSettings() {
				String[] optionArray = new String[2];
				optionArray[0] = (String) ((JideComboBox) this.getComponent(2)).getSelectedItem();
				optionArray[1] = (String) ((JideComboBox) this.getComponent(4)).getSelectedItem();
				return optionArray;
			}
		}
	}
}
