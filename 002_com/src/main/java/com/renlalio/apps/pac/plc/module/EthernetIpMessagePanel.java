/*
 * Swing editor for one EtherNet/IP message of a device; its MessageDataType decides which controls
 * are visible and which checks apply. The constructor only lays out widgets. refreshControls then
 * loads each value from the EthernetIPMessageData and attaches the listeners, so it must run
 * before the panel is used. The payload is described either by an array tag plus an element count
 * or, for config messages, by a parameter table whose bit widths set offsets and message size.
 * verify enforces the connection point, size and RPI limits, and isModified and collectSettings
 * report only controls changed since loading.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.util.TagValidator;
import com.renlalio.apps.ui.ColorPalette;
import com.renlalio.apps.ui.IntegerDocument;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.Describable;
import com.renlalio.common.model.InstructionModel;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.ModelConfigEditor;
import com.renlalio.common.model.plc.AdcEthernetIPMessage;
import com.renlalio.common.model.plc.AdcEthernetIPMessage.ApplicationType;
import com.renlalio.common.model.plc.EthernetIPDeviceTemplate;
import com.renlalio.common.model.plc.EthernetIPDeviceTemplate.DataType;
import com.renlalio.common.model.plc.EthernetIPDeviceTemplate.Range;
import com.renlalio.common.model.plc.EthernetIPMessageData;
import com.renlalio.common.model.plc.EthernetIPMessageData.MessageDataType;
import com.renlalio.common.model.plc.EthernetIPMessageData.ParamSize;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.data.IpAddressUtils;
import com.jidesoft.combobox.CheckBoxListChooserPanel;
import com.jidesoft.combobox.CheckBoxListExComboBox;
import com.jidesoft.combobox.MultiSelectListChooserPanel;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import unnamed.TagDataTypeMap;
import unnamed.CheckBoxEditor;
import unnamed.DataArrayKind;
import unnamed.EditableTable;
import unnamed.FeatureMatrix;
import unnamed.NumberSpinner;
import unnamed.NumberTextField;
import unnamed.NumericField;
import unnamed.Operand;
import unnamed.ResourceLoader;
import unnamed.SearchableComboBox;
import unnamed.StructureChooser;
import unnamed.TagDictionary;
import unnamed.TagSelectorPanel;
import unnamed.ValueButtonGroup;
import unnamed.ValueComboBox;
import unnamed.ValueControl;
import unnamed.ValueListener;
import unnamed.ValueTextField;

public class EthernetIpMessagePanel extends JPanel
                                    implements ValueListener,
                                               ModuleDefaults,
                                               UiUtils.TableSupport,
                                               ModelConfigEditor,
                                               Function,
                                               TableModelListener
{
	/**
	 * Data types offered by the table's Data Type combo, in the enum's declaration order as
	 * EnumSet iterates; the same list supplies the display names and the values.
	 */
	private static final List<DataType> dataTypes = new ArrayList<>(EnumSet.of(DataType.S16, DataType.S32,
	                                                                           DataType.US8, DataType.US16,
	                                                                           DataType.US32, DataType.BCD16,
	                                                                           DataType.BCD32, DataType.F32));
	/**
	 * Source of loaded values, size limits, ranges and parameter names; collectSettings files
	 * changed settings under this object as key.
	 */
	EthernetIPMessageData messageData = null;
	/**
	 * Selects visibility in refreshControls, the checks in verify, and the size limits passed to
	 * messageData.
	 */
	private MessageDataType messageType = MessageDataType.UNKNOWN;
	private TagDictionary plcContext = null;
	private EthernetIpConfigPanel device = null;
	private MouseAdapter tableMouseListener = new TableMouseListener(this);
	/**
	 * True only while valueChanged validates a new Data Array entry; verify returns false during
	 * that time.
	 */
	private boolean updatingValue;
	private CheckBoxEditor enableCheckBox;
	private CheckBoxEditor includeStatusHeaderCheckBox;
	private CheckBoxEditor includeRunIdleHeaderCheckBox;
	private JLabel connectionPointLabel;
	private JLabel rpiTimeLabel;
	private JLabel runIdleStatusLabel;
	NumberSpinner messageSizeSpinner;
	private JLabel messageSizeLabel;
	private JLabel deliveryLabel;
	private ValueComboBox deliveryCombo;
	private ValueControl connectionPointEditor;
	private NumericField rpiField;
	private JLabel rpiRangeLabel;
	/**
	 * Value 0 selects the Array Tag card and value 1 the Parameter Table card, as set up in
	 * buildUi.
	 */
	private ValueButtonGroup arrayModeRadios;
	private JPanel cardPanel;
	/**
	 * Columns are Name, Data Type, Bits, Offset and Value; column 2 holds a ParamSize per row and
	 * column 3 holds ValueControl cells that receive offsets.
	 */
	EditableTable parameterTable;
	private JLabel specifiedSizeLabel;
	private JLabel sizeRangeLabel;
	private JButton showEdsButton;
	private JLabel arraySizeLabel;
	private TagSelectorPanel dataArrayField;
	private TagSelectorPanel runIdleStatusField;
	private JLabel datatypeLabel;
	private NumberSpinner elementCountSpinner;
	private JLabel elementsLabel;

	/**
	 * Only builds the widgets; nothing reads messageData values or reacts to edits until
	 * refreshControls runs.
	 */
	public EthernetIpMessagePanel(EthernetIpConfigPanel device,
	                              EthernetIPMessageData messageData,
	                              MessageDataType messageType)
	{
		this.device = device;
		this.messageData = messageData;
		this.messageType = messageType;
		plcContext = ProjectManager.getTagDictionary();
		buildUi();
	}

	/**
	 * Opens a resizable read-only dialog showing the EDS parameter rows with computed offsets; a
	 * right click there offers Copy.
	 */
	private void showEdsParameters()
	{
		Window parent = UiUtils.windowOf(this);
		List<List<Object>> tableData = messageData.getTableData();

		if (tableData.isEmpty())
			JOptionPane.showMessageDialog(parent, "No data types are defined in EDS.");
		else
		{
			// Passing false makes the cell-editable checker return false for every cell.
			EditableTable table = createParameterTable(false);

			table.addMouseListener(new TablePopupListener(this, table));
			table.setValue2(tableData);
			// Offsets are written into column 3 before the Value column is removed, so the dialog
			// shows name, type, bits and offset.
			updateOffsetsAndSize(table);
			((DefaultTableModel)table.getModel()).setColumnCount(table.getColumnCount() - 1);

			JScrollPane panel = new JScrollPane(table);
			JOptionPane optionPane = new JOptionPane(panel, JOptionPane.PLAIN_MESSAGE);

			// The lambda serves as a TableSupport for the dialog's table, so column sizing applies
			// to that table instead of this panel's one.
			resizeColumns(() -> table, 10);

			JDialog dialog = optionPane.createDialog(parent, "EDS Parameters");

			dialog.setResizable(true);
			dialog.setVisible(true);
		}
	}

	private boolean isConfig()
	{
		return messageType == MessageDataType.CONFIG;
	}

	/**
	 * True for both I/O message types or when the Array Tag radio is selected, but only while the
	 * data array field is enabled; configureApplicationType disables it for non-exclusive-owner
	 * types.
	 */
	private boolean usesArrayTag()
    {
        return ((messageType == MessageDataType.TARG_TO_ORIG || messageType == MessageDataType.ORIG_TO_TARG ||
                arrayModeRadios.getValue().equals(0)) && dataArrayField.isEnabled());
    }

    private boolean isIoData()
    {
        return (messageType == MessageDataType.TARG_TO_ORIG || messageType == MessageDataType.ORIG_TO_TARG);
    }

	private boolean isTargetToOrig()
	{
		return (messageType == MessageDataType.TARG_TO_ORIG);
	}

	private boolean isOrigToTarg()
	{
		return (messageType == MessageDataType.ORIG_TO_TARG);
	}

	private boolean showsRunIdleStatus()
	{
		return messageType == MessageDataType.TARG_TO_ORIG;
	}

	/**
	 * With a range of 1 to 200 and value 100 the label reads " 0x64  ( 1 - 200 )"; a null or
	 * negative value leaves only the range part, and a null range leaves only the hex part.
	 */
	private void updateConnectionPointLabel()
	{
		Range range = messageData.getConnectionPointRange();
		String text = (range == null ? "" : " ( " + range.getMinOrElse() + " - " + range.getMaxOrElse() + " )");
		Number value = getConnectionPointValue();

		if (value != null && value.intValue() >= 0)
			text = " 0x" + Integer.toHexString(value.intValue()).toUpperCase() + " " + text;

		connectionPointLabel.setText(text);
	}

	/**
	 * Caps the first column at 180 pixels and the second at 130, and raises the fifth to at least
	 * 80 only when the widths array has more than four entries, before fitting the parent's
	 * preferred size.
	 */
	private void resizeColumns(UiUtils.TableSupport table, int spacePixels)
	{
	    int[] numbers = table.computeColumnWidths();

	    numbers[0] = Math.min(numbers[0], 180);
	    numbers[1] = Math.min(numbers[1], 130);
	    if (numbers.length > 4)
	        numbers[4] = Math.max(numbers[4], 80);

		table.setColumnWidths(numbers);
		table.fitPreferredSize((JComponent)table.getTable().getParent(), spacePixels, 80, 110);
	}

	/**
	 * The run/idle status field is enabled only when the argument is false, the message is
	 * enabled, and the run/idle header is included.
	 */
	@Override
	public void setUsingStructure(boolean errored)
	{
		runIdleStatusField.setEnabled(!errored && enableCheckBox.isSelected() && includeRunIdleHeaderCheckBox.isSelected());
	}

	@Override
	public TagDictionary getTagSource()
	{
		return plcContext;
	}

	@Override
	public InstructionModel getInstructionModel()
	{
		return device.getInstructionModel();
	}

	@Override
	public StructureChooser getStructure()
	{
		return device.getStructure();
	}

	public List<Operand> getControls()
	{
		return Arrays.asList(dataArrayField, runIdleStatusField);
	}

	public List<String> getStatusLabels()
	{
		return Arrays.asList("ArrayData", "Run/Idle Status");
	}

	public List<TagDataTypeMap> getSignalDefinitions()
	{
		return Arrays.asList(new TagDataTypeMap(DataArrayKind.NUMBER_1D, false, false),
		                     new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT, false, false));
	}

	/**
	 * Only target-to-originator messages map their run/idle status field. The key is (messageId -
	 * 1) * 5 + 6, so message 1 maps to 6 and message 3 to 16.
	 */
	public Map<Integer, Operand> getOperandMap()
	{
		return isTargetToOrig() ? Map.of((device.getMessage().getMessageId() - 1) * 5 + 6, runIdleStatusField) :
		                          Collections.emptySortedMap();
	}

	/**
	 * Order matters here: values are loaded first and listeners are attached at the end, so
	 * loading does not fire valueChanged or tableChanged.
	 */
	@Override
    public void refreshControls()
    {
		deliveryCombo.onValuesChanged(Arrays.asList("Multicast", "Unicast"),
		                              Arrays.asList(AdcEthernetIPMessage.CASTING_MULTICAST, AdcEthernetIPMessage.CASTING_UNICAST));
		deliveryCombo.setValue2(messageData.getCastingOption());
		setConnectionPointValue(messageData);
		updateConnectionPointLabel();
		rpiField.setValue2(messageData.getRPITime());

		boolean rpiTimeVariable = messageData.isRpiTimeVariable();

		// Bounds are applied only when the RPI time is variable and are cleared with nulls
		// otherwise; the range label is always set but shown only for variable RPI.
		rpiField.setRange(rpiTimeVariable ? messageData.getMinRPITime() : null, rpiTimeVariable ? messageData.getMaxRPITime() : null);
        rpiRangeLabel.setText("(" + messageData.getMinRPITime() + " - " + messageData.getMaxRPITime() + ")");
        rpiRangeLabel.setVisible(rpiTimeVariable);

		boolean isConfig = isConfig();

		// ArraySelected true maps to radio value 0 (Array Tag); the radios themselves are visible
		// only for config messages.
		arrayModeRadios.setValue2(messageData.getArraySelected() ? 0 : 1);
		Collections.list(arrayModeRadios.getElements()).forEach(button -> button.setVisible(isConfig));
		showTagModeCard();
        includeStatusHeaderCheckBox.setValue2(messageData.getIncludeStatusHeader());
        enableCheckBox.setValue2(messageData.getEnable());
        includeRunIdleHeaderCheckBox.setValue2(messageData.getIncludeRunIdleHeader());
        runIdleStatusField.setValue2(messageData.getRunIdleStatusBit());
        // Cascades the Enable state to the child controls, with the exceptions handled in
        // setChildrenEnabled.
        setChildrenEnabled(this, enableCheckBox.isSelected());

		// Delivery is visible only for target-to-originator, the status header only for
		// originator-to-target, and run/idle only for target-to-originator. The RPI controls show
		// for both I/O types and the Enable box only for config.
		boolean ioData = isTargetToOrig();

		deliveryCombo.setVisible(ioData);
		deliveryLabel.setVisible(ioData);
		includeStatusHeaderCheckBox.setVisible(isOrigToTarg());
		ioData = showsRunIdleStatus();
		includeRunIdleHeaderCheckBox.setVisible(ioData);
		runIdleStatusLabel.setVisible(ioData);
		runIdleStatusField.setVisible(ioData);
		ioData = isIoData();
		rpiTimeLabel.setVisible(ioData);
		rpiField.setVisible(ioData);
		enableCheckBox.setVisible(isConfig);
		if (isConfig)
        {
			List<List<Object>> tableData = messageData.getTableData();

            if (!tableData.isEmpty())
            {
				// The listener is detached while rows are filled, so each cell write does not
				// update the size spinner or run the value clamping in tableChanged.
				parameterTable.getModel().removeTableModelListener(this);
                parameterTable.setValue2(tableData);

				// Cloning gives each row its own ParamSize, so later in-place update calls on
				// column 2 do not act on the instance returned by messageData.
				IntStream.range(0, tableData.size())
						.forEach(row -> parameterTable.setValueAt(((ParamSize)tableData.get(row).get(2)).clone(), row,
						                                          2));
                updateOffsetsAndSize(parameterTable);
				parameterTable.getModel().addTableModelListener(this);
            }
        }

        resizeColumns(this, 0);
        messageSizeSpinner.setValue2(messageData.getSize());
		// The spinner is bounded by the most-minimum and least-maximum sizes for this message
		// type; the maximum also depends on whether routing is enabled on the device.
		messageSizeSpinner.setMin(getMinSize());
		messageSizeSpinner.setMax(getMaxSize());

		String rangeStr = Range.getRangeStr(getMinSize(), getMaxSize(), false);

        // Generic messages get a hint about the context menu, EDS messages with a variable size
        // get the range, and fixed-size messages say that the EDS fixes the size.
        messageSizeLabel.setText(messageData.isGeneric() ? "(Use right click menu or change data types in the table to update message size)" :
                                 messageData.isSizeVariable() ? rangeStr : "(Message size is fixed by EDS)");
        sizeRangeLabel.setText(rangeStr);

		AdcDataOperand operand = messageData.getDataArray();

		dataArrayField.setValue2(operand);

		Integer numberElements = getNumberElementsFrom(messageData);

		// A stored element count is applied as is; otherwise applyDataArray runs, which by default
		// ends up in applyOperand computing a default count.
		if (hasValue(numberElements))
			applyOperand(operand, numberElements, false);
		else
			applyDataArray(messageData);

        refreshSizeLabels();
        updateEnabledStates();
        showEdsButton.addActionListener(action -> showEdsParameters());
        dataArrayField.setListener(this);
        dataArrayField.addActionListener(dataArrayField.getTextField());
		addElementCountListener();
		messageSizeSpinner.setListener(this);
        arrayModeRadios.setListener(this);
        enableCheckBox.addItemListener(e -> setChildrenEnabled(this, enableCheckBox.isSelected()));
        parameterTable.getModel().addTableModelListener(this);
        parameterTable.addMouseListener(tableMouseListener);
        parameterTable.addMouseMotionListener(tableMouseListener);
        // The table's parent is also watched, so clicks in the empty area below the rows reach the
        // same mouse listener.
        parameterTable.getParent().addMouseListener(tableMouseListener);
    }

	/**
	 * Radio changes only switch the card. Every other sender, such as the spinners, still reaches
	 * refreshSizeLabels at the end.
	 */
	@Override
	public void valueChanged(ValueControl sender, Object newValue)
	{
		if (sender == arrayModeRadios)
		{
			showTagModeCard();
			return;
		}
		if (sender == dataArrayField.getTextField())
		{
			// The flag stays set until validation and any reapplication finish, and verify refuses
			// to pass while it is true.
			updatingValue = true;

			TagValidator validator = new TagValidator(UiUtils.windowOf(this), Arrays.asList(dataArrayField), null);

            // This panel's apply method, and so validateArrayTag, serves as the validator for the
            // chosen tag.
            validator.setValidator(this);
            validator.checkOperands();

            AdcDataOperand oldValue = (AdcDataOperand)dataArrayField.getValue();

            if (oldValue == null ? newValue != null : !oldValue.equals(newValue)) // changed
            {
				AdcTag tag = (oldValue != null ? (AdcTag)oldValue.getTag() : null);

                // When the operand now in the field is a non-array tag (data type 0) or fails
                // validateArrayTag, only its display is reset to the event's value. The listener
                // is detached so that this does not call valueChanged again.
                if (tag != null && (tag.getDataType() == 0 || !validateArrayTag(Arrays.asList(tag))))
                {
					dataArrayField.setListener((ValueListener)null);
					dataArrayField.setDisplayValue(newValue);
					dataArrayField.setListener(this);
                }
                else
					applyOperand(oldValue, null, true);
            }
            updatingValue = false;
        }
        refreshSizeLabels();
    }

	/**
	 * Derives the element count bounds from the tag and message limits. With element size 4, min
	 * size 10, max size 100 and 20 elements in the tag, the bounds are (10+3)/4 = 3 to min(20,
	 * 100/4) = 20. A missing or non-array tag gives 0 to 0.
	 */
	private void applyOperand(AdcDataOperand operand, Integer numberElements, boolean changed)
    {
		AdcTag tag = (operand != null ? (AdcTag)operand.getTag() : null);
		AdcTag arrayTag = (tag != null && tag.getDataType() != 0 ? tag : null);
		int elementSize = (arrayTag == null ? 1 : arrayTag.getElementSize(true));
		int elemCount = (arrayTag == null ? 0 : arrayTag.getElementCount());
		int minElements = (arrayTag == null ? 0 : (getMinSize() + elementSize - 1) / elementSize);
		int maxElements = (arrayTag == null ? 0 : Math.min(elemCount, getMaxSize() / elementSize));

		if (numberElements == null) // empty
			numberElements = Math.min(elemCount, ((messageData.isGeneric() ? getMinSize() : messageData.getInitSize()) + elementSize - 1) / elementSize);
		setElementCountRange(numberElements, minElements, maxElements, changed);
    }

    /**
     * The card names must match those registered in buildUi.
     */
    private void showTagModeCard()
    {
        ((CardLayout)cardPanel.getLayout()).show(cardPanel, arrayModeRadios.getValue().equals(0) ? "ArrayTag" :
                                                                                                   "TagTable");
    }

    /**
     * Generic messages accept any tag; EDS messages reject a tag whose element size cannot fit the
     * size range or whose total size is below the minimum.
     */
    public Boolean validateArrayTag(List<AdcTag> tags)
    {
		if (!messageData.isGeneric())
		{
			AdcTag tag = tags.get(0);
			int arraySize = tag.getDataSize(true);
			int elementSize = tag.getElementSize(true);
			int minSize = getMinSize();
			int maxSize = getMaxSize();

			// Both divisions equal and both remainders nonzero means no whole number of elements
			// lands in the range. With element size 4, min 5 and max 7, 5/4 and 7/4 are both 1, so
			// no multiple of 4 lies between 5 and 7.
			if (minSize / elementSize == maxSize / elementSize && minSize % elementSize > 0 && maxSize % elementSize > 0)
			{
				showMessage(true, "ARRAY_TAG_WRONG_TYPE");

				return false;
			}
			if (arraySize < minSize)
			{
				// The message reports the minimum element count, rounded up: min size 10 with
				// 4-byte elements gives 3.
				showMessage(true, "ARRAY_TAG_TOO_SMALL", (minSize + elementSize - 1) / elementSize);

				return false;
			}
		}
		return true;
    }

	@Override
	public boolean isVolatile()
	{
		return true;
	}

	/**
	 * Reacts to edits of the parameter table model that was wired up in refreshControls.
	 */
	@Override
	public void tableChanged(TableModelEvent event)
	{
		int column = event.getColumn();

		// Column -1 means the whole table changed; a new data type or a table reload recomputes
		// offsets and shows the new byte size in the spinner.
		if (column == -1 || column == 1)
			messageSizeSpinner.setDisplayValue(updateOffsetsAndSize(parameterTable));
		if (column == 1)
		{
			int row = event.getFirstRow();
			DataType dataType = (DataType)parameterTable.getValueAt(row, 1);

			// The row's ParamSize is updated in place for the new type, then columns 2 and 4 are
			// repainted.
			updateCellsAfter(() -> ((ParamSize)parameterTable.getValueAt(row, 2)).update(dataType), row, 2, 4);

			Object value = parameterTable.getValueAt(row, 4);

            if (value instanceof Number) // enforce min/max values
            {
                double doubleValue = ((Number)value).doubleValue();
				Number min = dataType.getMinValue();

				Number max = dataType.getMaxValue();
				// Values out of range become the type's min or max; for example, a value above the
				// type's maximum is replaced by that maximum.
				Number fixedValue = (doubleValue < min.doubleValue() ? min : doubleValue > max.doubleValue() ? max : null);
				boolean isFloat = (value instanceof Float || value instanceof Double);

				// The condition is true when the value's kind does not match the type. A float
				// under an integral type becomes an Integer (3.7 becomes 3), and an integer under
				// a non-integral type becomes a Float.
				if (fixedValue == null && isFloat ^ !dataType.isIntegral())
				{
					Number number = (Number)value;

					fixedValue = (isFloat ? (Number)Integer.valueOf(number.intValue()) : (Number)Float.valueOf(number.floatValue()));
				}
				// Writing column 4 fires tableChanged again, but neither branch above handles
				// column 4, so it does not loop.
				if (fixedValue != null)
					parameterTable.setValueAt(fixedValue, row, 4);
            }
		}
	}

	/**
	 * Recursively sets the enabled state on nested components, with some exceptions. Delivery also
	 * requires the message to allow delivery selection. The run/idle header box keeps its own
	 * state, but its label and field follow it. The Enable box, size spinner and EDS button are
	 * skipped because updateEnabledStates manages them.
	 */
	private void setChildrenEnabled(Container container, boolean enabled)
    {
        for (Component comp : container.getComponents())
        {
            if (comp == deliveryCombo)
				deliveryCombo.setEnabled(enabled && messageData.isDeliverySelectable());
            else if (comp == includeRunIdleHeaderCheckBox)
            {
                runIdleStatusLabel.setEnabled(enabled && includeRunIdleHeaderCheckBox.isSelected());
                runIdleStatusField.setEnabled(enabled && includeRunIdleHeaderCheckBox.isSelected());
			}
            else if (comp != enableCheckBox && comp != messageSizeSpinner && comp != showEdsButton)
            {
                comp.setEnabled(enabled);
                if (comp instanceof Container)
                    setChildrenEnabled((Container)comp, enabled);
            }
        }
	}

	/**
	 * Generic messages allow the Enable, header and mode controls to be edited. EDS-defined
	 * messages instead get a size spinner that is editable only for variable sizes, plus the size
	 * range label and the EDS button.
	 */
	void updateEnabledStates()
	{
		boolean isGeneric = messageData.isGeneric();
		boolean editable = !isGeneric;
		boolean enabled = enableCheckBox.isSelected();
		boolean enableEditable = isGeneric && enabled;

		enableCheckBox.setEnabled(isGeneric);
		includeStatusHeaderCheckBox.setEnabled(isGeneric);
		includeRunIdleHeaderCheckBox.setEnabled(isGeneric);

		boolean idleStatusEnabled = enabled && includeRunIdleHeaderCheckBox.isSelected();

		runIdleStatusLabel.setEnabled(idleStatusEnabled);
		// The run/idle field also stays disabled while the structure reports that it is in use.
		runIdleStatusField.setEnabled(idleStatusEnabled && !getStructure().isUsingStructure());

		Range range = messageData.getConnectionPointRange();

		// The connection point is enabled only when the message is enabled and the range is absent
		// or reports itself enabled.
		setConnectionPointEnabled(enabled && (range == null || range.isEnabled()));
		Collections.list(arrayModeRadios.getElements()).forEach(button -> button.setEnabled(enableEditable));
		messageSizeSpinner.setEnabled(editable && messageData.isSizeVariable());
		parameterTable.setEnabled(enabled);
		parameterTable.getTableHeader().setEnabled(enabled);
		specifiedSizeLabel.setVisible(editable);
		sizeRangeLabel.setVisible(editable);
		showEdsButton.setVisible(editable);
	}

    /**
     * Application types other than exclusive owner clear the status header and data array and lock
     * the related controls. Their RPI becomes the larger of minRpiTime and 250, so 100 gives 250
     * and 500 gives 500.
     */
    void configureApplicationType(ApplicationType type, int minRpiTime)
    {
		boolean isExclusiveOwner = (type == ApplicationType.EXCLUSIVE_OWNER);

		if (!isExclusiveOwner)
		{
            includeStatusHeaderCheckBox.setDisplayValue(false);
            dataArrayField.setDisplayValue(null);
            rpiField.setDisplayValue(Math.max(minRpiTime, 250));
        }
		includeStatusHeaderCheckBox.setEnabled(isExclusiveOwner);
		rpiField.setEnabled(isExclusiveOwner);
		dataArrayField.setEnabled(isExclusiveOwner);
		setElementCountEnabled(isExclusiveOwner);
    }

	/**
	 * An empty RPI field reads as 0.
	 */
	int getRpiTime()
	{
		Number value = (Number)rpiField.getValue();

		return (value == null ? 0 : value.intValue());
	}

	void setRpiListener(ValueListener listener)
	{
		rpiField.setListener(listener);
    }

	/**
	 * Shows an error dialog and returns false at the first failed check; an element count above
	 * the tag's size only produces a warning.
	 */
	@Override
	public boolean verify()
	{
		// A pending cell edit is committed first, so the checks below see it.
		stopTableEditing();

		int connValue = 0;

		try
		{
			// A missing or unreadable connection point leaves connValue at 0.
			connValue = getConnectionPointValue().intValue();
		}
		catch (Exception exception)
		{}

		String msgType = EthernetIPMessageData.getMessageTypeDescription(messageType);

		// A config message with Enable cleared skips the connection point and size checks.
		if (!isConfig() || enableCheckBox.isSelected())
		{
			if (connValue < 0 || connValue > Integer.MAX_VALUE)
			{
				showMessage(true, "CONNPT_RANGE_ERROR", msgType, 0, Integer.MAX_VALUE);
	
				return false;
			}

			boolean arrayTag = usesArrayTag();
			int dataSize = -1;

			try
			{
				// The array size label reads "Up to N" when no count is set; parsing then fails
				// and dataSize stays -1, which the size check below rejects whenever the minimum
				// size is zero or more.
				dataSize = (arrayTag ? Integer.parseInt(arraySizeLabel.getText()) :
									   (Integer)messageSizeSpinner.getValue());
			}
			catch (NumberFormatException exception)
			{}

			// Element counts are checked except for originator-to-target messages of
			// input-listen-only devices.
			boolean checkElements = supportsElementCount(dataSize > -1);

			if (arrayTag)
			{
                // Verification waits while valueChanged is still validating a new tag.
                if (updatingValue)
					return false;

				AdcDataOperand operand = (AdcDataOperand)dataArrayField.getValue();

                if (operand == null)
                {
					showMessage(true, "ARRAY_TAG_REQUIRED", device.getMessage().getName(), msgType);

                    return false;
				}

				int tagElements = ((AdcTag)operand.getTag()).getElementCount();
				Integer value;

				if (checkElements && (value = getElementCount2()) != null &&
				    value.intValue() > tagElements)
					showMessage(false, "MAX_ELEMS_EXCEEEDED", msgType, value);
			}

			int minSize = getMinSize();
			int maxSize = getMaxSize();

			// With dataSize 12, min 16 and max 64 this fails and reports all three numbers.
			if ((arrayTag || checkElements) && (dataSize < minSize || dataSize > maxSize))
			{
				showMessage(true, "MAX_DATA_LEN_EXCEEEDED", msgType, dataSize, minSize, maxSize);

				return false;
			}
		}

		if (isIoData())
        {
			int rpiTime = 0;

			try
			{
				// Non-numeric RPI text leaves rpiTime at 0, which the minimum check of 10 rejects;
				// valid values run from 10 to 1000000.
				rpiTime = Integer.parseInt(rpiField.getText());
			}
			catch (NumberFormatException exception)
			{}
			int maxRpiTime = 1000000;

			if (rpiTime > maxRpiTime)
			{
				showMessage(true, "MAX_RPITIME_EXCEEDED", msgType, maxRpiTime);

				return false;
			}

			int minRpiTime = 10;

			if (rpiTime < minRpiTime)
			{
				showMessage(true, "MIN_RPITIME_EXCEEDED", msgType, minRpiTime);

				return false;
			}
			if (rpiField.isModified() && rpiTime != 250) // warn default RPI change
				return device.confirmRpiChange();
		}
		return true;
	}

    /**
     * Message text and dialog title both come from the AdcEthernetIPConfig bundle, with args
     * filled into the message; the title comes from the ERROR or WARNING key.
     */
    private void showMessage(boolean isError, String messageKey, Object... args)
    {
		String message = ResourceLoader.getBundleString("apps/uilabels/AdcEthernetIPConfig", messageKey, args);
		Window window = UiUtils.windowOf(this);

		if (isError)
			MessageDialogs.showError(window, message, ResourceLoader.getBundleString("apps/uilabels/AdcEthernetIPConfig", "ERROR"));
		else
			MessageDialogs.showWarning(window, message, ResourceLoader.getBundleString("apps/uilabels/AdcEthernetIPConfig", "WARNING"));
    }

	private int getMinSize()
	{
		return messageData.getMostMinSize(messageType);
	}

	final int getMaxSize()
    {
		return messageData.getLeastMaxSize(messageType, device.isRoutingEnabled());
	}

	/**
	 * Editing is stopped first so an open cell edit counts as a table change; the connection point
	 * and element count are checked through the overridable hook.
	 */
	public boolean isModified()
	{
		stopTableEditing();

		return (includeStatusHeaderCheckBox.isModified() || messageSizeSpinner.isModified() ||
                deliveryCombo.isModified() ||
                parameterTable.isModified() ||
                dataArrayField.isModified() ||
                rpiField.isModified() ||
                enableCheckBox.isModified() ||
                arrayModeRadios.isModified() ||
                includeRunIdleHeaderCheckBox.isModified() ||
                runIdleStatusField.isModified() ||
                isConnectionPointOrCountChanged());
	}

	@Override
	public boolean isVerifiable()
	{
		return true;
	}

	/**
	 * Adds to retSettings only the settings whose controls changed since loading, under their
	 * model keys, and adds this message's entry only when at least one changed.
	 */
	public HashMap<Describable, HashMap<String, Object>> collectSettings(HashMap<Describable, HashMap<String, Object>> retSettings)
    {
		stopTableEditing();

        HashMap<String, Object> settings = new HashMap<>();

        if (includeStatusHeaderCheckBox.isModified())
            settings.put("IncludeStatusHeader", includeStatusHeaderCheckBox.getValue());
        if (enableCheckBox.isModified())
            settings.put("Enable", enableCheckBox.getValue());
        if (includeRunIdleHeaderCheckBox.isModified())
            settings.put("IncludeRunIdleHeader", includeRunIdleHeaderCheckBox.getValue());
        if (rpiField.isModified())
            settings.put("RPITime", rpiField.getValue());
        if (deliveryCombo.isModified())
            settings.put("CastingOption", deliveryCombo.getValue());
        if (arrayModeRadios.isModified()) // modified and selection is Array Tag means ArraySelected = true.
            settings.put("ArraySelected", ((Integer)arrayModeRadios.getValue()).intValue() == 0);
        if (runIdleStatusField.isModified())
            settings.put("RunIdleStatusBit", runIdleStatusField.getValue());
        if (dataArrayField.isModified())
            settings.put("DataArray", dataArrayField.getValue());
        if (messageSizeSpinner.isModified())
            settings.put("Size", messageSizeSpinner.getValue());
        if (parameterTable.isModified())
			settings.put("TableData", parameterTable.getValue());
		// Connection point and element count settings go through a protected hook, so an override
		// can change those keys.
		putConnectionPointSettings(settings);
		if (!settings.isEmpty())
			retSettings.put(messageData, settings);
		return retSettings;
    }

	@Override
	public List<Operand> getOperands()
	{
		return Arrays.asList(dataArrayField, runIdleStatusField);
	}

	/**
	 * Shows the tag's data type and the payload size. A count of 5 with 4-byte elements shows
	 * "20"; with no count set, 20 elements show "Up to 80". Without an array tag the size is 0 and
	 * the data type reads "-----".
	 */
	private void refreshSizeLabels()
    {
		AdcDataOperand operand = (AdcDataOperand)dataArrayField.getValue();
		AdcTag tag = (operand != null ? (AdcTag)operand.getTag() : null);
		AdcTag arrayTag = (tag != null && tag.getDataType() != 0 ? tag : null);
		int elemSize = (arrayTag == null ? 0 : arrayTag.getElementSize(true));

        datatypeLabel.setText(arrayTag != null ? arrayTag.getDisplayDataType() : "-----");

		int elemCount = (arrayTag == null ? 0 : arrayTag.getElementCount());
		Integer numberElements = getElementCount2();
		String size;

		if (numberElements == null || numberElements.intValue() == -1)
			size = "Up to " + String.valueOf(elemCount * elemSize);
		else
			size = String.valueOf(numberElements.intValue() * elemSize);
		arraySizeLabel.setText(size);
        elementsLabel.setText("(" + elemCount + " elements)");
    }

	@Override
	public JTable getTable()
	{
		return parameterTable;
	}

	/**
	 * Committing the open editor writes its value into the model, which can trigger tableChanged.
	 */
	private void stopTableEditing()
	{
		if (parameterTable.isEditing())
			parameterTable.getCellEditor().stopCellEditing();
	}

	/**
	 * Ends an edit in progress in the parameter table, so its value reaches the table model before
	 * the message's settings are read.
	 */
	public void commitChanges()
	{
		stopTableEditing();
	}

	//return table size
	private int updateOffsetsAndSize(EditableTable table)
	{
		return (((IntStream
				.range(0, table.getRowCount())
				.reduce(0, (offset, row) -> {
					((ValueControl)table.getModel().getValueAt(row, 3)).setValue2(messageData.getOffsetString(offset));
					return offset + messageData.getNumBits(row, (DataType)table.getValueAt(row, 1));
				})) + 7) / 8);
	}

	/**
	 * Runs an in-place change to a cell object, then fires cell updates for the given columns so
	 * renderers redraw, since changing an object inside a cell does not notify the model.
	 */
	private void updateCellsAfter(Runnable action, int row, int... columns)
	{
		action.run();

		DefaultTableModel model = (DefaultTableModel)parameterTable.getModel();

		IntStream.of(columns).forEach(column -> model.fireTableCellUpdated(row, column));
	}

	/**
	 * Builds a five-column parameter table; sizeEditable false gives the read-only EDS view.
	 */
	private EditableTable createParameterTable(boolean sizeEditable)
    {
        EditableTable table = new EditableTable()
        {
        	@Override
        	public void setValueAt(Object newValue, int row, int col)
        	{
        		DataType dataType;

				// The proposed size is the spinner size minus the old type's bytes plus the new
				// type's bytes, so a 10-byte message moving a row from a 16-bit to a 32-bit type
				// becomes 12. A size over the maximum shows an error and the change is dropped.
				if (col == 1 && (dataType = (DataType)getValueAt(row, col)) != null) // check message size limit
				{
					int size = (int)messageSizeSpinner.getValue() - dataType.getMaxSizeInBits() / 8 +
                               ((DataType)newValue).getMaxSizeInBits() / 8;
        			int maxSize = getMaxSize();

        			if (size > maxSize)
					{
						String msgType = EthernetIPMessageData.getMessageTypeDescription(messageType);

						showMessage(true, "MAX_DATA_LEN_EXCEEEDED", msgType, size, getMinSize(), maxSize);

						return;
					}
				}
        		super.setValueAt(newValue, row, col);
        	}
        };

        // Generic messages label column 2 "Bits"; EDS messages add start and range to the header.
        table.setModel(new DefaultTableModel(new Object[][]{}, new Object[]{"Name", "Data Type",
                                                                            messageData.isGeneric() ? "Bits" : "Bits[Start] (Range)",
                                                                            "Offset Bit (Byte)", "Value"})
		{
			@Override
			public Class<?> getColumnClass(int column)
			{
				// Only the Value column reports Number as its class.
				return column > 3 ? Number.class : super.getColumnClass(column);
			}
		});

		List<String> typeNames = dataTypes.stream().map(DataType::toString).collect(Collectors.toList());
		NumberTextField helper = new NumberTextField(false, null, null);

		helper.removeFocusListener(helper);

		ParamCellEditor paramCellEditor = new ParamCellEditor();
		DefaultTableCellRenderer renderer = (DefaultTableCellRenderer)table.getDefaultRenderer(Object.class);
		// The Name column always shows the parameter name from messageData for the row, whatever
		// the cell holds.
		TableCellRenderer namesRenderer = (tbl, value, selected, focused, row, col) -> renderer.getTableCellRendererComponent(tbl, messageData.getParameterName(row), selected, focused, row, col);
		// Installed on the Data Type column: it shows the type only when the row's ParamSize says
		// its value can be edited, and blanks it otherwise.
		TableCellRenderer editsRenderer = (tb, value, selected, focused, row, col) -> renderer.getTableCellRendererComponent(tb, value != null && ((ParamSize)tb.getValueAt(row, 2)).isValueEditable() ? value.toString() : "", selected, focused, row, col);
		DefaultTableCellRenderer paramRenderer = new DefaultTableCellRenderer()
		{
			@Override
			public Component getTableCellRendererComponent(JTable t, Object value, boolean selected, boolean hasFocus, int row, int col)
			{
				JLabel label = (JLabel)super.getTableCellRendererComponent(t, messageData.getDisplayValue(row, value, ((ParamSize)t.getValueAt(row, 2))::getString), selected, hasFocus, row, col);

				// Non-string values of rows whose format can change are right-aligned, everything
				// else left-aligned.
				label.setHorizontalAlignment(!(value instanceof String) && messageData.isFormatMutable(row) ? RIGHT : LEFT);
				return label;
			}
		};

		// Only the Data Type and Value columns get editors: a combo over dataTypes and the per-row
		// ParamCellEditor.
		table.setEditorsAndRenderers(new TableCellEditor[]{null, new EditableTable.EditorAdapter(new ValueComboBox(typeNames, dataTypes)), null, null, paramCellEditor},
									 new TableCellRenderer[]{namesRenderer, editsRenderer, null, null, paramRenderer});
        // Data Type cells can be edited only for generic messages, and Value cells only where the
        // row's ParamSize allows it, and neither when sizeEditable is false.
        table.setCellEditableChecker((row, col) -> sizeEditable && (col == 1 && messageData.isGeneric() || col == 4 && ((ParamSize)table.getValueAt(row, 2)).isValueEditable()));
        table.getTableHeader().setReorderingAllowed(false);
        return table;
    }

	/**
	 * Picks the editor from the range. A packed bit field gets a BitFieldComboBox, no range or no
	 * enum labels get a text or number field, and enum labels get a searchable combo.
	 */
	private ValueControl createValueEditor(Range range, boolean isHex, DataType dataType, boolean isConnPoint)
	{
        ValueControl editor;
        int bitLength = (range == null ? 0 : range.getPackedBitCount());

        // A packed bit count above zero means the value is edited as individual bits.
        if (bitLength > 0)
            editor = new BitFieldComboBox(range);
        else
        {
            Map<Number, String> labels;

			if (range == null || (labels = range.getEnumValues()).isEmpty())
            {
                if (dataType == DataType.STR || dataType == DataType.CSTR)
                    editor = new ValueTextField(range.getMin().intValue(), range.getMax().intValue());
                else
                {
					boolean generic = messageData.isGeneric();
					// Generic messages, or rows without a range, are bounded by the data type's
					// limits; otherwise the range's min and max apply.
					NumberTextField nfield = new NumberTextField(false, (generic || range == null ? dataType.getMinValue() : range.getMinOrElse()), (generic || range == null ? dataType.getMaxValue() : range.getMaxOrElse()));

					nfield.setAllowDecimal(dataType.isIntegral());
					// Hex input is accepted only for US32, and isHex installs
					// IpAddressUtils.formatIntegral as the display formatter.
					nfield.setAcceptHex(dataType == DataType.US32);
					nfield.setFormatter(isHex ? IpAddressUtils::formatIntegral : null);
					nfield.removeFocusListener(nfield);

                    // For the connection point, each text change refreshes the hex label next to
                    // the editor.
                    if (isConnPoint)
						nfield.getDocument().addDocumentListener(new DocumentListener()
						{
							@Override
							public void insertUpdate(DocumentEvent e)
							{
								updateConnectionPointLabel();
							}

							@Override
							public void removeUpdate(DocumentEvent e)
							{
								updateConnectionPointLabel();
							}

							@Override
							public void changedUpdate(DocumentEvent e)
							{
								updateConnectionPointLabel();
							}
						});
					(dataType == DataType.F32 ? (Runnable)nfield::redoEdit : (Runnable)nfield::undoEdit).run();
					editor = nfield;
				}
			}
            else
            {
				// Enum labels become the combo's entries with their numeric keys as values; the
				// range decides whether free values can be typed.
				editor = new SearchableComboBox(range.getMinOrElse(), range.getMaxOrElse(), labels.values(), labels.keySet(), range.isEditable());
                if (isConnPoint)
					editor.setListener((sender, value) -> updateConnectionPointLabel());
            }
		}
        return editor;
    }

	/**
	 * Lays out rows 0 to 8 of a grid: Enable, the two header boxes, delivery and run/idle, RPI,
	 * connection point, mode radios, then the card panel that fills the remaining space.
	 */
	private void buildUi()
    {
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(EthernetIPMessageData.getMessageTypeDescription(messageType)), BorderFactory.createEmptyBorder(0, 5, 5, 5)));
        setLayout(new GridBagLayout());
		add(Box.createVerticalStrut(5), new GridBagConstraints(0, 0, 3, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        enableCheckBox = new CheckBoxEditor(EthernetIPMessageData.getEnableDescription(messageType));
        enableCheckBox.setValue2(true);
        enableCheckBox.setName("Enable");
		add(enableCheckBox, new GridBagConstraints(0, 1, 4, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        includeStatusHeaderCheckBox = new CheckBoxEditor("Include Run/Idle Header (When checked the message size will be increased by 4 bytes)");
        includeStatusHeaderCheckBox.setName("IncludeHeader");
		add(includeStatusHeaderCheckBox, new GridBagConstraints(0, 2, 4, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        includeRunIdleHeaderCheckBox = new CheckBoxEditor("Include Run/Idle Header (When checked the message size will be increased by 4 bytes)");
        includeRunIdleHeaderCheckBox.setName("IncludeRunIdleHeader");
        includeRunIdleHeaderCheckBox.addActionListener(new ActionListener()
        {
			@Override
			public void actionPerformed(ActionEvent e)
			{
				updateEnabledStates();
			}
		});
		add(includeRunIdleHeaderCheckBox, new GridBagConstraints(0, 3, 4, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        add((deliveryLabel = new JLabel("Delivery Option")), new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		add((deliveryCombo = new ValueComboBox()), new GridBagConstraints(1, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		add((runIdleStatusLabel = new JLabel("Run/Idle Status")), new GridBagConstraints(2, 4, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
		add((runIdleStatusField = new TagSelectorPanel()), new GridBagConstraints(3, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        add((rpiTimeLabel = new JLabel("RPI Time (msec)")), new GridBagConstraints(0, 5, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        add((rpiField = new NumericField(false, false, true, null, 1000000)), new GridBagConstraints(1, 5, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        add((rpiRangeLabel = new JLabel()), new GridBagConstraints(2, 5, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        add(new JLabel("Assembly Instance/Connection Point"), new GridBagConstraints(0, 6, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		// With the VCI1 feature the connection point editor spans two columns, and its label moves
		// right by one.
		int span = (FeatureMatrix.Feature.VCI1.isEnabled() ? 2 : 1);

		add(createConnectionPointEditor(), new GridBagConstraints(1, 6, span, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		add((connectionPointLabel = new JLabel()), new GridBagConstraints(1 + span, 6, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        CardLayout dataTypeLayout = new CardLayout();

        cardPanel = new JPanel(dataTypeLayout);
        cardPanel.setBorder(BorderFactory.createLoweredBevelBorder());

		JRadioButton arrayButton = new JRadioButton("Array Tag");
		JRadioButton tableButton = new JRadioButton("Parameter Table");
		JPanel radioPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

		radioPanel.add(arrayButton);
		radioPanel.add(tableButton);
		add(radioPanel, new GridBagConstraints(0, 7, 3, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// Radio values 0 and 1 stand for Array Tag and Parameter Table; showTagModeCard and
		// collectSettings depend on this mapping.
		arrayModeRadios = new ValueButtonGroup(Arrays.asList(arrayButton, tableButton), Arrays.asList(0, 1));

		JPanel messageSizePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

		messageSizePanel.add(new JLabel("Message Size (bytes)"));
		messageSizeSpinner = new NumberSpinner();
		((JSpinner.DefaultEditor)messageSizeSpinner.getEditor()).getTextField().setColumns(6);
		messageSizePanel.add(messageSizeSpinner);
		messageSizePanel.add((messageSizeLabel = new JLabel()));

		JPanel tableSize = messageSizePanel;

		// The panel's own table is editable, unlike the one in the EDS dialog.
		parameterTable = createParameterTable(true);

		JPanel bitsTable = new JPanel(new BorderLayout());

		bitsTable.add(tableSize, BorderLayout.NORTH);
		bitsTable.add(new JScrollPane(parameterTable), BorderLayout.CENTER);

        JPanel arrayTag = new JPanel(new GridBagLayout());

        arrayTag.add((specifiedSizeLabel = new JLabel("Specified Message Size Range")), new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 10, 2, 5), 0, 0));
		arrayTag.add((sizeRangeLabel = new JLabel()), new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 2, 2, 5), 0, 0));
		arrayTag.add((showEdsButton = new JButton("Show EDS Parameters")), new GridBagConstraints(2, 0, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 2, 2, 5), 0, 0));
        arrayTag.add(new JLabel("Message Size from Array (bytes):"), new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 10, 7, 5), 0, 0));
		arrayTag.add((arraySizeLabel = new JLabel()), new GridBagConstraints(1, 1, 3, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 2, 7, 5), 0, 0));
		arrayTag.add(new JLabel("Datatype"), new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 7, 5), 0, 0));
		arrayTag.add((datatypeLabel = new JLabel()), new GridBagConstraints(1, 2, 3, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 2, 7, 5), 0, 0));
		arrayTag.add(new JLabel("Data Array"), new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 7, 5), 0, 0));
		arrayTag.add((dataArrayField = new TagSelectorPanel()), new GridBagConstraints(1, 3, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 7, 5), 0, 0));
		arrayTag.add((elementsLabel = new JLabel()), new GridBagConstraints(3, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 7, 5), 0, 0));
		arrayTag.add(new JLabel("Number of Elements"), new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 7, 5), 0, 0));
		arrayTag.add(createElementCountSpinner(), new GridBagConstraints(1, 4, 3, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 7, 5), 0, 0));
		arrayTag.add(Box.createGlue(), new GridBagConstraints(0, 5, 5, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        // These card names are the ones showTagModeCard switches between.
        cardPanel.add(arrayTag, "ArrayTag");
        cardPanel.add(bitsTable, "TagTable");
        add(cardPanel, new GridBagConstraints(0, 8, 4, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }

	/**
	 * Generic messages bound the connection point from 0 to Integer.MAX_VALUE, matching the check
	 * in verify.
	 */
	protected Component createConnectionPointEditor()
	{
		connectionPointEditor = createValueEditor(messageData.getConnectionPointRange(), false, DataType.S32, true);
		if (messageData.isGeneric())
			((NumberTextField)connectionPointEditor).setRange(0, Integer.MAX_VALUE);
		return (Component)connectionPointEditor;
	}

	/**
	 * Starts with bounds 0 to 0 on both the spinner and its document, so no count can be entered
	 * until setElementCountRange widens them.
	 */
	protected Component createElementCountSpinner()
	{
		elementCountSpinner = new NumberSpinner();
		elementCountSpinner.setMin(0);
		elementCountSpinner.setMax(0);
		JTextField valueField = ((JSpinner.DefaultEditor)elementCountSpinner.getEditor()).getTextField();
		valueField.setColumns(6);
		valueField.setDocument(new IntegerDocument(0, 0));
		return elementCountSpinner;
	}

	protected void setElementCountEnabled(boolean enabled)
    {
		elementCountSpinner.setEnabled(enabled);
    }

	/**
	 * These protected methods are the only route to the connection point editor and element count
	 * spinner, so an override can change how those values are stored and read.
	 */
	protected void setConnectionPointValue(EthernetIPMessageData messageData)
	{
		connectionPointEditor.setValue2(messageData.getConnectionPoint());
	}

	protected Integer getElementCount2()
	{
		return (Integer)elementCountSpinner.getValue();
	}

	protected Integer getNumberElementsFrom(EthernetIPMessageData messageData)
	{
		return messageData.getNumberElements();
	}

	protected Number getConnectionPointValue()
	{
		return (Number)connectionPointEditor.getValue();
	}

	protected boolean isConnectionPointOrCountChanged()
    {
		return (connectionPointEditor.isModified() || elementCountSpinner.isModified());
	}

	protected void setConnectionPointEnabled(boolean enabled)
	{
		((Component)connectionPointEditor).setEnabled(enabled);
	}

	protected void putConnectionPointSettings(HashMap<String, Object> settings)
	{
        if (connectionPointEditor.isModified())
            settings.put("ConnectionPoint", connectionPointEditor.getValue());
		if (elementCountSpinner.isModified())
			settings.put("NumberElements", elementCountSpinner.getValue());
	}

	protected void applyDataArray(EthernetIPMessageData messageData)
	{
		applyOperand(messageData.getDataArray(), messageData.getNumberElements(), false);
	}

	protected void onDataArrayChanged(AdcDataOperand value)
	{}

	protected void addElementCountListener()
	{
		elementCountSpinner.setListener(this);
	}

	/**
	 * The spinner bounds and the text document's range are updated together, so typed text is
	 * limited just like the arrows. User-driven changes only update the display and stay reported
	 * as modified, while loading sets the baseline value.
	 */
	protected void setElementCountRange(Integer numberElements, int minElements, int maxElements, boolean changed)
    {
        elementCountSpinner.setMin(minElements);
        elementCountSpinner.setMax(maxElements);

		IntegerDocument document = (IntegerDocument)((JSpinner.DefaultEditor)elementCountSpinner.getEditor()).getTextField().getDocument();

		document.setRange(minElements, maxElements);
        if (changed)
			elementCountSpinner.setDisplayValue(numberElements);
        else
			elementCountSpinner.setValue2(numberElements);
    }

	/**
	 * The countSize argument is not consulted; the result is false only for originator-to-target
	 * messages of input-listen-only devices.
	 */
	protected boolean supportsElementCount(boolean countSize)
	{
		return (messageType != MessageDataType.ORIG_TO_TARG || device.getApplicationType() !=
		        ApplicationType.INPUT_LISTEN_ONLY);
	}

	protected boolean hasValue(Integer numberElements)
	{
		return (numberElements != null);
	}

	/**
	 * Implements Function for TagValidator, which calls it with the list of chosen tags and
	 * receives validateArrayTag's result.
	 */
	@Override
	public Object apply(Object t)
    {
		return validateArrayTag((List<AdcTag>)t);
    }

	public Collection getAllComponents()
    {
		return getControls();
	}

	/**
	 * Value column editor: it builds a fresh editor for each edit from the row's range, hex state
	 * and data type, and discards it when editing stops or is cancelled.
	 */
	private class ParamCellEditor extends AbstractCellEditor implements TableCellEditor
	{
		private ParamSize paramSize;
        private ValueControl editorComponent;
        private Boolean enterPressed;

		@Override
		public Object getCellEditorValue()
		{
            // If the user switched the number field between hex and decimal, the row's ParamSize
            // takes the new format and the Bits column is repainted before the value is read.
            if (editorComponent != null)
            {
                int row;

                if (editorComponent instanceof NumberTextField && (row = parameterTable.getEditingRow()) >= 0)
                {
                	boolean inHex;

					if (paramSize != null && paramSize.isInHex() != (inHex = ((NumberTextField)editorComponent).isInHex()))
						updateCellsAfter(() -> paramSize.update(inHex), row, 2);
				}
				editorComponent.refresh();
				return editorComponent.getValue();
            }
            return null;
        }

		@Override
		public Component getTableCellEditorComponent(JTable table,
		                                             Object value,
		                                             boolean isSelected,
		                                             int row,
		                                             int column)
		{
            // Rows beyond the available ranges get a null range, so createValueEditor falls back
            // to the data type's limits.
            if (row < table.getRowCount())
            {
				paramSize = (ParamSize)table.getValueAt(row, 2);

				List<Range> ranges = messageData.getValueRanges();

				editorComponent = createValueEditor((row < ranges.size() ? ranges.get(row) : null),
				                                    (paramSize != null && paramSize.isInHex()),
				                                    (DataType)table.getValueAt(row, 1),
				                                    false);
				editorComponent.setValue2(value);
			}

            KeyAdapter keyListEditorListener = new KeyAdapter()
            {
				@Override
				public void keyPressed(KeyEvent event)
				{
                    // Enter commits the edit and opens the same column in the next row; on the
                    // last row JTable.editCellAt refuses an out-of-range row, so no new edit
                    // starts.
                    enterPressed = (event.getKeyCode() == KeyEvent.VK_ENTER);
                    if (enterPressed) // select new entry
                    {
                        int newRow = table.getEditingRow() + 1;
						int editingColumn = table.getEditingColumn();

						table.getCellEditor().stopCellEditing();
                        table.changeSelection(newRow, editingColumn, false, false);
                        table.editCellAt(newRow, editingColumn);
					}
				}

				@Override
				public void keyReleased(KeyEvent event)
				{
					enterPressed = null;
				}
			};

            if (editorComponent instanceof JTextField)
                ((JTextField)editorComponent).addKeyListener(keyListEditorListener);
            else if (editorComponent instanceof JComboBox)
            {
                JComboBox<?> combo = (JComboBox<?>)editorComponent;

                combo.addKeyListener(keyListEditorListener);
				((JTextField)combo.getEditor().getEditorComponent()).addKeyListener(keyListEditorListener);
            }
            return (Component)editorComponent;
		}

		/**
		 * The fields are reset after the base call, so the next edit starts from a new editor.
		 */
		@Override
		public boolean stopCellEditing()
		{
			clearEditorListeners();

			boolean result = super.stopCellEditing();

			paramSize = null;
			editorComponent = null;
			return result;
		}

		@Override
		public void cancelCellEditing()
		{
			clearEditorListeners();
			super.cancelCellEditing();
			paramSize = null;
			editorComponent = null;
		}

        /**
         * All action listeners are removed from a combo editor before the editor is dropped.
         */
        private void clearEditorListeners()
        {
        	if (editorComponent instanceof JComboBox)
			{
				JComboBox<?> combo = (JComboBox<?>)editorComponent;

				Stream.of(combo.getListeners(ActionListener.class))
						.forEach(listener -> combo.removeActionListener(listener));
			}
            enterPressed = null;
		}
	}

	/**
	 * Multi-select combo whose checked labels stand for bits of an integer. Bits outside the
	 * range, or pinned by the range's fixed values, cannot be changed, and currentValue holds the
	 * loaded value against which isModified compares.
	 */
	static class BitFieldComboBox extends CheckBoxListExComboBox implements ValueControl
	{
	    private int currentValue;
		private List<Number> bitValues;
		/**
		 * Maps each fixed bit number to its required state.
		 */
		private Map<Integer, Boolean> fixedBits = new HashMap<>();
		private Range range;

		private BitFieldComboBox(Range range)
		{
			// The list entries are the labels of the bounded enum values; bitValues keeps their
			// bit numbers in the same order, so list index i stands for bit bitValues.get(i).
			super(new Vector<>(range.getBoundedEnumValues().values()), String[].class);

			bitValues = new ArrayList<>(range.getBoundedEnumValues().keySet());
			this.range = range;

			int packedBits = range.getPackedBitCount();

			// Bits below the range's min bit and above its max bit, up to the packed count, are
			// pinned to 0. With min bit 2, max bit 5 and 8 packed bits, bits 0, 1, 6 and 7 are
			// fixed. The range's own fixed values then add or override entries.
			IntStream.concat(IntStream.range(0, range.getMinBit()), IntStream.range(range.getMaxBit() + 1, packedBits))
					.forEach(bit -> fixedBits.put(bit, false));
			range.getFixedValues().forEach((n1, n2) -> fixedBits.put(n1.intValue(), n2.intValue() != 0));
			// Converts between the editor's text and the selected labels using the range, in both
			// directions.
			setConverter(new ObjectConverter()
            {
				@Override
				public Object fromString(String str, ConverterContext context)
				{
					return range.getSelectedBitLabels(str);
				}

				public boolean supportFromString(String str, ConverterContext context)
				{
					return true;
				}

				public boolean supportToString(Object object, ConverterContext context)
				{
					return true;
				}

				@Override
				public String toString(Object object, ConverterContext context)
				{
					return range.getDisplayValue(object, null);
				}
			});

			ListCellRenderer renderer = getRenderer();

			// Wraps the default renderer and gives rows for fixed bits a grey background.
			setRenderer((list, value, index, selected, hasFocus) -> {
				Component component = renderer.getListCellRendererComponent(list, value, index, selected,
				                                                            hasFocus);
				if (!isBitSelectable(index))
					component.setBackground(ColorPalette.Rgb_218_218_218);
				return component;
			});
		}

		/**
		 * Left empty, so selecting by a single index does not replace the set of checked labels.
		 */
		public void setSelectedIndex(int newIndex)
		{}

		protected MultiSelectListChooserPanel createListChooserPanel(ComboBoxModel list,
		                                                             Class<?> stringClass,
		                                                             ConverterContext context)
		{
			// Double click is disabled in the chooser, so a double click does not close the popup
			// with a choice.
			CheckBoxListChooserPanel chooserPanel = new BitChooserPanel(this, list,
			                                                            stringClass, context, getDialogOKAction(),
			                                                            getDialogCancelAction());
			chooserPanel.setDoubleClickEnabled(false);
			return chooserPanel;
		}
		
		@Override
		public Object getValue()
		{
			Object strObj = getEditor().getItem();

			if (strObj == null)
				return currentValue;

			int bitVal = range.getBitIndexes((String[])strObj).reduce(0, (val, bit) -> val | (1 << bit));
			// Only give permission to update value from UI,
			// when value from UI is different with stored value and the bits are not in fixed bits.
			Integer invalidBit = fixedBits.keySet().stream()
					.filter(bit -> (((bitVal & (1 << bit)) != 0) ^ fixedBits.get(bit)))
					.findFirst()
					.orElse(null);

			if (invalidBit != null)
			{
				JOptionPane.showMessageDialog(UiUtils.activeWindow(), "Bit " + invalidBit + " value cannot be changed");
				return currentValue;
			}
			return bitVal;
		}

		@Override
		public Object getDisplayValue()
		{
			return currentValue;
		}

		/**
		 * Sets the baseline that isModified compares against as well as the display; a non-number
		 * stores 0.
		 */
		@Override
		public void setValue2(Object value)
		{
			currentValue = (value instanceof Number ? ((Number)value).intValue() : 0);
			setDisplayValue(value);
		}

		/**
		 * Checks each label whose bit is set in the value. With value 10 and bitValues [1, 3, 4],
		 * the labels for bits 1 and 3 are selected.
		 */
		@Override
		public void setDisplayValue(Object value)
		{
			int bitVal = (value instanceof Number ? ((Number)value).intValue() : 0);
			DefaultComboBoxModel model = (DefaultComboBoxModel)getModel();

			setSelectedItem(IntStream.range(0, bitValues.size())
			                         .filter(bit -> ((bitVal & (1 << bitValues.get(bit).intValue())) != 0))
			                         .mapToObj(index -> model.getElementAt(index))
			                         .toArray(String[]::new));
		}

		/**
		 * Goes through getValue, so a selection that breaks a fixed bit shows the dialog here as
		 * well and then compares equal to the baseline.
		 */
		@Override
		public boolean isModified()
		{
			return (!getValue().equals(currentValue));
		}

		@Override
		public void setListener(ValueListener listener)
		{}

		@Override
		public void refresh()
		{}

		/**
		 * Takes a list index, not a bit number; an index out of range or one whose bit is fixed is
		 * not selectable.
		 */
		final boolean isBitSelectable(int index)
		{
			return (index >= 0 && index < bitValues.size() && !fixedBits.keySet().contains(bitValues.get(index)));
		}
	}
}
