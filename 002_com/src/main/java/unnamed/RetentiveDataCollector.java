package unnamed;

import com.renlalio.comm.data.AdcProjectLink2;
import com.renlalio.common.model.ftp.ProjectLinkEntry;
import com.renlalio.common.model.monitor.AdcPlcSramData;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcTag;

import java.util.Vector;
import java.util.stream.Collectors;

/**
 * Reads the current values of retentive tags from the CPU, by system id, a batch at a time through
 * GET_SYSTEM_ID_DATA. The listener gets status 13 with the byte counts after each batch, then
 * status 0 with the records (Vector of AdcPlcSramData) as extra, or the failing status.
 * Each record in a reply is a 2-byte big-endian length followed by that many data bytes, in the
 * order of the ids requested.
 */
public class RetentiveDataCollector {

	private static final int BATCH_SIZE = 16;

	private final AdcProjectLink2 link;
	private final Vector<AdcTag> tags;
	private final FtpReplyListener listener;
	private final Vector<AdcPlcSramData> records = new Vector<>();
	private long[] batch;
	private int status;
	private boolean released;

	/**
	 * Reads the retentive tags of the entry's project for the entry's link and listener.
	 */
	public RetentiveDataCollector(ProjectLinkEntry entry) {
		this(entry.getData(), retentiveTags(entry.getProject()), entry.getOptions());
	}

	public RetentiveDataCollector(AdcProjectLink2 link, Vector<AdcTag> tags, FtpReplyListener listener) {
		this.link = link;
		this.tags = tags != null ? tags : new Vector<>();
		this.listener = listener;
	}

	private static Vector<AdcTag> retentiveTags(AdcProject project) {
		return project == null ? new Vector<>() : project.getTags().stream().filter(AdcTag::isRetentiveMode)
				.collect(Collectors.toCollection(Vector::new));
	}

	public void loadRetentiveData() {
		long[] ids = tags.stream().mapToLong(AdcTag::getLongSystemId).toArray();
		RequestSender queue = OperationQueue.getInstance();
		for (int start = 0; start < ids.length; start += BATCH_SIZE) {
			batch = java.util.Arrays.copyOfRange(ids, start, Math.min(ids.length, start + BATCH_SIZE));
			released = false;
			new GetSystemIdDataRequest(this, queue, link, batch).run();
			awaitRelease();
			if (status != 0) {
				report(new FtpReplyData(status));
				return;
			}
			FtpReplyData progress = new FtpReplyData(13);
			progress.setByteCounts(ids.length, start + batch.length);
			report(progress);
		}
		FtpReplyData done = new FtpReplyData(0);
		done.setExtra(records);
		report(done);
	}

	private void report(FtpReplyData reply) {
		if (listener != null) {
			listener.handleStatus(link, reply);
		}
	}

	private synchronized void awaitRelease() {
		while (!released) {
			try {
				wait();
			} catch (InterruptedException e) {
				status = 1;
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	public void updateStatus(int status) {
		this.status = status;
	}

	/**
	 * Turns one reply ([record count, record bytes]) into SRAM records for the ids of the batch.
	 */
	public void parseResponse(Object data) {
		if (status != 0 || !(data instanceof Vector<?>)) {
			return;
		}
		byte[] raw = (byte[]) ((Vector<?>) data).get(1);
		int pos = 0;
		for (int i = 0; i < batch.length && pos + 2 <= raw.length; i++) {
			int length = ((raw[pos] & 0xFF) << 8) | (raw[pos + 1] & 0xFF);
			pos += 2;
			int end = Math.min(raw.length, pos + length);
			records.add(new AdcPlcSramData(batch[i], end - pos, java.util.Arrays.copyOfRange(raw, pos, end)));
			pos = end;
		}
	}

	public synchronized void releaseWait() {
		released = true;
		notifyAll();
	}
}
