/*
 * Exposes its tags as the operands of an operand provider and raises or lowers the reference count
 * of each tag they use.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.OperandProvider;
import com.renlalio.common.model.tag.AdcTag;

import java.util.List;
import java.util.Objects;

public interface UserDataProvider extends OperandProvider {

	List<AdcDataOperand> getTags();

	@Override
	default List<AdcDataOperand> getDataOperands() {
		return getTags();
	}

	/**
	 * Null operands are skipped, and each AdcTag member of each operand changes its tag's count
	 * once; decTagUseCounts must see the same tags to balance the count.
	 */
	default void incTagUseCounts() {
		getTags().stream()
			.filter(Objects::nonNull)
			.flatMap(dataOperand -> dataOperand.getMembers(AdcTag.class).stream())
			.forEach(dataOperand -> ((AdcTag) dataOperand.getTag()).incRefCount());
	}

	default void decTagUseCounts() {
		getTags().stream()
			.filter(Objects::nonNull)
			.flatMap(dataOperand -> dataOperand.getMembers(AdcTag.class).stream())
			.forEach(dataOperand -> ((AdcTag) dataOperand.getTag()).decRefCount());
	}
}
