package unnamed;

import com.renlalio.common.model.rll.AdcRllProgram;

public class IndexedContact extends TreeLink implements RungContainer {
    private Operand2 operand = null;
    private boolean inverted = false;

    public IndexedContact() {
    }

    /**
     * @param program
     */
    public IndexedContact( AdcRllProgram program) {
        super( program);
    }

    /**
     * Copies another IndexedContact; otherwise adopts the original as a child,
     * or its instructions when it is empty.
     * @param program
     * @param original
     */
    public IndexedContact( AdcRllProgram program, AbstractLink original) {
        super( program);

        // Copying another IndexedContact takes its operand and inverted flag; returning here keeps
        // the original from also being added as a child.
        if( original instanceof IndexedContact) {
            copyFrom( original);
            return;
        }

        // A non-empty link becomes a child; an empty one contributes only its instruction set.
        if ( !original.isEmpty()) {
            addChild( original);
        } else {
            addInstructions( original.getInstructionSet());
        }
    }

    @Override
    public void copyFrom( AbstractLink from) {
        super.copyFrom(from);
        // from must be an IndexedContact, or the cast throws ClassCastException.
        operand = ((IndexedContact) from).operand;
        inverted = ((IndexedContact) from).inverted;
    }

    /**
     * Sets the reference directly associated with the table (without indexing)
     */
    @Override
    public void setBlockRef( Operand2 barrayRef) {
        this.operand = barrayRef;
    }

    /**
     * The reference directly associated with the table (without indexing)
     */
    @Override
    public Operand2 getBlockRef() {
        return operand;
    }

    @Override
    public void setReadOnly( boolean inverted) {
        this.inverted = inverted;
    }

    @Override
    public boolean isActive() {
        return inverted;
    }
    @Override
    public VariableInstruction createRunner( ProjectValidator context, Operand2 op) {
        return new AndInstruction( context, op);
    }

    @Override
    public Object clone() {
        // The copy is made once and kept in parent, so later calls return that same object.
        if ( parent==null) {
            parent = new IndexedContact();
            parent.copyFrom( this);
        }

        return parent;
    }

}
