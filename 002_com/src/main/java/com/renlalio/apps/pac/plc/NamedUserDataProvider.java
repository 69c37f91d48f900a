/*
 * Adds a name and an integer id to a UserDataProvider.
 */
package com.renlalio.apps.pac.plc;

import com.renlalio.common.model.plc.UserDataProvider;

public interface NamedUserDataProvider extends UserDataProvider
{
	String getName();

	int getIdNumber();
}
