/*
 * Shows a modal dialog in which the user matches configured Protos X terminals to the reported
 * ones, with one tab per group. The constructor organizes the given system and gives each group a
 * two-column table backed by a ChassisTableModel. Proxy-module cells are edited through a combo of
 * model definitions, and a right-click popup adds or removes expansions, editing the first chassis
 * in place. OK rebuilds a system from every model's copyGroup and resolves it. A validation
 * exception keeps the dialog open, and after Cancel, getPxSystem still returns the organized,
 * unresolved system.
 */
package com.renlalio.apps.pac.plc;

import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.ColorPalette;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcModuleDefine.ModelDef;
import com.renlalio.common.model.plc.StackableChassis;
import com.renlalio.common.model.plc.px.AdcModule_PX_901;
import com.renlalio.common.model.plc.px.AdcModule_PX_902;
import com.renlalio.common.model.plc.px.AdcModule_PX_903;
import com.renlalio.common.model.plc.px.PxBlockEndModule;
import com.renlalio.common.model.plc.px.PxChassis;
import com.renlalio.common.model.plc.px.PxExpEndModule;
import com.renlalio.common.model.plc.px.PxExpHeadModule;
import com.renlalio.common.model.plc.px.PxGroup;
import com.renlalio.common.model.plc.px.PxHeadModule;
import com.renlalio.common.model.plc.px.PxModule;
import com.renlalio.common.model.plc.px.PxProxyModule;
import com.renlalio.common.model.plc.px.PxSystem;
import com.renlalio.common.model.plc.px.PxSystem.IllegalStackingInSystemException;
import com.renlalio.common.model.plc.px.PxSystem.SystemResourceUsageException;
import com.renlalio.common.model.plc.px.PxSystem.UnresolvedSystemException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;
import java.util.function.Supplier;
import java.util.stream.IntStream;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

public class PxResolutionDialog extends BaseDialog implements MouseListener
{
	/**
	 * Holds the organized system until OK succeeds, and the resolved one after that.
	 */
	private PxSystem pxSystem;
	/**
	 * Models are stored in tab order, and resolveSystem adds their groups to the new system in
	 * this same order.
	 */
	private ArrayList<ChassisTableModel> tableModels = new ArrayList<>();

