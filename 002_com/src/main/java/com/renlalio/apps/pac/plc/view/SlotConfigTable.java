/*
 * Lets the user remap the modules of one base chassis onto a new PLC family: a JIDE cell-span
 * table shows one row per slot, with the original slot and module, a chosen new module, an in-use
 * flag and a delete-tags state, all backed by SlotTableModel. Each row pairs an entry from the
 * model's slots list (the original module side) with one from originalSlots (the new module side).
 * Entries wrap ModuleHolder objects, and rows sharing a holder show one module split across, or
 * combined from, several rows. Every structural change runs recomputeChassis to lay out the new
 * slots and pick a chassis, then applyLocations to feed old-to-new locations into the tag tracker.
 * Models for consecutive bases are chained through parent and child, so updateBaseLayout can
 * renumber bases and groups down the chain and check the remote-slave limit at its end;
 * commitToPlc writes the result into a PLC.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.CheckBoxHeaderRenderer;
import com.renlalio.apps.ui.ColorPalette;
import com.renlalio.apps.ui.StyledCheckBox;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.comm.data.Location;
import com.renlalio.common.model.ModelObject;
import com.renlalio.common.model.plc.AdcAnalogIoModule;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcConfigurableModule;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcDiscreteIoModule;
import com.renlalio.common.model.plc.AdcExpansionModule;
import com.renlalio.common.model.plc.AdcHubModule;
import com.renlalio.common.model.plc.AdcIoModule;
import com.renlalio.common.model.plc.AdcLinkModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcModuleDefine.PlcModelDef;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.AdcRemoteBaseGroup;
import com.renlalio.common.model.plc.AdcRemoteSlaveModule;
import com.renlalio.common.model.plc.AdcTemperatureModule;
import com.renlalio.common.model.plc.CommonAnalogModule;
import com.renlalio.common.model.plc.CommonDiscreteModule;
import com.renlalio.common.model.plc.StackableChassis;
import com.renlalio.common.model.plc.UserDataProvider;
import com.jidesoft.grid.AbstractSpanTableModel;
import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.CellSpanTable;
import com.jidesoft.grid.TableModelWrapper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.function.BinaryOperator;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.IntPredicate;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collector;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import unnamed.TagReferenceSearch;

/**
 * Table view over a SlotTableModel. The renderer and editors are installed per column index, so
 * the model's column order (0 slot, 1 original, 2 new, 3 in use, 4 delete tags) is fixed, and
 * header reordering is turned off.
 */
