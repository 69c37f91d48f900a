package unnamed;

import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.ArmCpuModule;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.AdcSystem;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Vector;

// ProjectFile represents the project image file in temp directory
public class ProjectFile extends FileGenerator {
  private int compatMode = 0;
  private AdcProject project = null;

  private int fileType;
  private boolean saveProject;

  public ProjectFile() {
    super();
  }

  // Constructor
  public ProjectFile(int fileType, File outputDir, AdcProject project, int compatMode,
      boolean saveProject, String fileName) {
    super(fileName, outputDir);

    this.fileType = fileType;
    this.project = project;
    this.compatMode = compatMode;
    this.saveProject = saveProject;
  }

  // Get the project file for generating PC download
  public static File getProjectFile(File dir) {
    return resolveFile(0, false, dir);
  }

  // Get the existing project file, falling back to the zip format
  public static File getProjectFileLegacy(File dir) {
    return resolveFile(1, false, dir);
  }

  /**
   * Choice 1 returns project.adpro when create is set, or unless it is missing and project.adc.zip
   * exists. Any other choice picks the format by firmware project version, and create selects the
   * temp file names.
   */
  private static File resolveFile(int choice, boolean create, File dir) {
    if (dir == null) {
      dir = new File(AdcSystem.getFtpFolder());
    }

    switch (choice) {
      case 1:
        File adprojFile = new File(dir, "project.adpro");
        File adcprojFile = new File(dir, "project.adc.zip");

        if (create || adprojFile.exists() || (!adcprojFile.exists()))
          return adprojFile;
        else
          return adcprojFile;

      default:
        // Choose ADPRO format for newer firmware project versions
        if (VersionInfo2.getFwProjVersion()
            .compareTo(VersionInfo2.fwProjVersion1) >= 0)
          return new File(dir, create ? "temp.adpro"
              : "project.adpro");
        else
          return new File(dir, create ? "temp.adc.zip" : "project.adc.zip");
    }
  }

  @Override
  public Vector<File> generate() {
    // fileType is passed as the choice with create set, so any fileType other than 1 writes a temp
    // file.
    File outFile = resolveFile(fileType, true, getOutputDir());
    // delete the old file so a new one can be generated
    if (outFile.exists()) {
      outFile.delete();
    }

    // generated project file as requested
    if (saveProject) {
      // Prompts stay enabled during export only in compat mode 1; they are re-enabled afterwards
      // either way.
      AdcSystem.setPromptEnabled((compatMode == 1));

      // Temporarily change the project path to the output file
      String m = project.getPathName();
      // Export writes to the project's path name, so it is swapped to the output file and restored
      // after.
      project.setPathName(outFile.getPath());

      // Save the project as a FTP generated output file
      ProjectExportFacade exportor = new ProjectExportFacade();
      int result = exportor.buildImage(project);

      // restore the original project path
      project.setPathName(m);
      AdcSystem.setPromptEnabled(true);

      // A non-zero export result returns null and skips the tag export.
      if (result != 0) {
        return null;
      }

      addGenerated(outFile);
    } else {
      // A null is added in place of the project image.
      addGenerated(null);
    }

    // Export the project tags for config version 16842753 and newer or ARM CPUs
    AdcCpuModule cpu = project.getPlcConfig().getCpuModule();
    AdcVersionId ver = cpu.getConfigVersion();
    if ((ver != null && ver.compareTo(new AdcVersionId(16842753)) >= 0)
        || cpu instanceof ArmCpuModule) {
      // The tag CSV goes next to the project image, under this generator's output name.
      File tagFile = new File(outFile.getParent(), getOutputName());

      TagCsvExchange exporter = new TagCsvExchange(project,
          ProjectExportFacade.ExportFormat.csvFileExtended);
      exporter.exportTags(project.getAllTagsSortByTagName(), tagFile.getPath(), true, true);

      // Append a newline to the exported file
      try (FileWriter writer = new FileWriter(tagFile.getPath(), true);
          BufferedWriter out = new BufferedWriter(writer)) {
        out.newLine();
      } catch (Exception ignore) {
        // A failed newline append makes the whole call return null.
        return null;
      }

      addGenerated(tagFile);
    } else {
      addGenerated(null);
    }

    return getGeneratedFiles();
  }
}
