/*
 * Assembles the body of the find/replace window: tag, comment and instruction search tabs, all
 * built against the project open at construction, with a help button below. The panel registers
 * for controller state changes when built and must be released to unregister. Release,
 * cancelPending and State changes are forwarded to each tab child that is a SearchPanelBase. Once
 * released, the tab references are null, so later calls do nothing.
 */
package unnamed;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.LayoutFocusTraversalPolicy;

class FindReplaceTabs extends JPanel implements PropertyChangeListener
{
   private JideTabbedPane tabbedPane;
   
   private JButton helpButton;

   private SearchReplacePanel tagSearchTab;

   FindReplaceTabs()
   {
      this(null, null);
   }

   FindReplaceTabs(AdcAbstractTag tagPreset, String tagTextPreset)
   {
      // The project is read once here, and the tabs keep it until this panel is rebuilt.
      AdcProject openProject = ProjectManager.getCurrentProject();

      // Being a focus cycle root with a layout-order policy keeps Tab key traversal inside this
      // panel, in visual order.
      this.setFocusCycleRoot(true);

      LayoutFocusTraversalPolicy ftp = new LayoutFocusTraversalPolicy();
      this.setFocusTraversalPolicy(ftp);

      this.setLayout(new BorderLayout());
      
      tabbedPane = new JideTabbedPane();
      // The tab strip itself takes no focus, so traversal lands on the tab contents.
      tabbedPane.setFocusable(false);
      tabbedPane.setMinimumSize(new Dimension(290, 240));

      // Kept in a field so setTag can reach the tag tab later.
      tagSearchTab = new SearchReplacePanel(openProject, tagPreset);
      tabbedPane.addTab(ResourceLoader.getBundleString(
         "apps/uilabels/AdcSearch", "TAG_SEARCH"), tagSearchTab);

      tabbedPane.addTab(ResourceLoader.getBundleString(
      "apps/uilabels/AdcSearch", "COMMENT_SEARCH"),
      new CommentSearchPanel(openProject));
      
      tabbedPane.addTab(ResourceLoader.getBundleString(
      "apps/uilabels/AdcSearch", "INSTR_SEARCH"),
         new SearchInstructionPanel(openProject));
      
      this.add(tabbedPane, BorderLayout.CENTER);

      helpButton = new JButton(ResourceLoader.getBundleString(
         "apps/uilabels/AdcSearch", "HELP"));
      HelpManager.bindHelpButton(this, helpButton, "FIND");
      
      JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      buttonPanel.add(helpButton);
      this.add(buttonPanel, BorderLayout.SOUTH);

      // Paired with removeStateListener in release.
      PlcSessionManager.addStateListener(this);

      // The preset is applied only after all tabs exist.
      if (tagPreset != null)
      {
         tagSearchTab.applySearchTag(tagPreset, tagTextPreset);
      }
   }

   public void release()
   {
      if (this.tabbedPane != null)
      {
         for (Component nextPanel : this.tabbedPane.getComponents())
         {
            if (nextPanel instanceof SearchPanelBase)
            {
               ((SearchPanelBase) nextPanel).release();
            }
         }
      }
      this.tagSearchTab = null;

      this.tabbedPane = null;

      PlcSessionManager.removeStateListener(this);
   }

   public void setTag(AdcAbstractTag tag, String titleToHint)
   {
      // Does nothing after release, because release clears tagSearchTab.
      if (this.tagSearchTab != null)
      {
         this.tagSearchTab.applySearchTag(tag, titleToHint);
      }
   }

   public void cancelPending()
   {
      if (this.tabbedPane != null)
      {
         for (Component nextPanel : this.tabbedPane.getComponents())
         {
            if (nextPanel instanceof SearchPanelBase)
            {
               ((SearchPanelBase) nextPanel).cancelPending();
            }
         }
      }
   }

   // PRE: Online change event from the PlcSessionManager
   @Override
   public void propertyChange(PropertyChangeEvent evt)
   {
      String name = evt.getPropertyName();

      // Only the State property matters; each tab then re-evaluates its controls through
      // refreshResults.
      if (name.equals("State"))
      {
         if (this.tabbedPane != null)
         {
            // Notify all tabs of the change
            for (Component nextPanel : this.tabbedPane.getComponents())
            {
               if (nextPanel instanceof SearchPanelBase)
               {
                  ((SearchPanelBase) nextPanel).refreshResults();
               }
            }
         }
      }
   }
}
