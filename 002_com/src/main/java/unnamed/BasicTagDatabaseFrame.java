/*
 * Supplies one shared internal desktop frame titled Basic Tag Database, preferred size 990 by 540
 * and minimum 200 by 100, whose content is a ProjectViewPanel built with the true flag when
 * populateContent runs.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.DesktopFrame;

import java.awt.Dimension;

import javax.swing.ImageIcon;

public class BasicTagDatabaseFrame
    extends DesktopFrame
{

   private ProjectViewPanel tablePanel = null;
   private static BasicTagDatabaseFrame instance;

   public static synchronized BasicTagDatabaseFrame getInstance()
   {
      if (instance == null)
         instance = new BasicTagDatabaseFrame();
      return instance;
   }

   private BasicTagDatabaseFrame()
   {
      super("Basic Tag Database", "Basic Tag Database", "BTags");
      setFrameIcon(new ImageIcon(ResourceLoader.loadImageResource("apps/images/tag_database.png")));
      setPreferredSize(new Dimension(990, 540));
      setMinimumSize(new Dimension(200, 100));
   }

   /**
    * Needs populateContent to have run first, since tablePanel stays null until then.
    */
   public void applyFilter(String s)
   {
      tablePanel.showMessage(s);
   }

   @Override
   protected void populateContent()
   {
      tablePanel = new ProjectViewPanel(true);
      getContentPane().add(tablePanel);
   }
}
