/*
 * Tree-shaped link: addChild hands each child down to the first nested TreeLink; there, a TreeLink
 * child or one holding at most one item is merged in, and any other child is inserted at the
 * front.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.AdcRllProgram;

public class TreeLink extends AbstractLink {
	public TreeLink() {}

	public TreeLink(AdcRllProgram _Program) { super(_Program); }

	@Override
	public void copyFrom(AbstractLink _Link) { super.copyFrom(_Link); }

	@Override
	public void addChild(AbstractLink _Child) { addMerged(_Child, true); }

	// Passes _Child on to the first nested TreeLink, otherwise merges or inserts it here
	public void addMerged(AbstractLink _Child, boolean notifyParent) {
		for (AbstractLink child : children) {
			if (child instanceof TreeLink) {
				if (child != _Child)
					((TreeLink)child).addMerged(_Child, notifyParent);
				return;
			}
		}

		// Recursive merges pass notifyParent false, so grandchildren are inserted rather than
		// merged.
		if (!notifyParent || (!(_Child instanceof TreeLink) &&
				(_Child.instructions.size() + _Child.children.size()) > 1)) {
			if (!children.contains(_Child))
				children.add(0, _Child);
		} else {
			instructions.putAll(_Child.instructions);
			addInstructions(_Child.getInstructionSet());
			for (AbstractLink link : _Child.children)
				addMerged(link, false);
		}
	}

	public void putInstruction(int pc, int ii, AdcInstruction ins) {
		// The key holds pc in the high 16 bits and the column below it, e.g. pc 2, column 5 gives
		// 131077.
		instructions.put(new Integer((pc << 16) | ii), ins);
	}
}
