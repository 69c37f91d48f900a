/*
 * Default analog-output behavior for output ranges, stop mode values and a diagnostic failure
 * status, mostly reporting nothing unless overridden. MstFail ties that status to the module's
 * status item list.
 */
package com.renlalio.common.model.plc;

import java.util.List;
import java.util.Vector;

public interface AdcCommonAoModule extends CommonAnalogModule, CommonOutputModule
{
	@Override
	default int getNumAoPoints()
	{
		return getNumOutPoints();
	}

	default void setOutputRange(int i)
	{
	}

	default int getOutputRange()
	{
		return 0;
	}

	default void setOutputRanges(byte[] outputRanges)
	{
	}

	default byte[] getOutputRanges()
	{
		return null;
	}

	default int getOutputRange(int i)
	{
		return 0;
	}

	default List<String> getOutputRangeLabels()
	{
		return null;
	}

	default List<Integer> getOutputRangeValues()
	{
		return null;
	}

	default void setStopModeValue( int[] stopModeValues )
	{
	}

	default int[] getStopModeValue()
	{
		return null;
	}

	default int getStopModeValue(int i)
	{
		return 0;
	}

	default String[] getStopValueColNames()
	{
		// The html markup lets the column header break over two lines where HTML text is rendered.
		return new String[] { "<html>Stop Mode<br>Value" };
	}

	default Object getModuleDiagFailedStatus()
	{
		return null;
	}

	default void setModuleDiagFailedStatus( Object status )
	{
	}

	class MstFail extends AdcModule.MstProvider
	{
		private AdcCommonAoModule module;

		public MstFail( AdcCommonAoModule module )
		{
			this.module = module;
		}

		/**
		 * Builds a new list on each call, holding the module's diagnostic failure item, or empty
		 * when the module returns null as the default getter does.
		 */
		@Override
		public Vector<AdcIoStatusItem> getStatusItems()
		{
			Vector<AdcIoStatusItem> dStats = new Vector<>();

			AdcIoStatusItem modDiagFailStatus = (AdcIoStatusItem)module.getModuleDiagFailedStatus();

			if ( modDiagFailStatus != null )
				dStats.add( modDiagFailStatus );

			return dStats;
		}

		@Override
		protected void init()
		{
			// 25 is the status bit given to AdcIoStatusItem; with the default setter, which does
			// nothing, no item is stored and getStatusItems stays empty.
			module.setModuleDiagFailedStatus( new AdcIoStatusItem( 25 ) );
		}
	}
}
