/*
 * Edits up to four interrupt assignments of a brick CPU module in a fixed four-row table whose
 * columns are the point label, the trigger method and the ISR task. The constructor builds the
 * table, fills every cell with an empty CellValue, then loads the module's existing assignments
 * into consecutive rows. The assignments map and the table rows are kept side by side. Rows are
 * matched back to point IDs by parsing the "Point n" label, so verify and saveAssignments work
 * only from what the table shows, and saving replaces the module's whole assignment map.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.p1.BrickCpuModule;
import com.renlalio.common.model.plc.p1.BrickInterruptAssignment;
import com.renlalio.common.model.project.AdcTask;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import unnamed.CellValue;
import unnamed.EditableTable;
import unnamed.ValueComboBox;
import unnamed.Operand;
import unnamed.ValueTextField;
import unnamed.ResourceLoader;
import unnamed.TabbedTablePanel;
import unnamed.ValueControl;

/**
 * Panel used to assign interrupt trigger methods and ISR tasks to input points of a brick CPU module.
 */
public class BrickInterruptPanel extends ModulePanel implements TabbedTablePanel {
	private EditableTable table;
	/**
	 * Maps point ID to assignment; its size limits how many rows can be filled.
	 */
	private HashMap<Integer, BrickInterruptAssignment> assignments = new HashMap<Integer, BrickInterruptAssignment>();
	private BrickCpuModule cpuModule;
	@SuppressWarnings("unused")
	private AdcPlc plc;
	
	/**
	 * Order matters: buildLayout creates the table, initTable puts CellValue objects in every
	 * cell, and only then can loadAssignments write into those cells.
	 */
	public BrickInterruptPanel(AdcPlc plc, BrickCpuModule cpuModule) {
		this.cpuModule = cpuModule;
		this.plc = plc;
		buildLayout();
		initTable();
		loadAssignments();
	}
	
	private void loadAssignments() {
		for (Integer pointId : cpuModule.getInterruptAssignments().keySet()) {
			BrickInterruptAssignment assign = cpuModule.getInterruptAssignments().get(pointId);
			addAssignment(assign);
		}
	}

	private void initTable() {
		// One editor per column: free text for the point label, then the trigger combo and the ISR
		// task combo.
		ValueControl vc[] = new ValueControl[3];
		
		vc[0] = new ValueTextField();

		ValueComboBox combo = new ValueComboBox();
		// Stored trigger codes are 0, 1, 2 and 4. Code 0 means no trigger, which verify rejects
		// for any row that holds a point.
		combo.setOptions(Arrays.asList("No Trigger Selected","Edge Trigger","HI Level Trigger","LO Level Trigger"), Arrays.asList(0,1,2,4));
		vc[1] = combo;

		combo = new ValueComboBox();
		Vector<List<?>> isrChoices = getIsrTaskOptions();
		combo.setOptions((List<String>)isrChoices.get(0), (List<Integer>)isrChoices.get(1));
		vc[2] = combo;

		super.setupTable(table, vc, Arrays.asList());
		
		DefaultTableModel model = (DefaultTableModel)table.getModel();
		// Every cell of the four-by-three grid gets an empty CellValue. The raw model starts with
		// nulls, and addAssignment, removeAssignment, verify and saveAssignments all cast cells to
		// CellValue.
		for (int j = 0; j < 4; j++) {
			for (int k = 0; k < 3; k++) {
				model.setValueAt(new CellValue(null), j, k);
			}
		}
		model.fireTableDataChanged();
	}

