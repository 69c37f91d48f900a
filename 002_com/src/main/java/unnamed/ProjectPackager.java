/*
 * Builds a project download package. generatePackage runs a fixed sequence of generators into one
 * output folder, each through addEntries. addEntries records the produced files under service keys
 * in serviceFiles and, when flagged, as FileEntry objects in fileEntries. Later steps read what
 * earlier steps stored: MemoryMapFile gets fileEntries, IniWriter reads serviceFiles, and headers
 * are prepended to all fileEntries before the optional SIT descriptor and concatenated file read
 * them. Any failed generator sets errorCode to 1 and keeps the first failure message; the result
 * carries errorCode and serviceFiles.
 */
package unnamed;

import com.renlalio.comm.data.CommandResult;
import com.renlalio.comm.data.FtpReplyFile;
import com.renlalio.common.compile.CompilationResult;
import com.renlalio.common.model.ftp.MemMapEntry;
import com.renlalio.common.model.ftp.FileEntry;
import com.renlalio.common.model.logger.AdcPlcLoggerData;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.system.AdcSystem;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.function.Function;

public class ProjectPackager {
   /**
    * Service table. Each name lists the generator classes that include it, and nameFor answers per
    * class. IniWriter and ServiceFileConcatenator walk this array in order, so its order sets the
    * order of INI lines and of concatenated content.
    */
   public static final ProjectPackager.ServiceEntry[] services = new ProjectPackager.ServiceEntry[]{
         new ProjectPackager.ServiceEntry("INIT", new Class[]{IniWriter.class}),
         new ProjectPackager.ServiceEntry("SIT", new Class[]{ServiceFileConcatenator.class}),
         new ProjectPackager.ServiceEntry("COMM", new Class[]{IniWriter.class, DataDescriptorFile.class, ServiceFileConcatenator.class}),
         new ProjectPackager.ServiceEntry("ID", new Class[]{IniWriter.class, DataDescriptorFile.class, ServiceFileConcatenator.class}),
         new ProjectPackager.ServiceEntry("SSID", new Class[]{IniWriter.class, DataDescriptorFile.class, ServiceFileConcatenator.class}),
         new ProjectPackager.ServiceEntry("CDM", new Class[]{IniWriter.class, DataDescriptorFile.class, ServiceFileConcatenator.class}),
         new ProjectPackager.ServiceEntry("MOD", new Class[]{IniWriter.class, DataDescriptorFile.class, ServiceFileConcatenator.class}),
         new ProjectPackager.ServiceEntry("SYDAT", new Class[]{IniWriter.class, DataDescriptorFile.class, ServiceFileConcatenator.class}),
         new ProjectPackager.ServiceEntry("FORC", new Class[]{IniWriter.class, DataDescriptorFile.class, ServiceFileConcatenator.class}),
         new ProjectPackager.ServiceEntry("SRAM", new Class[]{IniWriter.class, DataDescriptorFile.class, ServiceFileConcatenator.class}),
         new ProjectPackager.ServiceEntry("MDBS", new Class[]{IniWriter.class, DataDescriptorFile.class, ServiceFileConcatenator.class}),
         new ProjectPackager.ServiceEntry("BYTE", new Class[]{IniWriter.class, DataDescriptorFile.class, ServiceFileConcatenator.class}),
         new ProjectPackager.ServiceEntry("ACCT", new Class[]{IniWriter.class, DataDescriptorFile.class, ServiceFileConcatenator.class}),
         new ProjectPackager.ServiceEntry("STOP", new Class[]{IniWriter.class, DataDescriptorFile.class, ServiceFileConcatenator.class}),
         new ProjectPackager.ServiceEntry("LST", new Class[]{IniWriter.class}),
         new ProjectPackager.ServiceEntry("WAR", new Class[]{IniWriter.class}),
         new ProjectPackager.ServiceEntry("SCAN", new Class[]{IniWriter.class}),
         new ProjectPackager.ServiceEntry("PROJ", new Class[]{IniWriter.class}),
         new ProjectPackager.ServiceEntry("DLOG", new Class[]{IniWriter.class, DataDescriptorFile.class, ServiceFileConcatenator.class}),
         new ProjectPackager.ServiceEntry("SYRW", new Class[]{IniWriter.class, DataDescriptorFile.class, ServiceFileConcatenator.class}),
         new ProjectPackager.ServiceEntry("MAIL", new Class[]{IniWriter.class, DataDescriptorFile.class, ServiceFileConcatenator.class}),
         new ProjectPackager.ServiceEntry("ALARM", new Class[]{IniWriter.class, DataDescriptorFile.class, ServiceFileConcatenator.class}),
         new ProjectPackager.ServiceEntry("HMI", new Class[]{IniWriter.class, DataDescriptorFile.class, ServiceFileConcatenator.class})};
   /**
    * Read once, when the class is loaded.
    */
   private static final boolean sitEnabled = PlcDefaults.isLoadPackOption();
   /**
    * Insertion-ordered. Putting an existing key replaces its value but keeps its first position.
    */
   private HashMap<String, FtpReplyFile> serviceFiles = new LinkedHashMap();
   /**
    * Keyed by bare file name, so two files with the same name keep only the later entry.
    */
   private HashMap<String, FileEntry> fileEntries = new HashMap();
   private int dataSize;
   private int runMode;
   /**
    * Set to 1 on any failure and never cleared in this class, so a failure stays in the results of
    * later calls on the same instance.
    */
   private int errorCode = 0;
   private String message;

