package unnamed;

import com.renlalio.common.compile.CompilationResult;
import com.renlalio.common.compile.TagGroup;
import com.renlalio.common.model.ftp.FileEntry;
import com.renlalio.common.model.ftp.MemMapEntry;
import com.renlalio.common.model.ftp.OffsetRange;
import com.renlalio.common.model.ftp.PlcMemMap;
import com.renlalio.common.model.project.AdcProject;

import java.io.DataOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Vector;
import java.util.stream.Stream;

/**
 * MemoryMapFile represents the memory map file in FTP directory
 */
public class MemoryMapFile extends FileGenerator {
  // Memory Map Table
  private PlcMemMap table = null;

  // File table for tasks and files
  private HashMap<String, FileEntry> filesByName = null;

  // Offset table for tags
  private HashMap<Integer, OffsetRange> offsetEntries = null;

  // The compilation result for the file
  private CompilationResult compileResult;

  /**
   * Only revision 2 shifts the start address by half the space left after static data, and only in
   * the dual-bank variant.
   */
  private int revision = 1;
  /**
   * Variant 1 selects the dual-bank layout in fillEntries.
   */
  private int variant = 0;
  /**
   * Seeded from the packager in the constructor; in dual-bank mode fillEntries never lets it drop
   * below that seed.
   */
  private int dataSize = 0;
  private int startAddress = 0;
  private int nextAddress = 0;

  private ProjectPackager dataLayout;

  // Constructor
  public MemoryMapFile(String fileName, File outputDir, CompilationResult cmp,
      int revision, int variant, HashMap<String, FileEntry> fileEntries,
      HashMap<Integer, OffsetRange> offsetEntries, AdcProject project,
      ProjectPackager dataLayout) {
    super(fileName, outputDir);
    this.revision = revision;
    this.variant = variant;
    compileResult = cmp;
    filesByName = fileEntries;
    this.offsetEntries = offsetEntries;

    // Allocate and initialize memory map
    table = new PlcMemMap(project, fileEntries.values());

    // Compute start address
    dataSize = dataLayout.getDataSize();
    this.dataLayout = dataLayout;
  }

  @Override
  public Vector<File> generate() {
    File outFile = getOutputDir();
    if (outFile == null) {
      outFile = getDefaultDir();
    }

    // Create a file with full path
    outFile = new File(outFile, getOutputName());

    // Refresh the table
    fillEntries();

    // Output table entries in binary format
    try (DataOutputStream out = openOutput(outFile)) {
      // All 256 slots are written, empty ones as zeros, so each slot's file position is its index
      // times 24 bytes.
      for (int offset = 0; offset < 256; offset++) {
        MemMapEntry entry = table.getEntry(offset);
        writeEntry(out, entry);
      }

      // Set the generated file name
      addGenerated(outFile);
    } catch (Exception err) {
      AppLogger.logError(err);
    }

    // Set the data/run space needed
    dataLayout.setDataSize(dataSize);
    dataLayout.setRunMode(nextAddress - startAddress);

    return getGeneratedFiles();
  }

  // Populate the entries
  private void fillEntries() {
    // Update system data
    MemMapEntry entry = table.getEntry(129);
    entry.setStartAddr(compileResult.getTagSize(11));
    entry.setNumEntries(compileResult.getStartOffset(11));

    entry = table.getEntry(130);
    entry.setStartAddr(compileResult.getTagSize(12));
    entry.setNumEntries(compileResult.getStartOffset(12));

    entry = table.getEntry(177);
    entry.setStartAddr(compileResult.getTagSize(41));
    entry.setNumEntries(compileResult.getStartOffset(41));

    entry = table.getEntry(178);
    entry.setStartAddr(compileResult.getTagSize(42));
    entry.setNumEntries(compileResult.getStartOffset(42));

    entry = table.getEntry(179);
    entry.setStartAddr(compileResult.getTagSize(61));
    entry.setNumEntries(compileResult.getStartOffset(61));

    entry = table.getEntry(180);
    entry.setStartAddr(compileResult.getTagSize(62));
    entry.setNumEntries(compileResult.getStartOffset(62));

    entry = table.getEntry(143);
    entry.setStartAddr(compileResult.getInputSize());
    entry.setNumEntries(compileResult.getOutputSize());

    // Update compiled application data
    for (int offset =0; offset <256; ++offset) {
      // Compiled groups run after the fixed slots above, so a group at one of those offsets
      // overwrites their values. Offsets lacking a group or a table entry keep what they had.
      TagGroup group = compileResult.getGroup(offset);
      if (group==null) continue;

      entry = table.getEntry(offset);
      if (entry==null) continue;

      entry.setStartAddr(group.getAddress());
      entry.setNumEntries(group.getLastIndex());
    }

    // Update data files
    entry = table.getEntry(190);
    entry.refresh(compileResult, compileResult);

    // Each file entry with an owner refreshes that owner, then copies the owner's start address;
    // entries without an owner are left as they are.
    filesByName.values().stream()
        .forEach(fileEntry -> Stream.of(fileEntry.getOwner())
            .filter(owner -> owner != null)
            .peek(owner -> owner.refresh(compileResult, fileEntry))
            .forEach(owner -> {
              fileEntry.setStartAddr(owner.getStartAddr());
            }));

    // Calculate the start address and layout
    boolean dualBank = (variant == 1) ? true : false;

    // Single bank uses the compiled data size; dual bank keeps the larger of it and the size
    // seeded from the packager.
    int totalSize = compileResult.getDataSize();
    if (!dualBank)
      dataSize = totalSize;
    else
      dataSize = Math.max(totalSize, dataSize);
    startAddress = compileResult.getLength() + dataSize;

    // For dual bank, static data is allocated for both banks;
    // each occupies half of the remaining size.
    if (dualBank && revision == 2) {
      // Example: length 1000, dataSize 400 and total size 1000 give a start of 1400 + 300 = 1700.
      startAddress += ((compileResult.getTotalSize() - dataSize) / 2);
    }
    // Named files are packed from here on, and the offset tables are based on the SSID file's
    // address, so allocation must come before setBaseOffsets.
    nextAddress = startAddress;

    // Handle packed files
    allocateNamedFiles();

    // File offsets are dependent on addresses above...
    setBaseOffsets();
  }

