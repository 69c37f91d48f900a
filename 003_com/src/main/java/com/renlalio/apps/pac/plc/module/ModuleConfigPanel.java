/*
 * Builds the tabbed configuration view for a Brick CPU module. It has an Options tab, optional
 * Ethernet and paged serial tabs, point tables for local DI, DO and analog I/O, and the HS
 * configuration and ISR tab. The constructor gives each point table an editability rule and a
 * change listener. When a type cell in column 2 changes, the matching update method rewrites every
 * row a motion channel takes and keeps diFlags, doFlags or analogChannelFlags in step. It also
 * enables, disables or reassigns tabs and interrupts in hsConfigPanel. The rules read those maps,
 * and applyChanges, verifyModule and saveTo fan out to the sub-panels.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.plc.module.ModuleConfigDialog.TagNameUndoEdit;
import com.renlalio.apps.pac.plc.module.ModuleConfigDialog.ModuleDialogListener;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.util.ConfigVerifier;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.AdcSerialPort;
import com.renlalio.common.model.plc.p1.BrickAnalogCpuModule;
import com.renlalio.common.model.plc.p1.BrickCpuModule;
import com.renlalio.common.model.plc.p1.BrickInterruptAssignment;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

import unnamed.ValueComboBox;
import unnamed.ConfigField;
import unnamed.EditableTable;
import unnamed.ValueCell;
import unnamed.ValueControl;

/**
 * <p>Configuration panel for a Brick CPU module.</p>
 */
@SuppressWarnings("serial")
public class ModuleConfigPanel extends ModulePanel{
	
	/**
	 *  Indicates the io kind that will be referenced when configuring or clearing module data.
	 */
	public enum IoKind {
		DI, DO, AIO
	}
	
	/**
	 * Selects which group of HS tabs setTabEnabled acts on; every call here pairs it with channel
	 * 1 or 2.
	 */
	public enum HsTab {
		HSInputTab, HSOutputTab
	}
	
	/**
	 * Analog channel modes and the editable flags of the columns they enable.
	 */
	private enum ChannelMode {
		/**
		 * The first argument is the id stored in the channel option and the type cell. The analog
		 * rule reads the four flags: index 0 for column 1 and indexes 1 to 3 for columns 3 to 5.
		 * For example, INPUTV (id 3) locks column 3 but leaves columns 1, 4 and 5 editable, and
		 * HI_Z locks all four.
		 */
		HI_Z(0, new Boolean[]{false, false, false, false}),
		INPUTI(4, new Boolean[]{true, false, true, true }),
		INPUTV(3, new Boolean[]{true, false, true, true }),
		OUTPUTI(2,new Boolean[]{true, true, false, false }),
		OUTPUTV(1,new Boolean[]{true, true, false, false});
		
		/**
		 * Filled by the static block below. Enum static initialisers run after all constants are
		 * constructed, so values() is complete there. An id with no constant looks up as null. The
		 * map holds the constants' own arrays, so every caller shares them.
		 */
		private static Map<Integer, Boolean[]> m_typeToFlags = new HashMap<Integer, Boolean[]>();
		static {
			for (ChannelMode item : ChannelMode.values()) {
				m_typeToFlags.put(item.getId(), item.getFlags());
			}
		}
		
		Integer intType;
		Boolean[] barrFlags;
		ChannelMode(int id, Boolean[] barrFlags){ 
			this.intType = id; 
			this.barrFlags = barrFlags; 
		}
		public int getId() { return intType; }
		public Boolean[] getFlags(){ return barrFlags; }
		
		public static Boolean[] getFlagsForType(int type) {
			return m_typeToFlags.get(type);
		}
	}
	
	private enum InputPointType {
		/**
		 * Each DI type id maps to the block of table rows it claims. MOT_CHAN1 (id 2) claims rows
		 * 0 to 2 and MOT_CHAN2 (id 3) rows 4 to 6. General purpose and interrupt inputs claim
		 * none, giving an empty array. The update methods walk from the first listed row over as
		 * many rows as the array holds, so each list must be consecutive.
		 */
		GP_IN(0), INTR_IN(1), MOT_CHAN1(2, 0, 1, 2), MOT_CHAN2(3, 4, 5, 6);
		
		private static Map<Integer, Integer[]> m_typeToPoints = new HashMap<Integer, Integer[]>();
		static {
			for (InputPointType item : InputPointType.values()) {
				m_typeToPoints.put(item.getId(), item.getConsumedPoints());
			}
		}
		
		Integer intType;
		Integer[] narrConsumed;
		InputPointType(int id, Integer... narrConsumed){ 
			this.intType = id; 
			this.narrConsumed = narrConsumed;
		}
		public int getId() { return intType; }
		public Integer[] getConsumedPoints(){ return narrConsumed; }
		
		public static Integer[] getPointsForType(int type) {
			return m_typeToPoints.get(type);
		}
	}
	
	private enum OutputPointType {
		/**
		 * Same scheme for DO types, with the ids shifted down by one: MOT_CHAN1 is id 1 and
		 * MOT_CHAN2 is id 2, and there is no interrupt type.
		 */
		GP_OUT(0), MOT_CHAN1(1, 0, 1, 2), MOT_CHAN2(2, 4, 5, 6);
		
