package unnamed;

import com.renlalio.comm.data.CommandResult;
import com.renlalio.common.model.plc.AdcCpuErrorData;
import com.renlalio.common.model.project.AdcProjectLink;

import java.util.Vector;

public class CpuErrorReader {
	
	private CommandResult response = null;
	private Object lock = new Object();
	private boolean waitFlag = true;
	

	public void setResponse(CommandResult response) {
		this.response = response;
	}

	public synchronized Vector<AdcCpuErrorData> readErrors(AdcProjectLink link, int cpuIndex){
		Vector<AdcCpuErrorData> errors = new Vector<AdcCpuErrorData>();
		CpuSystemIdRequest csi = new CpuSystemIdRequest(link, cpuIndex, this);
		new Thread(csi).start();
		awaitReply();
		if (response.getRc() == 0){
			@SuppressWarnings("unchecked")			
			Vector<Object> param = (Vector<Object>) response.getParameter();
			errors = parseErrors(param);

		}

		return errors;
	}
	

	public synchronized int clearErrors(AdcProjectLink link, int cpuIndex) {
		ClearErrorLogTask csi = new ClearErrorLogTask(link,cpuIndex, this);
		new Thread(csi).start();
		awaitReply();

		return response.getRc();
	}


	private void awaitReply() {
		synchronized (lock) {
			boolean interrupted = false;
			try {
				while (waitFlag) {
					try {
						lock.wait();
					} catch (InterruptedException e) {
						interrupted = true;
					}
				}
			} catch (Exception e) {
				AppLogger.logError(e);
			} finally{
				waitFlag = true;
				if (interrupted)
					Thread.currentThread().interrupt();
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

	
	private Vector<AdcCpuErrorData> parseErrors(Vector<?> param) {
		Vector<AdcCpuErrorData> errors = new Vector<AdcCpuErrorData>();

		
		// If the parameter object is null, return the empty data object.
		if (param==null)
			return errors;

		// Get the number of records from the parameter and return the empty 
		// vector if there are none.
		int errorCount = (Integer)param.get(0);
		if (errorCount <= 0)
			return errors;

		// Extract the record data.
		byte[] data = (byte[])param.get(1);
		int length = (52) / 2;

		// Now extract the records from the data.
		for (int i=0;i<errorCount;i++){
			// Extract a single record.
			AdcCpuErrorData ced = parseErrorRecord(data, i*2*length);

			// If it's not null add it to the vector.
			if (ced != null)
				errors.add(ced);
		}
		return errors;
	}
	
	private AdcCpuErrorData parseErrorRecord(byte[] data, int offset) {

		if (data.length < offset + 52)
			return null;

		// Skip the two leading bytes.
		offset += 2;
		
		// Make sure there's data in the record before extracting the data.
		if (!hasData(data, offset + 0, 7))
			return null;

		// Now extract the fields from the data.
		String cpe = new String(data, offset + 0, 7);
		String time = new String(data, offset + 8, 8);
		String text = new String(data, offset + 17, 33);
		return new AdcCpuErrorData(text, cpe, time);
	}
	private boolean hasData(byte[] data, int offset, int len) {
		if (data != null){
			for (int ii=offset;ii<offset + len;ii++){
				if (data[ii] != 0)
					return true;
			}
		}
		return false;
	}


}
