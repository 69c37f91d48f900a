/*
 * Action that opens a new-recipe definition dialog. It is parented to the component that fired the
 * event and modal per its flag, and any failure is written to the error log.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import com.renlalio.apps.ui.AppAction;

public class NewRecipeAction extends AppAction
{
    private static NewRecipeAction instance = null;

    /**
     * Protected, so only this package and subclasses reach the shared instance, as the toolbar
     * does.
     */
    protected static synchronized NewRecipeAction getNewRecipeAction(){
        return (instance==null) ? (instance=new NewRecipeAction()) : instance;
    }

    private NewRecipeAction() {
        super("Create New Recipe", new ImageIcon(ResourceLoader.loadImageResource("apps/images/recipes/recipes_icon_new.png")));
        enableStateTracking();
    }

    @Override
    public void performAction(ActionEvent e) {
        try {
            // The source is cast to Component, so an event from a non-component source throws here
            // and is logged.
            new StructureDefinitionDialog((Component)e.getSource(), true).setVisible(true);
        } catch (Exception ex) {
            LegacyErrorLogger.logError(ex);
        }
    }
}
