/*
 * Editable table model for the fields of one structure definition, either a UDS or a recipe. Rows
 * are working copies of the loaded members, rows added by the user, null placeholders for removed
 * members, and a trailing empty row. setValueAt checks each edit against rules for names, nesting
 * depth, array rank, element count and I/O types. A rejected edit is shown in a modal error dialog
 * and leaves the field unchanged. memberFields keeps the loaded originals, so isModified can
 * compare against them and so removed originals can be told apart from added rows. getFields and
 * getErrors give the caller the result and any per-row problems.
 */
package unnamed;

import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.structures.UDS;
import com.renlalio.common.model.structures.UDS.UDSField;
import com.renlalio.common.model.structures.UDSDefinitions;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.HierarchicalTableModel;
import com.jidesoft.grid.StyleModel;

import java.awt.Color;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

/**
 * Represents the table model of the UDS Definition dialog.
 */
public class UdsFieldTableModel extends DefaultTableModel implements HierarchicalTableModel, StyleModel, Destructible {
    
    /**
     * Static, so each constructor call overwrites it, and the value set by the most recently built
     * model applies to every instance.
     */
    private static int maxNestingDepth = 4;
    private static int maxArrayDimensions = 2;
    
    /** The structure currently being edited. */
    private UDS uds;
    
    /**
     * Used in error dialog titles and messages, and lower-cased inside depth messages.
     */
    private String kindName;
    /**
     * The members as loaded by loadUds. Its size splits original rows (below it) from added rows
     * (at or above it).
     */
    private List<UDSField> memberFields;
    /**
     * Working rows, with the trailing empty row last. Entries below memberFields.size() line up
     * with memberFields by index.
     */
    private List<UDSField> fields;
    /**
     * When true, the Array option cannot be changed on rows that hold original members.
     */
    private boolean hasInstances;
    /**
     * When true, the Array column is not editable.
     */
    private boolean recipe;

    private static final Color DEFAULT_BACKGROUND = Color.white;

    /** The cell style for the table model. */
    private static final CellStyle CELL_STYLE = new CellStyle();

    static {
        CELL_STYLE.setBackground(DEFAULT_BACKGROUND);
    }
    
    /**
     * Creates a table model for the UDS field dialog.
     * @param recipe If <code>true</code>, this model represents a recipe
     */
    public UdsFieldTableModel(boolean recipe) {
        this.recipe = recipe;
        // Recipes get a nesting limit of 2 instead of 4.
        if(recipe) {
            maxNestingDepth = 2;
            kindName = "Recipe";
        }
        else {
            maxNestingDepth = 4;
            kindName = "UDS";
        }
        // Both lists must exist before addEmptyField, which appends the trailing row and fires an
        // event.
        memberFields = new ArrayList<>();
        fields = new ArrayList<>();
        addEmptyField();
    }

    /**
     * Tests whether the fields of this model have been modified.
     * @return <code>true</code> If the fields have been modified, else <code>false</code>
     */
    protected boolean isModified() {
        // index is the trailing row. The model counts as modified if rows were added (the trailing
        // index differs from the member count), if the trailing row has content, or if any
        // original slot is null or no longer equals its member. Example: with 3 members, one
        // removed, the list is [a, null, c, empty]; index 3 equals 3, but slot 1 is null, so the
        // result is true.
        int index = fields.size() - 1;
        return index != memberFields.size() ||
                !fields.get(index).isEmpty() ||
                IntStream.range(0, memberFields.size()).anyMatch(i -> fields.get(i) == null || !fields.get(i).equals(memberFields.get(i)));
    }

    /**
     * Collects (row, message) pairs in row order, and one row can add two entries. Null
     * placeholder rows are skipped. The trailing row is checked only once it has content.
     */
    protected List<Map.Entry<Integer, String>> getErrors() {
        List<Map.Entry<Integer, String>> errors = new ArrayList<>();
        BiConsumer<Integer, String> adder = (row, errorText) -> errors.add(new AbstractMap.SimpleEntry<>(row, errorText));
        
        int size = fields.size();
        for(int row = 0; row < size; row++) {
            UDSField field = fields.get(row);
            if(field == null)
                continue;
            // Assumes every non-null field has a non-null name.
            String name = field.getName().trim();
            if(!isLastRow(row) || !field.isEmpty()) {
                if("".equals(name))
                    adder.accept(row, "The field name is missing");
                if(field.isUnknownType())
                    adder.accept(row, "A data type needs to be specified");
            }
        }
        return errors;
    }
    
