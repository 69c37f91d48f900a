/*
 * Comm port contract plus LocalConfigData, which serializes one port's settings into a tagged
 * record. The record takes most fields from the port. It gets the tag key from the compiler and
 * project through the port's status item, and the connection limit from the comm module.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.compile.CompilationResult;
import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.Copyable.Configurable;
import com.renlalio.common.model.project.AdcProject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;

import unnamed.LegacyErrorLogger;

public interface AdcCommPort extends Configurable
{
	int getPortId();
	int getCommType();
	boolean isExternal();
	int getDataQueryTimeout();
	int getTransmitTimeout();
	int getTransmitDelay();
	int getPortSecurity();

	ConfigData getCommData();

	ConfigData getLocalConfigData(AdcProject project, CompilationResult compiler, AdcExternalCommModule commModule, Map<Integer, AdcIoStatusItem> statusItems);

	ConfigData getConfigData();

	class LocalConfigData extends ConfigData
	{
		private AdcProject project;
		private CompilationResult compiler;
		private AdcExternalCommModule commModule;
		private AdcCommPort commPort;
		private Map<Integer, AdcIoStatusItem> statusItems;

		protected LocalConfigData()
		{
		}

		protected LocalConfigData(AdcProject project, CompilationResult compiler, AdcExternalCommModule commModule, AdcCommPort commPort, Map<Integer, AdcIoStatusItem> statusItems)
		{
			this.project = project;
			this.compiler = compiler;
			this.commModule = commModule;
			this.commPort = commPort;
			this.statusItems = statusItems;
		}

		@Override
		public int getAddressSize()
		{
			return 0;
		}

		/**
		 * 14 counts the payload after the CP name and size short: 1+1+2+4+2+2+2 bytes. The array
		 * from getBytes is 18 bytes long.
		 */
		@Override
		public int getSize()
		{
			return (commPort==null)? 0 : 14;
		}

		@Override
		public byte[] getBytes()
		{
			// The no-argument constructor leaves commPort null, which yields an empty array to
			// match a size of 0.
			if (commPort==null)
			{
				return new byte[0];
			}
			else
			{
				// DataOutputStream writes big-endian, and write(int) keeps only the low 8 bits of
				// the port id and comm type.
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream das = new DataOutputStream(baos);

				try
				{
					das.writeBytes("CP");         // a two letter name must come first
					das.writeShort(14);	          // then a short is the size
					int portId = commPort.getPortId();
					das.write(portId);						  // byte	Plp [0] 1
					das.write(commPort.getCommType());        // byte ComType [1] 1
					das.writeShort(commPort.getDataQueryTimeout());     // short DataQueryTimeout [2] 2
					// Status items are keyed by port id; the item's reference name is resolved to
					// a tag, then to the compiler's object key, cast to int.
					AdcIoStatusItem statusItem = statusItems.get(portId);
					if (statusItem!=null)
					{
						String refName = statusItem.getRefName();
						das.writeInt((int)compiler.getObjectKey(project.findTagBySysId(refName)));
					}
					else
					{
						das.writeInt(0);                      // int TagDeviceKey [4] 4
					}
					das.writeShort(commModule.getMaxConnections(commPort));  // short MaxCon [8] 2
					das.writeShort(commPort.getTransmitDelay());        // short TranDel [10] 2
					das.writeShort(commPort.getTransmitTimeout());    // short TranTmo [12] 2

				}
				catch (IOException e)
				{
					// The bytes written before the failure are still returned.
					LegacyErrorLogger.logError(e);
				}

				return baos.toByteArray();
			}
		}
	}
}