		private static Map<Integer, Integer[]> m_typeToPoints = new HashMap<Integer, Integer[]>();
		static {
			for (OutputPointType item : OutputPointType.values()) {
				m_typeToPoints.put(item.getId(), item.getConsumedPoints());
			}
		}
		
		Integer intType;
		Integer[] narrConsumed;
		OutputPointType(int id, Integer... narrConsumed){ 
			this.intType = id; 
			this.narrConsumed = narrConsumed;
		}
		public int getId() { return intType; }
		public Integer[] getConsumedPoints(){ return narrConsumed; }
		
		public static Integer[] getPointsForType(int type) {
			return m_typeToPoints.get(type);
		}
	}
	
	/**
	 * Combo box renderer and editor bound to a table column for a set of rows.
	 */
	public class ColumnBinding{
		
		/**
		 * Both stay null until setOptions runs, which is why the constructor calls setOptions
		 * before passing a binding to a points panel.
		 */
		private EditableTable.ComboRenderer renderer = null;
		private EditableTable.ComboEditor editor = null;
		/**
		 * Integers tested by containsValue. The constructor passes 0, 1, 2 for one binding and 4,
		 * 5, 6 for the other, the same rows the two motion channels claim.
		 */
		private List<Integer> allowedValues;
		private Integer column;
		
		public ColumnBinding(Integer column, List<Integer> allowedValues){
			this.column = column;
			this.allowedValues = allowedValues;
		}
		
		public EditableTable.ComboRenderer getRenderer() { return renderer; }
		public EditableTable.ComboEditor getEditor() { return editor; }
		public int getColumn() { return column; }
		public boolean containsValue(Integer value){
			return this.allowedValues.contains(value);
		}
		
		/**
		 * Builds a new renderer around a combo box and a separate editor, both loaded from the
		 * same parallel label and value lists, so display and editing offer the same choices. Each
		 * call replaces the previous pair.
		 */
		public void setOptions(List<String> labels, List<Integer> values){
			ValueComboBox comboBox = new ValueComboBox();
			comboBox.setItems(labels, values);
			renderer = new EditableTable.ComboRenderer(comboBox);
			editor = new EditableTable.ComboEditor();
			editor.setItems(labels, values);
		}
	}
	
	/**
	 * The constructor's module argument after the cast. Every rule, listener and update method
	 * reads capabilities and loaded options from it.
	 */
	private BrickCpuModule cpuModule;
	
	private AutoVerifyPanel optionsPanel; 			///< panel displaying module options
	private StatusBitsPanel settingsPanel; 		///< panel displaying module settings
	private EthernetPortPanel ethernetPanel; 		///< panel displaying module Ethernet port settings
	private SerialPortPanel[] serialPanels; 			///< panels disaplying module serial port pages
	private JTabbedPane tabbedPane; 					///< pane for switching between module panels
	private JLabel descriptionLabel; 					///< label describing the module
	
	private CpuIoPointsPanel localDiPanel;		///< panel displaying local DI settings
	private CpuIoPointsPanel localDoPanel;		///< panel displaying local DO settings
	private CpuIoPointsPanel localAiAoPanel;		///< panel displaying local AIO settings
	
	/**
	 * Only filled when the module supports analog I/O. Each entry is replaced whenever that row's
	 * mode changes.
	 */
	private HashMap<Integer, Boolean[]> analogChannelFlags;  ///< holds enabling information for analogs.
	/**
	 * Entries turn false when a motion channel claims the row and true when it releases it; only
	 * the DI rule for column 2 reads them.
	 */
	private HashMap<Integer, Boolean> diFlags;  			///< editable flags of DI points 1, 2, 5 and 6
	private HashMap<Integer, Boolean> doFlags;  			///< editable flags of DO points 1, 2, 5 and 6
	
	private CpuSettingsPanel hsConfigPanel; 		///< HS configuration and ISR panel
	
	/**
	 * Builds only the layout. optionsPanel and settingsPanel are not created first, so no module
	 * data is shown.
	 */
	public ModuleConfigPanel(){
		super();
		buildLayout();
	}
	
