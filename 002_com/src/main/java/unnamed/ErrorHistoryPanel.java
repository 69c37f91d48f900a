/*
 * Two-tab panel that shows a CPU's critical and non-critical error histories and lets the user
 * read or clear them over the active PLC link. Reading and clearing run on background threads that
 * call PlcFacade under a busy indicator, then hand new rows to the table models on the Swing
 * thread. Each time rows are set, a table gets at least 20, padded with blank ones. The buttons
 * follow the connection's "Online" property, and each change of it re-reads the history.
 */
package unnamed;

import com.renlalio.apps.pac.plc.CpuErrorRow;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.table.JoinedCellsTable;
import com.renlalio.apps.table.SortableTableModel2;
import com.renlalio.apps.ui.BusyIndicator;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.data.ByteUtils;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class ErrorHistoryPanel extends JPanel implements ActionListener, PropertyChangeListener {

	// The two tables
	JoinedCellsTable errorTable = null;
	JoinedCellsTable nonCritTable = null;

	// The "real" models
	SortableTableModel2 errorModel = null;
	/**
	 * errorModel backs the critical tab and receives error type 0; nonCritModel backs the
	 * non-critical tab and receives type 1.
	 */
	SortableTableModel2 nonCritModel = null;

	// The content to display in the panel
	JComponent content = null;

	private JButton clearButton;
	private JButton helpButton;
	private JButton readButton;
	private JideTabbedPane tabbedPane;

	/**
	 *
	 * Creates new form ErrorHistoryPanel
	 */
	public ErrorHistoryPanel() {

		// buildTabs creates the buttons and tables and returns this panel, so content is non-null
		// once it returns, which propertyChange checks.
		content = buildTabs();
		updateEnabledState();

		// updateEnabledState has already enabled the buttons when online; doClick on a disabled
		// button fires no action, so this order lets the first read happen.
		if (ConnectionState.isOnline()) {
			readButton.doClick();
		}

		ConnectionState.AddPropertyChangeListener(this);
	}

	/**
	 * Returns the tabbed container with two table panes inside
	 * of it.
	 * @return this panel
	 */
	private JComponent buildTabs() {
		// initComponents must run first because the tables go into the tabbedPane and the
		// listeners onto the buttons it creates.
		initComponents();

		errorTable = new JoinedCellsTable();
		errorModel = new SortableTableModel2();

		errorTable.setBorder(BorderFactory.createLineBorder(new Color(200, 200, 200)));
		errorTable.setModel(errorModel);

		JComponent errorPane = createTablePane(errorTable);

		tabbedPane.addTab(ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "CRITICAL_ERRORS"), errorPane);

		nonCritTable = new JoinedCellsTable();
		nonCritModel = new SortableTableModel2();

		nonCritTable.setBorder(BorderFactory.createLineBorder(new Color(200, 200, 200)));
		nonCritTable.setModel(nonCritModel);

		JComponent nonCritPane = createTablePane(nonCritTable);


		tabbedPane.addTab(ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "NONCRIT_ERRORS"), nonCritPane);

		// Add listeners to the two buttons
		readButton.addActionListener(this);
		clearButton.addActionListener(this);

		HelpManager.bindHelpButton(this, helpButton, "ERR_HISTORY");
		return this;
	}

	void readErrorHistory() {
		if (PlcSessionManager.getActiveCommLink() == null) {
			// With no active link, the tables are reset to 20 blank rows on the calling thread
			// instead of starting a read.
			errorModel.setRows(CpuErrorRow.createRows(20));
			nonCritModel.setRows(CpuErrorRow.createRows(20));
		}
		else {
			// Otherwise the read runs on a named background thread, so the caller is not blocked
			// while the PLC answers.
			new Thread(new ReadHistoryTask(PlcSessionManager.getActiveCommLink()), "ReadErrorHistory").start();
		}
	}

	void selectTab(int index) {
		tabbedPane.setSelectedIndex(index);
	}

	/**
	 * Updates enabled state of buttons based on online state.
	 */
	private void updateEnabledState() {
		if(ConnectionState.isOnline()) {
			setButtonsEnabled(true);
		} else {
			setButtonsEnabled(false);
		}
	}

	private JComponent createTablePane(JoinedCellsTable table) {
		// Set the column names and blank rows on the table's model
		Vector columnNames = ByteUtils.toNonNullVector(CpuErrorRow.getColumnNames());
		SortableTableModel2 model = (SortableTableModel2) table.getModel();
		model.setColumnNames(columnNames);
		model.setRows(CpuErrorRow.createRows(20));

		table.setIntercellSpacing(new Dimension(1,1));

		// Columns 0 and 1 go in the left-joined list and column 2 in the right-joined list;
		// applyColumnWidthLimits applies them with the 80-pixel minimum set just before.
		ArrayList<Integer> joinedToLeft = new ArrayList<Integer>();
		joinedToLeft.add(0);
		joinedToLeft.add(1);
		ArrayList<Integer> joinedToRight = new ArrayList<Integer>();
		joinedToRight.add(2);
		table.setMinimumColumnWidth(80);
		table.applyColumnWidthLimits(joinedToLeft, joinedToRight);

		table.setMinimumSize(new Dimension(800, 400));
		table.getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Wrap the table with a scroll pane
		JScrollPane pane = new JScrollPane(table, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		pane.setBorder(new EmptyBorder(0, 0, 0, 0));
		pane.getViewport().setBackground(Color.WHITE);

		return pane;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Clicks are dispatched by source; the clear button starts its own background task with
		// the link that is active at click time.
		if (e.getSource() == readButton) {
			readErrorHistory();
		}
		else if (e.getSource() == clearButton) {
			new Thread(new ClearHistoryTask(PlcSessionManager.getActiveCommLink()), "ClearErrorHistory").start();
		}
	}

	private void setButtonsEnabled(boolean state) {
		readButton.setEnabled(state);
		clearButton.setEnabled(state);
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		if(content != null && e.getPropertyName().equals("Online")) {
			// Buttons are enabled only when the new value equals Boolean.TRUE, so any other value
			// disables them.
			setButtonsEnabled(e.getNewValue().equals(Boolean.TRUE));

			// The online state changed, so refresh the tables
			readErrorHistory();
		}
	}

	// Background task for downloading the error history data
	class ReadHistoryTask implements Runnable {
		private AdcProjectLink projectLink;

		public ReadHistoryTask(AdcProjectLink pl) {
			this.projectLink = pl;
		}

		@Override
		public void run() {
			// The busy indicator is shown over this panel's window while the read runs and is
			// released after both types are processed.
			BusyIndicator indicator = BusyIndicator.showBusyTimed(SwingUtilities.getWindowAncestor(ErrorHistoryPanel.this),
					"Reading Error History...", false);


			PlcFacade facade = new PlcFacade();

			// Read both types of error data in this one task.
			int[] types = new int[] {
					0,
					1 };

			// types[i] and models[i] pair by position: type 0 fills the critical model and type 1
			// the non-critical one.
			SortableTableModel2[] models = new SortableTableModel2[] {
					errorModel,
					nonCritModel };

			Vector errorList = null;
			for (int i=0; i<types.length; i++) {
				errorList = facade.getCpuErrors(projectLink, types[i]);

				// A null list leaves that table as it was, and the other type is still read.
				if(errorList != null) {
					Vector<CpuErrorRow> rows = new Vector<CpuErrorRow>();

					for (Iterator iterator = CpuErrorRow.fromErrorList(errorList).iterator(); iterator.hasNext();) {
						CpuErrorRow row = (CpuErrorRow) iterator.next();
						rows.add(row);
					}

					// Pads the table to 20 rows: 7 errors get 13 blank rows, while 25 errors give
					// -5, so nothing is added and all 25 show.
					int rowCount = 20 - rows.size();
					if (rowCount > 0) {
						for (CpuErrorRow row : CpuErrorRow.createRows(rowCount)) {
							rows.add(row);
						}
					}

					// The model is copied to a local because the lambda cannot capture the
					// changing loop index; setRows is deferred to the Swing thread because this
					// task runs off it.
					SortableTableModel2 model = models[i];
					SwingUtilities.invokeLater(() -> model.setRows(rows));
				}
			}

			BusyIndicator.releaseBusy(indicator);
		}
	}

	// Clear the two error history data objects in the PLC
	class ClearHistoryTask implements Runnable {
		private AdcProjectLink projectLink;

		public ClearHistoryTask(AdcProjectLink pl) {
			this.projectLink = pl;
		}

		@Override
		public void run() {
			BusyIndicator indicator = BusyIndicator.showBusyTimed(SwingUtilities.getWindowAncestor(ErrorHistoryPanel.this),
					"Clearing Error History...", false);

			PlcFacade facade = new PlcFacade();

			boolean good = true;

			int[] types = new int[] {
					0,
					1 };

			SortableTableModel2[] models = new SortableTableModel2[] {
					errorModel,
					nonCritModel };

			for (int i=0; i<types.length; i++) {
				// A type counts as cleared only when its error count reads back as 0; that table
				// is then reset to 20 blank rows.
				int count = facade.getCpuErrorCount(projectLink, types[i]);

				if (count != 0) {
					// The command failed for some reason, so default to false.
					good = false;
				}
				else {
					SortableTableModel2 model = models[i];
					SwingUtilities.invokeLater(() -> model.setRows(CpuErrorRow.createRows(20)));
				}
			}

			// One error dialog covers both types: counts of 0 and 3 clear the critical tab, leave
			// the non-critical tab unchanged and show the dialog once.
			if(!good) {
				MessageDialogs.showError(UiUtils.mainFrame(),
						ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "CLEAR_ERROR_ERROR"),
						ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "ERROR"));
			}

			BusyIndicator.releaseBusy(indicator);
		}
	}

	private void initComponents() {

		// Both action buttons start disabled; updateEnabledState enables them afterwards when
		// online.
		readButton = new JButton();
		clearButton = new JButton();
		tabbedPane = new JideTabbedPane();
		helpButton = new JButton();

		readButton.setText("Read CPU Error History");
		readButton.setEnabled(false);

		clearButton.setText("Clear CPU Error History");
		clearButton.setEnabled(false);

		tabbedPane.setBackground(new Color(255, 255, 255));

		helpButton.setText("Help");

		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		// The tabbed pane stretches with the panel from a 507-by-308 preferred size, with the read
		// and clear buttons above it and Help below at the trailing edge.
		layout.setHorizontalGroup(
			layout.createParallelGroup(Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addContainerGap()
					.addGroup(layout.createParallelGroup(Alignment.LEADING)
						.addGroup(layout.createSequentialGroup()
							.addGroup(layout.createParallelGroup(Alignment.LEADING)
								.addComponent(tabbedPane, GroupLayout.DEFAULT_SIZE, 507, Short.MAX_VALUE)
								.addGroup(layout.createSequentialGroup()
									.addComponent(readButton)
									.addPreferredGap(ComponentPlacement.UNRELATED)
									.addComponent(clearButton)))
							.addContainerGap())
						.addGroup(Alignment.TRAILING, layout.createSequentialGroup()
							.addComponent(helpButton)
							.addContainerGap()))));
		layout.setVerticalGroup(
			layout.createParallelGroup(Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addContainerGap()
					.addGroup(layout.createParallelGroup(Alignment.BASELINE)
						.addComponent(readButton)
						.addComponent(clearButton))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(tabbedPane, GroupLayout.DEFAULT_SIZE, 308, Short.MAX_VALUE)
					.addGap(7, 7, 7)
					.addComponent(helpButton)
					.addContainerGap()));

	}
}
