/*
 * Gathers a set of leaf links and records whether that set grew beyond its first contents.
 * reportRungError points the result slot at a line of this node and reports a missing or invalid
 * loop rung. collectFunction builds a structured instruction whose trigger is the first child's
 * block reference and whose further rungs are the remaining children, in order.
 */
package unnamed;

import com.renlalio.common.model.rll.AdcRllProgram;

import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

public class LeafSetRung extends LadderNode {
   private HashSet<AbstractLink> leaves = new HashSet<AbstractLink>();
   /**
    * Turns true only when a new leaf joins a set that is already non-empty. Filling an empty set
    * through addLeaf or merge leaves it false.
    */
   private boolean changed = false;

   public LeafSetRung() {
      super();
   }

   public LeafSetRung(AdcRllProgram program, int position) {
      super(program, position);
   }

   @Override
   public void copyFrom(LadderNode src) {
      super.copyFrom(src);
      this.changed = ((LeafSetRung) src).changed;
      this.leaves = new HashSet<AbstractLink>(((LeafSetRung) src).leaves);
   }

   public void addLeaf(AbstractLink link) {
      if (link.isLeaf()) {
         // the first leaf does not count as a change
         if (leaves.isEmpty()) {
            leaves.add(link);
         } else if (!leaves.contains(link)) {
            leaves.add(link);
            changed = true;
         }
      }
   }

   public void merge(LeafSetRung other) {
      if (leaves.isEmpty()) {
         leaves.addAll(other.leaves);
      } else {
         HashSet<AbstractLink> temp = new HashSet<AbstractLink>(other.leaves);
         temp.removeAll(leaves);
         // Only leaves not yet present count. With leaves {a} and other {a, b}, temp becomes {b},
         // b is added and changed turns true; with other {a}, nothing changes.
         if (!temp.isEmpty()) {
            leaves.addAll(temp);
            changed = true;
         }
      }
   }

   public boolean any() {
      return changed;
   }

   public void reportRungError(ResultSlot results) {
      int lineno;
      if (!pendingLines.isEmpty()) {
         lineno = (int) pendingLines.toArray()[0];
         results.setTarget(program, lineno, width);
         if (instruction != null) {
            results.getContext().reportError(CompileError.ErrorCode.MISSING_RUNG);
         }
      } else if (instruction == null && children.size() > 0) {
         if (branches.size() == 0) {
            lineno = (int) lines.toArray()[0];
            results.setTarget(program, lineno, width);
            results.getContext().reportError(CompileError.ErrorCode.INVAL_LOOP_RUNG);
         }
      }
   }

   public void collectFunction(List<AbstractStructuredInstruction> code, ProjectValidator validator) {
      validator.getCompileSink().setTarget(program, position, width);
      // This is read before the instruction check, so even a node without an instruction needs a
      // first child that is a RungContainer.
      Operand2 trigger = ((RungContainer) children.get(0)).getBlockRef();
      if (instruction != null) {
         AbstractStructuredInstruction fn = (AbstractStructuredInstruction) validator.getEmitter().createWithOperand(validator, instruction, trigger);
         if (fn != null) {
            fn.addRungs(children.stream().skip(1).map(child -> ((RungContainer) child).getBlockRef()).collect(Collectors.toList()));
            code.add(fn);
         }
      }
   }
   
   @Override
   public Object clone() {
      // The copy is cached in parent, so later calls return that same object rather than a fresh
      // copy of the current state.
      if (parent == null) {
         parent = new LeafSetRung();
         parent.copyFrom(this);
      }
      return parent;
   }
}
