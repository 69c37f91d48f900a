/*
 * Prepares project objects for XML. Marshalling hands collections to CollectionMapAdapter and
 * passes everything else through unchanged. Unmarshalling first unwraps a collection wrapper.
 * Then, only while the tag name dictionary has a project, it updates each operand provider and
 * marks its operands in use, recursing into collection elements. The nested legacy adapter adjusts
 * internet services from older saves before running the same steps.
 */
package com.renlalio.core.xml;

import com.renlalio.common.model.XmlDataModel;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.OperandProvider;
import com.renlalio.common.model.plc.InternetService;
import com.renlalio.common.model.system.AdcSystem;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;

import javax.xml.bind.annotation.adapters.XmlAdapter;

import unnamed.TagUtils;
import unnamed.TagDictionary;

// Unwraps collections and, while a project is loaded, updates unmarshalled
// operand objects and registers them with the tag name dictionary.

public class ProjectObjectAdapter extends XmlAdapter<Object, Object> {

	@Override
	public Object unmarshal(Object value) throws
			ClassNotFoundException, IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {
		TagDictionary dict = AdcSystem.getTagnameDictionary();

		if (value instanceof XmlDataModel.CollectionWrapper) {
			value = (Collection<?>)(new CollectionMapAdapter().unmarshal(value));
		}

		if (dict.getProject() != null) {
			if (value instanceof OperandProvider) {
				OperandProvider provider = (OperandProvider)value;
				provider.update();
				TagUtils.markOperandsInUse(provider, dict);
			} else if (value instanceof Collection<?>) {
				for (Object obj : (Collection<?>)value) {
					// The result is discarded: elements are updated in place, and the collection
					// itself is never replaced.
					unmarshal(obj);  // Recurse
				}
			}
		}

		return value;
	}

	@Override
	public Object marshal(Object value) throws
			ClassNotFoundException, IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {
		if (value instanceof Collection<?>) {
			return new CollectionMapAdapter().marshal(value);
		} else {
			return value;
		}
	}


	public static class LegacyInternetServiceAdapter extends ProjectObjectAdapter {

		// Save states up to version 3.3 get their address type reset to 0.
		@Override
		public Object unmarshal(Object value) throws
				ClassNotFoundException, IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {

			if ((value instanceof InternetService) && (AdcSystem.getVersionId().compareToMinor(new AdcVersionId(3, 3, 0, 0)) <= 0))
				((InternetService)value).setAddressType(0);

			// The reset happens before the base unmarshal, so any update or operand marking done
			// there sees address type 0.
			return super.unmarshal(value);
		}
	}
}
