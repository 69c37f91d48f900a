/*
 * Table model listing recipe definitions from the definitions store. It has three fixed columns:
 * name, comment and an "Add" button column. Each row can expand into a sub-model of the tags built
 * on that structure. Every table-changed event first reloads the recipe list, so any fire, whether
 * from refresh or from a tag opening or closing, shows the store's current recipes. It registers
 * itself as a tag listener at construction, and destruct removes it.
 */
package unnamed;

import com.renlalio.common.model.structures.UDS;
import com.renlalio.common.model.structures.UDSDefinitions;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.apps.pac.util.ProjectEventListener;
import com.renlalio.apps.pac.util.TagEvent;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.HierarchicalTableModel;
import com.jidesoft.grid.StyleModel;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

public class RecipeTableModel extends DefaultTableModel implements ProjectEventListener, HierarchicalTableModel, StyleModel, Destructible
{
    /**
     * The ordinals give column positions. getValueAt's case numbers and the table's width setup
     * rely on this order.
     */
    public enum Column
    {
        RecipeName("Name", String.class),
        Comment("Comment", String.class),
        NewInstance("", String.class);

        private final String ColumnHeading;
        private final Class ColumnClass;
        Column( String heading, Class ccls ){
            ColumnHeading = heading;
            ColumnClass = ccls;
        }
        private Class getColumnClass(){
            return ColumnClass;
        }
        private String getColumnHeading(){
            return ColumnHeading;
        }
    }

    private List<UDS> recipes = null;
    /**
     * Filled alongside recipes, one structure element count per recipe at the same index.
     */
    private List<Integer> recipeKeys = null;

	/**
	 * Static, so every instance shares this white style.
	 */
	private static final CellStyle cellStyle = new CellStyle();
    static {
        cellStyle.setBackground(Color.white);
    }

    public RecipeTableModel(){
        // DefaultTableModel's constructor fires a structure change. That call reaches the
        // overridden fireTableChanged while both lists are still null, which is why reloadRecipes
        // and getRowCount guard against null.
        super();
        recipes = new ArrayList<>();
        recipeKeys = new ArrayList<>();
        // The lists must exist before this call, or reloadRecipes does nothing.
        reloadRecipes();

        TagManager2 instance = TagManager2.getInstance();
        // Paired with removeTagListener in destruct.
        instance.addTagListener( this );
    }

    public Class<?> getColumnClass(int i){
        // Indexes the enum by column number, so any i outside 0–2 throws.
        return Column.values()[i].getColumnClass();
    }

    public int getColumnCount(){
        return Column.values().length;
    }

    public String getColumnName(int i){
        return Column.values()[i].getColumnHeading();
    }

    public int getRowCount(){
        return (recipes!=null) ? recipes.size() : 0;
    }

    public void fireTableChanged(TableModelEvent e){
        // The reload runs before listeners are told, so they never read rows from the old list.
        reloadRecipes();
        super.fireTableChanged(e);
    }

    /**
     * Synchronized on the model, like getValueAt, so a read on another thread cannot see the lists
     * half-rebuilt.
     */
    private synchronized void reloadRecipes(){
        if( recipes != null ){
            recipes.clear();
            recipeKeys.clear();
            // peek appends each recipe and forEach appends its count, keeping both lists aligned
            // index by index.
            UDSDefinitions.getInstance().getRecipeList().stream()
                    .peek(u -> recipes.add(u))
                    .forEach(u -> recipeKeys.add(TagUtils.countStructureElements(u.getName(),true)));
        }
    }

    public synchronized Object getValueAt(int nRow, int nCol)
    {
        Object val = null;

        // A row at or past the count yields null instead of throwing. A column other than 0–2 also
        // yields null.
        if( nRow < getRowCount() )
        {
            switch(nCol)
            {
                case 0: //  Recipe Name
                    val = recipes.get(nRow).getName();
                    break;
                case 1: //  Comment
                    val = recipes.get(nRow).getComment();
                    break;
                case 2: //  Allow edit to add new instance?
                    val = "Add";
                break;
            }
        }

        return val;
    }

