/*
 * Hosts the find/replace tabs in one lazily created desktop frame, inside a scroll pane. Project
 * open and close events set viewShown and build or tear down the tabs, and showing or hiding the
 * frame does the same. As a result, a fresh FindReplaceTabs, reading the project current at that
 * moment, is created each time the frame comes back. Simple view events make the current tabs
 * flush pending input through cancelPending.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.DesktopFrame;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;

public class FindReplaceWindow extends DesktopFrame implements ViewListener
{
   /**
    * The single shared frame, created on the first request.
    */
   private static DesktopFrame instance = null;
   
   private FindReplaceTabs findPanel = null;

   private boolean viewShown = false;

   private JScrollPane scrollPane = new JScrollPane();

   private AdcAbstractTag currentTag = null;

   /**
    * Synchronized so that concurrent first calls create only one frame; showIfVisible runs on
    * every call, not only the first.
    */
   public static synchronized DesktopFrame getInstance()
   {
      if (instance == null)
      {
         instance = new FindReplaceWindow();
      }

      instance.showIfVisible();
      
      return instance;
   }

   private FindReplaceWindow()
   {
      super("Find / Replace", "Find / Replace", "Find");

      this.setFrameIcon(new ImageIcon(ResourceLoader.loadImageResource("apps/images/search.png")));
      setPreferredSize(new Dimension(930, 560));
      setMinimumSize(new Dimension(200, 100));
      this.setFocusable(false);

      getContentPane().add(scrollPane);
      
      // Both event kinds arrive through viewChanged.
      ViewDispatcher.addListener(ViewEvents.ProjectEvent.class, this);
      ViewDispatcher.addListener(ViewEvents.SimpleEvent.class, this);
   }

   @Override
   protected void clearContent()
   {
      
   }

   @Override
   protected void onShownHook()
   {
      // Tabs are built only while a project is open.
      if (viewShown)
      {
         this.showPanel();
      }
   }

   @Override
   protected void onHiddenHook()
   {
      // Hiding the frame tears the tabs down so they release their listeners.
      this.clearPanel();
   }
   
   @Override
   public void viewChanged(ViewEvent<?> evt)
   {
      if (evt instanceof ViewEvents.ProjectEvent)
      {
         Enum<?> state = evt.getNewState();

         if (evt.isStateChanged())
         {
            if (state == ViewEvents.ProjectEvent.ProjectAction.OPENED)
            {
               this.viewShown = true;

               // If the frame is hidden, the tabs are built later in onShownHook.
               if (this.isShowing())
               {
                  this.showPanel();
               }
            }
            else if (state == ViewEvents.ProjectEvent.ProjectAction.CLOSED)
            {
               this.viewShown = false;

               this.clearPanel();
            }
         }
      }
      else if (evt instanceof ViewEvents.SimpleEvent)
      {
         Component child = scrollPane.getViewport().getView();

         if (child != null && child instanceof FindReplaceTabs)
         {
            ((FindReplaceTabs) child).cancelPending();
         }
      }
   }

   public void showTag(AdcAbstractTag tag)
   {
      showTagWithText(tag, null);
   }
   
   public void showTagWithText(AdcAbstractTag tag, String titleToHint)
   {
      displayTag(tag, titleToHint);
   }
   
   private void showPanel()
   {
      // Reuses the existing tabs if there are any; otherwise builds new ones with no tag preset.
      this.findPanel = (this.findPanel == null ? new FindReplaceTabs() : this.findPanel);
      scrollPane.setViewportView(this.findPanel);
   }

   private void displayTag(AdcAbstractTag tag, String titleToHint)
   {
      // Unlike showPanel, this builds tabs even if no project-open event has arrived, and then
      // raises and activates the frame.
      if (findPanel == null)
      {
         this.findPanel = new FindReplaceTabs(tag, titleToHint);
      }
      else
      {
         this.findPanel.setTag(tag, titleToHint);
      }
      
      scrollPane.setViewportView(findPanel);

      this.showAndActivate();
   }
   
   private void clearPanel()
   {
      // Detach contents and prompt them to disconnect from the models
      Component child = scrollPane.getViewport().getView();

      // Release runs before the view is dropped, so the tabs unregister from controller state
      // changes. Nulling findPanel makes the next show build new tabs.
      if (child != null && child instanceof FindReplaceTabs)
      {
         ((FindReplaceTabs) child).release();
      }

      this.scrollPane.setViewportView(null);
      this.findPanel = null;

      this.clearLastFocused();
   }
}