    /**
     * Adds a new empty {@link UDSField} instance to the table model.
     */
    protected void addEmptyField() {
        // Fires a full data change rather than a row insert.
        fields.add(new UDSField());
        fireTableDataChanged();
    }
    
    /**
     * Removes the field at the given row, or turns it into a <code>null</code> if it is an original member.
     * @param index The index for the field to remove
     */
    public void removeField(int index) {
        // The trailing empty row cannot be removed.
        if(!isLastRow(index)) {
            // Added rows are dropped, which shifts later rows up. Original member rows become null
            // instead, so they stay aligned with memberFields.
            if(isMemberRow(index))
                fields.remove(index);
            else
                fields.set(index, null);            
            fireTableDataChanged();
        }
    }

    @Override
    public Class<?> getColumnClass(int column) {
        // Column indices map to FieldColumn constants by ordinal.
        return FieldColumn.values()[column].getColumnClass();
    }
    
    @Override
    public int getColumnCount() {
        return FieldColumn.values().length;
    }

    @Override
    public String getColumnName(int column) {
        return FieldColumn.values()[column].getColumnHeading();
    }
    
    @Override
    public int getRowCount() {
        // fields is assigned only after the superclass constructor runs, so a call made during it
        // sees null.
        return fields != null ? fields.size() : 0;
    }
    
    /**
     * Creates a list of the currently defined {@link UDSField}s.
     * @return The list of fields created thus far
     */
    public List<UDSField> getFields() {
        // Leaves out the trailing empty row. Null placeholders for removed members stay in the
        // returned list.
        return new ArrayList<>(fields.subList(0, fields.size() - 1));
    }
    
    /**
     * Method to set all the values in the model to the field values of the specified structure.
     * @param uds The structure whose field values will be extracted
     * @param hasInstances Does the structure have registered instances for it
     */
    public void loadUds(UDS uds, boolean hasInstances) {
        // Appends to memberFields without clearing it, so the model expects a single load.
        this.uds = uds;
        this.hasInstances = hasInstances;
        memberFields.addAll(uds.getMembers());
        // Rows are new UDSField instances built from each member, so memberFields keeps the loaded
        // originals for comparison. They are inserted at index 0, which keeps the constructor's
        // empty row last.
        fields.addAll(0, memberFields.stream().map(field -> new UDSField(field)).collect(Collectors.toList()));
        // Resolves every row, the trailing one included, looking up referenced structures by name
        // in the shared definitions.
        fields.forEach(field -> field.resolve(name -> UDSDefinitions.getInstance().getStructure(name)));
        fireTableDataChanged();
    }
    
    /**
     * Tests whether the specified row lies beyond the original member fields.
     * @param row The row to test
     * @return <code>true</code> if the row index is not below the number of original members
     */
    protected boolean isMemberRow(int row) {
        // True for rows at or after the member count, meaning added rows and the trailing row.
        // Example: with 3 members, rows 0–2 give false and row 3 gives true.
        return row >= memberFields.size();
    }
    
    /**
     * Tests whether the model has any <code>null</code>s among its list of fields.
     * @return <code>true</code> if the field list has any <code>null field</code>s
     */
    protected boolean hasNullFields() {
        // True once any original member has been removed.
        return fields.stream().anyMatch(field -> field == null);
    }

    /**
     * Tests whether the specified is the last row of the model.
     * @param row The row to test
     * @return <code>true</code> if the specified row is the last row
     */
    protected boolean isLastRow(int row) {
        return row + 1 == fields.size();
    }

