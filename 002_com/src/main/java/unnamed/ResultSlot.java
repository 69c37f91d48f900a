package unnamed;

import com.renlalio.common.model.Copyable;

/**
 * Constructing a slot registers it as the compile sink of the given context, so the context must
 * not be null.
 */
public abstract class ResultSlot {
   protected ProjectValidator context = null;   // enclosing context of compilation

   public ResultSlot(ProjectValidator anEiContext) {
      context = anEiContext;
      context.setCompileSink(this);
   }

   public ProjectValidator getContext() {
      return context;
   }

   /**
    * Whether errors found at this sink are logged; the text editor's parse says no.
    */
   public boolean isReportable() {
      return true;
   }

   /**
    * Set the compiler target and the rung indices belonging to it.
    * 
    * @param aCloneable the target, e.g. an AdcRllProgram for RLL code
    * @param aRungNumber the rung indices
    */
   public abstract void setTarget(Copyable aCloneable, int... aRungNumber);

   /**
    * Get the compiler target
    */
   public abstract Copyable getTarget();

   /**
    * Get the rung indices set along with the target.
    */
   public abstract int[] getIndices();
}