    /**
     * Edits are dropped, so the button editor in the "Add" column never changes model data.
     */
    public void setValueAt(Object aValue, int rowIndex, int colIndex){ return; }

    public boolean isCellEditable(int nRow, int nCol)
    {
        // Only the button column is editable, so the cell editor can receive its clicks.
        if (nCol == Column.NewInstance.ordinal()){
            return true;
        }

        return false;
    }

    public CellStyle getCellStyleAt(int rowIndex, int columnIndex){
        return cellStyle;
    }

    public boolean isCellStyleOn(){
        return true;
    }
    
    public boolean hasChild(int row ) {
        boolean child = false;

        // A row past the end of the list, or a null recipe, has no children.
        if( recipes != null && recipes.size() > row )
        {
            UDS uds = recipes.get(row);
            if( uds != null )
            {
                // A row expands only when at least one tag of this structure type exists, whether
                // the lookup returns null or an empty list.
                List<AdcTag> tagList = TagUtils.getStructureTagsOfType( uds.getName() );
                if( tagList != null && !tagList.isEmpty() )
                    child = true;
            }
        }

        return child;
    }
    
    public boolean isExpandable(int row) { return hasChild(row); }
    
    /**
     * Every row is treated as hierarchical. Whether it can open depends on isExpandable.
     */
    public boolean isHierarchical(int row) { return true; }

    public void destruct(){
        TagManager2 instance = TagManager2.getInstance();
        instance.removeTagListener( this );
    }

    public Object getChildValueAt( final int index )
    {
        // Read-only model for one recipe's tags. Its columns are the tag name, comment and "Edit".
        // Only the button column is editable, and it has no nested children.
        class RecipeListingSubTableModel extends DefaultTableModel implements HierarchicalTableModel
        {
            List<AdcTag> childTags = new ArrayList<>();
            RecipeListingSubTableModel(UDS uds)
            {
                // This replaces the empty list. A null result is handled by getRowCount, which
                // then reports zero rows.
                childTags = TagUtils.getStructureTagsOfType( uds.getName() );
            }

            public String getColumnName(int i){
                return Column.values()[i].getColumnHeading();
            }
            public int getRowCount(){
                return (childTags==null) ? 0 : childTags.size();
            }
            public int getColumnCount(){
                return 3;
            }
            public Class<?> getColumnClass(int i){
               return String.class;
            }
            public synchronized Object getValueAt(int nRow, int nCol)
            {
                Object val = null;

                if( nRow < getRowCount() )
                {
                    switch(nCol)
                    {
                        case 0: //  Subscript inst name
                            val = childTags.get(nRow).getTagName();
                            break;
                        case 1: //  Comment
                            val = childTags.get(nRow).getComment();
                            break;
                        case 2:
                            val = "Edit";
                        break;
                    }
                }

                return val;
            }
            public void setValueAt(Object aValue, int rowIndex, int colIndex){}

            public boolean isCellEditable(int row, int column){
                return column == 2;
            }
            public Object getChildValueAt(int i){ return null; }
            public boolean hasChild(int i){ return false; }
            public boolean isExpandable(int i){ return false; }
            public boolean isHierarchical(int i){ return true; }
        }

        // A new sub-model is built on each call, so the tag list reflects the moment the row is
        // expanded.
        return new RecipeListingSubTableModel( recipes.get(index) );
    }

    public void onOpened(TagEvent e){
        // Structure element tags are ignored. Any other tag opening or closing fires a change,
        // which reloads the recipes.
        if( !e.getTag().isStructureElement() )
            fireTableDataChanged();
    }

    public void onClosed(TagEvent e){
        if( !e.getTag().isStructureElement() )
            fireTableDataChanged();
    }


}