    @Override
    public Object getValueAt(int row, int column) {
        // A null row, which is a removed member, gives null or false in every column.
        UDSField field = fields.get(row);
        switch (FieldColumn.values()[column]) {
            case Tagname:
                return field == null ? null : field.getName();
            case TypeName :
                if(field == null)
                    return null;
                // A structure name wins over the basic data type.
                String structName = field.getStructName(); 
                if(structName != null)
                    return structName;
                return field.getBasicDataType();
            case Array:
                return field != null && field.isArrayType();
            case Elements:
                // Only the first dimension is shown or edited.
                return field != null && field.isArrayType() ? field.getDimensions()[0] : null;
            case Retentive:
                // Null leaves the cell blank where the option does not apply to the field.
                return field != null && field.isRetentiveAvailable() ? field.isRetentive() : null;
            case StrLength:
                return field != null && field.isStringType() ? field.getStrLength() : null;
            case Comment:
                return field == null ? null : field.getComment();
            default:
                return null;
        }
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        UDSField field = fields.get(row);
        // Each rejected edit shows this modal dialog, and the field keeps its old value.
        Consumer<String> errorReporter = errorText -> JOptionPane.showMessageDialog(UiUtils.activeWindow(), errorText, kindName + " Definition Errors", JOptionPane.ERROR_MESSAGE);
        UDSDefinitions udsDefn = UDSDefinitions.getInstance();
        switch(FieldColumn.values()[column]) {
        
            case Tagname:

                // Assumes a non-null value.
                String name = value.toString().trim();
               
                // A blank name is stored untrimmed on added rows only. On original member rows it
                // is ignored, so the old name stays.
                if(name.isEmpty()) {
                    if(isMemberRow(row))
                        field.setName(value.toString());
                    break;
                }
                
                // Checked in order: a case-insensitive duplicate among non-null rows, invalid
                // characters, then inner spaces. Outer spaces were already trimmed.
                if(isDuplicateName(row, name)) 
                    errorReporter.accept("Duplicate field name");
                else if(!TagUtils.isValidTagName(name))
                    errorReporter.accept("Field name contains invalid characters");
                else if(name.contains(" "))
                    errorReporter.accept("Field name contains spaces");
                else 
                    field.setName(name);
                break;

            case TypeName :
                // An Integer is a basic type number. Any other value is used by its string form as
                // a structure name.
                if(value instanceof Integer) {
                    int typeNumber = (Integer) value;
                    // A simple type is refused on an array field. For an existing structure it is
                    // also refused when it sits under an array in another definition, or when an
                    // array tag of this structure exists.
                    if(TagUtils.isSimpleType(typeNumber)) {
                        if(field.isArrayType()) {
                            errorReporter.accept("I/O data type is not allowed with array option set");
                            break;
                        }
                        if(uds != null) {
                            // Searches every definition for paths leading to this structure, and
                            // flags any path where one step is an array-typed element of the step
                            // before it.
                            if(udsDefn.getDefinitions().values().stream().flatMap(u -> u.search(uds).stream()).anyMatch(path ->
                                               IntStream.range(0,  path.size() - 1).anyMatch(i -> path.get(i).isArrayTypeElement(path.get(i + 1))))) {
                                errorReporter.accept("I/O data type is not allowed with a parent structure of an array type");
                                break;
                            }
                            else if(TagUtils.getStructureTagsOfType(uds.getName()).stream().anyMatch(tag -> tag.isArrayOfStructure())) {
                                errorReporter.accept("I/O data type is not allowed when an array tag of this structure exists");
                                break;
                            }
                        }
                    }
                    // Choosing a basic type drops any referenced structure.
                    field.setTransformedDataType(typeNumber);
                    field.setStructure(null);
                    // Column 2 is the Array column, refreshed after the type changes.
                    fireTableCellUpdated(row, 2);
                }
                else {
                    // Assumes the name resolves to a known structure.
                    Structure structure = udsDefn.getStructure(value.toString());
                    // If the chosen structure contains any I/O-typed field, it is refused when
                    // this field is an array or when an array tag of the edited structure exists.
                    if(uds != null && structure.testAny(field1 -> field1.isIoType(), UDSField.class)) {
                        String message = "A child structure containing I/O data type is not allowed when ";
                        if(field.isArrayType()) {
                            errorReporter.accept(message + "the array option is enabled.");
                            break;
                        }
                        if(TagUtils.getStructureTagsOfType(uds.getName()).stream().anyMatch(tag -> tag.isArrayOfStructure())) {
                            errorReporter.accept(message + "an array tag of this structure exists");
                            break;
                        }
                    }
                    
                    String parentName = null;
                    // Adds 1 for the level this field adds. Example: a structure of depth 2 gives
                    // 3, which passes a limit of 4 on its own. But if another definition holds
                    // this one at depth 2, then 3 + 2 = 5 exceeds it, and that definition is
                    // named.
                    int dataTypeDepth = structure.getDepth() + 1;
                    
                    // Recursion is checked before depth. parentName is assigned inside the
                    // condition so the message can name the first offending definition.
                    if(uds != null && structure.isRecursive(uds))
                        errorReporter.accept("The structure causes recursive structure reference");
                    else if(dataTypeDepth > maxNestingDepth || (uds != null && (parentName = udsDefn.getDefinitions().values().stream().filter(u -> dataTypeDepth + u.getDepth(uds) > maxNestingDepth).map(u -> u.getName()).findFirst().orElse(null)) != null))
                        errorReporter.accept("The structure causes the nested structure depth to exceed the maximum of " + maxNestingDepth + (parentName != null ? " in " + kindName.toLowerCase() + " '" + parentName + "'" : " in current " + kindName.toLowerCase()));
                    else {
                        // The type number comes from the structure's tag data type.
                        field.setTransformedDataType(structure.getTagDataType().getTypeNumber());
                        field.setStructure(structure);
                    }
                }
                break;
                
            case Array :
                // Blocks only original member rows while instances exist. Added rows stay
                // editable.
                if(hasInstances && !isMemberRow(row)) {
                    errorReporter.accept("Change to array option is not allowed when a tag of this structure exists");
                    break;
                }
                boolean enable = (boolean)value;
                if(enable) {
                    String parentName = null;
                    // Enabling adds one dimension. Example: rank 1 becomes 2, which is allowed
                    // alone with a limit of 2. If some definition already reaches this structure
                    // with a max rank of 1, then 1 + 2 = 3 exceeds the limit.
                    int rank = field.getRank() + 1;
                    if(rank > maxArrayDimensions || (uds != null && (parentName = udsDefn.getDefinitions().values().stream().filter(u -> u.getMaxRank(uds) + rank > maxArrayDimensions).map(u -> u.getName()).findFirst().orElse(null)) != null))
                        errorReporter.accept("The number of array dimensions exceeds the maximum of " + maxArrayDimensions + " in " + (parentName != null ? kindName + " '" + parentName + "'" : "this " + kindName));
                    else {
                        // Elements is refreshed because its shown value depends on the array flag.
                        field.setArrayType((boolean) value);
                        fireTableCellUpdated(row, FieldColumn.Elements.ordinal());
                    }
                }
                else {
                    // Turning the array off skips all limit checks.
                    field.setArrayType((boolean) value);
                    fireTableCellUpdated(row, FieldColumn.Elements.ordinal());
                }
                break;
                
            case Elements :
                if(value != null) {
                    // Upper limit on total elements, checked against this field, each containing
                    // definition, and each existing array tag.
                    int limit = 65535;
                    int elementCount = (int) value;
                    String parentName = null;
                    // Example: 300 elements times a getElementCount(false) of 300 gives 90000,
                    // which exceeds 65535 and is rejected before any definition is checked.
                    int totalElements = elementCount * field.getElementCount(false);
                    String message = "The total number of array elements exceeds the maximum of " + limit + " in ";
                    // All offending definition names are joined with "', '". If only the first
                    // condition fails, parentName stays null and the message says "this" kind.
                    if(totalElements > limit ||
                            (uds != null && !(parentName = udsDefn.getDefinitions().values().stream().filter(u -> u.getMaxElementCount(uds) * totalElements > limit).map(u -> u.getName()).collect(Collectors.joining("', '"))).isEmpty()))
                        errorReporter.accept(message + (parentName == null ? "this " + kindName : kindName + " '" + parentName + "'"));
                    else if(uds != null  && !(parentName = TagUtils.getStructureTagsOfType(uds.getName()).stream().filter(t -> t.isArrayTag() && IntStream.of(t.getDimensions()).reduce(totalElements, (product, dimension) -> product * dimension) > limit).map(t -> t.getTagName()).collect(Collectors.joining("', '"))).isEmpty())
                        errorReporter.accept(message + "tag(s) '" + parentName + "'");
                    else
                       field.setDimensions(new int[] {(int)value});
                }
                break;
                
            case Retentive :
                // Null comes from columns that do not apply to the field and is ignored.
                if(value != null)
                    field.setRetentive((boolean)value);
                break;
                
            case StrLength :
                if(value != null)
                    field.setStrLength((int)value);
                break;
                
            case Comment :
                field.setComment(value.toString());
                break;

            default:
                break;
        }
        // Runs after every edit, including rejected ones. Once the trailing row becomes valid, a
        // fresh empty row is appended, so the table grows as the user fills it.
        if(row + 1 == fields.size() && field.isValid())
            addEmptyField();
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Null rows are read-only. Array needs a known, non-I/O type outside recipes. Elements is
        // editable only while Array is checked.
        FieldColumn fieldColumn = FieldColumn.values()[column];
        UDSField field = fields.get(row);
        if(field == null)
            return false;
        return fieldColumn == FieldColumn.Array ? !field.isUnknownType() && !field.isIoType() && !recipe :
                    fieldColumn == FieldColumn.Retentive ? field.isRetentiveAvailable() :
                    fieldColumn == FieldColumn.StrLength ? field.isStringType() :
                    fieldColumn == FieldColumn.Elements ? (boolean) getValueAt(row, FieldColumn.Array.ordinal()) :
                    true;
    }

