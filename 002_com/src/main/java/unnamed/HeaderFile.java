package unnamed;

import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcTagDefine;

import java.io.DataOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.Vector;

/**
 * HeaderFile represents the system file in FTP directory
 */
public class HeaderFile extends FileGenerator {
  private AdcProject project;
  private AdcPlc plc;
  private int capacity;
  private int usedSize;
  private int reservedSize;

  public HeaderFile() {
    super();
  }

  // Constructor
  public HeaderFile(String fileName, File outputDir, AdcProject project,
      AdcPlc plc, int capacity, int usedSize, int reservedSize) {
    super(fileName, outputDir);

    this.project = project;
    this.plc = plc;
    this.capacity = capacity;
    this.usedSize = usedSize;
    this.reservedSize = reservedSize;
  }

  // Output the program
  @Override
  public Vector<File> generate() {
    File outFile = getOutputDir();
    if (outFile == null) {
      outFile = new File(getDefaultDir(), getOutputName());
    } else {
      outFile = new File(outFile, getOutputName());
    }

    // Output the program data into the output file in binary format
    try (DataOutputStream out = openOutput(outFile)) {
      // Write out file name
      writeFileName(out);

      // Write out version
      writeVersion(out);

      // Write out battery alarm option
      writeBatteryStatus(out);

      // Write out disk usage
      writeUsageRatio(out);

      addGenerated(outFile);
      return getGeneratedFiles();
    } catch (Exception err) {
      AppLogger.logError(err);
      return null;
    }
  }

  // Write the project name, padded with zeros
  private void writeFileName(DataOutputStream out) {
    try {
      String name = project.getFileName();
      // The field is 64 bytes: up to 50 bytes of name, then zeros. Example: a 10-byte
      // name gets 54 zero bytes.
      // Bytes come from the platform default charset.
      byte[] nameBytes = name.getBytes();
      int size = Math.min(nameBytes.length, 50);
      out.write(nameBytes, 0, size);
      byte[] junk = new byte[64 - size];
      Arrays.fill(junk, (byte) 0);
      out.write(junk);
    } catch (Exception err) {
      throw new RuntimeException(err);
    }
  }

  // Write the version
  private void writeVersion(DataOutputStream out) {
    try {
      out.writeInt(2);
    } catch (Exception err) {
      throw new RuntimeException(err);
    }
  }

  // Write out current battery status
  private void writeBatteryStatus(DataOutputStream out) {
    // Stays 0 when the PLC has no CPU module.
    int alarmOption = 0x0;
    AdcCpuModule cpu = plc.getCpuModule();
    if (cpu != null)
      alarmOption = cpu.getBatteryAlarmOption();

    // 9 Bytes field
    // sys ID
    long systemId = AdcTagDefine.TagDataType.getEnum("SBR-001006").getSysId("SBR-001006");
    try {
      // The system id takes 8 bytes; writeByte then keeps only the low 8 bits of the option.
      out.writeLong(systemId);
      // 1 Byte value
      out.writeByte(alarmOption);

    } catch (Exception err) {
      throw new RuntimeException(err);
    }
  }

  // Write out processor utilization
  private void writeUsageRatio(DataOutputStream out) {
    int percent = 100;
    // Reserved space counts twice. The cast widens before the multiply by 100, so that product
    // cannot overflow int. Example: used 500, reserved 100 and capacity 1000 give 70; the result
    // can exceed 100. Zero or negative capacity reports 100.
    if (capacity > 0)
      percent = (int) (((long) (usedSize + reservedSize * 2)) * 100 / capacity);

    // sys ID
    long systemId = AdcTagDefine.TagDataType.getEnum("SWR-001512").getSysId("SWR-001512");
    try {
      out.writeLong(systemId);
      out.writeInt(percent);
    } catch (Exception err) {
      throw new RuntimeException(err);
    }
  }
}
