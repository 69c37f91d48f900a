/*
 * Defines one shared action labelled "Recipes", with the recipes icon, that shows and activates
 * the single recipes frame when it fires.
 */
package unnamed;

import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class RecipesAction extends AppAction {

  private static RecipesAction instance = null;
  public static synchronized RecipesAction getInstance() {
    // The first call creates the instance and later calls return it; synchronized, so two threads
    // making the first call at once still share one object.
    return instance == null ? (instance = new RecipesAction()) : instance;
  }
  
  private RecipesAction() {
    super("Recipes", 
          new ImageIcon(ResourceLoader.loadImageResource("apps/images/recipes/recipes_icon.png")));
    putValue("SHORTNAME", "Recipes");
    putValue(SHORT_DESCRIPTION, "Recipes");
  }
  
  @Override
  public void performAction(ActionEvent e) {
    RecipesFrame.getInstance().showAndActivate();
  }
}
