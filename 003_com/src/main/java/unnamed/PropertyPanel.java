/*
 * Builds a property editor panel for the gadgets selected in the HTML editor, using a JIDE
 * PropertyTable fed by a GadgetPropertyTableModel. createPropertyTable registers converters, cell
 * editors and renderers with JIDE's global managers, each keyed by value type and a context name.
 * Property rows then pick their editor by that type and context. createComponent wraps the table
 * in a titled pane under a quick filter field, and selectWidget loads the chosen gadget's
 * properties into the model. Many editors, popups and the image file filter read selectedWidget
 * only when they are used, so a gadget should be selected before a cell is edited. createComponent
 * must run before repaintTable, stopEditing, applyCoordinates, clearSelection or selectWidget,
 * because propertyTable stays null until then.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HtmlEditorFrame;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.hmi.GadgetData;
import com.renlalio.common.model.system.AdcSystem;
import com.jidesoft.action.CommandBar;
import com.jidesoft.combobox.AbstractComboBox;
import com.jidesoft.combobox.CheckBoxTreeExComboBox;
import com.jidesoft.combobox.ExComboBox;
import com.jidesoft.combobox.FileChooserPanel;
import com.jidesoft.combobox.FileNameChooserExComboBox;
import com.jidesoft.combobox.ListExComboBox;
import com.jidesoft.combobox.PopupPanel;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.DoubleConverter;
import com.jidesoft.converter.EnumConverter;
import com.jidesoft.converter.ObjectConverter;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.AbstractComboBoxCellEditor;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellRendererManager;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.CheckBoxListComboBoxCellEditor;
import com.jidesoft.grid.CheckBoxTreeComboBoxCellEditor;
import com.jidesoft.grid.ContextSensitiveCellRenderer;
import com.jidesoft.grid.DoubleCellEditor;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.EnumCellEditor;
import com.jidesoft.grid.FileNameCellEditor;
import com.jidesoft.grid.FontNameCellEditor;
import com.jidesoft.grid.MultilineTableCellEditor;
import com.jidesoft.grid.Property;
import com.jidesoft.grid.PropertyPane;
import com.jidesoft.grid.PropertyTable;
import com.jidesoft.grid.PropertyTableSearchable;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.RowStripeTableStyleProvider;
import com.jidesoft.grid.SpinnerCellEditor;
import com.jidesoft.grid.TextFieldCellEditor;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialEtchedBorder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.CellEditor;
import javax.swing.ComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.TableCellEditor;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.MaskFormatter;
import javax.swing.text.PlainDocument;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import unnamed.GadgetFactory.GadgetType;

/**
 * Holds one property table, its model, three reusable file choosers and the current gadget
 * selection, which is shared with every editor factory and popup created below.
 */
@SuppressWarnings("serial")

public class PropertyPanel {

	private PropertyTable propertyTable;
	private PropertyPane propertyPane;

	// Cell styles
	private static final CellStyle highlightStyle = new CellStyle();
	private static final CellStyle plainStyle = new CellStyle();
	private static int instanceCount = 0;

	/**
	 * Source of all property rows; the table reads it through the filter field's display model
	 * rather than directly.
	 */
	private GadgetPropertyTableModel propertyModel = null;
	private QuickTableFilterField filterField = null;

	/**
	 * Each chooser is one shared instance that every file editor of its kind returns from
	 * createFileChooser, so its filter and state carry over between popups.
	 */
	JFileChooser imageFileChooser = null;
	JFileChooser editorFileChooser = null;
	JFileChooser soundFileChooser = null;

	// Selected Widget Instance
	GadgetBase selectedWidget = null;
	/**
	 * Cache of the last gadget type seen by the image filter; it keeps that value after
	 * selectedWidget is cleared.
	 */
	private GadgetType selectedWidgetType = null;
	private JPanel filterPanel = null;
	/**
	 * Plain 11-point font in the default ListExComboBox family, applied to every list selector
	 * combo built below.
	 */
	Font listFont = null;

	/**
	 * Creates the model and configures the three file choosers with filters; the table itself is
	 * not built until createComponent.
	 */
	public PropertyPanel() {
		propertyModel = new GadgetPropertyTableModel();
		
		final boolean oldTech = UiUtils.isOldTech();
		// A throwaway ListExComboBox is constructed only to read its default font family.
		listFont = new Font(new ListExComboBox().getFont().getFamily(), Font.PLAIN, 11);

		// Set to show file filter as *.wav , *.mp3
		soundFileChooser = oldTech ? new JFileChooser(AdcSystem.getWorkingDirectory()) : new JFileChooser();
		soundFileChooser = new JFileChooser();

		// Shows directories so the user can navigate, plus names ending in ".wav" or ".mp3"; the
		// match is case-sensitive, so "tone.WAV" is hidden.
		soundFileChooser.setFileFilter(new FileFilter() {
			public boolean accept(File f) {
				return f.isDirectory() || f.getName().endsWith(".wav") || f.getName().endsWith(".mp3");
			}

			public String getDescription() {
				 
				return "Sound files (*.wav, *.mp3)";
			}
		});

		imageFileChooser = oldTech ? new JFileChooser(AdcSystem.getWorkingDirectory()) : new JFileChooser();
		imageFileChooser = new JFileChooser();

		// The accepted extensions depend on the selected gadget type, which is read again on every
		// call so the filter follows the current selection.
		imageFileChooser.setFileFilter(new FileFilter() {

			// The name is lower-cased first, so "Logo.PNG" matches ".png".
			public boolean accept(File f) {
				String imageName = f.getName().toLowerCase();

				if (selectedWidget != null)
					selectedWidgetType = selectedWidget.getGadgetType();

				// Five image-based gadget types accept PNG, JPG, JPEG, BMP and GIF; for example a
				// BUTTON_IMAGE gadget shows "icon.bmp".
				if (selectedWidgetType != null
						&& (selectedWidgetType == GadgetType.BITMAP_CUSTOM_STATIC
								|| selectedWidgetType == GadgetType.BUTTON_IMAGE
								|| selectedWidgetType == GadgetType.INDICATORS_LIGHT
								|| selectedWidgetType == GadgetType.BUTTON_PUSH
								|| selectedWidgetType == GadgetType.INDICATORS_IMAGE))
					return f.isDirectory() || imageName.endsWith(".png") || imageName.endsWith(".jpg")
							|| imageName.endsWith(".jpeg") || imageName.endsWith(".bmp") || imageName.endsWith(".gif");

				// Every other type, or no known type, sees only directories and GIF files.
				return f.isDirectory() || imageName.endsWith(".gif");
			}

			// Returns the label shown in the chooser's file-type box, using the same type check as
			// accept.
			public String getDescription() {

				if (selectedWidget != null)
					selectedWidgetType = selectedWidget.getGadgetType();

				if (selectedWidgetType != null
						&& (selectedWidgetType == GadgetType.BITMAP_CUSTOM_STATIC
								|| selectedWidgetType == GadgetType.BUTTON_IMAGE
								|| selectedWidgetType == GadgetType.INDICATORS_LIGHT
								|| selectedWidgetType == GadgetType.BUTTON_PUSH)
						|| selectedWidgetType == GadgetType.INDICATORS_IMAGE)
					return "Image files (*.png, *.jpg, *.jpeg, *.bmp, *.gif)";

				return "GIF files (*.gif)";
			}
		});

		editorFileChooser = oldTech ? new JFileChooser(AdcSystem.getWorkingDirectory()) : new JFileChooser();
		editorFileChooser = new JFileChooser();

		// Accepts directories and PNG, JPG, JPEG and GIF names with a case-sensitive match,
		// whatever the gadget type, so "photo.JPG" is hidden.
		editorFileChooser.setFileFilter(new FileFilter() {
			public boolean accept(File f) {
				if (selectedWidget != null)
					selectedWidgetType = selectedWidget.getGadgetType();

				return f.isDirectory() || f.getName().endsWith(".png") || f.getName().endsWith(".jpg")
						|| f.getName().endsWith(".jpeg") || f.getName().endsWith(".gif");
			}

			public String getDescription() {
				if (selectedWidget != null)
					selectedWidgetType = selectedWidget.getGadgetType();

				return "Image files (*.png, *.jpg, *.jpeg, *.gif)";
			}
		});
	}