    /**
     * Checks whether a field name has already been used in another row.
     * @param row The row to test
     * @param name The name to be tested
     * @return <code>true</code> if it is a duplicate name
     */
    private boolean isDuplicateName(int row, String name) {      
        // Null rows are skipped. The comparison ignores case.
        return IntStream.range(0, fields.size()).filter(i -> i != row && fields.get(i) != null).anyMatch(i -> fields.get(i).getName().equalsIgnoreCase(name));
    }

    /**
     * Get the cell style. Since all cells have the same cell style, only one instance of <code>cellStyle</code> is used.
     */
    public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
        // The same static white style is returned for every cell.
        return CELL_STYLE;
    }

    public boolean isCellStyleOn() {
        return true;
    }

    /**
     * No row has children, so the hierarchy stays flat.
     */
    @Override
    public boolean hasChild(int row) {
        return false;
    }

    public boolean isExpandable(int row) {
        return hasChild(row);
    }

    public boolean isHierarchical(int row) {
        return true;
    }

    @Override
    public void destruct() {
    }

    @Override
    public Object getChildValueAt(int row) {
        return null;
    }
    
    /**
     * Enum for the different fields found in the UDS Fields table.
     */
    public enum FieldColumn {

        /**
         * Constant order fixes the column indices. setValueAt refers to Array as column 2, and the
         * list model's subtables build their rows in this same order.
         */
        Tagname("Name", String.class), 
        TypeName("Type", String.class),
        Array("Array", Boolean.class),
        Elements("Elements", Integer.class),
        Retentive("Retentive", Boolean.class),
        StrLength("String Length", Integer.class),
        Comment("Comment", String.class);

        /** The text heading for this column. */
        private final String ColumnHeading;
        
        /** The data type class for this column. */
        private final Class<?> ColumnClass;

        private FieldColumn(String heading, Class<?> columnClass) {
            this.ColumnHeading = heading;
            this.ColumnClass = columnClass;
        }

        private Class<?> getColumnClass() {
            return ColumnClass;
        }

        public String getColumnHeading() {
            return ColumnHeading;
        }

    }

}
