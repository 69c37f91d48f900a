/*
 * Resolves an indexed array reference either to a fixed address or to a register that is filled at
 * run time. The constructor validates the indices, binds the array itself (a scanner-bound local,
 * or an ArrayDataOperand) and, for constant indices, computes a 1-based flat index. Otherwise it
 * binds row and column operands, and addReadTasks/addWriteTasks queue the statements that resolve
 * the element. getBits, write and toString branch on whether a register encoding exists and on the
 * dynamic flag.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcLocalTag;

import java.util.Vector;

/**
 * A reference to an element in 1 or 2-dimensional arrays.
 * With constant indices the address is computed at compile time; otherwise
 * the element reference is encoded in a register and resolved at run time.
 */
public class ArrayElementOperand extends TagOperand {
    /**
     * Set only through the caller constructor. It selects GetArrayElementOperation/PutArrayElement
     * over the address lookup and keeps getBits from masking the register bits.
     */
    private boolean dynamic = false;
    private int taskNumber;
    private int rungNumber;
    private TagOperand element = null;
    /**
     * 1-based position in the flattened array; -1 means at least one index is not constant.
     */
    private int flatIndex = -1;		// used for direct addressing
    private int rowIndex, colIndex;

    private AddressOperand encoded = null;
    private TagOperand rowOperand = null;
    private TagOperand colOperand = null;

    public ArrayElementOperand( ProjectValidator context, AdcArrayTag al) {
        this(context, al, false, 0);
    }

    public ArrayElementOperand( ProjectValidator context, AdcArrayTag al, int taskNumber, int rungNumber, boolean caller) {
        // A boolean array used by a caller gets encoding type 2, any other gets 0; dynamic is
        // assigned only after this delegated constructor returns.
        this( context, al, taskNumber, rungNumber, false, caller && TagUtils.isBooleanTag( al) ? 2 : 0);
        dynamic = caller;
    }

    protected ArrayElementOperand( ProjectValidator context, AdcArrayTag al, boolean direct, int oType) {
        this(context, al, context.getTaskId(), context.getRungNumber(), direct, oType);
    }

    protected ArrayElementOperand( ProjectValidator context, AdcArrayTag al, int taskNumber, int rungNumber, boolean direct, int oType) {
        super(context, new AdcDataOperand( al));
        this.taskNumber = taskNumber;
        this.rungNumber = rungNumber;

        AdcDataOperand arrayTagRef = al.getArrayTagRef();

        AdcAbstractTag arrayTag = arrayTagRef.getData();		// perhaps an alias
        // Dimensions are read from the resolved tag, so an alias yields the target array's shape.
        arrayTag = getSystemContext().resolveTagReference( arrayTag);


        // checkIndices returns -1 for an index that is not a constant.
        int r[] = checkIndices( al, context);
        this.rowIndex = r[0];
        this.colIndex = r[1];

        // The address can be computed at compile time when both indices are constant.
        boolean flat = (rowIndex > 0 && colIndex > 0);


        // Get the operand for the element
        if ( arrayTagRef.getData() instanceof AdcLocalTag) {
            // A local array is bound by the scanner rather than wrapped in an ArrayDataOperand.
            this.element = context.getScanner().bindLocal( arrayTagRef);
        } else {
            // With constant indices the descriptor needs no register of its own (ref = false).
            this.element = new ArrayDataOperand( context, arrayTagRef, !flat);
        }


        // now compute the flattened index
        if ( flat) {
            int ncols = arrayTag.getDimension( 0);
            // Dimension 0 is used as the row length: with 5 columns, row 2 and column 3 give
            // (2-1)*5+3 = 8.
            int indx = (rowIndex-1)*ncols + (colIndex);
            flatIndex = indx;
        } else {
            AdcDataOperand rowTagRef = al.getRowTagRef();
            boolean arr1D = (rowTagRef == null);
            if ( arr1D) {
                // A 1-D array gets a constant row of 1, so emitParts and describeIndices always
                // have a row operand.
                rowTagRef = new AdcDataOperand( new AdcConstTag( 1));
            }

            this.rowOperand = context.getScanner().bindOperand(rowTagRef, 0);
            this.colOperand = context.getScanner().bindOperand(al.getColTagRef(), 0);
        }


        // encode the array ref in a register
        if ( direct || !isConstantIndex()) {
            Layout layout = (getContext().getConstRegs());
            // Created for the direct subclass or any non-constant index; a null register later
            // marks a constant-index element.
            this.encoded = new AddressOperand( layout, oType, false);
        }
    }

