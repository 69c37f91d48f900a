package unnamed;

import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectLink;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

// ConfigPropertiesFile writes the scan library files and the global config properties file
public class ConfigPropertiesFile extends FileGenerator {
  private int fileType;
  private AdcCpuModule cpuModule;
  private AdcProjectLink tagLink = null;
  private int compType;
  private List<String> scanFileNames;
  private long magicNumber;

  // The default constructor
  public ConfigPropertiesFile() {
  }

  // Constructor
  public ConfigPropertiesFile(String fileName, List<String> scanFileNames, int fileType,
      File outputDir, AdcProjectLink tagLink, AdcProject project, int compType) {
    super(fileName, outputDir);

    this.fileType = fileType;
    this.tagLink = tagLink;
    cpuModule = project.getPlcConfig().getCpuModule();
    this.compType = compType;
    this.scanFileNames = scanFileNames;
    magicNumber = project.getMagicNum();

  }

  @Override
  public Vector<File> generate() {
    File outputDir = getOutputDir();
    String baseName = getOutputName(); 

    // The FileNotFoundException caught below can come from makeFiles or from opening the
    // PrintWriter.
    try {
      // Get a list of output file arrays for all scan libraries.
      List<File> result = cpuModule.getScanLib().makeFiles(
          (outputDir != null) ? outputDir : getDefaultDir(),
              baseName, scanFileNames, tagLink, fileType, compType);

      // create the global config file
      File propFile = new File((outputDir != null) ? outputDir : getDefaultDir(), "config.properties");

      // Writes key=value lines, one per setting.
      try (PrintWriter out = new PrintWriter(propFile)) {
        // CPU Module
        out.println("CPU_MODEL"
            + "=" + cpuModule.getPartNumber());

        // Magic number
        out.println("MAGIC_NUMBER"
            + "=" + magicNumber);

        // ScanKit Library files
        out.println("SCAN_KIT" + "=" + result.stream()
            // add to generated files
            .peek(out1 -> addGenerated(out1))
            .filter(out1 -> out1.isFile())
            .map(out1 -> out1.getName())
            .collect(Collectors.joining(",")));

        // ETHERNET
        out.println("FIXED_IP" + "="
            + Stream.of(cpuModule.getEthernetPorts())
                .anyMatch(port -> port.isOpen()
                    && port.getIpMode() == 2));
      }
      addGenerated(propFile);
    } catch (FileNotFoundException err) {
      // The message is kept on the generator as well as logged; callers get null.
      String message = err.getMessage();
      setMessage(message);
      AppLogger.logMessage(AppLogger.severeLevel, message);
      return null;
    }

    return getGeneratedFiles();
  }
}
