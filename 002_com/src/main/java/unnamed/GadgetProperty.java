/*
 * Defines each row that a gadget property table can show, one enum constant per property, carrying
 * a display name, category, help text, value class, optional editor context and usually a
 * getter/setter pair on GadgetData. createRow builds a TagProperty row for the current selection,
 * giving tag properties their own combo editors and other properties their editor context.
 * readValue and writeValue move values between that row and the GadgetData of the selected
 * gadgets, and coerceToType reshapes single values and arrays on the way in. updateDependents adds
 * child rows chosen by a value, and applyRowValue pushes a value into a row found by display name.
 * Constants override these hooks where a property must clamp, validate, mirror into another
 * property or fire its own events, and the nested editors supply the filtered tag pickers.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HTMLEditorContent;
import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;
import com.renlalio.apps.ui.AutoCompleteBox;
import com.renlalio.apps.ui.FilteredDocument;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.hmi.GadgetData;
import com.renlalio.common.model.hmi.MultiStateData;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.jidesoft.combobox.ListExComboBox;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.CheckBoxListComboBoxCellEditor;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.FileNameCellEditor;
import com.jidesoft.grid.ListComboBoxCellEditor;
import com.jidesoft.grid.SpinnerCellEditor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.CellEditor;
import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.PopupMenuEvent;

import unnamed.GadgetLibrary.GadgetCategory;
import unnamed.GadgetLibrary.GadgetType;
import unnamed.WidgetPropertyModel.TagProperty;

public enum GadgetProperty {
	/**
	 * Built with the editable/setter constructor, so there is no GadgetData getter and common is
	 * false; readValue and writeValue are both overridden to work on the definition name of the
	 * first gadget, and the row is editable only for the two PID meter graph kinds tested in
	 * isEditable.
	 */
	THEME("Object Type", "Appearance", "Change the theme", String.class, PropertyDefaults.comboSelectorContext, (Predicate<GadgetBase>) null, GadgetBase::fireMorphed) {
		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createContextFrom(GadgetBase::getMeterGraphNames, PropertyDefaults.comboSelectorContext.getName(), rowValues);
		}

		@Override
		public Object readValue(List<GadgetBase> rowValues, TagProperty row) {
			// Only the first selected gadget is consulted; THEME is not common, so createRow
			// returns no row at all when more than one gadget is selected.
			return rowValues.get(0).getGadgetData().getDefinition();
		}

		@Override
		public void writeValue(List<GadgetBase> rowValues, TagProperty row, Object value) {
			// The value goes to fireMorphed without passing through coerceToType, so it must
			// already be the theme name string chosen in the combo.
			rowValues.get(0).fireMorphed((String)value);
		}

		@Override
		public boolean isEditable(List<GadgetBase> rowValues) {
			// An empty selection returns false here instead of reaching get(0).
			if (!rowValues.isEmpty()) {
				GadgetBase gadget = rowValues.get(0);
				return gadget.getGadgetKind() == GadgetType.METER_GRAPH_PID_BAR || gadget.getGadgetKind() == GadgetType.METER_GRAPH_PID_LINE;
			}

			return false;
		}
	},
	/**
	 * writeValue below truncates the name itself, whatever the ObjectName editor context allows,
	 * and replaces the base per-gadget loop with a write to the first gadget only.
	 */
	USER_DEF_NAME("Object Name", "Appearance", "User defined object name (32 characters max)", String.class,
			new EditorContext("ObjectName"), (Function<GadgetData, String>)GadgetData::getName, GadgetData::setName) {
		@Override
		public void writeValue(List<GadgetBase> rowValues, TagProperty row, Object value) {
			GadgetBase gadget = rowValues.get(0);
			GadgetData data = gadget.getGadgetData();
			String oldVal = data.getName();
			String text = (String)value;
			// Keeps at most 32 characters: a 40-character entry stores its first 32, a
			// 10-character entry is stored whole.
			String newVal = text.substring(0, Math.min(text.length(), 32));
			data.setName(newVal);
			// Fires "Gadge_Update_Tree" rather than the default "Gadge_Updated", with the old and
			// the truncated new name.
			gadget.firePropertyChange("Gadge_Update_Tree", oldVal, newVal);
		} 
	},
	/**
	 * Uses the getter/setter constructor, so the default readValue and writeValue apply; String
	 * gets no default editor context, so createRow sets none on this row.
	 */
	USER_DEF_COMMENT("Object Comment", "Appearance", "User defined object comment", String.class, GadgetData::getComment, GadgetData::setComment),
	/**
	 * The tag-types constructor marks this row tag-enabled, so createRow gives it a
	 * TagListCellEditor, or a MultiTagCellEditor for a multiple selection, in place of the
	 * INDICATOR_TAGS_DYNAMIC context.
	 */
	STATUS_INDICATOR_TAGS("Indicator Tag", "Appearance", "Tag that will set the light indicator", String[].class,
			new EditorContext("INDICATOR_TAGS_DYNAMIC"), DataArrayKind.BOOLEAN_IN.getDataTypes(), GadgetData::getSelectedStatusTagList, GadgetData::setSelectedStatusTagList) {
		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			// Offers the boolean input options of the first gadget, with its currently selected
			// indicator tag moved to the top by buildContextWithFirst.
			return createTagContext(GadgetBase::getBooleanInputOptions, GadgetBase::getSelectedStatusTagList, rowValues, "TAG_SELECTOR");
		}

		@Override 
		void firePropertyUpdate(GadgetBase gadget, Object oldVal, Object newVal) {
			// Both values are reduced to their first tag name before firing, so listeners get e.g.
			// "PumpOn" instead of a String array; the tag manager is then refreshed.
			super.firePropertyUpdate(gadget, firstString(oldVal), firstString(newVal));
			TagManager2.getInstance().fireRefresh();
		}
	},
	/**
	 * STATUS_STRING_TAGS, STATUS_READ_TAGS and STATUS_READ_TAGS_WITH_FLOAT share the display name
	 * "Read Tag" and the status-read accessors; they differ in the tag types recorded, the editor
	 * context and the option list.
	 */
	STATUS_STRING_TAGS("Read Tag", "Appearance", "Tag used to control the state of the object", Map.Entry.class,
			new EditorContext("READ_TAGS_STRING"), PropertyDefaults.StringOutTypes, GadgetData::getStatusReadSelectionAndTags, GadgetData::setStatusReadSelectionAndTags) {
		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createTagContext(GadgetBase::getStringOutputOptions, GadgetBase::getSelectedStatusReadTagList, rowValues, "READ_TAGS_STRING");
		}

		@Override
		public Object coerceToType(List<GadgetBase> rowValues, Object value, Class clazz) {
			// The base writeValue calls this with editorCls Map.Entry; a value that is not already
			// an entry is first coerced to String[] (a single name becomes a one-element array)
			// and then wrapped in a StatusReadEntry whose flag is true.
			return (value instanceof Map.Entry) ? value : new GadgetData.StatusReadEntry<>(super.coerceToType(rowValues, value, String[].class), true);
		}

		@Override
		void firePropertyUpdate(GadgetBase gadget, Object oldVal, Object newVal) {
			super.firePropertyUpdate(gadget, firstString(oldVal), firstString(newVal));
			TagManager2.getInstance().fireRefresh();
		}
	},
	STATUS_READ_TAGS("Read Tag", "Appearance", "Tag used to control the state of the object", Map.Entry.class,
			new EditorContext("READ_TAGS_DYNAMIC"), PropertyDefaults.IntegerOrBooleanTypes, GadgetData::getStatusReadSelectionAndTags, GadgetData::setStatusReadSelectionAndTags) {
		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			// Offers the analog input options of the first gadget while recording integer and
			// boolean types; the current read tag comes first.
			return createTagContext(GadgetBase::getAnalogInputOptions, GadgetBase::getSelectedStatusReadTagList, rowValues, "READ_TAGS_DYNAMIC");
		}

		@Override
		public Object coerceToType(List<GadgetBase> rowValues, Object value, Class clazz) {
			return (value instanceof Map.Entry) ? value : new GadgetData.StatusReadEntry<>(super.coerceToType(rowValues, value, String[].class), true);
		}

		@Override
		void firePropertyUpdate(GadgetBase gadget, Object oldVal, Object newVal) {
			super.firePropertyUpdate(gadget, firstString(oldVal), firstString(newVal));
			TagManager2.getInstance().fireRefresh();
		}
	},
	STATUS_READ_TAGS_WITH_FLOAT("Read Tag", "Appearance", "Tag used to control the state of the object", Map.Entry.class,
			new EditorContext("READ_TAGS_DYNAMIC_WITH_FLOAT"), PropertyDefaults.IntegerBooleanFloatTypes, GadgetData::getStatusReadSelectionAndTags, GadgetData::setStatusReadSelectionAndTags) {
		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			// Uses the full tag name list; apart from the context name and the recorded type list
			// it behaves like STATUS_READ_TAGS.
			return createTagContext(GadgetBase::getTagNames, GadgetBase::getSelectedStatusReadTagList, rowValues, "READ_TAGS_DYNAMIC_WITH_FLOAT");
		}

		@Override
		public Object coerceToType(List<GadgetBase> rowValues, Object value, Class clazz) {
			return (value instanceof Map.Entry) ? value : new GadgetData.StatusReadEntry<>(super.coerceToType(rowValues, value, String[].class), true);
		}

		@Override
		void firePropertyUpdate(GadgetBase gadget, Object oldVal, Object newVal) {
			super.firePropertyUpdate(gadget, firstString(oldVal), firstString(newVal));
			TagManager2.getInstance().fireRefresh();
		}
	},
	/**
	 * The extra true argument is the common flag, so VISIBLE still gets a row when several gadgets
	 * are selected.
	 */
	VISIBLE("Visible", "Appearance", "Set whether the object is visible", String.class, true, PropertyDefaults.comboSelectorContext, GadgetData::getVisibility, GadgetData::setVisibility) {
		@Override
		public void updateDependents(TagProperty row, Object oldVal, List<GadgetBase> rowValues) {
			if (GadgetBase.lessText.equals(oldVal)) {
				addChildRow(row, VISIBLE_BY_TAG, rowValues);
				addChildRow(row, UPPER_BOUND, rowValues);
			} else if (GadgetBase.greaterText.equals(oldVal)) {
				addChildRow(row, VISIBLE_BY_TAG, rowValues);
				addChildRow(row, LOWER_BOUND, rowValues);
			} else if (GadgetBase.rangeText.equals(oldVal)) {
				addChildRow(row, VISIBLE_BY_TAG, rowValues);
				addChildRow(row, VISIBLE_RANGE_OPTIONS, rowValues);
				addChildRow(row, UPPER_BOUND, rowValues);
				addChildRow(row, LOWER_BOUND, rowValues);
			} else if (GadgetBase.bitText.equals(oldVal)) {
				addChildRow(row, VISIBLE_BY_TAG, rowValues);
				addChildRow(row, VISIBLE_BIT, rowValues);
			}
		}

		// Once the mode is set, the tag row is cleared if the tag from getVisibleByTag no longer
		// fits. Boolean tags clear it for the three numeric modes, other tags clear it for
		// TAG_BIT_VALUE. A null or empty tag leaves it alone.
		@Override
		public void applyRowValue(TagProperty row, Object value, List<GadgetBase> rowValues) {
			super.applyRowValue(row, value, rowValues);
			GadgetBase gadget = rowValues.get(0);
			// The tag is read from GadgetData rather than from the tag row, so the check below
			// uses the stored tag even when no tag row is displayed.
			String tag = gadget.getGadgetData().getVisibleByTag();

			if (tag != null && !"".equals(tag)) {
				if (TagUtils.isBooleanTagNamed(tag)) {
					if (GadgetBase.lessText.equals(value) || GadgetBase.greaterText.equals(value) || GadgetBase.rangeText.equals(value))
						VISIBLE_BY_TAG.applyRowValue(row, "", rowValues);
				} else {
					if (GadgetBase.bitText.equals(value))
						VISIBLE_BY_TAG.applyRowValue(row, "", rowValues);
				}
			}
		}

		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createContextFrom(GadgetBase::getSpeedOptions, PropertyDefaults.comboSelectorContext.getName(), rowValues);
		} 
	},
	/**
	 * Mirrors VISIBLE for touchability, using the enable tag, ENABLE_BIT and getSpeedOptionsAlt;
	 * unlike VISIBLE it is built without the common flag, so a multiple selection gets no row.
	 */
	TOUCHABLE("Touchable", "Appearance", "Set whether the object is touchable", String.class,
			PropertyDefaults.comboSelectorContext, (Function<GadgetData, String>)GadgetData::getEnabled, GadgetData::setEnabled) {
		@Override
		public void updateDependents(TagProperty row, Object oldVal, List<GadgetBase> rowValues) {
			if (GadgetBase.lessText.equals(oldVal)) {
				addChildRow(row, TOUCHABLE_BY_TAG, rowValues);
				addChildRow(row, UPPER_BOUND, rowValues);
			} else if (GadgetBase.greaterText.equals(oldVal)) {
				addChildRow(row, TOUCHABLE_BY_TAG, rowValues);
				addChildRow(row, LOWER_BOUND, rowValues);
			} else if (GadgetBase.rangeText.equals(oldVal)) {
				addChildRow(row, TOUCHABLE_BY_TAG, rowValues);
				addChildRow(row, VISIBLE_RANGE_OPTIONS, rowValues);
				addChildRow(row, UPPER_BOUND, rowValues);
				addChildRow(row, LOWER_BOUND, rowValues);
			} else if (GadgetBase.bitText.equals(oldVal)) {
				addChildRow(row, TOUCHABLE_BY_TAG, rowValues);
				addChildRow(row, ENABLE_BIT, rowValues);
			}
		}

		@Override
		public void applyRowValue(TagProperty row, Object value, List<GadgetBase> rowValues) {
			// Same clearing rule as VISIBLE.applyRowValue, applied to the enable tag: a boolean
			// tag is cleared under the less, greater and range modes, a non-boolean tag under the
			// bit mode, and a null or empty tag is left alone.
			super.applyRowValue(row, value, rowValues);
			GadgetBase gadget = rowValues.get(0);
			String tag = gadget.getGadgetData().getEnableByTag();

			if (tag != null && !"".equals(tag)) {
				if (TagUtils.isBooleanTagNamed(tag)) {
					if (GadgetBase.lessText.equals(value) || GadgetBase.greaterText.equals(value) || GadgetBase.rangeText.equals(value))
						TOUCHABLE_BY_TAG.applyRowValue(row, "", rowValues);
				} else {
					if (GadgetBase.bitText.equals(value))
						TOUCHABLE_BY_TAG.applyRowValue(row, "", rowValues);
				}
			}
		}

		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createContextFrom(GadgetBase::getSpeedOptionsAlt, PropertyDefaults.comboSelectorContext.getName(), rowValues);
		}
	},
	/**
	 * The constructor supplies default contexts only for Boolean and Integer, so color constants
	 * built with the plain getter/setter constructor, like BACKGROUND_COLOR below, keep a null
	 * context and createRow sets none on them.
	 */
	FOREGROUND_COLOR("Color", "Appearance", "Foreground color", Color.class, PropertyDefaults.colorSelectorContext,
			(Function<GadgetData, Color>) GadgetData::getColorForeground, GadgetData::setColorForeground),
	BACKGROUND_COLOR("Background", "Appearance", "Background color", Color.class, GadgetData::getColorBackground, GadgetData::setColorBackground),
	RIBBON_COLOR("Frame Ribbon Color", "Appearance", "Frame Ribbon Color", Color.class, GadgetData::getColorRibbon, GadgetData::setColorRibbon),
	RIBBON_PLACEMENT("Frame Ribbon Placement", "Appearance", "Choose where the ribbon should appear on the frame", String.class,
			PropertyDefaults.comboSelectorContext, (Function<GadgetData, String>)GadgetData::getRibbonPlacement, GadgetData::setRibbonPlacement) {
		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createContextFrom(GadgetBase::getTopBottomOptions, PropertyDefaults.comboSelectorContext.getName(), rowValues);
		}
	},
	BORDER_COLOR("Border Color", "Appearance", "Border Color", Color.class, GadgetData::getColorBorder, GadgetData::setColorBorder),
	BORDER_THICKNESS("Border Thickness", "Appearance", "Border Thickness", Integer.class, new EditorContext("LIMIT_1_TO_8"),
			(Function<GadgetData, Integer>)GadgetData::getBorderThickness, GadgetData::setBorderThickness),
	/**
	 * BORDER_THICKNESS and LINE_THICKNESS read and write the same border thickness field under
	 * different labels.
	 */
	LINE_THICKNESS("Thickness", "Appearance", "Line Thickness", Integer.class, new EditorContext("LIMIT_1_TO_8"),
			(Function<GadgetData, Integer>)GadgetData::getBorderThickness, GadgetData::setBorderThickness),
	/**
	 * The null setter turns the base writeValue into a no-op, so the override is the only write
	 * path; the row is editable only while the gadget data is not locked.
	 */
	GADGET_ROTATION("Rotation", "Appearance", "Rotation", Integer.class, new EditorContext("ROT_SPINNER"),
			(Function<GadgetData, Integer>)GadgetData::getGadgetRotation, null) {
		@Override
		public void writeValue(List<GadgetBase> rowValues, TagProperty row, Object value) {
			// applyRotation stores the value modulo 360 on the first gadget and fires
			// "Gadge_Rotated" followed by a size change.
			applyRotation(rowValues, value, "Gadge_Rotated");
		}
		
		@Override
		public boolean isEditable(List<GadgetBase> rowValues) {
			return !rowValues.get(0).getGadgetData().isLocked();
		}
	},
	/**
	 * Shares the rotation field with GADGET_ROTATION but fires "Gadge_Resource_Update_Required",
	 * and keeps the default isEditable, which is always true here because no editable predicate
	 * was given.
	 */
	GADGET_GROUP_ROTATION("Group Rotation", "Appearance", "Gadget Group Rotation", Integer.class,
			GadgetData::getGadgetRotation, null) {
		@Override
		public void writeValue(List<GadgetBase> rowValues, TagProperty row, Object value) {
			applyRotation(rowValues, value, "Gadge_Resource_Update_Required");
		}
	},
	INCLUDE_SHADOW("Include Shadow", "Appearance", "Incluce Shadow", Boolean.class, GadgetData::getIncludeShadow, GadgetData::setIncludeShadow),
	WORD_WRAP("Word Wrap", "Appearance", "Whether to wrap text to the width of the object", Boolean.class, GadgetData::getWordWrap, GadgetData::setWordWrap),
	ITALIC("Italic", "Appearance", "Make font italic", Boolean.class, GadgetData::getItalic, GadgetData::setItalic),
	BOLD("Bold", "Appearance", "Make font bold", Boolean.class, GadgetData::getBold, GadgetData::setBold),
	INCLUDE_LEGEND("Include legend", "Appearance", "Include a graph legend", Boolean.class, GadgetData::getIncludeLegend, GadgetData::setIncludeLegend),
	/**
	 * Read-only while password mode is on; PASSWORD_MODE_OPTION also sets this row to false when
	 * that mode is switched on.
	 */
	DISPLAY_UNSIGNED_AS_HEX("Display unsigned as hex", "Appearance", "Use hex layout for keyboard. This will only apply to elements using unsigned integer tags", Boolean.class, GadgetData::getDisplayAsHex, GadgetData::setDisplayAsHex) {
		@Override
		public boolean isEditable(List<GadgetBase> rowValues) {
			return !rowValues.get(0).getGadgetData().getPasswordModeOption();
		}
	},
	SPINNER_BARS("Spinner Bars", "Appearance", "Number of spinner bars", String.class, PropertyDefaults.comboSelectorContext, (Function<GadgetData, String>)GadgetData::getSpinnerBar, GadgetData::setSpinnerBar) {
		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createContextFrom(GadgetBase::getNumberedOptions, PropertyDefaults.comboSelectorContext.getName(), rowValues);
		}
	},
	/**
	 * The null setter leaves the base write with nothing to do; writeValue below stores the option
	 * itself and handles the custom-image cleanup.
	 */
	FOREGROUND_OPTION("Style", "Appearance", "Choose a color or an image for the button states", String.class,
			new EditorContext("FOREGROUND_OPTION_SELECTOR"), (Function<GadgetData, String>)GadgetData::getForegroundOption, null) {
 
		@Override
		public void updateDependents(TagProperty row, Object selectedColor, List<GadgetBase> rowValues) {
			// The second parameter is the chosen foreground option, used as the key into the
			// push-button style map of the first gadget; a missing metrics object or key leaves
			// styleData null.
			GadgetBase gadget = rowValues.get(0);
			GadgetData gadgetData = gadget.getGadgetData();

			WidgetStyleMetrics metrics = gadget.getForegroundResources();
			StyleData styleData = null;

			if (metrics != null) {
				Map styles = metrics.getPushButtonStyles();
				styleData = (StyleData)styles.get(selectedColor);
			}

			// Tanks get fill, tank and stripe color rows only when the option names a known style;
			// a tank option with no matching style adds no child rows.
			if (gadget.getGadgetType() == GadgetCategory.TANKS) {
				if (styleData != null) {
					gadgetData.setEditorImageName(styleData.getEditorURL());
					addChildRow(row, FILL_COLOR, rowValues);
					addChildRow(row, TANK_COLOR, rowValues);
					addChildRow(row, STRIPE_COLOR, rowValues);
				}
			} else {
				if (styleData != null) {
					gadgetData.setEditorImageName(styleData.getEditorURL());
					addChildRow(row, TOGGLE_DOWN_COLOR, rowValues);
					addChildRow(row, TOGGLE_UP_COLOR, rowValues);
				} else {
					// No matching style means custom images: an editor image row plus two image
					// rows for a "Light" definition, or four, the lit variants included, for any
					// other definition.
					addChildRow(row, EDITOR_IMAGE, rowValues);

					if (gadgetData.getDefinition().equals("Light")) {
						addChildRow(row, IMAGE_FOREGROUND_PRESSED, rowValues);
						addChildRow(row, IMAGE_FOREGROUND, rowValues);
					} else {
						addChildRow(row, IMAGE_FOREGROUND_PRESSED, rowValues);
						addChildRow(row, IMAGE_FOREGROUND_PRESSED_LIT, rowValues);
						addChildRow(row, IMAGE_FOREGROUND, rowValues);
						addChildRow(row, IMAGE_FOREGROUND_LIT, rowValues);
					}
				}
			}

			// Resources are reloaded for every selected gadget, while the editor image name above
			// was set only on the first.
			for (GadgetBase aGadget : rowValues)
				ResourceManager.loadAll(aGadget);
		}

		@Override
		public void writeValue(List<GadgetBase> rowValues, TagProperty row, Object value) {
			GadgetBase gadget = rowValues.get(0);
			GadgetData gadgetData = gadget.getGadgetData();

			String oldVal = gadgetData.getForegroundOption();
			gadgetData.setForegroundOption((String)value);

			// STATUS_INDICATOR_TAGS is inserted into the list returned by getUserProperties once,
			// just after STATUS_READ_TAGS; if STATUS_READ_TAGS is absent, indexOf gives -1 and the
			// insert lands at index 0.
			List<GadgetProperty> props = gadget.getUserProperties();

			if (!props.contains(STATUS_INDICATOR_TAGS)) {
				props.add(props.indexOf(STATUS_READ_TAGS) + 1, STATUS_INDICATOR_TAGS);
			}

			// Leaving the custom image set, listeners are told twice: first with the old editor
			// image path, then, after the custom references are reset and resources reloaded, with
			// the list of the five previous image names.
			if ("Custom Image Set".equals(oldVal)) {
				gadget.firePropertyChange("Gadge_Resource_Update_Required", gadget.getEditorImagePath(), oldVal);

				List<String> oldImages = Arrays.asList(gadgetData.getEditorImageName(), gadgetData.getForegroundImageName(), gadgetData.getForegroundImageLitName(), gadgetData.getForegroundPressedImageLitName(), gadgetData.getForegroundPressedImageName());

				gadgetData.resetCustomImageReferences();

				ResourceManager.loadAll(gadget);

				gadget.firePropertyChange("Gadge_Resource_Update_Required", oldImages, oldVal);
			}

			// The new option is applied and announced only after any custom-image cleanup, and the
			// parent container is repainted last.
			gadget.applyForegroundOption((String)value);
			gadget.firePropertyChange("Gadge_Resource_Update_Required", (String)value, oldVal); 
			gadget.getParent().repaint();
		} 
	},
	BORDER_STYLE("Border Style", "Appearance", "Choose a border style for the frame. \nNote, the \"groove\" style will not appear on black borders", String.class,
			PropertyDefaults.comboSelectorContext, (Function<GadgetData, String>)GadgetData::getBorderStyle, GadgetData::setBorderStyle) {
		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createContextFrom(GadgetBase::getBorderStyleOptions, PropertyDefaults.comboSelectorContext.getName(), rowValues);
		}
	},
	/**
	 * Stores into the same border style field as BORDER_STYLE, but offers the dashed options
	 * instead of the border styles.
	 */
	LINE_STYLE("Line Style", "Appearance", "Choose a style for the line.", String.class, PropertyDefaults.comboSelectorContext,
			(Function<GadgetData, String>)GadgetData::getBorderStyle, GadgetData::setBorderStyle) {
		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createContextFrom(GadgetBase::getDashedBorderOptions, PropertyDefaults.comboSelectorContext.getName(), rowValues);
		}
	},
	FRAME_BACKGROUND_TYPE("Frame Background Type", "Appearance",
			"Choose a transparent frame, or a frame with a background color", String.class,
			PropertyDefaults.comboSelectorContext, (Function<GadgetData, String>)GadgetData::getFrameBackgroundType, GadgetData::setFrameBackgroundType) {
			@Override
			public void updateDependents(TagProperty property, Object value, List<GadgetBase> rowValues) {
				// Only the color choice adds the FRAME_BACKGROUND_COLOR child; any other choice
				// leaves the row without children.
				if (GadgetBase.colorText.equals(value))
					addChildRow(property, FRAME_BACKGROUND_COLOR, rowValues);
			}

			@Override
			public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
				return createContextFrom(GadgetBase::getTransparentColorOptions, PropertyDefaults.comboSelectorContext.getName(), rowValues);
			}
	},
	FRAME_BACKGROUND_COLOR("Frame Background Color", "Appearance", "Choose a transparent frame, or a frame with a background color", Color.class, PropertyDefaults.colorSelectorContext, (Function<GadgetData, Color>)GadgetData::getColorFrameBackground, GadgetData::setColorFrameBackground),
	/**
	 * Stored as a String[] of color names rather than a Color, through setForegounrdName.
	 */
	FOREGROUND_COLOR_LIMITED("Foreground (Red/Green)", "Appearance", "Foreground color (Red/Green)", String[].class,
			PropertyDefaults.colorSelectorContext, (Function<GadgetData, String[]>)GadgetData::getForegroundName, GadgetData::setForegounrdName) {
		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createContextFrom(GadgetBase::getColorOptions, PropertyDefaults.colorSelectorContext.getName(), rowValues);
		}
	},
	/**
	 * Built with only an editor context, so readValue returns null and the base writeValue does
	 * nothing for this row.
	 */
	STYLE_THEME("Style Selector", "Functionality", "Style drop-down", String[].class, PropertyDefaults.styleThemeContext),
	LABEL_TEXT("Label Text", "Appearance", "Set the label text", String.class, GadgetData::getLabel, GadgetData::setLabel),
	BARCODE_VALUE("Barcode Value", "Appearance", "Set the value of the barcode", String.class, GadgetData::getBarcodeValue, GadgetData::setBarcodeValue),
	BARCODE_FORMAT("Barcode Format", "Functionality", "Set the format of the barcode", String.class, PropertyDefaults.comboSelectorContext, (Function<GadgetData, String>)GadgetData::getBarcodeFormat, GadgetData::setBarcodeFormat) {
		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createContextFrom(GadgetBase::getColorOptionNames, PropertyDefaults.comboSelectorContext.getName(), rowValues);
		}
	},
	LABEL_TEXT_POSITION("Label Position", "Appearance", "Set the label text position", String.class,
			PropertyDefaults.comboSelectorContext, (Function<GadgetData, String>)GadgetData::getTextPosition, GadgetData::setTextPosition) {
		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createContextFrom(GadgetBase::getTopBottomRangeOptions, PropertyDefaults.comboSelectorContext.getName(), rowValues);
		}
	},
	/**
	 * Shares the text position field with LABEL_TEXT_POSITION but offers the navigation-link
	 * option list; it is the position row used under GAUGE_LABEL_TEXT_OPTIONS.
	 */
	ADVANCED_LABEL_TEXT_POSITION("Label Position", "Appearance", "Set the label text position", String.class,
		PropertyDefaults.comboSelectorContext, (Function<GadgetData, String>)GadgetData::getTextPosition, GadgetData::setTextPosition) {
		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createContextFrom(GadgetBase::getNavigationLinkOptions, PropertyDefaults.comboSelectorContext.getName(), rowValues);
		}
	},
	GAUGE_START_ANGLE("Start Angle", "Appearance", "The angle in degrees to start the gauge at, where 0 degrees starts at 3 o'clock with positive values going clockwise and negative values going counter-clockwise", Integer.class, GadgetData::getStartAngle, GadgetData::setStartAngle),
	GAUGE_END_ANGLE("End Angle", "Appearance", "The angle in degrees to end the gauge at, where 0 degrees starts at 3 o'clock with positive values going clockwise and negative values going counter-clockwise", Integer.class, GadgetData::getEndAngle, GadgetData::setEndAngle),
	GAUGE_VALUE_OFFSET_X("Value Label X Offset", "Appearance", "Set the horizontal offset of the value label as a percentage of the width of the gauge", Integer.class, GadgetData::getValueXOffset, GadgetData::setValueXOffset),
	GAUGE_VALUE_OFFSET_Y("Value Label Y Offset", "Appearance", "Set the vertical offset of the value label as a percentage of the height of the gauge", Integer.class, GadgetData::getValueYOffset, GadgetData::setValueYOffset),
	GAUGE_ORIENTATION_OPTIONS("Gauge Orientation", "Appearance", "Choose the orientation of the gauge.\nUp/Down refers to the arc of the gauge being above/below the horizontal. The start value will be on the left.\nLeft/Right refers to the arc of the gauge being to the left/right of the vertical. The start value will be on the bottom.\nFor custom orientation, specify start/end angles with values between -180 and 180, where 3 o'clock is 0.", String.class,
		PropertyDefaults.comboSelectorContext, (Function<GadgetData, String>)GadgetData::getGaugeOrientationOption, GadgetData::setGaugeOrientationOption) {
		// The angle and offset rows are added for every orientation value, not only for a custom
		// one.
		@Override
		public void updateDependents(TagProperty property, Object value, List<GadgetBase> rowValues) {
			addChildRow(property, GAUGE_START_ANGLE, rowValues);
			addChildRow(property, GAUGE_END_ANGLE, rowValues);
			addChildRow(property, GAUGE_VALUE_OFFSET_X, rowValues);
			addChildRow(property, GAUGE_VALUE_OFFSET_Y, rowValues);
		}

		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createContextFrom(GadgetBase::getPlumbingOptions, PropertyDefaults.comboSelectorContext.getName(), rowValues);
		}
		
		@Override
		public void writeValue(List<GadgetBase> rowValues, TagProperty row, Object value) {
			// Only delegates, so the base path coerces the value and writes it to each selected
			// gadget.
			super.writeValue(rowValues, row, value);
		}
	},
	LABEL_COLOR("Font Color", "Appearance", "Set the label text color", Color.class, GadgetData::getColorLabel, GadgetData::setColorLabel),
	TEXT_SPEED("Display Text Speed", "Appearance", "Set the text display speed. The value determines the time in seconds it takes for a single letter to move across the full width of the marquee.", Integer.class, new EditorContext("DIGIT_LIMIT_1_12"), 
		(Function<GadgetData, Integer>)GadgetData::getTextSpeed, GadgetData::setTextSpeed),
	GAUGE_VALUE_FONT_SIZE("Value Font Size", "Appearance", "Font size for the value reported by the gauge", Integer.class,
		new EditorContext("LIMIT_1_TO_96"), (Function<GadgetData, Integer>)GadgetData::getGaugeValueFontSize, GadgetData::setGaugeValueFontSize),
	GAUGE_VALUE_FONT_COLOR("Value Font Color", "Appearance", "Font color for the value reported by the gauge", Color.class,
		GadgetData::getColorGaugeValueFont, GadgetData::setColorGaugeValueFont),
	GAUGE_INTERVAL_FONT_SIZE("Interval Font Size", "Appearance", "Font size for the values shown at each tick", Integer.class,
		new EditorContext("LIMIT_1_TO_96"), (Function<GadgetData, Integer>)GadgetData::getGaugeIntervalFontSize, GadgetData::setGaugeIntervalFontSize),
	GAUGE_INTERVAL_FONT_COLOR("Interval Font Color", "Appearance", "Font color for the values shown at each tick", Color.class,
		GadgetData::getColorGaugeIntervalFont, GadgetData::setColorGaugeIntervalFont),
	LABEL_FONT_SIZE("Label Font Size", "Appearance", "Font size for the label", Integer.class,
		new EditorContext("LIMIT_1_TO_96"), (Function<GadgetData, Integer>)GadgetData::getTopTextFontSize, GadgetData::setTopTextFontSize),
	TABLE_FONT_SIZE("Font Size", "Appearance", "Font size for the alarm table", Integer.class,
		new EditorContext("LIMIT_1_TO_96"), (Function<GadgetData, Integer>)GadgetData::getTableFontSize, GadgetData::setTableFontSize),
	DISPLAY_UNIT("Unit", "Appearance", "Choose the unit for the value", String.class, GadgetData::getUnit, GadgetData::setUnit),
	AXIS_COLOR("Axis Color", "Appearance", "Choose the axis color", Color.class, GadgetData::getColorAxis, GadgetData::setColorAxis),
	TICK_COLOR("Tick Color", "Appearance", "Choose the tick color", Color.class, GadgetData::getColorTick, GadgetData::setColorTick),
	HOUR_HAND_COLOR("Hour Color", "Appearance", "Choose hour color", Color.class, GadgetData::getColorHourHand, GadgetData::setColorHourHand),
	MINUTE_HAND_COLOR("Minute Color", "Appearance", "Choose minunte color", Color.class, GadgetData::getColorMinuteHand, GadgetData::setColorMinuteHand),
	SECOND_HAND_COLOR("Second Color", "Appearance", "Choose second color", Color.class, GadgetData::getColorSecondHand, GadgetData::setColorSecondHand),
	START_VALUE("Start Value", "Appearance", "Choose the start value", Integer.class, GadgetData::getStartValue, GadgetData::setStartValue),
	END_VALUE("End Value", "Appearance", "Choose the end value", Integer.class, GadgetData::getEndValue, GadgetData::setEndValue),
	VALUE_INTERVAL(
			"Interval Distance",
			"Appearance",
			"Choose the minimum distance between intervals along the gauge. Higher values reduce the number of ticks shown, while lower values increase the number of ticks shown.",
			Integer.class, GadgetData::getValueInterval, GadgetData::setValueInterval),
	/**
	 * The editor lists the gadget's group names; writeValue stores through the radio-button
	 * selection field and fires with the raw value as the new value.
	 */
	WIDGET_GROUP(
			"Group",
			"Appearance",
			"The groups are used to group objects",
			String[].class,
			new EditorContext("GROUP_SELECTOR"),
			(Function<GadgetData, String[]>)GadgetData::getWidgetGroup, GadgetData::setWidgetGroup) {
		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createContextFrom(GadgetBase::getWidgetGroup, "GROUP_SELECTOR", rowValues);
		}
		
		@Override
		public void writeValue(List<GadgetBase> rowValues, TagProperty row, Object value) {
			// Returns at once on an empty selection, before get(0) is reached.
			if(rowValues.isEmpty()) return;
			
			GadgetBase gadget = rowValues.get(0);
			GadgetData gadgetData = gadget.getGadgetData();
			String oldVal = gadgetData.getRadioButtonSelection();
			// firstString keeps only the first entry: a two-name array stores its first name, and
			// an empty array or null stores the empty string.
			gadgetData.setRadioButtonSelection(firstString(value));
			this.firePropertyUpdate(gadget, oldVal, value);
		}
	},
	/**
	 * The cat field belongs to this constant and so is shared by every row of this property;
	 * createEditorContext and applyRowValue each reset it from the current mode before use.
	 */
	VISIBLE_BY_TAG("Visibility Tag", "Functionality", "Choose the tag to set visibility.", String.class, PropertyDefaults.tagSelectorContext, PropertyDefaults.AnyTagTypes, GadgetData::getVisibleByTag, GadgetData::setVisibleByTag) {
		private DataArrayKind cat = null;

		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			if (rowValues != null && rowValues.size() >= 1) {
				GadgetBase gadget = rowValues.get(0);
				String visibility = gadget.getGadgetData().getVisibility();
				// The numeric modes (less, greater, range) offer NUMBER_IN tags; every other mode,
				// bit included, offers BOOLEAN_IN tags.
				cat = Stream.of(GadgetBase.lessText, GadgetBase.greaterText, GadgetBase.rangeText)
					.anyMatch(s -> s.equals(visibility)) ? DataArrayKind.NUMBER_IN : DataArrayKind.BOOLEAN_IN;
			}

			return createTagContextForType(cat, GadgetBase::getVisibilityTypes, rowValues, "TAG_SELECTOR"); 
		}

		@Override
		public void applyRowValue(TagProperty row, Object value, List<GadgetBase> rowValues) {
			// The mode is taken from the value of the passed row's parent, not from GadgetData.
			AdcAbstractTag newTag = AdcSystem.getTagnameDictionary().getTagByName((String)value);
			TagProperty grandParent = (TagProperty)row.getParent();
			Object gparentValue = grandParent.getValue();

			boolean isNumeric = Stream.of(GadgetBase.lessText, GadgetBase.greaterText, GadgetBase.rangeText)
					.anyMatch(s -> s.equals(gparentValue));
			boolean isBit = GadgetBase.bitText.equals(gparentValue);

			if (isNumeric)
				cat = DataArrayKind.NUMBER_IN;
			else
				cat = DataArrayKind.BOOLEAN_IN;

			// A found tag is kept when it fits the mode: a boolean tag under a non-numeric mode,
			// any other tag under a non-bit mode. Example: a numeric tag under the bit mode, a
			// boolean tag under range, or a name the dictionary does not return, all set the row
			// to the empty string.
			if (newTag != null && (newTag.isBooleanTag() ? !isNumeric : !isBit)) {
				super.applyRowValue(row, value, rowValues);
			} else  {
				super.applyRowValue(row, "", rowValues);
			}
		} 
	},
	/**
	 * Same design as VISIBLE_BY_TAG for the touch tag, with its own cat field, the enabled mode
	 * and the TOUCH_BY_TAG_SELECTOR context.
	 */
	TOUCHABLE_BY_TAG("Touchable Tag", "Functionality", "Choose the tag to set object touchability.", String.class, new EditorContext("TOUCH_BY_TAG_SELECTOR"),
			PropertyDefaults.AnyTagTypes, GadgetData::getEnableByTag, GadgetData::setEnableByTag) {
		private DataArrayKind cat = null;

		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			if (rowValues != null && rowValues.size() >= 1) {
				GadgetBase gadget = rowValues.get(0);
				String enabled = gadget.getGadgetData().getEnabled();
				cat = Stream.of(GadgetBase.lessText, GadgetBase.greaterText, GadgetBase.rangeText)
					.anyMatch(s -> s.equals(enabled)) ? DataArrayKind.NUMBER_IN : DataArrayKind.BOOLEAN_IN;
			}

			return createTagContextForType(cat, GadgetBase::getEnabledTypes, rowValues, "TOUCH_BY_TAG_SELECTOR");
		}

		@Override
		public void applyRowValue(TagProperty row, Object value, List<GadgetBase> rowValues) {
			AdcAbstractTag newTag = AdcSystem.getTagnameDictionary().getTagByName((String)value);
			TagProperty grandParent = (TagProperty)row.getParent();
			Object gparentValue = grandParent.getValue();

			boolean isNumeric = Stream.of(GadgetBase.lessText, GadgetBase.greaterText, GadgetBase.rangeText)
					.anyMatch(s -> s.equals(gparentValue));
			boolean isBit = GadgetBase.bitText.equals(gparentValue);

			if (isNumeric)
				cat = DataArrayKind.NUMBER_IN;
			else
				cat = DataArrayKind.BOOLEAN_IN;

			// Same fit rule as VISIBLE_BY_TAG: a boolean tag under less, greater or range, a
			// non-boolean tag under bit, or a name the dictionary does not return, all store the
			// empty string.
			if (newTag != null && (newTag.isBooleanTag() ? !isNumeric : !isBit)) {
				super.applyRowValue(row, value, rowValues);
			} else {
				super.applyRowValue(row, "", rowValues);
			}
		} 
	},
	/**
	 * Reads the selected tag list but writes through setWriteTagList, the same accessor pair the
	 * write-tag constants use.
	 */
	DISPLAY_TAG("Read Tag", "Appearance", "Display the value of the tag", String[].class,
			new EditorContext("WRITE_TAGS_DYNAMIC"), PropertyDefaults.AnyTagTypes, GadgetData::getSelectedTagList, GadgetData::setWriteTagList) {
		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			// A multiple selection gets the multi-selector context; a single gadget gets the plain
			// tag selector, without the current tag being moved to the top.
			return createContextFrom(GadgetBase::getTagNames, rowValues.get(0).isMultipleSelection() ?
					PropertyDefaults.multipleSelectorContext.getName() : "TAG_SELECTOR", rowValues);
		}

		@Override
		public void writeValue(List<GadgetBase> rowValues, TagProperty row, Object value) {
			// The old value is captured before the write so the single event below can report old
			// and new first names.
			Object oldValue = readValue(rowValues, row);
			super.writeValue(rowValues, row, value);
			syncStatusRead(rowValues, row, value);
			// Fires once, with first names, by calling the base firePropertyUpdate directly; the
			// override below is empty, so the base writeValue loop fires nothing per gadget.
			super.firePropertyUpdate(rowValues.get(0), firstString(oldValue), firstString(value));
			TagManager2.getInstance().fireRefresh();
		}

		@Override 
		void firePropertyUpdate(GadgetBase gadget, Object oldVal, Object newVal) { } 
	},
	/**
	 * Offers all tag names while recording integer and boolean types; on/off value rows appear
	 * only for analog tags on route gadgets.
	 */
	WRITE_TAGS("Write Tag", "Appearance", "Tags associated with this object", String[].class, PropertyDefaults.tagSelectorContext, PropertyDefaults.IntegerOrBooleanTypes,
			GadgetData::getSelectedTagList, GadgetData::setWriteTagList) {
		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createTagContext(GadgetBase::getTagNames, GadgetBase::getSelectedTagList, rowValues, "TAG_SELECTOR");
		}

		@Override
		public void updateDependents(TagProperty row, Object newValue, List<GadgetBase> rowValues) {
			GadgetBase gadget = rowValues.get(0);

			// A null value or a multiple selection adds no child rows.
			if (newValue != null && !gadget.isMultipleSelection()) {
				AdcAbstractTag tag = TagUtils.getTagByName(firstString(newValue));

				if (tag != null && TagUtils.isAnalogTag(tag)) {
					if (gadget.isRoute()) {
						addChildRow(row, ON_VALUE, rowValues);
						addChildRow(row, OFF_VALUE, rowValues);
					}
				}
			}
		}

		@Override
		public void applyRowValue(TagProperty row, Object value, List<GadgetBase> rowValues) {
			super.applyRowValue(row, value, rowValues);
			// After the tag row is set, the on and off rows are set to 1 and 0; both are found by
			// name, so nothing happens to them when those child rows are absent.
			ON_VALUE.applyRowValue(row, 1, rowValues);
			OFF_VALUE.applyRowValue(row, 0, rowValues);
		}

		@Override
		public void writeValue(List<GadgetBase> rowValues, TagProperty row, Object newValue) {
			Object oldValue = readValue(rowValues, row);
			List<AdcDataOperand> writeTagList = rowValues.get(0).getGadgetData().getWriteTagList();
			AdcAbstractTag oldTag = writeTagList.isEmpty() ? null : writeTagList.get(0).getTag();
			AdcAbstractTag newTag = TagUtils.getTagByName(firstString(newValue));
			
			// On/off values are reset to 1.0 and 0.0 only when a previous write tag exists and the
			// type moves between numeric and float in either direction; a first assignment, with
			// an empty write list, leaves them alone.
			if (oldTag != null) {
				if (TagUtils.isNumericTag(newTag) && TagUtils.isFloatTag(oldTag)) {
					ON_VALUE.applyRowValue(row, 1.0f, rowValues);
					OFF_VALUE.applyRowValue(row, 0.0f, rowValues);
				} else if (TagUtils.isFloatTag(newTag) && TagUtils.isNumericTag(oldTag)) {
					ON_VALUE.applyRowValue(row, 1.0f, rowValues);
					OFF_VALUE.applyRowValue(row, 0.0f, rowValues);
				}
			}
			
			super.writeValue(rowValues, row, newValue);
			// Only a boolean or unresolved new tag is mirrored into the status read tag; an analog
			// write tag leaves the read tag as it was.
			if (newTag == null || TagUtils.isBooleanTag(newTag))
				syncStatusRead(rowValues, row, newValue);

			GadgetBase gadget = rowValues.get(0);
			String gadgetTag = firstString(oldValue);
			String newGadgetTag = firstString(newValue);

			// firstString returns "" for an empty value, so clearing the tag marks "" as used and
			// the old name as unused; an unchanged first name skips both calls.
			if (!gadgetTag.equals(newGadgetTag)) {
				gadget.setTagUsedByHmi(newGadgetTag, true);
				gadget.setTagUsedByHmi(gadgetTag, false);
			} 
			
			super.firePropertyUpdate(gadget, gadgetTag, newGadgetTag);
			TagManager2.getInstance().fireRefresh();
		}

		@Override void firePropertyUpdate(GadgetBase gadget, Object oldVal, Object newVal) { } 
	},
	/**
	 * Like WRITE_TAGS but float tags are accepted too: on/off rows appear for any numeric tag on a
	 * route gadget, and the value is always mirrored into the status read tag.
	 */
	WRITE_TAGS_WITH_FLOAT("Write Tag", "Appearance", "Tags associated with this object", String[].class, new EditorContext("WRITE_TAGS_DYNAMIC_FLOAT"),
			PropertyDefaults.IntegerBooleanFloatTypes, GadgetData::getSelectedTagList, GadgetData::setWriteTagList) {

		@Override
		public void updateDependents(TagProperty row, Object newValue, List<GadgetBase> rowValues) {
			GadgetBase gadget = rowValues.get(0);
			if (newValue == null || gadget.isMultipleSelection())
				return;
			
			AdcAbstractTag tag = TagUtils.getTagByName(firstString(newValue));
			if (tag != null && TagUtils.isNumericTag(tag)) {
				if (gadget.isRoute()) {
					addChildRow(row, ON_VALUE, rowValues);
					addChildRow(row, OFF_VALUE, rowValues);
				}
			}
		}

		@Override
		public void applyRowValue(TagProperty row, Object value, List<GadgetBase> rowValues) {
			super.applyRowValue(row, value, rowValues);
			ON_VALUE.applyRowValue(row, 1, rowValues);
			OFF_VALUE.applyRowValue(row, 0, rowValues);
		}

		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			// Keeps the current write tag first in the option list under the float-aware selector
			// type.
			return createTagContext(GadgetBase::getTagNames, GadgetBase::getSelectedTagList, rowValues, "WRITE_TAGS_DYNAMIC_FLOAT");
		}

		@Override
		public void writeValue(List<GadgetBase> rowValues, TagProperty row, Object value) {
			Object oldValue = readValue(rowValues, row);
			// Unlike WRITE_TAGS, every write is mirrored into the status read tag regardless of
			// the tag's type, and on/off values are not reset when the type changes.
			super.writeValue(rowValues, row, value);
			syncStatusRead(rowValues, row, value);
			GadgetBase gadget = rowValues.get(0);
			String gadgetTag = firstString(oldValue);
			String newGadgetTag = firstString(value);

			if (!gadgetTag.equals(newGadgetTag)) {
				gadget.setTagUsedByHmi(newGadgetTag, true);
				gadget.setTagUsedByHmi(gadgetTag, false);
			} 
			
			super.firePropertyUpdate(gadget, gadgetTag, newGadgetTag);
			TagManager2.getInstance().fireRefresh();
		}

		@Override void firePropertyUpdate(GadgetBase gadget, Object oldVal, Object newVal) { } 
	},
	/**
	 * String write tag: no on/off rows, applyRowValue only delegates, and every write is mirrored
	 * into the status read tag.
	 */
	WRITE_TAGS_STRING("Write Tag", "Appearance", "Tags associated with this object", String[].class, new EditorContext("WRITE_TAGS_DYNAMIC_STRING"),
			PropertyDefaults.StringOutTypes, GadgetData::getSelectedTagList, GadgetData::setWriteTagList) {
		@Override
		public void applyRowValue(TagProperty row, Object value, List<GadgetBase> rowValues) {
			super.applyRowValue(row, value, rowValues);
		}

		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createTagContext(GadgetBase::getTagNames, GadgetBase::getSelectedTagList, rowValues, "WRITE_TAGS_DYNAMIC_STRING");
		}

		@Override
		public void writeValue(List<GadgetBase> rowValues, TagProperty row, Object value) {
			Object oldValue = readValue(rowValues, row);
			// Same sequence as WRITE_TAGS_WITH_FLOAT: write, mirror, swap the used-tag flags when
			// the first name changes, fire once with first names, refresh.
			super.writeValue(rowValues, row, value);
			syncStatusRead(rowValues, row, value);
			GadgetBase gadget = rowValues.get(0);
			String gadgetTag = firstString(oldValue);
			String newGadgetTag = firstString(value);

			if (!gadgetTag.equals(newGadgetTag)) {
				gadget.setTagUsedByHmi(newGadgetTag, true);
				gadget.setTagUsedByHmi(gadgetTag, false);
			} 
			
			super.firePropertyUpdate(gadget, gadgetTag, newGadgetTag);
			TagManager2.getInstance().fireRefresh();
		}  

		@Override void firePropertyUpdate(GadgetBase gadget, Object oldVal, Object newVal) { } 
	},
	/**
	 * The undefined-state text gets font size handling, font color and background color rows; the
	 * size handling row shares its field with the off-text options.
	 */
	UNDEFINED_MULTISTATE_VALUE_TEXT("Undefined Multistate Text", "Functionality", "The text to display when a value is returned that is currently not in the value/text map for the multistate display. The text prompt will be followed with the numerical value", String.class,
			GadgetData::getUndefinedMultistateText, GadgetData::setUndefinedMultistateText) {
		@Override
		public void updateDependents(TagProperty row, Object newValue, List<GadgetBase> rowValues) {
			addChildRow(row, OFF_FONT_SIZE_HANDLING, rowValues);
			addChildRow(row, FONT_COLOR, rowValues);
			addChildRow(row, BACKGROUND_COLOR, rowValues);
		}
	},
	/**
	 * Built with only an editor context, so there is no accessor pair and both directions go
	 * through the overrides below.
	 */
	MULTI_STATE_VALUE("State Values", "Appearance", "Set the state values", String.class,
			new EditorContext("MULTI_STATE_SELECTOR")) {
		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			// The two state names here are fixed strings handed to the MULTI_STATE_SELECTOR
			// editor, not values read from the gadget.
			return new ConverterContext("MULTI_STATE_SELECTOR", new String[] {"State1", "State2"});
		}

		@Override
		public Object readValue(List<GadgetBase> rowValues, TagProperty row) {
			GadgetBase gadget = rowValues.get(0);
			GadgetData data = gadget.getGadgetData();
			LinkedList<MultiStateData> stateValues = data.getMultiStateValues();
			String[] strings = new String[stateValues.size()];

			// Returns the state ids as strings, e.g. states with ids 3 and 7 give ["3", "7"]; an
			// empty state list gives an empty list.
			for (int i = 0; i < stateValues.size(); ++i)
				strings[i] = "" + stateValues.get(i).getId();

			return Arrays.asList(strings);
		}

		@Override
		public void writeValue(List<GadgetBase> rowValues, TagProperty row, Object value) {
			GadgetBase gadget = rowValues.get(0);
			GadgetData data = gadget.getGadgetData();
			// Unlike readValue, which yields id strings, the written value must be the full
			// LinkedList of MultiStateData; it replaces the list on the first gadget and fires
			// with null as the old value.
			data.setMultiStateValues((LinkedList<MultiStateData>)value);
			gadget.firePropertyChange("Gadge_Updated", null, value);
		}  
	},
	/**
	 * The false argument is the common flag, so this row, like the other font size handling rows,
	 * is not built for a multiple selection.
	 */
	MULTI_STATE_FONT_SIZE_HANDLING(
			"Font Size Handling",
			"Appearance",
			"Set whether the font size of each state message should be determined automatically or manually entered (in the state values window)",
			String.class,
			false,
			PropertyDefaults.comboSelectorContext,
			GadgetData::getFontSizeHandling,
			GadgetData::setFontSizeHandling) {
		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createContextFrom(GadgetBase::getAutoManualOptions, PropertyDefaults.comboSelectorContext.getName(), rowValues);
		}
	},
	PLUMBING_COLOR_OPTION("Plumbing Color Option", "Appearance", "Set the color of the plumbing element", String.class, PropertyDefaults.comboSelectorContext, (Function<GadgetData, String>)GadgetData::getPlumbingColor, GadgetData::setPlumbingColor) {
		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createContextFrom(GadgetBase::getPlumbingColorOptions, PropertyDefaults.comboSelectorContext.getName(), rowValues);
		}
		
		@Override
		public void writeValue(List<GadgetBase> rowValues, TagProperty row, Object value) {
			GadgetBase gadget = rowValues.get(0);
			// Images are recolored before the stored color changes, so recolorImages runs while
			// GadgetData still holds the previous color; only the first gadget is recolored, while
			// the base write covers all.
			gadget.recolorImages(value);
			super.writeValue(rowValues, row, value);
		}
	},
	ACTION("Action", "Functionality", "Set: Set the assigned write tag, 1 in the case binary tags, or the assigned \"On\" value of an Integer tag\nReset: Set the assigned write tag, 0 in the case binary tags, or the assigned \"Off\" value of an Integer tag\nMomentary: Set the assigned write tag, and then immeadiately unset on release \nPulse On-Off: Set the assigned \"On\" value and then after the assigned pulse time set the \"Off\" value\nPulse Off-On: Set the assigned \"Off\" value and then after the assigned pulse time set the \"On\" value\n", String.class,
			PropertyDefaults.comboSelectorContext, (Function<GadgetData, String>)GadgetData::getAction, GadgetData::setAction) {
		// isEditable has a side effect: when a forward page is set, the action is forced to the
		// set text and the row reports not editable; FORWARD_TO_PAGE.applyRowValue applies the
		// same rule to the displayed rows.
		@Override
		public boolean isEditable(List<GadgetBase> rowValues) {
			GadgetBase gadget = rowValues.get(0);
			GadgetData data = gadget.getGadgetData();
			String str = data.getForwardPageURL();
			boolean isValid = str == null || str.isEmpty();

			if (!isValid) {
				data.setAction(GadgetBase.setText);
			}

			return isValid;
		}

		@Override
		public void updateDependents(TagProperty row, Object value, List<GadgetBase> rowValues) {
			GadgetBase gadget = rowValues.get(0);
			GadgetData data = gadget.getGadgetData();
			String str = data.getForwardPageURL();
			boolean isValid = str == null || str.isEmpty();

			// Pulse time is offered only for the two pulse actions and only while no forward page
			// is set.
			if (isValid && (GadgetBase.pulseOnOffText.equals(value) || GadgetBase.pulseOffOnText.equals(value))) {
				addChildRow(row, PULSE_TIME, rowValues);
			}
		}

		@Override
		public void applyRowValue(TagProperty row, Object value, List<GadgetBase> rowValues) {
			super.applyRowValue(row, value, rowValues);
			// The behavior row is found by display name starting from this row; when it is absent
			// the action is set and nothing else changes.
			TagProperty behaviorRow = row.findByName(BEHAVIOR.getName());

			if (behaviorRow != null) {
				// Momentary locks BEHAVIOR to the momentary option and makes its row read-only;
				// any other action makes the behavior row editable again without changing its
				// value.
				boolean isNavValue = GadgetBase.momentaryText.equals(value);

				if (isNavValue) {
					BEHAVIOR.applyRowValue(behaviorRow, GadgetBase.momentaryOption, rowValues);
				}

				behaviorRow.setEditable(!isNavValue);
			}
		}

		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createContextFrom(GadgetBase::getSetTextOptions, PropertyDefaults.comboSelectorContext.getName(), rowValues);
		}
	},
	TRAFFIC_LIGHT_OPTIONS("Traffic Light Option", "Functionality", "How to set the traffic light:\n"
					+ "Tag Option: sets the traffic light using a binary tag for each light.\n"
					+ "Range Option: Choose a single integer tag, and then set the yellow min/max values for that tag. \n"
					+ "Values above yellow max-will turn the light red, and values below yellow-min will turn the light green ", String.class,
			PropertyDefaults.comboSelectorContext, (Function<GadgetData, String>)GadgetData::getTrafficLightOption, GadgetData::setTrafficLightOption) {
		@Override
		public void updateDependents(TagProperty row, Object value, List<GadgetBase> rowValues) {
			// The range option shows one monitored tag with yellow min and max, in that order; any
			// other value shows one tag per light, green, yellow, then red.
			if (GadgetBase.rangeOptionText.equals(value)) {
				addChildRow(row, TRAFFIC_RANGE_TAG, rowValues);
				addChildRow(row, YELLOW_MIN_VALUE, rowValues);
				addChildRow(row, YELLOW_MAX_VALUE, rowValues);
			} else {
				addChildRow(row, TRAFFIC_GREEN_TAG, rowValues);
				addChildRow(row, TRAFFIC_YELLOW_TAG, rowValues);
				addChildRow(row, TRAFFIC_RED_TAG, rowValues);
			}
		}

		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createContextFrom(GadgetBase::getTagRangeOptions, PropertyDefaults.comboSelectorContext.getName(), rowValues);
		}
	},
	YELLOW_MIN_VALUE("Yellow Min Value", "Functionality", "Choose the max value for yellow", Integer.class,
			SpinnerCellEditor.CONTEXT, (Function<GadgetData, Integer>)GadgetData::getYellowMinValue, GadgetData::setYellowMinValue),
	YELLOW_MAX_VALUE("Yellow Max Value", "Functionality", "Choose the max value for yellow", Integer.class,
			SpinnerCellEditor.CONTEXT, (Function<GadgetData, Integer>)GadgetData::getYellowMaxValue, GadgetData::setYellowMaxValue),
	/**
	 * The light and range tags use the tag-types constructor with AnyTagTypes, so createRow gives
	 * each a tag combo editor, and their option list is every tag name.
	 */
	TRAFFIC_RED_TAG("Red Light Tag", "Functionality", "Choose a binary tag to set the red light", String[].class,
			new EditorContext("RED_LIGHT_TAG"), PropertyDefaults.AnyTagTypes, GadgetData::getTrafficRedTagValue, GadgetData::setTrafficRedTagValue) {
		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createContextFrom(GadgetBase::getTagNames, "RED_LIGHT_TAG", rowValues);
		}
	},
	TRAFFIC_YELLOW_TAG("Yellow Light Tag", "Functionality", "Choose a binary tag to set the yellow light", String[].class,
			new EditorContext("YELLOW_LIGHT_TAG"), PropertyDefaults.AnyTagTypes, GadgetData::getTrafficYellowTagValue, GadgetData::setTrafficYellowTagValue) {
		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createContextFrom(GadgetBase::getTagNames, "YELLOW_LIGHT_TAG", rowValues);
		}
	},
	TRAFFIC_GREEN_TAG("Green Light Tag", "Functionality", "Choose a binary tag to set the green light", String[].class,
			new EditorContext("GREEN_LIGHT_TAG"), PropertyDefaults.AnyTagTypes, GadgetData::getTrafficGreenTagValue, GadgetData::setTrafficGreenTagValue) {
		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createContextFrom(GadgetBase::getTagNames, "GREEN_LIGHT_TAG", rowValues);
		}
	},
	TRAFFIC_RANGE_TAG("Tag to Monitor", "Functionality", "Choose a integer tag to monitor in the traffic light", String[].class,
			new EditorContext("TAG_TO_MONITOR"), PropertyDefaults.AnyTagTypes, GadgetData::getTrafficRangeTagValue, GadgetData::setTrafficRangeTagValue) {
		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createContextFrom(GadgetBase::getTagNames, "TAG_TO_MONITOR", rowValues);
		}
	},
	DETAIL_ROW_COUNT("Number of Detail Rows", "Functionality", "Number of detail rows to include on-screen", Integer.class, new EditorContext("INTEGER_COMBO_SELECTOR"),
			(Function<GadgetData, Integer>)GadgetData::getDetailRowCount, GadgetData::setDetailRowCount) {
		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			// Offers 1 through 5, the same range readValue clamps to.
			return new ConverterContext("INTEGER_COMBO_SELECTOR", new Integer[] {1, 2, 3, 4, 5});
		}

		@Override
		public Object readValue(List<GadgetBase> rowValues, TagProperty row) {
			GadgetData gdata = rowValues.get(0).getGadgetData();
			Integer val = gdata.getDetailRowCount();

			// Out-of-range stored counts are corrected on read and written back: 0 becomes 1, 9
			// becomes 5.
			if (val < 1) {
				gdata.setDetailRowCount(val = 1);
			} else if (val > 5) {
				gdata.setDetailRowCount(val = 5);
			}

			return val;
		}
	},
	TOGGLEABLE("Can be Toggled", "Functionality", "Can the table be toggled between summary and detail modes",
			Boolean.class, GadgetData::getAlarmToggleable, GadgetData::setAlarmToggleable),
	DETAIL_MODE(
			"Show Alarm Details",
			"Functionality",
			"Initialize the table in detail mode, if unchecked the table will be initialized in summary mode. Note: If \"Can be Toggled\" is selected, the user can switch between modes by tapping on it",
			Boolean.class, GadgetData::getAlarmDetailMode, GadgetData::setAlarmDetailMode),
	/**
	 * Has no getter, setter or context, so all access goes through the overrides below; rows are
	 * created by TRI_STATE_VALUE with a ": State n" name suffix.
	 */
	TRI_STATE_LABEL_VALUE("Label Value", "Appearance", "Set the label to display at the current position", String.class) {
		@Override
		public Object readValue(List<GadgetBase> rowValues, TagProperty row) {
			String name = row.getName();
			// The position is the text after the last space of the row name, e.g. "Label Value:
			// State 2" gives 2; a name not ending in a number throws NumberFormatException.
			Integer positionVal = Integer.valueOf(name.substring(name.lastIndexOf(" ") + 1, name.length()));
			String val = "";

			// Every selected gadget gets an empty label stored for a missing position, but the
			// value returned is that of the last gadget in the list.
			for (GadgetBase gadget : rowValues) {
				GadgetData gdata = gadget.getGadgetData();
				val = gdata.getStateLabelMap().get(positionVal);

				if (val == null) {
					gdata.getStateLabelMap().put(positionVal, val = "");
				}
			}

			return val;
		}

		@Override
		public void writeValue(List<GadgetBase> rowValues, TagProperty row, Object value) {
			String name = row.getName();
			Integer positionNbr = Integer.valueOf(name.substring(name.lastIndexOf(" ") + 1, name.length()));
			Map<Integer, String> map = rowValues.get(0).getGadgetData().getStateLabelMap();
			String oldValue = map.get(positionNbr);
			// Only the first gadget's map changes; a String[] stores its first entry and any other
			// non-string value stores the empty string, through firstString.
			map.put(positionNbr, firstString(value));

			firePropertyUpdate(rowValues.get(0), oldValue, value);
		}
	},
	/**
	 * The three nulls select the tag-types constructor, so isTagEnabled is true for this row,
	 * while newTagTypes stays null and createRow simply applies the spinner context.
	 */
	TRI_STATE_TAG_VALUE("State Value", "Appearance", "Set the tag value to set at the current position", Integer.class, SpinnerCellEditor.CONTEXT,
			null, null, null) {
		@Override
		public Object readValue(List<GadgetBase> rowValues, TagProperty row) {
			String name = row.getName();
			Integer positionVal = Integer.valueOf(name.substring(name.lastIndexOf(" ") + 1, name.length()));
			Integer val = null;

			for (GadgetBase gadget : rowValues) {
				GadgetData gdata = gadget.getGadgetData();
				Map<Integer, Integer> map = gdata.getStateValueMap();
				val = map.get(positionVal);

				if (val == null) {
					// A missing value defaults to the position itself and is stored, so state 3
					// starts at 3.
					map.put(positionVal, val = positionVal);
				}
			}

			return val;
		}

		@Override
		public void writeValue(List<GadgetBase> rowValues, TagProperty row, Object value) {
			String name = row.getName();
			Integer position = Integer.valueOf(name.substring(name.lastIndexOf(" ") + 1, name.length()));
			Map<Integer, Integer> map = rowValues.get(0).getGadgetData().getStateValueMap();
			Integer oldValue = map.get(position);
			// The value must be an Integer; only the first gadget's map is updated before the
			// event fires.
			map.put(position, (Integer)value);

			firePropertyUpdate(rowValues.get(0), oldValue, value);
		}
	},
	TRI_STATE_VALUE("Tri-State Values", "Appearance", "Set the tri-state values", String.class) {
		@Override
		public void updateDependents(TagProperty row, Object value, List<GadgetBase> rowValues) {
			// Adds six rows, a label and a value for each of states 1 to 3 in that order; the
			// suffix becomes part of each row name and is what their readValue and writeValue
			// parse.
			for (int i = 1; i <= 3; ++i) {
				addChildRowNamed(row, TRI_STATE_LABEL_VALUE, ": State " + i, rowValues);
				addChildRowNamed(row, TRI_STATE_TAG_VALUE, ": State " + i, rowValues);
			}
		}

		@Override
		public Object readValue(List<GadgetBase> rowValues, TagProperty row) {
			// The parent row holds no value of its own and always reads as empty.
			return "";
		}
	},
	/**
	 * Header row that is never editable; its seven on-text children are added for any value, in
	 * display order.
	 */
	ON_TEXT_OPTIONS("On Text Options", "Appearance", "Set Text Options", String.class) {
		@Override
		public boolean isEditable(List<GadgetBase> rowValues) {
			return false;
		}

		@Override
		public void updateDependents(TagProperty row, Object value, List<GadgetBase> rowValues) {
			addChildRow(row, TOGGLE_ON_TEXT, rowValues);
			addChildRow(row, ON_FONT_SIZE_HANDLING, rowValues);
			addChildRow(row, ON_TEXT_FONT_COLOR, rowValues);
			addChildRow(row, ON_TEXT_FONT_NAME, rowValues);
			addChildRow(row, ON_HORIZ_TEXT_FONT_ALIGNMENT, rowValues);
			addChildRow(row, ON_VERT_TEXT_FONT_ALIGNMENT, rowValues);
			addChildRow(row, ON_TEXT_WORD_WRAP, rowValues);
		}
	},
	/**
	 * Same header for the off text, adding the seven off-text rows.
	 */
	OFF_TEXT_OPTIONS("Off Text Options", "Appearance", "Set Text Options", String.class) {
		@Override
		public boolean isEditable(List<GadgetBase> rowValues) {
			return false;
		}

		@Override
		public void updateDependents(TagProperty row, Object value, List<GadgetBase> rowValues) {
			addChildRow(row, TOGGLE_OFF_TEXT, rowValues);
			addChildRow(row, OFF_FONT_SIZE_HANDLING, rowValues);
			addChildRow(row, OFF_TEXT_FONT_COLOR, rowValues);
			addChildRow(row, OFF_TEXT_FONT_NAME, rowValues);
			addChildRow(row, OFF_HORIZ_TEXT_FONT_ALIGNMENT, rowValues);
			addChildRow(row, OFF_VERT_TEXT_FONT_ALIGNMENT, rowValues);
			addChildRow(row, OFF_TEXT_WORD_WRAP, rowValues);
		}
	},
	/**
	 * Progress label header; its eight children are always added, and BOLD here is the same
	 * constant, and field, as the top-level bold row.
	 */
	PROGRESS_LABEL_TEXT_OPTIONS("Label Text Options", "Appearance", "Set options for the text overlay on the bar", String.class) {
		@Override
		public void updateDependents(TagProperty row, Object value, List<GadgetBase> rowValues) {
			addChildRow(row, PROGRESS_LABEL_STYLE, rowValues);
			addChildRow(row, LABEL_FONT_COLOR, rowValues);
			addChildRow(row, LABEL_FONT_NAME, rowValues);
			addChildRow(row, LABEL_FONT_SIZE_HANDLING, rowValues);
			addChildRow(row, LABEL_HORIZ_FONT_ALIGNMENT, rowValues);
			addChildRow(row, LABEL_VERT_FONT_ALIGNMENT, rowValues);
			addChildRow(row, BOLD, rowValues);
			addChildRow(row, ROTATE_LABEL_WITH_OBJECT, rowValues);
		}
	},
	REVERSE_DIRECTION("Reverse Direction", "Appearance", "Reverse the direction of the bar's movement and divisions (if applicable)", Boolean.class,
			BooleanCheckBoxCellEditor.CONTEXT, (Function<GadgetData, Boolean>)GadgetData::getReverseDirection, GadgetData::setReverseDirection),
	SHOW_DIVISIONS("Show Divisions", "Appearance", "Set whether to show divisions along the length of the bar", Boolean.class,
			BooleanCheckBoxCellEditor.CONTEXT, (Function<GadgetData, Boolean>)GadgetData::getShowDivisions, GadgetData::setShowDivisions) {
		@Override
		public void updateDependents(TagProperty row, Object value, List<GadgetBase> rowValues) { 
			// Division rows appear only for a Boolean true; null or false adds none.
			if (value instanceof Boolean && (Boolean)value) {
				addChildRow(row, MAJOR_DIVISIONS, rowValues);
				addChildRow(row, MINOR_DIVISIONS, rowValues);
				addChildRow(row, DIVISION_COLOR, rowValues);
				addChildRow(row, DIVISION_FONT_SIZE, rowValues);
			}
		}
	},
	/**
	 * Groups the rows shown next to a gauge; its font name and size handling rows reuse the
	 * off-text font fields.
	 */
	GAUGE_LABEL_TEXT_OPTIONS("Label Text Options", "Appearance", "Set options for the text adjacent to the gauge", String.class) {
		@Override
		public void updateDependents(TagProperty row, Object value, List<GadgetBase> rowValues) {
			addChildRow(row, LABEL_TEXT, rowValues);
			addChildRow(row, ADVANCED_LABEL_TEXT_POSITION, rowValues);
			addChildRow(row, LABEL_COLOR, rowValues);
			addChildRow(row, GAUGE_LABEL_FONT_NAME, rowValues);
			addChildRow(row, GAUGE_LABEL_FONT_SIZE_HANDLING, rowValues);
		}
	},
	PROGRESS_LABEL_STYLE("Label Format", "Appearance", "The format to use for the label. Note that if 'Progress Value' is set to 'Directly from CPU Tag', then the value of 'max' is 100.", String.class,
			PropertyDefaults.comboSelectorContext, (Function<GadgetData, String>)GadgetData::getProgressLabelStyle, GadgetData::setProgressLabelStyle) {
		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createContextFrom(GadgetBase::getBorderOptions, PropertyDefaults.comboSelectorContext.getName(), rowValues);
		}
	},
	/**
	 * Shares its field with OFF_FONT_SIZE_HANDLING, and a manual choice adds OFF_TEXT_FONT_SIZE,
	 * so gauge labels and off text share one font size.
	 */
	GAUGE_LABEL_FONT_SIZE_HANDLING(
			"Font Size Handling",
			"Appearance",
			"Set whether the label's font size should be determined automatically or manually entered",
			String.class,
			false,
			PropertyDefaults.comboSelectorContext,
			GadgetData::getOffFontSizeHandling, GadgetData::setOffFontSizeHandling) { 

		@Override
		public void updateDependents(TagProperty row, Object value, List<GadgetBase> rowValues) {
			if (GadgetBase.manualText.equals(value)) {
				addChildRow(row, OFF_TEXT_FONT_SIZE, rowValues);
			}
		}

		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createContextFrom(GadgetBase::getAutoManualOptions, PropertyDefaults.comboSelectorContext.getName(), rowValues);
		}
	},
	GAUGE_LABEL_FONT_NAME("Font Name", "Appearance", "Choose the Font", String.class,
			PropertyDefaults.comboSelectorContext, (Function<GadgetData, String>)GadgetData::getOffTextFontName, GadgetData::setOffTextFontName) {
		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createContextFrom(GadgetBase::getFontOptions, PropertyDefaults.comboSelectorContext.getName(), rowValues);
		}
	},
	/**
	 * The toggle color rows are added by FOREGROUND_OPTION for non-tank gadgets whose option
	 * matches a style.
	 */
	TOGGLE_UP_COLOR("Off Color", "Appearance", "Choose the color for the toggle off position", Color.class, GadgetData::getColorToggleOff, GadgetData::setColorToggleOff),
	TOGGLE_DOWN_COLOR("On Color", "Appearance", "Choose the color for the toggle on position", Color.class, GadgetData::getColorToggleOn, GadgetData::setColorToggleOn),
	ON_HORIZ_TEXT_FONT_ALIGNMENT("Horizontal Alignment", "Appearance", "Horizontal Alignment", String.class, PropertyDefaults.comboSelectorContext,
			(Function<GadgetData, String>)GadgetData::getOnHorizFontAlignment, GadgetData::setOnHorizFontAlignment) {
		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createContextFrom(GadgetBase::getHorizontalAlignOptions, PropertyDefaults.comboSelectorContext.getName(), rowValues);
		}
	},
	ON_VERT_TEXT_FONT_ALIGNMENT("Vertical Alignment", "Appearance", "Vertical Alignment", String.class, PropertyDefaults.comboSelectorContext,
			(Function<GadgetData, String>)GadgetData::getOnVertFontAlignment, GadgetData::setOnVertFontAlignment) {
		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createContextFrom(GadgetBase::getVerticalAlignOptions, PropertyDefaults.comboSelectorContext.getName(), rowValues);
		}
	},
	ON_TEXT_FONT_COLOR("Font Color", "Appearance", "Font Color", Color.class,
			FileNameCellEditor.CONTEXT, (Function<GadgetData, Color>)GadgetData::getOnTextColorFont, GadgetData::setOnTextColorFont),
	ON_TEXT_FONT_NAME("Font Name", "Appearance", "Choose the Font", String.class, PropertyDefaults.comboSelectorContext,
			(Function<GadgetData, String>)GadgetData::getOnTextFontName, GadgetData::setOnTextFontName) {
		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createContextFrom(GadgetBase::getFontOptions, PropertyDefaults.comboSelectorContext.getName(), rowValues);
		}
	},
	ON_TEXT_FONT_SIZE("Font Size", "Appearance", "Font Sizes", Integer.class,
			new EditorContext("LIMIT_1_TO_96"), (Function<GadgetData, Integer>)GadgetData::getOnTextFontSize, GadgetData::setOnTextFontSize),
	ON_TEXT_WORD_WRAP("Word Wrap", "Appearance", "Whether to wrap text to the width of the object", Boolean.class,
		GadgetData::getOnTextWordWrap, GadgetData::setOnTextWordWrap),
	ON_FONT_SIZE_HANDLING(
			"Font Size Handling",
			"Appearance",
			"Set whether font size should be determined automatically or manually entered",
			String.class,
			false,
			PropertyDefaults.comboSelectorContext,
			GadgetData::getOnFontSizeHandling,
			GadgetData::setOnFontSizeHandling) {
		@Override
		public void updateDependents(TagProperty row, Object value, List<GadgetBase> rowValues) {
			if (GadgetBase.manualText.equals(value)) {
				addChildRow(row, ON_TEXT_FONT_SIZE, rowValues);
			}
		}

		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createContextFrom(GadgetBase::getAutoManualOptions, PropertyDefaults.comboSelectorContext.getName(), rowValues);
		}
	},
	OFF_HORIZ_TEXT_FONT_ALIGNMENT("Horizontal Alignment", "Appearance", "Horizontal Alignment", String.class, PropertyDefaults.comboSelectorContext,
			(Function<GadgetData, String>)GadgetData::getOffHorizFontAlignment, GadgetData::setOffHorizFontAlignment) {
		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createContextFrom(GadgetBase::getHorizontalAlignOptions, PropertyDefaults.comboSelectorContext.getName(), rowValues);
		}
	},
	OFF_VERT_TEXT_FONT_ALIGNMENT("Vertical Alignment", "Appearance", "Vertical Alignment", String.class, PropertyDefaults.comboSelectorContext,
			(Function<GadgetData, String>)GadgetData::getOffVertFontAlignment, GadgetData::setOffVertFontAlignment) {
		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createContextFrom(GadgetBase::getVerticalAlignOptions, PropertyDefaults.comboSelectorContext.getName(), rowValues);
		}
	},
	OFF_TEXT_FONT_COLOR("Font Color", "Appearance", "Font Color", Color.class,
			FileNameCellEditor.CONTEXT, (Function<GadgetData, Color>)GadgetData::getOffTextColorFont, GadgetData::setOffTextColorFont),
	OFF_TEXT_FONT_NAME("Font Name", "Appearance", "Choose the Font", String.class, PropertyDefaults.comboSelectorContext,
			(Function<GadgetData, String>)GadgetData::getOffTextFontName, GadgetData::setOffTextFontName) {
		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createContextFrom(GadgetBase::getFontOptions, PropertyDefaults.comboSelectorContext.getName(), rowValues);
		}
	},
	OFF_TEXT_FONT_SIZE("Font Size", "Appearance", "Font Size", Integer.class, new EditorContext("LIMIT_1_TO_96"),
			(Function<GadgetData, Integer>)GadgetData::getOffTextFontSize, GadgetData::setOffTextFontSize),
	OFF_TEXT_WORD_WRAP("Word Wrap", "Appearance", "Whether to wrap text to the width of the object", Boolean.class,
		GadgetData::getOffTextWordWrap, GadgetData::setOffTextWordWrap),
	OFF_FONT_SIZE_HANDLING(
			"Font Size Handling",
			"Appearance",
			"Set whether font size should be determined automatically or manually entered",
			String.class,
			false,
			PropertyDefaults.comboSelectorContext,
			GadgetData::getOffFontSizeHandling,
			GadgetData::setOffFontSizeHandling) {
		@Override
		public void updateDependents(TagProperty row, Object value, List<GadgetBase> rowValues) {
			if (GadgetBase.manualText.equals(value)) {
				addChildRow(row, OFF_TEXT_FONT_SIZE, rowValues);
			}
		}

		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createContextFrom(GadgetBase::getAutoManualOptions, PropertyDefaults.comboSelectorContext.getName(), rowValues);
		}
	},
	/**
	 * The progress label alignment, color, name and size handling rows read and write the on-text
	 * fields, so they share values with the ON_ text rows.
	 */
	LABEL_HORIZ_FONT_ALIGNMENT("Horizontal Alignment", "Appearance", "Horizontal Alignment", String.class, PropertyDefaults.comboSelectorContext,
			(Function<GadgetData, String>)GadgetData::getOnHorizFontAlignment, GadgetData::setOnHorizFontAlignment) {
		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createContextFrom(GadgetBase::getHorizontalAlignOptions, PropertyDefaults.comboSelectorContext.getName(), rowValues);
		}
	},
	LABEL_VERT_FONT_ALIGNMENT("Vertical Alignment", "Appearance", "Vertical Alignment", String.class, PropertyDefaults.comboSelectorContext,
			(Function<GadgetData, String>)GadgetData::getOnVertFontAlignment, GadgetData::setOnVertFontAlignment) {
		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createContextFrom(GadgetBase::getVerticalAlignOptions, PropertyDefaults.comboSelectorContext.getName(), rowValues);
		}
	},
	LABEL_FONT_COLOR("Font Color", "Appearance", "Font Color", Color.class,
			FileNameCellEditor.CONTEXT, (Function<GadgetData, Color>)GadgetData::getOnTextColorFont, GadgetData::setOnTextColorFont),
	LABEL_FONT_NAME("Font Name", "Appearance", "Choose the Font", String.class, PropertyDefaults.comboSelectorContext,
			(Function<GadgetData, String>)GadgetData::getOnTextFontName, GadgetData::setOnTextFontName) {
		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createContextFrom(GadgetBase::getFontOptions, PropertyDefaults.comboSelectorContext.getName(), rowValues);
		}
	},
	/**
	 * Shares the on-text size handling field; a manual choice adds ON_TEXT_FONT_SIZE.
	 */
	LABEL_FONT_SIZE_HANDLING("Font Size Handling", "Appearance", "Set whether font size should be determined automatically or manually entered", String.class, false, PropertyDefaults.comboSelectorContext, GadgetData::getOnFontSizeHandling, GadgetData::setOnFontSizeHandling) {
		@Override
		public void updateDependents(TagProperty row, Object value, List<GadgetBase> rowValues) {
			if (GadgetBase.manualText.equals(value)) {
				addChildRow(row, ON_TEXT_FONT_SIZE, rowValues);
			}
		}

		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createContextFrom(GadgetBase::getAutoManualOptions, PropertyDefaults.comboSelectorContext.getName(), rowValues);
		}
	},
	ROTATE_LABEL_WITH_OBJECT("Rotate Text with Object", "Appearance", "Whether to keep the label text aligned with the object's rotation (ON), or always keep the text oriented to the HMI's orientation (OFF).", Boolean.class,
		GadgetData::getRotateLabelWithObject, GadgetData::setRotateLabelWithObject),
	FONT_COLOR(
			"Font Color",
			"Appearance",
			"Font Color",
			Color.class,
			FileNameCellEditor.CONTEXT,
			(Function<GadgetData, Color>) GadgetData::getColorFont, GadgetData::setColorFont),
	LOCK_ASPECT(
			"Lock Aspect Ratio",
			"Appearance",
			"Lock the aspect ratio of the image.",
			Boolean.class,
			GadgetData::getLockAspectRatio, GadgetData::setLockAspectRatio) {
	@Override
	public void writeValue(List<GadgetBase> rowValues, TagProperty row, Object value) {
		super.writeValue(rowValues, row, value);
		GadgetBase gadget = rowValues.get(0);

		// After the flag is written, a locked ratio takes effect at once: the height is recomputed
		// from the current bounds through fitAspectWithAxis and stored in GadgetData, while the
		// width and the on-screen bounds stay as they are.
		if (gadget.getGadgetData().isAspectRatioLocked()) {
			Rectangle bounds = gadget.getBounds();
			int height = bounds.height;
			int width = bounds.width;
			Dimension dim = gadget.fitAspectWithAxis(new Dimension(width, height), true, false);
			gadget.getGadgetData().setHeight(dim.height); 
		}
	}
	},
	CURRENT_PAGE_COLOR("Active Page Font Color", "Appearance", "Highlights the current linked page", Color.class,
			GadgetData::getColorCurrentPage, GadgetData::setColorCurrentPage),
	INACTIVE_FONT_COLOR("Inactive Page Font Color", "Appearance", "Inactive Page Font Color", Color.class,
			FileNameCellEditor.CONTEXT, (Function<GadgetData, Color>)GadgetData::getInactiveColorFont, GadgetData::setInactiveColorFont) ,
	ACTIVE_BG_COLOR("Active Backgound Color", "Appearance", "Active Backgound Color", Color.class,
			FileNameCellEditor.CONTEXT, (Function<GadgetData, Color>)GadgetData::getActiveBGColor, GadgetData::setActiveBGColor),
	INACTIVE_BG_COLOR("Inactive Background Color", "Appearance", "Inactive Background Color", Color.class,
			FileNameCellEditor.CONTEXT, (Function<GadgetData, Color>)GadgetData::getInactiveBGColor, GadgetData::setInactiveBGColor),
	/**
	 * Header row: never editable, and always adds the current page font color and active
	 * background rows.
	 */
	ACTIVE_PAGE_SETTINGS("Active Page Settings", "Appearance", "Choose the date/time style.", String.class) {
		@Override
		public boolean isEditable(List<GadgetBase> rowValues) {
			return false;
		}

		@Override
		public void updateDependents(TagProperty row, Object value, List<GadgetBase> rowValues) {
			addChildRow(row, CURRENT_PAGE_COLOR, rowValues);
			addChildRow(row, ACTIVE_BG_COLOR, rowValues);
		}
	},
	/**
	 * Header row: never editable, and always adds the inactive font color and inactive background
	 * rows.
	 */
	INACTIVE_PAGE_SETTINGS("Inactive Page Settings", "Appearance", "Choose the date/time style.", String.class) {
	@Override
	public boolean isEditable(List<GadgetBase> rowValues) {
		return false;
	}

	@Override
	public void updateDependents(TagProperty row, Object value, List<GadgetBase> rowValues) {
		addChildRow(row, INACTIVE_FONT_COLOR, rowValues);
		addChildRow(row, INACTIVE_BG_COLOR, rowValues);
	}
},
	FONT_NAME("Font Name", "Appearance", "Choose the Font", String.class,
			PropertyDefaults.comboSelectorContext, (Function<GadgetData, String>)GadgetData::getFontName, GadgetData::setFontName) {
		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createContextFrom(GadgetBase::getFontOptions, PropertyDefaults.comboSelectorContext.getName(), rowValues);
		}
	},
	FONT_SIZE("Font Size", "Appearance", "Font Size", Integer.class, new EditorContext("LIMIT_1_TO_96"),
			(Function<GadgetData, Integer>)GadgetData::getFontSize, GadgetData::setFontSize),
	FONT_SIZE_HANDLING(
			"Font Size Handling",
			"Appearance",
			"Set whether font size should be determined automatically or manually entered",
			String.class,
			false,
			PropertyDefaults.comboSelectorContext,
			GadgetData::getFontSizeHandling, GadgetData::setFontSizeHandling) {
		@Override
		public void updateDependents(TagProperty row, Object value, List<GadgetBase> rowValues) {
			// Only manual handling adds the FONT_SIZE row; automatic or any other value adds
			// nothing.
			if (GadgetBase.manualText.equals(value)) {
				addChildRow(row, FONT_SIZE, rowValues);
			}
		}

		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createContextFrom(GadgetBase::getAutoManualOptions, PropertyDefaults.comboSelectorContext.getName(), rowValues);
		}
	},
	/**
	 * Justification is read-only in password mode, where PASSWORD_MODE_OPTION resets it to leading
	 * spaces.
	 */
	JUSTIFY("Justify", "Appearance", "Justify using leading zeros, leading spaces, or trailing spaces", String.class,
			PropertyDefaults.comboSelectorContext, (Function<GadgetData, String>)GadgetData::getJustifyOption, GadgetData::setJustifyOption) {
		@Override
		public boolean isEditable(List<GadgetBase> rowValues) {
			return !rowValues.get(0).getGadgetData().getPasswordModeOption();
		}
		
		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createContextFrom(GadgetBase::getPaddingOptions, PropertyDefaults.comboSelectorContext.getName(), rowValues);
		}
	},
	HORIZ_FONT_ALIGNMENT("Horizontal Alignment", "Appearance", "Horizontal Alignment", String.class, PropertyDefaults.comboSelectorContext,
			(Function<GadgetData, String>)GadgetData::getHorizFontAlignment, GadgetData::setHorizFontAlignment) {
		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createContextFrom(GadgetBase::getHorizontalAlignOptions, PropertyDefaults.comboSelectorContext.getName(), rowValues);
		}
	},
	VERT_FONT_ALIGNMENT("Vertical Alignment", "Appearance", "Vertical Alignment", String.class, PropertyDefaults.comboSelectorContext,
			(Function<GadgetData, String>)GadgetData::getVertFontAlignment, GadgetData::setVertFontAlignment) {
		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createContextFrom(GadgetBase::getVerticalAlignOptions, PropertyDefaults.comboSelectorContext.getName(), rowValues);
		}
	},
	/**
	 * The explicit null context leaves both toggle label text rows without an editor context.
	 */
	TOGGLE_OFF_TEXT("Label Text", "Appearance", "Set the label text for the toggle off position", String.class, null, (Function<GadgetData, String>)GadgetData::getToggleOffText, GadgetData::setToggleOffText),
	TOGGLE_ON_TEXT("Label Text", "Appearance", "Set the label text for the toggle on position", String.class, null, (Function<GadgetData, String>)GadgetData::getToggleOnText, GadgetData::setToggleOnText),
	BUTTON_COLOR("Button Color", "Appearance", "Submit button color", Color.class, GadgetData::getColorButton, GadgetData::setColorButton),
	TITLE("Title", "Appearance", "Set the title for the object", String.class, GadgetData::getTitle, GadgetData::setTitle),
	HORIZONTAL("Horizontal", "Appearance", "Set the horizontal/vertical orientaion", Boolean.class, GadgetData::isHorizontal, GadgetData::setHorizontal),
	STYLE_2D_3D("3D", "Appearance", "Set 2D or 3D styling", Boolean.class, GadgetData::isThreeDStyling, GadgetData::setThreeDStyling),
	BUTTON_TEXT_COLOR("Button Text Color", "Appearance", "Submit button text color", Color.class, GadgetData::getColorButtonText, GadgetData::setColorButtonText),
	/**
	 * isEditable also writes: it stores whether the gadget is at least as tall as wide and returns
	 * that, so a 100 wide, 40 high gadget loses the value box and the row turns read-only.
	 * WIDTH.applyRowValue repeats this check after a width change.
	 */
	SHOW_VALUE_BOX("Show Value Box", "Appearance", "Show Value Box", Boolean.class, GadgetData::getShowValueBox, GadgetData::setShowValueBox) {
		@Override
		public boolean isEditable(List<GadgetBase> rowValues) {
			GadgetData data = rowValues.get(0).getGadgetData();
			int h = data.getHeight();
			int w = data.getWidth();
			boolean active = h >= w;
			data.setShowValueBox(active);

			return active;
		}
	},
	COMMA_SEPARATOR("Comma Separator", "Appearance", "Format the value with commas", Boolean.class, GadgetData::getShowCommaSeparator, GadgetData::setShowCommaSeparator),
	SHOW_THERMOMETER_BULB("Show Thermometer Bulb", "Appearance", "Show Thermometer Bulb", Boolean.class, GadgetData::getShowThermometerBulb, GadgetData::setShowThermometerBulb),
	NBR_DIGITS("Digits", "Appearance", "Number of digits total", Integer.class, new EditorContext("DIGIT_LIMIT_1_12"),
		(Function<GadgetData, Integer>)GadgetData::getNbrOfDigits, GadgetData::setNbrOfDigits),
	NBR_FRACTIONAL("Fractional Digits", "Appearance", "Number of digits fractional", Integer.class, new EditorContext("DIGIT_LIMIT_0_12"),
		(Function<GadgetData, Integer>)GadgetData::getNbrOfFractionalDigits, GadgetData::setNbrOfFractionalDigits) {
		@Override
		public boolean isEditable(List<GadgetBase> rowValues) {
			return !rowValues.get(0).getGadgetData().getPasswordModeOption();
		}

		@Override
		public void writeValue(List<GadgetBase> rowValues, TagProperty row, Object value) {
			super.writeValue(rowValues, row, value);
			GadgetData data = rowValues.get(0).getGadgetData();
			int wholeNbr = data.getNbrOfDigits();
			int fracNbr = (Integer)value;

			// The fractional count is capped at the total digit count, e.g. 6 fractional with 4
			// digits stores 4; the base write above stored the raw value on every gadget, and only
			// the first gadget gets the capped value.
			if (fracNbr > wholeNbr) {
				data.setNbrOfFractionalDigits(wholeNbr);
			} else {
				data.setNbrOfFractionalDigits(fracNbr);
			}
		}
	},
	/**
	 * Prefix and suffix rows use the TextLimiter_12 context, are read-only in password mode, and
	 * are reset to empty when that mode is switched on.
	 */
	PREFIX_TEXT("Prefix Text", "Appearance", "Text to append before the tag value", String.class, new EditorContext("TextLimiter_12"),
		(Function<GadgetData, String>)GadgetData::getPrefixText, GadgetData::setPrefixText)  {
		@Override
		public boolean isEditable(List<GadgetBase> rowValues) {
			return !rowValues.get(0).getGadgetData().getPasswordModeOption();
		}
	},
	SUFFIX_TEXT("Suffix Text", "Appearance", "Text to append after the tag value", String.class, new EditorContext("TextLimiter_12"),
		(Function<GadgetData, String>)GadgetData::getSuffixText, GadgetData::setSuffixText) {
		@Override
		public boolean isEditable(List<GadgetBase> rowValues) {
			return !rowValues.get(0).getGadgetData().getPasswordModeOption();
		}
	},
	TICK_INTERVAL("Tick Interval", "Appearance", "Tick Interval", Integer.class, GadgetData::getTickInterval, GadgetData::setTickInterval),
	SUB_TICKS("Number of Sub-Ticks", "Appearance", "Number of sub-ticks", Integer.class, GadgetData::getSubTicks, GadgetData::setSubTicks),
	MAJOR_DIVISIONS("Major Divisions", "Appearance", "The number of major divisions to show", Integer.class,
		new EditorContext("LIMIT_1_TO_20"), (Function<GadgetData, Integer>)GadgetData::getMajorDivisions, GadgetData::setMajorDivisions),
	MINOR_DIVISIONS("Minor Divisions", "Appearance", "The number of minor divisions to show", Integer.class,
		new EditorContext("LIMIT_1_TO_20"), (Function<GadgetData, Integer>)GadgetData::getMinorDivisions, GadgetData::setMinorDivisions),
	DIVISION_COLOR("Division Color", "Appearance", "Color to use for the division markings and font", Color.class,
		GadgetData::getColorDivision, GadgetData::setColorDivision),
	DIVISION_FONT_SIZE("Division Font Size", "Appearance", "The font size to use for the major division labels", Integer.class, 
		new EditorContext("LIMIT_1_TO_96"), (Function<GadgetData, Integer>)GadgetData::getDivisionFontSize, GadgetData::setDivisionFontSize),
	UOM("Unit of Measure", "Functionality", "Unit of Measure", String.class, GadgetData::getUom, GadgetData::setUom),
	TRAVELED_COLOR("Trace Progress Color", "Appearance", "Color to use to paint the traveled section of the gauge", Color.class,
		GadgetData::getColorCanvasProgress, GadgetData::setColorCanvasProgress),
	UNTRAVELED_COLOR("Trace Color", "Appearance", "Color to paint the untraveled section of the gauge", Color.class,
		GadgetData::getColorCanvasBar, GadgetData::setColorCanvasBar),
	SAFE_COLOR("Safe Color", "Appearance", "Color to the safe section of the gauge", Color.class,
		PropertyDefaults.colorSelectorContext, (Function<GadgetData, Color>)GadgetData::getColorCanvasSafe, GadgetData::setColorCanvasSafe),
	DANGER_COLOR("Danger Color", "Appearance", "Color to the Danger section of the gauge", Color.class,
		PropertyDefaults.colorSelectorContext, (Function<GadgetData, Color>)GadgetData::getColorCanvasDanger, GadgetData::setColorCanvasDanger),
	DANGER_LEVEL("Danger Level", "Appearance", "Point at which gauge changes from safe to danger", Integer.class, SpinnerCellEditor.CONTEXT,
		(Function<GadgetData, Integer>)GadgetData::getCanvasDangerLevel, GadgetData::setCanvasDangerLevel),
	/**
	 * The null setter makes the base write a no-op; the override casts the value to Float and
	 * stores it on the first gadget only, leaving the stored value alone for null.
	 */
	OFF_VALUE("Off Value", "Functionality", "Value to send when the object is turned off", Float.class, PropertyDefaults.spinnerContext, (Function<GadgetData, Float>)GadgetData::getOffValue, null) {
		@Override
		public void writeValue(List<GadgetBase> rowValues, TagProperty row, Object value) {
			GadgetData data = rowValues.get(0).getGadgetData();
			if (value != null)
				data.setOffValue((Float)value);
		}
	},
	ON_VALUE("On Value", "Functionality", "Value to send when the object is turned on", Float.class, PropertyDefaults.spinnerContext, (Function<GadgetData, Float>)GadgetData::getOnValue, null) {
		@Override
		public void writeValue(List<GadgetBase> rowValues, TagProperty row, Object value) {
			GadgetData data = rowValues.get(0).getGadgetData();
			if (value != null)
				data.setOnValue((Float)value);
		}
	},
	/**
	 * The getter exposes the stored image name while writeValue works with the File chosen in the
	 * editor; a null value is passed on to setForegroundUrlFile.
	 */
	IMAGE_FOREGROUND(
			"Off Image",
			"Appearance",
			"Choose an image to replace the object foreground",
			String.class,
			FileNameCellEditor.CONTEXT,
			(Function<GadgetData, String>) GadgetData::getForegroundImageName, null) {
		@Override
		public void writeValue(List<GadgetBase> rowValues, TagProperty row, Object value) {
			GadgetBase gadget = rowValues.get(0);
			GadgetData gadgetData = gadget.getGadgetData();
			String oldVal = gadgetData.getForegroundImageName();
			if ((value != null) && (value instanceof File)) {
				// An oversized file shows an error dialog and returns before anything is copied or
				// changed, so no event fires.
				if (!ResourceManager.isWithinMaxSize(((File)value).getPath())) {
					JOptionPane.showMessageDialog(UiUtils.activeWindow(),
							ResourceManager.getMaxSizeMessage(),
							"Invalid Image Size",
							JOptionPane.ERROR_MESSAGE);

					return;
				}

				// The file is copied into the images folder before the gadget is pointed at it.
				ResourceManager.copyToImagesFolder((File) value);
			}
			gadget.setForegroundUrlFile((File) value);
			// The event carries the old and the new stored image name, the new one read back after
			// the setter.
			gadget.firePropertyChange("Gadge_Resource_Update_Required", oldVal, gadgetData.getForegroundImageName()); 
		}
	},
	/**
	 * Same flow as IMAGE_FOREGROUND for the lit off-state image: size check, copy, set, then an
	 * event with old and new lit names.
	 */
	IMAGE_FOREGROUND_LIT(
			"Off Image-Lit",
			"Appearance",
			"Choose an image to replace the object foreground-Lit",
			String.class,
			FileNameCellEditor.CONTEXT,
			(Function<GadgetData, String>)GadgetData::getForegroundImageLitName, null) {
		@Override
		public void writeValue(List<GadgetBase> rowValues, TagProperty row, Object value) {
			GadgetBase gadget = rowValues.get(0);
			GadgetData gadgetData = gadget.getGadgetData();
			String oldVal = gadgetData.getForegroundImageLitName();
			if ((value != null) && (value instanceof File)) {
				if (!ResourceManager.isWithinMaxSize(((File)value).getPath())) {
					JOptionPane.showMessageDialog(UiUtils.activeWindow(),
							ResourceManager.getMaxSizeMessage(),
							"Invalid Image Size",
							JOptionPane.ERROR_MESSAGE);

					return;
				}

				ResourceManager.copyToImagesFolder((File) value);
			}

			gadget.setForegroundLitFile((File) value);
			gadget.firePropertyChange("Gadge_Resource_Update_Required", oldVal, gadgetData.getForegroundImageLitName()); 
		}
	},
	/**
	 * Same flow as IMAGE_FOREGROUND for the pressed, toggle-on image.
	 */
	IMAGE_FOREGROUND_PRESSED(
			"On Image",
			"Appearance",
			"Choose an image to replace the object foreground (Toggle On State)",
			String.class,
			FileNameCellEditor.CONTEXT,
			(Function<GadgetData, String>)GadgetData::getForegroundPressedImageName, null) {
		@Override
		public void writeValue(List<GadgetBase> rowValues, TagProperty row, Object value) {
			GadgetBase gadget = rowValues.get(0);
			GadgetData gadgetData = gadget.getGadgetData();
			String oldVal = gadgetData.getForegroundPressedImageName();
			if ((value != null) && (value instanceof File)) {
				if (!ResourceManager.isWithinMaxSize(((File)value).getPath())) {
					JOptionPane.showMessageDialog(UiUtils.activeWindow(),
							ResourceManager.getMaxSizeMessage(),
							"Invalid Image Size",
							JOptionPane.ERROR_MESSAGE);

					return;
				}

				ResourceManager.copyToImagesFolder((File) value);
			}
			gadget.setForegroundPressedFile((File) value);
			gadget.firePropertyChange("Gadge_Resource_Update_Required", oldVal, gadgetData.getForegroundPressedImageName()); 
		}
	},
	/**
	 * Same flow as IMAGE_FOREGROUND for the lit pressed image.
	 */
	IMAGE_FOREGROUND_PRESSED_LIT(
			"On Image-Lit",
			"Appearance",
			"Choose an image to replace the object foreground (Toggle On State)-LIT",
			String.class,
			FileNameCellEditor.CONTEXT,
			(Function<GadgetData, String>)GadgetData::getForegroundPressedImageLitName, null) {
		@Override
		public void writeValue(List<GadgetBase> rowValues, TagProperty row, Object value) {
			GadgetBase gadget = rowValues.get(0);
			GadgetData gadgetData = gadget.getGadgetData();
			String oldVal = gadgetData.getForegroundPressedImageLitName();
			if ((value != null) && (value instanceof File)) {
				if (!ResourceManager.isWithinMaxSize(((File)value).getPath())) {
					JOptionPane.showMessageDialog(UiUtils.activeWindow(),
							ResourceManager.getMaxSizeMessage(),
							"Invalid Image Size",
							JOptionPane.ERROR_MESSAGE);

					return;
				}

				ResourceManager.copyToImagesFolder((File) value);
			}
			gadget.setForegroundPressedLitFile((File) value);
			gadget.firePropertyChange("Gadge_Resource_Update_Required", oldVal, gadgetData.getForegroundPressedImageLitName()); 
		}
	},
	IMAGE_CUSTOM_EDITOR(
			"Image for GUI Editor",
			"Appearance",
			"Choose an image to replace the object image in the GUI Editor",
			String.class,
			(Function<GadgetData, String>)GadgetData::getEditorImageName, null) {
		@Override
		public void writeValue(List<GadgetBase> rowValues, TagProperty row, Object value) {
			GadgetBase gadget = rowValues.get(0);
			GadgetData gadgetData = gadget.getGadgetData();
			String oldVal = gadgetData.getEditorImageName();
			// No size check or copy happens here; a value other than null or a File changes
			// nothing, yet the event still fires with the unchanged name.
			if (value == null || value instanceof File)
				gadget.setEditorImageFile((File) value);

			gadget.firePropertyChange("Gadge_Resource_Update_Required", oldVal, gadgetData.getEditorImageName()); 
		}

	},
	/**
	 * Built with only a context, so both directions go through the overrides, which use the
	 * gadget's editor image rather than an accessor pair.
	 */
	EDITOR_IMAGE(
			"Editor Image Background",
			"Appearance",
			"Choose an image for the GUI Editor",
			String.class,
			new EditorContext("EDITOR_FILE_CHOOSER")) {
		@Override
		public Object readValue(List<GadgetBase> rowValues, TagProperty row) {
			GadgetBase gadget = rowValues.get(0);
			// Under a FOREGROUND_OPTION row the stored editor image name is shown, under any other
			// property row the full editor image path, and under a parent that is not a
			// TagProperty the name again.
			return row.getParent() instanceof TagProperty ? (((TagProperty)row.getParent()).belongsTo(FOREGROUND_OPTION) ? gadget.getGadgetData().getEditorImageName() : gadget.getEditorImagePath()) : gadget.getGadgetData().getEditorImageName();
		}

		@Override
		public void writeValue(List<GadgetBase> rowValues, TagProperty row, Object value) {
			GadgetBase gadget = rowValues.get(0);
			String oldVal = gadget.getEditorImagePath();
			// Only a File is applied, and it becomes both the editor image and the background
			// image; any other value goes straight to the event, which then reports the unchanged
			// path.
			if (value instanceof File) {
				if (!ResourceManager.isWithinMaxSize(((File)value).getPath())) {
					JOptionPane.showMessageDialog(UiUtils.activeWindow(),
							ResourceManager.getMaxSizeMessage(),
							"Invalid Image Size",
							JOptionPane.ERROR_MESSAGE);

					return;
				}

				ResourceManager.copyToImagesFolder((File)value);
				gadget.setEditorImageFile((File) value);
				gadget.setBackgroundImageFile((File) value);
			}

			gadget.firePropertyChange("Gadge_Resource_Update_Required", oldVal, gadget.getEditorImagePath()); 
		}
	},
	IMAGE_BACKGROUND("Select Image", "Appearance", "Choose an image for the background", String.class, FileNameCellEditor.CONTEXT,
			(Function<GadgetData, String>)GadgetData::getBackgroundImageName, null) {
		@Override
		public void writeValue(List<GadgetBase> rowValues, TagProperty row, Object value) {
			GadgetBase gadget = rowValues.get(0);
			GadgetData gadgetData = gadget.getGadgetData();
			// The current background source file name and the stored name are captured before any
			// change and sent together as the old value.
			String fileName = new File(gadget.getBackgroundURLSourceFilePath()).getName();
			String oldVal = gadgetData.getBackgroundImageName();
			boolean wasValid = value instanceof File;
			// A String naming an existing file is turned into that File; any other string leaves
			// wasValid false.
			if (value != null && !wasValid) {
				File f = new File((String)value);

				if (f.isFile()) {
					value = f;
					wasValid = true;
				}
			}

			if (value != null && wasValid) {
				if (!ResourceManager.isWithinMaxSize(((File)value).getPath())) {
					JOptionPane.showMessageDialog(UiUtils.activeWindow(),
						ResourceManager.getMaxSizeMessage(),
						"Invalid Image Size",
						JOptionPane.ERROR_MESSAGE);

					return;
				}

				ResourceManager.copyToImagesFolder((File)value);
				gadget.setBackgroundImageFile((File) value);
			} else if (!wasValid) {
				// Reached for any value that did not become a File, null included, since wasValid
				// stays false; the message quotes the value and nothing is changed.
				JOptionPane.showMessageDialog(UiUtils.activeWindow(),
					"\"" + value + "\" is not a valid filename.",
					"Invalid Filename",
					JOptionPane.ERROR_MESSAGE);

				return;
			}

			gadget.firePropertyChange("Gadge_Resource_Update_Required", Arrays.asList(fileName, oldVal), gadgetData.getBackgroundImageName()); 
		}
	},
	LOCAL_BLINK_OPTION("Local Blink", "Appearance", "Blink the light while activated", Boolean.class, BooleanCheckBoxCellEditor.CONTEXT,
			(Function<GadgetData, Boolean>)GadgetData::getLocalBlinkOption, GadgetData::setLocalBlinkOption) {
		@Override
		public void updateDependents(TagProperty row, Object value, List<GadgetBase> rowValues) {
			// The blink rate row appears only for a Boolean true.
			if (value instanceof Boolean && (Boolean)value)
				addChildRow(row, BLINK_RATE, rowValues);
		}
	},
	// Layout
	LOCK_MOVE_RESIZE(
			"Lock Object",
			"Layout",
			"Prevent object from being moved or resized",
			Boolean.class,
			true, null,
			GadgetData::getLockMoveResize, GadgetData::setLockMoveResize) {
				// The true argument makes this row common and the null context falls back to the
				// checkbox editor; when the first gadget has a group id, the new lock state is
				// also written to every other selected gadget's data.
				@Override
				public void applyRowValue(TagProperty row, Object value, List<GadgetBase> rowValues) {
					super.applyRowValue(row, value, rowValues);
					GadgetBase thisGadget = rowValues.get(0);

					// Without a group id only the row value is set here; the value must be a
					// Boolean to unbox.
					if (thisGadget.getGadgetData().hasGroupIdAssigned()) {
						boolean locked = (Boolean)value;

						for (GadgetBase gadget : rowValues) {
							if (gadget != thisGadget) {
								gadget.getGadgetData().setLockMoveResize(locked);
							}
						}
					}
				}
			},
	ZORDER("Z Order", "Layout", "Determines if the object will appear behind or in front", Integer.class, new EditorContext("Z_ORDER_SPINNER"),
			(Function<GadgetData, Integer>)GadgetData::getZOrder, GadgetData::setZOrder) {
		@Override
		public void writeValue(List<GadgetBase> rowValues, TagProperty row, Object value) {
			GadgetBase gadget = rowValues.get(0);
			// Sets the z order in GadgetData and moves the component to that index in its parent
			// container, for the first gadget only; Swing's setComponentZOrder throws
			// IllegalArgumentException for an index outside the parent's children.
			gadget.getGadgetData().setZOrder((Integer)value);

			gadget.getParent().setComponentZOrder(gadget, (Integer)value);
		}
	},
	WIDTH("Width", "Layout", "Object width", Integer.class, new EditorContext("LIMIT_16_TO_1K"),
		(Function<GadgetData, Integer>)GadgetData::getWidth, GadgetData::setWidth) {

		@Override
		public void applyRowValue(TagProperty row, Object value, List<GadgetBase> rowValues) {
			super.applyRowValue(row, value, rowValues);
			// A width change re-evaluates the show-value-box rule, which depends on height against
			// width; that row is found by name and skipped when absent.
			TagProperty valueBox = row.findByName(SHOW_VALUE_BOX.getName());

			if (valueBox != null) {
				GadgetData data = rowValues.get(0).getGadgetData();
				int h = data.getHeight();
				int w = data.getWidth();
				boolean active = h >= w;
				valueBox.setEditable(active);
				SHOW_VALUE_BOX.applyRowValue(valueBox, active, rowValues);
			}
		}

		@Override
		public void writeValue(List<GadgetBase> rowValues, TagProperty row, Object value) {
			// The base write is skipped for two or more gadgets; WIDTH is not common, so its row
			// only exists for a single gadget.
			super.writeValue(rowValues, row, value);
			GadgetBase gadget = rowValues.get(0);
			GadgetData data = gadget.getGadgetData();
			Rectangle bounds = gadget.getBounds();
			int newWidth = Integer.valueOf(value.toString());
			int newHeight = bounds.height;
			boolean constrained = gadget.hasAspectConstraint();

			// With an aspect constraint the height follows the new width: fitAspectWithAxis
			// returns the fitted size and its height is stored in GadgetData.
			if (constrained) {
				newHeight = gadget.fitAspectWithAxis(new Dimension(newWidth, newHeight), true, true).height;
				data.setHeight(newHeight);
			}

			// The position is kept; the size goes to the component and the new width becomes the
			// original width before the size event fires with old and new widths.
			gadget.setBounds(bounds.x, bounds.y, newWidth, newHeight);
			data.setOriginalWidth(newWidth);
			gadget.firePropertyChange("Gadge_Size_Changed", bounds.width, newWidth);
		} 
	},
	HEIGHT("Height", "Layout", "Object height", Integer.class, new EditorContext("LIMIT_16_TO_1K"),
		(Function<GadgetData, Integer>)GadgetData::getHeight, GadgetData::setHeight) {
		@Override
		public void writeValue(List<GadgetBase> rowValues, TagProperty row, Object value) {
			super.writeValue(rowValues, row, value);
			GadgetBase gadget = rowValues.get(0);
			GadgetData data = gadget.getGadgetData();
			Rectangle bounds = gadget.getBounds();
			int newWidth = bounds.width;
			int newHeight = Integer.valueOf(value.toString());
			boolean constrained = gadget.hasAspectConstraint();

			if (constrained) {
				// Mirrors WIDTH: with an aspect constraint the width follows the new height, and
				// the new height is recorded as the original height.
				newWidth = gadget.fitAspectWithAxis(new Dimension(newWidth, newHeight), true, false).width;
				data.setWidth(newWidth);
			}

			gadget.setBounds(bounds.x, bounds.y, newWidth, newHeight);
			data.setOriginalHeight(newHeight);
			gadget.firePropertyChange("Gadge_Size_Changed", bounds.height, newHeight);
		} 
	},
	/**
	 * Uses the editable/setter constructor: editable only while unlocked, with no getter or
	 * setter, so both directions are overridden. The shown value is canvas-relative: readValue
	 * subtracts HTMLEditorContent.canvasOffset and writeValue adds it back.
	 */
	X_COORDINATE(
			"X Coordinate",
			"Layout",
			"x coordinate position",
			Integer.class,
			PropertyDefaults.spinnerContext, (Predicate<GadgetBase>)(g -> !g.getGadgetData().isLocked()), null) {
		@Override
		public Object readValue(List<GadgetBase> rowValues, TagProperty row) {
			GadgetBase gadget = rowValues.get(0);
			return gadget.getBounds().x - HTMLEditorContent.canvasOffset;
		}

		@Override
		public void writeValue(List<GadgetBase> rowValues, TagProperty row, Object value) {
			int newX = Integer.valueOf(value.toString());
			int adjustedX = newX + HTMLEditorContent.canvasOffset;

			GadgetBase gadget = rowValues.get(0);
			// The right edge is held within 1200: for a 100-wide gadget the adjusted x is capped
			// at 1100; only this upper cap is applied.
			int maxWidth = 1200 - gadget.getWidth();

			if (adjustedX > maxWidth) adjustedX = maxWidth;

			GadgetData data = gadget.getGadgetData();
			Rectangle bounds = gadget.getBounds();
			gadget.setBounds(adjustedX, bounds.y, bounds.width, bounds.height);
			data.setLocationX(adjustedX);
			data.setOriginalX(adjustedX);

			Point oldLoc = bounds.getLocation();
			// Three events follow: a position change with the adjusted point, a
			// "Gadge_Postion_Changed" whose new point uses the entered x without offset or cap,
			// and a "Gadge_Updated" with the old component x and the raw value.
			gadget.firePositionChange(oldLoc, new Point(adjustedX, bounds.y));
			gadget.firePropertyChange("Gadge_Postion_Changed", oldLoc, new Point(newX, bounds.y));
			gadget.firePropertyChange("Gadge_Updated", Integer.valueOf(oldLoc.x), value);
		} 
	},
	Y_COORDINATE(
			"Y Coordinate",
			"Layout",
			"y coordinate position",
			Integer.class,
			PropertyDefaults.spinnerContext, (Predicate<GadgetBase>)(g -> !g.getGadgetData().isLocked()), null) {
		@Override
		public Object readValue(List<GadgetBase> rowValues, TagProperty row) {
			GadgetBase gadget = rowValues.get(0);
			return gadget.getBounds().y - HTMLEditorContent.canvasOffset;
		}

		@Override
		public void writeValue(List<GadgetBase> rowValues, TagProperty row, Object value) {
			int newY = Integer.valueOf(value.toString());
			int adjustedY = newY + HTMLEditorContent.canvasOffset;

			GadgetBase gadget = rowValues.get(0);
			// The bottom edge is held within 1000: for a 200-high gadget the adjusted y is capped
			// at 800; only this upper cap is applied.
			int maxHeight = 1000 - gadget.getHeight();

			if (adjustedY > maxHeight) adjustedY = maxHeight;

			GadgetData data = gadget.getGadgetData();
			Rectangle r = gadget.getBounds();
			gadget.setBounds(r.x, adjustedY, r.width, r.height);
			data.setLocationY(adjustedY);
			data.setOriginalY(adjustedY);

			Point oldLoc = r.getLocation();
			// Same three events as X_COORDINATE, with y in place of x.
			gadget.firePositionChange(oldLoc, new Point(r.x, adjustedY));
			gadget.firePropertyChange("Gadge_Postion_Changed", oldLoc, new Point(r.x, newY));
			gadget.firePropertyChange("Gadge_Updated", Integer.valueOf(oldLoc.y), value);
		} 
	},
	AUDIBILITY("Beep", "Functionality", "Whether to make no sound or beep when touched", Boolean.class,
			GadgetData::getAudibiltyOption, GadgetData::setAudibiltyOption),
	/**
	 * No accessors and no context, so the row reads as null and writes do nothing.
	 */
	SOUND_FILE("Sound File", "Functionality", "Sound file for object", String.class),
	SET_RESET_OPTION("Set/Reset Option", "Functionality", "On button press whether to set the target bit to 1 (Set), 0 (Reset)", String.class,
			PropertyDefaults.comboSelectorContext, (Function<GadgetData, String>)GadgetData::getSetResetOption, GadgetData::setSetResetOption) {
		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createContextFrom(GadgetBase::getSetResetOptions, PropertyDefaults.comboSelectorContext.getName(), rowValues);
		}
	},
	WRITE_PRESS_EVENT(
			"Write Action Event",
			"Functionality",
			"Choose the event to trigger the event",
			String.class,
			PropertyDefaults.comboSelectorContext,
			(Function<GadgetData, String>)GadgetData::getWriteValuePressEvent, GadgetData::setWriteValuePressEvent) {
		@Override
		public void updateDependents(TagProperty row, Object newValue, List<GadgetBase> rowValues) {
			// The press time row appears only for the on-press-time event.
			if (GadgetBase.onPressTimeText.equals(newValue))
				addChildRow(row, BEHAVIOR_PRESS_TIME, rowValues);
		}
		
		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createContextFrom(GadgetBase::getPressEventOptions, PropertyDefaults.comboSelectorContext.getName(), rowValues);
		}
	},
	PROGRESS_VALUE(
			"Progress Value",
			"Functionality",
			"Choose to take progress percentage directly from the read tag, or to calculate by taking the tag's value as a percentage of the maximum value",
			String.class,
			PropertyDefaults.comboSelectorContext, (Function<GadgetData, String>)GadgetData::getProgressPercentOption, GadgetData::setProgressPercentOption) {
		@Override
		public void updateDependents(TagProperty row, Object newValue, List<GadgetBase> rowValues) {
			// Percent of max shows only the maximum; any other choice shows minimum then maximum.
			if (GadgetBase.percentOfMaxText.equals(newValue)) {
				addChildRow(row, PROGRESS_MAX, rowValues);
			}
			else {
				addChildRow(row, PROGRESS_MIN, rowValues);
				addChildRow(row, PROGRESS_MAX, rowValues);
			}
		}
		
		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createContextFrom(GadgetBase::getTagOrPercentOptions, PropertyDefaults.comboSelectorContext.getName(), rowValues);
		}
	},
	PROGRESS_MIN(
			"Minimum Value",
			"Functionality",
			"For the progress calculation, the minimum value of the selected read tag.",
			Integer.class,
			SpinnerCellEditor.CONTEXT, (Function<GadgetData, Integer>)GadgetData::getProgressMin, GadgetData::setProgressMin),
	PROGRESS_MAX(
			"Maximum Value",
			"Functionality",
			"For the progress calculation, the maximum value of the selected read tag.",
			Integer.class,
			SpinnerCellEditor.CONTEXT, (Function<GadgetData, Integer>)GadgetData::getProgressMax, GadgetData::setProgressMax),
	USE_HMI_TIME(
			"Use HMI Time",
			"Functionality",
			"Display the HMI time instead of the PLC time",
			Boolean.class,
			GadgetData::isUseHmiTime, GadgetData::setUseHmiTime),
	TIME_FORMAT_12_24(
			"24-hour Format",
			"Functionality",
			"Display the time in 24-hour (ON) or 12-hour (OFF) format",
			Boolean.class,
			GadgetData::isTwentyFourHourFormat, GadgetData::setTwentyFourHourFormat),
	/**
	 * The true argument makes the row common; the 24-hour row is always added, then one format row
	 * chosen by value: time-only, date-only, or the combined format for anything else.
	 */
	TIME_AND_DATE_STYLES(
			"Date/Time Style",
			"Functionality",
			"Choose the date/time style.",
			String.class,
			true,
			PropertyDefaults.comboSelectorContext,
			GadgetData::getTimeDateStyle, GadgetData::setTimeDateStyle) {
		@Override
		public void updateDependents(TagProperty row, Object newValue, List<GadgetBase> rowValues) {
			addChildRow(row, TIME_FORMAT_12_24, rowValues);

			if (GadgetBase.timeOnlyText.equals(newValue))
				addChildRow(row, TIME_FORMAT_OPTIONS, rowValues);
			else if (GadgetBase.dateOnlyText.equals(newValue))
				addChildRow(row, DATE_FORMAT_OPTIONS, rowValues);
			else
				addChildRow(row, TIMEANDDATE_FORMAT_OPTIONS, rowValues);
		}
		
		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createContextFrom(GadgetBase::getNavigationActions, PropertyDefaults.comboSelectorContext.getName(), rowValues);
		}
	},
	TIME_FORMAT_OPTIONS("Time Format", "Functionality", "Choose the time format.", String.class, PropertyDefaults.comboSelectorContext,
			(Function<GadgetData, String>)GadgetData::getTimeFormat, GadgetData::setTimeFormat) {
		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createContextFrom(GadgetBase::getTimeFormats, PropertyDefaults.comboSelectorContext.getName(), rowValues);
		}
	},
	DATE_FORMAT_OPTIONS("Date Format", "Functionality", "Choose the date format.", String.class, PropertyDefaults.comboSelectorContext,
			(Function<GadgetData, String>)GadgetData::getDateFormat, GadgetData::setDateFormat) {
		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createContextFrom(GadgetBase::getDateFormats, PropertyDefaults.comboSelectorContext.getName(), rowValues);
		}
	},
	TIMEANDDATE_FORMAT_OPTIONS("Date/Time Format", "Functionality", "Choose the date/time format.", String.class,
			PropertyDefaults.comboSelectorContext, (Function<GadgetData, String>)GadgetData::getDateTimeFormat, GadgetData::setDateTimeFormat) {
		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createContextFrom(GadgetBase::getDateTimeFormats, PropertyDefaults.comboSelectorContext.getName(), rowValues);
		}
	},
	MULTIFUNTION_OPTIONS("Multifunction", "Functionality", "Choose the function.", String.class, true, PropertyDefaults.comboSelectorContext,
	    GadgetData::getFunctionOption, GadgetData::setFunctionOption) {
		@Override
		public void updateDependents(TagProperty row, Object newValue, List<GadgetBase> rowValues) {
			// Each check is a separate if matching one value: go-to-page adds the page row, screen
			// clean the duration, login the keyboard type; other functions add nothing.
			if (GadgetBase.goToPageText.equals(newValue)) {
				addChildRow(row, FORWARD_TO_PAGE, rowValues);
			}
			if (GadgetBase.screenCleanText.equals(newValue)) {
				addChildRow(row, SCREEN_CLEAN_DURATION, rowValues);
			}
			if (GadgetBase.loginText.equals(newValue)) {
				addChildRow(row, PASSWORD_KEYBOARD_TYPE, rowValues);
			}
	    }
		
		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createContextFrom(GadgetBase::getNavigationActionsList, PropertyDefaults.comboSelectorContext.getName(), rowValues);
		}
	},
	SCREEN_CLEAN_DURATION("Screen Disable Time (sec)", "Functionality", "The amount of time (in seconds) to disable screen interaction when performing a screen clean.", Integer.class,
	    new EditorContext("CLEAN_DUR_SPINNER"), (Function<GadgetData, Integer>)GadgetData::getScreenCleanDuration, GadgetData::setScreenCleanDuration),
	PASSWORD_KEYBOARD_TYPE("Password Keyboard Type", "Functionality", "The type of virtual keyboard to show when entering a password.", String.class,
	    PropertyDefaults.comboSelectorContext, (Function<GadgetData, String>)GadgetData::getKeyboardType, GadgetData::setKeyboardType) {
		@Override
        public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createContextFrom(GadgetBase::getInputTypes, PropertyDefaults.comboSelectorContext.getName(), rowValues);
        }
	},
	FORWARD_TO_PAGE(
			"Go To Page",
			"Functionality",
			"Forward to page on click",
			String.class,
			PropertyDefaults.comboSelectorContext,
			(Function<GadgetData, String>)GadgetData::getForwardPageURL, GadgetData::setForwardPageURL) {
		@Override
		public void applyRowValue(TagProperty row, Object newValue, List<GadgetBase> rowValues) {
			// A non-empty page makes the ACTION row read-only and forces ACTION to the set text
			// and BEHAVIOR to on-release; an empty or null page makes ACTION editable again but
			// leaves both values as they are.
			super.applyRowValue(row, newValue, rowValues);
			boolean on = !(newValue == null || newValue.equals(""));
			TagProperty actionProp = null;

			if ((actionProp = row.findByName(ACTION.getName())) != null) {
				actionProp.setEditable(!on);
			}

			if (on) {
				ACTION.applyRowValue(row, GadgetBase.setText, rowValues);
				BEHAVIOR.applyRowValue(row, GadgetBase.onReleaseText, rowValues);
			}
		}

		@Override
		public void updateDependents(TagProperty row, Object newValue, List<GadgetBase> rowValues) {
			if (GadgetBase.onPressTimeText.equals(newValue)) {
				addChildRow(row, PAGE_FORWARD_PRESS_TIME, rowValues);
			}
		}
		
		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			HmiEditorWindow window = HmiEditorWindow.getInstance();
			// Underscores in the active page name become spaces before it is compared with the tab
			// names, and the matching tab is left out of the choices.
			String activePage = window.getContent().getActivePageName().replaceAll("_", " ");

			List<String> names = Stream.of(window.getActiveEditorTabNames())
					.filter(n -> !n.equals(activePage))
					.collect(Collectors.toList());

			// The empty first entry lets the user pick no page, which applyRowValue treats as off.
			names.add(0, "");

			return new ConverterContext(PropertyDefaults.comboSelectorContext.getName(), names.toArray());
		}
	},
	NUMERIC_MIN_VALUE("Minimum Value",
			"Functionality",
			"Minimum Value",
			Integer.class,
			new EditorContext("DATATYPE_SENSITIVE_SPINNER"),
			(Function<GadgetData, Integer>)GadgetData::getMinimumValue, GadgetData::setMinimumValue),
	NUMERIC_MAX_VALUE("Maximum Value",
			"Functionality",
			"Maximum Value",
			Integer.class,
			new EditorContext("DATATYPE_SENSITIVE_SPINNER"),
			(Function<GadgetData, Integer>)GadgetData::getMaximumValue, GadgetData::setMaximumValue),
	HANDSHAKE_AND_NOTIFY_OPTION(
			"Handshake and Notify",
			"Functionality",
			"Perform a handshake process when submitting a value for this object.",
			Boolean.class,
			BooleanCheckBoxCellEditor.CONTEXT, (Function<GadgetData, Boolean>)GadgetData::getHandshakeAndNotifyOption, GadgetData::setHandshakeAndNotifyOption) {
		@Override
		public void updateDependents(TagProperty row, Object newValue, List<GadgetBase> rowValues) {
			// The notification, handshake and timeout rows appear only for a Boolean true.
			if (newValue instanceof Boolean && (Boolean)newValue) {
				addChildRow(row, NOTIFICATION_TAG, rowValues);
				addChildRow(row, HANDSHAKE_TAG, rowValues);
				addChildRow(row, HANDSHAKE_TIMEOUT, rowValues);
			}
		}
	},
	/**
	 * Offers boolean inputs while recording BOOLEAN_OUT types; like the other tag constants,
	 * events carry first tag names and refresh the tag manager.
	 */
	NOTIFICATION_TAG(
			"Notification Tag",
			"Functionality",
			"The tag to toggle ON when a value is submitted.",
			String[].class,
			new EditorContext("NOTIFICATION_TAGS"),
			DataArrayKind.BOOLEAN_OUT.getDataTypes(), GadgetData::getSelectedNotificationTagList, GadgetData::setSelectedNotificationTagList) {
		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createTagContext(GadgetBase::getBooleanInputs, GadgetBase::getSelectedNotificationTagList, rowValues, "TAG_SELECTOR");
		}
		
		@Override 
		void firePropertyUpdate(GadgetBase gadget, Object oldVal, Object newVal) {
			super.firePropertyUpdate(gadget, firstString(oldVal), firstString(newVal));
			TagManager2.getInstance().fireRefresh();
		}
	},
	HANDSHAKE_TAG(
			"Handshake Tag",
			"Functionality",
			"The tag to monitor for a successful handshake after notification.",
			String[].class,
			new EditorContext("HANDSHAKE_TAGS"),
			DataArrayKind.BOOLEAN_IN.getDataTypes(), GadgetData::getSelectedHandshakeTagList, GadgetData::setSelectedHandshakeTagList) {
		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createTagContext(GadgetBase::getBooleanInputsAlt, GadgetBase::getSelectedHandshakeTagList, rowValues, "TAG_SELECTOR");
		}
		
		@Override 
		void firePropertyUpdate(GadgetBase gadget, Object oldVal, Object newVal) {
			super.firePropertyUpdate(gadget, firstString(oldVal), firstString(newVal));
			TagManager2.getInstance().fireRefresh();
		}
	},
	HANDSHAKE_TIMEOUT(
			"Handshake Timeout (ms)",
			"Functionality",
			"The time to wait (in milliseconds) for the handshake response, once the notify tag is set.",
			Integer.class,
			new EditorContext("LIMIT_1_TO_120K"),
			(Function<GadgetData, Integer>)GadgetData::getHandshakeTimeout, GadgetData::setHandshakeTimeout),
	SAMPLE_INTERVAL("Sample Interval", "Functionality", "Value sample interval", Integer.class, GadgetData::getSampleInterval, GadgetData::setSampleInterval),
	REPORTING_INTERVAL("Reporting Interval", "Functionality", "Value reporting interval", Integer.class),
	MAX_STRING_LENGTH("Maximum String Length", "Functionality", "Maximum String Length", Integer.class,
			GadgetData::getMaximumStringLength, GadgetData::setMaximumStringLength),
	PASSWORD_MODE_OPTION(
			"Password Mode",
			"Functionality",
			"When toggled on, the text is obscured in the field and the keyboard display. For numeric entry fields, fractional digits, prefixes/suffixes, and hex display are disabled. The min, max, and +/- buttons are also hidden on the keypad.",
			Boolean.class,
			BooleanCheckBoxCellEditor.CONTEXT, (Function<GadgetData, Boolean>)GadgetData::getPasswordModeOption, GadgetData::setPasswordModeOption) {
		@Override
		public void writeValue(List<GadgetBase> rowValues, TagProperty row, Object value) {
			super.writeValue(rowValues, row, value);
			// The value must be a Boolean; each row below is found by name, made read-only in
			// password mode and editable otherwise, and on entering the mode set to leading
			// spaces, 0, false, empty and empty respectively.
			boolean passwordMode = (Boolean)value;

			// Settings that don't apply in password mode are locked and reset
			TagProperty justifyRow;
			if ((justifyRow = row.findByName(JUSTIFY.getName())) != null) {
				justifyRow.setEditable(!passwordMode);
				if (passwordMode) {
					justifyRow.setValue("Leading Spaces");
				}
			}

			TagProperty fractionalRow;
			if ((fractionalRow = row.findByName(NBR_FRACTIONAL.getName())) != null) {
				fractionalRow.setEditable(!passwordMode);
				if (passwordMode) {
					fractionalRow.setValue(0);
				}
			}

			TagProperty hexRow;
			if ((hexRow = row.findByName(DISPLAY_UNSIGNED_AS_HEX.getName())) != null) {
				hexRow.setEditable(!passwordMode);
				if (passwordMode) {
					hexRow.setValue(false);
				}
			}

			TagProperty prefixRow;
			if ((prefixRow = row.findByName(PREFIX_TEXT.getName())) != null) {
				prefixRow.setEditable(!passwordMode);
				if (passwordMode) {
					prefixRow.setValue("");
				}
			}

			TagProperty suffixRow;
			if ((suffixRow = row.findByName(SUFFIX_TEXT.getName())) != null) {
				suffixRow.setEditable(!passwordMode);
				if (passwordMode) {
					suffixRow.setValue("");
				}
			}
		}
	},
	/**
	 * Without a context argument this String row has no editor context, although
	 * createEditorContext supplies press-event options.
	 */
	PAGE_FORWARD_EVENT(
			"Page Forward Action Event",
			"Functionality",
			"Choose the event to trigger the event",
			String.class,
			GadgetData::getPressEvent, GadgetData::setPressEvent) {
		@Override
		public void updateDependents(TagProperty row, Object newValue, List<GadgetBase> rowValues) {
			if (GadgetBase.onPressTimeText.equals(newValue)) {
				addChildRow(row, PAGE_FORWARD_PRESS_TIME, rowValues);
			}
		}

		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createContextFrom(GadgetBase::getPressEventOptions, PropertyDefaults.comboSelectorContext.getName(), rowValues);
		}
	},
	CANVAS_RADIAL_DANGER_OPTION(
			"Radial Danger Option",
			"Functionality",
			"Show 'Safe' and 'Danger' regions on the radial gauge",
			Boolean.class,
			BooleanCheckBoxCellEditor.CONTEXT, (Function<GadgetData, Boolean>)GadgetData::getCanvasRadialDangerOption, GadgetData::setCanvasRadialDangerOption) {
		@Override
		public void updateDependents(TagProperty row, Object newValue, List<GadgetBase> rowValues) {
			if (newValue instanceof Boolean && (Boolean)newValue) {
				addChildRow(row, DANGER_LEVEL, rowValues);
				addChildRow(row, SAFE_COLOR, rowValues);
				addChildRow(row, DANGER_COLOR, rowValues);
			}
		}
	},
	BLINK_RATE("Local Blink Rate", "Functionality", "Blink rate (milliseconds)", Integer.class,
			new EditorContext("LIMIT_1_TO_10K"), (Function<GadgetData, Integer>)GadgetData::getBlinkRate, GadgetData::setBlinkRate),
	PULSE_TIME("Pulse Time (millis)", "Functionality", "Set the pulse time. The time is in milli-seconds.", Integer.class,
			SpinnerCellEditor.CONTEXT, (Function<GadgetData, Integer>)GadgetData::getPulseTime, GadgetData::setPulseTime),
	SNAP_NUMBER("Snap Number", "Functionality", "The number of stops required in the dial as it travels from zero to the maximum Value, if not provided the dial will stop once per whole number value (e.g if the maxiumum value is 10, you will get 10 stops). This number can be higher than the max value; In which cases stops will represent fractional amounts.", Integer.class,
			GadgetData::getSnapNumber, GadgetData::setSnapNumber),
	LABEL_NUMBER("Label Number", "Functionality", "The number of labels require on the dial as it travels from zero to the maximum Value(defaults to snap number)", Integer.class,
			GadgetData::getLabelNumber, GadgetData::setLabelNumber),
	INCLUDE_MINOR_LABELS("Include Minor Labels", "Functionality", "Wether or not to include fractional labels", Boolean.class,
			GadgetData::getIncludeMinorLabels, GadgetData::setIncludeMinorLabels),
	RAMP_ON_DRAG("Ramp on Drag", "Functionality", "Wether or not to send values as you are dragging the knob, or only at the end of the drag", Boolean.class,
			GadgetData::getRampOnDrag, GadgetData::setRampOnDrag),
	SNAP_BEHAVIOR("Snap to Labeled Values", "Functionality", "Should the dial only stop at labeled values or should the dial be able to dragged to values between the labeled values", Boolean.class,
			GadgetData::getSnapBehavior, GadgetData::setSnapBehavior),
	KNOB_ON_COLOR("Knob Color (On)", "Appearance", "Choose color of the dial's knob with the read tag indicator is on", Color.class,
			GadgetData::getColorKnobOn, GadgetData::setColorKnobOn),
	KNOB_OFF_COLOR("Knob Color (Off)", "Appearance", "Choose color of the dial's knob with the read tag indicator is off", Color.class,
			GadgetData::getColorKnobOff, GadgetData::setColorKnobOff),
	BEHAVIOR(
			"Behavior",
			"Functionality",
			"Choose the event to trigger the event",
			String.class,
			PropertyDefaults.comboSelectorContext,
			(Function<GadgetData, String>)GadgetData::getBehaviorOption, GadgetData::setBehaviorOption) {
		// BEHAVIOR always reports editable; ACTION.applyRowValue sets editability directly on the
		// behavior row instead.
		@Override
		public boolean isEditable(List<GadgetBase> rowValues) {
			return true;
		}

		@Override
		public void updateDependents(TagProperty row, Object newValue, List<GadgetBase> rowValues) {
			if (GadgetBase.onPressTimeText.equals(newValue)) {
				addChildRow(row, BEHAVIOR_PRESS_TIME, rowValues);
			}
		}

		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createContextFrom(GadgetBase::getPressEventChoices, PropertyDefaults.comboSelectorContext.getName(), rowValues);
		}

		@Override
		public Object readValue(List<GadgetBase> rowValues, TagProperty row) {
			return super.readValue(rowValues, row);
		}

		@Override
		public void writeValue(List<GadgetBase> rowValues, TagProperty row, Object value) {
			// The press time is zeroed on the first gadget before the new behavior is stored, so
			// the time chosen for a previous behavior is not kept.
			rowValues.get(0).getGadgetData().setBehaviorPressTime(0);
			super.writeValue(rowValues, row, value);
		}
	},
	PID_SELECTION_EVENT("PID Structure Selection", "Functionality", "Choose the PID", String[].class,
			new EditorContext("PID_STRUCTURE_SELECTION"), PropertyDefaults.AnyTagTypes, GadgetData::getPidNameList, GadgetData::setPidNameList) {
		// Overrides the default of true held in the canDefineTags field; TagListCellEditor sets
		// whether its combo accepts typed names from the row's canDefineTags.
		@Override
		public boolean canDefineTags() {
			return false;
		}

		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createContextFrom(GadgetBase::getPidTagNames, "PID_STRUCTURE_SELECTION", rowValues);
		}
	},
	NAVIGATION_LINKS("Navigation Links", "Functionality", "Set navigation links", String[].class, PropertyDefaults.multipleSelectorContext,
			(Function<GadgetData, String[]>)GadgetData::getNavigationLinks, GadgetData::setNavigationLinks) {
		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			// Offers every open tab name, the active page included, unlike FORWARD_TO_PAGE.
			return new ConverterContext("MULTIPLE_SELECTOR", HmiEditorWindow.getInstance().getActiveEditorTabNames());
		}
	},
	ALARM_COLUMNS("Alarm Columns", "Functionality", "Select the columns to show in the alarm table.", String.class) {
		@Override
		public void updateDependents(TagProperty row, Object value, List<GadgetBase> rowValues) {
			addChildRow(row, EVENT_NUMBER, rowValues);
			addChildRow(row, OCCURED_DATE, rowValues);
			addChildRow(row, OCCURED_TIME, rowValues);
			addChildRow(row, TRIGGER_VALUE, rowValues);
			addChildRow(row, SHOW_MESSAGE, rowValues);
			addChildRow(row, CURRENT_VALUE, rowValues);
			addChildRow(row, RANGE_LOW, rowValues);
			addChildRow(row, RANGE_HIGH, rowValues);
			addChildRow(row, RESOLVE_DATE, rowValues);
			addChildRow(row, RESOLVE_TIME, rowValues);
			addChildRow(row, ACKNOWLEDGE_DATE, rowValues);
			addChildRow(row, ACKNOWLEDGE_TIME, rowValues);
		}
	},
	/**
	 * Boolean with no accessors: checkbox editor by default, reads as null, writes ignored.
	 */
	ALARM_COLUMN("Alarm Column", "Functionality", "Show alarm column", Boolean.class),
	EVENT_NUMBER("Event Number", "Functionality", "Show Event number", Boolean.class, BooleanCheckBoxCellEditor.CONTEXT,
			(Function<GadgetData, Boolean>)GadgetData::getShowAlarmEventNumber, GadgetData::setShowAlarmEventNumber),
	OCCURED_DATE("Occured Date", "Functionality", "Show Date of alarm", Boolean.class, BooleanCheckBoxCellEditor.CONTEXT,
			(Function<GadgetData, Boolean>)GadgetData::getShowAlarmOccuredDate, GadgetData::setShowAlarmOccuredDate),
	OCCURED_TIME("Occured Time", "Functionality", "Show Time of alarm", Boolean.class, BooleanCheckBoxCellEditor.CONTEXT,
			(Function<GadgetData, Boolean>)GadgetData::getShowAlarmOccuredTime, GadgetData::setShowAlarmOccuredTime),
	TRIGGER_VALUE("Trigger Value", "Functionality", "Show Value of alarm when triggered", Boolean.class, BooleanCheckBoxCellEditor.CONTEXT,
			(Function<GadgetData, Boolean>)GadgetData::getShowAlarmTriggerValue, GadgetData::setShowAlarmTriggerValue),
	CURRENT_VALUE("Current Value", "Functionality", "Show Current value of alarm", Boolean.class, BooleanCheckBoxCellEditor.CONTEXT,
			(Function<GadgetData, Boolean>)GadgetData::getShowAlarmCurrentValue, GadgetData::setShowAlarmCurrentValue),
	SHOW_MESSAGE("Message", "Functionality", "Show Message", Boolean.class, BooleanCheckBoxCellEditor.CONTEXT,
			(Function<GadgetData, Boolean>)GadgetData::getShowAlarmMessage, GadgetData::setShowAlarmMessage),
	RANGE_LOW("Range Low", "Functionality", "Show Lowest non-alarmed value", Boolean.class, BooleanCheckBoxCellEditor.CONTEXT,
			(Function<GadgetData, Boolean>)GadgetData::getShowAlarmRangeLow, GadgetData::setShowAlarmRangeLow),
	RANGE_HIGH("Range High", "Functionality", "Show Highest non-alarmed value", Boolean.class, BooleanCheckBoxCellEditor.CONTEXT,
			(Function<GadgetData, Boolean>)GadgetData::getShowAlarmRangeHigh, GadgetData::setShowAlarmRangeHigh),
	ACKNOWLEDGE_DATE("Acknowledge Date", "Functionality", "Show Date of alarm acknowledgement", Boolean.class, BooleanCheckBoxCellEditor.CONTEXT,
			(Function<GadgetData, Boolean>)GadgetData::getShowAlarmAcknowledgedDate, GadgetData::setShowAlarmAcknowledgedDate),
	ACKNOWLEDGE_TIME("Acknowledge Time", "Functionality", "Show Time of alarm acknowledgement", Boolean.class, BooleanCheckBoxCellEditor.CONTEXT,
			(Function<GadgetData, Boolean>)GadgetData::getShowAlarmAcknowledgedTime, GadgetData::setShowAlarmAcknowledgedTime),
	RESOLVE_DATE("Resolved Date", "Functionality", "Show Date of alarm resolution", Boolean.class, BooleanCheckBoxCellEditor.CONTEXT,
			(Function<GadgetData, Boolean>)GadgetData::getShowAlarmResolvedDate, GadgetData::setShowAlarmResolvedDate),
	RESOLVE_TIME("Resolved Time", "Functionality", "Show Time of alarm resolution", Boolean.class, BooleanCheckBoxCellEditor.CONTEXT,
			(Function<GadgetData, Boolean>)GadgetData::getShowAlarmResolvedTime, GadgetData::setShowAlarmResolvedTime),
	/**
	 * Records BooleanAllTypes while offering the analog input options; the tag combo filters this
	 * row name to BOOLEAN_ALL tags.
	 */
	ALARM_TAG("Alarm Tag", "Functionality", "Tag Controling the Alarm Indicator", String[].class, PropertyDefaults.tagSelectorContext,
			PropertyDefaults.BooleanAllTypes, GadgetData::getAlarmTag, GadgetData::setAlarmTag) {
		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createContextFrom(GadgetBase::getAnalogInputOptions, "TAG_SELECTOR", rowValues);
		}
	},
	AUTO_TAG("Auto Tag", "Functionality", "Tag Controling the Auto Indicator", String[].class, PropertyDefaults.tagSelectorContext,
			PropertyDefaults.BooleanAllTypes, GadgetData::getAutoTag, GadgetData::setAutoTag) {
		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createContextFrom(GadgetBase::getAnalogInputOptions, "TAG_SELECTOR", rowValues);
		}
	},
	/**
	 * Built without a type list, so createRow applies the tag selector context instead of a tag
	 * combo editor.
	 */
	OUPUT_PERCENTAGE_TAG("Output Percentage Tag", "Functionality", "Tag Controling the PID Output Percentage", String[].class,
			PropertyDefaults.tagSelectorContext, (Function<GadgetData, String[]>)GadgetData::getOutputPercentageTag, GadgetData::setOutputPercentageTag) {
		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createContextFrom(GadgetBase::getTagNames, "TAG_SELECTOR", rowValues);
		}
	},
	/**
	 * ENABLE_BIT and VISIBLE_BIT share the bit selector context and are added under TOUCHABLE and
	 * VISIBLE in bit mode.
	 */
	ENABLE_BIT("Enabled on a Bit Value", "Functionality", "", String.class, new EditorContext("VISIBLE_BIT_SELECTOR"),
			(Function<GadgetData, String>)GadgetData::getEnableByBit, GadgetData::setEnableByBit),
	VISIBLE_BIT("Visible on a Bit Value", "Functionality", "", String.class, new EditorContext("VISIBLE_BIT_SELECTOR"),
			(Function<GadgetData, String>)GadgetData::getVisibleByBit, GadgetData::setVisibleByBit),
	/**
	 * One property serves both TOUCHABLE and VISIBLE; the parent row decides which GadgetData
	 * field is read or written.
	 */
	VISIBLE_RANGE_OPTIONS("Range Option", "Functionality", "Choose if the value range is inclusive or exclusive", String.class,
			new EditorContext("VISIBLE_RANGE_SELECTOR")) {
		@Override
		public Object readValue(List<GadgetBase> rowValues, TagProperty row) {
			TagProperty parent = (TagProperty)row.getParent();
			GadgetBase gadget = rowValues.get(0);
			// Under any other parent the option reads as null.
			return parent.belongsTo(TOUCHABLE) ? gadget.getGadgetData().getEnableRangeOption()
					: parent.belongsTo(VISIBLE) ? gadget.getGadgetData().getVisibleRangeOption() : null;
		}

		@Override
		public void writeValue(List<GadgetBase> rowValues, TagProperty row, Object value) {
			GadgetBase gadget = rowValues.get(0);
			GadgetData data = gadget.getGadgetData();
			TagProperty parent = (TagProperty)row.getParent();
			String oldValue = null;

			if (parent.belongsTo(TOUCHABLE)) {
				oldValue = data.getEnableRangeOption();
				data.setEnableRangeOption((String)value);
			} else if (parent.belongsTo(VISIBLE)) {
				oldValue = data.getVisibleRangeOption();
				data.setVisibleRangeOption((String)value);
			}

			// The event fires even when the parent matches neither property, then with a null old
			// value and nothing stored.
			firePropertyUpdate(gadget, oldValue, value);
		}
	},
	UPPER_BOUND("Upper Limit", "Functionality", "Choose the upper limit.  The object will become visible/enabled when the specified tag's value is equal or below the specified value.", Integer.class) {
		@Override
		public boolean isValueValid(List<GadgetBase> rowValues, TagProperty row, Object newValue) {
			GadgetBase gadget = rowValues.get(0);
			TagProperty parent = (TagProperty)row.getParent();

			// Only the visibility range is checked: under VISIBLE in range mode an upper limit
			// below the stored lower limit is refused with a dialog, e.g. lower 10 and upper 5.
			// Touchable ranges and other modes accept any value.
			if (parent.belongsTo(VISIBLE) && parent.getValue().equals(GadgetBase.rangeText)
					&& ((Integer)newValue).intValue() < gadget.getGadgetData().getVisibilityLowerLimit().intValue()) {
				JOptionPane.showMessageDialog(UiUtils.activeWindow(),
						"The Upper Limit cannot be less than the Lower Limit",
						"Invalid Value",
						JOptionPane.ERROR_MESSAGE);
				return false;
			}

			return true;
		}

		@Override
		public Object readValue(List<GadgetBase> rowValues, TagProperty row) {
			TagProperty parent = (TagProperty)row.getParent();
			GadgetBase gadget = rowValues.get(0);
			return parent.belongsTo(TOUCHABLE) ? gadget.getGadgetData().getEnableUpperLimit()
					: parent.belongsTo(VISIBLE) ? gadget.getGadgetData().getVisibilityUpperLimit() : null;
		}

		@Override
		public void writeValue(List<GadgetBase> rowValues, TagProperty row, Object value) {
			GadgetBase gadget = rowValues.get(0);
			GadgetData data = gadget.getGadgetData();
			TagProperty parent = (TagProperty)row.getParent();
			// Routes to the enable or visibility upper limit by parent row; the value must be an
			// Integer, and another parent stores nothing but still fires.
			Integer oldValue = null;

			if (parent.belongsTo(TOUCHABLE)) {
				oldValue = data.getEnableUpperLimit();
				data.setEnableUpperLimit((Integer)value);
			} else if (parent.belongsTo(VISIBLE)) {
				oldValue = data.getVisibilityUpperLimit();
				data.setVisibilityUpperLimit((Integer)value);
			}

			firePropertyUpdate(gadget, oldValue, value);
		}
	},
	LOWER_BOUND("Lower Limit", "Functionality", "Choose the lower limit.  The object will become visible/enabled when the specified tag's value is equal or above the specified value.", Integer.class,
			SpinnerCellEditor.CONTEXT) {
		@Override
		public boolean isValueValid(List<GadgetBase> rowValues, TagProperty row, Object newValue) {
			GadgetBase gadget = rowValues.get(0);
			TagProperty parent = (TagProperty)row.getParent();

			// The mirror check: under VISIBLE in range mode a lower limit above the stored upper
			// limit is refused, e.g. upper 50 and lower 60.
			if (parent.belongsTo(VISIBLE) && parent.getValue().equals(GadgetBase.rangeText)
					&& ((Integer)newValue).intValue() > gadget.getGadgetData().getVisibilityUpperLimit().intValue()) {
				JOptionPane.showMessageDialog(UiUtils.activeWindow(),
						"The Lower Limit cannot be greater than the Upper Limit",
						"Invalid Value",
						JOptionPane.ERROR_MESSAGE);
				return false;
			}

			return true;
		}

		@Override
		public Object readValue(List<GadgetBase> rowValues, TagProperty row) {
			TagProperty parent = (TagProperty)row.getParent();
			GadgetBase gadget = rowValues.get(0);
			return parent.belongsTo(TOUCHABLE) ? gadget.getGadgetData().getEnableLowerLimit()
					: parent.belongsTo(VISIBLE) ? gadget.getGadgetData().getVisibilityLowerLimit() : null;
		}

		@Override
		public void writeValue(List<GadgetBase> rowValues, TagProperty row, Object value) {
			GadgetBase gadget = rowValues.get(0);
			GadgetData data = gadget.getGadgetData();
			TagProperty parent = (TagProperty)row.getParent();
			Integer oldValue = null;

			if (parent.belongsTo(TOUCHABLE)) {
				oldValue = data.getEnableLowerLimit();
				data.setEnableLowerLimit((Integer)value);
			} else if (parent.belongsTo(VISIBLE)) {
				oldValue = data.getVisibilityLowerLimit();
				data.setVisibilityLowerLimit((Integer)value);
			}

			firePropertyUpdate(gadget, oldValue, value);
		}
	},
	VISIBLE_ACCESSIBLE(
			"Touchable When Invisible",
			"Functionality",
			"Is the object touchable when it is not visible",
			Boolean.class, GadgetData::isAccessibleWhileInvisible, GadgetData::setAccessibleWhileInvisible),
	BEHAVIOR_PRESS_TIME(
			"Press Time (sec)",
			"Functionality",
			"Time to trigger object action.  Time is in seconds.",
			Integer.class,
			new EditorContext("LIMIT_1_TO_20"), (Function<GadgetData, Integer>)GadgetData::getBehaviorPressTime, GadgetData::setBehaviorPressTime),
	PAGE_FORWARD_PRESS_TIME(
			"Press Time (sec)",
			"Functionality",
			"Time to trigger page forward event.  Time is in seconds.",
			Integer.class,
			new EditorContext("LIMIT_1_TO_20"), (Function<GadgetData, Integer>)GadgetData::getPageForwardEventPressTime, GadgetData::setPageForwardEventPressTime),
	/**
	 * The three tank color rows are added by FOREGROUND_OPTION when a tank's option matches a
	 * style.
	 */
	TANK_COLOR("Tank Color", "Appearance", "Choose the color for the main body of the tank", Color.class,
			PropertyDefaults.colorSelectorContext, (Function<GadgetData, Color>)GadgetData::getColorTank, GadgetData::setColorTank),
	FILL_COLOR("Fill Color", "Appearance", "Choose the color for the contents of the tank", Color.class,
			PropertyDefaults.colorSelectorContext, (Function<GadgetData, Color>)GadgetData::getColorFill, GadgetData::setColorFill),
	STRIPE_COLOR("Stripe Color", "Appearance", "Choose the color for the stripes on the tank. Make it the same as the tank color to have no stripes.",
			Color.class, PropertyDefaults.colorSelectorContext, (Function<GadgetData, Color>)GadgetData::getColorStripe, GadgetData::setColorStripe),
	INCREMENT_AMOUNT("Increment By", "Functionality", "Set the amount to increase the tag value by with each press of the increment button", Integer.class,
			GadgetData::getIncrementAmount, GadgetData::setIncrementAmount),
	DECREMENT_AMOUNT("Decrement By", "Functionality", "Set the amount to decrease the tag value by with each press of the decrement button", Integer.class,
			GadgetData::getDecrementAmount, GadgetData::setDecrementAmount),
	ROLLOVER_OPTION("Rollover", "Functionality", "Turn ON to roll over the amount when trying to increase beyond the maximum or decrease below the minimum.\n"
					+ "Turn OFF to ignore attempts to increase above the maximum or decrease below the minimum.",
			Boolean.class, GadgetData::getRollover, GadgetData::setRollover),
	KEYPAD_ENABLE_OPTION("Enable Keypad", "Functionality", "Turn ON to allow a virtual keypad to appear when the value is pressed/clicked on, allowing the value to be keyed directly.\n"
						+ "Turn OFF to force the use of buttons only.",
			Boolean.class, GadgetData::getEnableKeypad, GadgetData::setEnableKeypad),
	SPINNER_STYLE("Button Style", "Appearance", "Set the appearance of the increment/decrement buttons", String.class,
			PropertyDefaults.comboSelectorContext, (Function<GadgetData, String>)GadgetData::getSpinnerStyle, GadgetData::setSpinnerStyle) {
		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createContextFrom(GadgetBase::getFontOptionNamesAlt, PropertyDefaults.comboSelectorContext.getName(), rowValues);
		}
	},
	SPINNER_ORIENTATION("Orientation", "Appearance", "Set the orientation of the spinner.\n"
						+ "Horizontal: the buttons appear to the left and right of the value.\n"
						+ "Vertical: the buttons appear above and below the value.",
			String.class, PropertyDefaults.comboSelectorContext, (Function<GadgetData, String>)GadgetData::getSpinnerOrientation, GadgetData::setSpinnerOrientation) {
		@Override
		public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
			return createContextFrom(GadgetBase::getFontOptionNames, PropertyDefaults.comboSelectorContext.getName(), rowValues);
		}

		// When the value differs from the stored getSpinnerOrientation, the default size is
		// transposed and the orientation refreshed before the write. An empty selection skips
		// straight to the write.
		@Override
		public void writeValue(List<GadgetBase> rowValues, TagProperty row, Object value) {
			if (!rowValues.isEmpty()) {
				GadgetBase gadget = rowValues.get(0);
				GadgetData data = gadget.getGadgetData();

				if (!data.getSpinnerOrientation().equals((String)value)) {
					gadget.transposeDefaultSize();
					gadget.rotateBounds();
				}
			}

			super.writeValue(rowValues, row, value);
		}
	};

	/**
	 * Display name; it is also the key applyRowValue and the tag combo filter use to find rows,
	 * and several constants share one name (Read Tag, Label Text, Font Size Handling).
	 */
	private String name;
	private String cat;
	private String description;
	/**
	 * Target class for coerceToType in writeValue and fallback class in coerceValue; tag rows are
	 * still given String[] as their row type by createRow.
	 */
	private Class editorCls;
	/**
	 * When false, createRow returns no row for a selection of more than one gadget.
	 */
	private boolean common;
	/**
	 * Stays null unless given or defaulted by class: Boolean gets the checkbox editor, Integer the
	 * spinner, every other class none.
	 */
	private EditorContext context;
	/**
	 * Set only by the editable/setter constructor; null means isEditable returns true for any
	 * selection.
	 */
	private Predicate<GadgetBase> editable;
	/**
	 * Non-null only from the tag-types constructor; createRow only checks it for null to choose a
	 * tag cell editor over the context.
	 */
	private List<Integer> newTagTypes;
	/**
	 * Chooses per gadget between the multi-select and the single tag editor; set together with the
	 * type list.
	 */
	private Predicate<GadgetBase> multipleSelectorTester;
	/**
	 * Raw types so constants of different value classes share one field; writeValue passes
	 * GadgetData to both.
	 */
	private Function valueGetter;
	private BiConsumer valueSetter;
	/**
	 * True for the tag-types constructor; makes coerceToType turn a blank value into an empty
	 * array.
	 */
	private boolean tagEnabled;
	/**
	 * Default true; PID_SELECTION_EVENT overrides the accessor rather than this field.
	 */
	private boolean canDefineTags = true;

	<T> GadgetProperty(String name, String category, String desc, Class<T> clazz) {
		// No accessors: readValue returns null and the base writeValue does nothing for such
		// constants.
		this(name, category, desc, clazz, false, null, null, null);
	}

	<T> GadgetProperty(String name, String category, String desc, Class<T> clazz, Function<GadgetData, T> valueGetter, BiConsumer<GadgetData, T> valueSetter) {
		this(name, category, desc, clazz, false, null, valueGetter, valueSetter);
	}

	<T> GadgetProperty(String name, String category, String desc, Class<T> clazz, EditorContext context) {
		this(name, category, desc, clazz, false, context, null, null);
	}

	<T> GadgetProperty(String name, String category, String desc, Class<T> clazz, EditorContext context, Function<GadgetData, T> valueGetter, BiConsumer<GadgetData, T> valueSetter) {
		this(name, category, desc, clazz, false, context, valueGetter, valueSetter);
	}

	<T> GadgetProperty(String name, String category, String desc, Class<T> clazz, EditorContext context, List<Integer> tagTypes, Function<GadgetData, T> valueGetter, BiConsumer<GadgetData, T> valueSetter) {
		// Delegates with common false, then turns on tag editing; createRow only needs the type
		// list to be non-null to pick a tag editor.
		this(name, category, desc, clazz, false, context, valueGetter, valueSetter);
		newTagTypes = tagTypes;
		multipleSelectorTester = GadgetBase::isMultipleSelection;
		tagEnabled = true;
	}

	<T> GadgetProperty(String name, String category, String desc, Class<T> clazz, EditorContext context, Predicate<GadgetBase> editable, BiConsumer<GadgetBase, T> valueSetter) {
		// No getter is stored; the GadgetBase setter goes into the shared raw setter field, and
		// the predicate decides editability.
		this(name, category, desc, clazz, false, context, null, null);
		this.editable = editable;
		this.valueSetter = valueSetter;
	}

	<T> GadgetProperty(String name, String category, String desc, Class<T> clazz, boolean common, EditorContext context, Function<GadgetData, T> valueGetter, BiConsumer<GadgetData, T> valueSetter) {
		this.name = name;
		this.cat = category;
		this.description = desc;
		this.editorCls = clazz;
		this.common = common;
		// An explicit context wins; otherwise Boolean gets the checkbox editor, Integer the
		// spinner, and every other class none.
		this.context = context != null ? context : clazz == Boolean.class ? BooleanCheckBoxCellEditor.CONTEXT :
			clazz == Integer.class ? SpinnerCellEditor.CONTEXT : null;
		this.valueGetter = valueGetter;
		this.valueSetter = valueSetter;
	}

	public String getName() {
		return name;
	}

	public String getCategory() {
		return cat;
	}

	public String getDescription() {
		return description;
	}

	public Class<?> getEditorClass() {
		return editorCls;
	}

	public boolean canDefineTags() {
		return canDefineTags;
	}

	public TagProperty createRow(List<GadgetBase> rowValues) {
		// A non-common property gets no row when more than one gadget is selected;
		// addChildRowNamed then skips that child.
		if (rowValues.size() > 1 && !common)
			return null;

		TagProperty row = newRow(rowValues);

		if (context != null) {
			// Without a context no editor is configured, even for a tag property; with one, plain
			// properties use it and tag properties get their own cell editor typed as String[].
			if (newTagTypes == null) {
				row.setEditorContext(context);
			} else {
				GadgetBase gadget = rowValues.get(0);
				// The editor is chosen from the first gadget alone: the checkbox list when it
				// reports a multiple selection, otherwise the single tag combo.
				CellEditor editor = multipleSelectorTester != null && multipleSelectorTester.test(gadget) ?
						new MultiTagCellEditor(row, gadget) : new TagListCellEditor(row, gadget);
				row.setCellEditor(editor);
				row.setType(String[].class);
			}
		}

		return row;
	}

	public boolean isEditable(List<GadgetBase> rowValues) {
		// With no predicate every selection is editable; with one, an empty selection is not, and
		// otherwise only the first gadget is tested.
		return editable == null || !rowValues.isEmpty() && editable.test(rowValues.get(0));
	}
	
	public boolean isValueValid(List<GadgetBase> rowValues, TagProperty row, Object newValue) {
		// The default accepts every value; UPPER_BOUND and LOWER_BOUND refuse out-of-order
		// visibility range limits.
		return true;
	}

	public boolean isTagEnabled() {
		return tagEnabled;
	}

	TagProperty newRow(List<GadgetBase> rowValues) {
		return new TagProperty(this, rowValues);
	}

	/**
	 * No children by default; overrides add rows chosen from the value, each built through
	 * createRow for the same selection.
	 */
	public void updateDependents(TagProperty row, Object newValue, List<GadgetBase> rowValues) { }

	void addChildRow(TagProperty row, GadgetProperty prop, List<GadgetBase> rowValues) {
		addChildRowNamed(row, prop, "", rowValues);
	}

	void addChildRowNamed(TagProperty parentRow, GadgetProperty prop, String suffix, List<GadgetBase> rowValues) {
		// The child is built for the same selection, so a non-common child is dropped for a
		// multiple selection; the suffix is appended to its name, e.g. "Label Value" plus ": State
		// 2".
		TagProperty row = prop.createRow(rowValues);
		if (row != null) {
			row.setName(row.getName() + suffix);
			parentRow.addChild(row);
		}
	}

	public void applyRowValue(TagProperty row, Object value, List<GadgetBase> rowValues) {
		// The passed row is only a starting point: the row to set is found by this property's
		// display name, so one call can reach a sibling such as BEHAVIOR from the ACTION row. A
		// null start or no match does nothing.
		if (row != null) {
			row = row.findByName(getName());
		}

		if (row != null) {
			row.setValue(value);
		}
	}

	public ConverterContext createEditorContext(List<GadgetBase> rowValues) {
		GadgetBase gadget = rowValues.get(0);
		// Only pipe and tee gadgets get options here: the style for the current foreground option
		// is looked up, and the state stored under this property's display name gives one choice,
		// its lit URL when the state name contains "lit", its unlit URL otherwise. All other cases
		// return null.
		if (gadget != null && gadget.isPipeOrTee()) {
			WidgetStyleMetrics metrics = gadget.getForegroundResources();
			if (metrics != null) {
				Map styles = metrics.getPushButtonStyles();
				if (styles != null) {
					StyleData data = (StyleData)styles.get(gadget.getGadgetData().getForegroundOption());
					if (data != null) {
						GadgetStyleState state = data.getStyleStateMap().get(this.getName());
						if (state != null) {
							return new ConverterContext(PropertyDefaults.comboSelectorContext.getName(),
								new Object[] {state.getStateName().contains("lit") ? state.getLitStateURL() : state.getUnlitStateURL()});
						}
					}
				}
			}
		}

		return null;
	}

	ConverterContext createTagContext(Function<GadgetBase, Object[]> getFilteredTags, Function<GadgetBase, String[]> getSelectedTags, List<GadgetBase> rowValues, String selectorType) {
		GadgetBase gadget = rowValues.get(0);
		// getFilteredTags supplies the option list and getSelectedTags the current choice that is
		// moved to the front.
		return buildContextWithFirst(gadget, getFilteredTags.apply(gadget), getSelectedTags, selectorType);
	}

	// Used in specifying a gadget property that will only display certain data types related to some DataArrayKind
	ConverterContext createTagContextForType(DataArrayKind cat, Function<GadgetBase, String[]> getSelectedTags, List<GadgetBase> rowValues, String type) {
		GadgetBase gadget = rowValues.get(0);
		// The options are the first gadget's tag names whose data types belong to the given kind.
		return buildContextWithFirst(gadget, gadget.tagNamesFor(new TagDataTypeMap(cat)), getSelectedTags, type);
	}

	private ConverterContext buildContextWithFirst(GadgetBase gadget, Object[] data, Function<GadgetBase, String[]> getSelectedTags, String type) {
		// A multiple selection gets the list unchanged, under the multi-selector type whatever
		// type was passed.
		if (gadget.isMultipleSelection())
			return new ConverterContext("MULTIPLE_SELECTOR", data);

		String[] selectedTags = getSelectedTags.apply(gadget);
		if (selectedTags != null && selectedTags.length > 0) {
			String first = selectedTags[0];

			// Example: options [A, B, C] with C selected become [C, A, B]; a selection missing
			// from the options is still put first, so [A, B] becomes [C, A, B]. An empty first
			// name keeps the order; every option must be a String.
			if (!first.equals("")) {
				// Move the current selection to the top of the list
				List<String> allTags = Stream.of(data)
						.map(String.class::cast)
						.collect(Collectors.toList());

				allTags.remove(first);
				allTags.add(0, first);
				data = allTags.toArray();
			}
		}

		return new ConverterContext(type, data);
	}

	ConverterContext createContextFrom(Function<GadgetBase, String[]> ops, String type, List<GadgetBase> rowValues) {
		GadgetBase gadget = rowValues.get(0);
		// The options come straight from the first gadget, with no reordering.
		return new ConverterContext(type, ops.apply(gadget));
	}

	public Object coerceValue(List<GadgetBase> rowValues, Object originalRowValue, Object newRowValue) {
		// Converts the original value to the shape of the new one: its class, or editorCls when
		// the new value is null.
		Class cls = newRowValue == null ? editorCls : newRowValue.getClass();
		return coerceToType(rowValues, originalRowValue, cls);
	}

	public Object coerceToType(List<GadgetBase> rowValues, Object newRowValue, Class cls) {
		Class rowValueClass = newRowValue == null ? null : newRowValue.getClass();
		// Component types of an array class, outermost first
		Function<Class, Class[]> f = (c) -> Stream.iterate(c.getComponentType(), c1 -> c1 != null, c1 -> c1.getComponentType())
				.toArray(Class[]::new);
		// For String[][] the helper yields [String[], String], and its last entry is the innermost
		// element class.
		Class[] types;

		// Wrapping case: the target is an array whose innermost component is exactly the value's
		// class, e.g. "PumpOn" to String[] gives ["PumpOn"] and to String[][] gives [["PumpOn"]].
		// Classes are compared with ==, so a subclass value does not match.
		if (cls != null && cls.isArray() && rowValueClass != null && !rowValueClass.isArray() && (types = f.apply(cls))[types.length - 1] == rowValueClass) {
			// wrap a single value into an array of the target shape
			Object arr = Array.newInstance(rowValueClass, Stream.of(types).mapToInt(n -> 1).toArray());
			Object a = arr;
			Object b = null;

			// Walks down the first elements to the innermost array; for a single dimension a stays
			// the outer array.
			while ((b = Array.get(a, 0)) != null && b.getClass().isArray()) {
				a = b;
			}

			// Tag rows turn a blank string into a zero-length, one-dimensional array, e.g. "  " to
			// String[0], instead of a one-element array holding a blank name.
			if (isTagEnabled() && (newRowValue == null || (newRowValue instanceof String && ((String)newRowValue).trim().isEmpty()))) {
				return Array.newInstance(rowValueClass, 0);
			}

			// The value goes into the innermost first slot, and the whole nested array replaces
			// it.
			Array.set(a, 0, newRowValue);
			newRowValue = arr;
		} else if (cls != null && !cls.isArray() && rowValueClass != null && rowValueClass.isArray()) {
			// Unwrapping case: the value is an array whose innermost component is the target
			// class, e.g. ["A", "B"] to String gives "A"; the loop stops at an empty array or at a
			// null or non-array first element.
			if ((types = f.apply(rowValueClass))[types.length - 1] == cls) {
				// unwrap the first element of a (nested) array
				Object arr = newRowValue;
				Object b = null;

				while (Array.getLength(arr) > 0 && (b = Array.get(arr, 0)) != null && b.getClass().isArray()) {
					arr = b;
				}

				// An empty array, a null first element, or an empty innermost array all yield
				// null.
				if (b == null || b.getClass().isArray()) {
					newRowValue = null;
				} else {
					newRowValue = b;
				}
			}
		}

		// Any other combination, including same-shape values and null, is returned unchanged.
		return newRowValue;
	}

	public Object readValue(List<GadgetBase> rowValues, TagProperty row) {
		// Only the first gadget is read, even for common properties with several gadgets selected.
		if (valueGetter == null || rowValues.isEmpty())
			return null;

		GadgetBase gadget = rowValues.get(0);
		GadgetData gadgetData = gadget.getGadgetData();
		return valueGetter.apply(gadgetData);
	}

	public void writeValue(List<GadgetBase> rowValues, TagProperty row, Object value) {
		// Skipped without a setter, and for WIDTH or HEIGHT with two or more gadgets; both do
		// their resizing in their own overrides.
		if (valueSetter == null || rowValues.size() >= 2 && (this == WIDTH || this == HEIGHT))
			return;

		// Coerced once to editorCls, and that same object is handed to every gadget's setter.
		value = coerceToType(rowValues, value, editorCls);

		for (GadgetBase gadget: rowValues) {
			GadgetData gadgetData = gadget.getGadgetData();
			// The old value is read per gadget, so each event reports that gadget's own previous
			// value.
			Object oldVal = valueGetter == null ? null : valueGetter.apply(gadgetData);

			if (valueSetter != null)
				valueSetter.accept(gadgetData, value);

			firePropertyUpdate(gadget, oldVal, value);
		}
	}

	void firePropertyUpdate(GadgetBase gadget, Object oldVal, Object newVal) {
		// Default event for the base write path; several tag properties override this to send
		// first names or to send nothing.
		gadget.firePropertyChange("Gadge_Updated", oldVal, newVal);
	}

	String firstString(Object value) {
		// Example: "X" gives "X", {"A", "B"} gives "A", and an empty array, null or any other type
		// gives "".
		return (value instanceof String)
				? (String)value
				: (value instanceof String[] && ((String[])value).length > 0) ? ((String[])value)[0] : "";
	}

	void syncStatusRead(List<GadgetBase> rowValues, TagProperty property, Object value) {
		GadgetData data = rowValues.get(0).getGadgetData();

		// Runs only while the status read tag is not separately selected, so the flag read next is
		// always false, and it is written back after STATUS_READ_TAGS.writeValue whatever that
		// write did to it.
		if (!data.getStatusReadSelected()) {
			boolean selection = data.getStatusReadSelected();
			// Mirror the value into the status read tag, then restore the selection flag
			TagProperty readTagsProp = property == null ? null : property.findByName(STATUS_READ_TAGS.getName());
			// The row is only passed along; STATUS_READ_TAGS uses the base writeValue, which
			// coerces the value into a StatusReadEntry for every selected gadget.
			STATUS_READ_TAGS.writeValue(rowValues, readTagsProp, value);
			data.setStatusReadSelected(selection);
		}
	}

	void applyRotation(List<GadgetBase> rowValues, Object value, String prop) {
		GadgetBase gadget = rowValues.get(0);
		GadgetData data = gadget.getGadgetData();
		// Java's remainder keeps the sign: 450 gives 90, 360 gives 0, -90 stays -90; the value
		// must be an Integer.
		Integer rotation = (Integer)value % 360;
		data.setGadgetRotation(rotation);
		// The caller's event comes first, then a size change with false and true as old and new
		// values.
		gadget.firePropertyChange(prop, null, rotation);
		gadget.firePropertyChange("Gadge_Size_Changed", false, true);
	}

	/**
	 * Each list flattens the data types of one or more DataArrayKind values into a single list of
	 * type codes.
	 */
	public static final class PropertyDefaults {
		/**
		 * Each list keeps the type codes in kind order with duplicates, e.g.
		 * IntegerBooleanFloatTypes holds the integer codes, then the boolean, then the float ones.
		 */
		public static final List<Integer> AnyTagTypes = Stream.of(DataArrayKind.ANY.getDataTypes())
				.flatMap(Collection::stream)
				.collect(Collectors.toList());

		public static final List<Integer> IntegerOrBooleanTypes = Stream.of
				(DataArrayKind.INTEGER_IN.getDataTypes(),
				DataArrayKind.BOOLEAN_IN.getDataTypes())
					.flatMap(Collection::stream)
					.collect(Collectors.toList());

		public static final List<Integer> IntegerBooleanFloatTypes = Stream.of
				(DataArrayKind.INTEGER_IN.getDataTypes(),
				DataArrayKind.BOOLEAN_IN.getDataTypes(),
				DataArrayKind.FLOAT_IN.getDataTypes())
					.flatMap(Collection::stream)
					.collect(Collectors.toList());

		public static final List<Integer> StringOutTypes = Stream.of(DataArrayKind.STRING_OUT.getDataTypes())
				.flatMap(Collection::stream)
				.collect(Collectors.toList());

		public static final List<Integer> BooleanAllTypes = Stream.of(DataArrayKind.BOOLEAN_ALL.getDataTypes())
				.flatMap(Collection::stream)
				.collect(Collectors.toList());

		/**
		 * Built once from the font family of a default ListExComboBox at plain 11 point, and
		 * shared by every TagComboBox.
		 */
		final static Font labelFont = new Font(new ListExComboBox().getFont().getFamily(), Font.PLAIN, 11);

		/**
		 * These contexts are shared objects, not copies: constants hold references to them, and
		 * their names supply the type strings passed to createContextFrom.
		 */
		static EditorContext comboSelectorContext = new EditorContext("COMBO_SELECTOR");
		static EditorContext tagSelectorContext = new EditorContext("TAG_SELECTOR");
		static EditorContext colorSelectorContext = new EditorContext("COLOR_SELECTOR");
		static EditorContext styleThemeContext = new EditorContext("STYLE_THEME_SELECTOR");
		static EditorContext multipleSelectorContext = new EditorContext("MULTIPLE_SELECTOR");
		static EditorContext spinnerContext = new EditorContext("SPINNER");
	}

	/**
	 * Single-choice tag combo for tag-enabled rows; edits are committed through the row's
	 * commitEdit with this gadget.
	 */
	private class TagListCellEditor extends ListComboBoxCellEditor {
		private TagProperty row;
		private GadgetBase gadget;
		private TagDictionary tagDictionary;

		private TagListCellEditor(TagProperty row, GadgetBase gadget) {
			this.row = row;
			this.gadget = gadget;
			// Starts with the first gadget's tag names; setPossibleValues replaces these options
			// when called.
			getComboBox().setModel(new DefaultComboBoxModel<>(gadget.getTagNames()));
			// Typing new names is allowed only when the row can define tags, or when there is no
			// row.
			getComboBox().setEditable(row == null ? true : row.canDefineTags());
		}

		protected ListExComboBox createListComboBox(ComboBoxModel model, Class<?> clazz) {
			// The model and class arguments are ignored; every combo made here is a TagComboBox,
			// which sets its own editing, document and font.
			return new TagComboBox();
		}

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			ObjectConverter converter = ObjectConverterManager.getConverter(String[].class);
			// The String[] value is turned into its text form before reaching the combo, so the
			// editor shows text instead of an array.
			return super.getTableCellEditorComponent(table, converter.toString(value, null), isSelected, row, column);
		}
		
		/**
		 * Empty override: cancelling the popup triggers nothing further here.
		 */
		public void popupMenuCanceled(PopupMenuEvent e) { 
		}

		@Override
		public boolean stopCellEditing() {
			// Commit is delegated to the row with the edited value, the gadget, a setter for the
			// editor text, and a callback that finishes editing through the superclass; its result
			// is returned.
			return row.commitEdit(getCellEditorValue(), gadget, getComboBox().getEditor()::setItem, () -> super.stopCellEditing());
		}

		@Override
		public void setPossibleValues(Object[] items) {
			super.setPossibleValues(items);
			// Besides setting the options, each item is looked up in the tag dictionary by name
			// and added to it; items must be Strings. The dictionary then serves as the suggestion
			// source.
			tagDictionary = AdcSystem.getTagnameDictionary();
			Stream.of(items)
					.forEach(item -> tagDictionary.addTag(tagDictionary.getTagByName((String)item)));
		}

		private class TagComboBox extends ListExComboBox implements AutoCompleteBox { 
			private TagComboBox() {
				((JTextField)getEditor().getEditorComponent()).setDocument(new FilteredDocument());
				setEditable(true);
				setFont(PropertyDefaults.labelFont);
				setToggleValueOnDoubleClick(false);
				UiUtils.enhanceComboBox(this);
			}

			public TagDictionary getDictionary() {
				return tagDictionary;
			}

			@Override public TagNameProvider getFilterContext() {
				// The filter depends on the row's property, compared by display name, and the
				// first matching branch wins; every row named "Read Tag" takes the status-read
				// branch, but only for the listed gadget classes. Visibility and touch tags use
				// the gadget's queries, PID uses structures, the named tag rows use BOOLEAN_ALL,
				// and the rest use the gadget's tag spec.
				TagDataTypeMap filter;

				if (GadgetProperty.VISIBLE_BY_TAG.getName().equals(row.getDefinition().getName())) {
					filter = new TagDataTypeMap(gadget.getVisibilityQuery());
				}
				else if (GadgetProperty.TOUCHABLE_BY_TAG.getName().equals(row.getDefinition().getName())) {
					filter = new TagDataTypeMap(gadget.getEnabledQuery());
				}
				else if (GadgetProperty.STATUS_READ_TAGS.getName().equals(row.getDefinition().getName()) && isSpecialGadget(gadget)) {
					filter = new TagDataTypeMap(DataArrayKind.BOOLEAN_ALL, true);
				}
				else if (GadgetProperty.STATUS_INDICATOR_TAGS.getName().equals(row.getDefinition().getName())) {
					filter = new TagDataTypeMap(DataArrayKind.BOOLEAN_ALL, true);
				}
				else if (GadgetProperty.ALARM_TAG.getName().equals(row.getDefinition().getName())) {
					filter = new TagDataTypeMap(DataArrayKind.BOOLEAN_ALL, true);
				}
				else if (GadgetProperty.AUTO_TAG.getName().equals(row.getDefinition().getName())) {
					filter = new TagDataTypeMap(DataArrayKind.BOOLEAN_ALL, true);
				}
				else if (GadgetProperty.PID_SELECTION_EVENT.getName().equals(row.getDefinition().getName())) {
					filter = new TagDataTypeMap(DataArrayKind.STRUCTURE, true);
				}
				else if (GadgetProperty.HANDSHAKE_TAG.getName().equals(row.getDefinition().getName())
						|| GadgetProperty.NOTIFICATION_TAG.getName().equals(row.getDefinition().getName())) {
					filter = new TagDataTypeMap(DataArrayKind.BOOLEAN_ALL, true);
				}
				else {
					filter = new TagDataTypeMap(gadget.getTagSpec());
				}

				return new TagNameFilter(filter);
			}

			private boolean isSpecialGadget(GadgetBase gadget) {
				// Seven gadget classes count as special here; for them status-read rows accept
				// BOOLEAN_ALL tags only.
				return gadget instanceof PushButtonGadget3 ||
						gadget instanceof PushButtonGadget ||
						gadget instanceof BinaryValveGadget ||
						gadget instanceof IndicatorGadget ||
						gadget instanceof IndicatorGadget2 ||
						gadget instanceof PushButtonGadget2 ||
						gadget instanceof BlankGadget;
			}

			@Override public void fireActionEvent() { /* Swallow; don't fire events from table editor */ }

			@Override public void configureEditor(ComboBoxEditor anEditor, Object anItem) {
				// Uses AutoCompleteBox's editor configuration instead of the combo's own.
				AutoCompleteBox.super.configureEditor(anEditor, anItem);
			}

			public void popupMenuCanceled(PopupMenuEvent e) { 
			}

			@Override
			public boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
				// Key handling is routed through handleKeyAction, which receives the normal combo
				// handling as a callback.
				return handleKeyAction 
						(ks, e, condition, pressed, () ->
						super.processKeyBinding(ks, e, condition, pressed));
			}

			@Override public Object convertStringToElement(String newValue, Class elementType) {
				// Null or empty text becomes an empty array; other text is always converted as
				// String[], whatever element type is asked for.
				return (newValue == null || newValue.isEmpty()) ? new String[0] : super.convertStringToElement(newValue, String[].class);
			}

			@Override public SuggestionSource getSuggester() {
				// Suggestions come from the dictionary stored by setPossibleValues; before that
				// call it is null.
				return getDictionary();
			}
		}
	}

	/**
	 * Checkbox-list tag editor used when the gadget reports a multiple selection; it keeps the
	 * current selection listed even when absent from the options.
	 */
	private class MultiTagCellEditor extends CheckBoxListComboBoxCellEditor {
		private TagProperty row;
		private GadgetBase gadget;

		private MultiTagCellEditor(TagProperty row, GadgetBase gadget) {
			this.row = row;
			this.gadget = gadget;
			((JTextField)getComboBox().getEditor().getEditorComponent()).setDocument(new FilteredDocument());
			// Auto stop is off, so editing ends only through stopCellEditing and the row's
			// commitEdit.
			setAutoStopCellEditing(false);
		}

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			ObjectConverter converter = ObjectConverterManager.getConverter(String[].class);
			// The value goes through the String[] converter to text and back, so the checkbox list
			// always receives a String[].
			return super.getTableCellEditorComponent
					(table, converter.fromString(converter.toString(value, null), null), isSelected, row, column);
		}

		@Override
		public boolean stopCellEditing() {
			return row.commitEdit(getCellEditorValue(), gadget, getComboBox().getEditor()::setItem, () -> super.stopCellEditing());
		}

		@Override
		public void setPossibleValues(Object[] items) {
			Comparator<Object> comparator = new Comparator<Object>() {
				// Case-insensitive by toString with nulls last; it orders both the sort and the
				// binary search, and keeps the null spare slots of allItems after every real
				// entry.
				@Override public int compare(Object o1, Object o2) {
					return o1 == o2 ? 0 :
						o1 == null ? 1 :
							o2 == null ? -1 : o1.toString().compareToIgnoreCase(o2.toString());
				}
			}; 

			// Sorts the caller's array in place.
			Arrays.sort(items, comparator);

			Object rowValue = row.getValue();
			ObjectConverter converter = ObjectConverterManager.getConverter(String[].class);
			// The current selection is parsed back from its text form into an array.
			Object[] rowItems = (Object[])converter.fromString(converter.toString(rowValue, null), null);

			// One spare slot per selected item; the tail starts as nulls, which the comparator
			// sorts last. For each selected item missing from the options, the insertion point is
			// found, the tail shifts right by one, and the item is placed; acc counts insertions.
			Object[] allItems = Arrays.copyOf(items, items.length + rowItems.length);

			// Insert any items in the current selection that are not in items at their respective sorted locations
			int size = (Integer)Stream.of(rowItems)
				.reduce(0, (acc, item) -> IntStream.of(Arrays.binarySearch(allItems, item, comparator))
						.filter(i -> i < 0).map(i -> -i - 1) // Get ins pt if not present
						.peek(i -> System.arraycopy(allItems, i, allItems, i + 1, items.length + (Integer)acc - i))
						.peek(i -> allItems[i] = item)
						.map(i -> (Integer)acc + 1).findFirst().orElse((Integer)acc));

			// No insertion passes the sorted options, all inserted passes the full array,
			// otherwise the unused null tail is cut to items.length + size entries. Example:
			// options [Apple, Cherry] with selection [Apple, Banana] insert only Banana, giving
			// [Apple, Banana, Cherry].
			super.setPossibleValues(size == 0 ? items :
				size == rowItems.length ? allItems :
				Arrays.copyOf(allItems, allItems.length - rowItems.length + size));
		}
	}
}
