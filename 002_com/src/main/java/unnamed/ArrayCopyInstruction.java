package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_ACPY;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.ExpandableIndexedInstruction;
import com.renlalio.common.model.tag.AdcAbstractTag;
import unnamed.CompileError.ErrorCode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.stream.Stream;

/**
 * ACPY copy. For structured arrays this block encodes the first leaf pair, and every further leaf
 * pair becomes a child ACPY under the same rung signal.
 */
public class ArrayCopyInstruction extends ArrayInstruction
{
	/*========================================================================
	 * Instance Init
	 *========================================================================*/

	/**
	 * Constructs a new instance given data.
	 * @param context For error reporting and issuing commands.
	 * @param adcInst_ACPY Instruction from which to glean data.
	 * @param rungSignal IFF instruction
	 */
	public ArrayCopyInstruction( 
		ProjectValidator context, 
		AdcInstruction adcInst_ACPY,
		Operand2 rungSignal)
	{
		super(context, "ACPY", adcInst_ACPY, rungSignal);
		
		AdcInst_ACPY acpyInst = (AdcInst_ACPY) adcInst_ACPY;

		AdcDataOperand srcArrayOp = acpyInst.getSourceArray();
		AdcDataOperand destArrayOp = acpyInst.getDestinationArray();

		// src and dest arrays exist and are of the same type
		// verify array types are identical
		AdcAbstractTag srcArrayTag = srcArrayOp == null ? null : srcArrayOp.getTag();
		AdcAbstractTag destArrayTag = destArrayOp == null ? null : destArrayOp.getTag();
		
		// Names the side without a tag. When both are missing, only the source is named.
		if (srcArrayTag == null || destArrayTag == null)
		{
			context.reportError(ErrorCode.NULL_TAG, srcArrayTag == null ? "source array" : "destination array", 1);
			return;
		}
		if (!srcArrayTag.isArrayTag()) 
		{
			context.reportError(
				ErrorCode.INVAL_TAG_TYPE, 
				srcArrayTag.getDisplayDataType(),
				srcArrayTag.getTagName());
		}
		if (!destArrayTag.isArrayTag()) 
		{
			context.reportError(
				ErrorCode.INVAL_TAG_TYPE, 
				destArrayTag.getDisplayDataType(),
				destArrayTag.getTagName());
		}
		// Reports a type mismatch with both tag names quoted.
		if (!TagUtils.isSameType(srcArrayTag, destArrayTag))
		{
			context.reportError(
				ErrorCode.MIXED_TAG_TYPES, 
				"'" + srcArrayTag.getTagName() + "' and '" + destArrayTag.getTagName() + "'");
		}

		// The source rank caps how many index tags the source start and end keep. The destination
		// start uses the destination's own rank.
		int arrayRank = srcArrayTag.getRank();

		// map the operands of the adc instruction into an array within a lambda
		BiFunction<AdcDataOperand, AdcDataOperand, AdcDataOperand[]> dataarrayer = (op1, op2) -> new AdcDataOperand[] { op1, op2 };
		// Maps operands to tags, keeping nulls, then keeps at most limit entries. For example,
		// rank 1 keeps only the column tag and drops the row.
		BiFunction<AdcDataOperand[], Integer, AdcAbstractTag[]> tagger = (operands, limit) -> 
			Stream.of(operands)
				.map(op -> op != null ? op.getTag() : (AdcAbstractTag) null)
				.limit(limit)
				.toArray(count -> new AdcAbstractTag[count]);

		// start and end indices may differ, so calculate the dimensions based off of each
		AdcAbstractTag[] srcStartIndex = tagger.apply(dataarrayer.apply(acpyInst.getSourceStartColumn(), acpyInst.getSourceStartRow()), arrayRank);
		AdcAbstractTag[] srcEndIndex = tagger.apply(dataarrayer.apply(acpyInst.getSourceEndColumn(), acpyInst.getSourceEndRow()), arrayRank);
		AdcAbstractTag[] destStartIndex = tagger.apply(dataarrayer.apply(acpyInst.getDestinationStartColumn(), acpyInst.getDestinationStartRow()), destArrayTag.getRank());
		
		// An empty leaf list means a plain array, and the original tags are kept.
		List<AdcAbstractTag> collectSrcTags = srcArrayTag.getStructureLeafTags();
		List<AdcAbstractTag> collectDestTags = destArrayTag.getStructureLeafTags();
		
		// reset the explicit array definitions to flat arrays after saving off index data
		if (!collectSrcTags.isEmpty())
		{
			srcArrayTag = collectSrcTags.get(0);
		}
		if (!collectDestTags.isEmpty())
		{
			destArrayTag = collectDestTags.get(0);
		}

		AdcDataOperand overflowOp = acpyInst.getOverFlow();
		AdcAbstractTag overflowTag = overflowOp != null ? overflowOp.getTag() : null;
		
		boolean clearSrc = acpyInst.getClearSource();
		int copyType = acpyInst.getCopyType();

		// create the instruction
		encodeCopyOperands(
			acpyInst,
			srcArrayTag, 
			destArrayTag, 
			srcStartIndex, 
			srcEndIndex, 
			destStartIndex,
			overflowTag,
			clearSrc,
			copyType);

		// handle any children, if necessary
		List<AbstractStructuredInstruction> subCopies = new ArrayList<>();
		
		// skip the first element because it's already handled above
		int tagCount = Math.min(collectSrcTags.size(), collectDestTags.size());
		// Leaf 0 was encoded above. Leaf i of the source is paired with leaf i of the destination
		// purely by position.
		for (int i = 1; i < tagCount; ++i)
		{
			AdcAbstractTag componentSrc = collectSrcTags.get(i);
			AdcAbstractTag componentDest = collectDestTags.get(i);

			subCopies.add(
				new ArrayCopyInstruction(
					getContext(),
					acpyInst, 
					rungSignal, 
					componentSrc.getRootTag(),
					componentDest.getRootTag(),
					acpyInst.getIndexTags(componentSrc, srcStartIndex, true),
					acpyInst.getIndexTags(componentSrc, srcEndIndex, false),
					acpyInst.getIndexTags(componentDest, destStartIndex, true),
					overflowTag,
					clearSrc,
					copyType));
		}
		
		// finally handle any issued children
		addChildren(subCopies);
		
		// Runs last, after every child has called getIndexTags on this instruction.
		acpyInst.cleanIndexTags();
	}
	
