/*
 * Array element operand that always gets a register encoding of type 3, so write emits one word
 * even for constant indices. For a constant index it first fills that register with the computed
 * element address and the element size.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcArrayTag;

import java.util.Vector;

/**
 * A reference to an element in 1 or 2-dimensional arrays that is always encoded in a register.
 */
public class ArrayElementDirect extends ArrayElementOperand {

    public ArrayElementDirect( ProjectValidator context, AdcArrayTag param) {
        super( context, param, true, 3);
    }

    public ArrayElementDirect( ProjectValidator context, AdcArrayTag param, int taskNumber, int rungNumber) {
        super( context, param, taskNumber, rungNumber, true, 3);
    }

    @Override
    public void addReadTasks( ProjectValidator context, Operand2 output, Vector<Statement> srcList) {
        // Only a run-time index needs a lookup statement; a constant index is fully resolved in
        // write.
        if ( !isConstantIndex()) {
            srcList.add( new GetArrayStringElementOperation( context, output, this, getTaskNumber(), getRungNumber()));
        }
    }

    @Override
    public int getSize() {
        return getEncoded().getSize();
    }

    @Override
    public long getBits() {
        return getEncoded().getBits();
    }

    @Override
    public void write( HexCodeList fl) {
        if ( isConstantIndex()) {
            getEncoded().setValue( new int[] { (int) computeAddress(), getDataSize() });
        }
        // getBits reads the encoded register, so a constant index emits the values set just above.
        Integer out = new Integer( (int) getBits());
        fl.add( out);
    }
}
