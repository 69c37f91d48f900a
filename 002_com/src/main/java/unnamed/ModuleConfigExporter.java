package unnamed;

import com.renlalio.common.compile.CompilationResult;
import com.renlalio.common.compile.MemoryBlock;
import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.project.AdcProject;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * Writes the setup of each module of the PLC: the configuration block the compiler reserved
 * memory for, and the module's local configuration (its ports), slot by slot.
 */
public class ModuleConfigExporter extends FileGenerator {
	private AdcProject project;
	private AdcPlc plc;
	private CompilationResult compileResult;

	public ModuleConfigExporter(String title, File outputDir, AdcProject project, AdcPlc plc, CompilationResult compileResult) {
		super(title, outputDir);
		this.project = project;
		this.plc = plc;
		this.compileResult = compileResult;
	}

	@Override
	public Vector<File> generate() {
		File fout = new File((outputDir == null) ? getDefaultDir() : outputDir, getOutputName());
		// Layout: per module with setup data: byte group, byte base, byte slot, byte 0, int module
		// id, int config address (-1 without a block), int config size, config bytes, int local
		// size, local bytes; an int -1 ends the list (all big-endian).
		try (DataOutputStream out = openOutput(fout)) {
			if (plc != null) {
				for (AdcBaseGroup g : plc.getBaseGroups()) {
					Vector<AdcBaseChassis> chassis = g.getChassis();
					if (chassis != null) {
						for (AdcBaseChassis c : chassis) {
							writeChassis(out, g.getGroupNumber(), c);
						}
					}
				}
			}
			out.writeInt(-1);
			addGenerated(fout);
			return getGeneratedFiles();
		} catch (Exception ex) {
			AppLogger.logError(ex);
			setMessage("Cannot generate '" + getOutputName() + "': " + ex.getMessage());
		}
		return null;
	}

	private void writeChassis(DataOutputStream out, int gNo, AdcBaseChassis c) throws IOException {
		if (c.getSlots() == null) {
			return;
		}
		int baseNo = c.getBaseNumber();
		for (int slotNo = 0; slotNo < c.getNumSlots(); slotNo++) {
			AdcModule m = c.getAdminModule(slotNo);
			if (m == null) {
				continue;
			}
			ConfigData config = m.getConfigData();
			ConfigData local = m.getLocalConfigData(project, compileResult, gNo, baseNo, slotNo);
			byte[] cfg = (config == null) ? new byte[0] : config.getBytes();
			byte[] loc = (local == null) ? new byte[0] : local.getBytes();
			// Modules without setup data are left out.
			if (cfg.length == 0 && loc.length == 0) {
				continue;
			}
			MemoryBlock block = compileResult.findMemoryBlock(gNo, baseNo, slotNo);
			out.writeByte(gNo);
			out.writeByte(baseNo);
			out.writeByte(slotNo);
			out.writeByte(0);
			out.writeInt(m.getModuleId());
			out.writeInt(block == null ? -1 : block.getAddress());
			out.writeInt(cfg.length);
			out.write(cfg);
			out.writeInt(loc.length);
			out.write(loc);
		}
	}
}
