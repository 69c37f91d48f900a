/*
 * Provides one shared desktop frame that shows a recipe table in a scroll pane and follows project
 * open and close events. An opened event puts a new table in the viewport and enables the toolbar
 * actions. A closed event disables them, lets the table clean itself up and empties the viewport.
 * The edit, copy and delete commands go through withView, which runs them only while a table is
 * shown.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.DesktopFrame;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.pac.view.ViewListener;

import java.awt.Dimension;
import java.util.function.Consumer;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JScrollPane;

public class RecipesFrame extends DesktopFrame implements ViewListener {

  private static RecipesFrame instance;
  
  private Action recipesAction;
  private JScrollPane viewScrollPane;
  
  public static synchronized RecipesFrame getInstance() {
    
    if (instance == null) {
      instance = new RecipesFrame();
    }
    return instance;
  }
  
  private RecipesFrame() {
    
    super("Recipes", "Recipes", "Recipes");
    
    // The same help action is bound to the frame's help key below.
    recipesAction = HelpManager.helpActionFor("RECIPES");
    viewScrollPane = new JScrollPane();
    
    HelpManager.installHelpKey(this, recipesAction);
    RecipeToolbar toolbar = new RecipeToolbar();
    setJMenuBar(toolbar);
    setInitMode(1);
    setFrameIcon(new ImageIcon(ResourceLoader.loadImageResource("apps/images/recipes/recipes_icon.png")));
    setDockable(true);
    setRearrangable(true);
    setHidable(true);
    setPreferredSize(new Dimension(550, 200));
    setMinimumSize(new Dimension(200, 100));
    add(viewScrollPane);
    // The toolbar starts disabled; only an opened project enables it, through setOpen.
    toolbar.setActionsEnabled(false);    
    // Registers for project events only, so viewChanged never sees other event types.
    ViewDispatcher.addListener(ProjectEvent.class, this);
  }
  
  @Override
  protected void populateContent() {
    getContentPane().add(viewScrollPane);
  }
  
  public void editSelected() {
    withView(view -> view.editSelected());
  }
  
  public void copySelected() {
    withView(view -> view.copySelected());
  }
  
  public void deleteSelected() {
    withView(view -> view.deleteSelected());
  }
  
  @Override
  public void viewChanged(ViewEvent<?> e) {
    
    // States other than OPENED and CLOSED are ignored.
    Enum action = e.getNewState();
    if (action == ProjectEvent.ProjectAction.OPENED) {
      setOpen(true);
    } else if (action == ProjectEvent.ProjectAction.CLOSED) {
      setOpen(false);
    }
  }
  
  public void setOpen(boolean open) {
    
    // A fresh table is built on each open, so nothing carries over from a previous project.
    if (open) {
      viewScrollPane.setViewportView(new RecipeTable());
    }
    
    // This has to run after the table is installed, because withView skips the consumer when the
    // viewport is empty. For the same reason, closing when no table is shown leaves the toolbar
    // untouched.
    withView(view -> ((RecipeToolbar)getJMenuBar()).setActionsEnabled(open));
    
    if (!open) {
      // The table is destructed while still in the viewport, because withView can only reach it
      // from there.
      withView(view -> view.destruct());
      viewScrollPane.setViewportView(null);
    }
    revalidate();
    repaint();
  }
  
  private void withView(Consumer<RecipeTable> consumer) {
    
    // The viewport's view is assumed to be a RecipeTable or null, since setOpen is the only method
    // here that places a view.
    RecipeTable view = ((RecipeTable)viewScrollPane.getViewport().getView());
    if (view != null) {
      consumer.accept(view);
    }
  }
}
