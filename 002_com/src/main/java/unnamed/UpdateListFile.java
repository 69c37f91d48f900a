package unnamed;

import com.renlalio.common.compile.CompilationResult;
import com.renlalio.common.compile.TagLayoutEntry;
import com.renlalio.common.model.project.AdcProject;

import java.io.DataOutputStream;
import java.io.File;
import java.util.SortedSet;
import java.util.Vector;

// UpdateListFile represents the application memory file in FTP directory
public class UpdateListFile extends FileGenerator {
  private AdcProject project;
  private CompilationResult compileResult = null;

  // The default constructor
  public UpdateListFile() {
  }

  // Constructor
  public UpdateListFile(String fileName, File outputDir, AdcProject project,
      CompilationResult cmp) {
    super(fileName, outputDir);

    this.project = project;
    compileResult = cmp;
  }

  @Override
  public Vector<File> generate() {
    // Use the default directory if no output directory is set
    File fptr = getOutputDir();
    File outFile = (fptr == null) ? new File(getDefaultDir(), getOutputName())
        : new File(fptr, getOutputName());

    // Output the entries of data map into the output file in binary format
    try (DataOutputStream out = openOutput(outFile)) {
      // With no groups nothing is written, not even the header, yet the empty file is still
      // reported as generated.
      int numEntries = compileResult.getGroups().size();
      if (numEntries > 0) {
        // Output header
        writeHeader(out, numEntries);

        // Output entries
        writeEntries(out, (SortedSet<TagLayoutEntry>) compileResult.getGroups());
      }

      addGenerated(outFile);
      return getGeneratedFiles();
    } catch (Exception e) {
      AppLogger.logError(e);
      // Reached when the output cannot be opened, written or closed, or when getGroups does not
      // return a SortedSet.
      return null;
    }
  }

  // Output the header
  private void writeHeader(DataOutputStream out, int numEntries) {
    try {
      // int # entries
      out.writeInt(numEntries);

      // Output sram update timer for newer firmware project versions
      if (VersionInfo2
          .getFwProjVersion().compareTo(VersionInfo2.fwProjVersion1) >= 0) {
        // Newer firmware gets the SRAM update timer and a zero int, making the header 12 bytes
        // instead of 4.
        out.writeInt(project.getPlcControlData().getSramUpdateTimer());
        out.writeInt(0);
      }
    } catch (Exception err) {
      AppLogger.logError(err);
      throw new RuntimeException(err);
    }
  }

  // Write out the entries
  private void writeEntries(DataOutputStream out, SortedSet<TagLayoutEntry> entries) {
    for (TagLayoutEntry entry : entries) {
      if (entry == null) {
        continue;
      }

      try {
        // Each entry is 8 bytes, in sorted-set order; the first write failure stops the rest.
        out.writeLong(entry.getLongValue());
      } catch (Exception err) {
        AppLogger.logError(err);
        throw new RuntimeException(err);
      }
    }
  }

}
