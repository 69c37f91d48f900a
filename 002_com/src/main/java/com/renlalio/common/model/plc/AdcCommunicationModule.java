/*
 * Base class for PLC communication modules, which turns a module's ports into byte images for
 * configuration and communication. CommData and CommConfigData pack each external port's data side
 * by side, followed by a tail holding one security value per port. CommConfigData also stamps the
 * config version at the front. ModuleConfigData and LocalConfigData write records through a
 * DataOutputStream, and they only do so from firmware project version 4 on. Each inner class casts
 * the enclosing module to AdcExternalCommModule and works out its size in its constructor, so
 * getBytes uses the ports that were read at construction.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.compile.CompilationResult;
import com.renlalio.common.compile.ModuleBlock;
import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.project.AdcProject;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.renlalio.data.ByteUtils;
import unnamed.LegacyErrorLogger;
import unnamed.VersionInfo2;

public abstract class AdcCommunicationModule extends AdcModule
{
	protected class CommData extends ConfigData
	{
		private ArrayList<AdcCommPort> m_commPorts = new ArrayList<AdcCommPort>();
		private ArrayList<ConfigData> m_commDatas = new ArrayList<ConfigData>();
		
		/**
		 * Width in bytes of each port's security slot in the tail. The slot is filled from the low
		 * end of the port's four-byte int security value.
		 */
		private int m_portSecurityBytes;
		
		private int m_tailDataSize;
		private int m_size;
		
		protected CommData(int portSecurityBytes)
		{
			this(-1, portSecurityBytes);
		}
		
		protected CommData(int tailDataSize, int portSecurityBytes)
		{
			AdcExternalCommModule commModule = (AdcExternalCommModule)AdcCommunicationModule.this;
			
			AdcSerialPort[] serPorts = commModule.getSerialPorts();
			// A negative tail size asks for the default of 32 bytes per serial port, so two serial
			// ports give 64 and none give 0.
			if (tailDataSize < 0)
			{
				tailDataSize = (serPorts != null) ? 32 * serPorts.length : 0;
			}
			
			m_tailDataSize = tailDataSize;
			m_portSecurityBytes = portSecurityBytes;
			
			m_size = tailDataSize;
			
			AdcCommPort[] commPorts = commModule.getCommPorts();
			if (commPorts != null)
			{
				int len = commPorts.length;
				for (int i = 0; i < len; i++)
				{
					AdcCommPort commPort = commPorts[i];
					// Only external ports are packed. The two lists stay index-aligned, so
					// getBytes can pair each port with its data.
					if (commPort.isExternal())
					{
						ConfigData cd = getPortData(commPort);
						m_size += cd.getSize();
						
						m_commPorts.add(commPort);
						m_commDatas.add(cd);
					}
				}
			}
			int count = m_commPorts.size();
			// With one or two external ports, space for the missing ones up to three is reserved
			// using the first port's data size. For example, two 20-byte ports with a 64-byte tail
			// give 64 + 40 + 20 = 124. Three or more ports reserve nothing extra.
			if ((count > 0) && (count < 3))
			{									// reserve comm data for all 3 ports
				ConfigData dataToAdd = m_commDatas.get(0);
				m_size += dataToAdd.getSize()*(3 - count);
			}			
		}
		
		protected ConfigData getPortData(AdcCommPort commPort)
		{
			return commPort.getCommData();
		}
		
		public int getTailDataSize()
		{
			return m_tailDataSize;
		}
		
		@Override
		public int getSize()
		{
			return m_size;	
		}		

		@Override
		public byte[] getBytes()
		{
			byte[] data = allocateBytes();

			int destPos = 0;
			// Port data fills the buffer from offset 0. Security values go into the tail, which
			// starts at m_size minus the tail size, with one slot per packed port in port order.
			int securityPos = m_size - m_tailDataSize;
			for (int i = 0, len = m_commPorts.size(); i < len; i++)
			{
				AdcCommPort commPort = m_commPorts.get(i);
				ConfigData cd = m_commDatas.get(i);
				int dataSize = cd.getSize();
				System.arraycopy(cd.getBytes(), 0, data, destPos, dataSize);
				
				int commPortSecurity = commPort.getPortSecurity();
				securityPos += m_portSecurityBytes;
				destPos += dataSize;
				
				byte[] securityBytes =
				{
					(byte)commPortSecurity,
					(byte)(commPortSecurity >> 8),
					(byte)(commPortSecurity >> 16),
					(byte)(commPortSecurity >> 24)
				};
				
				// Bytes are written from the slot's last position backwards, lowest byte first, so
				// the slot holds the value most significant byte first. For example, with 2-byte
				// slots, security 0x1234 in the first slot puts 0x12 at the tail start and 0x34
				// right after it.
				for (int j = 0, pos = securityPos - 1; j < m_portSecurityBytes; j++, pos--)
				{
					ByteUtils.writeByte(securityBytes[j], data, pos);
				}
			}
			return data;
		}
	}
	
	public class CommConfigData extends CommData
	{
		public CommConfigData(int tailDataSize, int portSecurityBytes)
		{
			super(tailDataSize, portSecurityBytes);
		}
		
		@Override
		protected ConfigData getPortData(AdcCommPort commPort)
		{
			// Sizes and copies each port's configuration data instead of its comm data.
			return commPort.getConfigData();
		}
		
		
		@Override
		public byte[] getBytes()
		{
			byte[] data = super.getBytes();
			
			// The version is copied over the start of the buffer, which is the beginning of the
			// first packed port's data. Without a version, the bytes stay as super built them.
			AdcVersionId cfgVerId = AdcCommunicationModule.this.getConfigVersion();
			if (cfgVerId != null)
			{
				ByteUtils.copyBytes(cfgVerId.getBytes(), data, 0);
			}
			
			return data;
		}
	}
	
	protected class ModuleConfigData extends ConfigData
	{
		private int m_size;
		private List m_portConfigs;		
		
		protected ModuleConfigData()
		{
			m_size = 0;			
			// Before firmware project version 4 the size stays 0, and getBytes then returns an
			// empty array.
			if (VersionInfo2.getFwProjVersion().compareTo(VersionInfo2.fwProjVersion4) >= 0)
			{
				// Reserves two 2-byte fields and the 4-byte config version that come before the
				// port configs.
				m_size += 2*2 + 4;
				
				m_portConfigs = new ArrayList();
				
				AdcCommPort[] commPorts = ((AdcExternalCommModule)AdcCommunicationModule.this).getCommPorts();
				if (commPorts != null)
				{
					AdcCommPort[] arrayOfAdcCommPort;
					int j = (arrayOfAdcCommPort = commPorts).length;
					for (int i = 0; i < j; i++)
					{
						AdcCommPort commPort = arrayOfAdcCommPort[i];
						ConfigData pCfg = commPort.getConfigData();
						m_size += pCfg.getSize();
						m_portConfigs.add(pCfg);
					}
				}
			}
		}
		
		@Override
		public int getAddressSize()
		{
			return 0;
		}
		
		@Override
		public int getSize()
		{
			return m_size;	
		}
		
		@Override
		public byte[] getBytes()
		{
			if (m_size == 0) return new byte[0];
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			try
			{
				AdcVersionId verId = AdcCommunicationModule.this.getConfigVersion();
				
				dos.writeBytes("");
				dos.writeShort(4);
				// A missing version is written as four zero bytes, so the record keeps the length
				// counted in the constructor.
				dos.write(verId != null ? verId.getBytes(): new byte[] {0, 0, 0, 0});
				for (Iterator it = m_portConfigs.iterator(); it.hasNext();)
				{
					ConfigData pCfg = (ConfigData)it.next();
					dos.write(pCfg.getBytes());
				}
				dos.writeBytes("");
			}
			catch (IOException e)
			{
				// An IO failure is only logged, and the bytes written so far are still returned.
				LegacyErrorLogger.logError(e);
			}
			return baos.toByteArray();
		}
	}
	
	protected class LocalConfigData extends ConfigData
	{
		private int m_size;
		private ModuleBlock m_block;
		private List m_portConfigs;
		
		protected LocalConfigData(AdcProject project, CompilationResult comp, int instance, int block, int qualifier)
		{
			m_size = 0;
			if (VersionInfo2.getFwProjVersion().compareTo(VersionInfo2.fwProjVersion4) >= 0)
			{
				// Reserves two 2-byte fields and the one-byte interface version.
				m_size += 2*2 + 1;
				
				m_block = comp.findModuleBlock(instance, block, qualifier);
				if (m_block != null)
				{
					// A found module block adds its two 2-byte fields plus a 4-byte address and a
					// 2-byte size.
					m_size += 2*2 + 6;
				}
				
				m_portConfigs = new ArrayList();
				
				AdcExternalCommModule extCommModule = (AdcExternalCommModule)AdcCommunicationModule.this;
				Map pbufminmap = AdcCommunicationModule.this.getPortIdBufferFullItemMap();
				AdcCommPort[] commPorts = extCommModule.getCommPorts();
				if (commPorts != null)
				{
					AdcCommPort[] arrayOfAdcCommPort;
					int j = (arrayOfAdcCommPort = commPorts).length;
					for (int i = 0; i < j; i++)
					{
						AdcCommPort commPort = arrayOfAdcCommPort[i];
						ConfigData pCfg = commPort.getLocalConfigData(project, comp, extCommModule, pbufminmap);
						m_size += pCfg.getSize();
						m_portConfigs.add(pCfg);
					}
				}
				// m_size is at least 5 here, so the closing 2*2 bytes are always added in this
				// branch. For example, no block and two 10-byte ports give 5 + 20 + 4 = 29.
				if (m_size > 0)
				{
					m_size += 2*2;
				}
			}
		}
		
		@Override
		public int getAddressSize()
		{
			return 0;
		}
		
		@Override
		public int getSize()
		{
			return m_size;
		}
		
		@Override
		public byte[] getBytes()
		{
			if (m_size == 0) return new byte[0];
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			try
			{
				dos.writeBytes("");
				dos.writeShort(1);
				// DataOutputStream.write(int) keeps only the low 8 bits, so only the low byte of
				// the interface version is written.
				dos.write(AdcCommunicationModule.this.getInterfaceVersion());
				if (m_block != null)
				{
					dos.writeBytes("");
					dos.writeShort(6);
					dos.writeInt(m_block.getAddress());
					dos.writeShort(m_block.getSize());
				}
				for (Iterator it = m_portConfigs.iterator(); it.hasNext();)
				{
					ConfigData cfg = (ConfigData)it.next();
					dos.write(cfg.getBytes());
				}
				if (dos.size() > 0)
				{
					dos.writeBytes("");
				}
			}
			catch (IOException e)
			{
				LegacyErrorLogger.logError(e);
			}
			return baos.toByteArray();
		}
	}
	
	public abstract Rectangle[][] getPortBounds();
	public abstract Color[][] getPortColors();
	
	@Override
	public void duplicate(AdcModule that)
	{
		super.duplicate(that);
		// The two checks are independent, so a module of both subtypes gets both copies after the
		// base copy.
		if ((this instanceof AdcSerialInterfaceModule) && (that instanceof AdcSerialInterfaceModule))
		{
			((AdcSerialInterfaceModule)this).duplicate((AdcSerialInterfaceModule)that);
		}
		if ((this instanceof AdcEnetSerInterfaceModule) && (that instanceof AdcEnetSerInterfaceModule))
		{
			((AdcEnetSerInterfaceModule)this).duplicate((AdcEnetSerInterfaceModule)that);
		}
	}

	public int getInterfaceVersion()
	{
		return 1;
	}
	
	public ConfigData getPortCommData(int portId)
	{
		if (this instanceof AdcExternalCommModule)
		{
			AdcCommPort[] commPorts = ((AdcExternalCommModule)this).getCommPorts();
			if (commPorts != null)
			{
				int len = commPorts.length;
				for (int i = 0; i < len; i++)
				{
					AdcCommPort commPort = commPorts[i];
					// Returns the comm data of the first port with this id. The result is null
					// when the module is not an external comm module, has no ports, or has no
					// match.
					if (commPort.getPortId() == portId)
					{
						return commPort.getCommData();
					}
				}
			}
		}
		return null;
	}
	
	@Override
	public ConfigData getLocalConfigData(AdcProject project, CompilationResult comp, int instance, 
			int block, int qualifier)
	{
		if (this instanceof AdcExternalCommModule)
		{
			return new LocalConfigData(project, comp, instance, block, qualifier);
		}
		return null;
	}
	
	@Override
	public int getStatusDataSize()
	{
		int maxBit = 0;
		List stsItems = getStatusItems();
		if (stsItems != null)
		{
			for (Iterator it = stsItems.iterator(); it.hasNext();)
			{
				AdcIoStatusItem stsItem = (AdcIoStatusItem)it.next();
				maxBit = Math.max(maxBit, stsItem.getBitNumber());
			}			
		}
		// Rounds the highest status bit number up to a multiple of 32: for example, 40 gives 71 /
		// 32 = 2, then 64. No items give 0.
		return ((maxBit + 31) / 32*32);
	}
	
	@Override
	public List<AdcIoStatusItem> getCommonStatusItems()
	{
		return getStatusItems();
	}
	
	public Map<Integer, AdcIoStatusItem> getPortIdBufferFullItemMap()
	{
		Map<Integer, AdcIoStatusItem> portIdStsItemMap = new HashMap<Integer, AdcIoStatusItem>();
		
		MstProvider mstProv = getStatusProvider();
		List stsItems = getStatusItems();
		// Only a CommBufferFullMst provider maps bit numbers to port ids. Otherwise the result is
		// an empty map, never null.
		if (((mstProv instanceof CommBufferFullMst)) && (stsItems != null) && (!stsItems.isEmpty()))
		{
			CommBufferFullMst bufFullMstProv = (CommBufferFullMst)mstProv;
			Map bufFullMap = bufFullMstProv.getBufferFullBitPortIdMap();
			for (Iterator it = stsItems.iterator(); it.hasNext();)
			{
				AdcIoStatusItem item = (AdcIoStatusItem)it.next();
				Integer bitNumber = Integer.valueOf(item.getBitNumber());
				if (bufFullMap.containsKey(bitNumber))
				{
					Integer portId = (Integer)bufFullMap.get(bitNumber);
					// If two status items map to the same port id, the later one in list order
					// replaces the earlier.
					portIdStsItemMap.put(portId, item);
				}
			}
		}
		return portIdStsItemMap;
	}
	
	  public AdcSerialPort createSerialPort(int uartId, byte[] data)
	  {
	    return null;
	  }
	  
	  /**
	   * Serial ports allow 1 connection, Ethernet ports 64, and any other port type 0.
	   */
	  public int getMaxConnections(AdcCommPort port)
	  {
	    if (port instanceof AdcSerialPort) {
	      return 1;
	    }
	    if (port instanceof AdcEthernetPort) {
	      return 64;
	    }
	    return 0;
	  }
	  
	  @Override
	  public Object getHelpTopic()
	  {
	    if ((this instanceof AdcSerialInterfaceModule)) {
	      return "";
	    }
	    return super.getHelpTopic();
	  }
}
