/*
 * Lazily creates one Application Tools frame whose content is a ToolTreePanel, added when
 * populateContent runs. getMenuItem hands out the shared ApplicationToolsAction for menus.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.DesktopFrame;
import com.renlalio.apps.ui.AppAction;

import java.awt.Dimension;

public class AppToolsWindow extends DesktopFrame {
   private static DesktopFrame instance;

   /**
    * Synchronized, so concurrent callers share one frame. showIfVisible runs on every call,
    * including the one that creates the frame.
    */
   public static synchronized DesktopFrame getInstance() {

      if (instance == null) {
         instance = new AppToolsWindow();
      }

      instance.showIfVisible();

      return instance;
   }

   public static AppAction getMenuItem() {

      return ApplicationToolsAction.getInstance();
   }

   private AppToolsWindow() {

      super("Application Tools", "Application Tools", "Apps");

      setInitMode(4);
      setInitSide(8);
      setPreferredSize(new Dimension(170, 470));
      setMinimumSize(new Dimension(100, 100));
   }

   @Override
   protected void populateContent() {

      ToolTreePanel toolTreePanel = new ToolTreePanel();
      getContentPane().add(toolTreePanel);
   }
}
