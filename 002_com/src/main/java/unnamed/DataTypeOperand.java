/*
 * Builds a 4-byte type word by ORing per-operand type values in at bit offsets. A non-fixed word
 * is emitted through a ConstantOperand; a fixed one emits the address assigned by assignAddress
 * instead. The constructor creates the constant at once when no subtask is current, and otherwise
 * registers the word as a symbol of the current subtask entry, leaving the constant to
 * finalizeConstant.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.HashMap;
import java.util.Map;

/**
 * A 4-byte data type word, either a constant or a fixed address.
 */
public class DataTypeOperand extends Operand2 implements SizedElement {
    private ProjectValidator context;
    private Map<Integer, String> typeMap;
    private boolean fixed = false;

    private int typeBits;
    private ConstantOperand constant = null;
    private long address;

    public DataTypeOperand( ProjectValidator context, int typeBits, Map<Integer, String> typeMap) {
        this.context = context;
        this.typeBits = typeBits;
        this.typeMap = (typeMap == null) ? new HashMap<Integer, String>() : typeMap;

        SubtaskManager registerPool = context.getRegisterPool();
        if ( registerPool.getCurrentSubtask() == null) {
            finalizeConstant();
        } else {
            registerPool.getCurrentSubtaskEntry().addSymbol( this);
        }
    }

    protected void orBits( int bits, int offset) {
        // With typeBits 0, bits 2 at offset 8 give 0x200; an existing constant is updated so the
        // word emitted later reflects it.
        typeBits |= (bits<<offset);
        if ( constant != null) {
            constant.setConstValue( typeBits);
        }
    }

    public void applyType( Operand2 operand, int offset) {
        int value = resolveType( operand, offset);
        orBits( value, offset);
    }

    private int resolveType( Operand2 operand, int index) {
        // typeMap is keyed by offset; with no entry the operand's data kind is used, otherwise the
        // Statement method named by the entry must return an Integer.
        String suffix = typeMap.get( index);
        if ( suffix == null) {
            return operand.getDataKind();
        } else {
            // Invoke the statement method named by the suffix
            Object retval;
            try {
                retval = Statement.invokeByName( context, suffix, operand, null);
                return ((Integer) retval).intValue();
            } catch ( CompileError err) {
                Operand2 tagRef;
                tagRef = operand;
                AdcAbstractTag tagNode = tagRef.getTag();
                // The error names the operand's tag, and the offset then contributes 0.
                this.context.reportError( CompileError.ErrorCode.GET_TYPE_ERR, tagNode.getTagName());
                return 0;
            }
        }
    }



    public void setFixed( boolean fixed) {
        this.fixed = fixed;
    }



    @Override
    public int getDataKind() {
        return 0;
    }


    public void finalizeConstant() {
        // A fixed word never gets a constant, so getAddress, write and toString of a non-fixed
        // word need this call first.
        if ( !fixed) {
            this.constant = new ConstantOperand( context, this.typeBits);
        }
    }


    @Override
    public long assignAddress( long address) {
        this.address = address;
        // Reserves exactly 4 bytes: address 0x100 returns 0x104.
        return address + 4L;
    }


    @Override
    public String getName() {
        return "data_type";
    }

    @Override
    public int getSize() {
        return 4;
    }

    @Override
    public long getAddress() {
        // A non-fixed word reports its constant's register bits instead of a memory address.
        return fixed ? address : constant.getBits();
    }


    @Override
    public void write( HexCodeList fl) {
        if ( fixed) {
            // Write the assigned 4-byte address
            fl.addCounted( new Integer( (int) this.address));
        } else {
            this.constant.write( fl);
        }
    }


    @Override
    public String toString() {
        if ( fixed) {
            return "0x" + Integer.toHexString( (int) address).toUpperCase();
        } else {
            return constant.toString();
        }
    }
}
