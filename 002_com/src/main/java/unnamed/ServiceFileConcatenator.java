/*
 * Writes one binary file made of the contents of every service file registered for
 * ServiceFileConcatenator. They are taken in the order of ProjectPackager.services, and missing or
 * empty entries are skipped. The output is recorded only when every input copied. Otherwise the
 * error is logged and the list comes back without it, which ProjectPackager counts as a failure
 * when the list is empty.
 */
package unnamed;

import com.renlalio.comm.data.FtpReplyFile;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Vector;

public class ServiceFileConcatenator extends FileGenerator {
   private HashMap<String, FtpReplyFile> serviceFiles;

   public ServiceFileConcatenator() {
   }

   public ServiceFileConcatenator(String outputName, File outputDir, HashMap<String, FtpReplyFile> services) {
      super(outputName, outputDir);
      this.serviceFiles = services;
   }

   @Override
   public Vector<File> generate() {
      // Without an output directory, the file goes to the shared default folder.
      File outFile = (this.getOutputDir() != null
            ? new File(this.getOutputDir(), this.getOutputName())
            : new File(FileGenerator.getDefaultDir(), this.getOutputName())
      );

      try (DataOutputStream out = this.openOutput(outFile)) {
         for (ProjectPackager.ServiceEntry service : ProjectPackager.services) {
            String name = service.nameFor(this.getClass());
            FtpReplyFile replyFile = this.serviceFiles.get(name);
            if (replyFile != null && replyFile.getSize() > 0) {
               this.appendFile(out, replyFile.getFileName());
            }
         }

         // Only reached when every input was copied, because appendFile throws on a failed input.
         this.addGenerated(outFile);
      } catch (Exception ex) {
         AppLogger.logError(ex);
      }

      // Returned even after a failure. On a first call it is then empty, not null.
      return this.getGeneratedFiles();
   }

   /**
    * Copies one file in 4 KB chunks until end of stream; a null name adds nothing. Read or write
    * errors are rethrown unchecked so that generate abandons the whole output.
    */
   private void appendFile(DataOutputStream out, String fileName) {
      if (fileName != null) {
         try (DataInputStream in = this.openInput(new File(fileName))) {
            byte[] b = new byte[4096];

            int len;
            while((len = in.read(b)) != -1) {
               out.write(b, 0, len);
            }
         } catch (Exception ex) {
            throw new RuntimeException(ex);
         }
      }
   }
}
