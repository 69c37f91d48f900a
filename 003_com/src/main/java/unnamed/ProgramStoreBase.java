/*
 * Defines ProgramRecord, a plain holder that carries an RLL program, its name, its text content
 * and its placed instruction lists between the stores and the file system, together with the
 * directory and task id that decide where it is saved.
 */
package unnamed;

import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.project.TextTask;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.udi.TextProgramSource;

import java.io.File;
import java.util.SortedSet;

/**
 * The ProgramStoreBase is the common base class of the stores and holds the
 * program record type.
 */
public class ProgramStoreBase
   {
   /**
    * Program Record describes the contents and location of the program record.
    * It will contain the program, its contents as well as the file on disk.
    * </BR></BR>
    * The record also contains the Placed Instruction Lists of the program.
    */
   public static class ProgramRecord
      {
      /**
       * Name of the program
       */
      private String programName;

      /**
       * Program to store
       */
      private GuiRllProgram program;

      /**
       * RLL text content for the program
       */
      private String content;

      /**
       * Place Instruction Lists for this program/task
       */
      private SortedSet<TextProgramSource.PlacedInstructionList> placedInstructionLists;

      /**
       * Directory where the program lives
       */
      private File directory;

      /**
       * Task id the program belongs to
       */
      private String taskId;


      /**
       * Task Record is used when Saving RLL Tasks since the information already
       * exists, this will simply facilitate the transfer of information into
       * the ProgramRecord.
       *
       * @param tk A Valid AdcTask containing a program.
       * @param directory Directory containing the program.
       * @param taskId     Valid AdcTask ID.
       */
      public ProgramRecord (AdcTask tk, File directory, Object taskId)
         {
         this.programName = tk.getTaskName();
         // The task's program is cast to RllProgram, so the task must hold an RLL program.
         this.program     = (GuiRllProgram)tk.getProgram();

         // Only text tasks carry content and placed instruction lists; for any other task both
         // fields stay null.
         if ( tk instanceof TextTask )
            {
            TextTask txtTk = (TextTask)tk;
            this.content = txtTk.getContent();
            this.placedInstructionLists = txtTk.getPlacedInstructionLists();
            }

         this.directory = directory;
         // The task id is kept as its string form, which toFile uses to build the file name: for
         // task id 7 and directory proj, toFile returns proj/T7.rll. The id must not be null.
         this.taskId = taskId.toString();
         }

      /**
       * Creates a record from the program's parts.
       *
       * @param name
       *           The Name of the program to store
       * @param program
       *           The program
       * @param content
       *           A String containing the content of the data
       * @param placedInstructionLists
       *           The Placed Instruction Lists of the program
       */
      public ProgramRecord( String name, GuiRllProgram program, String content,
                            SortedSet<TextProgramSource.PlacedInstructionList> placedInstructionLists )
         {
         // This constructor leaves directory and taskId null, so toFile only gives a real program
         // location for records built from a task.
         this.programName = name;
         this.program = program;
         this.content = content;
         this.placedInstructionLists = placedInstructionLists;
         }

      /**
       * Accessor for program name.
       * @return A string with program name.
       */
      public String getProgramName()
         {
         return programName;
         }

      /**
       * Accessor for program.
       * @return RllProgram.
       */
      public GuiRllProgram getProgram()
         {
         return program;
         }

      /**
       * Accessor for Program Text Content.
       * @return String with Program Text content.
       */
      public String getContent()
         {
         return content;
         }

      /**
       * Accessor for Program Text Placed Instruction Data.
       * @return sorted set of the Placed Instruction Lists
       */
      public SortedSet<TextProgramSource.PlacedInstructionList> getPlacedInstructionLists()
         {
         return placedInstructionLists;
         }

      /**
       * Accessor for File.
       * @return File of the program inside its directory.
       */
      public File toFile() { return new File( directory, "T" + taskId + ".rll" ); }
      }
   }
