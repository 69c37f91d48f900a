/*
 * Table model base shared by the array element model and the bit-of-word model. Its helper sets
 * the retentive mode of each given tag inside one undoable edit group, with a recorded undo-sync
 * status edit before the changes and a redo-sync status edit after them.
 */
package unnamed;

import com.renlalio.apps.pac.undoedits.SyncStatusEdit;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.tag.AdcTag;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public abstract class ArrayModelBase extends AbstractTableModel implements TagTableModel
   {

   /** sets the retentive mode of all the given tags as one undoable edit group */
   void setRetentiveModeUndoable(final List<AdcTag> tags, int column, Boolean newValue)
      {
      EditManager.beginGroup();
      EditManager.performAndRecord(new SyncStatusEdit.UndoSyncEdit());
      tags.forEach(newTag -> newTag.setRetentiveMode(newValue));
      EditManager.performAndRecord(new SyncStatusEdit.RedoSyncEdit());
      EditManager.endGroup();
      }
   }