    /**
     * Check the indices for problems and report them.
     * @return the constant row and column indices, or -1 where not constant
     */
    public static int[] checkIndices( AdcArrayTag addr, ProjectValidator context) {
        // Each check reports its error and carries on, so one call can report several problems and
        // still return indices.
        AdcAbstractTag arrayTag = addr.getArrayTagRef().getData();
        AdcDataOperand rowTagRef = addr.getRowTagRef();
        AdcAbstractTag rowTag = (rowTagRef == null) ? null : rowTagRef.getData();

        if ( TagUtils.is1DArrayTag( arrayTag)) {
            if ( rowTag != null) {
                context.reportError( CompileError.ErrorCode.INVAL_1D_ROW, addr.getTagName());
            }
        }
        if ( TagUtils.is2DArrayTag( arrayTag)) {
            if ( rowTag == null || rowTag.getDisplayTagName().length() == 0) {
                context.reportError( CompileError.ErrorCode.NULL_2D_ROW, addr.getTagName());
            }
        }

        // A missing row counts as constant 1, so a 1-D array with a constant column still yields a
        // constant index.
        if ( rowTag == null) rowTag = new AdcConstTag( 1);		// instead of 'null'
        AdcAbstractTag colTag = null;
        AdcDataOperand colTagRef = addr.getColTagRef();
        if ( colTagRef != null) colTag = colTagRef.getData();
        if ( colTag==null || colTag.getDisplayTagName().length() == 0) {
            context.reportError( CompileError.ErrorCode.NULL_ARRAY_COL, addr.getTagName());
        }


        // Check indices are numeric.
        if ( !TagUtils.isNumericTag( rowTag)) {
            context.reportError( CompileError.ErrorCode.INVAL_INDEX_ROW, addr.getTagName());
        }
        if ( !TagUtils.isNumericTag( colTag)) {
            context.reportError( CompileError.ErrorCode.INVAL_INDEX_COL, addr.getTagName());
        }



        // Check index is not too large.
        int rowIndex = -1;
        if ( rowTag instanceof AdcConstTag) {
            int maxRowIndex = arrayTag.getDimension( 1);
            // A dimension of 0 or less is treated as 1, so only index 1 is accepted.
            if ( maxRowIndex <= 0) maxRowIndex = 1;	// assume 1-D even if not specified

            // An out-of-range index is reported but still returned; a value below 1 then makes the
            // constructor treat the index as non-constant.
            rowIndex = ((AdcConstTag) rowTag).getConstValue().intValue();
            if ( rowIndex < 1 || rowIndex > maxRowIndex) {
                context.reportError( CompileError.ErrorCode.INDEX_TOO_LARGE_ROW, addr.getTagName(), maxRowIndex);
            }
        }
        int colIndex = -1;
        if ( colTag instanceof AdcConstTag) {
            int maxColIndex = arrayTag.getDimension( 0);
            if ( maxColIndex <= 0) maxColIndex = 1;

            colIndex = ((AdcConstTag) colTag).getConstValue().intValue();
            if ( colIndex < 1 || colIndex > maxColIndex) {
                context.reportError( CompileError.ErrorCode.INDEX_TOO_LARGE_COL, addr.getTagName(), maxColIndex);
            }
        }
        return new int[] { rowIndex, colIndex };
    }


    public int getTaskNumber() {
        return taskNumber;
    }


    public int getRungNumber() {
        return rungNumber;
    }