class SlotConfigTable extends CellSpanTable implements
		UiUtils.TableSupport, MouseListener, MouseMotionListener {

	/**
	 * Background for rows whose new-module side is removed; EntryCellRenderer paints it only when
	 * the cell is neither selected nor focused.
	 */
	static final Color INVALID_COLOR = new Color(255, 200, 200);

	/**
	 * One renderer instance serves every column; it branches on the value type, not on the column.
	 */
	private EntryCellRenderer cellRenderer = new EntryCellRenderer(this);

	SlotConfigTable(SlotTableModel model) {
		super(model);
		putClientProperty("terminateEditOnFocusLost", true);
		getTableHeader().setReorderingAllowed(false);
		setGridColor(Color.white);
		// Pushes the current model names of columns 1 and 2 into the header. These names depend on
		// chassis state and are later refreshed the same way through tableChanged.
		updateHeader(1);
		updateHeader(2);
		CheckBoxHeaderRenderer headerRenderer = new CheckBoxHeaderRenderer(this,
				4, null, StyledCheckBox.CheckStyle.checkStyle, StyledCheckBox.CheckStyle.blockStyle,
				ColorPalette.Rgb_57_73_114);
		headerRenderer.init();
		TableColumnModel columnModel = getColumnModel();
		IntStream.range(0, getColumnCount())
				.forEach(i -> columnModel.getColumn(i).setCellRenderer(cellRenderer));
		// Column 2 gets a combo whose item list is rebuilt on every edit; column 4 uses the
		// delete-state editor shared with DeleteTagTable.
		columnModel.getColumn(2).setCellEditor(new ModuleComboEditor(new JComboBox<>()));
		columnModel.getColumn(4).setCellEditor(new DeleteTagTable.DeleteStateEditor());
		int[] weights = computeColumnWidths(10, 60, 60, 10, 10);
		// adjust for alignment
		int maxWeight = Math.max(weights[1], weights[2]);
		weights[2] = weights[1] = maxWeight;
		setColumnWidths(weights);
		// The table listens to its own mouse events for the popup menu, the double-click tag
		// dialog and the column 2 tooltips.
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	@Override
	public JTable getTable() {
		return this;
	}

	/**
	 * Unwraps one TableModelWrapper layer, so the helpers keep working when the installed model is
	 * a JIDE wrapper around the SlotTableModel; the cast fails if the underlying model is anything
	 * else.
	 */
	private SlotTableModel getSlotModel() {
		TableModel model = super.getModel();
		return model instanceof TableModelWrapper
				? (SlotTableModel) ((TableModelWrapper) model).getActualModel()
				: ((SlotTableModel) model);
	}

	/**
	 * A mouse event may start editing only if its extended modifiers hold nothing but button
	 * masks. Shift- or Ctrl-clicks therefore change the selection without opening the combo or
	 * toggling the checkbox; non-mouse events go straight to super.
	 */
	@Override
	public boolean editCellAt(int row, int column, EventObject e) {
		// don't start editing with a keyboard modifier pressed
		return (!(e instanceof MouseEvent) || (((MouseEvent) e).getModifiersEx()
				& ~(InputEvent.BUTTON1_DOWN_MASK | InputEvent.BUTTON2_DOWN_MASK
						| InputEvent.BUTTON3_DOWN_MASK)) == 0) && super.editCellAt(row, column, e);
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		super.valueChanged(e);
		// Only the settled selection is forwarded. The model tracks it to chain the selected rows
		// in selection order and to label their combine order in column 1.
		if (!e.getValueIsAdjusting()) {
			getSlotModel().refreshChangedRows(Arrays.stream(getSelectedRows()).boxed()
					.collect(Collectors.toList()));
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// Called from both mousePressed and mouseReleased, because Swing reports the popup trigger
		// on press on some platforms and on release on others.
		if (e.isPopupTrigger()) {
			final int row = rowAtPoint(e.getPoint());
			if (row >= 0) {
				// An open edit is committed first, since the menu actions rebuild rows and indices
				// under it.
				if (isEditing()) {
					getCellEditor().stopCellEditing();
				}
				int[] selectedRows = getSelectedRows();
				// Right-clicking outside the selection replaces it with that single row, so the
				// actions always target the rows shown as selected.
				if (Arrays.stream(selectedRows).noneMatch(r -> r == row)) {
					setRowSelectionInterval(row, row);
					selectedRows = new int[] { row };
				}
				// Each action captures this array. Restore and remove resolve it to entries
				// through createAction when the menu is built, not when an item is chosen.
				final int[] rows = selectedRows;
				// split and combine are only allowed on kept I/O rows below the first row
				final SlotTableModel model = getSlotModel();
				// isAllowed is passed only to split and combine; restore and remove compute their
				// own enablement in createAction.
				boolean isAllowed = row > 0
						&& Arrays.stream(rows).noneMatch(
								r -> model.isSlotRemoved(r) || !model.isIoRow(r));
				JPopupMenu menu = new JPopupMenu();
				menu.add(new JMenuItem(model.splitAction(rows, isAllowed)));
				menu.add(new JMenuItem(model.combineAction(rows, isAllowed)));
				menu.add(new JMenuItem(model.restoreAction(rows)));
				menu.add(new JMenuItem(model.removeNewModuleAction(rows)));
				AbstractAction action = new AbstractAction("Show Tags") {
					@Override
					public void actionPerformed(ActionEvent e) {
						showTags(rows[0]);
					}
				};
				// Show Tags needs exactly one row whose original module is mutable and not a
				// UserDataProvider.
				action.setEnabled(
						rows.length == 1 && model.isEditableModule(rows[0]));
				menu.add(action);
				menu.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		int row = rowAtPoint(e.getPoint());
		// A double-click opens the same tag dialog as the popup item, under the same
		// editable-module rule.
		if (e.getClickCount() == 2
				&& getSlotModel().isEditableModule(row)) {
			showTags(row);
		}
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		Point p = e.getPoint();
		int col = columnAtPoint(p);
		int row = rowAtPoint(p);
		SlotTableModel model = getSlotModel();
		// The tooltip shows the slot that recomputeChassis assigned to the row's new module, and
		// only over editable, kept cells of column 2.
		setToolTipText(col == 2 && isCellEditable(row, col) && !model.isSlotRemoved(row)
				? "New Slot " + model.getSlotNumber(row) : null);
	}

	@Override
	public void tableChanged(TableModelEvent e) {
		int col = e.getColumn();
		// fireChange in the model sends HEADER_ROW events for a single column; handling them here
		// only retitles that header. JTable's own handling of a HEADER_ROW event treats it as a
		// structure change and, with auto-created columns, rebuilds the columns, dropping the
		// renderers and editors set in the constructor.
		if (e.getFirstRow() == TableModelEvent.HEADER_ROW && col != -1) {
			updateHeader(col);
		} else {
			// update entire column (possibly entire table, with header)
			super.tableChanged(e);
		}
	}

	/**
	 * The header text comes from SlotTableModel.getColumnName, and only that column's header
	 * rectangle is repainted.
	 */
	private void updateHeader(int col) {
		getColumnModel().getColumn(col).setHeaderValue(getColumnName(col));
		JTableHeader header = getTableHeader();
		header.repaint(header.getHeaderRect(col));
	}

	/**
	 * Opens a dialog listing the tags of the row's original module. OK applies the tag table's
	 * changes and, when any were applied, fires a column 4 update over all rows so the delete
	 * states redraw; Cancel only closes.
	 */
	private void showTags(int row) {
		final SlotTableModel model = getSlotModel();
		final DeleteTagTable tagTable = new DeleteTagTable(model.getAdminModule(row),
				model.getTagManager());
		final JScrollPane scrollPane = new JScrollPane(tagTable);
		tagTable.fitPreferredSize(scrollPane, 0, 0, 400);
		final BaseDialog dialog = new BaseDialog(UiUtils.windowOf(this), "Tags", true);
		dialog.getContentPane().add(scrollPane, BorderLayout.CENTER);
		JButton button = new JButton("OK");
		button.addActionListener(e -> {
			if (tagTable.applyChanges()) {
				model.fireAllChanged();
			}
			dialog.dispose();
		});
		dialog.addCenterButton(button);
		dialog.makeDefaultButton(button);
		button = new JButton("Cancel");
		button.addActionListener(e -> dialog.dispose());
		dialog.addCenterButton(button);
		dialog.bindCloseButton(button);
		dialog.pack();
		dialog.setVisible(true);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		mouseReleased(e);
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		// do nothing
	}

	@Override
	public void mouseExited(MouseEvent e) {
		// do nothing
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		// do nothing
	}

	/**
	 * Cell editor for column 2 whose choices depend on the row; the combo model is replaced each
	 * time editing starts.
	 */
	private static class ModuleComboEditor extends DefaultCellEditor {
		private JComboBox<AdcModuleDefine.PlcModelDef> comboBox;

		private ModuleComboEditor(JComboBox<PlcModelDef> comboBox) {
			super(comboBox);
			this.comboBox = comboBox;
		}

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
				int row, int column) {
			SlotTableModel model = ((SlotConfigTable) table).getSlotModel();
			// The choices are the family's defs in the row's original module categories that fit
			// the currently chosen chassis. The selected item is the current value, which is null
			// for a non-primary row.
			comboBox.setModel(new DefaultComboBoxModel<>(model.getCategoryModels(row)));
			comboBox.setSelectedItem(value);
			return super.getTableCellEditorComponent(table, value, isSelected, row, column);
		}
	}

	/**
	 * Renders every cell. Map.Entry values (column 1's module text and label) get a two-part
	 * layout; all others go to the inherited delete-state renderer.
	 */
	private static class EntryCellRenderer extends DeleteTagTable.DeleteStateRenderer {
		private JPanel panel = new JPanel(new BorderLayout(2, 0));
		private DefaultTableCellRenderer textRenderer = new DefaultTableCellRenderer();
		private Font textFont;

		private EntryCellRenderer(JTable table) {
			super(table);
			textFont = textRenderer.getFont();
			// The label part is drawn one point smaller than the table font.
			textFont = textFont.deriveFont(textFont.getSize2D() - 1);
			textRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
			// inherit background color, if any
			textRenderer.setOpaque(false);
			panel.add(textRenderer, BorderLayout.CENTER);
			panel.add(Box.createHorizontalStrut(2), BorderLayout.EAST);
		}

		/**
		 * Removed rows are tinted only when not selected or focused, so the selection colour still
		 * shows.
		 */
		@Override
		protected Color cellBackground(JTable table, int row, boolean isSelected, boolean hasFocus) {
			return !isSelected && !hasFocus && ((SlotConfigTable) table).getSlotModel().isSlotRemoved(row)
					? INVALID_COLOR : super.cellBackground(table, row, isSelected, hasFocus);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			Component c;
			// Booleans and DeletedState are tested before the Map.Entry check, so columns 3 and 4
			// always use the inherited rendering.
			if (value instanceof Boolean || value instanceof TagReferenceSearch.DeletedState
					|| !(value instanceof Map.Entry)) {
				c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			} else {
				Map.Entry<?, ?> entry = (Map.Entry<?, ?>) value;
				// The entry key is rendered into this component on the left, and the value (a
				// position or superscript label) into the right-aligned text renderer. Focus is
				// passed as false to both parts; the panel then takes the background and the focus
				// border so the two parts read as one cell.
				super.getTableCellRendererComponent(table, entry.getKey(), isSelected, false, row, column);
				setOpaque(false);
				panel.add(this, BorderLayout.WEST);
				textRenderer.getTableCellRendererComponent(table, entry.getValue(), isSelected, false, row, column);
				textRenderer.setFont(textFont);
				panel.setBackground(getBackground());
				panel.setBorder(cellBorder(hasFocus));
				c = panel;
			}
			return c;
		}
	}

	/**
	 * Table model for one base chassis. Each row pairs slots.get(row), the original module at its
	 * original slot, with originalSlots.get(row), the chosen new module at its new slot. Every
	 * edit keeps the two lists the same length, and originalSlots holds null for a row that found
	 * no new module.
	 */
	static class SlotTableModel extends AbstractSpanTableModel {

		/**
		 * Maps each model def's logo, in sorted logo order, to its family class and the enum class
		 * declaring the def. A later def with the same logo replaces an earlier one, and the cast
		 * to Enum requires every def to be an enum constant.
		 */
		static final Map<String, Map.Entry<Class<? extends ModelObject>,
				Class<? extends PlcModelDef>>> MODEL_BY_LOGO = AdcModuleDefine.getModelDefList(
				ModelObject.class).stream().map(md -> (AdcModuleDefine.PlcModelDef) md)
				.collect(Collectors.toMap(PlcModelDef::getLogo,
						md -> Map.<Class<? extends ModelObject>, Class<? extends PlcModelDef>>entry(
								md.getPlcFamilyClass(), ((Enum) md).getDeclaringClass()),
						(e1, e2) -> e2, TreeMap::new));
		/**
		 * MODEL_CLASSES and FAMILY_CLASSES are parallel lists in logo order, so
		 * FAMILY_CLASSES.indexOf(f) finds the model-def class that goes with family f.
		 */
		static final List<Class<? extends PlcModelDef>> MODEL_CLASSES = MODEL_BY_LOGO.values()
				.stream().map(Map.Entry::getValue).collect(Collectors.toList());
		static final List<Class<? extends ModelObject>> FAMILY_CLASSES = MODEL_BY_LOGO.values()
				.stream().map(Map.Entry::getKey).collect(Collectors.toList());

		/**
		 * This column order must match the index-based renderers, editors and switch statements in
		 * both this model and the table.
		 */
		private static final List<String> COLUMN_NAMES = Arrays.asList("<html>Orig.<br>Slot",
				"Original Module", "New Module", "In Use", "Delete Tags");

		private Class<? extends ModelObject> family;
		/**
		 * groupNumber is the group of the original chassis and is used to locate old modules.
		 * groupIndex is the group the new base goes into, set by updateBaseLayout.
		 */
		private int groupNumber, groupIndex;
		/**
		 * The chassis being converted. It is read but never changed, and supplies the original
		 * slots, modules and base number.
		 */
		private AdcBaseChassis baseChassis;
		/**
		 * New base number, set by updateBaseLayout.
		 */
		private int baseNumber;
		/**
		 * Chassis chosen by recomputeChassis from chassisList. It bounds which slots are kept and
		 * names the column 2 header.
		 */
		private AdcBaseChassis chassis;
		/**
		 * Candidate chassis of the family, in ascending slot count. applyModuleChoice and
		 * chooseModel keep the row 0 new module at slot 0 on each of them.
		 */
		private List<AdcBaseChassis> chassisList = new ArrayList<>();
		/**
		 * Selected rows in selection order, maintained by refreshChangedRows.
		 */
		private List<Integer> changedRows = new ArrayList<>();
		private List<SlotEntry> slots = new ArrayList<>();
		private List<SlotEntry> originalSlots = new ArrayList<>();
		// custom collector to map the Integer stream to a list of ranges
		private Collector<Integer, ArrayList<int[]>, ArrayList<int[]>> RANGE_COLLECTOR = Collector.of(
				ArrayList::new,  // supplier
				(l, i) -> {  // accumulator
					// Collects an ascending stream into closed ranges of consecutive values: for
					// example 2, 3, 4, 7 gives [2,4] and [7,7]. Any gap larger than one starts a
					// new range, so the input must be sorted. The combiner only appends, so
					// adjacent ranges from two partial results stay separate.
					int[] lastRange = l.isEmpty() ? null : l.get(l.size() - 1);
					if (lastRange == null || i - lastRange[1] > 1) {
						l.add(new int[] { i, i });
					} else {
						lastRange[1] = i;
					}
				},
				(l1, l2) -> l1.addAll(l2) ? l1 : l1  // combiner
		);

		/**
		 * Tag-reference tracker. The model indexes old and new modules into it and reads the
		 * in-use and delete states back from it.
		 */
		private TagReferenceSearch.TagReferenceTracker tagManager;
		/**
		 * Neighbouring bases in the chain. The constructor makes this model the parent's child, so
		 * models must be built in chain order, and each parent keeps one child.
		 */
		private SlotTableModel parent, child;

		/**
		 * number is stored as groupNumber. setFamilyClass runs with setDefaultModule false, so
		 * each row keeps its original def, and a remote-limit failure clears row 0's new module
		 * instead of throwing.
		 */
		SlotTableModel(int number, AdcBaseChassis chassis,
					   Class<? extends ModelObject> family,
					   TagReferenceSearch.TagReferenceTracker tagManager, SlotTableModel parent) {
			this.groupNumber = number;
			this.baseChassis = chassis;
			this.tagManager = tagManager;
			this.parent = parent;
			if (this.parent != null) {
				this.parent.child = this;
			}
			setFamilyClass(family, false);
		}

		/**
		 * Switches the new modules to a family and rebuilds all rows from the base chassis. With
		 * setDefaultModule false each new module copies its original def; with true,
		 * applyModuleChoice picks the closest match, possibly two rows for a two-part module. The
		 * Snapshot is taken before any change and returned so callers can undo. On a remote-limit
		 * failure it is restored and the exception rethrown when setDefaultModule is true;
		 * otherwise row 0's new module is emptied so it can be chosen again.
		 */
		Snapshot setFamilyClass(Class<? extends ModelObject> family, boolean setDefaultModule) {
			Snapshot snapshot = new Snapshot();
			this.family = family;
			chassisList.clear();
			TagReferenceSearch.findAvailableModelDefs(
					family, Arrays.asList(new Class[] { AdcBaseChassis.class }), null).stream()
					.map(def -> (AdcBaseChassis) def.createModelObject())
					.forEach(c -> chassisList.add(c));
			// Ascending slot count: recomputeChassis relies on this to take the smallest chassis
			// that fits and to treat the last one as the largest.
			Collections.sort(chassisList, (c1, c2) -> c1.getNumSlots() - c2.getNumSlots());
			changedRows.clear();
			slots.clear();
			originalSlots.clear();
			// Only slots with an admin module become rows. applyModuleChoice pushes each row's new
			// entry into originalSlots right away, which keeps both lists aligned.
			this.baseChassis.getSlots().forEach(s -> {
				AdcModule mod = s.getAdminModule();
				if (mod != null) {
					PlcModelDef def = (PlcModelDef) mod.getModelDef();
					int slot = s.getSlotNumber();
					slots.add(new SlotEntry(slot, def));
					applyModuleChoice(slots.size() - 1, !setDefaultModule);
				}
			});
			recomputeChassis();
			try {
				updateBaseLayout(setDefaultModule);
			} catch (IllegalArgumentException e) {
				if (setDefaultModule) {
					// restore original state and re-throw the exception
					snapshot.restoreState();
					throw e;
				} else {
					// clear CPU module so that it can be reselected later
					SlotEntry sme = originalSlots.get(0);
					// setModelDef changes the holder shared by every entry on it; a fresh copy of
					// that holder, marked added, then replaces row 0.
					sme.setModelDef(null);
					originalSlots.set(0, new SlotEntry(sme, true, true));
				}
			}
			return snapshot;
		}

		Class<? extends ModelObject> getFamilyClass() {
			return family;
		}

		@Override
		public String getColumnName(int column) {
			String header = COLUMN_NAMES.get(column);
			// Columns 1 and 2 are centred HTML, and they add the part number of the original or
			// the chosen chassis unless that chassis is stackable.
			if (column == 1 || column == 2) {
				AdcBaseChassis chassis = column == 1 ? baseChassis : this.chassis;
				header = "<html><center>" + header;
				if (chassis != null && !(chassis instanceof StackableChassis)) {
					header += "<br>on " + chassis.getPartNumber();
				}
			}
			return header;
		}

		@Override
		public int getRowCount() {
			return slots.size();
		}

		@Override
		public int getColumnCount() {
			return COLUMN_NAMES.size();
		}

		@Override
		public boolean isCellEditable(int row, int col) {
			// Column 2 is editable only on kept rows whose new entry is primary, meaning the first
			// of a combined group.
			if (col == 2) {
				return !isSlotRemoved(row) && originalSlots.get(row).isPrimary();
			} else {
				AdcModule a = getAdminModule(row);
				// Column 4 needs an editable, indexed module and either a removed row or at least
				// one unassigned tag. Columns 0, 1 and 3 are read-only.
				return col == 4
						&& isEditableModule(row)
						&& tagManager.isIndexed(a)
						&& (isSlotRemoved(row) || tagManager.hasUnassignedTag(a));
			}
		}

		@Override
		public Object getValueAt(int row, int col) {
			SlotEntry sme = slots.get(row);
			SlotEntry origSme = originalSlots.get(row);
			switch (col) {
			case 0:  // Original slot number
				return sme.getSlot();
			case 1:  // Original module
				// The column 1 value is a text/label pair drawn by EntryCellRenderer. A new module
				// combined over several rows gets its (slot.n) position label. Otherwise, when two
				// or more selected rows could be combined, each shows its superscript link number,
				// which is the order combineAction will use.
				String suffix = "";
				if (origSme != null && origSme.isShared()) {
					suffix = !isSlotRemoved(row) ? origSme.getPositionLabel() : "";
				} else if (changedRows.size() > 1 && changedRows.contains(row) && isCombinable(changedRows)) {
					suffix = sme.getSuperscriptLabel();
				}
				return new AbstractMap.SimpleEntry<>(sme.toString(), suffix);
			case 2:  // New module
				// Secondary rows of a combined new module return null, so only the primary row
				// carries the editable value.
				return isSlotRemoved(row) ? "<To Be Removed>" : (origSme.isPrimary() ? origSme.getModelDef() : null);
			case 3:  // In Use flag
				return tagManager.isUsed2(getAdminModule(row));
			default:  // Unassigned Tags status
				return tagManager.getDeletedState(getAdminModule(row));
			}
		}

		@Override
		public void setValueAt(Object value, int row, int col) {
			switch (col) {
			case 2:  // New module
				// Edits in column 2 always notify, so a remote-limit failure shows a dialog before
				// the value is reverted.
				chooseModel(row, col, (PlcModelDef) value, true);
				break;
			case 4:  // Unassigned Tags checked
				// Both the plain checkbox value and the ALL_DELETED state count as delete; any
				// other value clears the flag.
				tagManager.setUnassignedDeleted(getAdminModule(row),
						value.equals(Boolean.TRUE) || value == TagReferenceSearch.DeletedState.ALL_DELETED);
				fireTableCellUpdated(row, col);
			}
		}

		@Override
		public CellSpan getCellSpanAt(int row, int col) {
			SlotEntry sme = slots.get(row);
			int span = 1;
			// Columns other than 2 span all rows of a split original module. The span start is
			// found by scanning up from the row until an entry with another holder appears. For
			// example, if rows 3 to 5 share one holder and row 5 is asked, rows 5, 4 and 3 match
			// and 2 does not, so the span starts at 3 with height 3. If nothing above differs, the
			// start is 0. Column 2 never spans, so each part of a split keeps its own editor.
			if (col != 2 && sme.isShared()) {
				span = sme.getSpan();
				int current = row;
				row = IntStream.range(0, current + 1).map(r -> current - r)
						.filter(r -> !isSameAt(slots, r, sme))
						.findFirst().orElse(-1) + 1;
			}
			return new CellSpan(row, col, span, 1);
		}

		public boolean isCellSpanOn() {
			return true;
		}

		/**
		 * Sets the def of the row's new holder, which every row of a combined group shares. Adding
		 * or clearing a module, or changing row 0, can alter numbering and the chassis, so it
		 * reruns updateBaseLayout, refreshes chassisList for row 0, recomputes the chassis and
		 * reindexes all locations. A plain swap on another row only reindexes that row's group
		 * through reassignSlot. On a remote-limit failure the old def is put back, the layout is
		 * rerun and false is returned.
		 */
		boolean chooseModel(int row, int col, PlcModelDef newDef, boolean notify) {
			SlotEntry sme = originalSlots.get(row);
			PlcModelDef oldDef = sme.getModelDef();
			boolean ok = true;
			if (oldDef != newDef) {
				sme.setModelDef(newDef);
				if (oldDef == null || newDef == null || row <= 0) {
					while (true) {
						try {
							updateBaseLayout(notify);
							if (row == 0) {
								// apply to existing available chassis list
								chassisList.stream().peek(c -> c.deleteModule(0))
										.filter(c -> newDef != null)
										.forEach(c -> c.addModule(0, (AdcModule) newDef.createModelObject()));
							}
							if (oldDef == null || newDef == null || row == 0) {
								recomputeChassis();
							}
							applyLocations();
							break;
						} catch (IllegalArgumentException ex) {
							sme.setModelDef(oldDef);
							ok = false;
						}
					}
					fireTableCellUpdated(row, col);
				} else {
					reassignSlot(row);
					fireTableCellUpdated(row, col);
				}
			}
			return ok;
		}

		List<Class<? extends ModelObject>> getDisallowedFamilies() {
			// Reads row 0's new module. A family is disallowed when that def does not allow the
			// family's model-def class, found through the parallel lists.
			AdcModuleDefine.ModelDef firstModelDef = (AdcModuleDefine.ModelDef) getValueAt(0, 2);
			return FAMILY_CLASSES.stream()
					.filter(f -> !firstModelDef.allows(MODEL_CLASSES.get(FAMILY_CLASSES.indexOf(f))))
					.collect(Collectors.toList());
		}

		/**
		 * Recomputes base and group numbers from the first new module and the parent. A hub starts
		 * at base 1; an expansion adds one to the parent's base number; anything else reuses it.
		 * groupIndex follows the parent's, plus one for a hub, unless the hub's own groupNumber is
		 * above the parent's groupIndex. For example, with a parent at group 2, a hub with
		 * groupNumber 3 gives 3, and a hub with groupNumber 1 also gives 3.
		 */
		private void updateBaseLayout(boolean notify) {
			SlotEntry sme = getFirstOriginalSlot();
			PlcModelDef moduleDef = sme == null ? null : sme.getModelDef();
			Class<?> mc = moduleDef == null ? null
					: moduleDef.getModelClass();
			boolean isHub = mc != null && AdcHubModule.class.isAssignableFrom(mc);
			boolean isExpansion = mc != null && AdcExpansionModule.class.isAssignableFrom(mc);
			baseNumber = isHub ? 1
					: parent.baseNumber + (isExpansion ? 1 : 0);
			groupIndex = parent != null && (!isHub || groupNumber <= parent.groupIndex)
					? parent.groupIndex + (isHub ? 1 : 0) : groupNumber;
			applyLocations();
			fireTableDataChanged();
			fireTableCellUpdated(0, 2);
			// The change cascades down the chain, and only the last model runs the limit check. It
			// walks up to the head, counting bases whose first new module is a remote slave; the
			// head's own first module is not counted and is read as the CPU.
			if (child != null) {
				child.updateBaseLayout(notify);
			} else {
				// verify number of remote bases does not exceed limit
				int baseCount = 0;
				SlotTableModel base = this;
				while (base.parent != null) {
					sme = base.getFirstOriginalSlot();
					PlcModelDef def = sme == null ? null : sme.getModelDef();
					Class<?> moduleClass = def == null ? null
							: def.getModelClass();
					if (moduleClass != null && AdcRemoteSlaveModule.class.isAssignableFrom(moduleClass)) {
						baseCount++;
					}
					base = base.parent;
				}
				sme = base.getFirstOriginalSlot();
				AdcCpuModule cpu = (AdcCpuModule) sme.getModelDef().createModelObject();
				// A CPU without RemoteInterface allows no remote slaves, so any count above zero
				// fails.
				int baseLimit = cpu instanceof AdcCpuModule.RemoteInterface
						? ((AdcCpuModule.RemoteInterface) cpu).getMaxNumRemoteGroups() : 0;
				if (baseCount > baseLimit) {
					String errMsg = (baseLimit < 1 ? "Remote slave is not supported by "
							: "The number of remote slaves exceeds the maximum for ") + sme;
					if (notify) {
						JOptionPane.showMessageDialog(UiUtils.activeWindow(),
								errMsg, "Error", JOptionPane.ERROR_MESSAGE);
					}
					// Thrown even when notify is false; chooseModel, setFamilyClass and
					// createAction catch it to revert or retry.
					throw new IllegalArgumentException(errMsg);
				}
			}
		}

		/**
		 * Sends an update for rows 0 to getRowCount() in column 4 only. The table passes it to its
		 * default handling because the first row is not HEADER_ROW.
		 */
		void fireAllChanged() {
			fireTableChanged(new TableModelEvent(this,
					0, getRowCount(), 4));
		}

		TagReferenceSearch.TagReferenceTracker getTagManager() {
			return tagManager;
		}

		/**
		 * Choices for the column 2 combo: the current family's defs in the original module's
		 * categories that fit the chosen chassis.
		 */
		Vector<PlcModelDef> getCategoryModels(int row) {
			List<Class<?>> types = slots.get(row)
					.getModelDef().getCategoryClasses();
			return new Vector<>(TagReferenceSearch.findAvailableModelDefs(family, types, chassis));
		}

		/**
		 * Looks the module up on the original chassis by original slot, so the result does not
		 * depend on the new layout.
		 */
		AdcModule getAdminModule(int row) {
			return baseChassis.getAdminModule(slots.get(row).getSlot());
		}

		/**
		 * Returns the slot assigned to the row's new module, which the table shows as its tooltip.
		 */
		int getSlotNumber(int row) {
			return originalSlots.get(row).getSlot();
		}

		/**
		 * A removed row 0 marks the whole base as removed; otherwise the title shows the computed
		 * new group and base numbers.
		 */
		String getTitle() {
			return isRemoved() ? "<To Be Removed>" : "Group " + groupIndex + "  Base " + baseNumber;
		}

		boolean isRemoved() {
			return isSlotRemoved(0);
		}

		boolean isSlotRemoved(int row) {
			return isRemovedEntry(originalSlots.get(row));
		}

		/**
		 * A new entry counts as removed when it is null, sits beyond the chosen chassis's I/O
		 * slots, or is empty and not part of a combined group. It also counts as removed when row
		 * 0's new entry is null or empty and this entry is not row 0's.
		 */
		private boolean isRemovedEntry(SlotEntry origSme) {
			SlotEntry sme0 = getFirstOriginalSlot();
			return (origSme == null  // CPU module is deleted from prior base
					|| (chassis != null && origSme.getSlot() > chassis.getMaxNumIoSlots()) // exceeds max slots
					|| (!origSme.isShared() && origSme.isEmpty()))  // an empty non-shared slot
					|| (origSme != sme0 && (sme0 == null || sme0.isEmpty())); // CPU module is deleted
		}

		/**
		 * Judged by the original module's def, not the new one.
		 */
		boolean isEditableModule(int row) {
			PlcModelDef moduleDef = slots.get(row).getModelDef();
			return moduleDef.isMutable()
					&& !UserDataProvider.class.isAssignableFrom(moduleDef.getModelClass());
		}

		boolean isIoRow(int row) {
			return slots.get(row).isIoType();
		}

		/**
		 * Rows may be combined only when all of these hold: there are two or more; none is
		 * removed; their categories are a single temperature type, or else contain no temperature
		 * type and are all discrete or all analog; no original module is split; at least one new
		 * module is uncombined; and at most one existing combined new module is involved, which
		 * then absorbs the rest.
		 */
		private boolean isCombinable(List<Integer> rows) {
			List<Class<?>> types = rows.stream()
					.flatMap(r -> slots.get(r).getModelDef().getCategoryClasses().stream())
					.distinct().collect(Collectors.toList());
			return rows.size() > 1
					&& rows.stream().allMatch(r -> !isSlotRemoved(r))
					&& ((types.size() == 1 && AdcTemperatureModule.class.isAssignableFrom(types.get(0)))
							|| (types.stream().noneMatch(t -> AdcTemperatureModule.class.isAssignableFrom(t))
									&& ((types.stream().allMatch(t -> CommonDiscreteModule.class.isAssignableFrom(t)))
											|| (types.stream().allMatch(t -> CommonAnalogModule.class.isAssignableFrom(t))))))
					&& rows.stream().noneMatch(r -> slots.get(r).isShared())
					&& rows.stream().anyMatch(r -> !originalSlots.get(r).isShared())
					&& rows.stream().map(r -> originalSlots.get(r)).filter(sme -> sme.isShared())
					.distinct().count() < 2L;
		}

		/**
		 * Enabled for one allowed row whose new module is not combined. It inserts a row below the
		 * last row of the original's group, with adjustedRow giving row + span - index; row 4 of
		 * an unsplit original gives 5. The new row shares the original holder, which widens its
		 * span, and gets its own copy of the new holder; recomputeChassis then gives it a slot.
		 */
		AbstractAction splitAction(final int[] rows, boolean enable) {
			AbstractAction action = new AbstractAction("Split Original Module") {
				@Override
				public void actionPerformed(ActionEvent e) {
					int row = rows[0];
					SlotEntry sme = slots.get(row);
					int index = sme.adjustedRow(row);
					slots.add(index, new SlotEntry(sme, false, true));
					originalSlots.add(index, new SlotEntry(originalSlots.get(row), true, false));
					recomputeChassis();
					applyLocations();
					fireTableRowsInserted(index, index);
				}
			};
			action.setEnabled(enable && rows.length == 1 && !originalSlots.get(rows[0]).isShared());
			return action;
		}

		AbstractAction combineAction(final int[] rows, boolean enable) {
			AbstractAction action = new AbstractAction("Combine Original Modules") {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Pulls in every row whose new module is already combined with a selected row,
					// sorted ascending, as RANGE_COLLECTOR needs.
					List<Integer> withDupes = Arrays.stream(rows)
							.flatMap(r -> IntStream.range(0, originalSlots.size())
									.filter(i -> isSameAt(originalSlots, i, r)))
							.boxed().distinct().sorted().collect(Collectors.toList());
					Map<Boolean, List<Integer>> sharingMap = withDupes.stream()
							.collect(Collectors.partitioningBy(i -> originalSlots.get(i).isShared()));
					// peek clears the link index of rows already in the combined group before they
					// are sorted by their index in it.
					List<Integer> shared = sharingMap.get(true).stream()
							.peek(i -> slots.get(i).unlink())
							.sorted((i1, i2) -> originalSlots.get(i1).compareIndex(originalSlots.get(i2)))
							.collect(Collectors.toList());
					List<Integer> others = sharingMap.get(false).stream()
							.sorted((i1, i2) -> slots.get(i1).compareIndex(slots.get(i2)))
							.collect(Collectors.toList());
					// With no combined group, the first row by link order gets a fresh holder as
					// the base; otherwise the combined group's first entry is the base. Each other
					// row's new entry then shares the base holder, takes that row's link index as
					// its position, and the row's link is reset.
					SlotEntry baseEntry;
					if (shared.isEmpty()) {
						int first = others.remove(0);
						baseEntry = new SlotEntry(originalSlots.get(first), true, true);
						originalSlots.set(first, baseEntry);
					} else {
						baseEntry = originalSlots.get(shared.get(0));
					}
					others.forEach(i -> originalSlots.set(i,
							new SlotEntry(baseEntry, slots.get(i))));
					others.forEach(i -> slots.get(i).unlink());
					recomputeChassis();
					applyLocations();
					withDupes.stream().collect(RANGE_COLLECTOR)
							.forEach(r -> fireTableRowsUpdated(r[0], r[1]));
				}
			};
			action.setEnabled(enable && isCombinable(Arrays.stream(rows)
					.boxed().collect(Collectors.toList())));
			return action;
		}

		/**
		 * Restores rows whose module is marked added. For original-side groups, extra rows are
		 * deleted and the topmost row gets a fresh original holder; for new modules,
		 * applyModuleChoice reruns, re-picking the best match in the family. Rows whose new entry
		 * is null or lies beyond the chassis are skipped. When row 0 is restored and the layout
		 * fails, the family's row 0 choices are tried one by one until one passes or they run out.
		 */
		AbstractAction restoreAction(final int[] rows) {
			IntPredicate basePreds = row -> originalSlots.get(row) != null
					&& originalSlots.get(row).getSlot() <= chassis.getMaxNumIoSlots();
			return createAction("Restore", rows,
					row -> basePreds.test(row) && slots.get(row).isAdded(),
					row -> basePreds.test(row) && originalSlots.get(row).isAdded(),
					row -> {
						int index = row;
						slots.remove(index);
						originalSlots.remove(index);
					},
					row -> {
						slots.set(row, new SlotEntry(slots.get(row), true, false));
						applyModuleChoice(row, false);
						refreshChangedRows(Arrays.stream(rows)
								.boxed().collect(Collectors.toList()));
					},
					row -> applyModuleChoice(row, false), row -> {
						applyModuleChoice(row, false);
						refreshChangedRows(Arrays.stream(rows)
								.boxed().collect(Collectors.toList()));
					},
					it -> it.hasNext()
							&& originalSlots.set(0, new SlotEntry(0, it.next())) != null
							? null : "Remote slave is not supported or number of expansions exceeds the maximum.",
					() -> getCategoryModels(0).iterator());
		}

		/**
		 * Fills the row's new entry from its original def: with noChoice the same def, otherwise
		 * the candidates from findCandidates. A row with no candidate gets null, which marks it
		 * removed. The slot comes from the existing new entry, or from the original when the row
		 * is being appended. For a two-part result, a second row is inserted below that shares the
		 * original holder and holds the second def at slot + 1.
		 */
		private void applyModuleChoice(int row, boolean noChoice) {
			SlotEntry current = slots.get(row);
			boolean slotExists = row < originalSlots.size();
			int slot = slotExists ? originalSlots.get(row).getSlot() : current.getSlot();
			PlcModelDef oldDef = current.getModelDef();
			List<PlcModelDef> defs = noChoice ? Arrays.asList(oldDef)
					: findCandidates(oldDef, family);
			SlotEntry entry = defs.isEmpty() ? null : new SlotEntry(slot, defs.get(0));
			if (slotExists) {
				originalSlots.set(row, entry);
			} else {
				originalSlots.add(entry);
			}
			if (row == 0) {
				// apply to existing available chassis list
				chassisList.stream().peek(c -> c.deleteModule(0))
						.filter(c -> !defs.isEmpty())
						.forEach(c -> c.addModule(0, (AdcModule) defs.get(0).createModelObject()));
			}
			if (defs.size() > 1) {
				slots.add(++row, new SlotEntry(current, false, false));
				originalSlots.add(row, new SlotEntry(slot + 1, defs.get(1)));
			}
		}

		/**
		 * Removes new modules: uncombined ones by their row's original group, combined ones by
		 * entry. applySelection visits the rows of an original group bottom-up. A selected row is
		 * deleted and every already-recorded kept row shifts down by one; an unselected row is
		 * recorded. At the topmost row, if nothing was kept, one row with an empty new module
		 * remains; otherwise the bottommost kept row gets a fresh original holder that the other
		 * kept rows share. Combined new modules are emptied in place.
		 */
		AbstractAction removeNewModuleAction(final int[] rows) {
			IntPredicate basePreds = row -> !isSlotRemoved(row)
					&& !originalSlots.get(row).isShared();
			IntPredicate prePreds = row -> !isSlotRemoved(row)
					&& originalSlots.get(row).isShared();
			// delete requires index adjustment for previous rows
			final ArrayList<Integer> rlist = new ArrayList<>();
			Consumer<Integer> delete = r -> {
				if (Arrays.stream(rows).anyMatch(i -> i == r)) {
					slots.remove(r.intValue());
					originalSlots.remove(r.intValue());
					IntStream.range(0, rlist.size()).forEach(i -> rlist.set(i, rlist.get(i) - 1));
				} else {
					rlist.add(r);
				}
			};
			Consumer<Integer> deleteRemove = r -> {
				SlotEntry origSme = originalSlots.get(r);
				SlotEntry sme = new SlotEntry(origSme, true, true);
				sme.setModelDef(null);
				originalSlots.set(r, sme);
			};
			return createAction("Remove New Module", rows,
					basePreds, prePreds,
					delete, r -> {
						SlotEntry current = slots.get(r);
						SlotEntry origSme = originalSlots.get(r);
						delete.accept(r);
						if (rlist.isEmpty()) {  // no non-removed component row
							slots.add(r, new SlotEntry(current, true, true));
							SlotEntry sme = new SlotEntry(origSme, true, true);
							sme.setModelDef(null);
							originalSlots.add(r, sme);
						} else {
							// reinsert non-removed row and remove all related rows
							Integer first = rlist.remove(0);
							SlotEntry sme = new SlotEntry(current, true, true);
							slots.set(first, sme);
							rlist.forEach(i -> slots.set(i, new SlotEntry(sme, false, true)));
							rlist.clear();
						}
					},
					deleteRemove, deleteRemove,
					null, null);
		}

		/**
		 * Builds a menu action over two entry sets fixed at creation: original-side entries chosen
		 * by basePreds and new-side entries chosen by prePreds, one per holder, since SlotEntry
		 * equality is holder identity. Running it applies delete and remove to original-side
		 * groups and st and reset to new-side groups, then recomputes the chassis.
		 */
		private <T> AbstractAction createAction(String name, final int[] rows,
				IntPredicate basePreds, IntPredicate prePreds,
				Consumer<Integer> delete, Consumer<Integer> remove,
				Consumer<Integer> st, Consumer<Integer> reset,
				Function<T, String> errMsg, Supplier<T> tryNext) {
			Set<SlotEntry> baseEntries = Arrays.stream(rows).filter(basePreds)
					.mapToObj(slots::get).collect(Collectors.toSet());
			Set<SlotEntry> preEntries = Arrays.stream(rows).filter(prePreds)
					.mapToObj(originalSlots::get).collect(Collectors.toSet());
			AbstractAction action = new AbstractAction(name) {
				@Override
				public void actionPerformed(ActionEvent e) {
					Snapshot snapshot = new Snapshot();
					final Set<Integer> directChangedRows = new HashSet<>();
					final Set<Integer> changedRows = new HashSet<>();
					// applySelection's third argument receives the rows passed to delete and its
					// fourth the topmost row of each group. Here deleted rows therefore land in
					// changedRows and kept rows in directChangedRows; for new-side groups every
					// touched row counts as kept.
					applySelection(baseEntries, slots, changedRows, directChangedRows, delete, remove);
					applySelection(preEntries, originalSlots, directChangedRows, directChangedRows,
							st, reset);
					recomputeChassis();
					if (!directChangedRows.isEmpty()) {
						// When row 0 changed, updateBaseLayout is retried. While errMsg returns
						// null the next choice from tryNext is already in place; otherwise the
						// error is shown and the snapshot restored before the next try. Success
						// returns at once because updateBaseLayout has already reapplied locations
						// and fired.
						if (directChangedRows.contains(0)) {
							// CPU potentially needs to be replaced
							T choice = null;
							while (true) {
								try {
									updateBaseLayout(false);
									return;
								} catch (IllegalArgumentException ex) {
									String msg = ex.getMessage();
									if (errMsg != null) {
										choice = choice != null ? choice : tryNext.get();
										msg = errMsg.apply(choice);
										if (msg == null) {
											// another module has been applied, try again
											continue;
										}
									}
									JOptionPane.showMessageDialog(UiUtils.activeWindow(),
											msg, "Error", JOptionPane.ERROR_MESSAGE);
									snapshot.restoreState();
								}
							}
						}
						fireTableDataChanged();
					}
					if (!changedRows.isEmpty()) {
						// Deleted rows carry their indices from before deletion. Sorted and
						// grouped into ranges, each range is reported as one deletion event.
						changedRows.stream().sorted().collect(RANGE_COLLECTOR)
								.forEach(r -> fireTableRowsDeleted(r[0], r[1]));
					}
					applyLocations();
				}
			};
			// Disabled when the selection starts at row 0 and the first original module is a CPU;
			// when the base is removed, unless row 0 is the only row selected; or when no entry
			// matched.
			action.setEnabled((rows[0] > 0 || !AdcCpuModule.class.isAssignableFrom(
					slots.get(0).getModelDef().getModelClass()))
					&& (rows.length == 1 && rows[0] == 0 || !isRemoved())
					&& (!baseEntries.isEmpty() || !preEntries.isEmpty()));
			return action;
		}

		/**
		 * For each target entry, finds the rows holding the same holder, bottom row first, so
		 * deleting a row never shifts rows still to be visited. All but the topmost go to delete
		 * and into the third set; the topmost goes to remove and into the fourth set.
		 */
		private void applySelection(Set<SlotEntry> targetEntries,
									List<SlotEntry> entries,
									Set<Integer> directChangedRows,
									Set<Integer> changedRows,
									Consumer<Integer> delete,
									Consumer<Integer> remove) {
			targetEntries.forEach(t -> {
				int n = entries.size();
				List<Integer> indices = IntStream.range(0, n).map(i -> n - i - 1)
						.filter(i -> isSameAt(entries, i, t)).boxed().collect(Collectors.toList());
				int ni = indices.size();
				if (ni > 0) {
					List<Integer> subIndices = indices.subList(0, ni - 1);
					subIndices.forEach(delete);
					directChangedRows.addAll(subIndices);
					Integer last = indices.get(ni - 1);
					remove.accept(last);
					changedRows.add(last);
				}
			});
		}

		/**
		 * Tracks the selected rows and numbers their original entries as a chain in selection
		 * order, for the superscript labels and for combineAction. Rows dropped from the selection
		 * are unlinked; rows still selected keep their place and new ones are appended, so earlier
		 * picks keep lower numbers. If a selected row's new module is already combined, the chain
		 * continues after that group's last member.
		 */
		private void refreshChangedRows(List<Integer> rows) {
			List<SlotEntry> slots = this.slots;
			List<SlotEntry> origSmes = this.originalSlots;
			int rowCount = slots.size();
			// release rows outside view
			changedRows.removeAll(changedRows.stream()
					.filter(r -> r >= rowCount).collect(Collectors.toList()));
			// unlink all unselected rows and collect all linked rows
			changedRows.stream()
					.filter(r -> !rows.contains(r))
					.forEach(r -> slots.get(r).unlink());
			List<Integer> linkedRows = rows.stream()
					.filter(r -> origSmes.get(r) != null && origSmes.get(r).isShared())
					.flatMap(r -> IntStream.range(0, origSmes.size())
							.filter(i -> isSameAt(origSmes, i, r)).boxed())
					.distinct()
					.sorted((i1, i2) -> origSmes.get(i1).compareIndex(origSmes.get(i2)))
					.collect(Collectors.toList());
			changedRows.retainAll(rows);
			rows.removeAll(changedRows);
			changedRows.addAll(rows);
			int lastOrig = linkedRows.stream()
					.reduce(-1, (sum, i) -> i);
			changedRows.stream()
					.filter(r -> !linkedRows.contains(r))
					.reduce(lastOrig < 0 ? -1 : -lastOrig - 2, (last, next) -> {
						SlotEntry sme = last < -1 ? origSmes.get(-last - 2)
								: last < 0 ? null : slots.get(last);
						slots.get(next).linkTo(sme);
						return next;
					});
			changedRows.forEach(row -> fireTableCellUpdated(row, 1));
		}

		/**
		 * Scores every def of the family in the old def's categories against the old part number
		 * and keeps the lowest. hasMultipleParts also switches the key to its second part. So when
		 * a two-part old module finds only a one-part best match, the second lookup scores against
		 * the second part and may add a second def. An empty list means no match.
		 */
		private List<PlcModelDef> findCandidates(PlcModelDef oldDef,
				Class<? extends ModelObject> family) {
			PartNumberKey key = new PartNumberKey(oldDef);
			List<Class<?>> categories = oldDef.getCategoryClasses();
			Function<List<Class<?>>, Candidate> func = types -> TagReferenceSearch
					.findAvailableModelDefs(family, types, null)
					.stream().map(d -> new Candidate(key, d))
					.sorted().findFirst().orElse(null);
			Candidate candidate = func.apply(categories);
			if (candidate != null) {
				List<PlcModelDef> intended;
				if (key.hasMultipleParts() && !candidate.getKeyState().hasMultipleParts()) {
					// pull additional module for second part
					Candidate candidate2 = func.apply(oldDef.getCategoryClasses());
					if (candidate2 != null) {
						intended = Arrays.asList(candidate.getModelDef(), candidate2.getModelDef());
					} else {
						intended = Collections.singletonList(candidate.getModelDef());
					}
				} else {
					intended = Collections.singletonList(candidate.getModelDef());
				}
				return intended;
			}
			return Collections.emptyList();
		}

		/**
		 * Lays out the new slots and picks the chassis, leaving row 0 untouched. On a
		 * non-stackable chassis, primary new entries are first placed bottom-up, starting from the
		 * last row's limit capped by the largest chassis. Each entry takes the lower of its
		 * original's maxSlotAbove and one below the slot placed under it. If the next free slot
		 * then drops below 1, or the chassis is stackable, slots are assigned top-down from 1
		 * instead; off a stack an entry never moves below its current slot.
		 */
		private void recomputeChassis() {
			List<SlotEntry> slots = this.slots;
			List<SlotEntry> origSmes = this.originalSlots;
			AdcBaseChassis lastChassis = chassisList.get(chassisList.size() - 1);
			final boolean isStack = lastChassis instanceof StackableChassis;
			final int rowCount = getRowCount();
			int remainingSlot = 0;
			int baseSlot = Math.min(slots.get(slots.size() - 1).maxSlotAbove(),
					lastChassis.getMaxNumIoSlots());
			if (!isStack) {  // bottom-up scan for remaining available slot
				remainingSlot = IntStream.range(1, rowCount)
						.map(i -> rowCount - i)
						.filter(i -> origSmes.get(i) != null
								&& origSmes.get(i).isPrimary())
						.boxed()
						.reduce(baseSlot, (s, i) -> origSmes.get(i).setSlotAndSpan(
								Math.min(slots.get(i).maxSlotAbove(), s), -1));
			}
			// top-down scan to prevent unwanted slot shifting
			if (remainingSlot < 1) {
				// For example, primaries originally at slots 1, 2 and 3 get 3, 2 and 1 bottom-up,
				// which leaves 0, so this pass reassigns 1, 2 and 3 and ends with baseSlot 4.
				baseSlot = IntStream.range(1, rowCount)
						.filter(i -> origSmes.get(i) != null
								&& origSmes.get(i).isPrimary())
						.boxed().reduce(1, (s, i) -> {
							int sl = isStack ? s : Math.max(origSmes.get(i).getSlot(), s);
							return origSmes.get(i).setSlotAndSpan(sl, 1);
						});
			}
			final int maxSlot = baseSlot;
			int maxSlots = chassisList.stream()
					.filter(c -> c.getMaxNumIoSlots() >= maxSlot)
					.findFirst().orElse(chassisList.get(chassisList.size() - 1)).getMaxNumIoSlots();
			// maxSlots is the I/O slot count of the smallest chassis that holds baseSlot, or of
			// the largest. topRow is the lowest row whose non-empty primary new module fits within
			// it.
			int topRow = IntStream.range(1, rowCount).map(r -> rowCount - r)
					.filter(r -> {
						SlotEntry src = origSmes.get(r);
						return src != null && !src.isEmpty() && src.isPrimary()
								&& src.getSlot() <= maxSlots;
					})
					.findFirst().orElse(-1);
			// Any chassis of the same class as the original wins outright. Only if there is none
			// is the first with room for topRow's slot taken, falling back to the largest.
			Predicate<AdcBaseChassis> typeMatchesRefChassis =
					c -> c.getClass() == baseChassis.getClass();
			Predicate<AdcBaseChassis> slotsPredicate = c -> topRow < 0
					|| c.getMaxNumIoSlots() >= origSmes.get(topRow).getSlot();
			// pick first chassis type matching reference chassis
			chassis = Stream.concat(chassisList.stream().filter(typeMatchesRefChassis),
					chassisList.stream().filter(slotsPredicate)).findFirst().orElse(lastChassis);
		}

		/**
		 * Writes this base into a PLC unless it is removed. It finds the group by groupIndex,
		 * creating a remote group when absent, adds a fresh chassis of the chosen type under
		 * baseNumber, and places a new module for each kept primary new entry at its slot.
		 */
		void commitToPlc(AdcPlc plc) {
			if (!isRemoved()) {
				AdcBaseGroup group = plc.getBaseGroup(groupIndex);
				if (group == null) {
					// create remote group
					group = new AdcRemoteBaseGroup(groupIndex);
					plc.addRemoteBaseGroup(group);
				}
				AdcBaseChassis c = (AdcBaseChassis) chassis.getModelDef().createModelObject();
				c.init();
				c.setBaseNumber(baseNumber);
				group.addBaseChassis(baseNumber, c);
				originalSlots.stream()
						.filter(sme -> !isRemovedEntry(sme) && sme.isPrimary())
						.forEach(sme -> c.addModule(sme.getSlot(),
								(AdcModule) sme.getModelDef().createModelObject()));
			}
		}

		/**
		 * Gives the same grouping applyLocations uses, as old locations (original group, original
		 * base number, original slot) mapped to new ones (groupIndex, new base number, new slot).
		 */
		Map<List<Location>, List<Location>> getModuleLocations() {
			int baseNumber = baseChassis.getBaseNumber();
			return groupSlots().entrySet().stream()
					.map(e -> new AbstractMap.SimpleEntry<>(
							e.getKey().stream()
									.map(s -> new Location(groupNumber, baseNumber, s.getSlot()))
									.collect(Collectors.toList()),
							e.getValue().stream()
									.map(s -> new Location(groupIndex, this.baseNumber, s.getSlot()))
									.collect(Collectors.toList()))
					)
					.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
		}

		private SlotEntry getFirstOriginalSlot() {
			return originalSlots.get(0);
		}

		// maps original slot entries to the new slot entries they end up in
		private Map<List<SlotEntry>, List<SlotEntry>> groupSlots() {
			Map<List<SlotEntry>, List<SlotEntry>> moduleGroups = new HashMap<>();
			int rowCount = getRowCount();
			BinaryOperator<List<SlotEntry>> mergeFunc = (l1, l2) -> {
				ArrayList<SlotEntry> sl = new ArrayList<>(l1);
				sl.addAll(l2);
				return sl;
			};
			List<SlotEntry> slots = this.slots;
			List<SlotEntry> origSmes = this.originalSlots;
			// subMap maps each original holder to the new entries of its rows; a split original
			// yields several.
			Map<SlotEntry, List<SlotEntry>> subMap = IntStream.range(0, rowCount).boxed()
					.collect(Collectors.toMap(slots::get, i -> Arrays.asList(origSmes.get(i)), mergeFunc));
			// supMap keeps only new holders shared by several rows, that is combined modules. Each
			// maps to its original entries in new slot then index order, because the stream is
			// sorted before merging.
			Map<SlotEntry, List<SlotEntry>> supMap = IntStream.range(0, rowCount)
					.filter(i -> origSmes.get(i) != null).boxed()
					.sorted((i1, i2) -> origSmes.get(i1).compareSlot(origSmes.get(i2)))
					.collect(Collectors.toMap(origSmes::get, r -> Arrays.asList(slots.get(r)), mergeFunc))
					.entrySet().stream()
					.filter(e -> e.getValue().size() > 1)
					.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
			Set<SlotEntry> origSubs = supMap.keySet();
			// An original becomes a one-item key unless all its new entries are combined modules,
			// which supMap covers. Removed new entries are dropped from every value list, so a
			// value may be empty.
			moduleGroups.putAll(subMap.entrySet().stream()
					.filter(e -> !origSubs.containsAll(e.getValue()))
					.collect(Collectors.toMap(
							e -> Arrays.asList(e.getKey()),
							e -> e.getValue().stream().filter(sme -> !isRemovedEntry(sme))
									.collect(Collectors.toList())
					)));
			moduleGroups.putAll(supMap.entrySet().stream()
					.collect(Collectors.toMap(
							Map.Entry::getValue,
							e -> Stream.of(e.getKey()).filter(sme -> !isRemovedEntry(sme)).collect(Collectors.toList())
					))
			);
			return moduleGroups;
		}

		/**
		 * Reindexes every group in the tag tracker, pairing old locations and modules from the
		 * original chassis with new locations and freshly created modules, then refreshes the
		 * column 2 header and column 4. Creating a module for an empty or unavailable def throws
		 * IllegalArgumentException.
		 */
		private void applyLocations() {
			int baseNumber = baseChassis.getBaseNumber();
			groupSlots().forEach((subs, sups) -> {
				Stream<SlotEntry> s1 = subs.stream();
				Stream<SlotEntry> s2 = sups.stream();
				tagManager.indexModules(s1.map(s -> new AbstractMap.SimpleEntry<>(
								new Location(groupNumber, baseNumber, s.getSlot()),
								baseChassis.getAdminModule(s.getSlot())))
								.collect(Collectors.toList()),
						s2.map(s -> new AbstractMap.SimpleEntry<>(
								new Location(groupIndex, this.baseNumber, s.getSlot()),
								s.createModule()))
								.collect(Collectors.toList()));
			});
			fireChange(2);
			fireAllChanged();
		}

		/**
		 * Reindexes only the group of one row after its new def changed. The old side is every row
		 * sharing its new holder, in slot order; the new side is every kept row sharing its
		 * original holder.
		 */
		private void reassignSlot(int row) {
			int baseNumber = baseChassis.getBaseNumber();
			int rowCount = getRowCount();
			SlotEntry target = slots.get(row);
			SlotEntry origTarget = originalSlots.get(row);
			tagManager.indexModules(
					IntStream.range(0, rowCount).filter(i -> isSameAt(originalSlots, i, origTarget))
							.boxed()
							.sorted((i1, i2) -> originalSlots.get(i1).compareSlot(originalSlots.get(i2)))
							.map(slots::get)
							.map(e -> new AbstractMap.SimpleEntry<>(
									new Location(groupNumber, baseNumber, e.getSlot()),
									baseChassis.getAdminModule(e.getSlot())))
							.collect(Collectors.toList()),
					IntStream.range(0, rowCount).filter(i -> isSameAt(slots, i, target))
							.mapToObj(originalSlots::get)
							.filter(s -> !isRemovedEntry(s))
							.map(s -> new AbstractMap.SimpleEntry<>(
									new Location(groupIndex, this.baseNumber, s.getSlot()),
									s.createModule()))
							.collect(Collectors.toList()));
			fireChange(2);
			fireAllChanged();
		}

		private boolean isSameAt(List<SlotEntry> slots, int r1, int r2) {
			return isSameAt(slots, r1, slots.get(r2));
		}

		/**
		 * Entries match by holder identity, so a null row never matches.
		 */
		private boolean isSameAt(List<SlotEntry> slots, int r1, SlotEntry target) {
			SlotEntry sme = slots.get(r1);
			return sme != null && sme.equals(target);
		}

		/**
		 * A HEADER_ROW event for one column, which SlotConfigTable.tableChanged turns into a
		 * header retitle.
		 */
		private void fireChange(int col) {
			fireTableChanged(new TableModelEvent(this,
					TableModelEvent.HEADER_ROW, TableModelEvent.HEADER_ROW, col));
		}

		/**
		 * Captures the family, chassis list, chosen chassis, numbers and both row lists at
		 * creation; restoreState puts them back and fires a full data change. Only the lists are
		 * copied: the SlotEntry objects and their holders are shared with the live lists.
		 */
		class Snapshot {
			private Class<? extends ModelObject> savedFamily = family;
			private List<AdcBaseChassis> savedChassisList = new ArrayList<>(chassisList);
			private AdcBaseChassis savedChassis = chassis;
			private int savedBaseNumber = baseNumber;
			/**
			 * Holds groupIndex, which restoreState writes back to groupIndex.
			 */
			private int savedGroupNumber = groupIndex;
			private List<SlotEntry> savedSlots = new ArrayList<>(slots);
			private List<SlotEntry> savedOriginalSlots = new ArrayList<>(originalSlots);

			void restoreState() {
				family = savedFamily;
				chassisList.clear();
				chassisList.addAll(savedChassisList);
				chassis = savedChassis;
				baseNumber = savedBaseNumber;
				groupIndex = savedGroupNumber;
				slots.clear();
				originalSlots.clear();
				slots.addAll(savedSlots);
				originalSlots.addAll(savedOriginalSlots);
				fireTableDataChanged();
			}
		}

		/**
		 * One row's view of a module. A ModuleHolder carries the def, slot and added flag and may
		 * be shared by several entries, in which case one module spans several rows. equals and
		 * hashCode use holder identity, so sets and maps group rows by holder.
		 */
		private static class SlotEntry {
			private ModuleHolder holder;
			// position of this entry among the entries sharing the holder
			private int index;

			/**
			 * Shared module state. refCount counts the entries created on this holder and is never
			 * decremented, so getSpan reports how many entries were attached.
			 */
			private static class ModuleHolder implements Cloneable {
				private PlcModelDef modelDef;
				private int refCount, position;
				private boolean added;

				private ModuleHolder(int i, PlcModelDef def) {
					position = i;
					modelDef = def;
				}

				private int getRefCount() {
					return refCount;
				}

				private void addRef() {
					refCount++;
				}

				private boolean isShared() {
					return refCount > 1;
				}

				private PlcModelDef getModelDef() {
					return modelDef;
				}

				private void setModelDef(PlcModelDef modelDef) {
					this.modelDef = modelDef;
				}

				/**
				 * Builds and initialises a fresh module; an empty or unavailable def throws
				 * IllegalArgumentException.
				 */
				private AdcModule createModule() {
					if (modelDef != null && modelDef.isAvailable()) {
						AdcModule m = (AdcModule) modelDef.createModelObject();
						m.init();
						return m;
					} else {
						throw new IllegalArgumentException("invalid module " + modelDef);
					}
				}

				private int getPosition() {
					return position;
				}

				private void setPosition(int position) {
					this.position = position;
				}

				private boolean isAdded() {
					return added;
				}

				private void setAdded(boolean added) {
					this.added = added;
				}

				private boolean isIoType() {
					Class<?> moduleClass = modelDef.getModelClass();
					return moduleClass != null && AdcIoModule.class.isAssignableFrom(moduleClass);
				}

				private boolean isEmpty() {
					return modelDef == null;
				}

				/**
				 * Shallow clone that keeps the def, position and added flag but resets refCount to
				 * 0, so the first entry created on the copy gets index 0 and is primary.
				 */
				protected ModuleHolder copyHolder() {
					try {
						ModuleHolder moduleHolder = (ModuleHolder) super.clone();
						moduleHolder.refCount = 0;
						return moduleHolder;
					} catch (CloneNotSupportedException e) {
						throw new InternalError(e);
					}
				}

				@Override
				public String toString() {
					return modelDef.toString();
				}

				@Override
				protected Object clone() {
					return copyHolder();
				}
			}

			/**
			 * Each new entry takes the next index on its holder, so the first one is primary.
			 */
			private SlotEntry(ModuleHolder moduleHolder) {
				holder = moduleHolder;
				index = moduleHolder.getRefCount();
				moduleHolder.addRef();
			}

			private SlotEntry(int slot, PlcModelDef def) {
				this(new ModuleHolder(slot, def));
			}

			/**
			 * createNew true gives a copy of the holder; false attaches to the same holder and
			 * widens its span. The added flag is set on whichever holder results, which for false
			 * affects every entry sharing it.
			 */
			private SlotEntry(SlotEntry entry, boolean createNew, boolean makeAdded) {
				this(createNew ? entry.holder.copyHolder() : entry.holder);
				holder.setAdded(makeAdded);
			}

			/**
			 * Shares entry's holder but takes target's index; combine uses this to keep each row's
			 * link order.
			 */
			private SlotEntry(SlotEntry entry, SlotEntry target) {
				this(entry.holder);
				index = target.index;
			}

			private int getSpan() {
				return holder.getRefCount();
			}

			/**
			 * Row just below the last entry of this group. For index 1 of a span of 3 at row 6,
			 * this gives 6 + 3 - 1 = 8.
			 */
			private int adjustedRow(int row) {
				return row + holder.getRefCount() - index;
			}

			private boolean isPrimary() {
				return index == 0;
			}

			/**
			 * Only the index changes and the holder stays, so linking numbers rows for display and
			 * combine order without sharing a module.
			 */
			private void linkTo(SlotEntry target) {
				index = target != null ? target.index + 1 : 0;
			}

			private void unlink() {
				index = 0;
			}

			private boolean isShared() {
				return holder.isShared();
			}

			private int getSlot() {
				return holder.getPosition();
			}

			private void setSlot(int slot) {
				holder.setPosition(slot);
			}

			/**
			 * Highest slot this entry may take when placed bottom-up: position minus span plus
			 * index plus one. Position 5, span 3 and index 0 give 3; an unshared entry gives its
			 * own position.
			 */
			private int maxSlotAbove() {
				return (holder.getPosition() - holder.getRefCount()) + index + 1;
			}

			// Returns next position for the row
			private int setSlotAndSpan(int slot, int factor) {
				// The slot advances by factor only if the entry occupies it, meaning it is
				// non-empty and either unshared or primary. Slot 4 with factor -1 returns 3 for an
				// occupying entry and 4 otherwise.
				setSlot(slot);
				return slot + (!isEmpty() && (!isShared() || isPrimary()) ? factor : 0);
			}

			/**
			 * Shown as (slot.n), with n the one-based index.
			 */
			private String getPositionLabel() {
				return "(" + holder.getPosition() + "." + (index + 1) + ")";
			}

			private String getSuperscriptLabel() {
				return "<html><sup>" + (index + 1);
			}

			private PlcModelDef getModelDef() {
				return holder.getModelDef();
			}

			private void setModelDef(PlcModelDef modelDef) {
				holder.setModelDef(modelDef);
			}

			private AdcModule createModule() {
				return holder.createModule();
			}

			private boolean isAdded() {
				return holder.isAdded();
			}

			private boolean isIoType() {
				return holder.isIoType();
			}

			private boolean isEmpty() {
				return holder.isEmpty();
			}

			@Override
			public boolean equals(Object obj) {
				return obj instanceof SlotEntry && holder == ((SlotEntry) obj).holder;
			}

			@Override
			public int hashCode() {
				return holder.hashCode();
			}

			/**
			 * Orders by slot, then by index within a group.
			 */
			public int compareSlot(SlotEntry obj) {
				int thisSlot = getSlot();
				int objSlot = obj.getSlot();
				return thisSlot != objSlot ? thisSlot - objSlot : index - obj.index;
			}

			public int compareIndex(SlotEntry obj) {
				return index - obj.index;
			}

			@Override
			public String toString() {
				return holder.toString();
			}
		}

		/**
		 * Orders by ascending score, so sorted().findFirst() picks the closest part number.
		 */
		private static class Candidate implements Comparable {
			private PlcModelDef modelDef;
			private int score;
			private PartNumberKey keyState;

			private Candidate(PartNumberKey targetKey, PlcModelDef def) {
				modelDef = def;
				keyState = new PartNumberKey(def);
				score = targetKey.matchScore(keyState);
			}

			private PlcModelDef getModelDef() {
				return modelDef;
			}

			private PartNumberKey getKeyState() {
				return keyState;
			}

			public int compareScore(Candidate other) {
				return score - other.score;
			}

			@Override
			public int compareTo(Object obj) {
				return compareScore(((Candidate) obj));
			}
		}

		// Model numbers must match as much as possible, with mix of digits.
		// Some modules have separate part numbers.
		private static class PartNumberKey {

			/**
			 * Parallel per-part lists: two-part analog and discrete modules have two items in
			 * each, everything else one.
			 */
			private List<Integer> numbers = new ArrayList<>();
			private List<String> prefixes = new ArrayList<>();
			private List<String> suffixes = new ArrayList<>();
			private String partSuffix;
			/**
			 * Added to every score involving this key; negative values favour it.
			 */
			private int penaltyA;
			/**
			 * Which part matchScore compares; hasMultipleParts sets it to 1.
			 */
			private int partIndex;

			/**
			 * Parses the second dash-separated segment of the part number; the segments from the
			 * third on are joined into partSuffix.
			 */
			private PartNumberKey(PlcModelDef modelDef) {
				String pn = modelDef.getPartNumber();
				String[] sa = pn.split("-");
				Class<?> mc = modelDef.getModelClass();
				if (AdcConfigurableModule.class.isAssignableFrom(mc)
						|| AdcLinkModule.class.isAssignableFrom(mc)) {
					// For configurable and link modules the whole segment becomes one prefix, with
					// number 0 and an empty suffix. A numeric value n is stored as 1000 - n, and
					// remote slaves get a large negative penalty.
					String alt = sa[1];
					if (alt.split("[0-9]+").length > 1) {
						alt = alt.split("[A-Z]+")[0];
						penaltyA = -1;
					} else if (AdcExpansionModule.class.isAssignableFrom(mc)) {
						alt = alt.replace('X', 'S');
					} else if (AdcRemoteSlaveModule.class.isAssignableFrom(mc)) {
						penaltyA = -(1 << 24) + 1;
					}
					try {
						int n = Integer.valueOf(alt);
						alt = String.valueOf(1000 - n);
					} catch (NumberFormatException e) {
					}
					prefixes.add(alt);
					numbers.add(0);
					suffixes.add("");
					partSuffix = "";
				} else {
					// moduleNumber splits at the first letter run and moduleSuffix at the first
					// digit run; count is the leading number, or 0 if that is not numeric.
					String[] moduleNumber = sa[1].split("[A-Z]+", 2);
					String[] moduleSuffix = sa[1].split("[0-9]+", 2);
					Integer count = 0;
					try {
						count = Integer.valueOf(moduleNumber[0]);
					} catch (NumberFormatException e) {
					}
					if (AdcAnalogIoModule.class.isAssignableFrom(mc)) {
						String[] sb = moduleNumber[1].split("[A-Z]+", 2);
						numbers.add(count);
						numbers.add(Integer.valueOf(sb[0]));
						sb = moduleSuffix[1].split("[0-9]+", 2);
						prefixes.add(sb[0].substring(0, 2));
						prefixes.add(sb[1].substring(0, 2));
						suffixes.add(sb[0].substring(2));
						suffixes.add(sb[1].substring(2));
					} else if (AdcDiscreteIoModule.class.isAssignableFrom(mc)) {
						// The count is split into two parts, rounded up first: 16 gives 8 and 8,
						// and 15 gives 8 and 7.
						int count1 = (count + 1) / 2;
						numbers.add(count1);
						numbers.add(count - count1);
						prefixes.add("N" + moduleSuffix[1].charAt(1));
						prefixes.add("T" + moduleSuffix[1].charAt(2));
						suffixes.add("");
						suffixes.add(moduleSuffix[1].length() > 3 ? moduleSuffix[1].substring(3) : "");
					} else {
						numbers.add(count);
						prefixes.add(moduleSuffix.length > 1 ? moduleSuffix[1].substring(0, 2) : moduleSuffix[0]);
						suffixes.add(moduleSuffix.length > 1 ? moduleSuffix[1].substring(2) : "");
					}
					partSuffix = Stream.of(sa).skip(2L).collect(Collectors.joining());
				}
			}

			/**
			 * Besides answering, this switches the key to its second part, which findCandidates
			 * relies on.
			 */
			private boolean hasMultipleParts() {
				if (numbers.size() > 1) {
					partIndex = 1;
					return true;
				}
				return false;
			}

			/**
			 * Lower scores mean closer matches. Prefix difference weighs most, then a differing
			 * partSuffix at bit 21, then the number difference shifted by 12 (2 apart adds 8192),
			 * then the suffix. On part 0, keys with a different part count are scaled by 4 plus 1.
			 * When both keys have two parts, the second parts' score is added by switching both
			 * indices to 1 and back.
			 */
			private int matchScore(PartNumberKey ref) {
				String pre = prefixes.get(partIndex);
				String refPre = ref.prefixes.get(ref.partIndex);
				String suf = suffixes.get(partIndex);
				String refSuf = ref.suffixes.get(ref.partIndex);
				int n2 = Math.abs(numbers.get(partIndex) - ref.numbers.get(ref.partIndex));
				int score = diffScore(pre, refPre, 22, 23)  // 12 bits for digits
						+ (partSuffix.equals(ref.partSuffix) ? 0 : 1 << 21)
						+ (n2 << 12)  // 10 bits for number
						+ diffScore(suf, refSuf, 4, 11)  // 8 bits for letters
						+ penaltyA + ref.penaltyA;
				if (partIndex < 1) {
					if (prefixes.size() != ref.prefixes.size()) {
						// compatible model in diff part number trumps best of all?
						score = (score << 2) + 1;
					} else if (prefixes.size() > 1 && ref.partIndex < 1) {
						// calculate weighted average score for all parts
						partIndex = 1;
						ref.partIndex = 1;
						score += matchScore(ref);
						partIndex = 0;
						ref.partIndex = 0;
					}
				}
				return score;
			}

			/**
			 * Numeric strings compare by absolute difference shifted by offset. Otherwise each
			 * mismatching character at position i adds 2^factor >> i, so earlier characters weigh
			 * more, plus the length difference shifted by offset. With factor 11, AB against AC
			 * adds 1024.
			 */
			private int diffScore(String s1, String s2, int offset, int factor) {
				try {  // compatible model in same part number trumps other part numbers?
					return Math.abs(Integer.parseInt(s2) - Integer.parseInt(s1)) << offset;
				} catch (Exception e) {
					int n1 = s1.length();
					int n2 = s2.length();
					int mask = (int) Math.pow(2.0, factor);
					return IntStream.range(0, Math.min(n1, n2))
							.reduce(0, (diff, i) -> diff + (s1.charAt(i) == s2.charAt(i) ? 0 : mask >> i))
							+ (Math.abs(n1 - n2) << offset);
				}
			}
		}
	}
}
