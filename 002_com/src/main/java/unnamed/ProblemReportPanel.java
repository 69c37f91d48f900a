/*
 * Compile problems are shown in a dockable frame. showProblems turns each CompileError into a
 * model row of severity, located message and a clickable action, then updates the error and
 * warning counts. The table model adds a display row number as column 0, so table columns are one
 * ahead of the stored row vectors. A combo box filters rows by severity through the row sorter;
 * each model change or filter change rebuilds the hover and press arrays and the row numbers. The
 * content panel is attached only while a project is open, driven by project open and close events
 * from ViewDispatcher.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.DesktopFrame;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.pac.view.ViewEvents.ControllerEvent;
import com.renlalio.apps.pac.view.ViewEvents.HardwareEvent;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent;
import com.renlalio.apps.pac.view.ViewEvents.ToolWindowEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.table.ComparatorRowSorter;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.logger.AdcPlcLoggerData;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.project.AdcTask;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Vector;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.RowFilter;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import unnamed.CompileError.Severity;

public class ProblemReportPanel extends DesktopFrame implements ViewListener, ItemListener {
	/**
	 * Created eagerly when the class loads, so the constructor's registration with ViewDispatcher
	 * happens at that point.
	 */
	private static ProblemReportPanel instance = new ProblemReportPanel();
	/**
	 * Built once in the constructor and then attached or detached by the show and hide hooks
	 * rather than rebuilt.
	 */
	private JPanel contentPanel = new JPanel(new BorderLayout(5, 5));
	private ProblemTable problemTable;
	private JLabel errorCountLabel;
	private JLabel warningCountLabel;

	public static ProblemReportPanel getInstance() {
		return instance;
	}

	/**
	 * Create the frame.
	 */
	public ProblemReportPanel() {
		super("Problem Report", "Problem Report", "Problem Report");
		errorCountLabel = new JLabel("0");
		warningCountLabel = new JLabel("0");

		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

		JPanel containerPanel = new JPanel(new BorderLayout(0, 0));
		contentPanel.add(containerPanel, BorderLayout.NORTH);

		JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		statusPanel.add(new JLabel("Number of Errors:"));
		statusPanel.add(errorCountLabel);
		statusPanel.add(Box.createHorizontalStrut(2));
		statusPanel.add(new JLabel("Warnings:"));
		statusPanel.add(warningCountLabel);
		statusPanel.add(Box.createHorizontalStrut(5));
		statusPanel.add(new JLabel("Show Problem Type"));

		// The first entry is the plain string All; itemStateChanged turns any non-Severity
		// selection into a null filter, which shows every row.
		Vector<Serializable> typeList = Stream.of("All", CompileError.Severity.error, CompileError.Severity.warning)
				.collect(Collectors.toCollection(Vector::new));
		JComboBox<Serializable> typeListDropdown = new JComboBox<>(typeList);
		typeListDropdown.addItemListener(this);
		statusPanel.add(typeListDropdown);
		containerPanel.add(statusPanel, BorderLayout.WEST);

		JButton closeButton = new JButton("Close");
		// Clearing before hiding means a reopened frame shows an empty table and zero counts until
		// showProblems is called again.
		closeButton.addActionListener(actionEvent -> {
			clearProblems();
			hideFrame();
		});
		closeButton.setFocusable(false);
		JPanel closeContainer = new JPanel();
		closeContainer.add(closeButton);
		containerPanel.add(closeContainer, BorderLayout.EAST);

		JScrollPane scrollPanel = new JScrollPane();
		scrollPanel.setBorder(BorderFactory.createEtchedBorder());
		contentPanel.add(scrollPanel, BorderLayout.CENTER);

		problemTable = new ProblemTable(scrollPanel.getBackground());
		scrollPanel.setViewportView(problemTable);

		ViewDispatcher.addListener(ProjectEvent.class, this);
	}

	/**
	 * Replaces every row. The counts come from the full list, so they do not follow the type
	 * filter: two errors and one warning show 2 and 1 even while only warnings are visible.
	 */
	public void showProblems(List<CompileError> errors) {
		((ProblemTableModel) problemTable.getModel()).setItems(errors);
		errorCountLabel.setText(String.valueOf(errors.stream().filter(problem -> problem.getSeverity() == CompileError.Severity.error).count()));
		warningCountLabel.setText(String.valueOf(errors.stream().filter(problem -> problem.getSeverity() == CompileError.Severity.warning).count()));
	}

	/**
	 * setRowCount(0) fires a model event, so ProblemTable.tableChanged resets the hover arrays and
	 * row numbers for the now empty table.
	 */
	public void clearProblems() {
		((ProblemTableModel) problemTable.getModel()).setRowCount(0);
		errorCountLabel.setText("0");
		warningCountLabel.setText("0");
	}

	/**
	 * Content is added in onShownHook instead, and only when a project is open.
	 */
	@Override
	protected void populateContent() {
		// do not populate yet
	}

	@Override
	protected void onShownHook() {
		// With no open project the frame stays empty; a later OPENED event calls this hook again.
		if (ProjectManager.getCurrentProject() != null) {
			getContentPane().add(contentPanel, BorderLayout.CENTER);

			revalidate();
			repaint();
		}
	}

	@Override
	protected void onHiddenHook() {
		// Removes the content panel, which stays referenced by the field so onShownHook can add it
		// back.
		getContentPane().removeAll();

		revalidate();
		repaint();
	}

	@Override
	public void viewChanged(ViewEvent<?> viewEvent) {
		// Only ProjectEvent is registered in the constructor. OPENED attaches the content; CLOSED
		// drops the rows and counts and then detaches it.
		if (viewEvent instanceof ProjectEvent) {
			switch ((ProjectEvent.ProjectAction) viewEvent.getNewState()) {
			case OPENED:
				onShownHook();
				break;
			case CLOSED:
				clearProblems();
				onHiddenHook();
				break;
			default:
			}
		}
	}

	@Override
	public void itemStateChanged(ItemEvent itemEvent) {
		// only selections
		if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
			// Choosing All yields a String, not a Severity, so the filter becomes null and no rows
			// are hidden.
			var item = itemEvent.getItem();
			problemTable.setTypeFilter(item instanceof Severity ? (Severity) item : null);
		}
	}

	/**
	 * Labels for action buttons; toString capitalises only the first letter, so location becomes
	 * Location and help becomes Help.
	 */
	enum ItemKind {
		location,
		help;

		@Override
		public String toString() {
			String name = name();
			return name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase();
		}
	}

	/**
	 * One renderer for every body cell. Columns 3 and up with non-empty text become the shared
	 * button, and column 1 becomes the severity icon with no text. Columns 0 and 2 are
	 * left-aligned labels; other cells, such as an empty action cell, are centred labels.
	 */
	static class ButtonCellRenderer extends DefaultTableCellRenderer {
		/**
		 * One button is reused for every action cell, so its rollover, armed and pressed state is
		 * set again each time a cell is painted.
		 */
		private JButton button = new JButton();

		ButtonCellRenderer() {
			button.setMargin(new Insets(0, 4, 0, 4));
		}

		/**
		 * Used only for sizing: it sets the text and returns the shared button without touching
		 * its state.
		 */
		private JButton buttonFor(Object value) {
			button.setText(value.toString());
			return button;
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			setHorizontalAlignment(column == 0 || column == 2 ? SwingConstants.LEFT : SwingConstants.CENTER);

			String text;
			// The row count check guards the lookup into hoverRows and pressedRows, which hold one
			// entry per visible row.
			if (column >= 3 && value != null && !(text = value.toString()).isEmpty()) {
				if (table.getRowCount() > 0) {
					ProblemTable problemTable = (ProblemTable) table;
					ButtonModel model = button.getModel();
					model.setRollover(problemTable.isHovered(row));
					boolean pressed = problemTable.isPressed(row);
					model.setArmed(pressed);
					model.setPressed(pressed);
				}
				button.setText(text);
				return button;
			}

			// The icon goes back to null for non-type columns, so a severity icon drawn for one
			// cell is not carried into the next cell this shared label paints.
			Icon icon = null;
			if (column == 1) {
				// Column 1 always holds a Severity here, and its text is blanked so only the icon
				// shows.
				icon = ((Severity) value).getIcon();
				value = "";
			}
			if (getIcon() != icon) {
				setIcon(icon);
			}
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	/**
	 * The table tracks one hovered and one pressed row in the action column. hoverPressedRows[0]
	 * is the last hovered row and hoverPressedRows[1] the last pressed row, with -1 meaning none;
	 * the boolean arrays give each visible row's flag for the renderer.
	 */
	static class ProblemTable extends JTable implements MouseListener, MouseMotionListener {
		/**
		 * Sized to the visible row count and rebuilt by refreshRowIndexes on every model or filter
		 * change.
		 */
		private boolean[] hoverRows;
		private boolean[] pressedRows;
		private int[] hoverPressedRows = { -1, -1 };
		/**
		 * null shows all severities; otherwise only rows whose severity is this value.
		 */
		private Severity typeFilter;

		ProblemTable(Color background) {
			super(new ProblemTableModel());
			setBackground(background);

			JTableHeader header = getTableHeader();
			header.setReorderingAllowed(false);
			header.setResizingAllowed(false);

			var buttonCellRenderer = new ButtonCellRenderer();
			setDefaultRenderer(Object.class, buttonCellRenderer);
			JLabel headerCellRenderer = (JLabel) header.getDefaultRenderer();
			headerCellRenderer.setHorizontalAlignment(SwingConstants.CENTER);

			var typeSort = new ComparatorRowSorter<>(getModel());
			typeSort.setRowFilter(new RowFilter<TableModel, Integer>() {
				@Override
				public boolean include(Entry<? extends TableModel, ? extends Integer> entry) {
					// Model column 1 is the severity because model column 0 is the synthetic row
					// number; entry.getIdentifier is the model row index.
					return typeFilter == null || (Severity) entry.getModel().getValueAt(entry.getIdentifier(), 1) == typeFilter;
				}
			});
			setRowSorter(typeSort);

			setRowMargin(4);
			// Each row is 4 pixels taller than a button labelled Location, so action buttons are
			// not clipped.
			setRowHeight(buttonCellRenderer.buttonFor(ItemKind.location).getPreferredSize().height + 4);
			updateColumnWidths();

			addMouseListener(this);
			addMouseMotionListener(this);

			// copy all rows to the clipboard
			var copyAction = new AbstractAction("Copy") {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Copies the visible rows in view order, one per line, with cells joined by
					// spaces and the last (Action) column left out. cellText wraps the type in
					// brackets, so a row reads like 3 [type] message.
					Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(IntStream.range(0, getRowCount())
							.mapToObj(row -> IntStream.range(0, getColumnCount() - 1).mapToObj(col -> cellText(row, col)).collect(Collectors.joining(" ")))
							.collect(Collectors.joining("\n"))), null);
				}
			};
			var copyKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK);
			copyAction.putValue(Action.ACCELERATOR_KEY, copyKeyStroke);
			// Bound under the key copy, which mouseReleased also uses to fill the popup menu, so
			// the keystroke and the menu run the same action.
			getInputMap().put(copyKeyStroke, "copy");
			getActionMap().put("copy", copyAction);
		}

		/**
		 * Fixes the No., Type and Action columns to the wider of the header text and a sample
		 * cell, plus 4 pixels. Type is sized by its header alone; Description keeps whatever width
		 * is left.
		 */
		private void updateColumnWidths() {
			TableCellRenderer renderer = getTableHeader().getDefaultRenderer();
			int headerNumWidth = renderer.getTableCellRendererComponent(this, ProblemTableModel.columnNames.get(0), false, false, 0, 0).getPreferredSize().width;
			int headerTypeWidth = renderer.getTableCellRendererComponent(this, ProblemTableModel.columnNames.get(1), false, false, 0, 0).getPreferredSize().width;
			int headerActionWidth = renderer.getTableCellRendererComponent(this, ProblemTableModel.columnNames.get(3), false, false, 0, 3).getPreferredSize().width;

			renderer = getDefaultRenderer(Object.class);
			// Renders a sample number through the body renderer to measure column 0.
			Dimension numWidth = renderer.getTableCellRendererComponent(this, 99999, false, false, 0, 0).getPreferredSize();
			Dimension actionWidth = renderer.getTableCellRendererComponent(this, ItemKind.location, false, false, 0, 3).getPreferredSize();
			numWidth.width = Math.max(headerNumWidth, numWidth.width);
			actionWidth.width = Math.max(headerActionWidth, actionWidth.width);

			TableColumnModel colModel = getColumnModel();
			colModel.setColumnMargin(4);

			TableColumn numColumn = colModel.getColumn(0);
			TableColumn typeColumn = colModel.getColumn(1);
			TableColumn actionColumn = colModel.getColumn(3);

			numColumn.setMaxWidth(numWidth.width + 4);
			numColumn.setMinWidth(numWidth.width + 4);
			typeColumn.setMaxWidth(headerTypeWidth + 4);
			typeColumn.setMinWidth(headerTypeWidth + 4);
			actionColumn.setMaxWidth(actionWidth.width + 4);
			actionColumn.setMinWidth(actionWidth.width + 4);
		}

		/**
		 * After sorting, the visible count and order may differ, and the hover arrays and row
		 * numbers are indexed by view row, so both are rebuilt.
		 */
		private void setTypeFilter(Severity type) {
			// sorting re-applies the row filter
			typeFilter = type;
			((ComparatorRowSorter) getRowSorter()).sort();
			refreshRowIndexes();
		}

		@Override
		public void tableChanged(TableModelEvent event) {
			// JTable calls this for every model event, and it can run before the row sorter and
			// header exist, as during JTable's own construction; hence the two null checks. The
			// comparators are set again on each change.
			super.tableChanged(event);

			var nullSafeComparator = new Comparator<Object>() {
				public int compareValues(Comparable<Object> s1, Comparable<Object> s2) {
					// The same reference, both null included, compares as 0, and a null first
					// value sorts before the other.
					return s1 == s2 ? 0 : s1 == null ? -1 : s1.compareTo(s2);
				}

				@Override
				public int compare(Object o1, Object o2) {
					return compareValues((Comparable) o1, (Comparable) o2);
				}
			};
			var sorter = (ComparatorRowSorter) getRowSorter();
			if (sorter != null) {
				// Column 0 holds Integer row numbers and column 3 holds RowAction objects, which
				// order through their compareWith methods.
				sorter.setComparator(0, nullSafeComparator);
				sorter.setComparator(3, nullSafeComparator);
			}

			refreshRowIndexes();
			if (getTableHeader() != null) {
				updateColumnWidths();
			}
		}

		/**
		 * Refreshed after filtering or sorting, so column 0 numbers the visible rows 1, 2, 3 in
		 * display order.
		 */
		private void refreshRowIndexes() {
			int numRows = getRowCount();
			hoverRows = new boolean[numRows];
			pressedRows = new boolean[numRows];
			hoverPressedRows = new int[] { -1, -1 };
			((ProblemTableModel) getModel()).updateRowNumbers(this::convertRowIndexToView);
		}

		/**
		 * Draws white lines along the bottom of each painted row over the default grid. Each
		 * column gets its own segment, leaving a 2-pixel gap at each column edge. The last table
		 * row gets no line because the loop stops before lastRowIndex.
		 */
		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);

			g.setColor(Color.WHITE);
			Rectangle paintRegion = g.getClipBounds();
			Point viewOrigin = paintRegion.getLocation();
			Point viewCorner = new Point(viewOrigin.x + paintRegion.width - 1, viewOrigin.y + paintRegion.height - 1);

			Point firstTopLeftPoint = viewOrigin;
			int  firstRow = rowAtPoint(firstTopLeftPoint);
			int  firstCol = columnAtPoint(firstTopLeftPoint);
			Rectangle firstRegion = getCellRect(firstRow, firstCol, true);
			Point  lastBottomRightPoint = viewCorner;
			int  lastRow = rowAtPoint(lastBottomRightPoint);
			int  lastCol = columnAtPoint(lastBottomRightPoint);
			Rectangle lastRegion  = getCellRect(lastRow,  lastCol,  true);

			Rectangle firstLastRegion = firstRegion.union(lastRegion);
			int row , startX , rightX , bottomY,  colStartX;
			startX  = firstLastRegion.x;
			// Starting one pixel above the first row and adding each row's height puts each line
			// on that row's last pixel: a row at y 0 with height 20 gets its line at y 19.
			bottomY = firstLastRegion.y - 1;
			int  lastRowIndex = getRowCount() - 1;
			for (row  = firstRow; row <= lastRow && row < lastRowIndex; row++)
			{
				bottomY += getRowHeight(row);
				rightX = colStartX = startX;
				for (int col = firstCol; col <= lastCol; col++)
				{
					TableColumn column = getColumnModel().getColumn(col);
					// Each segment ends 2 pixels short of the column's right edge; adding 2 back
					// starts the next segment at the next column.
					rightX += column.getWidth() - 2;
					g.drawLine(colStartX, bottomY, rightX, bottomY);
					colStartX = (rightX += 2);
				}
			}
		}

		private boolean isHovered(int row) {
			return hoverRows[row];
		}

		private boolean isPressed(int row) {
			return pressedRows[row];
		}

		/**
		 * A double-click anywhere outside the action column activates the row's action. The action
		 * column instead reacts like a button, through press and release.
		 */
		@Override
		public void mouseClicked(MouseEvent e) {
			if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2) {
				int column = columnAtPoint(e.getPoint());
				if (column >= 0 && column != 3) {
					activateCell(e);
				}
			}
		}

		@Override
		public void mousePressed(MouseEvent e) {
			if (e.getButton() == MouseEvent.BUTTON1) {
				// Index 1 tracks the pressed row, separately from hover at index 0.
				updateHover(pressedRows, e, 1);
			}
			// Some platforms signal the popup on press and others on release; both paths end in
			// the popup branch of mouseReleased.
			if (e.isPopupTrigger()) {
				mouseReleased(e);
			}
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			if (e.isPopupTrigger()) {
				JPopupMenu popup = new JPopupMenu();
				popup.add(getActionMap().get("copy"));
				popup.show(this, e.getX(), e.getY());
				return;
			}
			if (e.getButton() == MouseEvent.BUTTON1) {
				Point downPoint = e.getPoint();
				int row = rowAtPoint(downPoint);
				int col = columnAtPoint(downPoint);
				// Activates only when the release lands on the row where the press was tracked and
				// in the action column, as with a button click; the press flag is cleared either
				// way.
				if (row == hoverPressedRows[1] && col == 3) {
					activateCell(e);
				}
				clearHover(pressedRows, 1);
			}
		}

		@Override
		public void mouseEntered(MouseEvent e) {
		}

		@Override
		public void mouseExited(MouseEvent e) {
			clearHover(hoverRows, 0);
			setToolTipText(null);
		}

		@Override
		public void mouseDragged(MouseEvent e) {
		}

		@Override
		public void mouseMoved(MouseEvent e) {
			// Index 0 tracks hover, so the button under the cursor shows rollover.
			updateHover(hoverRows, e, 0);

			// update tooltip
			Point point = e.getPoint();
			int row = rowAtPoint(point);
			int col = columnAtPoint(point);
			Object value = getValueAt(row, col);
			String text = value == null ? null : value.toString();
			String tooltip = null;
			// The Type cell shows only an icon, so its text is always the tooltip. A Description
			// gets a tooltip only when its rendered width is wider than its cell, that is, when it
			// is cut off.
			if (col == 1) {
				tooltip = text;
			} else if (col == 2) {
				TableCellRenderer renderer = getCellRenderer(row, col);
				Component renderedComponent = renderer.getTableCellRendererComponent(this, text, false, false, row, col);
				if (renderedComponent.getPreferredSize().width > getCellRect(row, col, true).width) {
					tooltip = text;
				}
			}
			setToolTipText(tooltip);
		}

		private String cellText(int row, int col) {
			String text = getValueAt(row, col).toString();
			return col == 1 ? "[" + text + "]" : text;
		}

		private void activateCell(MouseEvent event) {
			int row = rowAtPoint(event.getPoint());
			// View column 3 matches model column 3 because reordering is disabled; it holds the
			// row's RowAction, or null when no factory produced one.
			RowAction action = (RowAction) getValueAt(row, 3);
			if (action != null) {
				action.activate(event);
			}
		}

		/**
		 * Moves the flag from the previously tracked row to the row under the cursor in the action
		 * column, repainting only the cells that change. Leaving the column clears the tracked
		 * row.
		 */
		private void updateHover(boolean[] hoverFlags, MouseEvent event, int index) {
			int lastRow = hoverPressedRows[index];
			Point point = event.getPoint();
			if (columnAtPoint(point) == 3) {
				// adjust hover
				int row = rowAtPoint(point);
				if (row != lastRow && lastRow >= 0) {
					hoverFlags[lastRow] = false;
					repaint(getCellRect(lastRow, 3, false));
				}
				Rectangle hoverArea = getCellRect(row, 3, false);
				// The cell rectangle leaves out intercell spacing, so a point in the column margin
				// does not count as hovering.
				boolean isHovering = hoverArea.contains(point);
				if (hoverFlags[row] != isHovering) {
					hoverFlags[row] = isHovering;
					repaint(hoverArea);
				}
				hoverPressedRows[index] = row;
			} else if (lastRow >= 0) {
				hoverFlags[lastRow] = false;
				repaint(getCellRect(lastRow, 3, false));
				hoverPressedRows[index] = -1;
			}
		}

		private void clearHover(boolean[] hoverFlags, int index) {
			// update hover/press
			Arrays.fill(hoverFlags, false);
			int row = hoverPressedRows[index];
			if (row >= 0) {
				repaint(getCellRect(row, 3, false));
				hoverPressedRows[index] = -1;
			}
		}
	}

	/**
	 * Turns a problem into its row action. setItems tries each factory through
	 * SafeConverter.toSafeFunction and keeps the first non-null result.
	 */
	interface RowActionFactory extends SafeConverter<CompileError, RowAction> {}

	/**
	 * The object stored in the action column: its toString is the button label, and it is
	 * Comparable so the sorter can order column 3.
	 */
	static abstract class RowAction implements Comparable<RowAction> {
		private String name;

		RowAction(ItemKind kind) {
			name = kind.toString();
		}

		abstract void activate(MouseEvent event);

		@Override
		public String toString() {
			return name;
		}
	}

	static class TaskRowAction extends RowAction {
		private AdcTask task;
		private int taskRow;
		private int taskColumn;

		TaskRowAction(CompileError problem) {
			super(ItemKind.location);
			task = (AdcTask) problem.getSource();
			int[] location = problem.getLocation();
			// Missing location entries default to 0, so a location of {5} gives row 5 and column
			// 0, and an empty one gives 0 and 0.
			taskRow = location.length > 0 ? location[0] : 0;
			taskColumn = location.length > 1 ? location[1] : 0;
		}

		@Override
		void activate(MouseEvent event) {
			ProjectManager.selectTask(task);
			// The column is sent one higher than stored, so a stored column 0 is dispatched as 1.
			int[] rungAndInstruction = new int[] {
					taskRow,
					taskColumn + 1
			};
			ViewDispatcher.dispatch(new ControllerEvent(rungAndInstruction, ControllerEvent.ControllerAction.LOCATION));
		}

		/**
		 * Task actions sort after module actions and before help actions. Among tasks they order
		 * by task, then row, then column, and any other type falls back to class-name order.
		 */
		public int compareWith(RowAction other) {
			if (other == null) {
				return 1;
			}
			if (other instanceof ModuleRowAction) {
				return 1;
			}
			if (other instanceof HelpRowAction) {
				return -1;
			}
			if (!(other instanceof TaskRowAction)) {
				return getClass().getName().compareTo(other.getClass().getName());
			}
			// compare task, then row, then column
			int compare;
			var otherTaskRow = (TaskRowAction) other;
			if ((compare = task.compareTo(otherTaskRow.task)) != 0) {
				return compare;
			}
			// A difference of rows, so row 2 against row 5 gives -3.
			if ((compare = taskRow - otherTaskRow.taskRow) != 0) {
				return compare;
			}
			return taskColumn - otherTaskRow.taskColumn;
		}

		@Override
		public int compareTo(RowAction other) {
			return compareWith(other);
		}
	}

	static class HelpRowAction extends RowAction {
		private String helpTopic;

		HelpRowAction(CompileError problem) {
			super(ItemKind.help);
			helpTopic = problem.getHelpTopic();
			if (helpTopic == null) {
				throw new IllegalArgumentException("No help topic");
			}
		}

		@Override
		void activate(MouseEvent event) {
			ActionEvent helpEvent = new ActionEvent(event.getSource(), ActionEvent.ACTION_PERFORMED, "Help");
			HelpManager.helpActionFor(helpTopic).actionPerformed(helpEvent);
		}

		public int compareWith(RowAction other) {
			// Any non-help action, or null, puts this after it; help actions order among
			// themselves by topic.
			return other == null || !(other instanceof HelpRowAction) ? 1 : helpTopic.compareTo(((HelpRowAction) other).helpTopic);
		}

		@Override
		public int compareTo(RowAction other) {
			return compareWith(other);
		}
	}

	static class ModuleRowAction extends RowAction {
		private AdcModule module;
		private int[] moduleIndexes;

		ModuleRowAction(CompileError problem) {
			super(ItemKind.location);
			module = (AdcModule) problem.getSource();
			// A null source is rejected here so the problem can fall to the next factory in
			// setItems.
			if (module == null) {
				throw new IllegalArgumentException("Not a device");
			}
			// Kept as given and sent unchanged with the hardware event when activated.
			moduleIndexes = problem.getLocation();
		}

		@Override
		void activate(MouseEvent event) {
			ViewDispatcher.dispatch(new HardwareEvent(module, moduleIndexes));
		}

		public int compareWith(RowAction other) {
			if (other == null) {
				return 1;
			}
			if (!(other instanceof ModuleRowAction)) {
				return -1;
			}
			// compare module type, then location
			int compare;
			var otherModuleRow = (ModuleRowAction) other;
			// Modules order by the simple name of their concrete class, then by location through
			// Arrays.compare, element by element.
			if ((compare = module.getClass().getSimpleName().compareTo(otherModuleRow.module.getClass().getSimpleName())) != 0) {
				return compare;
			}
			return Arrays.compare(moduleIndexes, otherModuleRow.moduleIndexes);
		}

		@Override
		public int compareTo(RowAction other) {
			return compareWith(other);
		}
	}

	static class DataRowAction extends RowAction {
		private Copyable data;
		private ToolWindowEvent.ToolType viewType;

		DataRowAction(CompileError problem) {
			super(ItemKind.location);
			data = problem.getSource();
			// Only logger data is accepted; any other source, null included, throws, naming the
			// source's class or null.
			if (data instanceof AdcPlcLoggerData) {
				viewType = ToolWindowEvent.ToolType.DATA_LOGGER;
			} else {
				throw new IllegalArgumentException("Invalid data type: " + (data != null ? data.getClass() : data));
			}
		}

		@Override
		void activate(MouseEvent event) {
			ViewDispatcher.dispatch(new ToolWindowEvent(data, viewType));
		}

		public int compareWith(RowAction other) {
			return other instanceof DataRowAction ? viewType.compareTo(((DataRowAction) other).viewType) : getClass().getName().compareTo(other.getClass().getName());
		}

		@Override
		public int compareTo(RowAction other) {
			return compareWith(other);
		}
	}

	static class ProblemTableModel extends DefaultTableModel {
		// Names of the columns
		private final static Vector<String> columnNames = new Vector<>(Arrays.asList("No.", "Type", "Description", "Action"));
		/**
		 * The display number of each model row, filled by updateRowNumbers; getValueAt reads it
		 * for column 0, so it must be set before column 0 is read.
		 */
		private List<Integer> rowNumbers;

		public ProblemTableModel() {
			// Starts with no rows so the column names exist before the table builds its columns.
			setItems(Collections.emptyList());
		}

		/**
		 * Builds the rows from the given problems and refreshes the table.
		 */
		private void setItems(List<CompileError> errors) {
			Vector<Vector<Object>> data = new Vector<>();
			for (CompileError error : errors) {
				Vector<Object> row = new Vector<>();
				row.add(error.getSeverity());
				row.add(error.getLocatedMessage());
				// action
				row.add(Stream
						.of(new RowActionFactory[] { ModuleRowAction::new, HelpRowAction::new, TaskRowAction::new, DataRowAction::new }) // factories - order matters
						.map(SafeConverter.toSafeFunction(factory -> factory.create(error)))
						.filter(Objects::nonNull)
						.findFirst()
						.orElse(null));
				data.add(row);
			}
			// Replaces data and column names together, which fires a structure change that reaches
			// ProblemTable.tableChanged and rebuilds row numbers and widths.
			setDataVector(data, columnNames);
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}

		@Override
		public Object getValueAt(int row, int column) {
			// Column 0 comes from rowNumbers; other columns shift left by one into the stored row,
			// so column 3 reads stored index 2, the action.
			return column == 0 ? rowNumbers.get(row) : super.getValueAt(row, column - 1);
		}

		/**
		 * The updater maps a model row to its view row and 1 is added. A row the filter hides maps
		 * to -1 and gets 0; with rows 0 and 2 visible, model row 2 is view row 1 and shows 2.
		 */
		private void updateRowNumbers(Function<Integer, Integer> rowIndexUpdater) {
			// update row indices to display
			rowNumbers = IntStream.range(0, getRowCount())
					.map(row -> rowIndexUpdater.apply(row) + 1)
					.boxed()
					.collect(Collectors.toList());
		}
	}
}
