/*
 * Performs one memory data transfer. The session data vector gives the action, address, block size
 * and, for action 0, the data. A TransferMemoryDataResponse becomes a reply vector for the session
 * listener; the status stays 1 unless a response of that type arrives with status 0.
 */
package unnamed;

import java.util.Vector;

import com.renlalio.data.ByteUtils;

public class ReadDataBlockCommand extends BaseCommand {
	
	@Override
	public void run() {
		
		Response reply = new Response();
		
		reply.setStatus(1);
		
		Vector requestData = (Vector)session.getData();

		int action = ((Integer)requestData.get(0)).intValue();
		int memAddr = ((Integer)requestData.get(1)).intValue();
		int dataBlkSize = ((Integer)requestData.get(2)).intValue();
		byte[] dataBlk = null;
		
		TransferMemoryDataRequest request;
		
		if (action == 0)
		{
			dataBlk = toBytes(requestData.get(3));
			// The size is narrowed to short, so 40000 is sent as -25536, and the action is
			// narrowed to byte.
			request = new TransferMemoryDataRequest((byte)action, (short)dataBlkSize, memAddr, dataBlk);
		}
		else
			request = new TransferMemoryDataRequest((byte)action, (short)dataBlkSize, memAddr);

		Message message = connection.exchange(request);
		
		if(message instanceof TransferMemoryDataResponse)
		{
			TransferMemoryDataResponse response = (TransferMemoryDataResponse)message;
			
			if(response.getStatus() == 0)
			{
				byte responseAction = response.getAction();
				
				Vector data = new Vector();
				
				// A reply with action 1 carries [action, address, size, block]; any other action
				// yields [action, 0, 0] with no block.
				if (responseAction == 1)
				{
					dataBlkSize = response.getDataBlkSize();
					memAddr = response.getMemAddr();
					dataBlk = response.getDataBlk();

					data.add(Byte.valueOf(responseAction).intValue());
					data.add(Integer.valueOf(memAddr));
					data.add(Integer.valueOf(dataBlkSize));
					data.add(dataBlk);
				}
				else
				{
					data.add(Byte.valueOf(responseAction).intValue());
					data.add(Integer.valueOf(0));
					data.add(Integer.valueOf(0));
				}
				
				reply.setData(data);
				
				reply.setStatus(0);
			}
		}
		
		sendReply(reply);
	}
	

	/**
	 * Null becomes an empty array, Boolean and Byte become one byte, and Integer becomes four
	 * bytes written by ByteUtils.writeInt. Anything else must already be a byte[], or the cast
	 * throws ClassCastException.
	 */
	private byte[] toBytes(Object o)
	{
		if (o == null)
			return new byte[0];
		
		if (o instanceof Boolean)
		{
			boolean value = ((Boolean)o).booleanValue();			
			return new byte[] { value ? (byte)1 : (byte)0 };
		}

		if (o instanceof Byte)
			return new byte[] { ((Byte)o).byteValue() };
		
		if (o instanceof Integer)
		{
			int value = ((Integer)o).intValue();			
			byte[] bytes = new byte[4];
			ByteUtils.writeInt(value, bytes, 0);			
			return bytes;
		}
		
		return (byte[])o;
	}

}