	/**
	 * Makes the show-value-box property editable only when the selected gadget is at least as tall
	 * as it is wide, and switches the value box off otherwise. It needs a selected gadget whenever
	 * that property is present in the model.
	 */
	public void updateValueBoxVisibility() {
		List<?> valueBoxProperty = propertyModel.getPropertiesFor(Arrays.asList(GadgetProperty.SHOW_VALUE_BOX));
		GadgetPropertyTableModel.EditableProperty valueProperty = valueBoxProperty.isEmpty() ? null
				: (GadgetPropertyTableModel.EditableProperty) valueBoxProperty.get(0);
		// With no such property the flag stays true and the gadget is never read; for height 40
		// and width 100 the result is false.
		boolean isEditable = valueProperty == null || this.selectedWidget.getGadgetData().getHeight() >= this.selectedWidget.getGadgetData().getWidth();
		if(valueProperty != null) {
			valueProperty.setEditable(isEditable);
			// Only a false result changes the gadget setting; a tall gadget keeps whatever value
			// box setting it already had.
			if(!isEditable)
				this.selectedWidget.settings.setShowValueBox(isEditable);
		}		
	}

	/**
	 * Builds the table first, so every editor and converter is registered before any cell is
	 * shown. It then wraps the table in a pane with a flat, non-floating command bar and puts the
	 * filter field above it.
	 */
	public Component createComponent() {
		JPanel tablePanel = new JPanel(new BorderLayout(12, 12));

		// Direct access to the table
		propertyTable = createPropertyTable();
		// Overrides the toolbar factory so the pane's toolbar is an empty-bordered bar that
		// stretches, paints no background and shows its chevron only when needed.
		propertyPane = new PropertyPane(propertyTable) {
			@Override
			protected JComponent createToolBarComponent() {
				CommandBar bar = new CommandBar();
				bar.setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
				bar.setFloatable(false);
				bar.setStretch(true);
				bar.setPaintBackground(false);
				bar.setChevronAlwaysVisible(false);
				return bar;
			}
		};

		filterPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		// The filter wraps propertyModel; typed text narrows the rows, and with converter support
		// on it matches the converted display strings.
		filterField = new QuickTableFilterField(propertyModel);

		// Custom hint text
		filterField.setHintText("Type here to filter properties");

		filterField.setObjectConverterManagerEnabled(true);

		filterPanel.add(filterField);

		// Replaces the table's model with the filtered view, so row indexes seen by the table are
		// positions in that view.
		propertyTable.setModel(filterField.getDisplayTableModel());
		// Row index 10 gets three times the normal height; other rows keep the default height.
		propertyTable.setRowHeight(10, propertyTable.getRowHeight() * 3);
		propertyTable.setToolTipText(null);
		tablePanel.add(filterPanel, BorderLayout.PAGE_START);

		propertyPane.setBorder(new JideTitledBorder(new PartialEtchedBorder(PartialEtchedBorder.LOWERED, 1), "Object Properties",
				TitledBorder.LEADING, TitledBorder.ABOVE_TOP));

		tablePanel.add(propertyPane, BorderLayout.CENTER);

		return tablePanel;
	}

	protected enum Priority {
		Low, Normal, High, Urgent
	}

