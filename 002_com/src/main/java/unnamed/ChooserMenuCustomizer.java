/*
 * Adds sort, column-chooser, selection and filter entries to the column-header popup menu built by
 * the table column chooser. The constructor stores the sort and filter switches as client
 * properties on the table, and customizePopupMenu reads them back each time the menu is built. The
 * menu is reworked in place: two indexes track the original item snapshot and the live menu while
 * items are inserted and removed. Sort and filter items come from a SortableTableModel or
 * FilterableTableModel, which findModelOfType finds by unwrapping DefaultTableModelWrapper layers.
 * The two inner actions open a column chooser dialog and clear every column's sort.
 */
package unnamed;

import com.renlalio.apps.ui.AppAction;
import com.jidesoft.grid.DefaultTableModelWrapper;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableColumnChooserDialog;
import com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer;
import com.jidesoft.icons.IconsFactory;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.stream.IntStream;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

public class ChooserMenuCustomizer extends TableColumnChooserPopupMenuCustomizer {
	/**
	 * The flags live on the table rather than in fields, so any other code that sets these two
	 * client properties on the same table also changes what the menu shows.
	 */
	public ChooserMenuCustomizer(JTable table,boolean showSort, boolean showFilter) {
		table.putClientProperty("TableColumnChooser.ShowSorts", showSort);
		table.putClientProperty("TableColumnChooser.ShowFilters", showFilter);
	}

	public void customizePopupMenu(JTableHeader header, JPopupMenu menu, final int columnIndex) {
		super.customizePopupMenu(header, menu, columnIndex);
		Component[] components = menu.getComponents();
		// i walks the snapshot taken before any change, and j is the matching position in the live
		// menu; each insertion advances j alone, so j always points at the live copy of
		// components[i].
		int i = 0, j = 0;
		for (int len = components.length; i < len; ) {
			Component c = components[i];
			// The first checkbox in the snapshot marks the start of the column visibility
			// checkboxes; the sort items and the chooser entry are inserted just before them.
			if (c instanceof JCheckBoxMenuItem) {
				Object value = header.getTable().getClientProperty("TableColumnChooser.ShowSorts");
				if ((value instanceof Boolean ? (Boolean) value : Boolean.FALSE)) {
					TableModel tableModel = findModelOfType(header.getTable().getModel(), SortableTableModel.class);

					// Asking for sorts on a table whose model chain holds no SortableTableModel is
					// a configuration error and fails as soon as the menu is built.
					if (tableModel == null) {
						throw new IllegalStateException("Cannot include sorts without SortableTableModel");
					}

					// Sort items take the model column index. The filter items below take the
					// model column index too.
					JMenuItem[] items = ((SortableTableModel) tableModel).getPopupMenuItems(header.getTable().convertColumnIndexToModel(columnIndex));
					for (int k = 0; k < items.length; k++) {
						menu.add(items[k], j++);
					}
					// add Unsort All menu
					JMenuItem unsortAll = new JMenuItem();
					unsortAll.setAction(new UnsortAllAction(header));				
					menu.add(unsortAll, j++);
					menu.add(new JPopupMenu.Separator(), j++);
				}
				JMenuItem chooserMenuItem = new JMenuItem(new ChooseColumnsAction(header.getTable()));
				menu.add(chooserMenuItem, j++);
				menu.add(new JPopupMenu.Separator(), j++);
				// Skips the remaining consecutive checkboxes in both indexes, so j ends just past
				// the last checkbox in the live menu.
				while (i < len && components[i] instanceof JCheckBoxMenuItem) {
					i++;
					j++;
				}
				int count = menu.getComponentCount();
				// For example, with start 5 and count 8, last is 12, so x = 5, 6, 7 maps to 7, 6,
				// 5; removing from the end backwards keeps lower indexes valid while the menu
				// shrinks.
				final int start = j, last = start + count - 1; // removes the items from start to the end, last one first
				IntStream.range(start, count).map(x -> { return last - x; }).forEach(x-> { menu.remove(x); });
			} else if (c instanceof JMenuItem) {

				String name = ((JMenuItem) c).getText();
				// For example, with header value Speed the item reads Auto Resize This... "Speed",
				// naming the clicked column.
				if (name.startsWith("Auto Resize This")) {  //$NON-NLS-1$
					((JMenuItem) c).setText(name + " \"" + header.getColumnModel().getColumn(columnIndex).getHeaderValue() + "\"");  //$NON-NLS-1$ //$NON-NLS-2$
				}

				else if (name.startsWith("Hide This Column")) {  //$NON-NLS-1$            	
					// The hide item at j is replaced by two selection items; the extra i++ also
					// steps over the snapshot entry that followed it.
					menu.remove(j);
					i++;
					menu.add(new JMenuItem(new AbstractAction("Select All the Cells") {
						public void actionPerformed(ActionEvent e) {
							header.getTable().selectAll();
						}
					}), j++);
					menu.add(new JMenuItem(new AbstractAction("Clear Selection") {
						public void actionPerformed(ActionEvent e) {
							header.getTable().clearSelection();
						}
					}), j++);
				}
			}

			i++;
			j++;
		}    
		Object value = header.getTable().getClientProperty("TableColumnChooser.ShowFilters");
		// Filter items are appended at the very end, after a separator, rather than at index j.
		if ((value instanceof Boolean ? (Boolean) value : Boolean.FALSE)) {
			menu.addSeparator();
			TableModel tableModel = findModelOfType(header.getTable().getModel(), FilterableTableModel.class);
			if (tableModel == null) {
				throw new IllegalStateException("Cannot include filters without FilterableTableModel");
			}

			JMenuItem[] items = ((FilterableTableModel) tableModel).getPopupMenuItems(header.getTable().convertColumnIndexToModel(columnIndex));
			for (int k = 0; k < items.length; k++) {
				menu.add(items[k]);
			}
		}
	}

