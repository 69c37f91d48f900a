/*
 * Toolbar for the recipe definitions view. It shows new, edit, copy and delete buttons, then
 * import and export, then help, with separators between the groups, and ends with the toolbar's
 * trailing items. The buttons use the shared action instances, so enabling one here changes that
 * action wherever else it is used.
 */
package unnamed;

import java.awt.Dimension;
import java.util.stream.Stream;

import javax.swing.AbstractButton;

import com.renlalio.apps.pac.desktop.StyledToolbar;
import com.renlalio.apps.ui.ActionButton;

public class RecipeToolbar extends StyledToolbar
{
    private ActionButton newRecipeButton;
    
    public RecipeToolbar(){
        super("Debug Toolbar");
        setStretch(true);
        init();
    }
    
    private void init(){
        this.setBorderPainted(true);
        // Spacer size used for both separators.
        Dimension d = new Dimension(11, 2);

        // The new-recipe action is wrapped in an explicit button so it can have its own tooltip.
        // The others are added straight from their actions.
        newRecipeButton = new ActionButton( NewRecipeAction.getNewRecipeAction() );
        newRecipeButton.setToolTipText("Define New Recipe");
        add(newRecipeButton);

        add( EditRecipeAction.getEditRecipeAction() );
        add( CopyRecipeAction.getCopyRecipeAction() );
        add( DeleteRecipeAction.getDeleteRecipeAction() );
        this.addSeparator(d);

        add( ImportRecipeAction.getImportRecipeAction() );
        add( ExportRecipeAction.getExportRecipeAction() );
        this.addSeparator(d);
        add( new ActionButton(UdsHelpAction.getUdsHelpAction()) );
        addTrailingItems();
    }

    /**
     * Walks the toolbar's components and flips each button's action. Non-buttons, buttons without
     * an action and the help action are left as they are.
     */
    public void setActionsEnabled( boolean enable )
    {
        Stream.of(getComponents())
                .map(c -> (c instanceof AbstractButton) ? ((AbstractButton)c).getAction() : null )
                .filter(a -> a!=null && !(a instanceof UdsHelpAction))
                .forEach(a -> a.setEnabled(enable));
    }

}