	/**
	 * Registers every converter, editor and renderer, then builds the table on propertyModel. The
	 * JIDE defaults are initialised first so that the later registrations for the same type and
	 * context replace them.
	 */
	private PropertyTable createPropertyTable() {

		ObjectConverterManager.initDefaultConverter();
		CellEditorManager.initDefaultEditor();

		// Format objects as x.xx for the Double column
		DecimalFormat format = new DecimalFormat();
		format.setMinimumFractionDigits(2);
		format.setMaximumFractionDigits(2);
		// Doubles are displayed with exactly two decimals, so 3.14159 is shown as 3.14.
		DoubleConverter converter = new DoubleConverter(format);
		ObjectConverterManager.registerConverter(Double.class, converter);

		// register editor for Double
		CellEditorFactory cellEditorFactory = new CellEditorFactory() {
			// The editor's own format allows up to ten decimals, so editing 3.14159 keeps the full
			// value instead of the rounded display.
			public CellEditor create() {
				DoubleCellEditor editor = new DoubleCellEditor();

				DecimalFormat format = new DecimalFormat();
				format.setMinimumFractionDigits(2);
				format.setMaximumFractionDigits(10);
				DoubleConverter converter = new DoubleConverter(format);
				editor.setConverter(converter);
				return editor;
			}
		};
		CellEditorManager.registerEditor(Double.class, cellEditorFactory);

		// register editor for a array of a string based on context
		CellEditorFactory multipleSelectorEditor = new CellEditorFactory() {
			public CellEditor create() {
				return new CheckBoxListComboBoxCellEditor();
			}
		};
		// String arrays in the MULTIPLE_SELECTOR context are edited as a checkbox list combo.
		CellEditorManager.registerEditor(String[].class, multipleSelectorEditor,
				new EditorContext("MULTIPLE_SELECTOR"));

		// FontNameCellEditor is used only as a list combo shell: the overridden factory ignores
		// the given model and fills the list with the selected gadget's tag options.
		CellEditorFactory tagSelectorEditor = new CellEditorFactory() {
			public CellEditor create() {
				return new FontNameCellEditor() {
					@Override
					protected ListExComboBox createListComboBox(ComboBoxModel comboboxModel, Class<?> dataType) {
						// Options are read from selectedWidget when the combo is created, so a
						// gadget must be selected by then; the list is not editable, so only
						// offered values can be chosen.
						ListExComboBox comboBox = new ListExComboBox(selectedWidget.getTagOptions());
						comboBox.setEditable(false);
						comboBox.setFont(listFont);
						return comboBox;
					}
				};
			}
		};
		CellEditorManager.registerEditor(String[].class, tagSelectorEditor,
				new EditorContext("TAG_SELECTOR"));

		CellEditorFactory colorSelectorEditor = new CellEditorFactory() {
			public CellEditor create() {
				return new FontNameCellEditor() {
					@Override
					protected ListExComboBox createListComboBox(ComboBoxModel comboboxModel, Class<?> dataType) {
						// Same pattern as the tag selector, with the gadget's color options.
						ListExComboBox comboBox = new ListExComboBox(selectedWidget.getColorOptions());
						comboBox.setEditable(false);
						comboBox.setFont(listFont);
						return comboBox;
					}
				};
			}
		};
		CellEditorManager.registerEditor(String[].class, colorSelectorEditor,
				new EditorContext("COLOR_SELECTOR"));

		CellEditorFactory bit_selectorEditor = new CellEditorFactory() {
			public CellEditor create() {
				return new FontNameCellEditor() {
					@Override
					protected ListExComboBox createListComboBox(ComboBoxModel comboboxModel, Class<?> dataType) {
						// Same pattern for plain String values, listing the gadget's visible bit
						// options.
						ListExComboBox comboBox = new ListExComboBox(selectedWidget.getVisibleBitOptions());
						comboBox.setEditable(false);
						comboBox.setFont(listFont);
						return comboBox;
					}
				};
			}
		};
		CellEditorManager.registerEditor(String.class, bit_selectorEditor,
				new EditorContext("VISIBLE_BIT_SELECTOR"));

		CellEditorFactory visible_range_selectorEditor = new CellEditorFactory() {
			public CellEditor create() {
				return new FontNameCellEditor() {
					@Override
					protected ListExComboBox createListComboBox(ComboBoxModel comboboxModel, Class<?> dataType) {
						// Lists the gadget's visible range options in the same way.
						ListExComboBox comboBox = new ListExComboBox(selectedWidget.getVisibleRangeOptions());
						comboBox.setEditable(false);
						comboBox.setFont(listFont);
						return comboBox;
					}
				};
			}
		};
		CellEditorManager.registerEditor(String.class, visible_range_selectorEditor,
				new EditorContext("VISIBLE_RANGE_SELECTOR"));

		CellEditorFactory fore_ground_optionEditor = new CellEditorFactory() {
			public CellEditor create() {
				return new FontNameCellEditor() {
					@Override
					protected ListExComboBox createListComboBox(ComboBoxModel comboboxModel, Class<?> dataType) {
						// Lists the gadget's foreground options in the same way.
						ListExComboBox comboBox = new ListExComboBox(selectedWidget.getForegroundOptions());
						comboBox.setEditable(false);
						comboBox.setFont(listFont);
						return comboBox;
					}
				};
			}
		};
		CellEditorManager.registerEditor(String.class, fore_ground_optionEditor,
				new EditorContext("FOREGROUND_OPTION_SELECTOR"));

		CellEditorFactory styleThemeSelectorEditor = new CellEditorFactory() {
			@Override
			public CellEditor create() {
				// The combo is disabled, unfocusable and not editable, so the cell shows the file
				// name but the user cannot change it here.
				return new FileNameCellEditor() {
					@Override
					protected FileNameChooserExComboBox createFileNameChooserComboBox() {
						FileNameChooserExComboBox comboBox = new FileNameChooserExComboBox();
						comboBox.setFocusable(false);
						comboBox.setEditable(false);
						comboBox.setEnabled(false);

						return comboBox;
					}
				};
			}
		};
		CellEditorManager.registerEditor(String.class, styleThemeSelectorEditor,
				new EditorContext("STYLE_THEME_SELECTOR"));

		CellEditorFactory comboSelectorEditor = new CellEditorFactory() {
			public CellEditor create() {
				return new FontNameCellEditor() {
					@Override
					protected ListExComboBox createListComboBox(ComboBoxModel comboboxModel, Class<?> dataType) {
						// An empty, non-editable list with its popup hidden, so the cell displays
						// its value without offering choices.
						ListExComboBox comboBox = new ListExComboBox();
						comboBox.setPopupVisible(false);
						comboBox.setEditable(false);
						comboBox.setFont(listFont);
						return comboBox;
					}
				};
			}
		};
		CellEditorManager.registerEditor(String.class, comboSelectorEditor,
				new EditorContext("COMBO_SELECTOR"));

		CellEditorFactory integerComboSelectorEditor = new CellEditorFactory() {
			public CellEditor create() {
				return new FontNameCellEditor() {
					@Override
					protected ListExComboBox createListComboBox(ComboBoxModel comboboxModel, Class<?> dataType) {
						// Integer values in this context get an empty, non-editable list combo.
						ListExComboBox comboBox = new ListExComboBox();
						comboBox.setEditable(false);
						comboBox.setFont(listFont);
						return comboBox;
					}
				};
			}
		};
		CellEditorManager.registerEditor(Integer.class, integerComboSelectorEditor,
				new EditorContext("INTEGER_COMBO_SELECTOR"));

		CellEditorFactory spinnerCE = new CellEditorFactory() {
			public CellEditor create() {
				return new SpinnerCellEditor() {
					@Override
					public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
							int column) {
						return super.getTableCellEditorComponent(table, value, isSelected, row, column);
					}

					@Override
					public Object getCellEditorValue() {
						// Negative spinner values are committed as 0, so -5 becomes 0 and 7 stays
						// 7.
						int value = (Integer) super.getCellEditorValue();
						if(value < 0) {
							return 0;
						}
						return value;
					}
				};
			}
		};
		CellEditorManager.registerEditor(Integer.class, spinnerCE,
				new EditorContext("SPINNER"));

