package unnamed;

import com.renlalio.common.model.instruction.AdcArrayInstruction;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import unnamed.CompileError.ErrorCode;

import java.util.stream.IntStream;
import java.util.stream.Stream;

/**
 * Base for array port operations. It checks constant start and end indices against the array tag's
 * dimensions before a subclass adds its operands.
 */
public class ArrayInstruction extends PortOperation
{
	/*========================================================================
	 * Instance Init
	 *========================================================================*/

	/**
	 * Constructs a new instance given data.
	 * @param context For error reporting and issuing commands.
	 * @param cmdName Name of the command
	 * @param adcInst_ARRAY Instruction from which to glean data.
	 * @param rungSignal IFF instruction
	 */
	public ArrayInstruction( ProjectValidator context, String cmdName, AdcInstruction adcInst_ARRAY, Operand2 rungSignal )
	{
		super(context, cmdName, adcInst_ARRAY, rungSignal);

		// perform some sanity checking on array indices with a common operation.
		if (adcInst_ARRAY instanceof AdcArrayInstruction)
		{
			AdcArrayInstruction arrayInst = (AdcArrayInstruction) adcInst_ARRAY;
			
			// convert relevant indexing into generic 2-dimensional arrays for handling 
			// a common case in a single processing method
			AdcDataOperand[] srcDestArrays = 
				{
					arrayInst.getSourceArray(),
					arrayInst.getDestinationArray()
				};
			// Indexed as [operand][dimension][start or end]. Operand 0 is the source and 1 the
			// destination. Dimension 0 is columns and 1 is rows, matching indexErrors and
			// badIndexArrayStrings.
			AdcDataOperand[][][] indexArrays =
				{
					// Source
					{ 
						{ arrayInst.getSourceStartColumn(), arrayInst.getSourceEndColumn() },
						{ arrayInst.getSourceStartRow(), arrayInst.getSourceEndRow() }
					},
					// Destination
					{
						{ arrayInst.getDestinationStartColumn(), arrayInst.getDestinationEndColumn() },
						{ arrayInst.getDestinationStartRow(), arrayInst.getDestinationEndRow() }
					}
				};

			ErrorCode[] indexErrors = { ErrorCode.INDEX_TOO_LARGE_COL, ErrorCode.INDEX_TOO_LARGE_ROW };
			String[] badIndexArrayStrings = { "column", "row" };

			// A missing source or destination array is skipped. Only the dimensions the tag
			// reports are checked, so a one-dimensional tag checks columns only.
			IntStream.range(0, 2).filter(i -> srcDestArrays[i] != null).forEach(arrayOperandIndex ->
			{
				// acquire array dimensions from the tag
				int[] dimensions = srcDestArrays[arrayOperandIndex].getTag().getDimensions();

				IntStream.range(0, dimensions.length).forEach(dimensionIndex -> 
				{
					checkIndexRange(
						srcDestArrays[arrayOperandIndex],
						dimensions[dimensionIndex],
						indexArrays[arrayOperandIndex][dimensionIndex][0],
						indexArrays[arrayOperandIndex][dimensionIndex][1],
						indexErrors[dimensionIndex],
						badIndexArrayStrings[dimensionIndex]);
				});
			});
		}
	}
	
	/**
	 * Checks an index value against its range.
	 * @param arrayInstOperand Array operand 
	 * @param range Size of the indexed dimension
	 * @param start Start index operand
	 * @param end End index operand
	 * @param errorCode Error reported for an out-of-range index
	 * @param indexTypeString Dimension name reported for a reversed range
	 */
	private void checkIndexRange( AdcDataOperand arrayInstOperand, int range, AdcDataOperand start, AdcDataOperand end, ErrorCode errorCode, String indexTypeString ) 
	{
		// A one-element array lets the filter lambda store the constant it reads, since captured
		// locals must be effectively final. Valid constants run from 1 to range, so with range 10
		// both 0 and 11 are reported. Each bad index is reported separately.
		final int[] data = new int[1];
		// data type 9 marks a constant operand
		Stream.of(start, end)
			.filter(val -> val != null && val.getDataType() == 9)
			.filter(val -> (data[0] = val.getConstantData()) < 1 || data[0] > range)
			.forEach(val -> getContext().reportError(
				errorCode, val.getTagNameData() + " for " + arrayInstOperand.getTagNameData(), range));
		
		// constants should only run in one direction
		if (start != null && end != null && start.getDataType() == 9 &&
			end.getDataType() == 9 && end.getConstantData() < start.getConstantData())
		{
			// For example, start 5 with end 3 is reported once for that dimension. Operands that
			// are not constants are never compared.
			getContext().reportError(ErrorCode.INVAL_START_END_INDEX, indexTypeString);
		}
	}
}
