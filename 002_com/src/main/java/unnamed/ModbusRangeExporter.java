package unnamed;

import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcModbusAddress;
import com.renlalio.common.model.tag.AdcTag;

import java.io.DataOutputStream;
import java.io.File;
import java.util.Vector;

/**
 * Writes the project's Modbus map: the Modbus address range each tag is reached at.
 */
public class ModbusRangeExporter extends FileGenerator {
	private AdcModbusAddress modbusOption;

	public ModbusRangeExporter(String title, File outputDir, AdcProject project) {
		super(title, outputDir);
		modbusOption = project.getModbusAddrOption();
		// Only tags with an assigned range (start address above 0) are mapped.
		tags = new Vector<AdcAbstractTag>();
		for (AdcTag t : project.getTags()) {
			if (t != null && t.getTagSystemId() != null && t.getModbusStartAddr() > 0) {
				tags.add(t);
			}
		}
	}

	@Override
	public Vector<File> generate() {
		File fout = new File((outputDir == null) ? getDefaultDir() : outputDir, getOutputName());
		// Layout: int count, int word swap (1/0), then per tag: uint64 system id, int first and
		// int last Modbus address (absolute, e.g. 400001), all big-endian.
		try (DataOutputStream out = openOutput(fout)) {
			out.writeInt(tags.size());
			out.writeInt(modbusOption != null && modbusOption.getWordSwap() ? 1 : 0);
			for (AdcAbstractTag t : tags) {
				out.writeLong(tagSystemId(t));
				out.writeInt(t.getModbusStartAddr());
				out.writeInt(t.getModbusLastAddr());
			}
			addGenerated(fout);
			return getGeneratedFiles();
		} catch (Exception ex) {
			AppLogger.logError(ex);
			setMessage("Cannot generate '" + getOutputName() + "': " + ex.getMessage());
		}
		return null;
	}
}
