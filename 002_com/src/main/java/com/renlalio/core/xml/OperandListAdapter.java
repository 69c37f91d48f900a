package com.renlalio.core.xml;

import com.renlalio.common.model.XmlDataModel;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcRemoteTag;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagSystemId;
import com.renlalio.common.model.tag.BasicTag;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.ListIterator;

import javax.xml.bind.annotation.adapters.XmlAdapter;

import unnamed.RetentiveValueHelper;
import unnamed.TagDictionary;
import unnamed.TagUtils;

/**
 * Wrapper for collection of operands
 */
public class OperandListAdapter extends CollectionMapAdapter {

	private OperandAdapter operandAdapter = new OperandAdapter();

	public static class OperandAdapter extends XmlAdapter<AdcDataOperand, AdcDataOperand> {

		@Override
		public AdcDataOperand unmarshal(AdcDataOperand dataOp) {
			if (dataOp == null) return null;

			// Replace a remote tag with an AdcTag built from it,
			// and turn a tag stub into an AdcTag as well.
			AdcAbstractTag tag = dataOp.getData();
			Object obj = tag;

			if (tag instanceof AdcRemoteTag) {
				dataOp.setData(new AdcTag((BasicTag)tag));
			} else if (obj instanceof AdcAbstractTag) {
				AdcAbstractTag absTag = (AdcAbstractTag)obj;
				 // Make sure tag is consistent to avoid internal loops later
				if (!absTag.isValid()) return null;

				for (AdcDataOperand memberOp : absTag.getMembers(AdcAbstractTag.class)) {
					AdcAbstractTag memberTag = memberOp.getData();
					if (memberTag != tag) {
						unmarshal(memberOp);  // Recursive unwrap
					}
				}
			} else if (obj instanceof XmlDataModel.TagStub) {
				XmlDataModel.TagStub tagStub = (XmlDataModel.TagStub)obj;
				int dataType = tagStub.getType();
				dataOp.setData(new AdcTag(tagStub.getName(), dataType, new AdcTagSystemId(tagStub.getID()),
					TagUtils.createDataType(dataType, null, 15)
				));
			}

			return dataOp;
		}

		@Override
		public AdcDataOperand marshal(AdcDataOperand dataOp) {
			if (dataOp == null) return null;

			// A basic tag is written out as a remote tag built from it.
			AdcAbstractTag tag = dataOp.getData();

			if (tag instanceof BasicTag) {
				tag = new AdcRemoteTag((BasicTag)tag);
			} else if (tag instanceof AdcAbstractTag) {
				// Replace with a clone so we don't mess with runtime version of tag
				tag = (AdcAbstractTag)tag.clone();

				for (AdcDataOperand memberOp : tag.getMembers(AdcAbstractTag.class)) {
					AdcAbstractTag memberTag = memberOp.getData();
					if (memberTag != tag) {
						marshal(memberOp);  // Recursive wrap
					}
				}
			}

			dataOp.setData(tag);
			return dataOp;
		}
	}


	@Override
	public Object unmarshal(Object value) throws
			ClassNotFoundException, IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {
		@SuppressWarnings("unchecked")
		List<Object> list = (List<Object>)super.unmarshal(value);

		for (ListIterator<Object> it = list.listIterator(); it.hasNext(); ) {
			Object obj = it.next();
			if (obj instanceof AdcDataOperand) {
				if (operandAdapter.unmarshal((AdcDataOperand)obj) == null) it.set(null);  // In-place
			}
		}

		return list;
	}

	@Override
	public Object marshal(Object value) throws
			ClassNotFoundException, IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {
		return super.marshal((List<?>)RetentiveValueHelper.runDetached(() -> {
			// Proceed as we did in unmarshal(), but don't convert in place since value needs to be kept unchanged
			TagDictionary wordDict = new TagDictionary(true);
			wordDict.loadSampleWords(value);
			AdcSystem.setTagnameDictionary(wordDict);

			@SuppressWarnings("unchecked")
			List<Object> list = (List<Object>)value.getClass().getConstructor().newInstance();

			for (Object obj : (List<?>)value) {
				if (obj instanceof AdcDataOperand) {
					AdcDataOperand dataOp = (AdcDataOperand)((AdcDataOperand)obj).clone();
					obj = operandAdapter.marshal(dataOp);
				}
				list.add(obj);
			}

			return list;
		}));
	}
}