	/**
	 * Expanded constructor for handling structures
	 */
	public ArrayCopyInstruction(
		ProjectValidator context, 
		ExpandableIndexedInstruction structAcpy,
		Operand2 rungSignal,
		AdcAbstractTag srcFlatArrayTag,
		AdcAbstractTag destFlatArrayTag,
		AdcAbstractTag[] srcStartIndex, 
		AdcAbstractTag[] srcEndIndex, 
		AdcAbstractTag[] destStartIndex,
		AdcAbstractTag overflowTag,
		boolean clearSrc,
		int copyType)
	{
		// Builds one leaf pair. ArrayInstruction's index checks run only if structAcpy is an
		// AdcArrayInstruction.
		super(context, "ACPY", structAcpy, rungSignal);
		
		encodeCopyOperands(
			structAcpy,
			srcFlatArrayTag, 
			destFlatArrayTag, 
			srcStartIndex, 
			srcEndIndex, 
			destStartIndex,
			overflowTag,
			clearSrc,
			copyType);

	}
	
	/*========================================================================
	 *  Construction
	 *========================================================================*/

	private void encodeCopyOperands(
		ExpandableIndexedInstruction acpyInst,
		AdcAbstractTag srcFlatArrayTag,
		AdcAbstractTag destFlatArrayTag,
		AdcAbstractTag[] srcStartIndex, 
		AdcAbstractTag[] srcEndIndex, 
		AdcAbstractTag[] destStartIndex,
		AdcAbstractTag overflowTag,
		boolean clearSrc,
		int copyType)
	{
		// Slot layout: 1 is the id and 2 the rung signal. Slots 3–4 are the arrays, 5–8 the source
		// rows and columns, and 9–10 the destination row and column. Slots 11–12 are the task and
		// rung, 13 the overflow bit, 14 the clear flag and 15 the copy type.
		ProjectValidator context = getContext();
		
		
		// ACPY,					ID_NO
		addScanL256(1);
		// ACPY,					Rung precondition data
		addInputOperand(2, getSignal(), TagCategory.CAT_BOOLEAN_IN);

		
		// resolve the index tags against the flat array tags
		srcStartIndex = acpyInst.getIndexTags(srcFlatArrayTag, srcStartIndex, true);
		// Each index is resolved against the leaf tag being encoded, so a child copy gets indices
		// for its own component.
		srcEndIndex = acpyInst.getIndexTags(srcFlatArrayTag, srcEndIndex, false);
		destStartIndex = acpyInst.getIndexTags(destFlatArrayTag, destStartIndex, true);

		AdcAbstractTag rootSrcArrayTag = srcFlatArrayTag.getRootTag();
		AdcAbstractTag rootDestArrayTag = destFlatArrayTag.getRootTag();
		
		// ACPY, SRC_NAME
		addTagInput(3, rootSrcArrayTag, TagCategory.CAT_ANY_AR);
		// ACPY, DEST_NAME
		addTagOutput(4, rootDestArrayTag, TagCategory.CAT_ANY_AR);

		// Row slots are checked only for a two-dimensional source. An index array shorter than 2,
		// as from rank 1, passes a null row.
		boolean is2dArray = TagUtils.is2DArrayTag(rootSrcArrayTag);

		// ACPY, SRC_FIRST_ROW
		addTagInputChecked(5, srcStartIndex.length > 1 ? srcStartIndex[1] : null, TagCategory.CAT_NUMBER_IN, is2dArray);
		// ACPY, SRC_LAST_ROW
		addTagInputChecked(6, srcEndIndex.length > 1 ? srcEndIndex[1] : null, TagCategory.CAT_NUMBER_IN, is2dArray);
		// ACPY, SRC_FIRST_COL
		addTagInputChecked(7, srcStartIndex[0], TagCategory.CAT_NUMBER_IN, true);
		// ACPY, SRC_LAST_COL
		addTagInputChecked(8, srcEndIndex[0], TagCategory.CAT_NUMBER_IN, true);

		// Recomputed for the destination. The destination has only first-row and first-column
		// slots, with no last ones.
		is2dArray = TagUtils.is2DArrayTag(rootDestArrayTag);

		// ACPY, DEST_FIRST_ROW
		addTagInputChecked(9, destStartIndex.length > 1 ? destStartIndex[1] : null, TagCategory.CAT_NUMBER_IN, is2dArray);
		// ACPY, DEST_FIRST_COL
		addTagInputChecked(10, destStartIndex[0], TagCategory.CAT_NUMBER_IN, true);

		// ACPY, TASK_ID
		addIntValue(11, context.getTaskId());
		// ACPY, RUNG_NUM
		addIntValue(12, context.getRungNumber());
		
		// ACPY, OVERFLOW_BIT
		addTagOutputChecked(13, overflowTag, TagCategory.CAT_BOOLEAN_OUT, false);

		// ACPY, CLEAR_SOURCE_AFTER_COPY
		addIntValue(14, clearSrc ? 1 : 0);
		
		// ACPY, COPY_TYPE
		addIntValue(15, copyType);
	}
}
