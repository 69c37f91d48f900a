/*
 * Shows and edits the selected widget's properties in a JIDE property table. createPanel must run
 * first: it builds the table through createPropertyTable, which registers converters and named
 * cell editors with the static JIDE managers. It then backs the table with a WidgetPropertyModel
 * seen through a quick filter field. selectWidget fills that model with one row per user property,
 * and updateEditability and updateValueBoxState adjust which rows may be edited. selectedWidget,
 * baseFont and the three file choosers are package-visible because the editor, factory and popup
 * classes read them back through their panel field.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.system.AdcSystem;
import com.jidesoft.action.CommandBar;
import com.jidesoft.combobox.AbstractComboBox;
import com.jidesoft.combobox.CheckBoxTreeExComboBox;
import com.jidesoft.combobox.ExComboBox;
import com.jidesoft.combobox.FileNameChooserExComboBox;
import com.jidesoft.combobox.ListExComboBox;
import com.jidesoft.combobox.PopupPanel;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.DoubleConverter;
import com.jidesoft.converter.EnumConverter;
import com.jidesoft.converter.ObjectConverter;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CheckBoxListComboBoxCellEditor;
import com.jidesoft.grid.CheckBoxTreeComboBoxCellEditor;
import com.jidesoft.grid.DoubleCellEditor;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.EnumCellEditor;
import com.jidesoft.grid.FileNameCellEditor;
import com.jidesoft.grid.FontNameCellEditor;
import com.jidesoft.grid.MultilineTableCellEditor;
import com.jidesoft.grid.MultilineTableCellRenderer;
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

import unnamed.GadgetLibrary.GadgetType;
import unnamed.WidgetPropertyModel.TagProperty;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.CellEditor;
import javax.swing.ComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.MaskFormatter;
import javax.swing.text.PlainDocument;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class PropertyEditorPanel {

	/**
	 * Set inside createPanel; its model is the filter field's display model, not propertyModel
	 * itself.
	 */
	private PropertyTable propertyTable;
	private PropertyPane propertyPane;
	/**
	 * Full row set for the selected widget; stays null until createPanel runs.
	 */
	private WidgetPropertyModel propertyModel = null;
	private QuickTableFilterField filterField = null;
	/**
	 * The constructor creates one of each, and the image, picture and sound popups hand out that
	 * same instance on every request, resetting its directory each time.
	 */
	JFileChooser imageFileChooser = null, pictureFileChooser = null, soundFileChooser = null;
	/**
	 * Widget whose properties are shown; null before the first selection and after clearSelection.
	 * Editors, filters and popups read it directly, so those that dereference it need it set.
	 */
	GadgetBase selectedWidget = null;
	/**
	 * Cache refreshed from selectedWidget inside the file filters, only while selectedWidget is
	 * non-null, so after clearSelection it keeps the last widget's kind.
	 */
	private GadgetType selectedWidgetType = null;
	private JPanel filterPanel = null;

	/**
	 * Plain 11-point font in the default ListExComboBox family, applied to the drop-down editors'
	 * combo boxes.
	 */
	Font baseFont = null;

	public PropertyEditorPanel() {
		// On a Mac the choosers open in AdcSystem's default project root; elsewhere they start in
		// JFileChooser's default directory.
		boolean isMac = UiUtils.isMac();
		baseFont = new Font(new ListExComboBox().getFont().getFamily(), Font.PLAIN, 11);

		// File choosers for properties
		soundFileChooser = isMac ? new JFileChooser(AdcSystem.getDefaultProjectRoot()) : new JFileChooser();

		// Directories always pass so the user can navigate; names match case-sensitively, so
		// "a.wav" passes and "A.WAV" does not.
		soundFileChooser.setFileFilter(new FileFilter() {
			public boolean accept(File file) {
				return file.isDirectory() || (file.getName().endsWith(".wav") || file.getName().endsWith(".mp3"));
			}

			public String getDescription() {
				return "Sound files (*.wav, *.mp3)";
			}
		});

		imageFileChooser = isMac ? new JFileChooser(AdcSystem.getDefaultProjectRoot()) : new JFileChooser();
		// Chosen per call from the selected widget's kind, so the same chooser shows different
		// files as the selection changes.
		imageFileChooser.setFileFilter(new FileFilter() {
			public boolean accept(File file) {
				// The name is lower-cased first, so extensions match in any case, e.g. "Logo.PNG".
				String fileName = file.getName().toLowerCase();
				if (selectedWidget != null)
					selectedWidgetType = selectedWidget.getGadgetKind();

				// Allow PNG/JPG/BMP for custom bitmap and button image.
				if (selectedWidgetType != null
						&& (selectedWidgetType == GadgetType.BITMAP_CUSTOM_STATIC || 
						selectedWidgetType == GadgetType.BUTTON_IMAGE || 
						selectedWidgetType == GadgetType.INDICATORS_LIGHT || 
						selectedWidgetType == GadgetType.BUTTON_PUSH || 
						selectedWidgetType == GadgetType.INDICATORS_IMAGE)) {

					// Five kinds accept png, jpg, jpeg, bmp and gif. With BUTTON_IMAGE selected,
					// "icon.bmp" passes; with any other kind, or none, only gif files and
					// directories pass.
					return file.isDirectory() || 
							fileName.endsWith(".png") || 
							fileName.endsWith(".jpg") || 
							fileName.endsWith(".jpeg") || 
							fileName.endsWith(".bmp") ||
							fileName.endsWith(".gif");
				}

				return file.isDirectory() || fileName.endsWith(".gif");
			}

			public String getDescription() {
				if (selectedWidget != null)
					selectedWidgetType = selectedWidget.getGadgetKind();

				// The grouping differs from accept, but a null kind equals none of the five, so
				// the wider description goes to exactly the kinds accept widens.
				if (selectedWidgetType != null
						&& (selectedWidgetType == GadgetType.BITMAP_CUSTOM_STATIC || 
						selectedWidgetType == GadgetType.BUTTON_IMAGE || 
						selectedWidgetType == GadgetType.INDICATORS_LIGHT || 
						selectedWidgetType == GadgetType.BUTTON_PUSH) || 
						selectedWidgetType == GadgetType.INDICATORS_IMAGE) {
					return "Image files (*.png, *.jpg, *.jpeg, *.bmp, *.gif)";
				}

				return "GIF files (*.gif)";
			}
		});

		pictureFileChooser = isMac ? new JFileChooser(AdcSystem.getDefaultProjectRoot()) : new JFileChooser();
		// Independent of widget kind: directories plus case-sensitive png, jpg, jpeg and gif; the
		// kind refresh here only updates the cache.
		pictureFileChooser.setFileFilter(new FileFilter() {
			public boolean accept(File file) {
				if (selectedWidget != null)
					selectedWidgetType = selectedWidget.getGadgetKind();

				return file.isDirectory() || 
						file.getName().endsWith(".png") || 
						file.getName().endsWith(".jpg") || 
						file.getName().endsWith(".jpeg") || 
						file.getName().endsWith(".gif");
			}

			public String getDescription() {
				if (selectedWidget != null)
					selectedWidgetType = selectedWidget.getGadgetKind();
				return "Image files (*.png, *.jpg, *.jpeg, *.gif)";
			}
		});
	}

	/**
	 * Makes the show-value-box property editable only when the selected widget is at least as tall as it is wide;
	 * otherwise the value box is switched off.
	 */
	public void updateValueBoxState() {

		// Candidate rows come from the model's filterPropertiesByName; only the first is used, and
		// an empty result leaves everything untouched.
		List candidates = this.propertyModel
			.filterPropertiesByName(Arrays.asList(GadgetProperty.SHOW_VALUE_BOX));
		TagProperty property = candidates.isEmpty() ? null : (TagProperty) candidates.get(0);

		// With a row present, selectedWidget must be non-null. Width 40 and height 80 give
		// editable, width 80 and height 40 give read-only, and equal sides count as editable.
		boolean isEditable = (property == null) || (selectedWidget.getGadgetData().getHeight() >= selectedWidget.getGadgetData().getWidth());
		if (property != null) {
			property.setEditable(isEditable);
			if(!isEditable) {
				// Becoming read-only also turns the value box off on the widget data; becoming
				// editable again leaves that value as it was.
				this.selectedWidget.gadgetData.setShowValueBox(isEditable);
			}
		}
	}
	
	/**
	 * Builds the property editing panel with its filter field.
	 * 
	 * @return Component
	 */
	public Component createPanel() {
		// Outer panel: the filter row above and the titled property pane in the centre, with
		// 12-pixel gaps.
		JPanel panel = new JPanel(new BorderLayout(12, 12));

		// Create filter and property components

		propertyTable = createPropertyTable();

		// The pane's tool bar is replaced with a fixed, stretched CommandBar that paints no
		// background.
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


		// Place property panel components on screen

		this.propertyModel = new WidgetPropertyModel();
		filterPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		// The filter field wraps the new model, and the table is then given the field's display
		// model, so filtering changes what is shown while propertyModel keeps every row.
		filterField = new QuickTableFilterField(this.propertyModel);
		filterField.setHintText("Type here to filter properties");
		filterField.setObjectConverterManagerEnabled(true);
		filterPanel.add(filterField);
		propertyTable.setModel(filterField.getDisplayTableModel());
		// Row index 10 gets triple height whatever property sits there; a 16-pixel default, for
		// example, becomes 48.
		propertyTable.setRowHeight(10, propertyTable.getRowHeight() * 3);
		propertyTable.setToolTipText(null);
		// BEFORE_FIRST_LINE places the filter above the pane.
		panel.add(filterPanel, BorderLayout.BEFORE_FIRST_LINE);
		propertyPane.setBorder(new JideTitledBorder(new PartialEtchedBorder(PartialEtchedBorder.LOWERED, 1), "Object Properties", TitledBorder.LEADING, TitledBorder.ABOVE_TOP));

		panel.add(propertyPane, BorderLayout.CENTER);

		return panel;
	}

	/**
	 * This method initializes the property table for displaying/editing the property values of the selected hmi object.
	 * 
	 * @return com.jidesoft.grid.PropertyTable
	 */
	private PropertyTable createPropertyTable() {

		// Defaults are installed before the registrations below are added. These managers are
		// static, so the registrations are not limited to this table.
		ObjectConverterManager.initDefaultConverter();
		CellEditorManager.initDefaultEditor();

		// Display converter for Double with exactly two fraction digits: in a locale using a
		// point, 3.14159 shows as 3.14 and 3 as 3.00.
		DecimalFormat format = new DecimalFormat();
		format.setMinimumFractionDigits(2);
		format.setMaximumFractionDigits(2);
		DoubleConverter doubleConverter = new DoubleConverter(format);
		ObjectConverterManager.registerConverter(Double.class, doubleConverter);
		// Editing uses its own format with 2 to 10 fraction digits, so the editor shows 3.14159 in
		// full while the cell displays 3.14.
		CellEditorManager.registerEditor(Double.class, new CellEditorFactory() {
			public CellEditor create() {
				DoubleCellEditor cellEditor = new DoubleCellEditor();
				DecimalFormat format = new DecimalFormat();
				format.setMinimumFractionDigits(2);
				format.setMaximumFractionDigits(10);
				DoubleConverter doubleConverter = new DoubleConverter(format);
				cellEditor.setConverter(doubleConverter);
				return cellEditor;
			}
		});

		// Set specific table editor editor or renderers that may differ from their respective defaults

		CellEditorManager.registerEditor(String[].class, new CellEditorFactory() {
			// MULTIPLE_SELECTOR gets a plain check-box list drop-down for String[] values.
			public CellEditor create() {
				return new CheckBoxListComboBoxCellEditor();
			}
		}, new EditorContext("MULTIPLE_SELECTOR"));

		// Several editors share a value type, and a property's EditorContext name picks among
		// them. A String[] property in TAG_SELECTOR, for example, gets the selected widget's tag
		// names.
		CellEditorManager.registerEditor(String[].class, new TagSelectorFactory(this), new EditorContext("TAG_SELECTOR"));
		CellEditorManager.registerEditor(String[].class, new ColorSelectorFactory(this), new EditorContext("COLOR_SELECTOR"));

		// These three drop-downs read their items from selectedWidget when their combo box is
		// built: getLowHighOptions, getInclusiveExclusiveOptions and getEmptyOptions respectively.
		CellEditorManager.registerEditor(String.class, new VisibleBitFactory(this), new EditorContext("VISIBLE_BIT_SELECTOR"));
		CellEditorManager.registerEditor(String.class, new RangeFontFactory(this), new EditorContext("VISIBLE_RANGE_SELECTOR"));		
		CellEditorManager.registerEditor(String.class, new ForegroundFontFactory(this), new EditorContext("FOREGROUND_OPTION_SELECTOR"));

		// STYLE_THEME_SELECTOR shows the value in a disabled, unfocusable, non-editable file-name
		// combo, so it can be seen but not changed there.
		CellEditorManager.registerEditor(String.class, new CellEditorFactory() {
			public CellEditor create() {
				return new FileNameCellEditor() {
					protected FileNameChooserExComboBox createFileNameChooserComboBox() {
						FileNameChooserExComboBox fileNameChooser = new FileNameChooserExComboBox();
						fileNameChooser.setFocusable(false);
						fileNameChooser.setEditable(false);
						fileNameChooser.setEnabled(false);
						return fileNameChooser;
					}
				};
			}
		}, new EditorContext("STYLE_THEME_SELECTOR"));
		// COMBO_SELECTOR and INTEGER_COMBO_SELECTOR both build empty, non-editable lists in
		// baseFont.
		CellEditorManager.registerEditor(String.class, new ComboFontFactory(this), new EditorContext("COMBO_SELECTOR"));
		CellEditorManager.registerEditor(Integer.class, new IntegerComboFactory(this), new EditorContext("INTEGER_COMBO_SELECTOR"));
		// SPINNER floors the value read from the editor at 0, so -3 becomes 0 and 7 stays 7; the
		// component override only delegates.
		CellEditorManager.registerEditor(Integer.class, new CellEditorFactory() {
			public CellEditor create() {
				return new SpinnerCellEditor() {
					public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected, final int row, final int column) {
						return super.getTableCellEditorComponent(table, value, isSelected, row, column);
					}

					public Object getCellEditorValue() {
						Object result = super.getCellEditorValue();
						Integer value = (Integer)result;
						if (value < 0){
							value = 0;
						}
						return value;
					}
				};
			}
		}, new EditorContext("SPINNER"));

		// ROT_SPINNER: Java's remainder keeps the sign, so 370 becomes 10, 360 becomes 0, -30
		// stays -30 and -370 becomes -10.
		CellEditorManager.registerEditor(Integer.class, new CellEditorFactory() {
			public CellEditor create() {
				return new SpinnerCellEditor() {
					public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected, final int row, final int column) {
						return super.getTableCellEditorComponent(table, value, isSelected, row, column);
					}

					public Object getCellEditorValue() {
						Object result = super.getCellEditorValue();
						Integer value = (Integer)result;
						value = value % 360;
						return value;
					}
				};
			}
		}, new EditorContext("ROT_SPINNER"));

		// CLEAN_DUR_SPINNER clamps to 5..60, e.g. 3 becomes 5 and 75 becomes 60.
		CellEditorManager.registerEditor(Integer.class, new CellEditorFactory() {
			public CellEditor create() {
				return new SpinnerCellEditor() {
					public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected, final int row, final int column) {
						return super.getTableCellEditorComponent(table, value, isSelected, row, column);
					}

					public Object getCellEditorValue() {
						Object result = super.getCellEditorValue();
						Integer value = (Integer)result;
						if (value < 5) value = 5;
						else if (value > 60) value = 60;
						return value;
					}
				};
			}
		}, new EditorContext("CLEAN_DUR_SPINNER"));

		// DATATYPE_SENSITIVE_SPINNER does not clamp; its editor refuses to stop editing while
		// selectedWidget.verifyValue rejects the value.
		CellEditorManager.registerEditor(Integer.class, new SpinnerFactory(this), new EditorContext("DATATYPE_SENSITIVE_SPINNER"));

		// DIGIT_LIMIT_0_12 clamps to 0..12, e.g. -1 becomes 0 and 15 becomes 12.
		CellEditorManager.registerEditor(Integer.class, new CellEditorFactory() {
			public CellEditor create() {
				return new SpinnerCellEditor() {
					public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected, final int row, final int column) {
						return super.getTableCellEditorComponent(table, value, isSelected, row, column);
					}

					public Object getCellEditorValue() {
						Object result = super.getCellEditorValue();
						Integer value = (Integer)result;
						if (value < 0) value = 0;
						else if (value > 12) value = 12;
						return value;
					}
				};
			}
		}, new EditorContext("DIGIT_LIMIT_0_12"));

		// DIGIT_LIMIT_1_12 clamps to 1..12, so 0 becomes 1 and 13 becomes 12.
		CellEditorManager.registerEditor(Integer.class, new CellEditorFactory() {
			public CellEditor create() {
				return new SpinnerCellEditor() {
					public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected, final int row, final int column) {
						return super.getTableCellEditorComponent(table, value, isSelected, row, column);
					}

					public Object getCellEditorValue() {
						Object result = super.getCellEditorValue();
						Integer value = (Integer)result;
						if (value < 1) value = 1;
						else if (value > 12) value = 12;
						return value;
					}
				};
			}
		}, new EditorContext("DIGIT_LIMIT_1_12"));

		// LIMIT_1_TO_8 clamps to 1..8, e.g. 9 becomes 8.
		CellEditorManager.registerEditor(Integer.class, new CellEditorFactory() {
			public CellEditor create() {
				return new SpinnerCellEditor() {
					public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected, final int row, final int column) {
						return super.getTableCellEditorComponent(table, value, isSelected, row, column);
					}

					public Object getCellEditorValue() {
						Object result = super.getCellEditorValue();
						Integer value = (Integer)result;
						if (value < 1) value = 1;
						else if (value > 8) value = 8;
						return value;
					}
				};
			}
		}, new EditorContext("LIMIT_1_TO_8"));

		// LIMIT_1_TO_20 clamps to 1..20, e.g. 25 becomes 20.
		CellEditorManager.registerEditor(Integer.class, new CellEditorFactory() {
			public CellEditor create() {
				return new SpinnerCellEditor() {
					public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected, final int row, final int column) {
						return super.getTableCellEditorComponent(table, value, isSelected, row, column);
					}

					public Object getCellEditorValue() {
						Object result = super.getCellEditorValue();
						Integer value = (Integer)result;
						if (value < 1) value = 1;
						else if (value > 20) value = 20;
						return value;
					}
				};
			}
		}, new EditorContext("LIMIT_1_TO_20"));

		// LIMIT_1_TO_96 clamps to 1..96, e.g. 100 becomes 96.
		CellEditorManager.registerEditor(Integer.class, new CellEditorFactory() {
			public CellEditor create() {
				return new SpinnerCellEditor() {
					public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected, final int row, final int column) {
						return super.getTableCellEditorComponent(table, value, isSelected, row, column);
					}

					public Object getCellEditorValue() {
						Object result = super.getCellEditorValue();
						Integer value = (Integer)result;
						if (value < 1) value = 1;
						else if (value > 96) value = 96;
						return value;
					}
				};
			}
		}, new EditorContext("LIMIT_1_TO_96"));

		// LIMIT_16_TO_1K clamps to 16..1000, e.g. 8 becomes 16 and 1024 becomes 1000.
		CellEditorManager.registerEditor(Integer.class, new CellEditorFactory() {
			public CellEditor create() {
				return new SpinnerCellEditor() {
					public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected, final int row, final int column) {
						return super.getTableCellEditorComponent(table, value, isSelected, row, column);
					}

					public Object getCellEditorValue() {
						Object result = super.getCellEditorValue();
						Integer value = (Integer)result;
						if (value < 16) value = 16;
						else if (value > 1000) value = 1000;
						return value;
					}
				};
			}
		}, new EditorContext("LIMIT_16_TO_1K"));

		// LIMIT_1_TO_10K clamps to 1..10000, e.g. 0 becomes 1.
		CellEditorManager.registerEditor(Integer.class, new CellEditorFactory() {
			public CellEditor create() {
				return new SpinnerCellEditor() {
					public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected, final int row, final int column) {
						return super.getTableCellEditorComponent(table, value, isSelected, row, column);
					}

					public Object getCellEditorValue() {
						Object result = super.getCellEditorValue();
						Integer value = (Integer)result;
						if (value < 1) value = 1;
						else if (value > 10000) value = 10000;
						return value;
					}
				};
			}
		}, new EditorContext("LIMIT_1_TO_10K"));

		// GROUP_SELECTOR uses a StringArrayComboBox whose popup is a RadioGroupPopupPanel for the
		// widget selected when the combo was built.
		CellEditorManager.registerEditor(String[].class, new ComboSelectorFactory(this), new EditorContext("GROUP_SELECTOR"));
		// MULTI_STATE_SELECTOR uses a button-only StringComboBox whose popup is a
		// MultiStateEditor.
		CellEditorManager.registerEditor(String.class, new StringComboFactory(this), new EditorContext("MULTI_STATE_SELECTOR"));
		// File pickers: EDITOR_FILE_CHOOSER uses pictureFileChooser, FileNameCellEditor.CONTEXT
		// uses imageFileChooser, and SOUND_FILE_SELECTOR uses soundFileChooser.
		CellEditorManager.registerEditor(String.class, new FileChooserFactory(this), new EditorContext("EDITOR_FILE_CHOOSER"));
		CellEditorManager.registerEditor(String.class, new ImageFileFactory(this), FileNameCellEditor.CONTEXT);
		CellEditorManager.registerEditor(String.class, new SoundFileFactory(this), new EditorContext("SOUND_FILE_SELECTOR"));
		
		// ABCDE gets the same plain check-box list editor as MULTIPLE_SELECTOR.
		CellEditorManager.registerEditor(String[].class, new CellEditorFactory() {
			public CellEditor create() {
				return new CheckBoxListComboBoxCellEditor();
			}
		}, new EditorContext("ABCDE"));

		// Builds a mask formatter that is not used further
		MaskFormatter formatter = null;
		try {
			formatter = new MaskFormatter("###-##-####");
			formatter.setValueContainsLiteralCharacters(false);
		} catch (ParseException e) {
		}

		// Text limiter

		class TextLimiter extends PlainDocument { 
			/**
			 * Upper bound on the document's total length in characters.
			 */
			private int maxLength;

			TextLimiter(int length) { 
				maxLength = length;
			}

			/**
			 * An insertion that would pass the limit is dropped whole, not cut. With 30 of 32
			 * characters present, pasting 5 inserts nothing while pasting 2 fills it; null text is
			 * ignored.
			 */
			public void insertString(int offs, String s, AttributeSet a) throws BadLocationException {
				if (s == null) return;
				if ((getLength() + s.length()) <= maxLength) super.insertString(offs, s, a); 
			} 
		} 

		// This single limiter document is given to every editor the factory creates, so those
		// editors share its text.
		TextLimiter limiter = new TextLimiter(32); // 32 characters is max for ObjectName
		EditorContext objectNameContext = new EditorContext("ObjectName"); 
		CellEditorManager.registerEditor(String.class,
				new CellEditorFactory() { 
					public CellEditor create() {
						TextFieldCellEditor cellEditor = new TextFieldCellEditor(String.class); 
						cellEditor.getTextField().setDocument(limiter); 
						return cellEditor; 
					} 
				}, objectNameContext);

		// TextLimiter_12 uses the same scheme with a 12-character limit and its own shared
		// document.
		TextLimiter shortLimiter = new TextLimiter(12);
		EditorContext textLimitContext = new EditorContext("TextLimiter_12");
		CellEditorManager.registerEditor(String.class, new CellEditorFactory() {
			public CellEditor create() {
				TextFieldCellEditor cellEditor = new TextFieldCellEditor(String.class);
				cellEditor.getTextField().setDocument(shortLimiter);
				return cellEditor;
			}
		}, textLimitContext);

		// FontName-Noneditable keeps the base font-name list and only turns off typing.
		CellEditorManager.registerEditor(String.class, new CellEditorFactory() {
			public CellEditor create() {
				return new FontNameCellEditor() {
					protected ListExComboBox createListComboBox(ComboBoxModel model, Class<?> type) {
						ListExComboBox comboBox = super.createListComboBox(model, type);
						comboBox.setEditable(false);
						return comboBox;
					}
				};
			}
		}, new EditorContext("FontName-Noneditable"));


		// Support adding enums into the table editor

		// Create a table cell converter and cell editor for this context.
		final EnumConverter result = new EnumConverter(Urgency.class);
		// Urgency gets an enum converter under the converter's context and an enum drop-down under
		// a context named by getName, so a property needs that context name to use it.
		ObjectConverterManager.registerConverter(result.getType(), result, result.getContext());
		CellEditorManager.registerEditor(result.getType(), new CellEditorFactory() {
			public CellEditor create() {
				return new EnumCellEditor(result);
			}
		}, new EditorContext(result.getName()));


		// Multiline editor for text properties


		CellEditorManager.registerEditor(String.class, new CellEditorFactory() {
			// Text: a multi-line editor that takes the table's colors and font and sets the value
			// before returning its scroll pane.
			public CellEditor create() {
				return new MultilineTableCellEditor() {
					@Override
					public java.awt.Component getTableCellEditorComponent(javax.swing.JTable table,
							Object value,
							boolean isSelected,
							int row,
							int column) {

						if (table != null) {
							JideSwingUtilities.installColorsAndFont(_textArea, table.getBackground(), table.getForeground(), table.getFont());
						}

						this.setCellEditorValue(value);

						if (table != null) {
							customizeTextArea();
						}

						// A non-zero editor style decides editability: 3 leaves the area editable,
						// any other non-zero value makes it read-only, and 0 leaves it unchanged.
						if (getTextArea() != null && getEditorStyle() != 0) {
							getTextArea().setEditable(getEditorStyle() == 3);
						}

						return _scrollPane;
					}
				};
			}
		}, new EditorContext("Text"));

		// Tree selector editor and converters for String[] and TreePath values

		CellEditorManager.registerEditor(String[].class, new CellEditorFactory() {
			// CheckBoxTreeComboBoxCellEditor.CONTEXT gets an editable check-box tree drop-down
			// with setSearchUserObjectToSelect turned on.
			public CellEditor create() {
				return new CheckBoxTreeComboBoxCellEditor() {
					@Override
					public ExComboBox createExComboBox() {
						ExComboBox comboBox = super.createExComboBox();
						((CheckBoxTreeExComboBox) comboBox).setSearchUserObjectToSelect(true);
						comboBox.setEditable(true);
						return comboBox;
					}
				};
			}
		}, CheckBoxTreeComboBoxCellEditor.CONTEXT);

		// String[] values are shown as text joined with "; ", so ["a","b"] becomes "a; b", and
		// reading that back gives the same two items.
		ObjectConverterManager.registerConverter(String[].class, new ObjectConverter() {
			@Override
			@SuppressWarnings("unchecked")
			public Object fromString(String str, ConverterContext context) {
				// Splits on ";", trims each piece and drops empty ones, so " a; ;b ;" gives
				// ["a","b"] and "" gives an empty array.
				return Stream.of(str.split(";"))
					.map(new Function<String, String>() {
						@Override
						public String apply(String t) {
							return t.trim();
						}
					})
					.filter(new Predicate<String>() {
						@Override
						public boolean test(String t) {
							return (!t.isEmpty());
						}
					})
					.toArray(String[]::new);
			}

			@Override
			public boolean supportFromString(String string, ConverterContext context) {
				return true;
			}

			@Override
			public boolean supportToString(Object object, ConverterContext context) {
				return true;
			}

			@SuppressWarnings("unchecked")
			@Override
			public String toString(Object object, ConverterContext context) {
				final Function<Object, String> toString = new Function<Object, String>() {
					@Override
					public String apply(Object t) {
						return t.toString();
					};
				};
				// length stays -1 unless the value is an array, which records its length. An empty
				// array therefore returns "", and a non-array falls to its own toString.
				int length = -1;
				if (object == null)
					return "";
				if ((object instanceof Object[]) && (length = ((Object[]) object).length) == 0)
					return "";

				if (length <= 0)
					return toString.apply(object);
				else {
					// Each element's toString is joined with "; ".
					return Stream.of(
								(Object[]) object)
							.map(toString)
							.collect(Collectors.joining("; "));
				}
			}
		});

		ObjectConverterManager.registerConverter(TreePath.class, new ObjectConverter() {
			@Override
			public String toString(Object object, ConverterContext context) {
				if (object instanceof TreePath) {
				}
				// TreePath text is the object's toString, or "" for null.
				return (object == null) ? "" : object.toString();
			}

			@Override
			public boolean supportToString(Object object, ConverterContext context) {
				return true;
			}

			@Override
			public Object fromString(String str, ConverterContext context) {
				if (str != null) {
					str = str.trim();
					// Text before the first "[" is dropped, so "Root [a,b]" is read as "[a,b]".
					int idx = str.indexOf("[");
					if (idx >= 0) {
						str = str.substring(idx);
					}
					if (str.startsWith("[") && str.endsWith("]")) {
						// The text inside the brackets is split on "," without trimming, so "[a,
						// b]" gives "a" and " b". Those strings themselves become the path
						// elements.
						String[] split = str.substring(1, str.length() - 1).split(",");
						Object[] path = new Object[split.length];
						for (int i = 0; i < path.length; i++) {
							path[i] = new DefaultMutableTreeNode(split[i]);
						}
						return new TreePath(split);
					}
				}
				// Null or unbracketed text yields null.
				return null;
			}

			@Override
			public boolean supportFromString(String string, ConverterContext context) {
				return true;
			}
		});

		// Use a multiline renderer for the value cell of the Text property

		propertyTable = new PropertyTable() {
			// The value column (index 1) of the row named "Text" gets a new
			// MultilineTableCellRenderer on each call; every other cell uses the default renderer.
			@Override
			public TableCellRenderer getCellRenderer(final int row, final int column) {
				Property property = getPropertyTableModel().getPropertyAt(row);
				if (property != null && "Text".equals(property.getName()) && column == 1) {
					return new MultilineTableCellRenderer();
				}
				else {
					return super.getCellRenderer(row, column);
				}
			}
		};
		// Preferred viewport of 400 by 600 pixels.
		propertyTable.setPreferredScrollableViewportSize(new Dimension(400, 600));

		// Allow searching nested property names
		new PropertyTableSearchable(propertyTable).setRecursive(true);
		// Alternating row stripes.
		propertyTable.setTableStyleProvider(new RowStripeTableStyleProvider());
		
		return propertyTable;
	}

	/**
	 * Repaints only; it neither rebuilds nor reloads the rows.
	 */
	public void refreshTable() {
		propertyTable.repaint();
	}

	/**
	 * Determines the editable status of all properties.
	 * Size, position and rotation are editable unless the widget is locked;
	 * all other properties keep their current editable status.
	 */
	public void updateEditability() {
		if (this.selectedWidget == null)
			return;

		boolean locked = this.selectedWidget.getGadgetData().isLocked();

		// Names of the lock-sensitive rows, taken from GadgetProperty through getName so they
		// compare with row names.
		List<String> unlockedEditProperties = Arrays.asList(
				GadgetProperty.WIDTH,
				GadgetProperty.HEIGHT,
				GadgetProperty.X_COORDINATE,
				GadgetProperty.Y_COORDINATE,
				GadgetProperty.GADGET_ROTATION)
			.stream()
			.map(GadgetProperty::getName)
			.collect(Collectors.toList());

		// Walks getOriginalProperties(true); each row it returns must be a TagProperty for the
		// cast to hold.
		for (TagProperty row : (List<TagProperty>) (List) this.propertyModel.getOriginalProperties(true)) {
			boolean rowEditable = true;
			boolean lockSensitive = unlockedEditProperties.contains(row.getName());
			if (!lockSensitive) {
				rowEditable = row.isEditable();
			}
			// Lock-sensitive rows start from true, so they are editable exactly when the widget is
			// unlocked. WIDTH, for example, turns read-only on lock and editable again on unlock;
			// other rows keep their flag.
			row.setEditable(rowEditable && (!locked || !lockSensitive));
		}
	}

	/**
	 * Stops the current cell edit, or cancels it if the value can't be committed.
	 */
	public void stopEditing() {
		TableCellEditor tce = this.propertyTable.getCellEditor();
		if (tce != null) {
			// stopCellEditing returns false when the value is refused, e.g. by
			// ValidatingSpinnerCellEditor. Cancelling then discards that value, so the table
			// always leaves edit mode.
			if (!tce.stopCellEditing()) {
				tce.cancelCellEditing();
			}
		}
	}

	/**
	 * Passes two values to the property model and ends the current edit.
	 */
	public void applyIntegerPair(final Integer[] pairedValues) {
		// Does nothing unless a cell is being edited; pairedValues needs at least two elements.
		if (this.propertyTable.isEditing()) {
			this.propertyModel.setPendingSelection(pairedValues[0], pairedValues[1]);
			// The pair is stored before editingStopped, which makes the table take the editor
			// value and close the editor; the selected widget is the event source.
			this.propertyTable.editingStopped(new ChangeEvent(this.selectedWidget));
		}
	}

	/**
	 * Empties the rows and drops the selection, so the next selectWidget call rebuilds rows for
	 * any widget, even the previous one.
	 */
	public void clearSelection() {
		this.propertyModel.setOriginalProperties(List.of());
		refreshTable();
		this.selectedWidget = null;
	}

	/**
	 * Selects the input GadgetBase and causes the property panel to refresh.
	 */
	public void selectWidget(final GadgetBase gadgetObject) {
		// If we are already showing the properties of the widget, don't do anything
		if (this.selectedWidget == gadgetObject && gadgetObject.isSelected()) {
			// Same widget and still selected, so the rows are already current.
			return;
		}
		// Stop editing the current widget, before changing the selected widget
		stopEditing();
		List selectedWidgets = HmiEditorWindow.getInstance().getSelectedWidgets();
		// An empty window selection leaves the previous widget and rows in place, although the
		// open edit has already ended.
		if (selectedWidgets.isEmpty())
			return;
		
		// Verify that the widget is actually selected.
		// Otherwise, just take the first item from the selected list.
		this.selectedWidget = 
			(gadgetObject.isSelected()) ? 
				gadgetObject :
				(selectedWidgets.isEmpty()) ? 
					null : (GadgetBase) selectedWidgets.get(0);

		// Builds a property row for each of the widget's properties
		List properties =
			(this.selectedWidget == null) ?
				List.of() :
				this.selectedWidget.getUserProperties().stream()
				.map(p -> p.createRow(selectedWidgets))
				.filter(Objects::nonNull)
				.collect(Collectors.toList());
		// Rows come from the chosen widget's user properties, or from the first window selection
		// when gadgetObject is not selected. Each createRow call gets the whole selection list,
		// and null rows are dropped.
		this.propertyModel.setOriginalProperties(properties);
		// Top-level rows are expanded so their child properties show.
		this.propertyTable.expandFirstLevel();
	}

	/**
	 * Enum given an EnumConverter and EnumCellEditor in createPropertyTable.
	 */
	protected static enum Urgency {
		Low, Normal, High, Urgent
	};

	/**
	 * Combo for String[] values used by GROUP_SELECTOR; as an inner class it reads the panel's
	 * selectedWidget when constructed.
	 */
	class StringArrayComboBox extends AbstractComboBox {
		/**
		 * Built once per combo, for the widget selected at that time, and returned for every popup
		 * request.
		 */
		private RadioGroupPopupPanel arrayPopup = null;

		public StringArrayComboBox() {
			super(0);
			setType(String[].class);
			initComponent();
			this.arrayPopup = new RadioGroupPopupPanel(selectedWidget);
		}

		public EditorComponent createEditorComponent() {
			// Editable combos get a text field; otherwise the value is only rendered.
			if (isEditable()) {
				return new DefaultTextFieldEditorComponent(this, getType());
			}
			else {
				return new DefaultRendererComponent(this, getType());
			}
		}

		public PopupPanel createPopupComponent() {
			return this.arrayPopup;
		}

		public AbstractButton createButtonComponent() {
			return new JideButton("...");
		}
	}

	/**
	 * String combo for MULTI_STATE_SELECTOR; it is constructed non-editable and always renders its
	 * value rather than offering a text field.
	 */
	class StringComboBox extends AbstractComboBox {
		private MultiStateEditor textPopup = null;

		public StringComboBox() {
			super(1);
			setType(String.class);
			initComponent();
			setEditable(false);
			// The MultiStateEditor popup is built once, for the widget selected when this combo is
			// constructed.
			textPopup = new MultiStateEditor(selectedWidget);
		}

		public EditorComponent createEditorComponent() {
			return new DefaultRendererComponent(this, getType());
		}

		public PopupPanel createPopupComponent() {
			return this.textPopup;
		}

		public AbstractButton createButtonComponent() {
			return new JideButton("...");
		}

	}

}
