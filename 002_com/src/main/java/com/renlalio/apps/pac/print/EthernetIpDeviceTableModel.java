/*
 * Builds read-only print rows for the EtherNet/IP devices of a PLC. The top-level class covers
 * device settings, and three nested classes cover messages, per-message I/O data and configuration
 * parameters. Each class reads what it shows from the model objects when it is built, through a
 * static factory such as fromPlc, and getCellValue then maps a column index to a display value.
 * The nested tables built for a whole PLC lead with device and message columns. Those built for
 * one client or message leave them out and shift column indexes past them. When Feature.VCI1 is
 * enabled, several cells show the name of a bound tag instead of a fixed value.
 */
package com.renlalio.apps.pac.print;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcEthernetIPClient;
import com.renlalio.common.model.plc.AdcEthernetIPIOMessage;
import com.renlalio.common.model.plc.AdcEthernetIPMessage;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.EthernetIPDeviceTemplate;
import com.renlalio.common.model.plc.EthernetIPMessageData;
import com.renlalio.common.model.tag.AdcArray;

import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import unnamed.FeatureMatrix.Feature;

public class EthernetIpDeviceTableModel extends PrintTableBase
{
	/**
	 * Headers use HTML with <br> so each one prints on several lines; the order must match cases 0
	 * to 10 of getCellValue.
	 */
	private static String[] columnNames = new String[] {"<html>Device<br>Name", "<html>Ethernet<br>Port", "<html>IP<br>Address", "<html>Port<br>No.", "<html>Session<br>Timeout<br>Enabled", "<html>Session<br>Timeout<br>in secs", "<html>Byte<br>Order<br>Swap", "<html>TCP<br>Connected", "<html>Adapter<br>Name", "<html>Vendor<br>ID", "<html>TCP/IP<br>Error"};
	private String deviceName;
	private String ethernetPortName;
	private String ipAddress;
	private int tcpPort;
	private boolean sessionTimeoutEnabled;
	private int sessionTimeoutSecs;
	private boolean byteOrderSwap;
	private AdcDataOperand tcpConnectedTag;
	private AdcDataOperand adapterNameTag;
	private AdcDataOperand vendorIdTag;
	private AdcDataOperand tcpIpErrorTag;
	private AdcDataOperand ipAddressTag = null;
	private AdcDataOperand tcpPortTag = null;
	
	public static String[] getColumnNames()
	{
		return columnNames;
	}

	public static Integer[] getColumnWidths()
	{
		// One width per header, in the same order as columnNames.
		return new Integer[] {25, 30, 20, 15, 15, 15, 15, 30, 30, 30, 30};
	}

	public static Vector<EthernetIpDeviceTableModel> fromPlc(AdcPlc plc)
	{
		// Every entry of getEipDevices is cast to AdcEthernetIPClient, so any other type would
		// throw ClassCastException; rows keep the device list order.
		return plc.getEipDevices().stream().map(dev -> {return new EthernetIpDeviceTableModel((AdcEthernetIPClient)dev);}).collect(Collectors.toCollection(Vector::new));
	}
	
	/**
	 * Private, so rows are only made through fromPlc; the feature check below runs once here, so
	 * the tag fields reflect the feature state at build time.
	 */
	private EthernetIpDeviceTableModel(AdcEthernetIPClient dev)
	{
		deviceName = dev.getDeviceName();
		ethernetPortName = dev.getEthernetPortName();
		ipAddress = dev.getSlaveIpAddress();
		tcpPort = dev.getTcpPort();
		sessionTimeoutEnabled = dev.getAllowCIPTimeout();
		sessionTimeoutSecs = dev.getCIPSessionTimeout();
		byteOrderSwap = dev.getByteSwap();
		tcpConnectedTag = dev.getTCPConnectedBit();
		adapterNameTag = dev.getAdapterName();
		vendorIdTag = dev.getVendorId();
		tcpIpErrorTag = dev.getTcpIpError();
		// Without the feature these two tag fields stay null, and columns 2 and 3 fall back to the
		// plain address and port.
		if (Feature.VCI1.isEnabled())
		{
			ipAddressTag = dev.getIpAddress();
			tcpPortTag = dev.getTcpPortNumber();
		}
	}
	