	private void buildLayout() {
		setLayout(new GridBagLayout());
		table = new EditableTable();
		Object[][] data = new Object[4][3];
		String[] colNames = new String[] { "Input Point", "Trigger Method", "ISR Task" };
		@SuppressWarnings("serial")
		DefaultTableModel model = new DefaultTableModel(data, colNames) {
			// The point column is never editable, and the other columns only on rows that hold a
			// point label. Blank rows cannot be edited.
			@Override
			public boolean isCellEditable(int row, int col) {
				boolean editable = (col != 0);
				if (editable) {
					Object pid = getValueAt(row, 0);
					editable = (pid instanceof CellValue && ((CellValue)pid).getValue() != null);
				}
				return editable;
			}
		};
		table.setModel(model);
		JScrollPane scroll = new JScrollPane();
		scroll.setPreferredSize(new Dimension(380, 200));
		scroll.setViewportView(table);
		add(scroll, new GridBagConstraints(0, 0, 4, 1, 1, 0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(30, 0, 0, 0), 0, 0));
		add(Box.createVerticalStrut(30), new GridBagConstraints(0, 1, 4, 1, 0, 1, GridBagConstraints.WEST,
				GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
	}
	private Vector<List<?>> getIsrTaskOptions() {
		Vector<List<?>> result = new Vector<List<?>>();
		List<Integer> values = new ArrayList<>();
		List<String> descs = new ArrayList<>();
		descs.add("ISR Not Selected");
		values.add(0);
		// Entry 0 always means no ISR; each task returned for the project follows with its name
		// and task number.
		for (AdcTask task : com.renlalio.apps.pac.util.ProjectManager.getCurrentProject().getTasksOrdered(5)) {
			descs.add(task.getName());
			values.add(task.getTaskNumber());
		}
		// The lone description is replaced with a notice while value 0 stays, so the combo still
		// pairs one text with one value.
		if (descs.size() == 1) {//No ISR Task available
			descs.clear();
			descs.add("<No Available ISR Tasks>");
		}
		result.add(descs);
		result.add(values);
		return (result);
	}

	/**
	 * The row written is the one already holding the point, or else the first blank row.
	 */
	public boolean addAssignment(BrickInterruptAssignment assignment) {
		boolean added = (assignments.size() < 4);//Up to 4 interrupts can be specified
		if (added) {
			assignments.put(assignment.getPointId(), assignment);
			int newRow = findAssignmentRow(assignment.getPointId());//Zero-based row number
			DefaultTableModel model = (DefaultTableModel)table.getModel();
			((CellValue)model.getValueAt(newRow, 0)).setNewValue("Point " + assignment.getPointId());
			((CellValue)model.getValueAt(newRow, 1)).setNewValue(assignment.getEdge());
			((CellValue)model.getValueAt(newRow, 2)).setNewValue(assignment.getTaskId());
			model.fireTableDataChanged();
		}
		return(added);
	}

	private int findAssignmentRow(int pointId) {
		DefaultTableModel model = (DefaultTableModel)table.getModel();
		int blank = -1;
		for (int row = 0; row < model.getRowCount(); ++row) {
			Object label = ((CellValue)model.getValueAt(row, 0)).getValue();
			if (label == null) {
				if (blank < 0)
					blank = row;
			} else if (label.equals("Point " + pointId)) {
				return row;
			}
		}
		return blank;
	}

	/**
	 * Removes the point from the map and blanks its row in place instead of shifting later rows
	 * up: the label becomes null and trigger and task reset to 0. An unknown point ID changes
	 * nothing but still triggers a revalidate.
	 */
	public void removeAssignment(int pointId) {
		BrickInterruptAssignment assign = assignments.get(pointId);
		if (assign != null) {
			DefaultTableModel model = (DefaultTableModel)table.getModel();
			assignments.remove(pointId);
			for (int row = 0; row < model.getRowCount(); ++row) {
				CellValue pid = (CellValue)model.getValueAt(row, 0);
				Integer id;
				try {
					// Parses the label by cutting at index 5 and trimming: "Point 3" gives " 3"
					// and then 3. Blank rows hold null, so the call throws and the catch records
					// the row as having no point.
					id = Integer.parseInt(((String)pid.getValue()).substring("Point ".length()-1).trim());
				} catch (Exception e) {
					id = null;
				}
				if(id != null && id == pointId) {
					pid.updateValue(null);
					((CellValue)model.getValueAt(row, 1)).updateValue(0);
					((CellValue)model.getValueAt(row, 2)).updateValue(0);
					model.fireTableDataChanged();
				}
			}
		}
		revalidate();
	}
	
	/**
	 * Ensures input points that are assigned actions also have triggers specified.
	 * @return <b>true</b> if all user entered values meet requirements.
	 */
	protected boolean verify() {
		boolean passed = true;
		
		// Commits any cell still being edited so the checks see its latest value.
		if (table.isEditing())
			table.getCellEditor().stopCellEditing();

		String point = "Point ";
		DefaultTableModel model = (DefaultTableModel)table.getModel();
		for (int i = 0; i < 4; i++) {
			CellValue pid = (CellValue)model.getValueAt(i,0);
			Integer id;
			try {
				id = Integer.parseInt(((String)pid.getValue()).substring(point.length()-1).trim());
			} catch (Exception e) {
				id = null;
			}
			if(id != null) {
				// A missing trigger is an error that stops the scan at the first such row. A
				// missing ISR task only warns and still lets the check pass.
				if ((Integer)((CellValue)model.getValueAt(i, 1)).getValue() == 0) {
					MessageDialogs.showError(this, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "P1BRICK_ERROR_TRIG_NOT_SEL", id), 
							ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ERROR"));
					passed = false;
					break;
				}
				if (passed && (Integer)((CellValue)model.getValueAt(i, 2)).getValue() == 0) {
					MessageDialogs.showWarning(this, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "P1BRICK_WARN_ISR_NOT_SEL", id), 
							ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "WARNING"));
				}
			}
		}
		return(passed);
	}

	/**
	 * Rebuilds the assignment map from every row with a parseable point label and always saves it,
	 * so removed rows drop out and unchanged rows are written again.
	 */
	public void saveAssignments(HashMap<Object, HashMap<String, Object>> modMap) {
		if (table.isEditing())
			table.getCellEditor().stopCellEditing();

		HashMap<Object, Object> assignMap = new HashMap<>();
		DefaultTableModel model = (DefaultTableModel)table.getModel();
		for (int row = 0; row < 4; row++) {
			CellValue pid = (CellValue)model.getValueAt(row, 0);
			Integer id;
			try {
				id = Integer.parseInt(((String)pid.getValue()).substring("Point ".length()-1).trim());
			} catch (Exception e) {
				id = null;
			}
			if(id != null ) {
				// The row's point ID becomes both the new assignment's ID and its map key.
				BrickInterruptAssignment assignment = new BrickInterruptAssignment(id);
				assignment.setEdge((Integer)((CellValue)model.getValueAt(row, 1)).getValue());
				assignment.setTaskId((Integer)((CellValue)model.getValueAt(row, 2)).getValue());
				assignMap.put(id,  assignment);
			}
		}
		saveValue(modMap, cpuModule, "InterruptAssignments", assignMap);
	}

	/**
	 * The tabbed-table hooks are not used by this panel: it reports no entries, no tables and a
	 * row limit of 0, and ignores row events.
	 */
	@Override
	public HashMap<String, Object> getEntries(HashMap<String, Object> modMap, int col) {
		return null;
	}

	@Override
	public void onRowAdded(int row) {}

	@Override
	public void onRowRemoved(int row) {}

	@Override
	public int getMaxRows() {
		return 0;
	}

	@Override
	public List<? extends JTable> getTables() {
		return null;
	}

	/**
	 * Returns an empty list on each call, since no widget in this panel binds a tag.
	 */
	@Override
	public List<Operand> getDataTags() { 
		return new ArrayList<Operand>();
	}

	@Override
	public boolean canVerify() {
		return true;
	}
}
