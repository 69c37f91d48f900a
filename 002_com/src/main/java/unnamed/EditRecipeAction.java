/*
 * Action that opens editing of the selected recipe through the recipes frame. The shared instance
 * is built when the class loads, so the icon loads then too. Exceptions are not caught here.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import com.renlalio.apps.ui.AppAction;

public class EditRecipeAction extends AppAction
{
    private static EditRecipeAction instance = new EditRecipeAction();

    public static synchronized EditRecipeAction getEditRecipeAction(){
        return instance;
    }

    public EditRecipeAction(){
        super("Edit Recipe", new ImageIcon(ResourceLoader.loadImageResource("apps/images/recipes/edit_icon.png")));
        enableStateTracking();
    }

    @Override
    public void performAction(ActionEvent e) {
        RecipesFrame.getInstance().editSelected();
    }
}