	/**
	 * Constructs the configuration panel associated with a particular PLC module.
	 * 
	 * @param plc associated PLC
	 * @param module associated module
	 * @param moduleChangeListener module change listener to attach to components
	 * @param isEditable whether or not changes can be made
	 */
	public ModuleConfigPanel(AdcPlc plc, AdcModule module, ModuleDialogListener moduleChangeListener, boolean isEditable){
		super(isEditable);
		// Both sub-panels are created before buildLayout because it places them on the Options
		// tab.
		settingsPanel = new StatusBitsPanel(module, moduleChangeListener, isEditable);
		optionsPanel = new AutoVerifyPanel(module);
		buildLayout();
		descriptionLabel.setText(module.getDescription());
		tabbedPane.addChangeListener(moduleChangeListener);
		
		// Requires a BrickCpuModule; any other module class makes this cast throw
		// ClassCastException.
		cpuModule = (BrickCpuModule)module;
		
		// set up the ethernet panel
		AdcEthernetPort[] ethernetPorts = cpuModule.getEthernetPorts();
		// With no Ethernet ports the tab is skipped and ethernetPanel stays null, which
		// verifyModule and saveTo test for.
		if(ethernetPorts != null && ethernetPorts.length > 0){
			ethernetPanel = new EthernetPortPanel(cpuModule, ethernetPorts, moduleChangeListener, null);
			tabbedPane.addTab("Ethernet Port", ethernetPanel);
		}
		
		// set up the serial panels
		AdcSerialPort[] serialPorts = cpuModule.getSerialPorts();
		int portsPerPage = cpuModule.getSerialPortsPerPage();
		// Ceiling division. With 5 ports and 2 per page, (5 + 2 - 1) / 2 = 3 pages of 2, 2 and 1
		// ports, titled Serial Ports 1, Serial Ports 2 and Serial Port 3. A single page gets no
		// number.
		int maxPage = (serialPorts.length + portsPerPage - 1) / portsPerPage;
		serialPanels = new SerialPortPanel[maxPage];
		for(int index = 0, pageIndex = 1; index < serialPorts.length; index += portsPerPage, ++pageIndex){
			// The last chunk may be short; Math.min keeps the copy inside the source array.
			int chunkSize = Math.min(serialPorts.length - index, portsPerPage);
			AdcSerialPort[] serialPortChunk = new AdcSerialPort[chunkSize];
			System.arraycopy(serialPorts, index, serialPortChunk, 0, chunkSize);
			SerialPortPanel serialPortPanel = new SerialPortPanel(serialPortChunk, moduleChangeListener);
			serialPanels[pageIndex-1] = serialPortPanel;
			tabbedPane.addTab("Serial Port" + 
					(chunkSize > 1 ? "s" : "") + 
					(maxPage > 1 ? (" " + pageIndex) : ""), 
					serialPortPanel);
		}
		
		// set up the local DI
		if(cpuModule.supportsHSDigitalInputs()){
			// Each binding pairs one row block with the type labels and values the module lists
			// for channel 1 or channel 2, so the two blocks offer different choices in column 2.
			ColumnBinding motChannel1 = new ColumnBinding(2, Arrays.asList(0, 1, 2));
			motChannel1.setOptions(cpuModule.getDITypeLabels(1), cpuModule.getDITypeValues(1));
			ColumnBinding motChannel2 = new ColumnBinding(2, Arrays.asList(4, 5, 6));
			motChannel2.setOptions(cpuModule.getDITypeLabels(2), cpuModule.getDITypeValues(2));
			
			localDiPanel = new CpuIoPointsPanel(plc, module, moduleChangeListener, IoKind.DI, isEditable, motChannel1, motChannel2);
		}
		else {
			localDiPanel = new CpuIoPointsPanel(plc, module, moduleChangeListener, IoKind.DI, isEditable);
		}
		
		// Must run before the rule below is consulted, because the rule unboxes the diFlags
		// entries for rows 1, 2, 5 and 6.
		initDiFlags();
		
		localDiPanel.addCellListener(new EditableTable.CellEditableRule(){

			@Override
			public boolean isCellEditable(int rRow, int rCol) {
				
				// Columns 0 and 4 are always locked; column 4 holds the cutoff frequency, which
				// the listener below derives from column 3.
				boolean isEditable = rCol == 0 || rCol == 4 ? false 
											       : true;
				
				// The type column is editable only with HS input support. Rows 1, 2, 5 and 6 are
				// also locked while a motion channel claims them. Rows 0 and 4 are not gated, so a
				// channel's block is changed from its first row.
				if(rCol == 2){
					isEditable = cpuModule.supportsHSDigitalInputs();
					if(isEditable && (rRow == 1 || rRow == 2 || rRow == 5 || rRow == 6)){
						isEditable = diFlags.get(rRow);						
					}
				}

				return isEditable;
			}
			
		});
		
		localDiPanel.addTableListener(new TableModelListener(){

			@Override
			public void tableChanged(TableModelEvent event) {
				// fireTableDataChanged sends an UPDATE event whose column is
				// TableModelEvent.ALL_COLUMNS. The column tests below therefore ignore the
				// refreshes these handlers trigger and do not recurse.
				if(event.getType() == TableModelEvent.UPDATE){
					if(event.getColumn() == 2){
						ValueCell typeValueCell = (ValueCell)localDiPanel.getTableModel().getValueAt(event.getFirstRow(), event.getColumn());
						// The cell's current value is the type just chosen; updateDiRow gets the
						// previous type through getOldValue.
						updateDiRow((Integer)typeValueCell.getValue(), event.getFirstRow());
					}
					
					// keep the cutoff frequency in step with the DIC value
					if(event.getColumn() == 3){
						DefaultTableModel model = localDiPanel.getTableModel();
						
						Integer dicValue = (Integer)((ValueCell)model.getValueAt(event.getFirstRow(), 3)).getValue();
						
						ValueCell cfCell =  ((ValueCell)model.getValueAt(event.getFirstRow(), 4));
						// Only the edited row is recomputed; updateDiRow sets both DIC and cutoff
						// itself when it changes a type.
						cfCell.setNewValue(BrickCpuModule.DICutoffFreqStatus.GetCutoffFreq(dicValue));
						
						model.fireTableDataChanged();
					}
				}
			}

		});
		
		tabbedPane.addTab("Local DI",localDiPanel.getIcon(), localDiPanel);
		
		// set up the local DO
		if(cpuModule.supportsHSDigitalOutputs()){
			ColumnBinding motChannel1 = new ColumnBinding(2, Arrays.asList(0, 1, 2));
			motChannel1.setOptions(cpuModule.getDOTypeLabels(1), cpuModule.getDOTypeValues(1));
			ColumnBinding motChannel2 = new ColumnBinding(2, Arrays.asList(4, 5, 6));
			motChannel2.setOptions(cpuModule.getDOTypeLabels(2), cpuModule.getDOTypeValues(2));
			
			localDoPanel = new CpuIoPointsPanel(plc, module, moduleChangeListener, IoKind.DO, isEditable, motChannel1, motChannel2);
		}
		else {
			localDoPanel = new CpuIoPointsPanel(plc, module, moduleChangeListener, IoKind.DO, isEditable);
		}
		
		tabbedPane.addTab("Local DO",localDoPanel.getIcon(), localDoPanel);
		// Runs after the DO tab is added but still before the rule below can read doFlags.
		initDoFlags();
		
		localDoPanel.addCellListener(new EditableTable.CellEditableRule(){
			@Override
			public boolean isCellEditable(int rRow, int rCol) {
				// Only column 0 is locked for DO; unlike DI there is no derived column.
				boolean isEditable = rCol == 0 ? false 
										       : true;
				
				if(rCol == 2){
					isEditable = cpuModule.supportsHSDigitalOutputs();
					if(isEditable && (rRow == 1 || rRow == 2 || rRow == 5 || rRow == 6)){
						isEditable = doFlags.get(rRow);						
					}
				}

				return isEditable;
			}
		});
		
		// Without HS outputs no listener is attached, so type edits never reach updateDoRow; the
		// rule above already locks column 2 in that case.
		if(cpuModule.supportsHSDigitalOutputs()){
			localDoPanel.addTableListener(new TableModelListener(){
				@Override
				public void tableChanged(TableModelEvent event) {
					if(event.getColumn() == 2 && event.getType() == TableModelEvent.UPDATE){
						ValueCell typeValueCell = (ValueCell)localDoPanel.getTableModel().getValueAt(event.getFirstRow(), event.getColumn());
						updateDoRow((Integer)typeValueCell.getValue(), event.getFirstRow());
					}
				}
			});
		}
		
		// set up the local AI/AO
		localAiAoPanel = new CpuIoPointsPanel(plc, module, moduleChangeListener, IoKind.AIO, isEditable);
		
		// analogChannelFlags is only filled for modules with analog I/O; for the others the tab is
		// disabled further down.
		if(cpuModule.supportsAnalogIO()) {
			initAnalogFlags();
		}
		
		localAiAoPanel.addCellListener(new EditableTable.CellEditableRule(){
			@Override
			public boolean isCellEditable(int rRow, int rCol) {
				// Column 2 (the mode) is always editable. Column 1 follows flag 0 and columns 3 to
				// 5 follow flags 1 to 3. For example, a row in OUTPUTI mode (id 2) opens columns 1
				// and 3 and locks 4 and 5. Columns past 5 stay locked.
				boolean isEditable = rCol == 2;
				if(rCol == 1){
					isEditable = analogChannelFlags.get(rRow)[0];
				}
				else if ( rCol > 2 && rCol <= 5 ){
					isEditable = analogChannelFlags.get(rRow)[rCol - 2]; 
				}
					
				return isEditable;
			}
		});
		
		localAiAoPanel.addTableListener(new TableModelListener(){
			@Override
			public void tableChanged(TableModelEvent event) {
				if(event.getColumn() == 2 && event.getType() == TableModelEvent.UPDATE){
					ValueCell typeValueCell = (ValueCell)localAiAoPanel.getTableModel().getValueAt(event.getFirstRow(), event.getColumn());
					updateAnalogRow((Integer)typeValueCell.getValue(), event.getFirstRow());
				}
			}
		});
		
		tabbedPane.addTab("Local AI/AO",localAiAoPanel.getIcon(), localAiAoPanel);
		
		// The panel and tab exist even without analog support; only the tab is disabled.
		tabbedPane.setEnabledAt(tabbedPane.indexOfTab("Local AI/AO"), cpuModule.supportsAnalogIO());
		
		// set up the HS Configuration
		hsConfigPanel = new CpuSettingsPanel(plc, module, moduleChangeListener, isEditable);
		tabbedPane.addTab("HS Configuration & ISRs", hsConfigPanel);
		
		DefaultTableModel diModel = localDiPanel.getTableModel();

		// Restores HS tab state from the loaded types. DI type 2 on row 0 is motion channel 1 and
		// enables HS input tab 1, and type 3 on row 4 enables tab 2. This block only enables tabs.
		if (((ValueCell) diModel.getValueAt(0, 2)).getValue().equals(2))
			hsConfigPanel.setTabEnabled(HsTab.HSInputTab, 1, true);
		if (((ValueCell) diModel.getValueAt(4, 2)).getValue().equals(3))
			hsConfigPanel.setTabEnabled(HsTab.HSInputTab, 2, true);

		// DO uses the shifted ids: type 1 on row 0 enables HS output tab 1 and type 2 on row 4
		// enables tab 2.
		if (cpuModule.supportsHSDigitalOutputs()) {
            DefaultTableModel doModel = localDoPanel.getTableModel();
            if (((ValueCell) doModel.getValueAt(0, 2)).getValue().equals(1))
                hsConfigPanel.setTabEnabled(HsTab.HSOutputTab, 1, true);
            if (((ValueCell) doModel.getValueAt(4, 2)).getValue().equals(2))
				hsConfigPanel.setTabEnabled(HsTab.HSOutputTab, 2, true);
		}

		int tabWidth = 0;
		int maxCompWidth = 0;
		// A scratch label measures each title. A fixed 6 + 12 pixels per tab is added to the text
		// width.
		JLabel tmpLabel = new JLabel();
		int tabCount = tabbedPane.getTabCount();

		for (int i = 0; i < tabCount; i++) {
			tmpLabel.setText(tabbedPane.getTitleAt(i));
			tabWidth += tmpLabel.getPreferredSize().width + 6 + 12;
			maxCompWidth = Math.max(maxCompWidth, tabbedPane.getComponentAt(i)
					.getPreferredSize().width);
		}

		// Widen the tab pane so that every tab title and page fits.
		Dimension pref = tabbedPane.getPreferredSize();
		// Takes the largest of the current preferred width, the summed title widths and the widest
		// page; the height is kept.
		int maxWidth = Math.max(pref.width, Math.max(tabWidth, maxCompWidth));
		Dimension newDim = new Dimension(maxWidth, pref.height);
		tabbedPane.setPreferredSize(newDim);
	}
	
	
	/** 
	 * Initializes module's flags for analog points.
	 */
	private void initAnalogFlags(){
		// Replaces any previous map and reads channel options 0 to 3, so getChannelOption must
		// hold at least four bytes. Each byte is widened to int for the lookup, and a byte
		// matching no mode stores null.
		analogChannelFlags = new HashMap<Integer, Boolean[]>();

		byte[] rbarrChanOpts = cpuModule.getChannelOption();
		
		for (int i = 0; i < 4; i++) {
			// based on loaded value initialize map of enabled flags
			analogChannelFlags.put(i, ChannelMode.getFlagsForType(rbarrChanOpts[i]));
		}
	}
	
