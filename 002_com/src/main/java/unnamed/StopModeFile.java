/*
 * Writes a binary file that pairs each analog output point's tag system ID with the module's
 * stop-mode value for that point. generate walks the PLC's base groups, chassis and slots, keeps
 * only analog output modules, and looks up each output point's tag in the project. Points whose
 * tag is not found are skipped. The file holds an int count followed by one long ID and one int
 * value per entry.
 */
package unnamed;

import com.renlalio.common.compile.CompilationResult;
import com.renlalio.common.model.ftp.DataEntry;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcCommonAoModule;
import com.renlalio.common.model.plc.AdcIoPoint;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.AdcSlot;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcTag;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

/***************************************
 * StopModeFile represents the STOP output 
 * mode for analog output modules.
 **************************************/

public class StopModeFile extends FileGenerator
{
  // The PLC domain object
  private AdcPlc plc = null;
  
  // The project
  private AdcProject project = null;
  
  public StopModeFile(String fileName, File outputDir, AdcProject project, AdcPlc plc, 
      CompilationResult cmp)
  {
    super(fileName, outputDir);
    
    this.plc = plc;
    this.project = project;
  }

  @Override
  public Vector<File> generate()
  {
    // Without a PLC no file is created or registered; an empty vector is returned instead.
    if (plc == null)
      // nothing to store
      return new Vector<File>();

    File outFile = getOutputDir();
    if (outFile == null)
      outFile = getDefaultDir();

    outFile = new File(outFile, getOutputName());
    
    // Output the program data into the output file in binary format
    try (DataOutputStream out = openOutput(outFile))
    {
      // Collect the stop mode values of analog output points
      Vector<DataEntry> modules = new Vector<DataEntry>();
      for (AdcBaseGroup baseGroup : plc.getBaseGroups())
      {
        for (Object item : baseGroup.getChassis())
        {
          // getChassis yields plain Objects, so each one is cast; a ClassCastException here would
          // not be caught by the IOException handler below.
          AdcBaseChassis chassis = (AdcBaseChassis) item;
          for (AdcSlot slot : chassis.getSlots())
          {
            AdcModule plcModule = slot.getAdminModule();
            if (plcModule instanceof AdcCommonAoModule)
            {
              AdcCommonAoModule aoModule = (AdcCommonAoModule) plcModule;
              
              for (AdcIoPoint ioPoint : aoModule.getOutPoints())
              {
                // get tag info.
                AdcTag tmp = project.findTagBySysId(ioPoint.getRefName());
                if (tmp ==  null)
                  continue;
                
                long sysId = tmp.getTagSystemId().getLongValue();
                // Point numbers count from 1 while stop-mode values are indexed from 0, so point 3
                // reads index 2.
                int stopModeValue = aoModule.getStopModeValue(ioPoint.getPointNumber() - 1);
                modules.add(new DataEntry(sysId, stopModeValue));
              }
            }
          }
        }
      }
      
      // When no entry is collected, nothing is written, yet the zero-byte file is still registered
      // as generated.
      if (!modules.isEmpty())
      {
        out.writeInt(modules.size());
        // Each record is 12 bytes, an 8-byte ID then a 4-byte value, so two entries make a 4 + 24
        // = 28-byte file.
        for (DataEntry entry : modules)
        {
          out.writeLong(entry.getSystemId());
          out.writeInt(entry.getValue());
        }
      }
      
      // Set the temp file name for generated files
      addGenerated(outFile);
      return getGeneratedFiles();
    }
    catch (IOException err)
    {
      // Null reports a write failure, unlike the empty vector returned for a missing PLC.
      AppLogger.logError(err);
      return null;
    }
  }
}
