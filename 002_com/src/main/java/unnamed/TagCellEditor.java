package unnamed;

import com.renlalio.common.model.structures.UDSDefinitions;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Editor for the row and column count columns, limited so rows times columns stays at most 65535.
 */
public class TagCellEditor extends VerifiedCellEditor
{
    public TagCellEditor()
    {
        super(new CellCountField(1,65535));
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
        CellCountField theTextField = (CellCountField)super.getTableCellEditorComponent(table,value,isSelected,row,column);
        TagTable2 tagTbl = (TagTable2)table;
        // Get the tag of the row being edited
        int actualRow = tagTbl.getActualRowAt(row);
        AdcTag tag = TagManager2.getInstance().getTagAt(actualRow);

        // Handle different settings for both of the possible columns being edited
        if (table.getColumnModel().getColumn(column).getModelIndex() == TagTableModel2.TagColumn.Rows.ordinal())
        {
            // Editing rows checks against the column count, and otherwise against the row count or
            // the structure's element count.
            theTextField.setCellMultiplier(tag.getNumCols());
        }
        else
        {
            theTextField.setCellMultiplier(tag.isStructure() ? UDSDefinitions.getInstance().getStructure(tag.getStructureTypeName()).getMaxElementCount() : tag.getNumRows());
        }
        return theTextField;
    }

    public boolean stopCellEditing()
    {
        // The parent is taken before stopping, since stopping removes the editor from the table.
        Component editorParent = this.editorComponent.getParent();
        boolean rc = super.stopCellEditing();
        if (rc)
        {
            // return the focus to the parent of the editor once editing has stopped
            editorParent.requestFocusInWindow();
        }
        return rc;
    }
}
