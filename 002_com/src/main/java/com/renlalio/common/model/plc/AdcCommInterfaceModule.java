/*
 * Comm interface module contract with serial ports per page, plus MstCommInterface, which builds
 * and labels the module's status items. Its init turns nine status bits into AdcIoStatusItem
 * objects stored on the module, and getStatusItems reads them back from it.
 */
package com.renlalio.common.model.plc;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public interface AdcCommInterfaceModule extends AdcConfigInterfaceModule, AdcExternalCommModule
{
	int getSerialPortsPerPage();

	class MstCommInterface extends AdcModule.MstProvider implements AdcModule.CommBufferFullMst
	{
		/**
		 * Each run of three serves one port, matching the heartbeat, buffer-full and ready labels
		 * below.
		 */
		public static final int[]  statusBits =
				{   // Comm port status bits
				33, 34, 35,
				65, 66, 67,
				97, 98, 99
				};

		private AdcCommInterfaceModule commInterface;
		private static HashMap<Integer, String> statusBitLabels = new HashMap<Integer, String>()
				{
					{
						put( 33, "RS232 Heartbeat Timeout Bit" );
						put( 34, "RS232 Port Buffer Full Bit (95% Full)" );
						put( 35, "RS232 Port Ready Bit" );

						put( 65, "RS485 Heartbeat Timeout Bit" );
						put( 66, "RS485 Port Buffer Full Bit (95% Full)" );
						put( 67, "RS485 Port Ready Bit" );

						put( 97, "Ethernet Heartbeat Timeout Bit" );
						put( 98, "Ethernet Port Buffer Full Bit (95% Full)" );
						put( 99, "Ethernet Port Ready Bit" );
					}
				};
		public MstCommInterface( AdcCommInterfaceModule commInter )
		{
			commInterface = commInter;
		}

		@Override
		protected void init()
		{
			Vector<AdcIoStatusItem> list = new Vector();

			for ( int b : statusBits )
			{
				list.add( new AdcIoStatusItem( b ) );
			}

			commInterface.setStatusItems( list );
		}

		@Override
		public Vector<AdcIoStatusItem> getStatusItems()
		{
			return commInterface.getStatusItems();
		}

		@Override
		public String getStatusBitLabel( int statusBit )
		{
			// Null for any bit outside the nine labeled ones.
			return statusBitLabels.get( statusBit );
		}

		@Override
		public Map<Integer, Integer> getBufferFullBitPortIdMap()
		{
			// A new map on each call, pairing each port's buffer-full bit with its port id: 34 to
			// 1, 66 to 2, 98 to 3.
			Map<Integer, Integer> map = new HashMap<>();

			map.put( 34, 1 );
			map.put( 66, 2 );
			map.put( 98, 3 );

			return map;
		}
	}
}
