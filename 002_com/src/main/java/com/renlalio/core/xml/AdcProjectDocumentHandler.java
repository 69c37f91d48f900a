/*
 * Castor converter for a string field. On marshalling, it returns null when prompts are disabled,
 * and the stored value passes through unchanged when reading.
 */
package com.renlalio.core.xml;

import com.renlalio.common.model.system.AdcSystem;

import org.exolab.castor.mapping.GeneralizedFieldHandler;

/**
 * Castor specific field handler used to marshall and unmarshall string.
 */
public class AdcProjectDocumentHandler extends GeneralizedFieldHandler
{
	@Override
	public Object convertUponGet(Object o)
	{

		Object returnObject = o;

		// When prompts are enabled, the value is returned as given.
		if (!AdcSystem.isPromptEnabled())
		{
			returnObject = null;
		}

		return returnObject;

	}

	@Override
	public Object convertUponSet(Object o)
	{
		return o;
	}

	@Override
	public Class getFieldType()
	{
		return String.class;
	}
}
