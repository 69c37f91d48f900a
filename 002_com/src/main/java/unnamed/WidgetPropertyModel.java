package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;
import com.renlalio.apps.pac.util.TagValidator;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.system.AdcSystem;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.Expandable;
import com.jidesoft.grid.Property;
import com.jidesoft.grid.PropertyTableModel;
import com.jidesoft.grid.StyleModel;

import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class WidgetPropertyModel extends PropertyTableModel<WidgetPropertyModel.TagProperty> implements StyleModel {
    
    /**
     * Cached style for required properties.
     */
    private static final CellStyle requiredStyle = new CellStyle();

    /**
     * Cached style for expert properties.
     */
    private static final CellStyle expertStyle = new CellStyle();

    /**
     * The global property used for holding the root level properties.
     */
    private TagProperty rootProperty = new TagProperty();

    public int getEditorStyleAt(int row, int column) {
    	
    	return 0;
    }

    /**
     * Filter out all properties except those in the passed in list.
     *
     * @param gadgetProperties The properties that should be included.
     */
    List<TagProperty> filterPropertiesByName(List<GadgetProperty> gadgetProperties) {
        // Properties are matched by name only. The model's original order is kept, and any number
        // of properties sharing a listed name are all included.
        List<String> names = gadgetProperties.stream().
                map(gadgetProperty -> gadgetProperty.getName()).
                collect(Collectors.toList());
        return getOriginalProperties(true).stream().
                filter(property -> names.contains(property.getName())).
                collect(Collectors.toList());
    }
    
    /**
     * Remove all the properties and child properties, and then add the passed in
     * properties.
     * 
     * @param properties - the list of properties for the PropertyTableModel
     */
    @Override
    public void setOriginalProperties(List<TagProperty> properties) {
        // The root keeps the same top-level list as its children, so findByName can search across
        // all top-level rows.
        rootProperty.removeAllChildren();
        rootProperty.addChildren(0, properties);
        super.setOriginalProperties(properties);
    }
    
    @Override
    public ConverterContext getConverterContextAt(int row, int column) {
        Property property = getPropertyAt(row);
        // Returns null for rows that have no property.
        return property == null ? null : property.getConverterContext();
    }
    
    /**
     * These three fields are static, so a pending selection set through any model instance is seen
     * by the next TagProperty.setValue of any property. That call consumes it once and then clears
     * the flag.
     */
    private static int pendingRow = 0;
    private static int pendingColumn = 0;
    private static boolean hasPendingSelection = false;

    public void setPendingSelection(int row, int column) {
    	
    	pendingRow = row;
    	pendingColumn = column;
    	hasPendingSelection = true;
    }

    @Override
    public void setValueAt(Object newValue, int rowIndex, int columnIndex) {
        TagProperty property = getPropertyAt(rowIndex);
        Object value = property.getValue();
        String propertyName = property.getFullName();
        // With no definition, adaptValue returns null, so a property without a definition is
        // always set to null.
        newValue = property.adaptValue(newValue, value);
        if (!Objects.deepEquals(value, newValue)) {
            if (property.isValidValue(newValue)) {
                EditManager.beginGroup();
                // The property is fetched again by its full name inside the edit group, and the
                // value is set on that instance.
                property = getProperty(propertyName);
                property.setValue(newValue);                                    
                EditManager.endGroup();
            }
        }
    }

    
    @Override
    public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
        // Only the name column is styled. A required property takes precedence over an expert one.
        if (columnIndex == 0) {
            Property property = getPropertyAt(rowIndex);
            if (property.isRequired()) {
                return requiredStyle;
            }
            if (property.isExpert()) {
                return expertStyle;
            }
        }
        return null;
    }

    @Override
    public boolean isCellStyleOn() {
        return true;
    }
    
    /**
     * Property backed by a GadgetProperty definition, applied to the selected widgets.
     */
    public static class TagProperty extends Property {

        private GadgetProperty definition;
        /**
         * Parent node, including the global root node.
         */
        private TagProperty parentNode;
        /** 
         * True for the global root node property.
         */
        private boolean isRoot;
        
        /**
         * Used for creating the global root node property.
         */
        private TagProperty() {
            isRoot = true;
        }
        
        /**
         * Create a TagProperty without a definition.
         *
         * @param name - property name to display
         * @param description - property description to display
         * @param category - property category
         * @param editorClass - property value class type that identifies the appropriate editor
         * @param editorContext - property editor context, used by editors that need context
         * @param editable - boolean flag, true if the property is editable
         */
        public TagProperty(String name, String description, String category, Class<?> editorClass, EditorContext editorContext, boolean editable) {
            super(name, description, editorClass, category);
            setEditorContext(editorContext);
            setEditable(editable);
        }
        
        public TagProperty(GadgetProperty definition, List<GadgetBase> widgets) {
            // The editor context starts as null. Editability is decided by the definition for the
            // given widgets.
            this(definition.getName(), definition.getDescription(), definition.getCategory(), definition.getEditorClass(), null, definition.isEditable(widgets));
            this.definition = definition;
        }
        
        /**
         * Determine if the definition can define tags.
         * @return true if the definition can define tags
         */
        public boolean canDefineTags() {
            return definition.canDefineTags();
        }
        
        public GadgetProperty getDefinition() {
            return definition;
        }
        
        /**
         * Traverse the parent node hierarchy until the root is found.
         * @return root property
         */
        private TagProperty getRootNode() {
            // The climb stops at the global root, or at the topmost node when no root is attached.
            return isRoot || parentNode == null ? this : parentNode.getRootNode();
        }
        
        /**
         * Find the TagProperty that matches the name, checking this property,
         * then its descendants, then the hierarchy of the parent node.
         * @param name - name of property to find, case sensitive
         * @return TagProperty matching the name, null if not found
         */
        public TagProperty findByName(String name) {
            if (getName().equals(name)) {
                return this;
            }
            // At the top of the hierarchy only descendants are searched. Below it, this subtree is
            // searched before the search moves up to the parent.
            if (isRoot || parentNode == null) {
                return findDescendantByName(name);
            }
            else {
                TagProperty node;
                if ((node = findDescendantByName(name)) != null) {
                    return node;
                }
                return parentNode.findByName(name);
            }
        }
        
        /**
         * Recurse through children looking for property with passed in name.
         * @param name - name of property to find, case sensitive
         * @return descendant TagProperty matching the name, null if not found
         */
        private TagProperty findDescendantByName(String name) {
            List<TagProperty> children = (List<TagProperty>)getChildren();
            if (children == null) {
                return null;
            }
            for (TagProperty child : children) {
                TagProperty node = child;
                // node stays as the child when the child's own name matches. Otherwise it holds
                // the first matching descendant, found depth-first in child order.
                if (child.getName().equals(name) || (node = child.findDescendantByName(name)) != null) {
                    return node;
                }
            }
            return null;
        }

        /**
         * Tracks the parent node. The global root is not set as the real parent.
         * @param parent - the PropertyTableModel sets and clears the parent
         */
        @Override
        public void setParent(Expandable parent) {
            if (parent == null || parent instanceof TagProperty) {
                parentNode = (TagProperty)parent;
            }
            // When the parent is the global root, super.setParent is skipped, so the table model
            // sees top-level properties as having no parent. parentNode still records the root so
            // that findByName can reach it.
            if (!(parent instanceof TagProperty) || !((TagProperty)parent).isRoot) {
                super.setParent(parent);
                if (parent != null && definition != null) {
                    // When attached under a real parent, the current value is written back through
                    // the definition. This refreshes the row and its dependents.
                    applyValue(definition, parentNode != null ? parentNode : getRootNode(), getName(), getValue(), getSelectedWidgets());
                }
            }
        }
        
        /**
         * Determine if the passed in definition is mapped to this TagProperty.
         * @param definition - definition to find
         * @return true if the passed in definition is mapped to this TagProperty
         */
        public boolean belongsTo(GadgetProperty definition) {
            // Compares by identity, not equals.
            return this.definition == definition;
        }

        @Override
        public Object getValue() {
            List<GadgetBase> widgets = getSelectedWidgets();
            if (definition != null && !widgets.isEmpty()) {
                // The value is read from the selected widgets, so it is null whenever nothing is
                // selected or there is no definition.
                return definition.readValue(widgets, this);
            }
            return null;
        }
        
        private static void applyValue(GadgetProperty definition, TagProperty root, String propertyName, Object newValue, List<GadgetBase> widgets) {
            // The lookup starts from the given node and climbs upward, so a row outside its
            // subtree can still be found. The result may be null, and that is handled below.
            TagProperty rowProperty = root.findByName(propertyName);
            if (widgets.isEmpty()) {
                return;
            }
            // The widgets are written only when their value differs, and the row is expanded only
            // after a write.
            if (!Objects.deepEquals(definition.readValue(widgets, rowProperty), newValue)) {
                definition.writeValue(widgets, rowProperty, newValue);
                if (rowProperty != null) {
                    rowProperty.setExpanded(true);
                }
            }
            if (rowProperty != null) {
                List<GadgetBase> selectedWidgets = rowProperty.getSelectedWidgets();
                // Dependents are rebuilt only when the row's current selection is non-empty and
                // lies within the widgets being written. An undo that runs after the selection has
                // changed writes the value but leaves the row's children alone.
                if (!selectedWidgets.isEmpty() && widgets.containsAll(selectedWidgets)) {
                    rowProperty.cellUpdated(1);
                    rowProperty.removeAllChildren();
                    if (definition != null) {
                        definition.updateDependents(rowProperty, newValue, widgets);
                    }
                }
            }
        }

        
        @Override
        public void setValue(Object newValue) {
            List<GadgetBase> widgets;
            if (hasPendingSelection) {
            	widgets = getSelectedWidgetsAt(pendingRow, pendingColumn);
            	hasPendingSelection = false;
            }
            else {
            	widgets = getSelectedWidgets();
            }
            Object originalValue = getValue();
            Object coercedValue = definition != null ? definition.coerceValue(widgets, newValue, originalValue) : null;
            // An edit is posted only when the coerced value differs from the current one. If
            // coercion yields null, an edit is posted only when the current value is non-null.
            // Nothing is posted when no widgets are selected.
            if (definition != null && (coercedValue != null ? !Objects.deepEquals(originalValue, coercedValue) : originalValue != null) && !widgets.isEmpty()) {
                TagProperty parentNode = this.parentNode != null ? this.parentNode : getRootNode();
                String propertyName = getName();
                // The redo and undo actions capture the widgets, parent node, coerced value and
                // original value at this moment. Undo therefore re-applies to the same widgets
                // even if the selection has changed since.
                UndoEditPoster.postEdit(new TagReferenceEdit(
                    () -> applyValue(definition, parentNode, propertyName, coercedValue, widgets), 
                    () -> applyValue(definition, parentNode, propertyName, originalValue, widgets), 
                    definition, widgets));
            }

            // Children are re-applied with their own current values whether or not an edit was
            // posted above.
            List<TagProperty> children = (List<TagProperty>)getChildren();
            if (children != null) {
                children.
                        stream().
                        map(child -> child).
                        forEach(child -> {
                            Object childValue = child.getValue();
                            if (child.definition != null) {
                                child.definition.applyRowValue(child, childValue, widgets);
                            }
                            else {
                                child.setValue(childValue);
                            }
                        });
            }
        }
        
        @Override
        public ConverterContext getConverterContext() {
            List<GadgetBase> widgets = getSelectedWidgets();
            // There is no converter context when the property has no definition or nothing is
            // selected.
            return definition == null || widgets.isEmpty() ? null : definition.createEditorContext(widgets);
        }

        @SuppressWarnings("unchecked")
		public boolean commitEdit(Object value, GadgetBase panel, 
        								Consumer<Object> processedValueAdjuster,
        								Supplier<Boolean> nonFormulaChecker) {
            TagDataTypeMap model;

            // Every return path below either ends or cancels this group. The method requires a
            // definition.
            EditManager.beginGroup();
            boolean isPidSelEvent = false;

            if (GadgetProperty.VISIBLE_BY_TAG.getName().equals(definition.getName())) {
                model = new TagDataTypeMap(panel.getVisibilityQuery());
            }
            else if (GadgetProperty.TOUCHABLE_BY_TAG.getName().equals(definition.getName())) {
                model = new TagDataTypeMap(panel.getEnabledQuery());
            }
            else if (GadgetProperty.STATUS_READ_TAGS.getName().equals(definition.getName()) && isSupportedWidget(panel)) {
                model = new TagDataTypeMap(DataArrayKind.BOOLEAN_ALL, true);
            }
            else if (GadgetProperty.STATUS_INDICATOR_TAGS.getName().equals(definition.getName())) {
                model = new TagDataTypeMap(DataArrayKind.BOOLEAN_ALL, true);
            }
            else if (GadgetProperty.ALARM_TAG.getName().equals(definition.getName())) {            	
                model = new TagDataTypeMap(DataArrayKind.BOOLEAN_ALL, true);
            }
            else if (GadgetProperty.AUTO_TAG.getName().equals(definition.getName())) {            	
                model = new TagDataTypeMap(DataArrayKind.BOOLEAN_ALL, true);
            }
            else if (GadgetProperty.PID_SELECTION_EVENT.getName().equals(definition.getName())) {
                model = new TagDataTypeMap(DataArrayKind.STRUCTURE, true);
                isPidSelEvent = true;
            }
            else if (GadgetProperty.HANDSHAKE_TAG.getName().equals(definition.getName()) 
            || GadgetProperty.NOTIFICATION_TAG.getName().equals(definition.getName())) {            	
                model = new TagDataTypeMap(DataArrayKind.BOOLEAN_ALL, true);
            }
            else {
                model = new TagDataTypeMap(panel.getTagSpec());
            }
            model.setUseBooleanIn(true);
            model.setFallbackEnabled(false);
            model.setDefaultType(14);
            ObjectConverter converter = ObjectConverterManager.getConverter(String[].class);
            String originalValue = converter.toString(getValue(), null);
            String newValue = converter.toString(value, null);
            String[] newValues = (String[])converter.fromString(newValue, null);
            // Empty parentheses, including ones holding only spaces or tabs, become "(1)". For
            // example, "Tag( )" becomes "Tag(1)". The adjusted array is then passed back through
            // processedValueAdjuster.
            if (newValue.matches(".*\\([ \t]*\\).*")) {
            	newValue = newValue.replaceAll("\\([ \t]*\\)", "(1)");
            	newValues = (String[])converter.fromString(newValue, null);
                value = newValues;
                processedValueAdjuster.accept(value);
            }
            // Unchanged text cancels the group and counts as success. nonFormulaChecker is still
            // called, but its result is ignored here.
            if (newValue.equals(originalValue)) {
            	nonFormulaChecker.get();
                EditManager.cancelGroup();
                return true;
            }

            TagDictionary tagDictionary = AdcSystem.getTagnameDictionary();	
			
			List ops = Stream.of(newValues).flatMap(text -> {
				DictOperand op = new DictOperand(null, "Input", tagDictionary, model);
				return Stream.of(op).peek(operand -> operand.setValue2(TagUtils.parseOperand(text, tagDictionary, model, false)));
			}).collect(Collectors.toList());		

			// PID selection events skip tag validation entirely.
			boolean isTagValid = isPidSelEvent ? true : new TagValidator(UiUtils.windowOf(panel), ops, null).verify();
			
			// nonFormulaChecker must return a non-null Boolean because the result is unboxed here.
			if (isTagValid && (boolean) nonFormulaChecker.get()) {
                setValue(value);
            	EditManager.endGroup();
                return true;
            }
            EditManager.cancelGroup();
            return false;
        }
        
        private boolean isSupportedWidget(GadgetBase panel) {
            return panel instanceof PushButtonGadget3 || panel instanceof PushButtonGadget || panel instanceof BinaryValveGadget || 
                    panel instanceof IndicatorGadget || panel instanceof IndicatorGadget2 || panel instanceof PushButtonGadget2 || panel instanceof BlankGadget;
        }
        
        /**
         * Determine if the passed in value can be set as the value for this Property.
         * Always true when no GadgetProperty is mapped, otherwise the GadgetProperty
         * decides for the selected widgets.
         * @param value - value to set on this Property
         * @return true if the value can be set
         */
        boolean isValidValue(Object value) {
            return definition == null || definition.isValueValid(getSelectedWidgets(), this, value);
        }

        /**
         * Convert the passed in value using the GadgetProperty for the selected widgets.
         * @param value - value to coerce
         * @return value to set on the Gadget property, null if there is no GadgetProperty
         */
        private Object adaptValue(Object value, Object originalValue) {
            return definition != null ? definition.coerceValue(getSelectedWidgets(), value, originalValue) : null;
        }

        private List<GadgetBase> getSelectedWidgetsAt(int row, int column) {
        	return HmiEditorWindow.getInstance().getSelectedWidgets(row, column);
        }

    	private List<GadgetBase> getSelectedWidgets() {
    		return HmiEditorWindow.getInstance().getSelectedWidgets();
    	}

        @Override
        public String toString() {
            return getName();
        }
    }
}
