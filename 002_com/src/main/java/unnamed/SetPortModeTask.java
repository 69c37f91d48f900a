/*
 * Writes a port configuration to one module. The session data holds the module address, port type,
 * port number, buffer length and a byte buffer. Port types 1, 2 and 3 become the same data-group
 * type. Any other type is rejected with status 1 and nothing is sent. The module's group, base and
 * slot are cast to bytes and the buffer length to a short in the request.
 */
package unnamed;

import com.renlalio.comm.data.ModuleAddress;

import java.util.Vector;

public class SetPortModeTask extends BaseCommand
{
        @Override
        @SuppressWarnings("unchecked")
        public void run()
        {
                Response reply = new Response();
                Vector<Object> args = (Vector<Object>)session.getData();
                ModuleAddress module = (ModuleAddress)args.get(0);
                int portType = ((Integer)args.get(1)).intValue();
                int portNumber = ((Integer)args.get(2)).intValue();
                int bufferLength = ((Integer)args.get(3)).intValue();
                byte[] buffer = (byte[])args.get(4);
                
                byte dgType = 0;
                // Each condition compares the same value twice, so it is just a test for one
                // value.
                if (portType == 1 || portType == 1)
                {
                        dgType = 1;
                }
                else if (portType == 2 || portType == 2)
                {
                        dgType = 2;
                }
                else if (portType == 3 || portType == 3)
                {
                        dgType = 3;
                }
                else
                {
                        reply.setStatus(1);
                        sendReply(reply);
                        return;
                }
                // The buffer length is sent separately from the buffer itself, and nothing checks
                // that it matches buffer.length.
                Message response = connection.exchange
                (new SetPortConfigRequest((byte)module.getGroup(), (byte)module.getBase(), 
                        (byte)module.getSlot(), dgType, portNumber, (short)bufferLength, buffer));
                if (response != null && response instanceof SetPortConfigResponse)
                {
                        SetPortConfigResponse cpuResponse = (SetPortConfigResponse)response;
                        byte result = cpuResponse.getStatus();
                        // Only status 0 counts as success; every other status and every
                        // non-matching response give 1.
                        if (result == 0x00)
                        {
                                reply.setStatus(0);
                        } 
                        else
                        {
                                reply.setStatus(1);
                        }
                }
                else
                {
                        reply.setStatus(1);
                }
                sendReply(reply);
        }
}