	/** 
	 * Initializes editable map of DI channels
	 */
	private void initDiFlags(){
		diFlags = new HashMap<Integer, Boolean>();
		// Rows 1 and 2 start editable unless input option 0 is 1, and rows 5 and 6 unless option 4
		// is 2. No other row gets an entry.
		boolean enabledO = cpuModule.getInputTypeOption()[0] != 1;
		diFlags.put(1, enabledO);
		diFlags.put(2, enabledO);
		
		boolean enabledT = cpuModule.getInputTypeOption()[4] != 2;
		diFlags.put(5, enabledT);
		diFlags.put(6, enabledT);
	}
	
	/** 
	 * Initializes editable map of DO channels
	 */
	private void initDoFlags(){
		doFlags = new HashMap<Integer, Boolean>();
		// Same as initDiFlags, except every flag is false when the module has no HS outputs.
		boolean enabledO = cpuModule.supportsHSDigitalOutputs() && cpuModule.getOutputTypeOption()[0] != 1;
		doFlags.put(1, enabledO);
		doFlags.put(2, enabledO);
		
		boolean enabledT = cpuModule.supportsHSDigitalOutputs() && cpuModule.getOutputTypeOption()[4] != 2;
		doFlags.put(5, enabledT);
		doFlags.put(6, enabledT);
	}
	
