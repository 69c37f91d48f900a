package unnamed;

import com.renlalio.common.compile.CompilationResult;
import com.renlalio.common.compile.TagDescriptor;
import com.renlalio.common.model.ftp.OffsetRange;
import com.renlalio.common.model.plc.AdcPlc;

import java.io.DataOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.SortedSet;
import java.util.Vector;

// TableIndexFile represents the tag index file in FTP directory
public class TableIndexFile extends FileGenerator {
  private CompilationResult compileResult = null;

  // Offset table for tags
  private HashMap<Integer, OffsetRange> offsetTable = null;

  // The next offset for tags at variable table file
  private int nextOffset = 0;

  // Constructor
  public TableIndexFile(String fileName, File outputDir, AdcPlc plc,
      CompilationResult cmp, HashMap<Integer, OffsetRange> offsetTable) {
    super(fileName, outputDir);

    this.compileResult = cmp;
    this.offsetTable = offsetTable;
  }

  @Override
  public Vector<File> generate() {
    // Use the default directory if no output directory is set
    File fptr = getOutputDir();
    File outFile = (fptr == null) ? new File(getDefaultDir(), getOutputName())
        : new File(fptr, getOutputName());

    try (DataOutputStream out = openOutput(outFile)) {
      writeAllTables(out);
      addGenerated(outFile);
      return getGeneratedFiles();
    } catch (Exception err) {
      AppLogger.logError(err);
      return null;
    }
  }

  // Write all table index files
  private void writeAllTables(DataOutputStream out) {
    // write all tables
    writeTable(out, 65);
    // Tables are laid out in this call order; keep the key set in step with
    // MemoryMapFile.applyOffsets, which places each of these tables from its registered range.
    writeTable(out, 66);

    writeTable(out, 81);
    writeTable(out, 82);
    writeTable(out, 83);
    writeTable(out, 85);
    writeTable(out, 86);

    writeTable(out, 97);
    writeTable(out, 98);
    writeTable(out, 101);
    writeTable(out, 102);
    writeTable(out, 103);
    writeTable(out, 104);

    writeTable(out, 113);
    writeTable(out, 114);
    writeTable(out, 117);
    writeTable(out, 118);
    writeTable(out, 115);
    writeTable(out, 116);
  }

  // Write data for a table
  private void writeTable(DataOutputStream out, int table) {
    // An 8-byte id, two 2-byte counts and two 4-byte ints make 20 bytes.
    int recordSize = 20;

    SortedSet<TagDescriptor> recs = compileResult.getTagsAt(table);
    // An empty table registers no range and takes no space.
    if (recs == null || recs.size() <= 0) {
      return;
    }

    int lastPageIdx = 0;
    lastPageIdx = AddressFormat.getPageIndex(recs.last().getLongValue());
    // Page indexes are 1-based, so the table spans lastPageIdx records starting at nextOffset.
    registerTable(table, nextOffset, lastPageIdx);

    // Use 20 bytes as the record size of the table
    nextOffset += lastPageIdx * recordSize;

    // write all tag records, padding gaps with empty records
    int expected = 1;
    int nPages = 1;
    // Gaps before each record are filled with empty records. Example: pages 1, 3 and 4 write four
    // records, the second empty, and advance nextOffset by 80. Records need distinct page indexes
    // of at least 1, or the written count differs from lastPageIdx.
    for (TagDescriptor rec : recs) {
      nPages = AddressFormat.getPageIndex(rec.getLongValue());
      for (int k = expected; k < nPages; ++k) {
        writeRecord(out, null);
      }
      writeRecord(out, rec);
      expected = nPages + 1;
    }
  }

  // Write a record
  private void writeRecord(DataOutputStream out, TagDescriptor rec)
      {
    try {
      if (rec != null) {
        out.writeLong(rec.getLongValue());
        int numRows = rec.getNumRows();
        // -1 means no count and is written as 0; writeShort keeps only the low 16 bits.
        if (numRows != -1)
          out.writeShort(numRows);
        else
          out.writeShort(0);
        int numCols = rec.getNumCols();
        if (numCols != -1)
          out.writeShort(numCols);
        else
          out.writeShort(0);
        out.writeInt(rec.getAddress());
        out.writeInt(rec.getSize());
      } else {
        out.writeLong(0);
        out.writeShort(0);
        out.writeShort(0);
        out.writeInt(0);
        out.writeInt(0);
      }
    } catch (Exception err) {
      AppLogger.logError(err);
      throw new RuntimeException(err);
    }
  }

  // Keep table offsets and counts
  private void registerTable(int table, int offset, int count) {
    // Create a record
    OffsetRange r1 = new OffsetRange(offset, count);
    // A table key registered again replaces its earlier range.
    offsetTable.put(table, r1);
  }
}
