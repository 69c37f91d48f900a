/*
 * Saves and loads projects, RLL programs, task groups, SRAM data and project analogies as XML.
 * Projects, SRAM data and analogies use the project context marshaller, RLL programs use the
 * program context, and task groups use the default marshaller with a magic-byte header. RLL
 * programs pass through RllProgramMapper in both directions, converting between the stored
 * AdcXmlRllProgram and the in-memory RllProgram held in a ProgramRecord. The record's toFile
 * decides where a program is saved.
 */
package unnamed;

import com.renlalio.common.model.monitor.AdcPlcSramData;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.ProjectAnalogy;
import com.renlalio.common.model.project.TaskLibrary;
import com.renlalio.common.model.rll.AdcXmlRllProgram;
import com.renlalio.common.model.rll.RllProgram;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.core.xml.XmlMarshaller;

import java.io.File;
import java.util.Vector;

/**
 * The ProjectStore handles the fetch/storage of information form the project
 * work area to the file system and back.
 * <p>
 * The ProjectStore loads and saves projects, RLL programs, task groups,
 * SRAM data and project analogies.
 */
public class ProjectStore extends ProgramStoreBase
   {

   /**
    * Loads a project from the specified XML properties file name
    *
    * @param adcFileName
    *           String name of the full path of the project file
    * @return AdcProject
    */
   public AdcProject loadProject( String adcFileName )
      {
      try
         {
         File f = new File( adcFileName );
         // Checks for a regular file before any marshaller work, so a missing path or a directory
         // is logged and gives null.
         if ( !f.isFile() )
            {
            ErrorLog2.log( ErrorLog2.ERROR, "Cannot find " + f );
            return null;
            }

         XmlMarshaller unmarshaller = XmlMarshaller.forContext( AdcSystem.getProjectContext() );

         if ( unmarshaller == null )
            {
            return null;
            }

         AdcProject newAdcProject = (AdcProject) unmarshaller.unmarshalFile( adcFileName );
         if ( newAdcProject == null )
            {
            ErrorLog2.log( ErrorLog2.ERROR, "Cannot unmarshall " + adcFileName );
            return null;
            }

         // Records on the loaded project the folder that holds the project file; File.getParent
         // returns null when the name has no directory part.
         newAdcProject.setTempProjDirName( f.getParent() );

         return ( newAdcProject );
         }
      catch ( Exception e )
         {
         // Any exception during loading is logged and turned into a null result.
         ErrorLog2.logException( e );
         }
      return null;
      }

   /**
    * Loads a RLL Text Program file specified in file location argument
    *
    * @param programFile
    *           Provided file to fetch RLL Program
    * @return ProgramRecord
    * @see ProgramRecord
    */
   public ProgramRecord loadRllProgram( File programFile )
      {
      XmlMarshaller unmarshaller = XmlMarshaller.forContext( AdcSystem.getProgramContext() );

      if ( unmarshaller == null )
         {
         return ( null );
         }

      String fileName = programFile.getPath();

      // Unmarshal the file
      AdcXmlRllProgram newRllProgram = (AdcXmlRllProgram) unmarshaller.unmarshalFile( fileName );
      if ( newRllProgram == null )
         {
         ErrorLog2.log( ErrorLog2.ERROR, "Cannot unmarshal " + fileName );
         return ( null );
         }
      
      // Map to an RLL program of the stored program type
      RllProgramMapper programMapper = new RllProgramMapper( newRllProgram.getPgmType() );
      // The mapper is chosen by the program type stored in the file; a null result from toProgram
      // is treated as failure.
      RllProgram pgm = programMapper.toProgram( newRllProgram );
      if ( pgm == null )
         {
         ErrorLog2.log( ErrorLog2.ERROR, "Cannot map " + fileName );
         return ( null );
         }
      // Map to a program record
      return ( new ProgramRecord( newRllProgram.getPgmName(), pgm, newRllProgram.getContent(), newRllProgram.getPlacedInstructions() ) );
      }

   /**
    * Saves a project to the provided XML properties file
    *
    * @param adcProject
    *           AdcProject to save
    * @param adcFileName
    *           String name of the project file
    * @return 0 on success
    */
   public int saveProject( AdcProject adcProject, String adcFileName )
      {
      XmlMarshaller marshaller = XmlMarshaller.forContext( AdcSystem.getProjectContext() );
      if ( marshaller == null ) return ( 1 );

      if ( !marshaller.marshalFile( adcProject, adcFileName ) )
         {
         ErrorLog2.log( ErrorLog2.ERROR, "Cannot marshal " + adcFileName );
         return ( 1 );
         }

      return ( 0 );
      }

    /**
    * Saves a task group to a file
    *
    * @param group Task group to save
    */
   public void saveTaskGroup( TaskLibrary.TaskGroup group )
      {
      // The target file comes from the group itself; a null or blank store name makes the call do
      // nothing.
      String filename = group.getStore();
      if (filename != null)
         {
         // Surrounding whitespace is trimmed before the emptiness check, and the trimmed name is
         // the path used.
         filename = filename.trim();
         if (!filename.isEmpty())
            {
            // The header written here with TaskLibrary.MAGIC_BYTES is the one loadTaskGroup
            // expects when reading.
            XmlMarshaller.getDefault().marshalFileWithHeader(group, filename, TaskLibrary.MAGIC_BYTES );
            }
         }
      }

   /**
    * Loads a task group from the given file
    *
    * @param filename Name of the file to load task group from
    * @return TaskGroup instance
    */
   public TaskLibrary.TaskGroup loadTaskGroup( String filename )
      {
      File file = new File(filename);
      // A path that is missing, is not a regular file or cannot be read gives null without
      // logging.
      if ( !file.exists() || !file.isFile() || !file.canRead() )
         {
         return null;
         }

      // Unmarshalling and reference resolution both run inside StructureRegistry.call, and its
      // result is returned unchanged.
      return StructureRegistry.call(() -> {
         TaskLibrary.TaskGroup taskGroup = (TaskLibrary.TaskGroup) XmlMarshaller.getDefault().unmarshalFileWithHeader(file.getPath(),
               TaskLibrary.MAGIC_BYTES);
         if ( taskGroup != null )
            {
            // Keeping the path as the group's store lets saveTaskGroup write the group back to the
            // file it came from.
            taskGroup.setStore(filename);
            // Structure references in each library task's definitions are resolved right after
            // loading, while still inside StructureRegistry.call.
            taskGroup.getLibraryTasks().forEach((task) -> task.getUDSDefinitions().resolveStructReferences());
            }
         return taskGroup;
         });
      }

   /**
    * Saves a RLL Program back to the file system
    *
    * @param record
    *           ProgramRecord that contains all the information surrounding this
    *           program
    * @return 0 on success
    * @see ProgramRecord
    */
   public int saveRllProgram( ProgramRecord record )
      {
      XmlMarshaller marshaller = XmlMarshaller.forContext( AdcSystem.getProgramContext() );

      if ( marshaller == null ) return ( 1 );

      // The target path comes from the record's toFile, so the record must have been built with a
      // directory and a task id.
      String fileName = record.toFile().getPath();

      // Saving always builds the mapper with type 1, whatever type the program was loaded with.
      RllProgramMapper programMapper = new RllProgramMapper(1);
      // Map to an XML program
      AdcXmlRllProgram xmlRllProgram = programMapper.toXmlProgram( record.getProgram(), record.getProgramName(),
         record.getContent(), record.getPlacedInstructionLists() );
      if ( xmlRllProgram == null )
         {
         ErrorLog2.log( ErrorLog2.ERROR, "Cannot map " + fileName );
         return ( 1 );
         }

      if ( !marshaller.marshalFile( xmlRllProgram, fileName ) )
         {
         ErrorLog2.log( ErrorLog2.ERROR, "Cannot marshal " + fileName );
         return ( 1 );
         }
      return ( 0 );
      }


   /**
    * Saves SRAM data to the given file.
    *
    * @param content
    *           SRAM data to save
    * @param dataTaskFileName
    *           String name of the file
    * @return 0 on success
    */
   public int saveSramData( Vector<AdcPlcSramData> content, String dataTaskFileName )
      {
      XmlMarshaller marshaller = XmlMarshaller.forContext( AdcSystem.getProjectContext() );
      if ( marshaller == null )
         {
         return 1;
         }

      // The vector is marshalled directly as the root object.
      if ( !marshaller.marshalFile( content, dataTaskFileName ) )
         {
         ErrorLog2.log( ErrorLog2.ERROR, "Cannot marshal " + dataTaskFileName );
         return 1;
         }

      return 0;
      }

   /**
    * Saves a project analogy to the given file.
    *
    * @param projectAnalogy
    *           ProjectAnalogy to save
    * @param adcAnalogyFileName
    *           String name of the analogy file
    * @return 0 on success
    */
   public int saveAnalogy( ProjectAnalogy projectAnalogy, String adcAnalogyFileName )
      {
      XmlMarshaller marshaller = XmlMarshaller.forContext( AdcSystem.getProjectContext() );
      // Unlike the other savers here, a missing marshaller is also logged before 1 is returned.
      if ( marshaller == null || !marshaller.marshalFile( projectAnalogy, adcAnalogyFileName ) )
         {
         ErrorLog2.log( ErrorLog2.ERROR, "Cannot marshal " + adcAnalogyFileName );
         return ( 1 );
         }

      return ( 0 );
      }

   /**
    * Unmarshalls a project analogy file
    *
    * @param adcAnalogyFileName
    *           String name of the analogy file
    * @return ProjectAnalogy
    */
   public ProjectAnalogy loadAnalogy( String adcAnalogyFileName )
      {
      XmlMarshaller unmarshaller = XmlMarshaller.forContext( AdcSystem.getProjectContext() );

      if ( unmarshaller == null )
         {
         return null;
         }

      // The cast assumes the file holds a ProjectAnalogy; null means it could not be unmarshalled.
      ProjectAnalogy loadedProjectAnalogy = (ProjectAnalogy) unmarshaller.unmarshalFile( adcAnalogyFileName );
      if ( loadedProjectAnalogy == null )
         {
         ErrorLog2.log( ErrorLog2.ERROR, "Cannot unmarshal " + adcAnalogyFileName );
         return null;
         }

      return loadedProjectAnalogy;
      }
   }
