package unnamed;

import java.util.Vector;

/**
 * Runs CONFIGURE_HISTOGRAM: data holds the histogram type, the buffer-full option, the sample
 * count or rate, the start/stop tag's system id and the target system ids. Replies 0 when the CPU
 * accepts the configuration.
 */
public class ConfigureHistogramCommand extends BaseCommand {

	@Override
	public void run() {
		Response reply = new Response(8);
		Vector<Object> data = (Vector<Object>) session.getData();
		byte dataType = ((Integer) data.get(0)).byteValue();
		byte collectType = ((Integer) data.get(1)).byteValue();
		short numSamples = ((Integer) data.get(2)).shortValue();
		long enableSysId = (Long) data.get(3);
		long[] targetSysIds = (long[]) data.get(4);

		Message msg = connection.exchange(
				new ConfigureHistogramRequest(dataType, collectType, numSamples, enableSysId, targetSysIds));
		if (msg instanceof ConfigureHistogramResponse) {
			reply.setStatus(((ConfigureHistogramResponse) msg).getStatus() == 0 ? 0 : 1);
		}
		sendReply(reply);
	}
}
