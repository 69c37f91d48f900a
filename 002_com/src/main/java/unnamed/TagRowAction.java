package unnamed;

import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.event.ActionEvent;

/** Parent to actions whose performAction() methods have a single implementation of applyToTag() that recieves user-selected tags */
public abstract class TagRowAction extends AppAction
   {

   /**
    * Holds model row indexes. They are resolved against the context table's model or, without one,
    * against TagManager2.
    */
   private int[] rowIndexes = null;
   private Object context = null;


   /** Accepts the user-selected rows */
   protected TagRowAction (String actionName, int[] indexSet)
      {
      super(actionName);
      putValue("SHORTNAME", actionName);
      rowIndexes = indexSet;
      }


   /** Accepts the user-selected rows and the table they were selected in */
   protected TagRowAction (String actionName, int[] indexSet, Object aContext)
      {
      this(actionName, indexSet);
      context = aContext;
      }


   @Override
   public void performAction (ActionEvent event)
      {
      // All tags touched by one action share one undo group. An IllegalArgumentException from
      // applyToTag cancels the group instead of ending it.
      EditManager.beginGroup();
      try
         {
         for (int idx : rowIndexes)
            {
            // instanceof is already false for null, so any other context falls back to
            // TagManager2.
            if (context != null && context instanceof StructureElementTable)
               applyToTag(((StructureElementTable) context).getTagModel3().getStructureModel().getTagAt(idx));
            else applyToTag(TagManager2.getInstance().getTagAt(idx));
            }
         EditManager.endGroup();
         }
      catch (IllegalArgumentException ile)
         {
         EditManager.cancelGroup();
         }
      }


   /** each child handles logic and actual edit differently */
   protected abstract void applyToTag (AdcTag aTag);

   }
