/*
 * Writes a text file with a "[SERVICES]" section and CRLF line endings. For each service in
 * ProjectPackager.services that lists IniWriter and has a non-empty reply file in the shared map,
 * it writes a name=file line. The file is recorded and returned; any exception is logged and gives
 * null.
 */
package unnamed;

import com.renlalio.comm.data.FtpReplyFile;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Vector;

public class IniWriter extends FileGenerator {
   private HashMap<String, FtpReplyFile> serviceFiles = null;

   public IniWriter() {
   }

   public IniWriter(String outputName, File outputDir, HashMap<String, FtpReplyFile> files) {
      super(outputName, outputDir);
      this.serviceFiles = files;
   }

   @Override
   public Vector<File> generate() {
      // Without an output directory, the file goes to the shared default folder.
      File outFile = (this.getOutputDir() != null
            ? new File(this.getOutputDir(), this.getOutputName())
            : new File(FileGenerator.getDefaultDir(), this.getOutputName())
      );

      try (BufferedWriter writer = new BufferedWriter(new FileWriter(outFile))) {
         writer.write("\r\n[SERVICES]\r\n");

         // Lines follow the table's order. Services not listed for IniWriter yield a null name,
         // and the lookup of that null key finds nothing unless a null key was stored.
         for (ProjectPackager.ServiceEntry service : ProjectPackager.services) {
            String name = service.nameFor(this.getClass());
            FtpReplyFile replyFile = this.serviceFiles.get(name);
            if (replyFile != null && replyFile.getSize() > 0) {
               // Only the bare file name is written; its directory part is dropped.
               File serviceFile = new File(replyFile.getFileName());
               if (replyFile.getSize() > 0) {
                  writer.write(name + "=" + serviceFile.getName() + "\r\n");
               }
            }
         }

         this.addGenerated(outFile);
         return this.getGeneratedFiles();
      } catch (Exception e) {
         AppLogger.logError(e);
         return null;
      }
   }
}