	@Override
	public Object getCellValue(int columnIndex)
	{
		// Values are Strings, or boxed Integers for numbers; an index outside 0 to 10 falls
		// through and returns null.
		switch (columnIndex)
		{
			case 0:
				return deviceName == null ? "" : deviceName;
			case 1:
				return ethernetPortName;
			case 2:
				// With the feature on, this shows the bound tag's name, or an empty string if no
				// tag was read at build time; otherwise it shows the fixed address string.
				return Feature.VCI1.isEnabled() ? (ipAddressTag == null ? "" : ipAddressTag.getTagNameData()) : ipAddress;
			case 3:
				return Feature.VCI1.isEnabled() ? (tcpPortTag == null ? "" : tcpPortTag.getTagNameData()) : tcpPort;
			case 4:
				// Booleans are printed as Yes or No rather than true or false.
				return sessionTimeoutEnabled ? "Yes" : "No";
			case 5:
				return sessionTimeoutSecs;
			case 6:
				return byteOrderSwap ? "Yes" : "No";
			case 7:
				return tcpConnectedTag == null ? "" : tcpConnectedTag.getTagNameData();
			case 8:
				return adapterNameTag == null ? "" : adapterNameTag.getTagNameData();
			case 9:
				return vendorIdTag == null ? "" : vendorIdTag.getTagNameData();
			case 10:
				return tcpIpErrorTag == null ? "" : tcpIpErrorTag.getTagNameData();
		}
			
		return null;
	}

	@Override
	public void setCellValue(Object value, int columnIndex)
	{
		// do nothing
	}

	@Override
	public int getColumnCount()
	{
		return columnNames.length;
	}

	@Override
	public boolean isCellEditable(int columnIndex)
	{
		return false;
	}

	/**
	 * One row per message of a device, with an optional leading device column.
	 */
	public static class EthernetIpMessageTableModel extends PrintTableBase
	{
		/**
		 * Nine message columns; getColumnNames(true) puts the device column in front, which is why
		 * getCellValue has a case 0 for the device name.
		 */
		private static String[] columnNames = new String[] {"<html>Message<br>Name", "<html>Enable<br>Bit", "<html>RPI in<br>msec", "<html>Routing<br>Enabled", "<html>Slot<br>No.", "<html>Connection<br>Online", "<html>General<br>Status", "<html>Extended<br>Status", "<html>Status<br>Description"};
		private String deviceName;
		private String name;
		private AdcDataOperand enableTag;
		private int rpiMillis;
		private boolean routingEnabled;
		private int slotNumber;
		private AdcDataOperand connectionActiveTag;
		private AdcDataOperand generalStatusTag;
		private AdcDataOperand extendedStatusTag;
		private AdcDataOperand statusDescriptionTag;

		public static String[] getColumnNames(boolean includeDevice)
		{
			// With true this returns a new ten-name array starting with the device header; with
			// false it returns the shared static array itself.
			return includeDevice ? Stream.concat(Stream.of("<html>Device<br>Name"), Stream.of(columnNames)).toArray(String[]::new) : columnNames;
		}
		
		public static Integer[] getColumnWidths()
		{
			return new Integer[] {20, 25, 30, 10, 15, 10, 30, 30, 30, 30};
		}
		
		public static Integer[] getKeyColumns()
		{
			return new Integer[] {0};
		}
		
