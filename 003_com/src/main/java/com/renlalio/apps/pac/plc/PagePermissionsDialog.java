/*
 * Shows a modal table of webserver editor pages with one checkbox per page, and writes each click
 * straight into the PagePermissionsData objects held in pages, so the caller's list itself is
 * changed. That list is the one passed in or, when it is null or empty, one entry per editor of
 * every HMI. PermissionsTableModel reads and writes pages and sets modified, while
 * SelectAllHeaderRenderer puts a checkbox in the first column's header that sets every row at
 * once. Because the dialog is modal, the caller shows it and, once it closes, reads getPages() and
 * isModified().
 */
package com.renlalio.apps.pac.plc;

import com.renlalio.common.model.hmi.Editor;
import com.renlalio.common.model.hmi.HMI;
import com.renlalio.common.model.hmi.HMIDataManager;
import com.renlalio.common.model.hmi.HMIPermissionsManager;
import com.renlalio.common.model.hmi.PagePermissionsData;
import com.renlalio.data.UserAccount;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import unnamed.LadderObjectMapDialog;

/**
 * Dialog for selecting the webserver editor pages to grant permissions to.
 */
@SuppressWarnings("serial")
public class PagePermissionsDialog extends JDialog {
	
	// Data manager for connection/editor data
	private HMIDataManager hmiDataManager = HMIDataManager.getInstance();
	// Permissions data manager for editor page permission data
	private HMIPermissionsManager permissionsManager = HMIPermissionsManager.getInstance();
	// Permissions data store
	private HashMap<String, LinkedList<PagePermissionsData>> permissionsData = null;
	// Editor page data
	private LinkedList<PagePermissionsData> pages = null;
	private JTable pagesTable;
	// Scroll Pane
	private JScrollPane scrollPane = null;
	// Select All Header renderer
	private SelectAllHeaderRenderer selectAllBox = null;
	// Indicates if the permissions were modified.
	private boolean modified = false;
	// Indicates if the user role indicates full control access
	private boolean fullAccess;
	