	/**
	 * Follows getActualModel through nested DefaultTableModelWrapper layers until a model of the
	 * given type turns up; returns null when the chain ends at a model that is neither that type
	 * nor a wrapper.
	 */
	private TableModel findModelOfType(TableModel tableModel, Class<?> type) {
		TableModel model = null;

		boolean finished = false;
		while (!finished) {
			if (type.isInstance(tableModel)) {
				model = tableModel;
				finished = true;
			} else if (tableModel instanceof DefaultTableModelWrapper) {
				tableModel = ((DefaultTableModelWrapper) tableModel).getActualModel();
			} else {
				finished = true;
			}
		}

		return model;
	}
	class ChooseColumnsAction extends AppAction {		 
	      JTable table;
		public ChooseColumnsAction(JTable table) {
			super(
					"Choose Columns...",  //$NON-NLS-1$
					IconsFactory.getImageIcon(TableColumnChooser.class, "icons/table_column_chooser_dialog.png"));
			this.table = table;
		}

		@Override
		public void performAction(ActionEvent event) {
	        // show the dialog for choosing visible columns.
			Window window = JideSwingUtilities.getWindowForComponent(table);
            TableColumnChooserDialog findStringDialog = null;
           	findStringDialog = createTableColumnChooserDialog(window, "Choose Columns to Display",table);
            findStringDialog.pack();
            Component scrollpane = JideSwingUtilities.getScrollPane(table);
            // Centers the dialog over the enclosing scroll pane when the table has one, otherwise
            // over the table itself.
            findStringDialog.setLocationRelativeTo(scrollpane == null ? table : scrollpane);
            findStringDialog.setVisible(true);
           
		}
	}
	private class UnsortAllAction extends AbstractAction {	      
		JTableHeader tableHeader;
		public UnsortAllAction(JTableHeader header) {
			super("Unsort All");
			this.tableHeader = header;
		}
		/**
		 * The cast assumes a SortableTableModel is still in the chain; this action is only added
		 * after the menu-time lookup found one. Columns are unsorted from the last index down to
		 * 0.
		 */
		@Override
		public void actionPerformed(ActionEvent event) {			
			// The SortableTableModel is found by unwrapping the table's model chain.
			SortableTableModel model = (SortableTableModel) findModelOfType(tableHeader.getTable().getModel(), SortableTableModel.class);
			// unsort all columns;
			for (int i = model.getColumnCount() - 1; i >= 0; i--) {
				model.unsortColumn(i);
			}
		}
	}
}
