/*
 * Shared action that shows and activates the single TagDatabaseFrame; its name, SHORTNAME and
 * tooltip text come from the AdcActions label bundle.
 */
package unnamed;

import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class TagDatabaseAction
    extends AppAction
{

   private static TagDatabaseAction instance = null;

   public static synchronized TagDatabaseAction getInstance()
   {
      return (instance == null) ? (instance = new TagDatabaseAction()) : instance;
   }

   /**
    * Protected rather than private, so subclasses can construct their own instances; getInstance
    * still hands out one shared one.
    */
   protected TagDatabaseAction()
   {
      super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "TAGDB_MI"),
         new ImageIcon(ResourceLoader.loadImageResource("apps/images/tag_database.png")));
      // SHORTNAME takes the same TAGDB_MI text as the action name.
      putValue("SHORTNAME", ResourceLoader.getBundleString("apps/uilabels/AdcActions", "TAGDB_MI"));
      // The short description gets the menu text here, and then setShortDescription is called
      // with TAGDB_TT.
      putValue(SHORT_DESCRIPTION, ResourceLoader.getBundleString("apps/uilabels/AdcActions",
         "TAGDB_MI"));
      setShortDescription(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "TAGDB_TT"));
   }

   @Override
   public void performAction(ActionEvent actionevent)
   {
      TagDatabaseFrame.getInstance().showAndActivate();
   }

}
