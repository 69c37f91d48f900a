package unnamed;

import com.renlalio.common.model.ftp.PackedFileInfo;
import com.renlalio.common.model.ftp.PackedFileMap;
import com.renlalio.comm.data.FtpReplyFile;

import java.io.DataOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Vector;

// DataDescriptorFile represents the packed config file map in FTP directory
public class DataDescriptorFile extends FileGenerator {
  // file table
  private PackedFileMap blockTable = new PackedFileMap();

  // data blocks
  private HashMap<String, FtpReplyFile> dataBlocks;

  // Constructor
  public DataDescriptorFile() {
    super();
  }

  // Constructor
  public DataDescriptorFile(String fileName, File outputDir, HashMap<String, FtpReplyFile> files) {
    super(fileName, outputDir);

    dataBlocks = files;
  }

  @Override
  public Vector<File> generate() {
    // Use the default directory if no output directory is set
    File fptr = getOutputDir();
    File outFile = (fptr == null) ? new File(getDefaultDir(), getOutputName())
        : new File(fptr, getOutputName());

    // Allocate file space
    allocateBlocks();

    // Output table entries in binary format
    try (DataOutputStream out = openOutput(outFile)) {
      // All 64 slots are written at 24 bytes each, empty ones as zeros, so the table is always
      // 1536 bytes.
      for (int i = 0; i < 64; ++i) {
        PackedFileInfo entry = blockTable.getPackedFile(i);
        writeBlock(out, entry);
      }

      // Set the temp file name for generated files
      addGenerated(outFile);
    } catch (Exception err) {
      AppLogger.logError(err);
    }

    return getGeneratedFiles();
  }

  // Allocate space for blocks
  private void allocateBlocks() {
    // Slots are filled from 0 without gaps, only for files with a positive size, in
    // ProjectPackager.services order.
    int nfiles = 0;

    // Space starts with config block
    int startAddr = 1568;

    // allocate file space by type
    for (ProjectPackager.ServiceEntry service : ProjectPackager.services) {
      // Get file object
      String fileName = service.nameFor(this.getClass());
      FtpReplyFile _file = dataBlocks.get(fileName);

      // Get size already
      int fileSize = (_file == null) ? 0 : _file.getSize();

      // Add if positive
      if (fileSize > 0) {
        // Each block reserves 32 bytes past the file. Example: starting at 1568, a 100-byte file
        // takes 132 bytes and the next block starts at 1700.
        fileSize += 32;

        PackedFileInfo entry = new PackedFileInfo(fileName, startAddr,
            fileSize);
        blockTable.setPackedFile(nfiles++, entry);

        // Increment address
        startAddr += fileSize;
      }
    }
  }

  // Write a block entry
  private void writeBlock(DataOutputStream out, PackedFileInfo entry) {
    byte[] b = new byte[16];

    try {
      if (entry != null) {
        // The record stays 24 bytes only if the name comes back exactly 16 bytes long.
        byte[] name = toBytes(entry.getFileName(),
            16);
        out.write(name, 0, name.length);
        out.writeInt(entry.getFileId());
        out.writeInt(entry.getFileSize());
      } else {
        out.write(b, 0, b.length);
        out.writeInt(0);
        out.writeInt(0);
      }
    } catch (Exception err) {
      throw new RuntimeException(err);
    }
  }
}
