/*
 * Writes one binary file: the CPU module's communication data, then a record for each remote base
 * group whose hub has non-empty communication data, then a closing 0xff byte. On any exception the
 * error is logged, its message is stored, and null is returned instead of the generated file list.
 */
package unnamed;

import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcHubModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.project.AdcProject;

import java.io.DataOutputStream;
import java.io.File;
import java.util.Vector;

/**
 * 
 * This class writes the PLC-resident communications data of the CPU and
 * the remote group hubs to file.
 * 
 */
public class CommDataWriter extends FileGenerator {
	private AdcProject add = null;
	private AdcPlc plc = null;

	/**
	 * Simple constructor.
	 */
	public CommDataWriter (String title, File outputDir, AdcProject add, AdcPlc plc)
	{
		super(title, outputDir);
		this.add = add;
		this.plc = plc;		
	}

	/**
	 * Writes the PLC communication data to a file.
	 */
	@Override
	public Vector<File> generate() {
		File fout = new File((outputDir == null) ? getDefaultDir() : outputDir, getOutputName());
		try (DataOutputStream out = openOutput(fout)) {
			AdcCpuModule cpu = plc.getCpuModule();
			// Both setters run before getCommData, so the bytes written next carry the PLC's
			// current verify option and the project's watchdog timer.
			cpu.setModVerifyOption(plc.getModVerifyOption());

			cpu.setScanWatchdogTimer(add.getPlcControlData().getWatchdogTimer());

			ConfigData data = cpu.getCommData();
			out.write(data.getBytes(), 0, data.getSize());

			Vector<AdcBaseGroup> remoteGroups =  plc.getRemoteBaseGroups();
			for (AdcBaseGroup g : remoteGroups) {
				if (g != null) {
					AdcHubModule hub = g.getHubModule();
					if (hub != null) {
						data = hub.getCommData();
						int sz = data.getSize();
						if (sz > 0) {
							// Each remote record is a one-byte group number followed by the hub
							// data. Groups with a null hub or zero-size data add nothing, so the
							// file then ends with the CPU data and the terminator.
							out.writeByte((byte) g.getGroupNumber());
							out.write(data.getBytes(), 0, sz);
						}
					}
				}
			}
			out.writeByte((byte) 0xff);		// terminate remote group data

			addGenerated(fout);
		} 
		catch (Exception ex) {
			AppLogger.logError(ex);
			setMessage(ex.getMessage());
			return null;
		}
		return getGeneratedFiles();
	}
}
