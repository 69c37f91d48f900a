/*
 * Wraps a vector of data view rows as a transferable of the DATAVIEW flavor, passing the vector
 * twice to the base class.
 */
package com.renlalio.apps.pac.desktop.dataview2panel.table;

import com.renlalio.common.datatransfer.AdcTransferable;
import com.renlalio.common.datatransfer.DataFlavors;

import java.util.Vector;

public class DataViewRowTransferable extends AdcTransferable
	{

	public DataViewRowTransferable(Vector<?> aRows)
		{
		super(aRows,DataFlavors.FlavorType.DATAVIEW,aRows);
		}

	}
