package unnamed;

import com.renlalio.comm.data.CommandResult;
import com.renlalio.common.model.plc.AdcCpuEventData;
import com.renlalio.common.model.project.AdcProjectLink;

import java.util.Vector;

public class CpuEventReader {
	
	private CommandResult response = null;
	private Object lock = new Object();
	private boolean waitFlag = true;
	

	public void setResponse(CommandResult response) {
		this.response = response;
	}

	public synchronized Vector<AdcCpuEventData> readEvents(AdcProjectLink link, int cpuIndex){
		Vector<AdcCpuEventData> events = new Vector<AdcCpuEventData>();
		EventSystemIdRequest csi = new EventSystemIdRequest(link, cpuIndex, this);
		response = null;
		new Thread(csi).start();

		awaitReply();

		if (response != null && response.getRc() == 0){
			@SuppressWarnings("unchecked")			
			Vector<Object> param = (Vector<Object>) response.getParameter();
			events = parseEvents(param);
		}
		return events;
	}
	

	private void awaitReply() {
		synchronized (lock) {
			try {
				while (waitFlag)
					lock.wait();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				AppLogger.logError(e);
			} finally{
				waitFlag = true;
			}
		}
	}

	public void signalReply() {
		synchronized (lock) {
			try {
				waitFlag = false;
				lock.notifyAll();
			} catch (Exception e) {
				AppLogger.logError(e);
			}
		}
	}

	private Vector<AdcCpuEventData> parseEvents(Vector<?> param) {
		Vector<AdcCpuEventData> events = new Vector<AdcCpuEventData>();

		// If the parameter object is null, return the empty data object.
		if (param==null)
			return events;

		// Get the number of events from the parameter and return the empty 
		// vector if there are none.
		int eventCount = (Integer)param.get(0);
		if (eventCount <= 0)
			return events;

		// Extract the event data object.
		byte[] data = (byte[])param.get(1);
		int length = (52)/2;

		// Now extract the events from the data object.
		for (int i=0;i<eventCount;i++){
			// Extract a single event.
			AdcCpuEventData aed = parseEventRecord(data, i*2*length);

			// If it's not null add it to the vector.
			if (aed != null)
				events.add(aed);
		}
		return events;
	}

	private AdcCpuEventData parseEventRecord(byte[] data, int offset) {

		AdcCpuEventData aed = null;

		if (data.length < offset + 52)
			return aed;

		// Skip the two leading bytes.
		offset += 2;
		
		// Make sure there's data in the event before extracting the data.
		if (!hasData(data, offset + 0, 7))
			return null;

		// Now extract the fields from the data.
		String cpe = new String(data, offset + 0, 7);
		String time = new String(data, offset + 8, 5);
		String text = new String(data, offset + 14, 36);
		return new AdcCpuEventData(cpe, time, text);
	}
	private boolean hasData(byte[] data, int offset, int len) {
		if (data != null){
			for (int ii=offset;ii<offset + len;ii++){
				if (data[ii]>0)
					return true;
			}
		}
		return false;
	}


}
