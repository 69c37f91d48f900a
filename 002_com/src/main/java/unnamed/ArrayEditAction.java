package unnamed;

import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArray;
import com.renlalio.common.model.tag.AdcDataType;

import java.awt.event.ActionEvent;

/**
 * This AppAction edits either the selected elements or the whole initial value
 * of an array tag, inside one undoable edit group.
 */
public class ArrayEditAction extends AppAction
   {

   /**
    * Either rowIndexes is set or wholeArray is true, depending on which constructor ran.
    */
   private AdcAbstractTag tag = null;
   private int[] rowIndexes = null;
   private boolean wholeArray = false;

   /** Accepts an array tag and user-selected array rows */
   protected ArrayEditAction (String actionName, AdcAbstractTag aTag, int[] indexSet)
      {
      super(actionName);
      putValue("SHORTNAME", actionName);
      // The array check only runs when assertions are enabled.
      assert aTag.isArrayTag();
      tag = aTag;
      rowIndexes = indexSet;
      }


   /** Accepts an array tag whole operation is assumed */
   protected ArrayEditAction (String actionName, AdcAbstractTag aTag)
      {
      super(actionName);
      putValue("SHORTNAME", actionName);
      assert aTag.isArrayTag();
      tag = aTag;
      wholeArray = true;
      }


   @Override
   public void performAction (ActionEvent event)
      {
      // All edits from one action form a single undo group.
      EditManager.beginGroup();
      try
         {
         if (wholeArray)
            {
            attemptEdit((AdcArray)tag.getInitValue());
            }
         else if (rowIndexes != null)
            {
            AdcDataType topValue;
            for (int idx : rowIndexes)
               {
               // The initial value is read again for each row. Rows are skipped while it is null
               // or not an AdcArray.
               topValue = tag.getInitValue();
               if (topValue != null && topValue instanceof AdcArray)
                  {
                  attemptEdit(((AdcArray) topValue).getElementAtRow(idx));
                  }
               }
            }
         // Reached only when every edit went through. A runtime exception from any edit
         // cancels the whole group instead.
         EditManager.endGroup();
         }
      catch (IllegalArgumentException ile)
         {
         EditManager.cancelGroup();
         }
      catch (RuntimeException re)
         {
         EditManager.cancelGroup();
         throw re;
         }
      }


   /** each child handles logic and actual edit differently */
   protected void attemptEdit (AdcDataType element)
      {
      // Subclasses override the overload that matches the constructor they use. These defaults
      // only print.
      System.out.println(AppLogger.getCallerTrace() + " attempting to edit " + element.toString());
      }


   protected void attemptEdit (AdcArray container)
      {
      System.out.println(AppLogger.getCallerTrace() + " attempting to edit " + container.toString());
      }

   }
