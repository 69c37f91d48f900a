/*
 * Wraps a ModuleSlotTable in a scroll pane laid out with GroupLayout, and passes state save,
 * restore and refresh calls to that table. The table is created in the constructor, so the passing
 * methods depend on buildLayout having run first.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Panel holding the module slot table inside a scroll pane.
 */
public class ModuleConfigPanel extends JPanel {

	private ModuleSlotTable table = null;

	public ModuleConfigPanel() {
		buildLayout();
	}

	public JComponent getComponent() {
		return this;
	}

	public ModuleSlotTable getTable() {
		return table;
	}

	public Object[] getTableState() {
		return table.getTableState();
	}

	/**
	 * After restoring, the table also appends a blank module row.
	 */
	public void setTableState(Object[] stateArray) {
		table.setTableState(stateArray);
	}

	public void refresh() {
		// Collapses every row and child table before the modules are cleared.
		table.resetTable();
	}

	private void buildLayout() {

		JScrollPane scrollPane;
		javax.swing.GroupLayout layout;

		table = new ModuleSlotTable();
		scrollPane = new javax.swing.JScrollPane();
		scrollPane.setViewportView(table);
		scrollPane.getViewport().setMinimumSize(new Dimension(10, 10));
		layout = new javax.swing.GroupLayout(this);
		// The scroll pane sits between container gaps, prefers 430 pixels wide and may grow up to
		// Short.MAX_VALUE.
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap()
						.addComponent(scrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 430, Short.MAX_VALUE)
						.addContainerGap()));
		// Vertically it prefers 278 pixels, with the same gaps and growth.
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(javax.swing.GroupLayout.Alignment.TRAILING,
						layout.createSequentialGroup().addContainerGap().addComponent(scrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 278,
								Short.MAX_VALUE).addContainerGap()));
		setLayout(layout);
	}
}