	/**
	 * plc must be a PxSystem; the cast fails with ClassCastException otherwise.
	 */
	public PxResolutionDialog(Object plc) {
		super(UiUtils.activeWindow(), "Protos X Terminal Resolution", true, false);
		((BorderLayout)getContentPane().getLayout()).setVgap(5);

		JLabel message = new JLabel();
		// The list's left margin is set to the pixel width of "8. " in the label font, so the item
		// numbers fit inside the label.
		message.setText("<html>" +
				"<ol style=\"margin-top:0; margin-left:" + getOwner().getFontMetrics(message.getFont()).stringWidth("8. ") + "px; font-weight:bold;\">" +
				"<li>Groups marked by * need to have their terminals resolved.<br>" +
				"Please find the groups and select terminals in the blank fields." +
				"<li style=\"margin-top:6px\">The reported terminals may not match the physical ones exactly.<br>" +
				"Please right click on terminals to add or remove expansions, or change<br>" +
				"the physical terminals to create exact match. Protos X system may not<br>" +
				"function normally without matched configured and physical terminals.");

		getContentPane().add(message, BorderLayout.NORTH);

		JTabbedPane groupsPane = new JTabbedPane(JTabbedPane.TOP);
		getContentPane().add(groupsPane, BorderLayout.CENTER);

		// The tables edit the system returned by organize(false), not the plc argument.
		pxSystem = ((PxSystem)plc).organize(false);
		// A single editor and renderer instance is shared by every group's table.
		ModelDefCellEditor editor = new ModelDefCellEditor(new JComboBox<ModelDefItem>());
		ModuleCellRenderer renderer = new ModuleCellRenderer();
		Color gridColor = new Color(200, 200, 200);

		for (Iterator<AdcBaseGroup> iter = pxSystem.iterator(); iter.hasNext();) {
			AdcBaseGroup group = iter.next();
			// Every group in the system is cast to PxGroup.
			PxGroup pxGroup = (PxGroup)group;

			ChassisTableModel model = new ChassisTableModel(pxGroup);
			tableModels.add(model);

			JTable table = new JTable(model);
			table.setTableHeader(null);
			table.setShowHorizontalLines(false);
			table.setShowVerticalLines(true);
			table.setGridColor(gridColor);
			table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// Typing while a cell is selected moves focus into the editor component.
			table.setSurrendersFocusOnKeystroke(true);
			// Registering for Object.class covers both columns, because the model does not
			// override getColumnClass and AbstractTableModel reports Object for every column.
			table.setDefaultEditor(Object.class, editor);
			table.setDefaultRenderer(Object.class, renderer);
			table.addMouseListener(this);

			JScrollPane scrollPane = new JScrollPane(table);
			scrollPane.setPreferredSize(new Dimension(100, 250));
			// Groups that still need resolution get a trailing marker, e.g. "Group 2  *".
			groupsPane.addTab("Group " + group.getGroupNumber() + (pxGroup.needsResolution()?"  *":""), scrollPane);
		}

		JButton ok = new JButton("OK");
		addEastButton(ok);
		makeDefaultButton(ok);
		ok.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				String title = "Protos X Terminal Validation Error";
				try {
					resolveSystem();
					setButtonBarEnabled(true);
					dispose();
				}
				catch(IllegalStackingInSystemException |
					  UnresolvedSystemException |
					  SystemResourceUsageException ex) {
					// The dialog stays open with the message, and pxSystem is unchanged because
					// resolveSystem assigns it only after resolve returns.
					JOptionPane.showMessageDialog(PxResolutionDialog.this, ex.getMessage(), title, JOptionPane.ERROR_MESSAGE);
				}
			}
		});

		JButton cancel = new JButton("Cancel");
		addEastButton(cancel);
		bindCloseButton(cancel);
		cancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});

		pack();
	}

	public PxSystem getPxSystem() {
		return pxSystem;
	}

	private void resolveSystem() throws IllegalStackingInSystemException,
										UnresolvedSystemException,
										SystemResourceUsageException {
		// A new system is built from each model's group, and the field is replaced only if resolve
		// completes without throwing.
		PxSystem newSystem = new PxSystem();
		for (ChassisTableModel model : tableModels) {
			newSystem.add(model.copyGroup());
		}

		pxSystem = newSystem.resolve();
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
		mouseReleased(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// Also called on the press: platforms report the popup trigger on one or the other.
		if (e.isPopupTrigger()) {
			JTable table = (JTable)e.getSource();
			// The clicked row is selected first, so the popup actions apply to the row the user
			// sees highlighted.
			final int row = table.rowAtPoint(e.getPoint());
			table.setRowSelectionInterval(row, row);

			JPopupMenu popup = new JPopupMenu();
			AbstractAction add = new AbstractAction("Add Expansion") {
				@Override
				public void actionPerformed(ActionEvent e1) {
					((ChassisTableModel)table.getModel()).addExpansion(row);
				}
			};

			// Column 1 holds the module, and the first row's module decides the stack type. Add is
			// enabled only when the clicked row is not a head module and the first module has the
			// PX_BC1 form type.
			PxModule row1 = (PxModule)table.getValueAt(row, 1);
			PxModule row0 = (PxModule)table.getValueAt(0, 1);
			add.setEnabled(!(row1 instanceof PxHeadModule) && row0.getFormType() == AdcModuleDefine.PxModelDef.StackType.PX_BC1);
			popup.add(add);

			AbstractAction remove = new AbstractAction("Remove Expansion") {
				@Override
				public void actionPerformed(ActionEvent e1) {
					((ChassisTableModel)table.getModel()).removeExpansion(row);
				}
			};

			// Remove is enabled only on rows holding an expansion head.
			remove.setEnabled(row1 instanceof PxExpHeadModule);
			popup.add(remove);

			popup.show(table, e.getX(), e.getY());
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@SuppressWarnings("serial")
	private class ChassisTableModel extends AbstractTableModel
	{
		/**
		 * Replaced by an empty copy, holding the edited chassis, once the chassis has changed.
		 */
		private PxGroup group;
		private PxChassis chassis;
		private boolean chassisChanged;

		ChassisTableModel(PxGroup group) {
			this.group = group;
			// Only chassis 0 of the group is shown and edited.
			this.chassis = (PxChassis)group.getChassis(0);
		}

		public int getRowCount() {
			return chassis.getNumModules();
		}

		public int getColumnCount() {
			return 2;
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			switch(columnIndex) {
			case 0:
				// Column 0 shows one-based positions, so row 0 displays 1.
				return rowIndex + 1;

			default:
				return chassis.getAdminModule(rowIndex);
			}
		}

		@Override
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			// The value comes from ModelDefCellEditor.getCellEditorValue as a ModelDef and is set
			// on the proxy module in that row.
			if (columnIndex == 1) {
				((PxProxyModule)chassis.getAdminModule(rowIndex)).setDefaultModelDef((ModelDef)aValue);
			}
		}

		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			// Only proxy-module rows in column 1 can be edited, which guarantees the casts in
			// setValueAt and in the editor.
			return columnIndex == 1 && chassis.getAdminModule(rowIndex) instanceof PxProxyModule;
		}

		PxGroup copyGroup() {
			// An unchanged group is returned as is. After any add or remove, the edited chassis
			// goes into an empty copy of the group as base chassis 1, and that copy is stored in
			// the field.
			if(chassisChanged) {
				group = (PxGroup)group.emptyCopy();
				group.addBaseChassis(1, chassis);
			}

			return group;
		}

		void addExpansion(int row) {
			// Module added in front of the PX_903, PX_901 unless this is the first expansion
			Supplier<AdcModule> expHeadSupplier = () -> new AdcModule_PX_901();

			// No expansion head before this row: this is the first expansion
			if(!IntStream.range(0, row).
				anyMatch(i -> chassis.getAdminModule(i) instanceof PxExpHeadModule)) {
				// Use a PX_902, and replace the next expansion end
				//	that is followed by an expansion head with a PX_901
				expHeadSupplier = () -> new AdcModule_PX_902();
				// The one-element array lets the lambdas store the replacement. findFirst stops at
				// the first index that passes the filter, so at most one expansion end is
				// replaced.
				AdcModule tmpBlockEnd[] = {null};
				IntStream.range(row, chassis.getNumModules()).
					filter(i -> chassis.getAdminModule(i) instanceof PxExpEndModule &&
						        chassis.getAdminModule(i + 1) instanceof PxExpHeadModule).
					peek(i -> tmpBlockEnd[0] = new AdcModule_PX_901()).
					peek(i -> tmpBlockEnd[0].init()).
					peek(i -> chassis.setAdminModule(i, tmpBlockEnd[0])).
					findFirst();
			}
			// Both modules are inserted at row, PX_903 first, so the head ends up at row and
			// PX_903 at row+1. With row 4, the old module at 4 moves to 6.
			AdcModule newModules[] = { new AdcModule_PX_903(), expHeadSupplier.get() };
			for (AdcModule newModule : newModules) {
				newModule.init();
				chassis.addModule(row, newModule);
			}

			// Increment row because new modules are added before row
			refreshModules(row + 1);
		}

		/**
		 * Called for an expansion-head row: it deletes the module at row and then the module just
		 * before it. If that earlier module was an expansion end, one matching block end is
		 * switched to PX_902, and the area is refreshed around row-1.
		 */
		void removeExpansion(int row) {
			// Decrement row to parallel the increment in addExpansion()
			chassis.deleteModule(row);
			Object head = chassis.deleteModule(--row);
			if(head instanceof PxExpEndModule) {
				// An expansion end was removed: replace the next block end
				//	that is followed by an expansion head with a PX_902
				AdcModule tmpBlockEnd[] = {null};
				IntStream.range(row, chassis.getNumModules()).
					filter(i -> chassis.getAdminModule(i) instanceof PxBlockEndModule &&
						        chassis.getAdminModule(i + 1) instanceof PxExpHeadModule).
					peek(i -> tmpBlockEnd[0] = new AdcModule_PX_902()).
					peek(i -> tmpBlockEnd[0].init()).
					peek(i -> chassis.setAdminModule(i, tmpBlockEnd[0])).
					findFirst();
			}

			refreshModules(row);
		}

		/**
		 * Asks the chassis for an adjustment at three positions, from row+1 down to row-1 (row 5
		 * visits 6, 5, 4), and applies any add, delete or replace it reports. Going downwards
		 * means an insert or delete at i does not shift the lower indices still to be visited.
		 */
		private void refreshModules(int row) {
			StackableChassis.ModuleChange change = new StackableChassis.ModuleChange();
			int end = row + 1;
			for(int i = end; i >= row - 1; i--) {
				chassis.adjustModules(group, i, null, change);
				if(change.isAdding()) {
					// Insert new module
					chassis.addModule(i, change.getModule());
				}
				else if(change.isDeleting()) {
					// Delete existing module
					chassis.deleteModule(i);
				}
				else if(change.isReplacing()) {
					// Replace existing module
					chassis.setAdminModule(i, change.getModule());
				}
				// Clearing the change stops one position's adjustment from being applied again at
				// the next index.
				change.clear();
			}
			chassisChanged = true;

			// Firing a full data change makes the table read the row count again after modules
			// were inserted or deleted.
			fireTableDataChanged();
		}
	};

	private class ModuleCellRenderer extends DefaultTableCellRenderer
	{
		@Override
		public Component getTableCellRendererComponent(JTable table,
													   Object value,
													   boolean selected,
													   boolean focused,
													   int row,
													   int col) {
			boolean isEmpty = false;
			// Modules show their part number, or a placeholder when it is empty. Column 0 holds
			// Integers, which fall through and are displayed as numbers.
			if (value instanceof AdcModule) {
				String partNumber = ((AdcModule)value).getPartNumber();
				isEmpty = partNumber.isEmpty();
				value = isEmpty?"<click to select a terminal>":partNumber;
			}

			Component c = super.
				getTableCellRendererComponent(table, value, selected, focused, row, col);
			if(!selected) {
				c.setForeground(isEmpty?Color.gray:Color.black);
				// Unselected cells keep the table background only where they are editable, and
				// other cells get light gray, so column 0 and non-proxy rows stand out.
				c.setBackground(table.isCellEditable(row, col)?
					table.getBackground():
					ColorPalette.Rgb_218_218_218);
			}
			return c;
		}
	}

	private class ModelDefCellEditor extends DefaultCellEditor
	{
		private JComboBox<ModelDefItem> comboBox;

		private ModelDefCellEditor(JComboBox<ModelDefItem> comboBox) {
			super(comboBox);
			this.comboBox = comboBox;
		}

		@Override
		public java.awt.Component getTableCellEditorComponent(JTable table, Object value,
				boolean isSelected, int row, int column) {

			PxProxyModule module = (PxProxyModule)value;
			Vector<ModelDefItem> items = new Vector<ModelDefItem>();
			// The combo model is rebuilt on each edit from the proxy module's own list of model
			// definitions.
			for (ModelDef modelDef : module.getModelDefList()) {
				items.add(new ModelDefItem(modelDef));
			}

			comboBox.setModel(new DefaultComboBoxModel<ModelDefItem>(items));
			// Selection works because ModelDefItem equality compares the wrapped ModelDef by
			// reference, so a new wrapper matches the list entry.
			comboBox.setSelectedItem(new ModelDefItem(module.getModelDef()));

			return comboBox;
		}

		@Override
		public Object getCellEditorValue() {
			// Returns the unwrapped ModelDef that setValueAt casts.
			return ((ModelDefItem)comboBox.getSelectedItem()).getModelDef();
		}

	};

	private class ModelDefItem
	{
		private ModelDef modelDef;

		private ModelDefItem(ModelDef modelDef) {
			this.modelDef = modelDef;
		}

		private ModelDef getModelDef() {
			return modelDef;
		}

		@Override
		public boolean equals(Object obj) {
			return obj instanceof ModelDefItem &&
				   ((ModelDefItem)obj).modelDef == this.modelDef;
		}

		@Override
		public int hashCode() {
			return modelDef.hashCode();
		}

		@Override
		public String toString() {
			// The combo displays the part number, or an empty string when no definition is set.
			return modelDef==null?"":modelDef.getPartNumber();
		}
	};
}