		// editor for spinner to set minimum font size at present
		CellEditorFactory fontsizeSpinnerCE = new CellEditorFactory() {
			// The minimum font size is checked only when the value is read back, not while the
			// spinner is turned.
			public CellEditor create() {
				return new SpinnerCellEditor() {
					@Override
					public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
							int column) {
						return super.getTableCellEditorComponent(table, value, isSelected, row, column);
					}

					@Override
					public Object getCellEditorValue() {
						int value = (Integer) super.getCellEditorValue();
						// With automatic font size the minimum is the gadget's scaled font size at
						// factor 1.0; otherwise it is the gadget's stored font size, so with a
						// fixed size of 14 an entry of 10 is stored as 14.
						int minFontSize = (int) selectedWidget.getScaledFontSize(1.0d);
						if(!selectedWidget.getGadgetData().isAutoFontSize()) {
							minFontSize = selectedWidget.getGadgetData().getFontSize();
						}
						
						if(value < minFontSize) {
							return (int)(minFontSize);
						}
						
						return value;
					}
				};
			}
		};
		CellEditorManager.registerEditor(Integer.class, fontsizeSpinnerCE,
				new EditorContext("MIN_FONT_SPINNER"));


		CellEditorFactory rotspinnerCE = new CellEditorFactory() {
			public CellEditor create() {
				return new SpinnerCellEditor() {
					@Override
					public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
							int column) {
						return super.getTableCellEditorComponent(table, value, isSelected, row, column);
					}

					@Override
					public Object getCellEditorValue() {
						int value = (Integer) super.getCellEditorValue();
						// The remainder keeps angles below one full turn: 370 becomes 10 and 720
						// becomes 0; Java's remainder keeps the sign, so -30 stays -30.
						return value % 360;
					}
				};
			}
		};
		CellEditorManager.registerEditor(Integer.class, rotspinnerCE,
				new EditorContext("ROT_SPINNER"));

		CellEditorFactory spinnerCE_CLEAN_DUR = new CellEditorFactory() {
			public CellEditor create() {
				return new SpinnerCellEditor() {
					@Override
					public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
							int column) {
						return super.getTableCellEditorComponent(table, value, isSelected, row, column);
					}

					@Override
					public Object getCellEditorValue() {
						int value = (Integer) super.getCellEditorValue();

						// Clamps to the range 5 to 60, so 3 becomes 5 and 90 becomes 60.
						if (value < 5)
							value = 5;
						else if (value > 60)
							value = 60;

						return value;
					}
				};
			}
		};
		CellEditorManager.registerEditor(Integer.class, spinnerCE_CLEAN_DUR,
				new EditorContext("CLEAN_DUR_SPINNER"));

		// editor for dynamic ranged checking
		CellEditorFactory spinnerWithDataType = new CellEditorFactory() {
			// Rejects a value outright instead of clamping it: the gadget decides which integers
			// are valid.
			public CellEditor create() {
				return new SpinnerCellEditor() {
					@Override
					public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
							int column) {
						return super.getTableCellEditorComponent(table, value, isSelected, row, column);
					}

					@Override
					public boolean stopCellEditing() {
						int value = (Integer) super.getCellEditorValue();

						// Returning false leaves the cell in editing mode, so an invalid number
						// cannot be committed; stopEditing then cancels the edit.
						if (!selectedWidget.isValidValue(value))
							return false;
						else
							return super.stopCellEditing();
					}

					@Override
					public Object getCellEditorValue() {
						return (Integer) super.getCellEditorValue();
					}
				};
			}
		};
		CellEditorManager.registerEditor(Integer.class, spinnerWithDataType,
				new EditorContext("DATATYPE_SENSITIVE_SPINNER"));

		CellEditorFactory rotationDigitLimit = new CellEditorFactory() {
			public CellEditor create() {
				return new SpinnerCellEditor() {
					@Override
					public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
							int column) {
						return super.getTableCellEditorComponent(table, value, isSelected, row, column);
					}

					@Override
					public Object getCellEditorValue() {
						int value = (Integer) super.getCellEditorValue();
						// Clamps to 0 to 12, so -1 becomes 0 and 15 becomes 12.
						if (value < 0)
							value = 0;
						else if (value > 12)
							value = 12;
						return value;
					}
				};
			}
		};
		CellEditorManager.registerEditor(Integer.class, rotationDigitLimit,
				new EditorContext("DIGIT_LIMIT_0_12"));

		CellEditorFactory startBitSpinnerWithGreaterThanOne = new CellEditorFactory() {
			public CellEditor create() {
				return new SpinnerCellEditor() {
					@Override
					public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
							int column) {
						return super.getTableCellEditorComponent(table, value, isSelected, row, column);
					}

					@Override
					public Object getCellEditorValue() {
						int value = (Integer) super.getCellEditorValue();

						// Clamps to 1 to 12, so 0 becomes 1 and 13 becomes 12.
						if (value < 1)
							value = 1;
						else if (value > 12)
							value = 12;

						return value;
					}
				};
			}
		};
		CellEditorManager.registerEditor(Integer.class, startBitSpinnerWithGreaterThanOne,
				new EditorContext("DIGIT_LIMIT_1_12"));

		CellEditorFactory toggleStateSpinner = new CellEditorFactory() {
			public CellEditor create() {
				return new SpinnerCellEditor() {
					@Override
					public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
							int column) {
						return super.getTableCellEditorComponent(table, value, isSelected, row, column);
					}

					@Override
					public Object getCellEditorValue() {
						int value = (Integer) super.getCellEditorValue();

						// Clamps to 1 to 8, so 0 becomes 1 and 9 becomes 8.
						if (value < 1)
							value = 1;
						else if (value > 8)
							value = 8;

						return value;
					}
				};
			}
		};
		CellEditorManager.registerEditor(Integer.class, toggleStateSpinner,
				new EditorContext("LIMIT_1_TO_8"));

		CellEditorFactory selectionCounterSpinner = new CellEditorFactory() {
			public CellEditor create() {
				return new SpinnerCellEditor() {
					@Override
					public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
							int column) {
						return super.getTableCellEditorComponent(table, value, isSelected, row, column);
					}

					@Override
					public Object getCellEditorValue() {
						int value = (Integer) super.getCellEditorValue();

						// Clamps to 1 to 20, so 25 becomes 20.
						if (value < 1)
							value = 1;
						else if (value > 20)
							value = 20;

						return value;
					}
				};
			}
		};
		CellEditorManager.registerEditor(Integer.class, selectionCounterSpinner,
				new EditorContext("LIMIT_1_TO_20"));

		CellEditorFactory triggerWindowSpinner = new CellEditorFactory() {
			public CellEditor create() {
				return new SpinnerCellEditor() {
					@Override
					public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
							int column) {
						return super.getTableCellEditorComponent(table, value, isSelected, row, column);
					}

					@Override
					public Object getCellEditorValue() {
						int value = (Integer) super.getCellEditorValue();

						// Clamps to 1 to 96, so 0 becomes 1 and 100 becomes 96.
						if (value < 1)
							value = 1;
						else if (value > 96)
							value = 96;

						return value;
					}
				};
			}
		};
		CellEditorManager.registerEditor(Integer.class, triggerWindowSpinner,
				new EditorContext("LIMIT_1_TO_96"));

		CellEditorFactory showReadCountSpinner = new CellEditorFactory() {
			public CellEditor create() {
				return new SpinnerCellEditor() {
					@Override
					public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
							int column) {
						return super.getTableCellEditorComponent(table, value, isSelected, row, column);
					}

					@Override
					public Object getCellEditorValue() {
						int value = (Integer) super.getCellEditorValue();

						// Clamps to 16 to 1000, so 8 becomes 16 and 5000 becomes 1000.
						if (value < 16)
							value = 16;
						else if (value > 1000)
							value = 1000;

						return value;
					}
				};
			}
		};
		CellEditorManager.registerEditor(Integer.class, showReadCountSpinner,
				new EditorContext("LIMIT_16_TO_1K"));

		CellEditorFactory displayUpdateSpinner = new CellEditorFactory() {
			public CellEditor create() {
				return new SpinnerCellEditor() {
					@Override
					public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
							int column) {
						return super.getTableCellEditorComponent(table, value, isSelected, row, column);
					}

					@Override
					public Object getCellEditorValue() {
						int value = (Integer) super.getCellEditorValue();

						// Clamps to 1 to 10000, so 0 becomes 1 and 20000 becomes 10000.
						if (value < 1)
							value = 1;
						else if (value > 10000)
							value = 10000;

						return value;
					}
				};
			}
		};
		CellEditorManager.registerEditor(Integer.class, displayUpdateSpinner,
				new EditorContext("LIMIT_1_TO_10K"));

		// register editor for a array of a string based on context
		CellEditorFactory groupSelectorEditor_ = new CellEditorFactory() {
			public CellEditor create() {
				// String arrays in the GROUP_SELECTOR context use ArrayComboBox, whose popup is a
				// group selection panel built for the selected gadget.
				return new AbstractComboBoxCellEditor() {
					@Override
					public AbstractComboBox createAbstractComboBox() {
						return new ArrayComboBox();
					}
				};
			}
		};
		CellEditorManager.registerEditor(String[].class, groupSelectorEditor_,
				new EditorContext("GROUP_SELECTOR"));

		// edior for multi-state String val
		CellEditorFactory multiStateSelector = new CellEditorFactory() {
			public CellEditor create() {
				return new AbstractComboBoxCellEditor() {
					@Override
					public AbstractComboBox createAbstractComboBox() {
						// Shows only a button with no text field, and the button does not take
						// focus when clicked, so the value can change only through the multi-state
						// popup.
						StringComboBox comboBox = new StringComboBox();
						comboBox.setButtonOnly(true);
						comboBox.setRequestFocusEnabled(false);
						return comboBox;
					}
				};
			}
		};
		CellEditorManager.registerEditor(String.class, multiStateSelector,
				new EditorContext("MULTI_STATE_SELECTOR"));

		// register Image editor for a String based on context
		CellEditorFactory imagefileCellEditor = new CellEditorFactory() {
			public CellEditor create() {
				return new FileNameCellEditor() {
					@Override
					protected FileNameChooserExComboBox createFileNameChooserComboBox() {
						FileNameChooserExComboBox comboBox = new FileNameChooserExComboBox() {
							@Override
							public PopupPanel createPopupComponent() {
								// The chooser opens at the cell's current value, or at an empty
								// path when the cell has none.
								String startDirectory = "";
								if (getSelectedItem() != null) {
									startDirectory = "" + getSelectedItem();
								}

								FileChooserPanel panel = new FileChooserPanel(startDirectory) {
									@Override
									protected JFileChooser createFileChooser() {
										// The shared chooser is moved to the panel's directory
										// each time and also given that path as its selected file.
										editorFileChooser.setCurrentDirectory(new File(getCurrentDirectoryPath()));
										try {
											editorFileChooser.setSelectedFile(new File(getCurrentDirectoryPath()));
										} catch (Exception e) {
											// A failure to preselect the file is only printed; the
											// chooser is still returned and opens at the directory
											// already set.
											System.out.println(e.getMessage());
										}
										return editorFileChooser;

									}
								};
								panel.setTitle("Choose a file");
								return panel;
							}
						};
						comboBox.setEditable(false);
						return comboBox;
					}
				};
			}
		};
		// The EDITOR_FILE_CHOOSER combo is not editable, so its path can only come from the
		// chooser.
		CellEditorManager.registerEditor(String.class, imagefileCellEditor,
				new EditorContext("EDITOR_FILE_CHOOSER"));

		CellEditorFactory imagefileCellEditor_ = new CellEditorFactory() {
			public CellEditor create() {
				return new FileNameCellEditor() {
					@Override
					protected FileNameChooserExComboBox createFileNameChooserComboBox() {
						FileNameChooserExComboBox comboBox = new FileNameChooserExComboBox() {
							@Override
							public PopupPanel createPopupComponent() {
								String startDirectory = "";
								if (getSelectedItem() != null) {
									startDirectory = "" + getSelectedItem();
								}

								FileChooserPanel panel = new FileChooserPanel(startDirectory) {
									@Override
									protected JFileChooser createFileChooser() {
										// Same popup pattern with the image chooser, whose filter
										// follows the selected gadget type.
										imageFileChooser.setCurrentDirectory(new File(getCurrentDirectoryPath()));
										try {
											imageFileChooser.setSelectedFile(new File(getCurrentDirectoryPath()));
										} catch (Exception e) {
											System.out.println(e.getMessage());
										}
										return imageFileChooser;

									}
								};
								panel.setTitle("Choose a file");
								return panel;
							}
						};
						// Unlike the editor chooser, this combo is editable, so a path can also be
						// typed.
						comboBox.setEditable(true);
						return comboBox;
					}
				};
			}
		};
		// Registered under FileNameCellEditor's own context, so it replaces the default file name
		// editor for every String property using that context.
		CellEditorManager.registerEditor(
				String.class, imagefileCellEditor_, FileNameCellEditor.CONTEXT);

		// register Audio file editor for a String based on context
		CellEditorFactory sound_fileCellEditor = new CellEditorFactory() {
			public CellEditor create() {
				return new FileNameCellEditor() {
					@Override
					protected FileNameChooserExComboBox createFileNameChooserComboBox() {
						FileNameChooserExComboBox comboBox = new FileNameChooserExComboBox() {
							@Override
							public PopupPanel createPopupComponent() {
								String startDirectory = "";
								if (getSelectedItem() != null) {
									startDirectory = "" + getSelectedItem();
								}

								FileChooserPanel panel = new FileChooserPanel(startDirectory) {
									@Override
									protected JFileChooser createFileChooser() {
										// Same popup pattern with the sound chooser, and the combo
										// is editable.
										soundFileChooser.setCurrentDirectory(new File(getCurrentDirectoryPath()));
										try {
											soundFileChooser.setSelectedFile(new File(getCurrentDirectoryPath()));
										} catch (Exception e) {
											System.out.println(e.getMessage());
										}
										return soundFileChooser;

									}
								};
								panel.setTitle("Choose a sound file");
								return panel;
							}
						};
						comboBox.setEditable(true);
						return comboBox;
					}
				};
			}
		};
		CellEditorManager.registerEditor(String.class, sound_fileCellEditor,
				new EditorContext("SOUND_FILE_SELECTOR"));

		// register editor for a array of a string based on context
		CellEditorFactory CHECKBOX_SELECT = new CellEditorFactory() {
			public CellEditor create() {
				return new CheckBoxListComboBoxCellEditor();
			}
		};
		// String arrays in the ABCDE context also get a checkbox list combo.
		CellEditorManager.registerEditor(String[].class, CHECKBOX_SELECT,
				new EditorContext("ABCDE"));

		MaskFormatter formatter = null;

		try {
			formatter = new MaskFormatter("###-##-####");
			formatter.setValueContainsLiteralCharacters(false);

		} catch (ParseException exc) {
		}

		// A Document that limits the text to a maximum length
		class TextLimiter extends PlainDocument {
			private int maxLength;

			TextLimiter(int max) {
				maxLength = max;
			}

			@Override
			public void insertString(int offset, String s, AttributeSet a) throws BadLocationException {
				// A null insertion is ignored.
				if (s == null)
					return;

				// An insertion that would pass the limit is dropped whole, not cut: with 30
				// characters present, pasting 5 inserts nothing, while pasting 2 reaches exactly
				// 32.
				if ((getLength() + s.length()) <= maxLength) {
					super.insertString(offset, s, a);
					;
				}
			}
		}

		// registering for usage for TextField with max len of 32
		TextLimiter limiter = new TextLimiter(32);
		// Every editor this factory creates uses the single limiter document built just above,
		// so all ObjectName editors share one 32-character document.
		EditorContext limitedTextFieldContext = new EditorContext("ObjectName");
		CellEditorFactory limitedNameEditor = new CellEditorFactory() {
			public CellEditor create() {
				TextFieldCellEditor editor = new TextFieldCellEditor(String.class);
				JTextField textField = editor.getTextField();
				// Setting the document replaces the text field's content model, so the cap applies
				// to all text the field accepts.
				textField.setDocument(limiter);
				return editor;
			}
		};
		CellEditorManager.registerEditor(String.class, limitedNameEditor, limitedTextFieldContext);

		// registering a TextField editor for the TextLimiter_12 context, each with its own 12-character document
		EditorContext limitedTextFieldContext_12 = new EditorContext("TextLimiter_12");
		CellEditorFactory limitedNameEditor_12 = new CellEditorFactory() {
			public CellEditor create() {
				TextFieldCellEditor editor = new TextFieldCellEditor(String.class);
				JTextField textField = editor.getTextField();
				textField.setDocument(new TextLimiter(12));
				return editor;
			}
		};
		CellEditorManager.registerEditor(String.class, limitedNameEditor_12,
				limitedTextFieldContext_12);

		// registering for usage for TextField with FontName combo box and not editable
		CellEditorFactory fontNameCellEditor_ = new CellEditorFactory() {
			public CellEditor create() {
				return new FontNameCellEditor() {
					protected ListExComboBox createListComboBox(ComboBoxModel comboboxModel,
							Class<?> dataType) {
						// Keeps the standard font list but turns off typing, so only listed font
						// names can be chosen.
						ListExComboBox comboBox = super.createListComboBox(comboboxModel, dataType);
						comboBox.setEditable(false);
						return comboBox;
					}
				};
			}
		};
		EditorContext fontNameCellEditor_heightContext = new EditorContext("FontName-Noneditable");
		CellEditorManager.registerEditor(String.class, fontNameCellEditor_, fontNameCellEditor_heightContext);

		// enum selection for Priority
		EnumConverter priorityConverter_ = new EnumConverter(Priority.class);
		// Registers the Priority converter under its own type and context so the enum editor and
		// table display use the same names.
		ObjectConverterManager.registerConverter(
				priorityConverter_.getType(), priorityConverter_, priorityConverter_.getContext());
		CellEditorFactory priorityEditor_ = new CellEditorFactory() {
			public CellEditor create() {
				// Each created editor offers the constants known to the shared converter.
				return new EnumCellEditor(priorityConverter_);
			}
		};
		CellEditorManager.registerEditor(priorityConverter_.getType(), priorityEditor_,
				new EditorContext(priorityConverter_.getName()));

		// using multiline Table Cell Editor
		CellEditorFactory stringEditor_multi_line = new CellEditorFactory() {
			@Override
			public CellEditor create() {
				// Overrides the editor component setup so the text area takes the table's colors
				// and font before the value is set.
				return new MultilineTableCellEditor() {

					@Override
					public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
							int column) {

						if (table != null) {
							JideSwingUtilities.installColorsAndFont(_textArea, table.getBackground(), table.getForeground(),
									table.getFont());
						}

						// The value is loaded before customizeTextArea runs, so any customization
						// sees the cell's text.
						setCellEditorValue(value);

						if (table != null)
							customizeTextArea();

						// Editor style 0 leaves the text area's editable flag alone; any other
						// style allows editing only for style 3.
						if (getTextArea() != null && getEditorStyle() != 0) {
							getTextArea().setEditable(getEditorStyle() == 3);
						}
						return _scrollPane;
					}
				};
			}
		};
		EditorContext editorContext_multi_line = new EditorContext("Text");
		CellEditorManager.registerEditor(String.class, stringEditor_multi_line, editorContext_multi_line);

		// using tags Cell Editor
		CellEditorFactory editor_tags = new CellEditorFactory() {
			@Override
			public CellEditor create() {
				return new CheckBoxTreeComboBoxCellEditor() {
					@Override
					public ExComboBox createExComboBox() {
						// The default tree combo is reused, with searching by user object and
						// typing turned on.
						CheckBoxTreeExComboBox comboBox = (CheckBoxTreeExComboBox) super.createExComboBox();
						comboBox.setSearchUserObjectToSelect(true);
						comboBox.setEditable(true);
						return comboBox;
					}

				};
			}
		};
		EditorContext editorContext_tags = CheckBoxTreeComboBoxCellEditor.CONTEXT;
		CellEditorManager.registerEditor(String[].class, editor_tags, editorContext_tags);

		// Converts string arrays to and from one semicolon-separated line for display and
		// filtering.
		ObjectConverterManager.registerConverter(String[].class, new ObjectConverter() {
			@Override
			public Object fromString(String value, ConverterContext context) {
				// Splits on ";", trims each part and drops empty parts, so " a; b;;c " becomes
				// ["a", "b", "c"].
				return Stream.of(value.split(";")).map(s -> s.trim()).filter(s -> !s.isEmpty())
						.toArray(l -> new String[l]);
			}

			@Override
			public boolean supportFromString(String value, ConverterContext context) {
				return true;
			}

			@Override
			public boolean supportToString(Object object, ConverterContext context) {
				return true;
			}

			@Override
			public String toString(Object object, ConverterContext context) {
				// l stays -1 for anything that is not an array, which routes such values to a
				// plain toString call.
				int l = -1;
				Function<Object, String> stringOf = o -> o.toString();
				// Null or an empty array gives ""; a non-empty array is joined with "; ", so
				// ["a","b"] becomes "a; b".
				return object == null || (object instanceof Object[] && (l = ((Object[]) object).length) == 0) ? ""
						: (l <= 0 ? stringOf.apply(object)
								: Stream.of((Object[]) object).map(stringOf).collect(Collectors.joining("; ")));
			}
		});
		// Register converter for Tree Path.
		ObjectConverterManager.registerConverter(TreePath.class, new ObjectConverter() {
			@Override
			public String toString(Object value, ConverterContext context) {
				if (value instanceof TreePath) {
				}
				// Tree paths are shown with TreePath's own toString, and null as an empty string.
				return value == null ? "" : value.toString();
			}

			@Override
			public boolean supportToString(Object object, ConverterContext context) {
				return true;
			}

			@Override
			public Object fromString(String value, ConverterContext context) {

				// Null input, or text without a closing bracketed list, yields null.
				if (value != null) {
					value = value.trim();
					int x = value.indexOf("[");
					if (x >= 0) {
						// Any text before the first "[" is dropped, so "root [a,b]" is read as
						// "[a,b]".
						value = value.substring(x);
					}
					if (value.startsWith("[") && value.endsWith("]")) {
						// The bracket contents are split on commas without trimming, so "[a, b]"
						// gives the elements "a" and " b".
						String[] paths = value.substring(1, value.length() - 1).split(",");

						Object[] nodes = new Object[paths.length];
						for (int i = 0; i < nodes.length; i++) {
							nodes[i] = new DefaultMutableTreeNode(paths[i]);
						}
						return new TreePath(paths);
					}
				}
				return null;
			}

			@Override
			public boolean supportFromString(String value, ConverterContext context) {
				return true;
			}
		});

		// Register cell renderer for array type values.
		ContextSensitiveCellRenderer renderer = new PropertyCellRenderer();
		// The custom renderer is the default for String arrays but applies to plain Strings only
		// in the two named contexts.
		CellRendererManager.registerRenderer(String[].class, renderer);
		CellRendererManager.registerRenderer(String.class, renderer, GadgetProperty.Contexts.STRING_VALUE_CONTEXT);
		CellRendererManager.registerRenderer(String.class, renderer, GadgetProperty.Contexts.TEXT_LIMITER_12_CONTEXT);

		propertyTable = new PropertyTable(propertyModel);

		propertyTable.setPreferredScrollableViewportSize(new Dimension(400, 600));
		// Recursive search also matches properties inside collapsed groups.
		new PropertyTableSearchable(propertyTable).setRecursive(true);

		// Alternating row stripes are applied by the table style provider.
		propertyTable.setTableStyleProvider(new RowStripeTableStyleProvider());

		return propertyTable;
	}

	/**
	 * Renders property values with an icon that hints at the kind of editor when the value is
	 * empty, with fixed alignment and colors.
	 */
	protected class PropertyCellRenderer extends ContextSensitiveCellRenderer {

		public PropertyCellRenderer() {
			super();
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {

			// decide for the icons with respect to property type
			int icon_type = 0;
			// The row's property is looked up in the table's property model to decide the icon by
			// display name.
			Property property = propertyTable.getPropertyTableModel().getPropertyAt(row);
			String proprName = property == null ? "" : property.getDisplayName();
			// Free-text properties (names, comments, prefix, suffix, label and unit) are marked
			// for the ellipsis icon.
			if (GadgetProperty.USER_DEF_NAME.getName().equals(proprName) || GadgetProperty.USER_DEF_COMMENT.getName().equals(proprName)
					|| GadgetProperty.PREFIX_TEXT.getName().equals(proprName) || GadgetProperty.SUFFIX_TEXT.getName().equals(proprName)
					|| GadgetProperty.LABEL_TEXT.getName().equals(proprName) || GadgetProperty.DISPLAY_UNIT.getName().equals(proprName))
				icon_type = 1;

			// An icon is shown only on leaf rows whose value is empty: null, an empty array, an
			// empty string, or a status read entry that prints as empty.
			if (property != null && property.hasChildren() == false
					&& (value == null || value instanceof String[] && ((String[]) value).length == 0
					|| value instanceof String && "".equals((String) value)
					|| value instanceof GadgetData.StatusReadEntry
							&& "".equals(((GadgetData.StatusReadEntry) value).toString()))) {
				// Text properties get the ellipsis icon and all others the selector arrow; the
				// image is loaded from resources on each paint.
				if (icon_type == 1)
					setIcon(new ImageIcon(
							ResourceLoader.loadImageResource("apps/images/htmleditor/icons/ellipsis.png")));
				else
					setIcon(new ImageIcon(ResourceLoader
							.loadImageFromResource("apps/images/htmleditor/icons/arrow_selector.png")));

			} else {
				setIcon(null);
			}

			// Align text in cell
			if (column == 0)
				this.setHorizontalAlignment(SwingConstants.LEFT);
			else if (column == 1)
				this.setHorizontalAlignment(SwingConstants.RIGHT);

			// Unselected cells always use black on white rather than the table's colors.
			if (isSelected) {
				super.setForeground(table.getSelectionForeground());
				super.setBackground(table.getSelectionBackground());
			} else {
				super.setForeground(Color.BLACK);
				super.setBackground(Color.WHITE);
			}

			// The focus border is always drawn for the focused cell, but focus colors replace the
			// others only if that cell can be edited.
			if (hasFocus) {
				setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
				if (table.isCellEditable(row, column)) {
					super.setForeground(UIManager.getColor("Table.focusCellForeground"));
					super.setBackground(UIManager.getColor("Table.focusCellBackground"));
				}
			} else {
				setBorder(new EmptyBorder(0, 0, 0, 0));
			}

			// The value is set last, after icon, alignment and colors have been chosen.
			setValue(value);
			return this;
		}
	}

	/**
	 * Combo for string arrays whose text part is editable or read-only depending on the combo's
	 * editable state, with a "..." button.
	 */
	class ArrayComboBox extends AbstractComboBox {
		private GroupSelectionPanel popupPanel = null;

		public ArrayComboBox() {
			super(0);
			setType(String[].class);
			initComponent();
			// The popup panel is built once, for the gadget selected at construction time, and is
			// returned for every later popup request.
			popupPanel = new GroupSelectionPanel(selectedWidget);
		}

		@Override
		public EditorComponent createEditorComponent() {
			// Editable combos get a text field editor; otherwise the value is only rendered.
			if (isEditable()) {
				return new DefaultTextFieldEditorComponent(this, getType());
			} else {
				return new DefaultRendererComponent(this, getType());
			}
		}

		public PopupPanel createPopupComponent() {
			return popupPanel;
		}

		@Override
		public AbstractButton createButtonComponent() {
			return new JideButton("...");
		}

	}

	/**
	 * Read-only combo for a single String whose value is chosen in a multi-state popup opened with
	 * a "..." button.
	 */
	class StringComboBox extends AbstractComboBox {
		private MultiStatePopupPanel popupPanel = null;

		public StringComboBox() {
			super(1);
			setType(String.class);
			initComponent();
			setEditable(false);
			// Like ArrayComboBox, the popup is bound to the gadget selected when the combo is
			// created.
			popupPanel = new MultiStatePopupPanel(selectedWidget);
		}

		@Override
		public EditorComponent createEditorComponent() {
			// Always a renderer component, so the text cannot be typed even if the combo is later
			// made editable.
			return new DefaultRendererComponent(this, getType());
		}

		public PopupPanel createPopupComponent() {
			return popupPanel;
		}

		@Override
		public AbstractButton createButtonComponent() {
			return new JideButton("...");
		}

	}

	/**
	 * Repaints without reloading the model, so only value changes already in the model are shown.
	 */
	public void repaintTable() {
		propertyTable.repaint();
	}

	/**
	 * <p>Description: Updates editable states of the position, size and rotation properties from the lock state of the selected widget</p>
	 */
	@SuppressWarnings("unchecked")
	public void updateEditableStates() {

		// Without a selected gadget the editable flags are left unchanged.
		if (selectedWidget == null)
			return;

		// Position, size and rotation depend on this lock flag; all other properties keep their
		// own flag.
		boolean isLocked = selectedWidget.getGadgetData().isLocked();

		// List of properties which should be editable only when not locked
		List<String> standoutProperties = Stream
				.of(GadgetProperty.WIDTH, GadgetProperty.HEIGHT, GadgetProperty.X_COORDINATE,
						GadgetProperty.Y_COORDINATE, GadgetProperty.GADGET_ROTATION)
				.map(it -> it.getName()).collect(Collectors.toList());
		

		// Disable editing of values based on the editable status
		for (GadgetPropertyTableModel.EditableProperty lock : (List<GadgetPropertyTableModel.EditableProperty>) (List) propertyModel
				.getOriginalProperties(true)) {

			// editable status of each lock
			boolean edita = true;
			// For a standout property the result is simply not locked: WIDTH becomes read-only on
			// a locked gadget and editable again once unlocked, even if it was read-only before.
			boolean isStandout = standoutProperties.contains(lock.getName());

			// Properties not on locked exclusion list can be edited based on existing editable flag
			if (!isStandout)
				edita = lock.isEditable();
			
			// likewise, standout properties are editable when the widget is not locked
			lock.setEditable(edita && !(isLocked && isStandout));
		}

	}

	/**
	 * <p>Description: Stop the editing state of the property editor. </p>
	 */
	public void stopEditing() {
		// The cell editor is null when no cell is being edited, in which case nothing happens.
		TableCellEditor editor = propertyTable.getCellEditor();
		if (editor != null) {
			// Commits the edit if the editor accepts its value; a refused value, such as one
			// rejected by the data-type spinner, is discarded by cancelling.
			if (!editor.stopCellEditing())
				editor.cancelCellEditing();
		}
	}

	/**
	 * <p>Description: Updates the X/Y coordinate values while editing the property panel</p>
	 * @param coordinates
	 */
	public void applyCoordinates(Integer[] coordinates) {
		// Only acts while a cell is being edited; the array must hold at least the X and Y values.
		if (!propertyTable.isEditing())
			return;

		// The model is updated before editing stops, so the editor's commit follows the new
		// coordinates.
		propertyModel.updateCoordinates(coordinates[0], coordinates[1]);
		// The change event carries the selected gadget as its source.
		propertyTable.editingStopped(new ChangeEvent(selectedWidget));

	}

	/**
	 * Empties the table first, then drops the gadget, so no row can refer to the gadget after it
	 * is cleared.
	 */
	public void clearSelection() {
		propertyModel.setOriginalProperties(List.of());
		repaintTable();
		// The image filter's cached gadget type is not reset here.
		selectedWidget = null;
	}

	/**
	 * <p>Description: Selects the widgets to edit properties</p>
	 * @param selected
	 */
	public void selectWidget(GadgetBase selected) {
		// Reselecting a gadget that is already shown and still selected does nothing, which keeps
		// an edit in progress intact.
		if (selectedWidget == selected && selected.isSelected()) {
			return;
		}

		// stop any cell that may be in editing mode
		this.stopEditing();

		// Selected widgets
		List selectedDesignObjects = HtmlEditorFrame.getInstance().getSelectedWidgets();

		// With nothing selected in the frame the previous properties stay in the table, although
		// any edit has already been closed.
		if (selectedDesignObjects.isEmpty()) {
			// No object is selected.
			return;
		}

		// update the selected widget
		selectedWidget = selected.isSelected() ? selected
				: (selectedDesignObjects.isEmpty() ? null : (GadgetBase) selectedDesignObjects.get(0));

		// load selected widget properties
		List properties = selectedWidget == null ? List.of()
				: (selectedWidget.getGadgetProperties()).stream().map(it -> it.createProperty(selectedDesignObjects))
				.filter(property -> property != null).collect(Collectors.toList());

		// Each gadget property builds one row from the whole selection list, and properties that
		// return null are left out before the model is replaced.
		propertyModel.setOriginalProperties(properties);

		// expand all property groups
		propertyTable.expandAll();
	}

}