		public static Vector<EthernetIpMessageTableModel> fromPlc(AdcPlc plc)
		{
			Vector<EthernetIpMessageTableModel> messages = new Vector<>();
			// Devices whose message list is null are skipped, so they add no rows.
			plc.getEipDevices().stream().map(dev -> (AdcEthernetIPClient) dev).filter(dev -> dev.getMessages() != null).forEach(dev -> {
				// A one-element array acts as a counter the lambda can change; it restarts at 1
				// for each device.
				int[] messageIndex = new int[] {1};
				dev.getMessages().forEach(msg -> {messages.add(new EthernetIpMessageTableModel(dev, msg, messageIndex[0]++));});
			});
			return messages;
		}
		
		public static Vector<EthernetIpMessageTableModel> fromClient(AdcEthernetIPClient client)
		{
			// No client is passed, so deviceName stays null, the device column is left out and no
			// header or footer flag is set.
			return client.getMessages().stream().map(msg -> new EthernetIpMessageTableModel(null, msg, 0)).collect(Collectors.toCollection(Vector::new));
		}
		
		private EthernetIpMessageTableModel(AdcEthernetIPClient client, AdcEthernetIPMessage message, int messageIndex)
		{
			name = message.getName();
			enableTag = message.getEnable();
			// I/O messages get -1 here so that column 3 prints an empty cell instead of an RPI
			// value.
			rpiMillis = message.getMessageType() == AdcEthernetIPMessage.MessageType.IO_MSG ? -1 : message.getRPITime();
			routingEnabled = message.getRoutingEnable();
			slotNumber = message.getSlotNumber();
			connectionActiveTag = message.getConnectionActive();
			generalStatusTag = message.getGeneralStatus();
			extendedStatusTag = message.getExtendedStatus();
			statusDescriptionTag = message.getStatusDescription();

			// Only rows built for a whole PLC know their device. For a device with three messages,
			// indexes 1, 2 and 3 make the first row the header row and the third the footer row.
			if (client != null)
			{
				deviceName = client.getDeviceName();
				includeHeader = (messageIndex == 1);
				includeFooter = (messageIndex == client.getMessages().size());
			}
		}
		
		@Override
		public Object getCellValue(int columnIndex)
		{
			// With no device name, the caller's column 0 is the message name, so the index is
			// moved up by one to skip case 0.
			if (deviceName == null) columnIndex++;

			switch (columnIndex)
			{
				case 0:
					return deviceName;
				case 1:
					return name;
				case 2:
					return enableTag == null ? "" : enableTag.getTagNameData();
				case 3:
					// The -1 sentinel set in the constructor turns into an empty cell here.
					return rpiMillis < 0 ? "" : rpiMillis;
				case 4:
					return routingEnabled ? "Yes" : "No";
				case 5:
					return slotNumber;
				case 6:
					return connectionActiveTag == null ? "" : connectionActiveTag.getTagNameData();
				case 7:
					return generalStatusTag == null ? "" : generalStatusTag.getTagNameData();
				case 8:
					return extendedStatusTag == null ? "" : extendedStatusTag.getTagNameData();
				case 9:
					return statusDescriptionTag == null ? "" : statusDescriptionTag.getTagNameData();
			}
			
			return null;
		}

		@Override
		public void setCellValue(Object value, int columnIndex)
		{
			// do nothing
		}

		@Override
		public boolean isCellEditable(int columnIndex)
		{
			return false;
		}

		@Override
		public int getColumnCount()
		{
			return columnNames.length;
		}
	}
	
	/**
	 * Three rows (input, output and config) per EtherNet/IP I/O message, with optional leading
	 * device and message columns.
	 */
	public static class EthernetIpIoDataTableModel extends PrintTableBase
	{
		private static String[] columnNames = new String[] {"<html>Data<br>Name", "<html>Config<br>Enabled", "<html>Delivery<br>Option", "<html>RPI in<br>msec", "<html>Connection<br>Point", "<html>Data<br>Array", "<html>Element<br>Count (Msg<br>Size)", "<html>Status<br>Header<br>Included"};
		private int dataKind;
		private String deviceName;
		private String messageName;
		private String name;
		private boolean enabled;
		private int castingOption;
		private int rpiMillis;
		private Integer connectionPoint;
		private boolean arraySelected;
		private AdcDataOperand dataArrayTag;
		private int elementSize;
		private int numElements;
		private int dataSize;
		private boolean includeStatusHeader;
		private AdcDataOperand connectionPointTag = null;
		private AdcDataOperand numElementsTag = null;

