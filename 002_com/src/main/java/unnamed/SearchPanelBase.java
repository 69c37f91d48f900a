/*
 * Supplies the shared skeleton for the search tabs: abstract search, replace, cancel and release
 * hooks, a helper that sets enablement and tooltip together, and the searchDone flag that
 * subclasses use to gate replace. The class listens for property changes and re-evaluates replace
 * controls whenever a SearchResultMark change arrives; refreshResults does the same for outside
 * state changes. ActionTrigger maps a numeric id to search or replace for use in key bindings.
 */
package unnamed;

import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JPanel;

public abstract class SearchPanelBase extends JPanel implements ViewListener,
   PropertyChangeListener
{
   /**
    * Command name lists available to subclasses.
    */
   protected final static String[] readWriteCommands = { "MRX", "MWX", "RX",
      "WX", "DWX", "VMW" };
   protected final static String[] allCommands = { "AIN", "AOUT", "ACLR", "CPI",
      "CPO", "CPS", "MRX", "MWX", "RX", "WX", "VMW" };
   protected final static String[] registerCommands = { "MRX", "MWX", "RX", "WX" };
   protected final static String[] ioCommands = { "AIN", "AOUT", "CPI", "CPO" };
   protected final static String[] callCommands = { "CALL" };
   protected final static String[] positionCommands = { "WHSO", "HOME", "SPOS",
      "SMOV", "VMOV" };

   protected final static String[] positionRegCommands = { "WHSO", "SPOS",
      "PLS", "PST", "REG" };

   protected final static String[] searchableCommands = { "AEN", "AREG",
      "FCO", "GEAR", "HOME", "MREG", "MSEQ", "PLS", "PST", "REG", "RTA",
      "SMOV", "SPOS", "VMOV", "WAMO", "WHSO" };

   public final static Integer levelZero = 0;

   public final static Integer levelOne = 1;

   public final static Integer levelTwo = 2;

   public final static Integer levelThree = 3;

   public final static Integer levelFour = 4;

   public final static Integer modeZero = 0;

   public final static Integer modeOne = 1;

   /**
    * Cleared when the pattern changes and set when results arrive; replace stays disabled while it
    * is false.
    */
   protected boolean searchDone = false;

   private boolean searching = false;

   public SearchPanelBase()
   {
      // Do nothing
   }
   
   protected abstract void searchFromInput(boolean showErrors);
   
   protected abstract void runSearch(String pattern);
   
   protected abstract void replaceSelected();

   protected abstract void cancelPending();
   
   protected abstract void release();

   /**
    * The default ignores the call; tabs with replace controls override it.
    */
   protected void refreshReplace(String stringValue)
   {
      // Do nothing
   }
   
   /**
    * A null message removes the tooltip. If no components are passed, nothing changes.
    */
   protected void setEnabledWithTip(boolean enable, String message,
      JComponent... panels)
   {
      for (JComponent nextPanel : panels)
      {
         nextPanel.setEnabled(enable);
         nextPanel.setToolTipText(message);
      }
   }

   protected void beginSearch()
   {
      this.searching = true;
   }

   protected void endSearch()
   {
      this.searching = false;
   }

   protected void refreshResults()
   {
      // Re-evaluate the replace controls for the current state
      this.refreshReplace(null);
   }

   @Override
   public void propertyChange(PropertyChangeEvent evt)
   {
      String name = evt.getPropertyName();

      // Only result-mark changes matter. The null argument tells refreshReplace to read its own
      // input.
      if (name.equals("SearchResultMark"))
      {
         this.refreshReplace(null);
      }
   }

   public void prepare()
   {
      // Do nothing
   }

   @Override
   public void viewChanged(ViewEvent<?> event)
   {
      // Do nothing
   }

   // Action that runs the search (1) or the replace (2) by its id
   class ActionTrigger extends AppAction implements Runnable
   {
      private int actionId = 0;

      public ActionTrigger(int id)
      {
         this.actionId = id;
      }

      @Override
      public void performAction(ActionEvent e)
      {
         // Id 1 runs a search with error dialogs and id 2 runs a replace; any other id does
         // nothing.
         switch (actionId)
         {
         case 1:
            searchFromInput(true);
            break;
         case 2:
            replaceSelected();
            break;
         }
      }

      @Override
      public void run()
      {
         // Defers to the AppAction implementation of run.
         super.run();
      }
   }
}
