/*
 * Modal dialog for defining HMI roles, each a named list of pages with an allowed flag. The upper
 * table holds one editable row per editor of every HMI, and its header checkbox sets or clears all
 * rows at once. Add and Update copy those checkboxes into a new list stored under the typed role
 * name in HMIPermissionsManager, Edit loads a stored role back into the checkboxes, and Delete
 * removes the selected role. The lower table lists the roles with their count of allowed pages.
 * The role name field, the Edit state kept in editingRoleName and the role table selection
 * together decide which buttons are enabled.
 */
package com.renlalio.apps.pac.plc;

import com.renlalio.common.model.hmi.Editor;
import com.renlalio.common.model.hmi.HMI;
import com.renlalio.common.model.hmi.HMIDataManager;
import com.renlalio.common.model.hmi.HMIPermissionsManager;
import com.renlalio.common.model.hmi.PagePermissionsData;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import unnamed.LadderObjectMapDialog;

public class RolePermissionsDialog extends JDialog {

	private JTable pageTable;
	private HMIDataManager hmiDataManager = HMIDataManager.getInstance();
	private HMIPermissionsManager permissionsManager = HMIPermissionsManager.getInstance();
	/**
	 * Map from role name to page list, taken from the permissions manager; role existence checks
	 * and the role table rows both read it.
	 */
	private HashMap<String, LinkedList<PagePermissionsData>> rolePermissions = null;
	/**
	 * Working checkbox state behind the upper table, one entry per HMI page; saved roles get
	 * copies, never these objects.
	 */
	private LinkedList<PagePermissionsData> pagePermissions = null;
	private JScrollPane pageTableScrollPane = null;
	private SelectAllHeaderRenderer selectAllBox = null;
	private JTextField roleNameField;
	private JTable roleTable;
	private JButton updateButton;
	private JButton addButton;
	private JButton editButton;
	private JButton deleteButton;
	/**
	 * Name of the role loaded by Edit, or null; Update deletes the role under this name before
	 * saving, so a role can be renamed.
	 */
	private String editingRoleName;

