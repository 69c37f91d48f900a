/*
 * Reads a serial port's configuration from a communication module. It starts a PortConfigRequest2
 * on its own thread and blocks until that request calls setResponse and then signalReply. The
 * fetching thread and the reply meet on a private lock and the replyPending flag, and the flag is
 * set back to true after each wait so the next fetch blocks again. The nested validator checks
 * Ethernet IP, gateway and DNS settings. When the Modbus flag is set it instead compares the
 * settings against addresses read from the live device.
 */
package unnamed;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.ui.BusyIndicator;
import com.renlalio.comm.data.AdcProjectLink2;
import com.renlalio.comm.data.CommandResult;
import com.renlalio.comm.data.ModuleAddress;
import com.renlalio.common.model.plc.AdcCommunicationModule;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.data.IpAddressUtils;

import java.awt.Component;
import java.awt.Window;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class PortConfigFetcher
{
	public static class EthernetPortValidator
	{
		public EthernetPortValidator(Integer ipMode, String ipAddress, String subnetMask, String defaultGateway,
				Integer dnsAddrMode, String prefDnsIpAddress, String altDnsIpAddress, Boolean modbusEnabled, Component p)
		{
			this.ipMode = ipMode;
			this.ipAddress = ipAddress;
			this.subnetMask = subnetMask;
			this.defaultGateway = defaultGateway;
			this.dnsMode = dnsAddrMode;
			this.prefDnsAddress = prefDnsIpAddress;
			this.altDnsAddress = altDnsIpAddress;
			this.modbusEnabled = modbusEnabled;
			this.parentComponent = p;
		}
		
		public EthernetPortValidator(AdcEthernetPort port)
		{
			// External ports get a null Modbus flag, which sends validation down the DNS branch
			// instead of the online comparison.
			this(	port.getIpMode(),
					port.getIpAddress(),
					port.getSubnetMask(),
					port.getDefaultGateway(),
					port.getDnsMode(),
					port.getDnsPrefIpAddress(),
					port.getDnsAltIpAddress(),
					port.isExternal() ? null : port.isOpen(),
					null);
		}
		
		public boolean validateIpSettings(Boolean prevOnlineModbusEnable, 
				int prevModuleIpMode, String currentIP, String currentMask)
		{
			// A Modbus flag that is explicitly false skips every check.
			if(this.modbusEnabled != null && this.modbusEnabled == false)
			{
				return true;
			}
			
			// This is true only when this port has no Modbus flag and the online state passed in
			// is explicitly false. It is handed to the IP, mask and DNS checks.
			boolean priorModbusEnabled = (modbusEnabled == null &&
					prevOnlineModbusEnable != null &&
					prevOnlineModbusEnable == false);
			
			// In IP mode 2 the address, mask and gateway are checked first, and any failure
			// returns false.
			if (ipMode == 2)
			{
				if(! IpAddressUtils.validateIpAndMask(this.parentComponent, this.ipAddress, this.subnetMask, priorModbusEnabled) ||
						!IpAddressUtils.validateGateway(this.parentComponent, this.defaultGateway))
				{
					return false;
				}
			}
			if (modbusEnabled == null)
			{
				boolean isPrefDnsNull = IpAddressUtils.isUnsetIp(this.prefDnsAddress);
				boolean isAltDnsNull = IpAddressUtils.isUnsetIp(this.altDnsAddress);
				// DNS is checked only when the IP mode is not 0 and the DNS mode is 2. Example:
				// mode 1 with both DNS addresses unset fails on the missing preferred address,
				// while mode 2 with both unset passes.
				if (ipMode != 0 &&
						dnsMode != null &&
						dnsMode.equals(2))
				{
					if (isPrefDnsNull && (! isAltDnsNull || ipMode == 1))
					{
						String error = "The preferred DNS address must be specified.";
						// With no parent component there is nowhere to show a dialog, so the error
						// is thrown instead of false being returned.
						if(this.parentComponent != null)
						{
							JOptionPane.showMessageDialog(this.parentComponent, error, "Error", JOptionPane.ERROR_MESSAGE);
							return false;
						}
						else
						{
							throw new IllegalArgumentException(error);
						}
					}
					else if (! isPrefDnsNull && 
							!IpAddressUtils.validateDnsAddress(this.parentComponent, this.prefDnsAddress,
										priorModbusEnabled))
					{
						return false;
					}
					else if (! isAltDnsNull && 
							!IpAddressUtils.validateDnsAddress(this.parentComponent, this.altDnsAddress,
										priorModbusEnabled))
					{
						return false;
					}
				}
			}
			else
			{
				//------------------------------------------------
				//-  Validate against online data
				//------------------------------------------------
				AdcProjectLink2 pe = null;
				AdcProjectLink prevLink = PlcSessionManager.getActiveCommLink();
				// The device is scanned only when a session link exists and either the new or the
				// previous IP mode is 0. The first link found is used.
				if(prevLink != null && (ipMode == 0 || prevModuleIpMode == 0))
				{
					BusyIndicator bi = BusyIndicator.showBusy((parentComponent == null) ? null : (Window) SwingUtilities.getRoot(parentComponent), "Retrieving IP Info");
					List<AdcProjectLink2> links = HmiDiscovery.getInstance5().scanDevices(prevLink, true, prevLink.isUsb(), null);
					pe = links.isEmpty() ? null : links.get(0);
					BusyIndicator.releaseBusy(bi);
				}
				String priorIpAddress = this.ipAddress;
				String priorSubnetMask = this.subnetMask;
				if(pe != null)
				{
					AdcProjectLink2.EthernetPort extEndpoint = null;
					// For IP mode 0, the prior address and mask come from extended port 2 of the
					// scanned device, or become null if it has none.
					if(ipMode == 0)
					{
						extEndpoint = pe.getExtendedEthernetPort(2);
						priorIpAddress = extEndpoint == null ? null : extEndpoint.getIpAddress();
						priorSubnetMask = extEndpoint == null ? null : extEndpoint.getSubnetMask();
					}
					// For a previous mode of 0, the current address and mask passed in are
					// replaced by extended port 1's values.
					if(prevModuleIpMode == 0)
					{
						extEndpoint = pe.getExtendedEthernetPort(1);
						currentIP = extEndpoint.getIpAddress();
						currentMask = extEndpoint.getSubnetMask();
					}
				}
				// This returns true without comparing when the previous mode is 1, or when no
				// device was read and the two modes are not both 2. Example: ipMode 2, previous
				// mode 2 and no device compares the given values against this validator's own
				// address and mask.
				if (prevModuleIpMode == 1 ||
						((ipMode != 2 || prevModuleIpMode != 2) && pe == null))
				{
					return true;
				}
				return IpAddressUtils.validateNetworkSegments(this.parentComponent, currentIP, currentMask, priorIpAddress, priorSubnetMask);
			}
			return true;
		}
		
		/**
		 * Validates the settings of the given port, checking them against the
		 *	currently open link where needed.
		 */
		public boolean validatePort(AdcEthernetPort port)
		{
			// A null port counts as having no online Modbus state, a previous IP mode of 0, and no
			// current address or mask.
			return validateIpSettings(port == null || port.isExternal() ? null : port.isOpen(),
					port == null ? 0 : port.getIpMode(), 
					port == null ? null : port.getIpAddress(), 
					port == null ? null : port.getSubnetMask());
		}
		
		private int ipMode;
		private String ipAddress;
		private String subnetMask;
		private String defaultGateway;
		private Integer dnsMode;
		private String prefDnsAddress;
		private String altDnsAddress;
		private Boolean modbusEnabled;
		private Component parentComponent;
	}

	private Object lock = new Object();
	private CommandResult response = null;
	/**
	 * It starts true so a fetch waits until signalReply clears it. awaitReply sets it back
	 * afterwards.
	 */
	private boolean replyPending = true;

	public void setResponse(CommandResult response)
	{
		// This is not guarded by the lock. The response is read only after signalReply, which the
		// request calls after this.
		this.response = response;
	}

	public synchronized Object fetchModulePort(AdcProject project, AdcProjectLink link, ModuleAddress path, int port,
			AdcModule module)
	{
		// Fetch the port config on a separate thread
		PortConfigRequest2 queryTask = new PortConfigRequest2(link, path, port, module.getModuleId(), this);

		// awaitReply then holds this thread, with no timeout, until the request thread signals its
		// reply.
		new Thread(queryTask).start();

		// Wait for the reply to arrive..
		awaitReply();

		// A non-zero return code yields null. Otherwise the reply's parameter vector is turned
		// into a port.
		return response.getRc() == 0
				? createPortFromReply(module, port, (Vector<?>) response.getParameter())
				: null;
	}

	private void awaitReply()
	{
		synchronized (this.lock)
		{
			try
			{
				boolean interrupted = false;
				// It loops on the flag so that spurious wakeups and interrupts don't end the wait
				// early. An interrupt is remembered and re-asserted once the reply has come.
				while (this.replyPending)
				{
					try
					{
						this.lock.wait(); // wait for our reply to arrive
					}
					catch (InterruptedException ie)
					{
						interrupted = true;
					}
				}
				if (interrupted) Thread.currentThread().interrupt();
			}
			catch (Exception e)
			{
				AppLogger.logError(e);
			}
			finally
			{
				// The reset is in finally so the next fetch on this instance waits for its own
				// reply.
				this.replyPending = true; // reset flag after receiving notification
			}
		}
	}

	public void signalReply()
	{
		synchronized (this.lock)
		{
			try
			{
				this.replyPending = false;

				this.lock.notifyAll(); // wake up thread blocked in fetchModulePort()
			}
			catch (Exception e)
			{
				AppLogger.logError(e);
			}
		}
	}

	private Object createPortFromReply(AdcModule module, int port, Vector<?> cfgData)
	{
		// Build a serial port using the received data
		Object portInfo = null;

		// A port is built only when the first reply element is a positive Integer and the module
		// is a communication module. Element 1 holds the port bytes.
		if ((Integer) cfgData.get(0) > 0 && module instanceof AdcCommunicationModule)
		{
			AdcCommunicationModule pcm = (AdcCommunicationModule) module;
			byte[] portBytes = (byte[]) cfgData.get(1);

			// Port 1 maps to serial index 0 and port 2 to index 1. Any other port leaves the
			// result null.
			switch (port)
			{
			case 1:
				portInfo = pcm.createSerialPort(0, portBytes);
				break;

			case 2:
				portInfo = pcm.createSerialPort(1, portBytes);
				break;
			}
		}

		return portInfo;
	}
}
