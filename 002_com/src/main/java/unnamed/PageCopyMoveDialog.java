/*
 * Modal dialog that copies, moves or shares one page into other groups, chosen by the mode number
 * passed to the constructor. Each table row is one entry of the passed HMI list; a check column
 * backed by checkedRows marks target groups, and the combo picks the editor whose source group and
 * page indexes are used. Whenever the editor changes, selectEditor must run before
 * loadSharedGroups, because the second reads the editor index the first records. Nothing changes
 * until OK, which calls HMIDataManager for each stored row and then closes the dialog.
 */
package unnamed;

import com.renlalio.common.model.hmi.HMI;
import com.renlalio.common.model.hmi.HMIDataManager;
import com.renlalio.apps.pac.plc.tagdb.BooleanCellRenderer;
import com.jidesoft.grid.JideTable;
import com.jidesoft.swing.JideComboBox;
import com.jidesoft.swing.JideScrollPane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * UI for copying/moving/sharing a page across multiple groups
 */
public class PageCopyMoveDialog extends JDialog
{
	/**
	 * Shared data manager used for every lookup and for the final copy, move or share calls.
	 */
	private HMIDataManager hmiDataManager = HMIDataManager.getInstance();
	/**
	 * Maps row index to checked flag. A missing row reads as unchecked, and getValueAt fills it in
	 * as false, so once the table has been drawn OK also visits unchecked rows; share mode relies
	 * on that to remove shares.
	 */
	private HashMap<Integer, Boolean> checkedRows = new HashMap<Integer, Boolean>();
	private JideTable groupTable = null;
	/**
	 * Index into hmiDataManager.getHMIs() of the HMI whose editor names and source indexes are
	 * looked up; it does not change after construction.
	 */
	private Integer sourceHmiIndex = null;
	/**
	 * The editor index currently chosen; selectEditor rewrites it and loadSharedGroups reads it.
	 */
	private Integer currentHmiIndex = null;
	/**
	 * Light gray background marking rows that can't be picked, such as the source group.
	 */
	private Color highlightColor = new Color(240, 240, 240);

	// Operating modes
	public static int COPY_MODE = 0;
	/**
	 * Values compared against mode. Any other number leaves actionVerb empty; the table and
	 * renderers then fall into their share-mode else branches, while OK does nothing.
	 */
	public static int MOVE_MODE = 1;
	public static int SHARE_MODE = 2;
	private String actionVerb = "";
	private int mode = COPY_MODE;
	/**
	 * The row most recently checked, or -1 after any uncheck; in move mode it limits editing and
	 * white shading to that single row.
	 */
	private int selectedRow = -1;
	/**
	 * Group and page of the page being copied, moved or shared, as reported by getSourceIndexes.
	 * selectEditor sets them; they are the source in every OK operation and mark the locked source
	 * row.
	 */
	private int sourceGroupIndex = 0;
	private int sourcePageIndex = 0;


