/*
 * Base class for generators that each write one or more output files and report them through a
 * shared list. A subclass implements generate(), places its output with outputDir and outputName,
 * falling back to a default folder cached once from the system FTP folder, and records each
 * finished file with addGenerated. The helpers open buffered data streams, pack strings and tag
 * names into fixed-width, zero-padded byte fields, and work out a tag's system id. For array tags,
 * the name and the id both take in constant row and column indices.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcTag;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Vector;

public abstract class FileGenerator {
   /**
    * Tags a subclass may work from; hasTags only reports whether at least one entry is non-null.
    */
   protected Vector<AdcAbstractTag> tags;
   /**
    * Static cache shared by every generator. It is filled on the first getDefaultDir call and
    * never changed afterwards.
    */
   private static File defaultDir = null;
   File outputDir = null;
   String outputName = null;
   /**
    * Files recorded by addGenerated. getGeneratedFiles hands out this same vector, so callers see,
    * and can change, the generator's own list.
    */
   Vector<File> generatedFiles = new Vector();
   /**
    * Failure text set by subclasses; ProjectPackager.addEntries reads it when generate returns
    * null or an empty list.
    */
   String message = null;

   public FileGenerator() {
   }

   public FileGenerator(String outputName, File outputDir) {
      this.setOutputName(outputName);
      this.setOutputDir(outputDir);
   }

   public File getOutputDir() {
      return this.outputDir;
   }

   public String getOutputName() {
      return this.outputName;
   }

   public Vector<File> getGeneratedFiles() {
      return this.generatedFiles;
   }

   public String getMessage() {
      return this.message;
   }

   public void setOutputDir(File dir) {
      this.outputDir = dir;
   }

   public void setOutputName(String outputName) {
      this.outputName = outputName;
   }

   public void setMessage(String message) {
      this.message = message;
   }

   /**
    * ProjectPackager counts a null or empty result as a failed generation and pairs the returned
    * files by position with its service keys.
    */
   public abstract Vector<File> generate();

   /**
    * Opening throws FileNotFoundException when the file cannot be opened; the caller owns and must
    * close the returned stream.
    */
   DataInputStream openInput(File file) throws FileNotFoundException {
      return new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
   }

   /**
    * Opening truncates an existing file. Bytes sit in the buffer until the stream is flushed or
    * closed, so the caller must close it.
    */
   DataOutputStream openOutput(File file) throws FileNotFoundException {
      return new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
   }

   /**
    * Adds nothing when the list is null. With the field initialised above, the list is present
    * unless a subclass overrides getGeneratedFiles.
    */
   public void addGenerated(File file) {
      if (this.getGeneratedFiles() != null) {
         this.getGeneratedFiles().add(file);
      }
   }

   /**
    * The FTP folder name is read only on the first call; later calls return the cached File even
    * if that setting changes.
    */
   public static File getDefaultDir() {
      if (defaultDir == null) {
         String dirName = AdcSystem.getFtpFolder();
         defaultDir = new File(dirName);
      }

      return defaultDir;
   }

   /**
    * Returns exactly size bytes: the string in the platform charset, cut at size bytes (not
    * characters) or zero-padded. For example, "AB" with size 4 gives 'A','B',0,0. A negative size
    * throws.
    */
   public byte[] toBytes(String str, int size) {
      byte[] a = new byte[size];
      byte[] b = str.getBytes();
      int len = b.length;
      if (len > size) {
         len = size;
      }

      System.arraycopy(b, 0, a, 0, len);
      return a;
   }

   /**
    * Builds a 64-byte, zero-padded name field. A null tag gives all zeros. A plain tag gives its
    * name. An array tag gives its base name, then "(n)" for each constant index or "(?)" for an
    * index held in a tag. For example, base TBL with constant row 3 and a tag column gives
    * "TBL(3)(?)". Other tag kinds leave the buffer empty, so they also give zeros.
    */
   protected byte[] tagNameBytes(AdcAbstractTag aTag) {
      byte[] b = new byte[64];
      StringBuffer buff = new StringBuffer();
      if (aTag != null) {
         if (aTag instanceof AdcTag) {
            buff.append(((AdcTag)aTag).getTagName());
         } else if (aTag instanceof AdcArrayTag) {
            AdcArrayTag arrayTag = (AdcArrayTag)aTag;
            AdcTag tag = (AdcTag)arrayTag.getArrayTagRef().getData();
            buff = buff.append(tag.getTagName());
            int row = 0;
            AdcDataOperand rowTag = arrayTag.getRowTagRef();
            if (rowTag != null) {
               AdcAbstractTag rowCell = rowTag.getData();
               if (rowCell instanceof AdcTag) {
                  buff.append("(?)");
               } else if (rowCell instanceof AdcConstTag) {
                  row = ((AdcConstTag)rowCell).getIntValue();
                  buff.append("(" + row + ")");
               }
            }

            int col = 0;
            AdcDataOperand colTag = arrayTag.getColTagRef();
            if (colTag != null) {
               AdcAbstractTag colCell = colTag.getData();
               if (colCell instanceof AdcTag) {
                  buff.append("(?)");
               } else if (colCell instanceof AdcConstTag) {
                  col = ((AdcConstTag)colCell).getIntValue();
                  buff.append("(" + col + ")");
               }
            }
         }

         // Encoded in the platform charset; anything past 64 bytes is dropped.
         byte[] s = buff.toString().getBytes();
         int len = s.length;
         if (len > 64) {
            len = 64;
         }

         System.arraycopy(s, 0, b, 0, len);
      }

      return b;
   }

   /**
    * Returns 0 for null and for tag kinds other than AdcTag and AdcArrayTag. For an array tag, the
    * base tag's id has words replaced by the column and row indices.
    */
   protected long tagSystemId(AdcAbstractTag aTag) {
      long sysId = 0L;
      if (aTag != null) {
         if (aTag instanceof AdcTag) {
            sysId = ((AdcTag)aTag).getTagSystemId().getLongValue();
         } else if (aTag instanceof AdcArrayTag) {
            AdcArrayTag arrayTag = (AdcArrayTag)aTag;
            AdcTag tag = (AdcTag)arrayTag.getArrayTagRef().getData();
            int row = 0;
            AdcDataOperand rowTag = arrayTag.getRowTagRef();
            if (rowTag != null) {
               AdcAbstractTag rowCell = rowTag.getData();
               if (rowCell instanceof AdcConstTag) {
                  row = ((AdcConstTag)rowCell).getIntValue();
               }
            }

            int col = 0;
            AdcDataOperand colTag = arrayTag.getColTagRef();
            if (colTag != null) {
               AdcAbstractTag colCell = colTag.getData();
               if (colCell instanceof AdcConstTag) {
                  col = ((AdcConstTag)colCell).getIntValue();
               }
            }

            // The indices are passed column first, then row. An index held in a tag, or absent,
            // contributes 0.
            sysId = AddressFormat.replaceWords(tag.getTagSystemId().getLongValue(), new int[]{col, row});
         }
      }

      return sysId;
   }

   protected boolean hasTags() {
      if (this.tags != null) {
         for (AdcAbstractTag tag : this.tags) {
            if (tag != null) {
               return true;
            }
         }
      }

      return false;
   }
}
