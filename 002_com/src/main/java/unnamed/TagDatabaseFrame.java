/*
 * One shared internal desktop frame titled Tag Database, 990 by 540 preferred, that holds a
 * ProjectViewPanel while populated: populateContent builds the panel and clearContent calls its
 * destruct before DesktopFrame clears the rest.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.DesktopFrame;
import com.renlalio.apps.ui.AppAction;

import java.awt.Dimension;

import javax.swing.ImageIcon;

public class TagDatabaseFrame
    extends DesktopFrame
{

   private static TagDatabaseFrame instance;
   private ProjectViewPanel tablePanel = null;

   public static synchronized TagDatabaseFrame getInstance()
   {
      if (instance == null)
         instance = new TagDatabaseFrame();
      return instance;
   }

   private TagDatabaseFrame()
   {
      super("Tag Database", "Tag Database", "Tags");
      setFrameIcon(new ImageIcon(ResourceLoader.loadImageResource("apps/images/tag_database.png")));
      setPreferredSize(new Dimension(990, 540));
      setMinimumSize(new Dimension(200, 100));
   }

   /**
    * Static access to the action that opens this frame.
    */
   public static AppAction getTagDatabaseAction()
   {
      return TagDatabaseAction.getInstance();
   }

   @Override
   protected void populateContent()
   {
      tablePanel = new ProjectViewPanel();
      getContentPane().add(tablePanel);
   }

   @Override
   protected void clearContent()
   {
      // The null check makes a clear before any populate, or a second clear, a no-op for the
      // panel.
      if (tablePanel != null)
      {
         tablePanel.destruct();
         tablePanel = null;
      }
      super.clearContent();
   }

}