		public static String[] getColumnNames(boolean includeDeviceAndDetail)
		{
			// With true, two headers are put in front, which makes ten columns; with false the
			// shared eight-name array is returned.
			return includeDeviceAndDetail ? Stream.concat(Stream.of("<html>Device<br>Name", "<html>Message<br>Name"), Stream.of(columnNames)).toArray(String[]::new) : columnNames;
		}
		
		public static Integer[] getColumnWidths()
		{
			return new Integer[] {20, 20, 15, 15, 20, 20, 20, 30, 20, 15};
		}
		
		public static Integer[] getKeyColumns()
		{
			return new Integer[] {0, 1};
		}
		
		public static Vector<EthernetIpIoDataTableModel> fromPlc(AdcPlc plc)
		{
			Vector<EthernetIpIoDataTableModel> dataModels = new Vector<>();
			plc.getEipDevices().stream().map(dev -> (AdcEthernetIPClient) dev).filter(dev -> dev.getMessages() != null).forEach(dev -> {
				// Only I/O messages add rows, three each, in message order within device order.
				dev.getMessages().stream().filter(msg -> msg instanceof AdcEthernetIPIOMessage).forEach(msg -> {dataModels.addAll(createRows(dev, (AdcEthernetIPIOMessage)msg));});
			});
			return dataModels;
		}
		
		public static Vector<EthernetIpIoDataTableModel> createRowsForMessage(AdcEthernetIPIOMessage msg)
		{
			// With no client, deviceName is null and getCellValue skips the first two columns.
			return createRows(null, msg);
		}
		
		private static Vector<EthernetIpIoDataTableModel> createRows(AdcEthernetIPClient client, AdcEthernetIPIOMessage message)
		{
			Vector<EthernetIpIoDataTableModel> models = new Vector<>();
			// The first argument is the row kind that getCellValue checks: 0 is input (TO data), 1
			// is output (OT data) and 2 is config.
			models.add(new EthernetIpIoDataTableModel(0, client, message, "INPUT", message.getTOData()));
			models.add(new EthernetIpIoDataTableModel(1, client, message, "OUTPUT", message.getOTData()));
			models.add(new EthernetIpIoDataTableModel(2, client, message, "CONFIG", message.getConfigurationData()));
			return models;
		}
		
		private EthernetIpIoDataTableModel(int dataKind, AdcEthernetIPClient client, AdcEthernetIPIOMessage message, String kindName, EthernetIPMessageData data)
		{
			this.dataKind = dataKind;
			// messageName is filled even when the client is null, but getCellValue only shows it
			// when a device name exists.
			deviceName = client == null ? null : client.getDeviceName();
			messageName = message == null ? null : message.getName();
			name = kindName;
			enabled = data.getEnable();
			castingOption = data.getCastingOption();
			rpiMillis = data.getRPITime();
			connectionPoint = data.getConnectionPoint();
			arraySelected = data.getArraySelected();
			// Because && short-circuits, dataArrayTag is only assigned when the data is enabled
			// and uses an array; in every other case it stays null and elementSize stays 0.
			if (enabled && arraySelected && (dataArrayTag = data.getDataArray()) != null)
			{
				// The tag's initial value must be an AdcArray, or the cast throws
				// ClassCastException.
				AdcArray array = (AdcArray) dataArrayTag.getTag().getInitValue();
				elementSize = array.elementSize();
			}
			numElements = data.getNumberElements();
			dataSize = data.getSize();
			// The input row takes the run/idle header flag and the other two take the status
			// header flag; column 9 hides the config row's value.
			includeStatusHeader = dataKind == 0 ? data.getIncludeRunIdleHeader() : data.getIncludeStatusHeader();
			// Input rows open a three-row group and config rows close it.
			includeHeader = dataKind == 0;
			includeFooter = dataKind == 2;
			if (Feature.VCI1.isEnabled())
			{
				connectionPointTag = data.getConnectionPointTag();
				numElementsTag = data.getNumberElementsTag();
			}
		}
		