	/**
	 * Handles case where Analog Type cell value is changed.
	 * @param newType new Analog Type
	 * @param row element whose value is to be updated.
	 */
	private void updateAnalogRow(int newType, int row){
		//Set Enabled for row.
		analogChannelFlags.put(row, ChannelMode.getFlagsForType(newType));
		
		// The row's flags were replaced first, so the rule sees the new mode when the final
		// refresh redraws the table.
		DefaultTableModel model = localAiAoPanel.getTableModel();
		ValueCell oldNewValueCell = (ValueCell)model.getValueAt(row, 2);
		// The old mode decides whether the row is crossing between input and output, which changes
		// how the tag is bound.
		int oldValue = (Integer)oldNewValueCell.getOldValue();
		
		// Modes 1 and 2 are the output modes and 3 and 4 the input modes, as in ChannelMode.
		// Placeholder tag lists are looked up by channel row + 1.
		if(newType == 1 || newType ==2){ //current values are output values.
			//Associate the tag names for Iout and Vout.
			List<String> tagNames = BrickAnalogCpuModule.SelectiveIOPlaceholderTags.getOutputTagnameList(row + 1);
			
			// Find the output to bind Iout to.
			AdcTag boundTag =  ProjectManager.getTagDictionary().findTag(tagNames.get(0));
			
			// Coming from an input mode, the output tag is bound at the row's hardware address
			// string from column 1, and the input-only columns 4 and 5 are cleared. Otherwise a
			// plain bindTag is enough.
			if(oldValue == 3 || oldValue == 4){
				ValueCell hwAddrCell = (ValueCell)model.getValueAt(row, 1);
				localAiAoPanel.bindTagAtAddress(boundTag, ((String)hwAddrCell.getValue()), row);				
				
				//Clear the values of the previously configured input columns.
				localAiAoPanel.clearRowRange(row, 4);
				localAiAoPanel.clearRowRange(row, 5);
			}
			else {
				localAiAoPanel.bindTag(boundTag, row);
			}
		}
		else if(newType == 3 || newType ==4){ //change current to input values.
			//associate the tag names. (3 proxy related Tag values.)
			List<String> tagNames = BrickAnalogCpuModule.SelectiveIOPlaceholderTags.getInputTagnameList(row + 1);
			
			// The first input tag name binds to the row itself. The second and third bind to the
			// columns that getColIndexFromTagname returns for them.
			AdcTag boundTag =  ProjectManager.getTagDictionary().findTag(tagNames.get(0));
			
			// Coming from an output mode the tag is bound at the hardware address, mirroring the
			// output branch; no columns are cleared in this direction.
			if(oldValue == 1 || oldValue == 2){
				ValueCell hwAddrCell = (ValueCell)model.getValueAt(row,  1);
				localAiAoPanel.bindTagAtAddress(boundTag, ((String)hwAddrCell.getValue()), row);
			}
			else{
				localAiAoPanel.bindTag(boundTag, row);
			}
			
			int boundColIndex = BrickAnalogCpuModule.SelectiveIOPlaceholderTags.getColIndexFromTagname(tagNames.get(1));
			localAiAoPanel.bindTagRange(ProjectManager.getTagDictionary().findTag(tagNames.get(1)), row, boundColIndex);
			
			boundColIndex = BrickAnalogCpuModule.SelectiveIOPlaceholderTags.getColIndexFromTagname(tagNames.get(2));
			localAiAoPanel.bindTagRange(ProjectManager.getTagDictionary().findTag(tagNames.get(2)), row, boundColIndex);
		}
		else{ //clear any binding
			// Mode 0 (HI_Z), or any other id, drops the row binding and clears columns 4 and 5.
			localAiAoPanel.clearRow(row);
			
			localAiAoPanel.clearRowRange(row, 4);
			localAiAoPanel.clearRowRange(row, 5);
		}
		
		localAiAoPanel.getTableModel().fireTableDataChanged();
	}
	