  // Write out an entry
  private void writeEntry(DataOutputStream out, MemMapEntry entry) {
    // Each entry is 24 bytes: three big-endian ints and a 12-byte name; a missing entry becomes 24
    // zero bytes so later slots keep their positions.
    byte[] b = new byte[12];

    try {
      if (entry != null) {
        out.writeInt(entry.getStartAddr());

        out.writeInt(entry.getAttribute());

        out.writeInt(entry.getNumEntries());

        // The name bytes must hold at least 12 bytes; anything past 12 is dropped.
        out.write(entry.getNameBytes(), 0, 12);
      } else {
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(0);
        out.write(b, 0, b.length);
      }
    } catch (Exception err) {
      AppLogger.logError(err);
      throw new RuntimeException(err);
    }
  }

  // Allocate space for files by names
  private void allocateNamedFiles() {
    // Allocate space for bytecode file
    allocateFile("bytecode.dat", 242, "BYTE");

    // Allocate space for modbus file
    allocateFile("modbus.cfg", 244, "MODB");

    // Allocate space for SRAM file
    allocateFile("sram_tbl.cfg", 245, "SRAM");

    // Allocate space for SSID file
    allocateFile("ssid_tbl.cfg", 246, "SSID");
  }

  // Allocate space for specified file
  private void allocateFile(String fileName, int page, String tag) {
    // Get the file info.
    FileEntry entry = filesByName.get(fileName);
    if (entry == null) {
      return;
    }

    // Allocate space for file
    int fileSize = entry.getSize();
    // The page entry is replaced even for an empty file, so the page never keeps the value the
    // table was built with.
    MemMapEntry entry1 = new MemMapEntry(tag, 240, 0, 0,
        129);

    table.setEntry(page, entry1);
    if (fileSize <= 0) {
      return;
    }

    // Round up to next 256 multiple for file
    int endAddress = (nextAddress & 0xFFFFFF00)
        + (((nextAddress & 0xFF) != 0) ? 0x100 : 0);

    // Set file address and size
    entry1.setStartAddr(endAddress);
    entry1.setNumEntries(fileSize);
    entry.setStartAddr(endAddress);

    // Example: nextAddress 0x1234 and a 100-byte file give a start of 0x1300 and a next address of
    // 0x1300 + 100 + 32 = 0x1384; 32 bytes stay free after every file.
    nextAddress = endAddress + fileSize + 32;
  }

  // Get base addresses for files
  private void setBaseOffsets() {
    // Offsets are based on the SSID table address
    int baseAddr = 0;
    // Without an entry at page 246 the base stays 0.
    MemMapEntry entry = table.getEntry(246);
    if (entry != null) {
      baseAddr = entry.getStartAddr();
    }
    applyOffsets(baseAddr);
  }

  // Set any offset here
  private void applyOffsets(int baseAddr) {
    // Same table keys that TableIndexFile writes; a key without a registered range keeps its
    // existing entry.
    applyOffset(65, baseAddr);
    applyOffset(66, baseAddr);

    applyOffset(81, baseAddr);
    applyOffset(82, baseAddr);
    applyOffset(83, baseAddr);
    applyOffset(85, baseAddr);
    applyOffset(86, baseAddr);

    applyOffset(97, baseAddr);
    applyOffset(98, baseAddr);
    applyOffset(101, baseAddr);
    applyOffset(102, baseAddr);
    applyOffset(103, baseAddr);
    applyOffset(104, baseAddr);

    applyOffset(113, baseAddr);
    applyOffset(114, baseAddr);
    applyOffset(117, baseAddr);
    applyOffset(118, baseAddr);
    applyOffset(115, baseAddr);
    applyOffset(116, baseAddr);
  }

  // Set address for offset table
  private void applyOffset(int table2, int baseAddr) {
    // Tables with no records have no range and are skipped.
    OffsetRange range = offsetEntries.get(table2);
    if (range == null) {
      return;
    }

    int offset = range.getOffset();
    int num = range.getNumEntries();
    MemMapEntry entry = table.getEntry(table2);
    if (entry == null) {
      return;
    }

    entry.setStartAddr(baseAddr + offset);
    entry.setNumEntries(num);
  }
}