	/**
	 * Create the dialog.
	 * @param parent The parent Window that owns this dialog
	 * @param role The {@link UserAccount.Role} this dialog is being invoked for
	 * @param pagePermissions The permissions selections from a previous invocation of this dialog.
	 * <p>Note: a <b>NULL</b> or empty value indicates that the page permissions should be built from the
	 * editors of the current HMIs.
	 */
	public PagePermissionsDialog(Window parent, UserAccount.Role role, LinkedList<PagePermissionsData> pagePermissions){
		super(parent);
				
		fullAccess = (role == UserAccount.Role.FULL ? true : false);
		
		setModal(true);
		setResizable(false);
		// pack() at the end uses this preferred size, and resizing is off, so the dialog stays at
		// 373 by 336 pixels.
		setPreferredSize(new Dimension(373, 336));
		setTitle("Advanced Webserver Page Permissions");
		setIconImage(Toolkit.getDefaultToolkit().getImage(LadderObjectMapDialog.class.getResource("/apps/images/useraccounts/user_edit.png")));

		// Determine what the page permissions are based on the passed in data
		if (pagePermissions == null) {
			// --- Start with an empty list; it is filled from the editors below
			pages = new LinkedList<>();
		} else {
			// --- Use the passed in page permissions
			pages = pagePermissions;
		}
		
		// Retrieve the page permissions from storage
		permissionsData = permissionsManager.getPermissionsData();
		
		// Build the permissions page data if needed
		if (pages.isEmpty()) {
			// Build the page permissions from the editors of all HMIs
			for (HMI hmi : hmiDataManager.getHMIs()) {
				// Names are added in HMI order, then editor order, with no de-duplication, so an
				// editor name used by two HMIs gives two rows. A non-empty list passed in is used
				// as it is, and no editors are added to it.
				for (Editor editor : hmi.getEditors()) {
					// Add this editor page to the list
					pages.add(new PagePermissionsData(editor.getName()));
				}
			}
		}
		
		// OK button
		JButton buttonOk = new JButton("OK");
		buttonOk.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// OK only closes the dialog: setValueAt has already written every checkbox change
				// into the page objects, so nothing is copied back here.
				dispose();
			}
		});
		// Cancel button
		JButton buttonCancel = new JButton("Cancel");
		buttonCancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Cancel also only closes; changes made before it stay in the page objects, and
				// modified keeps its value.
				dispose();
			}
		});
	
		// Panel for the editor page table
		JPanel pageSelection = new JPanel();
		pageSelection.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, new Color(255, 255, 255), new Color(160, 160, 160)), "Page Selection", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		
		// Layout manager (add all the components to the content pane)
		GroupLayout gl_MainPanel = new GroupLayout(getContentPane());
		gl_MainPanel.setHorizontalGroup(
			gl_MainPanel.createParallelGroup(Alignment.TRAILING)
				.addGroup(gl_MainPanel.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_MainPanel.createParallelGroup(Alignment.LEADING)
						.addComponent(pageSelection, GroupLayout.DEFAULT_SIZE, 337, Short.MAX_VALUE)
						.addGroup(Alignment.TRAILING, gl_MainPanel.createSequentialGroup()
							.addComponent(buttonOk, GroupLayout.PREFERRED_SIZE, 47, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(buttonCancel, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
							.addGap(8)))
					.addContainerGap())
		);
		gl_MainPanel.setVerticalGroup(
			gl_MainPanel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_MainPanel.createSequentialGroup()
					.addGap(10)
					.addComponent(pageSelection, GroupLayout.PREFERRED_SIZE, 239, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(gl_MainPanel.createParallelGroup(Alignment.BASELINE)
						.addComponent(buttonOk)
						.addComponent(buttonCancel))
					.addContainerGap(214, Short.MAX_VALUE))
		);
					
		// Create the table for page selection
		pagesTable = new JTable();
		// The model must be set before the widths and header renderer below: setModel rebuilds the
		// column model from getColumnCount(), and the renderer keeps whichever model the table
		// holds when it is built.
		pagesTable.setModel(new PermissionsTableModel());
		// The minimum widths add up to 85 + 220 = 305, the scroll pane's default width in the page
		// panel layout; with the horizontal scrollbar off, both columns must fit in that view.
		pagesTable.getColumnModel().getColumn(0).setMinWidth(85);
		pagesTable.getColumnModel().getColumn(1).setMinWidth(220);
		pagesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Add the select all renderer to the table header for the first column
		TableColumn column = pagesTable.getColumnModel().getColumn(0);
		// Passing 0 ties the renderer to model column 0, the Boolean column, and its model
		// listener is attached to the PermissionsTableModel set above.
		selectAllBox = new SelectAllHeaderRenderer(pagesTable, 0);
		column.setHeaderRenderer(selectAllBox);
				
		// Add Scroll Pane
		scrollPane = new JScrollPane(pagesTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setBorder(new LineBorder(Color.GRAY));
		
		// Layout the page data selection panel
		GroupLayout gl_pageSelection = new GroupLayout(pageSelection);
		gl_pageSelection.setHorizontalGroup(
			gl_pageSelection.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, gl_pageSelection.createSequentialGroup()
					.addContainerGap()
					.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 305, Short.MAX_VALUE)
					.addContainerGap())
		);
		gl_pageSelection.setVerticalGroup(
			gl_pageSelection.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_pageSelection.createSequentialGroup()
					.addContainerGap()
					.addComponent(scrollPane, GroupLayout.PREFERRED_SIZE, 194, GroupLayout.PREFERRED_SIZE)
					.addContainerGap(221, Short.MAX_VALUE))
		);
		pageSelection.setLayout(gl_pageSelection);
		
		// Set the layout of the Advanced Webserver Page Permissions dialog
		getContentPane().setLayout(gl_MainPanel);
		
		// Apply colors to controls depending on whether the table is enabled
		applyEnabledColors();
		
		// Any additional initialization actions
		afterInit();
		
		// Conclude initialization of this dialog
		pack();
	}
	
	/**
	 * Method to return the page permissions data
	 * @return The {@link LinkedList} of {@link PagePermissionsData} objects containing the page permissions data
	 */
	public LinkedList<PagePermissionsData> getPages(){
		// Returns the same list given to or built by the constructor, holding the objects the
		// table edited.
		return this.pages;
	}
	
	/**
	 * Method to indicate if the permissions data was modified
	 * @return <code>TRUE</code> if the permissions data was modified. Otherwise <code>FALSE</code> is returned.
	 */
	public boolean isModified() {
		// Set by every write to the checkbox column, including writes made by Select All, and
		// never cleared, so checking and then unchecking a box still gives true.
		return this.modified;
	}

	/**
	 * Method to perform any dialog specific post-initialization routines
	 */
	private void afterInit() {
	}
	
	/**
	 * Method to apply enabled/disabled colors to the list of controls on this dialog
	 */
	private void applyEnabledColors(){
		if (pagesTable.isEnabled()){
			selectAllBox.setBackground(Color.WHITE);
			pagesTable.setBackground(Color.WHITE);
		} else {
			selectAllBox.setBackground(new Color(240, 240, 240));
			pagesTable.setBackground(new Color(240, 240, 240));
		}
		// updateUI reinstalls the checkbox look, then reapplies the header font, border and colors
		// through applyHeaderStyle.
		selectAllBox.updateUI();
	}
	
	
	/**
	 * The {@link AbstractTableModel} for the page permissions {@link JTable} objects.
	 */
	private class PermissionsTableModel extends AbstractTableModel {
		
		// Column Names
		private final List<String> columnNames = Arrays.asList(new String[]{"<html>Select<br>All</html>", "Page Name"});
		
		/**
		 *Get the Class of the Column.
		 *@param column Indicates the column to get the Class for
		 *@return the Class
		 */
		public Class<?> getColumnClass(int column) {
			// Returning Boolean makes JTable use its checkbox renderer and editor for column 0.
			if (column == 0) {
				return Boolean.class;
			} else {
				return String.class;
			}
		}
		
		public String getColumnName(int column) {
			// Column 0's header renderer returns itself whatever this text is, so only the Page
			// Name header shows its name.
			return columnNames.get(column);
		}
		
		public int getColumnCount() {
			return columnNames.size();
		}
		
		public int getRowCount() {
			return pages.size();
		}

		public Object getValueAt(int row, int column) {
			switch (column) {
			case 0:
				// Page Permission checkbox value
				return pages.get(row).isAllowed();
			case 1:
				// Page Name
				return pages.get(row);
			default:
				return null;
			}
		}
		
		/**
		 * Only column 0 is written, and the cast expects a Boolean, which both the checkbox editor
		 * and the Select All loop supply. For example, checking the box in row 2 calls
		 * setValueAt(true, 2, 0), which sets that page's allowed flag and modified, and tells the
		 * table and the Select All header of the change.
		 */
		public void setValueAt(Object value, int row, int column) {
			switch (column) {
			case 0:
				// Page Permission checkbox value
				pages.get(row).setAllowed((Boolean) value);
				modified = true;
				fireTableCellUpdated(row, column);
				break;
			default:
			}
		}

		/**
		 *Determines if a row and/or column is editable.
		 *@param row Determines if this row is editable
		 *@param col Determines if this column is editable
		 *@return <code>TRUE</code> if the cell is editable; otherwise <code>FALSE</code> is returned
		 */
		public boolean isCellEditable(int row, int col) {
			if (col == 0) {
				return true;
			} else {
				return false;
			}
		}
	}
	
	/**
	 * Header renderer that shows a Select All checkbox for a Boolean column
	 * and checks or unchecks all rows of that column when clicked.
	 */
	class SelectAllHeaderRenderer extends JCheckBox implements TableCellRenderer{
		
		// Table
		private JTable table;
		
		// Model
		private TableModel model;
		
		// Header
		private JTableHeader header;
		
		// Header's Column Model
		private TableColumnModel columnModel;
		
		// Model Column (integer column number in the model, not view)
		private int modelColumn;
		
		// View Column (integer column number in the view, not model; selected when click occurs)
		private int clickedColumn;
				
		/**
		 * Keeps the table's model, header and column model as they are at this point. It registers
		 * three listeners: one on its own item changes, one for mouse clicks on the header, and
		 * one on the model.
		 */
		public SelectAllHeaderRenderer(final JTable table, final int modelColumn){
			super("Select All");
					
			this.table = table;
			
			model = table.getModel();
			
			this.modelColumn = modelColumn;
			
			header = table.getTableHeader();
			
			columnModel = table.getColumnModel();
			
			applyHeaderStyle();
	
			ItemListener itemListener = new SelectAllItemListener();
			addItemListener(itemListener);
			
			MouseListener headerClickListener = new HeaderClickListener();
			header.addMouseListener(headerClickListener);
			
			TableModelListener modelListener = new ModelChangeListener();
			model.addTableModelListener(modelListener);
		}
		
		/**
		 * Returns a checkbox (this object, a JCheckBox) for all cells in the header
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
			// Every header cell that uses this renderer gets this same checkbox, whatever value,
			// selection or focus is passed in.
			return this;
		}
		
		private class SelectAllItemListener implements ItemListener{
			/**
			 * Runs on each state change, whether it comes from a header click or from doClick in
			 * the model listener. It flips the label and writes the new state into every row of
			 * clickedColumn, which is a view index that table.setValueAt maps to the model. For
			 * example, with three rows and the box turning on, rows 0, 1 and 2 are all set to
			 * true.
			 */
			public void itemStateChanged(ItemEvent itemEvent){
				boolean selected = (itemEvent.getStateChange() == ItemEvent.SELECTED);
							
				setText(selected ? "Deselect All" : "Select All");
				
				int modelRows = table.getRowCount();
				
				for(int i = 0; i < modelRows; i++)
					table.setValueAt(selected, i, clickedColumn);
			}
		}
		
		/**
		 * Swing calls updateUI on a look-and-feel change, which resets the checkbox to its own
		 * defaults, so the header style must be applied again afterwards.
		 */
		public void updateUI(){
			super.updateUI();
			
			applyHeaderStyle();
		}
		
		/**
		 * Takes the font, border and foreground from the TableHeader defaults, so the checkbox
		 * matches the other header cells.
		 */
		private void applyHeaderStyle(){
			setFont(UIManager.getFont("TableHeader.font"));
			
			setBorder(UIManager.getBorder("TableHeader.cellBorder"));
			
			setBackground(Color.WHITE);
			
			setForeground(UIManager.getColor("TableHeader.foreground"));
		}
		
		private class HeaderClickListener extends MouseAdapter {
			/**
			 * A renderer is only painted and never placed in the header, so clicks must be caught
			 * on the header and passed on through doClick. The clicked view column is mapped to
			 * its model index, so the toggle still works after columns are dragged into another
			 * order.
			 */
			public void mouseClicked(MouseEvent mouseEvent){
				Point p = mouseEvent.getPoint();
				
				clickedColumn = header.columnAtPoint(p);
				
				// Select only if table modelColumn was clicked, else do nothing
				if(columnModel.getColumn(clickedColumn).getModelIndex() == modelColumn)
					doClick();
			}
		}
		
		private class ModelChangeListener implements TableModelListener {
			public void tableChanged(TableModelEvent tableModelEvent){
				// When every row has come to hold one state while the header shows the other,
				// doClick brings the header back in line. The repaint is needed because the header
				// shows the checkbox's new state only when it is painted again.
				if(shouldToggleSelectAll()) {
					doClick();
					
					header.repaint();
				}
			}
		}		
		
		/**
		 * Toggle Select All in Header if:						<br><br>
		 * 1) All rows in the column are checked AND the header is not checked OR 	<br>
		 * 2) All rows in the column are unchecked AND the header is checked 
		 */
		private boolean shouldToggleSelectAll(){
			// Both flags start true and are ANDed with each row's value and with its negation. For
			// example, rows true, true, true with the header unchecked leave allCheckedTemp true,
			// so the result is true. Rows true, false clear both flags, so the result is false.
			boolean allCheckedTemp = true;
			boolean allUncheckedTemp = true;
			int modelRows = model.getRowCount();
			for(int i = 0; i < modelRows; i++){
				// The cast expects the column to hold Boolean values, as column 0 of
				// PermissionsTableModel does.
				boolean value = ((Boolean) model.getValueAt(i, modelColumn)).booleanValue();
				allCheckedTemp &= value;
				allUncheckedTemp &= !value;
			}
	
			return (allCheckedTemp && !isSelected()) || (allUncheckedTemp && isSelected());
		}
	}

}
