/*
 * Converts between run-time tags and their XML form. Unmarshalling takes a name from a stub, a tag
 * or any object's string and trims it. A blank name gives null. Otherwise, unless a preserving
 * stub is given, the value is swapped for the dictionary's tag of that name. Marshalling drops
 * null, plain BasicTag and deleted or untyped tags, and turns AdcTag into a stub. TagListAdapter
 * applies these steps per element around CollectionMapAdapter, and DeletedFilterAdapter maps
 * deleted operands to null in both directions.
 */
package com.renlalio.core.xml;

import com.renlalio.common.model.XmlDataModel;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.BasicTag;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.xml.bind.annotation.adapters.XmlAdapter;

import unnamed.AppLogger;

/**
 * Converts between run-time tags and their XML form (tag stubs or tag names).
 * Unmarshalling looks tags up by name in the current tag name dictionary.
 */
public class TagAdapter extends XmlAdapter<Object, Object> {

	@Override
	public Object unmarshal(Object value) {
		// Accept tag stubs, tags and plain names.
		boolean isStub = (value instanceof XmlDataModel.TagStub);
		String name = null; XmlDataModel.TagStub tagStub = null;
		if (isStub) tagStub = (XmlDataModel.TagStub)value;

		if (isStub)
			name = tagStub.getName();
		else if (value instanceof AdcAbstractTag)
			name = ((AdcAbstractTag)value).getDisplayTagName();
		else if (value != null)
			name = value.toString();

		// The trimmed name is kept for the lookup, so "  Motor1 " is looked up as "Motor1", and "
		// " returns null.
		if (name == null || (name = name.trim()).isEmpty()) {
			return null;
		}

		// Unless the stub is preserving, bind it to the tag that currently has that name.
		if (tagStub == null || !tagStub.isPreserving()) {
			Map<?, ?> dict = AdcSystem.getTagnameDictionary();
			if (dict != null) {
				// Dictionary values are cast to AdcAbstractTag. On a miss the original value
				// (stub, tag or string) is returned unchanged, and only a stub miss is logged.
				AdcAbstractTag tag = (AdcAbstractTag)dict.get(name);
				if (tag != null)
					value = tag;
				else if (isStub)
					AppLogger.logMessage(Level.WARNING, "Unmarshal: cannot find tag '"+name+"'");
			}
		}

		return value;
	}

	@Override
	public Object marshal(Object value) {
		// The exact class is compared, so subclasses of BasicTag go on to the checks below; only
		// BasicTag itself is dropped.
		if (value == null || value.getClass() == BasicTag.class) return null;

		if (!(value instanceof AdcTag)) {
			return value;
		}

		AdcTag tag = (AdcTag)value;

		if (tag.isDeleted() || tag.getDataType() == 0) {
			return null;  // Ensure invalid tags don't get persisted
		}

		// The flag is true when the tag is a subclass of AdcTag rather than AdcTag itself.
		return new XmlDataModel.TagStub(tag, tag.getClass() != AdcTag.class);
	}


	public static class TagListAdapter extends CollectionMapAdapter {

		private TagAdapter tagAdapter = new TagAdapter();

		@SuppressWarnings("unchecked")
		@Override
		public Object unmarshal(Object value) throws
				ClassNotFoundException, IllegalAccessException, InstantiationException,
				NoSuchMethodException, InvocationTargetException {
			Object list = super.unmarshal(value);

			// Builds a new collection of the same class through its public no-arg constructor;
			// reflection failures propagate. Positions are kept, and names that fail to resolve
			// stay in place as their original value or null.
			Collection<Object> newList = (Collection<Object>)list.getClass().getConstructor().newInstance();

			for (Object obj : (List<?>)list) {
				newList.add(tagAdapter.unmarshal(obj));
			}

			return newList;
		}

		@SuppressWarnings("unchecked")
		@Override
		public Object marshal(Object value) throws
				ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
			// The copy is built before super.marshal, so the caller's list is left untouched;
			// dropped tags become null entries at their original index.
			Collection<Object> newList = (Collection<Object>)value.getClass().getConstructor().newInstance();

			for (Object obj : (List<?>)value) {
				newList.add(tagAdapter.marshal(obj));
			}

			return super.marshal(newList);
		}
	}


	public static class DeletedFilterAdapter extends XmlAdapter<AdcDataOperand, AdcDataOperand> {

		// Converts between data operands that may have a deleted tag and null

		@Override
		public AdcDataOperand unmarshal(AdcDataOperand dataOp) {
			if (dataOp == null || dataOp.isDeleted()) return null;

			return dataOp;
		}

		@Override
		public AdcDataOperand marshal(AdcDataOperand dataOp) {
			if (dataOp == null || dataOp.isDeleted()) return null;

			return dataOp;
		}
	}
}
