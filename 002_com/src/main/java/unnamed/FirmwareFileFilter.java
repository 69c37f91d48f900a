package unnamed;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that passes only firmware packages (and folders). Firmware files have no
 * fixed file name ending; a package is known by its header, whose first short is the magic number
 * of ProjectLoader.ProjectType FIRMWARE_1 or FIRMWARE_HMI (as FirmwarePackage reads it).
 */
public class FirmwareFileFilter extends FileFilter {

	@Override
	public boolean accept(File file) {
		if (file.isDirectory()) {
			return true;
		}
		if (!file.isFile() || file.length() < 2) {
			return false;
		}
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			short magic = in.readShort();
			return magic == ProjectLoader.ProjectType.FIRMWARE_1.getMagicNumber()
					|| magic == ProjectLoader.ProjectType.FIRMWARE_HMI.getMagicNumber();
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public String getDescription() {
		return "Firmware files";
	}
}
