/*
 * Builds the EtherNet/IP device list of a project from files whose names start with "EipDevice"
 * and end in ".cfg", found in the config/eipdevice folder under the project directory. If the
 * project's version id is below a fixed threshold, client messages are given ids and unique names.
 * Each device is then updated and its operands are marked as in use in the system tag dictionary.
 * The result is empty when the project has no PLC configuration or the folder cannot be listed.
 */
package unnamed;

import com.renlalio.common.model.OperandProvider;
import com.renlalio.common.model.plc.AdcEthernetIPClient;
import com.renlalio.common.model.plc.AdcEthernetIPDevice;
import com.renlalio.common.model.plc.AdcEthernetIPMessage;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.AdcSystem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Vector;

/**
 * <p>
 * Instantiates EIP devices from configuration files.
 * </p>
 */
public class EipDeviceLoader
	{
	private static final String CONFIG_DIR = File.separator + "config";
	private static final String EIP_DEVICE_DIR = CONFIG_DIR + File.separator + "eipdevice";

	/**
	 * Returns a list of EIP devices associated with given <code>project</code>.
	 *
	 * @param project the project
	 * @return list with loaded devices (empty if none)
	 */
	public Vector<AdcEthernetIPDevice> loadEipDevices(AdcProject project)
		{
		Vector<AdcEthernetIPDevice> deviceList = new Vector<>();

		AdcPlc plc = project.getPlcConfig();
		if (plc != null)
			{
			File projectDir = ProjectExportFacade.getProjectDirectory(project);
			// The project path plus the platform-separated "config" and "eipdevice" parts.
			String configFilesDir = projectDir.getPath() + EIP_DEVICE_DIR;
			File cfgDir = new File(configFilesDir);
			// listFiles returns null when the folder is missing or is not a directory. In that
			// case the list stays empty and no device is updated.
			File[] cfgFiles = cfgDir.listFiles();
			if (cfgFiles != null)
				{
				for (File cfgFile : cfgFiles)
					{
					String cfgFileName = cfgFile.getName();
					if (cfgFile.exists() && cfgFileName.startsWith("EipDevice") && cfgFileName.endsWith(".cfg"))
						{
						String deviceImagePath = cfgFile.getPath();
						AdcEthernetIPDevice device = new PlcStore().loadEthernetIpDevice(deviceImagePath);
						// Files that PlcStore cannot load return null and are skipped.
						if (device != null)
							{
							deviceList.add(device);
							}
						}
					}
				// older projects get message ids and names assigned
				if (project.getVersionId().getIntValue() < 33619968)
					{
					assignMessageIds(deviceList);
					}
				TagDictionary opDictionary = AdcSystem.getTagnameDictionary();
				// peek runs update() on each device before its operands are marked, so marking
				// sees the updated device.
				deviceList.stream().peek(dev -> dev.update()).forEach(dev -> TagUtils.markOperandsInUse((OperandProvider) dev, (Map) opDictionary));
				}
			}
		
		return deviceList;
		}
	
	/**
	 * Only client devices get ids. The shared id pool is reset for each client, so numbering
	 * restarts per client, and messages are sorted first so ids follow their natural order. Once
	 * the pool returns FULL, the remaining messages keep their existing id and name. nameList
	 * holds the names already given, which keeps names unique within one client.
	 */
	private void assignMessageIds(Vector<AdcEthernetIPDevice> devices)
		{
		ArrayList<String> nameList = new ArrayList<>();
		for(AdcEthernetIPDevice device : devices)
			{
			if(device instanceof AdcEthernetIPClient)
				{
				AdcEthernetIPClient client = (AdcEthernetIPClient)device;
				AdcEthernetIPDevice.EIPDeviceMessageId.resetAll();
				nameList.clear();
				String str = null;
				ArrayList<? extends AdcEthernetIPMessage> messageList = client.getMessages();
				if (messageList != null)
					{
					Collections.sort(messageList);
					for(AdcEthernetIPMessage message : messageList)
						{
						int nextId = AdcEthernetIPDevice.EIPDeviceMessageId.getNextAvailableId();
						if(nextId != AdcEthernetIPDevice.EIPDeviceMessageId.FULL.getIntValue())
							{
							message.setMessageId(nextId);
							if(message.getMessageType() == AdcEthernetIPMessage.MessageType.IO_MSG)
								{
								str = client.getUniqueIOMessageName(nameList, message.getMessageId(), null);
								}
							else if(message.getMessageType() == AdcEthernetIPMessage.MessageType.EXP_MSG)
								{
								str = client.getUniqueExpMessageName(nameList, message.getMessageId());
								}
							else 
								{
								// Messages that are neither IO nor explicit get a placeholder
								// name, such as "<?>3" for id 3.
								str = "<?>" + message.getMessageId();
								}
							nameList.add(str);
							message.setName(str);
							}
						}
					}
				}
			}
		}
	}
