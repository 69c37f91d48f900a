/*
 * Rewrites one recorded file in place so that a 32-byte header comes before its original content.
 * The file is renamed to a ".tmp" sibling, the header is written to the original path from the
 * body's checksum and the grown size, and then the body is copied back. On failure the partial
 * file is deleted and the body is renamed back. Every path of generate returns null, so results
 * show only on disk.
 */
package unnamed;

import com.renlalio.common.model.ftp.FileEntry;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.util.Calendar;
import java.util.Vector;

public class HeaderPrepender extends FileGenerator {
   private FileEntry fileEntry;
   private int imageId;

   public HeaderPrepender(FileEntry entry, int imageId) {
      this.fileEntry = entry;
      this.imageId = imageId;
   }

   @Override
   public Vector<File> generate() {
      if (this.fileEntry != null) {
         // An empty file is left untouched, with no header.
         int size = this.fileEntry.getSize();
         if (size == 0) {
            return null;
         }

         File dstFile = this.fileEntry.getFile();
         // The body is moved aside, then copied back behind the header. On error the body is
         // moved back in place.
         File tmpFile = new File(dstFile.getPath() + ".tmp");
         // If the rename fails, the file keeps its name and content and gets no header.
         if (!dstFile.renameTo(tmpFile)) {
            return null;
         }
         boolean failed = false;

         try (
            DataOutputStream out = this.openOutput(dstFile);
            DataInputStream in = this.openInput(tmpFile);
         ) {
            // The checksum covers only the body. It is masked to 16 bits but written as a full
            // 4-byte int.
            int crc16 = Checksum.compute(tmpFile) & '\uffff';
            // The header is 32 bytes: five ints (20), a BCD year short plus BCD month and day
            // bytes (4), and two version ints (8).
            size += 32;
            this.writeHeader(out, crc16, size, this.fileEntry.getStartAddr());
            byte[] b = new byte[4096];

            int len;
            while((len = in.read(b)) > 0) {
               out.write(b, 0, len);
            }
         } catch (Exception ex) {
            failed = true;
            AppLogger.logError(ex);
         } finally {
            if (failed) {
               FileUtils2.delete(dstFile);
               tmpFile.renameTo(dstFile);
            } else {
               FileUtils2.delete(tmpFile);
            }
         }
      }

      return null;
   }

   /**
    * Exceptions here are logged and not rethrown, so generate goes on to copy the body.
    */
   private void writeHeader(DataOutputStream out, int crc, int size, int startAddr) {
      try {
         out.writeInt(crc);
         out.writeInt(size);
         out.writeInt(startAddr);
         out.writeInt(0);
         out.writeInt(this.imageId);
         Calendar cal = Calendar.getInstance();
         // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH; MONTH counts from 0, hence
         // the +1 below.
         out.writeShort(BcdUtil.packBcd(cal.get(1)));
         out.write(BcdUtil.packBcd(cal.get(2) + 1));
         out.write(BcdUtil.packBcd(cal.get(5)));
         out.writeInt(VersionInfo2.getFwProjVersion().getIntValue());
         out.writeInt(VersionInfo2.getReleaseVersion().getIntValue());
      } catch (Exception ex) {
         AppLogger.logError(ex);
      }
   }
}
