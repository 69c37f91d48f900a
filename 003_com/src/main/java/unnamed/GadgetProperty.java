/*
 * Defines each editable gadget property as an enum constant. A constant carries a display name, a
 * category, a description, the value type its editor works with, a cell editor context and,
 * optionally, getter and setter lambdas over GadgetData. A cell for a property is built with
 * createCellEditorAttribute and shown through readValue and convertValueForEditor. An edit comes
 * back through writeValue, which by default converts the value, marks a named tag for remote
 * access, stores the value on every selected gadget and fires a "Gadge_Updated" change. Constants
 * that need more override hooks: updateDependentProperties adds child cells for sub-options,
 * applyDependentValue pushes values into existing child cells, and buildEditorContext supplies
 * combo options. Tag-valued properties get single-select or multi-select combo editors, the two
 * inner classes at the end, which complete names against the system tag dictionary.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.EditorScrollPane;
import com.renlalio.apps.pac.desktop.htmleditor.HTMLEditorContent;
import com.renlalio.apps.pac.desktop.htmleditor.HtmlEditorFrame;
import com.renlalio.apps.pac.util.ActionRegistry;
import com.renlalio.apps.pac.util.AppContext;
import com.renlalio.apps.ui.KeyBindingHandler;
import com.renlalio.apps.ui.TextDocumentModel;
import com.renlalio.apps.util.WindowUtil;
import com.renlalio.common.model.hmi.GadgetData;
import com.renlalio.common.model.hmi.MultiStateData;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.data.UserAccountList;
import com.jidesoft.combobox.ListExComboBox;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.CheckBoxListComboBoxCellEditor;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.FileNameCellEditor;
import com.jidesoft.grid.ListComboBoxCellEditor;
import com.jidesoft.grid.SliderCellEditor;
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
import java.util.Objects;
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

import unnamed.GadgetPropertyTable.PageMap;

/**
 * Each constant with a body is an anonymous subclass, so its overrides reach the shared behaviour
 * through super. A private field declared in such a body, like the cat fields below, exists once
 * for the whole program and keeps its value between calls.
 */
public enum GadgetProperty {
  /**
   * Built through the predicate constructor with no predicate, so isEnabledFor reduces to the
   * write-permission check. The setter stored here takes a Gadget rather than a GadgetData, and
   * writeValue below is overridden to call applyTheme directly instead of going through the stored
   * setter.
   */
  THEME("Object Type", "Appearance", "Change the theme", String.class, PropertyConstants.COMBO_SELECTOR_CONTEXT, (Predicate)null, Gadget::applyTheme) {
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      // Offers the first gadget's theme options in a plain combo, in the order getThemeOptions
      // returns them, with no reordering around the current choice.
      return comboContext(Gadget::getThemeOptions, "COMBO_SELECTOR", gadgets);
    }
    
    @Override
    public Object readValue(List<Gadget> gadgets, PageMap cellAttribute) {
      // Shows the first gadget's definition string as the current theme; the other selected
      // gadgets are not consulted.
      return ((Gadget)gadgets.get(0)).getGadgetData().getDefinition();
    }
    
    // Only the first gadget is re-themed, and the value must be a String or the cast fails.
    @Override
    public void writeValue(List<Gadget> gadgets, PageMap cellAttribute, Object value) {
      ((Gadget)gadgets.get(0)).applyTheme((String)value);
    }
    
