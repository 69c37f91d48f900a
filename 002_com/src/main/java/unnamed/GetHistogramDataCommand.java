package unnamed;

import java.util.Vector;

/**
 * Runs GET_HISTOGRAM_DATA: data holds the data type, the sample sequence and the sample count. On
 * success the reply data is [data type, sample sequence, samples read, sample bytes].
 */
public class GetHistogramDataCommand extends BaseCommand {

	@Override
	public void run() {
		Response reply = new Response(8);
		Vector<Object> data = (Vector<Object>) session.getData();
		byte dataType = ((Integer) data.get(0)).byteValue();
		byte sampleSeq = ((Integer) data.get(1)).byteValue();
		byte numSamples = ((Integer) data.get(2)).byteValue();

		Message msg = connection.exchange(new GetHistogramDataRequest(dataType, sampleSeq, numSamples));
		if (msg instanceof HistogramDataResponse) {
			HistogramDataResponse rsp = (HistogramDataResponse) msg;
			if (rsp.getStatus() == 0) {
				Vector<Object> v = new Vector<>();
				v.add(Integer.valueOf(rsp.getDataType()));
				v.add(Integer.valueOf(rsp.getSampleSeq()));
				v.add(Integer.valueOf(rsp.getNumSamples()));
				v.add(rsp.getDataSamples());
				reply.setData(v);
				reply.setStatus(0);
			} else {
				reply.setStatus(1);
			}
		}
		sendReply(reply);
	}
}
