package unnamed;

import com.renlalio.comm.data.CommandResult;
import com.renlalio.common.model.histogram.AdcHistogramDataListener;
import com.renlalio.common.model.histogram.AdcHistogramRecord;
import com.renlalio.common.model.project.AdcProjectLink;

import java.util.Vector;

public class HistogramReader
{
	private CommandResult dataSource;

	/** Used for synchronized flow */
	private Object lock = new Object();
	private boolean waiting = true;

	private AdcHistogramDataListener listener;

	public HistogramReader()
	{
	}

	public void setDataSource(CommandResult dataSource)
	{
		this.dataSource = dataSource;
	}

	/**
	 * Reads in chunks, one thread per chunk, and blocks on each until signalReady. Returns the
	 * updated sample counter. Synchronized because lock, waiting and listener are shared per
	 * instance.
	 */
	public synchronized int readHistogram(RequestSender sender, AdcProjectLink link, int id, int histogramType, int numRequestedSamples, int currSampleCnt, AdcHistogramDataListener listener)
	{
		this.listener = listener;

		int maxNumDataPointsPerTransfer = 0;

		// The transfer size depends on the histogram type; unknown types are not read.
		if (histogramType == 0)
		{
			// Type 0 reads up to 60 points per transfer, type 1 up to 50. Other types return
			// currSampleCnt unchanged, with no end record sent.
			maxNumDataPointsPerTransfer = 60;
		}
		else if (histogramType == 1)
		{
			maxNumDataPointsPerTransfer = 50;
		}
		else
		{
			return currSampleCnt;
		}

		while (numRequestedSamples > 0)
		{
			// Read the requested number of samples
			int numDataPointsToRead = numRequestedSamples > maxNumDataPointsPerTransfer ? maxNumDataPointsPerTransfer : numRequestedSamples;

			// Read the requested number of samples via new thread.
			HistogramReadTask reader = new HistogramReadTask(sender, link, currSampleCnt, histogramType, numDataPointsToRead, this);

			// Create a Thread that will wrap the reader instance so that its run() method will get called.
			Thread histogramReadThread = new Thread(reader);
			histogramReadThread.start();

			// Wait for data to be ready
			waitForReady();

			// Were all results transferred back okay?
			if (dataSource.getRc() != 0) break;

			Vector<Object> result = (Vector<Object>) dataSource.getParameter();

			// Index 2 holds the count read and index 3 the record buffer.
			int numPointsRead = (Integer)result.get(2);

			// Process the data
			if (numPointsRead > 0)
			{
				dispatchRecords(link, id, histogramType, numPointsRead, (byte[])result.get(3));
				numRequestedSamples -= numPointsRead;
			}

			// Bump the sample cnt, keeping it in byte range 1 - 127
			currSampleCnt = currSampleCnt < 127 ? currSampleCnt + 1 : 1;

			// Did we read less data than requested? If so, stop reading.
			if (numPointsRead < numDataPointsToRead) break;
		}

		// signal completion by a null record
		dispatchRecords(link, id, histogramType, 0, null);

		// Return the updated sample cnt.
		return currSampleCnt;
	}

	private void waitForReady()
	{
		synchronized (lock)
		{
			// waiting flag checked for case where call to signalReady comes before a call to waitForReady
			try
			{
				while (waiting) lock.wait();
			}
			catch (Exception ee)
			{
				AppLogger.logError(ee);
			}
			finally
			{
				// Re-arms the flag so the next wait blocks until the next signal.
				waiting = true;
			}
		}
	}

	public void signalReady()
	{
		synchronized (lock)
		{
			try
			{
				// Set before notifying, so a waiter that arrives later sees it and skips the wait.
				waiting = false;
				lock.notifyAll();
			}
			catch (Exception ee) {AppLogger.logError(ee);}
		}
	}

	private void dispatchRecords(AdcProjectLink link, int cpuId, int type, int numRecords, byte[] data)
	{
		// Make sure non-null listener present.
		if (listener == null) return;

		// If a buffer of data has been provided, parse records in buffer.
		if (data != null)
		{
			for (int i = 0; i < numRecords; i++)
			{
				AdcHistogramRecord record = HistogramRecordParser.parseRecord(type, i, data);

				// Every record of a batch carries that batch's record count.
				record.setNumPlcSamples(numRecords);

				// Notify listener of new record.
				listener.handleData(link, cpuId, record);
			}
		}

		// If no data was returned, a null was specified
		else
		{
			listener.handleData(link, cpuId, null);
		}
	}
}