	/**
	 * Handles case where DO Type cell value is changed.
	 * @param newType new DO Type
	 * @param row element whose value is to be updated.
	 */
	private void updateDoRow(int newType, int row){
		// Type 0 maps to an empty array, so contains fails and choosing general purpose always
		// takes the else branch. That branch releases any motion channel the row was part of.
		Integer [] pointsArr = OutputPointType.getPointsForType(newType);
		DefaultTableModel model = localDoPanel.getTableModel();
		List<Integer> updatedPoints = Arrays.asList(pointsArr);
		
		//if currently selected value affects the current row.
		if(updatedPoints.contains(row)) {
			// Walks the consecutive block from the channel's first row. For type 1 edited on row
			// 0, rows 0 to 2 all become type 1, rows 1 and 2 are locked, and HS output tab 1 is
			// enabled.
			for(int index = pointsArr[0]; index < ( pointsArr.length + pointsArr[0] ); index++){
				ValueCell newValue = (ValueCell)model.getValueAt(index, 2);
				newValue.setNewValue(newType);
				if (index == 1 || index == 2 || index == 5 || index == 6)
					doFlags.put(index, false);
			}
			hsConfigPanel.setTabEnabled(HsTab.HSOutputTab, newType == 1 ? 1 : 2, true);			
		}
		else{
			//Enable the previously selected values.
			ValueCell oldNewValueCell = (ValueCell)model.getValueAt(row, 2);
			// getOldValue holds the type before this edit. If it was a motion channel, its whole
			// block is reset to type 0, the gated rows are unlocked and its HS output tab is
			// disabled. Any other old type needs no change.
			Integer oldValue = (Integer)oldNewValueCell.getOldValue();
			
			if(oldValue.equals(1) || oldValue.equals(2)){ //Motion Channel Output
				pointsArr = OutputPointType.getPointsForType(oldValue);
				for(int index = pointsArr[0]; index < (pointsArr.length + pointsArr[0]); index++){
					ValueCell newValue = (ValueCell)model.getValueAt(index, 2);
					newValue.setNewValue(0);
					if (index == 1 || index == 2 || index == 5 || index == 6)
						doFlags.put(index, true);
				}
				
				hsConfigPanel.setTabEnabled(HsTab.HSOutputTab, oldValue == 1 ? 1 : 2, false);
			}
			
		}
		localDoPanel.getTableModel().fireTableDataChanged();
	}
	