	/**
	 * hmis supplies the table rows and hmiList the combo entries. currentHmiIndex is unboxed to
	 * int below, so it must not be null.
	 */
	public PageCopyMoveDialog(final int runtimeMode, final String pageName, Vector<String> hmiList, final LinkedList<HMI> hmis, Integer sourceHmiIndex, Integer currentHmiIndex)
	{
		mode = runtimeMode;
		if (mode == COPY_MODE) actionVerb = "Copy";
		else if (mode == MOVE_MODE) actionVerb = "Move";
		else if (mode == SHARE_MODE) actionVerb = "Share";

		// Stored before selectEditor runs, because selectEditor reads sourceHmiIndex through the
		// field.
		this.sourceHmiIndex = sourceHmiIndex;
		this.currentHmiIndex = currentHmiIndex;

		setTitle(actionVerb + " HMI Screen");
		setResizable(false);
		// Modal, so showing the dialog blocks the caller until OK or Cancel disposes it.
		setModal(true);
		setBounds(100, 100, 332, 362);
		setIconImage(Toolkit.getDefaultToolkit().getImage(PageCopyMoveDialog.class.getResource("/apps/images/htmleditor/icons/share_page.png")));

		JPanel mainPanel = new JPanel();
		mainPanel.setBorder(new TitledBorder(null, "Select Groups to " + actionVerb + " Screen", TitledBorder.LEADING, TitledBorder.TOP, null, null));

		// Sets the source group and page for the starting editor before the table and renderers
		// read sourceGroupIndex.
		selectEditor(currentHmiIndex);
		final JideComboBox groupSelectionCombo = new JideComboBox();
		groupSelectionCombo.setModel(new DefaultComboBoxModel<String>(hmiList));
		// The combo index is taken as the editor index, so hmiList must be in editor-index order.
		// It is set before the listener is added, so this first selection doesn't run the
		// listener.
		groupSelectionCombo.setSelectedIndex(currentHmiIndex);
		groupSelectionCombo.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent event)
			{
				// Looks the editor name up in the dialog's source HMI, then resets checks
				// to that editor's shared groups and repaints.
				selectEditor(hmiDataManager.getHMIs().get(PageCopyMoveDialog.this.sourceHmiIndex).getEditorIndexByName((String)groupSelectionCombo.getSelectedItem()));
				loadSharedGroups();
				refreshTable();
			}
		});

		JLabel lblScreenToCopy = new JLabel("Page To " + actionVerb);

		JLabel lblSelectGroupsTo = new JLabel("Select Groups to " + actionVerb + " Page");

		// Editability by mode. In move mode, once a row is checked only that row can be edited, so
		// one target is picked at a time; with none checked, every row except the source group can
		// be edited. In copy mode the check column of every row is editable. In share and any
		// other mode the check column is editable except on the source row. Example: in move mode
		// with source group 1 and rows 0..2, rows 0 and 2 are editable; after row 2 is checked
		// only row 2 is, until it is unchecked.
		groupTable = new JideTable()
		{
			@Override
			public boolean isCellEditable(int row, int column)
			{
				if (mode == MOVE_MODE)
				{
					boolean status = true;
					if (selectedRow != -1) status = selectedRow == row;
					else
					{
						if (row == sourceGroupIndex) status = false;
						else status = true;
					}

					return status;
				}
				else if (mode == COPY_MODE) return column == 0;
				else
				{
					return (column == 0 && row != sourceGroupIndex);
				}
			}
		};

		// Pre-checks the groups that already share the page under the current editor, before the
		// model first reads checkedRows.
		loadSharedGroups();
		// The overrides take the row count from hmis and fix the column count at 2, so the empty
		// data array is never read; the table uses only the column names given here.
		groupTable.setModel(new DefaultTableModel(new Object[][]
		{
		}, new String[]
		{
			actionVerb, actionVerb + " to Group"
		})
		{
			@Override
			public Class getColumnClass(int column)
			{
				// Declaring Boolean for the first column makes the table edit it with a checkbox.
				return (column == 0) ? Boolean.class : String.class;
			}

			@Override
			public int getRowCount()
			{
				return hmis.size();
			}

			@Override
			public int getColumnCount()
			{
				return 2;
			}

			@Override
			public Object getValueAt(int rowIndex, int columnIndex)
			{
				// Reading a row that has no entry yet stores false, so these reads change which
				// rows OK iterates.
				if (columnIndex == 0)
				{
					Boolean val = false;
					if (checkedRows.get(rowIndex) == null) checkedRows.put(rowIndex, val);
					else val = checkedRows.get(rowIndex);

					return val;
				}
				else return hmis.get(rowIndex).getName();
			}

			@Override
			public void setValueAt(Object aValue, int rowIndex, int columnIndex)
			{
				if (columnIndex == 0)
				{
					// Checking a row records it. Unchecking any row, not only the recorded one,
					// resets selectedRow to -1. The full data-changed event then redraws every
					// row, so shading and editability update.
					if ((Boolean)aValue) selectedRow = rowIndex;
					else selectedRow = -1;

					checkedRows.put(rowIndex, (Boolean)aValue);
					fireTableDataChanged();
				}
			}
		});

		// Keeps the check column narrow, at most 40 pixels.
		groupTable.getColumnModel().getColumn(0).setMaxWidth(40);
		GroupCheckRenderer checkRenderer = new GroupCheckRenderer();
		GroupNameRenderer groupNameRenderer = new GroupNameRenderer();
		groupTable.getColumnModel().getColumn(0).setCellRenderer(checkRenderer);
		groupTable.getColumnModel().getColumn(1).setCellRenderer(groupNameRenderer);

		JideScrollPane scrollPane = new JideScrollPane();
		scrollPane.setViewportView(groupTable);
		// Stacks the page label, editor combo, groups label and table scroll pane vertically
		// inside the titled panel.
		GroupLayout gl_mainPanel = new GroupLayout(mainPanel);
		gl_mainPanel.setHorizontalGroup(gl_mainPanel.createParallelGroup(Alignment.LEADING).addGroup(gl_mainPanel.createSequentialGroup()
		                                                                                                          .addGroup(gl_mainPanel.createParallelGroup(Alignment.LEADING).addGroup(gl_mainPanel.createSequentialGroup()
		                                                                                                                                                                                            .addContainerGap()
		                                                                                                                                                                                            .addGroup(gl_mainPanel.createParallelGroup(Alignment.LEADING)
		                                                                                                                                                                                                                  .addGroup(gl_mainPanel.createSequentialGroup()
		                                                                                                                                                                                                                                        .addGap(10)
		                                                                                                                                                                                                                                        .addComponent(scrollPane, GroupLayout.PREFERRED_SIZE, 247, GroupLayout.PREFERRED_SIZE))
		                                                                                                                                                                                                                  .addComponent(lblScreenToCopy)
		                                                                                                                                                                                                                  .addComponent(lblSelectGroupsTo)))
		                                                                                                                                                                                           .addGroup(gl_mainPanel.createSequentialGroup()
		                                                                                                                                                                                                                 .addGap(20)
		                                                                                                                                                                                                                 .addComponent(groupSelectionCombo, GroupLayout.PREFERRED_SIZE, 178, GroupLayout.PREFERRED_SIZE)))
		                                                                                                          .addContainerGap(19, Short.MAX_VALUE)));
		gl_mainPanel.setVerticalGroup(gl_mainPanel.createParallelGroup(Alignment.LEADING).addGroup(gl_mainPanel.createSequentialGroup()
		                                                                                                        .addGap(13)
		                                                                                                        .addComponent(lblScreenToCopy)
		                                                                                                        .addPreferredGap(ComponentPlacement.RELATED)
		                                                                                                        .addComponent(groupSelectionCombo, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
		                                                                                                        .addGap(18)
		                                                                                                        .addComponent(lblSelectGroupsTo)
		                                                                                                        .addPreferredGap(ComponentPlacement.RELATED)
		                                                                                                        .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 154, Short.MAX_VALUE)
		                                                                                                        .addContainerGap()));
		mainPanel.setLayout(gl_mainPanel);

		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent event)
			{
				// Changes are applied per stored row in HashMap order, which is unspecified. Copy
				// and move act only on checked rows; share adds checked rows and removes unchecked
				// ones. The dialog is disposed afterwards in every case.
				for (Integer row : checkedRows.keySet())
				{
					// Looks up, in the HMI at this row, the editor named in the combo; only share
					// mode uses the result.
					Integer targetEditorIndex = hmiDataManager.getHMIs().get(row).getEditorIndexByName((String)groupSelectionCombo.getSelectedItem());
					boolean isChecked = checkedRows.get(row);

					if (mode == COPY_MODE)
					{
						// Copy and move always take the source group and page of the chosen
						// editor, with the row as the target.
						if (isChecked) hmiDataManager.copyPage(sourceGroupIndex, sourcePageIndex, row);
					}
					else if (mode == MOVE_MODE)
					{
						if (isChecked) hmiDataManager.movePage(sourceGroupIndex, sourcePageIndex, row);
					}
					else if (mode == SHARE_MODE)
					{
						if (isChecked)
						{
							hmiDataManager.addSharedPage(pageName, sourceGroupIndex, sourcePageIndex, row, targetEditorIndex);
						}
						else
						{
							// Removal is skipped when the lookup returned -1.
							if (targetEditorIndex != -1)
							{
								hmiDataManager.removeSharedPage(pageName, sourceGroupIndex, sourcePageIndex, row, targetEditorIndex);
							}
						}
					}
				}
				dispose();
			}
		});

		// Cancel drops all check changes; nothing reaches the data manager.
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent event)
			{
				dispose();
			}
		});

		// Places the panel above the OK and Cancel buttons, which are aligned to the right.
		GroupLayout groupLayout = new GroupLayout(getContentPane());
		groupLayout.setHorizontalGroup(groupLayout.createParallelGroup(Alignment.LEADING)
		                                          .addGroup(groupLayout.createSequentialGroup()
		                                                               .addContainerGap()
		                                                               .addComponent(mainPanel, GroupLayout.PREFERRED_SIZE, 298, GroupLayout.PREFERRED_SIZE)
		                                                               .addContainerGap(53, Short.MAX_VALUE))
		                                          .addGroup(Alignment.TRAILING, groupLayout.createSequentialGroup()
		                                                                                   .addContainerGap(184, Short.MAX_VALUE)
		                                                                                   .addComponent(okButton)
		                                                                                   .addPreferredGap(ComponentPlacement.UNRELATED)
		                                                                                   .addComponent(cancelButton)
		                                                                                   .addContainerGap()));
		groupLayout.setVerticalGroup(groupLayout.createParallelGroup(Alignment.LEADING)
		                                        .addGroup(groupLayout.createSequentialGroup()
		                                                             .addComponent(mainPanel, GroupLayout.PREFERRED_SIZE, 278, GroupLayout.PREFERRED_SIZE)
		                                                             .addPreferredGap(ComponentPlacement.UNRELATED)
		                                                             .addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
		                                                                                  .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
		                                                                                  .addComponent(okButton, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE))
		                                                             .addGap(18)));
		getContentPane().setLayout(groupLayout);
	}

	/**
	 * Signals that the whole model changed, so every cell is read and drawn again.
	 */
	private void refreshTable()
	{
		((DefaultTableModel)groupTable.getModel()).fireTableDataChanged();
	}

	/**
	 * Asks the data manager for the source indexes of sourceHmiIndex's page under the given
	 * editor, then reads the group and page at the manager's slot positions and records the editor
	 * as current. The list entries must be Integers, or the casts fail.
	 */
	private void selectEditor(int editorIndex)
	{
		LinkedList sourceList = hmiDataManager.getSourceIndexes(sourceHmiIndex,
		                                                        editorIndex);
		sourceGroupIndex = (Integer)sourceList.get(HMIDataManager.groupSlot);
		sourcePageIndex = (Integer)sourceList.get(HMIDataManager.pageSlot);
		currentHmiIndex = editorIndex;
	}

	/**
	 * Replaces all checks with the shared groups of the current editor, so any earlier ticks are
	 * lost; selectedRow is left unchanged.
	 */
	private void loadSharedGroups()
	{
		checkedRows.clear();
		for (Integer index : hmiDataManager.getSharedGroups(sourceHmiIndex, currentHmiIndex))
		{
			checkedRows.put(index, true);
		}
	}

	/**
	 * Check-column renderer that shades rows by mode only when they are not selected; selected
	 * rows keep the table's selection colours. Move mode shades every row except the checked one,
	 * or only the source row when none is checked. Copy mode leaves all rows white. Share mode
	 * shades the source row and sets no colour on the other rows here.
	 */
	class GroupCheckRenderer extends BooleanCellRenderer
	{
		@Override
		public Component getTableCellRendererComponent(JTable t, Object value, boolean isSelected, boolean hasFocus, int row, int col)
		{
			Component c = super.getTableCellRendererComponent(t, value, isSelected, hasFocus, row, col);
			if (!isSelected)
			{
				if (mode == MOVE_MODE)
				{
					if (selectedRow != -1)
					{
						if (selectedRow == row) c.setBackground(Color.WHITE);
						else c.setBackground(highlightColor);
					}
					else
					{
						if (row == sourceGroupIndex) c.setBackground(highlightColor);
						else c.setBackground(Color.WHITE);
					}
				}
				else if (mode == COPY_MODE)
				{
					c.setBackground(Color.WHITE);
				}
				else
				{
					if (row == sourceGroupIndex) c.setBackground(highlightColor);
				}
			}
			return this;
		}
	}

	/**
	 * Name-column renderer with the same shading as the check column, except that share mode also
	 * sets the non-source rows to white.
	 */
	class GroupNameRenderer extends DefaultTableCellRenderer
	{
		@Override
		public Component getTableCellRendererComponent(JTable t, Object value, boolean isSelected, boolean hasFocus, int row, int col)
		{
			Component c = super.getTableCellRendererComponent(t, value, isSelected, hasFocus, row, col);
			if (!isSelected)
			{
				if (mode == MOVE_MODE)
				{
					if (selectedRow != -1)
					{
						if (selectedRow == row) c.setBackground(Color.WHITE);
						else c.setBackground(highlightColor);
					}
					else
					{
						if (row == sourceGroupIndex) c.setBackground(highlightColor);
						else c.setBackground(Color.WHITE);
					}
				}
				else if (mode == COPY_MODE)
				{
					c.setBackground(Color.WHITE);
				}
				else
				{
					if (row == sourceGroupIndex) c.setBackground(highlightColor);
					else c.setBackground(Color.WHITE);
				}
			}
			return this;
		}
	}
}