   /**
    * Copies the project's exception option and system error file name into the CPU module; the
    * name is null when its option is off. Skipped when there is no CPU module.
    */
   private static void applyProjectSettings(AdcPlc plc, AdcProject project) {
      AdcCpuModule cpuModule = plc.getCpuModule();
      if (cpuModule != null) {
         cpuModule.setExceptionOption(project.getModbusAddrOption().getExceptionOption());
         AdcPlcLoggerData loggerData = project.getLoggerData();
         cpuModule.setSysErrFilename(loggerData.getSysErrFileOption() ? loggerData.getSysErrFilename() : null);
      }
   }

   public void setDataSize(int size) {
      this.dataSize = size;
   }

   public int getDataSize() {
      return this.dataSize;
   }

   public void setRunMode(int mode) {
      this.runMode = mode;
   }

   public int getRunMode() {
      return this.runMode;
   }

   public String getMessage() {
      return this.message;
   }

   public CommandResult generatePackage(
      int runMode, AdcProjectLink projectLink, AdcProject project, int moduleType, int slotId, int downloadOption, boolean isRemoteSession, CompilationResult compileResult, File outputDir
   ) {
      // Without a target folder, output goes to the project's temporary transfer folder.
      if (outputDir == null) {
         outputDir = new File(project.getTempXferDirName());
      }

      // The same map is passed to TableIndexFile here and to MemoryMapFile later.
      HashMap tagIndexMap = new HashMap<>();
      AdcPlc plc = project.getPlcConfig();
      applyProjectSettings(plc, project);
      int imageId = plc.getCpuModule().getImageId();
      this.addEntry(new CommDataWriter("comm.cfg", outputDir, project, plc), "COMM");
      this.addEntry(new TableIndexFile("ssid_tbl.cfg", outputDir, plc, compileResult, tagIndexMap), "SSID");
      this.addEntry(new TagValueExporter("sys_id.dat", outputDir, project.getTags(), plc), "SYDAT");
      this.addEntry(new ForceTableFile("force.dat", outputDir, compileResult, downloadOption), "FORC");
      this.addEntry(new UpdateListFile("sram_tbl.cfg", outputDir, project, compileResult), "SRAM");
      this.addEntry(new ModbusRangeExporter("modbus.cfg", outputDir, project), "MDBS");
      this.addEntry(new CompileDataWriter("bytecode.dat", outputDir, compileResult), "BYTE");
      this.addEntry(new ModuleConfigExporter("modules.cfg", outputDir, project, plc, compileResult), "MOD");
      // Size getter shared by the MAIL and HMI memory-map entries below.
      Function getSize = f -> ((FileEntry) f).getSize();
      if (FeatureMatrix.Feature.MAIL.isEnabled()) {
         this.addBinaryEntry(
            "mail.cfg",
            outputDir,
            compileResult.getInputBytes(),
            "MAIL",
            new MemMapEntry("MAIL", 250, -268435327, f -> ((CompilationResult)f).getBitSize(), getSize)
         );
      }

      int hmiIdentifier = project.getSyncId();
      if (FeatureMatrix.Feature.PROVISION.isEnabled()) {
         this.addBinaryEntry(
            "hmi.cfg",
            outputDir,
            compileResult.getBytes(hmiIdentifier),
            "HMI",
            new MemMapEntry("HMI", 251, -268435327, f -> ((CompilationResult)f).getInputBitCount(), getSize)
         );
      }

      // Its generate runs inside this call, so fileEntries then holds only entries added above;
      // CDM, ACCT and later files are not yet in it.
      this.addEntry(new MemoryMapFile("pmem_map.bin", outputDir, compileResult, slotId, downloadOption, this.fileEntries, tagIndexMap, project, this), "ID");
      this.addEntry(new PlcConfigWriter("cdm.cfg", outputDir, project, plc, compileResult), "CDM");
      this.addEntry(new AccountDataFile("account.dat", outputDir, project, this.getDataSize()), "ACCT");
      this.addEntry(new StopModeFile("terminal.dat", outputDir, project, plc, compileResult), "STOP");
      String libFileName = runMode == 1 ? "scan_lib.bin" : "temp.lib";
      // Files pair by position with SCAN, LST, WAR and PSL. Every regMem flag is false, and the
      // fourth is missing and reads as false, so none enter fileEntries. Only PSL gets a register
      // flag that depends on the run mode: true unless runMode is 2.
      this.addEntries(
         new ConfigPropertiesFile(
            libFileName,
            Arrays.asList("project.lst", "web.arch"),
            runMode,
            outputDir,
            projectLink,
            project,
            downloadOption
         ),
         Arrays.asList("SCAN", "LST", "WAR", "PSL"),
         null,
         Arrays.asList(false, false, false),
         Arrays.asList(false, false, false, runMode != 2)
      );
      this.addEntry(new LoggerConfigWriter("datalog.cfg", outputDir, project), "DLOG");
      if (FeatureMatrix.Feature.ALARMS.isEnabled()) {
         this.addEntry(new AlarmLogWriter("alarms.cfg", outputDir, project), "ALARM");
      }

      this.addEntry(
         new HeaderFile("SystemInfo.dat", outputDir, project, plc, compileResult.getTotalSize(), this.getDataSize(), this.getRunMode()), "SYRW"
      );
      // serviceFiles is read when this generate runs, so only entries put before this line can
      // appear. INIT itself is put only after generation.
      this.addEntry(new IniWriter("project.ini", outputDir, this.serviceFiles), "INIT");
      // PROJ is registered only for local sessions. The second file, TAGS, goes into fileEntries
      // with a null memory item and is not registered.
      this.addEntries(
         new ProjectFile(runMode, outputDir, project, moduleType, isRemoteSession, "project.csv"),
         Arrays.asList("PROJ", "TAGS"),
         null,
         Arrays.asList(false, true),
         Arrays.asList(!isRemoteSession, false)
      );
      // Rewrites each recorded file in place. serviceFiles holds the same paths, so the SIT and
      // concatenation steps below read the headed files.
      this.fileEntries.values().stream().forEach(f -> new HeaderPrepender(f, imageId).generate());
      if (sitEnabled) {
         this.addEntries(
            new DataDescriptorFile("sit.cfg", outputDir, this.serviceFiles),
            Arrays.asList("SIT"),
            null,
            Arrays.asList(false),
            Arrays.asList(true)
         );
         String tempFName = runMode == 1 ? "user.dat" : "temp.dat";
         // The combined file is stored under TEMP with its register flag false and is left out of
         // fileEntries; it gets its own header below.
         Vector<File> generatedFiles = this.addEntries(
            new ServiceFileConcatenator(tempFName, outputDir, this.serviceFiles), Arrays.asList("TEMP"), null, Arrays.asList(false), Arrays.asList(false)
         );
         // Null means the concatenation failed; addEntries has already set errorCode. Otherwise
         // the list is non-empty, so firstElement succeeds.
         if (generatedFiles != null) {
            File tempFile = generatedFiles.firstElement();
            new HeaderPrepender(new FileEntry(tempFile, null), imageId).generate();
            File destDir = FileGenerator.getDefaultDir();
            // In developer mode the file is moved into the default FTP folder unless it is already
            // there. A failed move fails the package.
            if (AdcSystem.isDeveloperMode() && !tempFile.getParentFile().equals(destDir)
                  && !FileUtils2.moveFile(tempFile, destDir)) {
               this.errorCode = 1;
            }
         }
      }

      return new CommandResult(this.errorCode, this.serviceFiles);
   }