	/**
	 * Initialize the contents of the dialog.
	 */
	public RolePermissionsDialog(Window owner) {
		super(owner);
		setModal(true);
		setResizable(false);
		setPreferredSize(new Dimension(373, 536));
		setTitle("HMI Page Permissions");
		setIconImage(Toolkit.getDefaultToolkit().getImage(LadderObjectMapDialog.class.getResource("/apps/images/useraccounts/user_edit.png")));

		// One row is built per editor of every HMI, with a PagePermissionsData holding the editor
		// name as its page.
		pagePermissions = new LinkedList<PagePermissionsData>();
		rolePermissions = permissionsManager.getPermissionsData();
		if (pagePermissions.isEmpty()) {
			for (HMI hmi: hmiDataManager.getHMIs()) {
				for (Editor editor: hmi.getEditors()) {
					pagePermissions.add(new PagePermissionsData(editor.getName()));
				}
			}
		}

		// Dialog ok and cancel buttons

		JButton okButton = new JButton("OK");
		// OK and Cancel both only close the dialog; Add, Update and Delete have already written to
		// the permissions manager.
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				RolePermissionsDialog.this.dispose();
			}
		});

		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				RolePermissionsDialog.this.dispose();
			}
		});

		JPanel panel = new JPanel();
		panel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, new Color(255, 255, 255), new Color(160, 160, 160)), "Role Configuration", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));


		// Layout of frame body

		GroupLayout groupLayout = new GroupLayout(getContentPane());
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.TRAILING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.TRAILING)
						.addComponent(panel, GroupLayout.DEFAULT_SIZE, 337, Short.MAX_VALUE)
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(okButton, GroupLayout.PREFERRED_SIZE, 47, GroupLayout.PREFERRED_SIZE)
							.addGap(6)
							.addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)))
					.addContainerGap())
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(10)
					.addComponent(panel, GroupLayout.PREFERRED_SIZE, 448, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(okButton, Alignment.TRAILING)
						.addComponent(cancelButton, Alignment.TRAILING))
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		// pageTable

		pageTable = new JTable();
		// Column 0 is the allowed checkbox and column 1 the page name.
		pageTable.setModel(new PagePermissionsTableModel());
		pageTable.getColumnModel().getColumn(0).setMinWidth(85);
		pageTable.getColumnModel().getColumn(1).setMinWidth(220);
		pageTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		TableColumn column = pageTable.getColumnModel().getColumn(0);
		// The header of column 0 is drawn by a checkbox that also listens for header clicks and
		// row changes.
		selectAllBox = new SelectAllHeaderRenderer(pageTable, 0);
		column.setHeaderRenderer(selectAllBox);

		pageTableScrollPane = new JScrollPane(pageTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		pageTableScrollPane.setBorder(new LineBorder(Color.GRAY));

		// role name

		JLabel roleNameLabel = new JLabel("Role Name");

		roleNameField = new JTextField();
		roleNameField.setColumns(10);
		// Button states are recomputed on each key release, so Add and Update follow the typed
		// name.
		roleNameField.addKeyListener(new KeyListener() {

			public void keyTyped(KeyEvent e) {}

			public void keyReleased(KeyEvent e) {
				updateButtonStates();
			}

			public void keyPressed(KeyEvent e) {}

		});


		// Roles Table

		JLabel rolesLabel = new JLabel("Roles");

		// The scroll pane starts with no view; roleTable becomes its viewport once it is created
		// below.
		JScrollPane pane = new JScrollPane((Component) null, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		pane.setBorder(new LineBorder(Color.GRAY));

		// Control Buttons

		 addButton = new JButton("Add");
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Saves the checkboxes under the typed name, refreshes the role list and leaves
				// edit mode; a full data change clears the JTable selection, so updateButtonStates
				// then disables Edit and Delete.
				saveRole();
				((AbstractTableModel) roleTable.getModel()).fireTableDataChanged();
				updateButtonStates();
				updateButton.setEnabled(false);
				editingRoleName = null;
			}
		});

		deleteButton = new JButton("Delete");
		deleteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Delete is enabled only while a row is selected, so the selected row index is
				// valid here.
				String roleName = (String) roleTable.getValueAt(roleTable.getSelectedRow(), 0);
				HMIPermissionsManager.getInstance().removeRole(roleName);
				((AbstractTableModel) roleTable.getModel()).fireTableDataChanged();
				updateButtonStates();
			}
		});

		editButton = new JButton("Edit");
		editButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editingRoleName = roleNameField.getText();
				// All checkboxes are cleared first, so only the loaded role's allowed pages end up
				// checked.
				clearPageSelections();
				int selectedRow = roleTable.getSelectedRow();
				String roleName = (String) roleTable.getValueAt(selectedRow, 0);
				roleNameField.setText(roleName);
				// Only allowed pages are copied back; a page of the role that matches no current
				// HMI editor gets null from findPagePermission and is skipped.
				for (PagePermissionsData pagePermission: HMIPermissionsManager.getInstance().getRole(roleName)) {
					if (pagePermission.isAllowed()) {
						PagePermissionsData data = findPagePermission(pagePermission.getPage());
						if (data != null) {
							data.setAllowed(pagePermission.isAllowed());
						}
					}
				}
				((AbstractTableModel) pageTable.getModel()).fireTableDataChanged();
				updateButtonStates();
				updateButton.setEnabled(true);

				// editingRoleName now holds the loaded role's name, which Update removes before
				// saving under the field text.
				editingRoleName = roleNameField.getText();
			}
		});
		
		updateButton = new JButton("Update");
		updateButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Example: Edit loads "Operator", the field is changed to "Op2", and Update
				// removes "Operator" and saves the checkboxes as "Op2". Without an Edit, the role
				// under the typed name is replaced.
				String roleName = roleNameField.getText();
				if (editingRoleName != null) {
					roleName = editingRoleName;
				}
				HMIPermissionsManager.getInstance().removeRole(roleName);
				saveRole();
				((AbstractTableModel) roleTable.getModel()).fireTableDataChanged();
				updateButton.setEnabled(false);
				editingRoleName = null;
				updateButtonStates();
			}
		});

		GroupLayout gl_panel = new GroupLayout(panel);
		gl_panel.setHorizontalGroup(
			gl_panel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panel.createSequentialGroup()
					.addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_panel.createSequentialGroup()
							.addContainerGap()
							.addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
								.addGroup(gl_panel.createSequentialGroup()
									.addComponent(roleNameLabel)
									.addPreferredGap(ComponentPlacement.RELATED)
									.addComponent(roleNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(ComponentPlacement.RELATED, 38, Short.MAX_VALUE)
									.addComponent(addButton)
									.addPreferredGap(ComponentPlacement.RELATED)
									.addComponent(updateButton, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(ComponentPlacement.RELATED))
								.addGroup(gl_panel.createSequentialGroup()
									.addComponent(rolesLabel)
									.addPreferredGap(ComponentPlacement.RELATED, 160, Short.MAX_VALUE)
									.addComponent(editButton)
									.addPreferredGap(ComponentPlacement.RELATED)
									.addComponent(deleteButton)
									.addPreferredGap(ComponentPlacement.RELATED))
								.addGroup(gl_panel.createSequentialGroup()
									.addGap(10)
									.addComponent(pane, GroupLayout.DEFAULT_SIZE, 296, Short.MAX_VALUE))))
						.addGroup(gl_panel.createSequentialGroup()
							.addGap(20)
							.addComponent(pageTableScrollPane, GroupLayout.DEFAULT_SIZE, 296, Short.MAX_VALUE)))
					.addGap(10))
		);
		gl_panel.setVerticalGroup(
			gl_panel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panel.createSequentialGroup()
					.addGroup(gl_panel.createParallelGroup(Alignment.BASELINE)
						.addComponent(roleNameLabel)
						.addComponent(roleNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(updateButton)
						.addComponent(addButton))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(pageTableScrollPane, GroupLayout.PREFERRED_SIZE, 176, GroupLayout.PREFERRED_SIZE)
					.addGap(11)
					.addGroup(gl_panel.createParallelGroup(Alignment.BASELINE)
						.addComponent(rolesLabel)
						.addComponent(deleteButton)
						.addComponent(editButton))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(pane, GroupLayout.PREFERRED_SIZE, 176, GroupLayout.PREFERRED_SIZE)
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		roleTable = new JTable();
		roleTable.setModel(new RoleTableModel());
		// Edit and Delete follow the role selection directly; updateButtonStates applies the same
		// rule.
		roleTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			public void valueChanged(ListSelectionEvent e) {
				boolean enabled = roleTable.getSelectedRowCount() != 0;
				deleteButton.setEnabled(enabled);
				editButton.setEnabled(enabled);
			}

		});
		
		roleTable.getColumnModel().getColumn(0).setMinWidth(85);
		roleTable.getColumnModel().getColumn(1).setMinWidth(220);
		roleTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		pane.setViewportView(roleTable);
		panel.setLayout(gl_panel);

		getContentPane().setLayout(groupLayout);
		// Runs once before pack, so the header colors and button states match an empty field and
		// no selection.
		updateSelectAllStyle();
		updateButtonStates();
		pack();
	}
	
	/**
	 * Linear search by page name; returns the first match, or null when no row has that page.
	 */
	private PagePermissionsData findPagePermission(String page) {
		PagePermissionsData data = null;
		for (PagePermissionsData permission: pagePermissions) {
			if (page.equals(permission.getPage())) {
				data = permission;
				break;
			}
		}
		return data;
	}
	
	/**
	 * Builds new PagePermissionsData objects, so the stored role does not change when the
	 * checkboxes are edited later; addRole receives the raw field text as the role name.
	 */
	private void saveRole() {
		LinkedList<PagePermissionsData> list = new LinkedList<PagePermissionsData>();
		for (PagePermissionsData pagePermission: pagePermissions) {
			PagePermissionsData data = new PagePermissionsData();
			data.setPage(pagePermission.getPage());
			data.setAllowed(pagePermission.isAllowed());
			list.add(data);
		}
		this.permissionsManager.addRole(this.roleNameField.getText(), list);
	}
	
	private void updateButtonStates() {
		boolean roleExists = roleExists(roleNameField.getText());
		// Add is enabled only for a new, non-empty name, and Update only for a non-empty name
		// already in rolePermissions or while a role loaded by Edit is being changed. Whitespace
		// counts as non-empty.
		addButton.setEnabled(!roleExists && !"".equals(roleNameField.getText()));
		updateButton.setEnabled((roleExists || editingRoleName != null) && !"".equals(roleNameField.getText()));
		boolean enabled = roleTable.getSelectedRowCount() != 0;
		deleteButton.setEnabled(enabled);
		editButton.setEnabled(enabled);
	}
	
	/**
	 * Goes through the table, so the model's setValueAt writes false into each pagePermissions
	 * entry.
	 */
	private void clearPageSelections() {
		int rowCount = this.pageTable.getRowCount();
		for (int row=0; row<rowCount; row++) {
			this.pageTable.setValueAt(false, row, 0);
		}
	}

	/**
	 * Shows the table and header checkbox white when the table is enabled and light grey
	 * otherwise; updateUI then reapplies the header font, border and colors.
	 */
	private void updateSelectAllStyle() {
		if (this.pageTable.isEnabled()) {
			this.selectAllBox.setBackground(Color.WHITE);
			this.pageTable.setBackground(Color.WHITE);
		}
		else {
			this.selectAllBox.setBackground(new Color(240,240,240));
			this.pageTable.setBackground(new Color(240,240,240));
		}
		this.selectAllBox.updateUI();
	}
	

	/**
	 * Counts entries with the allowed flag set, for the role table's second column.
	 */
	private int countAllowedPages(LinkedList<PagePermissionsData> permissionsData) {
		int count = 0;
		for (PagePermissionsData permission: permissionsData) {
			if (permission.isAllowed()) {
				count++;
			}
		}
		return count;
	}
	
	/**
	 * Exact, case-sensitive match against the keys of rolePermissions.
	 */
	private boolean roleExists(String roleName) {
		return this.rolePermissions.keySet().contains(roleName);
	}
	
	/**
	 * Model for the page table, backed directly by pagePermissions; only the checkbox column is
	 * editable.
	 */
	private class PagePermissionsTableModel extends AbstractTableModel {

		
		private final List<String> columnNames =
			Arrays.asList(new String[] { "<html>Select<br>All</html>", "Page Name" });

		public Class<?> getColumnClass(int columnIndex) {
			switch (columnIndex) {
			case 0:
				return Boolean.class;
			case 1:
			default:
				return String.class;
			}
		}
		
		public String getColumnName(int columnIndex) {
			return columnNames.get(columnIndex);
		}
		
		public int getColumnCount() {
			return columnNames.size();
		}

		public int getRowCount() {
			return RolePermissionsDialog.this.pagePermissions.size();
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			switch (columnIndex) {
			case 0:
				return RolePermissionsDialog.this.pagePermissions.get(rowIndex).isAllowed();
			case 1:
				// Returns the PagePermissionsData itself; the cell shows its toString().
				return RolePermissionsDialog.this.pagePermissions.get(rowIndex);
			default:
				return null;
			}
		}
		
		@Override
		public void setValueAt(Object value, int rowIndex, int columnIndex) {
			switch (columnIndex) {
			case 0:
				// Writes straight into the shared entry and fires no TableModelEvent, so the
				// header checkbox resyncs only when a caller fires a change, as Edit does.
				RolePermissionsDialog.this.pagePermissions.get(rowIndex).setAllowed((Boolean)value);
				break;
			default:
			
			}
		}
		
		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			switch (columnIndex) {
			case 0:
				return true;
			default:
				return false;
			}
		}

	}

	/**
	 * Read-only view of rolePermissions, with one row per role name.
	 */
	private class RoleTableModel extends AbstractTableModel {

		private final List<String> columnNames =
			Arrays.asList(new String[] { "Role Name", "Group/Page" });

		public Class<?> getColumnClass(int columnIndex) {
			return String.class;
			
		}
		
		public String getColumnName(int columnIndex) {
			return columnNames.get(columnIndex);
		}
		
		public int getColumnCount() {
			return columnNames.size();
		}

		public int getRowCount() {
			return RolePermissionsDialog.this.rolePermissions.size();
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			// Rows follow the HashMap's key iteration order, which is unsorted and can shift as
			// roles are added or removed; the key set is copied to an array on each cell read.
			String roleName = (String)RolePermissionsDialog.this.rolePermissions.keySet().toArray()[rowIndex];
			switch (columnIndex) {
			case 0:
				return roleName;
			case 1:
				// The count comes from the manager's stored list for the role, not from
				// rolePermissions.
				LinkedList<PagePermissionsData> permissions = HMIPermissionsManager.getInstance().getRole(roleName);
				return "Access Page Count: " + countAllowedPages(permissions);
			default:
				return null;
			}
		}
		
		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return false;
		}
	}
	
	/**
	 * Checkbox used as the header renderer of one column. A header click on that column toggles it
	 * and writes its state into every row, and a model change that leaves all rows checked or all
	 * unchecked toggles it to match.
	 */
	class SelectAllHeaderRenderer extends JCheckBox implements TableCellRenderer {


		private JTable table;

		private TableModel tableModel;

		private JTableHeader header;

		private TableColumnModel columnModel;

		private int modelColumn;

		/**
		 * View column of the last header click; it stays 0 until the header is clicked, so a
		 * toggle from RowChangeListener writes to column 0.
		 */
		private int clickedColumn;


		public SelectAllHeaderRenderer(JTable table, int modelColumn) {
			super("Select All");
			this.table = table;
			this.tableModel = table.getModel();
			this.modelColumn = modelColumn;
			this.header = table.getTableHeader();
			this.columnModel = table.getColumnModel();

			applyHeaderStyle();
			addItemListener(new SelectAllItemListener());
			header.addMouseListener(new HeaderClickListener());
			// The listener is attached to the model captured here, not to whatever model the table
			// holds later.
			tableModel.addTableModelListener(new RowChangeListener());
		}


		/**
		 * Every header cell that uses this renderer draws the same checkbox instance; the
		 * arguments are ignored.
		 */
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			return this;
		}


		/**
		 * A look-and-feel change resets the component, so the header font, border and colors are
		 * applied again.
		 */
		public void updateUI() {
			super.updateUI();
			applyHeaderStyle();
		}


		private void applyHeaderStyle() { 
			setFont(UIManager.getFont("TableHeader.font"));
			setBorder(UIManager.getBorder("TableHeader.cellBorder"));
			setBackground(Color.WHITE);
			setForeground(UIManager.getColor("TableHeader.foreground"));
		}


		// True when the header checkbox state no longer matches the rows (all checked or all unchecked)
		private boolean allRowsSelected() {
			// Example: rows true, true, true with the box unchecked give allSelected true and a
			// true result; with zero rows both flags stay true, so the result is true whatever the
			// box state.
			boolean allSelected = true;
			boolean noneSelected = true;
			for (int row = 0; row < tableModel.getRowCount(); row++) {
				boolean selected =
					((Boolean) tableModel.getValueAt(row, modelColumn)).booleanValue();
				allSelected &= selected;
				noneSelected &= !selected;
			}
			return allSelected && !isSelected() || noneSelected && isSelected();
		}


		private class SelectAllItemListener implements ItemListener {

			public void itemStateChanged(ItemEvent e) {
				boolean selected = (e.getStateChange() == ItemEvent.SELECTED);
				// Each row is set through the table in clickedColumn, and the table converts that
				// view index to the model column.
				setText(selected ? "Deselect All" : "Select All");
				for (int row = 0; row < table.getRowCount(); row++) {
					table.setValueAt(selected, row, clickedColumn);
				}
			}
		}


		private class HeaderClickListener extends MouseAdapter {

			public void mouseClicked(MouseEvent e) {
				clickedColumn = header.columnAtPoint(e.getPoint());
				// check if we are clicking where the checkbox is rendered
				if (columnModel.getColumn(clickedColumn).getModelIndex() == modelColumn) {
					doClick();
				}
			}
		}


		private class RowChangeListener implements TableModelListener {

			public void tableChanged(TableModelEvent e) {
				if (allRowsSelected()) {
					// doClick flips the box and runs SelectAllItemListener, whose writes go
					// through setValueAt and fire no further event, so this does not recurse; the
					// repaint shows the new header state.
					doClick();
					header.repaint();
				}
			}
		}
	}
}
