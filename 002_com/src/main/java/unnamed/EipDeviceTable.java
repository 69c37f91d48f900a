/*
 * Shows the EtherNet/IP devices of the current PLC as a four-level tree: devices, their messages,
 * the I/O data of I/O messages, and configuration parameters. A TreeTable hosts DeviceModel; when
 * a row is expanded, the TreeTable takes the nested ListTableModel from getChildValueAt and wraps
 * it in a child TreeTable. Each level keeps a list of source objects whose indices must match its
 * string rows, so the children of row i are built from element i.
 */
package unnamed;

import com.renlalio.data.ByteUtils;
import com.renlalio.apps.pac.print.EthernetIpDeviceTableModel;
import com.renlalio.apps.pac.print.EthernetIpDeviceTableModel.EthernetIpIoDataTableModel;
import com.renlalio.apps.pac.print.EthernetIpDeviceTableModel.EthernetIpMessageTableModel;
import com.renlalio.apps.pac.print.EthernetIpDeviceTableModel.EthernetIpParameterTableModel;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.table.TableRow;
import com.renlalio.common.model.plc.AdcEthernetIPClient;
import com.renlalio.common.model.plc.AdcEthernetIPIOMessage;
import com.renlalio.common.model.plc.AdcEthernetIPMessage;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.EthernetIPMessageData;

import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Display Ethernet/IP devices using an {@link AbstractTablePane}
 *
 */
public class EipDeviceTable extends AbstractTablePane {
    public EipDeviceTable() {
        super("EipDevices", "EtherNet/IP Devices");
    }

    /**
     * Called from the AbstractTablePane constructor; it swaps the default SimpleTable for a
     * TreeTable whose persisted settings use settingsName.
     */
    @Override
    protected DataSink createModel(String settingsName) {
        return new TreeTable(new DeviceModel(settingsName, getDeviceColumns()));
    }

    Vector<String> getDeviceColumns() {
        return ByteUtils.toNonNullVector(EthernetIpDeviceTableModel.getColumnNames());
    }

    @Override
    Runnable createLoader() {
        return new Runnable() {

            @Override
            public void run() {
                AdcPlc plc = PlcSessionManager.getCurrentPlc();
                if (null != plc) {
                    setData(TableRow.toStringRows(EthernetIpDeviceTableModel.fromPlc(plc)));
                }
            }
        };
    }

    @Override
    List getColumnNames() {
        return getDeviceColumns();
    }

    protected class DeviceModel extends ListTableModel {
        private List<AdcEthernetIPClient> devices;
        DeviceModel(String settingsName, List<String> columns) {
            super(settingsName, columns);
        }

        @Override
        protected void setRows(List<? extends List<String>> rows) {
            // The device list is re-read from the current PLC on every setRows, so child lookups
            // index into the devices of the PLC the rows came from; a missing PLC here throws, and
            // the loader's null check prevents that.
            devices = PlcSessionManager.getCurrentPlc().getEipDevices().stream()
                    .map(device -> ((AdcEthernetIPClient) device)).collect(Collectors.toList());
            super.setRows(rows);
        }

        @Override
        public Object getChildValueAt(int rowIndex) {
            // Row i expands into the messages of device i; unlike hasChild, this does no range
            // check.
            return new MessageModel(devices.get(rowIndex));
        }

        @Override
        public boolean hasChild(int rowIndex) {
            // Answers no child for rows loaded before the device list exists or lying beyond its
            // end.
            List<? extends AdcEthernetIPMessage> messages =
                    devices == null || rowIndex >= devices.size() ? null : devices.get(rowIndex).getMessages();
            return messages != null && !messages.isEmpty();
        }
    }

    protected class MessageModel extends ListTableModel {
        private List<? extends AdcEthernetIPMessage> messages;

        MessageModel(AdcEthernetIPClient device) {
            // All message tables share the settings name EipMessage, so column preferences carry
            // over from one device to the next.
            super("EipMessage", Stream.of(EthernetIpMessageTableModel.getColumnNames(false)).collect(Collectors.toList()));
            messages = device.getMessages().stream().collect(Collectors.toList());
            setRows(TableRow.toStringRows(EthernetIpMessageTableModel.fromClient(device)));
        }

        @Override
        public Object getChildValueAt(int rowIndex) {
            // The cast holds only for rows that hasChild accepts, which are messages of type
            // IO_MSG.
            return new IoMessageModel((AdcEthernetIPIOMessage) messages.get(rowIndex));
        }

        @Override
        public boolean hasChild(int rowIndex) {
            return messages.get(rowIndex).getMessageType() == AdcEthernetIPMessage.MessageType.IO_MSG;
        }
    }

    protected class IoMessageModel extends ListTableModel {
        private AdcEthernetIPIOMessage message;

        IoMessageModel(AdcEthernetIPIOMessage message) {
            super("EipMsgData", Stream.of(EthernetIpIoDataTableModel.getColumnNames(false)).collect(Collectors.toList()));
            this.message = message;
            setRows(TableRow.toStringRows(EthernetIpIoDataTableModel.createRowsForMessage(message)));
        }

        @Override
        public Object getChildValueAt(int rowIndex) {
            return new ConfigModel(message);
        }

        @Override
        public boolean hasChild(int rowIndex) {
            EthernetIPMessageData configurationData = message.getConfigurationData();
            // Only the row at index 2 expands, and only when the message's configuration data is
            // enabled and no array is selected; every other row is a leaf.
            return rowIndex == 2
                    && configurationData.getEnable()
                    && !configurationData.getArraySelected();
        }
    }

    protected class ConfigModel extends ListTableModel {

        ConfigModel(AdcEthernetIPIOMessage message) {
            super("EipConfigData", Stream.of(EthernetIpParameterTableModel.getColumnNames(false)).collect(Collectors.toList()));
            setRows(TableRow.toStringRows(EthernetIpParameterTableModel.createRowsForMessage(message)));
        }

        @Override
        public Object getChildValueAt(int rowIndex) {
            // Configuration parameters are the last level, so no row has a child.
            return null;
        }

        @Override
        public boolean hasChild(int rowIndex) {
            return false;
        }
    }
}
