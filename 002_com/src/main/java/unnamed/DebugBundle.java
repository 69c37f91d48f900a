package unnamed;

import com.renlalio.apps.pac.action.SaveProjectAsAction;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.comm.data.FtpReplyFile;
import com.renlalio.common.model.ftp.ProjectLinkEntry;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Collects the various reports, archives, and files related to CPU diagnostics.
 */
public class DebugBundle implements Runnable {
   public static String DEBUG_FOLDER_NAME = "DebugFiles";
   private static String PROJECT_FOLDER_NAME = "customer_proj";
   private static String HISTORY_FILE_NAME = "pac_history.txt";
   private static String HW_CONFIG_FILE_NAME = "hw_config.txt";
   private static String SW_FW_VERSIONS_FILE_NAME = "sw_fw_versions.txt";
   private static String SYSTEM_INFO_FILE_NAME = "system_info.txt";
   private static String CONNECTION_INFO_FILE_NAME = "connection_info.txt";
   private static String RESTART_FILE_NAME = "restart.txt";
   private static String WATCHDOG_FILE_NAME = "watchdog.txt";

   private boolean downloadProject;
   private boolean collectPerf;
   private Path outputDir;
   private Path debugDir;

   /**
    * Creates the diagnostics utility.
    * @param downloadProject <code>true</code> to read the CPU's current project
    * @param collectSystemPerf <code>true</code> to capture performance details of the system
    * @param outputDir parent for the final folder
    */
   public DebugBundle(boolean downloadProject, boolean collectSystemPerf, Path outputDir) {
      this.downloadProject = downloadProject;
      this.collectPerf = collectSystemPerf;
      this.outputDir = outputDir;
   }

   @Override
   public void run() {
      // Deleted in the finally block whether or not archiving succeeds, so only the zip stays in
      // outputDir.
      File debugFolder = null;
      try {
         // Create initial folder for diagnostic files
         debugDir = outputDir.resolve(DEBUG_FOLDER_NAME);
         int debugCount = 1;
         // Picks the first free name: DebugFiles, then DebugFiles_1, DebugFiles_2 and so on.
         while (Files.exists(debugDir)) {
            debugDir = outputDir.resolve(DEBUG_FOLDER_NAME + "_" + debugCount);
            ++debugCount;
         }
         try {
            Files.createDirectories(debugDir);
         } catch (IOException e) {
            JOptionPane.showMessageDialog(UiUtils.activeWindow(), "Failed to create debug folder", "Error", JOptionPane.ERROR_MESSAGE);
            return;
         }
         debugFolder = debugDir.toFile();
         // Collect user-selectable items first.
         if (collectPerf) {
            new SystemPerfReport(debugDir.toString()).run();
         }
         new FileTransferTask(debugDir.resolve(RESTART_FILE_NAME).toString()).run();
         new FileTransferTask(debugDir.resolve(WATCHDOG_FILE_NAME).toString()).run();
         // Created even when no download is requested, so that its status (15 until a reply
         // arrives) can still go to FirmwareVersionReport.
         CpuProjectDownloader downloader = new CpuProjectDownloader();
         if (downloadProject) {
            // Save current project file
            SaveProjectAsAction.getInstance().saveCopyAs(debugDir.resolve(PROJECT_FOLDER_NAME).toString());
            // Blocks until the transfer finishes or times out, so the status is final before it is
            // reported below.
            downloader.start();
         }
         // Always collect remaining items, app files last.
         new FirmwareVersionReport(debugDir.resolve(SW_FW_VERSIONS_FILE_NAME).toString(), downloadProject, downloader.getStatus()).run();
         new HardwareConfigReport(debugDir.resolve(HW_CONFIG_FILE_NAME).toString()).run(); 
         new CpuStatusReport(debugDir.resolve(HISTORY_FILE_NAME).toString()).run();
         new SystemInfoReport(debugDir.resolve(SYSTEM_INFO_FILE_NAME).toString()).run();
         new ConnectionInfoReport(debugDir.resolve(CONNECTION_INFO_FILE_NAME).toString()).run();
         new LogCollector(debugDir.toString()).run();
         // Zip up the bundle
         archive(debugFolder);
      } finally {
         FileUtils2.delete(debugFolder);
      }
   }
   
   /**
    * Archive the data in the provided path
    * @param debugFolder folder to archive. The zip name will be generated.
    */
   private void archive(File debugFolder) {
      try {
         // Fields are not zero-padded and HOUR_OF_DAY uses a 24-hour clock. For example,
         // 1:05:09 PM gives "_13.5.9".
         synchronized(debugFolder) {
            Calendar cal = Calendar.getInstance();
            int month = cal.get(Calendar.MONTH) + 1;
            int day   = cal.get(Calendar.DAY_OF_MONTH);
            int year  = cal.get(Calendar.YEAR);
            int hour  = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);
            int second = cal.get(Calendar.SECOND);
            String archiveName = outputDir.resolve("SystemReport." + month + "." + day +
                  "."+ year + "_" + hour + "." + minute + "." + second + ".zip").toString();
            ProjectLoader.zip(debugFolder, archiveName, null, null);
         }
      } finally {
         // run() also deletes this folder in its own finally block.
         FileUtils2.delete(debugFolder);
      }
   }
   
   /**
    * Reads the project from the CPU to the local PC.
    * The file will be stored in the debug folder as "cpu_proj.adpro"
    */
   private class CpuProjectDownloader implements FtpReplyListener {
      // Statuses received so far (-1 when done)
      private int count;
      // Last status received (15 until one arrives)
      private int status = 15;
      
      /** Invoked when a status generator creates a new status. */
      @Override
      public synchronized void handleStatus(Object source, FtpReplyData data) {
         // Status 0 carries the fetched files in extra, and only the first file is copied. Any
         // status other than 13 ends the wait in start().
         ++count;
         status = data.getStatus();
         if (status == 0) {
            @SuppressWarnings("unchecked")
            Vector<FtpReplyFile> files = (Vector<FtpReplyFile>) data.getExtra();
            if ((files != null) && (! files.isEmpty())) {
               FtpReplyFile ftpFile = files.get(0);
               FileUtils2.copyFile(ftpFile.getFileName(), debugDir.resolve("cpu_proj.adpro").toString());
            }
         }
         if (status != 13) {
            count = -1;
            notifyAll();
         }
      }
      
      private int getStatus() {
         return status;
      }
      
      /**
       * Synchronized so that wait() releases the monitor and handleStatus can run. Each status
       * restarts the 90-second window. A full window with no status ends the loop, and exceptions
       * from wait are ignored.
       */
      private synchronized void start() {
         File tempDir = FileUtils2.createTempDir();
         ProjectLinkEntry linkEntry = new ProjectLinkEntry();
         linkEntry.setLink(PlcSessionManager.getActiveCommLink());
         linkEntry.setStatusListener(this);
         new ProjectFileFacade().uploadFile(linkEntry, tempDir);
         // wait 90 seconds for the results to come back
         while (count >= 0) {
            try {
               int countAtStart = count;
               wait(90000);
               if (countAtStart == count) {
                  count = -1;
               }
            } catch (Exception e) {
            }
         }
         FileUtils2.delete(tempDir);
      }
   }
}
