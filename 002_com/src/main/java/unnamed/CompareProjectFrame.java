/*
 * Shows one shared internal frame that hosts the project comparison panel and keeps the panel's
 * inputs in step with project events. getInstance creates the frame on its first call and calls
 * showIfVisible on every call. The constructor registers a listener that maps OPENED, CLOSED and
 * SAVED to different updateInputs flag sets, and populateContent places the panel.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.DesktopFrame;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent.ProjectAction;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.common.model.project.AdcProject;

import java.awt.Dimension;

import javax.swing.ImageIcon;

/**
 * CompareProjectFrame provides a means for comparing projects.
 */
public class CompareProjectFrame extends DesktopFrame {

   private static DesktopFrame instance;
   private ProjectComparePanel comparePanel;

   /**
    * Synchronized so that concurrent first calls cannot build two frames, which would also
    * register two project listeners.
    */
   public static synchronized DesktopFrame getInstance() {
      if (instance == null) {
         instance = new CompareProjectFrame();
      }
      instance.showIfVisible();
      return instance;
   }

   private CompareProjectFrame() {
      super("Compare Project");
      setFrameIcon(new ImageIcon(ResourceLoader.loadImageResource("apps/images/tag_database.png")));
      setPreferredSize(new Dimension(990, 540));
      setMinimumSize(new Dimension(400, 400));
      comparePanel = new ProjectComparePanel();

      ViewDispatcher.addListener(ProjectEvent.class, new ViewListener() {
         @Override
         public void viewChanged(ViewEvent<?> event) {
            // Any other action falls through all three branches and leaves the panel unchanged. On
            // OPENED, the second flag follows whether the opened project is savable.
            ProjectAction action = (ProjectAction) event.getNewState();
            if (action == ProjectAction.OPENED) {
               AdcProject project = (AdcProject) event.getPayload();
               comparePanel.updateInputs(false, project.isSavable(), true);
            } else if (action == ProjectAction.CLOSED) {
               comparePanel.updateInputs(true, false, true);
            } else if (action == ProjectAction.SAVED) {
               comparePanel.updateInputs(false, true, false);
            }
         }
      });
   }

   /**
    * Gets the menu action associated with this frame.
    *
    * @return action for the menu item of this view.
    */
   public static AppAction getMenuAction() {
      return CompareProjectAction.getInstance();
   }

   @Override
   protected void populateContent() {
      getContentPane().add(comparePanel);
   }
}
