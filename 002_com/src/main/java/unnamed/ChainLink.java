package unnamed;

import com.renlalio.common.model.rll.AdcRllProgram;

public class ChainLink extends AbstractLink {
    private boolean collapsed = false;

    public ChainLink() { }

    public ChainLink(AdcRllProgram _Program) {
        super(_Program);
    }

    @Override
    public void copyFrom(AbstractLink _Link) {
        super.copyFrom(_Link);
        // The source must be a ChainLink, or this cast throws.
        this.collapsed = ((ChainLink)_Link).collapsed;
    }

    @Override
    public void addChild(AbstractLink _Child) {
        // Once collapsed, the map and child list stay empty and later children only add to the
        // instruction set.
        if (collapsed) {
            //If collapsed already, only gather the instructions.
            gatherInstructions(_Child);
        } else if (_Child.isEmpty()) {
            //Collapse: gather all instructions and drop the contents
            gatherInstructions(this);
            gatherInstructions(_Child);
            // This runs after this link's own contents are gathered; clearing first would drop
            // them from the set.
            instructions.clear();
            children.clear();
            collapsed = true;
        } else if (_Child instanceof ChainLink ||
                (_Child.instructions.size() + _Child.children.size()) <= 1) {
            //If child is either another row or only has a single item,
            //take over its payload instead of nesting it
            instructions.putAll(_Child.instructions);
            addInstructions(_Child.getInstructionSet());
            // The child's children are appended directly, so no nesting occurs; equal keys take
            // the child's instruction.
            addChildren(_Child.children);
        } else {
            //Otherwise, add _Child under me.
            super.addChild(_Child);
        }

    }
}