   /**
    * Writes a ready byte buffer as a file through an inline generator. The file is registered
    * under serviceKey and recorded in fileEntries with the given memory item. A write error sets
    * the generator's message, which addEntries then keeps.
    */
   private void addBinaryEntry(String outputName, File outputDir, byte[] buffer, String serviceKey, MemMapEntry memItem) {
      this.addEntries(
         new FileGenerator(outputName, outputDir) {
            @Override
            public Vector<File> generate() {
               File dstDir = this.getOutputDir();
               String outputName = this.getOutputName();
               File outFile = new File(dstDir != null ? dstDir : getDefaultDir(), outputName);

               try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(outFile))) {
                  out.write(buffer);
                  this.addGenerated(outFile);
                  return this.getGeneratedFiles();
               } catch (Exception ex) {
                  this.setMessage("Cannot generate '" + outputName + "': " + ex.getMessage());
                  AppLogger.logError(ex);
                  return null;
               }
            }
         },
         Arrays.asList(serviceKey),
         memItem,
         Arrays.asList(true),
         Arrays.asList(true)
      );
   }

   /**
    * Single-file case: one service key, with both the fileEntries flag and the register flag true.
    */
   private Vector<File> addEntry(FileGenerator generator, String service) {
      return this.addEntries(generator, Arrays.asList(service), null, Arrays.asList(true), Arrays.asList(true));
   }

   /**
    * Runs the generator once and pairs its files by position with services, regMem and regSvc. A
    * missing regSvc flag means register. A missing regMem flag means the file stays out of
    * fileEntries. Files beyond the services list are not put in serviceFiles. A null or empty
    * result sets errorCode to 1 and keeps only the first failure message.
    */
   private Vector<File> addEntries(FileGenerator generator, List<String> services, MemMapEntry memItem, List<Boolean> regMem, List<Boolean> regSvc) {
      Vector<File> generatedFiles = generator.generate();
      if (generatedFiles != null && !generatedFiles.isEmpty()) {
         Iterator<String> si = services.iterator();
         Iterator<Boolean> mi = regMem.iterator();
         Iterator<Boolean> ei = regSvc.iterator();

         for (File generated : generatedFiles) {
            // A flag is taken for every file, null or not, so the three lists stay aligned.
            boolean register = !ei.hasNext() || ei.next();
            if (si.hasNext() && generated != null) {
               // The subfolder relative to the generator's output folder. With /out as that
               // folder, /out/web/a.bin gives "web", and /out/a.bin gives null.
               Path dstPath = generator.getOutputDir().toPath().relativize(generated.toPath()).getParent();
               String dstDir = dstPath == null ? null : dstPath.toString();
               this.serviceFiles.put(si.next(), new FtpReplyFile(generated, dstDir, register));
            }

            if (mi.hasNext() && mi.next() && generated != null) {
               this.fileEntries.put(generated.getName(), new FileEntry(generated, memItem));
            }
         }

         return generatedFiles;
      } else {
         this.errorCode = 1;
         if (this.message == null) {
            this.message = generator.getMessage();
         }

         return null;
      }
   }

   /**
    * One row of the service table: a name and the generator classes that include it.
    */
   static class ServiceEntry {
      String serviceName;
      Set<Class<?>> serviceClasses = new HashSet();

      public ServiceEntry(String name, Class<?>... classes) {
         this.serviceName = name;
         this.serviceClasses.addAll(Arrays.asList(classes));
      }

      public String nameFor(Class<?> cls) {
         return this.serviceClasses.contains(cls) ? this.serviceName : null;
      }
   }
}
