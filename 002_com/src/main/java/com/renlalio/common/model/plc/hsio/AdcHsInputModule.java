/*
 * Specialises the high-speed module contract for the input module through default methods. It
 * fixes the point and register counts, builds the option and channel setups that match this
 * module, and routes the generic setters to the input-typed setters that implementations supply. A
 * mismatched argument type passes through the generic setters without any effect.
 */
package com.renlalio.common.model.plc.hsio;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.List;

import unnamed.TagDictionary;

public interface AdcHsInputModule extends AdcHsFunctionDefine.HsInputIdentifiable, AdcHsModule {
	/**
	 * @param modOption
	 */
	public void setModOption(AdcHsInputModuleOption modOption);

	@Override
	public AdcHsInputModuleOption getModOption();

	/**
	 * @param ch1Setup
	 */
	public void setCh1Setup(AdcHsInputChannelSetup ch1Setup);

	@Override
	public AdcHsInputChannelSetup getCh1Setup();

	/**
	 * @param ch2Setup
	 */
	public void setCh2Setup(AdcHsInputChannelSetup ch2Setup);

	@Override
	public AdcHsInputChannelSetup getCh2Setup();

	/**
	 * Fixed sizes for this module type: 8 input points, 4 output points, 16 registers, and output
	 * offset 0.
	 */
	@Override
	public default int getHsType() {
		return 1;
	}
	
	@Override
	public default int getNumberInputPoints() {
		return 8;
	}

	@Override
	public default int getNumberOutputPoints() {
		return 4;
	}

	@Override
	public default int getNumberRegisters() {
		return 16;
	}

	@Override
	public default int getOutputOffset() {
		return 0;
	}

	@Override
	public default List<? extends AdcAbstractTag> getTags(TagDictionary tagDictionary) {
		// Picks AdcHsModule's default implementation explicitly instead of defining new tag logic.
		return AdcHsModule.super.getTags(tagDictionary);
	}

	@Override
	public default AdcHsModuleOption createModuleOption() {
		return new AdcHsInputModuleOption();
	}

	@Override
	public default AdcHsChannelSetup createChannel1Setup() {
		// Each factory returns a new object, and the two channels differ only by their names,
		// CHAN-1 and CHAN-2.
		return new AdcHsInputChannelSetup("CHAN-1");
	}

	@Override
	public default AdcHsChannelSetup createChannel2Setup() {
		return new AdcHsInputChannelSetup("CHAN-2");
	}

	@Override
	public default void setModOption(AdcHsModuleOption modOption) {
		// Arguments of another option type, including null, are silently ignored; the matching
		// type is passed on to the typed setter.
		if (modOption instanceof AdcHsInputModuleOption)
			setModOption((AdcHsInputModuleOption) modOption);
	}

	@Override
	public default void setCh1Setup(AdcHsChannelSetup ch1Setup) {
		// Channel setups that are not input setups are ignored, so a module never holds an output
		// channel setup.
		if (ch1Setup instanceof AdcHsInputChannelSetup)
			setCh1Setup((AdcHsInputChannelSetup) ch1Setup);
	}

	@Override
	public default void setCh2Setup(AdcHsChannelSetup ch2Setup) {
		if (ch2Setup instanceof AdcHsInputChannelSetup)
			setCh2Setup((AdcHsInputChannelSetup) ch2Setup);
	}

	@Override
	public default boolean isCompatible(Copyable.IdentifiablePart part) {
		// Compatibility goes by interface type, so any implementation of AdcHsInputModule matches.
		return part instanceof AdcHsInputModule;
	}
}
