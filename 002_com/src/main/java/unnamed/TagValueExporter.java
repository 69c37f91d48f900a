package unnamed;

import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;

import java.io.DataOutputStream;
import java.io.File;
import java.util.Vector;

/**
 * Writes the system id table of the project's tags: the id the CPU knows each tag by, with its
 * name.
 */
public class TagValueExporter extends FileGenerator {

	public TagValueExporter(String title, File outputDir, Vector<AdcTag> projectTags, AdcPlc plc) {
		super(title, outputDir);
		// Tags without a system id have no place in the table.
		tags = new Vector<AdcAbstractTag>();
		if (projectTags != null) {
			for (AdcTag t : projectTags) {
				if (t != null && t.getTagSystemId() != null) {
					tags.add(t);
				}
			}
		}
	}

	@Override
	public Vector<File> generate() {
		File fout = new File((outputDir == null) ? getDefaultDir() : outputDir, getOutputName());
		// Layout: int count, then per tag: uint64 system id, char[64] name (all big-endian).
		try (DataOutputStream out = openOutput(fout)) {
			out.writeInt(hasTags() ? tags.size() : 0);
			for (AdcAbstractTag t : tags) {
				out.writeLong(tagSystemId(t));
				out.write(tagNameBytes(t), 0, 64);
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
