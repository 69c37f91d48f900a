package unnamed;

import com.renlalio.apps.pac.plc.module.DriveConfigPanel;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.AdcModuleDefine;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Reads parameter registers of a GS drive through the CPU, one GET_GSDRIVE_CONFIG request (node,
 * address, register count, route) per run of consecutive addresses. Addresses are the drive's
 * parameter numbers, (group << 8 | index) + 1 as PartTableModel.getPartIndex gives them; each value
 * is the unsigned 16-bit register. A busy drive (reply 11) is asked again getPollSeconds apart, at
 * most getPollCount times.
 * <p>
 * readIoMap runs on the caller's thread (PlcModelBuilder checks the settings of a drive it found).
 * start3 reads the whole configuration on a thread of its own (GsDriveDialog): a 713 reply after
 * each run, then 714 with the address to value map, or 712 when a read fails.
 */
public class ConfigMapReader extends AsyncReplyTask {

	private final int driveType;
	private final int modelType;
	private final int node;
	private final RouteSource.Route route;

	/**
	 * For readIoMap.
	 */
	public ConfigMapReader(Object target, int driveType, int node, RouteSource.Route route) {
		super(target, null, false);
		this.driveType = driveType;
		this.modelType = 0;
		this.node = node;
		this.route = route;
	}

	/**
	 * For start3: the parameters read are those DriveConfigPanel shows for the drive type and
	 * model.
	 */
	public ConfigMapReader(Object target, int driveType, int modelType, int node,
			RouteSource.Route route, ReplyListener listener) {
		super(target, listener, true);
		this.driveType = driveType;
		this.modelType = modelType;
		this.node = node;
		this.route = route;
	}

	/**
	 * @param startAddressToRegisterCount the runs to read, start address -> register count
	 * @return address -> value for every address read, or null when a read fails
	 */
	public Map<Integer, Integer> readIoMap(Map<Integer, Integer> startAddressToRegisterCount) {
		Map<Integer, Integer> values = new HashMap<>();
		for (Map.Entry<Integer, Integer> run : startAddressToRegisterCount.entrySet()) {
			if (!readRegisters(run.getKey(), run.getValue(), values))
				return null;
		}
		return values;
	}

	@Override
	public void run() {
		AdcGsDriveModule module = AdcModuleDefine.createGsDrive(driveType, modelType, node);
		Map<Integer, Integer> values = new HashMap<>();
		boolean ok = module != null;
		if (ok) {
			for (Map.Entry<Integer, Integer> run : DriveConfigPanel.getParameterBlocks(module).entrySet()) {
				ok = readRegisters(run.getKey(), run.getValue(), values);
				if (!ok)
					break;
				replyWith(713, null);
			}
		}
		replyWith(ok ? 714 : 712, ok ? values : null);
		stopWorker();
	}

	private boolean readRegisters(int start, int count, Map<Integer, Integer> values) {
		for (int tries = 0; ; ++tries) {
			Vector<Integer> data = new Vector<>();
			data.add(node);
			data.add(start);
			data.add(count);
			data.add(route.ordinal());
			sendRequestAndWait(PlcCommands.Command.GET_GSDRIVE_CONFIG, data);

			if (getReplyCode() == 0 && getReplyData() instanceof byte[]) {
				// Two big-endian bytes a register, in address order.
				byte[] bytes = (byte[]) getReplyData();
				for (int i = 0; i < count && 2 * i + 1 < bytes.length; ++i) {
					values.put(start + i, ((bytes[2 * i] & 0xFF) << 8) | (bytes[2 * i + 1] & 0xFF));
				}
				return true;
			}
			if (getReplyCode() != 11 || tries >= getPollCount())
				return false;
			try {
				Thread.sleep(getPollSeconds() * 1000L);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}
}