	/**
	 * Handles case where DI Type cell value is changed.
	 * @param newType new DI Type
	 * @param row element whose value is to be updated.
	 */
	private void updateDiRow(int newType, int row){
		// For DI, types 0 and 1 map to empty arrays. Only type 2 or 3 chosen on a row of its own
		// block takes the first branch.
		Integer [] pointsArr = InputPointType.getPointsForType(newType);
		DefaultTableModel model = localDiPanel.getTableModel();
		List<Integer> updatedPoints = Arrays.asList(pointsArr);
		
		//if currently selected value affects the current row.
		if(updatedPoints.contains(row)) {
			// Each claimed row gets the new type, DIC 8 and the cutoff for 8, and rows 1, 2, 5 and
			// 6 are locked. For each claimed row that was an interrupt input, selectInterrupt is
			// called with that row's index + 1.
			for(int index = pointsArr[0]; index < ( pointsArr.length + pointsArr[0] ); index++){
				ValueCell newTypeCell = (ValueCell)model.getValueAt(index, 2);
				Integer oldValue = (Integer)newTypeCell.getOldValue();
				newTypeCell.setNewValue(newType);
				
				((ValueCell)model.getValueAt(index, 3)).setNewValue(8);
				((ValueCell)model.getValueAt(index, 4)).setNewValue(BrickCpuModule.DICutoffFreqStatus.GetCutoffFreq(8));
				if (index == 1 || index == 2 || index == 5 || index == 6)
					diFlags.put(index, false);
				//reset any ISR Potential.
				if(oldValue == 1) { hsConfigPanel.selectInterrupt(index+1); }
			}
			hsConfigPanel.setTabEnabled(HsTab.HSInputTab, newType == 2 ? 1 : 2, true);			
		}
		else{
			// The row becomes an interrupt input. A DIC of 1000, the default per the comment
			// below, is swapped for 8; any other DIC the user set is kept.
			if(newType==1){ //point becomes an interrupt input
				ValueCell diTypeCell = (ValueCell)model.getValueAt(row, 2);
				Integer oldValue = (Integer)diTypeCell.getOldValue();
				diTypeCell.setNewValue(newType);
				
				//If DIC value is at it's default value, update DIC/CF based on the new selection.
				ValueCell dicNewValueCell = (ValueCell)model.getValueAt(row, 3);
				if (dicNewValueCell.getValue().equals(1000)){
					dicNewValueCell.setNewValue(8);
					ValueCell dicGuidCell = (ValueCell)model.getValueAt(row, 4);
					dicGuidCell.setNewValue(BrickCpuModule.DICutoffFreqStatus.GetCutoffFreq(8));
				}
				
				// Leaving a motion channel here resets only the gated rows 1, 2, 5 and 6 of the
				// old block, setting type 0, DIC 1000 and its cutoff, unlocks them and disables
				// the matching HS input tab.
				if(oldValue.equals(2) || oldValue.equals(3) ){ //Motion Channel Input
					pointsArr = InputPointType.getPointsForType(oldValue);
					
					for(int index = pointsArr[0]; index < (pointsArr.length + pointsArr[0]); index++){
						
						if(index == 1 || index == 2 || index == 5 || index == 6){
							ValueCell newTypeCell = (ValueCell)model.getValueAt(index, 2);
							newTypeCell.setNewValue(0);
							
							((ValueCell)model.getValueAt(index, 3)).setNewValue(1000);
							
							((ValueCell)model.getValueAt(index, 4)).setNewValue(BrickCpuModule.DICutoffFreqStatus.GetCutoffFreq(1000));
							//Enable the cells affected.
							diFlags.put(index, true);
						}
					}
					hsConfigPanel.setTabEnabled(HsTab.HSInputTab, oldValue.equals(2) ? 1 : 2, false);
				}
				
				// Assign an interrupt to the point.
				hsConfigPanel.assignInterrupt(new BrickInterruptAssignment(row+1));
				
			}
			else if((Integer)((ValueCell)model.getValueAt(row, 2)).getOldValue() == 2 || 
					(Integer)((ValueCell)model.getValueAt(row, 2)).getOldValue() == 3){
				//reset the affected values.
				ValueCell newTypeCell = (ValueCell)model.getValueAt(row, 2);
				// The row leaves a motion channel for general purpose. Every row of the old block
				// returns to type 0, DIC 1000 and its cutoff, the gated rows are unlocked, and the
				// matching HS input tab is disabled.
				Integer oldValue = (Integer)newTypeCell.getOldValue();
				
				pointsArr = InputPointType.getPointsForType(oldValue);
				
				for(int index = pointsArr[0]; index < (pointsArr.length + pointsArr[0]); index++){
					ValueCell internalValueCell = (ValueCell)model.getValueAt(index, 2);
					internalValueCell.setNewValue(0);

					((ValueCell)model.getValueAt(index, 3)).setNewValue(1000);
					((ValueCell)model.getValueAt(index, 4)).setNewValue(BrickCpuModule.DICutoffFreqStatus.GetCutoffFreq(1000));

				if (index == 1 || index == 2 || index == 5 || index == 6)
					diFlags.put(index, true);

				}
				hsConfigPanel.setTabEnabled(HsTab.HSInputTab, oldValue == 2 ? 1 : 2, false);
			}
			//there is a previously assigned interrupt.
			else if((Integer)((ValueCell)model.getValueAt(row, 2)).getOldValue() == 1){ //reset the interrupt.
				// The row was an interrupt input and becomes general purpose. A DIC of 8 goes back
				// to 1000 with its cutoff, and selectInterrupt is called with row + 1.
				ValueCell newTypeCell = (ValueCell)model.getValueAt(row, 2);
				newTypeCell.setNewValue(newType);

				//Reset DIC/Cutoff freq to default values
				ValueCell dicValueCell = (ValueCell)model.getValueAt(row, 3);
				if(dicValueCell.getValue().equals(8)){
					dicValueCell.setNewValue(1000);
					ValueCell cutoffFreqCell = (ValueCell)model.getValueAt(row, 4);
					cutoffFreqCell.setNewValue(BrickCpuModule.DICutoffFreqStatus.GetCutoffFreq(1000));
				}
				
				hsConfigPanel.selectInterrupt(row+1);
			}
			
		}
		// One refresh after all cell changes; its ALL_COLUMNS event does not re-enter this method.
		localDiPanel.getTableModel().fireTableDataChanged();
	}
	
