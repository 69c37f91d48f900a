package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;

public class DeviceInfoRequestHandler {

    public Envelope handle( Envelope c ) {

        Envelope co = null;
        switch( c.message.castMsgId(MessageCode.class) )
        {
            case DISCOVER_DEVICES:
                co = this.discoverDevices( c );
                break;

            case SET_DEVICE_INFO:
                co = this.setDeviceInfo( c );
                break;

            default:
                System.out.println("ERROR: Invalid request!");
                break;
        }

        return co;
    }

    private Envelope discoverDevices( Envelope c )
    {
        DiscoverDevicesRequest co = (DiscoverDevicesRequest)c.message;
        Envelope co2 = new Envelope();

        byte replyIp[] = new byte[ 4 ];
        byte ip[]      = null;
        byte subnet[]  = null;
        byte mac[]     = null;
        byte gateway[] = null;
        
        //Getting the network info
        String[] info = null;

        try
        {
            info = FirmwareInfo.getInstance().getIpInfo(NetworkUtils.getSelectedInterface().getName(), false);
        }
        catch(Exception e)
        {
            AppLogger.logError(e);
        }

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
                subnet = NetworkUtils.parseIpv4Bytes(NetworkUtils.getNetworkAddress("MASK", NetworkUtils.getSelectedInterface().getNetworkInterface()));
            }
        }
        else {
            ip = NetworkUtils.parseIpv4Bytes(NetworkUtils.getNetworkAddress("IP", NetworkUtils.getSelectedInterface().getNetworkInterface()) );
            subnet = NetworkUtils.parseIpv4Bytes(NetworkUtils.getNetworkAddress("MASK", NetworkUtils.getSelectedInterface().getNetworkInterface()));
        }
        mac = DeviceSettings2.getInstance().getMacAddress();
        
        //Getting gateway info
        try
        {
            gateway = InetAddress.getByName(FirmwareInfo.getInstance().getGateway(NetworkUtils.getSelectedInterface().getName())).getAddress();
        }
        catch(Exception e)
        {
            AppLogger.logError(e);
            gateway = new byte[]{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
        }

        //Checking subnet
        if(subnet == null)
        {
            subnet = new byte[]{15,15,15,15,15,15,15,15,0,0,0,0,0,0,0,0};
        }

        co2.message = new DiscoverDevicesResponse(
            DeviceSettings2.getInstance().getDeviceId(), 
            1, 
            DeviceSettings2.getInstance().getDeviceType(),
            mac,
            ip,
            subnet,
            (short) 8444,
            gateway,
            DeviceSettings2.getInstance().getDeviceName().getBytes());
            
        // Reply to the address given in the request
        try 
        {
            System.arraycopy(co.getIp(), 0, replyIp, 0, 4);
            co2.address = InetAddress.getByAddress(replyIp);
        } 
        catch (UnknownHostException e) 
        {
            AppLogger.logError(e);
        }

        if (( Short.toUnsignedInt(co.getPort())) > 0) {
            co2.port = co.getPort();
        } else {
            co2.port = 8445;
        }
        co2.isSent = true;
        
        return co2;
    }

    private Envelope setDeviceInfo( Envelope c )
    {
        SetDeviceInfoRequest co = (SetDeviceInfoRequest)c.message;
        Envelope co2 = new Envelope();

        int result = -1;

        if(Arrays.equals(co.getMac(),DeviceSettings2.getInstance().getMacAddress()))
        {
            String ip = IpUtils.bytesToIp(co.getIp());
            String subnet = IpUtils.bytesToIp(co.getMask());
            String gateway = IpUtils.bytesToIp(co.getGateway());
            
            result=FirmwareInfo.getInstance().setIpAddress(NetworkUtils.getSelectedInterface().getName(),ip,subnet,gateway);
            DeviceSettings2.getInstance().setDeviceName(co.getName().toString());
        }

        co2.message = new SetDeviceInfoResponse(DeviceSettings2.getInstance().getMacAddress(),result);
        return co2;
    }
}