		@Override
		public Object getCellValue(int columnIndex)
		{
			// Without a device, the device and message columns are left out, so the index moves up
			// by two.
			if (deviceName == null) columnIndex += 2;
			
			switch (columnIndex)
			{
				case 0:
					return deviceName;
				case 1:
					return messageName;
				case 2:
					return name;
				case 3:
					// The enabled flag is only printed on the config row; input and output rows
					// show an empty cell.
					return dataKind < 2 ? "" : (enabled ? "Yes" : "No");
				case 4:
					// Delivery option is only printed for input rows, where it shows Multicast
					// when it matches CASTING_MULTICAST and Unicast otherwise.
					return dataKind > 0 ? "" : (castingOption == AdcEthernetIPMessage.CASTING_MULTICAST ? "Multicast" : "Unicast");
				case 5:
					// RPI is printed for input and output rows and left empty on config rows.
					return dataKind > 1 ? "" : rpiMillis;
				case 6:
					return Feature.VCI1.isEnabled() ? (connectionPointTag == null ? "" : connectionPointTag.getTagNameData()) : (connectionPoint == null ? "" : connectionPoint.toString());
				case 7:
					// Disabled data, or array data with no array tag, shows empty; array data
					// shows its tag name, and non-array data shows the fixed text <Parameters>.
					return !enabled || (arraySelected && dataArrayTag == null) ? "" : (arraySelected ? dataArrayTag.getTagNameData() : "<Parameters>");
				case 8:
					// Without the feature this prints the count followed by a size in brackets.
					// For an array of 10 elements with elementSize 4 it gives "10 (40)"; for
					// non-array data the bracket holds dataSize instead.
					return Feature.VCI1.isEnabled() ? (numElementsTag == null ? "" : numElementsTag.getTagNameData()) : (numElements + " (" + String.valueOf(arraySelected ? numElements * elementSize : dataSize) + ")");
				case 9:
					return dataKind == 2 ? "" : (includeStatusHeader ? "Yes" : "No");
			}
			
			return null;
		}

		@Override
		public void setCellValue(Object value, int columnIndex)
		{
			// do nothing
		}

		@Override
		public boolean isCellEditable(int columnIndex)
		{
			return false;
		}

		@Override
		public int getColumnCount()
		{
			return columnNames.length;
		}
	}
	
	/**
	 * One row per configuration parameter of an I/O message whose config data is enabled and not
	 * array-based.
	 */
	public static class EthernetIpParameterTableModel extends PrintTableBase
	{
		private static String[] columnNames = new String[] {"<html>Parameter<br>Name", "<html>Data<br>Type", "<html>Bits[Start]<br>(Range)", "<html>Offset<br>Bit (Byte)", "<html>Value"};
		/**
		 * Cells in order: device, message, parameter name, data type, bits, offset and value; the
		 * device and message cells are null for single-message rows.
		 */
		private String[] cells = new String[7];

		public static String[] getColumnNames(boolean includeDeviceAndMessage)
		{
			return includeDeviceAndMessage ? Stream.concat(Stream.of("<html>Device<br>Name", "<html>Message<br>Name"), Stream.of(columnNames)).toArray(String[]::new) : columnNames;
		}
		
		public static Integer[] getColumnWidths()
		{
			return new Integer[] {20, 20, 30, 30, 20, 20, 30};
		}
		
		public static Integer[] getKeyColumns()
		{
			return new Integer[] {0, 1};
		}
		
