/*
 * Builds and runs the editor dialog for a UDI instruction. The user picks a UDI definition from a
 * combo box, names the instance, binds the definition's parameters in a parameter table and
 * assigns a device to each peripheral in a device table. The constructor calls buildLayout first,
 * then fills the combo and registers the fields. It calls refreshDefinition(false) last, which
 * loads both tables from the instruction. Each later change of definition rebuilds the per-row
 * device editors and renderers, which are kept in two maps shared with the device table.
 * isInputValid checks the name, definition and devices, then the parameter types, then runs a
 * ConfigVerifier. createUndoEdits adds parent-link and view-refresh steps to the base edits.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.RowEditor;
import com.renlalio.apps.pac.undoedits.SyncUndoEdit;
import com.renlalio.apps.pac.util.ConfigVerifier;
import com.renlalio.apps.pac.util.TextValidator;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_UDI;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.AdcJumpInstruction;
import com.renlalio.common.model.instruction.UDIDeviceInstruction.UDIDeviceSubTypes;
import com.renlalio.common.model.instruction.UDIDeviceInstruction.UDIDeviceTypes;
import com.renlalio.common.model.ProgramModule;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.ParamTag;
import com.renlalio.common.model.udi.Peripheral;
import com.renlalio.common.model.udi.UDIDataManager;
import com.renlalio.common.model.udi.UDIDefinition;
import com.renlalio.common.model.udi.UDIDeviceAssignment;
import com.renlalio.common.model.udi.UDILocalDevice;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.events.SourceUpdateEvent;
import com.renlalio.apps.undo.UndoEdit;
import com.renlalio.apps.util.UiUtils;

import unnamed.ValueComboBox;
import unnamed.CommentField;
import unnamed.EditableTable;
import unnamed.TagSelectorPanel;
import unnamed.TagDataTypeMap;
import unnamed.Operand;
import unnamed.TagUtils;
import unnamed.MaxLengthTextField;
import unnamed.NameCompleter;
import unnamed.StructureComponent;
import unnamed.UDIDefinitionFrame;
import unnamed.ValueControl;
import unnamed.ValueListener;
import unnamed.VerifyEntry;

public class AdcInst_UDI_Editor extends AdcInstEditorBase {
	
	/**
	 * Index of the device column, the only editable column of the device table. Columns before it
	 * hold read-only peripheral text.
	 */
	private static int deviceColumn = 3;
	private CommentField commentEditor = new CommentField();
	private ValueComboBox definitionCombo = new ValueComboBox();
	private JLabel nameLabel = new JLabel("Name");
	private MaxLengthTextField nameField = new MaxLengthTextField(32);
	/**
	 * Created in buildLayout, so buildLayout must run before anything touches it.
	 */
	private ParameterTable parameterTable;
	private EditableTable deviceTable;
	private DeviceAssignmentModel deviceModel = new DeviceAssignmentModel();
	/**
	 * Keyed by device-table row. The table's getCellEditor falls back to its default editor when a
	 * row has no entry. createDeviceEditors overwrites entries by index and never removes them.
	 */
	private HashMap<Integer, EditableTable.DeviceCellEditor> cellEditors = new HashMap<>();
	private HashMap<Integer, EditableTable.DeviceCellRenderer> cellRenderers = new HashMap<>();
	/**
	 * Set to the definition of the enclosing UDIDefinitionFrame, or null when the editor is not
	 * inside one. This value decides the column labels, the scope for duplicate names, the
	 * container used for device checks and whether parent links are edited.
	 */
	private UDIDefinition udiDefinition;
	/**
	 * Holds the names of other jump instructions in the same scope, so validateInputs can reject a
	 * name that is already taken.
	 */
	private NameCompleter<AdcJumpInstruction> existingNames;

	/**
	 * Passes nulls to the base class and builds no UI.
	 */
	public AdcInst_UDI_Editor() {
		super(null, null);
	}

	public AdcInst_UDI_Editor(RowEditor rowEditor, AdcInstruction rowCellStructs) {
		super(rowEditor, rowCellStructs);
		UDIDefinitionFrame udiFrame = (UDIDefinitionFrame)SwingUtilities.getAncestorOfClass(UDIDefinitionFrame.class, rowEditor.getEditorComponent());
		udiDefinition = udiFrame != null ? udiFrame.getDefinition() : null;
		// Must come before the steps below, which all use parameterTable, deviceTable or the
		// structure component that buildLayout creates.
		buildLayout();
		commentEditor.attachTo(this);
		
		List<UDIDefinition> udiDefs = new ArrayList<>(UDIDataManager.getInstance().getUDIDefs());
		AdcInst_UDI udi = (AdcInst_UDI)rowCellStructs;
		List<String> defNames = new ArrayList<>();
		for (UDIDefinition udiDef: udiDefs)
			defNames.add(udiDef.getName());
		// When the instruction has no definition yet, a null item with an empty label is put at
		// index 0, so the combo can show "none" as its first entry.
		if (udi.getUDIDefinition() == null) {
			udiDefs.add(0, null);
			defNames.add(0, "");
		}
		definitionCombo.setItems(defNames, udiDefs);
		definitionCombo.setNullable(true);
		// definitions that would nest recursively or too deeply cannot be chosen
		Object[] recursiveDefs = udiDefs.stream()
		.filter(udiDef -> udiDef != null && (udiDef.isRecursive(this.udiDefinition) || udiDef.getMaxDepth(this.udiDefinition) > 4)).toArray();
		// Disabled items still appear in the combo but cannot be chosen.
		definitionCombo.setDisabledItems(recursiveDefs);
		nameField.setMaxLength(32);
		// Field names and components are paired by position, five of each.
		addFields(Arrays.asList("Comment","Name","UDIDefinition","TagAssignments","DeviceAssignments"), 
				Arrays.asList(commentEditor, nameField, definitionCombo, parameterTable.getTagAssignmentField(), deviceModel));
		// The scope is the enclosing definition when there is one, otherwise the current system.
		// Both are cast to ProgramModule to list their jump instructions.
		existingNames = new NameCompleter<AdcJumpInstruction>(
				((ProgramModule)((udiDefinition != null) ? udiDefinition : AdcSystem.getCurrentSystem())).getInstructions(AdcJumpInstruction.class, udi), 
				(instr) -> instr.getName());
		// Every later change of definition reruns refreshDefinition with userChanged true, which
		// can reset the structure choice.
		definitionCombo.setValueChangeListener((oldValue, newValue) -> refreshDefinition(true));
		refreshDeviceEditors();
		deviceModel.addTableModelListener(deviceValueListener);
		((UiUtils.TableSource) () -> deviceTable).initColumns(Collections.nCopies(4, null));
		deviceTable.setPreferredScrollableViewportSize(new Dimension(deviceTable.getPreferredSize().width, 300));
		// Loads the tables from the current combo value while keeping the instruction's saved
		// structure settings.
		refreshDefinition(false);
	}
	
	/**
	 * Pushes the chosen definition into both tables. If it matches the instruction's stored
	 * definition, the saved structure flag and name are restored. If it differs and the user made
	 * the change, the structure choice is cleared and the chooser disabled. On the first call with
	 * a different value, the structure settings are left alone. A null definition removes the
	 * chooser's filter. pack resizes the dialog to fit the new row counts.
	 */
	private void refreshDefinition(boolean userChanged) {
		UDIDefinition newUdiDef = (UDIDefinition)definitionCombo.getValue();
		parameterTable.setUDIDefinition(newUdiDef);
		deviceModel.setUDIDefinition(newUdiDef);
		StructureComponent structComp = getStructureComponent();
		TagSelectorPanel structField = structComp.getStructureChooser();
		
		AdcInst_UDI udi = (AdcInst_UDI)instruction;
		if (udi.getUDIDefinition() == newUdiDef) {
			structComp.setUsingStructure(udi.isUsingStructure());
			structField.updateValue(udi.getStructureName());
		} 
		else if (userChanged) {
			structComp.updateUseStructure(false);
			structField.updateValue(null);
			structField.setEnabled(false);
		}
		
		boolean udiSelected = newUdiDef != null;
		String newDefName = udiSelected ? newUdiDef.getName() : null;
		structComp.setSavedStructureName(newDefName);
		// The structure chooser is limited to type code 400 paired with the definition's name.
		TagDataTypeMap structType = udiSelected ? new TagDataTypeMap(Arrays.asList(400), newDefName) : null;
		structField.setFilter(udiSelected ? tagContainer : null, structType);
		pack();
	}
	
	
	
	@Override
	public void finishEditing(boolean exit) {
		// Commits any pending cell edit in the parameter table.
		parameterTable.stopEditing();
	}

	@Override
	public Object getEditorId() {
		return "UDI_INSTRUCTION";
	}

	/**
	 * Validation happens in stages, and the first failure stops it. Example: with no parameter
	 * operands and structure "S1" chosen, only "S1" is checked against type codes 400, 405 and
	 * 406, and that result is returned. Otherwise each operand's tag must be type-compatible with
	 * its parameter before the ConfigVerifier runs over all parameter tags and widgets.
	 */
	@Override
	boolean isInputValid() {
		if (!validateInputs())
			return false;
		
		Map<ParamTag, AdcDataOperand> operandMap = parameterTable.getOperandMap();
		StructureComponent structComp = getStructureComponent();
		String structName = structComp.getStructureName();
		boolean useStruct = structName != null && !structName.isEmpty();
		if (operandMap.isEmpty() && useStruct) {
			String refTypeName = structComp.getSavedStructureName();
			TagDataTypeMap structType = new TagDataTypeMap(List.of(400, 405, 406), refTypeName);
			List<VerifyEntry> entryList = List.of(new VerifyEntry(TagUtils.create(structName, tagContainer, structType, false),
					"UDI Structure", tagContainer, structType));
			ConfigVerifier verifier = new ConfigVerifier(this, structName, refTypeName, entryList, entryList);
			return verifier.verify();
		}
		
		List<AdcAbstractTag> tagList = new ArrayList<>();
		for (ParamTag param : operandMap.keySet()) {
			AdcDataOperand operand = operandMap.get(param);
			AdcAbstractTag tag = operand == null ? null : operand.getTag();
			// A null operand or a null tag is skipped. The first incompatible tag shows an error
			// and fails validation.
			if (tag != null && !tag.isDataTypeCompatible(param, true)) {
				JOptionPane.showMessageDialog(this, "The data type '" + tag.getTagType() + "' for '" + 
						operand.getTagNameData() + "' is not compatible with that of the parameter", 
						"Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			if (tag != null && tagContainer.containsKey(tag.getTagName()))
				tagList.add(tag);
		}
		ConfigVerifier verifier = new ConfigVerifier(this, getStructureName(), getStructureTypeName(), 
				parameterTable.getParameterTags(), parameterTable.getOperandWidgets());
		if (!verifier.verify())
			return false;
		
		return true;
	}

	@Override
	public Collection<? extends Operand> getTagWidgets() {
		return parameterTable.getTagWidgets();
	}

	@Override
	public Collection<? extends Operand> getOperandWidgets() {
		return parameterTable.getOperandWidgets();
	}

	/**
	 * The parameter table may supply several tables, and the device table is added after them.
	 */
	protected List<? extends JTable> getTables() {
		return Stream.of(parameterTable.getTableList(), List.of(deviceTable))
			.flatMap(list -> list.stream()).toList();
	}

	/**
	 * Each check, in order, shows its own dialog and returns false on failure. The checks are: a
	 * name that is blank after trimming, invalid characters, a name already used in scope, and no
	 * definition chosen. After that, each device assignment is checked.
	 */
	private boolean validateInputs() {
		String name = nameField.getText().trim();
		if (name.isEmpty()) {
			JOptionPane.showMessageDialog(this, "A UDI instance name must be specified.", "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if (!TextValidator.isValidName(name)) {
			JOptionPane.showMessageDialog(this, "<html>Cannot use name '" + name + 
				"' because the name contains invalid characters.<br/><br/>Please use only letters, numbers, spaces, hyphens, or underscores.</html>", 
				"Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if (existingNames.containsKey(name)) {
			JOptionPane.showMessageDialog(this, "The name has been used by another UDI instance.", "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if (definitionCombo.getValue() == null) {
			JOptionPane.showMessageDialog(this, "A UDI definition must be specified.", "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// Device assignments are checked against the enclosing definition, or else against the
		// project that owns tagContainer.
		ProgramModule progContainer = udiDefinition != null ? udiDefinition : tagContainer.getProject();
		List<UDIDeviceAssignment> assignments = (List<UDIDeviceAssignment>)deviceModel.getValue();
		for (UDIDeviceAssignment assignment : assignments) {
			// An empty assignment never fails validation. Unless cpuCheckDisabled is set, it only
			// shows a warning when the current CPU lacks support for the peripheral's device type.
			if (progContainer.isAssignedEmpty(assignment)) {
				if (cpuCheckDisabled)
					continue;
				// warn when the current CPU does not support the peripheral's device type
				UDIDeviceTypes udiDevice = UDIDeviceTypes.GetDevice(assignment.getPeripheral().getType());
				AdcCpuModule cpu = ((AdcProject)tagContainer.getProject()).getPlcConfig().getCpuModule();
				boolean moduleWarning =
				    (udiDevice.getId() == UDIDeviceTypes.ModbusDevice.getId() && !cpu.supportsMBusDevices()) ||
				    (udiDevice.getId() == UDIDeviceTypes.EIPDevice.getId() && !cpu.supportsEip()) ||
				    (udiDevice.getId() == UDIDeviceTypes.GSDrive.getId() && !cpu.supportsGs()) ||
				    (udiDevice.getId() == UDIDeviceTypes.CPOEDevice.getId() && !cpu.supportsCpe())  ||	
				    (udiDevice.getId() == UDIDeviceTypes.AMCDevice.getId() && !cpu.supportsRemote());
				if (moduleWarning) {
					JOptionPane.showMessageDialog
					  (this, "<html>" + udiDevice + " named '" + assignment.getPeripheral().getName() + "'<br>is not supported by the current CPU therefore this UDI instruction cannot be used.</html>", 
					   "Warning", JOptionPane.WARNING_MESSAGE);
				}
			} 
			else if (!progContainer.validate(assignment)) {
				JOptionPane.showMessageDialog(this, "Invalid device assignment for '" +
							assignment.getPeripheral().getName() + "' from '" + progContainer.getAssignedName(assignment) + "'",
						"Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		return true;
	}

	/**
	 * Has one row per assignable peripheral of the current definition. Columns 0 to 2 come from
	 * the peripheral, and column 3 comes from assignments, a list that runs parallel to the
	 * peripherals. originalAssignments is a snapshot taken in setNewValue and is used by
	 * isValueChanged and getOldValue. The model also serves as the "DeviceAssignments" field
	 * component.
	 */
	private class DeviceAssignmentModel extends AbstractTableModel implements ValueControl {
		private String[] columnNames = { "Name", "Device", "Device Type", "" };
		private UDIDefinition definition;
		private List<Object> assignments = new ArrayList<>();
		private List<Object> originalAssignments = new ArrayList<>();

		@Override
		public int getColumnCount() {
			return columnNames.length;
		}

		@Override
		public String getColumnName(int col) {
			// The header of the device column comes from the instruction. The argument is true
			// when the editor is not inside a definition.
			return col < AdcInst_UDI_Editor.deviceColumn ? columnNames[col] : 
				((AdcInst_UDI)instruction).getPeripheralAssignmentLabel(udiDefinition == null);
		}

		@Override
		public Class<?> getColumnClass(int col) {
			return col < AdcInst_UDI_Editor.deviceColumn ? String.class : Object.class;
		}
		
		@Override
		public int getRowCount() {
			// With no definition there are zero rows, so the table never asks getValueAt for a
			// row.
			return definition == null ? 0 : definition.getAssignablePeripherals().size();
		}
		
		@Override
		public boolean isCellEditable(int rowIndex, int colIndex) {
			return colIndex == AdcInst_UDI_Editor.deviceColumn;
		}

		@Override
		public Object getValueAt(int rowIndex, int colIndex) {
			Peripheral peripheral = definition.getAssignablePeripherals().get(rowIndex);
			return switch (colIndex) {
			case 0 -> peripheral.getName();
			case 1 -> UDIDeviceTypes.GetDevice(peripheral.getType()).toString();
			case 2 -> UDIDeviceSubTypes.GetSubDevice(peripheral.getSubType()).toString();
			// Returns null for rows past the end of the list instead of throwing.
			default -> rowIndex < assignments.size() ? assignments.get(rowIndex) : null;
			};
		}
		
		@Override
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			// Needs assignments to hold one entry per row. List.set throws for an index outside
			// the list.
			assignments.set(rowIndex, aValue);
		}

		/**
		 * For each peripheral row i, this builds an editor combo and a renderer. Both are given
		 * the same two lists, taken from positions NONE_ID and FIRST_ID of the list returned by
		 * getAvailPeripherals, and both are stored under key i.
		 */
		private void createDeviceEditors(List<Peripheral> peripherals) {
			AdcPlc plc = PlcSessionManager.getCurrentPlc();
			for (int i = 0; i < peripherals.size(); i++) {
				Peripheral peripheral = peripherals.get(i);
				ValueComboBox cellEditor = new ValueComboBox();
				List items = peripheral.getAvailPeripherals(plc, udiDefinition);
				cellEditor.setItems((List)items.get(Peripheral.NONE_ID), (List)items.get(Peripheral.FIRST_ID));
				cellEditors.put(i, new EditableTable.DeviceCellEditor(cellEditor));
				EditableTable.DeviceCellRenderer cellRenderer = new EditableTable.DeviceCellRenderer();
				cellRenderer.setItems((List)items.get(Peripheral.NONE_ID), (List)items.get(Peripheral.FIRST_ID));
				cellRenderers.put(i, cellRenderer);
			}
		}

		/**
		 * Rebuilds the editors and renderers for the new peripherals, then loads values. The
		 * instruction's saved assignments are used only when the definition is unchanged. An empty
		 * list makes every row null.
		 */
		private void setUDIDefinition(UDIDefinition udiDefinition) {
			this.definition = udiDefinition;
			AdcInst_UDI udi = (AdcInst_UDI)instruction;
			if (definition != null) {
				createDeviceEditors(definition.getAssignablePeripherals());
				AdcInst_UDI_Editor.this.refreshDeviceEditors();
				setNewValue(udi.getUDIDefinition() == definition ? udi.getDeviceAssignments() : Collections.emptyList());
			}
			else
				setNewValue(Collections.emptyList());
		}

		@Override
		public void setNewValue(Object value) {
			assignments.clear();
			if (definition != null) {
				definition.getAssignablePeripherals().forEach(per -> assignments.add(findAssignment(value, per)));
				originalAssignments.clear();
				originalAssignments.addAll(assignments);
			}
			fireTableDataChanged();
		}

		@Override
		public void updateValue(Object newValue) {
			// Replaces only the current list and not the snapshot, so the change is reported by
			// isValueChanged.
			List<Peripheral> peripherals = definition.getAssignablePeripherals();
			IntStream.range(0, getRowCount()).forEach(idx -> assignments.set(idx, findAssignment(newValue, peripherals.get(idx))));
			fireTableDataChanged();
		}

		/**
		 * Scans the whole list, so the last match wins. Example: entries for the same peripheral
		 * with ids 5 and 7 give 7. When no entry matches, the result is null.
		 */
		private Object findAssignment(Object newValue, Peripheral per) {
			Object ret = null;
			for (UDILocalDevice dev : (List<UDILocalDevice>)newValue) {
				if (dev.getPeripheral().equals(per)) {
					// without an assigned id the assigned device itself is used
					if (dev.getAssignedDeviceId().intValue() == -1)
						ret = dev.getAssignedDevice();
					else
						ret = dev.getAssignedDeviceId();
				}
			}
			return ret;
		}

		@Override
		public void setValueChangeListener(ValueListener valueListener) {
		}
		
		@Override
		public boolean isValueChanged() {
			// List.equals compares element by element, so reordering or any single change counts.
			return !assignments.equals(originalAssignments);
		}

		@Override
		public void addActionListener(ActionListener listener) {
		}

		@Override
		public Object getValue() {
			AdcInst_UDI udi = (AdcInst_UDI)instruction;
			Iterator<Peripheral> iter = definition.getAssignablePeripherals().iterator();
			List<UDIDeviceAssignment> ret = assignments.stream()
					.map(dev -> udi.createDeviceIdAssignment(iter.next(), dev)).collect(Collectors.toList());
			return ret; 
		}

		@Override
		public Object getOldValue() {
			AdcInst_UDI udi = (AdcInst_UDI)instruction;
			Iterator<Peripheral> iter = definition.getAssignablePeripherals().iterator();
			List<UDIDeviceAssignment> ret = originalAssignments.stream()
					.map(dev -> udi.createDeviceIdAssignment(iter.next(), dev)).collect(Collectors.toList());
			return ret; 
		}

		@Override
		public void adjust() {
		}
		
	}
	
	/**
	 * For each row, the editor and renderer are given the row's current value, and the editor
	 * components are passed to ConfigTable.setComponents. deviceValueListener is detached around
	 * each row, so model events fired during this step are not copied back into the model.
	 */
	private void refreshDeviceEditors() {
		@SuppressWarnings("unchecked")
		List<JComponent> renderers = (List<JComponent>)(List<?>)new ArrayList<>();
		for (int row = 0; row < deviceTable.getRowCount(); row++) {
			EditableTable.DeviceCellEditor cellEditor = cellEditors.get(row);
			EditableTable.DeviceCellRenderer cellRenderer = cellRenderers.get(row);
			deviceModel.removeTableModelListener(deviceValueListener);
			Object value = deviceModel.getValueAt(row, deviceColumn);
			renderers.add((JComponent)cellEditor.getTableCellEditorComponent(null, value, false, 0, 0));
			cellRenderer.getTableCellRendererComponent(null, value, false, false, 0, 0);
			deviceModel.addTableModelListener(deviceValueListener);
		}
		deviceTable.setComponents(renderers.toArray(size -> new Component[size]));
	}
	
	// copies the device cell editor's value back into the model
	TableModelListener deviceValueListener = new TableModelListener() {
		@Override
		public void tableChanged(TableModelEvent evt) {
			if (evt.getSource() instanceof AbstractTableModel && evt.getColumn() == deviceColumn) {
				AbstractTableModel model = (AbstractTableModel)evt.getSource();
				model.setValueAt(deviceTable.getCellEditor(evt.getFirstRow(), deviceColumn).getCellEditorValue(), 
						evt.getFirstRow(), deviceColumn);
				model.fireTableRowsUpdated(evt.getFirstRow(), evt.getLastRow());
			}
		}
	};

	@Override
	protected Collection getEditorTables() {
		return getTables();
	}
	
	@Override
	public List<UndoEdit> createUndoEdits(int rowIndex, int colIndex) {
		List<UndoEdit> ret = new ArrayList<>(super.createUndoEdits(rowIndex, colIndex));
		UDIDefinition newUdiDef = (UDIDefinition)definitionCombo.getValue();
		if (udiDefinition != null) {
			// move the parent link from the old definition to the new one
			UDIDefinition oldUdiDef = ((AdcInst_UDI)instruction).getUDIDefinition();
			if (newUdiDef != oldUdiDef) {
				if (oldUdiDef != null)
					ret.add(new SyncUndoEdit.DefaultSyncEdit(() -> oldUdiDef.removeParent(udiDefinition), () -> oldUdiDef.addParent(udiDefinition)));
				ret.add(new SyncUndoEdit.DefaultSyncEdit(() -> newUdiDef.addParent(udiDefinition), () -> newUdiDef.removeParent(udiDefinition)));
			}
		}
		if (nameField.isValueChanged()) {
			SourceUpdateEvent updateEvt = new SourceUpdateEvent(newUdiDef, SourceUpdateEvent.SourceUpdateState.UPDATED);
			ret.add(0, new SyncUndoEdit.DefaultSyncEdit(null, () -> ViewDispatcher.dispatch(updateEvt)));
			ret.add(new SyncUndoEdit.DefaultSyncEdit(() -> ViewDispatcher.dispatch(updateEvt), null));
		}
		return ret;
	}
	
	private void buildLayout() {
		Box topLayout = Box.createVerticalBox();
		add(topLayout, BorderLayout.NORTH);
		JPanel defLayout = new JPanel(new FlowLayout(FlowLayout.CENTER));
		topLayout.add(defLayout);
		defLayout.add(new JLabel("UDI Definition"));
		// The prototype fixes the combo's width at sixteen wide characters, whatever the item
		// names are.
		definitionCombo.setPrototypeDisplayValue("MMMMMMMMMMMMMMMM");
		defLayout.add(definitionCombo);
		
		JPanel nameLayout = new JPanel(new FlowLayout(FlowLayout.LEFT));
		nameLayout.add(nameLabel);
		nameLayout.add(nameField);
		topLayout.add(nameLayout);
		
		JTabbedPane tabPane = new JTabbedPane();
		add(tabPane, BorderLayout.CENTER);
		
		JPanel paramLayout = new JPanel(new BorderLayout());
		paramLayout.setName("Parameters");
		paramLayout.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
		tabPane.add(paramLayout.getName(), paramLayout);
		JPanel structLayout = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 5));
		StructureComponent structComp = createStructureComponent();
		structLayout.add(structComp);
		paramLayout.add(structLayout, BorderLayout.NORTH);
		// The first column is labelled "Parameter" inside a definition and "Tag" elsewhere.
		parameterTable = new ParameterTable((AdcInst_UDI)instruction, udiDefinition != null ? "Parameter" : "Tag", tagContainer, structComp);
		parameterTable.setName("ParameterTable");
		JScrollPane paramTablePane = new JScrollPane(parameterTable);
		paramTablePane.setName("ParameterPane");
		paramLayout.add(paramTablePane, BorderLayout.CENTER);
		
		JPanel deviceLayout = new JPanel(new BorderLayout());
		deviceLayout.setName("Devices");
		deviceLayout.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		// In the device column, the per-row editor and renderer maps take priority over the
		// table's defaults.
		deviceTable = new EditableTable() {
			@Override
			public TableCellEditor getCellEditor(int row, int column) {
				if (column == deviceColumn)
					return cellEditors.get(row) != null ? cellEditors.get(row) : super.getCellEditor(row, column);
				else
					return super.getCellEditor(row, column);
			}
			@Override
			public TableCellRenderer getCellRenderer(int row, int column) {
				if (column == deviceColumn)
					return cellRenderers.get(row) != null ? cellRenderers.get(row) : super.getCellRenderer(row, column);
				else
					return super.getCellRenderer(row, column);
			}
		};
		deviceTable.setModel(deviceModel);
		deviceTable.setName("DeviceTable");
		JScrollPane deviceTablePane = new JScrollPane(deviceTable);
		deviceTablePane.setName("DevicePane");
		deviceLayout.add(deviceTablePane, BorderLayout.CENTER);
		tabPane.add(deviceLayout.getName(), deviceLayout);
		// One null value component per column, four in all.
		deviceTable.setValueComponents(new ValueControl[] { null, null, null, null });
		
		UiUtils.bindScrollPane(deviceTable, deviceTablePane);
		commentEditor.setBorder(BorderFactory.createEmptyBorder(5, 5, 2, 2));		
		add(commentEditor, BorderLayout.SOUTH);
	}
	
}
