/*
 * Turns each Modbus device of a PLC into a read-only printable row of twelve columns. fromPlc
 * builds one row per device, in the device list's order. The constructor copies the name, the port
 * kind and the operand references. getCellValue then renders each column on request and shows "-"
 * where a column does not fit the device's port kind. Operands are turned into text by
 * describeOperand, and the HEADERS length sets the column count, which matches the twelve widths.
 */
package com.renlalio.apps.pac.print;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcModbusDevice;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

/**
 * Printable table row describing one Modbus device.
 *
 */
public class ModbusDeviceTable extends PrintTableBase
{
	/**
	 * The "<html>" prefix with "<br>" lets an HTML-aware renderer split each header over several
	 * lines.
	 */
	private static String[] HEADERS = {
		"<html>Device<br>Name",
		"<html>Port<br>Type",
		"<html>Ethernet<br>Port",
		"<html>IP<br>Address<br>Type",
		"<html>IP<br>Address",
		"<html>Port<br>No.",
		"<html>Ethernet<br>Slave<br>Node",
		"<html>Enable TCP<br>Connect",
		"<html>Serial<br>Port",
		"<html>Serial<br>Slave<br>Node",
		"<html>TCP<br>Connected",
		"<html>TCP/IP<br>Error"
		};
	
	public static String[] getHeaders()
	{
		return HEADERS;
	}
	
	/**
	 * Widths follow HEADERS order, and each call returns a new array.
	 */
	public static Integer[] getColumnWidths()
	{
		return new Integer[] {25, 15, 20, 15, 15, 15, 15, 15, 15, 15, 15, 15};
	}
	
	public static Vector<ModbusDeviceTable> fromPlc(AdcPlc plc)
	{
		return plc.getMBusDevices().stream()
			.map(d -> new ModbusDeviceTable(d))
			.collect(Collectors.toCollection(Vector::new));
	}
	
	private String deviceName;
	private String portType;
	private String ethernetPort;
	private String serialPort;
	private String ipAddressType;
	private AdcDataOperand tcpConnectedTag;
	private AdcDataOperand tcpErrorTag;
	private AdcDataOperand ipAddressTag;
	private AdcDataOperand tcpPortTag;
	private AdcDataOperand slaveEthernetNodeTag;
	private AdcDataOperand tcpConnectEnableTag;
	private AdcDataOperand slaveSerialNodeTag;
	private boolean isEthernet;
	
	private ModbusDeviceTable(AdcModbusDevice device)
	{
		deviceName = device.getDeviceName();
		isEthernet = device.getPortSelection() == 0; // 0 = Ethernet, otherwise serial
		portType = isEthernet ? "Ethernet" : "Serial";
		
		// The field for the unused port kind holds "-", so only one of the two port names is real.
		ethernetPort = isEthernet ? device.getEthenetPortName() : "-";
		serialPort = !isEthernet ? device.getSerialPortName() : "-";
		
		// identify the Ip address type (Tag or Const)
		List<Object> ip = describeOperand(device.getIpAddressTag());
		// Element 1 is true only for a nameless constant tag, so a null or tagless operand is
		// reported as "Tag".
		ipAddressType = (boolean)(ip.get(1)) ? "Const" : "Tag";
		
		tcpConnectedTag = device.getTcpConnectedTag();
		tcpErrorTag = device.getTcpIpErrorTag();
		
		ipAddressTag = device.getIpAddressTag();
		tcpPortTag = device.getTcpPortTag();
		slaveEthernetNodeTag = device.getSlaveEthernetNodeTag();
		tcpConnectEnableTag = device.getTcpConnectEnableTag();
		slaveSerialNodeTag = device.getSlaveSerialNodeTag();
	}
	
	/**
	 * Returns a two-element list: [0] is the display text and [1] is a Boolean constant flag, for
	 * example ["MyIp", false] for a named tag or [value text, true] for a nameless constant.
	 */
	private List<Object> describeOperand(AdcDataOperand op)
	{
		List<Object> ret = new ArrayList<>();
		
		String data = "";
		boolean isConst = false;
		
		// A null operand or one without a tag yields "" and false.
		if (op != null && op.containsTag())
		{
			AdcAbstractTag tag = op.getTag();
			data = tag.getTagName();
			
			// a nameless constant tag is shown by its value
			if (data == null && tag instanceof AdcConstTag)
			{
				isConst = true;
				data = ((AdcConstTag)tag).getConstValue().toString();
			}
		}
		
		ret.add(data);
		ret.add(isConst);
		
		return ret;
	}

	/**
	 * Columns 2 to 7 apply only to Ethernet devices, 8 and 9 only to serial ones, and 10 and 11 to
	 * both. For example, column 4 of a serial device gives "-", and an index outside 0 to 11 gives
	 * "".
	 */
	@Override
	public Object getCellValue(int columnIndex)
	{
		Object val = "";
		
		switch (columnIndex)
		{
			case 0: val = deviceName == null ? "" : deviceName; break;
			case 1: val = portType; break;
			case 2: val = isEthernet ? ethernetPort : "-"; break;
			case 3: val = isEthernet ? ipAddressType : "-"; break;
			case 4: val = isEthernet ? describeOperand(ipAddressTag).get(0) : "-"; break;
			case 5: val = isEthernet ? describeOperand(tcpPortTag).get(0) : "-"; break;
			case 6: val = isEthernet ? describeOperand(slaveEthernetNodeTag).get(0) : "-"; break;
			case 7: val = isEthernet ? describeOperand(tcpConnectEnableTag).get(0) : "-"; break;
			case 8: val = !isEthernet ? serialPort : "-"; break;
			case 9: val = !isEthernet ? describeOperand(slaveSerialNodeTag).get(0) : "-"; break;
			// These two columns use the operand's own getTagNameData rather than describeOperand.
			case 10: val = tcpConnectedTag == null ? "" : tcpConnectedTag.getTagNameData(); break;
			case 11: val = tcpErrorTag == null ? "" : tcpErrorTag.getTagNameData(); break;
		}
		
		return val;
	}
	
	/**
	 * Edits are dropped, which matches isCellEditable always returning false.
	 */
	@Override
	public void setCellValue(Object val, int columnIndex) { }
	
	@Override
	public boolean isCellEditable(int columnIndex)
	{
		return false;
	}
	
	@Override
	public int getColumnCount()
	{
		return HEADERS.length;
	}

	
}