    @Override
    public int getSystemDataType2() {
        return element.getSystemDataType2();
    }


    @Override
    public int getDataKind() {
        return element.getDataKind();
    }


    /**
     * @return true when both indices are constant and the element address is known at compile time
     */
    public boolean isConstantIndex() {
        // flatIndex is set only when both indices are at least 1, so a constant index always gives
        // a value of 1 or more.
        return flatIndex >= 0;
    }


    public AddressOperand getEncoded() {
        return encoded;
    }

    /**
     * A constant index adds no statement; otherwise a dynamic element is fetched by value and any
     * other element by address.
     */
    public void addReadTasks(ProjectValidator context, Operand2 output, Vector<Statement> srcList) {
        if ( !isConstantIndex()) {
            if ( dynamic) {
                srcList.add( new GetArrayElementOperation( context, output, this, this.taskNumber, this.rungNumber));
            } else {
                srcList.add( new GetAddrArrayElementOperation( context, output, this, this.taskNumber, this.rungNumber));
            }
        }
    }

    public void addWriteTasks(ProjectValidator context, Operand2 input, Vector<Statement> srcList) {
        // Writes are queued only for dynamic elements with a run-time index.
        if ( !isConstantIndex() && dynamic) {
            srcList.add( new PutArrayElement( context, input, this, this.taskNumber, this.rungNumber));
        }
    }


    @Override
    public int getDataSize() {
        // The element size comes from the bound array element's tag, not from this operand's own
        // tag.
        AdcAbstractTag refTag = this.element.getTag();
        return refTag.getElementSize();
    }


    /**
     * Only valid for a constant index
     */
    protected long computeAddress() {
        if ( !isConstantIndex()) {
            // The error is reported but the address is still computed from flatIndex.
            getContext().reportError( CompileError.ErrorCode.INDEX_NOT_CONST, getTagName());
        }

        long baseAddress;
        if ( element instanceof LocalTagAlias) {
            baseAddress = ((LocalTagAlias) element).getBits();
        } else {
            // For a non-local array the element is the ArrayDataOperand made in the constructor.
            baseAddress = ((ArrayDataOperand) element).getBaseAddress();
        }
        // flatIndex is 1-based: base 0x1000, flat index 8 and size 4 give 0x1000 + 7*4 = 0x101C.
        return baseAddress + ((flatIndex-1)*getDataSize());
    }

    @Override
    public long getBits() {
        // No register means a constant index without direct encoding.
        if ( encoded == null) {		// constant index
            return computeAddress();
        } else if ( !dynamic) {
            // The & binds before |: the low 28 bits are kept, bit 28 is cleared and bits 29 to 63
            // are set.
            return encoded.getBits() & 0xFFFFFFFL | 0xFFFFFFFFE0000000L;
        }
        return encoded.getBits();
    }


    /**
     * Write DataTag, ColTag, RowTag.
     * @param fl code segment
     */
    public void emitParts(HexCodeList fl) {
        // Requires a non-constant index, since the row and column operands are bound only then;
        // the order is array, column, row.
        this.element.write( fl);
        this.colOperand.write( fl);
        this.rowOperand.write( fl);
    }


    public String describeIndices() {
        StringBuffer buff = new StringBuffer();
        buff.append( this.element.toString()).append( "(");
        // Unlike emitParts this shows the row before the column, and it too needs bound index
        // operands.
        buff.append( this.rowOperand.toString()).append( "),(");
        buff.append( this.colOperand.toString()).append( ")");
        return buff.toString();
    }


    @Override
    public void write(HexCodeList fl) {
        // The bits are cut to their low 32 and added as one uncounted entry.
        Integer out = new Integer( (int) getBits());
        fl.add( out);
    }


    @Override
    public String toString() {
        if ( encoded == null) {		// constant index
            // The constant form shows the 1-based row and column indices as given.
            return element.toString() + "(" + rowIndex + "),(" + colIndex + ")";
        }
        return encoded.toString();
    }
}
