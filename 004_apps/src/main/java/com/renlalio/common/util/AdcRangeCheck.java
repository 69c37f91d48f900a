package com.renlalio.common.util;

/**
 * An inclusive value range. The bounds keep their own Number class (Integer or Double), which
 * AdcNumberVerifier.IsInRange uses to choose integer or floating point checking.
 */
public class AdcRangeCheck {
	private final Object mMin;
	private final Object mMax;

	public AdcRangeCheck(Object min, Object max) {
		mMin = min;
		mMax = max;
	}

	public Object getMin() {
		return mMin;
	}

	public Object getMax() {
		return mMax;
	}
}
