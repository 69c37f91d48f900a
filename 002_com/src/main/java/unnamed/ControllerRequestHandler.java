package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.logging.Level;

public class ControllerRequestHandler 
{
    public Envelope handle( Envelope c ) 
    {

        Envelope co = null;
        switch( c.message.castMsgId(HmiMessageType.class) )
        {
            case GET_INFO:
                co = this.getInfo();
                break;

            case CONNECTION:
                co = this.connection( c );
                break;

            case START_TRANSFER:
                co = this.startTransfer( c.message );
                break;

            case END_TRANSFER:
                co = this.endTransfer( c.message );
                break;

            case JSON_GET:
                co = this.jsonGet( c.message);
                break;

            case JSON_PUT:
                co = this.jsonPut( c.message);
                break;

            case DISCONNECT:
                co = this.disconnect( c.message);
                break;

            case PROJECT_INFO:
                co = this.projectInfo( c.message);
                break;

            case HEARTBEAT:
                co = this.heartbeat( c.message);
                break;

            case TRANSFER_STATUS:
                co = this.transferStatus( c.message);
                break;
                        
            default:
                System.out.println("ERROR: Invalid request!");
                break;
        }

        return co;
    }

    private Envelope getInfo() 
    {
        Envelope co = new Envelope();

        byte[] ip = null;
        byte[] subnet = null;
        byte ipVersion = 4;

        String[] info = null;

        info = FirmwareInfo.getInstance().getIpInfo(NetworkUtils.getSelectedInterface().getName(), false);
        
        if(info != null) 
        {
            try
            {
                ip = InetAddress.getByName(info[0]).getAddress();
                subnet = InetAddress.getByName(info[1]).getAddress();
            }
            catch(UnknownHostException e)
            {
                ip = NetworkUtils.parseIpv4Bytes(NetworkUtils.getNetworkAddress("IP", NetworkUtils.getSelectedInterface().getNetworkInterface()) );
                subnet =  NetworkUtils.parseIpv4Bytes(NetworkUtils.getNetworkAddress("MASK", NetworkUtils.getSelectedInterface().getNetworkInterface()));
            }
        }
        else
        {
            ip = NetworkUtils.parseIpv4Bytes(NetworkUtils.getNetworkAddress("IP", NetworkUtils.getSelectedInterface().getNetworkInterface()) );
            subnet =  NetworkUtils.parseIpv4Bytes(NetworkUtils.getNetworkAddress("MASK", NetworkUtils.getSelectedInterface().getNetworkInterface()));

        }
        byte mac[] = DeviceSettings2.getInstance().getMacAddress();
        if(mac == null) 
        {
            mac = new byte[]{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
        }

        String gatewayIp = FirmwareInfo.getInstance().getGateway(NetworkUtils.getSelectedInterface().getName());
        byte[] gateway;
        try {
            gateway = InetAddress.getByName(gatewayIp).getAddress();
        } catch (UnknownHostException e) {
            gateway = new byte[]{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
        }

        byte[] name = DeviceSettings2.getInstance().getDeviceName().getBytes();

        co.message = new GetInfoResponse(mac,
        (short)FirmwareInfo.getInstance().getSwitchPosition(),
        FirmwareInfo.getInstance().getFirmwareVersion(),
        DeviceSettings2.getInstance().getSerialNumber(),
        FirmwareInfo.getInstance().getHardwareVersion(),
        (byte)1,
        ipVersion,
        ip,
        subnet,
                gateway,
        (short)name.length,
        name);
        
        return co;
    }

    private Envelope connection( Envelope c ) 
    {
        ConnectionRequest co = (ConnectionRequest)c.message;
        Envelope co2 = new Envelope();

        int[] validRequests = new int[]{0, 1, 2, 3, 4};

        if(DeviceRegistry.getHandler(co.getMacAddress())!= null) 
        {
            AppLogger.printConsole("Restarting Connection");
            DeviceRegistry.removeHandler(co.getMacAddress());
        }

        ByteBuffer buff = ByteBuffer.allocate(4);
        buff.putInt(ProjectConfig.getProjectId());
            if (co.getProjectId() != ProjectConfig.getProjectId() && DeviceRegistry.hasConnections()) 
            {
                    AppLogger.logMessage(Level.INFO, "Connection Request failed - Project: " + co.getProjectId() + " Current Project: " + ProjectConfig.getProjectId() + " :: HMI Existing Connection " + DeviceRegistry.hasConnections());
                    co2.message = new ConnectionResponse(1, buff.array());
            }
        else 
        { 
            DeviceRegistry.addHandler(new DeviceHandler( c.address , co.getMacAddress(), validRequests));
            co2.message = new ConnectionResponse(0, buff.array());
            
            AppLogger.logMessage(Level.INFO, "Connection Request Succeeded. Local Project ID: " + ProjectConfig.getProjectId() + " PLC Project ID: " + co.getProjectId());
        }

        return co2;
    }

    private Envelope startTransfer( Message request ) 
    {
        StartTransferRequest c = (StartTransferRequest) request;
        Envelope co = new Envelope();
        int value = 0;
        int status = 0;
        AppLogger.logMessage(Level.INFO, "Transfer Request Starting");

        if (Arrays.equals(c.getTarget(), DeviceSettings2.getInstance().getMacAddress())) 
        {
            value = SessionController.startSession(Byte.toUnsignedInt(c.getType()), Byte.toUnsignedInt(c.getDirection()));
            if (value == -1) 
            {
                status = 1;
            }
        } 
        else 
        {
            AppLogger.logMessage(Level.INFO, "Transfer start failed - MACs do not match");
            status = -1;
        }

        co.message = new StartTransferResponse(c.getTarget(), (short) status, value, c.getSource(), c.getDirection(), c.getType());
        return co;
    }

    private Envelope endTransfer( Message request ) {

        Envelope co = new Envelope();
        EndTransferRequest c = (EndTransferRequest) request;
        int status = 0;

        String firmwareFullPath = SessionController.getLastCertificate();
        int transferStatus = SessionController.getSessionValue(c.getTransactionId());
        int endStatus = SessionController.endSession(c.getTransactionId());

        if (transferStatus == 0 && firmwareFullPath != null && !firmwareFullPath.equals("")) 
        {
            switch (endStatus) {
                // Error Occurred
                case -1:
                    status = -1;
                    break;

                case 1:
                    break;

                // Firmware Download Complete
                case 2:
                    AppLogger.logMessage(Level.INFO, "Firmware Download Complete");
                    Path p = FileHelper.resolveFile(firmwareFullPath).toPath();
                    try {
                        Files.move(p, p.resolveSibling("prohmi.firmware"), StandardCopyOption.REPLACE_EXISTING);
                        DeviceSettings2.getInstance().setEnabled(true);
                    } catch (IOException e) {
                        AppLogger.logError(e);
                        status = -1;
                    }
                    break;

                // project Download Complete
                case 3:
                    AppLogger.logMessage(Level.INFO, "Project Download Complete");
                    DeviceRegistry.setAllTimeouts(10);
                     if (ProjectConfig.isProjectDirectory(Paths2.downloadPath)) 
                    {
                        ProjectConfig.importProject(Paths2.projectPath, Paths2.downloadPath);
                        ProjectConfig.loadConfig();
                    }
                    break;

                // Some unknown error occurred
                default:
                    status = -2;
                    break;
            }
        }

        co.message = new EndTransferResponse(c.getTarget(), (short) status, c.getTransactionId());
        return co;
    }

    private Envelope jsonGet( Message request ) 
    {
        JsonGetRequest c = (JsonGetRequest) request;
        byte[] all = null;
        Envelope co = new Envelope();

        DeviceHandler handler = DeviceRegistry.getHandler(c.getMacAddress());
        int receivedCount = 0;

        if (handler != null) 
        {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            int len = 0;

            handler.nextReplyLength();

            while (((len = handler.nextReplyLength()) != 0) && ((os.size() + len) < 1000)) 
            {
                os.write(handler.takeReply(), 0, len);
                receivedCount++;
            }
            all = os.toByteArray();
            co.message =new JsonGetResponse(c.getSequenceNo(), handler.pendingReplyCount(), receivedCount, all.length, all);
        } 
        else 
        {
            co.message = new JsonGetResponse(c.getSequenceNo(), 0, receivedCount);
        }

        return co;
    }

    private Envelope jsonPut( Message request ) 
    {
        JsonPutRequest c = (JsonPutRequest) request;
        Envelope co = new Envelope();
        int packets = c.getMsgCount();
        int index = 20;
        int length = 0;
        int transactionId = 0;
        short tagIndex = 0;
        DeviceHandler handler = null;

        handler = DeviceRegistry.getHandler(c.getMacAddress());

        if (handler != null) 
        {
            int i = 0;

            if (packets < 30) 
            {
                if(c.getChunked() == 1) 
                {
                    length = c.readInt(index);
                    index = index + 4;
                    transactionId = c.readInt(index);
                    index = index + 4;
                    tagIndex = c.readShort(index);
                    index = index + 2;

                    if(c.getChunkIndex() == 1 && c.getNumChunks() == 1) 
                    {
                        handler.handleDataResponse(tagIndex, transactionId, c.getBytes2(index, length));
                    } 
                    else if(c.getChunkIndex() == 1) 
                    {
                        PendingRequests.putResponse(transactionId, c.getBytes2(index, length));
                    } 
                    else 
                    {
                        ByteArrayOutputStream s = new ByteArrayOutputStream();
                        try 
                        {
                            s.write(PendingRequests.getResponse(transactionId));
                            s.write(c.getBytes2(index, length));

                            if (c.getChunkIndex() == c.getNumChunks()) {
                                handler.handleDataResponse(tagIndex, transactionId, s.toByteArray());
                            } else {
                                PendingRequests.putResponse(transactionId,s.toByteArray());
                            }
                        } catch (IOException e) {
                            AppLogger.logError(e);
                            AppLogger.printConsole("Build failed");
                        }
                    }
                } 
                else 
                {
                    try 
                    {
                        while (i < packets) 
                        {
                            length = c.readInt(index);
                            if (length < 0) 
                            {
                                break;
                            }
                            index = index + 4;
                            transactionId = c.readInt(index);
                            index = index + 4;
                            tagIndex = c.readShort(index);
                            index = index + 2;
                            handler.handleDataResponse(tagIndex, transactionId,c.getBytes2(index, length));
                            index = index + length;
                            i++;
                        }
                    } 
                    catch (IndexOutOfBoundsException | IllegalArgumentException e) 
                    {
                        AppLogger.printConsole("Malformed Data Response Message!");
                        AppLogger.logError(e);
                    }
                }
            }

            co.message = new JsonPutResponse(c.getSequenceNo());
        } 
        else {
            co.message = new JsonPutResponse(-1);
        }

        return co;
    }

    private Envelope disconnect( Message request ) 
    {
        DisconnectRequest co = (DisconnectRequest) request;
        Envelope co2 = new Envelope();

        System.out.println("=== Device Disconnecting: MAC: " + new String(co.getMacAddress()) + "  ===");
        DeviceRegistry.removeHandler(co.getMacAddress());
        co2.message = new DisconnectResponse(0);

        return co2;
    }

    private Envelope projectInfo( Message request ) 
    {
        Envelope co = new Envelope();
        co.message = new ProjectInfoResponse( (short)0, 
                                ProjectConfig.getProjectId(),
                                ProjectConfig.getInstanceId(),
                                ProjectConfig.getSyncId());

        return co;
    }

    private Envelope heartbeat( Message request )
    {
        HeartbeatRequest c = (HeartbeatRequest)request;
        Envelope co = new Envelope();

        DeviceSettings2.getInstance().setBootState(c.getUptime());
        co.message = new HeartbeatResponse(0,0);

        return co;
    }

    private Envelope transferStatus( Message request ) 
    {
        HmiTransferStatusRequest c = (HmiTransferStatusRequest) request;
        Envelope co = new Envelope();

        short slot = -1;

        if (java.util.Arrays.equals(DeviceSettings2.getInstance().getMacAddress(), c.getTarget())) 
        {
            slot = SessionController.getStatus(c.getBlockSize());
        }
        co.message = new HmiTransferStatusResponse(c.getTarget(), slot, c.getChecksum(), c.getBlockSize());

        return co;
    }
}