	@Override
	public Map<ConfigField<?>,AbstractMap.SimpleEntry<String, List<String>>> getPanelLabels() {
		
		// Index 0 holds the Ethernet panel, indexes 1 to n the serial pages, and the last slot
		// hsConfigPanel; with 2 serial pages the array has 4 slots. The point and settings panels
		// are not included.
		ModulePanel[] panels = new ModulePanel[serialPanels.length + 2];
		panels[0] = ethernetPanel;
		for(int index = 0; index < serialPanels.length; ++index)
		{
			panels[index + 1] = serialPanels[index];
		}
		panels[panels.length - 1] = hsConfigPanel;
		
		return collectPanelLabels(panels);
		
	}

	@Override
	public List<AbstractMap.SimpleEntry<AdcAbstractTag, ValueControl>> getTagEntries() {
		// Appends to the list returned by settingsPanel. Analog entries are added only when the
		// module supports analog I/O.
		List<AbstractMap.SimpleEntry<AdcAbstractTag, ValueControl>> tags = settingsPanel.getTagEntries();
		tags.addAll(localDiPanel.getTagEntries());
		tags.addAll(localDoPanel.getTagEntries());
		if(cpuModule.supportsAnalogIO()) {
			tags.addAll(localAiAoPanel.getTagEntries());
		}
		
		return tags;
	}	
	
	@Override
	public void applyChanges() {
		// The settings and serial panels apply their changes, while the three point tables only
		// get stopEditing; the Ethernet and HS panels are not called.
		settingsPanel.applyChanges();
		localDiPanel.stopEditing();
		localDoPanel.stopEditing();
		localAiAoPanel.stopEditing();
		for(SerialPortPanel panel : serialPanels){
			panel.applyChanges();
		}
	}
	
	
	@Override
	public boolean verifyModule(AdcModule module){
		// Each step runs only if the earlier ones passed. First come the Ethernet checks, which
		// count as passed when there is no Ethernet panel. Next is a ConfigVerifier over the HS
		// panel's displayed fields, owned by the enclosing window, and last is
		// hsConfigPanel.verifyModule.
		boolean validate = ethernetPanel == null ? true :
			ethernetPanel.verifyModule(module);

		if(validate){
			ConfigVerifier localverifier = new ConfigVerifier(SwingUtilities.getWindowAncestor(this),hsConfigPanel.getDisplayedFields(), null);
			validate = localverifier.verify();
		}

		validate = validate && hsConfigPanel.verifyModule(module);

		return validate;
	}
	
	@Override
	public void saveTo(TagNameUndoEdit rctx, HashMap<Object, HashMap<String, Object>> ctxInfo){
		// All sub-panels write into the same ctxInfo in this order; the HS panel comes last and
		// receives only ctxInfo.
		optionsPanel.saveTo(rctx, ctxInfo);
		settingsPanel.saveTo(rctx, ctxInfo);
		if( ethernetPanel != null ) { ethernetPanel.saveTo(rctx, ctxInfo); }
		for(SerialPortPanel panel : serialPanels){
			panel.saveTo(rctx, ctxInfo);
		}
		localDiPanel.saveChanges(rctx, ctxInfo);
		localDoPanel.saveChanges(rctx, ctxInfo);
		localAiAoPanel.saveChanges(rctx, ctxInfo);
		
		hsConfigPanel.storeSettings(ctxInfo);
	}
	
	@Override
	protected void onShown() {
		// Only the settings panel is told about visibility changes.
		settingsPanel.onShown();
	}
	
	@Override
	protected void onHidden() {
		settingsPanel.onHidden();
	}
	
	/**
	 * Builds the view's layout.
	 */
	private void buildLayout() {
		
		// Creates tabbedPane and descriptionLabel, which the constructor uses after this call.
		// Options is always the first tab, at index 0. It places optionsPanel and
		// settingsPanel when they have been created.
		setLayout(new BorderLayout());
		setBorder(new LineBorder(Color.white));
		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		tabbedPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		add(tabbedPane, BorderLayout.CENTER);
			
		JPanel settingsPane = new JPanel(new GridBagLayout());
		tabbedPane.addTab("Options", null, settingsPane, null);
			
		if (optionsPanel != null)
			settingsPane.add(optionsPanel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		settingsPane.add(new Spacer(), new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		// Only the settings panel takes extra space and stretches horizontally; the header and
		// spacer keep their preferred sizes at the top left.
		if (settingsPanel != null)
			settingsPane.add(settingsPanel, new GridBagConstraints(0, 2, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
		
		descriptionLabel = new JLabel("Module Description");
		descriptionLabel.setBorder(new EmptyBorder(6, 6, 0, 6));
		add(descriptionLabel, BorderLayout.NORTH);
	}
}