		public static boolean hasEnabledScalarConfig(AdcPlc plc)
		{
			// True when at least one I/O message has config data that is enabled and not
			// array-based, which is the same test createRows uses to decide whether it makes any
			// rows.
			return plc.getEipDevices().stream().map(dev -> (AdcEthernetIPClient) dev).filter(dev -> dev.getMessages() != null).flatMap(dev -> {
				return dev.getMessages().stream().filter(msg -> msg instanceof AdcEthernetIPIOMessage).map(ioMsg -> ((AdcEthernetIPIOMessage)ioMsg).getConfigurationData());
			}).anyMatch(cfgData -> {
				return cfgData.getEnable() && !cfgData.getArraySelected();
			});
		}
		
		public static Vector<EthernetIpParameterTableModel> fromPlc(AdcPlc plc)
		{
			Vector<EthernetIpParameterTableModel> parameterModels = new Vector<>();
			plc.getEipDevices().stream().map(dev -> (AdcEthernetIPClient) dev).filter(dev -> dev.getMessages() != null).forEach(dev -> {
				dev.getMessages().stream().filter(msg -> msg instanceof AdcEthernetIPIOMessage).forEach(msg -> {parameterModels.addAll(createRows(dev, (AdcEthernetIPIOMessage)msg));});
			});
			return parameterModels;
		}
		
		public static Vector<EthernetIpParameterTableModel> createRowsForMessage(AdcEthernetIPIOMessage msg)
		{
			return createRows(null, msg);
		}
		
		private static Vector<EthernetIpParameterTableModel> createRows(AdcEthernetIPClient client, AdcEthernetIPIOMessage message)
		{
			EthernetIPMessageData data = message.getConfigurationData();
			// Disabled or array-based config data gives zero rows, so the reduce below does
			// nothing and an empty Vector is returned.
			int numRows = (data.getEnable() && !data.getArraySelected()) ? data.getNumTableRows() : 0;
			Vector<EthernetIpParameterTableModel> models = new Vector<>();
			// accumulate the bit offset of each parameter row
			IntStream.range(0, numRows).reduce(0, (offset, index) -> {
				// Each row gets the sum of the bit widths of the parameters before it; for widths
				// 8, 16 and 1 the offsets are 0, 8 and 24.
				models.add(new EthernetIpParameterTableModel(client, message, index, offset));
				// The reduce result is thrown away, since the rows are collected into models as a
				// side effect; the stream is sequential, so rows keep parameter order.
				return offset + data.getNumBits(index, data.getDataTypes().get(index));
			});
			return models;
		}
		
		private EthernetIpParameterTableModel(AdcEthernetIPClient client, AdcEthernetIPIOMessage message, int parmIndex, int offset)
		{
			// A null device cell is also the signal getCellValue uses to leave out the first two
			// columns.
			cells[0] = client == null ? null : client.getDeviceName(); 
			cells[1] = message == null ? null : message.getName(); 
			EthernetIPMessageData cfgData = message.getConfigurationData();
			cells[2] = cfgData.getParameterName(parmIndex);
			Object dataType = cfgData.getDataTypes().get(parmIndex);
			cells[3] = dataType == null ? null : dataType.toString();
			cells[4] = cfgData.getBitsString(parmIndex);
			cells[5] = cfgData.getOffsetString(offset);
			Object inputValue = cfgData.getInputValues().get(parmIndex);
			cells[6] = inputValue == null ? null : inputValue.toString();
			includeHeader = (parmIndex == 0);
			// The last parameter row closes the group, and parameter 0 opens it.
			includeFooter = (parmIndex == cfgData.getNumTableRows() - 1);
		}
		
		@Override
		public Object getCellValue(int columnIndex)
		{
			// Single-message rows have no device, so caller column 0 maps to the parameter name in
			// cells[2].
			if (cells[0] == null) columnIndex += 2;
			return cells[columnIndex];
		}

		@Override
		public void setCellValue(Object value, int columnIndex)
		{
			// do nothing
		}

		@Override
		public boolean isCellEditable(int columnIndex)
		{
			return false;
		}

		@Override
		public int getColumnCount()
		{
			return columnNames.length;
		}
	}
}