    @Override
    public boolean isEnabledFor(List<Gadget> gadgets) {
      // Checked before indexing, so an empty selection reports disabled instead of failing on
      // get(0).
      if(!gadgets.isEmpty()) {
        Gadget gadget = (Gadget)gadgets.get(0);
        // Beyond write permission, only the PID bar and PID line meter graph types expose this
        // property; every other gadget type reports it as disabled.
        return super.isEnabledFor(gadgets) && (gadget.getGadgetType() == GadgetKind.GadgetType.METER_GRAPH_PID_BAR || gadget.getGadgetType() == GadgetKind.GadgetType.METER_GRAPH_PID_LINE);
      }
      return false;
    } 
  },
  /**
   * Uses the plain getter and setter for reads. Writes are overridden below to cap the length and
   * to fire a tree-update event.
   */
  USER_DEF_NAME("Object Name", "Appearance", "User defined object name (32 characters max)", String.class, PropertyConstants.STRING_VALUE_CONTEXT, (Function<GadgetData, String>) GadgetData::getName, GadgetData::setName) {
    // Writes only the first gadget. The name is cut before it is stored, so the stored value and
    // the fired event always agree.
    @Override
    public void writeValue(List<Gadget> gadgets, PageMap cellAttribute, Object value) {
      Gadget gadget = (Gadget)gadgets.get(0);
      GadgetData gadgetData = gadget.getGadgetData();
      String oldValue = gadgetData.getName();
      String newValue = (String)value;
      // Math.min keeps substring within bounds. A 40-character entry keeps its first 32
      // characters, and a 10-character entry passes unchanged.
      newValue = newValue.substring(0, Math.min(newValue.length(), 32));
 
      gadgetData.setName(newValue);
      // Fires "Gadge_Update_Tree" instead of the usual "Gadge_Updated", carrying the old name and
      // the truncated new one.
      gadget.firePropertyChange("Gadge_Update_Tree", oldValue, newValue);
    }
  }, 
  /**
   * Has no overrides. Reads and writes go through the base getter/setter path on every selected
   * gadget.
   */
  USER_DEF_COMMENT("Object Comment", "Appearance", "User defined object comment", String.class, PropertyConstants.STRING_VALUE_CONTEXT, (Function<GadgetData, String>) GadgetData::getComment, GadgetData::setComment), 
  /**
   * Uses the tag-type constructor with the boolean-input data types. Because of that,
   * createCellEditorAttribute installs a tag selector editor and marks the cell type as String[].
   */
  STATUS_INDICATOR_TAGS("Indicator Tag", "Appearance", "Tag that will set the light indicator", String[].class, PropertyConstants.INDICATOR_TAG_CONTEXT, DataOperandKind.BOOLEAN_IN.getDataTypes(), GadgetData::getSelectedStatusTagList, GadgetData::setSelectedStatusTagList) {
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      // Takes the options from the read tags and moves the gadget's current indicator selection to
      // the front of the list.
      return tagOptionsContext(Gadget::getReadTagOptions, Gadget::getStatusIndicatorSelection, gadgets, "TAG_SELECTOR");
    }
    
    // Reduces both values to their first tag name before firing, so listeners get plain strings
    // rather than arrays. It then signals a project-wide change.
    @Override
    void notifyValueChanged(Gadget gadget, Object oldAttributeValue, Object newAttributeValue) {
      super.notifyValueChanged(gadget, toStringValue(oldAttributeValue), toStringValue(newAttributeValue));
      ProjectNotifier.getInstance().notifyProjectChanged();
    }
    
    // The old value has to be read before super.writeValue stores the new one, otherwise the
    // comparison below would see the same name twice.
    @Override
    public void writeValue(List<Gadget> gadgets, PageMap cellAttribute, Object value) {
      // Get old value.
      Object oldValue = readValue(gadgets, cellAttribute);
      
      // The base write converts the value, stores it on every selected gadget and, through the
      // override above, fires a change event for each gadget.
      super.writeValue(gadgets, cellAttribute, value);
      // Looks up the tag named by the first entry of the new value. The result is null when the
      // name matches no tag, for example after the field is cleared.
      AdcAbstractTag newTag = DataTypeFactory.findTag(toStringValue(value));
      Gadget gadget = (Gadget)gadgets.get(0);
      
      String oldName = toStringValue(oldValue);
      String newName = toStringValue(value);
      
      // Double check that its a new name.
      if (!oldName.equals(newName)) {
        // Registers the gadget as a user of the new tag name and then releases its use of the old
        // name, both keyed by the first name of each value.
        gadget.updateTagReference(newName, true);
        gadget.updateTagReference(oldName, false);
        
        // A newly chosen tag is flagged for remote access only when it resolves to a known tag.
        if(newTag != null)
        newTag.setRemoteAccess(true);
      }
      
      // Goes straight to the base notifier with the two first names. This bypasses the override
      // above, which would only convert them again.
      super.notifyValueChanged(gadget, oldName, newName);
      ProjectNotifier.getInstance().notifyProjectChanged();
    }
  }, 
  /**
   * Its editor class is Map.Entry, but because this constant has tag types,
   * createCellEditorAttribute replaces the given context with a tag selector and sets the cell
   * type to String[]. Only string-output tag types are listed.
   */
  STATUS_STRING_TAGS("Read Tag", "Appearance", "Tag used to control the state of the object", Map.Entry.class, new EditorContext("READ_TAGS_STRING"), PropertyConstants.STRING_OUT_TAG_TYPES, GadgetData::getStatusReadSelectionAndTags, GadgetData::setStatusReadSelectionAndTags) {
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      // The options are the gadget's string tags, with the current status-read selection moved to
      // the front.
      return tagOptionsContext(Gadget::getStringTagOptions, Gadget::getStatusReadSelection, gadgets, "READ_TAGS_STRING");
    } 
    
    // Keeps an existing Map.Entry unchanged. Anything else is first converted as a String[] and
    // then wrapped. For example, "Tank1" becomes {"Tank1"} and is wrapped in a StatusReadEntry
    // with the flag set to true.
    @Override
    public Object convertToEditorType(List<Gadget> gadgets, Object initialValue, Class cellEditorClass) {
      return initialValue instanceof Map.Entry ? initialValue : new GadgetData.StatusReadEntry<>(super.convertToEditorType(gadgets, initialValue, String[].class), true);
    } 
    
    // Reduces both values to their first tag name before the base event, then signals a project
    // change.
    @Override
    void notifyValueChanged(Gadget gadget, Object oldAttributeValue, Object newAttributeValue) {
      super.notifyValueChanged(gadget, toStringValue(oldAttributeValue), toStringValue(newAttributeValue));
      ProjectNotifier.getInstance().notifyProjectChanged();
    }
  }, 
  /**
   * Same shape as the string variant, but it accepts the numeric or boolean input types.
   * applyStatusReadTags writes through this constant when it mirrors write tags.
   */
  STATUS_READ_TAGS("Read Tag", "Appearance", "Tag used to control the state of the object", Map.Entry.class, new EditorContext("READ_TAGS_DYNAMIC"), PropertyConstants.NUMERIC_OR_BOOLEAN_TAG_TYPES, GadgetData::getStatusReadSelectionAndTags, GadgetData::setStatusReadSelectionAndTags) {
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      // Offers status tag options, moving the current status-read selection to the front.
      return tagOptionsContext(Gadget::getStatusTagOptions, Gadget::getStatusReadSelection, gadgets, "READ_TAGS_DYNAMIC");
    } 
    
    // Same wrapping rule as the string variant: an entry passes through, and any other value
    // becomes a StatusReadEntry flagged true.
    @Override
    public Object convertToEditorType(List<Gadget> gadgets, Object initialValue, Class cellEditorClass) {
      return initialValue instanceof Map.Entry ? initialValue : new GadgetData.StatusReadEntry<>(super.convertToEditorType(gadgets, initialValue, String[].class), true);
    }
    
    @Override
    void notifyValueChanged(Gadget gadget, Object oldAttributeValue, Object newAttributeValue) {
      super.notifyValueChanged(gadget, toStringValue(oldAttributeValue), toStringValue(newAttributeValue));
      ProjectNotifier.getInstance().notifyProjectChanged();
    } 
  }, 
  /**
   * Adds float inputs to the numeric and boolean tag types accepted by the read tag.
   */
  STATUS_READ_TAGS_WITH_FLOAT("Read Tag", "Appearance", "Tag used to control the state of the object", Map.Entry.class, new EditorContext("READ_TAGS_DYNAMIC_WITH_FLOAT"), PropertyConstants.NUMERIC_BOOLEAN_FLOAT_TAG_TYPES, GadgetData::getStatusReadSelectionAndTags, GadgetData::setStatusReadSelectionAndTags) {
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      // Offers the general read tag options, with the current status-read selection first.
      return tagOptionsContext(Gadget::getReadTagOptions, Gadget::getStatusReadSelection, gadgets, "READ_TAGS_DYNAMIC_WITH_FLOAT");
    } 
    
    // Same entry-wrapping rule as the other read-tag constants.
    @Override
    public Object convertToEditorType(List<Gadget> gadgets, Object initialValue, Class cellEditorClass) {
      return initialValue instanceof Map.Entry ? initialValue : new GadgetData.StatusReadEntry<>(super.convertToEditorType(gadgets, initialValue, String[].class), true);
    }
    
    @Override
    void notifyValueChanged(Gadget gadget, Object oldAttributeValue, Object newAttributeValue) {
      super.notifyValueChanged(gadget, toStringValue(oldAttributeValue), toStringValue(newAttributeValue));
      ProjectNotifier.getInstance().notifyProjectChanged();
    } 
  },
  /**
   * Marked common, so createCellEditorAttribute still builds this cell when several gadgets are
   * selected.
   */
  VISIBLE("Visible", "Appearance", "Set whether the object is visible", String.class, true, PropertyConstants.COMBO_SELECTOR_CONTEXT, GadgetData::getVisibility, GadgetData::setVisibility) {
    // Adds child cells that match the chosen visibility mode. A value that matches none of the
    // by-tag constants adds no children.
    @Override
    public void updateDependentProperties(PageMap cellAttribute, Object value, List<Gadget> gadgets) {
      // Both limit modes need a tag and a single bound. The range mode also needs the
      // inclusive/exclusive option and both bounds, and the bit mode needs the bit selector
      // instead of bounds.
      if (Gadget.BY_TAG_UPPER_LIMIT.equals(value)) {
        addChildProperty(cellAttribute, VISIBLE_BY_TAG, gadgets);
        addChildProperty(cellAttribute, UPPER_BOUND, gadgets);
      } else if (Gadget.BY_TAG_LOWER_LIMIT.equals(value)) {
        addChildProperty(cellAttribute, VISIBLE_BY_TAG, gadgets);
        addChildProperty(cellAttribute, LOWER_BOUND, gadgets);
      } else if (Gadget.BY_TAG_RANGE.equals(value)) {
        addChildProperty(cellAttribute, VISIBLE_BY_TAG, gadgets);
        addChildProperty(cellAttribute, VISIBLE_RANGE_OPTIONS, gadgets);
        addChildProperty(cellAttribute, UPPER_BOUND, gadgets);
        addChildProperty(cellAttribute, LOWER_BOUND, gadgets);
      } else if (Gadget.BY_TAG_BIT.equals(value)) {
        addChildProperty(cellAttribute, VISIBLE_BY_TAG, gadgets);
        addChildProperty(cellAttribute, VISIBLE_BIT, gadgets);
      }
    }
    
    // First stores the new mode in this property's own child cell, then clears the by-tag child
    // when the stored tag cannot serve that mode.
    @Override
    public void applyDependentValue(PageMap cellAttribute, Object value, List<Gadget> gadgets) {
      super.applyDependentValue(cellAttribute, value, gadgets);
      Gadget gadget = (Gadget)gadgets.get(0);
      GadgetData gadgetData = gadget.getGadgetData();
      String tagName = gadgetData.getVisibleByTag();
      // An empty or missing tag name skips the check. A boolean tag cannot drive a limit or range
      // mode, and a non-boolean tag cannot drive bit mode, so in both cases the tag child is
      // blanked.
      if (tagName != null && !"".equals(tagName)) {
        if (DataTypeFactory.isBooleanTagName(tagName)) {
          if (Gadget.BY_TAG_UPPER_LIMIT.equals(value) || Gadget.BY_TAG_LOWER_LIMIT.equals(value) || Gadget.BY_TAG_RANGE.equals(value)) {
            // Passing "" clears the visibility tag cell. VISIBLE_BY_TAG's own override then treats
            // the blank name as an unknown tag and stores "".
            VISIBLE_BY_TAG.applyDependentValue(cellAttribute, "", gadgets);
          }
        } else if (Gadget.BY_TAG_BIT.equals(value)) {
          VISIBLE_BY_TAG.applyDependentValue(cellAttribute, "", gadgets);
        }
      }
    } 
    
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      // Combo of the gadget's visibility options, in the order they are returned.
      return comboContext(Gadget::getVisibilityOptions, "COMBO_SELECTOR", gadgets);
    }
  },
  /**
   * Mirrors VISIBLE, but it drives the touchable-by-tag children and uses ENABLE_BIT in bit mode.
   */
  TOUCHABLE("Touchable", "Appearance", "Set whether the object is touchable", String.class, PropertyConstants.COMBO_SELECTOR_CONTEXT, (Function<GadgetData, String>) GadgetData::getEnabled, GadgetData::setEnabled) {
    // Same mode-to-children mapping as VISIBLE. The range option and the bound cells are the same
    // constants; they decide at read time which data fields to use by checking their parent.
    @Override
    public void updateDependentProperties(PageMap cellAttribute, Object value, List<Gadget> gadgets) {
      if (Gadget.BY_TAG_UPPER_LIMIT.equals(value)) {
        addChildProperty(cellAttribute, TOUCHABLE_BY_TAG, gadgets);
        addChildProperty(cellAttribute, UPPER_BOUND, gadgets);
      } else if (Gadget.BY_TAG_LOWER_LIMIT.equals(value)) {
        addChildProperty(cellAttribute, TOUCHABLE_BY_TAG, gadgets);
        addChildProperty(cellAttribute, LOWER_BOUND, gadgets);
      } else if (Gadget.BY_TAG_RANGE.equals(value)) {
        addChildProperty(cellAttribute, TOUCHABLE_BY_TAG, gadgets);
        addChildProperty(cellAttribute, VISIBLE_RANGE_OPTIONS, gadgets);
        addChildProperty(cellAttribute, UPPER_BOUND, gadgets);
        addChildProperty(cellAttribute, LOWER_BOUND, gadgets);
      } else if (Gadget.BY_TAG_BIT.equals(value)) {
        addChildProperty(cellAttribute, TOUCHABLE_BY_TAG, gadgets);
        addChildProperty(cellAttribute, ENABLE_BIT, gadgets);
      }
    }
    
    @Override
    public void applyDependentValue(PageMap cellAttribute, Object value, List<Gadget> gadgets) {
      super.applyDependentValue(cellAttribute, value, gadgets);
      Gadget gadget = (Gadget)gadgets.get(0);
      GadgetData gadgetData = gadget.getGadgetData();
      String tagName = gadgetData.getEnableByTag();
      // Same rule as for visibility. A boolean tag is dropped for upper, lower or range modes, and
      // a non-boolean tag is dropped for bit mode. The if without braces governs the whole nested
      // if/else that follows.
      if (tagName != null && !"".equals(tagName))
        if (DataTypeFactory.isBooleanTagName(tagName)) {
          if (Gadget.BY_TAG_UPPER_LIMIT.equals(value) || Gadget.BY_TAG_LOWER_LIMIT.equals(value) || Gadget.BY_TAG_RANGE.equals(value))
            TOUCHABLE_BY_TAG.applyDependentValue(cellAttribute, "", gadgets); 
        } else if (Gadget.BY_TAG_BIT.equals(value)) {
          TOUCHABLE_BY_TAG.applyDependentValue(cellAttribute, "", gadgets);
        }  
    } 
    
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      // Combo of the gadget's touchable options.
      return comboContext(Gadget::getTouchableOptions, "COMBO_SELECTOR", gadgets);
    } 
  },
  /**
   * Uses the colour selector context explicitly. Other Color properties pass no context and end up
   * with none.
   */
  FOREGROUND_COLOR("Color", "Appearance", "Foreground color", Color.class, PropertyConstants.COLOR_SELECTOR_CONTEXT, (Function<GadgetData, Color>) GadgetData::getColorForeground, GadgetData::setColorForeground), 
  /**
   * No context is given and the class is neither Boolean nor Integer, so the constructor leaves
   * the context null and createCellEditorAttribute sets no editor context on the cell.
   */
  BACKGROUND_COLOR("Background", "Appearance", "Background color", Color.class, GadgetData::getColorBackground, GadgetData::setColorBackground), 
  RIBBON_COLOR("Frame Ribbon Color", "Appearance", "Frame Ribbon Color", Color.class, GadgetData::getColorRibbon, GadgetData::setColorRibbon),
  /**
   * A string combo whose options come from the gadget's ribbon placement list.
   */
  RIBBON_PLACEMENT("Frame Ribbon Placement", "Appearance", "Choose where the ribbon should appear on the frame", String.class, PropertyConstants.COMBO_SELECTOR_CONTEXT, (Function<GadgetData, String>) GadgetData::getRibbonPlacement, GadgetData::setRibbonPlacement) {

    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return comboContext(Gadget::getRibbonPlacementOptions, "COMBO_SELECTOR", gadgets);
    }

  },
  BORDER_COLOR("Border Color", "Appearance", "Border Color", Color.class, GadgetData::getColorBorder, GadgetData::setColorBorder), 
  /**
   * The explicit context overrides the spinner that an Integer class would otherwise get by
   * default.
   */
  BORDER_THICKNESS("Border Thickness", "Appearance", "Border Thickness", Integer.class, new EditorContext("LIMIT_1_TO_8"), (Function<GadgetData, Integer>) GadgetData::getBorderThickness, GadgetData::setBorderThickness),
  /**
   * Reads and writes the same stored border thickness as BORDER_THICKNESS, so editing either
   * changes both.
   */
  LINE_THICKNESS("Thickness", "Appearance", "Line Thickness", Integer.class, new EditorContext("LIMIT_1_TO_8"), (Function<GadgetData, Integer>) GadgetData::getBorderThickness, GadgetData::setBorderThickness),
    /**
     * Has no setter, so the base writeValue would return at once. writeValue is overridden below
     * to store the angle through applyRotation.
     */
    GADGET_ROTATION("Rotation", "Appearance", "Rotation", Integer.class, new EditorContext("ROT_SPINNER"), (Function<GadgetData, Integer>) GadgetData::getGadgetRotation, null) {
    @Override
    public void writeValue(List<Gadget> gadgets, PageMap cellAttribute, Object value) {
      // Stores the angle normalised by applyRotation and fires "Gadge_Rotated" as well as the
      // size-changed event.
      applyRotation(gadgets, value, "Gadge_Rotated");
    } 
    
    @Override
    public boolean isEnabledFor(List<Gadget> gadgets) {
      // A locked gadget cannot be rotated from the table, in addition to the write-permission
      // rule.
      return super.isEnabledFor(gadgets) && !((Gadget)gadgets.get(0)).getGadgetData().isLocked();
    } 
  }, 
  /**
   * Has no explicit context; because the class is Integer, the constructor gives it the spinner
   * context. Like GADGET_ROTATION it writes through applyRotation, but it fires the
   * resource-update event name instead.
   */
  GADGET_GROUP_ROTATION("Group Rotation", "Appearance", "Gadget Group Rotation", Integer.class, GadgetData::getGadgetRotation, null) {
    @Override
    public void writeValue(List<Gadget> gadgets, PageMap cellAttribute, Object value) {
      applyRotation(gadgets, value, "Gadge_Resource_Update_Required");
    } 
  }, 
  /**
   * The Boolean class alone selects the checkbox editor context in the constructor, as it does for
   * the other boolean properties without a context.
   */
  INCLUDE_SHADOW("Include Shadow", "Appearance", "Incluce Shadow", Boolean.class, GadgetData::getIncludeShadow, GadgetData::setIncludeShadow),
  WORD_WRAP("Word Wrap", "Appearance", "Whether to wrap text to the width of the object", Boolean.class, GadgetData::getWordWrap, GadgetData::setWordWrap), 
  ITALIC("Italic", "Appearance", "Make font italic", Boolean.class, GadgetData::getItalic, GadgetData::setItalic),
  BOLD("Bold", "Appearance", "Make font bold", Boolean.class, GadgetData::getBold, GadgetData::setBold), 
  INCLUDE_LEGEND("Include legend", "Appearance", "Include a graph legend", Boolean.class, GadgetData::getIncludeLegend, GadgetData::setIncludeLegend), 
  /**
   * Disabled while the first gadget is in password mode. PASSWORD_MODE_OPTION also forces this
   * cell to false and makes it read-only.
   */
  DISPLAY_UNSIGNED_AS_HEX("Display Unsigned as Hex", "Appearance", "Use hex layout for keyboard. This will only apply to elements using unsigned integer tags", Boolean.class, GadgetData::getDisplayAsHex, GadgetData::setDisplayAsHex) {
    @Override
    public boolean isEnabledFor(List<Gadget> gadgets) {
      return super.isEnabledFor(gadgets) && !((Gadget)gadgets.get(0)).getGadgetData().getPasswordModeOption();
    } 
  }, 
  /**
   * A string combo of spinner bar counts, taken from the gadget.
   */
  SPINNER_BARS("Spinner Bars", "Appearance", "Number of spinner bars", String.class, PropertyConstants.COMBO_SELECTOR_CONTEXT, (Function<GadgetData, String>) GadgetData::getSpinnerBar, GadgetData::setSpinnerBar) {
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return comboContext(Gadget::getSpinnerBarOptions, "COMBO_SELECTOR", gadgets);
    } 
  },
  /**
   * Has no setter: writeValue is overridden because changing the style also swaps images and edits
   * the gadget's property list.
   */
  FOREGROUND_OPTION("Style", "Appearance", "Choose a color or an image for the button states", String.class, new EditorContext("FOREGROUND_OPTION_SELECTOR"), (Function<GadgetData, String>) GadgetData::getForegroundOption, null) {
    // Looks up the colour-scheme group named by the new style. A tank gets fill, tank and stripe
    // colour cells only when such a group exists. Any other gadget gets toggle colours for a
    // scheme group, and otherwise the image pickers.
    @Override
    public void updateDependentProperties(PageMap cellAttribute, Object value, List<Gadget> gadgets) {
      Gadget gadget = (Gadget)gadgets.get(0);
      GadgetData gadgetData = gadget.getGadgetData();
      SvgColorScheme scheme = gadget.getColorScheme();
      // With no colour scheme, or no group under this name, rules is null, and the non-tank branch
      // falls through to the image pickers.
      SvgColorGroup rules = scheme != null ? (SvgColorGroup)scheme.getGroups().get(value) : null;
      if (gadget.getCategory() == GadgetKind.Category.TANKS) {
        if (rules != null) {
          // The scheme group supplies the editor image name, which is stored before the child
          // cells are added.
          gadgetData.setEditorImageName(rules.getEditorImageName());
          addChildProperty(cellAttribute, FILL_COLOR, gadgets);
          addChildProperty(cellAttribute, TANK_COLOR, gadgets);
          addChildProperty(cellAttribute, STRIPE_COLOR, gadgets);
        }
      } else {
        if (rules != null) {
          gadgetData.setEditorImageName(rules.getEditorImageName());
          addChildProperty(cellAttribute, TOGGLE_DOWN_COLOR, gadgets);
          addChildProperty(cellAttribute, TOGGLE_UP_COLOR, gadgets);
        } else {
          addChildProperty(cellAttribute, EDITOR_IMAGE, gadgets);
          // A gadget whose definition is "Light" gets only the two unlit image pickers. Every
          // other definition also gets the two lit variants.
          if (gadgetData.getDefinition().equals("Light")) {
            addChildProperty(cellAttribute, IMAGE_FOREGROUND_PRESSED, gadgets);
            addChildProperty(cellAttribute, IMAGE_FOREGROUND, gadgets);
          } else {
            addChildProperty(cellAttribute, IMAGE_FOREGROUND_PRESSED, gadgets);
            addChildProperty(cellAttribute, IMAGE_FOREGROUND_PRESSED_LIT, gadgets);
            addChildProperty(cellAttribute, IMAGE_FOREGROUND, gadgets);
            addChildProperty(cellAttribute, IMAGE_FOREGROUND_LIT, gadgets);
          } 
        } 
      } 
      // Runs for every selected gadget, whichever branch added the children.
      for (Gadget gad : gadgets)
        ImageLoader2.refreshImages(gad); 
    } 
    
    // Writes the first gadget only. It stores the option, makes sure the indicator tag is among
    // the gadget's properties, undoes any custom image set, then applies the new option and
    // repaints.
    @Override
    public void writeValue(List<Gadget> gadgets, PageMap cellAttribute, Object value) {
      Gadget gadget = (Gadget)gadgets.get(0);
      GadgetData gadgetData = gadget.getGadgetData();
      String oldValue = gadgetData.getForegroundOption();
      gadgetData.setForegroundOption((String)value);
      List<GadgetProperty> attributes = gadget.getProperties();
      // Inserts into the list that getProperties returns. If STATUS_READ_TAGS is absent, indexOf
      // gives -1 and the indicator tag goes to index 0.
      if (!attributes.contains(STATUS_INDICATOR_TAGS)) {
        int indx = attributes.indexOf(STATUS_READ_TAGS);
        attributes.add(indx + 1, STATUS_INDICATOR_TAGS);
      } 
      // Leaving "Custom Image Set" fires a resource update for the editor image, then collects the
      // five custom image names. They are captured before resetCustomImageReferences runs, so the
      // second event carries the names that were in use until then.
      if ("Custom Image Set".equals(oldValue)) {
        gadget.firePropertyChange("Gadge_Resource_Update_Required", gadget.getEditorImagePath(), oldValue);
        List<String> oldPaths = Arrays.asList(new String[] { gadgetData.getEditorImageName(), gadgetData.getForegroundImageName(), gadgetData.getForegroundImageLitName(), gadgetData.getForegroundPressedImageLitName(), gadgetData.getForegroundPressedImageName() });
        gadgetData.resetCustomImageReferences();
        ImageLoader2.refreshImages(gadget);
        gadget.firePropertyChange("Gadge_Resource_Update_Required", oldPaths, oldValue);
      } 
      // The new option is applied only after any custom image references are reset. The resource
      // update that follows passes the new option in the first value slot and the previous one in
      // the second.
      gadget.applyForegroundOption((String)value);
      gadget.firePropertyChange("Gadge_Resource_Update_Required", (String)value, oldValue);
      // getParent() must be non-null here, so the gadget has to be placed in a container when this
      // runs.
      gadget.getParent().repaint();
    }
  }, 
  /**
   * A string combo of the gadget's border style options.
   */
  BORDER_STYLE("Border Style", "Appearance", "Choose a border style for the frame. \nNote, the \"groove\" style will not appear on black borders", String.class, PropertyConstants.COMBO_SELECTOR_CONTEXT, (Function<GadgetData, String>) GadgetData::getBorderStyle, GadgetData::setBorderStyle) {
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return comboContext(Gadget::getBorderStyleOptions, "COMBO_SELECTOR", gadgets);
    } 
  }, 
  /**
   * Shares the stored border style with BORDER_STYLE, but offers the line style option list.
   */
  LINE_STYLE("Line Style", "Appearance", "Choose a style for the line.", String.class, PropertyConstants.COMBO_SELECTOR_CONTEXT, (Function<GadgetData, String>) GadgetData::getBorderStyle, GadgetData::setBorderStyle) {
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return comboContext(Gadget::getLineStyleOptions, "COMBO_SELECTOR", gadgets);
    } 
  }, 
  /**
   * Both arrow ends draw their choices from the same getArrowOptions list.
   */
  ARROW_START("Start Arrow", "Appearance", "Arrow style at start of line.", String.class, PropertyConstants.COMBO_SELECTOR_CONTEXT, (Function<GadgetData, String>) GadgetData::getArrowStart, GadgetData::setArrowStart) {
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return comboContext(Gadget::getArrowOptions, "COMBO_SELECTOR", gadgets);
    } 
  }, 
  ARROW_END("End Arrow", "Appearance","Arrow style at end of line.", String.class, PropertyConstants.COMBO_SELECTOR_CONTEXT, (Function<GadgetData, String>) GadgetData::getArrowEnd, GadgetData::setArrowEnd) {
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return comboContext(Gadget::getArrowOptions, "COMBO_SELECTOR",gadgets);
    } 
  }, 
  /**
   * Only the "colored" background type adds a colour cell; any other type shows no child.
   */
  FRAME_BACKGROUND_TYPE("Frame Background Type", "Appearance", "Choose a transparent frame, or a frame with a background color", String.class, PropertyConstants.COMBO_SELECTOR_CONTEXT, (Function<GadgetData, String>) GadgetData::getFrameBackgroundType, GadgetData::setFrameBackgroundType) {
    @Override
    public void updateDependentProperties(PageMap cellAttribute, Object value, List<Gadget> gadgets) {
      if (Gadget.FRAME_BACKGROUND_COLORED.equals(value))
        addChildProperty(cellAttribute, FRAME_BACKGROUND_COLOR, gadgets); 
    }
    
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return comboContext(Gadget::getFrameBackgroundTypeOptions, "COMBO_SELECTOR", gadgets);
    } 
  }, 
  /**
   * Uses the colour selector context explicitly. The description text is the same as the type
   * selector's.
   */
  FRAME_BACKGROUND_COLOR("Frame Background Color","Appearance", "Choose a transparent frame, or a frame with a background color", Color.class, PropertyConstants.COLOR_SELECTOR_CONTEXT, (Function<GadgetData, Color>) GadgetData::getColorFrameBackground, GadgetData::setColorFrameBackground), 
  /**
   * A String[]-typed colour property. It has no tag types, so the cell keeps the colour selector
   * context, and the options come from getColorOptions.
   */
  FOREGROUND_COLOR_LIMITED("Foreground (Red/Green)", "Appearance","Foreground color (Red/Green)", String[].class, PropertyConstants.COLOR_SELECTOR_CONTEXT, (Function<GadgetData, String[]>) GadgetData::getForegroundName, GadgetData::setForegounrdName) {
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return comboContext(Gadget::getColorOptions, "COLOR_SELECTOR", gadgets);
    } 
  }, 
  /**
   * Has only a context, with no getter or setter. readValue returns null and the base writeValue
   * returns without storing anything.
   */
  STYLE_THEME("Style Selector", "Functionality", "Style drop-down", String[].class, PropertyConstants.STYLE_THEME_CONTEXT), 
  LABEL_TEXT("Label Text", "Appearance", "Set the label text", String.class, PropertyConstants.STRING_VALUE_CONTEXT, (Function<GadgetData, String>) GadgetData::getLabel, GadgetData::setLabel),
  /**
   * A String with no context, so the cell gets no editor context.
   */
  BARCODE_VALUE("Barcode Value", "Appearance", "Set the value of the barcode", String.class, GadgetData::getBarcodeValue, GadgetData::setBarcodeValue),
  /**
   * The barcode formats come from the gadget and are offered as a plain combo.
   */
  BARCODE_FORMAT("Barcode Format", "Functionality", "Set the format of the barcode", String.class, PropertyConstants.COMBO_SELECTOR_CONTEXT, (Function<GadgetData, String>) GadgetData::getBarcodeFormat, GadgetData::setBarcodeFormat) {
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return comboContext(Gadget::getBarcodeFormatOptions, "COMBO_SELECTOR", gadgets);
   } 
  },
  /**
   * Shares getTextPosition with ADVANCED_LABEL_TEXT_POSITION; the two differ only in their option
   * lists.
   */
  LABEL_TEXT_POSITION("Label Position", "Appearance", "Set the label text position", String.class, PropertyConstants.COMBO_SELECTOR_CONTEXT, (Function<GadgetData, String>) GadgetData::getTextPosition, GadgetData::setTextPosition) {
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return comboContext(Gadget::getLabelPositionOptions, "COMBO_SELECTOR", gadgets);
    } 
  },
  ADVANCED_LABEL_TEXT_POSITION("Label Position", "Appearance", "Set the label text position", String.class, PropertyConstants.COMBO_SELECTOR_CONTEXT, (Function<GadgetData, String>) GadgetData::getTextPosition, GadgetData::setTextPosition) {
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return comboContext(Gadget::getAdvancedLabelPositionOptions, "COMBO_SELECTOR", gadgets);
    } 
  },
  /**
   * Integer without an explicit context, so it gets the spinner context.
   */
  GAUGE_START_ANGLE("Start Angle", "Appearance", "The angle in degrees to start the gauge at, where 0 degrees starts at 3 o'clock with positive values going clockwise and negative values going counter-clockwise", Integer.class, GadgetData::getStartAngle, GadgetData::setStartAngle),
  GAUGE_END_ANGLE("End Angle", "Appearance", "The angle in degrees to end the gauge at, where 0 degrees starts at 3 o'clock with positive values going clockwise and negative values going counter-clockwise", Integer.class, GadgetData::getEndAngle, GadgetData::setEndAngle),
  GAUGE_VALUE_OFFSET_X("Value Label X Offset", "Appearance", "Set the horizontal offset of the value label as a percentage of the width of the gauge", Integer.class, GadgetData::getValueXOffset, GadgetData::setValueXOffset),
  GAUGE_VALUE_OFFSET_Y("Value Label Y Offset", "Appearance", "Set the vertical offset of the value label as a percentage of the height of the gauge", Integer.class, GadgetData::getValueYOffset, GadgetData::setValueYOffset),
  /**
   * updateDependentProperties adds all four angle and offset children whatever orientation is
   * chosen.
   */
  GAUGE_ORIENTATION_OPTIONS("Gauge Orientation", "Appearance", "Choose the orientation of the gauge.\nUp/Down refers to the arc of the gauge being above/below the horizontal. The start value will be on the left.\nLeft/Right refers to the arc of the gauge being to the left/right of the vertical. The start value will be on the bottom.\nFor custom orientation, specify start/end angles with values between -180 and 180, where 3 o'clock is 0.", String.class, PropertyConstants.COMBO_SELECTOR_CONTEXT, (Function<GadgetData, String>) GadgetData::getGaugeOrientationOption, GadgetData::setGaugeOrientationOption) {
    @Override
    public void updateDependentProperties(PageMap cellAttribute, Object value, List<Gadget> gadgets) {
      addChildProperty(cellAttribute, GAUGE_START_ANGLE, gadgets);      
      addChildProperty(cellAttribute, GAUGE_END_ANGLE, gadgets);      
      addChildProperty(cellAttribute, GAUGE_VALUE_OFFSET_X, gadgets);      
      addChildProperty(cellAttribute, GAUGE_VALUE_OFFSET_Y, gadgets);      
    }
 
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return comboContext(Gadget::getGaugeOrientationOptions, "COMBO_SELECTOR", gadgets);
    } 
    
    // Only delegates to the base write.
    @Override
    public void writeValue(List<Gadget> gadgets, PageMap cellAttribute, Object value) {
      super.writeValue(gadgets, cellAttribute, value);
    } 
  },
  LABEL_COLOR("Font Color", "Appearance", "Set the label text color", Color.class, GadgetData::getColorLabel, GadgetData::setColorLabel), 
  /**
   * The context limits digits, which differs from the LIMIT_1_TO_96 context used by the font sizes
   * below.
   */
  TEXT_SPEED("Display Text Speed", "Appearance", "Set the text display speed. The value determines the time in seconds it takes for a single letter to move across the full width of the marquee.", Integer.class, new EditorContext("DIGIT_LIMIT_1_12"), (Function<GadgetData, Integer>) GadgetData::getTextSpeed, GadgetData::setTextSpeed),
  GAUGE_VALUE_FONT_SIZE("Value Font Size", "Appearance", "Font size for the value reported by the gauge", Integer.class, new EditorContext("LIMIT_1_TO_96"), (Function<GadgetData, Integer>) GadgetData::getGaugeValueFontSize, GadgetData::setGaugeValueFontSize), 
  GAUGE_VALUE_FONT_COLOR("Value Font Color", "Appearance", "Font color for the value reported by the gauge", Color.class, GadgetData::getColorGaugeValueFont, GadgetData::setColorGaugeValueFont),
  GAUGE_INTERVAL_FONT_SIZE("Interval Font Size", "Appearance", "Font size for the values shown at each tick", Integer.class, new EditorContext("LIMIT_1_TO_96"), (Function<GadgetData, Integer>) GadgetData::getGaugeIntervalFontSize, GadgetData::setGaugeIntervalFontSize), 
  GAUGE_INTERVAL_FONT_COLOR("Interval Font Color", "Appearance", "Font color for the values shown at each tick", Color.class, GadgetData::getColorGaugeIntervalFont, GadgetData::setColorGaugeIntervalFont),
  LABEL_FONT_SIZE("Label Font Size", "Appearance", "Font size for the label", Integer.class, new EditorContext("LIMIT_1_TO_96"), (Function<GadgetData, Integer>) GadgetData::getTopTextFontSize, GadgetData::setTopTextFontSize), 
  TABLE_FONT_SIZE("Font Size", "Appearance", "Font size for the alarm table", Integer.class, new EditorContext("LIMIT_1_TO_96"), (Function<GadgetData, Integer>) GadgetData::getTableFontSize, GadgetData::setTableFontSize), 
  DISPLAY_UNIT("Unit", "Appearance", "Choose the unit for the value", String.class, PropertyConstants.STRING_VALUE_CONTEXT, (Function<GadgetData, String>) GadgetData::getUnit, GadgetData::setUnit), 
  AXIS_COLOR("Axis Color", "Appearance", "Choose the axis color", Color.class, GadgetData::getColorAxis, GadgetData::setColorAxis), 
  TICK_COLOR("Tick Color", "Appearance", "Choose the tick color", Color.class, GadgetData::getColorTick, GadgetData::setColorTick), 
  HOUR_HAND_COLOR("Hour Color", "Appearance", "Choose hour color", Color.class, GadgetData::getColorHourHand, GadgetData::setColorHourHand), 
  MINUTE_HAND_COLOR("Minute Color", "Appearance", "Choose minunte color", Color.class, GadgetData::getColorMinuteHand, GadgetData::setColorMinuteHand), 
  SECOND_HAND_COLOR("Second Color", "Appearance", "Choose second color", Color.class, GadgetData::getColorSecondHand, GadgetData::setColorSecondHand), 
  START_VALUE("Start Value", "Appearance", "Choose the start value", Integer.class, GadgetData::getStartValue, GadgetData::setStartValue), 
  END_VALUE("End Value", "Appearance", "Choose the end value", Integer.class, GadgetData::getEndValue, GadgetData::setEndValue),
  /**
   * Integer with the default spinner context. The getter and setter work on the first or on every
   * gadget, as the base methods decide.
   */
  VALUE_INTERVAL("Interval Distance", "Appearance", "Choose the minimum distance between intervals along the gauge. Higher values reduce the number of ticks shown, while lower values increase the number of ticks shown.", Integer.class, GadgetData::getValueInterval, GadgetData::setValueInterval), 
  
  /**
   * The options are the first gadget's group list, offered under a GROUP_SELECTOR context.
   */
  WIDGET_GROUP("Group", "Appearance", "The groups are used to group objects", String[].class, new EditorContext("GROUP_SELECTOR"), (Function<GadgetData, String[]>) GadgetData::getWidgetGroup, GadgetData::setWidgetGroup) {
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return comboContext(Gadget::getWidgetGroup, "GROUP_SELECTOR", gadgets);
    }
    
    // Does nothing for an empty selection. Otherwise it writes only the first gadget, storing the
    // first string of the value as given by toStringValue, and fires a plain update.
    @Override
    public void writeValue(List<Gadget> gadgets, PageMap cellAttribute, Object value) {
      if (!gadgets.isEmpty()) {
        Gadget gadget = (Gadget)gadgets.get(0);
        GadgetData gadgetData = gadget.getGadgetData();
        String oldValue = gadgetData.getRadioButtonSelection();
        gadgetData.setRadioButtonSelection(toStringValue(value));
        notifyValueChanged(gadget, oldValue, value);
      } 
    }
  }, VISIBLE_BY_TAG("Visibility Tag", "Functionality", "Choose the tag to set visibility.", String.class, PropertyConstants.TAG_SELECTOR_CONTEXT, PropertyConstants.ANY_TAG_TYPES, GadgetData::getVisibleByTag, GadgetData::setVisibleByTag) {
    // Holds the tag kind that matches the current visibility mode: NUMBER_IN for limit and range
    // modes, BOOLEAN_IN otherwise. It is one field for the whole program, overwritten by both
    // methods below.
    private DataOperandKind cat = null;
    
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      // With an empty or null selection the kind keeps its previous value. tagKindContext then
      // reads gadgets.get(0) anyway.
      if (gadgets != null && gadgets.size() >= 1) {
        // Upper limit, lower limit and range compare a tag's value against numbers, so they need
        // numeric tags; every other mode filters for boolean tags.
        cat = Stream.of(new String[] { Gadget.BY_TAG_UPPER_LIMIT, Gadget.BY_TAG_LOWER_LIMIT, Gadget.BY_TAG_RANGE }).anyMatch(s -> s.equals(((Gadget)gadgets.get(0)).getGadgetData().getVisibility())) ? DataOperandKind.NUMBER_IN : DataOperandKind.BOOLEAN_IN;
      } 
      // The options are the gadget's tags of that kind, with the current visibility tag moved to
      // the front.
      return tagKindContext(cat, Gadget::getVisibleByTagSelection, gadgets, "TAG_SELECTOR");
    }
    
    // Stores the tag only when its kind suits the parent visibility mode; otherwise it stores "".
    // The mode is read from the parent cell's value, not from the gadget data.
    @Override
    public void applyDependentValue(PageMap cellAttribute, Object value, List<Gadget> gadgets) {
      AdcAbstractTag tag = AdcSystem.getInstance().getTag((String)value);
      // The cell attribute's parent must be a PageMap; its value is the visibility mode currently
      // chosen.
      Object visParent = ((PageMap)cellAttribute.getParent()).getValue();
      boolean isNumTag = Stream.of(new String[] { Gadget.BY_TAG_UPPER_LIMIT, Gadget.BY_TAG_LOWER_LIMIT, Gadget.BY_TAG_RANGE }).anyMatch(s -> s.equals(visParent));
      boolean isBitTag = Gadget.BY_TAG_BIT.equals(visParent);
      if (isNumTag) {
        cat = DataOperandKind.NUMBER_IN;
      } else {
        cat = DataOperandKind.BOOLEAN_IN;
      } 
      // Kept: a boolean tag with a non-limit, non-range mode, or a non-boolean tag with a non-bit
      // mode. Cleared: a boolean tag under "range", an integer tag under bit mode, or a name that
      // matches no tag.
      if (tag != null && (tag.isBooleanTag() ? !isNumTag : !isBitTag)) {
        super.applyDependentValue(cellAttribute, value, gadgets);
      } else {
        super.applyDependentValue(cellAttribute, "", gadgets);
      } 
    }
  }, TOUCHABLE_BY_TAG("Touchable Tag", "Functionality", "Choose the tag to set object touchability.", String.class, new EditorContext("TOUCH_BY_TAG_SELECTOR"), PropertyConstants.ANY_TAG_TYPES, GadgetData::getEnableByTag, GadgetData::setEnableByTag) {
    // The same per-program kind cache as VISIBLE_BY_TAG, driven by the touchable mode. The
    // TOUCH_BY_TAG_SELECTOR context has the same text as the selector name passed to
    // tagKindContext.
    private DataOperandKind cat = null;
    
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      if (gadgets != null && gadgets.size() >= 1) {
        // A numeric kind for limit and range touch modes, and a boolean kind for everything else.
        cat = Stream.of(new String[] { Gadget.BY_TAG_UPPER_LIMIT, Gadget.BY_TAG_LOWER_LIMIT, Gadget.BY_TAG_RANGE }).anyMatch(s -> s.equals(((Gadget)gadgets.get(0)).getGadgetData().getEnabled())) ? DataOperandKind.NUMBER_IN : DataOperandKind.BOOLEAN_IN;
      } 
      return tagKindContext(cat, Gadget::getEnableByTagSelection, gadgets, "TOUCH_BY_TAG_SELECTOR");
    }
    
    @Override
    public void applyDependentValue(PageMap cellAttribute, Object value, List<Gadget> gadgets) {
      AdcAbstractTag tag = AdcSystem.getInstance().getTag((String)value);
      // The parent cell's value is the touchable mode, read in place of the stored enable option.
      Object partent = ((PageMap)cellAttribute.getParent()).getValue();
      boolean isNumTag = Stream.of(new String[] { Gadget.BY_TAG_UPPER_LIMIT, Gadget.BY_TAG_LOWER_LIMIT, Gadget.BY_TAG_RANGE }).anyMatch(s -> s.equals(partent));
      boolean isBitTag = Gadget.BY_TAG_BIT.equals(partent);
      if (isNumTag) {
        cat = DataOperandKind.NUMBER_IN;
      } else {
        cat = DataOperandKind.BOOLEAN_IN;
      } 
      // The same keep-or-clear rule as for visibility: a tag whose kind conflicts with the parent
      // mode, or an unknown name, is replaced by "".
      if (tag != null && (tag.isBooleanTag() ? !isNumTag : !isBitTag)) {
        super.applyDependentValue(cellAttribute, value, gadgets);
      } else {
        super.applyDependentValue(cellAttribute, "", gadgets);
      } 
    }    
  }, DISPLAY_TAG("Read Tag", "Appearance", "Display the value of the tag", String[].class, new EditorContext("WRITE_TAGS_DYNAMIC"), PropertyConstants.ANY_TAG_TYPES, GadgetData::getSelectedTagList, GadgetData::setWriteTagList) {
    // Options are the write tags, not read tags. In multi-selection mode the MULTIPLE_SELECTOR
    // editor is used, otherwise TAG_SELECTOR, and the current tag is not moved to the front.
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return comboContext(Gadget::getWriteTagOptions, ((Gadget)gadgets.get(0)).isMultipleSelection() ? "MULTIPLE_SELECTOR" : "TAG_SELECTOR", gadgets);
    } 
    
    // Captures the old value and stores the new one; because the override below is empty, that
    // store fires no events for each gadget. The value is then mirrored into the status read tag,
    // and a single change event plus a project change follow.
    @Override
    public void writeValue(List<Gadget> gadgets, PageMap cellAttribute, Object value) {
      Object oldValue = readValue(gadgets, cellAttribute);
      
      super.writeValue(gadgets, cellAttribute, value);
      applyStatusReadTags(gadgets, cellAttribute, value);
      super.notifyValueChanged(gadgets.get(0), toStringValue(oldValue), toStringValue(value));
      
      ProjectNotifier.getInstance().notifyProjectChanged();
    }
    
    // Empty on purpose, so the base writeValue's events for each gadget are dropped and only the
    // single event in writeValue above is fired.
    @Override
    void notifyValueChanged(Gadget gadget, Object oldAttributeValue, Object newAttributeValue) {}
  }, WRITE_TAGS("Write Tag", "Appearance", "Tags associated with this object", String[].class, PropertyConstants.TAG_SELECTOR_CONTEXT, PropertyConstants.NUMERIC_OR_BOOLEAN_TAG_TYPES, GadgetData::getSelectedTagList, GadgetData::setWriteTagList) {
    // Options are the gadget's write tags, with its current write selection first.
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return tagOptionsContext(Gadget::getWriteTagOptions, Gadget::getWriteTagSelection, gadgets, "TAG_SELECTOR");
    }
    
    @Override
    public void updateDependentProperties(PageMap cellAttribute, Object value, List<Gadget> gadgets) {
      Gadget gadget = (Gadget)gadgets.get(0);
      if (value != null && !gadget.isMultipleSelection()) {
        AdcAbstractTag tag = DataTypeFactory.findTag(toStringValue(value));
        if (tag != null && DataTypeFactory.isIntegerTag(tag) && gadget.supportsOnOffValues()) {
          addChildProperty(cellAttribute, ON_VALUE, gadgets);
          addChildProperty(cellAttribute, OFF_VALUE, gadgets);
        } 
      } 
    } 
    
    @Override
    public void applyDependentValue(PageMap cellAttribute, Object value, List<Gadget> gadgets) {
      // After setting this cell, resets the On and Off child cells to 1 and 0, passed as Integer
      // values.
      super.applyDependentValue(cellAttribute, value, gadgets);
      ON_VALUE.applyDependentValue(cellAttribute, Integer.valueOf(1), gadgets);
      OFF_VALUE.applyDependentValue(cellAttribute, Integer.valueOf(0), gadgets);
    } 
    
    // The order matters. The old value and the old first write tag are read before the new value
    // is stored, then the status read tag is mirrored, then tag references are swapped, and
    // finally one change event is fired.
    @Override
    public void writeValue(List<Gadget> gadgets, PageMap cellAttribute, Object value) {
      // Get old value.
      Object oldValue = readValue(gadgets, cellAttribute);
      
      // Get original write tag (not new value).
      List<AdcDataOperand> originalWriteTags = ((Gadget)gadgets.get(0)).getGadgetData().getWriteTagList();
      // The first write operand's tag, or null when the gadget has no write tag yet. With null,
      // the reset below is skipped.
      AdcAbstractTag originalTag = originalWriteTags.isEmpty() ? null : ((AdcDataOperand)originalWriteTags.get(0)).getTag();
      AdcAbstractTag newTag = DataTypeFactory.findTag(toStringValue(value));
      
      // Reset the on/off values when the tag kind changes.
      if(originalTag != null) {
        // A change between boolean and numeric tag kinds, in either direction, resets the On/Off
        // cells to 1.0 and 0.0. Replacing an integer tag with another integer tag keeps the
        // values.
        if(DataTypeFactory.isNumericTag(newTag) && DataTypeFactory.isBooleanTag(originalTag)) {
          ON_VALUE.applyDependentValue(cellAttribute, Float.valueOf(1.0f), gadgets);
          OFF_VALUE.applyDependentValue(cellAttribute, Float.valueOf(0.0f), gadgets);
        }
        else if(DataTypeFactory.isBooleanTag(newTag) && DataTypeFactory.isNumericTag(originalTag)) {
          ON_VALUE.applyDependentValue(cellAttribute, Float.valueOf(1.0f), gadgets);
          OFF_VALUE.applyDependentValue(cellAttribute, Float.valueOf(0.0f), gadgets);
        }
      }
      
      // Stores the new tag on every selected gadget. The empty override below suppresses the
      // per-gadget events this would otherwise fire.
      super.writeValue(gadgets, cellAttribute, value);
      
      // Mirrors the tag into the status read tag when it resolves to nothing or is readable; a
      // write-only tag is not mirrored.
      if(newTag == null || DataTypeFactory.isReadableTag(newTag)) {
        applyStatusReadTags(gadgets, cellAttribute, value);
      }
      
      Gadget gadget = (Gadget)gadgets.get(0);
      
      String oldName = toStringValue(oldValue);
      String newName = toStringValue(value);
      
      // Double check that its a new name.
      if (!oldName.equals(newName)) {
        // Adds the new name's reference before releasing the old one; both use only the first name
        // of each value.
        gadget.updateTagReference(newName, true);
        gadget.updateTagReference(oldName, false);
        
        if(newTag != null)
        newTag.setRemoteAccess(true);
      }
      
      // The only change event this write produces, carrying the first names rather than the
      // arrays.
      super.notifyValueChanged(gadget, oldName, newName);
      ProjectNotifier.getInstance().notifyProjectChanged();
    }
    
    // Empty, so that super.writeValue stays silent; writeValue above fires the event itself.
    @Override
    void notifyValueChanged(Gadget gadget, Object oldAttributeValue, Object newAttributeValue) {}
  }, WRITE_TAGS_WITH_FLOAT("Write Tag","Appearance","Tags associated with this object", String[].class, new EditorContext("WRITE_TAGS_DYNAMIC_FLOAT"), PropertyConstants.NUMERIC_BOOLEAN_FLOAT_TAG_TYPES, GadgetData::getSelectedTagList, GadgetData::setWriteTagList) {
    // Accepts numeric tags of any kind, floats included, for the On/Off children, where WRITE_TAGS
    // accepts only integer tags.
    @Override
    public void updateDependentProperties(PageMap cellAttribute, Object value, List<Gadget> gadgets) {
      Gadget gadget = (Gadget)gadgets.get(0);
      if (value != null && !gadget.isMultipleSelection()) {
        AdcAbstractTag tag = DataTypeFactory.findTag(toStringValue(value));
        if (tag != null && DataTypeFactory.isNumericTag(tag) && gadget.supportsOnOffValues()) {
          addChildProperty(cellAttribute, ON_VALUE, gadgets);
          addChildProperty(cellAttribute, OFF_VALUE, gadgets);
        } 
      } 
    } 
    
    @Override
    public void applyDependentValue(PageMap cellAttribute, Object value, List<Gadget> gadgets) {
      // Sets this cell, then puts 1 and 0 into the On/Off child cells.
      super.applyDependentValue(cellAttribute, value, gadgets);
      ON_VALUE.applyDependentValue(cellAttribute, Integer.valueOf(1), gadgets);
      OFF_VALUE.applyDependentValue(cellAttribute, Integer.valueOf(0), gadgets);
    } 
    
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      // Options come from the float-capable write tag list, with the current write selection
      // first.
      return tagOptionsContext(Gadget::getFloatWriteTagOptions, Gadget::getWriteTagSelection, gadgets, "WRITE_TAGS_DYNAMIC_FLOAT");
    }
    
    // Unlike WRITE_TAGS, it always mirrors into the status read tag and never resets On/Off values
    // on a change of tag kind.
    @Override
    public void writeValue(List<Gadget> gadgets, PageMap cellAttribute, Object value) {
      Object oldValue = readValue(gadgets, cellAttribute);
      
      super.writeValue(gadgets, cellAttribute, value);
      applyStatusReadTags(gadgets, cellAttribute, value);
      
      Gadget gadget = (Gadget)gadgets.get(0);
      
      String oldName = toStringValue(oldValue);
      String newName = toStringValue(value);
      
      // The tag is looked up only when the name changed, and only to flag it for remote access.
      if (!oldName.equals(newName)) {
        gadget.updateTagReference(newName, true);
        gadget.updateTagReference(oldName, false);
        
        AdcAbstractTag newTag = DataTypeFactory.findTag(newName);
        if(newTag != null)
        newTag.setRemoteAccess(true);
      }
      
      // Single change event for the whole write, since the per-gadget notifier is empty.
      super.notifyValueChanged(gadget, oldName, newName);
      ProjectNotifier.getInstance().notifyProjectChanged();
    }
    
    @Override
    void notifyValueChanged(Gadget gadget, Object oldAttributeValue, Object newAttributeValue) {}
  }, WRITE_TAGS_STRING("Write Tag","Appearance","Tags associated with this object", String[].class, new EditorContext("WRITE_TAGS_DYNAMIC_STRING"), PropertyConstants.STRING_OUT_TAG_TYPES, GadgetData::getSelectedTagList, GadgetData::setWriteTagList) {
    // Only delegates to the base method.
    @Override
    public void applyDependentValue(PageMap cellAttribute, Object value, List<Gadget> gadgets) {
      super.applyDependentValue(cellAttribute, value, gadgets);
    }
    
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      // String write tag options with the current write selection first.
      return tagOptionsContext(Gadget::getWriteTagOptions, Gadget::getWriteTagSelection, gadgets, "WRITE_TAGS_DYNAMIC_STRING");
    }
    
    // Same sequence as WRITE_TAGS_WITH_FLOAT: store the value, mirror it into the read tag, swap
    // references on a name change and fire one event.
    @Override
    public void writeValue(List<Gadget> gadgets, PageMap cellAttribute, Object value) {
      Object oldValue = readValue(gadgets, cellAttribute);
      
      super.writeValue(gadgets, cellAttribute, value);
      applyStatusReadTags(gadgets, cellAttribute, value);
      
      Gadget gadget = (Gadget)gadgets.get(0);
      
      String oldName = toStringValue(oldValue);
      String newName = toStringValue(value);
      
      // Double check that its a new name.
      if (!oldName.equals(newName)) {
        gadget.updateTagReference(newName, true);
        gadget.updateTagReference(oldName, false);
        
        AdcAbstractTag newTag = DataTypeFactory.findTag(newName);
        if(newTag != null)
        newTag.setRemoteAccess(true);
      }
      
      super.notifyValueChanged(gadget, oldName, newName);
      ProjectNotifier.getInstance().notifyProjectChanged();
    }
    
    @Override
    void notifyValueChanged(Gadget gadget, Object oldAttributeValue, Object newAttributeValue) {}
  }, UNDEFINED_MULTISTATE_VALUE_TEXT("Undefined Multistate Text", "Functionality", "The text to display when a value is returned that is currently not in the value/text map for the multistate display. The text prompt will be followed with the numerical value", String.class, GadgetData::getUndefinedMultistateText, GadgetData::setUndefinedMultistateText) {
    // Always adds these three children, whatever text is entered.
    @Override
    public void updateDependentProperties(PageMap cellAttribute, Object value, List<Gadget> gadgets) {
      addChildProperty(cellAttribute, OFF_FONT_SIZE_HANDLING, gadgets);
      addChildProperty(cellAttribute, FONT_COLOR, gadgets);
      addChildProperty(cellAttribute, BACKGROUND_COLOR, gadgets);
    } 
  }, MULTI_STATE_VALUE("State Values", "Appearance", "Set the state values", String.class, new EditorContext("MULTI_STATE_SELECTOR")) {
    // Has a context only, with no getter or setter, so reading and writing are overridden. The
    // editor context offers two fixed state strings.
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return new ConverterContext("MULTI_STATE_SELECTOR", new String[] { "State1", "State2" });
    } 
    
    @Override
    public Object readValue(List<Gadget> gadgets, PageMap cellAttribute) {
      // Returns the state ids as strings in list order; for example, states with ids 3 and 7 give
      // ["3", "7"], and no states give an empty list.
      Gadget gadget = gadgets.get(0);
      GadgetData gadgetData = gadget.getGadgetData();
      List<MultiStateData> list = gadgetData.getMultiStateValues();
      String[] values = new String[list.size()];
      for (int i = 0; i < list.size(); i++)
        values[i] = "" + ((MultiStateData)list.get(i)).getId();
      return Arrays.asList(values);
    } 
    
    // Expects the editor to return a LinkedList of MultiStateData, not the id strings readValue
    // produces; any other type fails the cast. It writes only the first gadget.
    @Override
    public void writeValue(List<Gadget> gadgets, PageMap cellAttribute, Object value) {
      Gadget gadget = gadgets.get(0);
      GadgetData gadgetData = gadget.getGadgetData();
      gadgetData.setMultiStateValues((LinkedList<MultiStateData>)value);
      // Fired with a null old value because the previous list is not kept.
      gadget.firePropertyChange("Gadge_Updated", null, value);
    } 
  }, MULTI_STATE_FONT_SIZE_HANDLING("Font Size Handling", "Appearance", "Set whether the font size of each state message should be determined automatically or manually entered (in the state values window)", String.class, false, PropertyConstants.COMBO_SELECTOR_CONTEXT, GadgetData::getFontSizeHandling, GadgetData::setFontSizeHandling) {
        // "Manual" adds an editable font size cell; "automatic" or any other value adds none.
        // Marked not common, so it is hidden when several gadgets are selected.
        @Override
        public void updateDependentProperties(PageMap cellAttribute, Object value, List<Gadget> gadgets) {
            if (Gadget.FONT_SIZE_MANUAL.equals(value)) {
                addChildProperty(cellAttribute, ON_TEXT_FONT_SIZE, gadgets);
            }
        }

        @Override
        public ConverterContext buildEditorContext(List<Gadget> gadgets) {
            return comboContext(Gadget::getFontSizeHandlingOptions, "COMBO_SELECTOR", gadgets);
        }
    },
  /**
   * A combo of the gadget's plumbing colours.
   */
  PLUMBING_COLOR_OPTION("Plumbing Color Option", "Appearance", "Set the color of the plumbing element", String.class, PropertyConstants.COMBO_SELECTOR_CONTEXT, (Function<GadgetData, String>) GadgetData::getPlumbingColor, GadgetData::setPlumbingColor) {
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return comboContext(Gadget::getPlumbingColorOptions, "COMBO_SELECTOR", gadgets);
    } 
    
    // Applies the colour to the first gadget first, then stores it on every gadget through the
    // base path.
    @Override
    public void writeValue(List<Gadget> gadgets, PageMap cellAttribute, Object value) {
      ((Gadget)gadgets.get(0)).applyPlumbingColor(value);
      super.writeValue(gadgets, cellAttribute, value);
    } 
  }, ACTION("Action", "Functionality", "Set: Set the assigned write tag, 1 in the case binary tags, or the assigned \"On\" value of an Integer tag\nReset: Set the assigned write tag, 0 in the case binary tags, or the assigned \"Off\" value of an Integer tag\nMomentary: Set the assigned write tag, and then immeadiately unset on release \nPulse On-Off: Set the assigned \"On\" value and then after the assigned pulse time set the \"Off\" value\nPulse Off-On: Set the assigned \"Off\" value and then after the assigned pulse time set the \"On\" value\n", String.class, PropertyConstants.COMBO_SELECTOR_CONTEXT, (Function<GadgetData, String>) GadgetData::getAction, GadgetData::setAction) {
    // Has a side effect: when the first gadget has a forward-page link, its action is forced to
    // ACTION_SET and the cell is reported as disabled. An empty or null link leaves the action
    // alone.
    @Override
    public boolean isEnabledFor(List<Gadget> gadgets) {
      GadgetData gadgetData = ((Gadget)gadgets.get(0)).getGadgetData();
      String pageLink = gadgetData.getForwardPageURL();
      boolean canAllow = (pageLink == null || pageLink.isEmpty());
      if (!canAllow) {
        gadgetData.setAction(Gadget.ACTION_SET);
      }
      return super.isEnabledFor(gadgets) && canAllow;
    } 
    
    // A pulse time cell appears only for the two pulse actions and only when no forward-page link
    // is set.
    @Override
    public void updateDependentProperties(PageMap cellAttribute, Object value, List<Gadget> gadgets) {
      String pageLink = ((Gadget)gadgets.get(0)).getGadgetData().getForwardPageURL();
      boolean canAllow = (pageLink == null || pageLink.isEmpty());
      if (canAllow) {
        if (Gadget.ACTION_PULSE_OFF_ON.equals(value) || Gadget.ACTION_PULSE_ON_OFF.equals(value)) {
          addChildProperty(cellAttribute, PULSE_TIME, gadgets);
        }
      }
    }
    
    // Momentary forces the behavior child to the momentary behavior and locks it. Any other action
    // unlocks it but keeps its value. Without a behavior child nothing else happens.
    @Override
    public void applyDependentValue(PageMap cellAttribute, Object value, List<Gadget> gadgets) {
      super.applyDependentValue(cellAttribute, value, gadgets);
      PageMap behaviorAttribute = cellAttribute.findChild(BEHAVIOR.getName());
      if (behaviorAttribute != null) {
        boolean enable = !Gadget.ACTION_MOMENTARY.equals(value);
        if (!enable) {        
          BEHAVIOR.applyDependentValue(behaviorAttribute, Gadget.BEHAVIOR_FOR_MOMENTARY, gadgets);
        }
        // Runs for every action, so switching away from momentary makes the behavior cell editable
        // again.
        behaviorAttribute.setEditable(enable);
      } 
    }
    
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return comboContext(Gadget::getActionOptions, "COMBO_SELECTOR", gadgets);
    } 
  }, TRAFFIC_LIGHT_OPTIONS("Traffic Light Option", "Functionality", "How to set the traffic light:\nTag Option: sets the traffic light using a binary tag for each light.\nRange Option: Choose a single integer tag, and then set the yellow min/max values for that tag. \nValues above yellow max-will turn the light red, and values below yellow-min will turn the light green ", String.class, PropertyConstants.COMBO_SELECTOR_CONTEXT, (Function<GadgetData, String>) GadgetData::getTrafficLightOption, GadgetData::setTrafficLightOption) {
    // The range option shows one monitored tag and the yellow band limits. Any other value shows
    // the three per-light tags.
    @Override
    public void updateDependentProperties(PageMap cellAttribute, Object value, List<Gadget> gadgets) {
      if (Gadget.TRAFFIC_RANGE_OPTION.equals(value)) {
        addChildProperty(cellAttribute, TRAFFIC_RANGE_TAG, gadgets);
        addChildProperty(cellAttribute, YELLOW_MIN_VALUE, gadgets);
        addChildProperty(cellAttribute, YELLOW_MAX_VALUE, gadgets);
      } else {
        addChildProperty(cellAttribute, TRAFFIC_GREEN_TAG, gadgets);
        addChildProperty(cellAttribute, TRAFFIC_YELLOW_TAG, gadgets);
        addChildProperty(cellAttribute, TRAFFIC_RED_TAG, gadgets);
      } 
    } 
    
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      // A combo of the gadget's traffic light options.
      return comboContext(Gadget::getTrafficLightOptions, "COMBO_SELECTOR", gadgets);
    }
    
  }, YELLOW_MIN_VALUE("Yellow Min Value", "Functionality", "Choose the max value for yellow", Integer.class, SpinnerCellEditor.CONTEXT, (Function<GadgetData, Integer>) GadgetData::getYellowMinValue, GadgetData::setYellowMinValue),
  /**
   * Both yellow limits use the plain spinner context and the base getter/setter path.
   */
  YELLOW_MAX_VALUE("Yellow Max Value", "Functionality", "Choose the max value for yellow", Integer.class, SpinnerCellEditor.CONTEXT, (Function<GadgetData, Integer>) GadgetData::getYellowMaxValue, GadgetData::setYellowMaxValue),
  /**
   * Built with the tag-type constructor, so the cell gets a tag selector editor whatever context
   * is named. Its options are the gadget's write tags, kept in the order they are returned.
   */
  TRAFFIC_RED_TAG("Red Light Tag", "Functionality", "Choose a binary tag to set the red light", String[].class, new EditorContext("RED_LIGHT_TAG"), PropertyConstants.ANY_TAG_TYPES, GadgetData::getTrafficRedTagValue, GadgetData::setTrafficRedTagValue) {
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return comboContext(Gadget::getWriteTagOptions, "RED_LIGHT_TAG", gadgets);
    }
  },
  TRAFFIC_YELLOW_TAG("Yellow Light Tag", "Functionality", "Choose a binary tag to set the yellow light", String[].class, new EditorContext("YELLOW_LIGHT_TAG"), PropertyConstants.ANY_TAG_TYPES, GadgetData::getTrafficYellowTagValue, GadgetData::setTrafficYellowTagValue) {
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return comboContext(Gadget::getWriteTagOptions, "YELLOW_LIGHT_TAG", gadgets);
    }
  },
  /**
   * The green and red light tags differ only in their context names and their stored fields.
   */
  TRAFFIC_GREEN_TAG("Green Light Tag", "Functionality", "Choose a binary tag to set the green light", String[].class, new EditorContext("GREEN_LIGHT_TAG"), PropertyConstants.ANY_TAG_TYPES, GadgetData::getTrafficGreenTagValue, GadgetData::setTrafficGreenTagValue) {
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return comboContext(Gadget::getWriteTagOptions, "GREEN_LIGHT_TAG", gadgets);
    }
  },
  /**
   * Like the light tags, but it stores the single monitored tag used by the range option.
   */
  TRAFFIC_RANGE_TAG("Tag to Monitor", "Functionality", "Choose a integer tag to monitor in the traffic light", String[].class, new EditorContext("TAG_TO_MONITOR"), PropertyConstants.ANY_TAG_TYPES, GadgetData::getTrafficRangeTagValue, GadgetData::setTrafficRangeTagValue) {
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return comboContext(Gadget::getWriteTagOptions, "TAG_TO_MONITOR", gadgets);
    }
  },
  /**
   * Offers exactly the values 1 to 5.
   */
  DETAIL_ROW_COUNT("Number of Detail Rows", "Functionality", "Number of detail rows to include on-screen", Integer.class, new EditorContext("INTEGER_COMBO_SELECTOR"), (Function<GadgetData, Integer>) GadgetData::getDetailRowCount, GadgetData::setDetailRowCount) {
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return new ConverterContext("INTEGER_COMBO_SELECTOR", new Integer[] { Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(3), Integer.valueOf(4),Integer.valueOf(5) });
    }
    
    // Reading clamps the stored count into 1 to 5 and writes the corrected value back. A stored 0
    // becomes 1 and a stored 7 becomes 5, so reading can change the data.
    @Override
    public Object readValue(List<Gadget> gadgets, PageMap cellAttribute) {
      GadgetData gadgetData = ((Gadget)gadgets.get(0)).getGadgetData();
      Integer value = gadgetData.getDetailRowCount();
      if (value.intValue() < 1) {
        gadgetData.setDetailRowCount(value = Integer.valueOf(1));
      } else if (value.intValue() > 5) {
        gadgetData.setDetailRowCount(value = Integer.valueOf(5));
      } 
      return value;
    } 
  }, TOGGLEABLE("Can be Toggled", "Functionality", "Can the table be toggled between summary and detail modes", Boolean.class, GadgetData::getAlarmToggleable, GadgetData::setAlarmToggleable),
  /**
   * Boolean with the default checkbox context.
   */
  DETAIL_MODE("Show Alarm Details", "Functionality", "Initialize the table in detail mode, if unchecked the table will be initialized in summary mode. Note: If \"Can be Toggled\" is selected, the user can switch between modes by tapping on it", Boolean.class, GadgetData::getAlarmDetailMode, GadgetData::setAlarmDetailMode), 
  
 
  /**
   * Built with the four-argument constructor, so it has no context, getter or setter. The state
   * number is parsed from the cell name that TRI_STATE_VALUE gives it.
   */
  TRI_STATE_LABEL_VALUE("Label Value", "Appearance", "Set the label to display at the current position", String.class) {
    @Override
    public Object readValue(List<Gadget> gadgets, PageMap cellAttribute) {
      String attributeName = cellAttribute.getName();
      String value = "";
      // The key is the text after the last space. "Label Value: State 2" yields 2; a name with no
      // trailing number throws NumberFormatException.
      Integer key = Integer.valueOf(attributeName.substring(attributeName.lastIndexOf(" ") + 1, attributeName.length()));
      // Visits every selected gadget and stores "" where a label is missing, so the returned value
      // is the last gadget's label.
      for (Gadget gadget : gadgets) {
        GadgetData gadgetData = gadget.getGadgetData();
        value = (String)gadgetData.getStateLabelMap().get(key);
        if (value == null) {
          gadgetData.getStateLabelMap().put(key, value = "");
        } 
      } 
      return value;
    } 
    
    @Override
    public void writeValue(List<Gadget> gadgets, PageMap cellAttribute, Object value) {
      String attributeName = cellAttribute.getName();
      Integer key = Integer.valueOf(attributeName.substring(attributeName.lastIndexOf(" ") + 1, attributeName.length()));
      Gadget gadget = gadgets.get(0);
      GadgetData gadgetData = gadget.getGadgetData();
      String oldValue = (String)gadgetData.getStateLabelMap().get(key);
      // Stores the text on the first gadget only; a String[] contributes its first element, and
      // any other type contributes "".
      gadgetData.getStateLabelMap().put(key, toStringValue(value));
      notifyValueChanged(gadget, oldValue, value);
    } 
  }, TRI_STATE_TAG_VALUE("State Value", "Appearance", "Set the tag value to set at the current position", Integer.class, SpinnerCellEditor.CONTEXT, null, null, null) {
    // The eight-argument call resolves to the tag-type constructor with a null type list. The
    // spinner context is still installed directly, but isTagEnabled reports true.
    @Override
    public Object readValue(List<Gadget> gadgets, PageMap cellAttribute) {
      String attributeName = cellAttribute.getName();
      // Parses the state number from the cell name, the same way as the label cell.
      Integer key = Integer.valueOf(attributeName.substring(attributeName.lastIndexOf(" ") + 1, attributeName.length()));
      Integer value = null;
      for (Gadget gadget : gadgets) {
        Map<Integer, Integer> map = gadget.getGadgetData().getStateValueMap();
        value = (Integer)map.get(key);
        // A missing state value defaults to its own state number, so state 3 reads as 3 and that
        // default is stored.
        if (value == null)
          map.put(key, value = key); 
      } 
      return value;
    } 
    
    @Override
    public void writeValue(List<Gadget> gadgets, PageMap cellAttribute, Object value) {
      String attributeName = cellAttribute.getName();
      Integer key = Integer.valueOf(attributeName.substring(attributeName.lastIndexOf(" ") + 1, attributeName.length()));
      GadgetData gadgetData = ((Gadget)gadgets.get(0)).getGadgetData();
      Map<Integer, Integer> map = gadgetData.getStateValueMap();
      Integer oldValue = map.get(key);
      // Only the first gadget is updated. The value must be an Integer or null.
      map.put(key, (Integer)value);
      notifyValueChanged(gadgets.get(0), oldValue, value);
    } 
  }, TRI_STATE_VALUE("Tri-State Values", "Appearance", "Set the tri-state values", String.class) {
    // Adds three label/value pairs, named with a ": State n" suffix so that the children can
    // recover n. For example, i = 2 yields "Label Value: State 2" and "State Value: State 2".
    @Override
    public void updateDependentProperties(PageMap cellAttribute, Object value, List<Gadget> gadgets) {
      for (int i = 1; i <= 3; i++) {
        addNamedChildProperty(cellAttribute, TRI_STATE_LABEL_VALUE, ": State " + i, gadgets);
        addNamedChildProperty(cellAttribute, TRI_STATE_TAG_VALUE, ": State " + i, gadgets);
      } 
    }
    
    // The group row shows an empty string; the values live in the children.
    @Override
    public Object readValue(List<Gadget> gadgets, PageMap cellAttribute) {
      return "";
    }
  }, ON_TEXT_OPTIONS("On Text Options", "Appearance", "Set Text Options", String.class) {
    // A header row that is never editable. Its children carry the "on" text settings.
    @Override
    public boolean isEnabledFor(List<Gadget> gadgets) {
      return false;
    }
    
    @Override
    public void updateDependentProperties(PageMap cellAttribute, Object value, List<Gadget> gadgets) {
      addChildProperty(cellAttribute, TOGGLE_ON_TEXT, gadgets);
      addChildProperty(cellAttribute, ON_FONT_SIZE_HANDLING, gadgets);
      addChildProperty(cellAttribute, ON_TEXT_FONT_COLOR, gadgets);
      addChildProperty(cellAttribute, ON_TEXT_FONT_NAME, gadgets); 
      addChildProperty(cellAttribute, ON_HORIZ_TEXT_FONT_ALIGNMENT, gadgets);
      addChildProperty(cellAttribute, ON_VERT_TEXT_FONT_ALIGNMENT, gadgets); 
      addChildProperty(cellAttribute, ON_TEXT_WORD_WRAP, gadgets);
    } 
  }, OFF_TEXT_OPTIONS("Off Text Options", "Appearance", "Set Text Options", String.class) {
    // A header row that is never editable, for the "off" text settings.
    @Override
    public boolean isEnabledFor(List<Gadget> gadgets) {
      return false;
    } 
    
    @Override
    public void updateDependentProperties(PageMap cellAttribute, Object value, List<Gadget> gadgets) {
      addChildProperty(cellAttribute, TOGGLE_OFF_TEXT, gadgets);
      addChildProperty(cellAttribute, OFF_FONT_SIZE_HANDLING, gadgets);
      addChildProperty(cellAttribute, OFF_TEXT_FONT_COLOR, gadgets);
      addChildProperty(cellAttribute, OFF_TEXT_FONT_NAME, gadgets); 
      addChildProperty(cellAttribute, OFF_HORIZ_TEXT_FONT_ALIGNMENT, gadgets);
      addChildProperty(cellAttribute, OFF_VERT_TEXT_FONT_ALIGNMENT, gadgets); 
      addChildProperty(cellAttribute, OFF_TEXT_WORD_WRAP, gadgets);
    } 
  }, PROGRESS_LABEL_TEXT_OPTIONS("Label Text Options", "Appearance", "Set options for the text overlay on the bar", String.class, PropertyConstants.STRING_VALUE_CONTEXT) {
    // Always adds its children, including the shared BOLD property.
    @Override
    public void updateDependentProperties(PageMap cellAttribute, Object value, List<Gadget> gadgets) {
      addChildProperty(cellAttribute, PROGRESS_LABEL_STYLE, gadgets);
      addChildProperty(cellAttribute, LABEL_FONT_COLOR, gadgets);
      addChildProperty(cellAttribute, LABEL_FONT_NAME, gadgets);
      addChildProperty(cellAttribute, LABEL_FONT_SIZE_HANDLING, gadgets);
      addChildProperty(cellAttribute, LABEL_HORIZ_FONT_ALIGNMENT, gadgets);
      addChildProperty(cellAttribute, LABEL_VERT_FONT_ALIGNMENT, gadgets);
      addChildProperty(cellAttribute, BOLD, gadgets);
    }
  }, 
  REVERSE_DIRECTION("Reverse Direction", "Appearance", "Reverse the direction of the bar's movement and divisions (if applicable)", Boolean.class, BooleanCheckBoxCellEditor.CONTEXT, (Function<GadgetData, Boolean>) GadgetData::getReverseDirection, GadgetData::setReverseDirection), 
  SHOW_DIVISIONS("Show Divisions", "Appearance", "Set whether to show divisions along the length of the bar", Boolean.class, BooleanCheckBoxCellEditor.CONTEXT, (Function<GadgetData, Boolean>) GadgetData::getShowDivisions, GadgetData::setShowDivisions) {
    // Adds the division settings only when the value is Boolean true; false or a non-Boolean adds
    // none.
    @Override
    public void updateDependentProperties(PageMap cellAttribute, Object value, List<Gadget> gadgets) {
      if (value instanceof Boolean && ((Boolean)value).booleanValue()) {
        addChildProperty(cellAttribute, MAJOR_DIVISIONS, gadgets);
        addChildProperty(cellAttribute, MINOR_DIVISIONS, gadgets);
        addChildProperty(cellAttribute, DIVISION_COLOR, gadgets);
        addChildProperty(cellAttribute, DIVISION_FONT_SIZE, gadgets);
      } 
    } 
  }, 
  GAUGE_LABEL_TEXT_OPTIONS("Label Text Options", "Appearance", "Set options for the text adjacent to the gauge", String.class) {
    // A header whose children edit the gauge's label text, position, colour and font settings.
    @Override
    public void updateDependentProperties(PageMap cellAttribute, Object value, List<Gadget> gadgets) {
      addChildProperty(cellAttribute, LABEL_TEXT, gadgets);
      addChildProperty(cellAttribute, ADVANCED_LABEL_TEXT_POSITION, gadgets);
      addChildProperty(cellAttribute, LABEL_COLOR, gadgets);
      addChildProperty(cellAttribute, GAUGE_LABEL_FONT_NAME, gadgets);
      addChildProperty(cellAttribute, GAUGE_LABEL_FONT_SIZE_HANDLING, gadgets);
    }
 
  }, PROGRESS_LABEL_STYLE("Label Format", "Appearance", "The format to use for the label. Note that if 'Progress Value' is set to 'Directly from CPU Tag', then the value of 'max' is 100.", String.class, PropertyConstants.COMBO_SELECTOR_CONTEXT, (Function<GadgetData, String>) GadgetData::getProgressLabelStyle, GadgetData::setProgressLabelStyle) {    
        // A combo of progress label formats.
        @Override
        public ConverterContext buildEditorContext(List<Gadget> gadgets) {
            return comboContext(Gadget::getProgressLabelStyleOptions, "COMBO_SELECTOR", gadgets);
        }
    },
  /**
   * Reads and writes the same stored "off" handling as OFF_FONT_SIZE_HANDLING, and "manual" adds
   * the "off" font size cell.
   */
  GAUGE_LABEL_FONT_SIZE_HANDLING("Font Size Handling", "Appearance", "Set whether the label's font size should be determined automatically or manually entered", String.class, false, PropertyConstants.COMBO_SELECTOR_CONTEXT,GadgetData::getOffFontSizeHandling, GadgetData::setOffFontSizeHandling) {
    @Override
    public void updateDependentProperties(PageMap cellAttribute, Object value, List<Gadget> gadgets) {
      if (Gadget.FONT_SIZE_MANUAL.equals(value))
        addChildProperty(cellAttribute, OFF_TEXT_FONT_SIZE, gadgets); 
    }
    
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return comboContext(Gadget::getFontSizeHandlingOptions, "COMBO_SELECTOR", gadgets);
    } 
  },  GAUGE_LABEL_FONT_NAME("Font Name", "Appearance", "Choose the Font", String.class, PropertyConstants.COMBO_SELECTOR_CONTEXT, (Function<GadgetData, String>) GadgetData::getOffTextFontName, GadgetData::setOffTextFontName) {    
        // Shares the stored "off" font name with OFF_TEXT_FONT_NAME.
        @Override
        public ConverterContext buildEditorContext(List<Gadget> gadgets) {
            return comboContext(Gadget::getFontNames, "COMBO_SELECTOR", gadgets);
        }
    },
  /**
   * The "Off"/"On" labels map to the toggle-off and toggle-on colours respectively.
   */
  TOGGLE_UP_COLOR("Off Color", "Appearance", "Choose the color for the toggle off position", Color.class, GadgetData::getColorToggleOff, GadgetData::setColorToggleOff), 
  TOGGLE_DOWN_COLOR("On Color", "Appearance", "Choose the color for the toggle on position", Color.class, GadgetData::getColorToggleOn, GadgetData::setColorToggleOn), 
  /**
   * Offers the gadget's horizontal alignment options and stores the "on" alignment.
   */
  ON_HORIZ_TEXT_FONT_ALIGNMENT("Horizontal Alignment", "Appearance", "Horizontal Alignment", String.class, PropertyConstants.COMBO_SELECTOR_CONTEXT, (Function<GadgetData, String>) GadgetData::getOnHorizFontAlignment, GadgetData::setOnHorizFontAlignment) {
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return comboContext(Gadget::getHorizontalAlignmentOptions, "COMBO_SELECTOR", gadgets);
    } 
  }, ON_VERT_TEXT_FONT_ALIGNMENT("Vertical Alignment", "Appearance", "Vertical Alignment", String.class, PropertyConstants.COMBO_SELECTOR_CONTEXT, (Function<GadgetData, String>) GadgetData::getOnVertFontAlignment, GadgetData::setOnVertFontAlignment) {
    // Offers the gadget's vertical alignment options for the "on" text.
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return comboContext(Gadget::getVerticalAlignmentOptions, "COMBO_SELECTOR", gadgets);
    } 
  }, ON_TEXT_FONT_COLOR("Font Color", "Appearance", "Font Color", Color.class, FileNameCellEditor.CONTEXT, (Function<GadgetData, Color>) GadgetData::getOnTextColorFont, GadgetData::setOnTextColorFont), 
  /**
   * A font name combo for the "on" text, using the gadget's list of font names.
   */
  ON_TEXT_FONT_NAME("Font Name", "Appearance", "Choose the Font", String.class, PropertyConstants.COMBO_SELECTOR_CONTEXT, (Function<GadgetData, String>) GadgetData::getOnTextFontName, GadgetData::setOnTextFontName) {    
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return comboContext(Gadget::getFontNames, "COMBO_SELECTOR", gadgets);
    } 
  }, 
  /**
   * The font size is limited by the LIMIT_1_TO_96 context.
   */
  ON_TEXT_FONT_SIZE("Font Size", "Appearance", "Font Sizes", Integer.class, new EditorContext("LIMIT_1_TO_96"), (Function<GadgetData, Integer>) GadgetData::getOnTextFontSize, GadgetData::setOnTextFontSize), 
  ON_TEXT_WORD_WRAP("Word Wrap", "Appearance", "Whether to wrap text to the width of the object", Boolean.class, GadgetData::getOnTextWordWrap, GadgetData::setOnTextWordWrap), 
  /**
   * "Manual" reveals the "on" font size cell; the cell is hidden for multi-selection.
   */
  ON_FONT_SIZE_HANDLING("Font Size Handling", "Appearance", "Set whether font size should be determined automatically or manually entered", String.class, false, PropertyConstants.COMBO_SELECTOR_CONTEXT, GadgetData::getOnFontSizeHandling, GadgetData::setOnFontSizeHandling) {
    @Override
    public void updateDependentProperties(PageMap cellAttribute, Object value, List<Gadget> gadgets) {
      if (Gadget.FONT_SIZE_MANUAL.equals(value))
        addChildProperty(cellAttribute, ON_TEXT_FONT_SIZE, gadgets); 
    }
    
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return comboContext(Gadget::getFontSizeHandlingOptions, "COMBO_SELECTOR", gadgets);
    } 
  }, OFF_HORIZ_TEXT_FONT_ALIGNMENT("Horizontal Alignment", "Appearance", "Horizontal Alignment", String.class, PropertyConstants.COMBO_SELECTOR_CONTEXT, (Function<GadgetData, String>) GadgetData::getOffHorizFontAlignment, GadgetData::setOffHorizFontAlignment) {
    // Horizontal alignment for the "off" text.
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return comboContext(Gadget::getHorizontalAlignmentOptions, "COMBO_SELECTOR", gadgets);
    } 
  }, OFF_VERT_TEXT_FONT_ALIGNMENT("Vertical Alignment", "Appearance", "Vertical Alignment", String.class, PropertyConstants.COMBO_SELECTOR_CONTEXT, (Function<GadgetData, String>) GadgetData::getOffVertFontAlignment, GadgetData::setOffVertFontAlignment) {
    // Vertical alignment for the "off" text.
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return comboContext(Gadget::getVerticalAlignmentOptions, "COMBO_SELECTOR", gadgets);
    } 
  }, OFF_TEXT_FONT_COLOR("Font Color", "Appearance", "Font Color", Color.class, FileNameCellEditor.CONTEXT, (Function<GadgetData, Color>) GadgetData::getOffTextColorFont, GadgetData::setOffTextColorFont), 
  OFF_TEXT_FONT_NAME("Font Name", "Appearance", "Choose the Font", String.class, PropertyConstants.COMBO_SELECTOR_CONTEXT, (Function<GadgetData, String>) GadgetData::getOffTextFontName, GadgetData::setOffTextFontName) {    
    // A font name combo for the "off" text.
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return comboContext(Gadget::getFontNames, "COMBO_SELECTOR", gadgets);
    } 
  }, OFF_TEXT_FONT_SIZE("Font Size", "Appearance", "Font Size", Integer.class, new EditorContext("LIMIT_1_TO_96"), (Function<GadgetData, Integer>) GadgetData::getOffTextFontSize, GadgetData::setOffTextFontSize), 
  OFF_TEXT_WORD_WRAP("Word Wrap", "Appearance", "Whether to wrap text to the width of the object", Boolean.class, GadgetData::getOffTextWordWrap, GadgetData::setOffTextWordWrap), 
  /**
   * "Manual" reveals the "off" font size cell.
   */
  OFF_FONT_SIZE_HANDLING("Font Size Handling", "Appearance", "Set whether font size should be determined automatically or manually entered", String.class, false, PropertyConstants.COMBO_SELECTOR_CONTEXT, GadgetData::getOffFontSizeHandling, GadgetData::setOffFontSizeHandling) {
    @Override
    public void updateDependentProperties(PageMap cellAttribute, Object value, List<Gadget> gadgets) {
      if (Gadget.FONT_SIZE_MANUAL.equals(value))
        addChildProperty(cellAttribute, OFF_TEXT_FONT_SIZE, gadgets); 
    }
    
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return comboContext(Gadget::getFontSizeHandlingOptions, "COMBO_SELECTOR", gadgets);
    } 
  }, LABEL_HORIZ_FONT_ALIGNMENT("Horizontal Alignment", "Appearance", "Horizontal Alignment", String.class, PropertyConstants.COMBO_SELECTOR_CONTEXT, (Function<GadgetData, String>) GadgetData::getOnHorizFontAlignment, GadgetData::setOnHorizFontAlignment) {
    // Reads and writes the same "on" horizontal alignment as ON_HORIZ_TEXT_FONT_ALIGNMENT; only
    // the option builder is repeated.
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return comboContext(Gadget::getHorizontalAlignmentOptions, "COMBO_SELECTOR", gadgets);
    } 
  }, LABEL_VERT_FONT_ALIGNMENT("Vertical Alignment", "Appearance", "Vertical Alignment", String.class, PropertyConstants.COMBO_SELECTOR_CONTEXT, (Function<GadgetData, String>) GadgetData::getOnVertFontAlignment, GadgetData::setOnVertFontAlignment) {
    // Shares the stored "on" vertical alignment.
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return comboContext(Gadget::getVerticalAlignmentOptions, "COMBO_SELECTOR", gadgets);
    } 
  }, LABEL_FONT_COLOR("Font Color", "Appearance", "Font Color", Color.class, FileNameCellEditor.CONTEXT, (Function<GadgetData, Color>) GadgetData::getOnTextColorFont, GadgetData::setOnTextColorFont), 
  /**
   * Shares the stored "on" font name with ON_TEXT_FONT_NAME.
   */
  LABEL_FONT_NAME("Font Name", "Appearance", "Choose the Font", String.class, PropertyConstants.COMBO_SELECTOR_CONTEXT, (Function<GadgetData, String>) GadgetData::getOnTextFontName, GadgetData::setOnTextFontName) {    
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return comboContext(Gadget::getFontNames, "COMBO_SELECTOR", gadgets);
    } 
  }, LABEL_FONT_SIZE_HANDLING("Font Size Handling", "Appearance", "Set whether font size should be determined automatically or manually entered", String.class, false, PropertyConstants.COMBO_SELECTOR_CONTEXT, GadgetData::getOnFontSizeHandling, GadgetData::setOnFontSizeHandling) {
    // Shares the stored "on" handling; "manual" reveals ON_TEXT_FONT_SIZE.
    @Override
    public void updateDependentProperties(PageMap cellAttribute, Object value, List<Gadget> gadgets) {
      if (Gadget.FONT_SIZE_MANUAL.equals(value))
        addChildProperty(cellAttribute, ON_TEXT_FONT_SIZE, gadgets); 
    }
    
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return comboContext(Gadget::getFontSizeHandlingOptions, "COMBO_SELECTOR", gadgets);
    } 
  },  ROTATE_LABEL_WITH_OBJECT("Rotate Text with Object", "Appearance", "Whether to keep the label text aligned with the object's rotation (ON), or always keep the text oriented to the HMI's orientation (OFF).", Boolean.class, GadgetData::getRotateLabelWithObject, GadgetData::setRotateLabelWithObject),
  /**
   * The context passed here, not the Color class, decides which editor the cell gets.
   */
  FONT_COLOR("Font Color", "Appearance", "Font Color", Color.class, FileNameCellEditor.CONTEXT, (Function<GadgetData, Color>) GadgetData::getColorFont, GadgetData::setColorFont), 
  LOCK_ASPECT("Lock Aspect Ratio", "Appearance", "Lock the aspect ratio of the image.", Boolean.class, GadgetData::getLockAspectRatio, GadgetData::setLockAspectRatio) {
    // After storing the flag, a locked aspect ratio recomputes the size from the first gadget's
    // current bounds and keeps only the new height; the width is left as it was.
    @Override
    public void writeValue(List<Gadget> gadgets, PageMap cellAttribute, Object value) {
      super.writeValue(gadgets, cellAttribute, value);
      Gadget gadget = (Gadget)gadgets.get(0);
      if (gadget.getGadgetData().isAspectRatioLocked()) {
        Rectangle size = gadget.getBounds();
        int height = size.height, width = size.width;
        Dimension computedSize = gadget.computeAspectSize(new Dimension(width, height), true, false);
        gadget.getGadgetData().setHeight(computedSize.height);
      }
    }
  },
  CURRENT_PAGE_COLOR("Active Page Font Color", "Appearance", "Highlights the current linked page", Color.class, GadgetData::getColorCurrentPage, GadgetData::setColorCurrentPage),
  INACTIVE_FONT_COLOR("Inactive Page Font Color", "Appearance", "Inactive Page Font Color", Color.class, FileNameCellEditor.CONTEXT, (Function<GadgetData, Color>) GadgetData::getInactiveColorFont, GadgetData::setInactiveColorFont), 
  ACTIVE_BG_COLOR("Active Background Color", "Appearance", "Active Background Color", Color.class, FileNameCellEditor.CONTEXT , (Function<GadgetData, Color>) GadgetData::getActiveBGColor, GadgetData::setActiveBGColor),
  INACTIVE_BG_COLOR("Inactive Background Color", "Appearance", "Inactive Background Color", Color.class, FileNameCellEditor.CONTEXT , (Function<GadgetData, Color>) GadgetData::getInactiveBGColor, GadgetData::setInactiveBGColor),
  /**
   * A header row that is never editable and shows the active-page colour cells.
   */
  ACTIVE_PAGE_SETTINGS("Active Page Settings", "Appearance", "Choose the date/time style.", String.class) {
    @Override
    public boolean isEnabledFor(List<Gadget> gadgets) {
      return false;
    } 
    
    @Override
    public void updateDependentProperties(PageMap cellAttribute, Object value, List<Gadget> gadgets) {
      addChildProperty(cellAttribute, CURRENT_PAGE_COLOR, gadgets);
      addChildProperty(cellAttribute, ACTIVE_BG_COLOR, gadgets) ;
    } 
  }, INACTIVE_PAGE_SETTINGS("Inactive Page Settings", "Appearance", "Choose the date/time style.", String.class) {
    // A header row that is never editable and shows the inactive-page colour cells.
    @Override
    public boolean isEnabledFor(List<Gadget> gadgets) {
      return false;
    } 
    
    @Override
    public void updateDependentProperties(PageMap cellAttribute, Object value, List<Gadget> gadgets) {
      addChildProperty(cellAttribute, INACTIVE_FONT_COLOR, gadgets);
      addChildProperty(cellAttribute, INACTIVE_BG_COLOR, gadgets);
    } 
  }, 
  /**
   * A combo of the gadget's font names.
   */
  FONT_NAME("Font Name", "Appearance", "Choose the Font", String.class, PropertyConstants.COMBO_SELECTOR_CONTEXT, (Function<GadgetData, String>) GadgetData::getFontName, GadgetData::setFontName) {
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return comboContext(Gadget::getFontNames, "COMBO_SELECTOR", gadgets);
    } 
  }, 
  /**
   * A font size limited by the LIMIT_1_TO_96 context.
   */
  FONT_SIZE("Font Size", "Appearance", "Font Size", Integer.class, new EditorContext("LIMIT_1_TO_96"), (Function<GadgetData, Integer>) GadgetData::getFontSize, GadgetData::setFontSize), 
  FONT_SIZE_HANDLING("Font Size Handling", "Appearance", "Set whether font size should be determined automatically or manually entered", String.class, false, PropertyConstants.COMBO_SELECTOR_CONTEXT, GadgetData::getFontSizeHandling, GadgetData::setFontSizeHandling) {
    // "Manual" reveals the font size cell.
    @Override
    public void updateDependentProperties(PageMap cellAttribute, Object value, List<Gadget> gadgets) {
      if (Gadget.FONT_SIZE_MANUAL.equals(value))
        addChildProperty(cellAttribute, FONT_SIZE, gadgets); 
    }
    
    // Raises the ribbon height to fit the font before the new handling is stored. The size is
    // computed from the handling in effect before this edit: the computed size at scale 1.0 when
    // it is auto, or the stored size when it is manual. For example, a ribbon of 12 with a
    // 16-point font becomes 16, while a ribbon of 20 stays 20.
    @Override
    public void writeValue(List<Gadget> gadgets, PageMap cellAttribute, Object value) {
      Gadget gadget = gadgets.get(0);
      int fontSize = (int) gadget.computeFontSize(1.0d);
      if(!(gadget.getGadgetData().isAutoFontSize()))
          fontSize = gadget.getGadgetData().getFontSize();
      if(gadget.getGadgetData().getRibbonHeight() < fontSize) {
        gadget.getGadgetData().setRibbonHeight(fontSize);
      }
      super.writeValue(gadgets, cellAttribute, value);
    }
    
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return comboContext(Gadget::getFontSizeHandlingOptions, "COMBO_SELECTOR", gadgets);
    } 
  }, RIBBON_HEIGHT("Frame Header Height (px)", "Appearance", "The maximum height can only be 50% of the overall frame height.", Integer.class, new EditorContext("MIN_FONT_SPINNER"), (Function<GadgetData, Integer>) GadgetData::getRibbonHeight, GadgetData::setRibbonHeight) {

    @Override
    public void writeValue(List<Gadget> gadgets, PageMap cellAttribute, Object value) {
      Gadget gadget = (Gadget)gadgets.get(0);

      // Caps the height at half the frame height. For a frame 80 high, an entry of 55 becomes 40;
      // for a frame 81 high the cap is 40.5, so an entry of 41 is cut to (int) 40.5, which is 40.
      if(((Integer)value).intValue() > gadget.getGadgetData().getHeight() * 0.5) {
        value = (int) (gadget.getGadgetData().getHeight() * 0.5);
      }
      // The clamped value is stored here, and super stores it again through the setter and fires
      // the change event.
      gadget.getGadgetData().setRibbonHeight(((Integer)value).intValue());
      super.writeValue(gadgets, cellAttribute, value);
      
    }
    @Override
    public boolean isEnabledFor(List<Gadget> gadgets) {
      // Locked gadgets cannot change their ribbon height.
      return super.isEnabledFor(gadgets) && !((Gadget)gadgets.get(0)).getGadgetData().isLocked();
    } 
  },
    JUSTIFY("Justify", "Appearance", "Justify using leading zeros, leading spaces, or trailing spaces", String.class, PropertyConstants.COMBO_SELECTOR_CONTEXT, (Function<GadgetData, String>) GadgetData::getJustifyOption, GadgetData::setJustifyOption) {
    @Override
    public boolean isEnabledFor(List<Gadget> gadgets) {
      // Disabled in password mode. PASSWORD_MODE_OPTION also sets this cell to "Leading Spaces".
      return super.isEnabledFor(gadgets) && !((Gadget)gadgets.get(0)).getGadgetData().getPasswordModeOption();
    } 
    
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return comboContext(Gadget::getJustifyOptions, "COMBO_SELECTOR", gadgets);
    } 
  }, HORIZ_FONT_ALIGNMENT("Horizontal Alignment", "Appearance", "Horizontal Alignment", String.class, PropertyConstants.COMBO_SELECTOR_CONTEXT, (Function<GadgetData, String>) GadgetData::getHorizFontAlignment, GadgetData::setHorizFontAlignment) {
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return comboContext(Gadget::getHorizontalAlignmentOptions, "COMBO_SELECTOR", gadgets);
    } 
  }, VERT_FONT_ALIGNMENT("Vertical Alignment", "Appearance", "Vertical Alignment", String.class, PropertyConstants.COMBO_SELECTOR_CONTEXT, (Function<GadgetData, String>) GadgetData::getVertFontAlignment, GadgetData::setVertFontAlignment) {
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return comboContext(Gadget::getVerticalAlignmentOptions, "COMBO_SELECTOR", gadgets);
    } 
  }, TOGGLE_OFF_TEXT("Label Text", "Appearance", "Set the label text for the toggle off position", String.class, PropertyConstants.STRING_VALUE_CONTEXT, (Function<GadgetData, String>) GadgetData::getToggleOffText, GadgetData::setToggleOffText), 
  TOGGLE_ON_TEXT("Label Text", "Appearance", "Set the label text for the toggle on position", String.class, PropertyConstants.STRING_VALUE_CONTEXT, (Function<GadgetData, String>) GadgetData::getToggleOnText, GadgetData::setToggleOnText), 
  BUTTON_COLOR("Button Color", "Appearance", "Submit button color", Color.class, GadgetData::getColorButton, GadgetData::setColorButton), 
  TITLE("Title", "Appearance", "Set the title for the object", String.class, GadgetData::getTitle, GadgetData::setTitle),
  HORIZONTAL("Horizontal", "Appearance", "Set the horizontal/vertical orientaion", Boolean.class, GadgetData::isHorizontal, GadgetData::setHorizontal),
  STYLE_2D_3D("3D", "Appearance", "Set 2D or 3D styling", Boolean.class, GadgetData::isThreeDStyling, GadgetData::setThreeDStyling),
  BUTTON_TEXT_COLOR("Button Text Color", "Appearance", "Submit button text color", Color.class, GadgetData::getColorButtonText, GadgetData::setColorButtonText), 
  SHOW_VALUE_BOX("Show Value Box", "Appearance", "Show Value Box", Boolean.class, GadgetData::getShowValueBox, GadgetData::setShowValueBox) {
    // Has a side effect: every call stores whether the value box is allowed, that is whether the
    // height is at least the width. A 60-wide, 100-high gadget keeps it on; a 100-wide, 60-high
    // one has it forced off and reports disabled.
    @Override
    public boolean isEnabledFor(List<Gadget> gadgets) {
      GadgetData gadgetData = ((Gadget)gadgets.get(0)).getGadgetData();
      boolean canAllow = gadgetData.getHeight() >= gadgetData.getWidth();
      gadgetData.setShowValueBox(canAllow);
      return super.isEnabledFor(gadgets) && canAllow;
    } 
  }, COMMA_SEPARATOR("Comma Separator", "Appearance", "Format the value with commas", Boolean.class, GadgetData::getShowCommaSeparator, GadgetData::setShowCommaSeparator), 
  SHOW_THERMOMETER_BULB("Show Thermometer Bulb", "Appearance", "Show Thermometer Bulb", Boolean.class, GadgetData::getShowThermometerBulb, GadgetData::setShowThermometerBulb), 
  /**
   * The digit count is limited by the DIGIT_LIMIT_1_12 context.
   */
  NBR_DIGITS("Digits", "Appearance", "Number of digits total", Integer.class, new EditorContext("DIGIT_LIMIT_1_12"), (Function<GadgetData, Integer>) GadgetData::getNbrOfDigits, GadgetData::setNbrOfDigits), 
  NBR_FRACTIONAL("Fractional Digits", "Appearance", "Number of digits fractional", Integer.class, new EditorContext("DIGIT_LIMIT_0_12"), (Function<GadgetData, Integer>) GadgetData::getNbrOfFractionalDigits, GadgetData::setNbrOfFractionalDigits) {
    @Override
    public boolean isEnabledFor(List<Gadget> gadgets) {
      // Disabled in password mode, where the fractional digits are forced to 0.
      return super.isEnabledFor(gadgets) && !((Gadget)gadgets.get(0)).getGadgetData().getPasswordModeOption();
    } 
    
    // Stores the value on all gadgets through super, then clamps it on the first gadget to the
    // total digit count. With 6 digits, an entry of 8 is stored as 6 and an entry of 3 stays 3.
    @Override
    public void writeValue(List<Gadget> gadgets, PageMap cellAttribute, Object value) {
      super.writeValue(gadgets, cellAttribute, value);
      
      GadgetData gadgetData = ((Gadget)gadgets.get(0)).getGadgetData();
      int digits = gadgetData.getNbrOfDigits();
      int fractional = ((Integer)value).intValue();
      if (fractional > digits) {
        gadgetData.setNbrOfFractionalDigits(digits);
      } else {
        gadgetData.setNbrOfFractionalDigits(fractional);
      } 
    } 
  }, PREFIX_TEXT("Prefix Text", "Appearance", "Text to append before the tag value", String.class, PropertyConstants.TEXT_LIMITER_12_CONTEXT, (Function<GadgetData, String>) GadgetData::getPrefixText, GadgetData::setPrefixText) {
    // Prefix and suffix are both disabled in password mode, where their cells are also blanked.
    @Override
    public boolean isEnabledFor(List<Gadget> gadgets) {
      return super.isEnabledFor(gadgets) && !((Gadget)gadgets.get(0)).getGadgetData().getPasswordModeOption();
    } 
  }, SUFFIX_TEXT("Suffix Text", "Appearance", "Text to append after the tag value", String.class, PropertyConstants.TEXT_LIMITER_12_CONTEXT, (Function<GadgetData, String>) GadgetData::getSuffixText, GadgetData::setSuffixText) {
    @Override
    public boolean isEnabledFor(List<Gadget> gadgets) {
      return super.isEnabledFor(gadgets) && !((Gadget)gadgets.get(0)).getGadgetData().getPasswordModeOption();
    } 
  }, TICK_INTERVAL("Tick Interval", "Appearance", "Tick Interval", Integer.class, GadgetData::getTickInterval, GadgetData::setTickInterval), 
  SUB_TICKS("Number of Sub-Ticks", "Appearance", "Number of sub-ticks", Integer.class, GadgetData::getSubTicks, GadgetData::setSubTicks), 
  /**
   * Major and minor divisions share the LIMIT_1_TO_20 spinner context.
   */
  MAJOR_DIVISIONS("Major Divisions", "Appearance", "The number of major divisions to show", Integer.class, new EditorContext("LIMIT_1_TO_20"), (Function<GadgetData, Integer>) GadgetData::getMajorDivisions, GadgetData::setMajorDivisions), 
  MINOR_DIVISIONS("Minor Divisions", "Appearance", "The number of minor divisions to show", Integer.class, new EditorContext("LIMIT_1_TO_20"), (Function<GadgetData, Integer>) GadgetData::getMinorDivisions, GadgetData::setMinorDivisions), 
  DIVISION_COLOR("Division Color", "Appearance", "Color to use for the division markings and font", Color.class, GadgetData::getColorDivision, GadgetData::setColorDivision), 
  DIVISION_FONT_SIZE("Division Font Size", "Appearance", "The font size to use for the major division labels", Integer.class, new EditorContext("LIMIT_1_TO_96"), (Function<GadgetData, Integer>) GadgetData::getDivisionFontSize, GadgetData::setDivisionFontSize), 
  UOM("Unit of Measure", "Functionality", "Unit of Measure", String.class, GadgetData::getUom, GadgetData::setUom),
  TRAVELED_COLOR("Trace Progress Color", "Appearance", "Color to use to paint the traveled section of the gauge", Color.class, GadgetData::getColorCanvasProgress, GadgetData::setColorCanvasProgress), 
  UNTRAVELED_COLOR("Trace Color", "Appearance", "Color to paint the untraveled section of the gauge", Color.class, GadgetData::getColorCanvasBar, GadgetData::setColorCanvasBar), 
  /**
   * The safe colour, the danger colour and the danger level are shown only when the radial danger
   * option is on.
   */
  SAFE_COLOR("Safe Color", "Appearance", "Color to the safe section of the gauge", Color.class, PropertyConstants.COLOR_SELECTOR_CONTEXT, (Function<GadgetData, Color>) GadgetData::getColorCanvasSafe, GadgetData::setColorCanvasSafe), 
  DANGER_COLOR("Danger Color", "Appearance", "Color to the Danger section of the gauge", Color.class, PropertyConstants.COLOR_SELECTOR_CONTEXT, (Function<GadgetData, Color>) GadgetData::getColorCanvasDanger, GadgetData::setColorCanvasDanger), 
  DANGER_LEVEL("Danger Level", "Appearance", "Point at which gauge changes from safe to danger", Integer.class, SpinnerCellEditor.CONTEXT, (Function<GadgetData, Integer>) GadgetData::getCanvasDangerLevel, GadgetData::setCanvasDangerLevel), 
  /**
   * Has no setter, so writeValue is overridden. A null value leaves the stored value unchanged,
   * and any other value must be a Float. No change event is fired.
   */
  OFF_VALUE("Off Value", "Functionality", "Value to send when the object is turned off", Float.class, PropertyConstants.SPINNER_CONTEXT, (Function<GadgetData, Float>) GadgetData::getOffValue, null) {
    @Override
    public void writeValue(List<Gadget> gadgets, PageMap cellAttribute, Object value) {
      GadgetData gadgetData = ((Gadget)gadgets.get(0)).getGadgetData();
      if (value != null)
        gadgetData.setOffValue(((Float)value).floatValue()); 
    } 
  }, ON_VALUE("On Value", "Functionality", "Value to send when the object is turned on", Float.class, PropertyConstants.SPINNER_CONTEXT, (Function<GadgetData, Float>) GadgetData::getOnValue, null) {
    @Override
    public void writeValue(List<Gadget> gadgets, PageMap cellAttribute, Object value) {
      GadgetData gadgetData = ((Gadget)gadgets.get(0)).getGadgetData();
      if (value != null)
        gadgetData.setOnValue(((Float)value).floatValue()); 
    } 
  }, IMAGE_FOREGROUND("Off Image", "Appearance", "Choose an image to replace the object foreground", String.class, FileNameCellEditor.CONTEXT, (Function<GadgetData, String>) GadgetData::getForegroundImageName, null) {
    @Override
    public void writeValue(List<Gadget> gadgets, PageMap cellAttribute, Object value) {
      Gadget gadget = gadgets.get(0);
      GadgetData gadgetData = gadget.getGadgetData();
      String oldValue = gadgetData.getForegroundImageName();
      // Only a File is size-checked and cached. A null value skips both and clears the image
      // through setForegroundImage(null); any other type fails the cast below.
      if (value != null && value instanceof File) {
        if (!ImageLoader2.isValidImageSize(((File)value).getPath())) {
          JOptionPane.showMessageDialog(WindowUtil.getMainWindow(), ImageLoader2.getInvalidSizeMessage(), "Invalid Image Size", 0);
          return;
        } 
        ImageLoader2.cacheImage((File)value);
      } 
      gadget.setForegroundImage((File)value);
      // Fires a resource update that carries the old and new stored image names.
      gadget.firePropertyChange("Gadge_Resource_Update_Required", oldValue, gadgetData.getForegroundImageName());
    }
  }, 
  
  IMAGE_FOREGROUND_LIT("Off Image-Lit", "Appearance", "Choose an image to replace the object foreground-Lit", String.class, FileNameCellEditor.CONTEXT, (Function<GadgetData, String>) GadgetData::getForegroundImageLitName, null) {
    // The same validate-cache-set sequence, for the lit unpressed image.
    @Override
    public void writeValue(List<Gadget> gadgets, PageMap cellAttribute, Object value) {
      Gadget gadget = gadgets.get(0);
      GadgetData gadgetData = gadget.getGadgetData();
      String oldValue = gadgetData.getForegroundImageLitName();
      if (value != null && value instanceof File) {
        if (!ImageLoader2.isValidImageSize(((File)value).getPath())) {
          JOptionPane.showMessageDialog(WindowUtil.getMainWindow(), ImageLoader2.getInvalidSizeMessage(), "Invalid Image Size", 0);
          return;
        } 
        ImageLoader2.cacheImage((File)value);
      } 
      gadget.setForegroundLitImage((File)value);
      gadget.firePropertyChange("Gadge_Resource_Update_Required", oldValue, gadgetData.getForegroundImageLitName());
    }
  }, IMAGE_FOREGROUND_PRESSED("On Image", "Appearance", "Choose an image to replace the object foreground (Toggle On State)", String.class, FileNameCellEditor.CONTEXT, (Function<GadgetData, String>) GadgetData::getForegroundPressedImageName, null) {
    // The same sequence, for the pressed (toggle-on) image.
    @Override
    public void writeValue(List<Gadget> gadgets, PageMap cellAttribute, Object value) {
      Gadget gadget = gadgets.get(0);
      GadgetData gadgetData = gadget.getGadgetData();
      String oldValue = gadgetData.getForegroundPressedImageName();
      if (value != null && value instanceof File) {
        if (!ImageLoader2.isValidImageSize(((File)value).getPath())) {
          JOptionPane.showMessageDialog(WindowUtil.getMainWindow(), ImageLoader2.getInvalidSizeMessage(), "Invalid Image Size", 0);
          return;
        } 
        ImageLoader2.cacheImage((File)value);
      } 
      gadget.setForegroundPressedImage((File)value);
      gadget.firePropertyChange("Gadge_Resource_Update_Required", oldValue, gadgetData.getForegroundPressedImageName());
    }
  }, 
  IMAGE_FOREGROUND_PRESSED_LIT("On Image-Lit", "Appearance", "Choose an image to replace the object foreground (Toggle On State)-LIT", String.class, FileNameCellEditor.CONTEXT, (Function<GadgetData, String>) GadgetData::getForegroundPressedImageLitName, null) {
    // The same sequence, for the pressed lit image.
    @Override
    public void writeValue(List<Gadget> gadgets, PageMap cellAttribute, Object value) {
      Gadget gadget = gadgets.get(0);
      GadgetData gadgetData = gadget.getGadgetData();
      String oldValue = gadgetData.getForegroundPressedImageLitName();
      if (value != null && value instanceof File) {
        if (!ImageLoader2.isValidImageSize(((File)value).getPath())) {
          JOptionPane.showMessageDialog(WindowUtil.getMainWindow(), ImageLoader2.getInvalidSizeMessage(), "Invalid Image Size", 0);
          return;
        } 
        ImageLoader2.cacheImage((File)value);
      } 
      gadget.setForegroundPressedLitImage((File)value);
      gadget.firePropertyChange("Gadge_Resource_Update_Required", oldValue, gadgetData.getForegroundPressedImageLitName());
    }
  }, 
  
  /**
   * Unlike the foreground images, it sets the editor image without a size check or caching. A
   * value that is neither null nor a File is ignored, but the event still fires.
   */
  IMAGE_CUSTOM_EDITOR("Image for GUI Editor", "Appearance", "Choose an image to replace the object image in the GUI Editor", String.class, GadgetData::getEditorImageName, null){
       @Override
       public void writeValue(List<Gadget> gadgets, PageMap cellAttribute, Object value) {
              Gadget gadget = gadgets.get(0);
              GadgetData gadgetData = gadget.getGadgetData();
              String oldValue = gadgetData.getEditorImageName();
              
              if (value == null || value instanceof File)
                   gadget.setEditorImage((File)value);
              
              gadget.firePropertyChange("Gadge_Resource_Update_Required", oldValue, gadgetData.getEditorImageName());
         }  
  },
  EDITOR_IMAGE("Editor Image Background", "Appearance", "Choose an image for the GUI Editor", String.class, new EditorContext("EDITOR_FILE_CHOOSER")) {
    // Under a FOREGROUND_OPTION parent it shows the stored editor image name; under any other
    // parent it shows the editor image path. When there is no PageMap parent it falls back to the
    // stored name.
    @Override
    public Object readValue(List<Gadget> gadgets, PageMap cellAttribute) {
      Gadget gadget = gadgets.get(0);
      if(cellAttribute.getParent() instanceof PageMap) {
        return ((PageMap)cellAttribute.getParent()).isFor(FOREGROUND_OPTION) ? gadget.getGadgetData().getEditorImageName() : gadget.getEditorImagePath();
      }
      return gadget.getGadgetData().getEditorImageName();
    }
    // A File is size-checked, cached, and set as both the editor image and the background image.
    // Other non-null types only fire the event.
    @Override
    public void writeValue(List<Gadget> gadgets, PageMap cellAttribute, Object value) {
      Gadget gadget = gadgets.get(0);
      String oldValue = gadget.getEditorImagePath();
      if (value == null || value instanceof File) {
        if (value != null && !ImageLoader2.isValidImageSize(((File)value).getPath())) {
          JOptionPane.showMessageDialog(WindowUtil.getMainWindow(), ImageLoader2.getInvalidSizeMessage(), "Invalid Image Size", 0);
          return;
        } 
        if (value != null)
          ImageLoader2.cacheImage((File)value);
        gadget.setEditorImage((File)value);
        gadget.setBackgroundImage((File)value);
      } 
      gadget.firePropertyChange("Gadge_Resource_Update_Required", oldValue, gadget.getEditorImagePath());
    }
  },
  IMAGE_BACKGROUND("Select Image", "Appearance", "Choose an image for the background", String.class, FileNameCellEditor.CONTEXT, (Function<GadgetData, String>) GadgetData::getBackgroundImageName, null) {
    @Override
    public void writeValue(List<Gadget> gadgets, PageMap cellAttribute, Object value) {
      Gadget gadget = gadgets.get(0);
      GadgetData gadgetData = gadget.getGadgetData();
      // Records the old background link, the file name part of the source path, so that listeners
      // receive both old identifiers.
      String oldLinkValue = new File(gadget.getBackgroundURLSourceFilePath()).getName();
      String oldValue = gadgetData.getBackgroundImageName();
      boolean isFile = value instanceof File;
      // A String path counts as a file only when it names an existing regular file. For example, a
      // typed path to an existing picture is converted to a File, while a directory or a missing
      // path stays a String.
      if (value != null && !isFile) {
        File tmpFile = new File((String) value);
        if (tmpFile.isFile()) {
          isFile = true;
          value = (File) tmpFile;
        }
      }
      if (value != null && isFile) {
        if (!ImageLoader2.isValidImageSize(((File)value).getPath())) {
          JOptionPane.showMessageDialog(WindowUtil.getMainWindow(), ImageLoader2.getInvalidSizeMessage(), "Invalid Image Size", 0);
          return;
        } 
        ImageLoader2.cacheImage((File)value);
        gadget.setBackgroundImage((File)value);
      } else if (!isFile) {
        JOptionPane.showMessageDialog(WindowUtil.getMainWindow(), "\"" + value + "\" is not a valid filename." , "Invalid Filename", 0);
        return;
      }
      // The event's old value is a two-element list: the old link file name and the old stored
      // image name.
      gadget.firePropertyChange("Gadge_Resource_Update_Required", Arrays.asList(new String[] { oldLinkValue, oldValue }), gadgetData.getBackgroundImageName());
    }
  }, LOCAL_BLINK_OPTION("Local Blink", "Appearance", "Blink the light while activated", Boolean.class, BooleanCheckBoxCellEditor.CONTEXT, (Function<GadgetData, Boolean>) GadgetData::getLocalBlinkOption, GadgetData::setLocalBlinkOption) {
    // The blink rate cell appears only when local blink is turned on.
    @Override
    public void updateDependentProperties(PageMap cellAttribute, Object value, List<Gadget> gadgets) {
      if (value instanceof Boolean && ((Boolean)value).booleanValue())
        addChildProperty(cellAttribute, BLINK_RATE, gadgets); 
    }
  }, LOCK_MOVE_RESIZE("Lock Object", "Layout", "Prevent object from being moved or resized", Boolean.class, true, null, GadgetData::getLockMoveResize, GadgetData::setLockMoveResize) {
    // Marked common and given a null context; the Boolean class still gets the checkbox editor.
    // When the first gadget belongs to a group, the new lock state is copied straight into every
    // other selected gadget's data without events. Only the first gadget's group membership is
    // checked.
    @Override
    public void applyDependentValue(PageMap cellAttribute, Object value, List<Gadget> gadgets) {
      super.applyDependentValue(cellAttribute, value, gadgets);
      Gadget gadget = (Gadget)gadgets.get(0);
      GadgetData gadgetData = gadget.getGadgetData();
      if (gadgetData.hasGroupIdAssigned()) {
        boolean locked = ((Boolean)value).booleanValue();
        for (Gadget gad : gadgets) {
          if (gad != gadget) {
            GadgetData data = gad.getGadgetData();
            data.setLockMoveResize(locked);
          } 
        } 
      } 
    }
  }, ZORDER("Z Order", "Layout", "Determines if the object will appear behind or in front", Integer.class, new EditorContext("Z_ORDER_SPINNER"), (Function<GadgetData, Integer>) GadgetData::getZOrder, GadgetData::setZOrder) {
    // Stores the order on the first gadget and moves its component to that index in the parent, so
    // the value must be a valid index for setComponentZOrder. No change event is fired.
    @Override
    public void writeValue(List<Gadget> gadgets, PageMap cellAttribute, Object value) {
      Gadget gadget = (Gadget)gadgets.get(0);
      GadgetData  gadgetData = gadget.getGadgetData();
      gadgetData.setZOrder(((Integer)value).intValue());
      gadget.getParent().setComponentZOrder(gadget, ((Integer)value).intValue()); }
  },
  
  WIDTH("Width", "Layout", "Object width", Integer.class, new EditorContext("LIMIT_16_TO_1K"), (Function<GadgetData, Integer>) GadgetData::getWidth, GadgetData::setWidth) {
    // After setting its own cell, re-evaluates whether the value box is allowed (height at least
    // width). The rule is applied both to the cell's editability and to its value.
    @Override
    public void applyDependentValue(PageMap cellAttribute, Object value, List<Gadget> gadgets) {
      super.applyDependentValue(cellAttribute, value, gadgets);
      PageMap showValueBoxAttribute = cellAttribute.findChild(SHOW_VALUE_BOX.getName());
      if (showValueBoxAttribute != null) {
        GadgetData gadgetData = ((Gadget)gadgets.get(0)).getGadgetData();
        boolean canAllow = gadgetData.getHeight() >= gadgetData.getWidth();
        showValueBoxAttribute.setEditable(canAllow);
        SHOW_VALUE_BOX.applyDependentValue(showValueBoxAttribute, Boolean.valueOf(canAllow), gadgets);
      } 
    }
    
    // For multi-selection the base write returns at once, yet the steps below still resize the
    // first gadget. The width comes from the value's text, and the height from the current bounds
    // unless the aspect ratio is kept.
    @Override
    public void writeValue(List<Gadget> gadgets, PageMap cellAttribute, Object value) {
      super.writeValue(gadgets, cellAttribute, value);
      Gadget gadget = gadgets.get(0);
      GadgetData gadgetData = gadget.getGadgetData();
      Rectangle size = gadget.getBounds();
      int w = Integer.valueOf(value.toString()), h = size.height;
      // With a fixed aspect ratio, the height is recomputed from the new width and stored as well.
      if(gadget.keepsAspectRatio()) {
              Dimension computedSize = gadget.computeAspectSize(new Dimension(w, h), true, true);
              h = computedSize.height;
              gadgetData.setHeight(h);
      }
      // The gadget's location is kept. The new width also becomes the original width, and the
      // size-changed event carries the old and new widths.
      gadget.setBounds(size.x, size.y, w, h);
      gadgetData.setOriginalWidth(w);
      gadget.firePropertyChange("Gadge_Size_Changed", size.width, w);
    }
  }, HEIGHT("Height", "Layout", "Object height", Integer.class, new EditorContext("LIMIT_16_TO_1K"), (Function<GadgetData, Integer>) GadgetData::getHeight, GadgetData::setHeight) {
    // Mirrors WIDTH: the height comes from the value, and the width is recomputed only when the
    // aspect ratio is kept.
    @Override
    public void writeValue(List<Gadget> gadgets, PageMap cellAttribute, Object value) {
      super.writeValue(gadgets, cellAttribute, value);
      Gadget gadget = gadgets.get(0);
      GadgetData gadgetData = gadget.getGadgetData();
      Rectangle size = gadget.getBounds();
      int w = size.width, h = Integer.valueOf(value.toString());
      if(gadget.keepsAspectRatio()) {
              Dimension computedSize = gadget.computeAspectSize(new Dimension(w, h), true, false);
              w = computedSize.width;
              gadgetData.setWidth(w);
      }
      gadget.setBounds(size.x, size.y, w, h);
      gadgetData.setOriginalHeight(h);
      gadget.firePropertyChange("Gadge_Size_Changed", size.height, h);
    }
  }, X_COORDINATE("X Coordinate", "Layout", "x coordinate position", Integer.class, PropertyConstants.SPINNER_CONTEXT, (Predicate<Gadget>) g -> !g.getGadgetData().isLocked(), null) {
    // Editable only for unlocked gadgets, using the predicate constructor. It has no setter, so
    // read and write are overridden.
    @Override
    public Object readValue(List<Gadget> gadgets, PageMap cellAttribute) {
      Rectangle bounds = ((Gadget)gadgets.get(0)).getBounds();
      // The table shows positions relative to the canvas, so the canvas margin is subtracted from
      // the component x.
      return Integer.valueOf(bounds.x - HTMLEditorContent.canvasMargin);
    }
    
    @Override
    public void writeValue(List<Gadget> gadgets, PageMap cellAttribute, Object value) {
      // The entered x is shifted by the margin and capped so the gadget's right edge stays on the
      // canvas. Suppose the margin were 10, the canvas 800 wide and the gadget 100 wide: an entry
      // of 750 becomes 760 and is capped at 700. Only the upper edge is capped.
      int enteredX = Integer.valueOf(value.toString());
      int newX = enteredX + HTMLEditorContent.canvasMargin;
      Gadget gadget = gadgets.get(0);
      int maxX = EditorScrollPane.CANVAS_WIDTH - gadget.getWidth();
      if (newX > maxX)
        newX = maxX; 
      GadgetData gadgetData = gadget.getGadgetData();
      Rectangle size = gadget.getBounds();
      // The bounds, the stored location and the original x all receive the same canvas-space
      // value.
      gadget.setBounds(newX, size.y, size.width, size.height);
      gadgetData.setLocationX(newX);
      gadgetData.setOriginalX(newX);
      Point oldLoc = size.getLocation();
      gadget.notifyMoved(oldLoc, new Point(newX, size.y));
      // The position event reports the entered, margin-free x, while notifyMoved receives canvas
      // coordinates.
      gadget.firePropertyChange("Gadge_Postion_Changed", oldLoc, new Point(enteredX, size.y));
      gadget.firePropertyChange("Gadge_Updated", Integer.valueOf(oldLoc.x), value);
    }
  },
  Y_COORDINATE("Y Coordinate", "Layout", "y coordinate position", Integer.class, PropertyConstants.SPINNER_CONTEXT, (Predicate<Gadget>) g -> !g.getGadgetData().isLocked(), null) {
    // Subtracts the canvas margin, as X_COORDINATE does.
    @Override
    public Object readValue(List<Gadget> gadgets, PageMap cellAttribute) {
      Rectangle bounds = ((Gadget)gadgets.get(0)).getBounds();
      return Integer.valueOf(bounds.y - HTMLEditorContent.canvasMargin);
    }
    
    @Override
    public void writeValue(List<Gadget> gadgets, PageMap cellAttribute, Object value) {
      // The vertical counterpart: the margin is added, and the value is capped so the bottom edge
      // stays within the canvas height.
      int enteredY = Integer.valueOf(value.toString());
      int newY = enteredY + HTMLEditorContent.canvasMargin;
      Gadget gadget = gadgets.get(0);
      int maxY = EditorScrollPane.CANVAS_HEIGHT - gadget.getHeight();
      if (newY > maxY)
        newY = maxY; 
      GadgetData gadgetData = gadget.getGadgetData();
      Rectangle size = gadget.getBounds();
      gadget.setBounds(size.x, newY, size.width, size.height);
      gadgetData.setLocationY(newY);
      gadgetData.setOriginalY(newY);
      Point oldLoc = size.getLocation();
      gadget.notifyMoved(oldLoc, new Point(size.x, newY));
      // The position event carries the entered y; the stored values are in canvas space.
      gadget.firePropertyChange("Gadge_Postion_Changed", oldLoc, new Point(size.x, enteredY));
      gadget.firePropertyChange("Gadge_Updated", Integer.valueOf(oldLoc.y), value);
    }
  }, AUDIBILITY("Beep", "Functionality", "Whether to make no sound or beep when touched", Boolean.class, GadgetData::getAudibiltyOption, GadgetData::setAudibiltyOption), 
  /**
   * Has neither context nor getter/setter, so it reads as null and writes are ignored.
   */
  SOUND_FILE("Sound File", "Functionality", "Sound file for object", String.class), 
  /**
   * A combo of set/reset options.
   */
  SET_RESET_OPTION("Set/Reset Option", "Functionality", "On button press whether to set the target bit to 1 (Set), 0 (Reset)", String.class, PropertyConstants.COMBO_SELECTOR_CONTEXT, (Function<GadgetData, String>) GadgetData::getSetResetOption, GadgetData::setSetResetOption) {
      
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return comboContext(Gadget::getSetResetOptions, "COMBO_SELECTOR", gadgets);
    } 
  }, 
  /**
   * "Press and hold" reveals the press-time cell.
   */
  WRITE_PRESS_EVENT("Write Action Event", "Functionality", "Choose the event to trigger the event", String.class, PropertyConstants.COMBO_SELECTOR_CONTEXT, (Function<GadgetData, String>) GadgetData::getWriteValuePressEvent, GadgetData::setWriteValuePressEvent) {
    @Override
    public void updateDependentProperties(PageMap cellAttribute, Object value, List<Gadget> gadgets) {
      if (Gadget.PRESS_AND_HOLD.equals(value))
        addChildProperty(cellAttribute, BEHAVIOR_PRESS_TIME, gadgets); 
    }
    
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return comboContext(Gadget::getPressEventOptions, "COMBO_SELECTOR", gadgets);
    } 
  }, PROGRESS_VALUE("Progress Value", "Functionality", "Choose to take progress percentage directly from the read tag, or to calculate by taking the tag's value as a percentage of the maximum value", String.class, PropertyConstants.COMBO_SELECTOR_CONTEXT, (Function<GadgetData, String>) GadgetData::getProgressPercentOption, GadgetData::setProgressPercentOption) {
    // "Of maximum" needs only the maximum; any other progress mode needs both the minimum and the
    // maximum.
    @Override
    public void updateDependentProperties(PageMap cellAttribute, Object value, List<Gadget> gadgets) {
      if (Gadget.PROGRESS_OF_MAXIMUM.equals(value)) {
          addChildProperty(cellAttribute, PROGRESS_MAX, gadgets);
      }
      else {
          addChildProperty(cellAttribute, PROGRESS_MIN, gadgets);
          addChildProperty(cellAttribute, PROGRESS_MAX, gadgets);
      }
    }
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return comboContext(Gadget::getProgressValueOptions, "COMBO_SELECTOR", gadgets);
    } 
  },
  /**
   * Both limits use the plain spinner context.
   */
  PROGRESS_MIN("Minimum Value", "Functionality", "For the progress calculation, the minimum value of the selected read tag.", Integer.class, SpinnerCellEditor.CONTEXT, (Function<GadgetData, Integer>) GadgetData::getProgressMin, GadgetData::setProgressMin),
  PROGRESS_MAX("Maximum Value", "Functionality", "For the progress calculation, the maximum value of the selected read tag.", Integer.class, SpinnerCellEditor.CONTEXT, (Function<GadgetData, Integer>) GadgetData::getProgressMax, GadgetData::setProgressMax), 
  TIME_FORMAT_12_24("24-hour Format", "Functionality", "Display the time in 24-hour (ON) or 12-hour (OFF) format", Boolean.class, GadgetData::isTwentyFourHourFormat, GadgetData::setTwentyFourHourFormat), 
  /**
   * Marked common. The 24-hour switch is always added, then one format cell for time, date, or
   * anything else (combined).
   */
  TIME_AND_DATE_STYLES("Date/Time Style", "Functionality", "Choose the date/time style.", String.class, true, PropertyConstants.COMBO_SELECTOR_CONTEXT, GadgetData::getTimeDateStyle, GadgetData::setTimeDateStyle) {
    @Override
    public void updateDependentProperties(PageMap cellAttribute, Object value, List<Gadget> gadgets) {
      addChildProperty(cellAttribute, TIME_FORMAT_12_24, gadgets);
      if (Gadget.TIME_STYLE.equals(value)) {
        addChildProperty(cellAttribute, TIME_FORMAT_OPTIONS, gadgets);
      } else if (Gadget.DATE_STYLE.equals(value)) {
        addChildProperty(cellAttribute, DATE_FORMAT_OPTIONS, gadgets);
      } else {
        addChildProperty(cellAttribute, TIMEANDDATE_FORMAT_OPTIONS, gadgets);
      } 
    } 
    
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return comboContext(Gadget::getTimeDateStyleOptions, "COMBO_SELECTOR", gadgets);
    } 
  }, TIME_FORMAT_OPTIONS("Time Format", "Functionality", "Choose the time format.", String.class, PropertyConstants.COMBO_SELECTOR_CONTEXT, (Function<GadgetData, String>) GadgetData::getTimeFormat, GadgetData::setTimeFormat) {
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return comboContext(Gadget::getTimeFormatOptions, "COMBO_SELECTOR", gadgets);
    }
  }, DATE_FORMAT_OPTIONS("Date Format", "Functionality", "Choose the date format.", String.class, PropertyConstants.COMBO_SELECTOR_CONTEXT, (Function<GadgetData, String>) GadgetData::getDateFormat, GadgetData::setDateFormat) {
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return comboContext(Gadget::getDateFormatOptions, "COMBO_SELECTOR", gadgets);
    }
  }, TIMEANDDATE_FORMAT_OPTIONS("Date/Time Format", "Functionality", "Choose the date/time format.", String.class, PropertyConstants.COMBO_SELECTOR_CONTEXT, (Function<GadgetData, String>) GadgetData::getDateTimeFormat, GadgetData::setDateTimeFormat) {
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return comboContext(Gadget::getDateTimeFormatOptions, "COMBO_SELECTOR", gadgets);
    }
  },
  /**
   * Marked common. Each function check is independent, adding the page, clean-time or keyboard
   * cell for its own value.
   */
  MULTIFUNTION_OPTIONS("Multifunction", "Functionality", "Choose the function.", String.class, true, PropertyConstants.COMBO_SELECTOR_CONTEXT, GadgetData::getFunctionOption, GadgetData::setFunctionOption) {
    @Override
    public void updateDependentProperties(PageMap cellAttribute, Object value, List<Gadget> gadgets) {
       if(Gadget.FUNCTION_GO_TO_PAGE.equals(value))
            addChildProperty(cellAttribute, FORWARD_TO_PAGE, gadgets); 
       if(Gadget.FUNCTION_SCREEN_CLEAN.equals(value))
            addChildProperty(cellAttribute, SCREEN_CLEAN_DURATION, gadgets); 
       if(Gadget.FUNCTION_PASSWORD.equals(value))
            addChildProperty(cellAttribute, PASSWORD_KEYBOARD_TYPE, gadgets); 
      }    
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return comboContext(Gadget::getFunctionOptions, "COMBO_SELECTOR", gadgets);
    }
  },
  /**
   * Seconds for which the screen is disabled, limited by the CLEAN_DUR_SPINNER context.
   */
  SCREEN_CLEAN_DURATION("Screen Disable Time (sec)", "Functionality", "The amount of time (in seconds) to disable screen interaction when performing a screen clean.", Integer.class, new EditorContext("CLEAN_DUR_SPINNER"),
    (Function<GadgetData, Integer>) GadgetData::getScreenCleanDuration, GadgetData::setScreenCleanDuration),
  PASSWORD_KEYBOARD_TYPE("Password Keyboard Type", "Functionality", "The type of virtual keyboard to show when entering a password.", String.class, PropertyConstants.COMBO_SELECTOR_CONTEXT, (Function<GadgetData, String>) GadgetData::getKeyboardType, GadgetData::setKeyboardType) {
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return comboContext(Gadget::getKeyboardTypeOptions, "COMBO_SELECTOR", gadgets);
    }
  },
  /**
   * A non-empty link locks the action cell and sets it to ACTION_SET, and sets the behavior cell
   * to the page-link behavior; clearing the link unlocks the action again.
   */
  FORWARD_TO_PAGE("Go To Page", "Functionality", "Forward to page on click", String.class, PropertyConstants.COMBO_SELECTOR_CONTEXT, (Function<GadgetData, String>) GadgetData::getForwardPageURL, GadgetData::setForwardPageURL) {
    @Override
    public void applyDependentValue(PageMap cellAttribute, Object value, List<Gadget> gadgets) {
      super.applyDependentValue(cellAttribute, value, gadgets);
      boolean canAllow = !(value == null || value.equals(""));
        
      PageMap actionAttribute;
      // When no Action child exists, actionAttribute stays null, and the ACTION call below sets
      // no action value because the base method finds no such child.
      if ((actionAttribute = cellAttribute.findChild(ACTION.getName())) != null) {
        actionAttribute.setEditable(!canAllow);
      }
      if (canAllow) {
        ACTION.applyDependentValue(cellAttribute, Gadget.ACTION_SET, gadgets);
        BEHAVIOR.applyDependentValue(cellAttribute, Gadget.BEHAVIOR_FOR_PAGE_LINK, gadgets);
      }
    }
    
    @Override
    public void updateDependentProperties(PageMap cellAttribute, Object value, List<Gadget> gadgets) {
      if (Gadget.PRESS_AND_HOLD.equals(value))
        addChildProperty(cellAttribute, PAGE_FORWARD_PRESS_TIME, gadgets); 
    }
    
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      // The options are the open editor tabs except the page being edited, preceded by "" for no
      // link. An active page "Main_Page" is compared as "Main Page", so a tab titled "Main Page"
      // is left out.
      HtmlEditorFrame frame = HtmlEditorFrame.getInstance();
      String activePage = frame.getEditorContent().getActivePageName().replaceAll("_", " ");
      List<String> pgNames = Stream.of(frame.getActiveEditorTabNames())
        .filter(s -> !s.equals(activePage)).collect(Collectors.toList());
      // The leading "" lets the user remove the link.
      pgNames.add(0, "");
      return new ConverterContext("COMBO_SELECTOR",pgNames.toArray());
    } 
  }, NUMERIC_MIN_VALUE("Minimum Value", "Functionality", "Minimum Value", Integer.class, new EditorContext("DATATYPE_SENSITIVE_SPINNER"), (Function<GadgetData, Integer>) GadgetData::getMinimumValue, GadgetData::setMinimumValue), 
  /**
   * Shares the DATATYPE_SENSITIVE_SPINNER context with the minimum value.
   */
  NUMERIC_MAX_VALUE("Maximum Value", "Functionality", "Maximum Value", Integer.class, new EditorContext("DATATYPE_SENSITIVE_SPINNER"), (Function<GadgetData, Integer>) GadgetData::getMaximumValue, GadgetData::setMaximumValue),
  /**
   * Turning the option on reveals the notification tag, the handshake tag and the timeout.
   */
  HANDSHAKE_AND_NOTIFY_OPTION("Handshake and Notify", "Functionality", "Perform a handshake process when submitting a value for this object.", Boolean.class, BooleanCheckBoxCellEditor.CONTEXT, (Function<GadgetData, Boolean>) GadgetData::getHandshakeAndNotifyOption, GadgetData::setHandshakeAndNotifyOption) {
    
    @Override
    public void updateDependentProperties(PageMap cellAttribute, Object value, List<Gadget> gadgets) {
      if (value instanceof Boolean && ((Boolean)value).booleanValue()) {
        addChildProperty(cellAttribute, NOTIFICATION_TAG, gadgets);
        addChildProperty(cellAttribute, HANDSHAKE_TAG, gadgets);
        addChildProperty(cellAttribute, HANDSHAKE_TIMEOUT, gadgets);
      } 
    }
              
  },
  /**
   * Tag-type constructor with boolean-output types. Its options and current selection come from
   * the notification tag methods, and events carry first names only.
   */
  NOTIFICATION_TAG("Notification Tag", "Functionality", "The tag to toggle ON when a value is submitted.", String[].class, new EditorContext("NOTIFICATION_TAGS"), DataOperandKind.BOOLEAN_OUT.getDataTypes(), GadgetData::getSelectedNotificationTagList, GadgetData::setSelectedNotificationTagList) {
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return tagOptionsContext(Gadget::getNotificationTagOptions, Gadget::getNotificationTagSelection, gadgets, "TAG_SELECTOR");
    } 
    @Override
    void notifyValueChanged(Gadget gadget, Object oldAttributeValue, Object newAttributeValue) {
      super.notifyValueChanged(gadget, toStringValue(oldAttributeValue), toStringValue(newAttributeValue));
      ProjectNotifier.getInstance().notifyProjectChanged();
    } 
  }, HANDSHAKE_TAG("Handshake Tag", "Functionality", "The tag to monitor for a successful handshake after notification.", String[].class, new EditorContext("HANDSHAKE_TAGS"), DataOperandKind.BOOLEAN_IN.getDataTypes(), GadgetData::getSelectedHandshakeTagList, GadgetData::setSelectedHandshakeTagList) {
    // Boolean-input handshake tag, with the current selection first.
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return tagOptionsContext(Gadget::getHandshakeTagOptions, Gadget::getHandshakeTagSelection, gadgets, "TAG_SELECTOR");
    } 
    @Override
    void notifyValueChanged(Gadget gadget, Object oldAttributeValue, Object newAttributeValue) {
      super.notifyValueChanged(gadget, toStringValue(oldAttributeValue), toStringValue(newAttributeValue));
      ProjectNotifier.getInstance().notifyProjectChanged();
    } 
  },
  /**
   * Milliseconds, limited by the LIMIT_1_TO_120K context.
   */
  HANDSHAKE_TIMEOUT("Handshake Timeout (ms)", "Functionality", "The time to wait (in milliseconds) for the handshake response, once the notify tag is set.", Integer.class, new EditorContext("LIMIT_1_TO_120K"), (Function<GadgetData, Integer>) GadgetData::getHandshakeTimeout, GadgetData::setHandshakeTimeout),
  SAMPLE_INTERVAL("Sample Interval", "Functionality", "Value sample interval", Integer.class, GadgetData::getSampleInterval, GadgetData::setSampleInterval), 
  /**
   * Integer with no getter or setter: the spinner appears but nothing is read or stored.
   */
  REPORTING_INTERVAL("Reporting Interval", "Functionality", "Value reporting interval", Integer.class), 
  MAX_STRING_LENGTH("Maximum String Length", "Functionality", "Maximum String Length", Integer.class, GadgetData::getMaximumStringLength, GadgetData::setMaximumStringLength), 
  PASSWORD_MODE_OPTION("Password Mode", "Functionality", "When toggled on, the text is obscured in the field and the keyboard display. For numeric entry fields, fractional digits, prefixes/suffixes, and hex display are disabled. The min, max, and +/- buttons are also hidden on the keypad.", Boolean.class, BooleanCheckBoxCellEditor.CONTEXT, (Function<GadgetData, Boolean>) GadgetData::getPasswordModeOption, GadgetData::setPasswordModeOption) {
    // After storing the mode, locks or unlocks five sibling cells. When the mode is turned on, it
    // also overwrites their cell values with password-safe defaults. Turning it off only unlocks
    // them and leaves their values.
    @Override
    public void writeValue(List<Gadget> gadgets, PageMap cellAttribute, Object value) {
      super.writeValue(gadgets, cellAttribute, value);
      
      boolean isPasswordMode = ((Boolean)value).booleanValue();
      
      PageMap justifyAttribute;
      if ((justifyAttribute = cellAttribute.findChild(JUSTIFY.getName())) != null) {
        justifyAttribute.setEditable(!isPasswordMode);
        if (isPasswordMode) {
          // Justification is forced to "Leading Spaces", matching the disabled state that JUSTIFY
          // reports.
          justifyAttribute.setValue("Leading Spaces");
        }
      } 
      PageMap fractionalAttribute;
      if ((fractionalAttribute = cellAttribute.findChild(NBR_FRACTIONAL.getName())) != null) {
        fractionalAttribute.setEditable(!isPasswordMode);
        if (isPasswordMode) {
          fractionalAttribute.setValue(Integer.valueOf(0));
        }
      } 
      PageMap hexAttribute;
      if ((hexAttribute = cellAttribute.findChild(DISPLAY_UNSIGNED_AS_HEX.getName())) != null) {
        hexAttribute.setEditable(!isPasswordMode);
        if (isPasswordMode) {
          hexAttribute.setValue(Boolean.valueOf(false));
        }
      } 
      PageMap prefixAttribute;
      if ((prefixAttribute = cellAttribute.findChild(PREFIX_TEXT.getName())) != null) {
        prefixAttribute.setEditable(!isPasswordMode);
        if (isPasswordMode) {
          prefixAttribute.setValue("");
        }
      } 
      PageMap suffixAttribute;
      if ((suffixAttribute = cellAttribute.findChild(SUFFIX_TEXT.getName())) != null) {
        suffixAttribute.setEditable(!isPasswordMode);
        if (isPasswordMode) {
          suffixAttribute.setValue("");
        }
      } 
    } 
  }, PAGE_FORWARD_EVENT("Page Forward Action Event", "Functionality", "Choose the event to trigger the event", String.class, GadgetData::getPressEvent, GadgetData::setPressEvent) {
    // "Press and hold" reveals the page-forward press time.
    @Override
    public void updateDependentProperties(PageMap cellAttribute, Object value, List<Gadget> gadgets) {
      if (Gadget.PRESS_AND_HOLD.equals(value))
        addChildProperty(cellAttribute, PAGE_FORWARD_PRESS_TIME, gadgets); 
    }
    
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return comboContext(Gadget::getPressEventOptions, "COMBO_SELECTOR", gadgets);
    } 
  }, CANVAS_RADIAL_DANGER_OPTION("Radial Danger Option", "Functionality", "Show 'Safe' and 'Danger' regions on the radial gauge", Boolean.class, BooleanCheckBoxCellEditor.CONTEXT, (Function<GadgetData, Boolean>) GadgetData::getCanvasRadialDangerOption, GadgetData::setCanvasRadialDangerOption) {
        // Turning the option on reveals the danger level and the two region colours.
        @Override
        public void updateDependentProperties(PageMap cellAttribute, Object value, List<Gadget> gadgets) {
            if (value instanceof Boolean && ((Boolean) value).booleanValue()) {
                addChildProperty(cellAttribute, DANGER_LEVEL, gadgets);
                addChildProperty(cellAttribute, SAFE_COLOR, gadgets);
                addChildProperty(cellAttribute, DANGER_COLOR, gadgets);
            }
        }
    }, BLINK_RATE("Local Blink Rate", "Functionality", "Blink rate (milliseconds)", Integer.class, new EditorContext("LIMIT_1_TO_10K"), (Function<GadgetData, Integer>) GadgetData::getBlinkRate, GadgetData::setBlinkRate), 
  /**
   * Milliseconds, in the plain spinner context.
   */
  PULSE_TIME("Pulse Time (millis)", "Functionality", "Set the pulse time. The time is in milli-seconds.", Integer.class, SpinnerCellEditor.CONTEXT, (Function<GadgetData, Integer>) GadgetData::getPulseTime, GadgetData::setPulseTime),
  /**
   * The remaining dial settings use the default editors for their classes and the base read/write
   * path.
   */
  SNAP_NUMBER("Snap Number", "Functionality", "The number of stops required in the dial as it travels from zero to the maximum Value, if not provided the dial will stop once per whole number value (e.g if the maxiumum value is 10, you will get 10 stops). This number can be higher than the max value; In which cases stops will represent fractional amounts.", Integer.class, GadgetData::getSnapNumber, GadgetData::setSnapNumber),
  LABEL_NUMBER("Label Number", "Functionality", "The number of labels require on the dial as it travels from zero to the maximum Value(defaults to snap number)", Integer.class, GadgetData::getLabelNumber, GadgetData::setLabelNumber),
  INCLUDE_MINOR_LABELS("Include Minor Labels", "Functionality", "Wether or not to include fractional labels", Boolean.class, GadgetData::getIncludeMinorLabels, GadgetData::setIncludeMinorLabels),
  RAMP_ON_DRAG("Ramp on Drag", "Functionality", "Wether or not to send values as you are dragging the knob, or only at the end of the drag", Boolean.class, GadgetData::getRampOnDrag, GadgetData::setRampOnDrag),
  SNAP_BEHAVIOR("Snap to Labeled Values", "Functionality", "Should the dial only stop at labeled values or should the dial be able to dragged to values between the labeled values", Boolean.class, GadgetData::getSnapBehavior, GadgetData::setSnapBehavior),
  KNOB_ON_COLOR("Knob Color (On)", "Appearance", "Choose color of the dial's knob with the read tag indicator is on", Color.class, GadgetData::getColorKnobOn, GadgetData::setColorKnobOn),
  KNOB_OFF_COLOR("Knob Color (Off)", "Appearance", "Choose color of the dial's knob with the read tag indicator is off", Color.class, GadgetData::getColorKnobOff, GadgetData::setColorKnobOff),
  /**
   * "Press and hold" reveals the behavior press-time cell.
   */
  BEHAVIOR("Behavior", "Functionality", "Choose the event to trigger the event", String.class, PropertyConstants.COMBO_SELECTOR_CONTEXT, (Function<GadgetData, String>) GadgetData::getBehaviorOption, GadgetData::setBehaviorOption) {
    @Override
    public void updateDependentProperties(PageMap cellAttribute, Object value, List<Gadget> gadgets) {
      if (Gadget.PRESS_AND_HOLD.equals(value))
        addChildProperty(cellAttribute, BEHAVIOR_PRESS_TIME, gadgets); 
    }
    
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return comboContext(Gadget::getBehaviorOptions, "COMBO_SELECTOR", gadgets);
    } 
    
    // Only delegates to the base read.
    @Override
    public Object readValue(List<Gadget> gadgets, PageMap cellAttribute) {
      Object obj = super.readValue(gadgets, cellAttribute);
      return obj;
    } 
    
    // Clears the first gadget's press time before storing the new behavior, so a press time does
    // not carry over from an earlier press-and-hold setting.
    @Override
    public void writeValue(List<Gadget> gadgets, PageMap cellAttribute, Object value) {
      ((Gadget) gadgets.get(0)).getGadgetData().setBehaviorPressTime(0);
      super.writeValue(gadgets, cellAttribute, value);
    } 
  }, 
  /**
   * Tag-type constructor with any tag type, but canDefineTags reports false, unlike every other
   * property.
   */
  PID_SELECTION_EVENT("PID Structure Selection", "Functionality", "Choose the PID", String[].class, new EditorContext("PID_STRUCTURE_SELECTION"), PropertyConstants.ANY_TAG_TYPES, GadgetData::getPidNameList, GadgetData::setPidNameList) {
    @Override
    public boolean canDefineTags() {
      return false;
    }

    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      // Offers the PID structure names under the PID_STRUCTURE_SELECTION context.
      return comboContext(Gadget::getPidStructureNames, "PID_STRUCTURE_SELECTION", gadgets);
    } 
  },
  /**
   * Multiple selection over every open editor tab name, the active page included.
   */
  NAVIGATION_LINKS("Navigation Links", "Functionality", "Set navigation links", String[].class, PropertyConstants.MULTIPLE_SELECTOR_CONTEXT, (Function<GadgetData, String[]>) GadgetData::getNavigationLinks, GadgetData::setNavigationLinks) {
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return new ConverterContext("MULTIPLE_SELECTOR", HtmlEditorFrame.getInstance().getActiveEditorTabNames());
    } 
  }, ALARM_COLUMNS("Alarm Columns", "Functionality", "Select the columns to show in the alarm table.", String.class) {
    // Always adds all twelve column switches in this order.
    @Override
    public void updateDependentProperties(PageMap cellAttribute, Object value, List<Gadget> gadgets) {
      addChildProperty(cellAttribute, EVENT_NUMBER, gadgets);
      addChildProperty(cellAttribute, OCCURED_DATE, gadgets);
      addChildProperty(cellAttribute, OCCURED_TIME, gadgets);
      addChildProperty(cellAttribute, TRIGGER_VALUE, gadgets);
      addChildProperty(cellAttribute, SHOW_MESSAGE, gadgets);
      addChildProperty(cellAttribute, CURRENT_VALUE, gadgets);
      addChildProperty(cellAttribute, RANGE_LOW, gadgets);
      addChildProperty(cellAttribute, RANGE_HIGH, gadgets);
      addChildProperty(cellAttribute, RESOLVE_DATE, gadgets);
      addChildProperty(cellAttribute, RESOLVE_TIME, gadgets);
      addChildProperty(cellAttribute, ACKNOWLEDGE_DATE, gadgets);
      addChildProperty(cellAttribute, ACKNOWLEDGE_TIME, gadgets);    
    }
  }, ALARM_COLUMN("Alarm Column", "Functionality", "Show alarm column", Boolean.class), EVENT_NUMBER("Event Number", "Functionality", "Show Event number", Boolean.class, BooleanCheckBoxCellEditor.CONTEXT, (Function<GadgetData, Boolean>) GadgetData::getShowAlarmEventNumber, GadgetData::setShowAlarmEventNumber), OCCURED_DATE("Occured Date", "Functionality", "Show Date of alarm", Boolean.class, BooleanCheckBoxCellEditor.CONTEXT, (Function<GadgetData, Boolean>) GadgetData::getShowAlarmOccuredDate, GadgetData::setShowAlarmOccuredDate), OCCURED_TIME("Occured Time", "Functionality", "Show Time of alarm", Boolean.class, BooleanCheckBoxCellEditor.CONTEXT, (Function<GadgetData, Boolean>) GadgetData::getShowAlarmOccuredTime, GadgetData::setShowAlarmOccuredTime), TRIGGER_VALUE("Trigger Value", "Functionality", "Show Value of alarm when triggered", Boolean.class, BooleanCheckBoxCellEditor.CONTEXT, (Function<GadgetData, Boolean>) GadgetData::getShowAlarmTriggerValue, GadgetData::setShowAlarmTriggerValue), CURRENT_VALUE("Current Value", "Functionality", "Show Current value of alarm", Boolean.class, BooleanCheckBoxCellEditor.CONTEXT, (Function<GadgetData, Boolean>) GadgetData::getShowAlarmCurrentValue, GadgetData::setShowAlarmCurrentValue), SHOW_MESSAGE("Message", "Functionality", "Show Message", Boolean.class, BooleanCheckBoxCellEditor.CONTEXT, (Function<GadgetData, Boolean>) GadgetData::getShowAlarmMessage, GadgetData::setShowAlarmMessage), RANGE_LOW("Range Low", "Functionality", "Show Lowest non-alarmed value", Boolean.class, BooleanCheckBoxCellEditor.CONTEXT, (Function<GadgetData, Boolean>) GadgetData::getShowAlarmRangeLow, GadgetData::setShowAlarmRangeLow), RANGE_HIGH("Range High", "Functionality", "Show Highest non-alarmed value", Boolean.class, BooleanCheckBoxCellEditor.CONTEXT, (Function<GadgetData, Boolean>) GadgetData::getShowAlarmRangeHigh, GadgetData::setShowAlarmRangeHigh), ACKNOWLEDGE_DATE("Acknowledge Date", "Functionality", "Show Date of alarm acknowledgement", Boolean.class, BooleanCheckBoxCellEditor.CONTEXT, (Function<GadgetData, Boolean>) GadgetData::getShowAlarmAcknowledgedDate, GadgetData::setShowAlarmAcknowledgedDate), ACKNOWLEDGE_TIME("Acknowledge Time", "Functionality", "Show Time of alarm acknowledgement", Boolean.class, BooleanCheckBoxCellEditor.CONTEXT, (Function<GadgetData, Boolean>) GadgetData::getShowAlarmAcknowledgedTime, GadgetData::setShowAlarmAcknowledgedTime), RESOLVE_DATE("Resolved Date", "Functionality", "Show Date of alarm resolution", Boolean.class, BooleanCheckBoxCellEditor.CONTEXT, (Function<GadgetData, Boolean>) GadgetData::getShowAlarmResolvedDate, GadgetData::setShowAlarmResolvedDate), RESOLVE_TIME("Resolved Time", "Functionality", "Show Time of alarm resolution", Boolean.class, BooleanCheckBoxCellEditor.CONTEXT, (Function<GadgetData, Boolean>) GadgetData::getShowAlarmResolvedTime, GadgetData::setShowAlarmResolvedTime), 

  /**
   * Tag-type constructor with boolean-input types, so the cell gets a tag selector editor. Its
   * options are the status tags, kept in the order returned.
   */
  ALARM_TAG("Alarm Tag", "Functionality", "Tag Controling the Alarm Indicator", String[].class, PropertyConstants.TAG_SELECTOR_CONTEXT, PropertyConstants.BOOLEAN_IN_TAG_TYPES, GadgetData::getAlarmTag, GadgetData::setAlarmTag) {
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return comboContext(Gadget::getStatusTagOptions, "TAG_SELECTOR", gadgets);
    }
  }, 
  /**
   * The same as ALARM_TAG, but it stores the auto indicator tag.
   */
  AUTO_TAG("Auto Tag", "Functionality", "Tag Controling the Auto Indicator", String[].class, PropertyConstants.TAG_SELECTOR_CONTEXT, PropertyConstants.BOOLEAN_IN_TAG_TYPES, GadgetData::getAutoTag, GadgetData::setAutoTag) {
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return comboContext(Gadget::getStatusTagOptions, "TAG_SELECTOR", gadgets);
    }
  }, 
  /**
   * String[] with the tag selector context but built without tag types, so the cell keeps the
   * plain context and no tag editor.
   */
  OUPUT_PERCENTAGE_TAG("Output Percentage Tag", "Functionality", "Tag Controling the PID Output Percentage", String[].class, PropertyConstants.TAG_SELECTOR_CONTEXT, (Function<GadgetData, String[]>) GadgetData::getOutputPercentageTag, GadgetData::setOutputPercentageTag) {
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return comboContext(Gadget::getWriteTagOptions, "TAG_SELECTOR", gadgets);
   }
  }, 
    /**
     * Both bit selectors share the VISIBLE_BIT_SELECTOR context and have empty descriptions.
     */
    ENABLE_BIT("Enabled on a Bit Value", "Functionality", "", String.class, new EditorContext("VISIBLE_BIT_SELECTOR"), (Function<GadgetData, String>) GadgetData::getEnableByBit, GadgetData::setEnableByBit),
    VISIBLE_BIT("Visible on a Bit Value", "Functionality", "", String.class, new EditorContext("VISIBLE_BIT_SELECTOR"), (Function<GadgetData, String>) GadgetData::getVisibleByBit, GadgetData::setVisibleByBit),
    
    /**
     * One cell definition serves both VISIBLE and TOUCHABLE; its parent cell decides which stored
     * range option is read or written.
     */
    VISIBLE_RANGE_OPTIONS("Range Option", "Functionality", "Choose if the value range is inclusive or exclusive", String.class, new EditorContext("VISIBLE_RANGE_SELECTOR")) {
    @Override
    public Object readValue(List<Gadget> gadgets, PageMap cellAttribute) {
      // The parent must be a PageMap. Under any other owner the value is null.
      PageMap parent = ((PageMap)cellAttribute.getParent());
      Gadget gadget = gadgets.get(0);
      return parent.isFor(TOUCHABLE) ? gadget.getGadgetData().getEnableRangeOption()
        : parent.isFor(VISIBLE) ? gadget.getGadgetData().getVisibleRangeOption() : null;
    }

    // Under a parent that is neither TOUCHABLE nor VISIBLE nothing is stored, but an event with a
    // null old value still fires.
    @Override
    public void writeValue(List<Gadget> gadgets, PageMap cellAttribute, Object value) {
      Gadget gadget = gadgets.get(0);
      GadgetData gadgetData = gadget.getGadgetData();
      PageMap parent = (PageMap)cellAttribute.getParent();
      String oldlValue = null;
      if (parent.isFor(TOUCHABLE)) {
        oldlValue = gadgetData.getEnableRangeOption();
        gadgetData.setEnableRangeOption((String)value);
      } else if (parent.isFor(VISIBLE)) {
        oldlValue = gadgetData.getVisibleRangeOption();
        gadgetData.setVisibleRangeOption((String) value);
      }
      notifyValueChanged(gadget, oldlValue, value);
    }
  },
  /**
   * Four-argument constructor with an Integer class, so it gets the spinner context and stores
   * through its own overrides.
   */
  UPPER_BOUND("Upper Limit", "Functionality", "Choose the upper limit.  The object will become visible/enabled when the specified tag's value is equal or below the specified value.", Integer.class) {
    @Override
    public boolean validateValue(List<Gadget> gadgets, PageMap cellAttribute, Object value) {
      Gadget gadget = gadgets.get(0);
      PageMap parent = ((PageMap)cellAttribute.getParent());
      if (parent.isFor(VISIBLE) && parent.getValue().equals(Gadget.BY_TAG_RANGE) && (Integer)value < gadget.getGadgetData().getVisibilityLowerLimit()) {
        JOptionPane.showMessageDialog(WindowUtil.getMainWindow(), "The Upper Limit cannot be less than the Lower Limit", "Invalid Value", JOptionPane.ERROR_MESSAGE);
        return false;
      }
      if (parent.isFor(TOUCHABLE) && parent.getValue().equals(Gadget.BY_TAG_RANGE) && (Integer)value < gadget.getGadgetData().getEnableLowerLimit()) {
        JOptionPane.showMessageDialog(WindowUtil.getMainWindow(), "The Upper Limit cannot be less than the Lower Limit", "Invalid Value", JOptionPane.ERROR_MESSAGE);
        return false;
      }
      return true;
    }
    
    @Override
    public Object readValue(List<Gadget> gadgets, PageMap cellAttribute) {
      // Reads the enable limit or the visibility limit depending on the parent, or null under any
      // other parent.
      PageMap parent = ((PageMap)cellAttribute.getParent());
      Gadget gadget = gadgets.get(0);
      return parent.isFor(TOUCHABLE) ? gadget.getGadgetData().getEnableUpperLimit()
        : parent.isFor(VISIBLE) ? gadget.getGadgetData().getVisibilityUpperLimit() : null;
    }

    // Writes to the field chosen by the parent, then fires a change with the old value, which is
    // null when the parent is neither.
    @Override
    public void writeValue(List<Gadget> gadgets, PageMap cellAttribute, Object value) {
      Gadget gadget = gadgets.get(0);
      GadgetData gadgetData = gadget.getGadgetData();
      PageMap parent = (PageMap)cellAttribute.getParent();
      Integer oldlValue = null;
      if (parent.isFor(TOUCHABLE)) {
        oldlValue = gadgetData.getEnableUpperLimit();
        gadgetData.setEnableUpperLimit((Integer)value);
      } else if (parent.isFor(VISIBLE)) {
        oldlValue = gadgetData.getVisibilityUpperLimit();
        gadgetData.setVisibilityUpperLimit((Integer)value);
      }
      notifyValueChanged(gadget, oldlValue, value);
    }
  },
  /**
   * The same parent-driven rules as UPPER_BOUND, with the comparison reversed.
   */
  LOWER_BOUND("Lower Limit", "Functionality", "Choose the lower limit.  The object will become visible/enabled when the specified tag's value is equal or above the specified value.", Integer.class, SpinnerCellEditor.CONTEXT) {
    @Override
    public boolean validateValue(List<Gadget> gadgets, PageMap cellAttribute, Object value) {
      Gadget gadget = gadgets.get(0);
      PageMap parent = ((PageMap)cellAttribute.getParent());
      if (parent.isFor(VISIBLE) && parent.getValue().equals(Gadget.BY_TAG_RANGE) && (Integer)value > gadget.getGadgetData().getVisibilityUpperLimit()) {
        JOptionPane.showMessageDialog(WindowUtil.getMainWindow(), "The Lower Limit cannot be greater than the Upper Limit", "Invalid Value", JOptionPane.ERROR_MESSAGE);
        return false;
      }
      if (parent.isFor(TOUCHABLE) && parent.getValue().equals(Gadget.BY_TAG_RANGE) && (Integer)value > gadget.getGadgetData().getEnableUpperLimit()) {
        JOptionPane.showMessageDialog(WindowUtil.getMainWindow(), "The Lower Limit cannot be greater than the Upper Limit", "Invalid Value", JOptionPane.ERROR_MESSAGE);
        return false;
      }
      return true;
    }
    
    @Override
    public Object readValue(List<Gadget> gadgets, PageMap cellAttribute) {
      PageMap parent = ((PageMap)cellAttribute.getParent());
      Gadget gadget = gadgets.get(0);
      return parent.isFor(TOUCHABLE) ? gadget.getGadgetData().getEnableLowerLimit()
        : parent.isFor(VISIBLE) ? gadget.getGadgetData().getVisibilityLowerLimit() : null;
    }
    
    @Override
    public void writeValue(List<Gadget> gadgets, PageMap cellAttribute, Object value) {
      Gadget gadget = gadgets.get(0);
      GadgetData gadgetData = gadget.getGadgetData();
      PageMap parent = (PageMap)cellAttribute.getParent();
      Integer oldlValue = null;
      if (parent.isFor(TOUCHABLE)) {
        oldlValue = gadgetData.getEnableLowerLimit();
        gadgetData.setEnableLowerLimit((Integer)value);
      } else if (parent.isFor(VISIBLE)) {
        oldlValue = gadgetData.getVisibilityLowerLimit();
        gadgetData.setVisibilityLowerLimit((Integer)value);
      }
      notifyValueChanged(gadget, oldlValue, value);
    }
  },
  /**
   * Booleans and integers from here on use the constructor's default editors.
   */
  VISIBLE_ACCESSIBLE("Touchable When Invisible", "Functionality", "Is the object touchable when it is not visible", Boolean.class, GadgetData::isAccessibleWhileInvisible, GadgetData::setAccessibleWhileInvisible), 
  BEHAVIOR_PRESS_TIME("Press Time (sec)", "Functionality", "Time to trigger object action.  Time is in seconds.", Integer.class, new EditorContext("LIMIT_1_TO_20"), (Function<GadgetData, Integer>) GadgetData::getBehaviorPressTime, GadgetData::setBehaviorPressTime), 
  PAGE_FORWARD_PRESS_TIME("Press Time (sec)", "Functionality", "Time to trigger page forward event.  Time is in seconds.", Integer.class, new EditorContext("LIMIT_1_TO_20"), (Function<GadgetData, Integer>) GadgetData::getPageForwardEventPressTime, GadgetData::setPageForwardEventPressTime), 
  TANK_COLOR("Tank Color", "Appearance", "Choose the color for the main body of the tank", Color.class, PropertyConstants.COLOR_SELECTOR_CONTEXT, (Function<GadgetData, Color>) GadgetData::getColorTank, GadgetData::setColorTank), 
  FILL_COLOR("Fill Color", "Appearance", "Choose the color for the contents of the tank", Color.class, PropertyConstants.COLOR_SELECTOR_CONTEXT, (Function<GadgetData, Color>) GadgetData::getColorFill, GadgetData::setColorFill),
  STRIPE_COLOR("Stripe Color","Appearance","Choose the color for the stripes on the tank. Make it the same as the tank color to have no stripes.", Color.class, PropertyConstants.COLOR_SELECTOR_CONTEXT, (Function<GadgetData, Color>) GadgetData::getColorStripe, GadgetData::setColorStripe),
  INCREMENT_AMOUNT("Increment By", "Functionality", "Set the amount to increase the tag value by with each press of the increment button", Integer.class, GadgetData::getIncrementAmount, GadgetData::setIncrementAmount),
  DECREMENT_AMOUNT("Decrement By", "Functionality", "Set the amount to decrease the tag value by with each press of the decrement button", Integer.class, GadgetData::getDecrementAmount, GadgetData::setDecrementAmount),
  ROLLOVER_OPTION("Rollover", "Functionality", "Turn ON to roll over the amount when trying to increase beyond the maximum or decrease below the minimum.\nTurn OFF to ignore attempts to increase above the maximum or decrease below the minimum.", Boolean.class, GadgetData::getRollover, GadgetData::setRollover),
  KEYPAD_ENABLE_OPTION("Enable Keypad", "Functionality", "Turn ON to allow a virtual keypad to appear when the value is pressed/clicked on, allowing the value to be keyed directly.\nTurn OFF to force the use of buttons only.", Boolean.class, GadgetData::getEnableKeypad, GadgetData::setEnableKeypad),
  /**
   * A combo of spinner button styles.
   */
  SPINNER_STYLE("Button Style","Appearance","Set the appearance of the increment/decrement buttons", String.class, PropertyConstants.COMBO_SELECTOR_CONTEXT, (Function<GadgetData, String>) GadgetData::getSpinnerStyle, GadgetData::setSpinnerStyle){
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return comboContext(Gadget::getSpinnerStyleOptions, "COMBO_SELECTOR", gadgets);
    } 

  },
  SPINNER_ORIENTATION("Orientation","Appearance","Set the orientation of the spinner.\nHorizontal: the buttons appear to the left and right of the value.\nVertical: the buttons appear above and below the value.", String.class, PropertyConstants.COMBO_SELECTOR_CONTEXT, (Function<GadgetData, String>) GadgetData::getSpinnerOrientation, GadgetData::setSpinnerOrientation){
    @Override
    public ConverterContext buildEditorContext(List<Gadget> gadgets) {
      return comboContext(Gadget::getSpinnerOrientationOptions, "COMBO_SELECTOR", gadgets);
    }
    
    // When the orientation changes, the gadget is reset and rebuilt before the new value is
    // stored. The comparison uses Objects.equals, so a null stored orientation counts as a change.
    @Override
    public void writeValue(List<Gadget> gadgets, PageMap cellAttribute, Object value) {
      if(!gadgets.isEmpty()) {
        Gadget gadget = gadgets.get(0);
        String selectedOrientation = gadget.getGadgetData().getSpinnerOrientation();
        // Reset and rebuild the gadget when the orientation changes.
        if(!Objects.equals(selectedOrientation, value)) {
          gadget.resetComponents();
          gadget.rebuild();
        }
      }
      super.writeValue(gadgets, cellAttribute, value);
    }


  },
  /**
   * The slider context edits the opacity as an integer.
   */
  OPACITY("Object Opacity", "Appearance", "Choose the opacity for the object.", Integer.class, SliderCellEditor.CONTEXT, (Function<GadgetData, Integer>) GadgetData::getObjectOpacity, GadgetData::setObjectOpacity);
  
  /**
   * Shared tag-type lists and editor contexts referenced by the constants. These fields are set up
   * when PropertyConstants is first used, which happens during the first constant's construction.
   */
  public static final class PropertyConstants {
    /**
     * Each list flattens the collections returned by getDataTypes() into one list of type codes,
     * in the order the kinds are listed.
     */
    public static final List<Integer> ANY_TAG_TYPES = Stream.of(DataOperandKind.ANY.getDataTypes())
      .flatMap(Collection::stream).collect(Collectors.toList());
    public static final List<Integer> NUMERIC_OR_BOOLEAN_TAG_TYPES = Stream.of(DataOperandKind.INTEGER_IN
        .getDataTypes(), DataOperandKind.BOOLEAN_IN.getDataTypes()).flatMap(Collection::stream).collect(Collectors.toList());
    public static final List<Integer> NUMERIC_BOOLEAN_FLOAT_TAG_TYPES = Stream.of(DataOperandKind.INTEGER_IN
        .getDataTypes(), DataOperandKind.BOOLEAN_IN.getDataTypes(), DataOperandKind.FLOAT_IN.getDataTypes()).flatMap(Collection::stream).collect(Collectors.toList());
    public static final List<Integer> STRING_OUT_TAG_TYPES = Stream.of(DataOperandKind.STRING_OUT
      .getDataTypes()).flatMap(Collection::stream).collect(Collectors.toList());
    public static final List<Integer> BOOLEAN_IN_TAG_TYPES = Stream.of(DataOperandKind.BOOLEAN_IN
      .getDataTypes()).flatMap(Collection::stream).collect(Collectors.toList());
    /**
     * Built from the family of a new ListExComboBox's default font, in plain style at size 11, so
     * initialising this class creates a Swing component.
     */
    static final Font COMBO_FONT = new Font((new ListExComboBox()).getFont().getFamily(), 0, 11);
    /**
     * These are single shared instances: every constant that names one holds the same object.
     * Reassigning a non-final field later does not change constants that were already built.
     */
    public static EditorContext COMBO_SELECTOR_CONTEXT = new EditorContext("COMBO_SELECTOR");
    public static EditorContext TAG_SELECTOR_CONTEXT = new EditorContext("TAG_SELECTOR");
    public static EditorContext STRING_VALUE_CONTEXT = new EditorContext("StringValue");
    public static EditorContext TEXT_LIMITER_12_CONTEXT = new EditorContext("TextLimiter_12");
    /**
     * A separate instance from TAG_SELECTOR_CONTEXT, although it has the same name.
     */
    public static EditorContext INDICATOR_TAG_CONTEXT = new EditorContext("TAG_SELECTOR");
    static EditorContext COLOR_SELECTOR_CONTEXT = new EditorContext("COLOR_SELECTOR");
    static EditorContext STYLE_THEME_CONTEXT = new EditorContext("STYLE_THEME_SELECTOR");
    static EditorContext MULTIPLE_SELECTOR_CONTEXT = new EditorContext("MULTIPLE_SELECTOR");
    static EditorContext SPINNER_CONTEXT = new EditorContext("SPINNER");
  }
  
  /**
   * The display name. It doubles as the key used by findChild and in name comparisons, and several
   * constants share one, for example the three "Write Tag" properties.
   */
  private String name;
  
  private String cat;
  
  private String description;
  
  /**
   * The value type the editor works with. convertToEditorType converts values toward it, and the
   * constructor derives the default context from it.
   */
  private Class editorCls;
  
  /**
   * True lets createCellEditorAttribute build the cell when more than one gadget is selected.
   */
  private boolean common;
  
  /**
   * The editor context for the cell. It is replaced by a tag editor when newTagTypes is set.
   */
  private EditorContext context;
  
  /**
   * A test on the first gadget that must pass for isEnabledFor; null means no extra restriction.
   */
  private Predicate<Gadget> editable;
  
  /**
   * When non-null, marks the property as tag-valued, so the cell gets a tag editor and the
   * String[] type.
   */
  private List<Integer> newTagTypes;
  
  /**
   * Chooses the multi-select tag editor when it passes for the first gadget.
   */
  private Predicate<Gadget> multipleSelectorTester;
  
  /**
   * Raw getter applied to GadgetData; a null getter makes readValue return null.
   */
  private Function valueGetter;
  
  /**
   * Raw setter. It is applied to GadgetData by writeValue, although the predicate constructor
   * stores a setter over Gadget here.
   */
  private BiConsumer valueSetter;
  
  /**
   * Set only by the tag-type constructor. It makes convertToEditorType turn a blank value into an
   * empty array.
   */
  private boolean tagEnabled;
  
  /**
   * Never reassigned in this enum; PID_SELECTION_EVENT overrides the getter instead.
   */
  private boolean canDefineTags = true;
  
  <T> GadgetProperty(String name, String category, String description, Class<T> editorClass) {
    // Has no context, getter or setter; Boolean and Integer classes still get their default
    // contexts through the main constructor.
    this(name, category, description, editorClass, false, null, null, null);
  }
  
  <T> GadgetProperty(String name, String category, String description, Class<T> editorClass, Function<GadgetData, T> valueGetter, BiConsumer<GadgetData, T> valueSetter) {
    this(name, category, description, editorClass, false, null, valueGetter, valueSetter);
  }
  
  <T> GadgetProperty(String name, String category, String description, Class<T> editorClass, EditorContext context) {
    this(name, category, description, editorClass, false, context, null, null);
  }
  
  <T> GadgetProperty(String name, String category, String description, Class<T> editorClass, EditorContext context, Function<GadgetData, T> valueGetter, BiConsumer<GadgetData, T> valueSetter) {
    this(name, category, description, editorClass, false, context, valueGetter, valueSetter);
  }
  
  <T> GadgetProperty(String name, String category, String description, Class<T> editorClass, EditorContext context, List<Integer> tagTypes, Function<GadgetData, T> valueGetter, BiConsumer<GadgetData, T> valueSetter) {
    // Delegates with common false, then marks the property as tag-valued and tests multi-selection
    // on the gadget.
    this(name, category, description, editorClass, false, context, valueGetter, valueSetter);
    this.newTagTypes = tagTypes;
    this.multipleSelectorTester = Gadget::isMultipleSelection;
    this.tagEnabled = true;
  }
  
  <T> GadgetProperty(String name, String category, String description, Class<T> editorClass, EditorContext context, Predicate<Gadget> editable, BiConsumer<Gadget, T> valueSetter) {
    // The setter passed here operates on a Gadget but is stored in the same field as the
    // GadgetData setters.
    this(name, category, description, editorClass, false, context, null, null);
    this.editable = editable;
    this.valueSetter = valueSetter;
  }
  
  <T> GadgetProperty(String name, String category, String description, Class<T> editorClass, boolean common, EditorContext context, Function<GadgetData, T> valueGetter, BiConsumer<GadgetData, T> valueSetter) {
    this.name = name;
    this.cat = category;
    this.description = description;
    this.editorCls = editorClass;
    this.common = common;
    // An explicit context wins. Otherwise Boolean gets the checkbox editor, Integer gets the
    // spinner, and every other class gets null.
    this.context = (context != null) ? context : ((editorClass == Boolean.class) ? BooleanCheckBoxCellEditor.CONTEXT : ((editorClass == Integer.class) ? SpinnerCellEditor.CONTEXT : null));
    this.valueGetter = valueGetter;
    this.valueSetter = valueSetter;
  }
  
  public String getName() {
    return this.name;
  }
  
  public String getCategory() {
    return this.cat;
  }
  
  public String getDescription() {
    return this.description;
  }
  
  public Class<?> getEditorClass() {
    return this.editorCls;
  }
  
  public boolean canDefineTags() {
    return this.canDefineTags;
  }

  /**
   * Returns null when several gadgets are selected and the property is not common; callers such as
   * addNamedChildProperty then skip the cell.
   */
  public PageMap createCellEditorAttribute(List<Gadget> gadgets) {
    if (gadgets.size() > 1 && !this.common)
      return null; 
    PageMap cellAtt = newCellAttribute(gadgets);
    if (this.context != null) {
      // A non-tag property simply uses its context. A tag property gets an editor instance bound
      // to this cell and to the first gadget, with the cell type set to String[].
      if (this.newTagTypes == null) {
        cellAtt.setEditorContext(this.context);
      } else {
        Gadget gadget = gadgets.get(0);
        // The multi-select editor is used when the tester passes for the first gadget; otherwise
        // the single-select editor is used.
        cellAtt.setCellEditor((this.multipleSelectorTester != null && this.multipleSelectorTester.test(gadget)) ? new TagMultiSelectorEditor(cellAtt, gadget) : (CellEditor) new TagSelectorEditor(cellAtt, gadget));
        cellAtt.setType(String[].class);
      } 
    } 
    return cellAtt;
  }
  
  /**
   * Requires write permission. If a predicate exists, the selection must be non-empty and the
   * first gadget must pass; other gadgets are not tested.
   */
  public boolean isEnabledFor(List<Gadget> gadgets) {
    return (hasWritePermission() && (this.editable == null || (!gadgets.isEmpty() && this.editable.test(gadgets.get(0)))));
  }
  
  /**
   * Accepts everything by default; UPPER_BOUND and LOWER_BOUND override it.
   */
  public boolean validateValue(List<Gadget> gadgets, PageMap cellAttribute, Object value) {
    return true;
  }
  
  public boolean isTagEnabled() {
    return this.tagEnabled;
  }
  
  /**
   * Every cell is a PageMap bound to this property and to the current selection.
   */
  PageMap newCellAttribute(List<Gadget> gadgets) {
    return new PageMap(this, gadgets);
  }
  
  /**
   * Adds no children by default; constants with sub-options override it.
   */
  public void updateDependentProperties(PageMap cellAttribute, Object value, List<Gadget> gadgets) {}
  
  /**
   * Adds the child under its plain display name.
   */
  void addChildProperty(PageMap cellAttribute, GadgetProperty child, List<Gadget> gadgets) {
    addNamedChildProperty(cellAttribute, child, "", gadgets);
  }
  
  /**
   * Builds the child cell for the same selection and appends nameAddon to its name. A child that
   * cannot be built, because the selection is multiple and the child is not common, is silently
   * skipped.
   */
  void addNamedChildProperty(PageMap cellAttribute, GadgetProperty child, String nameAddon, List<Gadget> gadgets) {
    PageMap childAttribute = child.createCellEditorAttribute(gadgets);
    if (childAttribute != null) {
      childAttribute.setName(childAttribute.getName() + nameAddon);
      cellAttribute.addChild(childAttribute);
    } 
  }
  
  /**
   * Treats cellAttribute as a parent and sets the value of its child named like this property.
   * Several constants share display names, so whichever child carries the name is updated. A null
   * attribute or a missing child does nothing.
   */
  public void applyDependentValue(PageMap cellAttribute, Object value, List<Gadget> gadgets) {
    if (cellAttribute != null) {
      cellAttribute = cellAttribute.findChild(getName());
    }
    if (cellAttribute != null)
      cellAttribute.setValue(value); 
  }
  
  /**
   * Offers a colour from the gadget's scheme when one exists. The group is chosen by the current
   * foreground option, and the rule by this property's display name. The result is a single-entry
   * combo with the rule's lit value when the target contains "lit", or its plain value otherwise;
   * without a matching rule it returns null.
   */
  public ConverterContext buildEditorContext(List<Gadget> gadgets) {
    Gadget gadget = gadgets.get(0);
    if (gadget != null && gadget.hasColorScheme()) {
      SvgColorScheme scheme = gadget.getColorScheme();
      if (scheme != null) {
        Map<String, SvgColorGroup> groups = scheme.getGroups();
        if (groups != null) {
          SvgColorGroup group = groups.get(gadget.getGadgetData().getForegroundOption());
          if (group != null) {
            SvgColorRule rule = (SvgColorRule) group.getRules().get(getName());
            if (rule != null)
              return new ConverterContext("COMBO_SELECTOR", new Object[] { rule.getTarget().contains("lit") ? rule
                    .getLitValue() : rule.getValue() }); 
          } 
        } 
      } 
    } 
    return null;
  }
  
  /**
   * Computes the options from the first gadget with the given function, then orders them around
   * its current selection.
   */
  ConverterContext tagOptionsContext(Function<Gadget, Object[]> dataTypeTest, Function<Gadget, String[]> curVal, List<Gadget> gadgets, String editor) {
    Gadget gadget = gadgets.get(0);
    return orderedTagContext(gadget, dataTypeTest.apply(gadget), curVal, editor);
  }
  
  /**
   * Computes the options as the first gadget's tags of the given kind, then orders them.
   */
  ConverterContext tagKindContext(DataOperandKind dataTypeTest, Function<Gadget, String[]> curVal, List<Gadget> gadgets, String editor) {
    Gadget gadget = gadgets.get(0);
    return orderedTagContext(gadget, gadget.getTagOptions(new DataOperandType(dataTypeTest)), curVal, editor);
  }
  
  // Moves the current selection to the front of the offered tags.
  private ConverterContext orderedTagContext(Gadget gadget, Object[] dataTypes, Function<Gadget, String[]> curVal, String editor) {
    // In multi-selection mode the options are returned unchanged, under the multi-select editor.
    if (gadget.isMultipleSelection())
      return new ConverterContext("MULTIPLE_SELECTOR", dataTypes); 
    String[] cur = curVal.apply(gadget);
    // With options [A, B, C] and a current tag "C", the result is [C, A, B]. A current tag missing
    // from the options is still put first, and an empty first entry leaves the order alone. Every
    // option must be a String for the cast.
    if (cur != null && cur.length > 0) {
      String cur0 = cur[0];
      if (!cur0.equals("")) {
        List<String> options = Stream.of(dataTypes)
          .map(String.class::cast)
          .collect(Collectors.toList());
        options.remove(cur0);
        options.add(0, cur0);
        dataTypes = options.toArray();
      } 
    } 
    return new ConverterContext(editor, dataTypes);
  }
  
  /**
   * Plain combo: the first gadget's values as returned, with no reordering.
   */
  ConverterContext comboContext(Function<Gadget, String[]> curVal, String editor, List<Gadget> gadgets) {
    return new ConverterContext(editor, curVal.apply(gadgets.get(0)));
  }
  
  /**
   * The class of the current cell value takes precedence over editorCls. For example, a String[]
   * {"A"} returned to a cell whose value is a String is unwrapped to "A".
   */
  public Object convertValueForEditor(List<Gadget> gadgets, Object value, Object curValue) {
    return convertToEditorType(gadgets, value, (curValue == null) ? this.editorCls : curValue.getClass());
  }
  
  // Wraps a single value into the editor's array type, or unwraps an array to the editor's element type.
  public Object convertToEditorType(List<Gadget> gadgets, Object initialValue, Class cellEditorClass) {
    Class<?> initialCls = (initialValue == null) ? null : initialValue.getClass();
    // Lists the nested component types of an array class, outermost first. For example, String[][]
    // gives [String[], String].
    Function<Class<?>, Class<?>[]> arrComps = cls -> 
      (Class<?>[])Stream.<Class<?>>iterate(cls.getComponentType(), cls2 -> (cls2 != null), Class::getComponentType).<Class>toArray(i -> new Class[i]);
    // Plain value into an array type: the last listed component type must equal the value's class.
    if (cellEditorClass != null && cellEditorClass.isArray() && initialCls != null && !initialCls.isArray()) {
      Class<?>[] compCls;
      if ((compCls = (Class[])arrComps.apply(cellEditorClass))[compCls.length - 1] == initialCls) {
        // Builds an array with length 1 at every level, such as String[1] or String[1][1].
        Object data = Array.newInstance(initialCls, Stream.<Class>of(compCls).mapToInt(cls -> 1).toArray());
        Object comp = data;
        Object cComp;
        // Walks through the inner arrays until it reaches the array that holds the single
        // innermost slot.
        for (; (cComp = Array.get(comp, 0)) != null && cComp.getClass().isArray(); comp = cComp);
        // A tag property turns a blank string into an empty array rather than an array holding "".
        // A null value never reaches this point, because initialCls would be null.
        if (isTagEnabled() && (initialValue == null || (initialValue instanceof String && ((String)initialValue).trim().isEmpty()))) {
          initialValue = Array.newInstance(initialCls, 0);
        } else {
          // Otherwise the value fills the single slot. For example, "Tank1" with String[].class
          // becomes {"Tank1"}.
          Array.set(comp, 0, initialValue);
          initialValue = data;
        } 
      } 
    } else if (cellEditorClass != null && !cellEditorClass.isArray() && initialCls != null && initialCls.isArray()) {
      Class<?>[] compCls;
      if ((compCls = (Class[])arrComps.apply(initialCls))[compCls.length - 1] == cellEditorClass) {
        Object comp = null;
        // Follows the first element down through nested arrays. The loop stops at an empty array,
        // a null first element or a non-array element.
        for (; Array.getLength(initialValue) > 0 && (comp = Array.get(initialValue, 0)) != null && comp.getClass().isArray(); initialValue = comp);
        // {"T1", "T2"} with String.class yields "T1". An empty String[0] leaves comp null and
        // yields null.
        initialValue = (comp != null && !comp.getClass().isArray()) ? comp : null;
      } 
    } 
    return initialValue;
  }
  
  /**
   * Reads from the first gadget only. It returns null when there is no getter or no gadget.
   */
  public Object readValue(List<Gadget> gadgets, PageMap cellAttribute) {
    return (this.valueGetter == null || gadgets.isEmpty()) ? null : this.valueGetter.apply(((Gadget)gadgets.get(0)).getGadgetData());
  }
  
  public void writeValue(List<Gadget> gadgets, PageMap cellAttribute, Object value) {
    // A property without a setter ignores writes, as do WIDTH and HEIGHT when more than one gadget
    // is selected.
    if (this.valueSetter == null || (gadgets.size() >= 2 && (this == WIDTH || this == HEIGHT)))
      return;
    // The value is converted once and then stored on every selected gadget.
    value = convertToEditorType(gadgets, value, this.editorCls);
    for (Gadget gadget : gadgets) {
      GadgetData gadgetData = gadget.getGadgetData();
      // The old value is read separately for each gadget, so each change event reports that
      // gadget's own previous value.
      Object oldValue = (this.valueGetter == null) ? null : this.valueGetter.apply(gadgetData);
      if (this.valueSetter != null) {
        // Only a plain String value triggers the tag lookup. Tag properties arrive as arrays after
        // conversion, so their overrides flag remote access themselves.
        if (value instanceof String){
          AdcAbstractTag newTag = DataTypeFactory.findTag((String)value);
          if(newTag != null && !newTag.isRemoteAccess())
              newTag.setRemoteAccess(true);
              }
        this.valueSetter.accept(gadgetData, value);
      } 
      // Calls the notifier for each gadget. Constants that override it can reshape the values or
      // silence it.
      notifyValueChanged(gadget, oldValue, value);
    } 
  }
  
  /**
   * Writing is allowed when the application permits project changes or when the active user list
   * grants general write access. A null user list counts as no write access.
   */
  public boolean hasWritePermission() {
    UserAccountList activeUsers = ActionRegistry.getActiveUsers();
    return (AppContext.allowsProjectChange() || (activeUsers != null && activeUsers.isGeneralWriteAllowed()));
  }
  
  /**
   * The common change event for each gadget; the tag constants override it.
   */
  void notifyValueChanged(Gadget gadget, Object oldAttributeValue, Object newAttributeValue) {
    gadget.firePropertyChange("Gadge_Updated", oldAttributeValue, newAttributeValue);
  }
  
  /**
   * Reduces a value to one name: a String as is, the first element of a non-empty String[], and ""
   * for anything else, including null, an empty array or a Map.Entry. For example, {"T1", "T2"}
   * gives "T1".
   */
  String toStringValue(Object value) {
    return (value instanceof String) ? (String)value : (
      (value instanceof String[] && ((String[])value).length > 0) ? ((String[])value)[0] : "");
  }
  
  /**
   * Copies a write-tag value into the status read tag, but only while the gadget has no separate
   * read selection.
   */
  void applyStatusReadTags(List<Gadget> gadgets, PageMap cellAttribute, Object value) {
    GadgetData gadgetData = ((Gadget)gadgets.get(0)).getGadgetData();
    if (!gadgetData.getStatusReadSelected()){
      // Inside this branch the flag is false, so false is what gets restored after the nested
      // write.
      boolean isStatusTagSelected = gadgetData.getStatusReadSelected();
      // STATUS_READ_TAGS converts the array into a StatusReadEntry flagged true before its setter
      // runs. The child cell passed to it is null when there is no attribute.
      STATUS_READ_TAGS.writeValue(gadgets, (cellAttribute == null) ? null : cellAttribute.findChild(STATUS_READ_TAGS.getName()), value);
      gadgetData.setStatusReadSelected(isStatusTagSelected);
    }
      
  }
  
  /**
   * Normalises the angle with Java's remainder, so 370 becomes 10 and -30 stays -30. It stores the
   * angle on the first gadget and fires the given event name followed by the size-changed event.
   */
  void applyRotation(List<Gadget> gadgets, Object value, String attName) {
    Gadget gadget = gadgets.get(0);
    GadgetData  gadgetData = gadget.getGadgetData();
    Integer n = ((Integer)value).intValue() % 360;
    gadgetData.setGadgetRotation(n);
    gadget.firePropertyChange(attName, null, n);
    gadget.firePropertyChange("Gadge_Size_Changed", false, true);
  }
  
  /**
   * Single-selection tag editor: an editable combo over the gadget's write tags, with name
   * completion against the system tag dictionary.
   */
  private class TagSelectorEditor extends ListComboBoxCellEditor {
    private PageMap property;
    
    private Gadget gadget;
    
    /**
     * Stays null until setPossibleValues runs, so completion has no dictionary before that.
     */
    private ReferenceTable tagDictionary;
    
    private TagSelectorEditor(PageMap property, Gadget gadget) {
      this.property = property;
      this.gadget = gadget;
      // The initial model is always the write tag options; a later setPossibleValues call replaces
      // what is offered.
      getComboBox().setModel(new DefaultComboBoxModel<>(gadget.getWriteTagOptions()));
      // Free typing is allowed when there is no cell, or when the cell allows new tag definitions.
      getComboBox().setEditable((property == null) ? true : property.allowsTagDefinition());
    }
    
    /**
     * Replaces the library's list combo with the completing TagComboBox; the model and class
     * arguments are not used.
     */
    protected ListExComboBox createListComboBox(ComboBoxModel model, Class<?> editorClass) {
      return new TagComboBox();
    }
    
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
      // Turns the cell's array value into its display string before handing it to the combo.
      return super.getTableCellEditorComponent(table, ObjectConverterManager.getConverter(String[].class).toString(value, null), isSelected, row, column);
    }
    
    /**
     * Empty: cancelling the popup neither stops nor cancels the edit.
     */
    public void popupMenuCanceled(PopupMenuEvent e) {}
    
    /**
     * Hands the edited value to the cell's commitValue, together with a callback that sets the
     * editor's shown item and the default stop action, so the cell decides whether editing ends.
     */
    @Override
    public boolean stopCellEditing() {
      return this.property.commitValue(getCellEditorValue(), this.gadget, getComboBox().getEditor()::setItem, () -> super.stopCellEditing());
    }
    
    /**
     * After updating the choices, points the dictionary at the system tag table. Each offered name
     * that matches a tag is added to it again.
     */
    @Override
    public void setPossibleValues(Object[] values) {
      super.setPossibleValues(values);
      this.tagDictionary = AdcSystem.getInstance();
      for (int i=0; i<values.length; ++i){
        AdcAbstractTag addedTag = this.tagDictionary.getTag((String) values[i]);
        if(addedTag != null)
        this.tagDictionary.addTag(addedTag);
      }
    }
    
    /**
     * The combo used by the single-select editor. It constrains its text through a
     * TextDocumentModel, installs custom key bindings, and draws completion from the outer
     * editor's dictionary.
     */
    private class TagComboBox extends ListExComboBox implements KeyBindingHandler {
      private TagComboBox() {
        ((JTextField)getEditor().getEditorComponent()).setDocument(new TextDocumentModel());
        setEditable(true);
        setFont(GadgetProperty.PropertyConstants.COMBO_FONT);
        // Double-clicking does not toggle the value, so a double click in the text field only
        // edits.
        setToggleValueOnDoubleClick(false);
        installKeyBindings();
      }
      
      public ReferenceTable getDictionary() {
        return GadgetProperty.TagSelectorEditor.this.tagDictionary;
      }
      
      /**
       * Chooses which tag kinds the selector lists from the property this cell edits. Names are
       * compared, so every property named "Read Tag" takes the status-read branch when the gadget
       * is one of the listed kinds. Visibility and touchability use the gadget's current tag
       * kinds, the listed indicator and handshake properties use boolean inputs, PID uses
       * structures, and everything else uses the gadget's tag kind.
       */
      @Override
      public NameFilterMode tagSource() {
        DataOperandType dataType;
        if (GadgetProperty.VISIBLE_BY_TAG.getName().equals(GadgetProperty.TagSelectorEditor.this.property.getGadgetProperty().getName())) {
          dataType = new DataOperandType(GadgetProperty.TagSelectorEditor.this.gadget.getVisibleTagKind());
        } else if (GadgetProperty.TOUCHABLE_BY_TAG.getName().equals(GadgetProperty.TagSelectorEditor.this.property.getGadgetProperty().getName())) {
          dataType = new DataOperandType(GadgetProperty.TagSelectorEditor.this.gadget.getTouchableTagKind());
        } else if (GadgetProperty.STATUS_READ_TAGS.getName().equals(GadgetProperty.TagSelectorEditor.this.property.getGadgetProperty().getName()) && isGadgetSpecialTagType(GadgetProperty.TagSelectorEditor.this.gadget)) {
          dataType = new DataOperandType(DataOperandKind.BOOLEAN_IN, true);
        } else if (GadgetProperty.STATUS_INDICATOR_TAGS.getName().equals(GadgetProperty.TagSelectorEditor.this.property.getGadgetProperty().getName())) {
          dataType = new DataOperandType(DataOperandKind.BOOLEAN_IN, true);
        } else if (GadgetProperty.ALARM_TAG.getName().equals(GadgetProperty.TagSelectorEditor.this.property.getGadgetProperty().getName())) {
          dataType = new DataOperandType(DataOperandKind.BOOLEAN_IN, true);
        } else if (GadgetProperty.AUTO_TAG.getName().equals(GadgetProperty.TagSelectorEditor.this.property.getGadgetProperty().getName())) {
          dataType = new DataOperandType(DataOperandKind.BOOLEAN_IN, true);
        } else if (GadgetProperty.PID_SELECTION_EVENT.getName().equals(GadgetProperty.TagSelectorEditor.this.property.getGadgetProperty().getName())) {
          dataType = new DataOperandType(DataOperandKind.STRUCTURE, true);
        } else if (GadgetProperty.HANDSHAKE_TAG.getName().equals(GadgetProperty.TagSelectorEditor.this.property.getGadgetProperty().getName()) || GadgetProperty.NOTIFICATION_TAG.getName().equals(GadgetProperty.TagSelectorEditor.this.property.getGadgetProperty().getName())) {
          dataType = new DataOperandType(DataOperandKind.BOOLEAN_IN, true);
        } else {
          dataType = new DataOperandType(GadgetProperty.TagSelectorEditor.this.gadget.getTagKind());
        } 
        // The selector is initialised before it is returned, so callers get one ready to list
        // tags.
        DataOperandSelector selector = new DataOperandSelector(dataType);
        selector.initialize();
        return selector;
      }
      
      /**
       * The gadget kinds whose read tag is limited to boolean inputs.
       */
      private boolean isGadgetSpecialTagType(Gadget gadget) {
          return (gadget instanceof LightGadget || 
                  gadget instanceof ToggleButtonGadget || 
                  gadget instanceof PushButtonGadget ||
                  gadget instanceof SelectorSwitchGadget ||
                  gadget instanceof PilotLightGadget ||
                  gadget instanceof StackLightGadget ||
                  gadget instanceof IndicatorGadget );
      }
      
      /**
       * Empty, so the combo fires no action events of its own; values are committed through
       * stopCellEditing.
       */
      public void fireActionEvent() {}
      
      @Override
      public void configureEditor(ComboBoxEditor anEditor, Object anItem) {
        KeyBindingHandler.super.configureEditor(anEditor, anItem);
      }
      
      public void popupMenuCanceled(PopupMenuEvent e) {}
      
      /**
       * Lets the key binding handler deal with the stroke first, passing the normal processing as
       * the fallback.
       */
      @Override
      public boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
        return handleKeyBinding(ks, e, condition, pressed, () -> super.processKeyBinding(ks, e, condition, pressed));
      }
      
      /**
       * An empty or null text becomes an empty String[]. Any other text is parsed as a String[]
       * whatever class is requested.
       */
      @Override
      public Object convertStringToElement(String element, Class cellEditorClass) {
        return (element == null || element.isEmpty()) ? new String[0] : super
          .convertStringToElement(element, String[].class);
      }
      
      @Override
      public NameCompleter getNameCompleter() {
        return getDictionary();
      }
    }
  }
  
  /**
   * Multi-selection tag editor: a checkbox list whose edits are committed through the cell, with
   * the current selections always offered.
   */
  private class TagMultiSelectorEditor extends CheckBoxListComboBoxCellEditor {
    private PageMap property;
    
    private Gadget gadget;
    
    private TagMultiSelectorEditor(PageMap property, Gadget gadget) {
      this.property = property;
      this.gadget = gadget;
      ((JTextField)getComboBox().getEditor().getEditorComponent()).setDocument(new TextDocumentModel());
      // Editing does not end on each check; the cell commits only when stopCellEditing runs.
      setAutoStopCellEditing(false);
    }
    
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
      ObjectConverter converter = ObjectConverterManager.getConverter(String[].class);
      // Round-trips the value through the String[] converter, so a single string or an array
      // reaches the editor as an array.
      return super.getTableCellEditorComponent(table, converter.fromString(converter.toString(value, null), null), isSelected, row, column);
    }
    
    /**
     * Commits through the cell, as the single-select editor does.
     */
    @Override
    public boolean stopCellEditing() {
      return this.property.commitValue(getCellEditorValue(), this.gadget, getComboBox().getEditor()::setItem, () -> super.stopCellEditing());
    }
    
    // Offers the sorted values with the current selections merged in.
    @Override
    public void setPossibleValues(Object[] values) {
      Comparator<Object> comparator = new Comparator<Object>() {
          @Override
          public int compare(Object o1, Object o2) {
            return (o1 == o2) ? 0 : ((o1 == null) ? 1 : ((o2 == null) ? -1 : o1.toString().compareToIgnoreCase(o2.toString())));
          }
        };
      Arrays.sort(values, comparator);
      Object selection = this.property.getValue();
      ObjectConverter converter = ObjectConverterManager.getConverter(String[].class);
      Object[] selections = (Object[])converter.fromString(converter.toString(selection, null), null);
      // Reserves one extra slot per selection. The unused slots stay null and sort last under the
      // comparator, so the binary search still works.
      Object[] possibleValues = Arrays.copyOf(values, values.length + selections.length);
      // For each selection the binary search yields a negative insertion point when the selection
      // is absent. In that case the tail is shifted right by one, the selection is written into
      // the gap and the count rises by one. Found selections leave the count unchanged.
      int selCount = ((Integer)Stream.<Object>of(selections).reduce(Integer.valueOf(0), 
          (c, s) -> IntStream.of(Arrays.binarySearch(possibleValues, s, comparator)).filter(b -> (b < 0)).map(b -> -b - 1)
          .peek(b -> System.arraycopy(possibleValues, b, possibleValues, b + 1, values.length + ((Integer)c).intValue() - b))
          .peek(b -> possibleValues[b] = s).map(b -> ((Integer)c).intValue() + 1).findFirst()
          .orElse((Integer)c)))
        .intValue();
      // Uses the sorted values when nothing was inserted, the whole buffer when every selection
      // was inserted, and otherwise trims the unused slots. In the example, 4 - 2 + 1 = 3 elements
      // remain.
      super.setPossibleValues((selCount == 0) ? values : ((selCount == selections.length) ? possibleValues : Arrays.copyOf(possibleValues, possibleValues.length - selections.length + selCount)));
    }
  }
}
