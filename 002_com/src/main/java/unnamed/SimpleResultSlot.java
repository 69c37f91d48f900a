/*
 * Stores the target and the rung index array exactly as passed to setTarget and returns them
 * unchanged; both stay null until the first call.
 */
package unnamed;

import com.renlalio.common.model.Copyable;

public class SimpleResultSlot extends ResultSlot {
   private Copyable target;
   private int[] indices;

   public SimpleResultSlot(ProjectValidator ctx) {
      super(ctx);
   }

   @Override
   public void setTarget(Copyable aCloneable, int... aRungNumber) {
      target = aCloneable;
      indices = aRungNumber;
   }

   @Override
   public int[] getIndices() {
      return indices;
   }

   @Override
   public Copyable getTarget() {
      return target;
   }

}
