/*
 * Builds the SETFILE parameter list for a MicroSD, USB or NFS file system, always filling slots 1
 * to 13. Slot 1 holds a type code (1, 2 or 3) and slot 2 holds 0 or the NFS id number. Slots 3 to
 * 7 carry the same five operands for every kind. Local media zero slots 8 to 13, and NFS fills
 * them with its name, address, port, credentials and mounted flag.
 */
package unnamed;

import com.renlalio.common.model.plc.AdcExternalDeviceModule;
import com.renlalio.common.model.plc.FileSystemMicroSD;
import com.renlalio.common.model.plc.FileSystemNFS;
import com.renlalio.common.model.plc.FileSystemUSB;

/**
 * SETFILE instruction
 */
public class SetFileSystemInstruction extends Instruction {

	private AdcExternalDeviceModule externalModule;
	private FileSystemMicroSD microSdFileSystem;
	private FileSystemUSB usbFileSystem;
	private FileSystemNFS nfsFileSystem;
	private String partNumber;

	/**
	 * constructor
	 */
	public SetFileSystemInstruction(ProjectValidator s, AdcExternalDeviceModule param, int nParamInstance) {
		super(s,"SETFILE", null);
		externalModule = param;
		// The part number tells MicroSD and USB apart, since both pass the FileSystemMicroSD type
		// check.
		partNumber = externalModule.getPartNumber();
		if (externalModule instanceof FileSystemMicroSD) {
			if (partNumber.equals("MicroSD")) {
				microSdFileSystem = (FileSystemMicroSD) param;
				// Only the enable operand is marked required; the other operands are optional.
				setIntParam(1, 0x1);
				setIntParam(2, 0x0);
				setOperandParam(3, microSdFileSystem.getEnable(), TagCategory.CAT_BOOLEAN_IN, true);
				setOperandParam(4, microSdFileSystem.getRootPath(), TagCategory.CAT_STRING_IN, false);
				setOperandParam(5, microSdFileSystem.getError(), TagCategory.CAT_BOOLEAN_OUT, false);
				setOperandParam(6, microSdFileSystem.getErrorCode(), TagCategory.CAT_NUMBER_IN, false);
				setOperandParam(7, microSdFileSystem.getMaxFileSize(), TagCategory.CAT_NUMBER_OUT, false);
			}
			// The USB branch casts to FileSystemUSB, so the module must also be that type whenever
			// its part number is "USB".
			if (partNumber.equals("USB")) {
				usbFileSystem = (FileSystemUSB) param;
				setIntParam(1, 0x2);
				setIntParam(2, 0x0);
				setOperandParam(3, usbFileSystem.getEnable(), TagCategory.CAT_BOOLEAN_IN, true);
				setOperandParam(4, usbFileSystem.getRootPath(), TagCategory.CAT_STRING_IN, false);
				setOperandParam(5, usbFileSystem.getError(), TagCategory.CAT_BOOLEAN_OUT, false);
				setOperandParam(6, usbFileSystem.getErrorCode(), TagCategory.CAT_NUMBER_IN, false);
				setOperandParam(7, usbFileSystem.getMaxFileSize(), TagCategory.CAT_NUMBER_OUT, false);
			}
			// The NFS-only slots are zeroed so that local media use the same 13-slot layout.
			setIntParam(8, 0x0);
			setIntParam(9, 0x0);
			setIntParam(10, 0x0);
			setIntParam(11, 0x0);
			setIntParam(12, 0x0);
			setIntParam(13, 0x0);
 		} else {
			// Any module that is not a FileSystemMicroSD must be a FileSystemNFS, or this cast
			// throws ClassCastException.
			nfsFileSystem = (FileSystemNFS) param;
			setIntParam(1, 0x3);
			setIntParam(2, nfsFileSystem.getIdNumber());
			setOperandParam(3, nfsFileSystem.getEnable(), TagCategory.CAT_BOOLEAN_IN, true);
			setOperandParam(4, nfsFileSystem.getRootPath(), TagCategory.CAT_STRING_IN, false);
			setOperandParam(5, nfsFileSystem.getError(), TagCategory.CAT_BOOLEAN_OUT, false);
			setOperandParam(6, nfsFileSystem.getErrorCode(), TagCategory.CAT_NUMBER_IN, false);
			setOperandParam(7, nfsFileSystem.getMaxFileSize(), TagCategory.CAT_NUMBER_OUT, false);
			setStringParam(8, nfsFileSystem.getDeviceName());
			setOperandParam(9, nfsFileSystem.getIpAddress(), TagCategory.CAT_STRING_IN, false);
			setOperandParam(10, nfsFileSystem.getTcpPortNumber(), TagCategory.CAT_NUMBER_IN, false);
			setOperandParam(11, nfsFileSystem.getUsername(), TagCategory.CAT_STRING_IN, false);
			setOperandParam(12, nfsFileSystem.getPassword(), TagCategory.CAT_STRING_IN, false);
			// Mounted is an output tag that the NFS side reports back.
			setTagParam(13, nfsFileSystem.getMounted(), TagCategory.CAT_BOOLEAN_OUT, false);
		}
	}

	/**
	 * get commmand name
	 */
	@Override
	public String getCommandName() {
		// The device name is appended so that each file system gets its own command name.
		return "SETFILE" + externalModule.getDeviceName();
	}

	/**
	 * get child instruction
	 *
	 */
	@Override
	public RungCounterBlock getChildInstruction() {
		// has no child
		return null;
	}
}
